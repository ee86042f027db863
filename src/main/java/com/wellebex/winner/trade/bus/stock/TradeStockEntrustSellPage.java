/*
 * Sell side of the stock order page. An EntrustHandler holds the order state: submitOrder splits
 * the amount, sendRequest loads the view's fields and a success callback, and queryByPrice asks it
 * for the sellable amount. onTitleClick sets the seat number in that handler, and clearStock
 * resets it. Sellable-amount replies are matched by function id in handleCustomResult and written
 * into the view, with "0" on failure.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EnableSellAmountPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.model.EntrustHandler;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.OnTabChangeListener;

@SuppressLint("ViewConstructor")
public class TradeStockEntrustSellPage extends AbstractTradeStockEntrustPage {

	/**
	 * On failure the progress dialog is closed and the button is enabled again, so the user can
	 * retry.
	 */
	EntrustHandler entrustModel = new EntrustHandler(getContext()) {
		@Override
		protected void onFailed(int id) {
			TradeStockEntrustSellPage.this.dismissProgressDialog();
			TradeStockEntrustSellPage.this.setButtonEnabled(true);
		}
	};

	public TradeStockEntrustSellPage(Context context, OnTabChangeListener onTabChangeListener) {
		super(context, onTabChangeListener);
	}

	@Override
	public void onActivated() {
		super.onActivated();
		tradeType = "2";
		// Sets the sell labels for the button, the direction text and the enabled-amount field.
		// The amount step is set to 100.
		setOkButton(1, "卖出");
		directionText = "委托卖出";
		entrustView.setEnableAmountLabel("可卖股数");
		entrustView.setAmountStep(100, "2");
	}

	@Override
	protected void setDefaultPrice(String buy5, String buy1, String indexPriceKey, String sell5, String sell1) {
		// Like the buy page, but the first positive level is taken in the order buy5, index,
		// sell5, sell1. All four are parsed first, and any parse failure leaves the price blank.
		if (WinnerUtils.isBlank((CharSequence) entrustView.getPrice())) {
			try {
				float buy5Price = Float.parseFloat(buy5);
				float indexPrice = Float.parseFloat(indexPriceKey);
				float sell5Price = Float.parseFloat(sell5);
				float sell1Price = Float.parseFloat(sell1);

				if (!WinnerUtils.isBlank((CharSequence) buy5) && buy5Price > 1e-05) {
					entrustView.setPrice(buy5);
				} else if (!WinnerUtils.isBlank((CharSequence) indexPriceKey) && indexPrice > 1e-05) {
					entrustView.setPrice(indexPriceKey);
				} else if (!WinnerUtils.isBlank((CharSequence) sell5) && sell5Price > 1e-05) {
					entrustView.setPrice(sell5);
				} else if (!WinnerUtils.isBlank((CharSequence) sell1) && sell1Price > 1e-05) {
					entrustView.setPrice(sell1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected boolean handleCustomResult(ResponseMessage response) {
		// Function ids 300 and 819206 are handled and return true, and any other id returns false.
		// For 300, the amount is read from row 0 only when at least one row came back and the
		// error number is blank or "0". Otherwise "0" is shown.
		if (300 == response.getFunctionId()) {
			EnableSellAmountPacket res = new EnableSellAmountPacket(response.getMessageBody());
			if (res != null) {
				String bizStr = res.getErrorNo(); //业务委托返回值
				if (res.getRowCount() > 0 && (WinnerUtils.isBlank((CharSequence) bizStr) || "0".equals(bizStr))) {
					res.setIndex(0);
					String enabledAmount = res.getEnableAmount(); //可卖股份
					entrustView.setEnableAmount(enabledAmount);
				} else {
					entrustView.setEnableAmount("0");
				}
				return true;
			}
		} else if (819206 == response.getFunctionId()) { //返回可卖上限
			EnableAmountRequest enableAmountRequest = new EnableAmountRequest(response.getMessageBody());
			// Here the error number is taken from the response itself, not from the parsed body.
			String bizStr = response.getErrorNo(); //业务委托返回值
			if (WinnerUtils.isBlank((CharSequence) bizStr) || "0".equals(bizStr)) {
				String enabledAmount = enableAmountRequest.getEnableAmount(); //可卖数量
				entrustView.setEnableAmount(enabledAmount);
			} else {
				entrustView.setEnableAmount("0");
			}
			return true;
		}
		return false;
	}

	@Override
	protected void submitOrder() {
		if (entrustView.isInputValid()) {
			// The amount is split inside entrustModel before the dialog. The dialog gets no
			// packet, because the order is built later from the view's fields in sendRequest.
			entrustModel.distribute(entrustView.getAmount());
			showConfirmDialog((BusiPacket)null);
		}
	}

	@Override
	protected void sendRequest(BusiPacket response) {
		// Loads the current view values into the handler, then registers a callback that clears
		// the stock with clean=true once the order succeeds.
		entrustModel.init(entrustView.getExchangeType(), entrustView.getStockCode(), entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
		entrustModel.setCallback(new EntrustHandler.EntrustCallback() {
			
			@Override
			public void onEntrustSuccess() {
				TradeStockEntrustSellPage.this.clearStock(true);
			}
		});
	}

	@Override
	protected void queryByPrice(String queryPrice) {
		entrustModel.entrust(handler, (TradeNormalEntrustView)entrustView, entrustView.getStockCode(), entrustView.getStockAccount(), entrustView.getExchangeType(), entrustView.getEntrustProp(), queryPrice);
	}

	@Override
	protected void clearStock(boolean clean) {
		super.clearStock(clean);
		// The seat number is cleared on reset. It is reloaded from the page arguments in onTitleClick.
		entrustModel.setSeatNo(null);
	}
	
	@Override
	protected String getConfirmMessage() {
		String ret = super.getConfirmMessage();
		// hasPending reads state that distribute left in entrustModel during submitOrder. When it
		// is set, a further line from resources is added after CRLF.
		if (entrustModel.hasPending()) {
			ret += "\r\n" + getContext().getString(R.string.trade_more_entrust);
		}
		
		return ret ;
	}
	
	@Override
	protected void onAccountChanged(String code) {
		// Re-queries only when the price parses to at least 1e-05. For example, "0" or "" returns,
		// while "12.3" goes on.
		String price = entrustView.getPrice();
		try {
			float fPrice = Float.parseFloat(price);
			if (1e-05 > fPrice) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		requestQuoteIfCodeComplete();
	}
	
	protected void requestQuoteIfCodeComplete() {
		String stockCode = entrustView.getStockCode();
		// Only a six-character code triggers a query: "600000" queries, "60000" does not.
		if (stockCode.length() == 6) {
			queryByPrice(entrustView.getPrice());
		}
	}
	
	@Override
	protected void onTitleClick(int page) {
		super.onTitleClick(page);
		// The seat is read from the page arguments after the base handling, which restores what
		// clearStock set to null.
		String seat = getPageArguments().getString("seat");
		entrustModel.setSeatNo(seat);
	}
}
