package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each subscriber gets its own TimerDisposable, which passes 0L to observer.a and then calls
 * observer.a() when run.
 */
public final class TimerObservable extends tr<Long> {

    public final zr scheduler;

    public final long delay;

    public final TimeUnit unit;

    public TimerObservable(long delay, TimeUnit unit, zr scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void b(yr<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // Handed to the observer before scheduler.a is called, so it can be disposed before run.
        observer.a(disposable);
        disposable.setResource(scheduler.a(disposable, delay, unit));
    }

    public static final class TimerDisposable extends AtomicReference<fs>
            implements fs, Runnable {

        public static final long serialVersionUID = -2809475196591179431L;

        public final yr<? super Long> observer;

        public TimerDisposable(yr<? super Long> observer) {
            this.observer = observer;
        }

        public boolean isDisposed() {
            return get() == vs.DISPOSED;
        }

        @Override
        public void b() {
            vs.a((AtomicReference<fs>) this);
        }

        @Override
        public void run() {
            // Once disposed, run reaches the observer with neither call.
            if (!isDisposed()) {
                observer.a(0L);
                // Replacing the value with ws.INSTANCE means isDisposed stays false after the
                // final call.
                lazySet(ws.INSTANCE);
                observer.a();
            }
        }

        public void setResource(fs resource) {
            vs.d(this, resource);
        }

    }
}
