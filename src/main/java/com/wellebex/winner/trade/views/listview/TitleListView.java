/*
 * Puts a four-column header row above a ListView and fills the header from the adapter's column
 * header texts. bindAdapter joins header texts 0-7 in pairs into the four titles, hides any column
 * whose pair is all null, sets the adapter on the list and hands it the listener. The listener is
 * kept in a field, so setListener and bindAdapter can be called in either order and the adapter
 * still receives it.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

/**
 * 二维表格形式的ListView<br>
 */
public class TitleListView extends LinearLayout {
    private TextView titleView1;//第一列
    private TextView titleView2;//第二列
    private TextView titleView3;//第三列
    private TextView titleView4;//第四列
    private ListView listView;//ListView组件
    private TitleListAdapter adapter;//Adapter
    private TitleListListener listener;//事件监听器
    private LinearLayout titleLayout;//title布局

    public TitleListView(Context context) {
        super(context);
        initViews();

    }

    public TitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 加载布局
    private void initViews() {
        // Inflates into this view, so the ids below are looked up among the inflated children.
        // Both constructors run this before anything else.
        inflate(getContext(), R.layout.title_listview, this);
        titleLayout = (LinearLayout) this.findViewById(R.id.title_list_title_layout);
        titleView1 = (TextView) findViewById(R.id.trade_list_title_1);
        titleView2 = (TextView) findViewById(R.id.trade_list_title_2);
        titleView3 = (TextView) findViewById(R.id.trade_list_title_3);
        titleView4 = (TextView) findViewById(R.id.trade_list_title_4);
        listView = (ListView) findViewById(R.id.trade_list);
        // The empty view comes from the quotationbase module's resources. The list shows it while
        // the adapter has no rows.
        listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
    }

    /**
     * 设置title背景色
     */
    public void setTitleBackground(int resId) {
        titleLayout.setBackgroundResource(resId);
    }

    /**
     * 绑定适配器
     *
     * @param adapter 适配器
     */
    public void bindAdapter(TitleListAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            // A null header leaves the titles as they were inflated.
            ListItemTexts title = adapter.getColumnHeader();
            if (title != null) {
                // Texts 0 and 1 form column one, 2 and 3 column two, and so on. They pass through
                // joinTitles, so a subclass can change the separator.
                String text1 = joinTitles(title.getText0(), title.getText1());
                String text2 = joinTitles(title.getText2(), title.getText3());
                String text3 = joinTitles(title.getText4(), title.getText5());
                String text4 = joinTitles(title.getText6(), title.getText7());

                // A null pair hides the header column; a non-null pair only sets its text.
                if (text1 == null) {
                    titleView1.setVisibility(View.GONE);
                } else {
                    titleView1.setText(text1);
                }
                if (text2 == null) {
                    titleView2.setVisibility(View.GONE);
                } else {
                    titleView2.setText(text2);
                }
                if (text3 == null) {
                    titleView3.setVisibility(View.GONE);
                } else {
                    titleView3.setText(text3);
                }
                if (text4 == null) {
                    titleView4.setVisibility(View.GONE);
                } else {
                    titleView4.setText(text4);
                }
            }
            listView.setAdapter(this.adapter);
            // Applies a listener that was set before this call. One set later goes through
            // setListener.
            if (listener != null) {
                this.adapter.setListener(listener);
            }
        }
    }

    /**
     * 连接两个title的名称<br>
     * 如："合同否决/合同名称"<br>
     * 子类可以重写该方法以控制显示方式
     *
     * @param text1 文字1（左）
     * @param text2 文字2（右）
     * @return 连接的文字
     */
    protected String joinTitles(String text1, String text2) {
        // ("A", "B") gives "A/B". A null side is dropped, so (null, "B") gives "B", and two nulls
        // give null.
        String result = null;
        if (text1 != null) {
            result = text1;
        }
        if (text2 != null) {
            if (result != null) {
                result += "/" + text2;
            } else {
                result = text2;
            }
        }
        return result;
    }

    /**
     * 设置事件监听器
     *
     * @param listener 事件监听器
     */
    public void setListener(TitleListListener listener) {
        // Stored even when no adapter is bound yet, so bindAdapter can pass it on later.
        this.listener = listener;
        if (this.adapter != null) {
            adapter.setListener(listener);
        }
    }

    /**
     * 设置单击Item监听器
     *
     * @param listener 单击事件监听器
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Goes straight to the inner ListView. TitleListListener events are routed separately
        // through adapter.setListener.
        listView.setOnItemClickListener(listener);
    }

    /**
     * 获取ListView
     *
     * @return ListView
     */
    public ListView getListView() {
        return listView;
    }

}
