/*
 * Shows a ten-row ranking of stocks for an index, sorted on one field, and keeps it refreshed
 * while the window is visible. updateSort stores the field, order and column list, then calls
 * sendRequest, which builds a sort packet and keeps its sequence number. onHttpResponse accepts
 * only the matching response, parses it into rows for SortAdapter and posts message 1; onMessage
 * then redraws the list and sizes it to its rows. RefreshTask resends the same request on a timer
 * that window visibility posts and cancels, and a row click opens a page for the stock in that
 * row.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.quote.BlockSortPacket;
import com.wellebex.winner.packet.web.quote.SortPacket;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.QuoteParser;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;

public class ColligateIndexDetailSortListView extends ColligateInfoDetailView {

    /**
     * Sequence number of the latest request sent. A response carrying any other sequence is
     * dropped, so only the newest sort is shown.
     */
    private int requestId;
    private Stock stock;
    /**
     * Field the server sorts on. It also selects how getView colours and formats each row, and
     * updateSort replaces it.
     */
    private String sortField = "px_change_rate";
    /**
     * Fields requested from the server and handed to the parser. updateSort rebuilds this list
     * with sortField as its last entry.
     */
    private String[] sortColumns = {"prod_name", "last_px", "px_change_rate"};
    /**
     * Sort type sent as "0" or "1". toSortFlag turns it into the direction the parser uses.
     */
    private String sortOrder = "0";
    private ListView listView;
    private SortAdapter adapter;
    /**
     * Built once in the constructor, so the refresh delay is read from the app config only once
     * per view.
     */
    private RefreshTask refreshTask;
    private TextView changeTitleView;
    private TextView priceTitleView;

    /**
     * The base constructor has already run initLayout and added the loading view, so both layouts
     * inflated here are placed below it.
     */
    public ColligateIndexDetailSortListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mystock_title, this);
        LayoutInflater.from(context).inflate(
                R.layout.colligate_index_detail_sortlist_layout, this);
        changeTitleView = ((TextView) findViewById(R.id.title_change));
        priceTitleView = (TextView) findViewById(R.id.title_newPrice);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new SortAdapter(getContext());
        listView.setAdapter(adapter);
        refreshTask = new RefreshTask();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The base class adds a loading indicator, and it is stopped at once because rows only
        // arrive after updateSort. This runs from the base constructor before this class's fields
        // are set, so it must not use them.
        loadingView.stopLoading();
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // 判断请求序列,在进行刷新界面
        if (requestId == response.getSequence()) {
            // With a non-zero error code the adapter stays as updateSort left it, and nothing is
            // redrawn.
            SortPacket packet = new SortPacket(response);
            if (packet.getErrorCode() == 0) {
                // Rows are parsed with the same columns and order the request used. If updateSort
                // has run again since then, requestId no longer matches and this line is never
                // reached.
                ArrayList<ArrayList<String>> dataList = QuoteParser.parseSortData(
                        packet.getResponse(), sortColumns,
                        toSortFlag(sortOrder));
                adapter.setData(dataList);
                // The redraw is posted through the base handler rather than run here, so it
                // happens on the handler's looper.
                sendMessage(1);
            }
        }
    }

    /**
     * Left empty because this view starts loading from updateSort and from the refresh task.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void onMessage(int what) {
        loadingView.stopLoading();
        adapter.notifyDataSetChanged();
        // Must follow notifyDataSetChanged, because the height is computed from the list's current
        // children.
        ViewUtils.setListViewHeightByChildren(listView);
    }

    /**
     * Clearing and redrawing first empties the list while the new ranking loads. Field and order
     * must be stored before sendRequest, which reads them. For example, "circulation_value"
     * requests prod_name, px_change_rate and circulation_value, while "vol_ratio" requests
     * prod_name, last_px and vol_ratio.
     */
    protected void updateSort(Stock stock, String field, String order) {
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        sortOrder = order;
        sortField = field;
        if ("px_change_rate".equals(sortField)) {
            priceTitleView.setText("");
            changeTitleView.setText("");
        } else if ("turnover_ratio".equals(sortField)) {
            priceTitleView.setText("");
            changeTitleView.setText("");
        } else if ("vol_ratio".equals(sortField)) {
            priceTitleView.setText("");
            changeTitleView.setText("");
        } else if ("circulation_value".equals(sortField)) {
            priceTitleView.setText("");
            changeTitleView.setText("");
        }
        if (sortField.equals("circulation_value")) {
            sortColumns = new String[]{"prod_name", "px_change_rate", sortField};
        } else {
            sortColumns = new String[]{"prod_name", "last_px", sortField};
        }
        // Stored before sendRequest, which reads this stock's code.
        this.stock = stock;
        sendRequest();
    }

    private void sendRequest() {
        // 关联请求
        SortPacket packet = null;
        // The codes matched here get a block-sort packet and all other codes get a plain sort
        // packet. Both take the index-symbol form of the code.
        if (stock.getCode().equals("") || stock.getCode().equals("")
                || stock.getCode().equals("")) {
            packet = new BlockSortPacket("quote/v1/block/sort");
            ((BlockSortPacket) packet).setProdCode(WinnerUtils.toIndexSymbol(stock.getCode()));
        } else {
            packet = new SortPacket();
            packet.setProdCode(WinnerUtils.toIndexSymbol(stock.getCode()));
        }
        packet.setSortFieldName(sortField);
        // Asks for the first ten rows, starting at position 0.
        packet.setDataCount("10");
        packet.setStartPos("0");
        packet.setSortType(sortOrder);
        packet.setFields(sortColumns);
        if (stock.getCode().equals("")) {
            packet.setEnHqTypeCode("");
        }
        // Overwrites the previous sequence, so any reply still in flight for an earlier tab is
        // ignored.
        requestId = ConnectionManager2.getInstance().sendPacket(packet, this);
    }

    // "0" -> 1, "1" -> -1, anything else -> 0
    private int toSortFlag(String sortOrder) {
        int sort = 0;
        if (sortOrder.equals("0"))
            sort = 1;
        else if (sortOrder.equals("1"))
            sort = -1;
        return sort;
    }

    /**
     * Empties the list and redraws it without sending a request. New rows come from the next
     * refresh or the next updateSort.
     */
    public void reload() {
        adapter.setData(null);
        sendMessage(1);
    }

    /**
     * Holds the parsed rows, each a list of strings that getView and the click listener read by
     * index. Null data counts as zero rows.
     */
    public class SortAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ArrayList<String>> data;

        public SortAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<ArrayList<String>> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return null != data ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Neutral colour, kept when the sort field has no colour rule.
            int color = R.color.font_color5;
            // A new row view is inflated only when there is none to recycle. The holder stored in
            // its tag saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.detail_sort_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_1);
                holder.priceView = (TextView) convertView.findViewById(R.id.item_2);
                holder.changeView = (TextView) convertView.findViewById(R.id.item_3);
                holder.rateView = (TextView) convertView.findViewById(R.id.item_4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data != null && data.size() > 0) {
                float value;
                // The last cell must parse as a float. A negative value gives font_color8, zero
                // gives font_color5 and a positive value gives font_color7; for example "-1.20" is
                // drawn in font_color8.
                if (ColligateIndexDetailSortListView.this.sortField.equals("px_change_rate")) {
                    value = Float.valueOf(data.get(position).get(data.get(position).size() - 1));
                    if (value < 0)
                        color = R.color.font_color8;
                    else if (value == 0)
                        color = R.color.font_color5;
                    else
                        color = R.color.font_color7;
                }

                // Uses the second-to-last cell with the same sign rule.
                if (ColligateIndexDetailSortListView.this.sortField.equals("circulation_value")) {
                    value = Float.valueOf(data.get(position).get(data.get(position).size() - 2));
                    if (value < 0)
                        color = R.color.font_color8;
                    else if (value == 0)
                        color = R.color.font_color5;
                    else
                        color = R.color.font_color7;
                }
                // For volume ratio, values below 1 get font_color8 and all others get font_color7.
                if (ColligateIndexDetailSortListView.this.sortField.equals("vol_ratio")) {
                    value = Float.valueOf(data.get(position).get(data.get(position).size() - 1));
                    if (value < 1)
                        color = R.color.font_color8;
                    else if (value == 0)
                        color = R.color.font_color5;
                    else
                        color = R.color.font_color7;
                }

                // Index 1 becomes the name text, and index 0 goes to priceView after
                // trimDecimalPart.
                String code = data.get(position).get(1).trim();
                holder.priceView.setText(WinnerUtils.trimDecimalPart(data
                        .get(position).get(0)));
                holder.nameView.setText(code);
                // Text size in dip comes from WinnerUtils, based on the label text, so that long
                // labels fit.
                float calcWidthAdjusted = WinnerUtils.fitTextSizeForLetters(16, 6, code);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, calcWidthAdjusted);
                // Three decimals are used for Hong Kong market types and two for the rest; the
                // value is applied to the index 2 cell below.
                int digits = 2;
                if (WinnerUtils.isHkMarketType(stock.getCodeType())) {
                    digits = 3;
                } else {
                    digits = 2;
                }
                String rate = WinnerUtils.formatWithDigits(data.get(position).get(3), 2);
                String price = data.get(position).get(2);

                // For circulation_value, index 2 gains a "%" and index 3 is shown as an amount.
                // Other fields, except vol_ratio, show index 3 to two decimals with "%" and index
                // 2 to `digits` decimals. vol_ratio formats index 2 the same way but gives the
                // rate no "%".
                if (ColligateIndexDetailSortListView.this.sortField.equals("circulation_value")) {
                    price = price + "%";
                    rate = data.get(position).get(3);
                    try {
                        // If the cell does not parse as a number, the raw index 3 text is kept.
                        rate = NumberFormatter.formatAmountOrDash(Double.valueOf(rate));
                    } catch (Exception e) {
                    }
                } else if (!ColligateIndexDetailSortListView.this.sortField.equals("vol_ratio")) {
                    rate = rate + "%";
                    price = WinnerUtils.formatWithDigits(data.get(position).get(2), digits);
                } else {
                    price = WinnerUtils.formatWithDigits(data.get(position).get(2), digits);
                }
                holder.changeView.setText(price);
                holder.rateView.setText(rate);
                // Both numeric cells share the colour chosen above.
                holder.changeView.setTextColor(QuoteColors.getColorById(color));
                holder.rateView.setTextColor(QuoteColors.getColorById(color));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView priceView;
            TextView changeView;
            TextView rateView;
        }
    }

    /**
     * Reads the rows from the adapter behind the clicked list, takes index 0 without its decimal
     * part as the stock code, and opens page "1-6" with it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ArrayList<ArrayList<String>> data = ((SortAdapter) parent
                    .getAdapter()).data;// 排行数据
            String code = data.get(position).get(0);
            code = WinnerUtils.trimDecimalPart(code);
            Intent intent = new Intent();
            intent.putExtra("stock_code", code);
            intent.putExtra("activity_retain", true);
            PageRouter.openPageWithIntent(getContext(), "1-6", intent);
        }
    };

    /**
     * The delay comes from the app config in milliseconds; for example, a setting of 5 gives 5000
     * ms.
     */
    class RefreshTask extends DelayedTask {
        public RefreshTask() {
            // refresh interval is configured in seconds
            setDelay(WinnerApplication.getInstance().getAppManager().
                    getAppConfig().getInt("h5_auto_refresh_time") * 1000);
        }

        @Override
        public void execute() {
            // Resends using whatever field, order and columns updateSort last stored.
            sendRequest();
        }
    }

    /**
     * Refreshing runs only while the window is visible. Once it is hidden the task is cancelled,
     * and the base class also drops any queued redraw messages.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            TimerHelper.postTask(refreshTask);
        } else {
            TimerHelper.cancelTask(refreshTask);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Passing false removes the listener, so taps on rows do nothing.
     */
    public void setItemClickEnabled(boolean enabled) {
        listView.setOnItemClickListener(enabled ? itemClickListener : null);
    }
}
