/*
 * Feeds fund holding changes into one SegmentedBarView with four colored segments and two side
 * labels. getView builds and styles the view once; updateData maps each FundHoldingItem by change
 * type into a 4 by 2 array of change amount and fund count, passes it to setData and queues a
 * redraw. updateData dereferences the view, so getView must run first.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.FundHoldingChangePacket;
import com.wellebex.winner.packet.web.f10.FundHoldingChangePacket.FundHoldingItem;
import com.wellebex.winner.tools.WinnerUtils;

public class PositionChangeProvider implements DetailViewProvider {
	private View view;

	@Override
	public View getView(Context context) {
		if (view == null) {
			view = new SegmentedBarView(context);

			SegmentedBarView segmentedBarView = (SegmentedBarView) view;

			segmentedBarView.setColors(new int[] { 0xffF15A4A, 0xffFF8B3D,
					0xff64C95F, 0xff0DB789 });
			segmentedBarView.setSideColors(new int[] { 0xffF15A4A, 0xff0DB789 });
			segmentedBarView
					.setLabels(new String[] { "建仓", "增仓", "减仓", "清仓" });
			segmentedBarView.setSideLabels(new String[] { "加仓", "减仓" });
			segmentedBarView.setMarkerColor(0xff676769);
		}

		return view;
	}

	@Override
	public void updateData(HttpResponse2 httpResponse) {
		// The row order matches the colors and labels set in getView; a type missing from the
		// response stays 0, which leaves its segment with no leader.
		double[][] data = new double[4][2];

		FundHoldingChangePacket packet = new FundHoldingChangePacket(
				httpResponse);
		if (packet.getErrorCode() == 0) {
			FundHoldingItem[] items = packet.getFundHoldingItems();
			if (items != null && items.length > 0) {
				// Unknown change types are ignored, and a repeated type overwrites the earlier
				// entry.
				for (FundHoldingItem item : items) {
					String key = item.getChangeType();
					// Unparsable amounts and counts become 0.0; the sign of the amount decides
					// whether SegmentedBarView draws the leader above or below the bar.
					double value = WinnerUtils.parseDoubleOrDefault(item.getChangeNum(), 0.0);
					double count = WinnerUtils.parseDoubleOrDefault(item.getChangeFundNum(), 0.0);

					if ("建仓".equals(key)) {
						data[0][0] = value;
						data[0][1] = count;
					} else if ("增持".equals(key)) {
						data[1][0] = value;
						data[1][1] = count;
					} else if ("减持".equals(key)) {
						data[2][0] = value;
						data[2][1] = count;
					} else if ("清仓".equals(key)) {
						data[3][0] = value;
						data[3][1] = count;
					}
				}

				if (view instanceof SegmentedBarView) {
					SegmentedBarView segmentedBarView = (SegmentedBarView) view;
					segmentedBarView.setData(data);
				}
				this.view.postInvalidate();
			}
		}
	}

}
