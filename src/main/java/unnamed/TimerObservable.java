package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each subscriber gets its own TimerDisposable, which passes 0L to observer.onNext and then calls
 * observer.onComplete() when run.
 */
public final class TimerObservable extends Observable<Long> {

    public final Scheduler scheduler;

    public final long delay;

    public final TimeUnit unit;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer) {
        TimerDisposable disposable = new TimerDisposable(observer);
        // Handed to the observer before scheduler.scheduleDirect is called, so it can be disposed before run.
        observer.onSubscribe(disposable);
        disposable.setResource(scheduler.scheduleDirect(disposable, delay, unit));
    }

    public static final class TimerDisposable extends AtomicReference<Disposable>
            implements Disposable, Runnable {

        public static final long serialVersionUID = -2809475196591179431L;

        public final Observer<? super Long> observer;

        public TimerDisposable(Observer<? super Long> observer) {
            this.observer = observer;
        }

        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // Once disposed, run reaches the observer with neither call.
            if (!isDisposed()) {
                observer.onNext(0L);
                // Replacing the value with EmptyDisposable.INSTANCE means isDisposed stays false after the
                // final call.
                lazySet(EmptyDisposable.INSTANCE);
                observer.onComplete();
            }
        }

        public void setResource(Disposable resource) {
            DisposableHelper.trySet(this, resource);
        }

    }
}
