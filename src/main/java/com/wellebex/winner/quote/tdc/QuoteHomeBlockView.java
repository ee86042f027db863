/*
 * Holds the six sector cells from its layout and binds hot-sector data to them in list order.
 * showBlocks fills at most six cells, and any cell beyond the size of the data keeps its previous
 * content.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.quote.tdc.data.QuoteHotBlockData;

import java.util.ArrayList;

public class QuoteHomeBlockView extends LinearLayout {

    // 板块
    private ArrayList<View> blockViews = new ArrayList<View>();

    public QuoteHomeBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuoteHomeBlockView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.quote_home_block, this);

        // 板块
        blockViews.add(findViewById(R.id.block1));
        blockViews.add(findViewById(R.id.block2));
        blockViews.add(findViewById(R.id.block3));
        blockViews.add(findViewById(R.id.block4));
        blockViews.add(findViewById(R.id.block5));
        blockViews.add(findViewById(R.id.block6));
    }

    /**
     * The data object becomes the cell's tag; the cell's own touch handling uses the data stored
     * by bindData instead.
     */
    private void bindBlock(View view, QuoteHotBlockData datas) {
        ((QuoteHomeBlockChildView)view).bindData(datas);
        view.setTag(datas);
    }

    public void showBlocks(ArrayList<QuoteHotBlockData> indexs) {
        // With eight items only the first six are bound; with four, cells five and six are left
        // untouched.
        for (int i = 0; i < indexs.size() && i < 6; i++) {
            bindBlock(blockViews.get(i), indexs.get(i));
        }
    }
}
