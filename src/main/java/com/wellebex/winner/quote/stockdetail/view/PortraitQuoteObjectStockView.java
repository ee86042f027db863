/*
 * Shows the quote values at the focused point of a K-line or fenshi chart, in two rows of labels.
 * setStock hides columns depending on the kind of stock. handleQuoteMessage shows or hides each
 * row by message code and fills it from the message's Bundle, where values arrive as ready-made
 * strings and colors as ints.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 功能：显示K线、分时焦点处的行情数据
 * 
 */
public class PortraitQuoteObjectStockView extends AbstractQuoteObjectStockView {
    /** k线部分 **/
    private LinearLayout klineFocusLayout;
    /** 开 **/
    private TextView klineOpen;
    /** 高 **/
    private TextView klineHigh;
    /** 低 **/
    private TextView klineLow;
    /** 收 **/
    private TextView klineClose;
    /** 涨幅 **/
    private TextView klineChangePercent;
    /** 金额 **/
    private TextView klineAmount;
    /** 时间 **/
    private TextView klineTime;
    /** 分时部分 **/
    private LinearLayout fenshiFocusLayout;
    /** 现价 **/
    private TextView fenshiPrice;
    /** 涨幅 **/
    private TextView fenshiChangePercent;
    /** 金额 **/
    private TextView fenshiAmount;
    /** 均价 **/
    private TextView fenshiAveragePriceLabel;
    /** 均价 **/
    private TextView fenshiAveragePrice;
    /** 时间 **/
    private TextView fenshiTime;

    public PortraitQuoteObjectStockView(Context context) {
        super(context);
        initViews();
    }

    public PortraitQuoteObjectStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates portrait_stock_object_view and binds every label. Both constructors run it, so the
     * fields are set before setStock or handleQuoteMessage use them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.portrait_stock_object_view, this);
        klineFocusLayout = (LinearLayout) findViewById(R.id.kline_foucus_layout);
        klineOpen = (TextView) findViewById(R.id.kline_open);
        klineHigh = (TextView) findViewById(R.id.kline_high);
        klineLow = (TextView) findViewById(R.id.kline_low);
        klineClose = (TextView) findViewById(R.id.kline_close);
        klineChangePercent = (TextView) findViewById(R.id.kline_up_down_persent);
        klineAmount = (TextView) findViewById(R.id.kline_amount);
        klineTime = (TextView) findViewById(R.id.kline_time);
        fenshiFocusLayout = (LinearLayout) findViewById(R.id.fenshi_foucus_layout);
        fenshiPrice = (TextView) findViewById(R.id.fenshi_price);
        fenshiChangePercent = (TextView) findViewById(R.id.fenshi_up_down_persent);
        fenshiAmount = (TextView) findViewById(R.id.fenshi_amount);
        fenshiAveragePriceLabel = (TextView) findViewById(R.id.fenshi_average_price_label);
        fenshiAveragePrice = (TextView) findViewById(R.id.fenshi_average_price);
        fenshiTime = (TextView) findViewById(R.id.fenshi_time);
    }

    @Override
    public void setStock(Stock stock) {
        // Three exclusive cases, checked in order. A composite index only changes the
        // average-price label text. Otherwise a tradable code type hides the average price and the
        // amount together with their labels, and otherwise a special board type hides only the
        // amount and its label. Views hidden here are never made visible again by this class.
        if (WinnerUtils.isCompositeIndex(stock.getCodeInfo())) {
            fenshiAveragePriceLabel.setText("");
        } else if (WinnerUtils.isTradableCode(stock.getCodeInfo().getCodeType())) {
            fenshiAveragePriceLabel.setVisibility(View.GONE);
            fenshiAveragePrice.setVisibility(View.GONE);
            findViewById(R.id.fenshi_amount_label).setVisibility(View.GONE);
            fenshiAmount.setVisibility(View.GONE);
        } else if(WinnerUtils.isSpecialBoardType(stock.getCodeInfo().getCodeType())){
            findViewById(R.id.fenshi_amount_label).setVisibility(View.GONE);
            fenshiAmount.setVisibility(View.GONE);
        }
    }

    private void updateKlineData(Bundle bundle) {
        klineOpen.setText(bundle.getString("openPrice"));
        // Bundle.getInt returns 0 for a missing key, and a color of 0 is fully transparent.
        klineOpen.setTextColor(bundle.getInt("openPriceColor"));
        klineHigh.setText(bundle.getString("maxPrice"));
        klineHigh.setTextColor(bundle.getInt("maxPriceColor"));
        klineLow.setText(bundle.getString("minPrice"));
        klineLow.setTextColor(bundle.getInt("minPriceColor"));
        klineClose.setText("" + bundle.getString("closePrice"));
        klineClose.setTextColor(bundle.getInt("closePriceColor"));
        klineChangePercent.setText(bundle.getString("range"));
        klineChangePercent.setTextColor(bundle.getInt("rangeColor"));
        // The amount gets no color from the bundle and keeps its layout color.
        klineAmount.setText(bundle.getString("amount"));
        String timeStr = bundle.getString("time");
        // An 8-character time is split 4-2-2 with dashes, so "12345678" becomes "1234-56-78". Any
        // other length is shown as received.
        if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 8) {
            timeStr = timeStr.substring(0, 4) + "-" + timeStr.substring(4, 6) + "-" + timeStr.substring(6, 8);
        }
        klineTime.setText(timeStr);
    }

    private void updateFenshiData(Bundle bundle) {
        fenshiPrice.setText(bundle.getString("fenshi_price"));
        fenshiPrice.setTextColor(bundle.getInt("fenshi_price_color"));
        fenshiChangePercent.setText(bundle.getString("fenshi_up_down_persent"));
        fenshiChangePercent.setTextColor(bundle.getInt("fenshi_up_down_persent_color"));
        fenshiAmount.setText(bundle.getString("fenshi_amount"));
        fenshiAveragePrice.setText(bundle.getString("fenshi_average_price"));
        fenshiAveragePrice.setTextColor(bundle.getInt("fenshi_average_price_color"));
        fenshiTime.setText(bundle.getString("fenshi_time"));
    }

    @Override
    public void handleQuoteMessage(Message msg) {
        // Code 987 shows and fills the fenshi row, 9997 shows and fills the K-line row, 9998 hides
        // the K-line row, and any other code hides the fenshi row.
        if (msg.what == 987) {
            fenshiFocusLayout.setVisibility(View.VISIBLE);
            updateFenshiData(msg.getData());
        } else if (msg.what == 9997) {
            klineFocusLayout.setVisibility(View.VISIBLE);
            updateKlineData(msg.getData());
        } else if (msg.what == 9998) {
            klineFocusLayout.setVisibility(View.GONE);
        } else {
            fenshiFocusLayout.setVisibility(View.GONE);
        }
    }
}
