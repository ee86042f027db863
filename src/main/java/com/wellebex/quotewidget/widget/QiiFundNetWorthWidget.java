/*
 * Hosts one fund net-worth chart view and fills it with a model. setViewType must run first,
 * because setFundNetWorthViewModel and setIsDrawAxisInside use the child view without checking for
 * null. parserFundNetWorth turns a server result into items and stores them in static fields, so
 * every instance shares one cache that belongs to a single stock. setStock reuses that cache when
 * the stock matches. isNeedLoadFundNetWorthData tells the caller whether to fetch instead.
 * parserFundNetWorth reads mStock, so setStock must be called before it.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiFundNetWorthWidget extends LinearLayout {
	private QwFundNetWorthView mQwFundNetWorthView;
	private FundNetWorthViewModel mFundNetWorthViewModel;
	private Stock mStock;
	//缓存基金净值模型
    private  static ArrayList<StockFundNetWorth.Item> sFundNetWorthLists;
    /**
     * Always stores the stock. It rebuilds the model from the cache only when the serialized stock
     * equals sStockString and the cache is non-empty; otherwise the view is left as it was.
     */
    public void setStock(Stock stock){
        this.mStock = stock;
        // The null check comes first so that serializeStock is never called with null.
        if( mStock != null && QWQuoteBase.serializeStock(mStock).equals(sStockString) ){
            if(sFundNetWorthLists != null && sFundNetWorthLists.size() > 0){
                StockFundNetWorth.Data data = new StockFundNetWorth.Data();
                data.setFundNetWorthItems(sFundNetWorthLists);
                mFundNetWorthViewModel = new FundNetWorthViewModel();
                mFundNetWorthViewModel.setStock(mStock);
                mFundNetWorthViewModel.setFundNetWorthData(data);
                setFundNetWorthViewModel(mFundNetWorthViewModel);
                invalidate();
            }
        }
    }
    //缓存数据所属的股票，用于判断是否需要重新加载
    private static String sStockString;
    /**
     * Returns true when there is no stock, when the stock differs from the one that owns the
     * cache, or when the cache is empty.
     */
    public boolean isNeedLoadFundNetWorthData(){
        return (mStock == null || !QWQuoteBase.serializeStock(mStock).equals(sStockString) || sFundNetWorthLists == null || sFundNetWorthLists.size() <= 0);
    }

    /**
     * One params object, filling the widget in both directions, is used for whichever child
     * setViewType adds.
     */
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public QiiFundNetWorthWidget(Context context) {
		super(context);
		initView(context);
	}

    /**
     * 带有属性参数的构造函数
     *
     * @param attrs 属性值
     */
    public QiiFundNetWorthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setFundNetWorthViewModel(FundNetWorthViewModel model) {
        mQwFundNetWorthView.setFundNetWorthViewModel(model);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Each call creates and adds a new child, and the field then refers to the newest one.
     */
    public void setViewType(boolean isTouchable) {
        if (isTouchable) {
            mQwFundNetWorthView = new QwFundNetWorthTouchableView(getContext());
            addView(mQwFundNetWorthView, layoutParams);
        } else {
            mQwFundNetWorthView = new QwFundNetWorthView(getContext());
            addView(mQwFundNetWorthView, layoutParams);
        }
    }

    private boolean isTouchable() {
        return mQwFundNetWorthView instanceof QwFundNetWorthTouchableView;
    }

    public void setFundNetWorthEvent(QwFundNetWorthTouchableView.IFundNetWorthEvent evt) {
        // The event is passed on only to the touchable variant; for the plain view the call does
        // nothing.
        QwFundNetWorthTouchableView view = isTouchable() ? (QwFundNetWorthTouchableView) mQwFundNetWorthView : null;
        if (view != null) {
            view.setFundNetWorthEvent(evt);
        }
    }

    public void setShowFocusLine(boolean isShow) {
        QwFundNetWorthTouchableView view = isTouchable() ? (QwFundNetWorthTouchableView) mQwFundNetWorthView : null;
        if (view != null) {
            view.setShowFocusLine(isShow);
        }
    }

    @Override
    public void invalidate() {
        // Also invalidates the child so the chart redraws with the widget; the null check covers
        // calls made before setViewType.
        super.invalidate();
        if (mQwFundNetWorthView != null) {
            mQwFundNetWorthView.invalidate();
        }
    }

    public void setIsDrawAxisInside(boolean isInside) {
        mQwFundNetWorthView.mIsDrawAxisInside = isInside;
    }

    /**
     * Returns 0 when the key is missing or its string is empty; for example "1.5" gives 1.5f. A
     * non-numeric string throws NumberFormatException, which is not caught here.
     */
    private float getFloatValueFromJSON(JSONObject item, String key){
        float value = 0;
        try{
            String str = item.getString(key);
            if(!TextUtils.isEmpty(str)){
                value = Float.valueOf(str);
            }
        }catch (JSONException e){
            //缺少该字段时返回0
        }
        return value;
    }
    //解析基金净值结果数据
    public void parserFundNetWorth(JSONObject resultObj){
        //20203001	基金历史净值
        String stockKey = mStock.getStockCode() + "." +
                QWQuoteBase.getAbbreviationMarketType(mStock.getCodeType());
        // The expected shape is data[0]["20203001"][0][stockKey], an array of item objects, where
        // stockKey is the stock code, a dot and the market abbreviation. A missing level throws
        // and is caught below, which leaves data empty.
        mFundNetWorthViewModel = new FundNetWorthViewModel();
        StockFundNetWorth.Data data  = new StockFundNetWorth.Data();
        if(resultObj != null){
            if(resultObj.has("data")){
                try{
                    JSONArray arr = resultObj.getJSONArray("data");
                    // getJSONObject(0) throws on an empty array, so an empty data list ends the
                    // parse.
                    JSONObject firstData = arr.getJSONObject(0);
                    JSONArray funds = firstData.getJSONArray("20203001");
                    if(funds != null){
                        JSONObject fundItem = funds.getJSONObject(0);
                        JSONArray fundItemArr = fundItem.getJSONArray(stockKey);
                        if(fundItemArr != null){
                            int length = fundItemArr.length();
                            ArrayList<StockFundNetWorth.Item> fundNetWorthLists = new ArrayList<StockFundNetWorth.Item>(length);
                            for(int i =0;i<length;i++){
                                JSONObject itemObj = fundItemArr.getJSONObject(i);
                                //异常处理
                                if(itemObj == null){
                                    continue;
                                }
                                StockFundNetWorth.Item fundNetWorth = new StockFundNetWorth.Item();
                                fundNetWorth.setUnitNetValue(getFloatValueFromJSON(itemObj,"unit_nv"));
                                fundNetWorth.setAddUpUnitNetValue(getFloatValueFromJSON(itemObj,"a_unit_nv"));
                                fundNetWorth.setLatestWeeklyYield(getFloatValueFromJSON(itemObj,"latest_weekly_yield"));
                                fundNetWorth.setDailyProfit(getFloatValueFromJSON(itemObj,"daily_profit"));
                                if(itemObj.has("end_date")){
                                    String endDate = itemObj.getString("end_date");
                                    String dateStr = QWQuoteBase.getFundNetWorthTime(endDate);
                                    fundNetWorth.setEndDate(dateStr);
                                }else{
                                    fundNetWorth.setEndDate(null);
                                }
                                // Inserting at index 0 reverses the response order, so items a, b,
                                // c are stored as c, b, a.
                                fundNetWorthLists.add(0,fundNetWorth);
                            }
                            // The cache and its owning stock are replaced only after the whole
                            // loop succeeds; an exception partway through keeps the previous
                            // cache.
                            sFundNetWorthLists = fundNetWorthLists;
                            sStockString = QWQuoteBase.serializeStock(mStock);
                            //设置模型参数数据
                            data.setFundNetWorthItems(fundNetWorthLists);
                        }
                    }
                }catch(Exception e ){
                    e.printStackTrace();
                }
            }
        }
        // Runs even after a failed parse, so the view then gets a model with no items.
        mFundNetWorthViewModel.setFundNetWorthData(data);
        mFundNetWorthViewModel.setStock(mStock);
        setFundNetWorthViewModel(mFundNetWorthViewModel);
        invalidate();
    }
}
