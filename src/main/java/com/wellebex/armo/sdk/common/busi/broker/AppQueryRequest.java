/*
 * Builds and reads the message for function 818266, storing each request field as a string in one
 * shared row of the inherited dataset and reading result fields back from it. The dataset setters
 * add their column, append a row only when none exists and write the value. The getters map a
 * missing dataset or a null or empty value to a fallback. setQueryType and getEntrustWay instead
 * go through the inherited setParam and getString, so those two fields follow whatever rules the
 * superclass applies. The no-argument constructor seeds the version column from getVersion's
 * fallback.
 */
package com.wellebex.armo.sdk.common.busi.broker;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 以下为类的结构说明：
 * <PRE>
 * 获取根据应用编码获取授权信息
*
*例：
*AppQueryRequest appQueryRequest = new AppQueryRequest();
*appQueryRequest.setBrokerId("9999"); //【必填】-- 契约ID
*appQueryRequest.setAppType("H5"); //【必填】-- 应用版本：H5/android/ios/winphone
*appQueryRequest.setVersion("1.0.0"); //【必填】-- 应用版本号
*appQueryRequest.setCertId("移动H5证书"); //【必填】-- 证书
 * 输入参数：
 * 
 * 输出参数：
 * 		应用编号
 * 		应用类型
 * 		契约ID
 * 		公司ID
 * 		券商logo地址
 * 		输入的内容
 * 		是否集中开户
 * 		附加字段一
 * 		附加字段二
 * 		附加字段三
 * 		macs开户地址
 * 		macs权限交易类型
 * 		授权的产品类型
 * 		授权的品种类型
 * 
 * 注意事项：
 * 
 * </PRE>
 */
public class AppQueryRequest extends BizMessage
{

	//功能号
	public static final int FUNCTION_ID = 818266;

	/**
	*消息构造函数
	*@param data 要所构造消息携带的内容
	*/
	public AppQueryRequest(byte[] data)
	{
		super(data);
	}

	/**
	 * 消息构造函数<P>
	 * 用来构造一个新的消息对象。<P>
	 */
	public AppQueryRequest()
	{
		super(AppQueryRequest.FUNCTION_ID);
		// With no stored version, getVersion returns 1.1.0 and setVersion writes it, so the
		// request carries a version before the caller sets any field. On a null dataset nothing is
		// written.
		this.setVersion(this.getVersion());
	}

	/********************************** SETTER **********************************/

	/**
	 * 功能：设置应用编号
	*/
	public void setAppNo(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("app_no");
			// The row is appended only when the dataset is empty, so app_no lands in the same row
			// as every other field, whichever setter runs first.
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("app_no",value);
		}
	}

	/**
	 * 功能：设置应用类型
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


	/**
	 * 功能：设置查询类型
	*/
	public void setQueryType(String value)
	{
		// Unlike the setters above, this one does not write to the dataset directly and has no
		// null-dataset check of its own; storage is left to the inherited setParam.
		setParam("query_type", value);
	}

	/********************************** GETTER **********************************/

	/**
	 * 功能：取得应用编码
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
	
		// Reached only when the first read found a non-empty string; the column is read again and
		// that value is returned.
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
	 * 功能：取得授权的产品类型
	*/
	public String getAuthProductType()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("auth_product_type");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("auth_product_type");
	}

	/**
	 * 功能：取得契约id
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
	 * 功能：取得公司id
	*/
	public String getCompId()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("comp_id");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("comp_id");
	}

	/**
	 * 功能：取得输入的内容
	*/
	public String getInputContent()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("input_content");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("input_content");
	}

	/**
	 * 功能：取得版本
	*/
	public String getVersion()
	{
		if( this.dataset == null )
		{
			// Version defaults to 1.1.0 instead of an empty string, which is also the value the
			// no-argument constructor writes.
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

	/**
	 * 功能：取得macs开户地址
	*/
	public String getMacsAddress()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("macs_address");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("macs_address");
	}

	/**
	 * 功能：取得macs权限交易类型
	*/
	public String getTradeType()
	{
		if( this.dataset == null )
		{
			// Falls back to "8" when the dataset is missing or trade_type is null or empty; any
			// stored non-empty value, such as "3", is returned unchanged.
			return "8";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("trade_type");
			if( (null==temp) || !(temp.length()>0))
				return "8";
		}
	
		return this.dataset.getString("trade_type");
	}

	/**
	 * 功能：取得券商logo地址
	*/
	public String getBrokerLogoAddress()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_logo_address");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("broker_logo_address");
	}

	/**
	 * 功能：取得是否集中开户
	*/
	public String getIsCentralized()
	{
		if( this.dataset == null )
		{
			// Falls back to "1" rather than "", so an absent is_centralized reads the same as a
			// stored "1".
			return "1";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("is_centralized");
			if( (null==temp) || !(temp.length()>0))
				return "1";
		}
	
		return this.dataset.getString("is_centralized");
	}

	/**
	 * 功能：取得附加字段一
	*/
	public String getUserParam1()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("user_param1");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		// The three extra-field getters all return "" for null or empty values, so an unset field
		// cannot be told apart from a blank one.
		return this.dataset.getString("user_param1");
	}

	/**
	 * 功能：取得附加字段二
	*/
	public String getUserParam2()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("user_param2");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("user_param2");
	}

	/**
	 * 功能：取得附加字段三
	*/
	public String getUserParam3()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("user_param3");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("user_param3");
	}

	/**
	 * 功能：取得授权的品种类型
	*/
	public String getExchangeType()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("exchange_type");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		// Reads exchange_type with the same empty-to-"" rule as the other dataset getters.
		return this.dataset.getString("exchange_type");
	}

	/**
	 * 功能：取得委托方式
	*/
	public String getEntrustWay()
	{
		// Skips the dataset null and emptiness checks used above, so the result, including for a
		// missing value, comes entirely from the inherited getString.
		return getString("entrust_way");
	}
}
