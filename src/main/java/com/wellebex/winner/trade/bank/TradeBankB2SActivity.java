/*
 * Runs the bank-to-securities transfer screen. It binds the custom soft keyboard to the three
 * inputs and gets a BankTransferOperations for this activity id, which supplies the labels, bank
 * options, requests and reply handling. onResume fills the bank spinner from getOptions(). Picking
 * a bank rebuilds the currency spinner, sets which password rows show, and clears the inputs.
 * Picking a currency may fetch its balance, and the submit button checks the inputs and sends a
 * transfer request. The fetch and transfer requests share one handler, and bankBodies is the
 * shared state that every listener reads by spinner position.
 */
package com.wellebex.winner.trade.bank;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;
import java.util.List;

public class TradeBankB2SActivity extends TradeAbstractActivity {

    /**
     * These rows are shown or hidden per bank by setDefaultPwd and the bank listener, and the
     * balance row's visibility decides whether the amount is checked on submit.
     */
    protected LinearLayout mBankPwdRow, mSecuPwdRow, mMoneyTypeRow, mBalanceRow;
    protected Spinner mBankSpinner;
    /**
     * Every listener and the handler check this for null before using it.
     */
    private BankTransferOperations mBusinsess;
    private Spinner mMoneyTypeSpinner;
    private EditText mBankPwdET,mSecuritiesPwdET, mBalanceET;
    /**
     * Set in onResume and indexed by spinner position, so entry i is the bank shown at position i;
     * it stays null until then, or when getOptions() returns null.
     */
    protected TradeSettings[] bankBodies;

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.trade_bank_activity);
        loadViews();
        // Must run after loadViews, because it binds the EditText fields that loadViews assigns.
        setSoftInputListener();

        mBusinsess = TradePageFactory.createBankTransferPage(getActivityId());
        setLabel(R.id.bankType_lable, mBusinsess.getTitle());
        setLabel(R.id.bankpwd_lable, mBusinsess.getSubtitle());

        // The securities password label gets its text from getHint(), not from a separate
        // subtitle.
        setLabel(R.id.securitiespwd_lable, mBusinsess.getHint());
    }

    /**
     * Empty or null text, or a view the layout lacks, leaves the label as the layout set it.
     */
    private void setLabel(int res, String lable) {
        if (!TextUtils.isEmpty(lable)) {
            TextView tv = (TextView) findViewById(res);
            if (null != tv) {
                tv.setText(lable);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mBusinsess) {
            // Reread on every resume, so the bank list reflects the operations object each time
            // the screen returns.
            bankBodies = mBusinsess.getOptions();
            if (null == bankBodies) {
                // Without bank options the screen is unusable, so the dialog's button leaves via
                // onBackPressed.
                WinnerUtils.showWarningDialogWithListener(this,
                        "您没有银行相关信息！请确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
            } else {
                // Each bank's display text is its getHint(); keeping items in the same order as
                // bankBodies lets positions index straight back into the array.
                CharSequence[] items = new CharSequence[bankBodies.length];
                for (int i = 0; i < items.length; i++) {
                    items[i] = bankBodies[i].getHint();
                }
                ArrayAdapter<CharSequence> bankAdapter = new ArrayAdapter<CharSequence>(this,
                        android.R.layout.simple_spinner_item, items);
                bankAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mBankSpinner.setAdapter(bankAdapter);
            }
        }
    }

    /**
     * Scrolls the ScrollView so the bound input stays visible while the custom keyboard is open.
     */
    private void setSoftInputListener() {
        ScrollView scrollview = (ScrollView) findViewById(R.id.sv);
        mSoftKeyBoardForEditText = new MySoftKeyBoard(TradeBankB2SActivity.this, 0);
        mSoftKeyBoardForEditText.setScrollView(scrollview);

        mSoftKeyBoardForEditText.bindEditText(mBankPwdET);
        mSoftKeyBoardForEditText.bindEditText(mSecuritiesPwdET);
        mSoftKeyBoardForEditText.bindEditText(mBalanceET);
    }

    private void loadViews() {
        mMoneyTypeSpinner = (Spinner) findViewById(R.id.moneytypespinner);

        mBankPwdET = (EditText) findViewById(R.id.bankpwd);
        mSecuritiesPwdET = (EditText) findViewById(R.id.securitiespwd);
        mBankPwdRow = (LinearLayout) findViewById(R.id.bankpwdRow);
        mSecuPwdRow = (LinearLayout) findViewById(R.id.securitiespwdRow);

        mBalanceET = (EditText) findViewById(R.id.balance);
        mMoneyTypeRow = (LinearLayout) findViewById(R.id.moneyTypeRow);
        mBalanceRow = (LinearLayout) findViewById(R.id.balanceRow);

        mBankSpinner = (Spinner) findViewById(R.id.bankTypeSpinner);
        // The currency row stays hidden until a bank with a non-empty note is selected.
        mMoneyTypeRow.setVisibility(View.GONE);

        mBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (null != bankBodies) {
                    // The note is both the currency type code and the key for its display name, so
                    // each bank yields at most one currency entry.
                    String s = bankBodies[position].getNote();
                    List<TypeName> moneyType = new ArrayList<TypeName>();

                    if (!TextUtils.isEmpty(s)) {
                        String currencyName = DisplayNameUtils.getCurrencyName(bankBodies[position].getNote());
                        moneyType.add(new TypeName(s, currencyName));
                    }
                    if (moneyType.size() > 0) {
                        ArrayAdapter<TypeName> moneyTypes = new ArrayAdapter<TypeName>(
                                TradeBankB2SActivity.this, android.R.layout.simple_spinner_item,
                                moneyType);
                        moneyTypes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mMoneyTypeSpinner.setAdapter(moneyTypes);
                        mMoneyTypeRow.setVisibility(View.VISIBLE);
                    } else {
                        // With no note, only the row is hidden; the currency spinner's adapter is
                        // not replaced here.
                        mMoneyTypeRow.setVisibility(View.GONE);
                    }
                    // setDefaultPwd reads the spinner's selected position, which matches position
                    // in this callback.
                    setDefaultPwd();
                }
                // Runs even when bankBodies is null, so any bank change wipes both passwords and
                // the amount.
                clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mMoneyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each currency selection asks for that currency's transferable balance.
                requestFetchMoney(parent, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        View view = findViewById(R.id.submit_ok_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.startViewAnimation(v, 2, false);
                if (null != mBusinsess) {
                    // The spinner position indexes bankBodies, just as in onResume and the bank
                    // listener.
                    TradeSettings selectedBank = bankBodies[mBankSpinner.getSelectedItemPosition()];
                    String bankPwd = mBankPwdET.getText().toString();
                    String securPwd = mSecuritiesPwdET.getText().toString();
                    String amount = mBalanceET.getText().toString();
                    // Password rules come first; the amount is checked only while the balance row
                    // is visible.
                    if (checkInputs(selectedBank, bankPwd, securPwd)) {
                        if (mBalanceRow.getVisibility() == View.VISIBLE) {
                            if (!NumberUtils.isValidAmount(amount)) {
                                WinnerUtils.showToast("转账金额不正确");
                                return;
                            } else if (NumberUtils.getDecimalPlaces(amount) > 2){
                                WinnerUtils.showToast("转账金额不要超过小数点后两位");
                                return;
                            }
                        }
                        // The bank's label is its id and its tip goes in as the second argument,
                        // while the password the user typed goes in fourth.
                        String bankId = selectedBank.getLabel();
                        String bankPwd2 = selectedBank.getTip();
                        // The item is null when the currency spinner has no adapter or no items,
                        // which blocks the request.
                        TypeName money = ((TypeName) mMoneyTypeSpinner.getSelectedItem());
                        if (null == money) {
                            WinnerUtils.showToast("币种不能为空！");
                            return;
                        }
                        BusiPacket request = mBusinsess.buildTransferRequest(bankId, bankPwd2,
                                securPwd, bankPwd, money.getType(), amount);

                        TradeRequests.sendRequest(request, handler);
                        // The dialog is dismissed by the handler in onRequestEnd or onMessage.
                        showProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Sends a balance request only when the operations object also implements BankFetchOperations;
     * otherwise nothing is sent. It is also called after a successful transfer to refresh the
     * balance.
     */
    private void requestFetchMoney(AdapterView<?> adapterView, int position) {
        TypeName name = ((TypeName) adapterView.getAdapter().getItem(position));

        if (null != mBusinsess && mBusinsess instanceof BankFetchOperations) {
            BankFetchOperations operation = (BankFetchOperations) mBusinsess;
            BusiPacket request = operation.buildFetchRequest(name.getType());

            TradeRequests.sendRequest(request, handler);
        }
    }

    /**
     * Carries both the fetch and the transfer replies, and since it checks no event id, it tells
     * them apart by parsing.
     */
    private HsHandler handler = new HsHandler() {
        @Override
        public void onRequestEnd() {
            dismissProgressDialog();
        }

        @Override
        public void onMessage(Message msg) {
            dismissProgressDialog();
            com.wellebex.armo.sdk.interfaces.message.ResponseMessage result = (com.wellebex.armo.sdk.interfaces.message.ResponseMessage) msg.obj;
            // A nonzero error code shows the server's error text, and no further parsing happens.
            if (result.getErrorCode() != 0) {
                WinnerUtils.showToast(result.getErrorInfo());
            } else if (null != mBusinsess) {
                TypeName name = null;
                // A non-null result from parseFetchResponse marks this as a balance reply. A null
                // result sends the reply on to handleResponse.
                if (mBusinsess instanceof BankFetchOperations) {
                    name = ((BankFetchOperations) mBusinsess).parseFetchResponse(result);
                }
                if (null != name) {
                    // Only type "0" fills the hint; for example name "1000.00" gives
                    // "可转余额为1000.00元", while any other type clears the hint.
                    mBalanceET
                            .setHint(name.getType().equals("0") ? "可转余额为" + name.getName() + "元"
                                    : "");
                } else if (mBusinsess.handleResponse(TradeBankB2SActivity.this, result)) {
                    clear();
                    requestFetchMoney(mMoneyTypeSpinner, mMoneyTypeSpinner.getSelectedItemPosition());
                }
            }
        }
    };

    // 校验方式：1 资金密码，2 银行密码，3 两者都要，4 都不需要
    protected boolean checkInputs(TradeSettings selectedBank, String bankPwd, String securPwd) {
        // Modes 1, 2 and 3 are checked, and any other mode passes. For mode 3 the bank password is
        // checked first, so only the first missing one is reported.
        if (selectedBank.getModeA() == 2) {
            if (TextUtils.isEmpty(bankPwd)) {
                WinnerUtils.showToast("银行密码不能为空！");
                return false;
            }
        } else if (selectedBank.getModeA() == 1) {
            if (TextUtils.isEmpty(securPwd)) {
                WinnerUtils.showToast("资金密码不能为空！");
                return false;
            }
        } else if (selectedBank.getModeA() == 3) {
            if (TextUtils.isEmpty(bankPwd)) {
                WinnerUtils.showToast("银行密码不能为空！");
                return false;
            }
            if (TextUtils.isEmpty(securPwd)) {
                WinnerUtils.showToast("资金密码不能为空！");
                return false;
            }
        }
        return true;
    }

    /**
     * Maps modes 1 to 4 to row visibility; any other mode leaves both rows as they were.
     */
    protected void setDefaultPwd() {
        TradeSettings bank = bankBodies[mBankSpinner.getSelectedItemPosition()];
        if (bank.getModeA() == 2) {
            mBankPwdRow.setVisibility(View.VISIBLE);
            mSecuPwdRow.setVisibility(View.GONE);
        } else if (bank.getModeA() == 1) {
            mBankPwdRow.setVisibility(View.GONE);
            mSecuPwdRow.setVisibility(View.VISIBLE);
        } else if (bank.getModeA() == 3) {
            mBankPwdRow.setVisibility(View.VISIBLE);
            mSecuPwdRow.setVisibility(View.VISIBLE);
        } else if (bank.getModeA() == 4) {
            mBankPwdRow.setVisibility(View.GONE);
            mSecuPwdRow.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each bank change and after a successful transfer.
     */
    public void clear() {
        mBankPwdET.setText("");
        mSecuritiesPwdET.setText("");
        mBalanceET.setText("");
    }
}
