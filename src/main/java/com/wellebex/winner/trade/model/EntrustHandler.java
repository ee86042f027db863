/*
 * Drives a sell order that can be split across several seats. entrust sends the first order
 * through TradeRequests; a position reply (function 403) handled here fills sellCountMap with
 * per-seat sellable amounts and shows their total on the entrust view. distribute splits a
 * requested amount into pendingSplits, and init or entrustWithWay starts sending those splits one
 * at a time. Each entrust reply (302 or 819208) appends a line to pendingMessage and sends the
 * next split; when none remain, onFailed runs and one dialog shows every collected line.
 * distribute depends on sellCountMap from an earlier 403 reply; with an empty map the whole amount
 * goes to the session's own seat.
 */
package com.wellebex.winner.trade.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request.EntrustModifyRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.PositionQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.PositionQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.TradeConfig;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.views.CustomAlertDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 委托处理类
 */
public class EntrustHandler extends HsHandler {

    /**
     * Key for the total sellable amount, stored in sellCountMap next to the seat keys;
     * computeSplit skips it so the total is never treated as a seat.
     */
    private static final String canSellCountKey = "can_sell_count";

    /**
     * Handler passed to entrust; it receives the order when trade_more_seat is off and also the
     * re-sent position query in onMessage.
     */
    Handler handler;
    String accountCode;
    String extraCode;
    String entrustProperty;
    String exchangeType;
    private String stockCode;
    /**
     * Seat filter for position rows: when non-null, only rows of this seat are counted. It is
     * reset to null when a split chain ends or an entrust reply reports an error.
     */
    private String seatNo;
    /**
     * Seat number to sellable amount, plus the total under canSellCountKey; cleared at the start
     * of every entrust call.
     */
    protected HashMap<String , BigDecimal> sellCountMap = new HashMap<String,BigDecimal>();
    /**
     * Seat number to amount still to submit; dispatchNextPending removes each entry as it sends
     * it.
     */
    private HashMap<String , BigDecimal> pendingSplits = new HashMap<String,BigDecimal>();
    /**
     * Result lines collected across one split chain, shown together in a single dialog and then
     * cleared.
     */
    private String pendingMessage = "";
    private String entrustWay = "0";
    /**
     * Set only by init, from trade type "7"; entrust reads it, so before init it is still false.
     */
    boolean isHkTrade = false;

    /**
     * Called once for each successful split reply, not once per chain.
     */
    private EntrustCallback callback = null;

    private TradeNormalEntrustView entrustView;

    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public EntrustHandler(Context context) {
        this.context = context;
    }

    /**
     * 设置股票代码
     *
     * @param stockCode
     */
    public void handleLoginConflict(String stockCode){
        // Only stores the stock code used by later queries and splits; it does nothing else.
        this.stockCode = stockCode;
    }

    /**
     * 设置所属席位号
     *
     * @param seatNo
     */
    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    /**
     * 设置视图
     *
     * @param entrustView
     */
    public void setEntrustView(TradeNormalEntrustView entrustView) {
        this.entrustView = entrustView;
    }

    /**
     * 委托失败或全部委托处理完毕时回调，子类可重写
     *
     * @param functionId
     */
    protected void onFailed(int functionId){}

    /**
     * 消息处理
     *
     * @param message
     */
    @Override
    public void onMessage(Message message) {
        // message.obj must be a ResponseMessage, or the cast throws.
        ResponseMessage packet = (ResponseMessage) message.obj;
        int functionId = packet.getFunctionId();
        byte[] data = packet.getMessageBody();
        if(403 == functionId) {
            PositionQueryResponse positionQueryResponse = new PositionQueryResponse(data);
            positionQueryResponse.beforeFirst();
            // Local seatNo shadows the field; this is the session's own seat for the current
            // account and exchange.
            String seatNo = WinnerApplication.getInstance().getDataManager().getCurrentSession().getSeatNo(accountCode, exchangeType);
            int rc = positionQueryResponse.getRowCount();
            // With no rows, or a single row from the session's own seat, there is nothing to split
            // across seats. The query is re-sent with entrustBs "2" to the outside handler, so its
            // reply is not handled here.
            if(positionQueryResponse.getRowCount() < 1 || (rc == 1 && seatNo.equals(positionQueryResponse.getSeatNo()))) {
                    PositionQueryRequest request = new PositionQueryRequest();
                    // When isHkTrade is set, the request carries sub-system number 112.
                    if(isHkTrade)
                    	request.setSubSystemNo(112);
                    request.setExchangeType(exchangeType);
                    request.setAccountCode(accountCode);
                    request.setStockCode(stockCode);
                    request.setEntrustProp(entrustProperty);
                    request.setEntrustWay(entrustWay);
                    request.setEntrustBs("2");
                    TradeRequests.sendRequest(request, handler);
            } else {
                BigDecimal counts = new BigDecimal(0);
                // A null stockCode skips the loop, so the posted total is 0.
                while(stockCode != null && positionQueryResponse.nextRow()) {
                    if(stockCode.equals(positionQueryResponse.getStockCode())){
                        String seat = positionQueryResponse.getSeatNo();

                        //如果是另一个用户登录了,并且委托的是自己的持仓相同品种的股票
                        //如果是第一个用户登录,seatNo为空,统计所有股票的可卖数量
                        if (this.seatNo != null){
                            // With a seat filter set, rows from other seats add nothing.
                            if (this.seatNo.equals(seat) == false){
                                continue;
                            }
                        }

                        // An amount that fails to parse is skipped, so it is neither summed nor
                        // stored. If two rows share a seat, the total adds both, but the map keeps
                        // only the later one.
                        try {
                            BigDecimal c = new BigDecimal(positionQueryResponse.getAmount());
                            counts = counts.add(c);
                            sellCountMap.put(seat, c);
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
                // Example: rows A=300 and B=500 give A→300, B→500 and can_sell_count→800.
                sellCountMap.put(canSellCountKey, counts);
                final String valueVal = String.valueOf(counts);
                // The view update is posted as a queued task instead of running inline in message
                // handling.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(entrustView != null){
                            entrustView.setEnableAmount(valueVal);
                        }
                    }
                });
            }
        } else if(302 == functionId || 819208 == functionId) {

        	/**
        	 * 根据当前连接类型解析不同类型的应答包
        	 */
        	String entrustNo;//委托号
        	String errorNo;//错误号
        	String errorInfo;//委托提示信息
        	// On an ITN connection the body is parsed as EntrustModifyRequest and the error comes
        	// from the packet header; otherwise TradeConfig carries the error code and text.
        	if(TradeRequests.isItnConnected()){
        		EntrustModifyRequest entrustModifyRequest = new EntrustModifyRequest(data);
        		entrustNo = entrustModifyRequest.getEntrustNo();
        		errorNo = packet.getErrorNo();
        		errorInfo = packet.getErrorInfo();
        	} else {
        		TradeConfig tradeConfig = new TradeConfig(data);
        		entrustNo = tradeConfig.getEntrustNo();
        		errorNo = tradeConfig.getErrorCode();
        		errorInfo = tradeConfig.getErrorInfo();
        	}
        	
        	
        	
            // A blank errorNo or "0" counts as success. On error the chain stops: the remaining
            // pendingSplits are not sent, and earlier result lines are discarded.
            if (!WinnerUtils.isBlank(errorNo) && !errorNo.equals("0")){
                onFailed(functionId);

                WinnerUtils.showToast("委托失败. " + (errorInfo == null ? "" :errorInfo));
                pendingMessage = "";
                seatNo = null;
            } else {
                // Runs before the next split is sent, once for each successful reply.
                if (callback != null){
                	callback.onEntrustSuccess();
                }

                if(null != entrustNo && entrustNo.trim().length() > 0){  	
                    pendingMessage += " 委托成功\n 委托编号：" + entrustNo + "\n";
                } else {
                    pendingMessage += " 委托成功\n" + "\n";
                }

                // Sends the next split if one is left; only when none remain do onFailed, the
                // summary dialog and the seat reset run.
                if (!dispatchNextPending()){
                    onFailed(functionId);

                    post(new Runnable(){
                        @Override
                        public void run() {
                            new CustomAlertDialog.Builder(context).setTitle(R.string.trade_dialog_title)
                                    .setPositiveButton("确定", null)
                                    .setIcon(android.R.drawable.ic_menu_agenda)
                                    .setMessage(pendingMessage)
                                    .createAndShow();
                            // Cleared inside the task, after the dialog has read the message, so
                            // lines appended before the task runs are still shown.
                            pendingMessage = "";
                        }
                    });
                    // Clears the seat filter so the next position reply counts every seat.
                    seatNo = null;
                }
            }
        }
    }

    /**
     * 请求结束处理，空实现
     */
    @Override
    public void onRequestEnd() {
    }

    /**
     * 处理服务端错误信息
     *
     * @param packet
     */
    @Override
    protected void handleServerError(ResponseMessage packet) {
        // Unlike an error inside the reply body, a server error on an entrust reply only adds a
        // failure line, and the chain goes on to the next split.
        if(packet.getFunctionId() == 302 ||
                packet.getFunctionId() == 819208){

            pendingMessage += " 委托失败," + packet.getErrorInfo() + "\n";

            if (!dispatchNextPending()){
                onFailed(packet.getFunctionId());

                post(new Runnable() {
                    @Override
                    public void run() {
                        new CustomAlertDialog.Builder(context).setTitle(R.string.trade_dialog_title)
                                                              .setPositiveButton("确定", null)
                                                              .setIcon(android.R.drawable.ic_menu_agenda)
                                                              .setMessage(pendingMessage)
                                                              .createAndShow();
                        pendingMessage = "";
                    }
                });
                seatNo = null;
            }
        } else {
            // Errors for other function ids get the base handling.
            super.handleServerError(packet);
        }
    }

    /**
     * 委托初始化
     *
     * @param accountCode
     * @param stockCode
     * @param extraCode
     * @param entrustProperty
     * @param exchangeType
     */
    public void init(String accountCode, String stockCode, String extraCode, String entrustProperty, String exchangeType){
        this.accountCode = accountCode;
        this.stockCode = stockCode;
        this.extraCode = extraCode;
        this.entrustProperty = entrustProperty;
        this.exchangeType = exchangeType;
        isHkTrade = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getTradeType().equals("7");
        // Starts the chain with the first pending split; if nothing is pending, no request is
        // sent.
        this.dispatchNextPending();
    }

    /**
     * 委托分配
     *
     * @param entrustAmount 委托数量
     */
    public void distribute(String entrustAmount){
        this.computeSplit(entrustAmount);
    }

    /**
     * 是否有挂单
     *
     * @return
     */
    public boolean hasPending(){
        // True only when more than one split is still waiting.
        return pendingSplits.size() > 1;
    }

    /**
     * 委托
     *
     * @param handler
     * @param entrustView
     * @param stockCode
     * @param exchangeType
     * @param accountCode
     * @param entrustWay
     * @param entrustPrice
     */
    public void entrust(Handler handler, TradeNormalEntrustView entrustView, String stockCode, String exchangeType, String accountCode, String entrustWay, String entrustPrice) {
        // Drops amounts left over from an earlier stock or account.
        if (sellCountMap.size() > 0) {
            sellCountMap.clear();
        }
        this.entrustWay = entrustWay;
        // With a blank stock code only entrustWay changes and no order is sent.
        if (!WinnerUtils.isBlank(stockCode)) {
            setEntrustView(entrustView);
            this.stockCode = stockCode;
            this.accountCode = accountCode;
            this.entrustProperty = entrustPrice;
            this.exchangeType = exchangeType;
            this.entrustWay = entrustWay;
            this.handler = handler;
            // The config flag chooses where the reply goes: to this handler, so a 403 reply is
            // split here, or to the outside handler.
            boolean sellout_status = WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("trade_more_seat");

            if (sellout_status) {
            	 TradeRequests.sendOrder(sellout_status , this, stockCode,exchangeType, isHkTrade, accountCode, entrustWay, entrustPrice);
            }else{
            	 TradeRequests.sendOrder(sellout_status ,this.handler, stockCode,exchangeType, isHkTrade, accountCode, entrustWay, entrustPrice);
            }
           
        }
    }

    /**
     * 自动分配下一挂单
     *
     * @return
     */
    private boolean dispatchNextPending(){
        // Takes and removes entries until one has a non-zero amount, so zero splits are dropped
        // and no split is sent twice. HashMap order decides which seat goes first.
        if(pendingSplits != null && pendingSplits.size() != 0){
            Iterator<String> iterator = pendingSplits.keySet().iterator();
            String seatNo = null;
            BigDecimal amount = null;
            do{
                if (!iterator.hasNext()) {
                    return false;
                }
                seatNo = iterator.next();
                amount = pendingSplits.get(seatNo);
                iterator.remove();
            } while (amount.signum() == 0);

            this.submitSplit(seatNo, amount);
            return true;
        }

        return false;
    }

    /**
     * 委托提交
     *
     * @param seatNo
     * @param amount
     */
    public void submitSplit(String seatNo, BigDecimal amount){
        // Both branches send a sell ("2") with this handler as receiver, so the reply comes back
        // to onMessage or handleServerError.
        if(TradeRequests.isItnConnected()){
            EntrustModifyRequest request = new EntrustModifyRequest();
            request.setEntrustAmount(amount.toString());
            request.setEntrustBs("2");
            request.setEntrustPrice(entrustProperty);
            request.setEntrustProp("0");
            request.setExchangeType(accountCode);
            request.setStockAccount(exchangeType);
            request.setStockCode(stockCode);
            TradeRequests.sendPacket(request, this);
        } else {
            TradeConfig config = new TradeConfig();
            config.setAccountCode(accountCode);
            config.setStockCode(stockCode);
            config.setEntrustAmount(amount.toString());
            config.setEntrustProp(entrustProperty);
            config.setEntrustBs("2");
            config.setExchangeType(exchangeType);
            config.setEntrustWay(entrustWay);
            config.setSeatNo(seatNo);
            TradeRequests.sendRequest(config, this);
        }
    }

    /**
     * 委托分配计算
     *
     * @param entrustAmount
     */
    private void computeSplit(String entrustAmount){
        if(pendingSplits.size() > 0){
            pendingSplits.clear();
        }
        // A non-numeric amount throws NumberFormatException here, and the exception is not caught.
        BigDecimal targetAmount = new BigDecimal(entrustAmount);
        String cur = WinnerApplication.getInstance().getDataManager().getCurrentSession().getSeatNo(accountCode, exchangeType);
        Iterator<String> iterator = sellCountMap.keySet().iterator();
        BigDecimal current = new BigDecimal(0);
        while (iterator.hasNext()){
            String seat = iterator.next();
            // The session's own seat is left out here and only takes any remainder after the loop.
            if (seat.equals(cur) || seat.equals(canSellCountKey)){
                continue;
            }
            BigDecimal c = sellCountMap.get(seat);
            // A zero amount is skipped here, so the seat gets no split.
            if(c.toString().equals("0")){
                continue;
            }
            current = current.add(c);
            // 总数达到需要委托的数量
            if(current.compareTo(targetAmount) >= 0){
                // Gives this seat only what is still needed. Example: target 1000, A=300, B=500,
                // C=400 in that order give A→300, B→500, C→1000−1200+400=200.
                pendingSplits.put(seat, targetAmount.subtract(current).add(c));
                break;
            }
            pendingSplits.put(seat, c);
        }

        // Example: target 1000 with only A=300 available leaves 700 for the session's own seat.
        if (current.compareTo(targetAmount) < 0){
            pendingSplits.put(cur, targetAmount.subtract(current));
        }
    }

    /**
     * 统一委托
     *
     * @param entrustWay
     * @param accountCode
     * @param stockCode
     * @param extraCode
     * @param entrustProperty
     * @param exchangeType
     */
    public void entrustWithWay(String entrustWay, String accountCode, String stockCode, String extraCode, String entrustProperty, String exchangeType){
        // Set before init, because init can at once call submitSplit, which reads entrustWay.
        this.entrustWay = entrustWay;
        this.init(accountCode, stockCode, extraCode, entrustProperty, exchangeType);
    }

    /**
     * 设置委托回调
     *
     * @param callback
     */
    public void setCallback(EntrustCallback callback){
        this.callback = callback;
    }

    /**
     * 委托回调接口
     */
    public interface EntrustCallback{
        /**
         * Called after each entrust reply with no error code.
         */
        void onEntrustSuccess();
    }

}
