/*
 * Holds one security's quote snapshot, keyed by a CodeInfo: its name, previous close, latest
 * price, total capitalization, a cached change-percentage string and a word of special bit flags.
 * Price strings come from BusiConfig.getFormat(mCodeInfo). Most derived getters return "--", "" or
 * -1 when no CodeInfo is set. Equality and hashing rest only on the CodeInfo and the exact class.
 * getWinnerCodeInfo copies the code, name, local code type and flags into a WinnerCodeInfo. Call
 * order matters: setCapitalizationTotal reads the prices already set, and getAnyPersent keeps its
 * first computed result.
 */
package com.wellebex.winner.model;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.io.Serializable;

/**
 * 股票信息
 */
public class Stock implements Serializable {

    private static final long serialVersionUID = 8126192730607746853L;
    
    private String tdcCodeType = null;

    /**
     * 特殊标记
     */
    private long special;

    private CodeInfo mCodeInfo;

    private String mStockName;

    /**
     * 昨日收盘价
     */
    private float m_fPrevPrice;

    /**
     * 最新价
     */
    private float m_fNewPirce;
    /*
     * 证券市值
     */
    private float capitalizationTotal;
    /*
     * 实际市值
     */
    private float shizhi;

    /**
     * 涨幅幅度
     */
    private String m_sAnyPersent;
    
    /**
     * 在自选股显示列表中的序号
     */
    private int seq = 0;
    
    public Stock() {
        super();
    }

    /**
     * 构造方法
     * @param codeInfo codeInfo
     */
    public Stock(CodeInfo codeInfo) {
        super();
        mCodeInfo = codeInfo;
    }

    /**
     * @param codeInfo codeInfo
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        mCodeInfo = codeInfo;
    }
    
    /**
     * @return mCodeInfo
     */
    public CodeInfo getCodeInfo() {
        return mCodeInfo;
    }

    /**
     * 设置名称， 自动做全角转半角
     * @param sStockName sStockName
     */
    public void setStockName(String sStockName) {
        // trim is applied to whatever WinnerUtils.toHalfWidth returns, so that result must not be
        // null for the name to be stored.
        mStockName = WinnerUtils.toHalfWidth(sStockName).trim();
    }

    /**
     * getStockName
     * @return
     */
    public String getStockName() {
        return mStockName;
    }

    /**
     * getCode
     * @return
     */
    public String getCode() {
        return mCodeInfo == null ? "" : mCodeInfo.getCode();
    }

    /**
     * getCodeType
     * @return
     */
    public int getCodeType() {
        return mCodeInfo == null ? -1 : mCodeInfo.getCodeType();
    }

    /**
     * @param fPrice fPrice
     */
    public void setPrevClosePrice(float fPrice) {
        m_fPrevPrice = fPrice;
    }

    /**
     * getPrevClosePrice
     * @return
     */
    public float getPrevClosePrice() {
        return m_fPrevPrice;
    }

    /**
     * getPrevPriceStr
     * @return
     */
    public String getPrevPriceStr() {
        return mCodeInfo == null ? "" : BusiConfig.getFormat(mCodeInfo).format(m_fPrevPrice);
    }

    /**
     * @param fPrice fPrice
     */
    public void setNewPrice(float fPrice) {
        m_fNewPirce = fPrice;
    }

    /**
     * getNewPrice
     * @return
     */
    public float getNewPrice() {
        return m_fNewPirce;
    }

    /**
     * getNewPriceStr
     * @return
     */
    public String getNewPriceStr() {
        // A latest price of exactly 0.0f counts as no quote and shows "--", even when a CodeInfo
        // is set.
        return (mCodeInfo != null && m_fNewPirce != 0.0f) ? BusiConfig.getFormat(mCodeInfo).format(m_fNewPirce) : "--";
    }

    /**
     * getUpDownNum
     * @return
     */
    public String getUpDownNum() {
        // Unlike getNewPriceStr, there is no zero check here. With previous close 10.5 and no
        // latest price (0), this formats -10.5.
        return mCodeInfo != null
                ? BusiConfig.getFormat(mCodeInfo).format(m_fNewPirce - m_fPrevPrice)
                : "--";
    }

    /**
     * getUpDownFloatNum
     * @return
     */
    public float getUpDownFloatNum() {
        return mCodeInfo != null ? m_fNewPirce - m_fPrevPrice : 0;
    }

    /**
     * @param sAnyPersent sAnyPersent
     */
    public void setAnyPersent(String sAnyPersent) {
        m_sAnyPersent = sAnyPersent;
    }
    public float getCapitalizationTotal() {	 
		return capitalizationTotal;
	}
    /**
     * @param capitalizationTotal captotal
     */
	public void setCapitalizationTotal(float capitalizationTotal) {
		this.capitalizationTotal = capitalizationTotal;
		// The market value is fixed at call time from whichever price is present. With previous
		// close 10, latest 0 and capitalization 1000, shizhi is 10 * 1000 = 10000. A later
		// setNewPrice does not recompute it, so set the prices before calling this.
		if (m_fNewPirce == 0)
		{
			shizhi = m_fPrevPrice * capitalizationTotal;
		} 
		else
			shizhi = m_fNewPirce * capitalizationTotal;
	}
	/**
	 * @param shizhi 实际市值
	 */
	public void setShizhi(float shizhi) {
		this.shizhi = shizhi;
	}
	/**
	 * @return shizhi 实际市值
	 */
	public String getShizhiStr(){
		// A zero market value, for example when capitalization was never set, shows "--" instead
		// of a formatted zero.
		return shizhi == 0 ? "--": NumberFormatter.formatAmountOrDash(shizhi);
	}
	public float getShizhi() {
		return shizhi;
	}
    /**
     * getAnyPersent
     * @return
     */
    public String getAnyPersent() {
        // The percentage is computed only when no string is stored, and the result is then cached
        // in m_sAnyPersent. Later price changes have no effect until setAnyPersent stores null or
        // "". With previous close 10 and latest 10.5, (0.5 * 100 / 10) gives 5, rendered by the
        // two-decimal format plus "%".
        if (this.m_sAnyPersent == null || this.m_sAnyPersent.length() == 0) {
            // A previous close near zero returns "0.00%" without caching it, and this avoids
            // dividing by that value.
            if (WinnerUtils.isNearZero(m_fPrevPrice)) {
                return "0.00%";
            }
            m_sAnyPersent = WinnerUtils.getTwoDecimalFormat().format(
                    (m_fNewPirce - m_fPrevPrice) * 100f / m_fPrevPrice)
                    + "%";
        }
        return m_sAnyPersent;
    }

    /**
     * @return 显示列表中的序号
     */
    public int getSeq() {
        return seq;
    }
    
    /**
     * 设置在显示列表中的序号
     * @param seq
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * equals
     * @param another
     * @return
     */
    @Override
    public boolean equals(Object another) {
        if (another == null) {
            return false;
        }
         if (this == another) {
             return true;
         }
         // The exact class is compared, so an instance of a subclass never equals a plain Stock.
         if (getClass() != another.getClass()) {
             return false;
         }
         Stock anotherStock = Stock.class.cast(another);
         // Two stocks without a CodeInfo are equal. hashCode returns 0 for both of them, which
         // keeps it consistent with equals.
         if (mCodeInfo == null) {
             if (anotherStock.getCodeInfo() != null) {
                 return false;
             }
         } else if (!mCodeInfo.equals(anotherStock.getCodeInfo())) {
             return false;
         }
         return true;
     }

    /**
     * hashCode
     * @return
     */
    @Override
    public int hashCode() {
        return mCodeInfo == null ? 0 : mCodeInfo.hashCode();
    }
    
    /**
     * 返回是否是A2H股
     * @return
     */
    public boolean isA2HK(){
        // special is a bit set, and each is-method tests one bit: 0x01 exit, 0x02 risk, 0x04
        // margin money, 0x08 margin stock, 0x10 A2HK, 0x20 HK2A. For example, special 0x18 makes
        // both isA2HK and isMarginStock true.
        return (this.special & 0X10L) > 0;
    }
    
    /**
     * 返回股票是否已退市
     * @return
     */
    public boolean isExit() {
        return (this.special & 0X01) > 0;
    }
    
    /**
     * 返回是否是H2A股
     * @return
     */
    public boolean isHK2A(){
        return (this.special & 0X20L) > 0;
    }
    public boolean isMarginMoney(){
    	return (this.special&0x04) > 0;
    }
    /**
     * 返回股票是否是融资融券标的股票
     * @return
     */
    public boolean isMarginStock() {
        return (this.special & 0X08) > 0;
    }
    
    /**
     * 返回股票是否有风险
     * @return
     */
    public boolean isRisk(){
        return (this.special & 0X02) > 0;
    }
    
    /**
     * 设置股票信息中的特殊标记
     * @param marker
     */
    public void setSpecialMarker(long marker){
        this.special = marker;
    }
    
    /**
     * 设置股票在本地数据中的代码类型
     * @param codeType
     */
    public void setTDCCodeType(String codeType){
        this.tdcCodeType = codeType;
    }
    
    /**
     * 返回股票在本地数据中的代码类型
     * @return
     */
    public String getTDCCodeType(){
        return this.tdcCodeType;
    }
    
    /**
     * 返回Winner框架使用的WinnerCodeInfo对象
     * @return
     */
    public WinnerCodeInfo getWinnerCodeInfo(){
        // mCodeInfo is dereferenced, so it must be set first. The numeric code type becomes the
        // market type, then setCodeType fills the string code type from tdcCodeType, so both of
        // equals' matching paths can apply.
        WinnerCodeInfo info = new WinnerCodeInfo(mCodeInfo.getCode(), mCodeInfo.getCodeType());
        info.setCodeType(tdcCodeType);
        info.setName(mStockName);
        info.setSpecial(special);
        
        return info;
    }
}
