/*
 * Hosts the trade home, and when it is enabled the Maidan home, as child activities inside one
 * screen, switched by header tabs. A LocalActivityManager runs TradeHomeActivity under id 1 and
 * MaidanHomeActivity under id 2. A ViewFlipper shows their window decor views, with child 0 for
 * trade and child 1 for Maidan. createTitleView and onResume use the manager and flipper that
 * createContentView sets up, so that method must run first. Resume, pause, stop and destroy are
 * passed on to the manager.
 */
package com.wellebex.winner.trade.home;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.newtips.NewTipsManager;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 交易首页
 * 
 */

public class NewTradeHomeActivity extends TradeAbstractActivity {

	/**
	 * Its ids 1 and 2 match the header tab ids, so a tab id can be passed straight to
	 * startActivity.
	 */
	private LocalActivityManager mActivityMgr;
	private ViewFlipper mViewFlipper;
	private Intent mTradeIntent;
	/**
	 * Assigned only when the Maidan tab is enabled, and null otherwise.
	 */
	private Intent mMaidanIntent;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		View view = createContentView(bundle);
		
		setContentView(view);
	}

	protected View createContentView(Bundle bundle) {
		mActivityMgr = new LocalActivityManager(this, true);
		mActivityMgr.dispatchCreate(bundle);		
		mTradeIntent = new Intent(this, TradeHomeActivity.class);
		// Any page id that starts with 1-82 maps to 1-82-4 for the child, and every other id maps
		// to 1-21-4.
		final String activityIdStr = getActivityId().startsWith("1-82")?"1-82-4":"1-21-4";
		mTradeIntent.putExtra("activity_id", activityIdStr);
		mTradeIntent.putExtra("isview", "true");
		// With single-top, starting the same id again with this intent reuses the running child
		// and delivers onNewIntent, instead of creating the child again.
		mTradeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = mActivityMgr.startActivity("1", mTradeIntent);		
		mViewFlipper = new ViewFlipper(this);
		mViewFlipper.addView(window.getDecorView());
		return mViewFlipper;
	}

	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		boolean isMDEnable = false;
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if(userSession != null){
			BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(userSession.getTradeAccount().getBrokerId());
			isMDEnable = brokerParam != null && brokerParam.isMDEnable();
		}
		
		// The Maidan tab is added when the session's broker enables it, or always when this page's
		// id is exactly 1-82. The initial tab comes from the tradehomeindex extra and defaults to
		// 0.
		if(isMDEnable || getActivityId().equals("1-82")){
			mMaidanIntent = new Intent(this,MaidanHomeActivity.class);
			mMaidanIntent.putExtra("isview", "true");
			final String activityIdStr = getActivityId().startsWith("1-82")?"1-82-4":"1-21-4";
			mMaidanIntent.putExtra("activity_id", activityIdStr);
			mMaidanIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Window window = mActivityMgr.startActivity("2", mMaidanIntent);
			
			mViewFlipper.addView(window.getDecorView());
			mHeaderView.setTabs(getIntent().getIntExtra("tradehomeindex", 0), new TypeName("1","交易"),new TypeName("2","埋单"));
		}
	}
	
	@Override
	public void onHeaderClick(String menuId) {
		// Tab 1 moves back only when the flipper is not already on child 0. Tab 2 moves forward
		// only when it is not on the last child. Selecting the current tab again, or tab 2 when
		// there is no Maidan child, goes to the base handler. The child is started and resumed
		// before the flip.
		if(menuId.equals("1")  && mViewFlipper.getDisplayedChild() != 0){
			mActivityMgr.startActivity("1",mTradeIntent);
			mActivityMgr.dispatchResume();
			mViewFlipper.showPrevious();
		}
		else if(menuId.equals("2") && mViewFlipper.getDisplayedChild()!=mViewFlipper.getChildCount()-1){
			mActivityMgr.startActivity("2", mMaidanIntent);
			mActivityMgr.dispatchResume();
			mViewFlipper.showNext();
			checkNewTip(null);
		}
		else{
			super.onHeaderClick(menuId);
		}
	}
	
	/**
	 * Left empty, so the base check does not run here. Tips are checked only through the overload
	 * below, when the Maidan tab is shown.
	 */
	@Override
	protected void checkNewTip() {
	}
	protected void checkNewTip(String activityId){
		// Ignores its argument. The base check runs with the Maidan child's id only when the
		// 1-82-4 and 1-21-4 tip types both equal 1.
		if(NewTipsManager.getInstance().getTipType("1-82-4") == 1 && NewTipsManager.getInstance().getTipType("1-21-4") == 1){
			super.checkNewTip(mMaidanIntent.getStringExtra("activity_id"));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String menuId = mHeaderView.getSelectedTabId();
		// An empty selected id is treated as 1, which gives index 0. Any other id, such as 2,
		// gives index 1.
		if(menuId.equals("")){
			menuId = "1";
		}
		int index = 0;
		if("1".equals(menuId)){
			index = 0;
		}
		else{
			index = 1;
		}
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		boolean isMDEnable = false;
		if(userSession!=null){
			BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(userSession.getTradeAccount().getBrokerId());
			isMDEnable = brokerParam != null && brokerParam.isMDEnable();
		}
		if(isMDEnable){
			mMaidanIntent = new Intent(this,MaidanHomeActivity.class);
			mMaidanIntent.putExtra("isview", "true");
			final String activityIdStr = getActivityId().startsWith("1-82")?"1-82-4":"1-21-4";
			mMaidanIntent.putExtra("activity_id", activityIdStr);
			mMaidanIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Window window = mActivityMgr.startActivity("2", mMaidanIntent);
			// Keeps the Maidan view from being added twice, since createTitleView or an earlier
			// resume may already have added it.
			if(mViewFlipper.indexOfChild(window.getDecorView())==-1)
				mViewFlipper.addView(window.getDecorView());
			mHeaderView.setTabs(index, new TypeName("1","交易"),new TypeName("2","埋单"));
			mActivityMgr.startActivity(menuId, menuId.equals("1")?mTradeIntent:mMaidanIntent);
			if(menuId.equals("2"))
				checkNewTip(null);
		}
		else{
			// Without Maidan support, the selected child is started only if the manager has no
			// activity under that id.
			if(mActivityMgr.getActivity(menuId) == null)
				mActivityMgr.startActivity(menuId, menuId.equals("1")?mTradeIntent:mMaidanIntent);
		}				
		// Resumes the children after any start above, in both branches.
		mActivityMgr.dispatchResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mActivityMgr.dispatchStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes isFinishing along, so the children are paused as finishing whenever this host is
		// finishing.
		mActivityMgr.dispatchPause(isFinishing());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivityMgr.dispatchDestroy(isFinishing());
	}
}
