/*
 * Holds one row of the trade list as display-ready strings plus colour and state values. The main
 * constructor formats a minute count into hh:mm and routes the two colours to priceColor and
 * changeColor, while the copy constructor copies only the three strings.
 */
package com.wellebex.winner.quote.tick;

import java.text.DecimalFormat;

public class TickDetailEntry {

    private String time;
    private String price;
    private String volume;
    private int direction = 0;
    private int priceColor = -1;
    private int changeColor = -1;

    private boolean highlighted;

    public TickDetailEntry(int mm, String p, String q, int mmColor, int dColor) {
        setTime(mm);
        setPrice(p);
        setVolume(q);
        setPriceColor(mmColor);
        setChangeColor(dColor);
    }

    /**
     * Copies time, price and volume only; direction, both colours and the highlight flag keep
     * their defaults of 0, -1, -1 and false.
     */
    public TickDetailEntry(TickDetailEntry t) {
        time = t.time;
        price = t.price;
        volume = t.volume;
    }

    /**
     * Treats the value as minutes of the day: 781 gives hour 13 and minute 1, shown as "13:01". At
     * most two integer digits are printed, so an hour of 100 or more shows only its last two
     * digits.
     */
    public void setTime(int seconds) {
        DecimalFormat df = new DecimalFormat("00");
        df.setMaximumIntegerDigits(2);

        short hour = (short) (seconds / 60);
        short minute = (short) (seconds % 60);

        time = (df.format(hour) + ":" + df.format(minute));
    }

    public String getTime() {
        return time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
    }

    public int getChangeColor() {
        return changeColor;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

}
