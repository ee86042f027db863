/*
 * Builds a request packet: the header set by setHeader, a 2-byte item count, a 2-byte extra flag,
 * then each item's bytes. Until lengthFixed is set, addItem and setItems keep itemCount equal to
 * the number of items. finalizeLayout freezes the count and, when it is zero, derives one from the
 * payload size. The header must be set before finalizeLayout or toByteArray is called.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

/**
 * 由包头和条目列表组成的数据包
 */
public class ItemListPacket {

	private short itemCount;
	private short extraFlag;
	private PacketHeader header;
	private ArrayList<ByteSerializable> items;
	/**
	 * Twenty bytes: the header plus the count and flag fields.
	 */
	private static final int HEADER_LENGTH = PacketHeader.LENGTH + 4;
	private boolean lengthFixed = false;

	
	/**
	 * 构造方法
	 */
	public ItemListPacket() {
		super();
		itemCount = 0;
		items = new ArrayList<ByteSerializable>();
	}
	
	public void setHeader(PacketHeader header) {
		this.header = header;
	}
	
	public PacketHeader getHeader(){
		return this.header;
	}
	
	/**
	 * 数据包对象已经初始化完毕,组包前调用.
	 *<p> 条目个数为0时, 根据数据长度统计个数.
	 */
	public void finalizeLayout() {
		lengthFixed = true;
		
		int len = getLength() - HEADER_LENGTH;
		
		if (itemCount == 0 ) {
			// 此功能号按字节数计个数
			if ( this.header.getFunctionId() == 3082 ) {
				itemCount = (short) (len);
			}
			else {
				// Otherwise the count is payload bytes divided by 8 and rounded up, so 20 bytes
				// give 3.
				itemCount = (short) Math.ceil(len / 8.0);
			}
		}
	}
	
	public void addItem(ByteSerializable obj) {
		if (! lengthFixed) {
			itemCount ++;
		}
		items.add(obj);
	}
	
	public void setItems(ArrayList<ByteSerializable> objs) {
		// The caller's list itself is kept, so later changes to it change the packet; a null list
		// throws here unless lengthFixed is set.
		items = objs;
		if (! lengthFixed) {
			itemCount = (short) objs.size();
		}
	}
	
	/**
	 * 获得需要发送到服务器的字节对象.
	 * @return 字节序列
	 * @throws Exception 异常
	 */
	public byte[] toByteArray() throws Exception {
		check();
		byte[] buf = new byte[getLength()];
		byte[] headerBuf = header.toByteArray();
		System.arraycopy(headerBuf, 0, buf, 0, PacketHeader.LENGTH);
		int currentPos = PacketHeader.LENGTH;
		
		buf[currentPos++] = (byte) (itemCount & 0xff);
		buf[currentPos++] = (byte)((itemCount >> 8) & 0xff);
		buf[currentPos++] = (byte) (extraFlag & 0xff);
		buf[currentPos++] = (byte)((extraFlag >> 8) & 0xff);
		ByteSerializable obj;
		if ( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				obj = items.get(i);
				// Each item's toByteArray must return at least getLength bytes, since that many
				// are copied.
				System.arraycopy(obj.toByteArray(), 0, buf, currentPos, obj.getLength());
				currentPos += obj.getLength();
			}
		}
		return buf;
	}
	
	/**
	 * 查看数据包是否已经初始化完毕,组包前调用
	 * @throws Exception 异常
	 */
	public void check() throws Exception {
	}
	
	/**
	 * 获得需要发送到服务器的字节长度.
	 * @return 获得需要发送到服务器的字节长度
	 */
	public int getLength() {
		// Recomputed from the current items on every call, so it matches what toByteArray writes.
		int size = PacketHeader.LENGTH + 4;
		if ( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				size += items.get(i).getLength();
			}
		}
		return size;
	}

	public short getItemCount() {
		return itemCount;
	}

	public void setItemCount(short itemCount) {
		this.itemCount = itemCount;
	}

	public short getExtraFlag() {
		return extraFlag;
	}

	public void setExtraFlag(short extraFlag) {
		this.extraFlag = extraFlag;
	}
	public void setLengthFixed(boolean lengthFixed) {
		this.lengthFixed = lengthFixed;
	}

}
