/*
 * The answer to a cache lookup: a local path plus whether it was found.
 */
package com.alipay.xmedia.transferapi.data;

public class APMFileQueryResult {
    public String path;
    public boolean success;
}
