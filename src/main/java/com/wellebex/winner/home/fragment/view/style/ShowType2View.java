/*
 * Variant of the ShowType1View card that uses the item_home_type2 layout and has no user info
 * section. initViews mirrors the parent's but calls this class's inflateLayout, which only
 * inflates, so the alias, position and hot-content views are never looked up. setData therefore
 * leaves out bindUserInfo and runs the remaining binds in the parent's order.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType1_5Data;

public class ShowType2View extends ShowType1View {

    public ShowType2View(Context context) {
        super(context);
    }

    public ShowType2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final int position, final HomeItemCategoryData parentCategory, final ShowType1_5Data data,
            final HomeItemCategoryData previousCategory) {
        this.data = data;
        this.parentCategory = parentCategory;
        this.previousCategory = previousCategory;

        bindContent();
        bindCategory();
        bindComment();
        bindStockList();
    }

    @Override
    protected void initViews() {
        inflateLayout();
        bindContentViews();
        bindCategoryViews();
        bindCommentViews();
        bindStockViews();
    }

    /**
     * This is private and does not override the parent's method; it runs during the super
     * constructor through the overridden initViews.
     */
    private void inflateLayout() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type2, this);

    }
}
