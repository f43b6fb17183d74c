/*
 * The shared base of APMFileReq and APMCacheReq: businessId and extInfo are public fields, and the
 * rest go through getters and setters. Nothing is validated. Numbers default to 0, strings and
 * extInfo to null, and https to false.
 */
package com.alipay.xmedia.transferapi.data;

import java.util.Map;

/**
 * Fields every multimedia request carries.
 */
public class BaseInfo {
    public String businessId;
    /**
     * Not created here; it stays null until the caller assigns a map.
     */
    public Map<String, String> extInfo;
    private String bizType;
    private long expiredTime;
    private boolean https;
    private String md5;
    private int priority;
    private int timeout;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
