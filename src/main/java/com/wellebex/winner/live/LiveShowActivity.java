/*
 * Shows one live room: its owner's profile, stats, notice, two tab pages, and header buttons that
 * depend on the viewer's role and follow state. The room comes from the intent, or is looked up by
 * id and set up when that reply arrives. Every network reply goes to the shared httplistener,
 * which branches on the same codes this activity sets as each request's option. Anything that
 * touches views is posted to the UI thread. onResume and the reply handler both call resume() to
 * start the stats poll, while onPause stops it and sends the stay-time record.
 */
package com.wellebex.winner.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.packet.web.live.LiveContentDetail;
import com.wellebex.winner.packet.web.live.LiveEnterRoom;
import com.wellebex.winner.packet.web.live.LiveFollow;
import com.wellebex.winner.packet.web.live.LiveFollowRequest;
import com.wellebex.winner.packet.web.live.LiveRoomCreate;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.live.LiveStats;
import com.wellebex.winner.packet.web.live.LiveStatsList;
import com.wellebex.winner.packet.web.live.LiveSubscriptionList;
import com.wellebex.winner.packet.web.track.StayCollector;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ValueHolder;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.ShareDialog;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class LiveShowActivity extends AbstractActivity {

	
	
	/**
	 * Header buttons for the room owner or a listed guest; each set puts a null-labelled more
	 * button first and is installed at header slot 1.
	 */
	private final TypeName[] Titles_Live = {
			new TypeName("head_btn_more", null), new TypeName("create_new_live", "发观点"), new TypeName("live_histroy", "历史")};
	
	/**
	 * Shown to a viewer who does not follow this room; its live_fav entry starts the follow
	 * request.
	 */
	private final TypeName[] Titles_Fav = {
			new TypeName("head_btn_more", null), new TypeName("live_fav", "关注"), new TypeName("live_histroy", "历史")};
	/**
	 * Shown once the viewer follows the room; live_unfav asks for confirmation and then unfollows.
	 */
	private final TypeName[] Titles_Not_Fav = {
			new TypeName("head_btn_more", null), new TypeName("live_unfav", "取消关注"), new TypeName("live_histroy", "历史")};
	
	/**
	 * Stay-time record for this visit: the entry time is set when a room is known, the exit time
	 * is set in onPause, and then it is sent and nulled so the next resume starts a fresh record.
	 */
	private StayCollector timeCollectServicePacket;

	private TabPageAdapter adapter;
	private Handler handler = new Handler();
	/**
	 * Read by the reply callback to decide whether to reschedule the stats poll, so writes from
	 * onResume and onPause must be visible to it.
	 */
	private volatile boolean mPaused;
	
	private LiveShowGiftView mGiftView;

	private LiveRoomInfo mRoomInfo;
	private LiveShowContentPage mContentPage;
	private LiveShowTalkPage mChatPage;
	
	private ImageView mPortraitView;
	private View mVView;
	private TextView mNameView, mPersionsView, mAgreeView, mGoldView;
	private TextView mIntroView;
	private TabView mTabView;
	private TabViewPager mTabPager;
	private View mNoticeView;
	private TextView mNoticeTextView;
	/**
	 * The first onResume comes right after the pages are built, so only later resumes refresh the
	 * current tab page.
	 */
	private boolean isFirst = true;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {

		setContentView(R.layout.live_show_activity);

		this.mPortraitView = (ImageView) findViewById(R.id.user_portrait);
		this.mVView = findViewById(R.id.user_v);
		this.mNameView = (TextView) findViewById(R.id.user_name);
		this.mPersionsView = (TextView) findViewById(R.id.live_persons);
		this.mAgreeView = (TextView) findViewById(R.id.live_agree);
		this.mGoldView = (TextView) findViewById(R.id.live_gold);
		
		this.mIntroView = (TextView) findViewById(R.id.live_introduction);
		CheckBox box = (CheckBox) findViewById(R.id.live_introduction_more);
		box.setOnCheckedChangeListener(checkedChangeListener);
		
		this.mTabView = (TabView) findViewById(R.id.tab_view);
		this.mTabPager = (TabViewPager) findViewById(R.id.tab_pager);
		this.mNoticeView = findViewById(R.id.notice_item);
		this.mNoticeTextView = (TextView) findViewById(R.id.notice_text);

		// may only have the id, not the room object
		this.mRoomInfo = (LiveRoomInfo) getIntent().getSerializableExtra("live_room_info");

		// With a full room object the UI is built at once; with only an id, the room is fetched
		// and initRoom runs later from the code-70 reply.
		if (this.mRoomInfo != null) {
			initRoom();

		} else {
			String liveId = getIntent().getStringExtra("live_id");
			if (TextUtils.isEmpty(liveId)) {
				finish();
			} else {
				// A send result of -1 means the lookup could not be issued, so the screen shows a
				// toast and closes rather than staying without a room.
				LiveRoomList packet = new LiveRoomList();
				packet.setLiveId(liveId);
				packet.setIntOption(70);

				// get room info
				if (-1 == ConnectionManager2.getInstance().sendPacket(packet, httplistener)) {
					WinnerUtils.showToast("无法获取直播间信息");
					finish();
				}
			}
		}
		
		mPortraitView.setOnClickListener(clickListener);
		
		findViewById(R.id.notice_close).setOnClickListener(clickListener);
		
		// The notice request is independent of the room, so it is sent on both paths; its reply is
		// handled under code 90.
		LiveContentDetail detail = new LiveContentDetail();
		detail.setIntOption(90);
		ConnectionManager2.getInstance().sendPacket(detail, httplistener);
	}
	
	private void initRoom() {
		List<String> titles;
		// Rooms of type "2" get their own pair of tab titles; a null type falls to the default
		// pair.
		if (this.mRoomInfo.getType() != null && this.mRoomInfo.getType().equals("2")) {
			titles = Arrays.asList("客服在线", "用户交流");
		} else {
			titles = Arrays.asList("观点", "交流");
		}
		this.mTabView.setTitles(titles);

		this.mContentPage = new LiveShowContentPage(this);
		this.mContentPage.setRoomInfo(this.mRoomInfo);
		this.mChatPage = new LiveShowTalkPage(this);
		mChatPage.setRoomInfo(mRoomInfo);
		// The content page is index 0 and the chat page index 1; onActivityResult for code 1200
		// relies on this order to switch to chat.
		this.adapter = new TabPageAdapter(Arrays.asList((TabPage)mContentPage, (TabPage)mChatPage));
		
		this.mTabPager.setAdapter(adapter);
		
		this.mTabPager.setTabView(mTabView);
		
		mGiftView = (LiveShowGiftView) findViewById(R.id.live_gifts);
		mGiftView.setLiveId(mRoomInfo.getLiveId());
		
		findViewById(R.id.live_gift).setOnClickListener(clickListener);
		findViewById(R.id.live_talk).setOnClickListener(clickListener);
		findViewById(R.id.live_share).setOnClickListener(clickListener);
		
		// Gift button visibility must be set only after the room is known, because it compares the
		// user with the owner and guests.
		showGiftView();

		// Owner details come from the shared cache; on a miss they are requested and applied in
		// the callback. Either way, participate announces the viewer once the owner's nickname is
		// available.
		final UserInfoSimple simple = cache.getUserInfo(mRoomInfo.getOwnerId());
		if (simple == null) {
			cache.requestUserInfo(mRoomInfo.getOwnerId(), new ProgressCallback() {

				@Override
				public void onProgress(int progress) {
					final UserInfoSimple user = cache.getUserInfo(mRoomInfo.getOwnerId());

					if (user != null) {
						participate(user.getNickName());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mNameView.setText(user.getNickName());
								// The verified badge shows only when the job verify status equals
								// "3". In this callback branch the portrait URL is loaded without
								// the empty-URL fallback used in the cached branch.
								mVView.setVisibility(user.getJobVerifyStatus().equals("3") ? View.VISIBLE : View.GONE);
								Picasso.with(LiveShowActivity.this).load(user.getPortraitUrl()).into(mPortraitView);
							}
						});
					}
				}
			});

		} else {
			participate(simple.getNickName());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mNameView.setText(simple.getNickName());
					mVView.setVisibility(simple.getJobVerifyStatus().equals("3") ? View.VISIBLE : View.GONE);
					if (TextUtils.isEmpty(simple.getPortraitUrl())) {
						Picasso.with(LiveShowActivity.this).load(R.drawable.user_portrait_login).into(mPortraitView);
					} else {
						Picasso.with(LiveShowActivity.this).load(simple.getPortraitUrl()).into(mPortraitView);
					}
				}
			});

		}
		this.mIntroView.setText(this.mRoomInfo.getIntroduction());
	}
	
	private void showGiftView() {
		String userId = user.getString("hs_openid");
		// The gift button is hidden only for a signed-in owner or a listed guest. For example,
		// user "a" in a room owned by "b" with guests ["a"] hides it, and the same user with null
		// guests shows it. A missing user or room also shows it.
		if (userId == null || this.mRoomInfo == null
				|| !userId.equals(this.mRoomInfo.getOwnerId()) 
				&& (this.mRoomInfo.getGuestIds() == null || !this.mRoomInfo.getGuestIds().contains(userId))) {
			findViewById(R.id.live_gift).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.live_gift).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends an enter-room notice without a listener, so its reply is ignored. A signed-in user is
	 * identified by openid, anyone else by the stored quiet registration id.
	 */
	private void participate(String nickName) {
		boolean isLogin = WinnerApplication.getInstance().getAppManager().hasCurrentUser();
		String id;
		if (isLogin) {
			id = user.getString("hs_openid");
		} else {
			id = WinnerApplication.getInstance().getAppManager().getPref("quiet_reg_user_id");
		}
		LiveEnterRoom enterRoom = new LiveEnterRoom();
		enterRoom.setHsOpenid(id);
		enterRoom.setLiveId(mRoomInfo.getLiveId());
		enterRoom.setNickname(nickName);
		ConnectionManager2.getInstance().sendPacket(enterRoom, null);
	}
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked expands the introduction to 5 lines; unchecked collapses it to 2.
            int line = isChecked ? 5 : 2;
            mIntroView.setMaxLines(line);
        }
    };
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			// Gifting needs a login. When login is missing, userLogin(1) opens the login page with
			// request 1101, and onActivityResult replays this click after a successful login.
			if (v.getId() == R.id.live_gift) {
				if (userLogin(1)) {
					UserInfoSimple simple = cache.getUserInfo(mRoomInfo.getOwnerId());
					if (simple == null) {
						// The owner's profile is fetched, then the same click is re-run on the UI
						// thread, which now finds the cached profile and opens the dialog.
						cache.requestUserInfo(mRoomInfo.getOwnerId(), new ProgressCallback() {
							
							@Override
							public void onProgress(int progress) {
								// An owner whose profile did not arrive is not asked for again.
								if (cache.getUserInfo(mRoomInfo.getOwnerId()) == null) {
									return;
								}
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										clickListener.onClick(v);
									}
								});
								
							}
						});
					} else {
						// One GiftDialog is reused for the activity's life; the room and owner
						// name are reset on each click, and show is skipped when it is already
						// open.
						if (giftDialog == null) {
							giftDialog = new GiftDialog(LiveShowActivity.this);
						}
						
						giftDialog.setRoom(mRoomInfo, simple.getNickName());
						if (!giftDialog.isShowing()) {
						    giftDialog.show();						    
						}

						
					}
				}
			}
			
			else if (v.getId() == R.id.live_share) {
				// Sharing needs the owner's nickname, so on a cache miss it fetches the profile,
				// re-runs this click when it arrives, and returns.
				UserInfoSimple simple = cache.getUserInfo(mRoomInfo.getOwnerId());
				if (simple == null) { // USER INFO NULL deal here
					cache.requestUserInfo(mRoomInfo.getOwnerId(), new ProgressCallback() {
						
						@Override
						public void onProgress(int progress) {
							// An owner whose profile did not arrive is not asked for again.
							if (cache.getUserInfo(mRoomInfo.getOwnerId()) == null) {
								return;
							}
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									clickListener.onClick(v);
								}
							});
							
						}
					});
					return;
				}
				// The share link is built on the secure form of the site_community address, with
				// the owner id and live id as query values.
				String url = String.format("%s/tzyj_live_web/share.html?userId=%s&liveId=%s", new UrlParser(config.getString("site_community")).buildSecureUrl(), mRoomInfo.getOwnerId(), mRoomInfo.getLiveId());
						
				
				// The holder carries three values: the owner's nickname with the theme, the room
				// name, and the link.
				ValueHolder holder = new ValueHolder();
				holder.setFirst(simple.getNickName() + ":" + mRoomInfo.getTheme());
				holder.setSecond(mRoomInfo.getName());
				holder.setThird(url);
				ShareDialog.show(LiveShowActivity.this, holder, null);
			}
			
			else if (v.getId() == R.id.live_talk) {
				goLiveTalk();
			} else if (v.getId() == R.id.user_portrait) {
				Intent intent = new Intent();
				intent.putExtra("hs_openid", mRoomInfo.getOwnerId());
				PageRouter.openPageWithIntent(LiveShowActivity.this, "1-86-13", intent);
			} else if (v.getId() == R.id.notice_close) {
				mNoticeView.setVisibility(View.GONE);
				// The notice's content id was stored as the view tag by the code-90 handler;
				// saving "true" under that id stops the same notice from showing again.
				user.setString("live_notice_close_" + mNoticeView.getTag().toString(), "true");
			}
		}
	};
	
	private void goLiveTalk() {
		if (this.userLogin(2)) {
			Intent intent = new Intent();
			intent.putExtra("live_id", mRoomInfo.getLiveId());
			intent.putExtra("live_owner", mRoomInfo.getOwnerId());
			// Request 1200 comes back to onActivityResult, which switches the pager to the chat
			// tab.
			PageRouter.openPageWithIntentAndCode(this, "1-88-1-7", intent, 1200);
		}
	}

	/**
	 * When no user is signed in, the login page opens with request code + 1100 (0→1100, 1→1101,
	 * 2→1102) and false is returned so the caller stops; onActivityResult uses that code to finish
	 * the action.
	 */
	private boolean userLogin(int code) {
		boolean isLogin = WinnerApplication.getInstance().getAppManager().hasCurrentUser();
		if (!isLogin) {
			PageRouter.openPageWithIntentAndCode(this, "1-20-2", null, code + 1100);
		}
		return isLogin;
	}

	/**
	 * Requests room stats under code 30; the reply handler reposts this runnable, which turns it
	 * into a repeating poll.
	 */
	private Runnable incomeRunnable = new Runnable() {

		@Override
		public void run() {
			LiveStatsList packet = new LiveStatsList();
			packet.setLiveId(mRoomInfo.getLiveId());
			packet.setIntOption(30);
			ConnectionManager2.getInstance().sendPacket(packet, httplistener);
		}
	};

	/**
	 * Handles every reply sent with this listener, branching on the response code; each branch
	 * parses its packet type and posts any view update to the UI thread.
	 */
	private ResponseListener httplistener = new ResponseListener() {

		@Override
		public void onHttpResponse(final HttpResponse2 response) {
			if (response.getCode() == 30) {
				LiveStatsList statsList = new LiveStatsList(response);

				if (statsList.getErrorCode() == 0) {
					final List<LiveStats> lst = statsList.getStats();
					if (lst != null && lst.size() > 0) {
						final LiveStats stats = lst.get(0);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Type "2" rooms show the actorsTrue count and all other rooms
								// show actorsFalse; a null room also uses actorsFalse.
								if (mRoomInfo != null && "2".equals(mRoomInfo.getType())) {
									mPersionsView.setText(stats.getActorsTrue());
								} else {
									mPersionsView.setText(stats.getActorsFalse());
								}
								mAgreeView.setText(stats.getPraiseNum());
								mGoldView.setText(stats.getGoldIncome());
							}
						});
					}
				}

				// Reschedules itself after every code-30 reply, even an error, which makes the
				// stats refresh every 10 seconds. onPause stops it by removing incomeRunnable, and
				// no reply reschedules it while paused.
				if (!mPaused) {
					handler.removeCallbacks(incomeRunnable);
					handler.postDelayed(incomeRunnable, 10000);
				}

			} else if (response.getCode() == 40) {
				// A subscription list reply picks the follow or unfollow header; a null list
				// counts as not following.
				LiveSubscriptionList subList = new LiveSubscriptionList(response);

				if (subList.getErrorCode() == 0) {
					final List<String> liveIdList = subList.getLiveIds();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (liveIdList == null || !liveIdList.contains(mRoomInfo.getLiveId())) {
								mHeaderView.setButtons(1, Titles_Fav);
							} else {
								mHeaderView.setButtons(1, Titles_Not_Fav);
							}

							// A tag of 1100 means this query followed a login started by the
							// follow button, so the follow is finished here: owners get a toast,
							// non-followers go through live_fav, and current followers get an
							// "already followed" toast.
							if (response.getTag() != null && ((Integer) response.getTag()).intValue() == 1100) {
								if (user.getString("hs_openid").equals(mRoomInfo.getOwnerId())) {
									showToast("对不起,不能关注自己");
								} else if (liveIdList == null || !liveIdList.contains(mRoomInfo.getLiveId())) {
									onHeaderClick("live_fav");
								} else {
									showToast("已关注");
								}
							}
						}
					});
				}
			} else if (response.getCode() == 50) {
				// Code 50 is the follow result; only success changes the header, to the unfollow
				// set.
				LiveFollow packet = new LiveFollow(response);
				if (packet.getErrorCode() == 0) {
					showToast("关注成功");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mHeaderView.setButtons(1, Titles_Not_Fav);
						}
					});
				}
			} else if (response.getCode() == 60) {
				// Code 60 is the unfollow result; on success the header changes back to the follow
				// set.
				LiveFollow packet = new LiveFollow(response);
				if (packet.getErrorCode() == 0) {
					showToast("取消关注成功");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mHeaderView.setButtons(1, Titles_Fav);
						}
					});
				}
			} else if (response.getCode() == 70) {

				// Code 70 answers the room lookup from onCreate. An error or an empty list shows a
				// toast and closes the screen; otherwise the first room is used.
				LiveRoomList packet = new LiveRoomList(response);
				if (packet.getErrorCode() == 0) {
					List<LiveRoomInfo> roomList = packet.getRooms();
					if (roomList == null || roomList.size() == 0) {
						showToast("找不到该视界");
						finish();
					} else {
						mRoomInfo = roomList.get(0);
						// onResume already ran while the room was null and skipped the stay
						// record, so it is started here with the current time.
						if (timeCollectServicePacket == null && mRoomInfo != null) {
							timeCollectServicePacket = new StayCollector();
							timeCollectServicePacket.setUid("sts_event_live_show_room_times?" + mRoomInfo.getLiveId());
							timeCollectServicePacket.setName(mRoomInfo.getName());
							timeCollectServicePacket.setInDateTime(System.currentTimeMillis());
						}
						// Builds the UI, then runs the title and resume steps that the earlier
						// onResume skipped because there was no room yet.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								initRoom();
								createLiveShowTitle(0);

								resume();
							}
						});

					}
				} else {
					showToast(packet.getErrorInfo());
					finish();
				}
			} else if (response.getCode() == 80) {
				LiveRoomCreate packet = new LiveRoomCreate(response);
				// Logs whether the room's online-state update succeeded, or the error info when it
				// failed.
				WinnerLog.logVerbose(String.format("视界%s更新状态在线%s", mRoomInfo.getLiveId(), (packet.getErrorCode() == 0 ? "成功" : "失败" + packet.getErrorInfo())));
			} else if (response.getCode() == 90) {
				LiveContentDetail detail = new LiveContentDetail(response);
				// A notice is shown only when it has text and no close flag was saved for its
				// content id.
				if (detail.getErrorCode() == 0 && detail.getContent() != null) {
					final String id = detail.getContent().getContentId();
					String closed = user.getString("live_notice_close_" + id);
					if (TextUtils.isEmpty(closed)) {
						final String notice = detail.getContent() != null ? detail.getContent().getContent() : null;
						if (!TextUtils.isEmpty(notice)) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mNoticeTextView.setText(notice);
									mNoticeView.setTag(id);
									mNoticeView.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			} else if (response.getCode() == 100) {
				// Code 100 answers the exit request sent from onDestroy; the result is only
				// logged.
				final LiveFollowRequest packet = new LiveFollowRequest(response);
				if (packet.getErrorCode() == 0) {
					WinnerLog.logVerbose("exit live room success");
				} else {
					WinnerLog.logVerbose("exit live room failed " + packet.getErrorInfo());
				}
			}
		}
	};

	/**
	 * Sets the header for the viewer: signed-out users get the follow set, owners and guests get
	 * the live set, and anyone else triggers a subscription query whose code-40 reply chooses the
	 * buttons.
	 */
	private void createLiveShowTitle(int code) {
		if (mRoomInfo != null) {
			final String userId = user.getString("hs_openid");
			if (userId != null) {
				if (userId.equals(mRoomInfo.getOwnerId()) || mRoomInfo.getGuestIds() != null && mRoomInfo.getGuestIds().contains(userId)) {
					mHeaderView.setButtons(1, Titles_Live);
				} else {
					LiveSubscriptionList subList = new LiveSubscriptionList();
					subList.setHsOpenid(userId);
					// The code is attached to the request and comes back as the response tag,
					// which is how a 1100 login result resumes the follow action.
					subList.onAttach(Integer.valueOf(code));
					subList.setIntOption(40);
					ConnectionManager2.getInstance().sendPacket(subList, httplistener);
				}
			} else {
				mHeaderView.setButtons(1, Titles_Fav);
			}
			mHeaderView.setTitle(mRoomInfo.getName(), false);
		}
	}

	/**
	 * Handles this room's header buttons; any other id goes to the base class.
	 */
	@Override
	public void onHeaderClick(String buttonId) {

		if (buttonId.equals("create_new_live")) {
			Intent intent = new Intent();
			intent.putExtra("live_room_info", mRoomInfo);

			PageRouter.openPageWithIntent(this, "1-88-1-2", intent);

		} else if (buttonId.equals("live_unfav")) {
			new CustomAlertDialogBuilder(this).setTitle("提示").setMessage("确认取消关注\"" + mRoomInfo.getName() + "\"?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					LiveFollow packet = new LiveFollow();
					packet.setLiveId(mRoomInfo.getLiveId());
					packet.setHsOpenid(user.getString("hs_openid"));
					// Flag "0" with option 60 unfollows; the follow request below uses flag "1"
					// with option 50.
					packet.setFlag("0");
					packet.setIntOption(60);
					ConnectionManager2.getInstance().sendPacket(packet, httplistener);
				}
			}).createAndShow();
			
		} else if (buttonId.equals("live_fav")) {
			// On the login path, userLogin(0) returns later as 1100, and the code-40 reply
			// finishes the follow.
			if (userLogin(0)) {
				LiveFollow packet = new LiveFollow();
				packet.setHsOpenid(user.getString("hs_openid"));
				packet.setLiveId(mRoomInfo.getLiveId());
				packet.setFlag("1");
				packet.setIntOption(50);
				ConnectionManager2.getInstance().sendPacket(packet, httplistener);
			}
		} 
		else if (buttonId.equals("live_secret")) {
			Intent intent = new Intent().putExtra("live_id", this.mRoomInfo.getLiveId());
			PageRouter.openPageWithIntent(this, "1-88-1-6", intent);
		} else if (buttonId.equals("live_histroy")) {
			Intent intent = new Intent().putExtra("hs_openid", this.mRoomInfo.getOwnerId());
			PageRouter.openPageWithIntent(this, "1-88-1-3", intent);
		} else {
			super.onHeaderClick(buttonId);
		}
	}
	
	private GiftDialog giftDialog; // 赞赏的界面

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;

		// Starts a stay record for a room already known. On the lookup path the room is still null
		// here, so the code-70 reply creates it.
		if (timeCollectServicePacket == null && mRoomInfo != null) {
			timeCollectServicePacket = new StayCollector();
			timeCollectServicePacket.setUid("sts_event_live_show_room_times?" + mRoomInfo.getLiveId());
			timeCollectServicePacket.setName(mRoomInfo.getName());
			timeCollectServicePacket.setInDateTime(System.currentTimeMillis());
		}
		resume();
		createLiveShowTitle(0);
		showGiftView();
		if (this.mChatPage != null) {
			// Passes the chat page a synthetic OK result with code 1110 on each resume.
			this.mChatPage.onActivityResult(1110, Activity.RESULT_OK, null);
		}
		
		if (!this.isFirst) {
			this.adapter.refreshPage(this.mTabPager.getCurrentItem());
		} else {
			this.isFirst = false;
		}
	}

	/**
	 * Posts the stats request at once, starts gift polling, and reselects the current tab; stats
	 * tracking runs only once a room exists, through the override below.
	 */
	private void resume() {
		if (mRoomInfo != null) {
			handler.post(incomeRunnable);
			
			if (mRoomInfo != null) {
				mGiftView.startPolling();
			}
			
			mTabView.selectPage(mTabView.getSelectedIndex());
		}
		onResumeStatistics();
	}

	@Override
	protected void onPause() {
		// mPaused is set before the poll is cancelled, so a stats reply that arrives after this
		// point does not reschedule it.
		super.onPause();
		mPaused = true;

		if (timeCollectServicePacket != null) {
			timeCollectServicePacket.setOutDateTime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(timeCollectServicePacket);
			timeCollectServicePacket = null;
		}

		if (mRoomInfo != null) {
			handler.removeCallbacks(incomeRunnable);
			// Cancels any pending stats poll and clears the gift view; both exist only after
			// initRoom, hence the room check.
			mGiftView.clearFields();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Codes below 1200 come from login (1100 + action). The header and gift button are
			// re-evaluated first because the signed-in user changed, and then the interrupted
			// action is resumed.
			if (requestCode < 1200) {
				createLiveShowTitle(requestCode);
				showGiftView();
				if (requestCode == 1101) {
					View view = findViewById(R.id.live_gift);
					// After login the user may turn out to be the owner or a guest; a hidden gift
					// button then means a toast instead of the gift dialog.
					if (view.getVisibility() == View.VISIBLE) {
						clickListener.onClick(view);
					} else {
						showToast("对不起,不能给自己打赏.");
					}
				} else if (requestCode == 1102) {
					goLiveTalk();
				} else if (requestCode == 1103) {
					// Code 1103 is forwarded to the content page unchanged.
					mContentPage.onActivityResult(requestCode, resultCode, data);
				}
			} else if (requestCode == 1200) {
				// Returning from the talk page moves the pager to the chat tab, index 1, if it is
				// on the content tab.
				if (this.mTabPager.getCurrentItem() == 0) {
					this.mTabPager.setCurrentItem(1);
				}
			}
		}
	}
	
	@Override
	protected void onResumeStatistics() {
		// Page statistics start only once a room exists; resume() calls this again after a room
		// looked up by id arrives.
		if (mRoomInfo != null) {
			super.onResumeStatistics();
		}
	}

	@Override
	protected String getStatisticsPage() {
		// Type "2" rooms report under a separate page name.
		if (mRoomInfo != null && mRoomInfo.getType() != null && mRoomInfo.getType().equals("2")) {
			return "客服视界详情页";
		}

		return "视界详情页";
	}
	
	@Override
	protected void onDestroy() {
		if (mRoomInfo != null) {
			// Builds the exit id: a signed-in user gives "openid,quietId" and a guest gives just
			// the quiet id. The exit request is sent only if a room was loaded.
			String id = "";
			if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
				id = user.getString("hs_openid");
			}
			if (!TextUtils.isEmpty(id)) {
				id += ",";
			}
			id += WinnerApplication.getInstance().getAppManager().getPref("quiet_reg_user_id");
			LiveFollowRequest packet = new LiveFollowRequest();
			packet.setHsOpenid(id);
			packet.setLiveId(mRoomInfo.getLiveId());
			packet.setIntOption(100);
			ConnectionManager2.getInstance().sendPacket(packet, httplistener);
		}
		super.onDestroy();
	}
}
