/*
 * Builds the settings page. One click listener serves the about, lock-time, clear-data, password
 * and logout rows. The password row is labelled and routed from the cached user info. The three
 * message checkboxes share a checked-change listener that dispatches by view id to switchOpen or
 * switchClose. The lock-time dialog checks the entered minutes and stores them in config. Clearing
 * data goes through a confirmation dialog. Logout clears the push alias, the current user and all
 * sessions before opening route 1-4.
 */
package com.wellebex.winner.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.web.uc.model.UserInfo;
import com.wellebex.winner.views.CustomAlertDialog;

import java.lang.reflect.Field;

public class SettingActivity extends AbstractActivity {

    private CheckBox trade_msg_sw,interaction_msg_sw,system_msg_sw;
    /**
     * One listener instance serves all three message checkboxes; the view id it passes on tells
     * switchClick which checkbox changed.
     */
    CompoundButton.OnCheckedChangeListener swOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchClick(buttonView.getId(), isChecked);
                }
            };

    private ProgressBar mProgressbar;
    private TextView mPasswordView;

    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.page_more_choose);

        findViewById(R.id.page_more_about).setOnClickListener(clickListener);
        findViewById(R.id.page_more_trade_locktime).setOnClickListener(clickListener);
        findViewById(R.id.page_more_clear).setOnClickListener(clickListener);
        findViewById(R.id.user_password).setOnClickListener(clickListener);
        findViewById(R.id.user_logout).setOnClickListener(clickListener);
        mPasswordView = (TextView) findViewById(R.id.user_password_tv);
        // User info is cached per account under "user_info_" plus the current user's hs_openid, so
        // this reads only the signed-in user's entry.
        UserInfo userInfo = (UserInfo) cache.getValue("user_info_" + user.getString("hs_openid"));
        // Only a password status of exactly "0" selects route 1-20-4-1 and the 设置密码 label. A
        // missing cache entry or any other status, empty included, selects 1-20-4 and 修改密码.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getPasswdStatus()) || !userInfo.getPasswdStatus().equals("0")) {
            // The click listener reads this tag back as the route, so the tag and the label set
            // next to it must change together.
            findViewById(R.id.user_password).setTag("1-20-4");
            mPasswordView.setText("修改密码");
        } else {
            findViewById(R.id.user_password).setTag("1-20-4-1");
            mPasswordView.setText("设置密码");
        }
        if (WinnerApplication.getInstance().getServiceManager().isFunctionAdded("1-21-4-6-2")) {
        }

        mProgressbar = (ProgressBar) findViewById(R.id.update_check_progress);
        trade_msg_sw = (CheckBox) findViewById(R.id.trade_msg_sw);
        interaction_msg_sw = (CheckBox) findViewById(R.id.interaction_msg_sw);
        system_msg_sw = (CheckBox) findViewById(R.id.system_msg_sw);

        //设置点击事件
        trade_msg_sw.setOnCheckedChangeListener(swOnCheckedChangeListener);
        interaction_msg_sw.setOnCheckedChangeListener(swOnCheckedChangeListener);
        system_msg_sw.setOnCheckedChangeListener(swOnCheckedChangeListener);
        switchOpen(R.id.info_switch_open_all);

    }

    /**
     * Sends a checkbox change to switchOpen when it turns on and to switchClose when it turns off,
     * keyed by the checkbox's view id.
     */
    private void switchClick(int id, boolean isChecked) {

        if (isChecked) {
            switchOpen(id);
        } else {
            switchClose(id);
        }
    }

    private void switchOpen(int id) {
        switch (id) {
            default:
                break;
        }
    }

    private void switchClose(int id) {
        switch (id) {
            default:
                break;
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_password: {
                    // The route comes from the tag set in onWellebexCreate, and the button's
                    // current label is passed as the page title.
                    String action = (String) view.getTag();
                    if (!TextUtils.isEmpty(action)) {
                        Intent i = new Intent();
                        i.putExtra("title", mPasswordView.getText().toString());
                        PageRouter.openPageWithIntent(SettingActivity.this, action, i);
                    }
                    break;
                }
                case R.id.page_more_trade_locktime:
                    tradeLockTime();
                    break;
                case R.id.page_more_clear:
                    resetData();
                    break;
                case R.id.page_more_about:
                    PageRouter.openPage(SettingActivity.this, "1-20-6-5");
                    break;
                // Logout order: the push alias is cleared first, then the current user is set to
                // null and every session is dropped. Then route 1-4 opens, and finish removes this
                // settings page so Back does not return to it.
                case R.id.user_logout:
                    PushTagManager.clearAlias(SettingActivity.this);
                    WinnerApplication.getInstance().getAppManager().switchUser(null);
                    WinnerApplication.getInstance().getDataManager().clearAllSessions();
                    PageRouter.openPage(SettingActivity.this, "1-4");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void tradeLockTime() {
        // The stored interval is shown in whole minutes by dividing by 60 and then by 1000; for
        // example, 300000 shows as "5".
        int time = config.getInt("trade_timeinterval");
        final EditText editText = new EditText(this);
        editText.setBackgroundResource(R.drawable.trade_editText_bg);
        String edTime = String.valueOf(time / 60 / 1000);
        editText.setText(edTime);
        // Places the cursor after the prefilled minutes so the user can edit from the end.
        editText.setSelection(edTime.length());
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("交易账号锁定时间(1-240分钟)");
        builder.setCustomView(editText);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = editText.getText().toString();
                int intervalMills = 0;
                try {
                    // The minutes are multiplied by 60, so "5" gives 300. Values outside 60 to
                    // 14400 (1 to 240 minutes) are routed into the same catch as non-numeric or
                    // empty text, so all bad input gets one toast.
                    intervalMills = Integer.valueOf(s.toString()) * 60;
                    if (intervalMills < 60 || intervalMills > 4 * 60 * 60) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "输入限定为1-240分钟", Toast.LENGTH_LONG).show();
                    // 输入无效时让对话框保持显示
                    try {
                        // Setting the dialog superclass's private mShowing to false makes the
                        // dismiss that follows a button click see the dialog as already hidden, so
                        // it stays open for another try. A reflection failure is only printed.
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                // Restoring mShowing to true lets the dismiss after a valid entry close the
                // dialog. This undoes a false left by an earlier rejected attempt.
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The value saved is the minutes times 60 as a string; for example, input 5 stores
                // "300". The toast notes that it applies after a restart.
                config.setString("trade_timeinterval",
                        "" + intervalMills);
                Toast.makeText(getApplicationContext(),
                        "修改成功,重启软件后生效", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel applies the same restore, so the dialog closes even after a rejected
                // entry had left mShowing false.
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create().show();
    }

    /**
     * Shows a non-cancelable confirmation. The settings store's cache is cleared only when OK is
     * pressed, and nothing in this method restarts the app.
     */
    protected void resetData() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.confirm_title)
                .setMessage("清除成功，需要重启软件！");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                WinnerApplication.getInstance().getAppManager().getSettingsStore().clearCache();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
