/*
 * Shows the full content history of one live topic in an appending list, with the item action
 * buttons hidden. The topic arrives as the "live_theme" extra, and the activity finishes at once
 * if that extra is missing. Pages of 20 entries are requested from offset 0 and then from each
 * offset the list reports on load-more. Each response (code 10) is appended to the adapter's
 * current items on the UI thread.
 */
package com.wellebex.winner.live;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveTheme;
import com.wellebex.winner.packet.web.live.LiveThemeListRequest;
import com.wellebex.winner.views.listview.append.AppendListView;

import java.util.List;

/**
 * 话题历史内容页
 */
public class LiveHistroyActivity extends AbstractActivity {

	private LiveShowAdapter mAdapter;

	private LiveTheme mLiveTheme;

	private AppendListView mListView;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.live_histroy_activity);

		// Every later step reads mLiveTheme (the title, and the ids in each request), so a missing
		// extra has to end the activity here.
		mLiveTheme = (LiveTheme) getIntent().getSerializableExtra("live_theme");
		if (mLiveTheme == null) {
			finish();
			return;
		}

		mListView = (AppendListView) findViewById(R.id.live_content_list);
		mAdapter = new LiveShowAdapter(this);
		mAdapter.setHideActions(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadMoreListener(appendlistener);
		request(0);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setTitle((CharSequence) mLiveTheme.getTheme(), false);
	}

	private AppendListView.OnLoadMoreListener appendlistener = new AppendListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int start) {
			request(start);
		}
	};

	private ResponseListener httplistener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			// Code 10 is the option that request() tags on every page request. Any other response
			// code is ignored.
			if (response.getCode() == 10) {
				final LiveThemeListRequest result = new LiveThemeListRequest(response);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getErrorCode() == 0) {
							List temps = result.getLives();
							// A null or empty page means there is nothing more to load, so further
							// load-more calls are switched off.
							if (temps == null || temps.size() == 0) {
								mListView.disableLoading();
							} else {
								mListView.hideFooter();
								List lives = mAdapter.getItems();
								// New entries are added onto the adapter's existing list, so pages
								// build up in request order. On the first page the adapter has no
								// list yet, and the new page becomes the list.
								if (lives != null) {
									lives.addAll(temps);
									temps = lives;
								}
								mAdapter.setItems(temps);
								mAdapter.notifyDataSetChanged();
							}
						} else {
							// A nonzero error code offers a retry in the footer and keeps the
							// entries already shown.
							mListView.showRetry();
						}
					}
				});
			}
		}
	};

	private void request(int start) {
		LiveThemeListRequest request = new LiveThemeListRequest();
		request.setLiveId(mLiveTheme.getLiveId());
		request.setThemeId(mLiveTheme.getThemeId());
		request.setTheme(mLiveTheme.getTheme());
		// start is the offset reported by the list. The server returns at most 20 entries from
		// that offset.
		request.setStart(String.valueOf(start));
		request.setLimit("20");
		request.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(request, httplistener);
	}
}
