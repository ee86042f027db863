/*
 * Fetches one broker's details over the ConnectionManager2 connection and hands a Broker to the
 * callback given to load. load stores the callback in a field and asks for a connection. Once the
 * connection reports success with status 3, a BrokerDetailRequest for the key is sent, and its
 * response goes to the listener field, which reads the stored callback. Success is reported with
 * code 0 and a filled Broker, and any failure with -1 and null. Callers must not expect the code 1
 * that the other loaders in this package use for success.
 */
package com.wellebex.winner.cache;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.broker.BrokerDetailRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.WinnerUtils;

public class BrokerLoader extends BaseLoader<Broker> {

    private String key;
    /**
     * Shared between load and the listener; a second load replaces it, so the listener reports
     * only to the latest callback.
     */
    private ResultCallback<Broker> callback;

    public BrokerLoader(String key) {
        this.key = key;
    }

    @Override
    protected String getKey() {
        return key;
    }

    @Override
    public void load(final ResultCallback<Broker> resultCallback) {
        callback = resultCallback;
        ConnectionManager2.getInstance().connectItn(new ReConnectListener() {
            @Override
            public void onReConnect(int i) {
            }

            @Override
            public void onConnectSuccess(int i) {
                // Only status 3 sends the request; every other status, and all the other
                // connection callbacks, do nothing, so no result is delivered if the connection
                // never reports it.
                if (i == 3) {
                    BrokerDetailRequest request = new BrokerDetailRequest();
                    request.setVersion(WinnerApplication.getInstance().getVersionName());
                    request.setInstId("HSMDB");
                    request.setCertId("YOUR_CERT_ID");
                    request.setBrokerId(key);
                    ConnectionManager2.getInstance().sendRequest(request, listener);
                }
            }

            @Override
            public void onConnectStatusChanged(int i) {
            }

            @Override
            public void onConnectFailed(int i) {
            }

            @Override
            public void onConnectClosed(int i) {
            }
        });
    }

    /**
     * Created with the instance, so it exists before load runs; responses that arrive while no
     * callback is stored are dropped.
     */
    private ResponseHandler listener = new ResponseHandler() {
        @Override
        public void onResponse(ResponseMessage response) {
            if (callback != null) {
                if (response.getErrorCode() == 0) {
                    BrokerDetailRequest request = new BrokerDetailRequest(response.getMessageBody());
                    // A zero error code with no rows falls through to the -1 report below.
                    if (request.getRowCount() > 0) {
                        Broker broker = new Broker(request.getBrokerId());
                        broker.setBarStatus(request.getString("bar_status"));
                        broker.setBrokerBar(request.getString("broker_bar"));
                        broker.setBrokerType(request.getString("broker_type"));
                        broker.setClientVer(request.getString("client_ver"));
                        broker.setConnType(request.getString("conn_type"));
                        broker.setIntr(request.getString("broker_intr"));
                        broker.setName(request.getString("broker_name"));
                        broker.setPinyin(request.getString("broker_py"));
                        // order_no goes through parseIntOrDefault with 0 as the default.
                        broker.setSort(WinnerUtils.parseIntOrDefault(request.getString("order_no"), 0));

                        String terminalOs = request.getString("terminal_os");
                        if (!TextUtils.isEmpty(terminalOs)) {
                            // Takes the part after the first "||", e.g. "x||y" gives "y"; a value
                            // without the separator leaves the terminal OS unset.
                            String[] splitStr = terminalOs.split("\\|\\|");
                            if (splitStr.length > 1) {
                                broker.setTerminalOs(terminalOs.split("\\|\\|")[1]);
                            }
                        }

                        callback.onResult(0, broker);
                        return;
                    }
                }
                callback.onResult(-1, null);
            }
        }
    };
}
