/*
 * Builds a paged query for function 818045 on the MacsPacket base and sends it through the shared
 * ConnectionManager2. Both constructors set the function id and a 200-row limit after the base
 * constructor runs. The string setters and setMarketType add a column to the inherited dataset,
 * append a row only when there is none, and write the value, doing nothing when dataset is null;
 * setEntrustDate goes through the inherited setParam instead.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.winner.net.ConnectionManager2;

public class EntrustRequest extends MacsPacket{
	/** 功能号 */
    public static final int FUNCTION_ID = 818045;
    public static final int PAGE_SIZE = 200;
	
    public EntrustRequest(byte[] inBuf) {
        super(inBuf);
        setFunctionId(FUNCTION_ID);
        setMaxRows(PAGE_SIZE);
    }
    public EntrustRequest(int popedomFlag) {
    	super(popedomFlag);
    	setFunctionId(FUNCTION_ID);
    	setMaxRows(PAGE_SIZE);
	}
    public int send(Handler handler) {
    	// The new response packet is given this request as its source, then sendPrepared sends it
    	// with the handler; the returned int is whatever sendPrepared gives back.
    	Packet requestPacket = (Packet) PacketFactory.createResponse();
	    requestPacket.setResponseSource(this);
	    return ConnectionManager2.getInstance()
		    .sendPrepared(requestPacket, handler);
	}
    public void setHsOpenid(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("hs_openid");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("hs_openid", value);
		}
	}
    public void setFundAccount(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("fund_account");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("fund_account", value);
		}
	}
    public void setCompId(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("comp_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("comp_id", value);
		}
	}
    public void setStockAccount(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("stock_account");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("stock_account", value);
		}
	}
    public void setStockCode(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("stock_code");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("stock_code", value);
		}
	}
    /**
     * Only setter here that stores an int, through updateInt rather than updateString.
     */
    public void setMarketType(int value) {
		if (null != this.dataset) {
			this.dataset.addColumn("market_type");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateInt("market_type", value);
		}
	}
    public void setEntrustNo(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("entrust_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("entrust_no", value);
		}
	}

    public void setEntrustDate(String value) {
		// Goes through setParam instead of the column steps, so whether a null dataset matters
		// here depends on setParam.
		setParam("entrust_date", value);
	}
}
