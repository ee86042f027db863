/*
 * Bootstraps the app's process-wide services when the process starts and hands them out through a
 * static instance. onCreate first stores the instance and screen width, then checks the signing
 * certificate and ends the process if it does not match. After that it sets up crash reporting,
 * hybrid pages, the Picasso image loader over an OkHttp client, sessions, AndFix patches, the
 * config, trade-account and stock holders, UMeng analytics and JPush, in that order. Screens call
 * handleBackPress for a press-twice-to-exit flow, and exitApp tears services down through release
 * before killing the process.
 */
package com.wellebex.winner.application;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alipay.euler.andfix.patch.PatchManager;
import com.wellebex.armo.sdk.common.util.TaskExecutor;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.requirement.RequirementConfig;
import com.wellebex.winner.session.SessionManager;
import com.wellebex.winner.model.MaidanConfig;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.utils.CrashReporter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 应用全局配置，作为上下文使用
 *
 */
public class WinnerApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; every static getter depends on that assignment.
     */
    private static WinnerApplication instance;
    /** Display width in pixels, set at start. */
    public static int screenWidth;
    /**
     * Static so that getPatchManager works without an instance; it is assigned in onCreate.
     */
    private static PatchManager patchManager;
    private SessionManager dataManager;
    private RequirementConfig serviceManager;
    private MaidanConfig stockHolder;
    /**
     * A different class from the imported SessionManager: it is initialised in onCreate and logged
     * out in release.
     */
    private com.wellebex.winner.cache.SessionManager appManager;
    /**
     * Created when the Application is constructed, so it is bound to the looper of the
     * constructing thread; handleBackPress uses it only as a pending-message timer.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        // Set before anything else so that later steps in this method, such as the Picasso builder
        // calling getInstance(), see a non-null instance.
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Log.i("WinnerApplication", "***START***");
        super.onCreate();
        // A failed check goes to exitApp before the remaining setup runs.
        if (!checkSignature()) {
            exitApp();
        }
        //异常处理，不需要处理时注释掉这两句即可！
        CrashReporter crashReporter = CrashReporter.getInstance();
        crashReporter.init(this);
        // The GMU pages and hybrid plugins reach the app through HybridApplication.
        com.wellebex.hybrid.manager.HybridApplication.init(this);

        try {
            // If building the client fails or a singleton is already set, the exception is
            // swallowed and startup continues without this downloader.
            Picasso.setSingletonInstance(new Picasso.Builder(getInstance())
                    .downloader(new OkHttpDownloader(createHttpClient()))
                    .build()
            );
        } catch (Exception e) {
        }

        // 初始化 Session管理
        appManager = new com.wellebex.winner.cache.SessionManager(this);
        appManager.init();

        // 加载patch包
        patchManager = new PatchManager(this);
        // Patches are keyed by the version name, cut to at most three dotted parts by
        // getVersionName.
        patchManager.init(getVersionName());// current version
        patchManager.loadPatch();

        stockHolder = new MaidanConfig();
        serviceManager = new RequirementConfig(this);
        dataManager = new SessionManager(this);
        //初始化全局配置
        serviceManager.reload();
        dataManager.loadTradeAccounts();
        TradeHelper.getCurrentAccount();
        // UMeng的一些基础设置
        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);
        // UMeng is told not to capture uncaught exceptions; CrashReporter was set up earlier in
        // this method.
        MobclickAgent.setCatchUncaughtExceptions(false);
        // 初始化JPush
        initJPush();
    }

    /**
     * Timeouts are 15 s for connect, 20 s for read and 15 s for write. Any setup failure is
     * rethrown unchecked, and onCreate's catch absorbs it.
     */
    private OkHttpClient createHttpClient() {
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(15000, TimeUnit.MILLISECONDS);
            client.setSslSocketFactory(WinnerUtils.createSslSocketFactory());
            client.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Delegates each host check to the platform's default verifier.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            return client;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers one custom notification layout that uses the app icon for both the status bar and
     * the layout icon.
     */
    private void initJPush() {
        // 初始化 JPush
        JPushInterface.init(this);
        // 自定义推送消息的显示样式
                CustomPushNotificationBuilder builder = new
                CustomPushNotificationBuilder(this, R.layout.div_pushed_notification_view, R.id.img,
                com.wellebex.gmubase.R.id.title, R.id.content);
                builder.statusBarDrawable = R.drawable.app_icon;
                builder.layoutIconDrawable = R.drawable.app_icon;
                // The builder is stored under id 1, the id that pushed messages refer to in order
                // to select this style.
                JPushInterface.setPushNotificationBuilder(1, builder);
    }

    // 验证签名
    private boolean checkSignature() {
        // Stays false unless one of the two certificate cases matches; any exception, such as a
        // parse failure, also leaves it false.
        boolean result = false;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // Only the first signature of the package is examined.
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signs[0].toByteArray()));
            String iss = cert.getIssuerDN().getName();
            String sub = cert.getSubjectDN().getName();
            // android debug version
            if ("CN=Android Debug,O=Android,C=US".equals(iss) && "CN=Android Debug,O=Android,C=US".equals(sub)) {
                result = true;
            } else {
                // wellebex release version
                if (cert.getSerialNumber().longValue() == 1611172026 && "O=wellebex".equals(iss) && "O=wellebex".equals(sub)) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public com.wellebex.winner.cache.SessionManager getAppManager() {
        return appManager;
    }

    /**
     * Replaces the list held by the shared MaidanConfig, so later callers of getStockHolder see
     * the new list.
     */
    public void setStocks(List<Stock> stocks) {
        this.stockHolder.stocks = stocks;
    }

    public MaidanConfig getStockHolder() {
        return stockHolder;
    }

    public static WinnerApplication getInstance() {
        return instance;
    }

    public SessionManager getDataManager() {
        return dataManager;
    }

    public RequirementConfig getServiceManager() {
        return serviceManager;
    }

    public static PatchManager getPatchManager() {
        return patchManager;
    }

    /**
     * The first press posts a delayed marker message and shows a toast; a press while that message
     * is pending exits. Example: presses at 0 s and 1.5 s exit, while a press at 2.5 s only shows
     * the toast again.
     */
    public void handleBackPress(Activity activity) {
        if (handler.hasMessages(98765)) {
            exitApp();
        } else {
            handler.sendEmptyMessageDelayed(98765, 2000);
            WinnerUtils.showToast("再按一次退出程序");
        }
    }

    /**
     * Analytics are notified first, then services are released, before the VM exits.
     */
    public void exitApp() {
        MobclickAgent.onKillProcess(this);
        getInstance().release();
        Runtime.getRuntime().runFinalization();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    /**
     * Shuts down sessions, connections, auto push, the shared task executor and the app session in
     * turn.
     */
    public void release() {
        dataManager.clearAllSessions();
        ConnectionManager2.getInstance().disconnectAll();
        AutoPushManager.shutdown();
        TaskExecutor.getInstance().shutdown();
        appManager.logout();
    }

    public int getVersionCode() {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            } else {
                // The regex escapes the dot so the split happens on a literal period.
                String[] ver = versionName.split("\\.");
                if (ver.length > 3) {
                    // 获取前三位
                    versionName = ver[0] + "." + ver[1] + "." + ver[2];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
