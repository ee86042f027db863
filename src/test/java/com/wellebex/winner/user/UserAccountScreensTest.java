package com.wellebex.winner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.navigation.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account screens opened by page id; server replies are built as the HTTP client hands them in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class UserAccountScreensTest {

    /**
     * LocalBroadcastManager keeps one instance for the JVM, so the screens of earlier tests would
     * still hear this test's broadcasts (home.user and the like). Each test starts with a new one.
     */
    @org.junit.Before
    public void freshBroadcasts() {
        try {
            java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity open(String pageId, Class<? extends Activity> expected) {
        return open(pageId, new Intent(), expected);
    }

    public static Activity open(String pageId, Intent extras, Class<? extends Activity> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A web reply as the HTTP client hands it to a listener: the request's option code and the body. */
    public static HttpResponse2 reply(int code, String json) {
        RequestContext context = new RequestContext();
        context.setCode(code);
        return new HttpResponse2(context, json == null ? null : json.getBytes());
    }

    public static boolean hasUser() {
        return WinnerApplication.getInstance().getAppManager().hasCurrentUser();
    }

    @Test
    public void quickLoginReplySignsTheUserInAndGoesOn() {
        Intent extras = new Intent().putExtra("next_activity_id", "1-20-6");
        UserLoginSimpleActivity login = (UserLoginSimpleActivity) open("1-20-2-1", extras, UserLoginSimpleActivity.class);
        ((TextView) login.findViewById(R.id.user_phone)).setText("13800138000");
        ((TextView) login.findViewById(R.id.user_sms)).setText("123456");
        login.findViewById(R.id.user_login).performClick();
        assertNotNull("no login sent", login.mUserLogin);

        login.mUserLogin.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"user_id\":\"openid-1\",\"reg_status\":\"1\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue("login left no current user", hasUser());
        assertEquals("openid-1", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        assertEquals("13800138000", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));
        // The favourite-stock list that login asks for next ends the login.
        ((com.wellebex.winner.http.ResponseListener) field(login.mUserLogin, "responseHandler"))
                .onHttpResponse(reply(0, "{\"error_no\":\"0\",\"favourSharesGroups\":[{\"fsList\":[]}]}"));
        ShadowLooper.idleMainLooper();
        assertTrue("login screen stayed", login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login went nowhere", next);
        assertEquals(com.wellebex.winner.user.setting.SettingActivity.class.getName(), next.getComponent().getClassName());
    }


    /** Two sign-ins in one run whose watchlist replies fail: each restarts the watchlist sync and is reported to its screen. */
    @Test
    public void secondSignInOfARunIsReported() throws Exception {
        // As the start does: the network is known, and the sync's own request goes to the test's transport.
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            for (int n = 1; n <= 2; n++) {
                UserLoginSimpleActivity login = (UserLoginSimpleActivity) open("1-20-2-1", UserLoginSimpleActivity.class);
                ((TextView) login.findViewById(R.id.user_phone)).setText("13800138000");
                ((TextView) login.findViewById(R.id.user_sms)).setText("123456");
                login.findViewById(R.id.user_login).performClick();
                login.mUserLogin.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"user_id\":\"openid-1\"}"));
                ((com.wellebex.winner.http.ResponseListener) field(login.mUserLogin, "responseHandler"))
                        .onHttpResponse(reply(0, "{\"error_no\":\"-1\"}"));
                ShadowLooper.idleMainLooper();
                assertTrue("sign-in " + n + " was not reported", login.isFinishing());
                // The watchlist sync it started ends before the next sign-in.
                java.lang.reflect.Field sync = com.wellebex.winner.utils.MyStockManager.class.getDeclaredField("syncThread");
                sync.setAccessible(true);
                ((Thread) sync.get(null)).join();
            }
        } finally {
            transport.uninstall();
        }
    }

    /** Signs a user in the way a login reply does (LoginManager fed the server's answer). */
    public static void signIn(String mobile, String openId) {
        LoginManager login = new LoginManager(LoginManager.TYPE_SMS);
        login.setMobile(mobile);
        login.onHttpResponse(reply(1, "{\"error_no\":\"0\",\"user_id\":\"" + openId + "\"}"));
        ShadowLooper.idleMainLooper();
    }

    public static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Clicks the view showing the given text in the latest dialog. */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.view.View v = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", v);
        if (v.getParent() instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    public static android.view.View findText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getClass().getSimpleName() + " opened nothing", i);
        return i;
    }

    @Test
    public void passwordLoginTabChecksInputThenLogsIn() {
        UserLoginActivity login = (UserLoginActivity) open("1-20-2", UserLoginActivity.class);
        UserLoginTabPage tab = login.leftLogin;
        // Switch the tab to password login.
        View toggle = tab.findViewById(R.id.user_password_login);
        assertNotNull(toggle);
        toggle.performClick();
        ((TextView) tab.findViewById(R.id.user_phone)).setText("13800138000");
        ((TextView) tab.findViewById(R.id.user_password)).setText("12345");
        assertFalse("a five-character password passed", tab.findViewById(R.id.user_login).isEnabled());
        ((TextView) tab.findViewById(R.id.user_password)).setText("123456");
        assertTrue(tab.findViewById(R.id.user_login).isEnabled());
        tab.findViewById(R.id.user_login).performClick();
        LoginManager manager = (LoginManager) field(tab, "userLogin");
        assertEquals(LoginManager.TYPE_SMS, manager.getLoginType());
        // A refused login keeps the user out.
        manager.onHttpResponse(reply(1, "{\"error_no\":\"-1\",\"error_info\":\"密码错误\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(hasUser());
        assertFalse(login.isFinishing());
    }

    /** Third-party login: the platform's failure comes after the tap, and the user can tap again. */
    @Test
    public void thirdPartyLoginCanBeTriedAgainAfterAFailure() {
        UserLoginActivity login = (UserLoginActivity) open("1-20-2", UserLoginActivity.class);
        View wechat = login.leftLogin.findViewById(R.id.user_login_third_wechat);
        wechat.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        wechat.performClick();
        assertTrue("the second tap started nothing", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerNeedsAgreementAndSignsInOnSuccess() {
        UserRegisterActivity register = (UserRegisterActivity) open("1-20-3", UserRegisterActivity.class);
        ((TextView) register.findViewById(R.id.user_phone)).setText("13900139000");
        ((TextView) register.findViewById(R.id.user_sms)).setText("1234");
        ((TextView) register.findViewById(R.id.user_password)).setText("abcdef");
        ((TextView) register.findViewById(R.id.user_password_confirm)).setText("abcdef");
        android.widget.CheckBox agree = (android.widget.CheckBox) register.findViewById(R.id.user_protocol);
        agree.setChecked(false);
        assertFalse(register.findViewById(R.id.user_register).isEnabled());
        agree.setChecked(true);
        assertTrue(register.findViewById(R.id.user_register).isEnabled());

        // The sign-in that follows asks for the watchlist; the test's transport keeps that request.
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            register.onHttpResponse(reply(50, "{\"error_no\":\"0\",\"user_id\":\"openid-reg\"}"));
            ShadowLooper.idleMainLooper();
        } finally {
            transport.uninstall();
        }
        assertTrue(hasUser());
        assertEquals("openid-reg", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        assertEquals(Boolean.TRUE, HttpResponse2.getCache("register_success"));
    }

    @Test
    public void retrievePasswordClosesOnlyOnSuccess() {
        Activity retrieve = open("1-20-4-1", UserPasswordRetrieveActivity.class);
        assertEquals("忘记密码", ((UserPasswordRetrieveActivity) retrieve).getCustomeTitle().toString());
        assertEquals("确认", ((TextView) retrieve.findViewById(R.id.user_register)).getText().toString());
        ((UserPasswordRetrieveActivity) retrieve).onHttpResponse(reply(60, "{\"error_no\":\"3\",\"error_info\":\"验证码错误\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(retrieve.isFinishing());
        ((UserPasswordRetrieveActivity) retrieve).onHttpResponse(reply(60, "{\"error_no\":\"0\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(retrieve.isFinishing());
    }

    @Test
    public void changePasswordRejectsBadInputAndClosesOnSuccess() {
        signIn("13800138000", "openid-1");
        UserPasswordChangeActivity change = (UserPasswordChangeActivity) open("1-20-4", UserPasswordChangeActivity.class);
        ((TextView) change.findViewById(R.id.user_password_old)).setText("oldpass");
        ((TextView) change.findViewById(R.id.user_password_new)).setText("oldpass");
        ((TextView) change.findViewById(R.id.user_password_confirm)).setText("oldpass");
        change.findViewById(R.id.user_password_change).performClick();
        change.onHttpResponse(reply(0, "{\"error_no\":\"9\",\"error_info\":\"x\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(change.isFinishing());
        change.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"user_id\":\"openid-1\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(change.isFinishing());
    }

    @Test
    public void accountManagerListsSavedAccountsAndDeletingCurrentLogsOut() {
        signIn("13800138000", "openid-1");
        UserAccountManagerActivity manager = (UserAccountManagerActivity) open("1-20-5-1", UserAccountManagerActivity.class);
        ((com.wellebex.winner.http.ResponseListener) field(manager, "httplistener")).onHttpResponse(reply(0,
                "{\"error_no\":\"0\",\"data\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"openid-1\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"}]}"));
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) manager.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("手机号:138****8000", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("login"));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        clickInDialog("删除记录");
        clickInDialog("确定");
        assertFalse("deleting the signed-in account kept the user", hasUser());
        assertEquals(com.wellebex.winner.home.HomeActivity.class.getName(), next(manager).getComponent().getClassName());
    }

    @Test
    public void mobileBindSwitchesToThePhoneAccount() {
        signIn("13800138000", "openid-1");
        UserMobileBindActivity bind = (UserMobileBindActivity) open("1-20-2-2", UserMobileBindActivity.class);
        assertEquals("绑定", ((TextView) bind.findViewById(R.id.user_login)).getText().toString());
        ((TextView) bind.findViewById(R.id.user_phone)).setText("13700137000");
        bind.onHttpResponse(reply(200, "{\"error_no\":\"0\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals("13700137000", WinnerApplication.getInstance().getAppManager().getPref("current_user"));
        assertEquals("openid-1", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void accountBindingAsksForAPhoneFirst() {
        LoginManager login = new LoginManager(LoginManager.TYPE_THIRD_PARTY);
        com.wellebex.winner.packet.web.uc.model.UserInfoSimple info = new com.wellebex.winner.packet.web.uc.model.UserInfoSimple();
        info.setHsOpenId("wx-uid");
        info.setNickName("Tom");
        login.setUserKey("wechat");
        login.setUserInfo(info);
        login.loginWithToken(null, "openid-wx");
        ShadowLooper.idleMainLooper();
        assertTrue(hasUser());
        Activity bind = open("1-20-5-2", UserAccountBindActivity.class);
        bind.findViewById(R.id.user_wechat_row).performClick();
        clickInDialog("确定");
        assertEquals(UserMobileBindActivity.class.getName(), next(bind).getComponent().getClassName());
    }

    @Test
    public void emailSettingChecksTheAddressAndClosesWhenSaved() {
        signIn("13800138000", "openid-1");
        SetInfoSimpleActivity email = (SetInfoSimpleActivity) open("1-20-5-3",
                new Intent().putExtra("email", "a@b.cn"), SetInfoSimpleActivity.class);
        assertEquals("邮箱", ((TextView) email.findViewById(R.id.set_label)).getText().toString());
        assertEquals("a@b.cn", ((TextView) email.findViewById(R.id.set_input)).getText().toString());
        ((TextView) email.findViewById(R.id.set_input)).setText("not-an-address");
        email.onHeaderClick("submit");
        assertFalse(email.isFinishing());
        ((TextView) email.findViewById(R.id.set_input)).setText("me@example.com");
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            email.onHeaderClick("submit");
            transport.answer(transport.requests.get(0), "{\"error_no\":\"0\"}");
        } finally {
            transport.uninstall();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(email.isFinishing());
    }

    @Test
    public void editProfileLogsOut() {
        signIn("13800138000", "openid-1");
        Activity edit = open("1-20-5", UserInfoEditActivity.class);
        edit.findViewById(R.id.user_email_row).performClick();
        assertEquals(SetInfoSimpleActivity.class.getName(), next(edit).getComponent().getClassName());
        edit.findViewById(R.id.user_logout).performClick();
        assertFalse(hasUser());
        assertEquals(com.wellebex.winner.home.HomeActivity.class.getName(), next(edit).getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void myTradeAccountsWithoutAccountsOffersBrokerLogin() {
        Activity accounts = open("1-20-9", MyBindAccountActivity.class);
        View empty = accounts.findViewById(com.wellebex.quotationbase.R.id.empty);
        assertTrue(empty.isShown());
        empty.performClick();
        Intent intent = next(accounts);
        assertEquals("1-21-1", intent.getStringExtra("next_activity_id"));
    }

    @Test
    public void myServicesListsTheServicesReply() {
        signIn("13800138000", "openid-1");
        Activity services = open("1-20-12", MyServiceActivity.class);
        ((com.wellebex.winner.http.ResponseListener) field(services, "httplistener")).onHttpResponse(reply(0,
                "{\"error_no\":\"0\",\"data\":[{\"sname\":\"Level2\",\"enable_datetime\":\"2026-01-01 00:00:00\","
                        + "\"expired_datetime\":\"2026-12-31 00:00:00\",\"buy_type\":\"1\",\"integral\":\"0\",\"golds\":\"30\",\"serv_enable\":\"1\"}]}"));
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) services.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void inviteFriendsPagesNeedLogin() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, "1-20-7-1");
        Intent login = next(from);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1-20-7-1", login.getStringExtra("next_activity_id"));

        signIn("13800138000", "openid-1");
        Activity code = open("1-20-7-1", UserFriendCodeActivity.class);
        ((TextView) code.findViewById(R.id.invitecodeet)).setText("");
        assertFalse(code.findViewById(R.id.submitbtn).isEnabled());
        ((TextView) code.findViewById(R.id.invitecodeet)).setText("AB12");
        assertTrue(code.findViewById(R.id.submitbtn).isEnabled());
        HtmlActivityHolder.check(open("1-20-7", com.wellebex.winner.browser.HtmlActivity.class), "openid-1");
    }

    @Test
    public void unloggedCentreLeadsToLoginRegisterAndSettings() {
        Activity centre = open("1-20-1", UserUnloginActivity.class);
        centre.findViewById(R.id.user_register).performClick();
        Intent reg = next(centre);
        assertEquals(UserRegisterActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals("1-20", reg.getStringExtra("next_activity_id"));
        centre.findViewById(R.id.user_login_phone).performClick();
        assertEquals(UserLoginSimpleActivity.class.getName(), next(centre).getComponent().getClassName());
    }

    @Test
    public void disclaimerOpens() {
        Activity mianze = open("1-20-6-5-1", com.wellebex.winner.user.register.MianzeActivity.class);
        assertFalse(mianze.isFinishing());
        assertEquals(mianze.getString(R.string.register_mianze_qj),
                ((TextView) mianze.findViewById(R.id.register_tv)).getText().toString());
    }

    /** H5 pages of the personal centre carry the user's open id. */
    static class HtmlActivityHolder {
        static void check(Activity html, String openId) {
            String url = html.getIntent().getStringExtra("key_url");
            assertTrue(url, url.contains("hs_openid=" + openId));
        }
    }

    @Test
    public void meTabOfASignedInUserOpensWealthAndDynamicsPages() {
        signIn("13800138000", "openid-1");
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        com.wellebex.winner.home.HomeActivity home = Robolectric.buildActivity(com.wellebex.winner.home.HomeActivity.class).setup().get();
        // With a user, page 1-20 shows the "me" tab instead of the login page.
        PageRouter.openPage(home, "1-20");
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup content = (android.view.ViewGroup) ((android.view.ViewGroup) home.upLayout.getChildAt(0)).getChildAt(0);
        View me = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof com.wellebex.winner.home.fragment.HomeUserInfoFragment) {
                me = content.getChildAt(i);
            }
        }
        assertNotNull("the me tab was not built", me);
        assertEquals(View.VISIBLE, me.getVisibility());
        me.findViewById(R.id.user_wealth_row).performClick();
        Intent wealth = next(home);
        assertEquals(com.wellebex.winner.browser.HtmlActivity.class.getName(), wealth.getComponent().getClassName());
        assertTrue(wealth.getStringExtra("key_url"), wealth.getStringExtra("key_url").contains("myriches/myriches.html?hs_openid=openid-1"));
        me.findViewById(R.id.user_dongtai_row).performClick();
        assertTrue(next(home).getStringExtra("key_url").contains("dynamics/mydynamics.html?hs_openid=openid-1"));
    }

    @Test
    public void goldCoinFlowGroupsRecordsByMonth() {
        signIn("13800138000", "openid-1");
        MyGoldCoinsFlowRecordsActivity flow = (MyGoldCoinsFlowRecordsActivity) open("1-20-11-1", MyGoldCoinsFlowRecordsActivity.class);
        flow.onHeaderClick("coin");
        flow.onHttpResponse(reply(10, "{\"error_no\":\"0\",\"data\":[{\"create_datetime\":\"2026-12-01 09:30:00\",\"income_gold\":\"5\",\"income_type\":\"1\",\"gift_type\":\"1\"},"
                + "{\"create_datetime\":\"2026-12-03 09:30:00\",\"income_gold\":\"-2\",\"income_type\":\"2\",\"gift_type\":\"1\"},{\"create_datetime\":\"2026-11-20 09:30:00\",\"income_gold\":\"1\",\"income_type\":\"1\",\"gift_type\":\"1\"}]}"));
        ShadowLooper.idleMainLooper();
        android.widget.ExpandableListAdapter adapter = ((android.widget.ExpandableListView) flow.findViewById(R.id.coins_flow_listview)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(1, adapter.getChildrenCount(1));
    }

    @Test
    public void inviteQrShareCopiesTheUsersInviteLink() {
        signIn("13800138000", "openid-1");
        QRShareActivity share = Robolectric.buildActivity(QRShareActivity.class).setup().get();
        share.findViewById(R.id.ly_share_copy_link).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) share.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String link = clipboard.getText().toString();
        assertTrue(link, link.contains("/wexin/tuijian/index.html?channel=") && link.endsWith("&tuijian_openid=openid-1"));
    }

    @Test
    public void registerAgreementOpens() {
        assertFalse(Robolectric.buildActivity(com.wellebex.winner.user.register.AgreementActivity.class).setup().get().isFinishing());
    }

    /** A GSM SMS-DELIVER PDU from the given number with a UCS-2 body, as the radio hands it in. */
    private static byte[] smsPdu(String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        return pdu.toByteArray();
    }

    @Test
    public void smsCodeIsTakenFromTheConfiguredSenderOnly() throws Exception {
        WinnerApplication.getInstance().getAppManager().getAppConfig().setString("intercept_sms", "10690:4:10");
        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        final java.util.List<String> codes = new java.util.ArrayList<String>();
        receiver.setListener(new SMSBroadcastReceiver.SmsListener() {
            @Override
            public void onSmsIntercepted(String code) {
                codes.add(code);
            }
        });
        Intent sms = new Intent(SMSBroadcastReceiver.ACTION_SMS_RECEIVED);
        sms.putExtra("pdus", new Object[] {smsPdu("10690", "验证码：483921，请勿泄露")});
        receiver.onReceive(WinnerApplication.getInstance(), sms);
        sms.putExtra("pdus", new Object[] {smsPdu("10086", "验证码：111111，请勿泄露")});
        receiver.onReceive(WinnerApplication.getInstance(), sms);
        sms.putExtra("pdus", new Object[] {smsPdu("10690", "您好您好：abcdef，欢迎")});
        receiver.onReceive(WinnerApplication.getInstance(), sms);
        assertEquals(java.util.Arrays.asList("483921"), codes);
    }

    /** While the login screen (both tabs) or the register screen is shown, the code of a configured sender's SMS fills its code field. */
    @Test
    public void smsCodeFillsTheShownLoginAndRegisterScreens() throws Exception {
        // As the parameter table names the senders.
        WinnerApplication.getInstance().getAppManager().getAppConfig().setString("intercept_sms", "10690:4:10");
        Intent sms = new Intent(SMSBroadcastReceiver.ACTION_SMS_RECEIVED);
        sms.putExtra("pdus", new Object[] {smsPdu("10690", "验证码：483921，请勿泄露")});
        UserLoginActivity login = (UserLoginActivity) open("1-20-2", UserLoginActivity.class);
        login.sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
        assertEquals("483921", ((TextView) login.leftLogin.findViewById(R.id.user_sms)).getText().toString());
        login.mTabPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        login.sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
        assertEquals("483921", ((TextView) login.rightRegister.findViewById(R.id.user_sms)).getText().toString());

        Activity register = open("1-20-3", UserRegisterActivity.class);
        register.sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
        assertEquals("483921", ((TextView) register.findViewById(R.id.user_sms)).getText().toString());
    }

    @Test
    public void registerTabOfTheLoginScreenSignsInAfterRegistering() {
        UserLoginActivity login = (UserLoginActivity) open("1-20-2", UserLoginActivity.class);
        login.mTabPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        UserRegisterTabPage tab = login.rightRegister;
        ((TextView) tab.findViewById(R.id.user_phone)).setText("13600136000");
        ((TextView) tab.findViewById(R.id.user_sms)).setText("5678");
        ((TextView) tab.findViewById(R.id.user_password)).setText("abcdef");
        ((TextView) tab.findViewById(R.id.user_password_confirm)).setText("abcdef");
        android.widget.CheckBox agree = (android.widget.CheckBox) tab.findViewById(R.id.user_protocol);
        agree.setChecked(false);
        assertFalse(tab.findViewById(R.id.user_register).isEnabled());
        agree.setChecked(true);
        assertTrue(tab.findViewById(R.id.user_register).isEnabled());

        tab.onHttpResponse(reply(50, "{\"error_no\":\"0\",\"user_id\":\"openid-tab\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(hasUser());
        assertEquals("13600136000", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));
    }

    @Test
    public void legacyCentreSendsAUserWithoutPhoneToBindingBeforeTheInviteCode() {
        LoginManager login = new LoginManager(LoginManager.TYPE_THIRD_PARTY);
        com.wellebex.winner.packet.web.uc.model.UserInfoSimple info = new com.wellebex.winner.packet.web.uc.model.UserInfoSimple();
        info.setHsOpenId("qq-uid");
        info.setNickName("Tom");
        login.setUserKey("qq");
        login.setUserInfo(info);
        login.loginWithToken(null, "openid-qq");
        ShadowLooper.idleMainLooper();
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        centre.findViewById(R.id.user_friend_code_row).performClick();
        clickInDialog("去绑定");
        Intent bind = next(centre);
        assertEquals(UserMobileBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1-20-7-1", bind.getStringExtra("next_activity_id"));
        centre.findViewById(R.id.user_edit).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), next(centre).getComponent().getClassName());
    }

    @Test
    public void olderMeViewWelcomesANewUserOnce() {
        signIn("13800138000", "openid-1");
        HttpResponse2.putCache("register_success", true);
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        com.wellebex.winner.home.HomeActivity home = Robolectric.buildActivity(com.wellebex.winner.home.HomeActivity.class).setup().get();
        com.wellebex.winner.home.fragment.view.UserInfoFragment me = new com.wellebex.winner.home.fragment.view.UserInfoFragment(home);
        me.loadData();
        clickInDialog("取消");
        assertNull(HttpResponse2.getCache("register_success"));
        me.findViewById(R.id.user_edit).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void accountManagerSwitchesToAnotherSavedAccount() {
        signIn("13900139000", "openid-2");
        signIn("13800138000", "openid-1");
        UserAccountManagerActivity manager = (UserAccountManagerActivity) open("1-20-5-1", UserAccountManagerActivity.class);
        ((com.wellebex.winner.http.ResponseListener) field(manager, "httplistener")).onHttpResponse(reply(0,
                "{\"error_no\":\"0\",\"data\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"openid-1\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"},"
                        + "{\"user_alias\":\"Ann\",\"hs_openid\":\"openid-2\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"}]}"));
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) manager.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        int other = "openid-2".equals(((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("id")) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        clickInDialog("确定");
        assertEquals("13900139000", WinnerApplication.getInstance().getAppManager().getPref("current_user"));
        assertEquals("openid-2", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
    }

    @Test
    public void emailSettingOpensWithoutAnAddress() {
        signIn("13800138000", "openid-1");
        SetInfoSimpleActivity email = (SetInfoSimpleActivity) open("1-20-5-3", SetInfoSimpleActivity.class);
        assertEquals("", ((TextView) email.findViewById(R.id.set_input)).getText().toString());
    }

    @Test
    public void accountManagerListsAnAccountAddedBeforeTheFirstListCame() {
        signIn("13800138000", "openid-1");
        UserAccountManagerActivity manager = (UserAccountManagerActivity) open("1-20-5-1", UserAccountManagerActivity.class);
        signIn("13900139000", "openid-2");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager);
        com.wellebex.winner.http.ResponseListener replies = (com.wellebex.winner.http.ResponseListener) field(manager, "httplistener");
        replies.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"data\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"openid-1\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"}]}"));
        replies.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"data\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"openid-1\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"},"
                + "{\"user_alias\":\"Ann\",\"hs_openid\":\"openid-2\",\"portrait_url\":\"http://127.0.0.1:9/p.png\"}]}"));
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) manager.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
