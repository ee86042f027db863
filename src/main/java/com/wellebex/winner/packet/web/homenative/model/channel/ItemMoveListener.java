package com.wellebex.winner.packet.web.homenative.model.channel;

/**
 * Receives the positions of two holders whose getItemViewType() values match.
 */
public interface ItemMoveListener {

    /**
     * 当item位置交换时被回调
     *
     * @param fromPosition 拖动的起始位置
     * @param toPosition   目标位置
     */
    void onItemMove(int fromPosition, int toPosition);

}
