/*
 * Holds color values as packed ARGB ints for quote and trade views, along with helpers that pick a
 * rise, fall or neutral color from a comparison or a sign. Many constants reuse the same int under
 * different names. The static block fills the non-final fields and reads the application
 * Resources, so the first use of the class needs the application instance. Two text colors there
 * are overwritten from a color resource.
 */
package com.wellebex.winner.tools;

import android.content.res.Resources;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.winner.application.WinnerApplication;

/**
 * Color constants for the quote and trade UI.
 */
public class QuoteColors {

    /**
     * Most constants here are literal ints. Fields that are not final can be reassigned by other
     * code at runtime.
     */
    public static final int colorYellow = -859136;
    public static final int colorDarkGray = -13421773;
    public static final int colorGray = -10000535;
    public static final int colorBlue = -16760065;
    public static final int colorSilver = -6447715;
    public static final int colorWhite = -1;
    public static final int BACKGROUND_COLOR = -592136;
    public static final int GRID_COLOR = -1644824;
    public static final int colorLightGray = -2697511;
    /** Unchanged (float comparisons) */
    public static final int colorNeutral = -7763573;
    public static final int colorGrayText = -10000535;
    /** Unchanged (double comparisons) */
    public static final int colorDarkText = -13421773;
    public static final int colorNavy = -15777952;
    /** Rise */
    public static final int colorRise = -959926;
    /** Fall */
    public static final int colorFall = -15878263;
    public static final int colorLightBlue = -10444545;
    public static final int colorOrange = -560063;
    public static final int colorSalmon = -952213;
    public static final int colorDeepTeal = -12926306;
    /**
     * colorRed and colorGreen hold the same values as colorRise and colorFall. The same goes for
     * the other repeated literals, such as colorSkyBlue and colorLightBlue.
     */
    public static final int colorRed = -959926;
    public static final int colorGreen = -15878263;
    public static final int colorSkyBlue = -10444545;
    public static final int colorDefault = -1;
    public static int colorTealGray = -9208187;
    public static int AXIS_TEXT_COLOR = -10000535;
    public static int colorAccentBlue = -10444545;
    public static int colorOrangeYellow = -20992;
    public static int colorSteelBlue = -10646619;
    public static int colorDarkRed = -4060661;
    public static int colorDarkGreen = -16155611;
    public static int colorBlack = -16777216;
    public static int colorTranslucentBlack = 1962934272;
    public static int colorDeepNavy = -15523499;
    /**
     * These fields are declared without values. The static block below assigns them, along with
     * MA_COLORS and INDEX_LINE_COLORS.
     */
    public static int colorTextPrimary;
    public static int colorQuoteSilver;
    public static int colorLightSeparator;
    public static int colorQuoteGray;
    public static int colorSeparator;
    public static int[] colorGradientRed;
    public static int[] colorGradientRedAlt;
    public static int colorMauve;
    public static int colorShadow;
    public static int colorPureWhite;
    public static int colorPrimaryText;
    public static int colorDarkNavy;
    public static final int[] MA_COLORS;
    public static final int[] INDEX_LINE_COLORS;
    public static int colorSolidBlack;
    public static int INDEX_TITLE_COLOR;
    /**
     * Set in the static block. getColorById relies on it.
     */
    static Resources r;

    /** Rising and falling candles and bars. */
    public static final int[] CANDLE_COLORS = {colorRise, colorFall};
    /**
     * These derived constants copy compile-time constants, so they hold their values no matter
     * where they are declared relative to the static block.
     */
    public static final int CROSS_COLOR = colorDarkGray;
    public static final int DATE_BG_COLOR = colorDarkGray;
    public static final int DATE_LABEL_TEXT_COLOR = colorWhite;
    public static final int DATE_TEXT_COLOR = colorGrayText;
    public static final int colorBackground = colorWhite;
    public static final int colorDarkGrayAlt = colorDarkGray;
    public static final int colorGreenText = colorFall;
    public static final int colorOrangeBrown = colorOrange;

    static {
        // colorTextPrimary and colorPrimaryText get a literal here and are then replaced by the
        // resource color at the end of this block.
        colorTextPrimary = -14724726;
        colorQuoteSilver = -6447715;
        colorLightSeparator = -1644824;
        colorQuoteGray = -10000535;
        colorSeparator = -6447715;
        colorGradientRed = new int[]{-952213, -12926306};
        colorGradientRedAlt = new int[]{-952213, -12926306};
        colorMauve = -3303785;
        colorShadow = -1157627904;
        colorPureWhite = -1;
        colorPrimaryText = -14724726;
        colorDarkNavy = -15523499;
        MA_COLORS = new int[]{-20992, -1293141, -16347935, -11970170, -5805594, -8025844};
        INDEX_LINE_COLORS = new int[]{-3323316, -7655111, -15837023};
        colorSolidBlack = -16777216;
        INDEX_TITLE_COLOR = -13421773;
        // Resources are taken from the application instance, so resource-based colors follow the
        // app's resources, not any one activity.
        r = WinnerApplication.getInstance().getResources();
        // both text colors follow the resource value
        colorTextPrimary = colorPrimaryText = r.getColor(com.wellebex.hsnet.maidanbao.R.color.colligate_detail_text_color);
    }

    /**
     * Compares the two values; neutral when the first one is zero or both are equal.
     */
    public static int getRateColor(float stockPrice, float changeRate) {
        // A first argument of zero gives colorNeutral whatever the second one is. Otherwise
        // Float.compare decides; for example, (10.5, 10.0) gives a positive result and colorRise.
        if (stockPrice != 0) {
            int result = Float.compare(stockPrice, changeRate);
            if (result > 0) {
                return colorRise;
            } else if (result == 0) {
                return colorNeutral;
            } else {
                return colorFall;
            }
        }
        return colorNeutral;
    }

    /**
     * Price change color — returns neutral gray when difference is zero.
     */
    public static int getPriceColor(float last, float price) {
        // Works the same as getRateColor: last above price gives colorRise, equal values or last
        // == 0 give colorNeutral, and below gives colorFall.
        if (last != 0) {
            int result = Float.compare(last, price);
            if (result > 0) {
                return colorRise;
            } else if (result == 0) {
                return colorNeutral;
            } else {
                return colorFall;
            }
        }
        return colorNeutral;
    }

    /**
     * Price change color for double values — returns dark text when difference is zero.
     */
    public static int getDoubleChangeColor(double last, double price) {
        // The double version returns colorDarkText instead of colorNeutral in the equal and zero
        // cases.
        if (last != 0) {
            int result = Double.compare(last, price);
            if (result > 0) {
                return colorRise;
            } else if (result == 0) {
                return colorDarkText;
            } else {
                return colorFall;
            }
        }
        return colorDarkText;
    }

    public static int getPercentColor(String data) {
        // tmp stays 0 when parsing fails, and also for null, which makes parseFloat throw. Both
        // cases return colorWhite.
        float tmp = 0;

        if (data != null) {
            if (data.endsWith("%")) {
                data = data.substring(0, data.length() - 1);
            }
        }

        try {
            // One trailing "%" has already been removed, so "1.5%" parses as 1.5 and gives
            // colorRise.
            tmp = Float.parseFloat(data);
        } catch (Exception e) { }

        // Only the sign counts: zero gives colorWhite, positive gives colorRise and negative gives
        // colorFall.
        if (tmp == 0) {
            return colorWhite;
        } else if (tmp > 0) {
            return colorRise;
        } else {
            return colorFall;
        }
    }

    /**
     * Buy/sell volume balance indicator color (red/white/green).
     */
    public static int getStockColor(QuoteSnapshot stockInfo) {
        // The bid volume and buy levels 1 to 4 fill the first five slots, and the ask volume and
        // sell levels 1 to 4 fill the last five. The color follows which side holds more volume.
        return getSumColor(stockInfo.getBidVolume(), stockInfo.getBuyVolume1(), stockInfo.getBuyVolume2(),
                stockInfo.getBuyVolume3(), stockInfo.getBuyVolume4(), stockInfo.getAskVolume(),
                stockInfo.getSellVolume1(), stockInfo.getSellVolume2(), stockInfo.getSellVolume3(),
                stockInfo.getSellVolume4());
    }

    /**
     * Compute color from a 5-vs-5 volume sum.
     */
    public static int getSumColor(long ask1, long ask2, long ask3, long ask4,
            long ask5, long bid1, long bid2, long bid3, long bid4, long bid5) {
        // The sum of the first five arguments minus the sum of the last five. For example, 100
        // against 60 gives 40, which is greater than 0, so colorRise.
        long sum = (ask1 + ask2 + ask3 + ask4 + ask5)
                - (bid1 + bid2 + bid3 + bid4 + bid5);
        if (sum == 0) {
            return colorWhite;
        } else if (sum > 0) {
            return colorRise;
        } else {
            return colorFall;
        }
    }

    /**
     * Resolve a color resource ID to an ARGB value.
     */
    public static int getColorById(int resId) {
        // Uses the Resources saved in the static block.
        return r.getColor(resId);
    }
}
