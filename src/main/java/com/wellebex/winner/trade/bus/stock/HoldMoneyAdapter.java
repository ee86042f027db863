/*
 * Binds each row of a currency holding list to a QuoteInfo item. The row's currency name and five
 * formatted prices come straight from the quote, and a sixth cell is set up from the quote's
 * TypeName. Because rows are reused by the list, each branch sets the sixth cell's visibilities
 * and click listener itself. One branch shows a value in that cell and the other shows an image
 * that opens a fixed page through PageRouter. Up and down colors for the second and sixth values
 * come from one sign test on the number.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.WinnerLog;

public class HoldMoneyAdapter extends BaseListAdapter {

	public HoldMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is, and its views are looked up again on every call, so its
		// old texts are overwritten below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.trade_hold_money_item, null);
		}
		// 货币类型
		TextView moneyType = (TextView) view.findViewById(R.id.money_type);
		TextView holdValue1 = (TextView) view.findViewById(R.id.hold_value_1);
		TextView holdValue2 = (TextView) view.findViewById(R.id.hold_value_2);
		TextView holdValue3 = (TextView) view.findViewById(R.id.hold_value_3);
		TextView holdValue4 = (TextView) view.findViewById(R.id.hold_value_4);
		TextView holdValue5 = (TextView) view.findViewById(R.id.hold_value_5);
		// 如果有第6栏要显示
		View holdValue6Item = view.findViewById(R.id.hold_value6_item);
		holdValue6Item.setVisibility(View.GONE);
		ImageView holdValue6Image = (ImageView) view
				.findViewById(R.id.hold_value6_image);
		TextView holdKey6 = (TextView) view.findViewById(R.id.hold_key_6);
		TextView holdValue6 = (TextView) view.findViewById(R.id.hold_value_6);

		QuoteInfo info = (QuoteInfo) getItem(position);
		// The sell price fills column 2 and also sets its color at the end. For example, -0.5 is
		// drawn in the down color and 0 in the normal text color.
		float chaDiePrice = info.getSellPrice();

		moneyType.setText(DisplayNameUtils.getCurrencyName(info.getCode()));
		holdValue1.setText(NumberFormatter.formatAmount(info.getBuyPrice()));
		holdValue2.setText(NumberFormatter.formatAmount(chaDiePrice));
		holdValue3.setText(NumberFormatter.formatAmount(info.getHighPrice()));
		holdValue4.setText(NumberFormatter.formatAmount(info.getLowPrice()));
		holdValue5.setText(NumberFormatter.formatAmount(info.getPrevClose()));

		// Simulated sessions relabel the second column as total profit, as MoneyListAdapter does.
		if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null
				&& WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
			TextView holdKey2 = (TextView) view.findViewById(R.id.hold_key_2);
			holdKey2.setText("总盈亏");
		}

		TypeName label6 = info.getType();

		// A null TypeName or type "0" takes the image branch below; any other type shows a value
		// instead.
		if (label6 != null && !label6.getType().equals("0")) {
			if (TextUtils.isEmpty(label6.getType())) {
				WinnerLog.logInfo("laeble6 is not null, type string is empty");
				holdValue6Item.setVisibility(View.GONE);
			} else {
				holdValue6Item.setVisibility(View.VISIBLE);
				holdValue6.setVisibility(View.VISIBLE);
				holdValue6Image.setVisibility(View.GONE);
				holdKey6.setVisibility(View.VISIBLE);
				
				holdKey6.setText(label6.getName());
				// Clears a listener left by a recycled row that took the image branch, so a value
				// cell does not open the detail page.
				holdValue6Item.setOnClickListener(null);
				holdValue6.setText(NumberFormatter.formatAmount(info
						.getLimitPrice()));
				// Only type "1" colors the limit price by its sign; other types pass 0 and get the
				// normal text color.
				if (label6.getType().equals("1")) {
					holdValue6.setTextColor(getChangeColor(info
							.getLimitPrice()));
				} else {
					holdValue6.setTextColor(getChangeColor(0));
				}
			}
		} else {
			holdValue6Item.setVisibility(View.VISIBLE);
			holdValue6.setVisibility(View.GONE);
			holdValue6Image.setVisibility(View.VISIBLE);
			holdKey6.setVisibility(View.VISIBLE);

			// With no name, the key keeps whatever text the layout or a recycled row left in it.
			if (label6 != null && label6.getName() != null) {

				holdKey6.setText(label6.getName());
			}
			holdValue6Item.setOnClickListener(detailClickListener);
		}

		holdValue2.setTextColor(getChangeColor(chaDiePrice));

		return view;
	}

	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openDetail();
		}
	};

	/**
	 * Maps the sign of a number to a color resource and resolves it: above 0 gives the up color,
	 * below 0 the down color, and 0 or NaN the main text color, since every comparison with NaN is
	 * false.
	 */
	private int getChangeColor(float change) {
		int color = R.color.main_textcolor;
		if (change > 0) {
			color = R.color.stock_up_color;
		} else if (change < 0) {
			color = R.color.stock_down_color;
		}
		return context.getResources().getColor(color);
	}

	protected void openDetail() {

		PageRouter.openPage(context, "1-21-4-3");

	}

}
