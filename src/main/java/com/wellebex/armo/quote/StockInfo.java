/*
 * Extends CodeInfo with a name, three pinyin strings, an id, a previous close and a five-day
 * volume. The byte constructors parse only the 8-byte code part, and toByteArray is inherited, so
 * these extra fields start at their defaults and never enter the wire form; they are filled
 * through the setters. The code and type accessors delegate to CodeInfo, so alias conversion still
 * applies.
 */
package com.wellebex.armo.quote;

public class StockInfo extends CodeInfo {

	private static final long serialVersionUID = 10000000000L;
	
	private String stockName;
	private String stockPinyin1;
	private String stockPinyin2;
	private String stockPinyin3;
	private int stockId;
	
	private float prevClose;
	private int fivDayVol;
	

	public StockInfo() {
		super();
	}

	/**
	 * The short type widens to int, so a negative short stays negative, unlike a type parsed from
	 * bytes.
	 */
	public StockInfo(String code, short codeType){
		super(code,codeType);
	}
	public StockInfo(byte[] buf) throws Exception {
		this(buf, 0);
	}

	public StockInfo(byte[] buf, int offset) throws Exception {
		super(buf, offset);
	}



	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public String getStockCode(){
		return this.getCode();
	}

	public void setStockCode(String stockCode) {
		super.setCode(stockCode);
	}

	public String getStockPinyin1() {
		return stockPinyin1;
	}

	public void setStockPinyin1(String stockPinyin1) {
		this.stockPinyin1 = stockPinyin1;
	}

	public String getStockPinyin2() {
		return stockPinyin2;
	}

	public void setStockPinyin2(String stockPinyin2) {
		this.stockPinyin2 = stockPinyin2;
	}

	public String getStockPinyin3() {
		return stockPinyin3;
	}

	public void setStockPinyin3(String stockPinyin3) {
		this.stockPinyin3 = stockPinyin3;
	}
	
	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}
	
	public int getStockType() {
		return super.getCodeType();
	}

	public void setStockType(short stockType) {
		super.setCodeType(stockType);
	}
	
	/**
	 * Returns getMarket(), the code type masked with 0xf000.
	 */
	public int getMarketType(short c){
		return this.getMarket();
	}

	public int getFivDayVol() {
		return fivDayVol;
	}

	public void setFivDayVol(int fivDayVol) {
		this.fivDayVol = fivDayVol;
	}

	public int getStockId() {
		return stockId;
	}

	public void setStockId(int stockId) {
		this.stockId = stockId;
	}
}
