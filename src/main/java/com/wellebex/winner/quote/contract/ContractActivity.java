/*
 * Shows a contract's detail list and keeps its quote current. Each resume shows a progress dialog,
 * sends a quote request for mStock's code with mHandler as the callback, and subscribes to
 * AutoPushManager; onPause unsubscribes. mHandler closes the dialog for every ResponseMessage it
 * gets and toasts the error text when the error code is nonzero. On success it fills listView from
 * a function 1510 reply, or copies the previous close into mStock from a 1039 reply. Pushed quotes
 * that contain mStock's code update its latest price on the UI thread.
 */
package com.wellebex.winner.quote.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ViewListAdapter;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 合约详情页面
 */
public class ContractActivity extends AbstractStockActivity implements AutoPushListener {
	private ListView listView;
	
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		setContentView(R.layout.quote_contract_activity);
		// Looked up once here because the 1510 branch of mHandler sets this list's adapter each
		// time a reply arrives after onResume.
		listView = (ListView) this.findViewById(R.id.contractlist);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProgressDialog();
		// The reply comes back as a Message on mHandler, and the dialog shown just before stays up
		// until that handler runs.
		TradeRequests.sendQuoteCallback(mStock.getCodeInfo(), null, mHandler);
		// Paired with removeSubscriber in onPause, so the subscription is added and dropped with
		// each resume and pause.
		AutoPushManager.register(this);
		

	}
	@Override
	protected void onPause() {
		AutoPushManager.removeSubscriber(this);
		super.onPause();
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "合约详情";
	}
	
	protected Class<? extends Activity> getLeftActivity() {
		return ChengjiaomingxiActivity.class;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Sends the subscription again after the base class handles the new intent, so the codes
		// from getCodeInfos are read afresh.
		AutoPushManager.updateSubscriber(this);
	}
	
	/**
	 * 处理请求信息
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages whose obj is not a ResponseMessage fall through and are ignored.
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage res = (ResponseMessage) msg.obj;
				
				// Both branches dismiss the dialog, so a failed request also ends the wait.
				if (res.getErrorCode() != 0) {
					dismissProgressDialog();
					
					WinnerUtils.showToast(res.getErrorInfo());
				} else {
					dismissProgressDialog();
					
					switch (res.getFunctionId()) {
					case 1510:
						RequestPacket quotepacket = new RequestPacket(res.getMessageBody());
					if (quotepacket != null && quotepacket.getDataset() != null) {
						// Moves the packet to its first row before the adapter reads it.
						quotepacket.setIndex(0);
						ViewListAdapter quotedetailAdapter = ViewUtils.createQuoteDetailAdapter(getApplicationContext(), quotepacket);
						listView.setAdapter(quotedetailAdapter);
					} else {
						WinnerUtils.showToast("查询合约信息失败");
					}
					break;
					case 1039:
						StockQuote quote = new StockQuote(res.getMessageBody());
						
						if (quote != null && quote.getPacket() != null) {
							// The previous close is copied only when select finds mStock's code in
							// the packet; otherwise mStock is left as it was.
							if (quote.select(mStock.getCodeInfo())) {
								mStock.setPrevClosePrice(quote.getPrevClose());
							}
						}
					}
					
				}
			}
		};
	};
	
	@Override
	public void ReceiveAuto(final PushQuote quote) {
		// Pushes for other codes are dropped here, before any work is posted to the UI thread.
		if (!quote.containsCode(mStock.getCodeInfo())) {
			return;
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// loadCode is checked again on the UI thread, and the price is set only when it
				// succeeds.
				if (quote.loadCode(mStock.getCodeInfo())) {
					mStock.setNewPrice(quote.getLastPrice());
					mStock.setAnyPersent(null);
				}
			}
		});
	}
	
	@Override
	public List<CodeInfo> getCodeInfos() {
		// The subscription list holds exactly one code, mStock's.
		ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
		codes.add(mStock.getCodeInfo());
		return codes;
	}
	
}
