/*
 * Feeds an Android ExpandableListView with groups of stock rows. Each QuoteHomeExpandableData
 * group supplies a header text and a list of QuoteStockData children, which getChildView binds
 * into recycled row layouts through a holder kept in the view's plain tag. Group headers show the
 * group text and pick an up or down arrow drawable from the expanded state and that text. Each
 * header also stores its group as the tag of its more button, so one shared click listener can
 * hand it to an OnMoreClickListener. The groups and block lists are protected so subclasses can
 * render some groups differently.
 */
package com.wellebex.winner.quote.tdc.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class QuoteExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Replaced wholesale by setGroups. Every count and lookup indexes into it, so positions the
	 * list view passes must stay within its bounds or the get calls throw
	 * IndexOutOfBoundsException.
	 */
	protected ArrayList<QuoteHomeExpandableData> groups = new ArrayList<QuoteHomeExpandableData>();
	protected ArrayList<QuoteHotBlockData> blockDatas = new ArrayList<QuoteHotBlockData>();
	protected Context context;
	
	public QuoteExpandableAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Does nothing here, so blockDatas stays the empty list created above unless a subclass
	 * overrides this method.
	 */
	public void setBlockDatas(ArrayList<QuoteHotBlockData> blockDatas) {};
	
	public ArrayList<QuoteHomeExpandableData> getGroups() {
		return groups;
	}
	
	public ArrayList<QuoteHotBlockData> getBlockDatas() {
		return blockDatas;
	}
	
	public void setGroups(ArrayList<QuoteHomeExpandableData> groups) {
		this.groups = groups;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildData(groupPosition, childPosition);
	}
	
	public QuoteStockData getChildData(int groupPosition, int childPosition) {
		// Two-level lookup: the group's child list first, then the child. getChildView repeats it
		// for every field it binds.
		return groups.get(groupPosition).getChildDatas().get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	class ChildViewHolder {
        View itemLayout;
        TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView valueView;
    }
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertview, ViewGroup parent) {
		// Only a freshly inflated row gets a new holder; a recycled convertview already carries
		// one in its plain tag from an earlier call.
		if (convertview == null) {
			ChildViewHolder holder = new ChildViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.quote_sort_list_item, null);
			holder.itemLayout = convertview.findViewById(R.id.list_item_layout);
			holder.nameView = (TextView) convertview.findViewById(R.id.item_1);
			holder.codeView = (TextView) convertview.findViewById(R.id.item_2);
			holder.priceView = (TextView) convertview.findViewById(R.id.item_3);
			holder.valueView = (TextView) convertview.findViewById(R.id.item_4);
			
			convertview.setTag(holder);
		}

		ChildViewHolder tholder = (ChildViewHolder) convertview.getTag();
		
		String name = getChildData(groupPosition, childPosition).getName();
		tholder.nameView.setText(name);
		
		// Shrinks the name font from a 16 dip starting size using the helper with 6 as its letter
		// count.
		int textSize = WinnerUtils.fitTextSizeForLetters(16, 6, name);
		tholder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tholder.codeView.setText(getChildData(groupPosition, childPosition).getCode());
		tholder.priceView.setText(getChildData(groupPosition, childPosition).getNewPrice());
		tholder.valueView.setText(getChildData(groupPosition, childPosition).getValue1());
		tholder.valueView.setTextColor(getChildData(groupPosition, childPosition).getColor());
		
		// Stores the stock code under a keyed tag, separate from the holder in the plain tag, so
		// the code can be read back from the row view.
		convertview.setTag(R.id.view_tag_first, getChildData(groupPosition, childPosition).getCode());
		
		return convertview;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildDatas().size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return getGroupData(groupPosition);
	}
	
	public QuoteHomeExpandableData getGroupData(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	class GroupViewHolder {
		TextView titleView;
		ImageView arrowView;
        View moreButton;
    }

	private OnMoreClickListener moreListener;

	/**
	 * Shared by every group header. The group it reports is the one getGroupView last wrote into
	 * that button's tag, so it follows view recycling.
	 */
	private View.OnClickListener moreButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			QuoteHomeExpandableData data = (QuoteHomeExpandableData) v.getTag();
			if (moreListener != null) {
				moreListener.onMoreClick(data);
			}
		}
	};
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertview,
			ViewGroup parent) {
		GroupViewHolder holder;
		
		if(convertview == null){
			holder = new GroupViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.quote_home_expandable_grop_item, null);
			
			holder.titleView = (TextView) convertview.findViewById(R.id.title_tv);
			holder.arrowView = (ImageView) convertview.findViewById(R.id.arrow);
			holder.moreButton = convertview.findViewById(R.id.more_btn);
			
			holder.moreButton.setOnClickListener(moreButtonListener);
			convertview.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertview.getTag();
		}
		
    	holder.titleView.setText(getGroupData(groupPosition).getGropText());
    	// Rebound on every call, because a recycled header may have shown a different group
    	// before.
    	holder.moreButton.setTag(getGroupData(groupPosition));
		
    	// Collapsed headers get the up arrow set and expanded ones get the down set. The colour
    	// variant is red when the text contains 涨, else green when it contains 跌, else blue. An
    	// empty or null group text leaves whatever arrow the recycled view showed last.
    	if(!isExpanded){
    		if(!TextUtils.isEmpty(getGroupData(groupPosition).getGropText())){
    			if(getGroupData(groupPosition).getGropText().contains("涨")){
    				holder.arrowView.setImageResource(R.drawable.red_arrow_up);
    			}else if(getGroupData(groupPosition).getGropText().contains("跌")){
    				holder.arrowView.setImageResource(R.drawable.green_arrow_up);
    			}else{
    				holder.arrowView.setImageResource(R.drawable.blue_arrow_up1);
    			}
    		}
			
		}else{
			if(!TextUtils.isEmpty(getGroupData(groupPosition).getGropText())){
				if(getGroupData(groupPosition).getGropText().contains("涨")){
					holder.arrowView.setImageResource(R.drawable.red_arrow_down);
				}else if(getGroupData(groupPosition).getGropText().contains("跌")){
					holder.arrowView.setImageResource(R.drawable.green_arrow_down);
				}else{
					holder.arrowView.setImageResource(R.drawable.blue_arrow_down1);
				}
			}
		}
		
		return convertview;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * With no listener set, more-button clicks are ignored.
	 */
	public void setMoreClickListener(OnMoreClickListener listener) {
		this.moreListener = listener;
	}
	
	public interface OnMoreClickListener {

		void onMoreClick(QuoteHomeExpandableData data);
	}
}
