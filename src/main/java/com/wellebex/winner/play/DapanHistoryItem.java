/*
 * Holds one row of the market-guess history as plain strings: the date, points, count and chosen
 * direction, and for both rise and fall the odds and the correct rate. Nothing is parsed or
 * checked here, since each setter stores the string as given and each getter returns it unchanged.
 * Formatting and checks fall to callers such as HistoryRecordAdapter, which shows these values as
 * text and colours the row by direction.
 */
package com.wellebex.winner.play;

/**
 * 大盘竞猜历史数据
 */
public class DapanHistoryItem {
    //日期
    private String date;
        
    //积分
    private String integral;
    
    //次数
    private String  count;
    
    //方向 0:跌；1：涨
    private String direction;
    
    //涨赔率
    private String riseOdds;
    
    //涨正确率
    private String riseRate;
    
    //跌赔率
    private String fellOdds;
    
    //跌正确率
    private String fellRate;

    public String getDate()
    {
        return date;
    }
    
    public void setDate(String date)
    {
        this.date = date;
    }
    
    public String getIntegral()
    {
        return integral;
    }
    
    public void setIntegral(String integral)
    {
        this.integral = integral;
    }
    
    public String getCount()
    {
        return count;
    }
    
    public void setCount(String count)
    {
        this.count = count;
    }

    /**
     * HistoryRecordAdapter calls equals on this value, so it must not be null there; "0" selects
     * the fall styling, "1" the rise styling, and any other string the neutral one.
     */
    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public String getRiseOdds()
    {
        return riseOdds;
    }

    public void setRiseOdds(String riseOdds)
    {
        this.riseOdds = riseOdds;
    }

    public String getRiseRate()
    {
        return riseRate;
    }

    public void setRiseRate(String riseRate)
    {
        this.riseRate = riseRate;
    }

    public String getFellOdds()
    {
        return fellOdds;
    }

    public void setFellOdds(String fellOdds)
    {
        this.fellOdds = fellOdds;
    }

    public String getFellRate()
    {
        return fellRate;
    }

    public void setFellRate(String fellRate)
    {
        this.fellRate = fellRate;
    }
}
