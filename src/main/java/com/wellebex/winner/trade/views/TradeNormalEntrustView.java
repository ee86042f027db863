/*
 * A form view for entering a securities order, with an account spinner, a code field that shows
 * query-driven suggestions, price and amount fields, quick-amount buttons and a display of upper
 * and lower price limits. Edits to the code field send a security query through queryHandler. Each
 * reply is posted to the UI thread and routed by function id to handleQuoteResult, which resolves
 * one Stock, picks the row matching pendingCode, or fills the drop-down. Resolving a stock filters
 * the accounts by exchange type and then tells the EntrustCallback. The flags suppressTextChange,
 * awaitingQuote and skipNextCodeWatch let the text watchers tell user input apart from the view's
 * own edits and from pending replies.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockCodeTipAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.TextCallback;
import com.wellebex.winner.callback.TextUpdateListener;
import com.wellebex.winner.keys.TradeConstants;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.ValueValidator;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.entrust.EntrustView;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses adjust behaviour through the protected hooks queryStock, createAccountAdapter,
 * getMaxCodeLength, getPriceStep, isOverrideMarket, onQuote and onEntrustResult, rather than by
 * replacing the query flow.
 */
public class TradeNormalEntrustView extends FrameLayout implements EntrustView {

    // UI components
    protected Spinner accountSpinner;
    /**
     * Besides suggestions, its hint text holds the resolved stock name, which getOrderType returns
     * and resetInput clears.
     */
    protected TradeAutoCompleteTextView codeEdit;
    protected EditText priceEdit;
    protected EditText amountEdit;

    // Labels
    protected TextView codeLabel;
    protected TextView accountLabel;
    protected TextView nameLabel;
    protected TextView amountLabel;
    protected TextView enableText;

    // Price boundary display
    protected TextView priceUp;
    protected TextView priceLow;
    protected TextView priceUpLabel;
    protected TextView priceLowLabel;

    // Quick select buttons
    protected QuantityController quickPercentHelper;

    // State
    protected Stock stock;
    protected String exchangeType;
    /**
     * May be null; every notification below checks it first.
     */
    protected EntrustCallback callback;

    // Dialog
    CustomAlertDialog accountDialog;
    /**
     * Filled by showAccountDialog and indexed by accountSelectListener with the position the
     * dialog reports.
     */
    String[] accountNames;

    // Query result
    StockQueryResult quoteResult;

    // Input helpers
    private boolean suppressTextChange;
    /**
     * Set by setAccount and used once by setAccounts, which then clears it.
     */
    private String pendingAccount;
    /**
     * Compared with each reply row's code type, written as decimal text, when a reply has several
     * rows.
     */
    protected String pendingCode;

    /**
     * Once set, later notifications no longer trigger a reload of the accounts.
     */
    private boolean accountLoadRequested = false;
    /**
     * True while the next quote reply should resolve a single stock instead of only refreshing the
     * suggestions; handleQuoteResult clears it after handling such a reply.
     */
    private boolean awaitingQuote = false;
    /**
     * Armed by the character listener when it sees "-", so that the next submitted code text is
     * ignored once.
     */
    private boolean skipNextCodeWatch = false;
    /**
     * Restored into enableText by resetInput, so a label set through setEnableAmountLabel survives
     * a reset.
     */
    protected String availableLabelText = "可买股数";

    /**
     * priceWatcher and quantityWatcher are alternatives for priceEdit; initPriceWatcher and
     * useQuantityWatcher keep exactly one of them attached.
     */
    private DecimalInputWatcher priceWatcher = new DecimalInputWatcher(4, 100);
    private DecimalInputWatcher quantityWatcher = new DecimalInputWatcher(10, 100);
    /**
     * Replaced by getMaxCodeLength in initCodeWatcher; code text of exactly this length is
     * resolved to one stock.
     */
    private int maxCodeLength = 6;

    // Handler for query result
    protected HsHandler queryHandler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            // The reply is handed to View.post so that dispatchResult and the view updates it
            // makes run on the UI thread.
            final ResponseMessage response = (ResponseMessage) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(response);
                }
            });
        }

        @Override
        public void onRequestEnd() {
        }
    };

    /**
     * Each constructor runs init, so every view lookup and listener is in place before any other
     * method is called.
     */
    public TradeNormalEntrustView(Context context) {
        super(context);
        init(context);
    }

    public TradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeNormalEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setEntrustListener(EntrustCallback listener) {
        callback = listener;
    }

    protected void init(Context context) {
        // The layout is inflated into this FrameLayout first, because initViews finds every child
        // by id within it.
        inflate(context, R.layout.trade_normal_entrust_view, this);
        initViews();
    }

    /**
     * Order matters: views are looked up before listeners and watchers are attached, accounts are
     * loaded once the spinner exists, and the focus request is posted so it runs after the current
     * UI work.
     */
    protected void initViews() {
        // Find views
        accountLabel = (TextView) findViewById(R.id.account_label);
        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection reports an empty string rather than the chosen account, so
                // listeners must read getStockAccount themselves.
                if (callback != null) {
                    callback.onAccountChanged("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        codeLabel = (TextView) findViewById(R.id.code_label);
        codeEdit = (TradeAutoCompleteTextView) findViewById(R.id.code_et);
        codeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous stock, price and amount but keeps the code text, then takes
                // the clicked position as the row index of the last reply, the same row order
                // showSuggestions used to build the list.
                resetInput(false);
                quoteResult.setIndex(position);
                stock = new Stock();
                stock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
                stock.setStockName(quoteResult.getStockName());
                exchangeType = quoteResult.getExchangeType();
                // A subclass that overrides the market replaces the reply's exchange type with
                // "K".
                if (isOverrideMarket())
                    exchangeType = "K";
                codeEdit.setHintText(quoteResult.getStockName());
                // The stock is announced only when both its name and its exchange type are
                // non-blank; otherwise showCodeError may show a message chosen by code type, and
                // the stock stays set.
                if (quoteResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0)
                    notifyStockChanged();
                else
                    showCodeError((short) quoteResult.getCodeType());
            }
        });
        nameLabel = (TextView) findViewById(R.id.name_label);
        priceEdit = (EditText) findViewById(R.id.price_et);

        enableText = (TextView) findViewById(R.id.enable_tv);
        // The step buttons are optional in the layout, so each is wired only if it exists.
        View btn_price_add = findViewById(R.id.price_add);
        if (btn_price_add != null)
            btn_price_add.setOnClickListener(priceAdjustListener);
        View btn_price_sub = findViewById(R.id.price_sub);
        if (btn_price_sub != null)
            btn_price_sub.setOnClickListener(priceAdjustListener);

        amountLabel = (TextView) findViewById(R.id.amount_label);
        amountEdit = (EditText) findViewById(R.id.amount_et);
        // A threshold of 1 lets the suggestion list open from the first typed character.
        codeEdit.setThreshold(1);
        // The list is a quarter of the stored screen height; if no height is stored, the default
        // of 100 gives 25.
        codeEdit.setDropDownHeight(WinnerApplication.getInstance().getAppManager()
                .getSettingsStore().getInt("screen_height", 100) / 4);

        DecimalInputWatcher amountWatcher = new DecimalInputWatcher(1, 20);
        // The listener does nothing, so this watcher only shapes what the amount field accepts.
        amountWatcher.setTextListener(new TextUpdateListener() {
            @Override
            public void onTextSubmitted(CharSequence text) {
            }
        });
        amountEdit.addTextChangedListener(amountWatcher);

        priceUpLabel = (TextView) findViewById(R.id.price_up_label);
        priceUp = (TextView) findViewById(R.id.price_up);
        priceLowLabel = (TextView) findViewById(R.id.price_low_label);
        priceLow = (TextView) findViewById(R.id.price_low);

        // The four quick buttons read the available figure from enableText and write into
        // amountEdit; setAmountStep later replaces the configuration set here through the same
        // configure call.
        quickPercentHelper = new QuantityController();
        quickPercentHelper.bindButton(this, R.id.trade_one_four_btn, 4);
        quickPercentHelper.bindButton(this, R.id.trade_one_third_btn, 3);
        quickPercentHelper.bindButton(this, R.id.trade_half_btn, 2);
        quickPercentHelper.bindButton(this, R.id.trade_all_btn, 1);
        quickPercentHelper.setPriceView(enableText);
        quickPercentHelper.setAmountEdit(amountEdit);
        quickPercentHelper.configure(1, "1");

        initPriceWatcher();
        initCodeWatcher();
        loadAccounts();
        post(new Runnable() {
            @Override
            public void run() {
                codeEdit.requestFocus();
            }
        });
    }

    @Override
    public boolean isBuy() {
        // Decided only by whether the price field is showing, so a layout or subclass that hides
        // it makes the form report a sell.
        return priceEdit.isShown();
    }

    @Override
    public boolean isPriceValid() {
        // Only reflects whether the price field is enabled; its contents are not examined.
        return priceEdit.isEnabled();
    }

    @Override
    public String getStockAccount() {
        // Items shaped like "name-code" yield the part after the first dash, e.g. "A-123" gives
        // "123". A dash at the start or at the end returns the whole item, and the result is null
        // when nothing is selected.
        String accountCode = null;
        if (accountSpinner.getSelectedItem() != null) {
            String accountLoginKey = accountSpinner.getSelectedItem().toString();
            if (accountLoginKey.indexOf("-") > 0
                    && accountLoginKey.length() > accountLoginKey.indexOf("-") + 1) {
                accountCode = accountLoginKey.substring(accountLoginKey.indexOf("-") + 1);
            } else {
                accountCode = accountLoginKey;
            }
        }
        return accountCode;
    }

    @Override
    public String getStockCode() {
        // Concatenation turns the Editable into a String.
        return "" + codeEdit.getText();
    }

    @Override
    public String getOrderType() {
        // Returns the hint text, which holds the name of the resolved stock.
        return codeEdit.getHintText();
    }

    @Override
    public boolean isInputValid() {
        // The checks short-circuit, so only the first failing one shows its message.
        return checkAccount() && checkCode() && checkPrice() && checkAmount();
    }

    //账户检查
    public boolean checkAccount() {
        boolean ret = true;
        // Only a missing selection fails; the account text itself is not examined.
        if (getStockAccount() == null) {
            showMessage("股东帐号不允许为空！");
            ret = false;
        }
        return ret;
    }

    //代码检查
    public boolean checkCode() {
        boolean ret = true;
        if (TextUtils.isEmpty(getStockCode())) {
            showMessageRes(R.string.codeisnull);
            ret = false;
        }
        return ret;
    }

    //价格检查
    public boolean checkPrice() {
        boolean ret = true;
        int messageId;
        String value = priceEdit.getText().toString();
        // ValueValidator returns 0 for an acceptable value and otherwise a string resource id,
        // which is shown as a toast.
        if ((messageId = ValueValidator.checkPrice(value)) != 0) {
            showMessageRes(messageId);
            ret = false;
        }
        return ret;
    }

    //数量检查
    public boolean checkAmount() {
        boolean ret = true;
        int messageId;
        String value = amountEdit.getText().toString();
        if ((messageId = ValueValidator.checkAmount(value)) != 0) {
            showMessageRes(messageId);
            ret = false;
        }
        return ret;
    }

    protected ArrayAdapter<CharSequence> createAccountAdapter() {
        return TradeHelper.buildAdapter(getContext());
    }

    /**
     * A null adapter means the accounts are not ready yet. The spinner is then disabled and a
     * callback is registered, and its first notification reloads once through
     * accountLoadRequested.
     */
    private void loadAccounts() {
        ArrayAdapter<CharSequence> adapter = createAccountAdapter();
        if (adapter == null) {
            TradeHelper.addCallback(new TradeHelper.Callback() {
                @Override
                public void onNotify() {
                    if (accountLoadRequested == false) {
                        accountLoadRequested = true;
                        loadAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setEnabled(true);
        }
        // The adapter is set even when null, which clears the spinner until the reload arrives.
        accountSpinner.setAdapter(adapter);
    }

    protected int getMaxCodeLength() {
        return 6;
    }

    private void initCodeWatcher() {
        maxCodeLength = getMaxCodeLength();
        // The watcher's limit follows maxCodeLength, so a subclass that returns a longer code
        // length also accepts longer input here.
        DecimalInputWatcher codeWatcher = new DecimalInputWatcher(3, maxCodeLength);

        codeWatcher.setTextListener(new TextUpdateListener() {
            @Override
            public void onTextSubmitted(CharSequence text) {
                // One submission is swallowed after the character listener saw "-", and the flag
                // is cleared for the next one.
                if (skipNextCodeWatch) {
                    skipNextCodeWatch = false;
                    return;
                }

                // During the view's own resets, or when the text equals the current stock's code
                // (as after handleQuoteResult sets it), no query is sent; the drop-down is hidden
                // and awaitingQuote is set.
                if (suppressTextChange
                        || (stock != null && stock.getCode().equals(text.toString()))) {
                    awaitingQuote = true;
                    codeEdit.setAdapter((ArrayAdapter<CharSequence>) null);
                    codeEdit.setDropDownHeight(0);
                } else if (text.toString().trim().length() > maxCodeLength) {
                    // longer than a stock code: nothing to do
                } else {
                    // Only text exactly maxCodeLength long is resolved to one stock when the reply
                    // arrives. resetInput(false) clears stock, price and amount but leaves
                    // the code text. Shorter text only restores the drop-down and shows
                    // suggestions.
                    if (text.length() == maxCodeLength) {
                        awaitingQuote = true;
                        codeEdit.setAdapter((ArrayAdapter<CharSequence>) null);
                        codeEdit.setDropDownHeight(0);
                        resetInput(false);
                        // The exchange type is blanked so the previous market cannot be used
                        // before the reply arrives.
                        exchangeType = "";
                    } else {
                        // Shorter text only restores the drop-down height, so the reply is shown
                        // as suggestions.
                        codeEdit.setDropDownHeight(WinnerApplication.getInstance().getAppManager()
                                .getSettingsStore().getInt("screen_height", 100) / 4);
                    }

                    // Empty text clears the form instead of querying.
                    if (text.length() > 0)
                        queryStock(text);
                    else
                        resetInput(false);

                    // Every code edit that reaches this branch tells the listener to reset,
                    // whether or not a query was sent.
                    if (callback != null) {
                        callback.onReset();
                    }
                }
            }
        });
        codeWatcher.setCharListener(new TextCallback() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Only a change whose text is exactly "-" arms the skip.
                if (text.toString().equals("-"))
                    skipNextCodeWatch = true;
            }
        });
        codeEdit.addTextChangedListener(codeWatcher);
    }

    protected void queryStock(CharSequence text) {
        // The reply comes back through queryHandler and, because its function id is checked in
        // dispatchResult, reaches handleQuoteResult.
        TradeRequests.sendSecurityQuery(queryHandler, 4, text.toString());
    }

    protected void initPriceWatcher() {
        // Both watchers are removed first, so repeated calls never leave more than one attached.
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(quantityWatcher);
        priceWatcher.setTextListener(new TextUpdateListener() {
            @Override
            public void onTextSubmitted(CharSequence s) {
                notifyPriceChanged(s);
            }
        });
        priceEdit.addTextChangedListener(priceWatcher);
    }

    protected void useQuantityWatcher() {
        // The quantity watcher has no text listener set here, so price edits stop reaching
        // notifyPriceChanged after this swap.
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(quantityWatcher);
        priceEdit.addTextChangedListener(quantityWatcher);
    }

    protected void notifyPriceChanged(CharSequence text) {
        // Input is ignored during the view's own edits or before a stock is known. The flag stays
        // set while the callback runs, so any price edit the callback makes synchronously is not
        // reported back.
        if (suppressTextChange || stock == null)
            return;
        suppressTextChange = true;
        if (callback != null) {
            callback.onPriceInput(String.valueOf(text));
        }
        suppressTextChange = false;
    }

    @Override
    public void bindSoftKeyBoard(MySoftKeyBoard keyBoard) {
        // The custom keyboard is bound to all three input fields.
        keyBoard.bindEditText(codeEdit);
        keyBoard.bindEditText(priceEdit);
        keyBoard.bindEditText(amountEdit);
    }

    @Override
    public void resetInput(boolean enabled) {
        quickPercentHelper.reset();
        // While set, notifyPriceChanged stays silent and the code watcher takes its no-query
        // branch for the fields cleared below.
        suppressTextChange = true;
        stock = null;
        if (enabled) {
            clearText(codeEdit);
        }
        clearText(priceEdit);
        clearText(amountEdit);
        codeEdit.setHintText("");
        if (enableText != null)
            enableText.setText(availableLabelText);
        // Reloads the full account list, undoing any filter applied by setAccounts.
        loadAccounts();
        // Null limits make setInputValues show "--" in dimmed colours.
        setInputValues(null, null);
        suppressTextChange = false;
    }

    public void clearText(TextView textView) {
        // Text is set only when there is some, so clearing an empty field does not fire its
        // watchers.
        if (!TextUtils.isEmpty(textView.getText()))
            textView.setText("");
    }

    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public void setAmountStep(int type, String args) {
        quickPercentHelper.configure(type, args);
    }

    public void setAccountLabel(String text) {
        accountLabel.setText(text);
    }

    public void setCodeLabel(String text) {
        codeLabel.setText(text);
    }

    @Override
    public void setStockCode(String priceStr) {
        // The text passes through the code watcher exactly as typed input would, and may trigger a
        // query.
        codeEdit.setText(priceStr);
    }

    @Override
    public void setAccount(final String account) {
        // Stored only; it is applied when setAccounts next runs with a non-empty account list.
        pendingAccount = account;
    }

    @Override
    public void setPrice(String quantityStr) {
        // When a stock is known, the value is parsed and reformatted with the stock's decimal
        // rules, and unparsable text leaves the field unchanged. Without a stock the raw text is
        // used.
        try {
            if (stock != null && stock.getCodeInfo() != null) {
                double price = Double.parseDouble(quantityStr);
                quantityStr = WinnerUtils.formatPriceValue(stock.getCodeInfo(), price);
            }
        } catch (Exception e) {
            return;
        }
        final String formattedPrice = quantityStr;

        post(new Runnable() {
            @Override
            public void run() {
                priceEdit.setText(formattedPrice);
            }
        });
    }

    @Override
    public void setEntrustType(String entrustType) {
        // The argument is handled as a price: setPrice is called and the amount field then takes
        // focus.
        final String qty = entrustType;
        // setPrice posts again, so the price text is set after amountEdit has taken focus.
        post(new Runnable() {
            @Override
            public void run() {
                setPrice(qty);
                amountEdit.requestFocus();
            }
        });
    }

    @Override
    public String getPrice() {
        // Blank text gives null rather than an empty string.
        return WinnerUtils.isBlank(priceEdit.getText()) ? null : priceEdit.getText().toString();
    }

    @Override
    public void setEnableAmountLabel(String availableLabel) {
        this.availableLabelText = availableLabel;
        enableText.setText(availableLabelText);
    }

    @Override
    public void setEnableAmount(String availableValue) {
        // Blank or non-numeric values show "0"; anything else is truncated to a whole number, e.g.
        // "1234.9" shows "1234".
        if (WinnerUtils.isBlank((CharSequence) availableValue) || WinnerUtils.isFloatString(availableValue) == false) {
            enableText.setText("0");
        } else {
            String availableStr = String.valueOf((long) WinnerUtils.parseDoubleOrDefault(availableValue, 0.0));
            enableText.setText(availableStr);
        }
    }

    @Override
    public String getBatchNo() {
        // This form has no batch number.
        return "";
    }

    public void setNameLabel(String text) {
        nameLabel.setText(text);
    }

    public void setAmountLabel(String text) {
        amountLabel.setText(text);
    }

    public void setAmount(String text) {
        amountEdit.setText(text);
    }

    @Override
    public String getAmount() {
        return "" + amountEdit.getText();
    }

    public void setAccounts(String marketCode) {
        // Names and adapter both come from TradeHelper filtered by the same market code.
        ArrayList<String> names = TradeHelper.getNamesByKey(marketCode);
        ArrayAdapter<CharSequence> adapter = TradeHelper.buildFilteredAdapter(getContext(),
                marketCode);
        accountSpinner.setAdapter(adapter);
        // With at least one account, a pending account is selected once; otherwise the first name
        // is selected. With none, the selection is left as is.
        if (names.size() > 0) {
            if (!TextUtils.isEmpty(pendingAccount)) {
                selectAccount(pendingAccount);
                pendingAccount = null;
            } else {
                selectAccount(names.get(0));
            }
        }
    }

    protected double getPriceStep(int viewId) {
        // The step is 0.1 raised to the stock's decimal digits, e.g. 2 digits gives 0.01 and 3
        // gives 0.001. The view id is not used here; it is passed so subclasses can choose per
        // button. A stock must be set.
        return Math.pow(0.1, BusiConfig.getDecimalDigits(stock.getCodeInfo()));
    }

    // ==================== Listeners ====================

    private View.OnClickListener priceAdjustListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stock == null) return;
            String priceText = priceEdit.getText().toString();
            // Text containing "市" marks a market-price order and is left unchanged.
            if (priceText.indexOf("市") != -1) return; // 市价不可调
            double step = getPriceStep(v.getId());
            double price = 0;
            try {
                // Unparsable text counts as 0, so pressing add gives one step.
                price = WinnerUtils.parseAmount(priceText);
            } catch (Exception e) {
            }
            if (v.getId() == R.id.price_add) {
                price += step;
            } else if (v.getId() == R.id.price_sub) {
                price -= step;
            }
            // Clamped at zero, e.g. 0.005 minus 0.01 gives 0.
            if (price < 0.0) {
                price = 0.0;
            }
            priceEdit.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(price));
            Editable etext = priceEdit.getText();
            // The caret is moved to the end so further typing appends.
            Selection.setSelection(etext, etext.length());
        }
    };

    private void showAccountDialog(ArrayList<String> names) {
        int count = names.size();
        // The names are copied into the field so the click listener can look them up by position.
        accountNames = new String[count];
        for (int i = 0; i < count; i++)
            accountNames[i] = names.get(i);
        accountDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle("请选择股东账号")
                .setItems(accountNames, 0, accountSelectListener)
                .createAndShow();
    }

    /**
     * Selects the first item whose text contains the given string; with no match the current
     * selection stays.
     */
    public void selectAccount(String market) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String item = String.valueOf(adapter.getItem(i));
            if (item.contains(market)) {
                accountSpinner.setSelection(i, true);
                break;
            }
        }
    }

    DialogInterface.OnClickListener accountSelectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The null check makes a click after the dialog was dismissed do nothing.
            if (accountDialog != null) {
                selectAccount(accountNames[which]);
                accountDialog.dismiss();
                accountDialog = null;
            }
        }
    };

    /**
     * Accounts are filtered by the exchange type that getExchangeType returns before listeners hear of
     * the new stock.
     */
    protected void notifyStockChanged() {
        setAccounts(getExchangeType());
        if (callback != null) {
            callback.onStockChanged(stock);
        }
    }

    // ==================== Query Result Handling ====================

    protected void onQuote(StockQueryResult result) {
    }

    private void handleQuoteResult(ResponseMessage response) {
        // A reply without a dataset is dropped before the onQuote hook sees it.
        quoteResult = new StockQueryResult(response.getMessageBody());
        if (quoteResult == null || quoteResult.getDataset() == null) {
            return;
        }
        // The hook sees every reply with a dataset, before the local handling.
        onQuote(quoteResult);
        int resultCount = quoteResult.getRowCount();

        if (awaitingQuote) {
            // A single row resolves directly to the stock, in the same way as clicking a
            // suggestion.
            if (resultCount == 1) {
                stock = new Stock();
                stock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
                stock.setStockName(quoteResult.getStockName());
                exchangeType = quoteResult.getExchangeType();
                if (isOverrideMarket())
                    exchangeType = "K";

                // broker type "12": derive the exchange type from the code
                if (TextUtils.isEmpty(exchangeType) && WinnerApplication.getInstance().getDataManager().getCurrentSession() != null
                        && WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerType().equals("12")) {
                    // With no exchange type in the reply, the market is worked out from the code's
                    // prefix.
                    exchangeType = WinnerUtils.getMarketCodeByPrefix(quoteResult.getStockCode());
                }
                codeEdit.setHintText(quoteResult.getStockName());
                // Redrawn so the new hint shows at once.
                codeEdit.invalidate();
                if (quoteResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0)
                    notifyStockChanged();
                else
                    showCodeError((short) quoteResult.getCodeType());
            } else {
                // Several rows with a pending code type: the scan stops at the first row whose
                // code type, as text, equals pendingCode.
                if (pendingCode != null && resultCount > 0) {
                    quoteResult.beforeFirst();
                    while (quoteResult.nextRow()) {
                        if (("" + quoteResult.getCodeType()).equals(pendingCode)) {
                            break;
                        }
                    }
                    stock = new Stock();
                    stock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
                    stock.setStockName(quoteResult.getStockName());
                    exchangeType = quoteResult.getExchangeType();
                    if (isOverrideMarket())
                        exchangeType = "K";
                    // Setting the text runs the code watcher, which sees the text equal the
                    // stock's code and sends no new query.
                    codeEdit.setText(stock.getCode());
                    codeEdit.setHintText(quoteResult.getStockName());
                    if (quoteResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0)
                        notifyStockChanged();
                    else
                        showCodeError((short) quoteResult.getCodeType());
                } else if (resultCount > 1) {
                    // Several rows without a pending code type restore the drop-down and list
                    // them.
                    codeEdit.setDropDownHeight(WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", 100) / 4);
                    showSuggestions(quoteResult);
                } else {
                    if (quoteResult.getRowCount() > 0)
                        return;
                    // No rows means the typed code does not exist.
                    showMessage("输入的代码不存在！");
                }
            }
            // Cleared after any resolving reply, so later replies only update the suggestions.
            awaitingQuote = false;
        } else if (resultCount > 0) {
            showSuggestions(quoteResult);
        }
    }

    protected boolean isOverrideMarket() {
        return false;
    }

    private void showSuggestions(StockQueryResult result) {
        // Entries are keyed by stock code, so rows sharing a code keep only the last one in the
        // map, while the display list keeps every row as "code-name" with the name in half-width
        // characters.
        HashMap<String, StockInfo> suggestions = new HashMap<String, StockInfo>(result.getRowCount());
        String[] displayList = new String[result.getRowCount()];
        int index = 0;
        result.beforeFirst();
        while (result.nextRow()) {
            StockInfo info = new StockInfo(result.getStockCode(), (short) result.getCodeType());
            info.setStockName(result.getStockName());
            suggestions.put(info.getCode(), info);
            displayList[index++] = result.getStockCode() + "-" + WinnerUtils.toHalfWidth(result.getStockName().trim());
        }
        StockCodeTipAdapter adapter = new StockCodeTipAdapter(getContext(),
                suggestions, displayList);
        // The list is filtered by the text now in the field before it is attached.
        adapter.getFilter().filter(codeEdit.getText());
        codeEdit.setAdapter(adapter);

        // The drop-down is opened on the next draw, when the adapter is in place. The listener
        // removes itself so it fires only once, and errors from showing it are ignored.
        codeEdit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                codeEdit.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    codeEdit.showDropDown();
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    // ==================== Entrust Result Handling ====================

    protected void onEntrustResult(ResponseMessage response) {

    }

    protected void dispatchResult(ResponseMessage response) {
        if (response != null) {
            // These two function ids are quote replies; any other id goes to the onEntrustResult
            // hook.
            if (response.getFunctionId() == 217
                    || response.getFunctionId() == 200) {
                handleQuoteResult(response);
            } else {
                onEntrustResult(response);
            }
        }
    }

    public void showMessageRes(int stringId) {
        showMessage(getResources().getString(stringId));
    }

    public void showMessage(String message) {
        WinnerUtils.showToast(message);
    }

    @Override
    public String getStockName() {
        // Builds the multi-line order summary, not just the name.
        StringBuilder ret = new StringBuilder();
        UserSession currentUser = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // The stockholder code is left out only for a simulated session.
        if (currentUser != null) {
            // The stockholder line is skipped when the current session reports isLogoutPending,
            // and kept when there is no session.
            if (!currentUser.isLogoutPending()) {
                ret.append("股东代码：").append(getStockAccount());
            }
        } else {
            ret.append("股东代码：").append(getStockAccount());
        }
        ret.append("\n证券名称：");
        if (!WinnerUtils.isBlank((CharSequence) getOrderType())) {
            ret.append(getOrderType());
        }
        ret.append("\n证券代码：").append(getStockCode())
                .append("\n委托价格：").append(getPrice())
                .append("\n委托数量：").append(getAmount())
                .append("\n委托金额：").append(getAmountMoney());
        return ret.toString();
    }

    private String getAmountMoney() {
        // Unparsable or zero amounts give an empty string; otherwise amount times price is
        // formatted, e.g. 200 at 10.5 gives 2100.0 before formatting.
        int amount = WinnerUtils.parseIntOrDefault(getAmount(), 0);
        return amount > 0 ?
                NumberFormatter.formatAmountOrDash(amount * WinnerUtils.parseDoubleOrDefault(getPrice(), 0.0)) :
                "";
    }

    // Marker interface
    public interface EntrustMarker {
    }

    // Callback interface
    public interface EntrustCallback {
        void onReset();

        void onStockChanged(Stock stock);

        void onAccountChanged(String tradeAccount);

        void onPriceInput(String text);

        void onCodeInput(String text);
    }

    @Override
    public String getEntrustProp() {
        // Fixed entrust property for this ordinary form.
        return "0";
    }

    @Override
    public String getEntrustPropName() {
        return TradeConstants.hintMessage7.toString();
    }

    @Override
    public void clearInput() {
        // Only hides the account row; no field is cleared.
        findViewById(R.id.accountRow).setVisibility(View.GONE);
    }

    @Override
    public void setCodeType(String code) {
        // Stored as pendingCode for choosing among several rows in the next awaited reply.
        pendingCode = code;
    }

    private void showCodeError(int marketType) {
        String content = null;
        // Only fund-type and warrant-category codes produce a message; other types fail silently.
        if (WinnerUtils.isShSzFundType(marketType)) {
            content = "无此证券代码";
        } else if (WinnerUtils.isWarrantCategory(marketType)) {
            content = "无此商品代码";
        }

        if (content != null) {
            showMessage(content);
        }
    }

    public void focusCode() {
        codeEdit.requestFocus();
    }

    public void focusPrice() {
        priceEdit.requestFocus();
    }

    @Override
    public void setInputValues(final String priceUpText, final String priceLowText) {
        // Does nothing if the layout has no limit views. Empty values show "--" in the divider
        // colour, while a value shows in the up or down colour with the label in the main text
        // colour.
        if (priceUp == null || priceLow == null) {
            return;
        }
        final Resources res = getResources();
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(priceUpText)) {
                    priceUp.setText("--");
                    priceUp.setTextColor(res.getColor(R.color.divider_line_color));
                    priceUpLabel.setTextColor(res.getColor(R.color.divider_line_color));
                } else {
                    priceUp.setText(priceUpText);
                    priceUp.setTextColor(res.getColor(R.color.stock_up_color));
                    priceUpLabel.setTextColor(res.getColor(R.color.main_textcolor));
                }

                if (TextUtils.isEmpty(priceLowText)) {
                    priceLow.setText("--");
                    priceLow.setTextColor(res.getColor(R.color.divider_line_color));
                    priceLowLabel.setTextColor(res.getColor(R.color.divider_line_color));
                } else {
                    priceLow.setText(priceLowText);
                    priceLow.setTextColor(res.getColor(R.color.stock_down_color));
                    priceLowLabel.setTextColor(res.getColor(R.color.main_textcolor));
                }
            }
        });
    }
}
