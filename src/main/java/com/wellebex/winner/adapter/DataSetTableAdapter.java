/*
 * Shows the rows of a BusiPacket result set through row views of type T, which are built by
 * reflection. Each setDataSet variant replaces the packet, takes its row count for getCount,
 * stores the listeners or label used when rows are bound, and calls notifyDataSetChanged. getView
 * chooses how to bind by the concrete class of the row view. Button rows get the label and click
 * listener. Check rows get their checked state and the check listener, and they also record
 * restricted rows and the primary row. All other rows get plain data. Checked rows are kept as a
 * list of positions, and the primary position can never be checked, unchecked or toggled.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.trade.views.NewThridmarketQuoteView;
import com.wellebex.winner.trade.views.SixTradeButtonView;
import com.wellebex.winner.trade.views.SixTradeCheckView;
import com.wellebex.winner.views.DataSetTableView;
import com.wellebex.winner.views.NavigationView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

public class DataSetTableAdapter<T extends DataSetTableView> extends BaseAdapter {
    private Context context;
    private Class<T> viewClass;
    private BusiPacket dataSet;
    private BusiPacket queryDataSet;
    private String queryName;
    /**
     * Counts distinct rows whose main_flag is "1", as they are bound in getView. It is never reset
     * in this class, so it reflects the rows bound so far.
     */
    private int selectableCount = 0;
    private boolean hasFooter = false;
    private CompoundButton.OnCheckedChangeListener checkListener;
    private Handler handler;
    protected boolean pagingEnabled = false;
    private int pageNumber = 1;
    protected int sortIndex;
    /**
     * setPageNumber updates paging state only while totalPages is -1.
     */
    protected int[] sectionSizes = null;
    protected int selectedPosition = -1;
    protected NavigationView navigationView;
    private View.OnClickListener clickListener;
    private String label;
    protected boolean navigationEnabled = false;
    private Map<Integer, String> extraValues;
    private int totalPages = -1;
    protected int anchorPosition = -1;
    protected int startOffset = 0;
    private int rowCount = 0;
    protected ArrayList<String> headerLabels;
    protected ArrayList<String> fieldNames;
    /**
     * Holds boxed positions. Duplicates are kept out by the contains check in checkItem.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    private ArrayList<Integer> restrictedPositions = new ArrayList<Integer>();
    /**
     * Set in getView to a restricted check row whose money_type is "0". If several such rows are
     * bound, the last one bound wins. Stays -1 until such a row is seen.
     */
    private int primaryPosition = -1;
    int rowOffset = 0;


	public DataSetTableAdapter(Context context, Class<T> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    /**
     * rowCount starts as the number of header labels. getCount still returns 0 until a packet is
     * set, and setting one replaces rowCount with the packet's row count.
     */
    public DataSetTableAdapter(Context context, Class<T> viewClass, ArrayList<String> headerLabels, ArrayList<String> fieldNames, int realRows) {
        this.context = context;
        this.viewClass = viewClass;
        this.headerLabels = headerLabels;
        this.fieldNames = fieldNames;
        this.startOffset = realRows;
        rowCount = headerLabels.size();

    }

    public void setQuery(BusiPacket queryDataSet, String queryName) {
        this.queryDataSet = queryDataSet;
        this.queryName = queryName;
    }

    public int getPrimaryPosition() {
        return primaryPosition;
    }

    /**
     * Adds the position at most once and ticks the view if one is given. A given view must be a
     * SixTradeCheckView, or the cast throws ClassCastException.
     */
    public void checkItem(int position, T view) {
        if (position != primaryPosition) {
            if (!checkedPositions.contains(position))
                checkedPositions.add(position);

            if (view != null) {
                SixTradeCheckView six = (SixTradeCheckView) view;
                if (six != null)
                    six.setChecked(true);
            }
        }
    }

    public void uncheckItem(int position, T view) {
        if (position != primaryPosition) {
            // The (Integer) cast makes remove work by value, not by index. Without it, removing
            // position 3 would drop the fourth entry instead.
            if (checkedPositions.contains(position))
                checkedPositions.remove((Integer) position);

            if (view != null) {
                SixTradeCheckView six = (SixTradeCheckView) view;
                if (six != null)
                    six.setChecked(false);
            }
        }
    }

    /**
     * The list is updated through checkItem and uncheckItem with a null view, so they leave the
     * view alone. The view is then toggled exactly once here. The view must be non-null and a
     * SixTradeCheckView.
     */
    public void toggleItem(int position, T view) {
        if (position != primaryPosition) {
            SixTradeCheckView six = (SixTradeCheckView) view;

            if (isChecked(position)) {
                uncheckItem(position, null);
            } else {
                checkItem(position, null);
            }
            six.toggleChecked();
        }
    }

    public boolean isChecked(int position) {
        return checkedPositions.contains(position);
    }

    public int getSelectableCount() {
        return selectableCount;
    }

    /**
     * Builds the NavigationView only once; later calls keep the same instance even when navigation
     * is switched off.
     */
    public void setNavigationEnabled(boolean navigationEnabled) {
        this.navigationEnabled = navigationEnabled;

        if (navigationView == null) {
            navigationView = new NavigationView(context);
        }
    }

    @Override
    public int getCount() {
        return  (dataSet == null)?0:rowCount;
    }

    /**
     * Moves the packet's cursor to the row and returns the packet itself, so the returned object
     * shows whatever row the next setIndex selects. With hasFooter set, the index one past the
     * last row returns 1. Any other index returns null.
     */
    @Override
    public Object getItem(int location) {
        if (location < dataSet.getRowCount()) {
            dataSet.setIndex(location);
            return dataSet;
        } else if (location == dataSet.getRowCount() && hasFooter) {
            return 1;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled NavigationView is never reused as a data row, so a new row view is built
        // instead.
        DataSetTableView rowView = convertView instanceof NavigationView ? null : (DataSetTableView) convertView;

        if (rowView == null) {
            rowView = createView(context);
        }

        // special treatments for some views
            if (rowView instanceof NewThridmarketQuoteView) {
                ((NewThridmarketQuoteView) rowView).bindButton(dataSet, position, label,clickListener);
            }else if (rowView instanceof SixTradeButtonView) {
            ((SixTradeButtonView) rowView).bindButton(dataSet, position, label, clickListener);
            } else if (rowView instanceof SixTradeCheckView) {
                // The cursor must point at this row before getString reads its main_flag and
                // money_type.
                dataSet.setIndex(position);
                boolean noRestrict = !(dataSet.getString("main_flag").equals("1"));
                // A main_flag of "1" marks the row as restricted. bindCheck receives noRestrict as
                // false for such a row.
                if (noRestrict == false) {
                    if (dataSet.getString("money_type").equals("0"))
                        primaryPosition = position;
                    // Counted once per distinct row, however often it is bound.
                    if (!restrictedPositions.contains(position)) {
                        restrictedPositions.add(position);
                        selectableCount++;
                    }
                }
                ((SixTradeCheckView) rowView).bindCheck(dataSet, position, checkedPositions.contains(position), checkListener,noRestrict);
            } else {
                // Views of any other type only get the packet and position.
                rowView.bindData(dataSet, position);
            }
        return rowView;
    }

    /**
     * T must have a public constructor that takes a Context, for example new
     * SixTradeCheckView(context). Any reflection failure is printed and null is returned.
     */
    @SuppressWarnings("unchecked")
    public T createView(Context context) {
        Class<?> c = viewClass;
        try {
            Constructor hsListViewItemCons = c.getConstructor(Context.class);
            return (T) hsListViewItemCons.newInstance(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * rowCount is refreshed only for a non-null packet; a null packet makes getCount return 0
     * anyway. Checked positions, restricted positions and selectableCount carry over to the new
     * packet.
     */
    public void setDataSet(BusiPacket dataSet) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            rowCount = dataSet.getRowCount();
        }
        notifyDataSetChanged();
    }

    public void setDataSetWithHandler(BusiPacket dataSet, Handler handler) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            rowCount = dataSet.getRowCount();
        }
        this.handler = handler;
        notifyDataSetChanged();
    }

    /**
     * The label and click listener reach NewThridmarketQuoteView and SixTradeButtonView rows
     * through bindButton.
     */
    public void setDataSetWithClickAndLabel(BusiPacket dataSet, View.OnClickListener clickListener, String label) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            rowCount = dataSet.getRowCount();
        }
        this.clickListener = clickListener;
        this.label = label;
        notifyDataSetChanged();
    }

    /**
     * The check listener reaches SixTradeCheckView rows through bindCheck.
     */
    public void setDataSetWithCheckListener(BusiPacket dataSet, CompoundButton.OnCheckedChangeListener checkListener) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            rowCount = dataSet.getRowCount();
        }
        this.checkListener = checkListener;
        notifyDataSetChanged();
    }

    public void setDataSetWithClickListener(BusiPacket dataSet, View.OnClickListener clickListener) {
        this.dataSet = dataSet;
        if (dataSet != null) {
            rowCount = dataSet.getRowCount();

        }
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }


    public BusiPacket getDataSet() {
        return dataSet;
    }

    /**
     * Enabling navigation first makes sure navigationView exists before its previous-page button
     * is touched. For example, page 3 turns paging on and enables the previous button, while page
     * 1 turns both off.
     */
    public void setPageNumber(int pageNumber) {
        setNavigationEnabled(true);
        this.pageNumber = pageNumber;
        if (totalPages == -1) {
            if (this.pageNumber > 1) {
                pagingEnabled = true;
                navigationView.getPrevButton().setEnabled(true);
            } else {
                pagingEnabled = false;
                navigationView.getPrevButton().setEnabled(false);
            }
        }
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public Map<Integer, String> getExtraValues() {
        return extraValues;
    }

    public void setExtraValues(Map<Integer, String> extraValues) {
        this.extraValues = extraValues;
    }
}
