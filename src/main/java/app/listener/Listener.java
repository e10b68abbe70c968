package app.listener;

/**
 * Marker interface with no members.
 */
public interface Listener {
}
