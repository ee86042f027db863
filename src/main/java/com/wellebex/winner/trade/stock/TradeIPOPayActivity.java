/*
 * Lets the user give up part of a new-share allotment. Labels are filled from the intent extras
 * sent by the list screen, and the allotted amount is shown only as a hint. Pressing OK with a
 * non-empty amount opens a confirmation dialog, and confirming sends function 356 with the code,
 * exchange type and typed amount. The reply handler shows a toast on error, or a dialog with the
 * figures the server returns.
 */
package com.wellebex.winner.trade.stock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;

/**
 * 放弃新股中签数量
 */
public class TradeIPOPayActivity extends TradeAbstractActivity implements
		View.OnClickListener {
	private TextView code;
	/**
	 * Kept from the intent because it is not displayed but must go into the request.
	 */
	private String exchange_type;
	private EditText amount;
	private Button okButton;
	
	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.trade_ipo_pay_activity);
		// These views come from the quotationbase resources and the others from the app's own, so
		// the layout must hold ids from both.
		TextView name = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
		code = (TextView) findViewById(R.id.code);
		TextView price = (TextView) findViewById(com.wellebex.quotationbase.R.id.price);
		TextView balance = (TextView) findViewById(R.id.balance);
		amount = (EditText) findViewById(com.wellebex.quotationbase.R.id.amount);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		name.setText(getIntent().getStringExtra("name"));
		code.setText(getIntent().getStringExtra("code"));
		price.setText(getIntent().getStringExtra("price"));
		balance.setText(getIntent().getStringExtra("balance"));
		exchange_type = getIntent().getStringExtra("exchange_type");
		String amountInt = getIntent().getStringExtra("amount");
		if (!TextUtils.isEmpty(amountInt)) {
			// Set as a hint only, so the field stays empty and onClick still requires the user to
			// type an amount.
			amount.setHint(amountInt);
		}
	}

	private void submit() {
		TradePacket packet = new TradePacket(
				356);
		// The code is read back from the label, which holds the value passed in the intent.
		packet.setParam("stock_code", code.getText().toString());
		packet.setParam("exchange_type", exchange_type);
		// The typed text is sent as-is; onClick only checks that it is not empty.
		packet.setParam("ipo_accancel_amount", amount.getText().toString());
		TradeRequests.sendRequest(packet, mHandler);
	}

	private void submitConfirm(){
		new CustomAlertDialogBuilder(this).setTitle("提示")
				.setMessage("放弃操作只能操作一次，确定放弃?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				}).createAndShow();
	}
	

	private HsHandler mHandler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			// Runs for every reply, before the function id is checked.
			dismissProgressDialog();
			ResponseMessage event = (ResponseMessage) msg.obj;
			byte[] data = event.getMessageBody();
			// Replies with any other function id are ignored.
			if (event.getFunctionId() == 356) {
				TradePacket packet = new TradePacket(data);
				// Failure is reported when the error number is neither empty nor "0", with or
				// without error info. Every other reply shows the success alert.
				if (!packet.getErrorNo().equals("0")
						&& !packet.getErrorNo().equals(""))
					WinnerUtils.showToast("委托失败,错误信息："
								+ packet.getErrorInfo());
				else {
					WinnerUtils.showWarningDialog(TradeIPOPayActivity.this, "委托成功,"
							+ "发生金额：" + packet.getString("occur_balance") + ",主动放弃数量:"
							+ packet.getString("ipo_accancel_amount") + ",中签数量"
							+ packet.getString("ipo_lucky_amount") + ",中签金额"
							+ packet.getString("lucky_balance"));
				}
			}
		}

		@Override
		public void onRequestEnd() {
			dismissProgressDialog();
		}

		@Override
		protected void handleServerError(ResponseMessage event) {
			// A null error text throws inside the try and is caught, and a blank one shows no
			// toast; in both cases onRequestEnd still runs and closes the progress dialog.
			try {
				if (event.getErrorInfo().trim().length() != 0) {
					WinnerUtils.showToast(event.getErrorInfo());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			onRequestEnd();
		}
	};

	@Override
	public void onClick(View v) {
		// Only emptiness is checked, so a value of only spaces reaches the confirmation dialog.
		if(TextUtils.isEmpty(amount.getText())){
			WinnerUtils.showToast("请填写放弃数量!");
		} else {
			submitConfirm();
		}
	}

}
