// Stand-in for the mPaaS logging business types.
package com.alipay.mobile.common.logging.api;

public enum BizType {
    CDP
}
