package unnamed;

/**
 * Receives upstream signals as rr and is handed to the c10 downstream as its dt subscription.
 */
public abstract class FuseableSubscriber<T, R>
        implements rr<T>, dt<R> {

    /** The downstream subscriber. */
    public final c10<? super R> downstream;

    /** The upstream subscription. */
    public d10 upstream;

    /** The upstream's queue subscription, if it offers one. */
    public dt<T> queueSubscription;

    /** Flag indicating no further events should be accepted. */
    public boolean done;

    /** The fusion mode granted by the upstream. */
    public int sourceMode;

    /**
     * Construct with the actual subscriber.
     * @param actual the subscriber to wrap, not null (not verified)
     */
    public FuseableSubscriber(c10<? super R> actual) {
        this.downstream = actual;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void a(d10 s) {
        // Only a subscription that ev.a accepts against the current one is stored and passed on.
        if (ev.a(this.upstream, s)) {
            this.upstream = s;
            // clear and isEmpty use this field directly and throw NullPointerException when the
            // upstream offered no dt.
            if (s instanceof dt) {
                this.queueSubscription = (dt<T>)s;
            }

            // When canFuse returns false, the downstream gets no subscription and afterSubscribe
            // is not called.
            if (canFuse()) {
                downstream.a(this);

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
     * Cancels the upstream and signals the given error through {@link #a(Throwable)}.
     * @param t the error to signal
     */
    public final void fail(Throwable t) {
        ks.b(t);
        // The upstream is cancelled before the error goes downstream.
        upstream.cancel();
        a(t);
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
    public void a(Throwable t) {
        // After a terminal event, a later error goes to qv.b instead, so the downstream sees at
        // most one terminal signal.
        if (done) {
            qv.b(t);
            return;
        }
        done = true;
        downstream.a(t);
    }

    @Override
    public void a() {
        if (done) {
            return;
        }
        done = true;
        downstream.a();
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
        dt<T> qs = this.queueSubscription;
        // If bit 4 is set, fusion is not attempted. Example: mode 3 asks the upstream, mode 7
        // returns 0. sourceMode changes only on a non-zero grant.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.a(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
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
