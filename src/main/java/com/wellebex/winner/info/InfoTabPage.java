/*
 * Shows a paged list of info items for one category, and optionally one stock, inside a tab, and
 * opens a detail page when an item is tapped. setQuery must supply the category before the first
 * onActivated. onActivated builds the list once and fetches page 1, and the list's load-more
 * callback asks for later pages through requestPage. Each reply is matched against requestId. Its
 * items are then appended to infoList on the handler's thread and pushed into the adapter.
 */
package com.wellebex.winner.info;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.info.model.InfoCategory;
import com.wellebex.winner.info.model.InfoListAdapter;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.info.NewsListPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.listview.append.AppendListView;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class InfoTabPage extends TabPage {

	protected AppendListView appendListView;
	private Stock stock;
	private InfoCategory category;
	private ArrayList<InfoServiceData> infoList;
	private InfoListAdapter adapter;
	/**
	 * Fifteen items per page; the page arithmetic in onLoadMore and in the click listener
	 * hard-codes 15 as well, so these must change together.
	 */
	private final int pageSize = 15;
	/**
	 * Sequence of the latest request, -1 until the first send; replies carrying any other sequence
	 * are dropped, so only the newest page request is applied.
	 */
	private int requestId = -1;
	/**
	 * Bound to the thread that constructs the page, so list and adapter updates posted from the
	 * network callback run there.
	 */
	private Handler handler = new Handler();

	private ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {

			if (response.getSequence() == requestId) {
				final NewsListPacket newsPacket = new NewsListPacket(response);
				if (newsPacket.getErrorCode() == 0) {
					if (infoList == null) {
						infoList = new ArrayList<InfoServiceData>();
					}
					final List items = newsPacket.getItems();
					// An empty page means the end of the list was reached, so loading is switched
					// off; otherwise only the footer is hidden and further pages can still be
					// loaded.
					handler.post(new Runnable() {
						@Override
						public void run() {
							infoList.addAll(items);
							adapter.setItems(infoList);
							if (items.size() == 0) {
								appendListView.disableLoading();
							} else {
								appendListView.hideFooter();
							}
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							appendListView.showRetry();
						}
					});
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			InfoServiceData data = infoList.get(position);
			Intent intent = new Intent();
			intent.putExtra("dataNo", category.getFunctionNo());// 功能id
			intent.putExtra("info", data);
			intent.putExtra("name", category.getTitle());// 名称
			if (stock != null) {
				intent.putExtra("code", stock.getCode());// 代码
				intent.putExtra("fullcode", WinnerUtils.getStockFullCode(stock));// 代码
			}
			// Recomputes the page the tapped item came from and passes as start id the jsid of the
			// last item of the previous page. For example, position 20 gives page 2 and start id
			// from index 14; page 1 always sends "0".
			int pageNo = position / 15 + 1;
			intent.putExtra("page_no", pageNo + "");
			intent.putExtra("page_count", pageSize + "");
			if (pageNo == 1) {
				intent.putExtra("start_id", "0");
			} else {
				intent.putExtra("start_id", infoList.get((pageNo - 1) * 15 - 1).getJsid());
			}
			if (!TextUtils.isEmpty(category.getStsPageId())) {
				intent.putExtra("intent_sts_page_id", category.getStsPageId());
			}
			// These two function numbers route to "1-18-8" with the pdfnameid and pdf_function_id
			// extras that PDFViewActivity reads; every other category goes to "1-18-2" with
			// sharing enabled.
			if ("20103005".equals(category.getFunctionNo()) || "10105031".equals(category.getFunctionNo())){
				intent.putExtra("pdfnameid", data.getJsid());
				intent.putExtra("pdf_function_id", category.getFunctionNo());
              	PageRouter.openPageWithIntent(getContext(), "1-18-8",intent);
			}else{
				intent.putExtra("share_flag", true);
				PageRouter.openPageWithIntent(getContext(), "1-18-2", intent);
			}
		}
	};

	public InfoTabPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoTabPage(Context context) {
		super(context);
	}

	@Override
	public void onActivated() {
		// The view is built only once; later activations keep the existing list, adapter and data.
		if (appendListView != null) {
			return;
		}

		appendListView = new AppendListView(getContext());
		appendListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));// 消除点击时白色背景
		appendListView.setDivider(getResources().getDrawable(R.color.divider_line_color));// 设置分隔线
		appendListView.setDividerHeight(1);// 分割线高度
		appendListView.setSelector(R.drawable.home_info_bg);
		appendListView.setOnLoadMoreListener(new AppendListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int itemCount) {
				// itemCount 15 gives page 2, and 30 gives page 3.
				int pageNo = itemCount / 15 + 1;
				requestPage(pageNo);
			}
		});
		appendListView.setOnItemClickListener(itemClickListener);

		appendListView.setBackgroundColor(getResources().getColor(R.color.colorfull_bg_textcolor));
		adapter = new InfoListAdapter(getContext());
		appendListView.setAdapter(adapter);
		addView(appendListView);
		// Page 1 is requested only when no data has been loaded yet.
		if (infoList == null) {
			requestPage(1);
		}
	}

	/**
	 * Must be called before the first onActivated, since requestPage reads category without a null
	 * check.
	 */
	public void setQuery(Stock stock, InfoCategory category) {
		this.stock = stock;
		this.category = category;
	}

	private void requestPage(int pageNo) {
		NewsListPacket packet = new NewsListPacket();
		packet.setNewsFuncId(category.getFunctionNo());
		packet.setPageCount(String.valueOf(pageSize));
		packet.setPageNo(String.valueOf(pageNo));
		packet.setFilter("content");
		if (stock != null) {
			packet.setProdCode(WinnerUtils.getStockFullCode(stock));
		}
		// The start id is the jsid of the last loaded item, so the server continues after it; "0"
		// is sent when nothing is loaded yet or that item is null.
		if (infoList != null) {
			int count = infoList.size();
			if (count > 0) {
				InfoServiceData lastData = infoList.get(count - 1);
				if (lastData != null) {
					packet.setStartId(lastData.getJsid());
				} else {
					packet.setStartId("0");
				}
			} else {
				packet.setStartId("0");
			}
		} else {
			packet.setStartId("0");
		}
		// Overwrites requestId, so a reply to any earlier request is ignored.
		requestId = ConnectionManager2.getInstance().sendPacket(packet, responseListener);
	}

}
