package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The quote data center the pages talk to. Each load sends its request and answers through the
 * handler (message what = the request's function number, obj = the parsed data, and userInfo
 * handed back); H5DataCenter is the implementation.
 */
public interface IDataCenter {
	void loadMarketData(String market, Handler handler, Object userInfo);

	void queryStocks(String query_key, String[] codes, Handler handler, Object userInfo, int limit);

	void queryStocks(String query_key, int marketTypes, Handler handler, Object userInfo, int limit);

	void loadTrends(Stock stock, int start, int range, Handler handler, Object userInfo);

	void load5DayTrends(Stock stock, int period, int range, Handler handler, Object userInfo);

	void loadKline(Stock item, long beginDate, long nextFootNo, int period, int limit, Handler handler, Object userInfo);

	void loadKline(Stock stock, long beginDate, long nextFootNo, int period, int limit, Handler handler, Object userInfo, int refType);

	void loadRealtime(Stock stock, Handler handler, Object userInfo);

	void loadRealtime(Stock stock, int[] fields, String query_type, String market_type, Handler handler, Object userInfo);

	void loadListRealtime(Stock[] stocks, Handler handler, Object userInfo);

	void loadListRealtime(Stock[] stocks, int[] fields, String query_type, String market_type, Handler handler, Object userInfo);

	void loadStockTick(Stock stock, int start, int count, Handler handler, Object userInfo);

	void loadBlockData(Handler handler, Object userInfo);

	void loadSubBlockData(String plateCode, Handler handler, Object userInfo);

	void loadBlockRankingStocksData(BlockItem item, int start, int count, QWQuoteBase.SORT sort, int type, Handler handler, Object flags);

	void loadBlockRankingStocksData(BlockItem block_item, int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, int[] fields, Handler handler, Object newsFlags);

	void loadRankingStocksData(String[] markCodes, int start, int count, QWQuoteBase.SORT sort, int type, Handler handler, Object flags);

	void loadRankingStocksData(String[] markCodes, int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, Handler handler, Object flags);

	void loadRankingStocksData(String[] markCodes, int start, int count, QWQuoteBase.SORT sort, int type, int specialmarker, int[] fields, Handler handler, Object newsFlags);

	void loadRankingStocksData(Stock[] stocks, QWQuoteBase.SORT sort, int type, Handler handler, Object flags);

	void loadRankingStocksData(Stock[] stocks, QWQuoteBase.SORT sort, int type, int[] fields, Handler handler, Object flags);

	void loadStockRelatedBlocks(Stock stock, Handler handler, Object userObject);

	void loadShangHaiSharesBalance(Stock[] stocks, int[] fields, String query_type, String market_type, Handler handler, Object userInfo);

	void loadF10StockInfo(Stock stock, Handler handler, long filepk);

	void loadF10StockInfoTitleList(Stock stock, Handler handler);

	void loadNewUSStockCompanyInfo(Stock stock, Handler handler, long filepk);

	void loadNewUSStockFinance(Stock stock, String finance_type, int year, int type, Handler handler, long filepk);

	void loadNewFurtureContractInfo(Stock stock, Handler handler);

	HashMap<String, String> parserUSStockCompanyInfo(Stock stock, JSONObject jsonObject);

	ArrayList<HashMap<String, String>> parserUSStockCompanyFinace(Stock stock, JSONObject jsonObject);

	void addSubscriber(Handler handler, Stock stock, int batchno);

	void removeSubscriber(Handler handler, Stock stock, int batchno);

	void loadSHIndexPrice(Handler handler);

	void loadSZIndexPrice(Handler handler);
}
