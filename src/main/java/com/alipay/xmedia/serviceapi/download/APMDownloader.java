/*
 * A host hook; the returned Future lets the caller wait on or cancel the download.
 */
package com.alipay.xmedia.serviceapi.download;

import java.util.concurrent.Future;

/**
 * A downloader the host offers for its own kind of request T.
 */
public interface APMDownloader<T> {
    Future<?> addDownload(T request);
}
