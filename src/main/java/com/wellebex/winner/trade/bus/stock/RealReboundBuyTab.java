/*
 * Lets the user set up a rebound-buy order for the stock in a shared quote table: a rebound
 * percentage, an optional custom effective price and a share count, with a live estimate of how
 * many shares the funds can buy. Edits to the rate or price fields, quote updates and stock
 * changes all lead to scheduleEstimate, which posts calculateBuyAmount. That derives the order
 * price and starts a funds query; the funds handler sends a FundQueryPacket, and the CEP handler's
 * reply drives computeBuyAmount. The estimate is shown through showEstimate and stored as the
 * quote table's profit ratio. submitReboundOrder later passes that value to checkPrice before
 * building a ReboundOrderPacket and showing a confirmation dialog.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.packet.mdb.ReboundOrderPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 实时反弹
 * 
 * 
 */
public class RealReboundBuyTab extends MDStrategyPage implements EntrustTab
{
	/**
	 * Host page that supplies the quote table, order panel, simulation helper, soft keyboard and
	 * callback handler; it is set by the two-argument constructor, or replaced with this tab
	 * itself in onActivated.
	 */
	private AbstractMDTabPage	tabPage;

	private ImageView			policyPriceButton;

	private EditText			policyPriceEdit;

	private TextView			policyPriceLabel;

	private EditText			amountEdit;

	private TextView			buyableAmountView;

	private TextView			tipText1;
	private TextView			tipText2;

	private EditText			rateEdit;

	private View				effectiveRow;

	/** 是否自定义生效价格 */
	private boolean				useCustomPrice	= false;

	/** 买入数量 */
	private int					amount			= -1;

	/** 实时委托价格 */
	private String				estimatedAmount	= null;

	/** 实时反弹幅度 <0~100 */
	private double				reboundRate;

	private final static String	DEBUG_TAG		= "反弹买入debug";

	private MaidanViewHolder						viewHolder;

	/**
	 * Shared per-stock cache: holds the loaded code, prices and market type, and also receives the
	 * fund amounts and the buyable estimate (stored as profit ratio) computed here.
	 */
	private StockHoldingInfo			quoteTable;

	private QuantityController	quantityController;

	private CodeInfo			codeInfo;

	/**
	 * Set by limitDecimalPlaces so that the next watcher pass on each field neither records the
	 * text nor schedules an estimate; each watcher clears its own flag after one skipped pass.
	 */
	private boolean suppressPriceChange =false;
	private boolean     suppressRateChange=false;

	/**
	 * Text that last scheduled an estimate; a watcher pass whose text equals this value does
	 * nothing.
	 */
	private String				lastPriceText	= null;
	private String				lastRateText	= null;
	
	private SimulationStockInput simulationInput;

	public RealReboundBuyTab(Context context)
	{
		super(context);
	}

	public RealReboundBuyTab(Context context, TradeStockMDEntrustPage parent)
	{
		super(context);
		tabPage = parent;
		// Views are looked up immediately here, so the layout must be inflatable from this parent.
		setupViews();
	}

	@Override
	Handler getCallbackHandler()
	{
		return orderHandler;
	}

	@Override
	EntrustTab getPositionPanel()
	{
		return this;
	}

	@Override
	public void onActivated()
	{
		super.onActivated();
		// After this, setupViews reads the quote table, order panel and keyboard from this tab, so
		// those getters must work on the tab itself.
		tabPage = this;
		setupViews();
	}

	// 限制输入最多3位小数
	protected boolean limitDecimalPlaces(Editable s)
	{
		boolean bRet = true;
		String strValue = s.toString();
		int idx = strValue.indexOf(".");

		// Only text like "1.2345" with more than three decimals loses its last character, and
		// only one character per call.
		if (idx >= 0)
		{
			int pos = s.length();
			int cbLen = pos - idx;
			if (cbLen - 1 > 3)
			{
				suppressPriceChange = suppressRateChange =true;
				s.delete(pos - 1, pos);
				bRet = false;
			}
		}
		return bRet;

	}

	
	
	private String getCodeInputText()
	{
		if (viewHolder == null || viewHolder.codeInput == null)
		{
			return null;
		}

		String code = null;
		CharSequence text = viewHolder.codeInput.getText();
		if (text != null)
		{
			code = text.toString().trim();
		}
		return code;
	}

	/**
	 * Focus moves only when the stock loaded in the quote table equals the code typed in the order
	 * panel; a custom price focuses the price field, otherwise the rate field gets focus.
	 */
	private void focusInputIfMatched()
	{
		if (quoteTable.getStockCode() == null)
		{
			return;
		}
		else if (!quoteTable.getStockCode().equals(getCodeInputText()))
		{
			return;
		}

		if (useCustomPrice)
		{
			policyPriceEdit.requestFocus();
			policyPriceEdit.requestFocusFromTouch();
		}
		else
		{
			rateEdit.requestFocus();
			rateEdit.requestFocusFromTouch();
		}
	}

	/**
	 * First step of the asynchronous estimate. An available value of -1 means the query failed and
	 * only the error text is shown. Any other value is cached as hold amount before a
	 * FundQueryPacket for the same stock is sent to cepHandler.
	 */
	private AvailableFundsHandler	fundsHandler	= new AvailableFundsHandler()
													{
		@Override
		public void onRefresh()
		{
		}
		
														@Override
														public void onAvailableFunds(double available, String error)
														{
															if (available == -1)
															{
																// 获取可用资金时出错
																post(new Runnable()
																{
																	@Override
																	public void run()
																	{
																		showEstimate(false, "获取可用资金出错：" + error);
																	}
																});
															}
															else
															{
																quoteTable.setHoldAmount(available);

																FundQueryPacket packet = new FundQueryPacket();
																packet.setStockCode(quoteTable.getStockCode());

																packet.send(cepHandler);
															}
														}
													};
	/**
	 * Second step of the asynchronous estimate, run on the main looper. The CEP amount arrives
	 * here, and the UI work is posted to this view.
	 */
	private CepOccupyHandler		cepHandler		= new CepOccupyHandler(Looper.getMainLooper())
													{
														@Override
														public void onAmountReceived(final double capitalCeP)
														{
															post(new Runnable()
															{
																@Override
																public void run()
																{
																	WinnerLog.logInfo(DEBUG_TAG,"柜台返回可用资金量:"+quoteTable.getHoldAmount());
																	WinnerLog.logInfo(DEBUG_TAG, "CEP占用资金量:" + capitalCeP);
																	// getAmount() supplies the order price that
																	// calculateBuyAmount last passed to setAmount;
																	// computeBuyAmount later compares it with a price
																	// recomputed from the current inputs.
																	WinnerLog.logInfo(DEBUG_TAG, "埋单价格:" + getAmount());
																	
																	// CEP占用资金量
																	BigDecimal capitalCeP_ = new BigDecimal(Double.toString(capitalCeP));
																	// 柜台返回可用资金量
																	BigDecimal capitalCounter = new BigDecimal(Double.toString(quoteTable.getHoldAmount()));
																	// 埋单价格
																	BigDecimal orderPrice = new BigDecimal(Float.toString(getAmount()));
																	// 冻结资金=柜台返回可用资金量-CEP占用资金量
																	BigDecimal capitalFrozen = capitalCounter.subtract(capitalCeP_);
																	// ----------------------------------------------------------------------------
																	// 保存本地缓存
																	quoteTable.setFrozenAmount(capitalFrozen.doubleValue());
																	// The CEP amount is cached as available and the
																	// counter amount minus CEP as frozen; for example,
																	// counter 10000 and CEP 4000 store frozen 6000 and
																	// available 4000.
																	quoteTable.setAvailableAmount(capitalCeP_.doubleValue());
																	quoteTable.setTimestamp(System.currentTimeMillis());
																	// ----------------------------------------------------------------------------
																	computeBuyAmount(capitalCounter, capitalCeP_, orderPrice);
																}
															});
														}

														@Override
														public void onVolumeReceived(double volume)
														{

														}
													};

	@Override
	int getInnerLayoutId()
	{
		return R.layout.div_realreboundbuy;
	}

	/**
	 * Returns to the default mode in which the latest price is used. The field is emptied and
	 * locked, so calculateBuyAmount and submitReboundOrder fall back to the close or open price.
	 */
	private void resetPolicyPrice()
	{
		useCustomPrice = false;
		disableInput(policyPriceEdit);
		policyPriceEdit.setText("");
		policyPriceEdit.setHint("不填默认为最新价");
		policyPriceButton.setImageResource(R.drawable.policyprice_c);
	}

	private void disableInput(EditText input)
	{
		input.setEnabled(false);
		input.setFocusable(false);
		input.setFocusableInTouchMode(false);
	}

	private void enableInput(EditText input)
	{
		input.setEnabled(true);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		input.requestFocusFromTouch();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (tabPage instanceof TradeStockMDEntrustPage)
		{
			show2();
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	/**
	 * codeInfo is rebuilt on every stock change so onQuoteUpdated and onLatestPriceChanged format
	 * prices for the new code. Inputs are reset only while the tab is showing.
	 */
	@Override
	public void onStockChanged(String code, String stockCode, int codeType)
	{
		codeInfo = null;
		codeInfo = new CodeInfo(stockCode, codeType);
		
		if (isMDTabPageShowing())
		{
			// 当前页在可见状态
			focusInputIfMatched();

			initViews();
			scheduleEstimate();
		}
	}

	@Override
	public void onQuoteUpdated()
	{
		// When the quote's turnover rate is positive and a code is known, that value, formatted
		// for the code, replaces estimatedAmount. An estimate is rescheduled either way.
		float turnover = quoteTable.getTurnoverRate();
		if (turnover > 0 && codeInfo != null)
		{
			estimatedAmount = WinnerUtils.formatPriceValue(codeInfo, turnover);
		}

		scheduleEstimate();
	}

	@Override
	public void show2()
	{
		super.show2();

		if (isMDTabPageShowing())
		{
			// The effective-price row is shown only when the account price type is "1"; the
			// confirmation text uses the same test.
			int visibility = accountInfo.getPriceType().equals("1") ? View.VISIBLE : View.GONE;
			effectiveRow.setVisibility(visibility);
			
			// 当前页在可见状态
			focusInputIfMatched();

			onQuoteUpdated();
		}
	}

	/**
	 * Posted so that the check runs after pending view updates. An estimate is computed only with
	 * a valid trading session and only when the typed code is non-empty and equals the loaded
	 * stock code.
	 */
	private void scheduleEstimate()
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				String code = getCodeInputText();

				// 需要在交易状态下调用
				if (WinnerApplication.getInstance().getDataManager().hasValidSession())
				{
					if (code != null && !code.equals("") && code.equals(quoteTable.getStockCode()))
					{
						calculateBuyAmount();
					}
				}
			}
		});
	}


	private void calculateBuyAmount()
	{
		// 需要在交易状态下调用
		if (!WinnerApplication.getInstance().getDataManager().hasValidSession())
		{
			return;
		}

		String stockCode = quoteTable.getStockCode();

		if (stockCode == null || stockCode.equals(""))
		{
			return; // no stock code loaded
		}

		String priceStr = policyPriceEdit.getText().toString();
		// With no custom price, or a blank one, the close price is used, or the open price when
		// the close is not positive. If both are non-positive, the value stays non-positive and is
		// rejected below.
		if (!useCustomPrice || WinnerUtils.isBlankString(priceStr))
		{
			float latestPrice = quoteTable.getClosePrice();
			if (latestPrice <= 0)
			{
				float openPrice = quoteTable.getOpenPrice();
				if (!(openPrice <= 0))
				{
					latestPrice = openPrice;
				}
			}
			priceStr = String.valueOf(latestPrice);
		}

		float stockPrice;

		try
		{
			stockPrice = Float.parseFloat(priceStr);
		}
		catch (Exception e)
		{
			showEstimate(true, "--");
			quoteTable.setProfitRatio(-1);
			return; // 不是有效的数字
		}

		if (stockPrice <= 0)
		{
			showEstimate(true, "--");
			quoteTable.setProfitRatio(-1);
			return;
		}

		// A blank or non-numeric rate fails to parse and shows "--" instead of an estimate.
		String rateString = rateEdit.getText().toString().trim();
		double rate;

		try
		{
			rate = Double.parseDouble(rateString);
		}
		catch (Exception e)
		{
			showEstimate(true, "--");
			quoteTable.setProfitRatio(-1);
			return; // 不是有效的数字
		}

		// 埋单价格
		float orderPrice = (float) (stockPrice * (rate / 100 + 1));
		// 清除之前的预估结果
		showEstimate(false, "可买量获取中...");
		// The stored estimate stays -1 until a new result arrives from the CEP handler.
		quoteTable.setProfitRatio(-1);
		try
		{
			TradeRequests.queryFundsByType(false, fundsHandler, "CNY", "0");
			cepHandler.setAmount(orderPrice);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	//可买量=（（可用金额/埋单价格/1.0015）/100向下取整）*100
	private void computeBuyAmount(BigDecimal capitalOwn, BigDecimal capitalCeP, BigDecimal buyprice)
	{
		// 系数
		NumberFormat nFormat = NumberFormat.getInstance();
		nFormat.setGroupingUsed(false);
		BigDecimal coefficient = null;
		// Only two masked market-type values are accepted, and both use the divisor 1.0015. Any
		// other market type shows an unsupported message and leaves the stored estimate as it was.
		if ((quoteTable.getMarketType() & 0xFF00) == 4352)
		{
			WinnerLog.logInfo(DEBUG_TAG,"上交所股票，除法系数:" + "1.0015");
			coefficient = new BigDecimal("1.0015");
		}
		else if ((quoteTable.getMarketType() & 0xFF00) == 4608)
		{
			WinnerLog.logInfo(DEBUG_TAG,"深交所股票，除法系数:" + "1.0015");
			coefficient = new BigDecimal("1.0015");
		}
		else
		{
			String message = "股票类型[" + quoteTable.getMarketType() + "]不支持";
			showEstimate(false, message);
			return;
		}

		// 最终可买量
		double dEstimateNum = 0;

		// 实际可买量=可用资金/埋单价/除法系数
		if (capitalOwn.doubleValue() > 0)
		{
			// 实际可买量（换算前）
			dEstimateNum = capitalOwn.divide(buyprice, 10, BigDecimal.ROUND_HALF_DOWN).divide(coefficient, 10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			WinnerLog.logInfo(DEBUG_TAG,"实际可买量（换算前）:" + dEstimateNum);

			// 实际可买量(换算后)
			dEstimateNum = Math.floor(dEstimateNum / 100) * 100;
			WinnerLog.logInfo(DEBUG_TAG,"实际可买量(换算后):" + dEstimateNum + "<--->" + nFormat.format(dEstimateNum));
			
			if (!isStrategyReady())
			{
				// When isStrategyReady() is false, funds are also capped at five times the counter
				// amount minus the CEP amount, and the smaller result wins. For example, counter
				// 10000 and CEP 45000 give 5000. That is about 499 shares, rounded down to 400, so
				// min(900, 400) = 400.
				BigDecimal leverage = new BigDecimal(5);
				// 可用资金（金额）=柜台返回可用资金量*5 - CEP占用资金量
				capitalOwn = leverage.multiply(capitalOwn).subtract(capitalCeP);

				// 5倍杠杆后的实际可买量（换算前）
				double dEstimateNum_5LVG = capitalOwn.divide(buyprice, 10, BigDecimal.ROUND_HALF_DOWN).divide(coefficient, 10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
				WinnerLog.logInfo(DEBUG_TAG,"5倍杠杆后的实际可买量（换算前）:" + dEstimateNum_5LVG);

				// 5倍杠杆后的实际可买量(换算后)
				dEstimateNum_5LVG = Math.floor(dEstimateNum_5LVG / 100) * 100;
				WinnerLog.logInfo(DEBUG_TAG,"5倍杠杆后的实际可买量(换算后):" + dEstimateNum_5LVG + "<--->" + nFormat.format(dEstimateNum_5LVG));

				// 最终可买量（换算前）= MIN(正常状态可买，5倍杠杆后的可买)
				dEstimateNum = Math.min(dEstimateNum, dEstimateNum_5LVG);
				
				WinnerLog.logInfo(DEBUG_TAG,"最终可买量（换算前）:" + dEstimateNum);

				// 最终可买量(换算后)
				dEstimateNum = Math.floor(dEstimateNum / 100) * 100;
				WinnerLog.logInfo(DEBUG_TAG,"最终可买量(换算后):" + dEstimateNum + "<--->" + nFormat.format(dEstimateNum));
			}
			else
			{
				WinnerLog.logInfo(DEBUG_TAG,"埋单无限制逻辑，最终可买量（换算前）:" + dEstimateNum);
				
				// 最终可买量(换算后)
				dEstimateNum = Math.floor(dEstimateNum / 100) * 100;
				WinnerLog.logInfo(DEBUG_TAG,"埋单无限制逻辑，最终可买量(换算后):" + dEstimateNum + "<--->" + nFormat.format(dEstimateNum));
			}
			
			// The order price is derived again from the current fields, the same way
			// calculateBuyAmount does it, so a late reply can be matched against what the user now
			// has entered.
			String price = policyPriceEdit.getText().toString();
			if (!useCustomPrice || TextUtils.isEmpty(price))
			{
				float latestPrice = quoteTable.getClosePrice();
				if (latestPrice <= 0)
				{
					float openPrice = quoteTable.getOpenPrice();
					if (!(openPrice <= 0))
					{
						latestPrice = openPrice;
					}
				}
				price = String.valueOf(latestPrice);
			}

			float stockPrice = 0;
			try
			{
				stockPrice = Float.parseFloat(price);
			}
			catch (Exception e1)
			{
			}
			
			double rate = 0d;
			String rateString = rateEdit.getText().toString().trim();
			try
			{
				rate = Double.parseDouble(rateString);
			}
			catch (Exception e)
			{
			}
			// 输入已变化时，本次结果作废
			float stockPrice_actual = (float) (stockPrice * (rate / 100 + 1));
			// buyprice was built from Float.toString of the same float, so equal inputs give equal
			// floats. If the rate has meanwhile changed from 5 to 6 on a price of 10, then 10.6 ≠
			// 10.5 and the result is dropped.
			if (stockPrice_actual != buyprice.floatValue())
			{
				showEstimate(true, "--");
				quoteTable.setProfitRatio(-1);
				return;
			}
		}

		// A negative estimate can come only from the leveraged branch, when five times the counter
		// funds is below the CEP amount. The display then shows "0", but the negative value is
		// still stored below.
		if (dEstimateNum < 0)
		{
			// 不处理，告知用户可买量为零
			showEstimate(true, "0");
		}
		else
		{
			showEstimate(true, nFormat.format(dEstimateNum));
		}
		
		quoteTable.setProfitRatio(dEstimateNum);
	}

	/**
	 * A true flag shows the "可买 N 股" form with msg as N. A false flag hides the number and unit
	 * and shows msg alone in tipText1, which is used for progress and error text.
	 */
	private void showEstimate(final boolean flag, final String msg)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (flag)
				{
					tipText1.setVisibility(View.VISIBLE);
					tipText2.setVisibility(View.VISIBLE);
					buyableAmountView.setVisibility(View.VISIBLE);

					tipText1.setText("可买");
					tipText2.setText("股");
					buyableAmountView.setText(msg);
				}
				else
				{
					tipText1.setVisibility(View.VISIBLE);
					tipText2.setVisibility(View.GONE);
					buyableAmountView.setVisibility(View.GONE);

					tipText1.setText(msg);
				}
			}
		});
	}

	private void setupViews()
	{
		// The layout is inflated only under a TradeStockMDEntrustPage host; in other cases the
		// views are expected to exist already.
		if (tabPage instanceof TradeStockMDEntrustPage)
			inflate(getContext(), getInnerLayoutId(), this);

		quoteTable = tabPage.getQuoteTable();
		viewHolder = tabPage.getOrderPanel();
		simulationInput=tabPage.getSimulationHelper();

		priceTypeView = (TextView) findViewById(R.id.entrust_way_sel);
		bindDefaultPriceMenu(priceTypeView);
		updateEntrustWay();

		effectiveRow = findViewById(R.id.effective_row);
		policyPriceEdit = (EditText) findViewById(R.id.policyprice_et);
		policyPriceLabel = (TextView) findViewById(R.id.policyprice_tv);
		// The label starts in the hint color because the field starts empty; the watcher below
		// switches the label color as text appears or disappears.
		policyPriceLabel.setTextColor(policyPriceEdit.getHintTextColors());

		policyPriceButton = (ImageView) findViewById(R.id.policyprice_op_btn);
		rateEdit = (EditText) findViewById(R.id.reboundextent_et);
		buyableAmountView = (TextView) findViewById(R.id.buyenable_amount);
		amountEdit = (EditText) findViewById(R.id.maidanamount_et);

		tipText1 = (TextView) findViewById(R.id.buyenable_amount_tiptv1);
		tipText2 = (TextView) findViewById(R.id.buyenable_amount_tiptv2);

		tipText1.setVisibility(View.GONE);
		tipText2.setVisibility(View.GONE);
		buyableAmountView.setVisibility(View.GONE);

		amountEdit.addTextChangedListener(volumeWatcher);
		rateEdit.addTextChangedListener(rateWatcher);
		// The price field shares rateWatcher with the rate field, so price edits also pass through
		// it.
		policyPriceEdit.addTextChangedListener(rateWatcher);

		tabPage.getSoftKeyBoard().bindEditText(amountEdit);
		tabPage.getSoftKeyBoard().bindEditText(rateEdit);
		tabPage.getSoftKeyBoard().bindEditText(policyPriceEdit);

		// The field is reset before the toggle listener and the label watcher are attached, so it
		// starts locked and in latest-price mode.
		resetPolicyPrice();
		policyPriceButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click flips the mode. Switching on unlocks and clears the field for a
				// custom effective price; switching off restores latest-price mode.
				useCustomPrice = !useCustomPrice;

				if (useCustomPrice)
				{
					enableInput(policyPriceEdit);
					policyPriceEdit.setHint("请输入反弹买入生效价格");
					policyPriceEdit.setText("");
					policyPriceEdit.setTextColor(getResources().getColor(R.color._333333));
					policyPriceButton.setImageResource(R.drawable.policyprice_o);
				}
				else
				{
					resetPolicyPrice();
				}
			}
		});

		policyPriceEdit.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				if (TextUtils.isEmpty(s.toString()))
				{
					policyPriceLabel.setTextColor(policyPriceEdit.getHintTextColors());
				}
				else
				{
					policyPriceLabel.setTextColor(getResources().getColor(R.color.font_color5));
				}
				
				if (!s.toString().equals(lastPriceText))
				{
					// Price text is limited to at most three decimals.
					trimDecimals(s, false, -1, 3);
					if(suppressPriceChange)
					{
						suppressPriceChange=false;
					}
					else
					{
						lastPriceText=s.toString();
						scheduleEstimate();
					}
				}				
			}
		});

		rateEdit.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{

				if (!s.toString().equals(lastRateText))
				{
					// The rate is limited through trimDecimals with different arguments than the
					// price field.
					trimDecimals(s, true, 2, 2);
					if(suppressRateChange)
					{
						suppressRateChange=false;
					}
					else
					{
					 lastRateText=s.toString();
					
							scheduleEstimate();
					}
				}

			}
		});

		quantityController = new QuantityController();
		quantityController.bindButton(this, R.id.trade_one_four_btn, 4);
		quantityController.bindButton(this, R.id.trade_one_third_btn, 3);
		quantityController.bindButton(this, R.id.trade_half_btn, 2);
		quantityController.bindButton(this, R.id.trade_all_btn, 1);
		quantityController.setPriceView(buyableAmountView);
		quantityController.setAmountEdit(amountEdit);
		// The quantity buttons read the buyable count from buyableAmountView and write into
		// amountEdit.
		quantityController.configure(100, "1");

		rootView = findViewById(R.id.tip_layout);
		findViewById(R.id.closetip_iv).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rootView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initViews()
	{
		// Posted so the reset runs on the UI thread after pending work. It clears the price, rate
		// and amount, resets the quantity buttons and shows "--" until a new estimate arrives.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				resetPolicyPrice();
				rateEdit.setText("");
				amountEdit.setText("");
				quantityController.reset();

				showEstimate(true, "--");
				updateEntrustWay();
			}
		});
	}

	/**
	 * The price selector is relabelled and tagged SELLPRICE1 only when price types are enabled;
	 * submitReboundOrder reads this tag to choose the packet's price type.
	 */
	private void updateEntrustWay()
	{
		resetSelectedPriceIndex();
		if(isPriceTypeEnabled())
		{
			priceTypeView.setText("委托价");
			priceTypeView.setTag(PriceType.SELLPRICE1);
		}
	}

	@Override
	public void enterEntrust()
	{
		// A blank custom price is accepted and later replaced by the latest price. A non-numeric
		// or negative one stops the order, while 0 passes this check.
		if (useCustomPrice)
		{
			String priceStr = policyPriceEdit.getText().toString();

			if (!WinnerUtils.isBlankString(priceStr))
			{
				if (!WinnerUtils.isDoubleString(priceStr) || Double.parseDouble(priceStr) < 0)
				{
					showMessage(getContext(), "请输入正确的埋单生效价格");
					return; // 不是有效的数字
				}
			}
		}

		String rateString = rateEdit.getText().toString().trim();

		try
		{
			reboundRate = Double.parseDouble(rateString);
		}
		catch (NumberFormatException e)
		{
			showMessage(getContext(), "对不起，请输入正确的反弹幅度数值");
			return; // 不是有效的数字
		}

		// Both bounds are exclusive, so 0 and 100 are rejected while 0.5 and 99.9 pass.
		if (reboundRate <= 0 || reboundRate >= 100)
		{
			showMessage(getContext(), "对不起，反弹幅度数值必须在0~100范围内");
			return;
		}

		submitReboundOrder();
	}

	private void submitReboundOrder()
	{
		String amountStr = amountEdit.getText().toString().trim();

		// The amount is checked against the stored estimate; parseInt below relies on checkPrice
		// having rejected text that is not an integer.
		if (!tabPage.checkPrice(getContext(), quoteTable.getProfitRatio(), amountStr))
		{
			return;
		}

		amount = Integer.parseInt(amountStr);
		ReboundOrderPacket packet = new ReboundOrderPacket();

		final String name = quoteTable.getStockName();
		final String code = quoteTable.getStockCode();
		final int marketId = quoteTable.getMarketType();
		final String token = simulationInput.getCode();

		tabPage.refreshOrder(packet, code, marketId, token, 9);

		packet.setEntrustAmount("" + amount);
		packet.setPolicyType("2");
		packet.setCurrentPrice("" + quoteTable.getClosePrice());
		packet.setToken(token);
		packet.setReboundRate("" + reboundRate);

		// 生效价格
		String effectPriceStr = policyPriceEdit.getText().toString();

		// Condition type "0" means the latest price is used, and the effective price is sent only
		// if that price is positive. Condition type "1" sends the typed custom price.
		if (!useCustomPrice || WinnerUtils.isBlankString(effectPriceStr))
		{
			float latestPrice = quoteTable.getClosePrice();
			if (latestPrice <= 0)
			{
				float openPrice = quoteTable.getOpenPrice();
				if (!(openPrice <= 0))
				{
					latestPrice = openPrice;
				}
			}
			if (latestPrice > 0)
			{
				packet.setEffectivePrice(String.valueOf(latestPrice));
			}
			packet.setConditionType("0");
		}
		else
		{
			if (!WinnerUtils.isBlankString(effectPriceStr))
					packet.setEffectivePrice(effectPriceStr);
			packet.setConditionType("1");
		}

		// "SellPrice1" with offset 0.00 is the default; a tag set on the price selector replaces
		// the type with its key.
		packet.setPriceType("SellPrice1");
		packet.setPriceOffset("0.00");

		PriceType type = (PriceType) priceTypeView.getTag();
		if (type != null)
			packet.setPriceType(type.getKey());

		final StringBuffer sb = new StringBuffer();
		sb.append("埋单策略：反弹买入\n");
		sb.append("股票名称：" + name + "\n");
		sb.append("股票代码：" + code + "\n");
		sb.append("买入数量：" + amount + "\n");
		sb.append("反弹幅度：" + WinnerUtils.formatPercent(reboundRate * 0.01) + "\n");

		if (type != null && type != PriceType.DEFAULT)
		{
			sb.append("委托价格：" + type.getLabel() + "\n");
		}

		final String priceStr_ = policyPriceEdit.getText().toString();
		// The effective-price line is added only when the account price type is "1" and a custom
		// price was typed.
		if (accountInfo.getPriceType().equals("1"))
		{
			if (useCustomPrice && !WinnerUtils.isBlankString(priceStr_))
					sb.append("生效价格：" + priceStr_ + "\n");
		}

		// 委托金额
		BigDecimal entrustValue = new BigDecimal(0);
		BigDecimal bigAmount = new BigDecimal(amount);
		// estimatedAmount is used only when it parses as a number, and otherwise zero; with
		// estimate 10.50 and 200 shares the logged value is 2100.00.
		BigDecimal bigEstimate = !WinnerUtils.isBlankString(estimatedAmount) && WinnerUtils.isDoubleString(estimatedAmount) ? new BigDecimal(
				estimatedAmount) : entrustValue;
		entrustValue = bigEstimate.multiply(bigAmount);

		WinnerLog.logInfo("wellebex-debug", "数量：" + amount);
		WinnerLog.logInfo("wellebex-debug", "实际委托金额，按卖一价计算：" + entrustValue.toPlainString());
		// ***********************************************************************************************
		// 埋单确认
		showConfirmDialog(getContext(), packet, tabPage.getCallbackHandler(), sb.toString());
	}

	public void onLatestPriceChanged(String newPrice)
	{
		// estimatedAmount changes only when the new price parses and a code is known; otherwise
		// the old value stays.
		if (WinnerUtils.isDoubleString(newPrice))
		{
			if (codeInfo != null)
			{
				estimatedAmount = WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(newPrice));
			}
		}
	}

	@Override
	public void resetOrder()
	{
		initViews();
	}

	@Override
	public void onRestore()
	{
	}
}
