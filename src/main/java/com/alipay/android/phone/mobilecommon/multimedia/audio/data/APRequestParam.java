/*
 * Immutable pair of an access control value and a user id, both fixed at construction; either may
 * be null.
 */
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/**
 * Access control and user of a request.
 */
public class APRequestParam {
    private final String acl;
    private final String uid;

    public APRequestParam(String acl, String uid) {
        this.acl = acl;
        this.uid = uid;
    }

    public String getACL() {
        return acl;
    }

    public String getUID() {
        return uid;
    }
}
