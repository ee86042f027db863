/*
 * Hosts a tick list with upper and lower price labels and keeps touch gestures from being taken by
 * its parent. Tick data replaces the list adapter through updateTicks, and once that has happened,
 * quote snapshots for the stock set with setStock refresh the adapter's price. List and label
 * changes are posted rather than applied directly, and item clicks are only reported to the
 * owner's Handler as a message.
 */
package com.wellebex.winner.quote.tick;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;

public class ChengjiaomingxiLayout extends LinearLayout {
    private ListView listView;

    private TextView upperPriceView;

    private TextView lowerPriceView;

    private Handler handler;

    /**
     * Set once ticks have been bound, and gates updatePrice so snapshots arriving earlier are
     * dropped.
     */
    private boolean dataLoaded = false;

    private Stock stock;

    /**
     * The message sent on an item click carries only this code, not the row position.
     */
    public static final int ITEM_CLICK_WHAT = 798;

    public ChengjiaomingxiLayout(Context context) {
        super(context);
        init();
    }

    public ChengjiaomingxiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(false);
        View view = inflate(getContext(), R.layout.mingxi_layout_view, this);
        listView = (ListView) view.findViewById(R.id.listview);
        upperPriceView = (TextView) findViewById(R.id.upper_price_tv);
        lowerPriceView = (TextView) findViewById(R.id.lowwer_price_tv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (handler != null) {
                    Message message = new Message();
                    message.what = ITEM_CLICK_WHAT;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 事件的分发由itemview消耗，不让父层view获取move事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A new adapter is built for every tick update instead of refilling the old one, and the work
     * is posted so it runs on the UI thread.
     */
    public void updateTicks(final TradeDetailData tickDatas, final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                TickDetailAdapter adapter = new TickDetailAdapter(getContext());
                adapter.setTickData(tickDatas, stock);
                listView.setAdapter(adapter);
                dataLoaded = true;
            }
        });
    }

    public void setStock(Stock entity) {
        this.stock = entity;
    }

    /**
     * Requires setStock to have been called once ticks are loaded, since stock is read here; the
     * stock's new price is set to the snapshot's previous close.
     */
    public void updatePrice(QuoteSnapshot packet) {
        if (dataLoaded) {
            if (packet.loadCode(stock.getCodeInfo())) {
                stock.setAnyPersent(null);
                stock.setNewPrice(packet
                        .getPreClosePrice());
                refreshAdapter(packet);
            }
        }

    }

    private void refreshAdapter(final QuoteSnapshot packet) {
        post(new Runnable() {
            public void run() {
                TickDetailAdapter adapter = (TickDetailAdapter) listView
                        .getAdapter();
                if (adapter == null) {
                    adapter = new TickDetailAdapter(getContext());
                }
                adapter.onRealtimeTick(packet);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Raw limit prices are divided by the stock's price unit and formatted for its code; for
     * example 12345 with a unit of 1000 gives 12.345 before formatting.
     */
    public void updatePriceLabels(Stock stock, StockQuote packet) {
        if (stock != null && packet != null) {
            float multiple = WinnerUtils.getPriceUnit(stock.getCodeInfo());
            setPriceTexts(
                    BusiConfig.getFormat(stock.getCodeInfo()).format(
                            packet.getLimitUp() / multiple),
                    BusiConfig.getFormat(stock.getCodeInfo()).format(
                            packet.getLimitDown() / multiple));
        }
    }

    /**
     * Posts through the handler set with setHandler, so that must be called first.
     */
    public void setPriceTexts(final String upper, final String lower) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                upperPriceView.setText(upper);
                lowerPriceView.setText(lower);
            }
        });

    }
}
