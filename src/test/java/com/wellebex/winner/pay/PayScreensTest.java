package com.wellebex.winner.pay;

import static com.wellebex.winner.user.UserAccountScreensTest.clickInDialog;
import static com.wellebex.winner.user.UserAccountScreensTest.field;
import static com.wellebex.winner.user.UserAccountScreensTest.open;
import static com.wellebex.winner.user.UserAccountScreensTest.reply;
import static com.wellebex.winner.user.UserAccountScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.http.ResponseListener;
import com.yintong.secure.service.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Top-up, records and bank cards; the payment service stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class PayScreensTest {

    @org.junit.Before
    public void freshBroadcasts() {
        new com.wellebex.winner.user.UserAccountScreensTest().freshBroadcasts();
    }

    private static final String SKUS = "{\"error_no\":\"0\",\"data\":["
            + "{\"sku_id\":\"1\",\"sku_type\":\"1\",\"sku_name\":\"10元\",\"sku_desc\":\"100金币\"},"
            + "{\"sku_id\":\"2\",\"sku_type\":\"1\",\"sku_name\":\"5000元\",\"sku_desc\":\"50000金币\"}]}";

    private static ResponseListener listener(Activity a) {
        return (ResponseListener) field(a, "httplistener");
    }

    @Test
    public void topUpShowsAmountsAndAnUnpaidPaymentIsNeverConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
        signIn("13800138000", "openid-1");
        ChargeActivity charge = (ChargeActivity) open("1-95-1", ChargeActivity.class);
        listener(charge).onHttpResponse(reply(10, "{\"error_no\":\"0\",\"data\":{\"gold\":\"88\"}}"));
        listener(charge).onHttpResponse(reply(20, SKUS));
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) charge.findViewById(R.id.charge_grid);
        assertEquals("two amounts and the own-amount entry", 3, grid.getAdapter().getCount());
        assertEquals("自定义", ((com.wellebex.winner.packet.web.usercenter.QuadInfo) grid.getAdapter().getItem(2)).getTertiary());

        // 5000 is above the single-payment limit: nothing is signed.
        grid.performItemClick(null, 1, 1);
        charge.findViewById(R.id.button_ok).performClick();
        assertNull("an amount over the limit was sent", field(charge, "mLoadingDialog"));

        grid.performItemClick(null, 0, 0);
        charge.findViewById(R.id.button_ok).performClick();
        listener(charge).onHttpResponse(reply(30, "{\"error_no\":\"0\",\"data\":{\"payInfo\":\"{\\\"money_order\\\":\\\"10\\\"}\",\"no_order\":\"N1\"}}"));
        assertFalse("the pay service was not asked", shadowOf(app).getBoundServiceConnections().isEmpty());
        // The pay service answers on its own thread; wait until the helper is free again.
        Object helper = field(com.wellebex.winner.net.ConnectionManager2.getInstance(), "payManager");
        for (int i = 0; i < 60 && (Boolean) field(helper, "connecting"); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull("an unpaid payment was sent for confirmation", field(charge, "mOrderCheckPacket"));
    }

    @Test
    public void chargeRecordsListTheHistoryReply() {
        signIn("13800138000", "openid-1");
        ChargeRecordActivity records = (ChargeRecordActivity) open("1-95-1-1", ChargeRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.coins_charge_listview);
        assertTrue(records.findViewById(com.wellebex.quotationbase.R.id.empty).getVisibility() == android.view.View.VISIBLE);
        records.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"data\":[{\"create_datetime\":\"2026-12-01 09:30:00\",\"income_gold\":\"-5\"},"
                + "{\"create_datetime\":\"2026-12-02 10:00:00\",\"income_gold\":\"12.5\"}]}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12-01 09:30", ((TextView) row.findViewById(R.id.leftcolumn_bottom_tv)).getText().toString());
        assertEquals("-5.0", ((TextView) row.findViewById(R.id.rightcolumn_tv)).getText().toString());
    }

    @Test
    public void bankCardsSelectTheCardPassedInAndDeleteByRow() {
        signIn("13800138000", "openid-1");
        BankCard mine = new BankCard();
        mine.setCardNo("6222000000000002");
        PayCardSelectActivity cards = (PayCardSelectActivity) open("1-95-2",
                new Intent().putExtra("bank_card", mine), PayCardSelectActivity.class);
        listener(cards).onHttpResponse(reply(10, "{\"error_no\":\"0\",\"data\":{\"agreement_list\":["
                + "{\"no_agree\":\"a1\",\"card_no\":\"6222000000000001\",\"bank_code\":\"01\",\"bank_name\":\"工商银行\",\"card_type\":\"2\",\"bind_mobile\":\"\"},"
                + "{\"no_agree\":\"a2\",\"card_no\":\"6222000000000002\",\"bank_code\":\"02\",\"bank_name\":\"农业银行\",\"card_type\":\"2\",\"bind_mobile\":\"\"}]}}"));
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) cards.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, field(list.getAdapter(), "selectedIndex"));

        RequestContext deleted = new RequestContext();
        deleted.setCode(20);
        deleted.setTag(Integer.valueOf(0));
        listener(cards).onHttpResponse(new HttpResponse2(deleted, "{\"error_no\":\"0\"}".getBytes()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        Intent result = shadowOf(cards).getResultIntent();
        assertEquals("6222000000000002", ((BankCard) result.getSerializableExtra("bank_card")).getCardNo());
    }

    @Test
    public void longPressOnACardAsksToDeleteIt() {
        signIn("13800138000", "openid-1");
        PayCardSelectActivity cards = (PayCardSelectActivity) open("1-95-2", PayCardSelectActivity.class);
        listener(cards).onHttpResponse(reply(10, "{\"error_no\":\"0\",\"data\":{\"agreement_list\":["
                + "{\"no_agree\":\"a1\",\"card_no\":\"6222000000000001\",\"bank_code\":\"01\",\"bank_name\":\"工商银行\",\"card_type\":\"2\",\"bind_mobile\":\"\"}]}}"));
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) cards.findViewById(com.wellebex.quotationbase.R.id.list);
        assertNotNull("a card row cannot be long-pressed", list.getOnItemLongClickListener());
        assertTrue("the long press also chooses the card", list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.bank_card_delete).performClick();
            assertNotNull(transport.last("deleteBankCard"));
            assertFalse("the delete dialog stays open", dialog.isShowing());
        } finally {
            transport.uninstall();
        }
    }

    @Test
    public void serviceChargeDialogShowsGoldBalanceAndLeadsToTopUp() {
        Activity host = com.wellebex.winner.user.UserAccountScreensTest.open("1-20-6", com.wellebex.winner.user.setting.SettingActivity.class);
        com.wellebex.winner.utils.ViewUtils.showMessageDialog(host, "acc", "token", null);
        ShadowLooper.idleMainLooper();
        com.wellebex.winner.views.ChargeDialog dialog = (com.wellebex.winner.views.ChargeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onHttpResponse(reply(400, "{\"error_no\":\"0\",\"data\":{\"gold\":\"5\"}}"));
        ShadowLooper.idleMainLooper();
        assertEquals("5金币", ((TextView) dialog.findViewById(R.id.my_integral_num_tv)).getText().toString());
        dialog.findViewById(R.id.get_integral_tv).performClick();
        Intent topUp = shadowOf(host).getNextStartedActivity();
        assertNotNull(topUp);
        assertEquals(ChargeActivity.class.getName(), topUp.getComponent().getClassName());
    }

    /** The top-up text tapped before the balance has come: no page opens and the dialog stays. */
    @Test
    public void chargeDialogTopUpTextBeforeTheBalanceOpensNothing() {
        Activity host = com.wellebex.winner.user.UserAccountScreensTest.open("1-20-6", com.wellebex.winner.user.setting.SettingActivity.class);
        com.wellebex.winner.utils.ViewUtils.showMessageDialog(host, "acc", "token", null);
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.get_integral_tv).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
