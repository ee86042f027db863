/*
 * Serializable bean for one turnover record: an int id and fifteen String fields, each with a
 * getter and setter that store and return the value unchanged. Nothing is parsed or checked, so
 * amounts, prices, dates and times stay as the text they were given.
 */
package com.wellebex.winner.packet.mdb;

import java.io.Serializable;

public class TurnOverRecord implements Serializable 
{
    /**
     * Fixed serialization id: serialized copies stay readable across compatible field changes as
     * long as this value is kept, and changing it makes earlier copies unreadable.
     */
    private static final long serialVersionUID = 4259921902330273577L;
    /**
     * Stays 0 until setId is called; every String field starts as null.
     */
    private int id;
    
    private String todate; //成交日期
    private String tono;//成交编号
    private String tostatus; //成交状态
    private String tobalance; //成交金额
    private String toprice;//成交价格

    private String  entrustbs; //委托方向                	
    private String  exchangetype; //市场类别                	

    private String stockaccout; //股东帐号
                	
    private String stockcode;//证券代码
    private String stockname; //证券名称
    private String totime; //成交时间    

    private String toamount; //成交数量
    


    private String position_str;
    private String entrustno;



    
	
	
	public String getEntrustbs() 
	{
		return entrustbs;
	}
	public void setEntrustbs(String entrustbs) 
	{
		this.entrustbs = entrustbs;
	}
	public String getEntrustno()
	{
		return entrustno;
	}
	public void setEntrustno(String entrustno) 
	{
		this.entrustno = entrustno;
	}
	public String getExchangetype() 
	{
		return exchangetype;
	}
	public void setExchangetype(String exchangetype) 
	{
		this.exchangetype = exchangetype;
	}
	public int getId() 
	{
		return id;
	}
	public void setId(int id) 
	{
		this.id = id;
	}
	public String getPosition_str()
	{
		return position_str;
	}
	public void setPosition_str(String position_str)
	{
		this.position_str = position_str;
	}
	public String getStockaccout() 
	{
		return stockaccout;
	}
	public void setStockaccout(String stockaccout)
	{
		this.stockaccout = stockaccout;
	}
	public String getStockcode()
	{
		return stockcode;
	}
	public void setStockcode(String stockcode) 
	{
		this.stockcode = stockcode;
	}
	public String getStockname() 
	{
		return stockname;
	}
	public void setStockname(String stockname) 
	{
		this.stockname = stockname;
	}
	public String getToamount() 
	{
		return toamount;
	}
	public void setToamount(String toamount) 
	{
		this.toamount = toamount;
	}
	public String getTobalance() 
	{
		return tobalance;
	}
	public void setTobalance(String tobalance)
	{
		this.tobalance = tobalance;
	}
	public String getTodate() 
	{
		return todate;
	}
	public void setTodate(String todate) 
	{
		this.todate = todate;
	}
	public String getTono() 
	{
		return tono;
	}
	public void setTono(String tono) 
	{
		this.tono = tono;
	}
	public String getToprice() 
	{
		return toprice;
	}
	public void setToprice(String toprice)
	{
		this.toprice = toprice;
	}
	public String getTostatus() 
	{
		return tostatus;
	}
	public void setTostatus(String tostatus)
	{
		this.tostatus = tostatus;
	}
	public String getTotime()
	{
		return totime;
	}
	public void setTotime(String totime) 
	{
		this.totime = totime;
	}
	public String getTotype() 
	{
		return totype;
	}
	public void setTotype(String totype)
	{
		this.totype = totype;
	}

	/**
	 * Declared after its accessors, which Java allows; the getter and setter above read and write
	 * it like the other fields.
	 */
	private String totype;

}
