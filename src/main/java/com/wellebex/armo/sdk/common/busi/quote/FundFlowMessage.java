/*
 * Wraps a fund-flow reply packet. The constructor parses the bytes into a SnapshotList and keeps
 * its item list. A caller then picks one item with select, setIndex or refresh, and for the
 * section getters also picks one of its five indicator blocks with selectSection. Every getter
 * reads from the current item or block. Because both start as null, calling a getter before any
 * selection throws a NullPointerException. Choosing an item also replaces the DecimalFormat used
 * by the Text getters with the one BusiConfig returns for that item's code.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot2.IndicatorBlock;
import com.wellebex.armo.quote.snapshot2.SnapshotItem;
import com.wellebex.armo.quote.snapshot2.SnapshotList;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金流向应答报文
 */
public class FundFlowMessage extends QuoteMessage {
    /**
     * Passed to setFunctionId by the constructor to tag this message type.
     */
    public static final int TYPE_ID = 105;
    /**
     * Section ids 1 to 5 map to getIndicator1 to getIndicator5 in selectSection.
     */
    public static final int SECTION_1 = 0x01;
    public static final int SECTION_2 = 0x02;
    public static final int SECTION_3 = 0x03;
    public static final int SECTION_4 = 0x04;
    public static final int SECTION_5 = 0x05;

    protected CodeInfo codeInfo;
    private List<SnapshotItem> items;
    private SnapshotItem currentItem;
    private IndicatorBlock currentSection;
    /**
     * Starts as the shared default and is replaced with a per-code format whenever an item is
     * chosen.
     */
    private DecimalFormat format = BusiConfig.decimalFormat;

    /**
     * 根据应答报文创建实例
     */
    public FundFlowMessage(byte[] serialBytes) {
        super(serialBytes);
        setFunctionId(TYPE_ID);
        // Runs after super, so a parse failure does not throw from the constructor; it only
        // records an error message.
        parse(serialBytes);
    }

    /**
     * 解析生成一个资金流数据
     *
     * @param buffer 解析数据的
     * @return boolean
     */
    @Override
    public boolean parse(byte[] buffer) {
        boolean success;
        try {
            // Stored in the inherited packet field, while the item list is cached separately for
            // selection by code or by position.
            packet = new SnapshotList(buffer);
            items = ((SnapshotList) packet).getItems();
            refreshScale();
            success = true;
        } catch (Exception e) {
            setErrorInfo("资金流数据解析失败！");
            success = false;
        }
        return success;
    }

    /**
     * 选中指定品种的资金流向数据,未找到时返回false
     *
     * @return boolean
     */
    public boolean select(CodeInfo code) {
        // A null code returns false and changes no state.
        if (code != null) {
            codeInfo = code;
            for (SnapshotItem item : items) {
                // The first item whose code is equal wins. When none matches, codeInfo has already
                // been replaced, but currentItem and format keep their earlier values.
                if(item.getCodeInfo().equals(codeInfo)){
                    currentItem = item;
                    format = BusiConfig.getFormat(codeInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按当前索引更新当前品种数据
     *
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteMessage#refresh()
     */
    @Override
    public void refresh() {
        // Uses the inherited index. Only the upper bound is checked, and an index at or past the
        // size leaves the current selection unchanged.
        if (items != null && index < items.size()) {
            currentItem = items.get(index);
            codeInfo = currentItem.getCodeInfo();
            format = BusiConfig.getFormat(codeInfo);
        }
    }

    /**
     * 将当前品种数据切换为指定位置的记录
     *
     * @see com.wellebex.armo.sdk.common.busi.quote.QuoteMessage#setIndex(int)
     */
    @Override
    public void setIndex(int i) {
        // Does not store i in the inherited index, so a later refresh() goes back to the item at
        // that index.
        if (items != null && i < items.size()) {
            currentItem = items.get(i);
            codeInfo = currentItem.getCodeInfo();
            format = BusiConfig.getFormat(codeInfo);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getPacket() {
        // Returns the item list rather than the SnapshotList held in packet.
        return items;
    }

    /**
     * Needs an item chosen first. An id outside 1 to 5 keeps the previously chosen block.
     */
    public void selectSection(int sectionId) {
        switch (sectionId) {
            case SECTION_1:
                currentSection = currentItem.getIndicator1();
                break;
            case SECTION_2:
                currentSection = currentItem.getIndicator2();
                break;
            case SECTION_3:
                currentSection = currentItem.getIndicator3();
                break;
            case SECTION_4:
                currentSection = currentItem.getIndicator4();
                break;
            case SECTION_5:
                currentSection = currentItem.getIndicator5();
                break;
        }
    }

    /**
     * Snapshot price fields are reused for fund-flow totals: total in comes from previous close,
     * total out from open, net in from high and large in from low.
     */
    public long getTotalIn() {
        return currentItem.getPrevClose();
    }

    public long getTotalOut() {
        return currentItem.getOpen();
    }

    public long getNetIn() {
        return currentItem.getHigh();
    }

    public long getLargeIn() {
        return currentItem.getLow();
    }

    public char getTradeFlag() {
        return currentItem.getStatus();
    }

    public float getRatio() {
        return currentItem.getRatio();
    }

    /**
     * Formatted with the selected item's format, or with BusiConfig.decimalFormat if no item has
     * been chosen yet.
     */
    public String getRatioText() {
        return format.format(getRatio());
    }

    /**
     * Turnover is read from the volume field, while getVolume below reads the amount field.
     */
    public long getTurnover() {
        return currentItem.getVolume();
    }

    public long getVolume() {
        return currentItem.getAmount();
    }

    /**
     * Float slots 1 to 8 of the current block are exposed as A to H, each with a Text form that
     * uses the item's format. selectSection must be called before these.
     */
    public float getSectionA() {
        return currentSection.getFloatValue1();
    }

    public String getSectionAText() {
        return format.format(getSectionA());
    }

    public float getSectionB() {
        return currentSection.getFloatValue2();
    }

    public String getSectionBText() {
        return format.format(getSectionB());
    }

    public float getSectionC() {
        return currentSection.getFloatValue3();
    }

    public String getSectionCText() {
        return format.format(getSectionC());
    }

    public float getSectionD() {
        return currentSection.getFloatValue4();
    }

    public String getSectionDText() {
        return format.format(getSectionD());
    }

    public float getSectionE() {
        return currentSection.getFloatValue5();
    }

    public String getSectionEText() {
        return format.format(getSectionE());
    }

    public float getSectionF() {
        return currentSection.getFloatValue6();
    }

    public String getSectionFText() {
        return format.format(getSectionF());
    }

    public float getSectionG() {
        return currentSection.getFloatValue7();
    }

    public String getSectionGText() {
        return format.format(getSectionG());
    }

    public float getSectionH() {
        return currentSection.getFloatValue8();
    }

    public String getSectionHText() {
        return format.format(getSectionH());
    }

    public long getSectionI() {
        return currentSection.getIntValue1();
    }

    public long getSectionJ() {
        return currentSection.getIntValue2();
    }

    public long getSectionK() {
        return currentSection.getIntValue3();
    }

    public long getSectionL() {
        return currentSection.getIntValue4();
    }

    public long getSectionM() {
        return currentSection.getIntValue5();
    }

    public long getSectionN() {
        return currentSection.getIntValue6();
    }

    public long getSectionO() {
        return currentSection.getIntValue7();
    }

    public long getSectionP() {
        return currentSection.getIntValue8();
    }

}
