/*
 * Runs a four-section quote analysis tab for one stock. Each section pairs a title with a
 * DetailViewProvider placed inside a frame. The first activation inflates the layout, creates each
 * provider and sends that section's request through ConnectionManager2. Every later activation
 * sends all four requests again, using whatever stock was set most recently. Responses arrive at
 * onHttpResponse, are matched by their stored sequence id, passed to the section's provider, and
 * then used to show or hide the section on the UI thread.
 */
package com.wellebex.winner.quote.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.f10.DayProfitRatePage;
import com.wellebex.winner.packet.web.f10.IndexUpDownSimilarPage;
import com.wellebex.winner.packet.web.f10.IndustryAssessmentDisList;
import com.wellebex.winner.packet.web.f10.TradingCoefficientPage;
import com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider;
import com.wellebex.winner.quote.stockdetail.widget.ProfitRateChart;
import com.wellebex.winner.quote.stockdetail.widget.ProfitRateChartWidget;
import com.wellebex.winner.quote.stockdetail.widget.StockIndexBarsTab;
import com.wellebex.winner.quote.stockdetail.widget.StrengthPriceChart;
import com.wellebex.winner.views.tab.TabPage;

public class F10StockQuotePage extends TabPage implements ResponseListener {
    /////////////////////////////////////////////////////////////////////
    /** 表格 **/
    // 盈利走势
    private TextView incomeTrendTv;
    private FrameLayout incomeTrendLayout;
    // 行业估值
    private TextView valuationTv;
    /**
     * For the valuation, margin and trend sections, visibility is toggled on these outer total
     * layouts. The income section instead toggles its inner FrameLayout directly.
     */
    private ViewGroup valuationTotalLayout;
    private FrameLayout valuationLayout;
    // 保证金
    private TextView marginTv;
    private ViewGroup marginTotalLayout;
    private FrameLayout marginLayout;
    // 涨跌趋向
    private TextView trendConsistTv;
    private FrameLayout trendConsistLayout;
    private ViewGroup trendConsistTotalLayout;

    /////////////////////////////////////////////////////////////////////
    /** 表格相关 **/
    // 盈利走势
    private DetailViewProvider incomeTrendView;
    // 行业估值
    private DetailViewProvider valuationView;
    // 保证金
    private DetailViewProvider marginView;
    // 涨跌趋向
    private DetailViewProvider trendConsistView;

    private TableLayout quoteTable;

    /////////////////////////////////////////////////////////////////////
    /** 数据 **/

    // Packet
    private int incomeRequestId = -1;
    /**
     * Like incomeRequestId above, each field holds the sequence from the latest send for its
     * section and is -1 before the first send. Re-activation overwrites them, so only the newest
     * response per section is routed.
     */
    private int valuationRequestId = -1;
    private int marginRequestId = -1;
    private int trendConsistRequestId = -1;

    // Stock
    private Stock stock;

    private int nullRequestId = -1;

    public F10StockQuotePage(Context context) {
        super(context);
    }

    public F10StockQuotePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // incomeTrendTv doubles as the "already built" flag because initViews assigns it. That
        // makes the else branch run on the second and later activations, refreshing every section.
        if (null == incomeTrendTv) {
            initViews();
        } else {
            requestIncomeTrend();
            requestValuation();
            requestMargin();
            requestTrendConsist();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The layout must be inflated into this page before any findViewById call below can find
        // its views.
        inflate(getContext(), R.layout.stock_f10_quote_page, this);

        incomeTrendTv = (TextView) findViewById(R.id.income_trend_tv);
        incomeTrendLayout = (FrameLayout) findViewById(R.id.income_trend_layout);
        incomeTrendView = new ProfitRateChartWidget();
        incomeTrendLayout.addView(incomeTrendView.getView(getContext()));

        // Each section's request is sent right after its provider is created and attached, so the
        // provider field is set before its request goes out.
        requestIncomeTrend();

        valuationTv = (TextView) findViewById(R.id.valuation_distribute_text);
        valuationTotalLayout = (ViewGroup) findViewById(R.id.valuation_distribute_total_layout);
        valuationLayout = (FrameLayout) findViewById(R.id.valuation_distribute_layout);
        valuationView = new ProfitRateChart();
        valuationLayout.addView(valuationView.getView(getContext()));

        requestValuation();

        marginTv = (TextView) findViewById(R.id.margin_tv);
        marginTotalLayout = (ViewGroup) findViewById(R.id.margin_total_layout);
        marginLayout = (FrameLayout) findViewById(R.id.margin_layout);
        marginView = new StrengthPriceChart();
        marginLayout.addView(marginView.getView(getContext()));

        requestMargin();

        trendConsistTv = (TextView) findViewById(R.id.trend_consist_tv);
        trendConsistTotalLayout = (ViewGroup) findViewById(R.id.trend_consist_total_layout);
        trendConsistLayout = (FrameLayout) findViewById(R.id.trend_consist_layout);
        trendConsistView = new StockIndexBarsTab();
        trendConsistLayout.addView(trendConsistView.getView(getContext()));

        requestTrendConsist();
    }

    /**
     * 发送空请求包
     */
    private void requestNullPacket() {
        nullRequestId = ConnectionManager2.getInstance().sendPacket(null, this);
    }

    /**
     * 盈利走势
     */
    private void requestIncomeTrend() {
        DayProfitRatePage packet = new DayProfitRatePage();
        // With no stock set, the packet carries no stock code; the same guard repeats in each
        // request method below.
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        incomeRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 行业估值
     */
    private void requestValuation() {
        IndustryAssessmentDisList packet = new IndustryAssessmentDisList();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        valuationRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 保证金
     */
    private void requestMargin() {
        TradingCoefficientPage packet = new TradingCoefficientPage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        packet.setPageSize("5"); // 默认情况下只请求五条数据
        marginRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 涨跌趋向
     */
    private void requestTrendConsist() {
        IndexUpDownSimilarPage packet = new IndexUpDownSimilarPage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        trendConsistRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // The null-packet id is tested first, then the four section ids. The first match wins, and
        // any other sequence is ignored.
        int sequence = response.getSequence();
        if (sequence == nullRequestId) { // 空数据包
            onNullResponse(response);
        } else if (sequence == incomeRequestId) { // 盈利走势
            onIncomeTrendResponse(response);
        } else if (sequence == valuationRequestId) { // 行业估值
            onValuationResponse(response);
        } else if (sequence == marginRequestId) { // 保证金
            onMarginResponse(response);
        } else if (sequence == trendConsistRequestId) { // 涨跌趋向
            onTrendConsistResponse(response);
        }
    }

    /**
     * 空数据
     */
    private void onNullResponse(HttpResponse2 response) {

    }

    /**
     * 盈利走势数据
     */
    private void onIncomeTrendResponse(HttpResponse2 response) {
        // The provider receives the raw response; the page parses it again only to decide whether
        // the section stays visible.
        incomeTrendView.updateData(response);
        final DayProfitRatePage packet = new DayProfitRatePage(response);
        // Example: error code 0 with zero items hides both the title and the frame. Error code 0
        // with items, or any non-zero error code, shows both, so a failed request never hides the
        // section.
        if (packet.getErrorCode() == 0) {
            DayProfitRatePage.DayProfitRateItem[] items = packet.getDayProfitRateItems();
            if (null == items || items.length == 0) { // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        incomeTrendTv.setVisibility(View.GONE);
                        incomeTrendLayout.setVisibility(View.GONE);
                    }
                };

                // View.post runs the visibility change on the UI thread's message queue rather
                // than inside this callback.
                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        incomeTrendTv.setVisibility(View.VISIBLE);
                        incomeTrendLayout.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    incomeTrendTv.setVisibility(View.VISIBLE);
                    incomeTrendLayout.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 行业估值数据
     */
    private void onValuationResponse(HttpResponse2 response) {
        valuationView.updateData(response);
        final IndustryAssessmentDisList packet = new IndustryAssessmentDisList(response);
        if (packet.getErrorCode() == 0) {
            IndustryAssessmentDisList.IndustryAssessmentItem[] items = packet.getIndustryAssessmentItems();
            // The same three-way rule applies here, but it hides valuationTotalLayout rather than
            // the valuationLayout frame that holds the chart.
            if (null == items || items.length == 0) {
                // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        valuationTv.setVisibility(View.GONE);
                        valuationTotalLayout.setVisibility(View.GONE);
                    }
                };

                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        valuationTv.setVisibility(View.VISIBLE);
                        valuationTotalLayout.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    valuationTv.setVisibility(View.VISIBLE);
                    valuationTotalLayout.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 保证金数据
     */
    private void onMarginResponse(HttpResponse2 response) {
        marginView.updateData(response);
        final TradingCoefficientPage packet = new TradingCoefficientPage(response);
        if (packet.getErrorCode() == 0) {
            TradingCoefficientPage.CoefficientItem[] items = packet.getCoefficientItems();
            // The empty check covers whatever items the parsed page holds. Zero items with error
            // code 0 hides marginTv and marginTotalLayout.
            if (null == items || items.length == 0) {
                // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        marginTv.setVisibility(View.GONE);
                        marginTotalLayout.setVisibility(View.GONE);
                    }
                };

                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        marginTv.setVisibility(View.VISIBLE);
                        marginTotalLayout.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    marginTv.setVisibility(View.VISIBLE);
                    marginTotalLayout.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 涨跌趋向数据
     */
    private void onTrendConsistResponse(HttpResponse2 response) {
        trendConsistView.updateData(response);

        final IndexUpDownSimilarPage packet = new IndexUpDownSimilarPage(response);
        // Unlike the other handlers, the error-code and content checks run inside the posted
        // runnable on the UI thread. They also test a single indicator object for null instead of
        // an item array.
        post(new Runnable() {

            @Override
            public void run() {
                if (packet.getErrorCode() == 0) {
                    if (null == packet.getIndicator()) { // 如果数据为空就隐藏该控件
                        trendConsistTv.setVisibility(View.GONE);
                        trendConsistTotalLayout.setVisibility(View.GONE);
                    } else {
                        trendConsistTv.setVisibility(View.VISIBLE);
                        trendConsistTotalLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    trendConsistTv.setVisibility(View.VISIBLE);
                    trendConsistTotalLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The stock is only stored here; it is used by the requests built on the next activation.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }
}
