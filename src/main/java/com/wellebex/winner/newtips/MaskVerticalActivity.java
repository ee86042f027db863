/*
 * Shows a full-screen, vertically paged series of tip images for the tip named in the launching
 * intent, and closes on skip or close. onCreate records the tip as shown in NewTipsManager, loads
 * its image URLs into an ImageShowerAdapter, and wires one click listener and one page listener.
 * The page listener swaps the controls: on every page except the last, the bobbing next arrow and
 * the skip link show; on the last page, only the close button shows. Back presses are swallowed,
 * and window transitions are turned off both when starting other screens and when finishing.
 */
package com.wellebex.winner.newtips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.im.ImageShowerAdapter;
import com.wellebex.winner.views.directionalviewpager.DirectionalViewPager;

import java.util.List;

/**
 * <pre>
 * 新手提示 竖直方向
 * </pre>
 */
public class MaskVerticalActivity extends Activity {

    private DirectionalViewPager mViewPager;
    private ImageShowerAdapter mImageAdapter;
    private TextView mSkipView;
    private Button mCloseView;
    private ImageView mNextView;
    /**
     * Key for every NewTipsManager lookup; it is null when the intent has no new_tip extra.
     */
    private String mTipName;
    /**
     * Built once in onCreate and restarted by the page listener, so it must exist before the first
     * onPageSelected call.
     */
    private Animation mAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mask_activity);
        mViewPager = (DirectionalViewPager) findViewById(R.id.viewpager);
        mSkipView = (TextView) findViewById(R.id.skip_btn);
        mNextView = (ImageView) findViewById(R.id.next_button);
        mCloseView = (Button) findViewById(R.id.close_btn);
        mTipName = getIntent().getStringExtra("new_tip");

        // Runs before the image check, so the tip is recorded as shown even when its config yields
        // no images and the screen closes at once.
        NewTipsManager.getInstance().markShown(mTipName);
        List<String> images = NewTipsManager.getInstance().getImages(mTipName);
        // Returning right after finish skips the adapter and listener setup, so no callback that
        // reads mImageAdapter can run.
        if (images == null) {
            finish();
            return;
        }
        // 竖直方向
        mViewPager.setOrientation(DirectionalViewPager.VERTICAL);
        mImageAdapter = new ImageShowerAdapter(this);
        mImageAdapter.setItems(images);
        mViewPager.setAdapter(mImageAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mSkipView.setOnClickListener(clickListener);
        mNextView.setOnClickListener(clickListener);
        mCloseView.setOnClickListener(clickListener);
        // Moves the arrow from 0 down to page_padding pixels over 1500 ms and repeats without end,
        // which gives a bobbing hint.
        mAnim = new TranslateAnimation(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.page_padding));
        mAnim.setDuration(1500);
        mAnim.setRepeatCount(TranslateAnimation.INFINITE);
        mNextView.startAnimation(mAnim);
        
        // -1 is the manager's value for no usable close_text_color, and it leaves the layout's own
        // color in place.
        int color = NewTipsManager.getInstance().getCloseTextColor(mTipName);
        if (color != -1) {
            mCloseView.setTextColor(color);
        }

        // Called directly so the controls match page 0 before any paging; with one image, 0 + 1
        // equals the count of 1, so only the close button shows.
        pageChangeListener.onPageSelected(0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.next_button:
                // Advances one page and wraps with the modulo; with 3 images, page 2 goes to (2 +
                // 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageAdapter.getCount());
                break;
            case R.id.skip_btn:
            case R.id.close_btn:
                close();
                break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so the last page is the one where position + 1 equals the
            // item count.
            boolean last = mImageAdapter.getCount() == position + 1;
            if (last) {
                // The repeating animation is cleared before the arrow is hidden, and the other
                // branch restarts it when the user pages back.
                mNextView.clearAnimation();
                mSkipView.setVisibility(View.GONE);
                mNextView.setVisibility(View.GONE);
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                mNextView.startAnimation(mAnim);
                mSkipView.setVisibility(View.VISIBLE);
                mNextView.setVisibility(View.VISIBLE);
                mCloseView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * The empty body leaves skip and close as the only ways out of this screen.
     */
    @Override
    public void onBackPressed() {}

    private void close() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Passing zero for both animation resources suppresses the window transition after the new
        // activity starts; finish does the same on close.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
