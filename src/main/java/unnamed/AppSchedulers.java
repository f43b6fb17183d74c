/*
 * Hands out one lazily created AppSchedulers and, through it, RxJava's shared io scheduler and the
 * Android main-thread scheduler.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Background work on io(), results on ui(), the main thread. */
public final class AppSchedulers {
    private static AppSchedulers instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new AppSchedulers();
        }
    }

    public static AppSchedulers get() {
        // init runs first, so get never returns null.
        init();
        return instance;
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
