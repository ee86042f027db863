package com.wellebex.winner.tools;

/**
 * Rise/fall colors of a price against its previous close.
 */
public class ColorUtil {

    public static final int UP_COLOR = 0xFFE84B4B;
    public static final int DOWN_COLOR = 0xFF29AE1B;
    public static final int EQUAL_COLOR = 0xFFFFFFFF;

    /** Red above the previous close, green below, white when equal. */
    public static int getUpDownColor(float price, float preClose) {
        int result = Float.compare(price, preClose);
        if (result > 0) {
            return UP_COLOR;
        } else if (result < 0) {
            return DOWN_COLOR;
        }
        return EQUAL_COLOR;
    }
}
