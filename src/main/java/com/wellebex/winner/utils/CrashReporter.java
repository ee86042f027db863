/*
 * Installed as the default uncaught-exception handler by init. For main-thread crashes it builds a
 * report of device build fields, the stored mobile number if any, and the stack trace. It sends
 * the report through MobclickAgent, schedules GuideActivity one second ahead with AlarmManager and
 * kills the process. Crashes on other threads are only logged and printed. getInstance supplies a
 * lazily created shared instance on which init must run before crashes are caught.
 */
package com.wellebex.winner.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.guide.GuideActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, threads without their own handler report here; the saved context serves
        // the log tag, the report and the restart alarm.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        WinnerLog.logError(thread.getName() + "" + "  " + ex.getMessage());
        // 只有主线程的异常才上报并重启
        if (Looper.getMainLooper().getThread() != thread) {
            // A non-main thread ends here with no report, restart or process kill.
            ex.printStackTrace();
            return;
        }

        // 设备参数信息
        StringBuffer sb = new StringBuffer();
        // Fields are separated by CRLF with no trailing separator, so each later optional section
        // adds its own leading CRLF.
        sb.append("Product: " + Build.PRODUCT);
        sb.append("\r\n");
        sb.append("CPU_ABI: " + Build.CPU_ABI);
        sb.append("\r\n");
        sb.append("TAGS: " + Build.TAGS);
        sb.append("\r\n");
        sb.append("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
        sb.append("\r\n");
        sb.append("MODEL: " + Build.MODEL);
        sb.append("\r\n");
        sb.append("SDK: " + Build.VERSION.SDK);
        sb.append("\r\n");
        sb.append("VERSION.RELEASE: " + Build.VERSION.RELEASE);
        sb.append("\r\n");
        sb.append("DEVICE: " + Build.DEVICE);
        sb.append("\r\n");
        sb.append("DISPLAY: " + Build.DISPLAY);
        sb.append("\r\n");
        sb.append("BRAND: " + Build.BRAND);
        sb.append("\r\n");
        sb.append("BOARD: " + Build.BOARD);
        sb.append("\r\n");
        sb.append("FINGERPRINT: " + Build.FINGERPRINT);
        sb.append("\r\n");
        sb.append("ID: " + Build.ID);
        sb.append("\r\n");
        sb.append("MANUFACTURER: " + Build.MANUFACTURER);
        sb.append("\r\n");
        sb.append("USER: " + Build.USER);

        // The mobile line is added only when the client prefs hold a non-empty value.
        String mobile = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            sb.append("\r\n");
            sb.append("MOBILE: " + mobile);
        }

        // The stack trace is rendered to a string so it can go both to logcat under the package
        // name and into the report text.
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info, true);
        ex.printStackTrace(printWriter);
        String result = info.toString();

        try {
            printWriter.close();
            info.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result.length() > 0) {
            Log.e(context.getPackageName(), result);
            sb.append("\r\n");
            sb.append(result);
        }

        // The report is sent while the process is still alive, before the pause, the restart alarm
        // and the kill.
        MobclickAgent.reportError(context, sb.toString());

        try {
            // Pauses the crashing main thread for two seconds before scheduling the restart; an
            // interrupt only ends the wait early.
            Thread.sleep(2000);
        } catch (InterruptedException ie) {
        }

        // 一秒后重新启动应用
        Intent intent = new Intent(context, GuideActivity.class);
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code and intent,
        // so only one restart is queued.
        PendingIntent restartIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device, so the restart fires 1000 ms after now, or on the
        // next wake if the device is asleep.
        mgr.set(
                AlarmManager.RTC, System.currentTimeMillis() + 1000,
                restartIntent);

        // MobclickAgent is notified before killProcess ends this process; no code after that line
        // runs.
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static CrashReporter instance;
    private static Object lock = new Object();

    /**
     * Lazily creates the shared instance and checks again inside the lock, so concurrent first
     * calls create only one object.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }


}
