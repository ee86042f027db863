/*
 * Turns quote records that arrive as FieldMessage objects, read by numeric tag, into the display
 * objects used by quote lists, and pulls sort rows out of pushed JSON. Each converter reads the
 * code type, gets a price unit for it from TradeTimeUtils and divides the raw integer prices by
 * that unit. It then formats prices through BankBusiness and rates as percentages, and picks a
 * colour by comparing the new price with a reference price. Every method is static and the class
 * keeps no state between calls.
 */
package com.wellebex.winner.tools;

import android.graphics.Color;

import com.wellebex.message.FieldMessage;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.business.quote.BankBusiness;
import com.wellebex.winner.quote.market.TradeTimeUtils;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.quote.tdc.data.QuoteHotBlockData;
import com.wellebex.winner.quote.tdc.data.QuoteMyStockData;
import com.wellebex.winner.quote.tdc.data.QuoteSingleHSortData;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情数据转换
 */
public class QuoteParser {

	public static final String PX_CHANGE_RATE = "px_change_rate";
	public static final String PROD_NAME = "prod_name";
	public static final String LAST_PX = "last_px";

	/***流通市值**/
	public static final String CIRCULATION_VALUE = "circulation_value";

	/***涨跌幅升序**/
	public static final String PX_CHANGE_RATE_ASC = "px_change_rate_asc";
	/***涨跌幅降序**/
	public static final String PX_CHANGE_RATE_DES = "px_change_rate_des";

	/***换手率**/
	public static final String TURNOVER_RATIO = "turnover_ratio";
	/***量比**/
	public static final String VOL_RATIO = "vol_ratio";
	/***总金额**/
	public static final String TOTAL_MONEY = "total_money";

	public static final String PX_CHANGE_RATE_AHK = "px_change_rate_ahk";
	public static final String PX_CHANGE_RATE_GHK = "px_change_rate_ghk";

	/***板块 涨跌幅升序**/
	public static final String BLOCK_PX_CHANGE_RATE_ASC = "block_px_change_rate_asc";

	/**
	 * 将FieldMessage转换为QuoteMyStockData
	 *
	 * @param msg
	 */
	public static QuoteMyStockData convertMyStock(FieldMessage msg) {
		QuoteMyStockData data = new QuoteMyStockData();
		String typeStr = msg.getStringField(167);
		// Raw prices are integers scaled by a unit that depends on the code type; e.g. with a unit
		// of 1000, a raw 12345 becomes 12.345.
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));
		data.setName(msg.getStringField(55));
		data.setCode(msg.getStringField(48));
		data.setCodeType(typeStr);
		double newPrice = msg.getLongField(31) / priceUnit;
		data.setPrevClosePrice(msg.getLongField(140) / priceUnit);
		data.setMarketValue(msg.getLongField(91));
		// A zero price is shown as "--" rather than as a formatted 0.
		if (0d == newPrice) {
			data.setNewPrice("--");
		} else {
			data.setNewPrice(BankBusiness.formatPrice(typeStr, newPrice));
		}
		data.setSpecialMarker(msg.getLongField(20100));
		return data;
	}

	/**
	 * 将FieldMessage转换为QuoteStockData
	 *
	 * @param msg
	 */
	public static QuoteStockData convertStock(FieldMessage msg) {
		QuoteStockData data = new QuoteStockData();
		String stockType = msg.getStringField(167);
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));
		data.setName(msg.getStringField(55));
		data.setCode(msg.getStringField(48));
		data.setCodeType(stockType);
		double newPrice = msg.getLongField(31) / priceUnit;
		double preClosePrice = msg.getLongField(140) / priceUnit;
		data.setPrevClosePrice(preClosePrice);

		if (0d == newPrice) {
			data.setNewPrice("--");
			data.setValue1("--");
			data.setValue2("--");
		} else {
			data.setNewPrice(BankBusiness.formatPrice(stockType, newPrice));
			//涨跌额
			int upDownPrice = msg.getIntField(20037);
			// The change amount is scaled by the same price unit as the price.
			data.setValue1(BankBusiness.formatPrice(stockType, upDownPrice / priceUnit));
			//涨跌幅，符号取自涨跌额
			int upDownPercent = msg.getIntField(20038);
			// The rate field is in ten-thousandths, so a raw 235 becomes 0.0235 before
			// formatPercent.
			String value2 = WinnerUtils.formatPercent(upDownPercent / 10000.0f);
			data.setValue2(upDownPrice < 0 ? value2 : "+" + value2);
		}
		// The colour is computed even when the price is shown as "--".
		data.setColor(QuoteColors.getDoubleChangeColor(newPrice, preClosePrice));
		data.setSpecialMarker(msg.getLongField(20100));
		return data;
	}

	/**
	 * 将FieldMessage转换为QuoteSingleHSortData，useOpenPrice为true时以字段28的价格代替昨收价作为比较基准
	 * @param msg
	 */
	public static QuoteSingleHSortData convertSingleHSort(FieldMessage msg, List<Integer> typeList,
			boolean useOpenPrice) {
		QuoteSingleHSortData data = new QuoteSingleHSortData();

		data.setCode(msg.getStringField(48));

		String stockType = msg.getStringField(167);
		data.setTdcCodeType(stockType);
		int totalVol = msg.getIntField(72);
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));

		double preClosePrice = msg.getLongField(140) / priceUnit;
		// The replaced reference also drives every colour comparison below and the value shown for
		// tags 28 and 140.
		if (useOpenPrice) {
			preClosePrice = msg.getLongField(28) / priceUnit;
		}
		double newPrice = msg.getLongField(31) / priceUnit;

		// valueStr and textColor are not reset inside the loop, so a tag the switch does not
		// handle is stored with the value and colour of the tag before it, or "--" and white if it
		// comes first.
		int textColor = Color.WHITE;
		String valueStr = "--";
		// Each requested tag yields one value and colour, stored under that tag in typeList order.
		for (int i = 0; i < typeList.size(); i++) {
			int typeId = typeList.get(i);
			switch (typeId) {
			case 48:
				valueStr = msg.getStringField(48);
				textColor = 0xFF333333;
				break;
			case 55:
				valueStr = msg.getStringField(55);
				textColor = 0xFF333333;
				break;
			case 31:
				valueStr = 0d != newPrice ? BankBusiness.formatPrice(stockType, newPrice) : "--";
				textColor = QuoteColors.getDoubleChangeColor(newPrice, preClosePrice);
				break;
			case 332:
				double rate = msg.getLongField(332) / priceUnit;
				valueStr = 0d != rate ? BankBusiness.formatPrice(stockType, rate) : "--";
				textColor = QuoteColors.getDoubleChangeColor(rate, preClosePrice);
				break;
			case 333:
				double openPrice = msg.getLongField(333) / priceUnit;
				valueStr = 0d != openPrice ? BankBusiness.formatPrice(stockType, openPrice) : "--";
				textColor = QuoteColors.getDoubleChangeColor(openPrice, preClosePrice);
				break;
			case 387:
				// Field 387 is divided by field 72 in integer arithmetic, so the quotient is
				// truncated; a zero field 72 shows "--" and avoids the division.
				valueStr = 0 != totalVol ? NumberFormatter.formatAmount(msg.getLongField(387) / totalVol) : "--";
				textColor = 0xFF333333;
				break;
			// Both tags show the chosen reference price, so with useOpenPrice tag 140 shows field
			// 28.
			case 28:
			case 140:
				valueStr = 0d != preClosePrice ? BankBusiness.formatPrice(stockType, preClosePrice) : "--";
				textColor = 0xFF333333;
				break;
			case 34:
				// Field 34 is scaled by the price unit, while 8504 is shown raw, and 46 and 97 are
				// divided by 100 and given a "%"; e.g. a raw 1234 under tag 46 becomes 12.34
				// before formatting.
				valueStr = NumberUtils.format(msg.getIntField(34) / priceUnit, 2);
				textColor = 0xFF333333;
				break;
			case 8504:
				valueStr = NumberUtils.format((double) msg.getLongField(8504), 2);
				textColor = 0xFF333333;
				break;
			case 46:
				valueStr = NumberUtils.format(msg.getIntField(46) / 100d, 2) + "%";
				textColor = 0xFF333333;
				break;
			case 97:
				valueStr = NumberUtils.format(msg.getIntField(97) / 100d, 2) + "%";
				textColor = 0xFF333333;
				break;
			case 20038:
				if (0d != newPrice) {
					int result = msg.getIntField(20038);
					// Same ten-thousandths scale as convertStock, but the "+" follows the sign of
					// the rate itself.
					valueStr = WinnerUtils.formatPercent(msg.getIntField(20038) / 10000.0f);
					valueStr = result < 0 ? valueStr : "+" + valueStr;
				} else {
					valueStr = "--";
				}
				textColor = QuoteColors.getDoubleChangeColor(newPrice, preClosePrice);
				break;
			case 20037:
				int changePrice = msg.getIntField(20037);
				// A zero change shows "--" whether or not the new price is zero.
				valueStr = 0 == changePrice ? "--" : BankBusiness.formatPrice(stockType, changePrice / priceUnit);
				textColor = QuoteColors.getDoubleChangeColor(newPrice, preClosePrice);
				break;
			default:
				break;
			}
			data.putValue(typeList.get(i), valueStr, textColor);
		}
		return data;
	}

	/**
	 * 将FieldMessage转换为QuoteStockData
	 *
	 * @param msg
	 */
	public static QuoteStockData convertStockByField(FieldMessage msg, int type) {
		QuoteStockData data = new QuoteStockData();
		String stockType = msg.getStringField(167);
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));
		data.setName(msg.getStringField(55));
		data.setCode(msg.getStringField(48));
		data.setCodeType(stockType);
		double newPrice = msg.getLongField(31) / priceUnit;
		double preClosePrice = msg.getLongField(140) / priceUnit;

		if (0d == newPrice) {
			data.setNewPrice("--");
		} else {
			data.setNewPrice(BankBusiness.formatPrice(stockType, newPrice));
		}

		// value2 always holds field 10135 as text, whatever type is asked for.
		data.setValue2(msg.getStringField(10135));

		// type chooses the field placed in value1 and the colour; a type not listed leaves both
		// untouched.
		switch (type) {
		case 20038: // 涨跌幅
			if (0d == newPrice) {
				data.setValue1("--");
			} else {
				int upDownPercent = msg.getIntField(type);
				String value2 = WinnerUtils.formatPercent(upDownPercent / 10000.0f);
				data.setValue1(upDownPercent < 0 ? value2 : "+" + value2);
			}
			data.setColor(QuoteColors.getDoubleChangeColor(newPrice, preClosePrice));
			break;
		case 8504:
			double dValue = msg.getLongField(type);
			data.setColor(0xFF333333);
			data.setValue1(NumberUtils.format(dValue, 2));
			break;
		case 34:
			int hValue = msg.getIntField(type);
			double dValue2 = hValue / priceUnit;
			data.setColor(0xFF333333);
			data.setValue1(NumberUtils.format(dValue2, 2));
			break;
		case 97:
			double dValue3 = msg.getIntField(type)/100d;
			data.setColor(0xFF333333);
			data.setValue1(NumberUtils.format(dValue3, 2) + "%");
			break;
		case 95:
			long iValue = msg.getLongField(type);
			data.setColor(0xFF333333);
			data.setValue1(NumberUtils.format(iValue, 0L));
			break;
		default:
			break;
		}

		return data;
	}

	/**
	 * Builds one Realtime per element of the sequence stored under tagId.
	 */
	private static ArrayList<Realtime> parseRealtimeList(FieldMessage msg, int tagId) {
		ArrayList<Realtime> list = new ArrayList<Realtime>();
		AbstractField field = msg.getField(tagId); // 领涨股

		// An absent tag gives an empty list; any other field is cast to SequenceField.
		if (field != NullField.INSTANCE) {
			SequenceField sequenceField = (SequenceField) field;
			int count = sequenceField.size();
			for (int i = 0; i < count; i++) {
				FieldMessage realTimeMsg = sequenceField.getElement(i);
				Realtime realtime = new Realtime();
				list.add(realtime);

				String prodName = realTimeMsg.getStringField(55);// PROD_NAME
				String prodCode = realTimeMsg.getStringField(48);

				realtime.setCode(prodCode);
				realtime.setCodeType(realTimeMsg.getStringField(167));
				realtime.setName(prodName);

				// This Stock is built from the same fields and is used here to get the price unit
				// and the price rounding for this code type.
				Stock stock = new Stock();
				stock.setStockName(realTimeMsg.getStringField(55));
				stock.setStockCode(realTimeMsg.getStringField(48));
				stock.setCodeType(realTimeMsg.getStringField(167));
				float unit = TradeTimeUtils.priceUnit(stock);

				// Unlike the converters above, the price here is read with getIntField.
				float newPrice = realTimeMsg.getIntField(31) / unit;
				realtime.setNewPrice(newPrice);
				float upDownPercent = realTimeMsg.getIntField(20038);
				upDownPercent = upDownPercent / 10000;

				// The previous close is worked back from the rate: price 11 with rate 0.1 gives
				// 10, and the change 1 then goes through roundPrice. A rate of exactly -1 divides
				// by zero in float arithmetic, giving infinity or NaN rather than an exception.
				float preClosePrice = newPrice / (1 + upDownPercent);
				float upDownPrice = BankBusiness.roundPrice(stock, newPrice - preClosePrice);
				realtime.setPriceChange(String.valueOf(upDownPrice));

				String precent = WinnerUtils.formatPercent(upDownPercent);
				realtime.setPriceChangePrecent(upDownPercent < 0 ? precent : "+" + precent);
				realtime.setPreClosePrice(preClosePrice);

			}
		}
		return list;
	}

	/**
	 * 将FieldMessage转换为QuoteHotBlock
	 *
	 * @param msg
	 */
	public static QuoteHotBlockData convertHotBlock(FieldMessage msg) {
		QuoteHotBlockData data = new QuoteHotBlockData();
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));
		double newPrice = msg.getLongField(31) / priceUnit;
		double preClosePrice = msg.getLongField(140) / priceUnit;

		data.setBlockName(msg.getStringField(55));// PROD_NAME
		data.setBlockCode(msg.getStringField(48));// PROD_CODE
		data.setBlockType(msg.getStringField(167));
		if (0d == newPrice) {
			data.setBlockUpDownPrecent("--");
		} else {
			int result = msg.getIntField(20038);
			String value = WinnerUtils.formatPercent(result / 10000.0f);
			data.setBlockUpDownPrecent(result < 0 ? value : "+" + value);
		}
		data.setColor(QuoteColors.getDoubleChangeColor(newPrice, preClosePrice));
		// Only the first element of sequence 1009 is used, as the leading stock. The lead fields
		// stay unset when the sequence is empty or absent.
		ArrayList<Realtime> realtimeList = parseRealtimeList(msg, 1009);
		if (realtimeList != null && realtimeList.size() > 0) { // 领涨股
			Realtime hsLimitStock = realtimeList.get(0);
			data.setLeadStockName(hsLimitStock.getName());
			data.setLeadNewPrice(BankBusiness.formatPrice(hsLimitStock.getCodeType(), hsLimitStock.getNewPrice()));
			data.setLeadUpDownPrecent(hsLimitStock.getPriceChangePrecent());
		}
		data.setCount(msg.getIntField(126));
		return data;
	}

	/**
	 * 将FieldMessage转换为QuoteStockData，newPrice中存放的是涨跌幅
	 *
	 * @param msg
	 */
	public static QuoteStockData convertStockWithIndex(FieldMessage msg) {
		QuoteStockData data = new QuoteStockData();
		String stockType = msg.getStringField(167);
		double priceUnit = TradeTimeUtils.priceUnit(msg.getStringField(167));
		data.setName(msg.getStringField(55));
		data.setCode(msg.getStringField(48));
		data.setCodeType(stockType);
		double newPrice = msg.getLongField(31) / priceUnit;
		double preClosePrice = msg.getLongField(140) / priceUnit;

		if (0d == newPrice) {
			data.setNewPrice("--");
		} else {
			int result = msg.getIntField(20038);
			// No "+" is added here, so positive rates show without a sign.
			data.setNewPrice(WinnerUtils.formatPercent(result / 10000.0f));
		}
		data.setColor(QuoteColors.getDoubleChangeColor(newPrice, preClosePrice));

		data.setCount(msg.getIntField(126));

		// value1 gets the name of the first element of sequence 1009, gets "--" for an empty
		// sequence, and is left unchanged when the tag is absent.
		AbstractField field = msg.getField(1009);
		if (field != NullField.INSTANCE) {
			SequenceField sequenceField = (SequenceField) field;
			if (sequenceField.size() > 0) {
				FieldMessage fm = sequenceField.getElement(0);
				data.setValue1(fm.getStringField(55)); // 领涨股名称
			} else {
				data.setValue1("--");
			}
		}

		return data;
	}

	/**
	 * 从推送的json中取出指定的3个字段 json 推送过来的字段值 idColumns 要取出的3个字段名
	 */
	public static ArrayList<ArrayList<String>> parseSortData(JSONObject json, String[] idColumns) {
		// Delegates with flag 0, which the three-argument form does not read.
		return parseSortData(json,idColumns,0);
	}

	/**
	 * 从推送的json中取出指定的3个字段
	 * @param json 推送过来的字段值
	 *  idColumns 要取出的3个字段名
	 *  flag 未使用
	 * @return 每项为代码及3个字段值
	 */
	public static ArrayList<ArrayList<String>> parseSortData(JSONObject json, String[] idColumns, int flag) {
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();

		try {
			// Expects data.sort to hold a "fields" array of column names, plus one array per code
			// whose positions match those names.
			JSONObject jsonSort = json.getJSONObject("data").getJSONObject("sort");

			JSONArray fields = jsonSort.getJSONArray("fields");
			ArrayList<String> fieldList = new ArrayList<String>();
			for (int j = 0; j < fields.length(); j++) {
				String string = fields.getString(j);
				fieldList.add(string);
			}
			
			// names() lists every key in sort, including "fields", which is skipped below.
			JSONArray jsonArray = jsonSort.names();
			for (int i = 0; i < jsonArray.length(); i++) {
				ArrayList<String> list = new ArrayList<String>();
				String stockCode = jsonArray.getString(i);
				if (stockCode.equals("fields"))
					continue;
				JSONArray stockArray = jsonSort.getJSONArray(stockCode);
				list.add(stockCode);
				// Each row is the code followed by the three requested columns in idColumns order,
				// each found by its position in fields; entries of idColumns past the third are
				// ignored.
				list.add(stockArray.getString(fieldList.indexOf(idColumns[0])));
				list.add(stockArray.getString(fieldList.indexOf(idColumns[1])));
				list.add(stockArray.getString(fieldList.indexOf(idColumns[2])));
				data.add(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
