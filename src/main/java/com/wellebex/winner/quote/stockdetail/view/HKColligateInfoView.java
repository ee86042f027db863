/*
 * Builds the four tab pages of the HK comprehensive info view. Tabs 0 to 2 are created on first
 * use and cached in infoViews, while tab 3 builds a new warrant view on every call. Tab 2 is a
 * tips view with HKTipsListAdapter in query mode, with item clicks and the "more" control off.
 * Tabs 0 and 1 are plain lists with InfoListAdapter.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.info.model.HKTipsListAdapter;
import com.wellebex.winner.info.model.InfoCategory;
import com.wellebex.winner.info.model.InfoListAdapter;

/**
 * 功能：港股综合资讯
 * 
 */
public class HKColligateInfoView extends ColligateInfoView {

    public HKColligateInfoView(Context context) {
        super(context);
    }

    public HKColligateInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[] { "", "", "", "" };
    }

    @Override
    protected View getInfoView(int index) {
        HKTipsListAdapter tipsAdapter = null;
        // Runs on every call, before the cache lookup.
        InfoCategory.init();
        // A cached child is reused, but the settings and loadData below run on every call, so each
        // display reloads the tab.
        ColligateSimpleInfoListView child = infoViews.get(index);
        if (child == null) {
            InfoCategory infoCategory;
            switch (index) {
            case 0:
                infoCategory = new InfoCategory("", tabTitles[index],
                        stock);

                break;
            case 1:
                infoCategory = new InfoCategory("", tabTitles[index],
                        stock);
                break;
            case 2:
                infoCategory = new InfoCategory("", tabTitles[index],
                        stock);
                infoCategory.setExtra(null);
                tipsAdapter = new HKTipsListAdapter(getContext());
                break;
            case 3:
                // Returns before the cache and the settings below, so each call gets a fresh view
                // updated with the current stock.
                WarrantInfoView warrantView = new WarrantInfoView(getContext());
                warrantView.updateStock(stock);
                return warrantView;
            default:
                infoCategory = null;
                break;
            }
            if (infoCategory != null) {
                if (index == 2) {
                    child = new ColligateHKTipsInfoView(getContext());
                } else {
                    child = new ColligateSimpleInfoListView(getContext());
                }
                // Only tab 2 sets tipsAdapter, so every other tab gets a new InfoListAdapter.
                child.setAdapter(tipsAdapter == null ? new InfoListAdapter(getContext()) : tipsAdapter);
                child.setConfig(infoCategory);
                infoViews.put(index, child);
            }
        }
        // Reapplied on every call, cached or not. Tab 2 alone has clicks and "more" disabled and
        // query mode on.
        child.setItemClickEnabled(index != 2);
        child.setMoreVisible(index != 2);
        child.setQueryMode(index == 2);
        child.loadData();
        return child;
    }
}
