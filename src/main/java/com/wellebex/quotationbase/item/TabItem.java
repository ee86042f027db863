/*
 * Plain data holders that describe a stock-detail tab: its name, whether it scrolls, and a list of
 * content blocks. Each block pairs a data source with a display style, and can carry a target page
 * for its "more" entry. The nested classes carry no logic. Every field is public and starts unset,
 * except Display.className, so readers must expect nulls, zeros and false.
 */
package com.wellebex.quotationbase.item;

import com.google.gson.JsonObject;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

/**
 * Description:个股详情标签页类
 */

public class TabItem {
    public String name;
    public boolean scrollEnable;
    /**
     * Blocks are kept in list order; the list itself is null until assigned.
     */
    public ArrayList<WidgetItem> widgetItems;

    //个股详情标签页一个内容块对象
    public static class WidgetItem {
        public String name;
        public boolean open;
        public boolean showTitle;
        public String title;
        public boolean hasMore;
        /**
         * Target page for the block's "more" entry, used together with hasMore.
         */
        public ActionPage actionPage;
        public DataSource dataSource;
        public Display display;
    }

    //个股详情标签页一个更多栏目实体
    public static class ActionPage {
        public String name;
        public String actionName;
        public String pageId;
        /**
         * Reuses the ranking parameter shape that DataSource also uses, so the list page and the
         * block can be described by the same fields.
         */
        public RanklistParam param;
    }

    //榜单数据slidmenu中的下拉显示栏目实体
    public static class RanklistParam {
        public String  count;
        public String  pageTitle;
        public String  sortId;
        public String  orderType;
        /**
         * Market codes are kept as an array here, while fields is a single string; FutrueList
         * keeps both as arrays.
         */
        public String[] markets;
        public String  fields;
        public BlockItem blockItem;
        public String specialMarker;
    }

    //个股详情标签页一个内容块数据来源实体
    public static class DataSource {
        public String type;
        public String  action;
        /**
         * The three parameter holders sit side by side; nothing in these classes ties one of them
         * to the type or action value, so callers should null-check whichever they read.
         */
        public BlockStocksParam blockStocksParam;
        public RanklistParam ranklistParam;
        public RealtimeParam realtimeParam;
    }

    //实时数据类
    public static class RealtimeParam {
        public Stock[] stocks;
    }

    //板块成分股类
    public static class BlockStocksParam {
        public int count;
        public BlockItem block;
    }

    //个股详情标签页一个内容块的内容显示样式实体
    public static class Display {
        /**
         * The only field in these classes with an initial value, so it is an empty string rather
         * than null when never assigned.
         */
        public String className = "";
        public String  displayType;
        public int displayCount;
        public DisplayParam param;
        /**
         * Sits beside param, so one Display can hold stock-page and futures-page settings at the
         * same time.
         */
        public FutrueDisplayParam futureParam;
    }

    //个股详情标签页内容显示实体
    public static class DisplayParam {
        public String  buttonTitle;
        public String actionPage;
        public Stock[] stocks;
    }

    //期货详情页内容显示实体
    public static class FutrueDisplayParam {
        public ArrayList<FutrueList> list;
    }

    //期货详情页下拉刷新数据需要的参数
    public static class FutrueList {
        public BlockItem block;
        public String title;
        public String market;
        public String[] markets;
        public String orderType;
        public String sortId;
        public String[] fields;
        public String specialMarker;
        /**
         * Kept as a raw Gson object rather than a typed holder, so its keys are read by whoever
         * consumes it.
         */
        public JsonObject relatedIndex;
    }
}
