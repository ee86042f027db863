/*
 * Placeholder row for an item whose data type this version cannot show; it invites the user to
 * update. initView inflates the layout, colors the slash at each end of the hint light grey, and
 * on tap shows a progress bar and starts an UpgradeChecker. The listener hides the bar on update
 * info or a server error by posting to the UI thread through the hosting context. It shows a toast
 * when the app is already up to date.
 */
package com.wellebex.winner.home.fragment.view.style;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.packet.web.cc.UpdatePacket;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.update.UpgradeChecker;

public class MismatchView extends LinearLayout {
	private Context context;
	private ProgressBar progressBar;

	public MismatchView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MismatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_dismatch_view, this);
		TextView textView = (TextView) rootView.findViewById(R.id.tip_dismatch_tv);
		progressBar = (ProgressBar) findViewById(R.id.update_check_progress);
		// The hint says this data type is not supported by the current version and to tap to
		// update.
		SpannableStringBuilder ss = new SpannableStringBuilder("/  本条数据类型当前版本不支持，点击更新新版本  /");
		ForegroundColorSpan fcs = new ForegroundColorSpan(QuoteColors.getColorById(R.color._d6d6d9));
		// 设置字体颜色
		ss.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The spans cover only index 0 and the last index, the two slashes; the text between keeps
		// the TextView's own color.
		ss.setSpan(new ForegroundColorSpan(QuoteColors.getColorById(R.color._d6d6d9)), "/  本条数据类型当前版本不支持，点击更新新版本  /".length() - 1, "/  本条数据类型当前版本不支持，点击更新新版本  /".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				UpgradeChecker checker = new UpgradeChecker(getContext());
				checker.setListener(new UpgradeChecker.UpdateCallback() {
					// Hiding the bar is posted to the UI thread through context, which must be an
					// Activity here, or the cast throws ClassCastException.
					@Override
					public void onUpdateInfo(UpdatePacket updatePacket) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onUpgradeConfirmed(boolean success) {

					}

					@Override
					public void onUpgradeCancelled() {

					}

					@Override
					public void onForcedCancelled() {

					}

					@Override
					public void onServerError(int code, String message) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});
					}

					// Only shows a toast saying the app is already the latest version; the
					// progress bar's visibility is not changed here.
					@Override
					public void onNoUpdate() {
						WinnerUtils.showToast("当前已经是最新版本");
					}

					@Override
					public void onAdInfo(boolean success, String message) {

					}
				});
				// Starts the check; its results come back only through the listener set above.
				checker.checkUpdate(false);
			}
		});
	}
}
