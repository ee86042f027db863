/*
 * Lets the user change a trading password and then sends them to log in again. On create, the
 * trade type is read from the current session, the spinner is filled with password labels, and the
 * three password fields are bound to a custom soft keyboard. The submit button checks the input,
 * turns the chosen label and account type into a password type code, and calls changePassword.
 * That method builds a request packet for the trade type and sends it with mHandler as the reply
 * target. mHandler reads the response on the UI thread; on success its dialog button runs
 * listener, which drops the session and opens another page.
 */
package com.wellebex.winner.trade.stock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.ChangePasswordRequest;
import com.wellebex.armo.sdk.common.busi.trade.margin.MarginChangePasswordPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockChangePasswordPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.ChangePasswordPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;

public class PasswordActivity extends TradeAbstractActivity {
	private EditText mOldPwdET;
	private EditText mNewPwdET;
	private EditText mCheckPwdET;

	private Button mBtnSubmit;

	private ArrayList<String> pwdTypeList;
	CharSequence[] pwdTypeArr = null;
	private Spinner mPwdTypeSpinner;
	/**
	 * Trade type code of the current session's account; stays "1" when there is no session, and
	 * picks the packet class in changePassword and the reply branch in mHandler.
	 */
	private String mTradeType = "1";
	/**
	 * Spinner label at submit time, kept so the success message can name the password type that
	 * was changed.
	 */
	private CharSequence mSubmitPwdType = null;
	private Broker mBroker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate so the flag is on the window before any content is shown; it
		// keeps the password screen out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.trade_password_activity);

		// Reset on every create so a trade type from an earlier instance state is never reused
		// when no session exists.
		mTradeType = "1";
		if(WinnerApplication.getInstance().getDataManager().getCurrentSession() != null){
			mTradeType = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getTradeType();
		}
		// Must run before loadViews, which builds the spinner adapter from pwdTypeList and would
		// fail on a null list.
		setPasswordType();
		loadViews();
		// Runs after loadViews because it binds the EditText fields that loadViews looks up;
		// before that they are still null.
		setSoftInputListener();
	}

	private void setPasswordType() {
			pwdTypeList = new ArrayList<String>();
			// The only entry, so the spinner always offers the trade password label.
			pwdTypeList.add("交易密码");
	}

	/**
	 * 设置输入密码键盘
	 */
	private void setSoftInputListener() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// The keyboard scrolls the ScrollView so the field being typed into stays visible.
		mSoftKeyBoardForEditText = new MySoftKeyBoard(this,
				0);

		mSoftKeyBoardForEditText.setScrollView(sv);
		mSoftKeyBoardForEditText.bindEditText(mOldPwdET);
		mSoftKeyBoardForEditText.bindEditText(mNewPwdET);
		mSoftKeyBoardForEditText.bindEditText(mCheckPwdET);
	}

	private void loadViews() {
		mOldPwdET = (EditText) findViewById(R.id.oldpwd);
		mNewPwdET = (EditText) findViewById(R.id.newpwd);
		mCheckPwdET = (EditText) findViewById(R.id.checkpwd);

		mPwdTypeSpinner = (Spinner) findViewById(R.id.pwdTypeSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				pwdTypeList.toArray(new String[pwdTypeList.size()]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPwdTypeSpinner.setAdapter(adapter);

		mBtnSubmit = (Button) this.findViewById(R.id.submit_ok_button);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtils.startViewAnimation(v, 2, false);
				String oldPwd = mOldPwdET.getText().toString();
				String newPwd = mNewPwdET.getText().toString();
				String checkPwd = mCheckPwdET.getText().toString();

				// Checks run in order and the first failure shows its toast and stops the submit,
				// so nothing is sent until all three fields are filled, new matches confirm, and
				// new differs from old.
				if (TextUtils.isEmpty(oldPwd)) {
					WinnerUtils.showToast("请输入旧密码!");
				} else if (TextUtils.isEmpty(newPwd)) {
					WinnerUtils.showToast("请输入新密码!");
				} else if (TextUtils.isEmpty(checkPwd)) {
					WinnerUtils.showToast("请输入确认密码!");
				} else if (!newPwd.equals(checkPwd)) {
					// On a mismatch, new and confirm are cleared but the old password is kept. For
					// example old "a1", new "b2", confirm "b3" fails here and leaves only "a1"
					// filled.
					WinnerUtils.showToast("密码输入不一致,请重试!");
					mNewPwdET.setText("");
					mCheckPwdET.setText("");
				} else if (newPwd.equals(oldPwd)) {
					WinnerUtils.showToast("新旧密码不能相同,请重试!");
					mNewPwdET.setText("");
					mCheckPwdET.setText("");
				} else {
					// The label is read from the selected view's text, and the type code follows
					// from it: the trade password label gives "2", the other known label gives
					// "3", and anything else stays "1".
					String selectType = ((TextView) mPwdTypeSpinner
							.getSelectedView()).getText().toString();
					String pwdType = "1";
					if (selectType.equals("通讯密码")) {
						pwdType = "3";
					} else if (selectType.equals("交易密码")) {
						pwdType = "2";
					}
					// The margin check, the trade type and the login data all come from the
					// current session.
					if (WinnerUtils.isCreditTradeType(WinnerApplication.getInstance()
							.getDataManager().getCurrentSession().getTradeAccount().getBrokerType())) {
						pwdType = "6";
					}
					
					mSubmitPwdType = selectType;
					// The progress dialog is dismissed in mHandler only when the reply carries a
					// ResponseMessage.
					showProgressDialog();
					changePassword(checkPwd, oldPwd, newPwd, mTradeType,
							pwdType, mHandler);
				}
			}
		});
	}

	public void changePassword(String rePwd, String oldPwd, String newPwd,
			String tradeType, String pwdType, Handler handler) {
		BusiPacket packet = null;
		// Trade types "1" and "9" share the stock path; the request without a confirm field is
		// used only while TradeRequests reports the connection as up. Any type other than "1",
		// "9", "6" or "4" leaves packet null, and nothing is sent.
		if (tradeType.equals("1") || tradeType.equals("9")) {
			if (TradeRequests.isItnConnected()) {
				ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
				changePasswordRequest.setNewPassword(newPwd);
				changePasswordRequest.setOldPassword(oldPwd);
				changePasswordRequest.setPasswordType(pwdType);
				packet = changePasswordRequest;
			} else {
				StockChangePasswordPacket re = new StockChangePasswordPacket();
				re.setNewPassword(newPwd);
				re.setConfirmPassword(rePwd);
				re.setOldPassword(oldPwd);
				re.setPasswordType(pwdType);
				packet = re;
			}

		} else if (tradeType.equals("6")) {
			MarginChangePasswordPacket changePasswordPacket = new MarginChangePasswordPacket();
			changePasswordPacket.setNewPassword(newPwd);
			changePasswordPacket.setConfirmPassword(rePwd);
			changePasswordPacket.setOldPassword(oldPwd);
			changePasswordPacket.setPasswordType(pwdType);
			packet = changePasswordPacket;
		} else if (tradeType.equals("4")) {
			ChangePasswordPacket changePasswordPacket = new ChangePasswordPacket();
			changePasswordPacket.setNewPassword(newPwd);
			changePasswordPacket.setOldPassword(oldPwd);
			changePasswordPacket.setPasswordType(pwdType);
			packet = changePasswordPacket;
		}
		if (packet != null) {
			// Common fields are filled first, then the old password and the session's login data
			// and login session are attached as named params.
			TradeRequests.fillCommonParams(packet);
			packet.setParam("password", oldPwd);
			packet.setParam("l_login_data", WinnerApplication.getInstance().getDataManager().getCurrentSession()
					.getLLoginData());
			packet.setParam("l_login_session", WinnerApplication.getInstance()
					.getDataManager().getCurrentSession().getLLoginSession());
			// The reply is delivered to the given handler, which is mHandler when called from the
			// submit button.
			ConnectionManager2.getInstance().sendBusiness(packet, handler,
					false, true);
		}
	}

	/**
	 * Replies whose obj is not a ResponseMessage are ignored, and the progress dialog stays up for
	 * them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (msg.obj != null && msg.obj instanceof ResponseMessage) {
						dismissProgressDialog();
						ResponseMessage rm = (ResponseMessage) msg.obj;
						// A zero error code only means the reply arrived; for function ids 201 and
						// 28018 success still depends on the code inside the parsed body.
						if (rm.getErrorCode() == 0) {
							int functionId = rm.getFunctionId();
							byte[] data = rm.getMessageBody();
							// These two function ids count as success with no body check: the
							// session stores the new password and a dialog that cannot be
							// cancelled waits for its button.
							if (functionId == 819218) {

								// The new password is read from the field before the fields are
								// cleared below; swapping the order would store an empty string in
								// the session.
								WinnerApplication
										.getInstance()
										.getDataManager()
										.getCurrentSession()
										.setPassword(
												mNewPwdET.getText().toString());
								String text = String.valueOf(mSubmitPwdType)
										+ "修改成功, 请重新登录";
								new CustomAlertDialogBuilder(
										PasswordActivity.this)
										.setIcon(android.R.drawable.ic_menu_agenda)
										.setPositiveButton("确定", listener)
										.setTitle("密码修改").setMessage(text)
										.setCancelable(false).setAutoDismiss(Boolean.valueOf(false))
										.createAndShow();
								mOldPwdET.setText("");
								mNewPwdET.setText("");
								mCheckPwdET.setText("");
							} else if (functionId == 331101) {
								WinnerApplication.getInstance().getDataManager().getCurrentSession().setPassword(mNewPwdET.getText().toString());
								String text = String.valueOf(mSubmitPwdType)
										+ "修改成功, 请重新登录";
								new CustomAlertDialogBuilder(
										PasswordActivity.this)
										.setIcon(android.R.drawable.ic_menu_agenda)
										.setPositiveButton("确定", listener).setTitle("密码修改")
										.setMessage(text)
										.setCancelable(false).setAutoDismiss(Boolean.valueOf(false)).createAndShow();
								mOldPwdET.setText("");
								mNewPwdET.setText("");
								mCheckPwdET.setText("");
							} else {
								if (mTradeType.equals("1")
										|| mTradeType.equals("9")) {
									// For stock trade types a reply with function id 201 is parsed
									// from its body, and an error number of "0" or empty counts as
									// success.
									if (functionId == 201 && data != null) {
										StockChangePasswordPacket changePasswordRes = new StockChangePasswordPacket(
												data);
										if (changePasswordRes != null
												&& changePasswordRes.getDataset() != null) {
											if (changePasswordRes.getErrorNo().equals(
													"0")
													|| changePasswordRes.getErrorNo()
															.equals("")) {
												WinnerApplication
														.getInstance()
														.getDataManager()
														.getCurrentSession()
														.setPassword(
																mNewPwdET
																		.getText()
																		.toString());
												String text = String.valueOf(mSubmitPwdType)
														+ "修改成功, 请重新登录";
												new CustomAlertDialogBuilder(
														PasswordActivity.this)
														.setIcon(android.R.drawable.ic_menu_agenda)
														.setPositiveButton("确定", listener)
														.setTitle("密码修改")
														.setMessage(text).setCancelable(false)
														.setAutoDismiss(Boolean.valueOf(false)).createAndShow();
												mOldPwdET.setText("");
												mNewPwdET.setText("");
												mCheckPwdET.setText("");
											} else {
												// A failed change keeps the typed fields, unlike the
												// nonzero error code branch, which clears all three.
												Toast.makeText(
														PasswordActivity.this,
														changePasswordRes.getErrorInfo(),
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								} else if (mTradeType.equals("6") && functionId == 28018) {
									if(data != null){
										MarginChangePasswordPacket changeRes = new MarginChangePasswordPacket(data);
										if (changeRes != null
												&& changeRes.getDataset() != null) {
											if (changeRes.getResultCode().equals("0")
													|| changeRes.getResultCode().equals("")) {
												WinnerApplication
														.getInstance()
														.getDataManager()
														.getCurrentSession()
														.setPassword(
																mNewPwdET
																		.getText()
																		.toString());
												String text = String.valueOf(mSubmitPwdType)
														+ "修改成功, 请重新登录";
												new CustomAlertDialogBuilder(
														PasswordActivity.this)
														.setIcon(android.R.drawable.ic_menu_agenda)
														.setNegativeButton("确定", listener)
														.setTitle("密码修改").setMessage(text)
														.setCancelable(false)
														.setAutoDismiss(Boolean.valueOf(false)).createAndShow();
												mOldPwdET.setText("");
												mNewPwdET.setText("");
												mCheckPwdET.setText("");
											} else
												Toast.makeText(
														PasswordActivity.this,
														changeRes.getErrorInfo(),
														Toast.LENGTH_LONG)
														.show();
										}
									}
								}
							}
						} else {
							// On a transport-level error all three fields are cleared and the
							// server's error text is shown.
							mOldPwdET.setText("");
							mNewPwdET.setText("");
							mCheckPwdET.setText("");
							Toast.makeText(PasswordActivity.this, rm.getErrorInfo(),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
	};

	/**
	 * Shared by every success dialog; it ends the current login so the new password must be used
	 * to sign in again.
	 */
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface d, int which) {
			d.dismiss();
			// The account is captured before removeCurrentSession, because after that call
			// getCurrentSession no longer returns this account.
			TradeAccount acc = WinnerApplication.getInstance().getDataManager()
					.getCurrentSession().getTradeAccount();
			BrokerParam brokerParam = null;
			WinnerApplication.getInstance().getDataManager()
					.removeCurrentSession();
			UserSession userSession = WinnerApplication.getInstance().getDataManager()
					.getCurrentSession();

			// If another session is left after removal, the connection is switched to that
			// session's broker; with none left, a local broadcast announces the trade exit
			// instead.
			if (userSession != null) {
				mBroker = cache.findBroker(userSession.getTradeAccount().getBrokerId());
				brokerParam = cache.getBrokerParam(mBroker.getId());
				ConnectionManager2.getInstance().switchBroker(mBroker, null);
			} else {
				Intent i = new Intent("com.wellebex.hsnet.maidanbao.local.trade_exit");
				LocalBroadcastManager.getInstance(PasswordActivity.this).sendBroadcast(i);
 			}
			Intent intent = new Intent();
			// The old account is passed to the login page; comp_id is sent only for a broker whose
			// parameters report the internet connection mode, and is null otherwise.
			intent.putExtra("login_account", acc);
			if (brokerParam != null) {
				String compId = null;
				if (brokerParam.isItnConn()) {
					compId = brokerParam.getCompId();
				}
				intent.putExtra("comp_id", compId);
				intent.putExtra("broker_id", brokerParam.getId());
			}
			PageRouter.openPageWithIntent(PasswordActivity.this,
					"1-21-1", intent);
			// Finishing removes this screen, so going back from the next page does not return to a
			// form for a session that no longer exists.
			PasswordActivity.this.finish();
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The keyboard field is set to QWERTY before the config goes to super, so super's handling
		// sees a hardware QWERTY keyboard whatever the device reports.
		newConfig.keyboard = Configuration.KEYBOARD_QWERTY;
		super.onConfigurationChanged(newConfig);
	}
}
