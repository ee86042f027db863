/*
 * Shows the user's channels as a horizontal row of coloured buttons that open each channel's link.
 * On construction it asks the server for the channel list for the stored open id and sets
 * "channel_update" to false. A good reply is rendered on the UI thread, while a failed one falls
 * back to a bundled asset unless some list is already shown. onResume shows the bundled list on
 * the first resume if nothing has loaded yet, and asks the server again when "channel_update" is
 * set or the stored open id has changed.
 */
package com.wellebex.winner.home.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.homenative.GetAllChannelPacket;
import com.wellebex.winner.packet.web.homenative.GetMyChannelPacket;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelItem;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class HomeChannelView extends LinearLayout implements ResponseListener{

    /**
     * Must be an Activity, because replies and onResume post work through its runOnUiThread.
     */
    private Context context;
    int itemWidth;
    private LinearLayout channelContainer;
    private ImageView maskView, moreButton;
    private View rootView;
    /**
     * firstLoad limits the local fallback in onResume to the first call, and localLoaded and
     * channelsLoaded record which source has been rendered. onHttpResponse sets channelsLoaded
     * outside its UI runnable.
     */
    private boolean firstLoad=true, localLoaded, channelsLoaded;
    /**
     * The open id the last request was sent with, with a blank id stored as empty so onResume can
     * compare it.
     */
    private String openId;
    public HomeChannelView(Context context) {
        super(context);
        this.context=context;
        initViews();
        requestChannels();
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("channel_update", false);
    }

    public HomeChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
        requestChannels();
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("channel_update", false);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.home_channel_view, this);
        channelContainer = (LinearLayout) rootView.findViewById(R.id.home_channel_all);
        maskView = (ImageView) rootView.findViewById(R.id.mask_iv);
        moreButton = (ImageView) rootView.findViewById(R.id.home_channel_more);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardCollector collector = new ForwardCollector();
                collector.setUid("sts_event_subscribe_setting");
                ConnectionManager2.getInstance().sendPacket(collector);
                PageRouter.openPage(context, "1-19-9");
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardCollector collector = new ForwardCollector();
                collector.setUid("sts_event_subscribe_setting");
                ConnectionManager2.getInstance().sendPacket(collector);
                PageRouter.openPage(context, "1-19-9");
            }
        });
        // (screen width - 83dp) / 4 with integer division, so four buttons fit: 1080 px at density
        // 3 gives (1080 - 249) / 4 = 207 px.
        itemWidth = (int) ((float) ((Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width")).intValue() - WinnerUtils.dpToPx(83)) / 4;

    }

    private View createChannelView(ChannelItem item, int index) {
        int bgColor = 0;
        // Index parity picks one of two blues, so neighbouring buttons alternate colours.
        switch (index % 2) {
            case 0:
                bgColor = 0xff3f87f4;
                break;
            case 1:
                bgColor = 0xff34a0fc;
                break;
            default:
                return null;
        }
        // mutate() gives this button its own drawable state, so setting its colour doesn't change
        // other users of the same resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.button_red_press).mutate();
        drawable.setColor(bgColor);
        TextView channelView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, WinnerUtils.dpToPx(10), 0);
        channelView.setLayoutParams(params);
        channelView.setBackgroundDrawable(drawable);
        channelView.setText(item.getName());
        channelView.setTextColor(getResources().getColor(R.color._ffffff));
        channelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_28));
        channelView.setGravity(Gravity.CENTER);
        // The plain tag holds the channel's detail link, which is read back as the event string on
        // click; the keyed tags carry the id and name for tracking.
        channelView.setTag(item.getDetail());
        channelView.setTag(R.id.view_tag_data, String.valueOf(item.getId()));
        channelView.setTag(R.id.view_tag_data1, item.getName());
        channelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String evt = (String) view.getTag();
                trackChannelClick((String) view.getTag(R.id.view_tag_data), (String) view.getTag(R.id.view_tag_data1), evt);
                Intent intent = new Intent();
                intent.putExtra("home_channel_evt", evt);
                PageRouter.openPageWithIntent(context, "home_channel_forward", intent);
            }
        });
        return channelView;
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // Only replies tagged 100, the option set in requestChannels, are handled, and all others
        // are ignored.
        if (response.getCode() == 100) {
            final GetMyChannelPacket packet = new GetMyChannelPacket(response);
            if (packet.getErrorCode() == 0) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderChannels(packet.getMyChannelData().getChannels());
                    }
                });
                channelsLoaded=true;
                if((Boolean) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("channel_update")){
                    WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("channel_update", false);
                }
            } else {
                // Falls back to the bundled list only when nothing has been shown yet, so a failed
                // refresh keeps the current channels.
                if (!localLoaded&&!channelsLoaded) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadLocalChannels();
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the bundled channel JSON, joining its lines without breaks, and renders it through
     * GetAllChannelPacket; on any error it only prints the stack trace and leaves localLoaded
     * false.
     */
    private void loadLocalChannels() {
        try {
            InputStream is = WinnerApplication.getInstance().getAssets().open("channel/channel_manage");
            InputStreamReader si = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(si);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            si.close();
            is.close();
            JSONObject js = new JSONObject(sb.toString());
            GetAllChannelPacket packet = new GetAllChannelPacket();
            packet.parseChannels(js);
            renderChannels(packet.getChannelData().getChannels());
            localLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderChannels(List<ChannelItem> list) {
        // Rebuilds the row from scratch, so a later server list replaces the bundled one.
        channelContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            channelContainer.addView(createChannelView(list.get(i), i));
        }
        // With more than four channels the mask is shown and a spacer 26.5dp wide and 1 px tall is
        // appended after the last button.
        if (list.size() > 4) {
            maskView.setVisibility(VISIBLE);
            TextView v = new TextView(context);
            v.setLayoutParams(new LinearLayout.LayoutParams(WinnerUtils.dpToPx(26.5f), 1));
            channelContainer.addView(v);
        } else {
            maskView.setVisibility(GONE);
        }
        channelContainer.requestLayout();
    }

    /**
     * Can be called again at any time; the channel timestamp is always "0", and the reply goes to
     * onHttpResponse.
     */
    public void requestChannels() {
        openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
        if (WinnerUtils.isBlankString(openId)) {
            openId = "";
        }
        GetMyChannelPacket request = new GetMyChannelPacket();
        request.setHsOpenid(openId);
        request.setChannelTs("0");
        request.setIntOption(100);
        ConnectionManager2.getInstance().sendPacket(request, this);
    }

    public void onResume() {
        if (firstLoad) {
            if (!localLoaded&&!channelsLoaded) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadLocalChannels();
                    }
                });
            }
            firstLoad = false;
        }
        // Refetches when the update flag is set, or when a non-blank stored open id differs from
        // the one last requested.
        if ((Boolean) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("channel_update") ||
                (!WinnerUtils.isBlankString(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid")) && !openId.equals(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid")))) {
            requestChannels();
        }
    }

    private void trackChannelClick(String id, String from, String evt) {
        ForwardCollector collector = new ForwardCollector();
        collector.setSubscribe(true);
        collector.setUid("sts_event_subscribe_column?" + id);
        collector.setName(from);
        ConnectionManager2.getInstance().sendPacket(collector);
        if(evt.startsWith("hspage://")&&(evt.contains("1-21")||evt.contains("1-80"))){
        	((Activity) getContext()).getIntent().putExtra("sts_to_activityId", true);
        }
    }
}
