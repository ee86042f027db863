/*
 * Decodes a fixed 136-byte little-endian spot quote record into the inherited QuoteData fields,
 * five bid and five offer price levels, and several settlement values. The constructor reads every
 * field strictly in wire order while advancing a local offset, then calls initData. initData
 * copies the first bid and offer levels into four base-class fields, so those copies reflect the
 * arrays as they stood at construction and not any later setBid or setOffer call.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.packets.PriceLevel;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class SpotRealTime extends QuoteData {

	/**
	 * Total of the fields the constructor reads: seven 4-byte values (28), ten 8-byte price levels
	 * (80), six 4-byte values (24) and the trailing 4-byte status, 136 in all.
	 */
	public static final int LENGTH = 136;

	private final int SPOT_BS_NR = 5; //买一价, 买二价, 买三价, 买四价, 买五价

	private long position;  // 持仓量
	private PriceLevel[] bid = new PriceLevel[SPOT_BS_NR]; // 买盘
	private PriceLevel[] offer = new PriceLevel[SPOT_BS_NR]; // 卖盘
	private long avgPrice;// 均价
	private long preJieSuanPrice; // 昨结算价
	private long jieSuanPrice;// 结算价
	private long orderAmount;// 委托量
	private long prevPosition;// 昨持仓
	private long reserved;// 预留， 没用

	/**
	 * Any failure from LittleEndian or PriceLevel while reading propagates to the caller; the
	 * caller's own offset is unchanged because Java passes it by value.
	 */
	public SpotRealTime(byte[] array, int offset) throws Exception {
		super();
		preClosePrice = LittleEndian.readInt(array, offset); // 开盘价
		offset += 4;
		openPrice = LittleEndian.readInt(array, offset); // 最高价
		offset += 4;
		highPrice = LittleEndian.readInt(array, offset); // 最低价
		offset += 4;
		lowPrice = LittleEndian.readInt(array, offset); // 最新价
		offset += 4;
		totalPosition =LittleEndian.readUnsignedInt(array, offset); // 总量
		offset += 4;
		position =LittleEndian.readUnsignedInt(array, offset); // 持仓量,期货现货用
		offset += 4;
		ratio = LittleEndian.readFloat(array, offset); // 总金额
		offset += 4;

		// 买一价, 买二价, 买三价, 买四价, 买五价
		for (int nIndex = 0; nIndex < SPOT_BS_NR; nIndex++) {
			PriceLevel spotRealTime_OrderUnit = new PriceLevel(
					array, offset);
			bid[nIndex] = spotRealTime_OrderUnit;
			offset += 8;
		}
		// 卖一价, 卖二价, 卖三价, 卖四价, 卖五价
		for (int nIndex = 0; nIndex < SPOT_BS_NR; nIndex++) {
			PriceLevel spotRealTime_OrderUnit = new PriceLevel(
					array, offset);
			offer[nIndex] = spotRealTime_OrderUnit;
			offset += 8;
		}
		// The tail starts at offset 108 from the record start and runs through reserved at offset
		// 128.
		avgPrice = LittleEndian.readInt(array, offset); // 均价
		offset += 4;
		preJieSuanPrice = LittleEndian.readInt(array, offset); // 昨结算价
		offset += 4;
		jieSuanPrice = LittleEndian.readInt(array, offset); // 结算价
		offset += 4;
		orderAmount = LittleEndian.readUnsignedInt(array, offset); // 委托量
		offset += 4;
		prevPosition = LittleEndian.readUnsignedInt(array, offset); // 昨持仓
		offset += 4;
		reserved = LittleEndian.readInt(array, offset); // 预留 没用
		offset += 4;

		// Status takes offset 132 from the record start, the last 4 bytes of the 136.
		this.status =  LittleEndian.readInt(array, offset); // 每手
		offset += 4;
		// Must run after both loops, because it reads bid[0] and offer[0].
		initData();
	}

	/**
	 * Sets tradeCount and totalAmount from the first offer level, and lastPrice and totalVolume
	 * from the first bid level, casting each value to int.
	 */
	private void initData() {
		this.tradeCount=(int)this.offer[0].getPrice(); // 卖一价
		this.totalAmount=(int)this.offer[0].getQuantity(); // 卖一量
		this.lastPrice=(int)this.bid[0].getPrice(); // 买一价
		this.totalVolume=(int)this.bid[0].getQuantity(); // 买一量
		
	}

	@Override
	public int getDataLength() {
		return LENGTH;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public PriceLevel[] getBid() {
		return bid;
	}

	public void setBid(PriceLevel[] bid) {
		this.bid = bid;
	}

	public PriceLevel[] getOffer() {
		return offer;
	}

	public void setOffer(PriceLevel[] offer) {
		this.offer = offer;
	}

	public long getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(long avgPrice) {
		this.avgPrice = avgPrice;
	}

	public long getPreJieSuanPrice() {
		return preJieSuanPrice;
	}

	public void setPreJieSuanPrice(long preJieSuanPrice) {
		this.preJieSuanPrice = preJieSuanPrice;
	}

	public long getJieSuanPrice() {
		return jieSuanPrice;
	}

	public void setJieSuanPrice(long jieSuanPrice) {
		this.jieSuanPrice = jieSuanPrice;
	}

	public long getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(long orderAmount) {
		this.orderAmount = orderAmount;
	}

	public long getPrevPosition() {
		return prevPosition;
	}

	public void setPrevPosition(long prevPosition) {
		this.prevPosition = prevPosition;
	}

	public long getReserved() {
		return reserved;
	}

	public void setReserved(long reserved) {
		this.reserved = reserved;
	}
}
