/*
 * Keeps the app's runtime settings in a map of ConfigItem objects keyed by the KEY_ constants.
 * initConfig seeds that map from ParamConfig defaults and the device id, then overlays values
 * saved in the "runtime_config" SharedPreferences. The favourite-stock list is one comma-separated
 * string under KEY_MY_STOCKS; add and delete change it locally, then post the change through
 * HttpPostManager. The cloud list is fetched with request 30002, and mHandler merges the reply
 * into that string. Recently viewed stocks live in an in-memory list that is loaded from and saved
 * to KEY_HIS_STOCKS. initConfig must run first: getConfig returns null for unregistered keys, and
 * setConfig ignores them.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function  : 运行时配置管理类
 * 1、保存配置；
 * 2、管理历史股票列表；
 * 3、保存自选股列表
 */
public class RuntimeConfig {

    /**
     * 历史股票最大保存数目
     */
    public static final int HISTORY_COUNT = 20;

    // 手机IMEI配置
    public static final String KEY_PHONE_IMEI = "phone_imei";
    // 用户帐号
    public static final String KEY_MY_ACCOUNTS = "my_accounts";
    // 用户自选股配置
    public static final String KEY_MY_STOCKS = "my_stocks";
    // 流量使用状况
    public static final String KEY_FLOW_HISTORY = "flow_history";
    public static final String KEY_FLOW_RESET_TIME = "flow_reset_time";
    // 用户注册的电话号码
    public static final String KEY_USER_TELEPHONE = "user_telephone";
    // 用户注册的鉴权码
    public static final String KEY_USER_CERT = "user_cert";
    //用户浏览历史股票
    public static final String KEY_HIS_STOCKS = "histroy_stocks";
    //行情数据联接方式
    public static final String KEY_NETWORK_TYPE = "network_type";
    //资讯主页三大指数
    public static final String KEY_HOME_INDEXS = "home_indexs";

    //站点选择当前站点地址key
    public static final String KEY_SITE_CURRENT_ADDR = "site_current";
    //站点选择当前站点类型key
    public static final String KEY_SITE_CURRENT_TYPE = "site_type";
    //站点选择显示界面key
    public static final String KEY_SITE_SELECT_SHOW = "site_select_show";

    // 运行时配置文件名
    public static final String RUNTIME_CONFIG_SP_NAME = "runtime_config";

    /**
     * Parameter configuration from ApplicationTool; initConfig reads it for the default favourites
     * list and home indexes.
     */
    private ParamConfig winnerConfig;

    /**
     * Registry of known settings. Only keys that initConfig puts here can be read, written by
     * setConfig or restored by loadSavedConfig.
     */
    private HashMap<String, ConfigItem> configMap = new HashMap<String, ConfigItem>();
    /**
     * Recently viewed stocks, oldest first and newest last, each as "codeType-stockCode".
     * addHistoryCode keeps it to at most HISTORY_COUNT entries.
     */
    private ArrayList<String> hisCodeList = new ArrayList<String>();
    private Context context;

    /**
     * Only stores the context and fetches the parameter config; configMap stays empty until
     * initConfig is called.
     */
    public RuntimeConfig(Context c) {
        context = c;
        winnerConfig = ApplicationTool.getInstance().getParamConfig(c);
    }

    //递增方式添加历史浏览股票，最大记录个数为HISTORY_COUNT
    public void addHistoryCode(Stock stock) {
        // For example, code type "T" with code "123" gives the entry "T-123".
        String code = stock.getCodeType() + "-" + stock.getStockCode();
        // Removing an existing entry before appending moves a revisited stock to the newest end
        // instead of storing it twice.
        if (hisCodeList.contains(code)) {
            hisCodeList.remove(code);
        }
        hisCodeList.add(code);

        // Each call adds at most one entry, so removing index 0 (the oldest) once brings the size
        // back to 20; a 21st distinct stock evicts the first one viewed.
        if (hisCodeList.size() > HISTORY_COUNT) {
            hisCodeList.remove(0);
        }
    }

    public boolean addMyStock(Stock stock) {
        // Always uploads the addition and shows the confirmation toast.
        return addMyStock(stock, true);
    }

    /**
     * 添加自选股
     *
     * @param stock      股票
     * @param needUpload 是否需要更新到云端
     * @return 是否添加成功
     */
    public boolean addMyStock(Stock stock, boolean needUpload) {
        // The new stock is prepended, so the newest favourite comes first. The list is written
        // through setConfig before any upload.
        boolean isOK = false;

        if (stock == null) {
            return isOK;
        }

        // Requires initConfig to have registered KEY_MY_STOCKS, because str.length() is read below
        // without a null check.
        String str = getMyStocksFromConfig();

        // Uses the market type, the same "marketType-stockCode" form that existMyStockThirdPart
        // compares against.
        String temp = stock.getMarketType() + "-" + stock.getStockCode();
        // Only a string longer than one character counts as an existing list; otherwise the new
        // entry replaces it.
        if (str.length() > 1) {
            String[] stocks = str.split(",");
            // The limit is checked before adding: with 51 or more stored entries it shows a toast
            // and returns false, while at 50 entries the add still goes through.
            if (stocks != null && stocks.length > 50) {
                QIINotificationHelper.showMessage(context, "添加失败，最多可以加50只股票");
                return isOK;
            }
            // Membership is a substring test on the whole string. When temp already occurs, the
            // string is saved unchanged and the method still returns true.
            if (str.indexOf(temp) == -1) {
                str = temp + "," + str;
            }

        } else {
            str = temp;
        }

        saveMyStocksToConfig(str);

        // Callers that sync the list themselves pass false, which skips both the toast and the
        // network call.
        if (needUpload) {
            QIINotificationHelper.showMessage(context, "自选股已添加");
            // Tag "30003" sends only this one stock to the server, as an addition.
            uploadMyStocks(stock, "30003");
        }

        isOK = true;

        return isOK;
    }

    /**
     * 清理自选股查看历史
     */
    public void clearLatestScan() {
        // Returns early when there is nothing to clear.
        if (hisCodeList == null || hisCodeList.size() == 0) {
            return;
        }
        hisCodeList.clear();
    }

    /**
     * 注销清除相关缓存
     */
    public void clearUserInfoInSp() {
        // Clears the user value of every registered item, then wipes the whole preferences file.
        // This removes every stored key, including history and site selection, not just account
        // data.
        SharedPreferences preferences = context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME, Context.MODE_PRIVATE);

        for (String name : configMap.keySet()) {
            ConfigItem item = configMap.get(name);
            item.setUserConfig(null);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 删除自选股
     *
     * @param stock
     */
    public void deleteMyStock(Stock stock) {
        if (stock == null) {
            return;
        }
        // Rebuilds the list without the target stock. Entries are compared by their QWQuoteBase
        // serialized form, ignoring case, and each kept entry is re-serialized, so the stored
        // format is normalised.
        String newMyStocks = "";
        String stockCode = QWQuoteBase.serializeStock(stock);

        String[] codes = getMyStock();
        // With no stored list, nothing is saved, shown or uploaded.
        if (codes == null || codes.length == 0) {
            return;
        }

        // An exception inside the loop stops the rebuild; the entries gathered before it are still
        // saved below.
        try {
            for (int i = 0; i < codes.length; i++) {
                Stock stockTmp = QWQuoteBase.parseStock(codes[i]);
                String codeTmp = QWQuoteBase.serializeStock(stockTmp);
                if (!codeTmp.equalsIgnoreCase(stockCode)) {
                    // Avoids a leading comma on the first kept entry.
                    if (TextUtils.isEmpty(newMyStocks)) {
                        newMyStocks += QWQuoteBase.serializeStock(stockTmp);
                    } else {
                        newMyStocks += "," + QWQuoteBase.serializeStock(stockTmp);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is saved before the toast, and the upload (tag "30004") carries only the
        // removed stock.
        saveMyStocksToConfig(newMyStocks);
        QIINotificationHelper.showMessage(context, "自选股已删除");
        uploadMyStocks(stock, "30004");
    }

    /**
     * 将该股票保存到云端
     *
     * @param stock
     */
    public void uploadMyStocks(Stock stock, String tag) {
        // Posts a one-element mystocks array with the stock's code and market type under the given
        // tag. The callers here use it for add ("30003") and delete ("30004").
        JSONObject myStockObj = new JSONObject();
        try {
            JSONArray arry = new JSONArray();
            JSONObject tObj = new JSONObject();
            tObj.put("stock_code", stock.getStockCode());
            tObj.put("stock_type", stock.getMarketType());
            arry.put(tObj);
            String hsid = AppConfig.getHsid();
            // Without an hsid, no request is sent at all.
            if (TextUtils.isEmpty(hsid)) {
                return;
            }
            myStockObj.put("hsid", hsid);
            myStockObj.put("mystocks", arry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No handler is passed, so the response is not processed here.
        HttpPostManager.sendAsyncPostRequest(null, "upload", tag, myStockObj, null);
    }

    /**
     * 将缓存中的相关自选股信息更新到云端
     */
    public void uploadMyStocks(Handler handler) {
        // Uploads the full stored list. Every entry is parsed and sent with its code type; entries
        // for which parseStock returns null are left out.
        String[] codes = getMyStock();

        JSONObject myStockObj = new JSONObject();

        try {
            JSONArray array = new JSONArray();

            if (codes != null) {
                for (String code : codes) {
                    String[] codeArray = code.split("-");
                    Stock stock = QWQuoteBase.parseStock(code);

                    if (stock != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("stock_type", stock.getCodeType());
                        obj.put("stock_code", stock.getStockCode());
                        array.put(obj);
                    }
                }
            }

            String hsid = AppConfig.getHsid();
            if (TextUtils.isEmpty(hsid)) {
                return;
            }
            myStockObj.put("hsid", hsid);
            myStockObj.put("mystocks", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tag "30001" marks a full-list upload. The caller's handler receives the response;
        // mergeMyStock passes mHandler.
        HttpPostManager.sendAsyncPostRequest(null, "upload", "30001", myStockObj, handler);
    }

    /**
     * 是否存在对应账号
     */
    public boolean existMyAccount(String account) {
        // Accounts are stored as one "&"-delimited string. Wrapping the account in ampersands
        // matches whole entries only: "&ab&" is not found in "&xab&".
        String config = getConfig(KEY_MY_ACCOUNTS);
        if (config == null) {
            return false;
        } else {
            String temp = "&" + account + "&";
            return config.contains(temp);
        }
    }

    /**
     * 自选股列表中是否存在对应股票信息
     */
    public boolean existMyStock(Stock stock) {
        String myStocks = getMyStocksFromConfig();
        boolean hasCareStock = false;

        if (stock == null || TextUtils.isEmpty(myStocks)) {
            return hasCareStock;
        }

        // Compares normalised serialized forms case-insensitively, so a stock stored in a
        // differently cased or formatted entry still matches.
        String findStock = QWQuoteBase.serializeStock(stock);

        if (TextUtils.isEmpty(findStock)) {
            return hasCareStock;
        }

        String[] codes = getMyStock();

        if (codes == null || codes.length == 0) {
            return hasCareStock;
        }

        try {

            for (int i = 0; i < codes.length; i++) {

                Stock stockTmp = QWQuoteBase.parseStock(codes[i]);
                String codeTmp = QWQuoteBase.serializeStock(stockTmp);
                if (codeTmp.equalsIgnoreCase(findStock)) {

                    hasCareStock = true;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasCareStock;
    }

    /**
     * Exact, case-sensitive match of "marketType-stockCode" against the codes the caller supplies,
     * with no parsing. Returns false on null or empty input.
     */
    public boolean existMyStockThirdPart(Stock stock, String[] codes) {
        boolean c = false;
        if (stock == null || codes == null || codes.length == 0) {
            return c;
        }

        String newCode = "";
        String temp = stock.getMarketType() + "-" + stock.getStockCode();
        if (!TextUtils.isEmpty(temp)) {
            newCode = temp;
        }

        if (!TextUtils.isEmpty(newCode)) {
            for (String code : codes) {
                if (newCode.equals(code)) {
                    c = true;
                    break;
                }
            }
        }

        return c;
    }

    /**
     * Returns null when the name was never registered by initConfig.
     */
    public String getConfig(String name) {
        ConfigItem item = configMap.get(name);
        if (item == null) {
            return null;
        }
        return item.getConfig();
    }

    /**
     * The name must be registered and hold a non-null value. Boolean.parseBoolean returns true
     * only for "true" in any case; anything else gives false.
     */
    public boolean getConfigBoolean(String name) {
        ConfigItem c = configMap.get(name);
        String config = c.getConfig().trim();
        if (config == null) {
            return false;
        }
        return Boolean.parseBoolean(config);
    }

    /**
     * Same precondition as getConfigBoolean; 0 is passed to BaseTool.stringToInt as the fallback
     * value.
     */
    public int getConfigInt(String name) {
        ConfigItem c = configMap.get(name);
        String config = c.getConfig().trim();
        return BaseTool.stringToInt(config, 0);
    }

    /**
     * Returns the live list rather than a copy, so callers that change it change the history
     * directly.
     */
    public ArrayList<String> getHistoryCode() {
        return hisCodeList;
    }

    public String getHomeIndex() {
        return getConfig(KEY_HOME_INDEXS);
    }

    public String getImei() {
        return getConfig(KEY_PHONE_IMEI);
    }

    /**
     * Returns null, not an empty array, when no favourites are stored; callers check for both.
     */
    public String[] getMyStock() {
        String temp = getMyStocksFromConfig();
        if (temp == null || temp.length() == 0) {
            return null;
        }
        return temp.split(",");
    }

    public String getUserCert() {
        return getConfig(KEY_USER_CERT);
    }

    public String getUserTelephone() {
        return getConfig(KEY_USER_TELEPHONE);
    }

    /**
     * The phone and cert keys are registered with null defaults, so this stays false until both
     * have been set.
     */
    public boolean hasRegister() {
        return getUserTelephone() != null && getUserCert() != null;
    }

    // 初始化配置表，部分默认值由参数配置提供，之后导入用户本地配置
    public void initConfig() {
        // Registration order does not matter, but everything here must happen before
        // loadSavedConfig. Other defaults are "0" for flow history, "tcp" for the network type,
        // "1" for the site type and "true" for the site selection screen.
        configMap.put(KEY_MY_STOCKS, new ConfigItem(KEY_MY_STOCKS, winnerConfig.getConfig(KEY_MY_STOCKS), 0, 1));
        configMap.put(KEY_MY_ACCOUNTS, new ConfigItem(KEY_MY_ACCOUNTS, null, 0, 1));
        configMap.put(KEY_FLOW_HISTORY, new ConfigItem(KEY_FLOW_HISTORY, "0", 0, 1));
        configMap.put(KEY_FLOW_RESET_TIME, new ConfigItem(KEY_FLOW_RESET_TIME, "无数据!", 0, 1));

        configMap.put(KEY_USER_TELEPHONE, new ConfigItem(KEY_USER_TELEPHONE, null, 0, 1));
        configMap.put(KEY_USER_CERT, new ConfigItem(KEY_USER_CERT, null, 0, 1));

        configMap.put(KEY_PHONE_IMEI, new ConfigItem(KEY_PHONE_IMEI, "0000", 0, 1));

        configMap.put(KEY_HIS_STOCKS, new ConfigItem(KEY_HIS_STOCKS, "", 0, 1));
        configMap.put(KEY_NETWORK_TYPE, new ConfigItem(KEY_NETWORK_TYPE, "tcp", 0, 1));

        configMap.put(KEY_HOME_INDEXS, new ConfigItem(KEY_HOME_INDEXS, winnerConfig.getConfig(KEY_HOME_INDEXS), 0, 1));
        configMap.put(KEY_SITE_CURRENT_ADDR, new ConfigItem(KEY_SITE_CURRENT_ADDR, ParamConfig.DEFAULT_SITE_CURRENT_ADDR, 0, 1));
        configMap.put(KEY_SITE_CURRENT_TYPE, new ConfigItem(KEY_SITE_CURRENT_TYPE, String.valueOf(1), 0, 1));
        configMap.put(KEY_SITE_SELECT_SHOW, new ConfigItem(KEY_SITE_SELECT_SHOW, "true", 0, 1));

        try {
            // getDeviceId can throw, for example a SecurityException when the phone permission is
            // missing; the exception is swallowed and the item keeps its default.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null && imei.length() > 0) {
                ConfigItem c = configMap.get(KEY_PHONE_IMEI);
                c.setLocalConfig(imei);
            }
        } catch (Exception e) {

        }

        // 导入用户配置
        loadSavedConfig();
    }

    /**
     * 加载保存的历史股票
     */
    public void loadHistoryCode() {

        // Replaces the in-memory list with the stored one; a null or empty value leaves it empty.
        // No HISTORY_COUNT cap is applied here.
        String hisCode = getConfig(RuntimeConfig.KEY_HIS_STOCKS);
        hisCodeList.clear();
        if (hisCode == null || hisCode.equals("")) {
            return;
        }
        String[] codes = hisCode.split(",");
        for (int i = 0; i < codes.length; i++) {
            hisCodeList.add(codes[i]);
        }

    }

    protected void loadSavedConfig() {
        SharedPreferences preferences = context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        // getAll is used only to list the keys. Each value is then read as a String, and keys
        // unknown to configMap are ignored.
        Map<String, ?> map = preferences.getAll();
        Set<String> set = map.keySet();

        for (String key : set) {
            if (configMap.containsKey(key)) {
                String value = preferences.getString(key, null);
                if (value != null) {
                    ConfigItem item = configMap.get(key);
                    item.setUserConfig(value);
                }
            }
        }
    }

    /**
     * Writes each item's user value under its name. On Android, putString with null removes that
     * key from the file.
     */
    public void saveConfig() {
        SharedPreferences preferences = context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        Collection<ConfigItem> items = configMap.values();

        Iterator<ConfigItem> it = items.iterator();
        SharedPreferences.Editor editor = preferences.edit();
        while (it.hasNext()) {
            ConfigItem item = it.next();
            editor.putString(item.getName(), item.getUserConfig());
        }
        editor.apply();
    }

    /**
     * 保存历史记录
     */
    public void saveHistoryCode() {
        // Joins the list with a trailing comma and then removes it: ["A-1","B-2"] becomes
        // "A-1,B-2," and then "A-1,B-2". An empty list is stored as "".
        StringBuffer buffer = new StringBuffer();
        int listSize = hisCodeList.size();

        for (int i = 0; i < listSize; i++) {
            buffer.append(hisCodeList.get(i));
            buffer.append(",");
        }

        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        this.setConfig(RuntimeConfig.KEY_HIS_STOCKS, buffer.toString());
    }

    /**
     * 保存首页三大指数
     */
    public void saveHomeIndexs(String homeIndexs) {
        this.setConfig(RuntimeConfig.KEY_HOME_INDEXS, homeIndexs);
    }

    /**
     * Replaces the whole favourites string. When needUpload is set, the full list is sent with tag
     * "30001" and no handler.
     */
    public void saveMyStock(String str, boolean needUpload) {

        saveMyStocksToConfig(str);

        if (needUpload) {
            uploadMyStocks(null);
        }
    }

    /**
     * 设置指定的配置
     *
     * @param name_key   一般用KEY_XXX来表示
     * @param value_user
     */
    public void setConfig(String name_key, String value_user) {
        // Unknown keys are silently ignored, leaving both memory and disk unchanged. For known
        // keys, memory is updated at once and apply() persists the value asynchronously.
        if (name_key == null) {
            return;
        }
        if (configMap.containsKey(name_key)) {
            ConfigItem item = configMap.get(name_key);
            item.setUserConfig(value_user);
            SharedPreferences preferences = context.getSharedPreferences(RUNTIME_CONFIG_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name_key, value_user);
            editor.apply();
        }
    }

    /**
     * 自选股从远端导入，导入之前本地编辑的最近需要上传的自选股也需要补充上传
     */
    public void downlaodMyStocks(boolean isEdit) {
        // isEdit is encoded into the request string. mergeCloudStocks compares the response's
        // serial_number with "download_mystocks_30002_true", "..._false" and "merge_30002", so
        // these strings must stay in step with those checks.
        JSONObject myStockObj = new JSONObject();
        try {
            myStockObj.put("hsid", AppConfig.getHsid());

            // Stops before any request when there is no hsid.
            if (TextUtils.isEmpty(myStockObj.optString("hsid"))) {
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpPostManager.sendAsyncPostRequest(null, "download_mystocks_30002_" + Boolean.toString(isEdit), "30002", myStockObj, mHandler);

    }

    /**
     * 自选股返回结果同步消息处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Returns true only for JSONObject payloads. A reply containing error_no shows
            // error_info as a toast; any other reply is merged using its serial_number as the tag.
            boolean isOK = false;
            if (message.obj instanceof JSONObject) {
                isOK = true;
                JSONObject obj = (JSONObject) message.obj;
                try {
                    if (obj.has("error_no")) {
                        GmuUtils.showToast(context, obj.getString("error_info"));
                    } else {
                        mergeCloudStocks(obj, obj.optString("serial_number"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return isOK;
        }

        // For the "_true" tag, the local list is discarded and rebuilt from the cloud list alone.
        // Otherwise, cloud entries are appended after the local ones.
        private void mergeCloudStocks(JSONObject object, Object obj) {
            try {
                JSONObject data = object.getJSONObject("data");
                JSONArray cloudMyStocks = data.getJSONArray("mystocks");
                int length = cloudMyStocks.length();
                String modifiedStocks = getMyStocksFromConfig();
                if (TextUtils.isEmpty(modifiedStocks) || "download_mystocks_30002_true".equals(obj)) {
                    modifiedStocks = "";
                }
                for (int i = 0; i < length; i++) {
                    JSONObject tobj = cloudMyStocks.getJSONObject(i);
                    String tStock = QWQuoteBase.serializeStock(new Stock(tobj.getString("stock_code"), tobj.getString("stock_type")));
                    // Presence is a case-insensitive substring test on the code alone, ignoring
                    // type. A cloud entry is skipped whenever its code appears anywhere in the
                    // string.
                    if (!modifiedStocks.toLowerCase().contains(tobj.getString("stock_code").toLowerCase())) {
                        if (modifiedStocks.length() > 0) {
                            modifiedStocks += ",";
                        }
                        modifiedStocks += tStock;
                    }
                }
                // Saved even when empty, so an empty cloud reply with isEdit set clears the local
                // list.
                saveMyStocksToConfig(modifiedStocks);
                // For "_false" and "merge_30002", the merged list is uploaded as a whole (tag
                // "30001"); for "_true", it is only saved.
                if (modifiedStocks.length() > 0) {
                    if ("download_mystocks_30002_false".equals(obj)) {
                        uploadMyStocks(null);
                    } else if ("merge_30002".equals(obj)) {
                        uploadMyStocks(null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * 获取本地保存的自选股
     */
    public String getMyStocksFromConfig() {
        return getConfig(KEY_MY_STOCKS);
    }

    /**
     * 将自选股设置到本地
     */
    public void saveMyStocksToConfig(String myStocks) {
        setConfig(KEY_MY_STOCKS, myStocks);
    }

    // 上传云之前先合并
    private Activity sAct;

    /**
     * 合并云端与本地自选股
     *
     * @param cAct
     */
    public void mergeCloudAndLocal(Activity cAct) {
        // Sends request 30002 tagged "merge_30002" without checking hsid. mHandler handles the
        // reply through mergeCloudStocks, which merges the lists and uploads them.
        sAct = cAct;
        JSONObject myStockObj = new JSONObject();
        try {
            myStockObj.put("hsid", AppConfig.getHsid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpPostManager.sendAsyncPostRequest(null, "merge_30002", "30002", myStockObj, mHandler);
    }

    /**
     * Appends each cloud entry that is absent in both its serialized and its "type-code" form
     * (case-sensitive substring tests). It then uploads the full list with mHandler as the handler
     * and, when sAct is set, broadcasts two local list-change actions.
     */
    protected void mergeMyStock(JSONObject res, Object tag) {
        try {
            JSONObject data = res.getJSONObject("data");
            JSONArray cloudMyStocks = data.getJSONArray("mystocks");
            int length = cloudMyStocks.length();
            String modifiedStocks = getMyStocksFromConfig();
            if (TextUtils.isEmpty(modifiedStocks)) {
                modifiedStocks = "";
            }
            for (int i = 0; i < length; i++) {
                JSONObject tobj = cloudMyStocks.getJSONObject(i);
                String tStock = QWQuoteBase.serializeStock(new Stock(tobj.getString("stock_code"), tobj.getString("stock_type")));
                if (!(modifiedStocks.contains(tStock)
                        || modifiedStocks.contains(tobj.getString("stock_type") + "-" + tobj.getString("stock_code")))) {
                    if (modifiedStocks.length() > 0) {
                        modifiedStocks += ",";
                    }
                    modifiedStocks += tStock;
                }
            }
            // When the cloud list is empty, the local string is not rewritten, but the upload and
            // the broadcasts still happen.
            if (length > 0) {
                saveMyStocksToConfig(modifiedStocks);
            }
            uploadMyStocks(mHandler);
            if (sAct != null) {
                Intent intent = new Intent();
                intent.setAction("qii.edit.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(sAct).sendBroadcast(intent);
                Intent intentFav = new Intent();
                intentFav.setAction("qii.change.my.stock.list.Action");
                LocalBroadcastManager.getInstance(sAct).sendBroadcast(intentFav);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
