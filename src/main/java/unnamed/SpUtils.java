/*
 * Reads and writes booleans in one private preferences file of the application, fetched by name on
 * each call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridezo.app.ZApplication;

/** The app's own settings, kept in SharedPreferences. */
public final class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ZApplication.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        preferences().edit().putBoolean(key, value).apply();
    }
}
