/*
 * Shows a query result as a titled table. onWellebexCreate gets a TradeQueryBusiness from
 * TradePageFactory by activity id, onResume sends that business's request and binds a fresh
 * adapter with its column headers, and the handler passes each reply to handleEvent, which turns
 * it into rows. Subclasses can decorate rows in onPrepareListView or replace handleEvent. Tapping
 * a row opens a dialog that pairs each column header with that row's cell text.
 */
package com.wellebex.winner.trade.query;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.KeyValue2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryActivity extends TradeAbstractActivity {

	protected TitleListView listView;
	protected TitleListAdapter mAdapter;
	protected TradeQueryBusiness business;

	/**
	 * Receives replies to requests sent through TradeRequests.sendRequest; msg.obj is cast to
	 * ResponseMessage, so every message posted here must carry one.
	 */
	protected HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			handleEvent(message);
		}

		@Override
		public void onRequestEnd() {
		}

	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.trade_title_listview);
		this.listView = (TitleListView) findViewById(R.id.trade_titlelist);
		this.listView.setListener(this.itemMenuClickListener);

		this.business = TradePageFactory.createTradeQueryPage(this.getActivityId());
	}

	/**
	 * Runs on every resume, so the list is queried again and the adapter rebuilt each time the
	 * screen comes back; when the factory gave no business, nothing is sent and no adapter is
	 * made.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.business != null) {
			BusiPacket packet = this.business.getRequest();
			if (packet != null) {
				TradeRequests.sendRequest(packet, this.handler);
			}
			mAdapter = new TitleListAdapter(this);
			mAdapter.setColumnHeader(this.business.getColumnSpec());
			listView.bindAdapter(mAdapter);
		}

	}

	/**
	 * Relies on onResume having created mAdapter; a null list from buildItems leaves the current
	 * rows on screen.
	 */
	protected void handleEvent(ResponseMessage message) {
		if (this.business != null) {
			List<TitleListItem> list = this.business.buildItems(message);
			if (list != null) {
				this.onPrepareListView(list);
				mAdapter.setItems(list);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Hook that receives the freshly built rows before they reach the adapter; it does nothing
	 * here.
	 */
	protected void onPrepareListView(List<TitleListItem> list) {

	}

	private TitleListListener itemMenuClickListener = new TitleListListener() {
		@Override
		public void onTitleClick(int row) {
			// Header text k is paired with column k+1 of the tapped row, for up to eight pairs;
			// for example, getText0 goes with getColumn1.
			ListItemTexts spec = business.getColumnSpec();
			TitleListItem item = (TitleListItem) mAdapter.getItem(row);
			ArrayList<KeyValue2> list = new ArrayList<KeyValue2>();
			addToList(list, spec.getText0(), item.getColumn1());
			addToList(list, spec.getText1(), item.getColumn2());
			addToList(list, spec.getText2(), item.getColumn3());
			addToList(list, spec.getText3(), item.getColumn4());
			addToList(list, spec.getText4(), item.getColumn5());
			addToList(list, spec.getText5(), item.getColumn6());
			addToList(list, spec.getText6(), item.getColumn7());
			addToList(list, spec.getText7(), item.getColumn8());
			new CustomAlertDialog.Builder(TradeQueryActivity.this).setTitle("详情").setListItems(list).setPositiveButton("确定", null).createAndShow();

		}

		@Override
		public void onRowAction(TitleListAdapter adapterView, TextWithIcon menuItem, int row, int col) {
		}
	};

	/**
	 * Skips a pair when the header is null or empty, so columns without a label never show in the
	 * details dialog; the value shown is the column's title text.
	 */
	private void addToList(List<KeyValue2> list, String key, TitleSortInfo column) {
		if (!TextUtils.isEmpty(key)) {
			KeyValue2 kv = new KeyValue2();
			kv.setKey(key);
			kv.setValue(column.getTitle());
			list.add(kv);

		}
	}
}
