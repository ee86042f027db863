/*
 * Callbacks a view holder can implement to hear when a drag selects it and when the drag ends.
 */
package com.wellebex.winner.packet.web.homenative.model.channel;

public interface DragStateListener {

    /**
     * 当item被选中时回调
     */
    void onItemSelected();

    /**
     * 当拖动结束时回调
     */
    void onItemReleased();
}
