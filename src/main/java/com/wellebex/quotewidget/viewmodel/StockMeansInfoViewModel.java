/*
 * Turns a parsed StockMeansInfoData into display strings for a company profile. setMeansData must
 * be called first. Until then every getter returns its fallback: "" for text fields, "--" for
 * share figures, null for the holder list. Each getter also falls back when its field is empty.
 * Percentage strings have any "%" suffix stripped, are reparsed as floats and are reformatted to
 * two decimals through parserFloatData.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockMeansInfoViewModel {

    private StockMeansInfoData meansData;
    /**
     * One two-decimal pattern shared by all instances, used only by parserFloatData; for example
     * 12.5 formats as "12.50".
     */
    private static DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Placeholder for numeric fields, while EMPTY_TXT is the fallback for text fields.
     */
    private static final String EMPTY = "--";
    private static final String EMPTY_TXT = "";

    ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists;
    public StockMeansInfoData getMeansData() {
        return meansData;
    }

    /**
     * @param meansData parsing data
     */
    public void setMeansData(StockMeansInfoData meansData) {
        this.meansData = meansData;
    }

    /**
     * get company name
     * @return string
     */
    public String getCompanyName() {
        if (meansData == null) {
            return EMPTY_TXT;
        }
        String companyName =  meansData.getChi_name();

        if (TextUtils.isEmpty(companyName)) {
            return EMPTY_TXT;
        }
        return companyName;
    }

    /**
     * get company industry
     * @return string
     */
    public String getCompanyIndustry() {
        if (meansData == null) {
            return EMPTY_TXT;
        }
        String industry = meansData.getIndurstry();
        if (TextUtils.isEmpty(industry)) {
            return EMPTY_TXT;
        }
        return industry;
    }

    /**
     * get company registration addr
     * @return string
     */
    public String getCompanyWorkAddress() {
        if (meansData == null) {
            return EMPTY_TXT;
        }
        String address = meansData.getReg_addr();
        if (TextUtils.isEmpty(address)) {
            return EMPTY_TXT;
        }
        return address;
    }

    /**
     * get company intruduce string for company info
     * @return string
     */
    public String getCompanyIntruduce() {
        if (meansData == null) {
            return EMPTY_TXT;
        }
        String intruduce = meansData.getBrief_intro();
        if (TextUtils.isEmpty(intruduce)) {
            return EMPTY_TXT;
        }
        return intruduce;
    }

    /**
     * get company stocks
     * @return string
     */
    public String getCapitalStockTotal() {
        if (meansData == null) {
            return EMPTY;
        }
        String capitalStockTotal = meansData.getCapitalStockTotal();
        if (TextUtils.isEmpty(capitalStockTotal)) {
            return EMPTY;
        }
        // The raw total is passed with argument 2 to QWFormatUtils.numberToStringWithUnit2, and
        // the share suffix 股 is appended to whatever that returns.
        return QWFormatUtils.numberToStringWithUnit2(capitalStockTotal, 2) + "股";
    }

    /**
     * companyStocksA
     * @return string
     */
    public String getCapitalStockCirculateA() {
        if (meansData == null) {
            return EMPTY;
        }
        String capitalStockCirculateA = meansData.getCapitalStockCirculateA();
        if (TextUtils.isEmpty(capitalStockCirculateA)) {
            return EMPTY;
        }
        return QWFormatUtils.numberToStringWithUnit2(capitalStockCirculateA, 2) + "股";
    }

    /**
     * companyStockRadio
     * @return string
     */
    public String getCapitalStockCirculateARadio() {
        if (meansData == null) {
            return EMPTY;
        }
        String capitalStockCirculateARadio = meansData.getCapitalStockCirculateARadio();
        // Everything from the first "%" onward is dropped, so "45.678%" becomes "45.678". A value
        // that is only "%" becomes empty and falls to "--" below.
        if (!TextUtils.isEmpty(capitalStockCirculateARadio) && capitalStockCirculateARadio.contains("%")) {
            capitalStockCirculateARadio = capitalStockCirculateARadio.substring(0, capitalStockCirculateARadio.indexOf("%"));
        }
        if (TextUtils.isEmpty(capitalStockCirculateARadio)) {
            return EMPTY;
        }
        // Worked example: "45.678" parses to 45.678f and formats as "45.68", giving "45.68%".
        return parserFloatData(capitalStockCirculateARadio) + "%";
    }

    /**
     * companyStockHolder
     * @return list
     */
    public ArrayList<StockFinalInfoTenShareHolder> getTenShareHolderLists(boolean needPersent) {

        // Returns null rather than an empty list when no data has been set, so callers must check
        // for null.
        if (meansData == null) {
            return null;
        }

        ArrayList<StockFinalInfoTenShareHolder> holder = meansData.getTenShareHolderLists();

        // Without needPersent the list is returned as stored, and a null list passes through
        // unchanged.
        if (!needPersent || holder == null) {
            return holder;
        }
        // Each holder's percentage is rewritten in place on the objects held by meansData, so
        // later callers see the formatted value. Reformatting "12.35%" again yields "12.35%".
        for (int i = 0, holderSize = holder.size(); i < holderSize; i++) {
            StockFinalInfoTenShareHolder tmpHolder = holder.get(i);
            String pct = tmpHolder.getPctOfTotalShares();
            if (!TextUtils.isEmpty(pct) && pct.contains("%")) {
                pct = pct.substring(0, pct.indexOf("%"));
            }
            tmpHolder.setPctOfTotalShares(parserFloatData(pct) + "%");
        }

        return holder;
    }

    /**
     * Empty input returns "". Unparsable text is logged and formats as zero, so "abc" yields
     * "0.00".
     */
    private String parserFloatData(String data) {
        if (TextUtils.isEmpty(data)) {
            return EMPTY_TXT;
        }
        float percent = 0;
        try {
            percent = Float.parseFloat(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return df.format(percent);
    }
}
