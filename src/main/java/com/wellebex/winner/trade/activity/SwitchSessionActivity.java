/*
 * Shows the stored trade accounts as a list so the user can switch between them, add one, or log
 * out of all of them. onWellebexCreate builds one AccountItem per account whose broker is known
 * and marks the current one. With no accounts it goes to page "1-22" instead. A click on a row
 * saves its position and asks for confirmation. The confirm listener then switches to an existing
 * session for that account, or opens the login page with the account. For a current multi-user row
 * with several sessions, a separate picker dialog lets a session be removed. Broker type "7" adds
 * a warning and removes the current session before switching.
 */
package com.wellebex.winner.trade.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.session.SessionManager;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.SwitchSessionAdapter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.WinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class SwitchSessionActivity extends TradeAbstractActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Stays null when there are no accounts. onItemClick and mDialogListener are only reached when
     * the list has been filled.
     */
    private SwitchSessionAdapter mAdapter;
    private ListView listView;
    private Button mLaginoutBtn;
    /**
     * Position of the last confirmed-for row. It is saved by onItemClick because the dialog
     * listener does not receive the clicked position.
     */
    protected int mLastPos = 0;
    /**
     * Built once by showHomsDialog and reused on later calls, so its rows reflect the user list
     * passed on the first call.
     */
    private WinnerDialog winnerDialog;
    /**
     * Picker rows carry their UserSession as a tag. A click closes the picker and hands that
     * session to TradeHelper.removeAccount.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (winnerDialog != null) {
                winnerDialog.dismiss();
            }
            UserSession temSession = (UserSession) v.getTag();
            TradeHelper.removeAccount(SwitchSessionActivity.this,temSession);
        }
    };
    /**
     * Set in onItemClick when the current account's broker type is "7". mDialogListener reads it
     * to remove the current session before switching.
     */
    private boolean isHomsQJ = false;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_switchusers_activity);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);

        View footerView = LayoutInflater.from(this).inflate(R.layout.add_broker, null);
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, WinnerUtils.dpToPx(47.0F)));
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TradeAccount curtradeAccount = getWinnerApplication().getDataManager().getCurrentSession().getTradeAccount();
                // An empty broker type or one other than "7" opens the login page at once with
                // add_stock_account_login set. Type "7" asks for confirmation first, because
                // switching logs out the current account.
                if (TextUtils.isEmpty(curtradeAccount.getBrokerType())||!curtradeAccount.getBrokerType().equals("7")) {
                    Intent intent;
                    // The activity's own intent is reused when present, so its extras go along to
                    // the login page.
                    if (null != getIntent()) {
                        intent = getIntent();
                    } else {
                        intent = new Intent();
                    }
                    intent.putExtra("add_stock_account_login", true);
                    PageRouter.openPageWithIntent(SwitchSessionActivity.this, "1-21-1", intent);
                    finish();
                } else {
                    CustomAlertDialog.Builder mDialogBuilder = new CustomAlertDialog.Builder(SwitchSessionActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(true).setTitle("提示")
                            .setMessage("温馨提示:账号切换成功后会注销当前账号!");
                    // This overrides the earlier setCancelable(true), so the dialog closes only
                    // through its buttons.
                    mDialogBuilder.setCancelable(false);
                    // One listener serves both buttons and branches on which button was pressed.
                    final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent;
                                if (null != getIntent()) {
                                    intent = getIntent();
                                } else {
                                    intent = new Intent();
                                }
                                intent.putExtra("add_stock_account_login", true);
                                PageRouter.openPageWithIntent(SwitchSessionActivity.this, "1-21-1", getIntent());
                                dialog.dismiss();
                                finish();
                            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    };
                    mDialogBuilder.setPositiveButton(android.R.string.ok, listener);
                    mDialogBuilder.setNegativeButton(android.R.string.cancel, listener);
                    mDialogBuilder.create();
                    mDialogBuilder.createAndShow();
                }

            }
        });
        listView.addFooterView(footerView);

        final SessionManager sessionManager = WinnerApplication.getInstance().getDataManager();

        ArrayList<AccountItem> items = new ArrayList<AccountItem>();
        List<TradeAccount> accounts = sessionManager.getTradeAccounts();

        if (accounts != null && accounts.size() > 0) {
            UserSession curUserSession = sessionManager.getCurrentSession();
            for (TradeAccount t : accounts) {
                String type = "";
                String clientName = "";
                boolean isHoms = false;
                boolean isCurrent = false;
                String brokerId = t.getBrokerId();
                // cache is inherited. A missing BrokerParam gives an empty type list, so the row's
                // type name stays "".
                BrokerParam mBrokerParam = cache.getBrokerParam(brokerId);
                List<TypeName> mTypeNames = mBrokerParam != null ? mBrokerParam.getTradeTypes() : new ArrayList<TypeName>();


                // An account is treated as multi-user only if its broker type is a credit type or
                // "9", it is the current session's account, and the current session has a user
                // list. Such a row is also marked current.
                if (t.getBrokerType() != null && (WinnerUtils.isCreditTradeType(t.getBrokerType()) || t.getBrokerType().equals("9"))) {
                    if (curUserSession != null && curUserSession.getTradeAccount().equals(t) && WinnerApplication.getInstance().getDataManager().getCurrentSession().getUserList() != null) {
                        isCurrent = true;
                        isHoms = true;
                    }
                }
                // For ordinary accounts, the type name comes from the first TypeName whose type
                // equals the account's trade type. A client name is filled in only for the current
                // account.
                if (!isHoms) {
                    for (TypeName typeName : mTypeNames) {
                        if (typeName.getType().equals(t.getTradeType())) {
                            type = typeName.getName();
                            break;
                        }
                    }
                    if (curUserSession != null && curUserSession.getTradeAccount().equals(t)) {
                        clientName = curUserSession.getInfoMap().get("client_name");
                        isCurrent = true;
                    }
                } else {
                    // Multi-user rows take their type name and client name from the primary
                    // session. For example, type name "X" and client "Y" give the client name
                    // "X-Y".
                    String mStockTypeName = WinnerUtils.getTradeTypeName(WinnerApplication.getInstance().getDataManager().getPrimarySession().getTradeAccount().getTradeType());
                    type = mStockTypeName;
                    clientName = mStockTypeName + "-" + WinnerApplication.getInstance().getDataManager().getPrimarySession().getInfoMap().get("client_name");
                }
                AccountItem itm = new AccountItem(t.getAccount(),
                        String.valueOf(t.getTradeType()), type, isCurrent);
                itm.setHoms(isHoms);
                Broker broker = cache.findBroker(t.getBrokerId());
                // Accounts whose broker cannot be found are left out of the list entirely.
                if (broker != null) {
                    itm.setBrokerName(broker.getName());
                    itm.setBrokerLogo(mBrokerParam != null ? mBrokerParam.getBrokerLogo() : null);
                    itm.setInputContent(DisplayNameUtils.getAccountTypeName(t.getInputContent()));
                    itm.setClientName(clientName);
                    itm.setAccountId(t.getId());
                    items.add(itm);
                }
            }
            mAdapter = new SwitchSessionAdapter(SwitchSessionActivity.this);
            mAdapter.setItems(items);
            listView.setAdapter(mAdapter);
            mLaginoutBtn = (Button) findViewById(R.id.loginout_btn);
            mLaginoutBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // After confirmation, all trading accounts are logged out through logoutTrade
                    // and the screen closes. Cancel does nothing.
                    CustomAlertDialog.Builder mDialogBuilder = new CustomAlertDialog.Builder(SwitchSessionActivity.this).setIcon(R.drawable.ic_dialog_alert)
                            .setCancelable(true).setTitle("IconTitle")
                            .setMessage("是否退出所有交易账号？");
                    mDialogBuilder.setCancelable(false);
                    mDialogBuilder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    logoutTrade();
                                    finish();
                                }
                            });
                    mDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    mDialogBuilder.create().show();
                }
            });
        } else {//如果没有账户，则打开页面 1-22
            // With no accounts, page "1-22" is opened with next_activity_id "1-21-1", and this
            // screen closes.
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "1-21-1");
            PageRouter.openPageWithIntent(this, "1-22", intent);
            finish();
        }

    }

    @Override
    public CharSequence getCustomeTitle() {
        return "切换交易账号";
    }

    /**
     * Builds a scrollable picker of the multi-user sessions and adds rows in reverse list order.
     * For example, sessions [A, B, C] are shown as C, B, A.
     */
    private void showHomsDialog(List<UserSession> userList) {
        if (winnerDialog == null) {
            winnerDialog = new WinnerDialog(this);
            ScrollView scrollView = new ScrollView(this);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout alllayout = new LinearLayout(this);
            alllayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            alllayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = userList.size() - 1; i >= 0; i--) {
                UserSession curSession1 = userList.get(i);
                View view = View
                        .inflate(this, R.layout.switch_item_child_layout, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WinnerUtils.dpToPx(45.0F)));
                TextView textView = (TextView) view.findViewById(R.id.tradetype_clientname);
                textView.setText(WinnerUtils.getTradeTypeName(curSession1.getTradeAccount().getTradeType()) + "-" + curSession1.getInfoMap().get("client_name"));
                TextView home_account1 = (TextView) view.findViewById(R.id.fund_account);
                home_account1.setText((CharSequence) curSession1.getInfoMap().get("fund_account"));
                // The row whose fund_account equals the primary session's is highlighted, shows
                // the select image and is disabled. Other rows hide it
                // and stay clickable.
                if (!curSession1.getInfoMap().get("fund_account").equals(WinnerApplication.getInstance().getDataManager().getPrimarySession().getInfoMap().get("fund_account"))) {
                    view.setBackgroundResource(R.drawable.trade_switch_item_bg);
                    view.findViewById(R.id.select_image).setVisibility(View.GONE);
                    view.setEnabled(true);
                } else {
                    view.setBackgroundResource(R.drawable.trade_switch_item_bg_pressed);
                    view.findViewById(R.id.select_image).setVisibility(View.VISIBLE);
                    view.setEnabled(false);
                }
                // The tag is read back by clickListener to know which session to remove.
                view.setTag(curSession1);
                view.setOnClickListener(clickListener);
                alllayout.addView(view);
            }
            winnerDialog.setTitle("账号切换");
            scrollView.addView(alllayout);
            winnerDialog.setContentView(scrollView);
        }
        winnerDialog.show();
    }

    @Override
    protected void protectConnetction() {
    }

    @Override
    public void onConnectSuccess(int serverNo) {
        PageRouter.openPage(this, "1-21");
        finish();
    }

    /**
     * Row model for SwitchSessionAdapter. getAccount2 and getTradeType2 return the account and
     * trade type given to the constructor or setters.
     */
    public static class AccountItem {
        private String account;
        private String tradeType;
        private String name;
        private boolean isCurrent;
        private String brokerName;
        private String brokerLogo;
        private String clientTitle;
        private String inputContent;
        private String extraInfo;
        private String clientName;
        private String accountId;
        private boolean isHoms;

        public boolean isHoms() {
            return isHoms;
        }

        public void setHoms(boolean isHoms) {
            this.isHoms = isHoms;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public AccountItem(String account, String tradeType, String name,
                           boolean iscurrent) {
            super();
            this.account = account;
            this.tradeType = tradeType;
            this.isCurrent = iscurrent;
            this.name = name;
        }

        public boolean isCurrent() {
            return isCurrent;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccount2() {
            return account;
        }


        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerLogo(String brokerLogo) {
            this.brokerLogo = brokerLogo;
        }

        public String getBrokerLogo() {
            return brokerLogo;
        }

        public void setClientTitle(String clientTitle) {
            this.clientTitle = clientTitle;
        }

        public String getClientTitle() {
            return clientTitle;
        }

        public void setInputContent(String inputContent) {
            this.inputContent = inputContent;
        }

        public String getInputContent() {
            return inputContent;
        }

        public String getExtraInfo() {

            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getTradeType2() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
        }

        @Override
        public String toString() {
            // Produces a label such as "B:123", or "B:123,(X-Y)" for a multi-user row with a
            // client name. It needs a non-null brokerName, which every row added in
            // onWellebexCreate gets from its broker.
            StringBuilder sb = new StringBuilder(brokerName);
            sb.append(":").append(account);
            if (isHoms) {
                if (!TextUtils.isEmpty(clientName)) {
                    sb.append(",").append("(").append(clientName).append(")");
                }
            }
            return sb.toString();
        }
    }

    @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountItem clickItem = (AccountItem) mAdapter.getItem(position);
        // Only multi-user rows or rows that are not current react. Tapping the current ordinary
        // account does nothing.
        if (clickItem.isHoms() || !clickItem.isCurrent()) {
            if (clickItem.isHoms() && clickItem.isCurrent()) {
                List<UserSession> userList = new ArrayList<>();
                // The loop keeps the user list of the last session whose account matches the row,
                // or the empty list when none matches.
                for (UserSession mUserSession : WinnerApplication.getInstance().getDataManager().getSessions()) {
                    userList = mUserSession.getTradeAccount().getAccount().equals(clickItem.getAccount2()) ? mUserSession.getUserList() : userList;
                }
                // The session picker opens only when there is more than one session. With one or
                // none, the normal switch confirmation follows.
                if (userList.size() > 1) {
                    showHomsDialog(userList);
                    return;
                }
            }
            mLastPos = position;
            isHomsQJ = false;
            // The prompt quotes the text shown in the clicked row's broker_type_account view.
            String message = "是否切换至" + "\n" + ((TextView) view.findViewById(R.id.broker_type_account)).getText();
            // Without a current session the screen just closes, and no switch is offered.
            if (getWinnerApplication().getDataManager().getCurrentSession() != null) {
                TradeAccount t = getWinnerApplication().getDataManager().getCurrentSession().getTradeAccount();
                if(!TextUtils.isEmpty(t.getBrokerType())&&t.getBrokerType().equals("7")){
                    message = message +"\n"+"温馨提示:账号切换成功后会注销当前账号!";
                    isHomsQJ = true;
                }
                new CustomAlertDialog.Builder(SwitchSessionActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", mDialogListener)
                        .setNegativeButton("取消", null).createAndShow();
            } else {
                finish();
            }
        }
    }

    protected DialogInterface.OnClickListener mDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The account is looked up again by the id stored in the saved row.
                AccountItem accountItem = (AccountItem) mAdapter.getItem(mLastPos);
                TradeAccount tradeAccount = WinnerApplication
                        .getInstance()
                        .getDataManager()
                        .findTradeAccountById(accountItem.getAccountId());

                boolean flag = false;
                // Takes the first session whose account equals the chosen one. For broker type "7"
                // the current session is removed first. Then that session is made current, its
                // account is selected, and the connection is switched to its broker.
                for (UserSession tempSession : WinnerApplication.getInstance().getDataManager().getSessions()) {
                    if (tempSession.getTradeAccount().equals(tradeAccount)) {
                        flag = true;
                        if (isHomsQJ) {
                            WinnerApplication.getInstance().getDataManager().removeCurrentSession();
                        }
                        WinnerApplication.getInstance().getDataManager().setCurrentSession(tempSession);
                        WinnerApplication.getInstance().getDataManager().selectTradeAccount(tradeAccount);
                        Broker curBroker = cache.findBroker(tradeAccount.getBrokerId());
                        ConnectionManager2.getInstance().switchBroker(curBroker, SwitchSessionActivity.this);
                        break;
                    }
                }
                // When no session exists for the account, the login page opens with the account in
                // "login_account", and this screen closes.
                if (!flag) {
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("login_account", tradeAccount);
                    PageRouter.openPageWithIntent(SwitchSessionActivity.this, "1-21-1", loginIntent);
                    dialog.dismiss();
                    finish();
                }

                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    };
}
