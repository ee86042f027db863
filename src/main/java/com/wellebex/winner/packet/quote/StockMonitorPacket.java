/*
 * Builds a function 5001 request with session type 5001 and flags 20070. Code types go in sequence
 * 20071, and the id, paging, flag and count fields match QuoteRequestPacket.
 */
package com.wellebex.winner.packet.quote;

import java.util.List;

public class StockMonitorPacket extends QuotePacket {

    public static int functionId = 5001;

    public StockMonitorPacket() {
        super(5001 , 20070);
    }

    public void setCodeTypes(String[] codes){
        setStringArray(20071, 167, codes);
    }

    public void setIdList(int[] list){
    	this.setIntArray(20057, 20069, list);
    }
    
    public void setIdList(List<Integer> list){
    	this.setIntList(20057, 20069, list);
    }

    public void setQueryType(int type){
        setInt(50002, type) ;
    }

    public void setStartIndex(int start){
        setInt(20047, start) ;
    }

    public void setFlag(int flag){
        setInt(20068, flag) ;
    }

    /**
     * The value goes in field 20100 as a 32-bit int.
     */
    public void setSpecialMarker(int index){
        setInt(20100, index) ;
    }

    public void setCount(int count){
        setInt(102, count) ;
    }
	
}
