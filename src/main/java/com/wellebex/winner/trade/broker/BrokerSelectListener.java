/*
 * Callback that receives the Broker chosen from a broker list.
 */
package com.wellebex.winner.trade.broker;

import com.wellebex.winner.model.Broker;

public interface BrokerSelectListener {
    public void onBrokerSelected(Broker broker);
}
