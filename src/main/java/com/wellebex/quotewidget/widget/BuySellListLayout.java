/*
 * Shows one side of an order book (bids or asks) as a vertical stack of inflated rows, each with a
 * title, price and volume. setSize must run first: it builds the rows and the slot list that
 * setData fills. setData copies incoming levels into the slots, pads the rest with blanks, and
 * redraws. It then keeps a copy so the next redraw can compare volumes. When a change colour is
 * set through setColorStyle, rows whose shown volume changed get that background on the price
 * cell, and a delayed handler message restores the normal background.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

public class BuySellListLayout extends LinearLayout {
    LayoutInflater mInflater;
    ArrayList<View> mViewList = new ArrayList<View>();
    private Context mContext;

    private RealtimeViewModel mViewModel;
    private ArrayList<Realtime.PriceVolumeItem> mDatas;
    private ArrayList<Realtime.PriceVolumeItem> mLastDatas;
    /**
     * Divisor that turns raw volume into lots; setData keeps it from being 0.
     */
    private float mPerHand = 1;

    /**
     * Recomputed for every row in updateView, so it only holds the colour of the last row drawn.
     */
    private int mCurrentPriceColor = Integer.MIN_VALUE;
    Boolean mIsBuyList = true;

    private boolean mHasHighLight = false;

    /**
     * Used only as the handler message code; the highlight delay is the separate 800 ms in
     * updateView.
     */
    private int CANCELHIGHLIGHT = 6000;

    public BuySellListLayout(Context context) {
        this(context, null);
    }

    public BuySellListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSize(int count, boolean isBuyList) {
        // Every slot starts out pointing at this one shared blank item.
        Realtime.PriceVolumeItem tempItem = new Realtime.PriceVolumeItem();

        mDatas = new ArrayList<Realtime.PriceVolumeItem>();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        this.setOrientation(LinearLayout.VERTICAL);

        mIsBuyList = isBuyList;
        for (int i = 0; i < count; i++) {
            //填充模板
            View buySellView = mInflater.inflate(R.layout.hlsdg_levelwidget_item, null);
            buySellView.setLayoutParams(params);

            BuySellViewHolder buySellViewHolder = new BuySellViewHolder();
            buySellViewHolder.titleView = (TextView) buySellView
                    .findViewById(R.id.title);
            buySellViewHolder.priceView = (TextView) buySellView
                    .findViewById(R.id.price);
            buySellViewHolder.amountView = (TextView) buySellView
                    .findViewById(R.id.amount);

            if (isBuyList) {
                // Titles use mChineseNumber[i + 1], so row 0 reads 买一 or 卖一. More than 10 rows
                // would index past the table.
                buySellViewHolder.titleView.setText("买" + mChineseNumber[i + 1]);
            } else {
                buySellViewHolder.titleView.setText("卖" + mChineseNumber[i + 1]);
            }
            buySellView.setTag(buySellViewHolder);
            mViewList.add(buySellView);
            addView(buySellView);
            mDatas.add(tempItem);
        }
    }

    public void setData(ArrayList<Realtime.PriceVolumeItem> datas, RealtimeViewModel viewModel) {
        mViewModel = viewModel;
        if (mViewModel != null) {
            mPerHand = mViewModel.getStocksPerHand();
        }
        // Without a view model mPerHand keeps its earlier value; this guard keeps the volume
        // division in updateView from dividing by 0.
        mPerHand = (mPerHand == 0) ? 1 : mPerHand;

        if (datas != null) {
            int viewcount = mDatas.size(), datascount = datas.size();
            // Levels beyond the row count are dropped, e.g. 10 levels into 5 rows keeps the first
            // 5.
            if (datascount > viewcount) {
                datascount = viewcount;
            }
            int i = 0;
            //仅设置接收到数据部分的数据源
            for (; i < datascount; i++) {
                mDatas.set(i, datas.get(i));
            }

            Realtime.PriceVolumeItem tempItem = new Realtime.PriceVolumeItem();
            //其余数据设置为空项
            for (; i < viewcount; i++) {
                mDatas.set(i, tempItem);
            }
        } else {
            // With no data, the slot list is rebuilt with one blank item per row, so every row
            // shows placeholders.
            mDatas = new ArrayList<Realtime.PriceVolumeItem>();
            Realtime.PriceVolumeItem tempItem = new Realtime.PriceVolumeItem();
            int viewcount = mViewList.size();
            for (int j = 0; j < viewcount; j++) {
                mDatas.add(tempItem);
            }
        }

        updateView();
        if (mDatas != null) {
            // The snapshot is taken after updateView, so each redraw compares against the previous
            // call's data. The copy holds the same item references.
            mLastDatas = new ArrayList<Realtime.PriceVolumeItem>(mDatas);
        }
    }

    public void cleanAllHighLight() {
        //刷新布局
        int viewcount = mViewList.size();

        for (int i = 0; i < viewcount; i++) {
            BuySellViewHolder holder = (BuySellViewHolder) mViewList.get(i).getTag();
            if (holder == null) {
                continue;
            }
            //恢复默认颜色
            holder.priceView.setBackgroundColor(mBgColor);
        }
    }

    /**
     * Integer.MIN_VALUE marks "not set"; highlighting only runs once mChangeColor has a real
     * colour.
     */
    private int mBgColor = Integer.MIN_VALUE;
    private int mChangeColor = Integer.MIN_VALUE;

    public void setColorStyle(int bgColor, int changeColor) {
        mBgColor = bgColor;
        mChangeColor = changeColor;
    }

    /**
     * Built with no Looper argument, so it posts to the thread that creates the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == CANCELHIGHLIGHT) {
                // Drops any further pending clear messages so the highlight is cleared once.
                removeMessages(CANCELHIGHLIGHT);
                cleanAllHighLight();
            }
        }
    };

    private void updateView() {
        int viewcount = mViewList.size();
        int datacount = mDatas.size();

        for (int i = 0; i < viewcount; i++) {
            View view = mViewList.get(i);
            BuySellViewHolder holder = (BuySellViewHolder) view.getTag();
            if (mDatas == null) {
                continue;
            }

            String showAmount = "--";
            if (i < datacount) {
                Realtime.PriceVolumeItem currentItem = mDatas.get(i);

                float fPrice = currentItem.price;
                // A price of 0 counts as no quote and shows "--".
                if (fPrice != 0 && mViewModel != null) {
                    holder.priceView.setText(QWFormatUtils.formatPrice(mViewModel.getStock(), fPrice));
                } else {
                    holder.priceView.setText("--");
                }

                mCurrentPriceColor = QWColorUtils.getColor(0, 0);
                if (mViewModel != null) {
                    // The colour comes from comparing this level's price with the previous close.
                    mCurrentPriceColor = QWColorUtils.getColor(fPrice, mViewModel.getPreClosePrice());
                }

                if (holder.priceView.getCurrentTextColor() != mCurrentPriceColor) {
                    holder.priceView.setTextColor(mCurrentPriceColor);
                }
                if (currentItem.volume != 0) {
                    // For example, 25000 shares at 100 per lot gives 250 before big-number
                    // formatting.
                    showAmount = QWFormatUtils.formatBigNumber(currentItem.volume / mPerHand);
                } else {
                    showAmount = "--";
                }
                holder.amountView.setText(showAmount);
            }

            //高亮
            if (mChangeColor != Integer.MIN_VALUE && mLastDatas != null && i < mLastDatas.size()) {
                // Formatted strings are compared, so a volume change that doesn't alter the shown
                // text does not highlight. Rows past the data count keep showAmount as "--".
                if (!showAmount.equals(QWFormatUtils.formatBigNumber(mLastDatas.get(i).volume / mPerHand))) {
                    holder.priceView.setBackgroundColor(mChangeColor);
                    mHasHighLight = true;
                }
            }

            //延时取消高亮
            if (i == datacount - 1 && mHasHighLight) {
                mHandler.sendEmptyMessageDelayed(CANCELHIGHLIGHT, 800);
            }
        }
    }

    private class BuySellViewHolder {
        TextView titleView;
        TextView priceView;
        TextView amountView;
    }

    /**
     * Index 0 is never used for titles.
     */
    private String[] mChineseNumber = new String[]{
            "零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };
}
