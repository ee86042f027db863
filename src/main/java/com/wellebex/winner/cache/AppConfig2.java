/*
 * Holds the app's configuration values under the string keys declared below, all kept in one
 * ConfigDbHelper store. loadConfig imports the bundled winner_config raw resource into that store.
 * requestVersion sends the stored version values to the server, and versionCallback imports the
 * server's reply into the same store before asking the service manager to refresh its requirement
 * status. The typed getters read a stored string and convert it. release closes the store, which
 * SessionManager.logout does on the way out.
 */
package com.wellebex.winner.cache;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.macs.ConfigPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 管理应用参数；包括从服务器请求获得的参数，以及winner_config里的参数
 *
 */
public class AppConfig2 {
    /**
     * Read back by requestVersion and sent as the packet's version, so the request reflects
     * whatever the last import stored.
     */
    public static final String VERSION = "version";

    /**
     * Read back by requestVersion and sent as the packet's version_req field.
     */
    public static final String VERSION_REQ = "version_req";

    public static final String HOME_INDEXS = "home_indexs";

    public static final String XNINFO_MARKET_TYPE = "xninfo_market_type";

    public static final String DESKTOP_FUNCTION = "desktop_function";

    public static final String APP_COLOR_STYLE = "app_color_style";

    public static final String DESKTOP_FUNCTION_WJ = "desktop_function_wj";

    public static final String COMPOSITE_INDEX = "composite_index";

    public static final String BOTTOM_MENU_FUNCTION = "bottom_menu_function";

    public static final String PAGE_INDEXS = "page_indexs";

    public static final String ZZ_INDEXS = "zz_indexs";

    public static final String SZ_INDEXS = "sz_indexs";

    public static final String LIST_SIZE = "list_size";

    /**
     * getInt multiplies this key's value by 1000, together with NETWORK_SSL_TIMEOUT and
     * TRADE_TIMEINTERVAL.
     */
    public static final String REFRESH_TIME = "refresh_time";

    public static final String HOME_INDEX_SHOW_MODE = "home_index_show_mode";

    /**
     * Scaled by 1000 in getInt, like REFRESH_TIME and NETWORK_SSL_TIMEOUT.
     */
    public static final String TRADE_TIMEINTERVAL = "trade_timeinterval";

    /**
     * Scaled by 1000 in getInt, so a stored value of 30 is returned as 30000.
     */
    public static final String NETWORK_SSL_TIMEOUT = "network_ssl_timeout";
    public static final String TRADE_MORE_SEAT = "trade_more_seat";
    public static final String TRADE_ENABLE = "trade_enable";

    public static final String SORT_MARKET = "sort_market";

    public static final String HK_MARKET = "hk_market";

    public static final String FUTURES_MARKET = "futures_market";

    public static final String DDE_MARKET_TYPE = "dde_market_type";

    public static final String BLOCK_MARKET_TYPE = "block_market_type";

    public static final String EXIT_MARKET_TYPE = "exit_market_type";

    public static final String FOREIGN_EXCHANGE_DATA_SOURCE = "foreign_exchange_data_source";
    
    //深圳市场是否包含三板
  	public static final String SZMARKET_CONTAIN_SANBAN = "szmarket_contain_sanban";

  	public static final String SHARE_TRANSFER_MARKET = "share_transfer_market";
  	
  	public static final String QUOTE_CULTURE_FUNCTION = "quote_culture_fuction";

    public static final String SITE_UN = "site_un";

    public static final String SITE_NOC = "site_noc";
    public static final String SITE_HOLD = "site_hold";
    public static final String SITE_TDC = "site_tdc";
    public static final String SITE_TSS = "site_tss";
    public static final String SITE_MESSAGE = "site_message";
    //社区
    public static final String SITE_COMMUNITY = "site_community";
    //用户中心
    public static final String SITE_PERSON_INFO = "site_person_info";
    //新功能介绍
    public static final String SITE_NEW_FUNCTION_INTRODUCTION = "site_newfuction_introduction";
    public static final String SITE_TCC = "site_tcc";
    public static final String SITE_TUC = "site_tuc";
    //H5页
    public static final String SITE_H5 = "site_h5";
    //模拟交易
    public static final String SITE_EMULATION = "site_emulation";
    public static final String SITE_STS = "site_sts";
    public static final String SITE_STS_COLLECT = "site_sts_collect";
    
    //股票精选列表页
    public static final String SITE_STOCK_CHOICE = "site_stock_choice";
    //股票精选详情页
    public static final String SITE_STOCK_CHOICE_DETAIL = "site_stock_choice_detail";
    //搜索
    public static final String SITE_SEARCH = "site_search";
    
    public static final String SITE_SHEQU = "site_shequ";
    //网页开户URL
    public static final String URL_OPEN_ACCOUNT_NEW = "url_open_account_new";
    public static final String SITE_NEWINFO = "site_newinfo";
    //投资意见
    public static final String SITE_TZYJ = "site_tzyj";
    //玩
    public static final String SITE_PLAY = "site_play";
    //邀请码
    public static final String SITE_INVITE = "site_invite";
    //我的资产
    public static final String SITE_USERFUND = "site_userfund";
    //F10
    public static final String SITE_F10 = "site_f10";
    //直播
    public static final String SITE_LIVE = "site_live";
    //投资意见首页入口
    public static final String SITE_TZYJ_INDEX = "site_tzyj_index";
    //买点操作中心
    public static final String SITE_MAIDAN_OPERATIONS = "site_maidan_operations";
    public static final String MAIDAN_INDEXS = "maidan_indexs";
    public static final String WEB_F10 = "web_f10";
    //分享地址
    public static final String WEB_SHARELINK = "web_sharelink";

    public static final String WEB_HOME = "web_home";

    public static final String WEB_STORE_HOME = "web_store_home";

    public static final String WEB_APP_RECOMMEND = "web_app_recommend";

    public static final String WEB_DOMAIN_LOGIN = "web_domain_login";

    public static final String WEB_HOLD_OLD = "web_hold_old";

    public static final String WEB_HOLD = "web_hold";
    public static final String WEB_COMMUNITY = "web_community";
    public static final String WEB_EMULATION = "web_emulation";
    public static final String WEB_QUOTE_HOME = "web_quote_home";
    public static final String WEB_HELP = "web_help";
    public static final String WEB_PLAY = "web_play";
    public static final String WEB_MAIDAN_OPERATIONS = "web_maidan_operations";

    public static final String URL_FILE_UPLOAD = "url_file_upload";

    public static final String URL_OPEN_ACCOUNT = "url_open_account";

    public static final String TRADE_SH_ACCOUNT_SELECT_KEY = "trade_sh_account_select_key";

    public static final String TRADE_SZ_ACCOUNT_SELECT_KEY = "trade_sz_account_select_key";

    public static final String INDEX_TOP_RANKING_CODES = "index_top_ranking_codes";

    public static final String WEB_TOP_RANKING = "web_top_ranking";
    public static final String WEB_MODULES = "web_modules";

    public static final String HK_PRICE_ORDERS_HIDE = "hk_price_orders_hide";
    public static final String QUOTE_INIT_DATE = "quote_init_date";
    public static final String QUOTE_INIT_DATA = "quote_init_data";

    public static final String TDC_QUOTE_INIT_DATE = "tdc_quote_init_date";
    public static final String TDC_QUOTE_INIT_DATA = "tdc_quote_init_data";

    public static final String H5_AUTO_REFRESH_TIME = "h5_auto_refresh_time";
    
    public static final String H5_LIST_AUTO_REFRESH_TIME = "h5_list_auto_refresh_time";

    public static final String QUOTE_WJS_REFRESH_TIME = "quote_wjs_refresh_time";

    public static final String WEB_WHITELIST = "web_whitelist";

    public static final String OPEN_ACCOUNT_BLACKLIST = "open_account_blacklist";

    /**
     * ClientPrefs.initBrokerCollect copies this value into the per-account BROKER_COLLECT entry
     * when that entry is still absent.
     */
    public static final String BROKER_INIT = "broker_init";

    public static final String SERVICE_QQ = "service_qq";

    public static final String APP_RECOMMEND = "app_recommend";

    public static final String BROKER_BLACKS = "broker_blacks";

    //首页模块版本号
    public static final String WEB_MODULE_VERSION_HOME = "web_module_version_home";
    //首页模块
    public static final String WEB_MODULE_HOME = "web_module_home";
    public static final String OPEN_ACCOUNT_TEXT = "open_account_text";
    public static final String FRIEND_GIFT_TEXT = "friend_gift_text";
    public static final String FRIEND_INTEGRAL_TEXT = "friend_integral_text";
    public static final String FUNDFLOW_INTERVAL_TIME = "fundflow_interval_time";
    public static final String SHARE_INVITECODE_TEXT = "share_invitecode_text";
    public static final String ENTER_INVITE_CODE_ENABLE = "enter_invite_code_enable";

    /*****************************************************************************
     * 分级基金B类展示开关
     */
    public static final String CLASSIFICATION_FUND_B_ENABLE = "classification_fund_b_enable";
    /*****************************************************************************
     * 客服聊天模块参数
     */
    public static final String SERVICE_IM = "service_im";
    public static final String SIMU_POSITION_ENABLE = "simu_position_enable";

    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String SIX = "6";
    public static final String TRADE_WJS_MARKET_TYPE_MAP = "trade_wjs_market_type_map";
    public static final String CULTURE_MARKET_KEY_MAP = "culture_market_key_map";
    public static final String KLINE_SET_MA = "kline_set_ma";

    //ipo自动申购通知
    public static final String IPO_AUTO_SUBSCRIBE_NOTICE = "ipo_auto_subsribe_notice";
    //首页新功能提醒tip
    public static final String HOME_NEW_FUNCTION_TIP = "home_new_function_tip";
    //收费标准
    public static final String CHARGE_TIP_TEXT = "charge_tip_text";
    public static final String PAY_SINGLE_QUOTA = "pay_single_quota";
    public static final String REGISTER_ACTIVITY_TIP = "register_activity_tip";
    //港股延时行情
    public static final String HKSTOCK_DELAY_INFO_ENABLE = "hkstock_delay_info_enable";
    //美股延时行情
    public static final String USSTOCK_DELAY_INFO_ENABLE = "usstock_delay_info_enable";
    public static final String ACCESS_FUND_URL = "access_fund_url";
    public static final String ANNUAL_BILL_ENABLE = "annual_bill_enable";

    /**
     * Used to open the raw resource and to build the store.
     */
    private Context context;

    /**
     * Both the bundled properties and the server reply are written into this single store, and
     * every getter and setter reads or writes it.
     */
    private ConfigDbHelper configStore;

    /**
     * The store is created here, but it holds no bundled values until loadConfig runs.
     */
    public AppConfig2(Context context) {
        this.context = context;
        configStore = new ConfigDbHelper(context);
    }

    /**
     * Any exception while opening, loading or importing is swallowed, so startup goes on with
     * whatever the store already held.
     */
    public void loadConfig() {
        Properties properties = new Properties();
        try {
            InputStream in;
            in = PushStringHelper.openRawResource(context, R.raw.winner_config);
            properties.load(in);
            // The import runs only after properties.load has read the whole stream, so the stream
            // is no longer needed when the values are imported.
            configStore.importProperties(properties);
            in.close();
        } catch (Exception e) {
            // 读取本地配置失败时忽略
        }
    }

    /**
     * 请求参数表
     */
    public void requestVersion() {
        // Terminal type 1 and position 0 are fixed values; only the two stored versions and the
        // app's version name vary between calls.
        ConfigPacket wts = new ConfigPacket();
        wts.setTerminalType(1L);
        wts.setVersion(getString(AppConfig2.VERSION));
        wts.setVersionReq(getString(AppConfig2.VERSION_REQ));
        wts.setClientVersion(WinnerApplication.getInstance().getVersionName());
        wts.setPosition(0L);
        // The reply is delivered to versionCallback, which writes it into configStore.
        ConnectionManager2.getInstance().sendRequest((ResponseSource) wts, versionCallback);
    }

    /**
     * Closes the store, so reads through this instance after this call go to a closed helper.
     */
    public void release() {
        configStore.close();
    }

    public String getString(String name) {
        return configStore.getValue(name);
    }

    /**
     * name must not be null, because equals is called on it. The stored text is parsed with a
     * fallback of 0, so a missing or unparseable value yields 0 even for the scaled keys.
     */
    public int getInt(String name) {
        int factor = 1;
        // Scaling example: refresh_time stored as "5" gives 5 * 1000 = 5000, while list_size
        // stored as "5" gives 5.
        if (name.equals(NETWORK_SSL_TIMEOUT) || name.equals(REFRESH_TIME) || name.equals(TRADE_TIMEINTERVAL)) {
            factor = 1000;
        }

        // For the three scaled keys, stored values above 2147483 exceed int range once multiplied
        // by 1000.
        return factor * WinnerUtils.parseHexOrDecimal(getString(name), 0);
    }

    /**
     * Uses false as the fallback passed to NumberUtils.parseBoolean.
     */
    public boolean getBoolean(String name) {
        return NumberUtils.parseBoolean(getString(name), false);
    }

    /**
     * Passes defValue to NumberUtils.parseBoolean as its fallback, so callers can choose what an
     * absent value means.
     */
    public boolean getBooleanOr(String name, boolean defValue) {
        return NumberUtils.parseBoolean(getString(name), defValue);
    }

    /** 交易功能是否开启（配置项 trade_enable，未配置时开启）。 */
    public boolean isTradeEnabled() {
        return getBooleanOr(TRADE_ENABLE, true);
    }

    /**
     * Returns whatever configStore.putValue reports.
     */
    public boolean setString(String name, String value) {
        return configStore.putValue(name, value);
    }

    /**
     * The matching rule for name is decided by configStore.findMatching.
     */
    public List<TypeName> getTypeNames(String name) {
        return configStore.findMatching(name);
    }

    /**
     * Runs for the reply to requestVersion. It rebuilds a ConfigPacket from the message body and
     * imports it into the store.
     */
    private ResponseHandler versionCallback = new ResponseHandler() {
        @Override
        public void onResponse(ResponseMessage response) {
            ConfigPacket packet = new ConfigPacket(response.getMessageBody());
            configStore.importFromPacket(packet);
            // Runs after the import so the refresh sees the newly received values.
            WinnerApplication.getInstance().getServiceManager().refreshRequirementStatus();
        }
    };
}
