/*
 * Quote grid adapter for a list view. Each row has a fixed left pane with two stacked title texts
 * (cells 0 and 1) and a right pane holding the remaining cells, either as single texts or as
 * vertical stacks of child cells. Cell arrays come from QuoteCellBuilder, built per code pair from
 * stockList or from stockData after its row cursor is moved, with indexes mapping list positions
 * to data rows. Every right pane scrolls to the shared scrollX, and widths derive from the screen
 * width split into columns. getCells records the column count that createRow compares with a row's
 * tag before reusing it.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.QuoteCellBuilder;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

public class StockGridAdapter extends BaseAdapter {
    /**
     * One display value with text, colour, size in dip and gravity. When children is set, the
     * column is drawn as a vertical stack of the child cells instead of a single text.
     */
    public class Cell {
        String text = "--";
        int textColor = 0xff333333;
        float textSize = 15f;
        int gravity = Gravity.CENTER;
        Cell[] children = null;
        
        public Cell() {
        }
        
        public Cell(String text) {
            this.text = text;
        }
        
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
        public Cell(String text, int color) {
            this(text);
            this.textColor = color;
        }
        
        public Cell(String text, float size) {
            this(text);
            this.textSize = size;
        }
        
        /**
         * Chains through Cell(text, color), then replaces the default size of 15.
         */
        public Cell(String text, float size, int color) {
            this(text, color);
            this.textSize = size;
        }
        
        public String getText() {
            return text;
        }
        
        public void setChildren(Cell[] children) {
            this.children = children;
        }
        
        public Cell[] getChildren() {
            return children;
        }
        
        public void setText(String text) {
            this.text = text;
        }
        
        public int getTextColor() {
            return textColor;
        }
        
        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
        
        public float getTextSize() {
            return textSize;
        }
        
        public void setTextSize(float size) {
            textSize = size;
        }
    }
    
    /**
     * Maps list position to data row index: identity after initIndexes, reordered by setIndexes.
     */
    private int[] indexes;
    /**
     * Assigned as the view id of every right pane.
     */
    private static final int DIVIDER_ID = 0xff999fff;
    protected Context context;
    private DdxQueryData stockData;
    protected byte[] rawData;
    /**
     * Width in pixels of one column, set by initParams and used by all layout params and by the
     * scroll range.
     */
    private int cellWidth;
    private ArrayList<CodeInfo> stockList;
    /**
     * Stored by setWidthOffset; a quarter of it is taken off each column when getRowParams
     * computes a new right-pane width.
     */
    private int widthOffset;
    protected LinearLayout.LayoutParams cellParams;
    protected LinearLayout.LayoutParams weightedCellParams;
    /**
     * Right-pane params shared by every row built for the same column count; getCells drops them
     * when the count changes.
     */
    protected LinearLayout.LayoutParams cachedRowParams;
    protected LinearLayout.LayoutParams titleParams;
    /**
     * Right-pane text size in dip, applied when a plain cell is created; -1 or any non-positive
     * value keeps the TextView default.
     */
    private float textSize = -1;
    /**
     * Number of columns dividing the screen width; 0 or any value above 3 means four.
     */
    private int columns;
    /**
     * -1 means not yet computed. The value is reset when rawData is replaced; later padding
     * changes do not affect it.
     */
    private int cachedScrollRange = -1;
    /**
     * Horizontal offset applied to every right pane when it is bound, so all rows scroll together.
     */
    private int scrollX = 0;
    /**
     * Panes of the row most recently built or bound; each createRow or bindRow call overwrites
     * them.
     */
    LinearLayout rightPane = null;
    LinearLayout leftPane = null;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * Row count reported by getCount; it stays 0 until setStockData or setCount sets it.
     */
    private int count = 0;
    /**
     * Cell count of the last row prepared by getCells, also stored as the tag of each row built.
     */
    private int columnCount = 0;
    
    public StockGridAdapter(Context context) {
        this.context = context;
        initParams();
    }
    
    public StockGridAdapter(Context context, DdxQueryData stockData) {
        this.context = context;
        this.stockData = stockData;
        stockList = null;
        // count is still 0 here, so indexes starts empty until setStockData supplies a row count.
        initIndexes(count);
        initParams();
    }
    
    public StockGridAdapter(Context context, byte[] rawData, int columns) {
        this.context = context;
        this.rawData = rawData;
        this.columns = columns;
        initParams();
    }
    
    private void initParams() {
        // Example: on a 1080 px wide screen, columns 0 or 5 gives 270 px cells, and columns 3
        // gives 360 px.
        if (this.columns == 0 || this.columns > 3) {
            cellWidth = (context.getResources().getDisplayMetrics().widthPixels / 4);
        } else {
            cellWidth = (context.getResources().getDisplayMetrics().widthPixels / columns);
        }
        // Plain cells and child stacks fill the row height at one column width. Child texts and
        // the two titles split their pane's height by weight 1, with the titles starting from zero
        // height.
        cellParams = new LinearLayout.LayoutParams(
            cellWidth, LayoutParams.MATCH_PARENT);
        weightedCellParams = new LinearLayout.LayoutParams(
            cellWidth, LayoutParams.WRAP_CONTENT);
        weightedCellParams.weight = 1.0f;
        titleParams = new LinearLayout.LayoutParams(
            cellWidth, 0);
        titleParams.weight = 1.0f;
    }
    
    public StockGridAdapter(Context context, DdxQueryData stockData,
        byte[] rawData) {
        this(context, stockData);
        this.rawData = rawData;
        // initParams runs again after the delegated constructor; columns is still 0, so the cell
        // width stays a quarter of the screen.
        initParams();
    }
    
    /**
     * Resets indexes to identity over itemCount rows and drops stockList, so rows come from
     * stockData again; rawData and the cached scroll range are left as they were.
     */
    public void setStockData(DdxQueryData stockData, int itemCount) {
        this.stockData = stockData;
        stockList = null;
        count = itemCount;
        initIndexes(this.count);
    }
    
    public void setStockData(DdxQueryData stockData, byte[] rawData, int itemCount) {
        this.stockData = stockData;
        stockList = null;
        count = itemCount;
        initIndexes(this.count);
        this.rawData = rawData;
        // New rawData changes the scroll range, so the cached value is cleared.
        cachedScrollRange = -1;
    }
    
    public void setStockList(ArrayList<CodeInfo> stockList) {
        this.stockList = stockList;
    }
    
    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
        cachedScrollRange = -1;
    }
    
    private void initIndexes(int length) {
        indexes = new int[length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }
    
    public void setIndexes(int[] indexes) {
        // A null array is ignored, and the current mapping is kept.
        if (indexes != null) {
            this.indexes = indexes;
        }
    }
    
    protected View createRow(View convertView, Cell[] cells) {
        // A recycled row is rebuilt unless its tag equals the column count from the last getCells
        // call, because its right pane holds one child per cell beyond the first two. cells must
        // have at least two entries, one for each title.
        if (convertView == null ||
            (Integer) convertView.getTag() != columnCount) {
            LinearLayout row = new LinearLayout(context);
            row.setTag(columnCount);
            row.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            row.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            row.setGravity(Gravity.CENTER_VERTICAL);
            //create title cells
            leftPane = new LinearLayout(context);
            leftPane.setLayoutParams(cellParams);
            leftPane.setOrientation(LinearLayout.VERTICAL);
            leftPane.setGravity(Gravity.CENTER);
            TextView textView = new TextView(context);
            textView.setEllipsize(TruncateAt.END);
            textView.setLayoutParams(titleParams);
            textView.setSingleLine(true);
            textView.setGravity(cells[0].gravity);
            textView.setPadding(2, 0, 2, 0);
            TextView subTextView = new TextView(context);
            subTextView.setEllipsize(TruncateAt.END);
            subTextView.setLayoutParams(titleParams);
            subTextView.setSingleLine(true);
            subTextView.setGravity(cells[1].gravity);
            subTextView.setPadding(2,0,2,0);
            //Add two views to left pane
            leftPane.addView(textView);
            leftPane.addView(subTextView);
            row.addView(leftPane);
            //create right pane and add it to the main row
            rightPane = new LinearLayout(context);
            rightPane.setId(DIVIDER_ID);
            // The right-pane width is cached per column count; see getRowParams.
            rightPane.setLayoutParams(getRowParams(cells.length));
            // Cells from index 2 on fill the right pane. A cell with children gets a vertical
            // child row with one text per child; any other cell gets a single text.
            for (int i = 2; i < cells.length; i++) {
                Cell[] childCells = cells[i].children;
                if (childCells != null) {
                    LinearLayout childRow = new LinearLayout(context);
                    childRow.setLayoutParams(cellParams);
                    childRow.setOrientation(LinearLayout.VERTICAL);
                    childRow.setGravity(Gravity.CENTER);
                    for (int j = 0; j < childCells.length; j++) {
                        TextView childTextView = new TextView(context);
                        childTextView.setEllipsize(TruncateAt.END);
                        childTextView.setLayoutParams(weightedCellParams);
                        childTextView.setGravity(childCells[j].gravity);
                        childTextView.setSingleLine(true);
                        childRow.addView(childTextView);
                    }
                    rightPane.addView(childRow);
                }
                else {
                    TextView cell = new TextView(context);
                    cell.setEllipsize(TruncateAt.END);
                    cell.setLayoutParams(cellParams);
                    cell.setSingleLine(true);
                    cell.setGravity(cells[i].gravity);
                    if (textSize > 0) {
                        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    }
                    rightPane.addView(cell);
                }
            }
            row.addView(rightPane);
            convertView = row;
        }
        // Padding is applied on every call, so setPadding changes also reach recycled rows.
        convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return convertView;
    }
    
	protected Cell[] getCells(Cell[] cells, int position) {
		// Default column count when no cells are produced.
		int newColumnCount = 2;
		try {
			// stockList rows are addressed by position directly only when the list size matches
			// count; otherwise the position goes through indexes.
			if (stockList != null && stockList.size() == count) {
				cells = getCellsForRow(position);
			} else if (position < indexes.length) {
				cells = getCellsForRow(indexes[position]);
			} else {
				// placeholder row when the position has no data
				Cell placeholder = new StockGridAdapter(WinnerApplication.getInstance()).new Cell("--");
				cells = new Cell[]{placeholder, placeholder};
			}
			if (cells != null) {
				newColumnCount = cells.length;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return null;
		}
		// A changed column count drops cachedRowParams, so the next built row sizes its right pane
		// for the new count.
		if (newColumnCount != columnCount)
		    cachedRowParams = null;
		columnCount = newColumnCount;
		return cells;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Cell[] cells = getCells(null, position);

		if (cells != null) {
			return bindRow(convertView, cells);
		}else
			return convertView;
        
    }
    
    protected View bindRow(View convertView, Cell[] cells) {
        View row = createRow(convertView, cells);
        // The row layout from createRow is fixed: child 0 is the left pane and child 1 is the
        // right pane.
        leftPane = (LinearLayout)
            ((LinearLayout) row).getChildAt(0);
        rightPane = (LinearLayout)
            ((LinearLayout) row).getChildAt(1);
        // Rebound rows take the current shared scroll offset.
        rightPane.scrollTo(scrollX, 0);
        for (int i = 0; i < leftPane.getChildCount() && i < cells.length; i++) {
            TextView cell = (TextView) leftPane.getChildAt(i);
            // A blank title is hidden with GONE, so the other title takes the whole left-pane
            // height through its weight.
            if (cells[i].getText().trim().length() == 0) {
                cell.setVisibility(View.GONE);
            } else {
                cell.setVisibility(View.VISIBLE);
                cell.setText(cells[i].getText());
                cell.setTextColor(cells[i].getTextColor());
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        cells[i].getTextSize());
            }
        }
        
        for (int i = 2; i < cells.length; i++) {
            // Right-pane child i - 2 matches cell i. A TextView child takes the cell's own text;
            // otherwise the child is a child row bound from the cell's children, one text each.
            if (rightPane.getChildAt(i - 2) instanceof TextView) {
                // 2 means the span length of left side
                TextView cell = (TextView) rightPane.getChildAt(i - 2);
                cell.setText(cells[i].getText());
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    cells[i].getTextSize());
                cell.setTextColor(cells[i].getTextColor());
                
            } else if (rightPane.getChildCount() != 0) {
                LinearLayout childRow = (LinearLayout) rightPane.getChildAt(i - 2);
                for (int j = 0; j < childRow.getChildCount(); j++) {
                    TextView textView = (TextView) childRow.getChildAt(j);
                    textView.setText(cells[i].children[j].getText());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        cells[i].children[j].getTextSize());
                    textView.setTextColor(cells[i].children[j].getTextColor());
                }
            }
        }
        // Rows are at least 45 dp tall, converted to pixels.
        row.setMinimumHeight(WinnerUtils.dpToPx(45.0F));
        return row;
    }
    
    private ViewGroup.LayoutParams getRowParams(int length) {
        // Example: 6 cells, cellWidth 270 and widthOffset 40 give (270 - 10) * 5 = 1300 px.
        if (cachedRowParams == null) {
            cachedRowParams = new LayoutParams((cellWidth - widthOffset / 4) * (length - 1),
                LayoutParams.MATCH_PARENT);
        }
        
        return cachedRowParams;
    }
    
    public void setScrollX(int x) {
        scrollX = x;
    }
    
    public int getScrollX() {
        return scrollX;
    }
    
    public int getScrollRange() {
        // Example: rawData of 10 bytes, cellWidth 270 and padding of 10 on each side give 270 * 5
        // - 20 = 1330. Negative results clamp to 0. Null rawData returns 0 without caching, so a
        // later call can still compute the range.
        if (cachedScrollRange == -1) {
            if (rawData != null) {
                cachedScrollRange =
                    cellWidth * (rawData.length - 4 - 1) - paddingRight - paddingLeft;
            } else {
                return 0;
            }
            cachedScrollRange = (cachedScrollRange < 0) ? 0 : cachedScrollRange;
        }
        return cachedScrollRange;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        // Moves the shared cursor of stockData to the mapped row and returns that same object, so
        // the result reflects whichever index was set last.
        if (stockData != null && indexes != null && position < indexes.length) {
            stockData.setIndex(indexes[position]);
            return stockData;
        }
        
        else
            return null;
    }
    
    @Override
    public int getCount() {
        return count;
    }
    
    public void setCount(int count) {
        // When a stockList is set, its size is used instead of the argument.
        this.count = stockList != null ? stockList.size() : count;
    }
    
    public void setTextSize2(float size_dp) {
        textSize = size_dp;
    }
    
    protected Cell[] getCellsForRow(int position) {
        Cell[] cells = null;
        // A non-empty stockList takes priority over stockData.
        if (stockList != null && stockList.size() != 0) {
            cells = QuoteCellBuilder.createCodePairCells(stockList, position);
        } else if (stockData != null) {
            // setIndex moves a cursor inside stockData that createCells then reads, so both run
            // under its lock; other code that also locks stockData cannot move the cursor between
            // the two calls.
            synchronized (stockData) {
                stockData.setIndex(position);
                cells = QuoteCellBuilder.createCells(this.stockData, rawData);
            }
        }
        return cells;
    }
    
    public void setPadding(int top, int bottom, int left, int right) {
        paddingTop = top;
        paddingBottom = bottom;
        paddingLeft = left;
        paddingRight = right;
    }
    
    public DdxQueryData getStockData() {
        return stockData;
    }
    
    public void refreshRows(PushQuote condition, byte marketType, byte fieldType,
        Integer status) {
        // Walks the first count rows and, for each code that the push quote accepts through
        // loadCode, refills that row's fields, passing rawData along. stockData must be set before
        // this is called.
        for (int i = 0; i < count; i++) {
            stockData.setIndex(i);
            if (condition.loadCode(stockData.getCurrentCodeInfo())) {
                QuoteCellBuilder.fillFields(stockData, condition, rawData);
            }
        }
    }
    
    public void setWidthOffset(int widthOffset) {
        // Each call takes widthOffset / 4 + 1 off the current widths again, so offsets add up:
        // with 40, each existing cell loses 11 px. Params created later by getRowParams use only
        // the stored offset.
        this.widthOffset = widthOffset;
        if (null!=cellParams) {
            cellParams.width -= (widthOffset / 4 + 1);
        }
        if (null!=cellParams) {
            weightedCellParams.width -= (widthOffset / 4 + 1);
        }
        if (null!=cachedRowParams) {
            cachedRowParams.width -= (widthOffset / 4 + 1);
        }
        
    }
    
    public ArrayList<CodeInfo> getStockList() {
        return stockList;
    }
}
