/*
 * Lists cancellable orders using the query screen's flow and gives each row two menu actions:
 * cancel the order after a confirmation dialog, or open a quote page for its stock code. The
 * withdraw data source replaces the base business, so one object both builds the rows and sends
 * cancel requests. Each reply goes through handleEvent, which refreshes the rows and then reports
 * any cancel outcome.
 */
package com.wellebex.winner.trade.query.withdraw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TradeWithdrawActivity extends TradeQueryActivity {

	private List<TextWithIcon> menus;
	private WithdrawDataSource mWithdrawBiz;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// The base setup stores a business from createTradeQueryPage; below, that business is
		// overwritten with the withdraw source, and the base row listener is replaced by this
		// class's listener.
		super.onWellebexCreate(savedInstanceState);

		// Menu order matters: index 0 is the cancel entry and index 1 the quote entry, matching
		// the col values handled in onRowAction.
		this.menus = new ArrayList<TextWithIcon>(2);
		menus.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
		menus.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));
		this.listView.setListener(listener);
		this.mWithdrawBiz = TradePageFactory.createWithdrawPage(this.getActivityId());
		this.business = this.mWithdrawBiz;
	}

	@Override
	protected void onPrepareListView(List<TitleListItem> list) {
		if (list != null) {
			for (TitleListItem item : list) {
				item.setMenus(this.menus);
			}
		}
	}

	@Override
	protected void handleEvent(ResponseMessage message) {
		// The base handler rebuilds the rows first; the same reply is then checked for a cancel
		// result.
		super.handleEvent(message);
		if (mWithdrawBiz != null) {
			TypeName result = mWithdrawBiz.parseResult(message);
			if (result != null) {
				// Type "0" shows the name in a warning dialog, re-runs onResume to send the list
				// query again and rebuild the adapter, and sets RESULT_OK for the caller when the
				// function id is 304, 819209 or 818035; any other type only shows a toast.
				if (result.getType().equals("0")) {
					WinnerUtils.showWarningDialog(this, result.getName());
					this.onResume();
					int functionID = message.getFunctionId();
					if (functionID == 304 || functionID == 819209 || functionID == 818035)
						setResult(Activity.RESULT_OK);
				} else {
					WinnerUtils.showToast(result.getName());
				}
			}
		}
	}

	private TitleListListener listener = new TitleListListener() {
		@Override
		public void onTitleClick(int row) {

		}

		/**
		 * 点击弹出的window里面的一项触发此方法
		 */
		@Override
		public void onRowAction(TitleListAdapter adapterView, TextWithIcon menuItem, int row, int col) {
			if (col == 0) {
				if (mWithdrawBiz != null) {
					final int position = row;
					String[] rowData = mWithdrawBiz.getRowData(position);
					// The row data must have exactly seven entries, used in order as dialog title,
					// code, name, prop, bs, price and amount; any other length is ignored.
					if (rowData != null && rowData.length == 7) {
						showWithdrawDialog(position, rowData[0], rowData[1], rowData[2], rowData[3], rowData[4], rowData[5], rowData[6]);
					}
				}
			} else if (col == 1) {
				if (mWithdrawBiz != null) {
					String code = mWithdrawBiz.getStockCode(row);
					if (!TextUtils.isEmpty(code)) {
						Intent intent = new Intent();
						intent.putExtra("stock_code", code);
						PageRouter.openPageWithIntent(TradeWithdrawActivity.this, "1-6", intent);
					}
				}
			}
		}
	};

	private void showWithdrawDialog(final int index, String title, String code, String name, String prop, String bs, String price, String amount) {
		EntrustConfirmView view = new EntrustConfirmView(this);
		view.setCode(code);
		view.setName(name);
		view.setProp(prop);
		view.setBs(bs);
		view.setPrice(price);
		view.setAmount(amount);
		new CustomAlertDialog.Builder(this)
				.setTitle(title)
				.setCustomView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mWithdrawBiz != null) {
							// The reply to the cancel comes back through the same handler, so
							// handleEvent processes it.
							mWithdrawBiz.sendWithdraw(TradeWithdrawActivity.this, index, handler);
						}
					}
				}).setNegativeButton("取消", null).createAndShow();
	}

}
