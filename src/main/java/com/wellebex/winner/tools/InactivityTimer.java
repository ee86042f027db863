/*
 * A countdown that ends the current session when it runs out and, depending on what is showing,
 * opens page "5-1" or marks itself inactive. Its onTick does nothing; all work happens once in
 * onFinish, guarded by the finished flag, which stopTimer also sets. The shared instance from
 * getInstance has no activity or context, so when it expires it only removes the session. The
 * public activity, context and active fields are read or set outside the timer's own callbacks.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.activity.LockActivity;
import com.wellebex.winner.trade.activity.login.LoginActivity;

public class InactivityTimer extends CountDownTimer {

    public boolean finished;
    public boolean active = true;
    public Context context;
    public Activity activity;
    /**
     * Filled lazily by getInstance only. Instances made with the public constructors are never
     * stored here.
     */
    public static InactivityTimer instance;


    private InactivityTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * @param context 上下文
     */
    public InactivityTimer(Activity activity, Context context, long millisInFuture, long
            countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.activity = activity;
    }


    public InactivityTimer(Context context, long millisInFuture, long
            countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }


    /**
     * The countdown length in milliseconds comes from the "trade_timeinterval" app config value,
     * with one-second ticks.
     */
    public static InactivityTimer getInstance() {
        if (instance == null) {
            instance = new InactivityTimer(WinnerApplication.getInstance().getAppManager().getAppConfig().
                    getInt("trade_timeinterval"), 1 * 1000);
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }


    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Makes onFinish act only once per timer, and makes it do nothing after stopTimer.
        if (!finished) {
            finished = true;

            // The session is removed before any check, so it ends whichever screen is showing.
            WinnerApplication.getInstance().getDataManager().removeCurrentSession();

            /* a trade screen other than login or lock is showing */
            if (activity != null && activity.getClass().getPackage().getName().contains
                    ("com.wellebex.winner.trade") && !LoginActivity.class.isAssignableFrom(activity.getClass())
                    && !LockActivity.class.isAssignableFrom(activity.getClass())) {
                // If the app is not in the foreground, no page is opened; active is set to false
                // instead.
                if (WinnerUtils.isAppForeground(activity)) {
                    if (context != null) {
                        /*start this activity from context of an activity;*/
                        if (context instanceof Activity) {
                            PageRouter.openPage(context, "5-1");
                        } else {
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PageRouter.openPageWithIntent(context, "5-1", i);
                        }
                    }
                } else {
                    active = false;
                }
            } else if (activity != null && !activity.getClass().getPackage().getName().contains
                    ("com.wellebex.winner.trade") && WinnerApplication.getInstance().getDataManager
                    ().isLockEnabled()) {
                // Outside the trade package, running out only clears active, and only when lock is
                // enabled.
                active = false;
            }
        }
    }


    /**
     * Only sets the flag; the underlying CountDownTimer is not cancelled, so its onFinish still
     * fires but does nothing.
     */
    public void stopTimer() {
        finished = true;
    }


}
