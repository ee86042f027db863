/*
 * Decodes the header of an order-book snapshot: a sequence number, a time value, a QuoteData block
 * whose width depends on the market type, and a flag.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class SnapshotHeader {

  private int seq;
  private long time;
  private QuoteData detail;
  private short flag;

  public SnapshotHeader(byte[] data, int start_pos, CodeInfo pack)
      throws Exception {
    // seq and time are 4-byte little-endian ints; time is widened to long.
    seq = BigEndian.readIntLittleEndian(data, start_pos);
    start_pos += 4;

    time = BigEndian.readIntLittleEndian(data, start_pos);
    start_pos += 4;

    detail = QuoteData.parse(pack, data, start_pos);

    // QuoteData spans 160 bytes for market type 64 and 112 otherwise, and getSize depends on the
    // same check.
    if (AppContext.getInstance().getMarketType() == 64) {
      start_pos += 160;
    } else {
      start_pos += 112;
    }

    flag = BigEndian.readShortLittleEndian(data, start_pos);
    start_pos += 2;
  }

  public long getSeq() {
    return seq;
  }

  public void setSeq(int seq) {
    this.seq = seq;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public QuoteData getDetail() {
    return detail;
  }

  public void setDetail(QuoteData detail) {
    this.detail = detail;
  }

  public short getFlag() {
    return flag;
  }

  public void setFlag(short flag) {
    this.flag = flag;
  }

  /**
   * Fields read: 4 + 4 + 160 + 2 = 170 for type 64, reported as 172; 4 + 4 + 112 + 2 = 122,
   * reported as 124. OrderBook advances by this value.
   */
  public int getSize() {
    if (AppContext.getInstance().getMarketType() == 64) {
      return 172;
    }
    return 124;
  }
}
