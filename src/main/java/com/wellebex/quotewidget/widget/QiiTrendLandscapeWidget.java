/*
 * A landscape quote panel that pairs a trend chart with a side area showing either the bid/offer
 * list or a list of recent trades. Setting a tick or realtime view model chooses the layout.
 * Futures show the second bid/offer list and the trade list together in mContainer2, with the tab
 * bar hidden. Other securities show mContainer and a two-button tab bar that switches between
 * bid/offer and trades. The trade list and its empty-state text are built lazily on first use and
 * then moved between the two containers, while trend-chart calls are forwarded to the inner
 * touchable trend view.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

/**
 * TickAdapter.getView reads mTickViewModel, so setTickViewModel must run before any trade rows are
 * drawn; it is also the only caller that gives the adapter its items.
 */
public class QiiTrendLandscapeWidget extends FrameLayout implements ITrendWidget {
    private QiiButtonGroup mTabbar;
    private QiiStockBidOfferListWidget mBidOfferListWidget;
    private QiiStockBidOfferListWidget mBidOfferListWidget2;
    /**
     * Null until showDealDetail or showDealDetail2 first runs; afterwards it lives in exactly one
     * of mContainer or mContainer2 at a time.
     */
    private CanScrollInScrollViewListView mTradeDetailList;
    private FrameLayout mContainer;
    private FrameLayout mContainer2;
    /**
     * Created together with mTradeDetailList and always reparented with it, so the two are either
     * both null or both non-null.
     */
    private TextView mNoData;
    private TickAdapter mTickAdapter;
    private TickViewModel mTickViewModel;
    private QwTrendViewTouchable mQwTrendView;
    private View.OnClickListener mOnTabChangeListener;

    private RelativeLayout rela_qgroup;
    private LinearLayout linear_line;

    /**
     * 背景颜色
     */
    private int mBgColor = 0xFFF6F6F6;

    /**
     * 分割线颜色
     */
    private int mDivideLineColor = 0xFFF4F4F4;

    /**
     * Passing Integer.MIN_VALUE for any argument keeps the default for that value; the button size
     * values go unchanged to QiiButtonGroup.addButton.
     */
    public QiiTrendLandscapeWidget(Context ctx, int TabButtonWidth, int TabButtonHeight, int bgColor,
                           int divideLineColor) {
        super(ctx);
        initView(ctx, TabButtonWidth, TabButtonHeight, bgColor, divideLineColor);
    }

    public QiiTrendLandscapeWidget(Context ctx) {
        super(ctx);
        // Integer.MIN_VALUE acts as a "not given" marker, so every default colour is kept and the
        // tab buttons get no explicit size.
        initView(ctx, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private void initView(Context ctx, int buttonWidth, int buttonHeight, int bgColor,
                          int divideLineColor) {

        // Inflates with this as the root, which is what lets the findViewById calls below find the
        // child views; it must run before any of them.
        LayoutInflater.from(ctx).inflate(R.layout.hlsdlg_qii_widget_trend_landspace, this);

        mContainer = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget);

        mBidOfferListWidget = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view);
        mQwTrendView = (QwTrendViewTouchable) findViewById(R.id.quote_trend_view);

        mTabbar = (QiiButtonGroup) findViewById(R.id.qii_bid_offer_bar);
        mTabbar.setButtonBackgroundResId(R.drawable.hlsdlg_selector_tabbar_transparent_btn);

        mContainer2 = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget2);
        mBidOfferListWidget2 = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view2);

        rela_qgroup = (RelativeLayout) findViewById(R.id.rela_qgroup);
        linear_line = (LinearLayout) findViewById(R.id.linear_line);

        // The button ids passed here are the ones the click listener compares against, so changing
        // them means changing the listener too.
        mTabbar.addButton("五档", R.id.hlsdlg_qii_bar_bid_offer_button, R.style.hlsdlg_qii_quote_bar_nomal_value,
                buttonWidth, buttonHeight);
        mTabbar.addButton("明细", R.id.hlsdlg_qii_bar_deal_detail_button, R.style.hlsdlg_qii_quote_bar_nomal_value,
                buttonWidth, buttonHeight);

        mTickAdapter = new TickAdapter(getContext());

        mOnTabChangeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                int vid = v.getId();

                // Any button other than the deal-detail one counts as the bid/offer tab.
                if (R.id.hlsdlg_qii_bar_deal_detail_button == vid) {
                    showDealDetail();
                } else {
                    showBidOffer();
                }
            }
        };

        mTabbar.setOnButtonClick(mOnTabChangeListener);

        // mContainer only gets a background here when a colour is supplied; otherwise it keeps the
        // layout's own background.
        if (Integer.MIN_VALUE != bgColor) {
            mBgColor = bgColor;
            mContainer.setBackgroundColor(mBgColor);
        }

        // The bid/offer lists are recoloured only in this branch. They take mBgColor, which is the
        // custom bgColor if one was given and 0xFFF6F6F6 otherwise.
        if (Integer.MIN_VALUE != divideLineColor) {
            mDivideLineColor = divideLineColor;
            mTabbar.setBackgroundColor(mDivideLineColor);

            mBidOfferListWidget.setBackgroundColor(mBgColor);
            mBidOfferListWidget2.setBackgroundColor(mBgColor);
        }
    }

    /**
     * 设置model
     */

    public void setTickViewModel(TickViewModel tickViewModel) {

        // There is no null check; a null model fails on the next line.
        mTickViewModel = tickViewModel;

        mTickAdapter.setItems(mTickViewModel.getDealDetailsData().getDealDetails());
        mTickAdapter.notifyDataSetChanged();

        // This is the same layout switch as in setRealtimeViewModel, so whichever model arrives
        // last decides which container is shown.
        if (QWQuoteBase.isFuture(mTickViewModel.getStock())) {

            rela_qgroup.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            mContainer2.setVisibility(View.VISIBLE);
            linear_line.setVisibility(VISIBLE);
            mBidOfferListWidget2.setVisibility(VISIBLE);
            // Moves the shared trade list into mContainer2 if showDealDetail had put it in
            // mContainer.
            showDealDetail2();
            showBidOffer2();

        } else {
            mContainer.setVisibility(View.VISIBLE);
            mContainer2.setVisibility(View.GONE);
            rela_qgroup.setVisibility(View.VISIBLE);
            linear_line.setVisibility(GONE);
            mBidOfferListWidget2.setVisibility(GONE);
            // Only resets the first tab's label; it does not change whether the bid/offer list or
            // the trade list is currently visible.
            mTabbar.setButtonText("五档", R.id.hlsdlg_qii_bar_bid_offer_button);
        }
    }

    @Override
    public void setTrendViewModel(TrendViewModel trendViewModel) {
        mQwTrendView.setTrendViewModel(trendViewModel);
    }

    @Override
    public void setRealtimeViewModel(ViewModel realtimeViewModel) {

        // A null model, or a ViewModel that is not a RealtimeViewModel, is ignored, and the layout
        // stays as it was.
        if (null == realtimeViewModel) {
            return;
        }

        if (!(realtimeViewModel instanceof RealtimeViewModel)) {
            return;
        }

        RealtimeViewModel realtimeModel = (RealtimeViewModel) realtimeViewModel;

        if (QWQuoteBase.isFuture(realtimeModel.getStock())) {
            rela_qgroup.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            mContainer2.setVisibility(View.VISIBLE);
            linear_line.setVisibility(VISIBLE);
            mBidOfferListWidget2.setVisibility(VISIBLE);
            showDealDetail2();
            showBidOffer2();
        } else {
            mContainer.setVisibility(View.VISIBLE);
            mContainer2.setVisibility(View.GONE);
            rela_qgroup.setVisibility(View.VISIBLE);
            linear_line.setVisibility(GONE);
            mBidOfferListWidget2.setVisibility(GONE);
            mTabbar.setButtonText("五档", R.id.hlsdlg_qii_bar_bid_offer_button);
        }

        // Both bid/offer lists get the data whichever one is visible, so switching layouts later
        // shows current values.
        mBidOfferListWidget.setData(realtimeModel);
        mBidOfferListWidget2.setData(realtimeModel);
    }

    /**
     * The null checks are needed because the trade list and empty text do not exist until a
     * deal-detail method has run once.
     */
    protected void showBidOffer() {

        if (null != mTradeDetailList) {
            mTradeDetailList.setVisibility(GONE);
        }

        if (null != mNoData) {
            mNoData.setVisibility(GONE);
        }

        mBidOfferListWidget.setVisibility(VISIBLE);
    }


    protected void showBidOffer2() {
        mBidOfferListWidget2.setVisibility(VISIBLE);

    }

    /**
     * Same lazy setup as showDealDetail, but attached to mContainer2. Both methods share
     * mTradeDetailList and mNoData. Whichever runs first creates them in its container, and the
     * other moves them into its own container when needed.
     */
    protected void showDealDetail2() {

        if (null == mTradeDetailList) {

            mTradeDetailList = new CanScrollInScrollViewListView(getContext());
            mTradeDetailList.setCacheColorHint(0x00000000);
            mTradeDetailList.setSelector(android.R.color.transparent);
            mTradeDetailList.setBackgroundColor(mBgColor); // 底色

            ColorDrawable colorDrawalbe = new ColorDrawable();

            colorDrawalbe.setColor(mDivideLineColor); // 分割线
            mTradeDetailList.setDivider(colorDrawalbe);
            mTradeDetailList.setDividerHeight(1);
            mTradeDetailList.setAdapter(mTickAdapter);
            mTradeDetailList.setVerticalScrollBarEnabled(false);

            mNoData = new TextView(getContext());
            mNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mNoData.setText("暂无成交");
            mNoData.setGravity(Gravity.CENTER);

            // With rows present, this starts the new list at the last entry; for example, 40 ticks
            // select position 39.
            if (null != mTickAdapter && 0 != mTickAdapter.getCount()) {
                mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
            }

            mContainer2.addView(mTradeDetailList);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mContainer2.addView(mNoData);
        } else if (mTradeDetailList.getParent() != mContainer2) {
            ((ViewGroup) mTradeDetailList.getParent()).removeView(mTradeDetailList);
            ((ViewGroup) mNoData.getParent()).removeView(mNoData);
            // A view can have only one parent, and addView throws IllegalStateException if it
            // still has one, so the two removals above must come first.
            mContainer2.addView(mTradeDetailList);
            mContainer2.addView(mNoData);
        }

        // The visibility is recomputed on every call, so a list that was empty at creation shows
        // rows once ticks arrive. Selecting count - 1 keeps the newest trade in view.
        if (null != mTickAdapter && 0 != mTickAdapter.getCount()) {
            mNoData.setVisibility(GONE);
            mTradeDetailList.setVisibility(VISIBLE);
            mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
        } else {
            mNoData.setVisibility(VISIBLE);
            mTradeDetailList.setVisibility(GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showDealDetail() {
        mBidOfferListWidget.setVisibility(GONE);

        if (null == mTradeDetailList) {
            mTradeDetailList = new CanScrollInScrollViewListView(getContext());
            mTradeDetailList.setCacheColorHint(0x00000000);
            mTradeDetailList.setSelector(android.R.color.transparent);
            mTradeDetailList.setBackgroundColor(mBgColor); // 底色

            ColorDrawable colorDrawalbe = new ColorDrawable();

            colorDrawalbe.setColor(mDivideLineColor); // 分割线
            mTradeDetailList.setDivider(colorDrawalbe);
            mTradeDetailList.setDividerHeight(1);
            mTradeDetailList.setAdapter(mTickAdapter);
            mTradeDetailList.setVerticalScrollBarEnabled(false);

            mNoData = new TextView(getContext());
            mNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mNoData.setText("暂无成交");
            mNoData.setGravity(Gravity.CENTER);

            if (null != mTickAdapter && 0 != mTickAdapter.getCount()) {
                mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
            }

            // mTradeDetailList is added before mNoData, so in this FrameLayout the text is drawn
            // above the list; only one of them is visible after the check below.
            mContainer.addView(mTradeDetailList);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mContainer.addView(mNoData);
        } else if (mTradeDetailList.getParent() != mContainer) {
            ((ViewGroup) mTradeDetailList.getParent()).removeView(mTradeDetailList);
            ((ViewGroup) mNoData.getParent()).removeView(mNoData);
            mContainer.addView(mTradeDetailList);
            mContainer.addView(mNoData);
        }

        // When there are no ticks, the "暂无成交" text replaces the list instead of showing an empty
        // list.
        if (null != mTickAdapter && 0 != mTickAdapter.getCount()) {
            mNoData.setVisibility(GONE);
            mTradeDetailList.setVisibility(VISIBLE);
            mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
        } else {
            mNoData.setVisibility(VISIBLE);
            mTradeDetailList.setVisibility(GONE);
        }
    }

    public void setIsDrawAxisInside(boolean isDrawAxisInside) {
        mQwTrendView.setIsDrawAxisInside(isDrawAxisInside);
    }

    @Override
    public void invalidate() {
        // This also redraws the trend chart. The null check covers calls made before initView has
        // assigned mQwTrendView.
        super.invalidate();

        if (null != mQwTrendView) {
            mQwTrendView.invalidate();
        }
    }

    public void setTrendEvent(QwTrendViewTouchable.ITrendEvent trendEvent) {
        mQwTrendView.setTrendEvent(trendEvent);
    }

    public QwTrendViewTouchable getTrendView() {
        return mQwTrendView;
    }

    /**
     * Holds the tick list from the tick view model and binds one row per trade, with time, price
     * and volume.
     */
    class TickAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<StockTickItem> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public TickAdapter(Context cxt) {
            inflater = LayoutInflater.from(cxt);
        }

        public void setItems(ArrayList<StockTickItem> items) {
            this.items = items;
            // setItems already notifies, so callers do not need to notify again after it.
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With items unset the count is 0, so a ListView never asks for a row.
            return (null == items) ? 0 : items.size();
        }

        public StockTickItem getItemAt(int pos) {
            // There is no range check; a position outside the list throws from ArrayList.get.
            return null == items ? null : items.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView timeView;
            TextView priceView;
            TextView volumeView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == items) {
                // This branch is reached only if getView is called directly while items is unset,
                // since getCount is then 0.
                return null;
            }
            Stock stock = null;
            StockTickItem item = items.get(position);

            ViewHolder holder = null;

            // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
            // inflated row.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.hlsdlg_qii_widget_deal_detail_item, null);
                holder = new ViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.quote_deal_time);
                holder.priceView = (TextView) convertView.findViewById(R.id.quote_deal_price);
                holder.volumeView = (TextView) convertView.findViewById(R.id.quote_deal_volume);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            stock = mTickViewModel.getStock();

            float curPrice = item.getPrice();
            // Price formatting depends on the stock, so a stock is looked up for each row from the
            // tick view model.
            holder.priceView.setText(QWFormatUtils.formatPrice(stock, curPrice));
            // Divides by 100000, then puts a colon before the last two digits. For example,
            // 93015000 becomes 930 and then "9:30". A shorter non-zero result is first padded with
            // leading zeros to three digits, so 5 becomes "0:05".
            long timestamp = item.getMinutes() / 100000;


            StringBuffer sb = new StringBuffer();
            // A zero value leaves the time cell empty. A four-digit value works the same way as
            // the example above: 150000000 gives 1500 and then "15:00".
            if (0 != timestamp) {
                sb.append(timestamp);
                while (sb.length() < 3) {
                    sb.insert(0, '0');
                }
                sb.insert(sb.length() - 2, ":");
            }

            holder.timeView.setText(sb.toString());
            if (QWQuoteBase.isFuture(stock)) {
                // Futures volume is shown as the raw total, with no per-hand division.
                holder.volumeView.setText(QWFormatUtils.formatBigNumber(item.getTotalVolume()));
            } else {
                float stocksPerHandInfo = mTickViewModel.getStocksPerHand();
                // A per-hand size of 0.001 or less falls back to 100. For example, 52300 shares
                // with an unset size is shown as formatBigNumber(523).
                stocksPerHandInfo = (stocksPerHandInfo <= 0.001) ? 100 : stocksPerHandInfo;
                holder.volumeView.setText(QWFormatUtils.formatBigNumber(item.getTotalVolume() / stocksPerHandInfo));
            }
            // The price colour comes from comparing the trade price with the stock's previous
            // close.
            int color = QWColorUtils.getColor(curPrice,stock.getPreClosePrice());
            holder.priceView.setTextColor(color);
            // A trade flag of 0 makes the volume green; any other flag makes it red.
            if (item.getTradeFlag() == 0) {
                holder.volumeView.setTextColor(QWColorUtils.COLOR_GREEN);
            } else {
                holder.volumeView.setTextColor(QWColorUtils.COLOR_RED);
            }
            return convertView;
        }
    }
}
