/*
 * Base for trade screens, tying the current session, the inactivity lock, the trade connection and
 * logout of other sessions to the activity lifecycle. On resume it re-logs in an expired current
 * session, registers itself as the push listener and opens the lock page when the inactivity timer
 * has run out. On stop it asks ConnectionManager2 to switch to the current session's broker.
 * Connection callbacks with status 3 and remote-login pushes show a warning and, once it is
 * clicked, remove the affected sessions. Two local broadcast actions let another screen finish
 * this one.
 */
package com.wellebex.winner.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.session.SessionManager;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.InactivityTimer;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.entrust.PushListener;
import com.wellebex.winner.trade.utils.PushSessionManager;

import java.util.ArrayList;
import java.util.List;

public abstract class TradeAbstractActivity extends AbstractActivity implements SessionManager.SessionTimeoutListener, PushListener{

	@Override
	protected void onResume() {
		super.onResume();
		// The relogin check runs only when a current session exists and is flagged expired, so a
		// missing session is left alone here.
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (userSession!=null && userSession.isSessionExpired()) {
			WinnerApplication.getInstance().getDataManager().reLogin(this);
		}
		PushSessionManager.setPushListener(this);
	}
	
	@Override
	protected void doOnResumeLockEvent() {
		// Nothing about the lock happens unless the lock is enabled.
		if (WinnerApplication.getInstance().getDataManager().isLockEnabled()) {
			// The lock page opens only once per timeout. active stops later resumes from
			// opening it again while it is still pending.
			if (InactivityTimer.getInstance().finished && !InactivityTimer.getInstance().active) {
				PageRouter.openPage(this, "5-1");

				InactivityTimer.getInstance().active = true;
			} else if (!WinnerApplication.getInstance().getDataManager().isInBackground()) {
				InactivityTimer.getInstance().start();
				InactivityTimer.getInstance().finished = false;
			}
		}
	}
	
    protected void logoutTrade()
    {
        // Drops every session, not only the current one.
        WinnerApplication.getInstance().getDataManager().clearAllSessions();
        
        WinnerUtils.showToast("注销成功");
    }
    
	/**
	 * 交易会话超时回调，需要重新登录
	 */
	@Override
	public void onSessionTimeout() {
		// Flagging the session expired means any trade screen's onResume will call reLogin until
		// the session is replaced.
		WinnerApplication.getInstance().getDataManager().expireCurrentSession();
		
		PageRouter.openPage(this, "1-21-1");

	}
    
    @Override
    protected void onStop()
    {
        // The broker switch is issued before the parent stop runs.
        protectConnetction() ; // 网络保护
        super.onStop();
    }
    
    /**
    * 非模拟账号在停止时保持交易连接
    */
    protected void protectConnetction()
    {
        UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        if(user != null){
            // Sessions with a pending logout keep their connection as is; others switch to their
            // own broker, found through the inherited cache, with a null second argument.
            if (!user.isLogoutPending()) {
                Broker broker = cache.findBroker(user.getTradeAccount().getBrokerId());
                ConnectionManager2.getInstance().switchBroker(broker, null);
            }
        }
       
    }
    
	@Override
	public abstract void onWellebexCreate(Bundle savedInstanceState);

    /**
     * 处理异地登录通知
     * @param androidId
     */
    @Override
    public void onPush(String androidId)
    {
        // Takes the first session that is not pending logout and whose login session equals the
        // pushed id; the break stops at that first match.
        List<UserSession> userSessions = WinnerApplication.getInstance().getDataManager().getSessions();
        UserSession session = null;
        if (userSessions != null)
        {
            for (UserSession u : userSessions)
            {
                if(!u.isLogoutPending() && u.getLLoginSession().equals(androidId))
                {
                    session = u;
                    break;
                }
            }
        }
        if(session != null)
        {
        	// The final copy lets the anonymous listener capture the session.
        	final UserSession selectedUser = session;
        	
            WinnerUtils.showWarningDialogWithListener(TradeAbstractActivity.this, "你的homs账号:"+session.getFundAccount()+" 异地登陆,你的登录密码可能已经泄露。请及时修改密码或者通过HOMS客服冻结账号。", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Only the matched session is removed, and only after the user clicks the
					// warning.
					WinnerApplication.getInstance().getDataManager().removeSession(selectedUser);
					
					
				}
            });
        }
    }
    
    
	/**
	 * 连接失败回调
	 * @param errno
	 */
	@Override
	public void onConnectFailed(int errno) {
		// Only errno 3 is handled; every other value is ignored.
		if(errno == 3){

			// The list is built before the dialog is shown, so the click removes the sessions that
			// existed at failure time, not those present when the user clicks.
			final List<UserSession> toLogout = new ArrayList<UserSession>();

			List<UserSession> userSessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (userSessions != null)
			{
				for (UserSession u : userSessions)
				{
					if(!u.isLogoutPending())
					{
						toLogout.add(u);
					}
				}
			}
			
			// With no session outside pending logout, no dialog is shown.
			if(toLogout.size() > 0)
			{
				WinnerUtils.showWarningDialogWithListener(this, "长时间未操作或当前安全连接异常, 请重新登录.", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for(UserSession s: toLogout)
						{
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			}
		}
		
	}

	/**
	 * 连接状态改变回调
	 * @param status
	 */
	@Override
	public void onConnectStatusChanged(int status) {
		// Same flow as onConnectFailed, triggered by status 3, with its own message.
		if(status == 3){

			final List<UserSession> toLogout = new ArrayList<UserSession>();

			List<UserSession> userSessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (userSessions != null)
			{
				for (UserSession u : userSessions)
				{
					if(!u.isLogoutPending())
					{
						toLogout.add(u);
					}
				}
			}
			
			if(toLogout.size() > 0)
			{
				WinnerUtils.showWarningDialogWithListener(this, "长时间未操作或当前安全连接改变, 请重新登录.", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for(UserSession s: toLogout)
						{
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			}
		}		
	}

	@Override
	public void onReConnect(int status) {
		// Same flow again for a reconnect reporting status 3.
		if(status == 3){

			final List<UserSession> toLogout = new ArrayList<UserSession>();

			List<UserSession> userSessions = WinnerApplication.getInstance().getDataManager().getSessions();
			if (userSessions != null)
			{
				for (UserSession u : userSessions)
				{
					if(!u.isLogoutPending())
					{
						toLogout.add(u);
					}
				}
			}
			
			if(toLogout.size() > 0)
			{
				WinnerUtils.showWarningDialogWithListener(this, "长时间未操作或当前安全连接改变, 请重新登录.", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for(UserSession s: toLogout)
						{
							WinnerApplication.getInstance().getDataManager().removeSession(s);
						}
					}
				});
			}
		}		
		
	}
	
	@Override
	protected List<String> getBroadFilters() {
		// Copies the parent's filters before adding the two exit actions, so the parent's list is
		// not changed.
		List<String> broadFilters = new ArrayList<String>(super.getBroadFilters());
		broadFilters.add("com.wellebex.hsnet.maidanbao.local.trade_exit");
		broadFilters.add("com.wellebex.hsnet.maidanbao.local.trade_exit_without_id");
		return broadFilters;
	}
	
	@Override
	protected void onReceiverBroad(Intent intent) {
		super.onReceiverBroad(intent);
		if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.trade_exit")) {
			finish();
		} else if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.trade_exit_without_id")) {
			// The activity finishes only when the extra is non-empty and differs from its own id,
			// so the sender stays open and a missing id finishes nothing.
			String activityIdTag = intent.getStringExtra("activity_id");
			if (!TextUtils.isEmpty(activityIdTag) && !activityIdTag.equals(getActivityId())) {
				finish();
			}
		}
	}
	
}
