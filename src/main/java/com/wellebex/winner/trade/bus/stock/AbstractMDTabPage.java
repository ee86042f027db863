/*
 * Base class for stock trading tab pages that holds the buy/sell flag strings, ARGB colours and
 * shared numeric input watchers. Subclasses use its dialog helpers to show notices and ask yes/no
 * questions. Subclasses must supply the order panel, quote table, position panel, callback
 * handler, simulation helper and price and volume checks. They must also implement refreshOrder to
 * redraw the order list from a packet. Dialog answers reach the caller through a direct
 * handleMessage(null) call on the given Handler rather than a posted message, so the callback runs
 * on the thread that handles the button click.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.wellebex.winner.packet.mdb.EntrustBasePacket;
import com.wellebex.winner.tools.DecimalInputWatcher;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.CustomAlertDialog.Builder;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

public abstract class AbstractMDTabPage extends TabPage {
    public final static int DEFAULT_MODE = 1;

    protected static final String FLAG_BUY = "1";
    protected static final String FLAG_SELL = "2";
    /**
     * Has the same value as FLAG_BUY, so a flag string alone cannot tell the two apart.
     */
    protected static final String FLAG_SELL_ALT = "1";

    protected static final int COLOR_RED = 0xffE50A22,
            COLOR_GREEN = 0xff00b800, COLOR_BLUE = 0xff000AE5, COLOR_GRAY = 0xff666666;

    /**
     * Static, so each page shares one instance of each watcher with every page and every field it
     * is attached to.
     */
    public final static TextWatcher priceWatcher = new DecimalInputWatcher(6, -1);
    public final static TextWatcher rateWatcher = new DecimalInputWatcher(4, -1);
    public final static TextWatcher volumeWatcher = new DecimalInputWatcher(1, -1);

    /**
     * Registers the listener right after the TabPage is constructed, so tab changes reach it.
     */
    public AbstractMDTabPage(Context context, OnTabChangeListener listener) {
        super(context);
        setTabChangeListener(listener);
    }

    public AbstractMDTabPage(Context context) {
        super(context);
    }

    public AbstractMDTabPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Single-button notice with no callback handler, so confirming only closes the dialog.
     */
    public void showMessage(Context context, String dialogMsg) {
        showConfirmDialog(context, dialogMsg, null);
    }

    public CustomAlertDialog showConfirmDialog(Context context, String dialogMsg, final Handler callbackHandler) {
        Builder builder = new Builder(context);
        builder.setMessage(dialogMsg);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null handler means no notification; otherwise handleMessage runs synchronously
                // before the dialog is dismissed.
                if (callbackHandler != null) {
                    callbackHandler.handleMessage(null);
                }
                dialog.dismiss();
            }
        });
        // Created and shown on the calling thread, with no hop to the UI thread like the one
        // showOptionDialog makes.
        CustomAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public void showOptionDialog(final Activity activity, final String title, final String message,
            String positiveButtonText, String negativeButtonText, final Handler positiveHandler,
            final Handler negativeHandler) {
        final Builder builder = new Builder(activity);
        // Missing button labels fall back to yes/no defaults, and a null title falls back to the
        // same heading that showConfirmDialog uses.
        if (positiveButtonText == null) {
            positiveButtonText = "是";
        }
        if (negativeButtonText == null) {
            negativeButtonText = "否";
        }
        if (title == null) {
            builder.setTitle("提示").setMessage(message);
        } else {
            builder.setTitle(title).setMessage(message);
        }
        // One listener serves both buttons and tells them apart by the which code; any other code
        // only dismisses the dialog.
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (positiveHandler != null) {
                        positiveHandler.handleMessage(null);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (negativeHandler != null) {
                        negativeHandler.handleMessage(null);
                    }
                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(positiveButtonText, listener);
        builder.setNegativeButton(negativeButtonText, listener);

        // Building and showing the dialog are posted to the activity's UI thread, so this helper
        // can be called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }
    
    // 刷新委托列表
    public abstract void refreshOrder(EntrustBasePacket packet, String focusCode, int focusMarketId, String focusName,
            int command);

    abstract MaidanViewHolder getOrderPanel();

    abstract StockHoldingInfo getQuoteTable();

    abstract EntrustTab getPositionPanel();

    abstract Handler getCallbackHandler();

    abstract SimulationStockInput getSimulationHelper();

    abstract boolean checkPrice(Context context, double price, String code);

    abstract boolean checkVolume(Context context, double volume, String code);

}
