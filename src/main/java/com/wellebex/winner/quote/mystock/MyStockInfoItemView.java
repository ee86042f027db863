/*
 * Shows one message row from a table packet: the title, the send time, and a "new" marker above
 * the date when the send date is today. The title is white by default; a nonzero color from
 * setTitleColor replaces it on the next setData.
 */
package com.wellebex.winner.quote.mystock;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.views.TablePacketItemView;

import java.util.Calendar;

public class MyStockInfoItemView extends TablePacketItemView {
    /**
     * Table packet keys for the title, send date and send time.
     */
    public static final String TITLE_KEY = "vc_title";
    public static final String SEND_DATE_KEY = "l_send_date";
    public static final String SEND_TIME_KEY = "l_send_time";

    private TextView titleView;
    private TextView dateView;
    private int titleColor;

    public MyStockInfoItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.message_list_item, this);
        titleView = (TextView) findViewById(R.id.message_content);
        // -1 is the ARGB value of opaque white.
        titleView.setTextColor(-1);
        dateView = (TextView) findViewById(R.id.message_date);
    }

    /**
     * Takes effect on the next setData; 0 keeps the current color.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public void setData(TablePacket tablePacket, int i) {
        super.setData(tablePacket, i);
        titleView.setText(tablePacket.getInfoByParam(TITLE_KEY));
        String sendTime = tablePacket.getInfoByParam(SEND_TIME_KEY);
        // Its first 8 characters (a shorter date whole) are compared with today's formatted date.
        String sendDate = tablePacket.getInfoByParam(SEND_DATE_KEY);
        if (sendDate != null && sendDate.length() > 8) {
            sendDate = sendDate.substring(0, 8);
        }
        String nowDate = WinnerUtils.formatDate(Calendar.getInstance());
        // A blank or null date never gets the marker, and the else branch clears a marker left on
        // a reused row.
        if (!WinnerUtils.isBlank((CharSequence) sendDate) && sendDate.equals(nowDate)) {
            Drawable nowDateDraw = getResources().getDrawable(R.drawable.infonew_btn);
            dateView.setCompoundDrawablesWithIntrinsicBounds(null, nowDateDraw, null, null);
        } else {
            dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The time line comes from the send time field, not the date.
        dateView.setText(WinnerUtils.formatHhmmssTime(sendTime));
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
    }
}
