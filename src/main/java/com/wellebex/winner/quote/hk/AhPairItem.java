/*
 * Holds one A/H pair together with display values derived from it: two price colours and a ratio
 * string with its own colour. The two-stock constructor and update compute the same values. The
 * ratio is the H price times AHActivity.exchangeRate, divided by the A price, so it depends on the
 * rate in effect when the item is built or updated.
 */
package com.wellebex.winner.quote.hk;

import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;

import java.text.DecimalFormat;

public class AhPairItem {

	private Stock aStock;
	private Stock hStock;

	private int aPriceColor;
	private int hPriceColor;
	private String yijia;
	private int yijiaColor;

	public AhPairItem() {
	}

	public AhPairItem(Stock aStock, Stock hStock) {
		try {
			float APrice = aStock.getNewPrice();
			float HPrice = hStock.getNewPrice();

			// If either price is 0 the ratio is left empty, which also keeps the division from
			// using a zero A price.
			if (APrice != 0 && HPrice != 0) {
				DecimalFormat df = new DecimalFormat("");
				// Example: H price 10.0, rate 0.9 and A price 8.0 give 9.0 / 8.0 = 1.125. That is
				// above 1, so the first colour is used.
				Double yijiaTemp = HPrice * AHActivity.exchangeRate / APrice;
				yijia = df.format(yijiaTemp);
				if (yijiaTemp > 1) {
					yijiaColor = -959926;
				} else if (yijiaTemp < 1) {
					yijiaColor = -15878263;
				} else {
					yijiaColor = -859136;
				}
			} else {
				yijia = "";
			}
			if (CodeTypeBits.getHighByte(aStock.getCodeType()) == 4353) {
				aStock.getCodeInfo().setCode(aStock.getCode() + "");
			} else if (CodeTypeBits.getHighByte(aStock
					.getCodeType()) == 4609) {
				aStock.getCodeInfo().setCode(aStock.getCode() + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setAStock(aStock);
		setHStock(hStock);
		// Each price colour comes from comparing that stock's new price with its previous close
		// through QuoteColors.
		setAPriceColor(QuoteColors.getRateColor(
				aStock.getNewPrice(),
				aStock.getPrevClosePrice()));
		setHPriceColor(QuoteColors.getRateColor(
				hStock.getNewPrice(),
				hStock.getPrevClosePrice()));
		setYijia(yijia);
		setYijiaColor(yijiaColor);
	}

	public void update(Stock aStock, Stock hStock) {
		try {
			float APrice = aStock.getNewPrice();
			float HPrice = hStock.getNewPrice();

			if (APrice != 0 && HPrice != 0) {
				DecimalFormat df = new DecimalFormat("");
				Double yijiaTemp = HPrice * AHActivity.exchangeRate / APrice;
				yijia = df.format(yijiaTemp);
				if (yijiaTemp > 1) {
					yijiaColor = -959926;
				} else if (yijiaTemp < 1) {
					yijiaColor = -15878263;
				} else {
					yijiaColor = -859136;
				}
			} else {
				yijia = "";
				// Unlike the constructor, update also sets the colour on the no-price branch,
				// using the same value as a ratio of exactly 1.
				yijiaColor = -859136;
			}
			if (CodeTypeBits.getHighByte(aStock.getCodeType()) == 4353) {
				aStock.getCodeInfo().setCode(aStock.getCode() + "");
			} else if (CodeTypeBits.getHighByte(aStock
					.getCodeType()) == 4609) {
				aStock.getCodeInfo().setCode(aStock.getCode() + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setAStock(aStock);
		setHStock(hStock);
		setAPriceColor(QuoteColors.getRateColor(
				aStock.getNewPrice(),
				aStock.getPrevClosePrice()));
		setHPriceColor(QuoteColors.getRateColor(
				hStock.getNewPrice(),
				hStock.getPrevClosePrice()));
		setYijia(yijia);
		setYijiaColor(yijiaColor);
	}

	public void setAStock(Stock aStock) {
		this.aStock = aStock;
	}

	public void setHStock(Stock hStock) {
		this.hStock = hStock;
	}

	public Stock getAStock() {
		return aStock;
	}

	public Stock getHStock() {
		return hStock;
	}

	/**
	 * The row name is taken from the A side only.
	 */
	public String getName() {
		return aStock.getStockName();
	}

	public void setAPriceColor(int aPriceColor) {
		this.aPriceColor = aPriceColor;
	}

	public int getAPriceColor() {
		return aPriceColor;
	}

	public void setHPriceColor(int hPriceColor) {
		this.hPriceColor = hPriceColor;
	}

	public int getHPriceColor() {
		return hPriceColor;
	}

	public void setYijia(String yijia) {
		this.yijia = yijia;
	}

	public String getYijia() {
		return yijia;
	}

	public void setYijiaColor(int yijiaColor) {
		this.yijiaColor = yijiaColor;
	}

	public int getYijiaColor() {
		return yijiaColor;
	}
}
