/*
 * Builds and reads the dataset of a business message for function 818257, which carries device and
 * terminal details. Each setter writes one named string column into the message's dataset and does
 * nothing when the dataset is null. Each getter reads a column back and returns a default when the
 * value is null or empty. The no-argument constructor stamps the function code and a default
 * version; the buffer constructor decodes received bytes and only stamps the code.
 */
package com.wellebex.armo.sdk.common.busi.device;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：818257
 */
public class DeviceLoginRequest extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 818257;

	/**
	 * Lets the base class decode the buffer, then sets the function code to 818257; no version is
	 * written here, so the version comes only from the buffer contents.
	 */
	public DeviceLoginRequest(byte[] buffer) {
		super(buffer);
		this.setFunctionId(functionId);
	}
	
	/** 构造函数，并写入默认版本号 */
	public DeviceLoginRequest() {
		super(functionId);
		// Reads the version back and writes it again. On a new, empty dataset getVersion falls
		// back to 1.1.0, and setVersion appends the first row and stores 1.1.0 there. With a null
		// dataset both calls do nothing.
		setVersion(getVersion());
	}

	/** 
	* 设置 cert_id 
	* @param certId  cert_id
	*/
	public void setCertId(String certId) {
		if (this.dataset != null) {
			this.dataset.addColumn("cert_id");
			// The update needs a row to write into. The first setter called on an empty dataset
			// appends one. Later setters see a row count of at least one and append nothing, so
			// all fields share a single row.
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
	    // The condition compares two equal literals and is always true, so the null and empty
	    // check below runs on every call.
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("hs_openid");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Reached only when the value is non-empty; the column is read a second time instead of
	    // returning strTemp.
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
	    	// For example, a version column holding an empty string returns 1.1.0, the same as
	    	// when the column is absent.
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
		    // The argument is stored as given, with no check for null or length.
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
	 * 设置  操作站点
	 * @param opStation  操作站点
	 */
	public void setOpStation(String opStation) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("op_station");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("op_station", opStation);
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
