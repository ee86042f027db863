/*
 * Requests function 3001 with a list of stocks or ids. When built from an ItemHolder, it turns the
 * reply sequence into QuoteMyStockData objects.
 */
package com.wellebex.winner.packet.quote;

import com.wellebex.message.field.SequenceField;
import com.wellebex.message.FieldMessage;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteMyStockData;
import com.wellebex.winner.tools.QuoteParser;

import java.util.ArrayList;
import java.util.List;

public class MyStockQueryPacket extends QuotePacket {

    public static int functionId = 3001;
    private List<QuoteMyStockData> myStocks;

    public MyStockQueryPacket(){
        super(3001 , 20030);
    }

    public MyStockQueryPacket(ItemHolder holder){
        // getExtra runs before the count check. myStocks is filled only when getCount() is 0;
        // otherwise it stays null and getMyStocks returns null.
        SequenceField list = holder.getExtra(null) ;
        if(holder.getCount() == 0){
            myStocks = new ArrayList<QuoteMyStockData>();
            for(int i = 0 , count = list.size() ; i < count ; i++){
                myStocks.add(QuoteParser.convertMyStock(list.getElement(i))) ;
            }
        }
    }

    public void setStocks(Stock[] stocks){
        if(body != null){
            // Each stock adds one element to sequence 20030, with field 48 holding the stock code
            // and field 167 the code type.
            SequenceField list = body.getOrCreateSequence(20030) ;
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
    
    public List<QuoteMyStockData> getMyStocks() {
        return myStocks;
    }
	
}
