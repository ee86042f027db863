/*
 * Orders quote view models by one chosen metric, ascending or descending, through a single shared
 * Comparator instance. Callers set the sort key and direction with the setters, then pass the
 * instance to a sort. compare reads both settings, takes the matching value from each side, and
 * replaces a missing value with zero before comparing. A null or unhandled sort type, or a
 * direction other than 0 or 1, leaves the result at 0, so every pair ties.
 */
package com.wellebex.quotationbase.utils;

import android.text.TextUtils;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.Comparator;

/**
 * 排序工具类
 */

public class SortUtils implements Comparator<RealtimeViewModel> {

    /**
     * Eagerly created, and its settings are shared by every caller of getInstance.
     */
    private static SortUtils instance = new SortUtils();

    /**
     * Stays null until set, and compare then returns 0 for every pair.
     */
    private QWQuoteBase.SORT mSortType;
    /**
     * Defaults to 0, which means ascending.
     */
    private int mOrderType;

    private SortUtils() {}

    public static SortUtils getInstance() {
        return instance;
    }

    @Override
    public int compare(RealtimeViewModel realtimeViewModel, RealtimeViewModel other) {
        // 排序条件
        QWQuoteBase.SORT sortType = getmSortType();
        // 排序规则：0为升序，1为降序
        int orderType = getmOrderType();
        // Remains 0 when no branch below assigns it.
        int result = 0;
        if (sortType != null) {
            if (sortType == QWQuoteBase.SORT.NEW_PRICE) {
                Float Value1 = realtimeViewModel.getRealtime().getNewPrice();
                Float Value2 = other.getRealtime().getNewPrice();
                // A null price counts as 0, so in ascending order unpriced rows sort among zero
                // prices, before any positive price.
                if(Value1 == null || TextUtils.isEmpty(String.valueOf(Value1)) || "--".equals(String.valueOf(Value1))){
                    Value1 = 0f;
                }
                if(Value2 == null || TextUtils.isEmpty(String.valueOf(Value2)) || "--".equals(String.valueOf(Value2))){
                    Value2 = 0f;
                }
                if (orderType == 0) {
                    // Float.compare treats NaN as larger than every value and -0.0 as smaller than
                    // 0.0.
                    result = Float.compare(Value1, Value2);
                } else if (orderType == 1) {
                    result = Float.compare(Value2, Value1);
                }
            } else if (sortType == QWQuoteBase.SORT.PRICE_CHANGE_PERCENT) {
                String Value1 = realtimeViewModel.getRealtime().getPriceChangePrecent();
                String Value2 = other.getRealtime().getPriceChangePrecent();
                // "-1.25%" becomes "-1.25" and parses to -1.25; text that still isn't numeric
                // throws NumberFormatException out of compare and aborts the sort.
                if (Value1 == null || TextUtils.isEmpty(Value1) ||"--".equals(Value1)) {
                    Value1 = "0.0";
                } else {
                    Value1 = Value1.replace("%","");
                }
                if(Value2 == null || TextUtils.isEmpty(Value2) ||"--".equals(Value2)){
                    Value2 = "0.0";
                } else {
                    Value2 = Value2.replace("%","");
                }
                if (orderType == 0) {
                    result = Double.compare(Double.parseDouble(Value1), Double.parseDouble(Value2));
                } else if (orderType == 1) {
                    result = Double.compare(Double.parseDouble(Value2), Double.parseDouble(Value1));
                }
            } else if (sortType == QWQuoteBase.SORT.PRICE_CHANGE) {
                String Value1 = realtimeViewModel.getRealtime().getPriceChange();
                String Value2 = other.getRealtime().getPriceChange();
                // No "%" is stripped here, so the text must already parse as a plain number.
                if(Value1 == null || TextUtils.isEmpty(Value1)||"--".equals(Value1)){
                    Value1 = "0.0";
                }
                if(Value2 == null || TextUtils.isEmpty(Value2) || "--".equals(Value2)){
                    Value2 = "0.0";
                }
                if (orderType == 0) {
                    result = Double.compare(Double.parseDouble(Value1), Double.parseDouble(Value2));
                } else if (orderType == 1) {
                    result = Double.compare(Double.parseDouble(Value2), Double.parseDouble(Value1));
                }
            } else if (sortType == QWQuoteBase.SORT.TOTAL_VOLUME) {
                Long Value1 = realtimeViewModel.getRealtime().getTotalVolume();
                Long Value2 = other.getRealtime().getTotalVolume();
                if(Value1 == null || TextUtils.isEmpty(String.valueOf(Value1)) || "--".equals(String.valueOf(Value1))){
                    Value1 = 0l;
                }
                if(Value2 == null || TextUtils.isEmpty(String.valueOf(Value2))|| "--".equals(String.valueOf(Value2))){
                    Value2 = 0l;
                }
                if (orderType == 0) {
                    // Long.compareTo avoids the overflow that subtracting two longs could cause.
                    result = Value1.compareTo(Value2);
                } else if (orderType == 1) {
                    result = Value2.compareTo(Value1);
                }
            } else if (sortType == QWQuoteBase.SORT.MARKET_VALUE) {
                // Market value comes from the view model itself rather than from its realtime.
                Long Value1 = realtimeViewModel.getTotalMarketLongValue();
                Long Value2 = other.getTotalMarketLongValue();
                if(Value1 == null || TextUtils.isEmpty(String.valueOf(Value1))|| "--".equals(String.valueOf(Value1))){
                    Value1 = 0l;
                }
                if(Value2 == null || TextUtils.isEmpty(String.valueOf(Value2)) || "--".equals(String.valueOf(Value2))){
                    Value2 = 0l;
                }
                if (orderType == 0) {
                    result = Value1.compareTo(Value2);
                } else if (orderType == 1) {
                    result = Value2.compareTo(Value1);
                }
            } else if (sortType == QWQuoteBase.SORT.CHANGE_HAND_RATIO) {
                Float Value1 = realtimeViewModel.getRealtime().getTurnoverRatio();
                Float Value2 = other.getRealtime().getTurnoverRatio();
                if(Value1 == null || TextUtils.isEmpty(String.valueOf(Value1)) || "--".equals(String.valueOf(Value1))){
                    Value1 = 0.0f;
                }
                if(Value2 == null || TextUtils.isEmpty(String.valueOf(Value2)) || "--".equals(String.valueOf(Value2))){
                    Value2 = 0.0f;
                }
                if (orderType == 0) {
                    result = Float.compare(Value1, Value2);
                } else if (orderType == 1) {
                    result = Float.compare(Value2, Value1);
                }
            }
        }

        return result;
    }

    /**
     * Settings persist between sorts, so set both the type and the order before each sort that
     * depends on them.
     */
    public void setmSortType(QWQuoteBase.SORT mSortType) {
        this.mSortType = mSortType;
    }

    public void setmOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
    }

    public QWQuoteBase.SORT getmSortType() {
        return mSortType;
    }

    public int getmOrderType() {
        return mOrderType;
    }
}
