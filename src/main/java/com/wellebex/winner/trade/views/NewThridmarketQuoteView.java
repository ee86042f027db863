/*
 * Adapts the six-button trade row to one transaction family. trans_type values normalized to "6B"
 * or "6S" get a visible, clickable cancelButton labelled by side. Rows are colored from the
 * buy/sell name fields, with trans_type as the fallback. onExtraBind stores the result of
 * getTypeColor as defaultColor, and bindButton settles the button before handing the packet to
 * bindData.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.winner.tools.QuoteColors;

public class NewThridmarketQuoteView extends SixTradeButtonView {

	public NewThridmarketQuoteView(Context context) {
		super(context);
	}

	@Override
	protected void onExtraBind(RequestPacket pkt) {
		super.onExtraBind(pkt);
		// Uses row index 0 for the color; getTypeColor itself ignores the index.
		defaultColor = getTypeColor(pkt, 0);
	}

	/**
	 * An empty type hides and disables the button. A non-empty one shows it only if it is already
	 * enabled, so a disabled button stays hidden.
	 */
	private void updateButtonState(String busityp) {
		if (TextUtils.isEmpty(busityp)) {
			cancelButton.setVisibility(View.GONE);
			cancelButton.setEnabled(false);
		} else if (this.cancelButton.isEnabled()) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setEnabled(true);
		}
	}

	@Override
	protected boolean canShowButton(BusiPacket pkt) {
		// Only types normalized to "6B" or "6S" allow the button; an empty value returns false
		// before normalizeTransType is reached.
		String busityp = pkt.getString("trans_type");
		if (TextUtils.isEmpty(busityp)) {
			return false;
		} else if ("6B".equals(NewThridmarketQuoteView.normalizeTransType(busityp))
				|| "6S".equals(NewThridmarketQuoteView.normalizeTransType(busityp))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void bindButton(BusiPacket pkt, int index, String num,
			View.OnClickListener listener) {
		// The index is set on the packet and stored as the tag on both the button and its parent
		// layout, which share the listener, so a tap on either reports the row index.
		pkt.setIndex(index);
		String busityp = pkt.getString("trans_type");
		// The num argument is replaced by a fixed label for these two types; for any other type
		// the caller's text is kept.
		if ("6B".equals(NewThridmarketTradeView.normalizeTransType(busityp))) {
			num = "定卖";
		} else if ("6S".equals(NewThridmarketTradeView.normalizeTransType(busityp))) {
			num = "定买";
		}
		if (canShowButton(pkt)) {
			cancelButton.setText(num);
			cancelButton.setTag(index);
			cancelButton.setOnClickListener(listener);
			LinearLayout layout = (LinearLayout) cancelButton.getParent();
			layout.setTag(index);
			layout.setOnClickListener(listener);
			if (!cancelButton.isEnabled()) {
				cancelButton.setEnabled(true);
				cancelButton.setVisibility(View.VISIBLE);
			}
		} else {
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}
		super.bindData(pkt, index);
	}

	@Override
	public int getTypeColor(RequestPacket pkt, int index) {
		// Checks bs_name first: "1" or "买" gives mauve, and "2" or "卖" gives deep teal. When
		// bs_name is empty it checks entrust_bs_name instead. If neither field matches, trans_type
		// decides, and only that last branch adjusts the button through updateButtonState.
		String bsname = pkt.getString("bs_name");
		int color = 0;
		if (bsname.length() != 0) {
			if ("1".equals(bsname) || "买".equals(bsname)) {
				return QuoteColors.colorMauve;
			} else if ("2".equals(bsname) || "卖".equals(bsname)) {
				return QuoteColors.colorDeepTeal;
			}
		} else {
			bsname = pkt.getString("entrust_bs_name");
			if (bsname.length() != 0) {
				if ("买入".equals(bsname)) {
					return QuoteColors.colorMauve;
				} else if ("卖出".equals(bsname)) {
					return QuoteColors.colorDeepTeal;
				}
			}
		}
		String busityp = pkt.getString("trans_type");
		if ("6B".equals(NewThridmarketQuoteView.normalizeTransType(busityp))) {
			color = QuoteColors.colorMauve;
		} else if ("6S".equals(NewThridmarketQuoteView.normalizeTransType(busityp))) {
			color = QuoteColors.colorDeepTeal;
		} else {
			updateButtonState(busityp);
			color = QuoteColors.colorBlack;
		}
		return color;
	}

	/**
	 * Maps both the code and the Chinese label of each type to the code, and anything else to an
	 * empty string; the argument must not be null.
	 */
	public static String normalizeTransType(String transType) {
		if (transType.equals("6B")
				|| transType.equals("定价买")) {
			return "6B";
		} else if (transType.equals("6S")
				|| transType.equals("定价卖")) {
			return "6S";
		} else {
			return "";
		}
	}
}
