package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Receives upstream signals as FlowableSubscriber and is handed to the Subscriber downstream as its QueueSubscription.
 */
public abstract class FuseableSubscriber<T, R>
        implements FlowableSubscriber<T>, QueueSubscription<R> {

    /** The downstream subscriber. */
    public final Subscriber<? super R> downstream;

    /** The upstream subscription. */
    public Subscription upstream;

    /** The upstream's queue subscription, if it offers one. */
    public QueueSubscription<T> queueSubscription;

    /** Flag indicating no further events should be accepted. */
    public boolean done;

    /** The fusion mode granted by the upstream. */
    public int sourceMode;

    /**
     * Construct with the actual subscriber.
     * @param actual the subscriber to wrap, not null (not verified)
     */
    public FuseableSubscriber(Subscriber<? super R> actual) {
        this.downstream = actual;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Subscription s) {
        // Only a subscription that SubscriptionHelper.validate accepts against the current one is stored and passed on.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            // clear and isEmpty use this field directly and throw NullPointerException when the
            // upstream offered no QueueSubscription.
            if (s instanceof QueueSubscription) {
                this.queueSubscription = (QueueSubscription<T>)s;
            }

            // When canFuse returns false, the downstream gets no subscription and afterSubscribe
            // is not called.
            if (canFuse()) {
                downstream.onSubscribe(this);

                afterSubscribe();
            }
        }
    }

    /**
     * Called after the downstream received this subscription.
     */
    public void afterSubscribe() {

    }

    /**
     * Decides whether this subscription is passed on to the downstream.
     * <p>The default implementation returns true.
     * @return true to pass this subscription on
     */
    public boolean canFuse() {
        return true;
    }

    /**
     * Cancels the upstream and signals the given error through {@link #onError(Throwable)}.
     * @param t the error to signal
     */
    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        // The upstream is cancelled before the error goes downstream.
        upstream.cancel();
        onError(t);
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void onError(Throwable t) {
        // After a terminal event, a later error goes to RxJavaPlugins.onError instead, so the downstream sees at
        // most one terminal signal.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public boolean offer(R value) {
        // This class never accepts values through offer.
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * Requests fusion from the upstream queue subscription and remembers the granted mode.
     * @param mode the requested mode
     * @return the mode granted by the upstream, or 0
     */
    public final int requestUpstreamFusion(int mode) {
        QueueSubscription<T> qs = this.queueSubscription;
        // If bit 4 (BOUNDARY) is set, fusion is not attempted. Example: mode 3 asks the upstream, mode 7
        // returns 0. sourceMode changes only on a non-zero grant.
        if (qs != null && (mode & BOUNDARY) == 0) {
            int m = qs.requestFusion(mode);
            if (m != NONE) {
                sourceMode = m;
            }
            return m;
        }
        return NONE;
    }

    @Override
    public void clear() {
        queueSubscription.clear();
    }

    @Override
    public boolean isEmpty() {
        return queueSubscription.isEmpty();
    }
}
