/*
 * Builds a scrolling grid of shortcut buttons, grouped under titles, from a list of groups fetched
 * from the server or read from a settings-store cache. onActivated must run first: it creates the
 * shared layout params and the empty vertical container that showData fills. restoreFocus fills
 * the container only while it is empty, from the cached "quote_home_other" value if present,
 * otherwise through loadData. loadData sends an OtherListRequest, posts rendering back through the
 * handler and stores the parsed items under the same cache key. Each button carries its child
 * record plus type and code tags, which the click listener reads to choose the page route and its
 * extras.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.stockstatus.OtherListRequest;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemChildData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemData;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;

/**
 * 行情首页 其他 精选项
 */
public class QuoteHomeOtherTabPage extends TabPage {

    /**
     * Created with the constructing thread's looper, so runnables posted from the network callback
     * run on that thread, where views may be changed.
     */
    private Handler handler = new Handler();
    private LinearLayout contentLayout;

    private LinearLayout.LayoutParams fullWidthParams;
    /**
     * Unlike columnParams, it gets no right margin, so the third button of a row ends at the row's
     * padding.
     */
    private LinearLayout.LayoutParams lastColumnParams; //每行最后一个按钮的布局参数
    private LinearLayout.LayoutParams columnParams;

    public QuoteHomeOtherTabPage(Context context) {
        super(context);
    }

    private void loadData() {
        OtherListRequest request = new OtherListRequest();
        request.setVersion(String.valueOf(WinnerApplication.getInstance().getVersionName()));
        ConnectionManager2.getInstance().sendPacket(request, new ResponseListener() {

            @Override
            public void onHttpResponse(final HttpResponse2 response) {
                // Parses the response into a request object whose items are both rendered and
                // cached below.
                final OtherListRequest listRequest = new OtherListRequest(response);
                // Rendering is posted rather than run here; the cache write that follows may
                // happen before showData runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        showData(listRequest.getItems());
                    }
                });
                //将数据放到缓存
                WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("quote_home_other", listRequest.getItems());

            }
        });
    }

    /**
     * A null list returns without touching the current views.
     */
    private void showData(ArrayList<QuoteHomeOtherItemData> list) {
        if (list != null) {
            // Cleared first so a second render replaces the groups instead of appending
            // duplicates.
            contentLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                //创建一个父级
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(fullWidthParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                View titleView = inflate(getContext(), R.layout.quote_home_other_page_title_item, null);
                linearLayout.addView(titleView);
                ((TextView) titleView.findViewById(R.id.title_tv)).setText(list.get(i).getTitle());
                LinearLayout childLayout = null;


                // Buttons are laid out three per row: e.g. 7 children start rows at j = 0, 3 and
                // 6, giving rows of 3, 3 and 1 buttons.
                for (int j = 0; j < list.get(i).getChildDatas().size(); j++) {

                    // childLayout is null until j = 0 creates the first row, and every later
                    // button lands in the most recent row.
                    if (j % 3 == 0) {
                        childLayout = new LinearLayout(getContext());
                        if (j == 0) {
                            // The first row gets 15dp top padding below the title, later rows
                            // none; every row has 13dp bottom padding.
                            childLayout.setPadding(WinnerUtils.dpToPx(15), WinnerUtils.dpToPx(15), WinnerUtils.dpToPx(15), WinnerUtils.dpToPx(13));
                        } else {
                            childLayout.setPadding(WinnerUtils.dpToPx(15), 0, WinnerUtils.dpToPx(15), WinnerUtils.dpToPx(13));
                        }
                        childLayout.setBackgroundResource(R.color._f6f6f8);
                        childLayout.setLayoutParams(fullWidthParams);
                        childLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.addView(childLayout);
                    }

                    Button childButton = new Button(getContext());
                    childButton.setText(list.get(i).getChildDatas().get(j).getName());
                    // The type and code tags steer onClick; the untagged slot holds the whole
                    // child record for the branches that need more fields.
                    childButton.setTag(R.id.view_tag_type, list.get(i).getChildDatas().get(j).getType());
                    childButton.setTag(R.id.view_tag_code, list.get(i).getChildDatas().get(j).getCode());
                    childButton.setTag(list.get(i).getChildDatas().get(j));
                    // Text size is fitted to the name, starting from the text_size_28 dimension.
                    childButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.fitTextSize((int) WinnerUtils.getDimension(R.dimen.text_size_28), 5, list.get(i).getChildDatas().get(j).getName()));
                    // Positions 2, 5, 8 and so on are the last of their row and use the
                    // margin-free params.
                    if ((j + 1) % 3 != 0) {
                        childButton.setLayoutParams(columnParams);
                    } else {
                        childButton.setLayoutParams(lastColumnParams);
                    }
                    childButton.setBackgroundResource(R.drawable.new_gray_right_button_bg1);
                    childButton.setTextColor(QuoteColors.getColorById(R.color._89898b));  //字体颜色

                    childButton.setGravity(Gravity.CENTER);//设置文字居中
                    childButton.setOnClickListener(clickListener);
                    childLayout.addView(childButton);
                }

                contentLayout.addView(linearLayout);
            }

        }
    }

    /**
     * 按钮点事件响应
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Chooses the target page by the button's type tag; any type other than the three
            // named ones falls to the ranking page in the final branch.
            String typeString = (String) v.getTag(R.id.view_tag_type);
            if (typeString.equals("code")) {
                intent.putExtra("stock_code", (String) v.getTag(R.id.view_tag_code));
                PageRouter.openPageWithIntent(getContext(), "1-6", intent);
            } else if (typeString.equals("culture")) {
                QuoteHomeOtherItemChildData otherListRequestChildData = (QuoteHomeOtherItemChildData) v.getTag();
                String sort_market = "";
                // Joins the market types with a trailing comma, e.g. ["a", "b"] gives "a,b,".
                for (String tmp : otherListRequestChildData.getMarkettype()) {
                    sort_market += tmp + ",";
                }
                intent.putExtra("sort_market", sort_market);
                PageRouter.openPageWithIntent(getContext(), "1-85-1", intent);
            } else if (typeString.equals("globalindex")) {
                PageRouter.openPage(getContext(), "1-15");
            } else {
                QuoteHomeOtherItemChildData otherListRequestChildData = (QuoteHomeOtherItemChildData) v.getTag();

                intent.putExtra("sort_field", 20038);
                intent.putExtra("order_tpye", (byte) 1);
                intent.putExtra("sort_maket_type", otherListRequestChildData.getMarkettype());
                try {
                    // If getSize does not parse as an integer, the extra is left out and the page
                    // still opens.
                    intent.putExtra("maket_total_num", Integer.valueOf(otherListRequestChildData.getSize()));
                } catch (Exception e) {
                }
                intent.putExtra("title", otherListRequestChildData.getName());
                PageRouter.openPageWithIntent(getContext(), "1-83-2-1", intent);
            }


        }
    };

    @Override
    public void onActivated() {

        // Screen width in pixels, read from the settings store, drives the column spacing below.
        int width = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");

        fullWidthParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lastColumnParams = new LinearLayout.LayoutParams(WinnerUtils.dpToPx(85), WinnerUtils.dpToPx(35));
        columnParams = new LinearLayout.LayoutParams(WinnerUtils.dpToPx(85), WinnerUtils.dpToPx(35));
        // Width left after the 15dp row padding on each side and three 85dp buttons, split into
        // the two gaps of a row; e.g. 1080px at density 3 gives (1080 - 90 - 765) / 2 = 112px per
        // gap.
        int interval = (width - WinnerUtils.dpToPx(30) - WinnerUtils.dpToPx(85) * 3) / 2;
        columnParams.rightMargin = interval;
        columnParams.topMargin = WinnerUtils.dpToPx(2);
        columnParams.bottomMargin = WinnerUtils.dpToPx(2);
        lastColumnParams.topMargin = WinnerUtils.dpToPx(2);
        lastColumnParams.bottomMargin = WinnerUtils.dpToPx(2);

        // 设置本页面内容
        ScrollView scrollView = new ScrollView(getContext());
        contentLayout = new LinearLayout(getContext());
        scrollView.setLayoutParams(fullWidthParams);
        contentLayout.setLayoutParams(fullWidthParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The scroll view wraps contentLayout so groups taller than the page can scroll.
        scrollView.addView(contentLayout);
        addView(scrollView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void restoreFocus() {
        super.restoreFocus();
        // Filling only an empty container keeps repeated focus from rebuilding or reloading the
        // groups.
        if (contentLayout.getChildCount() == 0) {

            Object object = WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("quote_home_other");
            if (object != null) {
                // The cached value is the list stored by loadData, hence the unchecked cast.
                showData((ArrayList<QuoteHomeOtherItemData>) object);
            } else {
                loadData();
            }
        }


    }


}
