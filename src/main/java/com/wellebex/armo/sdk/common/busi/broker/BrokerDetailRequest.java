/*
 * Builds and reads the message for function 818264. Setters write broker_id, cert_id, inst_id and
 * version into one shared dataset row, which the first write creates. Getters read broker_details,
 * broker_id and version back, substituting a fallback when the dataset is missing or a value is
 * null or empty.
 */
package com.wellebex.armo.sdk.common.busi.broker;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 以下为类的结构说明：
 * <PRE>
 * 获取券商详细信息
 * 
 * 输入参数：
 *         证书Id
		券商
 *		
 * 
 * 注意事项：
 * 
 * </PRE>
 */
public class BrokerDetailRequest extends BizMessage
{

	//功能号
	public static final int FUNCTION_ID = 818264;

	/**
	*消息构造函数
	*@param data 要所构造消息携带的内容
	*/
	public BrokerDetailRequest(byte[] data)
	{
		super(data);
		// Setting the id after the superclass has taken the bytes tags the parsed message as
		// 818264.
		setFunctionId(BrokerDetailRequest.FUNCTION_ID);
	}

	/**
	 * 消息构造函数<P>
	 * 用来构造一个新的消息对象。<P>
	 */
	public BrokerDetailRequest()
	{
		super(BrokerDetailRequest.FUNCTION_ID);
		// Seeds version with getVersion's fallback of 1.1.0 when nothing is stored; on a null
		// dataset neither call stores anything.
		this.setVersion(this.getVersion());
	}

	/********************************** SETTER **********************************/

	/**
	 * 功能：设置契约ID
	*/
	public void setBrokerId(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("broker_id");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		// The row is appended only when the dataset has none, so broker_id and cert_id end up in
		// the same row whichever is set first.
		this.dataset.updateString("broker_id",value);
		}
	}

	/**
	 * 功能：设置证书
	*/
	public void setCertId(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("cert_id");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("cert_id",value);
		}
	}

	/**
	 * 功能：设置券商
	*/
	public void setInstId(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("inst_id");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("inst_id",value);
		}
	}

	/**
	 * 功能：设置版本
	*/
	public void setVersion(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("version");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("version",value);
		}
	}


	/********************************** GETTER **********************************/

	/**
	 * 功能：取得券商详细
	*/
	public String getBrokerDetails()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_details");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		// broker_details is returned as the raw stored string; a null or empty value has already
		// been turned into "".
		return this.dataset.getString("broker_details");
	}

	/**
	 * 功能：取得契约ID
	*/
	public String getBrokerId()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_id");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("broker_id");
	}

	/**
	 * 功能：取得版本
	*/
	public String getVersion()
	{
		if( this.dataset == null )
		{
			// Version is the only field in this class with a non-empty fallback, 1.1.0.
			return "1.1.0";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("version");
			if( (null==temp) || !(temp.length()>0))
				return "1.1.0";
		}
	
		return this.dataset.getString("version");
	}
}
