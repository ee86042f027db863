/*
 * Builds a request for function 818058 and turns the rows of its reply into MDEntrustData records.
 * A caller fills the single request row through the setters and passes a Handler to send, while a
 * packet built from received bytes parses them into maidanList at once. All request and reply
 * values live in the inherited dataset, and each parseResult call rebuilds maidanList from it.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.bus.stock.MDEntrustData;
import com.wellebex.winner.trade.bus.stock.MaidanData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询交易流
 * <p/>
 */
public class MaidanEntrustQuery extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 818058;

    /**
     * Stays null until parseResult finds a dataset, so getMaidanList on a request built with the
     * no-argument constructor returns null.
     */
    private List<MaidanData> maidanList;

    /**
     * Outgoing request: no row exists yet, and the first setter to run appends it.
     */
    public MaidanEntrustQuery() {
        super(FUNCTION_ID);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    /**
     * Received reply: it gets the same function id and row cap as a request, then is parsed so
     * getMaidanList is ready when the constructor returns.
     */
    public MaidanEntrustQuery(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
        parseResult();
    }

    /**
     * Sets this packet as the response source of a new packet, then sends it as the
     * source of a trade packet.
     */
    public int send(Handler handler) {
        ((Packet) PacketFactory.createResponse()).setResponseSource(this);
        return ConnectionManager2.getInstance().sendRequest((ResponseSource) this, handler);
    }

    /**
     * 交易账户
     *
     * @param stock_account
     */
    public void setFundAccount(String stock_account) {
        // Does nothing without a dataset. Whichever setter runs first appends the one row and
        // later setters reuse it, so the setters may be called in any order.
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", stock_account);
        }
    }

    /**
     * 机构/ 代码
     *
     * @param comp_id
     */
    public void setCompId(String comp_id) {
        if (dataset != null) {
            dataset.addColumn("comp_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("comp_id", comp_id);
        }
    }

    /**
     * 第几条开始
     *
     * @param start
     */
    public void setStart(String start) {
        // Paging values go in as text, for example setStart("0") and setLimit("20").
        if (dataset != null) {
            dataset.addColumn("start");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("start", start);
        }
    }

    /**
     * 条数
     *
     * @param limit
     */
    public void setLimit(String limit) {
        if (dataset != null) {
            dataset.addColumn("limit");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("limit", limit);
        }
    }

    public void parseResult() {
        // Without a dataset, maidanList keeps its old value, which may be null.
        if (dataset != null) {
            // A new list on each call, so parsing twice replaces the records rather than
            // duplicating them.
            maidanList = new ArrayList<>();
            // beforeFirst rewinds the cursor and next moves onto a row before any column is read,
            // so each row is visited once, starting from the first.
            for (dataset.beforeFirst(); dataset.hasNext(); ) {
                dataset.next();
                // Each row becomes an MDEntrustData, stored in the list under its MaidanData type;
                // columns copy one to one, with snake-case names such as report_no and
                // entrust_type feeding camel-case setters.
                MDEntrustData data = new MDEntrustData();
                data.setFund_account(dataset.getString("fund_account"));
                data.setOrderId(dataset.getString("order_id"));
                data.setOrderResultId(dataset.getString("order_result_id"));
                data.setYmd_id(dataset.getString("ymd_id"));
                data.setStock_account(dataset.getString("stock_account"));
                data.setStock_code(dataset.getString("stock_code"));
                data.setStock_name(dataset.getString("stock_name"));
                data.setExchange_type(dataset.getString("exchange_type"));
                data.setReportNo(dataset.getString("report_no"));//委托单编号
                data.setEntrust_no(dataset.getString("entrust_no"));
                data.setEntrust_price(dataset.getString("entrust_price"));//委托价格
                data.setEntrust_bs(dataset.getString("entrust_bs"));//委托方向
                data.setEntrust_amount(dataset.getString("entrust_amount"));//委托数量
                data.setEntrustType(dataset.getString("entrust_type"));//委托类型
                data.setEntrustStatus(dataset.getString("entrust_status"));//委托状态
                data.setBusinessPrice(dataset.getString("business_price"));//成交价格
                data.setBusinessAmount(dataset.getString("business_amount"));//成交数量
                data.setCancelInfo(dataset.getString("cancel_info"));//废单原因

                data.setCreate_datetime(dataset.getString("create_datetime"));//创建时间
                data.setUpdate_datetime(dataset.getString("update_datetime"));//最后更新时间

                data.setStrategy_name(dataset.getString("strategy_name"));

                maidanList.add(data);
            }
        }
    }

    public List<MaidanData> getMaidanList() {
        return maidanList;
    }
}
