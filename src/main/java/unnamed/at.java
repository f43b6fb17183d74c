package unnamed;

import io.reactivex.FlowableSubscriber;

public interface at<T> extends FlowableSubscriber<T>
{
    /**
     * Takes one item and returns a boolean for it.
     */
    boolean c(T t);
}
