/*
 * Reads the full broker list and per-broker parameters from the application's settings cache and
 * filters them by a BrokerSettings object. It also keeps a comma-separated "broker_collect" client
 * preference of saved broker ids. getBrokerList and getCollectedBrokers apply the same checks in
 * the same order: blacklist, broker type, then the connection and market-data flags from the
 * broker's cached param. getBrokerById searches the unfiltered list, and getCollectedBrokers
 * resolves each saved id through it. Removing a saved broker also removes the accounts for that
 * broker.
 */
package com.wellebex.winner.utils;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;

import java.util.ArrayList;
import java.util.List;

public class BrokerUtils {

    /**
     * Returns a new list holding the cached "broker_list" entries, so removing items while
     * filtering leaves the cached list as it was. With null settings the copy comes back
     * unfiltered, null entries included; an absent cache value gives an empty list.
     */
    public static List<Broker> getBrokerList(BrokerSettings settings) {
        DataCache dataCache = WinnerApplication.getInstance().getAppManager()
                .getSettingsStore();
        List<Broker> brokerList = new ArrayList<Broker>();

        // 全部券商
        Object value = dataCache.getValue("broker_list");
        if (value != null) {
            brokerList.addAll((List<Broker>) value);
        }

        if (settings != null) {
            int i = 0;
            // The index advances only when a broker is kept, because remove(i) shifts the next
            // element into slot i. For [A, null, B], i=1 removes the null, then B, now at index 1,
            // is checked next.
            while (i < brokerList.size()) {
                Broker broker = brokerList.get(i);
                if (broker == null) {
                    brokerList.remove(i);
                    continue;
                }
                if (settings.isBlacklisted(broker.getId())) {
                    brokerList.remove(i);
                    continue;
                }
                // A broker whose type is accepted by matchesBrokerId is excluded, not kept.
                if (settings.matchesBrokerId(broker.getBrokerType())) {
                    brokerList.remove(i);
                    continue;
                }
                // The param is looked up only for brokers that passed the earlier checks. It is
                // read only when isReady or isEnabled asks for the connection or market-data flag.
                BrokerParam param = dataCache.getBrokerParam(broker.getId());
                if (settings.isReady()) {
                    if (!param.isItnConn()) {
                        brokerList.remove(i);
                        continue;
                    }
                }
                if (settings.isEnabled()) {
                    if (!param.isMDEnable()) {
                        brokerList.remove(i);
                        continue;
                    }

                }
                i++;
            }
        }

        return brokerList;
    }

    public static Broker getBrokerById(String brokerId) {
        // Searches the unfiltered list and returns the first broker with an equal id, or null if
        // none matches.
        for (Broker broker : getBrokerList(null)) {
            if (broker.getId().equals(brokerId)) {
                return broker;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<BrokerParam> getBrokerParams() {
        DataCache dataCache = WinnerApplication.getInstance()
                .getAppManager().getSettingsStore();
        // Returns the cached list itself, or null when "broker_params" has never been stored.
        return (List<BrokerParam>) dataCache.getValue("broker_params");
    }

    @SuppressWarnings("unchecked")
    public static BrokerParam getBrokerParamById(String brokerId) {
        DataCache dataCache = WinnerApplication.getInstance()
                .getAppManager().getSettingsStore();
        // Returns null both when no params are cached and when no entry's id equals brokerId.
        List<BrokerParam> list = (List<BrokerParam>) dataCache.getValue("broker_params");
        if (list == null) {
            return null;
        }
        for (BrokerParam param : list) {
            if (param.getId().equals(brokerId)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Returns null when nothing is saved, but an empty list when ids are saved and none survive.
     * Results follow the saved id order. Ids missing from the broker list are skipped, and an id
     * saved twice appears twice.
     */
    public static List<Broker> getCollectedBrokers(BrokerSettings settings) {
        String collect = WinnerApplication.getInstance().getAppManager()
                .getClientPrefs().getString("broker_collect");
        if (!TextUtils.isEmpty(collect)) {
            DataCache dataCache = WinnerApplication.getInstance().getAppManager()
                    .getSettingsStore();
            List<Broker> list = new ArrayList<Broker>();
            for (String id : collect.split(",")) {
                Broker broker = getBrokerById(id);
                if (broker != null) {
                    if (settings != null) {
                        if (settings.isBlacklisted(broker.getId())) {
                            continue;
                        }
                        if (settings.matchesBrokerId(broker.getBrokerType()) ) {
                            continue;
                        }

                        BrokerParam param = dataCache.getBrokerParam(broker.getId());
                        if (settings.isReady()) {
                            if (!param.isItnConn()) {
                                continue;
                            }
                        }

                        if (settings.isEnabled()) {
                            if (!param.isMDEnable()) {
                                continue;
                            }
                        }
                    }
                    list.add(broker);
                }
            }
            return list;
        }
        return null;
    }

    public static void addCollectedBroker(Broker broker) {
        WinnerApplication.getInstance()
                .getAppManager().getClientPrefs().addToList("broker_collect", broker.getId());
    }

    public static void removeCollectedBroker(Broker broker) {
    	WinnerApplication.getInstance()
                .getAppManager().getClientPrefs().removeFromList("broker_collect", broker.getId());
        // Unsaving a broker also drops its accounts from the data manager, not just the preference
        // entry.
        WinnerApplication.getInstance().getDataManager().removeAccountsByBroker(broker.getId());
    }

    public static boolean hasTypeOneCollectedBroker() {
        // Filters the saved brokers with a freshly constructed BrokerSettings, then looks for one
        // whose type equals "1".
        BrokerSettings settings = new BrokerSettings();
        List<Broker> collectedBrokers = getCollectedBrokers(settings);
        if (collectedBrokers != null && collectedBrokers.size() > 0) {
            for (Broker broker : collectedBrokers) {
                if (broker.getBrokerType().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }
}
