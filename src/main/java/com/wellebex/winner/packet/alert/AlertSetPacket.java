/*
 * Builds a request for function 818560 that carries one alert's settings as strings. These are the
 * stock and market keys, up and down prices, a ranges value, a use_ field for each of those three,
 * an action and an alert channel. The class only writes and has no getters. Each setter adds its
 * column, appends a row only when the dataset is empty, and then writes the value, so all fields
 * share one row and may be set in any order.
 */
package com.wellebex.winner.packet.alert;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class AlertSetPacket extends BizMessage {
	/**
	 * Used as-is by the no-argument constructor and applied again after parsing in the byte[]
	 * constructor.
	 */
	public final static int functionId = 818560;	/* 功能号 */
	
	/**
	 * setFunctionId(functionId) runs after the superclass constructor has handled the buffer.
	 */
	public AlertSetPacket(byte[] buff){
		super(buff);
		setFunctionId(functionId);
	}
	
	public AlertSetPacket(){
		super(functionId);
	}

	//添加用户id"userid"
	public void setUserid(String value){
		// With a null dataset the value is lost without any signal to the caller. Every setter here
		// behaves the same way.
		if(this.dataset!=null){
			this.dataset.addColumn("userid");
			// Only the first setter on an empty dataset appends a row, and later setters fill
			// columns of that same row.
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
	//添加上限价格"up_price"
	public void setUpPrice(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("up_price");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("up_price", value);
		}
	}
	//添加下限价格"down_price"
	public void setDownPrice(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("down_price");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("down_price", value);
		}
	}
	//添加涨跌跌幅限制"ranges"
	public void setRanges(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("ranges");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("ranges", value);
		}
	}
	//添加使用上限价格"use_up_price"
	public void setUseUpPrice(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("use_up_price");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("use_up_price", value);
		}
	}
	//添加使用下限价格"use_down_price"
	public void setUseDownPrice(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("use_down_price");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("use_down_price", value);
		}
	}
	//添加使用涨跌跌幅限制"use_ranges"
	public void setUseRanges(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("use_ranges");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("use_ranges", value);
		}
	}
	//添加操作类型"action"
	public void setAction(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("action");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("action", value);
		}
	}
	//添加报警方式"alert_channel"
	public void setAlertChannel(String value){
		if(this.dataset!=null){
			this.dataset.addColumn("alert_channel");
			if(this.dataset.getRowCount()==0)this.dataset.appendRow();
			this.dataset.updateString("alert_channel", value);
		}
	}
	
}
