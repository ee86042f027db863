/*
 * Wraps a quote snapshot message: parse turns a byte array into a QuoteGroup and keeps its list of
 * QuoteRecord items, and refresh or loadCode then selects one record and caches its base data,
 * detail data and code. The value getters read that selected record, dividing price fields by the
 * inherited scale and volume fields by getUnitSize, and return zero or a fixed default when no
 * record is selected. Which raw field a getter reads depends on the runtime class of the base
 * data, tested with instanceof chains. The Text variants share one placeholder test and otherwise
 * format through the decimal format picked for the selected code. Session times from configuration
 * turn the detail's minute count into a clock time.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.packets.ExtendedRealTimeData;
import com.wellebex.armo.quote.packets.ExtendedSnapshot;
import com.wellebex.armo.quote.packets.IndexRealTimeData;
import com.wellebex.armo.quote.packets.Level2Snapshot;
import com.wellebex.armo.quote.packets.OptionRealTimeData;
import com.wellebex.armo.quote.packets.QhRealTimeData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.quote.packets.QuoteGroup;
import com.wellebex.armo.quote.packets.QuoteRecord;
import com.wellebex.armo.quote.packets.SnapshotPacket;
import com.wellebex.armo.quote.packets.StockRealTimeData;
import com.wellebex.armo.quote.packets.StockRealTimeData2;
import com.wellebex.armo.sdk.common.busi.tools.QuoteTools;
import com.wellebex.armo.sdk.common.util.ValueUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 快照数据报文处理类
 */
public class QuoteSnapshot extends QuoteMessage {
    /**
     * Message type code used as both request and response type by the public no-argument
     * constructor; the byte-array constructor sets the same value as the function id.
     */
    public static final int TYPE_ID = 0x0201;
    /**
     * 快照数据
     */
    protected List<QuoteRecord> items = new ArrayList<QuoteRecord>();
    /**
     * 当前快照数据
     */
    protected QuoteRecord currentItem;
    /**
     * 当前快照数据基本字段
     */
    protected QuoteData currentData;
    /**
     * 当前快照数据其它字段
     */
    protected StockOtherData timeData;
    /**
     * Code of the selected record, set by refresh from the record and by loadCode from its
     * argument; getUnitSize, getAvgAmountText and the fallback in getCodeInfo read it.
     */
    protected CodeInfo codeInfo;
    /**
     * 价格格式化工具类
     */
    protected DecimalFormat decimalFormat = BusiConfig.decimalFormat;
    /**
     * Session boundaries in minutes after midnight, paired as open and close: 570, 690, 780 and
     * 900 by default. getTimeText reads the first three entries. updateSessionTimes replaces the
     * array whenever configuration has times for the selected code type and otherwise leaves it as
     * it was, which may be the array set for an earlier record.
     */
    protected short[] sessionMinutes = new short[]{9 * 60 + 30, 11 * 60 + 30, 13 * 60, 15 * 60}; //默认时间分段，早上9:30-11:30，下午13:00-15:00

    /**
     * Builds an empty request message, passing 0x6D as the packet type and TYPE_ID as both request
     * and response type; codes are then added with addCode or addCodes.
     */
    public QuoteSnapshot() {
        super(0x6D, TYPE_ID, TYPE_ID);
    }

    /**
     * Lets subclasses reuse the snapshot getters with their own packet, request and response type
     * codes.
     */
    protected QuoteSnapshot(int packetType, int requestType, int responseType) {
        super(packetType, requestType, responseType);
    }

    /**
     * Builds a message from received bytes: the parent constructor runs first, then the function
     * id is set to the TYPE_ID value and parse fills items. A parse failure does not throw here;
     * the caller sees it only through the error info that parse sets.
     */
    public QuoteSnapshot(byte[] data) {
        super(data);
        setFunctionId(0x0201);
        this.parse(data);
    }

    /**
     * Replaces packet and items with a QuoteGroup built from data, then calls refreshScale. It
     * does not select a record, so refresh or loadCode must follow before the getters return the
     * new values; until then the cached record fields still hold the previous selection.
     */
    @Override
    public boolean parse(byte[] data) {
        boolean result = true;
        // Any exception, from decoding or from refreshScale, is caught: the error text is set, the
        // trace printed and false returned. If the QuoteGroup constructor throws, packet and items
        // keep their earlier values; if refreshScale throws, they already hold the new group.
        try {
            packet = new QuoteGroup(data);
            QuoteGroup packetCast = (QuoteGroup) packet;
            items = packetCast.getItems();
            this.refreshScale();
        } catch (Exception e) {
            setErrorInfo("实时数据报文解包失败！");
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Registers each code of the list through setRequestHeader only; unlike addCode it does not
     * call setRequestCode. A null list is ignored, while null elements are passed on as they are.
     */
    public void addCodes(List<CodeInfo> cl) {
        if (cl != null) {
            Iterator iterator = cl.iterator();
            while (iterator.hasNext()) {
                this.setRequestHeader((ByteSerializable) iterator.next());
            }
        }
    }

    /**
     * Registers one code through setRequestHeader and then setRequestCode; a null argument is
     * ignored.
     */
    public void addCode(CodeInfo info) {
        if (info != null) {
            this.setRequestHeader((ByteSerializable) info);
            this.setRequestCode(info);
        }
    }

    /**
     * Selects the record at the inherited index and caches its base, detail and code, then updates
     * the session times, scale and format from that code. An index at or past the end, or a null
     * list, changes nothing, so the previous selection and its derived settings stay in place.
     */
    @Override
    public void refresh() {
        if ((items != null) && (this.index < this.items.size())) {
            this.currentItem = this.items.get(this.index);
            this.currentData = this.currentItem.getBase();
            this.timeData = this.currentItem.getDetail();
            // Each record must carry a CodeInfo, because its code type is read at once with no
            // null check. The code is stored before updateSessionTimes and applyScale use it.
            this.codeInfo = this.currentItem.getCodeInfo();
            this.updateSessionTimes(this.codeInfo.getCodeType());
            this.applyScale(this.codeInfo);
            this.decimalFormat = BusiConfig.getFormat(this.codeInfo);
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * With no selected record this falls back to the codeInfo field, which is null until refresh
     * or loadCode has stored a code.
     */
    public CodeInfo getCodeInfo() {
        return this.currentItem != null ? this.currentItem.getCodeInfo() : this.codeInfo;
    }

    /**
     * Selects a record by code instead of by index and takes the format, session times and scale
     * from the argument rather than from the record. It returns true only when the whole block
     * ran. The inherited index is not moved, so a later refresh selects the record at that index
     * again.
     */
    public boolean loadCode(CodeInfo code) {
        boolean result = false;
        if (code != null) {
            this.codeInfo = code;
            // The code is stored before the lookup. On failure, getCodeInfo still reports the new
            // code while the record fields are cleared.
            try {
                // Any exception here ends in the catch with false returned, for example a
                // ClassCastException when packet is not a QuoteGroup, or a NullPointerException
                // when the lookup returns null and getBase is called on it.
                this.currentItem = ((QuoteGroup) this.packet).findByCodeInfo(code);
                this.currentData = this.currentItem.getBase();
                this.timeData = this.currentItem.getDetail();
                this.decimalFormat = BusiConfig.getFormat(code);
                updateSessionTimes(code.getCodeType());
                applyScale(code);
                result = true;
            } catch (Exception ignored) {
                this.currentItem = null;
                this.currentData = null;
                this.timeData = null;
            }
        }
        return result;
    }

    /**
     * Both branches read getStatus from the object that was cached in currentData at selection,
     * the first through the ExtendedRealTimeData type; the default 1 applies when no record or no
     * base is selected.
     */
    public int getLevelCount() {
        int result = 1;
        if (this.currentData instanceof ExtendedRealTimeData) {
            result = ((ExtendedRealTimeData) this.currentData).getStatus();
        } else if ((this.currentItem != null) && (this.currentItem.getBase() != null)) {
            result = this.currentItem.getBase().getStatus();
        }
        return result;
    }

    /**
     * Reads the base data's pre-close field divided by scale, or 0 with no selection. It is the
     * first of the four values handed to ValueUtil.allZero by the Text getters.
     */
    public float getLastPrice() {
        if (this.currentData == null) {
            return 0.0f;
        }
        return this.currentData.getPreClosePrice() / this.scale;
    }

    /**
     * The other Text getters that call ValueUtil.allZero repeat this exact test on getLastPrice,
     * getPreClosePrice, getBidPrice and getAskPrice, so a getter whose own field has a value still
     * shows -- when the test holds for those four. Otherwise prices go through the per-code
     * decimalFormat and whole numbers through plain string concatenation.
     */
    public String getLastPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getLastPrice());
        return stringText;
    }

    public float getOpenPrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getOpenPrice() / this.scale;
    }

    public String getOpenPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getOpenPrice());
        return stringText;
    }

    /**
     * Reads the base data's low-price field divided by scale. getChangeRate, formatChange and
     * formatChangePercent use this value as the reference price and test it for zero.
     */
    public float getPreClosePrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getLowPrice() / this.scale;
    }

    public String getPreClosePriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getPreClosePrice());
        return stringText;
    }

    public float getHighPrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getHighPrice() / this.scale;
    }

    public String getHighPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getHighPrice());
        return stringText;
    }

    /**
     * Reads the same field as getPreClosePrice through the same path, so the two getters return
     * equal values.
     */
    public float getLowPrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getLowPrice() / this.scale;
    }

    /** Turnover (total amount of money) of the selected record, raw as sent, 0 without one. */
    public long getTurnover() {
        // Not divided by getUnitSize; getAskVolume divides the same total-amount field.
        return this.currentData == null ? 0 : this.currentData.getTotalAmount();
    }

    public String getLowPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getLowPrice());
        return stringText;
    }

    /**
     * 获取涨跌幅，指数数据乘以100
     */
    @Deprecated
    public float getChangeRatioPercent() {
        if (this.currentData == null) {
            return 0f;
        }

        // Other record types return the ratio as sent. getTurnoverRate's last step and
        // getChangeRatioPercentText still call this method.
        float ratio = this.currentData.getRatio();

        if (this.currentData instanceof IndexRealTimeData) {
            ratio = ratio * 100;
        }

        return ratio;
    }

    /** 涨跌额：现价减昨收。 */
    public float getChangeAmount() {
        // Difference of the two getters, so it is 0 with no selection. Example: 10.5 and 10.0 give
        // 0.5.
        return this.getLastPrice() - this.getPreClosePrice();
    }

    /** 涨跌幅（百分数），昨收为0时返回0。 */
    public float getChangeRate() {
        // QuoteTools.isZero guards the division. Example: getLastPrice 10.5 and getPreClosePrice
        // 10.0 give 0.5 * 100 / 10 = 5, that is 5 percent.
        float preClose = this.getPreClosePrice();
        return QuoteTools.isZero(preClose) ? 0f : this.getChangeAmount() * 100 / preClose;
    }

    /**
     * The ratio field as sent, with no scaling and no adjustment for index records, unlike
     * getChangeRatioPercent.
     */
    public float getChangeRatio() {
        if (this.currentData == null) {
            return 0;
        }
        return this.currentData.getRatio();
    }

    @Deprecated
    public String getChangeRatioPercentText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getChangeRatioPercent());
        return stringText;
    }

    public String getChangeRatioText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getChangeRatio());
        return stringText;
    }

    /**
     * Total volume comes from the base's total-position field and is not divided by getUnitSize;
     * getTurnoverRate, getTurnoverRateText and getAvgAmountText build on this field.
     */
    public long getTotalVolume() {
        if (this.currentData == null) {
            return 0;
        }
        return this.currentData.getTotalPosition();
    }

    public String getTotalVolumeText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getTotalVolume();
    }

    /**
     * Divisor for the volume getters. A nonzero status on the base is taken as the unit size; only
     * status 0 asks QuoteTools for the code's unit size, and 1 stays when the code is also
     * missing. Example: status 100 and a raw bid volume of 12345 make getBidVolume return 123, the
     * remainder dropped by integer division.
     */
    public int getUnitSize() {
        int unitSize = 1;
        if (this.currentData == null) {
            return unitSize;
        }

        int status = this.currentData.getStatus();
        if (status == 0) {
            if (this.codeInfo != null) {
                unitSize = QuoteTools.getUnitSize(this.codeInfo);
            }
        } else {
            unitSize = status;
        }
        return unitSize;
    }

    /**
     * Trade count is taken from the base's flag field.
     */
    public int getTradeCount() {
        if (this.currentData == null) {
            return 0;
        }
        return this.currentData.getFlag();
    }

    public String getTradeCountText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getTradeCount();
    }

    /**
     * Bid price comes from the base's last-price field divided by scale, and is the third value of
     * the placeholder test.
     */
    public float getBidPrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getLastPrice() / this.scale;
    }

    public String getBidPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBidPrice());
        return stringText;
    }

    /**
     * Ask price comes from the base's header field divided by scale, and is the fourth value of
     * the placeholder test.
     */
    public float getAskPrice() {
        if (this.currentData == null) {
            return 0f;
        }
        return this.currentData.getHeader() / this.scale;
    }

    public String getAskPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getAskPrice());
        return stringText;
    }

    /**
     * Bid volume is the base's raw-data field divided by getUnitSize; it is the first term of
     * getBuyTotal and getNetTotal.
     */
    public long getBidVolume() {
        if (this.currentData == null) {
            return 0;
        }
        return this.currentData.getRawData() / this.getUnitSize();
    }

    public String getBidVolumeText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBidVolume();
    }

    /**
     * Ask volume divides the total-amount field, the same one getTurnover returns undivided; it is
     * the first term of getSellTotal.
     */
    public long getAskVolume() {
        if (this.currentData == null) {
            return 0;
        }
        return this.currentData.getTotalAmount() / this.getUnitSize();
    }

    public String getAskVolumeText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getAskVolume();
    }

    /**
     * getTradeStatus through getExtraCount share one pattern: an IndexRealTimeData base is read
     * directly, a SnapshotPacket through getHeader2, and any other base type gives the default.
     * The IndexRealTimeData test comes first, so an object of both types takes the direct branch.
     */
    public int getTradeStatus() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getAdvanceCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getAdvanceCount();
        }

        return 0;
    }

    public int getTradeFlag() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getDeclineCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getDeclineCount();
        }

        return 0;
    }

    public int getSequenceNo() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getTurnoverValue();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getTurnoverValue();
        }
        return 0;
    }

    public int getMarketStatus() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getLimitCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getLimitCount();
        }
        return 0;
    }

    /**
     * Unlike its neighbours the default here is -1, both with no selection and for a base of
     * another type, so a real 0 from the packet stays distinguishable from no data.
     */
    public short getSessionId() {
        if (this.currentData == null) {
            return -1;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getFlatCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getFlatCount();
        }
        return -1;
    }

    public short getOrderFlag() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getUpLimitCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getUpLimitCount();
        }
        return 0;
    }

    public short getExtraFlag() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getDownLimitCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getDownLimitCount();
        }
        return 0;
    }

    public short getExtraFlag2() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getSuspendedCount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getSuspendedCount();
        }
        return 0;
    }

    public int getExtraCount() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof IndexRealTimeData) {
            return ((IndexRealTimeData) this.currentData).getWeightedAmount();
        } else if (this.currentData instanceof SnapshotPacket) {
            return ((SnapshotPacket) this.currentData).getHeader2().getWeightedAmount();
        }
        return 0;
    }

    /**
     * Buy level one is read from a different field for each of six base classes, and the level two
     * to four getters and their sell-side twins keep the same class order. StockRealTimeData2 is
     * tested before StockRealTimeData, so if it is a subtype it still gets its own branch. A
     * Level2Snapshot is read at bids index 1 here and up to index 4 at level four, so its arrays
     * need at least five entries.
     */
    public float getBuyAmount1() {
        if (this.currentData == null) {
            return 0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getTradeCountValue() / this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getHighLimit() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyPrice1() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getBids()[1].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getTradeCountValue() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyPrice1() / this.scale;
        }
        return 0f;
    }

    public String getBuyAmount1Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyAmount1());
        return stringText;
    }

    /**
     * Volumes use the same class order but divide by getUnitSize instead of scale. For a
     * Level2Snapshot the quantity is narrowed to int before the division, so that branch never
     * returns more than the int range.
     */
    public long getBuyVolume1() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getTotalAmount2()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getLowLimit() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyVolume1() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getBids()[1].getQuantity()) / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getTotalAmount2() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyVolume1() / this.getUnitSize();
        }
        return 0;
    }

    public String getBuyVolume1Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBuyVolume1();
    }

    public float getBuyAmount2() {
        if (this.currentData == null) {
            return 0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getTradeVolume()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getSettlePrice() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyPrice2() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getBids()[2].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getTradeVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyPrice2() / this.scale;
        }
        return 0f;
    }

    public String getBuyAmount2Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyAmount2());
        return stringText;
    }

    public long getBuyVolume2() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getTradeAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getPrevSettle() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyVolume2() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getBids()[2].getQuantity()) / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getTradeAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyVolume2() / this.getUnitSize();
        }
        return 0;
    }

    public String getBuyVolume2Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBuyVolume2();
    }

    public float getBuyAmount3() {
        if (this.currentData == null) {
            return 0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getBuyCount()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getBidVolume1() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyPrice3() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getBids()[3].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getBuyCount() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyPrice3() / this.scale;
        }
        return 0f;
    }

    public String getBuyAmount3Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyAmount3());
        return stringText;
    }

    public long getBuyVolume3() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getBuyAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getAskVolume1() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyVolume3() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getBids()[3].getQuantity()) / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getBuyAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyVolume3() / this.getUnitSize();
        }
        return 0;
    }

    public String getBuyVolume3Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBuyVolume3();
    }

    public float getBuyAmount4() {
        if (this.currentData == null) {
            return 0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getSellCount()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getBidVolume2() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyPrice4() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getBids()[4].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getSellCount() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyPrice4() / this.scale;
        }
        return 0f;
    }

    public String getBuyAmount4Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyAmount4());
        return stringText;
    }

    public long getBuyVolume4() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getSellAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getAskVolume2() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getBuyVolume4() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getBids()[4].getQuantity()) / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getSellAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getBuyVolume4() / this.getUnitSize();
        }
        return 0;
    }

    public String getBuyVolume4Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBuyVolume4();
    }

    /**
     * The sell side mirrors the buy side: the same class order and divisors, with a Level2Snapshot
     * read from its asks array at indexes 1 to 4.
     */
    public float getSellAmount1() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getOpenVolume()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getBidVolume3() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellPrice1() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getAsks()[1].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getOpenVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellPrice1() / this.scale;
        }
        return 0.0f;
    }

    public String getSellAmount1Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getSellAmount1());
        return stringText;
    }

    public long getSellVolume1() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getOpenAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getAskVolume3() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellVolume1() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getAsks()[1].getQuantity())	/ this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getOpenAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellVolume1() / this.getUnitSize();
        }
        return 0;
    }

    public String getSellVolume1Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getSellVolume1();
    }

    public float getSellAmount2() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getCloseVolume()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getBidVolume4() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellPrice2() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getAsks()[2].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getCloseVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellPrice2() / this.scale;
        }
        return 0.0f;
    }

    public String getSellAmount2Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getSellAmount2());
        return stringText;
    }

    public long getSellVolume2() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getCloseAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getAskVolume4() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellVolume2() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getAsks()[2].getQuantity())	/ this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getCloseAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellVolume2() / this.getUnitSize();
        }
        return 0;
    }

    public String getSellVolume2Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getSellVolume2();
    }

    public float getSellAmount3() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getHighVolume()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getBidVolume5() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellPrice3() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getAsks()[3].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getHighVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellPrice3() / this.scale;
        }
        return 0.0f;
    }

    public String getSellAmount3Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getSellAmount3());
        return stringText;
    }

    public long getSellVolume3() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getHighAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getAskVolume5() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellVolume3() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getAsks()[3].getQuantity())	/ this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getHighAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellVolume3() / this.getUnitSize();
        }
        return 0;
    }

    public String getSellVolume3Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getSellVolume3();
    }

    public float getSellAmount4() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getLowVolume()	/ this.scale;
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getTotalBidVolume() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellPrice4() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getAsks()[4].getPrice() / this.scale;
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getLowVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellPrice4() / this.scale;
        }
        return 0.0f;
    }

    public String getSellAmount4Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getSellAmount4());
        return stringText;
    }

    public long getSellVolume4() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof StockRealTimeData2) {
            return ((StockRealTimeData2) this.currentData).getLowAmount()	/ this.getUnitSize();
        } else if (this.currentData instanceof StockRealTimeData) {
            return ((StockRealTimeData) this.currentData).getTotalAskVolume() / this.getUnitSize();
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getSellVolume4() / this.getUnitSize();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) (((Level2Snapshot) this.currentData).getAsks()[4].getQuantity())	/ this.getUnitSize();
        } else if (this.currentData instanceof ExtendedSnapshot) {
            return ((ExtendedSnapshot) this.currentData).getHeader3().getLowAmount() / this.getUnitSize();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSellVolume4() / this.getUnitSize();
        }
        return 0;
    }

    public String getSellVolume4Text() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getSellVolume4();
    }

    /**
     * Only QhRealTimeData, ExtendedRealTimeData and Level2Snapshot give a value; the last two are
     * narrowed to int from their getTotalVolumeRaw and getPreClose fields. Any other class, and no
     * selection, gives 0.
     */
    public int getTradeNum() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof QhRealTimeData) {
            return ((QhRealTimeData) this.currentData).getTradeNum();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return (int) ((ExtendedRealTimeData) this.currentData).getTotalVolumeRaw();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) ((Level2Snapshot) this.currentData).getPreClose();
        } else {
            return 0;
        }
    }

    public String getTradeNumText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getTradeNum();
    }

    /**
     * Returned as a decimal string with no placeholder test, so it reads 0 rather than -- with no
     * selection. Example: a trade number of 50 and a buy order count of 20 give 30.
     */
    public String getTradeNumDiff() {
        return String.valueOf(this.getTradeNum() - this.getBuyOrderCount());
    }

    /**
     * A field chosen by base class, QhRealTimeData, OptionRealTimeData or Level2Snapshot, divided
     * by scale; any other class gives 0.
     */
    public float getWeightedBuyPrice() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof QhRealTimeData) {
            return ((QhRealTimeData) this.currentData).getWeightedBuyPrice() / this.scale;
        } else if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getOpenInterest() / this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getLow() / this.scale;
        }

        return 0.0f;
    }

    public String getWeightedBuyPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getWeightedBuyPrice());
        return stringText;
    }

    /**
     * A field chosen by base class, QhRealTimeData, Level2Snapshot or ExtendedRealTimeData,
     * divided by scale; any other class gives 0.
     */
    public float getWeightedSellPrice() {
        if (this.currentData == null) {
            return 0.0f;
        }
        if (this.currentData instanceof QhRealTimeData) {
            return ((QhRealTimeData) this.currentData).getWeightedSellPrice()	/ this.scale;
        } else if (this.currentData instanceof Level2Snapshot) {
            return ((Level2Snapshot) this.currentData).getTotalVolume() / this.scale;
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getSettlePrice() / this.scale;
        }
        return 0.0f;
    }

    public String getWeightedSellPriceText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getWeightedSellPrice());
        return stringText;
    }

    /**
     * getBuyQty1 through getBuyQty6 give a value only for a QhRealTimeData base, each divided by
     * scale, and 0 for every other base or no selection.
     */
    public float getBuyQty1() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty1()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty1Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty1());
        return stringText;
    }

    public float getBuyQty2() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty2()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty2Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty2());
        return stringText;
    }

    public float getBuyQty3() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty3()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty3Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty3());
        return stringText;
    }

    public float getBuyQty4() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty4()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty4Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty4());
        return stringText;
    }

    public float getBuyQty5() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty5()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty5Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty5());
        return stringText;
    }

    /**
     * A QhRealTimeData base gives its own count and a Level2Snapshot its open-interest field
     * narrowed to int. getTradeNumDiff subtracts this from getTradeNum.
     */
    public int getBuyOrderCount() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof QhRealTimeData) {
            return ((QhRealTimeData) this.currentData).getBuyOrderCount();
        } else if (this.currentData instanceof Level2Snapshot) {
            return (int) ((Level2Snapshot) this.currentData).getOpenInterest();
        }
        return 0;
    }

    public String getBuyOrderCountText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getBuyOrderCount();
    }

    /**
     * getBuyOrders1 through getBuyOrders4 are whole numbers from a QhRealTimeData base only and
     * are not divided by scale; their Text forms still go through decimalFormat, so the per-code
     * pattern decides how they look.
     */
    public int getBuyOrders1() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyOrders1();
        }
        return 0;
    }

    public String getBuyOrders1Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyOrders1());
        return stringText;
    }

    public int getBuyOrders2() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyOrders2();
        }
        return 0;
    }

    public String getBuyOrders2Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyOrders2());
        return stringText;
    }

    public int getBuyOrders3() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyOrders3();
        }
        return 0;
    }

    public String getBuyOrders3Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyOrders3());
        return stringText;
    }

    public int getBuyOrders4() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyOrders4();
        }
        return 0;
    }

    public String getBuyOrders4Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyOrders4());
        return stringText;
    }

    public float getBuyQty6() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((QhRealTimeData) this.currentData).getBuyQty6()	/ this.scale;
        }
        return 0.0f;
    }

    public String getBuyQty6Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getBuyQty6());
        return stringText;
    }

    /**
     * getStrength1 through getStrength4 give a value only for a StockRealTimeData base, subtypes
     * included, each field divided by scale.
     */
    public float getStrength1() {
        if ((this.currentData != null) && (this.currentData instanceof StockRealTimeData)) {
            return ((StockRealTimeData) this.currentData).getTurnover() / this.scale;
        }
        return 0.0f;
    }

    public String getStrength1Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getStrength1());
        return stringText;
    }

    public float getStrength2() {
        if ((this.currentData != null) && (this.currentData instanceof StockRealTimeData)) {
            return ((StockRealTimeData) this.currentData).getVolume() / this.scale;
        }
        return 0.0f;
    }

    public String getStrength2Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getStrength2());
        return stringText;
    }

    public float getStrength3() {
        if ((this.currentData != null) && (this.currentData instanceof StockRealTimeData)) {
            return ((StockRealTimeData) this.currentData).getOpenInterest() / this.scale;
        }
        return 0.0f;
    }

    public String getStrength3Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getStrength3());
        return stringText;
    }

    public float getStrength4() {
        if ((this.currentData != null) && (this.currentData instanceof StockRealTimeData)) {
            return ((StockRealTimeData) this.currentData).getPreOpenInterest() / this.scale;
        }
        return 0.0f;
    }

    public String getStrength4Text() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getStrength4());
        return stringText;
    }

    /**
     * 根据时间分段获取时间值
     */
    public String getTimeText() {
        // Without detail data the text is 00:00, matching the 0 that getTimeMinutes reports in
        // that case.
        if (this.timeData == null) {
            return "00:00";
        }
        StringBuffer buf = new StringBuffer();
        int minutes = this.timeData.getMarketType();
        int hour = 0, minute = 0;
        // The elapsed trading minutes are mapped onto a clock time. A value up to the length of
        // the first session counts from its open. Anything later skips the break and counts from
        // the second open. With the default sessions, 30 gives 570+30=600, shown as 10:00. 120
        // gives 690, shown as 11:30. 150 gives 150+780-120=810, shown as 13:30. Only the first
        // three entries of sessionMinutes are read. With fewer than three, every value counts
        // from the first open. Values past the second close are not capped: 300 gives 960, shown
        // as 16:00.
        if ((this.sessionMinutes.length < 3) || (minutes <= (this.sessionMinutes[1] - this.sessionMinutes[0]))) {
            hour = (minutes + this.sessionMinutes[0]) / 60;
            minute = (minutes + this.sessionMinutes[0]) % 60;
        } else {
            hour = (minutes + this.sessionMinutes[2] - (this.sessionMinutes[1] - this.sessionMinutes[0])) / 60;
            minute = (minutes + this.sessionMinutes[2] - (this.sessionMinutes[1] - this.sessionMinutes[0])) % 60;
        }
        // Both parts are padded to two digits, so 9 hours and 5 minutes give 09:05. Hours are not
        // wrapped at 24.
        if (hour < 10) {
            buf.append("0");
        }
        buf.append(hour + ":");
        if (minute < 10) {
            buf.append("0");
        }
        buf.append(minute);
        return buf.toString();
    }

    /**
     * Raw minute count behind getTimeText, taken from the detail's market-type field; 0 when there
     * is no detail.
     */
    public int getTimeMinutes() {
        return this.timeData == null ? 0 : this.timeData.getMarketType();
    }

    /**
     * The detail's category field narrowed to int, 0 without detail data.
     */
    public int getDayOffset() {
        return this.timeData == null ? 0 : (int) this.timeData.getCategory();
    }

    /**
     * Trade amount comes from the detail's open-interest field, and getOpenInterest below from its
     * total-turnover field; both are returned as sent and are 0 without detail data.
     */
    public long getTradeAmount() {
        return this.timeData == null ? 0 : this.timeData.getOpenInterest();
    }

    public String getTradeAmountText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getTradeAmount();
    }

    public long getOpenInterest() {
        return this.timeData == null ? 0 : this.timeData.getTotalTurnover();
    }

    public String getOpenInterestText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getOpenInterest();
    }

    /**
     * Total cost is the detail's total-volume field as sent.
     */
    public long getTotalCost() {
        return this.timeData == null ? 0 : this.timeData.getTotalVolume();
    }

    public String getTotalCostText() {
        return ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : "" + this.getTotalCost();
    }

    public byte getCodeLevel() {
        return this.timeData == null ? 0 : this.timeData.getFlag();
    }

    /**
     * Status code is the detail's trade count; its Text form formats the int through
     * decimalFormat.
     */
    public int getStatusCode() {
        return this.timeData == null ? 0 : this.timeData.getTradeCount();
    }

    public String getStatusCodeText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getStatusCode());
        return stringText;
    }

    /**
     * The detail's order count, 0 without detail data; its Text form also goes through
     * decimalFormat.
     */
    public int getTradeDayCount() {
        return this.timeData == null ? 0 : this.timeData.getOrderCount();
    }

    public String getTradeDayCountText() {
        String stringText = ValueUtil.allZero(this.getLastPrice(), getPreClosePrice(), getBidPrice(), getAskPrice()) ? "--" : this.decimalFormat
                .format(this.getTradeDayCount());
        return stringText;
    }

    /**
     * Returns getPreClosePrice minus the argument through the per-code format, or 0.00 when that
     * price is exactly 0. Example: 10.0 with an argument of 9.5 gives 0.5 before formatting.
     */
    public String formatChange(float price) {
        String diffStr = "0.00";
        if (this.getPreClosePrice() != 0) {
            diffStr = this.decimalFormat.format((this.getPreClosePrice() - price));
        }
        return diffStr;
    }

    /**
     * Computes (getPreClosePrice - preClose) * 100 / preClose and appends %. Example: 11.0 against
     * an argument of 10.0 gives 10, shown as 10%. It returns 0.00% when the argument is zero by
     * QuoteTools.isZero or when getPreClosePrice is exactly 0.
     */
    public String formatChangePercent(float preClose) {
        String result = "0.00%";
        if (QuoteTools.isZero(preClose)) {
            return result;
        }
        if (this.getPreClosePrice() != 0) {
            float data = (this.getPreClosePrice() - preClose) * 100 / preClose;
            result = BusiConfig.decimalFormat.format(data) + "%";
        }
        return result;
    }

    /**
     * Returns -- when the argument is exactly 0 or when the difference below is negative;
     * otherwise the percentage goes through the shared BusiConfig format.
     */
    public String getRatioText(float preClose) {
        String res = "--";
        if (preClose != 0) {
            // The price getters are named one field off: getOpenPrice is the high and
            // getHighPrice the low. Example: high 10.2, low 10.0 and argument 10 give
            // 0.2*100/10 = 2; a negative difference leaves the result as --.
            float diff = this.getOpenPrice() - this.getHighPrice();
            if (diff >= 0) {
                res = BusiConfig.decimalFormat.format((diff * 100 / preClose));
            }
        }

        return res;
    }

    /**
     * Covers five levels on each side, with getBidVolume and getAskVolume as the first. Example: a
     * buy total of 300 and a sell total of 100 give (300 - 100) / 400 * 100 = 50, shown as 50%. A
     * zero sum gives --.
     */
    public String getNetFlowRatioText() {
        //净流比=（买入总量-卖出总量）/（买入总量+卖出总量）* 100%
        long buyTotal = getBuyTotal();
        long sellTotal = getSellTotal();
        long total = buyTotal + sellTotal;

        String netFlowRatio = "";
        if (total != 0) {
            // The cast to float comes before the division, so 200 / 400 gives 0.5 rather than 0.
            netFlowRatio = BusiConfig.decimalFormat.format((float) (buyTotal - sellTotal) / total * 100.0F) + "%";
        } else {
            netFlowRatio = "--";
        }

        return netFlowRatio;
    }

    /**
     * Each term is already divided by getUnitSize; with no selection every term, and so the total,
     * is 0.
     */
    public long getBuyTotal() {
        //买入总量
        return getBidVolume() + getBuyVolume1() + getBuyVolume2() + getBuyVolume3() + getBuyVolume4();
    }

    public long getSellTotal() {
        //卖出总量
        return getAskVolume() + getSellVolume1() + getSellVolume2() + getSellVolume3() + getSellVolume4();
    }

    /**
     * Equals getBuyTotal minus getSellTotal, computed term by term, with each volume getter
     * working out getUnitSize again.
     */
    public long getNetTotal() {
        //净流量
        long netTotal = getBidVolume() + getBuyVolume1() + getBuyVolume2() + getBuyVolume3() + getBuyVolume4()
                - (getAskVolume() + getSellVolume1() + getSellVolume2() + getSellVolume3() + getSellVolume4());
        return netTotal;
    }

    /**
     * Average per divisor over the whole trading day. It needs currentData, timeData, codeInfo and
     * a BusiConfig instance, else it returns --. The total position is scaled and divided by the
     * unit size, then multiplied by the configured total trading minutes and divided by the
     * elapsed minutes from the detail's market-type field; with 0 elapsed minutes that division is
     * left out. A zero amount or a zero divisor also gives --.
     */
    public String getAvgAmountText(long divisor) {
        String result = "--";
        if ((this.currentData != null) && (this.timeData != null) && (this.codeInfo != null) && (BusiConfig.getInstance() != null)) {
            long volume = this.currentData.getTotalPosition();
            // For kind 0 outside market 8192 the volume is multiplied by 100 here and the unit by
            // 100 below, so the two cancel. Example: position 12345 and unit size 100 give 1234500
            // / 10000 = 123, the remainder dropped by integer division before the value becomes a
            // float.
            if ((this.codeInfo.getKind() == 0) && (this.codeInfo.getMarket() != 8192)) {
                volume *= 100;
            }
            int totalMinutes = QuoteTools.getTotalTradeMinutes(BusiConfig.getInstance().getSecuTypeTimes(this.codeInfo
                    .getCodeType()));
            int minutes = this.timeData.getMarketType();
            int unit = this.getUnitSize();
            if (this.codeInfo.getMarket() != 8192) {
                // A unit of 0 or less is raised to 1 for markets other than 8192; market 8192
                // keeps getUnitSize as it is.
                if (unit <= 0) {
                    unit = 1;
                }

                if (this.codeInfo.getKind() == 0) {
                    unit *= 100;
                }
            }

            float amount = volume / unit;

            // Example: amount 123, 240 total minutes, 60 elapsed minutes and divisor 1 give 123 *
            // 240 / 60 = 492. The zero-minute branch computes in float and only then widens to
            // double.
            if ((amount != 0) && (divisor != 0)) {
                double avg = minutes == 0 ? (double) (amount * totalMinutes / divisor)
                        : amount * totalMinutes / minutes / divisor;

                result = BusiConfig.decimalFormat.format(avg);
            }
        }

        return result;
    }

    /**
     * Total volume as a percentage of the argument, through the shared format. Example: 5000 over
     * 100000 gives 5, shown as 5%. An argument of exactly 0 gives --.
     */
    public String getTurnoverRateText(float shares) {
        String result = "--";
        if (shares != 0) {
            result = BusiConfig.decimalFormat.format(this.getTotalVolume() / shares * 100.0F) + "%";
        }

        return result;
    }

    /**
     * 获取换手率
     */
    public float getTurnoverRate() {
        // Zero when total volume is 0 or less. A QhRealTimeData, ExtendedRealTimeData or
        // Level2Snapshot base supplies a field divided by scale; any other base falls through to
        // getChangeRatioPercent divided by the total volume.
        if (this.getTotalVolume() <= 0) {
            return 0f;
        }
        if (this.currentData != null) {
            if (this.currentData instanceof QhRealTimeData) {
                return ((QhRealTimeData) this.currentData).getBuyOrders4() / scale;
            } else if (this.currentData instanceof ExtendedRealTimeData) {
                return ((ExtendedRealTimeData) this.currentData).getTurnover() / scale;
            } else if (this.currentData instanceof Level2Snapshot) {
                return ((Level2Snapshot) this.currentData).getTotalVolume() / scale;
            }
        }
        return this.getChangeRatioPercent() / this.getTotalVolume();
    }

    /**
     * Formats getTurnoverRate with the per-code format and has no -- placeholder, unlike the other
     * Text getters.
     */
    public String getTurnoverRateValueText() {
        return this.decimalFormat.format(this.getTurnoverRate());
    }

    public int getLevelCount2() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((OptionRealTimeData) this.currentData).getTradeNum();
        }
        return 0;
    }

    /**
     * For an ExtendedRealTimeData base this returns that record's open interest as sent; no
     * selection or another base type gives 0.
     */
    public int getLevelCount3() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof QhRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getOpenInterest();
        } else if (this.currentData instanceof ExtendedRealTimeData) {
            return ((ExtendedRealTimeData) this.currentData).getOpenInterest();
        }

        return 0;
    }

    public float getLevelPrice1() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((OptionRealTimeData) this.currentData).getAveragePrice();
        }
        return 0.0f;
    }

    public float getLevelPrice2() {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((OptionRealTimeData) this.currentData).getSettlementPrice();
        }
        return 0.0f;
    }

    public float initRequest(int level) {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return (((OptionRealTimeData) this.currentData).getBuyLevels()[level]).getPrice();
        }
        return 0.0f;
    }

    public float getLevelVolumeAt(int level) {
        if ((this.currentData != null) && (this.currentData instanceof QhRealTimeData)) {
            return ((OptionRealTimeData) this.currentData).getSellLevels()[level].getPrice();
        }
        return 0.0f;
    }

    /**
     * An OptionRealTimeData base supplies its status; any other base gives 1 and no selection
     * gives 0.
     */
    public int getPriceScale() {
        if (this.currentData == null) {
            return 0;
        }
        if (this.currentData instanceof OptionRealTimeData) {
            return ((OptionRealTimeData) this.currentData).getStatus();
        }
        return 1;
    }

    /**
     * Stores the given array itself, not a copy, so later writes by the caller change getTimeText.
     * The next refresh or loadCode may replace it through updateSessionTimes. A null array makes
     * getTimeText throw once detail data is present.
     */
    public void setSessionMinutes(short[] minutes) {
        this.sessionMinutes = minutes;
    }

    /**
     * 按证券类型的交易时间更新时间分段
     */
    protected void updateSessionTimes(int codeType) {
        // No configuration instance, a code type of 0 or an empty time list leaves sessionMinutes
        // as it was, possibly set for an earlier record or by setSessionMinutes.
        if ((BusiConfig.getInstance() == null) || (codeType == 0)) {
            return;
        }
        List<SecuTypeTime> timeList = BusiConfig.getInstance().getSecuTypeTimes(codeType);
        if (timeList.size() > 0) {
            // The new array has two slots per configured session. The loop stops at the first
            // entry whose open time is -1, so the slots after it stay 0. A single configured
            // session gives a two-slot array.
            this.sessionMinutes = new short[timeList.size() * 2];
            for (int i = 0; (i < timeList.size()) && (timeList.get(i).getOpenTime() != -1); ++i) {
                this.sessionMinutes[2 * i] = timeList.get(i).getOpenTime();
                this.sessionMinutes[2 * i + 1] = timeList.get(i).getCloseTime();
            }
        }
    }
}
