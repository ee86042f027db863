/*
 * Runs the buy side of a pending-order entry page: the user sets a price and a share amount, sees
 * an estimate of how many shares can be bought, and submits a buy entrust packet after a
 * confirmation dialog. A price edit or a quote update calls queryBuyableFundIfReady, which sends a
 * funds query. fundQueryCallback stores the hold amount and sends a FundQueryPacket, and
 * fundCalcCallback stores the frozen and available amounts, then calls showMaxBuyAmount. All of
 * these share the parent's dataModel. The buyable quantity is kept there through setProfitRatio,
 * and submitOrder later checks it through parentPage.checkPrice. The price being queried travels
 * between the callbacks on fundCalcCallback through setAmount and getAmount.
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

public class PendingOrderBuyTab extends MDStrategyPage implements MaidanHandlerProvider {
    private static final String LOG_TAG = "挂单买入，debug信息";

    /**
     * Formatted price that enterEntrust writes and submitOrder reads, so enterEntrust must set it
     * before submitOrder runs.
     */
    String entrustPrice;

    /**
     * Stays -1 until submitOrder parses the amount text after checkPrice passes.
     */
    int entrustAmount = -1;

    private MaidanViewHolder entrustInfo;

    /**
     * Shared model from the parent page that holds the stock code, close and open prices, hold,
     * available and frozen amounts, and the buyable quantity stored by setProfitRatio.
     */
    private StockHoldingInfo dataModel;

    /**
     * Source of the model, order panel, keyboard, price check and callback handler; set by the
     * two-argument constructor or by onActivated.
     */
    private AbstractMDTabPage parentPage;

    private SimulationStockInput simulationInfo;

    private TextView buyableAmountText;

    protected EditText amountEdit;

    private EditText priceEdit;

    private TextView buyableLabel;
    private TextView buyableUnitLabel;

    /**
     * Binds the four fraction buttons to the amount edit with divisors 4, 3, 2 and 1, and reads
     * the buyable count shown in buyableAmountText.
     */
    protected QuantityController priceButtonGroup;

    /**
     * Message 1 refills the price from the close price and then reruns the buyable query; any
     * other message code is ignored. getHandler exposes this handler.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    requestStockSearch();
                    onQuoteUpdated();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds no views; onActivated runs initViews3 later.
     */
    public PendingOrderBuyTab(Context context) {
        super(context);
    }

    /**
     * Keeps the parent and runs initViews3 right away, which inflates the layout because the
     * parent is a TradeStockMDEntrustPage.
     */
    public PendingOrderBuyTab(Context context, TradeStockMDEntrustPage parent) {
        super(context);
        this.parentPage = parent;
        initViews3();
    }

    /**
     * Set when trimDecimalPlaces deletes a character. That deletion fires afterTextChanged again
     * inside the first call, and the flag makes the nested call clear itself instead of starting a
     * funds query.
     */
    private boolean skipNextTrim = false;

    /**
     * 只允许输入三位小数。
     */
    protected boolean trimDecimalPlaces(Editable editable) {
        // Removes only the last character when more than three digits follow the first dot. For
        // "12.3456" the dot is at 2 and the length is 7, so 7-2-1=4>3, the text becomes "12.345"
        // and the method returns false. A dot at index 0 is never checked.
        boolean needMoreEditable = true;
        String s = editable.toString();
        int i = s.indexOf(".");
        if (i > 0) {
            int pos = editable.length();
            if (pos - i - 1 > 3) {
                skipNextTrim = true;
                editable.delete(pos - 1, pos);
                needMoreEditable = false;
            }

        }
        return needMoreEditable;
    }

    @Override
    public Handler getHandler() {
        return refreshHandler;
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
     * Points parentPage at this tab before rebuilding the views, so initViews3 reads the model and
     * helpers from this page and inflates only when this is a TradeStockMDEntrustPage.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        parentPage = this;
        initViews3();
    }

    /**
     * @return 输入框里的股票代码。
     */
    private String getStockCode() {
        if (entrustInfo != null && entrustInfo.codeInput != null) {
            CharSequence text = entrustInfo.codeInput.getText();
            if (text != null) {
                return text.toString().trim();
            }
        }

        return null;
    }

    /**
     * Moves focus to the price only when the model's code equals the typed code, so a stale model
     * never takes focus.
     */
    private void focusPriceIfCodeMatches() {
        if (dataModel.getStockCode() != null
                && dataModel.getStockCode().equals(getStockCode())) {
            priceEdit.requestFocus();
            priceEdit.requestFocusFromTouch();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes the tab only when it is hosted by an entrust page.
        if (parentPage instanceof TradeStockMDEntrustPage) {
            show2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Inflation must come first so that the findViewById calls below find the views. The buyable
     * labels start hidden until a query result arrives through showBuyableText.
     */
    private void initViews3() {
        if (parentPage instanceof TradeStockMDEntrustPage)
            inflate(getContext(), getInnerLayoutId(), this);

        dataModel = parentPage.getQuoteTable();

        entrustInfo = parentPage.getOrderPanel();

        simulationInfo = parentPage.getSimulationHelper();

        priceEdit = (EditText) findViewById(R.id.maidanprice_et);
        buyableAmountText = (TextView) findViewById(R.id.buyenable_amount);
        amountEdit = (EditText) findViewById(R.id.maidanamount_et);
        buyableLabel = (TextView) findViewById(R.id.buyenable_amount_tiptv1);
        buyableUnitLabel = (TextView) findViewById(R.id.buyenable_amount_tiptv2);

        buyableLabel.setVisibility(View.GONE);
        buyableUnitLabel.setVisibility(View.GONE);
        buyableAmountText.setVisibility(View.GONE);

        // The price edit ends up with two watchers: this one and the decimal-trim watcher added by
        // bindPriceTextWatcher at the end.
        priceEdit.addTextChangedListener(rateWatcher);

        amountEdit.addTextChangedListener(volumeWatcher);

        parentPage.getSoftKeyBoard().bindEditText(amountEdit);
        parentPage.getSoftKeyBoard().bindEditText(priceEdit);

        // The tip area can be closed with its close icon and is not shown again by this code.
        rootView = findViewById(R.id.tip_layout);

        findViewById(R.id.closetip_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootView.setVisibility(View.GONE);
                    }
                });

        priceButtonGroup = new QuantityController();
        priceButtonGroup.bindButton(this, R.id.trade_one_four_btn, 4);
        priceButtonGroup.bindButton(this, R.id.trade_one_third_btn, 3);
        priceButtonGroup.bindButton(this, R.id.trade_half_btn, 2);
        priceButtonGroup.bindButton(this, R.id.trade_all_btn, 1);

        priceButtonGroup.setPriceView(buyableAmountText);
        priceButtonGroup.setAmountEdit(amountEdit);
        priceButtonGroup.configure(100, "1");

        // The plus and minus buttons may be absent from the layout, hence the null checks.
        View addButton = findViewById(R.id.price_add);
        if (addButton != null){
            addButton.setOnClickListener(priceStepClickListener);
        }
        View subButton = findViewById(R.id.price_sub);
        if (subButton != null){
            subButton.setOnClickListener(priceStepClickListener);
        }
        bindPriceTextWatcher();
    }

    @Override
    int getInnerLayoutId() {
        return R.layout.div_pendingorderbuy;
    }

    /* ------------加减按钮 start------------ */

    private View.OnClickListener priceStepClickListener = new View.OnClickListener() {
        // Acts only when the model has no code or its code matches the typed one, and leaves text
        // containing "市" untouched. An unparsable price counts as 0, the price moves by one tick
        // and is clamped at 0, and the cursor goes to the end. With 2 decimal digits, "10.00" plus
        // one tick becomes "10.01".
        @Override
        public void onClick(View v) {
            if (dataModel.getStockCode() == null
                    || dataModel.getStockCode().equals(getStockCode())) {
                CodeInfo codeinfo = new CodeInfo();
                codeinfo.setCode(dataModel.getStockCode());
                codeinfo.setCodeType((short) dataModel.getMarketType());
                String text = priceEdit.getText().toString();
                int lastChar = text.indexOf("市");
                if (lastChar == -1) {
                    double priceTick = getPriceTick(codeinfo);
                    double price = 0.0;
                    try {
                        price = WinnerUtils.parseAmount(text);
                    } catch (Exception e) {
                        price = 0.0;
                    }

                    if (v.getId() == R.id.price_add) {
                        price += priceTick;
                    } else if (v.getId() == R.id.price_sub) {
                        price -= priceTick;
                    }
                    if (price < 0.0)
                        price = 0.0;
                    // BusiConfig formatting hides binary error from the tick, for example 0.1^2
                    // giving 0.010000000000000002.
                    priceEdit.setText(BusiConfig.getFormat(codeinfo).format(
                                    price));
                    if (priceEdit.getText() != null)
                        priceEdit.setSelection(priceEdit.getText().length());
                }
            }
        }
    };

    /**
     * 可以重写本方法以定制满足不同的业务规则。
     *
     * @return 按价格小数位数计算的最小价格变动单位
     */
    protected double getPriceTick(CodeInfo codeinfo) {
        // One unit in the last decimal place: 3 digits gives 0.1^3 = 0.001.
        return Math.pow(0.1, BusiConfig.getDecimalDigits(codeinfo));
    }

    private void bindPriceTextWatcher() {
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A false result means a character was just deleted and the nested call has
                // already handled it.
                if (trimDecimalPlaces(s)) {
                    if (skipNextTrim) {
                        skipNextTrim = false;
                    } else {
                        queryBuyableFundIfReady();
                    }
                }
            }
        });
    }

    /**
     * Fills the price with the close price when it is positive and clears it otherwise. Setting
     * the text fires the price watchers, which rerun the buyable query.
     */
    public void requestStockSearch() {
        float price = dataModel.getClosePrice();
        if (price > 0) {
            String priceStr= null;
            CodeInfo codeinfo = new CodeInfo(dataModel.getStockCode(), dataModel.getMarketType());
            priceStr = WinnerUtils.formatPriceValue(codeinfo, price);
            if (priceStr != null) {
                priceEdit.setText(priceStr);
                priceEdit.setSelection(priceEdit.getText().length());
            }
        } else {
            priceEdit.setText("");
        }
    }

    /**
     * 查询可买股数并更新界面。
     */
    private void queryBuyableFundIfReady() {
        post(new Runnable() {
            @Override
            public void run() {
                String code = getStockCode();
                if (WinnerApplication.getInstance().getDataManager().hasValidSession()
                        && code != null && !code.equals("")
                        && code.equals(dataModel.getStockCode())) {
                    queryBuyableAmount();
                }
            }
        });
    }

    /**
     * 查询可买股数，同时更新界面和dataModel。
     */
    private void queryBuyableAmount() {
        // An unparsable or non-positive price shows "--" and stores -1 as the buyable quantity, so
        // checkPrice in submitOrder sees no valid estimate. Otherwise a loading label is shown
        // until the callbacks reply.
        if (!WinnerApplication.getInstance().getDataManager().hasValidSession())
            return;

        String code = getStockCode();
        if (code == null || code.equals(""))
            return;

        float price = 0.0f;
        try {
            price = Float.parseFloat(priceEdit.getText().toString());
        } catch (Exception exc) {
            showBuyableText(true, "--"); // 无法获取可买股数
            dataModel.setProfitRatio(-1.0);
            return;
        }
        if (price <= 0) {
            showBuyableText(true, "--"); // 无法获取可买股数
            dataModel.setProfitRatio(-1.0);
            return;
        } else {
            showBuyableText(false, "可买量获取中..."); // 可买量计算中...
            dataModel.setProfitRatio(-1.0);
        }

        try {
            // 发包查询资金
            TradeRequests.queryFundsByType(false, fundQueryCallback,
                    "CNY", "0");
            // fundCalcCallback reads this price back through getAmount when its result arrives.
            fundCalcCallback.setAmount(price);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 在界面上更新最大可买
     */
    private void showMaxBuyAmount(BigDecimal totalAsset, BigDecimal availableAmount, BigDecimal price) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Grouping is off so 1200 is printed as "1200", not "1,200".
        numberFormat.setGroupingUsed(false);
        String divideDigit;

        // 股票
        if ((dataModel.getMarketType() & 0xff00) == 0x1100) {
            divideDigit = "1.0015";
            WinnerLog.logInfo(LOG_TAG, "上交所股票，除法系数:" + divideDigit);
        } else if ((dataModel.getMarketType() & 0xff00) == 0x1200) {
            divideDigit = "1.0015";
            WinnerLog.logInfo(LOG_TAG, "深交所股票，除法系数:" + divideDigit);
        } else {
            showBuyableText(false, "股票类型[" + dataModel.getMarketType() + "]不支持");
            return;
        }

        double realQuantityBeforeConvertOne = 0.0;
        double realQuantityAfterConvertOne = 0.0;
        double realQuantityBeforeConvertFive = 0.0;
        double realQuantityAfterConvertFive = 0.0;
        double realQuantity = 0.0;
        if (totalAsset.doubleValue() > 0) {


            realQuantityBeforeConvertOne = totalAsset.divide(price, 10, BigDecimal.ROUND_HALF_DOWN).divide(new BigDecimal(divideDigit), 10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            realQuantityAfterConvertOne = Math.floor(realQuantityBeforeConvertOne / 100) * 100;
            WinnerLog.logInfo(LOG_TAG, "实际可买量（换算前）:" + realQuantityBeforeConvertOne);
            WinnerLog.logInfo(LOG_TAG, "实际可买量(换算后):" + realQuantityAfterConvertOne + "<--->" + numberFormat.format(realQuantityAfterConvertOne));

            realQuantityBeforeConvertFive = (new BigDecimal(5)).multiply(totalAsset).subtract(availableAmount).divide(price, 10, BigDecimal.ROUND_HALF_DOWN).divide(new BigDecimal(divideDigit), 10, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            realQuantityAfterConvertFive = Math.floor(realQuantityBeforeConvertFive / 100) * 100;
            WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量（换算前）:" + realQuantityBeforeConvertFive);
            WinnerLog.logInfo(LOG_TAG, "5倍杠杆后的实际可买量(换算后):" + realQuantityAfterConvertFive + "<--->" + numberFormat.format(realQuantityAfterConvertFive));

            realQuantity = Math.min(realQuantityAfterConvertOne, realQuantityAfterConvertFive);
            WinnerLog.logInfo(LOG_TAG, "最终可买量（换算前）:" + realQuantity);
            realQuantity = Math.floor(realQuantity / 100) * 100;
            WinnerLog.logInfo(LOG_TAG, "最终可买量(换算后):" + realQuantity + "<--->" + numberFormat.format(realQuantity));
            float guidePrice = 0;
            try {
                guidePrice = Float.parseFloat(priceEdit.getText().toString());
            } catch (Exception e) {
            }
            // If the typed price changed while the query was in flight, the result is dropped and
            // -1 is stored instead.
            if (guidePrice != price.floatValue()) {
                showBuyableText(true, "--");
                dataModel.setProfitRatio(-1.0D);
                return;
            }
        }
        // Only the shown text is clamped to "0"; a negative quantity is still stored below.
        if (realQuantity < 0.0D)
            showBuyableText(true, "0");
        else
            showBuyableText(true, numberFormat.format(realQuantity));

        dataModel.setProfitRatio(realQuantity);
    }

    /**
     * 在界面上显示可买或无可买
     */
    private void showBuyableText(final boolean showFullText, final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                if (showFullText) {
                    buyableLabel.setVisibility(View.VISIBLE);
                    buyableUnitLabel.setVisibility(View.VISIBLE);
                    buyableAmountText.setVisibility(View.VISIBLE);
                    buyableLabel.setText("可买");
                    buyableUnitLabel.setText("股");
                    buyableAmountText.setText(text);
                } else {
                    buyableLabel.setVisibility(View.VISIBLE);
                    buyableUnitLabel.setVisibility(View.GONE);
                    buyableAmountText.setVisibility(View.GONE);
                    buyableLabel.setText(text);
                }
            }
        });
    }

    @Override
    public void initViews() {
        post(new Runnable() {
            @Override
            public void run() {
                priceEdit.setText("");
                amountEdit.setText("");
                priceButtonGroup.reset();
                showBuyableText(true, "--"); // 无法获取可买股数
            }
        });
    }

    @Override
    public void enterEntrust() {
        double price;
        String text = priceEdit.getText().toString().trim();
        try {
            price = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            showMessage(getContext(), "对不起，请输入正确的埋单价格");
            return;
        }
        if (price <= 0) {
            showMessage(getContext(), "对不起，埋单价格必须大于0");
            return;
        } else {
            CodeInfo codeinfo = new CodeInfo(dataModel.getStockCode(), dataModel.getMarketType());
            entrustPrice = WinnerUtils.formatPriceValue(codeinfo, price);
            if (!TradingTimeManager.getInstance().isAfterMarketClose()
                    && dataModel.getClosePrice() > 0.0f
                    && price > dataModel.getClosePrice()) {
                submitOrder();
            } else {
                submitOrder();
            }
        }
    }

    /**
     * 提交挂单包, 显示浮框.
     */
    private void submitOrder() {
        String text = amountEdit.getText().toString().trim();
        if (parentPage.checkPrice(getContext(), dataModel.getProfitRatio(), text)) {
            entrustAmount = Integer.parseInt(text);
            BigDecimal curAmount = new BigDecimal(entrustPrice).multiply(new BigDecimal(entrustAmount));
            WinnerLog.logInfo("wellebex-debug", "价格：" + Float.parseFloat(entrustPrice));
            WinnerLog.logInfo("wellebex-debug", "数量：" + entrustAmount);
            WinnerLog.logInfo("wellebex-debug", "金额：" + curAmount.toPlainString());
            // 埋单金额，不得超过账户可用资金
            BigDecimal holdAmount = new BigDecimal(Double.toString(dataModel.getHoldAmount()));
            if (curAmount.compareTo(holdAmount) > 0) {
                showMessage(getContext(), "埋单金额超过账户可用资金");
            } else {
                // 累计埋单金额已超过账户可用资金的5倍
                if (new BigDecimal(dataModel.getAvailableAmount()).add(curAmount).compareTo(new BigDecimal(5).multiply(holdAmount)) > 0) {
                    showMessage(getContext(), "累计埋单金额已超过账户可用资金的最大倍数");
                } else {
                    PlainEntrustPacket packet = new PlainEntrustPacket();
                    String stockName = dataModel.getStockName();
                    String stockCode = dataModel.getStockCode();
                    int type = dataModel.getMarketType();
                    String brokerType = simulationInfo.getCode();
                    // The parent fills the base packet fields from the code, type, simulation code
                    // and the constant 8 before this tab sets the price, amount and direction
                    // fields.
                    parentPage.refreshOrder(packet, stockCode, type,
                            brokerType, 8);
                    packet.setEntrustAmount(""+entrustAmount);
                    packet.setEntrustBs("1");
                    packet.setEntrustPrice(entrustPrice);
                    // Uses the open price when the close price is not positive and the open price
                    // is.
                    float currentPrice=dataModel.getClosePrice();
                    if(currentPrice<=0){
                        float openPrice=dataModel.getOpenPrice();
                        if(!(openPrice<=0)){
                            currentPrice=openPrice;
                        }
                    }
                    packet.setCurrentPrice(currentPrice+"");
                    packet.setExchangeType(brokerType);
                    StringBuffer tips_buffer = new StringBuffer();
                    tips_buffer.append("埋单策略：挂单买入\n");
                    tips_buffer.append("股票名称：" + stockName  + "\n");
                    tips_buffer.append("股票代码：" + stockCode + "\n");
                    tips_buffer.append("埋单价格：" + entrustPrice  + "\n");
                    tips_buffer.append("买入数量：" + entrustAmount  + "\n");
                    tips_buffer.append("埋单金额：" + curAmount.toPlainString());
                    // The dialog sends its result to the parent's callback handler.
                    showConfirmDialog(getContext(), packet, parentPage.getCallbackHandler(), tips_buffer.toString());
                }
            }
        }
    }

    @Override
    public void onQuoteUpdated() {
        queryBuyableFundIfReady();
    }

    @Override
    public void show2() {
        super.show2();
        if (isMDTabPageShowing()) {
            focusPriceIfCodeMatches();
            requestStockSearch();
            onQuoteUpdated();
        }
    }

    @Override
    public void onStockChanged(String stockName, String stockCode, int marketType) {
        if (isMDTabPageShowing()) {
            focusPriceIfCodeMatches();
            initViews();
            if (dataModel.getStockCode() != null
                    && dataModel.getStockCode().equals(stockCode)
                    && dataModel.getClosePrice() > 0.0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestStockSearch();
                    }
                });
            }
            queryBuyableFundIfReady();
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
     * 查询可用资金监听器
     */
    private AvailableFundsHandler fundQueryCallback = new AvailableFundsHandler() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onAvailableFunds(double amount, final String msg) {
            if (amount == -1) {
                 post(new Runnable() {
                    @Override
                    public void run() {
                        showBuyableText(false, "获取可用资金出错："
                                + msg);
                    }
                });
            } else {
                dataModel.setHoldAmount(amount);

                FundQueryPacket packet = new FundQueryPacket();
                packet.setStockCode(dataModel.getStockCode());
                packet.send(fundCalcCallback);
            }
        }
    };

    /**
     * CEP占用资金查询监听器
     */
    private CepOccupyHandler fundCalcCallback = new CepOccupyHandler(
            Looper.getMainLooper()) {

        @Override
        public void onAmountReceived(final double amount) {
            post(new Runnable() {
                @Override
                public void run() {
                    WinnerLog.logInfo(LOG_TAG, "柜台返回可用资金量:" + dataModel.getHoldAmount());
                    WinnerLog.logInfo(LOG_TAG, "CEP占用资金量:" + amount);
                    WinnerLog.logInfo(LOG_TAG, "埋单价格:" + getAmount());

                    // Each double goes through Double.toString so the BigDecimal keeps the printed
                    // value, not the binary expansion.
                    BigDecimal totalAssets = new BigDecimal(Double.toString(dataModel.getHoldAmount()));
                    BigDecimal availableAmount = new BigDecimal(Double.toString(amount));
                    BigDecimal entrustMoney = new BigDecimal(Float.toString(getAmount()));

                    BigDecimal frozenAmount = totalAssets.subtract(availableAmount);
                    dataModel.setFrozenAmount(frozenAmount.doubleValue());
                    dataModel.setAvailableAmount(availableAmount.doubleValue());
                    dataModel.setTimestamp(System.currentTimeMillis());

                    showMaxBuyAmount(totalAssets, availableAmount, entrustMoney);
                }
            });
        }

        // Volume replies are ignored by this tab.
        @Override
        public void onVolumeReceived(double volume) {
        }
    };
}
