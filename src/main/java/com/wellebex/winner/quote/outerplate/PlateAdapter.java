/*
 * Binds a list of PlateItem rows to the outer_plate_listview_item layout: each row shows the
 * item's name with a flag picked from its code, plus its price, change and change percent, all
 * three tinted with the item's color. Items arrive whole through setItems, and until then the list
 * reports no rows.
 */
package com.wellebex.winner.quote.outerplate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.ArrayList;

public class PlateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PlateItem> items;
	
	/**
	 * The list is kept by reference, not copied, and nothing here calls notifyDataSetChanged, so
	 * callers must do that after setting or changing it.
	 */
	public void setItems(ArrayList<PlateItem> items) {
		this.items = items;
	}

	public PlateAdapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before setItems.
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getPlateItem(position);
	}
	
	public PlateItem getPlateItem(int position) {
		// Null comes back only when no list is set; an out-of-range position still throws from
		// ArrayList.get.
		return items!=null?items.get(position):null;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every text and color below must be rewritten
		// each time to clear the previous row's values.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.outer_plate_listview_item, null);
		}
		TextView nameView=(TextView) convertView.findViewById(com.wellebex.quotationbase.R.id.name);
		TextView priceView=(TextView) convertView.findViewById(com.wellebex.quotationbase.R.id.price);
		TextView upDownPirceView=(TextView) convertView.findViewById(R.id.up_down_price);
		TextView upDownPersentView=(TextView) convertView.findViewById(R.id.up_down_persent);
		nameView.setText(getPlateItem(position).getName());
		// The flag sits left of the name; zeros leave the other three sides without a drawable.
		nameView.setCompoundDrawablesWithIntrinsicBounds(getIndexFlagRes(getPlateItem(position).getCode()), 0, 0, 0);
		priceView.setText(getPlateItem(position).getPrice());
		upDownPirceView.setText(getPlateItem(position).getUpDownPrice());
		upDownPersentView.setText(getPlateItem(position).getUpDownPercent());
		priceView.setTextColor(getPlateItem(position).getColor());
		upDownPirceView.setTextColor(getPlateItem(position).getColor());
		upDownPersentView.setTextColor(getPlateItem(position).getColor());
		return convertView;
	}

	// 根据指数代码选择国家/地区图标
	private int getIndexFlagRes(String code){
		// Codes are tested by substring in the order below and the first match wins, so "NDX100"
		// gets the US flag; empty or unmatched codes get the transparent image.
		int resid = R.drawable.index_us;
		if(!TextUtils.isEmpty(code)){
			if(code.contains("TWII")){
				resid = R.drawable.index_taiwan;
			}else if(code.contains("N225")){
				resid = R.drawable.index_japan;
			}else if(code.contains("KS11")){
				resid = R.drawable.index_korea;
			}else if(code.contains("DJIA")||code.contains("SPX")||code.contains("NDX")){
				resid = R.drawable.index_us;
			}else if(code.contains("FCHI")){
				resid = R.drawable.index_france;
			}else if(code.contains("GDAXI")){
				resid = R.drawable.index_germany;
			}else if(code.contains("STI")){
				resid = R.drawable.index_singapore;
			}else if(code.contains("FTSE")){
				resid = R.drawable.index_uk;
			}else{
				resid = R.drawable.transparent;
			}
		}else{
			resid = R.drawable.transparent;
		}
		return resid;
	}
}
