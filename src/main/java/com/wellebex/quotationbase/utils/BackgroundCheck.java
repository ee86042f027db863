/*
 * Detects the app coming back from the background and decides what to do when it does. The
 * constructor stores a context and registers a receiver for system-dialog-close broadcasts, and a
 * Home press writes a going-background mark into hybrid app data. When an activity resumes with no
 * onCreate since the last resume and the mark is set, onResume clears the page stack if the date
 * has changed since the stored startup date. Otherwise it posts a version check whose reply comes
 * back through sHandler and may show an update dialog. The mark is reset on every resume.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundCheck {
    static final String TAG = "BackgroundCheck";
    static HomeWatcher           sHomeWatcher;

    static WeakReference<Activity> weakActivity;

    private static Context       mContext;

    /**
     * mContext must be assigned before HomeWatcher is built, because its constructor copies the
     * static context; the listener must be set before startWatch, since that is where the receiver
     * object is created.
     */
    public BackgroundCheck(Context context) {
        mContext = context;
        sHomeWatcher = new HomeWatcher();
        sHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                PageManager.getInstance().getCurrentActivity();

                // onResume only acts when it reads back exactly the string "true".
                HybridApplication.getInstance().writeAppDataForKey("qii_going_background", "true");
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        sHomeWatcher.startWatch();
    }

    public static void unregisterReceiver() {
        if (sHomeWatcher != null) {
            sHomeWatcher.stopWatch();
        }
    }

    /**
     * An activity created since the last resume leaves this reference set, so its first onResume
     * skips the return handling.
     */
    public static void onCreate(Activity act) {
        weakActivity = new WeakReference<Activity>(act);
    }

    public static void onResume(Activity act) {
        Object go = HybridApplication.getInstance().readAppDataForKey("qii_going_background");
        // Both conditions are needed: a fresh activity start is not treated as a return from Home,
        // and a resume with no prior Home press is ignored.
        if (weakActivity == null && "true".equals(go)) {
            String currDate = BaseTool.getDateByCalendar(Calendar.getInstance());
            String startupDate = (String) HybridApplication.getInstance().readAppDataForKey("qii_startup_date");

            // Compares today's date string from BaseTool with the stored startup date; a missing
            // startup date also counts as a change.
            if (!currDate.equals(startupDate)) {
                LogUtils.d(TAG, "date is changed! startupdate is :" + startupDate + " , currDate is : " + currDate);

                // 清除历史页面堆栈
                PageManager.getInstance().clearAllPages();
            } else {
                checkApplicationVersion(act);
            }
        }
        // Reset on every resume, so a later resume is handled only after another Home press.
        HybridApplication.getInstance().writeAppDataForKey("qii_going_background", "false");
        weakActivity = null;
    }

    public static class HomeWatcher {
        static final String TAG = "HomeWatcher";
        private Context              mContext;
        private IntentFilter         mFilter;
        private OnHomePressedListener mListener;
        private HomeKeyReceiver      mRecevier;

        public HomeWatcher() {
            // Relies on the BackgroundCheck constructor having set the static context first.
            mContext = BackgroundCheck.mContext;
            mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }

        public void setOnHomePressedListener(OnHomePressedListener listener) {
            mListener = listener;
            // The receiver exists only after a listener is set; startWatch registers nothing
            // before that.
            mRecevier = new HomeKeyReceiver();
        }

        public void startWatch() {
            if (mRecevier != null) {
                mContext.registerReceiver(mRecevier, mFilter);
            }
        }

        public void stopWatch() {
            if (mRecevier != null && mContext != null) {
                try {
                    // Unregistering a receiver that was never registered, or was already removed,
                    // throws IllegalArgumentException; it is caught and logged, so stopWatch can
                    // be called repeatedly.
                    mContext.unregisterReceiver(mRecevier);
                } catch (IllegalArgumentException e) {
                    LogUtils.d(TAG, "receiver was not registered");
                }
            }
        }

        public interface OnHomePressedListener {
            public void onHomeLongPressed();

            public void onHomePressed();
        }

        class HomeKeyReceiver extends BroadcastReceiver {
            final String reasonExtraKey      = "reason";
            final String globalActionsReason = "globalactions";
            final String recentAppsReason    = "recentapps";
            final String homeKeyReason       = "homekey";

            HomeKeyReceiver() {
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(reasonExtraKey);
                    if (reason != null && mListener != null) {
                        LogUtils.d(TAG, "action:" + action + ",reason:" + reason);
                        // The reason extra decides the callback: "homekey" maps to onHomePressed
                        // and "recentapps" to onHomeLongPressed; any other reason is ignored.
                        if (reason.equals(HomeKeyReceiver.this.homeKeyReason)) {
                            HomeWatcher.this.mListener.onHomePressed();
                        } else if (reason.equals(HomeKeyReceiver.this.recentAppsReason)) {
                            HomeWatcher.this.mListener.onHomeLongPressed();
                        }
                    }
                }

            }
        }
    }

    private static Handler sHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                // Only JSON replies are processed, and a reply is acted on only when its serial
                // number matches the one checkApplicationVersion sent and it has no error_no
                // field.
                if (!(msg.obj instanceof JSONObject)) {
                    return false;
                }

                JSONObject result = (JSONObject) msg.obj;
                if (result == null) {
                    return true;
                }
                try {

                    String serial_number = result.optString("serial_number");
                    if ("check_app_version_10001".equals(serial_number)) {
                        if (!result.has("error_no")) {
                            // Reads data.userVersion; a missing key throws JSONException, which is
                            // caught and printed.
                            onApplicationVersionResponse(result.getJSONObject("data").getJSONObject(
                                "userVersion"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    //获取当前版本号
    private static String getVersionName() {
        // Falls back to an empty string when no context is set or the package lookup throws.
        String versionName = "";
        if (mContext == null) {
            return versionName;
        }
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return versionName;
    }

    //检查当前的版本
    private static void checkApplicationVersion(final Activity act) {
        String uuid = AppConfig.getDeviceUUID();
        String sysVersion = AppConfig.getSysVersionInfo();
        String appVersion = AppConfig.getAppVersionNumber(act);
        String appid = AppConfig.getAppId();

        JSONObject jsonObject = new JSONObject();
        try {

            String model = Build.MODEL + " | " + Build.BRAND;
            String hsid = AppConfig.getHsid();
            // With an hsid the phone number is sent and reqImg is set to "1"; without one, hsid
            // and phone go out as empty strings and reqImg is left out.
            if (!TextUtils.isEmpty(hsid)) {
                jsonObject.put("hsid", hsid);
                jsonObject.put("phone", AppConfig.getPhoneNo());
                jsonObject.put("reqImg", "1");
            } else {
                jsonObject.put("hsid", "");
                jsonObject.put("phone", "");
            }
            jsonObject.put("sys", "android");
            jsonObject.put("src", appid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("sysv", sysVersion);
            jsonObject.put("appv", appVersion);
            jsonObject.put("model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // sHandler matches on this serial string, so both must stay identical for the reply to
        // reach onApplicationVersionResponse.
        HttpPostManager.sendAsyncPostRequest(act, "check_app_version_10001", "10001", jsonObject, sHandler);
    }

    /**
     * 打开启动页面
     */
    private static void openSplashdPage(Activity act, Class splashCls) {
        // Starts the given activity class from act; a null activity does nothing.
        if (act != null) {
            Intent activityIntent = new Intent();
            activityIntent.setClass(act, splashCls);

            act.startActivity(activityIntent);
        }
    }

    //检查版本成功后打开浏览器下载页面
    private static void openDownloadPage(Activity act) {
        if (act != null) {
            // The download address comes from a string resource and is opened with a VIEW intent.
            String downloader_url = act.getResources().getString(R.string.hlqb_qii_apk_download_url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloader_url));
            act.startActivity(intent);
        }
    }

    //升级弹框提示信息
    private static void onApplicationVersionResponse(JSONObject message) {
        String curVersion = getVersionName();
        // Dialogs attach to whatever activity PageManager reports as current when the reply
        // arrives, which need not be the one that started the check.
        final Activity mAct = PageManager.getInstance().getCurrentActivity();

        if (message != null) {
            try {
                long diff1 = BaseTool.compareVersion(curVersion, message.getString("lastest"));
                long diff2 = BaseTool.compareVersion(curVersion, message.getString("lowest"));

                // A negative comparison with "lowest" is treated as the installed version being
                // too old and gives a single-button alert that opens the download page. Only when
                // that check passes is "lastest" compared, giving an optional update dialog whose
                // decline button does nothing.
                if (0 > diff2) {
                    QIINotificationHelper.alert(mAct, "请下载安装更新以后再继续使用。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openDownloadPage(mAct);
                        }
                    }, "当前版本过低", "立即更新");
                } else {
                    if (0 > diff1) {
                        QIINotificationHelper.confirm(mAct, "有新版本", "是否去下载最新版本？", "立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openDownloadPage(mAct);
                            }
                        }, "暂不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
