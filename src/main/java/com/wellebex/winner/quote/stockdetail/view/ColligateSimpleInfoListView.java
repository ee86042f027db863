/*
 * Shows one page of up to ten news or announcement items for an InfoCategory, fetched with a list
 * packet or, in query mode, a search packet. loadData sends the request once and keeps its
 * sequence number. onHttpResponse stores the items for the matching sequence and posts a message;
 * the handler then updates the more link, redraws and resizes the list. Clicks open the more-list
 * page or an item's detail page from the category and the stored items, and setAdapter and
 * setConfig must be called before loading.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.info.model.InfoCategory;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.info.NewsListPacket;
import com.wellebex.winner.packet.web.info.NewsSearchPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.util.List;

public class ColligateSimpleInfoListView extends ColligateInfoDetailView {
	private ListView listView;
	/**
	 * Null until a reply arrives. While it is non-null, loadData sends nothing, and reset sets it
	 * back to null.
	 */
	protected List<InfoServiceData> dataList;
	protected BaseListAdapter adapter;
	private View moreView;
	protected InfoCategory config;
	protected int requestId;
	/**
	 * Decides both which packet loadData sends and which packet onHttpResponse parses, so it must
	 * not change while a request is pending.
	 */
	private boolean queryMode = false;

	public ColligateSimpleInfoListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.colligate_simpleinfo_list_layout, this);
		listView = (ListView) findViewById(R.id.colligate_simpleinfo_listview);
		moreView = findViewById(R.id.colligate_simpleinfo_more);
		moreView.setOnClickListener(moreClickListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Sets the adapter on both this view and the list. onHttpResponse and onMessage use it without
	 * a null check.
	 */
	public void setAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;
		this.listView.setAdapter(adapter);
	}

	public void setConfig(InfoCategory config) {
		this.config = config;
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (requestId == response.getSequence()) {
			// The reply is parsed with the packet type matching the current mode.
			if (queryMode) {
				NewsSearchPacket packet = new NewsSearchPacket(response);
				dataList = packet.getItems();
				// On an error the message is shown as a toast, but the items are still stored and
				// passed to the adapter.
				if (packet.getErrorCode() != 0) {
					WinnerUtils.showToast(packet.getErrorInfo());
				}
			} else {
				NewsListPacket packet = new NewsListPacket(response);
				dataList = packet.getItems();
				if (packet.getErrorCode() != 0) {
					WinnerUtils.showToast(packet.getErrorInfo());
				}
			}
			// If getItems gives null, dataList stays null, and the next loadData call sends the
			// request again.
			adapter.setItems(dataList);
			sendMessage(1);
		}
	}

	@Override
	protected void onMessage(int msg) {
		// For function numbers that pass these checks, the more link appears only when a full page
		// of 10 items came back. Otherwise it keeps its earlier visibility.
		String no = config.getFunctionNo();
	if(no!=null&&!"".equals(no)&&!"".equals(no)){
	if (dataList != null && dataList.size() >= 10) {
		setMoreVisible(true);
	} else {
		setMoreVisible(false);
	}
	}
	loadingView.stopLoading();
	adapter.notifyDataSetChanged();
	// Runs after the redraw, because the height is measured from the list's children.
	ViewUtils.setListViewHeightByChildren(listView);
}

	/**
	 * Requests page 1 of 10 items for the category's function number. The product code is added
	 * when the category has a stock, and the filter when one is set.
	 */
	@Override
	protected void loadData() {
		// Returns when there is no config yet, or when items are already loaded.
		if (config == null || dataList != null) {
			return;
		}
		Stock stock = config.getStock();
	if (queryMode) {
		NewsSearchPacket packet = new NewsSearchPacket();
		packet.setSearchFuncId(config.getFunctionNo());
		if (stock != null)
			packet.setEnProdCode(WinnerUtils.getStockFullCode(stock));
		packet.setPageCount("10");
		packet.setPageNo("1");
		if (config.getFilter() != null)
			packet.setFilter(config.getFilter());
		if (!"".equals(config.getFunctionNo()))
			packet.setStartId("0");
		// The sequence is stored so that replies to earlier requests are ignored.
		requestId = ConnectionManager2.getInstance().sendPacket(packet, this);
	} else {
		NewsListPacket packet = new NewsListPacket();
		packet.setNewsFuncId(config.getFunctionNo());
		if (stock != null)
			packet.setProdCode(WinnerUtils.getStockFullCode(stock));
		packet.setPageCount("10");
		packet.setPageNo("1");
		if (config.getFilter() != null)
			packet.setFilter(config.getFilter());
		if (!"".equals(config.getFunctionNo()))
			packet.setStartId("0");
		requestId = ConnectionManager2.getInstance().sendPacket(packet, this);
	}
}

	/**
	 * 
	 * @name 重置列表
	 */
	public void reset() {
		// Clearing dataList lets the next loadData call fetch again, and the posted message
		// redraws the empty list.
		dataList = null;
		adapter.setItems(null);
		sendMessage(1);
	}

	/**
	 * Opens page "1-18-4" with the stock, titled with the category title and function number
	 * joined by "-"; for example "T" and "F1" give "T-F1".
	 */
	private OnClickListener moreClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
		intent.putExtra("titles", config.getTitle() + "-"
				+ config.getFunctionNo());
		intent.putExtra("stock", config.getStock());
		PageRouter.openPageWithIntent(getContext(), "1-18-4",
				intent);
	}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position indexes dataList directly, so the list rows must match the
			// stored items.
			InfoServiceData data = dataList.get(position);
		Intent intent = new Intent();
		intent.putExtra("dataNo", config.getFunctionNo());
		intent.putExtra("info", data);
		if (config.getStock() != null) {
			intent.putExtra("name", config.getStock().getStockName() + "-"
					+ config.getTitle());
			intent.putExtra("code", config.getStock().getCode());
			intent.putExtra("fullcode",
							WinnerUtils.getStockFullCode(config.getStock()));
		}
		// The page number and size sent to the detail page match the single page of 10 that
		// loadData requested.
		intent.putExtra("page_no", "1");
		intent.putExtra("page_count", "10");
		intent.putExtra("query", queryMode);
			if(!TextUtils.isEmpty(config.getStsPageId()))
				intent.putExtra("intent_sts_page_id", config.getStsPageId());
			// These function-number checks choose between the detail page "1-18-2", which gets a
			// share flag, and page "1-18-8", which gets the function id and the item's jsid.
			if (!"".equals(config.getFunctionNo())&&!"".equals(config.getFunctionNo())) {
			if (!"".equals(config.getFunctionNo())
					&& !"".equals(config.getFunctionNo())) {
				intent.putExtra("share_flag", false);
			} else {
				intent.putExtra("share_flag", true);
			}
				PageRouter.openPageWithIntent(getContext(), "1-18-2",
						intent);
		} else {
//		start pdf page
				intent.putExtra("pdf_function_id", config.getFunctionNo() );
				intent.putExtra("", data.getJsid());
				PageRouter.openPageWithIntent(getContext(), "1-18-8",
						intent);
		}
		}
	};

	/**
	 * Passing false removes the listener, which the notice position in ColligateInfoView does.
	 */
	public void setItemClickEnabled(boolean enabled) {
		listView.setOnItemClickListener(enabled ? itemClickListener : null);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden link takes no space.
	 */
	public void setMoreVisible(boolean visible) {
		moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Must be set before loadData, because the request type depends on it.
	 */
	public void setQueryMode(boolean queryMode) {
		this.queryMode = queryMode;
	}

	public boolean isQueryMode() {
		return queryMode;
	}
}
