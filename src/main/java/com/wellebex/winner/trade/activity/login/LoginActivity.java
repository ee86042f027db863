/*
 * Runs the trade-account login screen. It fills the broker, trade-type, branch, account-type and
 * safety-type spinners from cached BrokerParam data and any saved TradeAccount, then checks the
 * input. It logs in either directly through an AbstractLogin chosen per trade type, or in two
 * stages: an account query first, and then one login request per returned account, sent one after
 * another. Trade replies arrive at mHandler, which routes them by function id, builds a
 * UserSession from a login reply and stores it in the data manager. After that come the user-hold
 * protocol exchange over HTTP and finally forwardAfterLogin, which opens the next page. The
 * spinner listeners set mBroker, mBrokerParam, loginBus and isHoms, and most later steps read
 * these fields without null checks, so a broker and its parameters must be selected before any
 * login or reply handling runs.
 */
package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.ClientLoginRequest;
import com.wellebex.armo.sdk.common.busi.macs.MacsBranchQuery;
import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.homs.HomsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.login.HomsAccountPacket;
import com.wellebex.armo.sdk.common.busi.trade.login.SpecialUserVerifyPacket;
import com.wellebex.armo.sdk.common.busi.trade.login.StockLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.login.UserMobileQueryPacket;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.ViewConfig;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.crypto.CryptoManager;
import com.wellebex.winner.packet.mdb.SessionRequest;
import com.wellebex.winner.packet.web.track.ChannelDataPacket;
import com.wellebex.winner.packet.web.stat.StatEventPacket;
import com.wellebex.winner.packet.web.userdata.UserDataDeleteRequest;
import com.wellebex.winner.packet.web.userhold.UserHoldAgreeRequest;
import com.wellebex.winner.packet.web.userhold.UserHoldUploadRequest;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.utils.PushSessionManager;
import com.wellebex.winner.trade.views.ImageAffix;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spinner positions index straight into brokers and into the BrokerParam lists (trade types,
 * branches, input contents, auth product types), so each adapter must be built from the same list
 * that is later read by position.
 */
public class LoginActivity extends TradeAbstractActivity {

	private static final int GET_ACCOUNT = 10;
	/**
	 * Upper bound for loginTrys in inSafety: while fewer failed replies than this have arrived, a
	 * broker whose only auth type is "1" logs in without the captcha row.
	 */
	private static final int MAX_RETRY_TIME = 3;
	/**
	 * The only message code that mUserHoldDialogHandler acts on; it triggers forwardAfterLogin.
	 */
	private static final int MSG_USERHOLD_FORWARD = 1;
	private Spinner tradeBrokerSpinner;
	private ImageView tradeBrokerImage;
	private LinearLayout tradetypeRow;
	private LinearLayout safetyTypeRow;
	private LinearLayout safetyPwdRow;
	private LinearLayout verifyRow;
	private Spinner tradeTypeSpinner;
	private Spinner branchSpinner;
	private Spinner accountTypeSpinner;
	private AutoCompleteTextView accountET;
	private EditText passwordET;
	private EditText safetyPwdET;
	private ImageAffix affix;
	private Spinner safetyTypeSp;
	private Button loginBtn;
	private Button getCodeBtn;
	private CheckBox rememberCB;

	// 免责声明
	private LinearLayout mianzeLayout;
	/**
	 * Must be checked before normalLogin sends anything for a broker of type "9"; its state is
	 * stored under trade_hk_mianze_remner after a successful login and restored by setViewCenter.
	 */
	private CheckBox mianzeCb;
	private TextView mianzeTv;

	private ScrollView sv;

	/**
	 * Id returned by the most recent send; the success path drops a login reply whose sender id is
	 * neither this value nor 0, so a late reply to an older request cannot create a session.
	 */
	private int mLastSenderId = 0;
	/**
	 * Reset to false by every login path; normalLogin sets it to true only when the selected
	 * business type is "7".
	 */
	private boolean mIsMargin = false;
	/**
	 * Set by normalLogin to whether the business type is "8"; the homs paths reset it to false.
	 */
	private boolean mIsOption = false;

	/**
	 * 登录失败信息
	 */
	private String errorInfo = null;
	/**
	 * Copied from the account-query reply in handleLoginHoms and written into every session info
	 * map as l_login_data; it stays null until that reply has been handled.
	 */
	private String loginDataString = null;
	/**
	 * Like loginDataString, but for l_login_session; saveHomsAccountToDB reads it back from the
	 * parent session's info map.
	 */
	private String loginSessionString = null;

	private List<Broker> brokers;
	/**
	 * Per-account login requests built by handleLoginHoms and sent in order by loginHomsSec; a
	 * reply's event index points back into this list, and its size is compared with the session
	 * count to detect a partly failed multi-account login.
	 */
	private List<BusiPacket> homsLoginPackets = null;
	// 手机号，证件类型，证件号
	private String phoneNum;
	/**
	 * Set together with phoneNum from the mobile-query reply and reused by
	 * processTradeSpecialUserVerify; idNo is filled only when the user confirms that dialog.
	 */
	private String kindID;
	private String idNo;
	/**
	 * Failed-reply counter read by inSafety; cleared on every broker change, incremented once per
	 * failed reply, and set to 4 to end the captcha bypass at once when the server returns a new
	 * auth type list.
	 */
	private int loginTrys = 0;
	/**
	 * Holds the account-query request built by homsLogin until processHomsLoginPacket replaces it
	 * with the parsed reply; forwardAfterLogin reads its login session to register push.
	 */
	private HomsAccountPacket homsLoginPacket;
	private Broker mBroker;
	private BrokerParam mBrokerParam;
	/**
	 * "-1" means the intent carried no comp_id; any other value makes onStop switch the connection
	 * back to the broker named in the broker_id extra.
	 */
	private String compId = "-1";
	/**
	 * Recomputed from the broker type whenever a broker with parameters is selected; it picks
	 * homsLogin over normalLogin and switches the reply parser to the multi-account branch.
	 */
	private boolean isHoms = false;
	/**
	 * Filter flags computed in loadBorkers from the intent; the broker selector page receives the
	 * same values so that it offers the same broker subset.
	 */
	private boolean mdenable = false;
	private String brokerType = null;
	private boolean itnOnly = false;
	// 是否从持仓分析进入登录界面
	private boolean isFromHoldWeb = false;
	/**
	 * Account passed in the login_account extra; when present it takes priority over the saved
	 * accounts for pre-filling, and onActivityResult drops it once the user picks a different
	 * broker.
	 */
	private TradeAccount intentTradeAccount;
	private TextView kaihuAdView;
	private LinearLayout kaihuLayout;

	/**
	 * Created only when a successful reply arrives, so sendUserHoldForwardMsg does nothing before
	 * the first successful login reply.
	 */
	private Handler mUserHoldDialogHandler;

	// 代理商选择是否过滤登录界面
	private boolean isFilterLogin = false;

	/**
	 * Login strategy picked in tradeTypeItemSelect; normalLogin configures and calls it, and
	 * mHandler lets it claim a reply before the function-id routing runs.
	 */
	private AbstractLogin loginBus;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
		// displays; it is added before the base class builds the screen so the flag is in place
		// from the first frame.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		// Either the next page id "1-84-1" or the isHoldWeb extra marks the hold-analysis entry,
		// which later limits which accounts may continue in forwardAfterLogin.
		String fidBundle = getIntent().getStringExtra("next_activity_id");
		if ((!TextUtils.isEmpty(fidBundle) && fidBundle.equals("1-84-1"))
				|| getIntent().getBooleanExtra("isHoldWeb", false)) {
			isFromHoldWeb = true;
		}

		loadViews();
		setViewListener();
		loadInitData();
		// 初始化虚拟键盘
		setSoftInputListener();

		Bundle data = getIntent().getExtras();
		// Only one notice is shown: the timeout message takes priority when both flags are set.
		if (data != null) {
			if (data.getBoolean("ifshowdialog")) {
				new CustomAlertDialog.Builder(this).setMessage(
						R.string.tip_trade_outtime).setPositiveButton("确定", null).createAndShow();
			} else if (data.getBoolean("SHOW_TOKEN_ERROR")) {
				new CustomAlertDialog.Builder(this).setMessage(
						R.string.tip_trade_token_error).setPositiveButton("确定", null).createAndShow();
			}
		}
	}

	/**
	 * Reads a comma-separated id list from config; for example "25000,501" with id "501" hides the
	 * open-account entry. When the id is not listed, a hidden entry is made visible again, so
	 * switching from a blacklisted broker to another one restores it.
	 */
	private void handOpenAccountBlackList(String id) {
		String blackStr = config.getString("open_account_blacklist");
		if (!TextUtils.isEmpty(blackStr)) {
			String[] list = blackStr.split(",");
			for (String item : list) {
				if (item.equals(id)) {
					kaihuLayout.setVisibility(View.GONE);
					return;
				}
			}
		}

		if (kaihuLayout.getVisibility() == View.GONE)
			findViewById(R.id.kaihu).setVisibility(View.VISIBLE);
	}

	/**
	 * Order matters here: the connection is switched first, then the trade types are built, and
	 * this method stops if initTradeTypes finished the activity because the broker has no trade
	 * types. Only then are the fields filled and the default logo set. A remote logo, if any,
	 * replaces the default once loaded.
	 */
	private void selectTradeBroker(Broker broker, BrokerParam param) {
		if (broker != null) {
			ConnectionManager2.getInstance().switchBroker(broker, LoginActivity.this);
		}
		if (param != null) {
			// The passed-in account wins; otherwise the first saved account for this broker is
			// looked up with no trade-type filter.
			TradeAccount ta = intentTradeAccount;
			if (null == ta) {
				// 获取保存的交易信息
				ta = WinnerApplication.getInstance().getDataManager()
						.findTradeAccount(broker.getId(), null, null, null, null);
			}
			initTradeTypes(param, ta);
			if (isFinishing()) {
				return;
			}
			setViewCenter(ta);
			tradeBrokerImage.setImageResource(R.drawable.broker_logo);
			if (!TextUtils.isEmpty(param.getBrokerLogo())) {
				Picasso.with(this).load(param.getBrokerLogo()).into(tradeBrokerImage);
			}

			// 初始化交易类型后执行
			tradeTypeItemSelect(0);
			isHoms = WinnerUtils.isCreditTradeType(broker.getBrokerType());
		}
	}

	/**
	 * 字段监听
	 */
	private void setViewListener() {
		tradeBrokerSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Each broker choice starts a new retry count and reloads that broker's
					// parameters from the cache before refilling the form.
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						loginTrys = 0;
						mBroker = brokers.get(position);
						mBrokerParam = cache.getBrokerParam(mBroker.getId());

						selectTradeBroker(mBroker, mBrokerParam);
						// 开户入口黑名单
						handOpenAccountBlackList(mBroker.getId());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		tradeTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						tradeTypeItemSelect(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		findViewById(R.id.trade_login_help).setOnClickListener(
				btnOnClickListener);
	}

	/**
	 * Trade type "4" always uses ShareholderLogin; any other type uses HsmdbLogin when the
	 * broker's isItnConn flag is set and StandardLogin otherwise. It then fills the form from the
	 * saved account for broker and type; for example broker "501" with type "7" loads the account
	 * saved for that pair, or clears the account field if there is none.
	 */
	private void tradeTypeItemSelect(int position) {
		String businessType = mBrokerParam.getTradeTypes().get(position)
				.getType();
		// 初始化登录接口
		if (businessType.equals("4")) {
			loginBus = new ShareholderLogin(mHandler);
		} else {
			if (mBrokerParam.isItnConn()) {
				loginBus = new HsmdbLogin(mHandler);
			} else {
				loginBus = new StandardLogin(mHandler);
			}
		}

		TradeAccount ta = intentTradeAccount;
		if (null == ta) {
			// 获取保存的交易信息
			ta = WinnerApplication.getInstance().getDataManager()
					.findTradeAccount(mBroker.getId(), businessType, null, null, null);
		}

		setViewCenter(ta);
	}

	// 为输入框绑定软键盘
	private void setSoftInputListener() {
		sv = (ScrollView) findViewById(R.id.sv);

		mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
		mSoftKeyBoardForEditText.setScrollView(sv);

		mSoftKeyBoardForEditText.bindEditText(safetyPwdET);
		mSoftKeyBoardForEditText.bindEditText(accountET);
		mSoftKeyBoardForEditText.bindEditText(passwordET);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().hasExtra("comp_id")) {
			compId = getIntent().getStringExtra("comp_id");
		}
		loadBorkers();

		if (intentTradeAccount != null) {
			setBrokerIndex(intentTradeAccount.getBrokerId());
		} else if (getIntent().hasExtra("broker_id")) {
			setBrokerIndex(getIntent().getStringExtra("broker_id"));
		} else {
			TradeAccount ta = WinnerApplication.getInstance().getDataManager().getSelectedAccount();
			if (ta != null) {
				setBrokerIndex(ta.getBrokerId());
			}
		}
	}

	/**
	 * 加载控件
	 */
	private void loadViews() {
		tradeBrokerSpinner = (Spinner) findViewById(R.id.tradebrokerspinner);
		tradeBrokerImage = (ImageView) findViewById(R.id.broker_logo);
		tradetypeRow = (LinearLayout) findViewById(R.id.tradeTypeRow);
		tradeTypeSpinner = (Spinner) findViewById(R.id.tradetypespinner);
		safetyTypeRow = (LinearLayout) findViewById(R.id.safety_type_row);
		safetyTypeSp = (Spinner) findViewById(R.id.safety_type);
		safetyTypeSp.setOnItemSelectedListener(mSafetySelectedListener);
		verifyRow = (LinearLayout) findViewById(R.id.verify_row);
		getCodeBtn = (Button) findViewById(R.id.getCode);
		getCodeBtn.setOnClickListener(btnOnClickListener);
		safetyPwdRow = (LinearLayout) findViewById(R.id.safety_pwd_row);
		branchSpinner = (Spinner) findViewById(R.id.sales_department);
		accountTypeSpinner = (Spinner) findViewById(R.id.account_type);
		accountET = (AutoCompleteTextView) findViewById(R.id.accountedit);
		accountET.setText("");
		passwordET = (EditText) findViewById(R.id.password);
		safetyPwdET = (EditText) findViewById(R.id.safety_password);
		rememberCB = (CheckBox) findViewById(R.id.remember);
		loginBtn = (Button) findViewById(R.id.login_btn);
		affix = (ImageAffix) findViewById(R.id.captcha_view);
		loginBtn.setOnClickListener(btnOnClickListener);
		affix.setOnClickListener(btnOnClickListener);

		// 免责声明
		mianzeCb = (CheckBox) findViewById(R.id.mianze_cb);
		mianzeTv = (TextView) findViewById(R.id.mianze);
		mianzeLayout = (LinearLayout) findViewById(R.id.mianze_layout);
		mianzeTv.setOnClickListener(btnOnClickListener);

		// 代理商选择
		findViewById(R.id.broker_select).setOnClickListener(
				btnOnClickListener);

		// 开户功能
		kaihuLayout = (LinearLayout) findViewById(R.id.kaihu);
		kaihuLayout.setOnClickListener(btnOnClickListener);

		kaihuAdView = (TextView) findViewById(R.id.kaihu_ad_text);
		// A configured open_account_text replaces the layout's default advert text; an empty or
		// missing value leaves it unchanged.
		String kaihuAdText = config.getString("open_account_text");
		if (!TextUtils.isEmpty(kaihuAdText)) {
			kaihuAdView.setText(kaihuAdText);
		}
	}

	private android.view.View.OnClickListener btnOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				// Both parameters come from the spinner listener or setBrokerIndex; without them
				// neither login path can read the spinner lists.
				if (null == mBroker || null == mBrokerParam) {
					WinnerUtils.showToast("当前选中交易暂不支持.");
					break;
				}
				if (isHoms) {
					homsLogin();
				} else {
					normalLogin();
				}
				break;
			// Requires an account before asking the server for an SMS code; the reply is routed by
			// function id in mHandler.
			case R.id.getCode:
				String acount = accountET.getText().toString();
				if (acount.length() == 0) {
					new CustomAlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.longin_invalid_dialog_text)
							.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
					break;
				}
				showProgressDialog("登录中...");
				// 发送获取短信请求
				String inputType = mBrokerParam
						.getInputContent()
						.get(accountTypeSpinner.getSelectedItemPosition())
						.getType();

				TradeRequests.sendQueryOrder(inputType,
						BrokerParam.getContentType(inputType), acount,
						mHandler);
				break;
			case R.id.captcha_view:
				// Redraws the captcha view; each failed login reply does the same.
				affix.invalidate();
				break;
			case R.id.mianze:
				Intent i = new Intent();
				if (mBrokerParam != null) {
					// The notice page gets the broker's notice address only when parameters are
					// loaded; otherwise it opens with no URL.
					i.putExtra("key_url", mBrokerParam.getNoticeAddr());
				}
				PageRouter.openPageWithIntent(LoginActivity.this, "1-98", i);
				break;
			case R.id.broker_select:

				// Logs a statistics event before opening the selector.
				StatEventPacket packet = new StatEventPacket();
				packet.setEventId("sts_event_broker_select");
				ConnectionManager2.getInstance().sendPacket(packet);

				Intent it = new Intent();
				// Passes the current filters on so the selector offers the same broker subset;
				// request code 0x01 is handled in onActivityResult.
				it.putExtra("maidan_enable", String.valueOf(mdenable));
				it.putExtra("trade_broker_type", brokerType);
				it.putExtra("itn_only", itnOnly);

				String fid = getIntent().getStringExtra("next_activity_id");
				it.putExtra("next_activity_id", fid);
				PageRouter.openPageWithIntentAndCode(LoginActivity.this,
						"1-22", it, 0x01);

				break;
			case R.id.trade_login_help:
				PageRouter.openPage(LoginActivity.this, "1-19");
				break;
			case R.id.kaihu:
				PageRouter.openPage(LoginActivity.this, "1-61");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clears the safety field whenever the choice changes so a value typed for one method is not
	 * sent as another. An empty type hides the extra input. Types "2", "3" and "6" are masked
	 * inputs, labelled by the code's own comments; only "6" shows the get-code button. Type "1"
	 * outside the bypass shows the captcha row with plain text input.
	 */
	AdapterView.OnItemSelectedListener mSafetySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			safetyPwdET.setText("");
			TypeName safetyname = mBrokerParam.getAuthProductType().get(position);

			if (null != safetyname) {
				String safetyType = safetyname.getType();
				String name = safetyname.getName();
				if (TextUtils.isEmpty(safetyType)) {
					verifyRow.setVisibility(View.GONE);
					getCodeBtn.setVisibility(View.GONE);
					safetyPwdET.setVisibility(View.GONE);
				} else {
					// During the bypass type "1" falls through this branch without matching 2, 3
					// or 6, so the captcha row keeps its current state.
					if (inSafety() || !safetyType.equals("1")) {
						if (safetyType.equals("2")) {
							// 普通密码
							verifyRow.setVisibility(View.GONE);
							getCodeBtn.setVisibility(View.GONE);
							safetyPwdET
									.setHint(R.string.login_safety_comm_hint);
							safetyPwdET
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						} else if (safetyType.equals("3")) {
							// 动态口令
							verifyRow.setVisibility(View.GONE);
							getCodeBtn.setVisibility(View.GONE);
							safetyPwdET.setHint(R.string.login_safety_dyn_hint);
							safetyPwdET
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						} else if (safetyType.equals("6")) {
							// 短信验证码
							verifyRow.setVisibility(View.GONE);
							getCodeBtn.setVisibility(View.VISIBLE);
							safetyPwdET.setHint(R.string.login_safety_sms_hint);
							safetyPwdET
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					} else {
						verifyRow.setVisibility(View.VISIBLE);
						getCodeBtn.setVisibility(View.GONE);
						safetyPwdET.setHint(R.string.login_safety_verify_hint);
						safetyPwdET
								.setTransformationMethod(SingleLineTransformationMethod
										.getInstance());
					}
					// With one choice or none the spinner is made flat and disabled, since there
					// is nothing to pick.
					if (safetyTypeSp.getAdapter().getCount() <= 1) {
						safetyTypeSp.setBackgroundResource(R.drawable.transparent);
						safetyTypeSp.setEnabled(false);
						safetyTypeSp.setSelected(false);
					} else {
						safetyTypeSp
								.setBackgroundResource(R.drawable.t_trade_spinner);
						safetyTypeSp.setEnabled(true);
						safetyTypeSp.setSelected(true);
					}
		}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * 免安全登录
	 */
	public void homsLogin() {
		String account = accountET.getText().toString();
		String safeType = mBrokerParam
				.getAuthProductType()
				.get(safetyTypeSp.getSelectedItemPosition()).getType();
		String password = passwordET.getText().toString();
		String safetyPwd = safetyPwdET.getText().toString();
		int branchIndex = branchSpinner.getSelectedItemPosition();

		// 未选择营业部时默认为1001
		String branch = "1001";
		if (branchIndex != -1) {
			if (null != mBrokerParam.getBranchs())
				branch = mBrokerParam.getBranchs().get(branchIndex).getType();
		}
		// 发送免安全登录
		homsLoginPacket = new HomsAccountPacket();
		homsLoginPacket.setSafetyType(safeType);
		homsLoginPacket.setEntrustWay(mBrokerParam.getEntrustWay());
		homsLoginPacket.setBranchNo(branch);
		homsLoginPacket.setAccountContent(account);
		homsLoginPacket.setPassword(password);

		String mobile = WinnerApplication.getInstance().getAppManager().getClientPrefs()
				.getString("mobile");
		homsLoginPacket.setMobile(mobile);
		// Type "2" is sent under two parameter names, "3" and "6" under one each; other types add
		// no safety parameter.
		if (safeType.equals("2")) {
			// 普通密码
			homsLoginPacket.setParam("commpassword", safetyPwd);
			homsLoginPacket.setParam("comm_pwd", safetyPwd);
		} else if (safeType.equals("3")) {
			// 动态密码
			homsLoginPacket.setParam("dyn_pwd", safetyPwd);

		} else if (safeType.equals("6")) {
			// 短信验证码
			homsLoginPacket.setParam("mob_ck_code", safetyPwd);
		}

		// During the bypass both checks are skipped and the request goes out even with empty
		// fields.
		if (!inSafety()
				&& (account.length() == 0 || password.length() == 0 || (safeType
						.equals("1") && safetyPwd.length() == 0))) {
			new CustomAlertDialog.Builder(LoginActivity.this)
					.setMessage(R.string.longin_invalid_dialog_text)
					.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
		} else if (!inSafety() && safeType.equals("1")
				&& !safetyPwd.equals(affix.getCode())) {
			passwordET.setText("");
			passwordET.requestFocus();
			safetyPwdET.setText("");

			new CustomAlertDialog.Builder(LoginActivity.this)
					.setMessage(R.string.longin_invalid_captcha_text)
					.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
		} else {
			showProgressDialog("登录中...");
			mIsMargin = false;
			mIsOption = false;
			// Storing the sender id lets the success path drop replies to older requests.
			mLastSenderId = ConnectionManager2
					.getInstance().sendBusiness(homsLoginPacket, mHandler);
		}
	}

	/**
	 * 普通登录
	 */
	public void normalLogin() {

		String account = accountET.getText().toString();
		String inputType = mBrokerParam
				.getInputContent()
				.get(accountTypeSpinner.getSelectedItemPosition()).getType();
		String safeType = "1";
		if (!inSafety()) {
			safeType = mBrokerParam
					.getAuthProductType()
					.get(safetyTypeSp.getSelectedItemPosition()).getType();
					}
		int branchIndex = branchSpinner.getSelectedItemPosition();
		// 未选择营业部时默认为1001
		String branch = "1001";
		if (branchIndex != -1) {
			if (null != mBrokerParam.getBranchs())
				branch = mBrokerParam.getBranchs().get(branchIndex).getType();
		}
		String password = passwordET.getText().toString();
		String safetyPwd = safetyPwdET.getText().toString();

		if (account.length() == 0 || password.length() == 0) {
			new CustomAlertDialog.Builder(LoginActivity.this).setTitle("提示")
					.setMessage(R.string.longin_invalid_dialog_text)
					.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
		} else if (null != mBroker && mBroker.getBrokerType().equals("9")
				&& !mianzeCb.isChecked()) {

			new CustomAlertDialog.Builder(LoginActivity.this).setTitle("登录失败")
					.setMessage("请您阅读并同意免责声明条款。")
					.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
		} else if (!inSafety() && safeType.equals("1")
				&& (safetyPwd.length() == 0 || !safetyPwd.equals(affix.getCode()))) {
			// 验证码错误
			passwordET.setText("");
			passwordET.requestFocus();
			safetyPwdET.setText("");
			new CustomAlertDialog.Builder(LoginActivity.this).setTitle("提示")
					.setMessage(R.string.longin_invalid_captcha_text)
					.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
		} else {
			showProgressDialog("登录中...");
			mIsMargin = false;
			// The trade type is read by spinner position at send time, so it reflects any change
			// made since the form was filled.
			String businessType = mBrokerParam
					.getTradeTypes()
					.get(tradeTypeSpinner.getSelectedItemPosition()).getType();

			mIsOption = businessType.equals("8");

			if (businessType.equals("7")) {
				mIsMargin = true;
			}

			// Passed to loginBus together with the remember flag; the real account and password
			// are given only to login() below.
			TradeAccount ta = new TradeAccount();
			ta.setBrokerId(mBroker.getId());
			ta.setTradeType(businessType);
			ta.setBranch(branch);
			ta.setInputContent(inputType);
			ta.setAccount(account);
			ta.setSafe(safeType);
			ta.setBrokerType(mBroker.getBrokerType());
			
			loginBus.setTradeAccount(rememberCB.isChecked(), ta);
			loginBus.setCompId(mBrokerParam.getCompId());
			loginBus.setBusinessType(businessType);
			loginBus.setEntrustWay(mBrokerParam.getEntrustWay());
			loginBus.setBranch(branch);
			loginBus.setAccount(inputType);
			loginBus.setPassword(BrokerParam.getContentType(inputType));
			// 部分券商使用设备地址作为客户端标识
			String macAddr = null;
			if (mBroker.getId().equals("25001")) {
				macAddr = DeviceHelper.getInstance().getDeviceInfo().getIp()
						+ "_Y";
			} else if (mBroker.getId().equals("25000")) {
				macAddr = DeviceHelper.getInstance().getDeviceInfo().getIp()
						+ "_"
						+ DeviceHelper.getInstance().getDeviceInfo()
								.getMac();
			} else {
				macAddr = WinnerApplication.getInstance().getAppManager()
						.getClientPrefs()
						.getString("mobile");
			}

			loginBus.setClientKey(macAddr);
			loginBus.setBizKinds(safeType, safetyPwd);
			// The exchange type is the broker spinner's display text.
			loginBus.setExchangeType(tradeBrokerSpinner.getSelectedItem()
					.toString());
			loginBus.setLoginType(mBroker.getBrokerBar());
			loginBus.setClientVersion(mBroker.getClientVer());
			loginBus.setHardwareInfo(DeviceHelper.getInstance().getDeviceInfo()
					.getDeviceId());
			loginBus.setInternalIp(DeviceHelper.getInstance().getDeviceInfo()
					.getIp());
			loginBus.setTerminalOs(mBroker.getTerminalOs());
			// login() returns the sender id of what it sent, which the success path compares
			// against.
			mLastSenderId = loginBus.login(account, password);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0x0A) {
			if (resultCode == 0) {
				return;
			}

			String codes = data.getAction();
			if (!TextUtils.isEmpty(codes)) {
				String[] pas = codes.split("&");
				String businessType = "";
				if (pas != null && pas.length == 2) {
					businessType = pas[1];
				}
				if (mBrokerParam.getTradeTypes() != null) {
					for (int i = 0; i < mBrokerParam.getTradeTypes().size(); i++) {

						if (businessType.equals(mBrokerParam.getTradeTypes()
								.get(i).getType())) {
							try {
								tradeTypeSpinner.setSelection(i);
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} else if (requestCode == 0x01) {
			// 代理商选择界面
			if (resultCode == Activity.RESULT_OK) {
				// 更新代理商
				String brokerId = data.getStringExtra("broker_id");
				// Saving the id in the intent lets onResume, which runs right after this, select
				// the chosen broker.
				getIntent().putExtra("broker_id", brokerId);
				if (intentTradeAccount != null
						&& !intentTradeAccount.getBrokerId().equals(brokerId)) {
					intentTradeAccount = null;
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				// After a cancel the list is rebuilt, and the activity closes when the filter
				// applies or no broker is left.
				loadBorkers();
				if (isFilterLogin == true || brokers == null
						|| brokers.size() == 0) {
					// 没有可用代理商时退出登录界面
					finish();
				}
			}

		}
	}

	/**
	 * 是否包含A股帐户
	 */
	private boolean existStockA(List<Broker> allBrokers) {
		for (Broker broker : allBrokers) {
			if (!TextUtils.isEmpty(broker.getBrokerType())
					&& broker.getBrokerType().equals("1")) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 加载交易券商信息
	 */
	private void loadBorkers() {
		List<CharSequence> itemList = new ArrayList<CharSequence>();
		String fid = getIntent().getStringExtra("next_activity_id");
		// Maidan mode is on when the extra parses as true, or when the next page is "1-21-4" and
		// tradehomeindex is 1; in that mode a missing broker type defaults to "1".
		mdenable = NumberUtils.parseBoolean(
				getIntent().getStringExtra("maidan_enable"), false)
				|| (fid != null
						&& fid.equals("1-21-4")
						&& getIntent().getIntExtra("tradehomeindex", 0) == 1)
				;
		itnOnly = getIntent().getBooleanExtra("itn_only", false);
		brokerType = getIntent().getStringExtra("trade_broker_type");

		if (mdenable && TextUtils.isEmpty(brokerType)) {
			brokerType = "1";
		}

		brokers = new ArrayList<Broker>();
		List<TradeAccount> accounts = WinnerApplication.getInstance().getDataManager()
				.getTradeAccounts();
		if (accounts != null && accounts.size() > 0) {
			for (TradeAccount ta : accounts) {
				Broker b = cache.findBroker(ta.getBrokerId());
				if (b != null && !brokers.contains(b)) {
					BrokerParam param = cache.loadBrokerParam(b.getId(), true);
					if (itnOnly && !param.isItnConn()
							|| (mdenable && !param.isMDEnable())) {
						continue;
					}
					if (brokerType != null
							&& !brokerType.equals(b.getBrokerType())) {
						continue;
					}
					brokers.add(b);
					itemList.add(b.getName());
				}
			}
		}

		// 代理商不在以前的成交账号中则加入
		String collect = user
				.getString("broker_collect");
		if (collect != null && collect.length() > 0) {
			String[] ids = collect.split(",");
			for (String brokerId : ids) {
				Broker broker = cache.findBroker(brokerId);
				if (broker != null && !brokers.contains(broker)) {
					BrokerParam param = cache
							.loadBrokerParam(broker.getId(), true);
					if (mdenable && !param.isMDEnable()) {
						continue;
					}

					brokers.add(broker);
					itemList.add(broker.getName());
				}
			}
		}
		ArrayAdapter<CharSequence> brokerAdapter = new ArrayAdapter<CharSequence>(
				this, R.layout.trade_spinner_item,
				itemList.toArray(new CharSequence[0]));
		brokerAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_1);
		tradeBrokerSpinner.setAdapter(brokerAdapter);
		// Computed after the list is final, because it depends on whether any listed broker has
		// type "1".
		isFilterLogin = isFromHoldWeb && !existStockA(brokers);
	}

	/**
	 * 初始化数据
	 */
	private void loadInitData() {
		// When function "1-21-1-1" is added, the broker is fixed to "501": the broker and
		// input-type rows are hidden and broker_collect is overwritten so the list holds that
		// broker.
		boolean isQCPermission = WinnerApplication.getInstance().getServiceManager()
				.isFunctionAdded("1-21-1-1");
		// 根据权限控制登录
		if (isQCPermission) {
			findViewById(R.id.tradeBrokerRow).setVisibility(View.GONE);
			findViewById(R.id.inputtyperow).setVisibility(View.GONE);
			user.setString("broker_collect",
					"501");
			mBroker = cache.findBroker("501");
			mBrokerParam = cache.getBrokerParam("501");
		}

		loadBorkers();

		if (isQCPermission) {
			selectTradeBroker(mBroker, mBrokerParam);
		}

		// 判断是否过滤登录
		if (isFilterLogin == true || brokers == null || brokers.size() == 0) {
			Intent it = new Intent();
			String fid = getIntent().getStringExtra("next_activity_id");
			it.putExtra("next_activity_id", fid);
			it.putExtra("maidan_enable", String.valueOf(mdenable));
			it.putExtra("itn_only", itnOnly);
			if (null != brokerType) {
				it.putExtra("trade_broker_type", brokerType);
			}
			PageRouter.openPageWithIntentAndCode(this, "1-22", it, 0x01);
		}

		intentTradeAccount = (TradeAccount) getIntent().getSerializableExtra("login_account");
		TradeAccount ta = intentTradeAccount;
		if (null == ta) {
			ta = WinnerApplication.getInstance().getDataManager().getSelectedAccount();
		}
		// A null id still selects position 0, so the spinner always has a selection.
		setBrokerIndex(ta == null ? null : ta.getBrokerId());
	}

	/**
	 * Linear search by broker id; a miss or a null id selects position 0, and mBroker and
	 * mBrokerParam are assigned only on a match. Everything else for the broker is done by the
	 * spinner listener.
	 */
	private void setBrokerIndex(String brokerId) {
		int i = 0;
		if (brokerId != null && brokers != null) {
			for (i = 0; i < brokers.size(); i++) {
				Broker b = brokers.get(i);
				if (brokerId.equals(b.getId())) {
					mBroker = b;
					mBrokerParam = cache.getBrokerParam(brokerId);
					break;
				}
			}
			if (i == brokers.size())
				i = 0;
		}
		tradeBrokerSpinner.setSelection(i);
	}

	/**
	 * Same search-or-zero pattern over the trade types: a null or unknown type selects index 0,
	 * which is also returned.
	 */
	private int setTradeTypeIndex(String type) {
		int i = 0;
		if (type != null) {
			for (i = 0; i < mBrokerParam.getTradeTypes().size(); i++) {
				if (type.equals(mBrokerParam.getTradeTypes().get(i).getType())) {
					break;
				}
			}
			if (i == mBrokerParam.getTradeTypes().size()) {
				i = 0;
			}
		}
		tradeTypeSpinner.setSelection(i);
		return i;
	}

	/**
	 * The caller must ensure the branch list exists; setBrokerBranchs calls this only when it
	 * does.
	 */
	public void setBranchIndex(String branch) {
		int i = 0;
		if (branch != null) {
			List<TypeName> branchNameList = mBrokerParam.getBranchs();
			for (i = 0; i < branchNameList.size(); i++) {
				if (branchNameList.get(i).getType().equals(branch)) {
					break;
				}
			}
			if (i == branchNameList.size()) {
				i = 0;
			}
		}
		branchSpinner.setSelection(i);
	}

	private void setAccountTypeIndex(String content) {
		int i = 0;
		if (content != null) {
			List<TypeName> inputContentList = mBrokerParam.getInputContent();

			for (i = 0; i < inputContentList.size(); i++) {
				if (inputContentList.get(i).getType().equals(content)) {
					break;
				}
			}

			if (i == inputContentList.size()) {
				i = 0;
			}
		}

		accountTypeSpinner.setSelection(i);

	}

	/**
	 * Falls back to index 0 like the other index setters; the safety listener then adjusts the
	 * visible rows for the chosen entry.
	 */
	private void setSafetyTypeIndex(String content) {
		int i = 0;
		if (content != null) {
			List<TypeName> list = mBrokerParam.getAuthProductType();

			for (i = 0; i < list.size(); i++) {
				if (list.get(i).getType().equals(content)) {
					break;
				}
			}

			if (i == list.size()) {
				i = 0;
			}
		}
		safetyTypeSp.setSelection(i);
	}

	/**
	 * A null parameter or trade-type list leaves the spinner unchanged. An empty list closes the
	 * activity, since no login is possible; a single type hides its row but is still selected.
	 */
	private void initTradeTypes(BrokerParam param, TradeAccount ta) {
		if (null == param) {
			return;
		}

		List<TypeName> typenames = param.getTradeTypes();

		if (null == typenames) {
			return;
		}

		List<CharSequence> itemList = new ArrayList<CharSequence>();
		for (int i = 0; i < typenames.size(); i++) {
			itemList.add(typenames.get(i).getName());
		}
		ArrayAdapter<CharSequence> tradeTypeAdapter = new ArrayAdapter<CharSequence>(
				this, R.layout.trade_spinner_item,
				itemList.toArray(new CharSequence[0]));
		tradeTypeAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_1);
		tradeTypeSpinner.setAdapter(tradeTypeAdapter);
		if (typenames.size() == 0) {
			finish();
		} else {
			if (typenames.size() == 1) {
				tradetypeRow.setVisibility(View.GONE);
			}
			setTradeTypeIndex(ta == null ? null : ta.getTradeType());
		}

	}

	/**
	 * 设置当前账户的数据
	 * 
	 * @param ta
	 *            交易账户
	 */
	private void setViewCenter(TradeAccount ta) {
		setBrokerBranchs(ta);
		ArrayAdapter<TypeName> accountTypeAdapter = new ArrayAdapter<TypeName>(
				this, R.layout.trade_spinner_item,
				mBrokerParam.getInputContent());
		accountTypeAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_1);
		accountTypeSpinner.setAdapter(accountTypeAdapter);

		setAccountTypeIndex(ta == null ? null : ta.getInputContent());

		accountET.setText(ta == null ? "" : ta.getAccount());
		passwordET.setText("");
		ArrayAdapter<TypeName> SafetyTypeAdapter = new ArrayAdapter<TypeName>(
				this, R.layout.trade_spinner_item,
				mBrokerParam.getAuthProductType());
		SafetyTypeAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_1);
		safetyTypeSp.setAdapter(SafetyTypeAdapter);

		setSafetyTypeIndex(ta == null ? null : ta.getSafe());
		showSafetyViews();

		String isRememberAccount = user.getString("trade_account_remner");
		boolean bIsRemember = (null == isRememberAccount || Boolean
				.parseBoolean(isRememberAccount));
		rememberCB.setChecked(bIsRemember);

		if (!TextUtils.isEmpty(accountET.getText())) {
			passwordET.requestFocus();
		} else {
			accountET.requestFocus();
		}

		// The disclaimer row is made visible only for brokers of type "9", with its box restored
		// from the saved preference, which defaults to true.
		if (mBroker != null && mBroker.getBrokerType().equals("9")) {

			String isRemember = user
					.getString("trade_hk_mianze_remner");
			boolean remember = (null == isRemember || Boolean
					.parseBoolean(isRemember));
			mianzeCb.setChecked(remember);
			mianzeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showSafetyViews() {
		// Safety rows are hidden during the bypass or when the broker has no auth types. Otherwise
		// the captcha row is shown only when the first auth type is "1".
		if (inSafety() || mBrokerParam.getAuthProductType().size() == 0) {
			safetyTypeRow.setVisibility(View.GONE);
			verifyRow.setVisibility(View.GONE);
			safetyPwdRow.setVisibility(View.GONE);
		} else {
			if (mBrokerParam.getAuthProductType().get(0).getType().equals("1")) {
				safetyTypeRow.setVisibility(View.VISIBLE);
				verifyRow.setVisibility(View.VISIBLE);
				safetyPwdRow.setVisibility(View.VISIBLE);
			} else {
				safetyTypeRow.setVisibility(View.VISIBLE);
				safetyPwdRow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Example: with auth types ["1"] and loginTrys 0, 1 or 2 this returns true; after the third
	 * failed reply it returns false. A list such as ["1", "2"] never qualifies.
	 */
	private boolean inSafety() {
		return (mBrokerParam.getAuthProductType().size() == 1 && mBrokerParam
				.getAuthProductType().get(0).getType().equals("1"))
				&& (loginTrys < MAX_RETRY_TIME);
	}

	/**
	 * Builds the account description from the current form and attaches it to the session only;
	 * unlike saveAccount it does not touch the stored account list.
	 */
	private void saveHomsTradeAccount(UserSession us, String businessType) {
		String brokerId = brokers.get(tradeBrokerSpinner
				.getSelectedItemPosition()).getId();
		int index = branchSpinner.getSelectedItemPosition();
		String branch = "1001";
		if (index != -1 && mBrokerParam.getBranchs() != null) {
			branch = mBrokerParam.getBranchs().get(index).getType();
		}
		String inputType = mBrokerParam
				.getInputContent()
				.get(accountTypeSpinner.getSelectedItemPosition()).getType();
		String safeType = mBrokerParam
				.getAuthProductType()
				.get(safetyTypeSp.getSelectedItemPosition()).getType();
		String account = accountET.getText().toString();

		TradeAccount ta = new TradeAccount();
		ta.setBrokerId(brokerId);
		ta.setTradeType(businessType);
		ta.setBranch(branch);
		ta.setInputContent(inputType);
		ta.setAccount(account);
		ta.setSafe(safeType);

		us.setTradeAccount(ta);
	}

	/**
	 * 保存登录成功的账户
	 * 
	 * @param allowApply
	 *            是否记住账户
	 */
	private TradeAccount saveAccount(boolean allowApply) {
		String brokerId = brokers.get(tradeBrokerSpinner
				.getSelectedItemPosition()).getId();

		mBroker = cache.findBroker(brokerId);
		mBrokerParam = cache.getBrokerParam(brokerId);

		String businessType = mBrokerParam
				.getTradeTypes()
				.get(tradeTypeSpinner.getSelectedItemPosition()).getType();
		int index = branchSpinner.getSelectedItemPosition();
		String branch = "1001";
		if (index != -1 && mBrokerParam.getBranchs() != null) {
			branch = mBrokerParam.getBranchs().get(index).getType();
		}
		String inputType = mBrokerParam
				.getInputContent()
				.get(accountTypeSpinner.getSelectedItemPosition()).getType();
		String account = accountET.getText().toString();
		String safeType = mBrokerParam
				.getAuthProductType()
				.get(safetyTypeSp.getSelectedItemPosition()).getType();

		TradeAccount ta = new TradeAccount();
		ta.setBrokerId(brokerId);
		ta.setTradeType(businessType);
		ta.setBranch(branch);
		ta.setInputContent(inputType);
		ta.setAccount(account);
		ta.setSafe(safeType);
		ta.setBrokerType(mBroker.getBrokerType());

		if (allowApply) {
			WinnerApplication.getInstance().getDataManager().addTradeAccount(ta);
		} else {
			WinnerApplication.getInstance().getDataManager().removeTradeAccount(ta);

		}

		return ta;
	}

	/**
	 * Both ids start at -1 so no HTTP response matches before the corresponding request is sent.
	 */
	private int mUserHoldProtocolReqId = -1;
	private int mUserHoldProtocolAgreeReqId = -1;
	/**
	 * Tells the two user-hold requests apart by sequence. For the protocol query, an error keeps
	 * the first-use flag true and forwards at once; a false result asks the user in a dialog; a
	 * true result stores false, uploads the data and forwards. For the agree request, an error or
	 * false result keeps the flag true, and a true result stores false and uploads.
	 */
	private ResponseListener mHttpNetworkListener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 resp) {
			if (resp.getSequence() == mUserHoldProtocolReqId) {
				// 持仓分析协议查询
				UserDataDeleteRequest delReq = new UserDataDeleteRequest(resp);
				if (0 != delReq.getErrorCode()) {
					cache.putValue(makeUserHoldProtocolCacheKey(),
							Boolean.valueOf(true));
					sendUserHoldForwardMsg();
				} else {
					if (!NumberUtils.parseBoolean(delReq.getResult(), false)) {

						// The dialog is built through runOnUiThread so it is shown on the UI
						// thread whatever thread delivers the response; it cannot be cancelled, so
						// one of the two buttons always forwards.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(
										LoginActivity.this);
								dialog.setTitle("持仓分析同步协议");

								dialog.setMessage("持仓数据同步成功后您可以查看本资金帐户的当日收益和历史交易盈亏数据。");

								dialog.setPositiveButton("同意",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Agreeing sends the agree request and forwards
												// right away without waiting for its reply, which is
												// handled in the second branch below.
												UserHoldAgreeRequest packet = new UserHoldAgreeRequest();
												packet.setCipherText(makeUserHoldCliperText());
												mUserHoldProtocolAgreeReqId = ConnectionManager2
														.getInstance()
														.sendPacket(
																packet,
																mHttpNetworkListener);

												sendUserHoldForwardMsg();
											}
										});
								dialog.setNegativeButton("我再看看",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Declining stores false for this account's key
												// before forwarding.
												cache.putValue(
														makeUserHoldProtocolCacheKey(),
														Boolean.valueOf(false));
												sendUserHoldForwardMsg();
											}
										});

								CustomAlertDialog tip = dialog.create();
								tip.setCancelable(false);
								tip.show();
							}
						});

					} else {
						cache.putValue(makeUserHoldProtocolCacheKey(),
								Boolean.valueOf(false));
						// 直接上传数据
						UserHoldUploadRequest packet = new UserHoldUploadRequest();
						packet.setCipherText(makeUserHoldCliperText());
						ConnectionManager2.getInstance().sendPacket(packet,
								null);

						sendUserHoldForwardMsg();
					}
				}
			} else if (resp.getSequence() == mUserHoldProtocolAgreeReqId) {
				// 确认协议请求
				UserHoldAgreeRequest agreeReq = new UserHoldAgreeRequest(
						resp);
				if (0 != agreeReq.getErrorCode()) {
					cache.putValue(makeUserHoldProtocolCacheKey(),
							Boolean.valueOf(true));
				} else {
					if (!NumberUtils.parseBoolean(agreeReq.getResult(), false)) {
						cache.putValue(makeUserHoldProtocolCacheKey(),
								Boolean.valueOf(true));
					} else {
						cache.putValue(makeUserHoldProtocolCacheKey(),
								Boolean.valueOf(false));
						// 接着上传数据
						UserHoldUploadRequest packet = new UserHoldUploadRequest();
						packet.setCipherText(makeUserHoldCliperText());
						ConnectionManager2.getInstance().sendPacket(packet,
								null);
					}
				}
			}
		}
	};

	/**
	 * Recomputed for each reply: true only when a 200 or 819200 failure arrives while the cached
	 * tradeday_info config is disabled.
	 */
	boolean showTips = false;

	/**
	 * Failed replies increment loginTrys, show an error and reset the inputs. Successful ones are
	 * offered to loginBus first; if it does not claim them they are routed by function id: 202
	 * branch list, 65040 SMS sent, 28009 verification, 28363 mobile query, 6200 account query.
	 * Anything else is parsed as a login reply and turned into a session.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final ResponseMessage obj = (ResponseMessage) msg.obj;
			showTips = false;
			if (obj.getReturnCode() != 0) {
				if (obj.getFunctionId() == 200 || obj.getFunctionId() == 819200) {
					Object tradeDay = cache.getValue("tradeday_info");
					if (tradeDay != null && !((ViewConfig) tradeDay).isEnabled()) {
						showTips = true;
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginTrys++;
						dismissProgressDialog();
						// For this error on 200 the reply carries a new auth type list; it
						// replaces the broker's list, and loginTrys is set to 4 so inSafety
						// becomes false and the new safety rows appear.
						if (obj.getFunctionId() == 200 && obj.getErrorNo().equals("716044")) {
							String authType = new BusinessPacket(obj.getMessageBody())
									.getString("auth_product_type");
							if (!WinnerUtils.isBlank(authType)) {
								loginTrys = 4;
								mBrokerParam.setAuthProductType(DisplayNameUtils
										.getAuthTypeList(authType));
							}
						}
						String error = obj.getErrorInfo().trim();
						// 截取到第二个“]”为止
						if (!TextUtils.isEmpty(error) && obj.getSystemNo() == 1800) {
							// Keeps the text up to and including the second ']': "[a][b] rest"
							// becomes "[a][b]". With fewer than two brackets the text is left
							// whole.
							int start = error.indexOf("]");
							if (start != -1) {
								start++;
								int end = error.indexOf("]", start);
								if (end != -1) {
									end++;
									error = error.substring(0, end);
								}
							}
						}
						String businessType = mBrokerParam
								.getTradeTypes()
								.get(tradeTypeSpinner.getSelectedItemPosition())
								.getType();
						// For trade type "1", when showTips is set and the error does not mention
						// the password (the word 密码), a fixed settlement notice replaces the
						// server text.
						WinnerUtils.showToast(!TextUtils.isEmpty(businessType)
								&& businessType.equals("1") && showTips
								&& (TextUtils.isEmpty(error) || !error.contains("密码"))
								? "尊敬的用户您好，券商柜台可能正在清算中，请稍候再试，谢谢！"
								: error);
						passwordET.setText("");
						safetyPwdET.setText("");
						affix.invalidate();
						List<UserSession> mHomsList = WinnerApplication
								.getInstance().getDataManager().getSessions();
						// If a multi-account login stopped partway, the stored session count no
						// longer matches the request list, and all sessions are cleared so no
						// partial set remains.
						if (mHomsList != null && homsLoginPackets != null
								&& homsLoginPackets.size() != mHomsList.size()) {
							WinnerApplication.getInstance().getDataManager().clearAllSessions();
						}
						// Re-evaluates the safety rows because loginTrys may have just ended the
						// captcha bypass.
						showSafetyViews();
					}
				});
			} else {
				// Successful replies for brokers of type "12" are logged as a statistics event
				// with the broker id and name.
				if (mBroker != null && mBroker.getBrokerType().equals("12")) {
					StatEventPacket packet = new StatEventPacket();
					packet.setEventId("sts_event_pbox_login?" + mBroker.getId());
					packet.setEventName(mBroker.getName());
					ConnectionManager2.getInstance().sendPacket(packet);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();

						// Made before any routing so that sendUserHoldForwardMsg, called from
						// doAfterLoginRespSuccess or the HTTP listener, has a target.
						mUserHoldDialogHandler = new Handler() {
							@Override
							public void handleMessage(Message message) {
								switch (message.what) {
								case MSG_USERHOLD_FORWARD:
									// 登录成功后的页面跳转
									forwardAfterLogin(obj);
									break;
								default:
									break;
								}
							}
						};

						// loginBus gets the first look at every successful reply; one it claims
						// skips all the function-id routing below.
						if (loginBus != null && loginBus.handleResponse(obj, LoginActivity.this)) {
							doAfterLoginRespSuccess();
						} else if (obj.getFunctionId() == 202) {
							// 营业部列表
							List<TypeName> list = new ArrayList<TypeName>();
							MacsBranchQuery packet = new MacsBranchQuery(obj.getMessageBody());
							packet.beforeFirst();
							while (packet.nextRow()) {
								list.add(new TypeName(packet.getBranchNo(), packet.getBranchName()));
							}
							// The branch list is stored in the broker parameters and the spinner
							// rebuilt with no saved branch, so the first branch is selected.
							mBrokerParam.setBranchs(list);
							setBrokerBranchs(null);
						} else if (obj.getFunctionId() == 65040) {
							// 短信已发送
							processTradeLoginSmsGenerate(obj);
						} else if (obj.getFunctionId() == 28009) {
							processTradeSpecialUserVerify(obj);
						} else if (obj.getFunctionId() == 28363) {
							// 返回手机号，发送短信验证码
							processTradeUsetMobileQuery(obj);
						} else if (obj.getFunctionId() == 6200) {
							// 免安全登录
							processHomsLoginPacket(obj);
						} else {
							// 移除券商类型为7的会话
							offHomsSession();

							// In the multi-account flow function 200 is a stock login (type "1")
							// and anything else a homs login (type "6"). Otherwise types 1, 8 and
							// 9 accept 200 or 28017, type 6 accepts 28017, and any other reply is
							// used only if it is 819200, which is decrypted first. All others are
							// dropped.
							String businessType = mBrokerParam
									.getTradeTypes()
									.get(tradeTypeSpinner.getSelectedItemPosition())
									.getType();

							StockLoginPacket loginPacket = null;
							HomsLoginPacket homsloginPacket = null;
							ClientLoginRequest clPacket = null;
							if (isHoms) {
								if (obj.getFunctionId() == 200) {
									businessType = "1";
									loginPacket = new StockLoginPacket(obj.getMessageBody());
									errorInfo = loginPacket.getErrorNo().equals("0") ? null
											: loginPacket.getErrorInfo();
								} else {
									businessType = "6";
									homsloginPacket = new HomsLoginPacket(obj.getMessageBody());
									errorInfo = homsloginPacket.getErrorNo().equals("0") ? null
											: homsloginPacket.getErrorInfo();
								}
							} else if ((businessType.equals("1") || businessType.equals("8") || businessType.equals("9"))
									&& (obj.getFunctionId() == 200 || obj.getFunctionId() == 28017)) {
								loginPacket = new StockLoginPacket(obj.getMessageBody());
								errorInfo = loginPacket.getErrorNo().equals("0") ? null
										: loginPacket.getErrorInfo();
							} else if (businessType.equals("6") && obj.getFunctionId() == 28017) {
								homsloginPacket = new HomsLoginPacket(obj.getMessageBody());
								errorInfo = homsloginPacket.getErrorNo().equals("0") ? null
										: homsloginPacket.getErrorInfo();
							} else {
								if (obj.getFunctionId() != 819200) {
									return;
								}
								clPacket = new ClientLoginRequest(obj.getMessageBody());
								CryptoManager.getInstance().decryptResponse(obj, clPacket);
								errorInfo = clPacket.getString("error_no").equals("0") ? null
										: clPacket.getErrorInfo();
							}

							// A reply with a non-zero error_no carries an error message; it is
							// shown, the inputs are reset, and no session is created.
							if (!WinnerUtils.isBlank(errorInfo)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 更新认证方式
										if ((obj.getFunctionId() == 200 || obj.getFunctionId() == 28017)
												&& obj.getErrorNo().equals("716044")) {
											BusinessPacket packet = new BusinessPacket(
													obj.getMessageBody());
											String courseName = packet
													.getString("auth_product_type");
											if (!WinnerUtils.isBlank(courseName)) {
												mBrokerParam
														.setAuthProductType(DisplayNameUtils
																.getAuthTypeList(courseName));
											}

										}
										Toast.makeText(LoginActivity.this, errorInfo,
												Toast.LENGTH_SHORT).show();

										passwordET.setText("");
										safetyPwdET.setText("");
										affix.invalidate();

										List<UserSession> mHomsList = WinnerApplication
												.getInstance().getDataManager().getSessions();
										if (mHomsList != null
												&& homsLoginPackets != null
												&& homsLoginPackets.size() != mHomsList
														.size()) {
											WinnerApplication.getInstance().getDataManager().clearAllSessions();
										}
									}
								});

								return;
							}

							// Stale or late replies are dropped here, after the error check and
							// before any session state is written.
							if ((obj.getSenderId() != mLastSenderId && obj.getSenderId() != 0) || isFinishing()) {
								return;
							}
							Map<String, String> map = new HashMap<String, String>();
							String loginTime = null;
							String fundAccount = null;
							String branchNo = null;

							String clientName = "";
							// 保存客户信息
							String clientId = null;
							String initDate = null;
							String corpEndDate = null;
							String corpRiskLevel = null;
							String corpRiskLevelName = null;
							String clientRights = null;
							String corpValidFlag = null;
							String logonSession = null;
							String logonToken = null;
							String sessionNo = null;
							String tradeSession = null;
							String userParam1 = null;
							String userParam2 = null;
							String userParam3 = null;
							String notice = null;

							String opCode = null;

							// A stock login reply must contain a fund account, or the login stops
							// with a toast. A missing branch number falls back to the spinner's
							// branch, and a blank session number falls back to the session id.
							if ((businessType.equals("1") || businessType.equals("8") || businessType.equals("9"))
									&& obj.getFunctionId() == 200) {
								fundAccount = loginPacket.getFundAccount();
								if (null == fundAccount || fundAccount.trim().length() <= 0) {
									WinnerUtils.showToast("柜台没有返回资金账号！");
									return;
								}
								branchNo = loginPacket.getBranchNo();
								if (null == branchNo || branchNo.trim().length() <= 0) {
									int i = branchSpinner.getSelectedItemPosition();
									if (i != -1) {
										branchNo = mBrokerParam.getBranchs().get(i).getType();
									} else {
										branchNo = null;
									}
								}

								sessionNo = loginPacket.getSessionNo();
								if (WinnerUtils.isBlank(sessionNo)) {
									sessionNo = loginPacket.getSessionId();
								}
								map.put("SessionNo", sessionNo);
								logonSession = loginPacket.getString("logon_session");
								logonToken = loginPacket.getString("logon_token");
								String userCodeStr = loginPacket.getUserCode();
								if (!WinnerUtils.isBlank(userCodeStr)) {
									map.put("UserCode", userCodeStr);
								}

								String client = loginPacket.getClientId();
								if (null != client && client.trim().length() > 0) {
									clientId = client;
								}

								userParam1 = loginPacket.getUserParam1();
								userParam2 = loginPacket.getUserParam2();
								userParam3 = loginPacket.getUserParam3();
								notice = loginPacket.getNotice();
								loginTime = TradeHelper.combineNames(
										loginPacket.getLoginDate(), loginPacket.getLoginTime());

								corpEndDate = loginPacket.getCorpEndDate();
								corpRiskLevel = loginPacket.getCorpRiskLevel();
								corpRiskLevelName = loginPacket.getCorpRiskLevelName();
								corpValidFlag = loginPacket.getCorpValidFlag();
								clientRights = loginPacket.getClientRights();
								opCode = loginPacket.getClientId();
								clientName = loginPacket.getClientName();
							} else if ((!businessType.equals("6") && !isHoms) || obj.getFunctionId() != 28017) {
								if (obj.getFunctionId() == 819200) {
									clientId = clPacket.getClientId();
									clientName = clPacket.getClientName();
									fundAccount = clPacket.getFundAccount();
									tradeSession = clPacket.getTradeSession();
								}
							} else {
								fundAccount = homsloginPacket.getFundAccount();
								if (null == fundAccount || fundAccount.trim().length() <= 0) {
									WinnerUtils.showToast("柜台没有返回资金账号！");
									return;
								}
								branchNo = homsloginPacket.getBranchNo();
								if (null == branchNo || branchNo.trim().length() <= 0) {
									int i = branchSpinner.getSelectedItemPosition();
									if (i != -1) {
										branchNo = mBrokerParam.getBranchs().get(i).getType();
									} else {
										branchNo = null;
									}
								}
								initDate = homsloginPacket.getInitDate();
								String sessionNoStr = homsloginPacket.getSessionNo();
								if (!WinnerUtils.isBlank(sessionNoStr)) {
									map.put("SessionNo", sessionNoStr);
								}
								String userCodeStr = homsloginPacket.getUserCode();
								if (TextUtils.isEmpty(userCodeStr)) {
									userCodeStr = homsloginPacket
											.getString("UserCode");
								}
								if (!WinnerUtils.isBlank(userCodeStr)) {
									map.put("UserCode", userCodeStr);
								}
								String client = homsloginPacket.getClientId();
								if (null != client && client.trim().length() > 0) {
									clientId = client;
								}
								notice = homsloginPacket.getNotice();
								userParam1 = homsloginPacket.getString("UserParam1");
								userParam2 = homsloginPacket.getString("UserParam2");
								userParam3 = homsloginPacket.getString("UserParam3");
								loginTime = TradeHelper.combineNames(
										homsloginPacket.getLoginDate(), homsloginPacket.getLoginTime());
								clientName = homsloginPacket.getClientName();
								opCode = homsloginPacket.getClientId();
							}

							int accountIndex = accountTypeSpinner
									.getSelectedItemPosition();
							// Keys without a value are stored as null; the map is a HashMap, which
							// accepts null values.
							map.put("l_op_code", opCode);
							map.put("input_content",
									mBrokerParam.getInputContent().get(accountIndex)
											.getType());
							map.put("content_type",
									BrokerParam.getContentType(mBrokerParam
											.getInputContent().get(accountIndex).getType()));
							map.put("init_date", initDate);
							map.put("corp_end_date", corpEndDate);
							map.put("corp_risk_level", corpRiskLevel);
							map.put("corp_risklevel_name", corpRiskLevelName);
							map.put("corp_valid_flag", corpValidFlag);

							map.put("UserParam1", userParam1);
							map.put("UserParam2", userParam2);
							map.put("UserParam3", userParam3);

							if (sessionNo != null) {
								map.put("SessionNo", sessionNo);
							}

							map.put("entrust_safety",
									mBrokerParam
											.getAuthProductType()
											.get(safetyTypeSp
													.getSelectedItemPosition())
											.getType());
							map.put("client_rights", clientRights);
							map.put("client_name", clientName);
							map.put("op_entrust_way",
									loginBus
									.getEntrustWay());
							map.put("entrust_way",
									loginBus
									.getEntrustWay());

							map.put("l_login_data", loginDataString);
							map.put("l_login_session", loginSessionString);

							if (!TextUtils.isEmpty(logonSession))
								map.put("logon_session", logonSession);
							if (!TextUtils.isEmpty(logonToken))
								map.put("logon_token", logonToken);

							UserSession us = new UserSession();
							us.setInfoMap(map);
							us.setFundAccount(fundAccount);// 资金账号
							us.setBranchNo(branchNo);// 营业部编码
							us.setOpBranchNo(branchNo);
							us.setLoginDate(loginTime);
							us.setClientId(clientId);
							us.setClientName(clientName);

							// The typed password is kept in the session; saveNormalAccountToDB and
							// saveHomsAccountToDB read it back and encrypt it before sending.
							us.setAccountContent(accountET.getText().toString());
							us.setPassword(passwordET.getText().toString());
							us.setLoginName(tradeBrokerSpinner.getSelectedItem().toString());
							if (tradeSession != null) {
								us.setTradeSession(tradeSession);
							}

							// In the multi-account flow each reply adds one user to the current
							// session. The request at the reply's event index supplies the
							// workgroup, safety and account code, which is the last comma field of
							// l_login_data: "x,y,880012" gives "880012".
							if (isHoms) {
								WinnerApplication.getInstance().getDataManager()
										.getCurrentSession().addUser(us, true);
								saveHomsTradeAccount(us, businessType);

								TradeHelper.addCallback(null);
								int index = obj.getEventIndex();

								BusiPacket packet = homsLoginPackets.get(index);
								String l_login_data = packet
										.getString("l_login_data");
								String l_workgroup_id = packet
										.getString("l_workgroup_id");
								String safety = packet.getString("safety");
								String safetypwd = packet.getString("safetypwd");
								if (!TextUtils.isEmpty(l_login_data)) {
									String[] list = l_login_data.split(",");
									if (list != null) {
										map.put("accountcode",
												list[list.length - 1]);
									}
								}
								map.put("l_workgroup_id", l_workgroup_id);
								map.put("safety", safety);
								map.put("safetypwd", safetypwd);

								// While requests remain, the next one is sent and this reply ends
								// here, so the post-login steps run once, after the last account.
								if (index < homsLoginPackets.size() - 1) {
									index++;
									loginHomsSec(index);
									return;
								} else {
									List<UserSession> mHomsList = WinnerApplication
											.getInstance().getDataManager().getCurrentSession()
											.getUserList();
									if (mHomsList != null
											&& homsLoginPackets != null
											&& homsLoginPackets.size() != mHomsList
													.size()) {
										WinnerApplication.getInstance().getDataManager().clearAllSessions();
										return;
									}
								}
							} else {
								// A single login stores or removes the account as the remember box
								// says, then adds the session and makes it current.
								us.setTradeAccount(saveAccount(rememberCB.isChecked()));
								WinnerApplication.getInstance().getDataManager().addSession(us, true);
								TradeHelper.addCallback(null);
							}

							// A server notice must be confirmed before the post-login steps run.
							if (!WinnerUtils.isBlank(notice)) {
								CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
										LoginActivity.this);
								builder.setCancelable(false).setTitle("提示")
										.setMessage(notice)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												doAfterLoginRespSuccess();
											}
										}).create().show();
							} else {
								doAfterLoginRespSuccess();
							}
						}
					}
				});
			}
		}

		private void forwardAfterLogin(ResponseMessage msg) {
			// Reports the login to the statistics service with channel, user, device and app
			// version, using the same time for start and end.
			ChannelDataPacket chanPacket = new ChannelDataPacket();
			chanPacket.setFunctionId("trade");
			chanPacket.setChannel(AnalyticsConfig.getChannel(LoginActivity.this));
			chanPacket.setUserId(WinnerApplication.getInstance().getAppManager()
					.getPref("current_user"));
			chanPacket.setDevice(DeviceHelper.getInstance().getDeviceInfo()
					.getDeviceId());
			chanPacket.setVersion(WinnerApplication.getInstance().getVersionName());
			chanPacket.setSubFunctionId("");
			chanPacket.setStartDatetime(System.currentTimeMillis());
			chanPacket.setEndDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(
					chanPacket, null);
			// 登录成功后将保存失败次数置为0
			homsAccount_save_error_times = 0;
			// Both retry counters restart so a new login gets its full three save retries.
			normalAcount_save_error_times = 0;
			if (homsLoginPacket != null) {
				// 登录成功以后注册推送用户信息
				PushSessionManager.login(homsLoginPacket.getLoginSession());
			}

			// Remember choices are stored only here, after a successful login, so a failed attempt
			// does not change them.
			user.setString("trade_account_remner",
					String.valueOf(rememberCB.isChecked()));
			if (mBroker != null && mBroker.getBrokerType().equals("9")) {
				user.setString("trade_hk_mianze_remner",
						String.valueOf(mianzeCb.isChecked()));
			}

			// 把帐号保存到数据库
			UserSession us = WinnerApplication.getInstance().getDataManager()
					.getCurrentSession();

			// The account is saved to the server only when the broker of the current session has
			// maidan enabled; the path depends on isHoms.
			if (us != null) {
				BrokerParam param = WinnerApplication.getInstance().getAppManager()
						.getSettingsStore().getBrokerParam(us.getTradeAccount().getBrokerId());

				if (param != null && param.isMDEnable()) {
					if (isHoms) {
						saveHomsAccountToDB();
					} else {
						saveNormalAccountToDB();
					}
				}
			}

			// The session is marked active before the trade_exit broadcast is sent to other
			// screens and the next page opens.
			WinnerApplication.getInstance().getDataManager().getCurrentSession().markActive();
			// 广播通知登录结果
			LocalBroadcastManager.getInstance(LoginActivity.this)
					.sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.trade_exit"));
			boolean isNeedPause = false;
			Intent i = getIntent();
			// Extras saved for the next page are merged into this intent, which is then passed on
			// unchanged.
			if (i.hasExtra("next_activity_bundle")) {
				i.putExtras(i
						.getBundleExtra("next_activity_bundle"));
				i.removeExtra("next_activity_bundle");
			}
			// Coming from hold analysis with a trade type other than "1", the waiting page is
			// closed by broadcast and the user goes to "1-21" with an explanatory message.
			String fid = i.getStringExtra("next_activity_id");
			// 判断非A股帐户跳转
			if (isFromHoldWeb
					&& !us.getTradeAccount().getTradeType()
							.equals("1")) {
				isNeedPause = true;
			}
			if (isNeedPause) {
				Intent intentName = new Intent(
						"com.wellebex.hsnet.maidanbao.local.finish_by_id");
				intentName.putExtra("activity_id", fid);
				LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intentName);
				i.putExtra("next_activity_message",
						"您好，投资赢家持仓分析暂时只支持A股，其它账户暂不支持，敬请期待。");
				fid = "1-21";
			}

			// The target is rewritten only when it differs from this screen's own id; a
			// home-channel event forwards the intent as it is.
			if (fid != null && !fid.equals(getActivityId())) {
				String type = us.getTradeAccount().getTradeType();
				if (getIntent().getSerializableExtra("home_channel_evt") != null) {
					PageRouter.openPageWithIntent(LoginActivity.this, fid,
							getIntent());
				} else {
					// For trade type "9", trade_buy_or_sell "1" selects "1-21-50-1-2-2" and any
					// other non-empty value "-2-1". With no action, the ending of the requested id
					// decides.
					if (fid.startsWith("1-21-50")
							&& type.equals("9")) {
						String action = i
								.getStringExtra("trade_buy_or_sell");
						if (!TextUtils.isEmpty(action)) {
							if (action.equals("1")) {
								fid = "1-21-50-1-2-2";
							} else {
								fid = "1-21-50-1-2-1";
							}
						} else {
							if (fid.endsWith("-2-1")) {
								fid = "1-21-50-1-2-1";
							} else if (fid.endsWith("-2-2")) {
								fid = "1-21-50-1-2-2";
							}
						}
					} else {
						// For 200 or 819200 replies, "1-21-48-1-2" becomes "1-21-4-1-2-2" when the
						// action is "1" and "1-21-4-1-2-1" otherwise; other ids ending "-2-1" or
						// "-2-2" map to the same two ids. A 28017 reply always goes to
						// "1-21-49-1-2".
						if (msg.getFunctionId() == 200
								|| msg.getFunctionId() == 819200) {
							if (fid.equals("1-21-48-1-2")) {
								String action = i
										.getStringExtra("trade_buy_or_sell");
								if (!TextUtils.isEmpty(action)
										&& action.equals("1")) {
									fid = "1-21-4-1-2-2";
								} else {
									fid = "1-21-4-1-2-1";
								}
							} else {
								if (fid.endsWith("-2-1")) {
									fid = "1-21-4-1-2-1";
								} else if (fid.endsWith("-2-2")) {
									fid = "1-21-4-1-2-2";
								}
							}
						} else if (msg.getFunctionId() == 28017) {
							// 免安全登录
							fid = "1-21-49-1-2";
						}
					}
				}
			}

			// With no target at all the default page "1-21" opens, and this activity always
			// finishes.
			if (fid == null) {
				fid = "1-21";
			}

			PageRouter.openPageWithIntent(LoginActivity.this, fid, i);
			finish();
		}
	};

	/**
	 * Count save attempts per login; the `++ < 3` test lets values 0, 1 and 2 through, so each
	 * path retries at most three times in total.
	 */
	private int normalAcount_save_error_times = 0;
	private int homsAccount_save_error_times = 0;

	/**
	 * 保存普通账户到数据库
	 */
	private void saveNormalAccountToDB() {
		UserSession us = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession();
		// Only sessions of trade type "1" are saved to the server here.
		if (us != null && "1".equals(us.getTradeAccount().getTradeType())) {
			// The password is encrypted through WinnerUtils.aesEncrypt before it goes into the
			// request.
			String password = new String(WinnerUtils
					.aesEncrypt(us.getPassword(), "PLACEHOLDER_KEY1"));
			DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
			String mobile = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("mobile");
			SessionRequest sr = new SessionRequest();
			sr.setAccountContent(us.getAccountContent());
			sr.setPassword(password);

			// The login flags come from the strategy that performed the login; the optional
			// sub-kind is encrypted the same way as the password.
			if (loginBus != null) {
				// 添加登录标识
				sr.setSafety(loginBus.getBizKind());
				String subkind = loginBus.getBizSubKind();
				if (null != subkind)
					sr.setSafetyPassword(WinnerUtils.aesEncrypt(subkind,
							"PLACEHOLDER_KEY1"));
				
				// Only StandardLogin logins send user password, entrust way, branch, user code and
				// session number; the branch from the session wins over the one given to loginBus.
				if (loginBus instanceof StandardLogin) {
					sr.setUserPassword(loginBus.getPassword());
					sr.setOpEntrustWay(loginBus.getEntrustWay());
					sr.setBranchNo(TextUtils.isEmpty(us.getBranchNo()) ? loginBus.getBranch() : us.getBranchNo());
					
				}
			}


			if (loginBus instanceof StandardLogin) {
				Map<String, String> map = us.getInfoMap();
				if (null != map) {
					sr.setUserCode(map.get("UserCode"));
					sr.setSessionNo(map.get("SessionNo"));
				}
			}
			// A MAC address stored in the session takes priority over the device's own.
			String macStr = us.getMacAddress();
			if (null == macStr) {
				sr.setMacAddr(deviceInfo.getMac());
			} else {
				sr.setMacAddr(macStr);
			}
			sr.setMobile(mobile);
			sr.setImeiCode(deviceInfo.getDeviceId());
			sr.setMobileUuid(deviceInfo.getUuid());
			sr.setTerminalDevice(deviceInfo.getModelKey());
			sr.setTerminalOs(deviceInfo.getOsVersion());
			
			// Only HsmdbLogin logins send the login session.
			if (loginBus instanceof HsmdbLogin) {
				sr.setLoginSession(us.getLLoginSession());
			}

			sr.setFundAccount(us.getFundAccount());
			sr.setClientId(us.getClientId());
			sr.setClientName(us.getClientName());
			sr.setBrokerId(us.getTradeAccount().getBrokerId());
			sr.setSaveType("0");
			sr.setHsOpenid(WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid"));

			String ip = DeviceHelper.getInstance().getDeviceInfo().getIp();
			if (!TextUtils.isEmpty(ip)) {
				sr.setParam("internal_ip", ip);
			}

			if (mBroker != null) {
				if (!TextUtils.isEmpty(mBroker.getClientVer())) {
					sr.setParam("client_ver", mBroker.getClientVer());
				}
			}
			
			// A null message, a non-zero return code and the end of the request each lead to
			// another full attempt after a 500 ms pause, until the shared counter reaches three.
			sr.send(new HsHandler() {
				@Override
				public void onMessage(Message msg) {
					if (msg.obj == null) {
						if (normalAcount_save_error_times++ < 3) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
							}
							saveNormalAccountToDB();
						}
					} else if (((ResponseMessage) msg.obj).getReturnCode() != 0) {
						if (normalAcount_save_error_times++ < 3) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
							}
							saveNormalAccountToDB();
						}
					}
				}

				@Override
				public void onRequestEnd() {
					if (normalAcount_save_error_times++ < 3) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						saveNormalAccountToDB();
					}
				}
			});
		}
	}

	/**
	 * 保存免安全账户到数据库
	 */
	private void saveHomsAccountToDB() {
		// Sends one save request for each user in the current multi-account session; login session
		// and fund account come from the parent session, account code, workgroup and safety from
		// each user's info map.
		UserSession homs = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		List<UserSession> list = homs.getUserList();

		int j = 0;
		for (UserSession us : list) {
			String l_login_session = null;
			if (homs.getInfoMap() != null) {
				l_login_session = homs.getInfoMap().get(
						"l_login_session");
			}

			String fundAccount = homs.getFundAccount();

			j++;
			String password = new String(WinnerUtils.aesEncrypt(us.getPassword(),
					"PLACEHOLDER_KEY1"));

			DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
			String mobile = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("mobile");
			SessionRequest sr = new SessionRequest();
			sr.setPassword(password);

			Map<String, String> map = us.getInfoMap();
			if (map != null) {
				String accountcode = map.get("accountcode");
				String l_workgroup_id = map.get("l_workgroup_id");
				sr.setAccountContent(accountcode);
				sr.setWorkgroupId(l_workgroup_id);
				sr.setSafety(map.get("safety"));

				String safetypwd = map.get("safetypwd");
				if (safetypwd != null) {
					sr.setSafetyPassword(WinnerUtils.aesEncrypt(safetypwd,
							"PLACEHOLDER_KEY1"));
				}
			}

			sr.setMobile(mobile);
			sr.setImeiCode(deviceInfo.getDeviceId());
			sr.setMobileUuid(deviceInfo.getUuid());
			sr.setTerminalDevice(deviceInfo.getModelKey());
			sr.setTerminalOs(deviceInfo.getOsVersion());
			sr.setMacAddr(deviceInfo.getMac());
			sr.setLoginSession(l_login_session);
			sr.setFundAccount(fundAccount);
			sr.setClientId(us.getClientId());
			sr.setClientName(us.getClientName());
			sr.setBrokerId(homs.getTradeAccount().getBrokerId());
			sr.setSaveType("0");
			sr.setHsOpenid(WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid"));

			// Each retry calls the whole method again, which re-sends the request for every user
			// in the list, and all of them share one counter.
			sr.send(new HsHandler() {
				@Override
				public void onMessage(Message msg) {
					if (msg.obj == null) {
						if (homsAccount_save_error_times++ < 3) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
							}
							saveHomsAccountToDB();
						}
					} else if (((ResponseMessage) msg.obj).getReturnCode() != 0) {
						if (homsAccount_save_error_times++ < 3) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
							}
							saveHomsAccountToDB();
						}
					}
				}

				@Override
				public void onRequestEnd() {
					if (homsAccount_save_error_times++ < 3) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						saveHomsAccountToDB();
					}
				}
			});
		}
	}

	/**
	 * 短信验证码单独处理
	 * 
	 * @param obj
	 */
	private void processTradeUsetMobileQuery(ResponseMessage obj) {
		UserMobileQueryPacket mobilePacket = new UserMobileQueryPacket(obj.getMessageBody());
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.trade_user_mobile_query,
				null);
		final TextView phone = (TextView) layout.findViewById(R.id.phone);
		final EditText idNum = (EditText) layout.findViewById(R.id.id_num);
		final TextView idType = (TextView) layout.findViewById(R.id.id_type);
		phoneNum = mobilePacket.getMobile();
		kindID = mobilePacket.getIdKind();

		// 隐藏手机号中间四位
		char[] temp = phoneNum.toCharArray();
		if (temp.length > 8) {
			temp[6] = '*';
			temp[5] = '*';
			temp[4] = '*';
			temp[3] = '*';
		}

		phone.setText(new String(temp));
		idType.setText(WinnerUtils.getIdTypeName(kindID));

		builder.setTitle("获取短信密码");
		builder.setCustomView(layout);
		builder.setNegativeButton("取消", null);
		// Confirming stores the typed id number and sends it with the mobile number, account,
		// password and input and content type; the reply returns through mHandler.
		builder.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String account = accountET.getText().toString();
				idNo = idNum.getText().toString();

				int index = accountTypeSpinner.getSelectedItemPosition();
				String inputType = mBrokerParam.getInputContent().get(index)
						.getType();
				String password = passwordET.getText().toString();

				TradeRequests.sendModifyOrder(idNo, kindID, phoneNum, account,
						password, inputType,
						BrokerParam.getContentType(inputType), mHandler);
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 处理验证码发送回复
	 * 
	 * @param obj
	 */
	protected void processTradeLoginSmsGenerate(ResponseMessage obj) {
		WinnerUtils.showToast("短信已发送");

	}

	/**
	 * 处理查询资金账户返回
	 * 
	 * @param obj
	 */
	protected void processHomsLoginPacket(ResponseMessage obj) {
		homsLoginPacket = new HomsAccountPacket(obj.getMessageBody());
		final String sysStatus = homsLoginPacket.getString("sys_status");
		if (!TextUtils.isEmpty(sysStatus) && sysStatus.equals("2")) {
			WinnerUtils.showWarningDialogWithListener(this, "该账户登录的系统为模拟交易",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handleLoginHoms();
						}
					});
		} else {
			handleLoginHoms();
		}
	}

	/**
	 * Builds one login request for each account row in the reply: type "1" rows get a
	 * HomsLoginPacket and others a StockLoginPacket, both filled from the form and this reply's
	 * workgroup and login data. Each valid request is inserted at index 0, so the list runs in
	 * reverse row order. A parent multi-account session is then created and the first request
	 * sent.
	 */
	private void handleLoginHoms() {
		String account = accountET.getText().toString();

		String bizKinds = homsLoginPacket.getBizKinds();

		// 按返回的账户逐个生成登录请求
		homsLoginPackets = new ArrayList<BusiPacket>();
		homsLoginPacket.beforeFirst();
		boolean hasValid = false;
		while (homsLoginPacket.nextRow()) {
			String type = homsLoginPacket.getAccountType();

			if (type.equals("1")) {
				int accountIndex = accountTypeSpinner
						.getSelectedItemPosition();

				HomsLoginPacket homsloginPacket = new HomsLoginPacket();
				String safeType = mBrokerParam
						.getAuthProductType()
						.get(safetyTypeSp.getSelectedItemPosition())
						.getType();
				int index = branchSpinner.getSelectedItemPosition();

				// 未选择营业部时默认为1001
				String branch = "1001";
				if (index != -1) {
					if (null != mBrokerParam.getBranchs())
						branch = mBrokerParam.getBranchs().get(index).getType();
				}
				homsloginPacket.setSafetyType(safeType);
				homsloginPacket.setParam("op_entrust_way",
						mBrokerParam.getEntrustWay());
				homsloginPacket.setBranchNo(branch);

				String password = passwordET.getText().toString();
				String safetyPwd = safetyPwdET.getText().toString();

				// The same input checks as homsLogin, but with the returned biz kinds in place of
				// the account. A failed check shows a dialog and adds no request for this row.
				if (!inSafety()
						&& (bizKinds.length() == 0 || password.length() == 0 || (safeType
								.equals("1") && safetyPwd.length() == 0))) {
					new CustomAlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.longin_invalid_dialog_text)
							.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
				} else if (!inSafety() && safeType.equals("1")
						&& !safetyPwd.equals(affix.getCode())) {
					passwordET.setText("");
					passwordET.requestFocus();
					safetyPwdET.setText("");

					new CustomAlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.longin_invalid_captcha_text)
							.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
				} else {
					int index_account = accountTypeSpinner
							.getSelectedItemPosition();
					mIsMargin = false;
					mIsOption = false;
					homsloginPacket
							.setInputContent(mBrokerParam
									.getInputContent()
									.get(index_account)
									.getType());
					homsloginPacket.setParam("content_type",
							BrokerParam.getContentType(mBrokerParam
									.getInputContent().get(index_account).getType()));
					homsloginPacket.setWorkgroupId(homsLoginPacket
							.getString("l_workgroup_id"));
					homsloginPacket.setPassword(password);
					homsloginPacket.setMobile(WinnerApplication.getInstance()
							.getAppManager().getClientPrefs()
							.getString("mobile"));

					if (safeType.equals("2")) {
						// 普通密码
						homsloginPacket.setCommPassword(safetyPwd);
						homsloginPacket.setParam("commpassword", safetyPwd);
					} else if (safeType.equals("3")) {
						// 动态密码
						homsloginPacket.setDynPassword(safetyPwd);

					} else if (safeType.equals("6")) {
						// 短信验证码
						homsloginPacket.setParam("mob_ck_code", safetyPwd);
					}

					homsloginPacket.setParam("safety", safeType);
					homsloginPacket.setParam("safetypwd", safetyPwd);

					loginSessionString = homsLoginPacket
							.getLoginSession();
					loginDataString = homsLoginPacket.getLoginData();
					homsloginPacket.setParam("l_op_code", account);
					homsloginPacket.setParam("l_login_session",
							loginSessionString);
					homsloginPacket.setParam("l_login_data",
							loginDataString);
					homsloginPacket.setParam("l_workgroup_id",
							homsLoginPacket
									.getString("l_workgroup_id"));
					homsLoginPackets.add(0, homsloginPacket);
				}
				// Set for every row, valid or not; with rows present and an empty request list the
				// version warning is shown.
				hasValid = true;
			} else {
				int accountIndex = accountTypeSpinner
						.getSelectedItemPosition();

				StockLoginPacket loginPacket = new StockLoginPacket();
				String safeType = mBrokerParam
						.getAuthProductType()
						.get(safetyTypeSp.getSelectedItemPosition())
						.getType();
				
				int index = branchSpinner.getSelectedItemPosition();

				// 未选择营业部时默认为1001
				String branch = "1001";
				if (index != -1) {
					if (null != mBrokerParam.getBranchs())
						branch = mBrokerParam.getBranchs().get(index).getType();
				}

				loginPacket.setSafetyType(safeType);
				loginPacket.setEntrustWay(mBrokerParam.getEntrustWay());
				loginPacket.setBranchNo(branch);

				String password = passwordET.getText().toString();
				String safetyPwd = safetyPwdET.getText().toString();

				if (!inSafety()
						&& (bizKinds.length() == 0 || password.length() == 0 || (safeType
								.equals("1") && safetyPwd.length() == 0))) {
					new CustomAlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.longin_invalid_dialog_text)
							.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
				} else if (!inSafety() && safeType.equals("1")
						&& !safetyPwd.equals(affix.getCode())) {
					passwordET.setText("");
					passwordET.requestFocus();
					safetyPwdET.setText("");

					new CustomAlertDialog.Builder(LoginActivity.this)
							.setMessage(R.string.longin_invalid_captcha_text)
							.setPositiveButton(R.string.dialog_ok_btn_text, null).createAndShow();
				} else {
					int index_account = accountTypeSpinner
							.getSelectedItemPosition();
					mIsMargin = false;
					mIsOption = false;
					loginPacket
							.setInputContent(mBrokerParam
									.getInputContent()
									.get(index_account)
									.getType());
					loginPacket
							.setContentType(BrokerParam.getContentType(mBrokerParam
									.getInputContent().get(index_account).getType()));
					loginPacket.setWorkgroupId(homsLoginPacket
							.getString("l_workgroup_id"));
					loginPacket.setPassword(password);
					loginPacket.setMobile(user.getString("mobile"));

					if (safeType.equals("2")) {
						// 普通密码
						loginPacket.setCommPassword(safetyPwd);
						loginPacket.setCommPwd(safetyPwd);
					} else if (safeType.equals("3")) {
						// 动态密码
						loginPacket.setDynPassword(safetyPwd);
					} else if (safeType.equals("6")) {
						// 短信验证码
						loginPacket.setMobileCheckCode(safetyPwd);
					}

					loginPacket.setParam("safety", safeType);
					loginPacket.setParam("safetypwd", safetyPwd);

					loginSessionString = homsLoginPacket
							.getLoginSession();
					loginDataString = homsLoginPacket.getLoginData();
					loginPacket.setOpCode(account);
					loginPacket.setParam("l_login_session",
							loginSessionString);
					loginPacket.setParam("l_login_data",
							loginDataString);
					loginPacket.setParam("l_workgroup_id",
							homsLoginPacket
									.getString("l_workgroup_id"));
					homsLoginPackets.add(0, loginPacket);
				}
				hasValid = true;
			}
		}

		if (hasValid && homsLoginPackets.size() == 0) {
			WinnerUtils.showWarningDialog(LoginActivity.this, "此版本不支持非证券交易功能");
		} else {
			// 保存到内存
			UserSession us = new UserSession();
			// The typed account serves both as account content and as fund account of the parent
			// session; the broker's type comes from mBroker.
			us.setAccountContent(accountET.getText().toString());
			us.setFundAccount(accountET.getText().toString());

			us.setMultiAccount(true);
			TradeAccount ta = new TradeAccount();
			ta.setBrokerId(brokers.get(tradeBrokerSpinner
					.getSelectedItemPosition()).getId());
			ta.setBrokerType(mBroker.getBrokerType());
			us.setLoginName(tradeBrokerSpinner.getSelectedItem().toString());
			us.setTradeAccount(ta);
			us.putInfo("l_login_data", loginDataString);
			us.putInfo("l_login_session",
					loginSessionString);
			us.putInfo("user_token",
					homsLoginPacket.getString("user_token"));
			us.setTradeAccount(saveAccount(rememberCB.isChecked()));
			WinnerApplication.getInstance().getDataManager()
					.addSession(us, true);
			// If the reply had no rows the list is empty and loginHomsSec sends nothing.
			loginHomsSec(0);

		}

	}

	/**
	 * Indexes past the list are ignored. Each request is wrapped in a response object carrying its
	 * position as event index, which the success path reads to find this request again and to
	 * decide whether another one follows.
	 */
	private void loginHomsSec(int order) {
		if (homsLoginPackets != null && order < homsLoginPackets.size()) {
			showProgressDialog("登录中...");
			BusiPacket request = homsLoginPackets.get(order);

			if (request instanceof StockLoginPacket) {
				StockLoginPacket loginRequest = (StockLoginPacket) homsLoginPackets
						.get(order);
				ResponseMessage resp = PacketFactory.createResponse();
				resp.setEventIndex(order);
				resp.setResponseSource(loginRequest);
				resp.setSessionMode(true);
				mLastSenderId = ConnectionManager2
						.getInstance().sendPacketWithHandler(resp,
								mHandler);
			} else if (request instanceof HomsLoginPacket) {
				HomsLoginPacket loginRequest = (HomsLoginPacket) homsLoginPackets
						.get(order);
				ResponseMessage resp = PacketFactory.createResponse();
				resp.setEventIndex(order);
				resp.setResponseSource(loginRequest);
				resp.setSessionMode(true);
				mLastSenderId = ConnectionManager2
						.getInstance().sendPacketWithHandler(resp,
								mHandler);
			}
		}
	}

	/**
	 * Walks the session list backwards so removing an entry does not skip the next one. Sessions
	 * of broker type "7" are removed, except in the multi-account flow, where the current session
	 * is kept.
	 */
	private void offHomsSession() {
		List<UserSession> list = WinnerApplication.getInstance().getDataManager().getSessions();
		for (int i = list.size() - 1; i >= 0; i--) {
			UserSession us = list.get(i);
			if (!isHoms
					|| WinnerApplication.getInstance().getDataManager().getCurrentSession() != us) {
				String type = us.getTradeAccount().getBrokerType();
				if (!TextUtils.isEmpty(type) && type.equals("7")) {
					// 删除
					WinnerApplication.getInstance().getDataManager().removeSession(us);
				}
			}
		}
	}

	/**
	 * Uses the id number, id kind and mobile gathered by the mobile-query dialog together with the
	 * serial number and check code of this reply, and passes the selected auth type as id type.
	 */
	protected void processTradeSpecialUserVerify(ResponseMessage obj) {
		SpecialUserVerifyPacket userPacket = new SpecialUserVerifyPacket(obj.getMessageBody());

		String idType = mBrokerParam
				.getAuthProductType()
				.get(safetyTypeSp.getSelectedItemPosition()).getType();
		TradeRequests.sendTransfer(idNo, kindID, phoneNum, "H1", idType,
				userPacket.getSerialNo(), userPacket.getCheckCode(), mHandler);
	}


	@Override
	public void onBackPressed() {
		// Runs before the base class handles back, which finishes the activity.
		protectConnetction();

		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A null comp_id extra also passes this test, but the switch happens only when a broker_id
		// extra is present.
		if (compId == null
				|| !compId.equals("-1")) {
			String broker_idStr = getIntent().getStringExtra("broker_id");
			if (broker_idStr != null) {
				Broker b = cache.findBroker(broker_idStr);

				ConnectionManager2.getInstance().switchBroker(b,
						LoginActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
	}
	
	@Override
	public void onConnectFailed(int compId) {
		// The parameter shadows the compId field; only connection id 3 produces a toast.
		if (compId == 3) {
			WinnerUtils.showToast("交易连接创建失败.");
		}
	}

	@Override
	public void onConnectSuccess(int compId) {
		if (compId == 3) {
			// After connection 3 comes up, brokers that are not centralized and have no branch
			// list ask for one starting at index 0; the reply arrives as function 202.
			if (!mBrokerParam.isCentralized()
					&& mBrokerParam.getBranchs() == null) {
				// 查询营业部列表
				MacsBranchQuery branchPacket = new MacsBranchQuery();
				branchPacket.setStartIndex(0L);
				branchPacket.setQueryType("stock");
				ConnectionManager2.getInstance().sendBusiness(branchPacket,
						mHandler);

			}
		}
	}

	/**
	 * The branch row is shown only when a list exists; a null account selects the first branch.
	 */
	private void setBrokerBranchs(TradeAccount ta) {
		if (null != mBrokerParam.getBranchs()) {
			findViewById(R.id.stock_branchs).setVisibility(View.VISIBLE);
			ArrayAdapter<TypeName> branchAdapter = new ArrayAdapter<TypeName>(
					LoginActivity.this, R.layout.trade_spinner_item,
					mBrokerParam.getBranchs());
			branchAdapter
					.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_1);
			branchSpinner.setAdapter(branchAdapter);

			setBranchIndex(ta == null ? null : ta.getBranch());
		} else {
			findViewById(R.id.stock_branchs).setVisibility(View.GONE);
		}
	}

	/**
	 * 处理确定登录后的操作
	 */
	private void doAfterLoginRespSuccess() {
		UserSession session = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession();
		if (null == session) {
			sendUserHoldForwardMsg();
			return;
		}

		if (!"1".equals(session.getTradeAccount().getTradeType())) {
			sendUserHoldForwardMsg();
			return;
		}

		boolean firstUseUserHold = Boolean.parseBoolean(cache
				.getString(makeUserHoldProtocolCacheKey(), "true"));
		if (firstUseUserHold) {
			UserDataDeleteRequest req = new UserDataDeleteRequest();
			req.setCiphertext(makeUserHoldCliperText());
			mUserHoldProtocolReqId = ConnectionManager2.getInstance()
					.sendPacket(req, mHttpNetworkListener);
		} else {
			// 直接上传数据
			UserHoldUploadRequest packet = new UserHoldUploadRequest();
			packet.setCipherText(makeUserHoldCliperText());
			ConnectionManager2.getInstance().sendPacket(packet, null);

			sendUserHoldForwardMsg();
		}
	}

	/**
	 * Posts instead of calling forwardAfterLogin directly, so dialog and HTTP callbacks return
	 * before the page change runs on the handler's thread.
	 */
	private void sendUserHoldForwardMsg() {
		if (null != mUserHoldDialogHandler) {
			Message msg = Message.obtain();
			msg.what = MSG_USERHOLD_FORWARD;
			mUserHoldDialogHandler.sendMessage(msg);
		}
	}

	/**
	 * Example: comp id "12", fund account "123456" and open id "abc" give "02120612345600abc"
	 * before encryption and URL encoding. %02d only pads, so a length of 100 or more takes three
	 * digits. If any of the three values is missing or empty the result is "".
	 */
	private String makeUserHoldCliperText() {
		// 两位长度+comp_id+两位长度+资金账号+"00"+open_id，加密后做URL编码
		String compId = user.getString("last_comp_id");
		if (compId == null) {
			compId = "";
		}
		String fundAccount = user.getString("last_fund_account");
		if (fundAccount == null) {
			fundAccount = "";
		}
		String openId = user.getString("hs_openid");
		if (openId == null) {
			openId = "";
		}

		String outResult = "";

		if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(fundAccount)
				&& !TextUtils.isEmpty(openId)) {
			outResult = WinnerUtils.aesEncrypt(String.format("%02d%s%02d%s00%s",
					compId.length(), compId, fundAccount.length(), fundAccount,
					openId), "PLACEHOLDER_USERHOLD_KEY_0000000");
			// 做URL处理
			try {
				outResult = URLEncoder.encode(outResult, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return outResult;
	}

	/**
	 * 持仓分析协议同意标志的cachekey
	 */
	private String makeUserHoldProtocolCacheKey() {
		String compId = user.getString("last_comp_id");
		if (compId == null) {
			compId = "";
		}
		String fundAccount = user.getString("last_fund_account");
		if (fundAccount == null) {
			fundAccount = "";
		}

		return "userholdprotocol_" + compId + "_" + fundAccount;
	}
}
