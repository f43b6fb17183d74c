package com.alipay.xmedia.apmutils.env;

/**
 * Preview-environment server hosts that replace the inherited upload, download and API host
 * fields.
 */
public class PreReleaseServerAddress extends ServerAddress {

    /** 预发布环境 */
    public boolean enabled = true;

    {
        // Instance initializers run after the superclass constructor and in source order, so
        // enabled already holds true from its initializer when this test runs.
        if (this.enabled) {
            upServerHost = "up-preview.storage.example";
            dlServerHost = "dl-preview.cdn.example";
            apiServerHost = "api-preview.storage.example";
        }
        else{
            upServerHost = "up-prepub.storage.example";
            dlServerHost = "dl-prepub.storage.example";
            apiServerHost = "api-prepub.storage.example";
        }
    }

}
