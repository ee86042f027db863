/*
 * Shows one user's live room, chosen by the hs_openid intent extra, as a status card above a paged
 * list of its themes. On create it asks for that openid's rooms with code 20; the first room
 * returned becomes mRoomInfo, fills the card and header, and triggers the first theme page with
 * code 10. Later pages come through the list's load-more callback and are appended to the
 * adapter's items. The header's create button appears only when the signed-in user owns the room.
 */
package com.wellebex.winner.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.live.LiveTheme;
import com.wellebex.winner.packet.web.live.LiveThemeQuery;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.LiveStatusUtils;
import com.wellebex.winner.views.listview.append.AppendListView;

import java.util.List;

/**
 * 我的视界
 * 
 */
public class LiveMineActivity extends AbstractActivity {

	private View mLiveCurrentView;
	private TextView mStatusView;
	private TextView mPersionView;
	private TextView mThemeView;

	/**
	 * Null until the code 20 reply arrives; the card click checks for null, while request and
	 * onHeaderClick read it directly.
	 */
	private LiveRoomInfo mRoomInfo;
	private String mHsOpenid;

	private LiveThemeAdapter mAdapter;
	private AppendListView mListView;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.live_mine_activity);
		mHsOpenid = getIntent().getStringExtra("hs_openid");
		// Nothing can be loaded without an openid, and the return skips the view setup after
		// finish.
		if (TextUtils.isEmpty(mHsOpenid)) {
			finish();
			return;
		}
		
		mLiveCurrentView = findViewById(R.id.live_current_layout);
		mStatusView = (TextView) findViewById(R.id.live_current_status);
		mPersionView = (TextView) findViewById(R.id.live_current_persons);
		mThemeView = (TextView) findViewById(R.id.live_current_theme);

		mListView = (AppendListView) findViewById(com.wellebex.quotationbase.R.id.list);
		mListView.setOnLoadMoreListener(appendlistener);
		mAdapter = new LiveThemeAdapter(this);
		mListView.setAdapter(mAdapter);

		mLiveCurrentView.setOnClickListener(clicklistener);
		mListView.setOnItemClickListener(itemClickListener);

		LiveRoomList request = new LiveRoomList();
		request.setIntOption(20);
		request.setHsOpenid(mHsOpenid);
		ConnectionManager2.getInstance().sendPacket(request, httplistener);
	}

	private void setRoomInfo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String openid = user.getString("hs_openid");
				// The room counts as the user's own only when the stored openid equals its owner
				// id.
				if (openid != null && openid.equals(mRoomInfo.getOwnerId())) {
					mHeaderView.setTitle((CharSequence) "我的视界", false);
					mHeaderView.setButtons(1, new TypeName[] { new TypeName("live_create", "发观点") });
				} else {
					mHeaderView.setTitle((CharSequence) "TA的视界", false);
				}

				// set status
				boolean islive = false;
				String status = mRoomInfo.getStatus();
				// A null status is passed as "" to LiveStatusUtils; only "1" counts as live and
				// gets font_color10.
				if (status == null) {
					status = "";
				} else {
					islive = status.equals("1");
				}
				mStatusView.setTextColor(getResources().getColor(
						islive ? R.color.font_color10 : R.color.font_color3));
				mStatusView.setText(LiveStatusUtils.getStatusText(status));
				mPersionView.setText(mRoomInfo.getActorNum());
				mThemeView.setText(mRoomInfo.getTheme());
			}
		});
	}
	
	@Override
	public void onHeaderClick(String id) {
		if (id.equals("live_create")) {// 添加话题
			Intent intent = new Intent();
			intent.putExtra("live_room_info", mRoomInfo);
			PageRouter.openPageWithIntent(this, "1-88-1-2", intent);
		} else {
			super.onHeaderClick(id);
		}
	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 视界信息未返回前不响应点击
			if (v.getId() == R.id.live_current_layout && mRoomInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("live_room_info", mRoomInfo);
				intent.putExtra("title", mRoomInfo.getName());
				PageRouter.openPageWithIntent(LiveMineActivity.this, "1-88-1-1", intent);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LiveTheme theme = mAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("live_theme", theme);
			PageRouter.openPageWithIntent(LiveMineActivity.this, "1-88-1-4", intent);
		}
	};

	private AppendListView.OnLoadMoreListener appendlistener = new AppendListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore(int start) {
			// The first page is requested with start 0 from the code 20 branch; later pages ask
			// for one past the start the list reports.
			request(start + 1);
		}
	};

	private ResponseListener httplistener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			if (response.getCode() == 10) {
				final LiveThemeQuery theme = new LiveThemeQuery(response);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty page disables further loading, a failed one shows retry, and a
						// non-empty one hides the footer and is appended.
						if (theme.getErrorCode() == 0) {
							List<LiveTheme> temps = theme.getThemes();
							if (temps == null || temps.size() <= 0) {
								mListView.disableLoading();
							} else {
								mListView.hideFooter();
								setThemes(temps);
							}
						} else {
							mListView.showRetry();
						}
					}
				});
			} else if (response.getCode() == 20) {
				LiveRoomList bean = new LiveRoomList(response);
				if (bean.getErrorCode() == 0) {
					List<LiveRoomInfo> temps = bean.getRooms();
					if (temps != null && temps.size() > 0) {
						// Only the first room is used; with no rooms the themes are never
						// requested and mRoomInfo stays null.
						mRoomInfo = temps.get(0);
						setRoomInfo();
						request(0);
					}
				}
			}
		}
	};

	private void request(int start) {
		LiveThemeQuery query = new LiveThemeQuery();
		// Needs mRoomInfo set, since its live id picks the room; each page asks for at most 20
		// themes, tagged with option 10.
		query.setLiveId(mRoomInfo.getLiveId());
		query.setStart(String.valueOf(start));
		query.setLimit("20");
		query.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(query, httplistener);
	}

	private void setThemes(List<LiveTheme> temps) {
		// An empty adapter marks the first page, whose first entry is dropped; a later page of 20
		// added to 20 shown items gives 40.
		if(mAdapter.getCount() == 0){
			temps.remove(0);	// 首次加载时去掉第一条
		}

		// The new page is added to the adapter's existing list in place, and that list is passed
		// back to setItems.
		List<LiveTheme> themes = mAdapter.getItems();
		if (themes != null) {
			themes.addAll(temps);
			temps = themes;
		}
		mAdapter.setItems(temps);
		mAdapter.notifyDataSetChanged();
	}
}
