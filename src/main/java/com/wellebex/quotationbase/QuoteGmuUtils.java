/*
 * Turns quote-page layout configuration into TabItem and WidgetItem models for the quotation
 * screens. It reads three kinds of source: a JSON component catalogue from app assets, an XML file
 * parsed with SAX, and JSON page files. A constructor must run first, because it stores the
 * context and the catalogue in static fields. The JSON builders and the XML file-path choice read
 * those fields later. Subviews list collapse names that are looked up in the catalogue, and each
 * widget definition goes through the same three helpers that fill its data source, action page and
 * display. Several public entry points print and swallow failures, returning empty or partly
 * filled results instead of throwing.
 */
package com.wellebex.quotationbase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.item.TabItem.ActionPage;
import com.wellebex.quotationbase.item.TabItem.BlockStocksParam;
import com.wellebex.quotationbase.item.TabItem.DataSource;
import com.wellebex.quotationbase.item.TabItem.Display;
import com.wellebex.quotationbase.item.TabItem.DisplayParam;
import com.wellebex.quotationbase.item.TabItem.FutrueDisplayParam;
import com.wellebex.quotationbase.item.TabItem.FutrueList;
import com.wellebex.quotationbase.item.TabItem.RanklistParam;
import com.wellebex.quotationbase.item.TabItem.RealtimeParam;
import com.wellebex.quotationbase.item.TabItem.WidgetItem;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.MarketTypeItem;
import com.wellebex.quotewidget.item.Stock;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every field is static although the constructors are instance ones. Creating any instance
 * therefore replaces the catalogue and context seen by all callers, and the last constructed
 * instance wins.
 */
public class QuoteGmuUtils {

    /**
     * Catalogue of widget definitions keyed by collapse name; each value must be an object
     * carrying header, showHeader and open. It stays null until a constructor loads it, so it must
     * be loaded before parserComponentsDef or homeQuoteConfigDo resolve collapse names.
     */
    private static JsonObject sComponentsDefs ;

    /**
     * Read by startParse to place quote_config.xml under the app files directory; when it is null
     * the parser falls back to AppConfig.QII_LOCAL_PATH.
     */
    private static Context mContext ;

    private static ArrayList<MarketTypeItem> sMarketTypes;

    /**
     * Loads the catalogue from the fixed asset path. When the asset cannot be opened, the error is
     * printed and any previously loaded catalogue is kept. A parse error, or a first value that is
     * not an object, is not caught here, but the stream is still closed by the finally block.
     */
    public QuoteGmuUtils(Context context) {
        mContext = context ;
        InputStream in = null;
        try {
            in = context.getApplicationContext().getAssets().open("gmu/globalquote_components.gmu");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                // Only the first JSON value in the stream is read; anything after it is ignored.
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(in));
                sComponentsDefs = parser.next().getAsJsonObject();
            } finally {
                closeQuietly(in);
            }
        }
    }

    /**
     * Same as the default constructor, except url is an asset-relative path; passing
     * "gmu/globalquote_components.gmu" reproduces the default behaviour.
     */
    public QuoteGmuUtils(Context context, String url) {
        mContext = context ;
        InputStream in = null;
        try {
            in = context.getApplicationContext().getAssets().open(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in != null) {
            try {
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(in));
                sComponentsDefs = parser.next().getAsJsonObject();
            } finally {
                closeQuietly(in);
            }
        }
    }

    /**
     * Copies seven style colours from the GMU style onto the table. In places the style key names
     * differ from the setters: seperatorLineColor feeds the split line and
     * headerHighlightTextColor feeds the header highlight. A null gmu leaves the table untouched,
     * and the table must be non-null whenever gmu is.
     */
    public static void setScollTableViewGmuStyle(QwScrollTableListWidget qwScrollTableView, GmuConfig gmu) {
        if (null != gmu) {
            qwScrollTableView.setSpliteLineColor(gmu.getStyleColor("seperatorLineColor"));

            qwScrollTableView.setBackgroundColor(gmu.getStyleColor("backgroundColor"));
            qwScrollTableView.setHeadBackgroundColor(gmu.getStyleColor("headerBackgroundColor"));
            qwScrollTableView.setStockNameColor(gmu.getStyleColor("stockNameColor"));
            qwScrollTableView.setStockCodeColor(gmu.getStyleColor("stockCodeColor"));
            qwScrollTableView.setBlockNameColor(gmu.getStyleColor("blockNameColor"));
            qwScrollTableView.setHeadHighLightColor(gmu.getStyleColor("headerHighlightTextColor"));

        }
    }

    /**
     * Parses quote_config.xml through ConfigSaxHandler, which passes to scb only the events inside
     * the element named qName. Every exception, including a missing file or malformed XML, is
     * printed and swallowed. Callers therefore see whatever their callback had collected before
     * the failure, possibly nothing.
     */
    private static void startParse(String qName, SaxCallback scb) {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser saxParser = spf.newSAXParser();
            // do not resolve external entities; parsing goes on if the reader does not support these features
            try {
                saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a files directory F, the file read is F/data/quote_config.xml; without a
            // context it is quote_config.xml directly under AppConfig.QII_LOCAL_PATH.
            String dataPath;
            if (null != mContext) {
                dataPath = mContext.getFilesDir().getAbsolutePath() + "/data/" ;
            } else {
                dataPath = AppConfig.QII_LOCAL_PATH ;
            }
            // The stream is opened inside the outer try, so a missing file is reported by the
            // outer catch and no parse is attempted.
            FileInputStream fis = new FileInputStream(dataPath + "quote_config.xml");
            try {
                saxParser.parse(new InputSource(fis), new ConfigSaxHandler(qName, scb));
            } finally {
                closeQuietly(fis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lenient integer read for XML attributes: "12" gives 12, while a missing attribute, empty
     * text or "10a" gives 0 instead of throwing.
     */
    private static int parseInteger(String value) {
        int result = 0 ;

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {}

        return result;
    }

    /**
     * Close failures are printed, not thrown, so this can sit in finally blocks without hiding the
     * original exception; null is skipped for streams that were never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one WidgetItem per collapse element inside the qName section of quote_config.xml,
     * reading every setting from attributes. dataSource, actionPage and display attach to the most
     * recently opened collapse, so each must come after one. The list comes back empty when the
     * file or section is missing.
     */
    public ArrayList<WidgetItem> getPageSettings(String qName) {
        final ArrayList<WidgetItem> widgets = new ArrayList<WidgetItem>(10);
        startParse(qName, new SaxCallback() {

            // Latest collapse; as anonymous-class state it persists across callbacks for the whole
            // parse.
            WidgetItem widget;

            @Override
            public void onStartElement(String uri, String localName, String qName,
                    Attributes attributes) {
                if ("collapse".equalsIgnoreCase(qName)) {
                    widget = new WidgetItem();
                    // The widget is added to the list before its fields are filled, so it stays in
                    // the result even if a later read in this callback fails.
                    widgets.add(widget);
                    widget.name = attributes.getValue("name");
                    widget.title = attributes.getValue("header");
                    // Only the text YES, in any letter case, counts as true: "yes" gives true,
                    // while "1" or a missing attribute gives false.
                    widget.showTitle = "YES".equalsIgnoreCase(attributes.getValue("showHeader"));
                    widget.hasMore = "YES".equalsIgnoreCase(attributes.getValue("open"));
                } else if ("dataSource".equalsIgnoreCase(qName)) {
                    widget.dataSource = new DataSource();
                    widget.dataSource.type = attributes.getValue("type");
                    widget.dataSource.action = attributes.getValue("action");
                    // Here the order type comes from an attribute, and a RanklistParam is created
                    // even when orderType is absent, in which case it holds null.
                    widget.dataSource.ranklistParam = new RanklistParam();
                    widget.dataSource.ranklistParam.orderType = attributes.getValue("orderType");
                } else if ("actionPage".equalsIgnoreCase(qName)) {
                    widget.actionPage = new ActionPage();
                    widget.actionPage.name = attributes.getValue("name");
                    widget.actionPage.actionName = attributes.getValue("actionName");
                    widget.actionPage.param = new RanklistParam();
                    widget.actionPage.param.orderType = attributes.getValue("orderType");
                } else if ("display".equalsIgnoreCase(qName)) {
                    widget.display = new Display();
                    widget.display.displayType = attributes.getValue("type");
                    widget.display.className = attributes.getValue("class");
                    // count goes through parseInteger, so a missing or malformed value gives
                    // displayCount 0.
                    widget.display.displayCount = parseInteger(attributes.getValue("count"));
                }
            }

            // End and text events are not needed here because every value comes from attributes.
            @Override
            public void onEndElement(String uri, String localName, String qName) {

            }

            @Override
            public void onCharacters(String uri, String localName, char[] chars, int start,
                    int length) {

            }

        });
        // SAXParser.parse runs synchronously, so the list is complete, or as complete as the parse
        // got, by the time it is returned.
        return widgets;
    }

    /**
     * 获取TabPage,subView 设置选项
     */
    public ArrayList<TabItem> getTabPageSettings(String qName) {
        // Each subView element in the qName section starts a TabItem, and each collapse adds a
        // WidgetItem to the latest tab. Display, dataSource and actionPage take their attributes
        // directly, while text inside a params element is routed by paramState to whichever of
        // those three was opened last. Elements must nest as subView, then collapse, then display,
        // dataSource or actionPage.
        final ArrayList<TabItem> tabItems = new ArrayList<TabItem>(10);
        startParse(qName, new SaxCallback() {
            TabItem tabItem;

            WidgetItem widget;

            // Stays 0 until the first display, dataSource or actionPage. It then holds 1, 2 or 3
            // for whichever was opened most recently, which decides where params text goes. End
            // tags do not reset it, so a later params element still targets the last one opened.
            int paramState = 0;

            // These references to the latest objects let text arriving in later callbacks fill
            // their params, which are created lazily.
            DataSource dataSource = null;

            ActionPage actionPage = null;

            Display display = null;

            @Override
            public void onStartElement(String uri, String localName, String qName,
                    Attributes attributes) {
                if ("subView".equalsIgnoreCase(qName)) {
                    tabItem = new TabItem();
                    // widgetItems is created eagerly so collapses can be appended, and a tab with
                    // no collapses returns an empty list rather than null.
                    tabItem.widgetItems = new ArrayList<WidgetItem>();
                    tabItem.name = attributes.getValue("name");
                    tabItems.add(tabItem);
                } else if ("collapse".equalsIgnoreCase(qName)) {
                    widget = new WidgetItem();
                    tabItem.widgetItems.add(widget);
                    widget.name = attributes.getValue("name");
                    widget.title = attributes.getValue("header");
                    widget.showTitle = "YES".equalsIgnoreCase(attributes.getValue("showHeader"));
                    widget.hasMore = "YES".equalsIgnoreCase(attributes.getValue("open"));
                } else if ("display".equalsIgnoreCase(qName)) {
                    widget.display = new Display();
                    display = widget.display;
                    display.displayType = attributes.getValue("type");
                    display.className = attributes.getValue("class");
                    display.displayCount = parseInteger(attributes.getValue("count"));
                    paramState = 1;
                } else if ("dataSource".equalsIgnoreCase(qName)) {
                    widget.dataSource = new DataSource();
                    dataSource = widget.dataSource;
                    dataSource.type = attributes.getValue("type");
                    dataSource.action = attributes.getValue("action");
                    paramState = 2;
                } else if ("actionPage".equalsIgnoreCase(qName)) {
                    widget.actionPage = new ActionPage();
                    actionPage = widget.actionPage;
                    actionPage.name = attributes.getValue("name");
                    actionPage.actionName = attributes.getValue("actionName");
                    paramState = 3;
                }
            }

            @Override
            public void onEndElement(String uri, String localName, String qName) {

            }

            @Override
            public void onCharacters(String uri, String localName, char[] chars, int start,
                    int length) {
                // Whitespace between tags also arrives here, for example indentation after a
                // params element closes. Trimming plus the isEmpty check drop it, so only real
                // param text is stored.
                String value = new String(chars, start, length);
                if (value != null) {
                    value = value.trim();
                }

                if (!TextUtils.isEmpty(value)) {
                    // This argument receives the handler's current qualified name, because
                    // ConfigSaxHandler passes currentQName in the localName slot. The handler only
                    // forwards text when that name is params, so this test matches in every call
                    // it receives.
                    if ("params".equals(localName)) {
                        // Example: a params element whose text is P, following a dataSource
                        // element, finds paramState 2 and sets dataSource.ranklistParam.orderType
                        // to P. After a display element, the same text would find paramState 1
                        // instead.
                        switch (paramState) {
                            case 1:
                                if (display != null) {
                                    if (display.param == null) {
                                        display.param = new DisplayParam();
                                    }
                                    // For a display, params text is stored as the action page
                                    // name, not as an order type.
                                    display.param.actionPage = value;
                                }
                                break;
                            case 2:
                                if (dataSource != null) {
                                    if (dataSource.ranklistParam == null) {
                                        dataSource.ranklistParam = new RanklistParam();
                                    }
                                    dataSource.ranklistParam.orderType = value;
                                }
                                break;
                            case 3:
                                if (actionPage != null) {
                                    if (actionPage.param == null) {
                                        actionPage.param = new RanklistParam();
                                    }
                                    actionPage.param.orderType = value;
                                }
                                break;
                        }
                    }
                }
            }
        });
        return tabItems;
    }

    /**
     * Turns each catalogue entry into a WidgetItem, in the catalogue's iteration order, using the
     * same three helpers as subview parsing. Returns null when no catalogue was loaded and an
     * empty list when it has no entries. An entry lacking header, showHeader or open throws, and
     * the exception reaches the caller.
     */
    public ArrayList<WidgetItem> parserComponentsDef() {
        if (sComponentsDefs == null) return null;
        ArrayList<WidgetItem> retArray = new ArrayList<WidgetItem>(); 
        if (sComponentsDefs.entrySet() == null || sComponentsDefs.entrySet().size() == 0) return retArray;
        
        Iterator<Entry<String, JsonElement>> iter = sComponentsDefs.entrySet().iterator();
        
        Entry<String, JsonElement> entry;  
        String key ;
        JsonObject val;
        WidgetItem widgetItem;
        while (iter.hasNext()) {
            entry = iter.next();
            key = entry.getKey();
            val = entry.getValue().getAsJsonObject();
            
            widgetItem = new WidgetItem();
            // The header text serves as both name and title.
            widgetItem.name = val.get("header").getAsString();
            widgetItem.title = widgetItem.name;
            
            
            widgetItem.showTitle = val.get("showHeader").getAsBoolean();
            widgetItem.open = val.get("open").getAsBoolean();
            
            // homeQuoteConfigActionPageDo writes hasMore on every call, so it decides that flag
            // whatever came before. An early return inside any helper ends only that helper, and
            // the widget is still added.
            homeQuoteConfigDataSourceDo(widgetItem, val);

            homeQuoteConfigActionPageDo(widgetItem, val);
            
            homeQuoteConfigDisplayDo(widgetItem, val);
            
            retArray.add(widgetItem);
        }
        return retArray;
        
    }

    /**
     * 根据交易状态，得到对应的显示内容 ：停牌、盘前等
     */
    public static String getTradeStatusName(int tradeState) {
        // Unknown codes, 0 included, fall through to the empty string; codes 7 and 21 share one
        // label.
        String statusName = "" ;
        switch (tradeState) {
            case 5:
                statusName = "已收盘";
                break;
            case 16:
                statusName = "盘后";
                break;
            case 17:
                statusName = "盘前";
                break;
            case 7:
            case 21:
                statusName = "停牌";
                break;
            case 2:
                statusName = "休市";
                break;
            case 12:
                statusName = "集合竞价";
                break;
            case 18:
                statusName = "未开盘";
                break;
            case 19:
                statusName = "交易中";
                break;
            case 22:
                statusName = "可恢复熔断";
                break;
            case 23:
                statusName = "不可恢复熔断";
                break;
        }
        return statusName;
    }

    

    /**
     * 获取当前行情配置
     */
	public ArrayList<TabItem> getQuoteSubViewsSettings(GmuConfig gmuConfig) {

        // A null gmuConfig, or a collapse name absent from the catalogue, throws; the exception is
        // printed and the tabs built so far are returned. A missing subViews array simply yields
        // an empty list. Example: if the third subview names an unknown collapse, the first two
        // tabs come back, because a tab is appended only after all its collapses are processed.
        ArrayList<TabItem> tabItems = new ArrayList<>();
        try {
            JSONObject data = gmuConfig.getConfig();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            // The org.json object is converted to a Gson tree by writing it to text and parsing it
            // back, so the shared helpers can work with Gson types.
            JsonObject jsonObject = gson.fromJson(data.toString(), JsonObject.class);
            JsonArray subViews = jsonObject.getAsJsonArray("subViews");
            homeQuoteConfigDo(tabItems, subViews);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tabItems;
    }

    /**
     * For each subView entry, builds a TabItem from its required name field and required collapses
     * array, resolving each collapse name through the catalogue. Exceptions are not caught here.
     * Because tabs are appended one at a time, a failure leaves the earlier tabs in the caller's
     * list.
     */
    protected static void homeQuoteConfigDo(ArrayList<TabItem> tabItems, JsonArray subViews) {
        if (subViews == null) {
            return ;
        }
    	if (tabItems == null) tabItems = new ArrayList<>();
        if (subViews.isJsonNull()) return ;
        int subViewCount = subViews.size();
        for (int i = 0; i < subViewCount; i++) {
            TabItem tabItem = new TabItem();

            JsonObject subViewOne = subViews.get(i).getAsJsonObject();
            if (!subViewOne.isJsonNull()) {
                String subViewName = subViewOne.get("name").getAsString();
                boolean scrollEnable = true;
                // A subview without scrollEnable scrolls; "scrollEnable": false turns scrolling
                // off.
                if (subViewOne.has("scrollEnable")) scrollEnable = subViewOne.get("scrollEnable").getAsBoolean();
                tabItem.name = subViewName;
                tabItem.scrollEnable = scrollEnable;
                ArrayList<WidgetItem> widgetItems = new ArrayList<>();
                JsonArray collapseDefs = subViewOne.getAsJsonArray("collapses");
                if (!collapseDefs.isJsonNull()) {
                    int widgetDefCount = collapseDefs.size();
                    String collapseName;
                    JsonObject widgetDefCfg;
                    for (int j = 0; j < widgetDefCount; j++) {
                        WidgetItem widgetItem = new WidgetItem();
                        collapseName = collapseDefs.get(j).getAsString();
                        // Collapse entries are names, not inline definitions. For example,
                        // "collapses": ["A","B"] reads the catalogue objects keyed A and B. The
                        // same name may appear in several tabs, giving separate WidgetItems built
                        // from one definition.
                        widgetDefCfg = sComponentsDefs.getAsJsonObject(collapseName);

                        String name = widgetDefCfg.get("header").getAsString();
                        boolean showTitle = widgetDefCfg.get("showHeader").getAsBoolean();
                        boolean hasMore = widgetDefCfg.get("open").getAsBoolean();

                        widgetItem.name = name;
                        widgetItem.title = name;

                        // showTitle is written only when true, so a false header flag leaves the
                        // WidgetItem's own default.
                        if (showTitle) {
                            widgetItem.showTitle = showTitle;
                        }
                        // hasMore read here is stored as open; the hasMore field itself is set
                        // later by homeQuoteConfigActionPageDo from the presence of an actionPage
                        // object.
                        widgetItem.open = hasMore;

                        homeQuoteConfigDataSourceDo(widgetItem, widgetDefCfg);

                        homeQuoteConfigActionPageDo(widgetItem, widgetDefCfg);

                        homeQuoteConfigDisplayDo(widgetItem, widgetDefCfg);

                        widgetItems.add(widgetItem);
                    }
                }

                tabItem.widgetItems = widgetItems;
            }
            tabItems.add(tabItem);
        }
        return ;
    }

    /**
     * Fills widgetItem.display when the definition has a display object; class and type are
     * optional. count is parsed with Integer.parseInt, so a non-numeric count throws here, unlike
     * parseInteger in the XML path. params are read one of three ways, chosen by type and class.
     * Custom with HLFutrueCollapse builds a list of entries, custom with HLSelfStocksView gets an
     * empty DisplayParam, and anything else reads buttonTitle, action and stocks.
     */
    protected static void homeQuoteConfigDisplayDo(WidgetItem widgetItem, JsonObject widgetDefCfg) {
        if (widgetDefCfg.has("display")) {
            // display 对象按 type 与 class 分别解析
            widgetItem.display = new Display();
            JsonObject displayCfg = widgetDefCfg.getAsJsonObject("display");
            String displayClass = "";
            String displayType = "";
            if (displayCfg.has("class")) {
                widgetItem.display.className = displayCfg.get("class").getAsString();
                displayClass = widgetItem.display.className;
            }
            if (displayCfg.has("type")) {
                widgetItem.display.displayType = displayCfg.get("type").getAsString();
                displayType = widgetItem.display.displayType;
            }
            if (displayCfg.has("count")) {
                // Reading the value as a string before parsing accepts both "count": 5 and
                // "count": "5", each giving 5; "five" throws NumberFormatException to the caller.
                widgetItem.display.displayCount = Integer.parseInt(displayCfg.get("count").getAsString());
            }
            if (displayCfg.has("params")) {
                JsonObject paramObjs = displayCfg.getAsJsonObject("params");
                // Example: type custom with class HLFutrueCollapse takes this branch, while any
                // other type with that same class falls through to the last branch.
                if (!TextUtils.isEmpty(displayType) && "custom".equals(displayType)
                        && !TextUtils.isEmpty(displayClass)
                        && "HLFutrueCollapse".equals(displayClass)) {
                    widgetItem.display.futureParam = new FutrueDisplayParam();

                    // This branch requires params to contain a list array. In each list entry,
                    // title is required, while market, markets, relatedIndex, sortId, orderType,
                    // fields, block and specialMarker are optional.
                    JsonArray futrueListDefs = paramObjs.getAsJsonArray("list");
                    if (futrueListDefs.isJsonNull())
                        return;

                    int futrueCount = futrueListDefs.size();

                    ArrayList<FutrueList> futrueLists = new ArrayList<FutrueList>(futrueCount);

                    for (int i = 0; i < futrueCount; i++) {
                        JsonObject futrueDef = futrueListDefs.get(i).getAsJsonObject();

                        String itemTitle = futrueDef.get("title").getAsString();

                        FutrueList listItem = new FutrueList();
                        listItem.title = itemTitle;

                        if (futrueDef.has("market"))
                            listItem.market = futrueDef.get("market").getAsString();
                        if (futrueDef.has("markets")) {
                            JsonArray marketArray = futrueDef.getAsJsonArray("markets");
                            int count = marketArray.size();
                            String markets[] = new String[count];
                            for (int k = 0; k < count; k++) {
                                markets[k] = marketArray.get(k).getAsString();
                            }
                            listItem.markets = markets;
                        }
                        if (futrueDef.has("relatedIndex")) {
                            listItem.relatedIndex = futrueDef.get("relatedIndex").getAsJsonObject();
                        }
                        if (futrueDef.has("sortId"))
                            listItem.sortId = futrueDef.get("sortId").getAsString();
                        if (futrueDef.has("orderType"))
                            listItem.orderType = futrueDef.get("orderType").getAsString();
                        if (futrueDef.has("fields")) {
                            JsonArray fieldArray = futrueDef.getAsJsonArray("fields");
                            int count = fieldArray.size();
                            String fields[] = new String[count];
                            for (int k = 0; k < count; k++) {
                                fields[k] = fieldArray.get(k).getAsString();
                            }
                            listItem.fields = fields;
                        }
                        if (futrueDef.has("block")) {
                            JsonObject b = futrueDef.getAsJsonObject("block");
                            // A block is created only when both stockCode and codeType are
                            // present; otherwise listItem.block is left unset.
                            if (b != null && b.has("stockCode") && b.has("codeType")) {
                                listItem.block = new BlockItem(b.get("stockCode").getAsString(),
                                        b.get("codeType").getAsString());
                            }
                        }
                        if (futrueDef.has("specialMarker"))
                            listItem.specialMarker = futrueDef.get("specialMarker").getAsString();
                        futrueLists.add(listItem);
                    }

                    // The list is attached only after every entry has been parsed, so an exception
                    // midway leaves futureParam without a list.
                    widgetItem.display.futureParam.list = futrueLists;
                } else if (!TextUtils.isEmpty(displayType) && "custom".equals(displayType)
                        && !TextUtils.isEmpty(displayClass)
                        && "HLSelfStocksView".equals(displayClass)) {
                    // No settings are read from params for this class, but display.param is still
                    // non-null.
                    widgetItem.display.param = new DisplayParam();
                } else {
                    widgetItem.display.param = new DisplayParam();
                    if (paramObjs.has("buttonTitle"))
                        widgetItem.display.param.buttonTitle = paramObjs.get("buttonTitle")
                                .getAsString();

                    if (paramObjs.has("action"))
                        widgetItem.display.param.actionPage = paramObjs.get("action").getAsString();
                    
                    // getAsJsonArray yields null for an absent key, which this check covers.
                    // Returning early keeps buttonTitle and actionPage but leaves stocks unset.
                    JsonArray stockes = paramObjs.getAsJsonArray("stocks");
                    if (stockes == null || stockes.isJsonNull()) return;
                    int stockDefCount = stockes.size();
                    Stock stocks[] = new Stock[stockDefCount];
                    JsonObject oneStock;
                    Stock stockObj;
                    
                    for (int i = 0; i < stockDefCount; i++) {
                        oneStock = stockes.get(i).getAsJsonObject();
                        stockObj = new Stock();
                        // The name defaults to the empty string, so entries that omit stockName
                        // still have one; code and code type stay unset when absent.
                        stockObj.setStockName("");
                        
                        if (oneStock.has("stockCode")) {
                            stockObj.setStockCode(oneStock.get("stockCode").getAsString());
                        }
                        if (oneStock.has("codeType")) {
                            stockObj.setCodeType(oneStock.get("codeType").getAsString());
                        }
                        if (oneStock.has("stockName")) {
                            stockObj.setStockName(oneStock.get("stockName").getAsString());
                        }
                        stocks[i] = stockObj;
                    }
                    widgetItem.display.param.stocks = stocks;

                }

            }
        }
    }

    /**
     * Fills widgetItem.dataSource when the definition has a dataSource object. The action used to
     * choose how params are read defaults to getRankList, but dataSource.action itself is set only
     * when given. For example, {"params":{"sortId":"s"}} builds a RanklistParam while
     * dataSource.action stays unset. getRealtime reads stocks, getBlockStocks reads a block and
     * count, and any other action leaves params unread.
     */
    protected static void homeQuoteConfigDataSourceDo(WidgetItem widgetItem, JsonObject widgetDefCfg) {
        if (widgetDefCfg.has("dataSource")) {
            widgetItem.dataSource = new DataSource();
            JsonObject dataSouceCfg = widgetDefCfg.getAsJsonObject("dataSource");
            if (dataSouceCfg.isJsonNull())
                return;
            String action = "getRankList";
            if (dataSouceCfg.has("action")) {
                widgetItem.dataSource.action = dataSouceCfg.get("action").getAsString();
                action = widgetItem.dataSource.action;
            }
            if (dataSouceCfg.has("params")) {
                JsonObject paramObjs = dataSouceCfg.getAsJsonObject("params");
                if (paramObjs.isJsonNull())
                    return;
                // Rank-list count is kept as text: "count": 20 is stored as "20".
                if ("getRankList".equals(action)) {
                    widgetItem.dataSource.ranklistParam = new RanklistParam();
                    if (paramObjs.has("sortId"))
                        widgetItem.dataSource.ranklistParam.sortId = paramObjs.get("sortId")
                                .getAsString();
                    if (paramObjs.has("count"))
                        widgetItem.dataSource.ranklistParam.count = paramObjs.get("count")
                                .getAsString();
                    if (paramObjs.has("orderType"))
                        widgetItem.dataSource.ranklistParam.orderType = paramObjs.get("orderType")
                                .getAsString();
                    if (paramObjs.has("specialMarker"))
                        widgetItem.dataSource.ranklistParam.specialMarker = paramObjs.get(
                                "specialMarker").getAsString();
                    if (paramObjs.has("markets")) {
                        JsonArray marketArray = paramObjs.getAsJsonArray("markets");
                        if (marketArray.isJsonNull())
                            return;
                        int mcount = marketArray.size();
                        String marketSets[] = new String[mcount];
                        for (int i = 0; i < mcount; i++) {
                            marketSets[i] = marketArray.get(i).getAsString();
                        }
                        widgetItem.dataSource.ranklistParam.markets = marketSets;
                    }
                } else if (!TextUtils.isEmpty(action) && "getRealtime".equals(action)) {
                    widgetItem.dataSource.realtimeParam = new RealtimeParam();
                    if (paramObjs.has("stocks")) {
                        JsonArray stocks = paramObjs.getAsJsonArray("stocks");
                        if (stocks.isJsonNull())
                            return;
                        int scount = stocks.size();
                        Stock stocksSets[] = new Stock[scount];
                        for (int i = 0; i < scount; i++) {
                            Stock stock = new Stock();
                            stock.setStockName("");
                            JsonObject stockCfg = stocks.get(i).getAsJsonObject();
                            if (!stockCfg.isJsonNull()) {
                                if (stockCfg.has("stockCode")) {
                                    stock.setStockCode(stockCfg.get("stockCode").getAsString());
                                }
                                if (stockCfg.has("stockName")) {
                                    stock.setStockName(stockCfg.get("stockName").getAsString());
                                }
                                if (stockCfg.has("codeType")) {
                                    stock.setCodeType(stockCfg.get("codeType").getAsString());
                                }
                            }
                            stocksSets[i] = stock;
                        }
                        widgetItem.dataSource.realtimeParam.stocks = stocksSets;
                    }
                } else if ("getBlockStocks".equals(action)) {
                    widgetItem.dataSource.blockStocksParam = new BlockStocksParam();
                    BlockStocksParam nowSettings = widgetItem.dataSource.blockStocksParam;
                    JsonObject b;
                    try {
                        b = paramObjs.getAsJsonObject("block");
                        if (b != null && b.has("stockCode") && b.has("codeType")) {
                            nowSettings.block = new BlockItem(b.get("stockCode")
                                    .getAsString(), b.get("codeType").getAsString());
                        }
                        nowSettings.count = paramObjs.get("count").getAsInt();
                        // a sortId also fills the rank list parameters
                        if (paramObjs.has("sortId")) {
                            widgetItem.dataSource.ranklistParam = new RanklistParam();
                            if (paramObjs.has("sortId"))
                                widgetItem.dataSource.ranklistParam.sortId = paramObjs.get(
                                        "sortId").getAsString();
                            if (paramObjs.has("count"))
                                widgetItem.dataSource.ranklistParam.count = paramObjs.get("count")
                                        .getAsString();
                            if (paramObjs.has("orderType"))
                                widgetItem.dataSource.ranklistParam.orderType = paramObjs.get(
                                        "orderType").getAsString();
                            if (paramObjs.has("specialMarker"))
                                widgetItem.dataSource.ranklistParam.specialMarker = paramObjs.get(
                                        "specialMarker").getAsString();
                            if (paramObjs.has("markets")) {
                                JsonArray marketArray = paramObjs.getAsJsonArray("markets");
                                if (marketArray.isJsonNull())
                                    return;
                                int mcount = marketArray.size();
                                String marketSets[] = new String[mcount];
                                for (int i = 0; i < mcount; i++) {
                                    marketSets[i] = marketArray.get(i).getAsString();
                                }
                                widgetItem.dataSource.ranklistParam.markets = marketSets;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets hasMore purely from whether an actionPage object is present, resetting it to false
     * otherwise. Copies actionName, gmuName into name, and pageId. Its params become a
     * RanklistParam that also carries pageTitle from title, plus a block and fields.
     */
    protected static void homeQuoteConfigActionPageDo(WidgetItem widgetItem, JsonObject widgetDefCfg) {
    	widgetItem.hasMore = false;
        if (widgetDefCfg.has("actionPage")) {
        	widgetItem.hasMore = true;
            widgetItem.actionPage = new ActionPage();
            JsonObject actionPageCfg = widgetDefCfg.getAsJsonObject("actionPage");
            if (actionPageCfg.isJsonNull())
                return;
            if (actionPageCfg.has("actionName")) {
                widgetItem.actionPage.actionName = actionPageCfg.get("actionName").getAsString();
            }
            if (actionPageCfg.has("gmuName")) {
                widgetItem.actionPage.name = actionPageCfg.get("gmuName").getAsString();
            }
            if (actionPageCfg.has("pageId")) {
                widgetItem.actionPage.pageId = actionPageCfg.get("pageId").getAsString();
            }
            if (actionPageCfg.has("params")) {
                JsonObject paramObjs = actionPageCfg.getAsJsonObject("params");
                if (paramObjs.isJsonNull())
                    return;
                widgetItem.actionPage.param = new RanklistParam();
                if (paramObjs.has("sortId"))
                    widgetItem.actionPage.param.sortId = paramObjs.get("sortId")
                            .getAsString();
                if (paramObjs.has("count"))
                    widgetItem.actionPage.param.count = paramObjs.get("count")
                            .getAsString();
                if (paramObjs.has("orderType"))
                    widgetItem.actionPage.param.orderType = paramObjs.get("orderType")
                            .getAsString();
                if (paramObjs.has("specialMarker"))
                    widgetItem.actionPage.param.specialMarker = paramObjs
                            .get("specialMarker").getAsString();
                if (paramObjs.has("title"))
                    widgetItem.actionPage.param.pageTitle = paramObjs.get("title")
                            .getAsString();
                if (paramObjs.has("markets")) {
                    JsonArray marketsArrays = paramObjs.getAsJsonArray("markets");
                    if (!marketsArrays.isJsonNull()) {
                        int marketCount = marketsArrays.size();
                        String marketSets[] = new String[marketCount];
                        for (int i = 0; i < marketCount; i++) {
                            marketSets[i] = marketsArrays.get(i).getAsString();
                        }
                        widgetItem.actionPage.param.markets = marketSets;
                    }
                }
                if (paramObjs.has("block")) {
                    // The block must have stockCode, codeType and stockName, because each is read
                    // without a presence check; a missing one throws to the caller.
                    JsonObject b = paramObjs.getAsJsonObject("block");
                    widgetItem.actionPage.param.blockItem = new BlockItem(b.get(
                            "stockCode").getAsString(), b.get("codeType").getAsString());
                    widgetItem.actionPage.param.blockItem.setStockName(b.get("stockName")
                            .getAsString());
                }
                if (paramObjs.has("fields")) {
                    JsonArray fields = paramObjs.getAsJsonArray("fields");
                    // fields are stored as the array's JSON text rather than as an array:
                    // ["a","b"] becomes the string ["a","b"], unlike the display list entries that
                    // split fields into a String array.
                    widgetItem.actionPage.param.fields = fields.toString();
                }

            }

        }
    }
    
    /**
     * 沪深港通
     */
    public static TabItem getShangHaiTongConfig(){
        // Builds one TabItem from the hgtStocksPage object in hgtStocksPage.json under
        // AppConfig.QII_LOCAL_PATH, a path used whether or not mContext is set. Unlike subviews,
        // the collapses here are inline definitions, and header, showHeader and open are each
        // optional. Any failure is printed and the item built so far is returned. Because
        // widgetItems is assigned only after the loop, a failure in any collapse leaves it unset
        // even if name is already filled.
        TabItem item = new TabItem();
        InputStream is = null;
        try{
            is = new FileInputStream(AppConfig.QII_LOCAL_PATH + "hgtStocksPage.json");
            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(is));
            JsonObject hgt = parser.next().getAsJsonObject();
            hgt = hgt.getAsJsonObject("hgtStocksPage");
            if(!hgt.isJsonNull()){
                if(hgt.has("name")){
                    item.name = hgt.get("name").getAsString();
                }
                if(hgt.has("collapses")){
                    JsonArray array = hgt.getAsJsonArray("collapses");
                    if(!array.isJsonNull()){
                        int len = array.size();
                        ArrayList<WidgetItem> widgetItems = new ArrayList<>(len);
                        WidgetItem widgetItem;
                        JsonObject temp;
                        for(int i = 0;i < len;i++){
                            widgetItem = new WidgetItem();
                            temp = array.get(i).getAsJsonObject();
                            if(!temp.isJsonNull()){
                                if(temp.has("header")){
                                    widgetItem.name = temp.get("header").getAsString();
                                    widgetItem.title = temp.get("header").getAsString();
                                }
                                if(temp.has("showHeader")){
                                    widgetItem.showTitle = temp.get("showHeader").getAsBoolean();
                                }
                                if(temp.has("header")){
                                    widgetItem.name = temp.get("header").getAsString();
                                }
                                if(temp.has("open")){
                                    widgetItem.open = temp.get("open").getAsBoolean();
                                }
                                // These are the same helpers used for catalogue widgets, so the
                                // data source, action page and display formats are identical.
                                homeQuoteConfigDataSourceDo(widgetItem,temp);
                                homeQuoteConfigActionPageDo(widgetItem,temp);
                                homeQuoteConfigDisplayDo(widgetItem,temp);
                            }
                            widgetItems.add(widgetItem);
                        }
                        item.widgetItems = widgetItems;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(is);
        }
        return item;
    }

    /**
     * Receives only the events the handler forwards. For onCharacters, ConfigSaxHandler passes its
     * current local name in the uri slot and its current qualified name in the localName slot.
     */
    private interface SaxCallback {
        public void onStartElement(String uri, String localName, String qName, Attributes attributes);

        public void onEndElement(String uri, String localName, String qName);
        
        public void onCharacters(String uri, String localName, char[] chars, int start, int length);
    }

    /**
     * Gates SAX events to one named element. The flag turns on at a start tag whose name matches
     * targetElement, ignoring case, and turns off at the first matching end tag. The target's own
     * start tag reaches the callback but its end tag does not, since the flag changes before the
     * forward check in both methods.
     */
    private static class ConfigSaxHandler extends DefaultHandler {
        SaxCallback callback;

        String targetElement;

        boolean inTargetElement;
        /**
         * Name of the most recently started element anywhere in the document. It is never cleared
         * on end tags, so it still reads params for text between a params end tag and the next
         * start tag.
         */
        String currentQName ;
        String currentLocalName;

        public ConfigSaxHandler(String qName, SaxCallback callback) {
            this.callback = callback;
            targetElement = qName;
            inTargetElement = false;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            if (targetElement.equalsIgnoreCase(qName)) {
                inTargetElement = true;
            }

            if (inTargetElement) {
                callback.onStartElement(uri, localName, qName, attributes);
            }
            
            currentQName = qName ;
            currentLocalName = localName;
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            if (targetElement.equalsIgnoreCase(qName)) {
                inTargetElement = false;
            }

            if (inTargetElement) {
                callback.onEndElement(uri, localName, qName);
            }
        }

        /**
         * Forwards text whenever the latest opened element is named exactly params
         * (case-sensitive), without checking inTargetElement as the start and end events do.
         * getTabPageSettings trims such text and ignores blanks, while getPageSettings ignores
         * text altogether.
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
        	super.characters(ch, start, length);
            if (currentQName != null && "params".equals(currentQName)) {
                  callback.onCharacters(currentLocalName, currentQName, ch, start, length);
            }
        }
        
        
    }
}
