package com.wellebex.winner.business.quote;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.quote.market.TradeTimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quote prices shown with the precision of their code type (see TradeTimeUtils), rounded half up.
 */
public class BankBusiness {

	public static String formatPrice(String codeType, double price) {
		return round(price, TradeTimeUtils.pricePrecision(codeType)).toPlainString();
	}

	public static float roundPrice(Stock stock, float price) {
		return round(Double.parseDouble(Float.toString(price)), TradeTimeUtils.pricePrecision(stock.getCodeType())).floatValue();
	}

	private static BigDecimal round(double value, int precision) {
		return new BigDecimal(String.valueOf(value)).setScale(precision, RoundingMode.HALF_UP);
	}
}
