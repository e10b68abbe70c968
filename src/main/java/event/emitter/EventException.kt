package event.emitter

/**
 * Kotlin does not force callers to catch this, and both constructors require a non-null message.
 */
public class EventException : Exception {

    /**
     * Constructs an instance of `EventException` with a detailed message.
     * @param message the detail message
     */
    public constructor(message: String) : super(message)

    /**
     * Constructs an instance of `EventException` with a detailed message and
     * a cause.
     * @param message the detail message
     * @param cause the cause
     */
    public constructor(message: String, cause: Throwable) : super(message, cause)

}
