/*
 * Shows recent individual trades as fixed rows of time, price and volume. setSize builds the rows
 * and their slot list, and setData fills the slots and redraws. updateView writes each row,
 * showing the full time only when its first five characters differ from the row above. Prices are
 * coloured against the previous close, volumes are coloured by trade direction and shown in lots,
 * and setAllItemVisible hides or shows every row at once.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

public class FenbiListLayout extends LinearLayout {
    LayoutInflater mInflater;
    ArrayList<View> mViewList = new ArrayList<View>();
    Context mContext;

    private ArrayList<StockTickItem> mDatas;
    /**
     * "-1" means there is no row above; otherwise it holds the formatted time of the previous row.
     */
    private String mLastFenbiTime = "-1";

    Stock mStock;
    /**
     * Set true for futures and never set back to false on later setData calls.
     */
    boolean isFurture = false;
    float mPerhand = 1;

    public FenbiListLayout(Context context) {
        this(context, null);
    }

    public FenbiListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mDatas = new ArrayList<StockTickItem>();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSize(int count) {
        StockTickItem tempItem = new StockTickItem();
        // All slots start as the same shared blank item.
        mDatas = new ArrayList<StockTickItem>();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < count; i++) {
            //填充模板
            View fenbiView = mInflater.inflate(R.layout.hlsdg_fenbi_widget_item, null);
            fenbiView.setLayoutParams(params);

            FenbiViewHolder fenbiViewHolder = new FenbiViewHolder();
            fenbiViewHolder.timeView = (TextView) fenbiView
                    .findViewById(R.id.time);
            fenbiViewHolder.priceView = (TextView) fenbiView
                    .findViewById(R.id.price);
            fenbiViewHolder.amountView = (TextView) fenbiView
                    .findViewById(R.id.amount);
            fenbiView.setTag(fenbiViewHolder);
            addView(fenbiView);
            mViewList.add(fenbiView);

            mDatas.add(tempItem);
        }
    }

    public void setData(ArrayList<StockTickItem> datas, float perhand,
                        Stock stock) {
        int viewcount = mViewList.size();
        StockTickItem tempItem = new StockTickItem();
        mStock = stock;
        // The stock must be non-null, since its product type is read directly. datas must not have
        // more items than there are rows, because set() past the end of the slot list throws.
        if (mStock.getProductType() == Stock.ProductType.PRODUCT_FURTURE) {
            isFurture = true;
        }
        mPerhand = (perhand == 0) ? 1 : perhand;

        if (datas == null) {
            // With null data the slots are blanked but the rows are not redrawn, so the old text
            // stays on screen.
            for (int i = 0; i < viewcount; i++) {
                mDatas.set(i, tempItem);
            }
        } else {
            int datascount = datas.size();
            for (int i = 0; i < datascount; i++) {
                mDatas.set(i, datas.get(i));
            }
            //其余数据设置为空项
            for (int i = datascount; i < viewcount; i++) {
                mDatas.set(i, tempItem);
            }

            // An empty list likewise leaves the rows as they were.
            if (datascount != 0) {
                updateView();
            }
        }
    }

    boolean mIsVisible = true;

    public void setAllItemVisible(boolean isVisible) {
        mIsVisible = isVisible;
        updateView();
    }

    private void updateView() {
        int viewcount = mViewList.size();
        for (int i = 0; i < viewcount; i++) {
            View view = mViewList.get(i);
            FenbiViewHolder fenbiViewHolder = (FenbiViewHolder) view.getTag();

            // Hidden rows are skipped entirely, so their text is not refreshed either.
            if (!mIsVisible) {
                view.setVisibility(GONE);
                continue;
            } else {
                view.setVisibility(VISIBLE);
            }
            StockTickItem stockItem = mDatas.get(i);
            if (stockItem == null) {
                continue;
            }
            String time = String.valueOf(stockItem.getMinutes());
            if (time == null || time.length() == 0) {
                continue;
            }
            if (stockItem.getMinutes() == 0) {
                // This string becomes mLastFenbiTime, so the next row is compared against it.
                time = "00:00:00";
            } else {
                time = QWFormatUtils.formatZhubiTime(String.valueOf(stockItem
                        .getMinutes()));
                // Resetting at row 0 makes the first row always show its full time.
                if (i == 0) {
                    mLastFenbiTime = "-1";
                }
                if (mLastFenbiTime.equals("-1")) {
                    fenbiViewHolder.timeView
                            .setText(time);
                } else if (!mLastFenbiTime.substring(0, 5)
                        .equals(time.substring(0, 5))) {
                    fenbiViewHolder.timeView
                            .setText(time);
                } else {
                    fenbiViewHolder.timeView
                            .setText("          " + time.substring(5));
                }
            }
            mLastFenbiTime = time;

            int priceColor = QWColorUtils.getColor(0, 0);
            String price = "";
            if (mStock != null) {
                price = QWFormatUtils.formatPrice(mStock, stockItem.getPrice());
            }

            // A "--" or empty price leaves the previous text and colour in place.
            if (!price.equals("--") && !price.equals("")) {
                if (mStock != null) {
                    // The formatted price is parsed back to a number, so the colour uses the
                    // displayed rounded value.
                    priceColor = QWColorUtils.getColor(Double.valueOf(price),
                            mStock.getPreClosePrice());
                }
                fenbiViewHolder.priceView.setText(price);
                fenbiViewHolder.priceView.setTextColor(priceColor);
            }

            // Flag 0 gets the colour getColor gives for 1 against 2; any other flag gets the
            // colour for 2 against 1.
            int amountColor = stockItem.getTradeFlag() == 0 ? QWColorUtils
                    .getColor(1, 2) : QWColorUtils.getColor(2, 1);
            String amount = QWFormatUtils
                    .formatBigNumber(Float.valueOf(stockItem.getTotalVolume())
                            / mPerhand);

            if (!amount.equals("--") && !amount.equals("")) {
                if (isFurture) {
                    // For futures a trailing 手 unit character is removed.
                    if (amount.contains("手")) {
                        amount = amount.substring(0, amount.length() - 1);
                    }
                }
                // A value under one lot formats with a leading 0, e.g. 50 shares at 100 per lot,
                // and is shown as "<1".
                if (amount.startsWith("0")) {
                    amount = "<1";
                }
                fenbiViewHolder.amountView.setText(amount);
                fenbiViewHolder.amountView.setTextColor(amountColor);
            }
        }
    }

    private class FenbiViewHolder {
        TextView timeView;
        TextView priceView;
        TextView amountView;
    }
}
