/*
 * Builds each list row in code for the Coupon items held by BaseListAdapter. A row is a horizontal
 * layout with a weighted name label and a button with fixed text. Tapping the button passes that
 * row's coupon to the registered ChargeListener. Rows are reused through convertView, so the name
 * and the click handler are set again on every getView call.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.packet.web.simulation.Coupon;

/**
 * The user's simulation coupons (props): one row per coupon with its name and a button that
 * charges it to the simulation account.
 */
public class CouponAdapter extends BaseListAdapter<Coupon> {

	public interface ChargeListener {
		void onCharge(Coupon coupon);
	}

	private ChargeListener chargeListener;

	public CouponAdapter(Context context) {
		super(context);
	}

	public void setChargeListener(ChargeListener chargeListener) {
		this.chargeListener = chargeListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row must be one built below, with the label at child 0 and the button at child
		// 1; any other convertView would fail the cast.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView name = new TextView(context);
			// Width 0 with weight 1 lets the label take all the width the button leaves.
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button charge = new Button(context);
			charge.setText("充值");
			row.addView(charge, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		final Coupon coupon = getItem(position);
		((TextView) row.getChildAt(0)).setText(coupon.getName());
		// A new click listener is set on each bind, so a reused button charges the coupon now at
		// this position and not the one the row showed before.
		row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, so one set after the rows exist still
				// works; with none set, the tap does nothing.
				if (chargeListener != null) {
					chargeListener.onCharge(coupon);
				}
			}
		});
		return row;
	}
}
