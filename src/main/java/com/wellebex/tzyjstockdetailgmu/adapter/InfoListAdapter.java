/*
 * Backs a news list with InfoItem entries added through addItem, each pairing a title and date
 * with its QiiInfoListDetails. Instead of relying on list recycling, getView keeps its own cache:
 * positions and views are parallel lists, and a position seen before gets back the exact view
 * built for it. applyStyle sets the title and time colors. clear empties the items and both cache
 * lists together.
 */
package com.wellebex.tzyjstockdetailgmu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class InfoListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Integer.MIN_VALUE means no color is set, so the layout's own color stays. 0 cannot serve as
     * this marker, because it is a valid, fully transparent color.
     */
    private int titleColor = Integer.MIN_VALUE;
    private int timeColor = Integer.MIN_VALUE;

    public class InfoItem {
        public String title;
        public String date;
        public QiiInfoListDetails details;

        public InfoItem(String title, String date, QiiInfoListDetails details) {
            this.title = title;
            this.date = date;
            this.details = details;
        }
    }

    private ArrayList<InfoItem> items = new ArrayList();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Parallel to views: the view at index i was built for the position at index i, so the two
     * lists must always change together.
     */
    List<Integer> positions = new ArrayList<Integer>();
    List<View> views = new ArrayList<View>();

    public InfoListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        items.clear();
        positions.clear();
        views.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is ignored; a view is built once per cached position and
        // reused only for that same position.
        if (!positions.contains(position)) {
            // Caps the cache: when it already holds 76 views, the oldest entry is dropped before
            // adding, so at most 76 stay cached and an evicted position is rebuilt the next time
            // it is shown.
            if (positions.size() > 75) {
                positions.remove(0);
                views.remove(0);
            }
            convertView = inflater.inflate(
                    ResUtil.getLayout(activity, "tzyjsdg_qii_widget_info_data_item"), null);
            TextView title = (TextView) convertView
                    .findViewById(ResUtil.getID(activity, "InfoDataItemTitle"));
            TextView date = (TextView) convertView
                    .findViewById(ResUtil.getID(activity, "InfoDataItemTime"));
            InfoItem item = items.get(position);
            if (item != null) {
                title.setText(item.title);
                date.setText(item.date);
                // The details object rides on the row as its tag; null items show "--" and get no
                // tag.
                convertView.setTag(item.details);
            } else {
                title.setText("--");
                date.setText("--");
            }
            if (titleColor != Integer.MIN_VALUE) {
                title.setTextColor(titleColor);
            }
            if (timeColor != Integer.MIN_VALUE) {
                date.setTextColor(timeColor);
            }
            positions.add(position);
            views.add(convertView);
        } else {
            convertView = views.get(positions.indexOf(position));
        }
        return convertView;
    }

    /**
     * The colors reach only rows not yet cached; views already in the cache keep their old colors
     * until clear or eviction.
     */
    public void applyStyle(JSONObject json) {
        titleColor = GmuConfig.getGmuStyleColorValue(json, "newsTitleColor");
        timeColor = GmuConfig.getGmuStyleColorValue(json, "newsTimeColor");
    }

    /**
     * Adding does not notify the list; callers such as showInfoView call notifyDataSetChanged
     * afterwards.
     */
    public void addItem(String title, String date, QiiInfoListDetails details) {
        items.add(new InfoItem(title, date, details));
    }

}
