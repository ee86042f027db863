/*
 * Shows three ring gauges side by side, one for each index named below, each filled from the
 * matching percentage in the reply. getView creates the horizontal container once. updateData
 * parses the reply and then posts, in order, the removal of the old rings and the addition of each
 * new one to the UI thread.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.IndexUpDownSimilarPage;
import com.wellebex.winner.tools.WinnerUtils;

public class StockIndexBarsTab implements DetailViewProvider {
	View container;

	@Override
	public View getView(final Context context) {
		if (container == null) {
			container = new LinearLayout(context);
			((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
		}
		return container;
	}

	@Override
	public void updateData(HttpResponse2 data) {
		// Values on the 0–100 scale that PercentRingView expects.
		final double[] vals = new double[3];
		final String[] indicatorNames = new String[] { "上证指数", "深证成指", "沪深300" };
		final int[] colors = new int[] { 0xFFFF3232, 0xFFFF831F, 0xFFFFCF4E };

		final IndexUpDownSimilarPage page = new IndexUpDownSimilarPage(data);
		if (page.getErrorCode() != 0)
			return;

		final IndexUpDownSimilarPage.IndexSimilarity indicator = page.getIndicator();
		if (indicator == null)
			return;
		// A field that cannot be parsed shows as 0%.
		vals[0] = WinnerUtils.parseDoubleOrDefault(indicator.getShIndex(), 0d);
		vals[1] = WinnerUtils.parseDoubleOrDefault(indicator.getSzIndex(), 0d);
		vals[2] = WinnerUtils.parseDoubleOrDefault(indicator.getHs300(), 0d);

		// If getView has not run yet, the container is null and nothing is shown.
		if (container instanceof LinearLayout) {
			final LinearLayout layout = (LinearLayout) container;
			// Runnables posted to one view run in the order they were posted, so the old rings are
			// removed before the new ones are added.
			layout.post(new Runnable() {
				@Override
				public void run() {
					layout.removeAllViews();
				}
			});

			for (int i = 0; i < vals.length; ++i) {
				final PercentRingView ring = new PercentRingView(container.getContext());
				ring.setPercent(vals[i]);
				ring.setRingWidth(WinnerUtils.dpToPx(10f));
				ring.setSubtitle(indicatorNames[i]);
				ring.setSubtitleColor(colors[i]);
				ring.setArcColor(colors[i]);
				ring.setProgressColor(0xFFE8E8E8);
				ring.setValueColor(0xFF333333);

				layout.post(new Runnable() {
					@Override
					public void run() {
						layout.addView(ring);
						// The parameters exist only after addView, which is why the margins are
						// set here.
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ring.getLayoutParams();
						lp.leftMargin = WinnerUtils.dpToPx(15);
						lp.rightMargin = WinnerUtils.dpToPx(20);
					}
				});
			}

			container.postInvalidate();
		}
	}
}
