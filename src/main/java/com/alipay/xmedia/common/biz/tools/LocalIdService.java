/*
 * Maps local file paths to opaque ids and back. encodeToLocalId reuses the id the db already holds
 * for a path, or else builds "apml" plus the path's MD5, and saves the pair in both cases.
 * decodeToPath checks the in-memory map before the db. The memory map is handed to the lazily
 * created LocalIdDao, so both work on the same map. clean empties only the memory side; the db
 * keeps its rows.
 */
package com.alipay.xmedia.common.biz.tools;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools.db.LocalIdDao;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local-id service of the refactored transfer: ids are "apml" plus the MD5 of the path, the
 * pairs are kept in the db, an id's path also in memory.
 */
public enum LocalIdService implements APMLocalId {
    INS;

    private static final String PREFIX = "apml";
    private final Map<String, String> localIdToPath = new ConcurrentHashMap<String, String>();
    /**
     * Created on first use by dao(), under the enum constant's lock.
     */
    private LocalIdDao dao;

    private synchronized LocalIdDao dao() {
        if (dao == null) {
            dao = new LocalIdDao(localIdToPath);
        }
        return dao;
    }

    public void setConfig(LocalIdDao.Config config) {
        dao().setConfig(config);
    }

    @Override
    public void saveIdWithPath(String path, String localId) {
        if (!isLocalIdRes(localId) || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("localId or path is error");
        }
        localIdToPath.put(localId, path);
        dao().save(localId, path);
    }

    @Override
    public String decodeToPath(String localId) {
        if (!isLocalIdRes(localId)) {
            // A value without the prefix is taken to be a path already and is returned unchanged.
            return localId;
        }
        String path = localIdToPath.get(localId);
        if (path == null) {
            path = dao().queryPathByLocalId(localId);
        }
        // An id with no known path is returned as given, so a prefixed input never comes back null
        // or empty.
        return TextUtils.isEmpty(path) ? localId : path;
    }

    @Override
    public String encodeToLocalId(String path) {
        if (TextUtils.isEmpty(path) || isLocalIdRes(path)) {
            return path;
        }
        String localId = dao().queryLocalIdByPath(path);
        if (TextUtils.isEmpty(localId)) {
            // For example, a path with no stored id becomes "apml" followed by MD5Util's digest of
            // the path, so the same path always yields the same id.
            localId = PREFIX + MD5Util.getMD5String(path);
        }
        // Even an id found in the db is saved again, which fills the memory map so a later
        // decodeToPath can skip the db.
        saveIdWithPath(path, localId);
        return localId;
    }

    @Override
    public boolean isLocalIdRes(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(PREFIX);
    }

    @Override
    public void clean() {
        localIdToPath.clear();
    }
}
