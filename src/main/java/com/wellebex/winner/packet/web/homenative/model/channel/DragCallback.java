package com.wellebex.winner.packet.web.homenative.model.channel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag handler for list items. Grid layouts drag in four directions and other layouts in two. Item
 * moves are reported to an ItemMoveListener, and selection and release are reported to
 * DragStateListener view holders.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 返回item可拖动的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        //指定拖动方向为上下左右
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            // Grid and staggered grid layouts get all four directions. This value holds the same
            // bits as 3 plus the two for left and right.
            dragFlags = 15; // 上 | 下 | 左 | 右
        } else {
            //如果是线性的则是上下
            dragFlags = 3; // 上 | 下
        }
        // Only the first argument depends on the layout; the second is always 0.
        return makeMovementFlags(dragFlags, 0);

    }

    /**
     * 当两个item位置互换的时候被回调
     *
     * @param recyclerView                          RecyclerView
     * @param viewHolder                            拖拽的item
     * @param target                                目标item
     * @return true：代表交换了两个item的位置 false代表取消了操作
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //相同类型的ViewHolder才能交换位置
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // Holders whose view types differ are never swapped, and the listener is not told.
            return false;
        }
        // This returns true whether or not the adapter implements ItemMoveListener, so only a listener can
        // move the data.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    /**
     * 当某个item被滑动删除的时候被回调（未实现）
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 当item选中状态改变的时候被调用
     *
     * @param viewHolder
     * @param actionState 选中状态 0代表松开状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any nonzero state counts as selection. Release (0) is reported through clearView instead.
        if (actionState != 0) {
            //选中
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }
        // Called for every state, including 0.
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当拖动结束的时候被回调
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The holder is notified before the super call.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemReleased();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
