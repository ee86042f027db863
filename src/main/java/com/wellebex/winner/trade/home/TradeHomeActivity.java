/*
 * Builds the trade tab of the trade home. TradeHomeAbstractActivity asks for the Ninecase menu,
 * the money adapter and the list rows, and every request, click, refresh and pause is delegated to
 * a TradeHomeBusiness picked by the activity id. The account controls follow the current session
 * on create and on each new intent, and the list rows get a divider after the second row.
 */
package com.wellebex.winner.trade.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeHomeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * 交易首页
 *
 */
public class TradeHomeActivity extends TradeHomeAbstractActivity {
	
	protected TradeHomeBusiness mBusiness;

	public void onWellebexCreate(Bundle bundle) {
		// The factory picks the business from the activity id and may return null. The hooks below
		// then return null or do nothing. It is assigned before super.onWellebexCreate.
		mBusiness = TradePageFactory.createHomePage(getActivityId());
		super.onWellebexCreate(bundle);
		hideAccountElements();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-checks the account controls, because the session may have changed before this
		// instance received the new intent.
		hideAccountElements();
	}

    /**
     * Hides the account switch, logout button, account type and account content when there is no
     * session or its logout is pending. Otherwise it shows all four.
     */
    private void hideAccountElements(){
        UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        if (userSession == null || userSession.isLogoutPending()) {
            findViewById(R.id.trade_home_account).findViewById(R.id.account_switch).setVisibility(View.GONE);
            findViewById(R.id.loginout_btn).setVisibility(View.GONE);
            findViewById(R.id.account_type).setVisibility(View.GONE);
            findViewById(R.id.account_content).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.trade_home_account).findViewById(R.id.account_switch).setVisibility(View.VISIBLE);
            findViewById(R.id.loginout_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.account_type).setVisibility(View.VISIBLE);
            findViewById(R.id.account_content).setVisibility(View.VISIBLE);
        }
    }

	@Override
	protected List<TradeMenuIcon> onCreateNinecase() {
		return mBusiness != null?mBusiness.createNinecase():null;
	}

	@Override
	protected ListAdapter onCreateMoneyAdapter() {
		return mBusiness != null?mBusiness.createMoneyAdapter(this):null;
	}
	
	@Override
	protected List<TypeName> onCreateListItem() {
		return mBusiness != null?mBusiness.createListItems():null;
	}
	protected void onListItemClick(TypeName item){
		if(mBusiness != null)mBusiness.onListItemClick(this, item);
	}
	
	@Override
	protected void onRefresh() {
		if(mBusiness != null)mBusiness.onRefresh();
	}

	@Override
	protected void onMoneyClick() {
		if(mBusiness != null)mBusiness.onMoneyClick(this);
	}

	@Override
	protected void createListContainer(List<TypeName> listItems, LinearLayout parent, View.OnClickListener listener) {
		// Clears earlier rows so that each call rebuilds the list.
		parent.removeAllViews();
		for(int i = 0;i<listItems.size();i++){
			TypeName item = listItems.get(i);
			View view  = createListContainerItem(item);
			// Each row's tag is its index in listItems, which lets the shared listener find the
			// item. After the divider, the tag no longer equals the child index.
			view.setTag(i);
			view.setOnClickListener(listener);
			parent.addView(view);
			// One 8dp divider goes after the second row, so three items give item0, item1,
			// divider, item2. One item or none adds no divider.
			if(i == 1){
				View divView = new View(this);
				divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, WinnerUtils.dpToPx(8.0F)));
				divView.setBackgroundResource(R.color._f6f6f8);
				parent.addView(divView);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwarded after the base pause, and skipped when there is no business.
		if(mBusiness != null)mBusiness.onPause();
	}
}
