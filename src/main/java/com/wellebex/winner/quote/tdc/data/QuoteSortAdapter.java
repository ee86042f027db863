/*
 * Feeds a list view with stock quote rows, each holding a name, code, price and value column, and
 * shrinks the name's font to fit it. `setQuoteList` swaps in the data. `getView` fills a recycled
 * row through its holder. A status of SUSP or HALT turns the price into "--" and the value into a
 * fixed label. The quote's color goes on the price column for the two code types tested in
 * `getView`, and on the value column otherwise. The other column gets back the default colors
 * saved when the row was inflated.
 */
package com.wellebex.winner.quote.tdc.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

public class QuoteSortAdapter extends BaseAdapter {

    /**
     * Used only to get a `LayoutInflater` for new rows.
     */
    private Context context;
    private ArrayList<QuoteStockData> quoteList;

    public QuoteSortAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the given list reference. Nothing here calls `notifyDataSetChanged`, so the caller
     * must do that after swapping the list.
     */
    public void setQuoteList(ArrayList<QuoteStockData> quoteList) {
        this.quoteList = quoteList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view asks for no items before `setQuoteList`
        // has run.
        return quoteList == null ? 0 : quoteList.size();
    }

    public QuoteStockData getStockAt(int position) {
        return quoteList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getStockAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the stock when the
        // list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteSortViewHolder viewholder;
        if (convertView == null) {
            viewholder = new QuoteSortViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.quote_sort_list_item, null);
            viewholder.nameView = (TextView) convertView.findViewById(R.id.item_1);
            viewholder.codeView = (TextView) convertView.findViewById(R.id.item_2);
            viewholder.priceView = (TextView) convertView.findViewById(R.id.item_3);
            viewholder.valueView = (TextView) convertView.findViewById(R.id.item_4);
            // The layout's own colors are captured once per inflated view, so a recycled row can
            // be reset after an earlier stock's color was put on it.
            viewholder.priceDefaultColors = viewholder.priceView.getTextColors();
            viewholder.valueDefaultColors = viewholder.valueView.getTextColors();
            convertView.setTag(viewholder);
        } else {
            viewholder = (QuoteSortViewHolder) convertView.getTag();
        }
        viewholder = (QuoteSortViewHolder) convertView.getTag();
        String name = getStockAt(position).getName();
        viewholder.nameView.setText(name);
        // The dip size comes from `WinnerUtils.fitTextSizeForLetters`, given 16, 6 and the name.
        int textSize = WinnerUtils.fitTextSizeForLetters(16, 6, name);
        viewholder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        viewholder.codeView.setText(getStockAt(position).getCode());
        viewholder.priceView.setText(getStockAt(position).getNewPrice());
        viewholder.valueView.setText(getStockAt(position).getValue1());
        String suspendedLabel = getSuspendedLabel(getStockAt(position).getValue2());
        // The suspended label is applied after the normal texts, so it overrides both the price
        // and the value.
        if (!TextUtils.isEmpty(suspendedLabel)) {
            viewholder.priceView.setText("--");
            viewholder.valueView.setText(suspendedLabel);
        }
        // Exactly one column takes the stock color and the other is reset, so a recycled row never
        // keeps the previous row's color.
        if ("XBHS.HY".equals(getStockAt(position).getCodeType()) || "XBHK.HSHY".equals(getStockAt(position).getCodeType())) {
            viewholder.priceView.setTextColor(getStockAt(position).getColor());
            viewholder.valueView.setTextColor(viewholder.valueDefaultColors);
        } else {
            viewholder.valueView.setTextColor(getStockAt(position).getColor());
            viewholder.priceView.setTextColor(viewholder.priceDefaultColors);
        }

        return convertView;
    }

    /**
     * Returns the label only when the status matches SUSP or HALT, ignoring case. Null, empty or
     * any other status gives null, which `getView` treats as not suspended.
     */
    private String getSuspendedLabel(String status) {
        if (!TextUtils.isEmpty(status)) {
            if ("SUSP".equalsIgnoreCase(status) || "HALT".equalsIgnoreCase(status)) {
                return "停牌";
            }
        }
        return null;
    }

    class QuoteSortViewHolder {
        TextView nameView, codeView, priceView, valueView;
        ColorStateList priceDefaultColors, valueDefaultColors;
    }
}
