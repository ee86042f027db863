/*
 * Shows the price header of a quote detail screen and a drop-down grid of further figures, driven
 * by quote callbacks. onStockChanged resets state for a new code. onQuoteUpdated caches per-code
 * fundamentals such as previous close, share counts, per-share figures and limit-price texts.
 * updateQuote or onTradeUpdated then post a UI-thread pass that picks a layout by code type, fills
 * the head views and rebuilds the detailValues map. A filtered copy, visibleValues, backs a
 * GridView inside a PopupWindow that a tap on the head toggles, and after each pass a registered
 * SummaryListener receives a one-line price summary.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.tools.QuoteTools;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.colligate.QuoteUpdateListener;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener so one instance can receive every quote callback; the update methods
 * assume the inflated child views and a current Stock are already in place.
 */
public class ColligateHeadView extends LinearLayout implements QuoteUpdateListener {
    private Context context;
    private LinearLayout headLayout;
    private TextView currentPriceView;
    private TextView upDownValueView;
    private TextView upDownPercentView;
    private ImageView arrowView;
    private TextView spareTextView;
    private TextView spareTextView2;
    private TextView prevLabelView;
    private TextView openView;
    private TextView prevCloseView;
    private TextView change1View;
    private TextView change2View;
    private TextView label1View;
    private TextView label2View;
    /**
     * Current code, replaced by onStockChanged, onQuoteUpdated and onTradeUpdated; the update
     * runnables dereference it without a null check.
     */
    private Stock stock;
    private String currentPrice;
    private String upDownValue;
    private String upDownPercent;
    private String openPrice;
    private String prevPriceText;
    private String highPrice;
    private String lowPrice;
    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    private String fourthLabel;
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String limitUpPrice;
    private String limitDownPrice;
    private String netFlowRatioText;
    private String outerVolume;
    private String amountText;
    private String amplitude;
    private String limitUpText;
    private String limitDownText;
    /**
     * Share counts in single shares, already multiplied by 10000 in onQuoteUpdated and by a
     * further 100 for market 8192; they feed market value, turnover rate and the share-count rows.
     */
    private float totalCapital;
    private float floatCapital;
    /**
     * Previous close cached by onQuoteUpdated; it is the divisor of the percentage figures and the
     * fallback price when the new price prints as --.
     */
    private float prevClosePrice;
    /**
     * Rounded product of the quote's volume rate and scale, passed to getAvgAmountText for the
     * volume-ratio row.
     */
    private long volumeRatioBase;
    private float earningsPerShare;
    /**
     * Hand-unit value from onQuoteUpdated, used as a multiplier in the price/earnings figure.
     */
    private float volumeFactor;
    private float netAssetPerShare;
    private String totalShares;
    private String floatShares;
    private String netAssetPerShareText;
    private String earningsPerShareText;
    /**
     * Last value passed to onStateChanged; it is only stored here and reported by isVisible.
     */
    private boolean visible = true;
    /**
     * Each caption array has four entries: the first two are written to label1View and label2View,
     * while the last two are only kept in thirdLabel and fourthLabel, since the head has views for
     * two slots.
     */
    private String[] defaultLabels = {"成交量", "换手率", "市盈率", "市净率"};
    private String[] indexLabels = {"成交额", "成交量", "涨家数", "跌家数"};
    private String[] futuresLabels = {"结算", "前结", "总持", "日增"};
    private String[] indexMarketLabels = {"成交额", "振幅", "总市值", "30日涨跌"};
    private String[] warrantLabels = {"成交量", "成交额", "涨停价", "跌停价"};
    /**
     * All figures for the current code, keyed by caption. LinkedHashMap keeps first-insertion
     * order, which becomes the grid order, and a repeated put updates a value in place. The map is
     * cleared only in onStockChanged, so keys from earlier passes for the same stock stay in it.
     */
    private Map<String, Object> detailValues = new LinkedHashMap();
    /**
     * detailValues minus the entries the head already shows; this same map instance is handed to
     * the adapter and refilled in place.
     */
    private Map<String, Object> visibleValues = new LinkedHashMap();
    private GridView detailGrid;
    private DetailItemAdapter detailAdapter;
    private PopupWindow popupWindow;
    /**
     * -1 means no override, so the colour comes from QuoteColors; any other value replaces the
     * computed colour. onStockChanged resets it to -1.
     */
    private int fixedColor = -1;
    /**
     * Set in showPopup and cleared by the dismiss listener, so outside touches that close the
     * window also reset it.
     */
    private boolean popupShowing = false;
    private Handler handler = new Handler();
    /**
     * Optional; it is notified with getSummaryText() at the end of each update pass.
     */
    private SummaryListener headListener;

    /**
     * Child views are looked up in onFinishInflate, not here. The view must therefore come from an
     * XML layout before any update method touches its views.
     */
    public ColligateHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public ColligateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Android calls this once the XML children are added; it builds the inner layout and caches
     * the view references the update passes need.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    /**
     * Returns the live map, not a copy, so callers see later updates, and any change they make
     * appears in the next visibleValues rebuild.
     */
    public Map<String, Object> getDetailValues() {
        return detailValues;
    }

    /**
     * Builds the popup on first use and reuses it afterwards. The grid adapter is created here, so
     * detailAdapter stays null until the head has been tapped once.
     */
    private void showPopup() {
        if (popupWindow == null) {
            // Inflates the same layout as the head, then hides its head block so only the detail
            // grid remains in the popup.
            View contentView = LayoutInflater.from(this.context).inflate(R.layout.quote_colligate_head_view_new, (ViewGroup) null);
            contentView.findViewById(R.id.stock_detail_headall).setVisibility(View.GONE);
            // Fill-parent content with an empty BitmapDrawable background. Together with
            // outside-touchable and focusable, this lets a touch outside or the back key dismiss
            // the window.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Runs on every dismissal path, keeping popupShowing and the arrow image in step with
            // the window.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    arrowView.setImageResource(R.drawable.blue_arrow);
                }
            });
            detailGrid = (GridView) contentView.findViewById(R.id.more_detail_hidden);
            detailGrid.setVisibility(View.VISIBLE);
            // Four columns, so visibleValues entries are laid out four per row in map order.
            detailGrid.setNumColumns(4);
            detailAdapter = new DetailItemAdapter(getContext(), visibleValues);
            detailGrid.setAdapter(detailAdapter);
        }
        // Anchored just below the head with a one-pixel vertical offset.
        popupWindow.showAsDropDown(headLayout, 0, 1);
        // Registered again on each show; tapping anywhere on the popup content closes it.
        popupWindow.getContentView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Pushes the current visibleValues so the grid matches the latest pass at the moment it
        // appears.
        if (detailAdapter != null) {
            detailAdapter.setData(visibleValues);
            detailAdapter.notifyDataSetChanged();
        }
        popupShowing = true;
    }

    /**
     * Dismisses only a window that is showing; the dismiss listener then clears popupShowing and
     * restores the arrow.
     */
    private void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    private void initViews() {
        // Inflates into this view itself with attachToRoot true, so every id below is found among
        // its own children.
        LayoutInflater.from(this.context).inflate(R.layout.quote_colligate_head_view_new, this, true);
        headLayout = (LinearLayout) this.findViewById(R.id.stock_detail_headall);
        // Toggles the popup. The arrow image is switched here before showing; on hide it is set
        // both here and again by the dismiss listener.
        headLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupShowing) {
                    arrowView.setImageResource(R.drawable.blue_arrow_up);
                    showPopup();
                } else {
                    arrowView.setImageResource(R.drawable.blue_arrow);
                    hidePopup();
                }

            }
        });
        this.currentPriceView = (TextView) this.findViewById(R.id.TV_price_current);
        this.upDownValueView = (TextView) this.findViewById(R.id.TV_up_down_value);
        this.upDownPercentView = (TextView) this.findViewById(R.id.TV_up_down_persent);
        this.arrowView = (ImageView) this.findViewById(R.id.go_moreinfo);
        this.prevLabelView = (TextView) this.findViewById(R.id.TV_zuoshou_label);
        this.openView = (TextView) this.findViewById(R.id.TV_jinkai);
        this.prevCloseView = (TextView) this.findViewById(R.id.TV_zuoshou);
        this.change1View = (TextView) this.findViewById(R.id.TV_change1);
        this.change2View = (TextView) this.findViewById(R.id.TV_change2);
        this.label1View = (TextView) this.findViewById(R.id.change1);
        this.label2View = (TextView) this.findViewById(R.id.change2);
    }

    /**
     * Posts the whole refresh to this view's message queue, so views are touched on the UI thread
     * whatever thread calls in. Nothing happens unless loadCode accepts the current stock's
     * CodeInfo. Prices, share counts and ratios are read from fields cached by onQuoteUpdated,
     * which should therefore have run for this code.
     */
    public void updateQuote(final QuoteSnapshot quote) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (quote.loadCode(stock.getCodeInfo())) {
                    // Price format for this code, used for the settlement rows and the two
                    // valuation ratios.
                    DecimalFormat priceFormat = BusiConfig.getFormat(stock.getCodeInfo());
                    // The stock's new price is set from the snapshot's getPreClosePrice value
                    // before the head strings are read back from Stock.
                    stock.setNewPrice(quote.getPreClosePrice());

                    // A new price that prints as -- is replaced by the cached previous close. The
                    // head then shows that price, and the colour test compares two equal values.
                    if ("--".equals(stock.getNewPriceStr())) {
                        stock.setNewPrice(prevClosePrice);
                    }

                    stock.setNewPrice(stock.getNewPrice());
                    stock.setAnyPersent("");
                    // Colour comes from comparing the new price with the cached previous close,
                    // unless fixedColor overrides it.
                    int priceColor = QuoteColors.getPriceColor(stock.getNewPrice(), prevClosePrice);
                    if (fixedColor != -1) {
                        priceColor = fixedColor;
                    }

                    currentPrice = stock.getNewPriceStr();
                    currentPriceView.setText(currentPrice);
                    currentPriceView.setTextColor(priceColor);
                    // Only a positive change gets a leading "+"; zero and negative values are
                    // shown exactly as Stock formats them. The same prefix is applied to both the
                    // amount and the percentage.
                    String prefix = "";
                    if (stock.getUpDownFloatNum() > 0) {
                        prefix = "+";
                    }

                    upDownValue = prefix + stock.getUpDownNum();
                    upDownValueView.setText(upDownValue);
                    upDownValueView.setTextColor(priceColor);
                    upDownPercent = prefix + stock.getAnyPersent();
                    upDownPercentView.setText(upDownPercent);
                    upDownPercentView.setTextColor(priceColor);
                    openPrice = quote.getLastPriceText();
                    openView.setText(openPrice);
                    prevPriceText = stock.getPrevPriceStr();

                    prevCloseView.setText(prevPriceText);
                    highPrice = quote.getOpenPriceText();
                    lowPrice = quote.getHighPriceText();
                    // These four keys are written for every code type before the branch, so on a
                    // freshly cleared map they come first in grid order.
                    detailValues.put("今开", openPrice);
                    detailValues.put("昨收", prevPriceText);
                    detailValues.put("最高", highPrice);
                    detailValues.put("最低", lowPrice);
                    // The first matching test wins. Codes are checked as index market, then
                    // tradable, then primary market, then warrant, and anything else falls through
                    // to the default stock layout.
                    if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                        firstLabel = indexMarketLabels[0];
                        label1View.setText(firstLabel);
                        if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                        }

                        secondLabel = indexMarketLabels[1];
                        label2View.setText(secondLabel);
                        thirdLabel = indexMarketLabels[2];
                        fourthLabel = indexMarketLabels[3];
                        // Amount text from getChangeRatio, scaled by 1 and formatted as an amount.
                        firstValue = NumberFormatter.formatAmount(quote.getChangeRatio() * 1);
                        change1View.setText(firstValue);
                        amountText = NumberFormatter.formatAmount(quote.getChangeRatio() * 1);
                        // Percentage is (getOpenPrice() minus getHighPrice()) over the cached
                        // previous close, times 100. For example, 10.4 and 10.1 with a previous
                        // close of 10 give 3.0 before formatting.
                        secondValue = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        change2View.setText(secondValue);
                        // Market value is totalCapital times the new price; for example, 1.0E9
                        // shares at 2.5 give 2.5E9 before formatting.
                        String marketCapital = NumberFormatter.formatAmount(totalCapital * stock.getNewPrice());
                        thirdValue = marketCapital;
                        // This code type has no source for the fourth slot, so it is fixed at --.
                        fourthValue = "--";
                        detailValues.put("成交额", NumberFormatter.formatAmount(1 * quote.getChangeRatio()));
                        detailValues.put("总市值", marketCapital);
                        // This percentage divides by the Stock's own previous close, not the
                        // cached field. Under floating-point rules a zero divisor gives Infinity
                        // or NaN rather than an exception.
                        detailValues.put("涨幅", NumberFormatter.formatPercent((quote.getPreClosePrice() - stock.getPrevClosePrice()) / stock.getPrevClosePrice() * 100.0F));
                        netFlowRatioText = quote.getNetFlowRatioText();
                        String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        amplitude = percentStr;
                    } else if (WinnerUtils.isTradableCode(stock.getCodeType())) {
                        String suffix = "(手)";
                        firstLabel = indexLabels[0];
                        label1View.setText(firstLabel);
                        if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                            suffix = "(股)";
                        }

                        secondLabel = indexLabels[1] + suffix;
                        label2View.setText(secondLabel);
                        thirdLabel = indexLabels[2];
                        fourthLabel = indexLabels[3];
                        CodeInfo codeInfo = stock.getCodeInfo();
                        int volumeUnit;
                        // Amounts for kind 0 in market 4096 are multiplied by 100 and all others
                        // by 1; for example, 1234.5 becomes 123450 before formatting.
                        if (codeInfo.getKind() == 0 && codeInfo.getMarket() == 4096) {
                            volumeUnit = 100;
                        } else {
                            volumeUnit = 1;
                        }

                        amountText = NumberFormatter.formatAmount(quote.getChangeRatio() * volumeUnit);
                        change1View.setText(amountText);
                        // getUnitSize supplies the volume divisor. Zero and index-market types
                        // keep 1, so the division below never divides by zero.
                        int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                        int volumeDivisor = 1;
                        if (divisor != 0 && !WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                            volumeDivisor = divisor;
                        }

                        // The division truncates toward zero; for example, a total of 1234567 with
                        // a unit of 100 gives 12345.
                        long volumeValue = quote.getTotalVolume() / volumeDivisor;
                        secondValue = NumberFormatter.formatLargeNumber(volumeValue);
                        change2View.setText(secondValue);
                        String upStockCount = String.valueOf(quote.getTradeStatus());
                        String downStockCount = String.valueOf(quote.getTradeFlag());
                        // The third count is the market-status value minus the up and down counts.
                        // If that is not positive, the sequence number is tried the same way, and
                        // a still non-positive result is clamped to 0. For example, 50 - 20 - 25 =
                        // 5; with 0 in place of 50, a sequence number of 48 gives 3.
                        int flatStockCount = quote.getMarketStatus() - quote.getTradeStatus() - quote.getTradeFlag();
                        if (flatStockCount <= 0) {
                            flatStockCount = quote.getSequenceNo() - quote.getTradeStatus() - quote.getTradeFlag();
                            if (flatStockCount <= 0) {
                                flatStockCount = 0;
                            }
                        }

                        String flatStockCountStr = String.valueOf(flatStockCount);
                        // When all three counts are non-positive, all three are shown as --
                        // instead of zeros.
                        if (quote.getTradeStatus() <= 0 && quote.getTradeFlag() <= 0 && flatStockCount <= 0) {
                            upStockCount = "--";
                            downStockCount = "--";
                            flatStockCountStr = "--";
                        }

                        thirdValue = upStockCount;
                        fourthValue = downStockCount;
                        detailValues.put("涨幅", NumberFormatter.formatPercent((quote.getPreClosePrice() - stock.getPrevClosePrice()) / stock.getPrevClosePrice() * 100.0F));
                        String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        amplitude = percentStr;
                        detailValues.put("振幅", percentStr);
                        String marketCapital = NumberFormatter.formatAmount(totalCapital * stock.getNewPrice());
                        detailValues.put("总市值", marketCapital);
                        detailValues.put("成交额", NumberFormatter.formatAmount(volumeUnit * quote.getChangeRatio()));
                        // The volume key carries the unit suffix, so it differs from the plain
                        // volume key written by the warrant branch.
                        detailValues.put("成交量" + suffix, NumberFormatter.formatLargeNumber(volumeValue));
                        detailValues.put("涨家数", upStockCount);
                        detailValues.put("平盘数", flatStockCountStr);
                        detailValues.put("跌家数", downStockCount);
                        netFlowRatioText = quote.getNetFlowRatioText();
                    } else if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
                        // The head values print the raw weighted prices by string concatenation,
                        // while the detail rows below format the same prices with priceFormat.
                        firstLabel = futuresLabels[0];
                        label1View.setText(firstLabel);
                        secondLabel = futuresLabels[1];
                        label2View.setText(secondLabel);
                        thirdLabel = futuresLabels[2];
                        fourthLabel = futuresLabels[3];
                        firstValue = "" + quote.getWeightedSellPrice();
                        change1View.setText(firstValue);
                        secondValue = "" + quote.getWeightedBuyPrice();
                        change2View.setText(secondValue);
                        thirdValue = quote.getTradeNumText();
                        fourthValue = quote.getTradeNumDiff();
                        // Limit texts come from the last onQuoteUpdated call, and they are null
                        // until one has arrived.
                        detailValues.put("涨停", limitUpText);
                        detailValues.put("跌停", limitDownText);
                        limitUpPrice = limitUpText;
                        limitDownPrice = limitDownText;
                        detailValues.put("结算", priceFormat.format(quote.getWeightedSellPrice()));
                        detailValues.put("前结", priceFormat.format(quote.getWeightedBuyPrice()));
                        detailValues.put("总持", quote.getTradeNumText());
                        detailValues.put("日增", quote.getTradeNumDiff());
                        netFlowRatioText = quote.getNetFlowRatioText();
                        String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        amplitude = percentStr;
                    } else if (WinnerUtils.isWarrantCategory(stock.getCodeType())) {
                        firstLabel = warrantLabels[0];
                        label1View.setText(firstLabel);
                        secondLabel = warrantLabels[1];
                        label2View.setText(secondLabel);
                        thirdLabel = warrantLabels[2];
                        fourthLabel = warrantLabels[3];
                        // Unlike the stock branch, no code type skips the divisor here; only zero
                        // falls back to 1.
                        int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                        int volumeDivisor = 1;
                        if (divisor != 0) {
                            volumeDivisor = divisor;
                        }

                        long volumeValue = quote.getTotalVolume() / volumeDivisor;
                        firstValue = NumberFormatter.formatLargeNumber(volumeValue);
                        change1View.setText(firstValue);
                        detailValues.put("成交量", NumberFormatter.formatLargeNumber(volumeValue));
                        amountText = NumberFormatter.formatAmount(quote.getChangeRatio());
                        change2View.setText(amountText);
                        detailValues.put("成交额", amountText);
                        thirdValue = limitUpText;
                        fourthValue = limitDownText;
                        detailValues.put("涨停", limitUpText);
                        detailValues.put("跌停", limitDownText);
                        limitUpPrice = limitUpText;
                        limitDownPrice = limitDownText;
                        detailValues.put("量比", quote.getAvgAmountText(volumeRatioBase));
                        // Inner and outer totals are divided by the same unit and tagged (手)
                        // whatever the code type.
                        detailValues.put("内盘", NumberFormatter.formatLargeNumber(quote.getTotalCost() / volumeDivisor) + "(手)");
                        outerVolume = NumberFormatter.formatLargeNumber(quote.getOpenInterest() / volumeDivisor) + "(手)";
                        detailValues.put("外盘", outerVolume);
                        netFlowRatioText = quote.getNetFlowRatioText();
                        String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        amplitude = percentStr;
                    } else {
                        // Codes accepted by isHkMarketInfo get -- for the limits, net-flow text
                        // and amplitude. Other stock types get the cached limit texts, and any
                        // remaining code leaves earlier limit keys untouched.
                        if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
                            detailValues.put("涨停", "--");
                            detailValues.put("跌停", "--");
                            limitUpPrice = "--";
                            limitDownPrice = "--";
                            netFlowRatioText = "--";
                            amplitude = "--";
                        } else if (WinnerUtils.isStockType(stock.getCodeType())) {
                            detailValues.put("涨停", limitUpText);
                            detailValues.put("跌停", limitDownText);
                            limitUpPrice = limitUpText;
                            limitDownPrice = limitDownText;
                        }

                        if (!WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
                            netFlowRatioText = quote.getNetFlowRatioText();
                            amplitude = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        }

                        String volumeUnitStr = "(手)";
                        // HK types show volume with the (股) suffix and also skip the unit divisor
                        // below, so the raw total volume is displayed.
                        if (WinnerUtils.isHkMarketType(stock.getCodeType())) {
                            volumeUnitStr = "(股)";
                        }

                        firstLabel = defaultLabels[0] + volumeUnitStr;
                        label1View.setText(firstLabel);
                        secondLabel = defaultLabels[1];
                        label2View.setText(secondLabel);
                        thirdLabel = defaultLabels[2];
                        fourthLabel = defaultLabels[3];
                        int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                        int volumeDivisor = 1;
                        if (divisor != 0 && !WinnerUtils.isHkMarketType(stock.getCodeType())) {
                            volumeDivisor = divisor;
                        }

                        long volumeValue = quote.getTotalVolume() / volumeDivisor;
                        firstValue = NumberFormatter.formatLargeNumber(volumeValue);
                        change1View.setText(firstValue);
                        // The head text is reused for the grid row, so both show the same string.
                        detailValues.put("成交量" + volumeUnitStr, firstValue);
                        amountText = NumberFormatter.formatAmount(quote.getChangeRatio());
                        detailValues.put("成交额", amountText);
                        float marketCapitalRaw = totalCapital * stock.getNewPrice();
                        String marketCapital = NumberFormatter.formatAmount(marketCapitalRaw);
                        // The snapshot computes the turnover text from the cached float share
                        // count; change2View shows it, which is why it is dropped from
                        // visibleValues later.
                        String turnoverRate = quote.getTurnoverRateText(floatCapital);
                        secondValue = turnoverRate;
                        change2View.setText(turnoverRate);
                        detailValues.put("换手率", turnoverRate);
                        // Volume ratio and the inner and outer totals are added only for stock
                        // types.
                        if (WinnerUtils.isStockType(stock.getCodeType())) {
                            detailValues.put("量比", quote.getAvgAmountText(volumeRatioBase));
                            detailValues.put("内盘", NumberFormatter.formatLargeNumber(quote.getTotalCost() / volumeDivisor) + volumeUnitStr);
                            outerVolume = NumberFormatter.formatLargeNumber(quote.getOpenInterest() / volumeDivisor) + volumeUnitStr;
                            detailValues.put("外盘", outerVolume);
                        }

                        // Price/earnings is new price / earnings per share * hand unit / 4; for
                        // example, price 12, EPS 0.6 and hand unit 4 give 20. It shows -- for kind
                        // 3 in market 4096, when earnings times hand unit is 0, or when the result
                        // is 0.
                        float peRatioRaw = stock.getNewPrice() / earningsPerShare * volumeFactor / 4.0F;
                        if (stock.getCodeInfo().getMarket() == 4096 && stock.getCodeInfo().getKind() == 3
                                || 0.0F == earningsPerShare * volumeFactor || peRatioRaw == 0.0F) {
                            thirdValue = "--";
                            detailValues.put("市盈率", thirdValue);
                        } else {
                            thirdValue = priceFormat.format(peRatioRaw);
                            detailValues.put("市盈率", thirdValue);
                        }

                        // Price-to-book is the new price over net assets per share, unless
                        // hasNoNetAsset reports true, in which case -- is stored.
                        if (!WinnerUtils.hasNoNetAsset(stock.getCodeInfo())) {
                            fourthValue = priceFormat.format(stock.getNewPrice() / netAssetPerShare);
                            detailValues.put("市净率", fourthValue);
                        } else {
                            fourthValue = "--";
                            detailValues.put("市净率", fourthValue);
                        }

                        detailValues.put("总市值", marketCapital);
                        // Share counts are truncated to long before formatting, dropping any
                        // fraction.
                        totalShares = NumberFormatter.formatLargeNumber((long) totalCapital);
                        detailValues.put("总股本", totalShares);
                        // Market 8192 gets no float-share row; onQuoteUpdated sets its float count
                        // equal to the total.
                        if (stock.getCodeInfo().getMarket() != 8192) {
                            floatShares = NumberFormatter.formatLargeNumber((long) floatCapital);
                            detailValues.put("流通股本", floatShares);
                        }

                        // Both per-share rows are formatted with the code's price format from
                        // fields cached in onQuoteUpdated.
                        earningsPerShareText = BusiConfig.getFormat(stock.getCodeInfo()).format(netAssetPerShare);
                        detailValues.put("每股净资产", earningsPerShareText);
                        netAssetPerShareText = BusiConfig.getFormat(stock.getCodeInfo()).format(earningsPerShare);
                        detailValues.put("每股净收益", netAssetPerShareText);
                    }

                    // Requests a redraw, then rebuilds visibleValues from scratch. The grid then
                    // mirrors detailValues minus the keys whose values the head shows: the open
                    // and previous-close texts and the turnover rate in change2View.
                    invalidate();
                    visibleValues.clear();
                    visibleValues.putAll(detailValues);
                    visibleValues.remove("今开");
                    visibleValues.remove("昨收");
                    visibleValues.remove("换手率");
                    // The adapter exists only after the popup has been opened once; until then the
                    // data waits in visibleValues.
                    if (detailAdapter != null) {
                        detailAdapter.setData(visibleValues);
                        detailAdapter.notifyDataSetChanged();
                    }

                    // The summary reads the views' text, so it reflects the values this pass just
                    // set.
                    if (headListener != null) {
                        headListener.onSummaryChanged(getSummaryText());
                    }
                }

            }
        });
    }

    /**
     * Tick updates carry nothing this header uses.
     */
    @Override
    public void onTickUpdated(Stock stock, List<Byte> list) {
    }

    /**
     * Resets per-stock state: the colour override, the previous-price caption (a settlement
     * caption for primary market types) and both maps, then empties the grid. A null stock skips
     * the caption but still clears the maps. Cached fundamentals and label fields stay until the
     * next onQuoteUpdated or update pass.
     */
    @Override
    public void onStockChanged(Stock stock) {
        fixedColor = -1;
        this.stock = stock;
        if (stock != null) {
            if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
                prevLabelView.setText("昨    结");
            } else {
                prevLabelView.setText("昨    收");
            }
        }

        detailValues.clear();
        visibleValues.clear();
        if (detailAdapter != null) {
            detailAdapter.setData(visibleValues);
            detailAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Caches the per-code fundamentals that later passes read. It runs on the calling thread and
     * touches no views, so for a given code it should come before updateQuote or onTradeUpdated.
     */
    @Override
    public void onQuoteUpdated(Stock stock, StockQuote quoteData) {
        // limit prices arrive scaled: by 100 for warrants, by 1000 otherwise
        float priceUnit = 100.0F;
        this.stock = stock;
        prevClosePrice = quoteData.getPrevClose();
        earningsPerShare = quoteData.getEarningsPerShare();
        volumeFactor = quoteData.getHandUnit();
        netAssetPerShare = quoteData.getNetAssetsPerShare();
        // Kind 2 takes the issued-share figure as float capital and other kinds the circulating
        // figure. Both are scaled by 10000, so 5000 becomes 5.0E7.
        if (stock.getCodeInfo().getKind() == 2) {
            floatCapital = quoteData.getIssuedShares() * 10000.0F;
        } else {
            floatCapital = quoteData.getCirculatingShares() * 10000.0F;
        }

        totalCapital = quoteData.getTotalShares() * 10000.0F;
        // Market 8192 scales the total by a further 100 and sets float equal to total.
        if (stock.getCodeInfo().getMarket() == 8192) {
            totalCapital *= 100.0F;
            floatCapital = totalCapital;
        }

        // Rounded to a whole number so it fits the long field.
        volumeRatioBase = Math.round(quoteData.getVolumeRate() * quoteData.getScale());
        if (!WinnerUtils.isWarrantCategory(stock.getCodeInfo().getCodeType())) {
            priceUnit = 1000.0F;
        }

        // For a non-warrant, a raw limit of 11550 divided by 1000 formats as 11.55 with the code's
        // price format.
        limitUpText = BusiConfig.getFormat(stock.getCodeInfo()).format(quoteData.getLimitUp() / priceUnit);
        limitDownText = BusiConfig.getFormat(stock.getCodeInfo()).format(quoteData.getLimitDown() / priceUnit);
        // Primary market types recompute the same texts with the same formula, so the result
        // equals the lines above.
        if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
            limitUpText = BusiConfig.getFormat(stock.getCodeInfo()).format(quoteData.getLimitUp() / priceUnit);
            limitDownText = BusiConfig.getFormat(stock.getCodeInfo()).format(quoteData.getLimitDown() / priceUnit);
        }

    }

    /**
     * Trade-push version of updateQuote. It sets the stock, its new price and its previous close
     * synchronously on the calling thread, then posts the same view refresh without the loadCode
     * check. The price format is captured once and shared with the runnable.
     */
    @Override
    public void onTradeUpdated(Stock newStock, final QuoteSnapshot quote) {
        this.stock = newStock;
        final DecimalFormat format = BusiConfig.getFormat(this.stock.getCodeInfo());
        this.stock.setNewPrice(quote.getPreClosePrice());
        // Copies the cached previous close into the Stock, so the Stock's previous-price string
        // and the change percentage below use it.
        this.stock.setPrevClosePrice(prevClosePrice);
        this.post(new Runnable() {
            @Override
            public void run() {
                if ("--".equals(stock.getNewPriceStr())) {
                    stock.setNewPrice(prevClosePrice);
                }

                int priceColor = QuoteColors.getPriceColor(stock.getNewPrice(), prevClosePrice);
                if (fixedColor != -1) {
                    priceColor = fixedColor;
                }

                currentPrice = stock.getNewPriceStr();
                currentPriceView.setText(currentPrice);
                currentPriceView.setTextColor(priceColor);
                String prefix = "";
                if (stock.getUpDownFloatNum() > 0) {
                    prefix = "+";
                }

                upDownValue = prefix + stock.getUpDownNum();
                upDownValueView.setText(upDownValue);
                upDownValueView.setTextColor(priceColor);
                upDownPercent = prefix + stock.getAnyPersent();
                upDownPercentView.setText(upDownPercent);
                upDownPercentView.setTextColor(priceColor);
                openPrice = quote.getLastPriceText();
                openView.setText(openPrice);
                prevPriceText = stock.getPrevPriceStr();
                prevCloseView.setText(prevPriceText);
                highPrice = quote.getOpenPriceText();
                lowPrice = quote.getHighPriceText();
                detailValues.put("今开", quote.getLastPriceText());
                detailValues.put("昨收", stock.getPrevPriceStr());
                detailValues.put("最高", highPrice);
                detailValues.put("最低", lowPrice);
                // Same branch order and keys as updateQuote; only the differences are noted below.
                if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                    firstLabel = indexMarketLabels[0];
                    label1View.setText(firstLabel);
                    if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                    }

                    secondLabel = indexMarketLabels[1];
                    label2View.setText(secondLabel);
                    thirdLabel = indexMarketLabels[2];
                    fourthLabel = indexMarketLabels[3];
                    firstValue = NumberFormatter.formatAmount(quote.getChangeRatio() * 1);
                    change1View.setText(firstValue);
                    // In this path the index amplitude also fills the second head slot and is
                    // written to detailValues under its own key.
                    String amplitudeText = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                    secondValue = amplitudeText;
                    change2View.setText(amplitudeText);
                    amplitude = amplitudeText;
                    String marketCapital = NumberFormatter.formatAmount(totalCapital * stock.getNewPrice());
                    thirdValue = marketCapital;
                    fourthValue = "--";
                    detailValues.put("涨幅", NumberFormatter.formatPercent((quote.getPreClosePrice() - stock.getPrevClosePrice()) / stock.getPrevClosePrice() * 100.0F));
                    amountText = NumberFormatter.formatAmount(1 * quote.getChangeRatio());
                    detailValues.put("成交额", amountText);
                    detailValues.put("振幅", amplitudeText);
                    detailValues.put("总市值", marketCapital);
                    netFlowRatioText = quote.getNetFlowRatioText();
                } else if (WinnerUtils.isTradableCode(stock.getCodeType())) {
                    String suffix = "(手)";
                    firstLabel = indexLabels[0];
                    label1View.setText(firstLabel);
                    if (WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                        suffix = "(股)";
                    }

                    secondLabel = indexLabels[1] + suffix;
                    label2View.setText(secondLabel);
                    thirdLabel = indexLabels[2];
                    fourthLabel = indexLabels[3];
                    CodeInfo codeInfo = stock.getCodeInfo();
                    int volumeUnit;
                    if (codeInfo.getKind() == 0 && codeInfo.getMarket() == 4096) {
                        volumeUnit = 100;
                    } else {
                        volumeUnit = 1;
                    }

                    int volumeDivisor = 1;
                    int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                    if (divisor != 0 && !WinnerUtils.isIndexMarketType(stock.getCodeType())) {
                        volumeDivisor = divisor;
                    }

                    long volumeValue = quote.getTotalVolume() / volumeDivisor;
                    // The amount is computed once into firstValue for the head and again into
                    // amountText for the grid row; both texts are identical.
                    firstValue = NumberFormatter.formatAmount(quote.getChangeRatio() * volumeUnit);
                    change1View.setText(firstValue);
                    secondValue = NumberFormatter.formatLargeNumber(volumeValue);
                    change2View.setText(secondValue);
                    String upStockCount = String.valueOf(quote.getTradeStatus());
                    String downStockCount = String.valueOf(quote.getTradeFlag());
                    int flatStockCount = quote.getMarketStatus() - quote.getTradeStatus() - quote.getTradeFlag();
                    if (flatStockCount <= 0) {
                        flatStockCount = quote.getSequenceNo() - quote.getTradeStatus() - quote.getTradeFlag();
                        if (flatStockCount <= 0) {
                            flatStockCount = 0;
                        }
                    }

                    String flatStockCountStr = String.valueOf(flatStockCount);
                    if (quote.getTradeStatus() <= 0 && quote.getTradeFlag() <= 0 && flatStockCount <= 0) {
                        upStockCount = "--";
                        downStockCount = "--";
                        flatStockCountStr = "--";
                    }

                    thirdValue = upStockCount;
                    fourthValue = downStockCount;
                    detailValues.put("涨幅", NumberFormatter.formatPercent((quote.getPreClosePrice() - stock.getPrevClosePrice()) / stock.getPrevClosePrice() * 100.0F));
                    String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                    amplitude = percentStr;
                    detailValues.put("振幅", percentStr);
                    String marketCapital = NumberFormatter.formatAmount(totalCapital * stock.getNewPrice());
                    detailValues.put("总市值", marketCapital);
                    amountText = NumberFormatter.formatAmount(volumeUnit * quote.getChangeRatio());
                    detailValues.put("成交额", amountText);
                    detailValues.put("成交量" + suffix, NumberFormatter.formatLargeNumber(volumeValue));
                    detailValues.put("涨家数", upStockCount);
                    detailValues.put("平盘数", flatStockCountStr);
                    detailValues.put("跌家数", downStockCount);
                    netFlowRatioText = quote.getNetFlowRatioText();
                } else if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
                    firstLabel = futuresLabels[0];
                    label1View.setText(firstLabel);
                    secondLabel = futuresLabels[1];
                    label2View.setText(secondLabel);
                    thirdLabel = futuresLabels[2];
                    fourthLabel = futuresLabels[3];
                    firstValue = "" + quote.getWeightedSellPrice();
                    change1View.setText(firstValue);
                    secondValue = "" + quote.getWeightedBuyPrice();
                    change2View.setText(secondValue);
                    thirdValue = quote.getTradeNumText();
                    fourthValue = quote.getTradeNumDiff();
                    detailValues.put("涨停", limitUpText);
                    detailValues.put("跌停", limitDownText);
                    limitUpPrice = limitUpText;
                    limitDownPrice = limitDownText;
                    detailValues.put("结算", format.format(quote.getWeightedSellPrice()));
                    detailValues.put("前结", format.format(quote.getWeightedBuyPrice()));
                    detailValues.put("总持", quote.getTradeNumText());
                    detailValues.put("日增", quote.getTradeNumDiff());
                    netFlowRatioText = quote.getNetFlowRatioText();
                    String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                    amplitude = percentStr;
                } else if (WinnerUtils.isWarrantCategory(stock.getCodeType())) {
                    firstLabel = warrantLabels[0];
                    label1View.setText(firstLabel);
                    secondLabel = warrantLabels[1];
                    label2View.setText(secondLabel);
                    thirdLabel = warrantLabels[2];
                    fourthLabel = warrantLabels[3];
                    int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                    int volumeDivisor = 1;
                    if (divisor != 0) {
                        volumeDivisor = divisor;
                    }

                    long volumeValue = quote.getTotalVolume() / volumeDivisor;
                    firstValue = NumberFormatter.formatLargeNumber(volumeValue);
                    change1View.setText(firstValue);
                    detailValues.put("成交量", NumberFormatter.formatLargeNumber(volumeValue));
                    // The warrant amount is formatted twice, into secondValue for the head and
                    // into amountText for the grid.
                    secondValue = NumberFormatter.formatAmount(quote.getChangeRatio());
                    change2View.setText(secondValue);
                    amountText = NumberFormatter.formatAmount(quote.getChangeRatio());
                    detailValues.put("成交额", amountText);
                    thirdValue = limitUpText;
                    fourthValue = limitDownText;
                    detailValues.put("涨停", limitUpText);
                    detailValues.put("跌停", limitDownText);
                    limitUpPrice = limitUpText;
                    limitDownPrice = limitDownText;
                    detailValues.put("量比", quote.getAvgAmountText(volumeRatioBase));
                    detailValues.put("内盘", NumberFormatter.formatLargeNumber(quote.getTotalCost() / volumeDivisor) + "(手)");
                    outerVolume = NumberFormatter.formatLargeNumber(quote.getOpenInterest() / volumeDivisor) + "(手)";
                    detailValues.put("外盘", outerVolume);
                    netFlowRatioText = quote.getNetFlowRatioText();
                    String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                    amplitude = percentStr;
                } else {
                    if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
                        detailValues.put("涨停", "--");
                        detailValues.put("跌停", "--");
                        limitUpPrice = "--";
                        limitDownPrice = "--";
                        netFlowRatioText = "--";
                        amplitude = "--";
                    } else if (WinnerUtils.isStockType(stock.getCodeType())) {
                        detailValues.put("涨停", limitUpText);
                        detailValues.put("跌停", limitDownText);
                        limitUpPrice = limitUpText;
                        limitDownPrice = limitDownText;
                    }

                    if (!WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
                        netFlowRatioText = quote.getNetFlowRatioText();
                        String percentStr = NumberFormatter.formatPercent((quote.getOpenPrice() - quote.getHighPrice()) / prevClosePrice * 100.0F);
                        amplitude = percentStr;
                    }

                    String volumeUnitStr = "(手)";
                    if (WinnerUtils.isHkMarketType(stock.getCodeType())) {
                        volumeUnitStr = "(股)";
                    }

                    firstLabel = defaultLabels[0] + volumeUnitStr;
                    label1View.setText(firstLabel);
                    secondLabel = defaultLabels[1];
                    label2View.setText(secondLabel);
                    thirdLabel = defaultLabels[2];
                    fourthLabel = defaultLabels[3];
                    int divisor = QuoteTools.getUnitSize(stock.getCodeInfo());
                    int volumeDivisor = 1;
                    if (divisor != 0 && !WinnerUtils.isHkMarketType(stock.getCodeType())) {
                        volumeDivisor = divisor;
                    }

                    long volumeValue = quote.getTotalVolume() / volumeDivisor;
                    firstValue = NumberFormatter.formatLargeNumber(volumeValue);
                    change1View.setText(firstValue);
                    detailValues.put("成交量" + volumeUnitStr, firstValue);
                    amountText = NumberFormatter.formatAmount(quote.getChangeRatio());
                    detailValues.put("成交额", amountText);
                    float marketCapitalRaw = totalCapital * stock.getNewPrice();
                    String marketCapital = NumberFormatter.formatAmount(marketCapitalRaw);
                    String turnoverRate = quote.getTurnoverRateText(floatCapital);
                    secondValue = turnoverRate;
                    change2View.setText(turnoverRate);
                    detailValues.put("换手率", turnoverRate);
                    if (WinnerUtils.isStockType(stock.getCodeType())) {
                        detailValues.put("量比", quote.getAvgAmountText(volumeRatioBase));
                        detailValues.put("内盘", NumberFormatter.formatLargeNumber(quote.getTotalCost() / volumeDivisor) + volumeUnitStr);
                        outerVolume = NumberFormatter.formatLargeNumber(quote.getOpenInterest() / volumeDivisor) + volumeUnitStr;
                        detailValues.put("外盘", outerVolume);
                    }

                    // Here price/earnings starts as price / EPS for every market. Only market 4096
                    // applies the hand-unit factor and the kind-3 and zero checks, and any result
                    // of 0 shows --. For example, price 12 and EPS 0.6 give 20 outside market
                    // 4096; inside it, with hand unit 4, the result is 20 * 4 / 4 = 20.
                    float peRatioRaw = stock.getNewPrice() / earningsPerShare;
                    if (stock.getCodeInfo().getMarket() == 4096) {
                        peRatioRaw *= volumeFactor / 4.0F;
                        if (stock.getCodeInfo().getKind() == 3 || 0.0F == earningsPerShare * volumeFactor) {
                            peRatioRaw = 0.0F;
                        }
                    }

                    if (peRatioRaw == 0.0F) {
                        thirdValue = "--";
                        detailValues.put("市盈率", thirdValue);
                    } else {
                        thirdValue = format.format(peRatioRaw);
                        detailValues.put("市盈率", thirdValue);
                    }

                    if (!WinnerUtils.hasNoNetAsset(stock.getCodeInfo())) {
                        fourthValue = format.format(stock.getNewPrice() / netAssetPerShare);
                        detailValues.put("市净率", fourthValue);
                    } else {
                        fourthValue = "--";
                        detailValues.put("市净率", fourthValue);
                    }

                    detailValues.put("总市值", marketCapital);
                    totalShares = NumberFormatter.formatLargeNumber((long) totalCapital);
                    detailValues.put("总股本", totalShares);
                    if (stock.getCodeInfo().getMarket() != 8192) {
                        floatShares = NumberFormatter.formatLargeNumber((long) floatCapital);
                        detailValues.put("流通股本", floatShares);
                    }

                    earningsPerShareText = BusiConfig.getFormat(stock.getCodeInfo()).format(netAssetPerShare);
                    detailValues.put("每股净资产", earningsPerShareText);
                    netAssetPerShareText = BusiConfig.getFormat(stock.getCodeInfo()).format(earningsPerShare);
                    detailValues.put("每股净收益", netAssetPerShareText);
                }

                invalidate();
                visibleValues.clear();
                visibleValues.putAll(detailValues);
                visibleValues.remove("今开");
                visibleValues.remove("昨收");
                visibleValues.remove("换手率");
                if (detailAdapter != null) {
                    detailAdapter.setData(visibleValues);
                    detailAdapter.notifyDataSetChanged();
                }

                if (headListener != null) {
                    headListener.onSummaryChanged(getSummaryText());
                }

            }
        });
    }

    @Override
    public void onBundleUpdated(Stock stock, Bundle bundle) {

    }

    /**
     * Sets the head texts to -- in the stop colour and blanks every grid value while keeping its
     * keys, so the grid layout stays the same. Captions and cached fields are left untouched.
     */
    @Override
    public void showNoData() {
        String stopStr = "--";
        currentPriceView.setText(stopStr);
        upDownValueView.setText(stopStr);
        upDownPercentView.setText(stopStr);
        openView.setText(stopStr);
        prevCloseView.setText(stopStr);
        change1View.setText(stopStr);
        change2View.setText(stopStr);
        int stopColor = getResources().getColor(R.color.stock_stop_color);
        currentPriceView.setTextColor(stopColor);
        upDownValueView.setTextColor(stopColor);
        upDownPercentView.setTextColor(stopColor);

        // Replacing values of existing keys is not a structural change to the LinkedHashMap, so
        // this loop over keySet does not throw ConcurrentModificationException.
        for (String key : visibleValues.keySet()) {
            visibleValues.put(key, stopStr);
        }

        if (detailAdapter != null) {
            detailAdapter.setData(visibleValues);
            detailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStateChanged(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setHeadListener(SummaryListener headListener) {
        this.headListener = headListener;
    }

    /**
     * Joins the current price, change and percentage texts with two spaces after each, including a
     * trailing pair, for example "10.50  +0.20  +1.94  ".
     */
    private String getSummaryText() {
        String text = "" + currentPriceView.getText();
        text = text + "  ";
        text = text + upDownValueView.getText();
        text = text + "  ";
        text = text + upDownPercentView.getText();
        text = text + "  ";
        return text;
    }

    /**
     * Measured height of the head block; it is 0 until the view has been measured.
     */
    public int getHeadHeight() {
        return headLayout.getMeasuredHeight();
    }

    /**
     * Receives the summary string built after each update pass.
     */
    public interface SummaryListener {
        void onSummaryChanged(String summary);
    }
}
