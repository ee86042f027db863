/*
 * Manages the user's IPO auto-subscription accounts. requestData clears both lists and sends an
 * AccountInfo query, and the 818054 reply goes to handlPacket, which builds one row per server
 * record and can add a row for the logged-in trade account. Confirming a row sends an
 * AccountBinding (818052). The delete button sends a FundAccountPacket (818053) for the rows the
 * adapter marks deleted. Both replies trigger a new query, so the list is always rebuilt from the
 * server. The header edit button switches the adapter's delete mode and swaps the add and delete
 * buttons.
 */
package com.wellebex.winner.quote.ipo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.mdb.AccountBinding;
import com.wellebex.winner.packet.mdb.AccountInfo;
import com.wellebex.winner.packet.mdb.FundAccountPacket;
import com.wellebex.winner.quote.ipo.view.IPOAutoSubscribeData;
import com.wellebex.winner.quote.ipo.view.IpoAutoSubscribeAdapter;
import com.wellebex.winner.quote.ipo.view.IPOAutoSubscribeListener;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * IPO 自动申购服务
 */
public class IPOAutoSubscribeActivity extends AbstractActivity{
	private Button addBtn;
	private Button delBtn;
	private ListView listView;
	private IpoAutoSubscribeAdapter adpter;
	/**
	 * Toggled by the header edit button and passed to the adapter as its delete mode.
	 */
	private boolean editState =  false;
	/**
	 * datas holds every displayed row, including the added current-account row; editDatas holds
	 * only server rows and controls whether the delete button may show.
	 */
	private List<IPOAutoSubscribeData> datas = new ArrayList<IPOAutoSubscribeData>();
	private List<IPOAutoSubscribeData> editDatas = new ArrayList<IPOAutoSubscribeData>();
	/**
	 * Event id of the last delete request; delete replies with any other id are ignored.
	 */
	private int cancelFundSubscribeRequestId;
	private Handler handler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			// The progress dialog is dismissed for every reply, before dispatching on the function
			// id.
			dismissProgressDialog();
			ResponseMessage response = (ResponseMessage)msg.obj;
			if(response.getFunctionId() == 818054){ //查询
				AccountInfo packet = new AccountInfo(response.getMessageBody());
				handlPacket(packet);
			}else if(818052 == response.getFunctionId()){ //增加 修改
				AccountBinding packet = new AccountBinding(response.getMessageBody());
				String content;
				// Only return code "1" counts as success; the list is queried again either way.
				if(packet.getReturnCode().equals("1")){
					content = "设置成功" + packet.getMessage();
				}else{
					content = "设置失败";
				}
				WinnerUtils.showToast(content);
				requestData();
			}else if(818053 == response.getFunctionId()) { //删除
				if(cancelFundSubscribeRequestId == response.getEventId()){
					requestData();
					WinnerUtils.showToast("删除成功");
				}
			}
		}
		@Override
		public void handleResult(ResponseMessage response) {
			super.handleResult(response);
		}
		@Override
		public void onRequestEnd() {
			dismissProgressDialog();
		}
	};
	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.ipo_auto_subscribe_activity);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
		String contentStr = "亲，目前您尚未添加资金账号。";
		((TextView)findViewById(R.id.empty_text)).setText(contentStr);
		addBtn = (Button)findViewById(R.id.btn_add);
		delBtn = (Button)findViewById(R.id.btn_del);
		addBtn.setOnClickListener(clickListener);
		delBtn.setOnClickListener(clickListener);
		adpter = new IpoAutoSubscribeAdapter(this);
		adpter.setDeleteMode(editState);
		listView.setAdapter(adpter);
		adpter.setConfirmListener(new IPOAutoSubscribeListener() { 
			@Override
			public void onAutoSubscribe(IPOAutoSubscribeData data, int position) {
				// Only rows with broker type "1" that are not simulated are sent; simulated rows
				// get one toast and all other rows another.
				if(!TextUtils.isEmpty(data.getBrokerType()) && data.getBrokerType().equals("1") && !data.isMoni()){
					showProgressDialog();
					AccountBinding packet = new AccountBinding();
					packet.setCompId(data.getCompId());
					String compId = data.getCompId();
					// A compId ending in "1130" loses those four characters for the broker id,
					// e.g. "ABC1130" gives "ABC"; handlPacket builds the current account's compId
					// as brokerId + "1130".
					if(compId.endsWith("1130")){
						packet.setBrokerId(compId.substring(0, compId.length() - 4));
					}else{
						packet.setBrokerId(compId);
					}
					packet.setMobileNum(user.getString("mobile"));
					packet.setFundAccount(data.getFundAccount());
					packet.setSubscribeFlag("1");
					// time is the value handlPacket read from getExpiryMonths, or 12 for the added
					// current-account row.
					packet.setExpiryDate(String.valueOf(data.getTime()));
					packet.setHsOpenid(user.getString("hs_openid"));
					packet.setJpushAlert(String.valueOf(data.getNewsNotice()));
					packet.setSmAlert(String.valueOf(data.getMsgNotice()));
					packet.setBrokerName(data.getBrokerName());
					packet.setEntrustTime(data.getEntrustTime());
					// For the current account with either stock account blank, both are replaced
					// by the first name TradeHelper returns for keys "1" and "2", each left unset
					// when none exist; other rows send their stored values.
					if(data.isCurrnetAccount() && 
							(TextUtils.isEmpty(data.getStockAccountSs()) ||
									TextUtils.isEmpty(data.getStockAccountSz()))){
						ArrayList<String> ssNames = TradeHelper.getNamesByKey("1");
						if(ssNames.size()>0){
							packet.setStockAccountSs(ssNames.get(0));
						}
						ArrayList<String> szNames = TradeHelper.getNamesByKey("2");
						if(szNames.size()>0){
							packet.setStockAccountSz(szNames.get(0));
						}
					}else{
						packet.setStockAccountSs(data.getStockAccountSs());
						packet.setStockAccountSz(data.getStockAccountSz());
					}
					// The reply comes back as 818052 in handler, which shows a toast and queries
					// again.
					packet.send(handler);
				}else if(data.isMoni()){
					String msg = "您好，模拟账户不支持新股预约申购服务!";
					WinnerUtils.showToast(msg);
				}else
				{
					String msg = "您好，当前账户暂不支持新股预约申购服务!";
					WinnerUtils.showToast(msg);
				}
			}
		});
		requestData();
	}
	
	/**
	 * Both lists are cleared before the query, because handlPacket only appends; without this a
	 * second response would duplicate rows.
	 */
	private void requestData() {
		datas.clear();
		editDatas.clear();
		showProgressDialog();
		AccountInfo packet = new AccountInfo();
		packet.setHsOpenid(user.getString("hs_openid"));
		packet.send(handler);
	}
	/**
	 * Keeps an "H:M" time only when hour*60+min falls in [570,690) or [780,900), i.e. 09:30 to
	 * 11:29 or 13:00 to 14:59; for example "10:15" is 615 and is kept, "12:00" is 720 and "11:30"
	 * is 690 and both become "09:30". Non-numeric parts, a count other than two parts, or empty
	 * input also give "09:30". Minutes aren't range-checked, so "10:75" (675) is kept.
	 */
	private String verifyEntrustTime(String time){
		if(!TextUtils.isEmpty(time) && time.split(":").length == 2){
			try {
				Integer hour = Integer.valueOf(time.split(":")[0]);
				Integer min = Integer.valueOf(time.split(":")[1]);
				int total = hour*60+min;
				if( total < 570 || total >= 690 && total < 780 || total >= 900){
					time = "09:30";
				}
			} catch (Exception e) {
				time = "09:30";
			}
		}else{
			time = "09:30";
		}
		return time;
	}
	
	private void handlPacket(AccountInfo packet) {
		// This local session shadows the user used elsewhere in the class.
		UserSession user =  WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// Starts true only when a session exists and is cleared when a server row matches the
		// current account; if it is still true after the loop, a current-account row is appended.
		boolean currnetAccountFlag = true;
		String currentId = "";
		if(user != null){
			// Matched against compId + fundAccount of each row, e.g. broker "B", fund "F" gives
			// "B1130F".
			currentId = user.getTradeAccount().getBrokerId() +"1130"+ user.getFundAccount();
			currnetAccountFlag = true;
		}else {
			currnetAccountFlag = false;
		}
		for(int i=0;i<packet.getRowCount();i++){
			// Selects row i before the getters read from the packet.
			packet.setIndex(i);
			IPOAutoSubscribeData data = new IPOAutoSubscribeData();
			data.setFundAccount(packet.getFundAccount());
			data.setBrokerName(packet.getBrokerName());
			data.setMoni(false);
			data.setTime(Integer.valueOf(packet.getExpiryMonths()));
			String entrustStr = verifyEntrustTime(packet.getEntrustTime());
			data.setEntrustTime(entrustStr);
			data.setIsDeleted(false);
			data.setSeted(true);
			data.setCompId(packet.getCompId());
			data.setMsgNotice(Integer.valueOf(packet.getSmAlert()));
			data.setNewsNotice(Integer.valueOf(packet.getJpushAlert()));
			data.setBrokerId(packet.getBrokerId());
			data.setBrokerType("1");
			data.setCurrnetAccount(false);
			// A matching row takes its stock accounts from TradeHelper instead of from the server.
			if((packet.getCompId() + packet.getFundAccount()).equals(currentId)){
				currnetAccountFlag = false;
				ArrayList<String> ssNames = TradeHelper.getNamesByKey("1");
				if(ssNames.size()>0){
					data.setStockAccountSs(ssNames.get(0));
				}
				ArrayList<String> szNames = TradeHelper.getNamesByKey("2");
				if(szNames.size()>0){
					data.setStockAccountSz(szNames.get(0));
				}
			}else{
				data.setStockAccountSs(packet.getStockAccountSs());
				data.setStockAccountSz(packet.getStockAccountSz());
			}
			datas.add(data);
			// Every server row goes into both lists.
			editDatas.add(data);
		}
		
		// This row is added to datas only, so it never appears in the deletable list.
		if(currnetAccountFlag){
			IPOAutoSubscribeData data = new IPOAutoSubscribeData();
			data.setCompId(user.getTradeAccount().getBrokerId()+"1130");
			data.setBrokerName(user.getLoginName());
			data.setFundAccount(user.getFundAccount());
			data.setMoni(user.isLogoutPending());
			// Defaults for the added row: 12 for time, "09:30", both notices 0, and seted false.
			data.setTime(12);
			data.setEntrustTime("09:30");
			data.setIsDeleted(false);
			data.setSeted(false);
			data.setMsgNotice(0);
			data.setNewsNotice(0);
			data.setCurrnetAccount(true);
			data.setBrokerId(user.getTradeAccount().getBrokerId());
			data.setBrokerType(user.getTradeAccount().getBrokerType());
			ArrayList<String> ssNames = TradeHelper.getNamesByKey("1");
			if(ssNames.size()>0){
				data.setStockAccountSs(ssNames.get(0));
			}
			ArrayList<String> szNames = TradeHelper.getNamesByKey("2");
			if(szNames.size()>0){
				data.setStockAccountSz(szNames.get(0));
			}
			datas.add(data);
		}
		// Adapter and button changes are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adpter.setDataList(datas);
				adpter.setDeletedList(editDatas);
				adpter.notifyDataSetChanged();
				// Hides the delete button once no server rows are left.
				if(delBtn.getVisibility() == View.VISIBLE && editDatas.size()==0){
					delBtn.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_add){
				Intent intent = new Intent();
				// Opens route "1-21-1" and passes "1-94-3" as next_activity_id.
				intent.putExtra("next_activity_id", "1-94-3");
				PageRouter.openPageWithIntent(IPOAutoSubscribeActivity.this, "1-21-1", intent);
			}else if(v.getId() == R.id.btn_del){
				requestCancelFundSubscribe();
			}
		}
	};
	
	/**
	 * Joins the accounts marked deleted with a trailing comma each, e.g. accounts A and B with
	 * compIds X and Y give "A," + "B," and "X," + "Y,", paired by position. With nothing marked,
	 * only a toast is shown and no request is sent.
	 */
	private void requestCancelFundSubscribe() {
		StringBuffer fundStr = new StringBuffer();
		StringBuffer brokerStr = new StringBuffer();
		FundAccountPacket packet = new FundAccountPacket();
		for(IPOAutoSubscribeData data:this.adpter.getDataList()){
			if(data.isDeleted()){
				fundStr.append(data.getFundAccount()+",");
				brokerStr.append(data.getCompId()+",");
			}
		}
		if(TextUtils.isEmpty(fundStr)){
			WinnerUtils.showToast("请选择删除账号");
		}else{
			showProgressDialog();
			packet.setFundAccount(fundStr.toString());
			packet.setCompId(brokerStr.toString());
			packet.setHsOpenid(user.getString("hs_openid"));
			// Saved so the handler can match the 818053 reply to this request.
			this.cancelFundSubscribeRequestId = packet.send(handler);;
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Adds a single header button of type "mystock_edit".
		mHeaderView.setButtons(1, new TypeName[] {new TypeName("mystock_edit", "编辑")});
	}
	
	@Override
	public void onHeaderClick(String type) {
		// Entering edit mode hides add and shows delete only when server rows exist; leaving hides
		// delete and shows add. Other header types go to the superclass.
		if(type.equals("mystock_edit")){
			editState = !editState;
			adpter.setDeleteMode(editState);
			adpter.notifyDataSetChanged();
			if(editState){
				addBtn.setVisibility(View.GONE);
				if(this.editDatas.size()>0){
					delBtn.setVisibility(View.VISIBLE);
				}
			}else{
				delBtn.setVisibility(View.GONE);
				addBtn.setVisibility(View.VISIBLE);
			}
		}else{
			super.onHeaderClick(type);
		}
	}
	
}
