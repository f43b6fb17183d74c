/*
 * Keeps an in-memory copy of the ad space rows stored in the database and answers lookups by space
 * code, by page (appId and viewId), and by H5 URL and parameter from that copy. Reads that call
 * checkSpaceData reload the whole list through AdDaoImpl when nothing has been loaded yet or when
 * dbModifyTime no longer equals lastLoadTime. The write methods go to the DAO and then stamp
 * dbModifyTime with the current time, so the next such read reloads. Each reload also rebuilds the
 * blacklist map from the CDP_BLACK_LIST row. A separately set full-container announcement space is
 * checked alongside the list by code lookups and matched against a page on request.
 */
package com.mpaas.cdp.biz.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import android.database.sqlite.SQLiteDatabase;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.biz.IBizInternalService;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告内存数据信息
 */
public class AdDBCacheSingleton {

    /**
     * The instance is created when this holder class is first used, and the outer getInstance
     * delegates here.
     */
    public static class AdDBCacheSingletonHolder {
        public static AdDBCacheSingleton instance = new AdDBCacheSingleton();
        public static AdDBCacheSingleton getInstance() {
            return instance;
        }
    }

    /**
     * Null until the first load or the first insertOrUpdateSpaceInfo. checkSpaceData replaces the
     * whole list with a CopyOnWriteArrayList, so a loop that is already running keeps iterating
     * the list it started with.
     */
    public List<SpaceInfoTable> cachedSpaceInfos;
    
    /**
     * Per-view announcement spaces, which this class only clears, in resetAllLocalAnnouncement.
     */
    public Map<String, SpaceInfo> viewAnnouncementSpaceInfoMap = new ConcurrentHashMap<String, SpaceInfo>();

    /**
     * lastLoadTime and dbModifyTime are equal right after a load. A write moves dbModifyTime, and
     * a lastLoadTime of zero forces the first load.
     */
    public long lastLoadTime = 0L;
    public long dbModifyTime = 0L;

    //全容器的贴片广告
    public SpaceInfoTable announcementSpaceInfo = null;
    
    // moduleName,viewId
    public Map<String, List<String>> blackList = new HashMap<String, List<String>>();

    public static AdDBCacheSingleton getInstance() {
        return AdDBCacheSingletonHolder.getInstance();
    }

    /**
     * 从缓存的空间信息中加载广告黑名单
     */
    private void loadBlackList() {
        // A new map is filled and then swapped in, so a missing, empty or unparsable CDP_BLACK_LIST
        // entry leaves an empty blacklist rather than stale data, and no reader sees it half filled.
        Map<String, List<String>> loaded = new HashMap<String, List<String>>();

        SpaceInfoTable table = null;
        // The loop does not break, so if several rows carry the CDP_BLACK_LIST code, the last one
        // in the list is used.
        for (SpaceInfoTable info : cachedSpaceInfos) {
            if ("CDP_BLACK_LIST".equalsIgnoreCase(info.spaceCode)) {
                table = info;
            }
        }
        if (table == null || StringUtils.isEmpty(table.viewId)) {
            blackList = loaded;
            return;
        }

        try {
            // The row's viewId column holds a JSON object from moduleName to a list of viewIds,
            // for example {"modA":["v1","v2"]}.
            Map<String, List<String>> blackListMap = JSON.parseObject(table.viewId, new TypeReference<Map<String, List<String>>>() {
            });
            loaded.putAll(blackListMap);
        } catch (Exception e) {
            AdLog.w("updateBlackList error:" + e);
        }
        blackList = loaded;
    }

    /**
     * 检查空间信息的缓存
     */
    public void checkSpaceData() {
        // Any write that stamps a new dbModifyTime makes this condition true again.
        if (0 == lastLoadTime || lastLoadTime != dbModifyTime) {
            try {
                // The new list is built and assigned only after the DAO read succeeds. If the read
                // throws, the old cache and both times stay unchanged, so the next call tries
                // again.
                CopyOnWriteArrayList<SpaceInfoTable> loadedSpaceInfoList = new CopyOnWriteArrayList<SpaceInfoTable>();
                List<SpaceInfoTable> dbSpaceInfoList = AdDaoImpl.getInstance().getSpaceInfoList();
                loadedSpaceInfoList.addAll(dbSpaceInfoList);
                cachedSpaceInfos = loadedSpaceInfoList;
                lastLoadTime = TimeUtil.currentTimeMillis();
                // Setting both times to the same value means later calls skip the reload until a
                // write changes dbModifyTime.
                dbModifyTime = lastLoadTime;
                // This must run after cachedSpaceInfos is replaced, because loadBlackList reads
                // that list.
                loadBlackList();
            } catch (Exception ex) {
            	AdLog.e(ex);
            }
        }
    }
    
    /**
     * 删除所有广告
     */
    public void deleteAll(Class<?> clazzType) {
        try {
            AdDaoImpl.getInstance().deleteAll(clazzType);
        } catch (Exception ex) {
        	AdLog.e(ex);
        }
        // The stamp is set even if the delete threw, so the next read reloads whatever the
        // database actually holds.
        dbModifyTime = TimeUtil.currentTimeMillis();
    }

    /**
     * 删除一个空间
     */
    public void deleteSpaceInfo(String spaceCode) {
        try {
            AdDaoImpl.getInstance().deleteSpaceInfo(spaceCode);
        } catch (Exception e) {
        	AdLog.e(spaceCode, e);
        }
        dbModifyTime = TimeUtil.currentTimeMillis();
    }

    /**
     * Returns the stored announcement only when the registered CdpAdvertisementService also
     * implements IBizInternalService and its isMatchSpaceInfo accepts this appId and viewId. In
     * every other case it returns null. It does not reload the cache.
     */
    public SpaceInfoTable getAnnouncementSpaceInfo(String appId, String viewId) {
        CdpAdvertisementService cdpAdvertisementService = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(CdpAdvertisementService.class.getName());

        if (cdpAdvertisementService != null && cdpAdvertisementService instanceof IBizInternalService) {
            if (this.announcementSpaceInfo != null) {
                if (((IBizInternalService) cdpAdvertisementService).isMatchSpaceInfo(
                        AdMisc.convert(this.announcementSpaceInfo), appId, viewId)) {
                    return this.announcementSpaceInfo;
                } else {
                    AdLog.d("AdDBCacheSingleton.getAnnouncementSpaceInfo:当前页面的appid:" + appId + " viewid:" + viewId + " 与本地广告" + this.announcementSpaceInfo.appId + " " + this.announcementSpaceInfo.viewId + "不匹配,不予返回");
                }
            }
        }
        return null;
    }

    /**
     * 获取应用动态配置的黑名单
     * @return
     */
    public Map<String, List<String>> getBlackList() {
        // The returned map is the live field, which loadBlackList replaces on every reload.
        checkSpaceData();
        return this.blackList;
    }

    /**
     * 通过编号获取空间
     */
    public SpaceInfoTable getSpaceInfoByCode(String spaceCode) {
        // Matching is case-insensitive. The first match in the list wins, and the announcement
        // space is tried only when no list entry matches. The result is null for an empty code, or
        // when the cache is still null after the load.
        checkSpaceData();

        if (!StringUtils.isEmpty(spaceCode) && null != cachedSpaceInfos) {
            for (SpaceInfoTable spaceInfo : cachedSpaceInfos) {
                if (spaceCode.equalsIgnoreCase(spaceInfo.spaceCode)) {
                    return spaceInfo;
                }
            }
            //全容器的贴片广告
            if (this.announcementSpaceInfo != null && spaceCode.equalsIgnoreCase(this.announcementSpaceInfo.spaceCode)) {
                return this.announcementSpaceInfo;
            }
        }
        return null;
    }

    public SpaceInfoTable getSpaceInfoByCodeFromCache(String spaceCode) {
        // Copying the field into a local keeps the loop on one list even if a reload swaps the
        // field meanwhile. No reload happens here.
        List<SpaceInfoTable> cachedSpaceInfos = this.cachedSpaceInfos;
        if (!StringUtils.isEmpty(spaceCode) && null != cachedSpaceInfos) {
            for (SpaceInfoTable spaceInfo : cachedSpaceInfos) {
                if (spaceCode.equalsIgnoreCase(spaceInfo.spaceCode)) {
                    return spaceInfo;
                }
            }
            if (this.announcementSpaceInfo != null && spaceCode.equalsIgnoreCase(this.announcementSpaceInfo.spaceCode)) {
                return this.announcementSpaceInfo;
            }
        }
        return null;
    }
    
    public List<SpaceInfo> getSpaceInfoByUrl(String url, String h5Param) {
    	// Unlike the page lookups, this does not call checkSpaceData, and it returns null rather
    	// than an empty list when nothing is loaded.
    	if (cachedSpaceInfos == null) return null;

    	// Results are keyed by location, so a later matching space with the same location replaces
    	// an earlier one. That keeps the last match per location, whereas filterUniqueLocations
    	// keeps the first.
    	Map<String, SpaceInfo> map = new HashMap<String, SpaceInfo>();
    	for (SpaceInfoTable info : cachedSpaceInfos) {
    		if(TextUtils.isEmpty(info.location)) {
    			continue;
    		}

    		if(matchH5ViewSpace(info, url, h5Param)) {
    			SpaceInfo spaceInfo = AdMisc.convert(info);
    			map.put(info.location, spaceInfo);
    		}
    	}
    	// The list follows HashMap iteration order, so its order is unspecified.
    	List<SpaceInfo> list = new ArrayList<SpaceInfo>();
    	for(Map.Entry<String, SpaceInfo> entry : map.entrySet()) {
    		SpaceInfo info = entry.getValue();
    		list.add(info);

    		AdLog.d("getSpaceInfoByUrl:" + info.spaceCode);
    	}
    	return list;
    }


    private boolean matchH5ViewSpace(SpaceInfoTable spaceInfoTable, String url, String h5Param) {
    	// Without both an h5ViewId and a url, only the CDP_H5_PARAM match in extInfo can
    	// select the space.
    	if(TextUtils.isEmpty(spaceInfoTable.h5ViewId) || TextUtils.isEmpty(url)) {
    		if(!TextUtils.isEmpty(h5Param) && !TextUtils.isEmpty(spaceInfoTable.extInfo)) {
    			if(matchExtInfoParam(spaceInfoTable.extInfo, h5Param)) {
    				AdLog.d("matchH5Viewid,param:" + h5Param + " " + spaceInfoTable.spaceCode);
    				return true;
    			}
    		}
    		return false;
    	}

        // The URL must match. If an h5Param is given, extInfo must also carry it; with no
        // h5Param, the URL match alone is enough.
        if(matchUrlPattern(url, spaceInfoTable.h5ViewId)
        		&& (TextUtils.isEmpty(h5Param) || (!TextUtils.isEmpty(spaceInfoTable.extInfo) && matchExtInfoParam(spaceInfoTable.extInfo, h5Param)))) {
        	AdLog.d("matchH5Viewid,url:" + spaceInfoTable.h5ViewId + " " + spaceInfoTable.spaceCode);
        	return true;
        }

        return false;
    }

 
    /**
     * 根据url匹配
     * 当前url 在match介质下的结果
     *
     * @return
     */
    public static boolean matchUrlPattern(String url, String viewId) {
    	if(url.startsWith(viewId)) {
    		return true;
    	}

        // After "match:" comes a Java regex that must match the whole url, because String.matches
        // anchors it. "unmatch:" inverts the result. The length checks make a bare prefix with no
        // pattern return false.
        if (viewId.startsWith("match:") && viewId.length() > 6) {
            String h5UrlPattern = viewId.substring(6);
            return url.matches(h5UrlPattern);
        } else if (viewId.startsWith("unmatch:") && viewId.length() > 8) {
            String h5UrlPattern = viewId.substring(8);
            return !url.matches(h5UrlPattern);
        }
        return false;
    }

	/**
     * 获取所有空间信息
     */
    public List<SpaceInfoTable> getSpaceInfoList() {
        // Returns the live list without reloading, so the result may be null or out of date.
        return cachedSpaceInfos;
    }

    /**
     * 根据 appId, viewId 获取顶部的公告位
     * @param appId
     * @param viewId
     * @return
     */
    public SpaceInfoTable getAnnouncementByPage(String appId, String viewId) {
        checkSpaceData();

        List<SpaceInfoTable> topAnnouncementList = new ArrayList<SpaceInfoTable>();
        if (cachedSpaceInfos != null && !cachedSpaceInfos.isEmpty()) {
            // Empty appId or viewId gives null only when the cache has entries. With an empty
            // cache, the method falls through to the same null result.
            if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId)) {
                return null;
            }

            for (SpaceInfoTable spaceInfo : this.cachedSpaceInfos) {
                if (matchSpaceInfo(spaceInfo, appId, viewId)) {
                    if ("TOP".equalsIgnoreCase(spaceInfo.location) && "ANNOUNCEMENT".equalsIgnoreCase(spaceInfo.multiStyle)) {
                        topAnnouncementList.add(spaceInfo);
                    }
                }
            }

            // Uses SpaceInfoTable's own ordering, and the first element after sorting is the one
            // returned.
            Collections.sort(topAnnouncementList);
        }

        return !topAnnouncementList.isEmpty()?topAnnouncementList.get(0):null;
    }

    /**
     * 根据appId和viewId获取所有广告配置
     * @param appId
     * @param viewId
     * @return
     */
    public List<SpaceInfoTable> getSpaceInfoOnPage(String appId, String viewId) {
        checkSpaceData();
        List<SpaceInfoTable> filteredSpaceInfoList = new ArrayList<SpaceInfoTable>();
        if (cachedSpaceInfos != null && !cachedSpaceInfos.isEmpty()) {
            if (StringUtils.isEmpty(appId)
                    || StringUtils.isEmpty(viewId)) {
                // This method never returns null, unlike getAnnouncementByPage.
                return filteredSpaceInfoList; //return empty list
            }

            for (SpaceInfoTable spaceInfo : this.cachedSpaceInfos) {
                if (matchSpaceInfo(spaceInfo, appId, viewId)) {
                    filteredSpaceInfoList.add(spaceInfo);
                }
            }

            // Keeps the first space for each location, in cache order, and drops spaces whose
            // location is empty.
            filteredSpaceInfoList = filterUniqueLocations(filteredSpaceInfoList);
        }
        return filteredSpaceInfoList;
    }

    public boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfo) {
        return insertOrUpdateSpaceInfo(spaceInfo, true);
    }

    public boolean insertSpaceInfoList(List<SpaceInfo> spaceInfoList) {
        if (spaceInfoList == null) {
            return false;
        }

        boolean result = false;
        SQLiteDatabase db = null;
        try {
            // When getSpaceInfoDao gives null, the method returns true without writing and without
            // stamping dbModifyTime, because that return skips the code after the finally block.
            if (AdDaoImpl.getInstance().getDataHelper().getSpaceInfoDao() == null) {
                return true;
            }
            db = AdDaoImpl.getInstance().getDataHelper().getWritableDatabase();
            // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
            // skipped, endTransaction rolls everything back, and the result stays false.
            db.beginTransaction();

            for (SpaceInfo spaceInfo : spaceInfoList) {
                SpaceInfoTable spaceInfoTable = AdMisc.convert(spaceInfo);
                AdDaoImpl.getInstance().insertOrUpdateSpaceInfo(spaceInfoTable);
            }

            db.setTransactionSuccessful();
            result = true;
        } catch (Throwable e) {
            AdLog.w(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // The cache is not edited here. This stamp, set even after a rollback, makes the next
        // checked read reload from the database.
        this.dbModifyTime = TimeUtil.currentTimeMillis();
        return result;
    }

    /**
     * 插入或更新广告数据
     * 
     * @param spaceInfo     要保存的spaceInfo
     * @param replaceAll    true 时插入或更新并加入缓存，false 时仅更新
     * @return 是否成功
     */
    public boolean insertOrUpdateSpaceInfo(SpaceInfoTable spaceInfo, boolean replaceAll) {
        boolean result = false;
        try {
            boolean exists = false;
            // A list created here still leaves lastLoadTime at zero, so the next checkSpaceData
            // replaces it with a full load.
            if (cachedSpaceInfos == null) {
                cachedSpaceInfos = new CopyOnWriteArrayList<SpaceInfoTable>();
            }
            // Codes are compared case-insensitively. A matching cached entry is updated in place,
            // field by field, so references to it that other code already holds see the new
            // values.
            for (int i = 0; i < cachedSpaceInfos.size(); i++) {
                if (cachedSpaceInfos.get(i).spaceCode.equalsIgnoreCase(spaceInfo.spaceCode)) {
                    exists = true;
                    SpaceInfoTable table = cachedSpaceInfos.get(i);
                    table.spaceObjectList = spaceInfo.spaceObjectList;
                    table.localRuleList = spaceInfo.localRuleList;
                    table.reqRpcTime = spaceInfo.reqRpcTime;
                    table.appId = spaceInfo.appId;
                    table.viewId = spaceInfo.viewId;
                    table.h5ViewId = spaceInfo.h5ViewId;
                    table.location = spaceInfo.location;
                    table.multiStyle = spaceInfo.multiStyle;
                    table.rotationTime = spaceInfo.rotationTime;
                    table.height = spaceInfo.height;
                    table.displayMaxCount = spaceInfo.displayMaxCount;
                    table.modifyTime = spaceInfo.modifyTime;
                    table.extInfo = spaceInfo.extInfo;
                    table.close = spaceInfo.close;
                    break;
                }
            }
            // With replaceAll, the row is inserted or updated, and a new space is appended to the
            // cache. Without it, only an update is attempted and a new space never enters the
            // cache. Either way, the cached entry was already changed before the database call.
            if (replaceAll) {
                result = AdDaoImpl.getInstance().insertOrUpdateSpaceInfo(spaceInfo);
                if (!exists) {
                    cachedSpaceInfos.add(spaceInfo);
                }
            } else {
                result = AdDaoImpl.getInstance().updateSpaceInfo(spaceInfo);
            }
        } catch (Exception ex) {
        	AdLog.e(AdMisc.convert(spaceInfo).toString(), ex);
        }

        // Only a successful write stamps dbModifyTime, so after a failure the in-place cache
        // changes stay until some other write or a reset triggers a reload.
        if (result) {
            dbModifyTime = TimeUtil.currentTimeMillis();
        }

        return result;
    }

    /**
     * 广告数据信息存储到DB是否为空
     * 
     * @return true：为空;false:非空
     */
    public boolean isDBEmpty() {
        // The answer reflects the reloaded cache rather than a direct query.
        checkSpaceData();

        if (cachedSpaceInfos == null || cachedSpaceInfos.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 匹配位置信息时，先判断是否精确匹配，再判断通配规则
     * @param spaceInfo
     * @param appId
     * @param viewId
     * @return
     */
    public boolean matchSpaceInfo(SpaceInfoTable spaceInfo, String appId, String viewId) {

    	//精确匹配
    	if(appId.equalsIgnoreCase(spaceInfo.appId) && viewId.equalsIgnoreCase(spaceInfo.viewId)) {
    		// The rules are tried in order, and the first one that holds returns true. appId and
    		// viewId must be non-null, which the page lookups ensure by returning early on empty
    		// values.
    		return true;
    	}

    	// appId 为空且 viewId 通配
    	if (TextUtils.isEmpty(spaceInfo.appId) && "*".equalsIgnoreCase(spaceInfo.viewId)) {
    		return true;
    	}

    	// 所有appid
    	if (TextUtils.isEmpty(spaceInfo.appId) && viewId.equalsIgnoreCase(spaceInfo.viewId)) {
    		// An empty or null space appId applies to every app. For example, a space with appId
    		// "" and viewId "home" matches appId "X" with viewId "HOME".
    		return true;
    	}

    	// This rule matches every view of one app.
    	if (appId.equalsIgnoreCase(spaceInfo.appId) && "*".equalsIgnoreCase(spaceInfo.viewId)) {
    		return true;
    	}

    	// Here both fields must be exactly "*", compared case-sensitively, and then the space
    	// matches any page.
    	return TextUtils.equals(spaceInfo.appId, "*") && TextUtils.equals(spaceInfo.viewId, "*");
    }

    private boolean matchExtInfoParam(String extInfo, String h5Param) {
    	try {
			// extInfo is expected to be a JSON object of strings. For example,
			// {"CDP_H5_PARAM":"abc"} matches h5Param "abc" exactly and case-sensitively. A parse
			// failure yields false.
			Map<String, String> map = JSON.parseObject(extInfo, new TypeReference<Map<String, String>>(){});
			if(map != null) {
				String spaceH5Param = map.get("CDP_H5_PARAM");
				return TextUtils.equals(h5Param, spaceH5Param);
			}
		} catch (Exception e) {
			AdLog.e(e);
		}
    	return false;
    }
    
    public void resetAllLocalAnnouncement(){
        if(null != viewAnnouncementSpaceInfoMap){
            viewAnnouncementSpaceInfoMap.clear();
        }
        // This clears both the per-view map and the full-container announcement.
        setAnnouncementSpaceInfo(null);
    }

    /**
     * 更新广告信息
     * 
     * @param spaceInfo
     * @return
     */
    public boolean updateSpaceInfo(SpaceInfoTable spaceInfo) {
        boolean result = false;
        try {
            // Only the database is written. The cache catches up on the next checked read through
            // the stamp below, which is set even if the update threw.
            result = AdDaoImpl.getInstance().updateSpaceInfo(spaceInfo);
        } catch (Exception e) {
        	AdLog.e(AdMisc.convert(spaceInfo).toString(), e);
        }

        dbModifyTime = TimeUtil.currentTimeMillis();
        return result;
    }

    /**
     * 对展示位置进行去重复处理
     */
    public static List<SpaceInfoTable> filterUniqueLocations(List<SpaceInfoTable> spaceInfoList) {
        // Keeps the first entry per location in input order, and skips null entries and empty
        // locations. For example, [A(TOP), B(TOP), C(BOTTOM)] becomes [A, C]. Location comparison
        // is case-sensitive.
        List<SpaceInfoTable> returnList = new ArrayList<SpaceInfoTable>();
        List<String> locationList = new ArrayList<String>();

        for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
            if (spaceInfoTable == null) {
                continue;
            }
            String location = spaceInfoTable.location;
            if (StringUtils.isEmpty(location)) {
                continue;
            }

            if (!locationList.contains(location)) {
                locationList.add(location);
                returnList.add(spaceInfoTable);
            }
        }

        return returnList;
    }

    public void setDbModifyTime(long dbModifyTime) {
        // Any value different from lastLoadTime makes the next checkSpaceData reload, and setting
        // it equal suppresses the reload.
        this.dbModifyTime = dbModifyTime;
    }

    public void setAnnouncementSpaceInfo(SpaceInfoTable spaceInfoTable) {
        this.announcementSpaceInfo = spaceInfoTable;
    }
}
