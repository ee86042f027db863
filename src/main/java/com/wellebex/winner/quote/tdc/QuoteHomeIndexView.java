/*
 * Shows up to three index cells and opens an index's detail page when one is tapped.
 * showIndexItems binds data to the cells in order and stores each index code as the cell's tag,
 * which the shared click listener reads. A cell without a tag ignores taps.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;

import java.util.ArrayList;

public class QuoteHomeIndexView extends LinearLayout {

    // 指数
    private ArrayList<View> itemViews = new ArrayList<View>();

    public QuoteHomeIndexView(Context context) {
        super(context);
        initViews();
    }

    public QuoteHomeIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.quote_home_index, this);

        // 指数
        itemViews.add(findViewById(R.id.index_item1));
        itemViews.add(findViewById(R.id.index_item2));
        itemViews.add(findViewById(R.id.index_item3));

        findViewById(R.id.index_item1).setOnClickListener(itemClickListener);
        findViewById(R.id.index_item2).setOnClickListener(itemClickListener);
        findViewById(R.id.index_item3).setOnClickListener(itemClickListener);
        
    }

    /**
     * Opens page 1-6 with the tagged code as stock_code, the same page and extra that the home
     * list's child click uses.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null){
                String code = (String)v.getTag();
                // 跳转到指数详情页
                Intent intent = new Intent();
                intent.putExtra("stock_code", code);
                PageRouter.openPageWithIntent(getContext(), "1-6", intent);
            }
        }
    };

    private void bindItem(View view, QuoteStockData datas) {
        ((QuoteHomeIndexChildView)view).bindData(datas);
        view.setTag(datas.getCode());
    }

    public void showIndexItems(ArrayList<QuoteStockData> indexs) {
        // Stops at three cells or at the list size, whichever is smaller; cells past the end of
        // the list keep their previous data and tag.
        for (int i = 0; i < indexs.size() && i < 3; i++) {
            bindItem(itemViews.get(i), indexs.get(i));
        }
    }
}
