/*
 * Holds the app's runtime cache: a map of keyed values kept in memory, serialized files in the
 * app's private storage for keys the map lacks, and soft-reference caches for user info and loader
 * results. loadCache restores brokers, broker parameters and the token from files and seeds the
 * memory-only keys. requestStartupData installs a connect listener and fires HTTP packets whose
 * replies httpListener parses into the cache. A connect success on net id 3 starts a chain in
 * brokerQueryListener: the broker list reply triggers an app auth request, and parameter replies
 * fill brokerParams. loadBrokerParam blocks on the shared lock until that listener notifies;
 * saveCache writes brokers, params and token back to files.
 */
package com.wellebex.winner.cache;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.broker.AppAuthRequest;
import com.wellebex.armo.sdk.common.busi.broker.AppQueryRequest;
import com.wellebex.armo.sdk.common.busi.broker.BrokerListRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.packet.web.auth.AuthTokenPacket;
import com.wellebex.winner.packet.web.stockstatus.MarketCountRequest;
import com.wellebex.winner.packet.web.stockstatus.OtherListRequest;
import com.wellebex.winner.packet.web.stockstatus.TradedayRequest;
import com.wellebex.winner.packet.web.usercenter.SmsAreaListPacket;
import com.wellebex.winner.packet.web.usercenter.UserInfoSimpleListQuery;
import com.wellebex.winner.packet.web.usercenter.VAServiceQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.packet.web.uc.model.VAService;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCache {
    /**
     * Whether a key is in this map, even with a null value, decides where it lives: getValue and
     * putValue use the map for present keys and fall back to a file named after the key for absent
     * ones.
     */
    private Map<String, Object> cacheMap = new HashMap<String, Object>();
    /**
     * Created lazily by cacheUserInfo and keyed by open id; values are soft references, so an
     * entry can be cleared under memory pressure and getUserInfo then returns null.
     */
    private HashMap<String, SoftReference<UserInfoSimple>> userInfoCache;
    private HashMap<String, SoftReference<VAService>> vaServiceCache;
    /**
     * Backs loadAsync, putCache and getCache; entries are soft references and can disappear at any
     * time.
     */
    private HashMap<String, SoftReference<Object>> objectCache = new HashMap<String, SoftReference<Object>>();

    /**
     * APP_ID, APP_KEY, APP_TYPE and QUERY_TYPE fill the identity fields of the AppQueryRequest in
     * loadBrokerParam; the startup broker requests use APP_ID plus literal cert id and app type
     * values.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_TYPE = "113";
    public static final String QUERY_TYPE = "0";
    public static final String APP_VERSION = "1.1.0";
    public static final String APP_CODE = "tzyjapp";
    public static final String USER_INFO_PREFIX = "user_info_";
    public static final String KEY_HOME_IMG_URL = "home_img_url";
    public static final String KEY_HOME_INFORMATION_FLOW_DATA = "home_information_flow_data";

    /**
     * Keys seeded by loadCache stay memory-only; a key not seeded there, such as
     * KEY_MYSTOCKS_CACHE, goes to a file when passed to putValue.
     */
    public static final String KEY_BROKER_LIST = "broker_list";
    public static final String KEY_BROKER_PARAMS = "broker_params";
    public static final String KEY_TDC_TOKEN = "tdc_token";
    public static final String KEY_TDC_TOKEN_ERROR = "tdc_token_error";
    public static final String KEY_FUTURES_CONTRACTS = "futures_contracts";
    public static final String APH = "Aph";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SMS_SUPPORT = "sms_support";
    public static final String KEY_STATIC_USER_OPEN_APP = "static_user_open_app";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";
    public static final String KEY_STATUS_BAR_HEIGHT = "status_bar_height";
    public static final String KEY_MYSTOCKS_CACHE = "mystocks_cache";
    public static final String KEY_SEARCH_DATA = "search_data";
    public static final String KEY_INTO_MYSTOCK_FRAGMENT = "into_mystock_fragmet";
    public static final String KEY_MYSTOCK_DOWN_LOAD = "mystock_down_load";

    private Context context;
    /**
     * Monitor shared by loadBrokerParam, which waits on it, and brokerQueryListener, which
     * notifies it when a parameter reply arrives.
     */
    private Object lock = new Object();

    /**
     * Receives onProgress(0) once after a 818267 reply and is then cleared, so later replies do
     * not report progress again.
     */
    private ProgressCallback splashCallback;
    /** The connect listener set last by requestStartupData(Only); the home screen hands it its connects. */
    private ReConnectListener connectListener;
    /**
     * Sorted list searched by findBroker; parameter rows are kept only if their broker is found
     * here, so it must be filled before parameter replies arrive.
     */
    private List<Broker> brokerList;
    /**
     * Replaced by 818267 replies and merged into by 818266 replies; searched by loadBrokerParam.
     */
    private List<BrokerParam> brokerParams;

    /**
     * The context opens, reads and deletes every file this cache uses, all in the app's private
     * file area.
     */
    public DataCache(Context context) {
        this.context = context;
    }

    /**
     * Restores the broker list and parameter list from the files saved by saveCache, then seeds
     * cacheMap. The seeded nulls matter because containsKey, not the value, decides whether later
     * reads and writes stay in memory; screen sizes start at 0 until set.
     */
    public void loadCache() {
        brokerList = (List<Broker>) readObject("BrokerList");
        brokerParams = (List<BrokerParam>) readObject("BrokerParamList");
        cacheMap.put(DataCache.KEY_BROKER_LIST, brokerList);
        cacheMap.put(DataCache.KEY_BROKER_PARAMS, brokerParams);
        cacheMap.put(DataCache.KEY_FUTURES_CONTRACTS, null);
        cacheMap.put(DataCache.KEY_MESSAGE, null);
        cacheMap.put(DataCache.KEY_SMS_SUPPORT, null);
        cacheMap.put(DataCache.KEY_STATIC_USER_OPEN_APP, null);
        cacheMap.put(DataCache.KEY_SCREEN_WIDTH, 0);
        cacheMap.put(DataCache.KEY_SCREEN_HEIGHT, 0);
        // The token is read from a file named after its key, the same name saveCache writes it to.
        cacheMap.put(DataCache.KEY_TDC_TOKEN, readObject(DataCache.KEY_TDC_TOKEN));
        cacheMap.put(DataCache.KEY_TDC_TOKEN_ERROR, null);
        // The download flag is stored as a Boolean, so getBoolean later sees "true" or "false"
        // through toString.
        if (WinnerApplication.getInstance().getAppManager().shouldDownloadMyStock()) {
            cacheMap.put(DataCache.KEY_MYSTOCK_DOWN_LOAD, true);
        } else {
            cacheMap.put(DataCache.KEY_MYSTOCK_DOWN_LOAD, false);
        }
    }

    /**
     * Replaces the connection manager's connect listener with one where only onConnectSuccess
     * acts, then sends five HTTP packets at once; their replies reach httpListener independently
     * of the connection events.
     */
    public void requestStartupData(ProgressCallback callback) {
        this.splashCallback = callback;
        ConnectionManager2.getInstance().setConnectListener(connectListener = new ReConnectListener() {
            @Override
            public void onReConnect(int netId) {

            }

            @Override
            public void onConnectSuccess(int netId) {
                // Only a success on net id 3 sends the broker list request, with empty broker id
                // and name; its reply is handled by brokerQueryListener as function 818263.
                if (netId == 3) {
                    BrokerListRequest request = new BrokerListRequest();
                    request.setVersion(WinnerApplication.getInstance().getVersionName());
                    request.setInstId(DataCache.APP_ID);
                    request.setCertId("YOUR_APP_KEY");
                    request.setAppType("113");
                    request.setBrokerId("");
                    request.setBrokerName("");
                    ConnectionManager2.getInstance().sendBusiness(request, brokerQueryListener);
                }
            }

            @Override
            public void onConnectStatusChanged(int netId) {

            }

            @Override
            public void onConnectFailed(int netId) {

            }

            @Override
            public void onConnectClosed(int netId) {

            }
        });

        // Each packet gets a distinct int option from 100 to 104, and httpListener branches on
        // response codes with these same values, rebuilding the matching packet type from the
        // response.
        JacksonWebPacket authTokenPacket = new AuthTokenPacket();
        authTokenPacket.setIntOption(100);
        ConnectionManager2.getInstance().sendPacket(authTokenPacket, httpListener);

        JacksonWebPacket smsRequest = new SmsAreaListPacket();
        smsRequest.setIntOption(101);
        ConnectionManager2.getInstance().sendPacket(smsRequest, httpListener);

        OtherListRequest listRequest = new OtherListRequest();
        listRequest.setVersion(WinnerApplication.getInstance().getVersionName());
        listRequest.setIntOption(102);
        ConnectionManager2.getInstance().sendPacket(listRequest, httpListener);

        JacksonWebPacket tradedayRequest = new TradedayRequest();
        tradedayRequest.setIntOption(103);
        ConnectionManager2.getInstance().sendPacket(tradedayRequest, httpListener);

        MarketCountRequest quoteHomeTypesRequest = new MarketCountRequest();
        quoteHomeTypesRequest.setIntOption(104);
        ConnectionManager2.getInstance().sendPacket(quoteHomeTypesRequest, httpListener);
    }

    /**
     * Installs the same broker-chain connect listener as requestStartupData but sends no HTTP
     * packets.
     */
    public void requestStartupDataOnly(ProgressCallback callback) {
        this.splashCallback = callback;
        ConnectionManager2.getInstance().setConnectListener(connectListener = new ReConnectListener() {
            @Override
            public void onReConnect(int netId) {

            }

            @Override
            public void onConnectSuccess(int netId) {
                if (netId == 3) {
                    BrokerListRequest request = new BrokerListRequest();
                    request.setVersion(WinnerApplication.getInstance().getVersionName());
                    request.setInstId(DataCache.APP_ID);
                    request.setCertId("YOUR_APP_KEY");
                    request.setAppType("113");
                    request.setBrokerId("");
                    request.setBrokerName("");

                    ConnectionManager2.getInstance().sendBusiness(request, brokerQueryListener);

                }
            }

            @Override
            public void onConnectStatusChanged(int netId) {

            }

            @Override
            public void onConnectFailed(int netId) {

            }

            @Override
            public void onConnectClosed(int netId) {

            }
        });
    }

    /**
     * Returns the listener from the last requestStartupData or requestStartupDataOnly call, or
     * null if neither has run.
     */
    public ReConnectListener getConnectListener() {
        return connectListener;
    }

    /**
     * Handles every business reply sent from this class. A reply with a non-zero error code is
     * dropped, except for 818266, which still notifies the lock so a thread waiting in
     * loadBrokerParam wakes.
     */
    private ResponseHandler brokerQueryListener = new ResponseHandler() {
        @Override
        public void onResponse(ResponseMessage busiMessage) {

            if (busiMessage.getErrorCode() == 0) {

                switch (busiMessage.getFunctionId()) {

                    // 818266 and 818267 share row parsing into BrokerParam objects. A row is added
                    // only when findBroker finds its broker, but the id "11" check below runs for
                    // every row, kept or not.
                    case 818266:
                    case 818267:
                        // 查询营业部应用参数
                        AppQueryRequest request = new AppQueryRequest(busiMessage.getMessageBody());
                        List<BrokerParam> brokerParamList = new ArrayList<BrokerParam>();
                        request.beforeFirst();
                        boolean isEntrustCodeExist = false;
                        while (request.nextRow()) {
                            BrokerParam brokerParam = new BrokerParam(request.getBrokerId());
                            brokerParam.setAppNo(request.getAppNo());
                            brokerParam.setAppType(request.getAppType());
                            brokerParam.setCompId(request.getCompId());
                            brokerParam.setBrokerLogo(request.getBrokerLogoAddress());
                            // Only the string "1" yields true; any other value yields false. The
                            // same rule applies to the transfer fee, market data and connection
                            // type flags.
                            brokerParam.setCentralized(request.getIsCentralized().equals("1") ? true : false);
                            brokerParam.setMacsAddress(request.getMacsAddress());
                            brokerParam.setUserParam1(request.getUserParam1());
                            brokerParam.setUserParam2(request.getUserParam2());
                            brokerParam.setUserParam3(request.getUserParam3());
                            brokerParam.setNoticeAddr(request.getString("notice_addr"));
                            String entrustWay = request.getEntrustWay();
                            // 含逗号时优先取第二项
                            if (entrustWay.contains(",")) {
                                String[] entrustWays = entrustWay.split(",");
                                if (entrustWays.length > 1)
                                    brokerParam.setEntrustWay(entrustWays[1]);
                                else
                                    brokerParam.setEntrustWay(entrustWays[0]);
                            } else {
                                brokerParam.setEntrustWay(entrustWay);
                            }
                            brokerParam.setInputContent(DisplayNameUtils.getAccountTypeList(request.getInputContent()));
                            brokerParam.setAuthProductType(DisplayNameUtils.getAuthTypeList(request.getAuthProductType()));
                            brokerParam.setTradeTypes(DisplayNameUtils.getTradeTypeList(request.getTradeType()));
                            brokerParam.setBankEnable(request.getString("show_transfer_fee").equals("1") ? true : false);
                            brokerParam.setMDEnable(request.getString("broker_md").equals("1") ? true : false);

                            Broker broker = findBroker(request.getBrokerId());
                            if (broker != null) {
                                brokerParam
                                        .setItnConn(broker.getConnType().equals("1") ? true : false);
                                brokerParamList.add(brokerParam);
                            }

                            if (!isEntrustCodeExist && brokerParam.getId().equals("11"))
                                isEntrustCodeExist = true;
                        }

                        // 不存在编号为 11 的参数时添加默认参数
                        if (busiMessage.getFunctionId() == 818267) {
                            if (!isEntrustCodeExist) {
                                BrokerParam defaultBrokerParam = new BrokerParam("11");
                                defaultBrokerParam.setAppNo("0");
                                defaultBrokerParam.setAppType("113");
                                defaultBrokerParam.setCompId("111130");
                                defaultBrokerParam.setBrokerLogo("");
                                defaultBrokerParam.setCentralized(true);
                                defaultBrokerParam.setEntrustWay("8");
                                defaultBrokerParam.setMacsAddress(null);
                                defaultBrokerParam.setUserParam1(null);
                                defaultBrokerParam.setUserParam2(null);
                                defaultBrokerParam.setUserParam3(null);
                                defaultBrokerParam.setInputContent(DisplayNameUtils.getAccountTypeList("1"));
                                defaultBrokerParam.setAuthProductType(DisplayNameUtils.getAuthTypeList("1"));
                                defaultBrokerParam.setTradeTypes(DisplayNameUtils.getTradeTypeList("1,d,2,h"));
                                defaultBrokerParam.setItnConn(true);
                                defaultBrokerParam.setMDEnable(true);
                                brokerParamList.add(defaultBrokerParam);
                            }

                            // 营业部应用列表查询完毕
                            if (splashCallback != null) {
                                splashCallback.onProgress(0);
                                splashCallback = null;
                            }

                            brokerParams = brokerParamList;
                        } else {
                            // Merge by id: a parsed entry overwrites the entry with the same id at
                            // its position, or is appended. Example: existing [A(1), B(2)] and
                            // reply [B'(2), C(3)] give [A, B', C].
                            for (BrokerParam brokerParam : brokerParamList) {
                                boolean hasUpdated = false;
                                int index = 0;
                                for (BrokerParam dataCBrokerParm : brokerParams) {
                                    if (brokerParam.getId().equals(dataCBrokerParm.getId())) {
                                        hasUpdated = true;
                                        break;
                                    }
                                    index++;
                                }

                                if (!hasUpdated) {
                                    brokerParams.add(brokerParam);
                                } else {
                                    brokerParams.set(index, brokerParam);
                                }
                            }

                        }
                        // The list is stored before notify so that a thread woken in
                        // loadBrokerParam searches the updated list.
                        cacheMap.put(DataCache.KEY_BROKER_PARAMS, brokerParams);
                        synchronized (lock) {
                            lock.notify();
                        }
                        break;
                    // Broker list reply: rows become Broker objects, the list is sorted and
                    // stored, and an app auth request goes out through this same listener.
                    case 818263:
                        // 查询营业部列表完毕
                        BrokerListRequest brokerListRequest = new BrokerListRequest(busiMessage.getMessageBody());
                        List<Broker> tempBrokerList = new ArrayList<Broker>();

                        brokerListRequest.beforeFirst();
                        while (brokerListRequest.nextRow()) {
                            Broker broker = new Broker(brokerListRequest.getBrokerId());
                            broker.setIntr(brokerListRequest.getBrokerIntr());
                            broker.setName(brokerListRequest.getBrokerName());
                            broker.setConnType(brokerListRequest.getBrokerItn());
                            broker.setPinyin(brokerListRequest.getBrokerPy());
                            // The order number becomes the sort key, with 0 passed as the default
                            // value.
                            broker.setSort(WinnerUtils.parseHexOrDecimal(
                                    brokerListRequest.getOrderNo(), 0));
                            broker.setBrokerType(brokerListRequest.getString("broker_type"));
                            broker.setBrokerBar(brokerListRequest.getString("broker_bar"));
                            broker.setClientVer(brokerListRequest.getString("client_ver"));
                            // The value is split on the literal "||" and only the second segment
                            // is kept: "a||b" gives "b"; a value without "||" leaves the terminal
                            // OS unset.
                            String terminalOs = brokerListRequest.getString("terminal_os");
                            if (!TextUtils.isEmpty(terminalOs)) {
                                if (terminalOs.split("\\|\\|").length > 1) {
                                    broker.setTerminalOs(terminalOs.split("\\|\\|")[1]);
                                }
                            }
                            String isBindingRequired = brokerListRequest.getString("bar_status");
                            if (!TextUtils.isEmpty(isBindingRequired)) {
                                broker.setBarStatus(isBindingRequired);
                            }
                            tempBrokerList.add(broker);

                        }

                        // The list is replaced before the auth request is sent, so the parameter
                        // rows of its reply can be matched through findBroker.
                        brokerList = tempBrokerList;
                        Collections.sort(brokerList);

                        cacheMap.put(DataCache.KEY_BROKER_LIST, brokerList);
                        AppAuthRequest appAuthRequest = new AppAuthRequest();
                        appAuthRequest.setVersion(WinnerApplication.getInstance().getVersionName());
                        appAuthRequest.setInstId(DataCache.APP_ID);
                        appAuthRequest.setCertId("YOUR_APP_KEY");
                        appAuthRequest.setAppType("113");
                        ConnectionManager2.getInstance().sendBusiness(appAuthRequest,
                                brokerQueryListener);
                        break;
                }
            } else if (busiMessage.getFunctionId() == 818266) {
                synchronized (lock) {
                    lock.notify();
                }
            }

        }
    };

    /**
     * Dispatches on the response code set as the int option when the packet was sent. Codes 102
     * and 104 use putValue with unseeded keys, so those results go to files; code 103 goes
     * straight into memory.
     */
    private ResponseListener httpListener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            if (response.getCode() == 100) {
                AuthTokenPacket tokenPacket = new AuthTokenPacket(response);
                // Token and error code are stored together only when the access token is
                // non-empty, so a reply without a token leaves both earlier values in place.
                if (!TextUtils.isEmpty(tokenPacket.getAccessToken())) {
                    cacheMap.put(DataCache.KEY_TDC_TOKEN, tokenPacket.getAccessToken());
                    cacheMap.put(DataCache.KEY_TDC_TOKEN_ERROR, tokenPacket.getErrorCode());
                }
            } else if (response.getCode() == 101) {
                SmsAreaListPacket instance = new SmsAreaListPacket(response);
                cacheMap.put(DataCache.KEY_SMS_SUPPORT, instance.getAreas());
            } else if (response.getCode() == 102) {
                OtherListRequest otherInfo = new OtherListRequest(response);
                putValue("quote_home_other", otherInfo.getItems());
            } else if (response.getCode() == 103) {
                TradedayRequest tradedayRequest = new TradedayRequest(response);
                cacheMap.put("tradeday_info", tradedayRequest.getTradeday());
            } else if (response.getCode() == 104) {
                MarketCountRequest quoteHomeTypesRequest = new MarketCountRequest(response);
                putValue("quote_h5_maket_info", quoteHomeTypesRequest.getCounts());
            } else if (response.getCode() == 105) {
                // User info reply: each entry goes through cacheUserInfo, and then the callback
                // carried as the response tag, if any, gets onProgress(0).
                UserInfoSimpleListQuery query = new UserInfoSimpleListQuery(response);
                if (query.getErrorCode() == 0) {
                    List<UserInfoSimple> userInfolist = query.getUserInfoSimpleList();
                    if (userInfolist != null) {
                        for (UserInfoSimple dataCache : userInfolist) {
                            cacheUserInfo(dataCache);
                        }
                        ProgressCallback callback = (ProgressCallback) response.getTag();
                        if (callback != null)
                            callback.onProgress(0);
                    }
                }
            } else if (response.getCode() == 106) {
                VAServiceQuery query = new VAServiceQuery(response);
                if (query.getErrorCode() == 0) {
                    List<VAService> vaServiceList = query.getVAServiceList();
                    if (vaServiceList != null && vaServiceList.size() > 0) {
                    }
                }
            }
        }
    };

    public boolean hasCachedValue(String key) {
        // For keys absent from cacheMap this reads and deserializes the key's file; a missing or
        // unreadable file counts as no value.
        Object value = getValue(key);
        return value != null;
    }

    public Object getValue(String key) {
        // A key present in cacheMap returns its in-memory value even when null, without checking
        // files.
        if (cacheMap.containsKey(key))
            return cacheMap.get(key);
        else {
            return readObject(key);
        }
    }

    public void putValue(String key, Object value) {
        // Map keys are updated in memory; other keys are serialized to a file, and a null value
        // deletes that file.
        if (cacheMap.containsKey(key)) {
            cacheMap.put(key, value);
        } else {
            saveObject(key, value);
        }
    }

    /**
     * 获取字符串值
     */
    public String getString(String key, String defaultValue) {
        // Any stored object is turned into a string with toString, so an Integer 0 becomes "0" and
        // a Boolean becomes "true" or "false".
        Object obj = getValue(key);
        return obj != null ? obj.toString() : defaultValue;
    }

    /**
     * 获取整型值
     */
    public int getInt(String key, int defaultValue) {
        // Parses the string form of the value; the default applies when the key has no value or,
        // by the call's argument, when parsing fails.
        String value = getString(key, null);
        return value != null ? WinnerUtils.parseIntOrDefault(value, defaultValue) : defaultValue;
    }

    /**
     * 获取布尔值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Uses the same string form as getInt, handing the default to the parser for values it
        // cannot read.
        String value = getString(key, null);
        return value != null ? NumberUtils.parseBoolean(value, defaultValue) : defaultValue;
    }

    public void saveCache() {
        // Passing a null list makes saveObject delete the file, so a missing list on disk matches
        // a missing list in memory.
        saveObject("BrokerList", brokerList);
        saveObject("BrokerParamList", brokerParams);
        // A null token skips the write, so the token file from an earlier session stays on disk.
        if (cacheMap.get(DataCache.KEY_TDC_TOKEN) != null) {
            saveObject(DataCache.KEY_TDC_TOKEN, cacheMap.get(DataCache.KEY_TDC_TOKEN));
        }
    }

    public Broker findBroker(String brokerId) {
        // Linear search by id; a null id or a list not yet loaded returns null.
        if (brokerId != null && brokerList != null) {
            for (Broker broker : brokerList) {
                if (broker.getId().equals(brokerId))
                    return broker;
            }
        }
        return null;
    }

    public BrokerParam getBrokerParam(String id) {
        // Looks the id up locally first and queries the server only when it is missing.
        return loadBrokerParam(id, false);
    }

    /**
     * Blocks the calling thread when the id is missing or needLoad is true, so it must not be
     * called on a thread that delivers brokerQueryListener replies. Returns null when brokerParams
     * is null or the reply does not contain the id.
     */
    public BrokerParam loadBrokerParam(String id, boolean needLoad) {
        if (brokerParams == null) {
            return null;
        }
        BrokerParam brokerParam = null;
        if (!needLoad) {
            for (BrokerParam param : brokerParams) {
                if (param.getId().equals(id)) {
                    brokerParam = param;
                    break;
                }
            }
        }

        if (brokerParam == null) {
            // 查询营业部上网应用参数
            AppQueryRequest request = new AppQueryRequest();
            request.setVersion(WinnerApplication.getInstance().getVersionName());
            request.setInstId(DataCache.APP_ID);
            request.setCertId(DataCache.APP_KEY);
            request.setAppType(DataCache.APP_TYPE);
            request.setQueryType(DataCache.QUERY_TYPE);
            request.setBrokerId(id);

            int ret;
            // The request is sent while holding the lock; the listener needs the same lock to
            // notify, so its notify cannot happen before wait releases the lock.
            synchronized (lock) {
                ret = ConnectionManager2.getInstance().sendRequest(request, brokerQueryListener);
                // A return value of -1 means no wait and no second search, so the method returns
                // null.
                if (ret != -1) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (ret != -1) {

                // This search sees whatever the listener stored before notifying: a merged list
                // after 818266, or a replaced list after 818267.
                for (BrokerParam param : brokerParams) {
                    if (param.getId().equals(id)) {
                        brokerParam = param;
                        break;
                    }
                }
            }
        }
        return brokerParam;
    }

    /**
     * 保存缓存至文件
     */
    public void writeFile(String fileName, byte[] data) {
        // Null or empty data returns before opening the file, so an existing file keeps its
        // earlier content.
        if (data == null || data.length == 0)
            return;
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读取缓存数据
     */
    public byte[] readFile(String fileName) {
        // Reads the whole file in 1024-byte chunks into memory; a missing file or any read error
        // yields null.
        byte[] buffer = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            buffer = new byte[1024];
            int length;
            while (true) {
                length = fis.read(buffer);
                if (length == -1)
                    break;
                bas.write(buffer, 0, length);
            }
            buffer = bas.toByteArray();
            fis.close();
        } catch (Exception e) {
            // 出现异常返回null
            buffer = null;
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 删除特定文件
     */
    public void deleteFile(String fileName) {
        // Deletes the named file in the private file area only if it exists.
        File login = context.getFileStreamPath(fileName);
        if (login.exists()) {
            login.delete();
        }
    }

    private void saveObject(String key, Object obj) {
        try {
            // Null deletes the key's file, which is how putValue and saveCache clear persisted
            // values.
            if (obj == null) {
                File f = context.getFileStreamPath(key);
                if (f.exists()) {
                    f.delete();
                }
            } else {
                // Uses Java serialization, so the object graph must be serializable; any exception
                // is printed and the method returns without throwing.
                FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(obj);
                oos.flush();
                out.close();
                oos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the deserialized object, or null when the file is missing or cannot be read or
     * deserialized; all exceptions are swallowed without output.
     */
    private Object readObject(String key) {
        Object readWeiBo = null;
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = context.openFileInput(key);
            ois = new ObjectInputStream(in);
            readWeiBo = ois.readObject();
        } catch (Exception e) {
        } finally {
            try {
                if (ois != null)
                    ois.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        return readWeiBo;
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // These three keys are not seeded in cacheMap, so putValue(null) deletes their files; then
        // files in the cache directory are passed to deleteOldFiles with the current time as the
        // cutoff.
        putValue("沪深", null);
        putValue("港股", null);
        putValue("沪港通", null);
        WinnerUtils.deleteOldFiles(context.getCacheDir(), System.currentTimeMillis());
    }

    public void clearMessageCache() {
        // Clears the in-memory message value and deletes the file behind KEY_MYSTOCKS_CACHE, which
        // is not a map key.
        cacheMap.put(DataCache.KEY_MESSAGE, null);
        putValue(DataCache.KEY_MYSTOCKS_CACHE, null);
    }

    /**
     * 缓存用户信息
     */
    public void cacheUserInfo(UserInfoSimple item) {
        // A null item is ignored; the open id, which may itself be null as a HashMap key, decides
        // the entry.
        if (item == null)
            return;

        if (userInfoCache == null) {
            userInfoCache = new HashMap<String, SoftReference<UserInfoSimple>>();
        }

        String hsOpenId = item.getHsOpenId();
        UserInfoSimple dataCache = null;
        if (userInfoCache.containsKey(hsOpenId)) {
            SoftReference<UserInfoSimple> ref = userInfoCache.get(hsOpenId);
            if (ref != null) {
                dataCache = ref.get();
            }
        }
        // When a live cached object exists, its fields are updated in place so holders of that
        // object see the new values; otherwise the item itself is stored behind a new soft
        // reference.
        if (dataCache == null) {
            SoftReference<UserInfoSimple> ref = new SoftReference<UserInfoSimple>(item);
            userInfoCache.put(hsOpenId, ref);
        } else {
            dataCache.setHsOpenId(item.getHsOpenId());
            dataCache.setNickName(item.getNickName());
            dataCache.setPortraitUrl(item.getPortraitUrl());
            dataCache.setJobVerifyStatus(item.getJobVerifyStatus());
        }
    }

    public UserInfoSimple getUserInfo(String openId) {
        // Returns null when no entry was cached for the id or its soft reference has been cleared.
        if (userInfoCache != null && userInfoCache.containsKey(openId)) {
            SoftReference<UserInfoSimple> ref = userInfoCache.get(openId);
            if (ref != null) {
                return ref.get();
            }
        }
        return null;
    }

    public void requestUserInfo(String openIds,
                                ProgressCallback progressCallback) {
        // The open ids are sent as one string; the progress callback is attached to the query and
        // the reply returns as code 105 in httpListener.
        UserInfoSimpleListQuery query = new UserInfoSimpleListQuery();
        query.setHsOpenIds(openIds);
        query.onAttach(progressCallback);
        query.setIntOption(105);
        ConnectionManager2.getInstance().sendPacket(query, httpListener);
    }

    public void loadAsync(final BaseLoader loader, final ResultCallback callback) {
        // A null loader does nothing. A cached result is delivered with code 0 when the loader is
        // not active; otherwise the loader runs.
        if (loader != null) {
            final String key = loader.cacheKey();
            SoftReference<Object> ref = objectCache.get(key);
            Object result = null;
            if (ref != null) {
                result = ref.get();
            }
            if (result != null && (loader == null || !loader.isActive())) {
                if (callback != null) {
                    callback.onResult(0, result);
                }
            } else {
                loader.load(new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object result) {
                        // Only a loader result code of 1 is passed on, translated to 0, and
                        // cached; any other code reaches neither the callback nor the cache.
                        if (resultCode == 1) {
                            if (callback != null) {
                                callback.onResult(0, result);
                            }
                            objectCache.put(key, new SoftReference<Object>(result));
                        }
                    }
                });
            }
        }
    }

    public void putCache(String key, Object data) {
        // The data is held by a soft reference, so getCache can return null later even for a key
        // that was put.
        objectCache.put(key, new SoftReference<Object>(data));
    }

    /**
     * The object stored by putCache, or null when absent or collected.
     */
    public Object getCache(String key) {
        SoftReference<Object> ref = objectCache.get(key);
        return ref != null ? ref.get() : null;
    }
}
