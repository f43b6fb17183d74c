/*
 * Tests the ad service that app start registers, driving it only through its public calls and
 * reading the spaces it gets from a JSON file whose path is set in the "mcdp.server.data" system
 * property. Before each test, static caches, executors and location state are reset so every test
 * starts from an empty store. Callbacks run off the test thread and push their results into one
 * blocking queue, which the test thread drains in order. An empty batch request, queued behind
 * earlier work, is used to wait until that work is done before asserting on the database, caches
 * or logs.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.impl.LBSLocationCoreImpl;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelperWrapper;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.nebula.adapter.api.H5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ad data jobs, through the service the app's start registers, against the ad-server stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class CdpAdvertisementServiceTest {
    /**
     * TemporaryFolder gives each test its own directory, so one test's data file never feeds
     * another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Successful callbacks add a SpaceInfo or a list, and failed callbacks add the string "fail".
     * The queue is thread-safe because the callbacks run on the module's worker threads.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private CdpAdvertisementService service;
    private File data;
    /**
     * Taken once per test instance, so the gmtStart and gmtEnd windows built from it are relative
     * to the start of the test.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void freshProcess() throws Exception {
        // the app's start synced already (AdvertisementPipeTask): let that sync end, then count it as old
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CdpAdvertisementService.class.getName());
        // Waits for the launch sync before resetting the statics, so a late launch sync cannot
        // write into the freshly cleared state.
        barrier();
        // With the last update time at zero, the next initialized call runs a full sync, which job
        // 1 relies on.
        AdMisc.setUpdateTime(0);
        // Clears the DAO helper and executor so they are built again for this test.
        AdDaoImpl.dataHelper = null;
        AdExecutorService.instance = null;
        // needRetry starts false so the failed-sync test can poll for it to turn true.
        AdExecutorService.initSuccess.set(true);
        AdExecutorService.retryCount = 1;
        AdExecutorService.needRetry = false;
        AdDBCacheSingleton cache = AdDBCacheSingleton.getInstance();
        // With nothing cached and both timestamps zero, the in-memory cache reloads from the store
        // instead of answering with spaces from an earlier test.
        cache.cachedSpaceInfos = null;
        cache.lastLoadTime = 0;
        cache.dbModifyTime = 0;
        // Starts with no known location info, so the location test begins without an ad code.
        SpaceLocalRuleHelperWrapper.mCurrentLBSInfo = null;
        // Reflection nulls the private static instance, so a new location core is created on next
        // use.
        Field locationCore = LBSLocationCoreImpl.class.getDeclaredField("instance");
        locationCore.setAccessible(true);
        // The null target is ignored for a static field, so this sets the class-wide value.
        locationCore.set(null, null);
        // User u1 is the default; job 5 switches to u2 to show that counters are kept per user.
        LoggerFactory.getLogContext().setUserId("u1");
        data = tmp.newFile("spaces.json");
        System.setProperty("mcdp.server.data", data.getPath());
    }

    // ---- the server's data file ----

    private void serve(String... spaces) throws Exception {
        // Wraps the given space objects in one JSON array. For example, serve(a, b) writes
        // "[a,b]", and serve() writes "[]".
        Files.write(data.toPath(), ("[" + String.join(",", spaces) + "]").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The max argument becomes displayMaxCount. Tests pass 0 where every eligible object should
     * come back, and 3 where the list must be cut.
     */
    private static String space(String code, int max, String rules, String... objects) {
        return "{\"spaceCode\":\"" + code + "\",\"location\":\"TOP\",\"multiStyle\":\"LIST\",\"displayMaxCount\":" + max
                + ",\"localRuleList\":[" + rules + "],\"spaceObjectList\":[" + String.join(",", objects) + "]}";
    }

    /**
     * The more argument is appended raw after behaviors, so it must begin with a comma, or be
     * empty to add no field.
     */
    private static String obj(String id, int priority, String behaviors, String more) {
        return "{\"objectId\":\"" + id + "\",\"priority\":" + priority + ",\"contentType\":\"PIC\",\"behaviors\":["
                + behaviors + "]" + more + "}";
    }

    /**
     * Used for objects that no show or close counter should hide.
     */
    private static final String ALWAYS = "{\"behavior\":\"ALWAYS\"}";

    // ---- callers' callbacks ----

    private CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack single() {
        return new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override public void onSuccess(SpaceInfo spaceInfo) { answers.add(spaceInfo); }
            @Override public void onFail() { answers.add("fail"); }
        };
    }

    /**
     * onFail ignores the failed codes and records only "fail".
     */
    private CdpAdvertisementService.IAdGetSpaceInfoCallBack batch() {
        return new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
            @Override public void onSuccess(List<SpaceInfo> list) { answers.add(list); }
            @Override public void onFail(List<String> codes) { answers.add("fail"); }
        };
    }

    private Object answer() throws InterruptedException {
        // Waits up to ten seconds, so a callback that never comes fails the test with "no answer"
        // instead of hanging it.
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return answer;
    }

    private SpaceInfo get(String code) throws InterruptedException {
        service.getSpaceInfoByCode(code, new HashMap<String, String>(), false, single());
        Object answer = answer();
        // Turns a "fail" answer into null, so assertNull(get(code)) checks that a query failed.
        return answer instanceof SpaceInfo ? (SpaceInfo) answer : null;
    }

    private void init() throws InterruptedException {
        service.initialized(null, batch());
        // Consumes the sync's answer. The barrier then lets the work queued after it, such as
        // storing the spaces, finish.
        answer();
        barrier();
    }

    /** Waits for the module's queue: a request queued now answers after the work queued before it. */
    private void barrier() throws InterruptedException {
        // The empty code list asks for nothing; its answer is used only as an ordering marker and
        // is then discarded.
        service.batchGetSpaceInfoByCode(new ArrayList<String>(), null, false, batch());
        answer();
    }

    private static List<String> ids(SpaceInfo space) {
        List<String> ids = new ArrayList<>();
        // Keeps the answered order, so assertions check both which objects survived and how they
        // were sorted.
        for (SpaceObjectInfo o : space.spaceObjectList) ids.add(o.objectId);
        return ids;
    }

    // ---- job 1 ----

    @Test
    public void initializedSyncsAllSpacesOnceWithinFiveMinutes() throws Exception {
        serve(space("A", 0, "", obj("a1", 1, ALWAYS, "")), space("B", 0, "", obj("b1", 1, ALWAYS, "")));
        final List<Object> changes = new ArrayList<>();
        ((CdpAdvertisementServiceImpl) service).registerAdvertisementViewCallBack("A+Page", changes::add);

        service.initialized(null, batch());
        // The answer lists both synced spaces.
        assertEquals(2, ((List<?>) answer()).size());
        barrier();
        // The sync created the mpaas_cdp.db SQLite file in the app's database directory.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("mpaas_cdp.db").exists());
        assertNotNull(AdDBCacheSingleton.getInstance().getSpaceInfoByCode("B"));
        // Exactly one change notice reached A's view after the sync.
        assertEquals(1, changes.size());

        serve(space("C", 0, "", obj("c1", 1, ALWAYS, "")));
        service.initialized(null, batch());
        barrier();
        // The second initialized call gave no callback: the barrier removed only its own answer
        // and left the queue empty.
        assertEquals(0, answers.size());
        assertNull(AdDBCacheSingleton.getInstance().getSpaceInfoByCode("C"));
    }

    @Test
    public void failedSyncFailsQueriesAndRetriesOnce() throws Exception {
        // Invalid JSON makes the first sync fail.
        Files.write(data.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        service.initialized(null, batch());
        // Polls for up to 100 × 50 ms = 5 s until the executor flags a retry. Valid data is served
        // only after that, so the first sync surely failed.
        for (int i = 0; i < 100 && !AdExecutorService.needRetry; i++) Thread.sleep(50);
        serve(space("A", 0, "", obj("a1", 1, ALWAYS, "")));
        assertNull(get("A"));                              // no sync yet: the query fails and queues a new sync
        // Polls for up to five seconds until the retried sync has stored A.
        for (int i = 0; i < 100 && AdDBCacheSingleton.getInstance().getSpaceInfoByCode("A") == null; i++) Thread.sleep(50);
        assertEquals(Arrays.asList("a1"), ids(get("A")));  // answered from the store the retried sync filled
    }

    // ---- job 2 ----

    @Test
    public void knownSpaceFromStoreUnknownFromServerEmptyAnswerFails() throws Exception {
        serve(space("A", 0, "", obj("a1", 1, ALWAYS, "")));
        init();
        // The data is replaced, so A now exists only in the store and B only in the data file.
        serve(space("B", 0, "", obj("b1", 1, ALWAYS, ""), obj("b2", 1, ALWAYS, ",\"hrefUrl\":\"http://127.0.0.1:9/gone.jpg\"")));
        assertEquals(Arrays.asList("a1"), ids(get("A")));             // not on the server any more: from the store
        assertEquals(Arrays.asList("b1"), ids(get("B")));             // from the server, then stored; b2's picture cannot be fetched
        assertNotNull(AdDBCacheSingleton.getInstance().getSpaceInfoByCode("B"));
        // X is neither stored nor served, so the single query fails.
        assertNull(get("X"));                                         // the server has no such space

        service.batchGetSpaceInfoByCode(Arrays.asList("A", "X"), new HashMap<String, String>(), false, batch());
        // The batch still succeeds, with only A in it; X's absence does not fail the whole batch.
        assertEquals(1, ((List<?>) answer()).size());                 // stored ones still answer
    }

    // ---- job 3 ----

    @Test
    public void showRulesDropObjectsThenSortAndCut() throws Exception {
        // A window from one hour before now to one hour after keeps "low" in time. "expired" ended
        // an hour ago.
        String window = ",\"gmtStart\":" + (now - 3600_000) + ",\"gmtEnd\":" + (now + 3600_000);
        // Calendar.MONTH is zero-based, so MONTH+2 is next month in 1-based form, wrapping 13 to
        // 1. For example, December gives 11+2 = 13 > 12, so 1. That crontab never matches the
        // current month.
        int otherMonth = Calendar.getInstance().get(Calendar.MONTH) + 2 > 12 ? 1 : Calendar.getInstance().get(Calendar.MONTH) + 2;
        // Traced: expired, newerApp, olderApp, crontab, shownOut (2 of 2) and closed drop out. low
        // 1, inRange 4, minOnly 3 and top 5 (1 of 2 shown) remain. Sorted by priority descending,
        // then cut to displayMaxCount 3, "low" is dropped.
        serve(space("S", 3, "",
                obj("low", 1, ALWAYS, window),
                obj("expired", 9, ALWAYS, ",\"gmtStart\":" + (now - 7200_000) + ",\"gmtEnd\":" + (now - 3600_000)),
                obj("newerApp", 9, ALWAYS, ",\"clientMinVersion\":\"1.1.0\",\"clientMaxVersion\":\"2.0.0\""),
                obj("olderApp", 9, ALWAYS, ",\"clientMinVersion\":\"0.1.0\",\"clientMaxVersion\":\"0.9.9\""),
                obj("inRange", 4, ALWAYS, ",\"clientMinVersion\":\"1.0.0\",\"clientMaxVersion\":\"1.0.0\""),
                obj("minOnly", 3, ALWAYS, ",\"clientMinVersion\":\"0.9.0\""),
                obj("crontab", 9, ALWAYS, ",\"crontabList\":[\"*@*@*@" + otherMonth + "@*\"]"),
                obj("shownOut", 9, "{\"behavior\":\"CLOSE_AFTER_TIMES\",\"showTimes\":2,\"hadShowedTimes\":2}", ""),
                obj("closed", 9, "{\"behavior\":\"CLOSE_AFTER_SHUT\",\"closedByUser\":true}", ""),
                obj("top", 5, "{\"behavior\":\"CLOSE_AFTER_TIMES\",\"showTimes\":2,\"hadShowedTimes\":1}", ",\"crontabList\":[\"*@*@*@*@*\"]")),
                space("D", 0, "", obj("default2", -2, ALWAYS, ""), obj("default1", -1, ALWAYS, "")));
        init();
        assertEquals(Arrays.asList("top", "inRange", "minOnly"), ids(get("S")));
        // Sorted by priority descending, -1 comes before -2. The max of 0 cuts nothing.
        assertEquals(Arrays.asList("default1", "default2"), ids(get("D"))); // no other ad: the defaults stay
    }

    @Test
    public void feedbackReportsTheObjectAndItsRotationPlace() throws Exception {
        // The replace is case-sensitive, so only the multiStyle value changes; the "List" in the
        // field names stays.
        serve(space("R", 0, "", obj("r1", 2, ALWAYS, ""), obj("r2", 1, ALWAYS, "")).replace("LIST", "ROTATION"));
        init();
        // Clearing the log first means only logs from this feedback are searched.
        ShadowLog.clear();
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", "R", "r2");
        barrier();
        // r2 sorts after r1 (priority 1 < 2), so its zero-based rotation place, param2, is 1.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("param1=r2, param2=1, param3=R")));
    }

    // ---- job 4 ----

    @Test
    public void executeActionOpensWebContainerOrApp() {
        Application app = RuntimeEnvironment.getApplication();
        SpaceInfo space = new SpaceInfo();
        SpaceObjectInfo obj = new SpaceObjectInfo();

        // A plain https link opens H5Activity with the link as the "url" extra and returns 1.
        assertEquals(1, AdMisc.executeAction(space, obj, "https://127.0.0.1/page"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page", web.getStringExtra("url"));

        // With h5app=false, the appId becomes the intent action and the page parameter becomes an
        // extra.
        assertEquals(1, AdMisc.executeAction(space, obj, "app://platformapi/startapp?appId=2021&h5app=false&page=p1"));
        Intent native_ = shadowOf(app).getNextStartedActivity();
        assertEquals("2021", native_.getAction());
        assertEquals("p1", native_.getStringExtra("page"));

        assertEquals(1, AdMisc.executeAction(space, obj, "app://platformapi/startapp?appId=2022&h5app=true&url=https%3A%2F%2F127.0.0.1%2Fh5"));
        assertEquals("https://127.0.0.1/h5", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        assertEquals(-1, AdMisc.executeAction(space, obj, ""));
        assertEquals(-1, AdMisc.executeAction(space, obj, "app://platformapi/startapp?h5app=false"));
        // Neither failing call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- job 5 ----

    @Test
    public void behaviourCountersPersistPerUser() throws Exception {
        // f1 may show 3 times in all, f2 once a day, and f3 carries IGNORE_FATIGUE_RULE in
        // bizExtInfo.
        serve(space("F", 0, "", obj("f1", 1, "{\"behavior\":\"CLOSE_AFTER_TIMES\",\"showTimes\":3}", ""),
                obj("f2", 0, "{\"behavior\":\"CLOSE_EVERYDAY_TIMES\",\"showTimes\":1}", ""),
                obj("f3", 0, ALWAYS, ",\"bizExtInfo\":[{\"key\":\"IGNORE_FATIGUE_RULE\",\"value\":\"true\"}]")));
        init();
        SpaceInfo shown = get("F");
        assertEquals(Arrays.asList("f1", "f2", "f3"), ids(shown));
        for (SpaceObjectInfo o : shown.spaceObjectList) { // the view counts what it showed
            // Each object is marked as shown 3 times as of now. That uses up f1's 3 and f2's daily
            // 1.
            o.behaviors.get(0).hadShowedTimes = 3;
            o.behaviors.get(0).behaviorUpdateTime = now;
            BehaviorRuleMgr.getInstance().cacheBehaviorRule("F", o);
        }
        assertEquals(Arrays.asList("f3"), ids(get("F"))); // it ignores the fatigue rule, once

        // Counters cached for u1 do not apply to u2, who sees every object.
        LoggerFactory.getLogContext().setUserId("u2");
        assertEquals(Arrays.asList("f1", "f2", "f3"), ids(get("F")));
        LoggerFactory.getLogContext().setUserId("u1");
        // Back as u1, the cached counters still hide f1 and f2.
        assertEquals(Arrays.asList("f3"), ids(get("F")));
    }

    // ---- job 6 ----

    @Test
    public void locationRuledSpaceAsksLocationForAdCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission and an enabled network provider let the location request reach
        // the shadow manager, which counts it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The space's single local rule is of type LBS.
        serve(space("L", 0, "{\"ruleType\":\"LBS\"}", obj("l1", 1, ALWAYS, "")));
        init();

        assertEquals(Arrays.asList("l1"), ids(get("L")));  // no ad code known yet: the store answers
        assertEquals(1, locationManager.getLocationRequests(LocationManager.NETWORK_PROVIDER).size()); // ...after asking location

        serve(space("L", 0, "{\"ruleType\":\"LBS\"}", obj("l2", 1, ALWAYS, "")));
        HashMap<String, String> extInfo = new HashMap<>();
        extInfo.put("adCode", "330100");
        service.getSpaceInfoByCode("L", extInfo, false, single());
        assertEquals(Arrays.asList("l2"), ids((SpaceInfo) answer()));  // a new ad code: asked of the server
        // The ad code from extInfo is now cached for space L.
        assertEquals("330100", SpaceLocalRuleHelper.getAdCodeCache("L"));

        serve(space("L", 0, "{\"ruleType\":\"LBS\"}", obj("l3", 1, ALWAYS, "")));
        service.getSpaceInfoByCode("L", extInfo, false, single());
        // The data changed to l3, but the unchanged ad code means the server is not asked again.
        assertEquals(Arrays.asList("l2"), ids((SpaceInfo) answer()));  // same ad code: the store answers
    }
}
