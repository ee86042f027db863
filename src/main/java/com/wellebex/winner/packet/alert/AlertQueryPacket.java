package com.wellebex.winner.packet.alert;

import com.wellebex.armo.sdk.common.busi.a.b_2;

/**
 * Query for function 818561. start and limit select which slice of the results is asked for.
 */
public class AlertQueryPacket extends b_2 {
	public final static int functionId = 818561;	/* 功能号 */
	
	public AlertQueryPacket(byte[] buff){
		super(buff);
		this.b(functionId);
	}
	
	public AlertQueryPacket(){
		super(functionId);
	}

	//添加用户id"userid"
	public void setUserid(String value){
		if(this.h!=null){
			this.h.i("userid");
			if(this.h.b()==0)this.h.h();
			this.h.a("userid", value);
		}
	}
	//添加股票代码"stock_code"
	public void setStockCode(String value){
		if(this.h!=null){
			this.h.i("stock_code");
			if(this.h.b()==0)this.h.h();
			this.h.a("stock_code", value);
		}
	}
	//添加股票名称"stock_name"
	public void setStockName(String value){
		if(this.h!=null){
			this.h.i("stock_name");
			if(this.h.b()==0)this.h.h();
			this.h.a("stock_name", value);
		}
	}
	//添加市场类别"market_type"
	public void setMarketType(String value){
		if(this.h!=null){
			this.h.i("market_type");
			if(this.h.b()==0)this.h.h();
			this.h.a("market_type", value);
		}
	}
	//添加查询结果的起始点"start"
	public void setStart(String value){
		// start and limit are passed as strings, and no numeric check is made here.
		if(this.h!=null){
			this.h.i("start");
			if(this.h.b()==0)this.h.h();
			this.h.a("start", value);
		}
	}
	//添加查询数量"limit"
	public void setLimit(String value){
		if(this.h!=null){
			this.h.i("limit");
			if(this.h.b()==0)this.h.h();
			this.h.a("limit", value);
		}
	}

	//取参数"userid"
	public String getUserid(){
		// A null h, a null field and an empty field all give "". These getters never return null.
		String value = this.h==null?"":this.h.e("userid");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"stock_code"
	public String getStockCode(){
		String value = this.h==null?"":this.h.e("stock_code");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"stock_name"
	public String getStockName(){
		String value = this.h==null?"":this.h.e("stock_name");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"market_type"
	public String getMarketType(){
		String value = this.h==null?"":this.h.e("market_type");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"up_price"
	public String getUpPrice(){
		// This class has no setter for up_price through use_ranges. Those keys are only read here.
		String value = this.h==null?"":this.h.e("up_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"down_price"
	public String getDownPrice(){
		String value = this.h==null?"":this.h.e("down_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"ranges"
	public String getRanges(){
		String value = this.h==null?"":this.h.e("ranges");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_up_price"
	public String getUseUpPrice(){
		String value = this.h==null?"":this.h.e("use_up_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_down_price"
	public String getUseDownPrice(){
		String value = this.h==null?"":this.h.e("use_down_price");
		return (value!=null&&value.length()>0)?value:"";
	}
	//取参数"use_ranges"
	public String getUseRanges(){
		String value = this.h==null?"":this.h.e("use_ranges");
		return (value!=null&&value.length()>0)?value:"";
	}
	
}
