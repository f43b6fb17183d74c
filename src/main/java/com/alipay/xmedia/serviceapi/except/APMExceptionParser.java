/*
 * A host hook that turns any throwable into an int error code.
 */
package com.alipay.xmedia.serviceapi.except;

/**
 * Maps an exception to a media error code.
 */
public interface APMExceptionParser {
    int parseException(Throwable throwable);
}
