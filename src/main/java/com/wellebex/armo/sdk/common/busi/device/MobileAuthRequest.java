/*
 * Builds and reads the dataset of a business message for function 818256, which carries mobile
 * authentication details: institution and user identity, an auth check code, mobile identifiers
 * and terminal details. Every setter adds its column, appends the first row when the dataset is
 * empty, and writes the value; all setters are skipped when the dataset is null. Getters return
 * hs_openid, or an empty string, and the version, or 1.1.0. Build an outgoing request with the
 * no-argument constructor so the default version is present; the buffer constructor is for
 * decoding received bytes.
 */
package com.wellebex.armo.sdk.common.busi.device;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：818256
 */
public class MobileAuthRequest extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 818256;

	/**
	 * Decodes through the base class, then sets the function code to 818256. No version default is
	 * applied, so a buffer without a version reads back as 1.1.0 without storing it.
	 */
	public MobileAuthRequest(byte[] buffer) {
		super(buffer);
		this.setFunctionId(functionId);
	}
	
	/** 构造函数，并写入默认版本号 */
	public MobileAuthRequest() {
		super(functionId);
		// Writes the current or default version into the dataset. Afterwards the dataset holds one
		// row with version 1.1.0 unless the base constructor had already stored a non-empty
		// version, which is kept as is.
		setVersion(getVersion());
	}

	/** 
	* 设置 cert_id 
	* @param certId  cert_id
	*/
	public void setCertId(String certId) {
		if (this.dataset != null) {
			this.dataset.addColumn("cert_id");
			// Appending only at a row count of zero keeps every field in the same single row. It
			// does not matter which setter is called first.
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("cert_id", certId);
		}
	}

	/**
	 * 获取  openid
	 * @return openid，为空时返回空串
	 */
	public String getHsOpenid() {
	    if (this.dataset == null) {
	        return "";
	    }
	    // This literal comparison always holds, so a missing or zero-length hs_openid always
	    // becomes an empty string and never null.
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("hs_openid");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("hs_openid");
	}

	/**
	 * 获取  版本号
	 * @return 版本号，为空时返回默认值 1.1.0
	 */
	public String getVersion() {
	    if (this.dataset == null) {
	        return "1.1.0";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("version");
	    	// A null column value returns 1.1.0 here without writing it back; only the
	    	// constructor's setVersion call stores the default.
	    	if (strTemp == null) return "1.1.0";
	    	if (strTemp.length() <= 0){
	    		return "1.1.0";
	    	}
	    }
	    return this.dataset.getString("version");
	}

	/**
	 * 设置  版本号
	 * @param version  版本号
	 */
	public void setVersion(String version) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("version");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("version", version);
		}
	}

	/**
	 * 设置  机构代码
	 * @param instId  机构代码
	 */
	public void setInstId(String instId) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("inst_id");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("inst_id", instId);
		}
	}

	/**
	 * 设置  机构用户标识
	 * @param instUserId  机构用户标识
	 */
	public void setInstUserId(String instUserId) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("inst_user_id");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("inst_user_id", instUserId);
		}
	}

	/**
	 * 设置  认证码
	 * @param authCheckCode  认证码
	 */
	public void setAuthCheckCode(String authCheckCode) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("auth_check_code");
		    if (this.dataset.getRowCount() == 0){
		        // Same row rule as the other setters, so the auth check code lands beside the
		        // institution and device fields, not in a new row.
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("auth_check_code", authCheckCode);
		}
	}

	/**
	 * 设置  手机设备标识
	 * @param mobileUuid  手机设备标识
	 */
	public void setMobileUuid(String mobileUuid) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("mobile_uuid");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("mobile_uuid", mobileUuid);
		}
	}

	/**
	 * 设置  手机码
	 * @param mobileCode  手机码
	 */
	public void setMobileCode(String mobileCode) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("mobile_code");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // Stored verbatim as a string; nothing here checks its format or length.
		    this.dataset.updateString("mobile_code", mobileCode);
		}
	}

	/**
	 * 设置  机构用户名称
	 * @param instUserName  机构用户名称
	 */
	public void setInstUserName(String instUserName) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("inst_user_name");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("inst_user_name", instUserName);
		}
	}

	/**
	 * 设置  IMEI码
	 * @param imeiCode  IMEI码
	 */
	public void setImeiCode(String imeiCode) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("imei_code");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("imei_code", imeiCode);
		}
	}

	/**
	 * 设置  终端名称(手机型号)
	 * @param terminalDevice  终端名称(手机型号)
	 */
	public void setTerminalDevice(String terminalDevice) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("terminal_device");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("terminal_device", terminalDevice);
		}
	}

	/**
	 * 设置  设备平台
	 * @param terminalPlatform  设备平台
	 */
	public void setTerminalPlatform(String terminalPlatform) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("terminal_platform");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("terminal_platform", terminalPlatform);
		}
	}

	/**
	 * 设置  手机操作系统
	 * @param terminalOs  手机操作系统
	 */
	public void setTerminalOs(String terminalOs) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("terminal_os");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("terminal_os", terminalOs);
		}
	}
}
