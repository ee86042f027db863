/*
 * Builds a header bar with a tappable title and arrow above a list of quote rows, each row showing
 * a stock's name, display code, price and change percent. Callers hand data to setData, which
 * keeps a full copy in realtimeList and gives the adapter at most showCount rows. The adapter
 * keeps its own copy, so later changes to realtimeList reach the list only through setData or a
 * header tap. Tapping the header flips isCollapsed: leaving the collapsed state empties the list,
 * and returning to it refills the adapter from realtimeList trimmed to showCount. Both taps swap
 * the arrow drawable chosen by isRise, and taps on the header, the more-button area and rows are
 * passed to the optional listeners.
 */
package com.wellebex.tzyjquotationgmu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.tzyjstockdetailgmu.widget.InScorllViewListView;

import java.util.ArrayList;

/**
 * 美股标题栏组件
 *
 *
 */
public class USQuotationExtensionbar extends LinearLayout {

    private DisplayMetrics displayMetrics;
    private WindowManager windowManager;
    private Context context;
    private LinearLayout headerContent;
    private TextView headerName;
    private ImageView headerArrow;
    private InScorllViewListView listView;
    private RealtimeAdapter adapter;
    private LinearLayout moreButtonArea;
    private LinearLayout contentContainer;
    private ItemClickCallback itemClickListener;
    private ExpandListener expandListener;
    /**
     * Width of the screen in pixels, read once in init from the default display.
     */
    private int screenWidth;
    /**
     * Picks the rise or drop family of arrow drawables; changed through setRise.
     */
    private boolean isRise = false;
    /**
     * True while the list shows rows. It starts true so that setData fills the adapter at once,
     * and becomes false after a header tap has emptied the list.
     */
    private boolean isCollapsed = true;
    /**
     * Most rows shown while collapsed. Zero makes setData skip slicing, and a header tap back to
     * collapsed then shows no rows, since setVisibleCount(0) empties the adapter.
     */
    private int showCount;

    private MoreClickListener moreListener;

    /**
     * Full copy of the data last accepted by setData; the adapter shows only a leading slice of
     * it.
     */
    private ArrayList<Realtime> realtimeList;


    public USQuotationExtensionbar(Context context) {
        super(context);
        init(context);
    }

    public USQuotationExtensionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Inflates with this as root, so the layout's views become children of this bar; the
        // findViewById lookups below depend on this having run first.
        LayoutInflater.from(context).inflate(ResUtil.getLayout(getContext(), "hltzq_extensionbar"), this);

        realtimeList = new ArrayList<>();

        headerName = (TextView) findViewById(ResUtil.getID(getContext(), "headername"));
        headerContent = (LinearLayout) findViewById(ResUtil.getID(getContext(),
                "headernamecontant"));
        moreButtonArea = (LinearLayout) findViewById(ResUtil.getID(getContext(),
                "more_button_area_layout"));
        headerArrow = (ImageView) findViewById(ResUtil.getID(getContext(), "headerarrow"));
        // Starts with an empty adapter, so rows appear only after setData or a header tap.
        adapter = new RealtimeAdapter(context, null);
        listView = (InScorllViewListView) findViewById(ResUtil.getID(getContext(),
                "contentlistview"));
        listView.setAdapter(adapter);
        screenWidth = displayMetrics.widthPixels;

        headerContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsed to expanded clears the adapter and shows an up arrow; expanded back to
                // collapsed reloads realtimeList trimmed to showCount and shows a down arrow.
                if (isCollapsed) {
                    if (isRise) {
                        headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_rise_up_arrow"));
                    } else {
                        headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_drop_up_arrow"));
                    }
                    isCollapsed = false;
                    adapter.resetData();
                } else {
                    if (isRise) {
                        headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_rise_down_arrow"));
                    } else {
                        headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_drop_down_arrow"));
                    }
                    isCollapsed = true;
                    // The whole list is copied first so that setVisibleCount can slice the leading
                    // entries out of the adapter's own copy; 8 stored items with showCount 5 leave
                    // rows 0 to 4.
                    adapter.setRealtimes(realtimeList);
                    adapter.setVisibleCount(showCount);
                }
                // The listener gets the new state only after rows and arrow are already updated.
                if (expandListener != null) {
                    expandListener.onExpandChanged(isCollapsed);
                }
            }
        });

        moreButtonArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (itemClickListener != null) {
                    // getRealtime returns null for a position past the adapter's end, so the
                    // callback can receive a null item.
                    Realtime item = adapter.getRealtime(position);
                    itemClickListener.onItemSelected(view, position, item);
                }
            }
        });

    }

    /**
     * Shows or hides the view with id header, doing nothing if the layout lacks it; GONE also
     * frees the space it took.
     */
    public void setHeaderVisible(boolean visible) {
        RelativeLayout treateRL = (RelativeLayout) findViewById(ResUtil.getID(getContext(), "header"));
        if (treateRL != null) {
            if(visible) {
                treateRL.setVisibility(View.VISIBLE);
            }else {
                treateRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as setHeaderVisible but for the row list, found again by id on each call.
     */
    public void setListVisible(boolean visible) {
        View treateRL = findViewById(ResUtil.getID(getContext(), "contentlistview"));
        if (treateRL != null) {
            if(visible) {
                treateRL.setVisibility(View.VISIBLE);
            }else {
                treateRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stored here; it takes effect on the next setData or on a header tap back to the
     * collapsed state.
     */
    public void setShowCount(int count) {
        showCount = count;
    }

    public void setHeaderText(String text) {
        headerName.setText(text);
    }

    public void setHeaderTextColor(int color) {
        headerName.setTextColor(color);
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    public void setItemClickListener(ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    /**
     * Ignored while expanded, so data sent then is neither shown nor kept in realtimeList.
     */
    public void setData(ArrayList<Realtime> result) {
        if (isCollapsed) {
            if (realtimeList != null) {
                realtimeList.clear();
            }
            realtimeList.addAll(result);
            ArrayList<Realtime> realtime = new ArrayList<Realtime>();
            // With showCount zero no slice is made, and the adapter keeps the rows it already had,
            // though it is still told to refresh.
            if (showCount != 0) {
                // Clamped to the data size: showCount 5 with 3 results shows all 3 rows, and with
                // 8 results shows the first 5.
                int visibleCount = showCount;
                if (showCount > realtimeList.size()) {
                    visibleCount = realtimeList.size();
                }
                for (int i = 0; i < visibleCount; i++) {
                    realtime.add(i, realtimeList.get(i));
                }
                // adapter is created in init, so in the code shown the else branch is the one that
                // runs.
                if (adapter == null) {
                    adapter = new RealtimeAdapter(context, realtime);
                } else {
                    adapter.setRealtimes(realtime);
                }
            }
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Sets a list's height so every row fits without scrolling, by adding up the measured heights
     * of all rows plus the dividers between them. Returns without change if the list has no
     * adapter.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // Passing no convertView builds a fresh row view for each item, used only for
            // measuring; measure(0, 0) lets it take its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of rows, and Math.max keeps an empty list at zero
        // dividers; 3 rows of 40 px with 1 px dividers give 120 + 2 = 122 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Updates the arrow at once for both direction and current state, with down arrows while
     * collapsed and up arrows while expanded, the same choice the header click makes.
     */
    public void setRise(boolean rise) {
        this.isRise = rise;
        if (isCollapsed) {
            if (isRise) {
                headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_rise_down_arrow"));
            } else {
                headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_drop_down_arrow"));
            }
        } else {
            if (isRise) {
                headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_rise_up_arrow"));
            } else {
                headerArrow.setImageResource(ResUtil.getDrawableId(getContext(), "hltzq_drop_up_arrow"));
            }
        }
    }

    /**
     * Collects stocks only from rows the adapter holds now, so it is empty while expanded and has
     * at most showCount entries while collapsed; null rows are skipped.
     */
    public ArrayList<Stock> getStocks() {
        ArrayList<Stock> stockLists = new ArrayList<Stock>();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            if (adapter.getRealtime(i) != null) {
                stockLists.add(adapter.getRealtime(i).getStock());
            }
        }
        return stockLists;
    }

    public interface MoreClickListener {
        /**
         * 点击额外按钮执行动作
         */
        public void onMoreClick();
    }

    public interface ItemClickCallback {
        /**
         * 单选
         *
         * @param view 被点击的View
         * @param item 选中的Item
         */
        void onItemSelected(View view, int position, Realtime item);
    }

    /**
     * Called after each header tap with the new value of isCollapsed.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean isCollapsed);
    }

    /**
     * Keeps its own row list and copies into it in setRealtimes, so lists passed in are never
     * shared; getCount is simply the size of that list.
     */
    private class RealtimeAdapter extends BaseAdapter {
        private ArrayList<Realtime> realtimes = null;
        private Context context;
        private int itemHeight;
        private int visibleCount = -1;

        public RealtimeAdapter(Context context, ArrayList<Realtime> realtimes) {
            this.context = context;
            this.realtimes = new ArrayList<Realtime>();
            if (realtimes != null) {
                setRealtimes(realtimes);
            }
            visibleCount = -1;
            itemHeight = getResources().getDimensionPixelSize(ResUtil.getDimensionId(getContext(), "hltzq_content_item_height"));
        }

        /**
         * Clears before adding, so passing this.realtimes itself would leave it empty; null just
         * empties the list. This does not notify the list view, so callers refresh it themselves.
         */
        public void setRealtimes(ArrayList<Realtime> realtimes) {
            if (this.realtimes != null) {
                this.realtimes.clear();
            }
            if (realtimes != null) {
                this.realtimes.addAll(realtimes);
            }
        }

        /**
         * Trims the held rows to the first count entries, clamped to their size, and refreshes the
         * list; a count of zero empties the list instead.
         */
        public void setVisibleCount(int count) {
            if (count == 0) {
                this.resetData();
            } else {
                visibleCount = count;
                if (count > realtimes.size()) {
                    visibleCount = realtimes.size();
                }
                // A new list is needed because setRealtimes clears this.realtimes before copying
                // from its argument.
                ArrayList<Realtime> realtime = new ArrayList<Realtime>();
                for (int i = 0; i < visibleCount; i++) {
                    realtime.add(i, realtimes.get(i));
                }
                this.setRealtimes(realtime);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Empties the rows and refreshes the list; the header click uses it when expanding.
         */
        public void resetData() {
            visibleCount = -1;
            this.setRealtimes(null);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return realtimes.size();
        }

        @Override
        public Object getItem(int position) {
            return getRealtime(position);
        }

        public Realtime getRealtime(int position) {
            // Positions at or past the end return null instead of throwing.
            if (position > realtimes.size() - 1) {
                return null;
            }
            return realtimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the ViewHolder stored as the tag lets a recycled row
                // reuse its looked-up views.
                convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout(getContext(), "hltzq_extensionbar_item"), null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(ResUtil.getID(getContext(), "name"));
                holder.subNameView = (TextView) convertView.findViewById(ResUtil.getID(getContext(), "subname"));

                holder.iconView = (TextView) convertView.findViewById(ResUtil.getID(getContext(), "icon"));
                holder.subText1View = (TextView) convertView.findViewById(ResUtil.getID(getContext(), "subtext1"));
                holder.subText2View = (TextView) convertView.findViewById(ResUtil.getID(getContext(), "subtext2"));
                holder.position = position;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty adapter returns the row unfilled.
            if (realtimes == null || realtimes.size() == 0) {
                return convertView;
            }
            Realtime item = realtimes.get(position);
            if (item == null) {
                return convertView;
            }
            {
                holder.nameView.setText(item.getStock().getStockName());

                holder.iconView.setVisibility(View.GONE);
                holder.subNameView.setText(QWQuoteBase.getDisplayCode(item.getStock()));
                holder.subText1View.setText(QWFormatUtils.formatPrice(item.getStock(), item.getNewPrice()));
                // A plus sign is added only when the new price is above the previous close; an
                // equal or lower price shows the percent text unchanged.
                if (item.getNewPrice() > item.getPreClosePrice()) {
                    holder.subText2View.setText("+" + item.getPriceChangePrecent());
                } else {
                    holder.subText2View.setText(item.getPriceChangePrecent());
                }
                // The change text's color comes from ColorUtils, given the new and previous close
                // prices.
                int color = ColorUtils.getColor(item.getNewPrice(), item.getPreClosePrice());
                holder.subText2View.setTextColor(color);
            }
            return convertView;
        }

        /**
         * Caches one row's text views; position holds the position the row was first inflated for.
         */
        public class ViewHolder {
            TextView nameView;
            TextView subNameView;
            TextView iconView;
            TextView subText1View;
            TextView subText2View;
            Object tag = -1;
            int position = -1;
        }
    }

}
