/*
 * Lists the user's bound trade accounts in an expandable list, grouped by broker type, and lets
 * the user switch to, log in with, or delete one. initData rebuilds the groups from the data
 * manager on create, on resume and after a deletion. Tapping an account that already has a
 * UserSession makes that session current and asks ConnectionManager2 to switch broker, after which
 * onConnectSuccess opens page 1-21. An account without a session opens the login page 1-21-1
 * instead. A long press on an account row offers deletion, and both the empty view and the header
 * button open page 1-22 with 1-21-1 as next_activity_id.
 */
package com.wellebex.winner.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyBindAccountActivity extends AbstractActivity {
	private ExpandableListView listView;
	private AccountListAdapter adapter;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_bind_account_activity);

		listView = (ExpandableListView) findViewById(R.id.listview);
		TextView empty = (TextView) findViewById(com.wellebex.quotationbase.R.id.empty);
		// Sends the same next_activity_id extra as the header button.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("next_activity_id", "1-21-1");
				PageRouter.openPageWithIntent(MyBindAccountActivity.this, "1-22", intent);
			}
		});

		listView.setEmptyView(empty);
		adapter = new AccountListAdapter(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
										   View view, int index, long arg) {
				// Rows carry their group and child indices as view tags; a child tag of -1 means
				// no account is behind the row, and the press is consumed either way by returning
				// true.
				int secondPosition = (Integer) view
						.getTag(R.id.view_tag_child);
				if (secondPosition != -1) {
					int firstPosition = (Integer) view
							.getTag(R.id.view_tag_first);
					TradeAccount account = adapter
							.getAccount(firstPosition, secondPosition);
					createDialog(account);
				}
				return true;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view,
										int groupPosition, int childPosition, long id) {
				TradeAccount account = adapter
						.getAccount(groupPosition, childPosition);
				// Each session's trade account is compared with equals, and the first match is
				// used.
				boolean findUserInList = false;
				List<UserSession> userList = WinnerApplication.getInstance().getDataManager()
						.getSessions();
				for (UserSession user : userList) {
					if (user.getTradeAccount().equals(account)) {
						// The progress dialog stays up until onConnectSuccess dismisses it.
						showProgressDialog("账户切换中...");
						findUserInList = true;
						WinnerApplication.getInstance().getDataManager().setCurrentSession(user);
						WinnerApplication.getInstance().getDataManager().selectTradeAccount(account);
						// The broker is looked up by the account's broker id in the inherited
						// cache before switching.
						Broker broker = cache.findBroker(account.getBrokerId());
						ConnectionManager2.getInstance().switchBroker(broker, MyBindAccountActivity.this);

						break;
					}
				}
				// No session holds this account, so it is passed to the login page as
				// login_account.
				if (!findUserInList) {
					Intent intent = new Intent();
					intent.putExtra("login_account", account);
					PageRouter.openPageWithIntent(MyBindAccountActivity.this, "1-21-1",
							intent);
				}

				return true;
			}
		});

		initData();
	}

	@Override
	public void onConnectSuccess(int brokerId) {
		dismissProgressDialog();
		PageRouter.openPage(MyBindAccountActivity.this, "1-21");

	}

	private void createDialog(final TradeAccount account) {
		CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(this)
				.setTitle(R.string.dialog_title_waring_defalut)
				.setMessage("是否删除此账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// The account is removed from the data manager first, and initData then
					// rebuilds the list from it, so the deleted row disappears.
					public void onClick(DialogInterface dialog, int whichButton) {
						// 删除账户
						WinnerApplication.getInstance().getDataManager()
								.removeTradeAccount(account);
						dialog.dismiss();
						initData();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).setCancelable(true);
		dialog.createAndShow();
	}

	private void initData() {
		// LinkedHashMap keeps the groups in the order in which each broker type first appears; for
		// example, accounts of types A, B, A give groups A with two accounts and B with one.
		Map<String, AccountGroup> groups = new LinkedHashMap<String, AccountGroup>();
		List<TradeAccount> accountList = WinnerApplication.getInstance()
				.getDataManager().getTradeAccounts();
		List<AccountGroup> result = new ArrayList<AccountGroup>();
		if (accountList != null) {
			for (TradeAccount account : accountList) {
				AccountGroup group;
				if (groups.containsKey(account.getBrokerType())) {
					group = groups.get(account.getBrokerType());
					List<TradeAccount> temp = group.getAccounts();
					temp.add(account);
				} else {
					group = new AccountGroup();
					group.setName(DisplayNameUtils.getInstitutionTypeName(account.getBrokerType()));
					// The group code comes from the first account of each type; later accounts of
					// that type do not change it.
					group.setCode(account.getBrokerId());
					List<TradeAccount> temp = group.getAccounts();
					temp.add(account);
					groups.put(account.getBrokerType(), group);
				}
			}
		}

		for (String key : groups.keySet()) {
			AccountGroup item = groups.get(key);
			result.add(item);
		}

		adapter.setGroups(result);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// count is read once, right after setAdapter, when every group is collapsed, so it equals
		// the group count and each group gets expanded.
		int i = 0, count = listView.getCount();
		for (; i < count; i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// The button flag trade_add_account is what onHeaderClick checks.
		mHeaderView.setButtons(1,
				new TypeName[] { new TypeName("trade_add_account", "添加账户") });
	}

	@Override
	public void onHeaderClick(String flag) {
		if (flag.equals("trade_add_account")){
			Intent intent = new Intent();
			intent.putExtra("next_activity_id", "1-21-1");
			PageRouter.openPageWithIntent(this, "1-22", intent);
		} else{
			super.onHeaderClick(flag);
		}
	}

	@Override
	protected void onResume() {
		// Rebuilding on resume shows accounts added or logged in on other pages when the user
		// returns.
		initData();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
