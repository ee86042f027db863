/*
 * Shows a small modal dialog with an animated spinner image and a text label that starts with a
 * loading message. The constructor builds the view and sizes the window from dimension resources.
 * show() starts the frame animation, and setMessage updates the label from any thread.
 */
package com.wellebex.winner.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class LoadingDialog extends Dialog {

	private ImageView icon;

	private TextView text;

	private AnimationDrawable frameAnimation;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		icon = (ImageView) view.findViewById(R.id.loading_dialog_image);
		text = (TextView) view.findViewById(R.id.loading_dialog_text);
		text.setText("加载中");
		setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window size comes from dimension resources and overrides the MATCH_PARENT content
		// params.
		params.height = getContext().getResources().getDimensionPixelSize(R.dimen.loading_dialog_h);
		params.width = getContext().getResources().getDimensionPixelSize(R.dimen.loading_dialog_w);
		getWindow().setAttributes(params);
		icon.setImageResource(R.drawable.progress_round);
		// The cast holds only if progress_round is an animation-list drawable.
		frameAnimation = (AnimationDrawable) icon.getDrawable();
	}

	public void setMessage(final String message) {
		// Posting to the main looper lets background threads change the label.
		Handler handler = new Handler(getContext().getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				text.setText(message);
			}
		});

	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	@Override
	public void show() {
		// The frame animation starts just before the dialog appears, so the spinner is already
		// moving when it shows.
		frameAnimation.start();
		super.show();
	}
}
