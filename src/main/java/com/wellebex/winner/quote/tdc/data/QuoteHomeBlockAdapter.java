/*
 * Adapts the expandable quote list for a screen where group 0 holds a single child, a
 * QuoteHomeBlockView showing the block list. All other groups show stock rows the same way the
 * parent does. The block view shows only the list passed to setBlockDatas, which this class
 * overrides to actually store it; until then it gets the parent's initial empty list.
 */
package com.wellebex.winner.quote.tdc.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.quote.tdc.QuoteHomeBlockView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

/**
 * 首页 热门板块 列表适配器.
 *
 */
@SuppressLint("InflateParams")
public class QuoteHomeBlockAdapter extends QuoteExpandableAdapter {

	private QuoteHomeBlockView blockView;

	public QuoteHomeBlockAdapter(Context context) {
		super(context);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(groupPosition == 0){
			// One block view instance is created lazily, reused for every request of group 0, and
			// rebound with the current blockDatas each time.
			if (blockView == null) {
				blockView = new QuoteHomeBlockView(context);
			}
			blockView.showBlocks(blockDatas);
			convertView = blockView;
		}else{
			// A recycled view may be the block view from group 0, on which this method never sets
			// view_tag_first. Only views carrying that tag are reused as stock rows; otherwise a
			// new row is inflated.
			if (convertView == null || convertView.getTag(R.id.view_tag_first) == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.quote_sort_list_item, null);
			}
			convertView.findViewById(R.id.list_item_layout).setTag(getChildData(groupPosition, childPosition).getCode());
			TextView nametv = (TextView) convertView.findViewById(R.id.item_1);
			TextView codetv = (TextView) convertView.findViewById(R.id.item_2);
			TextView nowptv = (TextView) convertView.findViewById(R.id.item_3);
			TextView sloptv = (TextView) convertView.findViewById(R.id.item_4);
			
			String name = getChildData(groupPosition, childPosition).getName();
			nametv.setText(name);
			int textSize = WinnerUtils.fitTextSizeForLetters(16, 6, name);
			nametv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			codetv.setText(getChildData(groupPosition, childPosition).getCode());
			nowptv.setText(getChildData(groupPosition, childPosition).getNewPrice());
			sloptv.setText(getChildData(groupPosition, childPosition).getValue1());
			sloptv.setTextColor(getChildData(groupPosition, childPosition).getColor());
			
			convertView.setTag(R.id.view_tag_first, getChildData(groupPosition, childPosition).getCode());
		}
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 always reports exactly one child, the block view, whatever its own child list
		// holds.
		if(groupPosition == 0){
			return 1;
		}
		return groups.get(groupPosition).getChildDatas().size();
	}

	@Override
	public void setBlockDatas(ArrayList<QuoteHotBlockData> blockDatas) {
		this.blockDatas = blockDatas;
	}
	
}
