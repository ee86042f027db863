/*
 * Pull-down refresh header whose height a scrolling parent sets from outside. It inflates a header
 * layout into a container that starts at zero height. The parent opens or closes that container
 * through setVisibleHeight and reads the laid-out height back through getVisibleHeight. setState
 * records one of three state constants, and init prepares the rotation animations and the GIF view
 * once.
 */
package com.wellebex.tzyjstockdetailgmu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.wellebex.gmubase.utils.ResUtil;

/**
 * 下拉刷新头部
 */
public class TZYJXHeaderView extends LinearLayout {

	private LinearLayout headerContainer;
	private ImageView logoView;
	private TextView notifyView;


	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private int state = STATE_NORMAL;
	private boolean stateLocked;
	private final int ROTATE_DURATION = 180;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public TZYJXHeaderView(Context context) {
		super(context);
		init(context);
	}

	public TZYJXHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// A height of 0 keeps the header collapsed until a parent pulls it open.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "tzyjsdg_vw_header"), null);

		addView(headerContainer, lp);

		setGravity(Gravity.BOTTOM);
		
		logoView = (ImageView)this.findViewById(ResUtil.getID(context, "header_logo"));
		
		GifView gifView = (GifView)this.findViewById(ResUtil.getID(context, "gifdrawable"));

		gifView.a(ResUtil.getDrawableId(context, "tzyjsdg_pulldown"));
		
		gifView.a(GifView.GifImageType.COVER);
		
		// Converts 20 dp to pixels; for example, a density of 3.0 gives a 60 px square.
		int size = (int)(20*(getResources().getDisplayMetrics().density));
		gifView.a(size, size);

		notifyView = (TextView)this.findViewById(ResUtil.getID(context, "notify_txt"));
		
		// Both rotations pivot on the view centre over ROTATE_DURATION ms, and setFillAfter keeps
		// each one at its end angle when it finishes.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(ROTATE_DURATION);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(ROTATE_DURATION);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
        if (state == this.state && stateLocked) { 
        	stateLocked = true;
        } else {
            this.state = state;
        }	
	}

	public void setVisibleHeight(int height) {
		// Negative heights are clamped to 0; for example, a 30 px upward drag on a 20 px header
		// gives -10, which becomes 0.
		if (height < 0) {
			height = 0;
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the height from the last layout pass, not the value just stored in the layout
		// params, so it can lag behind a setVisibleHeight call until the next layout.
		return headerContainer.getHeight();
	}
}
