/*
 * Stateless helpers that turn quote numbers into display text, mostly a LabelCount whose count
 * holds a fixed color int. Zero or missing inputs give "--", "0.00%" or 0 in place of a division
 * result.
 */
package com.wellebex.winner.tools;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.winner.model.LabelCount;

public class QuoteFormatter {

    /**
     * Returns 0 when prevClosePrice is 0 or when salePrice exceeds purchacePrice. Otherwise the
     * result is the gap as a percent of prevClosePrice; for example, 10, 10.5 and 10.2 give 3.0.
     */
    public static float calcPercentChange(float prevClosePrice, float purchacePrice, float salePrice) {
        float changePercent = 0F;
        if (prevClosePrice != 0) {
            float diff = purchacePrice - salePrice;
            if (diff >= 0) {
                changePercent = 100 * diff / prevClosePrice;
            }
        }
        return changePercent;
    }

    /**
     * The ratio is board size × purchase / sale, divided as well by pricePrecision when it is
     * nonzero. For example, with board 240, purchase 2, sale 4 and precision 0, the result is 120.
     * The color depends on whether the ratio is above, below or equal to 1.
     */
    public static LabelCount buildRatioLabel(float saleValue, float purchaseValue, int pricePrecision,
                                             CodeInfo codeInfo) {
        LabelCount labelCount = new LabelCount();
        float ratioValue = 0;
        int colorId;
        // default when no security detail gives a board value
        short boardSize = 240;
        if (codeInfo != null && BusiConfig.getInstance() != null) {
            SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(codeInfo.getCodeType());
            if (detail != null && detail.board > 0) {
                boardSize = BusiConfig.getInstance().getSecurityDetail(codeInfo.getCodeType()).board;
            }
        }
        // A zero on either side skips the division and leaves the ratio at 0.
        if (purchaseValue != 0 && saleValue != 0) {
            if (pricePrecision == 0) {
                ratioValue = boardSize * purchaseValue / saleValue;
            } else {
                ratioValue = purchaseValue * boardSize / pricePrecision / saleValue;
            }
        }
        labelCount.label = String.valueOf(BusiConfig.decimalFormat.format(ratioValue));
        if (ratioValue > 1) {
            colorId = -959926;
        } else if (ratioValue < 1) {
            colorId = -15878263;
        } else {
            colorId = -13421773;
        }
        labelCount.count = colorId;
        return labelCount;
    }

    public static LabelCount buildDiffPercentLabel(int buyCount, int sellCount) {
        LabelCount labelCount = new LabelCount();
        int colorId;

        String label;
        if (buyCount + sellCount != 0) {
            // Float operands avoid integer division. For example, buy 30 and sell 10 give 20 / 40
            // × 100 = 50.
            float percentValue = buyCount - sellCount;
            float baseValue = buyCount + sellCount;
            label = BusiConfig.decimalFormat.format(percentValue / baseValue * 100);
        } else {
            // "%" is still appended below, so this case shows "--%".
            label = "--";
        }

        // The color depends only on the sign of buy minus sell.
        int difference = buyCount - sellCount;

        if (difference == 0) {
            colorId = -1;
        } else if (difference > 0) {
            colorId = -959926;
        } else {
            colorId = -15878263;
        }
        labelCount.label = label + "%";
        labelCount.count = colorId;
        return labelCount;
    }

    /**
     * The same fixed color is used whether or not the denominator is zero.
     */
    public static LabelCount buildPercentLabel(float numerator, float denominator) {
        LabelCount labelCount = new LabelCount();
        if (denominator != 0) {
            labelCount.label = BusiConfig.decimalFormat.format(numerator / denominator * 100) + "%";
        } else {
            labelCount.label = "--";
        }
        labelCount.count = -859136;
        return labelCount;
    }

    public static LabelCount buildAmountLabel(CodeInfo codeInfo, float volume, float lastValue, float change, float previousClose, float outstandingValue) {
        LabelCount result = new LabelCount();
        // This is computed before the guard below. With floats, a zero volume gives Infinity or
        // NaN rather than an exception, and the guard then replaces it with "--".
        float amount = outstandingValue / volume * lastValue / 4;
        // "--" is shown for the one market and kind pair tested here, or when volume × lastValue
        // is 0.
        if ((codeInfo.getMarket() == 4096 && codeInfo.getKind() == 3) || 0F == volume * lastValue) {
            result.count = -859136;
            result.label = "--";
        } else {
            result.count = QuoteColors.getRateColor(change, 0);
            result.label = BusiConfig.getFormat(codeInfo).format(amount);
        }
        return result;
    }

    /**
     * A zero current price gives "--", and a previous close near zero gives "0.00%" so the
     * division is skipped. For example, 11 against 10 gives "10.00%".
     */
    public static String formatChangeRate(float currentPrice, float previousClose) {
        if (currentPrice == 0) {
            return "--";
        } else if (WinnerUtils.isNearZero(previousClose)) {
            return "0.00%";
        } else {
            float chanageRate = (currentPrice - previousClose) * 100 / previousClose;
            return WinnerUtils.getTwoDecimalFormat().format(chanageRate) + "%";
        }
    }

    /**
     * The difference uses the number format chosen for codeInfo, and a null code or a zero price
     * gives "--".
     */
    public static String formatDifference(CodeInfo codeInfo, float currentPrice, float previousClose) {
        if (codeInfo == null || currentPrice == 0) {
            return "--";
        } else {
            return BusiConfig.getFormat(codeInfo).format(currentPrice - previousClose);
        }
    }
}
