/*
 * Converts between file paths and local ids of the form "apml" followed by the MD5 of the path. It
 * keeps an unbounded id-to-path HashMap and a 1000-entry LRU path-to-id cache in memory and writes
 * mappings through to a LocalIdDao. Database lookups run only under process and config conditions.
 * Lookups that cannot be resolved return their input unchanged rather than null.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools.db.LocalIdDao;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

import java.util.HashMap;
import java.util.Map;

import android.util.LruCache;

/**
 * 本地外链与地址转换
 */
public class OldLocalIdTool implements APMLocalId {

	/**
	 * Both isLocalIdRes and the argument check in saveIdWithPath treat any string starting with
	 * this value as a local id.
	 */
	public static final String PREFIX="apml";
	
	public static OldLocalIdTool instance = null;
	public Map<String, String> localIdToPath; // localId to path
	public LocalIdDao dao;
	public LruCache<String, String> pathToIdCache; //path to localId

	public OldLocalIdTool(){
		localIdToPath = new HashMap<String, String>();
		pathToIdCache = new LruCache<String, String>(1000);
		long start = System.currentTimeMillis();
		// The DAO receives the same id-to-path map this object reads and writes, not a copy.
		dao = new LocalIdDao(localIdToPath);
		Logger.D("LocalIdTool", "LocalIdTool init time="+(System.currentTimeMillis() - start));
	}

	public static synchronized OldLocalIdTool get(){
		if(instance == null){
			instance = new OldLocalIdTool();
		}
		return instance;
	}

	public void setConfig(LocalIdDao.Config config){
		dao.setConfig(config);
	}


	/**
	 * 根据路径保存本地外链
	 * @param path
	 * @param localId
	 */
	@Override
	public void saveIdWithPath(String path, String localId){
		// Rejects ids without the prefix, so only values that decodeToPath will recognise can be
		// stored.
		if(TextUtils.isEmpty(localId) || !localId.startsWith(PREFIX)){
			throw new IllegalArgumentException("localId is error");
		}
		boolean isEmptyPath=false;
		if(TextUtils.isEmpty(path)){
			// For an empty path, a video path is generated from the localId and that path is what
			// gets stored.
			path= VideoFileManager.getInstance().generateVideoPath(localId);
			isEmptyPath=true;
		}

		Logger.D("LocalIdTool","saveIdWithPath localId="+localId+", path="+path+" isEmptyPath="+isEmptyPath);

		// Fills both directions of the in-memory mapping and the database, so an encode or a
		// decode right after this call finds it without a DB query.
		pathToIdCache.put(path, localId);
		localIdToPath.put(localId, path);
		dao.save(localId, path); //save to db
	}

	public void saveId(String localId){
		Logger.D("LocalIdTool","saveId=>"+localId);
		saveIdWithPath(null, localId);
	}

	/**
	 * 根据本地外链解析路径
	 * @param localId
	 * @return 如果查询不到,返回传入的localId
	 */
	@Override
	public String decodeToPath(String localId) {
		if(localId == null){
			return null;
		}
		Logger.D("LocalIdTool","decodeToPath>localId = "+localId);
		String path = null;
		int fromType=1;//1 cache或未转换,2 未开启db查询,3 dbsearch
		String res=localId;
		// Non-prefixed input is returned as given.
		if(isLocalIdRes(localId)){
			path = localIdToPath.get(localId); //from cache
			if(path!=null){ //from cache
				// Even a memory hit rewrites the mapping to the DAO and refreshes the reverse
				// cache.
				dao.save(localId, path);
				syncPathLocalId(path,localId);
				res=path;
			} else if(!AppUtils.isInTinyProcess() || ConfigManager.getInstance().getCommonConfigItem().loacalIdQueryDbSwitch != 1) {
				fromType=2;
			} else {
				path = dao.queryPathByLocalId(localId); //from db
				if(!TextUtils.isEmpty(path)){
					fromType=3;
					res=path;
					// Caches a DB hit so the next decode of this id is served from memory.
					localIdToPath.put(localId, res);
					syncPathLocalId(res,localId);
				}
			}
		}
		Logger.D("LocalIdTool","decodeToPath>path = "+res+"  fromType = "+fromType);
		return res;
	}

	/**
	 * 根据路径生成本地外链
	 * @param path
	 * @return 本地外链
	 */
	@Override
	public String encodeToLocalId(String path) {
		if(path == null){
			return null;
		}
		Logger.D("LocalIdTool",">encodeToLocalId path:"+path);
		// Empty paths and values already starting with PREFIX are returned unchanged.
		if(!TextUtils.isEmpty(path) && !path.startsWith(PREFIX)){ 
			//是否命中 缓存
			boolean cached=true;
			String localId = pathToIdCache.get(path);
			if(localId==null){
				localId=findLocalIdByPath(path);
			}
			if(localId==null){
				cached=false;
				// Deterministic: the same path always yields the same id, even after the caches
				// are cleared.
				localId=PREFIX+MD5Util.getMD5String(path);
				localIdToPath.put(localId, path);
				pathToIdCache.put(path, localId);
			}
			Logger.D("LocalIdTool","encodeToLocalId>localId = "+localId +" fromCache="+cached);
			// Written to the DAO on every encode, whether the id came from the cache, the DB or
			// was just generated.
			dao.save(localId, path); //save to db.
			
			path = localId;
		}
		return path;
	}
	private String findLocalIdByPath(String path){
		String localId = null;
		boolean sharedPathSearchLocalIdFromDBSwitch=ConfigManager.getInstance().getCommonConfigItem().videoConf.pathSearchLocalIdFromDBSwitch();
		// The DB is searched when running in the tiny process or when the shared config switch is
		// on. Otherwise the result is null, and the caller generates a new id.
		if(AppUtils.isInTinyProcess() || sharedPathSearchLocalIdFromDBSwitch) {
			//从数据库查找
			long start=System.currentTimeMillis();
			localId = dao.queryLocalIdByPath(path); //find from db
			if(!TextUtils.isEmpty(localId)) {
				localIdToPath.put(localId, path);
				pathToIdCache.put(path, localId);
			}
			Logger.D("LocalIdTool"," queryLocalId >(local==null)?"+(localId==null)+", costtime="+(System.currentTimeMillis()-start));
		}
		return localId;
	}

	/**
	 * 同步path到localId的缓存映射
	 * @param path
	 * @param localId
	 */
	private void syncPathLocalId(String path,String localId){
		boolean decodePathAddKVForPathLocalIdSwitch=ConfigManager.getInstance().getCommonConfigItem().videoConf.decodePathAddKVForPathLocalIdSwitch();
		// Only updates the reverse cache when the config switch is on and both values are
		// non-empty.
		if(!decodePathAddKVForPathLocalIdSwitch||TextUtils.isEmpty(path)||TextUtils.isEmpty(localId)){
			Logger.D("LocalIdTool","syncPathLocalId path="+path+" localid="+localId+" empty");
			return ;
		}
		if(pathToIdCache==null){
			Logger.D("LocalIdTool"," syncPathLocalId encodeCache = null");
			return;
		}
		// Skips the put when the cache already holds this pair, which avoids needless LRU
		// reordering.
		if(localId.equals(pathToIdCache.get(path))){
			return ;
		}
		Logger.D("LocalIdTool",">>>syncPathLocalId>path="+path+",localId="+localId);
		pathToIdCache.put(path,localId);
	}

	@Override
	public boolean isLocalIdRes(String path){
		return !TextUtils.isEmpty(path) && path.startsWith(PREFIX);
	}

	@Override
	public void clean(){
		try {
			if(localIdToPath != null) localIdToPath.clear();
			if(pathToIdCache != null) pathToIdCache.evictAll();
		} catch (Exception e){
			Logger.D("LocalIdTool","clean exp= "+e.toString());
		}
	}

}
