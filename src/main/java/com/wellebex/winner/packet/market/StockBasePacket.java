/*
 * Builds a stock base-data query on subsystem number 104 with function 200, whose setters write
 * paging and filter values such as code, count, page_no, start_index and type into the first
 * dataset row before send passes it to ConnectionManager2. The getters read stock_code, stock_key,
 * stock_name, stock_py and stock_type from the dataset after a reply, returning an empty string or
 * 0 when no dataset exists.
 */
package com.wellebex.winner.packet.market;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * 用于获取股票名、代码、股票类型、首字母
 */
public class StockBasePacket extends MacsPacket
{
    /**
     * Hands this packet to the shared ConnectionManager2 and returns whatever its sendBusiness returns.
     * Replies go to msgHandler.
     */
    public int send(final Handler msgHandler)
	{
		final Packet pk = (Packet) PacketFactory.createResponse();
		pk.setResponseSource(this);
		final ConnectionManager2 connMgr = ConnectionManager2.getInstance();
		return connMgr.sendBusiness((BusiPacket) this, msgHandler);
	}

	public static final int PROTOCOL_CODE = 104;
	public static final int FUNCTION_ID = 200;

	public StockBasePacket(final byte data[])
	{
		// Decoded packets get subsystem 104 and function 200 forced onto them, matching the
		// no-argument constructor.
		super(data);
		setSubSystemNo(PROTOCOL_CODE);
		setFunctionId(FUNCTION_ID);
	}

	public StockBasePacket()
	{
		super(FUNCTION_ID);
		setSubSystemNo(PROTOCOL_CODE);
	}

	public void setCode(final String code)
	{
		// Every setter follows this pattern: skip when there is no dataset, add the column, append
		// a row only when none exists, then write into it, so all values end up in one row.
		if (dataset != null)
		{
			dataset.addColumn("code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("code", code);
		}
	}

	public void setCount(final int count)
	{
		if (dataset != null)
		{
			dataset.addColumn("count");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateInt("count", count);
		}
	}

	public void setPageNo(final int pgNo)
	{
		if (dataset != null)
		{
			dataset.addColumn("page_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateInt("page_no", pgNo);
		}
	}

	public void setStartIndex(final int startIdx)
	{
		if (dataset != null)
		{
			dataset.addColumn("start_index");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateInt("start_index", startIdx);
		}
	}

	public void setType(final long type)
	{
		if (dataset != null)
		{
			dataset.addColumn("type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			// type is stored as a long, unlike the int columns count, page_no and start_index.
			dataset.updateLong("type", type);
		}
	}

	/** 股票交易代码 */
	public String getStockCode()
	{
        // The empty-string fallback applies only to a missing dataset; with a dataset, whatever
        // getString returns for stock_code is passed through unchanged.
        return dataset != null ? dataset.getString("stock_code") : "";
	}

	/** 品种索引标识 */
	public String getStockKey()
	{
        return dataset != null ? dataset.getString("stock_key") : "";
	}

	 /** 证券中文名称 */
	public String getStockName()
	{
        return dataset != null ? dataset.getString("stock_name") : "";
	}

	 /** 证券拼音 */
	public String getStockPy()
	{
        return dataset != null ? dataset.getString("stock_py") : "";
	}

	/** 品种 */
	public long getStockType()
	{
        // Returns 0 when there is no dataset, so callers cannot tell that case from a stored
        // stock_type of 0.
        return dataset != null ? dataset.getLong("stock_type") : 0;
	}
}
