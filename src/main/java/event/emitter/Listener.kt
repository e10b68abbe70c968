/*
 * Callback contract whose call receives any number of nullable arguments.
 */
package event.emitter

public interface Listener {
    fun call(vararg args: Any?)
}
