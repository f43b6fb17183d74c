/*
 * One shared instance builds launch Bundles that hold a single url entry.
 */
package unnamed;

import android.os.Bundle;

import com.pridezo.app.R;
import com.pridezo.app.ZApplication;

/** Launch parameters of the app's web pages: the configured base URL plus a page path. */
public final class WebPageConfig {
    private static final WebPageConfig INSTANCE = new WebPageConfig();

    public static WebPageConfig getInstance() {
        return INSTANCE;
    }

    public Bundle forPath(String path) {
        Bundle params = new Bundle();
        // Plain concatenation adds no separator, so path must start with whatever the base needs
        // after it.
        params.putString("url", ZApplication.getResString(R.string.web_base_url) + path);
        return params;
    }
}
