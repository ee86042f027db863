/*
 * Runs the F10 information tab for one stock. It builds the layout and widgets lazily on the first
 * activation, then sends one request packet per section through ConnectionManager2 and stores each
 * returned sequence id. Every response comes back to onHttpResponse, is matched against those ids,
 * and is handed to the matching DetailViewProvider's updateData. Some handlers also parse the
 * packet themselves to set a title or to show or hide a section on the UI thread. A tap on the
 * capital chart swaps the provider shown under it and sends that provider's request, so setStock
 * has to be called before the first activation for every packet to carry a stock code.
 */
package com.wellebex.winner.quote.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.f10.CompanyInfoPacket;
import com.wellebex.winner.packet.web.f10.DividendPage;
import com.wellebex.winner.packet.web.f10.FundHoldingChangePacket;
import com.wellebex.winner.packet.web.f10.LeaderHoldingChangePage;
import com.wellebex.winner.packet.web.f10.ShareHolderPage;
import com.wellebex.winner.packet.web.f10.ShareStructurePage;
import com.wellebex.winner.packet.web.f10.Top10TraHolderPage;
import com.wellebex.winner.quote.stockdetail.widget.CompanyInfoWidget;
import com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider;
import com.wellebex.winner.quote.stockdetail.widget.DividendBarWidget;
import com.wellebex.winner.quote.stockdetail.widget.HoldingRatioChart;
import com.wellebex.winner.quote.stockdetail.widget.IndustryChangeTableWidget;
import com.wellebex.winner.quote.stockdetail.widget.PositionChangeProvider;
import com.wellebex.winner.quote.stockdetail.widget.StockCapitalPercentChart;
import com.wellebex.winner.quote.stockdetail.widget.StockCapitalPercentView;
import com.wellebex.winner.quote.stockdetail.widget.StockCapitalTop10Tab;
import com.wellebex.winner.views.tab.TabPage;

/**
 * The page is its own ResponseListener, so every packet it sends calls back into onHttpResponse,
 * and the only way to tell those callbacks apart is the sequence id.
 */
public class F10StockInfoPage extends TabPage implements ResponseListener {
    private TextView capitalPercentTv;
    private FrameLayout capitalPercentLayout;
    private FrameLayout capitalTop10Layout;
    private TextView managerStockholdChangeTv;
    private FrameLayout managerStockholdChangeLayout;
    private FrameLayout fundStockholdChangeLayout;
    private TextView fundStockholdChangeTv;
    private FrameLayout stockBonusLayout;
    private TextView stockBonusTv;
    private FrameLayout managerInfoTop5Layout;
    private FrameLayout corporationInfoLayout;

    /**
     * Each provider supplies the view placed into one frame and later receives the raw response
     * through updateData; capitalChart also acts as the "views built" flag that onActivated
     * checks.
     */
    private DetailViewProvider capitalChart;
    private DetailViewProvider top10View; // 十大股东图表
    private DetailViewProvider tradableTop10View; // 十大流通股东图表
    private DetailViewProvider managerHoldView; // 高管持股图表
    private DetailViewProvider fundHoldView; // 基金持股变动
    private DetailViewProvider bonusView; // 分红送配图表
    private DetailViewProvider corporationInfoView; // 公司资料图表

    private Stock stock;

    /**
     * Each id holds the sequence returned by the latest sendPacket call for its section and is -1
     * until that section is first requested; tradableRequestId stays -1 until the tradable series
     * is tapped.
     */
    private int capitalRequestId = -1;
    private int top10RequestId = -1;
    private int tradableRequestId = -1;
    private int managerHoldRequestId = -1;
    private int fundHoldRequestId = -1;
    private int bonusRequestId = -1;
    private int corporationRequestId = -1;

    /**
     * Compared with the series index of each chart tap, so the frame below is swapped and reloaded
     * only when the tapped kind differs from the stored one.
     */
    private int capitalHolderKind = -1; // 记录当前的股本显示种类，-1表示尚未初始化

    public F10StockInfoPage(Context context) {
        super(context);
    }

    public F10StockInfoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        // Views are built and all requests are sent here on the first activation only, so setStock
        // must be called before activation or the packets go out without a stock code.
        super.onActivated();
        // Later activations skip this branch entirely, so showing the tab again sends no new
        // requests and keeps the data already loaded.
        if (null == capitalChart) {
            initViews();
        }
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        // Inflating into this page attaches the layout as its children, so the findViewById calls
        // below only find their views if they run after this line.
        inflate(getContext(), R.layout.stock_f10_info_page, this);
        // This matches the provider first added to capitalTop10Layout below, so a first tap on the
        // top-ten series does not reload a list that is already shown.
        capitalHolderKind = StockCapitalPercentChart.StockHolderKind.STOCKHOLDER_TOP10.getValue(); // 默认状态显示“十大股东”

        capitalPercentTv = (TextView) findViewById(R.id.capital_stock_percent_tv);
        capitalPercentLayout = (FrameLayout) findViewById(R.id.capital_stock_percent_layout);
        capitalTop10Layout = (FrameLayout) findViewById(R.id.capital_stock_top10_layout); // 可以在十大股东/十大流通股东之间切换
        managerStockholdChangeTv = (TextView) findViewById(R.id.manager_stockhold_change_tv);
        managerStockholdChangeLayout = (FrameLayout) findViewById(R.id.manager_stockhold_change_layout);
        fundStockholdChangeLayout = (FrameLayout) findViewById(R.id.fund_stockhold_change_layout);
        fundStockholdChangeTv = (TextView) findViewById(R.id.fund_stockhold_change_tv);
        stockBonusTv = (TextView) findViewById(R.id.stock_bonus_tv);
        stockBonusLayout = (FrameLayout) findViewById(R.id.stock_bonus_layout);
        managerInfoTop5Layout = (FrameLayout) findViewById(R.id.manager_info_top5_layout);
        corporationInfoLayout = (FrameLayout) findViewById(R.id.corporation_info_layout);

        // Seven providers are created here, but tradableTop10View is not put into any frame yet;
        // it enters capitalTop10Layout only after a tap on the tradable series.
        capitalChart = new StockCapitalPercentChart();
        top10View = new HoldingRatioChart();
        tradableTop10View = new StockCapitalTop10Tab();
        managerHoldView = new IndustryChangeTableWidget();
        fundHoldView = new PositionChangeProvider();
        bonusView = new DividendBarWidget();
        corporationInfoView = new CompanyInfoWidget();

        capitalPercentLayout.addView(capitalChart.getView(getContext()));
        capitalTop10Layout.addView(top10View.getView(getContext()));
        managerStockholdChangeLayout.addView(managerHoldView.getView(getContext()));
        fundStockholdChangeLayout.addView(fundHoldView.getView(getContext()));
        stockBonusLayout.addView(bonusView.getView(getContext()));
        corporationInfoLayout.addView(corporationInfoView.getView(getContext()));

        // A tap is acted on only when the clicked view is a StockCapitalPercentView that reports a
        // selected series; that series index is then read as a holder kind.
        capitalChart.getView(getContext()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view instanceof StockCapitalPercentView) {
                    StockCapitalPercentView capitalView = (StockCapitalPercentView) view;
                    org.achartengine.model.SeriesSelection selectedItem = capitalView.getSelectedItem();

                    if (selectedItem != null) {
                        // Example: while capitalHolderKind holds the top-ten value, tapping that
                        // series again changes nothing. Tapping the tradable series swaps in
                        // tradableTop10View and sends its request. Tapping top-ten after that
                        // swaps back and requests the top-ten list again.
                        int holderKind = selectedItem.getSeriesIndex();
                        //若holderKind == StockHolderKind.STOCKHOLDER_TOP10.getValue()，且当前选中的不是“十大股东”视图，则显示“十大股东”
                        if (holderKind == StockCapitalPercentChart.StockHolderKind.STOCKHOLDER_TOP10.getValue()) {
                            if (holderKind != capitalHolderKind) {
                                // Calling removeAllViews before addView keeps a single child in
                                // the frame, whichever provider is current.
                                capitalTop10Layout.removeAllViews();
                                capitalTop10Layout.addView(top10View.getView(getContext()));

                                // 重新获取十大股东数据
                                requestTop10Holders();
                            }

                            //若holderKind == StockHolderKind.TRADABLE_STOCKHOLDER_TOP10.getValue()，且当前选中的不是“十大流通股东”视图，则显示“十大流通股东”
                        } else if (holderKind == StockCapitalPercentChart.StockHolderKind.TRADABLE_STOCKHOLDER_TOP10.getValue()) {
                            if (holderKind != capitalHolderKind) {
                                capitalTop10Layout.removeAllViews();
                                capitalTop10Layout.addView(tradableTop10View.getView(getContext()));

                                // 重新获取十大流通股数据
                                requestTradableTop10();
                            }

                        }

                        // This is stored for any selected series, even an index that matches
                        // neither kind. After such a tap, the next top-ten or tradable tap counts
                        // as a change and reloads, even if that list is already shown.
                        capitalHolderKind = holderKind;
                    }
                }
            }
        });

        // 发送网络请求
        requestCapitalStock();
        // Together with requestCapitalStock just above, six of the seven sections are requested
        // here. The tradable top-ten request goes out only from the tap handler, and each request
        // reads stock at the moment it is built.
        requestManagerHold();
        requestFundHold();
        requestBonus();
        requestCorporationInfo();
        requestTop10Holders();
    }

    /**
     * 请求股本结构数据
     */
    private void requestCapitalStock() {
        ShareStructurePage packet = new ShareStructurePage();
        // With stock still null the packet goes out with no stock code set; the same guard repeats
        // in every request method below.
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        // The returned sequence replaces the previous id, so onHttpResponse routes a response here
        // only if it carries this newest value.
        capitalRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求十大股东数据
     */
    private void requestTop10Holders() {
        ShareHolderPage packet = new ShareHolderPage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        // This is sent again on each switch back to the top-ten view. Overwriting top10RequestId
        // means a response carrying an older sequence no longer reaches onTop10Response, unless it
        // happens to equal another stored id.
        top10RequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求十大流通股东数据
     */
    private void requestTradableTop10() {
        Top10TraHolderPage packet = new Top10TraHolderPage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        // This id is first assigned on the first tap of the tradable series, because initViews
        // never calls this method.
        tradableRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求高管持股数据
     */
    private void requestManagerHold() {
        LeaderHoldingChangePage packet = new LeaderHoldingChangePage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        managerHoldRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求基金持股数据
     */
    private void requestFundHold() {
        FundHoldingChangePacket packet = new FundHoldingChangePacket();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        fundHoldRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求股票分红数据
     */
    private void requestBonus() {
        DividendPage packet = new DividendPage();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        bonusRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    /**
     * 请求公司资料数据
     */
    private void requestCorporationInfo() {
        CompanyInfoPacket packet = new CompanyInfoPacket();
        if (null != stock) {
            packet.setStockCode(stock.getCode());
        }
        corporationRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // Branches are tested in field order and the first equal id wins; a sequence that matches
        // none of the seven stored ids is ignored.
        int sequence = response.getSequence();
        if (sequence == capitalRequestId) { // 股本结构
            onCapitalStockResponse(response);
        } else if (sequence == top10RequestId) { // 十大股东
            onTop10Response(response);
        } else if (sequence == tradableRequestId) { // 十大流通股东
            onTradableTop10Response(response);
        } else if (sequence == managerHoldRequestId) { // 高管持股
            onManagerHoldResponse(response);
        } else if (sequence == fundHoldRequestId) { // 基金持股
            onFundHoldResponse(response);
        } else if (sequence == bonusRequestId) { // 分红
            onBonusResponse(response);
        } else if (sequence == corporationRequestId) { // 公司资料
            onCorporationInfoResponse(response);
        }
    }

    /**
     * 股本结构数据
     */
    private void onCapitalStockResponse(HttpResponse2 response) {
        // The provider parses the response itself; the packet is parsed a second time here only to
        // build the section title from the structure's end date.
        capitalChart.updateData(response);
        final ShareStructurePage packet = new ShareStructurePage(response);

        // The title keeps its layout text when the error code is not 0 or when no share structure
        // is present.
        if (packet.getErrorCode() == 0) {
            ShareStructurePage.ShareStructure pageItem = packet.getShareStructure();
            if (null != pageItem) {
                final String yearQuarter = StockDateUtil.getYearQuarter(pageItem.getEndDate());
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        capitalPercentTv.setText("公司股本(" + yearQuarter + ")");
                    }
                };

                // View.post queues the text change on the UI thread's message queue instead of
                // touching the TextView directly from this callback.
                post(run);
            }
        }
    }

    /**
     * 十大股东数据
     */
    private void onTop10Response(HttpResponse2 response) {

        top10View.updateData(response);
    }

    /**
     * 十大流通股东数据
     */
    private void onTradableTop10Response(HttpResponse2 response) {
        tradableTop10View.updateData(response);
    }

    /**
     * 高管持股数据
     */
    private void onManagerHoldResponse(HttpResponse2 response) {
        // Only the section title is shown or hidden by this handler; managerStockholdChangeLayout
        // keeps whatever visibility the layout gave it.
        managerHoldView.updateData(response);

        final LeaderHoldingChangePage packet = new LeaderHoldingChangePage(response);
        // This rule is shared with the fund and bonus handlers. A response with error code 0 and a
        // null or empty list hides the section, and one with rows shows it. Any other error code
        // also shows it, so in these handlers a failed load never hides a section.
        if (packet.getErrorCode() == 0) {
            LeaderHoldingChangePage.LeaderHoldingChange[] changes = packet.getLeaderHoldingChanges();

            if (null == changes || changes.length == 0) { // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						managerStockholdChangeTv.setVisibility(View.GONE);
                    }
                };

                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						managerStockholdChangeTv.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
					managerStockholdChangeTv.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 基金持股数据
     */
    private void onFundHoldResponse(HttpResponse2 response) {
        // Here both the chart frame and its title are toggled together, by the same three-way rule
        // used for the manager section.
        fundHoldView.updateData(response);
        final FundHoldingChangePacket packet = new FundHoldingChangePacket(response);
        if (packet.getErrorCode() == 0) {
            FundHoldingChangePacket.FundHoldingItem[] items = packet.getFundHoldingItems();
            if (null == items || items.length == 0) { // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						fundStockholdChangeLayout.setVisibility(View.GONE);
						fundStockholdChangeTv.setVisibility(View.GONE);
                    }
                };

                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						fundStockholdChangeLayout.setVisibility(View.VISIBLE);
						fundStockholdChangeTv.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
					fundStockholdChangeLayout.setVisibility(View.VISIBLE);
                    fundStockholdChangeTv.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 分红送配数据
     */
    private void onBonusResponse(HttpResponse2 response) {
        // The same three-way rule is applied to stockBonusLayout and stockBonusTv. Example: error
        // code 0 with an empty dividend array posts GONE for both views; a non-zero error code
        // posts VISIBLE for both.
        bonusView.updateData(response);
        final DividendPage packet = new DividendPage(response);
        if (packet.getErrorCode() == 0) {
            DividendPage.DividendItem[] items = packet.getDividendItems();
            if (null == items || items.length == 0) { // 如果数据为空就隐藏该控件
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						stockBonusLayout.setVisibility(View.GONE);
                        stockBonusTv.setVisibility(View.GONE);
                    }
                };

                post(run);
            } else {
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
						stockBonusLayout.setVisibility(View.VISIBLE);
                        stockBonusTv.setVisibility(View.VISIBLE);
                    }
                };

                post(run);
            }
        } else {
            Runnable run = new Runnable() {

                @Override
                public void run() {
					stockBonusLayout.setVisibility(View.VISIBLE);
                    stockBonusTv.setVisibility(View.VISIBLE);
                }
            };

            post(run);
        }
    }

    /**
     * 公司资料数据
     */
    private void onCorporationInfoResponse(HttpResponse2 response) {
        // The company profile section has no visibility handling; only its provider reacts to the
        // response.
        corporationInfoView.updateData(response);
    }

    /**
     * Read only when requests are built. A change after activation takes effect only for requests
     * sent later by a tap on the capital chart.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
    }
}
