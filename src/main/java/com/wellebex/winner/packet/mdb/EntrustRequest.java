package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * Request for function 818045 with pages of 200 rows. Both constructors set the function number
 * and the page size.
 */
public class EntrustRequest extends MacsPacket{
	/** 功能号 */
    public static final int FUNCTION_ID = 818045;
    public static final int PAGE_SIZE = 200;
	
    public EntrustRequest(byte[] inBuf) {
        super(inBuf);
        setFunctionNo(FUNCTION_ID);
        setPageSize(PAGE_SIZE);
    }
    public EntrustRequest(int popedomFlag) {
    	// popedomFlag goes straight to the MacsPacket constructor, and FUNCTION_ID is set
    	// afterwards.
    	super(popedomFlag);
    	setFunctionNo(FUNCTION_ID);
    	setPageSize(PAGE_SIZE);
	}
    public int send(Handler handler) {
    	// Wraps this message in a new Packet before sending, whereas SessionRequest sends itself.
    	Packet requestPacket = (Packet) PacketFactory.createPacket();
	    requestPacket.addMessage(this);
	    return ConnectionManager2.getInstance()
		    .sendPrepared(requestPacket, handler);
	}
    public void setHsOpenid(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("hs_openid");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("hs_openid", value);
		}
	}
    public void setFundAccount(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("fund_account");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("fund_account", value);
		}
	}
    public void setCompId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("comp_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("comp_id", value);
		}
	}
    public void setStockAccount(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("stock_account");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("stock_account", value);
		}
	}
    public void setStockCode(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("stock_code");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("stock_code", value);
		}
	}
    public void setMarketType(int value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("market_type");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			// market_type is the only field here written with setInt; all the others are strings.
			this.dataSet.setInt("market_type", value);
		}
	}
    public void setEntrustNo(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("entrust_no");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("entrust_no", value);
		}
	}
}
