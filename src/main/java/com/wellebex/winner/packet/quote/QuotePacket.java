/*
 * Fixes service id 3 for packets built with the two-int constructor; the other constructors create
 * no message.
 */
package com.wellebex.winner.packet.quote;

import com.wellebex.winner.quote.tdc.base.ItemHolder;

public abstract class QuotePacket extends BaseQuotePacket {
	
	protected QuotePacket(){
		
	}
	
	public QuotePacket(int sessionType , int flags){
		super(3 , sessionType , flags);
	}
	
	public QuotePacket(ItemHolder itemHolder){
		
	}
	
}
