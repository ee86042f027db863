/*
 * Shows a five-day trend chart next to a five-level bid/offer list, both inflated from one
 * horizontal layout. Trend data, the axis flag, the touch listener and redraws are passed straight
 * to the chart. Realtime quotes are turned here into five rows per side, each holding price text,
 * a price color and volume text, before they reach the list. The constructor runs initView, which
 * looks up both child views once, and every other method depends on that having happened first.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

/**
 * 行情-五日走势图及买卖盘
 */
public class Qii5DayTrendWidget extends LinearLayout implements ITrendWidget {
    private Qw5DayTrendViewTouchable mQwTrendView; // 五日走势图
    private QiiStockBidOfferListWidget mBidOfferList; // 买卖盘

    public Qw5DayTrendViewTouchable getmQwTrendView() {
        return mQwTrendView;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public Qii5DayTrendWidget(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param attributeSt xml属性
     */
    public Qii5DayTrendWidget(Context context, AttributeSet attributeSt) {
        super(context, attributeSt);
        // Must run right after super so both child fields exist before any setter or invalidate
        // call reaches them.
        initView(context);
    }

    @Override
    public void setTrendViewModel(TrendViewModel model) {
        mQwTrendView.setTrendViewModel(model);
    }

    /**
     * 设置实时数据
     *
     * @param viewModel 数据对象
     */
    @Override
    public void setRealtimeViewModel(ViewModel viewModel) {
        // Anything that is not a RealtimeViewModel, null included, returns at once and leaves both
        // sides of the list as they were.
        if (viewModel == null || !(viewModel instanceof RealtimeViewModel)) {
            return;
        }
        RealtimeViewModel realtimeViewModel = (RealtimeViewModel) viewModel;
        Stock stock = realtimeViewModel.getStock();
        double preClosePrice = realtimeViewModel.getPreClosePrice();
        ArrayList<Realtime.PriceVolumeItem> riseList = realtimeViewModel
                .getBuyPriceList();
        float stockPerHand = realtimeViewModel.getStocksPerHand();
        // The three arrays are filled for the buy side and handed to the list, then refilled in
        // place for the sell side. Each loop writes all five slots.
        String mBidPrices[] = new String[5];
        int mBidPricesColors[] = new int[5];

        String mBidVolumes[] = new String[5];
        // A null buy list skips the buy side entirely, so the list keeps its previous bid rows
        // rather than showing placeholders.
        if (riseList != null) {
            for (int i = 0; i < 5; i++) {
                if (i < riseList.size()) {
                    Realtime.PriceVolumeItem item = riseList
                            .get(i);
                    mBidPrices[i] = QWFormatUtils.formatPrice(stock, item.price);
                    String buyVolume = null;
                    // Futures volumes are shown as reported. Other instruments are converted to
                    // hands, e.g. volume 12000 with 100 shares per hand gives 120 before
                    // big-number formatting.
                    if (QWQuoteBase.isFuture(stock)) {
                        buyVolume = QWFormatUtils.formatBigNumber(item.volume);
                        mBidVolumes[i] = buyVolume;
                    } else {
                        buyVolume = QWFormatUtils.formatBigNumber(item.volume
                                / stockPerHand);
                        mBidVolumes[i] = buyVolume;
                    }
                    // The color comes from comparing the level's price with the previous close.
                    mBidPricesColors[i] = QWColorUtils.getColor(item.price,
                            preClosePrice);
                } else {
                    // Levels beyond the list's size, e.g. slots 3 and 4 when three levels arrive,
                    // get a price formatted from zero, a "--" volume and the color for a
                    // zero-against-zero comparison.
                    mBidPrices[i] = QWFormatUtils.formatPrice(stock, 0f);
                    mBidVolumes[i] = "--";
                    mBidPricesColors[i] = QWColorUtils.getColor(0, 0);
                }
            }
            mBidOfferList.setBidPrices(mBidPrices, mBidPricesColors);
            mBidOfferList.setBidVolumes(mBidVolumes);
        }

        // 卖盘
        ArrayList<Realtime.PriceVolumeItem> fallList = realtimeViewModel
                .getSellPriceList();
        // The sell side follows the same rules as the buy side, and a null list leaves the offer
        // rows unchanged.
        if (fallList != null) {
            for (int i = 0; i < 5; i++) {
                if (i < fallList.size()) {
                    Realtime.PriceVolumeItem item = fallList.get(i);
                    mBidPrices[i] = QWFormatUtils.formatPrice(stock, item.price);
                    String sellVolume = null;
                    if (QWQuoteBase.isFuture(stock)) {
                        sellVolume = QWFormatUtils.formatBigNumber(item.volume);
                        mBidVolumes[i] = sellVolume;
                    } else {
                        sellVolume = QWFormatUtils.formatBigNumber(item.volume
                                / stockPerHand);
                        mBidVolumes[i] = sellVolume;
                    }
                    mBidPricesColors[i] = QWColorUtils.getColor(item.price,
                            preClosePrice);
                } else {
                    mBidPrices[i] = QWFormatUtils.formatPrice(stock, 0f);
                    mBidVolumes[i] = "--";
                    mBidPricesColors[i] = QWColorUtils.getColor(0, 0);
                }
            }
            mBidOfferList.setOfferPrices(mBidPrices, mBidPricesColors);
            mBidOfferList.setOfferVolumes(mBidVolumes);
        }
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // Horizontal orientation puts the chart and the list side by side. Both ids must exist in
        // the inflated layout, because later calls use the two views without checks.
        this.setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.hlsdb_widget_5daytrend, this);
        mQwTrendView = (Qw5DayTrendViewTouchable) findViewById(R.id.hlsdb_quote_5daytrend_view);
        mBidOfferList = (QiiStockBidOfferListWidget) findViewById(R.id.hlsdb_quote_bid_offer_view);
    }

    public void setIsDrawAxisInside(boolean isDrawAxisInside) {
        mQwTrendView.setIsDrawAxisInside(isDrawAxisInside);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The null check covers calls that arrive before initView has assigned the chart.
        if (mQwTrendView != null) {
            mQwTrendView.invalidate();
        }
    }

    /**
     * 获取买卖盘
     *
     * @return 买卖盘
     */
    public QiiStockBidOfferListWidget getBidOfferList() {
        return mBidOfferList;
    }

    /**
     * 设置五日走势图事件监听
     *
     * @param event 事件响应接口
     */
    public void setTrendEvent(Qw5DayTrendViewTouchable.ITrendEvent event) {
        mQwTrendView.setTrendEvent(event);
    }
}
