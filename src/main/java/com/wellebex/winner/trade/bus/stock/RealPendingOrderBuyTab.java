/*
 * Implements the buy tab of a pending-order strategy screen. The user enters a price and a
 * quantity for the stock in the page header. The tab shows how many shares can be bought, and on
 * submit it validates the order and sends a buy entrust packet through a confirm dialog. Each
 * price edit passes through a watcher that caps decimals, picks the price type and calls
 * refreshBuyAmount. That leads to queryBuyableAmount, then an available-funds query, then a
 * FundQueryPacket for the CEP amount, and finally calcMaxBuyAmount, which rounds the result to
 * lots of 100. The host's quote object is shared state: holdAmount keeps counter funds and
 * profitRatio keeps the buyable count, or -1 while it is unknown.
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
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.packet.mdb.PlainEntrustPacket;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class RealPendingOrderBuyTab extends MDStrategyPage implements MaidanHandlerProvider {
    private static final String debugLogTag = "挂单买入，debug信息";
    /**
     * Stays -1 until submitBuyOrder2 parses a quantity that checkVolume accepted.
     */
    int orderQuantity = -1;
    /**
     * Formatted entrust price, set by enterEntrust before submitBuyOrder2 reads it.
     */
    String orderPrice;
    /**
     * Quote object taken from the host page; besides quote data it carries funds and the buyable
     * count between the async callbacks and the submit check.
     */
    private StockHoldingInfo stockInfo;
    private MaidanViewHolder pageHeader;
    private TextView availableTip1;
    private TextView availableTip2;
    private TextView amountTip;
    private EditText priceInput;
    protected EditText amountInput;
    private SimulationStockInput simulationHelper;
    protected QuantityController quantityButtons;
    private AbstractMDTabPage hostPage;
    /**
     * Set just before checkPriceDecimals trims the price, so the watcher call that the trim itself
     * triggers is skipped.
     */
    private boolean suppressNextWatch = false;

    /**
     * Hosted in a TradeStockMDEntrustPage, views are built at once and the layout is inflated into
     * this tab.
     */
    public RealPendingOrderBuyTab(Context context, TradeStockMDEntrustPage tradeStockMDEntrustPage) {
        super(context);
        this.hostPage = tradeStockMDEntrustPage;
        initViews6();
    }

    /**
     * Builds no views; onActivated must run before any view or quote method is used.
     */
    public RealPendingOrderBuyTab(Context context) {
        super(context);
    }

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    Handler getCallbackHandler() {
        return this.orderHandler;
    }

    @Override
    EntrustTab getPositionPanel() {
        return this;
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // The tab serves as its own host here, so initViews6 skips inflation and reads the quote,
        // header and helpers from itself.
        this.hostPage = this;
        initViews6();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the externally hosted variant shows itself on attach; the self-hosted one relies on
        // onActivated.
        if (hostPage instanceof TradeStockMDEntrustPage) {
            show2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Focus moves to the price field only when the quote's code matches the header code; a null
     * quote code does nothing.
     */
    private void focusPriceIfMatched() {
        if (this.stockInfo.getStockCode() != null
                && this.stockInfo.getStockCode().equals(getCodeText())) {
            priceInput.requestFocus();
            priceInput.requestFocusFromTouch();
        }
    }

    /**
     * Returns the trimmed header code, or null when the header, its code view or its text is
     * missing.
     */
    private String getCodeText() {
        String stockCode = null;
        if (pageHeader != null) {
            TextView stockCodeView = pageHeader.codeInput;
            if (stockCodeView != null) {
                CharSequence stockCodeChar = stockCodeView.getText();
                if (stockCodeChar != null) {
                    stockCode = stockCodeChar.toString().trim();
                }
            }
        }

        return stockCode;
    }

    /**
     * Must run before any handler here, since it assigns every view and host-derived field those
     * handlers read.
     */
    private void initViews6() {
        if (hostPage instanceof TradeStockMDEntrustPage) {
            this.inflate(getContext(), this.getInnerLayoutId(), this);
        }

        // Quote, header and simulation helper are fetched once here, so later calls keep these
        // references.
        this.stockInfo = this.hostPage.getQuoteTable();
        this.pageHeader = this.hostPage.getOrderPanel();
        this.simulationHelper = this.hostPage.getSimulationHelper();
        TextView priceTypeView = (TextView) this.findViewById(R.id.entrust_way_sel);
        this.priceTypeView = priceTypeView;
        bindDefaultPriceMenu(priceTypeView);
        this.resetEntrustWay();
        this.priceInput = (EditText) this
                .findViewById(R.id.maidanprice_et);
        amountTip = (TextView) this.findViewById(R.id.buyenable_amount);
        this.amountInput = (EditText) this
                .findViewById(R.id.maidanamount_et);
        this.availableTip1 = (TextView) this.findViewById(R.id.buyenable_amount_tiptv1);
        this.availableTip2 = (TextView) this.findViewById(R.id.buyenable_amount_tiptv2);
        // The buyable tip stays hidden until showTip runs.
        this.availableTip1.setVisibility(View.GONE);
        this.availableTip2.setVisibility(View.GONE);
        amountTip.setVisibility(View.GONE);
        // This watcher and the decimals watcher added at the end both react to price edits.
        this.priceInput
                .addTextChangedListener(rateWatcher);
        this.amountInput
                .addTextChangedListener(volumeWatcher);
        this.hostPage.getSoftKeyBoard().bindEditText(this.amountInput);
        this.hostPage.getSoftKeyBoard().bindEditText(this.priceInput);
        rootView = findViewById(R.id.tip_layout);
        findViewById(R.id.closetip_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
            }
        });

        quantityButtons = new QuantityController();
        // Each button gets a divisor, 4, 3, 2 or 1, which hands QuantityController a quarter,
        // third, half or all of the amount shown in amountTip.
        quantityButtons.bindButton(this, R.id.trade_one_four_btn, 4);
        quantityButtons.bindButton(this, R.id.trade_one_third_btn, 3);
        quantityButtons.bindButton(this, R.id.trade_half_btn, 2);
        quantityButtons.bindButton(this, R.id.trade_all_btn, 1);
        quantityButtons.setPriceView(amountTip);
        quantityButtons.setAmountEdit(this.amountInput);
        // The controller works in lots of 100.
        quantityButtons.configure(100, "1");
        View priceAddButton = this.findViewById(R.id.price_add);
        if (priceAddButton != null) {
            priceAddButton.setOnClickListener(priceStepListener);
        }
        View priceSubButton = this.findViewById(R.id.price_sub);
        if (priceSubButton != null) {
            priceSubButton.setOnClickListener(priceStepListener);
        }
        this.addPriceWatcher();

    }

    @Override
    int getInnerLayoutId() {
        return R.layout.div_realpendingorderbuy;
    }

    /**
     * Returns one tick as 0.1 raised to the market's decimal digits, so 2 digits give 0.01 and 3
     * digits give 0.001.
     */
    protected double getPriceStep(CodeInfo codeInfo) {
        return Math.pow(0.10000000000000001D, BusiConfig.getDecimalDigits(codeInfo));
    }

    private String lastPriceText = null;
    /**
     * Allows at most three digits after the point; "12.3456" has 4, so its last character is
     * deleted and the result is "12.345". A leading point (index 0) is not checked.
     */
    protected boolean checkPriceDecimals(Editable quoteTable) {
        int pointPosition = quoteTable.toString().indexOf(".");
        if (pointPosition > 0) {
            int i = quoteTable.length();
            if (i - pointPosition - 1 > 3) {
                this.suppressNextWatch = true;
                // Deleting from the Editable calls the watchers again before this returns false.
                quoteTable.delete(i - 1, i);
                return false;
            }
        }
        return true;
    }

    private void addPriceWatcher() {
        this.priceInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable quoteTable) {
                // The nested pass of a trim clears the flag first, even when the trimmed text
                // equals the last price, so the next edit is not swallowed.
                if (suppressNextWatch) {
                    suppressNextWatch = false;
                    return;
                }
                // Unchanged text is ignored, so setText with the same value does not start another
                // funds query.
                if ((quoteTable.toString().equals(lastPriceText)) || (!checkPriceDecimals(quoteTable))) {
                    return;
                }
                lastPriceText = quoteTable.toString();
                // The price type follows the typed price only when the type menu is enabled and no
                // preset price index is selected.
                if ((isPriceTypeEnabled()) && (getSelectedPriceIndex() == -1)
                        && (WinnerUtils.isFloatString(lastPriceText))) {
                    updateEntrustWay(Float.parseFloat(lastPriceText));
                }
                refreshBuyAmount();
            }

            public void beforeTextChanged(CharSequence charSequence,
                                          int start, int before, int count) {
            }

            public void onTextChanged(CharSequence charSequence,
                                      int start, int before, int count) {
            }
        });
    }

    /**
     * Puts the quote's close price, formatted to the market's decimals, into the price field with
     * the cursor at the end, or clears the field when the close is not positive. Either way the
     * price watchers run again.
     */
    public void requestStockSearch() {
        float lastClosePrice = 0.0F;
        lastClosePrice = this.stockInfo.getClosePrice();
        if (lastClosePrice > 0.0F) {
            String str = WinnerUtils.formatPriceValue(new CodeInfo(
                    this.stockInfo.getStockCode(), this.stockInfo.getMarketType()), lastClosePrice);
            if (str != null) {
                this.priceInput.setText(str);
                this.priceInput.setSelection(this.priceInput.getText().length());
            }
        } else {
            this.priceInput.setText("");
        }
    }

    /**
     * Posted to the UI queue; the query starts only with a valid session and when the header code
     * equals the quote's code, so a quote that lags behind the header is ignored.
     */
    private void refreshBuyAmount() {
        post(new Runnable() {
            public void run() {
                String code = getCodeText();
                if ((WinnerApplication.getInstance().getDataManager()
                        .hasValidSession())
                        && (code != null)
                        && (!code.equals(""))
                        && (code.equals(stockInfo.getStockCode()))) {
                    queryBuyableAmount();
                }
            }
        });
    }

    /**
     * The reference is the close price, or the open price when the close is not positive. With a
     * close of 10.00, a price of 10.50 selects SELLPRICE1 and 9.80 selects NEWPRICE. With no
     * positive reference, the type is left as it was.
     */
    private void updateEntrustWay(float price) {
        float referencePrice = this.stockInfo.getClosePrice();
        if (referencePrice <= 0.0F) {
            float openPrice = this.stockInfo.getOpenPrice();
            if (!(openPrice <= 0.0F)) {
                referencePrice = openPrice;
            }
        }
        if (referencePrice > 0.0F) {
            if (price <= referencePrice) {
                setPriceType(this.priceTypeView,
                        MDStrategyPage.PriceType.NEWPRICE);
            } else {
                setPriceType(this.priceTypeView,
                        MDStrategyPage.PriceType.SELLPRICE1);
            }
        }
    }

    /**
     * Starts the funds chain: fundsCallback receives counter funds, then availableCallback
     * receives the CEP amount and computes the result.
     */
    private void queryBuyableAmount() {
        if (!(WinnerApplication.getInstance().getDataManager()
                .hasValidSession())) {
            return;
        }
        String code = getCodeText();
        if ((code == null) || (code.equals(""))) {
            return;
        }
        float entrustPrice = 0.0F;
        try {
            entrustPrice = Float.parseFloat(this.priceInput.getText().toString());
        } catch (Exception e) {
            // An unparsable or non-positive price shows "--" and marks the buyable count unknown
            // with -1.
            showTip(true, "--");
            stockInfo.setProfitRatio(-1.0D);
            return;
        }
        if (entrustPrice <= 0.0F) {
            showTip(true, "--");
            stockInfo.setProfitRatio(-1.0D);
            return;
        }
        // The count is reset to -1 while the queries run, so a submit made meanwhile does not
        // check against an old count.
        showTip(false, "可买量获取中...");
        stockInfo.setProfitRatio(-1.0D);
        try {
            TradeRequests.queryFundsByType(false, this.fundsCallback, "CNY", "0");
            // The entrust price is stored on the CEP handler, which reads it back when it computes
            // the buyable count.
            this.availableCallback.setAmount(entrustPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 可用资金handler，首先向柜台发送资金查询请求，然后获取冻结资金
     */
    private AvailableFundsHandler fundsCallback = new AvailableFundsHandler() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onAvailableFunds(double availableFunds, final String errorInfo) {
            // -1 signals a failed query; errorInfo is shown in place of the buyable tip.
            if (availableFunds == -1.0D) {
                post(new Runnable() {
                    public void run() {
                        showTip(false, "获取可用资金出错：" + errorInfo);
                    }
                });
            } else {
                // Counter funds are kept in the quote's holdAmount, where the CEP step and
                // submitBuyOrder2 read them.
                stockInfo.setHoldAmount(availableFunds);
                FundQueryPacket fundQueryPacket = new FundQueryPacket();
                fundQueryPacket.setStockCode(stockInfo.getStockCode());
                fundQueryPacket.send(availableCallback);
            }
        }
    };

    /**
     * CEP查询占有金额和可买量，然后计算可用资金
     */
    private CepOccupyHandler availableCallback = new CepOccupyHandler(
            Looper.getMainLooper()) {
        @Override
        public void onAmountReceived(final double amount) {
            post(new Runnable() {
                public void run() {
                    WinnerLog.logInfo(debugLogTag, "柜台返回可用资金量:" + stockInfo.getHoldAmount());
                    WinnerLog.logInfo(debugLogTag, "CEP占用资金量:" + amount);
                    WinnerLog.logInfo(debugLogTag, "埋单价格:" + getAmount());
                    // Doubles pass through Double.toString before BigDecimal, so 0.1 becomes
                    // exactly 0.1, not its binary expansion.
                    BigDecimal holdAmount = new BigDecimal(Double.toString(stockInfo.getHoldAmount()));
                    BigDecimal frozenAmount = new BigDecimal(Double.toString(amount));
                    BigDecimal maidanPrice = new BigDecimal(Float.toString(getAmount()));
                    // The difference and the CEP amount are stored on the quote with a timestamp;
                    // submitBuyOrder2 reads the stored CEP amount back through getAvailableAmount.
                    BigDecimal availableAmount = holdAmount.subtract(frozenAmount);
                    stockInfo.setFrozenAmount(availableAmount.doubleValue());
                    stockInfo.setAvailableAmount(frozenAmount.doubleValue());
                    stockInfo.setTimestamp(System.currentTimeMillis());
                    calcMaxBuyAmount(holdAmount, frozenAmount, maidanPrice);
                }
            });
        }

        @Override
        public void onVolumeReceived(final double volume) {
        }
    };

    /**
     * 分析总的可买量
     * 並且刷新页面的可买Tip
     *
     * @param holdAmount
     * @param frozenAmount
     * @param price
     */
    private void calcMaxBuyAmount(BigDecimal holdAmount, BigDecimal frozenAmount, BigDecimal price) {
        // Starts at 0, so zero or negative funds skip the division and show "0".
        double buyableAmount = 0;
        BigDecimal exchangePercent = null;

        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);

        // Only the high byte of the market type is matched: 0x1100 and 0x1200 both use the 1.0015
        // divisor, and any other market shows an unsupported message and leaves the count
        // unchanged.
        if ((this.stockInfo.getMarketType() & 0xFF00) == 4352) {
            WinnerLog.logInfo(debugLogTag, "上交所股票，除法系数:1.0015");
            exchangePercent = new BigDecimal("1.0015");
        } else if ((this.stockInfo.getMarketType() & 0xFF00) == 4608) {
            WinnerLog.logInfo(debugLogTag, "深交所股票，除法系数:1.0015");
            exchangePercent = new BigDecimal("1.0015");
        } else {
            showTip(false, "股票类型[" + this.stockInfo.getMarketType() + "]不支持");
            return;
        }

        if (holdAmount.doubleValue() > 0.0D) {
            // Shares equal funds / price / 1.0015 at 10-digit scale (5 is ROUND_HALF_DOWN). Funds
            // of 10000 at price 10 give 998.5, which floors to 900 shares.
            double realBuy = holdAmount.divide(price, 10, 5).divide(exchangePercent,
                    10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            WinnerLog.logInfo(debugLogTag, "实际可买量（换算前）:" + realBuy);
            realBuy = Math.floor(realBuy / 100D) * 100;
            WinnerLog.logInfo(debugLogTag, "实际可买量(换算后):" + realBuy + "<--->" + formatter.format(realBuy));

            // The 5x cap is (5 × funds − CEP amount) / price / 1.0015. With 10000, 0 and 10 that
            // is about 4992.5, which floors to 4900, and min(900, 4900) leaves 900.
            if (!isStrategyReady()) {
                // 乘以5倍，逻辑
                double lastTopBuy = new BigDecimal(5).multiply(holdAmount).subtract(frozenAmount).divide(price, 10, BigDecimal.ROUND_HALF_DOWN).
                        divide(exchangePercent, 10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                WinnerLog.logInfo(debugLogTag, "5倍杠杆后的实际可买量（换算前）:" + lastTopBuy);
                lastTopBuy = Math.floor(lastTopBuy / 100D) * 100;
                WinnerLog.logInfo(debugLogTag, "5倍杠杆后的实际可买量(换算后):" + lastTopBuy + "<--->" + formatter.format(lastTopBuy));

                double realAmount = Math.min(realBuy, lastTopBuy);
                WinnerLog.logInfo(debugLogTag, "5倍杠杆逻辑，最终可买量（换算前）:" + realAmount);
                realAmount = Math.floor(realAmount / 100D) * 100;
                WinnerLog.logInfo(debugLogTag, "5倍杠杆逻辑，最终可买量(换算后):" + realAmount + "<--->" + formatter.format(realAmount));

                buyableAmount = realAmount;
            } else {
                WinnerLog.logInfo(debugLogTag, "埋单无限制逻辑，最终可买量（换算前）:" + realBuy);
                realBuy = Math.floor(realBuy / 100D) * 100;
                WinnerLog.logInfo(debugLogTag, "埋单无限制逻辑，最终可买量(换算后):" + realBuy + "<--->" + formatter.format(realBuy));

                buyableAmount = realBuy;
            }

            // 输入价格已与计算所用价格不同时，结果作废
            float newPrice = 0;
            // An unparsable field reads as 0, which differs from any positive price used here and
            // so discards the result.
            try {
                newPrice = Float.parseFloat(this.priceInput.getText().toString());
            } catch (Exception e) {
            }
            // Comparing as floats matches the value that queryBuyableAmount parsed, so an
            // unchanged field passes this check.
            if (newPrice != price.floatValue()) {
                showTip(true, "--");
                stockInfo.setProfitRatio(-1.0D);
                return;
            }
        }

        // 刷新页面可买Tip
        if (buyableAmount < 0) {
            showTip(true, "0");
        } else {
            showTip(true, formatter.format(buyableAmount));
        }
        // The count stored here is the limit that checkVolume checks on submit.
        stockInfo.setProfitRatio(buyableAmount);
    }

    /**
     * Runs on the UI queue. true shows "可买 tip 股" across three views; false shows only the message
     * in the first view.
     */
    private void showTip(final boolean visible, final String tip) {
        post(new Runnable() {
            public void run() {
                if (visible) {
                    availableTip1.setVisibility(View.VISIBLE);
                    availableTip2.setVisibility(View.VISIBLE);
                    amountTip.setVisibility(View.VISIBLE);
                    availableTip1.setText("可买");
                    availableTip2.setText("股");
                    amountTip.setText(tip);
                } else {
                    availableTip1.setVisibility(View.VISIBLE);
                    availableTip2.setVisibility(View.GONE);
                    amountTip.setVisibility(View.GONE);
                    availableTip1.setText(tip);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Posted, so work queued earlier runs first. Clearing the fields runs the price and amount
        // watchers, and the tip returns to "--".
        post(new Runnable() {
            public void run() {
                priceInput.setText("");
                amountInput.setText("");
                quantityButtons.reset();
                showTip(true, "--");
                resetEntrustWay();
            }
        });
    }

    /**
     * Uses Handler's no-argument constructor, so it is bound to the looper of the thread that
     * creates the tab.
     */
    private Handler uiHandler = new Handler() {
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

    /**
     * Clears any preset price choice and, when the menu is enabled, returns the label to 委托价 with
     * NEWPRICE as its tag, which submit reads as the entrust way.
     */
    private void resetEntrustWay() {
        this.resetSelectedPriceIndex();
        if (this.isPriceTypeEnabled()) {
            TextView priceTypeView = this.priceTypeView;
            priceTypeView.setText("委托价");
            priceTypeView.setTag(MDStrategyPage.PriceType.NEWPRICE);
        }
    }

    @Override
    public void enterEntrust() {

        // Only a parsable positive price goes on; it is formatted with the market's decimals
        // before the quantity is checked.
        final String inputText = this.priceInput.getText().toString().trim();
        double inPrice = 0;

        // 输入值最低检查
        try {
            inPrice = Double.parseDouble(inputText);
        } catch (NumberFormatException e) {
            showMessage(getContext(), "对不起，请输入正确的埋单价格");
            return;
        }

        if (inPrice <= 0D) {
            showMessage(getContext(), "对不起，埋单价格必须大于0");
        } else {
            String formatedPrice = WinnerUtils.formatPriceValue(new CodeInfo(stockInfo.getStockCode(),
                    stockInfo.getMarketType()), inPrice);
            this.orderPrice = formatedPrice;

            // 是否已经收盘
            if (TradingTimeManager.getInstance().isAfterMarketClose() || stockInfo.getClosePrice() <= 0 ||
                    inPrice <= stockInfo.getClosePrice()) {
                submitBuyOrder2();
            } else {
                submitBuyOrder2();
            }
        }
    }

    private void submitBuyOrder2() {
        // checkVolume gets the raw quantity text and the stored buyable count, which is -1 while a
        // query is pending.
        final String inputText = this.amountInput.getText().toString().trim();
        boolean buyable = this.hostPage.checkVolume(this.getContext(), stockInfo.getProfitRatio(), inputText);
        if (buyable) {
            // Parsing runs only after checkVolume has accepted the text.
            this.orderQuantity = Integer.parseInt(inputText);
            // Order value is price × quantity in BigDecimal; "10.00" × 500 gives 5000.00.
            BigDecimal orderQuantity = new BigDecimal(this.orderPrice).multiply(new BigDecimal(this.orderQuantity));
            WinnerLog.logInfo("wellebex-debug", "价格：" + Float.parseFloat(this.orderPrice));
            WinnerLog.logInfo("wellebex-debug", "数量：" + this.orderQuantity);
            WinnerLog.logInfo("wellebex-debug", "金额：" + orderQuantity.toPlainString());
            BigDecimal holdAmount = new BigDecimal(Double.toString(stockInfo.getHoldAmount()));
            // Without a ready strategy, one order may not exceed counter funds, and the stored
            // amount plus this order may not exceed 5× those funds.
            if (!isStrategyReady()) {
                // 单笔买入金额不能大于可买资金量
                if (orderQuantity.compareTo(holdAmount) > 0) {
                    showMessage(getContext(), "埋单金额超过账户可用资金");
                    return;
                }
                // 已占用资金加本次埋单金额不能超过可用资金的5倍
                if (new BigDecimal(stockInfo.getAvailableAmount()).
                        add(orderQuantity).compareTo(new BigDecimal(5).multiply(holdAmount)) > 0) {
                    showMessage(getContext(), "累计埋单金额已超过账户可用资金的最大倍数");
                    return;
                }
            }

            PlainEntrustPacket entrustPacket = new PlainEntrustPacket();
            String stockName = this.stockInfo.getStockName();
            String stockCode = this.stockInfo.getStockCode();
            // 股票市场
            int marketType = this.stockInfo.getMarketType();
            String exchangeType = simulationHelper.getCode();
            // The host fills the shared packet fields for this stock; this code passes 8 as the
            // last argument.
            this.hostPage.refreshOrder(entrustPacket, stockCode, marketType, exchangeType, 8);
            entrustPacket.setEntrustAmount("" + this.orderQuantity);
            // "1" is the buy/sell flag sent for this buy tab.
            entrustPacket.setEntrustBs("1");
            entrustPacket.setEntrustPrice(this.orderPrice);
            // The same close-then-open fallback as updateEntrustWay; if both are not positive, the
            // close value is sent as it is.
            float closePrice = stockInfo.getClosePrice();
            if (closePrice <= 0) {
                float openPrice = stockInfo.getOpenPrice();
                if (!(openPrice <= 0)) {
                    closePrice = openPrice;
                }
            }
            entrustPacket.setCurrentPrice("" + closePrice);
            entrustPacket.setExchangeType(exchangeType);
            // The tag set by the price-type menu or by resetEntrustWay decides the entrust way.
            // When it is null, no way is set and no 委托价格 line appears.
            MDStrategyPage.PriceType priceType = (MDStrategyPage.PriceType) this.priceTypeView.getTag();
            if (priceType != null) {
                entrustPacket.setEntrustWay(priceType.getKey());
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("埋单策略：挂单买入\n");
            buffer.append("股票名称：" + stockName + "\n");
            buffer.append("股票代码：" + stockCode + "\n");
            buffer.append("埋单价格：" + this.orderPrice + "\n");
            if ((priceType != null)
                    && (priceType != MDStrategyPage.PriceType.DEFAULT)) {
                buffer.append("委托价格：" + priceType.getLabel() + "\n");
            }
            buffer.append("买入数量：" + this.orderQuantity + "\n");
            buffer.append("埋单金额：" + orderQuantity.toPlainString());
            // Nothing is sent here; the confirm dialog receives the packet and the host's callback
            // handler.
            showConfirmDialog(getContext(), entrustPacket, this.hostPage.getCallbackHandler(),
                    buffer.toString());
        }
    }

    @Override
    public void onQuoteUpdated() {
        this.refreshBuyAmount();
    }

    @Override
    public void show2() {
        super.show2();
        if (isMDTabPageShowing()) {
            focusPriceIfMatched();
            requestStockSearch();
            onQuoteUpdated();
        }
    }

    @Override
    public void onStockChanged(String stockName, String stockCode, int direction) {
        if (!isMDTabPageShowing()) {
            return;
        }

        focusPriceIfMatched();
        this.initViews();
        if (this.stockInfo.getStockCode() != null
                && this.stockInfo.getStockCode().equals(stockCode)
                && this.stockInfo.getClosePrice() > 0) {
            post(new Runnable() {
                public void run() {
                    requestStockSearch();
                }
            });
        }
        this.refreshBuyAmount();
    }

    @Override
    public void resetOrder() {
        initViews();
    }


    @Override
    public void onRestore() {

    }

    /**
     * Acts when the quote code is null or matches the header. A price containing 市 is not stepped.
     * Unparsable text counts as 0, so plus gives one tick. Results below 0 become 0. At 2 digits,
     * "9.99" plus gives "10.00".
     */
    private View.OnClickListener priceStepListener = new View.OnClickListener() {
        public void onClick(View view) {
            double steppedPrice = 0.0;
            if ((stockInfo.getStockCode() == null)
                    || (stockInfo.getStockCode().equals(getCodeText()))) {
                CodeInfo codeInfo = new CodeInfo();
                codeInfo.setCode(stockInfo.getStockCode());
                codeInfo.setCodeType((short) stockInfo.getMarketType());
                String priceText = RealPendingOrderBuyTab.this.priceInput.getText().toString();
                if (priceText.indexOf("市") != -1) {
                    return;
                } else {
                    double step = getPriceStep(codeInfo);
                    double currentPrice = 0.0D;
                    try {
                        currentPrice = WinnerUtils.parseAmount(priceText);
                    } catch (Exception e) {
                    }
                    if (view.getId() == R.id.price_add) {
                        steppedPrice = currentPrice + step;
                    } else if (view.getId() == R.id.price_sub) {
                        steppedPrice = currentPrice - step;
                    } else {
                        steppedPrice = currentPrice;
                    }
                    if (steppedPrice < 0.0D) {
                        steppedPrice = 0.0D;
                    }
                    // Setting the text starts the price watchers, which refresh the buyable
                    // amount.
                    priceInput.setText(BusiConfig.getFormat(codeInfo).format(steppedPrice));
                    if (priceInput.getText() != null) {
                        priceInput.setSelection(priceInput.getText().length());
                    }
                }
            }
        }
    };

    @Override
    protected void onStrategyResult(String message, int resultType) {
        // Only result type 0 with message "1" hides the tip banner; other results change nothing.
        if (resultType == 0 && message.equals("1")) {
            post(new Runnable() {
                public void run() {
                    rootView.setVisibility(View.GONE);
                }
            });
        }
    }
}
