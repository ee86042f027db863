/*
 * Builds and dispatches trading, account and market-quote requests through the ConnectionManager2
 * singleton, keeping no state of its own. Trade methods pick between two packet families by
 * calling isItnConnected, which reads a flag from the broker parameters of the current session's
 * broker; most of them then pass through sendRequest, sendRequestFull or sendRequestPaged, which
 * call fillCommonParams before sendBusiness. Quote methods build StockQuote, QuoteSnapshot,
 * time-share or trend packets, often grouped in a CombinationPacket inside a ResponseMessage, and
 * send them with sendPrepared or sendRequest. When a ResponseHandler is supplied,
 * sendCallbackRequest writes the formatted code into field "101" and registers the callback before
 * the message is sent.
 */
package com.wellebex.winner.trade.query2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.MarketCodes;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.bank.BankInfoQuery;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.request.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.request.PositionQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.AhStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.DepthBoardPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexData;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.WarrantQuoteData;
import com.wellebex.armo.sdk.common.busi.trade.common.AccountQuery;
import com.wellebex.armo.sdk.common.busi.trade.common.BalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;
import com.wellebex.armo.sdk.common.busi.trade.common.StatusQuery;
import com.wellebex.armo.sdk.common.busi.trade.common.StockListQuery;
import com.wellebex.armo.sdk.common.busi.trade.common.WrapperPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AssetQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.AllPositionQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.DealQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.CreditOrder;
import com.wellebex.armo.sdk.common.busi.trade.stock.TransferRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.ModifyOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.QueryOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeRateQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsSearchBlockQuery;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.common.busi.macs.MacsBlockStockQuery;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.packet.client.ClientRequest;
import com.wellebex.winner.packet.mdb.MdbPositionQuery;
import com.wellebex.winner.packet.trade.EnableAmountPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.cache.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; each call reads the current session and broker settings from the
 * WinnerApplication singleton at call time, so a change in session or broker flags affects the
 * next request.
 */
public class TradeRequests {
	/**
	 * Picks the order packet from three paths: CreditOrder when isCredit, an EnableAmountRequest
	 * when the ITN connection is active, or EntrustOrderRequest otherwise. The credit and entrust
	 * paths share the tail that sets the exchange type and calls sendRequest, which adds session
	 * fields and asks for auto-repeat.
	 */
	public static void sendOrder(boolean isCredit, Handler handler, String stockCode, String stockAccount, boolean isSpecial, String exchangeType, String entrustProp,
			String entrustPrice) {
		BusinessPacket packet = null;
		// A blank exchangeType or stockCode makes the whole call a no-op, and the handler gets no
		// message.
		if(!WinnerUtils.isBlank(exchangeType) && !WinnerUtils.isBlank(stockCode)){
			if (isCredit) {
				packet = new CreditOrder();
				if (isSpecial) {
					// For special orders the packet's subsystem number is overridden with 112;
					// otherwise the packet's own default stays.
					packet.setSubSystemNo(112);
				}
				if (stockCode != null) {
					((CreditOrder) packet).setStockCode(stockCode);
				}
				if (!WinnerUtils.isBlank(stockAccount)) {
					((CreditOrder) packet).setStockAccount(stockAccount);
				}
			} else {
				// This path sends and returns at once, so isSpecial and entrustPrice are ignored
				// and the shared exchange-type tail below is skipped; a null prop or type is sent
				// as "".
				if (isItnConnected()) {
					EnableAmountRequest enableAmountRequest = new EnableAmountRequest();
					enableAmountRequest.setEntrustProp(entrustProp == null ? "" : entrustProp);
					enableAmountRequest.setExchangeType(exchangeType == null ? "" : exchangeType);
					enableAmountRequest.setStockAccount(stockAccount);
					enableAmountRequest.setStockCode(stockCode);
					sendRequest(enableAmountRequest, handler);
					return;
				} else {
					packet = new EntrustOrderRequest();
					if (isSpecial) {
						packet.setSubSystemNo(112);
					}
					// A blank entrustProp falls back to "0" rather than leaving the field unset.
					if (!WinnerUtils.isBlank(entrustProp)) {
						((EntrustOrderRequest) packet).setEntrustProp(entrustProp);
					} else {
						((EntrustOrderRequest) packet).setEntrustProp("0");
					}

					// Only a null price is skipped; an empty string is still written as
					// entrust_price.
					if (entrustPrice != null) {
						packet.setParam("entrust_price", entrustPrice);
					}
					
					((EntrustOrderRequest) packet).setOrderType("2");
					if (stockCode != null) {
						((EntrustOrderRequest) packet).setStockCode(stockCode);
					}
					if (!WinnerUtils.isBlank(stockAccount)) {
						((EntrustOrderRequest) packet).setStockAccount(stockAccount);
					}
				}
			}
			// The exchange type is applied last, after the subtype-specific fields, just before
			// sendRequest.
			if(packet!=null){
				if (!WinnerUtils.isBlank(exchangeType)) {
					packet.setExchangeType(exchangeType);
				}
				sendRequest(packet, handler);
			}
		}
	}

	/**
	 * Returns the request id from the connection manager. With ITN it sends a PositionRequest
	 * whose filters are all empty except the stock code, through the non-paged sendRequest;
	 * otherwise it sends a RequestPacket, paged.
	 */
	public static int queryPosition(Handler handler, String stockCode, boolean isSpeical) {
		if (isItnConnected()) {
			PositionRequest positionRequest = new PositionRequest();
			positionRequest.setExchangeType("");
			positionRequest.setPositionStr("");
			positionRequest.setRequestNum("");
			positionRequest.setStockAccount("");
			positionRequest.setStockCode(stockCode == null ? "" : stockCode);
			return sendRequest(positionRequest, handler);
		}
		// The default packet is built first and replaced when isSpeical is set, so only the (112,
		// 403) pair is used in that case.
		RequestPacket requestPacket = new RequestPacket(103, 403);
		if (isSpeical) {
			requestPacket = new RequestPacket(112, 403);
		}
		if (stockCode != null) {
			requestPacket.setParam("stock_code", stockCode);
		}
		requestPacket.setParam("position_str", "");

		// isOnce is false here, so sendRequestPaged adds no request_num and the request stays open
		// to auto-repeat.
		return sendRequestPaged(requestPacket, handler, false);
	}
	
	/**
	 * Blank moneyType and tradeNature are normalised to "" first, so neither a null nor whitespace
	 * reaches a packet.
	 */
	public static void queryFundsByType(boolean isOnce, Handler handler, String moneyType, String tradeNature) {
		if(WinnerUtils.isBlank(moneyType)){
			moneyType = "";
		}
		if(WinnerUtils.isBlank(tradeNature)){
			tradeNature = "";
		}
		// The ITN path sends moneyType paged; the other path uses tradeNature instead, so each
		// caller argument matters on only one path.
		if (isItnConnected()) {
			FundAssetRequest fundAssetRequest = new FundAssetRequest();
			fundAssetRequest.setMoneyType(moneyType);
			sendRequestPaged(fundAssetRequest, handler, isOnce);
			return;
		} else {

			UserSession bean = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			// With no session nothing is sent. isItnConnected is also false without a session, so
			// a missing session always ends here.
			if (bean == null) {
				return;
			}
			// tradeType is compared with equals on itself, so the session's trade account must
			// return a non-null type. Example: "7" gives (112, 405), "6" gives (111, 1508),
			// anything else (103, 405).
			String tradeType = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getTradeType();
			RequestPacket packet = null;
			if (tradeType.equals("7")) {
				packet = new RequestPacket(112, 405);
			} else if (tradeType.equals("6")) {
				packet = new RequestPacket(111, 1508);
			} else {
				packet = new RequestPacket(103, 405);
			}
			// On this path money_type is filled from tradeNature, not moneyType.
			packet.setParam("money_type", tradeNature);
			sendRequestPaged(packet, handler, isOnce);
			return;
		}
	}
	
	/** 查询持仓 */
	public static void queryAssets(boolean once, Handler handler) {
		// ITN sends a PositionRequest with every filter blank; otherwise an empty CreditOrder.
		// Both go paged, and once decides whether request_num "1000" is filled in.
		if (isItnConnected()) {
			PositionRequest positionRequest = new PositionRequest();
			positionRequest.setExchangeType("");
			positionRequest.setPositionStr("");
			positionRequest.setRequestNum("");
			positionRequest.setStockAccount("");
			positionRequest.setStockCode("");
			sendRequestPaged(positionRequest, handler, once);
		} else {
			CreditOrder credit = new CreditOrder();
			sendRequestPaged(credit, handler, once);
		}
	}

	
	
	/**
	 * BUI请求
	 * 
	 * @param codeInfo
	 *            股票信息
	 * @param functionID
	 *            功能号
	 * @param handler
	 *            回调Handler
	 * @param sortType
	 *            排序方式，-1 表示不排序
	 * @param isAscending
	 *            排序顺序
	 */
	public static void sendCodeRequest(CodeInfo codeInfo, int functionID, Handler handler, short sortType, short isAscending) {
		// sortType -1 means unsorted and selects the plain TradeDetailData, initialised with the
		// full functionID. Any other value uses the extended packet, where functionID is narrowed
		// to short as the filter key, so 70000 becomes 70000 - 65536 = 4464.
		if (sortType != -1) {
			TradeDetailExtPacket tradeDetailData = new TradeDetailExtPacket();
			tradeDetailData.setFilterKey((short) functionID);

			tradeDetailData.selectCode(codeInfo);

			tradeDetailData.setSortOrder(isAscending);
			tradeDetailData.setSortKey(sortType);
			ConnectionManager2.getInstance().sendRequest(tradeDetailData, handler);
		} else {
			TradeDetailData tradeDetailData = new TradeDetailData();
			tradeDetailData.selectCode(codeInfo);
			tradeDetailData.initRequest(functionID);
			ConnectionManager2.getInstance().sendRequest(tradeDetailData, handler);
		}
	}

	/**
	 * 市场基础BUI+快照合并请求
	 * 
	 * @param codeInfo
	 * @param marketTypes
	 *            各市场的BUI字段
	 * @param functionID
	 *            逐笔明细的功能号
	 * @param callback
	 * @param handler
	 * @param sortType
	 *            排序方式，-1 表示不排序
	 * @param isAscending
	 *            排序顺序
	 */
	public static void sendMarketBatch(CodeInfo codeInfo, ArrayList<Byte> marketTypes, int functionID, ResponseHandler callback, Handler handler,
			short sortType, short isAscending) {
		// 合并标识
		CombinationPacket comb = new CombinationPacket();
		// 市场基础BUI
		StockQuote stockQuote = new StockQuote();
		// Combined request for one code. The StockQuote gets the code, then the caller's
		// market-type bytes, then four fixed bytes; a QuoteSnapshot and a detail packet join it in
		// one CombinationPacket.
		stockQuote.addCode(codeInfo);

		// Copies the boxed Byte list into a primitive array; a null element would throw on
		// unboxing, and an empty list adds no market bytes.
		byte[] qhField = new byte[marketTypes.size()];
		for (int i = 0; i < qhField.length; i++) {
			qhField[i] = marketTypes.get(i);
		}
		stockQuote.appendBytes(qhField);

		// The fixed bytes always follow the caller's bytes, in this order.
		stockQuote.addByte((byte) 1);
		stockQuote.addByte((byte) 2);
		stockQuote.addByte((byte) 77);
		stockQuote.addByte((byte) 72);

		// 快照
		QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
		quoteSnapshot.addCode(codeInfo);

		// 添加各类请求包
		comb.addPacket(stockQuote);
		comb.addPacket(quoteSnapshot);
		// The choice of detail packet mirrors sendCodeRequest, with -1 meaning unsorted.
		if (sortType != -1) {
			TradeDetailExtPacket tradeDetailData = new TradeDetailExtPacket();
			tradeDetailData.setFilterKey((short) functionID);

			tradeDetailData.selectCode(codeInfo);

			tradeDetailData.setSortOrder(isAscending);
			tradeDetailData.setSortKey(sortType);

			comb.addPacket(tradeDetailData);
		} else {
			TradeDetailData tradeDetailData = new TradeDetailData();
			tradeDetailData.selectCode(codeInfo);
			tradeDetailData.initRequest(functionID);
			comb.addPacket(tradeDetailData);
		}

		// The combination is wrapped in a ResponseMessage so it can go through sendPrepared, which
		// takes a prepared message rather than a packet.
		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(comb);

		// The callback is registered before sendPrepared runs; with a null callback the manager's
		// callback is not touched.
		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCode(codeInfo), callback);
		}

		ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);

	}

	/**
	 * 市场基础BUI+快照合并请求
	 * 
	 * @param codeInfo
	 * @param marketTypes
	 *            各市场的BUI字段
	 * @param callback
	 * @param handler
	 */
	public static void sendBatchWithCallback(CodeInfo codeInfo, ArrayList<Byte> marketTypes, ResponseHandler callback, Handler handler) {
		// 合并标识
		CombinationPacket comb = new CombinationPacket();
		// 市场基础BUI
		StockQuote stockQuote = new StockQuote();
		// Same as sendMarketBatch but without a trade-detail packet, and only three fixed bytes
		// follow the market bytes (72 is not added).
		stockQuote.addCode(codeInfo);

		byte[] qhField = new byte[marketTypes.size()];
		for (int i = 0; i < qhField.length; i++) {
			qhField[i] = marketTypes.get(i);
		}

		stockQuote.appendBytes(qhField);

		stockQuote.addByte((byte) 1);
		stockQuote.addByte((byte) 2);
		stockQuote.addByte((byte) 77);

		// 快照
		QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
		quoteSnapshot.addCode(codeInfo);

		// 添加各类请求包

		comb.addPacket(stockQuote);
		comb.addPacket(quoteSnapshot);

		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(comb);

		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCode(codeInfo), callback);
		}

		ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);

	}

	/**
	 * Returns false when there is no session; otherwise the ITN flag of the broker parameters for
	 * the session's broker id. Callers use it to choose packet types and fillCommonParams uses it
	 * to choose which fields to add.
	 */
	public static boolean isItnConnected() {
		UserSession bean = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (bean != null)
			return WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(bean.getTradeAccount().getBrokerId()).isItnConn();
		return false;
	}

	/**
	 * Same lookup as isItnConnected, reading the MD flag; false without a session.
	 */
	public static boolean isMdEnabled() {
		UserSession bean = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (bean != null)
			return WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(bean.getTradeAccount().getBrokerId()).isMDEnable();
		return false;
	}

	/**
	 * Thin alias for sendRequest that drops the returned request id.
	 */
	public static void sendPacket(BusiPacket packet, Handler handler) {
		sendRequest(packet, handler);
	}

	/**
	 * @param handler
	 * @param marketType
	 */
	public static void queryByMarketType(Handler handler, String marketType) {

		// Needs a current session, since its trade account is read without a null check. The
		// broker's bar value sets at most one of the two flags: "1" primary, "8" secondary; a
		// missing broker leaves both false.
		Broker broker = WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId());
		boolean primaryBroker = false;
		boolean secondaryBroker = false;
		if (broker != null) {
			String brokerBar = broker.getBrokerBar();
			if (brokerBar.equals("1")) {
				primaryBroker = true;
			} else if (brokerBar.equals("8")) {
				secondaryBroker = true;
			}
		}

		// Branch order matters: "9" with a primary or secondary broker is handled first, and only
		// otherwise reaches the position-query branch. Example: marketType "9" with bar "3" sends
		// a position query.
		if (marketType.equals("9") && primaryBroker) {
			ClientRequest request = new ClientRequest();
			request.setBusinessCode("O1");
			sendRequest(request, handler);
		} else if (marketType.equals("9") && secondaryBroker) {
			ClientRequest request = new ClientRequest();
			// The secondary broker gets the same O1 request as the primary one, with subsystem
			// number 118.
			request.setSubSystemNo(118);
			request.setBusinessCode("O1");
			sendRequest(request, handler);
		} else if (marketType.equals("1") || marketType.equals("9")) {
			// ITN uses PositionQuery with empty position string and count; otherwise
			// AllPositionQuery with defaults.
			if (isItnConnected()) {
				PositionQuery request = new PositionQuery();

				request.setPositionStr("");
				request.setRequestNum("");

				sendRequest(request, handler);
			} else {
				AllPositionQuery request = new AllPositionQuery();
				sendRequest(request, handler);
			}
		} else if (marketType.equals("4")) {
			// The session is used without a null check, so this branch needs an active session.
			// Market types other than "1", "4" and "9" send nothing.
			UserSession bean = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			EnableAmountPacket request = new EnableAmountPacket();
			request.setExchangeType("");
			request.setFundAccount(bean.getFundAccount());
			request.setPassword(bean.getPassword());
			request.setStockCode("");
			// The trade session token travels as user_token in addition to the fund account and
			// password.
			request.setParam("user_token", bean.getTradeSession());
			sendRequest(request, handler);
		}

	}

	/**
	 * @param handler
	 */
	public static void queryStatus(Handler handler) {
		// The same O1 client request that queryByMarketType sends for a primary broker, without
		// any broker check.
		ClientRequest request = new ClientRequest();
		request.setBusinessCode("O1");
		sendRequest(request, handler);
	}

	/**
	 * Stores the market code under message field "101" and sets the callback on the shared
	 * connection manager; it does not send anything itself.
	 */
	public static void sendCallbackRequest(ResponseMessage message, String marketCode, ResponseHandler callback) {
		message.setString("101", marketCode);
		ConnectionManager2.getInstance().setCallback(callback);
	}

	/**
	 * Not paged (isOnce false) with auto-repeat on, so no request_num is filled.
	 */
	public static int sendRequest(BusiPacket packet, Handler h) {
		return sendRequestFull(packet, h, false, true);
	}

	/**
	 * The flag is passed to the auto-repeat slot while isOnce stays false, so it controls
	 * repetition, not paging.
	 */
	public static int sendRequestWithFlag(boolean isOnce, BusiPacket packet, Handler h) {
		return sendRequestFull(packet, h, false, isOnce);
	}

	/**
	 * Auto-repeat is always on here. With isOnce true and a blank request_num the count becomes
	 * "1000"; a packet already carrying "50" keeps 50.
	 */
	public static int sendRequestPaged(BusiPacket packet, Handler h, boolean isOnce) {
		// Common session and device fields are added first, so request_num is checked on the
		// filled packet.
		fillCommonParams(packet);
		if (isOnce && packet != null) {
			if (WinnerUtils.isBlank(packet.getString("request_num"))) {
				packet.setParam("request_num", "1000");
			}
		}
		return ConnectionManager2.getInstance().sendBusiness(packet, h, isOnce, true);
	}

	/**
	 * General form behind the other senders: the caller picks both isOnce and auto-repeat;
	 * request_num defaults to "1000" only in the isOnce case.
	 */
	public static int sendRequestFull(BusiPacket packet, Handler h, boolean isOnce, boolean isautoRepeat) {
		fillCommonParams(packet);
		if (isOnce && packet != null) {
			if (WinnerUtils.isBlank(packet.getString("request_num"))) {
				packet.setParam("request_num", "1000");
			}
		}
		return ConnectionManager2.getInstance().sendBusiness(packet, h, isOnce, isautoRepeat);
	}

	/**
	 * 填充每次通信都具有的参数
	 * @param packet
	 */
	public static void fillCommonParams(BusiPacket packet) {
		// Adds the fields every request carries. The ITN branch adds comp_id, inst_id, cert_id and
		// trade_session, plus account fields for broker type "9". The other branch adds login
		// fields only with a valid session, then device fields every time, then broker overrides.
		UserSession bean = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		String sCompid = packet.getString("comp_id");
		// isItnConnected is false without a session, so bean is non-null whenever this branch
		// runs.
		if (isItnConnected()) {
			// A comp_id already on the packet is kept; only a null or empty one is replaced from
			// the broker parameters.
			if (sCompid == null || sCompid.length() == 0) {
				String compId = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(bean.getTradeAccount().getBrokerId()).getCompId();
				packet.setParam("comp_id", compId);
			}
			packet.setParam("inst_id", "HSMDB");
			packet.setParam("cert_id", "YOUR_CERT_ID");
			if (bean != null) {
				packet.setParam("trade_session", bean.getTradeSession());

				String type = bean.getTradeAccount().getBrokerType();
				if (type != null && type.equals("9")) {
					packet.setObjectParam("84", new String[] { "", "91011" });
					// A fund_account or password the caller already set is kept; the other fields
					// below are overwritten whenever the session value is non-blank.
					if(TextUtils.isEmpty(packet.getString("fund_account"))){
						setParamIfNotEmpty(packet, "fund_account", bean.getFundAccount());
					}
					if(TextUtils.isEmpty(packet.getString("password"))){
						setParamIfNotEmpty(packet, "password", bean.getPassword());
					}
					setParamIfNotEmpty(packet, "branch_no", bean.getBranchNo());
					setParamIfNotEmpty(packet, "op_branch_no", bean.getBranchNo());
					setParamIfNotEmpty(packet, "entrust_way", bean.getEntrustWay());
					setParamIfNotEmpty(packet, "op_entrust_way", bean.getEntrustWay());
					setParamIfNotEmpty(packet, "client_id", bean.getClientId());
					setParamIfNotEmpty(packet, "op_station", bean.getOpStation());
				}
			}
		} else {
			// The && stops before bean is touched when there is no valid session; with one, the
			// info map must be non-null before any login field is copied.
			if (WinnerApplication.getInstance().getDataManager().hasValidSession() && bean.getInfoMap() != null) {

				String fundAccount = packet.getString("fund_account");
				if (fundAccount == null || fundAccount.length() == 0) {
					setParamIfNotEmpty(packet, "fund_account", bean.getFundAccount());
				}
				// The password check uses isBlankString while fund_account uses a length check, so
				// the two empty tests differ.
				if (WinnerUtils.isBlankString(packet.getString("password"))) {
					setParamIfNotEmpty(packet, "password", bean.getPassword());
				}
				setParamIfNotEmpty(packet, "UserCode", bean.getInfoMap().get("UserCode"));
				setParamIfNotEmpty(packet, "SessionNo", bean.getInfoMap().get("SessionNo"));
				setParamIfNotEmpty(packet, "branch_no", bean.getBranchNo());
				// This branch takes op_branch_no from getOpBranchNo, while the ITN branch copies
				// getBranchNo into it.
				setParamIfNotEmpty(packet, "op_branch_no", bean.getOpBranchNo());
				setParamIfNotEmpty(packet, "client_id", bean.getClientId());
				setParamIfNotEmpty(packet, "UserParam1", bean.getInfoMap().get("UserParam1"));
				setParamIfNotEmpty(packet, "UserParam2", bean.getInfoMap().get("UserParam2"));
				setParamIfNotEmpty(packet, "UserParam3", bean.getInfoMap().get("UserParam3"));
				// logon_session is copied only when the info map has the key, and even then only
				// if its value is non-blank.
				if (bean.getInfoMap().containsKey("logon_session")) {
					setParamIfNotEmpty(packet, "logon_session", bean.getInfoMap().get("logon_session"));
				}
				setParamIfNotEmpty(packet, "entrust_way", bean.getEntrustWay());
				setParamIfNotEmpty(packet, "op_entrust_way", bean.getEntrustWay());
			}
			// From here setParam writes without a blank check, so these device fields overwrite
			// any existing value and are added even with no session.
			setParam(packet, "mac_addr", ((WifiManager) WinnerApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
			// The app version is only a default; a broker with its own client version replaces it
			// below.
			setParam(packet, "client_ver", WinnerApplication.getInstance().getVersionName());
			String internalIp = DeviceHelper.getInstance().getDeviceInfo().getIp();
			if(!TextUtils.isEmpty(internalIp)){
				setParam(packet, "internal_ip", internalIp);
			}
			setParam(packet, "cpuid", "");
			setParam(packet, "safety_info", "");
			// op_station comes from the "mobile" client preference and is written even when that
			// preference is empty or null.
			setParam(packet, "op_station", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));

			//设置硬盘序列号
			setParam(packet, "disk_serial_id", DeviceHelper.getInstance().getDeviceInfo().getDeviceId());
			//设置交易客户端渠道
			setParam(packet, "terminal_way", "1201");

			// Broker overrides come last so they win over the defaults above; a broker with empty
			// values leaves the defaults.
			if(bean!=null){
				Broker broke=WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(bean.getTradeAccount().getBrokerId());
				if(broke!=null&&!TextUtils.isEmpty(broke.getClientVer())){
					setParam(packet, "client_ver", broke.getClientVer());
				}
				if(broke!=null&&!TextUtils.isEmpty(broke.getTerminalOs())){
					setParam(packet, "terminal_os", broke.getTerminalOs());
				}
			}
		}
	}

	/**
	 * Unconditional write; a null value is passed on to the packet as is.
	 */
	private static void setParam(BusiPacket packet, String key, String value){
		packet.setParam(key, value);
	}

	/**
	 * Skips a blank value or key, so gaps in the session never clear a field already on the
	 * packet.
	 */
	private static void setParamIfNotEmpty(BusiPacket packet, String key, String value) {
		if (!WinnerUtils.isBlank(value) && !WinnerUtils.isBlank(key)) {
			packet.setParam(key, value);
		}
	}

	/**
	 * The int start is widened to long.
	 */
	public static int sendOrderSearch(String query, int start, int count, Handler handler) {
		// Uses the two-argument sendBusiness directly, so fillCommonParams does not run and no
		// session fields are added.
		MacsSearchBlockQuery request = new MacsSearchBlockQuery();
		request.setQueryKey(query);
		request.setStartIndex((long) start);
		request.setMaxRows(count);
		return ConnectionManager2.getInstance().sendBusiness((BusiPacket) request, handler);
	}

	public static int sendQueryOrder(String certId, String instId, String tradeSession, Handler handler) {
		// Sets cert, inst and session from the arguments, then goes through sendRequest, so the
		// common fields are added as well.
		QueryOrderRequest req = new QueryOrderRequest();
		req.setCertId(certId);
		req.setInstId(instId);
		req.setTradeSession(tradeSession);
		return sendRequest(req, handler);
	}

	public static int sendModifyOrder(String certId, String instId, String tradeSession, String exchangeType, String entrustProp, String orderNo,
			String stockAccount, Handler handler) {
		// Copies each argument onto the modify packet as given, nulls included, then sends it
		// through sendRequest with auto-repeat.
		ModifyOrderRequest req = new ModifyOrderRequest();
		req.setCertId(certId);
		req.setInstId(instId);
		req.setTradeSession(tradeSession);
		req.setExchangeType(exchangeType);
		req.setEntrustProp(entrustProp);
		req.setOrderNo(orderNo);
		req.setStockAccount(stockAccount);
		return sendRequest(req, handler);
	}

	public static int sendTransfer(String cetfId, String instId, String tradeSession, String exchangeType, String moneyType, String positionStr,
			String version, Handler handler) {
		// The certificate argument named cetfId feeds setCertId; the packet then gets the common
		// fields through sendRequest.
		TransferRequest req = new TransferRequest();
		req.setCertId(cetfId);
		req.setInstId(instId);
		req.setTradeSession(tradeSession);
		req.setExchangeType(exchangeType);
		req.setMoneyType(moneyType);
		req.setPositionStr(positionStr);
		req.setVersion(version);
		return sendRequest(req, handler);
	}

	public static int sendSubscribe(short sortKey, short sortOrder, int requestNum, byte needsLongChange, byte[] extra, CodeInfo code, Handler handler) {
		// The code's type is narrowed to short for the packet type; sortKey, sortOrder, requestNum
		// and needsLongChange fill the flags, status, token and subtype slots. Sent with
		// sendPrepared, so fillCommonParams does not run.
		WarrantQuoteData req = new WarrantQuoteData();
		req.setPacketType((short) code.getCodeType());
		req.setFlags(sortKey);
		req.setStatus(sortOrder);
		req.setToken(requestNum);
		req.setSubType(needsLongChange);
		if (extra != null) {
			req.setExtraData(extra);
		}
		req.addCode(code);
		ResponseMessage message = PacketFactory.createResponse();
		message.setResponseSource(req);
		return ConnectionManager2.getInstance().sendPrepared(message, handler);
	}

	public static int sendSubscribeList(final int requestType, short sortKey, short sortOrder, int requestNum, byte needsLongChange, byte[] extra,
			ArrayList<CodeInfo> codes, Handler handler) {
		// The list form of sendSubscribeCode. A null codes list sends no codes, and with codes
		// present the status is written a second time with the same sortOrder.
		DdxQueryData req = new DdxQueryData();
		req.setPacketType(requestType);
		req.setFlags(sortKey);
		req.setStatus(sortOrder);
		req.setToken(requestNum);
		req.setSubType(needsLongChange);
		if (extra != null) {
			req.setExtraData(extra);
		}
		if (codes != null) {
			req.setCodes(codes);
			req.setStatus(sortOrder);
		}
		ResponseMessage message = PacketFactory.createResponse();
		message.setResponseSource(req);
		return ConnectionManager2.getInstance().sendPrepared(message, handler);
	}

	public static int sendSubscribeCode(final int requestType, short sortKey, short sortOrder, int requestNum, byte needsLongChange, byte[] extra,
			CodeInfo code, Handler handler) {
		// Unlike sendSubscribe, the packet type comes from requestType and the code is added
		// before the extra data.
		DdxQueryData req = new DdxQueryData();
		req.setPacketType(requestType);
		req.setFlags(sortKey);
		req.setStatus(sortOrder);
		req.setToken(requestNum);
		req.setSubType(needsLongChange);
		req.addCode(code);
		if (extra != null) {
			req.setExtraData(extra);
		}
		ResponseMessage message = PacketFactory.createResponse();
		message.setResponseSource(req);
		return ConnectionManager2.getInstance().sendPrepared(message, handler);
	}

	public static int sendQuoteRequest(final int requestType, short sortKey, short sortOrder, int requestNum, byte needsLongChange, byte[] extra,
			CodeInfo code, Handler handler) {
		// Same slot mapping as the subscribe methods; a null code is allowed and simply not added.
		LeadingIndexData req = new LeadingIndexData();
		req.setPacketType(requestType);
		req.setFlags(sortKey);
		req.setStatus(sortOrder);
		req.setToken(requestNum);
		req.setSubType(needsLongChange);
		if (extra != null) {
			req.setExtraData(extra);
		}
		if (code != null) {
			req.addCode(code);
		}
		ResponseMessage message = PacketFactory.createResponse();
		message.setResponseSource(req);
		return ConnectionManager2.getInstance().sendPrepared(message, handler);
	}

	public static void sendCodeQuery(CodeInfo codeInfo, Handler handler, int functionID) {
		// Same as the unsorted branch of sendCodeRequest, with the argument order changed.
		TradeDetailData tradeDetailData = new TradeDetailData();
		tradeDetailData.selectCode(codeInfo);
		tradeDetailData.initRequest(functionID);
		ConnectionManager2.getInstance().sendRequest(tradeDetailData, handler);
	}

	public static int sendSecurityQuery(Handler handler, final int id, String value) {
		// The id argument becomes the stock type; this goes straight to sendBusiness, skipping
		// fillCommonParams.
		StockQueryResult query = new StockQueryResult();
		query.setStockCode(value);
		query.setStockType(id);
		return ConnectionManager2.getInstance().sendBusiness((BusiPacket) query, handler);
	}

	public static int sendRangeQuery(Handler h, final short marketage, short start) {
		// The two shorts fill the packet's first and second slots; sent with the quote-side
		// sendRequest.
		AhStockQuery req = new AhStockQuery();
		req.setFirst(marketage);
		req.setSecond(start);
		return ConnectionManager2.getInstance().sendRequest(req, h);
	}

	public static int queryHkMarket(Handler handler) {
		// Market is fixed to "hk"; no session fields are added.
		ExchangeRateQuery req = new ExchangeRateQuery();
		req.setMarket("hk");
		return ConnectionManager2.getInstance().sendBusiness((BusiPacket) req, handler);
	}

	public static void sendMdbQuery(String version, String trade, String position, final String count, Handler h) {
		// count is concatenated into a string, so a null count is sent as "null". An HsHandler is
		// switched to QUERY_SESSION first, and the packet sends itself rather than going through
		// the connection manager.
		MdbPositionQuery req = new MdbPositionQuery();
		req.setTradeSession(trade);
		req.setVersion(version);
		req.setRequestNum("" + count);
		req.setPositionStr(position);
		req.setExchangeType("");
		req.setStockAccount("");
		req.setStockCode("");
		if (h instanceof HsHandler) {
			((HsHandler) h).setSessionType(HsHandler.SessionType.QUERY_SESSION);
		}
		req.send(h);
	}

	public static void queryDeal(Handler handler) {
		// The DealQuery goes out with default fields plus the common session fields from
		// sendRequest.
		sendRequest(new DealQuery(), handler);
	}

	public static int queryPositionAll(Handler handler, boolean isOnce) {
		// Same packet pair as the tradeType "6" path of queryFundsByType, but money_type and
		// position_str are always "".
		RequestPacket packet = new RequestPacket(111, 1508);
		packet.setParam("money_type", "");
		packet.setParam("position_str", "");
		return sendRequestPaged(packet, handler, isOnce);
	}

	public static void queryBalance(Handler handler) {
		// money_type is always "" here; the session fields come from sendRequest.
		BalanceQuery request = new BalanceQuery();
		request.setMoneyType("");
		sendRequest(request, handler);
	}

	public static void queryConfig(Handler handler) {
		// Status query with business code "0", sent with auto-repeat.
		StatusQuery statusQuery = new StatusQuery();
		statusQuery.setBusinessCode("0");
		sendRequest(statusQuery, handler);
	}

	/**
	 * Alias for sendRequest that keeps the request id.
	 */
	public static int sendMRequest(BusiPacket req, Handler handler) {
		return sendRequest(req, handler);
	}

	public static int queryLimit(Handler handler) {
		// Paged with isOnce true, so request_num "1000" is added unless the packet already has
		// one.
		RequestPacket req = new RequestPacket(111, 1503);
		return sendRequestPaged(req, handler, true);
	}

	public static void sendQuoteWithCallback(CodeInfo code, ResponseHandler callback, Handler handler) {
		// Pairs a two-field StockQuote with a time-share packet for the same code in one
		// combination; the callback, if any, is registered first.
		CombinationPacket combinationPacket = new CombinationPacket();
		StockQuote quoteRequest = new StockQuote();
		quoteRequest.addCode(code);

		quoteRequest.addByte((byte) 2);
		quoteRequest.addByte((byte) 77);

		StockTimeShareData timeShareData = new StockTimeShareData();
		timeShareData.addCode(code);

		combinationPacket.addPacket(quoteRequest);
		combinationPacket.addPacket(timeShareData);

		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(combinationPacket);

		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCode(code), callback);
		}

		ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);
	}

	/**
	 * 发送行情请求
	 * 
	 * @param code
	 * @param callback
	 * @param handler
	 */
	public static void sendQuoteCallback(CodeInfo code, ResponseHandler callback, Handler handler) {
		// Sends two separate requests. First a paged (111, 1510) packet with the contract code
		// goes out through sendRequestPaged; then the callback is registered and the StockQuote is
		// sent, so the callback is set only after the first request has left.
		StockQuote quoteRequest = new StockQuote();
		quoteRequest.addCode(code);
		quoteRequest.addByte((byte) 2);
		quoteRequest.addByte((byte) 77);
		RequestPacket reqPacket = new RequestPacket(111, 1510);
		reqPacket.setParam("contract_code", code.getCode());
		sendRequestPaged(reqPacket, handler, true);
		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(quoteRequest);

		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCode(code), callback);
		}

		ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);
	}

	public static void queryStockList(String stockCode, Handler handler) {
		// An empty or null stockCode leaves the code field unset; the stock filter is always "".
		StockListQuery req = new StockListQuery();
		if (!TextUtils.isEmpty(stockCode)) {
			req.setStockCode(stockCode);
		}
		req.setStockFilter("");
		sendRequest(req, handler);
	}

	/**
	 * 代码查询
	 */
	public static int sendQueryByString(Handler h, String query) {
		// Sent straight to sendBusiness, so no session fields are added.
		MacsBlockStockQuery req = new MacsBlockStockQuery();
		req.setQueryString(query);
		return ConnectionManager2.getInstance().sendBusiness((BusiPacket) req, h);
	}

	/**
	 * 股票行情请求
	 *
	 * @param codeList
	 * @param categoryTypes
	 * @param handler
	 */
	public static int sendCodeListRequest(List<CodeInfo> codeList, byte[] categoryTypes, Handler handler) {
		// codeList must be non-null, since the loop reads it directly; an empty list still reaches
		// sendRequest with no codes.
		StockQuote stockQuote = new StockQuote();
		for (CodeInfo code : codeList) {
			stockQuote.addCode(code);
		}
		stockQuote.appendBytes(categoryTypes);

		return ConnectionManager2.getInstance().sendRequest(stockQuote, handler);
	}

	/**
	 * 股票行情+回调
	 *
	 * @param codeList
	 * @param categoryTypes
	 * @param callback
	 * @param handler
	 */
	public static int sendCodeListWithCallback(List<CodeInfo> codeList, byte[] categoryTypes, ResponseHandler callback, Handler handler) {
		// One StockQuote covers every code, then each code adds its own trend or time-share
		// packet. Example: three codes give four packets in the combination.
		CombinationPacket combinationPacket = new CombinationPacket();
		StockQuote stockQuote = new StockQuote();
		for (CodeInfo code : codeList) {
			stockQuote.addCode(code);
		}
		stockQuote.appendBytes(categoryTypes);
		combinationPacket.addPacket(stockQuote);

		for (CodeInfo code : codeList) {
			// Codes whose type passes isTradableCode get IndexTrendData; all others get
			// StockTimeShareData.
			if (WinnerUtils.isTradableCode(code.getCodeType())) {
				IndexTrendData trendPacket = new IndexTrendData();
				trendPacket.addCode(code);
				combinationPacket.addPacket(trendPacket);
			} else {
				StockTimeShareData timeShareData = new StockTimeShareData();
				timeShareData.addCode(code);
				combinationPacket.addPacket(timeShareData);
			}
		}

		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(combinationPacket);

		if (callback != null) {
			// All codes are formatted into one string for field "101", in list order.
			sendCallbackRequest(responseMessage, MarketCodes.formatCodes(codeList.toArray(new CodeInfo[codeList.size()])), callback);
		}

		return ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);
	}

	/**
	 * 股票行情+回调，列表或字段为空时返回 -1
	 *
	 * @param codeList
	 * @param categoryTypes
	 * @param callback
	 * @param handler
	 */
	public static int sendCodeListIfValid(List<CodeInfo> codeList, byte[] categoryTypes, ResponseHandler callback, Handler handler) {
		int ret = -1;
		// A null or empty list, or null or empty category bytes, returns -1 before anything is
		// built or sent.
		if (codeList == null || codeList.size() == 0 || categoryTypes == null || categoryTypes.length == 0) {
			return ret;
		}

		StockQuote stockQuote = new StockQuote();
		for (CodeInfo code : codeList) {
			stockQuote.addCode(code);
		}
		stockQuote.appendBytes(categoryTypes);

		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(stockQuote);

		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCodes(codeList.toArray(new CodeInfo[codeList.size()])), callback);
		}

		ret = ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);

		return ret;
	}

	public static void sendShortList(List<Short> shortList, Handler h) {
		// A null or empty list sends nothing; otherwise each value is added in list order.
		if (shortList == null || shortList.size() == 0) {
			return;
		}
		BusiConfig bc = new BusiConfig();
		for (Short ij : shortList) {
			bc.addValue(ij);
		}

		ConnectionManager2.getInstance().sendRequest(bc, h);
	}

	/**
	 *
	 * @param code
	 * @param curSortField
	 * @param sortType
	 * @param requestNum
	 * @param lastPostion
	 * @param handler
	 */
	public static int sendMarketQuery(CodeInfo code, short curSortField, short sortType, short requestNum, short lastPostion, Handler handler) {
		// requestNum goes into the filter key and lastPostion into the filter order, next to the
		// sort key and order.
		DepthBoardPacket depthIbBoard = new DepthBoardPacket();
		depthIbBoard.selectCode(code);
		depthIbBoard.setSortKey(curSortField);
		depthIbBoard.setSortOrder(sortType);
		depthIbBoard.setFilterKey(requestNum);
		depthIbBoard.setFilterOrder(lastPostion);
		return ConnectionManager2.getInstance().sendRequest(depthIbBoard, handler);
	}

	/**
	 * 根据subject订阅, 如果subject为 空, 则 订阅所有消息
	 *
	 * @param subject
	 * @param h
	 * @see #subscribeAll(Handler)
	 */
	public static void subscribe(final String subject, Handler h) {
		// A raw message with system 109 and function 2561; the subject goes into field "100" as
		// given, so an empty subject matches subscribeAll.
		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setSystemNo(109);
		responseMessage.setFunctionId(2561);
		responseMessage.setString("100", subject);
		ConnectionManager2.getInstance().sendPrepared(responseMessage, h);
	}

	/**
	 * 订阅所有消息
	 *
	 * @param h
	 */
	public static void subscribeAll(Handler h) {
		// Same message as subscribe with an empty subject in field "100".
		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setSystemNo(109);
		responseMessage.setFunctionId(2561);
		responseMessage.setString("100", "");
		ConnectionManager2.getInstance().sendPrepared(responseMessage, h);
	}

	/**
	 * 根据账户类型发送查询请求
	 *
	 * @param type
	 * @param handler
	 */
	public static void queryByType(String type, Handler handler) {
		// type must be non-null. "1" sends a bank-info query under ITN or an asset query
		// otherwise; "6" sends an account query with empty money and exchange types; any other
		// type sends nothing.
		if (type.equals("1")) {
			if (isItnConnected()) {
				BankInfoQuery query = new BankInfoQuery();
				sendRequest(query, handler);
			} else {
				AssetQuery query = new AssetQuery();
				query.setPositionStr("");
				query.setRequestNum("");
				sendRequest(query, handler);
			}

		} else if (type.equals("6")) {
			AccountQuery query = new AccountQuery();
			query.setMoneyType("");
			query.setExchangeType("");
			sendRequest(query, handler);
		}
	}

	/**
	 * 行情+快照+分时合并请求
	 *
	 * @param codeInfo
	 * @param marketTypes
	 * @param callback
	 * @param handler
	 */
	public static void sendCodeListRequestWithCallback(CodeInfo codeInfo, List<Byte> marketTypes, ResponseHandler callback, Handler handler) {
		// Here the market bytes are added before the code, whereas sendMarketBatch adds the code
		// first; the same four fixed bytes follow.
		CombinationPacket comb = new CombinationPacket();
		StockQuote stockQuote = new StockQuote();

		byte[] byteMarketTypes = new byte[marketTypes.size()];
		for (int i = 0; i < byteMarketTypes.length; i++) {
			byteMarketTypes[i] = marketTypes.get(i);
		}
		stockQuote.appendBytes(byteMarketTypes);
		stockQuote.addCode(codeInfo);
		stockQuote.addByte((byte) 1);
		stockQuote.addByte((byte) 2);
		stockQuote.addByte((byte) 77);
		stockQuote.addByte((byte) 72);

		QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
		quoteSnapshot.addCode(codeInfo);

		comb.addPacket(stockQuote);
		comb.addPacket(quoteSnapshot);

		// Composite indexes get IndexTrendData and all other codes StockTimeShareData, giving
		// three packets in total.
		if (true == WinnerUtils.isCompositeIndex(codeInfo)) {
			IndexTrendData indexTrendData = new IndexTrendData();
			indexTrendData.addCode(codeInfo);
			comb.addPacket(indexTrendData);
		} else {
			StockTimeShareData timeShareData = new StockTimeShareData();
			timeShareData.addCode(codeInfo);
			comb.addPacket(timeShareData);
		}

		ResponseMessage responseMessage = PacketFactory.createResponse();
		responseMessage.setResponseSource(comb);

		if (callback != null) {
			sendCallbackRequest(responseMessage, MarketCodes.formatCode(codeInfo), callback);
		}
		ConnectionManager2.getInstance().sendPrepared(responseMessage, handler);
	}

}
