/*
 * Builds a request whose single item is a CodeHeaderWithPairs header filled by setEntries, or
 * parses a reply under function id TYPE_BATCH. Only the no-argument constructor creates that
 * header, so setEntries needs an instance built that way.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.kline.CodeHeaderWithPairs;
import com.wellebex.armo.quote.kline.IntPair;

public class BatchMessage extends IndicatorSeries {
    public static final int TYPE_BATCH = 0x0410;

    public BatchMessage() {
        super(TYPE_CODE, TYPE_BATCH, TYPE_BATCH, false);

        quoteBuffer = new CodeHeaderWithPairs();
        setRequestHeader(quoteBuffer);
    }

    /**
     * 根据应答报文解析生成
     *
     * @param serialBytes
     */
    public BatchMessage(byte[] serialBytes) {
        super(serialBytes);
        setFunctionId(TYPE_BATCH);
        parse(serialBytes);
    }

    /**
     * 设置请求的逐笔数据
     *
     * @param entries
     */
    public void setEntries(IntPair[] entries) {
        int count = entries.length;

        CodeHeaderWithPairs _request = (CodeHeaderWithPairs) quoteBuffer;
        // An empty array leaves the stored count as it was but still replaces the items.
        if (count > 0) {
            _request.setCount2(count);    //指定逐笔数据数量
        }

        //填入逐笔成交数组
        _request.setItems(entries);    //将需要计算的逐笔数据写入请求
    }
}
