/*
 * Reuses the simple login screen to attach a phone number, either for a third-party sign-in or for
 * the current user. When the launching intent carries both platform and user extras,
 * onWellebexCreate prepares a type-2 LoginManager, and login() completes through it; otherwise
 * login() sends a MobileLoginPacket with int option 200. onHttpResponse handles that packet's
 * code-200 reply by making the bound phone the active user and recording it, and passes every
 * other reply to the superclass.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.usercenter.MobileLoginPacket;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.umeng.analytics.AnalyticsConfig;

public class UserMobileBindActivity extends UserLoginSimpleActivity {

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		this.findViewById(R.id.user_invite_code_tip).setVisibility(View.GONE);
		String platform = getIntent().getStringExtra("platform");
		UserInfoSimple userInfo = (UserInfoSimple) getIntent().getSerializableExtra("user");
		// Both extras must be present; the button then reads 注册, otherwise 绑定.
		if(platform != null && userInfo != null){
			mUserLogin = new LoginManager(2);
			mUserLogin.setAccount(AnalyticsConfig.getChannel(this));
			mUserLogin.setAuthKey(WinnerApplication.getInstance().getVersionName());
			mUserLogin.setUserKey(platform);
			mUserLogin.setUserInfo(userInfo);
			DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
			mUserLogin.setAuthToken(deviceInfo.getModelKey());
			mUserLogin.setAuthSign(deviceInfo.getOsVersion());
		}
		((TextView)findViewById(R.id.user_login)).setText(mUserLogin != null ? "注册" : "绑定");
	}
	
	@Override
	protected String getSmsType() {
		return "";
	}
	
	@Override
	protected void login() {
		String phone = mPhoneView.getText().toString().replace(" ", "");
		String smsCode = mSMSView.getText().toString();
		// Same order as the tab page: a valid phone first, then a non-empty code, which the type-2
		// login sends in its password slot.
		if (!NumberUtils.isValidPhone(watcher.getDigitCount(),phone)) {
			WinnerUtils.showToast("请输入正确的手机号码!");
			return;
		}
		
		if (TextUtils.isEmpty(smsCode)) {
			WinnerUtils.showToast("请输入验证码!");
			return;
		}
		
		if(mUserLogin != null){
			mUserLogin.setMobile(phone);
			mUserLogin.setPassword(smsCode);
			mUserLogin.login(this);
		}else{
			MobileLoginPacket packet = new MobileLoginPacket();
			packet.setMobile(phone);
			packet.setAuthCheckCode(smsCode);
			// The bind request identifies the account by the hs_openid already stored on user.
			packet.setHsOpenid(user.getString("hs_openid"));
			DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
			packet.setImei(deviceInfo.getDeviceId());
			packet.setUuid(deviceInfo.getUuid());
			packet.setIntOption(200);
			ConnectionManager2.getInstance().sendPacket(packet, this);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == 200) {
			MobileLoginPacket packet = new MobileLoginPacket(response);
			if (packet.getErrorCode() == 0) {
				String phone = mPhoneView.getText().toString().replace(" ", "");
				String openid=user.getString("hs_openid");
				String clientId=user.getString("client_id");
				// The bound phone becomes the active user and is recorded in history with the
				// existing openid and client id before the mobile is stored on user.
				WinnerApplication.getInstance().getAppManager().switchUser(phone);
				WinnerApplication.getInstance().getAppManager().updateHistoryUser(phone,openid,phone,clientId,openid);
				user.setString("mobile", phone);
				user.setString("hs_openid",openid);
				WinnerUtils.showToast("绑定成功");
				forward();
				finish();
			}else{
				WinnerUtils.showToast(packet.getErrorInfo());
			}
		}else{
			super.onHttpResponse(response);
		}
	}
}
