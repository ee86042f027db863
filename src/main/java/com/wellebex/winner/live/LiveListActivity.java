/*
 * Shows live rooms in an expandable, pull-to-refresh list with two groups, followed rooms and the
 * ranking, above a notice banner. Each refresh resets both groups to null and sends a ranking
 * request, plus a subscription request when the user has an openid. One shared listener parses
 * every reply by its response code, which matches the int option the request set. Because the two
 * list replies can come back in either order, setRoomInfoAdapter waits until both groups are
 * non-null before it merges them. A timer polls the notice every five minutes and is cancelled in
 * onDestroy.
 */
package com.wellebex.winner.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveContentDetail;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.live.LiveSubscriptionList;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshExpandListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视界列表
 * 
 */
public class LiveListActivity extends AbstractActivity {

	/**
	 * Keys of mRoomInfos; the group a list row belongs to is mapped back to one of these through
	 * keyAt.
	 */
	private final String LIVE_MY = "我关注的视界";
	private final String LIVE_ALL = "视界排行";

	private PullToRefreshExpandListView mListView;
	
	private LiveListAdapter mLiveAdapter;

	/**
	 * A null value means that group's reply has not arrived since the last refresh; LIVE_MY is
	 * removed entirely when no followed room matches a ranked one.
	 */
	private SimpleArrayMap<String, List<LiveRoomInfo>> mRoomInfos;

	private TextView mNoticeView;

	private Timer mNoticeTimer;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.live_list_activity);
		mNoticeView = (TextView) findViewById(R.id.live_notice);
		mListView = (PullToRefreshExpandListView) findViewById(R.id.live_list);

		mRoomInfos = new SimpleArrayMap<String, List<LiveRoomInfo>>(2);
		mLiveAdapter = new LiveListAdapter(this);
		mListView.setAdapter(mLiveAdapter);
		// Consuming group clicks keeps the groups from being collapsed, so the expandGroup calls
		// in notifyDataSetChanged stay in effect.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
				// 消除默认的点击事件
				return true;
			}
		});
		mListView.setOnChildClickListener(childClickListener);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// onRefresh only sends requests, so the pull indicator is closed as soon as they
				// are sent, not when the data arrives.
				LiveListActivity.this.onRefresh();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				});
			}
		});

		// Listen live notice
		mNoticeTimer = new Timer();
		// A delay of 0 and a period of 300000 ms fetch the notice at once and then every five
		// minutes, with the request sent from the timer's own thread.
		mNoticeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				requestLiveNotice();
			}
		}, 0, 300000);
	}

	/**
	 * query live content detail
	 */
	private void requestLiveNotice() {
		LiveContentDetail request = new LiveContentDetail();
		// Option 50 is the code the listener's notice branch matches.
		request.setIntOption(50);
		ConnectionManager2.getInstance().sendPacket(request, httplistener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both groups are reloaded each time the screen returns to the foreground, in addition to
		// pull-to-refresh.
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the polling, so no notice requests are sent once the activity is
		// destroyed.
		if (mNoticeTimer != null) {
			mNoticeTimer.cancel();
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// The single button's id "kefu" is the one onHeaderClick checks.
		mHeaderView.setButtons(1, new TypeName[] { new TypeName("kefu", "客服") });
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onHeaderClick(String id) {
		if ("kefu".equals(id)) {
			PageRouter.openPage(this, "1-88-2-1");
		} else {
			super.onHeaderClick(id);
		}
	}

	@Override
	protected void onRefresh() {
		// Re-putting null for both keys marks each group as pending, so a merge cannot run on
		// lists left over from the previous refresh.
		mRoomInfos.clear();

		mRoomInfos.put(LIVE_MY, null);// 初始化我关注的视界
		mRoomInfos.put(LIVE_ALL, null);// 初始化视界排行

		// 请求视界排行，并在后续合并
		LiveRoomList request = new LiveRoomList();
		// Asks for the first 100 rooms with visible "1" and status "1" or "2"; option 10 tags the
		// reply.
		request.setStart("0");
		request.setLimit("100");
		request.setIntOption(10);
		request.setVisible("1");
		request.setStatus("1,2");
		ConnectionManager2.getInstance().sendPacket(request, httplistener);
		String openid = user.getString("hs_openid");// 请求我关注的视界
		// Without an openid no subscription request is sent, so the followed group gets an empty
		// list at once; being non-null, it lets the merge run when the ranking arrives, and being
		// empty it ends with LIVE_MY removed.
		if (openid != null) {
			LiveSubscriptionList subscriptionRequest = new LiveSubscriptionList();
			subscriptionRequest.setHsOpenid(openid);
			subscriptionRequest.setIntOption(20);
			ConnectionManager2.getInstance().sendPacket(subscriptionRequest, httplistener);
		} else {
			mRoomInfos.put("我关注的视界", new ArrayList<LiveRoomInfo>());
		}
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Any failure in the lookup, such as a null group list or a position out of range,
			// leaves roomInfo null so no page is opened.
			LiveRoomInfo roomInfo = null;
			try {
				roomInfo = mRoomInfos.get(mRoomInfos.keyAt(groupPosition)).get(childPosition);
			} catch (Exception e) {
			}
			if (roomInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("live_room_info", roomInfo);
				intent.putExtra("title", roomInfo.getName());
				PageRouter.openPageWithIntent(LiveListActivity.this, "1-88-1-1", intent);
			}
			return false;
		}
	};

	private ResponseListener httplistener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			if (response.getCode() == 10) { // 视界排行
				LiveRoomList bean = new LiveRoomList(response);
				if (bean.getErrorCode() == 0) {
					final List<LiveRoomInfo> infos = bean.getRooms();
					// Sorts ascending by numeric status, with a missing or unparseable status
					// counting as 0; statuses "2", "1", null end up as null, "1", "2".
					// Collections.sort is stable, so rooms with equal status keep the server's
					// order.
					Collections.sort(infos, new Comparator() {
						@Override
						public int compare(Object object1, Object object2) {
							LiveRoomInfo info1 = (LiveRoomInfo) object1;
							LiveRoomInfo info2 = (LiveRoomInfo) object2;
							return compareByStatus(info1, info2);
						}

						public int compareByStatus(LiveRoomInfo info1, LiveRoomInfo info2) {
							int status1 = WinnerUtils.parseIntOrDefault(info1.getStatus(), 0);
							int status2 = WinnerUtils.parseIntOrDefault(info2.getStatus(), 0);
							return status1 - status2;
						}
					});
					// Storing and merging happen on the UI thread, where the other writes to
					// mRoomInfos from replies also run.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mRoomInfos.put(LIVE_ALL, infos);

							setRoomInfoAdapter();
						}
					});
				}

			} else if (response.getCode() == 20) { // 我关注的视界
				// Builds placeholder rooms that hold only a live id; setRoomInfoAdapter later
				// copies the other fields from the matching ranked room. An error reply still
				// stores an empty list, so the merge is not left waiting.
				LiveSubscriptionList bean = new LiveSubscriptionList(response);
				final List<LiveRoomInfo> infos = new ArrayList<LiveRoomInfo>();
				if (bean.getErrorCode() == 0) {
					List<String> ids = bean.getLiveIds();
					if (ids != null && ids.size() > 0) {
						for (String id : ids) {
							LiveRoomInfo info = new LiveRoomInfo();
							info.setLiveId(id);
							infos.add(info);
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRoomInfos.put(LIVE_MY, infos);

						setRoomInfoAdapter();
					}
				});
			} else if (response.getCode() == 40) {
				// Uses only the first returned room to refresh the last-online time of the
				// followed room with the same live id; nothing changes while the followed group is
				// null or empty.
				final LiveRoomList bean = new LiveRoomList(response);
				if (bean.getErrorCode() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<LiveRoomInfo> myInfos = mRoomInfos.get(LIVE_MY);
							if (myInfos == null || myInfos.size() == 0) {
								return;
							}
							List<LiveRoomInfo> infos = bean.getRooms();
							if (infos == null || infos.size() <= 0) {
								return;
							}
							LiveRoomInfo info = infos.get(0);
							for (LiveRoomInfo myInfo : myInfos) {
								if (info.getLiveId().equals(myInfo.getLiveId())) {
									myInfo.setLastOltime(info.getLastOltime());
									break;
								}
							}
							notifyDataSetChanged();
						}
					});
				}
			} else if (response.getCode() == 50) {
				// Non-empty content shows the banner and empty or missing content hides it; an
				// error code leaves the banner as it was.
				LiveContentDetail bean = new LiveContentDetail(response);
				if (bean.getErrorCode() == 0) {
					String content = null;
					if (bean.getContent() != null) {
						content = bean.getContent().getContent();
					}
					if (!TextUtils.isEmpty(content)) {
						final String noticeText = content;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Of the two leading spaces, the first is covered by the notice
								// icon through the ImageSpan on range [0, 1) and the second
								// separates the icon from the text.
								SpannableStringBuilder builder = new SpannableStringBuilder();
								builder.append("  ");
								builder.append(noticeText);
								builder.setSpan(new ImageSpan(LiveListActivity.this, R.drawable.icon_notice), 0, 1,
										Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								mNoticeView.setText(builder);
								mNoticeView.setVisibility(View.VISIBLE);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mNoticeView.setText("");
								mNoticeView.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}
	};

	/**
	 * Merges the groups once both replies are in. Each followed room whose live id is ranked
	 * copies every field from that ranked room, which is then taken out of the ranking so the room
	 * shows in one group only; unranked followed rooms are dropped. Example: followed [A, B] and
	 * ranked [A, C] give followed [A] and ranked [C].
	 */
	private void setRoomInfoAdapter() {
		List<LiveRoomInfo> allInfos = mRoomInfos.get(LIVE_ALL);
		List<LiveRoomInfo> myInfos = mRoomInfos.get(LIVE_MY);
		if (allInfos == null || myInfos == null) {
			return;
		}
		for (int i = 0; i < myInfos.size(); i++) {
			LiveRoomInfo info = myInfos.get(i);
			String liveId = info.getLiveId();
			boolean notFound = true;
			for (LiveRoomInfo roomInfo : allInfos) {
				if (liveId.equals(roomInfo.getLiveId())) {
					info.setName(roomInfo.getName());
					info.setTheme(roomInfo.getTheme());
					info.setStatus(roomInfo.getStatus());
					info.setActorNum(roomInfo.getActorNum());
					info.setCreateDatetime(roomInfo.getCreateDatetime());
					info.setGuestIds(roomInfo.getGuestIds());
					info.setHomepage(roomInfo.getHomepage());
					info.setIntroduction(roomInfo.getIntroduction());
					info.setVisible(roomInfo.getVisible());
					info.setOwnerId(roomInfo.getOwnerId());
					info.setUpdateDatetime(roomInfo.getUpdateDatetime());
					info.setLastOltime(roomInfo.getLastOltime());
					info.setType(roomInfo.getType());
					info.setFields(roomInfo.getFields());
					notFound = false;
					// The break right after the removal ends the loop, so the iterator is never
					// advanced after the list changes.
					allInfos.remove(roomInfo);
					break;
				}
			}
			if (notFound) {
				// Stepping i back keeps it on the element that shifted into the freed slot.
				myInfos.remove(i--);
			}
		}
		if (myInfos.size() == 0) {
			// With the key gone only the ranking group is shown, and later code 40 replies find no
			// followed list and return.
			mRoomInfos.remove(LIVE_MY);
		}
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter gets a new map with the same entries, so later puts and removes on
				// mRoomInfos do not change its groups until the next call; the lists inside are
				// shared.
				mLiveAdapter.setChildrenMap(new SimpleArrayMap<String, List<LiveRoomInfo>>(mRoomInfos));
				mLiveAdapter.notifyDataSetChanged();
				for (int i = 0; i < mRoomInfos.size(); i++) {
					mListView.expandGroup(i);
				}
			}
		});
	}

}
