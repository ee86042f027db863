/*
 * Builds one dropdown row from the trade_xiala_item layout and fills it from one row of a response
 * packet. The row shows the stock name, code and current amount, and all three texts are coloured
 * by the sign of the income_balance field. The constructor looks up the child views, so bindData
 * can run any number of times after it. Each bind clears any earlier selection in the radio
 * button.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.views.DataSetTableView;

/**
 * @description:下拉列表项，显示股票名称、代码和数量，按盈亏着色
 */
public class STXialaView extends DataSetTableView {
	public TextView stockNameText;
	public TextView stockCodeText;
	public TextView amountText;
	public RadioButton selectRadio;

	public STXialaView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trade_xiala_item, this, true);
		stockNameText = (TextView) findViewById(R.id.stock_name);
		stockCodeText = (TextView) findViewById(R.id.stock_code);
		amountText = (TextView) findViewById(R.id.current_amount);
		selectRadio = (RadioButton) findViewById(R.id.m_radio_button);
	}

	@Override
	public void bindData(BusiPacket packet, int index) {
		super.bindData(packet, index);
		// The packet is cast to RequestPacket, and setIndex(index) is called before every field
		// read so those reads come from the row being bound.
		RequestPacket m_packet = (RequestPacket) packet;
		m_packet.setIndex(index);
		stockNameText.setText(m_packet.getString("stock_name"));
		stockCodeText.setText(m_packet.getString("stock_code"));
		amountText.setText(m_packet.getString("current_amount"));
		String incomeBalance = m_packet.getString("income_balance");
		// The radio button is unchecked on every bind so a reused row does not keep a check from a
		// previous item.
		selectRadio.setChecked(false);
		// An empty balance skips parsing and falls to the black branch below.
		if (incomeBalance.length() != 0) {
			try {
				// For example, "12.5" gives mauve, "0" or "0.00" gives black, and "-3" gives deep
				// teal; the same colour is always applied to all three texts.
				double balance = Double.parseDouble(incomeBalance);
				if (balance > 0) {
					stockNameText.setTextColor(QuoteColors.colorMauve);
					stockCodeText.setTextColor(QuoteColors.colorMauve);
					amountText.setTextColor(QuoteColors.colorMauve);
				} else if (balance == 0) {
					stockNameText.setTextColor(QuoteColors.colorBlack);
					stockCodeText.setTextColor(QuoteColors.colorBlack);
					amountText.setTextColor(QuoteColors.colorBlack);

				} else {
					stockNameText.setTextColor(QuoteColors.colorDeepTeal);
					stockCodeText.setTextColor(QuoteColors.colorDeepTeal);
					amountText.setTextColor(QuoteColors.colorDeepTeal);
				}
			} catch (NumberFormatException e) {
				// Text that does not parse is judged only by its first character: "-x" gives deep
				// teal, and any other value, such as "N/A", gives mauve.
				if (incomeBalance.startsWith("-")) {
					stockNameText.setTextColor(QuoteColors.colorDeepTeal);
					stockCodeText.setTextColor(QuoteColors.colorDeepTeal);
					amountText.setTextColor(QuoteColors.colorDeepTeal);
				} else {
					stockNameText.setTextColor(QuoteColors.colorMauve);
					stockCodeText.setTextColor(QuoteColors.colorMauve);
					amountText.setTextColor(QuoteColors.colorMauve);
				}
			}
		} else {
			stockNameText.setTextColor(QuoteColors.colorBlack);
			stockCodeText.setTextColor(QuoteColors.colorBlack);
			amountText.setTextColor(QuoteColors.colorBlack);
		}
	}
	
	public TextView getStockCodeText() {
		return stockCodeText;
	}
	
	public RadioButton getSelectRadio() {
		return selectRadio;
	}
}
