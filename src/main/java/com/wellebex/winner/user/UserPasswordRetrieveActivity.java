/*
 * Reuses the registration screen to reset a password. It relabels the button, hides the protocol
 * box and invite-code tip, and asks for SMS type 2. Instead of registering, it sends a
 * ResetPassword packet tagged 60. Replies with code 60 are handled here, and any other code falls
 * back to the registration handling.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.usercenter.ResetPassword;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 找回密码
 * 
 */
public class UserPasswordRetrieveActivity extends UserRegisterActivity {

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		Button register = (Button) findViewById(R.id.user_register);
		register.setText("确认");
		findViewById(R.id.user_protocol).setVisibility(View.GONE);
		findViewById(R.id.user_invite_code_tip).setVisibility(View.GONE);
	}

	@Override
	public CharSequence getCustomeTitle() {
		String title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to the parent's title.
		return TextUtils.isEmpty(title) ? super.getCustomeTitle() : title;
	}

	@Override
	protected String getSmsType() {
		return "2";
	}

	@Override
	protected void onRegister(String phone, String smsCode, String passwordNew) {
		ResetPassword resetPassword = new ResetPassword();
		resetPassword.setMobile(phone);
		resetPassword.setAuthCheckCode(smsCode);
		resetPassword.setNewPassword(Md5Util.md5(passwordNew));
		// Tag 60 lets onHttpResponse tell this reply apart from the parent's registration reply,
		// which uses 50.
		resetPassword.setIntOption(60);
		ConnectionManager2.getInstance().sendPacket(resetPassword, this);
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == 60) {
			// 重置密码
			String title = "设置";
			String head = getIntent().getStringExtra("title");
			// The wording switches to 修改 only when the title extra contains 忘记; otherwise 设置 is
			// used.
			if (!TextUtils.isEmpty(head) && head.contains("忘记")) {
				title = "修改";
			}
			ResetPassword resetPassword = new ResetPassword(response);
			if (resetPassword.getErrorCode() == 0) {
				WinnerUtils.showToast(title + "密码成功");
				onBackPressed();
			} else {
				// An empty server message is replaced by a generic failure text built from the
				// chosen wording.
				WinnerUtils.showToast(TextUtils.isEmpty(resetPassword
						.getErrorInfo()) ? title + "密码失败" : resetPassword
						.getErrorInfo());
			}
		} else {
			// 注册
			super.onHttpResponse(response);
		}
	}

}
