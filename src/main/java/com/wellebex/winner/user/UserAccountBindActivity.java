/*
 * Lets the signed-in user bind and unbind Weibo, WeChat and QQ accounts, and shows the bound
 * mobile number. Each platform row shows the bound nickname. Tapping an empty row starts
 * third-party authorization through SocialShareManager, whose callback sends an OauthBind request;
 * tapping a filled row asks for confirmation and then sends OauthUnbind. Bind, unbind and the
 * query sent on every onResume all reply to httplistener, which tells them apart by response code.
 * A bound mobile is required before any platform can be bound.
 */
package com.wellebex.winner.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.OauthBind;
import com.wellebex.winner.packet.web.usercenter.OauthUnbind;
import com.wellebex.winner.packet.web.usercenter.QueryOauthInfo;
import com.wellebex.winner.packet.web.uc.model.ThirdUserInfo;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.List;

public class UserAccountBindActivity extends AbstractActivity {
    private TextView mPhoneView;
    private TextView mSinaView;
    private TextView mWechatView;
    private TextView mQQView;
    /**
     * Set by each platform click and read by bind, unbind and the reply handler, so it always
     * names the row last acted on.
     */
    private String mPlatform;
    /**
     * Saved by bind so that the bind reply can show the nickname.
     */
    private String mNickname;
    
    private SocialShareManager mWinnerSocial;
    private View.OnClickListener clicklistener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The mobile row opens the phone binding page. Every other row needs a bound mobile;
			// without one, a dialog offers to open that same page and the click stops there.
			if(v.getId() == R.id.user_mobile_row){
				PageRouter.openPage(UserAccountBindActivity.this, "1-20-2-2");
			}else{
				String mobile =user.getString("mobile");
				if(TextUtils.isEmpty(mobile)){
					new CustomAlertDialog.Builder(UserAccountBindActivity.this)
					.setTitle("提示").setMessage("请先绑定手机号").setPositiveButton("确定", dialoglistener).setNegativeButton("取消", null).createAndShow();
					return;
				}
			}
			if(v.getId() == R.id.user_weibo_row){
				mPlatform = "weibo";
				// The row text decides the action. An empty nickname means not bound, so
				// authorization starts; a nickname means bound, so unbinding is offered. Each
				// platform passes its own login type.
				if(TextUtils.isEmpty(mSinaView.getText())){
					getOAuthInfo(mPlatform, 5);
				}else{
					unbind(mSinaView.getText().toString());
				}
			}else if(v.getId() == R.id.user_wechat_row){
				mPlatform = "wechat";
				if(TextUtils.isEmpty(mWechatView.getText())){
					getOAuthInfo("wechat", 1);
				}else{
					unbind(mWechatView.getText().toString());
				}
			}else if(v.getId() == R.id.user_qq_row){
				mPlatform = "qq";
				if(TextUtils.isEmpty(mQQView.getText())){
					getOAuthInfo(mPlatform, 3);
				}else{
					unbind(mQQView.getText().toString());
				}
			}			
		}
    	
    };
    /**
     * Receives the third-party login result. Every path dismisses the progress dialog shown by
     * getOAuthInfo.
     */
    private SocialShareManager.LoginCallback userinfolistener = new SocialShareManager.LoginCallback() {
		@Override
		public void onSuccess(String openId, final String nickName,final String userIcon) {
			dismissProgressDialog();
			// An openId that is empty, or is the text "null" or "<null>", counts as a failed
			// authorization, and no request is sent.
			if (TextUtils.isEmpty(openId) || openId.equals("null")|| openId.equals("<null>")) {
				WinnerUtils.showToast("三方授权信息获取失败。");
			}else{
				bind(openId,nickName,userIcon);
			}
		}

		@Override
		public void onError2(String msg) {
			dismissProgressDialog();
			showToast(msg);
		}

		@Override
		public void onCancel2() {
			dismissProgressDialog();
			showToast("取消授权");
		}
	};
	
	 private DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener(){
	     	@Override
	     	public void onClick(DialogInterface dialog, int which) {
	     		PageRouter.openPage(UserAccountBindActivity.this, "1-20-2-2");
	     	}
	     };
	
	
	
	 /**
	  * One listener serves three requests. It compares the response code with the value each
	  * request passed to setIntOption: 10 for unbind, 20 for bind and 30 for the query.
	  */
	 private ResponseListener httplistener = new ResponseListener(){

		@Override
		public void onHttpResponse(HttpResponse2 response) {
			if(response.getCode() == 10) {
				OauthUnbind packet = new OauthUnbind(response);
				if(packet.getErrorCode() == 0) {
					// Clears the row, so a later click on it starts authorization again.
					setBindInfo(mPlatform, null);
					String mobile = user.getString("mobile");
					String openId = user.getString("hs_openid");
					// Removes the stored entry for the current mobile and adds a history user
					// built from the mobile and hs_openid.
					WinnerApplication.getInstance().getAppManager().removeUser(mobile);
					WinnerApplication.getInstance().getAppManager().addHistoryUser(mobile, openId, mobile);
					WinnerUtils.showToast("解绑成功");
				} else {
					WinnerUtils.showToast(packet.getErrorInfo());
				}
			} else if(response.getCode() == 20) {
				dismissProgressDialog();
				OauthBind packet = new OauthBind(response);
				if(packet.getErrorCode() == 0) {
					setBindInfo(mPlatform, mNickname);
					WinnerUtils.showToast("绑定成功");
				} else {
					WinnerUtils.showToast(packet.getErrorInfo());
				}
				
			}else if(response.getCode() == 30){
				QueryOauthInfo packet = new QueryOauthInfo(response);
				final List<ThirdUserInfo> list = packet.getThirdUserInfoList();
				// Only rows for platforms in the list are set. Rows for platforms not in the list
				// keep their earlier text.
				if(list != null){
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							for(ThirdUserInfo item : list){
								if(item.getThirdName().equals("weibo")){
									mSinaView.setText(item.getNickName());
								}else if(item.getThirdName().equals("wechat")){
									mWechatView.setText(item.getNickName());
								}else if(item.getThirdName().equals("qq")){
									mQQView.setText(item.getNickName());
								}
							}
						}
					});
				}
				
			}
				
		}};
    
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_account_bind_activity);

        mPhoneView = (TextView) findViewById(R.id.user_mobile);
        mSinaView = (TextView) findViewById(R.id.user_weibo);
        mWechatView = (TextView) findViewById(R.id.user_wechat);
        mQQView = (TextView) findViewById(R.id.user_qq);
        
        findViewById(R.id.user_weibo_row).setOnClickListener(clicklistener);
        findViewById(R.id.user_wechat_row).setOnClickListener(clicklistener);
        findViewById(R.id.user_qq_row).setOnClickListener(clicklistener);
        
        // 历史账号记录格式: 平台:openid:昵称，以逗号分隔
        String openId = user.getString("hs_openid");
        String mHistoryAccountsString= WinnerApplication.getInstance().getAppManager().getPref("histroy_users");
		// Only the first entry whose second field equals the current hs_openid is used, and
		// entries with fewer than three fields are skipped. For example, with
		// "wechat:abc:Tom,qq:abc:Ann" and hs_openid "abc", the WeChat row shows Tom and the loop
		// stops. The platform is matched by prefix.
		String[] split = mHistoryAccountsString.split(",");
		for(String str : split){
			String[] fields = str.split(":");
			if(fields.length>=3 && fields[1].equals(openId)){
				if(fields[0].startsWith("weibo")){
					mSinaView.setText(fields[2]);
				}else if(fields[0].startsWith("wechat")){
					mWechatView.setText(fields[2]);
				}else if(fields[0].startsWith("qq")){
					mQQView.setText(fields[2]);
				}
				break;
			}
		}
		
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Clears any progress dialog still open, for example after returning from authorization.
    	dismissProgressDialog();
    	String strMobile = user.getString("mobile");
        // A bound mobile is shown masked and its row stops responding to taps. Otherwise, tapping
        // the row opens the binding page through clicklistener.
        if (!TextUtils.isEmpty(strMobile)) {
            mPhoneView.setText(WinnerUtils.maskMiddle(strMobile));
            findViewById(R.id.user_mobile_row).setOnClickListener(null);
        } else {
        	findViewById(R.id.user_mobile_row).setOnClickListener(clicklistener);
        }
        
        // Queries the bindings again on every resume, so the server's answer (code 30) replaces
        // the history values set in onWellebexCreate.
        QueryOauthInfo  packet = new QueryOauthInfo();
		packet.setHsOpenId(user.getString("hs_openid"));
		packet.setIntOption(30);
		ConnectionManager2.getInstance().sendPacket(packet , httplistener);
		
    }
    
    private void getOAuthInfo(String platform,int loginType){
    	mPlatform = platform;
		// The manager is created on first use and then reused. onActivityResult forwards results
		// only once it exists.
		if (mWinnerSocial == null) {
			mWinnerSocial= new SocialShareManager(UserAccountBindActivity.this);
		}
		showProgressDialog("开始授权");
		mWinnerSocial.login(UserAccountBindActivity.this, loginType, userinfolistener);
	}
    private void bind(String openId,String nickName,String userIcon){
    	// Kept for the code 20 reply, which shows it after a successful bind.
    	mNickname = nickName;
    	OauthBind packet = new OauthBind();
		packet.setHsOpenId(user.getString("hs_openid"));
		packet.setPlatform(mPlatform);
		packet.setPortraitUrl(userIcon);
		packet.setUserAccount(openId);
		packet.setUserAlias(nickName);
		packet.setIntOption(20);
		ConnectionManager2.getInstance().sendPacket(packet, httplistener);
    }
    /**
     * The nickname is used only in the confirmation message. The platform comes from mPlatform,
     * which the click set.
     */
    private void unbind(final String nickName){
    	new CustomAlertDialog.Builder(UserAccountBindActivity.this)
    		.setTitle("提示")
    		.setMessage("解除绑定:"+nickName)
    		.setNegativeButton("取消",null)
            .setPositiveButton("确定",
            		new DialogInterface.OnClickListener(){
		     	@Override
		     	public void onClick(DialogInterface dialog, int which) {
					OauthUnbind packet = new OauthUnbind();
					packet.setHsOpenId(user.getString("hs_openid"));
					packet.setPlatform(mPlatform);
					packet.setIntOption(10);
					ConnectionManager2.getInstance().sendPacket(packet, httplistener);
		     	}
            }).createAndShow();
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the social manager, so the social login opened by
		// getOAuthInfo can receive its result.
		if (mWinnerSocial != null) {
			mWinnerSocial.onActivityResult2(requestCode, resultCode, data);
		}

	}
    /**
     * Posts the row update to the UI thread. A null platform does nothing. A null nickname shows
     * empty text, which marks the row as unbound for the next click.
     */
    private void setBindInfo(String platform , final String nickname){
    	final String platfo = platform;
    	if(platform!=null){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(platfo.equals("weibo")){
						mSinaView.setText(nickname == null ? "" : nickname);
					}else if(platfo.equals("wechat")){
						mWechatView.setText(nickname == null ? "" : nickname);
					}else if(platfo.equals("qq")){
						mQQView.setText(nickname == null ? "" : nickname);
					}
				}
			});
    	}
    }
}
