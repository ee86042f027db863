/*
 * Builds a function 8001 request with session type 8001 and flags 20070, where each setter writes
 * one field by numeric id. The id list goes into sequence 20057 as field 20069 entries.
 */
package com.wellebex.winner.packet.quote;

import java.util.List;

public class QuoteRequestPacket extends QuotePacket {

    public static int functionId = 8001;

    public QuoteRequestPacket() {
        super(8001 , 20070);
    }

    public void setCodeType(String code){
        // code must be non-null, since getBytes runs before any body check.
        setBytes(167, code.getBytes());
    }

    public void setStockCode(String code){
        setBytes(48, code.getBytes());
    }

    public void setQueryType(int type){
        setInt(50002, type) ;
    }

    public void setStartIndex(int start){
        setInt(20047, start) ;
    }

    public void setIdList(int[] list){
    	this.setIntArray(20057, 20069, list);
    }
    
    public void setIdList(List<Integer> list){
    	this.setIntList(20057, 20069, list);
    }

    public void setFlag(int flag){
        setInt(20068, flag) ;
    }

    public void setCount(int count){
        setInt(102, count) ;
    }
	
}
