/*
 * Shows a pull-to-refresh list of global indexes. On create it sets the layout, builds the list
 * and its adapter, then sends a GlobalIndexRequest, and each pull from the top sends the same
 * request again. The listener builds a new GlobalIndexRequest from the HTTP response to read the
 * index items. The adapter's items, the refresh indicator and the list are then updated on the UI
 * thread.
 */
package com.wellebex.winner.quote.outerplate;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.stockstatus.GlobalIndexRequest;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

public class OuterPlateActivity extends AbstractActivity {

	protected PlateAdapter adapter;
	private PullToRefreshListView listView;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.outer_palte_activity);
		// init must come before request so that the adapter and listView exist when the response
		// callback uses them.
		init();
		request();
	}

	protected void init() {
		initView();
		// initView goes first because initData attaches the adapter to listView.
		initData();
	}

	/**
	 * Builds a TextView with the given layout params, 16dip text, a color from QuoteColors, and
	 * right-aligned, vertically centred text.
	 */
	protected TextView createTitleView(String str, LinearLayout.LayoutParams params) {
		TextView textView = new TextView(this);
		textView.setLayoutParams(params);
		int color = QuoteColors.getColorById(R.color._328deb);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textView.setText(str);
		return textView;
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setShowIndicator(false);
		// Refresh is only triggered by pulling from the top of the list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				request();
			}
		});
	}

	protected void initData() {
		adapter = new PlateAdapter(this);
		listView.setAdapter(adapter);
	}

	private void request() {
		GlobalIndexRequest request = new GlobalIndexRequest();
		ConnectionManager2.getInstance().sendPacket(request,
				new ResponseListener() {

					@Override
					public void onHttpResponse(HttpResponse2 httpResponse) {
						final GlobalIndexRequest indexRequest = new GlobalIndexRequest(
								httpResponse);
						// Adapter and view updates are posted to the UI thread, whichever thread
						// delivers the callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Replaces the adapter's list reference. onRefreshComplete then
								// ends the pull state, and notifyDataSetChanged makes the list
								// re-read the count and rows.
								adapter.setItems(indexRequest.getIndexes());
								listView.onRefreshComplete();
								adapter.notifyDataSetChanged();
							}
						});
					}
				});
	}

}
