/*
 * Combines a five-day trend chart with a tabbed side panel for landscape use. A button group
 * switches the panel between a five-level bid/offer list and a list of individual deal ticks; the
 * tick ListView is only built the first time its tab is chosen. Realtime data fills the bid/offer
 * rows, tick data feeds TickAdapter, and trend data and touch events go straight to the chart
 * view. Colors given to the constructor are stored in fields so the lazily built tick list gets
 * the same background and divider colors; setTickViewModel must run before ticks are drawn, since
 * row binding reads the stock from mTickViewModel.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Realtime;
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

public class Qii5DayTrendLandscapeWidget extends FrameLayout implements ITrendWidget {
    private QiiButtonGroup mTabbar;
    private QiiStockBidOfferListWidget mBidOfferListWidget;
    private FrameLayout mContainer;
    private Qw5DayTrendViewTouchable mQwTrendView;

    private ListView mTradeDetailList;
    private TickAdapter mTickAdapter;

    private OnClickListener mOnTabChangeListener;
    private TickViewModel mTickViewModel;
    /**
     * Defaults used when the constructor gets Integer.MIN_VALUE; read later by showDealDetail when
     * it builds the tick list.
     */
    private int mBgColor = 0xFFF6F6F6;
    private int mDivideLineColor = 0xFFF4F4F4;

    public Qii5DayTrendLandscapeWidget(Context context) {
        super(context);
        // Passes Integer.MIN_VALUE for every color so initView keeps the default background and
        // divider; the tab text colors go to addButton unchanged.
        initView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public Qii5DayTrendLandscapeWidget(Context context, int normalColor, int pressedColor, int bgColor, int divideLineColor) {
        super(context);
        initView(context, normalColor, pressedColor, bgColor, divideLineColor);
    }

    /**
     * Needs a non-null model with deal details; the adapter keeps that list and reads stock and
     * lot size from mTickViewModel while binding rows.
     */
    public void setTickViewModel(TickViewModel tickViewModel) {
        mTickViewModel = tickViewModel;
        mTickAdapter.setTickItems(mTickViewModel.getDealDetailsData().getDealDetails());
        mTickAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTrendViewModel(TrendViewModel model) {
        mQwTrendView.setTrendViewModel(model);
    }

    /**
     * @param context
     * @param tabTextColor       tabbar 文本颜色
     * @param tabPressedColor 点击状态的颜色值
     * @param quotebgcolor    行情界面的背景颜色值，Integer.MIN_VALUE 时使用默认值
     * @param tabdiviedelineColor   tabbar间分割线的颜色，Integer.MIN_VALUE 时使用默认值
     */
    private void initView(Context context, int tabTextColor, int tabPressedColor, int quotebgcolor, int tabdiviedelineColor) {
        // Inflates into this frame, then looks up the chart, container, bid/offer widget and tab
        // bar among the inflated children.
        inflate(context, R.layout.hlsdlg_qii_widget_5daytrend_landspace, this);
        mContainer = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget);
        // 买卖五档和明细切换Widget
        mBidOfferListWidget = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view);
        mQwTrendView = (Qw5DayTrendViewTouchable) findViewById(R.id.quote_5daytrend_view);

        mTabbar = (QiiButtonGroup) findViewById(R.id.qii_bid_offer_bar);

        mTabbar.setButtonBackgroundResId(R.drawable.hlsdlg_selector_tabbar_transparent_btn);
        // These button ids are what the tab listener compares against: the detail id shows ticks,
        // and any other id shows the bid/offer list.
        mTabbar.addButton("五档", R.id.hlsdlg_qii_bar_bid_offer_button, R.style.hlsdlg_qii_quote_bar_nomal_value, tabTextColor, tabPressedColor);
        mTabbar.addButton("明细", R.id.hlsdlg_qii_bar_deal_detail_button, R.style.hlsdlg_qii_quote_bar_nomal_value, tabTextColor, tabPressedColor);

        // Created up front so setTickViewModel can fill it before the tick list view exists.
        mTickAdapter = new TickAdapter(getContext());

        mOnTabChangeListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.hlsdlg_qii_bar_deal_detail_button == id) {
                    showDealDetail();
                } else {
                    showBidOffer();
                }
            }
        };
        mTabbar.setOnButtonClick(mOnTabChangeListener);

        //设置颜色。
        if (quotebgcolor != Integer.MIN_VALUE) {
            // A given background color goes to the container and the bid/offer widget now, and is
            // stored for the tick list built later.
            mBgColor = quotebgcolor;
            mContainer.setBackgroundColor(quotebgcolor);
            mBidOfferListWidget.setBackgroundColor(quotebgcolor);
        }
        if (tabdiviedelineColor != Integer.MIN_VALUE) {
            // A given divider color becomes the tab bar background and is stored for the tick
            // list's row divider.
            mDivideLineColor = tabdiviedelineColor;
            mTabbar.setBackgroundColor(tabdiviedelineColor);
        }

    }


    @Override
    public void setRealtimeViewModel(ViewModel model) {
        // Null and view model types other than RealtimeViewModel are ignored.
        if (model != null && model instanceof RealtimeViewModel) {
            Stock stock = null;
            double preClosePrice;
            RealtimeViewModel vm = (RealtimeViewModel) model;
            stock = vm.getStock();
            preClosePrice = vm.getPreClosePrice();

            // 设置五档数据到Widget中
            ArrayList<Realtime.PriceVolumeItem> buyList = vm.getBuyPriceList();
            float stocksPerHand = vm.getStocksPerHand();
            // Always five rows per side; levels past the end of a list are padded with a price
            // formatted from 0, a "--" volume and the color for equal prices 0 and 0.
            int count = 5;
            // Only a non-null buy list lets either side update; the sell list is read inside this
            // branch.
            if (buyList != null) {
                String[] priceStringList = new String[count];
                int[] colorList = new int[count];
                String[] volumeStringList = new String[count];
                for (int i = 0; i < count; i++) {
                    if (i < buyList.size()) {
                        Realtime.PriceVolumeItem pvi = buyList.get(i);
                        priceStringList[i] = QWFormatUtils.formatPrice(stock, pvi.price);
                        if (!QWQuoteBase.isFuture(stock)) {
                            // Non-futures volumes are divided by the lot size: 2500 with 100 per
                            // lot becomes 25. Futures volumes are formatted as they come.
                            float volume = pvi.volume / stocksPerHand;
                            volumeStringList[i] = QWFormatUtils.formatBigNumber(volume);
                        } else {
                            volumeStringList[i] = QWFormatUtils.formatBigNumber(pvi.volume);
                        }
                        // Each level's price is colored against the previous close.
                        int color = QWColorUtils.getColor(pvi.price, preClosePrice);
                        colorList[i] = color;
                    } else {
                        priceStringList[i] = QWFormatUtils.formatPrice(stock, 0f);
                        volumeStringList[i] = "--";
                        int color = QWColorUtils.getColor(0f, 0f);
                        colorList[i] = color;
                    }
                }
                mBidOfferListWidget.setBidPrices(priceStringList, colorList);
                mBidOfferListWidget.setBidVolumes(volumeStringList);
                // The same three arrays are refilled for the sell side after the bid setters have
                // been called.
                ArrayList<Realtime.PriceVolumeItem> sellList = vm.getSellPriceList();
                for (int i = 0; i < count; i++) {
                    if (i < sellList.size()) {
                        Realtime.PriceVolumeItem pvi = sellList.get(i);
                        priceStringList[i] = QWFormatUtils.formatPrice(stock, pvi.price);
                        if (!QWQuoteBase.isFuture(stock)) {
                            float volume = pvi.volume / stocksPerHand;
                            volumeStringList[i] = QWFormatUtils.formatBigNumber(volume);
                        } else {
                            volumeStringList[i] = QWFormatUtils.formatBigNumber(pvi.volume);
                        }
                        int color = QWColorUtils.getColor(pvi.price, preClosePrice);
                        colorList[i] = color;
                    } else {
                        priceStringList[i] = QWFormatUtils.formatPrice(stock, 0f);
                        volumeStringList[i] = "--";
                        int color = QWColorUtils.getColor(0f, 0f);
                        colorList[i] = color;
                    }
                }
                mBidOfferListWidget.setOfferPrices(priceStringList, colorList);
                mBidOfferListWidget.setOfferVolumes(volumeStringList);
            }
        }
    }

    /**
     * The tick list may not exist yet, so it is hidden only if it does.
     */
    protected void showBidOffer() {
        if (mTradeDetailList != null)
            mTradeDetailList.setVisibility(View.GONE);
        mBidOfferListWidget.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showDealDetail() {
        // Builds the tick list on first use with the stored background and divider colors, adds it
        // to the container, then shows it; selecting the last index brings the last tick into
        // view, and this is repeated on every later show.
        mBidOfferListWidget.setVisibility(View.GONE);
        if (mTradeDetailList == null) {
            mTradeDetailList = new ListView(getContext());
            // A zero cache color hint lets rows draw over the list background while scrolling
            // instead of over a solid cache color.
            mTradeDetailList.setCacheColorHint(0);
            mTradeDetailList.setSelector(android.R.color.transparent);

            mTradeDetailList.setAdapter(mTickAdapter);
            mTradeDetailList.setBackgroundColor(mBgColor);
            ColorDrawable drawable = new ColorDrawable();
            drawable.setColor(mDivideLineColor);
            mTradeDetailList.setDivider(drawable);
            mTradeDetailList.setDividerHeight(1);

            mContainer.addView(mTradeDetailList);
            mTradeDetailList.setVerticalScrollBarEnabled(false);
            mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
        }
        mTradeDetailList.setVisibility(View.VISIBLE);
        mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
    }

    public void setIsDrawAxisInside(boolean isDrawAxisInside) {
        mQwTrendView.setIsDrawAxisInside(isDrawAxisInside);
    }

    /**
     * Also redraws the chart; mQwTrendView is null until initView assigns it, so the check covers
     * a call made before that.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (mQwTrendView != null) {
            mQwTrendView.invalidate();
        }
    }

    public void setTrendEvent(Qw5DayTrendViewTouchable.ITrendEvent event) {
        mQwTrendView.setTrendEvent(event);
    }

    /**
     * Adapter for deal rows; a null item list counts as zero rows.
     */
    class TickAdapter extends BaseAdapter {
        private ArrayList<StockTickItem> tickItems;
        private LayoutInflater inflater;

        class TickViewHolder {
            TextView timeView;
            TextView priceView;
            TextView volumeView;
        }

        public TickAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setTickItems(ArrayList<StockTickItem> items) {
            tickItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tickItems == null ? 0 : tickItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getTickItem(position);
        }

        public StockTickItem getTickItem(int position) {
            return tickItems == null ? null : tickItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (tickItems == null) {
                view = null;
            } else {
                StockTickItem item = tickItems.get(position);
                TickViewHolder holder;
                // Reuses convertView and its tagged holder when the list supplies one, and only
                // otherwise inflates and tags a new row.
                if (null == convertView) {
                    view = inflater.inflate(R.layout.hlsdlg_qii_widget_deal_detail_item, null);
                    holder = new TickViewHolder();
                    holder.timeView = (TextView) view.findViewById(R.id.quote_deal_time);
                    holder.priceView = (TextView) view.findViewById(R.id.quote_deal_price);
                    holder.volumeView = (TextView) view.findViewById(R.id.quote_deal_volume);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (TickViewHolder) convertView.getTag();
                }
                Stock stock = mTickViewModel.getStock();
                float price = item.getPrice();
                String priceStr = QWFormatUtils.formatPrice(stock, price);
                holder.priceView.setText(priceStr);
                // The raw value is divided by 100000 and printed with a colon before the last two
                // digits, padded to at least three digits: 93000000 gives 930 and then "9:30";
                // 5000000 gives 50, "050" and "0:50". A result of 0 leaves the time blank.
                long times = item.getMinutes();
                times /= 100000;
                StringBuilder builder = new StringBuilder();
                if (times != 0) {
                    builder.append(times);
                    while (builder.length() < 3) {
                        builder.insert(0, '0');
                    }
                    builder.insert(builder.length() - 2, ":");
                }
                holder.timeView.setText(builder.toString());
                // Futures show total volume as it comes; other stocks divide it by the lot size.
                if (QWQuoteBase.isFuture(stock)) {
                    holder.volumeView.setText(QWFormatUtils.formatBigNumber(item.getTotalVolume()));
                } else {
                    float volume;
                    float stocksPerHand = mTickViewModel.getStocksPerHand();
                    // A lot size at or below 0.001 is replaced by 100, so the division below never
                    // uses zero.
                    if (stocksPerHand <= 0.001)
                        stocksPerHand = 100;
                    volume = item.getTotalVolume() / stocksPerHand;
                    holder.volumeView.setText(QWFormatUtils.formatBigNumber(volume));
                }

                // The price color compares against the tick model stock's previous close.
                int color = QWColorUtils.getColor(price, stock.getPreClosePrice());
                holder.priceView.setTextColor(color);
                // Trade flag 0 colors the volume green; any other flag colors it red.
                if (item.getTradeFlag() == 0) {
                    holder.volumeView.setTextColor(QWColorUtils.COLOR_GREEN);
                } else {
                    holder.volumeView.setTextColor(QWColorUtils.COLOR_RED);
                }

            }
            return view;
        }

    }


}
