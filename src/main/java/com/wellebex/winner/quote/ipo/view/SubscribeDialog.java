/*
 * Shows a confirmation dialog with one row per IPO subscription item, listing name with code,
 * issue price and an amount view, and submits the amounts as buy entrusts. The items and
 * amountViews lists share one index order, so row i of one always matches row i of the other. When
 * OK is pressed, submitSubscribe sends one batch packet if there are several rows, or a single
 * entrust request if there is one row. The handler then closes the progress dialog and passes the
 * response, by function id, to a method that reports each result to the user.
 */
package com.wellebex.winner.quote.ipo.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustModifyRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

public class SubscribeDialog extends Dialog implements View.OnClickListener {

	private LinearLayout contentLayout;
	private Context context;
	/**
	 * Holds one amount view per row, added in the same order as items, so the same index in both
	 * lists refers to the same subscription.
	 */
	private ArrayList<TextView> amountViews = new ArrayList<TextView>();
	private ArrayList<IPOSubscribeItem> items = new ArrayList<IPOSubscribeItem>();
	/**
	 * Set before each submit attempt and cleared by submitSubscribe when validation fails, so
	 * onClick only dismisses the dialog after a request was actually sent.
	 */
	private boolean submitted;

	public SubscribeDialog(Context context, ArrayList<IPOSubscribeItem> itemList) {
		super(context, R.style.WinnerDialog);
		// The content view has to be set before the findViewById calls below, which look up views
		// inside this layout.
		super.setContentView(R.layout.subscribe_dialog);
		this.context = context;
		contentLayout = (LinearLayout) findViewById(R.id.content);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);

		populateItems(itemList);
	}

	private void setTextSafely(TextView v, String text) {
		if (v != null) {
			v.setText(text);
		}
	}

	@SuppressLint("InflateParams")
	private void populateItems(
			ArrayList<IPOSubscribeItem> itemList) {
		// The given list replaces the initial empty one and is read later by index, in step with
		// amountViews.
		items = itemList;
		LayoutInflater factory = LayoutInflater.from(getContext());
		for (IPOSubscribeItem item : itemList) {
			View itemView = factory.inflate(
					R.layout.subscribe_dialog_item, null);
			setTextSafely(
					(TextView) itemView.findViewById(R.id.code),
					item.getStockName() + "(" + item.getSubscribeCode() + ")");
			
			TextView amount = (TextView) itemView
					.findViewById(com.wellebex.quotationbase.R.id.amount);
			// Exactly one view is added per item, which keeps amountViews aligned with items.
			amountViews.add(amount);
			setTextSafely(
					(TextView) itemView.findViewById(com.wellebex.quotationbase.R.id.price),
					item.getIssuePrice());
			contentLayout.addView(itemView);
		}
	}
	
	/**
	 * Writes amounts[i] into row i; rows beyond the size of amounts keep their current text.
	 */
	public void fillAmounts(ArrayList<String> amounts){
		for (int i = 0; i < amounts.size(); i++) {
			amountViews.get(i).setText(amounts.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cancel){
			dismiss();
		}else{
			// Submission is assumed to succeed unless validation resets the flag. The dialog
			// closes as soon as the request is sent, without waiting for the response.
			submitted = true;
			submitSubscribe();
			if (submitted) {
				dismiss();
			}
		}
	}
	
	/**
	 * 提交申购
	 */
	private void submitSubscribe() {
		// Two or more rows are sent together as one batch packet; a single row is sent as an
		// individual entrust.
		if(amountViews.size() > 1){
			((AbstractActivity)context).showProgressDialog();
			BusiPacket bp = new BusiPacket(103, 1731);
			String batchEntrusInfo = "";
			for (int i = 0; i < amountViews.size(); i++) {
				if(!TextUtils.isEmpty(amountViews.get(i).getText().toString()) && !amountViews.get(i).getText().toString().equals("0")){
					// Uses the first account name found for the item's market type; if none is
					// found, the account field stays empty.
					ArrayList<String> codes = TradeHelper.getNamesByKey(items.get(i).getMaketType());
					String gdzh = "";
					if (codes.size() > 0) {
						gdzh = codes.get(0);
					}
					
					// Adds six comma-separated fields per row: market type, account, subscribe
					// code, "1", issue price and amount, followed by ";". For example, with
					// amounts "1000" and "0", only the first row is added, and its trailing ";" is
					// removed below.
					batchEntrusInfo = batchEntrusInfo + items.get(i).getMaketType()
							+ "," + gdzh + "," + items.get(i).getSubscribeCode() + ","
							+ "1," + items.get(i).getIssuePrice() + ","
							+ amountViews.get(i).getText().toString()+";";
				}
			}
			
			if(batchEntrusInfo.endsWith(";")){
				batchEntrusInfo = batchEntrusInfo.substring(0,
						batchEntrusInfo.length() - 1);
			}
			
			// An empty string means every amount was empty or "0", so the progress dialog is
			// closed and no request is sent.
			if(TextUtils.isEmpty(batchEntrusInfo)){
				((AbstractActivity)context).dismissProgressDialog();
				WinnerUtils.showToast("所有申购代码的申购数量不能均为0");
				submitted = false;
			}else{
				bp.setParam("batch_entrust_info", batchEntrusInfo);
				TradeRequests.sendRequest(bp, handler);
			}
		}else{
			// Validation happens before the progress dialog is shown, so this early return has no
			// dialog to close.
			if(TextUtils.isEmpty(amountViews.get(0).getText().toString()) || amountViews.get(0).getText().toString().equals("0")){
				WinnerUtils.showToast("请填入申购数量");
				submitted = false;
				return;
			}else{
				((AbstractActivity)context).showProgressDialog();
			}
			
			IPOSubscribeItem item = items.get(0);
			
			// Builds a request according to the connection state: an EntrustModifyRequest sent
			// through sendPacket when connected, otherwise an EntrustMessage sent through
			// sendMRequest. Both carry the same fields.
			if (TradeRequests.isItnConnected()) {
				EntrustModifyRequest emr = new EntrustModifyRequest();
				emr.setEntrustAmount(amountViews.get(0).getText().toString());
				emr.setEntrustBs("1");
				emr.setEntrustPrice(item.getIssuePrice());
				emr.setEntrustProp("0");
				emr.setExchangeType(item.getMaketType());
				
				ArrayList<String> codes = TradeHelper.getNamesByKey(items.get(0).getMaketType()) ;
				if(codes.size() > 0){
					emr.setStockAccount(codes.get(0));
				}
				
				String s1 = item.getSubscribeCode();
				// Uses the stock code when the item has no subscribe code.
				s1 = TextUtils.isEmpty(s1) ? item.getStockCode() : s1;
				emr.setStockCode(s1);
				TradeRequests.sendPacket(emr, handler);
			} else {
				EntrustMessage request = new EntrustMessage();
				request.setMarketType(item.getMaketType());
				
				String s1 = item.getSubscribeCode();
				s1 = TextUtils.isEmpty(s1) ? item.getStockCode() : s1;
				request.setStockCode(s1);
				request.setEntrustAmount(amountViews.get(0).getText().toString());
				request.setEntrustPrice(item.getIssuePrice());
				request.setEntrustBs("1");
				request.setEntrustProp("0");
				ArrayList<String> codes = TradeHelper.getNamesByKey(items.get(0).getMaketType()) ;
				if(codes.size() > 0){
					request.setStockAccount(codes.get(0));
				}
				TradeRequests.sendMRequest(request, handler);
			}
		}
	}
	
	private HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			((AbstractActivity)context).dismissProgressDialog();
			
			ResponseMessage response = (ResponseMessage) msg.obj;
			// Function id 1731 matches the batch packet built in submitSubscribe. Responses with
			// other ids, apart from 302, are ignored once the progress dialog is closed.
			if(response.getFunctionId() == 302){
				handleEntrustResponse(response);
			}else if(response.getFunctionId() == 1731){
				handleBatchResponse(response);
			}
		}

		@Override
		public void onRequestEnd() {
			((AbstractActivity)context).dismissProgressDialog();
		}
		
	};

	/**
	 * 委托回执回报
	 */
	protected void handleEntrustResponse(ResponseMessage response) {

		EntrustMessage entrustRespons = new EntrustMessage(response.getMessageBody());
		// 委托响应
		if (!WinnerUtils.isBlank(entrustRespons.getErrorNo())
				&& !"0".equals(entrustRespons.getErrorNo())) {
			if (!WinnerUtils.isBlank(entrustRespons.getErrorInfo())) {
				String msg = entrustRespons.getErrorInfo();
				WinnerUtils.showToast("委托失败. " + (msg == null ? "" : msg));
			} else {
				String mm = "委托失败！";
				WinnerUtils.showToast("委托失败. " + (mm == null ? "" : mm));
			}
			return;
		}
		// 委托成功
		String message = !WinnerUtils.isBlank(entrustRespons.getEntrustNo()) ? "委托提交成功！ 委托号："
				+ entrustRespons.getEntrustNo() : "委托提交成功！";

		// Includes the entrust number in the message only when it is not blank.
		WinnerUtils.showWarningDialog(getContext(), message);
	}
	
	private void handleBatchResponse(ResponseMessage response){
		BusiPacket batchResult = new BusiPacket(response.getMessageBody());
		String content = "申购代码:";
		// For each result row, an entrust_no of "-1" marks a failure and shows error_result, or
		// entrust_result when error_result is blank; other rows show their entrust number. All
		// rows appear together in one dialog.
		for (int k = 0; k < batchResult.getRowCount(); k++) {
			batchResult.setIndex(k);
			content = content + batchResult.getString("stock_code"); 
			if("-1".equals(batchResult.getString("entrust_no"))){
				if(!WinnerUtils.isBlankString(batchResult.getString("error_result"))){
					content = content + "委托提交失败！" + batchResult.getString("error_result") + "\n";
				}else{
					content = content + "委托提交失败！"
							+ batchResult.getString("entrust_result") + "\n";
				}
			}else{
				content = content + " 委托号：" + batchResult.getString("entrust_no")+"\n";
			}
		}
		WinnerUtils.showWarningDialog(getContext(), content);
	}
}
