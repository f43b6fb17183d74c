package unnamed;

/**
 * A simple RuntimeException implementation with serialization support.
 */
public final class SimpleRuntimeException extends RuntimeException {
    /**
     * A fixed value keeps serialized instances readable after the class changes.
     */
    public static final long serialVersionUID = 8517344746016032542L;

    /**
     * Constructs a SimpleRuntimeException with the given message.
     *
     * @param message The message for the exception
     */
    public SimpleRuntimeException(String message) {
        super(message);
    }
}
