/*
 * Shows a short toast with the application context, so callers need no Activity.
 */
package unnamed;

import android.widget.Toast;

import com.pridezo.app.ZApplication;

public final class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(ZApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
