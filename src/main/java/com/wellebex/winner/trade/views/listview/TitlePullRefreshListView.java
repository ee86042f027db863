/*
 * A composite view stacks up to four column headers over a pull-to-refresh list. bindAdapter reads
 * the header texts from the adapter, joins them in pairs into the four columns, hides any column
 * whose pair is empty, and installs the adapter on the inner ListView. The event listener can be
 * set before or after binding, because setListener and bindAdapter each forward it to whichever
 * adapter is present. Item clicks go separately to the pull-to-refresh widget.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

/**
 * 二维表格形式的ListView<br>
 */
public class TitlePullRefreshListView extends LinearLayout {
    private TextView titleView1;//第一列
    private TextView titleView2;//第二列
    private TextView titleView3;//第三列
    private TextView titleView4;//第四列
    private PullToRefreshListView pullRefreshList;//ListView组件
    private TitleListAdapter adapter;//Adapter
    private TitleListListener listener;//事件监听器

    public TitlePullRefreshListView(Context context) {
        super(context);
        initViews();

    }

    public TitlePullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 加载布局
    private void initViews() {
        // Passing this as root attaches the inflated children to this layout, so the findViewById
        // calls below can find them.
        inflate(getContext(), R.layout.title_pullrefreshlistview, this);
        titleView1 = (TextView) findViewById(R.id.trade_list_title_1);
        titleView2 = (TextView) findViewById(R.id.trade_list_title_2);
        titleView3 = (TextView) findViewById(R.id.trade_list_title_3);
        titleView4 = (TextView) findViewById(R.id.trade_list_title_4);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.trade_list);
        // The empty view is looked up with an R class from another package, so the inflated layout
        // has to contain that id.
        pullRefreshList.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
    }

    /**
     * 绑定适配器
     *
     * @param adapter 适配器
     */
    public void bindAdapter(TitleListAdapter adapter) {
        this.adapter = adapter;
        // A null adapter is stored but leaves the inner list's previous adapter and the header
        // texts as they were.
        if (this.adapter != null) {
            ListItemTexts title = adapter.getColumnHeader();
            if (title != null) {
                // Texts 0–7 pair into columns 1–4, e.g. "合同编号" with "合同名称" gives "合同编号/合同名称"; a
                // pair with both texts null yields null.
                String text1 = joinTitles(title.getText0(), title.getText1());
                String text2 = joinTitles(title.getText2(), title.getText3());
                String text3 = joinTitles(title.getText4(), title.getText5());
                String text4 = joinTitles(title.getText6(), title.getText7());

                if (text1 == null) {
                    // GONE removes the column from the layout, so the remaining headers take up
                    // its space.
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
            // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, which is
            // what actually hosts the adapter.
            pullRefreshList.getRefreshableView().setAdapter(this.adapter);
            // Forwards a listener that setListener stored before any adapter was bound.
            if (listener != null) {
                this.adapter.setListener(listener);
            }
        }
    }

    /**
     * 连接两个title的名称<br>
     * 如："合同否决/合同名称"
     *
     * @param text1 文字1（左）
     * @param text2 文字2（右）
     * @return 连接的文字
     */
    private String joinTitles(String text1, String text2) {
        // Only non-null parts are kept: (a, b) gives "a/b", a null side gives the other part
        // alone, and (null, null) gives null.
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
        this.listener = listener;
        // Without an adapter the listener is only stored, and bindAdapter passes it on later.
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
        // Sets the click listener on the pull-to-refresh widget; TitleListListener is a separate
        // channel through the adapter.
        pullRefreshList.setOnItemClickListener(listener);
    }

    /**
     * 获取下拉刷新列表
     *
     * @return PullToRefreshListView
     */
    public PullToRefreshListView getPullRefreshList() {
        // Exposes the inner widget so callers can set refresh behaviour that this class does not
        // wrap.
        return pullRefreshList;
    }

}
