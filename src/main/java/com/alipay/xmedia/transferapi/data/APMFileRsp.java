/*
 * The result bean of a transfer, shared by the download and upload response subclasses. It holds
 * the request it answers, a code, a message and a map of string extras.
 */
package com.alipay.xmedia.transferapi.data;

import java.util.HashMap;

/**
 * Outcome of a transfer: retCode 0 is success, the request it answers, a message and extras.
 */
public class APMFileRsp {
    private String traceId;
    private APMFileReq fileReq;
    private String msg;
    /**
     * Defaults to 0, so a response whose code was never set reads as success.
     */
    private int retCode;
    /**
     * Final and created with the response, so getExtra never returns null; it returns the live
     * map, and entries put through it are kept.
     */
    private final HashMap<String, String> extra = new HashMap<String, String>();

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public APMFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APMFileReq fileReq) {
        this.fileReq = fileReq;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }
}
