package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class DrainHelper {

    /**
     * Only the caller that moves counter from 0 to 1 calls subscriber.a(next).
     */
    public static <T> void emit(c10<? super T> subscriber, T next, AtomicInteger counter, hv errors) {
        if (counter.get() == 0 && counter.compareAndSet(0, 1)) {
            subscriber.a(next);
            // A nonzero result means emitError or emitComplete ran in the meantime. This thread
            // then makes the terminal call they skipped.
            if (counter.decrementAndGet() != 0) {
                final Throwable error = errors.a();
                if (error != null) {
                    subscriber.a(error);
                } else {
                    subscriber.a();
                }
            }
        }
    }

    public static void emitError(c10<?> subscriber, Throwable error, AtomicInteger counter, hv errors) {
        // When errors.a(error) is false, the error goes to qv.b instead.
        if (errors.a(error)) {
            // Only a caller that finds counter at 0 delivers; otherwise a running emit delivers.
            if (counter.getAndIncrement() == 0) {
                subscriber.a(errors.a());
            }
        } else {
            qv.b(error);
        }
    }

    public static void emitComplete(c10<?> subscriber, AtomicInteger counter, hv errors) {
        if (counter.getAndIncrement() == 0) {
            final Throwable error = errors.a();
            if (error != null) {
                subscriber.a(error);
            } else {
                subscriber.a();
            }
        }
    }
}
