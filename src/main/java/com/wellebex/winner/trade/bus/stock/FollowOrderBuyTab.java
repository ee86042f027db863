/*
 * Implements a buy tab that pre-fills a buy price from the quote's close price and shows how many
 * shares can be bought at that price. It then checks and submits a buy order that carries empty
 * stop-profit and stop-loss prices. A buy-price edit, quote update or handler message triggers a
 * chain of calls: requestAmountIfReady posts queryMaxAmount, which asks for available funds.
 * balanceCallback stores the funds and sends a FundQueryPacket to capitalHandler. capitalHandler
 * records the occupied funds and runs calcBuyAmount, which writes the buyable quantity back into
 * entrustData and the tip views. entrustData, the parent's quote table, is the state shared by
 * this chain and by order submission.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.packet.mdb.StopProfitLossPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class FollowOrderBuyTab extends MDStrategyPage implements MaidanHandlerProvider {
    private static final String LOG_TAG = "一键跟单，debug信息";
    private AbstractMDTabPage parentPage;
    private EditText buyPriceEt;
    private EditText stopProfitEt;
    private EditText stopLossEt;
    private TextView enableAmountText;
    protected EditText amountEt;
    private TextView tipText2;
    private TextView tipText1;
    protected QuantityController percentButtons;
    private MaidanViewHolder pageInfo;
    /**
     * Shared quote table from the parent page: holds the stock code, market type, prices and the
     * fund figures that the query chain writes and submitEntrust reads.
     */
    private StockHoldingInfo entrustData;
    private SimulationStockInput simulator;
    /**
     * Share count parsed in submitEntrust; it stays -1 until an order passes the volume check.
     */
    int amount = -1;
    /**
     * Buy price as the market-formatted string set by enterEntrust; submitEntrust uses it for the
     * amount, the order and the confirmation text.
     */
    String price;
    /**
     * Set when limitDecimalPlaces trims the price text, so the re-entered watcher pass skips one
     * amount query.
     */
    private boolean skipTextChange = false;

    public FollowOrderBuyTab(Context context) {
        super(context);
    }

    public FollowOrderBuyTab(Context context, TradeStockMDEntrustPage parentPage) {
        super(context);
        this.parentPage = parentPage;
        initViews2();
    }

    /**
     * 输入框位数控制：小数超过三位时删除末位
     *
     * @param editable 价格输入内容
     * @return 未删除字符时返回 true
     */
    protected boolean limitDecimalPlaces(Editable editable) {
        // Limits the digits after the dot to three. "12.3456" has length 7 and the dot at index 2,
        // so 7 - 2 - 1 = 4 > 3 and the last digit is removed, giving "12.345".
        boolean result = true;
        String temp = editable.toString();
        int posDot = temp.indexOf(".");
        if (posDot >= 0) {
            int allNum = editable.length();
            if ((allNum - posDot - 1) > 3) {
                skipTextChange = true;
                editable.delete(allNum - 1, allNum);
                result = false;
            }
        }
        return result;
    }


    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    Handler getCallbackHandler() {
        return orderHandler;
    }

    @Override
    EntrustTab getPositionPanel() {
        return this;
    }

    /**
     * Message 1 refills the buy price from the close price and then asks for a fresh buyable
     * amount.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    requestStockSearch();
                    onQuoteUpdated();
                    break;
            }
        }
    };

    @Override
    public void onActivated() {
        super.onActivated();
        this.parentPage = this;
        initViews2();
    }

    /**
     * Returns the trimmed text of the parent's code input, or null when the panel or its input is
     * absent; callers compare it with the quote table's code.
     */
    private String getCurrentCode() {
        String temp = null;
        if (pageInfo != null &&
                pageInfo.codeInput != null) {
            CharSequence codeCS = pageInfo.codeInput.getText();
            if (codeCS != null) {
                temp = codeCS.toString().trim();
            }
        }
        return temp;
    }

    // 代码与当前输入一致时将焦点移到买入价格输入框
    private void focusBuyPrice() {
        if (entrustData.getStockCode() != null
                && entrustData.getStockCode().equals(getCurrentCode())) {
            buyPriceEt.requestFocus();
            buyPriceEt.requestFocusFromTouch();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an instance built with a TradeStockMDEntrustPage parent refreshes on attach; after
        // onActivated the parent is the page itself and this is skipped.
        if (parentPage instanceof TradeStockMDEntrustPage) {
            show2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /*
     * got parameter from parentPage
     */
    private void initViews2() {
        // The layout is inflated only under a TradeStockMDEntrustPage parent. After onActivated the
        // page is its own parent and uses its existing views.
        if (parentPage instanceof TradeStockMDEntrustPage) {
            inflate(getContext(), getInnerLayoutId(), this);
        }
        // The quote table, order panel and simulation helper come from the parent, so this tab
        // reads the same stock state that the parent fills.
        entrustData = parentPage.getQuoteTable();
        pageInfo = parentPage.getOrderPanel();
        simulator = parentPage.getSimulationHelper();

        buyPriceEt = findViewById(R.id.buyprice_et);
        stopProfitEt = findViewById(R.id.zhiyingprice_et);
        stopLossEt = findViewById(R.id.zhisunprice_et);
        enableAmountText = findViewById(R.id.buyenable_amount);
        amountEt = findViewById(R.id.maidanamount_et);
        tipText1 = findViewById(R.id.buyenable_amount_tiptv1);
        tipText2 = findViewById(R.id.buyenable_amount_tiptv2);


        // The buyable-amount tips stay hidden until showTip makes them visible with a query
        // result.
        tipText1.setVisibility(View.GONE);
        tipText2.setVisibility(View.GONE);
        enableAmountText.setVisibility(View.GONE);

        // All four inputs use the parent's soft keyboard; amountEt is also driven by the quantity
        // buttons.
        parentPage.getSoftKeyBoard().bindEditText(amountEt);
        parentPage.getSoftKeyBoard().bindEditText(buyPriceEt);
        parentPage.getSoftKeyBoard().bindEditText(stopProfitEt);
        parentPage.getSoftKeyBoard().bindEditText(stopLossEt);

        // The tip layout can be dismissed by its close icon; nothing here shows it again.
        rootView = findViewById(R.id.tip_layout);
        findViewById(R.id.closetip_iv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
            }
        });


        // Each quantity button is bound with the number 4, 3, 2 or 1. The controller is given the
        // buyable-amount text view and the amount input it writes into.
        percentButtons = new QuantityController();
        percentButtons.bindButton(this, R.id.trade_one_four_btn, 4);
        percentButtons.bindButton(this, R.id.trade_one_third_btn, 3);
        percentButtons.bindButton(this, R.id.trade_half_btn, 2);
        percentButtons.bindButton(this, R.id.trade_all_btn, 1);
        percentButtons.setPriceView(enableAmountText);
        percentButtons.setAmountEdit(amountEt);
        percentButtons.configure(100, "1");

        // The three add/subtract pairs share one listener, which tells them apart by view id; a
        // button missing from the layout is simply not bound.
        View addButton = findViewById(R.id.price_add1);
        if (addButton != null) {
            addButton.setOnClickListener(priceClickListener);
        }

        View substractButton = findViewById(R.id.price_sub1);
        if (substractButton != null) {
            substractButton.setOnClickListener(priceClickListener);
        }

        View addButton2 = findViewById(R.id.price_add2);
        if (addButton2 != null) {
            addButton2.setOnClickListener(priceClickListener);
        }
        View substractButton2 = findViewById(R.id.price_sub2);
        if (substractButton2 != null) {
            substractButton2.setOnClickListener(priceClickListener);
        }
        View addButton3 = findViewById(R.id.price_add3);
        if (addButton3 != null) {
            addButton3.setOnClickListener(priceClickListener);
        }
        View substractButton3 = findViewById(R.id.price_sub3);
        if (substractButton3 != null) {
            substractButton3.setOnClickListener(priceClickListener);
        }
        // Only the buy price gets a watcher, so editing the stop-profit or stop-loss prices never
        // triggers an amount query.
        bindPriceWatcher();
    }

    @Override
    int getInnerLayoutId() {
        return R.layout.div_followorderbuy;
    }

    private View.OnClickListener priceClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stepping is ignored while the code typed in the panel differs from the quote table's
            // code, so a tick from another stock is never applied.
            if (entrustData.getStockCode() != null
                    && !entrustData.getStockCode().equals(getCurrentCode())) {
                return;
            }

            final CodeInfo codeInfo = new CodeInfo();
            codeInfo.setCode(entrustData.getStockCode());
            codeInfo.setCodeType((short) entrustData.getMarketType());

            EditText temp = null;
            if (v.getId() == R.id.price_add1 || v.getId() == R.id.price_sub1) {
                temp = buyPriceEt;
            } else if (v.getId() == R.id.price_add2 || v.getId() == R.id.price_sub2) {
                temp = stopProfitEt;
            } else if (v.getId() == R.id.price_add3 || v.getId() == R.id.price_sub3) {
                temp = stopLossEt;
            }

            String priceStr = temp.getText().toString();

            // A price text containing "市" is left unchanged; every other text is stepped by one
            // tick.
            if (priceStr.indexOf("市") == -1) {
                double priceT = getPriceTick(codeInfo);
                double tempPrice = 0;
                // Unparsable text counts as 0, so an add on an empty field yields exactly one
                // tick.
                try {
                    tempPrice = WinnerUtils.parseAmount(priceStr);
                } catch (Exception e) {
                    // 无法解析时按 0 处理
                }

                if (v.getId() == R.id.price_add1
                        || v.getId() == R.id.price_add2
                        || v.getId() == R.id.price_add3) {
                    tempPrice += priceT;
                } else if (v.getId() == R.id.price_sub1
                        || v.getId() == R.id.price_sub2
                        || v.getId() == R.id.price_sub3) {
                    tempPrice -= priceT;
                }

                // A subtract below zero is clamped, e.g. "0.00" minus 0.01 stays 0, formatted with
                // the stock's decimal format.
                if (tempPrice < 0) {
                    tempPrice = 0;
                }

                if (temp != null) {
                    temp.setText(BusiConfig.getFormat(codeInfo).format(tempPrice));
                    if (temp.getText() != null) {
                        // The cursor is moved to the end so further typing appends to the stepped
                        // value.
                        temp.setSelection(temp.getText().length());
                    }
                }
            }
        }
    };

    /**
     * One tick is 0.1 raised to the stock's decimal digits, e.g. 2 digits gives 0.01 and 3 gives
     * 0.001.
     */
    protected double getPriceTick(CodeInfo codeInfo) {
        return Math.pow(0.1, BusiConfig.getDecimalDigits(codeInfo));
    }

    private void bindPriceWatcher() {
        buyPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When limitDecimalPlaces deletes a digit, the deletion re-enters this watcher.
                // That inner pass clears skipTextChange without querying, and this outer pass
                // stops here, so the trimmed text causes no query.
                if (!limitDecimalPlaces(s)) {
                    return;
                }
                if (skipTextChange) {
                    skipTextChange = false;
                } else {
                    requestAmountIfReady();
                }
            }
        });
    }

    public void requestStockSearch() {
        // A positive close price is formatted for the stock and put in the buy price field;
        // otherwise the field is cleared. Either setText runs the price watcher.
        float temp = entrustData.getClosePrice();
        if (temp > 0) {
            String priceStr = WinnerUtils.formatPriceValue(new CodeInfo
                    (entrustData.getStockCode(), entrustData.getMarketType()), temp);
            if (priceStr != null) {
                buyPriceEt.setText(priceStr);
                buyPriceEt.setSelection(buyPriceEt.getText().length());
            }
        } else {
            buyPriceEt.setText("");
        }
    }

    private void requestAmountIfReady() {
        // Posted so the check runs on the view's thread after pending text updates. The query only
        // starts with a valid session and when the typed code equals the quote table's code.
        post(new Runnable() {

            @Override
            public void run() {
                String codeStr = getCurrentCode();
                if (WinnerApplication.getInstance().getDataManager().hasValidSession()
                        && codeStr != null && !codeStr.equals("")
                        && codeStr.equals(entrustData.getStockCode())) {
                    queryMaxAmount();
                }
            }
        });
    }

    /*
     * 查询券商最大可买股数
     */
    private void queryMaxAmount() {
        if (!WinnerApplication.getInstance().getDataManager().hasValidSession()) {
            return;
        }

        // An empty or missing code ends the query without touching the tips.
        String codeStr = getCurrentCode();
        if (codeStr == null || codeStr.equals("")) {
            return;
        }

        // Text that cannot be parsed, or a price of 0 or less, shows "--" and marks the buyable
        // quantity unknown with -1.
        float orderPrice = 0;
        try {
            orderPrice = Float.parseFloat(buyPriceEt.getText().toString());
        } catch (Exception e) {
            showTip(true, "--");
            entrustData.setBuyableQuantity(-1);
            return;
        }

        if (orderPrice <= 0f) {
            showTip(true, "--");
            entrustData.setBuyableQuantity(-1);
        } else {
            // The quantity is reset to -1 while the query runs, so a stale figure is not used by
            // the volume check.
            showTip(false, "可买量获取中...");
            entrustData.setBuyableQuantity(-1);
            try {
                // 可用资金查询
                TradeRequests.queryFundsByType(false, balanceCallback, "CNY", "0");
                capitalHandler.setAmount(orderPrice);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private AvailableFundsHandler balanceCallback = new AvailableFundsHandler() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onAvailableFunds(final double amount, final String errorMessage) {
            // -1 marks a failed fund query; the error text is shown in the single-tip mode, and no
            // occupied-funds request is sent.
            if (amount == -1) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showTip(false, "获取可用资金出错：" + errorMessage);
                    }
                });
                return;
            }
            // Available funds are stored before the packet is sent, because calcBuyAmount and
            // submitEntrust read them back from entrustData.
            entrustData.setAvailableFunds(amount);
            FundQueryPacket fundQueryPacket = new FundQueryPacket();
            fundQueryPacket.setStockCode(entrustData.getStockCode());
            fundQueryPacket.send(capitalHandler);
        }
    };

    private CepOccupyHandler capitalHandler = new CepOccupyHandler(Looper.getMainLooper()) {
        @Override
        public void onAmountReceived(double amount) {
            // Posted to the view's thread since it updates entrustData and the tips. The deal
            // price comes from getAmount().
            post(new Runnable() {
                @Override
                public void run() {
                    WinnerLog.logInfo(LOG_TAG, "柜台返回可用资金量:" + entrustData.getAvailableFunds());
                    WinnerLog.logInfo(LOG_TAG, "CEP占用资金量:" + amount);
                    WinnerLog.logInfo(LOG_TAG, "埋单价格:" + getAmount());

                    // Values go through Double.toString/Float.toString so BigDecimal holds their
                    // decimal text, not the binary expansion.
                    BigDecimal availableFund = new BigDecimal(Double.toString(entrustData.getAvailableFunds()));
                    BigDecimal capitalUsed = new BigDecimal(Double.toString(amount));
                    BigDecimal dealPrice = new BigDecimal(Float.toString(getAmount()));
                    // Remaining funds equal available minus occupied, e.g. 10000 - 2000 = 8000;
                    // the timestamp records when these figures were taken.
                    BigDecimal finalFund = availableFund.subtract(capitalUsed);

                    // 重置资金量
                    entrustData.setRemainingFunds(finalFund.doubleValue());
                    entrustData.setOccupiedFunds(capitalUsed.doubleValue());
                    entrustData.setTimestamp(System.currentTimeMillis());

                    calcBuyAmount(availableFund, capitalUsed, dealPrice);
                }
            });
        }

        @Override
        public void onVolumeReceived(double volume) {

        }
    };

    /*
     * 埋单：建仓，可买股票数量算法
     * 深交所：(实有资金[总。减除待成交的买入]/p/1.0015)—100取整×100
     * 上交所：(实有资金[总。减除待成交的买入]/p/1.0015)—100取整×100
     */
    private void calcBuyAmount(BigDecimal availableFund, BigDecimal capitalUsed, BigDecimal price) {

        // Grouping is off, so 12000 prints as "12000" rather than with separators.
        NumberFormat numberformat = NumberFormat.getInstance();
        numberformat.setGroupingUsed(false);
        BigDecimal temp = null;
        // The upper byte of the market type picks the fee divisor; both accepted codes use 1.0015.
        // Any other market shows an unsupported tip and leaves the buyable quantity as it was.
        if ((entrustData.getMarketType() & 0xff00) == 4352) {
            // 上交所股票
            WinnerLog.logInfo(LOG_TAG, "上交所股票，除法系数:1.0015");
            temp = new BigDecimal("1.0015");
        } else if ((entrustData.getMarketType() & 0xff00) == 4608) {
            // 深交所股票
            WinnerLog.logInfo(LOG_TAG, "深交所股票，除法系数:1.0015");
            temp = new BigDecimal("1.0015");
        } else {
            showTip(false, "股票类型[" + entrustData.getMarketType() + "]不支持");
            return;
        }
        double fundAmount = 0;
        // 计算实际可买数量
        if (availableFund.doubleValue() > 0) {
            double trueAmount = 0;
            double finalAmount = 0;
            // 计算当前1倍杠杆可买数量
            BigDecimal tempAmount = availableFund.divide(price, 10, BigDecimal.ROUND_HALF_DOWN);
            tempAmount = tempAmount.divide(temp, 10, BigDecimal.ROUND_HALF_DOWN);
            trueAmount = tempAmount.doubleValue();
            WinnerLog.logInfo(LOG_TAG, "实际可买量（换算前）:" + trueAmount);
            trueAmount = Math.floor(trueAmount / 100.0) * 100.0;
            WinnerLog.logInfo(LOG_TAG, "实际可买量(换算后):" + trueAmount + "<--->" + numberformat.format(trueAmount));

            // 计算当前5倍杠杆可买数量
            tempAmount = new BigDecimal(5).multiply(availableFund).subtract(capitalUsed).divide(price, 10, BigDecimal.ROUND_HALF_DOWN);
            tempAmount = tempAmount.divide(temp, 10, BigDecimal.ROUND_HALF_DOWN);
            finalAmount = tempAmount.doubleValue();
            WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量（换算前）:" + finalAmount);
            finalAmount = Math.floor(finalAmount / 100.0) * 100.0;
            WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量(换算后):" + finalAmount + "<--->" + numberformat.format(finalAmount));

            // 两种可买量取较小值
            temp = new BigDecimal(Math.min(trueAmount, finalAmount));
            WinnerLog.logInfo(LOG_TAG, "最终可买量（换算前）:" + temp.doubleValue());
            finalAmount = Math.floor(temp.doubleValue() / 100.0) * 100.0;
            WinnerLog.logInfo(LOG_TAG, "最终可买量(换算后):" + finalAmount + "<--->" + numberformat.format(finalAmount));
            float currentInputPrice = 0;
            try {
                currentInputPrice = Float.parseFloat(buyPriceEt.getText().toString());
            } catch (Exception e) {
                // 无法解析时按 0 处理
            }
            // If the buy price field changed while the queries ran, the result belongs to an old
            // price, so "--" and -1 are shown instead.
            if (currentInputPrice == price.floatValue()) {
                fundAmount = finalAmount;
            } else {
                showTip(true, "--");
                entrustData.setBuyableQuantity(-1);
                return;
            }
        }

        // A negative result, which happens when occupied funds exceed five times the funds,
        // displays "0", but the negative value is still stored as the buyable quantity.
        if (fundAmount < 0) {
            showTip(true, "0");
        } else {
            showTip(true, numberformat.format(fundAmount));
        }
        entrustData.setBuyableQuantity(fundAmount);
    }

    private void showTip(final boolean isEdit, final String str) {
        post(new Runnable() {
            @Override
            public void run() {
                // Edit mode shows "可买 <n> 股" across three views; message mode shows only the text
                // in tipText1 and hides the other two.
                if (isEdit) {
                    tipText1.setVisibility(View.VISIBLE);
                    tipText2.setVisibility(View.VISIBLE);
                    enableAmountText.setVisibility(View.VISIBLE);
                    tipText1.setText("可买");
                    tipText2.setText("股");
                    enableAmountText.setText(str);
                } else {
                    tipText1.setVisibility(View.VISIBLE);
                    tipText2.setVisibility(View.GONE);
                    enableAmountText.setVisibility(View.GONE);
                    tipText1.setText(str);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Posted so the reset runs on the view's thread; clearing the buy price also runs the
        // price watcher.
        post(new Runnable() {
            @Override
            public void run() {
                buyPriceEt.setText("");
                amountEt.setText("");
                percentButtons.reset();
                showTip(true, "--");
            }
        });
    }

    /**
     * 检测然后下单
     */
    @Override
    public void enterEntrust() {
        // 买入价格
        String priceStr = buyPriceEt.getText().toString().trim();

        // An empty or non-numeric price and a price of 0 or less are rejected with a message
        // before any order is built.
        double buyPrice = 0f;
        try {
            buyPrice = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            showMessage(getContext(), "对不起，请输入正确的埋单价格");
            return;
        }

        if (buyPrice <= 0) {
            showMessage(getContext(), "对不起，埋单价格必须大于0");
            return;
        }

        // The parsed price is re-formatted to the stock's decimals, so "10.5" may become "10.50"
        // in the order.
        price = WinnerUtils.formatPriceValue(
                new CodeInfo(entrustData.getStockCode(), entrustData.getMarketType()), buyPrice);

        // Both branches reach submitEntrust, so the order flow does not depend on the close-price
        // comparison.
        if (!TradingTimeManager.getInstance().isAfterMarketClose() && entrustData.getClosePrice() > 0f
                && buyPrice > entrustData.getClosePrice()) {
            submitEntrust();
            if (buyPrice > entrustData.getLimitUpPrice()) {
            }
        } else {
            submitEntrust();
        }
    }

    private void submitEntrust() {
        String amountStr = amountEt.getText().toString().trim();

        // The parent validates the typed volume against the last buyable quantity; parseInt runs
        // only after that check passes.
        if (parentPage.checkVolume(getContext(), entrustData.getBuyableQuantity(), amountStr)) { // 检查股票数量
            amount = Integer.parseInt(amountStr);

            BigDecimal mainAmount = null;
            // price is the formatted string stored by enterEntrust, so it is set before this
            // runs.
            mainAmount = new BigDecimal(price).multiply(new BigDecimal(amount));

            // The order amount is price times shares, e.g. "10.50" × 200 = 2100.00.
            WinnerLog.logInfo("wellebex-debug", "价格：" + Float.parseFloat(price));
            WinnerLog.logInfo("wellebex-debug", "数量：" + amount);
            WinnerLog.logInfo("wellebex-debug", "金额：" + mainAmount.toPlainString());

            // 埋单金额不能大于资金数据
            BigDecimal enableFund = new BigDecimal(Double.toString(entrustData.getAvailableFunds()));
            if (mainAmount.compareTo(enableFund) > 0) {
                showMessage(getContext(), "埋单金额超过账户可用资金");
                return;
            }

            // 累计埋单量小于最大杠杠金额
            BigDecimal totalFund = new BigDecimal(entrustData.getOccupiedFunds());
            BigDecimal commitFund = totalFund.add(mainAmount);
            // Occupied funds plus this order may not exceed five times the available funds. E.g.
            // with funds 10000 and occupied 45000, an order of 6000 gives 51000 > 50000 and is
            // rejected.
            if (commitFund.compareTo(new BigDecimal(5).multiply(enableFund)) > 0) {
                showMessage(getContext(), "累计埋单金额已超过账户可用资金的最大倍数");
                return;
            }

            StopProfitLossPacket order = new StopProfitLossPacket();

            String entrustBs = "1";// 买卖方向：1买入
            String stockName = entrustData.getStockName();
            String stockCode = entrustData.getStockCode();
            int marketType = entrustData.getMarketType();
            // The exchange type comes from the simulation helper and is written both through
            // refreshOrder and directly on the order.
            String exchangeType = simulator.getCode();
            parentPage.refreshOrder(order,
                    stockCode,
                    marketType,
                    exchangeType,
                    8);

            order.setEntrustAmount(amount + "");
            order.setEntrustBs(entrustBs);
            order.setEntrustPrice(price);
            // This strategy sends empty stop-profit and stop-loss prices; the summary below lists
            // them blank as well.
            order.setStopProfitPrice("");
            order.setStopLossPrice("");
            // The reference price is the close price, or the previous close when the close is 0 or
            // less and the previous close is positive; otherwise the non-positive close is sent as
            // is.
            float trueClosePrice = entrustData.getClosePrice();
            if (trueClosePrice <= 0) {
                float tempC = entrustData.getPreClose();
                trueClosePrice = tempC <= 0 ? trueClosePrice : tempC;
            }
            order.setReferencePrice(trueClosePrice + "");
            order.setExchangeType(exchangeType);

            StringBuffer buffer = new StringBuffer();
            buffer.append("埋单策略：一键跟单\n")
                    .append("证券名称：" + stockName + "\n")
                    .append("代码：" + stockCode + "\n")
                    .append("买入价格：" + price + "\n")
                    .append("止盈价格：" + "\n")
                    .append("止损价格：" + "\n")
                    .append("数量：" + amount + "\n")
                    .append("金额：" + mainAmount.toPlainString());

            // The order is only sent from the confirmation dialog, whose result goes to the
            // parent's callback handler.
            showConfirmDialog(getContext(), order, parentPage.getCallbackHandler(), buffer.toString());
        }
    }

    @Override
    public void onQuoteUpdated() {
        requestAmountIfReady();
    }

    @Override
    public void show2() {
        // Work happens only while the tab is showing: focus the buy price, fill it from the close
        // price, then query the amount.
        super.show2();
        if (isMDTabPageShowing()) {
            focusBuyPrice();
            requestStockSearch();
            onQuoteUpdated();
        }
    }

    @Override
    public void onStockChanged(String stockName, String codeStr, int marketType) {
        if (isMDTabPageShowing()) {
            focusBuyPrice();
            // initViews posts a clear of the inputs. The price refill is posted after it, so it
            // runs later and is not wiped by that clear.
            initViews();
            if (entrustData.getStockCode() != null
                    && entrustData.getStockCode().equals(codeStr)
                    && entrustData.getClosePrice() > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestStockSearch();
                    }
                });
            }
            requestAmountIfReady();
        }
    }

    @Override
    public void onRestore() { }

    @Override
    public void resetOrder() {
        // Resetting an order clears the inputs and tips the same way as a stock change.
        initViews();
    }
}
