/*
 * A LinearLayout cell shows one hot block's name and change percentage, plus its leading stock's
 * name, price and change, and on a finger release inside its bounds opens that block's page
 * through PageRouter. Each constructor runs initViews to inflate the layout and cache the five
 * text views. bindData fills them and stores the data that the touch handler later reads for the
 * intent extras.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.tdc.data.QuoteHotBlockData;
import com.wellebex.winner.tools.WinnerUtils;

public class QuoteHomeBlockChildView extends LinearLayout {

    // 板块名称
    private TextView nameView;
    // 板块涨跌幅
    private TextView percentView;
    // 领涨股票名
    private TextView leadNameView;
    // 领涨股价格
    private TextView leadPriceView;
    // 领涨股涨跌幅
    private TextView leadPercentView;
    /**
     * Set by bindData and read on release; it stays null until bindData runs.
     */
    private QuoteHotBlockData blockData;

    public QuoteHomeBlockChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuoteHomeBlockChildView(Context context) {
        super(context);
        initViews();
    }

    /**
     * inflate attaches the layout with this view as root, so findViewById searches those children;
     * calling this again would add a second copy of the layout.
     */
    public void initViews() {
        inflate(getContext(), R.layout.quote_home_block_item, this);

        nameView = (TextView)findViewById(R.id.t1);
        percentView = (TextView)findViewById(R.id.t2);
        leadNameView = (TextView)findViewById(R.id.t3);
        leadPriceView = (TextView)findViewById(R.id.t4);
        leadPercentView = (TextView)findViewById(R.id.t5);
    }

    public void bindData(QuoteHotBlockData data) {
        this.blockData = data;
        // Without clickable, the default onTouchEvent does not claim ACTION_DOWN, so the later
        // ACTION_UP this view navigates on would not reach it.
        setClickable(true);

        nameView.setText(data.getBlockName());
        // The computed size is applied with COMPLEX_UNIT_PX so it is used as a raw pixel value
        // rather than being scaled again as sp.
        int size = WinnerUtils.fitTextSize((int)WinnerUtils.getDimension(R.dimen.text_size_28), 6, data.getBlockName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        percentView.setText(data.getBlockUpDownPrecent());
        percentView.setTextColor(data.getColor());

        leadNameView.setText(data.getLeadStockName());
        leadPriceView.setText(data.getLeadNewPrice());
        leadPercentView.setText(data.getLeadUpDownPrecent());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release inside the cell opens the block's member list, sorted with sort_type 1, and consumes the
        // event. Other actions keep the default handling. Requires bindData to have run first.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The default handling still runs first, so pressed state and click callbacks finish
            // before navigation.
            super.onTouchEvent(event);
            // A release after the finger has slid outside the cell is consumed without navigating.
            if (event.getX() < 0 || event.getY() < 0 || event.getX() >= getWidth() || event.getY() >= getHeight()) {
                return true;
            }
            // 跳转到板块成分股列表页
            Intent intent = new Intent();
            intent.putExtra("sort_type", 1);
            intent.putExtra("sort_maket_type", new String[] { blockData.getBlockType() });
            intent.putExtra("title", blockData.getBlockName());
            intent.putExtra("stock_code", blockData.getBlockCode());
            intent.putExtra("sort_field", 20038);
            intent.putExtra("maket_total_num", blockData.getCount());
            PageRouter.openPageWithIntent(getContext(), "1-83-2-1", intent);
        }
        else {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
