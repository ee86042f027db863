/*
 * Provides a lock screen that keeps the app blocked until the primary session's password is typed
 * again or an enrolled fingerprint matches. onWellebexCreate binds the session and the views.
 * onResume starts fingerprint listening only when onWellebexCreate found fingerprint hardware and
 * an enrolled print, and onPause cancels it. A correct password and a fingerprint success both go
 * through unlock(), which re-logs in an expired session or opens the page named by the intent's
 * "id" extra, then finishes. Logout clears every session and the broker, then opens page "1-21-1".
 */
package com.wellebex.winner.trade.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.session.SessionManager;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;

public class LockActivity extends AbstractActivity implements
        SessionManager.SessionTimeoutListener {
    /**
     * Assigned in onWellebexCreate. onResume uses it only when enableFingerprint is true, and that
     * flag is set only after this field has been assigned.
     */
    private FingerprintManagerCompat manager;
    /**
     * Non-null only between the authenticate call in onResume and the next onPause. Cancelling
     * there stops listening on the sensor while the screen is not in front. Setting it to null
     * keeps a later pause from cancelling twice.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Read at construction, then read again in onWellebexCreate, so the later value is the one
     * used.
     */
    private UserSession curSession = WinnerApplication.getInstance().getDataManager()
            .getPrimarySession();
    private EditText pwdEditText;
    private Button unlockBtn;
    private Button logoutBtn;
    private TextView clientView;
    private TextView UserNameView;

    /**
     * Shared by the unlock and logout buttons, and picks the action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.unlock_btn:
                    // Exact string comparison against the stored password. A mismatch shows an
                    // error toast and empties the field so the user types it again from scratch.
                    if (curSession.getPassword().equals(
                            pwdEditText.getText().toString())) {
                        unlock();

                    } else {
                        WinnerUtils.showToast("密码错误，请重新输入");
                        pwdEditText.setText("");
                    }
                    break;
                case R.id.logout_btn:
                    new CustomAlertDialog.Builder(LockActivity.this)
                            .setTitle("提示")
                            .setMessage("确认是否注销")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Steps run in this order: open page "1-4", clear all
                                            // sessions, clear the broker, open page "1-21-1", then
                                            // close the lock screen.
                                            PageRouter.openPage(
                                                    LockActivity.this,
                                                    "1-4");
                                            WinnerApplication.getInstance()
                                                    .getDataManager()
                                                    .clearAllSessions();
                                            ConnectionManager2.getInstance()
                                                    .clearBroker();
                                            PageRouter.openPage(LockActivity.this, "1-21-1");
                                            finish();
                                        }
                                    }).create().show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays false unless onWellebexCreate finds both fingerprint hardware and an enrolled
     * fingerprint.
     */
    private boolean enableFingerprint = false;

    /**
     * Common exit path for the password button and the fingerprint callback. It ends with finish()
     * on every branch, so the lock screen always closes after a successful check.
     */
    private void unlock() {
        // When the broker parameters for the session's broker report isItnConn false, this sends a
        // request on a Handler created on the calling thread's looper.
        if (!WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .getBrokerParam(curSession.getTradeAccount().getBrokerId()).isItnConn()) {
            Handler mHandler = new Handler();
            TradeRequests.sendRequest(new BusiPacket(104, 233), mHandler);
        }

        // The session is marked not ready before any re-login or navigation happens.
        curSession.setReady(false);
        // Checks the primary session as it is now, not the cached curSession, so an expired
        // session triggers reLogin instead of page navigation.
        if (null != WinnerApplication.getInstance().getDataManager()
                .getPrimarySession()
                && WinnerApplication.getInstance().getDataManager()
                .getPrimarySession().isSessionExpired()) {
            WinnerApplication.getInstance().getDataManager()
                    .reLogin(null);
        } else {
            // 打开 intent 中指定的页面
            Intent intent = getIntent();
            // The page to return to comes from the "id" extra, and the same intent is forwarded.
            // With no intent or no id, the method only finishes.
            if (intent != null) {
                String id = intent.getStringExtra("id");
                if (id != null) {
                    if (!curSession.isLogoutPending()) {
                        PageRouter.openPageWithIntent(this, id, intent);
                    } else {
                        PageRouter.openPageWithIntent(this, id, intent);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag is added before super.onCreate, so the window content is excluded from
        // screenshots and non-secure displays before anything is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (enableFingerprint) {
            cancellationSignal = new CancellationSignal();
            manager.authenticate(null, 0, cancellationSignal, new MyCallBack(), null);
        }
    }

    @Override
    protected void onPause() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        super.onPause();
    }

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.lock_activity);
        // Re-read here so the session in use is the one current when the screen is built.
        curSession = WinnerApplication.getInstance().getDataManager()
                .getPrimarySession();
        // finish() only schedules closing, so the setup below is skipped by returning.
        if (curSession == null || curSession.isLogoutPending()) {
            finish();
            return;
        }
        pwdEditText = (EditText) findViewById(R.id.pwdEt);
        clientView = (TextView) findViewById(R.id.client_id);
        clientView.setText(curSession.getAccountContent());
        // The password field is bound to the app's own soft keyboard through the inherited
        // mSoftKeyBoardForEditText.
        mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        mSoftKeyBoardForEditText.bindEditText(pwdEditText);

        unlockBtn = (Button) findViewById(R.id.unlock_btn);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        unlockBtn.setOnClickListener(listener);
        logoutBtn.setOnClickListener(listener);
        manager = FingerprintManagerCompat.from(this);
        // Fingerprint unlock needs enrolled prints and detected hardware. Only then does the hint
        // say a fingerprint can also unlock.
        if (manager.hasEnrolledFingerprints() && manager.isHardwareDetected()) {
            enableFingerprint = true;
            pwdEditText.setHint("请输入密码(也可以通过指纹解除锁屏)");
        }
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        mHeaderView.setButtons(0, new TypeName[]{null});
    }

    @Override
    public void onBackPressed() {
        // 锁屏时屏蔽返回键
    }

    @Override
    public void onSessionTimeout() {
        WinnerApplication.getInstance().getDataManager().removeCurrentSession();
        PageRouter.openPage(LockActivity.this, "1-21-1");
    }

    /**
     * Error and help messages from the platform are shown as toasts as given, and a failed match
     * shows a fixed toast. A success runs unlock(), the same path as a correct password.
     */
    public class MyCallBack extends FingerprintManagerCompat.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            WinnerUtils.showToast(errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            WinnerUtils.showToast("验证失败");
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            WinnerUtils.showToast(helpString.toString());

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            unlock();
        }
    }

}
