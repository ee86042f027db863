/*
 * Wraps a code-query quote message that is used in one of two ways. Instances made with a function
 * id carry a MessageBody as their request header, and the setters fill that body. Instances made
 * from a packet decode it into a ByteKeyedList of records and leave the body null, so the setters
 * do nothing. To read results, a caller selects a record with setIndex and then reads or writes
 * its fields by byte key; the list maps each key to a column in every record.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.market.bean.ByteKeyedList;
import com.wellebex.armo.sdk.common.busi.market.bean.Frame;
import com.wellebex.armo.sdk.common.busi.market.bean.MessageBody;

import java.util.List;

/**
 * 查询模块数据
 */
public class CodeQueryData extends QuoteMessage {

	/** 报文按业务类型： 代码查询 */
	public static final int CODE_QUERY_TYPE = 0x139D; 
	
	/** 查询品种数据 */
	private ByteKeyedList queryItems;

	/** 当前显示的品种 */
	private Frame currentItem;
	
	/** 请求报文体 */
	private MessageBody requestBody;
	
	/**
	 * 构造函数
	 */
	public CodeQueryData() {
		super(109, CODE_QUERY_TYPE, CODE_QUERY_TYPE);
		requestBody = new MessageBody();
		setRequestHeader(requestBody);
	}

	/**
	 * 构造函数
	 * 
	 * @param subType 功能号
	 */
	public CodeQueryData(int subType) {
		super(109, subType, subType);
		requestBody = new MessageBody();
		setRequestHeader(requestBody);
	}
	
	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public CodeQueryData(byte[] packet) {
		super(packet);
		// The function id is fixed to CODE_QUERY_TYPE, and requestBody stays null on this path.
		setFunctionId(CODE_QUERY_TYPE);
		this.parse(packet);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param packet 报文
	 * @param subType 功能号
	 */
	public CodeQueryData(byte[] packet, int subType) {
		super(packet);
		// parse ignores this id and always decodes with CODE_QUERY_TYPE, so subType only changes
		// what getFunctionId reports.
		setFunctionId(subType);
		this.parse(packet);
	}
	
	/**
	 * 设置请求查询字段内容
	 * 
	 * @param fields 字段内容
	 */
	public void setItems(List<Short> fields) {
		if (requestBody != null) { 
			requestBody.setItems(fields);
		}
	}
	
	/**
	 * 设置报文请求数据类型
	 * 
	 * @param packetType 包类型
	 */
	public void setType(short packetType) {
		if (requestBody != null) { 
			requestBody.setType(packetType);
		}
	}
	
	
	/**
	 * 设置Version
	 * 
	 * @param version 版本号
	 */
	public void setVersion(short version) {
		if (requestBody != null) { 
			requestBody.setVersion(version);
		}
	}
	
	/**
	 * 设置MODE
	 * 
	 * @param modetype 包返回形式
	 */
	public void setMode(byte modetype) {
		if (requestBody != null) { 
			requestBody.setMode(modetype);
		}
	}
	
	/**
	 * 设置序列号
	 * 
	 * @param seqNo 序列号
	 */
	public void setSeqNo(int seqNo) {
		if (requestBody != null) { 
			// The sequence number is stored through the body's tick setter.
			requestBody.setTick(seqNo);
		}
	}
	
	/***
	 * 设置查询代码数据体
	 * 
	 * @param body 包体
	 */
	public void setBody(byte[] body) {
		// A null body is ignored, which leaves any earlier body in place.
		if (requestBody != null && body != null) { 
			requestBody.setBody(body);
		}
	}
	
	/***
	 * 设置Token
	 * 
	 * @param token token数据
	 */
	public void setToken(long token) {
		if (requestBody != null) { 
			requestBody.setToken(token);
		}
	}
	
	/**
	 * 返回查询结果记录数。
	 */
	@Override
	public int getCount() {
		return queryItems == null ? 0 : (int)queryItems.getCount();
	}
	
	/**
	 * 设置当前行的下标。
	 */
	@Override
	public void setIndex(int index) {
		if (queryItems != null) { 
			// Out-of-range indexes, including negatives, leave the current record unchanged. For
			// example, with 3 records, setIndex(5) keeps whatever was selected last, or null if
			// nothing has been selected.
			if (index >= 0 && index < queryItems.getCount()) {
				currentItem = queryItems.getItem(index);
			}
		}
	}
	
	/**
	 * 返回当前记录的序号，无当前记录时返回0。
	 */
	public long getCurrentSerial() {
		return currentItem == null ? 0 : currentItem.getSerial();
	}
	
	/**
	 * 返回当前记录的代码。
	 */
	public CodeInfo getCurrentCodeInfo() {
		return currentItem == null ? null : currentItem.getCodeInfo();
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
		if (queryItems != null && currentItem != null) {
			// The key's position in the list's key array is also that field's column in every
			// record. An absent key gives a negative index, so the method returns null.
			int index = queryItems.indexOfKey(id);
			if (index >= 0) {
				value = currentItem.getField(index);
			}
		}
		return value;
	}
	
	/**
	 * 设置当前记录指定字段的值。
	 */
	public void setFieldValue(byte id, Object value) {
		if (queryItems != null && currentItem != null) {
			// Unknown keys are ignored, so no new column is created.
			int index = queryItems.indexOfKey(id);
			if (index >= 0) {
				currentItem.setField(index, value);
			}
		}
	}
	
	/**
	 * 获取当前报文所有请求字段id
	 */
	public byte[] getFieldIds() {
		return queryItems == null ? null : queryItems.getKeys();
	}
	
	/**
	 * 解析代码查询报文。
	 */
	@Override
	public boolean parse(byte[] bytes) {
		if (bytes == null) {
			return false;
		}
		
        try {
        	
        	// 解包时临时将市场类型设为64
        	short v = AppContext.getInstance().getMarketType();
        	// The market type lives in the shared AppContext singleton, so anything that reads it
        	// while this block runs sees 64 rather than the caller's value.
        	AppContext.getInstance().setMarketType((short) 64);
        	
        	try {
        	// 初始化行情报文数据结构
            packet = new ByteKeyedList(bytes, CODE_QUERY_TYPE);// 明确指出业务类型
            // packet and queryItems change only if the list constructor returns; on failure they
            // keep the previous parse.
            queryItems = (ByteKeyedList)packet;
            // refreshScale runs inside the inner try, so it also sees market type 64.
            refreshScale();
        	} finally {
            // 恢复之前的市场类型
        	AppContext.getInstance().setMarketType(v);
        	}
        } catch (Exception e) {
            // A failure while decoding or in refreshScale lands here after the finally block has
            // restored the market type, and the caller gets false instead of an exception.
            setErrorInfo("DDX查询数据报文解包失败！");
            e.printStackTrace();
            return false;
        }
        
        return true;
	}
	
	
}
