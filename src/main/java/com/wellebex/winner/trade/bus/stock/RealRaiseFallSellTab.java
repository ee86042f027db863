/*
 * Runs a sell-on-fall order tab where the user enters a fall percentage, a sell quantity and an
 * optional effective price, and the tab sends them as a DeclineRatePacket sell order. A stock
 * change or quote update calls scheduleHoldingQuery, then queryHoldingAmount, and the position
 * reply in holdingQueryListener chains a FundQueryPacket whose answer reaches holdingListener.
 * holdingListener then calls applyFallPrice, which shows the holding figure and stores a capped
 * sellable quantity in entrustData as float profit. enterEntrust validates the inputs against that
 * stored value before buildAndSendOrder assembles the packet and a confirmation text. initViews7
 * must run before the other methods, because it binds every view and takes entrustData, pageInfo
 * and simHelper from parentPage.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.packet.mdb.DeclineRatePacket;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class RealRaiseFallSellTab extends MDStrategyPage implements EntrustTab{
    /**
     * Tag passed to WinnerLog when queryHoldingAmount starts a position query.
     */
    private static final String logTag = "跟随卖出debug";
    private StockHoldingInfo entrustData;
    private MaidanViewHolder pageInfo;
    private SimulationStockInput simHelper;
    /**
     * Stays -1 until enterEntrust parses a valid quantity.
     */
    private int sellAmount = -1;
    /**
     * Formatted price that onQuoteUpdated sets from the limit-up price or updateRaiseFallSell sets
     * from a given string; buildAndSendOrder multiplies it by sellAmount only for logging, and
     * treats null or non-numeric text as zero.
     */
    private String calcPrice = null;

    private TextView holdTipView;
    private TextView holdUnitView;
    private TextView holdAmountView;
    private EditText policyPriceEdit;
    private TextView policyPriceLabel;
    private EditText sellAmountEdit;
    private EditText fallExtentEdit;

    // 埋单生效
    private View effectiveRow;
    private ImageView policyPriceButton;

    /**
     * Starts true, but initViews7 calls resetPolicyPrice, which sets it false; the toggle button
     * flips it. It decides which edit requestStockSearch focuses, and whether enterEntrust checks
     * and buildAndSendOrder sends the effective price.
     */
    private boolean policyPriceEnabled = true;
    /**
     * Set by enterEntrust only after a value strictly between 0 and 100 parses; it is sent as the
     * decline rate and shown in the confirmation as a percent after scaling by 0.01.
     */
    private double fallExtent;

    private QuantityController quickSellButtons;

    /**
     * Rebuilt on every onStockChanged; while it is null, neither onQuoteUpdated nor
     * updateRaiseFallSell sets calcPrice.
     */
    private CodeInfo codeInfo;

    /**
     * Source of the quote table, order panel, simulation helper, soft keyboard, volume check and
     * callback handler; it is either the hosting entrust page or, after onActivated, this tab
     * itself.
     */
    private AbstractMDTabPage parentPage;

    public RealRaiseFallSellTab(Context context, TradeStockMDEntrustPage pt) {
        // parentPage is assigned before initViews7 runs, because initViews7 reads every shared
        // object from it and decides from its type whether to inflate the layout.
        this(context);
        this.parentPage = pt;
        this.initViews7();
    }

    public RealRaiseFallSellTab(Context context) {
        super(context);
    }

    /**
     * On a sellable volume it stores that volume as today's buy amount and chains a
     * FundQueryPacket answered by holdingListener. When there is no data or an error, it stores
     * -1, and on an error it also keeps the message as the remark.
     */
    SellableQuantityHandler quoteListener = new SellableQuantityHandler(Looper.getMainLooper()) {

        @Override
        public void onSellableQuantity(double volume) {
            entrustData.setTodayBuyAmount(volume);
            FundQueryPacket packet = new FundQueryPacket();
            packet.setStockCode(entrustData.getStockCode());
            packet.send(holdingListener);
        }

        @Override
        public void onNoSellableData() {
            entrustData.setTodayBuyAmount(-1);
        }

        @Override
        public void onQueryError(String errCode, final String errMsg) {
            entrustData.setTodayBuyAmount(-1);
            entrustData.setRemark(errMsg);

            post(new Runnable() {
                public void run() {
                    showHoldingInfo(false, "获取持仓数量出错");
                }
            });
        }

    };

    /**
     * Receives the second volume of the chain; -1 means the query failed. Any other value goes to
     * applyFallPrice together with the amount stored earlier by the position or sellable reply.
     */
    final CepOccupyHandler holdingListener = new CepOccupyHandler(Looper.getMainLooper()) {

        @Override
        public void onVolumeReceived(double volume) {
            if (volume == -1) {
                showHoldingInfo(false, "获取持仓数量出错");
                return;
            }
            applyFallPrice(entrustData.getTodayBuyAmount(), volume);
        }

        @Override
        public void onAmountReceived(double amount) {
        }
    };

    @Override
    EntrustTab getPositionPanel() {
        return this;
    }

    /**
     * 将parentPage重新赋值为自身并重新初始化view
     */
    @Override
    public void onActivated() {
        super.onActivated();
        // With parentPage now this tab, initViews7 skips inflation and takes the quote table,
        // order panel and helper from this tab's own getters.
        parentPage = this;
        this.initViews7();
    }

    private String getInputCode() {
        String code = null;
        if (pageInfo != null) {
            TextView codeInfo = pageInfo.codeInput;
            if (codeInfo != null) {
                CharSequence cs = codeInfo.getText();
                if (cs != null) code = cs.toString().trim();
            }
        }
        return code;
    }


    /**
     * Acts only when the code typed in the order panel matches the stock held in entrustData, so
     * focus never jumps while the two disagree.
     */
    private void requestStockSearch() {
        String stockCode = entrustData.getStockCode();
        if (stockCode != null && stockCode.equals(getInputCode())) {
            // Focus goes to the effective-price edit when it is enabled, otherwise to the fall
            // edit, because a disabled effective-price edit cannot take focus.
            if(policyPriceEnabled) {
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
        // Only a tab hosted in the entrust page refreshes itself on attach.
        if(parentPage instanceof TradeStockMDEntrustPage) {
            show2();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 初始化view
     */
    private void initViews7() {
        // Only the entrust-page host inflates the layout here; otherwise the existing children are
        // looked up as they are.
        if (parentPage instanceof TradeStockMDEntrustPage) {
            inflate(this.getContext(), getInnerLayoutId(), this);
        }

        entrustData = parentPage.getQuoteTable();
        pageInfo = parentPage.getOrderPanel();
        simHelper = parentPage.getSimulationHelper();

        priceTypeView = (TextView)findViewById(R.id.entrust_way_sel);
        bindDefaultPriceMenu(priceTypeView);
        updateSellType();

        effectiveRow = findViewById(R.id.effective_row);
        policyPriceEdit = (EditText) findViewById(R.id.policyprice_et);
        policyPriceLabel = (TextView)findViewById(R.id.policyprice_tv);
        // The label takes the hint colour while the edit is empty; the watcher below switches it
        // to the normal font colour once text is entered.
        policyPriceLabel.setTextColor(policyPriceEdit.getHintTextColors());
        policyPriceButton = (ImageView) findViewById(R.id.policyprice_op_btn);
        fallExtentEdit = (EditText) findViewById(R.id.fallextent_et);
        holdAmountView = (TextView)findViewById(R.id.sellenable_amount);

        sellAmountEdit = (EditText) findViewById(R.id.maidanamount_et);
        holdTipView = (TextView) findViewById(R.id.sellenable_amount_tiptv1);
        holdUnitView = (TextView) findViewById(R.id.sellenable_amount_tiptv2);

        holdTipView.setVisibility(View.GONE);
        holdUnitView.setVisibility(View.GONE);
        holdAmountView.setVisibility(View.GONE);

        // volumeWatcher and rateWatcher come from the parent class; policyPriceEdit gets
        // rateWatcher and also its own watcher below.
        sellAmountEdit.addTextChangedListener(volumeWatcher);
        fallExtentEdit.addTextChangedListener(rateWatcher);
        policyPriceEdit.addTextChangedListener(rateWatcher);

        parentPage.getSoftKeyBoard().bindEditText(sellAmountEdit);
        parentPage.getSoftKeyBoard().bindEditText(fallExtentEdit);
        parentPage.getSoftKeyBoard().bindEditText(policyPriceEdit);

        // Runs before the click listener is set, so every fresh setup starts with the effective
        // price disabled, whatever the field's initial true says.
        resetPolicyPrice();
        policyPriceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabling clears the text, restores the dark colour and focuses the edit;
                // disabling goes back through resetPolicyPrice so the hint and icon stay in step.
                policyPriceEnabled = !policyPriceEnabled;
                if(policyPriceEnabled) {
                    enableInput(policyPriceEdit);
                    policyPriceEdit.setHint("请输入回落卖出生效价格");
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())) {
                    policyPriceLabel.setTextColor(policyPriceEdit.getHintTextColors());
                } else {
                    policyPriceLabel.setTextColor(getResources().getColor(R.color.font_color5));
                }
                trimDecimals(s, false, -1, 3);
            }
        });

        fallExtentEdit.addTextChangedListener(new TextWatcher() {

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

        // Each quick button is bound with a divisor of 4, 3, 2 or 1; the controller reads the
        // holding figure from holdAmountView and writes the result into sellAmountEdit.
        quickSellButtons = new QuantityController();
        quickSellButtons.bindButton(this, R.id.trade_one_four_btn, 4);
        quickSellButtons.bindButton(this, R.id.trade_one_third_btn, 3);
        quickSellButtons.bindButton(this, R.id.trade_half_btn, 2);
        quickSellButtons.bindButton(this, R.id.trade_all_btn, 1);
        quickSellButtons.setPriceView(holdAmountView);
        quickSellButtons.setAmountEdit(sellAmountEdit);
        quickSellButtons.configure(100, "2");

        // The tip panel closes from its icon and also from onStrategyResult.
        rootView = findViewById(R.id.tip_layout);
        findViewById(R.id.closetip_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(GONE);
            }
        });
    }

    @Override
    int getInnerLayoutId() {
        return R.layout.div_realraisefollowfallsell;
    }

    /**
     * Clears and locks the effective price; the hint says an empty value means the latest price,
     * which matches buildAndSendOrder sending the close or open price with enable flag "0".
     */
    private void resetPolicyPrice() {
        policyPriceEnabled = false;
        disableInput(policyPriceEdit);
        policyPriceEdit.setText("");
        policyPriceEdit.setHint("不填默认为最新价");
        policyPriceButton.setImageResource(R.drawable.policyprice_c);
    }

    private void disableInput(EditText edit) {
        edit.setEnabled(false);
        edit.setFocusable(false);
        edit.setFocusableInTouchMode(false);
    }

    /**
     * Unlike disableInput, it also takes focus, so the user can type at once.
     */
    private void enableInput(EditText edit) {
        edit.setEnabled(true);
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        edit.requestFocusFromTouch();
    }

    @Override
    public void onStockChanged(String code, String name, int market) {
        // codeInfo is rebuilt from the name and market each time the stock changes.
        codeInfo = null;
        codeInfo = new CodeInfo(name, market);

        // Focus, input reset and holding query run only while the tab is showing; otherwise only
        // codeInfo changes.
        if(this.isMDTabPageShowing()) {
            requestStockSearch();
            initViews();
            scheduleHoldingQuery();
        }
    }

    @Override
    public void onQuoteUpdated() {
        // Only a positive limit-up price becomes calcPrice; the holding query is scheduled again
        // on every quote update.
        float price = entrustData.getLimitUpPrice();
        if (price > 0.0f && codeInfo != null)
            calcPrice = WinnerUtils.formatPriceValue(codeInfo, price);
        scheduleHoldingQuery();
    }

    @Override
    public void show2() {
        super.show2();
        if(this.isMDTabPageShowing()) {
            // Shown only when the account price type is "1"; the same check decides whether the
            // confirmation text includes the effective price.
            effectiveRow.setVisibility(accountInfo.getPriceType().equals("1")? View.VISIBLE : View.GONE);
            requestStockSearch();
            onQuoteUpdated();
        }
    }

    @Override
    public void onRestore() {

    }

    /**
     * Posted, so it runs on the UI thread later; it does nothing without a valid session or when
     * the typed code is empty or differs from entrustData's code, so no query starts for a stock
     * the user has already left.
     */
    private void scheduleHoldingQuery() {
        RealRaiseFallSellTab.this.post(new Runnable() {

            @Override
            public void run() {
                String code = getInputCode();
                if(!WinnerApplication.getInstance().getDataManager().hasValidSession()) return;
                if ((code != null) && !code.equals("")
                        && code.equals(entrustData.getStockCode()))
                    queryHoldingAmount();
            }
        });
    }

    /**
     * Worked example: buyValue 1000 and holdValue 4500 give min(1000, 5000 - 4500) = 500. The
     * label shows 1000 when isStrategyReady is true and 500 otherwise, but float profit is always
     * set to 500. With holdValue 6000 the cap is -1000, and the label shows "0" when the capped
     * value is displayed.
     */
    private void applyFallPrice(double buyValue, double holdValue) {
        double sellableAmount = Math.min(buyValue, (5*buyValue)-holdValue);
        // 不可买时显示受限后的可卖量
        double holdBreakProfit = buyValue;
        if (!isStrategyReady())
            holdBreakProfit = sellableAmount;
        // Grouping is off so large counts have no separators; on SDK 9 or later rounding is DOWN,
        // so 123.9 shows "123", and older SDKs cast to int, which truncates the same way.
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setGroupingUsed(false);
        if (WinnerUtils.isSdkAtLeast(9))
            fmt.setRoundingMode(RoundingMode.DOWN);
        final double finalBuyValue = holdBreakProfit;
        final NumberFormat finalFmt = fmt;
        post(new Runnable() {
            public void run() {
                if (finalBuyValue < 0)
                    showHoldingInfo(true, "0");
                else if (WinnerUtils.isSdkAtLeast(9))
                    showHoldingInfo(true, finalFmt.format(finalBuyValue));
                else
                    showHoldingInfo(true, String.valueOf((int)finalBuyValue));

                // Re-enables quantity input when the figure does not format as "0"; for example,
                // 0.5 rounds down to "0" and leaves the edit's state unchanged.
                if(!"0".equals(finalFmt.format(finalBuyValue)))
                    sellAmountEdit.setEnabled(true);
            }
        });
        // enterEntrust checks the entered quantity against this capped value through
        // checkVolume, whatever figure the label shows.
        entrustData.setFloatProfit(sellableAmount);
    }

    private void queryHoldingAmount() {
        // Checks the session and code again, because the method can run after the posted check
        // when conditions have changed.
        if(!WinnerApplication.getInstance().getDataManager().hasValidSession()) return;

        String code = entrustData.getStockCode();
        if ((code == null) || code.equals(""))
            return;

        WinnerLog.logInfo(logTag, "获取可卖量，股票代码：" + code);
        // Shows a loading message and sets the profit ratio to -1 before the request, so stale
        // figures are not shown while it runs.
        showHoldingInfo(false, "持仓数量获取中...");
        entrustData.setProfitRatio(-1);

        // The listener is tagged with the code being queried before the request starts.
        holdingQueryListener.setStockCode(entrustData.getStockCode());

        TradeRequests.queryPosition(holdingQueryListener, entrustData.getStockCode(), TradeHelper.isSpecialTrade());
    }

    /**
     * A cost price of -10000000 shows "--" without chaining, and an amount of -1 shows an error;
     * any other amount is stored and chained to FundQueryPacket. The cost price is stored in every
     * case and later sent as the holding cost.
     */
    HoldingHandler holdingQueryListener = new HoldingHandler(Looper.getMainLooper()) {
        @Override
        public void onHoldingResult(String code, final double costPrice, final long amount) {
            post(new Runnable() {
                public void run() {
                    if (costPrice == -10000000) {
                        showHoldingInfo(true, "--");
                    }
                    else if(amount != -1){
                        entrustData.setTodayBuyAmount(amount);
                        FundQueryPacket packet = new FundQueryPacket();
                        packet.setStockCode(entrustData.getStockCode());
                        packet.send(holdingListener);
                    } else {
                        entrustData.setTodayBuyAmount(-1);
                        showHoldingInfo(false, "获取持仓数量出错");
                    }
                    entrustData.setCostPrice(costPrice);
                }
            });
        }

        @Override
        public void onStockListResult(List<Stock> stocks) {

        }
    };

    /**
     * Posts its work, so listener callbacks can call it directly. With showUnit it shows the
     * holding amount between its two labels; otherwise only the tip view shows, and it carries the
     * text as a status message.
     */
    private void showHoldingInfo(final boolean showUnit, final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                if (showUnit) {
                    holdTipView.setVisibility(View.VISIBLE);
                    holdUnitView.setVisibility(View.VISIBLE);
                    holdAmountView.setVisibility(View.VISIBLE);

                    holdTipView.setText("持仓");
                    holdUnitView.setText("股");
                    holdAmountView.setText(text);
                } else {
                    holdTipView.setVisibility(View.VISIBLE);
                    holdUnitView.setVisibility(View.GONE);
                    holdAmountView.setVisibility(View.GONE);

                    holdTipView.setText(text);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Posted reset: clears the effective price, fall and quantity, resets the quick buttons,
        // shows "--" as the holding and restores the price type.
        post(new Runnable() {
            @Override
            public void run() {
                resetPolicyPrice();
                fallExtentEdit.setText("");
                sellAmountEdit.setText("");
                quickSellButtons.reset();
                showHoldingInfo(true, "--");

                updateSellType();
            }
        });
    }

    /**
     * After the index reset, an enabled price type is labelled and tagged BUYPRICE1;
     * buildAndSendOrder reads that tag to set the entrust way.
     */
    private void updateSellType() {
        resetSelectedPriceIndex();
        if (isPriceTypeEnabled()) {
            priceTypeView.setText("委托价");
            priceTypeView.setTag(PriceType.BUYPRICE1);
        }
    }

    @Override
    public void enterEntrust() {
        // The effective price is checked only when it is enabled and not blank; it must be numeric
        // and not negative, so "-1" and "abc" are rejected and blank passes.
        if (policyPriceEnabled) {
            String price = policyPriceEdit.getText().toString();
            if(!WinnerUtils.isBlankString(price)){
                if (!WinnerUtils.isDoubleString(price)
                        || (Double.parseDouble(price) < 0)) {
                    showMessage(getContext(), "请输入正确的埋单生效价格");
                    return;
                }
            }
        }

        String text = fallExtentEdit.getText().toString().trim();
        try {
            fallExtent = Double.parseDouble(text);
            // The bounds are exclusive: 100 and 0 are rejected, and 5.5 is accepted.
            if(fallExtent <=0 || fallExtent >=100){
                showMessage(getContext(), "对不起，回落幅度数值必须在0~100范围内");
                return;
            }
        } catch (NumberFormatException e) {
            showMessage(getContext(), "对不起，请输入正确的回落幅度数值");
            return;
        }


        text = sellAmountEdit.getText().toString().trim();

        // The typed quantity is checked against the capped float profit stored by applyFallPrice;
        // parseInt runs only after this check returns true.
        if (!parentPage.checkVolume(getContext(), parentPage.getQuoteTable().getFloatProfit(), text))
            return;
        sellAmount = Integer.parseInt(text);

        Dialog d;
        // A quantity such as 150 opens a non-cancelable warning dialog whose handler sends the
        // order, while 200 is sent straight away.
        if (sellAmount % 100 != 0) {
            d = showConfirmDialog(getContext(), "当前卖出数量非100的整数倍，可能导致卖出失败",
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            buildAndSendOrder();
                        }
                    });
            d.setCancelable(false);
        }
        else {
            buildAndSendOrder();
        }
    }

    private void buildAndSendOrder() {
        DeclineRatePacket packet = new DeclineRatePacket();
        String name = entrustData.getStockName();
        String code = entrustData.getStockCode();

        int market = entrustData.getMarketType();
        String tradeCode = simHelper.getCode();

        // refreshOrder fills the common fields with strategy 7 first, and the sell-specific fields
        // below are set after it.
        parentPage.refreshOrder(packet, code, market, tradeCode, 7);
        packet.setEntrustAmount("" + sellAmount);
        packet.setEntrustBs("2"); // 设置委托方向：2卖
        packet.setEntrustPrice(entrustData.getClosePrice() + "");
        packet.setExchangeType(tradeCode);
        packet.setCostPrice("" + entrustData.getCostPrice());     //持仓成本
        packet.setDeclineRate(String.valueOf(fallExtent));  // 回落幅度

        String cep = policyPriceEdit.getText().toString();
        // An enabled, non-blank effective price is sent with flag "1"; otherwise the close price
        // is used, or the open price when the close is not positive. For example, close 0 and open
        // 10.2 send "10.2", and when both are zero or less no price is set; flag "0" is sent
        // either way.
        if(policyPriceEnabled && !WinnerUtils.isBlankString(cep)) {
            if(!WinnerUtils.isBlankString(cep)) {
               packet.setOriginalPrice(cep);
            }
            packet.setOriginalPriceEnable("1");
        } else {
            float closePrice = entrustData.getClosePrice();
            if (closePrice <= 0) {
                float chgVolume = entrustData.getOpenPrice();
                if(!(chgVolume <= 0)) {
                    closePrice = chgVolume;
                }
            }
            if (closePrice>0) {
                packet.setOriginalPrice(String.valueOf(closePrice));
            }
            packet.setOriginalPriceEnable("0");
        }


        // "BuyPrice5" and a zero offset are defaults; a price-type tag set by updateSellType or
        // the menu replaces the entrust way.
        packet.setEntrustWay("BuyPrice5");
        packet.setEntrustPriceOffset("0.00");

        PriceType priceType = (PriceType)priceTypeView.getTag();
        if (null != priceType) {
            packet.setEntrustWay(priceType.getKey());
        }

        // Confirmation text; a fall of 5 is passed to formatPercent as 0.05, and the price-type
        // line is skipped for DEFAULT.
        StringBuffer sb=new StringBuffer();
        sb.append("埋单策略：回落卖出\n");
        sb.append("股票名称："+name+"\n");
        sb.append("股票代码："+code+"\n");
        sb.append("卖出数量："+sellAmount+"\n");
        sb.append("回落幅度："+WinnerUtils.formatPercent(fallExtent*0.01)+"\n");
        if(null != priceType && priceType != PriceType.DEFAULT){
            sb.append("委托价格："+priceType.getLabel()+"\n");
        }

        if(accountInfo.getPriceType().equals("1") && policyPriceEnabled && !WinnerUtils.isBlankString(cep)){
            sb.append("生效价格："+cep+"\n");
        }

        // For example, calcPrice "12.34" and 200 shares give 2468.00; the amount is only logged
        // and never placed in the packet.
        BigDecimal calcPrice1=new BigDecimal(0);
        if (!WinnerUtils.isBlankString(calcPrice) && WinnerUtils.isDoubleString(calcPrice)) {
            calcPrice1 = new BigDecimal(calcPrice);
        }
        BigDecimal resPrice = calcPrice1.multiply(new BigDecimal(sellAmount));
        WinnerLog.logInfo("app-debug","数量："+sellAmount);
        WinnerLog.logInfo("app-debug","金额："+resPrice.toPlainString());

        String dialog = sb.toString();
        // The packet is sent only from this dialog, and results go to the parent page's callback
        // handler.
        showConfirmDialog(getContext(), packet, parentPage.getCallbackHandler(), dialog);
    }

    public void updateRaiseFallSell(String price) {

        // A numeric price replaces calcPrice only when a stock has been chosen; otherwise
        // calcPrice keeps its old value.
        if (WinnerUtils.isDoubleString(price) && (codeInfo != null))
            calcPrice = WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(price));

    }

    @Override
    public void resetOrder() {
        initViews();
    }

    @Override
    protected void onStrategyResult(String orderId, int strategy) {
        // The tip closes only when strategy is 0 and the order id is "1".
        if (strategy == 0 && orderId.equals("1"))
            post(new Runnable() {
                public void run() {
                    rootView.setVisibility(GONE);
                }
            });
    }

}
