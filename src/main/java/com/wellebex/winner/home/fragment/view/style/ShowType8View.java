/*
 * Renders a home feed item as a grid of cards. Each card holds a user's portrait and alias, a
 * circular progress of days run against a period, a stock name and code, and the total and
 * expected profit. The constructors inflate the layout and attach one ContentAdapter to the grid.
 * setData stores the item and the categories of its neighbours, binds the category header and
 * divider, then hands the content list to the adapter and asks the grid to redraw. Taps on the
 * header or on a card go through trackEvent, which sends a URL, an event name and the show type to
 * the router.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.ContentListData8;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType8Data;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CircleImageView;
import com.wellebex.winner.views.InsideGridView;
import com.squareup.picasso.Picasso;

public class ShowType8View extends LinearLayout {

    // style type8
    InsideGridView contentGrid;

    /**
     * Created once in initView and kept across setData calls, so only its items change between
     * bindings.
     */
    ContentAdapter adapter;

    private View rootView;

    private ShowType8Data data;

    protected HomeItemCategoryData previousCategory;

    protected HomeItemCategoryData nextCategory;


    private LinearLayout categoryLayout;
    private ImageView categoryIcon;
    private TextView categoryName;
    private View divider;
    private Context context;

    public ShowType8View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowType8View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 设置ShowType8View的数据,
     *
     * @param position 位置.
     * @param category 分类.
     * @param data     子Item数据.
     * @param nextData 下一个Item类型.
     */
    public void setData(int position, HomeItemCategoryData category,
                        ShowType8Data data, HomeItemCategoryData nextData) {
        this.data = data;
        this.previousCategory = category;
        this.nextCategory = nextData;

        bindCategory();
        // Replacing the items does not redraw the grid on its own; notifyDataSetChanged makes the
        // grid call getView again for each position.
        adapter.setItems(data.getContentList());
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化布局控件.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type8,
                this);
        findCategoryViews();
        contentGrid = (InsideGridView) rootView.findViewById(R.id.contentList);

        // The adapter inflates its cards with the outer view's context field, so that field must
        // be set before initView runs, as both constructors do.
        adapter = new ContentAdapter(context);
        contentGrid.setAdapter(adapter);
    }

    /**
     * 加载分类布局列表.
     */
    protected void findCategoryViews() {
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        categoryIcon = (ImageView) categoryLayout
                .findViewById(R.id.categoryIcon);
        categoryName = (TextView) categoryLayout
                .findViewById(R.id.categoryName);
        divider = rootView.findViewById(R.id.list_item_divider);
    }

    /**
     * 绑定分类列表数据.
     */
    protected void bindCategory() {
        // The divider is hidden when the next item has this category id, and only the first item
        // of a category run shows the header.
        if (nextCategory != null && nextCategory.getCategoryId() == data.getCategoryId()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        if (previousCategory != null
                && previousCategory.getCategoryId() == data.getCategoryId() ) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
            String url = data.getCategoryIcon();
            Picasso.with(context).load(url).into(categoryIcon);
            categoryName.setText(data.getCategoryName());
            categoryIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = data.getCategroyHsUrl();
                    trackEvent("sts_event_home_generality_class?", url);
                }
            });
            categoryName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = data.getCategroyHsUrl();
                    trackEvent("sts_event_home_generality_class?", url);
                }
            });
        }
    }

    /**
     * data is read when the tap happens, so even a card tap sends the show type of the item
     * currently bound.
     */
    private void trackEvent(String eventType, String eventUrl) {
        Intent intent = new Intent();
        intent.putExtra("home_channel_evt", eventUrl);
        intent.putExtra("umeng_event_type", eventType);
        intent.putExtra("umeng_event_id", data.getIndexShowType());
        PageRouter.openPageWithIntent(context, "home_channel_forward", intent);
    }

    /**
     * Items are supplied through setItems and read back through getItem from the base list
     * adapter; getView turns each item into one card.
     */
    private class ContentAdapter extends BaseListAdapter<ContentListData8> {

        public ContentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A card is inflated, and its views looked up, only when there is no view to reuse;
            // the holder stored in the tag saves those lookups on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_type8_itme, null);
                holder = new ViewHolder();

                holder.portraitView = (CircleImageView) convertView.findViewById(R.id.portraitUrl);
                holder.aliasView = (TextView) convertView.findViewById(R.id.userAlias);

                holder.progressView = (CircleProgressView) convertView.findViewById(R.id.left_day_circle);

                holder.stockNameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCode);
                holder.totalProfitView = (TextView) convertView.findViewById(R.id.totalProfit);
                holder.expectProfitView = (TextView) convertView.findViewById(R.id.expectProfit);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field below is set on each call because a reused card still shows the previous
            // item's values.
            final ContentListData8 item = getItem(position);

            String portraitUrl = item.getPortraitUrl();
            Picasso.with(context).load(portraitUrl).into(holder.portraitView);
            holder.aliasView.setText(item.getUserAlias());

            // The maximum is the period, and progress is capped at it: with a period of 30, 35
            // days run shows 30 and 12 days run shows 12.
            holder.progressView.setMaxValue(item.getPeriod());

            // 运行天数不超过周期
            if (item.getRunDay() >= item.getPeriod()) {
                holder.progressView.setProgress(item.getPeriod());
            } else {
                holder.progressView.setProgress(item.getRunDay());
            }

            holder.stockNameView.setText(item.getStockName());
            holder.stockCodeView.setText(item.getStockCode());

            // Zero shows a plain "0%" in the gain colour, positive values get "+" before the
            // formatted percent, and negative values use the formatter's output in the loss
            // colour.
            if (item.getTotalProfit() == 0) {
                holder.totalProfitView.setText("0%");
                holder.totalProfitView.setTextColor(0xfff15a4a);
            } else if (item.getTotalProfit() > 0) {
                holder.totalProfitView.setText("+" + NumberFormatter.formatPercentCompact(item.getTotalProfit()));
                holder.totalProfitView.setTextColor(0xfff15a4a);
            } else {
                holder.totalProfitView.setText(NumberFormatter.formatPercentCompact(item.getTotalProfit()));
                holder.totalProfitView.setTextColor(0xff0db789);
            }

            // Expected profit gets no colour change here, so it keeps the colour from the card
            // layout.
            holder.expectProfitView.setText(NumberFormatter.formatPercentCompact(item.getExpectProfit()));

            // The listener is replaced on each bind and captures the final item, so a reused card
            // opens the URL of the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    trackEvent("sts_event_home_class_model?", item.getItemHsUrl());
                }
            });

            return convertView;
        }
    }

    /**
     * Holds one card's views; it is stored as the card's tag and cast back when the card is
     * reused.
     */
    class ViewHolder {

        CircleImageView portraitView;

        TextView aliasView;

        CircleProgressView progressView;

        TextView stockNameView;

        TextView stockCodeView;

        TextView totalProfitView;

        TextView expectProfitView;
    }
}
