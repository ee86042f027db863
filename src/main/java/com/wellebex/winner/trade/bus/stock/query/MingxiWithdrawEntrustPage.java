/*
 * Lists entrust records, newest first, and lets the user cancel an open one, open its detail page
 * or open the stock's quote page. Showing the page calls refreshData. queryMaidanList sends a
 * paged MaidanEntrustQuery, parseResult turns the reply into MaidanData, and sortData orders it by
 * creation time. EntrustListAdapter draws each row and routes its three buttons through one shared
 * listener. A confirmed cancel sends a cancel request and a status packet; both replies reach
 * withdrawHandler, which calls refreshData after a successful cancel.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustQuery2;
import com.wellebex.armo.sdk.common.busi.stock.withdraw.CancelEntrustRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.MaidanEntrustQuery;
import com.wellebex.winner.packet.mdb.YmdStatusPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MDEntrustData;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.utils.DataDictionary.EntrustBs;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.views.CustomAlertDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MingxiWithdrawEntrustPage extends AbstractMDListSortPage {
	
	/**
	 * Binds each MDEntrustData to a recycled row view, keeping the looked-up child views in an
	 * EntrustViewHolder stored as the row's tag.
	 */
	private class EntrustListAdapter extends BaseListAdapter<MDEntrustData> {
		
		/**
		 * Holds the row's child views so a recycled row is not searched again with findViewById.
		 */
		private class EntrustViewHolder {
			
			TextView leftTopTv1;
			
			TextView leftTopTv2;
			
			TextView rightTopTv;
			
			TextView rightBottomTv;
			
			TextView bsTv;
			
			TextView statusTv;
			
			TextView priceTv;
			
			TextView amountTv;
			
			TextView turnoverAmountTv;
			
			View withdrawTv;
			
			View detailTv;
			
			View quoteTv;
		}
		
		/**
		 * One listener serves the withdraw, detail and quote buttons of every row. It reads the
		 * entrust from the button's tag, which getView sets on each bind, and does nothing if no
		 * tag is set.
		 */
		private View.OnClickListener itemClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) return;
				final MDEntrustData entrust = (MDEntrustData) tag;
				final Intent intent = new Intent();
				switch (v.getId()) {
				
				case R.id.entrust_withdraw_tv:
					// The cancel is sent only from the positive button, so closing or declining
					// the dialog leaves the entrust untouched.
					new CustomAlertDialog.Builder(MingxiWithdrawEntrustPage.this.getContext())
						.setTitle("提示").setMessage("确认撤委托?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								withdrawEntrust(entrust);
							}
						})
						.setNegativeButton("取消", null)
						.createAndShow();
					break;
				
				case R.id.maidan_detail_tv:
					// The detail page gets the entrust's ymd id under the extra key "id".
					intent.putExtra("id", entrust.getYmd_id());
					PageRouter.openPageWithIntent(MingxiWithdrawEntrustPage.this.getContext(), "1-21-4-1-4-3", intent);
					break;
					
				case R.id.quote_tv:
					String stockCode = entrust.getStock_code();
					// With an empty stock code no quote page is opened.
					if (!TextUtils.isEmpty(stockCode)) {
						// 打开行情页面
						intent.putExtra("stock_code", stockCode);
						PageRouter.openPageWithIntent(MingxiWithdrawEntrustPage.this.getContext(), "1-6", intent);
					}
					break;
				
				default:
					break;
				}
			}
		};
		
		public EntrustListAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			EntrustViewHolder holder;
			
			if (view == null) {
				holder = new EntrustViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.mingxi_entrust_item, null);
				holder.leftTopTv1 = (TextView) view.findViewById(R.id.lefttop_tv1);
				holder.leftTopTv2 = (TextView) view.findViewById(R.id.lefttop_tv2);
				holder.rightTopTv = (TextView) view.findViewById(R.id.righttop_tv);
				holder.rightBottomTv = (TextView) view.findViewById(R.id.rightbottom_tv);
				holder.bsTv = (TextView) view.findViewById(R.id.entrust_bs_tv);
				holder.statusTv = (TextView) view.findViewById(R.id.entrust_status_tv);
				holder.priceTv = (TextView) view.findViewById(R.id.entrust_price_tv);
				holder.amountTv = (TextView) view.findViewById(R.id.entrust_amount_tv);
				holder.turnoverAmountTv = (TextView) view.findViewById(R.id.turnover_amount_tv);
				holder.withdrawTv = view.findViewById(R.id.entrust_withdraw_tv);
				holder.detailTv = view.findViewById(R.id.maidan_detail_tv);
				holder.quoteTv = view.findViewById(R.id.quote_tv);
				
				view.setTag(holder);
			} else {
				holder = (EntrustViewHolder) view.getTag();
			}
			
			MDEntrustData entrust = getItem(position);
			
			// An unparseable strategy_id becomes -1 and so falls through to the buy/sell
			// colouring.
			int strategyId = WinnerUtils.parseIntOrDefault(entrust.getStrategy_id(), -1);
			String entrustDatetime = entrust.getCreate_datetime();
			int tvColor = 0;
			// Strategies 11 and 12 get one colour whatever their side; all others are coloured by
			// entrust_bs, and anything that is not BUY gets the sell colour.
			if (strategyId == 11 || strategyId == 12) {
				tvColor = context.getResources().getColor(R.color.font_color9);
			} else {
				if (EntrustBs.BUY.getType().equals(entrust.getEntrust_bs()))
					tvColor = context.getResources().getColor(R.color._e84b4b); // 买-红色
				else
					tvColor = context.getResources().getColor(R.color._58a850); // 卖-绿色
			}
			holder.rightTopTv.setTextColor(tvColor);
			
			
			holder.leftTopTv1.setText(entrust.getStock_name());  //$NON-NLS-1$
			holder.leftTopTv2.setText("(" + entrust.getStock_code() + ")");  //$NON-NLS-1$   //$NON-NLS-2$
			holder.rightTopTv.setText(entrust.getStrategy_name());
			holder.rightBottomTv.setText(entrustDatetime);
			
			// Only BUY and SELL change the side badge; other values leave it as the view already
			// had it.
			EntrustBs bs = EntrustBs.valueOfIntBs(entrust.getEntrust_bs());
			if (bs == EntrustBs.BUY) {
				holder.bsTv.setTextColor(getResources().getColor(R.color.font_color7));
				holder.bsTv.setBackgroundResource(R.drawable.border_round_bg_red);
				holder.bsTv.setText("买");
			} else if (bs == EntrustBs.SELL){
				holder.bsTv.setTextColor(getResources().getColor(R.color.font_color8));
				holder.bsTv.setBackgroundResource(R.drawable.border_round_bg_green);
				holder.bsTv.setText("卖");
			}
			
			// status must be non-null, since equals is called on it below.
			String status = entrust.getEntrustStatus();
			// 状态显示不同的色系
			if (status.equals("8")) {
				holder.statusTv.setTextColor(getResources().getColor(R.color.font_color7));
				holder.statusTv.setBackgroundResource(R.drawable.border_round_bg_red);
			} else if (status.equals("6") || status.equals("9") || status.equals("D") || status.equals("F")) {
				holder.statusTv.setTextColor(getResources().getColor(R.color.font_color3));
				holder.statusTv.setBackgroundResource(R.drawable.border_round_bg_gray);
			} else {
				holder.statusTv.setTextColor(getResources().getColor(R.color.font_color9));
				holder.statusTv.setBackgroundResource(R.drawable.border_round_bg_blue);
			}
			holder.statusTv.setText(DisplayNameUtils.getReportStatusName(status));
			holder.priceTv.setText(entrust.getEntrust_price());
			holder.amountTv.setText(entrust.getEntrust_amount());
			holder.turnoverAmountTv.setText(entrust.getBusinessAmount());
			
			// Cancel is offered only for statuses "0", "1", "2" and "7". Visibility is set in both
			// branches because a recycled row may still show the previous row's state.
			if (status.equals("0") || status.equals("1") || status.equals("2") || status.equals("7")) {
				// 显示撤委托按钮
				holder.withdrawTv.setVisibility(View.VISIBLE);
			} else {
				holder.withdrawTv.setVisibility(View.GONE);
			}
			
			// Listeners and tags are reset on every bind so the buttons of a reused row act on the
			// entrust now shown, not on the one bound before.
			holder.withdrawTv.setOnClickListener(itemClickListener);
			holder.detailTv.setOnClickListener(itemClickListener);
			holder.quoteTv.setOnClickListener(itemClickListener);
			
			holder.withdrawTv.setTag(entrust);
			holder.detailTv.setTag(entrust);
			holder.quoteTv.setTag(entrust);
			
			return view;
		}
	}

	public MingxiWithdrawEntrustPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MingxiWithdrawEntrustPage(Context context) {
		super(context);
	}
	
	/**
	 * Sorts in place, newest creation time first. For example, a record created at 10:00 against
	 * one at 09:00 makes dateTime1.after true, so compare returns -1 and the 10:00 record comes
	 * first. Equal times return 0, and because Collections.sort is stable those records keep their
	 * received order.
	 */
	@Override
	public void sortData(List<MaidanData> datas) {
		
		Collections.sort(datas, new Comparator() {

			@Override
			public int compare(Object object1, Object object2) {
				MaidanData data1 = (MaidanData) object1;
				MaidanData data2 = (MaidanData) object2;
				
				return compareCreateTime(data1, data2);
			}
			
			public int compareCreateTime(MaidanData data1, MaidanData data2) {
				Calendar dateTime1 = WinnerUtils.parseCalendar(data1.getCreate_datetime());
				Calendar dateTime2 = WinnerUtils.parseCalendar(data2.getCreate_datetime());
				int result = 0;
				if(dateTime1.after(dateTime2)) {
					result = -1;
				} 
				else if(dateTime1.before(dateTime2)) {
					result = 1;
				}
				
				return result;
			}
		});
	}
	
	/**
	 * Gives the base class null for its status filter.
	 */
	@Override
	protected String getStatusFilter() {
		return null;
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return new EntrustListAdapter(getContext());
	}

	/**
	 * Calls refreshData after the base show2, so the list is reloaded each time the page is shown.
	 */
	@Override
	public void show2() {
		super.show2();
		refreshData();
	}

	@Override
	protected void queryMaidanList(String start, String count, String queryType, Handler handler) {
		// The hs_openid value is read from the client preferences and chooses between this query
		// and the base class's.
		String hsOpenId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		// With no hs_openid nothing is sent; the base method then ends the loading and the pull.
		if(hsOpenId != null && !hsOpenId.equals("")){
			UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			// The broker parameters are looked up only when a session exists, and compId is set
			// only when they are found.
			BrokerParam config = session == null ? null : WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(session.getTradeAccount().getBrokerId());
			
			MaidanEntrustQuery packet = new MaidanEntrustQuery();
			if (config != null) packet.setCompId(config.getCompId());
			packet.setStart(start);
			packet.setLimit(count);
			if (session != null) {
				// Credit (rzrq) accounts take the fund account from the session's "accountcode"
				// info entry, skipped if the info map is null; other accounts use
				// session.getFundAccount(). With no session no fund account is set.
				boolean rzrq = WinnerUtils.isCreditTradeType(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerType());
				if (rzrq) { // 融资融卷用accountcode
					if (session.getInfoMap() != null)
						packet.setFundAccount(session.getInfoMap().get("accountcode"));
				} 
				else {
					packet.setFundAccount(session.getFundAccount());
				}
			}
			
			TradeRequests.sendRequest(packet, handler);
		} else {
			super.queryMaidanList(start, count, queryType, handler);
		}
	}

	/**
	 * Wraps the reply body in a MaidanEntrustQuery and returns its parsed list.
	 */
	@Override
	protected List<MaidanData> parseResult(ResponseMessage message) {
		MaidanEntrustQuery response = new MaidanEntrustQuery(message.getMessageBody());
		return response.getMaidanList();
	}
	
	/**
	 * Picks the cancel channel with isItnConnected. The ITN path sends EntrustQuery2 with version
	 * "1.1.0" and an empty entrust date; the direct path sends CancelEntrustRequest. Both carry
	 * the same account, exchange type and entrust number. The YmdStatusPacket setting status "5"
	 * is sent right after, without waiting for the cancel reply, so it goes out whether or not the
	 * cancel succeeds.
	 */
	private void withdrawEntrust(final MDEntrustData entrust) {
		if (TradeRequests.isItnConnected()) {
			// 使用itn撤单
			EntrustQuery2 itnRequest = new EntrustQuery2();
			itnRequest.setVersion("1.1.0"); 
			itnRequest.setExchangeType(entrust.getExchange_type());
			itnRequest.setStockAccount(entrust.getStock_account());
			itnRequest.setEntrustDate("");
			itnRequest.setEntrustNo(entrust.getEntrust_no());
			
			TradeRequests.sendRequest(itnRequest, withdrawHandler);
		} 
		else {
			// 直连撤单
			CancelEntrustRequest cancelRequest = new CancelEntrustRequest();
			cancelRequest.setStockAccount(entrust.getStock_account());
			cancelRequest.setExchangeType(entrust.getExchange_type());
			cancelRequest.setEntrustNo(entrust.getEntrust_no());
			
			TradeRequests.sendRequest(cancelRequest, withdrawHandler);
		}
		
		// 修改状态
		YmdStatusPacket packet = new YmdStatusPacket();
		packet.setYmdId(entrust.getYmd_id());
		packet.setYmdStatus("5");
		TradeRequests.sendRequest(packet, withdrawHandler);
	}
	
	/**
	 * Gets the replies to both withdraw requests and tells them apart by function id. onRequestEnd
	 * does nothing.
	 */
	protected HsHandler withdrawHandler = new HsHandler() {
		
		@Override
		public void onRequestEnd() {
		}
		
		@Override
		public void onMessage(Message msg) {
			ResponseMessage resMessage = (ResponseMessage)msg.obj;
			// Function ids 819209 and 304 are handled as cancel replies. Success needs a return
			// code of 0 and an error_no that is empty or "0"; a failed cancel shows nothing here.
			if (819209 == resMessage.getFunctionId()
					|| 304 == resMessage.getFunctionId()) {
				if(resMessage.getReturnCode() == 0) {
					BusiPacket body = new BusiPacket(resMessage.getMessageBody());
					String errorNo = body.getString("error_no");
					// For example, error_no "0" or a missing field counts as success, shows the
					// toast and calls refreshData, while error_no "-1" is ignored without a
					// message.
					if (TextUtils.isEmpty(errorNo) || errorNo.equals("0")) {
						// 撤单成功
						WinnerUtils.showToast("撤单成功");
						refreshData();
					}
				}
			} 
			else if(818035 == resMessage.getFunctionId()) {
				if(resMessage.getReturnCode() != 0) {
					WinnerUtils.showToast("预埋单停止失败");
				}
			}
		}
	};
	
}
