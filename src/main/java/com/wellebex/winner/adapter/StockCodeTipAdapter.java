/*
 * Suggestion adapter for stock codes. The code array feeds the ArrayAdapter rows and also a
 * private list used to look up StockInfo in a shared map. Its filter ignores the typed text and
 * reports the whole code list, and it triggers a refresh only when more than one code is present.
 * clear empties both the list and the map, so getCount drops to 0.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.hsnet.maidanbao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockCodeTipAdapter  extends ArrayAdapter<String> {
    private HashMap<String,StockInfo> stockInfoMap;
    private ArrayList<String> codes;
    private CodeFilter filter;
    
    public StockCodeTipAdapter(Context context, HashMap<String, StockInfo>stockInfoMap, String[] codes) {
        super(context, R.layout.trade_code_tip_item, codes);
        this.stockInfoMap = stockInfoMap;
        this.codes = new ArrayList<String>();
        for (int i = 0; i < codes.length; i++) {
            this.codes.add(codes[i]);
        }
    }
    
    public StockInfo getStockInfo(int position) {
        // The position indexes the private code list, whose entries are the map keys; a null map
        // gives null.
        return this.stockInfoMap != null ? this.stockInfoMap.get(this.codes.get(position)) : null;
    }
    
    public int getCount() {
        // Once clear() has emptied the private list, the count is 0; otherwise it is the
        // ArrayAdapter count of the constructor array.
        if (this.codes.size() == 0) {
            return 0;
        }
        return super.getCount();
    }
    
    public Filter getFilter() {
        // The filter is created lazily and reused on later calls.
        if (this.filter == null) {
            this.filter = new CodeFilter();
        }

        return this.filter;
    }
    
    private class CodeFilter extends Filter {
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults fr = new FilterResults();
            // A single code yields an empty result, so publishResults does not refresh for it.
            if (StockCodeTipAdapter.this.codes.size()>1) {
                fr.values = StockCodeTipAdapter.this.codes;
                fr.count = StockCodeTipAdapter.this.codes.size();
            }
            else {
                fr.values = null;
                fr.count = 0;
            }
            return fr;
        }
        
        
        protected void publishResults(CharSequence constraint,
            FilterResults results) {
            if (results.count>1){
                StockCodeTipAdapter.this.notifyDataSetChanged();
            }
        }
    }
    
    public StockInfo getStockInfo(String stockName) {
        return this.stockInfoMap.get(stockName);
    }


    public void clear() {
        this.codes.removeAll(codes);
        stockInfoMap.clear();
    }
}
