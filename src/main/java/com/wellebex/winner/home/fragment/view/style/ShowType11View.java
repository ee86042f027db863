/*
 * Full-width banner row. initView inflates the layout and sizes the image from the screen width.
 * setData loads the image URL with Picasso and makes a tap open the item URL through forwardEvent,
 * tagged with the item's show type.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.homenative.model.ShowType11Data;
import com.wellebex.winner.tools.WinnerUtils;
import com.squareup.picasso.Picasso;

public class ShowType11View extends LinearLayout {
    private View rootView;
    private ShowType11Data data;

    private ImageView adsImage;
    private Context context;


    public ShowType11View(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShowType11View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setData(final int position, final ShowType11Data data) {
        this.data = data;
        String imgUrl = data.getImgUrl();
        Picasso.with(context)
                .load(imgUrl)
                .into(adsImage);

        // The URL is captured per bind; each setData call installs a new listener, which replaces
        // the old one.
        final String itemUrl = data.getItemHsUrl();
        adsImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardEvent("sts_event_home_class_model?", itemUrl);
            }
        });
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_home_ads_view, this);

        adsImage = (ImageView) rootView.findViewById(R.id.ads_iv);
        // The width is the stored screen width, which must be an Integer for the cast, minus 30
        // dp.
        float contentWidth = (float) (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width") - WinnerUtils.dpToPx(30f);
        int viewWidth = (int) contentWidth;
        // The height keeps a fixed ratio to the width; e.g. a width of 1000 gives 231 after
        // truncation.
        int viewHeight = (int) (contentWidth * 0.23188406f);
        LayoutParams param = new LayoutParams(viewWidth, viewHeight);
        adsImage.setLayoutParams(param);
    }

    /**
     * Reads data at click time, so setData must have run before any tap, or data is null.
     */
    private void forwardEvent(String eventType, String url) {
        Intent goIntent = new Intent();
        goIntent.putExtra("home_channel_evt", url);
        goIntent.putExtra("umeng_event_type", eventType);
        goIntent.putExtra("umeng_event_id", data.getIndexShowType());
        PageRouter.openPageWithIntent(context, "home_channel_forward", goIntent);
    }
}
