/*
 * Describes one security offline: a code plus a numeric market type and/or a string code type, a
 * name, a held flag and a word of special bit flags. Two objects are equal when code and market
 * type match, or, failing that, when code and both non-null code types match. hashCode uses only
 * the code, so both matching paths stay consistent with it. The flag methods read the same bit
 * layout that Stock uses.
 */
package com.wellebex.winner.model;

import java.io.Serializable;

/**
 * 证券产品离线并集对象
 */
public class WinnerCodeInfo implements Serializable {

    /**
     * 证券代码
     */
    private String code;
    
    /**
     * 市场类型
     */
    private int marketType;
    
    /**
     * 代码类型（股票，基金，债券。。。）
     */
    private String codeType;
    
    /**
     * 证券名称
     */
    private String name;
    
    /*
     * 是否持有此股
     */
    private int hold;
    
    /**
     * 是否有特殊情况（退市，ST股。。。）
     */
    private long special;
    
    /**
     * 构造方法
     * @param code
     * @param marketType
     */
    public WinnerCodeInfo(String code, int marketType){
        // codeType stays null here, so an object built this way can match another only on code and
        // market type.
        this.code = code;
        this.marketType = marketType;
    }
    
    /**
     * 以代码类型构造
     * @param code
     * @param codeType
     */
    public WinnerCodeInfo(String code, String codeType){
        // marketType stays 0 here, so matching relies on the code-type path unless setMarketType
        // is called.
        this.code = code;
        this.codeType = codeType;
    }
    
    /**
     * 设置代码类型
     * @param codeType
     */
    public void setCodeType(String codeType){
        this.codeType = codeType;
    }
    
    /**
     * 设置特殊标记
     * @param special
     */
    public void setSpecial(long special){
        this.special = special;
    }
    
    /**
     * 获取code
     * 
     * @return String
     */
    public String getCode() {
        return this.code;
    }
    
    /**
     * 获取marketType
     * 
     * @return int
     */
    public int getMarketType(){
        return this.marketType;
    }
    
    /**
     * 设置marketType
     * 
     * @param marketType
     */
    public void setMarketType(int marketType){
        this.marketType = marketType;
    }
    
    /**
     * 获取codeType
     * 
     * @return String
     */
    public String getCodeType(){
        return this.codeType;
    }
    
    /*
     * 返回此股是否被持有，hold=1为持有
     * @return boolean
     */
    public boolean isHold() {
        // Only exactly 1 counts as held; 0, 2 or any other value reads as not held.
        return hold == 1;
    }

    /**
     * 取特殊信息
     * @return
     */
    public long getSpecial() {
        return special;
    }

    
    /**
     * set name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get name
     * @return String
     */
    public String getName() {
        // Never returns null. A missing name comes back as "".
        return this.name == null ? "" : this.name;
    }
    
    public int getHold(){
    	return hold;
    }
    
    public void setHold(int hold){
    	this.hold = hold;
    }
    /**
     * 返回是否是A2H股
     * @return
     */
    public boolean isA2HK(){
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
    
    /**
     * 返回股票是否是融资融券标的
     * @return
     */
    public boolean isMarginMoney(){
    	// Tests bit 0x04, separate from the 0x08 bit that isMarginStock reads.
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
     * 重写equals方法
     * 
     * @return boolean
     */
    @Override
    public boolean equals(Object another) {
        boolean flag = false;
        if (another instanceof WinnerCodeInfo) {
            WinnerCodeInfo anotherWinnerCodeInfo = (WinnerCodeInfo) another;
            // The other object's code must be non-null. For example, ("600000", market 1, type
            // "A") and ("600000", market 2, type "A") fail this first test, but the fallback below
            // makes them equal.
            flag = anotherWinnerCodeInfo.getCode().equals(code)
            && anotherWinnerCodeInfo.getMarketType() == marketType;
            // 代码和市场类型不匹配时，再通过code和codeType比较
            if (!flag && anotherWinnerCodeInfo.getCodeType() != null && codeType != null){

                flag = anotherWinnerCodeInfo.getCode().equals(code)
                && anotherWinnerCodeInfo.getCodeType().equals(codeType);
            }
        }
        return (flag);
    }

    /**
     * 重写hashCode方法，与equals保持一致（仅依据code）
     * 
     * @return int
     */
    @Override
    public int hashCode() {
        // Both equality paths require equal codes, so hashing the code alone gives equal objects
        // equal hashes.
        return code == null ? 0 : code.hashCode();
    }

   
}
