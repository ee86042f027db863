/*
 * Loads and shows a stock's financial figures in one tab: a composite grade as stars, an industry
 * ranking dial with a top-five histogram, and sections for income indicators, business income,
 * income structure, net profit, capital structure and cash flow. Each section pairs a title
 * TextView and a FrameLayout host with a DetailViewProvider whose view is added to the host. Each
 * request stores the sequence id returned by ConnectionManager2. Each section's handler passes the
 * raw response to its provider's updateData. It then parses the same response again and posts
 * title, star or visibility changes. setStock has to come before the first activation, because the
 * stock code is read only while the requests are built.
 */
package com.wellebex.winner.quote.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.f10.CapitalStructurePacket;
import com.wellebex.winner.packet.web.f10.CashFlowPacket;
import com.wellebex.winner.packet.web.f10.FinancialIndicatorPage;
import com.wellebex.winner.packet.web.f10.HsScorePacket;
import com.wellebex.winner.packet.web.f10.IncomeStructureList;
import com.wellebex.winner.packet.web.f10.IndustryRankingList;
import com.wellebex.winner.packet.web.f10.NetProfitList;
import com.wellebex.winner.packet.web.f10.TakingPagePacket;
import com.wellebex.winner.quote.stockdetail.widget.BarChartPanel;
import com.wellebex.winner.quote.stockdetail.widget.BarChartWidget;
import com.wellebex.winner.quote.stockdetail.widget.CashFlowBarWidget;
import com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider;
import com.wellebex.winner.quote.stockdetail.widget.FinanceScoreDialProvider;
import com.wellebex.winner.quote.stockdetail.widget.FinanceScoreDialView;
import com.wellebex.winner.quote.stockdetail.widget.HeapedBarChartPanel;
import com.wellebex.winner.quote.stockdetail.widget.NetProfitChart;
import com.wellebex.winner.quote.stockdetail.widget.ParallelTableProvider;
import com.wellebex.winner.quote.stockdetail.widget.TopIndustryHistogramWidget;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;

/**
 * Finance tab for a stock. The first activation inflates the layout and sends eight HTTP requests, and
 * onHttpResponse routes each reply by its sequence number.
 */
public class F10StockFinancePage extends TabPage implements
        ResponseListener {
    /**
     * Hosts taken from the inflated layout, each holding one provider's view. Only the business
     * income, income structure, net profit, capital structure and cash flow hosts are ever hidden;
     * the dial, top-five and income indicator hosts stay as inflated.
     */
    private FrameLayout dialLayout, businessIncomeLayout, cashFlowLayout,
            capitalStructureLayout, netProfitLayout, incomeStructureLayout,
            incomeSpecLayout, industryTop5Layout;
    /**
     * One chart or table provider per section, all created in initViews. Because dialView is
     * assigned there, it also serves as the marker that initialization has already run.
     */
    private DetailViewProvider dialView, businessIncomeView, cashFlowView, incomeSpecView,
            capitalStructureView, netProfitView, incomeStructureView,
            industryTop5View;
    /**
     * Section titles. Most are shown or hidden together with their host; quarterTv and
     * incomeSpecTv also get a quarter suffix, and ratingText shows the numeric star value.
     */
    private TextView quarterTv, ratingText, incomeSpecTv, businessIncomeTv, incomeStructureTv, netProfitTv,
            capitalStructureTv, cashFlowTv;
    private RatingBar ratingBar;
    private Stock stock;
    /**
     * Sequence ids returned by sendPacket, one per request, and -1 until that request is sent.
     * onHttpResponse compares an incoming sequence with them in a fixed order, so if two ids were
     * ever equal only the first matching branch would run.
     */
    private int scoreRequestId = -1;
    private int dialRequestId = -1;
    private int incomeSpecRequestId = -1;
    private int businessIncomeRequestId = -1;
    private int incomeStructureRequestId = -1;
    private int netProfitRequestId = -1;
    private int capitalStructureRequestId = -1;
    private int cashFlowRequestId = -1;

    public F10StockFinancePage(Context context) {
        super(context);
    }

    /**
     * Two-argument form used when the page is inflated from XML.
     */
    public F10StockFinancePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does the one-time setup only on the first activation. Later activations find dialView
     * non-null, so the layout is not inflated twice and the eight requests are not sent again; the
     * data loaded first stays on screen.
     */
    @Override
    public void onActivated() {
        super.onActivated();
        if (dialView == null) {
            initViews();
        }
    }

    /**
     * Inflates the page into this view, then wires each section the same way: find its title and
     * host, create its provider and add the provider's view to the host.
     */
    private void initViews() {
        inflate(getContext(), R.layout.stock_f10_finance_page, this);
        quarterTv = (TextView) findViewById(R.id.finance_score_quarter_tv);
        dialLayout = (FrameLayout) findViewById(R.id.finance_score_dial_layout);
        industryTop5Layout = (FrameLayout) findViewById(R.id.finance_score_industry_top5_layout);
        ratingBar = (RatingBar) findViewById(R.id.finance_rating_bar);
        ratingText = (TextView) findViewById(R.id.finance_rating_text);
        // Five stars match roundToHalfStar's output, where a score of 100 maps to 5.0.
        ratingBar.setNumStars(5);

        dialView = new FinanceScoreDialProvider();
        industryTop5View = new TopIndustryHistogramWidget();
        // onDialResponse later casts the result of dialView.getView to FinanceScoreDialView, so
        // this provider's view has to be of that type.
        dialLayout.addView(dialView.getView(getContext()));
        industryTop5Layout.addView(industryTop5View.getView(getContext()));

        incomeSpecTv = (TextView) findViewById(R.id.income_spec_tv);
        incomeSpecLayout = (FrameLayout) findViewById(R.id.income_spec_layout);
        incomeSpecView = new ParallelTableProvider();
        incomeSpecLayout.addView(incomeSpecView.getView(getContext()));

        businessIncomeTv = (TextView) findViewById(R.id.business_income_tv);
        businessIncomeLayout = (FrameLayout) findViewById(R.id.business_income_layout);
        businessIncomeView = new BarChartPanel();
        businessIncomeLayout.addView(businessIncomeView.getView(getContext()));

        incomeStructureTv = (TextView) findViewById(R.id.income_structure_tv);
        incomeStructureLayout = (FrameLayout) findViewById(R.id.income_structure_layout);
        incomeStructureView = new BarChartWidget();
        incomeStructureLayout.addView(incomeStructureView.getView(getContext()));

        netProfitTv = (TextView) findViewById(R.id.net_profit_tv);
        netProfitLayout = (FrameLayout) findViewById(R.id.net_profit_layout);
        netProfitView = new NetProfitChart();
        netProfitLayout.addView(netProfitView.getView(getContext()));

        capitalStructureTv = (TextView) findViewById(R.id.capital_structure_tv);
        capitalStructureLayout = (FrameLayout) findViewById(R.id.capital_structure_layout);
        capitalStructureView = new HeapedBarChartPanel();
        capitalStructureLayout.addView(capitalStructureView.getView(getContext()));

        cashFlowTv = (TextView) findViewById(R.id.cash_flow_tv);
        cashFlowLayout = (FrameLayout) findViewById(R.id.cash_flow_layout);
        cashFlowView = new CashFlowBarWidget();
        cashFlowLayout.addView(cashFlowView.getView(getContext()));

        // Requests go out only after every provider exists, because each response handler calls
        // updateData on its provider first and would hit a null field otherwise. Replies are
        // routed by their stored id, not by arrival order.
        requestScore();
        requestDial();
        requestIncomeSpec();
        requestBusinessIncome();
        requestIncomeStructure();
        requestNetProfit();
        requestCapitalStructure();
        requestCashFlow();
    }

    /**
     * Builds the score request; if no stock has been set, the packet is sent without a stock code.
     * The returned sequence is kept so the reply can be routed back here.
     */
    private void requestScore() {
        HsScorePacket packet = new HsScorePacket();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        scoreRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * Parses the response separately from the dial provider to get the composite grade and the
     * period end date. Those values feed the stars, the numeric label and the quarter title. A
     * non-zero error code or a missing score item leaves those views untouched.
     */
    private void onScoreResponse(HttpResponse2 response) {
        dialView.updateData(response);
        HsScorePacket packet = new HsScorePacket(response);
        if (packet.getErrorCode() == 0) {
            HsScorePacket.HsScoreItem item = packet.getScore();
            if (item != null) {
                // The grade arrives as a string, and an unparsable value becomes 0, which shows 0
                // stars. For example, a grade of 73 becomes 7.3, rounds up to 8 and shows 4.0
                // stars.
                final float score = roundToHalfStar(WinnerUtils.parseFloatOrDefault(item.getGradeSyn(), 0f));
                final String quarter = StockDateUtil.getYearQuarter(item.getEndDate());
                // View changes are posted to the UI thread's queue. score and quarter are final
                // locals so the Runnable can capture them.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ratingBar.setRating(score);
                        ratingText.setText(String.valueOf(score));
                        // The title is the fixed label followed by the quarter in parentheses.
                        quarterTv.setText("瑞达评分" + "(" + quarter + ")");
                    }
                });
            }
        }
    }

    /**
     * Asks for the industry ranking list limited to the top five entries; the limit is passed as
     * the string "5".
     */
    private void requestDial() {
        IndustryRankingList packet = new IndustryRankingList();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        packet.setTopN("5");
        dialRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * The histogram provider gets the whole list, while the dial shows only the industry ranking
     * of the first item. An error code, a null or empty list, or a null first item leaves the dial
     * unchanged, and an unparsable ranking shows as 0.
     */
    private void onDialResponse(HttpResponse2 response) {
        industryTop5View.updateData(response);
        IndustryRankingList packet = new IndustryRankingList(response);
        if (packet.getErrorCode() == 0) {
            IndustryRankingList.RankingItem[] items = packet.getItems8();
            if (items != null && items.length > 0) {
                IndustryRankingList.RankingItem item = items[0];
                if (item != null) {
                    final int ranking = WinnerUtils.parseIntOrDefault(item.getIndustryRanking(), 0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // setScore is followed by postInvalidate so the dial redraws with the
                            // new ranking.
                            FinanceScoreDialView dialView1 = (FinanceScoreDialView) dialView.getView(getContext());
                            dialView1.setScore(ranking);
                            dialView1.postInvalidate();
                        }
                    });
                }
            }
        }
    }

    private void requestIncomeSpec() {
        FinancialIndicatorPage packet = new FinancialIndicatorPage();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        incomeSpecRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * Unlike the chart sections, only the title is toggled here and the table host stays visible.
     * On success the title shows the indicator's quarter, and if there is no indicator the title
     * is hidden. On a server error the title is shown with whatever text it already had.
     */
    private void onIncomeSpecResponse(HttpResponse2 response) {
        incomeSpecView.updateData(response);
        FinancialIndicatorPage packet = new FinancialIndicatorPage(response);
        if (packet.getErrorCode() == 0) {
            FinancialIndicatorPage.Indicator indicator = packet.getIndicator();
            if (indicator != null) {
                final String quarter = StockDateUtil.getYearQuarter(indicator.getEndDate());
                post(new Runnable() {
                    @Override
                    public void run() {
                        incomeSpecTv.setVisibility(View.VISIBLE);
                        incomeSpecTv.setText("收益指标" + "(" + quarter + ")");
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        incomeSpecTv.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    incomeSpecTv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same request pattern as the others: the stock code is set only if a stock exists, and the
     * sequence is stored for routing.
     */
    private void requestBusinessIncome() {
        TakingPagePacket packet = new TakingPagePacket();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        businessIncomeRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * Shows or hides the title and chart together. The same rule holds in the income structure,
     * net profit, capital structure and cash flow handlers. A server error keeps the section
     * visible, a successful reply with a null or empty list hides it, and a non-empty list shows
     * it. updateData runs first whatever the outcome.
     */
    private void onBusinessIncomeResponse(HttpResponse2 response) {
        businessIncomeView.updateData(response);
        TakingPagePacket packet = new TakingPagePacket(response);
        if (packet.getErrorCode() == 0) {
            TakingPagePacket.TakingItem[] items = packet.getItems2();
            if (items != null && items.length != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        businessIncomeTv.setVisibility(View.VISIBLE);
                        businessIncomeLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Empty result: View.GONE collapses the section so it takes no space in the page.
                post(new Runnable() {
                    @Override
                    public void run() {
                        businessIncomeTv.setVisibility(View.GONE);
                        businessIncomeLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // On a non-zero error code the section stays visible, so the provider's view remains
            // on screen.
            post(new Runnable() {
                @Override
                public void run() {
                    businessIncomeTv.setVisibility(View.VISIBLE);
                    businessIncomeLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestIncomeStructure() {
        IncomeStructureList packet = new IncomeStructureList();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        incomeStructureRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * Items come from getItems6, and the visibility rule matches onBusinessIncomeResponse.
     */
    private void onIncomeStructureResponse(HttpResponse2 response) {
        incomeStructureView.updateData(response);
        IncomeStructureList packet = new IncomeStructureList(response);
        if (packet.getErrorCode() == 0) {
            IncomeStructureList.IncomeItem[] items = packet.getItems6();
            if (items != null && items.length != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        incomeStructureTv.setVisibility(View.VISIBLE);
                        incomeStructureLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        incomeStructureTv.setVisibility(View.GONE);
                        incomeStructureLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    incomeStructureTv.setVisibility(View.VISIBLE);
                    incomeStructureLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestNetProfit() {
        NetProfitList packet = new NetProfitList();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        netProfitRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * The item list from getItems11 decides whether the net profit title and chart are shown, with
     * the same three outcomes as the other chart sections.
     */
    private void onNetProfitResponse(HttpResponse2 response) {
        netProfitView.updateData(response);
        NetProfitList packet = new NetProfitList(response);
        if (packet.getErrorCode() == 0) {
            NetProfitList.NetProfitItem[] items = packet.getItems11();
            if (items != null && items.length != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        netProfitTv.setVisibility(View.VISIBLE);
                        netProfitLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        netProfitTv.setVisibility(View.GONE);
                        netProfitLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    netProfitTv.setVisibility(View.VISIBLE);
                    netProfitLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestCapitalStructure() {
        CapitalStructurePacket packet = new CapitalStructurePacket();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        capitalStructureRequestId = ConnectionManager2.getInstance()
                .sendPacket(packet, this);
    }

    /**
     * The item list from getItems3 controls the capital structure section under the shared
     * show/hide rule.
     */
    private void onCapitalStructureResponse(HttpResponse2 response) {
        capitalStructureView.updateData(response);
        CapitalStructurePacket packet = new CapitalStructurePacket(response);
        if (packet.getErrorCode() == 0) {
            CapitalStructurePacket.CapitalItem[] items = packet.getItems3();
            if (items != null && items.length != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        capitalStructureTv.setVisibility(View.VISIBLE);
                        capitalStructureLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        capitalStructureTv.setVisibility(View.GONE);
                        capitalStructureLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    capitalStructureTv.setVisibility(View.VISIBLE);
                    capitalStructureLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestCashFlow() {
        CashFlowPacket packet = new CashFlowPacket();
        if (stock != null) {
            packet.setStockCode(stock.getCode());
        }
        cashFlowRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * The item list from getItems4 controls the cash flow section; this is the last of the eight
     * handlers.
     */
    private void onCashFlowResponse(HttpResponse2 response) {
        cashFlowView.updateData(response);
        CashFlowPacket packet = new CashFlowPacket(response);
        if (packet.getErrorCode() == 0) {
            CashFlowPacket.CashFlowItem[] items = packet.getItems4();
            if (items != null && items.length != 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cashFlowTv.setVisibility(View.VISIBLE);
                        cashFlowLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cashFlowTv.setVisibility(View.GONE);
                        cashFlowLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    cashFlowTv.setVisibility(View.VISIBLE);
                    cashFlowLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Stores the stock whose code goes into every request. The code is read only when initViews
     * sends the requests, so a stock set after the first activation does not change the data
     * shown.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * Routes a reply to its section by comparing its sequence with the stored request ids, checked
     * in the order the requests were sent. A sequence that matches none of them is ignored.
     */
    @Override
    public void onHttpResponse(HttpResponse2 response) {
        int sequence = response.getSequence();
        if (sequence == scoreRequestId) {
            onScoreResponse(response);
        } else if (sequence == dialRequestId) {
            onDialResponse(response);
        } else if (sequence == incomeSpecRequestId) {
            onIncomeSpecResponse(response);
        } else if (sequence == businessIncomeRequestId) {
            onBusinessIncomeResponse(response);
        } else if (sequence == incomeStructureRequestId) {
            onIncomeStructureResponse(response);
        } else if (sequence == netProfitRequestId) {
            onNetProfitResponse(response);
        } else if (sequence == capitalStructureRequestId) {
            onCapitalStructureResponse(response);
        } else if (sequence == cashFlowRequestId) {
            onCashFlowResponse(response);
        }
    }

    /**
     * round the score to half star
     */
    private float roundToHalfStar(double score) {
        // Each 10 points of score is worth half a star, and partial tens are rounded up. A score
        // of 73 gives ceil(7.3) = 8, times 0.5 = 4.0; 70 gives exactly 3.5; 0 gives 0.0. The
        // double result is cast to float for the RatingBar.
        return (float) (Math.ceil(score / 10) * 0.5);

    }

}
