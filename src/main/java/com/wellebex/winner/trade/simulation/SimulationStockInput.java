/*
 * Turns what the user types in an autocomplete field into a chosen security. Each accepted text
 * change sends a security query, and the handler passes the reply to handleQuoteResult. That
 * method either fills the field from a single match, picks the row whose code type equals
 * pendingCode, or shows a drop-down of suggestions. The flags waitingSelection, suppressed and
 * ignoreNextChange are shared between the text listener and the reply path, and they decide
 * whether a reply selects a stock or only suggests. bindInput must run before any method that
 * touches inputView.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.adapter.StockCodeTipAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.TextCallback;
import com.wellebex.winner.callback.TextUpdateListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.views.TradeMaidanAutoCompleteTextView;
import com.wellebex.winner.views.MySoftKeyBoard;

import java.util.HashMap;

public class SimulationStockInput {
    private TradeMaidanAutoCompleteTextView inputView;
    /**
     * Starts at 6 but is overwritten from defaultMaxLength() in setupInputWatcher, so subclasses
     * change the code length by overriding that method.
     */
    private int maxLength = 6;
    /**
     * Set when the typed code is full length or already equals currentStock's code; it makes the
     * next reply select a stock instead of only listing suggestions, and handleQuoteResult clears
     * it afterwards.
     */
    private boolean waitingSelection = false;
    /**
     * True only while clearInput runs; the text listener checks it so changes made during clearing
     * only hide the drop-down instead of starting a query.
     */
    private boolean suppressed;
    /**
     * Set by the char listener when the text is exactly "-"; the next submitted text is then
     * skipped once and the flag reset.
     */
    private boolean ignoreNextChange = false;
    private Context context;
    private Stock currentStock;
    protected StockInputListener listener;
    protected String currentCode;
    /**
     * A code type held as a string, compared against each row's getCodeType() when a reply has
     * several rows; reset to null after a selection.
     */
    protected String pendingCode;
    /**
     * Last parsed reply; showStock reads a row from it, so showStock needs at least one reply to
     * have arrived.
     */
    StockQueryResult quoteResult;

    /**
     * Hook for subclasses; setupInputWatcher copies its value into maxLength.
     */
    protected int defaultMaxLength() {
        return 6;
    }

    /**
     * Replies are reposted to this handler's thread; each Runnable handles the reply it was
     * posted for.
     */
    protected HsHandler handler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            // msg.obj is cast to ResponseMessage, and the work is posted again so onQuoteResult
            // runs as a separate step on this handler's thread.
            final ResponseMessage reply = (ResponseMessage) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    SimulationStockInput.this.onQuoteResult(reply);
                }
            });
        }

        @Override
        public void onRequestEnd() {

        }
    };

    /**
     * Selects row index of the last reply, such as an item the user picked from the list, writes
     * its code into the field and its name as hint, and reports found only when both name and code
     * are non-blank; otherwise it reports not found and shows a toast.
     */
    public void showStock(int index) {
        // Passing false drops currentStock and the hint but leaves the text, which the setText
        // below replaces anyway.
        clearInput(false);
        quoteResult.setIndex(index);
        //选择后即处理
        currentStock = new Stock();
        currentStock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
        currentStock.setStockName(quoteResult.getStockName());
        this.currentCode = quoteResult.getStockCode();
        inputView.setText(currentStock.getCode());
        inputView.setHintText(quoteResult.getStockName());
        inputView.postInvalidate();

        if (quoteResult.getStockName().trim().length() > 0 && currentCode.trim().length() > 0) {
            notifyStockFound();
        } else {
            notifyStockNotFound();
            WinnerUtils.showToast("无此证券代码");
        }

    }

    public void bindInput(TradeMaidanAutoCompleteTextView input) {
        this.inputView = input;
        context = input.getContext();
        // With threshold 1, suggestions can appear after the first character. The drop-down height
        // is a quarter of the stored screen_height; the default 100 gives 25.
        inputView.setThreshold(1);
        inputView.setDropDownHeight(WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", 100) / 4);
        setupInputWatcher();

    }

    public void setListener(StockInputListener listener) {
        this.listener = listener;
    }

    private void setupInputWatcher() {
        maxLength = defaultMaxLength();
        DecimalInputWatcher watcher = new DecimalInputWatcher(3, maxLength);
        watcher.setTextListener(new TextUpdateListener() {
            @Override
            public void onTextSubmitted(CharSequence text) {
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                // A suppressed change, or text equal to the selected stock's code (such as the
                // setText from a selection), only hides suggestions and marks waiting; no query is
                // sent and onInvalid is not called.
                if (suppressed || (currentStock != null && currentStock.getCode().equals(text.toString()))) {
                    waitingSelection = true;
                    inputView.setAdapter(null);
                    inputView.setDropDownHeight(0);
                } else if (text.toString().trim().length() > maxLength) {
                    return;
                } else {
                    // A full-length code (6 characters by default) hides the list, drops the
                    // selection and marks waiting, so the reply picks the stock directly; shorter
                    // text restores the drop-down height for suggestions.
                    if (text.length() == maxLength) {
                        waitingSelection = true;
                        inputView.setAdapter(null);
                        inputView.setDropDownHeight(0);
                        clearInput(false);
                        currentCode = "";
                    } else {
                        inputView.setDropDownHeight(WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", 100) / 4);
                    }
                    // Non-empty text is queried; empty text clears the selection and reports
                    // onEmpty.
                    if (text.length() > 0) {
                        queryStock(text);
                    } else {
                        clearInput(false);
                        notifyEmpty();
                    }
                    // Every edit that reaches this branch tells the listener the previous
                    // selection no longer holds.
                    if (listener != null) {
                        listener.onInvalid();
                    }
                }
            }
        });
        watcher.setCharListener(new TextCallback() {
            @Override
            public void onTextChanged(CharSequence text) {
                if (text.toString().equals("-")) {
                    ignoreNextChange = true;
                }
            }
        });
        inputView.addTextChangedListener(watcher);
    }

    /**
     * The reply comes back through handler to onQuoteResult; subclasses may override this to query
     * differently.
     */
    protected void queryStock(CharSequence text) {
        TradeRequests.sendSecurityQuery(handler, 4, text.toString());
    }

    public String getCode() {
        return this.currentCode;
    }

    protected void notifyStockFound() {
        if (listener != null) {
            listener.onStockSelected(currentStock);
        }
    }

    protected void notifyStockNotFound() {
        if (listener != null) {
            listener.onNotFound();
        }
    }

    protected void notifyEmpty() {
        if (listener != null) {
            listener.onEmpty();
        }
    }

    private void handleQuoteResult(ResponseMessage response) {
        quoteResult = new StockQueryResult(response.getMessageBody());
        if (quoteResult != null && quoteResult.getData() != null) {
            int count = quoteResult.getRowCount();
            // In waiting mode the reply decides the selection, checked in this order: exactly one
            // row, then a pending code type, then several rows, then none.
            if (waitingSelection) {
                // 只需要一条信息
                if (count == 1) {
                    //正常验证
                    currentStock = new Stock();
                    // A single row is applied the same way showStock applies a chosen row.
                    currentStock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
                    currentStock.setStockName(quoteResult.getStockName());
                    this.currentCode = quoteResult.getStockCode();
                    inputView.setText(currentStock.getCode());
                    inputView.setHintText(quoteResult.getStockName());
                    inputView.postInvalidate();

                    if (quoteResult.getStockName().trim().length() > 0 && currentCode.trim().length() > 0) {
                        notifyStockFound();
                    } else {
                        notifyStockNotFound();
                        WinnerUtils.showToast("无此证券代码");
                    }
                    pendingCode = null;
                } else if (this.pendingCode != null) {
                    // Rewinds and walks the rows until one's code type, as text, equals
                    // pendingCode, then applies that row.
                    quoteResult.beforeFirst();
                    while (quoteResult.nextRow()) {
                        if (("" + quoteResult.getCodeType()).equals(pendingCode)) {
                            break;
                        }
                    }
                    //正常验证
                    currentStock = new Stock();
                    currentStock.setCodeInfo(new CodeInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType()));
                    currentStock.setStockName(quoteResult.getStockName());
                    this.currentCode = quoteResult.getStockCode();
                    inputView.setText(currentStock.getCode());
                    inputView.setHintText(quoteResult.getStockName());
                    inputView.postInvalidate();
                    if (quoteResult.getStockName().trim().length() > 0 && currentCode.trim().length() > 0) {
                        notifyStockFound();
                    } else {
                        notifyStockNotFound();
                        WinnerUtils.showToast("无此证券代码");
                    }
                    pendingCode = null;
                } else if (count > 1) {
                    inputView.setDropDownHeight(WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_height", 100) / 4);
                    showSuggestions(quoteResult);
                } else {
                    if (quoteResult.getRowCount() > 0) {
                        return;
                    }
                    // No rows at all, so the toast reports that the typed code does not exist.
                    WinnerUtils.showToast("输入的代码不存在！");
                }
                // Leaves waiting mode after any handled waiting reply, so later partial input only
                // suggests again.
                waitingSelection = false;
            } else {
                // Outside waiting mode a reply only refreshes suggestions and never changes the
                // selection.
                if (count > 0) {
                    showSuggestions(quoteResult);
                }
            }
        }
    }

    /**
     * Builds a map from code to StockInfo and one tip per row as code, "-", and the trimmed,
     * half-width name. Rows with the same code share one map entry, but each row keeps its own
     * tip.
     */
    private void showSuggestions(StockQueryResult quoteResult) {
        HashMap<String, StockInfo> infos = new HashMap<String, StockInfo>(quoteResult.getRowCount());
        String[] tips = new String[quoteResult.getRowCount()];
        int index = 0;

        quoteResult.beforeFirst();
        while (quoteResult.nextRow()) {
            StockInfo info = new StockInfo(quoteResult.getStockCode(), (short) quoteResult.getCodeType());
            info.setStockName(quoteResult.getStockName());
            infos.put(info.getCode(), info);
            tips[index] = quoteResult.getStockCode() + "-" + WinnerUtils.toHalfWidth(quoteResult.getStockName().trim());
            ++index;
        }
        StockCodeTipAdapter tipAdapter = new StockCodeTipAdapter(context, infos, tips);
        // Filters against the current text before the adapter is attached, so the list matches
        // what is typed.
        tipAdapter.getFilter().filter(inputView.getText());
        inputView.setAdapter(tipAdapter);
        // Shows the list on the next pre-draw pass, only once because the listener removes itself;
        // an exception from showDropDown is ignored and the list just does not appear.
        inputView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                inputView.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    inputView.showDropDown();
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    protected void onQuoteResult(ResponseMessage response) {
        // Only replies with function id 217 are handled; other replies and null are dropped.
        if (response != null && response.getFunctionId() == 217) {
            handleQuoteResult(response);
        }
    }

    public void attachKeyboard(MySoftKeyBoard keyboard) {
        keyboard.bindEditText(inputView);
    }

    /**
     * Clears the selected stock and hint, and the text only when clearAll is true; currentCode is
     * left as is.
     */
    public void clearInput(boolean clearAll) {
        suppressed = true;
        currentStock = null;
        if (clearAll)
            clearText(inputView);
        inputView.setHintText("");
        inputView.postInvalidate();
        suppressed = false;
    }

    public void setInputText(String txt) {
        inputView.setText(txt);
        if (txt != null) {
            // Puts the cursor at the end of the new text; null text leaves the selection
            // unchanged.
            inputView.setSelection(txt.length());
        }
    }

    public void clearText(TextView view) {
        // Sets empty text only when there is some, so an already empty field gets no extra text
        // change.
        if (!TextUtils.isEmpty(view.getText()))
            view.setText("");
    }

    public void showMessage(String message) {
        WinnerUtils.showToast(message);
    }

    /**
     * The value is matched against each row's code type in multi-row replies.
     */
    public void setPendingCode(String marketType) {
        pendingCode = marketType;
    }

    public interface StockInputListener {
        void onInvalid();

        void onStockSelected(Stock stock);

        void onNotFound();

        void onEmpty();
    }
}
