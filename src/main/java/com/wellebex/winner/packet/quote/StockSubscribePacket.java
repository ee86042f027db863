/*
 * Builds a function 4001 subscription request listing stocks in sequence 20030. The array and List
 * setters write identical elements, with field 48 for the code and 167 for the code type.
 */
package com.wellebex.winner.packet.quote;

import com.wellebex.message.field.SequenceField;
import com.wellebex.message.FieldMessage;
import com.wellebex.quotewidget.item.Stock;

import java.util.List;

public class StockSubscribePacket extends QuotePacket {

    public static int functionId = 4001;

    public StockSubscribePacket() {
        super(4001 , 20030);
    }

    public void setStocks(Stock[] stocks){
        if(body != null){
            SequenceField list = body.getOrCreateSequence(20030) ;
            for(Stock stock : stocks){
                FieldMessage element = list.addElement();
                element.setBytesField(48 , stock.getStockCode().getBytes());
                element.setBytesField(167 , stock.getCodeType().getBytes());
            }
        }
    }

    public void setStockList(List<Stock> stocks){
        // A null body skips the whole list. Calling both stock setters writes their stocks under
        // the same sequence id.
        if(body != null){
            SequenceField list = body.getOrCreateSequence(20030) ;
            for(int i = 0 ; i < stocks.size() ; i++){
                Stock stock = stocks.get(i) ;
                FieldMessage element = list.addElement();
                element.setBytesField(48 , stock.getStockCode().getBytes());
                element.setBytesField(167 , stock.getCodeType().getBytes());
            }
        }
    }

    public void setCount(int count){
        // Count goes in field 13, unlike 102 or 20062 in the other quote packets.
        setInt(13 , count);
    }

}
