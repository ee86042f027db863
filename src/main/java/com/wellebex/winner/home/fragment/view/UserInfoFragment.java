/*
 * Builds the user-centre home view. loadData inflates the layout, wires every row to one shared
 * click listener and shows a one-time registration dialog. onResume requests user info, and a
 * code-10 reply caches the UserInfo under a key built from hs_openid. refreshUserInfo then reads
 * that cache on the UI thread to fill the header title, company, job, verification icon and
 * portrait. Code-30 replies handle portrait uploads, and portraitUrl remembers the last loaded
 * image so the same URL is not fetched again.
 */
package com.wellebex.winner.home.fragment.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveRoomList;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.usercenter.UploadPortrait;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.CircleImageView;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;
import com.squareup.picasso.Picasso;

/**
 * Serves as its own ResponseListener for user-info and portrait-upload replies, while live-room
 * replies go to the separate liveRoomListener.
 */
public class UserInfoFragment extends HomeBaseView implements ResponseListener {

	private CircleImageView portraitView;
	private TextView companyView;
	private TextView jobView;
	private ImageView jobStatusView;
	private ImageView newFansView;
	/**
	 * URL of the portrait last loaded; null means none loaded yet or an upload just succeeded, so
	 * the next loadPortrait call with a non-empty URL always fetches.
	 */
	private String portraitUrl;

	public UserInfoFragment(HomeActivity activity) {
		super(activity);
	}

	@Override
	public void loadData() {
		// The view fields stay null until this inflation and lookup run, and refreshUserInfo, the
		// badge and the click listener all use them.
		inflate(getContext(), R.layout.user_info_activity, this);
		portraitView = (CircleImageView) findViewById(R.id.user_portrait);
		companyView = (TextView) findViewById(R.id.user_company);
		jobView = (TextView) findViewById(R.id.user_job);
		jobStatusView = (ImageView) findViewById(R.id.user_job_status);
		newFansView = (ImageView) findViewById(R.id.user_new_fans);
		portraitView.setBorderColor(Color.WHITE);
		portraitView.setBorderWidth(2);
		portraitView.setOnClickListener(rowClickListener);
		jobView.setOnClickListener(rowClickListener);

		findViewById(R.id.user_live_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_edit).setOnClickListener(rowClickListener);
		findViewById(R.id.user_company_job_status).setOnClickListener(rowClickListener);
		findViewById(R.id.user_plan_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_friend_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_friend_code_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_setting_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_attention_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_fans_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_im_service_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_service_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_dongtai_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_tiaocang_row).setOnClickListener(rowClickListener);
		findViewById(R.id.user_feedback_row).setOnClickListener(rowClickListener);

		// The invite-code row shows only when the config value parses as true; parseBoolean
		// returns false for null or any text other than "true" ignoring case, so a missing key
		// hides the row.
		if (Boolean.parseBoolean(config.getString("enter_invite_code_enable"))) {
			findViewById(R.id.user_friend_code_row).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.user_friend_code_row).setVisibility(View.GONE);
		}

		showRegisterSuccessDialog();
	}

	// Shows the welcome dialog once after a fresh registration
	private void showRegisterSuccessDialog() {
		// Any non-null register_success entry triggers the dialog, and the entry is cleared first
		// so it appears once per flag.
		Object registerSuccess = HttpResponse2.getCache("register_success");
		if (registerSuccess != null) {
			HttpResponse2.putCache("register_success", null);
			// The positive button opens page 1-80, the negative one only dismisses, and
			// setCancelable(false) blocks dismissal by back press or outside touch.
			new CustomAlertDialogBuilder(getContext())
					.setTitle("恭喜您!")
					.setMessage("已完成新用户注册")
					.setPositiveButton("直接去埋单", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							PageRouter.openPage(getContext(), "1-80");
						}
					})
					.setNegativeButton("取消", null)
					.setCancelable(false).createAndShow();
		}
	}

	@Override
	protected String getPageName() {
		return "个人中心";
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		// Adds the single header button whose id onHeaderClick matches, then fills the header from
		// any user info already cached before a fresh query returns.
		headerView.setButtons(1,
				new TypeName[]{new TypeName("head_btn_message", null)});
		refreshUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume re-queries user info for the stored hs_openid with option 10; the reply
		// arrives in onHttpResponse.
		String openId = user.getString("hs_openid");
		UserInfoQuery query = new UserInfoQuery();
		query.setHsOpenId(openId);
		query.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(query, this);
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		// Code 10 is handled as a user-info reply and code 30 as a portrait-upload reply; other
		// codes, and a nonzero error on a user-info reply, change nothing.
		if (response.getCode() == 10) {
			UserInfoQuery result = new UserInfoQuery(response);
			if (result.getErrorCode() == 0) {
				final UserInfo userInfo = result.getUserInfo();
				// The key includes the openid, matching the key refreshUserInfo builds. View
				// updates are then posted through runOnUiThread.
				HttpResponse2.putCache("user_info_" + user.getString("hs_openid"), userInfo);
				final String newFans = userInfo.getNewFans();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUserInfo();
						updateNewFansBadge(newFans);
					}
				});
			}
		} else if (response.getCode() == 30) {
			final UploadPortrait result = new UploadPortrait(response);
			if (result.getErrorCode() != 0) {
				WinnerUtils.showToast("头像上传失败");
			} else {
				// Removes the cache entry keyed by the encoded old URL, then clears portraitUrl so
				// loadPortrait does not skip the new URL even when it equals the old one.
				HttpResponse2.removeCache(PushStringHelper.encode(portraitUrl));
				portraitUrl = null;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadPortrait(result.getPortraitUrl());
					}
				});
			}
		}
	}

	private void refreshUserInfo() {
		// When nothing is cached for the current openid, all views are left as they were.
		UserInfo userInfo = (UserInfo) HttpResponse2.getCache("user_info_" + user.getString("hs_openid"));
		if (userInfo != null) {
			String userAlias = userInfo.getUserAlias();
			// 1 is passed as the fallback to parseIntOrDefault, and the result is then raised to
			// at least 1, so "-2" becomes 1 and "3" stays 3.
			int degree = WinnerUtils.parseIntOrDefault(userInfo.getDegreeCode(), 1);
			if (degree < 1) {
				degree = 1;
			}
			if (!TextUtils.isEmpty(userAlias)) {
				headerView.setTitleWithIcon(userAlias, DegreeIconUtils.getDegreeIcon(degree));
			}

			String company = userInfo.getCompanyName();
			if (!TextUtils.isEmpty(company)) {
				companyView.setText(company);
			} else {
				companyView.setText("");
			}

			String job = userInfo.getJobTitle();
			if (!TextUtils.isEmpty(job)) {
				jobView.setText(job);
				// A present job title disables the job view so clicking it no longer opens page
				// 1-86-5; an empty title re-enables it with a prompt.
				jobView.setEnabled(false);
			} else {
				jobView.setText("您尚未认证,快来添加职业认证吧~");
				jobView.setEnabled(true);
			}

			String status = userInfo.getJobVerifyStatus();
			// The verification icon shows only for a status of exactly "3"; null, empty or any
			// other value hides it.
			if (!TextUtils.isEmpty(status) && status.equals("3")) {
				jobStatusView.setVisibility(View.VISIBLE);
			} else {
				jobStatusView.setVisibility(View.GONE);
			}

			loadPortrait(userInfo.getPortraitUrl());
		}
	}

	private void updateNewFansBadge(String newFans) {
		// Null, empty or "0" hides the badge; any other text, such as "5", shows it.
		if (!TextUtils.isEmpty(newFans) && !newFans.equals("0")) {
			newFansView.setVisibility(View.VISIBLE);
		} else {
			newFansView.setVisibility(View.GONE);
		}
	}

	private void loadPortrait(String imgUrl) {
		// Loads only a non-empty URL that differs from the last one, so repeated refreshes with
		// the same URL trigger a single Picasso load.
		if (!TextUtils.isEmpty(imgUrl) && (portraitUrl == null || !portraitUrl.equals(imgUrl))) {
			Picasso.with(getContext()).load(imgUrl).into(portraitView);
			portraitUrl = imgUrl;
		}
	}

	@Override
	public void onHeaderClick(String btnId) {
		// Only the message button is handled here; every other id goes to the base class.
		if (btnId.equals("head_btn_message")) {
			PageRouter.openPage(getContext(), "1-86-1");
		} else {
			super.onHeaderClick(btnId);
		}
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each click first plays the view animation, and ids without a case do nothing
			// further.
			ViewUtils.startViewAnimation(view, 1, false);

			switch (view.getId()) {
				case R.id.user_portrait:
					Intent portraitIntent = new Intent();
					// The portrait page opens with type 1 and request code 100.
					portraitIntent.putExtra("type", 1);
					PageRouter.openPageWithIntentAndCode(getContext(), "9-889",
							portraitIntent, 100);
					break;
				case R.id.user_job:
					PageRouter.openPage(getContext(), "1-86-5");
					break;
				case R.id.user_edit:
					PageRouter.openPage(getContext(), "1-20-5");
					break;
				case R.id.user_fans_row:
					// Hides the new-fans badge locally; the next user-info reply sets it again
					// from its new-fans value.
					newFansView.setVisibility(View.GONE);
					PageRouter.openPage(getContext(), "1-86-10");
					break;
				case R.id.user_attention_row:
					PageRouter.openPage(getContext(), "1-86-9");
					break;
				case R.id.user_plan_row:
					PageRouter.openPage(getContext(), "1-86-7");
					break;
				case R.id.user_tiaocang_row:
					String hsOpenId = user.getString("hs_openid");
					Intent intent = new Intent();
					intent.putExtra("hs_openid", hsOpenId);
					PageRouter.openPageWithIntent(getContext(), "1-86-14", intent);
					break;
				case R.id.user_dongtai_row:
					PageRouter.openPage(getContext(), "1-20-13");
					break;
				case R.id.user_im_service_row:
					PageRouter.openPage(getContext(), "1-88-2-1");
					break;
				case R.id.user_live_row: // 我的直播
					// This row does not navigate directly; it first queries the rooms for the
					// current user's openid.
					String ownerId = user.getString("hs_openid");
					requestLiveRoom(ownerId);
					break;
				case R.id.user_service_row:
					PageRouter.openPage(getContext(), "1-20-12");
					break;
				case R.id.user_company_job_status: // 职业认证
					PageRouter.openPage(getContext(), "1-20-5");
					break;
				case R.id.user_friend_row:
					PageRouter.openPage(getContext(), "1-20-7");
					break;
				case R.id.user_friend_code_row:
					// Entering an invite code needs a bound mobile number. Without one, the
					// dialog's positive button opens page 1-20-2-2 with next_activity_id set to
					// the invite page 1-20-7-1.
					if (TextUtils.isEmpty(user.getString("mobile"))) {
						new CustomAlertDialogBuilder(getContext())
								.setTitle("提示")
								.setMessage("需绑定手机号才可以输入邀请码哦~")
								.setNegativeButton("知道了", null)
								.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent();
										intent.putExtra("next_activity_id", "1-20-7-1");
										PageRouter.openPageWithIntent(getContext(), "1-20-2-2", intent);
									}
								}).createAndShow();
					} else {
						PageRouter.openPage(getContext(), "1-20-7-1");
					}
					break;
				case R.id.user_setting_row:
					PageRouter.openPage(getContext(), "1-20-6");
					break;
				case R.id.user_feedback_row:
					PageRouter.openPage(getContext(), "1-20-8");
					break;
			}
		}
	};



	private void requestLiveRoom(String hsOpenId) {
		final LiveRoomList liveRoomList = new LiveRoomList();
		liveRoomList.setHsOpenid(hsOpenId);
		liveRoomList.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(liveRoomList, liveRoomListener);
	}

	private ResponseListener liveRoomListener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			// Only code-10 replies act. A successful reply with at least one room opens 1-88-1-3
			// for the first room's owner id; an error or an empty list opens 1-88-1-5.
			if (response.getCode() == 10) {
				final LiveRoomList result = new LiveRoomList(response);
				if (result.getErrorCode() == 0 && result.getRooms().size() > 0) {
					LiveRoomInfo liveRoomInfo = result.getRooms().get(0);
					Intent intent = new Intent();
					intent.putExtra("hs_openid", liveRoomInfo.getOwnerId());
					PageRouter.openPageWithIntent(getContext(), "1-88-1-3", intent);
				} else {
					PageRouter.openPage(getContext(), "1-88-1-5");
				}
			}
		}
	};
}
