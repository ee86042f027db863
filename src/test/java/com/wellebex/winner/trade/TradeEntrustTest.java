package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A-share trading after a trade login: the entry router, holdings and placing an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class TradeEntrustTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** "1-21": no trade session opens the trade login; an A-share session shows the home trade tab. */
    @Test
    public void tradeEntryPicksLoginOrHomeTradeTab() throws Exception {
        TradeFixture.seedBroker(false);
        TradeFixture.signInUser();
        Intent login = TradeFixture.route("1-21");
        assertNotNull("1-21 without trade session opened nothing", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1-21", login.getStringExtra("next_activity_id"));

        TradeFixture.addSession("1", "100200");
        final List<Intent> broadcasts = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        broadcasts.add(intent);
                    }
                }, new android.content.IntentFilter("com.wellebex.hsnet.maidanbao.local.home.trade"));
        assertNull("1-21 with a session opened a screen", TradeFixture.route("1-21"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, broadcasts.size());
    }

    /** "1-21-4-1": the hold tab asks for funds (405) and positions (403) and lists the reply. */
    @Test
    public void holdTabListsPositionsOfTheReply() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeMainActivity main = TradeFixture.open("1-21-4-1", TradeMainActivity.class);
        assertEquals("100200", last(405).field("fund_account"));
        TradeFixture.Sent hold = last(403);
        assertEquals("100200", hold.field("fund_account"));
        assertEquals("1001", hold.field("branch_no"));

        hold.answer(reply(403, new String[] {"stock_code", "600000", "stock_name", "浦发银行",
                "current_amount", "1000", "enable_amount", "800", "cost_price", "10.000",
                "last_price", "10.500", "market_value", "10500", "income_balance", "500"}));
        assertTrue("the position is not listed", shows(main.findViewById(R.id.trade_titlelist), "浦发银行"));
    }

    /** Buy tab: stock accounts (407), code lookup (217), then a confirmed order is sent as 302. */
    @Test
    public void buyTabSendsTheConfirmedOrder() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeMainActivity main = TradeFixture.open("1-21-4-1", TradeMainActivity.class);
        TabViewPager pager = main.findViewById(R.id.tab_pager);
        pager.selectPage(1, new Bundle());
        ShadowLooper.idleMainLooper();

        last(407).answer(reply(407, new String[] {"exchange_type", "1", "stock_account", "A123456789",
                "main_flag", "1", "holder_name", "张三"}));
        ((TextView) main.findViewById(R.id.code_et)).setText("600000");
        ShadowLooper.idleMainLooper();
        TradeFixture.Sent lookup = last(217);
        assertEquals("600000", lookup.field("stock_code"));
        lookup.answer(reply(217, new String[] {"stock_code", "600000", "stock_name", "浦发银行",
                "exchange_type", "1", "code_type", "0x1101"}));

        ((TextView) main.findViewById(R.id.price_et)).setText("10.50");
        ((TextView) main.findViewById(R.id.amount_et)).setText("100");
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.trade_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("no confirmation", confirm);
        confirm.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();

        TradeFixture.Sent order = last(302);
        assertEquals("1", order.field("entrust_bs"));
        assertEquals("600000", order.field("stock_code"));
        assertEquals("1", order.field("exchange_type"));
        assertEquals("A123456789", order.field("stock_account"));
        assertEquals("10.50", order.field("entrust_price"));
        assertEquals("100", order.field("entrust_amount"));
    }

    /** Buy tab: a quick button's amount follows each new enable amount (301) until the user types one. */
    @Test
    public void quickAmountFollowsTheEnableAmountUntilTyped() throws Exception {
        TradeMainActivity main = buyTabOn600000();
        TextView amount = main.findViewById(R.id.amount_et);
        enableAmount(main, "10.50", "1000");
        main.findViewById(R.id.trade_half_btn).performClick();
        assertEquals("500", amount.getText().toString());
        enableAmount(main, "10.40", "2000");
        assertEquals("1000", amount.getText().toString());
        enableAmount(main, "10.30", "3000");
        assertEquals("1500", amount.getText().toString());
        // The user types an amount of their own: the button lets go of the field.
        ((android.text.Editable) amount.getText()).replace(0, amount.length(), "300");
        enableAmount(main, "10.20", "4000");
        assertEquals("300", amount.getText().toString());
    }

    /** Signed in, the buy tab with its stock account (407) and 600000 looked up (217). */
    private static TradeMainActivity buyTabOn600000() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeMainActivity main = TradeFixture.open("1-21-4-1", TradeMainActivity.class);
        ((TabViewPager) main.findViewById(R.id.tab_pager)).selectPage(1, new Bundle());
        ShadowLooper.idleMainLooper();
        last(407).answer(reply(407, new String[] {"exchange_type", "1", "stock_account", "A123456789",
                "main_flag", "1", "holder_name", "张三"}));
        ((TextView) main.findViewById(R.id.code_et)).setText("600000");
        ShadowLooper.idleMainLooper();
        last(217).answer(reply(217, new String[] {"stock_code", "600000", "stock_name", "浦发银行",
                "exchange_type", "1", "code_type", "0x1101"}));
        return main;
    }

    /** The price changes and the counter answers the enable-amount query (301) it sends. */
    private static void enableAmount(TradeMainActivity main, String price, String enable) throws Exception {
        ((TextView) main.findViewById(R.id.price_et)).setText(price);
        ShadowLooper.idleMainLooper();
        last(301).answer(reply(301, new String[] {"enable_amount", enable}));
    }

    /** Buy tab: an enable amount the counter sends with decimals (301 "1000.00") shows as 1000, not 0. */
    @Test
    public void buyTabShowsAnEnableAmountWithDecimals() throws Exception {
        TradeMainActivity main = buyTabOn600000();
        enableAmount(main, "10.50", "1000.00");
        ShadowLooper.idleMainLooper();
        assertEquals("1000", String.valueOf(((TextView) main.findViewById(R.id.enable_tv)).getText()));
    }

    /** True when the view, or a row its adapter builds, shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (shows(adapter.getView(i, null, (ViewGroup) view), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
