/*
 * An immutable pair of an access-control string and a user id, both fixed at construction; the
 * getters use upper-case names.
 */
package com.alipay.xmedia.transferapi.data;

/**
 * Access control and user of a request.
 */
public class APMRequestParam {
    private final String acl;
    private final String uid;

    public APMRequestParam(String acl, String uid) {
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
