package com.wellebex.winner.update;

import static com.wellebex.winner.user.UserAccountScreensTest.clickInDialog;
import static com.wellebex.winner.user.UserAccountScreensTest.field;
import static com.wellebex.winner.user.UserAccountScreensTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.wellebex.winner.AppStartTest;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.message.JPushReceiver;
import com.wellebex.winner.net.RecordingTransport;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The upgrade check and its downloads. Server replies are handed to the checkers as the HTTP client
 * would; files come from a server on this machine's loopback address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class AppUpgradeTest {

    @org.junit.Before
    public void freshBroadcasts() {
        new com.wellebex.winner.user.UserAccountScreensTest().freshBroadcasts();
    }

    private static final String NEW_VERSION = "{\"error_no\":\"0\",\"update\":\"1\",\"version\":\"200\",\"content\":\"修复若干问题\","
            + "\"url\":\"http://127.0.0.1:9/app.apk\",\"force\":\"%s\",\"grey\":\"0\",\"grey_macs\":\"\"}";

    private final List<String> events = new ArrayList<String>();
    private HttpServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Offline, so a check sends nothing and only the replies fed by hand arrive.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (server != null) {
            server.stop(0);
        }
        // A download a test started ends (its failure shows a toast) before the next test sets up.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof UpdateDownloader) {
                t.join();
            }
        }
    }

    /** Serves the given bytes for every path, on a free loopback port; returns the base URL. */
    private String serve(final byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private UpgradeChecker.UpdateCallback recorder() {
        return new UpgradeChecker.UpdateCallback() {
            public void onUpdateInfo(com.wellebex.winner.packet.web.cc.UpdatePacket packet) { events.add("info"); }
            public void onServerError(int code, String message) {
                events.add("error " + code);
            }
            public void onNoUpdate() { events.add("none"); }
            public void onForcedCancelled() { events.add("forced-cancel"); }
            public void onUpgradeConfirmed(boolean foreground) { events.add("confirmed " + foreground); }
            public void onUpgradeCancelled() { events.add("cancel"); }
            public void onAdInfo(boolean grey, String greyMacs) { events.add("grey " + grey); }
        };
    }

    @Test
    public void checkFromAboutPromptsAndHandsTheDownloadToTheService() {
        UpgradeChecker checker = new UpgradeChecker(activity);
        checker.setListener(recorder());
        checker.checkUpdate(false);
        checker.onHttpResponse(reply(0, String.format(NEW_VERSION, "0")));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickInDialog("确认升级");
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull("no download started", service);
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/app.apk", service.getStringExtra("url"));
        assertEquals("200", service.getStringExtra("version_code"));
        assertEquals("[info, grey false, confirmed false]", events.toString());
    }

    @Test
    public void forcedUpgradeOnManualCheckDownloadsInFrontAndCancelIsReported() {
        UpgradeChecker checker = new UpgradeChecker(activity);
        checker.setListener(recorder());
        checker.checkUpdate(true);
        checker.onHttpResponse(reply(0, String.format(NEW_VERSION, "1")));
        ShadowLooper.idleMainLooper();
        clickInDialog("取消");
        assertEquals("forced-cancel", events.get(events.size() - 1));

        checker.onHttpResponse(reply(0, String.format(NEW_VERSION, "1")));
        ShadowLooper.idleMainLooper();
        clickInDialog("确认升级");
        assertEquals("confirmed true", events.get(events.size() - 1));
        assertNull("forced upgrade went to the background", shadowOf(activity).getNextStartedService());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void noNewVersionAndServerErrorAreReported() {
        UpgradeChecker checker = new UpgradeChecker(activity);
        checker.setListener(recorder());
        checker.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"update\":\"0\",\"version\":\"1\",\"content\":\"\",\"url\":\"\","
                + "\"force\":\"0\",\"grey\":\"1\",\"grey_macs\":\"m\"}"));
        ShadowLooper.idleMainLooper();
        checker.onHttpResponse(reply(0, "{\"error_no\":\"-9\",\"error_info\":\"busy\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("[info, grey true, none, error -9]", events.toString());
    }

    @Test
    public void autoCheckOnMobileAsksFirstAndOnWifiDownloadsSilently() {
        AppUpdater updater = new AppUpdater(activity);
        updater.checkForUpdate(true);
        updater.onHttpResponse(reply(0, String.format(NEW_VERSION, "0")));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedService());
        clickInDialog("确认升级");
        Intent asked = shadowOf(activity).getNextStartedService();
        assertNotNull(asked);
        assertFalse(asked.getBooleanExtra("silent", true));
        assertTrue(asked.getBooleanExtra("showinstall", false));

        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        updater.checkForUpdate(true);
        updater.onHttpResponse(reply(0, String.format(NEW_VERSION, "0")));
        ShadowLooper.idleMainLooper();
        Intent silent = shadowOf(activity).getNextStartedService();
        assertNotNull("wifi started no download", silent);
        assertTrue(silent.getBooleanExtra("silent", false));
        assertEquals("修复若干问题", silent.getStringExtra("updatecontent"));
    }

    /**
     * The start asks for an update and a hot patch through the app's web client (the patch reply is
     * encrypted and reads as no patch here); a forced update stays on Back, and confirmed on a
     * mobile network downloads on the splash, which then opens nothing.
     */
    @Test
    public void startChecksForUpdateAndHotPatchAndStaysForAForcedUpdate() throws Exception {
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        RecordingTransport transport = RecordingTransport.install();
        try {
            Activity splash = AppStartTest.launch();
            BaseRequest patch = transport.last("getDroidHotPatch");
            assertTrue(patch.getBody(), patch.getBody().contains("263"));

            transport.answer(transport.last("getLatestDroid"), String.format(NEW_VERSION, "1"));
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().onBackPressed();
            assertTrue("Back closed the forced update", ShadowDialog.getLatestDialog().isShowing());
            clickInDialog("确认升级");
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            assertFalse("the start went on past a forced update", splash.isFinishing());
            assertNull(AppStartTest.nextScreen(app));
        } finally {
            transport.uninstall();
        }
    }

    @Test
    public void backgroundDownloadShowsProgressNotification() {
        Intent start = new Intent(app, AppUpgradeService.class).putExtra("url", "http://127.0.0.1:9/app.apk")
                .putExtra("version_code", "200");
        Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(AppUpgradeService.NOTIFICATION_ID);
        assertNotNull("no download notification", n);
        assertEquals("正在下载...", shadowOf(n).getContentTitle().toString());
    }

    @Test
    public void webApkDownloadNotifiesAndOffersInstall() throws Exception {
        String base = serve(new byte[] {1, 2, 3, 4, 5});
        Intent start = new Intent(app, GeneralAppUpgradeService.class).putExtra("url", base + "/files/tool.apk");
        GeneralAppUpgradeService service = Robolectric.buildService(GeneralAppUpgradeService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        UpdateDownloader downloader = (UpdateDownloader) field(service, "downloader");
        downloader.join(5000);
        ShadowLooper.idleMainLooper();

        File apk = downloader.getTargetFile();
        assertEquals("tool.apk", apk.getName());
        assertEquals(5, apk.length());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(GeneralAppUpgradeService.NOTIFICATION_ID);
        assertEquals("下载完成", shadowOf(n).getContentTitle().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing offered to install", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void installBroadcastRefusesAFileThatIsNoApkOfThisApp() throws Exception {
        File notApk = File.createTempFile("other", ".apk");
        Intent update = new Intent("com.wellebex.hsnet.maidanbao.app.update").putExtra("file", notApk);
        new JPushReceiver().onReceive(app, update);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("installed a foreign file", "application/vnd.android.package-archive".equals(started.getType()));
        }
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the upgrade service was left running", stopped);
        assertEquals(AppUpgradeService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void splashAdIsCachedFromTheUpdateReplyAndShownFromStorage() throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String base = serve(png.toByteArray());
        assertNull(SplashAdCache.getSplashAd());
        SplashAdCache.cacheSplashAd(base + "/ad.png");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "winner/splash_ad.png").length() > 0);
        assertNotNull(SplashAdCache.getSplashAd());
    }
}
