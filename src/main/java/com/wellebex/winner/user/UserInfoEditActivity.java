/*
 * Shows the signed-in user's profile as a list of rows, each opening another page through
 * PageRouter, and lets the user upload a new portrait. Profile data lives in the shared cache
 * under "user_info_" plus the user's hs_openid. onResume first paints from that entry, then sends
 * a UserInfoQuery; its reply in onHttpResponse overwrites the entry and repaints on the UI thread.
 * Tapping the portrait opens a picker page whose result arrives in onActivityResult, which sends
 * an UploadPortrait. A successful upload reply writes the new URL into the cached entry and
 * reloads the image, while lastPortrait remembers the URL last loaded so the same image is not
 * fetched twice.
 */
package com.wellebex.winner.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.UploadPortrait;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

public class UserInfoEditActivity extends AbstractActivity implements ResponseListener{

	private CircleImageView mPortraitView;
	private TextView mNickNameView;
	private TextView mAccountView;
	private TextView mPasswordView;
	private TextView mEmailView;
	private TextView mJobTitleView;
	private TextView mRealTitleView;
	/**
	 * URL last handed to Picasso. While it is null, the next non-empty URL is loaded even if it is
	 * unchanged.
	 */
	private String lastPortrait;
	/**
	 * The password row's text as laid out, kept so setUserInfo can restore it after showing the
	 * set-password prompt.
	 */
	private CharSequence mPasswordLabel;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_info_edit_activity);
		mPortraitView = (CircleImageView) findViewById(R.id.user_portrait);
		mNickNameView = (TextView) findViewById(R.id.user_nickname);
		mAccountView = (TextView) findViewById(R.id.user_account);
		mPasswordView = (TextView) findViewById(R.id.user_password);
		// Captured here, before setUserInfo first runs from onResume, so it still holds the
		// layout's text.
		mPasswordLabel = mPasswordView.getText();
		mEmailView = (TextView) findViewById(R.id.user_email);
		mJobTitleView = (TextView) findViewById(R.id.user_job_title);
		mRealTitleView = (TextView) findViewById(R.id.user_real_title);

		mPortraitView.setBorderColor(-1);
		mPortraitView.setBorderWidth(2);

		mPortraitView.setOnClickListener(listener);
		findViewById(R.id.user_nickname_row).setOnClickListener(listener);
		findViewById(R.id.user_account_row).setOnClickListener(listener);
		findViewById(R.id.user_bind_mobile_row).setOnClickListener(listener);
		findViewById(R.id.user_password_row).setOnClickListener(listener);
		findViewById(R.id.user_email_row).setOnClickListener(listener);
		findViewById(R.id.user_job_row).setOnClickListener(listener);
		findViewById(R.id.user_real_row).setOnClickListener(listener);
		findViewById(R.id.user_medal_row).setOnClickListener(listener);
		findViewById(R.id.user_logout).setOnClickListener(listener);
		
		// Default page for the password row. setUserInfo swaps it according to the cached password
		// status, and the click handler opens whichever tag is current.
		findViewById(R.id.user_password_row).setTag("1-20-4");
		// The medal row and its divider stay as laid out unless the service manager reports this
		// function as added.
		if(WinnerApplication.getInstance().getServiceManager().isFunctionAdded("1-87")){
			findViewById(R.id.user_medal_row).setVisibility(View.VISIBLE);
			findViewById(R.id.user_medal_split).setVisibility(View.VISIBLE);
		}
		// Without a mobile number the password row is hidden for the life of this screen, because
		// setUserInfo changes only its tag and text, not its visibility.
		String phone = user.getString("mobile");
		if(TextUtils.isEmpty(phone)){
			findViewById(R.id.user_password_row).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paints from the cache at once so the screen is filled before the network reply arrives;
		// the query below then refreshes it.
		setUserInfo();
		UserInfoQuery userInfo = new UserInfoQuery();
		userInfo.setHsOpenId(user.getString("hs_openid"));
		// Option 10 is the code onHttpResponse checks to recognise this query's reply.
		userInfo.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(userInfo, this);
	}

	/**
	 * A single listener serves every row and the portrait, dispatching on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.user_logout:
				// Logout clears the push alias, switches to no user and drops every session before
				// opening the login page and finishing, so this screen leaves the back stack with
				// the old user's data.
				PushTagManager.clearAlias(UserInfoEditActivity.this);
				WinnerApplication.getInstance().getAppManager().switchUser(null);
				WinnerApplication.getInstance().getDataManager().clearAllSessions();
				PageRouter.openPage(UserInfoEditActivity.this, "1-4");
				finish();
				break;
			case R.id.user_nickname_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-86-3");
				break;
			case R.id.user_account_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-20-5-1");
				break;
			case R.id.user_bind_mobile_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-20-5-2");
				break;
			case R.id.user_password_row:
				// The page id comes from the tag set in onWellebexCreate or setUserInfo. An empty
				// tag opens nothing.
				String page = (String) view.getTag();
				if (!TextUtils.isEmpty(page)) {
					Intent intent = new Intent();
					// The target page gets the row's current text as its title, so it reads either
					// the set-password prompt or the original label.
					intent.putExtra("title", mPasswordView.getText().toString());
					PageRouter.openPageWithIntent(UserInfoEditActivity.this, page, intent);
				}
				break;
			case R.id.user_email_row:
				Intent intent = new Intent();
				// Blank text is sent as an empty string rather than as whitespace.
				intent.putExtra("email", WinnerUtils.isBlankString(mEmailView.getText().toString()) ? "" : mEmailView.getText().toString());
				PageRouter.openPageWithIntent(UserInfoEditActivity.this, "1-20-5-3", intent);
				break;
			case R.id.user_job_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-86-5");
				break;
			case R.id.user_real_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-86-6");
				break;
			case R.id.user_medal_row:
				PageRouter.openPage(UserInfoEditActivity.this, "1-87-1");
				break;
			case R.id.user_portrait:
				// the picked image comes back in onActivityResult with request code 100
				Intent intent1 = new Intent();
				intent1.putExtra("type", 1);
				PageRouter.openPageWithIntentAndCode(UserInfoEditActivity.this, "9-889", intent1, 100);
			}
		}

	};

	public boolean showSearch() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result of the portrait picker request is handled. The image is the
		// first element of the "json" array inside the parcel extra and carries its type and data.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			JSONObject jsonObject = (JSONObject) data.getParcelableExtra("json");
			try {
				JSONObject resultMsg = jsonObject.getJSONArray("json").getJSONObject(0);
				UploadPortrait upload = new UploadPortrait();
				upload.setHsOpenId(user.getString("hs_openid"));
				upload.setImgType(resultMsg.getString("imageType"));
				upload.setPortraitImg(resultMsg.getString("data"));
				// Option 30 lets onHttpResponse tell this reply apart from the profile query.
				upload.setIntOption(30);
				ConnectionManager2.getInstance().sendPacket(upload, this);
			} catch (JSONException e) {
				// A malformed result is only logged, and no upload is sent.
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setUserInfo() {
		// Does nothing while no profile is cached, leaving the layout's defaults until the query
		// reply arrives.
		UserInfo userInfo = (UserInfo) cache.getValue("user_info_" + user.getString("hs_openid"));
		if (userInfo != null) {
			// An alias status of "0" leaves the nickname view unchanged.
			if (!userInfo.getUserAliasStatus().equals("0")) {
				String nickName = userInfo.getUserAlias();
				if (!TextUtils.isEmpty(nickName)) {
					mNickNameView.setText(nickName);
				} else {
					mNickNameView.setText("");
				}
			}

			String clientId = user.getString("client_id");
			// Third-party logins are recognised by the client_id prefix and shown by provider
			// name. Any other account shows its mobile number through WinnerUtils.maskMiddle, or
			// nothing if there is none.
			if (clientId.startsWith("qq")) {
				mAccountView.setText("QQ三方登录");
			} else if (clientId.startsWith("wechat")) {
				mAccountView.setText("微信三方登录");
			} else if (clientId.startsWith("weibo")) {
				mAccountView.setText("新浪微博三方登录");
			} else {
				String mobile = user.getString("mobile");
				if (!TextUtils.isEmpty(mobile)) {
					mAccountView.setText(WinnerUtils.maskMiddle(mobile));
				} else {
					mAccountView.setText("");
				}
			}

			String pwdStatus = userInfo.getPasswdStatus();
			// Status "0" switches the row to a set-password prompt and its matching page. Any
			// other value, including empty, restores the label and the default page.
			if (!TextUtils.isEmpty(pwdStatus) && pwdStatus.equals("0")) {
				mPasswordView.setText("设置密码");
				findViewById(R.id.user_password_row).setTag("1-20-4-1");
			} else {
				mPasswordView.setText(mPasswordLabel);
				findViewById(R.id.user_password_row).setTag("1-20-4");
			}

			String email = userInfo.getEmail();
			if (!TextUtils.isEmpty(email)) {
				mEmailView.setText(email);
			} else {
				mEmailView.setText("");
			}

			String jobTitle = userInfo.getJobVerifyStatus();
			if (!TextUtils.isEmpty(jobTitle)) {
				// Codes other than "1", "2" and "3" leave the previous text in place.
				if (jobTitle.equals("3")) {
					mJobTitleView.setText("审核通过");
				} else if (jobTitle.equals("1")) {
					mJobTitleView.setText("待审核");
				} else if (jobTitle.equals("2")) {
					mJobTitleView.setText("正在审核");
				}
			} else {
				mJobTitleView.setText("");
			}

			setUserPortrait(userInfo.getPortraitUrl());

		}
	}

	private void setUserPortrait(String url) {
		// An empty URL keeps whatever image is already showing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Loads only when the URL differs from the last one, so the repeated repaints from
		// onResume and the query reply don't reload the same image.
		if (lastPortrait == null || !lastPortrait.equals(url)) {
			Picasso.with(this).load(url).into(mPortraitView);
			lastPortrait = url;
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		// Codes 10 and 30 are the options set on the query and upload packets. Views are touched
		// only through runOnUiThread, while the cache is updated directly.
		if (response.getCode() == 10) {
			UserInfoQuery userInfo = new UserInfoQuery(response);
			if (userInfo.getErrorCode() == 0) {
				UserInfo info = userInfo.getUserInfo();
				// The reply is stored before repainting because setUserInfo reads only from the
				// cache.
				cache.putValue("user_info_" + user.getString("hs_openid"), info);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUserInfo();
					}
				});
			}
		} else if (response.getCode() == 30) {
			final UploadPortrait uploadResult = new UploadPortrait(response);
			// On failure only a toast is shown, and the cached profile is left as it was.
			if (uploadResult.getErrorCode() != 0) {
				WinnerUtils.showToast("头像上传失败");
				return;
			}
			// Deletes the cache file keyed by the encoded old URL and clears lastPortrait, so
			// setUserPortrait will load the new URL.
			cache.deleteFile(PushStringHelper.encode(lastPortrait));
			lastPortrait = null;
			UserInfo userInfo = (UserInfo) cache.getValue("user_info_" + user.getString("hs_openid"));
			// If no profile is cached, the new URL is neither stored nor shown.
			if (userInfo != null) {
				userInfo.setPortraitUrl(uploadResult.getPortraitUrl());
				cache.putValue("user_info_" + user.getString("hs_openid"), userInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUserPortrait(uploadResult.getPortraitUrl());
					}
				});
			}
		}
	}
}
