/*
 * Shows the personal-center screen, with a profile summary and rows that each open another page by
 * route id. Profile data is fetched on every onResume, cached under "user_info_" plus the open id,
 * and drawn from that cache by setUserInfo, which also runs from createTitleView so cached data
 * appears before the reply arrives. A picked portrait returns through onActivityResult and is
 * uploaded. onHttpResponse branches on getCode: 10 for the profile query, 30 for the upload, the
 * same values given to setIntOption. Live-room lookups use the separate httplistener, so its
 * code-10 reply never reaches the profile branch.
 */
package com.wellebex.winner.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.usercenter.UploadPortrait;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.CircleImageView;
import com.wellebex.winner.views.CustomAlertDialog;
import com.squareup.picasso.Picasso;

public class UserInfoActivity extends AbstractActivity implements ResponseListener {
	private CircleImageView mPortraitView;
	private ImageView mJobStatusView, mNewFansView;
	private TextView mCompanyView, mJobTitleView;
	/**
	 * URL of the image last loaded into the portrait view; it also keys the cached file deleted
	 * after a successful upload.
	 */
	private String lastPortrait;

	/**
	 * Shared click handler for all rows; each click plays a view animation before routing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewUtils.startViewAnimation(v, 1, false);
			switch (v.getId()) {
			// Opens the picker with type 1 and request code 100; onActivityResult picks up the
			// chosen image under that code.
			case R.id.user_portrait: {
				Intent it = new Intent();
				it.putExtra("type", 1);
				PageRouter.openPageWithIntentAndCode(UserInfoActivity.this, "9-889", it, 100);
			}
				break;
			case R.id.user_job:
				PageRouter.openPage(UserInfoActivity.this, "1-86-5");
				break;
			case R.id.user_dongtai_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-13");
				break;
			case R.id.user_attention_row:
				PageRouter.openPage(UserInfoActivity.this, "1-86-9");
				break;
			case R.id.user_fans_row:
				// Hides the new-fans badge at once; the next onResume refresh may show it again if
				// the server still reports new fans.
				mNewFansView.setVisibility(View.GONE);
				PageRouter.openPage(UserInfoActivity.this, "1-86-10");
				break;
			case R.id.user_edit:
				PageRouter.openPage(UserInfoActivity.this, "1-20-5");
				break;
			case R.id.user_company_job_status:
				PageRouter.openPage(UserInfoActivity.this, "1-20-5");
				break;
			case R.id.user_plan_row:
				PageRouter.openPage(UserInfoActivity.this, "1-86-7");
				break;
			case R.id.user_live_row:
				// Opens no page itself: it queries the user's live rooms, and httplistener picks
				// the page from the reply.
				String currentUserId = user.getString("hs_openid");
				requestLiveRoomInfo(currentUserId);
				break;
			case R.id.user_trade_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-9");
				break;
			case R.id.user_wealth_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-11");
				break;
			case R.id.user_service_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-12");
				break;
			case R.id.user_tiaocang_row:
				Intent it = new Intent();
				it.putExtra("hs_openid", user.getString("hs_openid"));
				PageRouter.openPageWithIntent(UserInfoActivity.this, "1-86-14", it);
				break;
			case R.id.user_friend_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-7");
				break;
			case R.id.user_friend_code_row:
				boolean isMobileBind = !TextUtils.isEmpty(user.getString("mobile"));
				// Unlike UserFriendCodeActivity, the binding page gets next_activity_id "1-20-7-1"
				// rather than a result code, so nothing here continues after binding.
				if (!isMobileBind) {
					// 弹出提示框
					new CustomAlertDialog.Builder(UserInfoActivity.this).setTitle("提示").setMessage("需绑定手机号才可以输入邀请码哦~").setNegativeButton("知道了", null)
							.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.putExtra("next_activity_id", "1-20-7-1");
									PageRouter.openPageWithIntent(UserInfoActivity.this, "1-20-2-2", intent);
								}
							}).createAndShow();
				} else {
					PageRouter.openPage(UserInfoActivity.this, "1-20-7-1");

				}
				break;
			case R.id.user_im_service_row:
				PageRouter.openPage(UserInfoActivity.this, "1-88-2-1");
				break;
			case R.id.user_feedback_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-8");
				break;
			case R.id.user_setting_row:
				PageRouter.openPage(UserInfoActivity.this, "1-20-6");
				break;
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_info_activity);
		mPortraitView = (CircleImageView) findViewById(R.id.user_portrait);
		mCompanyView = (TextView) findViewById(R.id.user_company);
		mJobTitleView = (TextView) findViewById(R.id.user_job);
		mJobStatusView = (ImageView) findViewById(R.id.user_job_status);
		mNewFansView = (ImageView) findViewById(R.id.user_new_fans);
		// -1 as an ARGB int is opaque white.
		mPortraitView.setBorderColor(-1);
		mPortraitView.setBorderWidth(2);

		findViewById(R.id.user_live_row).setOnClickListener(listener);

		findViewById(R.id.user_edit).setOnClickListener(listener);

		findViewById(R.id.user_company_job_status).setOnClickListener(listener);

		findViewById(R.id.user_trade_row).setOnClickListener(listener);
		findViewById(R.id.user_plan_row).setOnClickListener(listener);

		findViewById(R.id.user_friend_row).setOnClickListener(listener);
		findViewById(R.id.user_friend_code_row).setOnClickListener(listener);
		findViewById(R.id.user_setting_row).setOnClickListener(listener);

		findViewById(R.id.user_attention_row).setOnClickListener(listener);
		findViewById(R.id.user_fans_row).setOnClickListener(listener);

		findViewById(R.id.user_im_service_row).setOnClickListener(listener);

		findViewById(R.id.user_wealth_row).setOnClickListener(listener);
		findViewById(R.id.user_service_row).setOnClickListener(listener);
		findViewById(R.id.user_dongtai_row).setOnClickListener(listener);
		findViewById(R.id.user_tiaocang_row).setOnClickListener(listener);
		findViewById(R.id.user_feedback_row).setOnClickListener(listener);
		// Boolean.parseBoolean is true only for "true", ignoring case, so a missing or other value
		// hides the invite-code row.
		if (Boolean.parseBoolean(config.getString("enter_invite_code_enable"))) {
			findViewById(R.id.user_friend_code_row).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.user_friend_code_row).setVisibility(View.GONE);
		}
		showMdDialog();

	}

	/**
	 * 新用户注册成功后显示的弹窗
	 */
	private void showMdDialog() {
		// The "register_success" cache entry is a one-shot flag; it is cleared before the dialog
		// shows, so the dialog appears once.
		if (HttpResponse2.getCache("register_success") == null) {
			return;
		}
		HttpResponse2.putCache("register_success", null);
		new CustomAlertDialog.Builder(UserInfoActivity.this).setTitle("恭喜您!").setMessage("已完成新用户注册").setPositiveButton("直接去埋单", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PageRouter.openPage(UserInfoActivity.this, "1-80");
			}
		}).setNegativeButton("取消", null).setCancelable(false).createAndShow();
	}

	@Override
	protected String getStatisticsPage() {
		return "个人中心";
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// 头部
		mHeaderView.setButtons(1, new TypeName[] { new TypeName("head_btn_message", null) });
		// Fills the views from the cache right away, before onResume's query replies.
		setUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String currentUserId = user.getString("hs_openid");
		UserInfoQuery userInfoQuery = new UserInfoQuery();
		userInfoQuery.setHsOpenId(currentUserId);
		// Option 10 lets onHttpResponse recognise this reply.
		userInfoQuery.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(userInfoQuery, this);
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == 10) {
			UserInfoQuery infoQuery = new UserInfoQuery(response);
			if (infoQuery.getErrorCode() == 0) {
				UserInfo userInfo = infoQuery.getUserInfo();
				// Cached so setUserInfo, which reads only the cache, can draw the fresh data.
				cache.putValue("user_info_" + user.getString("hs_openid"), userInfo);
				final String newFans = userInfo.getNewFans();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUserInfo();
						handNewFans(newFans);
					}
				});
			}
		} else if (response.getCode() == 30) {
			final UploadPortrait portraitResult = new UploadPortrait(response);
			// A failed upload only shows a toast; the old portrait stays.
			if (portraitResult.getErrorCode() != 0) {
				WinnerUtils.showToast("头像上传失败");
			} else {
				// Deletes the cached file for the old portrait, named by encoding its URL, and
				// clears lastPortrait so setUserPortrait loads the new URL even if it matches the
				// old one.
				cache.deleteFile(PushStringHelper.encode(lastPortrait));
				lastPortrait = null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUserPortrait(portraitResult.getPortraitUrl());
					}
				});
			}
		}
	}

	private void setUserInfo() {
		String userOpenId = user.getString("hs_openid");
		UserInfo userInfo = (UserInfo) cache.getValue("user_info_" + userOpenId);
		if (userInfo != null) {
			String alias = userInfo.getUserAlias();
			// Degree falls back to 1 and is floored at 1, so "0" or "-3" both use the level-1
			// icon.
			int degree = WinnerUtils.parseIntOrDefault(userInfo.getDegreeCode(), 1);
			if (degree < 1) {
				degree = 1;
			}
			// An empty alias leaves the current title untouched.
			if (!TextUtils.isEmpty(alias)) {
				mHeaderView.setTitleWithIcon(alias, DegreeIconUtils.getDegreeIcon(degree));
			}
			String companyName = userInfo.getCompanyName();
			if (!TextUtils.isEmpty(companyName)) {
				mCompanyView.setText(companyName);
			} else {
				mCompanyView.setText("");
			}

			String jobTitle = userInfo.getJobTitle();

			if (!TextUtils.isEmpty(jobTitle)) {
				mJobTitleView.setText(jobTitle);
				// Disabled when a real title is shown, enabled when showing the prompt text.
				mJobTitleView.setEnabled(false);
			} else {
				mJobTitleView.setText("您尚未认证,快来添加职业认证吧~");
				mJobTitleView.setEnabled(true);
			}
			String jobVerifyStatus = userInfo.getJobVerifyStatus();

			// Only status "3" shows the badge; empty or any other value hides it.
			if (!TextUtils.isEmpty(jobVerifyStatus) && jobVerifyStatus.equals("3")) {
				mJobStatusView.setVisibility(View.VISIBLE);
			} else {
				mJobStatusView.setVisibility(View.GONE);
			}
			setUserPortrait(userInfo.getPortraitUrl());
		}
	}

	private void handNewFans(String newFans) {
		// An empty value or "0" hides the badge; any other string, such as "5", shows it.
		if (!TextUtils.isEmpty(newFans) && !newFans.equals("0")) {
			mNewFansView.setVisibility(View.VISIBLE);
		} else {
			mNewFansView.setVisibility(View.GONE);
		}
	}

	private void setUserPortrait(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Skips reloading when the URL matches the one already shown; an empty URL keeps the
			// current image.
			if (lastPortrait == null || !lastPortrait.equals(url)) {
				Picasso.with(this).load(url).into(mPortraitView);
				lastPortrait = url;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// Expects a JSONObject extra whose "json" array holds, at index 0, "imageType" and
				// "data"; any JSONException is only printed and no upload is sent.
				JSONObject json = (JSONObject) data.getParcelableExtra("json");
				JSONObject jsonData;
				try {
					jsonData = json.getJSONArray("json").getJSONObject(0);
					UploadPortrait portraitPacket = new UploadPortrait();
					portraitPacket.setHsOpenId(user.getString("hs_openid"));
					portraitPacket.setImgType(jsonData.getString("imageType"));
					portraitPacket.setPortraitImg(jsonData.getString("data"));
					portraitPacket.setIntOption(30);

					ConnectionManager2.getInstance().sendPacket(portraitPacket, this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back always opens "1-4" and closes this screen instead of returning to the previous one.
		PageRouter.openPage(this, "1-4");
		finish();
	}

	@Override
	public void onHeaderClick(String btnKey) {
		if (btnKey.equals("head_btn_message")) {
			PageRouter.openPage(this, "1-86-1");
		} else {
			super.onHeaderClick(btnKey);
		}
	}

	private void requestLiveRoomInfo(String openId) {
		LiveRoomList packet = new LiveRoomList();
		packet.setHsOpenid(openId);
		// Option 10 matches the code that httplistener checks.
		packet.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(packet, httplistener);
	}

	private ResponseListener httplistener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			if (response.getCode() == 10) {
				LiveRoomList roomInfos = new LiveRoomList(response);
				// With a room, the first room's owner page opens; on an error or an empty list the
				// "1-88-1-5" page opens instead.
				if (roomInfos.getErrorCode() == 0 && roomInfos.getRooms().size() > 0) {
					LiveRoomInfo info = roomInfos.getRooms().get(0);
					Intent intent = new Intent();
					intent.putExtra("hs_openid", info.getOwnerId());
					PageRouter.openPageWithIntent(UserInfoActivity.this, "1-88-1-3", intent);
				} else {
					PageRouter.openPage(UserInfoActivity.this, "1-88-1-5");
				}
			}
		}
	};
}
