/*
 * Mutable holder of one transfer's request that extends BaseInfo. IFileService takes it in
 * downLoad, upLoad and their sync forms, and APFileRsp keeps a reference back to it. Every setter
 * stores its value as given, with no checks, and nothing stops a caller from setting both download
 * and upload fields.
 */
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.BaseInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;

/**
 * A file to download (by cloud id or url) or upload (from savePath or uploadData).
 */
public class APFileReq extends BaseInfo {
    /**
     * Null until set; no default access control or user is filled in here.
     */
    private APRequestParam requestParam;
    private String cacheId;
    private String cloudId;
    private String savePath;
    private String forceUrl;
    private String url;
    private int type;
    private String aliasFileName;
    private int callGroup;
    /**
     * A Boolean rather than a boolean, so it has a third state, null, which is its default and
     * lets unset be told apart from false.
     */
    private Boolean isPublic;
    private String uploadIdentifier;
    /**
     * The array is stored and returned as the same object, not copied, so changes the caller makes
     * after setUploadData show through to whoever reads it.
     */
    private byte[] uploadData;
    /**
     * Held as given; the Bundle's keys are not fixed by this class.
     */
    private Bundle bundle;
    private boolean sync;
    /**
     * The only flag that defaults to true, so a request is cached unless setIsNeedCache(false) is
     * called; the other booleans start false.
     */
    private boolean needCache = true;
    private boolean cacheWhileError;
    private boolean encrypt;
    private boolean sendExtras;

    public APRequestParam getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(APRequestParam requestParam) {
        this.requestParam = requestParam;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getForceUrl() {
        return forceUrl;
    }

    public void setForceUrl(String forceUrl) {
        this.forceUrl = forceUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAliasFileName() {
        return aliasFileName;
    }

    public void setAliasFileName(String aliasFileName) {
        this.aliasFileName = aliasFileName;
    }

    public int getCallGroup() {
        return callGroup;
    }

    public void setCallGroup(int callGroup) {
        this.callGroup = callGroup;
    }

    /**
     * Returns the Boolean itself, so a caller that unboxes it to boolean gets a
     * NullPointerException while it is unset.
     */
    public Boolean getPublic() {
        return isPublic;
    }

    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getUploadIdentifier() {
        return uploadIdentifier;
    }

    public void setUploadIdentifier(String uploadIdentifier) {
        this.uploadIdentifier = uploadIdentifier;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * The setter is named setIsNeedCache while the getter is isNeedCache, so the pair does not
     * follow one bean naming pattern.
     */
    public void setIsNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isCacheWhileError() {
        return cacheWhileError;
    }

    public void setCacheWhileError(boolean cacheWhileError) {
        this.cacheWhileError = cacheWhileError;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isSendExtras() {
        return sendExtras;
    }

    public void setSendExtras(boolean sendExtras) {
        this.sendExtras = sendExtras;
    }
}
