/*
 * Holds one conditional order record as strings that are filled through setters, and is
 * Serializable so the whole record can be passed along. Setting the strategy text also derives the
 * order amount and price. The text is read as XML, and each entrust_amount and entrust_price value
 * found before the first orders tag is joined with a vertical bar into those two fields. Setting
 * the entrust list copies the first entry's amount and price into the filled amount and filled
 * average price. The getters for those two return zero strings when the value is empty. These
 * setters overwrite one another's fields, so the order in which a caller invokes them decides
 * which value survives.
 */
package com.wellebex.winner.trade.bus.stock;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MaidanData implements Serializable {

    /**
     * A serialized copy is only read back when its value matches this one, so change it only when
     * existing serialized copies should be rejected.
     */
    private static final long serialVersionUID = 2L;
    private String id;
    private String stock_type;
    private String fund_account;
    private String stock_account;
    private String ymd_id;
    private String stock_code;
    private String stock_name;
    private String exchange_type;
    private String entrust_bs;
    private String strategy_id;
    private String strategy_name;
    private String strategy_txt;
    /**
     * Normally derived from strategy_txt as bar-joined values, for example "100|200" for two
     * amounts. setEntrust_amount and setEntrust_price can also set these fields directly.
     */
    private String entrust_amount;
    private String entrust_price;
    private String ymd_status;
    private String order_stat;
    private String expiry_datetime;
    private String create_datetime;
    private String update_datetime;
    private String remark;
    private String entrust_no;
    /**
     * Filled amount and filled average price, both taken from the first EntrustInfo by
     * setEntrustInfos.
     */
    private String ycj_amount;
    private String ycj_avg_price;
    private String invalidReson;
    private String strategyParams;
    private String entrust_way;

    private List<EntrustInfo> entrustInfos;
    private String cur_entrust_amount;//当前委托数量

    public String getStock_account() {
        return stock_account;
    }

    public void setStock_account(String stock_account) {
        this.stock_account = stock_account;
    }

    public String getStrategyParams() {
        return strategyParams;
    }

    public void setStrategyParams(String strategyParams) {
        this.strategyParams = strategyParams;
    }

    public String getEntrustWay() {
        return entrust_way;
    }

    public void setEntrustWay(String entrustWay) {
        entrust_way = entrustWay;
    }

    public String getInvalidReson() {
        return invalidReson;
    }

    public void setInvalidReson(String invalidReson) {
        this.invalidReson = invalidReson;
    }

    public String getYmd_id() {
        return ymd_id;
    }

    public void setYmd_id(String ymd_id) {
        this.ymd_id = ymd_id;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    public String getStrategy_txt() {
        return strategy_txt;
    }

    public void setStrategy_txt(String strategy_txt) {
        this.strategy_txt = strategy_txt;
        // Recomputes entrust_amount and entrust_price from the new text, replacing whatever
        // setEntrust_amount or setEntrust_price stored earlier. When the text is empty, both
        // fields are left as they were.
        setEntrustCountPrice();
    }

    /**
     * Pull-parses strategy_txt and collects the text of each entrust_amount and entrust_price
     * element in document order. For example, two entrust_amount elements holding 100 and 200 give
     * "100|200", and one entrust_price holding 9.5 gives "9.5".
     */
    private void setEntrustCountPrice() {
        if (strategy_txt != "" && !strategy_txt.equals("")) {
            // 解析字符串、
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String count = "";
            String price = "";
            try {
                // The text is encoded as UTF-8 bytes and the parser is given the same encoding, so
                // non-ASCII content reads back unchanged.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(strategy_txt.getBytes("UTF-8"));
                xmlPullParser.setInput(inputStream, "utf-8");

                int eventType = xmlPullParser.getEventType();

                boolean flag = true;
                while (flag && eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (xmlPullParser.getName() != null && xmlPullParser.getName().equals("entrust_amount")) {
                                // Steps onto the element's content so that getText returns the
                                // value. The next() at the bottom of the loop then moves on past
                                // that content.
                                eventType = xmlPullParser.next();
                                // The first value is stored as is, and each later one is appended
                                // after a bar separator.
                                if (count.equals("") || count == "") {
                                    count = xmlPullParser.getText();
                                } else {
                                    count += "|" + xmlPullParser.getText();
                                }
                            } else if (xmlPullParser.getName() != null && xmlPullParser.getName().equals("entrust_price")) {
                                eventType = xmlPullParser.next();
                                if (price.equals("") || price == "") {
                                    price = xmlPullParser.getText();
                                } else {
                                    price += "|" + xmlPullParser.getText();
                                }
                            } else if (xmlPullParser.getName() != null && xmlPullParser.getName().equals("orders")) {
                                // Parsing stops at the first orders start tag, so amounts and
                                // prices inside or after it never reach the two fields.
                                flag = false;
                                break;
                            }
                            break;
                    }
                    // The break above only leaves the switch, so this one is needed to leave the
                    // loop without advancing the parser again.
                    if (!flag) break;
                    eventType = xmlPullParser.next();
                }

            } catch (Exception e) {
                // A parse failure is only logged. Values gathered before the failure are still
                // assigned below, so the fields can hold a partial result.
                e.printStackTrace();
                e.getMessage();
            }
            entrust_amount = count;
            entrust_price = price;
        }
    }

    public String getYmd_status() {
        return ymd_status;
    }

    public void setYmd_status(String ymd_status) {
        this.ymd_status = ymd_status;
    }

    public String getExpiry_datetime() {
        return expiry_datetime;
    }

    public void setExpiry_datetime(String expiry_datetime) {
        this.expiry_datetime = expiry_datetime;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getUpdate_datetime() {
        return update_datetime;
    }

    public void setUpdate_datetime(String update_datetime) {
        this.update_datetime = update_datetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getEntrust_no() {
        return entrust_no;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public String getEntrust_price() {
        return entrust_price;
    }

    public String getYcj_amount() {
        // Null or empty is reported as "0". The average price getter below does the same with
        // "0.00".
        return TextUtils.isEmpty(ycj_amount) ? "0" : ycj_amount;
    }

    public String getYcj_avg_price() {
        return TextUtils.isEmpty(ycj_avg_price) ? "0.00" : ycj_avg_price;
    }

    public List<EntrustInfo> getEntrustInfos() {
        return entrustInfos;
    }

    public void setEntrustInfos(List<EntrustInfo> entrustInfos) {
        this.entrustInfos = entrustInfos;
        // Only the first entry supplies the filled amount and average price. A null or empty list,
        // or a null first entry, keeps the previous values instead of clearing them.
        if (entrustInfos != null && entrustInfos.size() > 0) {
            EntrustInfo entrustInfo = entrustInfos.get(0);
            if (entrustInfo != null) {
                ycj_amount = entrustInfo.getAmount();
                ycj_avg_price = entrustInfo.getPrice();
            }
        }
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public void setEntrust_price(String entrust_price) {
        this.entrust_price = entrust_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFund_account() {
        return fund_account;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public String getOrder_stat() {
        return order_stat;
    }

    public void setOrder_stat(String order_stat) {
        this.order_stat = order_stat;
    }

    public String getStock_type() {
        return stock_type;
    }

    public void setStock_type(String stock_type) {
        this.stock_type = stock_type;
    }

    public String getCurEntrustAmount() {
        return cur_entrust_amount;
    }

    public void setCurEntrustAmount(String curEntrustAmount) {
        this.cur_entrust_amount = curEntrustAmount;
    }
}
