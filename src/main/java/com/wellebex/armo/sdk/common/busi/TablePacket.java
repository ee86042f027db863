/*
 * Wraps one CommonDataset of rows and named fields as a business packet, with a row cursor that
 * callers move by beforeFirst, nextRow, previousRow or setIndex before reading or writing the
 * current row by field name. Request packets start from an empty dataset made by DatasetFactory;
 * response packets are built from bytes, which unpack parses as an event whose first object
 * becomes the dataset. pack writes the dataset back out through an event packer. Most methods do
 * nothing or return a neutral value while no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.utils.Logger;
import com.wellebex.armo.sdk.utils.Tool;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.common.share.event.EventPackerFactory;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.EventPacker;

import java.util.HashMap;
import java.util.Map;

/**define type is I,iValue<br/>
 * define type is L, lValue<br/>
 * define type is D, dblValue<br/>
 * define type is R,byte[] byteValue<br/>
 * ------------------------------------<br/>
 * define type is S,String strValue
 * define type is N,Object objValue<br/>
 */


public class TablePacket extends CommonBizPacket{
	
	/**string型字段*/
	public static final char DS_STRING = 'S';
	
	/**未知类型*/
	public static final char DS_UNKNOWN = 'N';
	
	/**字符数组型*/
	public static final char DS_STRING_ARRAY = 'A';
	
	/**整型*/
	public static final char DS_INT = 'I';
	
	/**长整型*/
	public static final char DS_LONG = 'L';
	
	/**<br/>float,double型字段*/
	public static final char DS_DOUBLE = 'D';
	
    /**<br/>字节数组型*/
	public static final char DS_BYTE_ARRAY = 'R';
	
	/**
	 * Shared with subclasses; replaced as a whole by each successful or failed unpack with
	 * non-null bytes.
	 */
	protected CommonDataset mBizDataset;
	
	/**
	 * Created on the first addEventAttr call, so getEventAttrs returns null until then.
	 */
	private Map<String, Object> eventAttrMap;
	
	public TablePacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
		mBizDataset = DatasetFactory.getInstance().createDataset();
	}
	
	public TablePacket(byte[] content) {
		super(content);
		
		// With null content unpack returns early and no dataset is created, which is why the other
		// methods check for null.
		unpack(content);
	}
	
	/**
	 * event的其他属性增加该方法
	 * @param key
	 * @param value
	 */
	public void addEventAttr(String key,Object value){
		if(eventAttrMap == null){
			eventAttrMap = new HashMap<String, Object>(); 
		}
		eventAttrMap.put(key, value);
	}
	
	/**
	 * 方法说明: add packet
	 * @param packet
	 */
	public boolean addPacket(TablePacket packet){
		boolean rsBoolean = false;
		if(mBizDataset != null){
			IDataset iDataset = packet.getDataset();
			// Rows are copied only when the other packet holds a CommonDataset; otherwise nothing
			// is added and false is returned.
			if(iDataset instanceof CommonDataset&&iDataset!=null){
				CommonDataset clDataset = (CommonDataset) iDataset;
				// Rewinds and walks the other packet's own cursor, so afterwards that packet sits
				// past its last row.
				iDataset.beforeFirst();
				while (iDataset.hasNext()) {
					iDataset.next();
					mBizDataset.addRow(clDataset.getCurrentLine());
				}
				rsBoolean = true;
			}
		}
		
		return rsBoolean;
	}
	
	/**
	 * 方法说明: push rowIndex to frontal.
	 */
	public void beforeFirst(){
		if(mBizDataset!=null){
			mBizDataset.beforeFirst();
		}
	}
	
	/**
	 * 方法说明: clear all rows.
	 */
	public void clearAll(){
		if(mBizDataset != null){
			mBizDataset.clearAll();
		}
	}
	
	/**
	 * 删除指定的行数据
	 */
	public boolean deleteRow(int posi){
		if(mBizDataset == null){
			return false;
		}
		
		return mBizDataset.deleteRow(posi);
	}
	
	/**
	 * 返回业务数据包
	 * @return
	 */
	public Object getAnsDataObj() {
		return mBizDataset;
	}
	
	/**
	 * 返回业务数据包
	 * @return
	 */
	public CommonDataset getDataset() {
		return mBizDataset;
	}
	
	@Override
	public String getErrorInfo() {
		// An error text set through setErrorInfo wins; otherwise the error_info field of the
		// current row is read, and an empty string is given when there is no dataset.
		String strTmp = super.getErrorInfo();
		if(strTmp == null){
			if(mBizDataset == null){
				return "";
			}else{
				return mBizDataset.getString("error_info");
			}
		}else{
			return strTmp;
		}
	}
	
	/**
	 * @return the eventAttrMap
	 */
	public Map<String, Object> getEventAttrs() {
		return eventAttrMap;
	}
	
	/**
	 * 根据字段名取得当前行的字段值
	 * @param paramName 字段名
	 * @return null or String
	 */
	public String getInfoByParam(String paramName)
	{
		if(mBizDataset == null){
			return null;
		}
		return mBizDataset.getString(paramName);
	}
	
	/**
	 * 获取业务数据包的行数
	 * @return
	 */
	public int getRowCount() {
		if(mBizDataset != null) {
			return mBizDataset.getRowCount();
		}
		else {
			return 0;
		}
	}
	
	/**
	 * 循环取得每一行的数据包
	 * @return
	 */
	public boolean nextRow() {
		// Advances only when another row exists, so at the end the cursor stays put and false is
		// returned.
		if(mBizDataset != null && mBizDataset.hasNext()) {
			mBizDataset.next();
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 发送业务打包
	 */
	@Override
	public byte[] pack() {
		EventPacker eventPacker;
		eventPacker = EventPackerFactory.create(2,
				"UTF8");
		// Packs the whole dataset as one event, the same shape unpack reads back as object 0.
		eventPacker.addDataset(mBizDataset);
		return eventPacker.toBytes();
	}
	
	public boolean previousRow(){
		// Moves back one row only from an index above 0; at index 0 nothing changes and false is
		// returned.
		if(mBizDataset != null && mBizDataset.getIndex() > 0){
			mBizDataset.setIndex(mBizDataset.getIndex() - 1);
			return true;
		}
		else {
			return false;
		}
	}
	
    
	/**
	 * 方法说明: set rowIndex to frontal.
	 * @param rowIndex
	 */
	public void setIndex(int rowIndex){
		if(mBizDataset != null){
			mBizDataset.setIndex(rowIndex);
		}
	}
	
	/**
	 * 根据字段名设置当前行的字段值，适宜在更新中使用
	 * @param paramName 字段名
	 * @param value 字段值
	 */
	public void setInfoByParam(String paramName,String value){
		if(mBizDataset != null){
			mBizDataset.insertString(paramName, value);
		}
	}
	
	
	/**
	 * 解包
	 * @param buf
	 * @return
	 */
	@Override
	public boolean unpack(byte[] buf) {
		boolean ret = false;
		
		if(buf == null) {
			return false;
		}
		EventPacker eventPacker;
		eventPacker = EventPackerFactory.parse(buf, "UTF8");
		// An event with no objects, or a null result from parse, leaves a fresh empty dataset so
		// readers see zero rows, and false is returned.
		if(eventPacker != null && eventPacker.getCount() > 0){
			mBizDataset = (CommonDataset)eventPacker.getObject(0);
			// Logging runs after the dataset is assigned because tablePacketToString reads this
			// packet.
			if(DtkConfig.getInstance().getLogPacketJug()) {
				Logger.log("DTK------",Tool.tablePacketToString("response", this, false));
			}
			ret = true;
		}else{
			mBizDataset = DatasetFactory.getInstance().createDataset();
		}
		
		return ret;
	}

}
