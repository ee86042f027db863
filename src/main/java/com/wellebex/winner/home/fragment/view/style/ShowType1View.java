/*
 * Renders a home-feed card that can show an author line, a position, hot text, a titled image, a
 * category header, a comment summary and a row of tappable stock names. initViews inflates the
 * layout and caches each section's child views once. setData stores the item and its neighbouring
 * categories, then binds each section in turn. Each section sets its own visibility from the data,
 * so a reused view never keeps an earlier item's state. Taps go through forwardEvent to the home
 * channel forward page, except stock names, which open the stock page directly.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.HomeItemCategoryData;
import com.wellebex.winner.packet.web.homenative.model.ShowType1_5Data;
import com.wellebex.winner.packet.web.homenative.model.StockData;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CircleImageView;
import com.squareup.picasso.Picasso;

public class ShowType1View extends LinearLayout {
    private TextView userAliasView;
    private TextView positionView;
    private TextView hotContentView;

    private LinearLayout contentLayout;
    private TextView titleView;
    private ImageView imageView;

    private LinearLayout categoryLayout;
    private ImageView categoryIconView;
    private TextView categoryNameView;
    private View dividerView;


    private View commentLayout;
    private CircleImageView portraitView;
    private TextView commentUserAliasView;
    private TextView pointNumView;


    private View stockListLayout;
    private LinearLayout stockListView;

    protected View rootView;

    protected Context context;
    protected ShowType1_5Data data;
    protected HomeItemCategoryData parentCategory;
    protected HomeItemCategoryData previousCategory;

    public ShowType1View(Context context) {
        super(context);
        this.context = context;
        // initViews and the bind*Views methods are protected and called from the constructor. A
        // subclass override therefore runs before that subclass's field initializers.
        initViews();
    }

    public ShowType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }


    /**
     * Either category argument may be null. bindCategory treats null as no match, which shows both
     * the divider and the header.
     */
    public void setData(final int position, final HomeItemCategoryData parentCategory, final ShowType1_5Data data,
            final HomeItemCategoryData previousCategory) {
        this.data = data;
        this.parentCategory = parentCategory;
        this.previousCategory = previousCategory;
        bindUserInfo();
        bindContent();
        bindCategory();
        bindComment();
        bindStockList();
    }


    protected void initViews() {
        inflateLayout();
        bindContentViews();
        bindCategoryViews();
        bindCommentViews();
        bindStockViews();

    }

    private void inflateLayout() {
        // With this view as the root, the layout's contents join this LinearLayout and rootView
        // refers back to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_home_type1, this);

        userAliasView = (TextView) rootView.findViewById(R.id.userAlias);
        positionView = (TextView) rootView.findViewById(R.id.position);

        hotContentView = (TextView) rootView.findViewById(R.id.hotContent);

    }

    /**
     * Each of the three lines is hidden when isBlankString reports its value blank, and otherwise
     * shown and filled. Every call therefore resets all three lines.
     */
    private void bindUserInfo() {

        if (WinnerUtils.isBlankString(data.getUserAlias())) {
            userAliasView.setVisibility(View.GONE);
        } else {
            userAliasView.setVisibility(View.VISIBLE);
            userAliasView.setText(data.getUserAlias());
        }

        if (WinnerUtils.isBlankString(data.getPosition())) {
            positionView.setVisibility(View.GONE);
        } else {
            positionView.setVisibility(View.VISIBLE);
            positionView.setText(data.getPosition());
        }


        if (WinnerUtils.isBlankString(data.getHotContent())) {
            hotContentView.setVisibility(View.GONE);
        } else {
            hotContentView.setVisibility(View.VISIBLE);
            hotContentView.setText(data.getHotContent());
        }
    }

    protected void bindCategoryViews() {
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        categoryIconView = (ImageView) categoryLayout.findViewById(R.id.categoryIcon);
        categoryNameView = (TextView) categoryLayout.findViewById(R.id.categoryName);
        dividerView = rootView.findViewById(R.id.list_item_divider);

    }

    /**
     * Items following another of the same category drop the divider. Items in the parent's
     * category skip the header, so the icon and name load only when the header is visible.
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
                    .into(categoryIconView);
            categoryNameView.setText(data.getCategoryName());

            categoryIconView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String categroyHsUrl = data.getCategroyHsUrl();
                    forwardEvent("sts_event_home_generality_class?", categroyHsUrl);
                }
            });


            categoryNameView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String categroyHsUrl = data.getCategroyHsUrl();
                    forwardEvent("sts_event_home_generality_class?", categroyHsUrl);
                }
            });

        }
    }

    /**
     * Shared by the content and category listeners. Because it is protected, subclasses can route
     * their own taps through the same extras and page key.
     */
    protected void forwardEvent(String eventType, String url) {
        Intent goIntent = new Intent();
        goIntent.putExtra("home_channel_evt", url);
        goIntent.putExtra("umeng_event_type", eventType);
        goIntent.putExtra("umeng_event_id", data.getIndexShowType());
        PageRouter.openPageWithIntent(context, "home_channel_forward", goIntent);
    }

    protected void bindContentViews() {
        // content_layout and title come from the com.wellebex.gmubase resource class, while imgUrl
        // comes from the app's own R. All three ids must exist in item_home_type1.
        contentLayout = (LinearLayout) rootView.findViewById(com.wellebex.gmubase.R.id.content_layout);
        imageView = (ImageView) contentLayout.findViewById(R.id.imgUrl);
        titleView = (TextView) contentLayout.findViewById(com.wellebex.gmubase.R.id.title);
    }

    protected void bindContent() {
        // The listener reads the data field when tapped, so a reused view forwards the link of the
        // item bound most recently.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardEvent("sts_event_home_class_model?", data.getItemHsUrl());
            }
        });

        String imgUrl = data.getImgUrl();
        Picasso.with(context)
                .load(imgUrl)
                .into(imageView);

        if (WinnerUtils.isBlankString(data.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        }
    }

    protected void bindCommentViews() {
        commentLayout = rootView.findViewById(R.id.comment_layout);
        portraitView = (CircleImageView) commentLayout.findViewById(R.id.portraitUrl);
        commentUserAliasView = (TextView) commentLayout.findViewById(R.id.userAlias);
        pointNumView = (TextView) commentLayout.findViewById(R.id.pointNum);
    }

    protected void bindComment() {
        // A pointNum of -1 marks an item with no comment. Any other value, including 0, shows the
        // portrait, the alias and the count.
        if (data.getPointNum() != -1) {
            commentLayout.setVisibility(View.VISIBLE);

            String portraitUrl = data.getPortraitUrl();
            Picasso.with(context)
                    .load(portraitUrl)
                    .into(portraitView);
            // The comment row shows the same alias as the header line, taken from getUserAlias.
            commentUserAliasView.setText(data.getUserAlias());
            pointNumView.setText(String.valueOf(data.getPointNum()));
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }


    protected void bindStockViews() {
        stockListLayout = rootView.findViewById(R.id.stockList_layout);
        stockListView = (LinearLayout) stockListLayout.findViewById(R.id.stockList);
    }

    protected void bindStockList() {

        if (data.getStockList() == null || data.getStockList().size() <= 0) {
            stockListLayout.setVisibility(View.GONE);
        } else {
            stockListLayout.setVisibility(View.VISIBLE);
            // A reused view would otherwise keep the previous item's labels and add the new ones
            // after them.
            stockListView.removeAllViews();
            for (int i = 0; i < data.getStockList().size(); i++) {
                TextView textView = new TextView(context);
                // LayoutParams resolves to LinearLayout.LayoutParams, inherited as a nested type,
                // which matches the parent. Each label wraps its text and has a 5dp gap on its
                // right.
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, WinnerUtils.dpToPx(5f), 0);

                textView.setLayoutParams(params);
                textView.setText(data.getStockList().get(i).getStockName());
                textView.setTextColor(getResources().getColor(R.color._60a0ff));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        WinnerUtils.getDimension(R.dimen.text_size_24));
                // The code is stored on the view's tag, so the listener reads it back from the
                // tapped view rather than capturing the loop index.
                textView.setTag(data.getStockList().get(i).getStockCode());


                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String stockCode = (String) v.getTag();

                        Intent intent = new Intent();
                        intent.putExtra("stock_code", stockCode);

                        // Opens the page registered under the key 1-6, passing the code as the
                        // stock_code extra.
                        PageRouter.openPageWithIntent(context, "1-6", intent);
                    }
                });

                stockListView.addView(textView);
            }
        }
    }
}
