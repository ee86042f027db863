/*
 * Lists a trading account's orders and lets the user cancel one or open a quote page for its
 * stock. restoreFocus sends a list query, and mHandler turns the reply (function id 401 or 13005)
 * into table rows, then keeps the reply in mDataset. Tapping a row moves mDataset's cursor to that
 * row. The row action then opens page "1-6", or shows a confirm dialog whose positive button calls
 * sendWithdraw. A withdrawal reply (304 or 13004) shows a result; on success the list is cleared
 * and requeried. onActivated must run before any reply arrives, since the handler writes into
 * mListAdapter.
 */
package com.wellebex.winner.trade.wjs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.query.TradeResultSet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.client.WithdrawPacket;
import com.wellebex.winner.tools.HsHandler;

import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.dialog.DialogBuilder;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeWJSWithdrawPage extends TabPage{

	public TradeWJSWithdrawPage(Context context) {
		super(context);
		
	}
	
	public TradeWJSWithdrawPage(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * Also acts as the built-once flag: onActivated returns early once this is non-null.
	 */
	private TitleListView mListView;
	private TitleListAdapter mListAdapter;
	/**
	 * One list shared by every row's menu; onRowAction treats sectionId 1 as the quote action and
	 * any other section as withdrawal.
	 */
	private List<TextWithIcon> mMenuItems;
	/**
	 * The most recent list reply, used as a cursor over rows; null until the first 401 or 13005
	 * reply is handled, and replaced on each later one.
	 */
	private TradePacket mDataset;
	
	/**
	 * Builds the list view and adapter on the first activation and adds it to this page.
	 */
	@Override
	public void onActivated() {
		if (mListView != null) {
			return;
		}
		mListView = new TitleListView(getContext());
		mMenuItems = new ArrayList<TextWithIcon>(2);
		mMenuItems.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
		mMenuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));
		// Seven column titles in the order the handler fills setColumn1 to setColumn7; the eighth
		// slot is null.
		ListItemTexts title = new ListItemTexts("名称", "时间", "委托", "成交价", "委托", "成交量", "交易状态", null);
		mListAdapter = new TitleListAdapter(getContext());
		mListAdapter.setColumnHeader(title);
		mListView.bindAdapter(mListAdapter);
		mListView.setListener(mItemListener);
		addView(mListView);
	}

	private TitleListListener mItemListener = new TitleListListener() {
		
		@Override
		public void onRowAction(TitleListAdapter adapter, TextWithIcon item, int position, int sectionId) {
			// Moves the dataset cursor to the tapped row, so every later getString(...) read, including
			// those in the confirm dialog and sendWithdraw, uses that row. This relies on mDataset
			// holding the response the list was built from.
			mDataset.setIndex(position);
			// The quote route passes the row's stock_code plus a fixed macs_stock_type of 256 to
			// page "1-6".
			if (sectionId == 1) {
				Intent intent = new Intent();
				intent.putExtra("stock_code", mDataset.getString("stock_code"));
				intent.putExtra("macs_stock_type", 256);
				PageRouter.openPageWithIntent(getContext(), "1-6", intent);
			} else {
				String entrustStatus = mDataset.getString("entrust_status");
				// Only statuses "0", "2", "5" and "7" reach the confirm dialog; any other status
				// shows a toast with its display name and sends nothing.
				if (entrustStatus.equals("0") || entrustStatus.equals("2") || entrustStatus.equals("5") || entrustStatus.equals("7")) {
					showWithdrawConfirm();
				} else {
					WinnerUtils.showToast("委托状态\"" + DisplayNameUtils.getReportStatusName(entrustStatus) + "\"不可撤单.");
				}
			}
		}

		@Override
		public void onTitleClick(int btnId) {
			
		}
	};
	
	/**
	 * Fills the confirm view from the row mDataset currently points at, so it must run after
	 * setIndex; an unparsable price shows as 0 with three decimals, and an unparsable amount as 0.
	 */
	private void showWithdrawConfirm() {
		EntrustConfirmView confirmView = new EntrustConfirmView(
				getContext());
		confirmView.setCode(NumberFormatter.formatPadded5(mDataset.getString("stock_code")));
		confirmView.setName(mDataset.getString("stock_name"));
		confirmView.setProp(DisplayNameUtils.getBusinessTypeName(mDataset.getString("entrust_prop")));
		confirmView.setBs(DisplayNameUtils.getEntrustDirectionName(mDataset.getString("entrust_bs")));
		confirmView.setPrice(NumberFormatter.formatDecimals(WinnerUtils.parseFloatOrDefault(
				mDataset.getString("entrust_price"), 0F), 3));
		confirmView.setAmount(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(
				mDataset.getString("entrust_amount"), 0L)));
		// Only the positive button triggers sendWithdraw, and sendWithdraw still reads mDataset at
		// click time, so a list reply landing while the dialog is open changes which row is
		// cancelled.
		new DialogBuilder(getContext()).setTitle("撤单").setCustomView(confirmView).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendWithdraw();
					}
				}).setNegativeButton("取消", null).createAndShow();
	}

    /**
     * Broker bar "1" sends WithdrawPacket through sendMRequest. Other brokers send a 304 TradePacket through
     * sendRequest. Both carry the exchange type and entrust number of the row chosen in
     * onMenuClick.
     */
    private void sendWithdraw() {
		// Looks up the current session's broker by id each time; the bar value decides both the
		// packet class and the send method.
		if (WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar().equals("1")) {
			WithdrawPacket packet = new WithdrawPacket();
			packet.setExchangeType(mDataset.getString("exchange_type"));
			packet.setEntrustNo(mDataset.getString("entrust_no"));
			TradeRequests.sendMRequest(packet, mHandler);
		} else {
	    	// Function id 304 is the one the handler's withdrawal branch matches.
	    	TradePacket packet = new TradePacket(304);
	    	packet.setExchangeType(mDataset.getString("exchange_type"));
	    	packet.setParam("entrust_no", mDataset.getString("entrust_no"));
	    	TradeRequests.sendRequest(packet, mHandler);
		}
	}
    
    @Override
    protected void restoreFocus() {
    	// Reloads the order list. Bar "1" sends TradePacket(103, 13005), whose reply arrives in the 13005
    	// branch. Other brokers send TradeResultSet, and bar "8" also sets subsystem 118 on it.
    	String brokerBar = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
    	// Uses the same broker lookup as sendWithdraw, so both methods agree on which path a
    	// broker takes.
    	if (brokerBar.equals("1")) {
	    	TradePacket request = new TradePacket(103, 13005);
	        request.setParam("action_in", "1");
	        request.setParam("query_type", "1");
	        TradeRequests.sendPacket(request, mHandler);
    	} else {
	    	TradeResultSet packet = new TradeResultSet();
			if (brokerBar.equals("8")) {
				packet.setSubSystemNo(118);
			}
	        packet.setParam("action_in", "1");
	        packet.setParam("query_type", "1");
	        TradeRequests.sendRequest(packet, mHandler);
    	}
    }
    
    /**
     * Dispatches each reply by function id; ids other than 401, 304, 13004 and 13005 are ignored.
     */
    private com.wellebex.winner.tools.HsHandler mHandler = new com.wellebex.winner.tools.HsHandler() {
		@Override
		public void onMessage(Message msg) {
			ResponseMessage info = (ResponseMessage) msg.obj;
			if (info.getFunctionId() == 401) {
				TradeResultSet packet = new TradeResultSet(info.getMessageBody());
				String errorCode = packet.getErrorNo();
				// A missing or "0" error code counts as success; any other code drops the reply
				// and leaves the current list and mDataset untouched.
				if (!TextUtils.isEmpty(errorCode)) {
					if (!errorCode.equals("0")) {
						return;
					}
				}
	
				List<TitleListItem> list = new ArrayList<TitleListItem>();
				// Resets the cursor so the nextRow loop starts at the first row and every row
				// becomes exactly one list item.
				packet.beforeFirst();
				while (packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					// Neutral color by default; entrust_bs "1" switches to the up color with the
					// buy stamp, "2" to the down color with the sell stamp, and other values keep
					// no stamp.
					int color = R.color.main_textcolor;
					if (packet.getEntrustBs().equals("1")) { //买入
						item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_buy));
						color = R.color.stock_up_color;
					} else if (packet.getEntrustBs().equals("2")) { //卖出
						item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_sell));
						color = R.color.stock_down_color;
					}
					// 前景色
					color = getResources().getColor(color);
					item.setColumn1(new TitleSortInfo(packet.getStockName()));
					item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(packet.getEntrustTime())));
					// Unparsable prices fall back to 0.0, and unparsable amounts in columns 5 and
					// 6 to 0.
					TitleSortInfo cell = new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getEntrustPrice(), 0.0), 3));
					cell.setSelectedIndex(color);
					item.setColumn3(cell);
					cell = new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getString("business_price"), 0.0), 3));
					cell.setSelectedIndex(color);
					item.setColumn4(cell);
					item.setColumn5(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(packet.getEntrustAmount(), 0l))));
					item.setColumn6(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(packet.getBusinessAmount(), 0l))));
					item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(packet.getEntrustStatus())));
					item.setMenus(mMenuItems);
					list.add(item);
				}
				
				mListAdapter.setItems(list);
				mListAdapter.notifyDataSetChanged();
				// Items are added in packet row order, so list position i matches packet row i,
				// which onRowAction relies on through setIndex(position).
				mDataset = packet;
			} else if (304 == info.getFunctionId() || 13004 == info.getFunctionId()) {
				// Both withdrawal reply ids are checked the same way: an empty or "0" error code
				// counts as success.
				String withdrawError = new TradeResultSet(info.getMessageBody()).getErrorNo();
				if (!TextUtils.isEmpty(withdrawError) && !withdrawError.equals("0")) {
					WinnerUtils.showToast("撤单失败");
					return;
				}
				// The requery starts only when the user presses the dialog's button; the list is
				// emptied first so stale rows are not shown while waiting.
				WinnerUtils.showWarningDialogWithListener(getContext(), "撤单成功", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mListAdapter.setItems(null);
						mListAdapter.notifyDataSetChanged();
						restoreFocus();
					}
				});
			} else if (info.getFunctionId() == 13005) {
				// Unlike the 401 branch, this reply is not checked for an error code, gets no
				// buy/sell stamp or color, and takes its time column from report_time.
				TradePacket packet = new TradePacket(info.getMessageBody());
				List<TitleListItem> list = new ArrayList<TitleListItem>();
				packet.beforeFirst();
				while (packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					item.setColumn1(new TitleSortInfo(packet.getString("stock_name")));
					item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(packet.getString("report_time"))));
					item.setColumn3(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getString("entrust_price"), 0.0), 3)));
					item.setColumn4(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getString("business_price"), 0.0), 3)));
					item.setColumn5(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(packet.getString("entrust_amount"), 0L))));
					item.setColumn6(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(packet.getString("business_amount"), 0L))));
					item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(packet.getString("entrust_status"))));
					item.setMenus(mMenuItems);
					list.add(item);
				}
				
				mListAdapter.setItems(list);
				mListAdapter.notifyDataSetChanged();
				// Replacing mDataset here points later row taps at the new reply's cursor.
				mDataset = packet;
			}
		}

		// Nothing is done when a request ends, so failed or empty sends leave the list as it was.
		@Override
		public void onRequestEnd() {
		}
    };
}
