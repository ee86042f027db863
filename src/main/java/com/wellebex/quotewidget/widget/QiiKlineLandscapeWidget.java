/*
 * Stacks a touch-enabled K-line chart under a row of three mode labels pinned to the top right,
 * which stays hidden until showKlineModeView(true). A label tap runs selectMode, which saves the
 * index through the interface, recolours the row and then notifies the K-line listener. That same
 * listener is also handed to the chart, so focus, scroll and mode events all reach one object. The
 * other public methods pass data, redraws and indicator changes straight through to the chart.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import org.json.JSONObject;

/**
 * Landscape K-line: the chart with a price-adjustment selector (不复权 0, 前复权 1, 后复权 2) in its
 * top right corner. Picking a mode saves it through the interface and tells the K-line listener
 * (onKlineModeChanged), which reloads the bars.
 */
public class QiiKlineLandscapeWidget extends FrameLayout {
	/** Keeps the chosen adjustment mode. */
	public interface IKlineLandscapeWidget {
		void saveKlineMode(String mode);

		int getKlineMode();
	}

	private static final String[] MODES = { "不复权", "前复权", "后复权" };

	private final QwKlineView mKlineView;
	private final LinearLayout mModeView;
	private final int mSelectedColor;
	private IKlineLandscapeWidget mInterface;
	private QwKlineView.IKlineEvent mKlineEvent;

	public QiiKlineLandscapeWidget(Context context, JSONObject style) {
		super(context);
		mKlineView = new QwKlineView(context);
		mKlineView.setEnableTouch(true);
		addView(mKlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int color = GmuConfig.getGmuStyleColorValue(style, "tabViewSelectedTextColoe2");
		// The style lookup returns Integer.MIN_VALUE when it finds no colour, and a fixed default
		// colour is used instead.
		mSelectedColor = color == Integer.MIN_VALUE ? 0xFF328DEB : color;
		mModeView = new LinearLayout(context);
		for (int i = 0; i < MODES.length; i++) {
			// Copied into a final local so each click listener keeps its own index; the label at
			// position i stands for mode i.
			final int mode = i;
			TextView item = new TextView(context);
			item.setText(MODES[i]);
			item.setPadding(12, 4, 12, 4);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectMode(mode);
				}
			});
			mModeView.addView(item);
		}
		// Hidden until a caller shows it with showKlineModeView(true).
		mModeView.setVisibility(View.GONE);
		addView(mModeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// Mode 0 stays highlighted until setInterface supplies the saved mode.
		showSelectedMode(0);
	}

	private void selectMode(int mode) {
		if (mInterface != null) {
			// Stored as a decimal string, e.g. mode 2 becomes "2", before the row is recoloured
			// and the listener is told.
			mInterface.saveKlineMode(String.valueOf(mode));
		}
		showSelectedMode(mode);
		if (mKlineEvent != null) {
			mKlineEvent.onKlineModeChanged(mode);
		}
	}

	private void showSelectedMode(int mode) {
		for (int i = 0; i < mModeView.getChildCount(); i++) {
			((TextView) mModeView.getChildAt(i)).setTextColor(i == mode ? mSelectedColor : 0xFF333333);
		}
	}

	public QwKlineView getKlineView() {
		return mKlineView;
	}

	public void setInterface(IKlineLandscapeWidget anInterface) {
		mInterface = anInterface;
		if (anInterface != null) {
			// Only a value from 0 to 2 matches a label; any other value leaves every label in the
			// plain colour.
			showSelectedMode(anInterface.getKlineMode());
		}
	}

	public void setKlineEvent(QwKlineView.IKlineEvent klineEvent) {
		mKlineEvent = klineEvent;
		// The chart gets the same listener, so its focus and scroll callbacks go to the same place
		// as mode changes.
		mKlineView.setKlineEvent(klineEvent);
	}

	public void setViewModel(KlineViewModel model) {
		mKlineView.setData(model);
	}

	public void dataAdded(int count) {
		mKlineView.dataAdded(count);
	}

	public void invalidateKlineView() {
		mKlineView.invalidate();
	}

	public void showKlineModeView(boolean show) {
		mModeView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public QwKlineView.TechnicalIndicatorType getTechnicalIndicatorType() {
		return mKlineView.getTechnicalIndicatorType();
	}

	public void setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType type) {
		mKlineView.setTechnicalIndicatorType(type);
	}
}
