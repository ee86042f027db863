/*
 * Adapter that supplies the tick-by-tick trade list, one MingxiDetailView row per trade showing
 * time, price, volume and two colours. setTickData rebuilds the rows from a TradeDataSource, and
 * onRealtimeTick then pushes each new trade onto the top while dropping the bottom row. Both
 * methods classify a trade by comparing its price with two reference prices, prevPrice and
 * prevAvgPrice, which they carry between calls. indexToMinute turns a trade's minute index into a
 * clock minute using the sessions and offset that setStock loads. setTickData has to run first,
 * because realtime ticks are only inserted into a non-empty list.
 */
package com.wellebex.winner.quote.tick;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.TradeDataSource;
import com.wellebex.winner.keys.TradeConstants;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TickDetailAdapter extends BaseAdapter {

    private Context context;
    private Stock stock;
    /**
     * Reference for the second row colour: QuoteColors.getRateColor compares each trade price with
     * it; setTickData takes it from the stock.
     */
    private float prevClosePrice;
    /**
     * prevPrice and prevAvgPrice are the two thresholds for the row colour; 0 means no earlier
     * trade has set them yet.
     */
    private float prevPrice = 0.0F;
    private float prevAvgPrice = 0.0F;
    /**
     * Total volume of the last realtime quote handled; a quote with the same total is treated as
     * already shown.
     */
    private long lastSerial;
    private List<SecuTypeTime> sessionTimes = null;
    /**
     * Shares per displayed lot. It is filled once, on first use, and divides every raw volume.
     */
    private int volumeUnit = 0;
    private List<TickDetailEntry> items = null;

    private boolean useTimeOffset = true;

    /**
     * Cleared by setStock when the config has no open time for the code, so minutes are only
     * wrapped into a day, not shifted.
     */
    private boolean hasTimeOffset = true;

    private int timeZoneHours = 0;
    /**
     * Defaults used until setStock reads real values; with them adjustToMarketMinute shifts a
     * minute by 480 - 1 = 479.
     */
    private int timeOffsetMinutes = 1;

    public TickDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Positions beyond the list produce no row view.
        if (pos >= this.items.size()) {
            return null;
        }
        MingxiDetailView view = null;
        // Recycled rows are reused as MingxiDetailView, so this adapter must only ever receive
        // views it created itself.
        if (convertView != null) {
            view = (MingxiDetailView) convertView;
        } else {
            view = new MingxiDetailView(context);
        }
        view.setDetailColored(items.get(pos).getTime(), items.get(pos).getPrice(),
                items.get(pos).getVolume(), Integer.valueOf(items.get(pos).getPriceColor()),
                Integer.valueOf(items.get(pos).getChangeColor()));
        return view;
    }

    /**
     * Adds one row for a realtime quote. It ignores a missing quote or stock, a non-positive
     * price, and quotes whose code does not match the stock.
     */
    public void onRealtimeTick(QuoteSnapshot quote) {
        if (null == quote || null == stock
                || quote.getPreClosePrice() <= 0) {
            return;
        }
        if (!quote.loadCode(stock.getCodeInfo())) {
            return;
        }

        stock.setNewPrice(quote.getPreClosePrice());
        stock.setAnyPersent(null);

        // A quote whose total volume equals the last one handled adds no row and leaves the
        // reference prices unchanged.
        if (lastSerial != quote.getTotalVolume()) {
            int mmColor = -15878263;

            if (volumeUnit == 0) {
                volumeUnit = quote.getUnitSize();
            }

            // The trade must fill at least one whole lot; e.g. an amount of 300 with a unit of 100
            // shows "3".
            if (quote.getTradeAmount() / volumeUnit > 0) {
                int sessionMinute = indexToMinute(quote.getTimeMinutes());
                String price = quote.getPreClosePriceText();
                String quan = String.valueOf((int) (quote.getTradeAmount() / volumeUnit));

                // 判断该笔明细的方向
                if (prevAvgPrice != 0) {
                    if (prevPrice == 0) {
                        mmColor = -959926;
                    } else if (quote.getPreClosePrice() >= prevAvgPrice) {
                        /*买盘+1.若一笔为4.51，且在其之前的最低价格(不包含当前价) <= 4.51，且成交时超过等于盘价*/
                        mmColor = -959926;
                    } else if (quote.getPreClosePrice() <= prevPrice) {
                        /*卖盘-1.若一笔为4.51，且在其之前的最高价格(不包含当前价) >= 4.51，且成交时低于等于盘价*/
                        mmColor = -15878263;
                    } else {
                        /*中性*/
                        mmColor = pickTrendColor(quote.getPreClosePrice(), quote.getStrength3());
                    }
                }

                int priceDirection = QuoteColors.getRateColor(
                        quote.getPreClosePrice(), prevClosePrice);

                // The bottom row is dropped as the new one goes on top, so the row count stays
                // fixed; an empty list never receives realtime rows.
                if (items != null && !items.isEmpty()) {
                    items.remove(items.size() - 1);
                    items.add(0, new TickDetailEntry(sessionMinute, price, quan,
                            mmColor, priceDirection));
                }
            }

            // The reference prices move on for any positive amount, even one too small to show a
            // row.
            if (quote.getTradeAmount() > 0) {
                prevPrice = quote.getPreClosePrice();
                prevAvgPrice = quote.getAskPrice();
            }
            lastSerial = quote.getTotalVolume();
        }
    }

    /**
     * Applies the exchange offset when setStock found one, otherwise just folds the value into
     * 0..1439.
     */
    private int toChartMinute(int chartMinute) {
        if (useTimeOffset && hasTimeOffset) {
            return adjustToMarketMinute(chartMinute);
        }

        return wrapMinute(chartMinute);
    }

    /**
     * Adds one day to a negative minute and then folds it into a day: -30 becomes 1410, and 1500
     * becomes 60.
     */
    private int wrapMinute(int chartMinute) {
        int minute = chartMinute;

        if (minute < 0)
            minute = minute + 1440;

        return minute % 1440;
    }

    private int adjustToMarketMinute(int chartMinute) {
        // 480 为东八区与 UTC 相差的分钟数
        int tmpMin = chartMinute + 480
                - (timeOffsetMinutes + timeZoneHours * 60);

        if (tmpMin < 0)
            tmpMin = tmpMin + 1440;

        return tmpMin % 1440;
    }

    /**
     * Stores the stock and, when it has code info, rebuilds the trading sessions and the time
     * offset that indexToMinute uses. A null stock or code info leaves the earlier sessions and
     * offset in place.
     */
    public void setStock(Stock stk) {

        this.stock = stk;

        if (stk == null || stk.getCodeInfo() == null) {
            return;
        }

        List<SecuTypeTime> times = null;
        times = BusiConfig.getInstance().getSecuTypeTimes(this.stock.getCodeType());
        // With no configured sessions it falls back to minutes 570–690 and 780–900 (09:30–11:30
        // and 13:00–15:00).
        if (null == times || times.size() == 0) {
            times = new ArrayList<SecuTypeTime>();
            times.add(new SecuTypeTime((short) (9 * 60 + 30), (short) (11 * 60 + 30)));
            times.add(new SecuTypeTime((short) (13 * 60), (short) (15 * 60)));
        }
        sessionTimes = new ArrayList<SecuTypeTime>();

        for (int i = 0; i < times.size(); i++) {
            SecuTypeTime time = times.get(i);
            sessionTimes.add(new SecuTypeTime(time.getOpenTime(), time.getCloseTime()));
        }

        int zoneNumber = BusiConfig.getInstance().getOpenTime(this.stock.getCodeInfo());
        if (-1 != zoneNumber) {
            hasTimeOffset = true;
            // The open-time value is read as HHMM: 930 becomes 9*60 + 30 = 570 minutes.
            timeOffsetMinutes = zoneNumber / 100 * 60 + (zoneNumber % 100);
            timeZoneHours = BusiConfig.getInstance().getCloseTime(this.stock.getCodeInfo());
        } else {
            hasTimeOffset = false;
        }
    }

    /**
     * Maps a 1-based minute index onto the trading sessions. For each session that the index goes
     * past, it subtracts that session's length. With the default sessions, index 1 gives 570, and
     * index 150 leaves 149 - 120 = 29 for the second session, giving 780 + 29 = 809.
     */
    public int indexToMinute(int pos) {
        int position = pos - 1;
        int jumpTo = 0;

        // Index 0 in market 4096 means minute 565 (09:25), which is returned without the offset.
        // This branch needs stock and its code info to be set.
        if (-1 == position && 4096 == stock.getCodeInfo().getMarket()) {
            jumpTo = 9 * 60 + 25;
        } else if (sessionTimes != null) {
            for (int i = 0; i < sessionTimes.size(); i++) {
                SecuTypeTime time = sessionTimes.get(i);
                int startTime = time.getOpenTime();
                int endTime = time.getCloseTime();

                int deltaTime = endTime - startTime;
                // 移动的位置在这段时间内
                if (startTime + position <= endTime) {
                    jumpTo = jumpTo + (startTime + position);
                    break;
                }
                position = position - deltaTime;
            }

            // If the index lies beyond every session, jumpTo stays 0 before conversion; without
            // sessions, 0 is returned unconverted.
            return toChartMinute(jumpTo);
        }
        return jumpTo;
    }

    /**
     * Rebuilds all rows from the data source for the given stock. It clears the existing list
     * object first, so a null source, missing code info or a code mismatch leaves an empty list.
     */
    public void setTickData(TradeDataSource tds, Stock stk) {

        this.stock = stk;
        if (this.items == null) {
            this.items = new ArrayList<TickDetailEntry>();
        }
        this.items.removeAll(this.items);
        boolean isFst = true;
        Log.d("ChengjiaomingxiView", "setTickData invoke");
        if (null == tds || null == stk.getCodeInfo()) {
            Log.d("ChengjiaomingxiView", "setTickData invoke null");
            return;
        }
        if (!tds.applyCode(stk.getCodeInfo())) {
            return;
        }
        prevClosePrice = this.stock.getPrevClosePrice();
        // Reloads the sessions and offset before any minute index is converted inside the loop.
        setStock(this.stock);
        Log.d("ChengjiaomingxiView", "dataSize=" + tds.getCount());
        if (tds.getCount() < TradeConstants.defaultLimitValue && tds.getCount() < TradeConstants.defaultLimitValue) {
            tds.reset();
        }
        if (volumeUnit == 0) {
            volumeUnit = com.wellebex.armo.sdk.common.busi.tools.QuoteTools.getUnitSize(
                    stk.getCodeInfo());
        }
        // Each pass calls refresh before reading the volume and prices while hasData is true; rows
        // are collected in read order.
        while (tds.hasData()) {
            tds.refresh();
            if (tds.getVolume() / volumeUnit > 0 && tds.getLatestPrice() > 0) {
                int pos = indexToMinute(tds.getPrecision());
                String vol = WinnerUtils.formatPlainDecimal(String.valueOf((int) (tds.getVolume() / volumeUnit)), 0);

                // 判断该笔明细的方向
                int mmColor = -15878263;

                // Only the first record read, even one too small to make a row, is coloured by
                // comparing it with its own preClose value.
                if (isFst) {
                    mmColor = pickTrendColor(tds.getLatestPrice(), tds.getPreClose());
                } else if (prevAvgPrice == 0) {
                    /*第一笔*/
                    mmColor = -15878263;
                } else if (prevPrice == 0) {
                    /*买盘*/
                    mmColor = -959926;
                } else if (tds.getLatestPrice() >= prevAvgPrice) {
                    /*买盘+1.若一笔为4.51，且在其之前的最低价格(不包含当前价) <= 4.51，且成交时超过等于盘价*/
                    mmColor = -959926;
                } else if (tds.getLatestPrice() <= prevPrice) {
                    /*卖盘-1.若一笔为4.51，且在其之前的最高价格(不包含当前价) >= 4.51，且成交时低于等于盘价*/
                    mmColor = -15878263;
                } else {
                    mmColor = pickTrendColor(tds.getLatestPrice(), tds.getPreClose());
                }
                int priceDirection = QuoteColors.getRateColor(
                        tds.getLatestPrice(), this.prevClosePrice);
                String price = BusiConfig.getFormat(stk.getCodeInfo()).format(
                        tds.getLatestPrice());
                items.add(new TickDetailEntry(pos, price, vol, mmColor, priceDirection));
            }
            // These reference prices feed the next record's classification; they come from
            // avgPrice and preClose here, not from the latest price.
            if (tds.getVolume() > 0) {
                prevPrice = tds.getAvgPrice();
                prevAvgPrice = tds.getPreClose();
            }
            isFst = false;
        }
        // Reversing puts the last record read at position 0, the top row, which is where
        // onRealtimeTick inserts.
        Collections.reverse(items);
        Log.d("ChengjiaomingxiView", "mingXiList=" + items.size());
    }

    /**
     * Returns -15878263 only when newPrice is strictly lower; e.g. 4.50 against 4.51 gives
     * -15878263, and equal prices give -959926.
     */
    private int pickTrendColor(float newPrice, float currPrice) {
        return newPrice < currPrice ? -15878263 : -959926;
    }
}
