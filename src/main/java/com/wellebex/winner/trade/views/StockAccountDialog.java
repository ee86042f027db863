/*
 * Modal single-choice dialog that lists shareholder account strings and has only a confirm button.
 * showAndGetResult returns the checked string.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 股东账号选择对话框，模态阻塞
 */
public class StockAccountDialog extends ModalChoiceDialog {
    private ListView listView;

    public StockAccountDialog(Context context, List<String> list) {
        super(context);

        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, list));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first row starts checked, so confirming without touching the list returns the first
        // account.
        listView.setItemChecked(0, true);

        setTitle("请选择一个股东账号");
        setCustomView(listView);
        addButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    protected Object buildResult(int buttonType) {
        // Any other button type yields null, and only the positive button is added here.
        if ((buttonType == DialogInterface.BUTTON_POSITIVE) && listView != null) {
            //获取选择的位置（注意，必须加checked）
            int index = listView.getCheckedItemPosition();
            return listView.getItemAtPosition(index);
        } else {
            return null;
        }
    }
}
