/*
 * Decodes a fixed 132-byte little-endian option quote record into the QuoteData fields it inherits
 * plus its own, and can encode them back with toByteArray. The constructor reads scalar fields,
 * then five bid and five offer OrderUnit levels of 8 bytes each, then four trading-phase bytes and
 * a final int, all from one running offset. intFivePrice then copies the depth levels into the
 * flat per-level fields, so after construction those fields hold the same values as the arrays.
 * getDataLength and toByteArray use the same 132-byte layout as the constructor.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.order.OrderUnit;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class HSOPTRealTimeData extends QuoteData{

	/**
	 * getDataLength returns the literal 132, so that value must change together with this constant.
	 */
	public static final int LENGTH = 132;
	
	/** 档位深度 */
	private static final int OPT_BS_NR = 5 ;
	
	private int autionPrice; /*! 今新；开盘集合竞价有效；开盘价 */
	private int preJieSuanPrice; /*! 昨结 */
	private float autionQty ; /*! 今新；交易所给出的匹配量；点价为没有匹配量时，没有NewPrice */
	private float totalLongPosition; /*! 昨空 持仓量 */
	private OrderUnit[] bid = new OrderUnit[OPT_BS_NR];
	private OrderUnit[] offer  = new OrderUnit [OPT_BS_NR];
	private char[] tradingPhase = new char[4];/*! 交易状态:第0个字节:O – 启动；S – 开始交易；C – 收盘；第1个字节：p－ 集合竞价序列；c－ 集合竞价撮合；T－ 连续交易；B－ 休市开始；E－ 休市结束；第2个字节：Y－ 可恢复交易的熔断时段；N－ 不可恢复交易的停牌时段；第3个字节：0－ 未处于临时停牌段；1－ 临时停牌时段*/							
	private int hand; /*! 今新 */

	/*! 5档价格 扩展使用*/
	private int buyPrice2;
	private int buyCount2;
	private int buyPrice3;
	private int buyCount3;
	private int buyPrice4;
	private int buyCount4;
	private int buyPrice5;
	private int buyCount5;
	private int sellPrice2;
	private int sellCount2;
	private int sellPrice3;
	private int sellCount3;
	private int sellPrice4;
	private int sellCount4;
	private int sellPrice5;
	private int sellCount5;

	private int jieSuanPrice; /*! 今日结算价；录入日同当日昨结，交易日同当日新结算 */

	/**
	 * @param buffer
	 * @throws Exception
	 */
	public HSOPTRealTimeData(byte[] buffer) throws Exception{
		this(buffer , 0);
	}
	/**
	 * @param buffer
	 * @param start
	 * @throws Exception
	 */
	public HSOPTRealTimeData(byte[] buffer , int start) throws Exception{
		// The check covers the whole record measured from start, e.g. a start of 10 needs a buffer
		// of at least 142 bytes.
		if(buffer.length < start + LENGTH)
		{
			throw new Exception("Can't Constructs HSOPTRealTimeData Object");
		}

		// Eleven 4-byte scalars fill offsets 0 to 43, bids take 44 to 83, offers 84 to 123, phase
		// bytes 124 to 127 and hand 128 to 131, which adds up to LENGTH.
		preClosePrice = LittleEndian.readInt(buffer , start);start += 4;
		openPrice = LittleEndian.readInt(buffer , start);start += 4;
		highPrice = LittleEndian.readInt(buffer , start);start += 4;
		lowPrice = LittleEndian.readInt(buffer , start);start += 4;
		jieSuanPrice = LittleEndian.readInt(buffer , start);start += 4;
		autionPrice = LittleEndian.readInt(buffer , start);start += 4;
		// The float is narrowed to long, dropping any fraction, e.g. 1234.7 becomes 1234;
		// toByteArray writes the value back as a float.
		totalPosition = (long) LittleEndian.readFloat(buffer , start);start += 4;
		ratio = LittleEndian.readFloat(buffer , start);start += 4;
		preJieSuanPrice = LittleEndian.readInt(buffer , start);start += 4;
		autionQty = LittleEndian.readFloat(buffer , start);start += 4;
		totalLongPosition = LittleEndian.readFloat(buffer , start);start += 4;

		for(int i = 0 ; i < OPT_BS_NR ; ++i)
		{
			// The offset steps by 8 per level, matching the 4-byte volume and 4-byte price that
			// toByteArray writes for each unit.
			bid[i] = new OrderUnit(buffer, start) ; start += 8;
		}
		for(int i = 0 ; i < OPT_BS_NR ; ++i)
		{
			this.offer[i] = new OrderUnit(buffer , start) ; start += 8;
		}
		for(int i=0; i < 4; i++)
		{
			this.tradingPhase[i] = (char)buffer[ start ++];
		}
		hand = LittleEndian.readInt(buffer , start);start += 4;

		// Must run after both arrays are filled, because it reads all five levels on each side and
		// would hit null entries otherwise.
		intFivePrice();
	}
	/**
	 * Each level's int volume goes into the price-named field and its float price, truncated
	 * toward zero (12.9 gives 12), into the count-named field; bid level 0 fills lastPrice and
	 * totalVolume, and offer level 0 fills tradeCount and totalAmount.
	 */
	private void intFivePrice()
	{
		lastPrice = this.bid[0].getVolume();
		totalVolume = (int)this.bid[0].getPrice();
		buyPrice2 = this.bid[1].getVolume();
		buyCount2 = (int)this.bid[1].getPrice();
		buyPrice3 = this.bid[2].getVolume();
		buyCount3 = (int)this.bid[2].getPrice();
		buyPrice4 = this.bid[3].getVolume();
		buyCount4 = (int)this.bid[3].getPrice();
		buyPrice5 = this.bid[4].getVolume();
		buyCount5 = (int)this.bid[4].getPrice();

		tradeCount = this.offer[0].getVolume();
		totalAmount = (int)this.offer[0].getPrice();
		sellPrice2 = this.offer[1].getVolume();
		sellCount2 = (int)this.offer[1].getPrice();
		sellPrice3 = this.offer[2].getVolume();
		sellCount3 = (int)this.offer[2].getPrice();
		sellPrice4 = this.offer[3].getVolume();
		sellCount4 = (int)this.offer[3].getPrice();
		sellPrice5 = this.offer[4].getVolume();
		sellCount5 = (int)this.offer[4].getPrice();
	}

	public int getAutionPrice(){
		return autionPrice;
	}

	public int getPreJieSuanPrice(){
		return preJieSuanPrice;
	}

	public float getAutionQty(){
		return autionQty;
	}

	public float getPrePosition(){
		return totalLongPosition;
	}

	/**
	 * Returns the internal array, so changes to its elements show up in this object and in
	 * toByteArray, but not in the flat fields that intFivePrice copied.
	 */
	public OrderUnit[] getBid(){
		return this.bid;
	}

	public OrderUnit[] getOffer(){
		return this.offer;
	}

	public char[] getTradingPhase(){
		return this.tradingPhase;
	}

	/**
	 * Status is taken from hand, the last int of the record.
	 */
	@Override
	public int getStatus(){
		return hand;
	}

	public int getBuyPrice2() {
		return buyPrice2;
	}
	public int getBuyCount2() {
		return buyCount2;
	}
	public int getBuyPrice3() {
		return buyPrice3;
	}
	public int getBuyCount3() {
		return buyCount3;
	}
	public int getBuyPrice4() {
		return buyPrice4;
	}
	public int getBuyCount4() {
		return buyCount4;
	}
	public int getBuyPrice5() {
		return buyPrice5;
	}
	public int getBuyCount5() {
		return buyCount5;
	}
	public int getSellPrice2() {
		return sellPrice2;
	}
	public int getSellCount2() {
		return sellCount2;
	}
	public int getSellPrice3() {
		return sellPrice3;
	}
	public int getSellCount3() {
		return sellCount3;
	}
	public int getSellPrice4() {
		return sellPrice4;
	}
	public int getSellCount4() {
		return sellCount4;
	}
	public int getSellPrice5() {
		return sellPrice5;
	}
	public int getSellCount5() {
		return sellCount5;
	}
	/**
	 * Writes the fields in the constructor's order and at the same offsets; the flat per-level
	 * fields are not written, so only the bid and offer arrays decide the depth bytes.
	 */
	public byte[]  toByteArray(){
		int index = 0;
		// The fields below take 132 bytes, as many as the constructor reads.
		byte[] buffer = new byte[132];
		byte[] val = null;

		val = BigEndian.intToBytesLittleEndian(this.preClosePrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.openPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.highPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.lowPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.jieSuanPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.autionPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		// totalPosition is sent back out as a float, so a long beyond float precision, e.g.
		// 16777217, is written as 16777216.
		val = BigEndian.floatToBytes((float) this.totalPosition);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.floatToBytes(this.ratio);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.intToBytesLittleEndian(this.preJieSuanPrice);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.floatToBytes(this.autionQty);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;
		val = BigEndian.floatToBytes(this.totalLongPosition);
		System.arraycopy(val, 0, buffer, index, 4);index += 4;

		for(int i = 0 ; i < OPT_BS_NR ; ++i)
		{
			val = BigEndian.intToBytesLittleEndian(this.bid[i].getVolume());
			System.arraycopy(val, 0, buffer, index, 4);index += 4;
			val = BigEndian.floatToBytes(this.bid[i].getPrice());
			System.arraycopy(val, 0, buffer, index, 4);index += 4;
		}
		for(int i = 0 ; i < OPT_BS_NR ; ++i)
		{
			val = BigEndian.intToBytesLittleEndian(this.offer[i].getVolume());
			System.arraycopy(val, 0, buffer, index, 4);index += 4;
			val = BigEndian.floatToBytes(this.offer[i].getPrice());
			System.arraycopy(val, 0, buffer, index, 4);index += 4;
		}
		for(int i=0; i < 4; i++)
		{
			byte b = (byte)this.tradingPhase[i];
			buffer[index] = b;index += 1;
		}
		val = BigEndian.intToBytesLittleEndian(hand);
		// This last write fills bytes 128 to 131, which ends the buffer, so index is not advanced
		// again.
		System.arraycopy(val, 0, buffer, index, 4);

		return buffer;
	}
	@Override
	public int getDataLength(){
		return 132;
	}

}
