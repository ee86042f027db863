/*
 * Tab page that lists today's withdrawable orders through a data source built by TradePageFactory.
 * onActivated inflates the list and sets up the row menus and the source, and restoreFocus sends
 * the source's query and binds a new adapter. Every reply, from the list query or from a withdraw,
 * goes through hsHandler to handleResponse, which fills the adapter and then reports any result
 * the source parses. A withdraw is sent only from the confirm dialog's OK button.
 */
package com.wellebex.winner.trade.query.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 可撤委托Tab页: today's withdrawable orders. Each row's menu withdraws the order after a confirm
 * dialog, or opens its quote page. A successful withdraw reloads the list.
 */
public class TradeWithdrawPage extends TabPage {

	/**
	 * Set in onActivated; restoreFocus binds adapters to it, so the page must be activated first.
	 */
	protected TitleListView titleListView;
	protected List<TextWithIcon> menuItems;
	/**
	 * Null until initMenu runs; every method that uses it checks for null first and does nothing
	 * while it is null.
	 */
	private WithdrawDataSource withdrawSource;
	/**
	 * Replaced on each restoreFocus, and handleResponse fills whichever adapter is current.
	 */
	private TitleListAdapter listAdapter;

	/**
	 * The list query and the withdraw replies both arrive here; msg.obj is cast to ResponseMessage
	 * without a check.
	 */
	protected HsHandler hsHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			handleResponse((ResponseMessage) msg.obj);
		}

		@Override
		public void onRequestEnd() {
		}
	};

	protected TitleListListener itemClickListener = new TitleListListener() {

		@Override
		public void onTitleClick(int which) {
		}

		@Override
		public void onRowAction(TitleListAdapter adapter, TextWithIcon tag, int which, int position) {
			if (withdrawSource == null) {
				return;
			}
			// Menu 0 withdraws the row, menu 1 opens its quote.
			if (position == 0) {
				String[] rowData = withdrawSource.getRowData(which);
				// Exactly seven values are needed: title, code, name, prop, buy/sell, price and
				// amount, in the order showConfirmDialog takes them. A row of any other shape does
				// nothing.
				if (rowData != null && rowData.length == 7) {
					showConfirmDialog(which, rowData[0], rowData[1], rowData[2], rowData[3], rowData[4], rowData[5], rowData[6]);
				}
			} else if (position == 1) {
				// The quote page gets the code as the "stock_code" extra of page 1-6; a row
				// without a code opens nothing.
				String stockCode = withdrawSource.getStockCode(which);
				if (!TextUtils.isEmpty(stockCode)) {
					Intent intent = new Intent();
					intent.putExtra("stock_code", stockCode);
					PageRouter.openPageWithIntent(getContext(), "1-6", intent);
				}
			}
		}
	};

	public TradeWithdrawPage(Context context, OnTabChangeListener tabChangeListener) {
		super(context, tabChangeListener);
	}

	public TradeWithdrawPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onActivated() {
		inflate(getContext(), R.layout.trade_title_listview, this);
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		titleListView.setListener(itemClickListener);
		initMenu();
	}

	protected void initMenu() {
		// Each item's index is the position onRowAction receives, so reordering this list swaps
		// the actions.
		menuItems = new ArrayList<TextWithIcon>(2);
		menuItems.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
		menuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));
		// Built with a fixed page id; the same source serves the query, the row data, result
		// parsing and withdraw sending.
		withdrawSource = TradePageFactory.createWithdrawPage("1-21-4-1-3-1");
	}

	/**
	 * Sends the query again and binds a fresh adapter, so each return to the tab reloads the list.
	 */
	@Override
	protected void restoreFocus() {
		if (withdrawSource != null) {
			BusiPacket request = withdrawSource.getRequest();
			if (request != null) {
				TradeRequests.sendRequest(request, hsHandler);
			}
			// A new adapter on each call, so the rows of the earlier load are dropped until the
			// new reply arrives.
			listAdapter = new TitleListAdapter(getContext());
			listAdapter.setColumnHeader(withdrawSource.getColumnSpec());
			titleListView.bindAdapter(listAdapter);
		}
	}

	/**
	 * Rows shown at most, 0 for all.
	 */
	protected int getPageSize() {
		// A subclass that returns a positive number here has its replies trimmed in
		// handleResponse.
		return 0;
	}

	protected void handleResponse(ResponseMessage message) {
		if (withdrawSource == null) {
			return;
		}
		List<TitleListItem> items = withdrawSource.buildItems(message);
		if (items != null) {
			int pageSize = getPageSize();
			if (pageSize > 0) {
				// Trims from the end down to the cap: with 12 items and a size of 10, the entry at
				// index 10 is removed twice, leaving the first 10.
				while (items.size() > pageSize) {
					items.remove(pageSize);
				}
			}
			for (TitleListItem item : items) {
				// Every row shares the same menu list.
				item.setMenus(menuItems);
			}
			listAdapter.setItems(items);
			listAdapter.notifyDataSetChanged();
		}
		// Checked after the list update, so one reply can both refill rows and carry a result.
		TypeName result = withdrawSource.parseResult(message);
		if (result != null) {
			// Type "0" shows the message in a warning dialog and reloads the list; any other type
			// only shows a toast.
			if (result.getType().equals("0")) {
				WinnerUtils.showWarningDialog(getContext(), result.getName());
				restoreFocus();
			} else {
				WinnerUtils.showToast(result.getName());
			}
		}
	}

	protected void sendWithdraw(int where) {
		if (withdrawSource != null) {
			// The row index goes to the source together with hsHandler, so the reply reaches
			// handleResponse.
			withdrawSource.sendWithdraw(getContext(), where, hsHandler);
		}
	}

	/**
	 * Confirming sends the withdraw of row id; its reply comes back through handleResponse.
	 */
	protected void showConfirmDialog(final int id, String title, String code, String name, String prop,
			String bs, String price, String amount) {
		EntrustConfirmView view = new EntrustConfirmView(getContext());
		view.setCode(code);
		view.setName(name);
		view.setProp(prop);
		view.setBs(bs);
		view.setPrice(price);
		view.setAmount(amount);
		// Cancel is given no listener, so no request goes out.
		new CustomAlertDialog.Builder(getContext())
				.setTitle(title)
				.setCustomView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the row index captured when the dialog was built.
						sendWithdraw(id);
					}
				}).setNegativeButton("取消", null).createAndShow();
	}
}
