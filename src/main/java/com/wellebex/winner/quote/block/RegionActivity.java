/*
 * Shows a block list screen that switches between two modes held in type. In STOCK_BLOCK it lists
 * blocks of the market chosen by a tab, using requestTopBlock and auto-refresh sort id 5011. In
 * BLOCK_STOCK it lists the stocks of one block, using requestBlockDetail and sort id 5009. Tapping
 * a block row calls loadBlockDetail, which loads stock columns and switches to BLOCK_STOCK.
 * Picking a tab while in BLOCK_STOCK goes back to block columns through changeShichangType.
 * autoRequestTT is the one timer task shared by both modes: each request cancels it, and onResume
 * or requestBlockDetail posts a new one.
 */
package com.wellebex.winner.quote.block;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.sort.SortRequest;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.HashMap;

public class RegionActivity extends AbstractBaseHListActivity implements
		ViewConfig {
	private static final byte STOCK_BLOCK = 0;
	private static final byte BLOCK_STOCK = 1;
	/**
	 * Chooses the request that requestData sends and the sort id that onResume posts;
	 * requestTopBlock and requestBlockDetail set it.
	 */
	private byte type = STOCK_BLOCK;
	/**
	 * marketType used for a block's stock list in loadBlockDetail.
	 */
	private short StockFlag = 3840;
	/**
	 * At most maxMarketVisual + 1 (6) config entries become tabs; later ones go into the
	 * more-menu.
	 */
	private int maxMarketVisual = 5;
	private CodeInfo codeInfo;
	ArrayList<String> other = new ArrayList<String>();
	private String OTHER = "其他";
	private HashMap<String, String> codeMap = new HashMap<String, String>();

	@Override
	protected void initData() {
		title = new String[] { "板块名称", "加权涨跌", "领涨股", "领涨涨幅", "领跌股", "领跌跌幅" };
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1 };
		sequenceId = -1;
		fileds = new byte[] { 113, 112, 116, 108, 110, 119, 109, 111, 115,
				114, 2, 49 };

		showFields = new byte[] { 36, -1, 35, 42, 38, 48, 39 };
		sortIndex = 1;
		onResumeToSend = false;
	}

	@Override
	protected void requestData() {
		if (type == STOCK_BLOCK) {
			requestTopBlock();
		} else if (type == BLOCK_STOCK) {
			requestBlockDetail();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With neither mode the sort id stays 0.
		int sort = 0;
		if (type == STOCK_BLOCK) {
			sort = 5011;
		} else if (type == BLOCK_STOCK) {
			sort = 5009;
		}

		// Rebuilds the refresh task with the current paging and codeInfo, so it follows whichever
		// list is showing.
		autoRequestTT = new SortRequest(marketType, mRequestBegin,
				(short) (mCount + 1), sequenceId, upDownType, fileds, codeInfo,
				mHandler, generateSendId(), sort);
		TimerHelper.postTask(autoRequestTT);
	}

	// 点击事件
	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		if (mNewAdapter.getItem(position) instanceof DdxQueryData) {
			DdxQueryData data = (DdxQueryData) mNewAdapter.getItem(position);
			// Rows with function id 5011 are blocks and open that block's stocks; other rows get
			// the superclass's click handling.
			if (data.getFunctionId() == 5011) {
				loadBlockDetail(data);
			} else {
				super.onListItemClick(listView, view, position, id);
			}
		}
	}

	private void initStocks() {
		title = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额",
				"最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, -1, -1, -1 };
		fileds = new byte[] { 1, 49, 2, 50, 14, 12, 51, 47, 48, 7, 40, 41, 8,
				3, 93, 72 };

		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16 };
		sequenceId = 10057;
		sortIndex = 3;
	}

	@Override
	protected void initStockList(DdxQueryData response, int count) {
		mStocks.clear();
		// Each of the count rows is read by moving the response's row index before reading its
		// fields.
		for (int i = 0; i < count; i++) {
			response.setIndex(i);
			Stock stock = new Stock();
			stock.setStockName(response.getStringFieldValue((byte) 113));
			stock.setCodeInfo(response.getCurrentCodeInfo());
			try {
				// Both prices are divided by 1000; if either parse fails, the remaining prices are
				// skipped, but the stock is still added.
				stock.setPrevClosePrice(Float.parseFloat(response
						.getStringFieldValue((byte) 2)) / 1000);
				stock.setNewPrice(Float.parseFloat(response
						.getStringFieldValue((byte) 49)) / 1000);
			} catch (Exception e) {
			}
			mStocks.add(stock);
		}
	}

	private void loadBlockDetail(DdxQueryData data) {
		// The stock columns and the new config must be loaded before the request so that the reply
		// is shown with the matching columns.
		initStocks();
		loadNewConfig();
		marketType = StockFlag;
		// The list title is the same field initStockList uses as the row name.
		titleNameA = data.getStringFieldValue((byte) 113);
		// Detail lists always start on the first page, 20 rows long.
		mRequestBegin = 0;
		mBegin = 0;
		mCount = 20;
		setCustomeTitle(getHSTitle());
		// The block is named by the code in field 114 together with the tapped row's code type.
		codeInfo = new CodeInfo(data.getStringFieldValue((byte) 114),
				data.getCurrentCodeInfo().getCodeType());
		requestBlockDetail();
	}

	private void requestTopBlock() {
		type = STOCK_BLOCK;
		// The old refresh task is cancelled and the list emptied, so rows from the other mode are
		// not shown under the new columns.
		TimerHelper.cancelTask(autoRequestTT);
		mNewAdapter.setCount(0);
		mNewAdapter.notifyDataSetChanged();
		nLastSendId = TradeRequests
				.sendQuoteRequest(marketType, mRequestBegin,
						(short) (mCount + 1), sequenceId, upDownType,
						fileds, codeInfo, mHandler);
	}

	// 请求某板块下的股票列表
	private void requestBlockDetail() {
		type = BLOCK_STOCK;
		TimerHelper.cancelTask(autoRequestTT);
		mNewAdapter.setCount(0);
		mNewAdapter.notifyDataSetChanged();
		// Sends the block's stock request, then posts a refresh task with sort id 5009 for the
		// same paging and codeInfo.
		nLastSendId = TradeRequests.sendSubscribeCode(marketType,
				mRequestBegin, (short) (mCount + 1), sequenceId,
				upDownType, fileds, codeInfo, mHandler);
		autoRequestTT = new SortRequest(marketType, mRequestBegin,
				(short) (mCount + 1), sequenceId, upDownType, fileds, codeInfo,
				mHandler, generateSendId(), 5009);
		TimerHelper.postTask(autoRequestTT);
	}

	ViewFilter functionbarListener;

	@Override
	public ViewFilter getOnClickListener() {
		if (functionbarListener == null)
			functionbarListener = new ViewFilter() {

				@Override
				public boolean accept(View view) {
					String tag = ((TextView) view).getText()
							.toString();
					if (tag.equals(OTHER)) {
						Rect rect = new Rect();
						view.getGlobalVisibleRect(rect);
						setMoreMenuDialogPos(rect.bottom + 3);
						showTitleMoreMenuDialog();
						return false;
					}
					// A tab gives a market with an empty code and the tab's decoded type; the tab
					// text is the shortened name, which is the key getTitles stored.
					marketType = 0;
					codeInfo = new CodeInfo("", Integer.decode(
							codeMap.get(tag)).shortValue());
					changeShichangType(
							Integer.decode(codeMap.get(tag)).shortValue(), tag);
					return true;
				}
			};
		return functionbarListener;
	}

	@Override
	protected void changeShichangType(int marketType, String titleName) {
		// Leaving a block's stock list restores the block columns and sends a top block request,
		// which also sets type back to STOCK_BLOCK.
		if (type == BLOCK_STOCK) {
			initData();
			loadNewConfig();
			requestTopBlock();
		}
		super.changeShichangType(marketType, titleName);
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> exclude = new ArrayList<Integer>();
		// size is the smaller of 6 and the number of configured entries, e.g. 8 entries give 6
		// (indexes 0 to 5) and 3 entries give 3 (0 to 2).
		int size = (maxMarketVisual + 1) > WinnerApplication.getInstance()
				.getAppManager().getAppConfig().getString("block_market_type").split(",").length ? WinnerApplication
				.getInstance().getAppManager().getAppConfig()
				.getString("block_market_type").split(",").length
				: (maxMarketVisual + 1);
		for (int i = 0; i < 6 && i < size; i++) {
			exclude.add(i);
		}
		return exclude;
	}

	@Override
	public ViewGroup getView() {
		return null;
	}

	@Override
	public String[] getTitles() {
		// A "tabs" intent extra, in the same "name-code,…" form, replaces the app config list.
		String titleMarket = getIntent().getStringExtra("tabs");
		if (TextUtils.isEmpty(titleMarket))
			titleMarket = WinnerApplication.getInstance().getAppManager()
					.getAppConfig().getString("block_market_type");
		String[] strings = titleMarket.split(",");
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < strings.length
				&& i < (maxMarketVisual + 1); i++) {
			String str = strings[i];
			String[] temp = str.split("-");
			String stockName = temp[0];
			// The part from "板块" on is cut from the tab name, so "X板块-12" becomes tab "X", mapped
			// to "12".
			int t = stockName.indexOf("板块");
			if (t != -1)
				stockName = stockName.substring(0, t);
			String stockNum = temp[1];
			titles.add(stockName);
			codeMap.put(stockName, stockNum);
		}
		// The title keeps the first entry's full name, while marketType and codeInfo start from
		// its decoded code.
		titleNameA = strings[0].split("-")[0];
		marketType = Integer.decode(strings[0].split("-")[1]).shortValue();
		codeInfo = new CodeInfo("", marketType);
		// Entries from index 6 on fill the more-menu, with the "other" tab added after the visible
		// tabs.
		for (int j = (maxMarketVisual + 1); j < strings.length; j++) {
			other.add(strings[j]);
		}
		if (other.size() > 0) {
			titles.add(OTHER);
			ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
			for (String str : other) {
				String[] temp = str.split("-");
				String stockName = temp[0];
				String stockNum = temp[1];
				items.add(new MenuItem2(R.string.mt_stockSubMarket, stockName,
						0, Integer.decode(stockNum)));
			}
			setTitleMoreMenuItems(items
					.toArray(new MenuItem2[0]),
					20,
					3, 3, 3);
		}
		return titles.toArray(new String[0]);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			// A menu info that is not an adapter's gives no context menu.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		if (mNewAdapter.getItem(info.position) instanceof DdxQueryData) {
			DdxQueryData data = (DdxQueryData) mNewAdapter
					.getItem(info.position);
			// Block rows (function id 5011) get no context menu; stock rows use the superclass's
			// menu.
			if (data.getFunctionId() == 5011) {
				return;
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
