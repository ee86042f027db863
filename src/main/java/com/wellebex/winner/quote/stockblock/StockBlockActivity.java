/*
 * Shows a ranking list of blocks for the current stock, with a quote header above it, and lets the
 * user drill from a block row into either a list of blocks or the stocks inside one block. The
 * `type` field picks one of three list modes, and every mode shares `requestData`. That method
 * always re-sends the header batch for `mStock`, then loads the list for the active mode.
 * Responses for the header arrive through `mHandler` and are split into quote and snapshot
 * packets. The list's own sort, page and click callbacks call back into `requestData` or switch
 * the mode. `canRequest` stops `onResume` from loading before the first window attach.
 */
package com.wellebex.winner.quote.stockblock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockGridAdapter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.colligate.ColligateHeadView;
import com.wellebex.winner.tools.HsHandler;

import java.util.ArrayList;

/**
 * 板块排名（股票，板块，板块-股票）
 */
public class StockBlockActivity extends AbstractStockActivity {


    /**
     * Header above the list. It is fed from the combined packets handled in `mHandler`, and it
     * fills `fieldList` in `initfieldList`.
     */
    private ColligateHeadView colligateHeadView;
    /**
     * Stays false until the first `onAttachedToWindow`, so the first `onResume` does not send a
     * request of its own.
     */
    private boolean canRequest;
    /**
     * The list view whose columns, sort and load calls change with `type`. It must be found in
     * `initViews` before any other init step uses it.
     */
    private BaseHList baseHList;

    /**
     * Code of the block row last clicked. Only the `BLOCK` and `BLOCK_STOCK` modes read it in
     * `requestData`; the `STOCK_BLOCK` mode uses `mStock`'s code instead.
     */
    private CodeInfo codeInfo;
    /**
     * These column settings are rebuilt by `initStockBlock` or `initBlockStock` and handed to
     * `setColumns` together.
     */
    private String[] titles;
    private int[] sequenceIds;
    private byte[] fileds;
    private byte[] showFields;
    private short marketType;
    private int sortIndex;
    /**
     * Rebuilt on every resume and passed as the field list of the header batch request.
     */
    private ArrayList<Byte> fieldList;
    /**
     * 排序字段ID
     */
    private int sequenceId;
    /**
     * Current list mode, one of the three constants below. The `switch` in `requestData` branches
     * on it.
     */
    private byte type;
    private static final byte STOCK_BLOCK = 0;
    private static final byte BLOCK = 1;
    private static final byte BLOCK_STOCK = 2;

    /**
     * Any change of sort column reloads both the header and the list.
     */
    private BaseHList.SortListener onTitleClickedListener = new BaseHList.SortListener() {
        @Override
        public void onSortChanged(int index, String label) {
            requestData();
        }
    };

    /**
     * Handles replies to the batch sent in `requestData`. Only function id 36862 is unpacked. The
     * progress dialog is dismissed after every message, whatever its id.
     */
    public Handler mHandler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage message = (ResponseMessage) msg.obj;
                switch (message.getFunctionId()) {
                    case 36862: { // 组合
                        // The combined body holds several sub-packets. Each one is rebuilt by
                        // `MessageFactory` into its own message type.
                        CombinationPacket allPacket = new CombinationPacket(message.getMessageBody());

                        if (allPacket != null && allPacket.getCombined() != null) {
                            //得到组合中包含的报文个数
                            int allcount = allPacket.getCount();
                            for (int i = 0; i < allcount; i++) {
                                //构造组合中的每一个报文
                                QuoteMessage quoteMessage = MessageFactory.createMessage(allPacket.getPacket(i));
                                if (quoteMessage instanceof StockQuote) {
                                    StockQuote stockQuoteMessage = (StockQuote) quoteMessage;
                                    if (stockQuoteMessage != null
                                            && stockQuoteMessage.getPacket() != null) {
                                        // `select` positions the quote packet on the current
                                        // stock's code before its previous close and name are
                                        // read.
                                        stockQuoteMessage.select(mStock
                                                .getCodeInfo());

                                        mStock.setPrevClosePrice(stockQuoteMessage.getPrevClose());
                                        mStock.setStockName(stockQuoteMessage.getStockName());
                                        setTitleName();
                                    }
                                    colligateHeadView.onQuoteUpdated(mStock, stockQuoteMessage);
                                } else if (quoteMessage instanceof QuoteSnapshot) {
                                    QuoteSnapshot quotePacket = (QuoteSnapshot) quoteMessage;
                                    if (quotePacket != null
                                            && quotePacket.getPacket() != null) {
                                        // `loadCode` returns true only when the snapshot contains
                                        // the current code. Otherwise the header is left
                                        // untouched.
                                        if (quotePacket.loadCode(mStock
                                                .getCodeInfo())) {
                                            mStock.setNewPrice(quotePacket
                                                    .getPreClosePrice());
                                            mStock.setAnyPersent(null);
                                            colligateHeadView.onTradeUpdated(mStock, quotePacket);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
            StockBlockActivity.this.dismissProgressDialog();
        }

        @Override
        public void onRequestEnd() {
        }
    };


    /**
     * Only `DdxQueryData` rows react to a click. Rows with function id 5012 are block rows: field
     * 115 equal to 1 opens a list of blocks, and any other value opens the stocks of that block.
     * All other rows go to the list's default stock click.
     */
    private AdapterView.OnItemClickListener mOnItemClickedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            StockGridAdapter adapter = baseHList.getAdapter();
            if (adapter.getItem(position) instanceof DdxQueryData) {
                DdxQueryData ret = (DdxQueryData) adapter.getItem(position);
                if (ret.getFunctionId() == 5012) {
                    if (ret.getFieldValue((byte) 115) != null
                            && Integer.parseInt(ret
                            .getStringFieldValue((byte) 115)) == 1) {
                        loadBlockClass(ret);
                    } else {
                        loadBlockDetail(ret);
                    }
                } else {
                    baseHList.onStockClick(view, position, id);
                }
            }
        }
    };

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        super.onWellebexCreate(savedInstanceState);
        // `initViews` must run before `initStockBlock` and `initHlist`, because both of them use
        // `baseHList`.
        setContentView(R.layout.quote_stock_block_activity);
        initViews();
        initStockBlock();
        initHlist();
    }

    /**
     * Resets the list to the starting block ranking, with six columns and `sortIndex` 1. Its
     * market type is taken from the current stock's code type. It is also run on a new intent.
     */
    private void initStockBlock() {
        type = STOCK_BLOCK;
        titles = new String[]{"板块名称", "加权涨跌", "领涨股", "领涨涨幅", "领跌股", "领跌跌幅"};
        sequenceIds = new int[]{-1, -1, -1, -1, -1, -1};
        sequenceId = -1;
        fileds = new byte[]{113, 112, 116, 108, 110, 119, 109, 111, 115, 114};
        showFields = new byte[]{36, -1, 35, 42, 38, 48, 39};
        sortIndex = 1;
        marketType = (short) mStock.getCodeInfo().getCodeType();
        baseHList.setColumns(titles, sequenceIds, showFields, fileds, sequenceId, sortIndex, marketType);
        baseHList.setPublishEnabled(false);
    }

    /**
     * Page requests and sort changes both go through `requestData`, so they reload the header as
     * well as the list.
     */
    private void initHlist() {
        baseHList.setOnItemClickListener(mOnItemClickedListener);
        baseHList.setSortListener(onTitleClickedListener);

        baseHList.setPageListener(new BaseHList.PageListener() {
            @Override
            public void onPageRequested() {
                requestData();
            }
        });
    }

    private void initViews() {
        colligateHeadView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
        baseHList = ((BaseHList) findViewById(R.id.base_h_list));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The field list is rebuilt before any request, so the header batch always carries the
        // header view's current fields.
        initfieldList();
        if (canRequest) {
            requestData();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // First load happens here. Setting `canRequest` afterwards lets later resumes reload.
        requestData();

        Log.d("ChengjiaomingxiActivity", "onAttachedToWindow  requestData()");
        canRequest = true;
    }

    private void loadBlockDetail(DdxQueryData ret) {
        type = BLOCK_STOCK;
        // Builds the block's code from field 115's neighbour, field 114, and from the row's code
        // type.
        codeInfo = new CodeInfo(ret.getStringFieldValue((byte) 114), ret.getCurrentCodeInfo().getCodeType());
        initBlockStock();
        requestData();
    }

    private void initBlockStock() {
        // Fourteen titles, matched by fourteen sequence ids. The default `sortIndex` 3 points at
        // the fourth title, whose sequence id is 10057, the same value as `sequenceId`.
        titles = new String[]{"证券名称", "最新", "涨跌", "涨幅",  "昨收",  "成交量",  "成交额", "最高", "最低", "振幅", "量比",  "换手", "市盈", "市净率"};
        sequenceIds = new int[]{-1, 10049, 10050, 10057, 10059, -1, 10067, 10053, 10054, 10070, 10060, 10122, -1, -1};
        fileds = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 14, 3, 93, 72};
        showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12, 15, 16};
        sequenceId = 10057;
        marketType = 3840;
        sortIndex = 3;
        baseHList.setColumns(titles, sequenceIds, showFields, fileds,
                sequenceId, sortIndex, marketType);
        baseHList.setPublishEnabled(true);
    }

    /**
     * Keeps the current columns. It only passes the block's code type to the list as the block id
     * and switches to the `BLOCK` mode.
     */
    private void loadBlockClass(DdxQueryData ret) {
        type = BLOCK;
        codeInfo = new CodeInfo(ret.getStringFieldValue((byte) 114), ret.getCurrentCodeInfo().getCodeType());
        baseHList.setBlockId(codeInfo.getCodeType());
        requestData();
    }

    private void requestData() {
        // The header batch is always for `mStock`, whichever list mode is active.
        TradeRequests.sendBatchWithCallback(mStock.getCodeInfo(), fieldList, null, mHandler);
        switch (type) {
            case STOCK_BLOCK:
                baseHList.loadSortedByRange(mStock.getCodeInfo());
                break;
            case BLOCK:
                baseHList.loadSortedAlt(codeInfo);
                break;
            case BLOCK_STOCK:
                baseHList.loadSorted(codeInfo);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Cancels the list's pending load before the activity pauses.
        baseHList.cancelRequest();
        super.onPause();
    }

    private void initfieldList() {
        fieldList = new ArrayList<Byte>();
        if (colligateHeadView != null) {
            colligateHeadView.onTickUpdated(mStock, fieldList);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the block ranking and clears the header. The reload comes from the `onResume`
        // that follows, since `canRequest` is already true by then.
        initStockBlock();
        colligateHeadView.showNoData();
    }

    @Override
    public void ReceiveAuto(PushQuote push) {

    }
}
