/*
 * Shows an editable confirmation for changing an existing order: the entrust number, code, name
 * and property, plus price and amount fields with plus and minus buttons. Calling setCode starts
 * the lookups that the buttons depend on. A code-type query is sent; its matching reply row sends
 * a quote request, and that reply sets the lot size used as the amount step. A spread query is
 * also sent, and its code becomes the key into the shared spread price cache that getPriceStep
 * uses to move the price along the band's tick grid. Until those replies arrive, the code type
 * stays -1 and the amount step stays 100.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.SpreadQuery;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.HkSpreadPriceData;
import com.wellebex.winner.trade.model.HkSpreadPriceSingleData;
import com.wellebex.winner.trade.utils.HkSpreadPriceCache;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;
import java.util.List;

public class ChangeConfirmView extends EntrustConfirmView {
	/**
	 * Key into HkSpreadPriceCache; 0 means no spread table, so getPriceStep falls back to a
	 * decimal-digit step.
	 */
	private int spreadDataKey = 0;
	protected TextView entrustNoLabel;
	protected TextView entrustNoText;
	
	protected View priceRow;

	protected EditText priceEdit;
	protected EditText amountEdit;
	/**
	 * Created by setCode with code type -1 and updated by the code-type reply; the handler and
	 * both price paths read it, so setCode must run before replies arrive or price buttons are
	 * pressed.
	 */
	private CodeInfo codeInfo;
	/**
	 * Lot size for the amount buttons, replaced by the hand unit from the quote reply.
	 */
	private int amountStep = 100;
	private Handler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			if (667313 == message.getFunctionId()) {
				// 价差表
				SpreadQuery query = new SpreadQuery(message.getMessageBody());
				String spreadCode = query.getSpreadCode();
				if (!TextUtils.isEmpty(spreadCode)) {
					try {
						// A non-numeric spread code is ignored, leaving the previous key
						// (initially 0) in place.
						spreadDataKey = Integer.valueOf(spreadCode);
					} catch (Exception e) {
					}
				}
			} else if (200 == message.getFunctionId()) {
				// 市场信息
				MacsStockQuery ctPacket = new MacsStockQuery(message
						.getMessageBody());
				for (int i = 0; i < ctPacket.getRowCount(); ++i) {
					ctPacket.setIndex(i);
					// Only the first row whose code matches is used; the loop breaks after sending
					// one quote request.
					if (ctPacket.getStockCode().equals(codeInfo.getCode())) {
						codeInfo.setCodeType((short) ctPacket.getCodeType());
						StockQuote stockQuote = new StockQuote();
						stockQuote.setBytes(new byte[] { 72 });

						List<CodeInfo> codes = new ArrayList<CodeInfo>(1);
						codes.add(codeInfo);
						stockQuote.setCodes(codes);
						ConnectionManager2.getInstance().sendRequest(
								stockQuote, handler);
						break;
					}
				}
			} else if (1039 == message.getFunctionId()) {
				StockQuote stockQuote = new StockQuote(message.getMessageBody());
				stockQuote.select(codeInfo);
				// Replies are told apart only by function id, so this branch handles the answer to
				// the quote request sent above.
				amountStep = stockQuote.getHandUnit(); 
			} 

		}

		@Override
		public void onRequestEnd() {
		}

	};

	public ChangeConfirmView(Context context) {
		super(context);
	}

	public ChangeConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		inflate(getContext(), R.layout.change_confirm_view, this);
		this.entrustNoLabel = (TextView) findViewById(R.id.entrust_confirm_entrust_no_label);
		this.codeLabel = (TextView) findViewById(R.id.entrust_confirm_code_label);
		this.nameLabel = (TextView) findViewById(R.id.entrust_confirm_name_label);
		this.propLabel = (TextView) findViewById(R.id.entrust_confirm_prop_label);
		this.priceLabel = (TextView) findViewById(R.id.entrust_confirm_price_label);
		this.amountLabel = (TextView) findViewById(R.id.entrust_confirm_amount_label);
		this.bsLabel = (TextView) findViewById(R.id.entrust_confirm_bs_label);

		this.entrustNoText = (TextView) findViewById(R.id.entrust_confirm_entrust_no);
		this.codeText = (TextView) findViewById(R.id.entrust_confirm_code);
		this.nameText = (TextView) findViewById(R.id.entrust_confirm_name);
		this.propText = (TextView) findViewById(R.id.entrust_confirm_prop);
		this.priceEdit = (EditText) findViewById(R.id.entrust_confirm_price);
		this.amountEdit = (EditText) findViewById(R.id.entrust_confirm_amount);
		this.bsText = (TextView) findViewById(R.id.entrust_confirm_bs);

		priceRow = findViewById(R.id.entrust_confirm_price_row);

		OnClickListener amountListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text counts as 0. For example, "250" with step 100 becomes
				// 150 on minus; "50" becomes -50 and is clamped to 0.
				long amount = WinnerUtils.parseLongOrDefault(
						amountEdit.getText().toString(), 0L);
				if (v.getId() == R.id.amount_add)
					amount += amountStep;
				else if (v.getId() == R.id.amount_sub) {
					amount -= amountStep;
					if (amount < 0) {
						amount = 0;
					}
				}
				amountEdit.setText(String.valueOf(amount));
			}
		};
		findViewById(R.id.amount_sub).setOnClickListener(amountListener);
		findViewById(R.id.amount_add).setOnClickListener(amountListener);

		OnClickListener priceListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				String priceStr = priceEdit.getText().toString();
				// Text containing 市 is not a number to step, so both price buttons do nothing.
				if(priceStr.indexOf("市")!=-1){
					return;
				}
				
				double price = getPriceStep(v.getId());
				double quantity = 0;
				try {
					quantity = WinnerUtils.parseAmount(priceStr);
				} catch (Exception e) {
				}
				if (v.getId() == R.id.price_add)
					quantity += price;
				else if (v.getId() == R.id.price_sub) {
					quantity -= price;
				}
				if (quantity < 0) {
					quantity = 0;
				}
				// Before the code-type reply arrives, the type is -1, so a fixed three-digit
				// format is used to match the 0.001 step.
				if (codeInfo.getCodeType() == -1) {
					String s = WinnerUtils.formatWithDigits(String.valueOf(quantity), 3);
					priceEdit.setText(s);
				} else {
					priceEdit.setText(BusiConfig.getFormat(codeInfo).format(
							quantity));
				}
				
				Editable editable = priceEdit.getText();
				// Puts the cursor after the new text so further typing appends.
				Selection.setSelection(editable, editable.length());

			}
		};

		findViewById(R.id.price_add).setOnClickListener(priceListener);
		findViewById(R.id.price_sub).setOnClickListener(priceListener);
	}

	// Step for the price buttons; follows the spread table when one is loaded for the stock
	protected double getPriceStep(int id) {
		// An empty or unparseable price gives -1, which selects the plain decimal step for known
		// code types.
		double price = 0;
		double tmp = WinnerUtils.parseDoubleOrDefault(getPrice(), -1);
		if (codeInfo.getCodeType() == -1) {
			price = 0.001;
		} else {
			if (tmp == -1)
				price = Math.pow(0.1, BusiConfig.getDecimalDigits(codeInfo));
			else {
				if (spreadDataKey != 0
						&& HkSpreadPriceCache.getInstance().getSpreadPriceMap()
								.containsKey(spreadDataKey)) {
					HkSpreadPriceData spreadData = HkSpreadPriceCache
							.getInstance().getSpreadPriceMap().get(spreadDataKey);
					for (HkSpreadPriceSingleData data : spreadData.getSingleDatas()) {
						// The band is half-open, so a price equal to priceTo belongs to the next
						// band.
						if (data.getPriceFrom() <= tmp
								&& tmp < data.getPriceTo()) {
							price = data.getSpreadValue();
							
							if (id == R.id.price_sub) {
								// At the bottom of a band, stepping down uses the previous band's
								// step when one is set, so the result lands on the lower band's
								// grid.
								if (tmp == data.getPriceFrom()) {
									if (data.getPreSpreadValue() != 0)
										price = data.getPreSpreadValue();
									else
										price = data.getSpreadValue();
								} else {
									int scale = data.getScale();
									// Counts steps from the price to the band top at the band's
									// scale. Example: band 0.5 to 10, spread 0.01, scale 1000,
									// price 1.234: (10000-1234)/10 = 876.6, so price = 0.01*877 +
									// (1.234-10) = 0.004, and minus gives 1.23.
									double temp = (scaleValue(scale, data.getPriceTo()) - scaleValue(scale, tmp))
											/ scaleValue(scale, data.getSpreadValue());
									if((int)temp != temp){
										price = data.getSpreadValue()*((int)temp+1) + (tmp - data.getPriceTo());
									}
								}
							}else{
								int scale = data.getScale();
								
								// Counts steps from the band bottom. With the same band,
								// (1234-500)/10 = 73.4, so price = 0.5 + 74*0.01 - 1.234 = 0.006,
								// and plus gives 1.24. A price already on the grid gives a whole
								// number and keeps the full spread.
								double temp = (scaleValue(scale, tmp) - scaleValue(scale, data.getPriceFrom()))
										/ scaleValue(scale, data.getSpreadValue());
								if((int)temp != temp){
									price = data.getPriceFrom() + ((int)temp+1)*data.getSpreadValue() - tmp;
								}
							}
							return price;
						} else if (tmp >= spreadData.getMaxSpreadPrice()) {
							// Reached when the current band does not contain the price but the
							// price is at or above the table's maximum spread price.
							return 2;
						}
					}
				}
				// Reached when no spread table is loaded or no band matched the price.
				price = Math
						.pow(0.1, BusiConfig.getDecimalDigits(codeInfo));
			}
		}
		return price;
	}
	
	private double scaleValue(int scale, double d){
		// Scaling before subtracting reduces rounding error when the step count is computed.
		return (double)scale*d;
	}

	public void setEntrustNoLabel(String label) {
		entrustNoLabel.setText(label);
	}

	public void setEntrustNo(String code) {
		entrustNoText.setText(code);
	}

	@Override
	public void setPrice(String price) {
		priceEdit.setText(price);
		if (!TextUtils.isEmpty(price))
			priceEdit.setSelection(price.length());
	}

	@Override
	public void setAmount(String amount) {
		amountEdit.setText(amount);
		// The cursor goes to the end of the amount only when the price row is hidden.
		if (priceRow.getVisibility() == View.GONE
				&& !TextUtils.isEmpty(amount))
			amountEdit.setSelection(amount.length());
	}

	@Override
	public void setCode(String code) {
		super.setCode(code);
		// The -1 type is kept until the code-type reply supplies the real one.
		codeInfo = new CodeInfo(code, -1);
		MacsStockQuery codeTypePacket = new MacsStockQuery();
		codeTypePacket.setStockCode(code);
		codeTypePacket.setStockType(2L);
		ConnectionManager2.getInstance().sendBusiness(codeTypePacket, handler);

		SpreadQuery query = new SpreadQuery();
		query.setEntrustPrice("1");
		query.setExchangeType("K");
		// Passes the code through toMarketCode, so the spread query carries the numeric form of
		// the code.
		query.setStockCode(toMarketCode(code));
		query.setSpreadDirection("1");
		query.setUserToken(WinnerApplication.getInstance().getDataManager()
				.getCurrentSession().getUserToken());
		TradeRequests.sendRequest(query, handler);
	}

	@Override
	public String getPrice() {
		return priceEdit.getText().toString();
	}

	@Override
	public String getAmount() {
		return amountEdit.getText().toString();
	}

	public void bindSoftKeyBoard(MySoftKeyBoard keyboard) {
		if (keyboard != null) {
			keyboard.bindEditText(priceEdit);
			keyboard.bindEditText(amountEdit);
		}
	}

	public void hidePriceRow() {
		priceRow.setVisibility(View.GONE);
	}

	public boolean isPriceRowVisible() {
		return priceRow.getVisibility() == View.VISIBLE;
	}
	
	private String toMarketCode(String value) {
		String str = "";
		if (!TextUtils.isEmpty(value)) {
			// An empty input, or a parse that gives -1, produces an empty string.
			int n = WinnerUtils.parseHexOrDecimal(value, -1);
			if (n == -1)
				str = "";
			else
				str = String.valueOf(n);
		}
		return str;
	}
}
