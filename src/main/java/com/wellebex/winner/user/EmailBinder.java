/*
 * Checks an email address typed by the user and, if it fits the pattern, sends an EmailBind packet
 * carrying the stored hs_openid to the server. The response listener shows a toast and reports the
 * server's error code through the ProgressCallback that loadUserInfo saved. The four LoginInfo
 * getters return fixed text or empty strings rather than account data. loadUserInfo must run
 * before any response arrives, because the listener reads the callback field that it sets.
 */
package com.wellebex.winner.user;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.EmailBind;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.regex.Pattern;

public class EmailBinder implements LoginInfo {
    /**
     * Allows surrounding whitespace and a local part of word characters, with optional dots or
     * hyphens between segments. The domain must end in a dot plus letters, and matches() requires
     * the whole string to fit.
     */
    private  final Pattern emailPattern =Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
    private ProgressCallback callback;
    @Override
    public String getToken() {
        return "提交";
    }

    @Override
    public String getMobile() {
        return "邮箱";
    }

    @Override
    public String getOpenId() {
        return "";
    }

    @Override
    public String getNickName() {
        return "";
    }

    @Override
    public void loadUserInfo(String email,ProgressCallback callback) {
        // Saved for responseListener, which reports through whichever callback the latest call
        // passed in.
        this.callback = callback;
        // Empty or null input is ignored silently: no toast is shown, no request is sent, and the
        // callback is never called.
        if(!TextUtils.isEmpty(email)){
            if(emailPattern.matcher(email).matches()) {
                ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
                EmailBind emailBind = new EmailBind();
                emailBind.setHsOpenId(prefs.getString("hs_openid"));
                emailBind.setEmail(email);
                ConnectionManager2.getInstance().sendPacket(emailBind, responseListener);
            }else{
                WinnerUtils.showToast("邮箱输入不正确");
            }
        }
    }

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            EmailBind emailBind = new EmailBind(response);
            if (emailBind.getErrorCode() == 0) {// 设置成功
                WinnerUtils.showToast("邮箱设置成功");
                // Zero signals success to the caller; on failure the server's nonzero code is
                // passed on unchanged.
                callback.onProgress(0);
            } else {// 设置失败
                WinnerUtils.showToast(emailBind.getErrorInfo());
                callback.onProgress(emailBind.getErrorCode());
            }
        }
    };
}
