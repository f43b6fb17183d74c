// Stand-in for the H5 container's H5Bundle: the params a page is created with.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params = new Bundle();

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }
}
