/*
 * Supplies one FinanceScoreDialView, built and styled on the first getView call, and fills it from
 * an HsScorePacket parsed out of an HTTP response. updateData dereferences the stored view, so
 * getView must run before it.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.HsScorePacket;
import com.wellebex.winner.packet.web.f10.HsScorePacket.HsScoreItem;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;

public class FinanceScoreDialProvider implements DetailViewProvider {
	private View dialView;

	@Override
	public View getView(Context context) {
		// The dial is built once; later calls return the same view and ignore the context passed
		// in.
		if (dialView == null) {
			dialView = new FinanceScoreDialView(context);

			FinanceScoreDialView financeScoreDialView = (FinanceScoreDialView) dialView;

			financeScoreDialView.setLabel("第三季度");
			financeScoreDialView.setName("行业排名");
			financeScoreDialView.setLabelColor(0xff666666);
			financeScoreDialView.setValueColor(0xffC161E1);
			financeScoreDialView.setNameColor(0xff666666);
			financeScoreDialView.setBgColor(0xffffffff);
			financeScoreDialView.setOuterRingColor(0xffC1DDF9);
			financeScoreDialView.setTrackColor(0xff328DEB);
			financeScoreDialView.setProgressColor(0xffC161E1);
			financeScoreDialView.setTickColor(0xff96C5F5);
			financeScoreDialView.setTickCount(5);
		}
		
		return dialView;
	}

	@Override
	public void updateData(HttpResponse2 httpResponse) {
		HsScorePacket packet = new HsScorePacket(httpResponse);
		if (packet.getErrorCode() == 0) {
			HsScoreItem score = packet.getScore();
			if (score != null) {
				if(dialView instanceof FinanceScoreDialView){
					FinanceScoreDialView dialView = (FinanceScoreDialView) this.dialView;
					// The quarter text derived from the score's end date replaces the label set in
					// getView.
					String quarter = StockDateUtil.getChineseQuarter(score.getEndDate());
					
					// Unparsable grades fall back to 0.0 and negatives are clamped to 0, so "-3.5"
					// gives 0 while "72.4" stays 72.4.
					double value = WinnerUtils.parseDoubleOrDefault(score.getGradeSyn(), 0.0);
					if(value < 0){
						value = 0;
					}
					dialView.setValue(value);
					dialView.setLabel(quarter);
				}
				// postInvalidate queues a redraw and may be called from a thread other than the UI
				// thread.
				this.dialView.postInvalidate();
			}
		}
	}

}
