/*
 * Shows a withdraw tab with two lists: an entrust list handled by the base page and a second list
 * fed by a withdraw data source from the factory. restoreFocus sends that source's query, limited
 * to the page size of 3, and binds a new adapter. handleResponse first lets the base page handle
 * each response, then lets the data source build rows, trimmed to the page size and given the
 * shared menus, and parse a result. Withdraw actions from the second list carry a row offset of
 * 100000, so sendWithdraw can tell them from base rows. The two "more" buttons open full pages,
 * and an OK result from either triggers a reload.
 */
package com.wellebex.winner.trade.query.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.tab.OnTabChangeListener;

import java.util.List;

/**
 * 综合服务可撤委托Tab页
 */
public class TradeWithdrawComplexPage extends TradeWithdrawPage {

	protected TitleListView maidanListView;
	private WithdrawDataSource withdrawBiz;
	private TitleListAdapter adapter;

	/**
	 * Both request codes are checked in onActivityResult; only a result for one of them triggers
	 * restoreFocus.
	 */
	public static final int ENTRUST_REQUEST_CODE = 6;
	public static final int MAIDAN_REQUEST_CODE = 7;

	public TradeWithdrawComplexPage(Context context, OnTabChangeListener tabChangeListener) {
		super(context, tabChangeListener);
	}

	public TradeWithdrawComplexPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.trade_withdraw_complex_tabpage, this);
		this.findViewById(R.id.trade_titlelist_entrust_more).setOnClickListener(moreClickListener);
		this.findViewById(R.id.trade_titlelist_maidan_more).setOnClickListener(moreClickListener);
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist_entrust);
		titleListView.setTitleBackground(R.color.bg_color2);
		maidanListView = (TitleListView) findViewById(R.id.trade_titlelist_maidan);
		titleListView.setListener(itemClickListener);
		maidanListView.setListener(itemMenuListener);
		// initMenu creates withdrawBiz, so it must run before restoreFocus or any row action uses
		// the data source.
		initMenu();
	}

	private OnClickListener moreClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.trade_titlelist_entrust_more) {
				PageRouter.openPageWithIntentAndCode(TradeWithdrawComplexPage.this.getContext(), "1-82-3", null, ENTRUST_REQUEST_CODE);
			} else if (v.getId() == R.id.trade_titlelist_maidan_more) {
				PageRouter.openPageWithIntentAndCode(TradeWithdrawComplexPage.this.getContext(), "1-82-2", null, MAIDAN_REQUEST_CODE);
			}
		}
	};

	private TitleListListener itemMenuListener = new TitleListListener() {

		@Override
		public void onTitleClick(int id) {
		}

		@Override
		public void onRowAction(TitleListAdapter adapterView, TextWithIcon view, int row, int menuIndex) {
			if (withdrawBiz != null) {
				// Menu index 0 withdraws the row and index 1 opens page "1-6" with the row's stock
				// code; any other index does nothing.
				if (menuIndex == 0) {
					String[] rowData = withdrawBiz.getRowData(row);
					// The dialog needs exactly seven fields; the id is offset so that row 2
					// becomes 100002, which sendWithdraw later maps back to row 2.
					if (rowData != null && rowData.length == 7) {
						showConfirmDialog(100000 + row, rowData[0], rowData[1], rowData[2], rowData[3], rowData[4], rowData[5], rowData[6]);
					}
				} else if (menuIndex == 1) {
					String stockCode = withdrawBiz.getStockCode(row);
					if (!TextUtils.isEmpty(stockCode)) {
						Intent intent = new Intent();
						intent.putExtra("stock_code", stockCode);
						PageRouter.openPageWithIntent(getContext(), "1-6", intent);
					}
				}
			}
		}
	};

	@Override
	protected void initMenu() {
		super.initMenu();
		withdrawBiz = TradePageFactory.createWithdrawPage("1-21-4-1-3-2");
	}

	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		if (withdrawBiz != null) {
			BusiPacket biz = withdrawBiz.getRequest();
			if (biz != null) {
				// Only a MaidanQuery request takes a limit, passed as the string "3" from
				// getPageSize.
				if (biz instanceof MaidanQuery) {
					((MaidanQuery) biz).setLimit("" + getPageSize());
				}
				TradeRequests.sendRequest(biz, hsHandler);
			}
			// A new adapter replaces the old one on every reload, so the second list is empty
			// until the response's rows arrive.
			adapter = new TitleListAdapter(getContext());
			adapter.setColumnHeader(withdrawBiz.getColumnSpec());
			maidanListView.bindAdapter(adapter);
		}
	}

	@Override
	protected int getPageSize() {
		return 3;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		WinnerLog.logInfo("tradewithdrawcomplexpage onacresult");
		if (resultCode == Activity.RESULT_OK && (requestCode == ENTRUST_REQUEST_CODE || requestCode == MAIDAN_REQUEST_CODE)) {
			restoreFocus();
		}
	}

	@Override
	protected void sendWithdraw(int where) {
		// Values of 100000 or more come from the second list's dialog, for example 100002 becomes
		// row 2 of withdrawBiz; smaller values go to the base page.
		if (where >= 100000) {
			where = where - 100000;
			if (withdrawBiz != null) {
				withdrawBiz.sendWithdraw(getContext(), where, hsHandler);
			}
		} else {
			super.sendWithdraw(where);
		}
	}

	@Override
	protected void handleResponse(ResponseMessage message) {
		super.handleResponse(message);
		if (withdrawBiz != null) {
			List<TitleListItem> items = withdrawBiz.buildItems(message);
			if (items != null) {
				// FIXME 如果查询数目大于限制数,自己截取
				int pageSize = getPageSize();
				if (pageSize > 0) {
					// Extra rows are dropped from the end: with 5 rows and a page size of 3, index
					// 3 is removed twice, leaving the first three.
					while (items.size() > pageSize) {
						items.remove(pageSize);
					}
				}
				for (TitleListItem item : items) {
					// Every row shares the menuItems list set up by the base initMenu.
					item.setMenus(menuItems);
				}
				// adapter is created in restoreFocus; a response handled before that would reach a
				// null adapter here.
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}

			TypeName result = withdrawBiz.parseResult(message);
			if (result != null) {
				// A result of type "0" shows a warning dialog and reloads both queries; any other
				// type only shows its name as a toast.
				if (result.getType().equals("0")) {
					WinnerUtils.showWarningDialog(getContext(), result.getName());
					this.restoreFocus();
				} else {
					WinnerUtils.showToast(result.getName());
				}
			}
		}
	}

}
