/*
 * Backs a list whose rows each have two fixed title columns plus a horizontally scrolling strip of
 * further columns, read from QuoteSingleHSortData using the indexes given to setColumnIndexes. The
 * list reports a total count set from outside but holds only a window of items between offset and
 * last. Positions outside that window show a placeholder filled with "--". Each newly inflated
 * row's scroll view is added to the shared scrollViews list and started at the last registered
 * view's scroll position. setColumnIndexes must be called before getView, which reads
 * columnIndexes directly.
 */
package com.wellebex.winner.quote.tdc.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.quote.tdc.QuoteSortHScrollView;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteSortListAdapter extends BaseAdapter{

	public Object getItem(int position) {
		return getItemAt(position);
	}
	/**
	 * Holds only the loaded window, so index 0 here corresponds to list position offset.
	 */
	private ArrayList<QuoteSingleHSortData> items;
	public ArrayList<QuoteSingleHSortData> getItems() {
		return items;
	}
	public void setItems(ArrayList<QuoteSingleHSortData> items) {
		this.items = items;
	}

	private List<Integer> columnIndexes = null;
	
	private boolean frozen = false;
	/**
	 * Total row count shown by the list, which can exceed items.size(); getCount returns this
	 * rather than the loaded size.
	 */
	private int count = 0;
	protected int offset = 0;
	protected int last = 0;
	private Activity activity;
	private ArrayList<QuoteSortHScrollView> scrollViews;
	LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Returned for positions outside the loaded window. Its column values are added in
	 * setColumnIndexes.
	 */
	private QuoteSingleHSortData placeholderItem;
	
	public QuoteSortListAdapter (Context context, ArrayList<QuoteSortHScrollView> scrollViewList) {
		activity = (Activity) context;
		this.scrollViews = scrollViewList;
		int screenWidth = (Integer)WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
		// Each scrolling cell gets one third of the screen width left after subtracting
		// dpToPx(130). For example, if that returns 390 on a 1080 px screen, each cell is (1080 -
		// 390) / 3 = 230 px wide. This single LayoutParams instance is shared by every cell
		// created.
		itemLayoutParams = new LinearLayout.LayoutParams(((screenWidth-WinnerUtils.dpToPx(130.0F))/3), LinearLayout.LayoutParams.MATCH_PARENT);
		placeholderItem = new QuoteSingleHSortData();
	}
	
	public void setColumnIndexes(List<Integer> columnIndexes) {
		this.columnIndexes = columnIndexes;
		
		// Every listed column gets a "--" entry with the same colour, so placeholder rows render
		// dashes in each column. Indexes 0 and 1 feed the title views and the rest feed the scroll
		// cells.
		for (int i = 0; i < columnIndexes.size(); i++) {
			int index = columnIndexes.get(i);
			placeholderItem.putValue(index, "--", -13421773);
		}
	}

	/**
	 * 数据总数
	 * @param count
	 */
    public void setCount(int count) {
        this.count = count;
    }
    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    public int getLast() {
        return last;
    }
    public void setLast(int last) {
        this.last = last;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    public QuoteSingleHSortData getItemAt(int position) {
    	QuoteSingleHSortData item;
        if (!frozen) {
            // When unfrozen and no window is set (offset and last both 0), every position gets the
            // placeholder. Otherwise positions from offset to last inclusive map into items; for
            // example, offset 20 and last 39 turn position 25 into items index 5. When frozen, the
            // window check is skipped and position minus offset is used directly.
            if ((last != 0 || offset != 0) && (position <= last && position >= offset)) {
                position -= offset;
                item = items.get(position);
            } else {
                item = placeholderItem;
            }
        } else {
            position -= offset;
            item = items.get(position);
        }
        
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
	/*
	 * Adds a scroll view to the scroll views' list
	 */
	public void registerScrollView(final QuoteSortHScrollView scrollView) {
		// Get the scroll position of the last registered view
		if (!scrollViews.isEmpty()) {
			int size = scrollViews.size();
			final int scrollX = scrollViews.get(size-1).getScrollX();
			if (scrollX != 0){
				// Scroll the new view to the same position once it is laid out
				scrollView.post(new Runnable() {
				    public void run() {
					    scrollView.scrollTo(scrollX, 0);
				    }
				});
			}
		}
		// The list grows by one for each inflated row, and nothing in this class removes entries.
		scrollViews.add(scrollView);
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;

		if (view == null) {
			holder = new ItemViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.quote_horizontal_listview_item, null);
			
			QuoteSortHScrollView scrollView = (QuoteSortHScrollView) view.findViewById(R.id.item_scroll);
			// Registered so that it is aligned with the rows already shown.
			registerScrollView(scrollView);
			
			holder.titleView = (TextView) view.findViewById(R.id.item_title1);
			holder.subtitleView = (TextView) view.findViewById(R.id.item_title2);
			holder.scrollLayout = (LinearLayout) view.findViewById(R.id.item_scroll_layout);
			if (itemClickListener != null) {
				holder.scrollLayout.setOnClickListener(itemClickListener);
			}
			// Add columns to scrollLayout
			for (int i = 2; i < columnIndexes.size(); i++) {
				holder.scrollLayout.addView(createTextCell());
			}
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		holder = (ItemViewHolder) view.getTag();
		int columnIndex = columnIndexes.get(0);
		String visibleText = getItemAt(position).getContent(columnIndex);
		holder.titleView.setText(visibleText);
		// The title font starts from the text_size_32 dimension in pixels and is shrunk by the
		// helper with 6 as its letter count.
		int maxTextSize = (int) activity.getResources().getDimension(R.dimen.text_size_32);
		int textSize = WinnerUtils.fitTextSizeForLetters(maxTextSize, 6, visibleText);
		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		columnIndex = columnIndexes.get(1);
		holder.subtitleView.setText(getItemAt(position).getContent(columnIndex));
		holder.subtitleView.getTextSize();
		
		// Cell i shows column index j = i + 2, using that element's second content and colour.
		for (int i = 0, j = 2; i < holder.scrollLayout.getChildCount(); i++, j++) {
			TextView cell = (TextView) holder.scrollLayout.getChildAt(i);
			columnIndex = columnIndexes.get(j);
			QuoteSingleHSortData.DataElement element = getItemAt(position).getDataElement(columnIndex);
			cell.setText(element.getContent2());
			String name = element.getContent2();
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.fitTextSizeForLetters((int) activity.getResources().getDimension(R.dimen.text_size_28), 7, name));
			cell.setTextColor(element.getColor2());
		}
		if (itemClickListener != null) {
			view.findViewById(R.id.main_layout).setOnClickListener(itemClickListener);
		}
		
		// Both the row layout and the scroll strip carry the subtitle column's content under
		// view_tag_first, so a click on either can identify the row.
		view.findViewById(R.id.main_layout).setTag(R.id.view_tag_first, getItemAt(position).getContent(columnIndexes.get(1)));
		holder.scrollLayout.setTag(R.id.view_tag_first, getItemAt(position).getContent(columnIndexes.get(1)));
		
		return view;
	}
	
	private View.OnClickListener itemClickListener;
	
	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Each cell shares itemLayoutParams and uses right-aligned 14 dip text with 5 dp right
	 * padding. getView later overrides its text colour and size.
	 */
	private TextView createTextCell() {
		TextView textTitle = new TextView(activity);
		textTitle.setPadding(0, 0, WinnerUtils.dpToPx(5.0F), 0);
		textTitle.setFocusable(true);
		textTitle.setLayoutParams(itemLayoutParams);
		textTitle.setTextColor(QuoteColors.getColorById(R.color._333333));
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		return textTitle;
	}
	
	class ItemViewHolder {
		TextView titleView;
		TextView subtitleView;
		LinearLayout scrollLayout;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}
	
}
