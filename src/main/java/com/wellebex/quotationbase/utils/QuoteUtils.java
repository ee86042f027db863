/*
 * Holds shared helpers for the quote screens. When the class first loads, it reads market tables
 * and a raw server-config properties resource into sConfigItems and several static fields. K-line
 * and realtime snapshot data are converted to and from JSON for storage. The refresh interval is
 * kept in SharedPreferences. Other helpers build the info-detail page URL, create bottom-menu
 * TextViews, and parse and apply market filters. The Level2 check is stateful: initLevel2Handler
 * must run first, then level2UserAuth stores the widget, stock and activity in static fields. It
 * posts a request whose reply reaches level2Handler, which passes the result to
 * level2CheckAuthResultDo.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.message.util.CryptoHelper;
import com.wellebex.quotationbase.R;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotewidget.QWInitClass;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteUtils {

    /**
     * Key in sConfigItems from which the static initializer parses LIST_ITEM_NUM.
     */
    public static final String KEY_LIST_ITEM_NUM = "list_item_num";

    /**
     * These three fields are set by level2UserAuth and read later by level2CheckAuthResultDo when
     * the asynchronous reply arrives. A second call before that reply overwrites them, so the
     * reply acts on the latest widget, stock and activity.
     */
    private static QiiLevel2Widget mLevel2View;
    private static Stock           stock_;
    private static Activity        level2Act;
    /**
     * Created only by initLevel2Handler and passed by level2UserAuth as the reply target, so
     * initLevel2Handler must run before any auth request.
     */
    private static Handler         level2Handler;

    /**
     * Filled once during class initialization with every key of the raw config resource, with
     * values re-decoded as UTF-8.
     */
    public static final HashMap<String, String> sConfigItems  = new HashMap<String, String>();
    /**
     * Default for getRefreshTime when no preference is stored. It starts at 5 and only
     * setRefreshTime changes it.
     */
    private static int                          REFRESH_INTERVAL = 5;

    public static String                        QII_PIC_SHOW_MODEL_CONFIG;
    public static String                        Package_Switch;
    public static String                        Test_Switch;

    public static String                        QII_INFO_PATH_QUERY;                     // 资讯查询地址
    public static String                        QII_INFO_PATH_NEWS;                      // 资讯新闻地址
    public static String                        QII_INFO_PATH_V3;                        // 版本3 资讯查询地址

    static {
        // Class initialization depends on the application context being available, and the market
        // type and market info tables are loaded before the config.
        Context ctx = HybridApplication.getInstance().getContext();
        // 初始化市场信息和市场分类信息
        QWInitClass.LoadMarketType(ctx, null);
        QWInitClass.LoadMarketInfos(ctx, null, null);

        // 读取本地server config资源文件，封装成sConfigItems
        InputStream inputStream = null;
        Resources res = ctx.getResources();
        Properties properties = new Properties();
        try {
            // A failed load is only printed. The properties stay empty, so every field derived
            // from sConfigItems below is null and LIST_ITEM_NUM falls back to 5.
            inputStream = res.openRawResource(R.raw.hlqb_server_config);
            properties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (Enumeration<Object> e = properties.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            try {
                // Properties.load(InputStream) decodes bytes as ISO-8859-1. Re-encoding to those
                // same bytes and decoding them as UTF-8 restores UTF-8 text, such as Chinese
                // values, in the resource.
                String value = new String(properties.getProperty(key.toString().trim()).getBytes("ISO8859-1"), "UTF-8");
                sConfigItems.put(key.toString(), value);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        QII_PIC_SHOW_MODEL_CONFIG = sConfigItems.get("pic_show_model_config");
        Package_Switch = sConfigItems.get("packageSwitch");
        Test_Switch = sConfigItems.get("testSwitch");
        if (!TextUtils.isEmpty(Package_Switch) && "false".equals(Package_Switch)) {
        }

        // Unlike the other two info paths, the query path comes from a string resource, not from
        // the properties file.
        QII_INFO_PATH_QUERY = res.getString(R.string.hlqb_info_server_path_query);
        QII_INFO_PATH_NEWS = sConfigItems.get("info_server_path_news");
        QII_INFO_PATH_V3 = sConfigItems.get("info_server_path_version3");

        try {
            // Integer.parseInt throws NumberFormatException both for a missing key (null) and for
            // non-numeric text, so either case gives 5.
            LIST_ITEM_NUM = Integer.parseInt(sConfigItems.get(KEY_LIST_ITEM_NUM));
        } catch (NumberFormatException e) {
            LIST_ITEM_NUM = 5;
            e.printStackTrace();
        }
    }

    /**
     * Wraps items as {"data":{"kline":[...],"period":peroid}}, the shape generateKlineFromDB reads
     * back, with one object of fixed keys per item. If a JSONException occurs, an empty JSONObject
     * is returned instead of null.
     */
    public static JSONObject generateKlineJSONObjectForDB(List<StockKline.Item> items, int peroid) {
        JSONObject data = null;
        try {
            JSONArray jsonArray = new JSONArray();

            for (StockKline.Item item : items) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("date", item.getDate());
                jsonObj.put("min_time", item.getTime());
                jsonObj.put("open_px", item.getOpenPrice());
                jsonObj.put("high_px", item.getHighPrice());
                jsonObj.put("low_px", item.getLowPrice());
                jsonObj.put("close_px", item.getClosePrice());
                jsonObj.put("settlement", item.getSettlement());
                jsonObj.put("business_balance", item.getMoney());
                jsonObj.put("business_amount", item.getVolume());
                jsonArray.put(jsonObj);
            }

            JSONObject klineObject = new JSONObject();
            klineObject.put("kline", jsonArray);
            klineObject.put("period", peroid);

            data = new JSONObject();
            data.put("data", klineObject);

        } catch (JSONException e) {
            // Any partly built result is dropped, so callers get an empty object rather than half
            // the items.
            data = new JSONObject();
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 从JSON字符串转化成Kline对象
     * 
     * @param json
     * @return StockKline.Data
     */
    public static StockKline.Data generateKlineFromDB(String json) {
        // Any structural failure, such as bad JSON or a missing "data", "kline" or "period", is
        // caught below and yields an empty Data, never null.
        StockKline.Data data = null;
        try {
            data = new StockKline.Data();
            ArrayList<StockKline.Item> klineDatas = new ArrayList<StockKline.Item>();

            JSONObject json_data = new JSONObject(json);

            JSONObject klineObject = json_data.getJSONObject("data");
            JSONArray kline = klineObject.getJSONArray("kline");
            int period = klineObject.getInt("period");

            for (int index = 0; index < kline.length(); ++index) {
                JSONObject itemObject = kline.getJSONObject(index);
                StockKline.Item item = new StockKline.Item();
                for (Iterator<String> iter = itemObject.keys(); iter.hasNext();) {
                    String key = iter.next();
                    // getString returns numbers as text, so fillValueToStockKlineItem always
                    // receives string values, whatever type was stored.
                    String strValue = itemObject.getString(key);

                    try {
                        // Errors are swallowed per key: a field that cannot be filled is left
                        // unset, but the item is still added to the list.
                        StaticConstantAndMethodUtils.fillValueToStockKlineItem(key, strValue, item);
                    } catch (Exception e) {

                    }
                }
                klineDatas.add(item);
            }

            data.setKlineDatas(klineDatas);
            data.setPeroid(period);
        } catch (Exception e) {
            e.printStackTrace();
            data = new StockKline.Data();
        }

        return data;
    }

    /**
     * Builds {"data":{"snapshot":{"fields":[...],key:[...]}}}. The value array runs parallel to
     * fields: index i holds the value for field i, or "" when realtime is null or that field's
     * lookup fails.
     */
    public static JSONObject generateRealtimeJSONObjectForDB(ArrayList<String> fields, Realtime realtime, String key) {
        JSONObject obj = null;
        try {
            JSONObject fieldsOfJSON = new JSONObject();
            JSONArray fieldsOfJSONArray = new JSONArray();
            for (String str : fields) {
                fieldsOfJSONArray.put(str);
            }
            fieldsOfJSON.put("fields", fieldsOfJSONArray);

            Stock stock = null;
            if (realtime != null) {
                // The Stock built from the realtime's code and type is only used to pick the price
                // format in formatPrice.
                stock = new Stock(realtime.getCode(), realtime.getCodeType());
            }
            JSONArray jsonArray = new JSONArray();
            for (int index = 0; index < fieldsOfJSONArray.length(); index++) {

                if (realtime != null) {
                    try {
                        String methodName = StaticConstantAndMethodUtils.filedNameToMethodNameHashMap
                                .get(fieldsOfJSONArray.getString(index));
                        // Each mapping has the form "getter#type". For example, "getX#1" calls
                        // getX through reflection and formats the result as a price. A field with
                        // no mapping gives a null methodName, and the exception is caught below as
                        // "".
                        String keyOfGetClassMethod = methodName.split("#")[0];
                        String valueType = methodName.split("#")[1];
                        Method method = realtime.getClass().getMethod(keyOfGetClassMethod);
                        method.setAccessible(true);
                        // Type "0" stores the getter's result as plain text.
                        if (valueType.equals("0")) {
                            Object value = method.invoke(realtime);
                            jsonArray.put((value != null) ? value.toString() : null);
                        } else if (valueType.equals("1")) {
                            String result = null;
                            Object value = method.invoke(realtime);
                            result = (value != null) ? value.toString() : null;
                            if (result.equals("--")) {
                                jsonArray.put(result);
                            } else if (!result.contains("亿") && !result.contains("万")) {
                                result = QWFormatUtils.formatPrice(stock, Float.parseFloat(result));
                                jsonArray.put(result);
                            } else {
                                jsonArray.put(result);
                            }
                        } else if (valueType.equals("2")) {
                            String temp = "";
                            @SuppressWarnings("unchecked")
                            ArrayList<Realtime.PriceVolumeItem> values = (ArrayList<Realtime.PriceVolumeItem>) method.invoke(realtime);
                            for (Realtime.PriceVolumeItem v_item : values) {
                                JSONObject object = new JSONObject();
                                object.put("price", QWFormatUtils.formatPrice(stock, v_item.price));
                                object.put("count", v_item.volume);

                                temp += QWFormatUtils.formatPrice(stock, v_item.price) + ",";
                                temp += v_item.volume + ",";
                                temp += v_item.entrustCount + ",";
                            }
                            jsonArray.put(temp);
                        } else {
                            jsonArray.put("");
                        }
                    } catch (NoSuchMethodException e) {
                        LogUtils.d("Realtime.java", "The specified method is non-existent");
                        e.printStackTrace();
                        jsonArray.put("");
                    } catch (Exception e) {
                        jsonArray.put("");
                    }
                } else {
                    jsonArray.put("");
                }

            }
            // Values are stored under the caller's key. generateRealtimeFromDB later finds them as
            // the snapshot key that is not "fields".
            fieldsOfJSON.put(key, jsonArray);
            JSONObject snapShotObject = new JSONObject();
            snapShotObject.put("snapshot", fieldsOfJSON);
            obj = new JSONObject();
            obj.put("data", snapShotObject);

        } catch (JSONException e) {
            obj = new JSONObject();
        } catch (ExceptionInInitializerError error) {
            obj = new JSONObject();
        }
        return obj;
    }

    /**
     * 从JSON字符串转化成Realtime对象
     * 
     * @param code
     * @param json
     * @return Realtime
     */
    public static Realtime generateRealtimeFromDB(String code, String json) {
        // RealtimeFactory picks the Realtime variant from the full code. Only the part before the
        // first dot is stored as the code, so "ABC.XY" becomes "ABC".
        Realtime tick = null;

        try {
            tick = RealtimeFactory.getRealtime(code);
            tick.setCode(code.split("\\.")[0]);
            JSONObject json_data = new JSONObject(json);

            JSONObject snapshotObject = json_data.getJSONObject("data").getJSONObject("snapshot");
            JSONArray fields = snapshotObject.getJSONArray("fields");
            JSONArray values = null;

            // The values array is whichever snapshot key is not "fields". If there are several
            // such keys, the last one iterated wins.
            for (Iterator<String> iter = snapshotObject.keys(); iter.hasNext();) {
                String key = iter.next();
                if (!key.equals("fields")) {
                    values = snapshotObject.getJSONArray(key);
                }
            }

            if (fields != null && values != null) {
                // Fields and values are matched by index. A value array shorter than fields throws
                // on get, and like any single failed field it is skipped silently.
                for (int index = 0; index < fields.length(); index++) {
                    try {
                        StaticConstantAndMethodUtils.fillValueToRealtime(tick, fields.getString(index), values.get(index));
                    } catch (Exception e) {

                    }
                }
            }

        } catch (Exception e) {
            // Any overall failure returns a bare Realtime with nothing set, not null and not the
            // factory's variant.
            e.printStackTrace();
            tick = new Realtime();
        }

        return tick;
    }

    /**
     * 列表条目数，读取自配置项list_item_num，默认为5
     */
    public static int LIST_ITEM_NUM;

    /**
     * 设置行情刷新频率
     * 
     * @param time
     *            刷新频率时间
     */
    public static void setRefreshTime(final int time) {
        // Both keys are written in the "pref_user_info" file that getRefreshTime reads.
        SharedPreferences sp = HybridApplication.getInstance().getContext()
                .getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // -1 is kept as its own value, 0 to 4 are raised to 5, and anything else, including values
        // below -1, is stored unchanged. For example, 3 becomes 5, 10 stays 10 and -2 stays -2.
        if (time == -1) {
            REFRESH_INTERVAL = -1;
        } else if (time < 5 && time >= 0) {
            REFRESH_INTERVAL = 5;
        } else {
            REFRESH_INTERVAL = time;
        }
        // The Wi-Fi and mobile keys always get the same value here. getRefreshTime still reads
        // them separately, according to the current connection.
        editor.putInt("qii_settings_quote_refresh_time_gsm", REFRESH_INTERVAL);
        editor.putInt("qii_settings_quote_refresh_time_wifi", REFRESH_INTERVAL);
        editor.apply();
    }

    /**
     * 获取刷新时间
     * 
     * @return 刷新时间
     */
    public static int getRefreshTime() {
        SharedPreferences sp = HybridApplication.getInstance().getContext()
                .getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
        // If the key was never written, the in-memory REFRESH_INTERVAL is returned, which is 5
        // until setRefreshTime runs.
        if (NetworkManager.getInstance().isWiFiConnected()) {
            return sp.getInt("qii_settings_quote_refresh_time_wifi", REFRESH_INTERVAL);
        } else {
            return sp.getInt("qii_settings_quote_refresh_time_gsm", REFRESH_INTERVAL);
        }
    }

    /**
     * 【功能描述】进入资讯详情列表
     * @param act
     * @param mInfoListDetailsData
     * @param isTableTitle
     */
    public static void loadInfoListDetailsData(Activity act, QiiInfoListDetails mInfoListDetailsData, boolean isTableTitle) {

        // A null data object does nothing. Otherwise the URL points to a local stockInfo.html
        // under the app's files directory and carries paging, the current auth token and the item
        // id.
        if (mInfoListDetailsData != null) {
            String url = "";
            // The table-title variant also passes prod_code and type; both variants start at
            // start_id=0.
            if (isTableTitle) {
                url = "file://"
                        + act.getFilesDir().getAbsoluteFile() + "/data/stockInfo.html?"
                        + ("function_id=" + mInfoListDetailsData.getFuncNo())
                        + ("&page_count=" + mInfoListDetailsData.getPageCount())
                        + ("&token=" + HttpManager.getToken(ConnectionManager.AC_AUTHORIZATION))
                        + ("&page_no=" + mInfoListDetailsData.getPageNo())
                        + ("&prod_code=" + mInfoListDetailsData.getStockCode())
                        + ("&type=" + mInfoListDetailsData.getType()) + "&start_id=0"
                        + "&id=" + mInfoListDetailsData.getId();
            } else {
                url = "file://" + act.getFilesDir().getAbsoluteFile() + "/data/stockInfo.html?"
                        + ("function_id=" + mInfoListDetailsData.getFuncNo())
                        + ("&page_count=" + mInfoListDetailsData.getPageCount())
                        + ("&token=" + HttpManager.getToken(ConnectionManager.AC_AUTHORIZATION))
                        + ("&page_no=" + mInfoListDetailsData.getPageNo()) + "&start_id=0"
                        + "&id=" + mInfoListDetailsData.getId();
            }

            JSONObject params = new JSONObject();
            try {
                params.put("title", "资讯详情");

                params.put("startPage", url);
                params.put("disableHTMLTitle", true);

                // Opens the page in the web GMU with a fixed title. If building the parameters
                // fails, the error is only printed and nothing is opened.
                GmuManager.getInstance().openGmu(act, "gmu://web", params, null);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 【功能描述】 个股详情底部按钮.
     * @param context
     * @param type
     * @param text
     * @param iconType
     * @param oncl
     * @return
     */
    public static TextView getBottomMenuTv(Context context, String type, String text, String iconType,
                                           View.OnClickListener oncl) {
        // The type string chooses colour, tag, id and layout. An unrecognized type gets a TextView
        // with default colour and no tag or id, but still with text, size, listener and params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        TextView tv = new TextView(context);
        if ("custom".equals(type)) {
            tv.setTextColor(Color.WHITE);
            // The custom button's tag is the caller's iconType; the other buttons use their type
            // name as the tag, so a shared click listener can tell them apart by tag.
            tv.setTag(iconType);
            tv.setId(R.id.hlsdb_StockDetailsBottmMenu_Custom);
            // LayoutParams margins are in pixels, so this 30 is not density-scaled, unlike the
            // comment button's padding converted through dip2px.
            params.leftMargin = 30;
        } else if ("comment".equals(type)) {
            tv.setTextColor(Color.parseColor("#bbbbbb"));
            tv.setCompoundDrawablePadding(GmuUtils.dip2px(context, 12));
            tv.setTag("comment");
            tv.setId(R.id.hlsdb_StockDetailsBottmMenu_Comment);
            params.gravity = Gravity.CENTER_VERTICAL;
        } else if ("addMyStock".equals(type)) {
            tv.setTextColor(Color.WHITE);
            tv.setTag("addMyStock");
            tv.setId(R.id.hlsdb_StockDetailsBottmMenu_AddMyStock);
        }

        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        tv.setOnClickListener(oncl);
        tv.setLayoutParams(params);

        return tv;
    }

    /**
     * Returns 1 when AppConfig.checkLoginAuth fails and 2 otherwise; no other value is produced.
     */
    public static int checkLevelLogin(Activity act) {
        int result = 2;
        if (!AppConfig.checkLoginAuth(act)) {
            result = 1;
        } else {
            /**
             * 用户已登录
             */
        }

        return result;
    }

    public static void initLevel2Handler() {
        // A Handler made with the no-argument constructor binds to the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        level2Handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Only JSONObject payloads are handled. Any other message is ignored, and the
                // progress dialog is not dismissed in that case.
                if (msg != null && msg.obj instanceof JSONObject) {
                    QIINotificationHelper.dismissProgressDialog();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject != null) {
                        try {
                            switch (msg.what) {
                                // A 1025 message carries text under "RequestNetworkException",
                                // which is shown to the user in place of an auth result.
                                case 1025:
                                    QIINotificationHelper.showMessage(level2Act,
                                            (String) jsonObject.get("RequestNetworkException"));
                                    return;
                                case 1024:
                                    // The presence of error_no marks a failed request. error_info
                                    // is toasted, and the auth result handler is not called.
                                    if (jsonObject.has("error_no")) {
                                        GmuUtils.showToast(level2Act,
                                                jsonObject.getString("error_info"));
                                        return;
                                    } else {
                                        if (jsonObject.has("data")) {
                                            // The payload is unwrapped from "data" when present. A
                                            // missing result_no leaves 0, which
                                            // level2CheckAuthResultDo handles the same way as 3.
                                            jsonObject = (JSONObject) jsonObject.get("data");
                                        }

                                        if (jsonObject != null) {
                                            int result = 0;
                                            if (jsonObject.has("result_no")) {
                                                result = jsonObject.getInt("result_no");
                                            }
                                            level2CheckAuthResultDo(result, jsonObject);
                                        }
                                    }

                                    return;
                                default:
                                    return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Stores the widget, stock and activity for the reply handler. It then encrypts the hsid with
     * CryptoHelper, keyed by the first 16 characters of LEVEL2_SECRET, and Base64-encodes it.
     */
    public static void level2UserAuth(Activity act, QiiLevel2Widget levelWidget, Stock stock) {

        QuoteUtils.mLevel2View = levelWidget;
        QuoteUtils.stock_ = stock;
        QuoteUtils.level2Act = act;

        String hsid = AppConfig.getHsid();
        JSONObject jsonObject = new JSONObject();
        try {
            String level2Pass = ConnectionManager.LEVEL2_SECRET.substring(0, 16);
            CryptoHelper cryptoHelper = new CryptoHelper(level2Pass);
            String level2User = Base64Utils.encode(cryptoHelper.encrypt(hsid.getBytes()));

            jsonObject.put("level2_user", level2User);
            jsonObject.put("src", AppConfig.getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives asynchronously on level2Handler, which passes it to
        // level2CheckAuthResultDo.
        HttpPostManager.sendAsyncPostRequest(act, "level2_user_check_150001",
                "150001", jsonObject, level2Handler);
    }

    private static void level2CheckAuthResultDo(int result, JSONObject jsonObject) throws JSONException {

        // Handles the auth result codes. 1 means authorized: a near-expiry notice or the Level2
        // data is shown. 2 shows widget state 4 with the end date. 3, 0, -1, 4 and 5 show state 3,
        // and any other code changes nothing.
        String endTime = "";
        int remaining_days = 0;

        switch (result) {
            case 1:
                String endDate = "";
                if (jsonObject.has("remaining_days")) {
                    remaining_days = (Integer) jsonObject.get("remaining_days");
                }
                if (jsonObject.has("end_date")) {
                    endDate = (String) jsonObject.get("end_date");
                    try {
                        // An eight-character end_date gets dashes after the fourth and sixth
                        // characters. A shorter string throws, and the raw value is kept.
                        endDate = endDate.substring(0, 4) + "-" + endDate.substring(4, 6) + "-" + endDate.substring(6, 8);
                    } catch (Exception e) {

                    }

                }

                // Fewer than 7 remaining days, including a missing value that stays 0, shows the
                // remaining-days notice instead of the data.
                if (remaining_days <= 0 || remaining_days < 7) {
                    mLevel2View.remainingDaysNotification(level2Act, stock_, endDate);
                } else {

                    // 仅当Level2控件可见且当前页面为个股详情时展示Level2数据
                    if (mLevel2View != null
                            && mLevel2View.getVisibility() == View.VISIBLE && QuoteUtils.level2Act != null
                            && QuoteUtils.level2Act instanceof IGMUPage) {

                        Class<?> clz = QuoteUtils.level2Act.getClass();
                        try {
                            // invoke(null) calls getGMUName with no receiver, that is as a static
                            // method of the activity's class. Data is shown only when it returns
                            // "stock_detail".
                            Method method = clz.getMethod("getGMUName");
                            String gmuName = (String) method.invoke(null);
                            if ("stock_detail".equals(gmuName)) {
                                mLevel2View.showLevel2Data(stock_);
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 2:
                if (jsonObject.has("end_date")) {
                    endTime = (String) jsonObject.get("end_date");
                    try {
                        endTime = endTime.substring(0, 4) + "-" + endTime.substring(4, 6) + "-" + endTime.substring(6, 8);
                    } catch (Exception e) {

                    }
                }
                // State 4 carries the formatted end date, or "" when end_date is absent.
                mLevel2View.changeLevel2WidgetShow(4, endTime);
                return;
            case 3:
                mLevel2View.changeLevel2WidgetShow(3, "");
                return;
            case 0:
            case -1:
            case 4:
            case 5:
                mLevel2View.changeLevel2WidgetShow(3, "");
                return;
            default:
                return;
        }
    }

    /**
     * Turns each filter object into a map with its "title" and its "markets" joined by commas, so
     * ["A","B","C"] becomes "A,B,C". The result is null when gmuConfig is null or has no "filters"
     * array.
     */
    public static ArrayList<HashMap<String, String>> getMarketFilterParser(GmuConfig gmuConfig) {
        ArrayList<HashMap<String, String>> forList = null;
        try {
            if (gmuConfig != null) {
                JSONObject config = gmuConfig.getConfig();
                JSONArray filtersArray = config.optJSONArray("filters");
                if (filtersArray != null) {
                    forList = new ArrayList<HashMap<String, String>>(filtersArray.length());
                    JSONArray marketsArray;
                    String markets;
                    HashMap<String, String> item;
                    for (int i = 0; i < filtersArray.length(); i++) {
                        item = new HashMap<String, String>();
                        JSONObject ddddjsonObject = filtersArray.getJSONObject(i);
                        item.put("title", ddddjsonObject.getString("title"));
                        // getJSONArray throws rather than returning null. A filter without
                        // "markets" therefore ends the loop in the catch below.
                        marketsArray = ddddjsonObject.getJSONArray("markets");
                        markets = "";
                        if (marketsArray != null) {
                            int lenght = marketsArray.length();
                            for (int j = 0; j < lenght; j++) {
                                if (j != lenght - 1) {
                                    markets += marketsArray.getString(j) + ",";
                                } else {
                                    markets += marketsArray.getString(j);
                                }
                            }
                            item.put("markets", markets);
                        }
                        forList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // forList is already assigned, so an error partway through returns the items parsed so
            // far.
            e.printStackTrace();
        }

        return forList;
    }


    /**
     * 【功能描述】获取市场过滤信息，只返回数组
     * @return
     */
    public static String[] getMarketFilterParserToArray(GmuConfig gmuConfig) {
        // Unlike getMarketFilterParser, this uses getJSONArray, so a missing "filters" throws and
        // the result is null. Each entry is read with getString, which gives its text form.
        String[] result = null;
        try {
            if (gmuConfig != null) {
                JSONObject config = gmuConfig.getConfig();
                JSONArray filtersArray = config.getJSONArray("filters");
                if (filtersArray != null) {
                    int length = filtersArray.length();
                    result = new String[length];
                    for (int i = 0; i < length; i++) {
                        result[i] = filtersArray.getString(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<RealtimeViewModel> filterMarketWithRealtimeViewModels(String market_filter,
                                                                                  ArrayList<RealtimeViewModel> quoteViewModelList) {

        // An empty filter returns the input list itself, not a copy. Otherwise a new list holds
        // only the matching view models.
        ArrayList<RealtimeViewModel> newQuoteViewModelList = new ArrayList<RealtimeViewModel>();

        if (!TextUtils.isEmpty(market_filter)) {
            RealtimeViewModel mQuoteViewModel;
            String market_type;
            boolean ifSame;
            for (int k = 0, count = quoteViewModelList.size(); k < count; k++) {
                mQuoteViewModel = quoteViewModelList.get(k);
                market_type = mQuoteViewModel.getStock().getMarketType();
                // A view model matches when the filter text contains its market type, or when its
                // type starts with the filter. For example, filter "A,B" keeps type "B", and
                // filter "A" keeps type "AX".
                ifSame = (!TextUtils.isEmpty(market_filter) && !TextUtils.isEmpty(market_type))
                        && (market_filter.contains(market_type) || market_type.startsWith(market_filter));
                if (ifSame) {
                    newQuoteViewModelList.add(mQuoteViewModel);
                }
            }

            return newQuoteViewModelList;
        } else {
            return quoteViewModelList;
        }
    }

    /**
     * 【Methods described】将产品类型编号转换成product_type字符串
     * @param product_type
     * @return
     */
    public static String getProdctType(int product_type) {
        // Only codes 8 and 10 to 13 map to a product type string; 9 and any other code give "".
        String productType = "";

        switch (product_type) {
            case 8: // 美股
                productType = "US";
                break;
            case 9:
                break;
            case 10: // 港股
                productType = "HK";
                break;
            case 11: // 期货
                productType = "FUTURE";
                break;
            case 12: // 债券
                productType = "DEBT";
                break;
            case 13: // 基金
                productType = "FUND";
                break;
        }

        return productType;
    }

    /**
     * 滚动列表业务类型
     *
     */
    public static enum ScrollTableBusinessType {
        Rank, // 排行
        Block, // 板块
        MyStock // 自选列表
    }

    /**
     * 列表刷新模式：上拉、下拉、暂停刷新
     *
     */
    public static enum ScrollTableRefreshMode {
        Up, Down, None
    }

    /**
     * 【功能描述】获得配置的K线模式。
     * @return
     */
    public static int getKlineMode() {
        // An empty or missing "qii_kline_mode" gives mode 0; otherwise the configured text is
        // parsed as the integer mode.
        String config = AppConfig.getRuntimeConfig("qii_kline_mode");
        if (!TextUtils.isEmpty(config)) {
            return Integer.parseInt(config);
        }
        return 0;
    }
}
