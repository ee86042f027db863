/*
 * Abstract adapter that draws CombineItem rows as eight text cells in four columns plus a group
 * title, and hides parts of each row based on the row above it. Subclasses use the previous and
 * current values to decide whether the rows share a group, which sets the divider indent and gap.
 * They also pick which cells or group header to hide, and give ids hidden on every row. getView
 * first restores the cells and group header to visible, because row views are recycled. It then
 * applies the per-pair hides, then the fixed hides, and finally centres the middle column when
 * exactly three columns remain.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CombineListAdapter<T> extends TitleListAdapter {

    /**
     * Rows in display order. getView reads position - 1 as the previous row, so order decides
     * grouping.
     */
    private List<CombineItem<T>> rows;

    private Context context2;

    /**
     * 构建CombineListAdapter的适配器
     *
     * @param context 上下文
     */
    public CombineListAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * 设置数据行
     *
     * @param rows 数据行
     */
    public void setRows(List<CombineItem<T>> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows == null ? null : rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view gets a holder whose views are looked up once and stored as the tag.
        // Recycled views reuse that holder.
        if (convertView == null) {// 绑定convertView，减轻加载负担
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context2).inflate(R.layout.title_combinelist_item, null);

            // Array sizes match the eight cell ids and four column ids looked up below.
            holder.titleViews = new TextView[8];
            holder.columns = new LinearLayout[4];

            holder.titleViews[0] = (TextView) convertView.findViewById(R.id.title_list_item_1);
            holder.titleViews[1] = (TextView) convertView.findViewById(R.id.title_list_item_2);
            holder.titleViews[2] = (TextView) convertView.findViewById(R.id.title_list_item_3);
            holder.titleViews[3] = (TextView) convertView.findViewById(R.id.title_list_item_4);
            holder.titleViews[4] = (TextView) convertView.findViewById(R.id.title_list_item_5);
            holder.titleViews[5] = (TextView) convertView.findViewById(R.id.title_list_item_6);
            holder.titleViews[6] = (TextView) convertView.findViewById(R.id.title_list_item_7);
            holder.titleViews[7] = (TextView) convertView.findViewById(R.id.title_list_item_8);

            holder.columns[0] = (LinearLayout) convertView.findViewById(R.id.title_list_item_column_1);
            holder.columns[1] = (LinearLayout) convertView.findViewById(R.id.title_list_item_column_2);
            holder.columns[2] = (LinearLayout) convertView.findViewById(R.id.title_list_item_column_3);
            holder.columns[3] = (LinearLayout) convertView.findViewById(R.id.title_list_item_column_4);

            holder.frontUnderline = convertView.findViewById(R.id.frontunderline);
            holder.frontSpace = (LinearLayout) convertView.findViewById(R.id.frontspace_layout);
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.group_titlelayout);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.group_titletv);
            holder.splitDivider = convertView.findViewById(R.id.split_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据到View
        CombineItem<T> item = rows.get(position);
        // Cell i of the item goes to titleViews[i] through the inherited bindCell.
        bindCell(holder.titleViews[0], item.getColumn1());
        bindCell(holder.titleViews[1], item.getColumn2());
        bindCell(holder.titleViews[2], item.getColumn3());
        bindCell(holder.titleViews[3], item.getColumn4());
        bindCell(holder.titleViews[4], item.getColumn5());
        bindCell(holder.titleViews[5], item.getColumn6());
        bindCell(holder.titleViews[6], item.getColumn7());
        bindCell(holder.titleViews[7], item.getColumn8());

        bindCell(holder.groupTitle, item.getTitleInfo());
        // 获取始终需隐藏的id，由子类实现
        Integer[] allHiddenIds = getBaseHiddenIds();
        // Only rows after the first have a neighbour to compare with. The previous value is read
        // from rows, not from its view. The fixed hidden ids fetched above are applied after this
        // block, so a fixed hide wins over the reset.
        if (position > 0) {// 不是第一行

            // 获取当前item和上一条item的value值，利用该值来判断是否属于同一组
            T preValue = rows.get(position - 1).getValue();
            T curValue = item.getValue();
            // 处理前注线，分组判断由子类实现
            if (isSameGroup(preValue, curValue)) {
                // Same group: the divider is indented by 30 px and there is no gap above it. New
                // group: a full-width divider with the gap shown. The margin is set on both
                // branches because the layout params belong to a recycled view.
                holder.frontUnderline.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) holder.frontUnderline.getLayoutParams();
                viewParams.leftMargin = 30;
                holder.frontSpace.setVisibility(View.GONE);
            } else {
                holder.frontUnderline.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) holder.frontUnderline.getLayoutParams();
                viewParams.leftMargin = 0;
                holder.frontSpace.setVisibility(View.VISIBLE);
            }
            // 每行先显示所有控件
            for (int i = 0; i < holder.titleViews.length; i++) {
                // Reset before hiding, since a recycled view may carry cells hidden for another
                // row.
                holder.titleViews[i].setVisibility(View.VISIBLE);
            }
            holder.groupLayout.setVisibility(View.VISIBLE);
            // Each changed id is matched against the eight cells first, then against the group
            // header. An id that matches neither is ignored, and columns are not checked here.
            if (shouldHideChanged(preValue, curValue)) {
                // 获取相对上一条数据需隐藏的id，由子类实现
                Integer[] changedHiddenIds = getChangedHiddenIds(preValue, curValue);
                for (int i = 0; i < changedHiddenIds.length; i++) {
                    int ceh = changedHiddenIds[i];
                    boolean isContinue = false;
                    for (int j = 0; j < holder.titleViews.length; j++) {
                        if (ceh == holder.titleViews[j].getId()) {
                            holder.titleViews[j].setVisibility(View.GONE);
                            isContinue = true;
                            break;
                        }
                    }
                    if (!isContinue && ceh == holder.groupLayout.getId()) {
                        holder.groupLayout.setVisibility(View.GONE);
                        isContinue = true;
                    }
                }
            }

        } else {
            // The first row has no divider or gap above it, and all its cells are shown.
            holder.frontUnderline.setVisibility(View.GONE);
            holder.frontSpace.setVisibility(View.GONE);
            // 第一行，所有单元格都显示
            // 每行先显示所有控件
            for (int i = 0; i < holder.titleViews.length; i++) {
                holder.titleViews[i].setVisibility(View.VISIBLE);
            }
            holder.groupLayout.setVisibility(View.VISIBLE);
        }
        // The bottom divider shows only under the last row, for example position 4 of 5 rows.
        if (position == getCount() - 1) {
            holder.splitDivider.setVisibility(View.VISIBLE);
        } else {
            holder.splitDivider.setVisibility(View.GONE);
        }
        // 处理需要隐藏的内容固定的控件
        for (int i = 0; i < allHiddenIds.length; i++) {
            // Fixed ids may name a cell, a whole column or the group header, checked in that
            // order. The first match ends the search for that id.
            int aeh = allHiddenIds[i];
            boolean isContinue = false;
            for (int j = 0; j < holder.titleViews.length; j++) {
                if (aeh == holder.titleViews[j].getId()) {
                    holder.titleViews[j].setVisibility(View.GONE);
                    isContinue = true;
                    break;
                }
            }
            if (!isContinue) {
                for (int h = 0; h < holder.columns.length; h++) {
                    if (aeh == holder.columns[h].getId()) {
                        holder.columns[h].setVisibility(View.GONE);
                        isContinue = true;
                        break;
                    }
                }
                if (!isContinue && aeh == holder.groupLayout.getId()) {
                    holder.groupLayout.setVisibility(View.GONE);
                    isContinue = true;
                }
            }
        }
        // A visible group header takes the place of the gap above it.
        if (holder.groupLayout.getVisibility() == View.VISIBLE) {
            holder.frontSpace.setVisibility(View.GONE);
        }
        /**
         * 非隐藏模块只显示为三个的时候第二列居中显示
         */
        List<Integer> notGoneIndexs = new ArrayList<Integer>();
        // Counts the columns that are not GONE and records their indexes.
        int count = 0;
        for (int i = 0; i < holder.columns.length; i++) {
            if (View.GONE != holder.columns[i].getVisibility()) {
                count++;
                notGoneIndexs.add(i);
            }
        }
        // With exactly three columns left, the middle one is centred. Visible columns 0, 2 and 3
        // give notGoneIndexs [0, 2, 3], so column 2 gets Gravity.CENTER.
        if (count == 3) {
            int centerIndex = notGoneIndexs.get(1);
            holder.columns[centerIndex].setGravity(Gravity.CENTER);
        }
        return convertView;
    }

    /**
     * 判断当前行相对上一行是否需要隐藏部分单元格
     * 
     * @param preValue 上一条数据的值
     * @param curValue 当前数据的值
     * @return 需要隐藏的是true，否则false.
     */
    protected abstract boolean shouldHideChanged(T preValue, T curValue);

    /**
     * 设置哪些单元格一直为隐藏状态，内容固定不变
     * 
     * @return 隐藏的控件Ids
     */
    protected abstract Integer[] getBaseHiddenIds();

    /**
     * 设置需根据相邻得两条不同值来动态隐藏的单元格
     * 
     * @param preValue 上一条数据的值
     * @param curValue 当前数据的值
     * @return 需要隐藏的控件Ids
     */
    protected abstract Integer[] getChangedHiddenIds(T preValue, T curValue);

    /**
     * 需被子类重写来定世哪些行属于一组。为前注线提供标志
     *
     * @param preValue 前一个位置的数据的值
     * @param curValue 当前位置的数据的值
     * @return true属于同一组，false属于不同组
     */
    protected abstract boolean isSameGroup(T preValue, T curValue);

    /**
     * Views of one inflated row, found once and kept as the row's tag. titleViews holds eight
     * cells and columns holds four containers, in the order of their layout ids.
     */
    private static class ViewHolder {
        TextView[] titleViews;
        View frontUnderline;// 前下划线
        LinearLayout frontSpace;// 前注线上方的间隔
        LinearLayout groupLayout;
        View splitDivider;// 底端分割线，仅在最后一行显示
        TextView groupTitle;
        LinearLayout[] columns;
    }

}
