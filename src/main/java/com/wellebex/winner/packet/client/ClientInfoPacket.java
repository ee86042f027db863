package com.wellebex.winner.packet.client;

/**
 * 客户信息查询数据结构体 设置类
 */
public class ClientInfoPacket extends ClientBasePacket {

	/**
	 * Function 415 queries client information. Both constructors bind this number.
	 */
	public final static int functionId = 415; /* 功能号 */

	/**
	 * Built from a received buffer. setFunctionId(functionId) runs after the superclass constructor has run on
	 * the bytes.
	 */
	public ClientInfoPacket(byte[] buff) {
		super(buff);
		setFunctionId(functionId);
	}

	/**
	 * Empty request for function 415. query_mode is the only field this class sets.
	 */
	public ClientInfoPacket() {
		super(functionId);
	}

	/**
	 * 设置输入参数 通过查询方式查询
	 */
	public void setQueryMode(String value) {
		// When dataset is null the value is dropped and no error is raised.
		if (this.dataset != null) {
			// The order matches the other packet setters: addColumn with the key, then appendRow only when the
			// dataset has no row, then updateString with the key and value.
			this.dataset.addColumn("query_mode");
			if (this.dataset.getRowCount() == 0)
				this.dataset.appendRow();
			this.dataset.updateString("query_mode", value);
		}
	}

	/**
	 * 取输出参数 取客户资料信息串 "account_data"
	 * 
	 * @return account_data客户资料信息串
	 */
	public String getAccountData() {
		// Each getter below returns "" when dataset is null. Otherwise it returns whatever the dataset gives for
		// the key, with no further check.
		return this.dataset != null ? this.dataset.getString("account_data") : "";
	}

	/**
	 * 取输出参数 取对应客户参数取值的说明 "account_data_name"
	 * 
	 * @return account_data_name对应客户参数取值的说明
	 */
	public String getAccountDataName() {
		// Holds the descriptions for the values in account_data. Read it from the same reply as
		// getAccountData.
		return this.dataset != null ? this.dataset.getString("account_data_name") : "";
	}

	/**
	 * 取输出参数 取地址 "address"
	 * 
	 * @return address地址
	 */
	public String getAddress() {
		return this.dataset != null ? this.dataset.getString("address") : "";
	}

	/**
	 * 取输出参数 取反洗钱客户风险等级 "aml_risk_level"
	 * 
	 * @return aml_risk_level反洗钱客户风险等级
	 */
	public String getAmlRiskLevel() {
		return this.dataset != null ? this.dataset.getString("aml_risk_level") : "";
	}

	/**
	 * 取输出参数 取客户生日 "birthday"
	 * 
	 * @return birthday客户生日
	 */
	public String getBirthday() {
		return this.dataset != null ? this.dataset.getString("birthday") : "";
	}

	/**
	 * 取输出参数 取所属营业部 "branch_no"
	 * 
	 * @return branch_no所属营业部
	 */
	public String getBranchNo() {
		return this.dataset != null ? this.dataset.getString("branch_no") : "";
	}

	/**
	 * 取输出参数 取销户日期 "cancel_date"
	 * 
	 * @return cancel_date销户日期
	 */
	public String getCancelDate() {
		return this.dataset != null ? this.dataset.getString("cancel_date") : "";
	}

	/**
	 * 取输出参数 取客户分类 "client_group"
	 * 
	 * @return client_group客户分类
	 */
	public String getClientGroup() {
		return this.dataset != null ? this.dataset.getString("client_group") : "";
	}

	/**
	 * 取输出参数 取客户号 "client_id"
	 * 
	 * @return client_id客户号
	 */
	@Override
	public String getClientId() {
		// Overrides the ClientBasePacket getter, so callers holding this packet read client_id
		// from this reply's fields.
		return this.dataset != null ? this.dataset.getString("client_id") : "";
	}

	/**
	 * 取输出参数 取客户名称 "client_name"
	 * 
	 * @return client_name客户名称
	 */
	public String getClientName() {
		return this.dataset != null ? this.dataset.getString("client_name") : "";
	}

	/**
	 * 取输出参数 取客户权限 "client_rights"
	 * 
	 * @return client_rights客户权限
	 */
	public String getClientRights() {
		return this.dataset != null ? this.dataset.getString("client_rights") : "";
	}

	/**
	 * 取输出参数 取客户性别 "client_sex"
	 * 
	 * @return client_sex客户性别
	 */
	public String getClientSex() {
		return this.dataset != null ? this.dataset.getString("client_sex") : "";
	}

	/**
	 * 取输出参数 取客户状态 "client_status"
	 * 
	 * @return client_status客户状态
	 */
	public String getClientStatus() {
		return this.dataset != null ? this.dataset.getString("client_status") : "";
	}

	/**
	 * 取输出参数 取联系人证件类型 "contact_id_kind"
	 * 
	 * @return contact_id_kind联系人证件类型
	 */
	public String getContactIdKind() {
		return this.dataset != null ? this.dataset.getString("contact_id_kind") : "";
	}

	/**
	 * 取输出参数 取联系人证件号码 "contact_id_no"
	 * 
	 * @return contact_id_no联系人证件号码
	 */
	public String getContactIdNo() {
		return this.dataset != null ? this.dataset.getString("contact_id_no") : "";
	}

	/**
	 * 取输出参数 取联系人名称 "contact_name"
	 * 
	 * @return contact_name联系人名称
	 */
	public String getContactName() {
		return this.dataset != null ? this.dataset.getString("contact_name") : "";
	}

	/**
	 * 取输出参数 取开始生效日期 "corp_begin_date"
	 * 
	 * @return corp_begin_date开始生效日期
	 */
	public String getCorpBeginDate() {
		return this.dataset != null ? this.dataset.getString("corp_begin_date") : "";
	}

	/**
	 * 取输出参数 取上送机构客户分类 "corp_client_group"
	 * 
	 * @return corp_client_group上送机构客户分类
	 */
	public String getCorpClientGroup() {
		return this.dataset != null ? this.dataset.getString("corp_client_group") : "";
	}

	/**
	 * 取输出参数 取结束生效日期 "corp_end_date"
	 * 
	 * @return corp_end_date结束生效日期
	 */
	public String getCorpEndDate() {
		return this.dataset != null ? this.dataset.getString("corp_end_date") : "";
	}

	/**
	 * 取输出参数 取机构风险等级 "corp_risk_level"
	 * 
	 * @return corp_risk_level机构风险等级
	 */
	public String getCorpRiskLevel() {
		// This key is the same "corp_risk_level" that RiskAssessPacket sends and reads.
		return this.dataset != null ? this.dataset.getString("corp_risk_level") : "";
	}

	/**
	 * 取输出参数 取开发营业部号 "dev_branch_no"
	 * 
	 * @return dev_branch_no开发营业部号
	 */
	public String getDevBranchNo() {
		return this.dataset != null ? this.dataset.getString("dev_branch_no") : "";
	}

	/**
	 * 取输出参数 取开发来源 "develop_source"
	 * 
	 * @return develop_source开发来源
	 */
	public String getDevelopSource() {
		return this.dataset != null ? this.dataset.getString("develop_source") : "";
	}

	/**
	 * 取输出参数 取电子邮箱 "e_mail"
	 * 
	 * @return e_mail电子邮箱
	 */
	public String getEmail() {
		return this.dataset != null ? this.dataset.getString("e_mail") : "";
	}

	/**
	 * 取输出参数 取当前委托方式 "en_entrust_way"
	 * 
	 * @return en_entrust_way当前委托方式
	 */
	public String getEnEntrustWay() {
		return this.dataset != null ? this.dataset.getString("en_entrust_way") : "";
	}

	/**
	 * 取输出参数 取传真 "fax"
	 * 
	 * @return fax传真
	 */
	public String getFax() {
		return this.dataset != null ? this.dataset.getString("fax") : "";
	}

	/**
	 * 取输出参数 取客户全称 "full_name"
	 * 
	 * @return full_name客户全称
	 */
	public String getFullName() {
		return this.dataset != null ? this.dataset.getString("full_name") : "";
	}

	/**
	 * 取输出参数 取资金账号 "fund_account"
	 * 
	 * @return fund_account资金账号
	 */
	@Override
	public String getFundAccount() {
		// Overrides the ClientBasePacket getter. The value comes from the "fund_account" field of
		// this packet.
		return this.dataset != null ? this.dataset.getString("fund_account") : "";
	}

	/**
	 * 取输出参数 取卡号 "fund_card"
	 * 
	 * @return fund_card卡号
	 */
	public String getFundCard() {
		return this.dataset != null ? this.dataset.getString("fund_card") : "";
	}

	/**
	 * 取输出参数 取分组名称 "group_name"
	 * 
	 * @return group_name分组名称
	 */
	public String getGroupName() {
		return this.dataset != null ? this.dataset.getString("group_name") : "";
	}

	/**
	 * 取输出参数 取证件地址 "id_address"
	 * 
	 * @return id_address证件地址
	 */
	public String getIdAddress() {
		return this.dataset != null ? this.dataset.getString("id_address") : "";
	}

	/**
	 * 取输出参数 取证件类型 "id_kind"
	 * 
	 * @return id_kind证件类型
	 */
	public String getIdKind() {
		return this.dataset != null ? this.dataset.getString("id_kind") : "";
	}

	/**
	 * 取输出参数 取证件号码 "id_no"
	 * 
	 * @return id_no证件号码
	 */
	public String getIdNo() {
		return this.dataset != null ? this.dataset.getString("id_no") : "";
	}

	/**
	 * 取输出参数 取收入类别 "income_type"
	 * 
	 * @return income_type收入类别
	 */
	public String getIncomeType() {
		return this.dataset != null ? this.dataset.getString("income_type") : "";
	}

	/**
	 * 取输出参数 取授权人姓名 "instrepr_name"
	 * 
	 * @return instrepr_name授权人姓名
	 */
	public String getInstrerprName() {
		return this.dataset != null ? this.dataset.getString("instrepr_name") : "";
	}

	/**
	 * 取输出参数 取有效期 "invalid_date"
	 * 
	 * @return invalid_date有效期
	 */
	public String getInvalidDate() {
		// Uses the same "invalid_date" key that RiskAssessPacket reads as its expiry date.
		return this.dataset != null ? this.dataset.getString("invalid_date") : "";
	}

	/**
	 * 取输出参数 取邮递名称 "mail_name"
	 * 
	 * @return mail_name邮递名称
	 */
	public String getMailName() {
		return this.dataset != null ? this.dataset.getString("mail_name") : "";
	}

	/**
	 * 取输出参数 取移动电话 "mobiletelephone"
	 * 
	 * @return mobiletelephone移动电话
	 */
	public String getMobileTelephone() {
		return this.dataset != null ? this.dataset.getString("mobiletelephone") : "";
	}

	/**
	 * 取输出参数 取国籍 "nationality"
	 * 
	 * @return nationality国籍
	 */
	public String getNationality() {
		return this.dataset != null ? this.dataset.getString("nationality") : "";
	}

	/**
	 * 取输出参数 取开户交易代码 "op_code"
	 * 
	 * @return op_code开户交易代码
	 */
	public String getOpCode() {
		return this.dataset != null ? this.dataset.getString("op_code") : "";
	}

	/**
	 * 取输出参数 取开户日期 "open_date"
	 * 
	 * @return open_date开户日期
	 */
	public String getOpenDate() {
		return this.dataset != null ? this.dataset.getString("open_date") : "";
	}

	/**
	 * 取输出参数 取机构名称 "organ_name"
	 * 
	 * @return organ_name机构名称
	 */
	public String getOrganName() {
		return this.dataset != null ? this.dataset.getString("organ_name") : "";
	}

	/**
	 * 取输出参数 取机构性质 "organ_prop"
	 * 
	 * @return organ_prop机构性质
	 */
	public String getOrganProp() {
		return this.dataset != null ? this.dataset.getString("organ_prop") : "";
	}

	/**
	 * 取输出参数 取问卷总分 "paper_score"
	 * 
	 * @return paper_score问卷总分
	 */
	public String getPaperScore() {
		// This is "paper_score". It is a separate key from the "total_score" that RiskAssessPacket
		// reads.
		return this.dataset != null ? this.dataset.getString("paper_score") : "";
	}

	/**
	 * 取输出参数 取固定电话 "phonecode"
	 * 
	 * @return phonecode固定电话
	 */
	public String getPhoneCode() {
		return this.dataset != null ? this.dataset.getString("phonecode") : "";
	}

	/**
	 * 取输出参数 取备注 "remark"
	 * 
	 * @return remark备注
	 */
	public String getRemark() {
		return this.dataset != null ? this.dataset.getString("remark") : "";
	}

	/**
	 * 取输出参数 取风险信息 "risk_info"
	 * 
	 * @return risk_info风险信息
	 */
	public String getRiskInfo() {
		return this.dataset != null ? this.dataset.getString("risk_info") : "";
	}

	/**
	 * 取输出参数 取风险 "risk_name"
	 * 
	 * @return risk_name风险
	 */
	public String getRiskName() {
		return this.dataset != null ? this.dataset.getString("risk_name") : "";
	}

	/**
	 * 取输出参数 取签约日期 "sign_date"
	 * 
	 * @return sign_date签约日期
	 */
	public String getSignDate() {
		return this.dataset != null ? this.dataset.getString("sign_date") : "";
	}

	/**
	 * 取输出参数 取邮编 "zipcode"
	 * 
	 * @return zipcode邮编
	 */
	public String getZipcode() {
		return this.dataset != null ? this.dataset.getString("zipcode") : "";
	}

}
