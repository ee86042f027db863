/*
 * Receives position query replies on the given Looper and reports them through onHoldingResult for
 * one stock and onStockListResult for every held stock. A function id 819204 reply is read as a
 * PositionRequest, and a 403 reply as a HoldQueryPacket whose rows are matched against the code
 * set by setStockCode. Failures come back as onHoldingResult with an empty code and sentinel
 * numbers, not as exceptions. setStockCode must be called before a 403 reply arrives.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责接收持仓信息
 *
 */
public abstract class HoldingHandler extends Handler {
	
	/**
	 * Code that the 403 path searches for; while it is null no row matches, so the not-found
	 * result is reported.
	 */
	private String stockCode;

	public void setStockCode(String stockCode){
		this.stockCode = stockCode;
	}

	public HoldingHandler(Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg!=null&&msg.obj!=null){
			if(msg.obj instanceof ResponseMessage){
				ResponseMessage responsemessage = (ResponseMessage)msg.obj;
				// A failed reply is only logged, and neither callback fires.
				if(!(responsemessage.getReturnCode() == 0)){
					WinnerLog.logError("wellebex-error","在卖出策略界面获取持仓信息发生错误,返回号：" + responsemessage.getReturnCode() + ",错误号:" + responsemessage.getErrorNo() + ",错误信息：" + responsemessage.getErrorInfo());
				}else if(responsemessage.getFunctionId()== 819204){//功能号判断
					String errorNo = responsemessage.getErrorNo();
					if(WinnerUtils.isBlank(errorNo) || "0".equals(errorNo)){
						PositionRequest positionRequest = new PositionRequest(responsemessage.getMessageBody());
						int len = positionRequest.getRowCount();
						if(len > 0){
							// With exactly one row, that row is also reported directly; an
							// unparsable cost price becomes -1E7 and an unparsable amount -1.
							if(len == 1){ //当前只有一只股票
								String stockCode = positionRequest.getStockCode();
								String costPrice = positionRequest.getCostPrice();
								String amount = positionRequest.getCurrentAmount();
								onHoldingResult(stockCode, WinnerUtils.parseDoubleOrDefault(costPrice, -1E7),WinnerUtils.parseLongOrDefault(amount, -1L));
							}
							// The list callback follows for every non-empty result, and
							// parseStockList rewinds the cursor itself, so the single row above is
							// listed too.
							parseStockList(positionRequest);
						}else{
							WinnerLog.logError("wellebex-error","在价格埋单界面获取持仓信息-后台返回数据为空");
							onHoldingResult("", -1E7, -1);
						}
					}else{
						WinnerLog.logError("wellebex-error","在价格埋单界面获取持仓信息-错误");
						// A nonzero error number reports cost price -1 instead of the -1E7 used
						// for an empty result, so the empty code is the one signal shared by both
						// failure cases.
						onHoldingResult("", -1, -1);
					}
	        	}else if(responsemessage.getFunctionId() == 403){
	        		HoldQueryPacket holdingQuery = new HoldQueryPacket(responsemessage.getMessageBody());
	        		parseHoldings(holdingQuery);
	        	}
			}else{
				WinnerLog.logError("wellebex-error","在价格埋单界面获取持仓数据-消息格式不合法");
	    	}
		}
	}

	/**
	 * 解析请求返回的可用于卖出的股票代码列表，并通过onStockListResult回调
	 *@param  positionRequest 请求返回的返回包，包含可卖出股票的信息
	 */
	private void parseStockList(PositionRequest positionRequest){
		List<Stock> stockList = new ArrayList<Stock>();
		positionRequest.beforeFirst();
		while(positionRequest.nextRow()){
			String stockCode = positionRequest.getStockCode();
			String stockName = positionRequest.getStockName();
			Stock stock = new Stock();
			CodeInfo codeinfo = new CodeInfo(stockCode, -1);
			stock.setCodeInfo(codeinfo);
			stock.setStockName(stockName);
			stockList.add(stock);
		}
		onStockListResult(stockList);
	}
	
	/**
	 * 解析403持仓查询结果：先回调与当前股票代码对应的持仓，再回调全部持仓股票列表
	 * @param holdingQuery 持仓查询返回包
	 */
	private void parseHoldings(HoldQueryPacket holdingQuery){
		boolean isExist = false;
		List<Stock> stockList = new ArrayList<Stock>();
		if(holdingQuery != null){
			String errorNo = holdingQuery.getErrorNo();
			//判断请求结果集总行数
			int totalCount = holdingQuery.getRowCount();
			// A null packet fires no callback at all, while a packet with no rows or a nonzero
			// error number gets the not-found result in the else branch.
			if(totalCount > 0 && (WinnerUtils.isBlank(errorNo) || "0".equals(errorNo))){//获取所有持仓信息
				holdingQuery.beforeFirst();
				//获取持仓股票代码和数量
				while(holdingQuery.nextRow()){
					String stockCode = holdingQuery.getStockCode();
					// The first row whose code matches wins and the loop breaks, so a later
					// duplicate row for the same code is not reported.
					if(stockCode != null && stockCode.equals(this.stockCode)){//买到的股票
						isExist = true;
						double costPrice = WinnerUtils.parseDoubleOrDefault(holdingQuery.getCostPrice(), -1.0);
						//持仓数量
						long shareHold = WinnerUtils.getEnrouteOrCurrentAmount(WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()), holdingQuery);
						onHoldingResult(stockCode, costPrice, shareHold);
						WinnerLog.logInfo("wellebex-debug", "持仓用户是普通券商账户，股票代码是" + stockCode + "， 成本价：" + costPrice);
						break;
					}
				}
				if(!isExist){//如果没买到
					onHoldingResult("", -1E7, -1);
				}
				
				// The cursor is rewound because the search may have stopped mid-way or run to the
				// end; without this the list would miss rows.
				holdingQuery.beforeFirst();
				//获取持仓股票代码和数量
				while(holdingQuery.nextRow()){
					String stockCode = holdingQuery.getStockCode();
					String stockName = holdingQuery.getStockName();
					Stock stock = new Stock();
					CodeInfo codeinfo = new CodeInfo(stockCode, -1);
					stock.setCodeInfo(codeinfo);
					stock.setStockName(stockName);
					stockList.add(stock);
				}
				onStockListResult(stockList);
			}else{
				onHoldingResult("", -1E7, -1);
			}
		}
	}
	
	public abstract void onStockListResult(List<Stock> stockList);
	
	/**
	 * 当解析持仓请求返回包成功时，将调用本方法，参数为持仓信息。子类继承本类时，
	 * 必须实现本方法，代码中将把本次查询结果展示到界面上
	 * @param stockCode 股票代码
	 * @param costPrice 成本价
	 * @param availAmount 股票余额
	 */
	public abstract void onHoldingResult(String stockCode, double costPrice, long availAmount);
}
