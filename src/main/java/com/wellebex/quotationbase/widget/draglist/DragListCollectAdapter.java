/*
 * Builds one row per CellInfo in an editable collection list, showing only the name, with a check
 * box, a to-top button and drag reordering. mCollectList holds the rows, and selected holds a
 * parallel flag per row that the check box flips. Each toggle also moves selectCount and recolors
 * the delete view. Reordering can run directly on mCollectList through exchange and addDragItem,
 * or through the copy round trip of copyList, exchangeCopy and pastList, which also moves the
 * flags. getView hides the row at invisilePosition and slides neighbouring rows by height,
 * according to lastFlag; the to-top and delete callbacks are set through their setters.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotationbase.R;
import com.wellebex.quotewidget.item.CellInfo;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public class DragListCollectAdapter extends BaseAdapter
{
    private static final String TAG = DragListCollectAdapter.class.getName();
    private TextView mDeletetv;
    /** 是否处于选择删除状态 */
    public boolean isHidden;

    private Context context;
    /**
     * This list is shared with the caller; pastList, exchange and addDragItem change it in place.
     */
    private ArrayList<CellInfo> mCollectList;
    /**
     * Both colors are read from gmuConfig in the constructor and stay 0 without a config. getView
     * applies them only when neither is Integer.MIN_VALUE.
     */
    private int selectedBackgroundColor;
    private int normalColor;
    public boolean isOnTop;
    /** 选中数 */
    public int selectCount = 0;


    private int height;
    private onExchangeOrderListener mExchangeOrderListener;

    /**
     * Holds one flag per row, aligned with mCollectList. It is null when built from an empty or
     * null list, and setCollects does not rebuild it, so initData must follow a new list for the
     * flags to match.
     */
    public ArrayList<Boolean> selected;

    /**
     * Reads the CellInfo from the clicked view's tag and passes it to deleteItem, which
     * setDeleteItem must have set.
     */
    View.OnClickListener mOnDeleteButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	CellInfo info = (CellInfo) v.getTag();
            deleteItem.delete(info);
        }
    };

    public ListViewItemOnTopInterface ontopItem;
    public ListViewIteDeleteInterface deleteItem;
    private View.OnClickListener mOnTopIvClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The index comes from the tag that getView set on the to-top view; ontopItem must be
            // set first.
            int position = (Integer) v.getTag();
            ontopItem.ontop(position);
        }
    };

    private int invisilePosition = -1;
    private GmuConfig gmuConfig;
    private boolean isChanged = true;
    private boolean ShowItem = false;
    /**
     * Working copy of mCollectList used by copyList, exchangeCopy and pastList.
     */
    private ArrayList<CellInfo> mCopyList = new ArrayList<CellInfo>();

    public DragListCollectAdapter(Context context, ArrayList<CellInfo> list, TextView mDeletetv, GmuConfig gmuConfig)
    {
        this.context = context;
        this.mCollectList = list;
        this.gmuConfig = gmuConfig;
        this.mDeletetv = mDeletetv;

        // Builds one false flag per row; an empty or null list leaves selected null.
        if (mCollectList != null && mCollectList.size() != 0)
        {
            selected = new ArrayList<Boolean>();
            // 初始化数据
            int count = mCollectList.size();
            for (int i = 0; i < count; i++)
            {
                selected.add(false);

            }
        }
        if(gmuConfig != null){
        	selectedBackgroundColor = gmuConfig.getStyleColor("tableCellHighlightedColor");
        	normalColor = gmuConfig.getStyleColor("tableCellBackgroundColor");
        }
    }

	/**
	 * Overwrites the counter that the check handler increments and decrements, letting a caller
	 * align it with the flags, for example 0 after initData.
	 */
	public void setSelectCount(int size)
	{
		this.selectCount = size;
		
	}
    /**
     * Swaps the row data and redraws without touching selected or selectCount.
     */
    public void setCollects(ArrayList<CellInfo> list)
    {
        this.mCollectList = list;
        
        notifyDataSetChanged();
    }

    /**
     * Resets every flag to false for the current list and redraws; selectCount is not changed
     * here.
     */
    public void initData()
    {

        if (mCollectList != null && mCollectList.size() != 0)
        {
            int size = mCollectList.size();

            selected = new ArrayList<Boolean>();
            // 初始化数据
            for (int i = 0; i < size; i++)
            {
                selected.add(false);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<CellInfo> getCollects()
    {
        return this.mCollectList;
    }

    public void showDropItem(boolean showItem)
    {
        ShowItem = showItem;
    }

    public void setInvisiblePosition(int position)
    {
        invisilePosition = position;
    }

    /**
     * A name longer than 8 characters is cut to its first 6 plus "..", then four spaces and the
     * code follow. For example, a 10-character name keeps 6 characters, the dots, the spaces and
     * the code.
     */
    private String getStockDisplayName(Stock info)
    {
        if (info == null)
            return "";

        String str = info.getStockName();
        if (str != null && str.length() > 8)
        {
            str = str.substring(0, 6) + "..";
        }
        str = str + "    " + info.getStockCode();

        return str;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Each call inflates a new row and leaves convertView unused.
        View view = mInflater.inflate(R.layout.hlqb_widget_qii_item_list_element_ineditcollect, null);
        // The row background becomes a selector of the normal and highlighted colors only when
        // both were configured.
        if(gmuConfig != null && selectedBackgroundColor != Integer.MIN_VALUE
        		&& normalColor != Integer.MIN_VALUE){
        	view.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
        }
        CellInfo stock = mCollectList.get(position);
        View dragView = view.findViewById(R.id.dragId);
        View ontopView = view.findViewById(R.id.ontopId);
        ontopView.setTag(position);
        CheckBox delBtn = (CheckBox) view.findViewById(R.id.delBtn);
        // The CellInfo is stored on the box as its tag.
        delBtn.setTag(stock);

        // 判断Item是否选中
        if (selected != null && selected.size() > position)
        {
            // The checked state is restored before the listener below is attached, so binding
            // never counts as a change. Rows beyond the flag list keep the layout's default and
            // get no listener.
            if (selected.get(position) == true)
            {
                delBtn.setChecked(true);
            }
            else
            {
                delBtn.setChecked(false);
            }
            // Each real toggle moves selectCount by one and flips this row's flag. The delete view
            // takes the fixed parsed color at zero and Color.RED otherwise.
            delBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        selectCount++;
                    }
                    else
                    {
                        selectCount--;
                    }
                    if (selectCount == 0)
                    {
                        mDeletetv.setBackgroundColor(Color.parseColor("#DCDCDC"));
                    }
                    else
                    {
                        mDeletetv.setBackgroundColor(Color.RED);
                    }
                    selected.set(position, !selected.get(position));
                    // The redraw rebinds every row from the updated flags.
                    DragListCollectAdapter.this.notifyDataSetChanged();
                }
            });
        }

        ontopView.setOnClickListener(mOnTopIvClickListener);

        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);

        TextView nameView = (TextView) view.findViewById(R.id.stock_name);
        TextView codeView = (TextView) view.findViewById(R.id.stock_code);
        if (gmuConfig != null)
        {
            // This style color applies to the name only; the code view is hidden just below.
            int color = gmuConfig.getStyleColor("tabViewTextColor");
            if (color != Integer.MIN_VALUE)
            {
                nameView.setTextColor(color);
            }
        }
        nameView.setText(stock.name);
        codeView.setVisibility(View.GONE);

        // isChanged starts true and this class never sets it false, so this block runs on every
        // bind.
        if (isChanged)
        {
            // 隐藏正在拖动的item
            if (position == invisilePosition && !ShowItem)
            {
                container.setVisibility(android.view.View.INVISIBLE);
                dragView.setVisibility(android.view.View.INVISIBLE);
                delBtn.setVisibility(android.view.View.INVISIBLE);
            }
            // lastFlag 1 lifts rows below the hidden row by height, and 0 drops rows above it; for
            // example, with invisilePosition 4 and lastFlag 0, rows 0 to 3 slide down.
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
       
        return view;

    }

    /**
     * Moves a row directly in mCollectList by insert-then-remove. For example, from 3 to 1 on
     * [a,b,c,d], inserting d at 1 gives [a,d,b,c,d], and removing index 4 gives [a,d,b,c]. Flags
     * are not moved, and the exchange listener must be set.
     */
    public void exchange(int from, int to)
    {
        CellInfo fromObj = getItem(from);
        if (from < to)
        {
            mCollectList.add(to + 1, fromObj);
            mCollectList.remove(from);
        }
        else
        {
            mCollectList.add(to, fromObj);
            mCollectList.remove(from + 1);
        }
        isChanged = true;
        mExchangeOrderListener.onExchangeOrder();

    }

    /**
     * Same move on the copy list, plus the same move of the selected flags.
     */
    public void exchangeCopy(int from, int to)
    {

    	CellInfo fromObj = (CellInfo) getCopyItem(from);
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
        // For example, from 3 to 1 on flags [f0,f1,f2,f3], removing f3 and inserting it at 1 gives
        // [f0,f3,f1,f2], matching the copy list.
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
        return mCollectList == null ? 0 : mCollectList.size();
    }

    @Override
    public CellInfo getItem(int position)
    {
        // Returns null for a null list or for a position at or past the end.
        return mCollectList != null && mCollectList.size() > position ? mCollectList.get(position)
            : null;

    }
    
   
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Replaces the entry at position with item and keeps the size the same. item must be a
     * CellInfo and position must be in range, or the cast or list access throws.
     */
    public void addDragItem(int position, Object item)
    {
        Log.i(TAG, "start"+position);
        mCollectList.remove(position);
        mCollectList.add(position,(CellInfo) item);
    }
    
    /**
     * Snapshots mCollectList into mCopyList; it must run before exchangeCopy.
     */
    public void copyList()
    {
        mCopyList.clear();
        for (CellInfo stock : mCollectList)
        {
            mCopyList.add(stock);
        }
    }

    /**
     * Clears and refills mCollectList in place from the copy, without redrawing.
     */
    public void pastList()
    {
        mCollectList.clear();
        for (CellInfo stock : mCopyList)
        {
            mCollectList.add(stock);
        }
      

    }

    /**
     * -1 turns off the shift animation in getView; 1 and 0 choose which side moves.
     */
    private int lastFlag = -1;
    private int dragPosition = -1;
	private boolean isSameDragDirection = true;

    public void setIsSameDragDirection(boolean isSameDragDirection) {
		this.isSameDragDirection = isSameDragDirection;
	}

	public void setLastFlag(int flag)
    {
        this.lastFlag = flag;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    
    public void setCurrentDragPosition(int position){
		this.dragPosition = position;
    }
    
    /**
     * Slides from the view's own place to an absolute x,y offset in 100 ms and holds there; the
     * later AccelerateInterpolator replaces the first one.
     */
    public Animation getFromSelfAnimation(int x, int y)
    {
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        go.setInterpolator(accelerateInterpolator);
        return go;
    }
    
    /**
     * The reverse of getFromSelfAnimation: it starts at the absolute x,y offset and ends at the
     * view's own place, with the same timing, fill and interpolator.
     */
    public Animation getToSelfAnimation(int x, int y)
    {
        TranslateAnimation toSelf =new TranslateAnimation(Animation.ABSOLUTE,x,
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE,y,Animation.RELATIVE_TO_SELF, 
        		0.0f);
        toSelf.setInterpolator(new AccelerateDecelerateInterpolator());
        toSelf.setFillAfter(true);
        toSelf.setDuration(100);
        AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        toSelf.setInterpolator(accelerateInterpolator);
        return toSelf;
    }

    public interface ListViewItemOnTopInterface
    {
        /**
         * 置顶item方法，重写此方法，根据实际需求置顶指定位置
         * @param position
         */
        public boolean ontop(int position);
    }

    public interface ListViewIteDeleteInterface
    {
        /**
        * 删除item方法，重写此方法，根据实际需求删除指定item
        * @param info
        */
		public boolean delete(CellInfo info);
    }

    public ListViewItemOnTopInterface getOntopItem()
    {
        return ontopItem;
    }

    public void setOntopItem(ListViewItemOnTopInterface ontopItem)
    {
        this.ontopItem = ontopItem;
    }

    public ListViewIteDeleteInterface getDeleteItem()
    {
        return deleteItem;
    }

    /**
     * This must be set before mOnDeleteButtonClickListener fires, because that listener calls
     * deleteItem directly.
     */
    public void setDeleteItem(ListViewIteDeleteInterface deleteItem)
    {
        this.deleteItem = deleteItem;
    }

    public void setOnExchangeOrderListener(onExchangeOrderListener mExchangeOrderListener)
    {
        this.mExchangeOrderListener = mExchangeOrderListener;
    }

    public interface onExchangeOrderListener
    {
        public void onExchangeOrder();
    }

}
