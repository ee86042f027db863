package com.wellebex.winner.browser;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.imagechooser.ImageChooserActivity;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.quote.stockdetail.StockDetailActivity;
import com.wellebex.winner.splash.SplashActivity;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.QrImageDialog;
import com.wellebex.winner.views.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The H5 containers as the router opens them, and the page's action.forward(json) bridge called as
 * the page would call it (Robolectric runs no script). No server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HtmlActivityTest {

    /** The screen a page id opens from a running activity. */
    public static Intent route(String pageId, Intent extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        return started;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T show(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static WebView web(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    static String lastUrl(Activity a) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    static JsFunction bridge(Activity a) {
        return (JsFunction) shadowOf(web(a)).getJavascriptInterface("action");
    }

    /** A plain H5 page with the base bridge handler. */
    private static HtmlActivity page() {
        return show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("key_url", "http://127.0.0.1/page.html"));
    }

    private static Intent next(Activity a) {
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    /** "1-90" through a channel http link: the web container loads it, _share_=1 turns the share button on. */
    @Test
    public void channelLinkOpensWebContainerWithShare() {
        Intent extras = new Intent().putExtra("home_channel_evt", "http://127.0.0.1/a.html?_share_=1");
        Intent started = route("home_channel_forward", extras);
        assertEquals(HtmlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-90", started.getStringExtra("activity_id"));
        HtmlActivity html = show(started);
        assertTrue(lastUrl(html), lastUrl(html).startsWith("http://127.0.0.1/a.html?_share_=1"));
        html.findViewById(com.wellebex.gmubase.R.id.share_button).performClick();
        assertEquals("javascript:share()", lastUrl(html));
    }

    /** "1-18-1-*": each new-info page builds its own page of the news site. */
    @Test
    public void newInfoPagesBuildTheirUrls() {
        String[][] pages = {{"1-18-1-1", "/news/importantNews.html?header=0&userId="},
                {"1-18-1-2", "/news/recommend.html?header=0"}, {"1-18-1-3", "/news/live.html?header=0"},
                {"1-18-1-4", "/subject/win.html?header=0"}, {"1-18-1-5", "/subject/news.html?header=0"},
                {"1-18-1-5-1", "/subject/newsOfSubject.html?id=9&"}};
        for (String[] p : pages) {
            Intent started = route(p[0], new Intent().putExtra("id", "9"));
            assertEquals(HtmlActivity.class.getName(), started.getComponent().getClassName());
            String url = started.getStringExtra("key_url");
            assertTrue(p[0] + " " + url, url.startsWith("http") && url.contains(p[1]));
        }
        Intent detail = route("1-18-1-1-1", new Intent().putExtra("id", "7").putExtra("type", "2").putExtra("columnId", "3"));
        assertTrue(detail.getStringExtra("key_url").contains("/news/detail.html?id=7&type=2&columnId=3&"));
        HtmlActivity html = show(detail);
        assertTrue(lastUrl(html).contains("/news/detail.html?id=7"));
    }

    /** JS types 1, 2, 3, 15, 22, 24, 26: the page opens app pages, URLs and the system browser. */
    @Test
    public void bridgeOpensPagesAndUrls() {
        HtmlActivity html = page();
        JsFunction js = bridge(html);

        js.forward("{\"type\":\"2\",\"url\":\"http://127.0.0.1/operation_web/view/1\"}");
        Intent i = next(html);
        assertEquals(HtmlActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://127.0.0.1/operation_web/view/1", i.getStringExtra("key_url"));
        assertTrue(i.getBooleanExtra("share_flag", false));

        js.forward("{\"type\":\"3\",\"url\":\"http://127.0.0.1/ext\"}");
        i = next(html);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1/ext", i.getDataString());

        js.forward("{\"type\":\"15\",\"url\":\"http://127.0.0.1/c.html\"}");
        i = next(html);
        assertEquals(CommunityHtmlActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://127.0.0.1/c.html", i.getStringExtra("key_url"));

        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o42");
        js.forward("{\"type\":\"22\",\"subtype\":\"1\",\"url\":\"http://127.0.0.1/act.html\"}");
        i = next(html);
        assertEquals("1-18-5", i.getStringExtra("activity_id"));
        assertTrue(i.getStringExtra("key_url"), i.getStringExtra("key_url").startsWith("http://127.0.0.1/act.html?userId=o42"));

        js.forward("{\"type\":\"24\",\"url\":\"/policy/policyDetail.do?id=55\"}");
        i = next(html);
        assertEquals("1-89-1", i.getStringExtra("activity_id"));
        String policy = lastUrl(show(i));
        assertTrue(policy, policy.contains("/site_stock_choice/policy/policyDetail.do?id=55&hsOpenid=o42"));

        js.forward("{\"type\":\"26\",\"subtype\":\"0\"}");
        i = next(html);
        assertEquals("1-89", i.getStringExtra("activity_id"));
        assertEquals(com.wellebex.winner.stockchoice.StockChoiceHomeActivity.class.getName(), i.getComponent().getClassName());
    }

    /** With a session the page's own site gets the open-id cookie; a page of another site gets none. */
    @Test
    public void sessionCookiesGoOnlyToTheConfiguredSites() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o7");
        page();
        show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("key_url", "http://news.example.org/a.html"));
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        assertTrue(cookies.getCookie("http://127.0.0.1/page.html"), cookies.getCookie("http://127.0.0.1/page.html").contains("hs_openid=o7"));
        assertNull(cookies.getCookie("http://news.example.org/a.html"));
    }

    /** JS type 1: the web id of the maidan page "1-80" becomes the trade home "1-21-4" (login first). */
    @Test
    public void bridgeMapsWebPageIds() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"1\",\"page\":\"1-80\"}");
        Intent i = next(html);
        assertEquals(com.wellebex.winner.user.UserLoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1-21-4", i.getStringExtra("next_activity_id"));
        assertEquals(1, i.getIntExtra("tradehomeindex", 0));
    }

    /** Cmd 29 adds and removes push tags; without a tag the page is not answered. */
    @Test
    public void pushTagsFromThePage() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"29\",\"subtype\":\"push_add\",\"push_tag\":\"t29\"}");
        assertTrue(com.wellebex.winner.message.PushTagManager.hasTag("t29"));
        bridge(html).forward("{\"type\":\"29\",\"subtype\":\"push_remove\",\"push_tag\":\"t29\"}");
        assertFalse(com.wellebex.winner.message.PushTagManager.hasTag("t29"));
    }

    /** Stock-picking pages ("1-89*"): the right button is always share, a favourite follows its showtype. */
    @Test
    public void stockPickingPagesUseShareAndFavourite() {
        HtmlActivity html = show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("key_url", "http://127.0.0.1/policy.html").putExtra("activity_id", "1-89-1"));
        bridge(html).forward("{\"type\":\"21\",\"right\":{\"name\":\"s\"},\"right1\":{\"showtype\":\"1\"}}");
        ShadowLooper.idleMainLooper();
        html.onHeaderClick("head_btn_share");
        assertTrue(lastUrl(html), lastUrl(html).contains("\"right\":{\"name\":\"s\",\"type\":\"head_btn_share\"}"));
        html.onHeaderClick("head_btn_favorite_selected");
        assertTrue(lastUrl(html), lastUrl(html).contains("\"right1\""));
        // "26" is the page's own: no page opens.
        bridge(html).forward("{\"type\":\"26\",\"subtype\":\"0\"}");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(html).getNextStartedActivity());
    }

    /** A result for the page: "callback(key=value,hsOpenId)" names its parameters; a JSON array result goes as an array. */
    @Test
    public void resultsGoToTheNamedCallback() throws Exception {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o8");
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"13\",\"subtype\":\"1\",\"callback\":\"done(a=1,hsOpenId)\"}");
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(html).getNextStartedActivityForResult();
        shadowOf(html).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:done({\"a\":\"1\",\"hsOpenId\":\"o8\"})", lastUrl(html));

        bridge(html).forward("{\"type\":\"13\",\"subtype\":\"3\"}");
        ShadowLooper.idleMainLooper();
        r = shadowOf(html).getNextStartedActivityForResult();
        com.wellebex.winner.json.JSONObject json = new com.wellebex.winner.json.JSONObject();
        json.put("json", (Object) new com.wellebex.winner.json.JSONArray().put("x"));
        shadowOf(html).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("JsonType", "JSONArray").putExtra("json", json));
        assertEquals("javascript:cameraImage([\"x\"])", lastUrl(html));
    }

    /** Cmd 28: the stock keyboard opens; the chosen stock goes back to the page. */
    @Test
    public void stockPickerAnswersThePage() throws Exception {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"28\"}");
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field kb = com.wellebex.winner.AbstractActivity.class.getDeclaredField("mSoftKeyBoard");
        kb.setAccessible(true);
        Object keyboard = kb.get(html);
        assertNotNull("no keyboard", keyboard);
        java.lang.reflect.Field l = keyboard.getClass().getDeclaredField("keyboardListener");
        l.setAccessible(true);
        ((com.wellebex.winner.views.MySoftKeyBoard.KeyboardListener) l.get(keyboard)).onStockChosen(new WinnerCodeInfo("600000", 4353));
        assertTrue(lastUrl(html), lastUrl(html).startsWith("javascript:appCallBack({\"type\":\"28\",\"stockcode\":\"600000\""));
    }

    /** News pages ("1-18*"): an empty right button becomes the font button with its two sizes. */
    @Test
    public void newsPagesOfferFontSizes() {
        HtmlActivity html = show(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("key_url", "http://127.0.0.1/news.html").putExtra("activity_id", "1-18-1-1-1"));
        bridge(html).forward("{\"type\":\"21\",\"right\":{}}");
        ShadowLooper.idleMainLooper();
        html.onHeaderClick("head_btn_font_big");
        assertEquals("javascript:appCallBack({\"type\":21,\"right\":{\"option\":{\"font\":{\"size\":\"big\"}}}})", lastUrl(html));
    }

    /** JS open stock: page "1-6" with the code, and code_array becomes the swipe list. */
    @Test
    public void bridgeOpensStockWithSwipeList() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"5\",\"stock_code\":\"00700\",\"market_type\":\"HK\",\"code_array\":"
                + "[{\"stock_code\":\"600000\",\"market_type\":\"4353\"},{\"stock_code\":\"00700\",\"market_type\":\"x\"}]}");
        Intent i = next(html);
        assertEquals(StockDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("00700", i.getStringExtra("stock_code"));
        assertEquals(2, i.getIntExtra("macs_stock_type", 0));
        assertEquals(2, WinnerApplication.getInstance().getStockHolder().stocks.size());
        assertEquals(4352, WinnerApplication.getInstance().getStockHolder().stocks.get(1).getCodeInfo().getCodeType());
    }

    /** JS types 11, 12, 18, 20: message dialog, domain login restart, local storage, watchlist. */
    @Test
    public void bridgeStoresAndRestarts() {
        HtmlActivity html = page();
        JsFunction js = bridge(html);

        js.forward("{\"type\":\"11\",\"message\":\"hello\"}");
        ShadowLooper.idleMainLooper();
        assertNotNull("no message dialog", ShadowDialog.getLatestDialog());

        js.forward("{\"type\":\"18\",\"subtype\":\"1\",\"field\":\"k1\",\"value\":\"v1\"}");
        js.forward("{\"type\":\"18\",\"subtype\":\"2\",\"field\":\"k1\"}");
        assertEquals("javascript:appCallBack({\"type\":18,\"subtype\":\"2\",\"field\":\"k1\",\"value\":\"v1\"})", lastUrl(html));
        js.forward("{\"type\":\"18\",\"subtype\":\"3\",\"field\":\"k2\",\"value\":\"v2\"}");
        js.forward("{\"type\":\"18\",\"subtype\":\"4\",\"field\":\"k2\"}");
        assertTrue(lastUrl(html), lastUrl(html).contains("\"value\":\"v2\""));

        WinnerCodeInfo code = new WinnerCodeInfo("600001", 4353);
        js.forward("{\"type\":\"20\",\"stockCode\":\"600001\",\"marketType\":4353}");
        assertTrue(MyStockManager.containsStock(code));

        js.forward("{\"type\":\"12\",\"account\":\"acc1\"}");
        Intent i = next(html);
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("acc1", WinnerApplication.getInstance().getAppManager().getPref("domain_account"));
        assertEquals("true", WinnerApplication.getInstance().getAppManager().getPref("domain_login"));
    }

    /** JS type 13: the image chooser opens for a result, and its answer goes to the page's cameraImage. */
    @Test
    public void cameraResultGoesBackToThePage() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"13\",\"subtype\":\"2\"}");
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(html).getNextStartedActivityForResult();
        assertNotNull("no chooser", r);
        assertEquals(ImageChooserActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(2, r.intent.getIntExtra("type", 0));
        shadowOf(html).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:cameraImage()", lastUrl(html));
    }

    /** JS type 17: a stored answer for the URL reaches the page's callback before the request. */
    @Test
    public void nativeHttpAnswersFromCache() {
        // The request still goes out: the test's transport keeps it (failing later, it would toast in another test).
        RecordingTransport transport = RecordingTransport.install();
        try {
            HtmlActivity html = page();
            String url = "http://127.0.0.1/api?x=1";
            WinnerApplication.getInstance().getAppManager().getSettingsStore()
                    .putValue(PushStringHelper.encode(url), PushStringHelper.encode("{\"a\":1}"));
            bridge(html).forward("{\"type\":\"17\",\"url\":\"" + url + "\",\"callback\":\"got\"}");
            assertEquals("javascript:got({\"a\":1})", lastUrl(html));
        } finally {
            transport.uninstall();
        }
    }

    /** JS types 17 and 27: the requests the page asked for are sent; an answer reaches the callback and is kept for next time. */
    @Test
    public void nativeHttpSendsRequestAndAnswersCallback() throws Exception {
        RecordingTransport transport = RecordingTransport.install();
        try {
            HtmlActivity html = page();
            String url = "http://127.0.0.1:8080/api/list?x=1";
            bridge(html).forward("{\"type\":\"17\",\"url\":\"" + url + "\",\"callback\":\"cb\",\"params\":\"y=2\","
                    + "\"method\":\"post\",\"intents\":\"needsave=true\"}");
            com.wellebex.winner.http.BaseRequest request = transport.requests.get(0);
            assertTrue(request.getUrl(), request.getUrl().contains("127.0.0.1:8080/api/list"));
            assertEquals("POST", request.getHttpMethod());
            assertTrue(request.getBody(), request.getBody().contains("x=1") && request.getBody().contains("y=2"));

            String answer = "{\"error_no\":\"0\",\"rows\":[1]}";
            transport.answer(request, answer);
            assertEquals("javascript:cb(" + answer + ")", lastUrl(html));
            assertEquals(answer, PushStringHelper.decode((String) WinnerApplication.getInstance().getAppManager()
                    .getSettingsStore().getValue(PushStringHelper.encode(url))));

            // JS type 27: the page's event goes out as a statistics request.
            bridge(html).forward("{\"type\":\"27\",\"event\":\"ev1\",\"name\":\"n1\"}");
            String stat = transport.requests.get(transport.requests.size() - 1).getBody();
            assertTrue(stat, stat.contains("\"uid\":\"ev1\"") && stat.contains("\"name\":\"n1\""));
        } finally {
            transport.uninstall();
        }
    }

    /**
     * Cmd 14 closes the page; cmd 19 shows the share sheet; cmd 25 the QR image, drawn into the app's
     * folder that the start makes (the URL's '/', ':' and '?' left out of the file name).
     */
    @Test
    public void bridgeClosesSharesAndShowsQr() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.wellebex.winner.AppStartTest.launch();
        HtmlActivity html = page();
        JsFunction js = bridge(html);
        js.forward("{\"type\":\"19\",\"title\":\"t\",\"url\":\"http://127.0.0.1/s\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        js.forward("{\"type\":\"25\",\"url\":\"http://127.0.0.1/qr?u=1\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrImageDialog);
        android.widget.ImageView qr = (android.widget.ImageView) ShadowDialog.getLatestDialog()
                .findViewById(com.wellebex.hsnet.maidanbao.R.id.qrimageview);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no QR image shown", qr.getDrawable());
        js.forward("{\"type\":\"14\"}");
        assertTrue(html.isFinishing());
    }

    /** Cmd 21 builds the header; a tap on a page button goes back to the page as appCallBack. */
    @Test
    public void headerButtonsFromThePageCallBack() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"21\",\"title\":\"T1\",\"right\":{\"type\":\"head_btn_share\",\"name\":\"s\"}}");
        ShadowLooper.idleMainLooper();
        html.onHeaderClick("head_btn_share");
        assertEquals("javascript:appCallBack({\"type\":21,\"right\":{\"type\":\"head_btn_share\",\"name\":\"s\"}})", lastUrl(html));
        // A type the page did not set goes the usual way (back closes the page).
        html.onHeaderClick("head_btn_back");
        assertTrue(html.isFinishing());
    }

    /** Cmd 23: the dialog's button answers the page, or forwards the command it holds. */
    @Test
    public void dialogButtonsAnswerOrForward() {
        HtmlActivity html = page();
        bridge(html).forward("{\"type\":\"23\",\"msg\":\"m\",\"left\":{\"name\":\"OK\"},"
                + "\"x\":1}");
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(com.wellebex.hsnet.maidanbao.R.id.positiveButton).performClick();
        assertEquals("javascript:appCallBack({\"type\":23,\"left\":{\"name\":\"OK\"}});", lastUrl(html));
        bridge(html).forward("{\"type\":\"23\",\"msg\":\"m2\",\"right\":{\"name\":\"Go\",\"forward\":{\"type\":\"15\",\"url\":\"http://127.0.0.1/f\"}}}");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.wellebex.hsnet.maidanbao.R.id.negativeButton).performClick();
        assertEquals("http://127.0.0.1/f", next(html).getStringExtra("key_url"));
    }

    /**
     * "1-89" signed in: both pages carry the user's open id; the page's cmd 26 turns the header to
     * its "all strategies" tab; a subtype is the other pages' way in and switches nothing.
     */
    @Test
    public void stockPickingCmd26ShowsAllStrategies() {
        com.wellebex.winner.user.UserAccountScreensTest.signIn("13800000000", "o89");
        Activity home = show(route("1-89", new Intent()));
        assertTrue(lastUrl(home), lastUrl(home).contains("/myPolicy/index.do?hsOpenid=o89&"));
        android.widget.ViewFlipper pages = home.findViewById(com.wellebex.hsnet.maidanbao.R.id.viewflipper);
        assertEquals(0, pages.getDisplayedChild());
        bridge(home).forward("{\"type\":\"26\",\"subtype\":\"1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(0, pages.getDisplayedChild());
        bridge(home).forward("{\"type\":\"26\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getDisplayedChild());
    }

    /** "1-89" where the phone id may not be read (phone permission refused): the pages load with a stand-in device id. */
    @Test
    public void stockPickingLoadsWithoutThePhonePermission() {
        shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        com.wellebex.winner.cache.DeviceHelper.instance = null;
        try {
            Activity home = show(route("1-89", new Intent()));
            assertTrue(lastUrl(home), lastUrl(home).contains("&deviceId=TZYJ_"));
        } finally {
            com.wellebex.winner.cache.DeviceHelper.instance = null;
        }
    }

    /** "9-889" without external storage: OK with no picture leaves the chooser open. */
    @Test
    public void imageChooserWithoutStorageStaysOpenOnOk() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        ImageChooserActivity chooser = show(route("9-889", new Intent()));
        chooser.onHeaderClick("ok");
        assertFalse(chooser.isFinishing());
    }

    /** "9-889": the chooser counts the images of each folder (a ".JPG" is none), lists the folders and shows the one picked. */
    @Test
    public void imageChooserListsFoldersAndShowsThePickedOne() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The camera saves three images to one folder (one named ".JPG"), a screenshot to another.
        android.content.ContentResolver media = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        for (String[] image : new String[][] {{"DCIM/Camera/", "a.jpg"}, {"DCIM/Camera/", "b.png"},
                {"DCIM/Camera/", "c.JPG"}, {"Pictures/Screenshots/", "d.jpg"}}) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, image[0]);
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, image[1]);
            values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, image[1].endsWith("png") ? "image/png" : "image/jpeg");
            android.database.Cursor row = media.query(media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                    new String[] {android.provider.MediaStore.Images.Media.DATA}, null, null, null);
            row.moveToFirst();
            java.io.File file = new java.io.File(row.getString(0));
            row.close();
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        ImageChooserActivity chooser = show(route("9-889", new Intent()));
        android.widget.TextView count = chooser.findViewById(com.wellebex.hsnet.maidanbao.R.id.image_chooser_count);
        for (int i = 0; i < 250 && count.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("3张", count.getText().toString());

        chooser.findViewById(com.wellebex.hsnet.maidanbao.R.id.image_chooser_dir_layout).performClick();
        android.widget.PopupWindow folders = (android.widget.PopupWindow)
                com.wellebex.winner.user.UserAccountScreensTest.field(chooser, "mListImageDirPopupWindow");
        assertTrue(folders.isShowing());
        android.widget.ListView list = (android.widget.ListView) folders.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("1张", count.getText().toString());
        assertFalse(folders.isShowing());
    }
}
