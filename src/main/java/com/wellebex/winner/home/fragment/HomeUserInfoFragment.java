/*
 * Shows the personal-center home tab. It shows a login button or the account's asset total, and
 * the user's fans, follow and feed counts, and it routes row and header taps to pages by page id.
 * Each onResume sends two user-center packets through ConnectionManager2, answered in
 * onHttpResponse, and an asset query chosen by the session's broker type. The asset query is sent
 * with the shared handler, whose onMessage picks a response parser from the same brokerType field.
 * The fields amountText and isAmountHidden are shared between the response handlers and the
 * show/hide toggle, so the masked state and the last real value stay in step.
 */
package com.wellebex.winner.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.AssetBalanceQuery;
import com.wellebex.winner.packet.web.usercenter.QueryUserFeedsPacket;
import com.wellebex.winner.packet.web.usercenter.UserInfoQuery;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.autofittext.AutofitTextView;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshScrollView;

/**
 * 首页-个人中心
 */
public class HomeUserInfoFragment extends HomeBaseView implements ResponseListener {
    private View rootView;
    private LinearLayout headerContentBg;
    private TextView loginBtn;
    private LinearLayout accountLayout;
    private TextView dongtaiDataTv;
    private TextView attentionDataTv;
    private TextView fansDataTv;

    private TextView accountTv;
    private AutofitTextView moneyAmountView;
    private ImageView hideIv;
    private TextView assetDetailView;

    private PullToRefreshScrollView refreshScrollView;

    /**
     * 控件点击监听器
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Most cases only open a fixed page id through PageRouter. Only the hide toggle, the
            // rebalance row and the invite-code row do more. An id without a case does nothing.
            switch (v.getId()) {
                //登录
                case R.id.trade_login:
                    PageRouter.openPage(getContext(), "1-21");
                    break;
                case R.id.hide_Iv:
                    // Hiding writes six asterisks over the amount. Showing again writes
                    // amountText, the value kept from the last asset response, because the view no
                    // longer holds it. The flag is flipped after the branch, so it always
                    // describes what the view now shows.
                    if (!isAmountHidden) {
                        hideIv.setImageResource(R.drawable.zichan_hide_h);
                        moneyAmountView.setText("******");
                    } else {
                        hideIv.setImageResource(R.drawable.zichan_hide);
                        moneyAmountView.setText(amountText);
                    }
                    isAmountHidden = !isAmountHidden;
                    break;
                //资产明细
                case R.id.asserts_mingxi:
                    PageRouter.openPage(getContext(), "1-84-1");
                    break;
                //动态
                case R.id.user_dongtai_row:
                    PageRouter.openPage(getContext(), "1-20-13");
                    break;
                case R.id.user_attention_row:
                    PageRouter.openPage(getContext(), "1-86-9");
                    break;
                case R.id.user_fans_row:
                    PageRouter.openPage(getContext(), "1-86-10");
                    break;
                case R.id.user_plan_row:
                    PageRouter.openPage(getContext(), "1-86-7");
                    break;
                case R.id.user_trade_row:
                    PageRouter.openPage(getContext(), "1-20-9");
                    break;
                case R.id.user_wealth_row:
                    PageRouter.openPage(getContext(), "1-20-11");
                    break;
                case R.id.user_service_row:
                    PageRouter.openPage(getContext(), "1-20-12");
                    break;

                case R.id.user_tiaocang_row:
                    Intent tiaocangIntent = new Intent();
                    // The open id from the user store is passed on as an intent extra under the
                    // same key, so the opened page receives it.
                    String openid = user.getString("hs_openid");
                    tiaocangIntent.putExtra("hs_openid", openid);
                    PageRouter.openPageWithIntent(getContext(), "1-86-14", tiaocangIntent);
                    break;

                case R.id.user_friend_row:
                    PageRouter.openPage(getContext(), "1-20-7");
                    break;
                case R.id.user_friend_code_row:
                    // Entering an invite code needs a bound mobile number. With none, a dialog is
                    // shown instead of the page, and "知道了" just closes it.
                    if (TextUtils.isEmpty(user.getString("mobile"))) {
                        new CustomAlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage("需绑定手机号才可以输入邀请码哦~")
                                .setNegativeButton("知道了", null)
                                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent jumpIntent = new Intent();
                                        // The binding page is given the invite-code page id as
                                        // next_activity_id.
                                        jumpIntent.putExtra("next_activity_id", "1-20-7-1");
                                        PageRouter.openPageWithIntent(getContext(), "1-20-2-2", jumpIntent);
                                    }
                                }).createAndShow();
                    } else {
                        PageRouter.openPage(getContext(), "1-20-7-1");
                    }
                    break;

                case R.id.user_im_service_row:
                    PageRouter.openPage(getContext(), "1-88-2-1");
                    break;
                case R.id.user_feedback_row:
                    PageRouter.openPage(getContext(), "1-20-8");
                    break;
                case R.id.user_setting_row:
                    PageRouter.openPage(getContext(), "1-20-6");
                    break;
            }
        }
    };

    /**
     * 券商类型，决定资产查询方式
     */
    private String brokerType = "1";
    /**
     * 金额值
     */
    private String amountText;

    /**
     * 账户资产标题
     */
    private String accountTitle;

    /**
     * 金额是否隐藏
     */
    private boolean isAmountHidden = false;

    public HomeUserInfoFragment(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void loadData() {
        // Inflates the layout into this view. Every findViewById below depends on it, so it must
        // stay first.
        inflate(activity, R.layout.user_info_activity_new, this);
        pageId = "1-20";
        headerContentBg = (LinearLayout) findViewById(R.id.header_content_bg);
        // The screen size and status bar height are read from the app settings store as Integer
        // values. The status bar height is then used as a float in the height sum.
        int width = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
        int height = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_height");
        float statusBarHeight = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("status_bar_height");
        // The header background height is 219 dp − 47 dp + 25 dp, minus the status bar height in
        // pixels. Each dp term is converted with dpToPx before the subtraction.
        float background_height = WinnerUtils.dpToPx(219) - WinnerUtils.dpToPx(47) - statusBarHeight + WinnerUtils.dpToPx(25);
        headerContentBg.setLayoutParams(new LinearLayout.LayoutParams(width, (int) background_height));

        dongtaiDataTv = (TextView) findViewById(R.id.user_dongtai_data);
        attentionDataTv = (TextView) findViewById(R.id.user_attention_data);
        fansDataTv = (TextView) findViewById(R.id.user_fans_data);

        loginBtn = (TextView) findViewById(R.id.trade_login);
        accountLayout = (LinearLayout) findViewById(R.id.account_layout);
        accountTv = (TextView) findViewById(R.id.account_tv);
        moneyAmountView = (AutofitTextView) findViewById(R.id.trade_money_amount);
        hideIv = (ImageView) findViewById(R.id.hide_Iv);
        assetDetailView = (TextView) findViewById(R.id.asserts_mingxi);

        // All tappable views share the one clickListener, which tells them apart by view id.
        loginBtn.setOnClickListener(clickListener);
        hideIv.setOnClickListener(clickListener);
        assetDetailView.setOnClickListener(clickListener);

        findViewById(R.id.user_trade_row).setOnClickListener(clickListener);
        findViewById(R.id.user_plan_row).setOnClickListener(clickListener);
        findViewById(R.id.user_friend_row).setOnClickListener(clickListener);
        findViewById(R.id.user_friend_code_row).setOnClickListener(clickListener);
        findViewById(R.id.user_setting_row).setOnClickListener(clickListener);
        findViewById(R.id.user_attention_row).setOnClickListener(clickListener);
        findViewById(R.id.user_fans_row).setOnClickListener(clickListener);
        findViewById(R.id.user_im_service_row).setOnClickListener(clickListener);
        findViewById(R.id.user_wealth_row).setOnClickListener(clickListener);
        findViewById(R.id.user_service_row).setOnClickListener(clickListener);
        findViewById(R.id.user_dongtai_row).setOnClickListener(clickListener);
        findViewById(R.id.user_tiaocang_row).setOnClickListener(clickListener);

        findViewById(R.id.user_feedback_row).setOnClickListener(clickListener);

        // Boolean.parseBoolean yields true only for "true", in any letter case. A missing or any
        // other value hides the invite-code row.
        if (Boolean.parseBoolean(config.getString("enter_invite_code_enable"))) {
            //邀请码
            findViewById(R.id.user_friend_code_row).setVisibility(VISIBLE);
        } else {
            //没有邀请码
            findViewById(R.id.user_friend_code_row).setVisibility(GONE);
        }

        // Sets up the header buttons that onHeaderClick later handles.
        initHeader();

        //显示恭喜新用户注册成功对话框
        showRegisterSuccessDialog();
    }

    /**
     * 显示恭喜新用户注册成功对话框的方法
     */
    private void showRegisterSuccessDialog() {
        // The "register_success" cache entry acts as a one-shot flag. Any non-null value triggers
        // the dialog.
        Object registerSuccess = HttpResponse2.getCache("register_success");
        if (registerSuccess != null) {
            // The flag is cleared before the dialog is built, so later calls find null and the
            // dialog appears only once per flag.
            HttpResponse2.putCache("register_success", null);
            // The dialog is not cancelable, so only its two buttons close it. The positive button
            // opens page "1-80".
            new CustomAlertDialog.Builder(getContext()).setTitle("恭喜您!").setMessage("已完成新用户注册")
                    .setPositiveButton("直接去埋单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PageRouter.openPage(getContext(), "1-80");
                        }
                    }).setNegativeButton("取消", null).setCancelable(Boolean.valueOf(false)).createAndShow();
        }
    }

    /**
     * 刷新个人中心帐户信息
     */
    private void refreshAccountInfo() {
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // A logged-in view needs a session that is not waiting to log out. Otherwise only the
        // login button is shown.
        if (session != null && !session.isLogoutPending()) {
            loginBtn.setVisibility(GONE);
            accountLayout.setVisibility(VISIBLE);
            //查询资产
            brokerType = session.getTradeAccount().getBrokerType();
            accountTitle = session.getClientName();
            //拼接账户资产标题
            if (!WinnerUtils.isBlankString(accountTitle)) {
                accountTitle = maskString(accountTitle) + "账户资产";
            } else {
                accountTitle = "--";
            }
            // Broker types "1", "12" and any unlisted value all use queryAccountAsset. Only "8"
            // and "9" take their own paths.
            switch (brokerType) {
                case "1":
                    queryAccountAsset();
                    break;
                case "8":
                    queryAssetByBroker();
                    break;
                //港股通
                case "9":
                    queryStockAccount();
                    break;
                case "12":
                    queryAccountAsset();
                    break;
                default:
                    queryAccountAsset();
                    break;
            }
        } else {
            loginBtn.setVisibility(VISIBLE);
            accountLayout.setVisibility(GONE);
        }
    }

    /**
     * 查询资产
     */
    private void queryAccountAsset() {
        // The request class depends on isItnConnected. Both kinds set money type "0", which
        // handleAssetResponse later matches rows against.
        if (TradeRequests.isItnConnected()) {
            FundAssetRequest request = new FundAssetRequest();
            request.setMoneyType("0");
            TradeRequests.sendRequest(request, handler);
        } else {
            AccountQueryResponse accountQueryResponse = new AccountQueryResponse();
            accountQueryResponse.setMoneyType("0");
            TradeRequests.sendRequest(accountQueryResponse, handler);
        }
    }

    /**
     * One handler serves all three query paths. handleResult and onRequestEnd add nothing of their
     * own.
     */
    private HsHandler handler = new HsHandler() {
        @Override
        public void handleResult(ResponseMessage msg) {
            super.handleResult(msg);
        }

        @Override
        public void onMessage(Message msg) {
            // The parser is chosen from brokerType as it stands when the reply arrives, not as it
            // was when the request was sent.
            ResponseMessage response = ((ResponseMessage) msg.obj);
            switch (brokerType) {
                case "1":
                    handleAssetResponse(response);
                    break;
                case "8":
                    handleCashResponse(response);
                    break;
                case "9":
                    handleHkAssetResponse(response);
                    break;
                case "12":
                    handleAssetResponse(response);
                    break;
                default:
                    handleAssetResponse(response);
                    break;
            }
        }

        @Override
        public void onRequestEnd() {

        }
    };

    /**
     * 处理资产查询信息
     *
     * @param response
     */
    private void handleAssetResponse(ResponseMessage response) {
        // Function id 405 bodies are parsed as AccountQueryResponse, and 819203 bodies as
        // FundAssetRequest, matching the two request kinds of queryAccountAsset. In each, only the
        // first row whose money type is "0" or "CNY" is used. If no row matches, the amount and
        // title stay unchanged.
        if (response.getFunctionId() == 405) {
            AccountQueryResponse fundResponse = new AccountQueryResponse(response.getMessageBody());
            fundResponse.beforeFirst();
            while (fundResponse.nextRow()) {
                if (fundResponse.getMoneyType().equals("0") || fundResponse.getMoneyType().equals("CNY")) {
                    // An unparsable balance becomes 0f before formatting. The result is kept in
                    // amountText so the show/hide toggle can restore it. updateAmountText writes
                    // it into the view only when the view already holds non-blank text that is not
                    // the asterisk mask.
                    amountText = NumberFormatter.formatAmount(WinnerUtils.parseFloatOrDefault(fundResponse.getAssetBalance(), 0f));
                    updateAmountText(amountText);
                    // The title is set only once a matching row has been found.
                    accountTv.setText(accountTitle);
                    break;
                }
            }

        } else if (response.getFunctionId() == 819203) {
            FundAssetRequest fundResponse = new FundAssetRequest(response.getMessageBody());
            fundResponse.beforeFirst();
            while (fundResponse.nextRow()) {
                if (fundResponse.getMoneyType().equals("0") || fundResponse.getMoneyType().equals("CNY")) {
                    amountText = NumberFormatter.formatAmount(WinnerUtils.parseFloatOrDefault(fundResponse.getAssetBalance(), 0f));
                    updateAmountText(amountText);
                    accountTv.setText(accountTitle);
                    break;
                }
            }
        }
    }

    /**
     * 按券商配置查询资产
     */
    private void queryAssetByBroker() {

        // The broker entry is found through the current session's broker id. Its broker bar
        // decides the sub-system.
        String brokerBar = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
        AccountQueryResponse accountQueryResponse = new AccountQueryResponse();
        // Sub-system 118 is set only when the broker bar is "8". Other brokers send the request
        // without it.
        if (brokerBar.equals("8")) {
            accountQueryResponse.setSubSystemNo(118);
        }
        accountQueryResponse.setMoneyType("0");
        TradeRequests.sendRequest(accountQueryResponse, handler);
    }

    /**
     * 处理券商类型为8时的资产查询结果
     * @param msg
     */
    private void handleCashResponse(ResponseMessage msg)
    {
        // Only function id 405 is handled here. Replies with any other id are ignored.
        if (msg.getFunctionId() == 405)
        {
            AccountQueryResponse fundResponse = new AccountQueryResponse(msg.getMessageBody());
            fundResponse.beforeFirst();
            while (fundResponse.nextRow())
            {
                if (fundResponse.getMoneyType().equals("0") || fundResponse.getMoneyType().equals("CNY"))
                {
                    amountText = NumberFormatter.formatAmount(WinnerUtils
                            .parseFloatOrDefault(fundResponse.getAssetBalance(), 0f));
                    updateAmountText(amountText);
                    accountTv.setText(accountTitle);
                    break;
                }
            }

        }
    }

    /**
     * 查询港股通资产
     */
    private void queryStockAccount() {
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // With no session no request is sent, so the amount view keeps its previous content.
        if (session != null) {
            AssetBalanceQuery request = new AssetBalanceQuery();
            request.setClientId(session.getClientId());
            // Branch number, operation station and entrust way are sent as empty strings. The
            // other fields and the user_token param come from the session.
            request.setBranchNo("");
            request.setFundAccount(session.getFundAccount());
            request.setOpStation("");
            request.setEntrustWay("");
            request.setMoneyType("2");
            request.setPassword(session.getPassword());
            request.setPasswordType(session.getPasswordType());
            request.setStockAccount(session.getStockAccount());
            request.setParam("user_token", session.getUserToken());
            TradeRequests.sendRequest(request, handler);
        }

    }

    /**
     * 处理港股通资产
     *
     * @param response
     */
    private void handleHkAssetResponse(ResponseMessage response) {
        // Only function id 667905 is handled. The first row with money type "2" or "HKD" supplies
        // the amount, which is formatted and stored the same way as in the other handlers.
        if (response.getFunctionId() == 667905) {
            AssetBalanceQuery fundResponse = new AssetBalanceQuery(response.getMessageBody());
            fundResponse.beforeFirst();
            while (fundResponse.nextRow()) {
                if (fundResponse.getMoneyType().equals("2") || fundResponse.getMoneyType().equals("HKD")) {
                    amountText = NumberFormatter
                            .formatAmount(WinnerUtils.parseFloatOrDefault(fundResponse.getAssetBalance(), 0f));
                    updateAmountText(amountText);
                    accountTv.setText(accountTitle);
                    break;
                }
            }
        }
    }

    /**
     * 刷新金额值
     */
    private void updateAmountText(String amountText) {

        //当前金额不为空且未隐藏时才更新
        if (!WinnerUtils.isBlankString(moneyAmountView.getText().toString()) && !moneyAmountView.getText().toString().equals("******"))
            moneyAmountView.setText(amountText);

    }

    /**
     * 将字符串前一半字符替换为*
     */
    private String maskString(String str) {
        // Blank input is returned unchanged. Otherwise the first length/2 characters (rounded
        // down) become '*'. For example, "ABCDE" becomes "**CDE" and "A" stays "A".
        if (!WinnerUtils.isBlank(str)) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length / 2; i++) {
                chars[i] = '*';
            }
            str = new String(chars);
        }
        return str;
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    private void updateUserInfo(final UserInfo userInfo) {
        // The header portrait is set from the user's portrait URL and alias.
        headerView.setPortrait(userInfo.getPortraitUrl(), userInfo.getUserAlias());

        // The fans and follow counts are set from the UserInfo returned by the user-info query.
        fansDataTv.setText(userInfo.getFansNum());
        attentionDataTv.setText(userInfo.getFollowNum());


    }

    @Override
    protected void initHeader() {
        super.initHeader();
        headerView.setTitle("", false);
        // Slot 0 holds the portrait button and slot 1 the message button. Their type strings are
        // the ones onHeaderClick compares.
        headerView.setButtons(0, new TypeName[]{new TypeName("head_btn_portrait_button", null)});
        headerView.setButtons(1, new TypeName[]{new TypeName("head_btn_message", null)});
    }

    @Override
    public void onHeaderClick(String type) {
        // Unknown header types are passed to the base class.
        if (type.equals("head_btn_portrait_button")) {
            PageRouter.openPage(getContext(), "1-20-5");
        } else if (type.equals("head_btn_message")) {
            PageRouter.openPage(getContext(), "1-86-1");
        } else {
            super.onHeaderClick(type);
        }
    }

    @Override
    public void onResume() {
        // Each resume resends both user-center packets and re-runs the login check and asset
        // query, so counts and balance refresh every time the tab returns.
        super.onResume();
        //请求用户信息
        requestUserInfo();
        //请求用户动态数
        requestUserStats();

        refreshAccountInfo();
    }


    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Both user-center requests are keyed by the open id stored in the user store.
        String userOpenId = user.getString("hs_openid");
        final UserInfoQuery query = new UserInfoQuery();
        query.setHsOpenId(userOpenId);
        // Int option 10 is the code onHttpResponse compares to route this reply to the user-info
        // branch.
        query.setIntOption(10);
        ConnectionManager2.getInstance().sendPacket(query, this);
    }

    /**
     * 请求用户动态数
     */
    private void requestUserStats() {
        String userOpenId = user.getString("hs_openid");
        final QueryUserFeedsPacket packet = new QueryUserFeedsPacket();
        packet.setHsOpenid(userOpenId);
        // Int option 20 is the code onHttpResponse compares to route this reply to the feed-count
        // branch.
        packet.setIntOption(20);
        ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // Replies with a code other than 10 or 20, or with a non-zero error code, change nothing.
        if (response.getCode() == 10) {
            final UserInfoQuery query = new UserInfoQuery(response);
            if (query.getErrorCode() == 0) {
                final UserInfo userInfo = query.getUserInfo();
                String userOpenId = user.getString("hs_openid");
                // The user info is cached under "user_info_" plus the open id. For example, open
                // id "abc" gives key "user_info_abc".
                HttpResponse2.putCache("user_info_" + userOpenId, userInfo);
                userInfo.getNewFans();

                // View changes are posted with runOnUiThread, so they run on the UI thread
                // whichever thread delivers the reply.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfo(userInfo);
                    }
                });
            }

        } else if (response.getCode() == 20) {
            final QueryUserFeedsPacket packet = new QueryUserFeedsPacket(response);
            if (packet.getErrorCode() == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The packet is captured as final so the posted Runnable can read the feed
                        // count.
                        dongtaiDataTv.setText(packet.getFeedsCount());
                    }
                });
            }

        }
    }

    @Override
    public boolean onPageActivityResult(int requestCode, int resultCode, Intent intent) {
        return super.onPageActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected String getPageName() {
        return "个人中心";
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }
}
