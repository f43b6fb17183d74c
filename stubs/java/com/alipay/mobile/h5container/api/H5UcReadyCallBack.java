// Stand-in for the H5 container's H5UcReadyCallBack: told whether the web core is ready.
package com.alipay.mobile.h5container.api;

public interface H5UcReadyCallBack {
    void usIsReady(boolean ready);
}
