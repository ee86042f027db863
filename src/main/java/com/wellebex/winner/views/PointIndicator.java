/*
 * Row of dot images marking the current page: setPointCount builds the dots and selects the first,
 * and the select and step methods swap the highlighted image, wrapping around at both ends.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;

public class PointIndicator extends LinearLayout {

	private ImageView[] points;
	private int currentIndex = 0;
	private int pointCount = 0;

	public PointIndicator(Context context) {
		super(context);
	}

	public PointIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPointCount(int count) {
		this.pointCount = count;
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// Must be called before any selection method, because points is null until then; calling
		// it again adds another set of dots to the ones already shown.
		points = new ImageView[count];
		for (int i = 0; i < count; i++) {
			points[i] = new ImageView(getContext());
			points[i].setImageResource(R.drawable.point_1);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(6, 0, 0, 0);
			points[i].setLayoutParams(params);
			addView(points[i]);
		}
		selectPoint(0);
	}

	public void selectPoint(int index) {
		// The previously highlighted dot is reset before the new one is set, so only one dot shows
		// the selected image.
		points[currentIndex].setImageResource(R.drawable.point_1);
		points[index].setImageResource(R.drawable.point_2);
		currentIndex = index;
	}

	public void showNextPoint() {
		currentIndex++;
		// Wraps past the last dot back to the first; with 3 dots, index 2 steps to 0.
		if (currentIndex >= pointCount) {
			currentIndex = 0;
		}
		selectPoint(currentIndex);
	}

	public void showPreviousPoint() {
		currentIndex--;
		// Wraps below zero to the last dot; with 3 dots, index 0 steps to 2.
		if (currentIndex < 0) {
			currentIndex = pointCount - 1;
		}

		selectPoint(currentIndex);
	}
}
