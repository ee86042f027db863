package com.wellebex.armo.sdk.common.busi.check;

/**
 * Price checks for the time-share series.
 */
public class PriceChecker {

    /**
     * A price is invalid when it is not above zero: a point with no trade yet carries price 0.
     */
    public static boolean isInvalidPrice(float price) {
        return !(price > 0);
    }
}
