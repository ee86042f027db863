/*
 * Static lookups from dash-separated page route keys to the objects behind trade, bank, user, live
 * and browser pages. Each method compares the key against a fixed set of keys and builds a new
 * instance on every call. Most use equals, while createMainPage and createBrowserPage use
 * startsWith. An unmatched key gives null everywhere except createBrowserPage, which falls back to
 * a plain JsBridgeHandler. Some methods check the key for null first; the others dereference it
 * directly and throw NullPointerException on null.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.browser.CommentButtonHandler;
import com.wellebex.winner.browser.JsBridgeHandler;
import com.wellebex.winner.browser.ShareButtonHandler;
import com.wellebex.winner.busi.LivePostBusiness;
import com.wellebex.winner.live.LiveCommentSender;
import com.wellebex.winner.live.LivePublishPresenter;
import com.wellebex.winner.trade.bank.BankTransferOperations;
import com.wellebex.winner.trade.bank.BankTypeProvider;
import com.wellebex.winner.trade.bus.stock.StockHomeBusiness;
import com.wellebex.winner.trade.bus.stock.StockQueryTypes;
import com.wellebex.winner.trade.bus.stock.StockTradeTabs;
import com.wellebex.winner.trade.bus.stock.StockTradeTabsLegacy;
import com.wellebex.winner.trade.bus.stock.StockWithdrawHandler;
import com.wellebex.winner.trade.bus.stock.StockWithdrawMdHandler;
import com.wellebex.winner.trade.bus.stock.bank.BankBalanceQuery;
import com.wellebex.winner.trade.bus.stock.bank.BankEntrust;
import com.wellebex.winner.trade.bus.stock.bank.BankFunctionList;
import com.wellebex.winner.trade.bus.stock.bank.BankTransfer;
import com.wellebex.winner.trade.bus.stock.bank.BankTransferQuery;
import com.wellebex.winner.trade.bus.stock.query.CapitalFlowHistoryQuery;
import com.wellebex.winner.trade.bus.stock.query.DealHistoryQuery;
import com.wellebex.winner.trade.bus.stock.query.EntrustHistoryQuery;
import com.wellebex.winner.trade.bus.stock.query.EntrustOrderQuery;
import com.wellebex.winner.trade.bus.stock.query.FundFlowQuery;
import com.wellebex.winner.trade.bus.stock.query.ShareholderAllotmentPriceQuery;
import com.wellebex.winner.trade.bus.stock.query.ShareholderAllotmentQuery;
import com.wellebex.winner.trade.bus.stock.query.TodayTradeQuery;
import com.wellebex.winner.trade.hk.HkTradePageProvider;
import com.wellebex.winner.trade.home.TradeHomeBusiness;
import com.wellebex.winner.trade.main.TabBusiness;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.query.TypeNameSource;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.query.withdraw.WithdrawDataSource;
import com.wellebex.winner.user.EmailBinder;
import com.wellebex.winner.user.LoginInfo;

public class TradePageFactory {

	public static TypeNameSource createStockQueryPage(String key) {
		// A null key, or one outside these four, gives null.
		if (key != null && (key.equals("1-21-4-1-6") || key.equals("1-21-4-2")
				|| key.equals("1-82-4-1-6")
				|| key.equals("1-82-4-2"))) {
			return new StockQueryTypes();
		}
		return null;
	}
	
	public static TradeQueryBusiness createTradeQueryPage(String key) {
		if (key != null) {
			// Keys are tested in order and the first equal one returns; no key repeats, so the
			// order does not change the result.
			if (key.equals("1-21-48-5")) {
				return new com.wellebex.winner.trade.hk.query.HkHoldQuery();
			} else if (key.equals("1-21-49-4-4")) {
				return new com.wellebex.winner.trade.futures.query.EntrustQuery();
			} else if (key.equals("1-21-49-4-3")) {
				return new com.wellebex.winner.trade.futures.query.DealQuery();
			} else if (key.equals("1-21-49-4-5")) {
				return new com.wellebex.winner.trade.futures.query.MarginQuery();
			} else if(key.equals("1-21-50-1-4-4")){
				return new com.wellebex.winner.trade.wjs.query.EntrustQuery();
			} else if(key.equals("1-21-50-1-4-3")){
				return new com.wellebex.winner.trade.wjs.query.DealQuery();
			} else if(key.equals("1-21-50-9-3")){
				return new com.wellebex.winner.trade.wjs.bank.DefaultHistoryQuery();
			}else if(key.equals("1-21-4-1-6-4") || key.equals("1-82-4-1-6-4")) {
				return new EntrustOrderQuery();
			} else if (key.equals("1-21-4-1-6-3") || key.equals("1-82-4-1-6-3")) {
				return new TodayTradeQuery();
			} else if (key.equals("1-21-4-1-3-2") || key.equals("1-82-4-1-3-2")) {
				// The same key also yields a StockWithdrawMdHandler from createWithdrawPage.
				return new StockWithdrawMdHandler();
			} else if (key.equals("1-21-4-3-3")) {
				return new BankTransferQuery();
			}
		}
		return null;
	} 
	
	public static TradeQueryHistroyBusiness createHistoryPage(String key){
		// No null check: a null key throws here.
		if(key.equals("1-21-48-3")){
			return new  com.wellebex.winner.trade.hk.query.HkHistoryDealQuery();
			
		}else if(key.equals("1-21-48-4")){
			return new com.wellebex.winner.trade.hk.query.HkHistoryEntrustQuery();
			
		}else if(key.equals("1-21-49-4-2")){
			return new com.wellebex.winner.trade.futures.query.EntrustHistory();
			
		}else if(key.equals("1-21-49-4-1")){
			return new com.wellebex.winner.trade.futures.query.DealHistory();
			
		} else if(key.equals("1-21-50-1-4-2")){
			return new com.wellebex.winner.trade.wjs.query.HistoryEntrustQuery();
			
		} else if(key.equals("1-21-50-1-4-1")){
			return new com.wellebex.winner.trade.wjs.query.HistoryDealQuery();
			
		} else if(key.equals("1-21-50-9-4")){
			return new com.wellebex.winner.trade.wjs.bank.BankHistoryQuery();
			
		} else if (key.equals("1-21-4-1-6-2") || key.equals("1-82-4-1-6-2")) {
			return new EntrustHistoryQuery();
			
		} else if (key.equals("1-21-4-1-6-1") || key.equals("1-82-4-1-6-1")) {
			return new DealHistoryQuery();
			
		} else if (key.equals("1-21-4-1-6-5")) {
			// Keys ending -5 and -8 both give a CapitalFlowHistoryQuery.
			return new CapitalFlowHistoryQuery();
			
		} else if(key.equals("1-21-4-1-6-9")) {
			return new FundFlowQuery();
		} else if(key.equals("1-21-4-1-6-6")) {
			return new ShareholderAllotmentQuery();
		} else if (key.equals("1-21-4-1-6-7")) {
			return new ShareholderAllotmentPriceQuery();
		} else if (key.equals("1-21-4-1-6-8")) {
			return new CapitalFlowHistoryQuery();
		}
		
		return null;
	}
	
	public static BankTypeProvider createBankPage(String key){
		// The 1-21-50-9 key and the 1-21-4-3 key each get their own provider type.
		if (key.equals("1-21-50-9")) {
			return new com.wellebex.winner.trade.wjs.bank.BankTypeRegistry();
		} else if (key.equals("1-21-4-3")) {
			return new BankFunctionList();
		}
		return null;
	}
	
	public static BankTransferOperations createBankTransferPage(String key) {
		if (key.equals("1-21-50-9-2")) {
			return new com.wellebex.winner.trade.wjs.bank.BankEntrust();
		}

		// Each key has its own early return, and all tests are exact matches, so their order does
		// not matter.
		if (key.equals("1-21-50-9-1")) {
			return new com.wellebex.winner.trade.wjs.bank.BankBalanceEntrust();
		}
		if (key.equals("1-21-50-9-5")) {
			// Written with its full name, this is the same BankTransfer class that is imported and
			// returned for 1-21-4-3-5.
			return new com.wellebex.winner.trade.bus.stock.bank.BankTransfer();
		}
		if(key.equals("1-21-4-3-2")){
			return new BankEntrust();
		}
		if(key.equals("1-21-4-3-1")){
			return new BankBalanceQuery();
		}
		if(key.equals("1-21-4-3-5")){
			return new BankTransfer();
		}
		return null;
	}

	public static TradeHomeBusiness createHomePage(String key) {
		StockHomeBusiness business = null;
		if (key != null && (key.equals("1-21-4") || key.equals("1-82-4"))) {
			business = new StockHomeBusiness();
			// The key is passed to the business, so one class can serve both 1-21-4 and 1-82-4.
			business.setPageId(key);
		}
		return business;
	}
	
	public static TabBusiness createMainPage(String key){
		// These are prefix matches, so any key under 1-21-4-1, such as 1-21-4-1-6-2, gives
		// StockTradeTabs. Keys under 1-21-48-1 do not match it, because the character after 1-21-4
		// is 8, not a dash.
		if(key.startsWith("1-21-4-1")){
			return new StockTradeTabs();
		}else if(key.startsWith("1-82-4-1")){
			return new StockTradeTabsLegacy();
		}else if(key.startsWith("1-21-48-1")){
			return new HkTradePageProvider();
		}
		return null;
	}
	
	public static WithdrawDataSource createWithdrawPage(String key) {
		// Three keys each lead to the same handler here and in the next test.
		if (key.equals("1-21-4-1-3-1") || key.equals("1-82-3") || key.equals("1-82-4-1-3-1")) {
			return new StockWithdrawHandler();
		}
		if (key.equals("1-21-4-1-3-2") || key.equals("1-82-2") || key.equals("1-82-4-1-3-2")) {
			return new StockWithdrawMdHandler();
		}
		return null;
	}
	
	public static LoginInfo createUserPage(String key) {
		// Only 1-20-5-3 is known; any other key gives null.
		if (key.equals("1-20-5-3")) {
			return new EmailBinder();
		}
		return null;
	}
	
	public static LivePostBusiness createLivePage(String key) {
		// As with the other unchecked methods, a null key throws at the first equals.
		if (key.equals("1-88-1-2")) {
			return new LivePublishPresenter();
		} else if (key.equals("1-88-1-7")) {
			return new LiveCommentSender();
		}
		return null;
	}
	
	public static JsBridgeHandler createBrowserPage(String key){
		if(key != null){
			// startsWith also matches longer ids, so 1-18 and 1-180 alike give
			// CommentButtonHandler; a null key skips both tests and gets the default.
			if(key.startsWith("1-18")){
				return new CommentButtonHandler();
			}
			else if(key.startsWith("1-89")){
				return new ShareButtonHandler();
			}
		}
		// Default handler for null or unmatched keys, so callers never get null from this method.
		return new JsBridgeHandler();
	}

}
