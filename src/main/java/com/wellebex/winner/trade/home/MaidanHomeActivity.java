/*
 * Builds a trade home screen whose grid menu, list entries, money section, clicks, refresh and
 * pause are all delegated from base-class hooks to one MaidanTypeNavigator. The navigator is
 * created in onWellebexCreate before the base class builds the page. Account controls are shown or
 * hidden from the current session's state, both at creation and on each new intent. Below them
 * sits a strategy list filled from the application's stock holder. Tapping a row routes to a page
 * chosen by the session state, and tapping a row's introduce area opens a tip dialog.
 */
package com.wellebex.winner.trade.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeHomeAbstractActivity;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.bus.stock.MaidanTypeNavigator;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.simulation.StrategyTipDialog;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋单宝首页
 */

public class MaidanHomeActivity extends TradeHomeAbstractActivity {
	private MaidanTypeNavigator mBusiness;
	private ListView mStrategyListView;
	private StrategyAdapter mStrategyAdapter;

	/**
	 * The navigator must exist before super.onWellebexCreate runs. Every hook below returns null or
	 * does nothing while mBusiness is unset.
	 */
	public void onWellebexCreate(Bundle bundle) {
		mBusiness = new MaidanTypeNavigator();
		mBusiness.setPageId(getActivityId());
		super.onWellebexCreate(bundle);
		initStrategyListView();
        hideAccountElements();
	}

	/**
	 * Empty override, so this screen does nothing when the base class calls this hook.
	 */
	protected void finishOtherTradeActivity(){
		
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		hideAccountElements();
	}

    /**
     * A null session or one with a logout pending hides the account switch, logout button, account
     * type and account content. Any other session shows all four again, so calling this after a
     * session change brings the views back in line.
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
	protected void createListContainer(List<TypeName> listItems,
			LinearLayout parent, View.OnClickListener listener) {
		// Clearing first keeps repeated calls from stacking duplicate rows.
		parent.removeAllViews();
		for(int i = 0;i<listItems.size();i++){
			TypeName item = listItems.get(i);
			View view  = createListContainerItem(item);
			// The row's index is stored as its tag so the shared listener can tell which item was
			// clicked.
			view.setTag(i);
			view.setOnClickListener(listener);
			parent.addView(view);
			// A single 8dp divider goes after the second row (index 1). With fewer than two items
			// no divider is added.
			if(i == 1){
				View divView = new View(this);
				divView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, WinnerUtils.dpToPx(8.0F)));
				divView.setBackgroundResource(R.color._f6f6f8);
				parent.addView(divView);
			}
		}
	}

	@Override
	protected ListAdapter onCreateMoneyAdapter() {
		return  mBusiness != null?mBusiness.createMoneyAdapter(this):null;
	}
	
	@Override
	protected List<TypeName> onCreateListItem() {
		return mBusiness != null?mBusiness.createListItems():null;
	}
	protected void onListItemClick(TypeName item){
		if(mBusiness != null)mBusiness.onListItemClick(this, item);
	}

	@Override
	protected void onMoneyClick() {
		if(mBusiness != null)mBusiness.onMoneyClick(this);
	}
	/**
	 * The base class pauses before the navigator is told.
	 */
	public void onPause() {
		super.onPause();
		if(mBusiness != null)mBusiness.onPause();
	}

	@Override
	protected void onRefresh() {
		if(mBusiness != null)mBusiness.onRefresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_home_maidantab;
	}
	
	/**
	 * 初始化策略的ListView
	 */
	private void initStrategyListView(){
		mStrategyListView = (ListView)findViewById(R.id.strategy_lv);
		// The strategies are copied into a new list, so the adapter gets its own list rather than
		// the holder's collection.
		ArrayList<MaidanStrategy> strategies = new ArrayList<MaidanStrategy>(WinnerApplication.getInstance().getStockHolder().getStrategies());
		mStrategyAdapter = new StrategyAdapter(this);
		mStrategyAdapter.setItems(strategies);
		// The flag is true only when the activity id starts with "1-82"; getView reads it when
		// binding each row's buy label.
		mStrategyAdapter.setShowBuyText(getActivityId().startsWith("1-82")?true:false);
		mStrategyListView.setAdapter(mStrategyAdapter);
		mStrategyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				MaidanStrategy strategy = mStrategyAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("mdstrategy", strategy);
		        UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		        // Only a present session with a logout pending goes to the "1-82" route. A null
		        // session, or one without a pending logout, takes the "1-21" route. The chosen
		        // strategy rides along under the "mdstrategy" extra.
		        if(userSession != null && userSession.isLogoutPending()){
					PageRouter.openPageWithIntent(MaidanHomeActivity.this, "1-82-4-1-4-1", intent);
		        }
		        else{
		        	PageRouter.openPageWithIntent(MaidanHomeActivity.this, "1-21-4-1-4-1", intent);
		        }
			}
		});
		// The height is computed from the children the adapter produces, so this must run after
		// setAdapter and after the items are set.
		ViewUtils.setListViewHeightByChildren(mStrategyListView);
	}
	
	/**
	 * Binds each MaidanStrategy to a row with a direction icon, a name, an optional buy label and
	 * a tappable introduce area.
	 */
	class StrategyAdapter extends BaseListAdapter<MaidanStrategy> {
		private boolean showBuyText;
		public StrategyAdapter(Context context) {
			super(context);
		}
		public void setShowBuyText(boolean show){
			showBuyText = show;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StrategyViewHolder holder = null;
			// A new row is inflated only when no recycled view is given. Otherwise the holder
			// cached in the view's tag is reused, which skips the findViewById lookups.
			if (convertView == null) {
				holder = new StrategyViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.trade_home_maidantab_strategy_lv_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.strategy_name_tv);
				holder.buyView = (TextView)convertView.findViewById(R.id.strategy_buy_tv);
				holder.introduceView = (TextView)convertView.findViewById(R.id.strategy_introduce_tv);
				holder.introduceLayout = convertView.findViewById(R.id.strategy_introduce_layout);
				convertView.setTag(holder);
			}
			else{
				holder = (StrategyViewHolder)convertView.getTag();
			}
			final MaidanStrategy strategy = getItem(position);
			MaidanStrategy.Direction dir = strategy.getDir();
			// BUY and SELL each get their own icon. Any other direction, including null, falls
			// through to the combined buy/sell icon.
			if(dir == MaidanStrategy.Direction.BUY){
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_trade_home_buy, 0, 0, 0);
			}
			else if(dir == MaidanStrategy.Direction.SELL){
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_trade_home_sell, 0, 0, 0);
			}
			else{
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_trade_home_buysell, 0, 0, 0);
			}
			holder.nameView.setText(strategy.getName());
			// When the flag is set, buyText is forced to null and the label is hidden. When it is
			// not set, the label appears only if the strategy's buy text is non-empty; null or ""
			// hides it.
			String buyText = showBuyText?null:strategy.getBuyText();
			if(TextUtils.isEmpty(buyText)){
				holder.buyView.setVisibility(View.GONE);
			}
			else{
				holder.buyView.setText(buyText);
				holder.buyView.setVisibility(View.VISIBLE);
			}
			// The listener is attached again on every bind, so a recycled row opens the dialog for
			// the strategy it currently shows, not an earlier one.
			holder.introduceLayout.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					StrategyTipDialog dialog = new StrategyTipDialog(v.getContext());
					dialog.setStrategy(strategy);
					dialog.show();
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the looked-up child views of one row, stored in the row's tag so recycled rows skip
	 * repeated lookups.
	 */
	static class StrategyViewHolder{
		private TextView nameView;
		private TextView buyView;
		private TextView introduceView;
		private View introduceLayout;
	}
}
