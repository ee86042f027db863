/*
 * Builds a personal invitation link, renders it as a QR code image saved to storage, and lets the
 * user send the link through a panel of share buttons. onWellebexCreate inflates the layout,
 * prepares the share thumbnail and wires the share entries to onClick. onResume rebuilds shareUrl
 * from the app config, the install channel and the stored open id, then starts a background
 * QrCodeSaveTask that writes and shows the code. onClick passes the shared fields inviteTitle,
 * inviteContent, shareUrl and shareImage to the Dialogs helpers, so a click uses whatever link the
 * latest onResume set.
 */
package com.wellebex.winner.user;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.tools.Dialogs;
import com.wellebex.winner.utils.QrCodeUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class QRShareActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Picks the folder for the QR image: a winner folder at the external storage root when storage
	 * is mounted, created on first use, otherwise the app's private files directory.
	 */
	private String getSaveDirectory(Context context) {
		String path = null;
		if (WinnerUtils.isExternalStorageMounted()) {
			File saveFile = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/winner/");
			if (!saveFile.exists()) {
				saveFile.mkdirs();
			}
			path = saveFile.getAbsolutePath();
		} else {
			path = context.getFilesDir().getAbsolutePath();
		}
		return path;
	}

	ImageView qrImage;

	/**
	 * Invitation link; null until onResume first runs, then read by every share action and by
	 * QrCodeSaveTask.
	 */
	String shareUrl;

	UMImage shareImage;

	private View shareLayout;

	String inviteTitle = "邀请好友";

	String inviteContent = "我在用投资赢家，智能化埋单，自动盯盘，一键设置，自动避险、及时建仓、帮你抓住涨跌点最佳时机买卖，推荐你也试试哦~";

	View totalLayout;

	@Override
	public void onWellebexCreate(Bundle b) {
		setContentView(R.layout.qr_share_activity);

		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.sharelogo);
		shareImage = new UMImage(QRShareActivity.this, thumb);

		qrImage = (ImageView) findViewById(R.id.qr_share_image);

		totalLayout = findViewById(R.id.share_totallayout);
		shareLayout = findViewById(R.id.share_layout);
		// The outer container is hidden while its inner share panel is reused: the op bar is
		// hidden, two labels are replaced, the QZone entry is hidden and the SMS entry is shown.
		totalLayout.setVisibility(View.GONE);
		shareLayout.findViewById(R.id.opbarlayout).setVisibility(View.GONE);
		((TextView) shareLayout.findViewById(R.id.titletv)).setText("分享邀请好友");
		((TextView) shareLayout.findViewById(R.id.tv_share_copy_link))
				.setText("复制邀请链接");
		shareLayout.findViewById(R.id.ly_share_qqzone)
				.setVisibility(View.GONE);
		shareLayout.findViewById(R.id.ly_share_sms).setVisibility(View.VISIBLE);

		shareLayout.findViewById(R.id.ly_share_qq).setOnClickListener(this);
		shareLayout.findViewById(R.id.ly_share_qqzone).setOnClickListener(this);
		shareLayout.findViewById(R.id.ly_share_sms).setOnClickListener(this);
		shareLayout.findViewById(R.id.ly_share_copy_link)
				.setOnClickListener(this);
		shareLayout.findViewById(R.id.ly_share_sina_weibo).setOnClickListener(
				this);
		shareLayout.findViewById(R.id.ly_share_weichat).setOnClickListener(
				this);
		shareLayout.findViewById(R.id.ly_share_weichat_circle)
				.setOnClickListener(this);
	}

	public boolean isTitleBarEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each entry maps to one Dialogs call with the same title, text, link and thumbnail; the
		// Weibo entry goes through WeiboShareTask instead, and an unlisted id does nothing.
		switch (v.getId()) {
		case R.id.ly_share_weichat:
			Dialogs.shareToWeChat(this, inviteTitle, inviteContent, shareUrl,
					shareImage);
			break;
		case R.id.ly_share_qq:
			Dialogs.shareToQQ(QRShareActivity.this, SHARE_MEDIA.QQ, inviteTitle,
					inviteContent, shareUrl, shareImage);
			break;
		case R.id.ly_share_qqzone:
			Dialogs.shareToQZone(QRShareActivity.this, SHARE_MEDIA.QZONE,
					inviteTitle, inviteContent, shareUrl, shareImage);
			break;
		case R.id.ly_share_weichat_circle:
			Dialogs.shareToWeChatTimeline(this, inviteTitle, inviteContent,
					shareUrl, shareImage);
			break;
		case R.id.ly_share_sms:
			Dialogs.shareToSms(QRShareActivity.this, SHARE_MEDIA.SMS,
					inviteTitle, inviteContent, shareUrl, shareImage);
			break;
		case R.id.ly_share_sina_weibo:
			// onClick already runs on the UI thread, so runOnUiThread executes the task at once
			// rather than queuing it.
			runOnUiThread(new WeiboShareTask(this));
			break;
		case R.id.ly_share_copy_link:
			Dialogs.copyLink(this, shareUrl, "复制成功，赶快发送给好友吧~");
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so the link reflects the current channel and stored open id.
		// Example: channel X and open id 42 give a link ending
		// ?channel=X&req_source_type=app_tuijian&tuijian_openid=42.
		String channel = AnalyticsConfig.getChannel(this);
		String shareUrlString = config.getString("site_tcc")
				+ "/wexin/tuijian/index.html?channel=" + channel
				+ "&req_source_type=app_tuijian";
		String opneid = user.getString("hs_openid");
		if (!TextUtils.isEmpty(opneid)) {
			shareUrlString += "&tuijian_openid=" + opneid;
		}
		// The file name uses the open id as it is, so a null id yields TZYJ_null.jpg and an empty
		// one TZYJ_.jpg.
		String userName = "TZYJ_" + opneid;
		final String qrCodeImagePath = getSaveDirectory(this) + File.separator
				+ userName + ".jpg";
		// Assigned before the thread starts, so QrCodeSaveTask encodes this link.
		shareUrl = shareUrlString;
		// QR generation and file I/O run on a new thread to stay off the UI thread; each resume
		// starts another one.
		new Thread(new QrCodeSaveTask(this, qrCodeImagePath)).start();
	}

	/** Shares the invitation to Sina Weibo. */
	private static class WeiboShareTask implements Runnable {
		private final QRShareActivity activity;

		WeiboShareTask(QRShareActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Dialogs.shareToSinaWeibo(activity, SHARE_MEDIA.SINA, activity.inviteTitle,
					activity.inviteContent, activity.shareUrl, activity.shareImage);
		}
	}

	/** Writes the QR code of the invitation link (with the share logo) to the file and shows it. */
	private static class QrCodeSaveTask implements Runnable {
		private final QRShareActivity activity;
		private final String path;

		QrCodeSaveTask(QRShareActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {
			Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sharelogo);
			// Asks for a 400 by 400 code with the logo; the image is read back from the file and
			// shown only when generation reports success, otherwise the view keeps its earlier
			// content.
			if (QrCodeUtil.generateQrCode(activity.shareUrl, 400, 400, logo, path)) {
				final Bitmap qr = BitmapFactory.decodeFile(path);
				// Views may only be changed on the UI thread, so the decoded bitmap is handed over
				// through runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.qrImage.setImageBitmap(qr);
					}
				});
			}
		}
	}
}
