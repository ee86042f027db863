/*
 * Wraps a DDX query quote message that is used in one of two ways. Instances made with an id carry
 * a PacketHeader as their request header, and the setters fill in its type, flags, status, token,
 * codes and extra data. Instances made from a packet decode it into a ByteKeyedList keyed by the
 * current function id and leave the header null, so every setter does nothing. To read results, a
 * caller selects a record with setIndex and then reads or writes its fields by byte key.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.market.bean.ByteKeyedList;
import com.wellebex.armo.sdk.common.busi.market.bean.Frame;
import com.wellebex.armo.sdk.common.busi.market.bean.PacketHeader;

import java.util.ArrayList;

/**
 * 通用查询业务包
 */
public class DdxQueryData extends QuoteMessage {

	/** DDX查询业务包类型 */
	public static final int DDX_QUERY_TYPE = 0x1391; 
	
	/** DDX查询数据 */
	private ByteKeyedList ddxItems;
	
	/** 当前显示的品种 */
	private Frame currentDdxItem;
	
	/** 请求报文头 */
	private PacketHeader requestHeader;
	
	/**
	 * 构造函数。
	 */
	public DdxQueryData() {
		super(109, DDX_QUERY_TYPE, DDX_QUERY_TYPE);
		
		// 市场类型为64时改用另一功能号
		if (AppContext.getInstance().getMarketType() == 64) {
			// Both the function id and the request type switch. As a result, the request goes out
			// under 9105, and a later parse on this instance also decodes with it.
			setFunctionId(9105);
			setRequestType(9105);
		}
		requestHeader = new PacketHeader();
		setRequestHeader(requestHeader);
	}

	/**
	 * 构造函数。
	 * @param id 可以在此构造的时候指定业务类型。
	 */
	public DdxQueryData(int id) {
		// Unlike the no-argument constructor, this one does not check the market type, so id is
		// used exactly as given.
		super(109, id, id);
		requestHeader = new PacketHeader();
		setRequestHeader(requestHeader);
	}
	
	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public DdxQueryData(byte[] packet) {
		super(packet);
		// setFunctionId must run before parse, because parse passes getFunctionId() to the list as
		// its business type.
		setFunctionId(DDX_QUERY_TYPE);
		this.parse(packet);
	}
	
	/**
	 * 构造函数。
	 * @param id 业务类型。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public DdxQueryData(byte[] packet, int id) {
		super(packet);
		// The given id is what parse will use to decode the packet.
		setFunctionId(id);
		this.parse(packet);
	}
	
	/**
	 * 设置报文的数据类型。
	 */
	public void setPacketType(int packetType) {
		if (requestHeader != null) {
			requestHeader.setPacketType(packetType);
		}
	}
	
	/**
	 * 设置报文的标记。
	 */
	public void setFlags(short flags) {
		if (requestHeader != null) {
			requestHeader.setFlags(flags);
		}
	}
	
						
	/**
	 * 设置报文的状态。
	 */
	public void setStatus(short status) {
		if (requestHeader != null) {
			requestHeader.setStatus(status);
		}
	}
	
	/**
	 * 设置报文的子类型。
	 */
	public void setSubType(byte subType) {
		if (requestHeader != null) {
			requestHeader.setSubType(subType);
		}
	}
	
	/**
	 * 设置报文带上的Token值。
	 */
	public void setToken(int token) {
		if (requestHeader != null) {
			requestHeader.setToken(token);
		}
	}
	
	/**
	 * 设置本报文的所有需要请求行情的代码列表。
	 */
	public void setCodes(ArrayList<CodeInfo> codes) {
		if (requestHeader != null && codes != null) {
			// This replaces the header's codes as a whole, and unlike addCode it does not set the
			// request code.
			requestHeader.setCodes(codes);
		}
	}
	
	/**
	 * 设置单个代码到本报文中，可以多次调用。
	 */
	public void addCode(CodeInfo code) {
		if (requestHeader != null && code != null) {
			// Each call also makes this code the request code, so after several calls the request
			// code is the last one added.
			requestHeader.addCode(code);
			// 设置当前分析的主代码
			setRequestCode(code);
		}
	}
	
	/**
	 * 直接填充数据缓冲区。
	 */
	public void setExtraData(byte[] data) {
		if (requestHeader != null && data != null) {
			// A null buffer is ignored, which keeps any earlier extra data.
			requestHeader.setExtra(data);
		}
	}
	
	/**
	 * 返回查询结果记录数。
	 */
	@Override
	public int getCount() {
		return ddxItems == null ? 0 : (int)ddxItems.getCount();
	}
	
	/**
	 * 设置当前行的下标。
	 */
	@Override
	public void setIndex(int index) {
		if (ddxItems != null) {
			// Out-of-range indexes leave the current record unchanged. For example, with 2
			// records, setIndex(-1) keeps the previous selection.
			if (index >= 0 && index < ddxItems.getCount()) {
				currentDdxItem = ddxItems.getItem(index);
			}
		}
	}
	
	/**
	 * 返回当前记录的序号，无当前记录时返回0。
	 */
	public long getCurrentSerial() {
		return currentDdxItem == null ? 0 : currentDdxItem.getSerial();
	}
	
	/**
	 * 返回当前记录的代码。
	 */
	public CodeInfo getCurrentCodeInfo() {
		return currentDdxItem == null ? null : currentDdxItem.getCodeInfo();
	}
	
	/**
	 * 返回当前记录指定字段的文本值。
	 */
	public String getStringFieldValue(byte id) {
		Object value = getFieldValue(id);
		return value == null ? null : value.toString();
	}
	
	/**
	 * 返回当前记录指定字段的值。
	 */
	public Object getFieldValue(byte id) {
		Object value = null;
		if (ddxItems != null && currentDdxItem != null) {
			// The key's position in the key array is the field's column in each record. A missing
			// key gives a negative index and a null result.
			int index = ddxItems.indexOfKey(id);
			if (index >= 0) {
				value = currentDdxItem.getField(index);
			}
		}
		return value;
	}
	
	/**
	 * 设置当前记录指定字段的值。
	 */
	public void setFieldValue(byte id, Object value) {
		if (ddxItems != null && currentDdxItem != null) {
			int index = ddxItems.indexOfKey(id);
			if (index >= 0) {
				currentDdxItem.setField(index, value);
			}
		}
	}
	
	/**
	 * 获取当前报文所有请求字段id
	 */
	public byte[] getFieldIds() {
		return ddxItems == null ? null : ddxItems.getKeys();
	}
	
	/**
	 *对ddx实时行情包各字段进行解析 
	 */
	@Override
	public boolean parse(byte[] bytes) {
		if (bytes == null) {
			return false;
		}
		
        try {
        	
        	// 初始化行情报文数据结构
            packet = new ByteKeyedList(bytes, getFunctionId());
            // If the list constructor throws, packet and ddxItems keep their previous values.
            ddxItems = (ByteKeyedList)packet;
            // refreshScale runs only after the new list is in place.
            refreshScale();
        } catch (Exception e) {
            // Failures are reported through the false return and the error text, not thrown to the
            // caller.
            setErrorInfo("DDX查询数据报文解包失败！");
            e.printStackTrace();
            return false;
        }
        
        return true;
	}
}
