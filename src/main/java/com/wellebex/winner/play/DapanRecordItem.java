/*
 * Carries one market-guess record as strings: status, points, record type, period, direction and
 * odds, each stored and returned unchanged. PlayDapanRecordActivity builds one for the guess still
 * running, with type "-3", status "-2" and odds "--" when no side was chosen, and binds it through
 * PlayDapanHolder. RecordListAdapter binds history rows through the same holder.
 */
package com.wellebex.winner.play;

/**
 * 大盘竞猜记录item
 */
public class DapanRecordItem
{
    //状态,-2:进行中
    private String status;
    //积分
    private String integral;
    /**
     * 记录类型
     * -3 竞猜进行中
     */
    private String type;
    
    /**
     * 日期
     */
    private String period;
    
    /**
     * 方向
     * 0：跌，1：涨
     */
    private String direction;
    
    /**
     * 赔率
     */
    private String odds;
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getIntegral()
    {
        return integral;
    }
    
    public void setIntegral(String integral)
    {
        this.integral = integral;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getPeriod()
    {
        return period;
    }
    
    public void setPeriod(String period)
    {
        this.period = period;
    }
    
    public String getDirection()
    {
        return direction;
    }
    
    public void setDirection(String direction)
    {
        this.direction = direction;
    }
    
    public String getOdds()
    {
        return odds;
    }
    
    public void setOdds(String odds)
    {
        this.odds = odds;
    }
}
