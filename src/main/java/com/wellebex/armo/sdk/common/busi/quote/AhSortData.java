package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.market.bean.AhPremiumInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.AhPremiumList;
import com.wellebex.armo.sdk.common.busi.market.bean.PacketHeader;

/**
 * AH比价排序数据
 * 
 */
public class AhSortData extends QuoteMessage {

	/** 报文按业务类型：AH比价排序 */
	public static final int SORT_TYPE = 0x139c;
	
	/** AH比价排序数据列表 */
	private AhPremiumList sortedItems; 
	
	/** 当前报文当前的数据记录 */
	private AhPremiumInfo currentItem;   
	
	/** 请求报文头 */
	private PacketHeader requestHeader;
	
	/**
	 * 构造函数
	 */
	public AhSortData() {
		super(109, SORT_TYPE, SORT_TYPE);
		requestHeader = new PacketHeader();
		setRequestHeader(requestHeader);
	}

	/**
	 * 构造函数
	 * 
	 * @param subType 功能号
	 */
	public AhSortData(int subType) {
		// subType is used as both the function id and the request function id.
		super(109, subType, subType);
		requestHeader = new PacketHeader();
		setRequestHeader(requestHeader);
	}
	
	/**
	 * 构造函数。
	 * @param packet 报文
	 */
	public AhSortData(byte[] packet) {
		super(packet);
		// A packet-built instance always reports SORT_TYPE. requestHeader stays null, so the request
		// setters below do nothing.
		setFunctionId(SORT_TYPE);
		parse(packet);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param packet 报文
	 * @param subType 功能号
	 */
	public AhSortData(byte[] packet, int subType) {
		super(packet);
		setFunctionId(subType);
		parse(packet);
	}
	
	/**
	 * 设置报文请求数据类型
	 * 
	 * @param packetType 包类型
	 */
	public void setPacketType(int packetType) {
		// requestHeader is null only on packet-built instances, and then every setter is a no-op.
		if (requestHeader != null) {
			requestHeader.setPacketType(packetType);
		}
	}
	
	/**
	 * 设置标志
	 * 
	 * @param flags 包体标识
	 */
	public void setFlags(short flags) {
		if (requestHeader != null) { 
			requestHeader.setFlags(flags);
		}
	}

	/**
	 * 设置状态
	 * 
	 * @param status 状态
	 */
	public void setStatus(short status) {
		if (requestHeader != null) { 
			requestHeader.setStatus(status);
		}
	}
	
	/**
	 * 设置子类型
	 * 
	 * @param subType 子类型
	 */
	public void setSubType(byte subType) {
		if (requestHeader != null) { 
			requestHeader.setSubType(subType);
		}
	}
	
	/**
	 * 设置Token
	 * 
	 * @param token Token值
	 */
	public void setToken(int token) {
		if (requestHeader != null) { 
			requestHeader.setToken(token);
		}
	}
	
	/**
	 * 返回排序数据记录数。
	 */
	@Override
	public int getCount() {
		return sortedItems == null ? 0 : (int)sortedItems.getCount();
	}
	
	/**
	 * 设置当前行的下标。
	 */
	@Override
	public void setIndex(int index) {
		if (sortedItems != null) { 
			// An out-of-range index keeps the previously selected record.
			if (index >= 0 && index < sortedItems.getCount()) {
				currentItem = sortedItems.getItem(index);
			}
		}
	}
	
	/***
	 * 解析返回的报文
	 * 
	 * @return 结果
	 */
	@Override
	public boolean parse(byte[] data) {
		// A null packet returns false without setting error info.
		if (data == null) {
			return false;
		}
		
        try {
        	// 初始化行情报文数据结构
            packet = new AhPremiumList(data);
            sortedItems = (AhPremiumList)packet;
        } catch (Exception e) {
            // No stack trace is printed here. If the AhPremiumList constructor throws, sortedItems
            // keeps its earlier value.
            setErrorInfo("AH sort error");
            return false;
        }
        
        return true;
	}
	
	
	/**
	 * 返回当前记录。
	 */
	public AhPremiumInfo getCurrentItem() {
		return  currentItem;
	}
	
	/***
	 * 取排序后数据
	 * 
	 * @param currentIndex 当前位置 
	 * @return 获取结果
	 */
	public AhPremiumInfo getSortItem(int currentIndex) {
		// Requires a successful parse first, because sortedItems is null before that.
		return sortedItems.getItem(currentIndex);
	}
}
