/*
 * Final exception built from either a message or a wrapped cause, both passed to BaseException.
 */
package unnamed;

public final class ChainedException extends BaseException {

    public static final long serialVersionUID = 1;

    public ChainedException(String msg) {
        super(msg);
    }

    public ChainedException(Throwable cause) {
        super(cause);
    }

}
