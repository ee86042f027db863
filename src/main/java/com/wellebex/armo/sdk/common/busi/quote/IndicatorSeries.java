/*
 * Holds a K-line series decoded from a quote packet as a list of StockDayData rows, with prices
 * stored as ints in units of scale, and keeps a set of technical indicators and close-price moving
 * averages in step with those rows. Rows arrive through decodeFrame, from the byte constructors or
 * parse, or are joined from another series by mergeFrom and copyFrom. Every path that changes the
 * rows ends in recalculate, which hands the same list to each indicator object and rebuilds the
 * moving-average lists. The adjustment methods look up price levels or dividend events for the
 * packet's code and rewrite open, high, low and close in place, re-decoding the packet body first
 * when initialized shows an earlier adjustment ran. Getters read the row at the inherited index
 * and divide by scale, and the range helpers scan rows and averages for chart extremes; indicator
 * and average parameters are static, so every series shares them.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.CodeHeader;
import com.wellebex.armo.quote.kline.DayDataList;
import com.wellebex.armo.quote.kline.IntPair;
import com.wellebex.armo.quote.kline.StockDayData;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendBlock;
import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendEvent;
import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.busi.quote.model.codes.CodeEntry;
import com.wellebex.armo.sdk.common.busi.quote.model.codes.PriceLevel;
import com.wellebex.armo.sdk.common.busi.quote.indicator.AsiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.CciIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.DmiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.BiasIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.BollIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.DeviationIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.MacdIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.MultiPeriodIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.ObosIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.ObvIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.PriceLineIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.ThreeLineIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.TrixIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.TwoLineIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.VolumeIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.VrIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.VrocIndicator;
import com.wellebex.armo.sdk.common.busi.indicator.WilliamsR;
import com.wellebex.armo.sdk.common.busi.quote.indicator.WvadIndicator;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** 
 * K线序列数据及其技术指标.
 */
public class IndicatorSeries extends QuoteMessage {
    
    /**
     * getTradingDayRange returns null for each of these codes, since it builds ranges only for
     * PERIOD_WEEK and PERIOD_MONTH; a period pass given one of them applies no level.
     */
    public static final short PERIOD_CODE_16 = 16;
    
    public static final short PERIOD_CODE_192 = 192;
    
    public static final short PERIOD_CODE_48 = 48;
    
    public static final short PERIOD_CODE_64 = 64;

    public static final short PERIOD_CODE_80 = 80;

    public static final short PERIOD_CODE_96 = 96;

    public static final short PERIOD_CODE_112 = 112;

    /** 周期代码 - 周. */
    public static final short PERIOD_WEEK = 128;

    /** 周期代码 - 月. */
    public static final short PERIOD_MONTH = 144;
    
    /**
     * Passed as both dapFlag and hqFlag by the no-argument constructor, and as the function id by
     * the IndicatorSeries(byte[]) constructor.
     */
    public static final int DEFAULT_FLAGS = 0x0402;
    
    /** 均线周期. */
    private static int[] MA_PERIODS = {5, 10, 30 };
    /**
     * Each indicator stays null until the first recalculate that sees at least one row. Its update
     * method then creates it from quotes, and later recalculations hand it the current list
     * through setData, so the object a getter returned is the one that keeps being refreshed
     * across reloads, merges and adjustments.
     */
    private VolumeIndicator volumeIndicator;
    private ThreeLineIndicator threeLineIndicator;
    private DeviationIndicator deviationIndicator;
    private MacdIndicator macdIndicator;
    private WvadIndicator wvadIndicator;
    private VrIndicator vrIndicator;
    private BiasIndicator biasIndicator;
    private VrocIndicator vrocIndicator;
    private ObvIndicator obvIndicator;
    private BollIndicator bollIndicator;
    private TrixIndicator trixIndicator;
    private ObosIndicator obosIndicator;
    private DmiIndicator dmiIndicator;
    private CciIndicator cciIndicator;
    private AsiIndicator asiIndicator;
    /** 各均线周期对应的收盘价均线. */
    private List<List<Float>> maValues;

    /**
     * Set only through setCodeInfo and read by getCodeInfo; the adjustment methods and
     * getCurrentVolume take the code from the packet instead, so this field does not affect them.
     */
    @Deprecated
    protected CodeInfo codeInfo;
    
    /** 成交额的5日、10日均线. */
    protected List<Float> ma5Values, ma10Values;
    
    private PriceLineIndicator priceLineIndicator;
    
    private TwoLineIndicator twoLineIndicator;
    
    private MultiPeriodIndicator multiPeriodIndicator;
    
    /**
     * Read by getWilliamsR and by the deprecated getWilliamsRValue, getWilliamsRMin and
     * getWilliamsRMax helpers, which return 0 while it is still null.
     */
    private WilliamsR williamsR;
    
    /** 序列数据. */
    protected List<StockDayData> quotes = new ArrayList<StockDayData>();
    /** 数值格式. */
    protected DecimalFormat formatter = BusiConfig.decimalFormat;
    /** 是否已复权. */
    private boolean initialized = false;

    /**
     * Given to DayDataList as its fix flag each time parse decodes a new message. The constructors
     * that take bytes pass their own fix argument instead, so this flag only matters for later
     * parse calls.
     */
    private boolean adjusted = false;
    
    /**
     * Request header written by setCodeType, setMode, updateCodeInfo and initRequest. It stays
     * null when the four-argument constructor runs with autoInit false, and those setters
     * dereference it without a check.
     */
    protected CodeHeader quoteBuffer;
    
    /**
     * Creates the request header and registers it with the parent, so later calls to the request
     * setters shape the outgoing request.
     */
    protected IndicatorSeries(int flag, int dapFlag, int hqFlag) {
        
        super(flag, dapFlag, hqFlag);
        
        quoteBuffer = new CodeHeader();
        setRequestHeader(quoteBuffer);
    }
    
    /**
     * With autoInit false neither the header is created nor registered here, so quoteBuffer
     * remains null.
     */
    protected IndicatorSeries(int flag, int dapFlag, int hqFlag, boolean autoInit) {
        
        super(flag, dapFlag, hqFlag);
        
        if (autoInit) {
            quoteBuffer = new CodeHeader();
            setRequestHeader(quoteBuffer);
        }
    }
    
    /**
     * 由报文构造对象. 
     * @param bytes 报文
     * @param start 功能号
     * @param fix 解包标志
     */
    public IndicatorSeries(byte[] bytes, int start, boolean fix) {
        
        // The parent takes the whole message and the function id comes from start before decoding.
        // A decode failure is reported through setErrorInfo rather than thrown, so the object is
        // still constructed.
        super(bytes);
        setFunctionId(start);
        
        decodeFrame(bytes, fix);
    }

    /**
     * 缺省构造函数.
     */
    public IndicatorSeries() {
        // Delegates with a fixed function id and DEFAULT_FLAGS for both flags; this path goes
        // through the three-argument constructor, so the request header is created.
        this(0x6d, DEFAULT_FLAGS, DEFAULT_FLAGS);
    }

    /**
     * 由包体构造对象.
     * @param data 包体
     */
    public IndicatorSeries(byte[] data) {
        // Decodes without the fix flag and uses DEFAULT_FLAGS as the function id.
        this(data, DEFAULT_FLAGS, false);
    }
    
    /**
     * 设置解包标志. 
     * @param adjusted 解包标志
     */
    public void setAdjusted(boolean adjusted) {
        // Only later parse calls read this flag; rows already decoded are not decoded again.
        this.adjusted = adjusted;
    }
    
    /**
     * 拼接数据. 
     * @param old 旧的走势数据包
     * @return true - 成功; false - 失败
     */
    public boolean mergeFrom(IndicatorSeries old) {
    
        // Both series need a packet body and equal, non-null packet codes; otherwise nothing
        // changes and false is returned. On success the older rows come first: this series'
        // entries are appended to old's DayDataList, and the combined entries and raw data are
        // then installed in this packet. The append also changes old's packet.
        boolean ret = false;
        do {
            if (old == null || getPacketBody() == null || old.getPacketBody() == null) {
                break;
            }
            
            CodeInfo myCode = getPacketCode();
            CodeInfo oldCode = old.getPacketCode();
            
            if (myCode == null || oldCode == null || !myCode.equals(oldCode)) {
                break;
            }
            // The casts rely on packet holding a DayDataList, which every assignment to packet in
            // this class installs.
            DayDataList myData = (DayDataList) packet;
            DayDataList prevData = (DayDataList) old.packet;
            prevData.appendEntries(myData.getEntries(), myData.getRawData()); // 将该包的数据附加到旧数据上。
            myData.setEntries(prevData.getEntries(), prevData.getRawData()); // 将合并后的数据更新到当前包。
            packet = myData;
            // quotes must follow the packet's entry list, since the getters and indicators read
            // quotes, not the packet.
            quotes = ((DayDataList) packet).getEntries();
            // Indicators and averages are recomputed over the whole joined list, not just the
            // added rows.
            recalculate();
            
            ret = true;
        } while (false);
        return ret;
    }
    
    /**
     * 拷贝数据. 
     * @param other 被拷入数据
     * @return true - 成功; false - 失败
     */
    public boolean copyFrom(IndicatorSeries other) {
        
        // Same preconditions as mergeFrom, but the order is reversed: the other series' entries
        // are appended after this series' own, and only this packet's list is appended to.
        boolean ret = false;
        do {
            if (other == null || getPacketBody() == null || other.getPacketBody() == null) {
                break;
            }
            
            CodeInfo myCode = getPacketCode();
            CodeInfo otherCode = other.getPacketCode();
            
            if (myCode == null || otherCode == null || !myCode.equals(otherCode)) {
                break;
            }
            DayDataList myData = (DayDataList) packet;
            DayDataList otherData = (DayDataList) other.packet;
            myData.appendEntries(otherData.getEntries(), otherData.getRawData()); // 将被拷入包的数据附加到当前包。
            packet = myData;
            quotes = ((DayDataList) packet).getEntries();
            recalculate();
            
            ret = true;
        } while (false);
        return ret;
    }
    
    /**
     * 根据除权数据分时段恢复数据. 
     * @param edsLinkService 数据源
     * @param recv 报文
     * @param period 周期
     */
    public void applyAdjustmentForPeriod(SimplifiedAdjustData edsLinkService, BatchMessage recv, short period) {
        
        // Forward adjustment for a weekly or monthly series. recv must hold the daily rows
        // covering each level's week or month, because the high and low of the row holding a level
        // are rebuilt from those days. A missing source, code entry or level list leaves the rows
        // untouched and skips recalculate.
        if (edsLinkService == null) {
            return;
        }
        
        CodeEntry ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.findEntry(getPacketCode());
        }
        
        if (ce == null || ce.levels == null) {
            //没有除权数据
            return;
        }
        
        // Adjustments are not stacked: after an earlier adjustment the rows are rebuilt by
        // decoding the packet body again before this one runs. If that decode throws, the error is
        // printed and nothing is applied.
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Set before the rows change, so any later adjustment or reset2 decodes the packet body
        // again.
        initialized = true;
        
        // Order matters: the period pass reshapes the rows whose date falls in a level's week or
        // month, working from the daily data, and then applyAdjustmentRows applies the forward
        // formula to rows dated before each level and recalculates. The period pass itself does
        // not recalculate.
        applyRowsForPeriod(ce, recv, period);
        applyAdjustmentRows(ce);
    }

    /**
    * 执行原始除权. 
    * @param ce 除权信息
    */
    private void applyAdjustmentRows(CodeEntry ce) {

        // Levels are applied in list order, each compounding on prices already changed by earlier
        // levels. For a row dated before a level's day every price p becomes (p - close * scale +
        // low * scale * num) / (1 + num), with num = open + high of the level, truncated to int.
        // Example with scale 1000, close 0.5, low 0, open 0.1 and high 0: num is 0.1 and a raw
        // close of 11000 becomes 10500 / 1.1 = 9545.
        Calendar rightsTime = Calendar.getInstance();
        
        for (int i = 0; i < ce.levels.size(); i++) {
            PriceLevel levels = ce.levels.get(i);
            int holdTime = getDateKey(rightsTime, levels.time, 0);
            // Levels dated before the first row are skipped, since no row lies before them. quotes
            // must hold at least one row here because row 0 is read.
            if (holdTime < quotes.get(0).getDate()) {
                continue;
            }
            for (StockDayData data : quotes) {
                // Rows on the level's day or later keep their prices. Every row is tested, so this
                // pass does not depend on row order.
                if (data.getDate() < holdTime) {
                    float num = (levels.open + levels.high);
                    data.setOpen((int) ((data.getOpen() - levels.close * scale + levels.low
                        * scale * num) / (1 + num)));
                    data.setClose((int) ((data.getClose() - levels.close * scale + levels.low
                        * scale * num) / (1 + num)));
                    data.setHigh((int) ((data.getHigh() - levels.close * scale + levels.low
                        * scale * num) / (1 + num)));
                    data.setLow((int) ((data.getLow() - levels.close * scale + levels.low
                        * scale * num) / (1 + num)));
                }

            }
        }
        
        // Indicators are recomputed once after all levels, not once per level.
        recalculate();
    }

    /**
    * 数据除权. 
    * @param edsLinkService 除权信息源
    */
    public void applyAdjustment(SimplifiedAdjustData edsLinkService) {
        
        // Whole-series forward adjustment using the price levels found for the packet code, with
        // the same early exits and restart from the packet body as the period version.
        if (edsLinkService == null) {
            return;
        }
        
        CodeEntry ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.findEntry(getPacketCode());
        }
        
        if (ce == null || ce.levels == null) {
            //没有除权数据
            return;
        }
        
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        initialized = true;
        applyAdjustmentRows(ce);
    }

    /**
     * 根据周期和除权信息计算前复权.
     * @param ce  除权信息
     * @param recv  日线报文
     * @param period  周期
     */
    private void applyRowsForPeriod(CodeEntry ce, BatchMessage recv, short period) {
        // Rebuilds each weekly or monthly row whose date falls in the range holding a level's day.
        // Open gets the forward formula unless the level's daily row starts the range, close is
        // kept, and high and low become the extremes over the range's daily rows from recv. When
        // the level's day is reached, the extremes gathered from earlier days are forward-adjusted
        // first, so only days before the level count at adjusted prices.
        Calendar levelTime = Calendar.getInstance();

        for (int i = 0; i < ce.levels.size(); i++) {
            PriceLevel levels = ce.levels.get(i);
            // Level times are seconds; getDateKey turns them into yyyyMMdd keys in GMT+8 so they
            // compare with the row dates.
            int holdTime = getDateKey(levelTime, levels.time, 0);  
            if (holdTime < quotes.get(0).getDate()) {
                    continue;
            }
            // The range runs Monday to Friday for PERIOD_WEEK or from the first to the last day of
            // the month for PERIOD_MONTH. Any other period gives null, which ends the level loop,
            // so no later level is applied either.
            IntPair ip = getTradingDayRange(holdTime, period);
            if (ip == null) {
                break;
            }
            for (StockDayData data : quotes) {
                int date = data.getDate();
                // Rows are taken to be in ascending date order: the first row past the range ends
                // the scan for this level.
                if (date >= ip.getFirst() && date <= ip.getSecond()) {
                    float num = (levels.open + levels.high);
                    List<StockDayData> quotesList = recv.getQuotes();
                    int orign = data.getOpen();

                    // maxHig starts at 0 and minLow at Integer.MAX_VALUE so the first daily row
                    // found sets both.
                    int maxHig = 0;                 
                    int minLow = Integer.MAX_VALUE; 
                    int flag = -1;
                    // j walks yyyyMMdd integers one by one. In a range that crosses a month end it
                    // also takes numbers whose day part runs from 32 to 99 or is 00; those match
                    // no daily row and only cost loop steps.
                    for (int j = ip.getFirst(); j <= ip.getSecond(); j++) {
                        boolean isTrue = false;
                        // Linear search of recv's daily rows for day j; the first row with that
                        // date is used.
                        for (int k = 0; k < quotesList.size(); k++) {
                            StockDayData sData = quotesList.get(k);
                            int sDate = sData.getDate();
                            if (sDate == j) {
                                    isTrue = true;
                                    int sHig = sData.getHigh();
                                    int sLow = sData.getLow();
                                    // At the level's own day the running extremes from earlier
                                    // days are forward-adjusted, then this day's raw high and low
                                    // are merged in below, so the level day and later days count
                                    // at their decoded prices. flag records the position of this
                                    // daily row in recv.
                                    if (sDate == holdTime) {
                                        //最高价等
                                        maxHig = (int) ((maxHig - levels.close * scale + levels.low
                                        * scale * num) / (1 + num));
                                        //最低价等
                                        minLow = (int) ((minLow - levels.close * scale + levels.low
                                        * scale * num) / (1 + num));
                                        flag = k;
                                    }
                                    maxHig = (maxHig > sHig) ? maxHig : sHig;
                                    minLow = (minLow < sLow) ? minLow : sLow;
                                break;
                            }
                        }    
                        // When recv has no row for the level's day and that day is not the start
                        // of the range, the running extremes are still adjusted at that point.
                        // flag then stays -1, since no daily row holds that day.
                        if (!isTrue) {
                            if (j != ip.getFirst() && j == holdTime) {
                                flag = -1;
                                maxHig = (int) ((maxHig - levels.close * scale + levels.low 
                                * scale * num) / (1 + num));
                                minLow = (int) ((minLow - levels.close * scale + levels.low 
                                * scale * num) / (1 + num));                            
                            }
                        }

                    }

                    // Open stays as decoded only when the level's daily row exists and is the
                    // first day of the range, because then every day of the row lies on or after
                    // the level. Otherwise the open came from an earlier day and takes the forward
                    // formula. Example: a weekly row whose level falls on a Monday that recv holds
                    // keeps its open.
                    if (flag != -1 && quotesList.get(flag).getDate() == ip.getFirst()) { 
                        data.setOpen(orign);
                    } else {
                        data.setOpen((int) ((orign - levels.close * scale + levels.low
                        * scale * num) / (1 + num)));
                    }

                    // High and low replace the row's values outright, while close is left as it
                    // was.
                    data.setHigh(maxHig);
                    data.setLow(minLow);

                } else if (date > ip.getSecond()) {
                    break;
                }
            }
        }
    }
    
    /**
     * 周期后复权. 
     * @param edsLinkService 除权信息
     * @param recv 日线报文
     * @param period 周期
     */
    public void applyBackwardForPeriod(SimplifiedAdjustData edsLinkService, BatchMessage recv, short period) {
        
        // Same period reshaping as applyAdjustmentForPeriod, followed by the backward pass instead
        // of the forward one. The period pass still applies the forward formula inside the row
        // holding each level before applyBackwardRows lifts the rows from each level's day
        // onwards.
        if (edsLinkService == null) {
            return;
        }
        
        CodeEntry ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.findEntry(getPacketCode());
        }
        
        if (ce == null || ce.levels == null) {
            //没有除权数据
            return;
        }
        
        // As in the other adjustment methods, an earlier adjustment is undone by decoding the
        // packet body again; a failed decode returns without changing the flag.
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        initialized = true;
        
        applyRowsForPeriod(ce, recv, period);
        applyBackwardRows(ce);
    }
    
    /**
     * 完全后复权. 
     * @param edsLinkService 除权信息
     */
    public void applyBackward(SimplifiedAdjustData edsLinkService) {
        
        // Backward adjustment of the whole series from the price levels for the packet code, with
        // the usual early exits when no level data exists.
        if (edsLinkService == null) {
            return;
        }
        
        CodeEntry ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.findEntry(getPacketCode());
        }
        
        if (ce == null || ce.levels == null) {
            //没有除权数据
            return;
        }
        
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        
        initialized = true;
        applyBackwardRows(ce);
    }
    
    
    /**
    * 执行后除权. 
    * @param ce 除权信息
    */
    private void applyBackwardRows(CodeEntry ce) {
        
        // Levels are applied last to first. For each row dated on or after a level's day, every
        // price p becomes p * (1 + num) - low * scale * num + close * scale, with num = open +
        // high; this inverts the forward formula up to int truncation. With scale 1000, num 0.1,
        // low 0 and close 0.5, a raw 9545 becomes 9545 * 1.1 + 500 = 10999.5, stored as 10999.
        Calendar rightsTime = Calendar.getInstance();
        
        for (int i = ce.levels.size() - 1; i >= 0; i--) {
            PriceLevel levels = ce.levels.get(i);
            int holdTime = getDateKey(rightsTime, levels.time, 0);
            // Levels dated before the first row are skipped, so only levels within the series'
            // date span lift prices. Row 0 must exist.
            if (holdTime < quotes.get(0).getDate()) {
                continue;
            }
            
            for (StockDayData data : quotes) {
                if (data.getDate() >= holdTime) {
                    float num = (levels.open + levels.high);
                    data.setOpen((int) (data.getOpen() * (1 + num) - levels.low * scale * num + levels.close * scale));
                    data.setClose((int) (data.getClose() * (1 + num) - levels.low * scale * num + levels.close * scale));
                    data.setHigh((int) (data.getHigh() * (1 + num) - levels.low * scale * num + levels.close * scale));
                    data.setLow((int) (data.getLow() * (1 + num) - num * (levels.low * scale) + levels.close * scale));
                }
            }

        }
        
        // One recalculation after all levels have been applied.
        recalculate();       
    }
    
    
    /**
     * 以指定日期为界，之前的数据前复权，之后的数据后复权.
     * @param edsLinkService 除权数据
     * @param holdTime 分界日期
     */
    public void applyAdjustmentFromDate(SimplifiedAdjustData edsLinkService, int holdTime) {
        
        // holdTime is a yyyyMMdd key like the row dates. Rows before it get forward adjustment and
        // rows on or after it backward adjustment, both from a single pass over the levels.
        if (edsLinkService == null) {
            return;
        }
        
        CodeEntry ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.findEntry(getPacketCode());
        }
        
        if (ce == null || ce.levels == null) {
            //没有除权数据
            return;
        }
        
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        
        initialized = true;
        // 除权时间以秒为单位
        Calendar levelTime = Calendar.getInstance();
        // Rows before holdTime are forward-adjusted for each level dated after them, walking the
        // levels first to last. Rows on or after holdTime are backward-adjusted for each level
        // dated on or before them, walking the levels last to first. A row on
        // the wrong side of both dates stays unchanged for that level.
        int levelCount = ce.levels.size();
        // Example with levels on days A before B and holdTime between them: a row before A is
        // forward-adjusted by both levels, a row between A and holdTime only by B, a row between
        // holdTime and B only backward by A, and a row on or after B backward by both.
        for (int i = 0; i < levelCount; i++) {
            PriceLevel levels = ce.levels.get(i);
            PriceLevel backLevels = ce.levels.get(levelCount - 1 - i);
            // The dates are taken in GMT+8 through getDateKey, in the same yyyyMMdd form as the
            // row dates.
            long calcTime = getDateKey(levelTime, levels.time, 0);
            long backTime = getDateKey(levelTime, backLevels.time, 0);
            // An iteration is skipped only when both the forward and the backward level predate
            // the first row; otherwise one of them may still apply. Row 0 must exist.
            if (calcTime < quotes.get(0).getDate() && backTime < quotes.get(0).getDate()) {
                continue;
            }
            
            for (StockDayData data : quotes) {
                long date = data.getDate();
                // Rows before holdTime only ever take the forward formula, and only from levels
                // dated after them.
                if (date < holdTime) {
                    if (date < calcTime) {
                        float num = (levels.open + levels.high);
                        data.setOpen((int) ((data.getOpen() - levels.close * scale + levels.low
                            * scale * num) / (1 + num)));
                        data.setClose((int) ((data.getClose() - levels.close * scale + levels.low
                            * scale * num) / (1 + num)));
                        data.setHigh((int) ((data.getHigh() - levels.close * scale + levels.low
                            * scale * num) / (1 + num)));
                        data.setLow((int) ((data.getLow() - levels.close * scale + levels.low
                            * scale * num) / (1 + num)));
                    }
                } else if (backTime >= quotes.get(0).getDate() && date >= backTime) {
                    // Reached only when the backward level falls on or after the first row and the
                    // row is on or after that level's day, matching the rule used by
                    // applyBackwardRows.
                    float num = (backLevels.open + backLevels.high);
                    data.setOpen((int) (data.getOpen() * (1 + num) - backLevels.low * scale * num + backLevels.close * scale));
                    data.setClose((int) (data.getClose() * (1 + num) - backLevels.low * scale * num + backLevels.close * scale));
                    data.setHigh((int) (data.getHigh() * (1 + num) - backLevels.low * scale * num + backLevels.close * scale));
                    data.setLow((int) (data.getLow() * (1 + num) - num * (backLevels.low * scale) + backLevels.close * scale));
                }
            }
        }
        
        // Indicators are refreshed once, after both sides have been adjusted.
        recalculate();
    }
    
    
    /**
     * 除权序列重置，恢复为未复权数据.
     */
    public void reset2() {
        
        // Acts only after an adjustment. initialized is cleared before re-decoding; if decoding
        // the packet body throws, the error is printed and the rows stay as they were.
        if (initialized) {
            //曾经复权过
            initialized = false;
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
                recalculate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    

    /**
     * 解析协议数据报文. 
     * @param message 数据源
     * @param fix 解包标志
     * @return true - 解析成功; false - 解析失败
     */
    private boolean decodeFrame(byte[] message, boolean fix) {
        // refreshScale runs right after the packet is replaced and before the rows are read and
        // indicators computed. Any exception is caught, reported through setErrorInfo and returned
        // as false; quotes is replaced only if the decode got as far as reading the entries.
        boolean success = false;
        try {
            packet = new DayDataList(message, fix);
            refreshScale();
            quotes = ((DayDataList) packet).getEntries();
            recalculate();
            success = true;
        } catch (Exception e) {
            setErrorInfo("K线报文解包失败！");
            e.printStackTrace();
        }
        return success;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean parse(byte[] message) {
        // Decodes with the flag chosen by setAdjusted. initialized is not cleared here, so a later
        // adjustment call decodes the new packet body again before applying.
        return decodeFrame(message, adjusted);
    }
    
    /**
     * 各数据实现层计算.
     */
    public synchronized void recalculate() {
        // Synchronized on this series so two recalculations do not interleave; the getters are not
        // synchronized. A null or empty list returns early, leaving the indicators and averages
        // from the last non-empty data. All update calls share the same quotes list, and only the
        // moving-average step builds new lists.
        if (quotes == null || quotes.size() <= 0) {
            return;
        }
        updateObos();
        updatePriceLine();
        updateMaValues();
        updateMultiPeriod();
        updateWilliamsR();
        updateTwoLine();
        updateVolume();
        updateMacd();
        updateVr();
        updateThreeLine();
        updateDeviation();
        updateWvad();
        
        updateVroc();
        updateBias();
        updateObv();
        updateBoll();
        updateTrix();
        updateDmi();
        updateCci();
        updateAsi();
    }
    
    /**
     * Pattern shared by the update methods: create on first use, then hand the current list to the
     * same object on later calls.
     */
    private void updateObos() {
        if (obosIndicator == null) {
            obosIndicator = new ObosIndicator(quotes);
        } else {
            obosIndicator.setData(quotes);
        }
    }
    
    public ObosIndicator getObosIndicator() {
        return obosIndicator;
    }
    
    private void updatePriceLine() {
        if (priceLineIndicator == null) {
            priceLineIndicator = new PriceLineIndicator(quotes);
        } else {
            priceLineIndicator.setData(quotes);
        }
        
        // The scale is set on every recalculate, not only when the indicator is created.
        priceLineIndicator.setScale(getScale());
    }
    
    public PriceLineIndicator getPriceLineIndicator() {
        
        return priceLineIndicator;
    }
    
    /**
     * 设置多周期指标的参数. 
     * @param periods 指标参数列表
     */
    public static void configureMultiPeriod(int[] periods) {
        // Static, so the parameters are shared by every series; this method does not call
        // recalculate.
        MultiPeriodIndicator.setParams(periods);
    }
    
    /**
     * 设置威廉指标的参数. 
     * @param periods 指标参数列表
     */
    public static void configureWilliamsR(int[] periods) {
        WilliamsR.setParams(periods);
    }
    /**
     * 设置双线指标的参数. 
     * @param periods 指标参数列表
     */
    public static void configureTwoLine(int[] periods) {
        TwoLineIndicator.setParams(periods);
    }
    
    /**
     * 设置均线周期. 
     * @param periods 指标参数列表
     */
    public static void setMaPeriods(int[] periods) {
        if (periods != null) {
            // The array is kept by reference and read by updateMaValues on the next recalculate.
            // Until then the lookup helpers pair MA_PERIODS[i] with the list built for the old
            // i-th period, so values can be reported under the new lengths.
            MA_PERIODS = periods;
        }
    }
    
    /**
     * 设置价格线指标的参数. 
     * @param periods 指标参数列表
     */
    public static void configurePriceLine(int[] periods) {
        PriceLineIndicator.setParams(periods);
    }

    /** 
     * 设置OBOS指标参数. 
     * @param periods 指定参数
     */
    public static void configureObos(int[] periods) {
        ObosIndicator.setParams(periods);
    }
    
    /** 
     * 设置成交量指标参数. 
     * @param periods 指定参数
     */
    public static void configureVolume(int[] periods) {
        VolumeIndicator.setParams(periods);
    }

    /** 
     * 设置MACD指标参数. 
     * @param periods 指定参数
     */
    public static void configureMacd(int[] periods) {
        MacdIndicator.setParams(periods);
    }

    /** 
     * 设置VR指标参数. 
     * @param periods 指定参数
     */
    public static void configureVr(int[] periods) {
        VrIndicator.setParams(periods);
    }

    /** 
     * 设置乖离率指标参数. 
     * @param periods 指定参数
     */
    public static void configureDeviation(int[] periods) {
        DeviationIndicator.setParams(periods);
    }

    /** 
     * 设置VROC指标参数. 
     * @param periods 指定参数
     */
    public static void configureVroc(int[] periods) {
        VrocIndicator.setParams(periods);
    }

    /** 
     * 设置BIAS指标参数. 
     * @param periods 指定参数
     */
    public static void configureBias(int[] periods) {
        BiasIndicator.setParams(periods);
    }

    /** 
     * 设置OBV指标参数. 
     * @param periods 指定参数
     */
    public static void configureObv(int[] periods) {
        ObvIndicator.setParams(periods);
    }

    
    /** 
     * 设置布林线指标参数. 
     * @param periods 指定参数
     */
    public static void configureBoll(int[] periods) {
        BollIndicator.setParams(periods);
    }

    /** 
     * 设置TRIX指标参数. 
     * @param periods 指定参数
     */
    public static void configureTrix(int[] periods) {
        TrixIndicator.setParams(periods);
    }

    /** 
     * 设置DMI指标参数. 
     * @param periods 指定参数
     */
    public static void configureDmi(int[] periods) {
        DmiIndicator.setParams(periods);
    }

    /** 
     * 设置CCI指标参数. 
     * @param periods 指定参数
     */
    public static void configureCci(int[] periods) {
        CciIndicator.setParams(periods);
    }

    /**
     * 各数据实现层计算-均线.
     */
    private void updateMaValues() {
        // Rebuilds every list from scratch, one per MA_PERIODS entry, each with exactly getCount()
        // values in raw price units; getters divide by scale. Days before a length is filled hold
        // 0: with lengths 5, 10 and 30 and 12 rows, the 30-day list is all zeros and the 10-day
        // list starts with 9 zeros. ma5Values and ma10Values always use lengths 5 and 10 on the
        // amount, whatever MA_PERIODS holds.
        int maSeriesSize = MA_PERIODS.length;
        maValues = new ArrayList<List<Float>>();
        for (int i = 0; i < maSeriesSize; i++) {
            maValues.add(new ArrayList<Float>());
        }
        ma5Values = new ArrayList<Float>();
        ma10Values = new ArrayList<Float>();
        int size = getCount();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < maSeriesSize; j++) {
                int period = MA_PERIODS[j];
                float ma = computeMovingAverage(period, i);
                maValues.get(j).add(Float.valueOf(ma));
            }
            ma5Values.add(Float.valueOf(computeAmountMovingAverage(5, i)));
            ma10Values.add(Float.valueOf(computeAmountMovingAverage(10, i)));
        }
    }

    private void updateMultiPeriod() {
        if (multiPeriodIndicator == null) {
            multiPeriodIndicator = new MultiPeriodIndicator(quotes);
        } else {
            multiPeriodIndicator.setData(quotes);
        }
    }
    
    public MultiPeriodIndicator getMultiPeriodIndicator() {
        return multiPeriodIndicator;
    }
    
    private void updateWilliamsR() {
        if (williamsR == null) {
            williamsR = new WilliamsR(quotes);
        } else {
            williamsR.setData(quotes);
        }
    }
    
    public WilliamsR getWilliamsR() {
        return williamsR;
    }
    
    private void updateTwoLine() {
        if (twoLineIndicator == null) {
            twoLineIndicator = new TwoLineIndicator(quotes);
        } else {
            twoLineIndicator.setData(quotes);
        }
    }
    
    public TwoLineIndicator getTwoLineIndicator() {
        return twoLineIndicator;
    }

    /**
     * 设置行情交易类别. 
     * @param type 行情交易类别
     */
    public void setCodeType(short type) {
        // The request setters only write into quoteBuffer; they change nothing in the decoded
        // rows.
        quoteBuffer.setStat1(type);
    }

    /**
     * 设置除权模式. 
     * @param stat2 除权模式
     */
    public void setMode(short stat2) {
        quoteBuffer.setStat2(stat2);
    }

    /**
     * 更新请求的代码. 
     * @param codeInfo 代码
     */
    public void updateCodeInfo(CodeInfo codeInfo) {
        // The code goes into the header and to the parent's request code, so both carry the same
        // code.
        quoteBuffer.setCodeInfo(codeInfo);
        setRequestCode(codeInfo);
    }

    /**
     * 设置请求序号. 
     * @param seqNo 序号
     */
    public void initRequest(int seqNo) {
        quoteBuffer.setSeqNo(seqNo);
    }
    

    @Override
    public int getCount()
    {
        // Null-safe count used as the bound by every position check in this class.
        return quotes == null ? 0 : quotes.size();
    }

    @Deprecated
    public CodeInfo getCodeInfo()
    {
        return codeInfo;
    }

    @Deprecated
    public void setCodeInfo(CodeInfo codeInfo)
    {
        this.codeInfo = codeInfo;
        if (codeInfo != null)
        {
            // Only a non-null code changes the formatter; null keeps the current one, which starts
            // as BusiConfig.decimalFormat.
            this.formatter = BusiConfig.getFormat(codeInfo);
        }
    }
    
    public long getCurrentTimestamp() {
        // Time of the row at the inherited index, or 0 when index is outside the rows.
        return getTimestampAt(index);
    }

    /**
     * 获取某个点的时间.
     * @param i 点
     * @return 该点的时间
     */
    public long getTimestampAt(int i)
    {
        return i >= 0 && i < getCount() ? quotes.get(i).getDateTime() : 0;
    }

    public float getCurrentOpen()
    {
        // Prices are ints in units of scale; dividing gives the display value, e.g. a raw open of
        // 12340 with scale 1000 reads 12.34. Out-of-range index gives 0.
        return index >= 0 && index < getCount() ? quotes.get(index).getOpen() / scale : 0;
    }

    public String getCurrentOpenText()
    {
        // Formatted with the per-code formatter set by setCodeInfo, or the default format when
        // none was set.
        return formatter.format(getCurrentOpen());
    }

    public float getCurrentHigh()
    {
        return index >= 0 && index < getCount() ? quotes.get(index).getHigh() / scale : 0;
    }

    public String getCurrentHighText()
    {
        return formatter.format(getCurrentHigh());
    }

    public float getCurrentLow()
    {
        return index >= 0 && index < getCount() ? quotes.get(index).getLow() / scale : 0;
    }

    public String getCurrentLowText()
    {
        return formatter.format(getCurrentLow());
    }

    public float getCurrentClose()
    {
        return getCloseAt(index);
    }

    public String getCurrentCloseText()
    {
        return formatter.format(getCurrentClose());
    }

    public float getPrevClose()
    {
        // Close of the row before index; at index 0 this asks for position -1, which is out of
        // range and gives 0.
        return getCloseAt(index - 1);
    }

    public String getPrevCloseText()
    {
        return formatter.format(getCloseAt(index - 1));
    }

    public float getCloseAt(int i) throws IndexOutOfBoundsException
    {
        // Any position outside the rows returns 0; the range check keeps get from being called
        // with a bad position.
        return i >= 0 && i < getCount() ? quotes.get(i).getClose() / scale : 0;
    }

    public String getCloseTextAt(int i) throws IndexOutOfBoundsException
    {
        return formatter.format(getCloseAt(i));
    }
    
    /**
     * 获取成交量.
     * @return 成交量
     */
    public long getCurrentVolume()
    {
        long ret;
        if (index >= 0 && index < getCount()) {
            // The packet header and its code info are read without null checks, so a packet must
            // be present whenever index is in range.
            ret = quotes.get(index).getVolume();
            
            // 特定市场类别的成交量按100倍换算
            int codeType = packet.getHeader().getCodeInfo().getCodeType();
            if (CodeTypeBits.getMarketMask(codeType) == 0x1000
                && CodeTypeBits.getLowByte(codeType) == 0) {
                // Example: a raw volume of 35 is returned as 3500 when the code type matches.
                ret *= 100;
            }
        } else {
            ret = 0;
        }
        return ret;
    } 

    public String getCurrentVolumeText()
    {
        return String.valueOf(getCurrentVolume());
    }

    /**
     * 获取当前成交额.
     * @return 成交额
     */
    public long getCurrentAmount()
    {
        // Amount is returned raw, without division by scale.
        return index >= 0 && index < getCount() ? quotes.get(index).getAmount() : 0;
    }

    public String getCurrentAmountText()
    {
        return String.valueOf(getCurrentAmount());
    }

    /**
     * 获取当前的成交笔数.
     * @return 成交笔数
     */
    public int getCurrentTradeCount()
    {
        return index >= 0 && index < getCount() ? quotes.get(index).getCount() : 0;
    }

    /**
     * 获取某个点的成交笔数.
     * @param i 点的位置
     * @return 成交笔数
     */
    public float getTradeCountAt(int i) throws IndexOutOfBoundsException
    {
        // The trade count is returned raw, as in getCurrentTradeCount.
        return i >= 0 && i < getCount() ? quotes.get(i).getCount() : 0;
    }

    /**
     * 获取当前的成交笔数.
     * @return 成交笔数
     */
    public String getCurrentTradeCountText()
    {
        return String.valueOf(getCurrentTradeCount());
    }

    /**
     * 获取当前的涨跌.
     * @return 涨跌
     */
    public float getChange()
    {
        // Needs index > 0; the raw close difference is divided by scale, so closes 10000 then
        // 10250 with scale 1000 give 0.25.
        return index >= 0 && index < getCount() && index > 0 ? (quotes.get(index).getClose() - quotes.get(
            index - 1).getClose())
            / scale : 0;
    }

    /**
     * 获取当前的涨跌.
     * @return 涨跌
     */
    public String getChangeText()
    {
        // Only index 0 gets "--"; any other position, including out-of-range ones, formats
        // getChange's result, which is then 0.
        return index == 0 ? "--" : formatter.format(getChange());
    }

    /**
     * 获取当前的涨幅.
     * @return 涨幅
     */
    public double getChangePercent()
    {
        // Computed as 10000 * close / previous close - 10000, then divided by 100: closes 1000
        // then 1100 give 11000 - 10000 = 1000, then 10.0 percent. Index 0 returns 0. A zero
        // previous close gives an infinite or NaN value, since double division does not throw.
        double ret = 0;
        if (index >= 0 && index < getCount()) {
            if (index > 0) {
                ret = (double) 10000 * quotes.get(index).getClose() / quotes.get(index - 1).getClose() - 10000;
            }
            ret = ret / 100;
        }
        return ret;
    }

    /**
     * 获取当前的涨幅.
     * @return 涨幅
     */
    public String getChangePercentText()
    {
        // Same "--" rule as getChangeText, applied to the percentage.
        return index == 0 ? "--" : formatter.format(getChangePercent());
    }

    private void updateVolume() {
    	if (volumeIndicator == null) {
			volumeIndicator = new VolumeIndicator(quotes);
		} else {
			volumeIndicator.setData(quotes);
		}
	}

    public VolumeIndicator getVolumeIndicator() {
		return volumeIndicator;
	}

	private void updateThreeLine() {
		if (threeLineIndicator == null) {
			threeLineIndicator = new ThreeLineIndicator(quotes);
		} else {
			threeLineIndicator.setData(quotes);
		}
	}

    public ThreeLineIndicator getThreeLineIndicator() {
    	return threeLineIndicator;
    }
    
	private void updateDeviation() {
		if (deviationIndicator == null) {
			deviationIndicator = new DeviationIndicator(quotes);
		} else {
			deviationIndicator.setData(quotes);
		}
	}

    public DeviationIndicator getDeviationIndicator() {
    	return deviationIndicator;
    }

	private void updateMacd() {
		if (macdIndicator == null) {
			macdIndicator = new MacdIndicator(quotes);
		} else {
			macdIndicator.setData(quotes);
		}
	}

    public MacdIndicator getMacdIndicator() {
    	return macdIndicator;
    }

	private void updateWvad() {
		if (wvadIndicator == null) {
			wvadIndicator = new WvadIndicator(quotes);
		} else {
			wvadIndicator.setData(quotes);
		}
	}
	
	public WvadIndicator getWvadIndicator() {
		return wvadIndicator;
	}

	private void updateVr() {
		if (vrIndicator == null) {
			vrIndicator = new VrIndicator(quotes);
		} else {
			vrIndicator.setData(quotes);
		}
		// VR, like the price line, is given the scale on every refresh.
		vrIndicator.setScale(getScale());
	}
	
	public VrIndicator getVrIndicator() {
		return vrIndicator;
	}

	private void updateBias() {
		if (biasIndicator == null) {
			biasIndicator = new BiasIndicator(quotes);
		} else {
			biasIndicator.setData(quotes);
		}
	}
	
	public BiasIndicator getBiasIndicator() {
		return biasIndicator;
	}

	private void updateVroc() {
		if (vrocIndicator == null) {
			vrocIndicator = new VrocIndicator(quotes);
		} else {
			vrocIndicator.setData(quotes);
		}
	}
	
	public VrocIndicator getVrocIndicator() {
		return vrocIndicator;
	}

	private void updateObv() {
		if (obvIndicator == null) {
			obvIndicator = new ObvIndicator(quotes);
		} else {
			obvIndicator.setData(quotes);
		}
	}
	
	public ObvIndicator getObvIndicator() {
		return obvIndicator;
	}

	private void updateBoll() {
		if (bollIndicator == null) {
			bollIndicator = new BollIndicator(quotes);
		} else {
			bollIndicator.setData(quotes);
		}
	}
	
	public BollIndicator getBollIndicator() {
		return bollIndicator;
	}

	private void updateTrix() {
		if (trixIndicator == null) {
			trixIndicator = new TrixIndicator(quotes);
		} else {
			trixIndicator.setData(quotes);
	    }
		System.out.println("-------trixData------>" + trixIndicator.toString());
	}
	

	public TrixIndicator getTrixIndicator() {
		return trixIndicator;
	}

	private void updateDmi() {
		if (dmiIndicator == null) {
			dmiIndicator = new DmiIndicator(quotes);
		} else {
			dmiIndicator.setData(quotes);
		}
	}

	public DmiIndicator getDmiIndicator() {
		return dmiIndicator;
	}

	private void updateCci() {
		if (cciIndicator == null) {
			cciIndicator = new CciIndicator(quotes);
		} else {
			cciIndicator.setData(quotes);
		}
	}

	public CciIndicator getCciIndicator() {
		return cciIndicator;
	}

	private void updateAsi() {
		if (asiIndicator == null) {
			asiIndicator = new AsiIndicator(quotes);
		} else {
			asiIndicator.setData(quotes);
		}
	}

	public AsiIndicator getAsiIndicator() {
		return asiIndicator;
	}

    
    /**
     * 二次复权. 
     * @param edsLinkService 复权信息
     */
    public void applyFactorRows(DividendSource edsLinkService) {
        // Ratio-based forward adjustment from the dividend events for the packet code, with the
        // same early exits and restart from the packet body as the level-based methods.
        if (edsLinkService == null) {
            return;
        }
        
        DividendBlock ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.getBlock(getPacketCode());
        }
        
        if (ce == null || ce.events == null) {
            //没有除权数据
            return;
        }
        
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        initialized = true;
        int size = ce.events.size();
        int quotesSize = quotes.size();
        
        
        // Events are walked from last to first. Each event scales the rows dated before its
        // date by the previous event's ratio over its own ratio, using 1 when there is no previous
        // event. The factors telescope: with ratios 1.2 then 1.5, a raw 1000 dated before both
        // becomes 1000 * 1.2 / 1.5 = 800, then 800 * 1 / 1.2 = 666. Rows after the last event are
        // not touched.
        for (int i = size -1; i >= 0; i--) {
            DividendEvent levels = ce.events.get(i);
            int holdTime = levels.date;
            
            // Walking newest first, the first event dated before row 0 ends the loop, so events
            // are taken to be in ascending date order. quotes must hold at least one row.
            if (holdTime < quotes.get(0).getDate()) {
                break;
            }
            
            float factorBf = levels.ratio;
            
            float factorAf;            
            
            if ((i - 1) == -1 ) {
                factorAf = 1;
            } else {
            	factorAf = ce.events.get(i - 1).ratio;
            }
            
            // A ratio of zero or below counts as 1, so such an event scales nothing by its own
            // ratio.
            factorBf = (factorBf <= 0 ? 1 : factorBf);
            factorAf = (factorAf <= 0 ? 1 : factorAf);
                        
            
            // Rows are taken to be in ascending date order: the scan stops at the first row on or
            // after the event date.
            for (int j = 0; j < quotesSize; j++) {
                StockDayData data = quotes.get(j);
                long date = data.getDate();
                // Rows on the event date itself are not scaled here, as in the level passes, which
                // stop at the day before.
                if (date >= holdTime) {
                    break;
                }
                
                // Each product is truncated to int, so every event can drop up to one raw unit.
                data.setOpen((int) (data.getOpen() * factorAf / factorBf));
                data.setClose((int) (data.getClose() * factorAf / factorBf));
                data.setHigh((int) (data.getHigh() * factorAf / factorBf));
                data.setLow((int) (data.getLow() * factorAf / factorBf));
            }

        }  
        // Indicators are recomputed once after all events.
        recalculate();
    }
    
    /**
     * 二次复权，将各除权日及之后的数据乘以复权因子.
     * @param edsLinkService 复权信息
     */
    public void applyFactorRowsAll(DividendSource edsLinkService) {
        if (edsLinkService == null) {
            return;
        }
        
        DividendBlock ce = null;
        if (getPacketCode() != null) {
            ce = edsLinkService.getBlock(getPacketCode());
        }
        
        if (ce == null || ce.events == null) {
            //没有除权数据
            return;
        }
        
        if (initialized) {
            //已经除权
            try {
                packet = new DayDataList(this.getPacketBody());
                quotes = ((DayDataList) packet).getEntries();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        initialized = true;

        // Each event multiplies every row on or after its date by its ratio, and the products
        // compound across events. With ratios 1.2 then 1.5, a raw 1000 dated after both becomes
        // 1200, then 1800; a row between the two dates ends at 1200, and rows before the first
        // event are untouched.
        for(DividendEvent at : ce.events){
            int holdTime = at.date;
            
            // Events before the first row are skipped with continue rather than ending the loop,
            // so event order only matters through int truncation.
            if (holdTime < quotes.get(0).getDate()) {
                continue;
            }
            
            float factorAf = at.ratio;
            
            factorAf = (factorAf <= 0 ? 1 : factorAf);
                                    
            // Every row is tested, so rows need not be sorted here.
            for (StockDayData data : quotes) {
                long date = data.getDate();
                if (date < holdTime) {
                	continue;
                }
                data.setOpen((int) (data.getOpen() *factorAf));
                data.setClose((int) (data.getClose() * factorAf));
                data.setHigh((int) (data.getHigh() * factorAf));
                data.setLow((int) (data.getLow() * factorAf));
            }
        }  
        recalculate();
    }
    
    
    /**
     * 以holdTime为界的二次复权：之后的数据按复权因子放大，之前的数据按相邻因子之比还原.
     * @param edsLinkService 复权信息
     * @param holdTime 分界日期
     */
    public void applyFactorRowsFrom(DividendSource edsLinkService,int holdTime) {
    	
    	if (edsLinkService == null) {
    		return;
    	}
    	
    	DividendBlock ce = null;
    	if (getPacketCode() != null) {
    		ce = edsLinkService.getBlock(getPacketCode());
    	}
    	
    	if (ce == null || ce.events == null) {
    		//没有除权数据
    		return;
    	}
    	
    	if (initialized) {
    		//已经除权
    		try {
    			packet = new DayDataList(this.getPacketBody());
    			quotes = ((DayDataList) packet).getEntries();
    		} catch (Exception e) {
    			e.printStackTrace();
    			return;
    		}
    	}
    	initialized = true;
    	// Events are walked first to last. Rows from holdTime on are multiplied by each event's
    	// ratio once they reach its date, as in applyFactorRowsAll; rows before holdTime are
    	// scaled by the previous event's ratio over the current one when they precede the event,
    	// as in applyFactorRows.
    	List<DividendEvent> events = ce.events;
    	int size = events.size();
    	for (int i = 0; i < size; i++){
    		DividendEvent at = events.get(i);
    		int currentTime = at.date;
    		float ratio = (at.ratio <= 0 ? 1 : at.ratio);
    		// Events before row 0 are skipped for both sides of holdTime; row 0 must exist.
    		if (currentTime < quotes.get(0).getDate()) {
    			continue;
    		}
    		
    		for (StockDayData data : quotes) {
    			long date = data.getDate();
    			float num = ratio;
    			// Rows from holdTime on never take the neighbour-ratio step: the continue skips it
    			// even for rows before the event date.
    			if (date >= holdTime) {
    				if (date >= currentTime){
    					data.setOpen((int) (data.getOpen() * num));
    					data.setClose((int) (data.getClose() * num));
    					data.setHigh((int) (data.getHigh() * num));
    					data.setLow((int) (data.getLow() * num));
    				}
    				continue;
    			}
    			// Example with ratios 1.2 then 1.5 and a raw 1000 before both events and before
    			// holdTime: the first event gives 1000 * 1 / 1.2 = 833, the second 833 * 1.2 / 1.5
    			// = 666.
    			if (date < currentTime) {
    				num=1;
    				if(i>0){
    					DividendEvent eventPre = events.get(i-1);
    					num = (eventPre.ratio <= 0 ? 1 : eventPre.ratio);
    				}
    				data.setOpen((int) (data.getOpen() * num/ratio ));
    				data.setClose((int) (data.getClose() * num/ratio));
    				data.setHigh((int) (data.getHigh() * num/ratio));
    				data.setLow((int) (num * data.getLow() / ratio));
    			}
    		}
    	}  
    	recalculate();
    }
    

    /** 
     * 获取序列数据.
     * @return 序列数据
     */
    public List<StockDayData> getQuotes() {

        // Returns the live list, so changing its rows changes what the getters and the next
        // recalculate see.
        return quotes;
    }

    /**
     * 获取日期所在的周或月的起止日期. 
     * @param holdTime 日期(yyyyMMdd)
     * @param period 周期
     * @return 起止日期，周期不支持时为null
     */
    public static IntPair getTradingDayRange(int holdTime, short period) {
        
        // The key is parsed in the default time zone and the returned pair holds yyyyMMdd keys.
        // For weeks the calendar moves by MONDAY minus the day of week: a Wednesday moves back two
        // days, a Saturday back five, and a Sunday forward one to the following Monday; Friday is
        // Monday plus four. For months the day is set to 1, then a month is added and a day
        // removed to reach the last day. Parse failures and other periods return null.
        String time = String.valueOf(holdTime);
        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = fm.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (period == IndicatorSeries.PERIOD_WEEK) {
                calendar.add(Calendar.DAY_OF_MONTH,
                    Calendar.MONDAY - calendar.get(Calendar.DAY_OF_WEEK));
                int monday = Integer.valueOf(fm.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 4);
                int friday = Integer.valueOf(fm.format(calendar.getTime()));
                return new IntPair(monday, friday);
            } else if (period == IndicatorSeries.PERIOD_MONTH) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int monthFirst = Integer.valueOf(fm.format(calendar
                    .getTime()));
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                int monthEnd = Integer.valueOf(fm.format(calendar
                    .getTime()));
                return new IntPair(monthFirst, monthEnd);
            } else {
                return null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 将秒级时间转成东八区的 yyyyMMdd 日期.
     * @param calcTime 日历(未使用)
     * @param timeType 时间(秒)
     * @param flag 标志(未使用)
     * @return 日期
     */
    public static int getDateKey(Calendar calcTime, long timeType, int flag) {
        
        int jy = 0; 
        try {
            SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
            fm.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // The seconds are scaled to milliseconds and format takes them as a Number. Any
            // exception is printed and 0 is returned, a key no row date will match.
            jy = Integer.parseInt(fm.format(timeType * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jy;
    }

    private float computeMovingAverage(int period, int day) {
        float average = 0;
        // Needs period - 1 earlier rows: for length 5 the first value is at day 4, the mean of
        // closes 0 to 4, and earlier days give 0. Closes are summed in a long and the mean stays
        // in raw units; closes 100, 200 and 300 with length 3 give 200 at day 2.
        if (getCount() > 0 && day >= period - 1) {
            long total = 0;
            for (int i = 0; i < period; i++) {
                total += quotes.get(day - i).getClose();
            }
            average = (float) total / period;
        }

        return average;
    }

    private float computeAmountMovingAverage(int period, int day) {
        float average = 0;
        // Same window rule as the close average, applied to the amount.
        if (getCount() > 0 && day >= period - 1) {
            long total = 0;
            for (int i = 0; i < period; i++) {
                total += quotes.get(day - i).getAmount();
            }
            // 此处不作除以10或100或1000的处理, 在具体显示成交额时再除.
            average = (float) total / period;
        }
        return average;
    }

    public float getMaValueAt(int period)
    {
        // period is an average length, not a list position; a length not in MA_PERIODS gives 0.
        return getMaValue(period, index);
    }

    @Deprecated
    public float getMaAt(int i) {
        // Takes a position in MA_PERIODS instead of a length and reads it at the inherited index.
        if (MA_PERIODS != null && maValues != null && i >= 0
            && i < MA_PERIODS.length) {
            return getMaValue(MA_PERIODS[i], index);
        } else {
            return 0;
        }
    }

    @Deprecated
    public float getMaAtPeriod(int period, int day) {
        if (MA_PERIODS != null && maValues != null && period >= 0
            && period < MA_PERIODS.length) {
            return getMaValue(MA_PERIODS[period], day);
        } else {
            return 0;
        }
    }

    public float getMaValue(int period, int day) {
        if (MA_PERIODS != null && MA_PERIODS.length > 0 && maValues != null
            && maValues.size() > 0) {
            // The day is checked against the first list only, since updateMaValues gives every
            // list getCount() entries.
            if (day < 0 || maValues.get(0) == null || day >= maValues.get(0)
                .size()) {
                return 0;
            }
        } else {
            return 0;
        }
        // The first position whose length equals period wins, so a repeated length resolves to the
        // earlier list.
        for (int i = 0; i < MA_PERIODS.length && i < maValues.size(); i++) {
            if (period == MA_PERIODS[i] && maValues.get(i) != null && day >= 0
                && day < maValues.get(i).size()) {
                return maValues.get(i).get(day).floatValue() / scale;
            }
        }

        return 0;
    }

    /**
     * 获取同一时刻各均线的最大值. 
     * @param day 天
     * @return 同一时刻各均线的最大值
     */
    public float getMaMax(int day) {
        // Starts from 0, so when every list still holds 0 at this day the result is 0. Values are
        // divided by scale.
        float maxValue = 0;
        if (MA_PERIODS != null && MA_PERIODS.length > 0 && maValues != null
            && maValues.size() > 0) {
            if (day < 0 || maValues.get(0) == null || day >= maValues.get(0)
                .size()) {
                return 0;
            }
        } else {
            return 0;
        }
        for (int i = 0; i < MA_PERIODS.length && i < maValues.size(); i++) {
            if (maValues.get(i) != null && day < maValues.get(i).size()) {
                float thisMaxValue = maValues.get(i).get(day).floatValue() / scale;
                if (thisMaxValue > maxValue) {
                    maxValue = thisMaxValue;
                }
            }
        }
        return maxValue;
    }

    /**
     * 获取同一时刻各均线的最大值(未缩放). 
     * @param day 天
     * @return 同一时刻各均线的最大值
     */
    public int getMaMaxInt(int day) {
        // Same scan in raw units, truncated to int so getMaxPrice can compare it with raw prices.
        float maxValue = 0;
        if (MA_PERIODS != null && MA_PERIODS.length > 0 && maValues != null
            && maValues.size() > 0) {
            if (day < 0 || maValues.get(0) == null || day >= maValues.get(0)
                .size()) {
                return 0;
            }
        } else {
            return 0;
        }
        for (int i = 0; i < MA_PERIODS.length && i < maValues.size(); i++) {
            if (maValues.get(i) != null && day < maValues.get(i).size()) {
                float thisMaxValue = maValues.get(i).get(day).floatValue();
                if (thisMaxValue > maxValue) {
                    maxValue = thisMaxValue;
                }
            }
        }
        return (int) maxValue;
    }

    /**
     * 获取同一时刻各均线的非零最小值. 
     * @param day 天
     * @return 同一时刻各均线的最小值
     */
    public float getMaMin(int day) {
        // Zeros are skipped because they fill the days before a length is reached; at day 6 with
        // lengths 5, 10 and 30 only the 5-day value is nonzero and is returned. With every value
        // zero the result is 0.
        float minValue = 0;
        if (MA_PERIODS != null && MA_PERIODS.length > 0 && maValues != null
            && maValues.size() > 0) {
            if (day < 0 || maValues.get(0) == null || day >= maValues.get(0)
                .size()) {
                return 0;
            }
        } else {
            return 0;
        }
        for (int i = 0; i < MA_PERIODS.length && i < maValues.size(); i++) {
            if (maValues.get(i) != null && day < maValues.get(i).size()) {
                float thisMinValue = maValues.get(i).get(day).floatValue() / scale;
                if (thisMinValue != 0
                        && (thisMinValue < minValue || minValue == 0)) {
                    minValue = thisMinValue;
                }
            }
        }
        return minValue;
    }

    /**
     * 获取同一时刻各均线的非零最小值(未缩放). 
     * @param day 天
     * @return 同一时刻各均线的最小值
     */
    public int getMaMinInt(int day) {
        // Raw-unit form used by getMinPrice, truncated to int.
        float minValue = 0;
        if (MA_PERIODS != null && MA_PERIODS.length > 0 && maValues != null
            && maValues.size() > 0) {
            if (day < 0 || maValues.get(0) == null || day >= maValues.get(0)
                .size()) {
                return 0;
            }
        } else {
            return 0;
        }
        for (int i = 0; i < MA_PERIODS.length && i < maValues.size(); i++) {
            if (maValues.get(i) != null && day < maValues.get(i).size()) {
                float thisMinValue = maValues.get(i).get(day).floatValue();
                if (thisMinValue != 0
                        && (thisMinValue < minValue || minValue == 0)) {
                    minValue = thisMinValue;
                }
            }
        }
        return (int) minValue;
    }
    
    public String getMaText(int period)
    {

        // Uses the length-based lookup at the inherited index, formatted with the per-code
        // formatter.
        return formatter.format(getMaValueAt(period));
    }

    @Deprecated
    public float getMa5()
    {
        // Returns 0 unless 5 is among MA_PERIODS; the same holds for the fixed lengths below, so
        // getMa20 and getMa60 return 0 with the default lengths 5, 10 and 30.
        return getMaValueAt(5);
    }

    @Deprecated
    public String getMa5Text() {

        return formatter.format(getMa5());
    }

    @Deprecated
    public float getMa10()
    {
        return getMaValueAt(10);
    }

    @Deprecated
    public String getMa10Text() {

        return formatter.format(getMa10());
    }

    @Deprecated
    public float getMa20()
    {

        return getMaValueAt(20);
    }

    @Deprecated
    public String getMa20Text() {

        return formatter.format(getMa20());
    }

    @Deprecated
    public float getMa30()
    {

        return getMaValueAt(30);
    }

    @Deprecated
    public String getMa30Text() {

        return formatter.format(getMa30());
    }

    @Deprecated
    public float getMa60()
    {

        return getMaValueAt(60);
    }

    @Deprecated
    public String getMa60Text() {

        return formatter.format(getMa60());
    }

    public float getMa5Value() {
        // Amount average at the inherited index, returned without division by scale, unlike the
        // close averages.
        return ma5Values != null && ma5Values.size() > 0 && index >= 0 && index < ma5Values.size() ? ma5Values.get(index)
            .floatValue()
            : 0;
    }

    public String getMa5Text2()
    {
        return formatter.format(getMa5Value());
    }

    public float getMa10Value() {
        return ma10Values != null && ma10Values.size() > 0 && index >= 0 && index < ma10Values.size() ? ma10Values.get(
            index).floatValue() : 0;
    }

    public String getMa10Text2()
    {
        return formatter.format(getMa10Value());
    }

    /**
     * 区间内的最高价(含均线).
     * @param from 开始点
     * @param to 结束点
     * @return 最高价
     */
    public double getMaxPrice(int from, int to)
    {
        double ret = 0;
        if (quotes != null && quotes.size() > 0) {
            // Out-of-range bounds are widened rather than rejected: from falls back to 0 and to to
            // the last row. Close, high, open and the largest average are compared in raw units
            // and divided by scale once; low is not compared. An empty series returns 0.
            int i = from >= 0 && from < quotes.size() ? from : 0;
            if (to < 0 || to >= quotes.size()) {
                to = quotes.size() - 1;
            }
            double max = 0;
            for (; i <= to; i++) {
                if (i >= 0 && i < getCount()) {
                    StockDayData data = quotes.get(i);
                    if (max < data.getClose()) {
                        max = data.getClose();
                    }
                    if (max < data.getHigh()) {
                        max = data.getHigh();
                    }
                    if (max < data.getOpen()) {
                        max = data.getOpen();
                    }
                    if (max < getMaMaxInt(i)) {
                        max = getMaMaxInt(i);
                    }
                }
            }
            return max / scale;
        }
        return ret;
    }

    /**
     * 区间内的最低价(含均线，忽略零值).
     * @param from 开始点
     * @param to 结束点
     * @return 最低价
     */
    public double getMinPrice(int from, int to)
    {
        double ret = 0;
        if (getCount() > 0 && quotes != null && quotes.size() > 0) {
            // Same bound handling as getMaxPrice. The search starts from the low of the first row
            // in range, and zero prices or zero averages never replace the running minimum.
            if (from < 0 || from >= quotes.size()) {
                from = 0;
            }
            if (to < 0 || to >= quotes.size()) {
                to = quotes.size() - 1;
            }
            double min = quotes.get(from).getLow();
            for (; from <= to; from++) {
                if (from >= 0 && from < getCount()) {
                    StockDayData data = quotes.get(from);
                    if (min > data.getClose() && data.getClose() > 0) {
                        min = data.getClose();
                    }
                    if (min > data.getLow() && data.getLow() > 0) {
                        min = data.getLow();
                    }
                    if (min > data.getHigh() && data.getHigh() > 0) {
                        min = data.getHigh();
                    }
                    if (min > data.getOpen() && data.getOpen() > 0) {
                        min = data.getOpen();
                    }
                    if (getMaMinInt(from) > 0 && min > getMaMinInt(from)) {
                        min = getMaMinInt(from);
                    }
                }
            }
            return min / scale;
        }
        return ret;
    }

    public double getMaxPrice()
    {
        return getMaxPrice(0, getCount() - 1);
    }

    public int getMinPriceIndex()
    {
        return getMinPriceIndex(0, getCount() - 1);
    }

    /**
     * 区间内最低价所在的位置.
     * @param from 开始点
     * @param to 结束点
     * @return 位置
     */
    public int getMinPriceIndex(int from, int to)
    {
        // Bounds are not clamped: from must be a valid row when the series is non-empty, since its
        // low seeds the search. Strict comparisons keep the earliest position on ties, and
        // averages are not compared. With no rows, from is returned unchanged.
        if (getCount() > 0) {
            float min = quotes.get(from).getLow();
            int minIndex = from;
            for (; from <= to; from++) {
                if (from >= 0 && from < getCount()) {
                    StockDayData data = quotes.get(from);
                    if (min > data.getClose()) {
                        min = data.getClose();
                        minIndex = from;
                    }
                    if (min > data.getLow()) {
                        min = data.getLow();
                        minIndex = from;
                    }
                    if (min > data.getHigh()) {
                        min = data.getHigh();
                        minIndex = from;
                    }
                    if (min > data.getOpen()) {
                        min = data.getOpen();
                        minIndex = from;
                    }
                }
            }
            return minIndex;
        }
        return from;
    }

    public int getMaxPriceIndex()
    {
        return getMaxPriceIndex(0, getCount() - 1);
    }

    /**
     * 区间内最高价所在的位置.
     * @param from 开始点
     * @param to 结束点
     * @return 位置，没有时为-1
     */
    public int getMaxPriceIndex(int from, int to)
    {
        // Starts from 0 and -1, so -1 comes back when the range holds no row or no positive price.
        // Positions outside the series are skipped; low and the averages are not compared.
        int maxIndex = -1;
        float max = 0;
        for (; from <= to; from++) {
            if (from >= 0 && from < getCount()) {
                StockDayData data = quotes.get(from);
                if (max < data.getClose()) {
                    max = data.getClose();
                    maxIndex = from;
                }
                if (max < data.getHigh()) {
                    max = data.getHigh();
                    maxIndex = from;
                }
                if (max < data.getOpen()) {
                    max = data.getOpen();
                    maxIndex = from;
                }
            }
        }
        return maxIndex;
    }

    public double getMinPrice()
    {
        return getMinPrice(0, getCount() - 1);
    }

    public float getMaxAmount()
    {
        return getMaxAmount(0, getCount() - 1);
    }

    public float getMinAmount()
    {
        return getMinAmount(0, getCount() - 1);
    }

    /**
     * 区间内的最大成交额.
     * @param from 开始点
     * @param to 结束点
     * @return 最大成交额
     */
    public float getMaxAmount(int from, int to)
    {
        // Starts at 0, so an empty or fully out-of-range span returns 0.
        float max = 0;
        for (; from <= to; from++) {
            if (from >= 0 && from < getCount()) {
                StockDayData data = quotes.get(from);
                if (max < data.getAmount()) {
                    max = data.getAmount();
                }
            }
        }
        return max;
    }

    /**
     * 区间内的最小成交额.
     * @param from 开始点
     * @param to 结束点
     * @return 最小成交额
     */
    public float getMinAmount(int from, int to)
    {
        float min;
        if (getCount() <= 0) {
            min = 0;
        } else {
            // from is clamped into the series and its amount seeds the minimum; to is bounded only
            // by the loop, so a to below the clamped from returns that single amount.
            if (from < 0) {
                from = 0;
            }
            if (from >= getCount()) {
                from = getCount() - 1;
            }
            min = quotes.get(from).getAmount();
            for (; from <= to && from < getCount(); from++) {
                StockDayData data = quotes.get(from);
                min = min > data.getAmount() ? data.getAmount() : min;
            }
        }
        return min;
    }

    public float getSeriesMaxAt(int index)
    {
        // index is an average length here, not a position; an unknown length gives 0.
        return getSeriesList(index) == null ? 0 : getSeriesMaxRange(index, 0, getSeriesList(index).size() - 1);
    }

    @Deprecated
    public float getSeriesMaAt(int index) {
        // index is a position in MA_PERIODS; the list length comes from the length lookup and the
        // values from the position lookup.
        return MA_PERIODS != null && maValues != null && index >= 0
            && index < MA_PERIODS.length ? getSeriesMaRange(index, 0,
            getSeriesList(MA_PERIODS[index]).size() - 1) : 0;
    }

    public float getSeriesMinAt(int index)
    {
        // Goes through getSeriesMinValue, which skips the leading zero days of that length.
        return getSeriesList(index) == null ? 0 : getSeriesMinValue(index, 0, getSeriesList(index).size() - 1);
    }
    
    @Deprecated
    public float getSeriesMinMaRange(int index)
    {
        return MA_PERIODS != null && maValues != null && index >= 0 && index < MA_PERIODS.length ? getSeriesMinRange(
            index, 0, getSeriesList(MA_PERIODS[index]).size() - 1) : 0;
    }

    /**
     * 获取均线最大值 (已弃用).
     * @param index 列表序号
     * @param start 起始点
     * @param end 结束点
     * @return 最大值
     */
    @Deprecated
    public float getSeriesMaRange(int index, int start, int end) {
        if (MA_PERIODS != null && maValues != null && index >= 0
            && index < MA_PERIODS.length) {
            List<Float> list = getSeriesListAt(index);
            return maxInList(list, start, end);
        } else {
           return 0;
        }
    }

    /**
     * 获取指定周期均线的最大值.
     * @param index 均线周期
     * @param start 起始点
     * @param end 结束点
     * @return 最大值
     */
    public float getSeriesMaxRange(int index, int start, int end) {
        List<Float> list = getSeriesList(index);
        return maxInList(list, start, end);
    }

    /**
     * 获取集合中的最大值.
     * @param list 数据集
     * @param start 起始点
     * @param end 结束点
     * @return 最大值
     */
    private float maxInList(List<Float> list, int start, int end) {
        // Any bound outside the list gives 0, and a start past end also gives 0 because the loop
        // never runs. The maximum starts at 0, so a list of negative values yields 0.
        if (list == null || start < 0 || end < 0 || end > list.size() - 1) {
            return 0;
        }

        float max = 0;
        for (int i = start; i <= end; i++) {
            float thisMax = list.get(i).floatValue();
            if (thisMax > max) {
                max = thisMax;
            }
        }
        return max / scale;
    }

    /**
     * 获取均线最小值 (已弃用).
     * @param index 列表序号
     * @param start 起始点
     * @param end 结束点
     * @return 最小值
     */
    @Deprecated
    public float getSeriesMinRange(int index, int start, int end) {
        if (MA_PERIODS != null && maValues != null && index >= 0
            && index < MA_PERIODS.length) {
            // Moves start past the leading zeros of that length, e.g. to 29 for a 30-day average.
            if (start < MA_PERIODS[index] - 1) {
                start = MA_PERIODS[index] - 1;
            }
            List<Float> list = getSeriesListAt(index);

            return minInList(list, start, end);
        } else {
            return 0;
        }
    }

    /**
     * 获取指定周期均线的最小值.
     * @param period 均线周期
     * @param start 起始点
     * @param end 结束点
     * @return 最小值
     */
    public float getSeriesMinValue(int period, int start, int end) {
        // For length 10 a start of 0 becomes 9, the first filled day.
        if (start < period - 1) {
            start = period - 1;
        }
        List<Float> list = getSeriesList(period);
        
        return minInList(list, start, end);
    }

    /**
     * 获取集合中的最小值.
     * @param list 数据集
     * @param start 起始点
     * @param end 结束点
     * @return 最小值
     */
    private float minInList(List<Float> list, int start, int end) {
        if (list == null || start < 0 || end < 0 || end > list.size() - 1) {
            return 0;
        }
        // A start pushed past end is pulled back to end, so one value is read: for a 30-day
        // average over 12 rows start 29 becomes 11, and the result is that day's value, still 0.
        if (start > end) {
            start = end;
        }
        float min = 0;
        for (int i = start; i <= end; i++) {
            float thisMin;
            if (i == start) {
                thisMin = list.get(i).floatValue();
                min = thisMin;
            } else {
                thisMin = list.get(i).floatValue();
                if (thisMin < min) {
                    min = thisMin;
                }
            }
        }
        return min / scale;
    }

    /**
     * 按均线周期取均线数据.
     * @param period 均线周期
     * @return 均线集合
     */
    private List<Float> getSeriesList(int period) {
        if (MA_PERIODS != null && maValues != null) {
            for (int i = 0; i < MA_PERIODS.length; i++) {
                // The first position whose length matches is used; null when no length matches or
                // the lists have not been built yet.
                if (period == MA_PERIODS[i] && i < maValues.size()) {
                    return maValues.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 按列表序号取均线数据.
     * @param i 列表序号
     * @return 均线集合
     */
    @Deprecated
    private List<Float> getSeriesListAt(int i) {
        return maValues != null && i >= 0 && i < maValues.size() ? maValues.get(i) : null;
    }
    
    @Deprecated
    public float getMultiPeriodValue(int type)
    {
        // These deprecated wrappers read the indicator at the inherited index and return 0 while
        // it is null.
        return multiPeriodIndicator == null ? 0 : multiPeriodIndicator.getValue(type, index);
    }
    
    @Deprecated
    public float getMultiPeriodValue6() {
        return multiPeriodIndicator == null ? 0 : multiPeriodIndicator.getValue(6, index);
    }
    
    @Deprecated
    public float getMultiPeriodValue12() {
        return multiPeriodIndicator == null ? 0 : multiPeriodIndicator.getValue(12, index);
    }
    
    @Deprecated
    public float getMultiPeriodValue24() {
        return multiPeriodIndicator == null ? 0 : multiPeriodIndicator.getValue(24, index);
    }
    
    @Deprecated
    public float getMultiPeriodMin(int type, int from, int to) {
        // A missing indicator gives 100 for the minimum here, not 0.
        return multiPeriodIndicator == null ? 100 : multiPeriodIndicator.getMin(type, from, to);
    }
    
    @Deprecated
    public float getMultiPeriodMax(int type, int from, int to) {
        return multiPeriodIndicator == null ? 0 : multiPeriodIndicator.getMax(type, from, to);
    }
    
    @Deprecated
    public float getWilliamsRValue(int type) {
        return williamsR == null ? 0 : williamsR.getValue(type, index);
    }
    
    @Deprecated
    public float getWilliamsRMin(int type, int from, int to) {
        return williamsR == null ? 0 : williamsR.getMin(type, from, to);
    }
    
    @Deprecated
    public float getWilliamsRMax(int type, int from, int to) {
        return williamsR == null ? 0 : williamsR.getMax(type, from, to);
    }
    
    @Deprecated
    public float getTwoLineFirst()
    {
        return twoLineIndicator == null ? 0 : twoLineIndicator.getFirstLine(index);
    }
    
    @Deprecated
    public float getTwoLineSecond()
    {
        return twoLineIndicator == null ? 0 : twoLineIndicator.getSecondLine(index);
    }
    
    @Deprecated
    public float getTwoLineMin(int from, int to)
    {
        return twoLineIndicator == null ? 0 : twoLineIndicator.getMin(from, to);
    }
    
    @Deprecated
    public float getTwoLineMax(int from, int to)
    {
        return twoLineIndicator == null ? 0 : twoLineIndicator.getMax(from, to);
    }
    
    @Deprecated
    public float getTwoLineHighest(int from, int to)
    {
        // Same call as getTwoLineMax; getTwoLineLowest likewise matches getTwoLineMin.
        return twoLineIndicator == null ? 0 : twoLineIndicator.getMax(from, to);
    }
    
    @Deprecated
    public float getTwoLineLowest(int from, int to)
    {
        return twoLineIndicator == null ? 0 : twoLineIndicator.getMin(from, to);
    }
    
    @Deprecated
    public float getObosFirstLine()
    {
        return obosIndicator == null ? 0 : obosIndicator.getFirstLine(index);
    }
    
    @Deprecated
    public float getObosSecondLine()
    {
        return obosIndicator == null ? 0 : obosIndicator.getSecondLine(index);
    }
    
    @Deprecated
    public float getObosThirdLine()
    {
    	return obosIndicator == null ? 0 : obosIndicator.getThirdLine(index);
    }
    
    @Deprecated
    public float getObosMin(int from, int to)
    {
    	return obosIndicator == null ? 0 : obosIndicator.getMin(from, to);
    }
    
    @Deprecated
    public float getObosMax(int from, int to)
    {
    	return obosIndicator == null ? 0 : obosIndicator.getMax(from, to);
    }
        
    @Deprecated
    public float getPriceFirstLine()
    {
        // Price-line values are divided by scale, unlike the OBOS and two-line values above.
        return priceLineIndicator == null ? 0 : priceLineIndicator.getFirstLine(index) / scale;
    }
    
    @Deprecated
    public float getPriceSecondLine()
    {
        return priceLineIndicator == null ? 0 : priceLineIndicator.getSecondLine(index) / scale;
    }
    
    @Deprecated
    public float getPriceThirdLine()
    {
        return priceLineIndicator == null ? 0 : priceLineIndicator.getThirdLine(index) / scale;
    }
    
    @Deprecated
    public float getPriceLineMax(int from, int to)
    {
        return priceLineIndicator == null ? 0 : priceLineIndicator.getMax(from, to) / scale;
    }
    
    @Deprecated
    public float getPriceLineMin(int from, int to)
    {
        return priceLineIndicator == null ? 0 : priceLineIndicator.getMin(from, to) / scale;
    }

    /**
     * 当前成交额与给定值之比的百分数文本.
     * @param volumeRatio 比较值
     * @return 百分数文本
     */
    public String getVolumeRatioText(float volumeRatio) {
        // A zero ratio gives "--" and is never used as a divisor. The text uses
        // BusiConfig.decimalFormat, not the per-code formatter.
        return volumeRatio != 0 ? new StringBuilder(BusiConfig.decimalFormat.format(getCurrentAmount() / volumeRatio * 100))
            .append("%")
            .toString() : "--";
    }
}
