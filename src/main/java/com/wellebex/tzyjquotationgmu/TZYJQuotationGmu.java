/*
 * Shows four ranked stock lists on one scrolling page and keeps them refreshed. Each list is
 * bound, by position, to a component definition parsed from a gmu asset. onInitPage wires the four
 * bars, parses the definitions and calls loadData, which asks the data center for block ranking
 * data per definition. Replies arrive asynchronously through mHandler, which routes each list to
 * its bar by the userInfo label sent with the request. While the page is visible a shared timer
 * re-runs loadData; tapping a row opens stock detail, and tapping "more" opens a rank list page
 * built from that definition's action page parameters.
 */
package com.wellebex.tzyjquotationgmu;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.item.TabItem;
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

public class TZYJQuotationGmu extends GMUBaseFragment implements QWTimer.ITimerCallback {

    /**
     * Row count applied to every one of the four bars in onInitPage.
     */
    private static final int DEFAULT_US_STOCKS_DISPLAY_COUNT = 10;

    private ScrollView mainLayout;

    /**
     * The four bars are matched to definitions by index: this one is 0, then the falling bar 1,
     * the top bar 2 and the down bar 3, both for header text and for the "more" rank list.
     */
    private USQuotationExtensionbar mZhangfuBar;
    private USQuotationExtensionbar mDiefuBar;
    private USQuotationExtensionbar mUsTop10Bar;
    private USQuotationExtensionbar mUsDown10Bar;
    private IDataCenter mDataCenter;
    /**
     * Null until onInitPage parses the asset, so the load, timer and click paths all check it
     * before use.
     */
    private ArrayList<TabItem.WidgetItem> mQiiWidgetItems;
    /**
     * Starts true and is overwritten whenever mInputParam carries the usstock_delay_info_enable
     * key; the value is then passed on to both the stock detail page and the rank list page.
     */
    boolean isShowDelayinfo = true;

    /**
     * The context must be an Activity because it is cast for its FragmentManager, and the bundle
     * must be non-null when no page is cached yet. The fragment is cached in GmuManager under the
     * pageid, so a later open with the same pageid reuses it and keeps the arguments from the
     * first call. Returns false only for a null jsonObject.
     */
    public static boolean openGMU(Context activity, JSONObject jsonObject, Bundle bundle) {
        if (null == jsonObject) {
            return false;
        }
        FragmentManager fragmentManager = ((Activity)activity).getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        String pageId = jsonObject.optString("pageid");
        TZYJQuotationGmu pg = (TZYJQuotationGmu) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
        if (pg == null) {
            pg = new TZYJQuotationGmu();
            if (null == pg) {
                return false;
            }
            GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, pg);
            bundle.putString("startPage", jsonObject.optString("startPage"));
            bundle.putBoolean("bundle_key_is_page", true);
            pg.setArguments(bundle);
        }
        // optInt yields 0 when containerId is absent, so the caller must supply a real container
        // view id.
        ft.replace(jsonObject.optInt("containerId"), pg);
        ft.attach(pg);
        ft.commit();
        return true;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The layout is looked up by resource name at runtime through ResUtil rather than by a
        // generated R constant.
        return View.inflate(context, ResUtil.getLayout(getActivity(), "hltzq_mainlayout"), null);
    }

    @Override
    protected void onInitPage() {
        // The data center must be set before loadData runs at the end of this method, since every
        // request goes through it.
        mDataCenter = DataCenterFactory.getDataCenter(getActivity());
        mZhangfuBar = (USQuotationExtensionbar)findViewById(ResUtil.getID(getActivity(), "zhangfubang"));
        mDiefuBar = (USQuotationExtensionbar)findViewById(ResUtil.getID(getActivity(), "diefubang"));

        mUsTop10Bar = (USQuotationExtensionbar)findViewById(ResUtil.getID(getActivity(), "ustop10"));
        mUsDown10Bar = (USQuotationExtensionbar)findViewById(ResUtil.getID(getActivity(), "usdown10"));

        mZhangfuBar.setShowCount(DEFAULT_US_STOCKS_DISPLAY_COUNT);
        mDiefuBar.setShowCount(DEFAULT_US_STOCKS_DISPLAY_COUNT);

        mUsTop10Bar.setShowCount(DEFAULT_US_STOCKS_DISPLAY_COUNT);
        mUsDown10Bar.setShowCount(DEFAULT_US_STOCKS_DISPLAY_COUNT);
        // Before opening detail, each item click stores the clicked bar's whole stock list in
        // ApplicationTool, not just the tapped row.
        mZhangfuBar.setItemClickListener(new USQuotationExtensionbar.ItemClickCallback() {
            @Override
            public void onItemSelected(View v, int position, Realtime realtime) {
                ApplicationTool.getInstance().setStockLists(mZhangfuBar.getStocks());
                openStockDetail(realtime);
            }
        });
        mZhangfuBar.setMoreListener(new USQuotationExtensionbar.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if(null != mQiiWidgetItems  && mQiiWidgetItems.size() > 0){
                    openRankList(mQiiWidgetItems.get(0));
                }
            }
        });
        mDiefuBar.setItemClickListener(new USQuotationExtensionbar.ItemClickCallback() {
            @Override
            public void onItemSelected(View v, int position, Realtime realtime) {
                ApplicationTool.getInstance().setStockLists(mDiefuBar.getStocks());
                openStockDetail(realtime);
            }
        });
        mDiefuBar.setMoreListener(new USQuotationExtensionbar.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (null != mQiiWidgetItems && mQiiWidgetItems.size() > 1) {
                    openRankList(mQiiWidgetItems.get(1));
                }
            }
        });
        mUsTop10Bar.setItemClickListener(new USQuotationExtensionbar.ItemClickCallback() {
            @Override
            public void onItemSelected(View v, int position, Realtime realtime) {
                ApplicationTool.getInstance().setStockLists(mUsTop10Bar.getStocks());
                openStockDetail(realtime);
            }
        });
        mUsTop10Bar.setMoreListener(new USQuotationExtensionbar.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (null != mQiiWidgetItems && mQiiWidgetItems.size() > 1) {
                    openRankList(mQiiWidgetItems.get(2));
                }
            }
        });
        mUsDown10Bar.setItemClickListener(new USQuotationExtensionbar.ItemClickCallback() {
            @Override
            public void onItemSelected(View v, int position, Realtime realtime) {
                ApplicationTool.getInstance().setStockLists(mUsDown10Bar.getStocks());
                openStockDetail(realtime);
            }
        });
        mUsDown10Bar.setMoreListener(new USQuotationExtensionbar.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (null != mQiiWidgetItems  && mQiiWidgetItems.size() > 1) {
                    openRankList(mQiiWidgetItems.get(3));
                }
            }
        });
        // The first and third bars show rising lists and the second and fourth show falling lists.
        mZhangfuBar.setRise(true);
        mDiefuBar.setRise(false);
        mUsTop10Bar.setRise(true);
        mUsDown10Bar.setRise(false);

        applyGmuStyle(mGmuConfig);
        // Headers are read from indexes 0 to 3, so the asset must define at least four components,
        // in bar order, for this page to initialise.
        QuoteGmuUtils quoteGmuUtils = new QuoteGmuUtils(getActivity(),"gmu/tzyjusquote_components.gmu");
        if (quoteGmuUtils != null) {
            mQiiWidgetItems = quoteGmuUtils.parserComponentsDef();
            mZhangfuBar.setHeaderText(mQiiWidgetItems.get(0).name);
            mDiefuBar.setHeaderText(mQiiWidgetItems.get(1).name);

            mUsTop10Bar.setHeaderText(mQiiWidgetItems.get(2).name);
            mUsDown10Bar.setHeaderText(mQiiWidgetItems.get(3).name);
        }
        if (null != mQiiWidgetItems) {
            loadData(mQiiWidgetItems);
        }

    }

    public void applyGmuStyle(GmuConfig gmuConfig) {

    }

    /**
     * Only definitions whose action equals getBlockStocks, ignoring case, and which carry block
     * parameters issue a request; others are skipped. An empty or null list returns at once, so
     * the method is safe to call before parsing.
     */
    public void loadData(ArrayList<TabItem.WidgetItem> qiiWidgetItems) {
        if (null == qiiWidgetItems || qiiWidgetItems.size() == 0)
            return;
        int count = qiiWidgetItems.size();
        for (int i = 0; i < count; ++i) {
            TabItem.WidgetItem widgetItem = qiiWidgetItems.get(i);
            final TabItem.DataSource dataSource = widgetItem.dataSource;
            String sName = widgetItem.display.className;
            // Built as name followed by the display class name, for example "X" plus "Y" gives
            // "XY". The handler matches these strings by substring to pick the target bar.
            final String userInfo =  widgetItem.name + sName;
            if ("getBlockStocks".equalsIgnoreCase(dataSource.action)) {
                // Defaults apply when no ranklistParam is given: sort on price change percent with
                // orderType 1. With a ranklistParam, "asc" maps to 0 and "desc" to 1, while any
                // other or empty value keeps 1. The sortId, however, is taken even if null.
                String sortField = "COL_PRICE_CHANGE_PERCENT";
                int orderType = 1;
                if (dataSource.ranklistParam != null) {
                    String sortType = dataSource.ranklistParam.orderType;
                    sortField = dataSource.ranklistParam.sortId;
                    if (!TextUtils.isEmpty(sortType)) {
                        if (sortType.equalsIgnoreCase("asc")) {
                            orderType = 0;
                        } else if (sortType.equalsIgnoreCase("desc")) {
                            orderType = 1;
                        }
                    }
                }

                /** 板块信息*/
                if (dataSource.blockStocksParam != null) {
                    BlockItem blockCode = dataSource.blockStocksParam.block;
                    // Requests the ranking starting at offset 0 with the configured count. The
                    // reply is posted to mHandler together with userInfo.
                    mDataCenter.loadBlockRankingStocksData(blockCode, 0, dataSource.blockStocksParam.count,QWQuoteBase.getSortType(sortField),orderType, mHandler, userInfo);
                }
            }

        }
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * fragment. It accepts two message shapes: data center list replies, and JSON stock-list
     * payloads that trigger a further realtime request.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof QiiDataCenterMessage) {
                QiiDataCenterMessage qiiMessage = (QiiDataCenterMessage) msg.obj;
                ArrayList itemList = qiiMessage.getMessageData(null);
                String userinfo = (String) qiiMessage.getUserInfo();
                String blockID = null;
                String blockName = null;
                // A userinfo of the form "abc#def" splits into blockID "abc" and blockName "def";
                // that form never reaches any bar. Any other userinfo is routed by label instead.
                if (null != userinfo && userinfo.contains("#")) {
                    blockName = userinfo.substring(userinfo.indexOf("#") + 1, userinfo.length());
                    blockID = userinfo.substring(0, userinfo.indexOf("#"));
                } else {
                    // Labels are tested in this fixed order and the first substring match wins; a
                    // userinfo matching no label updates nothing.
                    if (userinfo.contains("中概股涨幅榜")) {
                        mZhangfuBar.setData(itemList);
                    } else if (userinfo.contains("中概股跌幅榜")) {
                        mDiefuBar.setData(itemList);
                    } else if (userinfo.contains("知名美股涨幅榜")) {
                        mUsTop10Bar.setData(itemList);
                    } else if (userinfo.contains("知名美股跌幅榜")) {
                        mUsDown10Bar.setData(itemList);
                    }

                }


            } else if (msg.obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    QWQuoteBase.getMarketTypeArray();
                    JSONObject content = jsonObject.getJSONObject("content");
                    JSONArray stockList = content.getJSONArray("stocklist");
                    int length = stockList.length();
                    ArrayList<Stock> stocks = new ArrayList<Stock>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject stock = stockList.getJSONObject(i);
                        // stocktype is read as an int to choose the market tag and as a string for
                        // the Stock constructor. Only the two listed type values are kept, tagged
                        // SS or SZ; entries of any other type are dropped.
                        int stockType = stock.getInt("stocktype");
                        Stock item = new Stock(stock.getString("stockcode"), stock.getString("stocktype"));

                        //上证
                        if (4353 == stockType) {
                            item.setCodeType("SS");
                            stocks.add(item);
                        } else if (4614 == stockType) {
                            stocks.add(item);
                            item.setCodeType("SZ");
                        }
                    }
                    mDataCenter.loadListRealtime(stocks.toArray(new Stock[0]),
                            mHandler, jsonObject.getString("userinfo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true marks every message as handled, including ones of an unrecognised
            // type.
            return true;
        }
    });



    //数据刷新间隔设置
    @Override
    public void setTimerInterval() {
        // The shared timer interval comes from the refresh time configured in QuoteUtils.
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    //数据刷新回调
    public void onRefresh() {
        // A manual refresh takes the same path as a timer tick.
        onTimer();
    }

    //定时器触发 重新获取数据
    @Override
    public void onTimer() {
        if (null != mQiiWidgetItems && mQiiWidgetItems.size() != 0) {
            loadData(mQiiWidgetItems);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Loads at once on becoming visible instead of waiting for the first tick. Registering
        // here and removing in onInVisible means polling only runs while the page is shown.
        loadData(mQiiWidgetItems);
        QWTimer.getInstance().register(this);
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
        QWTimer.getInstance().remove(this);
    }

    /**
     * 打开个股
     *
     * @param stockItem 个股item
     */
    public void openStockDetail(Realtime stockItem) {
        // A JSONException is only logged, and the detail page is still opened with whatever fields
        // were already put.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("stockCode", stockItem.getStock().getStockCode());
            extJson.put("stockName", stockItem.getStock().getStockName());
            extJson.put("stocktype", stockItem.getStock().getCodeType());
            // The delay flag is re-read on every open, so a later change to mInputParam takes
            // effect.
            if (null != mInputParam && mInputParam.has("usstock_delay_info_enable")) {
                isShowDelayinfo = mInputParam.optBoolean("usstock_delay_info_enable");
            }
            extJson.put("usstock_delay_info_enable", isShowDelayinfo);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", extJson, null);
    }

    public void openRankList(TabItem.WidgetItem widgetItem) {
        // Returns without action when the definition has no action page or no parameters.
        if (null == widgetItem || null == widgetItem.actionPage || widgetItem.actionPage.param == null) {
            return;
        }
        Bundle data = new Bundle();
        TabItem.RanklistParam ranklistParam = widgetItem.actionPage.param;
        data.putParcelable("bundle_key_gmu_config", mGmuConfig);
        data.putStringArray("markets_", ranklistParam.markets);
        data.putString("sortIds_", ranklistParam.sortId);
        data.putString("orderType_", ranklistParam.orderType);
        data.putString("qii_page_title", ranklistParam.pageTitle);
        if (null != mInputParam && mInputParam.has("usstock_delay_info_enable")) {
            isShowDelayinfo = mInputParam.optBoolean("usstock_delay_info_enable");
        }
        data.putBoolean("usstock_delay_info_enable", isShowDelayinfo);
        // The markets are joined with commas, for example {"A","B"} gives "A,B"; a null array
        // gives an empty string.
        String marketType = "";
        if (ranklistParam.markets != null) {
            for (String market : ranklistParam.markets) {
                if (marketType.length() > 0) {
                    marketType += ",";
                }
                marketType += market;
            }
        }
        data.putString("qii_sorting_market_type", marketType);

        if (ranklistParam.sortId != null) {
            // The sort field is passed upper-cased under its own key, in addition to the raw
            // sortIds_ value above.
            data.putString("key_qii_sorting_field", ranklistParam.sortId.toUpperCase());
        }
        if (null != ranklistParam.blockItem) {
            data.putString("qii_block_type", ranklistParam.blockItem.getCodeType());
            data.putString("qii_block_code", ranklistParam.blockItem.getStockCode());
        }
        // Only "asc" (0) and "desc" (1) set an order type, ignoring case; for any other value the
        // key is left out of the bundle.
        if ("asc".equalsIgnoreCase(ranklistParam.orderType)) {
            data.putInt("qii_sorting_order_type", 0);
        } else if ("desc".equalsIgnoreCase(ranklistParam.orderType)) {
            data.putInt("qii_sorting_order_type", 1);
        }
        JSONObject pageJson = new JSONObject();
        try {
            pageJson.put("pageid", "RANK_PAGE");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Intent i = new Intent();
        // The rank list opens in a new FragmentWrapperActivity, with TZYJRankListPage named as the
        // fragment class in the extras, rather than through a fragment transaction on this page.
        i.setClass(getActivity().getApplicationContext(), FragmentWrapperActivity.class);
        data.putString("bundle_key_fragment_class", TZYJRankListPage.class.getName());
        i.putExtras(data);
        startActivity(i);
    }


}
