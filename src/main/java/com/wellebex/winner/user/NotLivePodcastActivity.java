/*
 * Shows the page for a user who has not opened live broadcasting. The intent extras decide whether
 * it is the signed-in user's own page or another user's. onWellebexCreate picks the layout and
 * sets isMine, and createTitleView then reads isMine to build the title. Both layouts share a
 * button that opens the live hall page.
 */
package com.wellebex.winner.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 未开通直播/视界
 */
public class NotLivePodcastActivity extends AbstractActivity {

	private String mTittle ="";
	private boolean isMine;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		mTittle = (String) getIntent().getSerializableExtra("username");
		String hsOpenId = (String) getIntent().getSerializableExtra("hs_openid");
		String openId = user.getString("hs_openid");
		// Another user's page needs both the username and hs_openid extras. If either is blank,
		// the own page is shown when a stored hs_openid exists; otherwise the activity closes.
		if(WinnerUtils.isBlankString(mTittle)  || WinnerUtils.isBlankString(hsOpenId)){
			if(!WinnerUtils.isBlankString(openId)){
				isMine = true;
				//我的视界 -> 自己未开通
				initMy();
			}else{
				finish();
				return;
			}
		}else{
			isMine = false;
			//他人页-> 他人未开通
			initOther();
		}
		
		// This view is looked up after either layout is set, so both layouts are expected to
		// contain it.
		findViewById(R.id.go_live_hall).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageRouter.openPage(NotLivePodcastActivity.this, "1-88-1");
			}
		});
	}
	
	/**
	 * 未开通页面的初始化 ,自己
	 */
	private void initMy(){
		setContentView(R.layout.user_info_unlive_activity);
			findViewById(R.id.user_im_service).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PageRouter.openPage(NotLivePodcastActivity.this, "1-88-2-1");
				}
			});
	}
	/**
	 * 未开通页面的初始化 他人
	 */
	private void initOther(){
		setContentView(R.layout.user_dynamic_unlive_activity);
		TextView tv = (TextView) findViewById(R.id.prompt_message);
		tv.setText(mTittle+"还不是播主");
	}
	
	@Override
	protected void createTitleView() {
		// Once finish() has run in onWellebexCreate there is no page to title, so the header is
		// left alone.
		if (isFinishing()) {
			return;
		}
		super.createTitleView();
		// isMine must already be set by onWellebexCreate when the title is built. Otherwise the
		// other-user title is used.
		if(isMine){
			mHeaderView.setTitle((CharSequence) "我的视界", false);
		}else{
			mHeaderView.setTitle((CharSequence) (mTittle + "的视界"), false);
		}
	}
}
