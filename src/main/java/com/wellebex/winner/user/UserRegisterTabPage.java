/*
 * Registration form shown as a tab page inside the login screen rather than as its own activity.
 * Views are bound in initViews, called from onActivated. Text watchers and the protocol checkbox
 * keep the register button enabled only while isLoginInputValid passes. A click validates again in
 * sendSmsCode and calls onRegister, whose packet carries tag 50. onHttpResponse matches that tag
 * and auto-logs in through LoginManager, while onResult closes the hosting activity on success;
 * other response codes are passed to the parent login tab.
 */
package com.wellebex.winner.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.usercenter.RegisterPacket;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.utils.SimpleTextWatcher;
import com.wellebex.winner.utils.ViewUtils;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 注册页面
 * 
 */
public class UserRegisterTabPage extends UserLoginTabPage {

    public UserRegisterTabPage(Context context) {
		super(context);
	}

	public UserRegisterTabPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private EditText passwordView2;
    private EditText passwordConfirmView;
    private Button registerView;
    private CheckBox protocolCheckBox;
    private LinearLayout inviteCodeRow2;
    private TextView inviteCodeTip2;
    
    private SimpleTextWatcher checkTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(String s) {
            if (isLoginInputValid()) {
                registerView.setEnabled(true);
            } else {
                registerView.setEnabled(false);
            }
        }
    };
    
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (v.getId() == R.id.user_register) {
            	ViewUtils.startViewAnimation(v, 2,false);
            	sendSmsCode();
			} else if (v.getId() == R.id.user_invite_code_tip) {
				// Tapping the tip swaps it for the invite-code input row.
				inviteCodeTip2.setVisibility(View.GONE);
				inviteCodeRow2.setVisibility(View.VISIBLE);
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				if (isLoginInputValid()) {
	                registerView.setEnabled(true);
	            }
			}else{
				registerView.setEnabled(false);
			}
		}
	};

	@Override
	protected void onActivated() {
		super.onActivated();
		initViews();
	}
	
    @Override
    protected void inflateLayout() {
    	// Inflates the same layout as UserRegisterActivity into this page, using the hosting
    	// loginActivity as context.
    	inflate(loginActivity, R.layout.user_register_activity, this);
    }
    
    @Override
    protected void initViews() {
		passwordView2 = (EditText) findViewById(R.id.user_password);
		passwordConfirmView = (EditText) findViewById(R.id.user_password_confirm);
		registerView = (Button) findViewById(R.id.user_register);
		inviteCodeTip2 = (TextView) findViewById(R.id.user_invite_code_tip);
		inviteCodeRow2 = (LinearLayout) findViewById(R.id.user_invite_code_row);
		inviteCodeTip2.setOnClickListener(clickListener2);
		registerView.setOnClickListener(clickListener2);
		passwordView2.addTextChangedListener(checkTextWatcher);
		passwordConfirmView.addTextChangedListener(checkTextWatcher);
		phoneView.addTextChangedListener(checkTextWatcher);
		smsView.addTextChangedListener(checkTextWatcher);
		protocolCheckBox = (CheckBox) findViewById(R.id.user_protocol);
		protocolCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	}

    /**
     * 注册的短信验证码
     */
	@Override
	protected String getSmsType() {
		// This is the same type UserRegisterActivity uses, so both registration paths request the
		// same kind of SMS code.
		return "4";
	}
	
	// 检查注册按钮是否可以点击
	private boolean isLoginInputValid() {
		String phone = phoneView.getText().toString().replace(" ", "");
		String smsCode = smsView.getText().toString();
		String password = passwordView2.getText().toString();
		String passwordConfirm = passwordConfirmView.getText().toString();
		// Same rules as UserRegisterActivity.check: a minimum length of 6 only, with no upper
		// bound or equality test. sendSmsCode applies the stricter checks on click.
		return !TextUtils.isEmpty(smsCode)
				&& !WinnerUtils.isBlankString(password) && password.length() >= 6
				&& !WinnerUtils.isBlankString(passwordConfirm)
				&& passwordConfirm.length() >= 6
				&& NumberUtils.isValidPhone(phoneTextWatcher.getDigitCount(), phone)
				&& protocolCheckBox.isChecked();
	}

	private void sendSmsCode() {
		String phone = phoneView.getText().toString().replace(" ", "");
		String smsCode = smsView.getText().toString();
		String password = passwordView2.getText().toString();
		String passwordConfirm = passwordConfirmView.getText().toString();
		// Stops at the first failing check. For example, a 20-character password passes
		// isLoginInputValid but is rejected here with the 6-16 toast.
		if (!NumberUtils.isValidPhone(phoneTextWatcher.getDigitCount(), phone)) {
			WinnerUtils.showToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(smsCode)) {
			WinnerUtils.showToast("请输入验证码");
		} else if (TextUtils.isEmpty(password)
				|| !(password.length() >= 6 && password.length() <= 16)) {
			WinnerUtils.showToast("请输入密码, 密码长度须在6-16位之间.");
		} else if (TextUtils.isEmpty(passwordConfirm)) {
			WinnerUtils.showToast("请输入确认密码");
		} else if (!password.equals(passwordConfirm)) {
			WinnerUtils.showToast("两次密码输入不一致");
		} else {
			// 输入校验通过，提交注册
			onRegister(phone, smsCode, password);
		}
	}
    
    protected void onRegister(String phone, String smsCode, String passwordNew) {
        DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
        // 注册
        RegisterPacket packet = new RegisterPacket();
        packet.setProd("tzyjapp");
        packet.setChannel(AnalyticsConfig.getChannel(loginActivity));
        packet.setMobile(phone);
        packet.setAuthCheckCode(smsCode);
        packet.setPassword(Md5Util.md5(passwordNew));
        // inviteCodeView is inherited, and its text is sent even if the invite row was never
        // revealed.
        packet.setInviteCode(inviteCodeView.getText().toString());
        packet.setImei(info.getDeviceId());
        packet.setUuid(info.getUuid());
        packet.setLoginLog(WinnerApplication.getInstance().getVersionName(),
                info.getModelKey(),
                info.getOsVersion(), "android");
        // Tag 50 matches the code checked in onHttpResponse.
        packet.setIntOption(50);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }
    
	// 不显示搜索框
    @Override
	public boolean showSearch() {
		return false;
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == 50) {
			// 注册
			RegisterPacket registerPacket = new RegisterPacket(response);
			if (registerPacket.getErrorCode() == 0) {
				WinnerUtils.showToast("注册成功");
				HttpResponse2.putCache("register_success", true);
				// 自动登录
				String phone = phoneView.getText().toString().replace(" ", "");
				String password = passwordView2.getText().toString();
				LoginManager loginManager = new LoginManager(1);
				loginManager.setAccount(AnalyticsConfig.getChannel(loginActivity));
				loginManager.setMobile(phone);
				loginManager.setPassword(Md5Util.md5(password));
				loginManager.setAuthKey(WinnerApplication.getInstance().getVersionName());
				DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
				loginManager.setAuthToken(info.getModelKey());
				loginManager.setAuthSign(info.getOsVersion());
				loginManager.loginWithToken(this, registerPacket.getUserId());
			} else {
				WinnerUtils.showToast("注册失败 " + registerPacket.getErrorInfo());
				// Clearing the SMS field is posted to run on the UI thread after this handler. The
				// empty code then fails isLoginInputValid in the watcher, which disables the
				// register button until a new code is entered.
				post(new Runnable() {
					
					@Override
					public void run() {
						smsView.setText("");
					}
				});
			}
		} else {
			// 登录
			super.onHttpResponse(response);
		}
	}
    
	/**
	 * 登录成功和失败的回调
	 */
	@Override
	public void onResult(final int result, final String msgInfo) {
		// The progress dialog is dismissed first, whatever the outcome.
		loginActivity.dismissProgressDialog();
		// Exceptions from the success steps are caught and only logged, so a failing step skips
		// the remaining ones without crashing.
		try {
			if (result == 0) {
				// result is 0 in this branch, so the toast always shows 登录成功.
				WinnerUtils.showToast(result == 0 ? "登录成功" : msgInfo);
				PushTagManager.setAliasFromOpenId(loginActivity); // 设置别名
				WinnerApplication.getInstance().getDataManager().loadUserInfo();// 加载用户信息
				ConnectionManager2.getInstance().setConnectListener((ReConnectListener) null);
				forwardAfterLogin();
				// finish() closes the hosting activity after navigation, because this page is not
				// an activity itself.
				loginActivity.finish();
			} else if (result != 0) {
				// On failure the page stays open and shows the server message, or a default text
				// when that is empty.
				WinnerUtils.showToast(TextUtils.isEmpty(msgInfo) ? "登录失败"
						: msgInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
