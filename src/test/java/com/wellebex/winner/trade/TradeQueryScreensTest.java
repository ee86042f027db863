package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyActivity;
import com.wellebex.winner.trade.stock.PasswordActivity;
import com.wellebex.winner.trade.stock.TradeIPOJiaokuanActivity;
import com.wellebex.winner.trade.stock.TradeIPOPayActivity;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.utils.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A-share queries after a trade login: each query page asks the counter its function and lists the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class TradeQueryScreensTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** Today's entrusts (401) and deals (402); the entrust reply is listed. */
    @Test
    public void todayQueriesAskTheirFunctionAndListTheReply() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeQueryActivity deals = TradeFixture.open("1-21-4-1-6-3", TradeQueryActivity.class);
        assertEquals("当日成交", deals.getIntent().getStringExtra("title"));
        assertEquals("100200", last(402).field("fund_account"));

        TradeQueryActivity entrusts = TradeFixture.open("1-21-4-1-6-4", TradeQueryActivity.class);
        last(401).answer(reply(401, new String[] {"stock_name", "浦发银行", "stock_code", "600000",
                "entrust_bs", "1", "entrust_price", "10.50", "entrust_amount", "100", "entrust_time", "093000"}));
        assertTrue("the entrust is not listed",
                TradeEntrustTest.shows(entrusts.findViewById(R.id.trade_titlelist), "浦发银行"));
    }

    /** History deals, entrusts, fund flow, allotment numbers and winning lots ask for the last week. */
    @Test
    public void historyQueriesAskForTheLastWeek() throws Exception {
        TradeFixture.tradeLogin("1");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar now = Calendar.getInstance();
        String today = day.format(now.getTime());
        now.add(Calendar.DAY_OF_MONTH, -7);
        String weekAgo = day.format(now.getTime());
        String[][] pages = {{"1-21-4-1-6-1", "411"}, {"1-21-4-1-6-2", "421"}, {"1-21-4-1-6-5", "412"},
                {"1-21-4-1-6-6", "406"}, {"1-21-4-1-6-7", "414"}};
        for (String[] page : pages) {
            TradeFixture.sent.clear();
            TradeFixture.open(page[0], TradeQueryHistroyActivity.class);
            TradeFixture.Sent query = last(Integer.parseInt(page[1]));
            assertEquals(page[0], weekAgo, query.field("start_date"));
            assertEquals(page[0], today, query.field("end_date"));
        }
    }

    /** "1-21-4-1-6-8": allotment payments (355) are summed; "放弃" opens the give-up page, which sends 356. */
    @Test
    public void ipoPaymentsAreSummedAndCanBeGivenUp() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeIPOJiaokuanActivity ipo = TradeFixture.open("1-21-4-1-6-8", TradeIPOJiaokuanActivity.class);
        last(355).answer(reply(355,
                new String[] {"stock_name", "新股甲", "stock_code", "732001", "issue_price", "10.00",
                        "ipo_lucky_amount", "1000", "lucky_balance", "10000", "ipo_short_balance", "2000", "exchange_type", "1"},
                new String[] {"stock_name", "新股乙", "stock_code", "002999", "issue_price", "5.00",
                        "ipo_lucky_amount", "500", "lucky_balance", "2500", "ipo_short_balance", "0", "exchange_type", "2"}));
        assertEquals(NumberFormatter.formatAmount(12500d), text(ipo, R.id.trade_lucky_pay));
        assertEquals(NumberFormatter.formatAmount(2000d), text(ipo, R.id.trade_lucky_fill_pay));

        // The first row opens expanded; its menu gives the lot up.
        ListView list = ((TitleListView) ipo.findViewById(R.id.trade_titlelist)).getListView();
        View row = list.getAdapter().getView(0, null, list);
        TradeFixture.drainStarted();
        ViewGroup menu = (ViewGroup) ((ViewGroup) row.findViewById(R.id.title_list_menu_content)).getChildAt(0);
        menu.getChildAt(0).performClick();
        Intent giveUp = TradeFixture.nextStarted();
        assertNotNull("放弃 opened nothing", giveUp);
        assertEquals("732001", giveUp.getStringExtra("code"));
        assertEquals("1000", giveUp.getStringExtra("amount"));

        TradeIPOPayActivity pay = TradeFixture.start(TradeIPOPayActivity.class, giveUp);
        ((TextView) pay.findViewById(com.wellebex.quotationbase.R.id.amount)).setText("1000");
        pay.findViewById(R.id.ok_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        TradeFixture.Sent cancel = last(356);
        assertEquals("732001", cancel.field("stock_code"));
        assertEquals("1", cancel.field("exchange_type"));
        assertEquals("1000", cancel.field("ipo_accancel_amount"));
    }

    /** The give-up (356) refused with an error number but no error text shows no success dialog. */
    @Test
    public void ipoGiveUpRefusedWithoutTextIsNoSuccess() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeIPOPayActivity pay = TradeFixture.start(TradeIPOPayActivity.class,
                new Intent().putExtra("code", "732001").putExtra("exchange_type", "1"));
        ((TextView) pay.findViewById(com.wellebex.quotationbase.R.id.amount)).setText("1000");
        pay.findViewById(R.id.ok_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        last(356).answer(reply(356, new String[] {"error_no", "-1", "error_info", ""}));
        assertEquals("a refused give-up was reported as done", confirm, ShadowDialog.getLatestDialog());
    }

    /** Broker bar "3": winning lots (414) are priced, then the CNY funds (405) give the shortfall. */
    @Test
    public void ipoLotsOfBar3AreComparedWithTheFunds() throws Exception {
        TradeFixture.tradeLogin("1");
        WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker("11").setBrokerBar("3");
        TradeIPOJiaokuanActivity ipo = TradeFixture.open("1-21-4-1-6-8", TradeIPOJiaokuanActivity.class);
        last(414).answer(reply(414, new String[] {"stock_code", "732001", "stock_name", "新股甲",
                "business_price", "10.50", "occur_amount", "1000", "date", "20261215", "exchange_type", "1"}));
        TradeFixture.Sent funds = last(405);
        assertEquals("0", funds.field("money_type"));
        funds.answer(reply(405, new String[] {"money_type", "0", "enable_balance", "8000"}));
        assertEquals(NumberFormatter.formatAmount(10500d), text(ipo, R.id.trade_lucky_pay));
        assertEquals(NumberFormatter.formatAmount(2500d), text(ipo, R.id.trade_lucky_fill_pay));
    }

    /** "1-21-4-4": a confirmation that differs sends nothing; a valid change sends 201 with the old password. */
    @Test
    public void passwordChangeChecksTheConfirmationAndSends201() throws Exception {
        TradeFixture.tradeLogin("1");
        Activity page = TradeFixture.open("1-21-4-4", PasswordActivity.class);
        ((TextView) page.findViewById(R.id.oldpwd)).setText("111111");
        ((TextView) page.findViewById(R.id.newpwd)).setText("222222");
        ((TextView) page.findViewById(R.id.checkpwd)).setText("333333");
        page.findViewById(R.id.submit_ok_button).performClick();
        assertTrue("a mismatched confirmation was sent", !TradeFixture.functions().contains(201));
        assertEquals("", text(page, R.id.checkpwd));

        ((TextView) page.findViewById(R.id.newpwd)).setText("222222");
        ((TextView) page.findViewById(R.id.checkpwd)).setText("222222");
        page.findViewById(R.id.submit_ok_button).performClick();
        TradeFixture.Sent change = last(201);
        assertEquals("222222", change.field("new_password"));
        assertEquals("111111", change.field("old_password"));
        assertEquals("111111", change.field("password"));
    }

    static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }
}
