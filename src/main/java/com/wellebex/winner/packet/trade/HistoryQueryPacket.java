/*
 * Models a trade history query whose fields all live in the inherited dataset. The no-argument
 * constructor builds an outgoing request, and the set methods fill in its inputs. The byte-array
 * constructor wraps received bytes, and the get methods read its columns back. Every getter turns
 * a missing dataset, a null value or a zero-length value into a fallback, so callers never receive
 * null. Every setter makes sure the column and at least one row exist before writing. The
 * position_str column has both a getter and a setter, so a value read from one reply can be passed
 * straight into the next request.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * Adds no state of its own: each accessor reads or writes the protected dataset field supplied by
 * ResponsePacket, under a fixed column name.
 */
public class HistoryQueryPacket extends ResponsePacket {
    /**
     * Function ID that both constructors assign, so a packet gets the same ID whether it is built
     * empty or from received bytes.
     */
    public static final int FUNCTION_ID5 = 667901;

    /**
     * Hands the raw bytes to the base class first and calls setFunctionId afterwards. Because of
     * that order, this ID is the last one the constructor writes, whatever the parsing step
     * stored.
     */
    public HistoryQueryPacket(byte[] bArr) {
        super(bArr);
        setFunctionId(FUNCTION_ID5);
    }

    /**
     * Here getVersion() finds no version value in a fresh dataset, so it returns "1.0.2", and
     * setVersion then writes that default into the version column. If the base constructor left
     * the dataset null, both calls fall through and nothing is stored.
     */
    public HistoryQueryPacket() {
        super(FUNCTION_ID5);
        setVersion(getVersion());
    }

    /**
     * Every string getter below follows this pattern. It reads the column once to test it and a
     * second time to return it. A null dataset, a null value and a zero-length value all return
     * "". For example, business_amount "300" returns "300", while an absent or empty
     * business_amount returns "".
     */
    public String getBusinessAmount() {
        // Guarding against a null dataset here means a packet whose base class built no dataset
        // can still be queried without a NullPointerException.
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_amount");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_amount");
    }

    public String getBusinessBalance() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_balance");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_balance");
    }

    public String getBusinessFlag() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_flag");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_flag");
    }

    public String getBusinessId() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_id");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_id");
    }

    public String getBusinessName() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_name");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_name");
    }

    public String getBusinessPrice() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_price");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_price");
    }

    /**
     * Reads business_time, a different column from business_times read by getBusinessTimes below;
     * the two are never combined.
     */
    public String getBusinessTime() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_time");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_time");
    }

    public String getBusinessTimes() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_times");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_times");
    }

    public String getBusinessType() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("business_type");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("business_type");
    }

    public String getClearBalance() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("clear_balance");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("clear_balance");
    }

    public String getEntrustBs() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("entrust_bs");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("entrust_bs");
    }

    public String getEntrustDate() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("entrust_date");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("entrust_date");
    }

    public String getEntrustNo() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("entrust_no");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("entrust_no");
    }

    public String getExchangeName() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("exchange_name");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("exchange_name");
    }

    public String getExchangeType() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("exchange_type");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("exchange_type");
    }

    /**
     * Each of fare0 to fare3 and farex is returned as its own raw string, and nothing here adds
     * the fees together. Callers that need a total must parse each value and treat "" as absent.
     */
    public String getFare0() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("fare0");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("fare0");
    }

    public String getFare1() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("fare1");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("fare1");
    }

    public String getFare2() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("fare2");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("fare2");
    }

    public String getFare3() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("fare3");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("fare3");
    }

    public String getFarex() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("farex");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("farex");
    }

    public String getInitDate() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("init_date");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("init_date");
    }

    public String getOpEntrustWay() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("op_entrust_way");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("op_entrust_way");
    }

    /**
     * Reads the same position_str column that setPositionStr writes, so the string returned from a
     * reply can be fed back unchanged into the next query.
     */
    public String getPositionStr() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("position_str");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("position_str");
    }

    public String getPostAmount() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("post_amount");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("post_amount");
    }

    public String getPostBalance() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("post_balance");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("post_balance");
    }

    public String getRecordNo() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("record_no");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("record_no");
    }

    public String getRemark() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("remark");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("remark");
    }

    public String getReportTime() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("report_time");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("report_time");
    }

    public String getSeatNo() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("seat_no");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("seat_no");
    }

    public String getSerialNo() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("serial_no");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("serial_no");
    }

    public String getStockAccount() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("stock_account");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("stock_account");
    }

    public String getStockCode() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("stock_code");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("stock_code");
    }

    public String getStockName() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("stock_name");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("stock_name");
    }

    public String getTypeName() {
        if (this.dataset == null) {
            return "";
        }
        String value = this.dataset.getString("type_name");
        if (value == null || value.length() <= 0) {
            return "";
        }
        return this.dataset.getString("type_name");
    }

    /**
     * The only getter whose fallback is not "". A null dataset, a missing value or an empty
     * version all yield "1.0.2". The no-argument constructor relies on this to seed the request's
     * version column.
     */
    public String getVersion() {
        if (this.dataset == null) {
            return "1.0.2";
        }
        String value = this.dataset.getString("version");
        if (value == null || value.length() <= 0) {
            return "1.0.2";
        }
        return this.dataset.getString("version");
    }

    /**
     * Every setter below follows this pattern and does nothing when the dataset is null. It
     * registers the column, then appends a row only if the dataset has none, so the write always
     * has a row to land on. For example, on a fresh request with zero rows, the first setter call
     * appends row one, and later setters find one row and append nothing.
     */
    public void setEndDate(String str) {
        if (this.dataset != null) {
            // The column is registered before the update because updateString writes by column
            // name. Calling setters in any order therefore still adds each column before its value
            // is stored.
            this.dataset.addColumn("end_date");
            // The row is added only when the count is zero. Repeated setter calls therefore reuse
            // the existing row instead of adding a new one for each field.
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("end_date", str);
        }
    }

    public void setExchangeType(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("exchange_type");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("exchange_type", str);
        }
    }

    /**
     * Takes the position string as given, with no check. An empty or null argument is stored as
     * passed to updateString.
     */
    public void setPositionStr(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("position_str");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("position_str", str);
        }
    }

    /**
     * Stores the direction string without validating it. Which values are accepted is decided by
     * whatever processes the request, not here.
     */
    public void setQueryDirection(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("query_direction");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("query_direction", str);
        }
    }

    public void setQueryMode(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("query_mode");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("query_mode", str);
        }
    }

    /**
     * The request size is passed as a String and stored as-is, so "50" is written verbatim and no
     * numeric range is enforced here.
     */
    public void setRequestNum(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("request_num");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("request_num", str);
        }
    }

    /**
     * Together with setEndDate, sets the bounds of the history range. Both are plain strings and
     * are not compared, so a start date later than the end date is stored without complaint.
     */
    public void setStartDate(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("start_date");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("start_date", str);
        }
    }

    public void setStockAccount(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("stock_account");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("stock_account", str);
        }
    }

    public void setStockCode(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("stock_code");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("stock_code", str);
        }
    }

    /**
     * Writes the caller's token into the user_token column. No getter exists for this column, so
     * it can only be set, never read back through this packet.
     */
    public void setUserToken(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("user_token");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("user_token", str);
        }
    }

    /**
     * Also used by the no-argument constructor with the default from getVersion. Calling it again
     * later overwrites that default in the same row.
     */
    public void setVersion(String str) {
        if (this.dataset != null) {
            this.dataset.addColumn("version");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }
            this.dataset.updateString("version", str);
        }
    }
}
