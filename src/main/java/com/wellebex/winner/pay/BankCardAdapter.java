/*
 * Renders a list of BankCard rows, each showing the bank name, the card type and a card number
 * masked by NumberFormatter. One row is marked as chosen by showing its selection view only at
 * selectedIndex. setSelectedIndex does not refresh the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.wellebex.winner.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.utils.NumberFormatter;

public class BankCardAdapter extends BaseListAdapter<BankCard> {
	/**
	 * Starts at 0, so the first card shows as selected until a caller sets another index. An index
	 * past the end of the list marks no row.
	 */
	private int selectedIndex = 0;

	public BankCardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view. A recycled row keeps its
		// old texts until they are overwritten below.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.bank_card_list_item, null);
		}
		convertView.findViewById(R.id.bank_card_bg);
		View bank_card_select_view = convertView
				.findViewById(R.id.bank_card_select);
		TextView bank_card_name_tv = (TextView) convertView
				.findViewById(R.id.bank_card_name);
		TextView bank_card_type_tv = (TextView) convertView
				.findViewById(R.id.bank_card_type);
		TextView bank_card_no_tv = (TextView) convertView
				.findViewById(R.id.bank_card_no);
		final BankCard bankCard = getItem(position);

		bank_card_name_tv.setText(bankCard.getBankName());
		bank_card_type_tv.setText(bankCard.getCardTypeName());
		bank_card_no_tv.setText(NumberFormatter.maskCardNumber(bankCard
				.getCardNo()));
		// Visibility is set both ways on every call, because a recycled row may still show the
		// mark from another position.
		bank_card_select_view.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

		return convertView;
	}

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
