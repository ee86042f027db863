/*
 * Keeps a process-wide set of quote sessions so that every market in the client config's
 * supportLevelMarkets is served by some session. The private constructor reads the bundled server
 * list, and createNecessarySession then opens sessions for uncovered markets through initSession.
 * After template sync, initSession logs in and requests market info, which parseMarketInfo writes
 * into QWQuoteBase's static tables. getSession, createMessage and send route work by a symbol's
 * market prefix to the first matching session. Session errors, reconnects and network broadcasts
 * destroy sessions and call createNecessarySession again. The static session list and map are
 * shared by every instance, and each constructor replaces them.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.HsSessionException;
import com.wellebex.message.Packet;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.interfaces.ResultListener;
import com.wellebex.message.interfaces.SessionErrorListener;
import com.wellebex.message.interfaces.SessionEventListener;
import com.wellebex.message.net.ServerInfo;
import com.wellebex.message.net.SessionEvents;
import com.wellebex.message.net.SessionRegistry;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.item.QiiClientQuoteServerConfigItem;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Market.TypeItem;
import com.wellebex.winner.h5quote.model.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
    private String                             tag                         = "ConnectionManager.java";
    private Context                            mContext;

    private QuoteGmuUtils                      mQuoteGmuUtils;
    /**
     * Set by both constructors and read by getInstance, so the most recently built instance wins,
     * including one built with the public constructor.
     */
    private static ConnectionManager mInstance;
    static SessionFailureHandler                    sSessionReady;
    /**
     * Server configs read from the bundled asset by loadServerConfigs; createNecessarySession
     * picks candidates from this list, and it stays null if the asset was never read.
     */
    private static ArrayList<QiiServerConfigItem> sQiiServerConfigItems;
    private static QiiClientQuoteServerConfigItem sQiiClientQuoteServerConfigItem;
    private static int                         sQiiSessionIndex             = 0;
    /**
     * Maps a session back to its item so error and event callbacks that only receive an IH5Session
     * can find and remove the item; kept in step with sQiiSessionItems.
     */
    private static HashMap<IH5Session, QiiSessionItem> sQiiSessionItemMaps          = null;
    /**
     * Ordered copy of the same items as the map; getSession scans it in insertion order, so
     * earlier sessions win when several support a market.
     */
    private static ArrayList<QiiSessionItem> sQiiSessionItems;
    /**
     * App files directory, captured at construction and passed to initSession as the session info
     * id base.
     */
    private static String ABSOLUTE_PATH;
    /**
     * A config checked less than this many milliseconds ago is skipped by createNecessarySession.
     */
    private static final int                   MIN_TRY_INTERVAL            = 2000;
    /**
     * After this many milliseconds since the last check, a config's tryCount is reset to zero.
     */
    private static final int                   MAX_TRY_INTERVAL            = 20000;
    /**
     * A config whose tryCount has reached this value is skipped until its counter is reset.
     */
    private static final int                   MAX_TRY_COUNT               = 3;
    /**
     * Overwritten from the main GMU config keys hsAppKey and hsAppSecret each time initSession
     * runs, so later sessions reuse the last values read.
     */
    public static String APP_KEY      = "";
    public static String APP_SECRET   = "";
    public static String LEVEL2_SECRET = "";
    public static String AC_AUTHORIZATION = "";

    /**
     * The collections and ABSOLUTE_PATH must exist before loadServerConfigs and
     * createNecessarySession run, because session creation fills the collections and needs the
     * path.
     */
    private ConnectionManager(Context context) {
        mContext = context;
        sQiiSessionItemMaps = new HashMap<>();
        sQiiSessionItems = new ArrayList<>();
        ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
        mQuoteGmuUtils = new QuoteGmuUtils(context);
        loadServerConfigs();
        sSessionReady = new SessionFailureHandler();
        createNecessarySession();
        mInstance = this;
    }

    /**
     * Pairs sessions with configs by index, so element i of each list belongs together; this path
     * neither reads the asset nor opens sessions itself.
     */
    public ConnectionManager(Context context, ArrayList<IH5Session> sessionArray, ArrayList<JsonObject> serverConfigArray) {
        if (null == sessionArray || null == serverConfigArray) {
            throw new NullPointerException("!!!ERROR: sessionArray or serverConfigArray should not be null pointer!");
        } else if (sessionArray.size() != serverConfigArray.size()) {
            throw new IndexOutOfBoundsException("!!!ERROR: session array's size should be equal to serverConfigArray's size!");
        } else {
            mContext = context;
            sQiiSessionItemMaps = new HashMap<>();
            sQiiSessionItems = new ArrayList<>();
            ABSOLUTE_PATH = mContext.getFilesDir().getAbsolutePath();
            mQuoteGmuUtils = new QuoteGmuUtils(context);
            sSessionReady = new SessionFailureHandler();
            for (int i = 0; i < sessionArray.size(); i++) {
                JsonObject currentJSON = serverConfigArray.get(i);
                IH5Session currentSession = sessionArray.get(i);
                QiiServerConfigItem item = new QiiServerConfigItem(currentJSON);
                QiiSessionItem sessionItem = new QiiSessionItem(currentSession, item);
                sQiiSessionItemMaps.put(currentSession, sessionItem);
                sQiiSessionItems.add(sessionItem);
            }
            mInstance = this;
        }
    }

    /**
     * Lazily builds the singleton on first use; later calls ignore the context argument and return
     * the existing instance.
     */
    public static ConnectionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConnectionManager(context);
        }
        return mInstance;
    }

    /**
     * Returns the first item in list order that supports the market and still holds a session, or
     * null when none matches.
     */
    public IH5Session getSession(String accountType, String market) {
        IH5Session result = null;
        Iterator<QiiSessionItem> iterator = sQiiSessionItems.iterator();
        while (iterator.hasNext()) {
            QiiSessionItem sessionItem = iterator.next();
            if (sessionItem.isSupportMarket(accountType, market)) {
                if (null != sessionItem.session) {
                    result = sessionItem.session;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * The market is the text before the first dot, so "XSHG.600000" looks up "XSHG". With no
     * matching session it starts a reconnect and returns null, so callers must handle a null
     * packet.
     */
    public Packet createMessage(int function, int msgType, int symbolLen, String symbol) {
        Packet msg;
        IH5Session conn = this.getSession("free", symbol.split("\\.")[0]);
        if (conn == null) {
            reConnect();
            msg = null;
        } else {
            msg = conn.createPacket(function, msgType, symbolLen);
        }
        return msg;
    }

    /**
     * Synchronized because it is reached from constructors, reConnect, the failure handler and
     * network broadcasts, and it mutates the shared static collections.
     */
    public synchronized void createNecessarySession() {
        // Without a client config nothing is known about which markets are needed, so no sessions
        // are opened.
        if (sQiiClientQuoteServerConfigItem == null || sQiiClientQuoteServerConfigItem.supportLevelMarkets == null)
            return;
        Set<String> supportMarkets;
        /// 得到所有还需要填补的market
        supportMarkets = new HashSet<>(sQiiClientQuoteServerConfigItem.supportLevelMarkets);
        Set<Entry<IH5Session, QiiSessionItem>> entrySet = sQiiSessionItemMaps.entrySet();
        for (Iterator<Map.Entry<IH5Session, QiiSessionItem>> it = entrySet.iterator(); it.hasNext(); ) {

            Entry<IH5Session, QiiSessionItem> entry = it.next();
            QiiSessionItem sessionItem = entry.getValue();
            if (sessionItem == null) continue;
            // Only items whose config is marked used count as covering their markets.
            if (!sessionItem.serverConfig.isUsed) continue;
            supportMarkets.removeAll(sessionItem.getSupportLevelMarkets());
        }
        if (supportMarkets.isEmpty()) {
            return;
        }
        /// 检查已开启的连接， 看是否有可用的
        ArrayList<QiiServerConfigItem> availableConfigs = new ArrayList<QiiServerConfigItem>(
                sQiiServerConfigItems);
        ArrayList<QiiServerConfigItem> invalidConfigs = new ArrayList<QiiServerConfigItem>();
        int iconfigSize = sQiiServerConfigItems.size();
        long current = System.currentTimeMillis();
        for (int i = 0; i < iconfigSize; i++) {
            QiiServerConfigItem item = sQiiServerConfigItems.get(i);
            // Milliseconds since the config was last checked; for example 1500 is under
            // MIN_TRY_INTERVAL and the config is skipped, while 25000 is over MAX_TRY_INTERVAL so
            // tryCount resets first.
            long time = current - item.lastCheckTime;
            // 如果超过了最大尝试间隔， 则计数器重置。。。。
            if (time > MAX_TRY_INTERVAL) {
                item.tryCount = 0;
            }
            // 有可用的了， 或者尝试次数超过了最大尝试次数
            // 或者， 本次访问距离上次访问间隔太短
            // 这两种情况下均表示当前item已经不可用
            if (item.isUsed || item.tryCount >= MAX_TRY_COUNT
                    || time < MIN_TRY_INTERVAL) {
                invalidConfigs.add(item);
            }
        }
        // Whatever survives the filter is an unused config that has not hit the try limit and was
        // not checked within the last two seconds.
        availableConfigs.removeAll(invalidConfigs);
        if (availableConfigs.isEmpty()) {
            return;
        }
        /// 直到没有可用的配置项，或者需要支持的市场都已加入
        int size = availableConfigs.size();
        // Stops as soon as every needed market is covered, so later configs are left unopened even
        // if available.
        for (int i = 0; i < size && !supportMarkets.isEmpty(); i++) {
            QiiServerConfigItem item = availableConfigs.get(i);
            // The registry key is host and port joined by an underscore, so two configs with the
            // same host and port share one key.
            IH5Session session = initSession(item.serverHost + "_" + item.serverPort, item, ABSOLUTE_PATH);
            // A config whose session could not be created is skipped and the next one is tried.
            if (session == null) {
                continue;
            }
            QiiSessionItem newSession = new QiiSessionItem(session, item);
            sQiiSessionItemMaps.put(session, newSession);
            supportMarkets.removeAll(newSession
                    .getSupportLevelMarkets());
            sQiiSessionItems.add(newSession);
        }
    }

    public void send(Packet message, MessageCallback com, String symbol) {
        // A null symbol is treated as the XSHG market.
        if (symbol == null)
            symbol = "XSHG";
        String marketType = symbol.split("\\.")[0];
        IH5Session session = this.getSession("free", marketType);
        if (session == null) {
            // If the code as given has no session, it is retried in the converted form from
            // convertAbbreviationMarketType.
            marketType = QWQuoteBase.convertAbbreviationMarketType(marketType);
            session = this.getSession("free", marketType);
        }
		if (session == null){
            // With no session the message is not sent; a reconnect is started only when the
            // network reports connected.
            if (NetworkManager.getInstance().isNetworkConnected()){
                reConnect();
            }
		}else{
			session.send(message, com);
		}
    }

    // 获取市场信息
    public void loadMarketInfo(final IH5Session session) {
        Packet message;
        try {
            message = (session.createPacket(3, 2002, 0));
            SequenceField marketRelation = message.getBody()
                    .getOrCreateSequence(30065);
            // A session missing from the map makes the following line throw, which the catch below
            // prints, so no request is sent.
            QiiSessionItem sessionItem = sQiiSessionItemMaps.get(session);
            Set<String> supportMarket = new HashSet<String>(java.util.Arrays.asList(sessionItem.getAllMarkets()));
            Iterator<String> it = supportMarket.iterator();
            while (it.hasNext()) {
                String marketItem = it.next();
                marketRelation.addElement().setBytesField(20018,
                        marketItem.getBytes());
            }
            session.send(message, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors error, Packet message) {
                    parseMarketInfo(message, true);
                    QWQuoteBase.saveMarketInfos(mContext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NullField.INSTANCE marks an absent field, so a reply without sequence 30065 changes nothing.
     * Each market is stored in sMarketItem by code, replacing any earlier entry with the same
     * code.
     */
    private void parseMarketInfo(Packet message, boolean hasErrors) {
        AbstractField abstractField = message.getBody()
                .getField(30065);
        if (abstractField != NullField.INSTANCE) {
            SequenceField marketArray = (SequenceField) abstractField;
            int marketCount = marketArray.size();
            ArrayList<Market> marketList = new ArrayList<Market>();
            for (int i = 0; i < marketCount; i++) {
                FieldMessage item = marketArray.getElement(i);
                Market m = new Market();
                marketList.add(m);
                m.setMarketCode(item.getStringField(20018));
                m.setMarketName(item.getStringField(20019));
                m.setMarketDate(item.getIntField(230));
                m.setTradeDate(item.getIntField(75));
                m.setSummerTimeFlag(item.getIntField(20021));
                m.setTimezone(item.getIntField(20020));
                m.setPricePrecision(item.getIntField(71));
                m.setTimeZoneCode(item.getStringField(128));
                m.setMarketDelayMins(item.getIntField(20337));
                QWQuoteBase.sMarketItem.put(m.getMarketCode(), m);

                abstractField = item.getField(20022);
                // Markets without a type list keep their basic fields but get no type items.
                if (abstractField == NullField.INSTANCE) {
                    continue;
                }
                SequenceField typeArray = (SequenceField) abstractField;
                int typeCount = typeArray.size();
                ArrayList<TypeItem> typeList = new ArrayList<TypeItem>();
                m.setTypeItems(typeList);
                for (int j = 0; j < typeCount; j++) {
                    item = typeArray.getElement(j);

                    // Type codes are the market code, a dot and field 167, upper-cased; market
                    // "XSHG" with type "es" becomes "XSHG.ES", which is also the key in
                    // sMarketTypeMap.
                    String typeCode = m.getMarketCode()
                            + "."
                            + item.getStringField(167);
                    typeCode = typeCode.toUpperCase(Locale.ROOT); // 对带小写字母的typeCode进行统一转换
                    TypeItem ti = new TypeItem();
                    ti.setMarketTypeCode(typeCode);
                    ti.setMarketTypeName(item.getStringField(20023));
                    ti.setPriceUnit(item.getIntField(20024));
                    ti.setPricePrecision(item.getIntField(71));
                    ti.setTradeDate(item.getIntField(75));
                    abstractField = item.getField(20025);
                    SequenceField timeArray = null;
                    // Trade times are read only when field 20025 is a real sequence; otherwise the
                    // type item gets no trade times.
                    if (abstractField instanceof SequenceField)
                        timeArray = (SequenceField) abstractField;
                    typeList.add(ti);
                    QWQuoteBase.sMarketTypeMap.put(typeCode, ti);
                    LogUtils.d("marketInfo", "typeCode:" + typeCode + ",Name:"
                            + ti.getMarketTypeName() + ",unit:"
                            + ti.getPriceUnit() + ",Precision:"
                            + ti.getPricePrecision() + ",date:"
                            + ti.getTradeDate());
                    if (timeArray != null) {
                        ArrayList<TradeTime> times = new ArrayList<TradeTime>();
                        for (int k = 0; k < timeArray.size(); k++) {
                            FieldMessage mTime = timeArray.getElement(k);
                            TradeTime tt = new TradeTime(mTime.getIntField(20026),
                                    mTime.getIntField(20027));
                            times.add(tt);
                        }
                        ti.setTradeTimes(times);
                    }
                }
            }
        }
    }

    /**
     * Gets or creates the registry session for the key, points it at the config's host and port,
     * and fills the credentials. The returned session has a listener attached that logs in after
     * template sync.
     */
    private IH5Session initSession(final String uniquekey, QiiServerConfigItem item, String path) {
        IH5Session session = null;

        try {
            session = SessionRegistry.getSession(uniquekey);
            MessageInfo info = session.getInfo();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setName(item.serverHost);
            serverInfo.setPort(item.serverPort);
            info.addItem(serverInfo);
            // The id is the given path with a trailing slash; the session info also gets a count
            // of 100 and the path "mobile".
            info.setId(path + "/");
            info.setCount(100);
            info.setPath("mobile");

            com.wellebex.gmubase.manager.GmuConfig gmuConfig = GmuManager.getInstance().getMainGmuConfig();
            if(gmuConfig!=null){
                JSONObject configObject = gmuConfig.getConfig();
                if(configObject != null && configObject.has("hsAppKey")){
                    APP_KEY = configObject.getString("hsAppKey");
                }

                if(configObject != null && configObject.has("hsAppSecret")){
                    APP_SECRET = configObject.getString("hsAppSecret");
                }
            }

            info.setHost(APP_KEY);

            //LEVEL2处理
            if("Level2".equals(item.serverName)){
                info.setTitle(LEVEL2_SECRET);
            }else{
                info.setTitle(APP_SECRET);
            }

            // When APP_SECRET is empty or the literal text "null", a fixed constant replaces it
            // and becomes the title, even for a Level2 config, and the static field keeps that
            // value for later sessions.
            if(TextUtils.isEmpty(APP_SECRET) || APP_SECRET.equals("null")){
                APP_SECRET = "APP_SECRET_PLACEHOLDER";
                info.setTitle(APP_SECRET);
            }

        } catch (HsSessionException e) {
            e.printStackTrace();
            if (session == null) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        session.setEventListener(new SessionEventListener() {
            @Override
            public void onEvent(SessionEvents id, String data, final IH5Session session) {

                switch (id) {
                    case LOGIN_SUCCESS :
                        LogUtils.d("ConnectionManager","LOGIN_SUCCESS : " + session.getStatus());
                        break;
                    case TEMPLATE_SYNC_SUCCESS :
                        // Login with empty credentials runs only after template sync. The result's
                        // auth_string sets user_level to "2" when it contains "XSHGL2" and to "1"
                        // otherwise, and is left unchanged when the result or string is missing.
                        session.login("", "", new ResultListener() {
                            @Override
                            public void onResult(HashMap<String, String> result, IH5Session resultSession) {
                                //解析auth_string中user level信息
                                if (result != null) {
                                    String authString = result.get("auth_string");
                                    if (authString != null && authString.length() > 0) {
                                        if(authString.contains("XSHGL2")){
                                            AppConfig.setConfig("user_level", "2");
                                        }else{
                                            AppConfig.setConfig("user_level", "1");
                                        }
                                    }
                                }

                                // Market info is requested after every login result, whether or
                                // not a result map arrived.
                                loadMarketInfo(session);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        return session;
    }

    /**
     * Reads the first JSON value of the bundled asset: its "client" object becomes the client
     * config and each element of its "servers" array becomes a server config. Any exception is
     * printed and whatever was set before it remains.
     */
    public void loadServerConfigs() {
        java.io.InputStream assetsFile = null;
        try {
            assetsFile = mContext.getAssets().open("www/quote_servers.json");
            JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(assetsFile));
            JsonObject serverConfigObject = parser.next().getAsJsonObject();
            JsonObject clientQuoteConfigJson = serverConfigObject.getAsJsonObject("client");
            sQiiClientQuoteServerConfigItem = new QiiClientQuoteServerConfigItem(clientQuoteConfigJson);
            sQiiServerConfigItems = new ArrayList<>();
            JsonArray serversJsonArray = serverConfigObject.getAsJsonArray("servers");
            for (JsonElement serverElement : serversJsonArray) {
                JsonObject serverJson = serverElement.getAsJsonObject();
                sQiiServerConfigItems.add(new QiiServerConfigItem(serverJson));
            }
            LogUtils.d("ConnectionManager",sQiiServerConfigItems.size()+"");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetsFile != null) {
                try {
                    assetsFile.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 缓存市场更新的信息到本地文件
    @SuppressWarnings({"unused", "resource"})
    private void saveMarkets(Packet message) {
        try {
            File f = new File(ABSOLUTE_PATH + "/market_info_market");
            if (f.exists()) {
                FileOutputStream fileOutputStream = new FileOutputStream(f);
                fileOutputStream.write(message.getRawBytes());
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that a disconnect broadcast was seen, so the next connected broadcast triggers a
     * reconnect.
     */
    boolean sNetworkClosed;
    NetStateReceiver sNetStateReceiver;
    /**
     * The receiver is registered on mContext, not on the context argument.
     */
    public void registerNetStateReceiver(Context context) {
        if (sNetStateReceiver == null) {
            sNetStateReceiver = new NetStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 注册广播接收的类型
        mContext.registerReceiver(sNetStateReceiver, intentFilter);
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    public void unregisterNetStateReceiver(Context context) {
        if (sNetStateReceiver != null) {
            mContext.unregisterReceiver(sNetStateReceiver);
            sNetStateReceiver = null;
        }
    }

    public class NetStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
            if (NetworkManager.getInstance().isNetworkConnected() && sNetworkClosed) {
                sNetworkClosed = false;
                LogUtils.d("NetStateReceiver", "isNetworkConnected");
                reConnect();
                Intent mIntent = new Intent();
                mIntent.setAction(QuoteConstants.RESET_ACTIONS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
            } else {
                LogUtils.d("NetStateReceiver", "isNetworkConnected close");
                sNetworkClosed = true;
                Intent mIntent = new Intent();
                mIntent.setAction(QuoteConstants.REQUEST_ACTIONS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
            }
        }

    }

    /**
     * Does nothing while offline. Otherwise it destroys every session item and empties both
     * collections before rebuilding, so createNecessarySession treats every configured market as
     * uncovered.
     */
    private void reConnect() {
        if (NetworkManager.getInstance().isNetworkConnected()) {
            if (sQiiSessionItems.size() == 0) {
                createNecessarySession();
            } else {
                for (int i = 0; i < sQiiSessionItems.size(); i++) {
                    sQiiSessionItems.get(i).destroy();
                }
                sQiiSessionItems.clear();
                sQiiSessionItemMaps.clear();
                createNecessarySession();
            }
        }
    }

    /**
     * Any result other than SUCCESS drops the session's item from the map and the list and
     * destroys it, then asks createNecessarySession to cover the markets it served. A session not
     * in the map still triggers that refill.
     */
    class SessionFailureHandler implements SessionErrorListener {

        @Override
        public void onError(IH5Session.SessionErrors error, IH5Session session) {
            if (IH5Session.SessionErrors.SUCCESS == error) {
                System.out.println("server is connetted");
            } else {
                QiiSessionItem item = sQiiSessionItemMaps.remove(session);
                if (item != null) {
                    LogUtils.d("connect", "in ConnectionManager,server is connet failed.");
                    sQiiSessionItems.remove(item);
                    item.destroy();
                }
                createNecessarySession();
            }
        }
    }

}
