/*
 * Lets the user choose one index from a wheel shown in a dialog and mirrors the choice into a text
 * view. bindView must be called first: it records the input view and its context, builds the wheel
 * and makes a click on the view open the dialog. setItems then fills the wheel. The dialog is
 * built on the first click and reused after that. Confirming in the dialog, or calling selectItem
 * or reset directly, writes the chosen stock's code and name into the view and reports the stock
 * to the listener.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.views.TradeMaidanTextView;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.HsWheelView;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class IndexPicker {
    /**
     * Grows with each setItems call and is never cleared here; reset reads its first entry.
     */
    private List<IndexItem> items = new ArrayList<IndexItem>();
    private Stock selectedStock;
    private TradeMaidanTextView inputView;
    private IndexPickerListener listener;
    private Context context;
    private WheelView<IndexItem> wheelView;
    private com.wx.wheelview.a.b<IndexItem> adapter;
    private CustomAlertDialog dialog;

    /**
     * Wraps a Stock for the wheel; toString gives the row text as the code, two spaces, then the
     * name, e.g. code 000300 and name X give "000300  X".
     */
    public static class IndexItem {
        private Stock stock;

        @Override
        public String toString() {
            return stock.getCode() + "  " + stock.getStockName();
        }

        public Stock getStock() {
            return stock;
        }

        public IndexItem(Stock stock) {
            this.stock = stock;
        }
    }

    public void bindView(TradeMaidanTextView view) {
        this.inputView = view;
        context = view.getContext();
        wheelView = new HsWheelView(context);
        adapter = new com.wx.wheelview.a.a<IndexItem>(context);
        wheelView.a(adapter);
        wheelView.setSelection(0);
        bindClick();
    }

    private void bindClick() {
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Appends rather than replaces, so two calls show both lists; wheelView exists only after
     * bindView, so that call must come first.
     */
    public void setItems(List<IndexItem> items) {
        for (IndexItem item : items) {
            this.items.add(item);
        }
        wheelView.a(this.items);
    }

    private void showDialog() {
        // Built once and cached, so the wheel is added to a parent layout only on the first click.
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            wheelView.setLayoutParams(params);
            layout.addView(wheelView);
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setPositiveButton(R.string.dialog_ok_btn_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When e() returns null, confirming changes nothing; otherwise its result goes
                    // through selectItem exactly as a direct call would.
                    if (wheelView.e() != null) {
                        selectItem(wheelView.e());
                    }
                }
            });
            dialog = builder.setCustomView(layout).setTitle("选择指数").create();
        }
        dialog.show();
    }

    public void setListener(IndexPickerListener listener) {
        this.listener = listener;
    }

    public interface IndexPickerListener {
        void onCancel();

        void onSelected(Stock selectedStock);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelected(selectedStock);
        }
    }

    private void notifyCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * A null item is ignored. The view is rewritten only when the stock is a different object
     * (reference comparison), but the listener is told on every call, so selecting the same item
     * twice notifies twice.
     */
    public void selectItem(IndexItem item) {
        if (item != null) {
            Stock stock = item.getStock();
            if (stock != selectedStock) {
                inputView.setText(stock.getCode());
                inputView.setHintText(stock.getStockName());
                inputView.setTag(item);
                this.selectedStock = stock;
            }
            notifySelected();
        }
    }

    /**
     * Rewinds the wheel to its first row and selects items.get(0), so setItems must have supplied
     * at least one item or get(0) throws.
     */
    public void reset() {
        wheelView.setSelection(0);
        selectItem(items.get(0));
    }
}
