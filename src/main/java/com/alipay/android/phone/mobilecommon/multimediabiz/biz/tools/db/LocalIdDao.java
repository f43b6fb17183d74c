/*
 * The constructor opens or creates media_local_id.db and its local_id table, then copies every
 * saved pair into the caller's map. save then writes a pair, replacing any row with the same local
 * id, and trims the table to the configured count. Both queries read the table, not the map, so
 * the map is only what was stored at construction.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;

import java.util.Map;

/**
 * The db table of local id and path pairs. Opening it loads the saved pairs into the given
 * id-to-path map.
 */
public class LocalIdDao {

    /**
     * maxCount: how many pairs the table keeps, the latest saved; 0 keeps all.
     */
    public static class Config {
        /**
         * 0 or below turns trimming off; with 100, each save keeps only the 100 rows with the
         * highest rowids.
         */
        public int maxCount = 0;
    }

    private final SQLiteDatabase db;
    /**
     * volatile so a config set on one thread is seen by save on another; setConfig ignores null,
     * so this is never null.
     */
    private volatile Config config = new Config();

    public LocalIdDao(Map<String, String> localIdToPath) {
        db = AppUtils.getApplicationContext().openOrCreateDatabase("media_local_id.db", Context.MODE_PRIVATE, null);
        // local_id is the primary key, so each local id has at most one path, while one path may
        // appear under several ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_id (local_id TEXT PRIMARY KEY, path TEXT NOT NULL)");
        Cursor cursor = db.rawQuery("SELECT local_id, path FROM local_id", null);
        try {
            while (cursor.moveToNext()) {
                localIdToPath.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    public void setConfig(Config config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void save(String localId, String path) {
        ContentValues values = new ContentValues();
        values.put("local_id", localId);
        values.put("path", path);
        // REPLACE deletes the old row of the same local id and inserts a new one, so a resaved id
        // gets a new rowid and counts as the latest saved.
        db.insertWithOnConflict("local_id", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        int maxCount = config.maxCount;
        if (maxCount > 0) {
            // Keeps the maxCount rows with the highest rowids; with maxCount 2, saving a, b and
            // then c leaves b and c.
            db.execSQL("DELETE FROM local_id WHERE rowid NOT IN (SELECT rowid FROM local_id ORDER BY rowid DESC LIMIT ?)",
                    new Object[]{maxCount});
        }
    }

    public String queryPathByLocalId(String localId) {
        return queryOne("SELECT path FROM local_id WHERE local_id = ?", localId);
    }

    public String queryLocalIdByPath(String path) {
        // When several ids share a path, the one saved last wins.
        return queryOne("SELECT local_id FROM local_id WHERE path = ? ORDER BY rowid DESC LIMIT 1", path);
    }

    private String queryOne(String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            // Null when no row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
