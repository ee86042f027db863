/*
 * Shows a paged list that pairs A shares with their H shares and a price ratio. On create, the
 * screen asks for the exchange rate only while the static rate still holds -1, then builds the
 * list header. Each resume, and each scroll to either edge, sends a range query for mCount rows
 * starting at mBegin. Replies arrive on mHandler: function 219 stores the rate and updates the
 * notice, and 5005 rebuilds the two parallel stock lists. Both paths end in fillTableData, which
 * pairs the lists by index into the adapter.
 */
package com.wellebex.winner.quote.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.quote.AhStockQuery;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeRateQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractListActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.List;

public class AHActivity extends AbstractListActivity {
	/**
	 * Static, so the rate outlives this screen and later instances skip the rate request; -1 means
	 * no rate has been received yet.
	 */
	public static double exchangeRate = -1;
	private TextView notice;
	protected AhItemAdapter msla;
	private List<AhPairItem> items;
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	protected List<Stock> mStocksHK = new ArrayList<Stock>();

	/**
	 * Holds the id returned by the latest range request; the 5005 case compares reply sender ids
	 * against it.
	 */
	private int mLastSenderId;
	private short mBegin = 0;
	private short mCount = PAGE_SIZE;
	protected int mMoreMenuType = 1;
	private int scNum;
	public static final int MENU_MORE = 1;
	public static final int MENU_PAIXU = 2;
	public static final int MENU_SHICHANG = 3;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Anything that is not a ResponseMessage is dropped without touching the dialog or the
			// list.
			if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
				return;
			}
			final ResponseMessage message = (ResponseMessage) msg.obj;
			if (message.getErrorCode() != 0) {
				// Error replies close the progress dialog and show a short message.
				dismissProgressDialog();
				Toast.makeText(AHActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				return;
			}

			switch (message.getFunctionId()) {
			case 219:
				final ExchangeRateQuery exchangeQuery = new ExchangeRateQuery(
						message.getMessageBody());
				exchangeRate = Double.parseDouble(exchangeQuery.getExchangeRate());
				// Rows that came before the rate are priced again with it.
				fillTableData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notice.setText("*注：比价=H股价*" + exchangeQuery.getExchangeRate()
								+ "/A股价15分钟延迟行情");
					}
				});
				break;
			case 5005:
				// A reply is used only if its sender id is zero or equals the latest request's id.
				// Any other reply belongs to a superseded page and is discarded, and its progress
				// dialog is left to the newer request.
				if (mLastSenderId != message.getSenderId()
						&& message.getSenderId() != 0) {
					return;
				}
				final AhStockQuery query = new AhStockQuery(message.getMessageBody());
				query.reset();

				// Both lists are emptied rather than appended to, so each reply replaces the whole
				// visible page.
				if (mStocks == null) {
					mStocks = new ArrayList<Stock>();
				} else {
					if (mStocks.size() > 0) {
						mStocks.clear();
					}
				}
				if (mStocksHK == null) {
					mStocksHK = new ArrayList<Stock>();
				} else {
					if (mStocksHK.size() > 0) {
						mStocksHK.clear();
					}
				}
				while (query.hasData()) {
					query.refresh();
					Stock stock = new Stock();
					// 设置A股股票信息
					stock.setCodeInfo(query.getCodeInfo());
					stock.setNewPrice(query.getNewPrice());
					stock.setStockName(query.getName());
					// 设置H股股票信息
					Stock HKStock = new Stock();
					HKStock.setCodeInfo(query.getRelatedCode());
					HKStock.setNewPrice(query.getHkNewPrice());
					HKStock.setStockName(query.getRelatedName());
					// The two adds stay together, so index i of mStocks and mStocksHK always
					// describes the same A/H pair, which fillTableData relies on.
					mStocks.add(stock);
					mStocksHK.add(HKStock);
				}
				dismissProgressDialog();
				fillTableData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.quote_hk_ah_activity);
		// Skips the rate query when an earlier instance has already stored a rate.
		if (exchangeRate == -1) {
			TradeRequests.queryHkMarket(mHandler);
		}
		loadView();
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();

		// The scroll, key and touch listeners come from the base class and are attached only when
		// autogrow is supported.
		if (isSupportAutogrow()) {
			getListView().setOnScrollListener(getOnScrollListener());
			getListView().setOnKeyListener(getOnKeyListener());
			getListView().setOnTouchListener(getOnTouchListener());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume sends the query again from the current mBegin, so coming back to the screen
		// reloads the page last scrolled to.
		firstRequestData(mBegin);
	}

	private void firstRequestData(short aBegin) {
		showProgressDialog();
		mLastSenderId = TradeRequests.sendRangeQuery(mHandler, aBegin,
				mCount);
	}

	public void loadView() {
		LayoutInflater nInflater = LayoutInflater.from(this);
		View nHeadView = nInflater.inflate(R.layout.quote_hk_ah_head, null);
		notice = (TextView) nHeadView.findViewById(R.id.yijia_notice);
		// Initial notice text; a 219 reply overwrites it with the rate it carries.
		notice.setText("*注：比价=H股价*0.8563/A股价15分钟延迟行情");
		TextView nTV = (TextView) nHeadView.findViewById(R.id.yijia_tv);
		nTV.setText("比价");
		nTV = (TextView) nHeadView.findViewById(R.id.h_tv);
		nTV.setText("H股报价(港元)");
		nTV = (TextView) nHeadView.findViewById(R.id.a_tv);
		nTV.setText("A股报价(人民币)");
		// Passing false makes the header row unselectable, so taps on it do not reach
		// onListItemClick.
		getListView().addHeaderView(nHeadView, null, false);
		getListView().setHeaderDividersEnabled(true);
	}

	protected void fillTableData() {
		if (isFirstLoad) {
			setButtonsNoFocus();
			isFirstLoad = false;
		}
		if (msla == null) {
			msla = new AhItemAdapter(this);
		}
		// Takes the shorter list length, for example 20 A rows and 19 H rows give 19 pairs, so a
		// mismatch never reads past either list's end.
		int size = mStocks.size() < mStocksHK.size() ? mStocks.size()
				: mStocksHK.size();
		items = new ArrayList<AhPairItem>();
		AhItemView itemView = new AhItemView(this);
		for (int i = 0; i < size; i++) {
			AhPairItem pairItem = new AhPairItem();
			pairItem.update(mStocks.get(i), mStocksHK.get(i));
			itemView.bind(pairItem);
			items.add(pairItem);
		}
		msla.setPairItems(items);
		setListAdapter(msla);
		// Restores the base class's saved selection after the adapter has been replaced.
		getListView().setSelection(selectionPosition);
	}

	private void setButtonsNoFocus() {
		findViewById(com.wellebex.quotationbase.R.id.home_button).setFocusable(false);
		findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
	}

	public void setData() {
		setListAdapter(new AhItemAdapter(getBaseContext()));
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "AH对照表";
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Opens the detail page for the A-share side of the tapped pair, passing it under
		// stock_key.
		AhPairItem ahItem = ((AhPairItem) msla.getItem((int) id));
		Stock stock = ahItem.getAStock();
		Intent nextIntent = new Intent();
		nextIntent.putExtra("stock_key", stock);
		PageRouter.openPageWithIntent(this, "1-6", nextIntent);
	}

	@Override
	protected void onLastListItemDisplayed(short lastPosition, int lastPg) {
		// Reaching the last or first visible row moves mBegin to that position and requests a new
		// page, which replaces the current lists.
		mBegin = lastPosition;
		firstRequestData(mBegin);
	}

	@Override
	protected void onFirstListItemDisplayed(short firstPosition, int firstPg) {
		mBegin = firstPosition;
		firstRequestData(mBegin);
	}

	protected int getCurrentListSize() {
		// Counts only the A-share list, which can be longer than the number of pairs shown.
		return mStocks.size();
	}

	@Override
	protected int getScNumber() {
		return scNum;
	}
}
