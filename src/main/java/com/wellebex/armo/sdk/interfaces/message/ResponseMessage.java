package com.wellebex.armo.sdk.interfaces.message;

import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request or response packet of the trade/quote connection (see Packet): system fields,
 * business datasets and the source object the reply is handed to.
 */
public interface ResponseMessage extends Message2 {

	void setResponseSource(ResponseSource src);
	void addDataset(Dataset dataset);
	void setData(byte[] data);
	void setQuick(boolean value);
	/** Index the caller gives a request; the reply carries it back (system field, echoed). */
	void setEventIndex(int index);
	int getEventIndex();
	void setSessionMode(boolean value);
	void putExtension(String key, String value);
	void setKeepAlive(boolean keepAlive);
	void setFunctionId(int i);
	void setVersionInfo(String name, String version);
	void setSafeType(int safeType);
	void setHostPair(String ip, String port);
	void setSenderId(int senderId);
	void putSystemField(String key, String value);
	void setSubSystemNo(int subsysno);
	void setSystemNo(int sysno);
	void setFlowControl(int token);
	int getEventId();
	void setTimeout(int i);
	int getFunctionId();
	void setRequestTag(String requestTag);
	/** The business data (field 8) of the packet. */
	byte[] getMessageBody();
	int getSafeType();
	String getExtension(String key);
	int getSenderId();
	int getSubSystemNo();
	void setSfn(String sfn);
	int getSystemNo();
	void setVtk(String vtk);
	void setCharset(String charset);
	String getRequestTag();
	ResponseSource getResponseSource();
	int getTimeout();
	JSONObject toJson() throws JSONException;
	String getMarkId();
	String getVtk();
	boolean isKeepAlive();
}
