/*
 * Builds a query request for function 818561 and reads alert settings back, keeping every value as
 * a string in the inherited dataset. The byte[] constructor hands received bytes to the superclass
 * and then sets the function id, while the no-argument constructor starts an empty outgoing
 * message. Setters add their column, create a row only when the dataset has none, then write the
 * value. So calls can come in any order, and repeated calls never add a second row. Apart from the
 * four shared stock and user keys, the getters read keys that none of these setters writes.
 */
package com.wellebex.winner.packet.alert;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class AlertQueryPacket extends BizMessage {
	public final static int functionId = 818561;	/* 功能号 */
	
	public AlertQueryPacket(byte[] buff){
		super(buff);
		// Runs after super(buff) returns, so it is the last write of the function id during
		// construction.
		setFunctionId(functionId);
	}
	
	public AlertQueryPacket(){
		super(functionId);
	}

	//添加用户id"userid"
	public void setUserid(String value){
		// With a null dataset the value is dropped and the caller gets no signal.
		if(this.dataset!=null){
			this.dataset.addColumn("userid");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("userid", value);
		}
	}
	//添加股票代码"stock_code"
	public void setStockCode(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("stock_code");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("stock_code", value);
		}
	}
	//添加股票名称"stock_name"
	public void setStockName(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("stock_name");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("stock_name", value);
		}
	}
	//添加市场类别"market_type"
	public void setMarketType(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("market_type");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("market_type", value);
		}
	}
	//添加查询结果的起始点"start"
	public void setStart(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("start");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("start", value);
		}
	}
	//添加查询数量"limit"
	public void setLimit(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("limit");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("limit", value);
		}
	}

	//取参数"userid"
	public String getUserid(){
		// A null dataset, a null field and an empty field all give "". These getters never return null.
		String value = this.dataset==null?"":this.dataset.getString("userid");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"stock_code"
	public String getStockCode(){
		String value = this.dataset==null?"":this.dataset.getString("stock_code");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"stock_name"
	public String getStockName(){
		String value = this.dataset==null?"":this.dataset.getString("stock_name");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"market_type"
	public String getMarketType(){
		String value = this.dataset==null?"":this.dataset.getString("market_type");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"up_price"
	public String getUpPrice(){
		String value = this.dataset==null?"":this.dataset.getString("up_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"down_price"
	public String getDownPrice(){
		String value = this.dataset==null?"":this.dataset.getString("down_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"ranges"
	public String getRanges(){
		String value = this.dataset==null?"":this.dataset.getString("ranges");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_up_price"
	public String getUseUpPrice(){
		String value = this.dataset==null?"":this.dataset.getString("use_up_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_down_price"
	public String getUseDownPrice(){
		String value = this.dataset==null?"":this.dataset.getString("use_down_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_ranges"
	public String getUseRanges(){
		String value = this.dataset==null?"":this.dataset.getString("use_ranges");
		return (value!=null&&value.length()>0)?value:"";
	}
	
}
