/*
 * Shows a block's stocks ranked by a sort field as a growing list that loads more rows as the user
 * scrolls to the bottom. onInitPage binds the views, reads the ranking parameters from the
 * fragment arguments and sends the first request through the data center. Replies arrive on
 * mHandler and are pushed into the USQuotationExtensionbar list. Paging re-requests from row 0
 * with a larger count, 20 rows per page, and onTimer re-issues the same request so the loaded rows
 * refresh. Tapping a row stores the current list with ApplicationTool and opens the stock detail
 * GMU.
 */
package com.wellebex.tzyjquotationgmu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美股排序列表页面
 *
 */
public class TZYJRankListPage extends GMUBaseFragment implements QWTimer.ITimerCallback{


    USQuotationExtensionbar mContent;
    TextView mTitle1;
    TextView mTitle2;
    TextView mTitle3;
    private RelativeLayout mHeader;
    private Button mHeaderButton;
    private TextView mHeaderTitle;

    private QuoteGmuUtils mQuoteGmuUtils;
    private IDataCenter mDataCenter;
    private String mSortType;
    private String mSortId;

    private String mBlockCode;
    private String mBlockType;
    private BlockItem mBlockItem;
    /**
     * Sort direction passed to the data center; loadData forces any value other than 0 or 1 back
     * to 0.
     */
    private int mOrderType = 0;
    /**
     * One-based count of pages loaded so far; it only grows, by one on each scroll to the bottom.
     */
    private int mPageNumber = 1;
    AdavanceScrollView mScrollView;
    /**
     * Rows requested per load, kept equal to mShowCountPerPage times mPageNumber, e.g. 20, then
     * 40, then 60.
     */
    private int mShowCount;
    private int mShowCountPerPage = 20;
    /**
     * Forwarded to the stock detail page; it stays true unless the arguments carry the flag.
     */
    private boolean isShowDelayInfo = true;


    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(inflater.getContext(), ResUtil.getLayout(getActivity(), "hltzq_ranklist"), null);

        // Sets the size of the first request before onInitPage calls loadData; with page 1 this is
        // 20.
        mShowCount = mShowCountPerPage * mPageNumber;

        return view;
    }

    @Override
    protected void onInitPage() {
        mTitle1 = (TextView) findViewById(ResUtil.getID(getActivity(), "hltzq_title1"));
        mTitle2 = (TextView) findViewById(ResUtil.getID(getActivity(), "hltzq_title2"));
        mTitle3 = (TextView) findViewById(ResUtil.getID(getActivity(), "hltzq_title3"));
        mHeader = (RelativeLayout) findViewById(ResUtil.getID(getActivity(),"hltzq_header"));
        mHeaderButton = (Button) findViewById(ResUtil.getID(getActivity(),"hltzq_header_button"));
        mHeaderTitle = (TextView) findViewById(ResUtil.getID(getActivity(),"hltzq_header_title"));

        // Must come after the three header lookups above, because setTitleStyle uses mHeader,
        // mHeaderTitle and mHeaderButton.
        setTitleStyle();

        mScrollView=(AdavanceScrollView)findViewById(ResUtil.getID(getActivity(),"hltzq_sv"));
        mScrollView.setScrollCallback(new AdavanceScrollView.ScrollCallback() {
            @Override
            public void onScrollToBottom() {
                // Paging asks for all rows from the top again rather than for the next slice: on
                // the second bottom hit the page becomes 3 and 60 rows are requested from offset
                // 0.
                mPageNumber+=1;
                mShowCount = mShowCountPerPage * mPageNumber;
                loadData(mShowCount);
            }

            @Override
            public void onScrollToTop() {

            }
        });

        mContent = (USQuotationExtensionbar) findViewById(ResUtil.getID(getActivity(),"hltzq_datalist"));
        // The page draws its own column titles just below, so the list's collapsible header is
        // hidden.
        mContent.setHeaderVisible(false);
        mTitle1.setText("股票名称");
        mTitle2.setText("最新价");
        mTitle3.setText("涨跌幅");

        // loadArgs sets mBlockItem, mSortId and mOrderType, which loadData reads, and it writes
        // mHeaderTitle. It must therefore run after the views are found and before the first load.
        loadArgs();

        mQuoteGmuUtils = new QuoteGmuUtils(getActivity(),"gmu/tzyjusquote_components.gmu");
        mDataCenter = DataCenterFactory.getDataCenter(getActivity());

        mContent.setItemClickListener(new USQuotationExtensionbar.ItemClickCallback() {
            @Override
            public void onItemSelected(View view, int position, Realtime item) {
                // Stores the stocks currently in the list, in display order, with ApplicationTool
                // before the detail page is opened.
                ApplicationTool.getInstance().setStockLists(mContent.getStocks());
                openStockDetail(item);
            }
        });
        loadData(mShowCount);

        // Puts the scroll position back at the top after the initial bind.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Colors the header from the main GMU config first and then from this page's own config, so a
     * color set for this page wins. Integer.MIN_VALUE from getStyleColor means the color is not
     * set, and the current color stays. The header button goes back through the hybrid page
     * manager.
     */
    private void setTitleStyle(){
        GmuConfig config = GmuManager.getInstance().getMainGmuConfig();
        if (config != null) {
            int backgroundColor = config.getStyleColor("navigationbar", "backgroundColor");
            if(backgroundColor!=Integer.MIN_VALUE) {
                mHeader.setBackgroundColor(backgroundColor);
            }
            int titleColor = config.getStyleColor("navigationbar", "titleColor");
            if(titleColor!=Integer.MIN_VALUE) {
                mHeaderTitle.setTextColor(titleColor);
            }
        }
        int color = getGMUConfig().getStyleColor("navigationbar", "backgroundColor");
        if(color!=Integer.MIN_VALUE) {
            mHeader.setBackgroundColor(color);
        }
        int textColor = mGmuConfig.getStyleColor("navigationbar", "titleColor");
        if(textColor!=Integer.MIN_VALUE) {
            mHeaderTitle.setTextColor(textColor);
        }
        mHeaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridApplication.getInstance().getPageManager().back();
            }
        });
    }

    /**
     * Reads the ranking parameters from the fragment arguments, which must be present. A missing
     * qii_sorting_order_type yields 0 from getInt, and a null or empty qii_page_title falls back
     * to a default title.
     */
    private void loadArgs(){
        Bundle bundle = this.getArguments();
        mSortId = bundle.getString("sortIds_");
        mBlockType = bundle.getString("qii_block_type");
        mBlockCode = bundle.getString("qii_block_code");
        mBlockItem = new BlockItem(mBlockCode, mBlockType);
        mOrderType = bundle.getInt("qii_sorting_order_type");
        if(bundle.containsKey("usstock_delay_info_enable")) {
            this.isShowDelayInfo = bundle.getBoolean("usstock_delay_info_enable");
        }
        String title = bundle.getString("qii_page_title");
        if(title == null || title.isEmpty()){
            mHeaderTitle.setText("排序列表");
        }else{
            mHeaderTitle.setText(title);
        }

    }

    /**
     * Requests showCount ranked rows of the block starting at row 0, sorted by the type derived
     * from mSortId; a count of zero or less becomes 20. The count is given to the list first so
     * that setData trims the reply to it. Nothing is requested if mBlockItem was never built, and
     * the reply goes to mHandler.
     */
    public void loadData(int showCount){
        if(showCount<=0) showCount = 20;

        mContent.setShowCount(showCount);
        if(mOrderType!=0&&mOrderType!=1) mOrderType = 0;
        if(mBlockItem!=null)
            mDataCenter.loadBlockRankingStocksData(mBlockItem, 0, showCount, QWQuoteBase.getSortType(mSortId), mOrderType, mHandler,"TZYJRankList");
    }

    /**
     * Handles the data center's replies. A QiiDataCenterMessage carries ready rows and replaces
     * the list contents. A JSONObject carries a stock list, which is turned into Stock objects and
     * sent back to the data center for realtime quotes, with this same handler as the receiver.
     * Returning true marks every message as consumed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof QiiDataCenterMessage) {
                QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
                ArrayList result = message.getMessageData(null);

                mContent.setData(result);

            }else if (msg.obj instanceof JSONObject) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    QWQuoteBase.getMarketTypeArray();
                    // Expects content.stocklist. A missing key throws JSONException, which the
                    // catch below only logs, so the list stays unchanged.
                    JSONArray jsonStocks = object.getJSONObject("content").getJSONArray("stocklist");
                    int jsonCount = jsonStocks.length();
                    ArrayList<Stock> stocks = new ArrayList<Stock>(jsonCount);
                    for (int i = 0; i < jsonCount; i++) {
                        JSONObject jsaonObj = jsonStocks.getJSONObject(i);
                        int stockType = jsaonObj.getInt("stocktype");
                        Stock stock = new Stock(jsaonObj.getString("stockcode"), jsaonObj.getString("stocktype"));
                        // Only the two stocktype values below are kept, tagged with the code types
                        // SS and SZ; entries of any other type are left out of the realtime
                        // request.
                        if (0x1101 == stockType) {
                            stock.setCodeType("SS");
                            stocks.add(stock);
                        } else if (0x1206 == stockType) {
                            stocks.add(stock);
                            stock.setCodeType("SZ");
                        }
                    }
                   // The userinfo string from the reply is passed back with the realtime request.
                   mDataCenter.loadListRealtime(stocks.toArray(new Stock[0]), mHandler, object.getString("userinfo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });

    /**
     * Opens the stock detail GMU with the tapped row's code, name, code type and the delay-info
     * flag. A JSON error while filling params is only logged, and the page still opens with
     * whatever was put.
     */
    public void openStockDetail(Realtime item){
        JSONObject parms = new JSONObject();
        try {
            parms.put("stockCode", item.getStock().getStockCode());
            parms.put("stockName", item.getStock().getStockName());
            parms.put("stocktype", item.getStock().getCodeType());
            parms.put("usstock_delay_info_enable", isShowDelayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GmuManager.getInstance().openGmu(getActivity(),"gmu://stock_detail", parms,null);

    }

    @Override
    public void onTimer() {
        loadData(mShowCount);
    }

    @Override
    public void setTimerInterval() {
        // Uses the shared quote refresh interval from QuoteUtils for this page's timer.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    /**
     * A manual refresh runs the same reload as a timer tick.
     */
    public void onRefresh(){
        onTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
