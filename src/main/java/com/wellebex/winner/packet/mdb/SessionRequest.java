/*
 * Builds the request for function 818042 that carries login credentials, device details and
 * account identifiers, and sends it with sendRequest. The no-argument constructor sets a 200-row
 * limit and then calls initCommonParams, which writes version and instId, comp_id looked up from
 * the current session's broker, inst_user_id from the stored hs_openid preference, and fixed
 * input_content, branch_no, login_level and terminal_platform values. Each field is a column of
 * the inherited dataset; the first write appends the row and later writes skip that step. The
 * byte-array constructor sets only the function id and row limit, so none of those defaults are
 * written.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;

public class SessionRequest extends MacsPacket{
	/** 功能号 */
    public static final int FUNCTION_ID = 818042;
    /**
     * Constant values copied into the data set by initCommonParams; because they are final
     * instance fields, every request built with the no-argument constructor sends the same
     * input_content, login_level and terminal_platform.
     */
    final String inputContent = "1";
    final String loginLevel="3";
    final String terminalPlatform="投资赢家";
    
    /**
     * Row limit that both constructors pass to setMaxRows.
     */
    public static final int PAGE_SIZE = 200;

    public SessionRequest() {
        // initCommonParams runs inside the constructor, so creating a SessionRequest requires the
        // application instance, a current session and a non-null dataset at that moment.
        super(FUNCTION_ID);
        setMaxRows(PAGE_SIZE);
        initCommonParams();
    }
    
    public int send(Handler handler) {
        // Sends this packet itself with the handler, without the response-packet step
        // EntrustRequest takes; the returned int is whatever sendRequest gives back.
        return ConnectionManager2.getInstance().sendRequest(this, handler);
    }
    
    public SessionRequest(byte[] inBuf) {
        super(inBuf);
        // A received buffer gets the function id and row limit but not initCommonParams, so no
        // default fields are added to it and no session lookup happens.
        setFunctionId(FUNCTION_ID);
        setMaxRows(PAGE_SIZE);
    }

    /**
     * The values set here are defaults, and a setter called afterwards overwrites them. Unlike the
     * setters, this method does not check dataset for null.
     */
    public void initCommonParams () {
    	// version and instId go through the ordinary setters, which skip silently if dataset is
    	// null.
    	setVersion("1.1.0");
    	setInstId("HSMDB");
    	
    	// A null session, or a session without a trade account, throws NullPointerException on the
    	// next line, after version and instId are already written.
    	UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
    	// comp_id follows whichever trade account is current when the request is built, through
    	// the broker parameters stored for that account's broker id.
    	setCompId(WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(session.getTradeAccount().getBrokerId()).getCompId());
    	// inst_user_id takes the hs_openid string saved in client preferences; the hs_openid
    	// column itself is only filled by setHsOpenid.
    	setInstUserId(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
    	
    	// From here dataset is used directly. The setters above have normally appended the row
    	// already, so these row-count checks find one and only add columns and values.
    	this.dataset.addColumn("input_content");
    	if (this.dataset.getRowCount() == 0)
    		this.dataset.appendRow();
    	this.dataset.updateString("input_content", inputContent);
    	// 网点号
    	this.dataset.addColumn("branch_no");
    	if (this.dataset.getRowCount() == 0)
    		this.dataset.appendRow();
    	this.dataset.updateString("branch_no", "0");
    	this.dataset.addColumn("login_level");
    	if (this.dataset.getRowCount() == 0)
    		this.dataset.appendRow();
    	this.dataset.updateString("login_level", loginLevel);
    	this.dataset.addColumn("terminal_platform");
    	if (this.dataset.getRowCount() == 0)
    		this.dataset.appendRow();
    	this.dataset.updateString("terminal_platform", terminalPlatform);
    }
    
    /**
	 * 接口版本号 
	 *
	 * @param value
	 */
	public void setVersion(String value) {
		// Every setter below follows the same steps: nothing happens when dataset is null;
		// otherwise the column is added, a row appended only if the data set is empty, and the
		// value written as a string.
		if (null != this.dataset) {
			this.dataset.addColumn("version");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("version", value);
		}
	}
	/**
	 * 调用接口编号 
	 *
	 * @param value
	 */
	public void setInstId(String value) {
		if (null != this.dataset) {
			// The key is spelled instId in camel case, unlike most keys here; changing the
			// spelling changes the column the packet carries.
			this.dataset.addColumn("instId");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("instId", value);
		}
	}
	/**
	 * 功能号
	 *
	 * @param value
	 */
	public void setFunctionId(String value) {
		// This String overload writes a function_id column into the data set. The constructors
		// call setFunctionId with the int FUNCTION_ID, which resolves to the inherited method
		// instead, so the two do not replace each other.
		if (null != this.dataset) {
			this.dataset.addColumn("function_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("function_id", value);
		}
	}
	/**
	 * 统一编码
	 *
	 * @param value
	 */
	public void setCompId(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("comp_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("comp_id", value);
		}
	}
	/**
	 * 机构用户标识
	 *
	 * @param value
	 */
	public void setInstUserId(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("inst_user_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("inst_user_id", value);
		}
	}
	/**
	 * 操作员登录账号 
	 *
	 * @param value
	 */
	public void setAccountContent(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("account_content");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("account_content", value);
		}
	}
	/**
	 * 操作员登录密码
	 *
	 * @param value
	 */
	public void setPassword(String value) {
		if (null != this.dataset) {
			// The password is stored exactly as passed; this class applies no encoding to it or to
			// comm_pwd, safetypwd or user_password.
			this.dataset.addColumn("password");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("password", value);
		}
	}
	/**
	 * 通讯密码
	 *
	 * @param value
	 */
	public void setCommPwd(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("comm_pwd");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("comm_pwd", value);
		}
	}
	/**
	 * 验证产品类型   
	 *
	 * @param value
	 */
	public void setAuthProductType(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("auth_product_type");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("auth_product_type", value);
		}
	}
	/**
	 * 登录安全信息 
	 *
	 * @param value
	 */
	public void setSafetyInfo(String value) {
		if (null != this.dataset) {
			// safety_info is its own column, separate from the safety column written by setSafety.
			this.dataset.addColumn("safety_info");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("safety_info", value);
		}
	}
	/**
	 * 需要解密的字段列表
	 *
	 * @param value
	 */
	public void setDecryptFields(String value) {
		if (null != this.dataset) {
			// Takes one string and stores it unchanged; this class does no splitting or joining of
			// field names.
			this.dataset.addColumn("decrypt_fields");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("decrypt_fields", value);
		}
	}
	/**
	 * 操作站点
	 *
	 * @param value
	 */
	public void setOpStation(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("op_station");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("op_station", value);
		}
	}
	/**
	 * 手机设备号  
	 *
	 * @param value
	 */
	public void setImeiCode(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("imei_code");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("imei_code", value);
		}
	}
	/**
	 * 移动设备唯一标识  
	 *
	 * @param value
	 */
	public void setMobileUuid(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("mobile_uuid");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("mobile_uuid", value);
		}
	}
	/**
	 * 终端设备名称  
	 *
	 * @param value
	 */
	public void setTerminalDevice(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("terminal_device");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("terminal_device", value);
		}
	}
	/**
	 * 操作系统版本号  
	 *
	 * @param value
	 */
	public void setTerminalOs(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("terminal_os");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("terminal_os", value);
		}
	}
	/**
	 * 交易时段  
	 *
	 * @param value
	 */
	public void setTradeSession(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("trade_session");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("trade_session", value);
		}
	}
	/**
	 * 资金帐号  
	 *
	 * @param value
	 */
	public void setFundAccount(String value) {
		// fund_account has no default; on a request from the no-argument constructor it exists
		// only once this setter is called.
		if (null != this.dataset) {
			this.dataset.addColumn("fund_account");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("fund_account", value);
		}
	}
	/**
	 * 客户号
	 *
	 * @param value
	 */
	public void setClientId(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("client_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("client_id", value);
		}
	}
	/**
	 * 账户名称
	 *
	 * @param value
	 */
	public void setClientName(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("client_name");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("client_name", value);
		}
	}
	/**
	 * 券商代码
	 *
	 * @param value
	 */
	public void setBrokerId(String value) {
		if (null != this.dataset) {
			// initCommonParams uses the session's broker id to look up comp_id but never writes
			// broker_id; only this setter does.
			this.dataset.addColumn("broker_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("broker_id", value);
		}
	}
	/**
	 * 渠道分配的appid
	 *
	 * @param value
	 */
	public void setAppId(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("app_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("app_id", value);
		}
	}
	/**
	 * openid
	 *
	 * @param value
	 */
	public void setHsOpenid(String value) {
		// Writes the hs_openid column, which is separate from inst_user_id even though
		// initCommonParams fills that one from the stored hs_openid preference.
		if (null != this.dataset) {
			this.dataset.addColumn("hs_openid");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("hs_openid", value);
		}
	}
	/**
	 * 资产账号
	 *
	 * @param value
	 */
	public void setAssetNo(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("asset_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("asset_no", value);
		}
	}
	/**
	 * 返回数据的格式
	 *
	 * @param value
	 */
	public void setContentType(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("content_type");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("content_type", value);
		}
	}
	/**
	 * 终端MAC地址
	 *
	 * @param value
	 */
	public void setMacAddr(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("mac_addr");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("mac_addr", value);
		}
	}
	/**
	 * 委托方式
	 *
	 * @param value
	 */
	public void setOpEntrustWay(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("op_entrust_way");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("op_entrust_way", value);
		}
	}
	/**
	 * 用户编码
	 *
	 * @param value
	 */
	public void setUserCode(String value) {
		if (null != this.dataset) {
			// Key is the camel-case userCode, not the snake_case style of most columns here.
			this.dataset.addColumn("userCode");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("userCode", value);
		}
	}
	/**
	 * session   
	 *
	 * @param value
	 */
	public void setSessionNo(String value) {
		if (null != this.dataset) {
			// Key is the camel-case sessionNo.
			this.dataset.addColumn("sessionNo");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("sessionNo", value);
		}
	}
	/**
	 * 网点号
	 *
	 * @param value
	 */
	public void setBranchNo(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("branch_no");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("branch_no", value);
		}
	}

	/**
	 * 登录安全类型
	 *
	 * @param value
	 */
	public void setSafety(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("safety");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("safety", value);
		}
	}
	/**
	 * 安全密码(已加密)
	 *
	 * @param value
	 */
	public void setSafetyPassword(String value) {
		if (null != this.dataset) {
			// The column key is safetypwd, which differs from the method name; the value is
			// written as given.
			this.dataset.addColumn("safetypwd");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("safetypwd", value);
		}
	}
	/**
	 * 交易登录密码类别
	 *
	 * @param value
	 */
	public void setUserPassword(String value) {
		if (null != this.dataset) {
			// user_password is a separate column from password, which setPassword writes.
			this.dataset.addColumn("user_password");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("user_password", value);
		}
	}
	/**
	 * 手机号
	 *
	 * @param value
	 */
	public void setMobile(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("mobile");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("mobile", value);
		}
	}
	/**
	 * 免安全登录会话
	 *
	 * @param value
	 */
	public void setLoginSession(String value) {
		if (null != this.dataset) {
			// The key carries an l_ prefix that the method name lacks: l_login_session.
			this.dataset.addColumn("l_login_session");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("l_login_session", value);
		}
	}
	/**
	 * 保存方式
	 *
	 * @param value
	 */
	public void setSaveType(String value) {
		if (null != this.dataset) {
			this.dataset.addColumn("save_type");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("save_type", value);
		}
	}
	/**
	 * 免安全工作组号
	 *
	 * @param value
	 */
	public void setWorkgroupId(String value) {
		if (null != this.dataset) {
			// Key is l_workgroup_id, with the same l_ prefix.
			this.dataset.addColumn("l_workgroup_id");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("l_workgroup_id", value);
		}
	}

}
