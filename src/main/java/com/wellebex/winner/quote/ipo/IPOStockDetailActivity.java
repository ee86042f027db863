/*
 * Shows the details of one subscribe item passed in the intent extra "detail" and, for today's
 * items, lets the user enter a quantity and open a SubscribeDialog. The amount field's hint holds
 * the item's subscribe amount. The +/- buttons step from the typed value, or from that hint, by a
 * unit chosen from the market type, and a text watcher warns when a typed quantity exceeds the
 * hint value. Pressing OK routes to page "1-21" when there is no usable session and rejects
 * accounts whose broker type is not "1" unless TradeRequests.isItnConnected(); otherwise it shows
 * a dialog that is created once and refilled with the current amount.
 */
package com.wellebex.winner.quote.ipo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.ipo.view.IPOSubscribeItem;
import com.wellebex.winner.quote.ipo.view.SubscribeDialog;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股申购详情
 */
public class IPOStockDetailActivity extends AbstractActivity {
    private TextView issue_price, naps, worth_value, diluted_pe_ratio, allot_max;
    private TextView issue_vol, prospectus_date, indurstry, brief_introduction;
    private TextView prod_code, prod_name;
    private SubscribeDialog dialog;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ipo_stock_detail_activity);

        issue_price = (TextView) findViewById(R.id.issue_price);
        naps = (TextView) findViewById(R.id.naps);
        worth_value = (TextView) findViewById(R.id.worth_value);
        diluted_pe_ratio = (TextView) findViewById(R.id.diluted_pe_ratio);
        allot_max = (TextView) findViewById(R.id.allot_max);
        issue_vol = (TextView) findViewById(R.id.issue_vol);
        prospectus_date = (TextView) findViewById(R.id.prospectus_date);
        indurstry = (TextView) findViewById(R.id.indurstry);
        brief_introduction = (TextView) findViewById(R.id.brief_introduction);

        prod_code = (TextView) findViewById(R.id.prod_code);
        prod_name = (TextView) findViewById(R.id.prod_name);

        // The extra must be present and must be an IPOSubscribeItem, since every field below is
        // read from it.
        IPOSubscribeItem sd = (IPOSubscribeItem) getIntent().getSerializableExtra("detail");

        // parseCode keeps the part before the first '.', so a code such as "123456.XX" shows as
        // 123456.
        String prodName = sd.getStockName() + "(" + parseCode(sd.getStockCode()) + ")";
        prod_name.setText(prodName);
        prod_code.setText("申购代码:  " + parseCode(sd.getSubscribeCode()));

        issue_price.setText(getShowTextString(sd.getIssuePrice()));
        naps.setText(getShowTextString(sd.getNaps()));
        worth_value.setText(getShowTextString(sd.getWorthValue()));
        diluted_pe_ratio.setText(getShowTextString(sd.getDilutedPeRatio()));
        diluted_pe_ratio.setTextColor(sd.getRatioColor());
        // If formatting throws, the empty catch keeps the raw string, and getShowTextString then
        // shows that string, or "--" when it is empty.
        String allotMax = sd.getAllotMax();
        try {
            allotMax = NumberFormatter.formatAmountTextWhole(allotMax);
        } catch (Exception e) {
        }
        allot_max.setText(getShowTextString(allotMax));
        issue_vol.setText(getShowTextString(sd.getIssueVol()));
        prospectus_date.setText(getShowTextString(sd.getProspectusDate()));
        indurstry.setText(getShowTextString(sd.getIndurstry()));
        brief_introduction.setText(sd.getBriefIntroduction());

        amountEt = (EditText) findViewById(com.wellebex.quotationbase.R.id.amount);

        final String subscribeAmount = sd.getSubscribeAmount();
        // The hint doubles as the default quantity: amountAddSub and amountStr fall back to it
        // when the field is empty, and the watcher compares typed values against it.
        amountEt.setHint(subscribeAmount);

        amountEt.addTextChangedListener(new TextWatcher() {

            // Checks only when a live session exists and compares as floats, so with a hint of
            // 1000, typing 1500 shows the toast. It also fires on text set by amountAddSub, so
            // stepping past the limit with + warns as well; the value is only warned about and
            // never clamped.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                if (session == null || session.isLogoutPending()) {
                    return;
                }

                if (!TextUtils.isEmpty(s)) {
                    float c = Float.valueOf(s.toString());
                    float m = Float.valueOf(subscribeAmount);
                    if (c > m) {
                        WinnerUtils.showToast("申购数量超过最大可申购数量");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Controls are wired only for today's items; otherwise the submit layout keeps its layout
        // visibility and no click listener is attached.
        if (sd.isToday()) {
            findViewById(R.id.submit_layout).setVisibility(View.VISIBLE);

            Button okSub = ((Button) findViewById(R.id.ok));
            okSub.setTag(sd);// 将 选择的数据设为 tag
            okSub.setOnClickListener(clickListener);
            findViewById(R.id.add).setOnClickListener(clickListener);
            findViewById(R.id.sub).setOnClickListener(clickListener);
        }

        String maketType = sd.getMaketType();
        // Market type "1" steps by 1000 and every other value by 500. The unit is set before any
        // click can arrive, because click callbacks only run after onWellebexCreate returns.
        if (maketType.equals("1")) {
            amountUnit = 1000;
        } else {
            amountUnit = 500;
        }
    }

    /**
     * Starts from the typed number or, if the field is empty, the hint, adds the signed step and
     * clamps at 0. E.g. with hint 1000 and step 500, pressing minus gives 500, then 0, then stays
     * at 0. Both sources must be integer text for Integer.valueOf.
     */
    private void amountAddSub(int i) {
        int n = TextUtils.isEmpty(amountEt.getText()) ? Integer.valueOf(amountEt.getHint().toString())
                : Integer.valueOf(amountEt.getText().toString());
        n += i;
        if (n < 0) {
            n = 0;
        }
        amountEt.setText(String.valueOf(n));
    }

    /**
     * Uses the same empty-field fallback as amountAddSub, so submitting an untouched field uses
     * the hint amount.
     */
    private String amountStr() {
        return TextUtils.isEmpty(amountEt.getText()) ? amountEt.getHint().toString() : amountEt.getText().toString();
    }

    private int amountUnit;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:

                    UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                    List<UserSession> users = WinnerApplication.getInstance().getDataManager().getSessions();
                    // Passes this activity's own intent, so the "detail" extra travels to page
                    // "1-21" together with "next_activity_id" set to "1-94-1".
                    if (session == null || users == null || session.isLogoutPending()) {
                        Intent intent = getIntent();
                        intent.putExtra("next_activity_id", "1-94-1");
                        PageRouter.openPageWithIntent(IPOStockDetailActivity.this, "1-21", intent);
                        return;
                    }

                    if (!session.getTradeAccount().getBrokerType().equals("1") && !TradeRequests.isItnConnected()) {
                        WinnerUtils.showToast("当前账户不支持新股申购");
                    } else {
                        // The dialog is built once, with the item stored as the OK button's tag;
                        // later presses reuse it and only replace its amount list with the current
                        // quantity.
                        if (dialog == null) {
                            ArrayList<IPOSubscribeItem> list = new ArrayList<IPOSubscribeItem>();
                            list.add((IPOSubscribeItem) v.getTag());
                            dialog = new SubscribeDialog(IPOStockDetailActivity.this, list);
                        }
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(amountStr());
                        dialog.fillAmounts(list);
                        dialog.show();
                    }
                    break;
                case R.id.sub:
                    amountAddSub(-amountUnit);
                    break;
                case R.id.add:
                    amountAddSub(amountUnit);
                    break;
                default:
                    break;
            }
        }
    };

    private EditText amountEt;

    @Override
    public CharSequence getCustomeTitle() {
        return "申购详情";
    }

    private String parseCode(String code) {
        if (!TextUtils.isEmpty(code) && code.contains("."))
            return code.split("\\.")[0];
        return code;
    }

    private String getShowTextString(String text) {
        if (TextUtils.isEmpty(text))
            return "--";
        else
            return text;
    }

}
