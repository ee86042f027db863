package com.wellebex.winner.packet.web.homenative.model.channel;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Drag handler for list items. Grid layouts drag in four directions and other layouts in two. Item
 * moves are reported to an ItemMoveListener, and selection and release are reported to
 * DragStateListener view holders.
 */
public class DragCallback extends android.support.v7.widget.a.a.a {

    @Override
    public boolean b() {
        return false;
    }


    @Override
    public boolean c() {
        return false;
    }

    /**
     * 返回item可拖动的方向
     */
    @Override
    public int a(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        RecyclerView.g layoutManager = recyclerView.f();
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
        return b(dragFlags, 0);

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
    public boolean b(RecyclerView recyclerView, RecyclerView.t viewHolder, RecyclerView.t target) {
        //相同类型的ViewHolder才能交换位置
        if (viewHolder.i() != target.i()) {
            // Holders whose i() values differ are never swapped, and the listener is not told.
            return false;
        }
        // This returns true whether or not d() implements ItemMoveListener, so only a listener can
        // move the data.
        if (recyclerView.d() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.d()).onItemMove(viewHolder.f(), target.f());
        }
        return true;
    }

    /**
     * 当某个item被滑动删除的时候被回调（未实现）
     */
    @Override
    public void a(RecyclerView.t viewHolder, int direction) {
    }

    /**
     * 当item选中状态改变的时候被调用
     *
     * @param viewHolder
     * @param actionState 选中状态 0代表松开状态
     */
    @Override
    public void b(RecyclerView.t viewHolder, int actionState) {
        // Any nonzero state counts as selection. Release (0) is reported through c instead.
        if (actionState != 0) {
            //选中
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener) viewHolder).onItemSelected();
            }
        }
        // Called for every state, including 0.
        super.b(viewHolder, actionState);
    }

    /**
     * 当拖动结束的时候被回调
     */
    @Override
    public void c(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        // The holder is notified before the super call.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemReleased();
        }
        super.c(recyclerView, viewHolder);
    }
}
