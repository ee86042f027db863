/*
 * An order-entry form for Hong Kong stocks, built on TradeNormalEntrustView. init inflates the
 * layout, fills the entrust-property spinner and hides or shows the price row to match the chosen
 * property. The amount buttons move the amount by amountStep, which showCodeError sets to the lot
 * size. The price buttons ask getPriceStep, which looks up the band table that spreadType selects
 * in HkSpreadPriceCache. Quote display and price filling are posted to the view's queue, and
 * resetInput returns amountStep and spreadType to their defaults.
 */
package com.wellebex.winner.trade.hk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.HkSpreadPriceData;
import com.wellebex.winner.trade.model.HkSpreadPriceSingleData;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.HkSpreadPriceCache;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class TradeHKEntrustView extends TradeNormalEntrustView {

	/**
	 * Bound only in this class's init, and written only by setEnableMoney.
	 */
	private TextView enableMoneyText;
	protected TextView newPriceText;
	protected TextView risePercentText;
	protected TextView buyAmountText;
	protected TextView sellAmountText;
	protected Spinner propSpinner;
	/**
	 * Starts at 100. showCodeError replaces it with the lot size and resetInput restores
	 * 100.
	 */
	private int amountStep = 100;
	// 点差类型
	private int spreadType = 0;

	public TradeHKEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeHKEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeHKEntrustView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context mContext) {
		inflate(getContext(), R.layout.trade_hk_entrust_view, this);
		initViews();
		propSpinner = (Spinner) this.findViewById(R.id.prop_sp);
		newPriceText = (TextView) this.findViewById(R.id.new_price);
		risePercentText = (TextView) this.findViewById(R.id.rise_persent);
		buyAmountText = (TextView) this.findViewById(R.id.buy_amount);
		sellAmountText = (TextView) this.findViewById(R.id.sell_amount);
		enableMoneyText = (TextView) this.findViewById(R.id.enable_money);

		// Four entries. Index 0 is the one resetInput(true) selects.
		List<TypeName> items = new ArrayList<TypeName>(6);
		items.add(new TypeName("e", "增强限价"));
		items.add(new TypeName("h", "限价委托"));
		items.add(new TypeName("g", "竞价限价"));
		items.add(new TypeName("j", "特别限价"));
		ArrayAdapter<TypeName> adapter = new ArrayAdapter<TypeName>(mContext,
				R.layout.trade_mktbuy_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		propSpinner.setAdapter(adapter);
		propSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String qty = ((TypeName) parent.getItemAtPosition(position)).getType();
				int hidden = 0;
				// The price row is hidden for types "d" and "i" and shown for every other type.
				// getStockName likewise leaves out the price line for "d".
				if (qty.equals("d") || qty.equals("i")) {
					hidden = 1;
				}
				findViewById(R.id.priceRow).setVisibility(hidden == 1 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		clearInput();
		this.findViewById(R.id.cang_row).setVisibility(View.GONE);
		this.findViewById(R.id.submit_row).setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		final OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or unparsable amount counts as 0, so with a step of 100 "add" on an
				// empty field gives 100.
				long num = WinnerUtils.parseLongOrDefault(amountEdit.getText().toString(), 0);
				long newNumber;
				if (v.getId() == R.id.amount_add) {
					newNumber = num + amountStep;
				} else if (v.getId() == R.id.amount_sub) {
					// The amount is clamped at zero. With a step of 500, "sub" on 300 gives 0, not
					// -200. Results are not snapped to the lot size.
					newNumber = num - amountStep;
					if (newNumber < 0)
						newNumber = 0;
				} else
					newNumber = num;
				amountEdit.setText(String.valueOf(newNumber));
			}
		};
		findViewById(R.id.amount_sub).setOnClickListener(listener);
		findViewById(R.id.amount_add).setOnClickListener(listener);
	}

	@Override
	protected void queryStock(CharSequence typedCode) {
		// Asks for stock type 2 with the typed code, capped at 20 rows. The reply goes to
		// queryHandler.
		MacsStockQuery req = new MacsStockQuery();
		req.setStockType(2L);
		req.setStockCode(typedCode.toString());
		req.setMaxRows(20);
		ConnectionManager2.getInstance().sendBusiness(req, queryHandler);
	}

	@Override
	protected void onQuote(StockQueryResult result) {
		// 需要过滤港股数据
		for (int i = result.getRowCount() - 1; i >= 0; i--) {
			result.setIndex(i);
			int mt = (int) result.getCodeType();
			if (!WinnerUtils.isHkMarketType(mt) || WinnerUtils.isTradableCode(mt))
				result.deleteRow(i);
		}
	}

	public void setBuyAmount(String amount) {
		this.buyAmountText.setText(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(
				amount, 0)));
	}

	public void setSellAmount(String amount) {
		this.sellAmountText.setText("/"
				+ NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(amount, 0)));
	}

	public void setEnableMoney(String money) {
		this.enableMoneyText.setText(NumberFormatter.formatAmountTextOrDash(money));
	}

	@Override
	public String getExchangeType() {
		return "K";
	}

	@Override
	public String getEntrustProp() {
		return ((TypeName) propSpinner.getSelectedItem()).getType();
	}

	@Override
	public String getEntrustPropName() {
		return propSpinner.getSelectedItem().toString();
	}

	public void fillPriceIfEmpty(final float price) {
		// post queues the check on the view's message queue. setPrice is called only if
		// getPrice() is empty when it runs.
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(getPrice()))
					setPrice(String.valueOf(price));
			}
		});
	}

	@Override
	protected boolean isOverrideMarket() {
		return true;
	}

	public void updateNewPrice(final float newPrice, final float closePrice,
			final int decimalPointNo) {
		post(new Runnable() {
			@Override
			public void run() {
				// A newPrice of 0 or less shows "--" in both fields and leaves their colours
				// unchanged. Example: new 10.5, close 10 gives chg 0.5, ratio 0.05 and the up
				// colour.
				if (newPrice > 0) {
					float chg = newPrice - closePrice;
					newPriceText.setText(NumberFormatter.formatDecimals(newPrice, decimalPointNo));
					String upPercent = WinnerUtils.formatPercent(chg / closePrice);
					risePercentText.setText(upPercent);
					if (chg == 0) {
						newPriceText.setTextColor(getResources().getColor(R.color.main_textcolor));
						risePercentText.setTextColor(getResources().getColor(
								R.color.main_textcolor));
					} else if (chg > 0.0f) {
						newPriceText.setTextColor(getResources().getColor(R.color.stock_up_color));
						risePercentText.setTextColor(getResources()
								.getColor(R.color.stock_up_color));
					} else {
						newPriceText.setTextColor(getResources().getColor(R.color.stock_down_color));
						risePercentText.setTextColor(getResources().getColor(
								R.color.stock_down_color));
					}
				} else {
					newPriceText.setText("--");
					risePercentText.setText("--");
				}
			}
		});
	}

	@Override
	protected int getMaxCodeLength() {
		return 5;
	}

	@Override
	public String getStockName() {
		String qty = getEntrustProp();
		StringBuffer buf = new StringBuffer();
		buf.append("委托方式:").append(getEntrustPropName());
		buf.append("\n股票代码:").append(getStockCode());
		buf.append("\n股票名称:").append(getOrderType());
		// Builds the confirmation text line by line, and the price line is dropped only when the
		// entrust property is "d".
		if (!qty.equals("d"))
			buf.append("\n委托价格:").append(getPrice());
		buf.append("\n委托数量:").append(getAmount());
		return buf.toString();
	}

	@Override
	public void resetInput(boolean enabled) {
		// super.resetInput runs first. The spinner goes back to its first entry only when enabled
		// is true, but the quote fields and steps are cleared either way.
		super.resetInput(enabled);
		if (enabled) {
			propSpinner.setSelection(0);
		}
		newPriceText.setText("");
		risePercentText.setText("");
		buyAmountText.setText("");
		sellAmountText.setText("");

		// Restoring 100 and spread type 0 makes the amount buttons and getPriceStep fall back to
		// their default behaviour until new stock data arrives.
		amountStep = 100;
		spreadType = 0;
		amountEdit.setHint("输入数量");
	}

	@Override
	protected double getPriceStep(int buttonId) {
		// 未输入价格时使用默认步长
		double price = WinnerUtils.parseDoubleOrDefault(getPrice(), -1);
		// An empty or unparsable price gives -1. A typed "-1" also takes this path.
		if (price == -1) {
			return super.getPriceStep(buttonId);
		}
		// The band table is used only when spreadType is nonzero and the cache holds an entry for
		// it. Otherwise the method falls through to super.getPriceStep.
		if (spreadType != 0
				&& HkSpreadPriceCache.getInstance().getSpreadPriceMap().containsKey(spreadType)) {
			HkSpreadPriceData data = HkSpreadPriceCache.getInstance().getSpreadPriceMap()
					.get(spreadType);
			double tickSize = 0;
			// 匹配属于哪个价位区间
			for (HkSpreadPriceSingleData singleData : data.getSingleDatas()) {
				// A band matches when priceFrom <= price < priceTo, so a price equal to priceTo
				// belongs to the next band.
				if (singleData.getPriceFrom() <= price
						&& price < singleData.getPriceTo()) {
					if (buttonId == R.id.price_sub) {
						// Exactly on a band's lower edge, "sub" uses preSpreadValue, the tick
						// below the edge. If that value is 0, it falls to the band's own
						// spreadValue below.
						if (price == singleData.getPriceFrom()) {
							if (singleData.getPreSpreadValue() != 0)
								return singleData.getPreSpreadValue();
						} else {
							// 区间比较
							int scale = singleData.getScale();
							// Example with band [0.25, 0.5), spread 0.005 and scale 1000, price
							// 0.252: (500-252)/5 = 49.6 is not whole, so the result is 0.005*50 +
							// (0.252-0.5) = 0.002, which lands on 0.250. A whole quotient falls
							// through to spreadValue.
							double doubleSpreadValue = (scaleValue(scale,
									singleData.getPriceTo()) - scaleValue(scale, price))
									/ scaleValue(scale, singleData.getSpreadValue());
							if ((int) doubleSpreadValue != doubleSpreadValue) {
								double tempTickSize = price - singleData.getPriceTo();
								tickSize = singleData.getSpreadValue()
										* ((int) doubleSpreadValue + 1) + tempTickSize;
								return tickSize;
							}
						}
					} else { // 若是加点差
						// 根据点差算出来的最小点差数量倍数
						int scale = singleData.getScale();
						// Example with the same band and price 0.252: (252-250)/5 = 0.4 is not
						// whole, so the result is 0.25 + 1*0.005 - 0.252 = 0.003, which rounds up
						// to 0.255. At 0.255 the quotient is 1, so the full spread 0.005 is
						// returned.
						double multiple = (scaleValue(scale, price) - scaleValue(scale, singleData
								.getPriceFrom())) / scaleValue(scale, singleData.getSpreadValue());
						// 进位算法
						if ((int) multiple != multiple)
							return singleData.getPriceFrom() + ((int) multiple + 1)
									* singleData.getSpreadValue() - price;
					}
					// Reached when the price already sits on the band's grid, or on the lower edge
					// with no preSpreadValue.
					return singleData.getSpreadValue();
				} else if (price >= data.getMaxSpreadPrice()) {
					return 2;
				}
			}
		}
		// Also reached when no band matches and the price is below the maximum spread price.
		return super.getPriceStep(buttonId);
	}

	private double scaleValue(int scale, double value) {
		// Multiplies by scale so that band edges and spreads are compared as scaled units rather
		// than raw fractions.
		return value * scale;
	}

	public void showCodeError(int lot) {
		// The lot size becomes the amount step, and the hint shows it: a lot of 500 gives
		// "每手500股". resetInput undoes both.
		amountStep = lot;
		amountEdit.setHint("每手" + lot + "股");
	}

	public void setSpreadType(int type) {
		// Takes effect on the next price-button press. resetInput sets it back to 0.
		spreadType = type;
	}
}
