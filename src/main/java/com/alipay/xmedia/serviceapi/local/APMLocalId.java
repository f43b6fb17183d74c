/*
 * The contract LocalIdService implements; ids and paths are both plain strings, told apart only by
 * isLocalIdRes.
 */
package com.alipay.xmedia.serviceapi.local;

/**
 * Two-way mapping between a local file path and its local id.
 */
public interface APMLocalId {
    void saveIdWithPath(String path, String localId);

    String decodeToPath(String localId);

    String encodeToLocalId(String path);

    boolean isLocalIdRes(String path);

    void clean();
}
