/*
 * Runs single and continuous location requests through LBSLocationManagerProxy under Robolectric,
 * feeding fixes in through ShadowLocationManager and reading the results from a Recorder. Before
 * each test, setUp grants fine location permission, enables the network provider and drops the
 * core singleton and the memory cache through reflection. A test therefore begins with no fix held
 * in memory. Storing a fix finishes on another thread, so tests that go on to read the stored fix,
 * or that end right after a fix, first call awaitStored.
 */
package com.alipay.mobilelbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobilelbs.biz.cache.LocationCacheManager;
import com.alipay.mobilelbs.biz.impl.LBSLocationCoreImpl;
import com.amap.api.location.AMapLocation;
import com.mpaas.adapter.lbs.MPLBSAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The location jobs, asked through the framework's proxy as the ads module asks, with fixes from the platform's location service. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private Application app;
    private ShadowLocationManager locationManager;

    /**
     * Keeps updates and failures in arrival order. The tests read them right after idling the main
     * looper.
     */
    static class Recorder implements LBSLocationListener {
        final List<LBSLocation> updates = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        @Override public void onLocationUpdate(LBSLocation location) { updates.add(location); }
        @Override public void onLocationFailed(int errorCode) { failures.add(errorCode); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted here because the no-permission test revokes it to get the map SDK's error code.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        restartCore();
    }

    /** What a new process starts with: no core and an empty memory cache; the preferences stay. */
    private static void restartCore() throws Exception {
        // A static field, so the target object is null. The next proxy call then has to build a
        // fresh core.
        Field instance = LBSLocationCoreImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Only the cached location inside the existing LocationCacheManager singleton is cleared.
        // The manager itself and its preferences are kept.
        Field cached = LocationCacheManager.MemoryCache.class.getDeclaredField("location");
        cached.setAccessible(true);
        cached.set(LocationCacheManager.getInstance().memoryCache, null);
    }

    /**
     * Every fix has a 10 m accuracy. The given time sets both the wall clock time and the elapsed
     * realtime, so now + 2000 moves both ahead by 2 s.
     */
    private void fix(String provider, double lat, double lon, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10f);
        l.setTime(time);
        l.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        locationManager.simulateLocation(l);
        // Idling the main looper makes the listener callbacks run before this method returns, so
        // callers can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Recorder requestOnce(long timeoutMillis) {
        return requestOnce(timeoutMillis, false);
    }

    private Recorder requestOnce(long timeoutMillis, boolean needAddress) {
        Recorder r = new Recorder();
        // Every call uses a new Recorder, so results from earlier requests never mix in. Only the
        // timeout and needAddress change between tests.
        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(app, true, r, 30000, timeoutMillis, needAddress, "test", false, "F");
        return r;
    }

    /** The core stores each fix off the callback thread, in memory then in preferences; wait for this one. */
    private void awaitStored(double lat) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart, for about 2 s in all. It compares the stored text
        // with String.valueOf(lat), so 30.25 must be stored as "30.25". On timeout it returns
        // without failing and leaves the check to the assertions that follow.
        for (int i = 0; i < 100 && !String.valueOf(lat).equals(app.getSharedPreferences("mobilecommon_lbs_lastknownlocation",
                Context.MODE_PRIVATE).getString("lastKnowLocationLatitude", "")); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void singleRequestGetsOneFixThenTheCacheAnswers() throws Exception {
        Recorder first = requestOnce(10000);
        fix(LocationManager.GPS_PROVIDER, 30.25, 120.17, System.currentTimeMillis());
        // This second fix comes after the single request has been answered, so it must not reach
        // the first recorder.
        fix(LocationManager.GPS_PROVIDER, 31.0, 121.0, System.currentTimeMillis());
        assertEquals(1, first.updates.size());
        assertEquals(30.25, first.updates.get(0).getLatitude(), 1e-9);
        assertEquals(120.17, first.updates.get(0).getLongitude(), 1e-9);
        awaitStored(30.25);

        // No fix is simulated for this request. It is answered straight from the stored fix and is
        // flagged isCache.
        Recorder second = requestOnce(10000);
        assertEquals(1, second.updates.size());
        assertTrue(second.updates.get(0).isCache());
        assertEquals(30.25, second.updates.get(0).getLatitude(), 1e-9);
        // Neither request has a platform listener left registered.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void noFixWithinTheTimeoutFails() throws Exception {
        Recorder r = requestOnce(100);
        // The 150 ms real sleep and the 100 ms advance of the looper clock together make sure the
        // 100 ms timeout has passed on both clocks.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(r.updates.isEmpty());
        // A timeout is reported once, as -1, with no update.
        assertEquals(List.of(-1), r.failures);
    }

    @Test
    public void continuousUpdatesDeliverEachFix() throws Exception {
        Recorder r = new Recorder();
        LBSLocationManagerProxy.getInstance().requestLocationUpdates(app, true, 1000, r, "test", false, "F");
        long now = System.currentTimeMillis();
        fix(LocationManager.GPS_PROVIDER, 30.0, 120.0, now);
        // The fixes are 2 s apart and about 0.001° apart, and both are delivered.
        fix(LocationManager.GPS_PROVIDER, 30.001, 120.002, now + 2000);
        assertEquals(2, r.updates.size());
        assertEquals(30.001, r.updates.get(1).getLatitude(), 1e-9);
        assertEquals(120.002, r.updates.get(1).getLongitude(), 1e-9);
        // Waiting here lets the background store finish inside this test.
        awaitStored(30.001);
    }

    @Test
    public void lastFixSurvivesARestartOfTheCore() throws Exception {
        requestOnce(10000);
        fix(LocationManager.NETWORK_PROVIDER, 22.5, 114.05, System.currentTimeMillis());
        awaitStored(22.5);
        restartCore();
        // With no platform last-known fixes and no core or memory cache, the preferences are the
        // only source left for 22.5, 114.05.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);

        LBSLocation last = MPLBSAdapter.getLastKnownLocation();
        assertEquals(22.5, last.getLatitude(), 1e-9);
        assertEquals(114.05, last.getLongitude(), 1e-9);
    }

    @Test
    public void aZeroZeroFixIsAFailure() {
        Recorder r = requestOnce(10000);
        // A fix at exactly 0, 0 is reported as failure -1, the same code as a timeout, and never
        // as an update.
        fix(LocationManager.GPS_PROVIDER, 0, 0, System.currentTimeMillis());
        assertTrue(r.updates.isEmpty());
        assertEquals(List.of(-1), r.failures);
    }

    @Test
    public void theMapSdkErrorCodeReachesTheListener() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No fix is simulated. The denied permission alone makes the request fail with the map
        // SDK's code.
        Recorder r = requestOnce(10000);
        assertEquals(List.of(AMapLocation.ERROR_CODE_NO_PERMISSION), r.failures);
    }

    @Test
    public void aRequestMadeWhileOneRunsGetsTheSameFix() throws Exception {
        Recorder first = requestOnce(10000);
        // The second request starts while the first is still waiting, so it gets nothing yet.
        Recorder second = requestOnce(10000);
        assertTrue(second.updates.isEmpty());
        // One platform fix answers both pending requests.
        fix(LocationManager.GPS_PROVIDER, 30.25, 120.17, System.currentTimeMillis());
        assertEquals(1, first.updates.size());
        assertEquals(1, second.updates.size());
        assertEquals(120.17, second.updates.get(0).getLongitude(), 1e-9);
        awaitStored(30.25);
    }

    @Test
    public void aCachedFixAnswersAnAddressRequestOnlyNearTheLastLocatedOne() throws Exception {
        requestOnce(10000, true);
        long now = System.currentTimeMillis();
        fix(LocationManager.GPS_PROVIDER, 30.25, 120.17, now);
        awaitStored(30.25);
        // An address request right after the located fix is answered from the cache.
        assertEquals(1, requestOnce(10000, true).updates.size());

        LBSLocationManagerProxy.getInstance().requestLocationUpdates(app, true, 1000, new Recorder(), "test", false, "F");
        // The continuous request stores a fix 0.1° north, about 11 km away, without needing an
        // address.
        fix(LocationManager.GPS_PROVIDER, 30.35, 120.17, now + 2000);
        awaitStored(30.35);
        // The cached fix is now away from the last fix made for an address, so the address request
        // gets no immediate answer.
        assertTrue(requestOnce(10000, true).updates.isEmpty());
    }

    @Test
    public void theCrossAppLifeIsTheSettingButNeverBelowTheCacheTime() {
        // With no setting, an argument of 10000 gives 30000.
        assertEquals(30000, LBSLocationCoreImpl.getCrossAppAvailableMillis(10000));
        // The setting is kept as a string under crossapp_available_milliseconds. commit writes it
        // synchronously, so the next call reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_service", 0).edit()
                .putString("crossapp_available_milliseconds", "45000").commit();
        assertEquals(45000, LBSLocationCoreImpl.getCrossAppAvailableMillis(10000));
        // When the argument is above the setting, the argument wins: max(45000, 60000) gives
        // 60000.
        assertEquals(60000, LBSLocationCoreImpl.getCrossAppAvailableMillis(60000));
    }
}
