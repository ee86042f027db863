/*
 * Screen for moving funds between the normal and the fast account. Two spinners pick the direction
 * and the currency, and each later change, as well as each resume, queries the transferable
 * balance, which is shown as the hint of the amount field. submit sends a transfer packet with
 * both spinner positions and the typed amount. All replies arrive at mHandler, which dispatches on
 * the function id between the two balance replies and the transfer reply. After a successful
 * transfer, the dialog button clears the field and queries the balance again.
 */
package com.wellebex.winner.trade.bank;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.bank.transfer.FundQueryPacket;
import com.wellebex.winner.packet.bank.transfer.FundTransferPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;

public class PboxFundTransferActivity extends TradeAbstractActivity {
	private Spinner moneySpinner;
	private Spinner transSpinner;
	private EditText balanceEditText;

	/**
	 * Each flag stays true until its spinner's first onItemSelected. That first callback is
	 * skipped because onResume already queries the balance for the initial selection.
	 */
	private boolean moneyFirst = true;
	private boolean transFirst = true;

	@Override
	public void onWellebexCreate(Bundle b) {
		setContentView(R.layout.pbox_fund_transfer_activity);
		transSpinner = (Spinner) findViewById(R.id.trans_spinner);
		moneySpinner = (Spinner) findViewById(R.id.moneytype_spinner);
		
		balanceEditText = (EditText) findViewById(R.id.balance);
		
		findViewById(R.id.submit_ok_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		moneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any later selection re-queries using the positions of both spinners, not only
				// the one that changed.
				if (!moneyFirst){
					requestEnableMoney();
				}else
					moneyFirst = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		transSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (!transFirst){
					requestEnableMoney();
				}else
					transFirst = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		initData();
	}

	private void initData() {

		// The order of these entries matters: submit and requestEnableMoney send the selected
		// position rather than the text, so index 0 means normal to fast and 1 means fast to
		// normal.
		String[] strings = new String[2];
		strings[0] = "普通转入极速";
		strings[1] = "极速转入普通";
		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, strings);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transSpinner.setAdapter(arrayAdapter);

		// The same applies to currency: position 0 is RMB, 1 is US dollar and 2 is Hong Kong
		// dollar, and only position 0 gets a balance hint in mHandler.
		strings = new String[3];
		strings[0] = "人民币";
		strings[1] = "美元";
		strings[2] = "港币";
		arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, strings);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		moneySpinner.setAdapter(arrayAdapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestEnableMoney();
	}

	private void submit() {
		// An empty field only shows a toast, while a non-numeric one shows a different toast and
		// returns without sending.
		if (TextUtils.isEmpty(balanceEditText.getText())) {
			WinnerUtils.showToast("请输入转账金额");			
		} else {
			if(!WinnerUtils.isDoubleString(balanceEditText.getText().toString())){
				WinnerUtils.showToast("转账金额不正确");
				return;
			}
			// Example: typing 100.5 with direction "极速转入普通" and currency RMB sends direction "1",
			// money type "0" and amount "100.5".
			FundTransferPacket hsFundTransferPacket = new FundTransferPacket();
			hsFundTransferPacket.setMoneyType(String.valueOf(moneySpinner
					.getSelectedItemPosition()));
			hsFundTransferPacket.setTransferDirection(String.valueOf(transSpinner
					.getSelectedItemPosition()));
			hsFundTransferPacket.setAmount(balanceEditText.getText().toString());
			
			TradeRequests.sendPacket(hsFundTransferPacket, mHandler);
		}
	}

	private void requestEnableMoney() {
		// Positions are read at call time, so each query reflects whatever was selected when it
		// was sent.
		int trans = transSpinner.getSelectedItemPosition();
		int moneyType = moneySpinner.getSelectedItemPosition();
		// Direction 0 queries with FundQueryPacket (reply 28380). Direction 1 queries with AccountQueryResponse
		// (reply 405).
		if(trans == 0){
			FundQueryPacket fundQueryPacket = new FundQueryPacket();
			fundQueryPacket.setMoneyType(String.valueOf(moneyType));
			TradeRequests.sendPacket(fundQueryPacket, mHandler);
		}else{
			AccountQueryResponse hsAccountQueryPacket = new AccountQueryResponse();
			hsAccountQueryPacket.setMoneyType(String.valueOf(moneyType));		
			TradeRequests.sendRequest(hsAccountQueryPacket, mHandler);
		}
	}
	
	/**
	 * Replies with any other function id are ignored, and onRequestEnd does nothing.
	 */
	private Handler mHandler = new HsHandler() {
		
		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			if(message.getFunctionId() == 28380){
				FundQueryPacket fundQueryPacket = new FundQueryPacket(message.getMessageBody());
				
				// The selection is checked when the reply arrives, not when the query went out.
				// The balance is shown only for RMB, and the hint is cleared for the other
				// currencies.
				if (moneySpinner.getSelectedItemPosition() == 0){
					final String balance = "可转金额为"+fundQueryPacket.getTransferableBalance()+"元";
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							balanceEditText.setHint(balance);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							balanceEditText.setHint("");
						}
					});
				}
				
			}else if(message.getFunctionId() == 405){
				final AccountQueryResponse accountQueryResponse = new AccountQueryResponse(message.getMessageBody());
				if (moneySpinner.getSelectedItemPosition() == 0){
					// In this direction, the reply's fetch_balance field is what is shown as the
					// transferable amount.
					final String balance = "可转金额为"+accountQueryResponse.getString("fetch_balance")+"元";
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							balanceEditText.setHint(balance);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							balanceEditText.setHint("");
						}
					});
				}
			}else if(message.getFunctionId() == 9411){
				FundTransferPacket hsPacket = new FundTransferPacket(message.getMessageBody());
				// The success text carries the serial number read from the transfer reply.
				final String requestInfo = "转账成功!流水号:"+hsPacket.getSerialNo();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WinnerUtils.showWarningDialogWithListener(PboxFundTransferActivity.this, requestInfo, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Text and hint are cleared before the re-query, so neither the
								// old amount nor the old balance stays visible while the new reply
								// is pending.
								balanceEditText.setText("");
								balanceEditText.setHint("");
								requestEnableMoney();
							}
						});
					}
				});
			}
		}

		@Override
		public void onRequestEnd() {

		}
	};

}
