/*
 * Serializes onNext, onError and onComplete to one Subscriber across threads. A shared
 * AtomicInteger works as a work counter, and an AtomicThrowable collects errors. A terminal call
 * that arrives while onNext runs only raises the counter. The emitting thread then sees a nonzero
 * count after its decrement and delivers the terminal signal itself. After a terminal signal the
 * counter stays above 0, so later values are dropped.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

import java.util.concurrent.atomic.AtomicInteger;

public final class DrainHelper {

    /**
     * Only the caller that moves counter from 0 to 1 calls subscriber.onNext(next).
     */
    public static <T> void emit(Subscriber<? super T> subscriber, T next, AtomicInteger counter, AtomicThrowable errors) {
        if (counter.get() == 0 && counter.compareAndSet(0, 1)) {
            subscriber.onNext(next);
            // For example, the counter is 1 during onNext and emitComplete raises it to 2. The
            // decrement here then yields 1, so completion or the stored error is sent from this
            // thread.
            if (counter.decrementAndGet() != 0) {
                final Throwable error = errors.terminate();
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    public static void emitError(Subscriber<?> subscriber, Throwable error, AtomicInteger counter, AtomicThrowable errors) {
        // When errors.addThrowable(error) is false, the error goes to RxJavaPlugins.onError instead.
        if (errors.addThrowable(error)) {
            if (counter.getAndIncrement() == 0) {
                subscriber.onError(errors.terminate());
            }
        } else {
            RxJavaPlugins.onError(error);
        }
    }

    public static void emitComplete(Subscriber<?> subscriber, AtomicInteger counter, AtomicThrowable errors) {
        if (counter.getAndIncrement() == 0) {
            final Throwable error = errors.terminate();
            if (error != null) {
                subscriber.onError(error);
            } else {
                subscriber.onComplete();
            }
        }
    }
}
