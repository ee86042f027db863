/*
 * Keeps process-wide quote state in one statically created instance: runtime and parameter configs
 * that are built lazily, and a shared stock list used to step to the previous or next stock.
 * Either setStockLists overload replaces the list as a whole. getPrevStock and getNextStock both
 * locate the given stock through getStockIndex, which matches stock codes ignoring case, then move
 * one place and clamp at the ends rather than wrap.
 */
package com.wellebex.quotationbase.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

/**
 * 单例Application基类
 *
 */
public class ApplicationTool extends Application {
    private Context context;
    private static ApplicationTool istance = new ApplicationTool();
    private RuntimeConfig          runtimeConfig     = null;
    private ParamConfig            paramConfig       = null;
    private ArrayList<Stock>       mCommonStockLists;
    //splash界面初始化标记
    public  boolean                SplashInited      = false;

    private ApplicationTool() {
        super();
    }

    public static ApplicationTool getInstance() {
        return istance;
    }

    /*
   * 获取应用运行时的配置信息
   */
    public RuntimeConfig getRuntimeConfig(Context context) {
        // Built and initialized on the first call only; later calls return the cached config and
        // ignore their context argument.
        if (null == runtimeConfig) {
            runtimeConfig = new RuntimeConfig(context);
            runtimeConfig.initConfig();
        }

        return runtimeConfig;
    }

    /*
    * 获取系统运行时的所有参数，放入map集合中
    */
    public ParamConfig getParamConfig(Context context) {
        // Same lazy pattern as the runtime config: init runs once, and later context arguments
        // have no effect.
        if (null == paramConfig) {
            paramConfig = new ParamConfig(context);
            paramConfig.init();
        }

        return paramConfig;
    }

    /**
     * 设置股票组stock
     */
    public void setStockLists(Stock[] stocks) {
        // Always starts a fresh list, so a null array leaves an empty list rather than null, and
        // later changes to the array do not reach it.
        mCommonStockLists = new ArrayList<Stock>();
        if (stocks != null) {
            for (Stock stock : stocks) {
                mCommonStockLists.add(stock);
            }
        }
    }

    /**
     * 设置股票组stock
     */
    public void setStockLists(ArrayList<Stock> stocks) {
        // Keeps the caller's list object itself, so the caller's later edits show here; null stays
        // null.
        mCommonStockLists = stocks;
    }

    public ArrayList<Stock> getStockLists() {
        return mCommonStockLists;
    }
    /**
     * 获取前一个stock
     */
    public Stock getPrevStock(Stock stock) {
        Stock prevStock = null;
        int index = getStockIndex(stock);
        // A stock that cannot be located falls back to the first entry, but only when the list
        // holds more than one item; otherwise null is returned.
        if (-1 == index && mCommonStockLists != null && mCommonStockLists.size() > 1) {
            prevStock = mCommonStockLists.get(0);
        } else if (-1 != index && mCommonStockLists != null) {
            // No wrap-around: index 0 stays 0, so the first stock's previous is itself, while
            // index 2 becomes 1.
            if (0 != index) {
                index = index - 1;
            }
            prevStock = mCommonStockLists.get(index);
        }
        return prevStock;
    }

    /**
     * 获取stock在列表中的位置
     */
    public int getStockIndex(Stock stock){
        int index = 0;
        // A one-element list reports -1 even when the stock is in it, so prev and next on such a
        // list both return null.
        if (null == stock && mCommonStockLists != null && mCommonStockLists.size() > 0) {
            index = -1;
        } else if (stock == null || (mCommonStockLists != null && mCommonStockLists.size() == 1)) {
            index = -1;
        } else {
            String stockCode = stock.getStockCode();
            if(TextUtils.isEmpty(stockCode)){
                index = -1;
            }else{
                if(mCommonStockLists != null){
                    int size = mCommonStockLists.size();
                    // Linear scan where index counts along with i and is returned at the first
                    // case-insensitive code match; a match on the third entry returns 2.
                    for(int i=0; i<size; i++){
                        if(stockCode.equalsIgnoreCase(mCommonStockLists.get(i).getStockCode())){
                            return index;
                        }
                        index++;
                    }
                    index = -1;
                }
            }
        }

        return index;
    }

    /**
     * 获取后一个stock
     */
    public Stock getNextStock(Stock stock) {
        Stock nextStock = null;
        int index = getStockIndex(stock);
        if (-1 == index && mCommonStockLists != null && mCommonStockLists.size() > 1) {
            nextStock = mCommonStockLists.get(0);
        } else if (-1 != index && mCommonStockLists != null) {
            index++;
            // Clamps instead of wrapping: in a three-item list, index 2 becomes 3 and is pulled
            // back to 2, returning the same stock.
            if (index > mCommonStockLists.size() - 1) {
                index = mCommonStockLists.size() - 1;
            }
            nextStock = mCommonStockLists.get(index);
        }
        return nextStock;
    }
}
