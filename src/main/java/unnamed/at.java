package unnamed;

public interface at<T> extends rr<T>
{
    /**
     * Takes one item and returns a boolean for it.
     */
    boolean c(T t);
}
