/*
 * Drives a user login: the login type picks which request is built from the setter-supplied fields
 * and sent, and the reply yields an open id. With that id the user is recorded and made current in
 * the app manager, the id is saved to client preferences, and session-auth, favourite-stock and
 * strategy requests are sent. The favourite-stock reply is what finally reports success to the
 * single ResultCallback, while an error in the login reply reports the server's error code at
 * once. Setters must be called before login or loginWithToken, and each of those overwrites the
 * stored callback.
 */
package com.wellebex.winner.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.openid.SessionAuthPacket;
import com.wellebex.winner.packet.web.track.ChannelDataPacket;
import com.wellebex.winner.packet.web.usercenter.OauthRegister;
import com.wellebex.winner.packet.web.usercenter.OauthRegisterWithVerify;
import com.wellebex.winner.packet.web.usercenter.LoginPacket;
import com.wellebex.winner.packet.web.usercenter.QueryFavourSharesPacket;
import com.wellebex.winner.packet.web.usercenter.RegisterVerifyPacket;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.strategy.StrategyManager;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.webview.WebCookieHelper;

public class LoginManager implements ResponseListener {
    
    /**
     * Values for loginType, passed to the constructor; login sends nothing for any other value.
     */
    public final static int TYPE_PASSWORD = 0;
    public final static int TYPE_SMS = 1;
    public final static int TYPE_THIRD_PARTY = 2;

    /**
     * Starts at -1 but the constructor always replaces it; onLoginSuccess sends channel statistics
     * only when the constructor argument was not -1.
     */
    private int loginType = -1;
    private String mobile;
    private String password;
    private String account;
    private String authKey;
    private String authToken;
    private String authSign;
    private String userKey;
    private UserInfoSimple userInfo;
    private String inviteCode;
    private ResultCallback callback;
    /**
     * Registration status from a login reply, handed to the callback on success; a LoginPacket
     * reply or a token login does not set it.
     */
    private String resultData;

    /**
     * Set once the favourite-stock reply has been handled; notifyResult reports success only after
     * that.
     */
    private boolean responseReceived = false;

    /**
     * Receives the session-auth reply on the main looper and copies the account fields it carries
     * into client preferences under the moni_ keys.
     */
    private Handler messageHandler = new HsHandler(Looper.getMainLooper()) {

        @Override
        public void onMessage(Message msg) {
            ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
            ResponseMessage message = (ResponseMessage) msg.obj;
            // Only function id 818261 is handled; any other reply is ignored.
            switch (message.getFunctionId()) {
            case 818261:
                SessionAuthPacket packet = new SessionAuthPacket(message.getMessageBody());
                prefs.setString("moni_account_type", packet.getAppAccountType());
                prefs.setString("moni_account", packet.getAppAccount());
                prefs.setString("moni_password", packet.getAccountPwd());
                prefs.setString("moni_comp_id", packet.getCompId());
                prefs.setString("moni_broker_id", packet.getBrokerId());
                break;
            }
        }

        // When the handler signals the end of a request, the callback gets -1 with no data.
        @Override
        public void onRequestEnd() {
            if (callback != null) {
                callback.onResult(-1, null);
            }
        }
    };

    /**
     * Handles the favourite-stock query sent from onLoginSuccess; this is where a successful login
     * is finally reported.
     */
    private ResponseListener responseHandler = new ResponseListener() {

        @Override
        public void onHttpResponse(HttpResponse2 response) {
            ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
            QueryFavourSharesPacket packet = new QueryFavourSharesPacket(response);
            // On success the server list is saved locally, then codes kept in my_stock_none are
            // merged in; e.g. with into_mystock_fragmet off, no kept codes and an empty server
            // list, the two built-in codes are merged instead, while with the flag on nothing is
            // added in that case.
            if (packet.getErrorCode() == 0) {
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("mystock_down_load", true);
                MyStockManager.saveStockCodes(packet.getShares());
                if (WinnerApplication.getInstance().getAppManager().getAppConfig().getBooleanOr("into_mystock_fragmet", false)) {
                    String myStockNone = prefs.getString("my_stock_none");
                    if (!TextUtils.isEmpty(myStockNone)) {
                        MyStockManager.mergeStockCodes(myStockNone);
                    }
                } else {
                    String myStockNone = prefs.getString("my_stock_none");
                    if (!TextUtils.isEmpty(myStockNone)) {
                        MyStockManager.mergeStockCodes(myStockNone);
                    } else if (TextUtils.isEmpty(packet.getShares())) {
                        MyStockManager.mergeStockCodes("4352-1A0001,4608-2A01");
                    }
                }
                // The kept codes are cleared after merging so a later login does not merge them
                // again, and the merged list is then uploaded.
                prefs.setString("my_stock_none", null);
                MyStockManager.uploadStocks();
            } else {
                // On a failed query the downloaded flag is cleared and a background sync is
                // started, the same fallback used when the query cannot be sent.
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("mystock_down_load", false);
                MyStockManager.startSyncThread();
            }
            // Success is reported from both branches, so a failed favourite-stock query does not
            // fail the login.
            responseReceived = true;
            notifyResult();
        }
    };

    public LoginManager(int type) {
        this.loginType = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthKey(String key) {
        this.authKey = key;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public void setAuthSign(String sign) {
        this.authSign = sign;
    }

    public void setUserKey(String key) {
        this.userKey = key;
    }

    public void setUserInfo(UserInfoSimple info) {
        this.userInfo = info;
    }

    public void setInviteCode(String code) {
        this.inviteCode = code;
    }

    /**
     * Stores the callback and sends one request chosen by loginType, with this object as listener;
     * every request carries the device id, uuid and the auth key, token and sign. A loginType
     * outside the three constants sends nothing and the callback is not called.
     */
    public void login(ResultCallback callback) {
        this.callback = callback;

        if (loginType == TYPE_PASSWORD) {
            RegisterVerifyPacket packet = new RegisterVerifyPacket();
            packet.setProd("tzyjapp");
            packet.setMobile(mobile);
            // Here the password field goes out as the auth check code, whereas the TYPE_SMS branch
            // sends it as the password.
            packet.setAuthCheckCode(password);
            packet.setChannel(account);

            DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
            packet.setImei(info.getDeviceId());
            packet.setUuid(info.getUuid());
            packet.setLoginLog(authKey, authToken, authSign, "android");

            // The invite code is added only when non-empty.
            if (!TextUtils.isEmpty(inviteCode)) {
                packet.setInviteCode(inviteCode);
            }

            packet.setIntOption(loginType);
            ConnectionManager2.getInstance().sendPacket(packet, this);
        }
        else if (loginType == TYPE_SMS) {
            LoginPacket packet = new LoginPacket();
            packet.setProd("tzyjapp");
            packet.setChannel(account);
            packet.setMobile(mobile);
            packet.setPassword(password);

            DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
            packet.setImei(info.getDeviceId());
            packet.setUuid(info.getUuid());
            packet.setLoginLog(authKey, authToken, authSign, "android");
            packet.setIntOption(loginType);
            ConnectionManager2.getInstance().sendPacket(packet, this);
        }
        else if (loginType == TYPE_THIRD_PARTY) {
            // A set mobile selects the variant that also carries mobile and check code; userInfo
            // must be set in both variants, since its fields are read without a null check.
            if (mobile != null) {
                OauthRegisterWithVerify packet = new OauthRegisterWithVerify();
                packet.setPlatform(userKey);
                packet.setUserAccount(userInfo.getHsOpenId());
                packet.setUserAlias(userInfo.getNickName());
                packet.setPortraitUrl(userInfo.getPortraitUrl());
                packet.setMobile(mobile);
                packet.setAuthCheckCode(password);

                DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
                packet.setImei(info.getDeviceId());
                packet.setUuid(info.getUuid());
                packet.setLoginLog(authKey, authToken, authSign, "android");

                packet.setIntOption(loginType);
                ConnectionManager2.getInstance().sendPacket(packet, this);
            }
            else {
                OauthRegister packet = new OauthRegister();
                packet.setPlatform(userKey);
                packet.setUserAccount(userInfo.getHsOpenId());
                packet.setUserAlias(userInfo.getNickName());
                packet.setPortraitUrl(userInfo.getPortraitUrl());

                DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
                packet.setImei(info.getDeviceId());
                packet.setUuid(info.getUuid());
                packet.setLoginLog(authKey, authToken, authSign, "android");

                packet.setIntOption(loginType);
                ConnectionManager2.getInstance().sendPacket(packet, this);
            }
        }
    }

    /**
     * Skips the network login and runs the post-login steps with an open id the caller already
     * holds; resultData is not set here.
     */
    public void loginWithToken(ResultCallback callback, String openId) {
        this.callback = callback;
        onLoginSuccess(openId);
    }

    /**
     * A response code of 0 is parsed as a RegisterVerifyPacket, whose registration status is kept
     * for the success callback; any other code is parsed as a LoginPacket. Either way a non-zero
     * packet error code goes straight to the callback with its error info and stops the flow.
     */
    @Override
    public void onHttpResponse(HttpResponse2 response) {
        String openId;
        if (response.getCode() == 0) {
            RegisterVerifyPacket packet = new RegisterVerifyPacket(response);
            resultData = packet.getRegStatus();
            if (packet.getErrorCode() != 0) {
                if (callback != null) {
                    callback.onResult(packet.getErrorCode(), packet.getErrorInfo());
                }
                return;
            }
            openId = packet.getUserId();
        }
        else {
            LoginPacket packet = new LoginPacket(response);
            if (packet.getErrorCode() != 0) {
                if (callback != null) {
                    callback.onResult(packet.getErrorCode(), packet.getErrorInfo());
                }
                return;
            }
            openId = packet.getUserId();
        }

        onLoginSuccess(openId);
    }

    /**
     * Fails with -1 when there is no open id or when none of mobile, userKey and userInfo was set,
     * since the user entry needs one of them as its key.
     */
    private void onLoginSuccess(String openId) {
        if (openId == null || (mobile == null && userKey == null && userInfo == null)) {
            if (callback != null) {
                callback.onResult(-1, null);
            }
            return;
        }

        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        // Third-party users are keyed by userKey joined with the open id from userInfo, others by
        // mobile; the entry is removed and re-added so history holds one fresh record before it
        // becomes the current user.
        if (userKey != null) {
            WinnerApplication.getInstance().getAppManager().removeUser(userKey + userInfo.getHsOpenId());
            WinnerApplication.getInstance().getAppManager().addHistoryUser(userKey + userInfo.getHsOpenId(), openId, userInfo.getNickName());
            WinnerApplication.getInstance().getAppManager().switchUser(userKey + userInfo.getHsOpenId());
        }
        else {
            WinnerApplication.getInstance().getAppManager().removeUser(mobile);
            WinnerApplication.getInstance().getAppManager().addHistoryUser(mobile, openId, mobile);
            WinnerApplication.getInstance().getAppManager().switchUser(mobile);
        }
        // 登录方式有可能没有输入手机号码
        if (!TextUtils.isEmpty(mobile)) {
            prefs.setString("mobile", mobile);
        }
        // The open id is always stored; later steps such as the channel packet read prefs back.
        prefs.setString("hs_openid", openId);

        SessionAuthPacket authPacket = new SessionAuthPacket();
        authPacket.setBrokerId("11");
        authPacket.setHsOpenid(openId);
        // Session-auth goes through the message path, so its reply lands in messageHandler rather
        // than an HTTP listener.
        ConnectionManager2.getInstance().sendRequest((ResponseSource) authPacket, messageHandler);
        // 请求我的自选股
        QueryFavourSharesPacket favourPacket = new QueryFavourSharesPacket();
        favourPacket.setHsOpenid(openId);
        favourPacket.setFblockId("0");
        // A return of -1 means the query was not sent, so the stocks are marked not downloaded and
        // a sync is started; responseHandler will not run for this query.
        if (ConnectionManager2.getInstance().sendPacket(favourPacket, responseHandler) == -1) {
            WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("mystock_down_load", false);
            MyStockManager.startSyncThread();
        }

        // Seeds a default strategy list only when none is stored, so a list already saved is kept.
        if (TextUtils.isEmpty(prefs.getString("trade_home_strategy_list"))) {
            prefs.setString("trade_home_strategy_list", "4,8,7");
        }
        StrategyManager.queryStrategyList();

        if (loginType != -1) {
            // 登录渠道统计
            ChannelDataPacket channelPacket = new ChannelDataPacket();
            channelPacket.setChannel(account);
            // Third-party logins use the same key as the history entry; others use the mobile
            // saved in prefs, which can be from an earlier login when no mobile was entered this
            // time.
            if (userKey != null) {
                channelPacket.setMobile(userKey + userInfo.getHsOpenId());
            }
            else {
                channelPacket.setMobile(prefs.getString("mobile"));
            }
            channelPacket.setVersion(authKey);
            channelPacket.setDevice(DeviceHelper.getInstance().getDeviceInfo().getDeviceId());
            channelPacket.setSubFunctionId("");
            channelPacket.setFunctionId("entry");
            // Start and end are both taken from the clock at this point, so the record marks a
            // single moment.
            channelPacket.setStartDatetime(System.currentTimeMillis());
            channelPacket.setEndDatetime(System.currentTimeMillis());
            ConnectionManager2.getInstance().sendPacket(channelPacket, null);

            WinnerApplication.getInstance().getAppManager().getAppConfig().setString("static_user_open_app", "1");
        }
    }

    /**
     * Reports success only once responseReceived is set; cookies are synced before the callback
     * runs.
     */
    private void notifyResult() {
        if (responseReceived) {
            if (callback != null) {
                WebCookieHelper.syncCookies(null);
                callback.onResult(0, resultData != null ? resultData : null);
            }
        }
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Receives 0 with the registration status or null on success, the server's error code and
     * message on a rejected login, and -1 with null on other failures.
     */
    public interface ResultCallback {

        void onResult(int err, String data);

    }

}
