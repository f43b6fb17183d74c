// Stand-in for the H5 container's H5Plugin: a plug-in that takes the actions its filter names.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();

    void onInitialize(H5CoreNode parent);
}
