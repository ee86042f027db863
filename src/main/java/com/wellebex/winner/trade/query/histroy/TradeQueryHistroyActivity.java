/*
 * Shows a history list filtered by a date range. When the date search view reports a new range,
 * the business object chosen by this activity's id turns the dates into a request. The response
 * arrives on the handler, which turns it into list rows through the same business object. Each
 * resume rebuilds the adapter with the business object's column spec and then submits a search, so
 * the list is queried again every time the screen returns.
 */
package com.wellebex.winner.trade.query.histroy;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.views.TradeDateSearchView;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListView;

import java.util.List;

public class TradeQueryHistroyActivity extends TradeAbstractActivity {

	private TradeDateSearchView dateSearchView;
	private TradeQueryHistroyBusiness business;
	private TitleListAdapter mAdapter;
	private TitleListView listView;

	private TradeDateSearchView.OnDateRangeChangedListener listener = new TradeDateSearchView.OnDateRangeChangedListener() {
		@Override
		public void onDateRangeChanged(String startDate, String endDate) {
			if (business != null) {
				// Every dash is removed from both dates before the request is built, so a
				// dash-separated date reaches the business object as one run of digits.
				BusiPacket packet = business.getRequest(startDate.replace("-", ""), endDate.replace("-", ""));
				if (packet != null) {
					TradeRequests.sendRequest(packet, handler);
				}
			}
		}
	};

	private HsHandler handler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			if (business != null) {
				// If buildItems returns null, the current rows stay as they are; mAdapter is only
				// created in onResume, so responses are expected after it.
				List<TitleListItem> items = business.buildItems(message);
				if (items != null) {
					mAdapter.setItems(items);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onRequestEnd() {
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.trade_query_histroy_activity);
		dateSearchView = (TradeDateSearchView) findViewById(R.id.date_search);
		listView = (TitleListView) findViewById(R.id.trade_titlelist);
		dateSearchView.setListener(listener);

		// The factory may return null for an unknown activity id; every later step checks
		// business, so the screen then stays empty and sends nothing.
		business = TradePageFactory.createHistoryPage(this.getActivityId());

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (business != null) {
			// The adapter is recreated and bound before submitSearch so that a response has a
			// fresh adapter with the current column header to fill.
			mAdapter = new TitleListAdapter(this);
			mAdapter.setColumnHeader(this.business.getColumnSpec());
			listView.bindAdapter(mAdapter);
			dateSearchView.submitSearch();
		}

	}
}
