/*
 * Defines the message that channels send: routing ids (function, system, subsystem, sender),
 * security type, and a payload given as datasets, a raw body or a business packet. It also carries
 * a token, priority, retry and timeout settings, and the reply's return code and error fields.
 * Constants give priority levels, push and subscription type codes, and field-name keys. The
 * channels cast each event to IEvent and call pack, so any event they send must implement both
 * interfaces.
 */
package com.wellebex.armo.sdk.interfaces.event;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

import org.json.JSONException;
import org.json.JSONObject;

public interface INetworkEvent {
    
	/**
	 * These are the values for setPriority; 4 is the highest, then 6, then 8 for normal traffic.
	 */
	public static final int MAX_PRIORITY = 4 ;
	public static final int HIGHER_PRIORITY = 6 ;//数字越大，优先级越低
	public static final int NORMAL_PRIORITY = 8 ;
	
	/**
	 * Type codes are strings, so compare them with equals, not ==.
	 */
	public static final String PUSH_CANCEL 	= "100";
	public static final String PUSH_TYPE_HQ_RTD = "101";
	public static final String PUSH_TYPE_HQ_INIT = "200";
	public static final String PUSH_TYPE_HQ_RTD_INT64 = "201";
	public static final String PUSH_TYPE_HQ_MONEY_FLOW_CANCEL= "106";
	public static final String PUSH_TYPE_HQ_MONEY_FLOW= "105";
	/**
	 * Codes "1" to "5" are a separate set from the push codes above, so the same digit can appear
	 * in both.
	 */
	public static final String SUBS_TYPE_QUOTE = "1";
	public static final String SUBS_TYPE_INFO = "2";
	public static final String CLIENT_SUPPORT_CHARSET = "3";
	public static final String MSGPACK_CHARSET = "4";
	public static final String MSGPACK_TYPE = "5";

	/**
	 * These are field names rather than type codes; they are kept exactly as spelled.
	 */
	public static final String CLIENT_TYPE = "clientType";
	public static final String CLIENT_VERSION = "clientVersion";
	public static final String VTK = "vtk";
	public static final String CLIENT_UNQUIE = "clientUnique";
	public static final String MARKID = "markid";
	
	public void addDataset(IDataset set);
	public void setInfoSubscribe(String marketNo, String stockNo);
    public void setQuoteSubscribe(String marketNo, String stockNo);
	
    void setPriority(int pro);
    /**
     * Each channel copies this id onto the send task it creates.
     */
    public int getEventId();
    public int getEventType();

    /**
     * These describe the server's reply, not the outgoing request.
     */
    public int getReturnCode();
    public String getErrorInfo();
    public String getErrorNo();

    public void setFunctionId(int functionId);
    public int getFunctionId();

    public void setSystemNo(int systemNo);
    public int getSystemNo();

    public void setSubSystemNo(int subSystemNo);
    public int getSubSystemNo();

    public void setSafeType(int safeType);
    public int getSafeType();

    public void setSenderId(int senderId);
    public int getSenderId();

    public void setIDatasets(IDatasets datasets);
    public IDatasets getIDatasets();

    public void setMsgBody(byte[] msgBody);
    public byte[] getMessageBody();

    public void setMsgBodyCharset(String charset);
    public String getMsgBodyCharset();

    public void setBizPacket(IBizPacket packet);
    public IBizPacket getBizPacket();

    public void setCharset(String charset);
    public void setToken(String token);
    public String getToken();
    
    /**
     * Building the JSON form can fail with JSONException, which the caller must handle.
     */
    public JSONObject toJSON() throws JSONException;
    public void setResveredData(String key, String value);
    public void addTradeNvData(String key, String value) ;
    public String getTradeNvValue(String key) ;
    public void setCustonSubFunctionNo(String subFunc);
    /**
     * The retry flag and timeout are stored on the event for whatever code resends it or waits for
     * its reply.
     */
    public void setCanRetrySend(boolean canRetry);
    public boolean canRetrySend() ;
    public void setEventTimeOut(int timeOut) ;
    
    public int getEventTimeOut();
    
    public String getMarkID() ;
    public void setCustomTradeQueryTag(boolean customTradeQuery);
    
}
