/*
 * Share sheet that lists social channels, SMS and a copy-link item. setShareData creates the share
 * manager and stores the content. Tapping a channel passes a channel number, the data and the
 * internal callback to share2, then closes the sheet. The internal callback turns result codes
 * into toasts and forwards every code to the caller's callback, and show builds, configures and
 * opens the sheet in one call.
 */
package com.wellebex.winner.views;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ValueHolder;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private SocialShareManager shareHelper;
    private ProgressCallback callback;
    private ValueHolder shareData;

    /**
     * Codes: 0 shared, -1 failed, -2 cancelled, 1 copied, -3 copy failed; only 0 and 1 close the
     * dialog here, and any other code just reaches the outer callback.
     */
    private final ProgressCallback shareCallback = new ProgressCallback() {
        @Override
        public void onProgress(int percent) {
            if (percent == 0) {
                WinnerUtils.showToast("分享成功");
                ShareDialog.this.dismiss();
            } else if (percent == -1) {
                WinnerUtils.showToast("分享失败");
            } else if (percent == -2) {
                WinnerUtils.showToast("取消分享");
            }else if (percent == -3) {
                WinnerUtils.showToast("复制失败");
            }else if (percent == 1) {
                WinnerUtils.showToast("复制成功");
                ShareDialog.this.dismiss();
            }
            // Forwarded for every code, after the toast, so the caller also sees codes this switch
            // ignores.
            if (callback != null) {
                callback.onProgress(percent);
            }
        }
    };

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        View share = getLayoutInflater().inflate(R.layout.dialog_content_share, null);
        share.findViewById(R.id.ly_share_qq).setOnClickListener(this);
        share.findViewById(R.id.ly_share_qqzone).setOnClickListener(this);
        share.findViewById(R.id.ly_share_sms).setOnClickListener(this);
        share.findViewById(R.id.ly_share_copy_link).setOnClickListener(this);
        share.findViewById(R.id.ly_share_sina_weibo).setOnClickListener(this);
        share.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        share.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        share.findViewById(R.id.negativeButton).setOnClickListener(this);
        setContentView(share);
    }

    /**
     * Must run before any item is clicked, because onClick uses both fields with no null check.
     */
    public void setShareData(Activity context, ValueHolder shareData) {
        shareHelper = new SocialShareManager(context);
        this.shareData = shareData;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Shares run from the top activity in the stack, not from the dialog's own context.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        switch (id) {
            case R.id.ly_share_weichat_circle:
                // Channel numbers by item: weichat 1, weichat_circle 2, qq 3, qqzone 4, sina_weibo
                // 5, sms 6.
                shareHelper.share2(topActivity, 2, shareData, shareCallback);
                break;
            case R.id.ly_share_weichat:
                shareHelper.share2(topActivity, 1, shareData, shareCallback);
                break;
            case R.id.ly_share_qq:
                shareHelper.share2(topActivity, 3, shareData, shareCallback);
                break;
            case R.id.ly_share_qqzone:
                shareHelper.share2(topActivity, 4, shareData, shareCallback);
                break;
            case R.id.ly_share_sms:
                shareHelper.share2(topActivity, 6, shareData, shareCallback);
                break;
            case R.id.ly_share_sina_weibo:
                shareHelper.share2(topActivity, 5, shareData, shareCallback);
                break;
            case R.id.ly_share_copy_link:
                // The holder's third value is what gets copied as the link.
                copyToClipboard(topActivity, shareData.getThird(), shareCallback);
                break;
        }
        // Every click closes the sheet, including the negative button and copy, even while a share
        // is still pending.
        this.dismiss();
    }

    private void copyToClipboard(Context context, String value, ProgressCallback callback){
        // A null or empty link does nothing and reports no code.
        if(!TextUtils.isEmpty(value)){
            try{
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Writes the text both through the older setText call and as a plain-text clip.
                clipboard.setText(value);
                ClipData clip = ClipData.newPlainText("winner_share", value);
                clipboard.setPrimaryClip(clip);
                if(callback != null){
                    callback.onProgress(1);
                }
            } catch (Exception e) {
                if(callback != null){
                    callback.onProgress(-3);
                }
            }
        }
    }


    public static void show(Activity activity, final ValueHolder shareData, ProgressCallback callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Can be cancelled with the back key or by touching outside.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setShareData(activity, shareData);
        shareDialog.setCallback(callback);
        shareDialog.show();
    }
}
