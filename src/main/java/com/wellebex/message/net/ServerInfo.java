/*
 * Holder for a server's name, host and port; H5Session uses the name and port to build the
 * template key. The String constructor ignores its argument and leaves host null.
 */
package com.wellebex.message.net;

/*
* 服务器地址信息类
*/
public class ServerInfo {
    private String name;
    private String host;
    private int port;

    public ServerInfo(String host) {
    }
    
    public ServerInfo() {
    	
    }
    
    public String getHost() {
    	return host;
    }
    
    public void setHost(String host) {
    	this.host = host;
    }
    
    public String getName() {
    	return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
