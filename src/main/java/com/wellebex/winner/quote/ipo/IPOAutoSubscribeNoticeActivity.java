/*
 * Builds a notice screen from a configured list of zone/content pairs and lets the user confirm it
 * once a checkbox is ticked. Confirming sends a DealFlagUpdate with deal flag "1" and the user's
 * hs_openid. The response handler sets the user's "ipo_auto_subscribe_notice" value to "0" and
 * shows a confirmation dialog. Pressing that dialog's button opens page "1-94-3" and finishes this
 * screen. IPOCalendarActivity fills the same user key from its binding status response, and this
 * screen overwrites it.
 */
package com.wellebex.winner.quote.ipo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.mdb.DealFlagUpdate;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;

public class IPOAutoSubscribeNoticeActivity extends AbstractActivity {

    /**
     * The OK button opens a progress dialog before sending, and both callbacks close it; onMessage
     * then goes on to store the flag, show the dialog and switch pages.
     */
    private Handler handler = new HsHandler() {
        @Override
        public void onRequestEnd() {
            dismissProgressDialog();
        }

        @Override
        public void onMessage(Message msg) {
            dismissProgressDialog();
            ResponseMessage res = (ResponseMessage) msg.obj;
            DealFlagUpdate dealFlagUpdate = new DealFlagUpdate(res.getMessageBody());
            // Overwrites with "0" the value that IPOCalendarActivity stored here from
            // BindingStatusPacket's first-time flag.
            user.setString("ipo_auto_subscribe_notice", "0");
            WinnerUtils.showWarningDialogWithListener(IPOAutoSubscribeNoticeActivity.this, "确定成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    PageRouter.openPageWithIntent(IPOAutoSubscribeNoticeActivity.this, "1-94-3", intent);
                    finish();
                }
            });
        }
    };

    private LinearLayout containerLayout;
    private Button okBtn;
    private CheckBox checkBox;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ipo_auto_subscribe_notice_activity);
        containerLayout = (LinearLayout) findViewById(R.id.container);
        okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                DealFlagUpdate dealFlagUpdate = new DealFlagUpdate();
                dealFlagUpdate.setHsOpenid(user.getString("hs_openid"));
                dealFlagUpdate.setDealFlag("1");
                dealFlagUpdate.send(handler);
            }
        });

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // setChecked(false) runs before the listener is attached, so it does not fire the
        // listener. The button's starting enabled state therefore comes from the layout, and only
        // later toggles keep it in step with the box.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setEnabled(false);
                }
            }
        });
        initView();
    }

    private void initView() {
        String autoSubsribeNotices = config.getString("ipo_auto_subsribe_notice");
        String[] notices = autoSubsribeNotices.split("\\u0024");
        for (String nt : notices) {
            String[] ego = nt.split("-");
            containerLayout.addView(createItemView(ego[0], ego[1]));
        }
    }

    private View createItemView(String zone, String content) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied;
        // containerLayout.addView then gives the item default layout params.
        View itemRootView = LayoutInflater.from(this).inflate(R.layout.ipo_auto_subscribe_notice_item, null);
        TextView zoneTxt = (TextView) itemRootView.findViewById(com.wellebex.gmubase.R.id.title);
        TextView contentTxt = (TextView) itemRootView.findViewById(R.id.content);
        zoneTxt.setText(zone);
        contentTxt.setText(content);

        return itemRootView;
    }
}
