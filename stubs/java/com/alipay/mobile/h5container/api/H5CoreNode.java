// Stand-in for the H5 container's H5CoreNode: a node events are sent to (a page).
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
