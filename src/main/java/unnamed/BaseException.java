/*
 * An unchecked exception, so code can throw it without declaring it in a throws clause.
 */
package unnamed;

/**
 * Unchecked base of the project's exceptions, built from a message or a cause.
 */
public class BaseException extends RuntimeException {

    public BaseException(String msg) {
        super(msg);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
