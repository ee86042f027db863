/*
 * Lets the user set up a "rebound buy" standing order and shows how many shares their cash can
 * buy. Editing the effective price or the rebound rate triggers recalculateBuyAmount, which runs
 * calculateBuyAmount on the UI thread. That computes an entrust price and asks for available CNY
 * funds through fundsCallback. fundsCallback then sends a FundQueryPacket, whose reply reaches
 * cepCallback, which calls computeReboundAmount. The buyable share count is cached in tradeData
 * through setProfitRatio, with -1 meaning unknown, and submitBuyOrder checks the typed quantity
 * against that cached value before building a ReboundOrderPacket and showing a confirmation
 * dialog.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.packet.mdb.ReboundOrderPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 反弹买入Panel
 */
public class ReboundBuyTab extends MDStrategyPage implements EntrustTab {

	/**反弹买入参数**/
	private EditText reboundRateEdit;
	/**
	 * Filled only by enterEntrust after parsing and range checks, then read by submitBuyOrder for
	 * the packet and summary text.
	 */
	private double reboundRate;

	private EditText policyPriceEdit;
	private ImageView policyPriceButton;

	private TextView buyEnableAmountView;
	private EditText buyAmountEdit;

	/**缓存交易数据**/
	private StockHoldingInfo tradeData;

	private TextView buyEnableTip1;
	private TextView buyEnableTip2;

	/**
	 * Stays -1 until submitBuyOrder parses the confirmed quantity.
	 */
	private int buyAmount = -1;

	/**交易面板的视图缓存**/
	private MaidanViewHolder stockInfoHolder;
	/**沪深代码**/
	private CodeInfo codeInfo;
	/**当前价格字符串，用于委托金额预估计算**/
	private String referencePrice = null;
	/**用于获取委托市场代码**/
	private SimulationStockInput simulationHelper;
	/**
	 * Either the TradeStockMDEntrustPage given to the two-argument constructor or this tab itself
	 * after onActivated; it supplies the shared quote data, panel, helper and soft keyboard.
	 */
	private AbstractMDTabPage parentPage;

	/**是否已使用了自定义价格**/
	private boolean usePolicyPrice = false;

	/**生效价格输入被截断时跳过一次重新计算**/
	private boolean priceTrimmed = false;
	/**反弹幅度输入被截断时跳过一次重新计算**/
	private boolean rateTrimmed = false;

	private static final String LOG_TAG = "反弹买入debug";

	/**
	 * Built in initViews8, which binds four quick-quantity buttons with the values 4, 3, 2 and 1.
	 */
	private QuantityController quickAmountHelper;
	/**
	 * First stage of the funds lookup: a value of -1 means the query failed and only the error
	 * text is shown; otherwise the funds are stored as hold amount and the occupied-funds query is
	 * chained.
	 */
	private AvailableFundsHandler fundsCallback = new AvailableFundsHandler() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onAvailableFunds(final double funds, final String errorMsg) {
			if (funds == -1) {
				ReboundBuyTab.this.post(new Runnable() {

					@Override
					public void run() {
						showBuyAmountTip(false, "获取可用资金出错：" + errorMsg);
					}
				});
				return;
			}
			// The stored hold amount is read back in cepCallback, so it must be set before the
			// packet is sent.
			tradeData.setHoldAmount(funds);

			FundQueryPacket packet = new FundQueryPacket();
			packet.setStockCode(tradeData.getStockCode());
			packet.send(cepCallback);
		}
	};

	/**CEP占用资金的回调，收到后计算可买数量**/
	private CepOccupyHandler cepCallback = new CepOccupyHandler(Looper.getMainLooper()) {

		@Override
		public void onAmountReceived(final double occupied) {
			post(new Runnable() {

				@Override
				public void run() {
					WinnerLog.logInfo(LOG_TAG, "柜台返回可用资金量:" + tradeData.getHoldAmount());
					WinnerLog.logInfo(LOG_TAG, "CEP占用资金量:" + occupied);
					WinnerLog.logInfo(LOG_TAG, "埋单价格:" + getAmount());
					// Values go through their decimal strings so BigDecimal does not carry binary
					// floating-point noise; available = funds - occupied is cached with a
					// timestamp.
					BigDecimal funds = new BigDecimal(Double.toString(tradeData.getHoldAmount()));
					BigDecimal usedFunds = new BigDecimal(Double.toString(occupied));
					BigDecimal entrustAmount = new BigDecimal(Float.toString(getAmount()));
					BigDecimal available = funds.subtract(usedFunds);
					tradeData.setAvailableAmount(available.doubleValue());
					tradeData.setFrozenAmount(usedFunds.doubleValue());
					tradeData.setTimestamp(System.currentTimeMillis());
					computeReboundAmount(funds, usedFunds, entrustAmount);
				}
			});
		}

		@Override
		public void onVolumeReceived(double value) {
		}
	};

	/**
	 * This constructor does not set up the views; onActivated does that later, with the tab as its
	 * own parent page.
	 */
	public ReboundBuyTab(Context context) {
		super(context);
	}

	@Override
	Handler getCallbackHandler() {
		return orderHandler;
	}

	@Override
	EntrustTab getPositionPanel() {
		return this;
	}


	public ReboundBuyTab(Context context, TradeStockMDEntrustPage page) {
		super(context);
		this.parentPage = page;
		// Inflates the layout because the parent is a TradeStockMDEntrustPage.
		initViews8();
	}

	@Override
	public void onActivated() {
		super.onActivated();

		// From here on the tab supplies its own quote table, panel and helper, and initViews8
		// skips inflation.
		parentPage = this;
		initViews8();
	}

	/**
	 * This applies only when more than 3 digits follow the decimal point. Deleting the last
	 * character fires the text watchers again, so both flags are set and the next recalculation
	 * is skipped.
	 */
	protected boolean limitDecimals(Editable s) {
		// Example: "1.2345" has its point at index 1, so tail = 6 - 1 - 1 = 4 > 3 and the last
		// char is removed, leaving "1.234". Returns true when there is no point or at most 3
		// decimals.
		int flag = s.toString().indexOf(".");
		if (flag >= 0) {
			int tail = s.length() - flag - 1;
			if (tail > 3) {
				priceTrimmed = true;
				rateTrimmed = true;
				s.delete(s.length() - 1, s.length());
				return false;
			}
		}

		return true;
	}

	/**
	 * 读取交易面板上当前显示的股票代码
	 */
	private String getCodeText() {
		String code = null;
		if (stockInfoHolder != null) {
			TextView codeView = stockInfoHolder.codeInput;
			if (codeView != null) {
				CharSequence text = codeView.getText();
				if (text != null) {
					code = text.toString().trim();
				}
			}
		}
		return code;
	}

	/**
	 * 面板显示的代码与缓存一致时，把焦点交给当前可输入的价格或幅度输入框
	 */
	private void requestStockSearch() {
		// Focus moves only when the code shown on the panel matches the cached code, so a
		// half-typed code keeps its focus.
		if (tradeData.getStockCode() != null && tradeData.getStockCode().equals(getCodeText())) {
			if (usePolicyPrice) {
				policyPriceEdit.requestFocus();
				policyPriceEdit.requestFocusFromTouch();
			} else {
				reboundRateEdit.requestFocus();
				reboundRateEdit.requestFocusFromTouch();
			}
		}
	}

	@Override
	public void onStockChanged(String code, String name, int marketType) {
		codeInfo = null;
		codeInfo = new CodeInfo(name, marketType);

		// codeInfo is updated even when the page is hidden, so later price formatting uses the new
		// stock.
		if (!isMDTabPageShowing()) {
			return;
		}

		requestStockSearch();
		initViews();
		recalculateBuyAmount();
	}

	/**
	 * 根据最新价格更新参考价并重新计算
	 */
	@Override
	public void onQuoteUpdated() {
		// The value from getTurnoverRate becomes the formatted reference price only when positive
		// and codeInfo is known; otherwise the previous reference price is kept.
		float sp = tradeData.getTurnoverRate();
		if ((sp > 0) && (codeInfo != null)) {
			referencePrice = WinnerUtils.formatPriceValue(codeInfo, sp);
		}

		recalculateBuyAmount();
	}

	/**
	 * 需要用到的UI,点击事件回调
	 */
	private void initViews8() {
		// Inflation happens only when hosted by a TradeStockMDEntrustPage; in the self-parented
		// case the views are expected to exist already.
		if (parentPage instanceof TradeStockMDEntrustPage) {
			inflate(getContext(), getInnerLayoutId(), this);
		}

		tradeData = parentPage.getQuoteTable();
		stockInfoHolder = parentPage.getOrderPanel();
		simulationHelper = parentPage.getSimulationHelper();

		policyPriceEdit = (EditText) findViewById(R.id.policyprice_et);
		policyPriceButton = (ImageView) findViewById(R.id.policyprice_op_btn);
		reboundRateEdit = (EditText) findViewById(R.id.reboundextent_et);

		buyEnableAmountView = (TextView) findViewById(R.id.buyenable_amount);
		buyAmountEdit = (EditText) findViewById(R.id.maidanamount_et);

		buyEnableTip1 = (TextView) findViewById(R.id.buyenable_amount_tiptv1);
		buyEnableTip2 = (TextView) findViewById(R.id.buyenable_amount_tiptv2);
		buyEnableTip1.setVisibility(View.GONE);
		buyEnableTip2.setVisibility(View.GONE);
		buyEnableAmountView.setVisibility(View.GONE);

		buyAmountEdit.addTextChangedListener(volumeWatcher);
		reboundRateEdit.addTextChangedListener(rateWatcher);
		// policyPriceEdit gets rateWatcher here and a second watcher below, so both run on each
		// edit.
		policyPriceEdit.addTextChangedListener(rateWatcher);

		parentPage.getSoftKeyBoard().bindEditText(buyAmountEdit);
		parentPage.getSoftKeyBoard().bindEditText(reboundRateEdit);
		parentPage.getSoftKeyBoard().bindEditText(policyPriceEdit);
		
		// The policy price starts disabled, so the default effective price is the latest price
		// until the toggle is pressed.
		resetPolicyPrice();
		policyPriceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips between a custom effective price (field enabled, cleared and
				// focused) and the default (field disabled).
				usePolicyPrice = !usePolicyPrice;

				if (usePolicyPrice) {
					enableEditText(policyPriceEdit);
					policyPriceEdit.setHint("请输入反弹买入生效价格");
					policyPriceEdit.setText("");
					policyPriceEdit.setTextColor(getResources().getColor(R.color._333333));
					policyPriceButton.setImageResource(R.drawable.policyprice_o);
				} else {
					resetPolicyPrice();
				}
			}
		});
		policyPriceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Custom price is trimmed to at most 3 decimals; if the trim set priceTrimmed,
				// that one pass skips recalculation and clears the flag.
				trimDecimals(s, false, -1, 3);
				if (priceTrimmed) {
					priceTrimmed = false;
				} else {
					recalculateBuyAmount();
				}
			}
		});

		reboundRateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebound rate is trimmed with limits 2 and 2, and rateTrimmed suppresses one
				// recalculation the same way as for the price.
				trimDecimals(s, true, 2, 2);
				if (rateTrimmed) {
					rateTrimmed = false;
				} else {
					recalculateBuyAmount();
				}
			}
		});

		quickAmountHelper = new QuantityController();
		quickAmountHelper.bindButton(this, R.id.trade_one_four_btn, 4);
		quickAmountHelper.bindButton(this, R.id.trade_one_third_btn, 3);
		quickAmountHelper.bindButton(this, R.id.trade_half_btn, 2);
		quickAmountHelper.bindButton(this, R.id.trade_all_btn, 1);
		quickAmountHelper.setPriceView(buyEnableAmountView);
		quickAmountHelper.setAmountEdit(buyAmountEdit);
		// The buyable amount view is the source the quick buttons read and buyAmountEdit is where
		// they write.
		quickAmountHelper.configure(100, "1");

		rootView = findViewById(R.id.tip_layout);
		findViewById(R.id.closetip_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rootView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	int getInnerLayoutId() {
		return R.layout.div_reboundbuy;
	}

	/**
	 * Disables the field and shows the default hint; the text already typed is not cleared here.
	 */
	private void resetPolicyPrice() {
		disableEditText(policyPriceEdit);
		policyPriceEdit.setHint("默认为当前最新价");
		policyPriceEdit.setTextColor(Color.GRAY);
		policyPriceButton.setImageResource(R.drawable.policyprice_c);
	}

	private void disableEditText(EditText et) {
		et.setEnabled(false);
		et.setFocusable(false);
		et.setFocusableInTouchMode(false);
	}

	private void enableEditText(EditText et) {
		et.setEnabled(true);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		// Focus is requested after focusability is restored, because a non-focusable view cannot
		// take focus.
		et.requestFocus();
		et.requestFocusFromTouch();
	}

	@Override
	public void show2() {
		super.show2();

		if (!isMDTabPageShowing()) {
			return;
		}

		// Refreshing through onQuoteUpdated recomputes the reference price and the buyable amount
		// each time the page is shown.
		requestStockSearch();
		onQuoteUpdated();
	}

	/**
	 * 在UI线程中校验面板代码后重新计算可买数量
	 */
	private void recalculateBuyAmount() {
		// Posted so it runs on the UI thread after pending edits. It computes only with a valid
		// session and when the displayed code is non-empty and equals the cached stock code.
		ReboundBuyTab.this.post(new Runnable() {

			@Override
			public void run() {
				String sc = getCodeText();
				if ((WinnerApplication.getInstance().getDataManager().hasValidSession())
						&& (sc != null) && !sc.equals("")
						&& sc.equals(tradeData.getStockCode())) {
					calculateBuyAmount();
				}
			}
		});
	}

	/**
	 * 根据委托价格和反弹幅度查询可用资金
	 */
	private void calculateBuyAmount() {
		if (!WinnerApplication.getInstance().getDataManager().hasValidSession()) {
			return;
		}

		/**股票代码**/
		final String sc = tradeData.getStockCode();
		if ((sc == null) || sc.equals("")) {
			return;
		}
		/**委托价格，优先自定义**/
		String ps;
		// Default price is the close price; if that is <= 0 the open price is used when positive,
		// otherwise the non-positive value falls through to the "--" branch below.
		if(!usePolicyPrice){
			float cp = tradeData.getClosePrice();
			if (cp <= 0) {
				float op = tradeData.getOpenPrice();
				if (!(op <= 0)) {
					cp = op;
				}
			}
			ps = String.valueOf(cp);
		}else{
			ps = policyPriceEdit.getText().toString();
		}

		float price;
		try {
			// An empty custom price field fails to parse and shows "--" with the amount marked
			// unknown.
			price = Float.parseFloat(ps);
		} catch (Exception e) {
			showBuyAmountTip(true, "--");
			tradeData.setProfitRatio(-1);
			return;
		}

		if(price<=0){
			showBuyAmountTip(true, "--");
			tradeData.setProfitRatio(-1);
			return;
		}

		String rs = reboundRateEdit.getText().toString().trim();
		double r;
		try{
			r = Double.parseDouble(rs);
		}catch(Exception e){
			showBuyAmountTip(true, "--");
			tradeData.setProfitRatio(-1);
			return;
		}

		/**委托价格**/
		float entrustAmount = (float)(price*(1+(r/100)));

		/**正式请求资产信息**/
		showBuyAmountTip(false, "可买量获取中...");
		/**标记可买量为未知**/
		tradeData.setProfitRatio(-1);

		try {
			/**查询人民币可用资金**/
			TradeRequests.queryFundsByType(false, fundsCallback, "CNY", "0");

			// The price is stored on cepCallback so computeReboundAmount receives it when the
			// occupied-funds reply arrives.
			cepCallback.setAmount(entrustAmount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据可用资金、占用资金和委托价格计算可买数量
	 * @param funds
	 * @param usedFunds
	 * @param entrustAmount
	 */
	private void computeReboundAmount(BigDecimal funds, BigDecimal usedFunds, BigDecimal entrustAmount){

		NumberFormat numberFormat_temp = NumberFormat.getInstance();
		numberFormat_temp.setGroupingUsed(false);

		//沪深股票的除法系数
		BigDecimal divideRatio;
		// Only the two market-type groups (masked with 0xff00) matched here are supported, both
		// with divisor 1.0015; any other type shows an error and leaves the cached amount at -1.
		if ((tradeData.getMarketType() & 0xff00) == 0x1100) {
			WinnerLog.logInfo(LOG_TAG, "上交所股票，除法系数:1.0015");
			divideRatio = new BigDecimal("1.0015");
		} else if ((tradeData.getMarketType() & 0xff00) == 0x1200) {
			WinnerLog.logInfo(LOG_TAG, "深交所股票，除法系数:1.0015");
			divideRatio = new BigDecimal("1.0015");
		}else{
			showBuyAmountTip(false, "股票类型["+tradeData.getMarketType()+"]不支持");
			return;
		}

		/**一倍实际可买股票数，单位股**/
		double actualAmount = 0;

		// With funds <= 0 the amount stays 0 and the display shows "0".
		if(funds.doubleValue()>0){
			// Example: funds 10000, price 10.0: 10000 / 10 = 1000, / 1.0015 = 998.50, floor(9.985)
			// * 100 = 900 shares.
			actualAmount = funds.divide(entrustAmount, 10, RoundingMode.HALF_DOWN)
					.divide(divideRatio, 10, RoundingMode.HALF_DOWN)
					.doubleValue();

			WinnerLog.logInfo(LOG_TAG, "实际可买量（换算前）:"+actualAmount);

			//按100股取整
			actualAmount = Math.floor(actualAmount/100);
			actualAmount = actualAmount*100;

			WinnerLog.logInfo(LOG_TAG, "实际可买量(换算后):"+actualAmount+"<--->" + numberFormat_temp.format(actualAmount));

			//五倍可用计算
			//五倍资金减去已占用资金后计算可买量
			BigDecimal fiveTimesFunds = new BigDecimal(5).multiply(funds);
			BigDecimal cc = fiveTimesFunds.subtract(usedFunds);
			cc = cc.divide(entrustAmount, 10, RoundingMode.HALF_DOWN).divide(divideRatio, 10, RoundingMode.HALF_DOWN);

			double fiveTimesAmount = cc.doubleValue();

			WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量（换算前）:"+fiveTimesAmount);
			fiveTimesAmount = Math.floor(fiveTimesAmount/100d);
			fiveTimesAmount = fiveTimesAmount*100d;

			WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量(换算后):"+fiveTimesAmount+"<--->" + numberFormat_temp.format(fiveTimesAmount));

			actualAmount = Math.min(actualAmount, fiveTimesAmount);

			WinnerLog.logInfo(LOG_TAG, "最终可买量（换算前）:"+actualAmount);
			actualAmount = Math.floor(actualAmount/100d);
			actualAmount = actualAmount*100d;
			WinnerLog.logInfo(LOG_TAG, "最终可买量(换算后):"+actualAmount+"<--->" + numberFormat_temp.format(actualAmount));

			//委托价格校验，避免期间旧的返回让此次得到错误的结果
			String ps;
			// Recomputes the entrust price from the current inputs; if it differs from the price
			// this reply was computed for, the inputs changed meanwhile and "--" is shown instead.
			if(!usePolicyPrice){
				float cp = tradeData.getClosePrice();
				if (cp <= 0) {
					float op = tradeData.getOpenPrice();
					if (!(op <= 0)) {
						cp = op;
					}
				}
				ps = String.valueOf(cp);
			}else{
				ps = policyPriceEdit.getText().toString();
			}

			float price = 0;
			try {
				price = Float.parseFloat(ps);
			} catch (Exception e) {
			}

			String rs = reboundRateEdit.getText().toString().trim();
			double r = 0;
			try{
				r = Double.parseDouble(rs);
			}catch(Exception e){

			}

			/**委托价格**/
			float entrustAmountTemp = (float)(price*(1+(r/100)));
			if(entrustAmountTemp!=entrustAmount.floatValue()){
				showBuyAmountTip(true, "--");
				tradeData.setProfitRatio(-1);
				return;
			}
		}

		// The value is negative only when occupied funds exceed five times the funds; the display
		// then shows "0" but the negative value is still cached below.
		if (actualAmount < 0) {
			showBuyAmountTip(true, "0");
		} else {
			showBuyAmountTip(true, numberFormat_temp.format(actualAmount));
		}

		tradeData.setProfitRatio(actualAmount);
	}

	/**
	 * 显示可买数量或提示信息
	 * @param show
	 * @param amount
	 */
	private void showBuyAmountTip(final boolean show, final String amount) {
		// Posted so callers on other threads can use it. show=true displays "可买 <amount> 股"; false
		// shows only the message text in the first tip.
		ReboundBuyTab.this.post(new Runnable() {

			@Override
			public void run() {
				if (show) {
					buyEnableTip1.setVisibility(View.VISIBLE);
					buyEnableTip2.setVisibility(View.VISIBLE);
					buyEnableAmountView.setVisibility(View.VISIBLE);

					buyEnableTip1.setText("可买");
					buyEnableTip2.setText("股");

					buyEnableAmountView.setText(amount);
				} else {
					buyEnableTip1.setVisibility(View.VISIBLE);
					buyEnableTip2.setVisibility(View.GONE);
					buyEnableAmountView.setVisibility(View.GONE);

					buyEnableTip1.setText(amount);
				}
			}
		});
	}

	/**
	 * 重设交易框的显示
	 */
	@Override
	public void initViews() {
		// Posted, so the reset runs after any work already queued on the UI thread; it returns to
		// the default price, clears both inputs and marks the amount as "--".
		ReboundBuyTab.this.post(new Runnable() {

			@Override
			public void run() {
				usePolicyPrice = false;
				resetPolicyPrice();

				reboundRateEdit.setText("");
				buyAmountEdit.setText("");

				quickAmountHelper.reset();
				showBuyAmountTip(true, "--");
			}
		});
	}

	/**
	 * 校验输入后提交
	 */
	@Override
	public void enterEntrust() {
		if(usePolicyPrice){
			//校验策略委托价格输入合法性
			String policyPrice = policyPriceEdit.getText().toString();
			// A custom price must be non-blank, numeric and not negative; zero passes this check.
			if(WinnerUtils.isBlankString(policyPrice)||!WinnerUtils.isDoubleString(policyPrice)||Double.parseDouble(policyPrice)<0){
				showMessage(getContext(), "请输入正确的埋单生效价格");
				return;
			}
		}

		/**校验反弹幅度输入合法性**/
		String rs = reboundRateEdit.getText().toString().trim();
		try{
			reboundRate = Double.parseDouble(rs);
		}catch(NumberFormatException e){
			showMessage(getContext(), "对不起，请输入正确的反弹幅度数值");
			return;
		}

		// The bounds are exclusive: 0 and 100 are rejected, 99.99 is accepted.
		if((reboundRate<=0)||(reboundRate>=100)){
			showMessage(getContext(), "对不起，反弹幅度数值必须在0~100范围内");
			return;
		}

		submitBuyOrder();
	}

	private void submitBuyOrder() {
		String buyAmountStr = buyAmountEdit.getText().toString().trim();
		// checkPrice compares the typed quantity against the cached buyable amount; the order is
		// built only when it passes.
		if(parentPage.checkPrice(getContext(), tradeData.getProfitRatio(), buyAmountStr))
		{
			buyAmount = Integer.parseInt(buyAmountStr);
			ReboundOrderPacket packet = new ReboundOrderPacket();

			String sn = tradeData.getStockName();
			String sc = tradeData.getStockCode();
			int st = tradeData.getMarketType();
			String sm = simulationHelper.getCode();

			parentPage.refreshOrder(packet, sc, st, sm, 9);
			packet.setEntrustAmount(""+buyAmount);//委托数量
			packet.setEntrustType("2");
			// The entrust price field carries the close price, whichever effective price is
			// chosen.
			packet.setEntrustPrice(""+tradeData.getClosePrice());	//收盘价
			packet.setMarketCode(sm);//市场类型

			packet.setReboundRate(String.valueOf(reboundRate));

			if(!usePolicyPrice){
				float cp = tradeData.getClosePrice();
				if (cp <= 0) {
					float op = tradeData.getOpenPrice();
					if (!(op <= 0)) {
						cp = op;
					}
				}
				// If both close and open prices are <= 0, no policy price is set and only type "0"
				// (default price) is sent.
				if (cp > 0) {
					packet.setPolicyPrice(String.valueOf(cp));
				}
				packet.setPolicyPriceType("0");
			}else{
				String policyPrice = policyPriceEdit.getText().toString();
				if(!WinnerUtils.isBlankString(policyPrice)){
					packet.setPolicyPrice(policyPrice);
				}
				// Type "1" marks a custom effective price.
				packet.setPolicyPriceType("1");
			}

			packet.setPriceReference("SellPrice1");
			packet.setPriceOffset("0.00");

			StringBuffer sb = new StringBuffer();

			sb.append("埋单策略：反弹买入\n");
			sb.append("股票名称：" + sn + "\n");
			sb.append("股票代码：" + sc + "\n");
			sb.append("买入数量："+buyAmount+"\n");
			// The rate is given as a percent, so 5 is passed as 0.05.
			sb.append("反弹幅度："+WinnerUtils.formatPercent(reboundRate*0.01)+"\n");

			// The effective price line is added only for accounts whose price type is "1" and only
			// when a custom price is in use.
			if(accountInfo.getPriceType().equals("1")){
				if(usePolicyPrice){
					String policyPrice = policyPriceEdit.getText().toString();
					if(!WinnerUtils.isBlankString(policyPrice)){
						sb.append("生效价格："+policyPrice+"\n");
					}
				}
			}

			// Estimated order value = reference price × quantity, or 0 when no numeric reference
			// price exists; it is only logged.
			BigDecimal m = new BigDecimal(0);
			if(!WinnerUtils.isBlankString(referencePrice) && WinnerUtils.isDoubleString(referencePrice)){
				m = new BigDecimal(referencePrice);
			}
			m = m.multiply(new BigDecimal(buyAmount));

			WinnerLog.logInfo("wellebex-debug", "数量："+buyAmount);
			WinnerLog.logInfo("wellebex-debug", "实际委托金额，按卖一价计算："+m.toPlainString());

			String info = sb.toString();
			showConfirmDialog(getContext(), packet, parentPage.getCallbackHandler(), info);
		}
	}

	public void updateLastPrice(String lastPrice) {
		// Ignored until codeInfo is known, because formatting needs its market data.
		if (WinnerUtils.isDoubleString(lastPrice)&&(codeInfo !=null)) {
			referencePrice = WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(lastPrice));
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a tab hosted by a TradeStockMDEntrustPage refreshes itself when attached.
		if (parentPage instanceof TradeStockMDEntrustPage) {
			show2();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void resetOrder() {
		initViews();
	}

	@Override
	public void onRestore() {
	}
}
