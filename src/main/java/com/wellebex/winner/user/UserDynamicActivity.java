/*
 * Shows another user's public profile: a header with portrait, job title, verification mark and
 * feed, following and fan counts, a web view loading that user's dynamics page, and a follow
 * button in the title bar. Nothing is set up unless the intent carries "hs_openid". Requests go
 * through ConnectionManager2 with an int option, and the listeners branch on the same number as
 * the response code: 10 profile, 20 feed count and 30 live rooms come to this activity, while 60
 * follow status, 70 follow and 80 unfollow go to favoriteListener. A follow tap while signed out
 * routes through login with request code 1100, after which onActivityResult rechecks the status
 * and follows if still needed.
 */
package com.wellebex.winner.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.usercenter.AddFollowerPacket;
import com.wellebex.winner.packet.web.usercenter.CheckFollowedPacket;
import com.wellebex.winner.packet.web.usercenter.QueryUserFeedsPacket;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.CircleImageView;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.webview.WinnerWebView;
import com.squareup.picasso.Picasso;

/**
 * 处理用户动态端
 */
public class UserDynamicActivity extends AbstractActivity implements ResponseListener{
	
	private CircleImageView mPortraitView;
	private TextView mCompanyView;
	private TextView mJobTitleView;
	private ImageView mJobStatusView;
	private LinearLayout mHeaderContentBg;
	private TextView userDongtaiData;
	private TextView userAttentionData;
	private TextView userFansData;
	/**
	 * Last profile received; read for the alias in the unfollow dialog and on the no-live-room
	 * page.
	 */
	private UserInfo userInfo;
	/**
	 * Open id of the profile owner, taken from the intent; every request and every page opened
	 * here uses it.
	 */
	private String mOtherHsOpenid;
	private String mOtherDynamicUrl;
	private WinnerWebView mWebView;
	private JsFunction function;
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Without an hs_openid extra, no layout or web view is created.
		if(getIntent().hasExtra("hs_openid")){
			mOtherHsOpenid =getIntent().getStringExtra("hs_openid");
			// For open id "u1" the relative path is "dynamics/othersdynamics.html?hs_openid=u1",
			// which is passed to PageRouter.buildPersonInfoUrl.
			mOtherDynamicUrl = PageRouter.buildPersonInfoUrl(String.format("dynamics/othersdynamics.html?hs_openid=%s", mOtherHsOpenid));
			setContentView(R.layout.user_dynamic_activity);
			initHeadView();
			mWebView = (WinnerWebView) findViewById(R.id.web_view);
			loadWebView();
		}
	}
	private void initHeadView(){
		mHeaderContentBg = (LinearLayout) findViewById(R.id.header_content_bg);
		//Header默认高度219dp，顶部标题栏47dp
		//顶部标题栏中的banner高度按25dp计算
		float mScreenWidth =(Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
		float mScreenHeight =(Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_height");
		float mStatusHeight =(Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("status_bar_height");
		// Height is 219dp minus the 47dp title bar plus 25dp for the banner, i.e. 197dp in pixels,
		// minus the status bar height, which is already in pixels; the width is the stored screen
		// width.
		float headCustomHeight = WinnerUtils.dpToPx(219)- WinnerUtils.dpToPx(47) - mStatusHeight + WinnerUtils.dpToPx(25);
		mHeaderContentBg.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int) mScreenWidth,(int) headCustomHeight));
		userDongtaiData = (TextView) findViewById(R.id.user_dongtai_data);
		userAttentionData = (TextView) findViewById(R.id.user_attention_data);
		userFansData = (TextView) findViewById(R.id.user_fans_data);
		mPortraitView = (CircleImageView) findViewById(R.id.user_portrait);
		mCompanyView = (TextView)findViewById(R.id.user_company);
		mJobTitleView = (TextView) findViewById(R.id.user_job);
		mJobStatusView = (ImageView) findViewById(R.id.user_job_status);
		//添加头像边框
		mPortraitView.setBorderColor(-1);
		mPortraitView.setBorderWidth(2);
		// Only the feed, following and fan rows get the click listener here.
		findViewById(R.id.user_dongtai_row).setOnClickListener(listener);
		findViewById(R.id.user_attention_row).setOnClickListener(listener);
		findViewById(R.id.user_fans_row).setOnClickListener(listener);
	}

	private void loadWebView() {
		// The comma-separated "web_whitelist" config value is split and handed to setBlockedUrls;
		// when the value is absent, null is passed.
		String white = config.getString("web_whitelist");
		String[] whiteLists = null;
		if (white != null) {
			whiteLists = white.split(",");
		}
		mWebView.setBlockedUrls(whiteLists);
		function = new JsFunction(this);
		function.setCallbackWebview(mWebView);
		// JsFunction is exposed to page scripts under the name "action" and is given the web view
		// to call back into.
		mWebView.addJavascriptInterface(function, "action");
		mWebView.loadUrl(mOtherDynamicUrl);
		mWebView.setFocusable(false);
	}
	
	
	/**
	 * Fires the profile (10) and feed count (20) requests, then picks the title-bar button.
	 * Viewing yourself gives no button. For another user while signed in, an untagged status check
	 * (60) sets the button. When not signed in, the plain follow button shows.
	 */
	private void initUserInfo(){
		UserInfoQuery query = new UserInfoQuery();
		query.setHsOpenId(mOtherHsOpenid);
		query.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(query, this);
		QueryUserFeedsPacket qfp = new QueryUserFeedsPacket();
		qfp.setHsOpenid(mOtherHsOpenid);
		qfp.setIntOption(20);
		ConnectionManager2.getInstance().sendPacket(qfp, this);
		if(WinnerApplication.getInstance().getAppManager().hasCurrentUser()){
			if(mOtherHsOpenid.equals(user.getString("hs_openid"))){
				//当前用户是自己
				mHeaderView.setButtons(1, (TypeName) null);
			}else{
				CheckFollowedPacket checkFollowedPacket = new CheckFollowedPacket();
				checkFollowedPacket.setFansId(user.getString("hs_openid"));
				checkFollowedPacket.setHsOpenid(mOtherHsOpenid);
				checkFollowedPacket.setIntOption(60);
				ConnectionManager2.getInstance().sendPacket(checkFollowedPacket, favoriteListener);
			}
		}else{
			mHeaderView.setButtons(1, new TypeName("head_btn_favorite", null));
		}
	}
	
	private void setUserInfo(UserInfo info){
		if(info != null){
			//判断是否有工作认证，如果有职位信息，头衔按职位走
			int degree = WinnerUtils.parseIntOrDefault(info.getDegreeCode(), 1);
			degree = degree < 1 ? 1 : degree;
			String jobTitle = info.getJobTitle();
			if(!TextUtils.isEmpty(jobTitle)){
				mJobTitleView.setText(jobTitle);
				Drawable drawable = DegreeIconUtils.getDegreeIcon(degree);
				mJobTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				// The job title view is enabled only while it shows the placeholder text.
				mJobTitleView.setEnabled(false);
			}else{
				mJobTitleView.setText("尚未添加职业认证~");
				mJobTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mJobTitleView.setEnabled(true);
			}
			String verifyStatus = info.getJobVerifyStatus();
			// Only status "3" shows the verification image; empty or any other value hides it.
			if(!TextUtils.isEmpty(verifyStatus) && verifyStatus.equals("3")){
				mJobStatusView.setVisibility(View.VISIBLE);
			}else{
				mJobStatusView.setVisibility(View.GONE);
			}
			setUserPortrait(info.getPortraitUrl());
			userAttentionData.setText(info.getFollowNum());
			userFansData.setText(info.getFansNum());
		}
	}
	
	private void setUserPortrait(String portraitUrl){
		if(!TextUtils.isEmpty(portraitUrl)){
			Picasso.with(this).load(portraitUrl).into(mPortraitView);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if(response.getCode()== 10){
			UserInfoQuery infoQuery = new UserInfoQuery(response);
			if (infoQuery.getErrorCode() == 0) {
				// The profile is also stored in userInfo, for later dialogs and pages, before the
				// UI update is posted.
				final UserInfo info = userInfo = infoQuery.getUserInfo();
				runOnUiThread(new Runnable() {	
					@Override
					public void run() {
						setUserInfo(info);
					}
				});
			}
		}else if(response.getCode()==20){
			final QueryUserFeedsPacket fp = new QueryUserFeedsPacket(response);
			if(fp.getErrorCode()==0){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						userDongtaiData.setText(fp.getFeedsCount());
					}
				});
			}
		}else if(response.getCode() == 30){
			LiveRoomList packet = new LiveRoomList(response);
			// With at least one room, the first is opened with its info and its name as title;
			// with none, or on an error code, the user alias and open id go to a different page.
			if(packet.getErrorCode() == 0 && packet.getRooms().size() > 0){
				LiveRoomInfo room = packet.getRooms().get(0);
				Intent intent = new Intent();
				intent.putExtra("live_room_info", room);
				intent.putExtra("title", room.getName());
				PageRouter.openPageWithIntent(UserDynamicActivity.this, "1-88-1-1", intent);
			}else{
				Intent intent = new Intent();
				intent.putExtra("username", userInfo.getUserAlias());
				intent.putExtra("hs_openid", mOtherHsOpenid);
				PageRouter.openPageWithIntent(this, "1-88-1-5", intent);
			}
		}
	}
	
	private void requestLiveRoomInfo(String open_id){
		LiveRoomList p = new LiveRoomList();
		p.setHsOpenid(open_id);
		p.setIntOption(30);
		ConnectionManager2.getInstance().sendPacket(p, this);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each row animates and then opens its page for mOtherHsOpenid; the live row instead
			// queries live rooms (30), and onHttpResponse picks the page.
			ViewUtils.startViewAnimation(view, 1, false);
			Intent intent = new Intent();
			switch (view.getId()) {
			case R.id.user_attention_row:
				intent.removeExtra("hs_openid");
				intent.putExtra("hs_openid", mOtherHsOpenid);
				PageRouter.openPageWithIntent(UserDynamicActivity.this, "1-86-9", intent);
				break;
			case R.id.user_fans_row:
				intent.removeExtra("hs_openid");
				intent.putExtra("hs_openid", mOtherHsOpenid);
				PageRouter.openPageWithIntent(UserDynamicActivity.this, "1-86-10", intent);
				break;
			case R.id.user_plan_row:
				intent.removeExtra("hs_openid");
				intent.putExtra("hs_openid", mOtherHsOpenid);
				PageRouter.openPageWithIntent(UserDynamicActivity.this, "1-86-2", intent);
				break;
			case R.id.user_live_row:
				requestLiveRoomInfo(mOtherHsOpenid);
			default:
				break;
			}
		}
	};
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		// initUserInfo runs here, after the superclass's title setup, because it and the follow
		// responses set mHeaderView's buttons.
		mHeaderView.setTitle((CharSequence) "", false);
		initUserInfo();
	}

	private ResponseListener favoriteListener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			if (response.getCode() == 60) {//查询关注状态
				final CheckFollowedPacket checkFollowedPacket = new CheckFollowedPacket(response);
				if (checkFollowedPacket.getErrorCode() == 0 && !WinnerUtils.isBlankString(checkFollowedPacket.getFollowStatus())) {
					// Status values: 0 or 1 mean followed (one way or mutual), 2 means not
					// followed; other numbers change nothing.
					final int resultType = Integer.valueOf(checkFollowedPacket.getFollowStatus());
					// A 1100 tag marks the check sent after signing in from the follow button: an
					// existing follow only shows "已关注", a missing one is followed at once (70).
					// Untagged checks come from initUserInfo and only set the button.
					if (response.getTag() != null) {
						if ((Integer)response.getTag() == 1100) {
							if(resultType==0 || resultType==1){
								//关注 或 互相关注
								showToast("已关注");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mHeaderView.setButtons(1,new TypeName("head_btn_favorite_selected", null));
									}
								});
							}else if(resultType==2){
								//未关注，执行关注动作
								sendFollowerPacket(70);
							}
						}
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(resultType==0 || resultType==1){
									//关注 或 互相关注
									mHeaderView.setButtons(1,new TypeName("head_btn_favorite_selected", null));
								}else if(resultType==2){
									//未关注
									mHeaderView.setButtons(1,new TypeName("head_btn_favorite", null));
								}
							}
						});
					}
				}
			}else if(response.getCode() ==70){//纯关注
				// Follow (70) and unfollow (80) replies both parse as AddFollowerPacket; success
				// switches the button to the opposite state.
				AddFollowerPacket feedsPacket = new AddFollowerPacket(response);
				if (feedsPacket.getErrorCode() == 0) {
					showToast("关注成功");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mHeaderView.setButtons(1,new TypeName("head_btn_favorite_selected", null));
						}
					});
				}
			}else if(response.getCode() ==80){//取消关注
				AddFollowerPacket feedsPacket = new AddFollowerPacket(response);
				if (feedsPacket.getErrorCode() == 0) {//cancel success
					showToast("取消关注成功");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mHeaderView.setButtons(1,new TypeName("head_btn_favorite", null));
						}
					});
				}
			}
		}
	};
	@Override
	public void onHeaderClick(String v) {
		// When not signed in, the follow tap opens page "1-20-2" for result with request code
		// 1100, which onActivityResult handles.
		if (v.equals("head_btn_favorite")) {//执行关注方法
			if(WinnerApplication.getInstance().getAppManager().hasCurrentUser()){
				//已经登录
				sendFollowerPacket(70);
			}else{
				//未登录
				PageRouter.openPageWithIntentAndCode(this,"1-20-2", null, 1100);
			}
		}else if(v.equals("head_btn_favorite_selected")){//执行取消关注方法
			// Unfollowing needs confirmation, and the dialog reads userInfo for the alias it
			// shows.
			new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("确认取消关注\"" + userInfo.getUserAlias() + "\"?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendFollowerPacket(80);
				}
			}).createAndShow();
		}else{
			super.onHeaderClick(v);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful return for request 1100, the button is removed if the new user is the
		// profile owner; otherwise a status check tagged 1100 is sent so favoriteListener can
		// finish the follow.
		if(requestCode==1100 && resultCode==Activity.RESULT_OK){//登录返回
			if(mOtherHsOpenid.equals(user.getString("hs_openid"))){
			    //当前用户是自己
			    runOnUiThread(new Runnable() {    
			        @Override
			        public void run() {
			            mHeaderView.setButtons(1, (TypeName) null);
			        }
			    });
			}else{
			    CheckFollowedPacket checkFollowedPacket = new CheckFollowedPacket();
			    checkFollowedPacket.setFansId(user.getString("hs_openid"));
			    checkFollowedPacket.setHsOpenid(mOtherHsOpenid);
			    checkFollowedPacket.setIntOption(60);
			    checkFollowedPacket.onAttach(1100);
			    ConnectionManager2.getInstance().sendPacket(checkFollowedPacket, favoriteListener);
			}
		}
	}
	/**
	 * operator is sent as the int option: 70 follows and 80 unfollows. The signed-in user's open
	 * id is the host, and the profile owner is the followed id.
	 */
	private void sendFollowerPacket(int operator){
		AddFollowerPacket addFollowerPacket = new AddFollowerPacket();
		addFollowerPacket.setHostId(user.getString("hs_openid"));
		addFollowerPacket.setFollowedId(mOtherHsOpenid);
		addFollowerPacket.setIntOption(operator);
		ConnectionManager2.getInstance().sendPacket(addFollowerPacket, favoriteListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The web view's session hooks follow the activity lifecycle: logout on pause,
		// resumeSession on resume and notifyBack on destroy.
		mWebView.logout();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.resumeSession();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.notifyBack();
	}
}
