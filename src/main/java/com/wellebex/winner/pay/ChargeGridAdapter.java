/*
 * Grid adapter for QuadInfo items that shows each item's tertiary text and highlights at most one
 * cell. setSelectedIndex stores the choice and refreshes the grid, and getSelectedItem reads the
 * choice back.
 */
package com.wellebex.winner.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.packet.web.usercenter.QuadInfo;

public class ChargeGridAdapter extends BaseListAdapter<QuadInfo> {

    /**
     * -1 means nothing is selected, so every cell starts with the unchecked background and the
     * main text color.
     */
    private int selectedIndex = -1;

    public ChargeGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null)
            arg1 = View.inflate(context, R.layout.charge_grid_item, null);
        // The background and the text color come from the same test on every call, so a recycled
        // cell is restyled correctly. For example, with selectedIndex 2 only position 2 gets the
        // blue button background and the contrast text color.
        arg1.setBackgroundResource(selectedIndex != arg0 ? R.drawable.check_blue_unchecked
                : R.drawable.button_blue_normal);
        TextView charge_text = (TextView) arg1.findViewById(R.id.charge_text);
        QuadInfo info = getItem(arg0);
        charge_text.setText(info.getTertiary());
        charge_text.setTextColor(context.getResources().getColor(
                selectedIndex != arg0 ? R.color.main_color
                        : R.color.colorfull_bg_textcolor));
        return arg1;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public QuadInfo getSelectedItem() {
        // Returns null while nothing is selected. Any other index goes to getItem unchecked, so it
        // must still be in range after the items change.
        return selectedIndex == -1 ? null : getItem(selectedIndex);
    }

}
