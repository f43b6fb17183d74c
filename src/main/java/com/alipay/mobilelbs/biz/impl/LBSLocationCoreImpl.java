/*
 * Serves single-shot and continuous location requests from LBSLocationListener callers through the
 * AMap SDK, with one shared instance built by getInstance. A single request goes through
 * startLocation. That method refreshes the memory cache from AMap's last-known location, falling
 * back to shared preferences, and answers from the cache when it is fresh enough. Otherwise
 * startOnceLocationWithLBS registers an OnceLocationWrapper in onceListeners, starts a client only
 * if no wrapper is already locating, and a delayed main-thread check fails overdue wrappers.
 * Whichever wrapper gets a result passes it through notifyAllWrappers to itself and to every
 * waiting wrapper, then stops and removes them. Continuous requests keep one
 * ContinuousLocationWrapper per listener, which counts outcomes and keeps a history that
 * stopAndReport logs. Successful fixes are written back by setLastKnownLocation on a separate
 * thread, and PowerMonitor must allow every start.
 */
package com.alipay.mobilelbs.biz.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.LocationCacheManager;
import com.alipay.mobilelbs.biz.core.power.PowerMonitor;
import com.alipay.mobilelbs.biz.core.log.LocationLogger;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.model.LocationResultNotifier;
import com.alipay.mobilelbs.biz.core.model.LocationResultNotifier.LocationCallbackResult;
import com.alipay.mobilelbs.biz.util.ConfigUtil;
import com.alipay.mobilelbs.biz.util.LocationUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 位置服务业务处理核心实现类
 */
public class LBSLocationCoreImpl {
    /** LBS服务上下文 */
    private Context context;

    /**
     * Built lazily by getInstance; volatile so that a thread passing the unsynchronized null check
     * sees a fully constructed object.
     */
    private static volatile LBSLocationCoreImpl instance;

    /**
     * Memory cache that startLocation reads, that updateLocationCache fills from the last-known
     * location and that setLastKnownLocation fills from fresh fixes.
     */
    private LocationCacheManager locationCache;

    /**
     * Pending single-shot wrappers keyed by the caller's listener, so one listener has at most one
     * entry; a new request replaces the old one. ConcurrentHashMap lets notifyAllWrappers and
     * checkLocationTimeOut remove entries while iterating without a
     * ConcurrentModificationException.
     */
    private Map<LBSLocationListener, OnceLocationWrapper> onceListeners;

    /**
     * Active continuous wrappers keyed by listener; requestContinuousUpdates refuses a listener
     * that is already a key, so each listener has at most one running continuous client.
     */
    private Map<LBSLocationListener, ContinuousLocationWrapper> continuousListeners;

    /** 开关：是否允许定位 */
    private boolean enabled;

    /**
     * Bound to the main looper, so the timeout checks posted by startLocation always run on the
     * main thread.
     */
    private Handler mainHandler;

    /**
     * 20 seconds, that is 20000 ms. It is both the throttle on fetchAmapLocation and the age above
     * which updateLocationCache tries to refresh a cached location.
     */
    private static final long LOCATION_CACHE_MILLIS = TimeUnit.SECONDS.toMillis(20);

    /**
     * Set before loadLastKnownLocation starts its worker thread and cleared by that worker when it
     * ends, so calls made while a worker runs wait on it instead of starting another.
     */
    private AtomicBoolean lastKnownLoading;

    /**
     * Monitor shared by the worker thread, which calls notifyAll, and the caller of
     * loadLastKnownLocation, which waits on it.
     */
    private Object locationLock;

    /** 标志位：authenticator初始化状态 */
    private boolean authenticatorInited;

    /**
     * 标志位：仅当为true时，将触发使用高德开放App的定位去定位一次的操作*/
    private boolean timedOut;

    /** 上一次高德定位成功的结果 */
    private LBSLocation mLastAmapLocation;

    /**
     * Starts with locating enabled and with the application context from LauncherApplicationAgent;
     * requestContinuousUpdates may later replace that context.
     */
    public LBSLocationCoreImpl() {
        enabled = true;
        context = LauncherApplicationAgent.getInstance().getApplicationContext();
        locationCache = LocationCacheManager.getInstance();
        onceListeners = new ConcurrentHashMap<LBSLocationListener, OnceLocationWrapper>();
        continuousListeners = new ConcurrentHashMap<LBSLocationListener, ContinuousLocationWrapper>();
        mainHandler = new Handler(Looper.getMainLooper());
        locationLock = new Object();
        lastKnownLoading = new AtomicBoolean(false);
        authenticatorInited = false;
        timedOut = false;
    }
    /**
     * Double-checked locking: the synchronized block is entered only while instance is still null,
     * and the second check inside keeps two racing threads from building two instances.
     */
    public static LBSLocationCoreImpl getInstance() {
        if (instance == null) {
            synchronized (LBSLocationCoreImpl.class) {
                if (instance == null) {
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationCoreImpl, getInstatnce, enter");
                    instance = new LBSLocationCoreImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Time of the last fetchAmapLocation call that got past the throttle; starting at 0 lets the
     * first call through.
     */
    private long lastLocationTime = 0L;

    /**
     * 获取AMAP实时定位结果
     */
    private synchronized LBSLocation fetchAmapLocation(final Context context) {
        // Throttled to one load per 20 s: a call within LOCATION_CACHE_MILLIS of the previous load
        // returns null at once. For example, lastLocationTime 100000 and now 115000 give 15000 <
        // 20000, so null is returned. synchronized makes concurrent callers take turns, so only
        // the first of them does the load.
        LBSLocation retLocation = null;
        try {
            if (System.currentTimeMillis() - lastLocationTime < LOCATION_CACHE_MILLIS) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "getLBSLocationFromAmap, in 20s");
                return retLocation;
            }
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "getLBSLocationFromAmap, startTime=" + System.currentTimeMillis());
            retLocation = loadLastKnownLocation(context);
            // Stamped after the load even when it returned null, so a failed load also holds off
            // further loads for 20 s.
            lastLocationTime = System.currentTimeMillis();
            if (null == retLocation) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "getLBSLocationFromAmap, retLocation is null");
                return retLocation;
            }
            // A 0,0 position is treated as invalid and returned as null, so updateLocationCache
            // never stores it.
            if ((0.0 == retLocation.getLatitude()) &&
                    (0.0 == retLocation.getLongitude())) {
                return null;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "getLBSLocationFromAmap, error:"+e);
        }
        return retLocation;
    }

    /**
     * Shared result of the latest load, written by the worker thread or from preferences and read
     * by the waiting caller. It is never reset, so a later call whose own sources give nothing
     * still returns the value from an earlier call.
     */
    private LBSLocation lastKnownLocation = null;

    /**
     * Gets AMap's last known location on a worker thread while the caller blocks on locationLock,
     * for up to 2000 ms on the main thread or 3000 ms on other threads. If nothing has been loaded
     * by then, it reads the position saved in shared preferences.
     */
    private LBSLocation loadLastKnownLocation(final Context context) {
        if (!lastKnownLoading.get()) {
            lastKnownLoading.set(true);
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "will new thread to get last location from amap");
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // The client is created only to read its stored last location and is destroyed
                    // at once; no locating is started.
                    AMapLocationClient amapLocationClient = new AMapLocationClient(context);
                    AMapLocation amapLastLocation = amapLocationClient.getLastKnownLocation();
                    amapLocationClient.onDestroy();
                    if (amapLastLocation != null) {
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                "getLBSLocationFromAmap, Latitude：" + amapLastLocation.getLatitude() + ",Longitude:"
                                        + amapLastLocation.getLongitude() + ",Accuracy:"
                                        + amapLastLocation.getAccuracy());
                        // Stored in the shared field before the notify below, so the caller sees
                        // it as soon as it wakes.
                        lastKnownLocation = LocationUtils.convertLocation(context, amapLastLocation, 0);
                    }
                    try {
                        // notifyAll must be called while holding locationLock, or Object throws
                        // IllegalMonitorStateException; the caller's wait then returns early.
                        synchronized (locationLock) {
                            locationLock.notifyAll();
                        }
                    } catch (Throwable error) {
                        LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", error);
                    }
                    // Cleared only after the notify, so the next call can start a new worker.
                    lastKnownLoading.set(false);
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "has last location and notifyAll");
                }
            }).start();
        }

        long sleepMills = 0;
        // "main" is the name of the Android UI thread, which gets the shorter 2000 ms wait; any
        // other thread waits up to 3000 ms.
        if ("main".equals(Thread.currentThread().getName())) {
            sleepMills = 2000;
        } else {
            sleepMills = 3000;
        }
        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "will wait millis " + sleepMills);
        synchronized (locationLock) {
            try {
                // Returns when the worker notifies during the wait or when the timeout ends,
                // whichever comes first; either way the code goes on to read lastKnownLocation.
                locationLock.wait(sleepMills);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", e);
            }
        }

        // Preference fallback, used only while no location has ever been loaded into the shared
        // field.
        if (lastKnownLocation == null) {
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "load loaction form sp");
            try {
                // Same file name that setLastKnownLocation writes through
                // LocationUtils.saveToPreferences; MODE_MULTI_PROCESS makes Android re-read values
                // written by other processes.
                SharedPreferences preferences = context.getSharedPreferences("mobilecommon_lbs_lastknownlocation",
                        Context.MODE_MULTI_PROCESS);
                String accuracy = preferences.getString("lastKnowLocationAccuracy", "");
                String latitude = preferences.getString("lastKnowLocationLatitude", "");
                String longitude = preferences.getString("lastKnowLocationLongitude", "");
                long localTime = preferences.getLong("lastKnowLocationLocalTime", 0);
                long locationTime = preferences.getLong("lastKnowLocationLocationTime", 0);
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "lat=" + latitude + ",lon=" + longitude + ",accuracy=" + accuracy);
                // Latitude and longitude must both be present. Accuracy is parsed too, and a parse
                // failure is caught below before the field is assigned, so lastKnownLocation stays
                // null.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    float dAccuracy = Float.parseFloat(accuracy);
                    double dLatitude = Double.parseDouble(latitude);
                    double dLongitude = Double.parseDouble(longitude);
                    // Missing time keys default to 0, so such a location looks very old to age
                    // checks.
                    lastKnownLocation = new LBSLocation();
                    lastKnownLocation.setAccuracy(dAccuracy);
                    lastKnownLocation.setLatitude(dLatitude);
                    lastKnownLocation.setLongitude(dLongitude);
                    lastKnownLocation.setLocalTime(localTime);
                    lastKnownLocation.setLocationtime(locationTime);
                }
            } catch (Throwable error) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", error);
            }
        }
        return lastKnownLocation;
    }

    /**
     * Thrown when PowerMonitor refuses a start. Being unchecked, it is caught by the surrounding
     * catch blocks, which turn it into the normal failure path for the request.
     */
    public class LBSRefusedByPowerException extends IllegalMonitorStateException {
        public LBSRefusedByPowerException() {
            super("LBS invoke refused by battery monitor");
        }
    }

    /**
     * One pending single-shot request. Only the wrapper that starts a client is that client's AMap
     * listener; the other wrappers just wait to be answered. Its fields carry the client options
     * and the values written to the result log.
     */
    public final class OnceLocationWrapper implements AMapLocationListener {

        /**
         * Passed to setLastKnownLocation as needGeo, so it decides whether the country is saved.
         * Only startOnceLocationWithLBS sets it, and only on the wrapper that starts locating.
         */
        private boolean needAddressOnce;
        private boolean onceLatest;
        private LBSLocationListener listener;
        /**
         * Set from startLocation's start time; checkLocationTimeOut and the logged locating
         * intervals are measured from it.
         */
        private long startTime;          // 记录定位开始时间
        private AMapLocationClient locationClient = null;

        private long timeoutMillis; // 定位超时
        private long cacheMillis; // 缓存间隔，毫秒
        private boolean highAccuracy; // 是否需要高精度定位
        private String bizType;
        private boolean sensorEnabled;
        private String isH5;

        /**
         * True only on the wrapper that started a client. notifyAllWrappers skips other wrappers
         * with this flag set, and stopLocation clears it.
         */
        private boolean locating; //是否正在定位
        /**
         * Set when the wrapper has been answered or replaced, so later callbacks from its client
         * are ignored.
         */
        private AtomicBoolean removed = new AtomicBoolean(false);
        private String serviceType;
        private String reGeoCodeMode;

        /**
         * onceLatest defaults to false here; the overload below sets it.
         */
        public OnceLocationWrapper(LBSLocationListener listener, long timeoutMillis,
                                   long cacheMillis, String bizType, final String serviceType, String reGeoCodeMode,
                                   boolean highAccuracy, boolean sensorEnabled, String isH5) {
            this.listener = listener;
            this.timeoutMillis = timeoutMillis;
            this.cacheMillis = cacheMillis;
            this.bizType = bizType;
            this.serviceType = serviceType;
            this.reGeoCodeMode = reGeoCodeMode;
            this.highAccuracy = highAccuracy;
            this.sensorEnabled = sensorEnabled;
            this.isH5 = isH5;
            this.onceLatest = false;
        }
        /**
         * Same as the constructor above, plus onceLatest, which turns on setOnceLocationLatest
         * when the client is configured.
         */
        public OnceLocationWrapper(LBSLocationListener listener, long timeoutMillis,
                                   long cacheMillis, String bizType, final String serviceType, String reGeoCodeMode,
                                   boolean highAccuracy, boolean sensorEnabled, String isH5, boolean onceLatest) {
            this(listener, timeoutMillis, cacheMillis, bizType, serviceType, reGeoCodeMode, highAccuracy, sensorEnabled,
                    isH5);
            this.onceLatest = onceLatest;
        }

        /**
         * Handles one result for this wrapper and all waiting ones. Null reports failure with code
         * -1. Error code 0 with 0,0 coordinates also reports failure with code -1. Error code 0
         * otherwise reports success, remembers the fix and saves it. A non-zero code takes the
         * AlipayAuthenticator fallback when timedOut is set, and otherwise reports failure with
         * the SDK's error code.
         */
        @Override
        public final void onLocationChanged(final AMapLocation aMapLocation) {
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation:"+aMapLocation);
            // 已经删除掉这个定位了，直接返回
            if (removed.get()) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation: hasRemoved()=true");
                return;
            }

            // Null means a timeout from checkLocationTimeOut or an empty SDK callback; it is
            // reported as code -1.
            if (aMapLocation == null) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapLocation is null");
                // Looked up by listener only to measure elapsed time. It is null once this wrapper
                // has been removed, and if the listener has registered again it is the newer
                // wrapper, whose startTime is used instead.
                OnceLocationWrapper registeredWrapper =
                        onceListeners.get(this.listener);

                LocationCallbackResult callbackResult = new LocationCallbackResult();
                callbackResult.aMapLocation = aMapLocation;
                callbackResult.code = -1;
                LBSOnceResultParam logParams = new LBSOnceResultParam();
                logParams.mBizType = bizType;
                logParams.mErrorCode = "-1";
                logParams.isH5 = isH5;
                logParams.mServiceType = serviceType;
                logParams.mReGeoCodeMode = reGeoCodeMode;
                logParams.mReGeoCodeLevel = 0;
                logParams.mAMapLocation = aMapLocation;
                if (registeredWrapper != null) {
                    // Milliseconds since the request began; for example, startTime 1000 and now
                    // 4000 log 3000.
                    logParams.mLocatingInterval = System.currentTimeMillis()
                            - registeredWrapper.startTime;
                }
                LocationLogger.log(logParams.initOnceLocationLog());
                if (registeredWrapper != null) {
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:"
                                    + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                }
                // The failure reaches this wrapper and every waiting one, and each of them is then
                // stopped and removed.
                notifyAllWrappers(false, callbackResult);
                return;
            }

            if (aMapLocation.getErrorCode() == 0) {
                // If conversion gives null, the 0,0 check is skipped and success is still reported
                // with a null location.
                final LBSLocation newLocation = LocationUtils.convertLocation(context, aMapLocation, 0);
                if (newLocation != null) {
                    LoggerFactory.getTraceLogger().info(
                            "LBSLocationCoreImpl",
                            "LBSLocationProxyImpl#OnceLocation()##Latitude：" + newLocation.getLatitude() + "|Longitude:"
                                    + newLocation.getLongitude() + "|Accuracy:" + newLocation.getAccuracy() + "|Speed:"
                                    + newLocation.getSpeed());
                    // 出现经纬度0,0的情况,判定错误的情况
                    if (newLocation.getLatitude() == 0 && newLocation.getLongitude() == 0) {
                        LoggerFactory.getTraceLogger()
                                .error("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data! newLocation:"+newLocation);
                        OnceLocationWrapper registeredWrapper =
                                LBSLocationCoreImpl.this.onceListeners.get(this.listener);

                        LocationCallbackResult callbackResult = new LocationCallbackResult();
                        callbackResult.aMapLocation = aMapLocation;
                        callbackResult.code = -1;

                        LBSOnceResultParam logParams = new LBSOnceResultParam();
                        logParams.mBizType = bizType;
                        logParams.mErrorCode = "-1";
                        // Logs "T" if the converted fix has an adcode or city code.
                        logParams.mReGeoCodeSuccess = hasReGeoCode(newLocation);
                        logParams.isH5 = isH5;
                        logParams.mServiceType = serviceType;
                        logParams.mReGeoCodeMode = reGeoCodeMode;
                        logParams.mReGeoCodeLevel = 0;
                        logParams.mReGeoCodeAdcode = newLocation.getAdCode();
                        logParams.mAMapLocation = aMapLocation;
                        if (registeredWrapper != null) {
                            logParams.mLocatingInterval = System.currentTimeMillis()
                                    - registeredWrapper.startTime;
                            LocationLogger.log(logParams.initOnceLocationLog());
                            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                    "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data, cost time:"
                                            + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                        } else {
                            LocationLogger.log(logParams.initOnceLocationLog());
                        }
                        notifyAllWrappers(false, callbackResult);
                        return;
                    }
                }
                LoggerFactory.getTraceLogger()
                        .info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#mListener:"+listener.getClass().getName());
                // A success result carries both the raw AMap object and the converted location.
                LocationCallbackResult callbackResult = new LocationCallbackResult();
                callbackResult.aMapLocation = aMapLocation;
                callbackResult.location = newLocation;
                callbackResult.code = 0;
                // Logging is wrapped on its own, so a failure while building the log cannot stop
                // the notification that follows.
                try {
                    OnceLocationWrapper registeredWrapper =
                            LBSLocationCoreImpl.this.onceListeners.get(this.listener);

                    LBSOnceResultParam logParams = new LBSOnceResultParam();
                    logParams.mBizType = bizType;
                    logParams.isLocationSuccess = "T";
                    // Converted a second time, so the log holds its own object apart from the one
                    // handed to listeners.
                    logParams.mLBSLocation = LocationUtils.convertLocation(context, aMapLocation, 0);
                    logParams.mLocationMode = aMapLocation.getProvider();
                    logParams.mReGeoCodeSuccess = hasReGeoCode(newLocation);
                    logParams.isH5 = isH5;
                    logParams.mServiceType = serviceType;
                    logParams.mReGeoCodeMode = reGeoCodeMode;
                    logParams.mReGeoCodeLevel = 0;
                    logParams.mReGeoCodeAdcode = aMapLocation.getAdCode();
                    logParams.mAMapLocation = aMapLocation;
                    if (registeredWrapper != null) {
                        logParams.mLocatingInterval = System.currentTimeMillis()
                                - registeredWrapper.startTime;
                        LocationLogger.log(logParams.initOnceLocationLog());
                        LoggerFactory.getTraceLogger()
                                .info("LBSLocationCoreImpl",
                                        "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, cost time:"
                                                + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                    } else {
                        LocationLogger.log(logParams.initOnceLocationLog());
                    }
                } catch (Throwable error) {
                    LoggerFactory.getTraceLogger().warn("LBSLocationCoreImpl", error);
                }
                // Listeners are answered first; remembering and saving the fix come after.
                notifyAllWrappers(true, callbackResult);
                // Only results with service type "2" are remembered. startLocation uses them to
                // fill addresses on later cache hits.
                if ("2".equals(serviceType)) {
                    mLastAmapLocation = newLocation;
                }

                // Runs on its own thread, so the synchronized preference and cache writes in
                // setLastKnownLocation do not hold up this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setLastKnownLocation(newLocation, needAddressOnce);
                    }
                }, "set_lastknownlocation_process").start();
            } else {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                        "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#ErrorCode= " + aMapLocation.getErrorCode());
                if (timedOut) {
                    // Reset before the fallback, so one setting of the flag triggers the
                    // authenticator path once; later errors take the plain failure branch.
                    timedOut = false;
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error Start AmapAPP Location");
                    // final so the init callback below can read it for the elapsed-time log.
                    final OnceLocationWrapper registeredWrapper = LBSLocationCoreImpl.this.onceListeners.get(this.listener);
                    if (!authenticatorInited) {
                        // The callback fetches and reports the result whatever errorCode it gets.
                        // authenticatorInited becomes true only on 0, so a failed init is tried
                        // again next time.
                        AlipayAuthenticator.Instance().init(context, new AlipayAuthenticator.InitCallback() {
                            @Override
                            public void callback(int errorCode) {
                                if (errorCode == 0) {
                                    authenticatorInited = true;
                                }

                                // Either a location built from authenticator data or null; when it
                                // is null, fetchAppLocation has already called onLocationFailed on
                                // this wrapper's listener. Success is reported in both cases.
                                LBSLocation lbsLocation = fetchAppLocation(aMapLocation);
                                LocationCallbackResult callbackResult = new LocationCallbackResult();
                                callbackResult.aMapLocation = aMapLocation;
                                callbackResult.code = 0;
                                callbackResult.location = lbsLocation;
                                notifyAllWrappers(true, callbackResult);

                                LBSOnceResultParam logParams = new LBSOnceResultParam();
                                logParams.mBizType = bizType;
                                logParams.isLocationSuccess = "T";
                                logParams.mLBSLocation = LocationUtils.convertLocation(context, aMapLocation, 0);
                                // Marks this route in the log, apart from a normal SDK fix.
                                logParams.mLocationMode = "amapapp";
                                logParams.mReGeoCodeSuccess = hasReGeoCode(lbsLocation);
                                logParams.isH5 = isH5;
                                logParams.mServiceType = serviceType;
                                logParams.mReGeoCodeMode = reGeoCodeMode;
                                logParams.mReGeoCodeLevel = 0;
                                logParams.mReGeoCodeAdcode = aMapLocation.getAdCode();
                                logParams.mAMapLocation = aMapLocation;
                                if (registeredWrapper != null) {
                                    logParams.mLocatingInterval = System.currentTimeMillis()
                                            - registeredWrapper.startTime;
                                    LocationLogger.log(logParams.initOnceLocationLog());
                                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                            "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:"
                                                    + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                                } else {
                                    LocationLogger.log(logParams.initOnceLocationLog());
                                }
                            }
                        });
                    } else {
                        // Authenticator already set up: the same fetch, notify and log as in the
                        // callback above, done at once.
                        LBSLocation lbsLocation = fetchAppLocation(aMapLocation);
                        LocationCallbackResult callbackResult = new LocationCallbackResult();
                        callbackResult.aMapLocation = aMapLocation;
                        callbackResult.code = 0;
                        callbackResult.location = lbsLocation;
                        notifyAllWrappers(true, callbackResult);

                        LBSOnceResultParam logParams = new LBSOnceResultParam();
                        logParams.mBizType = bizType;
                        logParams.isLocationSuccess = "T";
                        logParams.mLBSLocation = LocationUtils.convertLocation(context, aMapLocation, 0);
                        logParams.mLocationMode = "amapapp";
                        logParams.mReGeoCodeSuccess = hasReGeoCode(lbsLocation);
                        logParams.isH5 = isH5;
                        logParams.mServiceType = serviceType;
                        logParams.mReGeoCodeMode = reGeoCodeMode;
                        logParams.mReGeoCodeLevel = 0;
                        logParams.mReGeoCodeAdcode = aMapLocation.getAdCode();
                        logParams.mAMapLocation = aMapLocation;
                        if (registeredWrapper != null) {
                            logParams.mLocatingInterval = System.currentTimeMillis()
                                    - registeredWrapper.startTime;
                            LocationLogger.log(logParams.initOnceLocationLog());
                            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                    "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:"
                                            + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                        } else {
                            LocationLogger.log(logParams.initOnceLocationLog());
                        }
                    }
                } else {
                    // Plain SDK failure: the SDK's own error code is passed to every listener that
                    // is answered.
                    LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error");
                    OnceLocationWrapper registeredWrapper =
                            LBSLocationCoreImpl.this.onceListeners.get(this.listener);

                    LocationCallbackResult callbackResult = new LocationCallbackResult();
                    callbackResult.aMapLocation = aMapLocation;
                    callbackResult.code = aMapLocation.getErrorCode();
                    LBSOnceResultParam logParams = new LBSOnceResultParam();
                    logParams.mBizType = bizType;
                    logParams.mLocationMode = "amapapp";
                    logParams.mErrorCode = String.valueOf(aMapLocation.getErrorCode());
                    logParams.isH5 = isH5;
                    logParams.mServiceType = serviceType;
                    logParams.mReGeoCodeMode = reGeoCodeMode;
                    logParams.mReGeoCodeLevel = 0;
                    logParams.mReGeoCodeAdcode = aMapLocation.getAdCode();
                    logParams.mAMapLocation = aMapLocation;
                    if (registeredWrapper != null) {
                        logParams.mLocatingInterval = System.currentTimeMillis()
                                - registeredWrapper.startTime;
                        LocationLogger.log(logParams.initOnceLocationLog());
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:"
                                        + (System.currentTimeMillis() - registeredWrapper.startTime) + "ms");
                    } else {
                        LocationLogger.log(logParams.initOnceLocationLog());
                    }
                    // For error code 6 the SDK's location detail is also logged, to help find the
                    // cause.
                    if (aMapLocation.getErrorCode() == 6) {
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#errorcode = 6|ErrorDetail:"+aMapLocation.getLocationDetail());
                    }
                    notifyAllWrappers(false, callbackResult);
                }
            }
        }

        /**
         * Stops this wrapper's client, if it has one, and clears locating. A second call finds a
         * null client and only clears the flag again. It does not remove the wrapper from
         * onceListeners; callers do that.
         */
        public final void stopLocation() {
            locating = false;
            if (locationClient != null) {
                try {
                    locationClient.unRegisterLocationListener(this);
                    locationClient.onDestroy();
                    locationClient = null;
                } catch (Throwable error) {
                    LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#onDestroy() error:"+error);
                }
            }
        }

        /**
         * Answers this wrapper and every waiting wrapper with the same result. Other wrappers that
         * are still locating are skipped, then each answered one is stopped, removed and marked
         * removed. For example, if A is locating and B and C arrived while it ran, A's result
         * reaches A, B and C, and all three leave the map.
         */
        private void notifyAllWrappers(boolean isSuccess, LocationCallbackResult result) {
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#isSuccess:"+isSuccess+"|result:"+result);
            try {
                Iterator<Map.Entry<LBSLocationListener, OnceLocationWrapper>> iterator = onceListeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<LBSLocationListener, OnceLocationWrapper> next = iterator.next();
                    OnceLocationWrapper wrapper = next.getValue();
                    // The current wrapper is always answered, even while its own locating flag is
                    // still true.
                    if (wrapper != this && wrapper.locating) {
                        continue;
                    }
                    if (wrapper.listener == null) {
                        continue;
                    }
                    if (wrapper == this) {
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is myself");
                    } else {
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is others: "+wrapper.listener.getClass().getName());
                    }
                    // All answered listeners get the same result object.
                    if (isSuccess) {
                        LocationResultNotifier.notifySuccess(wrapper.listener, result);
                    } else {
                        LocationResultNotifier.notifyFailure(wrapper.listener, result);
                    }
                    LoggerFactory.getTraceLogger()
                            .info("LBSLocationCoreImpl", "notifyAllWrapperLoaction, end,listener=" + wrapper.listener.getClass().getName());
                    try {
                        wrapper.stopLocation();
                        if (wrapper.listener != null) {
                            LoggerFactory.getTraceLogger().warn("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#LocationManagerProxy.destroy():mListener"+wrapper.listener.getClass().getName());
                        }
                        // Removed by listener key, so later requests from that listener are no
                        // longer kept waiting behind this one.
                        onceListeners.remove(wrapper.listener);
                        // Marked after removal, so any further callback to this wrapper returns at
                        // the removed check.
                        wrapper.removed.set(true);
                        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved() hasRemoved:true");
                        logOnceListeners();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl","LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved error:"+e);
                    }
                }
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#error:"+tr);
            }
        }

        /**
         * Makes three AlipayAuthenticator.process calls, with types "wifi", "cell" and "corse".
         * Each call returns a result string and a key string, and all six are stored on a new
         * LBSLocation flagged by setIsGetAMapAPP(true). Its coordinates stay at the defaults of
         * Android's Location constructor, which are 0.
         */
        private LBSLocation fetchAppLocation(AMapLocation aMapLocation) {
            LBSLocation lbsLocation;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("type", "wifi");
                Bundle ret = AlipayAuthenticator.Instance().process(bundle);
                String wifiInfo = ret.getString("result");
                String wifiInfokey = ret.getString("key");
                bundle = new Bundle();
                bundle.putString("type", "cell");
                ret = AlipayAuthenticator.Instance().process(bundle);
                String cellInfo = ret.getString("result");
                String cellInfokey = ret.getString("key");
                bundle = new Bundle();
                bundle.putString("type", "corse");
                ret = AlipayAuthenticator.Instance().process(bundle);
                String corseInfo = ret.getString("result");
                String corseInfokey = ret.getString("key");
                // The string passed to the Location constructor is used only as its provider name;
                // latitude and longitude are not set from it.
                Location location = new Location("{'lon':0,'lat':0}");
                lbsLocation = new LBSLocation(location);
                lbsLocation.setIsGetAMapAPP(true);
                lbsLocation.setWifiLocation(wifiInfo);
                lbsLocation.setWifiLocationkey(wifiInfokey);
                lbsLocation.setCellInfo(cellInfo);
                lbsLocation.setCellInfokey(cellInfokey);
                lbsLocation.setCorseLocation(corseInfo);
                lbsLocation.setCorseLocationkey(corseInfokey);
            } catch (Exception e) {
                if ((listener != null) && (aMapLocation != null)) {
                    LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "LBSLocationProxyImpl#OnceLocationListenerWrapper#getapplocation ErrorCode:"+aMapLocation.getErrorCode());
                    listener.onLocationFailed(aMapLocation.getErrorCode());
                }
                return null;
            }
            return lbsLocation;
        }


    }

    /**
     * One continuous request. It forwards every result straight to its listener, keeps counts and
     * a position history, and logs them in stopAndReport. Its client is created in
     * requestContinuousUpdates.
     */
    public final class ContinuousLocationWrapper implements AMapLocationListener {

        /**
         * Set when the client is created; stopAndReport uses it for the elapsed time and the
         * logged start time.
         */
        private long startTime;          // 记录定位开始时间

        /**
         * Entries have the form "lat~lon~accuracy|", and a failure adds "0.0~0.0~0.0|". The list
         * is null until requestContinuousUpdates creates it as a synchronized list, because
         * success entries are added from worker threads.
         */
        private List<String> locationHistory;

        private AMapLocationClient locationClient = null;

        /**
         * Passed to setLastKnownLocation for each fix; it is false for H5 callers.
         */
        private boolean needAddress;

        private LBSLocationListener listener;
        private String bizType;
        private boolean sensorEnabled;
        /**
         * Decides whether stopAndReport logs "T" or "F"; once set it stays set.
         */
        private boolean hasSuccess;
        private long successCount;
        private long failCount;
        private long totalCount;
        /**
         * Fixes with error code 0 but 0,0 coordinates. They count toward totalCount but neither
         * toward successCount nor failCount, and are logged as mErrorAccount.
         */
        private long invalidDataCount;
        /**
         * -1 for null results and 0,0 fixes, otherwise the SDK's code. It is logged only when no
         * fix ever succeeded.
         */
        private int lastErrorCode;
        private String isH5;

        /**
         * All counters start at 0; hasSuccess and lastErrorCode keep their default values of false
         * and 0.
         */
        public ContinuousLocationWrapper(LBSLocationListener listener, String bizType,
                                         boolean sensorEnabled, String isH5) {
            this.listener = listener;
            this.bizType = bizType;
            this.sensorEnabled = sensorEnabled;
            this.isH5 = isH5;
            successCount = 0;
            failCount = 0;
            totalCount = 0;
            invalidDataCount = 0;
        }

        /**
         * Handles three cases. A null result is a failure with code -1. Error code 0 is a success
         * unless the position is 0,0, which is counted as invalid and not passed on. Any other
         * code is a failure with that code. For example, results of ok, 0,0, error 4 and ok leave
         * total 4, success 2, fail 1 and invalid 1.
         */
        @Override
        public final void onLocationChanged(AMapLocation aMapLocation) {
            LoggerFactory
                .getTraceLogger()
                .info(
                    "LBSLocationCoreImpl",
                    "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#aMapLocation:"+aMapLocation);
            if (aMapLocation == null) {
                // This call has no null check on the listener, unlike the two below.
                this.listener.onLocationFailed(-1);
                if (null != locationHistory) {
                    locationHistory.add("0.0~0.0~0.0|");
                }
                lastErrorCode = -1;
                failCount++;
                totalCount++;
            } else {
                if (aMapLocation.getErrorCode() == 0) {
                    totalCount++;
                    final LBSLocation lbsLocation = LocationUtils.convertLocation(context, aMapLocation, 0);
                    // Invalid 0,0 fixes return early, so the listener is not told and the listener
                    // log at the end is skipped.
                    if (lbsLocation != null &&
                            lbsLocation.getLatitude() == 0 && lbsLocation.getLongitude() == 0) {
                        invalidDataCount++;
                        LoggerFactory.getTraceLogger()
                                .error("LBSLocationCoreImpl", "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#success, but error data! aMapLocation:"+aMapLocation);
                        if (null != locationHistory) {
                            locationHistory.add(lbsLocation.getLatitude() + "~" + lbsLocation.getLongitude() + "~"
                                + lbsLocation.getAccuracy() + "|");
                        }
                        lastErrorCode = -1;
                        return;
                    }
                    hasSuccess = true;
                    successCount++;
                    // The success history entry is added on this worker thread after saving, so
                    // its place in the history can differ from the order in which results arrived.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (lbsLocation != null) {
                                setLastKnownLocation(lbsLocation, needAddress);
                                if (null != locationHistory) {
                                    locationHistory.add(lbsLocation.getLatitude() + "~" + lbsLocation.getLongitude() + "~"
                                            + lbsLocation.getAccuracy() + "|");
                                }
                                LoggerFactory.getTraceLogger().info(
                                        "LBSLocationCoreImpl",
                                        "LBSLocationProxyImpl#ContinuousLocation()##Latitude："
                                                + lbsLocation.getLatitude() + "|Longitude:" + lbsLocation.getLongitude()
                                                + "|Accuracy:" + lbsLocation.getAccuracy() + "|Speed:"
                                                + lbsLocation.getSpeed());
                            }
                        }
                    }, "set_lastknownlocation_process").start();
                    // Read once into a local, so the null check and the call use the same
                    // reference.
                    LBSLocationListener currentListener = this.listener;
                    if (currentListener != null) {
                        currentListener.onLocationUpdate(lbsLocation);
                        LoggerFactory.getTraceLogger().info(
                                "LBSLocationCoreImpl",
                                "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#mListener:"
                                        + this.listener.getClass().getName());
                    }
                } else {
                    failCount++;
                    totalCount++;
                    if (null != locationHistory) {
                        locationHistory.add("0.0~0.0~0.0|");
                    }
                    lastErrorCode = aMapLocation.getErrorCode();
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#ErrorCode:"+aMapLocation.getErrorCode());
                    LBSLocationListener currentListener = this.listener;
                    if (currentListener != null) {
                        currentListener.onLocationFailed(aMapLocation
                                .getErrorCode());
                    }
                }
            }
            // Reached by the null and failure paths and by valid fixes.
            logContinuousListeners();
        }

        /**
         * Runs only while a client exists. It destroys the client, tells PowerMonitor the session
         * ended with its elapsed time, and logs the counts and history. The history is cut to its
         * last 300 entries: with 450 entries, indexes 150 to 449 are joined. An empty history
         * returns before the log is written. The map entry is not removed here.
         */
        public final void stopAndReport() {
            if (locationClient != null) {
                try {
                    long endTime = System.currentTimeMillis();
                    locationClient.unRegisterLocationListener(this);
                    locationClient.onDestroy();
                    String locationListStr = null;
                    // Cleared before reporting, so a second call does nothing.
                    locationClient = null;

                    // The same call that allowed the start, with the second argument false and the
                    // elapsed time filled in.
                    PowerMonitor.allowLocation(listener, false, false, endTime - startTime, -1,
                            bizType, true, sensorEnabled, isH5, null);

                    String locationSuccess = "T";
                    String errorCode = "";
                    if (!hasSuccess) {
                        locationSuccess = "F";
                        errorCode = lastErrorCode + "";
                    }
                    StringBuilder builder = new StringBuilder();
                    if (null != locationHistory) {
                        int size = locationHistory.size();
                        if (size <= 0) {
                            // An empty history ends the report here, so neither the string nor the
                            // continuous log is produced.
                            return;
                        }
                        if (size > 300) {
                            for (int i = size - 300; i < size; i++) {
                                builder.append(locationHistory.get(i));
                            }
                        } else {
                            for (int i = 0; i < size; i++) {
                                builder.append(locationHistory.get(i));
                            }
                        }
                        // Drops the trailing "|", so "1.0~2.0~5.0|3.0~4.0~6.0|" becomes
                        // "1.0~2.0~5.0|3.0~4.0~6.0".
                        builder.deleteCharAt(builder.length() - 1);
                        locationListStr = builder.toString();
                    }
                    LBSContinueResultParam logParams = new LBSContinueResultParam();
                    logParams.mBizType = bizType;
                    logParams.mLocatingInterval = "";
                    logParams.isLocationSuccess = locationSuccess;
                    logParams.mLocationListStr = locationListStr;
                    logParams.mStartTime = startTime;
                    logParams.mEndTime = endTime;
                    logParams.mErrorCode = errorCode;
                    logParams.isH5 = isH5;
                    logParams.mTotalCount = totalCount;
                    logParams.mSucCount = successCount;
                    logParams.mFailCount = failCount;
                    logParams.mErrorAccount = invalidDataCount;
                    LocationLogger.log(logParams.initContinueLocationLog());
                } catch (Throwable error) {
                    LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", error);
                }
            }
        }
    }

    /**
     * Returns "T" when the location has a non-empty adcode or city code, and "F" for a null
     * location or when both are empty.
     */
    public static String hasReGeoCode(LBSLocation loc) {
        if (loc == null) {
            return "F";
        }
        if (!TextUtils.isEmpty(loc.getAdCode()) || !TextUtils.isEmpty(loc.getCityCode())) {
            return "T";
        }
        return "F";
    }

    /**
     * Starts one continuous high-accuracy client for a listener. It refuses a null listener or
     * context, or a listener that already has one. The wrapper is registered before the start. A
     * refused or failed start stops and reports the wrapper, then removes it.
     */
    @Deprecated
    public final void requestContinuousUpdates(Context context , boolean gpsEnable,
                                         long intervalMillis,
                                         final LBSLocationListener listener,
                                         String bizType, boolean sensorEnabled, String isH5) {

        // 防止重复监听
        if (null == listener || continuousListeners.containsKey(listener) || context == null) {
            // The rejection is only logged; the listener gets no callback.
            LoggerFactory.getTraceLogger()
            .error(
                "LBSLocationCoreImpl",
                "requestLocationUpdatesContinuous, error:listener" + listener
                    + ",continiusListenerMap.containsKey(listener)"
                    + continuousListeners.containsKey(listener)
                    + "|context" + context);
            return;
        }
        // Replaces the application context taken at construction with this caller's.
        this.context = context.getApplicationContext();
        LoggerFactory
            .getTraceLogger()
            .info(
                "LBSLocationCoreImpl",
                "requestLocationUpdatesContinuous, where class:"+ LBSLocationCoreImpl.class.getName()+",listener:"+listener.getClass().getName()+"|gpsEnable:"+gpsEnable);
        // Logs the call stack without throwing, so the log shows who started continuous updates.
        logStackTrace("requestLocationUpdatesContinuous stacktrace with no error:");
        try {
            ContinuousLocationWrapper wrapper = new ContinuousLocationWrapper(listener, bizType, sensorEnabled, isH5);
            // Registered before the start, so a second request for the same listener is refused by
            // the check above while this one runs.
            continuousListeners.put(listener, wrapper);
            try {
                long callTime = System.currentTimeMillis();
                AMapLocationClientOption mLocationOptionContinuous = null;
                if (wrapper.locationClient == null) {
                    wrapper.startTime = callTime;
                    // A synchronized list, because success entries are appended from the separate
                    // save threads.
                    wrapper.locationHistory = Collections.synchronizedList(new ArrayList<String>());
                    wrapper.locationClient = new AMapLocationClient(this.context);
                    mLocationOptionContinuous = new AMapLocationClientOption();
                    wrapper.locationClient.setLocationListener(wrapper);
                    // 默认使用Hight
                    mLocationOptionContinuous.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    // H5调用时不需要地址
                    wrapper.needAddress = !TextUtils.equals(wrapper.isH5, "T");
                    // False only when isH5 is exactly "T".
                    mLocationOptionContinuous.setNeedAddress(wrapper.needAddress);
                    mLocationOptionContinuous.setOnceLocation(false);
                    mLocationOptionContinuous.setWifiActiveScan(false);
                    mLocationOptionContinuous.setMockEnable(false);
                    if (wrapper.sensorEnabled) {
                        mLocationOptionContinuous.setSensorEnable(true);
                    } else {
                        mLocationOptionContinuous.setSensorEnable(false);
                    }
                    // An interval of 0 falls back to 2000 ms; any other value is passed to the SDK
                    // as given.
                    if (intervalMillis == 0) {
                        mLocationOptionContinuous.setInterval(2000L);
                    } else {
                        mLocationOptionContinuous.setInterval(intervalMillis);
                    }
                    wrapper.locationClient.setLocationOption(mLocationOptionContinuous);
                } else {
                    try {
                        wrapper.locationClient.unRegisterLocationListener(wrapper);
                        wrapper.locationClient.onDestroy();
                    } catch (Throwable e) {
                        // 忽略销毁异常
                    }
                }

                LoggerFactory
                    .getTraceLogger()
                    .info(
                        "LBSLocationCoreImpl",
                        "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#startLocation()#listener count:"+continuousListeners.size());
                // Asked before starting. A refusal throws, so the catch below stops and reports
                // the wrapper and drops it, so the listener may ask again.
                if (!PowerMonitor.allowLocation(wrapper.listener, true, false, -1, -1
                    , wrapper.bizType, true, wrapper.sensorEnabled, wrapper.isH5, mLocationOptionContinuous)) {
                    throw new LBSRefusedByPowerException();
                } else {
                    // Reached only after PowerMonitor allows it; results then arrive through the
                    // wrapper's onLocationChanged.
                    wrapper.locationClient.startLocation();
                }
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger()
                    .error(
                        "LBSLocationCoreImpl",
                        "requestLocationUpdatesContinuous, continue listenerWrapper.startLocation:",
                        tr);
                // 停止高德服务
                wrapper.stopAndReport();
                // Removed after stopAndReport, so the listener may request again.
                continuousListeners.remove(listener);
            }
        } catch (Throwable th) {
            // Only the message is logged; logContinuousListeners still runs below.
            LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", th.getMessage());
        }
        logContinuousListeners();
    }

    /**
     * The RuntimeException is never thrown; it only carries the caller's stack trace into the
     * warning log.
     */
    public final synchronized void logStackTrace(final String tag) {
        LoggerFactory.getTraceLogger().warn("LBSLocationCoreImpl", new RuntimeException(tag));
    }

    /**
     * Answers one single-shot request. It refreshes and checks the memory cache first, calling the
     * listener at once on a usable hit. Otherwise it starts a fix through startOnceLocationWithLBS
     * and posts checkLocationTimeOut to the main thread after timeoutMillis. Exceptions are only
     * logged, so the listener may hear nothing if one happens before the fix starts.
     */
    public static void startLocation(final LBSLocationCoreImpl impl,
                                       final LBSLocationListener listener,
                                       final boolean highAccuracy, final long cacheMillis, final long timeoutMillis,
                                       boolean isNeedAddress, final String bizType,
                                       final String reGeoCodeMode, boolean sensorEnabled, String isH5,
                                       boolean onceLatest, String serviceType, boolean needLog,
                                       boolean isFromNewInterface) {
        LoggerFactory
            .getTraceLogger()
            .info(
                "LBSLocationCoreImpl",
                "startLocation,needLog=" + needLog + ",serviceType=" + serviceType
                        + ",reGeocodeMode=" + reGeoCodeMode);
        try {
            long startTime = System.currentTimeMillis();
            boolean inCache = false;
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "getLocationFromCache,isFromNewInterface=" + isFromNewInterface);
            LBSLocation lastLocation = null;
            // The cache is consulted only when a context is known and the switch is on.
            if (impl.context == null) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "getLBSModelFromCache, context == null");
            } else if (!impl.enabled) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                        "getLBSModelFromCache, enable is false");
            } else {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                        "getLBSModelFromCache, context != null && enable is true");
                // May block this thread for up to 2 or 3 s while loadLastKnownLocation waits for
                // AMap's last location.
                impl.updateLocationCache(impl.context);
                lastLocation = impl.locationCache.memoryCache.getLocation();
            }

            // A cached location counts as fresh when its age is below cacheMillis. For example,
            // with cacheMillis 30000, a location 10000 ms old is used and one 40000 ms old is not.
            // With cacheMillis 0, only a location stamped later than now would pass.
            if (lastLocation != null
                    && System.currentTimeMillis() - lastLocation.getLocationtime() < cacheMillis) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                        "getLocationFromCache, isNeedAddress=" + isNeedAddress);
                // Without an address request, any fresh cached location answers the caller.
                if (!isNeedAddress) {
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "getLocationFromCache, isNeedAddress is false");
                    inCache = true;
                    // Flags the cached object itself as a cache result, so the flag stays on it
                    // for later readers of the cache.
                    lastLocation.setCache(true);
                    LocationCallbackResult callbackResult = new LocationCallbackResult();
                    callbackResult.location = lastLocation;

                    LocationResultNotifier.notifySuccess(listener, callbackResult);
                    LBSOnceResultParam logParams = new LBSOnceResultParam();
                    logParams.mBizType = bizType;
                    logParams.mLocatingInterval = System.currentTimeMillis() - startTime;//本次定位的耗时
                    logParams.isLocationSuccess = "T";
                    logParams.mLBSLocation = lastLocation;
                    logParams.mLocationMode = "cache";
                    logParams.mReGeoCodeSuccess = hasReGeoCode(lastLocation);//是否拿到地址信息
                    logParams.isH5 = isH5;
                    logParams.mServiceType = serviceType;
                    logParams.mReGeoCodeMode = "amapCache";
                    LocationLogger.log(logParams.initOnceLocationLog());

                } else {
                    // With an address request, the cache answers only if a remembered service-type
                    // "2" fix exists and LocationUtils.isNearly says it is close. Its address
                    // fields are then copied in; otherwise inCache stays false and a new fix is
                    // started.
                    if (impl.mLastAmapLocation != null) {
                        if (LocationUtils.isNearly(impl.mLastAmapLocation.getLatitude(),
                                lastLocation.getLatitude(), impl.mLastAmapLocation.getLongitude(),
                                lastLocation.getLongitude())) {
                            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                                    "getLocationFromCache, mLastAmapLocation != null && lat&lon is nearly");

                            /** 用上次高德定位结果补充country等地址信息 **/
                            LBSLocationCoreImpl
                                    .initLocationFromLastLocation(lastLocation,
                                            impl.mLastAmapLocation);

                            /** 回调定位成功 **/
                            LocationCallbackResult callbackResult = new LocationCallbackResult();
                            callbackResult.location = lastLocation;

                            LocationResultNotifier
                                    .notifySuccess(listener, callbackResult);
                            LBSOnceResultParam logParams = new LBSOnceResultParam();
                            logParams.mBizType = bizType;
                            /** 本次定位的耗时 **/
                            logParams.mLocatingInterval = System.currentTimeMillis()
                                    - startTime;
                            logParams.isLocationSuccess = "T";
                            logParams.mLBSLocation = lastLocation;
                            logParams.mLocationMode = "cache";
                            /** 是否拿到地址信息 **/
                            logParams.mReGeoCodeSuccess = hasReGeoCode(lastLocation);
                            logParams.isH5 = isH5;
                            logParams.mServiceType = serviceType;
                            logParams.mReGeoCodeMode = "amapCache";
                            // A missing adcode is logged as an empty string.
                            logParams.mReGeoCodeAdcode = TextUtils.isEmpty(lastLocation.getAdCode())?"":lastLocation.getAdCode();
                            LocationLogger.log(logParams.initOnceLocationLog());
                            inCache = true;
                        }
                    }
                }
            } else {
                LoggerFactory
                        .getTraceLogger()
                        .info("LBSLocationCoreImpl",
                                "getLocationFromCache, lastlocation == null || larger than interval");
            }

            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "startLocation,inCache="+inCache);
            if (!inCache) {
                impl.startOnceLocationWithLBS(listener, highAccuracy, cacheMillis,
                        timeoutMillis, isNeedAddress, bizType, reGeoCodeMode, sensorEnabled, isH5, onceLatest, serviceType, startTime,
                        isFromNewInterface);
                // The posted check looks at every pending once wrapper, not only the one just
                // started.
                impl.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLocationTimeOut(impl);
                    }
                }, timeoutMillis);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl", "startLocation, location error:"+e);
        }
    }

    /**
     * 检测是否超时。　超时则以null回调
     */
    public static void checkLocationTimeOut(LBSLocationCoreImpl impl) {
        // Fails every pending once wrapper whose age has reached its own timeout by passing null
        // to its onLocationChanged, which reports code -1. For example, startTime 1000 and
        // timeoutMillis 5000 checked at 6000 give 5000 >= 5000, so it times out. A waiting wrapper
        // that times out answers itself and the other waiting ones, but not a wrapper still
        // locating.
        long currentTime = System.currentTimeMillis();
        LoggerFactory
            .getTraceLogger()
            .info(
                "LBSLocationCoreImpl",
                "LBSLocationProxyImpl#checkLocationTimeOut()#start at:"+currentTime);
        if (!impl.onceListeners.isEmpty()) {
            // Iterating a ConcurrentHashMap key set while onLocationChanged removes entries is
            // allowed; a removed key then gives null from get and is skipped.
            Set<LBSLocationListener> listeners = impl.onceListeners.keySet();
            for (LBSLocationListener listener : listeners) {
                if (listener != null) {
                    OnceLocationWrapper wrapper = impl.onceListeners.get(listener);
                    if (wrapper != null) {
                        long checkTimeout = currentTime - wrapper.startTime;
                        long timeout = wrapper.timeoutMillis;
                        if (checkTimeout >= timeout) {
                            LoggerFactory
                                .getTraceLogger()
                                .info(
                                    "LBSLocationCoreImpl",
                                    "LBSLocationProxyImpl#checkLocationTimeOut()#listener:"+listener.getClass().getName()+"|checkLocationTimeOut:"+checkTimeout);
                            wrapper.onLocationChanged(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the count and then each listener's class name.
     */
    private synchronized void logOnceListeners() {
        LoggerFactory
            .getTraceLogger()
            .warn("LBSLocationCoreImpl",
                "logOnceLocationListeners,once listener count=" + onceListeners.size());
        logLocationUpdateListeners(onceListeners);
    }

    /**
     * Same as logOnceListeners, for the continuous map.
     */
    private synchronized void logContinuousListeners() {
        LoggerFactory
            .getTraceLogger()
            .warn(
                "LBSLocationCoreImpl",
                "logContinuousLocationListeners, continuous listener count="
                    + continuousListeners.size());
        logLocationUpdateListeners(continuousListeners);
    }

    /**
     * Writes one warning per listener with its class name; the iteration reflects the map's state
     * at that time.
     */
    private synchronized void logLocationUpdateListeners(
            Map<LBSLocationListener, ? extends AMapLocationListener> locationListeners) {
        Set<LBSLocationListener> listeners = locationListeners.keySet();
        for (LBSLocationListener listener : listeners) {
            LoggerFactory.getTraceLogger().warn(
                    "LBSLocationCoreImpl",
                    "logLocationUpdateListeners, listener=" + listener.getClass().getName());
        }
    }

    /**
     * Lifetime passed to setLastLocationLifeCycle. It defaults to 30000, is replaced by the
     * "crossapp_available_milliseconds" config when that is set, and is raised to intervalMills
     * when that is larger. For example, with no config, 60000 gives 60000 and 10000 gives 30000. A
     * value that does not parse throws before assignment, so the default stays.
     */
    public static long getCrossAppAvailableMillis(long intervalMills) {
        long result = 30 * 1000;
        try {
            String seconds = ConfigUtil.getConfig("crossapp_available_milliseconds");
            if (!TextUtils.isEmpty(seconds)) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "amap cross app available seconds Config:" + seconds);
                result = Long.parseLong(seconds);
            }
        } catch (Throwable error) {
            LoggerFactory.getTraceLogger().warn("LBSLocationCoreImpl", "amap cross app available getConfig error:" + error);
        }
        if (intervalMills > result) {
            result = intervalMills;
        }
        LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "amap cross app available reuslt seconds:" + result);
        return result;
    }

    /**
     * 开启单次LBS定位
     */
    private void startOnceLocationWithLBS(LBSLocationListener listener,
                                            boolean isEnableGps, long cacheMillis,
                                            long timeoutMillis, boolean isForceAddress, String bizType,
                                            String reGeoCodeMode, boolean sensorEnabled, String isH5, boolean onceLatest,
                                            String serviceType,long startTime, boolean isFromNewInterface) {
        // Registers the wrapper, replacing and stopping any earlier one for the same listener, and
        // starts AMap only if no other wrapper is locating. Otherwise the new wrapper waits and is
        // answered by the running one. A start failure, including a PowerMonitor refusal, fails
        // this wrapper and all waiting ones with code -1.
        LoggerFactory
                .getTraceLogger()
                .info("LBSLocationCoreImpl",
                         "startOnceLocationWithLBS, isFromNewInterface=" + isFromNewInterface);
            // isEnableGps becomes the wrapper's highAccuracy, which picks the location mode below.
            OnceLocationWrapper wrapper = new OnceLocationWrapper(listener, timeoutMillis, cacheMillis, bizType, serviceType, reGeoCodeMode, isEnableGps, sensorEnabled, isH5, onceLatest);
            wrapper.startTime = startTime;
            // put returns any earlier wrapper for the same listener. It is marked removed before
            // stopping, so its late callbacks are ignored, and stopping clears its locating flag.
            // When it was the one locating, the search below finds none and the new wrapper starts
            // a client itself.
            OnceLocationWrapper replaced = onceListeners.put(listener, wrapper);
            if (replaced != null) {
                replaced.removed.set(true);
                replaced.stopLocation();
            }
            OnceLocationWrapper targetWrapper = null;
            Set<Map.Entry<LBSLocationListener, OnceLocationWrapper>> entrySet = onceListeners.entrySet();
            Iterator<Map.Entry<LBSLocationListener, OnceLocationWrapper>> iterator = entrySet.iterator();
            AMapLocationClientOption mLocationOptionOnce = null;
            // The new wrapper is not locating yet, so only another listener's running request can
            // be found here.
            while (iterator.hasNext()) {
                Map.Entry<LBSLocationListener, OnceLocationWrapper> next = iterator.next();
                OnceLocationWrapper value = next.getValue();
                if (value.locating) {
                    targetWrapper = value;
                    break;
                }
            }
            // The new wrapper waits; it is answered when the running wrapper calls
            // notifyAllWrappers, or fails on its own timeout check.
            if (targetWrapper != null) {
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                        "startOnceLocation,there is requestLocation ING! wait for target: "+targetWrapper.listener.getClass().getName());
                return;
            }
            try {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                        "startOnceLocation,targetWrapper == null");
                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                        "OnceLocationListenerWrapper, startLocation, begin");
                // Set before the start, so requests arriving meanwhile find a locating wrapper and
                // wait.
                wrapper.locating = true;
                wrapper.needAddressOnce = isForceAddress;

                if (wrapper.locationClient == null) {
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "OnceLocationListenerWrapper, startLocation, mLocationClientOnce == null");
                    wrapper.locationClient = new AMapLocationClient(context);
                    wrapper.locationClient.setLocationListener(wrapper);
                    mLocationOptionOnce = new AMapLocationClientOption();
                    // Sets how old a last location may be when the SDK reuses it, from
                    // getCrossAppAvailableMillis with this request's cacheMillis.
                    mLocationOptionOnce.setLastLocationLifeCycle(getCrossAppAvailableMillis(wrapper.cacheMillis));
                    // High accuracy uses Hight_Accuracy mode, otherwise Battery_Saving.
                    if (wrapper.highAccuracy) {
                        mLocationOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    } else {
                        mLocationOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                    }
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                            "mLocationOptionOnce.setNeedAddress = " + isForceAddress);
                    mLocationOptionOnce.setNeedAddress(isForceAddress);
                    mLocationOptionOnce.setOnceLocation(true);
                    mLocationOptionOnce.setWifiActiveScan(false);
                    if (wrapper.onceLatest) {
                        mLocationOptionOnce.setOnceLocationLatest(true);
                    }
                    mLocationOptionOnce.setMockEnable(false);
                    mLocationOptionOnce.setInterval(2000);
                    if(wrapper.sensorEnabled){
                        mLocationOptionOnce.setSensorEnable(true);

                    }else{
                        mLocationOptionOnce.setSensorEnable(false);
                    }
                    wrapper.locationClient.setLocationOption(mLocationOptionOnce);
                } else {
                    try {
                        wrapper.locationClient.unRegisterLocationListener(wrapper);
                        wrapper.locationClient.onDestroy();
                    } catch (Throwable e) {
                        LoggerFactory
                        .getTraceLogger()
                        .error(
                            "LBSLocationCoreImpl",
                            "LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation error:"+e);
                    }
                }
                LoggerFactory
                    .getTraceLogger()
                    .info(
                        "LBSLocationCoreImpl",
                        "LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation() set overtime:"+wrapper.timeoutMillis+"|listener count:"+onceListeners.size());
                // PowerMonitor gets the timeout, cache window and options; a refusal throws and
                // lands in the catch below.
                if (PowerMonitor.allowLocation(wrapper.listener, true, true,
                    wrapper.timeoutMillis, wrapper.cacheMillis, wrapper.bizType,
                    wrapper.highAccuracy, wrapper.sensorEnabled, wrapper.isH5, mLocationOptionOnce)) {
                    wrapper.locationClient.startLocation();
                } else {
                    throw new LBSRefusedByPowerException();
                }

                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl", "OnceLocationListenerWrapper, startLocation, end");
            } catch (Throwable tr) {
                LoggerFactory
                .getTraceLogger()
                .error("LBSLocationCoreImpl",
                    "startOnceLocation,once listenerWrapper.startLocation:", tr);
                // aMapLocation stays null; the -1 failure reaches this wrapper and every waiting
                // one, which are then removed.
                LocationCallbackResult callbackResult = new LocationCallbackResult();
                callbackResult.code = -1;
                wrapper.notifyAllWrappers(false, callbackResult);
            }
    }

    /**
     * With an empty cache, it stores whatever fetchAmapLocation returns. A cached location older
     * than 20 s is replaced only by a strictly newer fetched one. For example, cache time 100000
     * at now 130000 is 30000 ms old, so it fetches; a result stamped 125000 replaces it. A null
     * fetch, including one held back by the 20 s throttle, leaves the cache as it is.
     */
    public final void updateLocationCache(Context context) {
        LBSLocation cacheLocation = locationCache.memoryCache.getLocation();

        if (cacheLocation == null) {
            LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                    "updateLocationCacheWithGDLastKnownLocation, cacheLocation is null");

            locationCache.put(fetchAmapLocation(context));
        } else {
            LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                "updateLocationCacheWithGDLastKnownLocation, cacheLocation is not null");

            /* 距离上一次位置的时间间隔 */
            boolean isLocationInterval = System.currentTimeMillis() - cacheLocation.getLocationtime() > LOCATION_CACHE_MILLIS;
            if (isLocationInterval) {

                LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                    "updateLocationCacheWithGDLastKnownLocation, > 20s");

                LBSLocation amapLocaton = fetchAmapLocation(context);
                if (amapLocaton != null
                        && amapLocaton.getLocationtime() > cacheLocation.getLocationtime()) {
                    LoggerFactory.getTraceLogger().info("LBSLocationCoreImpl",
                        "updateLocationCacheWithGDLastKnownLocation, amapLocaton is newer than cacheLocation");

                    locationCache.put(amapLocaton);
                }
            }
        }
    }

    /**
     * Copies country, province, city, district, codes, address and street from lastLocation into
     * curLocation, flags it as a cache result and clears the app flag. Coordinates are left as
     * they are, and a null argument makes it only log.
     */
    public static void initLocationFromLastLocation(LBSLocation curLocation,
                                                               LBSLocation lastLocation) {
        if (curLocation == null || lastLocation == null) {
            LoggerFactory
                .getTraceLogger()
                .info(
                    "LBSLocationCoreImpl",
                    "initLocationFromLastLocation, curLocation == null || lastLocation == null");
        } else {
            curLocation.setCache(true);
            curLocation.setCountry(lastLocation.getCountry());
            curLocation.setProvince(lastLocation.getProvince());
            curLocation.setCity(lastLocation.getCity());
            curLocation.setDistrict(lastLocation.getDistrict()); // 区
            curLocation.setCityCode(lastLocation.getCityCode()); // 城市编码
            curLocation.setAdCode(lastLocation.getAdCode()); // 地区编码
            curLocation.setAddress(lastLocation.getAddress());
            curLocation.setStreet(lastLocation.getStreet());
            curLocation.setIsGetAMapAPP(false);
        }
    }

    /**
     * location定位对象的结果
     */
    private synchronized void setLastKnownLocation(LBSLocation location, boolean needGeo) {
        // Stamps the local time, puts the location in the memory cache, writes it to preferences
        // and hands it to LocationUtils.cacheLocation. The country is saved separately only when
        // needGeo is true, the new country is non-empty and a different earlier country is stored.
        // synchronized keeps writes from parallel save threads from interleaving.
        if (context != null && location != null) {
            LoggerFactory
                .getTraceLogger()
                .error(
                    "LBSLocationCoreImpl",
                    "setLastKnownLocation, start, hasAddress=" + needGeo);
            location.setLocalTime(System.currentTimeMillis());
            locationCache.put(location);
            SharedPreferences preference = context.getSharedPreferences(
                "mobilecommon_lbs_lastknownlocation", Context.MODE_MULTI_PROCESS);
            // Read before saveToPreferences runs, so it holds the earlier value; "0" means no
            // country was stored.
            String country = preference.getString("lastKnowLocationCountry", "0");
            LocationUtils.saveToPreferences(preference, location,
                needGeo, "LBSLocationCoreImpl");
            LocationUtils.cacheLocation(context, location, "LBSLocationCoreImpl");
            LoggerFactory
                .getTraceLogger()
                .info("LBSLocationCoreImpl",
                    "coreimpl, setLastKnownLocation, country=" + location.getCountry());
            // Without reverse geocoding, the address and country checks are skipped.
            if (!needGeo) {
                LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                        "setLastKnownLocation, end");
                return;
            }
            if (TextUtils.isEmpty(location.getCountry())) {
                LoggerFactory
                    .getTraceLogger()
                    .info("LBSLocationCoreImpl", "coreimpl, setLastKnownLocation, country==null");
                return;
            }
            // A country is saved only on a change from an earlier stored one. For example, stored
            // "X" and new "Y" save "Y", while a missing stored value ("0") saves nothing here.
            if (!"0".equals(country) && !country.equals(location.getCountry())) {
                LocationUtils.saveCountry(context, location.getCountry(),
                    "LBSLocationCoreImpl");
            }
            LoggerFactory.getTraceLogger().error("LBSLocationCoreImpl",
                    "setLastKnownLocation, end");
        } else {
            LoggerFactory
                .getTraceLogger()
                .error(
                    "LBSLocationCoreImpl",
                    "setLastKnownLocation, lbslocationContext == null || location == null, location="
                        + location);
        }
    }
}
