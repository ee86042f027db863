/*
 * Hands out NetworkService instances as NetworkManager objects. getNetManager returns a new one on
 * every call, while getStaticNetManager lazily builds a single shared one that carries the address
 * list from DtkConfig.
 */
package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;

/**
 * 网络服务工厂方法
 * 
 */

public class NetworkFactory {

    private static NetworkManager manager = null;
 
    private NetworkFactory() {
        manager = new NetworkService();
        manager.setNetworkAddrList(DtkConfig.getInstance().getNetworkAddrs());
    }

    /**
     *创建网络管理对象
     * @return 网络管理器
     */
    public static NetworkManager getNetManager() {
        // The address list is not set on this instance, unlike the shared one.
        return new NetworkService();
    }
    
    /**
     * Synchronized so that two threads making the first call cannot each build a manager and store
     * it.
     */
    public static synchronized NetworkManager getStaticNetManager() {
    	if (manager != null){
    		return manager;
    	}else{
   	    	NetworkManager netManager = new NetworkService();
   	    	netManager.setNetworkAddrList(DtkConfig.getInstance().getNetworkAddrs());
   	    	// The manager is published only after its address list is set, so no caller gets it
   	    	// unconfigured.
   	    	manager = netManager;
   	    	return manager;
   	    }
    }
}
