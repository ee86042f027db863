/*
 * Sell-on-pullback order tab. The user enters a decline percentage, an optional trigger price and
 * a quantity; the tab finds the most the user can sell and builds a DeclineRatePacket for a
 * confirmation dialog. Control runs from onStockChanged, show2 or onQuoteUpdated through
 * checkSellable and queryHoldingAmount. The position handler then sends a FundQueryPacket, and its
 * handler's result reaches updateMaxSellAmount, which posts the holding display through
 * showHoldingInfo. State is shared through the page's tradeData object. initViews4 must run before
 * any other method, because every view field is bound there.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.mdb.DeclineRatePacket;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * Serves as its own EntrustTab (getPositionPanel returns this) and answers stock, quote and reset
 * events from the hosting page.
 */
public class RaiseFallSellTab extends MDStrategyPage implements EntrustTab {

    private static final String logTag = "跟随卖出debug";

    /**
     * Either the entrust page passed to the constructor, or this object itself after onActivated.
     * It supplies the quote table, order panel, simulation helper, soft keyboard, volume check,
     * refreshOrder and callback handler.
     */
    private AbstractMDTabPage tabPage;

    /**
     * Shared holding object. This class writes todayBuyAmount, floatProfit (the max sellable),
     * profitRatio, costPrice and remark into it, and later reads them back when building the
     * order.
     */
    private StockHoldingInfo tradeData;
    private MaidanViewHolder stockInfo;
    // 模拟账户信息
    private SimulationStockInput simulationAccount;

    /**
     * 回落幅度输入值
     */
    private double fallPercent;

    /**
     * 页面元素
     */

    // 卖出数量
    private int sellQuantity = -1;
    // 卖出价格
    private String entrustPrice = null;

    // 指定价格
    private EditText policyPriceEdit;
    // 指定价按钮
    private ImageView policyPriceOpButton;
    /**
     * Kept in step with the trigger-price box state by the toggle button and by initViews.
     * sendEntrustOrder reads the typed trigger price only while this is true; otherwise it derives
     * the price from close or open price.
     */
    private boolean policyPriceEnabled = false;
    // 回落幅度
    private EditText fallExtentEdit;
    // 可卖出数量
    private TextView sellableAmountView;
    // 卖出数量
    private EditText sellAmountEdit;
    private TextView holdingLabel, unitLabel;
    private CodeInfo codeInfo;

    /**
     * Drives the four quick-quantity buttons, which read from sellableAmountView and write into
     * sellAmountEdit.
     */
    private QuantityController quickAmountHelper;

    /**
     * Builds the views at once. The one-argument constructor does not, so that path relies on
     * onActivated to call initViews4.
     */
    public RaiseFallSellTab(Context context, TradeStockMDEntrustPage tabPage) {
        super(context);
        this.tabPage = tabPage;
        initViews4();
    }

    public RaiseFallSellTab(Context context) {
        super(context);
    }

    @Override
    EntrustTab getPositionPanel() {
        return this;
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // Makes this tab its own page provider, so the shared objects in initViews4 come from this
        // object's own getters. The inflate step there only runs when tabPage is a
        // TradeStockMDEntrustPage.
        this.tabPage = this;
        initViews4();

    }

    // 获取股票代码
    private String getInputStockCode() {
        // Returns the trimmed text of the order panel's code input, or null when the panel, its
        // view or its text is missing.
        TextView stockCodeView = null;
        if (stockInfo != null) {
            stockCodeView = stockInfo.codeInput;
            if (stockCodeView != null) {
                CharSequence code = stockCodeView.getText();
                if (code != null) {
                    return code.toString().trim();
                }
            }
        }
        return null;
    }

    // 输入的股票代码与当前股票一致时，输入框获取焦点
    private void requestStockSearch() {
        // Focus moves only when the typed code matches the loaded stock. It goes to the
        // trigger-price box if that is enabled, otherwise to the decline box.
        if (this.tradeData.getStockCode() != null && this.tradeData.getStockCode().equals(getInputStockCode())) {
            if (policyPriceEnabled) {
                policyPriceEdit.requestFocus();
                policyPriceEdit.requestFocusFromTouch();
            } else {
                fallExtentEdit.requestFocus();
                fallExtentEdit.requestFocusFromTouch();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Refreshes only when hosted inside the entrust page.
        if (tabPage instanceof TradeStockMDEntrustPage) {
            this.show2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Order matters here: views must be found before watchers, soft-keyboard bindings and click
     * listeners are attached to them.
     */
    private void initViews4() {
        if (tabPage instanceof TradeStockMDEntrustPage) {
            inflate(getContext(), getInnerLayoutId(), this);
        }

        // 联动所需公共数据
        this.tradeData = this.tabPage.getQuoteTable();
        // 获取输入框元素
        this.stockInfo = this.tabPage.getOrderPanel();
        this.simulationAccount = this.tabPage.getSimulationHelper();

        // 获取页面元素
        this.policyPriceEdit = (EditText) this.findViewById(R.id.policyprice_et);
        this.policyPriceOpButton = (ImageView) this.findViewById(R.id.policyprice_op_btn);
        this.fallExtentEdit = (EditText) this.findViewById(R.id.fallextent_et);

        // 可卖出数量
        this.sellableAmountView = (TextView) this.findViewById(R.id.sellenable_amount);
        this.sellAmountEdit = (EditText) this.findViewById(R.id.maidanamount_et);
        // The holding text is built from three views: a leading label, the amount and a unit
        // label. All three start hidden until a holding query reports back.
        this.holdingLabel = (TextView) this.findViewById(R.id.sellenable_amount_tiptv1);
        this.unitLabel = (TextView) this.findViewById(R.id.sellenable_amount_tiptv2);
        // 初始化可卖出数量显示问题
        holdingLabel.setVisibility(View.GONE);
        unitLabel.setVisibility(View.GONE);
        sellableAmountView.setVisibility(View.GONE);

        this.sellAmountEdit.addTextChangedListener(this.volumeWatcher);
        // The decline box and the trigger-price box each end up with two watchers: the shared
        // rateWatcher and a trimDecimals restriction added below.
        this.fallExtentEdit.addTextChangedListener(this.rateWatcher);
        this.policyPriceEdit.addTextChangedListener(this.rateWatcher);

        // Routes these three boxes to the page's custom soft keyboard.
        this.tabPage.getSoftKeyBoard().bindEditText(this.sellAmountEdit);
        this.tabPage.getSoftKeyBoard().bindEditText(this.fallExtentEdit);
        this.tabPage.getSoftKeyBoard().bindEditText(this.policyPriceEdit);


        // Starts disabled, which matches the initial false value of policyPriceEnabled.
        this.resetPolicyPrice();


        this.policyPriceOpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning it on clears and focuses the box. Turning it off only disables it and
                // leaves the text in place, but that text is then ignored when the order is built.
                policyPriceEnabled = !policyPriceEnabled;
                if (policyPriceEnabled) {
                    enableEditText(policyPriceEdit);
                    // 指定价格
                    policyPriceEdit.setHint("请输入回落卖出生效价格");
                    policyPriceEdit.setText("");
                    // 深色文字
                    policyPriceEdit.setTextColor(getResources().getColor(R.color._333333));
                    // 对号则为开启
                    policyPriceOpButton.setImageResource(R.drawable.policyprice_o);
                } else {
                    resetPolicyPrice();
                }
            }
        });

        // add restriction
        this.policyPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the trigger-price text is trimmed with its own limits, which
                // differ from those used for the decline box.
                trimDecimals(s, false, -1, 3);
            }
        });

        this.fallExtentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                trimDecimals(s, true, 2, 2);
            }
        });


        this.quickAmountHelper = new QuantityController();
        // Four quick-quantity buttons are bound with the values 4, 3, 2 and 1. Each computes its
        // quantity from the sellable amount shown in sellableAmountView.
        this.quickAmountHelper.bindButton(this, R.id.trade_one_four_btn, 4);
        this.quickAmountHelper.bindButton(this, R.id.trade_one_third_btn, 3);
        this.quickAmountHelper.bindButton(this, R.id.trade_half_btn, 2);
        this.quickAmountHelper.bindButton(this, R.id.trade_all_btn, 1);
        this.quickAmountHelper.setPriceView(this.sellableAmountView);
        this.quickAmountHelper.setAmountEdit(this.sellAmountEdit);
        this.quickAmountHelper.configure(100, "2");


        // The close icon hides the whole tip layout; nothing in this class shows it again.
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
        // Layout inflated by initViews4 when the tab sits inside the entrust page.
        return R.layout.div_raisefollowfallsell;
    }

    /**
     * The hint tells the user that the latest price is used when no trigger price is given. This
     * matches the close/open fallback in sendEntrustOrder.
     */
    private void resetPolicyPrice() {
        disableEditText(policyPriceEdit);
        policyPriceEdit.setHint("默认为当前最新价");
        policyPriceEdit.setTextColor(Color.GRAY);

        // 错号则为关闭
        policyPriceOpButton.setImageResource(R.drawable.policyprice_c);
    }

    /**
     * Removing focusability as well as disabling keeps the box from being focused by touch or by
     * requestStockSearch.
     */
    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    private void enableEditText(EditText editText) {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is taken at once so the soft keyboard can target the box the user just enabled.
        editText.requestFocus();
        editText.requestFocusFromTouch();
    }

    /**
     * 处理切换股票代码
     */
    @Override
    public void onStockChanged(String name, String code, int marketId) {
        // 获取股票代码
        codeInfo = null;
        // A new CodeInfo is made on every selection. Price formatting in onQuoteUpdated and
        // updateRaiseFallSell is skipped until the first selection.
        codeInfo = new CodeInfo(code, marketId);

        // When the tab is hidden, only codeInfo is updated; no inputs are cleared and no holding
        // query is made.
        if(isMDTabPageShowing()){
            requestStockSearch();
            initViews();
            // 获取可以卖出的数量
            checkSellable();
        }

    }


    @Override
    public void onQuoteUpdated() {
        // A positive limit-up price becomes the formatted entrustPrice. sendEntrustOrder only uses
        // that value to compute and log an order sum.
        float limitUpPrice = tradeData.getLimitUpPrice();
        if (limitUpPrice > 0 && codeInfo != null) {
            entrustPrice = WinnerUtils.formatPriceValue(codeInfo, limitUpPrice);
        }

        // Re-runs the sellable check on every quote update. This means a fresh holding query
        // whenever the typed code matches the loaded stock.
        this.checkSellable();
    }


    @Override
    public void show2() {
        super.show2();

        if (isMDTabPageShowing()) {
            requestStockSearch();
            onQuoteUpdated();

        }
    }

    // 获取可以卖出的数量
    private void checkSellable() {

        // Posted to the view's queue so the check reads the code input after the current event has
        // finished. A missing session, a blank code or a code that differs from tradeData skips
        // the query.
        this.post(new Runnable() {

            @Override
            public void run() {

                // 获取当前登录状态
                boolean isOk = WinnerApplication.getInstance().getDataManager().hasValidSession();
                // 获取股票代码
                String stockCode = getInputStockCode();
                if (isOk && stockCode != null && !stockCode.equals("")) {
                    if (stockCode.equals(tradeData.getStockCode())) {

                        // 获得可卖出数量
                        queryHoldingAmount();

                    }
                }

            }

        });

    }

    /**
     * Second stage of the sellable query. It relies on todayBuyAmount having already been stored
     * by the position handler, or by holdQueryHandler, before the FundQueryPacket was sent.
     */
    final CepOccupyHandler sellableQueryHandler = new CepOccupyHandler(Looper.getMainLooper()) {

        @Override
        public void onAmountReceived(double availableBalance) {

        }

        @Override
        public void onVolumeReceived(double occupyStock) {
            // -1 is the error value; any other occupancy is combined with the stored amount.
            if (occupyStock == -1) {

                showHoldingInfo(false, "获取持仓数量出错");

            } else {
                double buyQuantity = tradeData.getTodayBuyAmount();
                updateMaxSellAmount(buyQuantity, occupyStock);
            }
        }
    };


    /**
     * Alternative first stage: it stores the reported quantity and sends the same fund query. On
     * no data or an error it stores -1 instead.
     */
    SellableQuantityHandler holdQueryHandler = new SellableQuantityHandler(Looper.getMainLooper()) {

        @Override
        public void onSellableQuantity(double sellableQuantity) {

            tradeData.setTodayBuyAmount(sellableQuantity);

            FundQueryPacket fundQuery = new FundQueryPacket();
            fundQuery.setStockCode(tradeData.getStockCode());
            fundQuery.send(sellableQueryHandler);
        }

        @Override
        public void onNoSellableData() {
            tradeData.setTodayBuyAmount(-1);
        }

        @Override
        public void onQueryError(String code, String message) {
            tradeData.setTodayBuyAmount(-1);
            tradeData.setRemark(message);
            // Posts the error text so the labels update on the view's queue.
            post(new Runnable() {

                @Override
                public void run() {
                    showHoldingInfo(false, "获取持仓数量出错");
                }
            });

        }
    };


    // 最大可卖出
    private void updateMaxSellAmount(double buyQuantity, double occupyStock) {
        final double maxSell;
        // 最大可卖出数量
        maxSell = Math.min(buyQuantity, 5 * buyQuantity - occupyStock);


        // Grouping is off so large counts show without separators. Rounding down is set only on
        // SDK 9 and above; older SDKs truncate with an int cast below.
        final NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        if (WinnerUtils.isSdkAtLeast(9)) {
            format.setRoundingMode(RoundingMode.DOWN);
        }

        RaiseFallSellTab.this.post(new Runnable() {

            @Override
            public void run() {
                // 如果可卖出数量小于0，则仍置为0
                if (maxSell < 0) {
                    showHoldingInfo(true, "0");
                } else if (WinnerUtils.isSdkAtLeast(9)) {
                    showHoldingInfo(true, format.format(maxSell));
                } else {
                    showHoldingInfo(true, String.valueOf((int) maxSell));
                }

                // 可卖出不为0，则输入框启用
                if (!"0".equals(format.format(maxSell))) {
                    sellAmountEdit.setEnabled(true);
                }
            }
        });

        // 最大可卖出数量
        tradeData.setFloatProfit(maxSell);
    }

    private void queryHoldingAmount() {
        // 获取当前是否是登录状态

        boolean isOk = WinnerApplication.getInstance().getDataManager().hasValidSession();
        if (isOk) {

            // 获得股票代码
            String stockCode = tradeData.getStockCode();
            if (stockCode != null && !stockCode.equals("")) {


                WinnerLog.logInfo(logTag, "获取可卖量，股票代码：" + stockCode);

                // Shows a loading message in place of the amount while the query runs.
                showHoldingInfo(false, "持仓数量获取中...");

                tradeData.setProfitRatio(-1);

                // 股票持仓可卖数查询
                positionQueryHandler.setStockCode(tradeData.getStockCode());
                // Before sending, the handler is given the code so its reply can be matched to
                // this stock. The special-trade flag comes from TradeHelper.
                TradeRequests.queryPosition(positionQueryHandler, tradeData.getStockCode(), TradeHelper.isSpecialTrade());

            }
        }
    }

    HoldingHandler positionQueryHandler = new HoldingHandler(Looper.getMainLooper()) {


        @Override
        public void onStockListResult(List<Stock> stocks) {

        }

        @Override
        public void onHoldingResult(String stockCode, final double sellableQuantity, final long lastPrice) {

            post(new Runnable() {
                @Override
                public void run() {

                    if (sellableQuantity == -1) {
                        showHoldingInfo(true, "--");
                        if(isMDTabPageShowing()){
                            // The warning appears only while the tab is visible, so background
                            // updates do not pop messages.
                            showMessage(getContext(), "非持仓股票不支持此埋单策略");
                        }
                    } else {
                        if (lastPrice != -1) {

                            // 直接返回最大可买股票数量
                            tradeData.setTodayBuyAmount(lastPrice);

                            FundQueryPacket fundQuery = new FundQueryPacket();
                            fundQuery.setStockCode(tradeData.getStockCode());
                            fundQuery.send(sellableQueryHandler);
                        } else {
                            tradeData.setTodayBuyAmount(-1);

                            showHoldingInfo(false, "获取持仓数量出错");
                        }
                    }

                    // 处理持仓成本价
                    tradeData.setCostPrice(sellableQuantity);
                }
            });
        }
    };

    // 显示持仓数量或提示信息
    private void showHoldingInfo(final boolean succeed, final String message) {

        // Every display change is posted, so network callbacks and UI calls update the labels
        // through the same queue. On success it shows label, amount and unit; otherwise only the
        // leading label carries the message.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (succeed) {
                    holdingLabel.setVisibility(View.VISIBLE);
                    unitLabel.setVisibility(View.VISIBLE);
                    sellableAmountView.setVisibility(View.VISIBLE);
                    holdingLabel.setText("持仓");
                    unitLabel.setText("股");
                    sellableAmountView.setText(message);
                } else {
                    // 处理可卖数量获取中
                    holdingLabel.setVisibility(View.VISIBLE);
                    unitLabel.setVisibility(View.GONE);
                    sellableAmountView.setVisibility(View.GONE);
                    holdingLabel.setText(message);
                }

            }
        });

    }


    @Override
    public void initViews() {
        this.post(new Runnable() {
            @Override
            public void run() {
                // 指令价
                policyPriceEnabled = false;
                resetPolicyPrice();
                // 回落幅度
                fallExtentEdit.setText("");
                // 卖出数量
                sellAmountEdit.setText("");

                quickAmountHelper.reset();

                // Shows "--" until a new holding query fills in a number.
                showHoldingInfo(true, "--");

            }
        });

    }


    // 点击卖出按钮，提示弹窗
    @Override
    public void enterEntrust() {
        // 检查生效价格
        if (policyPriceEnabled) {
            String policyPrice = policyPriceEdit.getText().toString();
            // While enabled, the trigger price must be non-blank, numeric and not negative.
            if (WinnerUtils.isBlankString(policyPrice) || !WinnerUtils.isDoubleString(policyPrice)
                    || Double.parseDouble(policyPrice) < 0) {
                this.showMessage(this.getContext(), "请输入正确的埋单生效价格");
                return;
            }
        }

        // 检查下落幅度
        String decline = fallExtentEdit.getText().toString().trim();
        try {
            // Empty or non-numeric text throws NumberFormatException and is reported instead of
            // being sent.
            fallPercent = Double.parseDouble(decline);
        } catch (NumberFormatException e) {
            this.showMessage(this.getContext(), "对不起，请输入正确的回落幅度数值");
            return;
        }


        // 检查回落幅度范围
        if (fallPercent <= 0 || fallPercent >= 100) {
            this.showMessage(getContext(), "对不起，回落幅度数值必须在0~100范围内");
            return;
        }

        // 卖出数量
        String amount = sellAmountEdit.getText().toString().trim();
        // The typed quantity is checked against the stored max sellable (floatProfit) before it is
        // parsed.
        if (tabPage.checkVolume(this.getContext(), tabPage.getQuoteTable().getFloatProfit(), amount)) {

            sellQuantity = Integer.parseInt(amount);

            // 150 shows a warning whose OK sends the order anyway; 200 is sent directly. The
            // dialog cannot be cancelled by touching outside it.
            if (sellQuantity % 100 != 0) {
                this.showConfirmDialog(this.getContext(), "当前卖出数量非100的整数倍，可能导致卖出失败",
                        new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                sendEntrustOrder();
                            }
                        }).setCancelable(false);
            } else {
                sendEntrustOrder();
            }

        }

    }

    private void sendEntrustOrder() {
        DeclineRatePacket packet = new DeclineRatePacket();

        // 股票名称
        String stockName = tradeData.getStockName();
        // 股票代码
        String stockCode = tradeData.getStockCode();

        int marketNo = tradeData.getMarketType();
        String exchangeType = simulationAccount.getCode();

        // Fills the common order fields from the stock, market and the simulation account's
        // exchange type.
        tabPage.refreshOrder(packet, stockCode, marketNo, exchangeType, 7);

        packet.setEntrustAmount("" + sellQuantity);
        // Sell direction. The entrust price is the current close price, and the chosen quantity
        // and stored cost price go with it.
        packet.setEntrustBs("2");
        // 发委托价格
        packet.setEntrustPrice("" + tradeData.getClosePrice());
        packet.setExchangeType(exchangeType);

        packet.setCostPrice("" + tradeData.getCostPrice());

        /**
         * 回落幅度
         */
        packet.setDeclineRate(String.valueOf(fallPercent));

        // 生效价格
        if (!policyPriceEnabled) {
            float originPrice = tradeData.getClosePrice();

            // With no trigger price, falls back to the open price when close is not positive. For
            // example, close 0 and open 10.5 give 10.5. If both are non-positive, no original
            // price is set.
            if (originPrice <= 0) {
                float openPrice = tradeData.getOpenPrice();
                if (!(openPrice <= 0)) {
                    originPrice = openPrice;
                }
            }

            if (originPrice > 0) {
                // 生效价格
                packet.setOriginalPrice(String.valueOf(originPrice));
            }
            // "0" marks the price as derived; "1" below marks it as entered by the user.
            packet.setOriginalPriceEnable("0");

        } else {
            String originPrice = policyPriceEdit.getText().toString();
            if (!WinnerUtils.isBlankString(originPrice)) {
                packet.setOriginalPrice(originPrice);
            }

            packet.setOriginalPriceEnable("1");
        }

        // 埋单参数
        packet.setEntrustWay("BuyPrice5");
        packet.setEntrustPriceOffset("0.00");

        StringBuffer message = new StringBuffer();
        message.append("埋单策略：回落卖出" + "\n");
        message.append("股票名称：" + stockName + "\n");
        message.append("股票代码：" + stockCode + "\n");
        message.append("卖出数量：" + sellQuantity + "\n");
        // The percent is scaled for formatPercent, so an input of 5 becomes 0.05.
        message.append("回落幅度：" + WinnerUtils.formatPercent(fallPercent * 0.01) + "\n");

        // The trigger-price line appears only for the account price type "1" and only while a
        // trigger price is enabled.
        if (accountInfo.getPriceType().equals("1")) {
            if (policyPriceEnabled) {
                String value = policyPriceEdit.getText().toString();
                if (!WinnerUtils.isBlankString(value)) {
                    message.append("生效价格：" + value + "\n");
                }
            }
        }

        BigDecimal price = new BigDecimal(0);
        String validPrice = entrustPrice;
        // A blank or non-numeric entrustPrice leaves the sum at zero. The sum is only logged and
        // is not put into the packet or the dialog text.
        if (!(WinnerUtils.isBlankString(validPrice) || !WinnerUtils.isDoubleString(validPrice))) {
            price = new BigDecimal(validPrice);
        }

        BigDecimal sum = price.multiply(new BigDecimal(sellQuantity));
        WinnerLog.logInfo("wellebex-debug", "数量：" + sellQuantity);
        WinnerLog.logInfo("wellebex-debug", "金额：" + sum.toPlainString());

        String msg = message.toString();

        // The dialog holds the packet together with the page's callback handler.
        this.showConfirmDialog(this.getContext(), packet, this.tabPage.getCallbackHandler(), msg);
    }

    /**
     * 根据传入的价格更新委托价格
     */
    public void updateRaiseFallSell(String value) {

        // Non-numeric input, or no stock selected yet, leaves entrustPrice unchanged. A later
        // quote update with a positive limit-up price overwrites this value.
        if (WinnerUtils.isDoubleString((value))) {
            if (codeInfo != null) {
                double price = Double.parseDouble(value);
                entrustPrice = WinnerUtils.formatPriceValue(codeInfo, price);
            }
        }
    }

    @Override
    public void resetOrder() {
        // Clears all inputs the same way a stock change does.
        this.initViews();
    }

    @Override
    public void onRestore() {
    }

}
