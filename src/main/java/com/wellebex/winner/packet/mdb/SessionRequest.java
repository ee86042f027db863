package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * Request for function 818042, with pages of 200 rows.
 */
public class SessionRequest extends MacsPacket{
	/** 功能号 */
    public static final int FUNCTION_ID = 818042;
    /**
     * Fixed values that initCommonParams writes on every default-constructed request.
     */
    final String inputContent = "1";
    final String loginLevel="3";
    final String terminalPlatform="投资赢家";
    
    public static final int PAGE_SIZE = 200;

    /**
     * Reads the logged-in session through initCommonParams, so a trade account with a known broker
     * must exist before construction.
     */
    public SessionRequest() {
        super(FUNCTION_ID);
        setPageSize(PAGE_SIZE);
        initCommonParams();
    }
    
    public int send(Handler handler) {
        // Sends this message directly, not wrapped in a Packet as EntrustRequest does.
        return ConnectionManager2.getInstance().sendPrepared(this, handler);
    }
    
    /**
     * Unlike the default constructor, this one skips initCommonParams and reads no session state.
     */
    public SessionRequest(byte[] inBuf) {
        super(inBuf);
        setFunctionNo(FUNCTION_ID);
        setPageSize(PAGE_SIZE);
    }

    /**
     * The values set here are defaults, and a setter called afterwards overwrites them. Unlike the
     * setters, this method does not check dataSet for null.
     */
    public void initCommonParams () {
    	setVersion("1.1.0");
    	setInstId("HSMDB");
    	
    	UserSession session = WinnerApplication.getInstance().getDataManager().getUserSession();
    	// This chain throws if the session, its trade account or the broker lookup yields null.
    	setCompId(WinnerApplication.getInstance().getAppManager().getBrokerManager().getBroker(session.getTradeAccount().getBrokerId()).getCompId());
    	// The openid stored in preferences goes into inst_user_id, which is a different field from
    	// hs_openid.
    	setInstUserId(WinnerApplication.getInstance().getAppManager().getPreferences().getString("hs_openid"));
    	
    	// Uses the same getChar, getMessage, getNames sequence as each setter, always before
    	// setString.
    	this.dataSet.getChar("input_content");
    	if (this.dataSet.getMessage() == 0)
    		this.dataSet.getNames();
    	this.dataSet.setString("input_content", inputContent);
    	// 网点号
    	this.dataSet.getChar("branch_no");
    	if (this.dataSet.getMessage() == 0)
    		this.dataSet.getNames();
    	// Fixed at "0". Calling setBranchNo after construction replaces it.
    	this.dataSet.setString("branch_no", "0");
    	this.dataSet.getChar("login_level");
    	if (this.dataSet.getMessage() == 0)
    		this.dataSet.getNames();
    	this.dataSet.setString("login_level", loginLevel);
    	this.dataSet.getChar("terminal_platform");
    	if (this.dataSet.getMessage() == 0)
    		this.dataSet.getNames();
    	this.dataSet.setString("terminal_platform", terminalPlatform);
    }
    
    /**
	 * 接口版本号 
	 *
	 * @param value
	 */
	public void setVersion(String value) {
		// Each setter silently does nothing when there is no data set.
		if (null != this.dataSet) {
			this.dataSet.getChar("version");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("version", value);
		}
	}
	/**
	 * 调用接口编号 
	 *
	 * @param value
	 */
	public void setInstId(String value) {
		if (null != this.dataSet) {
			// The field name is camelCase "instId" and must match exactly. Do not convert it to
			// snake_case.
			this.dataSet.getChar("instId");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("instId", value);
		}
	}
	/**
	 * 功能号
	 *
	 * @param value
	 */
	public void setFunctionId(String value) {
		// Writes the string field function_id. This is separate from the numeric function number
		// passed to the constructor.
		if (null != this.dataSet) {
			this.dataSet.getChar("function_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("function_id", value);
		}
	}
	/**
	 * 统一编码
	 *
	 * @param value
	 */
	public void setCompId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("comp_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("comp_id", value);
		}
	}
	/**
	 * 机构用户标识
	 *
	 * @param value
	 */
	public void setInstUserId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("inst_user_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("inst_user_id", value);
		}
	}
	/**
	 * 操作员登录账号 
	 *
	 * @param value
	 */
	public void setAccountContent(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("account_content");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("account_content", value);
		}
	}
	/**
	 * 操作员登录密码
	 *
	 * @param value
	 */
	public void setPassword(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("password");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("password", value);
		}
	}
	/**
	 * 通讯密码
	 *
	 * @param value
	 */
	public void setCommPwd(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("comm_pwd");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("comm_pwd", value);
		}
	}
	/**
	 * 验证产品类型   
	 *
	 * @param value
	 */
	public void setAuthProductType(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("auth_product_type");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("auth_product_type", value);
		}
	}
	/**
	 * 登录安全信息 
	 *
	 * @param value
	 */
	public void setSafetyInfo(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("safety_info");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("safety_info", value);
		}
	}
	/**
	 * 需要解密的字段列表
	 *
	 * @param value
	 */
	public void setDecryptFields(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("decrypt_fields");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("decrypt_fields", value);
		}
	}
	/**
	 * 操作站点
	 *
	 * @param value
	 */
	public void setOpStation(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("op_station");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("op_station", value);
		}
	}
	/**
	 * 手机设备号  
	 *
	 * @param value
	 */
	public void setImeiCode(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("imei_code");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("imei_code", value);
		}
	}
	/**
	 * 移动设备唯一标识  
	 *
	 * @param value
	 */
	public void setMobileUuid(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("mobile_uuid");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("mobile_uuid", value);
		}
	}
	/**
	 * 终端设备名称  
	 *
	 * @param value
	 */
	public void setTerminalDevice(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("terminal_device");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("terminal_device", value);
		}
	}
	/**
	 * 操作系统版本号  
	 *
	 * @param value
	 */
	public void setTerminalOs(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("terminal_os");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("terminal_os", value);
		}
	}
	/**
	 * 交易时段  
	 *
	 * @param value
	 */
	public void setTradeSession(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("trade_session");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("trade_session", value);
		}
	}
	/**
	 * 资金帐号  
	 *
	 * @param value
	 */
	public void setFundAccount(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("fund_account");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("fund_account", value);
		}
	}
	/**
	 * 客户号
	 *
	 * @param value
	 */
	public void setClientId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("client_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("client_id", value);
		}
	}
	/**
	 * 账户名称
	 *
	 * @param value
	 */
	public void setClientName(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("client_name");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("client_name", value);
		}
	}
	/**
	 * 券商代码
	 *
	 * @param value
	 */
	public void setBrokerId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("broker_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("broker_id", value);
		}
	}
	/**
	 * 渠道分配的appid
	 *
	 * @param value
	 */
	public void setAppId(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("app_id");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("app_id", value);
		}
	}
	/**
	 * openid
	 *
	 * @param value
	 */
	public void setHsOpenid(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("hs_openid");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("hs_openid", value);
		}
	}
	/**
	 * 资产账号
	 *
	 * @param value
	 */
	public void setAssetNo(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("asset_no");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("asset_no", value);
		}
	}
	/**
	 * 返回数据的格式
	 *
	 * @param value
	 */
	public void setContentType(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("content_type");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("content_type", value);
		}
	}
	/**
	 * 终端MAC地址
	 *
	 * @param value
	 */
	public void setMacAddr(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("mac_addr");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("mac_addr", value);
		}
	}
	/**
	 * 委托方式
	 *
	 * @param value
	 */
	public void setOpEntrustWay(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("op_entrust_way");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("op_entrust_way", value);
		}
	}
	/**
	 * 用户编码
	 *
	 * @param value
	 */
	public void setUserCode(String value) {
		if (null != this.dataSet) {
			// The names "userCode" here and "sessionNo" below are camelCase. Keep them as written,
			// not in the snake_case used elsewhere.
			this.dataSet.getChar("userCode");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("userCode", value);
		}
	}
	/**
	 * session   
	 *
	 * @param value
	 */
	public void setSessionNo(String value) {
		if (null != this.dataSet) {
			this.dataSet.getChar("sessionNo");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("sessionNo", value);
		}
	}
	/**
	 * 网点号
	 *
	 * @param value
	 */
	public void setBranchNo(String value) {
		// Overwrites the "0" that initCommonParams wrote.
		if (null != this.dataSet) {
			this.dataSet.getChar("branch_no");
			if (this.dataSet.getMessage() == 0)
				this.dataSet.getNames();
			this.dataSet.setString("branch_no", value);
		}
	}

}
