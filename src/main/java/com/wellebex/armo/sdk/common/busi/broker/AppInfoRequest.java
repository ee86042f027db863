/*
 * Builds and reads the message for function 818265 using the same single-row dataset scheme:
 * setters add their column, append a row only if none exists and write the value. Getters turn a
 * missing dataset or a null or empty value into a fallback. Setters and getters meet only on
 * app_type, broker_id and version; app_name and app_no are read but never written in this class.
 */
package com.wellebex.armo.sdk.common.busi.broker;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 以下为类的结构说明：
 * <PRE>
 * 用于获取应用的更新信息
*
*例：
*AppInfoRequest appInfoRequest = new AppInfoRequest();
*appInfoRequest.setBrokerId("9999"); //【必填】-- 契约ID
*appInfoRequest.setAppType("H5"); //【必填】-- 应用版本：H5/android/ios/winphone
*appInfoRequest.setVersion("1.0.0"); //【必填】-- 应用版本号
*appInfoRequest.setCertId("移动H5证书"); //【必填】-- 证书
 * 
 * 输入参数：
 * 
 * 输出参数：
 * 		应用名称
 * 		应用编号
 * 		应用类型
 * 		契约ID
 * 		应用版本号
 * 
 * 注意事项：
 * 
 * </PRE>
 */
public class AppInfoRequest extends BizMessage
{

	//功能号
	public static final int FUNCTION_ID = 818265;

	/**
	*消息构造函数
	*@param data 要所构造消息携带的内容
	*/
	public AppInfoRequest(byte[] data)
	{
		super(data);
		// The function id is set after the superclass has handled the bytes, so a parsed message
		// is tagged 818265.
		setFunctionId(AppInfoRequest.FUNCTION_ID);
	}

	/**
	 * 消息构造函数<P>
	 * 用来构造一个新的消息对象。<P>
	 */
	public AppInfoRequest()
	{
		super(AppInfoRequest.FUNCTION_ID);
		// Writes getVersion's fallback back into the dataset, so a fresh request already holds
		// version 1.1.0 before any caller setter runs. If the dataset is null, both calls fall
		// back and nothing is stored.
		this.setVersion(this.getVersion());
	}

	/********************************** SETTER **********************************/

	/**
	 * 功能：设置应用版本：H5/android/ios/winphone
	*/
	public void setAppType(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("app_type");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("app_type",value);
		}
	}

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
	
		// The order in which setters are called makes no difference to where broker_id lands,
		// since all fields share the first row.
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
	 * 功能：设置应用版本号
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
	 * 功能：取得应用名称
	*/
	public String getAppName()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("app_name");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		// A null or empty app_name yields "", so a caller cannot tell an absent name from a blank
		// one.
		return this.dataset.getString("app_name");
	}

	/**
	 * 功能：取得应用编号
	*/
	public String getAppNo()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("app_no");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("app_no");
	}

	/**
	 * 功能：取得应用类型
	*/
	public String getAppType()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("app_type");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("app_type");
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
	 * 功能：取得应用版本号
	*/
	public String getVersion()
	{
		if( this.dataset == null )
		{
			// The only getter in this class with a non-empty fallback: it returns 1.1.0 when there
			// is no dataset or no stored version.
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
