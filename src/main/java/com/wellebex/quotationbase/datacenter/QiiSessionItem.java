/*
 * Pairs an open session with the server configuration it was opened against, and answers
 * market-support questions by delegating to that configuration. The constructor marks the
 * configuration as in use, counts one more attempt on it and stamps the check time. destroy closes
 * the session and clears the in-use flag again, so construction and destroy bracket one use of a
 * configuration.
 */
package com.wellebex.quotationbase.datacenter;

import com.wellebex.message.interfaces.IH5Session;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

public class QiiSessionItem {
    public QiiServerConfigItem serverConfig = null;
    public IH5Session          session      = null;

    /**
     * The configuration must be non-null, since its fields are written directly here; each new
     * item raises its tryCount by exactly one.
     */
    public QiiSessionItem(IH5Session _session, QiiServerConfigItem _serverConfig) {
        this.serverConfig = _serverConfig;
        this.session = _session;
        this.serverConfig.isUsed = true;
        this.serverConfig.tryCount++;
        this.serverConfig.lastCheckTime = System.currentTimeMillis();
    }

    public HashSet<String> getSupportLevelMarkets() {
        return serverConfig.getSupportLevelMarkets();
    }

    public boolean isSupportMarket(String market, String level) {
        return null == serverConfig ? false : serverConfig.isSupportMarket(market, level);
    }

    /**
     * Flattens every level's market array in two passes: the first sums lengths to size the
     * result, the second copies, e.g. levels holding 2 and 3 markets give a 5-element array. Order
     * follows HashMap iteration, and a market listed under two levels appears twice.
     */
    public String[] getAllMarkets() {
        HashMap<String, String[]> supportMarkets = this.serverConfig.getSupportMarkets();
        int count = 0;
        Iterator<Entry<String, String[]>> iterator = supportMarkets.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String[]> entry = iterator.next();
            count += entry.getValue().length;
        }

        String[] allMarkets = new String[count];
        int index = 0;
        iterator = supportMarkets.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String[]> entry = iterator.next();
            int len = entry.getValue().length;
            for (int i = 0; i < len; i++) {
                allMarkets[index++] = entry.getValue()[i];
            }
        }

        return allMarkets;
    }

    /**
     * Returns false when no configuration is held; otherwise the answer comes from the
     * configuration's own equals.
     */
    public boolean isContainServerConfigItem(QiiServerConfigItem item) {
        if (null == this.serverConfig) {
            return false;
        }

        return this.serverConfig.equals(item);
    }

    public void destroy() {
        if (null != session) {
            session.close();
        }
        // Nulling the session means a second destroy does not close it again; the configuration
        // reference is kept, only its flag is cleared.
        session = null;

        if (null != serverConfig) {
            serverConfig.isUsed = false;
        }
    }
}
