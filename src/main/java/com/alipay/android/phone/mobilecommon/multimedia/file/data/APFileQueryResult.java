/*
 * Answer of the cache file queries: the path found and the success flag.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileQueryResult {
    public String path;
    public boolean success;
}
