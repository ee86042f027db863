package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.trade.activity.login.ShareholderLogin;
import com.wellebex.winner.trade.main.TradeMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "1-21-1" with a collected broker: the stock login (200) and the session its reply makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class TradeLoginTest {

    @Before
    public void realSpinners() {
        // A spinner fires its selection only for an item its adapter holds, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        TradeFixture.dropConnections();
    }

    private static LoginActivity openLogin() throws Exception {
        TradeFixture.seedBroker(false);
        TradeFixture.signInUser();
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("broker_collect", "11");
        // No trade link: the broker parameters come from the cache instead of a fresh query.
        TradeFixture.plantConnections("macConnection", "itnConnection");
        Intent login = TradeFixture.route("1-21-4-1");
        assertNotNull("1-21-4-1 without session opened nothing", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return TradeFixture.start(LoginActivity.class, login);
    }

    private static void submit(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.accountedit)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The broker's trade types "1,d,2,h" offer each kind once: ordinary and B-share trading. */
    @Test
    public void brokerTradeTypesAreOfferedOnce() throws Exception {
        LoginActivity login = openLogin();
        android.widget.Spinner types = login.findViewById(R.id.tradetypespinner);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("普通交易", String.valueOf(types.getAdapter().getItem(0)));
        assertEquals("B股交易", String.valueOf(types.getAdapter().getItem(1)));
    }

    /** The login reply becomes the current session, and the page that asked for the login opens. */
    @Test
    public void loginReplyMakesTheSessionAndOpensTheNextPage() throws Exception {
        LoginActivity login = openLogin();
        // The holdings-analysis consent was answered at an earlier login of this account.
        WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .putValue("userholdprotocol_111130_100200", Boolean.FALSE);
        submit(login, "100200", "123456");
        TradeFixture.Sent request = last(200);
        assertEquals("100200", request.field("account_content"));
        assertEquals("123456", request.field("password"));
        assertEquals("1001", request.field("branch_no"));

        TradeFixture.drainStarted();
        request.answer(reply(200, new String[] {"fund_account", "100200", "branch_no", "1001",
                "client_id", "c1", "client_name", "张三", "login_date", "20261216", "login_time", "093000"}));
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        assertNotNull("no session after the login reply", session);
        assertEquals("100200", session.getFundAccount());
        assertEquals("c1", session.getClientId());
        assertEquals("123456", session.getPassword());
        Intent next = TradeFixture.nextStarted();
        assertNotNull("the next page did not open", next);
        assertEquals(TradeMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A refused login leaves no session and clears the password. */
    @Test
    public void refusedLoginKeepsNoSession() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "100200", "000000");
        last(200).answer(TradeFixture.error(200, "-51", "密码错误"));
        assertNull(WinnerApplication.getInstance().getDataManager().getCurrentSession());
        assertEquals("", String.valueOf(((TextView) login.findViewById(R.id.password)).getText()));
    }

    /** Shareholder login (type "4") with "remember" unticked: the account stays the session's only. */
    @Test
    public void unrememberedShareholderLoginSavesNoAccount() throws Exception {
        TradeFixture.seedBroker(false);
        TradeFixture.signInUser();
        TradeFixture.plantConnections();
        TradeAccount account = new TradeAccount();
        account.setBrokerId("11");
        account.setTradeType("4");
        account.setAccount("100200");
        ShareholderLogin login = new ShareholderLogin(new Handler(Looper.getMainLooper()));
        login.setTradeAccount(false, account);
        login.handleResponse(reply(667100, new String[] {"client_id", "c1", "fund_account", "100200",
                "branch_no", "1001"}), null);
        assertSame(account, WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount());
        assertNull("the unremembered account was saved and selected",
                WinnerApplication.getInstance().getDataManager().getSelectedAccount());
    }
}
