/*
 * Sets fitsSystemWindows on a view and asks for insets to be dispatched again.
 */
package unnamed;

import android.view.View;

public final class ViewUtils {

    /** Asks the view to have its window insets applied again, through its insets listener. */
    public static void fitsSystemWindows(View view) {
        view.setFitsSystemWindows(true);
        view.requestApplyInsets();
    }
}
