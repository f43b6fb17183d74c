package unnamed;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Keeps one upstream Flowable in source for subclasses.
 */
public abstract class SourceFlowable extends Flowable {

    public final Flowable source;

    public SourceFlowable(Flowable source) {
        ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
