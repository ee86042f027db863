/*
 * Displays one index: its name, price, change and percent change. bindData formats the price and
 * change to two decimals when both parse as numbers, writes the percent text as given, and colors
 * only the price.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;

public class QuoteHomeIndexChildView extends LinearLayout {

    // 指数名称
    private TextView nameView;
    // 指数值
    private TextView priceView;
    // 指数涨跌值
    private TextView upDownView;
    // 指数涨跌百分比
    private TextView percentView;

    private View barView;

    public QuoteHomeIndexChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuoteHomeIndexChildView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.quote_home_index_item, this);

        nameView = (TextView)findViewById(R.id.name_tv);
        priceView = (TextView)findViewById(R.id.price_tv);
        upDownView = (TextView)findViewById(R.id.updown_tv);
        percentView = (TextView)findViewById(R.id.updownprecent_tv);

        barView = findViewById(R.id.index_bar);
    }

    public void bindData(QuoteStockData data) {
        nameView.setText(data.getName());
        // Both values are parsed before either is written, so a change that fails to parse also
        // leaves the price text unchanged; when parsing succeeds, "3012.456" is shown as 3012.46.
        try {
            double price = Double.valueOf(data.getNewPrice());
            double upDown = Double.valueOf(data.getValue1());
            priceView.setText(String.format("%.2f", price));
            upDownView.setText(String.format("%.2f", upDown));
        }
        catch (Exception ex) {
            // 数值无法解析时保留原显示
        }
        percentView.setText(data.getValue2());

        priceView.setTextColor(data.getColor());
    }
}
