/*
 * Builds a stock-list quote request and reads its reply into Stock objects. The no-argument
 * constructor prepares a request under functionId, after which the setters fill the count,
 * starting code and code-type fields; the holder constructor instead parses a received reply,
 * whose results getStocks returns.
 */
package com.wellebex.winner.packet.quote;

import com.wellebex.message.field.SequenceField;
import com.wellebex.message.FieldMessage;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.quote.tdc.base.ItemHolder;

import java.util.ArrayList;

public class StockListPacket extends QuotePacket {

    public static final int functionId = 3002;
    private ArrayList<Stock> stocks;

    public StockListPacket(){
        super(functionId , 20030);
    }

    public StockListPacket(ItemHolder holder){
        SequenceField list = holder.getExtra(null) ;
        // The list is built only when the holder's count is zero; otherwise stocks stays null and
        // getStocks returns null.
        if(holder.getCount() == 0){
            stocks = new ArrayList<Stock>();
            for(int i = 0 , count = list.size() ; i < count ; i++){
                FieldMessage element = list.getElement(i) ;
                Stock stock = new Stock() ;
                stock.setStockName(element.getStringField(55)) ;
                stock.setStockCode(element.getStringField(48)) ;
                stock.setCodeType(element.getStringField(167));
                stock.setSpecialMarker(element.getLongField(20100)) ;
                stocks.add(stock) ;
            }
        }
    }

    /**
     * 设置获取数量
     * @param count 获取数量
     */
    public void setCount(int count){
        setInt(20062 , count);
    }

    /**
     * 设置开始股票代码
     * @param stockCode 股票代码
     */
    public void setStockCode(String stockCode){
        setString(48 , stockCode);
    }

    /**
     * 设置市场类型
     */
    public void setCodeTypes(String[] codeTypes){
        // Without a body nothing is written, so any code types passed in then are dropped.
        if(body == null){
            return;
        }
        SequenceField list = body.getOrCreateSequence(20022);
        for(String codeType : codeTypes){
            FieldMessage element = list.addElement();
            // Each code type adds one sequence element and stores its bytes in the platform
            // default charset.
            element.setBytesField(167 , codeType.getBytes());
        }
    }

    public ArrayList<Stock> getStocks() {
        return stocks;
    }
	
}
