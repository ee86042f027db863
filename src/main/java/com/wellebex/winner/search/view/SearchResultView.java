/*
 * Shows one search response in three sections (users, stocks and plans), each a ListView with its
 * own adapter, empty-text view and footer link. showSearchResult fills each section, and the tag
 * it puts on each footer decides where onClick navigates. An item click saves the keyword at the
 * front of a comma-separated history. It then may broadcast a finish request, reports search
 * context and passes control to the clicked row's onAction. While its window is visible, the view
 * listens to MyStockManager so that stock rows refresh after a watchlist add or delete.
 */
package com.wellebex.winner.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.packet.web.search.SearchPacket;
import com.wellebex.winner.packet.web.track.ContentCollector;
import com.wellebex.winner.search.adapter.ItemActionListener;
import com.wellebex.winner.search.adapter.SearchPlan;
import com.wellebex.winner.search.adapter.SearchPlanAdapter;
import com.wellebex.winner.search.adapter.SearchStockAdapter;
import com.wellebex.winner.search.adapter.SearchUser;
import com.wellebex.winner.search.adapter.SearchUserAdapter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.utils.ViewUtils;

import java.util.List;

public class SearchResultView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
		MyStockManager.StockChangeListener {

	private ListView stockList;

	private ListView userList;

	private ListView planList;

	private SearchStockAdapter stockAdapter;

	private SearchUserAdapter userAdapter;

	private SearchPlanAdapter planAdapter;

	private TextView stockMoreView;

	private TextView planMoreView;

	private TextView userMoreView;

	private String keyword;

	/**
	 * A null or empty input clears the keyword, so later navigation and history saving get null.
	 */
	public void setKeyword(Editable editable) {
		if (!TextUtils.isEmpty(editable)) {
			keyword = editable.toString();
		} else {
			keyword = null;
		}
	}

	public SearchResultView(Context context) {
		super(context);
		init();
	}

	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * A null list skips its section entirely, leaving whatever that section showed before.
	 */
	public void showSearchResult(SearchPacket packet) {
		showUsers(packet.getUsers());
		showStocks(packet.getCodeInfos());
		showPlans(packet.getPlans());
	}

	private void init() {
		inflate(getContext(), R.layout.search_result_view_layout, this);
		initStockList();
		initPlanList();
		initUserList();
	}

	private void showUsers(List<SearchUser> users) {
		if (users!=null) {
			// With more than two results the footer becomes a "more" link tagged with the section
			// name; otherwise it is tagged "most-user" and links to a ranking page, with its
			// visibility left as it was.
			if (users.size() > 2) {
				userMoreView.setVisibility(VISIBLE);
				userMoreView.setText("更多相关用户");
				userMoreView.setTextColor(getResources().getColor(R.color.font_color3));
				userMoreView.setTag("user");
			} else {
				userMoreView.setTextColor(getResources().getColor(R.color.font_color9));
				userMoreView.setText("去看收益最高的牛人");
				userMoreView.setTag("most-user");
			}
			userAdapter.setItems(users);
			userAdapter.notifyDataSetChanged();
			// This runs after notifyDataSetChanged so the helper works with the new items.
			ViewUtils.setListViewHeightByChildren(userList);
		}
	}

	private void showStocks(List<WinnerCodeInfo> stocks) {
		if (stocks!=null) {
			if (stocks.size() > 2) {
				stockMoreView.setVisibility(VISIBLE);
				stockMoreView.setText("更多相关股票");
				stockMoreView.setTextColor(getResources().getColor(R.color.font_color3));
				stockMoreView.setTag("stock");
			} else {
				// Unlike users and plans, the stock footer has no fallback link and is hidden when
				// there are two or fewer results.
				stockMoreView.setVisibility(GONE);
			}
			stockAdapter.setStocks(stocks);
			stockAdapter.notifyDataSetChanged();
			ViewUtils.setListViewHeightByChildren(stockList);
		}
	}

	private void showPlans(List<SearchPlan> plans) {
		if (plans!=null) {
			// Same rule as users: more than two results gives a "plan" link, otherwise the footer
			// is tagged "most-plan".
			if (plans.size() > 2) {
				planMoreView.setVisibility(VISIBLE);
				planMoreView.setText("更多相关计划");
				planMoreView.setTextColor(getResources().getColor(R.color.font_color3));
				planMoreView.setTag("plan");
			} else {
				planMoreView.setTextColor(getResources().getColor(R.color.font_color9));
				planMoreView.setText("去看最赚钱的计划");
				planMoreView.setTag("most-plan");
			}
			planAdapter.setPlans(plans);
			planAdapter.notifyDataSetChanged();
			ViewUtils.setListViewHeightByChildren(planList);
		}
	}

	/**
	 * All three init methods look up the same list and empty_text ids inside their own section
	 * layout, so each section must contain them.
	 */
	private void initStockList() {
		View stock_layout = findViewById(R.id.stock_layout);
		stockList = (ListView) stock_layout.findViewById(com.wellebex.quotationbase.R.id.list);
		TextView empty = (TextView) stock_layout.findViewById(R.id.empty_text);
		empty.setText("找不到相关的股票");
		stockList.setEmptyView(empty);
		stockList.setOnItemClickListener(this);
		stockAdapter = new SearchStockAdapter(getContext());
		stockList.setAdapter(stockAdapter);
		View footer = findViewById(R.id.stock_foot_layout);
		stockMoreView = (TextView) footer.findViewById(R.id.text);
		stockMoreView.setOnClickListener(this);
	}

	private void initPlanList() {
		View plan_layout = findViewById(R.id.plan_layout);
		planList = (ListView) plan_layout.findViewById(com.wellebex.quotationbase.R.id.list);
		TextView empty = (TextView) plan_layout.findViewById(R.id.empty_text);
		empty.setText("找不到相关的计划");
		planList.setEmptyView(empty);

		planList.setOnItemClickListener(this);
		planAdapter = new SearchPlanAdapter(getContext());
		planList.setAdapter(planAdapter);
		View footer = findViewById(R.id.plan_foot_layout);
		planMoreView = (TextView) footer.findViewById(R.id.text);
		planMoreView.setOnClickListener(this);
	}

	private void initUserList() {
		View user_layout = findViewById(R.id.user_layout);
		userList = (ListView) user_layout.findViewById(com.wellebex.quotationbase.R.id.list);

		TextView empty = (TextView) user_layout.findViewById(R.id.empty_text);
		empty.setText("找不到相关的用户");
		userList.setEmptyView(empty);

		userList.setOnItemClickListener(this);
		userAdapter = new SearchUserAdapter(getContext());
		userList.setAdapter(userAdapter);
		View footer = findViewById(R.id.user_foot_layout);
		userMoreView = (TextView) footer.findViewById(R.id.text);
		userMoreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tags come from the show methods: "user", "stock" and "plan" open the results page with
		// the keyword, while "most-plan" and "most-user" open ranking pages.
		String type = (String) v.getTag();
		reportSearchStat();
		// The "most" check must come first, because "most-plan" also contains "plan".
		if (type.contains("most")) {
			if (type.contains("plan")) {
				Intent intent = new Intent();
				intent.putExtra("type", "2");
				PageRouter.openPageWithIntent(getContext(), "1-86-16", intent);
			} else if (type.contains("user")) {
				PageRouter.openPage(getContext(), "1-86-15");
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("content", keyword);
			PageRouter.openPageWithIntent(getContext(), "1-102-1", intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String content = keyword;
		if (!TextUtils.isEmpty(content)) {
			String name = "search_data";
			String history = WinnerApplication.getInstance().getAppManager().getSettingsStore().getString(name, "");
			if (!TextUtils.isEmpty(history)) {
				// Commas are added on both sides so that only a whole entry matches. For example,
				// keyword "abc" with history "x,abc,y," gives ",x,abc,y,", which becomes ",x,y,",
				// then "x,y,", and the saved value is "abc,x,y,".
				String oldKeyword = "," + content + ",";
				// The leading comma lets the first entry match too: for "abc", history "abc,x,"
				// yields "x,".
				int oldKeywordIndex = ("," + history).indexOf(oldKeyword);
				if (oldKeywordIndex != -1){
					history = ("," + history).replace(oldKeyword, ",").substring(1);
				}
				content = content + "," + history;
			} else {
				// With an empty history, the stored value is the keyword followed by a trailing
				// comma, matching the format above.
				content = content + ",";
			}
			WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue(name, content);
		}

		if (ActivityStack.getInstance().hasStockDetailUSActivity()) {
			Intent intent = new Intent("com.wellebex.hsnet.maidanbao.local.finish_by_id");
			intent.putExtra("activity_id", "1-102");
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
		reportSearchStat();

		// Every row view the adapters return must implement ItemActionListener, as SearchPlanItem
		// does, or this cast fails.
		ItemActionListener actionListener = (ItemActionListener) view;
		actionListener.onAction(null);
	}

	private void reportSearchStat() { // 上报 搜索上下文信息
		// The cast requires this view to be hosted directly in an Activity. A report is sent only
		// when the launching intent carries a non-empty "sts_collect_from" extra.
		String contentFrom = ((Activity) getContext()).getIntent().getStringExtra("sts_collect_from");
		if (!TextUtils.isEmpty(contentFrom)) {
			boolean isHis = ((Activity) getContext()).getIntent().getBooleanExtra("his", false);
			ContentCollector contentCollector = new ContentCollector();
			// The "his" extra selects in-type "1" and defaults to "0".
			if (isHis) {
				contentCollector.setInType("1");
			} else {
				contentCollector.setInType("0");
			}
			contentCollector.setReferer(contentFrom);
			ConnectionManager2.getInstance().sendPacket(contentCollector);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Registering only while visible and removing otherwise stops the static manager from
		// calling back into a hidden view.
		if (visibility == VISIBLE) {
			MyStockManager.addListener(this);
		} else {
			MyStockManager.removeListener(this);
		}
	}

	@Override
	public void onAdd(boolean success, WinnerCodeInfo objs) {
		if (success) {
			WinnerUtils.showToast(objs.getName() + " 添加成功");
			// The refresh is posted through the view's message queue so the stock rows redraw with
			// the changed watchlist state.
			post(new Runnable() {

				@Override
				public void run() {
					if (stockAdapter!=null) {
						stockAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			WinnerUtils.showToast(objs.getName() + " 添加失败");
		}
	}

	@Override
	public void onDelete(boolean success, WinnerCodeInfo objs) {
		if (success) {
			WinnerUtils.showToast(objs.getName() + " 删除成功");
			post(new Runnable() {

				@Override
				public void run() {
					// The stock adapter is null-checked here as in onAdd; only the success path
					// refreshes the rows, and failures only show a toast.
					if (stockAdapter!=null) {
						stockAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			WinnerUtils.showToast(objs.getName() + " 删除失败");
		}
	}
}
