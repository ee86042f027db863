/*
 * Decodes one quote record from a byte buffer. The record starts with an eight-byte code header
 * read by CodeInfo. After it come the values for the tags in flags, packed back to back in the
 * same order, with no tag bytes between them. The constructor passes each tag and the running
 * offset to parseField and advances by the width it returns, so one wrong width shifts every later
 * value. Widths are fixed per tag except for length-prefixed strings, the tag 117 sub record, and
 * the volume and amount tags that grow from four to eight bytes in the market mode chosen in the
 * constructor.
 */
package com.wellebex.armo.sdk.common.busi.codequery;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockDetailInfo;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.io.UnsupportedEncodingException;

/*
 * A record built from tagged fields. Each field is named after the tag that
 * fills it; tags above 127 arrive as negative bytes (tag 255 is -1, 234 is -22).
 * Getters are named for what StockQuote reads from them. Tags known from the list views: 1 name,
 * 2 previous close, 8/12/14 total, second-class and circulating shares, 40 earnings and 41 net
 * assets per share, 47 change, 48 change rate, 49 last price, 50 volume, 51 amount, 53..71 odd
 * the five buy and five sell volumes, 72 lot size, 77 average price, 78 weighted price, 93 the
 * special mark, 98 current volume, 106 rise speed, 117 the detail sub record.
 */
public class FieldRecord {

	/**
	 * Decoded from the eight bytes at pos. If the CodeInfo constructor throws, the stack trace is
	 * printed and this stays null.
	 */
	private CodeInfo codeInfo;

	/**
	 * Every value field keeps its Java default (0 or null) unless its tag appears in flags, so a
	 * zero can mean either "sent as zero" or "not sent".
	 */
	private float field5;
	private int field89;
	private float field42;
	private float field44;
	private float field24;
	private float field19;
	private float field18;
	private float field22;
	private float field34;
	private float field21;
	private float field23;
	private float field27;
	private float field28;
	private float field33;
	private float field29;
	private float field26;
	private float field43;
	private float field41;
	private float field40;
	private float field25;
	private float field39;
	private float field37;
	private float field36;
	private float field30;
	private float field17;
	private float field35;
	private float field20;
	private float field38;
	private float field31;
	private int field90;
	private float field73;
	/**
	 * Tag 3 is read through LittleEndian.readUnsignedInt into this long, with the default
	 * four-byte width.
	 */
	private long field3;
	private int field72;
	private int field82;
	private int field80;
	private int field81;
	private int field83;
	private int field47;
	private int field48;
	private float field51;
	/**
	 * Bytes consumed from pos: 8 for the header plus each tag's width. For example, flags {1, 49}
	 * with a 4-byte name gives 8 + 5 + 4 = 17.
	 */
	private int parsedLength;
	private int field49;
	private int field88;
	private int field87;
	private int field46;
	private int field86;
	private int field85;
	private int field84;
	private int field2;
	private int field77;
	private float field6;
	private long field63;
	private long field65;
	private long field67;
	private long field69;
	private long field71;
	private int field62;
	private int field64;
	private int field66;
	private int field68;
	private int field70;
	private int field92;
	private float field78;
	private String field1;
	private float field4;
	private long field50;
	private String field120;
	private String field121;
	private long field53;
	private long field55;
	private long field57;
	private long field59;
	private long field61;
	private int field52;
	private int field54;
	private int field56;
	private int field58;
	private int field60;
	private int field91;
	private float field12;
	private float field11;
	private float field15;
	private float field13;
	private float field10;
	private float field9;
	private float field14;
	private float field8;
	private int field79;
	private float field7;
	private int field118;
	private int field98;
	private short field93;
	private float field106;
	private long field255;
	private long field254;
	private int field253;
	private int field252;
	private int field251;
	private long field250;
	private long field249;
	private long field248;
	private long field247;
	private String field239;
	private long field245;
	private long field244;
	private long field243;
	private long field242;
	/*
	 * Filled by tag 240 (one byte) or tag 241 (four bytes).
	 */
	private int field240;
	/*
	 * Not filled by any tag.
	 */
	private byte reservedByte;
	private String field238;
	private float field236;
	private float field235;
	private float field234;
	/**
	 * Set only by tag 117; null when that tag is absent.
	 */
	private StockDetailInfo subRecord;

	/**
	 * Expects flags to list tags in exactly the order their values sit in buf after the header. No
	 * length checks are done here, so buf must hold every value.
	 */
	public FieldRecord(byte[] flags, byte[] buf, int pos) {
		parsedLength = 0;
		try {
			codeInfo = new CodeInfo(buf, pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is counted as 8 bytes whatever CodeInfo itself read, so the first value is
		// taken from pos + 8.
		int length = 8;
		int offset = pos + length;
		// Wide mode needs both the global market type 0x40 from AppContext and a code type whose
		// high byte is 0x11, 0x12 or 0x13. It is fixed once for the whole record before any tag is
		// read.
		boolean isUnsignedInt = (AppContext.getInstance().getMarketType() == (0x40));

		if (isUnsignedInt) {
			// Masking keeps the high byte only. A code type of 0x1203 gives 0x1200 and turns wide
			// mode on; 0x1403 gives 0x1400 and turns it off.
			int usmarket = (codeInfo.getCodeType() & 0xff00);
			if (usmarket == 0x1100 || usmarket == 0x1200 || usmarket == 0x1300)
				isUnsignedInt = true;
			else
				isUnsignedInt = false;
		} else {
			isUnsignedInt = false;
		}
		// Tags must be handled in flag order because each value's offset is the sum of the widths
		// before it. An unknown tag adds 0, so the next tag is read from the same offset.
		for (int i = 0; i < flags.length; i++) {
			int fieldLength = parseField(flags[i], buf, offset, isUnsignedInt);
			length += fieldLength;
			offset += fieldLength;
		}
		// Stored for getParsedLength, so the caller can find where this record's bytes end.
		this.parsedLength = length;

	}

	public int getLimitUp() {
		return field89;
	}

	public int getLimitDown() {
		return field90;
	}

	public long getBuyVolume() {
		return field53;
	}

	public long getBuyOrderCount() {
		return field55;
	}

	public long getBuyAmount() {
		return field57;
	}

	public long getBigBuyVolume() {
		return field59;
	}

	public long getMidBuyVolume() {
		return field61;
	}

	public int getNetValue() {
		return field52;
	}

	public int getPrevIopv() {
		return field54;
	}

	public int getSellLevelCount() {
		return field56;
	}

	public int getBuyLevelCount() {
		return field58;
	}

	public int getTradeCount() {
		return field60;
	}

	public int getRiseLimitCount() {
		return field91;
	}

	public float getIssuedShares() {
		return field12;
	}

	public float getPbRatio() {
		return field11;
	}

	public float getTotalMarketValue() {
		return field15;
	}

	public float getCirculatingMarketValue() {
		return field13;
	}

	public float getAmplitude() {
		return field10;
	}

	public float getCommissionRatio() {
		return field9;
	}

	public float getCirculatingShares() {
		return field14;
	}

	public float getTotalShares() {
		return field8;
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public int getTradeStatus() {
		return field79;
	}

	public float getFairPrice() {
		return field7;
	}

	public float getDynamicPeRatio() {
		return field5;
	}

	public float getStaticPeRatio() {
		return field42;
	}

	public float getReturnOnEquity() {
		return field44;
	}

	public float getDividendYield() {
		return field24;
	}

	public float getGrossMargin() {
		return field19;
	}

	public float getNetMargin() {
		return field18;
	}

	public float getDebtRatio() {
		return field22;
	}

	public float getCurrentRatio() {
		return field34;
	}

	public float getQuickRatio() {
		return field21;
	}

	public float getRevenueGrowth() {
		return field23;
	}

	public float getOperatingRevenue() {
		return field27;
	}

	public float getProfitGrowth() {
		return field28;
	}

	public float getCashFlowPerShare() {
		return field33;
	}

	public float getFiveMinuteChange() {
		return field29;
	}

	public float getNetAssets() {
		return field26;
	}

	public float getSixtyDayChange() {
		return field43;
	}

	public float getNetAssetsPerShare() {
		return field41;
	}

	public float getEarningsPerShare() {
		return field40;
	}

	public float getCapitalReservePerShare() {
		return field25;
	}

	public float getUndistributedProfitPerShare() {
		return field39;
	}

	public float getNetProfit() {
		return field37;
	}

	public float getYearToDateChange() {
		return field36;
	}

	public float getTwentyDayChange() {
		return field30;
	}

	public float getTotalAssets() {
		return field17;
	}

	public float getTenDayChange() {
		return field35;
	}

	public float getRatio() {
		return field20;
	}

	public float getThreeDayChange() {
		return field38;
	}

	public float getTurnoverRate() {
		return field31;
	}

	public long getVolumeRate() {
		return field3;
	}

	public int getHandUnit() {
		return field72;
	}

	public int getFlatCount() {
		return field82;
	}

	public int getRiseCount() {
		return field80;
	}

	public int getFallCount() {
		return field81;
	}

	/**
	 * pos plus this value is the first byte after the record, e.g. the start of the next record if
	 * records are laid end to end.
	 */
	public int getParsedLength() {
		return parsedLength;
	}

	public int getTotalCount() {
		return field83;
	}

	public int getChange() {
		return field47;
	}

	public int getChangeRatio() {
		return field48;
	}

	/**
	 * Holds a four-byte float normally. In wide mode it holds an eight-byte long converted to
	 * float, which keeps only about seven significant digits.
	 */
	public float getTotalAmount() {
		return field51;
	}

	public float getIopv() {
		return field73;
	}

	public int getLastPrice() {
		return field49;
	}

	public int getOpenInterest() {
		return field88;
	}

	public int getPrevSettle() {
		return field87;
	}

	public int getSettle() {
		return field46;
	}

	public int getHighestPrice() {
		return field86;
	}

	public int getLowestPrice() {
		return field85;
	}

	public int getStartPrice() {
		return field84;
	}

	public int getReferencePrice() {
		return field2;
	}

	public int getAvgPrice() {
		return field77;
	}

	public float getPeRatio() {
		return field6;
	}

	public long getSellVolume() {
		return field63;
	}

	public long getSellOrderCount() {
		return field65;
	}

	public long getSellAmount() {
		return field67;
	}

	public long getBigSellVolume() {
		return field69;
	}

	public long getMidSellVolume() {
		return field71;
	}

	public int getCommissionDiff() {
		return field62;
	}

	public int getField64() {
		return field64;
	}

	public int getField66() {
		return field66;
	}

	public int getField68() {
		return field68;
	}

	public int getField70() {
		return field70;
	}

	public int getFallLimitCount() {
		return field92;
	}

	public float getWeightedPrice() {
		return field78;
	}

	/**
	 * Null unless tag 1 was present; the same holds for the other String getters and their tags.
	 */
	public String getStockName() {
		return field1;
	}

	public float getIssuePrice() {
		return field4;
	}

	/**
	 * Eight bytes in wide mode; otherwise four bytes read by LittleEndian.readUnsignedInt into
	 * this long.
	 */
	public long getTotalVolume() {
		return field50;
	}

	public String getField120() {
		return field120;
	}

	public String getField121() {
		return field121;
	}

	public int getCurrentVolume() {
		return field98;
	}

	public StockDetailInfo getStockInfo() {
		return subRecord;
	}

	public int getPriceDigits() {
		return field118;
	}

	public short getSpecialMark() {
		return field93;
	}

	public float getRiseSpeed() {
		return field106;
	}

	public long getIssueVolume() {
		return field255;
	}

	public long getListingDate() {
		return field254;
	}

	public int getBuyQueueCount() {
		return field253;
	}

	public int getSellQueueCount() {
		return field252;
	}

	public int getTradingDay() {
		return field251;
	}

	public long getTotalBuyVolume() {
		return field250;
	}

	public long getTotalSellVolume() {
		return field249;
	}

	public long getTotalBuyAmount() {
		return field248;
	}

	public long getTotalSellAmount() {
		return field247;
	}

	public String getStatusText() {
		return field239;
	}

	public long getAuctionPrice() {
		return field245;
	}

	public long getAuctionVolume() {
		return field244;
	}

	public long getBuyAuctionVolume() {
		return field243;
	}

	public long getSellAuctionVolume() {
		return field242;
	}

	/**
	 * Tag 240 stores its one byte sign-extended, so a byte 0xFF comes back as -1, while tag 241
	 * yields a full four-byte int.
	 */
	public int getAuctionDirection() {
		return field240;
	}

	public byte getTradeFlag() {
		return reservedByte;
	}

	public String getSubTypeName() {
		return field238;
	}

	/**
	 * Tags 234, 235 and 236 are read as eight-byte longs and stored in float fields, so this and
	 * the next two getters return those longs rounded to float precision.
	 */
	public float getBuyRatio() {
		return field236;
	}

	public float getSellRatio() {
		return this.field235;
	}
	
	public float getPremiumRate() {
		return this.field234;
	}


	/*
	 * Reads one field and returns the number of bytes it took; unknown tags take none.
	 */
	private int parseField(final byte fieldID, final byte[] buf, final int pos,
			final boolean isUnsignedInt) {
		// Most tags are four bytes wide, so only cases with another width overwrite this default.
		int fieldLength = 4;
		// Used only by tag 117, to mark where its sub record begins.
		int subRecordPos = 0;
		switch (fieldID) {
		case 89:
			field89 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 90:
			field90 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 53:
			// In wide mode, tags 53, 55, 57, 59, 61, 63, 65, 67, 69 and 71 take eight bytes via
			// LittleEndian.readLong. Otherwise they take four bytes read as an int and widened to
			// long, so a negative int stays negative.
			if (isUnsignedInt) {
				field53 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field53 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 55:
			if (isUnsignedInt) {
				field55 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field55 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 57:
			if (isUnsignedInt) {
				field57 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field57 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 59:
			if (isUnsignedInt) {
				field59 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field59 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 61:
			if (isUnsignedInt) {
				field61 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field61 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 52:
			field52 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 54:
			field54 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 56:
			field56 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 58:
			field58 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 60:
			field60 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 91:
			field91 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		// Float tags in this block and below read four bytes with BigEndian.readFloat and keep the
		// default width.
		case 12:
			field12 = BigEndian.readFloat(buf, pos);
			break;
		case 11:
			field11 = BigEndian.readFloat(buf, pos);
			break;
		case 15:
			field15 = BigEndian.readFloat(buf, pos);
			break;
		case 13:
			field13 = BigEndian.readFloat(buf, pos);
			break;
		case 10:
			field10 = BigEndian.readFloat(buf, pos);
			break;
		case 9:
			field9 = BigEndian.readFloat(buf, pos);
			break;
		case 14:
			field14 = BigEndian.readFloat(buf, pos);
			break;
		case 8:
			field8 = BigEndian.readFloat(buf, pos);
			break;
		case 79:
			field79 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 7:
			field7 = BigEndian.readFloat(buf, pos);
			break;
		case 5:
			field5 = BigEndian.readFloat(buf, pos);
			break;
		case 42:
			field42 = BigEndian.readFloat(buf, pos);
			break;
		case 44:
			field44 = BigEndian.readFloat(buf, pos);
			break;
		case 24:
			field24 = BigEndian.readFloat(buf, pos);
			break;
		case 19:
			field19 = BigEndian.readFloat(buf, pos);
			break;
		case 18:
			field18 = BigEndian.readFloat(buf, pos);
			break;
		case 22:
			field22 = BigEndian.readFloat(buf, pos);
			break;
		case 34:
			field34 = BigEndian.readFloat(buf, pos);
			break;
		case 21:
			field21 = BigEndian.readFloat(buf, pos);
			break;
		case 23:
			field23 = BigEndian.readFloat(buf, pos);
			break;
		case 27:
			field27 = BigEndian.readFloat(buf, pos);
			break;
		case 28:
			field28 = BigEndian.readFloat(buf, pos);
			break;
		case 33:
			field33 = BigEndian.readFloat(buf, pos);
			break;
		case 29:
			field29 = BigEndian.readFloat(buf, pos);
			break;
		case 26:
			field26 = BigEndian.readFloat(buf, pos);
			break;
		case 43:
			field43 = BigEndian.readFloat(buf, pos);
			break;
		case 41:
			field41 = BigEndian.readFloat(buf, pos);
			break;
		case 40:
			field40 = BigEndian.readFloat(buf, pos);
			break;
		case 25:
			field25 = BigEndian.readFloat(buf, pos);
			break;
		case 39:
			field39 = BigEndian.readFloat(buf, pos);
			break;
		case 37:
			field37 = BigEndian.readFloat(buf, pos);
			break;
		case 36:
			field36 = BigEndian.readFloat(buf, pos);
			break;
		case 30:
			field30 = BigEndian.readFloat(buf, pos);
			break;
		case 17:
			field17 = BigEndian.readFloat(buf, pos);
			break;
		case 35:
			field35 = BigEndian.readFloat(buf, pos);
			break;
		case 20:
			field20 = BigEndian.readFloat(buf, pos);
			break;
		case 38:
			field38 = BigEndian.readFloat(buf, pos);
			break;
		case 31:
			field31 = BigEndian.readFloat(buf, pos);
			break;
		case 88:
			field88 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 87:
			field87 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 73:
			// Tag 73 is read as an int and converted to float, so the field holds a whole number,
			// not a reinterpreted bit pattern.
			field73 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 78:
			field78 = BigEndian.readFloat(buf, pos);
			break;
		case 4:
			field4 = BigEndian.readFloat(buf, pos);
			break;
		case 51:
			// In wide mode, tag 51 reads an eight-byte long and converts it to float; otherwise it
			// reads a four-byte float.
			if (isUnsignedInt) {
				field51 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field51 = BigEndian.readFloat(buf, pos);
			}
			break;
		case 50:
			if (isUnsignedInt) {
				field50 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				// Outside wide mode, tag 50 is four bytes stored in a long field.
				field50 = LittleEndian.readUnsignedInt(buf, pos);
			}
			break;
		case 3:
			field3 = LittleEndian.readUnsignedInt(buf, pos);
			break;
		case 72:
			field72 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 82:
			field82 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 6:
			// The int becomes a float through its decimal text with no scaling: 1520 gives 1520.0.
			field6 = Float
					.parseFloat("" + BigEndian.readIntLittleEndian(buf, pos));
			break;
		case 92:
			field92 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 80:
			field80 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 81:
			field81 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 70:
			field70 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 83:
			field83 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 47:
			field47 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 48:
			field48 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 49:
			field49 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 62:
			field62 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 63:
			if (isUnsignedInt) {
				field63 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field63 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 64:
			field64 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 65:
			if (isUnsignedInt) {
				field65 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field65 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 66:
			field66 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 67:
			if (isUnsignedInt) {
				field67 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field67 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 68:
			field68 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 69:
			if (isUnsignedInt) {
				field69 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field69 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		case 71:
			if (isUnsignedInt) {
				field71 = LittleEndian.readLong(buf, pos);
				fieldLength = 8;
			} else {
				field71 = BigEndian.readIntLittleEndian(buf, pos);
			}
			break;
		// Tags 74, 75 and 76 store nothing but still consume the default four bytes, so the
		// offsets of later values stay aligned.
		case 74:
		case 75:
		case 76:
			// skipped four-byte fields
			break;
		case 120:
			// String tags 1, 120, 121, 238 and 239 start with one length byte read unsigned
			// (0..255), followed by that many UTF-8 bytes. The width is the length plus one: a
			// length byte of 6 gives a 6-byte string and a width of 7.
			fieldLength = buf[pos] & (0xff);
			try {
				field120 = new String(buf, pos + 1, fieldLength, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			fieldLength++;
			break;
		case 118:
			field118 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 121:
			fieldLength = buf[pos] & (0xff);
			try {
				field121 = new String(buf, pos + 1, fieldLength, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			fieldLength++;
			break;
		case 1:
			fieldLength = buf[pos] & (0xff);
			try {
				field1 = new String(buf, pos + 1, fieldLength, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			fieldLength++;
			break;
		case 106:
			field106 = BigEndian.readFloat(buf, pos);
			break;
		case 98:
			field98 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 46:
			field46 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 86:
			field86 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 85:
			field85 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 84:
			field84 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 2:
			field2 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 77:
			field77 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case -5:
			field251 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		// Tags 255, 254, 250 to 247 and 245 to 242 are eight-byte longs in every market mode; wide
		// mode does not change them.
		case -1:
			this.field255 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -2:
			this.field254 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -3:
			this.field253 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case -4:
			this.field252 = BigEndian.readIntLittleEndian(buf, pos);
			break;
		case 93:

			// Tag 93 is the only two-byte field.
			this.field93 = BigEndian.readShortLittleEndian(buf, pos);
			fieldLength = 2;
			break;
			
		case 117:
            subRecordPos = pos;
            // StockDetailInfo is given the position of the length prefix itself, not the byte
            // after it.
            this.subRecord = new StockDetailInfo(buf, subRecordPos);
            //小端字节序
            fieldLength = BigEndian.readShortLittleEndian(buf, pos) + 2;
            break;
            
		case -7:

			this.field249 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -8:
			this.field248 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -9:

			this.field247 = LittleEndian.readLong(buf, pos);

			fieldLength = 8;
			break;
		case -6:
			this.field250 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;

		case -22:

			// Tags 234, 235 and 236 read eight-byte longs that are converted to float on
			// assignment.
			this.field234 = LittleEndian.readLong(buf, pos);

			fieldLength = 8;
			break;
		case -21:

			this.field235 = LittleEndian.readLong(buf, pos);

			fieldLength = 8;
			break;
		case -20:

			this.field236 = LittleEndian.readLong(buf, pos);

			fieldLength = 8;
			break;
		case -11:
			this.field245 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -17:

			fieldLength = buf[pos] & (0xff);
			try {
				field239 = new String(buf, pos + 1, fieldLength, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			fieldLength++;
			break;
		case -16:
			// A one-byte value, sign-extended into the int. Tag 241 below fills the same field
			// from four bytes, so whichever appears later in flags wins.
			this.field240 = buf[pos];
			fieldLength = 1;
			break;
		case -15:
			this.field240 = LittleEndian.readInt(buf, pos);

			break;
		case -12:
			this.field244 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -13:
			this.field243 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -14:
			this.field242 = LittleEndian.readLong(buf, pos);
			fieldLength = 8;
			break;
		case -18:
			fieldLength = buf[pos] & (0xff);
			try {
				field238 = new String(buf, pos + 1, fieldLength, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			fieldLength++;
			break;
		default:
			// An unlisted tag consumes no bytes, so the constructor reads the next tag's value
			// from this same offset.
			fieldLength = 0;
			break;
		}
		return fieldLength;
	}
}
