/*
 * Renders one home-feed card comparing two outcomes: the odds on each side, a month-and-day date,
 * each side's percentage and head count, and a bar sized by the rising share. The constructors
 * inflate the layout, cache the child views and work out the bar's available width. setData then
 * stores the item and its neighbouring categories and runs bindCategory before bindData. Every tap
 * goes through forwardEvent, which reads the stored data when tapped, so setData must run before
 * any click is handled.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType10Data;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.squareup.picasso.Picasso;

public class ShowType10View extends LinearLayout {
    TextView riseOddsView;
    TextView fellOddsView;
    TextView dateView;

    TextView riseRateText;
    TextView fellRateText;

    View riseRateLine;
    View fellRateLine;

    LinearLayout contentLayout;
    protected HomeItemCategoryData parentCategory;
    protected HomeItemCategoryData previousCategory;


    private View rootView;
    private ShowType10Data data;
    private LinearLayout categoryLayout;
    private ImageView categoryIcon;
    private TextView categoryName;
    private View dividerView;
    private Context context;

    /**
     * Pixel width the rising bar can fill: the stored screen width less 31dp, with dpToPx
     * converting the dp to pixels.
     */
    private float contentWidth;


    public ShowType10View(Context context) {
        super(context);
        this.context = context;
        initViews();

        // Both constructors set contentWidth; "screen_width" must hold an Integer.
        contentWidth = (float) (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width") - WinnerUtils.dpToPx(31f);
    }

    public ShowType10View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        // Set after initViews but read only by bindData, which runs later from setData. A missing
        // setting unboxes null and throws NullPointerException.
        contentWidth = (float) (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width") - WinnerUtils.dpToPx(31f);
    }

    public void setData(final int position, final HomeItemCategoryData parentCategory, final ShowType10Data data,
            HomeItemCategoryData previousCategory) {
        this.data = data;
        this.parentCategory = parentCategory;
        this.previousCategory = previousCategory;
        bindCategory();
        bindData();
    }

    private void initViews() {
        // Because this view is passed as the root, the inflated contents are attached to it, so
        // the lookups below search this view's children.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type10, this);
        bindCategoryViews();
        bindViews();
    }

    private void bindViews() {
        contentLayout = (LinearLayout) rootView.findViewById(com.wellebex.gmubase.R.id.content_layout);

        riseOddsView = (TextView) rootView.findViewById(R.id.riseOdds);
        fellOddsView = (TextView) rootView.findViewById(R.id.fellOdds);
        dateView = (TextView) rootView.findViewById(R.id.date);
        riseRateText = (TextView) rootView.findViewById(R.id.riseRate_riseNum);
        fellRateText = (TextView) rootView.findViewById(R.id.fellRate_fellNum);
        riseRateLine = rootView.findViewById(R.id.riseRate_line);
        fellRateLine = rootView.findViewById(R.id.fellRate_line);
    }

    private void bindData() {
        // The listener reads the data field when tapped, so after a rebind it forwards the newest
        // item's link.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardEvent("sts_event_home_class_model?", data.getItemHsUrl());

            }
        });

        // rise odds
        riseOddsView.setText(NumberFormatter.formatPrecision(String.valueOf(data.getRiseOdds()), 1) + "赔率");

        // fell odds
        fellOddsView.setText(NumberFormatter.formatPrecision(String.valueOf(data.getFellOdds()), 1) + "赔率");

        //date
        StringBuffer date = new StringBuffer();
        // Dashes are stripped to leave yyyyMMdd. 年 goes in at index 4 and 月 at index 7 (shifted by
        // the first insert), giving yyyy年MM月dd. substring(5) then drops the year and 年, and 日 is
        // appended to show MM月dd日. Fewer than six digits makes insert throw
        // StringIndexOutOfBoundsException.
        String dateStr = data.getDate();
        dateStr = dateStr.replaceAll("-", "");
        date.append(dateStr);
        date.insert(4, "年");
        date.insert(7, "月");
        String dateValue = date.substring(5);
        dateValue = dateValue + "日";
        dateView.setText(dateValue);

        // rates
        double riseRate = data.getRiseRate();
        // The percent sign is stripped so one string can be shown with a single % added back and
        // also parsed by Float.valueOf.
        String riseRateStr = NumberFormatter.formatPercentCompact(riseRate).replaceAll("%", "");
        double fellRate = data.getFellRate();
        String fellRateStr = NumberFormatter.formatPercentCompact(fellRate).replaceAll("%", "");

        riseRateText.setText(riseRateStr + "%(" + data.getRiseNum() + "人)");
        fellRateText.setText(fellRateStr + "%(" + data.getFellNum() + "人)");


        float riseRateNum = Float.valueOf(riseRateStr);
        float fellRateNum = Float.valueOf(fellRateStr);

        // The rising share of contentWidth is its rate over both rates. For example, 60 and 40
        // with 300px give 300 * 60 / 100 = 180px. If both rates are 0, the division gives NaN and
        // the int cast turns it into 0.
        int riseWidth = (int) (contentWidth * riseRateNum / (riseRateNum + fellRateNum));
        LinearLayout.LayoutParams riseParam = new LinearLayout.LayoutParams(riseWidth, WinnerUtils.dpToPx(5f));
        riseRateLine.setLayoutParams(riseParam);
    }


    protected void bindCategoryViews() {
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        categoryIcon = (ImageView) categoryLayout.findViewById(R.id.categoryIcon);
        categoryName = (TextView) categoryLayout.findViewById(R.id.categoryName);
        dividerView = rootView.findViewById(R.id.list_item_divider);

    }

    /**
     * A divider is hidden when the previous item has the same category. The header is hidden when
     * the parent has it, so the icon loads only when the header shows.
     */
    protected void bindCategory() {
        if (previousCategory != null && previousCategory.getCategoryId() == data.getCategoryId()) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        if (parentCategory != null && parentCategory.getCategoryId() == data.getCategoryId()) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);

            String categoryIconUrl = data.getCategoryIcon();
            Picasso.with(context)
                    .load(categoryIconUrl)
                    .into(categoryIcon);
            categoryName.setText(data.getCategoryName());

            categoryIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String categroyHsUrl = data.getCategroyHsUrl();
                    forwardEvent("sts_event_home_generality_class?", categroyHsUrl);
                }
            });


            categoryName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String categroyHsUrl = data.getCategroyHsUrl();
                    forwardEvent("sts_event_home_generality_class?", categroyHsUrl);
                }
            });

        }
    }

    /**
     * Puts the link, event type and show type into extras and routes them to the
     * home_channel_forward page.
     */
    private void forwardEvent(String eventType, String url) {
        Intent goIntent = new Intent();
        goIntent.putExtra("home_channel_evt", url);
        goIntent.putExtra("umeng_event_type", eventType);
        goIntent.putExtra("umeng_event_id", data.getIndexShowType());
        PageRouter.openPageWithIntent(context, "home_channel_forward", goIntent);
    }
}
