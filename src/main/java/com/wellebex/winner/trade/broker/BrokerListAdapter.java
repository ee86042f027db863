/*
 * Shows one group row per Broker, holding the broker's name, in an expandable list where no group
 * has children, so it acts as a flat list. setBrokers supplies the list that the group methods
 * index into. Row height and padding are converted from dp to pixels once, and recycled rows keep
 * their styling.
 */
package com.wellebex.winner.trade.broker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class BrokerListAdapter extends BaseExpandableListAdapter {
    private List<Broker> brokers;
    private Context context;
    
    /**
     * Built once in the constructor and given to every new row, so all rows fill the parent's
     * width and share the 45dp height in pixels.
     */
    private LayoutParams layoutParams;
    private final int rowHeightDp = 45;
    private final int paddingLeft = WinnerUtils.dpToPx(15.0F);
    
    public BrokerListAdapter(Context context) {
        this.context = context;
        this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, WinnerUtils.dpToPx(rowHeightDp));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child into one id, e.g. group 2, child 3 gives 203; ids stay distinct
        // only while a group has fewer than 100 children.
        return groupPosition * 100 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports zero children, so there are no child rows for getChild or
        // getChildView to supply.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return brokers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so no group row is requested before setBrokers is
        // called.
        return brokers == null ? 0 : brokers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition * 100;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        TextView textView = null;
        // Only a new TextView gets layout, padding, colours and text size; a recycled convertView
        // already has them from when it was created.
        if (null == convertView) {
            textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(paddingLeft, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(context.getResources().getColor(R.color.listview_textcolor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.getDimension(R.dimen.text_size_28));
            textView.setTextColor(context.getResources().getColor(R.color.main_textcolor));
        }
        else {
            textView = (TextView) convertView;
        }
        // Set on both paths, because a recycled view still shows the name of the broker it last
        // displayed.
        textView.setText(brokers.get(groupPosition).getName());
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Keeps the caller's list reference itself, so the adapter reads later changes made to that
     * list.
     */
    public void setBrokers(List<Broker> brokers) {
        this.brokers = brokers;
    }

}
