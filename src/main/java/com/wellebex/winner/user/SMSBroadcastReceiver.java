package com.wellebex.winner.user;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;


import java.util.ArrayList;
import java.util.List;

/**
* <p>
* Title: 监听短信，读取短信验证码内容
* </p>
*/
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private List<InterceptRule> rules;

    public interface SmsListener {
        void onSmsIntercepted(String code);
    }

    public SMSBroadcastReceiver() {
        // 规则格式：号码:开始索引:结束索引，多条规则以逗号分隔
        String config = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("intercept_sms");
        String[] rulesString = config.split(",");
        rules = new ArrayList<SMSBroadcastReceiver.InterceptRule>(rulesString.length);
        for (int i = 0; i < rulesString.length; i++) {
            String[] rule = rulesString[i].split(":");
            InterceptRule interceptRule = new InterceptRule();
            interceptRule.address = rule[0];
            interceptRule.startIndex = WinnerUtils.parseIntOrDefault(rule[1], 0);
            interceptRule.endIndex = WinnerUtils.parseIntOrDefault(rule[2], 0);

            if (interceptRule.address != null && interceptRule.startIndex != 0 && interceptRule.endIndex != 0) {
                rules.add(interceptRule);
            }
        }
    }

    /**
     * Registers a receiver that hands the codes to the listener while a screen is shown, when the
     * parameter table names the senders (intercept_sms); null when it names none.
     */
    public static SMSBroadcastReceiver register(Context context, SmsListener listener) {
        if (TextUtils.isEmpty(WinnerApplication.getInstance().getAppManager().getAppConfig().getString("intercept_sms"))) {
            return null;
        }
        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        receiver.setListener(listener);
        context.registerReceiver(receiver, new IntentFilter(ACTION_SMS_RECEIVED));
        return receiver;
    }

    class InterceptRule {
        String address;// 平台
        int startIndex;// 验证码短字符串开始索引
        int endIndex;// 验证码短字符串结束索引
    }

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    private SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (intent.getAction().equals(ACTION_SMS_RECEIVED) && bundle != null) {
            Object[] objects = (Object[]) bundle.get("pdus");

            for (Object pdu : objects) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                String originatingAddress = sms.getDisplayOriginatingAddress();
                for (InterceptRule rule : rules) {
                    if (rule.address.equals(originatingAddress)) {
                        String code = sms.getDisplayMessageBody().substring(rule.startIndex, rule.endIndex);

                        // 过滤非法验证码
                        if (WinnerUtils.isDigitsOnly(code)) {
                            listener.onSmsIntercepted(code);
                            break;
                        }
                    }
                }
            }
        }
    }
}
