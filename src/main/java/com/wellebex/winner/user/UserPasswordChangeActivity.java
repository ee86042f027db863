/*
 * Lets a signed-in user change their password. The click listener checks the three fields, hashes
 * the old and new passwords with MD5 and sends an UpdatePassword packet. onHttpResponse then shows
 * the result and leaves the screen on success. The click handler depends on the views looked up in
 * onWellebexCreate, and the window is marked secure before the base onCreate runs.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.UpdatePassword;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 修改密码
 */
public class UserPasswordChangeActivity extends AbstractActivity implements ResponseListener {
	private EditText mPasswordOldView;
	private EditText mPasswordNewView;
	private EditText mPasswordConfirmView;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String passwordOld = mPasswordOldView.getText().toString();
            String password = mPasswordNewView.getText().toString();
            String passwordConfirm = mPasswordConfirmView.getText().toString();
            
            if (TextUtils.isEmpty(passwordOld)) {
                WinnerUtils.showToast("请输入旧密码.");
                return;
            } else if(password==null||!(password.length()>=6&&password.length()<=16)){
            	WinnerUtils.showToast("请输入新密码, 密码长度须在6-16位之间.");
                return;
            }
            
            
            // The mismatch test runs before the same-as-old test, so a wrong confirmation is
            // reported first even when the new password also equals the old one.
            if (!password.equals(passwordConfirm)) {
                WinnerUtils.showToast("密码不一致，请重新输入!");
                return;
            }else if(passwordOld.equals(password)){
                WinnerUtils.showToast("与原密码相同");
                return;
            }
            
           
            
            UpdatePassword up=new UpdatePassword();
            // The user id is read from the inherited user object's hs_openid value.
            up.setUserId(user.getString("hs_openid"));
            // Both passwords are sent as MD5 digests, not as typed.
            up.setOldPassword(Md5Util.md5(passwordOld));
            up.setNewPassword(Md5Util.md5(password));
            ConnectionManager2.getInstance().sendPacket(up,UserPasswordChangeActivity.this);
            
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// FLAG_SECURE blocks screenshots and screen recording of this window, which shows password
    	// fields.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_password_change_activity);
        
        mPasswordOldView=(EditText)findViewById(R.id.user_password_old);
        mPasswordNewView=(EditText)findViewById(R.id.user_password_new);
        mPasswordConfirmView=(EditText)findViewById(R.id.user_password_confirm);
        findViewById(R.id.user_password_change).setOnClickListener(listener);
    }

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		UpdatePassword up=new UpdatePassword(response);
		// Any nonzero error code counts as failure, and the server's message is appended to the
		// toast.
		if(up.getErrorCode()!=0){
			WinnerUtils.showToast("修改密码失败："+up.getErrorInfo());
		}else{
			WinnerUtils.showToast("修改密码成功!");
			// On success the screen is closed through back navigation.
			onBackPressed();
		}
	}
    
}
