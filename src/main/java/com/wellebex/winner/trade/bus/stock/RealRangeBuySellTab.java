/*
 * Builds an order for a price-band strategy. The user enters a low and high band, a base price,
 * rise and fall percentages, a per-order quantity, a holding cap and what to do when the price
 * leaves the band, and these become a GridOrderPacket plus a summary text for confirmation.
 * setupViews must run before anything else, from either the two-argument constructor or
 * onActivated, because it binds every input view and takes the shared quote table, order panel and
 * simulation helper from parentPage. enterEntrust runs validateInput, may ask for one extra
 * confirmation, then calls sendRangeOrder, which parses the same views again. Quote updates and
 * stock changes go through checkPendingTrigger to a position query, and quoteHandler3 writes its
 * result into strategyData on the main thread.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.GridOrderPacket;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.HsWheelView;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own position panel through getPositionPanel. Every view field below stays null until
 * setupViews has run.
 */
public class RealRangeBuySellTab extends MDStrategyPage implements EntrustTab {
    private static final String LOG_TAG = "区间交易，debug信息";
    // 埋单设置
    // 区间最低
    private EditText lowPriceEdit;
    // 区间最高
    private EditText highPriceEdit;
    // 基准价
    private EditText basePriceEdit;
    // 上涨卖出
    private EditText upPercentEdit;
    // 下跌买入
    private EditText downPercentEdit;
    // 单笔数量
    protected EditText singleAmountEdit;
    // 最大持仓
    private TextView maxHoldLabel;

    /**
     * Choices for the maximum-holding dialog. maxHoldLabel's tag stores an index into this array,
     * and value 0 means no cap, so validateInput skips the holding check for it. Example: tag 3
     * selects 5000, so a quantity of 600 with 4500 bought today fails because 5100 > 5000.
     */
    private final RangeOption[] holdOptions = {
            new RangeOption(0, "无限制"),
            new RangeOption(1000, "1000"),
            new RangeOption(2000, "2000"),
            new RangeOption(5000, "5000"),
            new RangeOption(10000, "10000"),
            new RangeOption(100000, "100000")
    };

    // 交易倍数
    private CheckBox multipleCheck;

    // 区间动作
    private Button rangeButton;
    private CustomAlertDialog rangeDialog;
    private HsWheelView downWheel;
    private HsWheelView upWheel;
    /**
     * Both lists keep type "2" at index 0, so setSelection(0) in requestStockSearch makes stopping
     * the default. updateRaiseFallSell maps the same type strings back to summary wording.
     */
    private final List<TypeName> downTypes = Arrays.asList(
            new TypeName("2", "下穿区间停止交易"),
            new TypeName("1", "下穿区间清仓")
    );
    private final List<TypeName> upTypes = Arrays.asList(
            new TypeName("2", "上穿区间停止交易"),
            new TypeName("1", "上穿区间清仓")
    );

    /**
     * Obtained from parentPage.getQuoteTable(). It is read by the price checks and written by
     * quoteHandler3.
     */
    private StockHoldingInfo strategyData;
    private SimulationStockInput simulationHelper;
    private MaidanViewHolder pageViews;

    // 查询结果回到主线程后写入当前股票信息
    HoldingHandler quoteHandler3 = new HoldingHandler(Looper.getMainLooper()) {
        @Override
        public void onHoldingResult(String stockCode, final double value, final long amount) {
            // The work is posted to this handler, which is built on the main looper, so
            // strategyData is only written on the UI thread. A value of -1.0 leaves the available
            // amount untouched. Otherwise the amount is stored as a double, and -1 stays -1.0. The
            // value itself is always passed to setMarketValue.
            post(new Runnable() {
                @Override
                public void run() {
                    if (value == -1.0) {
                        if (RealRangeBuySellTab.this.isMDTabPageShowing()) {
                        }
                    } else if (amount != -1L) {
                        RealRangeBuySellTab.this.strategyData.setAvailableAmount((double) amount);
                    } else {
                        RealRangeBuySellTab.this.strategyData.setAvailableAmount(-1.0);
                    }
                    RealRangeBuySellTab.this.strategyData.setMarketValue(value);
                }
            });
        }

        @Override
        public void onStockListResult(List<Stock> list) {
        }
    };

    /**
     * Set by the two-argument constructor, or set to this tab itself in onActivated.
     */
    private AbstractMDTabPage parentPage;

    /**
     * Leaves parentPage null and does not call setupViews, so the views stay unbound until
     * onActivated runs.
     */
    public RealRangeBuySellTab(Context context) {
        super(context);
    }

    public RealRangeBuySellTab(Context context, TradeStockMDEntrustPage parentPage) {
        super(context);
        this.parentPage = parentPage;
        setupViews();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Pointing parentPage at this tab makes the instanceof check in setupViews fail, so no
        // layout is inflated and the views are looked up in the existing hierarchy.
        parentPage = this;
        setupViews();
    }

    private void setupViews() {
        if (parentPage instanceof TradeStockMDEntrustPage) {
            // 布局直接inflate到当前View上
            inflate(getContext(), getInnerLayoutId(), this);
        }
        // These three must be fetched before any listener below can touch strategyData.
        strategyData = parentPage.getQuoteTable();
        pageViews = parentPage.getOrderPanel();
        simulationHelper = parentPage.getSimulationHelper();

        lowPriceEdit = (EditText) findViewById(R.id.range_lowprice_et);
        highPriceEdit = (EditText) findViewById(R.id.range_highprice_et);

        // Each band field gets both the inherited rateWatcher and a RangeTextWatcher. The
        // RangeTextWatcher trims decimals according to strategyData's quote type.
        lowPriceEdit.addTextChangedListener(rateWatcher);
        lowPriceEdit.addTextChangedListener(new RangeTextWatcher(lowPriceEdit));
        parentPage.getSoftKeyBoard().bindEditText(lowPriceEdit);

        highPriceEdit.addTextChangedListener(rateWatcher);
        highPriceEdit.addTextChangedListener(new RangeTextWatcher(highPriceEdit));
        parentPage.getSoftKeyBoard().bindEditText(highPriceEdit);

        rangeButton = (Button) findViewById(R.id.rangeset_btn);
        rangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(LOG_TAG, "onClick: , range btn");
                showRangeDialog();
            }
        });

        // Builds the two action wheels now so that showRangeDialog can reuse them. This has to
        // happen before rangeButton can be clicked.
        requestStockSearch();

        basePriceEdit = (EditText) findViewById(R.id.initbaseprice_et);
        basePriceEdit.addTextChangedListener(rateWatcher);
        basePriceEdit.addTextChangedListener(new RangeTextWatcher(lowPriceEdit));
        parentPage.getSoftKeyBoard().bindEditText(basePriceEdit);

        priceTypeView = (TextView) findViewById(R.id.entrust_way_sel);
        bindDefaultPriceMenu(priceTypeView);

        // Runs after bindDefaultPriceMenu, so priceTypeView's default tag is already in place when
        // sendRangeOrder reads it.
        initEntrustWay();

        upPercentEdit = (EditText) findViewById(R.id.upsell_percent_et);
        downPercentEdit = (EditText) findViewById(R.id.downbuy_percent_et);

        upPercentEdit.addTextChangedListener(priceWatcher);
        parentPage.getSoftKeyBoard().bindEditText(upPercentEdit);

        downPercentEdit.addTextChangedListener(priceWatcher);
        parentPage.getSoftKeyBoard().bindEditText(downPercentEdit);

        singleAmountEdit = (EditText) findViewById(R.id.maidanamount_et);
        singleAmountEdit.addTextChangedListener(volumeWatcher);
        parentPage.getSoftKeyBoard().bindEditText(singleAmountEdit);

        maxHoldLabel = (TextView) findViewById(R.id.stockhold_maxnum_label);
        // Tag 0 selects the no-limit option. validateInput and sendRangeOrder cast this tag to int
        // and index holdOptions with it, so it has to hold an Integer within the array.
        maxHoldLabel.setTag(0);
        maxHoldLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CustomAlertDialog.Builder(getContext())
                        .setTitle("最大持仓数量")
                        .setItems(holdOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                maxHoldLabel.setText(holdOptions[which].label);
                                maxHoldLabel.setTag(which);
                            }
                        }).createAndShow();
            }
        });

        multipleCheck = (CheckBox) findViewById(R.id.stockhold_multiple_label);
        multipleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box shows the explanation. sendRangeOrder reads the checked
                // state later.
                if (b) {
                    new CustomAlertDialog.Builder(getContext())
                            .setTitle("交易倍数说明")
                            .setMessage("开启后，区间交易策略连续触发买入或卖出条件时(需同一方向)，委托数量将会依次翻倍。" +
                                    "即连续多次触发卖出或者买入条件时，每次触发时的委托数量将是上次的2倍，以此类推。")
                            .setPositiveButton("确定", null).createAndShow();
                }
            }
        });
        // 温馨提示
        rootView = findViewById(R.id.tip_layout);
        // Hides the tip layout held in rootView.
        findViewById(R.id.closetip_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates two HsWheelView instances that share one style object, loads downTypes and upTypes
     * into them, and selects the first entry of each.
     */
    private void requestStockSearch() {
        WheelView.c wheelViewStyle = new WheelView.c();
        wheelViewStyle.a = 0;
        wheelViewStyle.c = -7829368;
        wheelViewStyle.d = Color.parseColor("#0288ce");
        wheelViewStyle.e = 10;
        wheelViewStyle.f = 12;

        downWheel = new HsWheelView(getContext(), wheelViewStyle);
        upWheel = new HsWheelView(getContext(), wheelViewStyle);
        downWheel.a(new com.wx.wheelview.a.a(getContext()));
        upWheel.a(new com.wx.wheelview.a.a(getContext()));

        downWheel.a(downTypes);
        upWheel.a(upTypes);

        downWheel.setSelection(0);
        upWheel.setSelection(0);
    }

    private void showRangeDialog() {
        // The dialog is built once and cached. Later calls just show it again, so the wheels keep
        // their selections.
        if (null == rangeDialog) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Because the params object is shared, both wheels get weight 1 and split the row
            // evenly.
            params.weight = 1.0f;
            upWheel.setLayoutParams(params);
            layout.addView(upWheel);

            downWheel.setLayoutParams(params);
            layout.addView(downWheel);

            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
            // The button has no listener. sendRangeOrder reads the selections straight from the
            // wheels at submit time.
            builder.setPositiveButton(R.string.dialog_ok_btn_text, null);
            rangeDialog = builder.setCustomView(layout).setTitle("选择超出区间动作").create();
        }

        rangeDialog.show();
    }

    /**
     * 获取该功能主布局文件的layoutid
     */
    @Override
    int getInnerLayoutId() {
        return R.layout.div_realrangebuysell;
    }

    @Override
    EntrustTab getPositionPanel() {
        return this;
    }

    @Override
    protected void bindDefaultPriceMenu(TextView priceTypeView) {
        bindPriceMenu(priceTypeView, new PriceType[]{PriceType.NEWPRICE, PriceType.BUYSELLPRICE1,
                PriceType.BUYSELLPRICE5});
    }

    private void initEntrustWay() {
        // Resets the inherited price selection first, so a reinitialised tab starts from the
        // default index.
        resetSelectedPriceIndex();
        // The default "委托价" label and the BUYSELLPRICE1 tag are set only when isPriceTypeEnabled() is
        // true.
        if (isPriceTypeEnabled()) {
            priceTypeView.setText("委托价");
            priceTypeView.setTag(PriceType.BUYSELLPRICE1);
        }
    }

    /**
     * 校验区间价格、基准价、涨跌幅度和单笔数量，不通过时提示用户并返回false
     */
    private boolean validateInput() {
        // 区间范围低点 ， 高点
        Editable minRate = lowPriceEdit.getText();
        if (TextUtils.isEmpty(minRate)) {
            showMessage(getContext(), "请输入正确的区间低价");
            return false;
        }

        Editable maxRate = highPriceEdit.getText();
        if (TextUtils.isEmpty(maxRate)) {
            showMessage(getContext(), "请输入正确的区间低价");
            return false;
        }

        // Emptiness is checked before parsing, so non-numeric text is not rejected here and parses
        // as 0 instead.
        double lowPrice = WinnerUtils.parseDoubleOrDefault(minRate.toString(), 0d);
        double highPrice = WinnerUtils.parseDoubleOrDefault(maxRate.toString(), 0d);

        // Equal bounds are rejected as well: a low of 10 and a high of 10 fails.
        if (lowPrice >= highPrice) {
            showMessage(getContext(), "区间最高价必须大于最低价");
            return false;
        }
        if (lowPrice >= strategyData.getEffectivePrice()) {
            showMessage(getContext(), "区间最低价必须小于最新价");
        }
        if (highPrice <= strategyData.getEffectivePrice()) {
            showMessage(getContext(), "区间最高价必须大于最新价");
        }

        Editable basePriceEditable = basePriceEdit.getText();
        if (TextUtils.isEmpty(basePriceEditable)) {
            showMessage(getContext(), "请输入正确的初始基准价");
            return false;
        }

        double basePrice = WinnerUtils.parseDoubleOrDefault(basePriceEditable.toString(), 0.0);

        // The base price must lie strictly inside the band. For a 10~12 band, 10 and 12 both fail
        // and 11 passes.
        if (basePrice <= lowPrice) {
            showMessage(getContext(), "基准价格必须高于区间最低价");
            return false;
        }
        if (basePrice >= highPrice) {
            showMessage(getContext(), "基准价格必须低于区间最高价");
            return false;
        }

        // 百分比输入
        Editable increaseEdit = upPercentEdit.getText();
        // A failed parse gives -1, which the increaseRate == -1 test catches. Accepted values run
        // from 0.5 up to, but not including, 100.
        float increaseRate = WinnerUtils.parseFloatOrDefault(increaseEdit.toString(), -1);
        if (TextUtils.isEmpty(increaseEdit) || increaseRate == -1 || increaseRate >= 100 || increaseRate < 0.5) {
            showMessage(getContext(), "上涨卖出幅度范围应为0.5~99.99");
            return false;
        }

        Editable decreaseEdit = downPercentEdit.getText();
        float decreaseRate = WinnerUtils.parseFloatOrDefault(decreaseEdit.toString(), -1);
        if (TextUtils.isEmpty(decreaseEdit) || decreaseRate == -1 || decreaseRate >= 100 || decreaseRate < 0.5) {
            showMessage(getContext(), "下跌买入幅度范围应为0.5~99.99");
            return false;
        }

        // 卖出点：基准价 * （1+上涨卖出） > 区间最高价 -- 告知用户
        // 买入点：基准价 * （1-下跌买入） < 区间最低价 -- 告知用户
        double increaseSalePrice = basePrice * (1 + increaseRate / 100);
        double decreaseBuyPrice = basePrice * (1 - decreaseRate / 100);
        // With a base of 10 and 5% up, the sell point is 10.5, so a band high of 10.4 is rejected.
        // Likewise 5% down gives a buy point of 9.5, rejected when the band low is 9.6.
        if (increaseSalePrice > highPrice) {
            showMessage(getContext(), "您创建的区间交易策略根据规则将立即触发委托，请修改基准价或买入、卖出幅度。");
            return false;
        }
        if (decreaseBuyPrice < lowPrice) {
            showMessage(getContext(), "您创建的区间交易策略根据规则将立即触发委托，请修改基准价或买入、卖出幅度。");
            return false;
        }

        // Rearranged, this rejects a base whose sell point, base*(1+up%), would not exceed the
        // effective price. Example: an effective price of 10.5 with 5% up gives 10.5/1.05 = 10, so
        // a base of 10 or lower is rejected.
        if (basePrice <= strategyData.getEffectivePrice() / (1 + (increaseRate / 100))) {
            showMessage(getContext(), "您创建的区间交易策略根据规则将立即触发委托，请修改基准价或买入、卖出幅度。");
            return false;
        }
        // The mirror case for the buy point. An effective price of 9.5 with 5% down gives 9.5/0.95
        // = 10, so a base of 10 or higher is rejected because base*(1-down%) would sit at or above
        // the effective price.
        if (basePrice >= strategyData.getEffectivePrice() / (1 - (decreaseRate / 100))) {
            showMessage(getContext(), "您创建的区间交易策略根据规则将立即触发委托，请修改基准价或买入、卖出幅度。");
            return false;
        }

        Editable amountEdit = singleAmountEdit.getText();
        if (TextUtils.isEmpty(amountEdit)) {
            showMessage(getContext(), "请输入正确的单笔数量数值");
            return false;
        }

        int amount;
        try {
            // Integer.parseInt rejects decimals and values beyond int range, and both get the same
            // message.
            amount = Integer.parseInt(amountEdit.toString());
        } catch (NumberFormatException e) {
            showMessage(getContext(), "请输入正确的单笔数量数值");
            return false;
        }

        if (amount <= 0) {
            showMessage(getContext(), "对不起，数量必须大于0");
            return false;
        }

        // Quantities must be whole lots of 100: 300 passes and 250 fails.
        if (amount % 100 != 0) {
            showMessage(getContext(), "买入数量必须为100的整数倍");
            return false;
        }

        int tag = (int) maxHoldLabel.getTag();
        RangeOption option = holdOptions[tag];
        if (option.value != 0) {
            // A todayBuyAmount of -1 counts as nothing bought, so only the new quantity is
            // compared with the cap.
            double stockAmount = strategyData.getTodayBuyAmount() == -1 ? 0 : strategyData.getTodayBuyAmount();
            if (amount + stockAmount > option.value) {
                showMessage(getContext(), "单笔数量+持仓数量必须小于最大持仓");
                return false;
            }
        }

        return true;
    }

    /**
     * The fields are parsed again from the views. This relies on validateInput having already
     * passed, through enterEntrust.
     */
    private void sendRangeOrder() {
        double upRate;
        double downRate;
        double lowPrice;
        double highPrice;
        double basePrice;

        String stockName = strategyData.getStockName();
        String stockCode = strategyData.getStockCode();

        // 委托价格获取
        PriceType priceType = (PriceType) priceTypeView.getTag();

        lowPrice = WinnerUtils.parseDoubleOrDefault(lowPriceEdit.getText().toString(), 0.0);
        highPrice = WinnerUtils.parseDoubleOrDefault(highPriceEdit.getText().toString(), 0.0);
        basePrice = WinnerUtils.parseDoubleOrDefault(basePriceEdit.getText().toString(), 0.0);

        upRate = WinnerUtils.parseDoubleOrDefault(upPercentEdit.getText().toString(), 0.0);
        downRate = WinnerUtils.parseDoubleOrDefault(downPercentEdit.getText().toString(), 0.0);

        String stockAmount = singleAmountEdit.getText().toString();
        int tag = (int) maxHoldLabel.getTag();
        RangeOption option = holdOptions[tag];

        boolean isMultipleOpen = multipleCheck.isChecked();

        GridOrderPacket packet = new GridOrderPacket();
        // refreshOrder on parentPage prepares the packet with the code, market type and stock type
        // before the range-specific fields are set.
        parentPage.refreshOrder(packet, stockCode, strategyData.getMarketType(), strategyData.getStockType(), 12);

        packet.setEntrustWay(priceType.getKey());
        packet.setExchangeType(strategyData.getStockType());

        packet.setBasePrice(String.valueOf(basePrice)); // 基准价
        packet.setMinimumInterval(String.valueOf(lowPrice));// 最小区间
        packet.setEntrustAmount(stockAmount); // 委托数量
        packet.setMaximumInterval(String.valueOf(highPrice)); // 最大区间
        packet.setIncrease(String.valueOf(upRate)); // 上涨卖出幅度
        packet.setDiscrease(String.valueOf(downRate)); // 下跌买入幅度
        // Matches the explanation shown when the box is checked, where each consecutive trigger in
        // the same direction doubles the quantity.
        packet.setTradeMultiple(isMultipleOpen ? "2" : "1");
        // The item from each wheel's e() is cast to TypeName, so the wheels must only hold upTypes
        // and downTypes entries.
        packet.setMaximumMode(((TypeName)upWheel.e()).getType());
        packet.setMinimumMode(((TypeName)downWheel.e()).getType());
        // The no-limit option is sent as 0.
        packet.setMaxAmount(String.valueOf(option.value));

        // The summary shows the parsed doubles, so an entry of 10 appears as 10.0.
        StringBuffer sb = new StringBuffer();
        sb.append("埋单策略：区间交易\n");
        sb.append("交易区间：").append(lowPrice).append("~").append(highPrice)
                .append("\n");
        sb.append("初始基准价：").append(basePrice).append("\n");

        sb.append("上涨卖出：").append(upRate).append("%\n");
        sb.append("下跌买入：").append(downRate).append("%\n");
        sb.append("上穿区间：").append(updateRaiseFallSell(((TypeName)upWheel.e()).getType())).append("\n");
        sb.append("下穿区间：").append(updateRaiseFallSell(((TypeName)downWheel.e()).getType())).append("\n");

        sb.append("股票名称：").append(stockName).append("\n");
        sb.append("股票代码：").append(stockCode).append("\n");

        // The price line is left out when no price type, or the DEFAULT one, is set.
        if (priceType != null && priceType != PriceType.DEFAULT) {
            sb.append("委托价格：").append(priceType.getLabel()).append("\n");
        }
        sb.append("单笔数量：").append(stockAmount)
                .append("(最大持仓: " + option.label + ")\n");
        sb.append("交易倍数: ").append(isMultipleOpen ? "开启" : "关闭");
        // 跳转交易
        showConfirmDialog(getContext(), packet, parentPage.getCallbackHandler(), sb.toString());
    }

    /**
     * Maps the out-of-band type strings to summary wording. Any other value gives an empty string.
     */
    private String updateRaiseFallSell(String tag) {
        if (tag.equals("2")) {
            return "停止交易";
        }
        if (tag.equals("1")) {
            return "清仓";
        }
        return "";
    }

    @Override
    public void enterEntrust() {
        // validateInput has already shown its own message when it fails, so this just stops.
        if (!validateInput()) {
            return;
        }
        double upRate;
        double downRate;
        double lowPrice;
        double highPrice;
        double basePrice;
        lowPrice = WinnerUtils.parseDoubleOrDefault(lowPriceEdit.getText().toString(), 0);
        highPrice = WinnerUtils.parseDoubleOrDefault(highPriceEdit.getText().toString(), 0);
        basePrice = WinnerUtils.parseDoubleOrDefault(basePriceEdit.getText().toString(), 0);
        upRate = WinnerUtils.parseDoubleOrDefault(upPercentEdit.getText().toString(), 0);
        downRate = WinnerUtils.parseDoubleOrDefault(downPercentEdit.getText().toString(), 0);
        // The fields are parsed here for the immediate-trigger check, and sendRangeOrder parses
        // them again.
        float effectivePrice = strategyData.getEffectivePrice();
        // If any of these comparisons against the effective price holds, the user first has to
        // accept a non-cancelable dialog, whose handler then calls sendRangeOrder. Otherwise the
        // order goes straight to the summary confirmation.
        if ((1 - downRate) * basePrice >= effectivePrice
                || basePrice * ((1 + upRate)) <= effectivePrice
                || highPrice <= effectivePrice
                || lowPrice >= effectivePrice) {
            showConfirmDialog(
                    getContext(),
                    "您创建的区间交易条件单根据规则将立即触发，请确认交易参数",
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            sendRangeOrder();
                        }
                    }).setCancelable(false);
        } else {
            sendRangeOrder();
        }
    }

    private void checkPendingTrigger() {
        // Posted to the view's message queue. The query runs only with a valid session and when
        // the code typed in the order panel equals strategyData's code, so an empty or different
        // field starts no request.
        post(new Runnable() {
            @Override
            public void run() {
                String stockcode = readStockCode();
                if (WinnerApplication.getInstance().getDataManager().hasValidSession() && stockcode != null && !stockcode.equals("") && stockcode.equals(strategyData.getStockCode())) {
                    requestQuote();
                }
            }
        });
    }

    private String readStockCode() {
        // Returns null when the panel or its code field is absent, and the trimmed text otherwise.
        if (pageViews != null) {
            TextView codeInput = pageViews.codeInput;
            if (codeInput != null) {
                CharSequence temp = codeInput.getText();
                return temp == null ? null : temp.toString().trim();
            }
        }
        return null;
    }

    private void requestQuote() {
        if (WinnerApplication.getInstance().getDataManager().hasValidSession()) {
            String stockCode = strategyData.getStockCode();
            if (stockCode != null && !stockCode.equals("")) {
                // The profit ratio is set to -1.0, and quoteHandler3 is given the code, before
                // TradeRequests.queryPosition is sent for that code.
                strategyData.setProfitRatio(-1.0);
                quoteHandler3.setStockCode(this.strategyData.getStockCode());
                TradeRequests.queryPosition(quoteHandler3, strategyData.getStockCode(), TradeHelper.isSpecialTrade());
            }
        }
    }

    @Override
    public void onQuoteUpdated() {
        checkPendingTrigger();
    }

    /**
     * 清空输入并恢复默认选项
     */
    @Override
    public void initViews() {
        lowPriceEdit.setText("");
        highPriceEdit.setText("");
        basePriceEdit.setText("");

        initEntrustWay();

        upPercentEdit.setText("");
        downPercentEdit.setText("");
        singleAmountEdit.setText("");
        // Resetting the tag to 0 keeps it in step with the no-limit option, although the label
        // shows the prompt text rather than that option's label.
        maxHoldLabel.setText("最大持仓数量");
        maxHoldLabel.setTag(0);
        multipleCheck.setChecked(false);
    }

    @Override
    public void onStockChanged(String stockCode, String stockName, int stockType) {
        // Only a tab that is showing clears its inputs and queries the new stock's position.
        if (isMDTabPageShowing()) {
            initViews();
            checkPendingTrigger();
        }
    }

    @Override
    public void onRestore() {
    }

    /**
     * Pairs a holding cap with its label, and toString returns the label. As in holdOptions, value
     * 0 means no limit.
     */
    class RangeOption {
        int value;
        String label;

        public RangeOption(int value, String label) {
            this.value = value;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Chooses its trimming by the id of the EditText it was built with. The three price ids pass
     * strategyData's quote type, the two percent ids pass fixed arguments, and any other id leaves
     * the text unchanged.
     */
    private class RangeTextWatcher implements TextWatcher {

        private EditText editText;

        public RangeTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.range_lowprice_et:
                    trimDecimals(s, false, -1, strategyData.getQuoteType());
                    break;
                case R.id.range_highprice_et:
                    trimDecimals(s, false, -1, strategyData.getQuoteType());
                    break;
                case R.id.initbaseprice_et:
                    trimDecimals(s, false, -1, strategyData.getQuoteType());
                    break;
                case R.id.upsell_percent_et:
                    trimDecimals(s, true, 2, 2);
                    break;
                case R.id.downbuy_percent_et:
                    trimDecimals(s, true, 2, 2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void resetOrder() {
    }

    /**
     * Reports "3" as this strategy's service id.
     */
    @Override protected String getStrategyServiceId() { return "3"; }

    @Override
    protected boolean keepsOrderButtonStyle() {
        // Reads the current session's logout-pending flag on every call, so the result follows the
        // session's state.
        return WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending();
    }
}
