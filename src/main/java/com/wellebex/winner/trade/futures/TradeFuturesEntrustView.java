/*
 * Builds a futures order-entry form inside a LinearLayout. Typing a contract code sends a code
 * lookup, and its 217 reply fills the suggestion list. For a 5- or 6-character code, that reply
 * calls queryContract, which resolves currentStock, requests quotes, limits and config, and reads
 * the contract type and price step from the app-wide "futures_contracts" map stored from the 1510
 * reply. All replies reach queryHandler, which posts each one as a Runnable and updates the quote,
 * fund, position and account state. The buy and sell buttons validate the form, build one or two
 * FuturesEntrustPacket orders in pendingOrders, and send them only after the user confirms. A
 * successful 1004 reply notifies OrderSuccessListener and clears the form.
 */
package com.wellebex.winner.trade.futures;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesContractQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesFundQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHolderQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHoldQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockCodeTipAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.KeyValue;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.EntrustIdentity;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.CustomAlertDialog.Builder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inflates trade_futures_entrust_view into itself during construction, so every findViewById in
 * initViews resolves against that layout.
 */
public class TradeFuturesEntrustView extends LinearLayout {

	/**
	 * Code input. Its text changes drive the 217 code lookup, and its adapter is what
	 * queryContract resolves the typed code against.
	 */
	private TradeAutoCompleteTextView codeNameEdit;
	private EditText amountEdit;// 委托数量
	/**
	 * Contract resolved by queryContract. It is null before any code resolves, after reset, and
	 * when the market check fails. Quote replies are matched against its CodeInfo and position
	 * rows against its code.
	 */
	private Stock currentStock;
	private EditText priceEdit;
	private TextView buyPositionTv, sellPositionTv// 当前合约的持仓量
	, sell1PriceTv, sell1AmountTv, buy1PriceTv, buy1AmountTv, latestPriceTv
	// 最新价
	, dailyLimitUpTv, dailyLimitDownTv, lastClosePriceTv;
	private ImageView priceSubView, priceAddView;
	private Button buyButton, sellButton;
	/**
	 * Scratch value for the +/- price buttons. It is -1 only until the first press, then holds the
	 * last computed price.
	 */
	private double adjustedPrice = -1;
	/**
	 * Today-open amount per side from the latest 1503 reply, kept as text. It is null when that
	 * side had no matching row, and submitOrder treats that as 0.
	 */
	private String buyTodayOpenAmount;
	private String sellTodayOpenAmount;
	/**
	 * Contract type from the stored contract map, or null until queryContract finds the code
	 * there. submitOrder refuses to order while it is empty, and buildEntrustRequest uses it to
	 * pick the account group.
	 */
	private String contractType = null;
	private OrderSuccessListener orderListener;
	/**
	 * Price step from the same map entry. When above 0, the +/- buttons move the price by it;
	 * otherwise they step by the last typed decimal place. queryContract does not reset it, so a
	 * code without a map entry keeps the previous step.
	 */
	private double priceTick = 0;
	private TextView availableAmountTv, riskAmountTv;// 可用资金,风险度
	/**
	 * Set by a dropdown pick or by setCodeAndDirection. It lets the next 217 reply call
	 * queryContract even while suggestions remain, and it is cleared once that happens.
	 */
	private boolean codeSelectedByUser;
	/**
	 * Read and cleared together with codeSelectedByUser in the 217 branch of queryHandler.
	 */
	private boolean pendingAutoQuery;

	/**
	 * Clears the form, then sets the code text, which fires the watcher's lookup. The flag is set
	 * in the same call, so the lookup reply that follows resolves the contract even if suggestions
	 * remain.
	 */
	public void setCodeAndDirection(String stockCode, String buyOrSale) {
		clearFields();
		codeNameEdit.setHintText("");
		codeNameEdit.setText(stockCode);
		codeSelectedByUser = true;
	}
	
	/**
	 * Treats position as a child index of the open/close radio group and clicks that child. A
	 * non-numeric string throws NumberFormatException, and an index with no child gives a null
	 * view, so callers must pass a valid index.
	 */
	public void selectPosition(String position) {
		int position_int = Integer.parseInt(position);
		positionGroup 
				.getChildAt(position_int).performClick();
	}

	/**
	 * Shared by the buy and sell buttons. The pressed button's label becomes the direction text
	 * and the checked radio button's label becomes the open/close text; getEntrustBs and
	 * getOpenCloseFlag later map both to codes.
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int radioId = positionGroup.getCheckedRadioButtonId();
			// -1 means no radio button is checked, so no order can be built yet.
			if (radioId == -1) {
				WinnerUtils.showToast("请选择开平仓方式");
				return;
			}
			String openClose = ((RadioButton) positionGroup
					.findViewById(radioId)).getText().toString();
			String bs = ((TextView) v).getText().toString();
			submitOrder(bs, openClose);
		}
	};
	private RadioGroup positionGroup;

	public TradeFuturesEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TradeFuturesEntrustView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The layout must be inflated before initViews looks up its children; an override has to keep
	 * that order.
	 */
	protected void initView(Context context) {
		inflate(context, R.layout.trade_futures_entrust_view, this);
		initViews();
	}

	private void initViews() {
		buyPositionTv = (TextView) findViewById(R.id.chicang_buy_tv);
		sellPositionTv = (TextView) findViewById(R.id.chicang_sell_tv);
		dailyLimitDownTv = (TextView) findViewById(R.id.limitdown_tv);
		dailyLimitUpTv = (TextView) findViewById(R.id.dailylimit_tv);
		lastClosePriceTv = (TextView) findViewById(R.id.last_close_tv);
		buy1PriceTv = (TextView) findViewById(R.id.ftt_buy1_price_tv);
		sell1PriceTv = (TextView) findViewById(R.id.ftt_sell1_price_tv);
		buy1AmountTv = (TextView) findViewById(R.id.ftt_buy1_amount_tv);
		sell1AmountTv = (TextView) findViewById(R.id.ftt_sell1_amount_tv);
		latestPriceTv = (TextView) findViewById(R.id.zuixin_tv);
		riskAmountTv = (TextView) findViewById(R.id.fengxian_amount_tv);
		availableAmountTv = (TextView) findViewById(R.id.keyong_amount_tv);
		priceSubView = (ImageView) findViewById(R.id.price_sub);
		priceAddView = (ImageView) findViewById(R.id.price_add);
		buyButton = (Button) findViewById(R.id.trade_buy_btn);
		sellButton = (Button) findViewById(R.id.trade_sale_btn);
		buyButton.setOnClickListener(submitClickListener);
		sellButton.setOnClickListener(submitClickListener);
		positionGroup = (RadioGroup) this
				.findViewById(R.id.cangwei_grop);
		// Every quote, limit and position label is clickable and copies its text into the price or
		// amount field through priceAdjustClickListener.
		buyPositionTv.setOnClickListener(priceAdjustClickListener);
		sellPositionTv.setOnClickListener(priceAdjustClickListener);
		dailyLimitDownTv.setOnClickListener(priceAdjustClickListener);
		dailyLimitUpTv.setOnClickListener(priceAdjustClickListener);
		lastClosePriceTv.setOnClickListener(priceAdjustClickListener);
		buy1PriceTv.setOnClickListener(priceAdjustClickListener);
		sell1PriceTv.setOnClickListener(priceAdjustClickListener);
		buy1AmountTv.setOnClickListener(priceAdjustClickListener);
		sell1AmountTv.setOnClickListener(priceAdjustClickListener);
		latestPriceTv.setOnClickListener(priceAdjustClickListener);
		priceSubView.setOnClickListener(priceAdjustClickListener);
		priceAddView.setOnClickListener(priceAdjustClickListener);
		codeNameEdit = (TradeAutoCompleteTextView) findViewById(R.id.heyue_code_name_et);
		amountEdit = (EditText) findViewById(R.id.weituo_amount_et);
		priceEdit = (EditText) findViewById(R.id.price_et);
		priceEdit = (EditText) findViewById(R.id.price_et);
		// amountEdit ends up bound to amount_et, replacing the earlier weituo_amount_et lookup.
		amountEdit = (EditText) findViewById(R.id.amount_et);
		// The superclass handling runs first. Then each change whose trimmed text is between 1 and
		// 6 characters sends a code lookup and records its token. For example, "ab12" sends one
		// lookup, while a 7-character or blank text sends none.
		DecimalInputWatcher watcher = new DecimalInputWatcher(3, 6) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				if (s.toString().trim().length() > 0 && s.toString().trim().length() <= 6) {
					queryToken = TradeRequests.sendSecurityQuery(queryHandler,
							1, s.toString());
				}
			}
		};
		codeNameEdit.addTextChangedListener(watcher);
		codeNameEdit
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Lets the reply to the lookup that follows this pick call queryContract
						// even though the suggestion list is not empty.
						codeSelectedByUser = true;
					}
				});

		codeNameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the code field wipes the code, hint, form and currentStock, so each tap
				// starts a fresh entry.
				reset();
			}
		});
		// Suggestions appear after a single typed character.
		codeNameEdit.setThreshold(1);
		// The dropdown is a quarter of the stored screen height; the default of 100 gives 25.
		int screenHeight = WinnerApplication.getInstance()
				.getAppManager().getSettingsStore()
				.getInt("screen_height", 100);
		codeNameEdit.setDropDownHeight(screenHeight / 4);
		// The 1510 reply fills "futures_contracts", which queryContract reads the contract type from.
		if (WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("futures_contracts") == null) {
			// Skipped once the map is stored, so the contract list is requested only while it is
			// still missing.
			TradeRequests.queryStockList("", queryHandler);
		}
	}

	/**
	 * Validates code, price and amount in that order and stops at the first failure with a toast.
	 * It then fills pendingOrders and shows a confirm dialog; nothing is sent until the user
	 * confirms.
	 */
	private void submitOrder(String bs, String openClose) {
		// Clearing first drops the orders of any dialog that was cancelled before this submit.
		pendingOrders.clear();
		String code = codeNameEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			WinnerUtils
					.showToast(getResources().getString(R.string.codeisnull));
			return;
		}
		String price = priceEdit.getText().toString();
		if (TextUtils.isEmpty(price)) {
			WinnerUtils
					.showToast(getResources().getString(R.string.priceisnull));
			return;
		}
		// The price must parse and be above 0: "0" and "-1" stop here, and "abc" lands in the
		// catch with the price error.
		try {
			if(Double.parseDouble(price)<=0){
				WinnerUtils
				.showToast("委托价格输入错误！");
				return;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			WinnerUtils
					.showToast(getResources().getString(R.string.priceiserror));
			return;
		}
		
		if (!WinnerUtils.isDoubleString(price)) {
			WinnerUtils
			.showToast(getResources().getString(R.string.priceiserror));
			return;
		}
		String amount = amountEdit.getText().toString();
		if (TextUtils.isEmpty(amount)) {
			WinnerUtils
					.showToast(getResources().getString(R.string.amountisnull));
			return;
		}

		// The amount must parse as an int and be nonzero. For example, "1.5" fails parseInt and
		// shows the amount error.
		try {
			if(Integer.parseInt(amount) == 0){
				WinnerUtils
				.showToast(getResources().getString(R.string.amountiszero));
				return;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			WinnerUtils
					.showToast(getResources().getString(R.string.amountiserror));
			return;
		}
		if (!WinnerUtils.isDoubleString(amount)) {
			WinnerUtils
			.showToast(getResources().getString(R.string.priceiserror));
			return;
		}
		// Without a contract type, buildEntrustRequest cannot choose an account group, so the
		// order stops here.
		if (TextUtils.isEmpty(contractType)) {
			WinnerUtils.showToast("未查询到合约类型");
			return;
		}
		
		// For type F3, any non-open order is split against the opposite side's today-open amount:
		// up to that amount goes out with flag 4 and the rest with flag 2. Example: a sell-close
		// of 5 with a buy-side today-open of 3 sends 3 with flag 4 and 2 with flag 2. With
		// today-open 0, all 5 go with flag 2; with today-open 6, all 5 go with flag 4.
		if (!getOpenCloseFlag(openClose).equals("1") && contractType.equals("F3")) {
			
			int availableAmount = 0,entrustAmount =  0;
			
			// Parse failures leave the value at 0, so a null today-open amount counts as none and
			// sends the whole order with flag 2.
			try{
				entrustAmount = Integer.valueOf(amount);
			}catch(Exception e){
			}
			
			// A buy (code "1") is checked against the sell side's today-open amount, and a sell
			// against the buy side's.
			if(getEntrustBs(bs).equals("1")){
				try{
					availableAmount = Integer.valueOf(sellTodayOpenAmount);
				}catch(Exception e){
				}
			}else{
				try{
					availableAmount = Integer.valueOf(buyTodayOpenAmount);
				}catch(Exception e){
				}
			}
			
			if(entrustAmount > availableAmount){
				if(availableAmount == 0){
					pendingOrders.add(buildEntrustRequest(code,
						getEntrustBs(bs), "2", amount, price));
				}else{
					pendingOrders.add(buildEntrustRequest(code,
						getEntrustBs(bs), "4", availableAmount+"", price));
					pendingOrders.add(buildEntrustRequest(code,
							getEntrustBs(bs), "2", (entrustAmount-availableAmount)+"", price));
				}
			}else{
				pendingOrders.add(buildEntrustRequest(code,
						getEntrustBs(bs), "4", amount, price));
			}
		} else {
			pendingOrders.add(buildEntrustRequest(code,
					getEntrustBs(bs), getOpenCloseFlag(openClose), amount, price));
		}

        Builder builder = new Builder(
                getContext()).setTitle(
                R.string.tradeconfirm_dialog_title).setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    // Guards against a second tap sending the same orders twice before the dialog
                    // closes.
                    private boolean submitted = false;
                    @Override
					public void onClick(DialogInterface dialog,
							int which) {
                        if(!submitted) {
                            submitted = true;
                            dialog.dismiss();
                            // Each order is sent on its own, so a split close yields two 1004
                            // replies and two result dialogs.
                            for(FuturesEntrustPacket order:pendingOrders){
                                TradeRequests.sendRequest(order,
                                        queryHandler);
                            }
                        }
					}
				}).setNegativeButton("取消", null)
				.setIcon(android.R.drawable.ic_menu_agenda);

		// The name line is left out when no contract is resolved or the contract has no name. The
		// lines below show the raw input texts, not the split quantities.
		String detailStr = "";
		if (currentStock != null) {
			String name = currentStock.getStockName();
			if (name != null) {
				detailStr = "合约名称：" + name;
			}
		}
		detailStr += "\n合约代码：" + code + "\n委托价格：" + price
				+ "\n委托数量：" + amount;
		
		
		detailStr+="\n买卖方向："+bs;
		detailStr+="\n开平方向："+openClose;
		detailStr+="\n投机套保：投机";

		LinearLayout ll = new LinearLayout(getContext());
		android.widget.LinearLayout.LayoutParams llLp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		llLp.setMargins(5, 5, 5, 5);
		ll.setLayoutParams(llLp);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView codeNameDetailTv = new TextView(getContext());
		codeNameDetailTv.setText(detailStr);
		codeNameDetailTv.setPadding(20, 10, 10, 0);
		codeNameDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		codeNameDetailTv.setTextColor(Color.BLACK);
		ll.addView(codeNameDetailTv);
		builder.setCustomView(ll);

		builder.createAndShow();
	}
	
	/**
	 * Orders built by the last submitOrder. The confirm listener reads this list at tap time
	 * rather than holding its own copy.
	 */
	ArrayList<FuturesEntrustPacket> pendingOrders = new ArrayList<FuturesEntrustPacket>();
	
	/**
	 * Copies the inputs and the current contractType into a packet, then takes the first account
	 * in the session's group for that contract type. The session must already hold such an
	 * account, which the 1500 reply loads.
	 */
	private FuturesEntrustPacket buildEntrustRequest(
			String code, String bs, String openClose, String amount, String price) {
		FuturesEntrustPacket futuresEntrust = new FuturesEntrustPacket();
		futuresEntrust.setContractCode(code);// 委托代码
		futuresEntrust.setEntrustBs(bs);// 委托方向 买 1 卖 2
		futuresEntrust.setOpenFlag(openClose);// 开平标识
		
		futuresEntrust.setEntrustAmount(amount);// 委托数量
		futuresEntrust.setEntrustPrice(price);
		futuresEntrust.setContractType(contractType);
		KeyValue account = WinnerApplication
				.getInstance().getDataManager().getCurrentSession().getAccountGroups().get(contractType).getItems().get(0);
		futuresEntrust.setFuturesAccount(account.getKey());// 股东代码
		return futuresEntrust;
	}

	/**
	 * @param bs
	 *            委托方向
	 * @return 类型(1买 2卖)
	 */
	public String getEntrustBs(String bs) {
		// Null or blank text defaults to buy. Any text containing 买 is buy and everything else is
		// sell, so "买入" gives "1" and "卖出" gives "2".
		if(bs!=null && bs.trim().length()>0){
			return bs.contains("买") ? "1" : "2";
		}
		return "1";
	}

	/**
	 * @param openClose
	 *            开平标识方向
	 * @return 含“开仓”返回1，含“平仓”返回4，其余返回1
	 */
	public String getOpenCloseFlag(String openClose) {
		if(openClose!=null && openClose.trim().length()>0){
			// Open is tested before close, so text containing both words yields "1".
			if (openClose.contains("开仓")) {
				return "1";
			} else if (openClose.contains("平仓")) {
				return "4";
			}
		}
		return "1";
	}

	/**
	 * One listener serves all shortcut labels and both +/- images, dispatched by view id. Price
	 * labels copy into priceEdit, amount and position labels copy into amountEdit, and the images
	 * step the price.
	 */
	private OnClickListener priceAdjustClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ftt_buy1_price_tv:
				priceEdit.setText(buy1PriceTv.getText());
				break;
			case R.id.ftt_sell1_price_tv:
				priceEdit.setText(sell1PriceTv.getText());
				break;
			case R.id.ftt_buy1_amount_tv:
				amountEdit.setText(buy1AmountTv.getText());
				break;
			case R.id.ftt_sell1_amount_tv:
				amountEdit.setText(sell1AmountTv.getText());
				break;
			case R.id.zuixin_tv:
				priceEdit.setText(latestPriceTv.getText());
				break;
			case R.id.last_close_tv:
				priceEdit.setText(lastClosePriceTv.getText());
				break;
			case R.id.dailylimit_tv:
				priceEdit.setText(dailyLimitUpTv.getText());
				break;
			case R.id.limitdown_tv:
				priceEdit.setText(dailyLimitDownTv.getText());
				break;
			case R.id.chicang_buy_tv:
				amountEdit.setText(buyPositionTv.getText());
				break;
			case R.id.chicang_sell_tv:
				amountEdit.setText(sellPositionTv.getText());
				break;
			case R.id.price_sub: {
				Log.d("", "--------------------->>>>>>>>>>>>>>>>>>>>>>>>>");
				String price = priceEdit.getText().toString();
				// 直接传入最小变动价位
				if (priceTick > 0) {
					try {
						adjustedPrice = Double.parseDouble(price);
						adjustedPrice = WinnerUtils.subtractPrecise(
								adjustedPrice, priceTick);
						// Stepping down by the tick stops at 0. For example, 0.2 minus a 0.5 tick
						// shows "0.0".
						if(adjustedPrice < 0){
							adjustedPrice = 0;
						}
						// String.valueOf prints a double, so 3500 minus a tick of 1 shows
						// "3499.0".
						priceEdit.setText(String.valueOf(adjustedPrice));
						Editable etext = priceEdit.getText();
						// Moves the cursor to the end so further typing appends to the new price.
						Selection.setSelection(etext, etext.length());
					} catch (NumberFormatException e) {
						Toast.makeText(getContext(), "价格格式有误，请检查",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (price.indexOf(".") == -1) {
					try {
						Integer newPrice = Integer.valueOf(Integer
								.parseInt(price)) - 1;
						if (newPrice > 0) {
							priceEdit.setText("" + newPrice);
							Editable etext = priceEdit.getText();
							Selection.setSelection(etext, etext.length());
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (price.indexOf(".") != -1) {
					adjustedPrice = Double.parseDouble(price);
					// 结果不大于0时继续按更小的步长递减
					switch (price.length() - price.indexOf(".") - 1) {
					case 1:
						adjustedPrice -= 0.1;
						if (adjustedPrice > 0) {
							price = new DecimalFormat("0.0")
									.format(adjustedPrice);
							break;
						}
					case 2:
						adjustedPrice -= 0.01;
						if (adjustedPrice > 0) {
							price = new DecimalFormat("0.00")
									.format(adjustedPrice);
							break;
						}
					case 3:
						adjustedPrice -= 0.001;
						if (adjustedPrice > 0) {
							price = new DecimalFormat("0.000")
									.format(adjustedPrice);
							break;
						}
					case 4:
						adjustedPrice -= 0.0001;
						if (adjustedPrice > 0) {
							price = new DecimalFormat("0.0000")
									.format(adjustedPrice);
						}
						break;
					default:
						break;
					}
					priceEdit.setText(price);
					Editable etext = priceEdit.getText();
					Selection.setSelection(etext, etext.length());
				}
			}
				break;

			case R.id.price_add: {
				String price = priceEdit.getText().toString();
				// 直接传入最小变动价位
				if (priceTick > 0) {
					try {
						adjustedPrice = Double.parseDouble(price);
						adjustedPrice = WinnerUtils.addPrecise(adjustedPrice,
								priceTick);
						priceEdit.setText(String.valueOf(adjustedPrice));
						Editable etext = priceEdit.getText();
						Selection.setSelection(etext, etext.length());
					} catch (NumberFormatException e) {
						Toast.makeText(getContext(), "价格格式有误，请检查",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (price.indexOf(".") == -1) {
					try {
						Integer newPrice = Integer.valueOf(Integer
								.parseInt(price)) + 1;
						priceEdit.setText("" + newPrice);
						Editable etext = priceEdit.getText();
						Selection.setSelection(etext, etext.length());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (price.indexOf(".") != -1) {
					adjustedPrice = Double.parseDouble(price);
					// Adding has no fall-through and no upper bound: "2.35" becomes "2.36", and
					// five or more decimal places leave the text unchanged.
					switch (price.length() - price.indexOf(".") - 1) {
					case 1:
						adjustedPrice += 0.1;
						price = new DecimalFormat("0.0")
								.format(adjustedPrice);
						break;
					case 2:
						adjustedPrice += 0.01;
						price = new DecimalFormat("0.00")
								.format(adjustedPrice);
						break;
					case 3:
						adjustedPrice += 0.001;
						price = new DecimalFormat("0.000")
								.format(adjustedPrice);
						break;
					case 4:
						adjustedPrice += 0.0001;
						price = new DecimalFormat("0.0000")
								.format(adjustedPrice);
						break;
					default:
						break;
					}
					priceEdit.setText(price);
					Editable etext = priceEdit.getText();
					Selection.setSelection(etext, etext.length());
				}
			}
				break;
			default:
				break;
			}
		}
	};
	// 代码查询请求的编号
	private int queryToken;
	/**
	 * Receives the replies to every request this view sends. Each reply is posted as a Runnable,
	 * dispatched by function id, and dropped when its body is null.
	 */
	private Handler queryHandler = new HsHandler() {
		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onMessage(Message msg) {
			final ResponseMessage message = (ResponseMessage) msg.obj;
			this.post(new Runnable() {
				@Override
				public void run() {
					int responseType = message.getFunctionId();
					byte[] messageBodyBytes = null;
					if ((messageBodyBytes = message.getMessageBody()) == null) {
						return;
					}
					
					switch (responseType) {
					// Builds a code-to-StockInfo map and an ordered code array for the suggestion
					// adapter, then filters it by the current text.
					case 217:
						if (message.getEventId() == queryToken) {
							StockQueryResult packet = new StockQueryResult(
									messageBodyBytes);
							if (packet == null
									|| packet.getDataset() == null) {
								return;
							}
							HashMap<String, StockInfo> stockInfos = new HashMap<String, StockInfo>(packet.getRowCount());
							String[] stockCodes = new String[packet.getRowCount()];
							int index = 0;
							while (packet.nextRow()) {
								StockInfo stockInfo = new StockInfo(
										packet.getStockCode(), (short) packet
												.getCodeType());
								stockInfo.setStockName(packet.getStockName());
								stockInfos.put(stockInfo.getCode(), stockInfo);
								stockCodes[index++] = packet.getStockCode();
							}

							StockCodeTipAdapter adapter = new StockCodeTipAdapter(
									getContext(), stockInfos, stockCodes);
							adapter.getFilter().filter(
									codeNameEdit.getText());
							codeNameEdit.setAdapter(adapter);
							// Resolution needs a 5- or 6-character code plus either no suggestions
							// or one of the flags. For example, typing "12345" with three
							// suggestions waits for a pick, while "12345" with none calls
							// queryContract at once.
							if ((codeNameEdit.getText().toString().length() == 5 || codeNameEdit.getText().toString().length() == 6)
									&& (adapter.getCount() == 0 || codeSelectedByUser || pendingAutoQuery)) {
								// Both flags are cleared here, so one pick resolves the contract
								// only once.
								codeSelectedByUser = false;
								pendingAutoQuery = false;
								queryContract();
							}
						}
						break;
					case 36862:// 组合行情包
						CombinationPacket combineP = new CombinationPacket(
								messageBodyBytes);
						if (combineP == null || combineP.getData() == null) {
							return;
						}

						// Each sub-packet is matched against currentStock. A StockQuote supplies
						// the previous close, which is stored on currentStock and shown. A
						// QuoteSnapshot fills the order-book labels through updateQuote.
						for (int i = 0, count = combineP.getCount(); i < count; i++) {
							QuoteMessage quoteMessage = MessageFactory
									.createMessage(combineP.getPacket(i));

							if (quoteMessage == null
									|| quoteMessage.getData() == null) {
								continue;
							}

							if (quoteMessage instanceof StockQuote) {
								StockQuote quoteMsg = (StockQuote) quoteMessage;

								// currentStock is dereferenced here. A quote reply that arrives
								// after reset() set it to null is skipped.
								if ((quoteMsg != null) && quoteMsg.getData() != null && currentStock != null && quoteMsg.select(currentStock.getCodeInfo())) {
									currentStock.setPrevClosePrice(quoteMsg
											.getPrevClose());
									lastClosePriceTv
											.setText(quoteMsg.getPrevCloseText());
								}
								
							} else if (quoteMessage instanceof QuoteSnapshot) {
								QuoteSnapshot quoteMsg = (QuoteSnapshot) quoteMessage;

								if ((quoteMsg != null) && quoteMsg.getData() != null && currentStock != null && quoteMsg.loadCode(currentStock.getCodeInfo())) {
									updateQuote(quoteMsg);
								}
							}
						}
						break;
					// Loads the session's futures accounts, from which buildEntrustRequest later
					// picks one by contract type.
					case 1500: {
						FuturesHolderQuery holderQuery = new FuturesHolderQuery(
								messageBodyBytes);
						if (holderQuery != null && holderQuery.getDataset() != null) {
							WinnerApplication
									.getInstance()
									.getDataManager().getCurrentSession().loadAccountsFromRecords(holderQuery);
						}
					}
						break;
					// Shows the available balance to 2 digits and the risk degree as given; an
					// empty result leaves both labels unchanged.
					case 1508: {
						final FuturesFundQuery fundQuery = new FuturesFundQuery(messageBodyBytes);
						if (fundQuery != null && fundQuery.getDataset() != null && fundQuery.getRowCount() > 0) {
							availableAmountTv.setText(WinnerUtils.formatWithDigits(fundQuery.getEnableBalance(), 2));
							riskAmountTv.setText(fundQuery.getRiskDegree());
						}
					}
						break;
					// Maps each contract code to its type and price step and stores the map
					// app-wide. A later row with the same code replaces an earlier one.
					case 1510:{
						FuturesContractQuery contracts = new FuturesContractQuery(messageBodyBytes);
						if (contracts != null && contracts.getDataset() != null) {
							HashMap<String, Object> contracType = new HashMap<String, Object>();
							for(int i=0;i<contracts.getRowCount();i++){
								contracts.setIndex(i);
								EntrustIdentity identity = new EntrustIdentity(contracts.getContractType(),contracts.getPriceStep());
								contracType.put(contracts.getContractCode(), identity);
							}
							WinnerApplication
									.getInstance()
									.getAppManager().getSettingsStore()
									.putValue("futures_contracts", contracType);
						}
						break;
					}
					// A nonempty error number other than "0" shows the failure dialog and keeps
					// the form. Otherwise the success dialog shows, the listener runs, and the
					// form and code field are cleared.
					case 1004: {
						FuturesEntrustPacket packet = new FuturesEntrustPacket(
								messageBodyBytes);
						if (packet == null || packet.getDataset() == null) {
							return;
						}
						String error = packet.getErrorNo();
						if (TextUtils.isEmpty(error) == false
								&& error.equals("0") == false) {
							String errorMsg = packet.getErrorInfo();
							if (errorMsg == null || errorMsg.trim().length() == 0) {
								errorMsg = "委托失败";
							} else {
								errorMsg = "委托失败, " + errorMsg;
							}

							new Builder(
									getContext())
									.setTitle(
											R.string.trade_dialog_title)
									.setNegativeButton("确定", null)
									.setIcon(
											android.R.drawable.ic_menu_agenda)
									.setMessage(errorMsg).createAndShow();

							return;
						}
						String entrustNo = packet.getEntrustNo();
						if (entrustNo == null || entrustNo.trim().length() == 0) {
							entrustNo = "委托成功";
						} else {
							entrustNo = "委托成功,委托编号：" + entrustNo;
						}
						new Builder(
								getContext())
								.setTitle(
										R.string.trade_dialog_title)
								.setPositiveButton("确定", null)
								.setIcon(
										android.R.drawable.ic_menu_agenda)
								.setMessage(entrustNo).createAndShow();
						// 清空表单
						if (orderListener != null) {
							orderListener.onOrderSuccess();
						}
						clearFields();
						codeNameEdit.setText("");
						codeNameEdit
								.setHintText("");
					}
						break;
					// Position rows for the account; updatePosition keeps only those for
					// currentStock.
					case 1503:{
						FuturesHoldQuery packet = new FuturesHoldQuery(
								messageBodyBytes);
						if (packet == null || packet.getDataset() == null) {
							return;
						}
						updatePosition(packet);
					}	
						break;
					}
				}
			});

		}

	};
	
	/**
	 * Fills the order-book labels from a snapshot. The limit labels use BusiConfig's decimal
	 * digits for currentStock, and any count outside 0 to 3 falls back to 2 digits; with 3 digits,
	 * for example, 3500.5 shows "3500.500".
	 */
	private void updateQuote(QuoteSnapshot quote) {

		boolean isExteneded = false;
		// A RealtimeMessage counts as extended, and only non-extended snapshots overwrite the
		// price field.
		if (quote instanceof RealtimeMessage) {
			isExteneded = true;
		}

		DecimalFormat format = new DecimalFormat("0.00");
		int dotCount = BusiConfig.getDecimalDigits(currentStock.getCodeInfo()); // 小数位数
		if (dotCount == 2) {
			format = new DecimalFormat("0.00");
		} else if (dotCount == 3) {
			format = new DecimalFormat("0.000");
		} else if (dotCount == 0) {
			format = new DecimalFormat("0");
		} else if (dotCount == 1) {
			format = new DecimalFormat("0.0");
		}
		// 买量
		buy1AmountTv.setText(String.valueOf(quote.getBidVolume()));
		// 卖量
		sell1AmountTv.setText(String.valueOf(quote.getAskVolume()));
				// 买一价
				buy1PriceTv.setText(quote.getBidPriceText());
				// Coloring needs both prices nonzero; until a previous close arrives, the label
				// keeps its last color.
				if ((quote.getBidPrice() != 0)
						&& (currentStock.getPrevClosePrice() != 0))
					buy1PriceTv.setTextColor(QuoteColors
							.getRateColor(quote.getBidPrice(), currentStock
									.getPrevClosePrice()));

				// 卖一价
				sell1PriceTv.setText(quote.getAskPriceText());
				if ((quote.getAskPrice() != 0)
						&& (currentStock.getPrevClosePrice() != 0))
					sell1PriceTv.setTextColor(QuoteColors
							.getRateColor(quote.getAskPrice(), currentStock
									.getPrevClosePrice()));
				latestPriceTv.setText(quote.getPreClosePriceText());
		
		// 非扩展行情时，将最新价赋给委托价格
		if (!isExteneded) {
			priceEdit.setText(quote.getPreClosePriceText());
		}
		// A zero value shows "--" instead of a formatted 0.
		if(quote.getBuyQty5() == 0){
			dailyLimitDownTv.setText("--");
		}else{
			dailyLimitDownTv.setText(format.format(quote.getBuyQty5()));
		}
		if(quote.getBuyQty4() == 0){
			dailyLimitUpTv.setText("--");
		}else{
			dailyLimitUpTv.setText(format.format(quote.getBuyQty4()));
		}
	}
	
	/**
	 * Resolves the typed code through the adapter. If the field has no adapter yet, the previous
	 * currentStock is used as is. Only market 16384 proceeds to the quote, limit and config
	 * requests and the map lookup; any other market clears currentStock and shows a toast.
	 */
	private void queryContract() {
        if (codeNameEdit.getAdapter() != null) {
            StockInfo stockInfo = ((StockCodeTipAdapter) codeNameEdit.getAdapter())
                    .getStockInfo(codeNameEdit.getText().toString());
            if (stockInfo != null) {
            	currentStock = new Stock();
            	currentStock.setCodeInfo(new CodeInfo(stockInfo.getCode(), stockInfo.getCodeType()));
            	currentStock.setStockName(stockInfo.getStockName());
                codeNameEdit.setHintText(stockInfo.getStockName());
            }else{
            	currentStock = null;
            }
        }
		if (currentStock != null) {
            if (currentStock.getCodeInfo().getMarket() == 16384) {
                // Cleared before the map lookup, so a code missing from the map leaves submitOrder
                // refusing to order.
                contractType = null;
                // This also empties the price field; the QuoteSnapshot reply refills it for
                // non-extended snapshots.
                clearFields();
                CombinationPacket packet = new CombinationPacket();

                StockQuote snapshot = new StockQuote();// 昨收
                snapshot.addCode(currentStock.getCodeInfo());
                QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
                quoteSnapshot.addCode(currentStock.getCodeInfo());

                packet.addPacket(snapshot);
                packet.addPacket(quoteSnapshot);

                ConnectionManager2.getInstance().sendBusiness(packet, queryHandler);

                TradeRequests.queryLimit(
						queryHandler);
                @SuppressWarnings("unchecked")
				HashMap<String, Object> contractTypes = (HashMap<String, Object>) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("futures_contracts");
                // The map is absent until the 1510 reply has arrived; in that case contractType
                // stays null and priceTick keeps its old value.
                if(contractTypes != null){
                	EntrustIdentity identity = (EntrustIdentity) contractTypes.get(currentStock.getCode());
                	
                	if(identity !=null){
                		contractType = identity.getCode();
                		try{
                			// A step that is not numeric leaves priceTick as it was.
                			priceTick = Double.valueOf(identity.getValue());
                			}catch(Exception e){
                			}
                	}
                }
                TradeRequests.queryConfig(queryHandler);
            }
            else{
                WinnerUtils.showToast("非期货代码,请重新输入!");
                currentStock = null;
            }
        }
	}
	
	/**
	 * Shows the available amount for each side of currentStock and records that side's today-open
	 * amount, which is used to split close orders. Rows that throw are skipped. A side with no
	 * matching row ends at "0", and its today-open amount is cleared.
	 */
	public void updatePosition(FuturesHoldQuery packet) {
		// Cleared first so the previous contract's amounts cannot feed the close split.
		buyTodayOpenAmount = null;
		sellTodayOpenAmount = null;

		buyPositionTv.setText("--");
		sellPositionTv.setText("--");
		
		// Rows are matched on contract code ignoring case, and rows with any other direction flag
		// are skipped. If two rows match one side, the later row wins. An enable_amount of "3.0"
		// shows as "3".
		if(packet.getRowCount() > 0 && currentStock!= null){
			packet.beforeFirst();
			for(int i=0;i<packet.getRowCount();i++){
				packet.nextRow();
				String cStock_code = packet.getString("contract_code");
				if(cStock_code != null && cStock_code.equalsIgnoreCase(currentStock.getCode())){
					String bsFlag = packet.getString("entrust_bs");
					try {
						if ("1".equals(bsFlag) || "买入".equals(bsFlag)) {
							buyTodayOpenAmount = packet.getString("today_open_amount");
							double currentNum = Double.parseDouble(packet
									.getString("enable_amount"));
							buyPositionTv.setText(String.valueOf((int) currentNum));
						}else if("2".equals(bsFlag) || "卖出".equals(bsFlag)){
							sellTodayOpenAmount = packet.getString("today_open_amount");
							double currentNum = Double.parseDouble(packet
									.getString("enable_amount"));
							sellPositionTv.setText(String.valueOf((int)currentNum));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if ("--".equals(buyPositionTv.getText()))
			buyPositionTv.setText("0");
		if ("--".equals(sellPositionTv.getText()))
			sellPositionTv.setText("0");
	}
	
	/**
	 * Empties every quote, fund and position label and both inputs. It leaves the code field,
	 * currentStock, contractType and priceTick as they are.
	 */
	private void clearFields() {
		availableAmountTv.setText("");
		riskAmountTv.setText("");
		buyPositionTv.setText("");
		sellPositionTv.setText("");
		sell1PriceTv.setText("");
		sell1AmountTv.setText("");
		buy1PriceTv.setText("");
		buy1AmountTv.setText("");
		latestPriceTv.setText("");
		dailyLimitUpTv.setText("");
		lastClosePriceTv.setText("");
		dailyLimitDownTv.setText("");
		buyPositionTv.setText("");
		sellPositionTv.setText("");
		amountEdit.setText("");
		priceEdit.setText("");
	}
	
	/**
	 * Unlike clearFields, this also empties the code field and hint and drops currentStock, so
	 * later quote and position replies no longer match.
	 */
	private void reset() {
		codeNameEdit.setText("");
		codeNameEdit.setHintText("");
		priceEdit.setText("");
		clearFields();
		currentStock = null;
	}

	/**
	 * All three inputs share the given keyboard.
	 */
	public void bindSoftKeyBoard(MySoftKeyBoard softKeyBoard) {
		softKeyBoard.bindEditText(codeNameEdit);
		softKeyBoard.bindEditText(priceEdit);
		softKeyBoard.bindEditText(amountEdit);
		
	}

	/**
	 * Only one listener is kept; passing null stops notifications.
	 */
	public void setOrderListener(OrderSuccessListener orderListener2) {
		this.orderListener = orderListener2;

	}

	/**
	 * Called after a successful order reply, before the form is cleared.
	 */
	public interface OrderSuccessListener {
		public void onOrderSuccess();
	}
	
}
