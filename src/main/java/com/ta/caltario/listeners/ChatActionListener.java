package com.ta.caltario.listeners;

/** An EventHandler used by chat and session screens; passed where an EventHandler is expected. */
public interface ChatActionListener extends EventHandler {
}
