/*
 * Signs the user into a simulated trading account whose credentials are read from client
 * preferences when the object is built. login first tries to reuse an existing session that is
 * logout-pending for the same fund account. If none fits, it switches the connection to a fixed
 * simulation broker with this object as the reconnect listener. On a type 3 connection,
 * onConnectSuccess starts an HsmdbLogin whose replies arrive on connectHandler. A successful
 * 819200 reply becomes a UserSession with a TradeAccount, is registered with the data manager and
 * reported to the callback, and is then sent on by submitAccount, with limited retries.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.request.ClientLoginRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.crypto.CryptoManager;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.mdb.SessionRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.activity.login.HsmdbLogin;

import java.util.List;

public class SimulationAccountLogin implements ReConnectListener {
    /**
     * Limits how many times submitAccount resends; every failure path of one submission round
     * counts against the same retryCount.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private HsmdbLogin login;
    private SimulationCallback listener;
    private String account;
    private String accountType;
    private String password;
    /**
     * The broker name and the id below are used both for the broker switch and for the stored
     * session and trade account.
     */
    private String brokerName = "投资赢家模拟";
    private String brokerId = "11";
    private String openId;
    private String companyId;
    private Context context;

    /**
     * All credentials are read once here, so later changes to the preferences are not seen by this
     * instance; login calls account.equals, so it relies on a non-null stored account.
     */
    public SimulationAccountLogin(Context ctx, SimulationCallback listener) {
        this.listener = listener;
        context = ctx;
        accountType = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("moni_account_type");
        account = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("moni_account");
        password = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("moni_password");
        companyId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("moni_comp_id");
        openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
    }

    public void login() {
        UserSession currentSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // Fast path: the current session is already logout-pending for this simulation account, so
        // it is kept as current and the callback completes with no network work.
        if (currentSession != null && currentSession.isLogoutPending() && account.equals(currentSession.getFundAccount())) {
            UserSession target = currentSession;
            WinnerApplication.getInstance().getDataManager().setCurrentSession(target);
            if (listener != null) {
                listener.onCompleted();
            }
        } else {
            List<UserSession> userSessions = WinnerApplication.getInstance().getDataManager().getSessions();
            UserSession target = null;
            // The search runs only when more than one session exists; with a single session the
            // current one is the fallback checked below.
            if (userSessions.size() > 1) {
                for (UserSession session : userSessions) {
                    if (session.isLogoutPending() && account.equals(session.getFundAccount())) {
                        target = session;
                        break;
                    }
                }
            }
            // Falls back to the current session, which the branches below reuse only if it is
            // logout-pending for this account.
            if (target == null) {
                target = currentSession;
            }
            // 无账户，模拟账号登录
            if (target == null) {
                // No session at all: connect to the simulation broker, and the actual login waits
                // for onConnectSuccess.
                Broker broker = new Broker(brokerId);
                broker.setName(brokerName);
                broker.setConnType("1");
                ConnectionManager2.getInstance().switchBroker(broker, this);
            } else if (target.isLogoutPending() && account.equals(target.getFundAccount())) {
                WinnerApplication.getInstance().getDataManager().setCurrentSession(target);
                if (listener != null) {
                    listener.onCompleted();
                }
            } else {
                // A session exists but belongs to another account or is not logout-pending, so the
                // same broker switch is made.
                Broker broker = new Broker(brokerId);
                broker.setName(brokerName);
                broker.setConnType("1");
                ConnectionManager2.getInstance().switchBroker(broker, this);
            }
        }
    }

    @Override
    public void onConnectSuccess(int connectType) {
        // Only connection type 3 starts the login; other types reported here are ignored. The
        // account type, business kinds, company id and the stored mobile value are set before
        // login sends account and password, and the reply reaches connectHandler.
        if (connectType == 3) {
            login = new HsmdbLogin(connectHandler);
            login.setAccount(accountType);
            login.setBizKinds("1", "");
            login.setCompId(companyId);
            login.setClientKey(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));
            login.login(account, password);
        }
    }

    @Override
    public void onConnectFailed(int connectType) {
        // A type 3 failure shows the default failure toast, because showError substitutes its
        // default text for null.
        if (connectType == 3) {
            showError(null);
        }
    }

    @Override
    public void onConnectStatusChanged(int connectType) {

    }

    @Override
    public void onConnectClosed(int connectType) {

    }

    @Override
    public void onReConnect(int i) {

    }

    /**
     * Empty messages become a default failure text. A server message containing both status
     * phrases is replaced with a notice asking the user to retry later. Any other text is shown as
     * received.
     */
    private void showError(String err) {
        if (TextUtils.isEmpty(err)) {
            err = "模拟登录失败";
        } else {
            if (err.contains("功能禁止") && err.contains("目前系统状态")) {
                err = "尊敬的用户您好，模拟柜台可能正在清算中，请稍候再试，谢谢！";
            }
        }
        WinnerUtils.showToast(err);
    }

    /**
     * Counts resends in submitAccount; set back to 0 before each new submission round.
     */
    private int retryCount = 0;
    private Handler connectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is expected to carry a ResponseMessage in obj; a non-zero error code
            // is only shown as a toast and nothing else happens.
            ResponseMessage message = (ResponseMessage) msg.obj;
            if (message.getErrorCode() != 0) {
                showError(message.getErrorInfo());
            } else {
                switch (message.getFunctionId()) {
                    // 819200 is the only function id handled; any other successful reply is
                    // ignored.
                    case 819200: {
                        final ClientLoginRequest r = new ClientLoginRequest(message.getMessageBody());
                        // The body is decrypted into r before the client id, name, trade session
                        // and fund account are read from it.
                        CryptoManager.getInstance().decryptResponse(message, r);
                        String clientId = r.getClientId();
                        String clientName = r.getClientName();
                        String sessionId = r.getTradeSession();
                        String assetsId = r.getFundAccount();

                        // The session holds both the fund account returned by the server and the
                        // account from preferences. It is marked logout-pending, the flag login
                        // checks when deciding to reuse it.
                        UserSession session = new UserSession();
                        session.setFundAccount(assetsId);
                        session.setClientId(clientId);
                        session.setClientName(clientName);
                        session.setAccountContent(SimulationAccountLogin.this.account);
                        session.setPassword(password);
                        session.setLoginName(brokerName);
                        session.setLogoutPending(true);
                        // A null trade session leaves the session's own value in place instead of
                        // overwriting it.
                        if (sessionId != null) {
                            session.setTradeSession(sessionId);
                        }

                        TradeAccount tradeAccount = new TradeAccount();
                        tradeAccount.setBrokerId(brokerId);
                        tradeAccount.setTradeType("1"); // 类型
                        tradeAccount.setInputContent(accountType);
                        tradeAccount.setAccount(SimulationAccountLogin.this.account);
                        tradeAccount.setSafe("2");
                        session.setTradeAccount(tradeAccount);
                        // Registered before the callback runs, so onCompleted can already find the
                        // new session.
                        WinnerApplication.getInstance().getDataManager().addSession(session, true);
                        if (listener != null) {
                            listener.onCompleted();
                        }
                        // Registration with the server happens after the callback, so its outcome
                        // never changes what the caller was told.
                        TradeHelper.addCallback((TradeHelper.Callback) null);
                        retryCount = 0;
                        submitAccount(session);
                    }
                    break;
                }
            }
        }
    };

    private void submitAccount(final UserSession user) {
        SessionRequest request = new SessionRequest();
        DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
        String code = WinnerApplication.getInstance()
                .getAppManager().getClientPrefs().getString("mobile");
        // The password is encrypted on each attempt and sent both as the password and as the
        // safety info.
        String temp = new String(WinnerUtils.aesEncryptInBlocks(password, "PLACEHOLDER_KEY_"));
        request.setAccountContent(account);
        request.setPassword(temp);
        request.setAuthProductType("2");
        request.setSafetyInfo(temp);
        request.setOpStation(code);// 操作方式
        request.setImeiCode(deviceInfo.getDeviceId());// 机器码
        request.setMobileUuid(deviceInfo.getUuid());// 手机UUID
        request.setTerminalDevice(deviceInfo.getModelKey());
        request.setTerminalOs(deviceInfo.getOsVersion());
        request.setMacAddr(deviceInfo.getMac());
        // Trade session and client identity come from the session built at login, which ties this
        // registration to it.
        request.setTradeSession(user.getTradeSession());
        request.setFundAccount(account);
        request.setClientId(user.getClientId());
        request.setClientName(user.getClientName());
        request.setBrokerId(brokerId);
        request.setAppId("0");
        request.setHsOpenid(openId);
        request.send(new HsHandler() {
            @Override
            public void onMessage(Message msg) {
                // A null obj, a non-zero error code and onRequestEnd each use one attempt. While
                // retryCount is below MAX_RETRY_COUNT the request is resent after a 500 ms pause:
                // starting from 0, the checks at 0, 1 and 2 resend and the check at 3 stops.
                if (msg.obj == null) {
                    if (retryCount++ < MAX_RETRY_COUNT) {
                        try {
                            // The pause blocks the thread running this callback; an interrupt only
                            // ends the pause early, and the resend still happens.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        submitAccount(user);
                    }
                } else {
                    ResponseMessage rp = (ResponseMessage) msg.obj;
                    if (rp.getErrorCode() != 0) {
                        if (retryCount++ < MAX_RETRY_COUNT) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            submitAccount(user);
                        }
                    }
                }
            }

            @Override
            public void onRequestEnd() {
                // Shares the counter and the limit with onMessage.
                if (retryCount++ < MAX_RETRY_COUNT) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    submitAccount(user);
                }
            }
        });
    }
}
