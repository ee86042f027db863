package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.browser.ExternalHtmlActivity;
import com.wellebex.winner.trade.futures.BankFuturesActivity;
import com.wellebex.winner.trade.futures.FuturesKuaiSuWeiTuoActivity;
import com.wellebex.winner.trade.futures.TradeFuturesMainActivity;
import com.wellebex.winner.trade.futures.TradeHomeFuturesActivity;
import com.wellebex.winner.trade.hk.TradeHKHomeActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyActivity;
import com.wellebex.winner.trade.wjs.TradeWJSHomeActivity;
import com.wellebex.winner.trade.wjs.TradeWJSMainActivity;
import com.wellebex.winner.views.tab.TabViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** HK, futures and exchange (WJS) trading after a trade login of that type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HKFuturesScreensTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** Each page id opens its screen, which asks the counter the function given. */
    private static void assertQueries(Object[][] pages) {
        for (Object[] page : pages) {
            TradeFixture.sent.clear();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) page[1];
            TradeFixture.open((String) page[0], type);
            assertEquals((String) page[0], "100200", last((Integer) page[2]).field("fund_account"));
        }
    }

    private static TabViewPager pager(Activity main) {
        return main.findViewById(R.id.tab_pager);
    }

    /** "1-21-48-1-3" opens the HK orders tab (667406); "1-21-48-1-2" the entrust tab, HKD balance (667404). */
    @Test
    public void hkMainOpensTheTabOfItsPageId() throws Exception {
        TradeFixture.tradeLogin("4");
        TradeMainActivity orders = TradeFixture.open("1-21-48-1-3", TradeMainActivity.class);
        assertEquals(2, pager(orders).getCurrentItem());
        last(667406);

        TradeFixture.sent.clear();
        TradeMainActivity entrust = TradeFixture.open("1-21-48-1-2", TradeMainActivity.class);
        assertEquals(1, pager(entrust).getCurrentItem());
        TradeFixture.Sent balance = last(667404);
        assertEquals("K", balance.field("exchange_type"));
        assertEquals("2", balance.field("money_type"));
        last(667004);
    }

    /** HK deals today (667401), history deals (667901) and entrusts (667904); fund access goes to the external H5. */
    @Test
    public void hkQueriesAndFundAccess() throws Exception {
        TradeFixture.tradeLogin("4");
        assertQueries(new Object[][] {{"1-21-48-5", TradeQueryActivity.class, 667401},
                {"1-21-48-3", TradeQueryHistroyActivity.class, 667901},
                {"1-21-48-4", TradeQueryHistroyActivity.class, 667904}});
        Intent access = TradeFixture.route("1-21-48-6");
        assertNotNull("1-21-48-6 opened nothing", access);
        assertEquals(ExternalHtmlActivity.class.getName(), access.getComponent().getClassName());
    }

    /** Legacy HK home: account header of the session, holdings (667402) and assets (667905). */
    @Test
    public void hkLegacyHomeShowsTheAccountAndAsksHoldings() throws Exception {
        TradeFixture.tradeLogin("4");
        Activity home = TradeFixture.start(TradeHKHomeActivity.class, new Intent().putExtra("activity_id", "1-21-48"));
        assertEquals("测试券商", String.valueOf(((TextView) home.findViewById(R.id.account_broker)).getText()));
        last(667402);
        last(667905);
    }

    /** Legacy HK home: a holdings reply (667402) alone, one row without profit, shows the summed profit. */
    @Test
    public void hkLegacyHomeShowsTheProfitOfTheHoldings() throws Exception {
        TradeFixture.tradeLogin("4");
        Activity home = TradeFixture.start(TradeHKHomeActivity.class, new Intent().putExtra("activity_id", "1-21-48"));
        last(667402).answer(reply(667402, new String[] {"money_type", "2", "income_balance", ""},
                new String[] {"money_type", "2", "income_balance", "300.5"}));
        TextView income = home.findViewById(R.id.trade_money_income);
        assertNotNull("the holdings reply shows no currency", income);
        assertEquals(com.wellebex.winner.utils.NumberFormatter.formatAmount(300.5f), String.valueOf(income.getText()));
    }

    /** "1-21-49-1": hold tab (1503), withdraw tab (1504), and the query tab's first entry opens today's entrusts. */
    @Test
    public void futuresMainTabsAndQueryMenu() throws Exception {
        TradeFixture.tradeLogin("6");
        TradeFuturesMainActivity main = TradeFixture.open("1-21-49-1", TradeFuturesMainActivity.class);
        // Without an "index" extra the screen selects no tab on open; the hold tab loads when chosen.
        pager(main).selectPage(0, new Bundle());
        ShadowLooper.idleMainLooper();
        last(1503);
        pager(main).selectPage(2, new Bundle());
        ShadowLooper.idleMainLooper();
        last(1504);

        pager(main).selectPage(3, new Bundle());
        ShadowLooper.idleMainLooper();
        ListView queries = findList(main.findViewById(R.id.tab_pager));
        assertNotNull("the query tab shows no list", queries);
        assertEquals(4, queries.getAdapter().getCount());
        TradeFixture.drainStarted();
        queries.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent next = TradeFixture.nextStarted();
        assertNotNull("当日委托 opened nothing", next);
        assertEquals(TradeQueryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-21-49-4-4", next.getStringExtra("activity_id"));
    }

    /**
     * "1-21-49-1": 平仓 on a hold row opens the trade tab with the contract and that choice ticked;
     * 卖出 sends the order (1004) with the close flag and the sell direction.
     */
    @Test
    public void futuresHoldRowActionSendsTheOrderWithItsFlag() throws Exception {
        TradeFixture.tradeLogin("6").loadAccountsFromRecords(new com.wellebex.armo.sdk.common.busi.trade.futures
                .FuturesHolderQuery(reply(1500, new String[] {"exchange_type", "F1", "stock_account", "100001"}).getMessageBody()));
        // The contract types as the 1510 reply leaves them in the settings cache.
        java.util.HashMap<String, Object> contracts = new java.util.HashMap<String, Object>();
        contracts.put("IF1509", new com.wellebex.winner.trade.model.EntrustIdentity("F1", "0.2"));
        com.wellebex.winner.application.WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .putValue("futures_contracts", contracts);
        TradeFuturesMainActivity main = TradeFixture.open("1-21-49-1", TradeFuturesMainActivity.class);
        pager(main).selectPage(0, new Bundle());
        ShadowLooper.idleMainLooper();
        last(1503).answer(reply(1503, new String[] {"contract_code", "IF1509", "stock_name", "沪深300", "entrust_bs", "1"}));
        ListView rows = ((com.wellebex.winner.trade.views.listview.TitleListView) main.findViewById(R.id.trade_titlelist)).getListView();
        android.view.ViewGroup menu = rows.getAdapter().getView(0, null, rows).findViewById(R.id.title_list_menu_content);
        ((android.view.ViewGroup) menu.getChildAt(2)).getChildAt(0).performClick(); // 平仓, after a divider
        ShadowLooper.idleMainLooper();
        last(217).answer(reply(217, new String[] {"stock_code", "IF1509", "stock_name", "沪深300", "code_type", "0x4000"}));
        android.widget.AutoCompleteTextView code = main.findViewById(R.id.heyue_code_name_et);
        assertEquals("IF1509", String.valueOf(((TextView) code.getAdapter().getView(0, null, rows)).getText()));
        TradeFixture.Sent order = confirmOrder(main, "3500", R.id.trade_sale_btn);
        assertEquals("IF1509", order.field("contract_code"));
        assertEquals("4", order.field("futures_direction"));
        assertEquals("2", order.field("entrust_bs"));
        assertEquals("100001", order.field("futures_account"));
    }

    /** "1-21-49-1" trade tab: the form asks the contract list (1510); 开仓 买入 goes out with its contract type. */
    @Test
    public void futuresEntryOrderTakesTheContractTypeOfTheContractList() throws Exception {
        TradeFixture.tradeLogin("6");
        TradeFuturesMainActivity main = TradeFixture.open("1-21-49-1", TradeFuturesMainActivity.class);
        pager(main).selectPage(1, new Bundle());
        ShadowLooper.idleMainLooper();
        last(1510).answer(reply(1510, new String[] {"contract_code", "IF2612", "contract_type", "F1", "price_step", "0.2"}));
        android.widget.AutoCompleteTextView code = main.findViewById(R.id.heyue_code_name_et);
        code.setText("IF2612");
        ResponseMessage found = reply(217, new String[] {"stock_code", "IF2612", "stock_name", "沪深300", "code_type", "0x4000"});
        last(217).answer(found);
        code.showDropDown(); // the user picks the suggestion
        code.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, "IF2612"));
        last(217).answer(found);
        last(1500).answer(reply(1500, new String[] {"exchange_type", "F1", "stock_account", "100001"}));
        ((android.widget.RadioGroup) main.findViewById(R.id.cangwei_grop)).getChildAt(0).performClick(); // 开仓
        TradeFixture.Sent order = confirmOrder(main, "3800", R.id.trade_buy_btn);
        assertEquals("F1", order.field("contract_type"));
        assertEquals("1", order.field("futures_direction"));
        assertEquals("100001", order.field("futures_account"));
    }

    /** Types the price and 2 lots, presses the button and confirms: the order (1004) it sends. */
    private static TradeFixture.Sent confirmOrder(TradeFuturesMainActivity main, String price, int button) throws Exception {
        ((TextView) main.findViewById(R.id.price_et)).setText(price);
        ((TextView) main.findViewById(R.id.amount_et)).setText("2");
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        return last(1004);
    }

    /** "1-21-49-4-1..5": history deals/entrusts, today's deals/entrusts and contracts. */
    @Test
    public void futuresQueriesAskTheirFunctions() throws Exception {
        TradeFixture.tradeLogin("6");
        assertQueries(new Object[][] {{"1-21-49-4-1", TradeQueryHistroyActivity.class, 1507},
                {"1-21-49-4-2", TradeQueryHistroyActivity.class, 1505},
                {"1-21-49-4-3", TradeQueryActivity.class, 1506},
                {"1-21-49-4-4", TradeQueryActivity.class, 1504},
                {"1-21-49-4-5", TradeQueryActivity.class, 1510}});
    }

    /** Screens with no caller in the tree, opened by intent: futures home, quick order, bank-futures transfer. */
    @Test
    public void futuresLegacyScreensOpen() throws Exception {
        TradeFixture.tradeLogin("6");
        TradeFixture.start(TradeHomeFuturesActivity.class, new Intent().putExtra("activity_id", "1-21-49"));
        last(1508);
        last(1510);
        TradeFixture.start(FuturesKuaiSuWeiTuoActivity.class, new Intent());
        TradeFixture.start(BankFuturesActivity.class, new Intent());
        last(452);
    }

    /** WJS home (by intent: its router branch is shadowed) and main: funds (405), holdings (13008), buy tab (13016 O1). */
    @Test
    public void wjsHomeAndMainAskFundsAndHoldings() throws Exception {
        TradeFixture.tradeLogin("9");
        TradeFixture.start(TradeWJSHomeActivity.class, new Intent().putExtra("activity_id", "1-21-50"));
        last(405);
        last(13008);

        TradeFixture.sent.clear();
        TradeWJSMainActivity main = TradeFixture.open("1-21-50-1", TradeWJSMainActivity.class);
        pager(main).selectPage(1, new Bundle());
        ShadowLooper.idleMainLooper();
        assertEquals("O1", last(13016).field("business_code"));
        pager(main).selectPage(3, new Bundle());
        ShadowLooper.idleMainLooper();
        assertEquals("1", last(13005).field("action_in"));
    }

    /** WJS buy tab: holder accounts (13016), code lookup (217), then the confirmed order goes out as 13003. */
    @Test
    public void wjsBuyTabSendsTheConfirmedOrder() throws Exception {
        TradeFixture.tradeLogin("9");
        TradeWJSMainActivity main = TradeFixture.open("1-21-50-1", TradeWJSMainActivity.class);
        pager(main).selectPage(1, new Bundle());
        ShadowLooper.idleMainLooper();
        // The page and the account helper both ask the holder accounts (13016 "O1").
        for (TradeFixture.Sent query : new java.util.ArrayList<TradeFixture.Sent>(TradeFixture.sent)) {
            if (query.function() == 13016) {
                query.answer(reply(13016, new String[] {"exchange_type", "O1", "stock_account", "W0001",
                        "main_flag", "1", "holder_name", "张三"}));
            }
        }
        ((TextView) main.findViewById(R.id.code_et)).setText("800001");
        ShadowLooper.idleMainLooper();
        TradeFixture.Sent lookup = last(217);
        assertEquals("800001", lookup.field("stock_code"));
        lookup.answer(reply(217, new String[] {"stock_code", "800001", "stock_name", "藏品甲",
                "exchange_type", "W", "code_type", "0x7001"}));
        ((TextView) main.findViewById(R.id.price_et)).setText("2.50");
        ((TextView) main.findViewById(R.id.amount_et)).setText("100");
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.trade_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        TradeFixture.Sent order = last(13003);
        assertEquals("800001", order.field("stock_code"));
        assertEquals("2.50", order.field("entrust_price"));
        assertEquals("100", order.field("entrust_amount"));
        assertEquals("W0001", order.field("stock_account"));
        assertEquals("O1", order.field("validity"));
    }

    /** WJS sell tab of a plain (not credit) account: the sellable amount is the enable_amount of the 300 reply. */
    @Test
    public void wjsSellTabShowsTheSellableAmount() throws Exception {
        TradeFixture.tradeLogin("9");
        com.wellebex.winner.application.WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .findBroker("11").setBrokerBar("3");
        TradeWJSMainActivity main = TradeFixture.open("1-21-50-1", TradeWJSMainActivity.class);
        pager(main).selectPage(2, new Bundle());
        ShadowLooper.idleMainLooper();
        ((TextView) main.findViewById(R.id.code_et)).setText("800001");
        ShadowLooper.idleMainLooper();
        last(217).answer(reply(217, new String[] {"stock_code", "800001", "stock_name", "藏品甲",
                "exchange_type", "W", "code_type", "0x7001"}));
        last(300).answer(reply(300, new String[] {"stock_name", "藏品甲", "enable_amount", "500"}));
        assertEquals("500", String.valueOf(((TextView) main.findViewById(R.id.enable_tv)).getText()));
    }

    /** WJS withdraw tab: a withdraw the counter refuses (13004 with error_no) is not reported as done. */
    @Test
    public void wjsRefusedWithdrawIsNotReportedAsDone() throws Exception {
        TradeFixture.tradeLogin("9");
        TradeWJSMainActivity main = TradeFixture.open("1-21-50-1", TradeWJSMainActivity.class);
        pager(main).selectPage(3, new Bundle());
        ShadowLooper.idleMainLooper();
        last(13005).answer(reply(13005, new String[] {"stock_code", "800001", "stock_name", "藏品甲",
                "entrust_status", "2", "exchange_type", "W", "entrust_no", "17"}));
        ListView rows = findList(main.getWindow().getDecorView());
        android.view.ViewGroup menu = rows.getAdapter().getView(0, null, rows).findViewById(R.id.title_list_menu_content);
        ((android.view.ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick(); // 撤单
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();
        TradeFixture.Sent withdraw = last(13004);
        assertEquals("17", withdraw.field("entrust_no"));
        withdraw.answer(reply(13004, new String[] {"error_no", "-1", "error_info", "委托已成交"}));
        ShadowLooper.idleMainLooper();
        assertEquals("a refused withdraw was reported", confirm, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** "1-21-50-1-4-1..4": WJS history deals/entrusts and today's deals/entrusts. */
    @Test
    public void wjsQueriesAskTheirFunctions() throws Exception {
        TradeFixture.tradeLogin("9");
        assertQueries(new Object[][] {{"1-21-50-1-4-1", TradeQueryHistroyActivity.class, 13013},
                {"1-21-50-1-4-2", TradeQueryHistroyActivity.class, 13012},
                {"1-21-50-1-4-3", TradeQueryActivity.class, 13007},
                {"1-21-50-1-4-4", TradeQueryActivity.class, 13006}});
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null && found.getAdapter() != null && found.getAdapter().getCount() > 0) {
                    return found;
                }
            }
        }
        return null;
    }
}
