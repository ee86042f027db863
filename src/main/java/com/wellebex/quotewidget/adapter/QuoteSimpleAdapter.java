/*
 * Shows a list of key/value string maps as two-TextView rows, one row per map. getView inflates a
 * row only when no recycled view is given, caches its two TextViews and the value view's starting
 * color in a holder stored as a view tag, and on each bind resets that color and writes the map's
 * "key" and "value" entries. For some keys it then recolors the value from the shared view model:
 * the high and low prices are compared with the previous close, or with the previous settlement
 * for futures, and some count rows get fixed red, green or white. The constructor keeps the given
 * list by reference, so later changes to it appear on the next rebinding.
 */
package com.wellebex.quotewidget.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情：键值对列表adapter
 */
public class QuoteSimpleAdapter extends BaseAdapter {

    /**
     * Per-row cache kept under the hlsdb_stock_details_key tag, so a recycled view skips
     * findViewById; baseValueColors records the value color after the constructor's value color
     * was applied, and getView uses it to undo earlier per-key recoloring.
     */
    private static class ViewHolder {
        private TextView keyView;
        private TextView valueView;
        private ColorStateList baseValueColors;
    }

    /**
     * Zero means the layout's own key color is kept; mValueC follows the same rule for the value
     * view.
     */
    private int mKeyC = 0;

    private int mValueC = 0;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 布局加载器
     */
    private LayoutInflater mInflater;

    /**
     * 是否是字体放大2号
     */
    private Boolean isLargeText = false;

    /**
     * May be null, in which case getView does no key-based recoloring; when it is set, getView
     * expects getStock() to return a stock for high and low rows.
     */
    private RealtimeViewModel mViewModel;

    /**
     * Each map is read through its "key" and "value" entries, and getView calls contains on the
     * "key" entry, so every row needs one.
     */
    private List<HashMap<String, String>> mReportForms = new ArrayList<HashMap<String, String>>();

    /**
     * 构造方法
     * 
     * @param context
     * @param from
     * @param keyColor
     * @param valueColor
     * @param isLargeText
     * @param viewModel
     */
    public QuoteSimpleAdapter(Context context, List<HashMap<String, String>> from, int keyColor,
                              int valueColor, Boolean isLargeText, RealtimeViewModel viewModel) {
        mContext = context;
        mReportForms = from;
        mKeyC = keyColor;
        mValueC = valueColor;
        this.isLargeText = isLargeText;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewModel = viewModel;
    }

    /**
     * 获取要显示的行数
     * 
     * @return
     */
    @Override
    public final int getCount() {
        // The row count follows the list given to the constructor.
        return mReportForms.size();
    }

    /**
     * 获取这一行的所有数据内容
     * 
     * @param position
     * @return
     */
    @Override
    public final Object getItem(int position) {
        return mReportForms.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     * 
     * @param position The position of the item whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * 显示内容
     * 
     * @param position 行号
     * @param convertView view
     * @param parent 视图容器
     * @return 经过填充的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hlsdb_gridview_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.keyView = (TextView) convertView.findViewById(R.id.hlsdb_key);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.hlsdb_value);
            // Base colors are set up when the row view is created, and 0 leaves the layout
            // color. The base value color is reapplied each time the row is bound.
            if (mKeyC != 0) {
                viewHolder.keyView.setTextColor(mKeyC);
            }
            if (mValueC != 0) {
                viewHolder.valueView.setTextColor(mValueC);
            }
            viewHolder.baseValueColors = viewHolder.valueView.getTextColors();
            convertView.setTag(R.id.hlsdb_stock_details_key, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.hlsdb_stock_details_key);
        }
        // The reset runs before the bounds check, so a recycled row that was red for a 涨家数 key
        // does not stay red when it is bound to a plain key.
        viewHolder.valueView.setTextColor(viewHolder.baseValueColors);
        // When the list is null or shorter than the position, the row is returned with whatever
        // texts it last held.
        if (mReportForms == null || mReportForms.size() <= position) {
            return convertView;
        }
        HashMap<String, String> mScoreList = mReportForms.get(position);
        viewHolder.keyView.setText(mScoreList.get("key"));
        viewHolder.valueView.setText(mScoreList.get("value"));
        // For example, a high of 10.5 with a previous close of 10.0 takes
        // QWColorUtils.getColor(10.5, 10.0); a futures contract compares the high with the
        // previous settlement instead.
        if (mScoreList.get("key").contains("最高") && mViewModel != null) {
            if (mViewModel.getStock().getProductType()
                .equals(Stock.ProductType.PRODUCT_FURTURE)) {
                viewHolder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getHighPrice(), mViewModel
                    .getFuturesPrevSettlement()));
            } else {
                viewHolder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getHighPrice(), mViewModel.getPreClosePrice()));
            }
        }
        // Same choice as the high row, using the low price.
        if (mScoreList.get("key").contains("最低") && mViewModel != null) {
            if (mViewModel.getStock().getProductType()
                .equals(Stock.ProductType.PRODUCT_FURTURE)) {
                viewHolder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getLowPrice(), mViewModel
                    .getFuturesPrevSettlement()));
            } else {
                viewHolder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getLowPrice(), mViewModel.getPreClosePrice()));
            }
        }
        // These three checks use fixed colors and only need a view model to exist. Each check runs
        // independently, so a key matching several of the substrings keeps the color of the last
        // match.
        if (mScoreList.get("key").contains("涨家数") && mViewModel != null) {
            viewHolder.valueView.setTextColor(QWColorUtils.COLOR_RED);
        }
        if (mScoreList.get("key").contains("跌家数") && mViewModel != null) {
            viewHolder.valueView.setTextColor(QWColorUtils.COLOR_GREEN);
        }
        if (mScoreList.get("key").contains("平家数") && mViewModel != null) {
            viewHolder.valueView.setTextColor(QWColorUtils.COLOR_WHITE);
        }
        return convertView;
    }

}
