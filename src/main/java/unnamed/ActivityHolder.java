/*
 * Keeps one Activity behind a WeakReference in a shared instance so holding it does not stop
 * collection; getActivity returns null if nothing was set or the Activity was collected.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {


    public WeakReference<Activity> activityRef;
    public static ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
