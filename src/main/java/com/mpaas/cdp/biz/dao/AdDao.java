package com.mpaas.cdp.biz.dao;

import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for SpaceInfoTable records, with deletes selected by spaceCode. Database failures
 * reach the caller as SQLException. The boolean results report whether a row was written.
 */
public interface AdDao {

    /**
     * delete the Object.
     *
     * @throws SQLException
     */
    void deleteAll(Class<?> cls) throws SQLException;

    // ------------ SpaceInfoTable -----------

    /**
     * get the SpaceInfoTable's records. 查询数据
     */
    List<SpaceInfoTable> getSpaceInfoList() throws SQLException;

    /**
     * insert a new SpaceInfoTable's record.插入数据
     */
    boolean insertSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;

    /**
     * update the SpaceInfoTable's record.更新数据
     */
    boolean updateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;

    /**
     * Insert or update the SpaceInfoTable's record.插入或更新数据
     */
    boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfoTable) throws SQLException;

    /**
     * delete the SpaceInfoTable's record.删除数据
     */
    void deleteSpaceInfo(String spaceCode) throws SQLException;

    /**
     * get the SpaceInfoTable's count of records. 查询有多少条该数据
     */
    long getSpaceInfoCount() throws SQLException;

    // --------------helper-------------

    /**
     * get openHelper.
     */
    AdDataBaseHelper getDataHelper();

}
