package com.wellebex.winner.packet.client;

/**
 * Request and reply for function 28340. Every setter does nothing while dataset is null, and every
 * getter then returns "".
 */
public class RiskAssessPacket extends ClientBasePacket {
	public final static int functionId = 28340;	/* 功能号 */
	/**
	 * Built from a received buffer. functionId goes to setFunctionId only after the superclass constructor has
	 * run on the bytes.
	 */
	public RiskAssessPacket(byte[] buff){
		super(buff);
		setFunctionId(functionId);
	}
	public RiskAssessPacket(){
		super(functionId);
	}
	//添加上送批量委托信息串"batch_entrust_info"
	public void setBatchEntrustInfo(String value){
		// The same sequence runs in every setter: addColumn, appendRow only when there is no row,
		// then updateString with the key and value.
		if(this.dataset!=null){
			this.dataset.addColumn("batch_entrust_info");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("batch_entrust_info", value);
		}
	}
	//添加上送批量委托信息串头"batch_entrust_info_head"
	public void setBatchEntrustInfoHead(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("batch_entrust_info_head");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("batch_entrust_info_head", value);
		}
	}
	//添加上送机构风险等级"corp_risk_level",设置风险等级
	public void setCorpRiskLevel(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("corp_risk_level");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("corp_risk_level", value);
		}
	}
	//添加上送产品TA编号"prodta_no"
	public void setProdtaNo(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("prodta_no");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("prodta_no", value);
		}
	}
	
	//取机构风险等级"corp_risk_level"
	public String getCorpRiskLevel(){
		// A null h also yields "", so an empty result does not show whether the field or the whole
		// packet is missing.
		return this.dataset!=null?this.dataset.getString("corp_risk_level"):"";
	}
	//取失效日期"invalid_date",风险失效日期
	public String getInvalidDate(){
		return this.dataset!=null?this.dataset.getString("invalid_date"):"";
	}
	//取投资建议"invest_advice",投资建议
	public String getInvestAdvice(){
		return this.dataset!=null?this.dataset.getString("invest_advice"):"";
	}
	//取备注"remark",备注
	public String getRemark(){
		return this.dataset!=null?this.dataset.getString("remark"):"";
	}
	//取风险起始日期"risk_begin_date",风险起始日期
	public String getRiskBeginDate(){
		return this.dataset!=null?this.dataset.getString("risk_begin_date"):"";
	}
	//取测评总分"total_score",测评总分
	public String getTotalScore(){
		return this.dataset!=null?this.dataset.getString("total_score"):"";
	}
	//取是否需要更新"update_flag",是否需要更新
	public String getUpdateFlag(){
		return this.dataset!=null?this.dataset.getString("update_flag"):"";
	}
}
