/*
 * Builds and reads the message for function 818267, keeping every field as a string in one row of
 * the inherited dataset. Setters add their column on demand, append a row only when the dataset
 * has none, and then write into that row. Getters read the same columns back. Every method first
 * checks that the dataset exists, so on a null dataset the setters do nothing and the getters
 * return their fallback. The no-argument constructor pairs getVersion with setVersion to seed the
 * version column from the getter's fallback.
 */
package com.wellebex.armo.sdk.common.busi.broker;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 以下为类的结构说明：
 * <PRE>
 * 获取应用授权信息
*
*例：
*AppAuthRequest appAuthRequest = new AppAuthRequest();
*appAuthRequest.setAppType("H5"); //【必填】-- 应用版本：H5/android/ios/winphone
*appAuthRequest.setVersion("1.0.0"); //【必填】-- 应用版本号
*appAuthRequest.setCertId("移动H5证书"); //【必填】-- 证书
 * 应用授权信息
 * 输入参数
 * 
 * 
 * 输出参数
 *            公司id
		    契约id
		    契约名称
		    契约简称
		    应用类型
		    券商logo地址
		    应用的编码
		    输入的内容
		    是否集中开户
		    附加字段一（预留字段）
		    附加字段二（预留字段）
		    附加字段三（预留字段）
		    macs开户地址
		    macs权限交易类型
		    授权的产品类型
		    授权的品种范围
 * 
 * 注意事项：
 * 
 * </PRE>
 */
public class AppAuthRequest extends BizMessage
{

	//功能号
	public static final int FUNCTION_ID = 818267;

	/**
	*消息构造函数
	*@param data 要所构造消息携带的内容
	*/
	public AppAuthRequest(byte[] data)
	{
		// The superclass handles the bytes first and the function id is set afterwards, so a
		// parsed message is tagged 818267.
		super(data);
		setFunctionId(AppAuthRequest.FUNCTION_ID);
	}

	/**
	 * 消息构造函数<P>
	 * 用来构造一个新的消息对象。<P>
	 */
	public AppAuthRequest()
	{
		super(AppAuthRequest.FUNCTION_ID);
		// Seeds the version column. With nothing stored, getVersion yields 1.1.0 and setVersion
		// writes it, so a new message carries a version even if the caller never sets one. A later
		// setVersion call from the caller writes its own value into the same column.
		this.setVersion(this.getVersion());
	}

	/********************************** SETTER **********************************/

	/**
	 * 功能：设置应用版本：H5/android/ios/winphone
	*/
	public void setAppType(String value)
	{
		// When there is no dataset the value is dropped without any error, so the caller gets no
		// sign that nothing was stored.
		if(null != this.dataset)
		{
			this.dataset.addColumn("app_type");
			// A row is appended only when the row count is zero, which keeps all setters writing
			// to one shared row. The first setter to run creates it, and later ones reuse it,
			// including the constructor's version write.
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		// Runs after the row check, so there is always a row to write into. A second call to the
		// same setter does not append another row.
		this.dataset.updateString("app_type",value);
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
	 * 功能：取得应用编码
	*/
	public String getAppNo()
	{
		// Getters return an empty string rather than null when there is no dataset, so callers can
		// use the result without a null check.
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			// The constant comparison above is always true, so this check runs on every call and
			// turns a null or zero-length value into an empty string. For example, a stored ""
			// returns "", while a stored "A1" falls through and is read again below.
			String temp = this.dataset.getString("app_no");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		// Returns a second read of the same column; temp only served the emptiness test.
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
	 * 功能：取得契约名称
	*/
	public String getBrokerIntr()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_intr");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("broker_intr");
	}

	/**
	 * 功能：取得契约简称
	*/
	public String getBrokerName()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_name");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("broker_name");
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
	 * 功能：取得交易品种范围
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
	
		return this.dataset.getString("exchange_type");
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
		// Unlike most getters here, version falls back to 1.1.0 rather than an empty string, and
		// that is the value the no-argument constructor writes.
		if( this.dataset == null )
		{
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
			// Falls back to "8" when there is no dataset or the stored value is null or empty; a
			// stored "2" would be returned as is.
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
			// Falls back to "1" instead of an empty string, so a missing flag reads the same as a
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
	
		// The stored value is returned unchanged, so any non-empty string reaches the caller, not
		// only "0" or "1".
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
	
		// The three extra-field getters all map null or empty to "", so a field that was never
		// filled looks the same to callers as one holding a blank string.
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
	
		// Same empty-to-"" rule as the other extra-field getters, with no default other than the
		// empty string.
		return this.dataset.getString("user_param3");
	}
}
