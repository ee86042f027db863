/*
 * Fills each gift grid cell with the gift's icon and one price. A points price that is not "0"
 * wins, then a coins price that is not "0", and otherwise both labels are blank.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;

public class GiftAdapter extends BaseListAdapter<GiftItem> {

	public GiftAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a null convertView gets the gift_grid_item
		// layout inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gift_grid_item, null);
		}
		
		ImageView icon = (ImageView) convertView.findViewById(R.id.gift_icon);
		TextView amount=(TextView) convertView.findViewById(R.id.gift_amount);
		TextView type=(TextView) convertView.findViewById(R.id.gift_type);
		
		GiftItem currentItem=getItem(position);
		icon.setImageResource(currentItem.getIconRes());
		
		// For example, points "50" shows 50 with the points label even if coins were also set.
		// Points "0" with coins "8" shows 8 with the coins label.
		if(!currentItem.getPoints().equals("0")){
			amount.setText(currentItem.getPoints());
			type.setText("积分");
		}else if(!currentItem.getCoins().equals("0")){
			amount.setText(currentItem.getCoins());
			type.setText("金币");
		}else{
			amount.setText("");
			type.setText("");
		}
		
		return convertView;
	}

}
