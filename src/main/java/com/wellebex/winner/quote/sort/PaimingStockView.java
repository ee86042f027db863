/*
 * A list row for a ranked stock that shows its name, code, current price and a change cell,
 * inflated from a layout in the constructor. bindStock fills all four views, with white change
 * text on a background chosen by comparing the new price with the previous close.
 * bindStockWithMode routes modes 1, 2, 6 and 20 to bindStock. For other modes it colors the price
 * by its change and writes getAnyPersent into the change cell in a color fixed by the mode. The
 * last bound stock is kept for getStock.
 */
package com.wellebex.winner.quote.sort;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.views.BaseStockView;

public class PaimingStockView extends BaseStockView{

	private Context context;
	private TextView stockNameView;
	private TextView stockCodeView;
	private TextView currentPriceView;
	private TextView upDownPercentView;
	private Stock stock;
	
	public PaimingStockView(Context context){
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_sort_stock_list_item, this, true);
		
		
		stockCodeView = (TextView) findViewById(R.id.stock_code);
		stockNameView = (TextView) findViewById(R.id.stock_name);
		currentPriceView = (TextView) findViewById(R.id.current_price);
		upDownPercentView = (TextView) findViewById(R.id.up_down_persent);
	}

	public void setStockName(String stockName) {
		stockNameView.setText(stockName);
	}

	public void setStockCode(String stockCode) {
		stockCodeView.setText(stockCode);
	}

	public void setCurrentPrice(String currentPrice) {
		currentPriceView.setText(currentPrice);
	}

	public void setCurrentPriceWithColor(String currentPrice, int color) {
		currentPriceView.setText(currentPrice);
		currentPriceView.setTextColor(color);
	}

	public void setUpDownPercent(String upDownPercent) {
		upDownPercentView.setText(upDownPercent);
	}

	public void setUpDownPercentWithColor(String upDownPercent, int color) {
		// Drops a single leading minus, so "-1.23%" becomes "1.23%", while "--" and a lone "-"
		// stay unchanged.
		if(upDownPercent.startsWith("-")&&upDownPercent.length()>1&&upDownPercent.charAt(1)!= '-'){
			upDownPercent = upDownPercent.substring(1);
		}
		
		upDownPercentView.setText(upDownPercent);
		upDownPercentView.setTextColor(color);
		
	}

	public void setUpDownBackground(Drawable drawable) {
		upDownPercentView.setBackgroundDrawable(drawable);
		
	}

	/**
	 * 无用函数
	 */
	public void setUpDownIcon(Drawable drawable) {
		
	}

	public void bindStockWithMode(Stock stock, int mode){		
		if (mode == 2 ||  
				mode == 1 ||
						mode == 6 ||
								mode == 20) {
			bindStock(stock);
		} else {
			this.stock = stock;
			setCurrentPriceWithColor(stock.getNewPriceStr(), QuoteColors.getRateColor(stock.getNewPrice(), stock.getPrevClosePrice()));
			setStockCode(stock.getCode());
			setStockName(stock.getStockName());
			// Passing null clears any background left from an earlier bindStock on this reused
			// row.
			setUpDownBackground(null);
			switch (mode) {
				case 3:
					// Modes 3, 4 and 100 share one fixed color, mode 5 uses another, and mode 7
					// takes its color from the percent string; unlisted modes leave the change
					// cell as it was.
					setUpDownPercentWithColor(stock.getAnyPersent(), -859136);
					break;
				case 4:
					setUpDownPercentWithColor(stock.getAnyPersent(), -859136);
					break;
				case 5:
					setUpDownPercentWithColor(stock.getAnyPersent(), -959926);
					break;
				case 6: 
					setUpDownPercentWithColor(stock.getNewPriceStr(), QuoteColors.getRateColor(stock.getNewPrice(), stock.getPrevClosePrice()));
					break;
				case 7:
					setUpDownPercentWithColor(stock.getAnyPersent(), QuoteColors.getPercentColor(stock.getAnyPersent()));
					break;
				case 100:
					setUpDownPercentWithColor(stock.getAnyPersent(), -859136);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void bindStock(Stock stock) {
		this.stock = stock;
		// A zero new price is treated as having no quote: both cells show dashes in white.
		if (stock.getNewPrice() == 0) {
			setCurrentPrice("--");
			upDownPercentView.setText("      --%");
			upDownPercentView.setTextColor(Color.WHITE);
		} else {
			setCurrentPrice(stock.getNewPriceStr());
			if (stock.getAnyPersent() != null) {
				setUpDownPercentWithColor(stock.getAnyPersent(), Color.WHITE);
			}
		}
		setStockCode(stock.getCode());
		setStockName(stock.getStockName());

		Resources res = context.getResources();
		
		if (stock.getNewPrice() == 0) {
			setCurrentPrice("--");
		} else {
			setCurrentPrice(stock.getNewPriceStr());
		}

		// The background is chosen only when the price is nonzero and differs from the previous
		// close: below gives the minus drawable with one fixed price color, above gives the plus
		// drawable with another, and otherwise the gray drawable with white text is used.
		if (0.0F != this.stock.getNewPrice()
				&& this.stock.getNewPrice() != this.stock.getPrevClosePrice()) {
			if (this.stock.getNewPrice() < this.stock.getPrevClosePrice()) {
				setUpDownBackground(res
						.getDrawable(R.drawable.s_green_minus));
				currentPriceView
						.setTextColor(-15878263);
			} else {
				setUpDownBackground(res
						.getDrawable(R.drawable.s_red_plus));
				currentPriceView
						.setTextColor(-959926);
			}
		} else {
			setUpDownBackground(res.getDrawable(R.drawable.s_gray_btn));
			currentPriceView.setTextColor(Color.WHITE);
		}

		// This last pass settles the change cell: a null percent or a zero price shows the
		// placeholder, overriding what was set earlier in this method.
		if (stock.getAnyPersent() == null) {
			upDownPercentView.setText("      --%");
			upDownPercentView.setTextColor(Color.WHITE);
		} else {
			if (stock.getNewPrice() == 0) {
				upDownPercentView.setText("      --%");
				upDownPercentView.setTextColor(Color.WHITE);
			} else {
				setUpDownPercentWithColor(stock.getAnyPersent(), Color.WHITE);
			}
		}
	}

	@Override
	public Stock getStock() {
		return stock;
	}
}
