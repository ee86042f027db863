/*
 * Keeps the client's named settings in memory, each as a ConfigItem with a code default, and
 * layers other sources over those defaults. init must run first: it registers every known key and
 * then loads, in order, the bundled raw properties resource, the database and SharedPreferences,
 * and finally the file store. Each loader ignores keys that were not registered. getConfig and its
 * typed variants read from the shared map; setConfig writes one value through to its store at
 * once, while saveConfig writes every value the user has set in one pass.
 */
package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.quotationbase.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 进行客户端配置管理（保存到数据库）
 */
public class ParamConfig {

    /**
     * Site-type codes; each pairs with one of the KEY_SITE_CM, KEY_SITE_CT and KEY_SITE_UN keys
     * below.
     */
    public static final int VALUE_SITE_TYPE_CM = 0;
    public static final int VALUE_SITE_TYPE_CT = 1;
    public static final int VALUE_SITE_TYPE_UN = 2;

    /**
     * The three site keys are registered with this null default, so they hold no address until a
     * loader or setConfig supplies one.
     */
    public static final String DEFAULT_SITE_CURRENT_ADDR = null;

    public static final String KEY_VERSION_CONFIG = "version";
    public static final String KEY_MARQUEE = "marquee";
    public static final String KEY_KEYBOARD_FUTURES = "keyboard_futures";
    public static final String KEY_HOME_INFO_NO = "home_info_no";

    public static final String KEY_VERSION_CLIENT = "version_client";
    public static final String KEY_CLIENT_UPDATE_SUGGESTION_VERSION = "c_update_sug_ver";
    public static final String KEY_CLIENT_UPDATE_FORCE_VERSION = "c_update_force_ver";
    public static final String KEY_CLIENT_UPDATE_URL = "c_update_url";

    public static final String KEY_VERSION_SITE = "version_site";
    public static final String KEY_SITE_CM = "site_cm";
    public static final String KEY_SITE_CT = "site_ct";
    public static final String KEY_SITE_UN = "site_un";
    public static final String KEY_VERSION_SERVER = "version_server";
    public static final String KEY_PAGE_INDEXS = "page_indexs";
    public static final String KEY_ZZ_INDEXS = "zz_indexs";
    public static final String KEY_SZ_INDEXS = "sz_indexs";
    public static final String KEY_DISCLAIMER = "disclaimer";

    public static final String KEY_QUOTE_INIT_DATE = "quote_init_date";
    public static final String KEY_QUOTE_INIT_DATA = "quote_init_data";
    /**
     * 行情配置
     */
    public static final String KEY_LIST_SIZE = "list_size";
    public static final String KEY_SPLASH_OUT_TIME = "splash_out_time";
    public static final String KEY_REFRESH_TIME = "refresh_time";


    public static final String VALUE_NETWORK_TYPE_TCP = "tcp";
    public static final String VALUE_NETWORK_TYPE_HTTP = "http";
    public static final String VALUE_FALSE = "false";
    public static final String VALUE_TRUE = "true";

    public static final String KEY_COPY_RIGHT = "copy_right";

    /**
     * Only keys put here by initConfig are ever loaded, read through getConfig or saved; every
     * loader and setConfig checks containsKey before touching an item.
     */
    private HashMap<String, ConfigItem> configMap = new HashMap<>();
    private Context context;
    private static final String DEFAULT_VERSION = "5.3.1.1";
    private static final String DEFAULT_DISCLAIMER = "\t\t\t本着对投资者负责的态度，本软件在此郑重提醒投资者，本软件是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达交易指令、获取成交结果及其他相关资讯的一种服务方式。\n\n"
            + "\t\t\t投资者在得到服务的同时存在着以下风险：由于无线通信网、互联网上存在被恶意攻击、感染病毒的可能性，无线通信网、互联网服务器可能会出现故障及其他不可预测因素，交易指令可能会出现中断、停顿、延迟、数据错误等情况；"
            + "行情信息及其他信息可能会出现错误或者延迟；手机内的交易、资讯信息及相关信息可以能被他人获知，投资者必须谨慎。";
    private static final String DEFAULT_LIST_SIZE = "20";
    private static final String DEFAULT_SPLASH_OUT_TIME = "30";
    private static final String DEFAULT_REFRESH_TIME = "5";

    /**
     * 分页指数默认值
     */
    private static final String DEFAULT_PAGE_INDEXS = "4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4608-2A01,"
            + "4352-1B0012,4352-1B0011,4352-1B0013,4352-1A0002,4608-2C01,"
            + "4352-1A0003,4608-399006,4608-2C02,4608-2C03,4352-1B0300,"
            + "4352-1B0007,4608-399004,4352-1B0905,4608-399009,4608-399010,"
            + "4608-399344,4608-399011,4608-399628,4608-399630,4608-399629,4608-399631";
    /**
     * 首页指数默认值
     */
    private static final String DEFAULT_HOME_INDEXS = "4352-1A0001,4608-2A01,4352-1A0002,4608-399005,4608-399006,4352-1B0300,17665-IF0001";

    /**
     * Comma-separated groups, each a group number and a colon followed by dash-separated codes,
     * for example "3:IF".
     */
    private static final String DEFAULT_KEYBOARD_FUTURES = "0:A-B-M-Y-C-L-P-V-J,"
            + "1:SR-TA-CF-WS-WT-ER-RO-ME,"
            + "2:CU-AL-ZN-RU-FU-AU-RB-WR-PB,"
            + "3:IF";

    private static final String DEFAULT_ZZ_INDEXS = "4352-1B0300,4352-1B0903,4352-1B0905,4352-1B0906,4352-1B0914,4352-1B0902,4352-1B0922";
    private static final String DEFAULT_SZ_INDEXS = "4352-1B0010,4352-1B0016,4352-1B0009,4352-1A0001,4352-1B0012,4352-1B0011,4352-1B0013";

    private static final String DEFAULT_MY_STOCKS = "";

    public ParamConfig(Context context) {
        this.context = context;
    }

    /**
     * initConfig must come first, because the three loaders only fill keys it has registered.
     * loadSDFile runs last, so its setUserConfig calls come after those from the database and
     * SharedPreferences.
     */
    public void init() {
        initConfig();
        loadConfig();
        loadUserConfig();
        loadSDFile();
    }

    /**
     * 原生配置写在代码中
     * ConfigItem(名称, 默认值, 保存方式, 是否写入文件)
     */
    private void initConfig() {

        // Every item here passes 0 as the save mode, so setConfig and saveConfig store them all in
        // the database. Only my_stocks and home_indexs pass 1 as the last argument, so only those
        // two are also written to the file store.
        configMap.put(KEY_VERSION_CONFIG, new ConfigItem(KEY_VERSION_CONFIG, "0", 0, 0));
        configMap.put(KEY_MARQUEE, new ConfigItem(KEY_MARQUEE, null, 0, 0));
        configMap.put(KEY_KEYBOARD_FUTURES, new ConfigItem(KEY_KEYBOARD_FUTURES, DEFAULT_KEYBOARD_FUTURES, 0, 0));
        configMap.put(KEY_VERSION_CLIENT, new ConfigItem(KEY_VERSION_CLIENT, DEFAULT_VERSION, 0, 0));
        configMap.put(KEY_CLIENT_UPDATE_SUGGESTION_VERSION, new ConfigItem(KEY_CLIENT_UPDATE_SUGGESTION_VERSION,
                "1.0.0.0", 0, 0));
        configMap.put(KEY_CLIENT_UPDATE_FORCE_VERSION, new ConfigItem(KEY_CLIENT_UPDATE_FORCE_VERSION, null, 0, 0));
        configMap.put(KEY_VERSION_SITE, new ConfigItem(KEY_VERSION_SITE, "0", 0, 0));
        configMap.put(KEY_SITE_CM, new ConfigItem(KEY_SITE_CM, DEFAULT_SITE_CURRENT_ADDR, 0, 0));
        configMap.put(KEY_SITE_CT, new ConfigItem(KEY_SITE_CT, DEFAULT_SITE_CURRENT_ADDR, 0, 0));
        configMap.put(KEY_SITE_UN, new ConfigItem(KEY_SITE_UN, DEFAULT_SITE_CURRENT_ADDR, 0, 0));
        configMap.put(KEY_VERSION_SERVER, new ConfigItem(KEY_VERSION_SERVER, DEFAULT_VERSION, 0, 0));
        configMap.put(KEY_PAGE_INDEXS, new ConfigItem(KEY_PAGE_INDEXS, DEFAULT_PAGE_INDEXS, 0, 0));
        configMap.put(KEY_ZZ_INDEXS, new ConfigItem(KEY_ZZ_INDEXS, DEFAULT_ZZ_INDEXS, 0, 0));
        configMap.put(KEY_SZ_INDEXS, new ConfigItem(KEY_SZ_INDEXS, DEFAULT_SZ_INDEXS, 0, 0));
        configMap.put(KEY_DISCLAIMER, new ConfigItem(KEY_DISCLAIMER, DEFAULT_DISCLAIMER, 0, 0));
        configMap.put(KEY_LIST_SIZE, new ConfigItem(KEY_LIST_SIZE, DEFAULT_LIST_SIZE, 0, 0));
        configMap.put(KEY_SPLASH_OUT_TIME, new ConfigItem(KEY_SPLASH_OUT_TIME, DEFAULT_SPLASH_OUT_TIME, 0, 0));
        configMap.put(KEY_REFRESH_TIME, new ConfigItem(KEY_REFRESH_TIME, DEFAULT_REFRESH_TIME, 0, 0));
        configMap.put("my_stocks", new ConfigItem("my_stocks", DEFAULT_MY_STOCKS, 0, 1));
        configMap.put("home_indexs", new ConfigItem("home_indexs", DEFAULT_HOME_INDEXS, 0, 1));
        // phone_imei has no default; loadConfig fills it with the device ID when one can be read.
        configMap.put("phone_imei", new ConfigItem("phone_imei", null, 0, 0));
    }

    /**
     * 本地配置从 raw 资源读取
     */
    private void loadConfig() {

        InputStream inputStream = null;
        Properties properties = new Properties();

        try {
            // If the resource cannot be opened or parsed, the exception is only printed.
            // properties then stays empty and the code defaults remain.
            inputStream = context.getResources().openRawResource(R.raw.hlqb_market_config);
            properties.load(inputStream);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Keys in the resource that initConfig did not register are skipped.
        Enumeration<Object> enumeration = properties.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            if (configMap.containsKey(key)) {
                try {
                    // Properties.load(InputStream) decodes the file as ISO 8859-1. Re-encoding the
                    // value with that charset gets back the raw bytes, which are then decoded as
                    // UTF-8, so Chinese text in a UTF-8 file reads correctly.
                    String value = new String(properties.getProperty(key.toString().trim()).getBytes("ISO8859-1"), "UTF-8");
                    configMap.get(key).setLocalConfig(value.trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // 用户手机IMEI
        try {
            // Any exception is swallowed, for example a SecurityException when the phone
            // permission is not granted, and phone_imei then keeps its null default.
            String phone_imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (phone_imei != null && phone_imei.length() > 0) {
                configMap.get("phone_imei").setLocalConfig(phone_imei);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用户配置从数据库和 SharedPreferences 读取
     */
    public void loadUserConfig() {
        // Column 0 of each row is taken as the key and column 1 as the value; rows whose key was
        // not registered are ignored.
        Cursor cursor = DBUtils.getInstance(context).fetchAllData();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String keyName = cursor.getString(0);
                if (configMap.containsKey(keyName)) {
                    configMap.get(keyName).setUserConfig(cursor.getString(1));
                }
            }
            cursor.close();
        }

        // Values stored in SharedPreferences are applied after the database rows. A key whose
        // value comes back null is left as it was.
        ShPrefUtils shPrefUtils = ShPrefUtils.getInstance(context);
        for (String key : shPrefUtils.getAll().keySet()) {
            if (configMap.containsKey(key)) {
                String value = shPrefUtils.get(key, null);
                if (value != null) {
                    configMap.get(key).setUserConfig(value);
                }
            }
        }
    }

    public void loadSDFile() {
        // File-store values are applied last; entries with null values or unregistered keys are
        // skipped.
        Map<String, String> all = FileUtils.getInstance().getAll();
        for (String key : all.keySet()) {
            if (configMap.containsKey(key)) {
                String value = all.get(key);
                if (value != null) {
                    configMap.get(key).setUserConfig(value);
                }
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public String getConfig(String key) {
        ConfigItem item = configMap.get(key);
        // Returns null both for an unregistered key and for an item whose getConfig result is
        // null.
        return item == null ? null : item.getConfig();
    }

    public int getConfigInt(String key) {
        // The key must be registered and its value non-null, or trim throws. A value of " 20 " is
        // trimmed to "20" and gives 20; 0 is passed to BaseTool.stringToInt as the fallback.
        return BaseTool.stringToInt(configMap.get(key).getConfig().trim(), 0);
    }

    public boolean getConfigBoolean(String key) {
        boolean r = false;
        // Needs a registered key with a non-null value. Boolean.parseBoolean ignores case, so
        // "TRUE " becomes "TRUE" and returns true, while "yes" or "1" return false.
        String v = configMap.get(key).getConfig().trim();
        if (v == null) {
            return false;
        } else {
            if (Boolean.parseBoolean(v)) {
                return true;
            }
        }
        return r;
    }

    /**
     * A null key or an unregistered key is ignored without error. Otherwise the value is stored in
     * memory and written at once to the database (save mode 0) or SharedPreferences (mode 1).
     * Items with cycle 1 are also written to the file store and committed on every call.
     */
    public void setConfig(String key, String value) {
        if (key != null) {
            if (KEY_SZ_INDEXS.equals(key)) {
            }
            if (configMap.containsKey(key)) {
                ConfigItem item = configMap.get(key);
                item.setUserConfig(value);
                if (item.getSave() == 0) {
                    updateData(DBUtils.getInstance(context), item.getName(), item.getUserConfig(), "");
                } else if (item.getSave() == 1) {
                    ShPrefUtils.getInstance(context).put(item.getName(), item.getUserConfig());
                }
                if (item.getCycle() == 1) {
                    FileUtils fileUtils = FileUtils.getInstance();
                    fileUtils.write(item.getName(), item.getUserConfig());
                    fileUtils.commit();
                }
            }
        }
    }

    /**
     * Only items with a non-null user value are written, so an item still on its default or local
     * value creates no database row or preference entry.
     */
    public void saveConfig() {
        DBUtils dbUtils = DBUtils.getInstance(context);
        ShPrefUtils shPrefUtils = ShPrefUtils.getInstance(context);
        FileUtils fileUtils = FileUtils.getInstance();
        for (ConfigItem item : configMap.values()) {
            if (item.getUserConfig() != null) {
                if (item.getSave() == 0) {
                    updateData(dbUtils, item.getName(), item.getUserConfig(), "");
                } else if (item.getSave() == 1) {
                    shPrefUtils.put(item.getName(), item.getUserConfig());
                }
                if (item.getCycle() == 1) {
                    fileUtils.write(item.getName(), item.getUserConfig());
                }
            }
        }
        // The file store is committed once, after all writes, rather than once per item as
        // setConfig does.
        fileUtils.commit();
    }

    private void updateData(DBUtils dbUtils, String key, String value, String service) {
        // Acts as an upsert: a null content for the key means there is no row yet, so one is
        // inserted; otherwise the existing row is updated. The service column is always passed an
        // empty string from this class.
        String c = dbUtils.getContent(key);
        if (c == null) {
            dbUtils.insertData(key, value, service);
        } else {
            dbUtils.updateData(key, value, service);
        }
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        ShPrefUtils shPrefUtils = ShPrefUtils.getInstance(context);
        // Only keys that currently exist in SharedPreferences are cleared in memory. Values that
        // came from the database or the file store stay in both memory and storage.
        for (String key : shPrefUtils.getAll().keySet()) {
            if (configMap.containsKey(key)) {
                configMap.get(key).setUserConfig(null);
            }
        }
        shPrefUtils.clear();
    }

    /**
     * 初始化缓存配置
     */
    public void reset() {
        // Deletes all database rows but leaves the in-memory items, SharedPreferences and the file
        // store untouched, so current values last until the next load.
        DBUtils dbUtils = DBUtils.getInstance(context);
        dbUtils.deleteAllData();
    }
}
