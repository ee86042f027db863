/*
 * Screen shown to a signed-out user, with five buttons that route through PageRouter by page id.
 * Feedback and settings open directly. The login, phone-login and register buttons also put
 * next_activity_id "1-20" in the intent they pass.
 */
package com.wellebex.winner.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;

/**
 * 用户未登录状态页面
 */
public class UserUnloginActivity extends AbstractActivity{
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A new Intent is built on each click, but only the three login and register cases use
			// it.
			Intent intent = new Intent();
			// A click from any view not listed here does nothing.
			switch (v.getId()) {
			case R.id.user_feedback:
				PageRouter.openPage(UserUnloginActivity.this, "1-20-8");
				break;
			case R.id.user_setting:
				PageRouter.openPage(UserUnloginActivity.this, "1-20-6");
				break;
			case R.id.user_login:
				intent.putExtra("next_activity_id", "1-20");
				PageRouter.openPageWithIntent(UserUnloginActivity.this, "1-20-2", intent);
				break;
			case R.id.user_login_phone:
				intent.putExtra("next_activity_id", "1-20");
				PageRouter.openPageWithIntent(UserUnloginActivity.this, "1-20-2-1", intent);
				break;
			case R.id.user_register:
				intent.putExtra("next_activity_id", "1-20");
				PageRouter.openPageWithIntent(UserUnloginActivity.this, "1-20-3", intent);
				break;
			}
		}
	};
	
	@Override
    public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_unlogin_activity);
		findViewById(R.id.user_login).setOnClickListener(listener);
		findViewById(R.id.user_register).setOnClickListener(listener);
		findViewById(R.id.user_login_phone).setOnClickListener(listener);
		findViewById(R.id.user_feedback).setOnClickListener(listener);
		findViewById(R.id.user_setting).setOnClickListener(listener);
	}
	//不显示搜索框
	public boolean showSearch(){
		return false;
	}

}
