/*
 * Serializable bean for one entrust record: an int id plus fourteen String fields, each read and
 * written unchanged by its getter and setter, with no parsing, checks or derived values. No
 * serialVersionUID is declared, so the serialization id is computed from the class shape, and
 * adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.wellebex.winner.packet.mdb;

import java.io.Serializable;

public class EntrustRecord implements Serializable
{
    /**
     * The only int field; it stays 0 until setId is called, while every String field starts as
     * null.
     */
    private int id;
    
    /**
     * Dates, times, amounts and prices are all held as the text they were given, so any numeric or
     * date handling belongs to whoever reads them.
     */
    private String endate;// 委托日期
    private String enstatus;// 委托状态
    private String entrustno;
 
    private String stockaccout; //股东帐号
    private String  exchangetype; //市场类别                	
    private String stockcode;//证券代码
    private String stockname; //证券名称
    private String otamount;
    private String entrustamount;//委托数量
    private String entime;//委托时间
    
    private String entrustbs;//委托类型
    private String entrustprice;//委托价格
    private String withdrawflag;
    private String position_str;

	public String getEndate() 
	{
		return endate;
	}
	public void setEndate(String endate)
	{
		this.endate = endate;
	}
	public String getEnstatus() 
	{
		return enstatus;
	}
	public void setEnstatus(String enstatus)
	{
		this.enstatus = enstatus;
	}
	public String getEntime() 
	{
		return entime;
	}
	public void setEntime(String entime)
	{
		this.entime = entime;
	}
	public String getEntrustamount() 
	{
		return entrustamount;
	}
	public void setEntrustamount(String entrustamount)
	{
		this.entrustamount = entrustamount;
	}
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
	public String getEntrustprice()
	{
		return entrustprice;
	}
	public void setEntrustprice(String entrustprice) 
	{
		this.entrustprice = entrustprice;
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
	public String getOtamount() 
	{
		return otamount;
	}
	public void setOtamount(String otamount) 
	{
		this.otamount = otamount;
	}
	/**
	 * Accessor names match the field name exactly, underscore included, so bean-style property
	 * lookup sees a property named position_str.
	 */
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
	public String getWithdrawflag()
	{
		return withdrawflag;
	}
	public void setWithdrawflag(String withdrawflag) 
	{
		this.withdrawflag = withdrawflag;
	}
    
    
}
