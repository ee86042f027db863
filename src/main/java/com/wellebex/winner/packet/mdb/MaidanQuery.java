/*
 * Queries function 818036 for maidan records and turns each reply row into a record whose class
 * depends on strategy_id: 11 gives IndexLinkMaidanData, 12 gives RangeMaidanData, and anything
 * else gives a plain MaidanData. Request filters go into a single dataset row through the setters,
 * then send hands the packet and a Handler to ConnectionManager2. A packet built from received
 * bytes parses at once. parseResult fills the shared fields for every row, then the subclass
 * fields from index columns or from JSON in strategy_parameters, and parseEntrustInfos turns the
 * avg_info JSON array into EntrustInfo lists.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONTokener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.bus.stock.EntrustInfo;
import com.wellebex.winner.trade.bus.stock.IndexLinkMaidanData;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.bus.stock.RangeMaidanData;
import com.wellebex.winner.utils.JsonUtils2;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询买单信息
 * <p/>
 */
public class MaidanQuery extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 818036;

    /**
     * Null until parseResult finds a dataset; getMaidanCount reports that as 0, while
     * getMaidanList returns the null.
     */
    private List<MaidanData> maidanList;

    /**
     * Outgoing request; the dataset has no row until the first setter appends one.
     */
    public MaidanQuery() {
        super(FUNCTION_ID);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    /**
     * Received reply: it gets the same id and row cap as a request, then is parsed so the list is
     * ready on return.
     */
    public MaidanQuery(byte[] data) {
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
     * Every setter follows this shape: nothing happens without a dataset, the column is added, the
     * single row is appended only if the dataset is still empty, then the value is written. So
     * setters may run in any order.
     */
    public void setHsOpenid(String hs_openid) {
        if (dataset != null) {
            dataset.addColumn("hs_openid");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("hs_openid", hs_openid);
        }
    }

    public void setYmdId(String ymd_id) {
        if (dataset != null) {
            dataset.addColumn("ymd_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("ymd_id", ymd_id);
        }
    }

    public void setStockCode(String stock_code) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stock_code);
        }
    }

    public void setStockName(String stock_name) {
        if (dataset != null) {
            dataset.addColumn("stock_name");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_name", stock_name);
        }
    }

    public void setExchangeType(String exchange_type) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchange_type);
        }
    }

    public void setEntrustBs(String entrust_bs) {
        if (dataset != null) {
            dataset.addColumn("entrust_bs");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_bs", entrust_bs);
        }
    }

    public void setStrategyId(String strategy_id) {
        if (dataset != null) {
            dataset.addColumn("strategy_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("strategy_id", strategy_id);
        }
    }

    public void setYmdStatus(String ymd_status) {
        if (dataset != null) {
            dataset.addColumn("ymd_status");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("ymd_status", ymd_status);
        }
    }

    public void setFundAccount(String fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", fund_account);
        }
    }

    /**
     * Paging values are text, for example setStart("0") with setLimit("20").
     */
    public void setStart(String start) {
        if (dataset != null) {
            dataset.addColumn("start");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("start", start);
        }
    }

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
        if (dataset != null) {
            // Rebuilt on each call, so a second parse replaces the records rather than appending
            // to them.
            maidanList = new ArrayList<>();
            // Rewinds the cursor and moves onto each row before reading, so every row is read
            // once, starting from the first.
            for (dataset.beforeFirst(); dataset.hasNext(); ) {
                dataset.next();
                MaidanData data = null;
                // The raw text is kept for setStrategy_id, while its parsed number picks the
                // record class.
                String strategy_id = dataset.getString("strategy_id");
                int strategy_id_value = WinnerUtils.parseIntOrDefault(strategy_id, 0);
                // Only 11 and 12 select a subclass; any other result, including the default 0,
                // yields a plain MaidanData. For example "12" yields RangeMaidanData.
                if (strategy_id_value == 11) {
                    data = new IndexLinkMaidanData();
                } else if (strategy_id_value == 12) { // 价格区间
                    data = new RangeMaidanData();
                } else {
                    data = new MaidanData();
                }
                // Shared fields are set on every record whatever its class; the subclass fields
                // follow below.
                data.setYmd_id(dataset.getString("ymd_id"));
                data.setStock_account(dataset.getString("stock_account"));
                data.setStock_code(dataset.getString("stock_code"));
                data.setStock_name(dataset.getString("stock_name"));
                data.setExchange_type(dataset.getString("exchange_type"));
                data.setEntrust_bs(dataset.getString("entrust_bs"));
                data.setStrategy_id(strategy_id);
                data.setStrategy_name(dataset.getString("strategy_name"));
                data.setStrategy_txt(dataset.getString("strategy_txt"));
                data.setYmd_status(dataset.getString("ymd_status"));
                data.setExpiry_datetime(dataset.getString("expiry_datetime"));
                data.setCreate_datetime(dataset.getString("create_datetime"));
                data.setUpdate_datetime(dataset.getString("update_datetime"));
                data.setRemark(dataset.getString("remark"));
                data.setEntrust_no(dataset.getString("entrust_no"));
                data.setOrder_stat(dataset.getString("order_stat"));
                // Column and setter names differ here: market_type feeds setStock_type.
                data.setStock_type(dataset.getString("market_type"));
                // avg_info is JSON array text; parseEntrustInfos returns a list even when that
                // JSON is bad, holding the entries read before the error.
                data.setEntrustInfos(parseEntrustInfos(dataset.getString("avg_info")));
                data.setFund_account(dataset.getString("fund_account"));
                data.setOrder_stat(dataset.getString("order_stat"));
                // current_entrust_amount feeds setCurEntrustAmount, and error_info feeds
                // setInvalidReson.
                data.setCurEntrustAmount(dataset.getString("current_entrust_amount"));
                data.setInvalidReson(dataset.getString("error_info"));
                data.setEntrustWay(dataset.getString("entrust_way"));
                // Index-linked records read five more plain columns, index_code through
                // index_value.
                if (data instanceof IndexLinkMaidanData) {
                    IndexLinkMaidanData indexLinkMaidanData = (IndexLinkMaidanData) data;
                    indexLinkMaidanData.setIndexCode(dataset.getString("index_code"));
                    indexLinkMaidanData.setIndexType(dataset.getString("index_type"));
                    indexLinkMaidanData.setIndexMode(dataset.getString("index_mode"));
                    indexLinkMaidanData.setIndexDuration(dataset.getString("index_duration"));
                    indexLinkMaidanData.setIndexValue(dataset.getString("index_value"));
                } else if (data instanceof RangeMaidanData) {
                    RangeMaidanData rangeMaidanData = (RangeMaidanData) data;
                    // Range settings come from JSON text in strategy_parameters; if JsonUtils2
                    // gives back null, the record keeps only the shared fields.
                    JSONObject jsonObject = JsonUtils2.parseJSON(dataset.getString("strategy_parameters"));
                    if (jsonObject != null) {
                        // minimum_interval and maximum_interval become the low and high price;
                        // maximum_mode feeds the up flag and minimum_mode feeds the down flag.
                        rangeMaidanData.setLowPrice(JsonUtils2.getString(jsonObject, "minimum_interval"));
                        rangeMaidanData.setHighPrice(JsonUtils2.getString(jsonObject, "maximum_interval"));
                        rangeMaidanData.setExceedUpActionFlag(JsonUtils2
                                .getString(jsonObject, "maximum_mode"));
                        rangeMaidanData.setExceedDownActionFlag(JsonUtils2.getString(
                                jsonObject, "minimum_mode"));
                        rangeMaidanData.setLatestBasePrice(JsonUtils2.getString(
                                jsonObject, "latest_base_price"));
                        // A percent sign is appended to the raw text, so an increase of "3" is
                        // stored as "3%"; discrease gets the same treatment for the down percent.
                        rangeMaidanData.setUpSellPercent(JsonUtils2.getString(jsonObject,
                                "increase")
                                + "%");
                        rangeMaidanData.setDownBuyPercent(JsonUtils2.getString(
                                jsonObject, "discrease")
                                + "%");
                        // base_entrust_amount becomes the single amount and max_amount the maximum
                        // hold amount.
                        rangeMaidanData.setSingleAmount(JsonUtils2.getString(jsonObject,
                                "base_entrust_amount"));
                        rangeMaidanData.setMaxHoldAmount(JsonUtils2.getString(jsonObject,
                                "max_amount"));
                        rangeMaidanData.setLatestBusinessPrice(JsonUtils2.getString(
                                jsonObject, "last_bus_price"));
                        // trade_multiple feeds setAddUpBusinessAmount, while total_bus_amount
                        // keeps its own name.
                        rangeMaidanData.setAddUpBusinessAmount(JsonUtils2.getString(
                                jsonObject, "trade_multiple"));
                        rangeMaidanData.setTotalBusAmount(JsonUtils2.getString(jsonObject,
                                "total_bus_amount"));
                    }
                }
                // Every row is added whatever its class, so the list length equals the number of
                // reply rows.
                maidanList.add(data);
            }
        }
    }

    /**
     * Static, so other code can parse an avg_info string without a packet. The text must be a JSON
     * array of objects; each object becomes one EntrustInfo, in array order.
     */
    public static List<EntrustInfo> parseEntrustInfos(String text) {
        List<EntrustInfo> infos = new ArrayList<EntrustInfo>();
        JSONTokener jsonTokener = new JSONTokener(text);
        try {
            JSONArray infoArray = new JSONArray(jsonTokener);
            for (int i = 0; i < infoArray.length(); i++) {
                EntrustInfo info = new EntrustInfo();
                JSONObject infoJson = (JSONObject) infoArray.get(i);
                // Each key is copied only if present, so a missing key leaves that field unset.
                // For example [{"amount":"100","price":"10.5"}] gives one EntrustInfo with amount
                // 100 and price 10.5 and nothing else set.
                if (infoJson.has("amount")) {
                    info.setAmount(infoJson.getString("amount"));
                }
                if (infoJson.has("price")) {
                    info.setPrice(infoJson.getString("price"));
                }
                if (infoJson.has("entrust_bs")) {
                    info.setEntrust_bs(infoJson.getString("entrust_bs"));
                }
                if (infoJson.has("entrust_amount")) {
                    info.setEntrust_amount(infoJson.getString("entrust_amount"));
                }
                if (infoJson.has("entrust_price")) {
                    info.setEntrust_price(infoJson.getString("entrust_price"));
                }
                // decline_rate maps to setFallRate; below it, rebound_rate maps to setReboundRate
                // and original_price to setPolicyprice.
                if (infoJson.has("decline_rate")) {
                    info.setFallRate(infoJson.getString("decline_rate"));
                }
                if (infoJson.has("rebound_rate")) {
                    info.setReboundRate(infoJson
                            .getString("rebound_rate"));
                }
                if (infoJson.has("original_price")) {
                    info.setPolicyprice(infoJson
                            .getString("original_price"));
                }
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    public List<MaidanData> getMaidanList() {
        return maidanList;
    }

    /**
     * Returns 0 while maidanList is still null, otherwise its size.
     */
    public int getMaidanCount() {
        return maidanList == null ? 0 : maidanList.size();
    }
}
