/*
 * Singleton that opens the quote session, keeps the connection alive, and loads the market and
 * type tables on startup. init must run first: it creates the session manager, builds the
 * connection config, starts a ConnectionManager and registers a network receiver. When the
 * session's template sync succeeds, it logs in, and on the first login it either reuses today's
 * cached market tables or requests them from the server. The parsed markets fill static maps in
 * TradeTimeUtils and QWQuoteBase, and are cached with today's date only if they pass a price-unit
 * check. Then initCallback is told progress 0.
 */
package com.wellebex.winner.quote.tdc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.ResultListener;
import com.wellebex.message.interfaces.SessionEventListener;
import com.wellebex.message.net.SessionEvents;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.h5quote.model.TradeTime;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.QuoteSessionManager;
import com.wellebex.winner.packet.quote.BaseQuotePacket;
import com.wellebex.winner.quote.market.TradeTimeUtils;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class TdcQuoteManager{

	private QuoteSessionManager sessionManager;

	private Context context;

	private ProgressCallback initCallback;

	/**
	 * Stays true until the first login result, so later logins skip the market setup and the
	 * receiver only reconnects after it.
	 */
	private boolean needInit = true;

	/**
	 * The sessions and configList lists are handed to each new ConnectionManager, so both must be
	 * filled before startConnection runs.
	 */
	private ArrayList<IH5Session> sessions = new ArrayList<IH5Session>();

	private ArrayList<JsonObject> configList = new ArrayList<JsonObject>();

	private static TdcQuoteManager instance;

	private String marketItemKey = "key_tdc_quote_init_data_item";

	private String marketTypeKey = "key_tdc_quote_init_data_type";

	/**
	 * Lazily created on first call with no locking.
	 */
	public static TdcQuoteManager getInstance() {
		if(instance == null){
			instance = new TdcQuoteManager();
		}
		return instance;
	}

	public IH5Session getSession(){
		// Needs init to have run first; before that sessionManager is null.
		return sessionManager.getSession();
	}

	public int sendRequest(BaseQuotePacket packet, Handler handler) {
		// Returns -1 with a toast when the network is down, and 0 whenever it is up, whether or
		// not init has created the session manager yet.
		if (!NetworkUtil.isNetworkAvailable()) {
			WinnerUtils.showToast("连接失败,请检查你的网络");
			return -1;
		} else {
			if(sessionManager!=null){
				sessionManager.sendRequest(packet, handler);
			}
			return 0;
		}
	}

	public void init(Context context, ProgressCallback progressCallable){
		this.context = context;
		this.initCallback = progressCallable;

		// site_h5 holds comma-separated "host:port" entries, which buildMarketConfig parses again.
		String site = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_h5");
		sessionManager = new QuoteSessionManager();
		sessionManager.initSession(WinnerApplication.getInstance(), sessionListener,site,"YOUR_APP_KEY","YOUR_APP_SECRET");

		// The session has to be in sessions and the config built before startConnection, because
		// ConnectionManager receives both lists.
		sessions.add(sessionManager.getSession());
		buildMarketConfig();
		startConnection();
		registerNetworkReceiver();
	}

	private void buildMarketConfig() {
		String site = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_h5");
		Gson gson = new Gson();
		JsonArray markets = new JsonArray();

		// The resulting config looks like {"host","port","name","markets":[{"free":[...15 market
		// codes]}]}; requestMarketList reads the free list back from configList's first entry.
		JsonObject hidde = new JsonObject();
		JsonArray free = new JsonArray();

		free.add(gson.toJsonTree("XHKG-I"));
		free.add(gson.toJsonTree("XHKG-M"));
		free.add(gson.toJsonTree("XHKG-G"));
		free.add(gson.toJsonTree("XHKG-N"));
		free.add(gson.toJsonTree("XHKG-E"));
		free.add(gson.toJsonTree("XBHK"));
		free.add(gson.toJsonTree("XSHG"));
		free.add(gson.toJsonTree("XSHE"));
		free.add(gson.toJsonTree("XBHS"));
		free.add(gson.toJsonTree("NEEQ"));
		free.add(gson.toJsonTree("CCFX"));
		free.add(gson.toJsonTree("XBUS"));
		free.add(gson.toJsonTree("XNAS"));
		free.add(gson.toJsonTree("XASE"));
		free.add(gson.toJsonTree("XNYS"));


		JsonObject config = new JsonObject();
		if (!TextUtils.isEmpty(site)) {
			String[] siteList = site.split(",");
			// Each entry writes the same three keys, so for "a:1,b:2" only host b and port 2
			// remain; every entry must contain a colon, or list[1] throws.
			for (String host : siteList) {
				String[] list = host.split(":");
				config.addProperty("host", list[0]);
				config.addProperty("port", list[1]);
				config.addProperty("name", "股票");
			}
		}

		hidde.add("free", free);
		markets.add(hidde);
		config.add("markets", markets);
		configList.add(config);
	}

	private SessionEventListener sessionListener = new SessionEventListener() {
		@Override
		public void onEvent(final SessionEvents event, String content, IH5Session session) {
			switch (event) {
				case TEMPLATE_SYNC_SUCCESS:
					// The login is repeated on every sync success, but the market setup runs only
					// on the first one.
					sessionManager.getSession().login(null, null, new ResultListener() {
						@Override
						public void onResult(HashMap<String, String> extra, IH5Session session) {
							// Because of the && short-circuit, needsRefresh runs only while
							// needInit is true, and when the cache is valid it also installs the
							// cached maps as a side effect.
							if (needInit && needsRefresh()) {
								requestMarketList();
							} else {
								// With a valid cache, or on later logins, progress is reported
								// directly without a market request.
								initCallback.onProgress(0);
							}
							needInit = false;
						}
					});
					break;
				case CONNECTED_FAIL:
					// Each failed connection starts another ConnectionManager, with no delay or
					// retry limit.
					startConnection();
					break;
				default:
					break;
			}
		}
	};

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing NetworkInfo counts as DISCONNECTED, so the state variables are never null.
			android.net.NetworkInfo.State state_wifi = android.net.NetworkInfo.State.DISCONNECTED;
			NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null) {
				state_wifi = wifiNetworkInfo.getState();
			}

			android.net.NetworkInfo.State state_3g = android.net.NetworkInfo.State.DISCONNECTED;
			NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetworkInfo != null) {
				state_3g = mobileNetworkInfo.getState();
			}

			// 仅移动网络连通时重新建立连接
			if (state_wifi != null && state_3g != null && NetworkInfo.State.CONNECTED != state_wifi
					&& NetworkInfo.State.CONNECTED == state_3g) {
				// Example: with wifi DISCONNECTED and mobile CONNECTED, this reconnects only after
				// the first login has cleared needInit; if wifi is CONNECTED, nothing happens.
				if (!needInit && NetworkUtil.isNetworkAvailable()) {
					if (sessionManager != null) {
						sessionManager.reconnectIfNeeded();
					}
					startConnection();
				}
			} else if (state_wifi != null && state_3g != null && NetworkInfo.State.CONNECTED != state_wifi
					&& NetworkInfo.State.CONNECTED != state_3g || state_wifi == null || NetworkInfo.State.CONNECTED != state_wifi) {

			}
		}
	};

	/**
	 * 注册网络变化receiver
	 */
	private void registerNetworkReceiver() {
		// If context is null, init skips the registration silently and no network changes are
		// observed.
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(networkReceiver, filter);
		}
	}

	private void startConnection() {
		// A new ConnectionManager is built from the shared sessions and configList on every call.
		new ConnectionManager(context, sessions, configList);
	}

	//请求市场数据
	private void requestMarketList() {
		try {
			Packet packet = sessionManager.getSession().createPacket(3, 2002, 0);
			// Each market code from the free list goes in as one element of this sequence, as raw
			// bytes in the platform default charset.
			SequenceField marketList = packet.getBody().getOrCreateSequence(30065);
			JsonArray callList = configList.get(0).getAsJsonArray("markets").get(0).getAsJsonObject()
					.getAsJsonArray("free");
			for (JsonElement market : callList) {
				FieldMessage message = marketList.addElement();
				byte[] marketBytes = market.getAsString().getBytes();
				message.setBytesField(20018, marketBytes);
			}
			// The packet handed to this callback is parsed by handleMarketList.
			MessageCallback callback = new MessageCallback() {
				@Override
				public void onError(IH5Session.MessageErrors messageErrors, Packet packet) {
					handleMarketList(packet, true);
				}
			};
			sessionManager.getSession().send(packet, callback);
		} catch (Exception e) {
			// Any exception while building or sending is only printed, so this path never calls
			// initCallback.
			e.printStackTrace();
		}
	}

	// 当天已缓存市场数据时直接使用缓存，否则需要重新请求
	private boolean needsRefresh()
	{
		// Example: if tdc_quote_init_date equals today's formatted date and both caches exist, the
		// cached maps are installed and false is returned; on any other date, or with a cache
		// missing, it returns true.
		String initDate = WinnerUtils.formatDate(Calendar.getInstance(Locale.CHINA));
		String oldDate = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("tdc_quote_init_date");
		if (!TextUtils.isEmpty(oldDate) && oldDate.equals(initDate))
		{
			Object marketCache = WinnerApplication.getInstance().getAppManager().getSettingsStore().getCache(marketItemKey);
			Object typeCache = WinnerApplication.getInstance().getAppManager().getSettingsStore().getCache(marketTypeKey);

			if (marketCache != null && typeCache != null)
			{
				try
				{
					// A cached object that is not a HashMap throws ClassCastException here, which
					// is caught, so the method falls through to return true.
					HashMap markets = (HashMap) marketCache;

					HashMap typeItems = (HashMap) typeCache;
					TradeTimeUtils.marketsByCode = markets;
					TradeTimeUtils.typeItemsByCode = typeItems;
					QWQuoteBase.sMarketItem = markets;
					QWQuoteBase.sMarketTypeMap = typeItems;
					return false;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	private void handleMarketList(Packet packet, boolean needsSave) {
		ArrayList<Market> marketList = null;

		AbstractField marketField = packet.getBody().getField(30065);

		// If the response has no market sequence, nothing is stored and initCallback is not
		// called.
		if (marketField != NullField.INSTANCE) {

			SequenceField sequenceField = (SequenceField) marketField;

			int marketCount = sequenceField.size();

			marketList = new ArrayList<Market>();

			for (int i = 0; i < marketCount; i++) {

				FieldMessage fieldMessage = sequenceField.getElement(i);

				Market market = new Market();

				marketList.add(market);

				market.setMarketCode(fieldMessage.getStringField(QuoteConstants2.MARKET_CODE));

				market.setMarketName(fieldMessage.getStringField(QuoteConstants2.MARKET_NAME));

				market.setMarketDate(fieldMessage.getIntField(QuoteConstants2.MARKET_DATE));

				market.setTradeDate(fieldMessage.getIntField(QuoteConstants2.TRADE_DATE));

				market.setSummerTimeFlag(fieldMessage.getIntField(QuoteConstants2.SUMMER_TIME_FLAG));

				market.setTimezone(fieldMessage.getIntField(QuoteConstants2.TIMEZONE));

				market.setPricePrecision(fieldMessage.getIntField(71));

				market.setTimeZoneCode(fieldMessage.getStringField(128));
				// Markets and type items are added to the existing static maps, so an entry with
				// the same code replaces the earlier one.
				TradeTimeUtils.marketsByCode.put(market.getMarketCode(), market);
				QWQuoteBase.sMarketItem.put(market.getMarketCode(),market);

				AbstractField typeField = fieldMessage.getField(QuoteConstants2.CODE_20022);

				if (typeField != NullField.INSTANCE) {
					SequenceField typeSequenceField = (SequenceField) typeField;
					int typeCount = typeSequenceField.size();

					ArrayList<Market.TypeItem> typeItems = new ArrayList<Market.TypeItem>();

					market.setTypeItems(typeItems);

					for (int j = 0; j < typeCount; j++) {
						FieldMessage typeInfo = typeSequenceField.getElement(j);

						// The type code joins the market code and the type's suffix with a dot.
						String marketTypeCode = market.getMarketCode() + "." + typeInfo.getStringField(QuoteConstants2.TYPE_CODE_SUFFIX);

						Market.TypeItem typeItem = new Market.TypeItem();
						typeItem.setMarketTypeCode(marketTypeCode);
						typeItem.setMarketTypeName(typeInfo.getStringField(QuoteConstants2.TYPE_NAME));

						typeItem.setPriceUnit(typeInfo.getIntField(QuoteConstants2.PRICE_UNIT));

						typeItem.setPricePrecision(typeInfo.getIntField(71));

						typeItem.setTradeDate(typeInfo.getIntField(QuoteConstants2.TRADE_DATE));

						AbstractField timeField = typeInfo.getField(QuoteConstants2.CODE_20025);
						// A type with no trade-time sequence gets an empty list, not null.
						SequenceField tradeTimeField = timeField instanceof SequenceField ? (SequenceField) timeField : null;
						ArrayList<TradeTime> tradeTimes = new ArrayList<TradeTime>();

						for (int k = 0; tradeTimeField != null && k < tradeTimeField.size(); k++) {
							FieldMessage tradeTime = tradeTimeField.getElement(k);
							tradeTimes.add(new TradeTime(tradeTime.getIntField(QuoteConstants2.CODE_20026), tradeTime.getIntField(QuoteConstants2.CODE_20027)));
						}

						if (typeItem.getPriceUnit() == 0) {
						}

						// Keys are upper-cased with the root locale, e.g. "XSHG.ESA.M". Lookups
						// must upper-case the same way.
						final String marketTypeCodeKey = marketTypeCode.toUpperCase(Locale.ROOT);
						typeItem.setTradeTimes(tradeTimes);
						typeItems.add(typeItem);

						TradeTimeUtils.typeItemsByCode.put(marketTypeCodeKey, typeItem);
						QWQuoteBase.sMarketTypeMap.put(marketTypeCodeKey,typeItem);
					}
				}

			}
			// Checks that type code "XSHG.esa.m" resolves to a price unit of 1000 before anything
			// is cached; if no type items were parsed or the value differs, it returns without
			// saving and without calling initCallback.
			int priceUnit = TradeTimeUtils.priceUnit(new Stock("600570", "XSHG.esa.m"));
			if(TradeTimeUtils.typeItemsByCode.size() == 0 || priceUnit != 1000){
				return;
			}

			// Caching both maps together with today's date lets needsRefresh reuse them for the
			// rest of the day instead of requesting again.
			WinnerApplication.getInstance().getAppManager().getSettingsStore().putCache(marketItemKey, TradeTimeUtils.marketsByCode);
			WinnerApplication.getInstance().getAppManager().getSettingsStore().putCache(marketTypeKey, TradeTimeUtils.typeItemsByCode);
			String initDate = WinnerUtils.formatDate(Calendar.getInstance(Locale.CHINA));
			WinnerApplication.getInstance().getAppManager().getAppConfig().setString("tdc_quote_init_date", initDate);
			if (initCallback != null) {
				initCallback.onProgress(0);
			}
		}
	}
}
