/*
 * A screen that shows new users an invite-code entry form and shows existing users their own code
 * to share, based on a server check made when the screen opens. onWellebexCreate wires up the
 * views and sends the user-type request. Every reply comes back through onHttpResponse, which
 * picks its handler by matching the reply's sequence against three stored request ids. Submitting
 * a code needs a bound mobile number; otherwise a dialog sends the user to the binding page, and
 * onActivityResult resends the verification once binding succeeds. For an old user, a second
 * request fetches their code and fills it into the share text.
 */
package com.wellebex.winner.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.CheckUserType;
import com.wellebex.winner.packet.web.usercenter.InviteCodePacket;
import com.wellebex.winner.packet.web.usercenter.InviteRewardQuery;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.utils.DataDictionary;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.webview.WinnerWebView;

public class UserFriendCodeActivity extends AbstractActivity implements View.OnClickListener,
		ResponseListener {
	/**
	 * Passed to the mobile-binding page and checked again in onActivityResult, so that only a
	 * return from that page resends the verification.
	 */
	private static final int REQUEST_MOBILEBIND_CODE = 20;
	private EditText mInviteCodeET;
	private Button mSubmitBtn, mShareInviteCodeBtn;
	/**
	 * Sequence id returned by sendPacket for the latest verification request; onHttpResponse
	 * compares incoming replies against it.
	 */
	private int mVerifyInviteCodeReqId;
	/**
	 * Share template read from config; each %s is replaced by nothing until the user's code
	 * arrives, then by the styled code.
	 */
	private String mConfigShareInviteCodeText;
	private LinearLayout inviteCodeInput, inviteCodeShare;
	private View loaderrorLayout;
	private WinnerWebView webview;
	private TextView inviteCodeShareTxt;

	/**
	 * These two ids work like mVerifyInviteCodeReqId, one per request kind, and each holds only
	 * the most recent request.
	 */
	private int mQueryInviteCodeReqId;
	private int mCheckUserReqId;

	@Override
	public void onWellebexCreate(Bundle savedInstanceBundle) {
		setContentView(R.layout.user_friend_code_activity);
		// Read before checkNewUser runs, so the template is ready when the user-type reply
		// arrives.
		mConfigShareInviteCodeText = config.getString("share_invitecode_text");
		inviteCodeInput = (LinearLayout) findViewById(R.id.inviteCodeInputContainer);
		inviteCodeShare = (LinearLayout) findViewById(R.id.inviteCodeShareContainer);
		loaderrorLayout = findViewById(R.id.loaderrorContainer);
		webview = (WinnerWebView) loaderrorLayout.findViewById(R.id.error_webview);
		inviteCodeShareTxt = (TextView) findViewById(R.id.shareinvitecodetxt);
		mShareInviteCodeBtn = (Button) findViewById(R.id.shareinvitecodebtn);
		mInviteCodeET = (EditText) findViewById(R.id.invitecodeet);
		mSubmitBtn = (Button) findViewById(R.id.submitbtn);
		mInviteCodeET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only while the field has at least one character; a field of
				// spaces still counts as filled.
				if (TextUtils.isEmpty(s)) {
					mSubmitBtn.setEnabled(false);
				} else {
					mSubmitBtn.setEnabled(true);
				}

			}
		});
		mSubmitBtn.setOnClickListener(this);
		mShareInviteCodeBtn.setOnClickListener(this);
		// Which panel is shown waits on this reply, and the progress dialog opened there is
		// dismissed in onHttpResponse.
		checkNewUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitbtn:
			if (checkInviteCodeInput()) {
				submitInviteCode();
			}
			break;
		case R.id.shareinvitecodebtn:
			shareInviteCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测是否为新用户
	 */
	private void checkNewUser() {
		showProgressDialog();
		CheckUserType checkUserType = new CheckUserType();
		checkUserType.setHsOpenId(user.getString("hs_openid"));
		mCheckUserReqId = ConnectionManager2.getInstance().sendPacket(checkUserType, this);
	}

	/**
	 * 获取用户自己的邀请码
	 */
	private void queryInviteCode() {
		InviteCodePacket packet = new InviteCodePacket();
		packet.setHsOpenid(user.getString("hs_openid"));
		// Sent only after the old-user panel is shown; no progress dialog is opened for it.
		mQueryInviteCodeReqId = ConnectionManager2.getInstance().sendPacket(packet, this);
	}

	private void shareInviteCode() {
		PageRouter.openPage(this, "1-20-7");
	}

	private void submitInviteCode() {
		//先判断是否有绑定手机号，如果有绑定手机发送请求，没绑定手机则弹出提示框
		boolean isMobileBind = !TextUtils.isEmpty(user.getString("mobile"));
		if (!isMobileBind) {
			// 弹出提示框
			new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("需绑定手机号才可以输入邀请码哦~")
					.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The result comes back to onActivityResult under
							// REQUEST_MOBILEBIND_CODE.
							PageRouter.openPageWithIntentAndCode(UserFriendCodeActivity.this, "1-20-2-2", null,
									REQUEST_MOBILEBIND_CODE);
						}
					}).setNegativeButton("确定", null).createAndShow();
		} else {
			sendVerifyInviteCodeReq();
		}
	}

	/**
	 * 发送邀请码校验请求
	 */
	private void sendVerifyInviteCodeReq() {
		showProgressDialog();
		InviteRewardQuery inviteRewardQuery = new InviteRewardQuery();
		inviteRewardQuery.setHsOpenId(user.getString("hs_openid"));
		// The code is sent exactly as typed, with no trimming.
		inviteRewardQuery.setInviteCode(mInviteCodeET.getText().toString());

		mVerifyInviteCodeReqId = ConnectionManager2.getInstance().sendPacket(inviteRewardQuery, this);
	}

	/**
	 * 校验邀请码输入框
	 */
	private boolean checkInviteCodeInput() {
		boolean isOK = false;
		// Rechecks emptiness on submit, on top of the button being disabled while the field is
		// empty.
		if (TextUtils.isEmpty(mInviteCodeET.getText())) {
			WinnerUtils.showToast("请输入正确的邀请码");
		} else {
			isOK = true;
		}
		return isOK;
	}

	@Override
	public void onHttpResponse(HttpResponse2 httpResponse2) {
		// Dismissed before dispatch for every reply, including replies whose sequence matches none
		// of the three ids.
		dismissProgressDialog();
		int sequence = httpResponse2.getSequence();
		if (sequence == mVerifyInviteCodeReqId) {
			parseVerifyInviteCodeResp(httpResponse2);
		} else if (sequence == mCheckUserReqId) {
			parseVerifyNewUserCodeResp(httpResponse2);
		} else if (sequence == mQueryInviteCodeReqId) {
			parseQueryInviteCodeResp(httpResponse2);
		}
	}

	/**
	 * 解析邀请码校验结果
	 */
	private void parseVerifyInviteCodeResp(HttpResponse2 httpResponse2) {
		InviteRewardQuery response = new InviteRewardQuery(httpResponse2);
		// Error code 0 means the code was accepted; any other code shows the server's error text
		// as a toast.
		if (response.getErrorCode() == 0) {
			String rewardsInfo = response.getRewardsInfo();
			final String message;
			// Non-empty reward text from the server replaces the default congratulation message.
			if (TextUtils.isEmpty(rewardsInfo)) {
				message = "恭喜，您已接受邀请";
			} else {
				message = rewardsInfo;
			}
			// The dialog is built inside runOnUiThread, so it is created on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					new CustomAlertDialog.Builder(UserFriendCodeActivity.this).setTitle("提示").setMessage(message)
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The dialog cannot be cancelled, so this button is the only
									// way out: it opens the share page and closes this screen.
									PageRouter.openPage(UserFriendCodeActivity.this, "1-20-7");
									finish();
								}
							}).createAndShow();
				}
			});

		} else {
			showToast(response.getErrorInfo());
		}
	}

	/**
	 * 解析判断新老用户的结果
	 */
	private void parseVerifyNewUserCodeResp(HttpResponse2 httpResponse2) {
		final CheckUserType checkUserType = new CheckUserType(httpResponse2);
		if (checkUserType.getErrorCode() == 0) {
			// A type that is neither NEWUSER nor OLDUSER matches no branch below, so the panels
			// keep their current visibility.
			final DataDictionary.UserType userType = DataDictionary.UserType.valueOfType(checkUserType.getUserType());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (userType == DataDictionary.UserType.NEWUSER) {
						inviteCodeInput.setVisibility(View.VISIBLE);
						inviteCodeShare.setVisibility(View.GONE);
						loaderrorLayout.setVisibility(View.GONE);
					} else if (userType == DataDictionary.UserType.OLDUSER) {
						inviteCodeInput.setVisibility(View.GONE);
						inviteCodeShare.setVisibility(View.VISIBLE);
						loaderrorLayout.setVisibility(View.GONE);
						// Shows the template with the placeholder removed until queryInviteCode
						// replies; replaceAll reads %s as a regex, which matches the literal text.
						inviteCodeShareTxt.setText(mConfigShareInviteCodeText.replaceAll("%s", ""));
						// Only old users trigger the second request.
						queryInviteCode();
					}
				}
			});

		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Any non-zero error code hides both panels and loads the error page into the
					// embedded web view.
					inviteCodeInput.setVisibility(View.GONE);
					inviteCodeShare.setVisibility(View.GONE);
					loaderrorLayout.setVisibility(View.VISIBLE);
					webview.loadUrl("winner_web_error");
				}
			});

		}
	}

	private void parseQueryInviteCodeResp(HttpResponse2 httpResponse2) {
		InviteCodePacket response = new InviteCodePacket(httpResponse2);
		if (response.getErrorCode() == 0) {
			final String inviteCode = response.getInviteCode();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An empty code leaves the blanked text set for old users unchanged.
					if (!TextUtils.isEmpty(inviteCode)) {
						// For example, the code AB12 becomes <font color="#e84b4b">AB12</font>;
						// this is put in place of each %s and rendered in red by Html.fromHtml.
						String codeStyleTxt = "<font color=\"#e84b4b\">" + inviteCode + "</font>";
						String shareText = mConfigShareInviteCodeText.replaceAll("%s", codeStyleTxt);
						inviteCodeShareTxt.setText(Html.fromHtml(shareText));
					}

				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both conditions are needed: if binding is cancelled, or a result arrives for another
		// request code, nothing is resent.
		if (resultCode == RESULT_OK && requestCode == REQUEST_MOBILEBIND_CODE) {
			sendVerifyInviteCodeReq();
		}
	}
}
