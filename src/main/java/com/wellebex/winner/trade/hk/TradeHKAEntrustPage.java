/*
 * A trade-entry page built on TradeHKEntrustPage that inflates its own layout when activated,
 * turns off the fund and entrust-list queries, and adds a five-price panel. When the stock
 * changes, it sends one combined request for a StockQuote and a QuoteSnapshot. The handler unpacks
 * the reply into the panel, and pushed quotes update the panel as well. fivePriceView is only
 * assigned in onActivated, so the handler and push callback expect activation to have run first.
 */
package com.wellebex.winner.trade.hk;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.hk.view.TradeHKAEntrustView;
import com.wellebex.winner.trade.views.FivePriceInfoView;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListView;

public class TradeHKAEntrustPage extends TradeHKEntrustPage {

    private FivePriceInfoView fivePriceView;
    /**
     * Receives the reply to the combined request sent in onStockChanged and ignores any response
     * whose function id is not 36862.
     */
    private HsHandler handler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            ResponseMessage rm = (ResponseMessage) msg.obj;
            if (rm.getFunctionId() != 36862) {
                return;
            }
            CombinationPacket cp = new CombinationPacket(rm.getMessageBody());
            int count = cp.getCount();
            // An empty combination packet leaves the panel unchanged.
            if (count <= 0) {
                return;
            }
            // MessageFactory decodes each sub-packet. Snapshots go straight to the panel, while
            // stock quotes update the limit prices only when they match the current stock's code.
            for (int i = 0; i < count; i++) {
                QuoteMessage qm = MessageFactory.createMessage(cp.getPacket(i));
                if (qm instanceof QuoteSnapshot) {
                    QuoteSnapshot qs = (QuoteSnapshot) qm;
                    fivePriceView.onTradeUpdated(stock, qs);
                } else if (qm instanceof StockQuote) {
                    StockQuote si = (StockQuote) qm;
                    if (si.select(stock.getCodeInfo())) {
                        fivePriceView.updateLimitPrices(stock, si);
                    }
                }
            }
        }

        @Override
        public void onRequestEnd() {
        }
    };

    public TradeHKAEntrustPage(Context context) {
        super(context);
    }

    public TradeHKAEntrustPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Funds are not queried on this page, and the override below does the same for the entrust
     * list.
     */
    @Override
    protected void queryFunds(UserSession session) {
        // do nothing
    }

    @Override
    protected void queryEntrustList() {
        //do nothing
    }

    @Override
    public void onActivated() {
        // The layout must be inflated before any findViewById call below, or those lookups would
        // return null.
        inflate(getContext(), R.layout.trade_hk_a_entrust_page, this);
        entrustView = (TradeHKAEntrustView) findViewById(R.id.trade_hk_a_entrust);
        TitleListView holdList = (TitleListView) findViewById(R.id.trade_titlelist);
        fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
        //设置按钮响应
        findViewById(R.id.trade_buy).setOnClickListener(buttonClickListener);
        findViewById(R.id.trade_sell).setOnClickListener(buttonClickListener);
        //初始化页面信息
        entrustView.setEntrustListener(this);
        listAdapter = new TitleListAdapter(getContext());
        // The holdings list gets eight column titles.
        listAdapter.setColumnHeader(new ListItemTexts("市值", null, "盈亏", null, "持仓", "可用", "成本", "现价"));
        holdList.bindAdapter(listAdapter);
        holdList.setListener(this);
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // The soft keyboard receives the scroll view before the entrust view is bound to that
        // keyboard.
        softKeyBoard.setScrollView(sv);
        entrustView.bindSoftKeyBoard(softKeyBoard);
        // This row is hidden here.
        findViewById(R.id.propRow).setVisibility(View.GONE);
    }

    @Override
    public void onStockChanged(Stock stock) {
        super.onStockChanged(stock);
        // Both requests carry the current stock's code and go out in one CombinationPacket, so a
        // single reply to the handler carries both the snapshot and the limit-price quote.
        QuoteSnapshot qm = new QuoteSnapshot();
        qm.addCode(stock.getCodeInfo());
        StockQuote si = new StockQuote();
        si.addCode(stock.getCodeInfo());
        CombinationPacket cp = new CombinationPacket();
        cp.addPacket(si);
        cp.addPacket(qm);
        ConnectionManager2.getInstance().sendRequest(cp, handler);
    }

    @Override
    public void ReceiveAuto(PushQuote autoPacket) {
        super.ReceiveAuto(autoPacket);
        // After the superclass handles the push, the same packet refreshes the five-price panel
        // for the current stock.
        fivePriceView.onTradeUpdated(stock, autoPacket);
    }

    @Override
    protected void onEntrustSuccess() {
        super.onEntrustSuccess();
        // The accepted order clears the stock, so the five-price cells are cleared too.
        fivePriceView.resetPrices();
    }
}
