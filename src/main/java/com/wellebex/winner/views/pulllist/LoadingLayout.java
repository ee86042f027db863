/*
 * A header or footer view for a pull-to-refresh list. It inflates one layout and switches it
 * between idle, pull, refreshing, text-only and page-index states. It does this by changing the
 * label text, the arrow and progress bar visibility, and by rotating the arrow 180 degrees one way
 * or back. The mode chosen at construction only picks the arrow image. The setters only store
 * text, so a new label appears at the next show call that uses it.
 */
package com.wellebex.winner.views.pulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

/**
 * 在下拉刷新组件中的头部和尾部视图
 */
public class LoadingLayout extends FrameLayout {

    static final int ROTATION_DURATION = 150;

    private final ImageView arrowImage;

    private final Animation rotateUpAnimation;

    private final TextView pullText;

    private final ProgressBar progressBar;

    private final TextView pageIndexText;

    private String pullLabel;
    private final Animation rotateDownAnimation;
    private String resetLabel;
    private String refreshingLabel;

    /*
	 * 初始化
	 * 
	 * @param context : 上下文
	 * 
	 * @param mode : 模式 上拉或下拉
	 * 
	 * @param pullLabel : 下拉刷新文字
	 * 
	 * @param releaseLabel : 放开刷新文字
	 * 
	 * @param refreshingLabel ： 正在刷新文字
	 */
    public LoadingLayout(Context context, int mode, String pullLabel, String releaseLabel, String refreshingLabel) {
        super(context);
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);

        pullText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        pageIndexText = (TextView) header.findViewById(R.id.current_page_index);

        final Interpolator interpolator = new LinearInterpolator();
        // Turns the arrow from 0 to -180 degrees about its centre over 150 ms. setFillAfter keeps
        // it flipped once the animation ends, and rotateDownAnimation later starts from that
        // angle.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(ROTATION_DURATION);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(ROTATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
        this.pullLabel = pullLabel;
        // The releaseLabel argument is kept as resetLabel. It is the text shown by showReset,
        // showReleaseToReset and showPageIndex.
        this.resetLabel = releaseLabel;
        this.refreshingLabel = refreshingLabel;

        // Mode 2 gets the up arrow, and any other value gets the down arrow.
        switch (mode) {
            case 2:
                arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;

            default:
                arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    /**
     * 设置显示下拉状态
     */
    public void showReset() {
        pullText.setText(this.resetLabel);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置显示放开刷新状态
     */
    public void showPullToRelease() {
        pullText.setText(pullLabel);
        // Clearing first restarts the rotation cleanly even if the arrow is still turning.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
    }

    /**
     * 设置下拉状态文字
     */
    public void setResetLabel(String resetLabel) {
        this.resetLabel = resetLabel;
    }

    /**
     * 设置显示加载中状态
     */
    public void showRefreshing() {
        pullText.setText(refreshingLabel);
        arrowImage.clearAnimation();
        // INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift while
        // the progress bar shows.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * 设置放开刷新文字
     */
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    /**
     * 设置显示恢复下拉状态
     */
    public void showReleaseToReset() {
        pullText.setText(resetLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateDownAnimation);
    }

    public void setTextColor(int color) {
        pullText.setTextColor(color);
    }

    /**
     * Hides the arrow, the progress bar and the page index, so only the given message is left.
     */
    public void showTextOnly(String success) {
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        pullText.setText(success);
        pageIndexText.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves the progress bar's visibility as it was, so it is usually called after a state that
     * already hid it.
     */
    public void showPageIndex() {
        arrowImage.setVisibility(View.VISIBLE);
        pullText.setText(resetLabel);
        pageIndexText.setVisibility(View.VISIBLE);
    }
}
