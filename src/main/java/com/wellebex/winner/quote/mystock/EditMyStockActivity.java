/*
 * Lets the user reorder, pin to the top, select and delete the stocks in their own stock list,
 * then writes the new order back through MyStockManager. The list comes from an activity cache or,
 * on a miss, from the stored comma-separated code string, in which case names and prices are
 * fetched by two kinds of quote request whose replies both arrive on the shared handler. myStock
 * is the one list that the adapter and every listener read and change, and checkMap holds each
 * stock's selection as the string "true" or "false". The order is saved when the header's ok
 * button or back is pressed, and the list is cached on pause.
 */
package com.wellebex.winner.quote.mystock;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;
import com.wellebex.winner.views.ListViewInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 当前页面对当前用户自选股进行排序，删除，置顶
 * 
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class EditMyStockActivity extends AbstractActivity {
    private ListViewInterceptor listView;
    private Button delete;
    private CheckBox checkBox;

    // Selection state per Stock, kept as the strings "true"/"false". Every stock in myStock needs
    // an entry, because isFullCheck, judgeHasChecked and deleteMyStock call equals on the
    // looked-up value and would throw NullPointerException on a missing one.
    private HashMap<Stock, String> checkMap = new HashMap<Stock, String>();
    // The displayed order. The adapter reads this list directly, so moves and removals made here
    // are what the list shows after the next notify and what saveMyStock persists.
    private List<Stock> myStock = new ArrayList<Stock>();

    public static int requestCode = 998;

    private StockAdapter iconAdapter = null;

    // requestData clears each flag when it sends that kind of quote request, and the handler sets
    // it again when that reply is handled. The adapter is rebuilt only when both are true, so with
    // both kinds pending the list appears after the second reply.
    private boolean tdcRequest = true;
    private boolean request = true;
    

    // A null obj just closes the progress dialog. A ResponseMessage comes from the StockQuote
    // request. A message whose what equals StockQuotePacket.functionId carries an ItemHolder.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                dismissProgressDialog();
            }else if (msg.obj instanceof ResponseMessage) {
                ResponseMessage rMsg = (ResponseMessage) msg.obj;
                // On an error reply the StockQuote request counts as finished, so the list can
                // still be built from the loaded stocks, just without names from this reply.
                if (rMsg.getErrorCode() != 0) {
                    WinnerUtils.showToast(rMsg.getErrorInfo());
                    request = true;
                    if (tdcRequest && request) {
                        iconAdapter = new StockAdapter();
                        listView.setAdapter(iconAdapter);
                        listView.postInvalidate();
                    }
                    dismissProgressDialog();
                    return;
                }else {
                    switch (rMsg.getFunctionId()) {
                        case 1039: // StockQuote 应答
                            StockQuote quote = new StockQuote(rMsg.getMessageBody());
                            // If the stored code string is empty, the reply is dropped before any
                            // stock is updated.
                            if (TextUtils.isEmpty(MyStockManager.getStockCodes())) {
                                return;
                            }
                            // A stock takes the quoted name only when quote.select accepts its
                            // CodeInfo. Stocks with no match keep their current name.
                            for (Stock stock : myStock) {
                                if (quote.select(stock.getCodeInfo())) {
                                    stock.setStockName(quote.getStockName());
                                }
                            }
                            // Rebuilding the adapter touches views, so it is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    request = true;
                    				if (tdcRequest && request) {
                    					iconAdapter = new StockAdapter();
                                        listView.setAdapter(iconAdapter);
                    					listView.postInvalidate();
                    				}
                    				dismissProgressDialog();
                                }
                            });
                            
                            break;
                        default:
                            break;
                    }
                }
            }else if (msg.what == StockQuotePacket.functionId) {
                //TDC行情返回
                ItemHolder holder = (ItemHolder) msg.obj;
                holder.getItem();
                SequenceField sequenceField = holder.getExtra(null);
                // Only holders whose getCount is zero are parsed. Any other holder ends handling
                // here without setting the flag or closing the dialog.
                if (holder.getCount() != 0) {
                    return;
                }
                
                StockQuotePacket quotePacket = new StockQuotePacket((ItemHolder) msg.obj);
                List<QuoteStockData> newData = quotePacket.getStockDataList();
                //接收数据
                for (int i = 0; i < myStock.size(); i++) {
                	Stock stock = myStock.get(i);
                    if (stock.getTDCCodeType() == null) {
                        continue;
                    }
                    for (int j = 0; j < newData.size(); j++) {
                        QuoteStockData data = newData.get(j);
                        if (stock.getCode().equals(data.getCode()) && 
                                data.getCodeType().contains(stock.getTDCCodeType())) {
                            stock.setStockName(data.getName());
                            // A new price that cannot be parsed becomes 0.
                            stock.setNewPrice(WinnerUtils.parseFloatOrDefault(data.getNewPrice(), 0f));
                            stock.setPrevClosePrice((float) data.getPrevClosePrice());
                            stock.setSpecialMarker(data.getSpecialMarker());
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        tdcRequest = true;
                        if (tdcRequest && request) {
        					iconAdapter = new StockAdapter();
        					listView.setAdapter(iconAdapter);
        					listView.postInvalidate();
        				}
        				dismissProgressDialog();
                    }
                });
            }
        }
    };

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mystock_edit_list_activity);
        initVeiw();
        loadListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initVeiw() {
        listView = (ListViewInterceptor) findViewById(R.id.edit_mystock_list);
        delete = (Button) findViewById(R.id.edit_mystock_delete);
        checkBox = (CheckBox) findViewById(R.id.edit_stock_check_box);

        // On drop, dragPosition is reset to -1 so that every row is drawn again.
        listView.setDropListener(new ListViewInterceptor.ItemDropListener() {

            @Override
            public void onItemDropped(int from, int to) {
                if (iconAdapter != null) {
                    iconAdapter.setDragPosition(-1);
                    iconAdapter.notifyDataSetChanged();
                }
            }

        });

        // On each position change the list reports, the stock is moved in myStock and the row at
        // its new position stays hidden. Without network the move is refused with a toast.
        listView.setPositionListener(new ListViewInterceptor.PositionChangeListener() {
            @Override
            public void onPositionChanged(int fromPosition, int toPosition) {
                if (NetworkUtil.isNetworkAvailable()) {
                    if (iconAdapter != null) {
                        iconAdapter.moveStock(fromPosition, toPosition);
                        iconAdapter.setDragPosition(toPosition);
                        iconAdapter.notifyDataSetChanged();
                    }
                } else {
                    WinnerUtils.showToast("网络异常,请检查你的网络");
                }

            }
        });
        delete.setOnClickListener(onClickListener);
        checkBox.setOnClickListener(onClickListener);
    }

    /**
     * 加载自选股列表
     * 
     */
    private void loadListView() {
        loadMyStock();
        //选择与不选择的监控情况
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
                box.toggle();
                checkMap.put(myStock.get(position), box.isChecked() + "");
                resetCheckBtn();
                checkBox.setChecked(isFullCheck());
            }
        });

    }

    /**
     * 加载但前用户自选股
     */
    private void loadMyStock() {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                checkBox.setChecked(false);
            }
        });
    	// A cached list from an earlier visit is reused as it is, with no quote requests. On a
    	// miss the list is rebuilt from the stored codes.
    	myStock = (List<Stock>) cache.getValue("mystocks_cache");
        if (myStock == null) {
            myStock = new ArrayList<Stock>();

            String stockCode = MyStockManager.getStockCodes();
            if (!TextUtils.isEmpty(stockCode)) {
                // Each comma-separated entry becomes an unselected Stock with its code, market
                // type and TDC code type. For example, two entries give two stocks and two "false"
                // entries in checkMap.
                String[] array = stockCode.split(",");
                for (String stockStr : array) {
                    WinnerCodeInfo codeInfo = CodeInfoUtil.fromCodeString(stockStr);
                    Stock stock = new Stock(new CodeInfo(codeInfo.getCode(), codeInfo.getMarketType()));
                    stock.setTDCCodeType(codeInfo.getCodeType());
                    checkMap.put(stock, "false");
                    myStock.add(stock);
                }
                // This path does not set the adapter. The handler creates it once the quote
                // replies have set both flags.
                requestData();
            }

            // With no stored codes, no request is sent and only the toast appears.
            if (myStock.size() <= 0) {
                dismissProgressDialog();
                WinnerUtils.showToast("你还没有添加自选股");
                return;
            }
        }else{
            // On a cache hit, every selection starts cleared and the adapter is built at once from
            // whatever names and prices the cached stocks hold.
            for (Stock s : myStock) {
                checkMap.put(s, "false");
            }
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    iconAdapter = new StockAdapter();
                    listView.setAdapter(iconAdapter);
                    listView.postInvalidate();
                }
            });
        }
    }
    
    // Splits myStock by whether a stock has a TDC code type. Stocks without one go into a single
    // StockQuote request through ConnectionManager2, and the rest go into a single
    // StockQuotePacket. A flag is cleared only when its kind has stocks, so an empty kind never
    // blocks the rebuild. Both replies go to the same handler.
    private void requestData() {
		showProgressDialog();
		
		ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
		List<com.wellebex.quotewidget.item.Stock> tdc = new ArrayList<com.wellebex.quotewidget.item.Stock>();
		for (int i = 0; i < myStock.size(); i++) {
		    Stock stock = myStock.get(i);
			if (stock.getTDCCodeType() == null) {
				codes.add(new CodeInfo(stock.getCode(), stock.getCodeType()));
			}else {
				tdc.add(new com.wellebex.quotewidget.item.Stock(stock.getCode(), stock.getTDCCodeType()));
			}
		}
		if (codes.size() > 0) {
			request = false;
			StockQuote quote = new StockQuote();
			quote.setCodes(codes);
			quote.setBytes(new byte[] { 1 });
			ConnectionManager2.getInstance().sendRequest(quote,
					handler);
		}
		if (tdc.size() > 0) {
			tdcRequest = false;
			StockQuotePacket packet = new StockQuotePacket();
			packet.setStocks(tdc.toArray(new com.wellebex.quotewidget.item.Stock[0]));
			packet.setIdList(new int[]{55});
			packet.send(handler);
		}
	}
    
    @Override
	public void onExitSoftBoard() {
		super.onExitSoftBoard();
		this.onResume();
	}

    // Returns true only when every stock in myStock is selected. An empty list also gives true,
    // because the loop never runs.
    private boolean isFullCheck() {
        boolean isChecked = true;

        for (int i = 0; i < myStock.size(); i++) {
            if (checkMap.get(myStock.get(i)).equals("false")) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 状态转换
     */
    private boolean changeStatus(String status) {
        // Only the exact string "true" maps to true.
        return status.equals("true") ? true : false;
    }

    /**
     * 将"类型-代码"形式的字符串解析为CodeInfo列表
     * 
     * @param array
     * @return
     */
    private ArrayList<CodeInfo> getCodeInfo(String[] array) {
        // Parses entries like "17-ABC" into CodeInfo("ABC", 17): the text before the dash is the
        // type as a short, and the text after it is the code. Null entries, entries without a dash
        // and entries starting with one are skipped. An unparseable type or an entry ending in the
        // dash throws, is logged and is skipped. Text after a second dash is ignored.
        ArrayList<CodeInfo> codeInfos = new ArrayList<CodeInfo>();

        for (String str : array) {
            if (str != null && str.indexOf('-') > 0) {
                String s[] = str.split("-");
                try {
                    CodeInfo codeInfo = new CodeInfo(s[1], Integer.valueOf(s[0]).shortValue());
                    codeInfos.add(codeInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return codeInfos;
    }

    /**
     * 按拖动位置重排自选股代码串（结果未写回）
     * 
     * @param oldPosition
     * @param newPosition
     */
    protected void saveMyStock(int oldPosition, int newPosition) {
        String stockCode = MyStockManager.getStockCodes();
        // Nothing to reorder when no codes are stored.
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        String[] array = stockCode.split(",");

        // The entry at oldPosition is lifted out, the entries between shift one step toward its
        // old slot, and it is placed at newPosition. For example, [A,B,C,D] moved from 3 to 1
        // gives [A,D,B,C], and from 0 to 2 gives [B,C,A,D].
        if (oldPosition > newPosition) {
            String temp = array[oldPosition];
            while (oldPosition > newPosition) {
                array[oldPosition] = array[oldPosition - 1];
                oldPosition--;
            }
            array[newPosition] = temp;
        }else {
            String temp = array[oldPosition];
            while (oldPosition < newPosition) {
                array[oldPosition] = array[oldPosition + 1];
                oldPosition++;
            }
            array[newPosition] = temp;
        }

        int size = array.length;
        String newStockCode = "";
        // Joins the entries with a comma after each one, including the last.
        for (int i = 0; i < size; i++) {
            newStockCode += array[i] + ",";
        }
        if (newStockCode.endsWith(",")) {
            newStockCode.substring(0, newStockCode.length() - 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Caching on pause lets loadMyStock reuse the edited list, with its order and deletions,
        // on the next load.
        cache.putValue("mystocks_cache", myStock);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the list is empty, both buttons only show the toast.
            if (myStock.size() <= 0) {
                WinnerUtils.showToast("你还没有添加自选股");
                return;
            }
            switch (v.getId()) {
            case R.id.edit_mystock_delete: {

                    // The confirm dialog opens only when there is network and at least one stock
                    // is selected.
                    if (NetworkUtil.isNetworkAvailable()) {
                        if (judgeHasChecked()) {
                            deleteMyStockDialog();
                        } else {
                            WinnerUtils.showToast("请选中需删除的股票!");
                        }
                    } else {
                        WinnerUtils.showToast("网络异常,请检查你的网络");
                    }

                break;
            }
            case R.id.edit_stock_check_box: {
                //全选全不选的监控情况
                if (checkBox.isChecked()) {
                        for (int i = 0; i < myStock.size(); i++) {
                            checkMap.put(myStock.get(i), "true");
                        }
                } else {
                        for (int i = 0; i < myStock.size(); i++) {
                            checkMap.put(myStock.get(i), "false");
                        }
                }
                resetCheckBtn();
                if (iconAdapter != null) {
                    iconAdapter.notifyDataSetChanged();
                }
                break;
            }
            }
        }
    };

    private void deleteMyStockDialog() {
        new CustomAlertDialogBuilder(this).setTitle("提示").setMessage("是否删除选中的自选股？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteMyStock runs before resetCheckBtn so the shown count is worked out
                        // after the removed entries were reset.
                        deleteMyStock();
                        resetCheckBtn();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void deleteMyStock() {
        boolean isChecked = true;

            // Walks backwards so that removing index i does not shift stocks not yet visited. Each
            // removed stock's entry is set to "false" first, because resetCheckBtn counts every
            // value in checkMap, removed stocks included.
            for (int i = myStock.size() - 1; i >= 0; i--) {
                if (checkMap.get(myStock.get(i)).equals("true")) {
                    checkMap.put(myStock.get(i), "false");
                    myStock.remove(i);
                    isChecked = false;
                }
            }

        // isChecked stays true only when nothing was removed.
        if (isChecked) {
            WinnerUtils.showToast("请选中需删除的股票!");
        } else {
            iconAdapter.notifyDataSetInvalidated();
        }
        checkBox.setChecked(false);

    }

    /**
     * 判断是否已经选择选股
     * 
     * @return
     */
    private boolean judgeHasChecked() {
        // Returns true as soon as any stock is selected.
        for (int i = myStock.size() - 1; i >= 0; i--) {
            if (checkMap.get(myStock.get(i)).equals("true")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新删除按钮状态
     */
    private void resetCheckBtn() {

        // Counts "true" over all of checkMap rather than over myStock, so it relies on deleted
        // stocks having been reset to "false". The count sets the delete button's color and its
        // "(n)" label.
        int len = 0;
        for (String c : checkMap.values()) {
            if ("true".equals(c)) {
                len++;
            }
        }

        if (len > 0) {
            delete.setTextColor(QuoteColors.getColorById(R.color.font_color9));
        } else {
            delete.setTextColor(QuoteColors.getColorById(R.color.font_color3));
        }

        delete.setText("删除(" + len + ")");
    }

    @Override
    protected void createTitleView() {
		super.createTitleView();
		// Adds the header button with id "ok", which onHeaderClick handles.
		mHeaderView.addButtons(1, new TypeName[]{new TypeName("ok", "完成")});
	}
    
    @Override
	public void onHeaderClick(String id) {
		// ok saves the current order before the activity closes.
		if (id.equals("ok")) {
			saveMyStock();
	        finish();
		} else {
			super.onHeaderClick(id);
		}
	}

	@Override
	public void onBackPressed() {
		// The order is saved after the default back handling has run.
		super.onBackPressed();
		saveMyStock();
	}
	
	/*
	 * 按照排好的序列保存数据
	 */
	private void saveMyStock(){
		// Rebuilds the code string from myStock in display order with CodeInfoUtil.toCodeString,
		// comma-separated with no trailing comma. It is written only when the stored string is
		// empty or differs, so an unchanged list writes nothing. An empty list produces an empty
		// string, which replaces a non-empty stored one.
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < myStock.size(); i++) {
			buffer.append(CodeInfoUtil.toCodeString(myStock.get(i).getWinnerCodeInfo()));
			if (i != myStock.size() - 1) {
				buffer.append(",");
			}
		}
		//判断是否顺序发生改变
		String stockcodes = MyStockManager.getStockCodes();
		String newStockCodes = buffer.toString();
		if(TextUtils.isEmpty(stockcodes) || !stockcodes.equals(newStockCodes)) {
			MyStockManager.overwriteStockCodes(newStockCodes);
		}
		
	}
	
    // Serves rows straight from myStock, so any change to that list shows after a notify.
    // dragPosition marks one row to hide during a drag, with -1 meaning none.
    class StockAdapter extends BaseAdapter {
        
        private int dragPosition = -1;
        
        @Override
        public Object getItem(int position) {
            return getStock(position);
        }

        /**
         * Removes first, then inserts at end in the shortened list. For example, [A,B,C] moved
         * from 0 to 2 gives [B,C,A], and from 2 to 0 gives [C,A,B].
         */
        public void moveStock(int start, int end) {
            if (myStock.size() == 0) {
                return;
            }
            Stock s = myStock.remove(start);
            myStock.add(end, s);
        }
        
        public void setDragPosition(int dragPosition) {
            this.dragPosition = dragPosition;
        }
        
        @Override
        public int getCount() {
            return myStock.size();
        }

        public Stock getStock(int position) {
            return myStock.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final StockViewHolder holder = new StockViewHolder();
            // A fresh row is inflated on each call and convertView is not reused, so every
            // listener below captures the row's current position.
            View view = getLayoutInflater().inflate(R.layout.mystock_edit_item_list_element, parent, false);
            holder.nameView = (TextView) view.findViewById(com.wellebex.quotationbase.R.id.name);
            holder.codeView = (TextView) view.findViewById(R.id.code);
            holder.topView = (ImageView) view.findViewById(R.id.top);
            holder.dragView = (ImageView) view.findViewById(R.id.item_edit_dragId);
            holder.marketView = (ImageView) view.findViewById(R.id.stock_market);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            if (position < myStock.size()) {
                holder.codeView.setText(getStock(position).getCode());
                holder.checkBox.setChecked(changeStatus(checkMap.get(getStock(position))));
                holder.nameView.setText(getStock(position).getStockName());
                // The name's text size comes from fitTextSizeWithMin with the stock name and is
                // applied in dip.
                int lenMul = WinnerUtils.fitTextSizeWithMin(16, 6, getStock(position).getStockName(), 12); 
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  lenMul);
            }
            
            // The dragged row keeps its place in the layout but is hidden, leaving a gap where the
            // stock will land.
            if (position == dragPosition) {
                view.setVisibility(View.INVISIBLE);
            }

            //显示标志
            if (WinnerUtils.isHkMarketInfo(getStock(position).getCodeInfo())) {
                holder.marketView.setImageResource(R.drawable.icon_hk);
                holder.marketView.setVisibility(View.VISIBLE);
            } else if (WinnerUtils.isWarrantCategory(getStock(position).getCodeType())) {
                holder.marketView.setImageResource(R.drawable.icon_youbi);
                holder.marketView.setVisibility(View.VISIBLE);
            } else if (WinnerUtils.isNotNull(getStock(position).getTDCCodeType())) {
                holder.marketView.setImageResource(R.drawable.icon_us);
                holder.marketView.setVisibility(View.VISIBLE);
            } else {
                holder.marketView.setVisibility(View.GONE);
            }

            //点击选择时的监控情况
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click has already toggled the box. Its new state is recorded for this
                    // row's stock, then the totals and the select-all box are refreshed.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        checkMap.put(getStock(position), "true");
                    } else {
                        holder.checkBox.setChecked(false);
                        checkMap.put(getStock(position), "false");
                    }
                    resetCheckBtn();
                    checkBox.setChecked(isFullCheck());
                }
            });

            holder.topView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Pins the stock to the top by moving it to index 0. The other stocks keep
                    // their relative order.
                    if (NetworkUtil.isNetworkAvailable()) {
                            Stock stock = getStock(position);
                            myStock.remove(stock);
                            myStock.add(0, stock);
                            notifyDataSetChanged();
                    } else {
                        WinnerUtils.showToast("网络异常,请检查你的网络");
                    }
                }

            });
            return view;
        }
         
    }
    // Holds one row's view references. getView creates a new one on every call.
    private static class StockViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView topView;
        ImageView dragView;
        ImageView marketView;
        CheckBox checkBox;
    }
}
