/*
 * Builds one row per Stock in an editable list, with a check box for multi-select deletion, a
 * to-top button and support for drag reordering. mStocks holds the rows, and selected holds a
 * parallel Boolean flag for each row. Checking a row updates selectCount and rewrites the delete
 * and select-all text views given to the constructor. A drag runs as copyList, then any number of
 * exchangeCopy calls that move entries in mCopyList and in the flags, then pastList, which writes
 * the copy back into mStocks. While dragging, getView hides the row at invisilePosition and slides
 * the rows on one side of it by height, according to lastFlag.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

public class DragListAdapter extends BaseAdapter
{
	/**
	 * Both views belong to the caller; checking a row rewrites their text, color and background
	 * directly.
	 */
	private TextView mDeletetv, selectAll;

	private Context context;
	private ArrayList<Stock> mStocks;

	/** 选中数 */
	public int selectCount = 0;

	/**
	 * These stay Integer.MIN_VALUE until setDeleteBtnSelectColor supplies both colors.
	 */
	private int mDeleteDownColor = Integer.MIN_VALUE;
	private int mDeleteUpColor = Integer.MIN_VALUE;
	private int height;
	private onExchangeOrderListener mExchangeOrderListener;

	/**
	 * Holds one flag per row, index-aligned with mStocks. It stays null when the list is empty or
	 * null, and then getView attaches no check handling.
	 */
	public ArrayList<Boolean> selected;

	public DragListAdapter.ListViewItemOnTopInterface ontopItem;
	public DragListAdapter.ListViewIteDeleteInterface deleteItem;
	/**
	 * Reads the row index that getView stored as the tag and hands it to ontopItem, so
	 * setOntopItem must be called before any to-top button is clicked.
	 */
	private View.OnClickListener mOnTopIvClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			ontopItem.ontop(position);
		}
	};

	/**
	 * The row hidden during a drag; -1 matches no row.
	 */
	private int invisilePosition = -1;
	private GmuConfig gmuConfig;
	private boolean isChanged = true;
	/**
	 * When true, the row at invisilePosition stays visible even while it is being dragged.
	 */
	private boolean ShowItem = false;
	/**
	 * Working copy of mStocks for drag reordering, filled by copyList and written back by
	 * pastList.
	 */
	private ArrayList<Stock> mCopyList = new ArrayList<Stock>();

	public DragListAdapter(Context context, ArrayList<Stock> list, TextView deleteTv,
						   TextView selectAllTv, GmuConfig gmuConfig)
	{
		this.context = context;
		this.mStocks = list;
		this.gmuConfig = gmuConfig;
		this.mDeletetv = deleteTv;
		this.selectAll = selectAllTv;
		// Builds one false flag per stock; an empty or null list leaves selected null.
		if (mStocks != null && mStocks.size() != 0)
		{
			selected = new ArrayList<Boolean>();
			// 初始化数据
			int count = mStocks.size();
			for (int i = 0; i < count; i++)
			{
				selected.add(false);

			}
		}
	}

	/**
	 * Replaces the row data and, for a non-empty list, resets every flag to false; selectCount is
	 * not changed here.
	 */
	public void setStocks(ArrayList<Stock> list)
	{
		this.mStocks = list;
		if (mStocks != null && mStocks.size() != 0)
		{
			selected = new ArrayList<Boolean>();
			// 初始化数据
			int count = mStocks.size();
			for (int i = 0; i < count; i++)
			{
				selected.add(false);

			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Resets all flags to false for the current list and redraws; selectCount is left as it was.
	 */
	public void initData()
	{

		int size = mStocks == null ? 0 : mStocks.size();
		if (mStocks != null && size != 0)
		{

			selected = new ArrayList<Boolean>();
			// 初始化数据
			for (int i = 0; i < size; i++)
			{
				selected.add(false);
			}
		}
		notifyDataSetChanged();
	}

	public ArrayList<Stock> getStocks()
	{
		return this.mStocks;
	}

	public void showDropItem(boolean showItem)
	{
		ShowItem = showItem;
	}

	public void setInvisiblePosition(int position)
	{
		invisilePosition = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// Each call inflates a new row and leaves convertView unused, so no listener or visibility
		// state carries over from an earlier row.
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater
				.inflate(R.layout.hlqb_widget_qii_item_list_element, null);
		Stock stock = mStocks.get(position);
		View dragView = view.findViewById(R.id.dragId);
		View ontopView = view.findViewById(R.id.ontopId);
		// The on-top listener reads this tag back as the row index.
		ontopView.setTag(position);

		MyStockCheckBox delBtn = (MyStockCheckBox) view.findViewById(R.id.delBtn);

		LinearLayout delBtnContainer = (LinearLayout) view.findViewById(R.id.delBtnContainer);
		// The stock rides on the check box, and the check box on its container, so the container's
		// click handler reaches the box through the tag alone.
		delBtn.setTag(stock);
		delBtnContainer.setTag(delBtn);

		// 判断Item是否选中
		if (selected != null && selected.size() != 0)
		{
			// The box state is restored before any change listener exists on this new row, so
			// binding never changes selectCount.
			if (selected.get(position) == true)
			{
				delBtn.setChecked(true);
			}
			else
			{
				delBtn.setChecked(false);
			}
			delBtnContainer.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{
					final MyStockCheckBox checkBox = (MyStockCheckBox) v.getTag();
					// The listener is attached on click, and performClick then toggles the box and
					// fires it; each click installs a new listener in place of the previous one.
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked)
						{
							if (isChecked)
							{
								selectCount++;
							}
							else
							{
								selectCount--;
							}
							// With no rows checked, the delete view shows the bare label on the up
							// color. Otherwise it turns red and appends the count; for example,
							// with selectCount 3 the label gets "(3)".
							if (selectCount == 0)
							{
								mDeletetv.setTextColor(context.getResources().getColor(
										R.color.hlqb_stock_name_color));
								mDeletetv.setText(context.getResources().getString(
										R.string.hlms_keyboard_delete_bigspace));
								mDeletetv.setBackgroundDrawable(null);
								mDeletetv.setBackgroundColor(mDeleteUpColor);
							}
							else
							{
								mDeletetv
										.setTextColor(context.getResources().getColor(R.color.hlqb_red));
								mDeletetv.setText(context.getResources().getString(
										R.string.hlms_keyboard_delete_bigspace)
										+ "(" + selectCount + ")");
								mDeletetv.setBackgroundDrawable(GmuUtils
										.createSelector(mDeleteUpColor, mDeleteDownColor));
							}
							// Flips the stored flag; the box was bound from this flag, so the two
							// stay equal.
							selected.set(position, !selected.get(position));

							// The cancel-all text stays only when every flag is true; any false
							// flag switches it back to select-all.
							selectAll.setText(context.getResources().getString(
									R.string.hlms_allcancel));
							if (selected.contains(false))
							{
								selectAll.setText(context.getResources().getString(
										R.string.hlms_selectall));
							}

							DragListAdapter.this.notifyDataSetChanged();

						}
					});
					checkBox.performClick();
				}
			});
		}
		ontopView.setOnClickListener(mOnTopIvClickListener);

		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.container);

		TextView nameView = (TextView) view.findViewById(R.id.stock_name);
		TextView codeView = (TextView) view.findViewById(R.id.stock_code);

		nameView.setText(stock.getStockName());
		codeView.setText(QWQuoteBase.getDisplayCode(stock));

		// isChanged starts true and this class never sets it false, so hiding and shifting run on
		// every bind.
		if (isChanged)
		{
			// 隐藏正在拖动的item
			if (position == invisilePosition && !ShowItem)
			{
				container.setVisibility(android.view.View.INVISIBLE);
				dragView.setVisibility(android.view.View.INVISIBLE);
				delBtn.setVisibility(android.view.View.INVISIBLE);
				ontopView.setVisibility(View.INVISIBLE);
			}
			// lastFlag 1 lifts each row below the hidden one by height, and 0 drops each row above
			// it. For example, with invisilePosition 2, height 60 and lastFlag 1, rows 3 and
			// onward slide to -60.
			if (lastFlag != -1)
			{
				if (lastFlag == 1)
				{
					if (position > invisilePosition)
					{
						// 向上滑，下面的item上移
						view.startAnimation(getFromSelfAnimation(0, -height));
					}
				}
				else if (lastFlag == 0)
				{
					if (position < invisilePosition)
					{
						// 向下滑，上面的item下移，
						view.startAnimation(getFromSelfAnimation(0, height));
					}
				}
			}
		}
		// A style color equal to Integer.MIN_VALUE means unset, and the layout's color stays.
		if (gmuConfig != null)
		{
			int nameColor = gmuConfig.getStyleColor("stockNameColor");
			int codeColor = gmuConfig.getStyleColor("stockCodeColor");
			if (nameColor != Integer.MIN_VALUE)
			{
				nameView.setTextColor(nameColor);
			}
			if (codeColor != Integer.MIN_VALUE)
			{
				codeView.setTextColor(codeColor);
			}
		}

		return view;
	}

	/**
	 * Moves the copy-list entry at from to index to by inserting and then removing. With from 1
	 * and to 3, it inserts at 4 and then removes index 1, so the entry ends at 3. With from 3 and
	 * to 1, it inserts at 1, which pushes the original to 4, and then removes 4. The flags move the
	 * same way. copyList and the exchange listener must already be set.
	 */
	public void exchangeCopy(int from, int to)
	{

		Stock fromObj = (Stock) getCopyItem(from);
		if (from < to)
		{
			mCopyList.add(to + 1, fromObj);
			mCopyList.remove(from);
		}
		else
		{
			mCopyList.add(to, fromObj);
			mCopyList.remove(from + 1);
		}
		// Flags move by remove-then-insert: from 1 to 3 on [a,b,c,d], removing b gives [a,c,d],
		// and inserting it at 3 gives [a,c,d,b].
		selected.add(to, selected.remove(from));
		isChanged = true;
		mExchangeOrderListener.onExchangeOrder();
	}

	public Object getCopyItem(int position)
	{
		return mCopyList.get(position);
	}

	@Override
	public int getCount()
	{
		return mStocks == null ? 0 : mStocks.size();
	}

	@Override
	public Stock getItem(int position)
	{
		// Returns null for a null list or for a position at or past the end.
		return mStocks != null && mStocks.size() > position ? mStocks
				.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	/**
	 * Snapshots mStocks into mCopyList; it must run before exchangeCopy, which reads and edits
	 * only the copy.
	 */
	public void copyList()
	{
		mCopyList.clear();
		for (Stock stock : mStocks)
		{
			mCopyList.add(stock);
		}
	}

	/**
	 * Clears and refills mStocks in place, so the caller's list from the constructor or setStocks
	 * changes too; it does not call notifyDataSetChanged.
	 */
	public void pastList()
	{
		mStocks.clear();
		for (Stock stock : mCopyList)
		{
			mStocks.add(stock);
		}
	}

	/**
	 * -1 turns off the shift animation in getView; 1 and 0 choose which side of the hidden row
	 * moves.
	 */
	private int lastFlag = -1;



	public void setLastFlag(int flag)
	{
		this.lastFlag = flag;
	}

	/**
	 * The distance in pixels that each shifting row travels.
	 */
	public void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * Moves the view from its own place to an absolute offset of x,y pixels over 100 ms and holds
	 * it there through setFillAfter. The second setInterpolator replaces the first, so the motion
	 * accelerates.
	 */
	public Animation getFromSelfAnimation(int x, int y)
	{
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		go.setInterpolator(accelerateInterpolator);
		return go;
	}

	public interface ListViewItemOnTopInterface
	{
		/**
		 * 置顶item方法，重写此方法，根据实际需求置顶指定位置
		 *
		 * @param position
		 */
		public boolean ontop(int position);
	}

	public interface ListViewIteDeleteInterface
	{

		/**
		 * 删除item方法，重写此方法，根据实际需求删除指定item
		 *
		 * @param info
		 */
		public boolean delete(Stock info);
	}

	public void setOntopItem(ListViewItemOnTopInterface ontopItem)
	{
		this.ontopItem = ontopItem;
	}

	public void setOnExchangeOrderListener(
			onExchangeOrderListener mExchangeOrderListener)
	{
		this.mExchangeOrderListener = mExchangeOrderListener;
	}

	public interface onExchangeOrderListener
	{
		public void onExchangeOrder();
	}

	/**
	 * unSelectColor is the background when nothing is checked and the first color passed to
	 * GmuUtils.createSelector; selectColor is the second.
	 */
	public void setDeleteBtnSelectColor(int unSelectColor, int selectColor)
	{
		mDeleteDownColor = selectColor;
		mDeleteUpColor = unSelectColor;
	}


}
