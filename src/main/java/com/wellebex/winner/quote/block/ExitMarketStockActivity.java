/*
 * Shows a paged quote list for one block of stocks, with the block chosen from tabs built from the
 * "exit_market_type" app config setting. getTitles turns the "name-code" entries into tabs and a
 * more-menu, and fills codeMap. The first requestData for a block sends a query by that block's
 * code. The handler caches the returned codes in market and calls changeShichangType to reload.
 * Later requests cut a page out of the cached list and pass it to the superclass, and dateBack
 * restores the paging offset saved in tempRequest.
 */
package com.wellebex.winner.quote.block;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsBlockStockQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ExitMarketStockActivity extends AbstractBaseHListActivity implements
		ViewConfig {

	/**
	 * Name of the selected block, used as the key into both market and codeMap, so it must match a
	 * tab name produced by getTitles.
	 */
	private String exitBlockString = "退市板块";
	/**
	 * Block name to every stock code in that block; a missing key means the block has not been
	 * fetched yet.
	 */
	private HashMap<String, ArrayList<CodeInfo>> market = new HashMap<String, ArrayList<CodeInfo>>();
	private int visualItemNum = 3;
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	ArrayList<String> other = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	private String OTHER = "其他";
	/**
	 * Saves the real page offset while mRequestBegin is forced to 0 for the superclass request;
	 * dateBack puts it back.
	 */
	private short tempRequest = -1;

	@Override
	protected void initData() {
		sequenceId = 0;
		title = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量",
				"成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1 };
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3,
				93, 72 };

		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16 };
		titleNameA = exitBlockString;
	}

	HsHandler mHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			if (msg.obj instanceof ResponseMessage) {
				dismissProgressDialog();
				ResponseMessage response = (ResponseMessage) msg.obj;
				// Replies whose sender id differs from the latest request are ignored, so a late
				// reply for an earlier block cannot fill the cache.
				if (response.getSenderId() == nLastSendId) {
					switch (response.getFunctionId()) {
					case 228:
						MacsBlockStockQuery ap = new MacsBlockStockQuery(
								response.getMessageBody());
						ap.beforeFirst();
						ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
						while (ap.nextRow()) {
							// Short.parseShort throws NumberFormatException if the code type is
							// not a decimal number.
							list.add(new CodeInfo(ap.getStockCode(), Short
									.parseShort(ap.getCodeType())));
						}
						// The list is cached under the current block name, and the reload then
						// goes through requestData's cached branch.
						market.put(exitBlockString, list);
						changeShichangType(-1, exitBlockString);
						break;
					default:
						break;
					}
				}

			}
		}

		@Override
		public void onRequestEnd() {
			WinnerUtils.showToast("获取失败");
		}
	};

	@Override
	protected void requestData() {
		ArrayList<CodeInfo> stocks = market.get(exitBlockString);
		// Not cached yet, so the block's code from codeMap is sent and the handler fills the
		// cache.
		if (stocks == null) {
			nLastSendId = TradeRequests.sendQueryByString(mHandler,
					codeMap.get(exitBlockString));

		} else {
			CodeInfo[] tmp = null;
			// The page is cut short at the end of the list, e.g. 25 stocks, mRequestBegin 20 and
			// mCount 10 give 20 + 10 > 25, so the length is 5 (indexes 20 to 24).
			tmp = new CodeInfo[mRequestBegin + mCount > stocks.size() ? stocks
					.size() - mRequestBegin : mCount];
			codeInfoList = new ArrayList<CodeInfo>();
			System.arraycopy(stocks.toArray(new CodeInfo[0]), mRequestBegin,
					tmp, 0, tmp.length);
			codeInfoList = new ArrayList<CodeInfo>(Arrays.asList(tmp));
			tempRequest = mRequestBegin;
			// The superclass sees only the page's codes, so its own offset must start at 0 within
			// codeInfoList.
			mRequestBegin = 0;
			super.requestData();

		}
	}

	@Override
	protected void dateBack() {
		super.dateBack();
		// Both list offsets go back to the real position saved before the request.
		mBegin = mRequestBegin = tempRequest;
	}

	@Override
	protected void nextIsOver() {
		if (market.get(exitBlockString) == null) {
			hasNext = false;
		} else
			hasNext = market.get(exitBlockString).size() > mRequestBegin
					+ mCount;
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
					// The extra tab opens the more-menu 3 pixels below the tab's visible bottom
					// edge and returns false instead of switching block.
					if (tag.equals(OTHER)) {
						Rect rect = new Rect();
						view.getGlobalVisibleRect(rect);
						setMoreMenuDialogPos(rect.bottom + 3);
						showTitleMoreMenuDialog();
						return false;
					}

					// Switching block only changes the cache key; requestData fetches the block if
					// it is not cached.
					exitBlockString = tag;
					changeShichangType(-1, tag);
					return true;
				}
			};
		return functionbarListener;
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		return null;
	}

	@Override
	public ViewGroup getView() {
		return null;
	}

	@Override
	public String[] getTitles() {
		String String = WinnerApplication.getInstance().getAppManager()
				.getAppConfig().getString("exit_market_type");
		String[] strings = String.split(",");
		// Only the first visualItemNum (3) "name-code" entries become tabs; an entry without "-"
		// makes temp[1] throw.
		for (int i = 0; i < strings.length && i < visualItemNum; i++) {
			String str = strings[i];
			String[] temp = str.split("-");
			String stockName = temp[0];
			String stockNum = temp[1];
			titles.add(stockName);
			codeMap.put(stockName, stockNum);
		}
		// The first configured entry is the starting block and list title.
		exitBlockString = titleNameA = strings[0].split("-")[0];
		// The start index 3 matches visualItemNum, so every entry past the tabs goes into the
		// more-menu.
		for (int j = 3; j < strings.length; j++) {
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
			setTitleMoreMenuItems(
					items.toArray(new MenuItem2[0]),
					20,
					3, 3, 3);
		}
		return titles.toArray(new String[0]);
	}
}
