/*
 * Holds a stock list and a strategy list for one configuration. The constructor fills the strategy
 * list with six fixed entries, so every new instance starts with the same strategies in the same
 * order. The stock list stays null until setStocks is called. The strategies field is public and
 * getStrategies hands out the live list rather than a copy, so changes made by callers show up in
 * this object.
 */
package com.wellebex.winner.model;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * 类MaidanConfig 描述:麦单包配置
 */
public class MaidanConfig {
    
    /** 股票列表 */
    public List<Stock> stocks;
    
    /** 麦单包策略列表 */
    public List<MaidanStrategy> strategies = new ArrayList<MaidanStrategy>();
    
    
    /**
     * 构造函数
     */
    public MaidanConfig(){
    	// Runs before any caller can read strategies and appends to the list the field initializer
    	// created, so running it a second time would add all six again.
    	initStrategies();
    }
    
    public List<MaidanStrategy> getStrategies() {
        return strategies;
    }
    
    /**
     * 返回股票列表
     * 
     * @return List<Stock>
     */
    public List<Stock> getStocks(){
        return stocks;
    }
    /**
     * 设置股票列表
     *
     * @param stocks
     */
    public void setStocks(List<Stock> stocks) {
        this.stocks = stocks;
    }
    
    /**
     * 初始化策略列表
     * 
     */
    private void initStrategies(){
    	MaidanStrategy s1 = new MaidanStrategy("挂单买入", 8, Direction.BUY);
		MaidanStrategy s2 = new MaidanStrategy("回落卖出", 7, Direction.SELL);
		MaidanStrategy s3 = new MaidanStrategy("止盈止损", 4, Direction.SELL);
		MaidanStrategy s4 = new MaidanStrategy("反弹买入", 9, Direction.BUY);
		MaidanStrategy s5 = new MaidanStrategy("指数联动", 11, null);
		MaidanStrategy s6 = new MaidanStrategy("区间交易", 12, null);
		// The order of these adds is the order callers see in the list.
		strategies.add(s1);
		strategies.add(s2);
		strategies.add(s3);
		strategies.add(s4);
		strategies.add(s5);
		strategies.add(s6);
		// Each strategy gets as many course path entries as tip images: one of each, except s3 and
		// s5, which get two of each.
		s1.setTipImgIds(new Integer[] { R.drawable.pendingorderbuytip });
		s1.setTipTextResId(R.string.pendingorderbuy_tip_txt);
		s1.setCourseURLPaths(new String[] { "6" });
		s2.setTipImgIds(new Integer[] { R.drawable.raisefalltip });
		s2.setTipTextResId(R.string.raisefallsell_tip_txt);
		s2.setCourseURLPaths(new String[] { "4" });
		s3.setTipImgIds(new Integer[] { R.drawable.stopprofittip,
				R.drawable.stoplosstip });
		s3.setTipTextResId(R.string.stopprofitorlosssell_tip_txt);
		s3.setCourseURLPaths(new String[] { "3", "2" });
		s4.setTipImgIds(new Integer[] { R.drawable.reboundbuytip });
		s4.setTipTextResId(R.string.reboundbuy_tip_txt);
		s4.setCourseURLPaths(new String[] { "5" });
		s5.setTipImgIds(new Integer[] { R.drawable.indexlink_buy,
				R.drawable.indexlink_sell });
		s5.setTipTextResId(R.string.indexlinkbuysell_tip_txt);
		s5.setCourseURLPaths(new String[] { "1", "1" });
		s6.setTipImgIds(new Integer[] { R.drawable.rangbuyselltab });
		s6.setTipTextResId(R.string.indexlinkbuysell_tip_txt);
		s6.setCourseURLPaths(new String[] { "43" });
		s6.setBuyText("积分购买");
    }
}
