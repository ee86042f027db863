/*
 * Builds the entry form for a conditional order linked to a live index. The user picks an index
 * from a configured list, a condition (point floor or ceiling, or an up or down percent), a
 * continuous time in minutes, a buy or sell direction and a quantity. Index prices reach indexData
 * from two places: a snapshot reply handled by quoteHandler and push updates handled by
 * autoPushListener. Buying chains a funds query and then a CEP occupation query into
 * computeOrderQuantity. Selling chains a position query into showMaxBuyQuantity. Both paths cache
 * their results in holdingData, which enterEntrust and placeOrder later check before a confirm
 * dialog sends an IndexConditionPacket.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.packet.mdb.IndexConditionPacket;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.QuoteFormatter;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.simulation.IndexPicker;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.trade.utils.DataDictionary;
import com.wellebex.winner.trade.views.TradeMaidanTextView;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.HsWheelView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 指数联动埋单，实时指数版本
 */
public class RealIndexLinkBuySellTab extends MDStrategyPage implements
		MaidanHandlerProvider {
	/**
	 * Tag for the WinnerLog.debug traces of the buyable and sellable computations.
	 */
	private static final String debugTag = "指数联动埋单，debug信息";

	/**
	 * Supplies the order source code that placeOrder writes into the packet.
	 */
	private SimulationStockInput simulationContext;
	/**
	 * Shared cache for the traded stock, taken from the parent's quote table. The query callbacks
	 * write funds, occupied funds, hold amount, available amount and buyable quantity into it, and
	 * enterEntrust and placeOrder read them back.
	 */
	private StockHoldingInfo holdingData;
	public static final String minuteUnit = "分钟"; // 时长单位
	/**
	 * Minute values shown on the continuous time wheel as strings. Entry 0 is the default
	 * selection, which matches the "0" tag set on continuousTimeLabel.
	 */
	private static final int[] continuousTimeOptions = { 0, 1, 2, 3, 4, 5, 10,
			15, 20, 30, 60, 90, 120, 240 }; // 时长选择项
	
	private TextView buyEnableTipView2;
	private TextView buyEnableTipView1;
	private TextView buyEnableAmountView;
	/**
	 * Holds the chosen index rather than a stock. A null code means no index is chosen. A close
	 * price above 0 means a price has arrived, and switchIndex relies on that to skip
	 * resubscribing.
	 */
	private StockHoldingInfo indexData;
	protected EditText amountEdit;
	protected QuantityController quantityButtons;
	private MaidanViewHolder stockInfoPanel; // 委托信息界面
	private TextView indexNewPriceView;
	private TextView indexZhangdiePercentView;
	private IndexPicker codePickerHelper;
	private EditText indexConditionEdit;
	private TextView zhangdiePercentSymbolView;
	private TextView indexConditionLabel;
	private TextView indexCompareLabel;
	private LinearLayout triggerConditionLayout;
	private TextView continuousTimeLabel;
	private CustomAlertDialog optionDialog;
	private HsWheelView continuousTimeWheel;
	private HsWheelView conditionWheel;
	private RadioGroup entrustBsGroup;
	private RadioButton buyButton;
	private RadioButton sellButton;
	/**
	 * Null until the first subscription, then reused. It is the same list object that getCodeInfos
	 * hands to AutoPushManager.
	 */
	private ArrayList<CodeInfo> subscribedCodes;
	/**
	 * Order amount parsed in enterEntrust and read by placeOrder. It stays -1 until the first
	 * entry.
	 */
	int quantity = -1;
	/**
	 * Stays null until the radio group reports a choice. validateInput refuses to continue while
	 * it is null.
	 */
	private DataDictionary.EntrustBs entrustBs = null;

	/**
	 * 买卖方向切换
	 */
	private RadioGroup.OnCheckedChangeListener entrustBsChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The sell branch uses key "2" and the buy branch key "1", the same codes placeOrder
			// writes as the entrust direction. When price types are enabled and none is chosen,
			// each side defaults to the opposite side's first price level.
			if (checkedId == R.id.trade_sell_btn) {
				entrustBs = DataDictionary.EntrustBs.SELL;
				quantityButtons.configure(100, "2");
				sellButton.setBackgroundResource(R.drawable.new_green_right_button_bg);
				sellButton.setTextColor(getResources().getColor(R.color.font_color8));
				buyButton.setBackgroundResource(R.drawable.new_gray_right_button_bg);
				buyButton.setTextColor(getResources().getColor(R.color._d6d6d9));
				if (isPriceTypeEnabled() && getSelectedPriceIndex() == -1) {
					priceTypeView.setTag(PriceType.BUYPRICE1);
				}
			} else if (checkedId == R.id.trade_buy_btn) {
				entrustBs = DataDictionary.EntrustBs.BUY;
				quantityButtons.configure(100, "1");
				buyButton.setBackgroundResource(R.drawable.new_red_right_button_bg);
				buyButton.setTextColor(getResources().getColor(R.color.font_color7));
				sellButton.setBackgroundResource(R.drawable.new_gray_right_button_bg);
				sellButton.setTextColor(getResources().getColor(R.color._d6d6d9));
				if (isPriceTypeEnabled() && getSelectedPriceIndex() == -1) {
					priceTypeView.setTag(PriceType.SELLPRICE1);
				}
			}
			// Runs after the direction change, so the quantity shown switches between buyable and
			// sellable for the new side.
			refreshQuantity();
		}
	};

	/**
	 * Set by limitDecimalPlaces when it deletes a character. The condition watcher then clears the
	 * flag on its next accepted pass instead of storing that text as lastConditionText.
	 */
	private boolean skipTextWatch = false;
	/**
	 * Last condition text the watcher accepted. If the text equals it, the watcher does nothing,
	 * which stops repeated handling after its own edits.
	 */
	private String lastConditionText = null;

	/**
	 * 买入方向时刷新可买量
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 has an effect, and only in the buy direction. getHandler exposes this
			// handler so other code can request a buyable refresh.
			switch (msg.what) {
			case 1:
				if (entrustBs == DataDictionary.EntrustBs.BUY) {
					refreshBuyableIfReady();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 指数价格更新后刷新条件值
	 */
	private Handler conditionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is sent by the snapshot path once a positive index price is stored, so
			// that point conditions get the current index level filled in.
			switch (msg.what) {
			case 1:
				requestStockSearch();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Filled from configuration by loadIndexStocks. initContent selects entry 0, so the list must
	 * not be empty.
	 */
	private List<IndexPicker.IndexItem> indexStocks = new ArrayList<>();
	/**
	 * Filled by initConditionItems. Entry 0 is the default condition for both initContent and
	 * onOrderCreated.
	 */
	private List<IndexConditionItem> conditionItems = new ArrayList<>();
	/**
	 * Id returned by the snapshot request. quoteHandler accepts replies whose sender id matches it
	 * or is 0.
	 */
	private int quoteRequestId = -1;

	private TradeMaidanTextView codePickerText;

	/**
	 * Set by the two-argument constructor, or to this object by onActivated. Quote table, order
	 * panel, soft keyboard, input checks and callback handler are all fetched through it.
	 */
	private AbstractMDTabPage parentPage;

	@Override
	EntrustTab getPositionPanel() {
		return this;
	}

	/**
	 * This constructor does not call initContent, so the views are only built once onActivated
	 * runs.
	 */
	public RealIndexLinkBuySellTab(Context context) {
		super(context);
	}

	/**
	 * Stores the page before calling initContent, because initContent reads the quote table, order
	 * panel and simulation helper from it.
	 */
	public RealIndexLinkBuySellTab(Context cntext, TradeStockMDEntrustPage maidanPage) {
		super(cntext);
		this.parentPage = maidanPage;
		initContent();
	}

	/**
	 * 小数位超过两位时删除末尾字符
	 */
	protected boolean limitDecimalPlaces(Editable editable) {
		// Trims input to at most two digits after the first '.', deleting one trailing character
		// per call. Example: "1.234" gives pointIndex 1 and length 5; 5 − 1 − 1 = 3 > 2, so it
		// becomes "1.23" and the method returns false.
		boolean okay = true;
		int pointIndex = editable.toString().indexOf(".");
		if (pointIndex >= 0) {
			int length = editable.length();
			if (length - pointIndex - 1 > 2) {
				skipTextWatch = true;
				editable.delete(length - 1, length);
				okay = false;
			}
		}
		return okay;
	}

	@Override
	public Handler getHandler() {
		// Returns refreshHandler, so message 1 sent through it triggers a buyable refresh in the
		// buy direction.
		return refreshHandler;
	}

	@Override
	Handler getCallbackHandler() {
		return orderHandler;
	}

	@Override
	public void onActivated() {
		// Makes this tab its own parent page before building the content, so the parent getters in
		// initContent resolve on this object.
		super.onActivated();
		parentPage = this;
		initContent();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.div_maidan_indexlink_fragment;
	}

	private String getStockCodeText() {
		// Returns the trimmed code from the order panel, or null when the panel, its view or its
		// text is missing. The refresh methods compare it with holdingData's code before querying.
		String stockCode = null;
		if (stockInfoPanel != null) {
			TextView codeView = stockInfoPanel.codeInput;
			if (codeView != null) {
				CharSequence codeText = codeView.getText();
				if (codeText != null) {
					stockCode = codeText.toString().trim();
				}
			}
		}
		return stockCode;
	}

	/**
	 * Returns the trimmed picker text, or null when there is no view or text.
	 */
	private String getPickedCodeText() {
		if (codePickerText != null && codePickerText != null) {
			CharSequence codeText = codePickerText.getText();
			if (codeText != null)
				return codeText.toString().trim();
		}

		return null;
	}

	/**
	 * 指数代码与所选代码一致时，把焦点设置到条件值输入框
	 */
	private void focusConditionEdit() {
		// Moves focus only when the picker shows the same code as indexData, so a picker that is
		// out of step with the index does not take focus.
		if (indexData.getStockCode() != null
				&& indexData.getStockCode().equals(getPickedCodeText())) {

			// Requests focus both ways so the field also gains focus while the window is in touch
			// mode.
			indexConditionEdit.requestFocus();
			indexConditionEdit.requestFocusFromTouch();
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Registers the push listener again only when a subscription exists, because
		// onDetachedFromWindow removed it.
		super.onAttachedToWindow();
		if (subscribedCodes != null && !subscribedCodes.isEmpty()) {
			AutoPushManager.updateSubscriber(autoPushListener);
			AutoPushManager.register(autoPushListener);
		}
		if (parentPage instanceof TradeStockMDEntrustPage) {
			show2();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pushes from reaching the views while the tab is off screen.
		AutoPushManager.removeSubscriber(autoPushListener);
	}

	private void initContent() {
		// The inner layout is inflated only when the parent is a TradeStockMDEntrustPage.
		if (parentPage instanceof TradeStockMDEntrustPage) {
			inflate(getContext(), getInnerLayoutId(), this);
		}

		// These three reads need parentPage to be set, which is why both entry points assign it
		// first.
		holdingData = parentPage.getQuoteTable();
		stockInfoPanel = parentPage.getOrderPanel(); // 委托信息界面
		simulationContext = parentPage.getSimulationHelper();
		indexData = new StockHoldingInfo();
		codePickerHelper = new IndexPicker();
		codePickerText = (TradeMaidanTextView) this
				.findViewById(R.id.code_picker_text);
		codePickerHelper.bindView(codePickerText);
		// Must run before setItems and selectItem, because selectItem takes entry 0 of the list it
		// fills.
		loadIndexStocks();

		codePickerHelper.setItems(indexStocks); // 更新指数选择项
		codePickerHelper.setListener(new IndexPicker.IndexPickerListener() {
			@Override
			public void onSelected(Stock stock) {
				if (stock != null) {
					String stockName = stock.getStockName();
					String code = stock.getCode();
					int codeType = stock.getCodeType();
					switchIndex(stockName, code, codeType);
				}
			}

			@Override
			public void onCancel() {
			}
		});
		indexNewPriceView = (TextView) this
				.findViewById(R.id.quote_index_new_price);
		indexZhangdiePercentView = (TextView) this
				.findViewById(R.id.quote_index_zhangdie_percent);

		indexConditionEdit = (EditText) this
				.findViewById(R.id.indexcondition_et);
		zhangdiePercentSymbolView = (TextView) this
				.findViewById(R.id.zhangdiepercent_symbol_tv);
		initConditionViews();

		buyEnableAmountView = (TextView) this
				.findViewById(R.id.buyenable_amount);
		amountEdit = (EditText) this.findViewById(R.id.maidanamount_et);
		buyEnableTipView1 = (TextView) this
				.findViewById(R.id.buyenable_amount_tiptv1);
		buyEnableTipView2 = (TextView) this
				.findViewById(R.id.buyenable_amount_tiptv2);

		// The quantity row stays hidden until the first query result sets its text.
		buyEnableTipView1.setVisibility(View.GONE); // 初始默认隐藏
		buyEnableTipView2.setVisibility(View.GONE);
		buyEnableAmountView.setVisibility(View.GONE);
		// The condition field also gets a second watcher from bindConditionEditWatcher, which is
		// registered later.
		indexConditionEdit.addTextChangedListener(rateWatcher);
		amountEdit.addTextChangedListener(volumeWatcher);
		parentPage.getSoftKeyBoard().bindEditText(amountEdit);
		parentPage.getSoftKeyBoard().bindEditText(indexConditionEdit);

		// The tip layout can only be hidden from here; nothing in this class shows it again.
		rootView = findViewById(R.id.tip_layout);
		findViewById(R.id.closetip_iv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						rootView.setVisibility(View.GONE);
					}
				});
		priceTypeView = (TextView) this.findViewById(R.id.entrust_way_sel);
		// resetPriceMode then shows the default label with a null tag. A null tag means no price
		// type is sent in placeOrder.
		bindDefaultPriceMenu(priceTypeView); // 委托方式绑定默认项
		resetPriceMode();

		entrustBsGroup = (RadioGroup) findViewById(R.id.entrust_bs_rg);
		buyButton = (RadioButton) findViewById(R.id.trade_buy_btn);
		sellButton = (RadioButton) findViewById(R.id.trade_sell_btn);
		entrustBsGroup.setOnCheckedChangeListener(entrustBsChangeListener);

		quantityButtons = new QuantityController();
		// Divisors 4, 3, 2 and 1 are bound to the quarter, third, half and all buttons.
		quantityButtons.bindButton(this, R.id.trade_one_four_btn, 4);
		quantityButtons.bindButton(this, R.id.trade_one_third_btn, 3);
		quantityButtons.bindButton(this, R.id.trade_half_btn, 2);
		quantityButtons.bindButton(this, R.id.trade_all_btn, 1);
		quantityButtons.setPriceView(buyEnableAmountView);
		quantityButtons.setAmountEdit(amountEdit);

		bindConditionEditWatcher();
		// Picks the first index and the first condition as defaults. Both lists must be non-empty
		// at this point.
		codePickerHelper.selectItem(indexStocks.get(0));
		applyCondition(conditionItems.get(0));
	}

	private void loadIndexStocks() {
		// Entries are comma separated, and each entry is "code-name-type" split on '-'. Entries
		// with fewer than three parts are skipped, and extra parts are ignored. A non-numeric type
		// becomes 0, and switchIndex then ignores that index because it requires a type above 0.
		String indexStockStr = WinnerApplication.getInstance()
				.getAppManager().getAppConfig().getString("maidan_indexs");
		if (indexStockStr != null && indexStockStr.length() != 0) {
			String[] indexStockEntries = indexStockStr.split(",");
			for (String indexStock : indexStockEntries) {
				if (!TextUtils.isEmpty(indexStock)) {
					String[] code_name_marketCode = indexStock.split("-");
					if (code_name_marketCode != null
							&& code_name_marketCode.length >= 3) {
						Stock stock = null;
						stock = new Stock(new CodeInfo(code_name_marketCode[0],
								WinnerUtils.parseIntOrDefault(code_name_marketCode[2], 0)));
						stock.setStockName(code_name_marketCode[1]);
						indexStocks.add(new IndexPicker.IndexItem(stock));
					}
				}
			}
		}
	}

	private void initConditionViews() {
		// The "0" tag mirrors the time wheel's initial selection, so an order placed without
		// opening the dialog sends a continuous time of "0".
		triggerConditionLayout = (LinearLayout) this
				.findViewById(R.id.index_trigger_condition);
		continuousTimeLabel = (TextView) this
				.findViewById(R.id.indexcontinuoustime_label);
		indexConditionLabel = (TextView) this
				.findViewById(R.id.indexcondition_label);
		indexCompareLabel = (TextView) this
				.findViewById(R.id.indexcompare_label);
		continuousTimeLabel.setTag("0");
		initConditionItems();
		initWheelViews();
		// The whole condition row opens the picker dialog, not just its labels.
		triggerConditionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConditionDialog();
			}
		});
	}

	private void initConditionItems() {
		// Order: point floor, point ceiling, up percent floor, down percent floor. Position 0 is
		// the default and the reset target.
		IndexConditionItem item1 = new IndexConditionItem(
				DataDictionary.IndexConditionEnum.INDEX_POINT_FLOOR_LIMIT);
		IndexConditionItem item2 = new IndexConditionItem(
				DataDictionary.IndexConditionEnum.INDEX_POINT_CEIL_LIMIT);
		IndexConditionItem item3 = new IndexConditionItem(
				DataDictionary.IndexConditionEnum.INDEX_UPPERCENT_FLOOR_LIMIT);
		IndexConditionItem item4 = new IndexConditionItem(
				DataDictionary.IndexConditionEnum.INDEX_DOWNPERCENT_FLOOR_LIMIT);
		conditionItems.add(item1);
		conditionItems.add(item2);
		conditionItems.add(item3);
		conditionItems.add(item4);
	}

	private void initWheelViews() {
		continuousTimeWheel = new HsWheelView(getContext());
		conditionWheel = new HsWheelView(getContext());
		continuousTimeWheel.a(new com.wx.wheelview.a.a(getContext()));
		conditionWheel.a(new com.wx.wheelview.a.a(getContext()));

		// Fills the wheel with the minute values in array order, as strings, matching the strings
		// the dialog later reads back as the continuous time.
		continuousTimeWheel.a(new ArrayList<String>() {
			{
				int length = continuousTimeOptions.length;
				for (int i = 0; i < length; i++)
					add(String.valueOf(continuousTimeOptions[i]));
			}
		});
		// Both wheels start on their first entry, which matches the defaults applied in
		// initContent.
		continuousTimeWheel.setSelection(0);
		conditionWheel.a(conditionItems);
		conditionWheel.setSelection(0);
	}

	@Override
	int getInnerLayoutId() {
		return R.layout.div_realindexlinkbuysell;
	}

	private void showConditionDialog() {
		// The dialog is built once and reused, so the wheels keep their last selection between
		// openings. Both wheels share one LayoutParams with weight 1 and so split the row evenly.
		if (optionDialog == null) {
			LinearLayout buyCondition = new LinearLayout(getContext());
			buyCondition.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			continuousTimeWheel.setLayoutParams(params);
			buyCondition.addView(continuousTimeWheel);

			conditionWheel.setLayoutParams(params);
			buyCondition.addView(conditionWheel);

			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					getContext());

			builder.setPositiveButton(R.string.dialog_ok_btn_text,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String continuousTime = (String) continuousTimeWheel.e();
							IndexConditionItem conditionItem = (IndexConditionItem) conditionWheel
									.e();
							// The label shows the minutes with the unit, while its tag keeps the
							// bare number that placeOrder sends.
							continuousTimeLabel.setText(continuousTime
									+ minuteUnit);
							continuousTimeLabel.setTag(continuousTime);
							applyCondition(conditionItem);
						}
					});

			optionDialog = builder.setCustomView(buyCondition).setTitle("选择触发条件").create();
		}

		optionDialog.show();
	}

	/**
	 * 应用条件类型
	 *
	 * @param conditionItem
	 */
	private void applyCondition(IndexConditionItem conditionItem) {
		// The entered value is cleared only when the new condition's kind differs from the kind
		// stored in the label tag. On the first call the tag is null, so nothing is cleared.
		// Conditions of the same getKind() keep the number already typed.
		DataDictionary.IndexConditionEnum newType = conditionItem
				.getConditionEnum();
		// 如果以前选中的项的种类和此次选中项的种类不相同，
		// 要把原来已输入的数值条件给清掉
		if (newType != null
				&& indexConditionLabel.getTag() != null
				&& newType.getKind() != ((DataDictionary.IndexConditionEnum) indexConditionLabel
						.getTag()).getKind()) {
			indexConditionEdit.setText("");
		}

		indexConditionLabel.setText(conditionItem.getConditionDesc());
		// The enum stored here is what the watcher, validateInput, requestStockSearch and
		// placeOrder read to tell point conditions from percent conditions.
		indexConditionLabel.setTag(newType);
		indexCompareLabel.setText(conditionItem.getCompareDesc());

		// 如果条件是涨跌幅（上升 or 缩小），添加末尾的百分号
		if (newType == DataDictionary.IndexConditionEnum.INDEX_DOWNPERCENT_FLOOR_LIMIT
				|| newType == DataDictionary.IndexConditionEnum.INDEX_UPPERCENT_FLOOR_LIMIT) {
			zhangdiePercentSymbolView.setVisibility(View.VISIBLE);
		} else {
			zhangdiePercentSymbolView.setVisibility(View.GONE);
		}
	}

	private void bindConditionEditWatcher() {
		// Point conditions pass allowPoint false and maxLength -1 to trimDecimals. All other
		// conditions pass true and 2. The last argument is 2 in both cases.
		indexConditionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals(lastConditionText)) {

					DataDictionary.IndexConditionEnum conditionEnum = (DataDictionary.IndexConditionEnum) indexConditionLabel
							.getTag();
					int maxLength = 2;
					boolean allowPoint = true;
					// 如果是点位，输入只能输入整数
					if (conditionEnum == DataDictionary.IndexConditionEnum.INDEX_POINT_CEIL_LIMIT
							|| conditionEnum == DataDictionary.IndexConditionEnum.INDEX_POINT_FLOOR_LIMIT) {
						maxLength = -1;
						allowPoint = false;
					}

					boolean okay = trimDecimals(s, allowPoint,
							maxLength, 2);
					// The text is recorded only when trimDecimals accepts it. A pending skip flag
					// is consumed instead of recording, so the next identical text is still
					// processed.
					if (okay) {
						if (skipTextWatch) {
							skipTextWatch = false;
						} else {
							lastConditionText = s.toString();
						}
					}
				}
			}
		});
	}

	/**
	 * 如果条件时点位，就把现在指数点位自动填写进去
	 */
	public void requestStockSearch() {
		// Acts only for point conditions. A positive index price is formatted for the index's code
		// and written into the field with the cursor at the end. A non-positive price empties the
		// field. Percent conditions are never touched.
		if (DataDictionary.IndexConditionEnum.INDEX_POINT_CEIL_LIMIT == indexConditionLabel
				.getTag()
				|| DataDictionary.IndexConditionEnum.INDEX_POINT_FLOOR_LIMIT == indexConditionLabel
						.getTag()) {
			float curPrice = indexData.getClosePrice();
			if (curPrice > 0) {
				String curPriceStr = WinnerUtils.formatPriceValue(new CodeInfo(indexData.getStockCode(),indexData.getMarketType()), curPrice);
				// A null formatted price leaves the existing text as it is.
				if(curPriceStr != null){
					indexConditionEdit.setText(curPriceStr);
					indexConditionEdit.setSelection(indexConditionEdit
							.getText().length());
				}
			} else {
				indexConditionEdit.setText("");
			}
		}
	}

	/**
	 * 切换指数
	 *
	 * @param newName
	 * @param newStockCode
	 * @param newCodeType
	 */
	private void switchIndex(String newName, String newStockCode, int newCodeType) {
		// Names or codes that are null, or types of 0 or below, are ignored.
		if (newCodeType <= 0 || newStockCode == null || newName == null) {
			return;
		}

		// 如果代码没有发生变化并且已经订阅到了价格，就直接返回
		if (indexData.getStockCode() != null
				&& indexData.getStockCode().equals(newStockCode)
				&& indexData.getClosePrice() > 0) {
			return;
		}

		// The old index's prices and display are cleared before the new code is stored, so stale
		// values never appear next to the new index.
		indexData.resetPrices();
		indexNewPriceView.setText("--");
		indexZhangdiePercentView.setText("--");
		indexNewPriceView.setTextColor(0xff666666);
		indexZhangdiePercentView.setTextColor(0xff666666);

		// The new fields are stored before subscribing, because subscribeIndexQuote builds its
		// CodeInfo from indexData.
		indexData.setMarketType(newCodeType);
		indexData.setStockCode(newStockCode);
		indexData.setStockName(newName);

		subscribeIndexQuote();
	}

	/**
	 * 订阅指数实时行情数据
	 */
	private void subscribeIndexQuote() {
		// Removes the listener first, then either clears and pushes an empty list or creates a new
		// one. Afterwards the list holds only the current index. One snapshot request follows the
		// push registration, and its id is kept for quoteHandler.
		AutoPushManager.removeSubscriber(autoPushListener);

		if (subscribedCodes != null && subscribedCodes.size() > 0) {
			subscribedCodes.clear();
			AutoPushManager.updateSubscriber(autoPushListener);
		} else {
			subscribedCodes = new ArrayList<CodeInfo>();
		}
		subscribedCodes.add(new CodeInfo(indexData.getStockCode(), indexData
				.getMarketType()));

		AutoPushManager.updateSubscriber(autoPushListener);
		AutoPushManager.register(autoPushListener);
		byte[] fields = { 49, 2 };
		quoteRequestId = TradeRequests.sendCodeListIfValid(subscribedCodes, fields,
				null, quoteHandler);
	}

	/**
	 * 监听全局行情推送注册设置
	 */
	private AutoPushListener autoPushListener = new AutoPushListener() {
		@Override
		public void ReceiveAuto(final PushQuote push) {
			// Runs on the view's thread. Pushes for codes other than the current index are ignored
			// by the loadCode check.
			post(new Runnable() {
				@Override
				public void run() {
					final StockHoldingInfo indexInfo = indexData;
					CodeInfo mdc = new CodeInfo(indexInfo.getStockCode(),
							indexInfo.getMarketType());
					if (push.loadCode(mdc)) {
						float newPrice1 = push.getLastPrice();
						// A push price of zero or less leaves the stored latest price unchanged,
						// and the display below shows a placeholder instead.
						if (newPrice1 > 0) {
							indexInfo.setClosePrice(newPrice1);
						}
						indexInfo.setChange(push.getChangeRatioText());

						float closePrice1 = indexInfo.getPreClose();
						// Until a snapshot has set a previous close, each matching push triggers
						// another subscription and snapshot request instead of drawing anything.
						if (closePrice1 <= 0) {
							subscribeIndexQuote();
						} else {
							// 文本框属性刷新
							String quote_updown_value = push.formatChange(closePrice1);
							indexData.setChange(quote_updown_value);
							String quote_updown_percent_value = push
									.formatChangePercent(closePrice1);
							indexData.setChangePercent(quote_updown_percent_value);
							String quote_new_price_value = WinnerUtils.formatPriceValue(mdc, Double
									.parseDouble(String.valueOf(newPrice1)));
							int quote_value_color = 0;
							// Colour and sign follow the comparison with the previous close.
							// Example: previous close 3000 and push 3030 give a "+" prefix and
							// COLOR_RED; 2970 gives COLOR_GREEN; 3000 gives 0xff666666.
							if (newPrice1 <= 0) {
								quote_new_price_value = "--";
								quote_updown_percent_value = "--";
								quote_value_color = 0xff666666;
							} else if (closePrice1 > 0 && newPrice1 > closePrice1) {
								quote_updown_percent_value = "+"
										+ quote_updown_percent_value;
								quote_updown_value = "+" + quote_updown_value;
								quote_value_color = COLOR_RED;
							} else if (closePrice1 > 0
									&& newPrice1 < closePrice1) {
								quote_value_color = COLOR_GREEN;
							} else {
								quote_value_color = 0xff666666;
							}

							indexNewPriceView.setTextColor(quote_value_color);
							indexNewPriceView.setText(quote_new_price_value);

							indexZhangdiePercentView
									.setTextColor(quote_value_color);

							indexZhangdiePercentView
									.setText(quote_updown_percent_value);
						}
					}
				}
			});
		}

		@Override
		public List<CodeInfo> getCodeInfos() {
			// Returns the same list object that subscribeIndexQuote clears and refills.
			return subscribedCodes;
		}
	};

	/**
	 * 订阅指数实时行情数据请求返回句柄
	 */
	private Handler quoteHandler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			// A non-zero return code is only logged. A success is used only when its sender id
			// matches quoteRequestId or is 0, and then only for the current index's code.
			if (msg != null && msg.obj != null) {
				if (msg.obj instanceof ResponseMessage) {
					ResponseMessage rm = (ResponseMessage) msg.obj;
					if (rm.getReturnCode() != 0) {
						WinnerLog
								.logError("wellebex-error",
										"在指数联动埋单界面获取指数实时行情数据发生错误,返回号："
												+ rm.getReturnCode() + ",错误号:"
												+ rm.getErrorNo() + ",错误信息："
												+ rm.getErrorInfo());
					} else if(quoteRequestId == rm.getSenderId() || rm.getSenderId() == 0){
						StockQuote stockQuote = new StockQuote(rm.getMessageBody());
						if (stockQuote != null && stockQuote.getPacket() != null) {

							final StockQuote stockQuote2 = stockQuote;
							final CodeInfo codeInfo = new CodeInfo(indexData.getStockCode(), indexData.getMarketType());
							if (stockQuote2.select(codeInfo)) {
								final float latestPrice = stockQuote2.getLastPrice(); // 最新价
								final float closePrice = stockQuote2.getPrevClose(); // 昨收
								// Stored before the post, on the handler's thread, so a push
								// arriving later already sees the previous close.
								indexData.setClosePrice(latestPrice);
								indexData.setPreClose(closePrice);
								post(new Runnable() {
									@Override
									public void run() {
										// The previous close is only set from this snapshot
										// response. Without it no change can be computed, so the
										// index is left as it is.
										if (closePrice <= 0) {
											return;
										} else {
											String quote_updown_value = 
													QuoteFormatter.formatDifference(codeInfo, latestPrice, closePrice);
											indexData.setChange(quote_updown_value);
											String quote_updown_percent_value = 
													QuoteFormatter.formatChangeRate(latestPrice, closePrice);
											indexData.setChangePercent(quote_updown_percent_value);
											String quote_new_price_value = 
													WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(String.valueOf(latestPrice)));
											int quote_value_color = 0;
											// With no latest price, the previous close is shown as
											// the price while the change fields show "--".
											// Example: latest 0 and previous close 3000 show 3000
											// in 0xff666666. That text is numeric, so 3000 becomes
											// the close price and the condition field is refilled.
											if(latestPrice <= 0){
												if(closePrice > 0){
													quote_new_price_value = 
															WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(String.valueOf(closePrice)));
												}else{
													quote_new_price_value = "--";
												}
												quote_updown_value = "--";
												quote_updown_percent_value = "--";
												quote_value_color = 0xff666666;
											}else{
												if (closePrice > 0 && latestPrice > closePrice) {
													quote_updown_percent_value = "+"
															+ quote_updown_percent_value;
													quote_updown_value = "+" + quote_updown_value;
													quote_value_color = COLOR_RED;
												} else if (closePrice > 0
														&& latestPrice < closePrice) {
													quote_value_color = COLOR_GREEN;
												} else {
													quote_value_color = 0xff666666;
												}
											}
											
											indexNewPriceView.setTextColor(quote_value_color);
											indexNewPriceView.setText(quote_new_price_value);
											indexZhangdiePercentView.setTextColor(quote_value_color);
											indexZhangdiePercentView.setText(quote_updown_percent_value);
											// The formatted text rather than the raw float is
											// stored back, so the auto-filled point condition
											// matches the displayed precision.
											if(!quote_new_price_value.equals("--")){
												if(WinnerUtils.isDoubleString(quote_new_price_value)){
													float newPrice_float = Float.parseFloat(quote_new_price_value);
													if(newPrice_float>0){
														indexData.setClosePrice(newPrice_float);
														conditionHandler.sendEmptyMessage(1); 
													}
												}
											}
										}
									}
								});
							}
						}
					}
				} else {
					// Objects that are not a ResponseMessage are logged as malformed.
					WinnerLog.logError("wellebex-error",
							"在指数联动埋单界面获取指数实时行情数据-消息格式不合法");
				}
			}
		}

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onAppError(AppExceptionHelper.AppException e) {
			// getClass() here is the anonymous handler's class, so the tag is that class's simple
			// name.
			WinnerLog.logError(getClass().getSimpleName(), e.getLocalizedMessage());
		}
	};

	/**
	 * 刷新股票可卖数量
	 */
	private void refreshSellableIfReady() {
		// Queries run only with a valid session and when the code typed in the order panel equals
		// the quote table's code, so the position is never fetched for a code that does not match
		// the typed one.
		post(new Runnable() {
			@Override
			public void run() {
				String inputCode = getStockCodeText();

				if (WinnerApplication.getInstance()
						.getDataManager()
						.hasValidSession() && inputCode != null
						&& !inputCode.equals("")
						&& inputCode.equals(holdingData.getStockCode())) {
					queryHoldingQuantity();
				}
			}
		});

	}

	/**
	 * 刷新股票可买数量
	 */
	private void refreshBuyableIfReady() {
		// Same gate as the sellable path, leading to the funds query instead of the position
		// query.
		post(new Runnable() {
			@Override
			public void run() {
				String inputCode = getStockCodeText();

				if (WinnerApplication.getInstance()
						.getDataManager()
						.hasValidSession() && inputCode != null
						&& !inputCode.equals("")
						&& inputCode.equals(holdingData.getStockCode())) {
					queryBuyableQuantity();
				}
			}
		});
	}

	private void queryHoldingQuantity() {
		if (WinnerApplication.getInstance()
				.getDataManager()
				.hasValidSession()) {
			String stockCode = holdingData.getStockCode();

			if (stockCode != null && !stockCode.equals("")) {
				WinnerLog.debug(debugTag, "获取可卖量，股票代码：" + stockCode);
				// A loading text replaces the old value, and the buyable quantity is marked
				// unknown (-1) until a new result arrives.
				showHoldingAmount(false, "持仓数量获取中...");
				holdingData.setBuyableQuantity(-1.0);
				// The callback is told which code it is handling before the request is sent.
				holdingQueryCallback.setStockCode(holdingData.getStockCode());
				TradeRequests.queryPosition(holdingQueryCallback,
						holdingData.getStockCode(),
						TradeHelper
						.isSpecialTrade());
			}
		}
	}

	/**
	 * 持仓数量查询回调
	 */
	final CepOccupyHandler holdingQuantityCallback = new CepOccupyHandler(
			Looper.getMainLooper()) {

		@Override
		public void onAmountReceived(double amount) {
		}

		@Override
		public void onVolumeReceived(double volume) {
			// -1 marks a failed occupation query. Otherwise the cached available amount and this
			// volume are passed, in that order, to showMaxBuyQuantity.
			if (volume == -1.0) {
				showHoldingAmount(false, "获取持仓数量出错");
			} else {
				showMaxBuyQuantity(holdingData.getAvailableAmount(), volume);
			}
		}
	};

	/**
	 * 持仓查询回调
	 */
	HoldingHandler holdingQueryCallback = new HoldingHandler(
			Looper.getMainLooper()) {

		@Override
		public void onStockListResult(List<Stock> stocks) {
		}

		@Override
		public void onHoldingResult(final String nickname,
				final double holdingAmount, final long holdingQuantity) {
			post(new Runnable() {
				@Override
				public void run() {

					// -1 means the stock is not held. The warning is shown only when isStrategyReady()
					// is false and the trade page is active. The enable amount at 904 is stored in
					// every case, -1 included.
					if (holdingAmount == -1) {
						showHoldingAmount(true, "--");
						if (!isStrategyReady() && isMDTabPageShowing()) {
							showMessage(getContext(), "非持仓股票不支持此埋单策略");
						}
					} else {
						// A known quantity is cached as the hold amount before the occupation
						// query is sent, and placeOrder later sends that amount with sell orders.
						// An unknown quantity caches -1 and shows an error.
						if (holdingQuantity != -1) {
							holdingData.setHoldAmount((double) holdingQuantity);

							FundQueryPacket packet = new FundQueryPacket();
							packet.setStockCode(holdingData.getStockCode());
							packet.send(holdingQuantityCallback);
						} else {
							holdingData.setHoldAmount(-1.0);
							showHoldingAmount(false, "获取持仓数量出错");
						}
					}

					// Stored at the end of the posted task, after any occupation packet has
					// already been sent.
					holdingData.setAvailableAmount(holdingAmount);
				}
			});
		}
	};

	/**
	 * 可用资金查询回调
	 */
	private AvailableFundsHandler availableFundsCallback = new AvailableFundsHandler() {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onAvailableFunds(final double availableFunds,
				final String availableFundsString) {
			// -1 means the funds query failed, and the text that comes with it is appended to the
			// error shown.
			if (availableFunds == -1) {
				post(new Runnable() {
					@Override
					public void run() {
						showReferenceBuyable(false, "获取可用资金出错："
								+ availableFundsString);
					}
				});
			} else {
				// Written on the callback's thread, not posted, so it is cached before the
				// occupation reply can read it.
				holdingData.setAvailableFunds(availableFunds);

				FundQueryPacket packet = new FundQueryPacket();
				packet.setStockCode(holdingData
						.getStockCode());
				packet.send(cepFundsCallback);
			}
		}

	};

	/**
	 * 在资金查询返回后继续查询所有cep的资金
	 */
	private CepOccupyHandler cepFundsCallback = new CepOccupyHandler(
			Looper.getMainLooper()) {

		@Override
		public void onAmountReceived(final double cepAmount) {
			post(new Runnable() {
				@Override
				public void run() {
					// Remaining funds are available minus CEP occupied. Example: available 10000
					// and occupied 3000 cache 7000. The occupied value and a timestamp are cached
					// too, and placeOrder uses the occupied value later. getAmount() returns the
					// price that queryBuyableQuantity recorded.
					WinnerLog.debug(debugTag,
							"柜台返回可用资金量:" + holdingData.getAvailableFunds());
					WinnerLog.debug(debugTag, "CEP占用资金量:"
							+ cepAmount);
					WinnerLog.debug(debugTag, "埋单价格:"
							+ getAmount());
					BigDecimal availableBigDecimal = new BigDecimal(
							Double.toString(holdingData
									.getAvailableFunds()));
					BigDecimal cepOccupyBigDecimal = new BigDecimal(
							Double.toString(cepAmount));
					BigDecimal price = new BigDecimal(
							Float.toString(getAmount()));
					BigDecimal canAllAvailableBigDecimal = availableBigDecimal
							.subtract(cepOccupyBigDecimal);
					holdingData
							.setRemainingFunds(canAllAvailableBigDecimal
									.doubleValue());
					holdingData.setOccupiedFunds(cepOccupyBigDecimal.doubleValue());
					holdingData.setTimestamp(System.currentTimeMillis());
					computeOrderQuantity(availableBigDecimal,
							cepOccupyBigDecimal, price);
				}
			});
		}

		@Override
		public void onVolumeReceived(double volume) {
		}

	};

	/**
	 * 获取股票可买数量
	 */

	private void queryBuyableQuantity() {

		if (WinnerApplication.getInstance()
				.getDataManager()
				.hasValidSession()) {
			String stockCode = getStockCodeText();
			if (stockCode == null || stockCode.equals("")) {
				return;
			} else {
				// A non-positive effective price shows "--" and leaves the buyable quantity
				// unknown, without sending any query.
				float priceFloat = holdingData.getEffectivePrice();
				if (priceFloat <= 0) {
					showReferenceBuyable(true, "--");
					holdingData.setBuyableQuantity(-1.0);
				} else {
					showReferenceBuyable(false, "可买量获取中...");
					holdingData.setBuyableQuantity(-1.0);
					try {
						// 做可用资金查询
						TradeRequests.queryFundsByType(false,
								this.availableFundsCallback, "CNY", "0");
						// The price is recorded on the CEP callback after the funds request is
						// sent. It is only read when the occupation reply comes back.
						cepFundsCallback.setAmount(priceFloat);
					} catch (Exception e) {
						// A failing request is only printed, so the loading text stays on screen.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 计算下单量
	 *
	 * @param availableFundsBigDecimal
	 *            可用资金
	 * @param occupyFundsBigDecimal
	 *            cep埋单占用资金
	 * @param priceBigDecimal
	 *            埋单价格
	 */
	private void computeOrderQuantity(BigDecimal availableFundsBigDecimal,
			BigDecimal occupyFundsBigDecimal, BigDecimal priceBigDecimal) {
		double quantityDouble;
		BigDecimal unHoldRateBigDecimal;
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		// Only market types whose high byte is 0x11 or 0x12 get the 1.0015 divisor. Any other type
		// shows an unsupported message and caches nothing.
		if ((holdingData.getMarketType() & 0xff00) == 0x1100) {
			WinnerLog.debug(debugTag, "上交所股票，除法系数:1.0015");
			unHoldRateBigDecimal = new BigDecimal("1.0015");
		} else if ((holdingData.getMarketType() & 0xff00) == 0x1200) {
			WinnerLog.debug(debugTag, "深交所股票，除法系数:1.0015");
			unHoldRateBigDecimal = new BigDecimal("1.0015");
		} else {
			showReferenceBuyable(false, "股票类型[" + holdingData.getMarketType() + "]不支持");
			return;
		}

		if (availableFundsBigDecimal.doubleValue() > 0) {
			// 实际可买量=柜台返回可用资金量/埋单价格/1.0015--->只取整百才能下单
			double actualBuyableQuantity = availableFundsBigDecimal
					.divide(priceBigDecimal, 10, BigDecimal.ROUND_HALF_DOWN)
					.divide(unHoldRateBigDecimal, 10,
							BigDecimal.ROUND_HALF_DOWN).doubleValue();
			// Example of the plain figure: funds 50000 and price 12.5 give 4000 / 1.0015 ≈ 3994.0,
			// which rounds down to 3900.
			WinnerLog.debug(debugTag, "实际可买量（换算前）"
					+ ":" + actualBuyableQuantity);
			actualBuyableQuantity = Math.floor(actualBuyableQuantity / 100) * 100;
			WinnerLog.debug(debugTag, "实际可买量(换算后)"
					+ ":" + actualBuyableQuantity + "<--->"
					+ numberFormat.format(actualBuyableQuantity));
			// When isStrategyReady() is false, the result is the smaller of the plain quantity and the
			// 5x figure, (5 × funds − CEP occupied) / price / 1.0015. Example: funds 10000,
			// occupied 30000, price 10 gives (50000 − 30000) / 10 / 1.0015 = 1997.0, floored to
			// 1900. Against a plain 900, the result is 900.
			if (!isStrategyReady()) {
				// 有限制
				final BigDecimal fiveMinutePriceBigDecimal = new BigDecimal(5);

				// 5倍杠杆后的实际可买量=(5*柜台返回可用资金量-cep埋单占用资金)/埋单价格/1.0015--->只取整百才能下单
				double actualBuyableQuantity5 = fiveMinutePriceBigDecimal
						.multiply(availableFundsBigDecimal)
						.subtract(occupyFundsBigDecimal)
						.divide(priceBigDecimal, 10, BigDecimal.ROUND_HALF_DOWN)
						.divide(unHoldRateBigDecimal, 10,
								BigDecimal.ROUND_HALF_DOWN).doubleValue();

				WinnerLog.debug(debugTag, "5倍杠杆后的实际可买量（换算前）"
						+ ":" + actualBuyableQuantity5);
				actualBuyableQuantity5 = Math.floor(actualBuyableQuantity5 / 100) * 100;
				WinnerLog.debug(debugTag, "5倍杠杆后的实际可买量(换算后)"
						+ ":" + actualBuyableQuantity5 + "<--->"
						+ numberFormat.format(actualBuyableQuantity5));

				double minQuantity = Math.min(actualBuyableQuantity,
						actualBuyableQuantity5);
				WinnerLog.debug(debugTag, "最终可买量（换算前）" + ":"
						+ +minQuantity);
				quantityDouble = Math.floor(minQuantity / 100) * 100;
				WinnerLog.debug(debugTag, "最终可买量(换算后)" + ":"
						+ +quantityDouble + "<--->"
						+ numberFormat.format(quantityDouble));
			} else {
				// 无限制的情况单独计算
				WinnerLog.debug(debugTag, "埋单无限制逻辑，最终可买量（换算前）" + ":"
						+ +actualBuyableQuantity);
				quantityDouble = Math.floor(actualBuyableQuantity / 100) * 100;
				WinnerLog.debug(debugTag, "埋单无限制逻辑，最终可买量(换算后)" + ":"
						+ +quantityDouble + "<--->"
						+ numberFormat.format(quantityDouble));
			}
			// The result is dropped if the effective price changed while the queries were running,
			// because the quantity was computed for the old price.
			if (holdingData.getEffectivePrice() != priceBigDecimal
					.floatValue()) {
				showReferenceBuyable(true, "--");
				holdingData.setBuyableQuantity(-1.0);
				return;
			}
		} else {
			// Non-positive funds skip the division and report 0.
			quantityDouble = 0;
		}

		// Only the 5x branch can go negative. Example: funds 1000, occupied 6000 and price 10 give
		// −99.85, which floors to −100. The display shows "0" while −100 is cached.
		if (quantityDouble < 0) {
			showReferenceBuyable(true, "0");
		} else {
			showReferenceBuyable(true,
					numberFormat.format(quantityDouble));
		}
		// 保存计算出来的可买
		holdingData.setBuyableQuantity(quantityDouble);
	}

	private void showReferenceBuyable(final boolean quote, final String text) {
		// With quote true, all three views show "参考可买 text 股". With quote false, only the first
		// view shows the text as a status message.
		post(new Runnable() {
			@Override
			public void run() {
				if (quote) {
					buyEnableTipView1.setVisibility(View.VISIBLE);
					buyEnableTipView2.setVisibility(View.VISIBLE);
					buyEnableAmountView.setVisibility(View.VISIBLE);
					buyEnableTipView1.setText("参考可买");
					buyEnableTipView2.setText("股");
					buyEnableAmountView.setText(text);
				} else {
					buyEnableTipView1.setVisibility(View.VISIBLE);
					buyEnableTipView2.setVisibility(View.GONE);
					buyEnableAmountView.setVisibility(View.GONE);
					buyEnableTipView1.setText(text);
				}
			}
		});
	}

	private void showMaxBuyQuantity(double buyQuantity, double availableFunds) {
		double unLimitQuantity = buyQuantity;
		// The two-argument form is min(first, first × 5 − second). Example: (1000, 3000) gives
		// min(1000, 2000) = 1000, and (1000, 4500) gives 500. The limited value is stored even
		// when isStrategyReady() selects the unlimited one.
		double limitQuantity = Math.min(buyQuantity, buyQuantity * 5
				- availableFunds);
		double quantityDouble;
		// 如果是无限制
		if (isStrategyReady()) {
			quantityDouble = unLimitQuantity;
		} else {
			quantityDouble = limitQuantity;
		}

		final double finalQuantityDouble = quantityDouble;
		final NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		// SDK 9 and above switch the formatter to round down. Otherwise the display truncates through
		// an int cast, while the enable check at 1165 uses the formatter's default rounding.
		if (WinnerUtils.isSdkAtLeast(9)) {
			numberFormat.setRoundingMode(RoundingMode.DOWN);
		}
		post(new Runnable() {
			@Override
			public void run() {
				// A negative result shows "0".
				if (finalQuantityDouble < 0) {
					showHoldingAmount(true, "0");
				} else {
					if (WinnerUtils.isSdkAtLeast(9)) {
						showHoldingAmount(true, numberFormat
								.format(finalQuantityDouble));
					} else {
						showHoldingAmount(true, String.valueOf((int) finalQuantityDouble));
					}
				}
				// The input is enabled only when the formatted value is not "0". Nothing here
				// disables it again.
				String value = numberFormat.format(finalQuantityDouble);
				if (!"0".equals(value)) {
					// 打开可买，允许用户点击输入框
					amountEdit.setEnabled(true);
				}
			}
		});
		// 保存计算出来的可卖
		holdingData.setLimitQuantity(limitQuantity);
	}

	private void showHoldingAmount(final boolean quote, final String text) {
		// Same layout as showReferenceBuyable, but the label reads as a holding.
		post(new Runnable() {
			@Override
			public void run() {
				if (quote) {
					buyEnableTipView1.setVisibility(View.VISIBLE);
					buyEnableTipView2.setVisibility(View.VISIBLE);
					buyEnableAmountView.setVisibility(View.VISIBLE);
					buyEnableTipView1.setText("持仓");
					buyEnableTipView2.setText("股");
					buyEnableAmountView.setText(text);
				} else {
					buyEnableTipView1.setVisibility(View.VISIBLE);
					buyEnableTipView2.setVisibility(View.GONE);
					buyEnableAmountView.setVisibility(View.GONE);
					buyEnableTipView1.setText(text);
				}
			}
		});
	}

	@Override
	protected void onOrderCreated() {
		// Clears the index code as well, so picking the same index again resubscribes instead of
		// being skipped by switchIndex.
		continuousTimeWheel.setSelection(0);
		applyCondition(conditionItems.get(0));
		continuousTimeLabel.setText("连续时间");
		continuousTimeLabel.setTag("0");
		indexData.setStockCode(null);
		codePickerHelper.reset();
	}
	
	/**
	 * 重置UI到初始状态（买卖方向、数量和价格）
	 */
	@Override
	public void initViews() {
		// Runs as a posted task. It clears the amount, shows "--" for the current side, then
		// applies the same opposite-side price default as the direction listener.
		post(new Runnable() {
			@Override
			public void run() {
				amountEdit.setText("");
				quantityButtons.reset();
				if (entrustBs == DataDictionary.EntrustBs.BUY) {
					showReferenceBuyable(true, "--");
				} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
					showHoldingAmount(true, "--");
				}
				resetPriceMode();
				if (entrustBs == DataDictionary.EntrustBs.BUY) {
					if (isPriceTypeEnabled() && getSelectedPriceIndex() == -1) {
						priceTypeView.setTag(PriceType.SELLPRICE1);
					}
				} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
					if (isPriceTypeEnabled() && getSelectedPriceIndex() == -1) {
						priceTypeView.setTag(PriceType.BUYPRICE1);
					}
				}
			}
		});
	}
	
	
	/**
	 * 重置委托价格类型为默认的委托价格
	 */
	private void resetPriceMode() {
		// A null tag stands for the default price, and placeOrder then omits the price type.
		resetSelectedPriceIndex();
		if (isPriceTypeEnabled()) {
			priceTypeView.setText("委托价");
			priceTypeView.setTag(null);
		}
	}
	
	@Override
	public void enterEntrust() {
		if (validateInput()) {
			String amountInput = amountEdit.getText().toString().trim();
			// Buys are checked against the cached buyable quantity and sells against the cached
			// available amount. Either may still be -1 if its query has not finished.
			if (entrustBs == DataDictionary.EntrustBs.BUY) {
				if (!parentPage.checkPrice(getContext(), holdingData.getBuyableQuantity(), amountInput)) {
					return;
				}
			} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
				if (!parentPage.checkVolume(getContext(), holdingData.getAvailableAmount(), amountInput)) {
					return;
				}
			}
			
			quantity = Integer.parseInt(amountInput);
			// A quantity that is not a multiple of 100 needs confirmation, and placeOrder runs
			// from the dialog's handler. Multiples of 100 place the order straight away.
			if (quantity % 100 != 0) {
				showConfirmDialog(getContext(), "当前卖出数量非100的整数倍，可能导致卖出失败", new Handler() {
					@Override
					public void handleMessage(Message msg) { 
						placeOrder();
					}
				}).setCancelable(false);
			} else {
				placeOrder();
			}
		}
	}

	/**
	 * 检查用户输入合法性
	 */
	private boolean validateInput() {
		// Percent conditions must parse to a value from 0 to 10, both ends included. Any other
		// tag, null included, is treated as a point value and must be above 0. Example: "10.5" as
		// a percent is refused, while "0" is accepted. The direction is checked last.
		boolean result = false;
		// 确认条件值
		DataDictionary.IndexConditionEnum conditionEnum = (DataDictionary.IndexConditionEnum) indexConditionLabel
				.getTag();
		if (conditionEnum == DataDictionary.IndexConditionEnum.INDEX_DOWNPERCENT_FLOOR_LIMIT
				|| conditionEnum == DataDictionary.IndexConditionEnum.INDEX_UPPERCENT_FLOOR_LIMIT) {
			String conditionValue = indexConditionEdit.getText().toString()
					.trim();
			double conditionValueDouble;
			try {
				conditionValueDouble = Double.parseDouble(conditionValue);
			} catch (NumberFormatException nfe) {
				showMessage(getContext(), "对不起，请输入正确的指数涨跌幅数值");
				return result;
			}

			if (conditionValueDouble < 0 || conditionValueDouble > 10) {
				showMessage(getContext(), "对不起，指数涨跌幅数值必须在0~10范围内");
				return result;
			}
		} else {
			String conditionValue = indexConditionEdit.getText().toString()
					.trim();
			double conditionValueDouble;
			try {
				conditionValueDouble = Double.parseDouble(conditionValue);
			} catch (NumberFormatException nfe) {
				showMessage(getContext(), "对不起，请输入正确的指数点位数值");
				return result;
			}

			if (conditionValueDouble <= 0) {
				showMessage(getContext(), "对不起，指数点位数值必须大于0");
				return result;
			}
		}

		if (entrustBs == null) {
			showMessage(getContext(), "对不起，请选择买卖方向");
			return result;
		}

		result = true;
		return result;
	}

	/**
	 * 埋单下单
	 */
	private void placeOrder() {
		// The amount comes from BigDecimal(float), so it carries the float's exact binary value.
		float orderPrice = holdingData.getEffectivePrice();

		// 委托大于账户可用资金的最大倍数
		BigDecimal bigDecimalEntrustPrice = new BigDecimal(orderPrice);
		BigDecimal bigDecimalQuantity = new BigDecimal(quantity);
		BigDecimal bigDecimalEntrustAmount = bigDecimalEntrustPrice
				.multiply(bigDecimalQuantity);
		WinnerLog.debug("wellebex-debug", "价格："
				+ bigDecimalEntrustPrice.toPlainString());
		WinnerLog.debug("wellebex-debug", "数量：" + quantity);
		WinnerLog.debug("wellebex-debug", "金额："
				+ bigDecimalEntrustAmount.toPlainString());
		// 合法性校验--start
		if (entrustBs == DataDictionary.EntrustBs.BUY
				&& !isStrategyReady()) {
			// 有限制
			BigDecimal bigDecimalAvailableAmount = new BigDecimal(
					Double.toString(holdingData.getAvailableFunds()));
			// 委托金额不能超过可用资金
			if (bigDecimalEntrustAmount.compareTo(bigDecimalAvailableAmount) > 0) {
				this.showMessage(getContext(), "埋单金额超过账户可用资金");
				return;
			}

			// 累计埋单金额不能超过可用的最大倍数
			BigDecimal bigDecimalTotalOccupyAmount = new BigDecimal(
					holdingData.getOccupiedFunds());
			BigDecimal bigDecimalMaxOccupyAmount = new BigDecimal(5)
					.multiply(bigDecimalAvailableAmount);
			if (bigDecimalTotalOccupyAmount.add(bigDecimalEntrustAmount)
					.compareTo(bigDecimalMaxOccupyAmount) > 0) {
				this.showMessage(getContext(), "累计埋单金额已超过账户可用资金的最大倍数");
				return;
			}
		}
		// 合法性校验--end
		IndexConditionPacket packet = new IndexConditionPacket();
		String stockName = holdingData
				.getStockName();
		String stockCode = holdingData.getStockCode();
		int marketType = holdingData
				.getMarketType();
		String orderSource = simulationContext.getCode();
		parentPage.refreshOrder(packet, stockCode, marketType, orderSource, 8);
		packet.setEntrustAmount(quantity + ""); // 埋单数量
		if (entrustBs == DataDictionary.EntrustBs.BUY) {
			packet.setEntrustBs("1"); // 买入
		} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
			packet.setEntrustBs("2"); // 卖出
			packet.setHoldingAmount(holdingData.getHoldAmount() + "");
		}
		packet.setEntrustPrice(orderPrice + ""); // 委托价格
		packet.setConvertPrice(orderPrice + ""); // 转化价格

		packet.setSource(orderSource); // 来源

		// The index code and market are read from the picker's tagged item, not from indexData.
		IndexPicker.IndexItem indexItem = (IndexPicker.IndexItem) codePickerText.getTag();
		packet.setIndexCode(indexItem.getStock().getCode()); // 指数代码
		packet.setIndexMarket(String.valueOf(indexItem.getStock().getCodeType())); // 指数市场
		// Sends the bare minute string kept in the label tag.
		String continuousTime = (String) continuousTimeLabel.getTag();
		packet.setContinuousTime(continuousTime); // 连续时间
		DataDictionary.IndexConditionEnum conditionEnum = (DataDictionary.IndexConditionEnum) indexConditionLabel
				.getTag();
		packet.setIndexModeFlag(conditionEnum.getIndexModeFlagStr()); // 指数模式标志
		String condtionValueString = indexConditionEdit.getText().toString();
		packet.setConditionValue(condtionValueString); // 条件值
		PriceType selectedPriceType = (PriceType) priceTypeView.getTag();
		if (selectedPriceType != null) {
			packet.setPriceType(selectedPriceType.getKey());
		}
		// 生成提示信息
		StringBuffer sb = new StringBuffer();
		sb.append("埋单策略：指数联动\n");
		sb.append("指数选择：" + indexItem.getStock().getCode() + "  "
				+ indexItem.getStock().getStockName()
				+ "\n");
		// Point conditions carry no unit in the summary, while percent conditions get "%".
		String unitString = "";
		if (conditionEnum == DataDictionary.IndexConditionEnum.INDEX_POINT_CEIL_LIMIT
				|| conditionEnum == DataDictionary.IndexConditionEnum.INDEX_POINT_FLOOR_LIMIT) {
			unitString = "";
		} else {
			unitString = "%";
		}
		sb.append("触发条件：" + conditionEnum.getSymbolDesc()
				+ condtionValueString + unitString + "\n");
		sb.append("连续时间：" + continuousTime + minuteUnit + "\n");
		sb.append("股票名称：" + stockName + "\n");
		sb.append("股票代码：" + stockCode + "\n");
		// The price line is added only for a chosen, non-default price type.
		if (selectedPriceType != null
				&& selectedPriceType != PriceType.DEFAULT) {
			sb.append("委托价格：" + selectedPriceType.getLabel() + "\n");
		}
		String typeString = null;
		if (entrustBs == DataDictionary.EntrustBs.BUY) {
			typeString = "买入数量";
		} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
			typeString = "卖出数量";
		} else {
			typeString = "埋单数量";
		}
		sb.append(typeString + "：" + quantity + "\n");
		String msg = sb.toString();
		// 开启下单流程
		showConfirmDialog(getContext(), packet,
				parentPage.getCallbackHandler(), msg);
	}

	@Override
	public void onQuoteUpdated() {
		refreshQuantity();
	}

	@Override
	public void show2() {
		// When the tab is showing, it focuses the condition field, refills a point condition from
		// the index price and refreshes the quantity.
		super.show2();
		if (isMDTabPageShowing()) {
			focusConditionEdit();
			requestStockSearch();
			onQuoteUpdated();
		}
	}

	@Override
	public void onStockChanged(String newName, String newStockCode,
			int newCodeType) {
		// The new stock arguments are not used. The tab resets its views and refreshes the
		// quantity for the code held elsewhere.
		if (isMDTabPageShowing()) {
			focusConditionEdit();
			initViews();
			refreshQuantity();
		}
	}

	/**
	 * 刷新委托量/可买/可卖
	 */
	private void refreshQuantity() {
		// Does nothing while no direction has been chosen.
		if (entrustBs == DataDictionary.EntrustBs.BUY) {
			refreshBuyableIfReady();
		} else if (entrustBs == DataDictionary.EntrustBs.SELL) {
			refreshSellableIfReady();
		}
	}

	@Override
	public void resetOrder() {
		initViews();
	}

	@Override
	public void onRestore() {
	}

	/**
	 * 条件项
	 */
	class IndexConditionItem {
		/**
		 * The field names do not match their contents. conditionDesc holds the enum, compareDesc
		 * its kind and compare its compare value. getConditionDesc returns the kind's text,
		 * getCompareDesc the compare text, and toString the enum's own text.
		 */
		private DataDictionary.IndexConditionEnum conditionDesc;
		private DataDictionary.IndexConditionKind compareDesc;
		private DataDictionary.IndexConditionCompare compare;

		public IndexConditionItem(
				DataDictionary.IndexConditionEnum conditionDesc) {
			this.conditionDesc = conditionDesc;
			this.compareDesc = conditionDesc.getKind();
			this.compare = conditionDesc.getCompare();
		}

		public DataDictionary.IndexConditionEnum getConditionEnum() {
			return conditionDesc;
		}

		public String getConditionDesc() {
			return compareDesc.getDesc();
		}

		public String getCompareDesc() {
			return compare.getDesc();
		}

		@Override
		public String toString() {
			return this.conditionDesc.getDesc();

		}
	}
}
