package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.bank.PboxFundTransferActivity;
import com.wellebex.winner.trade.bank.TradeBankB2SActivity;
import com.wellebex.winner.trade.bank.TradeBankBalanceActivity;
import com.wellebex.winner.trade.bank.TradeBankMainActivity;
import com.wellebex.winner.trade.bank.TradeBankS2BActivity;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyActivity;
import com.wellebex.winner.trade.views.SixTradeCheckView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Bank transfers after a trade login: the bank list (452), transfers (500), balances and flows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class BankTransferTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** One bank as the 452 reply gives it: both passwords for transfers in, the fund password out. */
    private static void loadBank() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeBankMainActivity menu = TradeFixture.open("1-21-4-3", TradeBankMainActivity.class);
        last(452).answer(reply(452, new String[] {"bank_hint", "工商银行", "bank_note", "0", "bank_label", "1",
                "bank_tip", "6222000011112222", "bank_extra", "", "bank_settings", "1|1|0|1|1|0|1"}));
    }

    /** "1-21-4-3": the menu lists the transfer functions, keeps the 452 bank list, and opens the choice. */
    @Test
    public void bankMenuKeepsTheBankListAndOpensTheChosenTransfer() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeBankMainActivity menu = TradeFixture.open("1-21-4-3", TradeBankMainActivity.class);
        last(452).answer(reply(452, new String[] {"bank_hint", "工商银行", "bank_note", "0", "bank_label", "1",
                "bank_tip", "6222000011112222", "bank_settings", "1|1|0|1|1|0|1"}));
        assertEquals("工商银行",
                WinnerApplication.getInstance().getDataManager().getCurrentSession().getOptions(1)[0].getHint());

        ListView list = menu.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        TradeFixture.drainStarted();
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent next = TradeFixture.nextStarted();
        assertNotNull("银行转证券 opened nothing", next);
        assertEquals(TradeBankB2SActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-21-4-3-2", next.getStringExtra("activity_id"));
    }

    /** "1-21-4-3-2": an amount with three decimals is refused; a valid one is sent as 500, direction 1. */
    @Test
    public void bankToSecuritiesChecksTheAmountAndSends500() throws Exception {
        loadBank();
        Activity form = TradeFixture.open("1-21-4-3-2", TradeBankB2SActivity.class);
        ((TextView) form.findViewById(R.id.bankpwd)).setText("654321");
        ((TextView) form.findViewById(R.id.securitiespwd)).setText("123456");
        ((TextView) form.findViewById(R.id.balance)).setText("12.345");
        form.findViewById(R.id.submit_ok_button).performClick();
        assertFalse("a three-decimal amount was sent", TradeFixture.functions().contains(500));

        ((TextView) form.findViewById(R.id.balance)).setText("100.50");
        form.findViewById(R.id.submit_ok_button).performClick();
        TradeFixture.Sent transfer = last(500);
        assertEquals("1", transfer.field("transfer_direction"));
        assertEquals("1", transfer.field("bank_no"));
        assertEquals("654321", transfer.field("bank_password"));
        assertEquals("123456", transfer.field("fund_password"));
        assertEquals("0", transfer.field("money_type"));
        assertEquals("100.50", transfer.field("occur_balance"));
    }

    /** "1-21-4-3-1": the fetchable balance (405) is shown as a hint; the transfer out is direction 2. */
    @Test
    public void securitiesToBankShowsTheFetchableBalanceAndSendsDirection2() throws Exception {
        loadBank();
        Activity form = TradeFixture.open("1-21-4-3-1", TradeBankS2BActivity.class);
        TradeFixture.Sent fetch = last(405);
        assertEquals("0", fetch.field("money_type"));
        fetch.answer(reply(405, new String[] {"money_type", "0", "fetch_balance", "8000"}));
        assertEquals("可转余额为8,000.00元", String.valueOf(((TextView) form.findViewById(R.id.balance)).getHint()));

        ((TextView) form.findViewById(R.id.securitiespwd)).setText("123456");
        ((TextView) form.findViewById(R.id.balance)).setText("500");
        form.findViewById(R.id.submit_ok_button).performClick();
        TradeFixture.Sent transfer = last(500);
        assertEquals("2", transfer.field("transfer_direction"));
        assertEquals("500", transfer.field("occur_balance"));
    }

    /** "1-21-4-3-5": the bank balance query (453) asks with the bank password, no amount needed. */
    @Test
    public void bankBalanceAsks453() throws Exception {
        loadBank();
        Activity form = TradeFixture.open("1-21-4-3-5", TradeBankBalanceActivity.class);
        ((TextView) form.findViewById(R.id.bankpwd)).setText("654321");
        form.findViewById(R.id.submit_ok_button).performClick();
        TradeFixture.Sent balance = last(453);
        assertEquals("1", balance.field("bank_no"));
        assertEquals("654321", balance.field("bank_password"));
    }

    /** Today's flow (501), the WJS history flow (501 from a start date) and the PBOX allocation (28380). */
    @Test
    public void transferFlowsAndAllocationAskTheirFunctions() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeFixture.open("1-21-4-3-3", TradeQueryActivity.class);
        assertEquals("100200", last(501).field("fund_account"));
        TradeFixture.open("1-21-4-3-6", PboxFundTransferActivity.class);
        assertEquals("100200", last(28380).field("fund_account"));

        TradeFixture.addSession("9", "300400");
        TradeFixture.sent.clear();
        TradeFixture.open("1-21-50-9-4", TradeQueryHistroyActivity.class);
        assertEquals("300400", last(501).field("fund_account"));
        assertEquals(8, last(501).field("start_date").length());
    }

    /**
     * WJS transfers after an exchange login: the 452 accounts ("1-21-50-9") name the banks of
     * "1-21-50-9-1/-2/-5"; the transfer out asks the fetchable balance (405) and is direction 2, the
     * transfer in carries the chosen bank's number and money type.
     */
    @Test
    public void wjsTransfersListTheBoundBanksAndSendTheChosenOne() throws Exception {
        TradeFixture.tradeLogin("9");
        TradeFixture.open("1-21-50-9", TradeBankMainActivity.class);
        last(452).answer(reply(452, new String[] {"bank_no", "1", "bank_name", "工商银行", "money_type", "0"},
                new String[] {"bank_no", "2", "bank_name", "建设银行", "money_type", "0"}));
        Activity out = TradeFixture.open("1-21-50-9-1", TradeBankS2BActivity.class);
        last(405);
        ((TextView) out.findViewById(R.id.securitiespwd)).setText("123456");
        ((TextView) out.findViewById(R.id.balance)).setText("300");
        out.findViewById(R.id.submit_ok_button).performClick();
        assertEquals("2", last(500).field("transfer_direction"));
        TradeFixture.open("1-21-50-9-5", TradeBankBalanceActivity.class);
        Activity form = TradeFixture.open("1-21-50-9-2", TradeBankB2SActivity.class);
        android.widget.Spinner banks = form.findViewById(R.id.bankTypeSpinner);
        assertEquals("建设银行", banks.getAdapter().getItem(1).toString());
        banks.setSelection(1);
        ShadowLooper.idleMainLooper();

        ((TextView) form.findViewById(R.id.bankpwd)).setText("654321");
        ((TextView) form.findViewById(R.id.balance)).setText("100");
        form.findViewById(R.id.submit_ok_button).performClick();
        TradeFixture.Sent transfer = last(500);
        assertEquals("2", transfer.field("bank_no"));
        assertEquals("0", transfer.field("money_type"));
        assertEquals("1", transfer.field("transfer_direction"));
    }

    /** A multi-bank row with a checkbox binds a reply row of a few columns and shows its values. */
    @Test
    public void multiBankCheckRowShowsAShortReplyRow() throws Exception {
        SixTradeCheckView row = new SixTradeCheckView(WinnerApplication.getInstance());
        row.bindCheck(new RequestPacket(reply(452, new String[] {"bank_no", "1", "bank_name", "工商银行"})
                .getMessageBody()), 0, false, null, true);
        assertEquals("工商银行", String.valueOf(((TextView) row.findViewById(R.id.tv1)).getText()));
    }
}
