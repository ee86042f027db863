/*
 * Builds a scrolling list of key/value rows from a map when the tab page is activated.
 * setDetailData only keeps the map. onActivated walks the map's keys in its iteration order and,
 * for each key, adds a 40dp horizontal row (the key right-aligned in a fixed 120dp column, a
 * vertical dashed divider, then the value) followed by a horizontal dashed separator. When no map
 * has been set, onActivated adds nothing to the page.
 */
package com.wellebex.winner.quote.stockdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;

import java.util.Map;

public class StockDetailPage extends TabPage {
	/**
	 * Keys become row titles; each value is cast to String when its row is built, so a value of
	 * any other type throws ClassCastException in onActivated.
	 */
	private Map<String, Object> detailData;

	public StockDetailPage(final Context context) {
		super(context);
	}

	public StockDetailPage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the map. onActivated reads it once, so the map must be set before the view is
	 * built; setting it later does not rebuild the rows.
	 */
	public void setDetailData(final Map<String, Object> detailData) {
		this.detailData = detailData;
	}

	@Override
	protected void onActivated() {
		final ScrollView scrollView = new ScrollView(getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		final LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);

		// With a null map even the empty scroll view is not attached, so the page stays blank.
		if (detailData != null) {
			for (String key : detailData.keySet()) {
				final LinearLayout up = new LinearLayout(getContext());
				up.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						WinnerUtils.dpToPx(40.0F)));
				up.setOrientation(LinearLayout.HORIZONTAL);

				final TextView title = new TextView(getContext());
				// The fixed title width makes every value start at the same x, with 10dp of
				// padding on each side of the vertical divider.
				title.setLayoutParams(new LinearLayout.LayoutParams(WinnerUtils.dpToPx(120.0F),
						LinearLayout.LayoutParams.FILL_PARENT));
				title.setPadding(0, 0, WinnerUtils.dpToPx(10.0F), 0);
				title.setGravity(Gravity.RIGHT | Gravity.CENTER);
				title.setTextColor(Color.parseColor("#333333"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				title.setText(key);
				up.addView(title);

				final ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
				imageView.setBackgroundResource(R.drawable.dash_line_vertical);
				up.addView(imageView);

				final TextView content = new TextView(getContext());
				content.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
				content.setPadding(WinnerUtils.dpToPx(10.0F), 0, 0, 0);
				content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				content.setTextColor(Color.parseColor("#333333"));
				content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				content.setText((String) detailData.get(key));
				up.addView(content);

				ImageView dash = new ImageView(getContext());
				dash.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				dash.setBackgroundResource(R.drawable.dash_line);

				// Row first, then separator, so every row, the last one included, is followed by a
				// dash line.
				container.addView(up);
				container.addView(dash);
			}
			scrollView.addView(container);
			addView(scrollView);
		}
	}
}
