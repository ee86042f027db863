/*
 * Picks a row's text color from its buy or sell direction. The bs_name field is tried first, then
 * entrust_bs_name when bs_name is empty, and trans_type last; buy gives mauve, sell gives deep
 * teal, and anything else gives black.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.winner.tools.QuoteColors;

/**
 * 带按钮的交易列表项，按买卖方向取颜色
 */
public class NewThridmarketTradeView extends SixTradeButtonView {
	public NewThridmarketTradeView(Context context) {
		super(context);
	}

	@Override
	protected void onExtraBind(RequestPacket m_packet) {
		super.onExtraBind(m_packet);
		// getTypeColor ignores its index argument, so this default is the color for the packet's
		// current record.
		defaultColor = getTypeColor(m_packet, 0);
	}

	@Override
	public int getTypeColor(RequestPacket m_packet, int index) {
		String s = m_packet.getString("bs_name");
		// A non-empty bs_name that matches neither side skips entrust_bs_name and goes straight to
		// the trans_type check.
		if (s.length() != 0) {
			if ("1".equals(s) || "买".equals(s))
				return QuoteColors.colorMauve;
			else if ("2".equals(s) || "卖".equals(s))
				return QuoteColors.colorDeepTeal;
		} else {
			s = m_packet.getString("entrust_bs_name");
			if (s.length() != 0) {
				if ("买入".equals(s))
					return QuoteColors.colorMauve;
				else if ("卖出".equals(s))
					return QuoteColors.colorDeepTeal;
			}
		}

		s = m_packet.getString("trans_type");
		if ("6B".equals(normalizeTransType(s))) {
			return QuoteColors.colorMauve;
		} else if ("6S".equals(normalizeTransType(s))) {
			return QuoteColors.colorDeepTeal;
		}
		return QuoteColors.colorBlack;
	}

	/**
	 * Maps both the code form and the label form to one code, e.g. "定价卖" gives "6S". Unmatched
	 * input gives an empty string.
	 */
	public static String normalizeTransType(String transType) {
		if (transType.equals("6B") || transType.equals("定价买"))
			return "6B";
		if (transType.equals("6S") || transType.equals("定价卖"))
			return "6S";
		return "";
	}
}
