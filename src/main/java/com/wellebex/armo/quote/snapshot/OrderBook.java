/*
 * Parses a snapshot order book from a byte buffer: a SnapshotHeader first, then as many fixed-size
 * TradeItem records as fit in the rest of the array.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 快照订单簿
 */
public class OrderBook {

  private SnapshotHeader header;

  /**
   * 记录列表
   */
  private List<TradeItem> items;

  public OrderBook(byte[] data, int start_pos, CodeInfo pack) throws Exception {
    header = new SnapshotHeader(data, start_pos, pack);
    // The header's size depends on the market type and includes two bytes beyond the flag it
    // reads, so items start after that gap.
    start_pos += header.getSize();

    int length = data.length;

    items = new ArrayList<TradeItem>(5);
    // Reads while a whole item remains; e.g. with an item size of 20 and 45 bytes left after the
    // header, two items are read and the last 5 bytes are ignored.
    while ((length - start_pos) >= TradeItem.itemSize()) {
      items.add(new TradeItem(data, start_pos));
      start_pos += TradeItem.itemSize();
    }
  }

  public SnapshotHeader getHeader() {
    return header;
  }

  public void setHeader(SnapshotHeader header) {
    this.header = header;
  }

  public List<TradeItem> getItems() {
    return items;
  }

  public void setItems(List<TradeItem> items) {
    this.items = items;
  }
}
