/*
 * Builds a history time-share query request and decodes its reply into per-minute rows held in
 * minutes, plus a running volume-weighted average price per row. The no-arg constructor prepares a
 * CodeSequence request header, which addCode and setSequence fill. The byte[] constructor calls
 * parse, which reads the snapshot header, then the rows, refreshes scale and computes the
 * averages. Callers move the inherited index and read per-row values and whole-day extremes; row
 * prices are integers in raw units that are divided by scale on read. loadCode sets the code,
 * scale and decimal format that the format methods use.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot.CodeSequence;
import com.wellebex.armo.quote.snapshot.SnapshotHeader;
import com.wellebex.armo.quote.snapshot.SnapshotMessage;
import com.wellebex.armo.quote.snapshot.TradeItem;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 历史分时图查询应答包类</p>
 *
 */

public class HistoryMinuteResponse extends TimeShareBase {
    //历史分时图查询协议号
    public static final int PROTOCOL_ID = 772;
    /**
     * Header of the decoded snapshot; getVolume and getLatestPrice read its seq and time fields.
     */
    private SnapshotHeader historyData;
    /**
     * Rows in order with cumulative volumes, so a row's own volume is the difference from its
     * neighbour; empty until a parse succeeds.
     */
    private List<TradeItem> minutes = new ArrayList<TradeItem>();
    /**
     * One average per row, parallel to minutes, rebuilt on every parse.
     */
    protected List<Float> averagePrices = new ArrayList<Float>();
    //分时图查询Message
    private CodeSequence minuteCache;

    /**
     * 请求报文的构造函数
     */
    public HistoryMinuteResponse() {
        // The block below replaces both the function and the request id when the app's market type
        // is 64.
        super(109, PROTOCOL_ID, PROTOCOL_ID);
          if (AppContext.getInstance().getMarketType() == 64) {
                setFunctionId(4868);
                setRequestType(4868);
          }
          // minuteCache is kept and passed as the request header; addCode and setSequence write
          // into it, and do nothing when it is null, as in an object built from bytes.
          minuteCache = new CodeSequence();
          setRequestHeader(minuteCache);
    }

    /**
     * 应答包的构造函数
     * @param initData ：应答包二进制流
     */
    public HistoryMinuteResponse(byte[] initData) {
        super(initData);
        // The function id is set to PROTOCOL_ID before parsing, whatever the market type.
        setFunctionId(PROTOCOL_ID);
        parse(initData);
    }

    @Override
    public boolean parse(byte[] dataBytes) {
        // Any exception while decoding, including a failed cast, is caught below and becomes false
        // with an error message.
        try {
            packet = new SnapshotMessage(dataBytes);
            // The header is read before the items because currentData comes from it.
            historyData = ((SnapshotMessage)packet).getBook().getHeader();
            //取报文中的初始化属性值
            currentData = historyData.getDetail();
            minutes = ((SnapshotMessage)packet).getBook().getItems();

            // scale must be refreshed first, because computeAveragePrices divides by it and fills
            // zero prices from getPreClosePrice() * scale.
            refreshScale();
            computeAveragePrices();

            return true;
        } catch (Exception ex) {
            setErrorInfo("普通股票历史分时报文解包失败！");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Volumes in minutes are cumulative, so each row's step volume is the difference from the
     * previous row. Example with scale 100: rows (price 1000, vol 100) and (1020, 300) give
     * steps 100 and 200; weighted sum 100*10.00 + 200*10.20 = 3040; average after row 2 = 3040/300
     * = 10.133.
     */
    private void computeAveragePrices(){
        averagePrices = new ArrayList<Float>();
        long totalVolume = 0;
        long usedVolume = 0;
        float volumePrice = 0;

        // getCount() is minutes.size(), so an empty reply leaves averagePrices empty.
        for (int i = 0; i < getCount(); i++) {

            TradeItem current = minutes.get(i);
            TradeItem prev = null;
            if (i != 0)
                prev = minutes.get(i - 1);

            long stepVolume = 0;
            if (prev == null)
                stepVolume = current.getVolume();
            else
                stepVolume = current.getVolume() - prev.getVolume();

            long rawVolume = current.getVolume();
            float price = current.getPrice();
            //分钟线解包后将0值取为昨收价，内存值
            if (price == 0) {
                // Row 0 falls back to the previous close in raw units; later rows copy the
                // previous row's price, which has already been filled if it was zero, so a run of
                // zeros carries one price forward. The value is truncated to int and written back
                // into minutes, so getPrice sees it too.
                if (i == 0)
                    price = getPreClosePrice() * scale;
                else
                    price = minutes.get(i - 1).getPrice();
                TradeItem newItem = minutes.get(i);
                newItem.setPrice((int)price);
                minutes.set(i, newItem);
            }

            //累计成交量为0时沿用上一笔的成交量
            if (rawVolume != 0 || prev == null) {
                // When a later row's cumulative volume is 0, usedVolume keeps the previous step:
                // steps 100 and 200 followed by a raw 0 add 200 again rather than a step of -300.
                usedVolume = stepVolume;
            }
            totalVolume += usedVolume;
            volumePrice += usedVolume * price / scale;

            float avgPrice = 0;
            // With no volume yet, or a weighted average of exactly 0, the row's own price stands
            // in as the average.
            if (totalVolume == 0)
                avgPrice = price / scale;
            else{
                avgPrice = volumePrice / totalVolume;
                if (avgPrice == 0)
                    avgPrice = price / scale;
            }
            averagePrices.add(avgPrice);

        }

    }

    /**
     * 添加查询的代码
     * @param code 代码的基础信息
     */
    @Override
    public void addCode(CodeInfo code) {
            if (minuteCache != null && code != null) {
                minuteCache.setCodeInfo(code);
                setRequestCode(code);
            }
    }

    /**
     * 设置查询图形的分隔
     * @param sequence 图形分割显示的长度
     */
    public void setSequence(long sequence) {
            if (minuteCache != null) {
                minuteCache.setSeq(sequence);
            }
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#getCount()
     */
    @Override
    public int getCount() {
        return minutes.size();
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#loadCode(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public boolean loadCode(CodeInfo code) {
        // A null code returns false and leaves scale and format as they were.
        if (code != null) {
            this.codeInfo = code;
            applyScale(code);
            decimalFormat = BusiConfig.getFormat(code);
            return true;
        } else
            return false;
    }

    //历史分时查询结果的成交量
    public long getVolume() {
        return historyData.getSeq();
    }
    //历史分时查询结果的最新价
    public float getLatestPrice() {
        // The header's time field divided by scale, e.g. 1025 with scale 100 gives 10.25.
        return  (float) historyData.getTime() / scale;
    }
    //历史分时查询结果的最新价格式化字符串
    public String formatLatestPrice() {
        return decimalFormat.format(getLatestPrice());
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#getPrice()
     */
    @Override
    public float getPrice() {
        // Returns 0 when index is past the last row.
        if (minutes.size() < index + 1)
            return 0;
        else
            return (float) minutes.get(index).getPrice() / scale;
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#formatPrice()
     */
    @Override
    public String formatPrice() {
      // "--" is returned only when the previous close, price, open and total volume are all zero.
      if (ValueUtil.allZero(getPreClosePrice(), getPrice(),
           getOpenPrice(), getTotalVolume())) {
          return "--";
      } else
          return decimalFormat.format(getPrice());
    }

    @Override
    public long getVolumeAt() {
        // Row 0 uses its own cumulative volume; later rows subtract the previous one, e.g. 100
        // then 300 gives 200. index must lie within minutes.
        return (index == 0) ? minutes.get(index).getVolume() : minutes.get(index).getVolume() - minutes.get(index-1).getVolume();
    }
    //格式化后的某笔成交量
    @Override
    public String formatVolumeAt() {
        if (ValueUtil.allZero(getPreClosePrice(), getPrice(),
             getOpenPrice(), getTotalVolume())) {
            return "--";
        } else
            return getVolumeAt() + "";
    }

    public float getMinuteAmount() {
        // Returns the row's ratio field, the same field that getHighPrice and getLowPrice scan.
        return minutes.get(index).getRatio();
    }
    //涨幅最高的时候
    public float getHighPrice() {
      // Scans the ratio field over every row; with no rows the result is 0.
      return getMaxPriceInRange(0,getCount()-1);

    }
    //涨幅最低的时候
    public float getLowPrice() {
      return getMinPriceInRange(0,getCount()-1);
    }

    //获得在一段图形中，最小的涨幅数据
    public float getMinPriceInRange(int start, int stop) {
        float fd = 0;
      // Out-of-range bounds fall back to the whole list: start resets to 0 and stop to the last
      // row, so (-1, 99) on 60 rows scans 0..59. A start above stop skips the loop and returns 0.
      if (minutes!=null && minutes.size()>0) {
        if (start < 0 || start >= minutes.size()) {
          start = 0;
        }
        if (stop < 0 || stop >= minutes.size()) {
          stop = minutes.size()-1;
        }

        for (int i = start; i <= stop; i++) {
          float f = minutes.get(i).getRatio();
          if (i == start) {
            fd = f;
          }
          if (f < fd) {
            fd = f;
          }
        }
      }
      return fd;
    }

    /**
     * fd is seeded with the first row in range, so a day of negative ratios gives a negative result.
     */
    public float getMaxPriceInRange(int start, int stop) {
        float fd = 0;
      if (minutes!=null && minutes.size()>0) {
        if (start < 0 || start >= minutes.size()) {
          start = 0;
        }
        if (stop < 0 || stop >= minutes.size()) {
          stop = minutes.size()-1;
        }

        for (int i = start; i <= stop; i++) {
          float f = minutes.get(i).getRatio();
          if (i == start) {
            fd = f;
          }
          if (f > fd) {
            fd = f;
          }
        }
      }
      return fd;
    }
    public String formatMinuteAmount() {
      if (ValueUtil.allZero(getPreClosePrice(),getPrice(),getOpenPrice(),getTotalVolume())){
        return "--";
      } else
          return decimalFormat.format(getMinuteAmount());
    }
    //某笔交易的成交金额
    public long getMinuteTurnover() {
        // Returns the row's amount field.
        return minutes.get(index).getAmount();
    }
    //格式化后的某笔交易的成交总额

    public String formatMinuteTurnover() {
        return decimalFormat.format(getMinuteTurnover());
    }

    public long getMinuteCount() {
        // Returns the row's open-interest field.
        return minutes.get(index).getOpenInterest();
    }

    public String formatMinuteCount() {
        return decimalFormat.format(getMinuteCount());
    }

    @Override
    public float getMaxVolume() {
        // With no rows, end is -1, so the loop is skipped and 0 is returned.
        return getRangeMax(0, getCount()-1);
    }

    @Override
    public float getMinVolume() {
        return getMinValueInRange(0, getCount()-1);
    }

    @Override
    public float getRangeMax(int start, int end) {
        // max starts at 0, so negative steps never win. Bounds are not clamped and must lie within
        // minutes. Cumulative volumes 100, 300 and 350 give steps 100, 200 and 50, so with a unit
        // size of 100 the result is 2.0.
        float max = 0;

        for (int i = start; i <= end; i++) {
            TradeItem cur_b = minutes.get(i);
            TradeItem last_b = null;
            if (i != 0)
                last_b = minutes.get(i - 1);
            float diff = 0;
            if (cur_b instanceof TradeItem) {
                if(last_b == null)
            	 diff =  cur_b.getVolume();
                else
                	diff = cur_b.getVolume() - last_b.getVolume();
            }
            if(max < diff)
            	max = diff;
        }

        return max / (float)getUnitSize();
    }

    /**
     * Compares step volumes, as getRangeMax does, and is seeded with the first row in range.
     */
    private float getMinValueInRange(int start, int end) {
        float min = 0;

        for (int i = start; i <= end; i++) {
            float diff = 0;
            TradeItem b = minutes.get(i);
            if (b instanceof TradeItem) {
               diff = (i == 0) ? b.getVolume() : b.getVolume() - minutes.get(i - 1).getVolume();
            }
            if (i == start)
                min = diff;
            if (min > diff)
                min = diff;
        }
        return min / getUnitSize();
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#getHighest()
     */
    @Override
    public float getHighest() {
        // Compares raw prices, includes the day high scaled up by scale, then scales the
        // winner back; no rows gives 0.
        if (minutes != null && minutes.size() > 0) {
            float highest = 0;

            for (int i = 0; i < getCount(); i++) {
                TradeItem current = minutes.get(i);
                float price = current.getPrice();
                if (i == 0)
                    highest = price;
                if (highest < price)
                    highest = price;
            }
            // super is used because this class's getHighPrice returns the highest ratio; the base
            // value is converted to raw units to compare with row prices.
            float yeOpen = super.getHighPrice() * scale;
            if (yeOpen > highest)
                highest = yeOpen;
            return highest / scale;
        } else
            return 0;
    }

    @Override
    public String formatHighest() {
        return decimalFormat.format(getHighest());
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TimeShareBase#getLowest()
     */
    @Override
    public float getLowest() {
        // There is no empty check here: with no rows lowest stays 0, and the base low price wins
        // only if it is below 0.
        float lowest = 0;

        for (int i = 0; i < getCount(); i++) {
            TradeItem current = minutes.get(i);
            float price = current.getPrice();
            if (i == 0)
                lowest = price;
            if (lowest > price)
                lowest = price;
        }
        // super.getLowPrice() is the base value, converted to raw units because this class's
        // getLowPrice scans ratios.
        float open = super.getLowPrice() * scale;
        if (open < lowest)
            lowest = open;
        return lowest / scale;
    }

    @Override
    public String formatLowest() {
        return decimalFormat.format(getLowest());
    }

    //当前价相对于基准价的涨跌
    @Override
    public String formatChange(float base) {
        if (!ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
            // Uses the shared BusiConfig format rather than this code's decimalFormat.
            return BusiConfig.decimalFormat.format(getPrice() - base);
        } else
            return "--";
    }

    //当前价相对于基准价的涨跌幅（百分比）
    @Override
    public String formatChangePercent(float base) {
        if (!ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
            // Percentage change, e.g. price 10.5 against base 10 gives 5; a base of 0 gives a
            // float infinity or NaN.
            return BusiConfig.decimalFormat.format((getPrice() - base) * 100.0F / base);
        } else
            return "--";
    }

    @Override
    public float getAvgPriceAt() {
        float ret = 0;
        // Any failure, such as an index past averagePrices, yields 0 instead of an exception.
        try {
            ret = averagePrices.get(index).floatValue();
        } catch (Exception ex) {
        }
        return ret;
    }

    @Override
    public String formatAvgPriceAt() {
        return decimalFormat.format(getAvgPriceAt());

    }

    @Override
    public String formatCurrentTime() {
        // sessionMinutes holds start/stop minute pairs. index is mapped by walking sessions,
        // e.g. pairs (570,690),(780,900): index 10 gives 580; offset becomes 120, so index 121
        // gives 121-120+780 = 781.
        if (sessionMinutes != null) {
            int offset = 0;
            for (int i = 0; i < sessionMinutes.length / 2; i++) {
                short start = sessionMinutes[i * 2];
                short stop = sessionMinutes[i * 2 + 1];
                if (offset <= index && index <= offset + (stop - start)) {
                    int k = index - offset + start;
                    return ValueUtil.formatMinutes(k);
                }
                offset += stop - start;
            }
            // Bounds are inclusive, so with pairs (570,690),(780,900) index 120 maps to 690, not
            // 780. An index past every session gives "00:00".
            return "00:00";
        } else
            return "00:00";
    }

    @Override
    public long getAvgVolume() {
        // Integer division truncates, e.g. a step of 250 with a unit size of 100 gives 2.
        return getVolumeAt()/getUnitSize();
    }

    @Override
    public String formatAvgVolume() {
       if (ValueUtil.allZero(getPreClosePrice(), getPrice(),
            getOpenPrice(), getTotalVolume())) {
           return "--";
       } else
           return getAvgVolume()+ "";

    }



    /**
     * Realtime records are ignored; minutes changes only through parse.
     */
    @Override
    public void appendRecord(RealtimeMessage record) {

    }

}
