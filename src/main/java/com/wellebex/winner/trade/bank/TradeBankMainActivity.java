/*
 * Runs the list screen for bank transfer types. It shows a TypeNameAdapter list and hands each
 * tapped TypeName to a BankTypeProvider that the factory chooses by activity id. On resume it
 * sends the bank list request only when the current session has no options under key 1, and it
 * keeps the returned event id. The handler passes a reply to the provider only when that reply's
 * event id matches.
 */
package com.wellebex.winner.trade.bank;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TypeNameAdapter;

//银证转账
public class TradeBankMainActivity extends TradeAbstractActivity {

	private TypeNameAdapter mAdapter;
	private BankTypeProvider mBusiness;
	/**
	 * Holds the id that sendRequest returned for the last bank list request, and stays 0 until one
	 * is sent.
	 */
	private int packetId;

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (null != mBusiness) {
				mBusiness.onTypeSelected(TradeBankMainActivity.this, (TypeName) mAdapter.getItem(position));
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.list_activity);
		ListView listView = (ListView) findViewById(com.wellebex.quotationbase.R.id.list);

		mAdapter = new TypeNameAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(listener);
		mBusiness = TradePageFactory.createBankPage(getActivityId());
	}

	private HsHandler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {
			dismissProgressDialog();
		}

		@Override
		public void onMessage(Message msg) {
			if (null != mBusiness) {
				com.wellebex.armo.sdk.interfaces.message.ResponseMessage result = (com.wellebex.armo.sdk.interfaces.message.ResponseMessage) msg.obj;
				// Replies that do not match the latest request's id are ignored.
				if (packetId == result.getEventId()) {
					mBusiness.handleResponse(result);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (null != mBusiness) {
			// The bank list request is sent only when getOptions(1) returns null. The
			// adapter is refreshed either way.
			if (WinnerApplication.getInstance().getDataManager().getCurrentSession().getOptions(1) == null) {
				packetId = TradeRequests.sendRequest(mBusiness.createRequest(), handler);
			}
			// Runs whether or not a request was sent, so types already held by the provider appear
			// at once.
			mAdapter.setItems(mBusiness.getTypes());
			mAdapter.notifyDataSetChanged();
		}
	}
}
