/*
 * Opens the mpaas_cdp.db SQLite database through OrmLite at schema version 6, with a single table
 * of SpaceInfoTable rows and a DAO that is created lazily and cached. Creating the database builds
 * the table. Upgrading from a version below 6 drops and recreates the table, marks initialization
 * incomplete, and queues a background reload of space information on AdExecutorService.
 */
package com.mpaas.cdp.biz.db;

import android.content.Context;

import android.database.sqlite.SQLiteDatabase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;

public class AdDataBaseHelper extends OrmLiteSqliteOpenHelper {

	public Dao<SpaceInfoTable, Integer> spaceInfoDao = null;

	public AdDataBaseHelper(Context context) {
		super(context, "mpaas_cdp.db", null,
				6);
	}

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		super.close();
		// The cached DAO is cleared so that a getSpaceInfoDao call after close builds a new one.
		spaceInfoDao = null;
		try {
			getConnectionSource().close();
		} catch (SQLException e) {
			OrmLiteSqliteOpenHelper.logger.error("", e);
		}
	}

	public Dao<SpaceInfoTable, Integer> getSpaceInfoDao() throws SQLException {
		if (spaceInfoDao == null) {
			spaceInfoDao = getDao(SpaceInfoTable.class);
		}
		return spaceInfoDao;
	}

	@Override
	public void onConfigure(SQLiteDatabase database) {
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			AdLog.i("ad db onCreate");
			TableUtils.createTable(this.connectionSource, SpaceInfoTable.class);
		} catch (SQLException e) {
			AdLog.w(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
						  ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 旧版本的表直接重建，然后异步重新初始化空间信息
		if (oldVersion < 6) {
			AdLog.i("ad db onUpgrade start");
			// This is marked before the table is dropped, because the rebuilt table starts empty.
			AdExecutorService.setIsInitCompleted(false);
			try {
				// Passing true ignores errors, such as the table being absent.
				TableUtils.dropTable(connectionSource, SpaceInfoTable.class, true);
				onCreate(database, connectionSource);
			} catch (SQLException e) {
				AdLog.e(e);
			}

			// The reload is queued on the executor instead of being run inside onUpgrade, which
			// executes while the database is being opened.
			AdExecutorService.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					AdExecutorService.getInstance().initialSpaceInfo(null, null);
					AdLog.i("ad db onUpgrade finish");
				}
			});
		}
	}

}
