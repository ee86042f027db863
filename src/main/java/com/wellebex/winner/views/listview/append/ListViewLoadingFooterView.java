/*
 * A footer row with a spinning progress image and a label, which the owning list switches between
 * loading, retry and hidden states. Its own setVisibility does nothing, so visibility changes only
 * through showLoading and hideFooter, which call the superclass directly. After finish is called,
 * showLoading returns early and never shows it again. A click calls the retry listener only while
 * the progress image is INVISIBLE, which showRetry sets.
 */
package com.wellebex.winner.views.listview.append;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class ListViewLoadingFooterView extends LinearLayout {

	public interface OnRetryListener {

		/** 重新加载 */
		public void onRetry();
	}

	private ImageView loadingProgress;
	private TextView loadingText;
	private OnRetryListener retryListener;
	/**
	 * finish sets this and nothing in this class clears it.
	 */
	private boolean finished = false;

	public ListViewLoadingFooterView(Context context) {
		super(context);
		init();
	}

	public ListViewLoadingFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.listview_loading_footer_view, this);
		loadingProgress = (ImageView) findViewById(R.id.loading_progress);
		loadingText = (TextView) findViewById(R.id.loading_text);
		setOnClickListener(clickListener);
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.hlgb_loading_animation);
		anim.setInterpolator(new LinearInterpolator());
		loadingProgress.setAnimation(anim);
	}

	/**
	 * 显示加载中
	 */
	public void showLoading() {
		if (finished) {
			return;
		}
		loadingProgress.setVisibility(VISIBLE);
		loadingText.setText("加载中...");
		super.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏加载FOOTER
	 */
	public void hideFooter() {
		super.setVisibility(GONE);
	}

	/**
	 * 显示重试FOOTER
	 */
	public void showRetry() {
		// Overall visibility is left as it is; the INVISIBLE progress image is what lets a click
		// start a retry.
		loadingProgress.setVisibility(INVISIBLE);
		loadingText.setText("重新加载");
	}

	/**
	 * 完成
	 */
	public void finish() {
		finished = true;
		hideFooter();
	}

	@Override
	public void setVisibility(int visibility) {
		// 屏蔽直接出现的设置方式，防止显示出来一段时间。由showLoading和hideFooter函数来设置显示情况
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (loadingProgress.getVisibility() == INVISIBLE) {
				// 如果不是重加载状态
				if (retryListener != null) {
					retryListener.onRetry();
				}
			}
		}
	};

	public void setRetryListener(OnRetryListener retryListener) {
		this.retryListener = retryListener;
	}
}
