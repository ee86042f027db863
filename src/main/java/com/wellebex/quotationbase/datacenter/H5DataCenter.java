/*
 * Provides quote data over a binary field-message protocol. Each load or query method builds a
 * request packet through ConnectionManager and sends it. The response callback turns numbered
 * fields into Realtime, StockTrend, StockKline, tick or Stock objects, which sendMessage posts to
 * the caller's Handler with a numeric what code. For realtime, ranking, trend and K-line loads, a
 * DBCacheManager read is queued first on a private HandlerThread so cached data can reach the
 * caller early; the live reply then posts a marker that stops stale cache delivery and saves the
 * fresh result through a single-thread executor. Push subscriptions keep per-key handler lists
 * that mAutoPushCallback fans out to, and Level2 authorisation results keep the user_level setting
 * in AppConfig in step.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.ResultListener;
import com.wellebex.message.interfaces.SessionMessageCallback;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.SortListUtils;
import com.wellebex.quotationbase.utils.StaticConstantAndMethodUtils;
import com.wellebex.quotationbase.utils.TrendUtils;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.FinancialItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5DataCenter implements IDataCenter {
    /**
     * Equals the divisor that this class applies inline to percentage and ratio fields such as
     * 20038, 99 and 97. For example, a raw 20038 value of 250 becomes 0.025 before formatting. The
     * methods here divide by the literal 10000f rather than by this constant.
     */
    public static final float PRECENT_UINIT = 10000.0F;
    private Context mContext;
    private QuoteGmuUtils mQuoteGmuUtils;
    /**
     * The thread whose Looper backs mReadCacheHandler. Every cache read request and every marker
     * message is queued on it and handled one at a time in posting order.
     */
    private HandlerThread mReadCacheThread;
    private Handler mReadCacheHandler;
    /**
     * Builds, routes and sends the request packets. Each caller returns without posting anything
     * when createMessage gives null, so the caller's handler then never hears back for that
     * request.
     */
    private ConnectionManager mConnectionManager;
    /**
     * Used by the company, finance and futures-contract lookups, which pass it a handler, a what
     * code, a tag string and a URL path instead of building a packet.
     */
    private OpenAPIDataCenter mOpenAPIDataCenter;
    /**
     * Maps a subscription key to the handlers that receive pushes for it. A key is
     * serializeStock(stock) followed by the batch number, or the bare string "1009" for Level2
     * changes. addSubscriber fills it, removeSubscriber prunes it and dispatchQuotePushMessage
     * reads it.
     */
    private HashMap<String, ArrayList<Handler>> mAutoPushHandlerMaps;
    private static final String TAG = H5DataCenter.class.getName();

    private Handler listrealtimehandler;
    private Object listrtuserinfo;
    private Handler rankingblockhandler;
    private Handler rankinglisthandler;
    private Object rbuserinfo;
    private Handler realtimehandler;
    private Object rluserinfo;

    /**
     * Order matters here. The field initializers (the READCACHE_* codes, the save executor and
     * mAutoPushCallback) have already run. The read-cache thread is started before its Looper is
     * used to build mReadCacheHandler. intLevel2Session runs last because it needs
     * mConnectionManager and registers mAutoPushCallback.
     */
    public H5DataCenter(Context context) {
        mContext = context;
        mQuoteGmuUtils = new QuoteGmuUtils(context);
        QuoteUtils.initLevel2Handler();
        mAutoPushHandlerMaps = new HashMap<String, ArrayList<Handler>>();
        // The thread is started here and is not stopped anywhere in this class. Every cache query
        // triggered by a load method runs on it, sequentially.
        mReadCacheThread = new HandlerThread("readcache");
        mReadCacheThread.start();
        mReadCacheHandler = new Handler(mReadCacheThread.getLooper()) {
            // Every branch follows one pattern. It casts msg.obj to CacheRequest and returns early
            // if the matching R_READCACHE_* marker is queued, meaning the live reply already
            // arrived. It then queries DBCacheManager and checks the marker again before posting,
            // because the query can take long enough for the reply to land meanwhile. Marker
            // messages match no branch and are simply consumed. Empty or missing cache results
            // post nothing.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                if (msg.what == READCACHE_LOADREALTIME) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    String cachekeyStr = (String) cacheRequest.cacheKey;
                    // hasMessages only sees markers still waiting in this thread's queue. A marker
                    // posted while this message is being handled stays queued until this branch
                    // returns, so both checks can catch it.
                    if (hasMessages(R_READCACHE_LOADREALTIME)) {
                        return;
                    }
                    Realtime cacheData = (Realtime) DBCacheManager.getInstance(context).queryCache(cachekeyStr, HsCacheDataType.REALTIME);
                    // Cached entries whose name is empty or the "--" placeholder from
                    // fillH5QuoteRealtimeData are not delivered, so a nameless snapshot saved
                    // earlier is skipped here.
                    if (cacheData == null || TextUtils.isEmpty(cacheData.getName()) || cacheData.getName().equals("--")) {
                    } else {
                        if (hasMessages(R_READCACHE_LOADREALTIME)) {
                            return;
                        }
                        // Uses the same what code 3001 and null user info as the live result in
                        // loadRealtime, so the receiver handles cached and network data the same
                        // way.
                        sendMessageToUser(cacheData, cacheRequest.handler, 3001, null);
                    }
                } else if (msg.what == READCACHE_LOADRANKINGLIST) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    String cachekeyStr = (String) cacheRequest.cacheKey;
                    ArrayList<Realtime> cacheData = new ArrayList<Realtime>();
                    if (hasMessages(R_READCACHE_LOADRANKINGLIST)) {
                        return;
                    }
                    // The key comes from loadRankingStocksData (joined market codes#sort#type). It
                    // must match the one that method's save runnable writes, or this read never
                    // finds data.
                    cacheData = (ArrayList<Realtime>) DBCacheManager.getInstance(context).queryCache(cachekeyStr, HsCacheDataType.SORTLIST);
                    if (cacheData == null || cacheData.size() == 0) {
                    } else {
                        if (hasMessages(R_READCACHE_LOADRANKINGLIST)) {
                            return;
                        }
                        sendMessageToUser(cacheData, cacheRequest.handler, 5001, cacheRequest.userInfo);
                    }

                } else if (msg.what == READCACHE_LOADRANKINGBLOCK) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest unuesCacheRequest = new CacheRequest();
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    String cachekeyStr = (String) cacheRequest.cacheKey;
                    ArrayList<Realtime> cacheData = new ArrayList<Realtime>();
                    if (hasMessages(R_READCACHE_LOADRANKINGBLOCK)) {
                        return;
                    }
                    // Block rankings share the SORTLIST cache type with market rankings. Their
                    // keys take the form code#codeType#sort#type, so the two kinds do not collide.
                    cacheData = (ArrayList<Realtime>) DBCacheManager.getInstance(context).queryCache(cachekeyStr, HsCacheDataType.SORTLIST);
                    if (cacheData == null || cacheData.size() == 0) {

                    } else {
                        if (hasMessages(R_READCACHE_LOADRANKINGBLOCK)) {
                            return;
                        }
                        sendMessageToUser(cacheData, cacheRequest.handler, 5001, cacheRequest.userInfo);
                    }
                } else if (msg.what == READCACHE_LOADREALTIMES) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest unuesCacheRequest = new CacheRequest();
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    // For this request, cacheKey holds the list of code#marketType keys built by
                    // loadListRealtime, not a single String.
                    ArrayList<String> tempstocks = (ArrayList<String>) cacheRequest.cacheKey;

                    ArrayList<Realtime> cacheData = new ArrayList<Realtime>();
                    if (hasMessages(R_READCACHE_LOADREALTIMES)) {
                        return;
                    }
                    // queryListCache receives the per-stock keys in request order and returns
                    // whatever list the cache manager assembles from them. A null or empty result
                    // posts nothing.
                    cacheData = DBCacheManager.getInstance(context).queryListCache(tempstocks);
                    if (cacheData == null || cacheData.size() == 0) {

                    } else {
                        if (hasMessages(R_READCACHE_LOADREALTIMES)) {
                            return;
                        }
                        sendMessageToUser(cacheData, cacheRequest.handler, 3001, cacheRequest.userInfo);
                    }
                } else if (msg.what == READCACHE_LOADKLINE) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    String cachekeyStr = (String) cacheRequest.cacheKey;
                    StockKline.Data cacheData = new StockKline.Data();
                    if (hasMessages(R_READCACHE_LOADKLINE)) {
                        return;
                    }
                    cacheData = (StockKline.Data) DBCacheManager.getInstance(context).queryCache(cachekeyStr.toUpperCase(), HsCacheDataType.KLINE);
                    // A cached K-line counts only if it has at least one bar. Otherwise nothing is
                    // posted and the caller waits for the network result.
                    if (cacheData == null || cacheData.getKlineDatas() == null || cacheData.getKlineDatas().size() == 0) {
                    } else {
                        if (hasMessages(R_READCACHE_LOADKLINE)) {
                            return;
                        }
                        sendMessageToUser(cacheData, cacheRequest.handler, 6002, cacheRequest.userInfo);
                    }
                } else if (msg.what == READCACHE_LOADTREND) {
                    if (msg.obj == null) {
                        return;
                    }
                    CacheRequest cacheRequest = (CacheRequest) msg.obj;
                    String cachekeyStr = (String) cacheRequest.cacheKey;
                    StockTrend.Data cacheData = new StockTrend.Data();
                    if (hasMessages(R_READCACHE_LOADTREND)) {
                        return;
                    }
                    cacheData = (StockTrend.Data) DBCacheManager.getInstance(context).queryCache(cachekeyStr, HsCacheDataType.TREND);
                    // A cached trend is delivered only when it holds at least one point, with the
                    // same what code 6001 the live trend uses.
                    if (cacheData == null || cacheData.getItems() == null || cacheData.getItems().size() == 0) {
                    } else {
                        if (hasMessages(R_READCACHE_LOADTREND)) {
                            return;
                        }
                        sendMessageToUser(cacheData, cacheRequest.handler, 6001, cacheRequest.userInfo);
                    }
                }
            }
        };

        mConnectionManager = ConnectionManager.getInstance(mContext);
        mOpenAPIDataCenter = OpenAPIDataCenter.getInstance(mContext);

        intLevel2Session();
    }

    /**
     * These are the what codes for mReadCacheHandler, numbered 1 to 12 in declaration order. Each
     * READCACHE_* code asks for a cache read, and its R_READCACHE_* partner is the marker posted
     * when the live reply arrives. As instance field initializers, they are assigned before the
     * constructor body builds the handler that compares against them. The values must stay
     * distinct.
     */
    private int READCACHE_LOADREALTIME = 1;
    private int READCACHE_LOADRANKINGLIST = READCACHE_LOADREALTIME + 1;

    private int READCACHE_LOADRANKINGBLOCK = READCACHE_LOADRANKINGLIST + 1;
    private int R_READCACHE_LOADREALTIME = READCACHE_LOADRANKINGBLOCK + 1;
    private int R_READCACHE_LOADRANKINGLIST = R_READCACHE_LOADREALTIME + 1;
    private int R_READCACHE_LOADRANKINGBLOCK = R_READCACHE_LOADRANKINGLIST + 1;

    private int READCACHE_LOADREALTIMES = R_READCACHE_LOADRANKINGBLOCK + 1;
    private int R_READCACHE_LOADREALTIMES = READCACHE_LOADREALTIMES + 1;

    private int READCACHE_LOADKLINE = R_READCACHE_LOADREALTIMES + 1;
    private int R_READCACHE_LOADKLINE = READCACHE_LOADKLINE + 1;

    private int READCACHE_LOADTREND = R_READCACHE_LOADKLINE + 1;
    private int R_READCACHE_LOADTREND = READCACHE_LOADTREND + 1;

    /**
     * Carries one cache read to the read-cache thread. cacheKey is a String for single lookups and
     * an ArrayList<String> for READCACHE_LOADREALTIMES. handler and userInfo say where, and with
     * what tag, the cached result is posted.
     */
    private class CacheRequest {
        public Object userInfo;
        public Handler handler;
        public Object cacheKey;
    }

    /**
     * A single worker, so cache writes run one at a time in submission order, outside the network
     * callback that submits them.
     */
    private ExecutorService mSaveCacheThread = Executors.newFixedThreadPool(1);

    /**
     * Gates every cache read post, marker post and cache write. It is checked again inside the
     * save runnables, so the flag's value at write time decides whether a queued write happens.
     */
    private boolean mEnableCache = true;

    /**
     * Receives pushes on the sessions it is attached to and routes them by batch number. 3004 and
     * 3003 carry tick lists that are re-dispatched under 4003 and 4002. 3001 carries realtime
     * snapshots that are re-dispatched under 4001. 1009 carries the authorisation string that
     * moves user_level between "1" and "2". Other batch numbers are ignored.
     */
    private SessionMessageCallback mAutoPushCallback = new SessionMessageCallback() {
        @Override
        public void onError(IH5Session.MessageErrors errors, Packet packet, IH5Session h5Session) {
            FieldMessage tempBody = packet.getBody();
            AbstractField tempField = tempBody.getField(20030);
            // Field 20030 lists one entry per stock. Each tick price is a raw integer divided by
            // the stock's price unit; for example, a raw 12345 with a unit of 1000 gives 12.345.
            if (packet.getBatchNo() == 3004) {
                SequenceField tempSequence = (SequenceField) tempField;
                int bodySize = tempSequence.size();

                for (int i = 0; i < bodySize; i++) {
                    DealDetails details = new DealDetails();
                    String codetype = tempSequence.getElement(i).getStringField(167);
                    String code = tempSequence.getElement(i).getStringField(48);
                    Stock tempStock = new Stock();
                    tempStock.setCodeType(codetype);
                    tempStock.setStockCode(code);
                    details.setStock(tempStock);
                    // Each stock's ticks sit in its own 20134 sequence. Fields 20014, 44, 387,
                    // 20135 and 109 fill minutes, price, total volume, trans kind and trade flag.
                    SequenceField tickSequence = (SequenceField) tempSequence.getElement(i).getField(20134);
                    int tickSize = tickSequence.size();

                    ArrayList<StockTickItem> tickListData = new ArrayList<StockTickItem>();

                    float unit = QWQuoteBase.getPriceUnit(tempStock);
                    for (int j = 0; j < tickSize; j++) {
                        StockTickItem tempTickItem = new StockTickItem();
                        tempTickItem.setMinutes((int) tickSequence.getElement(j).getLongField(20014));
                        tempTickItem.setPrice(tickSequence.getElement(j).getIntField(44) / unit);
                        tempTickItem.setTotalVolume(tickSequence.getElement(j).getLongField(387));
                        tempTickItem.setTransKind(tickSequence.getElement(j).getIntField(20135));
                        tempTickItem.setTradeFlag(tickSequence.getElement(j).getIntField(109));
                        tickListData.add(tempTickItem);
                    }
                    details.setDealDetails(tickListData);
                    // The DealDetails goes to handlers under key serializeStock(tempStock)+4003.
                    // That Stock is rebuilt from only the code type and code found in the push.
                    dispatchQuotePushMessage(details, tempStock, 4003);
                }
            } else if (packet.getBatchNo() == 3003) {
                SequenceField tempSequence = (SequenceField) tempField;
                int bodySize = tempSequence.size();

                for (int i = 0; i < bodySize; i++) {
                    DealDetails details = new DealDetails();
                    String codetype = tempSequence.getElement(i).getStringField(167);
                    String code = tempSequence.getElement(i).getStringField(48);
                    Stock tempStock = new Stock();
                    tempStock.setCodeType(codetype);
                    tempStock.setStockCode(code);
                    details.setStock(tempStock);
                    SequenceField tickSequence = (SequenceField) tempSequence.getElement(i).getField(20134);
                    int tickSize = tickSequence.size();

                    ArrayList<StockTickItem> tickListData = new ArrayList<StockTickItem>();
                    float unit = QWQuoteBase.getPriceUnit(tempStock);
                    for (int j = 0; j < tickSize; j++) {
                        StockTickItem tempTickItem = new StockTickItem();
                        tempTickItem.setMinutes((int) tickSequence.getElement(j).getLongField(20014));
                        tempTickItem.setPrice(tickSequence.getElement(j).getIntField(44) / unit);
                        tempTickItem.setTotalVolume(tickSequence.getElement(j).getLongField(387));
                        tempTickItem.setTransKind(tickSequence.getElement(j).getIntField(20135));
                        tempTickItem.setTradeFlag(tickSequence.getElement(j).getIntField(109));
                        tickListData.add(tempTickItem);
                    }
                    details.setDealDetails(tickListData);
                    // Same parse as the 3004 branch, but the result reaches handlers registered
                    // under batch 4002.
                    dispatchQuotePushMessage(details, tempStock, 4002);
                }

            } else if (packet.getBatchNo() == 3001) {
                // Unlike the tick branches, this branch checks for an absent 20030 field before
                // casting it.
                if (tempField != NullField.INSTANCE) {
                    SequenceField tempSequence = (SequenceField) tempField;
                    int bodySize = tempSequence.size();
                    ArrayList<Realtime> listData = new ArrayList<Realtime>();
                    for (int i = 0; i < bodySize; i++) {
                        FieldMessage item = tempSequence.getElement(i);
                        // Pushed snapshots go through the same fill as polled ones, so pushed and
                        // polled Realtime objects have the same shape. Each one is dispatched to
                        // its own stock's 4001 handlers.
                        Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {
                            listData.add(realTime);
                            //实时行情推送
                            dispatchQuotePushMessage(realTime, realTime.getStock(), 4001);
                        }
                    }
                }
            } else if (packet.getBatchNo() == 1009) {
                try {
                    // Field 1095 holds the authorisation string, and only a non-empty value
                    // changes user_level. A change is announced by posting "Level2" or "Level1" to
                    // handlers under key "1009" with what code 1009. parseAuthStr applies the same
                    // "XSHGL2" test at login.
                    String levelStr = tempBody.getStringField(1095);
                    if (levelStr != null && levelStr.length() > 0) {
                        if (levelStr.contains("XSHGL2")) {
                            // Comparing with the stored value first means repeated pushes at the
                            // same level post nothing.
                            if (!AppConfig.getConfig("user_level").equals("2")) {
                                AppConfig.setConfig("user_level", "2");
                                // 通知更新
                                dispatchQuotePushMessage("Level2", null, 1009);
                            }
                        } else {
                            // Without "XSHGL2", user_level is set back to "1" and handlers get
                            // "Level1", but only when the stored level is not already "1".
                            if (!AppConfig.getConfig("user_level").equals("1")) {
                                AppConfig.setConfig("user_level", "1");
                                dispatchQuotePushMessage("Level1", null, 1009);
                            }
                        }
                    }
                    JSONObject igoreObject = new JSONObject(levelStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Builds the key addSubscriber uses: serializeStock(stock) followed by batchno, or just the
     * batch number when stock is null (for example "1009"). It posts object to every handler
     * listed under that key, with what = batchno and null user info. A key with no entry is
     * ignored. A handler registered twice receives the message twice.
     */
    private void dispatchQuotePushMessage(Object object, Stock stock, int batchno) {
        String key = "";
        if (stock
                != null) {
            key = QWQuoteBase.serializeStock(stock) + batchno;

        } else {
            key = "" + batchno;
        }

        // The condition reduces to the key being non-empty and present in the map.
        if (!TextUtils.isEmpty(key) && (TextUtils.isEmpty(key) || mAutoPushHandlerMaps.containsKey(key))) {

            for (final Handler handler : mAutoPushHandlerMaps.get(key)) {
                sendMessage(object, handler, batchno, null);
            }
        }
    }

    /**
     * Does nothing. The handler receives no message for this call.
     */
    @Override
    public void loadMarketData(String market, Handler handler, Object userInfo) {

    }

    /**
     * codes 为须查询的代码字符数组
     */
    @Override
    public void queryStocks(final String query_key, final String[] codes,
                            final Handler handler, final Object userInfo, int limit) {
        // Free-text search restricted to the code types in codes. Nothing is sent when query_key
        // is empty or codes is null. codes must hold at least one entry, because codes[0] picks
        // the market for the packet and for sending. The limit goes in field 20062, and 0 means
        // requestMaxRecord(), which is 10.
        if (TextUtils.isEmpty(query_key)) {
            Log.v(TAG, "股票代码或股票名称为空!");
            return;
        }
        Packet packet = codes == null ? null : mConnectionManager.createMessage(3, 3002, 0, codes[0]);
        if (packet == null || codes == null) {
            return;
        }

        FieldMessage body = packet.getBody();

        // getBytes() uses the platform default charset, so the search text is sent in that
        // encoding.
        body.setBytesField(48, query_key.getBytes());
        body.setInt32Field(20062, limit == 0 ? requestMaxRecord() : limit);


        SequenceField sequence = body.getOrCreateSequence(20022);
        int query_codelen = codes.length;
        for (int i = 0; i < query_codelen; i++) {
            String typecode = codes[i];
            FieldMessage item = sequence.addElement();
            item.setBytesField(167, typecode.getBytes());
        }
        // Passing -1 tells queryStocksResponse to route by codes[0] instead of the default "XSHG".
        queryStocksResponse(packet, handler, userInfo, -1, codes);
    }

    /**
     * Same search, but always routed via "XSHG". marketTypes 0 fills sequence 20022 with a fixed
     * set of eleven code types. Any other value leaves the sequence empty, so the server receives
     * no code-type filter.
     */
    @Override
    public void queryStocks(String query_key, int marketTypes,
                            final Handler handler, final Object userInfo, int limit) {
        if (TextUtils.isEmpty(query_key)) {
            Log.v(TAG, "股票代码或股票名称为空!");
            return;
        }
        Packet packet = mConnectionManager.createMessage(3, 3002, 0, "XSHG");
        if (packet == null) {
            return;
        }

        FieldMessage body = packet.getBody();

        body.setBytesField(48, query_key.getBytes());
        body.setInt32Field(20062, limit == 0 ? requestMaxRecord() : limit);


        SequenceField sequence = body.getOrCreateSequence(20022);
        // Each addElement call appends one code type in field 167, in the order the server
        // receives them.
        if (marketTypes == 0) {

            FieldMessage item = sequence.addElement();
            item.setBytesField(167, "XSHG.esa".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XSHE.esa".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XSHG.MRI".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XSHE.MRI".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XBHS".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XNAS.ES".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XASE.ES".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XNYS.ES".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XNAS.MRI".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XASE.MRI".getBytes());
            item = sequence.addElement();
            item.setBytesField(167, "XNYS.MRI".getBytes());
        }
        queryStocksResponse(packet, handler, userInfo, 0, null);
    }

    /**
     * codes 为须查询的代码字符数组
     */
    private void queryStocksResponse(Packet packet, final Handler handler, final Object userInfo, int marketTypes, final String[] codes) {
        // Sends a prepared 3002 search packet. Each element of reply field 20030 becomes a Stock
        // (name 55, code 48, code type 167, marker 20100), and the whole list is posted with what
        // code 3002. A reply without 20030 posts nothing, so the caller then gets no answer at
        // all.
        String marketTypeStr = "XSHG";
        if (marketTypes == -1 && codes != null) {
            marketTypeStr = codes[0];
        }
        try {
            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {
                    FieldMessage body = packet.getBody();

                    // The code treats NullField.INSTANCE as the marker for an absent field, the
                    // same test used by every reply parser in this class.
                    AbstractField responseSequence = body.getField(20030);
                    if (responseSequence != NullField.INSTANCE) {
                        SequenceField sequence = (SequenceField) responseSequence;
                        int count = sequence.size();
                        ArrayList<Stock> list = new ArrayList<Stock>();
                        for (int i = 0; i < count; i++) {
                            Stock stock = new Stock();
                            FieldMessage item = sequence.getElement(i);
                            stock.setStockName(item.getStringField(55));
                            stock.setStockCode(item.getStringField(48));
                            stock.setCodeType(item.getStringField(167));
                            stock.setSpecialMarker(item.getLongField(20100));
                            list.add(stock);
                        }
                        sendMessage(list, handler, 3002, userInfo);
                    }

                }
            }, marketTypeStr);
        } catch (Exception e) {
            // Exceptions thrown while sending are printed and swallowed, and the caller's handler
            // is not notified. The same pattern is used throughout this class.
            e.printStackTrace();
        }
    }

    /**
     * Intraday trend request (6001). When start is 0, a cache read keyed code#marketType is queued
     * first, and the fresh result is later written back under the same key. A non-zero start
     * neither reads nor writes the cache. start and range are sent only when non-zero.
     */
    @Override
    public void loadTrends(Stock stock, int start, int range, Handler handler, Object userInfo) {
        if (stock == null) {
            return;
        }

        if (start == 0) {
            String cacheKey = stock.getStockCode() + "#" + stock.getMarketType();
            CacheRequest cacheRequest = new CacheRequest();
            cacheRequest.cacheKey = cacheKey;
            cacheRequest.userInfo = userInfo;
            cacheRequest.handler = handler;
            Message msg = Message.obtain(mReadCacheHandler);
            msg.obj = cacheRequest;
            msg.what = READCACHE_LOADTREND;
            if (mEnableCache) {
                mReadCacheHandler.sendMessage(msg);
            }
        }
        try {
            // Both packet creation and sending use the stock's market type, as in the other
            // single-stock requests.
            Packet packet = mConnectionManager.createMessage(3, 6001, 0, stock.getMarketType());
            if (packet == null) {
                return;
            }
            final FieldMessage body = packet.getBody();

            body.setInt32Field(61, 2);
            body.setBytesField(48, stock.getStockCode().getBytes());
            body.setBytesField(167, stock.getCodeType().getBytes());

            if (start != 0) {
                body.setInt32Field(10014, start);
            }
            if (range != 0) {
                body.setInt32Field(20015, range);
            }

            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {

                    final FieldMessage body = packet.getBody();
                    final AbstractField responseSequence = body.getField(20043);

                    if (responseSequence != NullField.INSTANCE) {
                        SequenceField sequence = (SequenceField) responseSequence;

                        final ArrayList<StockTrend.Item> list = new ArrayList<StockTrend.Item>();

                        // The reply's 20041 is stamped as the date on the data object and on every
                        // point, and is also the date handed to TrendUtils for the cache. The
                        // reply's 20015 is stored through setCrc.
                        final int openDate = body.getIntField(20041);
                        int range = body.getIntField(20015);

                        StockTrend.Data tempData = new StockTrend.Data();
                        tempData.setDate(openDate);
                        tempData.setCrc(range);
                        int count = sequence.size();

                        for (int i = 0; i < count; i++) {
                            StockTrend.Item item = new StockTrend.Item();
                            FieldMessage itemField = sequence.getElement(i);
                            // Price, average and weighted average (44, 49, 50) are divided by the
                            // stock's price unit; volume and money (387, 8504) stay raw. A null
                            // element yields an all-zero point, so point indices still line up
                            // with the server's sequence.
                            float unit = QWQuoteBase.getPriceUnit(stock);
                            if (itemField != null) {
                                item.setPrice(itemField.getLongField(44) / unit);
                                item.setAvg(itemField.getLongField(49) / unit);
                                item.setWavg(itemField.getLongField(50) / unit);
                                item.setVol(itemField.getLongField(387));
                                item.setMoney(itemField.getLongField(8504));
                                item.setTime(itemField.getIntField(10014));
                                item.setDay5TrendDipPlayDate(openDate);
                            } else {
                                item.setPrice(0);
                                item.setAvg(0);
                                item.setWavg(0);
                                item.setVol(0);
                                item.setMoney(0);
                            }

                            list.add(item);
                        }
                        tempData.setItems(list);

                        sendMessage(tempData, handler, 6001, userInfo);
                        // Only a start-0 request posts the R_READCACHE_LOADTREND marker and drops
                        // queued trend reads. This happens after the live data is posted, so a
                        // cache read still in progress sees the marker and does not send older
                        // data afterwards.
                        if (mEnableCache && start == 0) {
                            mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADTREND);
                            mReadCacheHandler.removeMessages(READCACHE_LOADTREND);
                            if (mEnableCache) {
                                mSaveCacheThread.execute(new Runnable() {
                                    public void run() {
                                        // list and openDate are captured values. The write is
                                        // skipped when there are no points or when the generated
                                        // JSON has no "data" entry.
                                        if (list == null || list.size() == 0)
                                            return;

                                        JSONObject cacheData = TrendUtils.generateTrendJSONObjectForDB(list, openDate);

                                        if (cacheData.isNull("data")) {
                                            return;
                                        }
                                        String cacheKey = stock.getStockCode() + "#" + stock.getMarketType();
                                        if (mEnableCache) {
                                            DBCacheManager.getInstance(mContext).updateCache
                                                    (cacheKey, HsCacheDataType.TREND, cacheData.toString());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }, stock.getMarketType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five-day trend request (6007) with no cache read. period and range are accepted but not put
     * in the packet, and average price is not filled. The result is posted with what code 6007 and
     * userInfo.
     */
    @Override
    public void load5DayTrends(Stock stock, int period, int range, final Handler handler, final Object userInfo) {
        if (stock == null) {
            return;
        }
        try {
            Packet packet = mConnectionManager.createMessage(3, 6007, 0, stock.getMarketType());
            if (packet == null) {
                return;
            }
            final FieldMessage body = packet.getBody();
            body.setInt32Field(61, 2);
            body.setBytesField(48, stock.getStockCode().getBytes());
            body.setBytesField(167, stock.getCodeType().getBytes());

            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {

                    final FieldMessage body = packet.getBody();
                    final AbstractField responseSequence = body.getField(20043);

                    if (responseSequence != NullField.INSTANCE) {
                        SequenceField sequence = (SequenceField) responseSequence;

                        final ArrayList<StockTrend.Item> list = new ArrayList<StockTrend.Item>();

                        final int openDate = body.getIntField(20041);

                        StockTrend.Data tempData = new StockTrend.Data();
                        tempData.setDate(openDate);
                        int count = sequence.size();
                        for (int i = 0; i < count; i++) {
                            StockTrend.Item item = new StockTrend.Item();
                            FieldMessage itemField = sequence.getElement(i);
                            float unit = QWQuoteBase.getPriceUnit(stock);
                            if (itemField != null) {
                                item.setPrice(itemField.getLongField(44) / unit);
                                item.setWavg(itemField.getLongField(50) / unit);
                                item.setVol(itemField.getLongField(387));
                                item.setMoney(itemField.getLongField(8504));
                                item.setTime(itemField.getIntField(10014));
                                // Each five-day point keeps its own date from the element's 20041,
                                // whereas loadTrends stamps the body date on every point.
                                item.setDay5TrendDipPlayDate(itemField.getIntField(20041));
                            } else {
                                item.setPrice(0);
                                item.setWavg(0);
                                item.setVol(0);
                                item.setMoney(0);
                            }

                            list.add(item);
                        }
                        tempData.setItems(list);

                        sendMessage(tempData, handler, 6007, userInfo);
                        // On success this posts the intraday trend marker, drops queued intraday
                        // cache reads, and writes under the same code#marketType TREND key as
                        // loadTrends. Whichever of the two replies is saved last is what a later
                        // loadTrends cache read returns.
                        if (mEnableCache) {
                            mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADTREND);
                            mReadCacheHandler.removeMessages(READCACHE_LOADTREND);
                            mSaveCacheThread.execute(new Runnable() {
                                public void run() {
                                    if (list == null || list.size() == 0)
                                        return;

                                    JSONObject cacheData = TrendUtils.generateTrendJSONObjectForDB(list, openDate);

                                    if (cacheData.isNull("data")) {
                                        return;
                                    }
                                    String cacheKey = stock.getStockCode() + "#" + stock.getMarketType();
                                    if (mEnableCache) {
                                        DBCacheManager.getInstance(mContext).updateCache
                                                (cacheKey, HsCacheDataType.TREND, cacheData.toString());
                                    }
                                }
                            });
                        }
                    }
                }

            }, stock.getMarketType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that sends refType 1 in field 20046.
     */
    @Override
    public void loadKline(Stock item, long beginDate, long nextFootNo,
                          int period, int limit, Handler handler, Object userInfo) {

        loadKline(item, beginDate, nextFootNo,
                period, limit, handler, userInfo, 1);

    }

    /**
     * K-line request (6002). A cache read keyed on all request parameters is always queued first.
     * The reply in field 20050 is converted bar by bar through fillKlineData and posted with what
     * code 6002, tagged with the requested period, then stored under the same key.
     */
    @Override
    public void loadKline(final Stock stock, final long beginDate, final long nextFootNo, final int period, final int limit, final Handler handler, final Object userInfo, int refType) {
        if (stock == null) {
            return;
        }
        // For example, code ABC, market XSHG, beginDate 0, nextFootNo 0, period 6 and limit 100
        // give "ABC#XSHG#0#0#6#100". Any change in a parameter makes a separate cache entry.
        String cacheKey = stock.getStockCode() + "#" + stock.getMarketType() + "#" + beginDate + "#" + nextFootNo + "#" + period + "#" + limit;
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.cacheKey = cacheKey;
        cacheRequest.handler = handler;
        cacheRequest.userInfo = userInfo;
        Message msg = Message.obtain(mReadCacheHandler);
        msg.obj = cacheRequest;
        msg.what = READCACHE_LOADKLINE;
        if (mEnableCache) {
            mReadCacheHandler.sendMessage(msg);
        }
        try {
            Packet packet = mConnectionManager.createMessage(3, 6002, 0, stock.getMarketType());
            if (packet == null) {
                return;
            }
            FieldMessage body = packet.getBody();
            // The K-line mode is read from QuoteUtils at send time and is not part of the cache
            // key.
            int mKlineMode = QuoteUtils.getKlineMode();
            body.setInt32Field(20044, period);
            body.setInt32Field(20061, mKlineMode);
            body.setInt32Field(20046, refType);
            body.setInt32Field(20047, limit);
            body.setBytesField(48, stock.getStockCode().getBytes());
            body.setBytesField(167, stock.getCodeType().getBytes());
            // With beginDate 0 neither paging field is sent. Otherwise 20041 and 10014 carry the
            // date and foot number as 64-bit fields.
            if (0 != beginDate) {
                body.setInt64Field(20041, beginDate);
                body.setInt64Field(10014, nextFootNo);
            }
            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {
                    FieldMessage body = packet.getBody();
                    // The marker is posted before parsing here, whereas loadTrends posts it after
                    // delivering.
                    if (body.getField(20050) != NullField.INSTANCE) {
                        if (mEnableCache)
                            mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADKLINE);
                        if (mEnableCache)
                            mReadCacheHandler.removeMessages(READCACHE_LOADKLINE);
                        final ArrayList<StockKline.Item> list = new ArrayList<StockKline.Item>();
                        SequenceField kLineData = (SequenceField) body.getField(20050);
                        int count = kLineData.size();

                        for (int i = 0; i < count; i++) {
                            FieldMessage item = kLineData.getElement(i);
                            StockKline.Item kLineItem = new StockKline.Item();
                            fillKlineData(item, kLineItem, stock);
                            list.add(kLineItem);
                        }
                        StockKline.Data kline_data = new StockKline.Data();
                        kline_data.setKlineDatas(list);

                        kline_data.setPeroid(period);

                        sendMessage(kline_data, handler, 6002, userInfo);
                        if (mEnableCache) {
                            mSaveCacheThread.execute(new Runnable() {
                                public void run() {
                                    // period is a captured final parameter, so the saved JSON
                                    // records which period the bars belong to.
                                    JSONObject cacheData = QuoteUtils.generateKlineJSONObjectForDB(list, period);
                                    if (mEnableCache)
                                        DBCacheManager.getInstance(mContext).updateCache
                                                (cacheKey, HsCacheDataType.KLINE, cacheData.toString());
                                }
                            });
                        }
                    }
                }
            }, stock.getMarketType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default overload. It picks the field list by stock kind through getStockRealTimeFields and
     * uses query type "1".
     */
    @Override
    public void loadRealtime(Stock stock, Handler handler, Object userInfo) {
        int[] fields = getStockRealTimeFields(stock);
        String queryType = "1";
        String marketType = stock.getMarketType();
        loadRealtime(stock, fields, queryType, marketType, handler, userInfo);
    }

    /**
     * Single-stock snapshot (3001). It queues a cache read keyed code#marketType, then sends
     * query_type in field 61 and the requested field ids in sequence 20057. Only the first element
     * of reply field 20030 is used. The live result is posted with what code 3001 and then saved
     * through saveRealtimetoCache.
     */
    @Override
    public void loadRealtime(final Stock stock, final int[] fields, final String query_type, String market_type, final Handler handler, final Object userInfo) {
        if (stock == null) {
            return;
        }
        String cacheKey = stock.getStockCode() + "#" + stock.getMarketType();
        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADREALTIME;
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.cacheKey = cacheKey;
        cacheRequest.userInfo = userInfo;
        cacheRequest.handler = handler;
        msg.obj = cacheRequest;
        if (mEnableCache) {
            mReadCacheHandler.sendMessage(msg);
        }
        try {
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, stock.getMarketType());
            if (packet == null) {
                return;
            }
            FieldMessage body = packet.getBody();

            body.setStringField(61, query_type);
            FieldMessage stockField = body.getOrCreateSequence(20030).addElement();
            stockField.setBytesField(48, stock.getStockCode().getBytes());
            stockField.setBytesField(167, stock.getCodeType().getBytes());

            SequenceField sequence = body.getOrCreateSequence(20057);
            // fields must be non-null. Each id becomes one element of sequence 20057, listing the
            // fields the server should return.
            for (int i = 0; i < fields.length; i++) {
                FieldMessage item = sequence.addElement();
                item.setInt32Field(20069, fields[i]);
            }

            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {
                    FieldMessage body = packet.getBody();
                    AbstractField responseSequence = body.getField(20030);
                    if (responseSequence != NullField.INSTANCE) {
                        if (mEnableCache) {
                            mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADREALTIME);
                        }
                        if (mEnableCache) {
                            mReadCacheHandler.removeMessages(READCACHE_LOADREALTIME);
                        }
                        SequenceField sequence = (SequenceField) responseSequence;
                        FieldMessage item = sequence.getElement(0);
                        final Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {
                            if (mEnableCache) {
                                // A name of "--" means the packet carried no name (see
                                // fillH5QuoteRealtimeData). The cached Realtime's name is used
                                // instead unless that name is also "--". This lookup runs inside
                                // the reply callback itself.
                                if (realTime.getName().equals("--")) {
                                    Realtime cacheData = (Realtime) DBCacheManager.getInstance(mContext).queryCache(cacheKey, HsCacheDataType.REALTIME);
                                    if (cacheData != null) {
                                        String stockName = cacheData.getName();
                                        if (TextUtils.isEmpty(stockName) || !"--".equals(stockName))
                                            realTime.setName(stockName);
                                    }
                                }
                            }
                            sendMessage(realTime, handler, 3001, null);
                            if (mEnableCache) {
                                // The save runs on the single cache executor, after the result has
                                // already been posted to the caller.
                                mSaveCacheThread.execute(new Runnable() {
                                    public void run() {
                                        saveRealtimetoCache(realTime);
                                    }
                                });
                            }
                        }
                    }
                }
            }, stock.getMarketType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one snapshot under the code#marketType key that loadRealtime and loadListRealtime
     * read. It is serialised through QuoteUtils with the full key list from
     * StaticConstantAndMethodUtils and a display code of code.marketType, for example "ABC.XSHG".
     * It locks on the Realtime so concurrent saves of the same object do not interleave. Any
     * exception is swallowed without report.
     */
    public void saveRealtimetoCache(Realtime realtime) {
        synchronized (realtime) {
            try {
                String key = realtime.getStock().getStockCode() + "#" + realtime.getStock().getMarketType();
                String displayCode = realtime.getStock().getStockCode() + "." + realtime.getStock().getMarketType();
                JSONObject cacheData = QuoteUtils
                        .generateRealtimeJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(),
                                realtime, displayCode);
                // Nothing is written when the generator returns null or no "data" entry, so the
                // previous cache entry stays in place.
                if (cacheData != null && !cacheData.isNull("data") && mEnableCache) {
                    DBCacheManager.getInstance(mContext).updateCache(key, HsCacheDataType.REALTIME, cacheData.toString());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Batch snapshot with defaults taken from stocks[0]. Its field list and market decide the
     * request for every stock in the array, so stocks of mixed kinds all get the first stock's
     * field set. The query type is empty here.
     */
    @Override
    public void loadListRealtime(Stock[] stocks, Handler handler, Object userInfo) {
        if (stocks == null || stocks.length == 0 || stocks[0] == null) {
            return;
        }

        int[] fields = getStockRealTimeFields(stocks[0]);
        String queryType = "";
        String markettpye = stocks[0].getMarketType();
        try {
            loadListRealtime(stocks, fields, queryType, markettpye, handler, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batch snapshot (3001). It queues one list cache read for all code#marketType keys, sends
     * every stock in sequence 20030 with field 61 set to 2, and routes by stocks[0]'s market.
     * Elements that produce null are skipped. The list is posted with what code 3001 and userInfo,
     * then each snapshot is saved on its own.
     */
    @Override
    public void loadListRealtime(final Stock[] stocks, final int[] fields,
                                 final String query_type, String market_type, final Handler handler, final Object userInfo) {
        if (stocks == null || stocks.length == 0) {
            return;
        }
        int count = stocks.length;
        ArrayList<String> tempstocks = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Every element must be non-null. A null entry throws here, before the try block
            // below.
            String cacheKey = stocks[i].getStockCode() + "#" + stocks[i].getMarketType();
            tempstocks.add(cacheKey);
        }
        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADREALTIMES;
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.handler = handler;
        cacheRequest.userInfo = userInfo;
        cacheRequest.cacheKey = tempstocks;
        msg.obj = cacheRequest;
        if (mEnableCache) {
            mReadCacheHandler.sendMessage(msg);
        }
        try {
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, stocks[0].getMarketType());
            if (packet == null) {
                return;
            }

            FieldMessage body = packet.getBody();

            body.setInt32Field(61, 2);
            SequenceField stockSequence = body.getOrCreateSequence(20030);
            count = stocks.length;
            for (int i = 0; i < count; i++) {
                Stock stock = stocks[i];
                FieldMessage field = stockSequence.addElement();
                field.setBytesField(48, stock.getStockCode().getBytes());
                field.setBytesField(167, stock.getCodeType().getBytes());
            }
            SequenceField sequence = body.getOrCreateSequence(20057);
            for (int i = 0; i < fields.length; i++) {
                FieldMessage item = sequence.addElement();
                item.setInt32Field(20069, fields[i]);
            }

            mConnectionManager.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {
                    // Unlike loadRealtime, this callback ignores replies whose error is not
                    // MSG_SUCCESS.
                    if (errors == IH5Session.MessageErrors.MSG_SUCCESS) {
                        FieldMessage body = packet.getBody();
                        AbstractField responseSequence = body.getField(20030);
                        if (responseSequence != NullField.INSTANCE) {
                            if (mEnableCache) {
                                mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADREALTIMES);
                            }
                            if (mEnableCache) {
                                mReadCacheHandler.removeMessages(READCACHE_LOADREALTIMES);
                            }
                            SequenceField sequence = (SequenceField) responseSequence;
                            int count = sequence.size();
                            ArrayList<Realtime> listData = new ArrayList<Realtime>();
                            Realtime realTime = null;
                            for (int i = 0; i < count; i++) {
                                FieldMessage item = sequence.getElement(i);
                                realTime = fillH5QuoteRealtimeData(item);
                                if (realTime != null) {
                                    listData.add(realTime);
                                }
                            }
                            // The list is posted and saved only when at least one element produced
                            // a Realtime.
                            if (listData.size() != 0) {
                                sendMessage(listData, handler, 3001, userInfo);
                                if (mEnableCache) {
                                    mSaveCacheThread.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listData == null || listData.size() == 0) {
                                                return;
                                            }
                                            int count = listData.size();
                                            for (int i = 0; i < count; i++) {
                                                saveRealtimetoCache(listData.get(i));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }, stocks[0].getMarketType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delivery point for every result in this class. The payload and the caller's tag are
     * wrapped in a QiiDataCenterMessage and posted with what set to the batch or request code, so
     * receivers switch on msg.what. A null handler drops the result silently.
     */
    protected void sendMessage(Object object, Handler handler, int batchno, Object userInfo) {
        if (handler != null) {
            QiiDataCenterMessage qm = new QiiDataCenterMessage();
            qm.setUserInfo(userInfo);
            qm.setMessageData(object);

            Message msg = handler.obtainMessage();
            msg.what = batchno;
            msg.obj = qm;
            handler.sendMessage(msg);
        }
    }

    /**
     * Used by the read-cache thread. The last argument is passed through unchanged as the
     * message's user info.
     */
    protected void sendMessageToUser(Object object, Handler handler, int batchno,
                                     Object newsFlags) {
        sendMessage(object, handler, batchno, newsFlags);
    }

    /**
     * Tick-by-tick request (6005) for count entries starting at start, with 20041 fixed at 0 and
     * 20046 at 1. Reply sequence 106 becomes a DealDetails posted with what code 6005 and null
     * user info. Unlike the pushed tick lists, no Stock is set on it. stock must be non-null.
     */
    @Override
    public void loadStockTick(final Stock stock, int start, int count, final Handler handler, Object userInfo) {
        Packet packet = mConnectionManager.createMessage(3, 6005, 0, stock.getMarketType());
        if (packet == null) {
            return;
        }
        FieldMessage body = packet.getBody();
        body.setBytesField(48, stock.getStockCode().getBytes());
        body.setBytesField(167, stock.getCodeType().getBytes());
        body.setInt32Field(20041, 0);
        // start goes in 50002, the same start-position field the ranking requests use.
        body.setInt32Field(50002, start);
        body.setInt32Field(20046, 1);
        body.setInt32Field(20047, count);

        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {
                AbstractField responseField = packet.getBody().getField(106);
                if (NullField.INSTANCE != responseField) {
                    DealDetails details = new DealDetails();
                    SequenceField sequence = (SequenceField) packet.getBody().getField(106);
                    ArrayList<StockTickItem> tickListData = new ArrayList<StockTickItem>();
                    int size = sequence.size();
                    float unit = QWQuoteBase.getPriceUnit(stock);
                    for (int i = 0; i < size; i++) {
                        FieldMessage item = sequence.getElement(i);
                        StockTickItem tickItem = new StockTickItem();
                        tickItem.setPrice(item.getIntField(44) / unit);
                        tickItem.setTotalVolume(item.getLongField(387));
                        tickItem.setMinutes(item.getIntField(20014));
                        tickItem.setTradeFlag(item.getIntField(109));
                        tickListData.add(tickItem);
                    }
                    details.setDealDetails(tickListData);
                    sendMessage(details, handler, 6005, null);
                }
            }
        }, stock.getMarketType());
    }


    /**
     * Fixed default of 10 results, used when a search passes limit 0.
     */
    private int requestMaxRecord() {
        int maxRecordCount = 10;
        return maxRecordCount;
    }

    /**
     * Field ids requested when no stock is given, for example for ranking lists and related
     * blocks. The arrays below are per-kind lists chosen by getStockRealTimeFields. An id added
     * here only matters if fillH5QuoteRealtimeData or a kind-specific fill reads it.
     */
    public static final int[] REALTIME_FIELDS = new int[]{48, 55, 167, 20032, 10178, 20059, 10135, 140, 10018, 31,
            332, 333, 10204, 49, 50, 10068, 10069, 387, 8504, 28, 34, 99, 101, 45, 20028, 20029, 30, 20033, 20034,
            20035, 20036, 20037, 20038, 20039, 20063, 110, 20064, 112, 97, 91, 111, 124, 125, 126, 1009, 72, 20100,
            29, 90, 95, 123};

    /**
     * Used for any stock that is not a US stock, index, block or future.
     */
    public static final int[] CN_STOCK_REALTIME_FIELDS = new int[]{48, 55, 167, 20031, 20032, 10178, 20059, 10135,
            140, 10018, 31, 332, 333, 10204, 49, 50, 10068, 10069, 387, 8504, 20150, 28, 34, 99, 101, 45, 20028,
            20029, 30, 20033, 20034, 20037, 20038, 20063, 110, 20064, 112, 97, 91, 111, 72, 20100, 90, 29, 20035,
            20036};
    /**
     * Chosen for stocks that QWQuoteBase.isUsStock accepts; that check runs before the index
     * check.
     */
    public static final int[] US_STOCK_REALTIME_FIELDS = new int[]{48, 55, 167, 20032, 10178, 20059, 10135, 140,
            10018, 31, 332, 333, 10204, 50, 387, 8504, 20035, 20036, 20037, 20038, 20039, 20063, 110, 20064, 112, 97,
            91, 111, 72, 20100, 34, 20033, 20034};
    /**
     * Includes 1009 and 1010, the leader sequences read by fillH5IndexQuoteRealtimeData, along
     * with the count fields 124 to 126.
     */
    public static final int[] INDEX_STOCK_REALTIME_FIELDS = new int[]{48, 55, 167, 20032, 10178, 20059, 10135, 140,
            10018, 31, 332, 333, 10204, 49, 50, 97, 387, 8504, 20033, 20034, 20037, 20038, 124, 125, 126, 1009, 1010,
            72, 20100};

    /**
     * Includes the order-book sequences 10068 and 10069 and field 123, which
     * fillH5FuturesRealtimeData reads.
     */
    public static final int[] FUTURE_STOCK_REALTIME_FIELDS = new int[]{48, 55, 167, 10178, 20059, 10135, 140, 10018,
            31, 332, 333, 10204, 387, 8504, 20033, 20034, 20037, 20028, 20029, 30, 10068, 10069, 99, 101, 46, 20038,
            95, 28, 123, 34, 49, 50, 124, 125, 126, 1009, 1010, 72, 20100};

    /**
     * Returned by getStockRealTimeFields for stocks that isBlock accepts.
     */
    public static final int[] HK_STOCK_REALTIME_FIELDS = new int[]{48, 55, 167, 20032, 10178, 20059, 10135, 140,
            10018, 31, 332, 333, 10204, 49, 50, 387, 8504, 20033, 20034, 20037, 20038, 124, 125, 126, 1009, 1010, 72,
            97, 20064, 45, 111, 91, 20100};


    /**
     * Maps the status text of field 10135, ignoring case, to the numeric status stored on
     * Realtime. For example, "trade" gives 19 and "HALT" gives 7. Null, empty or unknown text
     * gives 0, the same value setRealtimeDefaultValue uses.
     */
    private int getTradeStatus(String status) {
        int tstatus = 0;
        if (!TextUtils.isEmpty(status)) {
            if ("PRETR".equalsIgnoreCase(status)) {
                tstatus = 17;
            } else if ("OCALL".equalsIgnoreCase(status)) {
                tstatus = 12;
            } else if ("TRADE".equalsIgnoreCase(status)) {
                tstatus = 19;
            } else if ("HALT".equalsIgnoreCase(status)) {
                tstatus = 7;
            } else if ("BREAK".equalsIgnoreCase(status)) {
                tstatus = 2;
            } else if ("POSTR".equalsIgnoreCase(status)) {
                tstatus = 16;
            } else if ("ENDTR".equalsIgnoreCase(status)) {
                tstatus = 5;
            } else if ("START".equalsIgnoreCase(status)) {
                tstatus = 18;
            } else if ("MCBREAK".equalsIgnoreCase(status)) {
                // 熔断
                tstatus = 22;
            } else if ("NCBREAK".equalsIgnoreCase(status)) {
                // 闭市
                tstatus = 23;
            } else if ("STOPT".equalsIgnoreCase(status)) {
                // 停盘
                tstatus = 21;
            }
        }
        return tstatus;
    }

    /**
     * Fills breadth data for indexes and blocks: counts of risers, fallers and constituents, plus
     * leader lists built by getLeadingStocks from sequence 1010 (fallers) and 1009 (risers).
     * getLeadingStocks always returns a list, so a missing sequence sets an empty list.
     */
    private void fillH5IndexQuoteRealtimeData(FieldMessage item, Realtime realTime, Stock stock) {
        if (realTime == null) {
            return;
        }
        //涨家数
        int upCount = item.getIntField(124);
        //跌家数
        int downCount = item.getIntField(125);
        //个股家数
        int equalCount = item.getIntField(126);

        realTime.setFallCount(downCount);
        realTime.setRiseCount(upCount);
        realTime.setTotalStocks(equalCount);

        ArrayList<Realtime> tempList = getLeadingStocks(item, 1010);
        if (tempList != null || tempList.size() != 0) {
            realTime.setFallLeading(tempList);
        }
        tempList = getLeadingStocks(item, 1009);
        if (tempList != null || tempList.size() != 0) {
            realTime.setRiseLeading(tempList);
        }
    }

    /**
     * Turns each element of the given sequence into a minimal Realtime with code, type, name,
     * price, change and change percent, priced in the leader's own unit. The previous close is
     * derived as price / (1 + pct), with pct = raw 20038 / 10000. For example, price 10.5 and raw
     * 500 give pct 0.05 and previous close 10.0. A raw -10000 makes the divisor zero, giving an
     * infinite float.
     */
    private ArrayList<Realtime> getLeadingStocks(FieldMessage item, int filed) {
        ArrayList<Realtime> tempList = new ArrayList<Realtime>();
        AbstractField topAbstractField = item.getField(filed);
        if (topAbstractField == NullField.INSTANCE) {
            return tempList;
        }
        SequenceField topListSequence = (SequenceField) topAbstractField;
        int count = topListSequence.size();
        for (int j = 0; j < count; j++) {
            FieldMessage cell = topListSequence.getElement(j);
            Stock stock;
            Realtime realtime = new Realtime();
            tempList.add(realtime);
            String rname = cell.getStringField(55);
            realtime.setCode(cell.getStringField(48));
            realtime.setCodeType(cell.getStringField(167));
            realtime.setName(rname);

            stock = new Stock();
            stock.setStockName(cell.getStringField(55));
            stock.setStockCode(cell.getStringField(48));
            stock.setCodeType(cell.getStringField(167));
            float num = QWQuoteBase.getPriceUnit(stock);

            float price = cell.getIntField(31) / num;
            realtime.setNewPrice(price);

            float priceChange = cell.getIntField(20037) / num;
            realtime.setPriceChange(String.valueOf(priceChange));
            float priceChangePrecent = cell.getIntField(20038) / 10000f;
            realtime.setPriceChangePrecent(QWFormatUtils.formatPercent(priceChangePrecent));

            float preClosePrice = price / (1 + priceChangePrecent);

            realtime.setPreClosePrice(preClosePrice);
        }
        return tempList;
    }

    /**
     * Futures-specific additions: position change and previous position, settlement prices divided
     * by the price unit, and a hand size fixed at 1 that overwrites field 72. Buy and sell ladders
     * come from 10068 and 10069, with price 20067 and volume 39 but no order counts or queues.
     */
    private void fillH5FuturesRealtimeData(FieldMessage fieldMsg, Realtime realTime, Stock stock) {
        if (realTime != null) {
            float unit = QWQuoteBase.getPriceUnit(stock);
            // field 123 is position increase
            realTime.setFuturesAmountDelta(fieldMsg.getLongField(123));

            // field 122 is the previous position
            realTime.setFuturesPrevAmount(fieldMsg.getLongField(122));
            // field 28 is Futures pre-settlement price
            realTime.setFuturesPrevSettlement(fieldMsg.getLongField(28) / unit);
            // field 27 is Futures settlement price
            realTime.setFuturesSettlement(fieldMsg.getLongField(27) / unit);

            realTime.setHand(1);

            // The previous close is re-read from 140 only when the previous settlement is above
            // 1e-5, which treats a zero settlement as absent.
            if (realTime.getFuturesPrevSettlement() > 1e-5) {
                // field 140 is preClosePrice
                realTime.setPreClosePrice(fieldMsg.getLongField(140) / unit);
            }

            // buy price levels
            AbstractField tempField = fieldMsg.getField(10068);
            SequenceField tempSequence = null;
            int tempCount = 0;
            // A missing ladder leaves the previously set list on realTime untouched rather than
            // clearing it.
            if (tempField != NullField.INSTANCE) {

                tempSequence = (SequenceField) tempField;
                if (tempSequence != null) {
                    tempCount = tempSequence.size();

                    ArrayList<Realtime.PriceVolumeItem> tempBuyPriceList = new ArrayList<Realtime.PriceVolumeItem>();

                    for (int i = 0; i < tempCount; i++) {
                        FieldMessage item = tempSequence.getElement(i);
                        Realtime.PriceVolumeItem priceItem = new Realtime.PriceVolumeItem();
                        priceItem.price = item.getLongField(20067) / unit;
                        priceItem.volume = item.getIntField(39);
                        tempBuyPriceList.add(priceItem);
                    }
                    realTime.setBuyPriceList(tempBuyPriceList);
                }
            }

            // sell price levels
            tempField = fieldMsg.getField(10069);
            if (tempField != NullField.INSTANCE) {
                tempSequence = (SequenceField) tempField;
                if (tempSequence != null) {
                    int tempSellCount = tempSequence.size();

                    ArrayList<Realtime.PriceVolumeItem> tempSellPriceList = new ArrayList<Realtime.PriceVolumeItem>();

                    for (int i = 0; i < tempSellCount; i++) {
                        FieldMessage item = tempSequence.getElement(i);
                        Realtime.PriceVolumeItem priceItem = new Realtime.PriceVolumeItem();
                        priceItem.price = item.getLongField(20067) / unit;
                        priceItem.volume = item.getIntField(39);
                        tempSellPriceList.add(priceItem);
                    }
                    realTime.setSellPriceList(tempSellPriceList);
                }
            }

        }
    }

    /**
     * Equity-specific additions: trade count, a FinancialItem of formatted share counts, values
     * and ratios, and buy and sell ladders. The ladders also carry order counts (10067) and
     * per-level order queues. Share counts and values (20063, 110, 91, 111) are formatted raw. Net
     * asset, P/E, P/B and EPS are divided by the price unit first, and P/E and P/B are shown with
     * two decimals.
     */
    private void fillH5StockRealtimeData(FieldMessage fieldMsg, Realtime realTime, Stock stock) {

        if (realTime != null) {

            float unit = QWQuoteBase.getPriceUnit(stock);

            realTime.setTradeNumber(fieldMsg.getIntField(8503));


            FinancialItem financial = new FinancialItem();

            // total shares
            financial.setTotalShares(QWFormatUtils.formatBigNumber(fieldMsg.getLongField(20063)));

            // circulation shares
            financial.setCirculationShares(QWFormatUtils.formatBigNumber(fieldMsg.getLongField(110)));

            financial.setNetAsset(QWFormatUtils.formatPrice(stock,fieldMsg.getIntField(94) / unit));

            // P/E ratio
            financial.setPE(QWFormatUtils.format(2,fieldMsg.getIntField(20064)
                    / unit));

            // P/B ratio
            financial.setPBRate(QWFormatUtils.format(2,fieldMsg
                    .getIntField(45) / unit));

            // Earnings per share
            financial.setEPS(QWFormatUtils.formatPrice(stock,fieldMsg
                    .getIntField(112) / unit));

            // market value
            financial.setMarketValue(QWFormatUtils
                    .formatBigNumber(fieldMsg
                            .getLongField(91)));

            // Tradable value
            financial.setCirculationValue(QWFormatUtils
                    .formatBigNumber(fieldMsg
                            .getLongField(111)));

            realTime.setFinancial(financial);

            // buy price levels
            AbstractField tempField = fieldMsg.getField(10068);
            SequenceField tempSequence = null;
            int tempCount = 0;
            if (tempField != NullField.INSTANCE) {

                tempSequence = (SequenceField) tempField;
                if (tempSequence != null) {
                    tempCount = tempSequence.size();

                    ArrayList<Realtime.PriceVolumeItem> tempBuyPriceList = new ArrayList<Realtime.PriceVolumeItem>();

                    for (int i = 0; i < tempCount; i++) {
                        FieldMessage item = tempSequence.getElement(i);
                        Realtime.PriceVolumeItem priceItem = new Realtime.PriceVolumeItem();
                        priceItem.price = item.getLongField(20067) / unit;
                        priceItem.volume = item.getIntField(39);
                        // order count
                        priceItem.entrustCount = item.getIntField(10067);
                        tempBuyPriceList.add(priceItem);
                        priceItem.entrustQueue = parseEntrustQueue(item);
                    }
                    realTime.setBuyPriceList(tempBuyPriceList);
                }
            }

            // sell price levels
            tempField = fieldMsg.getField(10069);
            if (tempField != NullField.INSTANCE) {
                tempSequence = (SequenceField) tempField;
                if (tempSequence != null) {
                    tempCount = tempSequence.size();

                    ArrayList<Realtime.PriceVolumeItem> tempSellPriceList = new ArrayList<Realtime.PriceVolumeItem>();

                    for (int i = 0; i < tempCount; i++) {
                        FieldMessage item = tempSequence.getElement(i);
                        Realtime.PriceVolumeItem priceItem = new Realtime.PriceVolumeItem();
                        priceItem.price = item.getLongField(20067) / unit;
                        priceItem.volume = item.getIntField(39);
                        // order count
                        priceItem.entrustCount = item.getIntField(10067);
                        tempSellPriceList.add(priceItem);
                        priceItem.entrustQueue = parseEntrustQueue(item);
                    }
                    realTime.setSellPriceList(tempSellPriceList);
                }
            }
        }
    }

    /**
     * Reads one price level's order queue from sequence 73, taking one int from field 38 per
     * order, in server order. It returns null, not an empty list, for a null message or a missing
     * sequence, so readers of entrustQueue must allow null.
     */
    private ArrayList<Integer> parseEntrustQueue(FieldMessage fieldMsg) {
        if (fieldMsg == null) {
            return null;
        }
        AbstractField tempField = fieldMsg.getField(73);
        if (tempField == NullField.INSTANCE) {
            return null;
        }

        SequenceField tempSequence = (SequenceField) tempField;
        int ret = tempSequence.size();

        ArrayList<Integer> temp = new ArrayList<Integer>();

        for (int i = 0; i < ret; i++) {
            int entrust = tempSequence.getElement(i).getIntField(38);
            temp.add(entrust);
        }
        return temp;
    }

    /**
     * Builds the Stock identity from name, code, type and marker, then gets the Realtime for its
     * display code from RealtimeFactory and fills it. Callers test the result for null; the
     * filling overload itself assumes a non-null Realtime.
     */
    private Realtime fillH5QuoteRealtimeData(FieldMessage fieldMsg) {
        Stock stock = new Stock();
        stock.setStockName(fieldMsg.getStringField(55));
        stock.setStockCode(fieldMsg.getStringField(48));
        stock.setCodeType(fieldMsg.getStringField(167));
        stock.setSpecialMarker(fieldMsg.getLongField(20100));
        String displayCode = QWQuoteBase.getDisplayCode(stock);

        Realtime realTime = RealtimeFactory.getRealtime(displayCode);

        fillH5QuoteRealtimeData(fieldMsg, realTime, stock);

        return realTime;
    }

    /**
     * The common fill for every kind. It sets identity and name (or the "--" placeholder), prices
     * divided by the price unit, raw volumes and money, and ratios divided by 10000. It then runs
     * exactly one kind-specific fill, chosen by isIndex, isBlock and isFuture, with ordinary
     * stocks last. A null fieldMsg leaves realTime untouched.
     */
    private void fillH5QuoteRealtimeData(FieldMessage fieldMsg, Realtime realTime, Stock stock) {
        if (fieldMsg != null) {
            realTime.setStock(stock);

            String rname = fieldMsg.getStringField(55);
            realTime.setCode(fieldMsg.getStringField(48));
            realTime.setCodeType(fieldMsg.getStringField(167));
            // Code type and marker are copied onto stock before getPriceUnit below, so the unit is
            // computed from this packet's values.
            stock.setCodeType(realTime.getCodeType());
            stock.setSpecialMarker(fieldMsg.getLongField(20100));

            if (!TextUtils.isEmpty(rname)) {
                realTime.setName(rname);
                stock.setStockName(rname);
            } else {
                // This placeholder is what loadRealtime replaces from cache and what the
                // read-cache thread refuses to deliver.
                realTime.setName("--");
            }

            float unit = QWQuoteBase.getPriceUnit(stock);

            realTime.setIndustryCode(fieldMsg.getStringField(20031));
            realTime.setCurrency(fieldMsg.getStringField(20032));

            long sysnowtime = fieldMsg.getIntField(10178);
            realTime.setTimestamp(sysnowtime);

            int marketStatus = fieldMsg.getIntField(20059);
            realTime.setTradeMinutes(marketStatus);
            int dealstatus = getTradeStatus(fieldMsg.getStringField(10135));
            realTime.setTradeStatus(dealstatus);

            // The previous close is also stored on stock, the same Stock object that setStock
            // attached above.
            long previousClose = fieldMsg.getLongField(140);
            realTime.setPreClosePrice(previousClose / unit);
            stock.setPreClosePrice(realTime.getPreClosePrice());

            long openPrice = fieldMsg.getLongField(10018);
            realTime.setOpenPrice(openPrice / unit);

            realTime.setFuturesAmount(fieldMsg.getLongField(95));


            long newPrice = fieldMsg.getLongField(31);

            realTime.setNewPrice(newPrice / unit);

            long highPrice = fieldMsg.getLongField(332);
            realTime.setHighPrice(highPrice / unit);

            long lowPrice = fieldMsg.getLongField(333);
            realTime.setLowPrice(lowPrice / unit);

            long upPrice = fieldMsg.getLongField(20028);
            realTime.setHighLimitPrice(upPrice / unit);

            long downPrice = fieldMsg.getLongField(20029);
            realTime.setLowLimitPrice(downPrice / unit);

            // Field 50 feeds both the average and the weighted average price.
            long avagePrice = fieldMsg.getLongField(50);
            realTime.setAveragePrice(avagePrice / unit);
            realTime.setWeightingAveragePrice(avagePrice / unit);

            long closePrice = fieldMsg.getLongField(10204);

            realTime.setClosePrice(closePrice / unit);


            realTime.setBeforeAfterPrice(fieldMsg.getLongField(20039) / unit);
            realTime.set52WeekHighPrice(fieldMsg.getLongField(20036) / unit);
            realTime.set52WeekLowPrice(fieldMsg.getLongField(20035) / unit);
            // 盘前盘后价格
            realTime.setBeforeAfterPrice(fieldMsg.getIntField(20039) / unit);
            realTime.setOutside(fieldMsg.getLongField(20034));
            realTime.setInside(fieldMsg.getLongField(20033));
            realTime.setTotalVolume(fieldMsg.getLongField(387));
            // TotalMoney is kept raw, whereas the precise turnover set next is divided by the
            // price unit.
            realTime.setTotalMoney(fieldMsg.getLongField(8504));
            //精确的成交额
            realTime.setPreciseTotalMoney(fieldMsg.getLongField(20150)/unit);

            realTime.setCurrent(fieldMsg.getIntField(30));
            realTime.setInside(fieldMsg.getLongField(20033));
            realTime.setOutside(fieldMsg.getLongField(20034));


            int hand = fieldMsg.getIntField(72);
            realTime.setHand(hand);
            // These ratios are fixed-point with four decimals. For example, a raw 99 of 2500
            // becomes 0.25, and a raw 97 of 123 becomes 0.0123.
            float entrustRate = fieldMsg.getIntField(99) / 10000f;

            realTime.setEntrustRate(entrustRate);

            long entrustDiff = fieldMsg.getLongField(101);
            realTime.setEntrustDiff(entrustDiff);

            // Volume ratio is divided by the price unit, not by 10000 like the neighbouring
            // ratios.
            long volumeRatio = fieldMsg.getIntField(34);
            realTime.setVolumeRatio(volumeRatio / unit);
            float turnoverRatio = fieldMsg.getIntField(97) / 10000f;

            realTime.setTurnoverRatio(turnoverRatio);

            // An exact 0 new price shows "--" for both change values instead of formatting 20037
            // and 20038.
            if (0.0f == realTime.getNewPrice()) {
                realTime.setPriceChange("--");
                realTime.setPriceChangePrecent("--");
            } else {
                realTime.setPriceChange(QWFormatUtils.formatPriceChange(stock,
                        fieldMsg.getLongField(20037) / unit));
                realTime.setPriceChangePrecent(QWFormatUtils.formatPercent(fieldMsg
                                .getIntField(20038)
                                / 10000f)
                );

            }


            // These optional option, warrant and fund fields sit in their own try block. An
            // exception in any of them leaves the fields set above intact and still lets the
            // kind-specific fill run.
            try {
                realTime.setAmplitude(fieldMsg.getIntField(46));
                realTime.setChiSpellingGrp(fieldMsg.getStringField(20122));
                realTime.setIpoPrice(fieldMsg.getLongField(20121) / unit);
                realTime.setIssueDate(fieldMsg.getIntField(20120));
                realTime.setExpireDate(fieldMsg.getIntField(20110));
                realTime.setCallPut(fieldMsg.getStringField(20107));
                realTime.setMin5Chgpct(QWFormatUtils.formatPercent(fieldMsg.getIntField(47) / 10000f));

                realTime.setGammaIndex(fieldMsg.getLongField(20130));
                realTime.setRealLeverage(fieldMsg.getLongField(20132));
                realTime.setOptionPrice(fieldMsg.getLongField(20133) / unit);
                realTime.setExerciseDate(fieldMsg.getIntField(20102));
                realTime.setExercisePrice(fieldMsg.getLongField(20103) / unit);
                realTime.setUnderlying(fieldMsg.getStringField(20101));

                realTime.setFundValue(fieldMsg.getLongField(90) / unit);
                // IOPV is field 90 divided by the unit and then by 100. For example, raw 123400
                // with a unit of 1000 gives 1.234.
                realTime.setIOPV(fieldMsg.getLongField(90) / unit / 100f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Indexes and blocks share the breadth fill. The checks run in this order, so a stock
            // that passes both isIndex and isFuture gets the index fill.
            if (QWQuoteBase.isIndex(stock)) {
                fillH5IndexQuoteRealtimeData(fieldMsg, realTime, stock);
            } else if (QWQuoteBase.isBlock(stock)) {
                fillH5IndexQuoteRealtimeData(fieldMsg, realTime, stock);
            } else if (QWQuoteBase.isFuture(stock)) {
                fillH5FuturesRealtimeData(fieldMsg, realTime, stock);
            } else {
                fillH5StockRealtimeData(fieldMsg, realTime, stock);
            }
        }
    }

    /**
     * Resets a Realtime to zeros and "--" placeholders, including a fresh FinancialItem with
     * placeholder share count, P/E, EPS and market value.
     */
    private void setRealtimeDefaultValue(Realtime realTime) {

        realTime.setIndustryCode("--");
        realTime.setCurrency("--");
        realTime.setTimestamp(0);
        realTime.setTradeMinutes(0);
        realTime.setTradeStatus(0);
        realTime.setPreClosePrice(0);
        realTime.setOpenPrice(0);
        realTime.setNewPrice(0);
        realTime.setHighPrice(0);
        realTime.setLowPrice(0);
        realTime.setHighLimitPrice(0);
        realTime.setLowLimitPrice(0);
        realTime.setAveragePrice(0);
        realTime.setWeightingAveragePrice(0);
        realTime.setClosePrice(0);
        realTime.setBeforeAfterPrice(0);
        realTime.set52WeekHighPrice(0);
        realTime.set52WeekLowPrice(0);
        realTime.setTradeNumber(0);
        realTime.setTotalVolume(0);
        realTime.setTotalMoney(0);
        realTime.setPreciseTotalMoney(0);
        realTime.setCurrent(0);
        realTime.setInside(0);
        realTime.setOutside(0);
        FinancialItem financial = new FinancialItem();
        financial.setTotalShares("--");
        financial.setPE("--");
        financial.setEPS("--");
        financial.setMarketValue("--");
        realTime.setFinancial(financial);
        realTime.setHand(0);
        realTime.setPriceChange("--");
        realTime.setPriceChangePrecent("--");

    }

    /**
     * Converts one bar. Open, high, low, close and settlement are divided by the price unit; money
     * and volume stay raw. The date comes from 20041 and the time from 10014.
     */
    private void fillKlineData(FieldMessage item, StockKline.Item kLineItem, Stock stock) {
        float unit = QWQuoteBase.getPriceUnit(stock);
        if (item == null) {
            kLineItem.setClosePrice(0);
            kLineItem.setOpenPrice(0);
            kLineItem.setLowPrice(0);
            kLineItem.setHighPrice(0);
            kLineItem.setMoney(0);
            kLineItem.setVolume(0);
            // A null element still yields a bar, with date 116 and no time or settlement set, so
            // the list stays as long as the reply sequence.
            kLineItem.setDate(116);
            return;
        }
        kLineItem.setClosePrice(item.getLongField(10204) / unit);
        kLineItem.setOpenPrice(item.getLongField(10018) / unit);
        kLineItem.setLowPrice(item.getLongField(333) / unit);
        kLineItem.setHighPrice(item.getLongField(332) / unit);
        kLineItem.setSettlement(item.getLongField(27) / unit);

        kLineItem.setMoney(item.getLongField(8504));
        kLineItem.setVolume(item.getLongField(387));
        kLineItem.setDate(item.getIntField(20041));
        kLineItem.setTime(item.getIntField(10014));
    }

    /**
     * Does nothing. The handler receives no message.
     */
    @Override
    public void loadBlockData(Handler handler, Object userInfo) {
    }

    /**
     * Does nothing. plateCode is ignored and no message is posted.
     */
    @Override
    public void loadSubBlockData(String plateCode, Handler handler, Object userInfo) {

    }

    /**
     * Overload that uses special marker 0 and a field list chosen from the block itself.
     */
    @Override
    public void loadBlockRankingStocksData(BlockItem item, int start, int count, QWQuoteBase.SORT sort, int type, Handler handler, Object flags) {
        int specialmarker = 0;
        loadBlockRankingStocksData(item, start, count, sort, type, specialmarker, getStockRealTimeFields(item), handler, flags);
    }

    /**
     * Constituent ranking of one block (8001). It queues a cache read keyed
     * code#codeType#sort#type, then sends the sort field, start, count, type and special marker. A
     * successful reply with sequence 20070 is posted as a list with what code 8001. An empty
     * result posts nothing and leaves the cache untouched.
     */
    @Override
    public void loadBlockRankingStocksData(final BlockItem block_item, int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, int[] fields, final Handler handler, final Object newsFlags) {
        if (block_item == null) {
            return;
        }
        String cacheKey = block_item.getStockCode() + "#" + block_item.getCodeType() + "#" + sort + "#" + type;
        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADRANKINGBLOCK;
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.cacheKey = cacheKey;
        cacheRequest.userInfo = newsFlags;
        cacheRequest.handler = handler;
        msg.obj = cacheRequest;
        if (mEnableCache) {
            mReadCacheHandler.sendMessage(msg);
        }
        Packet packet = mConnectionManager.createMessage(3, 8001, 0, block_item.getMarketType());
        if (packet == null) {
            return;
        }
        FieldMessage body = packet.getBody();
        int sortType = getSortField(sort);
        body.setBytesField(48, block_item.getStockCode().getBytes());
        body.setBytesField(167, block_item.getCodeType().getBytes());

        body.setInt32Field(20068, sortType);
        body.setInt32Field(50002, start);
        body.setInt32Field(20047, count);
        body.setInt32Field(102, type);

        // specialmarker is sent as 20100, the field the realtime fill stores through
        // setSpecialMarker.
        body.setInt32Field(20100, specialmarker);


        SequenceField sequence = body.getOrCreateSequence(20057);
        int count2 = fields.length;
        for (int i = 0; i < count2; i++) {
            FieldMessage item = sequence.addElement();
            item.setInt32Field(20069, fields[i]);
        }


        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {

                AbstractField responseField = packet.getBody().getField(20070);
                if (errors == IH5Session.MessageErrors.MSG_SUCCESS && NullField.INSTANCE != responseField) {
                    if (mEnableCache) {
                        mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADRANKINGBLOCK);
                    }
                    if (mEnableCache) {
                        mReadCacheHandler.removeMessages(READCACHE_LOADRANKINGBLOCK);
                    }
                    SequenceField sequence = (SequenceField) packet.getBody().getField(20070);

                    ArrayList<Realtime> listData = new ArrayList<Realtime>();

                    int count = sequence.size();

                    for (int i = 0; i < count; i++) {
                        FieldMessage item = sequence.getElement(i);
                        Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {
                            listData.add(realTime);
                        }
                    }
                    if (listData.size() == 0) {
                        return;
                    }
                    sendMessage(listData, handler, 8001, newsFlags);
                    if (mEnableCache) {
                        mSaveCacheThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The cached list stores codes as code plus the abbreviated market
                                // type, together with the snapshots, built by SortListUtils with
                                // the full key list. listData is only read here after it has been
                                // posted.
                                int count = listData.size();
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < count; i++) {
                                    Realtime tempRealtime = listData.get(i);
                                    array.put(tempRealtime.getStock().getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(tempRealtime.getStock().getCodeType()));
                                }
                                JSONObject cache = SortListUtils.generateRealtimeListJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(), array, listData);
                                if (mEnableCache)
                                    DBCacheManager.getInstance(mContext).updateCache(cacheKey, HsCacheDataType.SORTLIST, cache.toString());
                            }
                        });
                    }
                }
            }
        }, block_item.getMarketType());
    }

    /**
     * Ranking of whole markets with special marker 0.
     */
    @Override
    public void loadRankingStocksData(String[] markCodes, int start, int count, QWQuoteBase.SORT sort, int type, Handler handler, Object flags) {
        int specialmarker = 0;
        loadRankingStocksData(markCodes, start, count, sort, type, specialmarker, handler, flags);
    }

    /**
     * Uses the generic REALTIME_FIELDS list, since no single stock decides the kind.
     */
    @Override
    public void loadRankingStocksData(String[] markCodes, int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, Handler handler, Object flags) {
        loadRankingStocksData(markCodes, start, count, sort, type, specialmarker, getStockRealTimeFields(null), handler, flags);

    }

    /**
     * Market ranking (5001) across the code types in markCodes, routed by markCodes[0]. A cache
     * read is queued under the joined codes, sort and type. The reply's sequence 20070 is posted
     * as a list with what code 5001 and saved under the same key.
     */
    @Override
    public void loadRankingStocksData(final String[] markCodes, final int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, int[] fields, final Handler handler, final Object newsFlags) {
        if (markCodes == null || markCodes.length == 0) {
            return;
        }

        String markCode = "";
        int markCodelen = markCodes.length;
        for (int i = 0; i < markCodelen; i++) {
            // Codes are joined with no separator. For example, {"XSHG.esa","XSHE.esa"} with sort S
            // and type 0 gives "XSHG.esaXSHE.esa#S#0". The save runnable rebuilds this string the
            // same way.
            markCode += markCodes[i];

        }

        final String cacheKey = markCode + "#" + sort + "#" + type;

        Message msg = Message.obtain(mReadCacheHandler);
        msg.what = READCACHE_LOADRANKINGLIST;
        CacheRequest cacheRequest = new CacheRequest();
        cacheRequest.handler = handler;
        cacheRequest.userInfo = newsFlags;
        cacheRequest.cacheKey = cacheKey;
        msg.obj = cacheRequest;
        if (mEnableCache) {
            mReadCacheHandler.sendMessage(msg);
        }
        Packet packet = mConnectionManager.createMessage(3, 5001, 0, markCodes[0]);
        if (packet == null) {
            return;
        }

        FieldMessage body = packet.getBody();
        body.setInt32Field(20068, getSortField(sort));
        // start position
        body.setInt32Field(50002, start);
        body.setInt32Field(20047, count);
        body.setInt32Field(102, type);
        body.setInt32Field(20100, specialmarker);

        // The request's market code types go in 20071; the reply's ranked list comes back in
        // 20070.
        SequenceField sequence = body.getOrCreateSequence(20071);
        for (int i = 0; i < markCodes.length; i++) {
            FieldMessage item = sequence.addElement();
            item.setBytesField(167, markCodes[i].getBytes());
        }

        SequenceField fieldsSequence = body.getOrCreateSequence(20057);
        int count2 = fields.length;
        for (int i = 0; i < count2; i++) {
            FieldMessage item = fieldsSequence.addElement();
            item.setInt32Field(20069, fields[i]);
        }


        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {
                AbstractField responseField = packet.getBody().getField(20070);
                if (errors == IH5Session.MessageErrors.MSG_SUCCESS && NullField.INSTANCE != responseField) {
                    if (mEnableCache) {
                        mReadCacheHandler.sendEmptyMessage(R_READCACHE_LOADRANKINGLIST);
                    }
                    if (mEnableCache) {
                        mReadCacheHandler.removeMessages(READCACHE_LOADRANKINGLIST);
                    }
                    SequenceField sequence = (SequenceField) packet.getBody().getField(20070);
                    ArrayList<Realtime> listData = new ArrayList<Realtime>();
                    int count = sequence.size();

                    for (int i = 0; i < count; i++) {
                        FieldMessage item = sequence.getElement(i);
                        Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {
                            listData.add(realTime);
                        }
                    }
                    if (listData.size() == 0) {
                        return;
                    }
                    sendMessage(listData, handler, 5001, newsFlags);
                    if (mEnableCache) {
                        mSaveCacheThread.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (listData == null || listData.size() == 0) {
                                    return;
                                }
                                int count = listData.size();
                                int markCodelen = markCodes.length;
                                String markCode = "";
                                for (int i = 0; i < markCodelen; i++) {
                                    markCode += markCodes[i];
                                }

                                // String.valueOf(sort) yields the same text as the concatenation
                                // in cacheKey above, so the read and the write hit the same entry.
                                String cacheKey = markCode + "#" + String.valueOf(sort) + "#" + type;
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < count; i++) {
                                    Realtime tempRealtime = listData.get(i);
                                    array.put(tempRealtime.getStock().getStockCode() + "." + QWQuoteBase.getAbbreviationMarketType(tempRealtime.getStock().getCodeType()));
                                }
                                JSONObject cache = SortListUtils.generateRealtimeListJSONObjectForDB(StaticConstantAndMethodUtils.getALL_KEY(), array, listData);
                                if (mEnableCache)
                                    DBCacheManager.getInstance(mContext).updateCache(cacheKey, HsCacheDataType.SORTLIST, cache.toString());
                            }
                        });
                    }
                }

            }
        }, markCodes[0]);

    }

    /**
     * Ranks an explicit set of stocks using the generic field list, and returns early on a null or
     * empty array.
     */
    @Override
    public void loadRankingStocksData(Stock[] stocks, QWQuoteBase.SORT sort, int type, final Handler handler, final Object flags) {
        if (stocks == null || stocks.length == 0) {
            return;
        }

        int[] fields = getStockRealTimeFields(null);
        loadRankingStocksData(stocks, sort, type, fields, handler, flags);
    }

    /**
     * Sorts a given stock list (5001) with no start, count, special marker or cache, routed by
     * stocks[0]. A successful reply is posted with what code 5001 and flags.
     */
    @Override
    public void loadRankingStocksData(Stock[] stocks, QWQuoteBase.SORT sort, int type,
                                      int[] fields, final Handler handler, final Object flags) {
        if (stocks == null || stocks.length == 0) {
            return;
        }
        Packet packet = mConnectionManager.createMessage(3, 5001, 0, stocks[0].getMarketType());
        if (packet == null) {
            return;
        }
        final FieldMessage body = packet.getBody();

        body.setInt32Field(20068, getSortField(sort));

        body.setInt32Field(102, type);

        // The explicit stock list travels in 20070, the same field id the reply uses for the
        // ranked snapshots.
        final SequenceField sequence = body.getOrCreateSequence(20070);

        for (Stock stock : stocks) {
            FieldMessage item = sequence.addElement();
            item.setBytesField(48, stock.getStockCode().getBytes());
            item.setBytesField(167, stock.getCodeType().getBytes());

        }

        final SequenceField fieldsSequence = body.getOrCreateSequence(20057);
        int count2 = fields.length;
        for (int i = 0; i < count2; i++) {
            FieldMessage item = fieldsSequence.addElement();
            item.setInt32Field(20069, fields[i]);
        }


        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {
                AbstractField responseField = packet.getBody().getField(20070);
                if (errors == IH5Session.MessageErrors.MSG_SUCCESS && NullField.INSTANCE != responseField) {
                    SequenceField sequence = (SequenceField) packet.getBody().getField(20070);
                    ArrayList<Realtime> listData = new ArrayList<Realtime>();
                    int count = sequence.size();
                    for (int i = 0; i < count; i++) {
                        FieldMessage item = sequence.getElement(i);
                        Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {

                            listData.add(realTime);

                        }
                    }
                    if (listData.size() == 0) {
                        return;
                    }
                    sendMessage(listData, handler, 5001, flags);

                }
            }
        }, stocks[0].getMarketType());
    }

    /**
     * Blocks related to one stock (8002), using the generic field list. Each element of reply
     * field 20030 is filled as a full Realtime. A successful non-empty result is posted with what
     * code 8002 and userObject.
     */
    @Override
    public void loadStockRelatedBlocks(Stock stock, Handler handler, Object userObject) {
        if (stock == null) {
            return;
        }
        Packet packet = mConnectionManager.createMessage(3, 8002, 0, stock.getMarketType());
        if (packet == null) {
            return;
        }
        final FieldMessage body = packet.getBody();

        body.setBytesField(48, stock.getStockCode().getBytes());
        body.setBytesField(167, stock.getCodeType().getBytes());

        final int[] fields = getStockRealTimeFields(null);

        SequenceField fieldsSequence = body.getOrCreateSequence(20057);
        int count2 = fields.length;
        for (int i = 0; i < count2; i++) {
            FieldMessage item = fieldsSequence.addElement();
            item.setInt32Field(20069, fields[i]);
        }

        final Handler lHandler = handler;

        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {
                AbstractField responseField = packet.getBody().getField(20030);
                if (errors == IH5Session.MessageErrors.MSG_SUCCESS && NullField.INSTANCE != responseField) {

                    SequenceField sequence = (SequenceField) packet.getBody().getField(20030);
                    ArrayList<Realtime> listData = new ArrayList<Realtime>();
                    int count = sequence.size();

                    for (int i = 0; i < count; i++) {
                        FieldMessage item = sequence.getElement(i);
                        Realtime realTime = fillH5QuoteRealtimeData(item);
                        if (realTime != null) {

                            listData.add(realTime);
                        }
                    }
                    if (listData.size() == 0) {
                        return;
                    }
                    sendMessage(listData, lHandler, 8002, userObject);

                }
            }
        }, stock.getMarketType());

    }

    /**
     * Batch snapshot without cache (3001, field 61 = 1), routed by the given market_type rather
     * than by the stocks. When fields is null it defaults to the first stock's list, so stocks
     * must then be non-empty. Successful non-empty results are posted with what code 3001 and
     * userInfo, the same code loadListRealtime uses.
     */
    @Override
    public void loadShangHaiSharesBalance(Stock[] stocks, int[] fields, String query_type, String market_type, Handler handler, Object userInfo) {
        try {
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, market_type);
            if (packet == null) {
                return;
            } else {
                FieldMessage body = packet.getBody();
                body.setInt32Field(61, 1);
                SequenceField stockSequence = body.getOrCreateSequence(20030);

                int count = stocks.length;

                for (int i = 0; i < count; i++) {
                    Stock stock = stocks[i];
                    FieldMessage field = stockSequence.addElement();
                    field.setBytesField(48, stock.getStockCode().getBytes());
                    field.setBytesField(167, stock.getCodeType().getBytes());

                }


                SequenceField sequence = body.getOrCreateSequence(20057);
                if (fields == null) {
                    fields = getStockRealTimeFields(stocks[0]);
                }
                for (int i = 0; i < fields.length; i++) {
                    FieldMessage item = sequence.addElement();
                    item.setInt32Field(20069, fields[i]);
                }

                mConnectionManager.send(packet, new MessageCallback() {
                    @Override
                    public void onError(IH5Session.MessageErrors errors, Packet packet) {
                        AbstractField responseSequence = packet.getBody().getField(20030);
                        if (errors == IH5Session.MessageErrors.MSG_SUCCESS && responseSequence != NullField.INSTANCE) {
                            SequenceField sequence = (SequenceField) responseSequence;
                            int count = sequence.size();
                            ArrayList<Realtime> listData = new ArrayList<Realtime>();
                            for (int i = 0; i < count; i++) {
                                FieldMessage item = sequence.getElement(i);
                                Realtime realTime = fillH5QuoteRealtimeData(item);
                                if (realTime != null) {
                                    listData.add(realTime);
                                }
                            }
                            if (listData.size() != 0) {
                                sendMessage(listData, handler, 3001, userInfo);
                            }
                        }
                    }
                }, market_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the text of one F10 document (2007), identified by filepk in sequence 20147, with
     * 20149 set to 1. Each element of reply sequence 20148 contributes the GB2312 decoding of its
     * field 96 bytes. The list is posted with what code 2007 and null user info.
     */
    @Override
    public void loadF10StockInfo(Stock stock, Handler handler, long filepk) {
        // The packet is only created for a non-null stock, and the following check covers both
        // outcomes.
        Packet packet = stock == null ? null : mConnectionManager.createMessage(3, 2007, 0, stock.getMarketType());
        if (packet == null || stock == null) {
            return;
        }

        FieldMessage body = packet.getBody();

        body.setBytesField(48, stock.getStockCode().getBytes());
        body.setBytesField(167, stock.getCodeType().getBytes());

        SequenceField sequenceInfo = body.getOrCreateSequence(20147);
        FieldMessage itemF = sequenceInfo.addElement();
        itemF.setInt64Field(20145, filepk);
        body.setInt32Field(20149, 1);


        final Handler lHandler = handler;

        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {
                AbstractField tempAbstractField = packet.getBody().getField(20148);
                if (tempAbstractField != null && NullField.INSTANCE != tempAbstractField) {
                    SequenceField sequence = (SequenceField) packet.getBody().getField(20148);
                    int count = sequence.size();
                    ArrayList<String> listData = new ArrayList<String>();
                    for (int i = 0; i < count; i++) {
                        FieldMessage item = sequence.getElement(i);
                        String temp = "未获得";
                        try {
                            // UnsupportedEncodingException is the only failure handled. It leaves
                            // the "未获得" placeholder for that element.
                            temp = new String(item.getBytesField(96), "gb2312");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        listData.add(temp);
                    }


                    sendMessage(listData, lHandler, 2007, null);
                }
            }
        }, stock.getMarketType());
    }

    /**
     * Lists the F10 document titles for a stock (2006). Each element of 20137 becomes a map with
     * "title" (GB2312 text of 20144, or the placeholder), "filepk" (a long, from the same field
     * 20145 that loadF10StockInfo sends) and "market" (an int). The list is posted with what code
     * 2006.
     */
    @Override
    public void loadF10StockInfoTitleList(Stock stock, Handler handler) {
        Packet packet = stock == null ? null : mConnectionManager.createMessage(3, 2006, 0, stock.getMarketType());
        if (packet == null || stock == null) {
            return;
        }

        FieldMessage body = packet.getBody();
        body.setBytesField(48, stock.getStockCode().getBytes());
        body.setBytesField(167, stock.getCodeType().getBytes());
        body.setInt32Field(20149, 1);


        final Handler lHandler = handler;

        mConnectionManager.send(packet, new MessageCallback() {
            @Override
            public void onError(IH5Session.MessageErrors errors, Packet packet) {

                AbstractField tempAbstractField = packet.getBody().getField(20137);
                if (tempAbstractField != null && NullField.INSTANCE != tempAbstractField) {

                    SequenceField sequence = (SequenceField) packet.getBody().getField(20137);
                    int count = sequence.size();
                    ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < count; i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();

                        String temp = "未获得";
                        try {
                            temp = new String(sequence.getElement(i).getBytesField(20144), "gb2312");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        map.put("title", temp);

                        // The filepk is stored as a Long in the map, so readers must cast the map
                        // value accordingly.
                        long longFilepk = sequence.getElement(i).getLongField(20145);
                        map.put("filepk", longFilepk);

                        int themeMarket = sequence.getElement(i).getIntField(20139);
                        map.put("market", themeMarket);

                        listData.add(map);
                    }


                    sendMessage(listData, lHandler, 2006, null);
                }
            }
        }, stock.getMarketType());
    }

    /**
     * Company profile request through OpenAPIDataCenter. The URL asks for the stock's display
     * code, and the handler is given what code 66666.
     */
    @Override
    public void loadNewUSStockCompanyInfo(Stock stock, Handler handler, long filepk) {
        if (stock == null) {
            return;
        }

        String code = QWQuoteBase.getDisplayCode(stock);
        mOpenAPIDataCenter.getDataFromUrl(handler, 66666, "loadNewUSStockCompanyInfo", QuoteUtils.QII_INFO_PATH_V3 + "/company_info?symbols=" + code, ConnectionManager.AC_AUTHORIZATION);
    }

    /**
     * Finance statements through OpenAPIDataCenter, with what code 66667. A null or empty
     * finance_type requests "1,2,3", and year -1 omits fin_year. For example, display code D, type
     * 1 and year Y give symbols=D&state_type=1,2,3&fin_year=Y&fin_type=1.
     */
    @Override
    public void loadNewUSStockFinance(Stock stock, String finance_type, int year, int type, Handler handler, long filepk) {
        if (stock == null) {
            return;
        }
        if (finance_type == null || finance_type.equals("")) {
            finance_type = "1,2,3";
        }
        String code = QWQuoteBase.getDisplayCode(stock) + "&state_type=" + finance_type + "&fin_type=" + type;
        if (year != -1) {
            code = QWQuoteBase.getDisplayCode(stock) + "&state_type=" + finance_type + "&fin_year=" + year + "&fin_type=" + type;
        }

        mOpenAPIDataCenter.getDataFromUrl(handler, 66667, "loadNewUSStockFinance", QuoteUtils.QII_INFO_PATH_V3 + "/finance?symbols=" + code, ConnectionManager.AC_AUTHORIZATION);
    }

    /**
     * Futures contract info through OpenAPIDataCenter, with what code 76666. It is queried by the
     * raw stock code rather than the display code.
     */
    @Override
    public void loadNewFurtureContractInfo(Stock stock, Handler handler) {
        if (stock == null) {
            return;
        }

        mOpenAPIDataCenter.getDataFromUrl(handler, 76666, "loadNewFurtureContractInfo", QuoteUtils.QII_INFO_PATH_V3 + "/fut_contract?contract_code=" + stock.getStockCode(), ConnectionManager.AC_AUTHORIZATION);
    }

    /**
     * Extracts seven profile strings from data[code.codeType]. org.json's getJSONObject and
     * getString throw on a missing key. A missing entry therefore yields null, while a missing
     * attribute returns the map filled up to that point, which is empty if list_date is missing.
     */
    @Override
    public HashMap<String, String> parserUSStockCompanyInfo(Stock stock, JSONObject jsonObject) {
        HashMap<String, String> map = null;
        try {
            if (jsonObject != null && jsonObject.has("data")) {
                String code = stock.getStockCode() + "." + stock.getCodeType();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject itemObject = dataObject.getJSONObject(code);
                if (itemObject != null) {
                    map = new HashMap<String, String>();
                    map.put("list_date", itemObject.getString("list_date"));

                    String secu_category = itemObject.getString("secu_category");

                    map.put("secu_category", secu_category);
                    String listed_sector = itemObject.getString("listed_sector");
                    map.put("listed_sector", listed_sector);

                    String chi_name = itemObject.getString("chi_name");
                    map.put("chi_name", chi_name);
                    String introduction = itemObject.getString("introduction");
                    map.put("introduction", introduction);

                    String country = itemObject.getString("country");
                    map.put("country", country);
                    String secu_market = itemObject.getString("secu_market");
                    map.put("secu_market", secu_market);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds three display maps from the first element of the "balance", "cashFlow" and "profit"
     * arrays under data[displayCode]. Each map gets a "kind" tag, an "endDate" and formatted
     * amounts under the Chinese labels below. Amounts pass through Float.valueOf, so a non-numeric
     * value throws and abandons the rest of the parse.
     */
    @Override
    public ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject jsonObject) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> profitMap = null;
        HashMap<String, String> xianjinMap = null;
        HashMap<String, String> zichanMap = null;

        // The label arrays also serve as the key sets that the padding below completes. A label's
        // index decides which JSON attribute maps to it; for example, zichanfuzai[4] receives
        // lTDebt.
        String[] profitArray = new String[]{"总收入", "毛利", "营业利润", "税前利润", "营业净利润", "净利润"};
        String[] xianjinArray = new String[]{"经营性现金流量净额", "投资性现金流量净额", "筹资性现金流量净额", "现金及现金等价物净增加额"};
        String[] zichanfuzai = new String[]{"现金", "流动资产", "资产总计", "流动负债", "长期负债", "负债总计", "所有者权益"};
        try {
            if (jsonObject != null && jsonObject.has("data")) {
                String code = QWQuoteBase.getDisplayCode(stock);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject itemObject = dataObject.getJSONObject(code);
                profitMap = new HashMap<String, String>();
                xianjinMap = new HashMap<String, String>();
                zichanMap = new HashMap<String, String>();
                if (itemObject == null) {
                    return null;
                } else {
                    if (itemObject.has("balance")) {//资产负债表
                        JSONArray array = itemObject.getJSONArray("balance");
                        if (array.length() != 0) {
                            zichanMap.put("kind", "zichanfuzhai");
                            JSONObject balanceObject = array.getJSONObject(0);

                            if (balanceObject.has("cashAndEquivalents")) {
                                String xianjin = balanceObject.getString("cashAndEquivalents");
                                zichanMap.put(zichanfuzai[0], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(xianjin)));
                            }

                            if (balanceObject.has("endDate")) {
                                String endDate = balanceObject.getString("endDate");
                                // substring(0, 10) keeps the first ten characters and throws if
                                // the value is shorter.
                                zichanMap.put("endDate", endDate.substring(0, 10));
                            }
                            if (balanceObject.has("lTDebt")) {
                                String longLiab = balanceObject.getString("lTDebt");
                                zichanMap.put(zichanfuzai[4], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(longLiab)));
                            }

                            if (balanceObject.has("totalCurrentAssets")) {
                                String totalCurrentAssets = balanceObject.getString("totalCurrentAssets");
                                zichanMap.put(zichanfuzai[1], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalCurrentAssets)));
                            }

                            if (balanceObject.has("totalCurrentLiabilities")) {
                                String totalCurrentLiabilities = balanceObject.getString("totalCurrentLiabilities");
                                zichanMap.put(zichanfuzai[3], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalCurrentLiabilities)));
                            }

                            if (balanceObject.has("totalEquity")) {
                                String totalEquity = balanceObject.getString("totalEquity");
                                zichanMap.put(zichanfuzai[6], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalEquity)));
                            }

                            if (balanceObject.has("totalLiabilities")) {
                                String totalLiabilities = balanceObject.getString("totalLiabilities");
                                zichanMap.put(zichanfuzai[5], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalLiabilities)));
                            }

                            if (balanceObject.has("totalAssets")) {
                                String totalAssets = balanceObject.getString("totalAssets");
                                zichanMap.put(zichanfuzai[2], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalAssets)));
                            }
                            list.add(zichanMap);
                        }

                    }
                    if (itemObject.has("cashFlow")) {//现金流量表
                        JSONArray array = itemObject.getJSONArray("cashFlow");
                        if (array.length() != 0) {
                            xianjinMap.put("kind", "xianjinliuliang");
                            JSONObject cashFlowObject = array.getJSONObject(0);
                            if (cashFlowObject.has("endDate")) {
                                String endDate = cashFlowObject.getString("endDate");
                                xianjinMap.put("endDate", endDate.substring(0, 10));
                            }
                            if (cashFlowObject.has("netCF")) {
                                String netCF = cashFlowObject.getString("netCF");
                                xianjinMap.put(xianjinArray[3], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netCF)));

                            }
                            if (cashFlowObject.has("netCFFinancing")) {
                                String netCFFinancing = cashFlowObject.getString("netCFFinancing");
                                xianjinMap.put(xianjinArray[2], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netCFFinancing)));
                            }
                            if (cashFlowObject.has("netCFInvesting")) {
                                String netCFInvesting = cashFlowObject.getString("netCFInvesting");
                                xianjinMap.put(xianjinArray[1], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netCFInvesting)));
                            }

                            if (cashFlowObject.has("netCFOperating")) {
                                String netCFOperating = cashFlowObject.getString("netCFOperating");
                                xianjinMap.put(xianjinArray[0], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netCFOperating)));
                            }
                            list.add(xianjinMap);
                        }
                    }

                    if (itemObject.has("profit")) {
                        JSONArray array = itemObject.getJSONArray("profit");
                        if (array.length() != 0) {
                            profitMap.put("kind", "lirun");
                            JSONObject profitObject = array.getJSONObject(0);

                            if (profitObject.has("ebt")) {
                                String ebt = profitObject.getString("ebt");
                                profitMap.put(profitArray[3], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(ebt)));
                            }

                            if (profitObject.has("endDate")) {
                                String endDate = profitObject.getString("endDate");
                                profitMap.put("endDate", endDate.substring(0, 10));
                            }

                            if (profitObject.has("grossProfit")) {
                                String grossProfit = profitObject.getString("grossProfit");
                                profitMap.put(profitArray[1], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(grossProfit)));
                            }
                            if (profitObject.has("netIncome")) {
                                String netIncome = profitObject.getString("netIncome");
                                profitMap.put(profitArray[5], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netIncome)));
                            }
                            if (profitObject.has("netIncomeCont")) {
                                String netIncomeCont = profitObject.getString("netIncomeCont");
                                profitMap.put(profitArray[4], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(netIncomeCont)));
                            }

                            if (profitObject.has("totalRevenue")) {
                                String totalRevenue = profitObject.getString("totalRevenue");
                                profitMap.put(profitArray[0], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(totalRevenue)));
                            }
                            if (profitObject.has("operatingIncome")) {
                                String operatingIncome = profitObject.getString("operatingIncome");
                                profitMap.put(profitArray[2], QWFormatUtils.formatBigNumber(Float
                                        .valueOf(operatingIncome)));
                            }
                            list.add(profitMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This runs when the parse did not yield exactly three maps. Each label missing from a map
        // is set to "--", and kind and an empty endDate are added where absent. All three maps are
        // then appended in balance, cash flow, profit order. Maps never created, for example when
        // data or the entry was missing, are created here, so the caller gets placeholder rows.
        if (list == null || list.size() != 3) {
            int profitLen = profitArray.length;
            for (int i = 0; i < profitLen; i++) {
                if (profitMap == null) {
                    profitMap = new HashMap<String, String>();
                }
                if (!profitMap.containsKey(profitArray[i])) {
                    profitMap.put(profitArray[i], "--");
                }
            }
            if (!profitMap.containsKey("kind")) {
                profitMap.put("kind", "lirun");
            }
            if (!profitMap.containsKey("endDate")) {
                profitMap.put("endDate", "");
            }

            int xianjinLen = xianjinArray.length;
            for (int i = 0; i < xianjinLen; i++) {
                if (xianjinMap == null) {
                    xianjinMap = new HashMap<String, String>();
                }
                if (!xianjinMap.containsKey(xianjinArray[i])) {
                    xianjinMap.put(xianjinArray[i], "--");
                }
            }

            if (!xianjinMap.containsKey("kind")) {
                xianjinMap.put("kind", "xianjinliuliang");
            }
            if (!xianjinMap.containsKey("endDate")) {
                xianjinMap.put("endDate", "");
            }

            int zichanLen = zichanfuzai.length;
            for (int i = 0; i < zichanLen; i++) {
                if (zichanMap == null) {
                    zichanMap = new HashMap<String, String>();
                }
                if (!zichanMap.containsKey(zichanfuzai[i])) {
                    zichanMap.put(zichanfuzai[i], "--");
                }
            }

            if (!zichanMap.containsKey("kind")) {
                zichanMap.put("kind", "zichanfuzhai");
            }
            if (!zichanMap.containsKey("endDate")) {
                zichanMap.put("endDate", "");
            }
            list.add(zichanMap);
            list.add(xianjinMap);
            list.add(profitMap);
        }
        return list;
    }


    /**
     * Registers handler for pushes on key serializeStock(stock)+batchno and sends a subscription
     * packet on the "charge" session of the stock's market. 4003 and 4002 keep their batch number;
     * any other value is sent as 4001 but still registered under its own key. The very first
     * subscription also registers the handler under "1009". The same handler added twice is stored
     * twice.
     */
    @Override
    public void addSubscriber(Handler handler, Stock stock, int batchno) {
        if (handler == null || stock == null) {
            return;
        }

        String key = QWQuoteBase.serializeStock(stock) + batchno;
        // Only an empty map triggers this, so later subscribers are never added under "1009".
        if (mAutoPushHandlerMaps.isEmpty()) {
            ArrayList<Handler> tempHandlers = new ArrayList<Handler>();
            mAutoPushHandlerMaps.put("1009", tempHandlers);
            tempHandlers.add(handler);
        }

        ArrayList<Handler> handlers = mAutoPushHandlerMaps.get(key);
        if (handlers == null) {
            handlers = new ArrayList<Handler>();
            mAutoPushHandlerMaps.put(key, handlers);
        }
        handlers.add(handler);

        try {
            IH5Session session = mConnectionManager.getSession("charge", stock.getMarketType());
            Packet packet;
            if (batchno == 4003) {
                packet = session.createPacket(3, 4003, 0);
            } else if (batchno == 4002) {
                packet = session.createPacket(3, 4002, 0);
            } else {
                packet = session.createPacket(3, 4001, 0);
            }
            if (packet == null) {
                // undo the registration above
                handlers.remove(handler);
                return;
            }
            final FieldMessage body = packet.getBody();

            body.setInt32Field(61, 1);
            SequenceField sequence = body.getOrCreateSequence(20030);
            FieldMessage item = sequence.addElement();
            // Field 13 is 1 here and 2 in removeSubscriber; that value is what separates
            // subscribing from unsubscribing in otherwise similar packets.
            body.setUInt32Field(61, 1L);
            body.setUInt32Field(13, 1L);
            item.setBytesField(48, stock.getStockCode().getBytes());
            item.setBytesField(167, stock.getCodeType().getBytes());
            // mAutoPushCallback is attached to the session before sending, so pushes for this
            // subscription are routed through dispatchQuotePushMessage.
            session.addSessionCallback(mAutoPushCallback);
            session.send(packet, new MessageCallback() {
                @Override
                public void onError(IH5Session.MessageErrors errors, Packet packet) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one registration of handler. The server is told to stop only when the key's last
     * handler is gone, through a 4001 packet with field 13 = 2 whatever batchno was. The map entry
     * itself stays, empty, and the "1009" registration made by addSubscriber is not touched.
     */
    @Override
    public void removeSubscriber(Handler handler, Stock stock, int batchno) {
        String key = QWQuoteBase.serializeStock(stock) + batchno;
        ArrayList<Handler> handlers = mAutoPushHandlerMaps.get(key);
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        handlers.remove(handler);
        if (handlers.isEmpty()) {
            try {
                IH5Session session = mConnectionManager.getSession("charge", stock.getMarketType());
                Packet packet = session.createPacket(3, 4001, 0);
                if (packet == null) {
                    handlers.remove(handler);
                    return;
                }
                final FieldMessage body = packet.getBody();
                body.setUInt32Field(13, 2L);
                body.setInt32Field(61, 1);
                SequenceField sequence = body.getOrCreateSequence(20030);
                FieldMessage item = sequence.addElement();
                item.setBytesField(48, stock.getStockCode().getBytes());
                item.setBytesField(167, stock.getCodeType().getBytes());
                session.send(packet, new MessageCallback() {
                    @Override
                    public void onError(IH5Session.MessageErrors errors, Packet packet) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Translates a sort choice into the field id the server sorts on; these are the same ids the
     * realtime fill reads (for example, NEW_PRICE gives 31 and TOTAL_MONEY gives 8504). null
     * defaults to PRICE_CHANGE_PERCENT (20038). A constant without a case returns 0.
     */
    public static int getSortField(QWQuoteBase.SORT sort) {
        if (sort == null) {
            sort = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
        }
        int sortField = 0;
        switch (sort) {
            case STOCK_CODE:
                sortField = 48;
                break;
            case STOCK_NAME:
                sortField = 55;
                break;
            case NEW_PRICE:
                sortField = 31;
                break;
            case OPEN_PRICE:
                sortField = 10018;
                break;
            case PRE_CLOSE_PRICE:
                sortField = 140;
                break;
            case AVERAGE_PRICE:
                sortField = 49;
                break;
            case HIGH_PRICE:
                sortField = 332;
                break;
            case LOW_PRICE:
                sortField = 333;
                break;
            case AMPLITUDE:
                sortField = 46;
                break;
            case ENTRUST_RATIO:
                sortField = 99;
                break;
            case ENTRUST_DIFF:
                sortField = 101;
                break;
            case VOLUME_RATIO:
                sortField = 34;
                break;
            case CHANGE_HAND_RATIO:
                sortField = 97;
                break;
            case PRICE_CHANGE_PERCENT:
                sortField = 20038;
                break;
            case PRICE_CHANGE:
                sortField = 20037;
                break;
            case TOTAL_MONEY:
                sortField = 8504;
                break;
            case TOTAL_VOLUME:
                sortField = 387;
                break;
            case CURRENT:
                sortField = 30;
                break;
            case PE_RATIO:
                sortField = 20064;
                break;
            case INSIDE:
                sortField = 20033;
                break;
            case OUTSIDE:
                sortField = 20034;
                break;
            case MARKET_VALUE:
                sortField = 91;
                break;
            case FUND_NETVALUE:
                sortField = 90;
                break;
            case FUTURES_AMOUNT:
                sortField = 95;
                break;
            case FUTURES_AMOUNTDELTA:
                sortField = 123;
                break;

        }
        return sortField;
    }

    /**
     * Chooses the requested field list by stock kind. null gives the generic list. Otherwise US
     * stock, index, block (which gets HK_STOCK_REALTIME_FIELDS) and future are checked in that
     * order, and anything else gets CN_STOCK_REALTIME_FIELDS. The first matching check wins.
     */
    private int[] getStockRealTimeFields(Stock stock) {
        if (stock == null) {
            return REALTIME_FIELDS;
        } else {
            if (QWQuoteBase.isUsStock(stock)) {
                return US_STOCK_REALTIME_FIELDS;
            } else if (QWQuoteBase.isIndex(stock)) {
                return INDEX_STOCK_REALTIME_FIELDS;
            } else if (QWQuoteBase.isBlock(stock)) {
                return HK_STOCK_REALTIME_FIELDS;
            } else if (QWQuoteBase.isFuture(stock)) {
                return FUTURE_STOCK_REALTIME_FIELDS;
            }
        }
        return CN_STOCK_REALTIME_FIELDS;
    }

    /**
     * Fetches only the previous close (140) and new price (31) for the fixed code "1A0001" with
     * type "XSHG". The result is posted with what code 3001 and the tag "SHINDEXPRICE", which lets
     * the receiver tell it apart from ordinary snapshots sharing 3001.
     */
    @Override
    public void loadSHIndexPrice(final Handler handler) {
        try {
            String market_type = "XSHG";
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, market_type);
            if (packet == null) {
                return;
            } else {
                FieldMessage body = packet.getBody();
                body.setInt32Field(61, 1);
                SequenceField stockSequence = body.getOrCreateSequence(20030);
                FieldMessage item = stockSequence.addElement();
                item.setBytesField(48, "1A0001".getBytes());
                item.setBytesField(167, "XSHG".getBytes());
                SequenceField fieldsequence = body.getOrCreateSequence(20057);
                FieldMessage itemFields = fieldsequence.addElement();
                itemFields.setInt32Field(20069, 140);
                itemFields = fieldsequence.addElement();
                itemFields.setInt32Field(20069, 31);

                mConnectionManager.send(packet, new MessageCallback() {
                    @Override
                    public void onError(IH5Session.MessageErrors errors, Packet packet) {
                        AbstractField responseSequence = packet.getBody().getField(20030);
                        if (responseSequence != NullField.INSTANCE) {
                            SequenceField sequence = (SequenceField) responseSequence;
                            FieldMessage item = sequence.getElement(0);

                            Realtime data;
                            data = new Realtime();
                            // The unit comes from the fixed code type "XSHG.MRI" rather than from
                            // the requested item.
                            float unit = QWQuoteBase.getPriceUnit("XSHG.MRI");
                            data.setNewPrice(item.getLongField(31) / unit);
                            data.setPreClosePrice(item.getLongField(140) / unit);
                            if (data != null) {
                                sendMessage(data, handler, 3001, "SHINDEXPRICE");
                            }
                        }
                    }
                }, "XSHG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same two-field query for code "2A01" with type "XSHE", scaled with the price unit of
     * "XSHE.MRI" and posted with what code 3001.
     */
    @Override
    public void loadSZIndexPrice(final Handler handler) {
        try {
            String market_type = "XSHG";
            Packet packet = mConnectionManager.createMessage(3, 3001, 0, market_type);
            if (packet == null) {
                return;
            } else {
                FieldMessage body = packet.getBody();
                body.setInt32Field(61, 1);
                SequenceField stockSequence = body.getOrCreateSequence(20030);
                FieldMessage item = stockSequence.addElement();
                item.setBytesField(48, "2A01".getBytes());
                item.setBytesField(167, "XSHE".getBytes());
                SequenceField fieldsequence = body.getOrCreateSequence(20057);
                FieldMessage itemFields = fieldsequence.addElement();
                itemFields.setInt32Field(20069, 140);
                itemFields = fieldsequence.addElement();
                itemFields.setInt32Field(20069, 31);

                mConnectionManager.send(packet, new MessageCallback() {
                    @Override
                    public void onError(IH5Session.MessageErrors errors, Packet packet) {
                        AbstractField responseSequence = packet.getBody().getField(20030);
                        if (responseSequence != NullField.INSTANCE) {
                            SequenceField sequence = (SequenceField) responseSequence;
                            FieldMessage item = sequence.getElement(0);

                            Realtime data;
                            data = new Realtime();
                            float unit = QWQuoteBase.getPriceUnit("XSHE.MRI");
                            data.setNewPrice(item.getLongField(31) / unit);
                            data.setPreClosePrice(item.getLongField(140) / unit);
                            if (data != null) {
                                sendMessage(data, handler, 3001, "SHINDEXPRICE");
                            }
                        }
                    }
                }, "XSHE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************************** Level2 *****************************/

    private void intLevel2Session() {
        // Runs once from the constructor. user_level starts at "1" on every construction and is
        // only raised later by a login result or a 1009 push. The callback is attached to the XSHG
        // charge session even without subscribers, so 1009 pushes are handled.
        AppConfig.setConfig("user_level", "1");
        loginLevel2();
        IH5Session session = mConnectionManager.getSession("charge", "XSHG");
        if (session != null) {
            session.addSessionCallback(mAutoPushCallback);
        }
    }

    /**
     * Subscribes the XSHG charge session with the stored hsid and token, but only when
     * AppConfig.checkLoginAuth(null) passes. The result arrives through ResultListener and is
     * handed to parseAuthStr.
     */
    private void loginLevel2() {
        if (AppConfig.checkLoginAuth(null)) {
            IH5Session session = mConnectionManager.getSession("charge", "XSHG");
            if (session != null) {
                session.subscribe(AppConfig.getHsid(), AppConfig.getToken(), new ResultListener() {
                    @Override
                    public void onResult(HashMap<String, String> resultMap, IH5Session session) {
                        parseAuthStr(resultMap);
                    }
                });
            }
        }
    }

    /**
     * Sets user_level to "2" when auth_string contains "XSHGL2", and to "1" otherwise. A null map
     * or a missing or empty auth_string leaves it unchanged. Unlike the 1009 push branch, no
     * "Level1" or "Level2" message is dispatched to handlers.
     */
    public void parseAuthStr(HashMap<String, String> resultMap) {
        if (resultMap != null) {
            String auth = resultMap.get("auth_string");
            if (auth != null && auth.length() > 0) {
                if (auth.contains("XSHGL2")) {
                    AppConfig.setConfig("user_level", "2");

                } else {
                    AppConfig.setConfig("user_level", "1");
                }


            }
        }
    }

}
