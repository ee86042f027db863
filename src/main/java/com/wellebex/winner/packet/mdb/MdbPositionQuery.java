package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.quote.mystock.model.ChicangModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询持仓
 */
public class MdbPositionQuery extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 819204;

    /**
     * Rows of the last parsed response. It stays null when the packet was built as a request, or
     * when the response dataset was null.
     */
    private List<ChicangModel> chicangList;

    /**
     * Writes comp_id again from the current session's broker just before sending, so the request
     * goes out with the broker that is current at send time. It needs a current session with a
     * trade account; if getCurrentSession returns null, this throws NullPointerException.
     */
    public int send(Handler handler) {
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        setParam("comp_id", WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(session.getTradeAccount().getBrokerId()).getCompId());
        return ConnectionManager2.getInstance().sendRequest(this, handler);
    }

    /**
     * Wraps a response. The function id and row limit are set before parseResult, and the rows are
     * parsed at once, so getChicangList is ready after construction.
     */
    public MdbPositionQuery(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
        parseResult();
    }

    /**
     * Builds a request already filled by setDefaultParams; the other setters add filters on top of
     * it.
     */
    public MdbPositionQuery() {
        super(FUNCTION_ID);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
        setDefaultParams();
    }

    /**
     * Fills version, inst_id, comp_id and cert_id into the single request row. comp_id comes from
     * the current session's broker, so this also needs a session with a trade account. Does
     * nothing when dataset is null.
     */
    public void setDefaultParams() {
        if (dataset != null) {
            dataset.addColumn("version");
            // A row is appended only when none exists, so every column lands in the same request
            // row whichever setter runs first.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("version", "1.1.0");
            dataset.addColumn("inst_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("inst_id", "HSMDB");
            if (dataset != null) {
                dataset.addColumn("comp_id");
                if (dataset.getRowCount() == 0) {
                    dataset.appendRow();
                }
                UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
                String comp_id = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(session.getTradeAccount().getBrokerId()).getCompId();
                dataset.updateString("comp_id", comp_id);
            }
            dataset.addColumn("cert_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("cert_id", "YOUR_CERT_ID");
        }
    }

    public void setVersion(String version) {
        if (dataset != null) {
            dataset.addColumn("version");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("version", version);
        }
    }

    public void setInstId(String inst_id) {
        if (dataset != null) {
            dataset.addColumn("inst_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("inst_id", inst_id);
        }
    }

    public void setTradeSession(String trade_session) {
        if (dataset != null) {
            dataset.addColumn("trade_session");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("trade_session", trade_session);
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

    public void setStockAccount(String stock_account) {
        if (dataset != null) {
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_account", stock_account);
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

    public void setRequestNum(String request_num) {
        if (dataset != null) {
            dataset.addColumn("request_num");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("request_num", request_num);
        }
    }

    public void setPositionStr(String position_str) {
        if (dataset != null) {
            dataset.addColumn("position_str");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("position_str", position_str);
        }
    }

    /**
     * Replaces chicangList with one ChicangModel per response row, each field copied as the raw
     * string. With a null dataset the list is left as it was.
     */
    public void parseResult() {
        if (dataset != null) {
            chicangList = new ArrayList<>();
            for (dataset.beforeFirst(); dataset.hasNext(); ) {
                dataset.next();
                ChicangModel data = new ChicangModel();
                data.setStock_code(dataset.getString("stock_code"));
                data.setCurrent_amount(dataset.getString("current_amount"));
                data.setEnable_amount(dataset.getString("enable_amount"));
                data.setLast_price(dataset.getString("last_price"));
                data.setCost_price(dataset.getString("cost_price"));
                data.setIncome_balance(dataset.getString("income_balance"));
                data.setMarket_value(dataset.getString("market_value"));
                data.setMoney_type(dataset.getString("money_type"));
                data.setDay_income_balance(dataset.getString("day_income_balance"));
                chicangList.add(data);
            }
        }
    }

    public List<ChicangModel> getChicangList() {
        return chicangList;
    }
}
