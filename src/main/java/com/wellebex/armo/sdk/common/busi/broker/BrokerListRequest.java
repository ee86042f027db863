/*
 * Builds and reads the paged list message for function 818263. Paging and app-type fields are
 * written as strings into one shared dataset row, appended on the first write, while the broker id
 * and name filters go through the inherited setParam instead. Getters read list fields back from
 * the dataset and map a missing dataset or a null or empty value to a fallback: "" for text, 1.1.0
 * for version, and "0" for the two ordering fields. The no-argument constructor seeds the version
 * column from that fallback.
 */
package com.wellebex.armo.sdk.common.busi.broker;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 以下为类的结构说明：
 * <PRE>
 * 获取券商列表信息
 * 
 * 输入参数：
 *         证书Id
		券商
		<pre>
*例：
*BrokerListRequest brokerListRequest = new BrokerListRequest();
*brokerListRequest.setAppType("6"); //【选填】-- 1或者0：柜台，6：H5（按照应用类型过滤契约）
*brokerListRequest.setRequestNum("10"); //【必填】 -- 0：查询所有；  其他：查询返回结果的数量
*brokerListRequest.setPositionStr("0");//【必填】 -- 首次查询：第一次查询则设置为0；    其他:第一条记录的序号
		</pre>
 * 	输出参数：
 * 		券商名字
		券商代码
		券商英文说明
		券商拼音说明
		排序
 * 注意事项：
 * 
 * </PRE>
 */
public class BrokerListRequest extends BizMessage
{

	//功能号
	public static final int FUNCTION_ID = 818263;

	/**
	*消息构造函数
	*@param data 要所构造消息携带的内容
	*/
	public BrokerListRequest(byte[] data)
	{
		super(data);
	}

	/**
	 * 消息构造函数<P>
	 * 用来构造一个新的消息对象。<P>
	 */
	public BrokerListRequest()
	{
		super(BrokerListRequest.FUNCTION_ID);
		// getVersion yields 1.1.0 when nothing is stored and setVersion writes it, so a new list
		// request carries a version before any caller setter runs. On a null dataset nothing is
		// written.
		this.setVersion(this.getVersion());
	}

	/********************************** SETTER **********************************/

	/**
	 * 功能：设置 1或者0：柜台，6：H5
	*/
	public void setAppType(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("app_type");
			if(this.dataset.getRowCount() == 0 )
			{
				// Appending only when the row count is zero keeps app_type, position_str,
				// request_num and the other dataset fields in one row, regardless of which setter
				// runs first.
				this.dataset.appendRow();
			}
	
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
	 * 功能：设置游标位置
	*/
	public void setPositionStr(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("position_str");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		// position_str and request_num are stored as strings with no parsing or range check here;
		// a value such as "10" is written exactly as given.
		this.dataset.updateString("position_str",value);
		}
	}

	/**
	 * 功能：设置查询数量
	*/
	public void setRequestNum(String value)
	{
		if(null != this.dataset)
		{
			this.dataset.addColumn("request_num");
			if(this.dataset.getRowCount() == 0 )
			{
				this.dataset.appendRow();
			}
	
		this.dataset.updateString("request_num",value);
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
	 * 功能：设置券商代码(过滤条件)
	*/
	public void setBrokerId(String value)
	{
		// This filter is not written through the dataset code the setters above use, and there is
		// no null-dataset check here; storage is left to the inherited setParam.
		setParam("broker_id", value);
	}

	/**
	 * 功能：设置券商名称(过滤条件)
	*/
	public void setBrokerName(String value)
	{
		// Takes the same route as setBrokerId: the broker name filter goes through setParam, not a
		// dataset column write.
		setParam("broker_name", value);
	}

	/********************************** GETTER **********************************/

	/**
	 * 功能：取得券商代码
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
	
		// Returns a second read of broker_id; the first read only served the null-or-empty test.
		return this.dataset.getString("broker_id");
	}

	/**
	 * 功能：取得券商英文说明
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
	 * 功能：取得券商名字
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
	 * 功能：取得游标位置
	*/
	public String getPositionStr()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("position_str");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("position_str");
	}

	/**
	 * 功能：取得版本
	*/
	public String getVersion()
	{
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
	 * 功能：取得排序
	*/
	public String getBrokerItn()
	{
		if( this.dataset == null )
		{
			// The ordering fields fall back to "0" rather than "", so an absent broker_itn reads
			// the same as a stored "0".
			return "0";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_itn");
			if( (null==temp) || !(temp.length()>0))
				return "0";
		}
	
		return this.dataset.getString("broker_itn");
	}

	/**
	 * 功能：取得券商拼音说明
	*/
	public String getBrokerPy()
	{
		if( this.dataset == null )
		{
			return "";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("broker_py");
			if( (null==temp) || !(temp.length()>0))
				return "";
		}
	
		return this.dataset.getString("broker_py");
	}

	/**
	 * 功能：取得排序
	*/
	public String getOrderNo()
	{
		if( this.dataset == null )
		{
			// Same "0" fallback as getBrokerItn; a stored "5" would be returned as "5", untouched
			// and unparsed.
			return "0";
		}
	
		//如果是String类型但是没有内容,将操作符号反向, 来忽略取得的内容. 
		if("String".equals("String"))
		{
			String temp = this.dataset.getString("order_no");
			if( (null==temp) || !(temp.length()>0))
				return "0";
		}
	
		return this.dataset.getString("order_no");
	}
}
