/*
 * Presents a login tab that signs a user in by phone and SMS code, by phone and password, or
 * through a third-party authorization, then routes to the page the launching intent asked for.
 * onActivated inflates the layout, reads the target page id and calls initViews, which wires one
 * shared click listener to the buttons. Phone logins go straight from login() to LoginManager,
 * whose onResult callback forwards and finishes the activity. Third-party logins chain
 * authorization, a rebind request, an OAuth login request and then either a token login or a bind
 * dialog, sharing platform and thirdPartyUserInfo across those steps.
 */
package com.wellebex.winner.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.OauthLogin;
import com.wellebex.winner.packet.web.usercenter.RebindOauthInfo;
import com.wellebex.winner.packet.web.usercenter.SendCheckCodePacket;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.utils.SimpleTextWatcher;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.TabPage;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Acts as its own ResponseListener for SMS code requests and as the LoginManager callback, while
 * third-party network replies go to the separate httpResponseListener, so the two response paths
 * are kept apart.
 */
public class UserLoginTabPage extends TabPage implements ResponseListener, LoginManager.ResultCallback {
    protected UserLoginActivity loginActivity;
    /**
     * Settings store taken from the application's manager; only the single-argument constructor
     * fills it.
     */
    protected DataCache userManager;
    protected EditText phoneView;
    protected EditText smsView;
    protected EditText inviteCodeView;

    /**
     * Formats the phone field for the selected area and supplies the digit count that every phone
     * check passes to NumberUtils.isValidPhone; it is replaced whenever the area spinner selection
     * changes.
     */
    protected BankCardTextWatcher phoneTextWatcher;
    /**
     * LoginManager of the latest attempt; onResult reads its login type, so it has to be the
     * instance whose login call is pending.
     */
    private LoginManager userLogin;
    private FrameLayout simpleLoginLayout;
    private FrameLayout passwordLayout;

    private LinearLayout smsRow;
    private LinearLayout passwordRow;
    private LinearLayout inviteCodeRow;
    private Button smsButton;
    private Button loginButton;
    private TextView inviteCodeTip;

    private EditText passwordView;
    private Spinner areaSpinner;
    private String nextActivityId;

    /**
     * Both flags mark a login that created or bound an account; onResult turns either one into a
     * cached register_success flag and then clears both.
     */
    private boolean needBindFlag;
    private boolean registeredFlag;
    /**
     * True only when the launch intent's next_activity_id was 1-84-1; passed on as isHoldWeb when
     * forwarding after login.
     */
    private boolean holdWebOnReturn = false;

    /**
     * Expects to be hosted by UserLoginActivity: with any other context loginActivity stays null,
     * and the page's methods dereference it.
     */
    public UserLoginTabPage(Context context) {
        super(context);
        if (context instanceof UserLoginActivity) {
            loginActivity = (UserLoginActivity) context;
            userManager = ((WinnerApplication) loginActivity.getApplication()).getAppManager().getSettingsStore();
        }
    }

    /**
     * Unlike the single-argument constructor, this one leaves userManager unset.
     */
    public UserLoginTabPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof UserLoginActivity) {
            loginActivity = (UserLoginActivity) context;
        }
    }

    /**
     * Shared by the phone, password and SMS fields so the login button's enabled state follows
     * every edit in any of them.
     */
    private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(String s) {
            if (isLoginInputValid()) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    };

    private boolean isLoginInputValid() {
        // Spaces are stripped so formatted input is checked by its digits alone.
        String phone = phoneView.getText().toString().replace(" ", "");
        String smsCode = smsView.getText().toString();
        String password = passwordView.getText().toString();
        boolean isValid = NumberUtils.isValidPhone(phoneTextWatcher.getDigitCount(), phone);
        // The phone must pass first; then only the visible mode's field is checked. Example:
        // password "abc12" fails at five characters while "abc123" passes, and an SMS code needs
        // just one character. If neither row is shown, phone validity alone decides.
        if (isValid) {
            if (passwordRow.isShown()) {
                isValid = !WinnerUtils.isBlankString(password) && password.length() >= 6;
            } else if (smsRow.isShown()) {
                isValid = !TextUtils.isEmpty(smsCode);
            }
        }
        return isValid;
    }

    /**
     * Must run before any findViewById in onActivated; a subclass overriding it has to supply
     * views with the same ids.
     */
    protected void inflateLayout() {
        inflate(loginActivity, R.layout.user_login_activity, this);
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        inflateLayout();
        areaSpinner = (Spinner) findViewById(R.id.user_area);

        phoneView = (EditText) findViewById(R.id.user_phone);
        smsView = (EditText) findViewById(R.id.user_sms);
        smsButton = (Button) findViewById(R.id.user_fire_sms);
        passwordView = (EditText) findViewById(R.id.user_password);
        inviteCodeView = (EditText) findViewById(R.id.user_invite_code);

        // The spinner's initial selection runs areaSelectedListener, which installs
        // phoneTextWatcher; the phone checks read its digit count.
        areaSpinner.setOnItemSelectedListener(areaSelectedListener);
        areaSpinner.setAdapter(ViewUtils.createCountryCodeAdapter(loginActivity));
        smsView.setOnClickListener(clickListener);
        smsButton.setOnClickListener(clickListener);
        inviteCodeView.setOnClickListener(clickListener);


        // next_activity_id picks the page to open after login; the value 1-84-1 also turns on
        // holdWebOnReturn.
        nextActivityId = getLaunchIntent().getStringExtra("next_activity_id");
        if (!TextUtils.isEmpty(nextActivityId)) {
            if (nextActivityId.equals("1-84-1"))
                holdWebOnReturn = true;
        }
        // An activity_id inside next_activity_bundle overrides the id read above, while
        // holdWebOnReturn keeps what the first id set. Example: next_activity_id 1-84-1 with
        // bundle activity_id 1-21-5 forwards to 1-21-5 with isHoldWeb true.
        Bundle bundle = getLaunchIntent().getBundleExtra("next_activity_bundle");
        if (bundle != null) {
            if (bundle.containsKey("activity_id")) {
                nextActivityId = bundle.getString("activity_id");
            }
        }
        initViews();
    }

    /**
     * Binds the mode-switch layouts, the third-party buttons and the password visibility box; all
     * clicks go to clickListener, and the three text fields share inputWatcher.
     */
    protected void initViews() {
        CheckBox passwordButton = (CheckBox) findViewById(R.id.user_password_show);

        simpleLoginLayout = (FrameLayout) findViewById(R.id.user_login_change_simple);
        passwordLayout = (FrameLayout) findViewById(R.id.user_login_change_password);
        smsRow = (LinearLayout) findViewById(R.id.user_sms_row);
        passwordRow = (LinearLayout) findViewById(R.id.user_password_row);
        inviteCodeTip = (TextView) findViewById(R.id.user_invite_code_tip);
        inviteCodeRow = (LinearLayout) findViewById(R.id.user_invite_code_row);

        loginButton = (Button) findViewById(R.id.user_login);
        simpleLoginLayout.setOnClickListener(clickListener);
        passwordLayout.setOnClickListener(clickListener);
        inviteCodeTip.setOnClickListener(clickListener);

        loginButton.setOnClickListener(clickListener);
        findViewById(R.id.user_forget_password).setOnClickListener(clickListener);
        findViewById(R.id.user_login_phone).setOnClickListener(clickListener);
        findViewById(R.id.user_password_login).setOnClickListener(clickListener);
        passwordButton.setOnCheckedChangeListener(passwordVisibilityListener);

        findViewById(R.id.user_login_third_wechat).setOnClickListener(clickListener);
        findViewById(R.id.user_login_third_qq).setOnClickListener(clickListener);

        findViewById(R.id.user_login_third_sinaweibo).setOnClickListener(clickListener);

        phoneView.addTextChangedListener(inputWatcher);
        passwordView.addTextChangedListener(inputWatcher);
        smsView.addTextChangedListener(inputWatcher);

    }

    /**
     * Platform string of the current third-party login; set when authorization starts and cleared
     * before phone logins, so login() uses it to decide whether the phone fields are validated.
     */
    private String platform;
    private SocialShareManager thirdPartyAuthManager;

    /**
     * The SocialShareManager is created lazily and then kept, because onActivityResult hands
     * non-bind results to it. The type number (1, 3 or 5) travels unchanged alongside the matching
     * platform string.
     */
    private void startThirdPartyAuth(String platform, int type) {
        this.platform = platform;
        if (thirdPartyAuthManager == null) {
            thirdPartyAuthManager = new SocialShareManager(loginActivity);
        }
        loginActivity.showProgressDialog("开始授权", new boolean[0]);
        thirdPartyAuthManager.login(loginActivity, type, thirdPartyAuthListener);
    }

    /**
     * 自动登录
     */
    public boolean isAutoLoginEnabled() {
        return false;
    }

    /** Whether the page's header shows the search box; the register page hides it. */
    public boolean showSearch() {
        return true;
    }

    /**
     * Single handler for every clickable view on the page, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_fire_sms:
                    sendSmsCode();
                    break;
                case R.id.user_invite_code_tip:
                    // Reveals the invite code row and disables the tip, so it can't be tapped
                    // again until switching to password mode re-enables it.
                    inviteCodeRow.setVisibility(View.VISIBLE);
                    inviteCodeTip.setEnabled(false);
                    inviteCodeTip.setTextColor(getResources().getColor(R.color.font_color2));
                    break;
                case R.id.user_login:
                    // Login type follows the visible row: 1 for password, 0 for SMS. Platform is
                    // cleared so login() validates the phone fields rather than reusing a previous
                    // third-party session.
                    if (passwordRow.getVisibility() == View.VISIBLE) {
                        platform = null;
                        login(1);
                    } else if (smsRow.getVisibility() == View.VISIBLE) {
                        platform = null;
                        login(0);
                    }
                    break;
                case R.id.user_login_third_wechat:
                    // thirdPartyClickable blocks repeated taps while an authorization is in
                    // flight; each authorization callback sets it back to true.
                    if (thirdPartyClickable) {
                        startThirdPartyAuth("wechat", 1);
                        thirdPartyClickable = false;
                    }
                    break;
                case R.id.user_login_third_qq:
                    if (thirdPartyClickable) {
                        startThirdPartyAuth("qq", 3);
                        thirdPartyClickable = false;
                    }
                    break;
                case R.id.user_login_third_sinaweibo:
                    if (thirdPartyClickable) {
                        startThirdPartyAuth("weibo", 5);
                        thirdPartyClickable = false;
                    }
                    break;
                case R.id.user_login_phone:
                    // SMS mode shows the switch leading back to password mode; it leaves the
                    // invite code row as it was.
                    passwordRow.setVisibility(View.GONE);
                    simpleLoginLayout.setVisibility(View.GONE);
                    smsRow.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.user_forget_password:
                    PageRouter.openPage(loginActivity, "1-20-4-1");
                    break;
                case R.id.user_password_login:
                    // Returning to password mode also collapses the invite code row and restores
                    // the tip's enabled state and color.
                    smsRow.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    passwordRow.setVisibility(View.VISIBLE);
                    simpleLoginLayout.setVisibility(View.VISIBLE);
                    inviteCodeTip.setEnabled(true);
                    inviteCodeTip.setTextColor(getResources().getColor(R.color.font_color9));
                    inviteCodeRow.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    };

    private AdapterView.OnItemSelectedListener areaSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // The old watcher is removed before attaching one so only a single formatter acts on
            // the field. Area 86 gets an 11-digit watcher and 852 an 8-digit one; any other area
            // keeps the previous watcher, which is simply re-attached.
            if (phoneTextWatcher != null) {
                phoneView.removeTextChangedListener(phoneTextWatcher);
            }
            TypeName name = (TypeName) parent.getItemAtPosition(position);
            if (name.getType().equals("86")) {
                phoneTextWatcher = new BankCardTextWatcher(11);
            } else if (name.getType().equals("852")) {
                phoneTextWatcher = new BankCardTextWatcher(8);
            }
            if (phoneTextWatcher != null) {
                phoneView.addTextChangedListener(phoneTextWatcher);
            }
            // Cleared once the area's watcher is set: the input check reads its digit count.
            phoneView.setText("");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * False from the start of an authorization until one of its callbacks runs.
     */
    private boolean thirdPartyClickable = true;

    /**
     * 登陆
     *
     * @param type 0是短信登陆，1是密码登陆
     */
    private void login(int type) {
        // A new LoginManager per attempt; if the checks below return early, it is kept but never
        // sent.
        userLogin = new LoginManager(type);

        // Only phone logins validate input here: type 0 sends the SMS code as typed in the
        // password slot, type 1 sends the MD5 hash of the password. When platform is set, these
        // checks are skipped and only the shared fields below are filled.
        if (platform == null) {
            String phone = phoneView.getText().toString().replace(" ", "");
            String payload = "";
            if (type == 0) {
                payload = smsView.getText().toString();
            } else if (type == 1) {
                payload = passwordView.getText().toString();
            }
            if (!NumberUtils.isValidPhone(phoneTextWatcher.getDigitCount(), phone)) {
                WinnerUtils.showToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(payload)) {
                if (type == 0) {
                    WinnerUtils.showToast("请输入验证码!");
                } else if (type == 1) WinnerUtils.showToast("请输入密码");
                return;
            }
            userLogin.setMobile(phone);
            if (type == 0) {
                userLogin.setPassword(payload);
            } else if (type == 1) {
                payload = Md5Util.md5(payload);
                userLogin.setPassword(payload);
            }
        }
        // Every login type carries the analytics channel, app version name, device model and OS
        // version; platform is null for phone logins. The outcome returns through onResult.
        loginActivity.showProgressDialog("登录中...");
        userLogin.setAccount(AnalyticsConfig.getChannel(loginActivity));
        userLogin.setAuthKey(WinnerApplication.getInstance().getVersionName());
        userLogin.setUserKey(platform);
        userLogin.setUserInfo(thirdPartyUserInfo);
        DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
        userLogin.setAuthToken(deviceInfo.getModelKey());
        userLogin.setAuthSign(deviceInfo.getOsVersion());
        userLogin.setInviteCode(inviteCodeView.getText().toString());
        userLogin.login(this);

    }

    /**
     * Profile built from a successful authorization; read by the rebind request, the token login
     * and the bind dialog, which ignores clicks while it is null.
     */
    private UserInfoSimple thirdPartyUserInfo;

    /**
     * Every outcome re-enables the third-party buttons and dismisses the authorization progress
     * dialog before anything else.
     */
    private SocialShareManager.LoginCallback thirdPartyAuthListener = new SocialShareManager.LoginCallback() {

        @Override
        public void onSuccess(String result, String userName, String headImgPath) {
            thirdPartyClickable = true;
            loginActivity.dismissProgressDialog();
            // An empty result or the literal strings null and <null> count as a failed
            // authorization.
            if (TextUtils.isEmpty(result) || result.equals("null") || result.equals("<null>")) {
                WinnerUtils.showToast("三方授权信息获取失败。");
                return;
            }
            WinnerUtils.showToast("授权完成");
            thirdPartyUserInfo = new UserInfoSimple();
            thirdPartyUserInfo.setHsOpenId(result);
            thirdPartyUserInfo.setNickName(userName);
            thirdPartyUserInfo.setPortraitUrl(headImgPath);
            // Sends the rebind request with int option 10; httpResponseListener recognizes its
            // reply by response code 10.
            RebindOauthInfo packet = new RebindOauthInfo();
            packet.setPlatform(platform);
            packet.setUserAlias(userName);
            packet.setUserAccount(result);
            packet.setIntOption(10);
            ConnectionManager2.getInstance().sendPacket(packet, httpResponseListener);
            // The progress dialog stays up through the rebind and OAuth login round trips.
            loginActivity.showProgressDialog("登录中...");
        }

        @Override
        public void onError2(String message) {
            thirdPartyClickable = true;
            loginActivity.dismissProgressDialog();
            loginActivity.showToast(message);
        }

        @Override
        public void onCancel2() {
            thirdPartyClickable = true;
            loginActivity.dismissProgressDialog();
            loginActivity.showToast("取消授权");
        }
    };

    /**
     * Sequence number returned when the OAuth login request is sent; -1 until then, and used to
     * match that request's reply.
     */
    private int bindRequestId = -1;
    /**
     * Handles two chained replies: the rebind reply (code 10) sends the OAuth login request with
     * this same listener, and the reply whose sequence equals bindRequestId decides between a
     * token login and the bind dialog.
     */
    private ResponseListener httpResponseListener = new ResponseListener() {

        @Override
        public void onHttpResponse(HttpResponse2 response) {
            if (response.getCode() == 10) {
                RebindOauthInfo packet = new RebindOauthInfo(response);
                if (packet.getErrorCode() == 0) {
                    DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
                    OauthLogin oauthLogin = new OauthLogin();
                    oauthLogin.setPlatform(platform);
                    oauthLogin.setLoginLog(WinnerApplication.getInstance().getVersionName(),
                            deviceInfo.getModelKey(),
                            deviceInfo.getOsVersion(),
                            "android");
                    oauthLogin.setUserAccount(thirdPartyUserInfo.getHsOpenId());
                    bindRequestId = ConnectionManager2.getInstance().sendPacket(oauthLogin, this);
                } else {
                    loginActivity.dismissProgressDialog();
                    loginActivity.showToast(packet.getErrorInfo());
                }
            } else if (response.getSequence() == bindRequestId) {
                OauthLogin packet = new OauthLogin(response);
                // Account status 1 logs in with the returned user id; an error or status 0 leads
                // to the bind dialog; any other status takes no action here.
                if (packet.getErrorCode() == 0 && !packet.getAccountStatus().equals("0")) {
                    if (packet.getAccountStatus().equals("1")) {
                        // Type 2 login carrying the third-party profile; the mobile is set only
                        // when the server returned one.
                        userLogin = new LoginManager(2);
                        userLogin.setAccount(AnalyticsConfig.getChannel(loginActivity));
                        userLogin.setAuthKey(WinnerApplication.getInstance().getVersionName());
                        userLogin.setUserKey(platform);
                        userLogin.setUserInfo(thirdPartyUserInfo);
                        if (!TextUtils.isEmpty(packet.getMobile())) {
                            userLogin.setMobile(packet.getMobile());
                        }
                        DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
                        userLogin.setAuthToken(deviceInfo.getModelKey());
                        userLogin.setAuthSign(deviceInfo.getOsVersion());
                        userLogin.loginWithToken(UserLoginTabPage.this, packet.getUserId());
                    }
                } else {
                    // needBindFlag makes a later successful login report register_success. The
                    // dialog is posted with runOnUiThread so it is built on the UI thread
                    // whichever thread delivers the reply.
                    needBindFlag = true;
                    loginActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showBindDialog();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onResult(int result, String info) {
        // Result 0 means success; anything else shows info or a default failure text. For SMS
        // logins (type 0) a non-blank info equal to "0" marks the user as newly registered.
        // Exceptions thrown anywhere in the handling are printed and dropped, so the activity
        // stays open if forwarding throws.
        loginActivity.dismissProgressDialog();
        try {
            if (result == 0) {
                if (userLogin.getLoginType() == 0) {
                    if (!WinnerUtils.isBlankString(info))
                        registeredFlag = info.equals("0");
                }
                if (needBindFlag || registeredFlag) {
                    // Caches register_success and resets both flags so the next login on this page
                    // starts clean.
                    HttpResponse2.putCache("register_success", true);
                    needBindFlag = false;
                    registeredFlag = false;
                }
                WinnerUtils.showToast("登录成功");
                PushTagManager.setAliasFromOpenId(loginActivity);
                WinnerApplication.getInstance().getDataManager().loadUserInfo();
                ConnectionManager2.getInstance().setConnectListener((ReConnectListener) null);
                forwardAfterLogin();
                loginActivity.finish();
            } else {
                WinnerUtils.showToast(TextUtils.isEmpty(info) ? "登录失败" : info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void forwardAfterLogin() {
        // Picks the destination from nextActivityId. With a home_channel_evt extra the whole
        // launch intent is forwarded. Ids starting with 1-21 forward the launch intent plus
        // isHoldWeb, except 1-21-4-1-4, which opens plainly; 1-20 just returns RESULT_OK.
        // Otherwise next_activity_bundle extras are copied into a fresh intent, or the page opens
        // plainly. Example: 1-21-3 without home_channel_evt opens 1-21-3 with the launch intent
        // carrying isHoldWeb.
        if (!TextUtils.isEmpty(nextActivityId)) {
            if (getLaunchIntent().getSerializableExtra("home_channel_evt") != null) {
                PageRouter.openPageWithIntent(loginActivity, nextActivityId, getLaunchIntent());
            } else {
                if (nextActivityId.startsWith("1-21")) {
                    if (nextActivityId.equals("1-21-4-1-4") || nextActivityId.equals("1-82")) {
                        PageRouter.openPage(loginActivity, nextActivityId);
                    } else {
                        // The launch intent itself is modified, so isHoldWeb stays on it for later
                        // readers of getIntent().
                        getLaunchIntent().putExtra("isHoldWeb", holdWebOnReturn);
                        PageRouter.openPageWithIntent(loginActivity, nextActivityId, getLaunchIntent());
                    }
                } else if (nextActivityId.equals("1-20")) {
                    loginActivity.setResult(Activity.RESULT_OK);
                    loginActivity.finish();
                } else if (getLaunchIntent().hasExtra("next_activity_bundle")) {
                    Bundle bundle = getLaunchIntent().getBundleExtra("next_activity_bundle");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.putExtra("isHoldWeb", holdWebOnReturn);
                    PageRouter.openPageWithIntent(loginActivity, nextActivityId, intent);
                } else {
                    PageRouter.openPage(loginActivity, nextActivityId);
                }
            }

        } else {
            // Without a target id the caller receives RESULT_OK, carrying bring_back_bundle back
            // only when the launch intent had one.
            Intent intent = null;
            Bundle bundle = loginActivity.getIntent().getBundleExtra("bring_back_bundle");
            if (bundle != null) {
                intent = new Intent();
                intent.putExtra("bring_back_bundle", bundle);
            }
            loginActivity.setResult(Activity.RESULT_OK, intent);
            loginActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the bind page started from the bind dialog: a non-OK result shows
        // the dialog again and OK forwards. Any other code belongs to the third-party
        // authorization and goes to thirdPartyAuthManager, which is created when an authorization
        // starts.
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK) {
                showBindDialog();
            } else {
                forwardAfterLogin();
            }
        } else {
            thirdPartyAuthManager.onActivityResult2(requestCode, resultCode, data);
        }
    }


    private CompoundButton.OnCheckedChangeListener passwordVisibilityListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The caret position is saved and restored so it stays where it was after the
                    // transformation method changes.
                    int pos = passwordView.getSelectionEnd();
                    if (isChecked) {
                        passwordView.setTransformationMethod(
                                HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordView.setTransformationMethod(
                                PasswordTransformationMethod.getInstance());
                    }
                    passwordView.setSelection(pos);
                }
            };

    /**
     * Created on the first send and reused afterwards; set back to null by cancelCountDown or a
     * failed send, so the next send builds a fresh one.
     */
    private CountDownTimer countDownTimer = null;

    private void sendSmsCode() {
        // An invalid phone stops here with a toast and no request. The request goes out before the
        // button is disabled; the 90000 ms timer with 1000 ms ticks shows the remaining whole
        // seconds (45000 ms left shows 45秒) and re-enables the button when it ends.
        String phone = phoneView.getText().toString().replace(" ", "");
        if (!NumberUtils.isValidPhone(phoneTextWatcher.getDigitCount(), phone)) {
            WinnerUtils.showToast("请输入正确的手机号");
            return;
        }
        requestSmsCode(phone);


        smsButton.setEnabled(false);
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer(90000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    smsButton.setText(millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    smsButton.setEnabled(true);
                    smsButton.setText("获取验证码");
                }
            };
        countDownTimer.start();
    }

    protected void requestSmsCode(String phone) {
        // Int option 100 is the code onHttpResponse matches. The business type comes from
        // getSmsType() so subclasses can change it, and the area code is the type of the spinner's
        // selected TypeName.
        SendCheckCodePacket packet = new SendCheckCodePacket();
        packet.setProd("tzyjapp");
        packet.setMobile(phone);
        packet.setChannel(AnalyticsConfig.getChannel(loginActivity));
        packet.setBusinessType(this.getSmsType());
        packet.setAreaCode(((TypeName) areaSpinner.getSelectedItem()).getType());
        packet.setIntOption(100);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * Base business type for SMS requests; onHttpResponse treats error 5 as sent unless this
     * returns 2.
     */
    protected String getSmsType() {
        return "1";
    }

    protected void cancelCountDown() {
        // CountDownTimer.cancel does not call onFinish, so the button keeps whatever disabled
        // state and text it had.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showBindDialog() {
        // Dismisses any progress dialog first; both buttons go to bindDialogListener.
        loginActivity.dismissProgressDialog();
        new CustomAlertDialog.Builder(loginActivity)
                .setTitle("提示")
                .setMessage("是否绑定手机号")
                .setNegativeButton("取消", bindDialogListener)
                .setPositiveButton("确定", bindDialogListener)
                .createAndShow();
    }


    /**
     * Ignores clicks while thirdPartyUserInfo is null. Cancel logs in as type 2 with the current
     * platform; confirm opens page 1-20-2-2 with the platform and profile, and its result arrives
     * in onActivityResult under request code 1000.
     */
    private DialogInterface.OnClickListener bindDialogListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (thirdPartyUserInfo != null) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            login(2);
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent();
                            intent.putExtra("platform", platform);
                            intent.putExtra("user", thirdPartyUserInfo);
                            PageRouter.openPageWithIntentAndCode(
                                    loginActivity, "1-20-2-2",
                                    intent, 1000);
                        }
                    }

                }
            };

    /**
     * Reads the host activity's current intent on every call, so changes made by forwardAfterLogin
     * are seen by later calls.
     */
    private Intent getLaunchIntent() {
        return loginActivity.getIntent();
    }


    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // Only SMS code replies (code 100) are handled. Error 0 counts as sent, and so does error
        // 5 unless getSmsType() returns 2. On failure the timer work is posted to the UI thread:
        // onFinish re-enables the button and restores its text, cancel stops further ticks, and
        // null makes the next send build a new timer.
        if (response.getCode() == 100) {
            SendCheckCodePacket packet = new SendCheckCodePacket(response);
            if (packet.getErrorCode() == 0 ||
                    (packet.getErrorCode() == 5 && !getSmsType().equals("2"))) {
                WinnerUtils.showToast("验证码发送成功，请查收短信");
            } else {
                if (countDownTimer != null) {
                    loginActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    });
                }
                if (TextUtils.isEmpty(packet.getErrorInfo())) {
                    WinnerUtils.showToast("验证码发送失败");
                } else {
                    WinnerUtils.showToast(packet.getErrorInfo());
                }
            }
        }

    }

    private boolean firstShow = true;

    protected void onTabShown() {
        // The first showing is skipped; on later showings a visible password row dismisses any
        // progress dialog still open.
        if (firstShow) {
            firstShow = false;
        } else {
            if (passwordRow.getVisibility() == View.VISIBLE)
                loginActivity.dismissProgressDialog();
        }
    }
}
