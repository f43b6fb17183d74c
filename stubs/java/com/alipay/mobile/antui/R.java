// Stand-in for the antui UI kit's resource ids: the title bar's id, a resource of the app.
package com.alipay.mobile.antui;

public final class R {
    public static final class id {
        public static final int title_bar_kernel = com.pridezo.app.R.id.title_bar_kernel;
    }
}
