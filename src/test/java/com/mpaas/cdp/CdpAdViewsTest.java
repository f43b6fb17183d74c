/*
 * Drives the ad module end to end under Robolectric. Each test writes its ad spaces as a JSON
 * array to a temporary file named by mcdp.server.data and makes the service reload it. It then
 * opens the app's screens, waits for the expected ad view, and clicks or taps it before checking
 * what the module stored. Before each test, the module's singletons are reset and a local HTTP
 * server hands out picture files. The space and obj helpers build the JSON, serve writes it and
 * forces a refresh, barrier waits on the module's queue, and await alternates looper idling,
 * barriers and short sleeps. Screenshots are written to target/screens.
 */
package com.mpaas.cdp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.AdDBCacheSingleton;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.ui.APAnnouncementView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.ContentSizeApi;
import com.mpaas.cdp.ui.layer.NormalLayer;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.ui.APNotifyView;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.multimedia.widget.APMGifView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.nebula.adapter.api.H5Activity;
import com.mpaas.nebula.adapter.api.MPNebula;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import com.pridezo.app.StartApp;
import org.robolectric.RuntimeEnvironment;
import unnamed.WebPageConfig;
import com.mpaas.cdp.ui.splash.NormalSplash;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import org.robolectric.shadows.ShadowDialog;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import com.pridezo.app.pages.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ads on the app's screens, with the spaces served by the ad-server stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CdpAdViewsTest {
    /**
     * Holds the spaces file and the generated pictures. It is deleted after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Spaces with this androidViewId are shown by MainActivity itself, which the announcement,
     * splash and dialog tests rely on. Tests that place a space elsewhere replace it with x.Other.
     */
    private static final String MAIN = "com.pridezo.app.pages.home.MainActivity";
    /**
     * Collects every callback answer: a list, a SpaceInfo or "fail". Each request must be polled
     * exactly once, or a later poll would pick up a stale answer.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private CdpAdvertisementService service;
    private File data;
    /** The file server the ads' pictures are fetched from: a picture's id is its path, or one of the app's own (cdp/...). */
    private HttpServer files;

    @Before
    public void freshProcess() throws Exception {
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(CdpAdvertisementService.class.getName());
        // Waits for work queued by an earlier test to finish before the statics below are reset
        // under it.
        barrier();
        // Nulling these statics makes the next use rebuild the DAO, the executor and the space
        // cache, so each test starts as if in a fresh process.
        AdDaoImpl.dataHelper = null;
        AdExecutorService.instance = null;
        AdDBCacheSingleton.getInstance().cachedSpaceInfos = null;
        AdDBCacheSingleton.getInstance().lastLoadTime = 0;
        data = tmp.newFile("spaces.json");
        // The module reads its spaces from this file.
        System.setProperty("mcdp.server.data", data.getPath());
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // The request URI is used as a file path. An existing file, such as one from image(),
            // is served as is. Anything else is looked up under src/main/assets, so "cdp/x.jpg"
            // comes from the app's assets.
            File file = new File(exchange.getRequestURI().toString());
            byte[] body = Files.readAllBytes((file.isFile() ? file : new File("src/main/assets", file.getPath())).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        // This points the file service's picture downloads at this server.
        System.setProperty("xmedia.file.server", "http://127.0.0.1:" + files.getAddress().getPort());
    }

    @After
    public void stopFiles() {
        files.stop(0);
        // The property is cleared so it does not reach other tests.
        System.clearProperty("xmedia.file.server");
    }

    /**
     * Each answer adds exactly one item to answers: the list on success, or "fail".
     */
    private final CdpAdvertisementService.IAdGetSpaceInfoCallBack batch = new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
        @Override public void onSuccess(List<SpaceInfo> list) { answers.add(list); }
        @Override public void onFail(List<String> codes) { answers.add("fail"); }
    };

    private void serve(String... spaces) throws Exception {
        // For example, serve(a, b) writes "[a,b]".
        Files.write(data.toPath(), ("[" + String.join(",", spaces) + "]").getBytes(StandardCharsets.UTF_8));
        // The stored update time is reset before initialized, which the tests rely on to have the
        // new file read.
        AdMisc.setUpdateTime(0);
        service.initialized(null, batch);
        // initialized answers once through batch, and that answer is consumed here.
        assertNotNull(answers.poll(10, TimeUnit.SECONDS));
        // Lets any work that follows the refresh finish before the test goes on.
        barrier();
    }

    private void barrier() throws InterruptedException {
        // An empty query whose answer comes back through the module's queue, so when it arrives,
        // earlier queued work has had its turn.
        service.batchGetSpaceInfoByCode(new ArrayList<String>(), null, false, batch);
        assertNotNull(answers.poll(10, TimeUnit.SECONDS));
    }

    private static String space(String code, String location, String style, String objects) {
        // For example, space("TOPBAR","TOP","ANNOUNCEMENT",o) gives
        // {"spaceCode":"TOPBAR","androidViewId":MAIN,"location":"TOP","multiStyle":"ANNOUNCEMENT","spaceObjectList":[o]}.
        return "{\"spaceCode\":\"" + code + "\",\"androidViewId\":\"" + MAIN + "\",\"location\":\"" + location
                + "\",\"multiStyle\":\"" + style + "\",\"spaceObjectList\":[" + objects + "]}";
    }

    private static String obj(String id, String type, String more, String... behaviors) {
        // With no behaviors given, a single ALWAYS rule is used. Priority is always 1, and more
        // must start with a comma because it is appended after the behaviors.
        String rules = behaviors.length == 0 ? "{\"behavior\":\"ALWAYS\"}" : String.join(",", behaviors);
        return "{\"objectId\":\"" + id + "\",\"priority\":1,\"contentType\":\"" + type + "\",\"behaviors\":[" + rules + "]" + more + "}";
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    private static void screenshot(View decor, String name) throws Exception {
        // The view must already be laid out, because a zero width or height would make
        // createBitmap throw. The NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/ad-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first, parent before children. It returns the first match, which may be the root
     * itself, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Writes a solid-color JPEG to the temporary folder. The absolute path it returns is served
     * directly by the file server.
     */
    private String image(String name, int w, int h, int color) throws Exception {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Runs the module's queue, the image threads and the UI thread until the condition holds. */
    private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 100 rounds, each with a barrier and a 50 ms sleep, so it fails only after at
        // least five seconds.
        for (int i = 0; i < 100; i++) {
            // The main looper runs first, so UI work posted by the module is done before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            barrier();
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    /**
     * The barrier lets pending writes reach the cache. It returns the first behavior of the
     * matching object, or null if no object matches.
     */
    private SpaceObjectBehavior stored(String code, String objectId) throws Exception {
        barrier();
        for (SpaceObjectInfo o : AdMisc.convert(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(code)).spaceObjectList) {
            if (o.objectId.equals(objectId)) return o.behaviors.get(0);
        }
        return null;
    }

    private SpaceInfo spaceInfo(String code) throws Exception {
        // A "fail" answer makes the cast below throw, and a timeout gives null.
        service.getSpaceInfoByCode(code, null, false, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override public void onSuccess(SpaceInfo info) { answers.add(info); }
            @Override public void onFail() { answers.add("fail"); }
        });
        return (SpaceInfo) answers.poll(10, TimeUnit.SECONDS);
    }

    private static MainActivity main() {
        // setup runs create, start and resume, so the resume's ad check is started.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void topAnnouncementShowsOnMainResumeAndItsCloseIsCounted() throws Exception {
        serve(space("TOPBAR", "TOP", "ANNOUNCEMENT", obj("t1", "TEXT",
                ",\"content\":\"Spring courses are open\"", "{\"behavior\":\"CLOSE_AFTER_SHUT\"}")));
        MainActivity main = main();
        await(() -> find(main.getWindow().getDecorView(), APAnnouncementView.class) != null);
        APAnnouncementView bar = find(main.getWindow().getDecorView(), APAnnouncementView.class);
        assertEquals("TOPBAR", bar.getTag());
        // The bar must sit inside the view tagged title_bar_tag.
        assertEquals("title_bar_tag", ((View) bar.getParent()).getTag());
        assertEquals("Spring courses are open", bar.contentText.getText().toString());
        screenshot(main, "1-top");

        // Under CLOSE_AFTER_SHUT, closing hides the bar and marks the object closedByUser, so a
        // new MainActivity shows no bar.
        bar.actionIcon.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(stored("TOPBAR", "t1").closedByUser);
        MainActivity again = main();
        // The barrier and the idle let the new resume's check finish, so the null below is not
        // just too early.
        barrier();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(again.getWindow().getDecorView(), APAnnouncementView.class));
    }

    private static String layer(String code, String id, String type, String href, String more) {
        // A full-screen space with one picture object, whose LAYER_TYPE chooses the layer and
        // whose CLOSE_AFTER_CLOSE rule allows three shows.
        return space(code, "FULL", "BANNER", obj(id, "PIC", ",\"hrefUrl\":\"" + href + "\",\"actionUrl\":\"https://example.com/offer\""
                + ",\"bizExtInfo\":[{\"key\":\"LAYER_TYPE\",\"value\":\"" + type + "\"}" + more + "]",
                "{\"behavior\":\"CLOSE_AFTER_CLOSE\",\"showTimes\":3}"));
    }

    @Test
    public void popupLayersShowTheirImageOverTheScreenTapRunsTheActionCloseCloses() throws Exception {
        String pic = image("pic.jpg", 600, 400, 0xFF3F7FBF);
        // Only the normal layer gets picWidth and picHeight.
        serve(layer("L_NORMAL", "n1", "normal", pic, ",{\"key\":\"picWidth\",\"value\":\"300\"},{\"key\":\"picHeight\",\"value\":\"200\"}"),
                layer("L_BUTTON", "b1", "button", pic, ""), layer("L_SPECIAL", "s1", "special", pic, ""),
                layer("L_STANDARD", "d1", "standard", pic, ""));
        CdpAdvertisementServiceImpl impl = (CdpAdvertisementServiceImpl) service;
        String[][] kinds = {{"L_NORMAL", "n1"}, {"L_BUTTON", "b1"}, {"L_SPECIAL", "s1"}, {"L_STANDARD", "d1"}};
        // Each kind is shown on a fresh MainActivity and checked on its own.
        for (String[] kind : kinds) {
            MainActivity main = main();
            impl.showDynamicAdvertisement(main, spaceInfo(kind[0]));
            await(() -> content(main).findViewWithTag(kind[0]) != null);
            AbstractLayer layer = (AbstractLayer) content(main).findViewWithTag(kind[0]);
            assertNotNull(layer.imageView.getDrawable());
            // The button layer's button starts the action URL. The other layers are closed with
            // their close button, which must count one show.
            if (kind[0].equals("L_BUTTON")) {
                screenshot(main, "2-layer-button");
                layer.buttonText.performClick();
                Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
                assertEquals("https://example.com/offer", started.getStringExtra("url"));
            } else {
                layer.closeButton.performClick();
                assertEquals(1, stored(kind[0], kind[1]).hadShowedTimes);
            }
            // Whichever way it ends, the layer must be gone from the screen.
            assertNull(content(main).findViewWithTag(kind[0]));
        }
    }

    private static String splash(String pic, int seconds) {
        // The CLOSE_AFTER_MOMENT count is the splash's countdown, so 3 shows as "3S".
        return space("STARTPAGE", "FULL", "BANNER", obj("p1", "PIC", ",\"hrefUrl\":\"" + pic + "\",\"actionUrl\":\"https://example.com/start\""
                + ",\"bizExtInfo\":[{\"key\":\"LAYER_TYPE\",\"value\":\"normal\"}]",
                "{\"behavior\":\"CLOSE_AFTER_MOMENT\",\"showTimes\":" + seconds + "}"));
    }

    private static TextView skip(NormalSplash splash) {
        for (int i = 0; i < splash.getChildCount(); i++) {
            View child = splash.getChildAt(i);
            // The skip button is found by its countdown text, such as "3S".
            if (child instanceof TextView && ((TextView) child).getText().toString().matches("\\d+S")) return (TextView) child;
        }
        return null;
    }

    @Test
    public void startPageShowsTheSplashWithItsCountdownSkipOrTimeoutClosesIt() throws Exception {
        serve(splash(image("start.jpg", 720, 1280, 0xFFE8A33D), 3));
        MainActivity main = main();
        await(() -> content(main).findViewWithTag("STARTPAGE") instanceof NormalSplash);
        NormalSplash shown = (NormalSplash) content(main).findViewWithTag("STARTPAGE");
        assertEquals("3S", skip(shown).getText().toString());
        screenshot(main, "3-splash");
        skip(shown).performClick();
        assertTrue(main.isFinishing());
        barrier();

        // A new file name is needed because TemporaryFolder.newFile throws when the file already
        // exists.
        serve(splash(image("start2.jpg", 720, 1280, 0xFFE8A33D), 1));
        MainActivity second = main();
        await(() -> content(second).findViewWithTag("STARTPAGE") instanceof NormalSplash);
        assertFalse(second.isFinishing());
        // Both wall time and two seconds of main-looper time pass, which covers the one-second
        // countdown whichever clock it runs on.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(second.isFinishing());
    }

    @Test
    public void dialogAdShowsTitleMessageAndTwoButtons() throws Exception {
        // The dialog's title and its two button labels come from the bizExtInfo keys, and the
        // message comes from content.
        serve(space("DLG", "FULL", "BANNER", obj("g1", "DIALOG", ",\"content\":\"New term starts Monday\",\"actionUrl\":\"https://example.com/term\""
                + ",\"bizExtInfo\":[{\"key\":\"CDP_DIALOG_TITLE\",\"value\":\"Notice\"},{\"key\":\"CDP_DIALOG_ACTION_BTN_NAME\",\"value\":\"View\"}"
                + ",{\"key\":\"CDP_CANCEL_ACTION_BTN_NAME\",\"value\":\"Later\"}]", "{\"behavior\":\"CLOSE_AFTER_CLOSE\",\"showTimes\":3}")));
        MainActivity main = main();
        await(() -> ShadowDialog.getLatestDialog() instanceof AUNoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        AUNoticeDialog dialog = (AUNoticeDialog) ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        // The texts are listed in depth-first view order.
        assertEquals(Arrays.asList("Notice", "New term starts Monday", "Later", "View"), texts);
        screenshot(dialog.getWindow().getDecorView(), "4-dialog");
        // By the order above, the first Button is "Later". Clicking it dismisses the dialog and
        // counts one show.
        Button later = find(dialog.getWindow().getDecorView(), Button.class);
        later.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, stored("DLG", "g1").hadShowedTimes);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * One picture object per href, with ids o0, o1 and so on. more is inserted right after the
     * first "{" to add top-level fields such as rotationTime.
     */
    private static String pics(String style, String more, String... hrefs) {
        List<String> objects = new ArrayList<>();
        for (int i = 0; i < hrefs.length; i++) {
            objects.add(obj("o" + i, "PIC", ",\"contentHeight\":120,\"hrefUrl\":\"" + hrefs[i] + "\"", "{\"behavior\":\"CLOSE_AFTER_TIMES\",\"showTimes\":9}"));
        }
        return space("SLOT", "TOP", style, String.join(",", objects)).replaceFirst("\\{", "{" + more);
    }

    @Test
    public void adViewWithSpaceCodeShowsItsSpaceAndRefreshesWhenTheDataChanges() throws Exception {
        // The space is moved off MainActivity, so only the slot below shows it.
        serve(pics("ROTATION", "\"rotationTime\":2,", "cdp/x.jpg", "cdp/s.jpg").replace(MAIN, "x.Other"));
        MainActivity main = main();
        CdpAdvertisementView slot = new CdpAdvertisementView(main, Robolectric.buildAttributeSet()
                .addAttribute(com.mpaas.cdp.fatbundle.api.R.attr.space_code, "SLOT").build());
        content(main).addView(slot, new ViewGroup.LayoutParams(-1, -2));
        await(() -> find(slot, BannerView.class) != null && find(slot, BannerView.class).getChildCount() > 0);
        BannerView banner = find(slot, BannerView.class);
        assertEquals(2, banner.getAdapter().getCount());
        screenshot(main, "5-rotation");
        // With rotationTime 2, 2.1 seconds of looper time turn the banner to page 1, and that
        // page's show is counted too.
        assertEquals(1, stored("SLOT", "o0").hadShowedTimes);          // the first page's show
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertEquals(1, banner.getCurrentItem());
        assertEquals(1, stored("SLOT", "o1").hadShowedTimes);          // the turned-to page's show

        // Serving the same slot as LIST must rebuild it with one gif view per picture and no
        // banner.
        serve(pics("LIST", "", "cdp/x.jpg", "cdp/s.jpg").replace(MAIN, "x.Other"));
        await(() -> find(slot, BannerView.class) == null && find(slot, APMGifView.class) != null);
        assertEquals(2, count(slot, APMGifView.class));

        serve(space("SLOT", "TOP", "NOTIFY", obj("n1", "TEXT", ",\"content\":\"Homework due tonight\",\"bgColor\":\"#336699\"",
                "{\"behavior\":\"CLOSE_AFTER_SHUT\"}")).replace(MAIN, "x.Other"));
        await(() -> find(slot, APNotifyView.class) != null);
        List<String> texts = new ArrayList<>();
        collectTexts(slot, texts);
        assertTrue(texts.contains("Homework due tonight"));
        screenshot(main, "5-notify");
    }

    private static int count(View root, Class<?> type) {
        // The root itself is counted if it matches.
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), type);
        }
        return n;
    }

    /** Calls the page's JSAPI bridge as its script does; the argument the page's callback gets. */
    private String call(WebView web, String action, String params, String callbackId) throws Exception {
        ((H5Page) shadowOf(web).getJavascriptInterface("AlipayJSBridge")).call(action, params, callbackId);
        // Waits for the script window["cbId"](...). The text between the parentheses is returned,
        // so window["cb2"](null) gives "null".
        String head = "window[\"" + callbackId + "\"](";
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(head));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return script.substring(head.length(), script.length() - 1);
    }

    /** The H5 container's page that MPNebula.startApp has just asked for. */
    private static WebView startedPage() {
        // Builds the H5Activity from the last started intent. Its WebView is the first child of
        // the content view.
        H5Activity page = Robolectric.buildActivity(H5Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return (WebView) content(page).getChildAt(0);
    }

    @Test
    public void theConsentLinksPageShowsTheH5PageAdPlacedOnItsUrlWhenItFinishesLoading() throws Exception {
        String url = WebPageConfig.getInstance().forPath("/user-service").getString("url");
        serve(space("PAGEAD", "BOTTOM", "BANNER", obj("h1", "PIC", ",\"hrefUrl\":\"cdp/x.jpg\""))
                .replace(MAIN, "x.Other").replaceFirst("\\{", "{\"h5ViewId\":\"" + url + "\","));
        // The launch intent opens the start screen. Its dialog's message holds the consent links.
        StartApp.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pridezo.app"));
        barrier();                                                          // the splash's resume has read the spaces
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.pridezo.app.R.id.message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        WebView web = startedPage();
        Activity page = (Activity) web.getContext();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand, and that is what places the ad on the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        await(() -> content(page).findViewWithTag("PAGEAD") != null);
        screenshot(page, "6-h5-page");
    }

    @Test
    public void aPageScriptGetsTheSpaceInfoThroughItsBridgeNullForAnUnknownCodeAnErrorForNone() throws Exception {
        serve(space("INFO", "TOP", "BANNER", obj("i1", "PIC", ",\"hrefUrl\":\"cdp/x.jpg\"")).replace(MAIN, "x.Other"));
        MPNebula.startApp("00000001", WebPageConfig.getInstance().forPath("/user-privacy"));
        WebView web = startedPage();
        JSONObject info = JSON.parseObject(call(web, "getCdpSpaceInfo", "{\"spaceCode\":\"INFO\"}", "cb1"));
        assertEquals("i1", info.getJSONArray("spaceObjectList").getJSONObject(0).getString("objectId"));
        // An unknown code answers null, and a request with no spaceCode answers an error object.
        assertEquals("null", call(web, "getCdpSpaceInfo", "{\"spaceCode\":\"NOSUCH\"}", "cb2"));
        assertEquals("{\"error\":\"INVALID_PARAM\"}", call(web, "getCdpSpaceInfo", "{}", "cb3"));
    }

    @Test
    public void webPageJsApiAnswersSpacesRemovesTheViewAndPageFinishedReleasesAWebAd() throws Exception {
        serve(space("INFO", "TOP", "BANNER", obj("i1", "PIC", ",\"hrefUrl\":\"cdp/x.jpg\"")).replace(MAIN, "x.Other"),
                space("WEB", "TOP", "BANNER", obj("w1", "URL", ",\"content\":\"http://127.0.0.1:9/ad.html\"",
                        "{\"behavior\":\"CLOSE_AFTER_CLOSE\",\"showTimes\":3}")).replace(MAIN, "x.Other"));
        MainActivity main = main();
        MPNebula.startApp("00000001", WebPageConfig.getInstance().forPath("/user-service"));
        WebView host = startedPage();

        // spaceCodes is passed as a JSON string holding an array. The answer is keyed by space
        // code.
        JSONObject infos = JSON.parseObject(call(host, "getCdpSpaceInfos", "{\"spaceCodes\":\"[\\\"INFO\\\",\\\"WEB\\\"]\"}", "cb1"));
        assertEquals(new java.util.HashSet<>(Arrays.asList("INFO", "WEB")), infos.keySet());

        CdpAdvertisementServiceImpl impl = (CdpAdvertisementServiceImpl) service;
        impl.showDynamicAdvertisement(main, spaceInfo("WEB"));
        // The ad's page appears in h5PageMap first. Its view is added only once that page finishes
        // loading.
        await(() -> !impl.h5PageMap.isEmpty());
        assertNull(content(main).findViewWithTag("WEB"));                 // waits for its page
        H5Page adPage = impl.h5PageMap.values().iterator().next().get();
        WebView adWeb = (WebView) adPage.getContentView();
        shadowOf(adWeb).getWebViewClient().onPageFinished(adWeb, adPage.getUrl());
        await(() -> content(main).findViewWithTag("WEB") != null);

        // cdpRemoveView removes the view and counts one show. cdpFeedback with AdClose counts a
        // second.
        adPage.call("cdpRemoveView", "{\"spaceCode\":\"WEB\",\"objectId\":\"w1\"}", "cb2");
        await(() -> content(main).findViewWithTag("WEB") == null);
        assertEquals(1, stored("WEB", "w1").hadShowedTimes);
        adPage.call("cdpFeedback", "{\"spaceCode\":\"WEB\",\"objectId\":\"w1\",\"behavior\":\"AdClose\"}", "cb3");
        await(() -> stored("WEB", "w1").hadShowedTimes == 2);
    }

    @Test
    public void normalLayerFitsAWidePictureWithinBothLimits() {
        float wLimit = ContentSizeApi.API.widthLimit(), hLimit = ContentSizeApi.API.heightLimit();
        // The height is 0.9 of its limit and the width four times its limit, so the picture must
        // be scaled to fit within both limits.
        int height = (int) (hLimit * 0.9f), width = (int) (wLimit * 4);
        assertTrue(NormalLayer.limitedWidth(height, width) <= wLimit);
        assertTrue(NormalLayer.limitedHeight(height, width) <= hLimit);
        assertEquals(100, NormalLayer.limitedHeight(100, 100));                  // within the limits: kept
    }

    @Test
    public void aWebAdWhosePageFailsIsDroppedNotShown() throws Exception {
        serve(space("WEB", "TOP", "BANNER", obj("w1", "URL", ",\"content\":\"http://127.0.0.1:9/ad.html\"")).replace(MAIN, "x.Other"));
        MainActivity main = main();
        CdpAdvertisementServiceImpl impl = (CdpAdvertisementServiceImpl) service;
        impl.showDynamicAdvertisement(main, spaceInfo("WEB"));
        // The ad waits in pendingInfoMap while its page loads. A page error must empty the map and
        // show nothing.
        await(() -> !AdHelper.pendingInfoMap.isEmpty());
        H5Service h5 = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        h5.sendPageEvent("h5PageError", impl.h5PageMap.values().iterator().next().get());
        assertTrue(AdHelper.pendingInfoMap.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content(main).findViewWithTag("WEB"));
    }

    @Test
    public void aServedPictureShowsOnARotationPageAndInABanner() throws Exception {
        byte[] picture = Files.readAllBytes(new File(image("served.jpg", 400, 200, 0xFF2E8B57)).toPath());
        // A second server that answers any path with the same picture bytes, so the ad loads it by
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/served.jpg";
            // A rotationTime of 60 keeps the banner from turning during the checks. FLOAT keeps
            // MAIN, so MainActivity places it itself.
            serve(pics("ROTATION", "\"rotationTime\":60,", "cdp/x.jpg", "cdp/s.jpg", url).replace(MAIN, "x.Other"),
                    space("FLOAT", "FLOAT_TOP", "BANNER", obj("f1", "PIC", ",\"contentHeight\":120,\"hrefUrl\":\"" + url + "\"")));
            MainActivity main = main();
            CdpAdvertisementView slot = slot(main, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            await(() -> find(slot, BannerView.class) != null && content(main).findViewWithTag("FLOAT") != null);
            BannerView rotation = find(slot, BannerView.class);
            assertEquals(3, rotation.getAdapter().getCount());
            // The banner jumps to the served picture's page without animation. Its image view is
            // found by its position tag, 2.
            rotation.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(((ImageView) rotation.findViewWithTag(2)).getDrawable());
            assertNotNull(find(content(main).findViewWithTag("FLOAT"), ImageView.class).getDrawable());
            screenshot(main, "6-served");
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    /** A slot for the space SLOT, added to the screen's content. */
    private static CdpAdvertisementView slot(Activity activity, ViewGroup.LayoutParams params) {
        // Built like a layout would build it, with the space_code attribute set to SLOT.
        CdpAdvertisementView slot = new CdpAdvertisementView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.mpaas.cdp.fatbundle.api.R.attr.space_code, "SLOT").build());
        content(activity).addView(slot, params);
        return slot;
    }

    private static String notice(String text) {
        // A single-text NOTIFY space for SLOT that MainActivity does not place itself.
        return space("SLOT", "TOP", "NOTIFY", obj("n1", "TEXT", ",\"content\":\"" + text + "\"")).replace(MAIN, "x.Other");
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    @Test
    public void webPageUpdateViewAsksTheServerAgainAndTheSlotShowsTheNewText() throws Exception {
        serve(notice("Homework due tonight"));
        MainActivity main = main();
        CdpAdvertisementView slot = slot(main, new ViewGroup.LayoutParams(-1, -2));
        await(() -> texts(slot).contains("Homework due tonight"));
        // The file is rewritten without serve, so only cdpUpdateView can make the slot fetch the
        // new text.
        Files.write(data.toPath(), ("[" + notice("Homework moved to Friday") + "]").getBytes(StandardCharsets.UTF_8));
        MPNebula.startApp("00000001", WebPageConfig.getInstance().forPath("/user-service"));
        ((H5Page) shadowOf(startedPage()).getJavascriptInterface("AlipayJSBridge")).call("cdpUpdateView", "{\"spaceCode\":\"SLOT\"}", "cb1");
        await(() -> texts(slot).contains("Homework moved to Friday"));
    }

    @Test
    public void aTappedSplashStartsItsActionsPage() throws Exception {
        // Tapping the splash must start its action URL and finish the screen.
        serve(splash(image("start.jpg", 720, 1280, 0xFFE8A33D), 3));
        MainActivity main = main();
        await(() -> content(main).findViewWithTag("STARTPAGE") instanceof NormalSplash);
        content(main).findViewWithTag("STARTPAGE").performClick();
        assertEquals("https://example.com/start", shadowOf(main.getApplication()).getNextStartedActivity().getStringExtra("url"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTextAdWithAMalformedColorShowsOnTheDefaultOne() throws Exception {
        // The background color "#12" cannot be used, but the text must still show.
        serve(space("TEXTAD", "TOP", "BANNER", obj("x1", "TEXT", ",\"content\":\"Spring courses are open\",\"colors\":[{\"key\":\"bgColor\",\"value\":\"#12\"}]")));
        MainActivity main = main();
        await(() -> texts(main.getWindow().getDecorView()).contains("Spring courses are open"));
    }

    /** A finger's tap on the middle of the view, as its parent gets it. */
    private static void tap(View view) {
        // Coordinates are in the parent's space: the view's left and top plus half its size.
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // The idle lets the click handlers posted by the touch run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightEdgeOfABarWithoutACloseOpensTheActionInsteadOfClosing() throws Exception {
        String jump = ",\"actionUrl\":\"https://example.com/offer\"";
        serve(space("TOPBAR", "TOP", "ANNOUNCEMENT", obj("t1", "TEXT", ",\"content\":\"Spring courses\"" + jump, "{\"behavior\":\"CLOSE_AFTER_SHUT\"}")),
                space("NTF", "FLOAT_TOP", "NOTIFY", obj("n1", "TEXT", ",\"content\":\"Homework due\"" + jump)));
        MainActivity main = main();
        await(() -> find(main.getWindow().getDecorView(), APAnnouncementView.class) != null && content(main).findViewWithTag("NTF") != null);
        APAnnouncementView bar = find(main.getWindow().getDecorView(), APAnnouncementView.class);
        // Restyled to show the jump arrow with no close, so its right edge opens the action.
        bar.setAnnouncementType(APAnnouncementView.STYLE_JUMP_ENABLE, 0, 0);     // restyled: the arrow, no close
        shadowOf(Looper.getMainLooper()).idle();
        APNotifyView notify = (APNotifyView) content(main).findViewWithTag("NTF");
        // The bar's edge is its action icon, and the notice's edge is the parent of its close
        // button. Each tap must open the action and leave the view showing.
        for (View edge : new View[]{bar.actionIcon, (View) notify.closeButton.getParent()}) {
            tap(edge);
            assertEquals("https://example.com/offer", shadowOf(main.getApplication()).getNextStartedActivity().getStringExtra("url"));
            assertEquals(View.VISIBLE, ((View) edge.getParent()).getVisibility());
        }
    }

    @Test
    public void lottiePopupsAndStartPageShowNothingAndTheScreenRunsOn() throws Exception {
        for (String type : new String[]{"normal", "button", "special", "standard", "splash"}) {
            // LOTTIE replaces PIC for each popup kind and for the splash. None of them may show
            // anything or finish the screen.
            serve((type.equals("splash") ? splash("cdp/x.jpg", 3) : layer("L", "l1", type, "cdp/x.jpg", "")).replace("\"PIC\"", "\"LOTTIE\""));
            MainActivity main = main();
            barrier();                                                      // the resume's check has run
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(main.isFinishing());
            // Only the screen's own view is in the content.
            assertEquals(1, content(main).getChildCount());                 // the screen alone
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)             // a sandbox of its own: a process reads the mode once
    public void popupSizeLimitsStayInPixelsWhenTheManifestSetsPxMode() throws Exception {
        // The manifest meta-data sets the size mode to px for this sandbox's package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.pridezo.app")
                .applicationInfo.metaData.putString("com.mpaas.cdp.space.dpmode", "px");
        // In px mode, the height limit equals the API's height with no scaling.
        assertEquals(ContentSizeApi.API.height(), (int) ContentSizeApi.API.heightLimit());
    }
}
