/*
 * Hosts three calendar list tabs and a panel showing available money plus the two subscribe
 * quotas. On create it builds the tabs, requests an auth token over HTTP unless a token error code
 * is already cached, and requests binding status when a user exists. Each resume activates the
 * current tab and, for a live session, reveals the money panel and sends fund queries. All trade
 * responses arrive in mHandler, which dispatches on function id and posts view updates. Quotas
 * reach the panel either from a function 28525 response or from the today list's amount listener.
 */
package com.wellebex.winner.quote.ipo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.BindingStatusPacket;
import com.wellebex.winner.packet.web.auth.AuthTokenPacket;
import com.wellebex.winner.quote.ipo.view.CompleteCalendarListView;
import com.wellebex.winner.quote.ipo.view.FutureCalendarListView;
import com.wellebex.winner.quote.ipo.view.TodayCalendarListView;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股申购辅助 界面
 */
public class IPOCalendarActivity extends AbstractActivity {
    private int shEnableAmount = 0; // 沪发行可申购
    private int szEnableAmount = 0;// 深发行可申购


    private TodayCalendarListView listView1;

    /**
     * Caches the token and its error code only when the token is non-empty. requestTDCToken checks
     * only the error-code key, so a successful response stops later creations from requesting
     * again, while an empty token leaves the cache untouched and the next creation retries.
     */
    private ResponseListener httpNetworkListener = new ResponseListener() {

        @Override
        public void onHttpResponse(HttpResponse2 response) {
            AuthTokenPacket packet = new AuthTokenPacket(response);
            if (!TextUtils.isEmpty(packet.getAccessToken())) {
                cache.putValue("tdc_token", (Object) packet.getAccessToken());
                cache.putValue("tdc_token_error", Integer.valueOf(packet.getErrorCode()));
            }
        }
    };

    private HsHandler mHandler = new HsHandler() {

        // Server errors for function 28525 are dropped here instead of reaching the base error
        // handling, so a failed quota query leaves the previously shown sh/sz values in place.
        @Override
        protected void handleServerError(ResponseMessage res) {
            if (res.getFunctionId() == 28525) {
                return;
            }
            super.handleServerError(res);
        }

        @Override
        public void onMessage(Message msg) {
            ResponseMessage res = (ResponseMessage) msg.obj;
            if (res.getFunctionId() == 405) {// 资金信息
                AccountQueryResponse ar = new AccountQueryResponse(res.getMessageBody());
                String strEnableBalance = ar.getEnableBalance();
                setEnableBalance(strEnableBalance);
            } else if (res.getFunctionId() == 819203) {
                FundAssetRequest fas = new FundAssetRequest(res.getMessageBody()); // 资金
                String strEnableBalance = fas.getEnableBalance();
                setEnableBalance(strEnableBalance);
            } else if (res.getFunctionId() == 28525) {
                AccountQueryResponse query = new AccountQueryResponse(res.getMessageBody());

                // Each row carries one money type: "1" rows set shEnableAmount and "2" rows set
                // szEnableAmount, with the balance truncated toward zero (e.g. "1500.9" becomes
                // 1500, and an unparsable value becomes 0). If several rows share a type, the last
                // one wins; a type with no row keeps its earlier value, which starts at 0.
                for (int i = 0; i < query.getRowCount(); i++) {
                    query.setIndex(i);
                    if (query.getMoneyType().equals("1")) {
                        shEnableAmount = 0;
                        double amount = WinnerUtils.parseDoubleOrDefault(query.getEnableBalance(), 0.0);
                        shEnableAmount = (int) amount;
                    } else if (query.getMoneyType().equals("2")) {
                        szEnableAmount = 0;
                        double amount = WinnerUtils.parseDoubleOrDefault(query.getEnableBalance(), 0.0);
                        szEnableAmount = (int) amount;
                    }
                }
                setEnableAmount(shEnableAmount, szEnableAmount);
            } else if(res.getFunctionId() == 818055){
                // Stores the first-time flag under the key that IPOAutoSubscribeNoticeActivity
                // later overwrites with "0", along with the bound account.
                BindingStatusPacket bp = new BindingStatusPacket(res.getMessageBody());
                user.setString("ipo_auto_subscribe_notice", bp.getFirstTimeFlag());
                user.setString("ipo_auto_subscribe_bind_account", bp.getBindingAccount());
            }

        }

        @Override
        public void onRequestEnd() {
        }

    };

    private TabViewPager mTabPager;

    private TabPageAdapter adapter;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ipo_calendar_activity);
        createView();
        requestTDCToken();
        requestSubscribeDealPacket();
    }

    /**
     * 获取认证token
     */
    private void requestTDCToken() {
        if (cache.getValue("tdc_token_error") == null) {
            AuthTokenPacket packet = new AuthTokenPacket();
            ConnectionManager2.getInstance().sendPacket(packet, httpNetworkListener);
        }
    }

    private void requestSubscribeDealPacket() {
        // The packet is keyed by the user's hs_openid, so it is sent only when the app has a
        // current user; otherwise the two user keys written in mHandler keep whatever they already
        // held.
        if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
            BindingStatusPacket packet = new BindingStatusPacket();
            packet.setHsOpenid(user.getString("hs_openid"));
            packet.send(mHandler);
        }
    }

    private void createView() {

        TabView tabView = (TabView) findViewById(R.id.tab_view);
        mTabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List<String> titles = new ArrayList<String>();
        titles.add("申购中");
        titles.add("未发行");
        titles.add("已上市");
        tabView.setTitles(titles);

        List<TabPage> pageViews = new ArrayList<TabPage>();

        listView1 = new TodayCalendarListView(this);
        // Quotas reported by the today list go through setEnableAmount, the same path as the
        // server response, so the panel labels and the list's limits are updated together.
        listView1.setAmountListener(new TodayCalendarListView.OnAmountChangedListener() {
            @Override
            public void onAmountChanged(final int sh, final int sz) {
                setEnableAmount(sh, sz);
            }
        });
        FutureCalendarListView listView2 = new FutureCalendarListView(this);
        CompleteCalendarListView listView3 = new CompleteCalendarListView(this);

        pageViews.add(listView1);
        pageViews.add(listView2);
        pageViews.add(listView3);

        // The titles are set on the tab view separately from these pages, so both lists are kept
        // in the same order.
        adapter = new TabPageAdapter(pageViews);

        mTabPager.setAdapter(adapter);
        mTabPager.setTabView(tabView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deselectPage in onPause, so only the visible tab is active while the
        // activity is in the foreground. This relies on createView having built the adapter in
        // onWellebexCreate.
        adapter.activatePage(mTabPager.getCurrentItem());

        // Without a session, or with logout pending, the money panel keeps its layout visibility
        // and no fund query is sent; the tab activation above still runs.
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        if (session == null || session.isLogoutPending()) {
            return;
        }

        findViewById(R.id.enable_money_layout).setVisibility(View.VISIBLE);

        sendMoneyPacket();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.deselectPage(mTabPager.getCurrentItem());
    }

    private void sendMoneyPacket() {
        // The by-type fund query is always sent. The two money-type queries below go out only when
        // the broker id is not "1006" and TradeRequests.isItnConnected() is false.
        // getCurrentSession() is called here without a null check, relying on onResume returning
        // early when there is no session.
        TradeRequests.queryFundsByType(false, mHandler, "CNY", "0");

        if (WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId().equals("1006")
                || TradeRequests.isItnConnected()) {
            return;
        }
        // Money types "1" and "2" are the same codes that mHandler's row loop maps to the sh and
        // sz quotas.
        AccountQueryResponse fundQuery = new AccountQueryResponse();
        fundQuery.setMoneyType("1");
        TradeRequests.sendRequest(fundQuery, mHandler);

        AccountQueryResponse fundQuery2 = new AccountQueryResponse();
        fundQuery2.setMoneyType("2");
        TradeRequests.sendRequest(fundQuery2, mHandler);
    }

    private void setEnableBalance(final String enableMoney) {
        // The update is posted through mHandler rather than applied inline, so the TextView
        // changes in a queued message; the raw balance string comes from either a 405 or an 819203
        // response.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(R.id.enable_money);
                TextView et = (TextView) v;
                et.setText(NumberFormatter.formatAmountTextOrDash(enableMoney));
            }
        });
    }

    private void setEnableAmount(final int sh, final int sz) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The quotas go into the today list first and then into both labels, so the list
                // and the panel show the same numbers.
                listView1.setAllotLimits(sh, sz);
                TextView textView = (TextView) findViewById(R.id.ha_enable);
                textView.setText(NumberFormatter.formatOrDefault(sh, "0"));

                textView = (TextView) findViewById(R.id.sa_enable);
                textView.setText(NumberFormatter.formatOrDefault(sz, "0"));
            }
        });
    }

    @Override
    protected boolean needFlingFinish() {
        return false;
    }

}
