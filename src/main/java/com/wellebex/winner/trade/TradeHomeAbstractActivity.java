/*
 * Abstract trade home screen that fills an account header, a four-column grid, a money flipper and
 * a row list from subclass hooks. On create it sets the layout, broadcasts an exit carrying its
 * own id so other trade screens close, then builds the sections and wires a logout confirmation.
 * onNewIntent rebuilds the same sections, and onResume calls onRefresh. Each view is looked up
 * once and cached in a field, while adapters and rows are rebuilt on every call. Grid and money
 * clicks route through clickListener by view id or String tag; list rows carry their Integer
 * index, which listener maps back into listItems.
 */
package com.wellebex.winner.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.views.CircleImageView;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.GridAdapter;
import com.wellebex.winner.views.HsNinecaseView;
import com.wellebex.winner.views.PointFlipper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TradeHomeAbstractActivity extends TradeAbstractActivity {

	private LinearLayout listContainer;

	private CircleImageView accountBrokerLogoImage;
	private TextView accountBrokerView;
	private TextView accountTypeViewView;
	private TextView accountContentView;
	
	
	
	private final String[] from = {"Text"};

	private final int[] to = {R.id.text};

	private List<TypeName> listItems;
	
	private PointFlipper moneyView;

	private View tradeHomeAccountView;
	
	private HsNinecaseView mHsNinecaseView;
	private GridAdapter mHsNineCaseAdapter = null;

	protected void finishOtherTradeActivity() {
		// Without an activity id no broadcast is sent; the receiver compares against this id, so
		// only the other trade screens finish.
		if(getActivityId() != null) {
			Intent exitIntent = new Intent("com.wellebex.hsnet.maidanbao.local.trade_exit_without_id");
			exitIntent.putExtra("activity_id", getActivityId());
			LocalBroadcastManager.getInstance(this).sendBroadcast(exitIntent);
		}
	}
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// The layout must be set first, because the init methods below call findViewById.
		setContentView(getLayoutId());
		finishOtherTradeActivity();

		// 初始化Account
		initAccount();

		// 配置九宫格
		initNinecase(); // HsNineCase

		// 顶部滚动图
		initMoney();

		// 配置ListView
		initListView();
		
		// Confirming the dialog calls logoutTrade, which clears all sessions.
		View logout = findViewById(R.id.loginout_btn);
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(TradeHomeAbstractActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setTitle("温馨提示").setMessage("是否注销当前账号");
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WinnerUtils.showToast("注销成功");
                        logoutTrade();

                    }

                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
				
			}
		});
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.trade_home_activity;
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Rebuilds the same sections as onWellebexCreate but does not resend the exit broadcast.
		super.onNewIntent(intent);
		// 初始化Account
		initAccount();

		// 配置九宫格
		initNinecase(); // HsNineCase

		// 顶部滚动图
		initMoney();

		// 配置ListView
		initListView();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, after the parent's relogin and lock checks.
        onRefresh();
    }

	/**
	 * 初始化Account
	 */
	private void initAccount() {
		if (tradeHomeAccountView == null) {
			tradeHomeAccountView = findViewById(R.id.trade_home_account);
		}
		initMultiAccountTitle(tradeHomeAccountView);
	}

	/**
	 * 初始化Money
	 */
	private  void initMoney(){
		// The click listener is attached once, but the adapter is replaced on every call.
		if (moneyView == null) {
			moneyView = (PointFlipper) findViewById(R.id.trade_home_money);
			moneyView.setOnClickListener(clickListener);
		}
		moneyView.setAdapter(onCreateMoneyAdapter());
	}

	private void initNinecase() {
		// First call only: four columns on both the view and the adapter, each cell 92 dp
		// converted to pixels.
		if (mHsNinecaseView == null) {
			mHsNinecaseView = (HsNinecaseView) findViewById(R.id.hsninecseview);
			mHsNinecaseView.setNumColumns(4);
			mHsNineCaseAdapter = new GridAdapter(this);
			mHsNineCaseAdapter.setColumnCount(4);
			mHsNineCaseAdapter.setCaseHeight(WinnerUtils.dpToPx(92.0F));
		}
		// The grid items are reloaded from the subclass on every call and share clickListener.
		List<TradeMenuIcon> ninecaseList = onCreateNinecase();
		mHsNineCaseAdapter.setItems(ninecaseList,
				clickListener);
		mHsNinecaseView.setAdapter(mHsNineCaseAdapter);
	}
	
	private void initListView() {
		if (listContainer == null) {
			listContainer = (LinearLayout) findViewById(R.id.list_container);
		}

		List<TypeName> newItems = onCreateListItem();
		// A null list from the subclass keeps the previous rows and listItems unchanged.
		if (newItems != null) {
			listItems = newItems;
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (TypeName typeName : listItems) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("Text", typeName.getName());
				item.put("Click", typeName.getType());
				data.add(item);
			}

			// Rows are built from listItems, the same list the row listener indexes into, so
			// positions match.
			createListContainer(listItems, listContainer, listener);
		}
	}
    protected View createListContainerItem(TypeName item) {
    	LinearLayout layout  = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_right_arrow_item,null);
        final TextView v = (TextView)layout.findViewById(R.id.text);
        // Left drawable is the item's icon and right is the arrow; 0 leaves top and bottom empty.
        v.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), 0, R.drawable.t_list_enter_arrow, 0);
        v.setText(item.getName());
        v.setCompoundDrawablePadding(10);
        return layout;
    }
    
    protected void createListContainer(List<TypeName> items,
            LinearLayout listContainer, View.OnClickListener listener) {
        // Clearing first keeps a rebuild from stacking duplicate rows.
        listContainer.removeAllViews();
        for (int j = 0; j < items.size(); j++) {
            final View v = createListContainerItem(items.get(j));
            // The index tag is what listener reads back to find the item.
            v.setTag(j);
            v.setOnClickListener(listener);
            listContainer.addView(v);
        }
    }
    
    // ClickListener //

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The money view is recognised by its id; any other view opens the page named by its
			// String tag, and a null tag does nothing.
			if (view.getId() == R.id.trade_home_money) {
				onMoneyClick();
			} else {
				String type = (String) view.getTag();
				if (type != null) {
					PageRouter.openPage(TradeHomeAbstractActivity.this, type);
				}
			}
		}

	};

	/**
	 * 监听listview item
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is the row index set in createListContainer.
			Integer position = (Integer) view.getTag();
			onListItemClick(listItems.get(position));

		}
	};

	private void initMultiAccountTitle(final View view) {
		// With no current session the header is left as the layout defines it and gets no click
		// handler.
		UserSession user = getWinnerApplication().getDataManager().getCurrentSession();
		if(user!=null){
			accountBrokerLogoImage = (CircleImageView)view.findViewById(R.id.account_broker_logo);
			// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
			accountBrokerLogoImage.setBorderColor(-1);
			accountBrokerLogoImage.setBorderWidth(2);
			accountBrokerView = (TextView)view.findViewById(R.id.account_broker);
			
			accountTypeViewView = (TextView)view.findViewById(R.id.account_type);
			
			accountContentView = (TextView)view.findViewById(R.id.account_content);
			
			
			String brokerId = user.getTradeAccount().getBrokerId();
			
			BrokerParam brokerParam = cache.getBrokerParam(brokerId);

			// A pending-logout session shows a local logo; otherwise the default logo stays until
			// Picasso loads the broker logo, which happens only when its URL is non-empty.
			if(user.isLogoutPending())
			{
				accountBrokerLogoImage.setImageResource(R.drawable.moni_broker_logo);
			}
			else
			{
				accountBrokerLogoImage.setImageResource(R.drawable.broker_logo);
				if(!TextUtils.isEmpty(brokerParam.getBrokerLogo()))
				{
					Picasso.with(this)
				    .load(brokerParam.getBrokerLogo())
				    .into(accountBrokerLogoImage);
				}
			}
			
			// The title is the login name for a pending-logout session and the broker's name
			// otherwise.
			if(user.isLogoutPending())
			{
				accountBrokerView.setText(user.getLoginName());
			}
			else
			{
				accountBrokerView.setText(cache.findBroker(brokerParam.getId()).getName());
			}
			setHideAccount();
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					PageRouter.openPage(TradeHomeAbstractActivity.this, "1-21-10");

				}
			});
		}
	}
	
	private void setHideAccount() {
		UserSession user = getWinnerApplication().getDataManager().getCurrentSession();
		if(user!=null){
			TradeAccount account = getWinnerApplication().getDataManager().getCurrentSession().getTradeAccount();

			// is9broker is set for broker type "9", which later skips masking.
			boolean is9broker = false;
			boolean iskuaimai = false;
			if (account.getBrokerType()!=null&& account.getBrokerType().equals("9")) {
						is9broker = true;
			}
			
			
			if (account.getBrokerType()!=null&&WinnerUtils.isCreditTradeType(account.getBrokerType())) 
			{
				iskuaimai = true;
			}
			
			// The sub-account layout needs both a credit trade type and a non-empty user list; an
			// empty or null list turns it off.
			if (WinnerApplication.getInstance().getDataManager().getCurrentSession().getUserList() == null || WinnerApplication.getInstance().getDataManager().getCurrentSession().getUserList().size() <= 0)
			{
				iskuaimai = false;
			}
			
			if (accountTypeViewView != null)
			{
				if(iskuaimai)
				{
					accountTypeViewView.setText("子账号");
				}
				else
				{
					String type = DisplayNameUtils.getAccountTypeName(user
							.getTradeAccount().getInputContent());
					accountTypeViewView.setText(type);
				}
			}
			if (accountContentView != null)
			{
				if(iskuaimai)
				{
					// Shown as the trade type name, a dash, then the client_name info entry.
					String shortNickName = WinnerUtils.getTradeTypeName(user.getTradeAccount().getTradeType()) 
            				+ "-" +user.getInfoMap().get("client_name");
            		if(!TextUtils.isEmpty(shortNickName))
            		{
            			accountContentView.setText(shortNickName);
            		}
				}
				else
				{
					String content = user.getAccountContent();

					if (!TextUtils.isEmpty(content))
					{
						// Every other broker type gets the first half masked.
						if(!is9broker){// 9证券列表不需要隐藏
							content = hideAccount(content);
						}
						
						accountContentView.setText(content);
					}
				}
			}
		}
	}
	
	/**
	 * 用*遮盖账号的前一半字符
	 */
	protected String hideAccount(String content){
		// Replaces the first length/2 characters, e.g. "12345678" gives "****5678" and "1234567"
		// gives "***4567"; blank input is returned unchanged.
		if(!WinnerUtils.isBlank((CharSequence) content)) {
			char[] chars = content.toCharArray();
			for (int i = 0; i < chars.length / 2; i++) {
				chars[i] = '*';
			}
			content = new String(chars);
		}
		return content;
	}

	/**
	 * 绑定listView的数据
	 * 
	 * @return 名称和到转添加
	 */
	protected abstract List<TypeName> onCreateListItem();

	/**
	 * Supplies the money flipper's adapter; called again on every create and new intent.
	 */
	protected abstract ListAdapter onCreateMoneyAdapter();

	/**
	 * Receives the TypeName at the tapped row's index.
	 */
	protected abstract void onListItemClick(TypeName typeName);

	protected abstract void onMoneyClick();
	
	/**
	 * Supplies the grid items, reloaded on every create and new intent.
	 */
	protected abstract List<TradeMenuIcon> onCreateNinecase();

}
