/*
 * Base of the download and upload responses. The extras map can only grow through addExtra, and
 * toString is the only place it is read. traceId has a setter but no getter here.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import java.util.HashMap;

/**
 * Outcome of a transfer: retCode 0 is success, the request it answers, a message and extras.
 */
public class APFileRsp {
    private String traceId;
    private APFileReq fileReq;
    private String msg;
    private int retCode;
    /**
     * final and created with the object, so addExtra never meets a null map; putting a key again
     * replaces its value.
     */
    private final HashMap<String, String> extra = new HashMap<String, String>();

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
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

    public void addExtra(String key, String value) {
        extra.put(key, value);
    }

    @Override
    public String toString() {
        // Leaves out traceId and the request. For example, retCode 0, msg ok and one extra a=b
        // print as retCode=0, msg=ok, extra={a=b}.
        return "retCode=" + retCode + ", msg=" + msg + ", extra=" + extra;
    }
}
