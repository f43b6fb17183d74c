/*
 * Resolves a color resource to its value through ContextCompat, which works on every API level.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
