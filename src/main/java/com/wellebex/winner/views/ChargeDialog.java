/*
 * Shows a paid service's name, price and description in a bottom popup, shows the user's balance
 * in gold or points, and buys the service after the user confirms. When the window attaches,
 * queryVaService loads the service details asynchronously. Its callback records the price, picks
 * the currency, fills in the labels and starts a balance query. Each request is tagged with an
 * option code (200 buy, 300 points, 400 gold), and onHttpResponse reads that code back to decide
 * how to handle the reply. setAccount must be called before the dialog is shown, because the load
 * uses accountId and token. View text is always set through post so it runs on the UI thread.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.cache.VAServiceLoader;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.BuyVaServicePacket;
import com.wellebex.winner.packet.web.usercenter.QueryIntegralPacket;
import com.wellebex.winner.packet.web.usercenter.QueryYellowBoyPacket;
import com.wellebex.winner.packet.web.usercenter.UcPacket;
import com.wellebex.winner.packet.web.uc.model.VAService;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

public class ChargeDialog extends BaseDialog implements View.OnClickListener,
		ResponseListener {

	private TextView nameText;// 名称
	private TextView chargeText;// 收费金额
	private TextView detailText;// 详情
	private TextView integralLabel;
	private TextView integralNumText;// 积分
	private TextView integralActionText;// 获取积分
	private TextView needPayText;// 实付积分
	private TextView descText;
	private Button buyButton;// 购买按钮
	private String accountId;
	private String token;

	private String mallUrl;

	/**
	 * User's balance from the last successful balance reply, null until then; each reply builds a
	 * new Balance, so only the queried currency is non-zero.
	 */
	private Balance userBalance;
	/**
	 * Price of the service from the loaded details, null until the load succeeds.
	 */
	private Balance requiredBalance;

	/**
	 * Receives onProgress(0) once a purchase reply reports error code 0.
	 */
	private StartupManager.ProgressCallback resultCallback;

	/**
	 * Option codes are set on outgoing packets with setIntOption and come back as getCode() in
	 * onHttpResponse. 300 and 400 are also stored as the tag of integralActionText to choose which
	 * page it opens.
	 */
	private final int TYPE_BUY = 200;
	private final int TYPE_INTEGRAL = 300;
	private final int TYPE_GOLD = 400;
	/**
	 * Blocks repeat submissions; it is cleared by a 2000 ms timer in submitPurchase, not by the
	 * reply.
	 */
	private boolean submitting = false;

	@Override
	public void onHttpResponse(HttpResponse2 httpResponse2) {
		final int protocolId = httpResponse2.getCode();
		if (protocolId == TYPE_BUY) {
			final BuyVaServicePacket packet = new BuyVaServicePacket(
					httpResponse2);
			// Error code 0 means success: close the popup, then notify the caller. Any other code
			// shows the server's error text and leaves the popup open.
			if (packet.getErrorCode() == 0) {
				WinnerUtils.showToast("购买成功");
				this.dismiss();
				if (resultCallback != null) {
					resultCallback.onProgress(0);
				}
			} else {
				WinnerUtils.showToast(packet.getErrorInfo());
			}
			return;
		}

		if (protocolId == TYPE_INTEGRAL) {
			QueryIntegralPacket queryIntegralPacket = new QueryIntegralPacket(
					httpResponse2);
			// Only a reply with exactly one points entry is used; any other reply leaves the
			// balance and its label unchanged.
			if (queryIntegralPacket.getErrorCode() == 0
					&& queryIntegralPacket.getIntegrals() != null
					&& queryIntegralPacket.getIntegrals().size() == 1) {
				final String integral = queryIntegralPacket.getIntegrals()
						.get(0).getIntegral();
				userBalance = new Balance();
				// Unparsable text becomes 0, so a reply of "abc" counts as 0 points and fails the
				// balance check for any positive price.
				userBalance.integral = WinnerUtils.parseLongOrDefault(integral, 0);
				integralNumText.post(new Runnable() {

					@Override
					public void run() {
						integralNumText.setText(integral + "积分");
						integralActionText.setText("去赚积分");
						// Tagging with 300 makes a tap on this text open the points page in
						// onClick.
						integralActionText.setTag(protocolId);
					}
				});
			}
		} else if (protocolId == TYPE_GOLD) {
			QueryYellowBoyPacket queryYellowBoyPacket = new QueryYellowBoyPacket(
					httpResponse2);
			if (queryYellowBoyPacket.getErrorCode() == 0) {
				final String gold = queryYellowBoyPacket.getGold();
				userBalance = new Balance();
				userBalance.gold = WinnerUtils.parseLongOrDefault(gold, 0);
				integralNumText.post(new Runnable() {

					@Override
					public void run() {
						integralNumText.setText(gold + "金币");
						integralActionText.setText("去充值");
						integralActionText.setTag(protocolId);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.func_detail_tv:
			openDetail();
			break;
		case R.id.get_integral_tv:
			// The tag stays null until a balance reply has been handled, so a tap before that does
			// nothing.
			Integer tag = (Integer) v.getTag();
			if (tag == null) {
				break;
			}
			if (tag == TYPE_GOLD) {
				openGoldPage();
			} else if (tag == TYPE_INTEGRAL) {
				openIntegralPage();
			}
			break;
		case R.id.buyNowBtn:
			ViewUtils.startViewAnimation(v, 2, false);
			confirmPurchase();
			break;

		case R.id.func_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开详情页面
	 */
	private void openDetail() {
		// When mallUrl is empty, the page is opened with a null intent and gets no redirect extra.
		Intent intent = null;
		if (!TextUtils.isEmpty(mallUrl)) {
			intent = new Intent();
			intent.putExtra("duiba_redirect_url", mallUrl);
		}
		PageRouter.openPageWithIntent(getContext(), "1-93-4", intent);
	}

	/**
	 * 打开获取积分页面
	 */
	private void openIntegralPage() {
		PageRouter.openPage(getContext(), "1-93-3");
	}

	/**
	 * 打开充值页面
	 */
	private void openGoldPage() {
		PageRouter.openPage(getContext(), "1-95-1");
	}

	/**
	 * 购买弹窗
	 */
	private void confirmPurchase() {
		// 校验余额
		if (userBalance != null && requiredBalance != null) {
			if (requiredBalance.integral > 0
					&& userBalance.integral < requiredBalance.integral) {
				WinnerUtils.showToast("积分不足");
				return;
			}
			if (requiredBalance.gold > 0
					&& userBalance.gold < requiredBalance.gold) {
				WinnerUtils.showToast("金币不足");
				return;
			}
		}

		// Confirming calls submitPurchase; cancel has no listener and just closes, because the
		// builder auto-dismisses by default.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getContext())
				.setTitle("提示")
				.setMessage("确定购买" + nameText.getText() + " ?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								submitPurchase();
							}
						}).setNegativeButton("取消", null);
		builder.createAndShow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The details load again every time the dialog attaches, using the values passed to
		// setAccount.
		queryVaService(accountId, token);
	}

	/**
	 * 提交购买
	 */
	private void submitPurchase() {
		// A second confirm within 2000 ms of sending is ignored.
		if (submitting) {
			return;
		}
		submitting = true;
		BuyVaServicePacket buyVaServicePacket = new BuyVaServicePacket();
		// The purchase carries hs_openid from the client prefs, the token as sno, and buy type
		// "1"; option 200 routes the reply to the purchase branch.
		buyVaServicePacket.setHsOpenid(WinnerApplication.getInstance()
				.getAppManager().getClientPrefs()
				.getString("hs_openid"));
		buyVaServicePacket.setSno(token);
		buyVaServicePacket.setBuyType("1");
		buyVaServicePacket.setIntOption(TYPE_BUY);
		ConnectionManager2.getInstance().sendPacket(buyVaServicePacket, this);
		buyButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				submitting = false;
			}
		}, 2000);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.charge_func_bottompop, null);
		nameText = (TextView) view.findViewById(R.id.func_name_tv);
		chargeText = (TextView) view.findViewById(R.id.func_charge_tv);
		detailText = (TextView) view.findViewById(R.id.func_detail_tv);
		integralLabel = (TextView) view.findViewById(R.id.my_integral_num_label);
		integralNumText = (TextView) view.findViewById(R.id.my_integral_num_tv);
		integralActionText = (TextView) view
				.findViewById(R.id.get_integral_tv);
		needPayText = (TextView) view.findViewById(R.id.func_need_pay_tv);
		buyButton = (Button) view.findViewById(R.id.buyNowBtn);
		descText = (TextView) view.findViewById(R.id.func_desc_tv);

		detailText.setOnClickListener(this);
		integralActionText.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		View closeBtn = view.findViewById(R.id.func_close);
		closeBtn.setOnClickListener(this);

		setContentView(view);
	}

	private void queryVaService(String accountId, String token) {
		WinnerApplication
				.getInstance()
				.getAppManager()
				.getSettingsStore()
				.loadAsync(new VAServiceLoader(accountId, token),
						new ResultCallback<VAService>() {

							@Override
							public void onResult(int errorCode,
									VAService result) {
								if (errorCode == 0) {
									String name;
									String balance;
									String desc;

									// Both price fields are parsed, and unparsable or missing
									// values count as 0.
									requiredBalance = new Balance();
									requiredBalance.integral = WinnerUtils
											.parseLongOrDefault(result.getIntegral(), 0);
									requiredBalance.gold = WinnerUtils
											.parseLongOrDefault(result.getGolds(), 0);

									mallUrl = result.getMallUrl();

									// 通货不同，显示不同的文案
									String gold = result.getGolds();
									String titleBalance;
									int titleBalanceIntOption;
									// Gold wins when golds is neither empty nor "0". For example,
									// golds "50" gives "您的金币余额", "50金币" and a gold query. Golds
									// "0" with an empty integral gives "0积分" and a points query.
									if (!TextUtils.isEmpty(gold)
											&& !gold.equals("0")) {
										titleBalance = "您的金币余额";
										balance = gold + "金币";
										titleBalanceIntOption = TYPE_GOLD;
									} else {
										titleBalance = "您的积分余额";
										String integral = result.getIntegral();
										if (TextUtils.isEmpty(integral)
												|| integral.equals("0")) {
											integral = "0";
										}
										balance = integral + "积分";
										titleBalanceIntOption = TYPE_INTEGRAL;
									}
									// The balance query starts only after the details load
									// succeeds; a non-zero load error leaves every label
									// unchanged.
									sendBalanceRequest(titleBalanceIntOption);
									name = result.getSname();
									desc = "*" + result.getRemark();
									final String finalName = name;
									final String finalBalance = balance;
									final String finalDesc = desc;
									final String finalTitleBalance = titleBalance;

									nameText.post(new Runnable() {

										@Override
										public void run() {
											integralLabel.setText(finalTitleBalance);
											nameText.setText(finalName);
											// The same text is used for both the listed price and
											// the amount to pay.
											chargeText.setText(finalBalance);
											needPayText.setText(finalBalance);
											descText.setText(finalDesc);
										}
									});
								}
							}
						});
	}

	private void sendBalanceRequest(int option) {
		UcPacket packet = null;
		// Each query carries hs_openid, and its option code routes the reply back to the matching
		// branch of onHttpResponse.
		if (TYPE_INTEGRAL == option) {
			QueryIntegralPacket integralPacket = new QueryIntegralPacket();
			packet = integralPacket;
			integralPacket.setHsOpenid(WinnerApplication.getInstance()
					.getAppManager().getClientPrefs()
					.getString("hs_openid"));
		} else if (TYPE_GOLD == option) {
			QueryYellowBoyPacket goldPacket = new QueryYellowBoyPacket();
			packet = goldPacket;
			goldPacket.setHsOpenid(WinnerApplication.getInstance()
					.getAppManager().getClientPrefs()
					.getString("hs_openid"));
		}
		packet.setIntOption(option);
		ConnectionManager2.getInstance().sendPacket(packet, this);
	}

	public ChargeDialog(Context context) {
		super(context);
	}

	public void setAccount(String accountId, String token) {
		this.accountId = accountId;
		this.token = token;
	}

	/**
	 * Amounts in points and gold; fields left unset stay 0.
	 */
	class Balance {
		long integral;
		long gold;
	}

	public void setResultCallback(StartupManager.ProgressCallback callback){
		this.resultCallback = callback;
	}
}
