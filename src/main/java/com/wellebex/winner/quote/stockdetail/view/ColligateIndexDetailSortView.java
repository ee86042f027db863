/*
 * Shows five tabs for a stock over one shared ranking list. setStock rebuilds the tab bar and
 * shows the first ranking. Each tab selection maps its position to a sort field and order and
 * calls updateSort on that same list view, which clears the old rows and requests the new ranking.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.tools.WinnerUtils;

public class ColligateIndexDetailSortView extends AbstractColligateInfoView {
    /**
     * Five labels, one for each of the five positions that getListViewForTab maps.
     */
    public static final String[] TAB_TITLES = new String[]{"", "", "", "", ""};
    private MyTabView tabView;
    private Stock stock;
    private ColligateIndexDetailSortListView listView;

    public ColligateIndexDetailSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColligateIndexDetailSortView(Context context) {
        super(context);
    }

    @Override
    public void setStock(Stock stock) {
        // Clears any previous tab bar so that repeated calls build only one.
        removeAllViews();
        this.stock = stock;
        setOrientation(VERTICAL);
        tabView = new MyTabView(getContext());
        float dimension = this.getResources().getDimension(R.dimen.text_size_30);
        // The tab text size is read as pixels from resources and converted to dp before it is
        // passed on.
        tabView.setTabs(TAB_TITLES, WinnerUtils.pxToDp(dimension), 32, MyTabView.TabType.INDICATOR, 0);
        tabView.setContainerMargins(0, 0, 0, 0);
        tabView.setTabListener(new MyTabView.TabListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab positions are shifted down by one before the lookup.
                tabView.setContent(getListViewForTab(position - 1));
            }
        });
        addView(tabView);
        // Shows position 0, a descending sort on circulation_value.
        tabView.setContent(getListViewForTab(0));
    }

    /**
     * Creates the list view on the first call and reuses it after that, re-sorting it in place.
     * Position 0 sorts circulation_value with order "1". Positions 1 and 2 both sort
     * px_change_rate, with orders "1" and "0". Position 3 sorts turnover_ratio and position 4
     * sorts vol_ratio, both with order "1".
     */
    private ColligateIndexDetailSortListView getListViewForTab(int position) {
        String field = null;
        String order = "1";
        if (null == listView) {
            listView = new ColligateIndexDetailSortListView(getContext());
        }
        switch (position) {
            case 0:
                field = "circulation_value";
                order = "1";
                break;
            case 1:
                field = "px_change_rate";
                order = "1";
                break;
            case 2:
                field = "px_change_rate";
                order = "0";
                break;
            case 3:
                field = "turnover_ratio";
                order = "1";
                break;
            case 4:
                field = "vol_ratio";
                order = "1";
                break;
        }
        // Re-enables row clicks each time a tab is shown.
        listView.setItemClickEnabled(true);
        listView.updateSort(stock, field, order);
        return listView;
    }
}
