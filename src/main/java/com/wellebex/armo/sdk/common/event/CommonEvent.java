/*
 * Holds a network event as an ordered set of numbered tags, each with a one-letter type, and
 * converts it to and from a flat byte format. The typed setters and getters keep three structures
 * in step: the value map, the type map and the tag order list. pack walks that order list three
 * times, writing plain values, then string arrays, then byte arrays, each as tag=value ended by a
 * zero byte. unpack reads the format back through the same setters, expands tag 69 into the mobile
 * key map and tag 70 into the NV map, and decompresses the body in tag 8 when tag 43 is present.
 * Before writing, pack takes the message body from a raw byte array, a business packet or a
 * dataset collection.
 */
package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.util.ZipUtil;
import com.wellebex.armo.sdk.common.util.JsonUtil;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetCollection;
import com.wellebex.armo.t2sdk.common.share.event.codec.DatasetCodec;
import com.wellebex.armo.t2sdk.codec.ByteBuilder;
import com.wellebex.armo.t2sdk.codec.NumberParser;
import com.wellebex.armo.t2sdk.codec.SequenceGenerator;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every setter and removeAttribute change vecTags, map2Type and allTags together; map2Type must
 * hold an entry for each tag in vecTags, since packStringTags unboxes it.
 */
public class CommonEvent 
implements INetworkEvent,IEvent {

	public static String DEFAULT_MSGBODY_CHARSET = "GBK";
	/**
	 * Charset used by pack, unpack, getIDatasets and the dataset branch of packAllAttributes;
	 * setCharset replaces it for this instance only.
	 */
	public String EVENTCHARSET = "UTF-8";
	/**
	 * Separates a tag name from its value in the packed stream, and marks where each field's name
	 * ends when unpacking.
	 */
	private static final char EQUAL		= '=';
	/**
	 * Zero byte that ends each value, each array element and each length header in the packed
	 * stream.
	 */
	private static final char SPLIT		= 0;

	/** 是否可以重新发送 */
	private boolean retrySend = false;
	/** 存放业务数据 */
	protected byte[] msgbody = null;
	
	/** 存储手机上面的字段,比如markid,vtk,sfn,qt等 */
	protected Map<String,String> mobileMap = new HashMap<String,String>();
	/** 存储金融需要交易下发的nv键值字段，生成tag 70 */
	protected Map<String,String> jrNvMap = null;

	
	/**
	 * Set and returned only through setMsgBodyCharset and getMsgBodyCharset; packing and unpacking
	 * here use EVENTCHARSET instead.
	 */
	protected String msgbody_charset = null;
	// 存放所有接口数据
	protected  Map<String,Object> allTags = new HashMap<String,Object>();
	// 存放字段类型对应关系
	protected Map<String,Character> map2Type = new HashMap<String,Character>();
	/**
	 * Insertion order of tags; pack writes tags in this order within each type group, and
	 * getAttributeName indexes into it. Changing a tag's type moves it to the end, because the
	 * setter removes and re-adds it.
	 */
	protected List<String> vecTags = new ArrayList<String>();
	
	/**
	 * Stays zero until setEventTimeOut receives a positive value.
	 */
	private int mEventTimeOut = 0;
	
	// 添加bizpacket，判断包中是否有bizpacket，如果有则使用bizpacket中的信息
	private IBizPacket mBizPacket = null;
	//	多结果集
	private IDatasets mDatasets = null;
	
	
	/**
	 * Every new event gets a fresh sequence number as tag 11, stored as a long with type 'I', and
	 * tag 13 set to 8, the same tag setPriority writes.
	 */
	public CommonEvent(){
		setLongAttributeValue("11", SequenceGenerator.getInstance().nextSequence());
		setIntegerAttributeValue("13", 8);
	}
	
	/**
	 * Non-positive values are ignored, so once set the timeout can be changed but never reset to
	 * zero.
	 */
	public void setEventTimeOut(int timeout)
	{
		if(timeout > 0)
			mEventTimeOut = timeout;
	}
	
	public int getEventTimeOut()
	{
		return this.mEventTimeOut;
	}
	/**
	 * 查找特定字节流中的指定字节
	 * @param byteData 字节流
	 * @param offset 找到字段后的偏移量
	 * @return 等号的位置.没有找到返回-1
	 */
	private int findEquIndex(byte[] byteData,int offset){
		// Linear scan for the next '=' at or after offset; unpack relies on the -1 result to stop
		// parsing the key=value lists in tags 69 and 70.
		for(int i=offset;i<byteData.length;i++){
			if( byteData[i] == EQUAL ){
				return i;
			}
		}
		return -1;
	}
	/**
	 * 查找特定字节流中的字节数据
	 * @param byteData 字节流
	 * @param offset 起始偏移位置
	 * @param len 字符串的长度
	 * @return 字符的字节数组
	 */
	private byte[] findStrData(byte[] byteData,int offset,int len){
		// len comes from findStrLen and counts from the '=' at offset to the terminating zero.
		// Example: for the bytes 5=123 followed by a zero, with '=' at index 1, len is 4 and the
		// byte at index 5 is zero, so the result is the 3 bytes 123.
		byte[] result = null;
		if( byteData[offset+len] == SPLIT ){
			result = new byte[len-1];
			System.arraycopy(byteData, offset+1, result, 0, len-1);
		}else{
			result = new byte[len];
			System.arraycopy(byteData, offset+1, result, 0, len);
		}
		return result;
	}
	/**
	 * 从偏移位置开始计算字符串的长度
	 * @param byteData 字节流
	 * @param offset 起始偏移位置
	 * @return 一段字符串的长度
	 */
	private int findStrLen(byte[] byteData,int offset){
		// Starts one past offset so the '=' or zero at offset itself is not matched; the result is
		// the distance to the next zero byte, or to the end of the array when none follows.
		int i=offset+1;
		for(;i<byteData.length;i++){
			if( byteData[i] == SPLIT ){
				break;
			}
		}
		return i-offset;
	}
	
	/**
	 * 获得字段名称
	 * @param byteData 字节流
	 * @param offset 起始偏移位置
	 * @return 字段名称
	 */
	private String findTagName(byte[] byteData,int offset,String charSet){
		String result = null;
		// Walks back from the '=' to the previous zero byte, or past the start of the array, and
		// decodes the bytes in between as the name. Example: in 11=7\0 3=1\0 the second '=' is at
		// index 6, the zero at index 4 stops the scan, and the one byte at index 5 gives the name
		// 3.
		int i=offset-1;
		for(;i>=0;i--){
			if( byteData[i] == SPLIT ){
				break;
			}
		}
		if ( i != SPLIT ){
			byte[] bTemp = new byte[offset-i-1];
			System.arraycopy(byteData, i+1, bTemp, 0, (offset-i-1));
			try {
				result = new String(bTemp,charSet);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = new String(bTemp);
			}
		}else{
			byte[] bTemp = new byte[offset];
			System.arraycopy(byteData,0, bTemp, 0, offset);
			try {
				result = new String(bTemp,charSet);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = new String(bTemp);
			}
		}
		
		return result;
	}
	
	/**
	 * 获得字节流中一定长度的字节数组（忽略分隔符）
	 * @param byteData
	 * @param offset 起始偏移量
	 * @param bytesize 字符串的个数
	 * @return
	 */
	private byte[] getArrayByte(byte[] byteData,int offset,int bytesize){
		// Adds up bytesize successive findStrLen spans starting at the '=', so the result covers
		// every element together with its zero terminator. Example: for tag=a\0b\0 with bytesize
		// 2, the spans are 2 and 2, and the 4 bytes a\0b\0 after the '=' are returned.
		int offlen = offset;
		int len = 0;
		for(int i=0;i<bytesize;i++){
			len += findStrLen(byteData,offlen);
			offlen = offset + len;
		}
		
		byte[] bTemp = new byte[len];
		System.arraycopy(byteData, offset+1, bTemp, 0, len);
		return bTemp;
	}
	
	/**
	 * 把bizPacket中的nv键值存入jrNvMap
	 * @param map
	 */
	private void initNVMap(Map<String,String> map){
		   // 先把之前存放的内容全都清空
		   if(map == null || map.size()==0) {
			   // A null or empty map returns here and leaves jrNvMap untouched, including any
			   // entries added through addTradeNvData.
			   return ;
		   } else {
			    String key ;
			    String value;
		    	// Otherwise the previous entries are cleared, so the NV map ends up holding
		    	// exactly the given entries.
		    	if(jrNvMap != null) {
		    		jrNvMap.clear();
		    	} else {
		    		jrNvMap = new HashMap<String,String>();
		    	}
			    for (Map.Entry<String, String> entry : map.entrySet()) {
			    	key = entry.getKey();
			    	value = entry.getValue();
			    	jrNvMap.put(key, value);
				}
		   }				
	}
	
	/**
	 * Encodes each entry as key=value followed by a zero byte, in the map's iteration order. It
	 * returns null for a null or empty map so packAllAttributes skips the tag. Example: {vtk=ab}
	 * gives the 7 bytes vtk=ab plus a zero, matching map.size()*2+wholeLen with one '=' and one
	 * zero per entry.
	 */
	private byte[] mapToBin(Map<String,String> map,String charSet) throws UnsupportedEncodingException{
		byte[] binStream = null;
		if(map == null || map.size() == 0) 
			return binStream;
		else {
			Object[] data = new Object[map.size()*2];
			int dataIndex = 0;
			int wholeLen = 0;
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				if(key == null) {
					// A null key leaves both of its slots empty, so the entry is written as '='
					// and a zero byte with its value dropped; a null value leaves only its own
					// slot empty, giving key= and a zero.
					dataIndex +=2;
					continue;
				}
				byte[] keyBytes = key.getBytes(charSet);
				data[dataIndex++] = keyBytes;
				wholeLen += keyBytes.length;
				
				String value = entry.getValue();
				if(value == null) {
					dataIndex ++;
					continue;
				}
				byte[] valueBytes = value.getBytes(charSet);
				wholeLen += valueBytes.length;
				data[dataIndex++] = valueBytes;
			}
			
			binStream = new byte[map.size()*2+wholeLen];
			int cursor = 0;
			for(int i=0;i<map.size();i++){
				byte[] keyBytes = data[2*i] == null ? new byte[0] : (byte[])data[2*i];
				System.arraycopy(keyBytes, 0, binStream, cursor, keyBytes.length);
				cursor += keyBytes.length;
				binStream[cursor++] = '=';
				byte[] valueBytes = data[2*i+1] == null ? new byte[0] : (byte[])data[2*i+1];
				System.arraycopy(valueBytes, 0, binStream, cursor, valueBytes.length);
				cursor += valueBytes.length;
				binStream[cursor++] = 0x00;
			}
			return binStream;
		}
				
	}
	
	/**
	 * Unchecked cast: a wrong T shows up as ClassCastException at the caller's assignment, not
	 * here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAttributeValue(String tagName) {
		return (T)allTags.get(tagName);
	}
	
	@Override
	public int getAttributeCount() {
		return vecTags.size();
	}
	
	@Override
	public String getAttributeName(int index) {
		return vecTags.get(index);
	}
	
	/**
	 * Returns the zero char for an unknown tag; otherwise one of 'I', 'S', 'A', 'R' or 'U'.
	 */
	@Override
	public char getAttributeType(String tagName) {
		Character character =map2Type.get(tagName);
		if ( character != null ){
			return map2Type.get(tagName);
		}else{
			return 0;
		}
	}
	
	/**
	 * Tag 11 holds a long sequence from the constructor and is read through its string form, so a
	 * value outside int range makes getIntegerAttributeValue throw DatasetException.
	 */
	@Override
	public int getEventId() {
		return getIntegerAttributeValue("11");
	}
	
	@Override
	public int getEventType() {
		return getIntegerAttributeValue("3");
	}
	
	@Override
	public boolean hasAttribute(String tagName) {
		return (vecTags.indexOf(tagName) != -1);
	}


	/**
	 * Only event types 0 and 2 are turned around: 0 becomes 1 and 2 becomes 3, and any other type
	 * returns 1 with nothing changed. On a turnaround, tag 70 moves to 71 and tag 10 to 9 as
	 * string arrays, and the cached body is dropped so getMessageBody rereads tag 8; the method
	 * then returns 0.
	 */
	@Override
	public int changeToresponse(){
		int eventType = 1;
		int cType = getIntegerAttributeValue("3");
		if (cType == 2) {
			eventType = 3;
		} else if (cType != 0) {
			return eventType;
		}
		setIntegerAttributeValue("3", eventType);
		
		// getStringArrayAttributeValue returns null unless tag 70 has type 'A', so when 70 is
		// missing or typed otherwise, 71 is set to a null array, which packStringArrayTags skips.
		setStringArrayAttributeValue("71", 
				getStringArrayAttributeValue("70"));
		removeAttribute("70");
		if ( this.hasAttribute("10")){
			setStringArrayAttributeValue("9", 
					getStringArrayAttributeValue("10"));
			removeAttribute("10");
		}
		msgbody = null;
		
		return 0;
	}

	@Override
	public boolean isTimestampOn(){
		return hasAttribute("52");
	}
	
	@Override
	public String[] getTimestamp(){
		if (isTimestampOn())
		{
			return getStringArrayAttributeValue("52");
		}
		else
		{
			return new String[0];
		}
		
	}

	/**
	 * Appends "time:info" to the tag 52 array only while timestamps are on, so it does nothing
	 * until markTimestamp(true) has created the tag. Example: time 1000 and info recv add the
	 * entry 1000:recv.
	 */
	@Override
	public void addTimestamp(long time, String info){
		if (isTimestampOn())
		{
			String[] tstp =getStringArrayAttributeValue("52");
			if (tstp == null)
				tstp = new String[0];
			
			if (tstp != null)
			{
				int len = tstp.length;
				String[] newTstp = new String[len+1];
				System.arraycopy(tstp,0,newTstp,0,len);
				String value = new StringBuffer(512).append(time).append(':').append(info).toString();
				newTstp[len] = value;
				// 更新时间戳
				setStringArrayAttributeValue("52",newTstp);
			}
		}
	}

	/**
	 * Turning on creates an empty array in tag 52 and keeps existing entries if already on;
	 * turning off removes the tag with all its entries.
	 */
	@Override
	public void markTimestamp(boolean bOn){
		if (!isTimestampOn() && bOn){
			setStringArrayAttributeValue("52",new String[0]);
		}else if (isTimestampOn() && !bOn){
			removeAttribute("52");
		}
	}
	/**
	 * A return code of 0 in tag 7 is forced to -1, so a success code does not sit beside an error.
	 * A missing tag 7 stays missing, and any other code is kept. The error code and text go to
	 * tags 19 and 20 as strings.
	 */
	@Override
	public void setErrorCode(String errorCode, String errorInfo){
		if (hasAttribute("7")){
			Integer a = getIntegerAttributeValue("7");
			if ((a !=null)&&(a== 0)){
				setIntegerAttributeValue("7",-1);
			}
		}
		setStringAttributeValue("19", errorCode);
		setStringAttributeValue("20",errorInfo);
	}


	@Override
	public String getErrorInfo(){
		return getStringAttributeValue("20");
	}

	@Override
	public void setSenderId(int senderId){
		setIntegerAttributeValue("12", senderId);
	}

	@Override
	public int getSenderId(){
		return getIntegerAttributeValue("12");
	}

	@Override
	public void setServiceId(String serviceId){
		setStringAttributeValue("72",serviceId);
	}

	@Override
	public String getServiceId(){
		return getStringAttributeValue("72");
	}

	@Override
	public void setServiceAlias(String alias){
		setStringAttributeValue("73",alias);
	}

	@Override
	public String getServiceAlias(){
		return getStringAttributeValue("73");
	}

	@Override
	public void setSystemNo(int systemNo){
		setIntegerAttributeValue("46", systemNo);
	}

	@Override
	public int getSystemNo(){
		return getIntegerAttributeValue("46");
	}

	@Override
	public void setSubSystemNo(int subSystemNo){
		setIntegerAttributeValue("4", subSystemNo);
	}

	@Override
	public int getSubSystemNo(){
		return getIntegerAttributeValue("4");
	}

	/**
	 * This getter and the other typed getters return null or 0 when the tag is missing or stored
	 * with another type, rather than converting it.
	 */
	@Override
	public byte[] getByteArrayAttributeValue(String tagName){
		Character character =map2Type.get(tagName);
		if ((character != null)&&(character == 'R')){
			return (byte[])allTags.get(tagName);
		}else{
			return null;
		}
	}
	
	@Override
	public String[] getStringArrayAttributeValue(String tagName){
		Character character =map2Type.get(tagName);
		if ((character != null)&&(character == 'A')){
			try {
				return (String[])allTags.get(tagName);
			} catch (Exception e) {
				throw new DatasetException(e.getMessage(),e);
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Accepts 'I' and 'S' tags by parsing the value's string form, so "42" stored as a string
	 * reads as 42. Unparsable text or a null value throws DatasetException, and any other type
	 * reads as 0.
	 */
	@Override
	public int getIntegerAttributeValue(String tagName){
		Character character =map2Type.get(tagName);
		if ((character != null)&&
			((character == 'I')||(character == 'S'))){
			try {
				return Integer.valueOf(allTags.get(tagName).toString());
			} catch (Exception e) {
				throw new DatasetException(e.getMessage(),e);
			}
		}else{
			return 0;
		}
	}
	/**
	 * Returns the string form of a value of any type, not only 'S', and null when the tag is
	 * missing or its value is null.
	 */
	@Override
	public String getStringAttributeValue(String tagName){
		Character character =map2Type.get(tagName);
		try {
			if (character != null){
				Object obj = allTags.get(tagName);
				return obj == null ? null:obj.toString();
			}else{
				return null;
			}
		} catch (Exception e) {
			throw new DatasetException(e.getMessage(),e);
		}
	}


	/**
	 * Re-setting a tag with a different type removes it first, which moves it to the end of
	 * vecTags; re-setting it with the same type keeps its position. The other setters follow the
	 * same pattern with their own type letter. Type 'U' values are written by packStringTags
	 * through String.valueOf.
	 */
	@Override
	public void setAttributeValue(String tagName,Object value) {
		if (vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'U')){
				// 重新赋值，需要先删除之前值
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName,'U');
		allTags.put(tagName, value);
	}
	
	@Override
	public void setIntegerAttributeValue(String tagName, int value) {
		if (vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'I')){
				// 重新赋值，需要先删除之前值
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName,'I');
		allTags.put(tagName, value);
	}
	
	/**
	 * Stored with type 'I' like int values, so both getIntegerAttributeValue and
	 * getLongAttributeValue read it, and pack writes it as decimal text.
	 */
	@Override
	public void setLongAttributeValue(String tagName, long value) {
		if (vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'I')){
				// 重新赋值，需要先删除之前值
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName,'I');
		allTags.put(tagName, value);
	}
	
	@Override
	public long getLongAttributeValue(String tagName){
		Character character =map2Type.get(tagName);
		if ((character != null)&&
			((character == 'I')||(character == 'S'))){
			try {
				return Long.valueOf(allTags.get(tagName).toString());
			} catch (Exception e) {
				throw new DatasetException(e.getMessage(),e);
			}
		}else{
			return 0;
		}
	}
	
	@Override
	public void setByteArrayAttributeValue(String tagName,byte[] value){
		if (vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'R')){
				// 重新赋值，需要先删除之前值
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName,'R');
		allTags.put(tagName, value);
	}

	@Override
	public void setStringArrayAttributeValue(String tagName, String[] value){
		if (vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'A')){
				// 重新赋值，需要先删除之前值
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName,'A');
		allTags.put(tagName, value);
	}

	@Override
	public void setStringAttributeValue(String tagName, String value) {
		if(vecTags.indexOf(tagName) >=0){
			Character character =map2Type.get(tagName);
			if ((character !=null)&&(character != 'S')){
				removeAttribute(tagName);
			}
		}
		if (vecTags.indexOf(tagName) < 0)
			vecTags.add(tagName);
		map2Type.put(tagName, 'S');
		allTags.put(tagName, value);
	}

	/**
	 * Unknown tags are ignored; otherwise the tag leaves all three structures at once.
	 */
	@Override
	public void removeAttribute(String tagName){
		int index = vecTags.indexOf(tagName);
		if (index >=0){
			vecTags.remove(index);
			map2Type.remove(tagName);
			allTags.remove(tagName);
		}
	}

	public int getFunctionId(){
		return getIntegerAttributeValue("5");
	}
	
	/**
	 * 获取消息体
	 */
	@Override
	public byte[] getMessageBody(){
		// Caches tag 8 in msgbody on first read. Later changes to tag 8 made through
		// setByteArrayAttributeValue are not seen until msgbody is cleared, as changeToresponse
		// does.
		if (msgbody == null) {
			msgbody = getByteArrayAttributeValue("8");
		}
		return msgbody;
	}
	
	/**
	 * Updates both the cached body and tag 8, so getMessageBody and pack agree.
	 */
	public void setMsgBody(byte[] msgbody){
		this.msgbody = msgbody;
		setByteArrayAttributeValue("8",msgbody);
	}

	/**
	 * 设置队列优先级。
	 * @param priority 该事件的优先级
	 */
	public void setPriority(int priority){
		setIntegerAttributeValue("13",priority);
	}

	/**
	 * 获取事件返回的错误码
	 * @return 该事件返回的错误码
	 */
	@Override
	public String getErrorNo(){
		// Defaults to "0" when tag 19 is missing, has another type, or holds a null string.
		char type = getAttributeType("19");
		String errorNo="0";
		if ('I' == type){
			errorNo = getIntegerAttributeValue("19")+"";
		}else if ('S' == type) 
		{
			errorNo = getStringAttributeValue("19");
			if (errorNo == null) errorNo = "0";
		}
		return errorNo;
	}

	/**
	 * 是否可以重新发送（即断线重连的情况是否可以重连）
	 * @return
	 */
	@Override
	public boolean canRetrySend() {
		return retrySend;
	}

	
	/**
	 * The token lives in the mobile map under "vtk", so it travels inside tag 69 when packed and
	 * is restored from it on unpack.
	 */
	public String getToken() {
		return this.mobileMap.get("vtk");
	}

	public void setToken(String token) {
		this.mobileMap.put("vtk", token);
	}



	@Override
	public void setMsgBodyCharset(String charSet) {
		this.msgbody_charset = charSet;
	}



	@Override
	public String getMsgBodyCharset() {
		return this.msgbody_charset;
	}

	@Override
	public void setCharset(String charset) {
		this.EVENTCHARSET = charset;
	}

	@Override
	public void setReturnCode(int returnCode) {
		this.setIntegerAttributeValue("7", returnCode);
	}
	
	/**
	 * 获取返回码
	 * @return
	 */
	@Override
	public int getReturnCode(){
		return getIntegerAttributeValue("7");
	}
	

	/**
	 * 给事件设置分发时候的安全类型
	 * @param nSafeType 安全类型
	 */
	@Override
	public void setSafeType(int nSafeType)
	{
		this.setIntegerAttributeValue("18", nSafeType);
	}
	
	/**
	 * 获取事件的安全类型
	 * @return 安全类型
	 */
	@Override
	public int getSafeType()
	{
		return getIntegerAttributeValue("18");
	}
	
	@Override
	public void setFunctionId(int nFunctionId) {
		this.setIntegerAttributeValue("5", nFunctionId);
	}

	
	/**
	 * 设置自定义功能号
	 * @param sfn
	 */
	@Override
	public void setCustonSubFunctionNo(String sfn){
		if(sfn != null)
			this.mobileMap.put("sfn", sfn);
	}
	
	
	/**
	 * 标记交易命令发送中的查询事件
	 */
	@Override
	public void setCustomTradeQueryTag(boolean isQuery)
	{
		// The "qt" key is present only while true; false removes it rather than storing "false".
		if(isQuery)
			this.mobileMap.put("qt", "true");
		else 
			this.mobileMap.remove("qt");
	}

	
	
	/**
	 * markID标识
	 * @return
	 */
	@Override
	public String getMarkID()
	{
		return mobileMap.get("markid");
	}


	/**
	 * Null until the NV map exists, which happens through addTradeNvData, a business packet with a
	 * non-empty NV map during pack, or tag 70 on unpack.
	 */
	public String getTradeNvValue(String key) {
		return jrNvMap == null ? null : jrNvMap.get(key);
	}

	
	@Override
	public void setEventType(int eventType)
	{
		setIntegerAttributeValue("3", eventType);
	}

	
	@Override
	public void setIDatasets(IDatasets idatasets)
	{
		this.mDatasets = idatasets;
	}

	/**
	 * Decodes tag 8 again on every call, using EVENTCHARSET. A successful decode replaces the
	 * collection's contents, while a failed decode leaves what was there, including datasets added
	 * by addDataset. With no tag 8, the existing collection is returned as it is, created empty if
	 * needed.
	 */
	@Override
	public IDatasets getIDatasets() 
	{
		if (mDatasets == null)
		{
			mDatasets = new DatasetCollection();
		}
		
		byte[] result = getByteArrayAttributeValue("8");
		if (result == null)
		{
			return mDatasets;
		}
		
		DatasetCodec decodec = new DatasetCodec(this.EVENTCHARSET);
		if (decodec.decode(result))
		{
			mDatasets.clear();
			for (int i = 0; i < decodec.getCount(); i++)
			{
				mDatasets.putDataset(decodec.getObject(i));
			}
		}
		
		return mDatasets;
	}

	
	/**
	 * Datasets added here are encoded into tag 8 by packAllAttributes only when neither a raw body
	 * nor a business packet takes precedence.
	 */
	@Override
	public void addDataset(IDataset dataset)
	{
		if (mDatasets == null)
		{
			mDatasets = new DatasetCollection();
		}
		
		mDatasets.putDataset(dataset);
	}


	/**
	 * 打包事件的所有属性
	 */
	@Override
	public byte[] pack() throws Exception {
		return this.packAllAttributes(EVENTCHARSET);
	}
	
	/**
	 * The body for tag 8 is chosen in order: a raw body from setMsgBody when tag 8 is empty, else
	 * the business packet, else the dataset collection. getBizPacket creates a packet lazily, so
	 * calling it before packing makes the second branch apply and overwrite tag 8. Then the mobile
	 * and NV maps become tags 69 and 70, and the three pack methods write plain values, string
	 * arrays and byte arrays in that order.
	 */
	public byte[] packAllAttributes(String charset) throws Exception {
		// 如果有设置过字节数组，则打包的时候将字节流放入msgbody中
		if(getByteArrayAttributeValue("8") == null && this.msgbody != null) {
			setByteArrayAttributeValue("8", this.msgbody);
		} else if (mBizPacket != null) {  // 使用bizpacket中的业务数据来复制给当前event
			// A null result from the packet leaves tag 8 and the number tags unchanged.
			byte[] bizData = mBizPacket.pack();
			if (bizData != null) {
				setByteArrayAttributeValue("8", bizData);
				// 复制function id , sub system no ，system no,和 nv
				// 如果有的话，加上bizPacket中的字段，没有不加
            	if(mBizPacket.getFunctionId() != 0) 
            		setIntegerAttributeValue("5", mBizPacket.getFunctionId());
            	
            	// In the packet, zero means unset, so for any zero the event keeps its existing
            	// function, subsystem or system number.
            	if(mBizPacket.getSubSystemNo() != 0) 
            		setIntegerAttributeValue("4", mBizPacket.getSubSystemNo());
            	
            	if(mBizPacket.getSystemNo() != 0)
            		setIntegerAttributeValue("46", mBizPacket.getSystemNo());
            	
            	// The NV entries are replaced only when the packet's map is non-empty; see
            	// initNVMap.
            	if(mBizPacket.getNVMap() != null) 
            	    initNVMap(mBizPacket.getNVMap());
			} 
		} else if(mDatasets != null) {
			// The codec is built with EVENTCHARSET, not with the charset argument passed to this
			// method.
			DatasetCodec enCodec = new DatasetCodec(EVENTCHARSET);
			for (int i = 0; i < mDatasets.getDatasetCount(); i++)
			{
				IDataset ids = mDatasets.getDataset(i);
				enCodec.addDataset(ids);
			}
			setByteArrayAttributeValue("8", enCodec.toBytes());
		}
		
		
		// 添加mobileMap的打包
		byte[] binary = mapToBin(this.mobileMap,charset);
		// An empty map gives null, so no new tag 69 or 70 is set; a tag left over from an earlier
		// unpack is still packed as it stands.
		if(binary != null)
			this.setByteArrayAttributeValue("69", binary);
		// 添加NV字段的打包
		binary = mapToBin(this.jrNvMap,charset);
		if(binary != null) 
			this.setByteArrayAttributeValue("70", binary);

		// 200 is only the starting capacity of the builder.
		ByteBuilder writer = new ByteBuilder(200);
		this.packStringTags(writer,charset);
		this.packStringArrayTags(writer,charset);
		this.packByteArrayTags(writer,charset);
		return writer.toByteArray();
	}



	/**
	 * Writes each byte-array tag as a header 1=<length> plus a zero, followed by tag=<bytes> plus
	 * a zero. Example: tag 8 holding 3 bytes becomes 1=3, a zero, 8= with the 3 bytes, and a zero.
	 * Tags 101 to 198, and tags whose parsed id is negative, are left out here as in the other two
	 * pack methods.
	 */
	protected void packByteArrayTags(ByteBuilder writer,String charSet) throws Exception{
		String strTag;
		int nTagID = -1;
	
		int size = vecTags.size();
		for (int i=0;i<size;i++){
			strTag = vecTags.get(i);
			nTagID = NumberParser.parseInt(strTag, -1);
			if ((nTagID > 100) && (nTagID < 199)){
				continue;
			}
			
			if ((nTagID >=0) && ('R' == map2Type.get(strTag))){
				byte[] buff = (byte[])allTags.get(strTag);
				writer.write("1".getBytes());
				writer.write(EQUAL);
				
				writer.write(String.valueOf(buff.length).getBytes());
				writer.write(SPLIT);
				
				writer.write(strTag.getBytes(charSet));
				writer.write(EQUAL);
				writer.write(buff);
				writer.write(SPLIT);
			}
		}
	}

	/**
	 * Writes each string-array tag as a header 2=<count> plus a zero, then tag= followed by every
	 * element and its zero byte; null arrays are skipped entirely. Example: tag 52 holding
	 * {"a","b"} becomes 2=2\0 52=a\0b\0. Null and empty elements both become a lone zero byte, so
	 * they read back alike.
	 */
	protected void packStringArrayTags(ByteBuilder writer,String charSet) throws Exception{
		int nTagID=-1;
		String strTag = null;
		String[] strBuff = null;
		int size = vecTags.size();
		for (int i=0;i<size;i++){
			strTag = vecTags.get(i);
			nTagID = NumberParser.parseInt(strTag, -1);
			if ((nTagID > 100) && (nTagID < 199)){
				continue;
			}
			if ((nTagID >=0) && ('A' == map2Type.get(strTag))){
				strBuff =(String[]) allTags.get(strTag);
				
				if(strBuff == null){
					continue;
				}
				
				writer.write("2".getBytes());
				writer.write(EQUAL);
				writer.write(String.valueOf(strBuff.length).getBytes());
				writer.write(SPLIT);
				
				writer.write(strTag.getBytes(charSet));
				writer.write(EQUAL);
				for (int j=0;j<strBuff.length;j++){
					if ( (strBuff[j] != null) && !("".equals(strBuff[j])))
						writer.write(strBuff[j].getBytes(charSet));
					writer.write(SPLIT);
				}
			}
		}
	}

	/**
	 * Writes every tag not typed 'A' or 'R', that is 'I', 'S' and 'U', as tag=value plus a zero,
	 * using the value's string form; a null value yields tag= and the zero byte.
	 */
	protected void packStringTags(ByteBuilder writer,String charSet) throws UnsupportedEncodingException, IOException{
		int nTagID = -1;
		String strTag=null;
		Character agChar = null;
		int size = vecTags.size();
		for (int i=0;i<size;i++){
			strTag = vecTags.get(i);
			agChar = map2Type.get(strTag);
			if ((agChar != 'A')&&(agChar != 'R')){
				nTagID = NumberParser.parseInt(strTag, -1);
				// 跳过101到198之间的标签
				if ((nTagID > 100)&&(nTagID < 199)){
					continue;
				}
				if (nTagID >=0 ){
					String strBuff = allTags.get(strTag) == null ? null : String.valueOf(allTags.get(strTag));
					writer.write(strTag.getBytes(charSet));
					writer.write(EQUAL);
					if ( strBuff  != null)
						writer.write(strBuff.getBytes(charSet));
					writer.write(SPLIT);
				}
			}
		
		}
	}

	
	
	/**
	 * Parsing starts at offset and runs to the end of rec, using EVENTCHARSET for names and
	 * values.
	 */
	@Override
	public  void unpack(byte[] rec,int offset) throws UnsupportedEncodingException {
		this.unpackAllTags(rec, offset, EVENTCHARSET);
	}
	
	
	/**
	 * 解析所有标签
	 * @param rec
	 * @param pos
	 * @param charSet 解析是所用的字节集
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	protected boolean unpackAllTags(byte[] rec,int pos,String charSet) throws UnsupportedEncodingException{
		// Each field is found by the next '=' and the name before it: the name "1" announces a
		// byte array, "2" a string array, and any other name a plain string value. Every value
		// goes through the typed setters, so unpacked tags keep the order in which they appear.
		// Returns false only for a null array.
		byte[] bData;
		String strTag;
		int len,offLen=0,equLen=0;
		if(rec != null){
			int off=pos;
			while(off<rec.length){
				equLen = findEquIndex(rec,off);
				strTag = findTagName(rec,equLen,charSet);
				if ("1".equals(strTag)){// 表示下面是字节流数据
					
					// 获得字节的长度（在字节存储中字符串的长度不一定等于字符串中的字符数）
					len = findStrLen(rec,equLen);
					bData = findStrData(rec,equLen,len);
					// The length header is decimal text; non-numeric text throws
					// NumberFormatException.
					int byteSize = Integer.parseInt(new String(bData));
					
					
					
					// Moves past the header's zero byte to the start of the tag=bytes field.
					off = equLen +len+1;
		
					equLen = findEquIndex(rec,off);
					strTag = findTagName(rec,equLen,charSet);

					// Rejects a negative length, a missing '=', or a length that would run past
					// the end of rec. The bytes may themselves contain '=' or zero, so they are
					// copied by length rather than scanned.
					if (byteSize < 0 || equLen < 0 || byteSize > rec.length - equLen - 1) {
						throw new IndexOutOfBoundsException("byte length " + byteSize + " out of range");
					}
					offLen = byteSize +equLen+1;
					
					bData = new byte[byteSize];
					System.arraycopy(rec,equLen+1,bData,0,bData.length);
					
					setByteArrayAttributeValue(strTag, bData);
					
					// Skips the copied bytes and the zero that ends them. Example: with '=' at 10
					// and byteSize 3, the bytes are 11 to 13 and parsing resumes at 15.
					off = offLen+1;
				}else if ("2".equals(strTag)){// 表示下面是字符串数组
					// The string-array header has the same count=digits form as the byte-array
					// header, but counts elements instead of bytes.
					len = findStrLen(rec,equLen);
					bData = findStrData(rec,equLen,len);
					
					int arrSize =Integer.parseInt(new String(bData));
					
					off = equLen +len+1;
					
					equLen = findEquIndex(rec,off);
					strTag = findTagName(rec,equLen,charSet);
					
					if (arrSize < 0 || equLen < 0 || arrSize > rec.length - equLen) {
						throw new IndexOutOfBoundsException("array size " + arrSize + " out of range");
					}
					// Elements are taken by counting arrSize zero-terminated spans after the '=',
					// so an element may contain '=' without breaking the parse.
					byte[] bTempData = getArrayByte(rec,equLen,arrSize);
					
					// The next field starts right after the last element's zero byte, since the
					// copied bytes already include it.
					offLen = bTempData.length+equLen+1;
					
					String str = new String(bTempData,charSet);
					// String.split drops trailing empty strings, so a\0\0 with a count of 2 yields
					// one element; the padding below restores the declared length, with null in
					// the missing slots.
					String[] strRet = str.split("\0");
					
					if(strRet.length != arrSize)
					{
						String strs[] = new String[arrSize];  // 补齐fixlength
						for(int k=0;k<strRet.length && k<arrSize;k++)
							strs[k] = strRet[k];
						strRet = strs;
					}
						
					setStringArrayAttributeValue(strTag, strRet);
					
					off = offLen;
				}else{ // 表示下面是字符串
					// A plain value runs from after the '=' to the next zero byte and is stored
					// with type 'S', so numbers written by setIntegerAttributeValue come back as
					// strings, which getIntegerAttributeValue still parses.
					len = findStrLen(rec,equLen);
					bData = findStrData(rec,equLen,len);

					setStringAttributeValue(strTag, new String(bData,charSet));
					off =equLen+len+1;
				}
			}
			// 手机markid字段的处理
			bData = getByteArrayAttributeValue("69");
			// Tag 69 is split back into key=value pairs, each ended by a zero byte, and merged
			// into mobileMap; entries already there under other keys are kept. Parsing stops when
			// no further '=' is found.
			if(bData != null) {
				int cursor = 0;
				String mKey;
				String mValue;
				while(true) {
					int eqIndex = findEquIndex(bData,cursor);
					if(eqIndex == -1)
						break;
					mKey = new String(bData,cursor,eqIndex-cursor,charSet);
					
					cursor = eqIndex + 1;
					eqIndex = findStrLen(bData,cursor);
					mValue = new String(bData,cursor,eqIndex,charSet);
					
					cursor += eqIndex+1;
					this.mobileMap.put(mKey, mValue);
				}
			}
			
			// NV字段的解析
			bData= getByteArrayAttributeValue("70");
			// Same pair format as tag 69, merged into the NV map, which is created if needed.
			if(bData != null) {
				if(this.jrNvMap == null) this.jrNvMap = new HashMap<String,String>();
				int cursor = 0;
				String mKey;
				String mValue;
				while(true) {
					int eqIndex = findEquIndex(bData,cursor);
					if(eqIndex == -1)
						break;
					mKey = new String(bData,cursor,eqIndex-cursor,charSet);
					
					cursor = eqIndex + 1;
					eqIndex = findStrLen(bData,cursor);
					mValue = new String(bData,cursor,eqIndex,charSet);
					
					cursor += eqIndex+1;
					this.jrNvMap.put(mKey, mValue);
				}
			}

			// Tag 43 acts only as a presence flag: any non-null value makes tag 8 be decompressed
			// in place.
			String strMsgData = getStringAttributeValue("43");
			if(strMsgData != null){
				bData = getByteArrayAttributeValue("8");
				if(bData != null){
					try {
						// If decompression throws, the exception is swallowed and tag 8 keeps the
						// compressed bytes.
						setByteArrayAttributeValue("8", ZipUtil.decompress(bData));
					} catch (Exception e) {
					}
				}
			}
			
			return true;
		}
		return false;
	}

	@Override
	public void setCanRetrySend(boolean flag) {
		retrySend = flag;
	}

	/**
	 * A null key or value is stored as given; mapToBin then writes a null key as a bare '=' and a
	 * null value as key=.
	 */
	@Override
	public void addTradeNvData(String key, String value) {
		if(this.jrNvMap == null) this.jrNvMap = new HashMap<String,String>();

		jrNvMap.put(key, value);
	}

	/**
	 * Collects the header tags through the typed getters, so missing tags appear as 0 or JSON
	 * null. The body is parsed as a TablePacket only to fill the Dataset field; any failure there
	 * is ignored and Dataset is written as JSON null.
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject result = new JSONObject();
		// 写入基本字段
		result.put("EventType", this.getEventType());
		result.put("ErrorInfo",JsonUtil.nullToJsonNull(this.getErrorInfo()));
		result.put("ReturnCode", this.getReturnCode());
		result.put("ServiceId",JsonUtil.nullToJsonNull(this.getServiceId()));
		result.put("ServiceAlias",JsonUtil.nullToJsonNull(this.getServiceAlias()));
		result.put("ErrorNo",JsonUtil.nullToJsonNull(this.getErrorNo()));
		// 写入其他公共属性
		result.put("EventId",this.getEventId());
		result.put("FunctionId",this.getFunctionId());
		result.put("SafeType",this.getSafeType());
		result.put("SenderId",this.getSenderId());
		result.put("SubSystemNo",this.getSubSystemNo());
		result.put("SystemNo",this.getSystemNo());
		
		
		JSONObject datasetJSON = null;
		// 转换结果集
		byte[] msgb = this.getMessageBody();
		if(msgb != null) {
			try {
				TablePacket tp = new TablePacket(msgb);
				IDataset ids = tp.getDataset();
				if(ids != null)
					datasetJSON = ids.toJSON();
			} catch(Exception ex) {
				
			}
		}
		result.put("Dataset", JsonUtil.nullToJsonNull(datasetJSON));
		return result;
	}
	/**
	 * Stores tag 71 as a string, replacing any string array that changeToresponse put there; a
	 * null name leaves the tag unchanged.
	 */
	public void setJresRouteInfo(String jresConfigName) {
		if (jresConfigName != null) {
			this.setStringAttributeValue("71", jresConfigName);
		}
	}
	/**
	 * Splits on commas, so "a,b" becomes the two-element array {"a","b"} in tag 84; a null
	 * argument is ignored.
	 */
	public void setSenderCompIdRouteInfo(String jresClssName) {
		if (jresClssName != null) {
			this.setStringArrayAttributeValue("84", jresClssName.split(","));
		}
	}
	public void setSenderCompIdRouteInfo(String[] jresClssNames) {
		if (jresClssNames != null) {
			this.setStringArrayAttributeValue("84", jresClssNames);
		}
	}

	/**
	 * Built lazily from the current message body, which may be null; once it exists,
	 * packAllAttributes uses this packet to fill tag 8.
	 */
	@Override
	public IBizPacket getBizPacket() {
		if (mBizPacket == null) {
			mBizPacket = new CommonBizPacket(getMessageBody());
		}
		return this.mBizPacket;
	}

	@Override
	public void setBizPacket(IBizPacket bizPacket) {
		this.mBizPacket = bizPacket;
	}

	/**
	 * Stored in the mobile map under key "2" as businessId-data, while quote subscriptions use key
	 * "1"; both travel in tag 69. Example: businessId B and data x store B-x.
	 */
	@Override
	public void setInfoSubscribe(String businessId, String data) {
		setResveredData("2", businessId+"-"+data);
	}

	@Override
	public void setQuoteSubscribe(String marketId, String product) {
		setResveredData("1", marketId+"-"+product);
	}

	/**
	 * Keys share the mobile map with vtk, sfn, qt and markid, so a matching key overwrites those
	 * values.
	 */
	@Override
	public void setResveredData(String key, String data) {
		this.mobileMap.put(key, data);
	}
	
	
}
