/*
 * Bottom action bar for a quote page: five text buttons, inflated from a layout, act on the Stock
 * passed to setStock. Taps on the bar and on three popup dialogs, each created on first use, all
 * arrive at the single onClick, which ignores them until a stock is set. Each tap either opens
 * another page through PageRouter with an Intent, or asks MyStockManager to add or remove the
 * stock from the watch list. The add and delete results come back through onAdd and onDelete,
 * which swap the add button for the more button. Trade taps go through openTrade, which picks a
 * usable session and a route by market type.
 */
package com.wellebex.winner.quote.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.utils.MyStockManager;

import java.util.List;

/**
 * 行情大视图分时底部操作按钮
 */

public class BottomMenuView extends LinearLayout implements android.view.View.OnClickListener, MyStockManager.StockChangeListener{

	/**
	 * Null until setStock is called; onClick and openTrade return early while it is null.
	 */
	private Stock stock;
	/**
	 * Mirrors which of zixuanView and moreView is visible: true means the more button is shown.
	 * Set by setStock, onAdd and onDelete.
	 */
	private boolean inZixuan;			//在自选中
	private TextView maidanView, maimaiView, zixuanView, moreView,tixingView;
	/**
	 * Label read from the layout before anything changes it, so setStock can restore it after a
	 * primary-market stock replaced it with "开平仓".
	 */
	private CharSequence maimaiDefaultText;
	/**
	 * Each dialog is built on first use by its create method and then reused, so its item
	 * listeners are attached only once.
	 */
	private Dialog buyDialog, maidanDialog, moreDialog;

	private View rootView;
	
	/**
	 * One quarter of the stored screen width, the width of one bar slot; it sizes the popups and
	 * sets their horizontal offsets.
	 */
	private int itemWidth;
	private int dialogOffsetY;
	private LayoutInflater inflater;
	/**
	 * Loaded when the maidan dialog is first created; openMaidanStrategy indexes it by the tapped
	 * option.
	 */
	private List<MaidanStrategy> strategies;
	
	/**
	 * Both constructors run initViews before setListeners, because setListeners uses the views
	 * that initViews looks up.
	 */
	public BottomMenuView(Context context) {
		super(context);
		initViews(context);
		setListeners();
	}
	
	/**
	 * 默认构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		setListeners();
	}
	
	/**
	 * A new stock decides whether the add or the more button is shown, and switches the trade
	 * label for primary market types. A null stock leaves the views as they are, but later taps do
	 * nothing.
	 */
	public void setStock(Stock stock){
		this.stock = stock;
		if(this.stock != null){
			inZixuan = MyStockManager.containsStock(stock.getWinnerCodeInfo());
			if (inZixuan) {
				zixuanView.setVisibility(View.GONE);
				moreView.setVisibility(View.VISIBLE);
			} else {
				zixuanView.setVisibility(View.VISIBLE);
				moreView.setVisibility(View.GONE);
			}
			
			if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
				maimaiView.setText("开平仓");
			} else {
				maimaiView.setText(maimaiDefaultText);
			}
		}
	}

    protected void initViews(Context context){
		inflater = LayoutInflater.from(context);
		// With attachToRoot true the layout becomes children of this view, and the lookups below
		// search those children.
		rootView = inflater.inflate(R.layout.quote_bottom_menu_layout, this, true);
		maidanView = (TextView) rootView.findViewById(R.id.bmenu_maidan);
		maimaiView = (TextView) rootView.findViewById(R.id.bmenu_maimai);
		maimaiDefaultText = maimaiView.getText();
		zixuanView = (TextView) rootView.findViewById(R.id.bmenu_zixuan);
		moreView = (TextView) rootView.findViewById(R.id.bmenu_gengduo);
		tixingView = (TextView) rootView.findViewById(R.id.bmenu_tixing);
		// Example: a stored width of 1080 pixels gives an itemWidth of 270.
		itemWidth = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width") / 4;
		dialogOffsetY = WinnerUtils.dpToPx(50);
	}
	
	protected void setListeners(){
		maidanView.setOnClickListener(this);
		maimaiView.setOnClickListener(this);
		zixuanView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		tixingView.setOnClickListener(this);
	}
	
	/**创建对话框公用代码
	 *@param resId 布局
	 *@param offsetX 对话框偏移
	 *@return 返回对话框
	 */
	private Dialog createPopupDialog(int resId, int offsetX) {
		View dialogView = inflater.inflate(resId, null);
		Dialog dialog = new Dialog(getContext(), R.style.quote_bottom_dialog);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
		lp.width = itemWidth - 6;
		lp.height =  LayoutParams.WRAP_CONTENT;
		lp.x = offsetX;
		// Distance from the bottom edge: the bar height plus 10 pixels, so the popup sits just
		// above the bar.
		lp.y = dialogOffsetY + 10;

		window.setAttributes(lp);
		return dialog;
	}
	/**创建买入卖出弹出框
	 */
	protected void createBuyDialog() {
		if (buyDialog == null) {
			// An offset of itemWidth + 3 places this popup over the second slot.
			buyDialog = createPopupDialog(R.layout.quote_bottom_popmenu_maimai, itemWidth + 3);
			buyDialog.findViewById(R.id.bottom_pop_buy).setOnClickListener(this);
			buyDialog.findViewById(R.id.bottom_pop_sell).setOnClickListener(this);
			buyDialog.findViewById(R.id.bottom_pop_che).setOnClickListener(this);
		}
	}

	/**创建更多方案弹出框
	 */
	protected void createMoreDialog() {
		if (moreDialog == null) {
			// An offset of itemWidth * 3 + 3 places this popup over the fourth slot.
			moreDialog = createPopupDialog(R.layout.quote_bottom_popmenu_gengduo, itemWidth * 3 + 3);
			moreDialog.findViewById(R.id.bottom_pop_del_zixuan).setOnClickListener(this);
			moreDialog.findViewById(R.id.bottom_pop_plan).setOnClickListener(this);
		}
	}
	
	/**创建埋单方案弹出框
	 */
	protected void createMaidanDialog() {
		if (maidanDialog == null) {
			// An offset of 3 places this popup over the first slot.
			maidanDialog = createPopupDialog(R.layout.quote_bottom_popmenu_maidan, 3);
			maidanDialog.findViewById(R.id.bottom_pop_gdmr).setOnClickListener(this);
			maidanDialog.findViewById(R.id.bottom_pop_hlmc).setOnClickListener(this);
			maidanDialog.findViewById(R.id.bottom_pop_zyzs).setOnClickListener(this);
			maidanDialog.findViewById(R.id.bottom_pop_ftmr).setOnClickListener(this);
			maidanDialog.findViewById(R.id.bottom_pop_zsld).setOnClickListener(this);
			maidanDialog.findViewById(R.id.bottom_pop_qjjy).setOnClickListener(this);
			
			// Fetched only once, together with the dialog. It must hold at least six entries,
			// because onClick uses indices 0 to 5.
			strategies = WinnerApplication.getInstance().getStockHolder().getStrategies();
		}
	}
	
	/**获取交易类型
	 *@param type 代码类型
	 *@return 交易类型，无法识别时为 null
	 */
	private String getExchangeType(int type) {
		String exchangeType = null;

		// Any high byte other than these two gives null, and the caller then leaves exchange_type
		// out of the bundle.
		if (CodeTypeBits.getHighByte(type) == 4352) {
			exchangeType = "1";
		} else if (CodeTypeBits.getHighByte(type) == 4608) {
			exchangeType = "2";
		}
		return exchangeType;
	}
	
	/**埋单方案跳转
	 *@param i 方案序号
	 *@param intent 跳转参数
	 */
	private void openMaidanStrategy(int i,Intent intent){
		// The stock code, plus the exchange type when it is known, travel as extras next to the
		// chosen strategy.
		if(stock != null){
			Bundle bundle = new Bundle();
			bundle.putString("stock_code",stock.getCode());
			String exchangeType = getExchangeType(stock.getCodeType());
			
			if(!TextUtils.isEmpty(exchangeType)){
				bundle.putString("exchange_type", exchangeType);
			}
			intent.putExtras(bundle);
		}
		
		// strategies is set here, because these option buttons exist only in maidanDialog, which
		// is created together with the list.
		intent.putExtra("mdstrategy", strategies.get(i));
		PageRouter.openPageWithIntent(getContext(), "1-21-4-1-4-1", intent);
	}
	@Override
	public void onClick(View v) {
		if(stock == null){
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bmenu_maidan:
			// The maidan, reminder and plan actions share this isFundBEnabled check on code type
			// and name; a failed check shows a toast instead.
			if (!WinnerUtils.isFundBEnabled(stock.getCodeType(), stock.getStockName())) {
				WinnerUtils.showToast("该类型暂不支持埋单");
				break;
			}
			createMaidanDialog();
			maidanDialog.show();
			break;
		// The six strategy options map, in layout order, to strategies indices 0 to 5; each one
		// closes the popup before opening the page.
		case R.id.bottom_pop_gdmr:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(0,intent);
			break;
		case R.id.bottom_pop_hlmc:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(1,intent);
			break;
		case R.id.bottom_pop_zyzs:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(2,intent);
			break;
		case R.id.bottom_pop_ftmr:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(3,intent);
			break;
		case R.id.bottom_pop_zsld:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(4,intent);
			break;
		case R.id.bottom_pop_qjjy:
			maidanDialog.dismiss();
			intent = new Intent();
			openMaidanStrategy(5,intent);
			break;
			
		case R.id.bmenu_maimai:
			createBuyDialog();
			buyDialog.show();
			break;  
		case R.id.bmenu_tixing://提醒
			if (!WinnerUtils.isFundBEnabled(stock.getCodeType(), stock.getStockName())) {
				WinnerUtils.showToast("该类型暂不支持提醒");
				break;
			}
			if(this.stock != null){
				intent = new Intent();
				intent.putExtra("stock_key", stock);
				PageRouter.openPageWithIntent(getContext(), "1-91", intent);
			}
			
			break;
		// The three trade popup items pass "0", "1" and "2" to openTrade, which uses the value to
		// pick the route.
		case R.id.bottom_pop_buy:
			buyDialog.dismiss();
			openTrade("0");
			break;
		case R.id.bottom_pop_sell:
			buyDialog.dismiss();
			openTrade("1");
			break;
		case R.id.bottom_pop_che:
			buyDialog.dismiss();
			openTrade("2");
			break;
		case R.id.bmenu_zixuan:
			// This only requests the add; the buttons are swapped in onAdd once the manager
			// reports success.
			MyStockManager.addStockChecked(stock.getWinnerCodeInfo());
			break;
		case R.id.bmenu_gengduo:
			createMoreDialog();
			moreDialog.show();
			break;
		case R.id.bottom_pop_plan://发计划
			moreDialog.dismiss();
			if (!WinnerUtils.isFundBEnabled(stock.getCodeType(), stock.getStockName())) {
				WinnerUtils.showToast("该类型暂不支持发计划");
				break;
			}
			intent = new Intent();
			intent.putExtra("stock_code", stock.getCode());

			PageRouter.openPageWithIntent(getContext(), "1-86-11", intent);
			break;
		case R.id.bottom_pop_del_zixuan:
			moreDialog.dismiss();
			// The buttons switch back in onDelete once the manager reports success.
			MyStockManager.deleteStock(stock.getWinnerCodeInfo());
			break;
			
		}
	}
	
	
	
	private void openTrade(String tradeType) {
		if (stock == null)
			return;

		Intent intent = new Intent();
		boolean isInOpStatus = false;
		String routerId = null;

		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// 如果当前的交易帐号正处于登出状态，则取列表中正常的帐号进行交易
		if (userSession != null && userSession.isLogoutPending()) {
			List<UserSession> userList = WinnerApplication.getInstance().getDataManager().getSessions();
			if (userList != null && userList.size() > 1) {
				for (int i = userList.size() - 1; i >= 0; i--) {
					UserSession us = userList.get(i);
					if (us != null && !us.isLogoutPending()) {
						userSession = us;
						// 同时设置到DataManager中
						WinnerApplication.getInstance().getDataManager().setCurrentSession(userSession);
						break;
					}
				}
			}
		}

		// A session still pending logout after the scan counts as no session, which later sends
		// the user to the login page.
		if (userSession == null || userSession.isLogoutPending())
			userSession = null;

		CodeInfo codeInfo = stock.getCodeInfo();
		boolean hasSession = userSession != null;

		// 港股
		if (WinnerUtils.isHkMarketInfo(codeInfo)) {
			WinnerUtils.isSpecialBoardType(codeInfo.getCodeType());
			intent.putExtra("trade_buy_or_sell", tradeType);
			isInOpStatus = (hasSession && userSession.getTradeAccount().getTradeType().equals("4"));
			routerId = "1-21-48-1-2";
		}
		// 开平仓
		else if (WinnerUtils.isPrimaryMarketInfo(codeInfo)) {
			WinnerUtils.isPrimaryMarketStock(codeInfo);
			isInOpStatus = hasSession && userSession.getTradeAccount().getTradeType().equals("6");
			intent.putExtra("trade_kaiping_key", tradeType);
			routerId = "1-21-49-1-2";

		} else if (WinnerUtils.isShanghaiShenzhenCode(codeInfo)) {
			WinnerUtils.isShanghaiShenzhenStock(codeInfo);
			
			// 沪深A股
			routerId = tradeType.equals("0") ? "1-21-4-1-2-1" : (tradeType.equals("1") ? "1-21-4-1-2-2" : "1-21-4-1-3");
			// AH股代买，交易AH代码进行跳转
			if (hasSession && userSession.getTradeAccount().getTradeType().equals("4") && stock.isA2HK()) {
				isInOpStatus = true;
				routerId = "1-21-48-1-4";
			} else {
				isInOpStatus = hasSession && userSession.getTradeAccount().getTradeType().equals("1");
			}
		} else if (WinnerUtils.isWarrantCategory(codeInfo.getCodeType())) {
			// 权证代买的处理
			WinnerUtils.isWarrantCategory(codeInfo.getCodeType());
			routerId = tradeType.equals("0") ? "1-21-50-1-2-1" : (tradeType.equals("1") ? "1-21-50-1-2-2" : "1-21-50-1-3");
			isInOpStatus = hasSession && userSession.getTradeAccount().getTradeType().equals("9");
		} else {
			WinnerUtils.showToast("暂不支持该交易.");
			return;
		}

		intent.putExtra("stock_key", stock);

		// A matching account opens the route directly. With no session, the login page gets the
		// target route and a copy of the extras so it can continue. A session of the wrong type
		// only gets a toast.
		if (isInOpStatus) {
			PageRouter.openPageWithIntent(getContext(), routerId, intent);
		} else if (userSession == null) {
			intent.putExtra("next_activity_id", routerId);
			// The extras are read after next_activity_id was put, so the copied bundle includes it
			// as well.
			intent.putExtra("next_activity_bundle", intent.getExtras());
			PageRouter.openPageWithIntent(getContext(), "1-21-1", intent);
		} else {
			WinnerUtils.showToast("当前登录账号不支持此类型交易，请切换至相应账号后进行操作");
		}
	}

	@Override
	public void onAdd(boolean success, final WinnerCodeInfo codeInfo) {
		if (success) {
			WinnerUtils.showToast(codeInfo.getName() + " 添加成功");
			// The visibility change is posted to the view's queue, so it runs on the UI thread
			// whatever thread delivered the callback.
			post(new Runnable() {
				@Override
				public void run() {
					zixuanView.setVisibility(View.GONE);
					moreView.setVisibility(View.VISIBLE);
					inZixuan = true;
				}
			});
		} else {
			WinnerUtils.showToast(codeInfo.getName() + " 添加失败");
		}
	}

	@Override
	public void onDelete(boolean success, WinnerCodeInfo codeInfo) {
		if (success) {
			WinnerUtils.showToast(codeInfo.getName() + " 删除成功");
			// Mirrors onAdd: on success the add button returns on the UI thread; a failure only
			// shows a toast.
			post(new Runnable() {
				@Override
				public void run() {
					zixuanView.setVisibility(View.VISIBLE);
					moreView.setVisibility(View.GONE);
					inZixuan = false;
				}
			});
		} else {
			WinnerUtils.showToast(codeInfo.getName() + " 删除失败");
		}
	}
	
}
