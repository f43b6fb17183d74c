/*
 * Three host strings, null until set, with no checks or defaults.
 */
package com.alipay.xmedia.apmutils.env;

/**
 * Hosts of the media servers: upload, download and api.
 */
public class ServerAddress {
    public String upServerHost;
    public String dlServerHost;
    public String apiServerHost;
}
