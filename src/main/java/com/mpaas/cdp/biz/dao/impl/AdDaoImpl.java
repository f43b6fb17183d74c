/*
 * Reads and writes SpaceInfoTable rows through an ORMLite helper. One database helper is shared
 * statically by every instance: getDataHelper creates it lazily under a class lock, and close()
 * drops it. Each instance caches its own Dao after first use. The update paths find the existing
 * row by its spaceCode column and copy that row's id onto the passed object before updating.
 */
package com.mpaas.cdp.biz.dao.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.cdp.biz.dao.AdDao;
import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;
import java.util.List;

public final class AdDaoImpl implements AdDao {

    public final Context context;

    public Dao<SpaceInfoTable, Integer> spaceInfoDao;
    /**
     * Static, so it is shared by all AdDaoImpl objects, even though getInstance builds a new
     * wrapper on every call.
     */
    public static AdDataBaseHelper dataHelper = null;

    public AdDaoImpl(Context context) {
        this.context = context;
    }

    public static AdDaoImpl getInstance() {
        // Not a singleton: each call returns a new object bound to the application context.
        return new AdDaoImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    /**
     * Close database.
     */
    public final void close() {
        if (dataHelper != null) {
            try {
                dataHelper.close();
                // Cleared only after a successful close, so the next getDataHelper builds a new
                // helper; if close throws, the old reference stays.
                dataHelper = null;
            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }

    @Override
    public final void deleteAll(Class<?> cls) throws SQLException {
        // A delete builder with no where clause removes every row of the table mapped to cls.
        DeleteBuilder<?, ?> db = getDataHelper().getDao(cls).deleteBuilder();
        db.delete();
    }

    @Override
    public final void deleteSpaceInfo(String spaceCode) throws SQLException {
        DeleteBuilder<SpaceInfoTable, Integer> db = getSpaceInfoDao().deleteBuilder();
        // Removes every row whose spaceCode equals the argument, not just the first.
        db.where().eq("spaceCode", spaceCode);
        db.delete();
    }

    /**
     * get openHelper .
     */
    @Override
    @SuppressLint("NewApi")
    public final AdDataBaseHelper getDataHelper() {
        synchronized (AdDaoImpl.class) {
            if (dataHelper == null) {
                dataHelper = new AdDataBaseHelper(context);
            }
            return dataHelper;
        }
    }

    @Override
    public final long getSpaceInfoCount() throws SQLException {
        QueryBuilder<SpaceInfoTable, Integer> qb = getSpaceInfoDao().queryBuilder();
        // setCountOf turns the prepared query into a row count instead of a row fetch.
        qb.setCountOf(true);
        return getSpaceInfoDao().countOf(qb.prepare());
    }

    public final Dao<SpaceInfoTable, Integer> getSpaceInfoDao() throws SQLException {
        // Lazy cache per instance; this check is not under the class lock.
        if (spaceInfoDao == null) {
            spaceInfoDao = getDataHelper().getSpaceInfoDao();
        }
        return spaceInfoDao;
    }

    @Override
    public final List<SpaceInfoTable> getSpaceInfoList() throws SQLException {
        return getSpaceInfoDao().queryBuilder().query();
    }

    @Override
    public final boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
        Dao<SpaceInfoTable, Integer> dao = getSpaceInfoDao();
        boolean success;
        List<SpaceInfoTable> tables = dao.queryBuilder()
                .where()
                .eq("spaceCode", spaceInfoTable.spaceCode)
                .query();
        // When several rows share a spaceCode, only the first one's id is used, so only that row
        // is updated.
        if (!tables.isEmpty()) {
            spaceInfoTable.id = tables.get(0).id;
            // update returns the number of rows changed, so 0 means failure.
            success = dao.update(spaceInfoTable) > 0;
        }else {
            success = dao.create(spaceInfoTable) > 0;
        }
        return success;
    }

    @Override
    public final boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
        Dao<SpaceInfoTable, Integer> dao = getSpaceInfoDao();
        return dao.create(spaceInfoTable) > 0;
    }

    @Override
    public final boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException {
        Dao<SpaceInfoTable, Integer> dao = getSpaceInfoDao();
        boolean success = false;
        List<SpaceInfoTable> tables = dao.queryBuilder()
                .where()
                .eq("spaceCode", spaceInfoTable.spaceCode)
                .query();
        // With no matching row this returns false and inserts nothing, unlike
        // insertOrUpdateSpaceInfo.
        if (!tables.isEmpty()) {
            spaceInfoTable.id = tables.get(0).id;
            success = dao.update(spaceInfoTable) > 0;
        }
        return success;
    }

}
