/*
 * Registers a new account by phone number, SMS code and password, then logs in automatically. A
 * text watcher and the checkbox listener enable the register button only while check() passes. A
 * click runs register(), which validates again with specific toasts and calls onRegister to send a
 * RegisterPacket tagged SENDER_ID. onHttpResponse handles that tag and starts LoginManager with
 * the new user id; other codes go to the parent login handling. Subclasses override getSmsType,
 * onRegister and onHttpResponse to reuse the form for other flows.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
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
 * 注册窗口
 */
public class UserRegisterActivity extends UserLoginSimpleActivity {
	
	/**
	 * Request tag set on the register packet and matched in onHttpResponse to separate its reply
	 * from login replies.
	 */
	private final static int SENDER_ID = 50; 
	
	private EditText mPasswordView;
    private EditText mPasswordConfirmView;
    private Button mRegisterView;
    private CheckBox checkBox;
    
    private SimpleTextWatcher checkTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(String s) {
            // Recomputed on every edit of the four watched fields, so the button tracks the
            // current input.
            if (check()) {
                mRegisterView.setEnabled(true);
            } else {
                mRegisterView.setEnabled(false);
            }
        }
    };
    private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (v.getId() == R.id.user_register) {
            	ViewUtils.startViewAnimation(v, 2,
						false);
				register();
                return;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener checklistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box enables the button only if the rest of the form also passes;
			// unchecking always disables it.
			if(isChecked){
				if (check()) {
	                mRegisterView.setEnabled(true);
	            }
			}else{
				mRegisterView.setEnabled(false);
			}
		}
	};
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		// The phone and SMS views, and watcher, come from the parent and are used only after
		// super.onWellebexCreate has run.
		mPasswordView=(EditText)findViewById(R.id.user_password);
        mPasswordConfirmView=(EditText)findViewById(R.id.user_password_confirm);
        mRegisterView=(Button)findViewById(R.id.user_register);
        mRegisterView.setOnClickListener(listener);
        mPasswordView.addTextChangedListener(checkTextWatcher);
        mPasswordConfirmView.addTextChangedListener(checkTextWatcher);
        mPhoneView.addTextChangedListener(checkTextWatcher);
        mSMSView.addTextChangedListener(checkTextWatcher);
        checkBox = (CheckBox) findViewById(R.id.user_protocol);
        checkBox.setOnCheckedChangeListener(checklistener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_register_activity;
	}
	
	@Override
	protected String getSmsType() {
		return "4";
	}
      
    private boolean check(){
    	// Spaces are removed so that a number typed with spaces is validated as digits only.
    	String phone=mPhoneView.getText().toString().replace(" ", "");
        String smsCode=mSMSView.getText().toString();
        String password=mPasswordView.getText().toString();
        String passwordConfirm=mPasswordConfirmView.getText().toString();
    	// Looser than register(): it needs a length of at least 6 with no upper bound and does not
    	// compare the two passwords. The button can therefore be enabled for input that register()
    	// then rejects, such as a 17-character password.
    	return !TextUtils.isEmpty(smsCode)
			&& !WinnerUtils.isBlankString(password)&&password.length()>=6
			&&!WinnerUtils.isBlankString(passwordConfirm)&&passwordConfirm.length()>=6
			&&NumberUtils.isValidPhone(watcher.getDigitCount(), phone)&&checkBox.isChecked();
    }
    
    private void register(){
    	String phone=mPhoneView.getText().toString().replace(" ", "");
        String smsCode=mSMSView.getText().toString();
        String password=mPasswordView.getText().toString();
        String passwordConfirm=mPasswordConfirmView.getText().toString();
        // Checks run in form order and stop at the first failure, so each click shows at most one
        // toast.
        if (!NumberUtils.isValidPhone(watcher.getDigitCount(), phone)) {
            WinnerUtils.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(smsCode)) {
            WinnerUtils.showToast("请输入验证码");
        } else if (TextUtils.isEmpty(password)||!(password.length()>=6&&password.length()<=16)) {
            WinnerUtils.showToast("请输入密码, 密码长度须在6-16位之间.");
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            WinnerUtils.showToast("请输入确认密码");
        } else if (!password.equals(passwordConfirm)) {
            WinnerUtils.showToast("两次密码输入不一致");
        } else {
            onRegister(phone, smsCode, password);
        }
    	
    }
    
    /**
     * Hashes the password with MD5 and attaches the device id, uuid, app version, model and OS
     * version from DeviceHelper. The invite code is sent as typed, even when empty.
     */
    protected void onRegister(String phone, String smsCode, String passwordNew) {
        DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
        // 注册
        RegisterPacket packet = new RegisterPacket();
        packet.setProd("tzyjapp");
        packet.setChannel(AnalyticsConfig.getChannel(this));
        packet.setMobile(phone);
        packet.setAuthCheckCode(smsCode);
        packet.setPassword(Md5Util.md5(passwordNew));
        packet.setInviteCode(mInviteCodeView.getText().toString());
        packet.setImei(info.getDeviceId());
        packet.setUuid(info.getUuid());
        packet.setLoginLog(WinnerApplication.getInstance().getVersionName(),
                info.getModelKey(),
                info.getOsVersion(), "android");
        packet.setIntOption(SENDER_ID);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }
    
	//不显示搜索框
	public boolean showSearch(){
		return false;
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		if (response.getCode() == SENDER_ID) {
			// 注册
			RegisterPacket registerPacket = new RegisterPacket(response);
			if (registerPacket.getErrorCode() == 0) {
				WinnerUtils.showToast("注册成功");
				// Marks a completed registration in HttpResponse2's cache.
				HttpResponse2.putCache("register_success", true);
				// 自动登录
				String phone = mPhoneView.getText().toString().replace(" ", "");
				String password = mPasswordView.getText().toString();
				LoginManager loginManager = new LoginManager(1);
				loginManager.setAccount(AnalyticsConfig.getChannel(this));
				loginManager.setMobile(phone);
				loginManager.setPassword(Md5Util.md5(password));
				loginManager.setAuthKey(WinnerApplication.getInstance().getVersionName());
				DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
				loginManager.setAuthToken(info.getModelKey());
				loginManager.setAuthSign(info.getOsVersion());
				// The user id returned by the server is passed to loginWithToken along with this
				// activity.
				loginManager.loginWithToken(this, registerPacket.getUserId());
			} else {
				WinnerUtils.showToast("注册失败 " + registerPacket.getErrorInfo());
			}
		} else {
			// 登录
			super.onHttpResponse(response);
		}
	}
    
	@Override
	public void onResult(int result, String msgInfo) {
		super.onResult(result, msgInfo);
		// After the parent handles the result, any nonzero result also calls forward().
		if (result != 0) {
			forward();
		}
	}
    
}
