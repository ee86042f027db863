/*
 * Container for the intraday chart (FenshiView), with its price and average labels, an overlay
 * popup that lays one of two index codes over the chart, and two function buttons placed into an
 * AbsoluteLayout parent. Server replies arrive through messageHandler, which hands time-share
 * series and base prices to the chart and caches each index's series and price in static fields
 * shared by all instances. While its window is visible, the view is subscribed to AutoPushManager:
 * getCodeInfos lists the current and overlay codes, and ReceiveAuto forwards pushed data to the
 * chart. initView must run before the label and button methods, because it creates the child views
 * they use.
 */
package com.wellebex.winner.quote.trend;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.MarketCodes;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.List;

public class FenshiMainView extends LinearLayout implements AutoPushListener {
    /**
     * 不叠加。默认值
     */
    private static final int OVERLAP_NONE = 0;
    /**
     * 叠加。
     */
    private static final int OVERLAP_ON = 1;
    /**
     * 叠加标志
     */
    private Button overlapButton;
    Button linkBlockButton;
    Button capitalFlowButton;

    /**
     * 当前的StockInfo
     */
    private CodeInfo codeInfo = null;
    /**
     * 显示上证或者深证
     */
    private static CodeInfo shIndexCode = new CodeInfo("1A0001", 4352);
    private static CodeInfo szIndexCode = new CodeInfo("2A01", 4608);
    private static TimeShareBase shIndexData = null;
    private static float shIndexPrice = 0;
    private static TimeShareBase szIndexData = null;
    private static float szIndexPrice = 0;
    /**
     * Index currently overlaid on the chart; null means no overlay. It decides which cache a reply
     * fills and which code push updates target.
     */
    private CodeInfo overlapCodeInfo = null;

    private TextView priceLabel;
    private TextView averagePriceLabel;
    private TextView averageText;

    private FenshiView fenshiView;

    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A non-zero error code only shows the server's error text as a toast, and only when
            // that text is non-empty; nothing reaches the chart.
            if (null != msg.obj && msg.obj instanceof ResponseMessage) {
                ResponseMessage rm = (ResponseMessage) msg.obj;
                if (0 != rm.getErrorCode()) {
                    String text = rm.getErrorInfo();
                    if (null != text && text.length() > 0) {
                        WinnerUtils.showToast(text);
                    }
                } else {
                    switch (rm.getFunctionId()) {
                        case 769:
                            if (null != fenshiView) {
                                fenshiView.setCompareData(new StockTimeShareData(rm.getMessageBody()));
                            }
                            break;
                        case 1794:
                            if (null != fenshiView) {
                                fenshiView.setCompareData(new IndexTrendData(rm.getMessageBody()));
                            }
                            break;
                        // A combined reply is split into sub-packets, and each one is rebuilt by
                        // MessageFactory and dispatched by its concrete type.
                        case 36862:
                            CombinationPacket cp = new CombinationPacket(rm.getMessageBody());
                            if (cp != null && cp.getCombined() != null) {
                                int counts = cp.getCount();
                                for (int i = 0; i < counts; i++) {
                                    QuoteMessage qms = MessageFactory.createMessage(cp.getPacket(i));
                                    if (qms instanceof StockQuote) {
                                        // 更新走势图价格信息
                                        StockQuote quote = (StockQuote) qms;
                                        // A quote's previous close becomes the chart's base value
                                        // only when it belongs to the selected overlay index, and
                                        // it is then cached for that index.
                                        if (overlapCodeInfo != null) {
                                            if (quote.select(overlapCodeInfo)) {
                                                // 更新走势图价格信息
                                                float price = quote.getPrevClose();
                                                if (fenshiView != null) {
                                                    fenshiView.setBaseValue(price);
                                                }
                                                if (overlapCodeInfo.equals(shIndexCode)) {
                                                    shIndexPrice = price;
                                                } else if (overlapCodeInfo.equals(szIndexCode)) {
                                                    szIndexPrice = price;
                                                }
                                            }
                                        }
                                    } else if (qms instanceof StockTimeShareData) {
                                        StockTimeShareData stsd = (StockTimeShareData) qms;
                                        if (fenshiView != null) {
                                            fenshiView.setCompareData(stsd);
                                        }
                                        // The series is cached only while an overlay is selected.
                                        if (overlapCodeInfo == null) {
                                            // 不叠加时不缓存
                                        } else if (overlapCodeInfo.equals(shIndexCode)) {
                                            shIndexData = stsd;
                                        } else if (overlapCodeInfo.equals(szIndexCode)) {
                                            szIndexData = stsd;
                                        }
                                    } else if (qms instanceof IndexTrendData) {
                                        IndexTrendData itd = (IndexTrendData) qms;
                                        if (fenshiView != null) {
                                            fenshiView.setCompareData(itd);
                                        }
                                        if (overlapCodeInfo == null) {
                                            // 不叠加时不缓存
                                        } else if (overlapCodeInfo.equals(shIndexCode)) {
                                            shIndexData = itd;
                                        } else if (overlapCodeInfo.equals(szIndexCode)) {
                                            szIndexData = itd;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }

        }

    };

    private boolean singleMode = false;

    public FenshiMainView(Context context) {
        super(context);
    }

    public FenshiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置StockInfo。
     *
     * @param info
     */
    public void setCodeInfo(CodeInfo info) {
        // Changing the code also refreshes the overlay button's visibility and the push
        // subscription, so pushes follow the new code.
        this.codeInfo = info;
        updateOverlapVisibility(info);
        AutoPushManager.updateSubscriber(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Push data is subscribed only while the window is visible and dropped whenever it is
        // hidden or gone.
        if (visibility == View.VISIBLE) {
            AutoPushManager.register(this);
        } else {
            AutoPushManager.removeSubscriber(this);
        }
    }

    /**
     * Null or "--" shows "--" in white; any other text must parse as a float or Float.valueOf
     * throws, and the colour then comes from comparing that value with prevClosePrice.
     */
    public void updatePrices(String curPrice, String bidPrice,
                             float prevClosePrice) {
        if (priceLabel != null) {
            if (curPrice != null && !curPrice.equals("--")) {
                priceLabel.setText(curPrice);
                priceLabel.setTextColor(QuoteColors.getRateColor(Float
                        .valueOf(curPrice), prevClosePrice));
            } else {
                priceLabel.setText("--");
                priceLabel.setTextColor(Color.WHITE);
            }
        }

        if (averagePriceLabel != null) {
            if (bidPrice != null && !bidPrice.equals("--")) {
                averagePriceLabel.setText(bidPrice);
                averagePriceLabel.setTextColor(QuoteColors.getRateColor(Float
                        .valueOf(bidPrice), prevClosePrice));
            } else {
                averagePriceLabel.setText("--");
                averagePriceLabel.setTextColor(Color.WHITE);
            }
        }
    }

    public void initView(Context context, boolean singleMode) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into this view, so the lookups below find its children.
        inflater.inflate(R.layout.quote_trend_item, this, true);
        priceLabel = (TextView) findViewById(R.id.quote_trend_label_price);
        averagePriceLabel = (TextView) findViewById(R.id.quote_trend_label_average_price);
        averageText = (TextView) findViewById(R.id.averageText);
        fenshiView = (FenshiView) findViewById(R.id.fenshi_view);
        // singleMode decides whether the chart draws axis labels.
        fenshiView.setShowAxisLabels(singleMode);
        this.singleMode = singleMode;
        fenshiView.setMainView(this);
        overlapButton = (Button) findViewById(R.id.trend_overlap);
        overlapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverlapMenu(v);
            }
        });
        // Runs again here because setCodeInfo may have been called before the button existed.
        updateOverlapVisibility(codeInfo);
    }

    public void updateOverlapVisibility(final CodeInfo codeInfo) {
        if (null == codeInfo) {
            return;
        }
        // Clearing the flag makes the next layoutFunctionButtons call place the function buttons
        // again for the new code.
        buttonsAttached = false;
        // The overlay button shows only for market 4096 with a non-zero kind; otherwise it is made
        // INVISIBLE, which keeps its space in the layout.
        if (codeInfo.getMarket() == 4096 && codeInfo.getKind() != 0) {
            // Posted to the view's message queue, so the change happens later on the UI thread and
            // also covers a button that initView has not set yet.
            post(new Runnable() {

                @Override
                public void run() {
                    if (overlapButton != null) {
                        overlapButton.setVisibility(View.VISIBLE);
                    }

                }
            });

        } else {
            post(new Runnable() {

                @Override
                public void run() {
                    if (overlapButton != null) {
                        overlapButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 点击叠加后。刷新走势图数据
     */
    private void refreshData(CodeInfo code) {
        // Requests the non-overlaid index, asks for the chosen code's quote with this handler as
        // callback, and refreshes the push subscription so it includes the new overlay.
        requestIndexQuotes();
        TradeRequests.sendQuoteWithCallback(code, null, messageHandler);
        AutoPushManager.updateSubscriber(this);
    }

    /**
     * 发送短量化请求。
     */
    public void requestIndexQuotes() {
        List<CodeInfo> codes = new ArrayList<CodeInfo>();
        // With no overlay both indices are requested; otherwise only the other one is. With sz
        // selected, the first else-if adds sh, and with sh selected, the second adds sz.
        if (overlapCodeInfo == null) {
            codes.add(shIndexCode);
            codes.add(szIndexCode);
        } else if (!shIndexCode.equals(overlapCodeInfo)) {
            codes.add(shIndexCode);
        } else if (!szIndexCode.equals(overlapCodeInfo)) {
            codes.add(szIndexCode);
        }
        // The type configuration (BusiConfig, 5006) is asked for by the indices' code types.
        List<Short> codeTypes = new ArrayList<Short>();
        for (CodeInfo code : codes) {
            codeTypes.add((short) code.getCodeType());
        }
        TradeRequests.sendShortList(codeTypes, messageHandler);
    }

    private PopupWindow overlapPopup = null;

    @SuppressWarnings("deprecation")
    private void showOverlapMenu(View anchor) {
        // The popup is built once and then only shown again, so its buttons and listener are
        // reused for every later choice.
        if (overlapPopup != null) {
            overlapPopup.showAsDropDown(anchor);
        } else {
            LinearLayout overlapLinearLayout = new LinearLayout(getContext());
            View.OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Button ids 1–3 come from createOverlapButton: 1 clears the overlay and the
                    // chart's comparison series, then requests both indices.
                    if (v.getId() == 1) {// 不叠加
                        overlapCodeInfo = null;
                        if (fenshiView != null) {
                            fenshiView.setCompareData((TimeShareBase) null);
                        }
                        /* 请求上证和深证的结构化请求 */
                        requestIndexQuotes();
                    } else if (v.getId() == 2) {// 上证
                        // Choosing the index already overlaid does nothing. Otherwise the cached
                        // series and price are shown at once, even if still null, and refreshData
                        // fetches fresh ones.
                        if (overlapCodeInfo == null || !overlapCodeInfo.equals(shIndexCode)) {
                            overlapCodeInfo = shIndexCode;
                            if (fenshiView != null) {
                                fenshiView.setCompareData(shIndexData);
                                fenshiView.setBaseValue(shIndexPrice);
                            }
                            refreshData(overlapCodeInfo);
                        }
                    } else if (v.getId() == 3) {// 深证
                        if (overlapCodeInfo == null || !overlapCodeInfo.equals(szIndexCode)) {
                            overlapCodeInfo = szIndexCode;
                            if (fenshiView != null) {
                                fenshiView.setCompareData(szIndexData);
                                fenshiView.setBaseValue(szIndexPrice);
                            }
                            refreshData(overlapCodeInfo);
                        }
                    }
                    // Every choice closes the popup, including one that changes nothing.
                    overlapPopup.dismiss();
                }
            };
            Button cancelButton = createOverlapButton("取消", 1, listener);
            Button shButton = createOverlapButton("上证", 2, listener);
            Button szButton = createOverlapButton("深证", 3, listener);

            // Width 0 with weight 1 makes the three buttons share the popup width equally, in the
            // order sh, sz, cancel.
            overlapLinearLayout.addView(shButton, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

            overlapLinearLayout.addView(szButton, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            overlapLinearLayout.addView(cancelButton, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            overlapLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            overlapLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            overlapLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            overlapPopup = new PopupWindow(overlapLinearLayout);
            overlapPopup.setWidth(getContext().getResources().getDimensionPixelSize(R.dimen.overlap_width));
            overlapPopup.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.overlap_height));
            overlapPopup.setOutsideTouchable(true);
            overlapPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.s_background2));
            // Background alpha 200 of 255 makes the popup slightly transparent.
            overlapPopup.getBackground().setAlpha(200);
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            overlapPopup.showAsDropDown(anchor);
        }
    }

    private Button createOverlapButton(String text, int id, View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as parent with attach false gives the button layout params from the XML
        // without adding it to this view.
        Button overlapButton = (Button) inflater.inflate(R.layout.quote_trend_overlay_button, this, false);
        overlapButton.setText(text);
        // The id is what the shared overlay listener switches on.
        overlapButton.setId(id);
        overlapButton.setOnClickListener(listener);
        return overlapButton;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so all touches go on to the children, such as the chart.
        return false;
    }

    @Override
    public void ReceiveAuto(PushQuote autoDatas) {
        if (null == fenshiView) {
            return;
        }
        // Pushed data for the overlay code updates the comparison series; data for the viewed code
        // updates the main chart.
        if (autoDatas.containsCode(overlapCodeInfo)) {
            fenshiView.updateCompare(autoDatas, overlapCodeInfo);
        }
        if (autoDatas.containsCode(codeInfo)) {//当前正在看的代码
            fenshiView.bindQuoteData(autoDatas, codeInfo);
        }
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns null only when both codes are null; otherwise both entries are listed, so one
        // may be null, e.g. [codeInfo, null] with no overlay.
        List<CodeInfo> codes = null;
        if (codeInfo != null || overlapCodeInfo != null) {
            codes = new ArrayList<CodeInfo>();
            codes.add(codeInfo);
            codes.add(overlapCodeInfo);
        }
        return codes;
    }

    /**
     * True once the function buttons have been placed; updateOverlapVisibility and
     * markLayoutPending clear it so the next layout call places them again.
     */
    private volatile boolean buttonsAttached = false;

    public void markLayoutPending() {
        buttonsAttached = false;
    }

    /**
     * Places up to two buttons into an AbsoluteLayout parent, right-aligned and 25dp below top,
     * once per reset; it needs codeInfo to be set. Example: width 1000 px and 50dp = 150 px put
     * the link button at x 850 and the capital-flow button at 700. Without the link button, btnX
     * stays 1000 and the capital-flow button goes to 850.
     */
    public void layoutFunctionButtons(int top) {
        ViewParent parent = getParent();
        if (!buttonsAttached && (parent instanceof AbsoluteLayout)) {
            AbsoluteLayout parentLayout = (AbsoluteLayout) parent;
            int btnWidth = WinnerUtils.dpToPx(50); // 按钮的宽度
            int mParentWidth = this.getWidth();
            top = top + WinnerUtils.dpToPx(25);
            int btnX = mParentWidth;

            // 关联板块
            if (codeInfo.getMarket() == 4096 && codeInfo.getKind() != 0
                    && codeInfo.getKind() != 3 && codeInfo.getKind() != 4
                    && codeInfo.getKind() != 8 && codeInfo.getKind() != 9
                    && codeInfo.getKind() != 10 && codeInfo.getKind() != 15) {
                btnX = btnX - btnWidth;
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, btnX, top);
                if (linkBlockButton == null) {
                    linkBlockButton = new Button(getContext());
                    linkBlockButton.setTextColor(Color.WHITE);
                    linkBlockButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    linkBlockButton.setText("关联板块");
                    linkBlockButton
                            .setBackgroundResource(R.drawable.trade_operate_button);
                    linkBlockButton.setPadding(5, 1, 5, 1);
                    linkBlockButton.setId(0);
                    linkBlockButton.setOnClickListener(buttonClickListener);
                } else {
                    // A button that was placed before is removed before being re-added, because
                    // addView rejects a child that already has a parent.
                    parentLayout.removeView(linkBlockButton);
                }
                linkBlockButton.setLayoutParams(lp);
                parentLayout.addView(linkBlockButton);

            }
            // 资金流
            if (WinnerApplication.getInstance().getServiceManager()
                    .getFunctionNames().containsKey("1-23-1")
                    && codeInfo.getMarket() == 4096) {

                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, btnX
                        - btnWidth, top);
                if (capitalFlowButton == null) {
                    capitalFlowButton = new Button(getContext());
                    capitalFlowButton.setTextColor(Color.WHITE);
                    capitalFlowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    capitalFlowButton.setText("资金流");
                    capitalFlowButton
                            .setBackgroundResource(R.drawable.trade_operate_button);
                    capitalFlowButton.setPadding(5, 1, 5, 1);
                    // Ids 0 and 1 are the cases buttonClickListener switches on.
                    capitalFlowButton.setId(1);
                    capitalFlowButton.setOnClickListener(buttonClickListener);
                } else {
                    parentLayout.removeView(capitalFlowButton);
                }

                capitalFlowButton.setLayoutParams(lp);
                parentLayout.addView(capitalFlowButton);

            }

            buttonsAttached = true;
        }
    }

    private View.OnClickListener buttonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 0:
                    // 关联板块
                    break;
                case 1:
                    // 资金流
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Switches the caption between 领先 and 均价. It needs initView to have run first.
     */
    public void setAverageLabelMode(boolean isYellowLine) {
        if (isYellowLine)
            averageText.setText("领先");
        else
            averageText.setText("均价");
    }

    public void setAverageVisible(boolean isVisible) {
        if (isVisible) {
            averageText.setVisibility(View.VISIBLE);
            averagePriceLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so the neighbouring labels do not shift.
            averageText.setVisibility(View.INVISIBLE);
            averagePriceLabel.setVisibility(View.INVISIBLE);
        }
    }

}
