package com.wellebex.winner.packet.client;

/**
 * Request and reply for function 28340. Every setter does nothing while h is null, and every
 * getter then returns "".
 */
public class RiskAssessPacket extends ClientBasePacket {
	public final static int functionId = 28340;	/* 功能号 */
	/**
	 * Built from a received buffer. functionId goes to b only after the superclass constructor has
	 * run on the bytes.
	 */
	public RiskAssessPacket(byte[] buff){
		super(buff);
		this.b(functionId);
	}
	public RiskAssessPacket(){
		super(functionId);
	}
	//添加上送批量委托信息串"batch_entrust_info"
	public void setBatchEntrustInfo(String value){
		// The same sequence runs in every setter: i with the key, then h only when b() returns 0,
		// then a with the key and value.
		if(this.h!=null){
			this.h.i("batch_entrust_info");
			if(this.h.b()==0)this.h.h();
			this.h.a("batch_entrust_info", value);
		}
	}
	//添加上送批量委托信息串头"batch_entrust_info_head"
	public void setBatchEntrustInfoHead(String value){
		if(this.h!=null){
			this.h.i("batch_entrust_info_head");
			if(this.h.b()==0)this.h.h();
			this.h.a("batch_entrust_info_head", value);
		}
	}
	//添加上送机构风险等级"corp_risk_level",设置风险等级
	public void setCorpRiskLevel(String value){
		if(this.h!=null){
			this.h.i("corp_risk_level");
			if(this.h.b()==0)this.h.h();
			this.h.a("corp_risk_level", value);
		}
	}
	//添加上送产品TA编号"prodta_no"
	public void setProdtaNo(String value){
		if(this.h!=null){
			this.h.i("prodta_no");
			if(this.h.b()==0)this.h.h();
			this.h.a("prodta_no", value);
		}
	}
	
	//取机构风险等级"corp_risk_level"
	public String getCorpRiskLevel(){
		// A null h also yields "", so an empty result does not show whether the field or the whole
		// packet is missing.
		return this.h!=null?this.h.e("corp_risk_level"):"";
	}
	//取失效日期"invalid_date",风险失效日期
	public String getInvalidDate(){
		return this.h!=null?this.h.e("invalid_date"):"";
	}
	//取投资建议"invest_advice",投资建议
	public String getInvestAdvice(){
		return this.h!=null?this.h.e("invest_advice"):"";
	}
	//取备注"remark",备注
	public String getRemark(){
		return this.h!=null?this.h.e("remark"):"";
	}
	//取风险起始日期"risk_begin_date",风险起始日期
	public String getRiskBeginDate(){
		return this.h!=null?this.h.e("risk_begin_date"):"";
	}
	//取测评总分"total_score",测评总分
	public String getTotalScore(){
		return this.h!=null?this.h.e("total_score"):"";
	}
	//取是否需要更新"update_flag",是否需要更新
	public String getUpdateFlag(){
		return this.h!=null?this.h.e("update_flag"):"";
	}
}
