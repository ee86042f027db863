/*
 * Base for snapshot packets that adds, on top of PacketBase, a list of parsed price/volume items
 * and the decoded QuoteData; subclass constructors fill both.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.packets.QuoteData;

import java.util.List;

public abstract class SnapshotBase extends PacketBase {

    /**
     * 行情数据详细项列表
     */
    protected List<PriceVolItem> items = null;

    protected QuoteData info;
    protected boolean ready = false;

    public List<PriceVolItem> getItems() {
        return items;
    }

    public void setItems(List<PriceVolItem> items) {
        this.items = items;
    }

    public QuoteData getInfo() {
        return info;
    }

    public void setInfo(QuoteData info) {
        this.info = info;
    }
}
