/*
 * Builds a dynamic-table request from a CodeList of codes plus raw extra bytes, and reads the
 * reply as a CodeEntryList. Each request-side setter updates the request's item count or extra
 * flag after changing the CodeList, so the request reports the CodeList's current sizes. On the
 * reply side, findRow selects a row by code and getFieldValue then looks up a column by field id.
 * getFieldValue returns null until a row has been selected.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.CodeEntryList;
import com.wellebex.armo.sdk.common.busi.market.bean.CodeList;

import java.util.ArrayList;

public class DynamicTableResponse extends QuoteMessage {
    public static final int PROTOCOL_ID = 1039;

    private CodeEntryList table;
    /**
     * Set only by a successful findRow and not cleared by parse, so after a later parse it can
     * still refer to a row of the earlier table.
     */
    private CodeEntryList.Entry currentRow;
    private CodeList fieldSet;

    public DynamicTableResponse() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        fieldSet = new CodeList();
        setRequestHeader(fieldSet);
    }
    public DynamicTableResponse(byte[] initData) {
        super(initData);
        setFunctionId(PROTOCOL_ID);
        parse(initData);
    }

    public void setRawData(byte[] raw) {
        if (fieldSet != null && raw != null) {
            fieldSet.setExtra(raw);
            // The extra bytes are stored first so that getExtraLength reports their length.
            request.setExtraFlag((short)fieldSet.getExtraLength());
        }
    }

    public void setCodeList(ArrayList<CodeInfo> codeList) {
        if (fieldSet != null && codeList != null) {
            fieldSet.setCodes(codeList);
            request.setItemCount((short)fieldSet.getCodeCount());
        }
    }

    public void setCode(CodeInfo code){
        if(fieldSet != null && code!= null){
            fieldSet.addCode(code);
            request.setItemCount((short)fieldSet.getCodeCount());
        }
    }

    public boolean findRow(CodeInfo code) {
        if (table == null || code == null)
            return false;

        // Linear scan where the first matching row wins, so with duplicate codes the later rows
        // are never selected.
        for (CodeEntryList.Entry row : table.getEntries()) {
            if (row.matches(code)) {
                this.currentRow = row;
                return true;
            }
        }

        return false;
    }

    public CodeInfo getCurrentInfo() {
        return currentRow == null ? null: currentRow.getCode2();
    }

    @Override
    public int getCount() {
        return table == null ? 0: table.size();
    }

    public byte[] getRawBytes() {
        return table == null ? null: table.getKeys();
    }

    public Object getFieldValue(byte fid) {
        if (table == null || currentRow == null)
            return null;
        // Field ids map to column positions through the table's key list; an id that is not in the
        // list gives a negative position, and the result is null.
        int pos = table.indexOfKey(fid);
        return pos<0?null: currentRow.getValue(pos);
    }

    public String getFieldText(byte fid) {
        Object o = getFieldValue(fid);
        return o == null ? null : o.toString();
    }

    @Override
    public boolean parse(byte[] raw) {
        // On failure, table and packet keep their previous values and no error text is set.
        try {
            // On success, packet and table refer to the same CodeEntryList.
            table = new CodeEntryList(raw);
            packet = table;
            refreshScale();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
