package com.ta.caltario.listeners;

/** Marker passed to ProfileFragment.refreshIfVisible; it has no members. */
public interface MarkerListener {
}
