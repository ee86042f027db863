/*
 * Shows three tabbed lists of MaidanData (by time, by code, and withdraw-entrust) above an
 * optional notice bar about how many orders remain. On create it builds the tabs over three lists
 * held by the activity, then sends a VapsQuery request. Its listener keeps the first item whose
 * sno is "2" in mYMDService and calls showWarn. showWarn requests MaidanStatus and updates the
 * notice on the UI thread. Closing the notice stores the status sno under "md_mingxi_warn" in
 * user, which keeps that notice hidden until the server sends a different sno. onResume refreshes
 * whichever tab is showing.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.mdb.MaidanStatusPacket;
import com.wellebex.winner.packet.web.usercenter.VapsQueryPacket;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.trade.bus.stock.query.AbstractMDListSortPage;
import com.wellebex.winner.trade.bus.stock.query.MingxiCodeSortPage;
import com.wellebex.winner.trade.bus.stock.query.MingxiTimeSortPage;
import com.wellebex.winner.trade.bus.stock.query.MingxiWithdrawEntrustPage;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class MDMingxiActivity extends AbstractActivity{
	private TabViewPager mTabPager;
	private TabPageAdapter adapter;
	private TextView mNoticeView;
	private View mCloseView;
	private View mNoticeItemView;
	/**
	 * Each list is passed to its tab page through setDataList in onWellebexCreate.
	 */
	private List<MaidanData> timeSortMdDatas = new ArrayList<MaidanData>();
	private List<MaidanData> codeSortMdDatas = new ArrayList<MaidanData>();
	private List<MaidanData> mdEntrustDatas = new ArrayList<MaidanData>();
	/**
	 * Set by httplistener just before showWarn runs; showWarn's UI callback reads its serv-enable
	 * value to decide whether the purchase link is added.
	 */
	private VapsQueryPacket.VapsItem mYMDService;
	
	private ResponseListener httplistener = new ResponseListener() {
		
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			switch (response.getCode()) {
			// Only code 10 is handled, the request type set in onWellebexCreate; other codes are
			// ignored.
			case 10:
				VapsQueryPacket packet = new VapsQueryPacket(response);
				int errorCode = packet.getErrorCode();
				// A nonzero error code, a null or empty item list, or no item with sno "2" ends
				// here, so showWarn never runs and the notice bar keeps its layout state.
				if(errorCode == 0){
					List<VapsQueryPacket.VapsItem> items = packet.getItems();
					if(items!=null&&items.size()>0){
						for(VapsQueryPacket.VapsItem item:items){
							// Only the first matching item is used; return skips the rest of the
							// loop and the break.
							if(item.getSno().equals("2")){
								mYMDService = item;
								showWarn();
								return;
							}
						}
					}
				}
				break;
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.md_mingxi_activity);
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		mTabPager = (TabViewPager)findViewById(R.id.tab_pager);
		mNoticeItemView = findViewById(R.id.md_mingxi_warn_item);
		mNoticeView = (TextView) findViewById(R.id.md_mingxi_warn);
		mCloseView = findViewById(R.id.md_mingxi_warn_close);
		mCloseView.setOnClickListener(clickListener);
		// viewList and titleList are filled in the same order, so tab i shows page i under title
		// i.
		List<TabPage> viewList = new ArrayList<TabPage>();
		List<String> titleList = new ArrayList<String>();
		MingxiTimeSortPage timeSort = new MingxiTimeSortPage(this);
		timeSort.setDataList(timeSortMdDatas);
		MingxiCodeSortPage codeSort = new MingxiCodeSortPage(this);
		codeSort.setDataList(codeSortMdDatas);
		MingxiWithdrawEntrustPage entrustPage = new MingxiWithdrawEntrustPage(this);
		entrustPage.setDataList(mdEntrustDatas);
		viewList.add(timeSort);
		viewList.add(codeSort);
		viewList.add(entrustPage);
		
		titleList.add("时间");
		titleList.add("代码");
		titleList.add("委托");
		tabView.setTitles(titleList);
		adapter = new TabPageAdapter(viewList);
		mTabPager.setAdapter(adapter);
		mTabPager.setTabView(tabView);
		
		// The request is sent after the pager is set up; its reply is handled only by
		// httplistener.
		VapsQueryPacket packet = new VapsQueryPacket();
		packet.setHsOpenid(user.getString("hs_openid"));
		packet.setIntOption(10);
		ConnectionManager2.getInstance().sendPacket(packet,httplistener);
	}
	
	/**
	 * The close button's tag holds the sno set in showWarn; saving it under "md_mingxi_warn" makes
	 * showWarn's cache check skip the notice while the server keeps returning that sno.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.md_mingxi_warn_close){
				user.setString("md_mingxi_warn", v.getTag().toString());
				mNoticeItemView.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Collects the openid, fund account and broker id of the current session and sends
	 * MaidanStatusPacket. The reply is applied inside runOnUiThread because views must be changed
	 * on the UI thread.
	 */
	private void showWarn(){
		UserSession userInfoModel = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		String openid = user.getString("hs_openid");
		String fundAccount = userInfoModel.getFundAccount();
		String brokCode = userInfoModel.getTradeAccount().getBrokerId();
		MaidanStatusPacket packet = new MaidanStatusPacket();
		packet.setHsOpenid(openid);
		packet.setFundAccount(fundAccount);
		packet.setBrokerCode(brokCode);
		ConnectionManager2.getInstance().sendRequest(packet, new ResponseHandler() {
			
			@Override
			public void onResponse(ResponseMessage message) {
				// A nonzero error code leaves the notice bar unchanged.
				if(message.getErrorCode() == 0){
					MaidanStatusPacket resPacket = new MaidanStatusPacket(message.getMessageBody());
					// The fields are read on the response thread and captured as finals for the
					// Runnable.
					final String notify = resPacket.getNotify();
					final String remains = resPacket.getRemains();
					final String sno = resPacket.getString("sno");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// notify "1" shows the notice unless the cached value equals sno.
							// Any other notify value hides it.
							if("1".equals(notify)){
								String sname_cache = user.getString("md_mingxi_warn");
								if(TextUtils.isEmpty(sname_cache)||!sname_cache.equals(sno)){
									mNoticeItemView.setVisibility(View.VISIBLE);
									// The tag carries sno to clickListener, which stores it when
									// the user closes the notice.
									mCloseView.setTag(sno);
									String remain = "您剩余可埋单条数为"+remains+"条";
									// A serv-enable value of "1" or "4" appends the purchase
									// prompt and turns it into a link; any other value shows only
									// the remaining count as plain text.
									if(mYMDService.getServEnable().equals("1")||mYMDService.getServEnable().equals("4")){
										remain = remain + ",点击购买提升到50条埋单";
										SpannableString sp=new SpannableString(remain);
										ClickableSpan _span=new ClickableSpan() {

											@Override
											public void onClick(View widget) {
												// Opens a dialog with "1" and sno; a progress of 0
												// reported back hides the notice bar.
												ViewUtils.showMessageDialog(MDMingxiActivity.this, "1", sno, new ProgressCallback() {
													
													@Override
													public void onProgress(int progress) {
														if(progress == 0){
															mNoticeItemView.setVisibility(View.GONE);
														}
													}
												});
											}

											@Override
											public void updateDrawState(TextPaint ds) {
												// Draws the link in font_color10 with no underline.
												ds.setColor(getResources().getColor(R.color.font_color10));
												ds.setUnderlineText(false);
											}
										};
										// The span covers the four link characters of remain,
										// which start right after the comma whatever the
										// number of digits in remains.
										int spanStart = remain.indexOf("点击购买");
										// Example: with remains "12", the nine-character prefix,
										// two digits, the trailing character and the comma put
										// spanStart at 13, so the span covers 13 to 17.
										sp.setSpan(_span, spanStart, spanStart + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
										mNoticeView.setText(sp);
										// Without LinkMovementMethod the TextView would not pass
										// taps to the ClickableSpan.
										mNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
									}else{
										mNoticeView.setText(remain);
									}
								}
							}else{
								// Also hides a notice that an earlier call had shown.
								mNoticeItemView.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public void createTitleView() {
		super.createTitleView();
		// Adds a header button with tag "histroy", which onHeaderClick handles.
		mHeaderView.addButtons(1,new TypeName[]{new TypeName("histroy", "历史")});
	}
	
	@Override
	public void onHeaderClick(String tag) {
		// A session with a logout pending opens one history route; any other session, including a
		// null one, opens the other. All other tags go to super.
		if(tag.equals("histroy")){
			UserSession currentUser = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			if(currentUser != null && currentUser.isLogoutPending()){
				PageRouter.openPage(this, "1-82-4-1-5-1");
			}else{
				PageRouter.openPage(this, "1-21-4-1-5-1");
			}
		}else{
			super.onHeaderClick(tag);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the page on screen is refreshed. The cast requires that page to be an
		// AbstractMDListSortPage, and -1 means no current item.
		int currentPageIndex = mTabPager.getCurrentItem();
		List<? extends TabPage> items = adapter.getPages();
		if(items != null && currentPageIndex != -1){
			((AbstractMDListSortPage)items.get(currentPageIndex)).refreshData();
		}
	}
	
	
	
}
