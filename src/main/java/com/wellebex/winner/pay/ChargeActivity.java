/*
 * Runs an account recharge screen: it shows the user's nickname, login method and gold balance,
 * offers a grid of preset amounts plus a custom one, and drives payment through to server
 * confirmation. onWellebexCreate requests the preset list, onResume fills the user fields and
 * requests the balance, and the OK button requests a pay signature. One listener branches on
 * response codes 10, 20, 30 and 40, the same numbers each request passes to setIntOption. A
 * successful signature starts the payment, and the pay callback polls the result query until it
 * reports success or failure. A Luhn-style bank card check-digit helper is also included.
 */
package com.wellebex.winner.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.QueryLLPayResultPacket;
import com.wellebex.winner.packet.web.usercenter.PaySignPacket;
import com.wellebex.winner.packet.web.usercenter.QuerySkuPacket;
import com.wellebex.winner.packet.web.usercenter.QuadInfo;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.packet.web.usercenter.QueryYellowBoyPacket;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.dialog.CustomDialogBuilder;
import com.wellebex.winner.views.CustomAlertDialog.OnInterceptClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends AbstractActivity {
	private TextView mNameView;
	private TextView mLoginView;
	private TextView mGoldView;
	private GridView mChargeGridView;
	private ChargeGridAdapter mAdapter;
	private PopupWindow mTipPopup;
	private QueryLLPayResultPacket mOrderCheckPacket;
	/**
	 * Set once at creation, with 1000 passed as the fallback for the config value; amounts are
	 * accepted only within 1 to quota inclusive.
	 */
	private float quota;	// 单笔金额限制

	/**
	 * The custom cell, marked by primary "000", opens an amount dialog and is selected only after
	 * valid input; any other cell is selected at once.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, final int position, long id) {
			final QuadInfo selectedItem = (QuadInfo) mAdapter.getItem(position);
			if (selectedItem.getPrimary().equals("000")) {
				View root = View.inflate(ChargeActivity.this, R.layout.charge_dialog, null);
				final EditText input = (EditText) root.findViewById(R.id.charge_money);
				// Prefills the previously entered amount with the 元 suffix stripped, with 1 passed
				// as the fallback for text such as the initial custom label.
				String text = String.valueOf(WinnerUtils.parseFloatOrDefault(selectedItem.getTertiary().replace("元", ""), 1));
				input.setHint("1~" + quota);
				input.setText(text);
				input.setSelection(text.length());
				new CustomDialogBuilder(ChargeActivity.this).setTitle("输入其他金额")
						.setCustomView(root).setPositiveButton("确定", new OnInterceptClickListener() {
							@Override
							public boolean interceptClick(DialogInterface dialog, int which) {
								boolean intercept = false;
								String text = input.getText().toString();

								if (TextUtils.isEmpty(text)) {
									WinnerUtils.showToast("请输入自定义金额");
								} else {
									float f = WinnerUtils.parseFloatOrDefault(text, 0);
									if (f > quota || f < 1) {
										showToast("金额超出限定1~" + quota);
									} else {
										// Writes the raw input back with 元 appended, e.g. "50"
										// becomes "50元", so the OK handler and the next dialog
										// read it from the item.
										selectedItem.setTertiary(input.getText() + "元");
										mAdapter.notifyDataSetChanged();
										mAdapter.setSelectedIndex(position);
										intercept = true;
									}
								}
								return intercept;
							}

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// do nothing
							}
						}).setNegativeButton("取消", null).createAndShow();
			} else {
				mAdapter.setSelectedIndex(position);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_ok) {
				ViewUtils.startViewAnimation(v, 2, false);

				QuadInfo selectedItem = mAdapter.getSelectedItem();
				if (selectedItem == null) {
					ChargeActivity.this.showToast("请选择充值金额");
				} else {
					// Rechecks the range because preset amounts come from the server and may
					// exceed quota; the 0 fallback makes unparseable text fail.
					float f = WinnerUtils.parseFloatOrDefault(selectedItem.getTertiary().replace("元", ""), 0);
					if (f > quota || f < 1) {
						showToast("金额超出限定1~" + quota);
					} else {
						showProgressDialog("充值中...");

						PaySignPacket packet = new PaySignPacket();
						packet.setUserId(user.getString("hs_openid"));
						// The order amount is the label without 元, e.g. "50元" is sent as "50".
						packet.setMoneyOrder(selectedItem.getTertiary().replace("元", ""));
						String mobile = user.getString("mobile");
						if (!TextUtils.isEmpty(mobile)) {
							packet.setMobile(mobile);
						}
						packet.setIntOption(30);

						ConnectionManager2.getInstance().sendPacket(packet, httplistener);
					}
				}
			} else if (v.getId() == R.id.charge_tip) {
				// The popup is built lazily on the first tap and reused afterwards. Its width is
				// the cached screen width minus page padding on both sides, e.g. 480 - 2 × 16 =
				// 448.
				if (mTipPopup == null) {
					View root = View.inflate(ChargeActivity.this, R.layout.charge_tip_popup, null);
					TextView textView = (TextView) root.findViewById(R.id.text);
					textView.setText(config.getString("charge_tip_text"));

					int popupWidth = cache.getInt("screen_width", 480) - getResources().getDimensionPixelSize(R.dimen.page_padding) * 2;
					mTipPopup = new PopupWindow(root, popupWidth, LayoutParams.WRAP_CONTENT);
					mTipPopup.setOutsideTouchable(true);
					mTipPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.charge_tip_popup_bg));
				}

				if (!mTipPopup.isShowing()) {
					mTipPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
		}
	};

	private ResponseListener httplistener = new ResponseListener() {
		public void onHttpResponse(HttpResponse2 response) {
			if (response.getCode() == 10) {
				QueryYellowBoyPacket packet = new QueryYellowBoyPacket(response);
				final String golds = packet.getGold();
				int resCode = packet.getErrorCode();
				if (resCode == 0) {
					// The balance text is set through runOnUiThread so the view update runs on the
					// main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mGoldView.setText(golds);
						}
					});
				}
			} else if (response.getCode() == 20) {
				QuerySkuPacket packet = new QuerySkuPacket(response);
				int resCode = packet.getErrorCode();
				if (resCode == 0) {
					List<QuadInfo> items = packet.getSkus();
					if (items == null) {
						items = new ArrayList<QuadInfo>();
					}
					// Keeps at most the first 5 presets, so the grid shows no more than 6 cells
					// once the custom entry is added.
					while (items != null && items.size() > 5) {
						items.remove(5);
					}

					// Primary "000" is the marker itemClickListener tests to open the amount
					// dialog.
					QuadInfo quadInfo = new QuadInfo();
					quadInfo.setSecondary("000");
					quadInfo.setTertiary("自定义");
					quadInfo.setPrimary("000");
					quadInfo.setQuaternary("0");
					items.add(quadInfo);

					mAdapter.setItems(items);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				} else {
					showToast(packet.getErrorInfo());
				}
			} else if (response.getCode() == 30) {
				final PaySignPacket packet = new PaySignPacket(response);
				int resCode = packet.getErrorCode();
				if (resCode == 0) {
					// The order number from the signature response goes in as extra info, and
					// initPayment reports the outcome to paylistener.
					PayRequest request = new PayRequest(ChargeActivity.this);
					request.setExtraInfo(packet.getNoOrder());
					request.setOrderInfo(packet.getPayInfo());

					ConnectionManager2.getInstance().initPayment(request, paylistener);
				} else {
					// Closes the progress dialog opened when OK was pressed, since no payment
					// follows.
					dismissProgressDialog();
					showToast(packet.getErrorInfo());
				}
			} else if (response.getCode() == 40) {
				QueryLLPayResultPacket packet = new QueryLLPayResultPacket(response);
				int resCode = packet.getErrorCode();
				String result = null;
				if (resCode == 0) {
					result = packet.getPayResult();
				}
				
				// An error code leaves result null, which is treated like PROCESSING: the same
				// stored query is resent after 2000 ms, repeating until SUCCESS or FAILURE
				// arrives.
				if (TextUtils.isEmpty(result) || result.equals("PROCESSING")) {
					mGoldView.postDelayed(new Runnable() {
						@Override
						public void run() {
							ConnectionManager2.getInstance().sendPacket(mOrderCheckPacket, httplistener);
						}
					}, 2000);
				} else if (result.equals("SUCCESS")) {
					dismissProgressDialog();
					showToast("充值成功");

					// Reloads the gold balance so the new amount appears.
					refresh();
				} else if (result.equals("FAILURE")) {
					dismissProgressDialog();
					showToast("充值失败");
				}
			}
		}
	};

	/**
	 * Status "00000" or "00001" moves on to server confirmation, keeping a progress dialog up; any
	 * other status ends the flow with the memo shown.
	 */
	private PayCallback paylistener = new PayCallback() {
		@Override
		public void onPayResult(final String noOrder, PayResult result) {
			String status = result.getResultStatus();
			if (TextUtils.equals(status, "00000") || TextUtils.equals(status, "00001")) {
				showProgressDialog("支付确认中");

				// Kept in a field so the delayed retry in httplistener resends this same query.
				mOrderCheckPacket = new QueryLLPayResultPacket();
				mOrderCheckPacket.setNoOrder(noOrder);
				mOrderCheckPacket.setUserId(user.getString("hs_openid"));
				mOrderCheckPacket.setIntOption(40);

				ConnectionManager2.getInstance().sendPacket(mOrderCheckPacket, httplistener);
			} else {
				dismissProgressDialog();
				showToast("支付失败," + result.getMemo());
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.charge_activity);
		mNameView = (TextView) findViewById(R.id.user_name);
		mLoginView = (TextView) findViewById(R.id.user_login);
		mGoldView = (TextView) findViewById(R.id.user_gold);
		mChargeGridView = (GridView) findViewById(R.id.charge_grid);
		mChargeGridView.setOnItemClickListener(itemClickListener);
		
		mAdapter = new ChargeGridAdapter(this);
		mChargeGridView.setAdapter(mAdapter);

		findViewById(R.id.charge_tip).setOnClickListener(clickListener);
		findViewById(R.id.button_ok).setOnClickListener(clickListener);

		quota = WinnerUtils.parseFloatOrDefault(config.getString("pay_single_quota"), 1000);
		
		// Presets are requested only once per activity creation, while the balance is reloaded on
		// every resume.
		QuerySkuPacket packet = new QuerySkuPacket();
		packet.setIntOption(20);
		ConnectionManager2.getInstance().sendPacket(packet, httplistener);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();

		// The "detail" key added here is the one onHeaderClick matches to open the detail page.
		mHeaderView.addButtons(1, new TypeName[] { new TypeName("detail", "明细") });
	}

	@Override
	public void onHeaderClick(String extra) {
		if (extra.equals("detail")) {			
			PageRouter.openPage(this, "1-95-1-1");
		} else {
			super.onHeaderClick(extra);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the name, login line and balance are refreshed
		// after leaving the page.
		super.onResume();

		String hsOpenId = user.getString("hs_openid");
		initUserName(hsOpenId);
		initLogin(hsOpenId);
		refresh();
	}

	private void refresh() {
		String hsOpenId = user.getString("hs_openid");
		QueryYellowBoyPacket yellowPacket = new QueryYellowBoyPacket();
		yellowPacket.setHsOpenid(hsOpenId);
		yellowPacket.setIntOption(10);
        
		ConnectionManager2.getInstance().sendPacket(yellowPacket, httplistener);
	}

	// 显示昵称
	private void initUserName(final String hsOpenId) {
		// Looks up the name in three steps: cached full user info, then the simple cache, then an
		// async request. The request callback rereads the cache on each progress call and sets the
		// nickname once it appears.
		UserInfo userInfo = (UserInfo) cache.getValue("user_info_" + hsOpenId);
		if (userInfo != null) {
			mNameView.setText(userInfo.getUserAlias());
		} else {
			final UserInfoSimple simple = cache.getUserInfo(hsOpenId);
			if (simple == null) {
				ProgressCallback callback = new ProgressCallback() {
					@Override
					public void onProgress(int progress) {
						final UserInfoSimple simple1 = cache.getUserInfo(hsOpenId);
						if (simple1 != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mNameView.setText(simple1.getNickName());
								}
							});
						}
					}
				};

				cache.requestUserInfo(hsOpenId, callback);
			} else {
				mNameView.setText(simple.getNickName());
			}
		}
	}

	// 显示登录方式信息
	private void initLogin(String hsOpenId) {
		String mobile = user.getString("mobile");
		if (TextUtils.isEmpty(mobile)) {
			// The preference holds comma-separated "type:openid:display" entries, and entries with
			// fewer than 3 parts are skipped. The first entry matching the openid ends the loop.
			// For example, "wechat_1:abc:Tom" shows "微信:Tom", and an unrecognised type leaves the
			// text unchanged.
			String logs = WinnerApplication.getInstance().getAppManager().getPref("histroy_users");
			if (!TextUtils.isEmpty(logs)) {
				String[] array = logs.split(",");
				for (int i = 0; i < array.length; ++i) {
					String[] info = array[i].split(":");
					if (info.length < 3) {
						continue;
					}

					if (info[1].equals(hsOpenId)) {
						if (info[0].startsWith("weibo")) {
							mLoginView.setText("新浪微博:" + info[2]);
						} else if (info[0].startsWith("wechat")) {
							mLoginView.setText("微信:" + info[2]);
						} else if (info[0].startsWith("qq")) {
							mLoginView.setText("QQ:" + info[2]);
						}
						break;
					}
				}
			}
		} else {
			mLoginView.setText(mobile);
		}
	}

	/**
	 * Computes the check digit of all but the last character and compares it with that last
	 * character. For example, "79927398713" yields '3' for "7992739871" and returns true. A null
	 * argument throws, and so does an empty string, from substring(0, -1).
	 */
	public static boolean checkBankCard(String bankCard)
	{
		char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
		if(bit == 'N'){
			return false;
		}
		return bankCard.charAt(bankCard.length() - 1) == bit;
	}

	public static char getBankCardCheckCode(String bankCard)
	{
		// 'N' marks input that is null, blank or not made only of digits; untrimmed input with
		// spaces also fails the match.
		if(bankCard == null || bankCard.trim().length() ==0 || !bankCard.matches("\\d+")){
			//如果传的不是数据返回N
			return 'N';
		}
		char bit;
		char[] chs = bankCard.trim().toCharArray();
		int count = 0;
		// j counts positions from the right, so the rightmost digit of the body and every second
		// one after it are doubled.
		for(int i = chs.length - 1, j=0; i >= 0 ; i--,j++)
		{

			int k = chs[i] - '0';
			if(j %2 == 0){
				k *= 2;
				// Adds the digits of a doubled value, e.g. 8 × 2 = 16 becomes 1 + 6 = 7.
				k = k/10 + k %10;
			}
			count += k;
		}
		if(count % 10 == 0){
			bit = '0';
		}else {
			// Takes the amount needed to reach the next multiple of ten, e.g. count 67 gives 10 -
			// 7 = 3, so the check digit is '3'.
			bit = (char)((10 - count%10) + '0');
		}
		return bit;
	}

}
