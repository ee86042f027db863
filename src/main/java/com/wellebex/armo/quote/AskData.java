/*
 * Assembles a composite request: a header with a fixed function id, a 2-byte item count, one
 * 2-byte length per item, then each ItemListPacket's bytes in insertion order, all low byte first.
 * addItem keeps count and totalLength current so serialize can size its buffer before writing
 * anything.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

public class AskData {
	private PacketHeader header;
	private short count;
	private ArrayList<ItemListPacket> items;
	
	private ArrayList<Short> itemLengths;
	private int totalLength;
	
	public AskData(){
		header = new PacketHeader();
		header.setFunctionId(36862);
		items = new ArrayList<ItemListPacket>();
		count = 0;
		itemLengths = new ArrayList<Short>();
		// Starts at the header plus four bytes; each addItem adds two for a length slot plus the
		// item's own length, so one 20-byte item gives 16 + 4 + 2 + 20 = 42.
		totalLength = PacketHeader.LENGTH + 2 + 2;
	}
	
	public void addItem(ItemListPacket item){
		items.add(item);
		count++;
		// Stored as 16 bits, so an item over 32767 bytes is recorded as a negative length.
		short itemLen = (short)item.getLength();
		totalLength += 2;
		itemLengths.add(new Short(itemLen));
		totalLength += itemLen;
	}
	
	public PacketHeader getHeader(){
		return header;
	}
	
	public short getCount(){
		return count;
	}
	
	public int getTotalLength(){
		return totalLength;
	}
	
	public byte[] serialize() throws Exception {
		refreshCounts();
		byte[] buf = new byte[getTotalLength()];
		byte[] headerBuf = header.toByteArray();
		System.arraycopy(headerBuf, 0, buf, 0, PacketHeader.LENGTH);
		int currentPos = PacketHeader.LENGTH;
		buf[currentPos++] = (byte) (count & 0xff);
		buf[currentPos++] = (byte)((count >> 8) & 0xff);
		short slen;
		for(int i=0;i<itemLengths.size();i++){
			slen = itemLengths.get(i).shortValue();
			buf[currentPos++] = (byte) (slen & 0xff);
			buf[currentPos++] = (byte)((slen >> 8) & 0xff);
		}
		ItemListPacket item;
		for(int i=0;i<items.size();i++){
			item = items.get(i);
			System.arraycopy(item.toByteArray(), 0, buf, currentPos, item.getLength());
			currentPos += item.getLength();
		}
		return buf;
	}
	
	public void refreshCounts() throws Exception {
		if(items.size()<1){
			throw new Exception("AskData is not initialized.");
		}else if(count<1){
			count = (short)items.size();
			ItemListPacket item;
			for(int i=0;i< items.size() ;i++){
				item= items.get(i);
				totalLength += item.getLength();
			}

		}
	}
	
}
