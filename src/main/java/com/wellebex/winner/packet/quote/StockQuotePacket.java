/*
 * Uses the same function 3001, session type and flags as MyStockQueryPacket, but parses the reply
 * into QuoteStockData through QuoteParser.convertStock.
 */
package com.wellebex.winner.packet.quote;

import com.wellebex.message.field.SequenceField;
import com.wellebex.message.FieldMessage;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.QuoteParser;

import java.util.ArrayList;
import java.util.List;

public class StockQuotePacket extends QuotePacket {

    public static int functionId = 3001;
    private List<QuoteStockData> stockDataList;

    public StockQuotePacket(){
        super(3001 , 20030);
    }

    public StockQuotePacket(ItemHolder holder){
        SequenceField list = holder.getExtra(null) ;
        // The list is built only when getCount() is 0. Any other count leaves stockDataList null,
        // and an empty reply gives an empty list.
        if(holder.getCount() == 0){
            stockDataList = new ArrayList<QuoteStockData>();
            for(int i = 0 , count = list.size() ; i < count ; i++){
            	stockDataList.add(QuoteParser.convertStock(list.getElement(i))) ;
            }
        }
    }

    public void setStocks(Stock[] stocks){
        if(body != null){
            SequenceField list = body.getOrCreateSequence(20030) ;
            // Each stock needs a non-null code and code type, since getBytes runs on both. Each
            // stock becomes one element of sequence 20030.
            for(Stock stock : stocks){
                FieldMessage element = list.addElement();
                element.setBytesField(48 , stock.getStockCode().getBytes());
                element.setBytesField(167 , stock.getCodeType().getBytes());
            }
        }
    }

    public void setIdList(int[] list){
    	this.setIntArray(20057, 20069, list);
    }

    public List<QuoteStockData> getStockDataList() {
        return stockDataList;
    }
	
}
