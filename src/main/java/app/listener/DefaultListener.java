package app.listener;

/**
 * A default implementation for listener that does nothing
 */
public class DefaultListener implements Listener {
}
