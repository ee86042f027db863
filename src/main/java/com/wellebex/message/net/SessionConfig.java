/*
 * Session settings exposed through MessageInfo, whose accessor names do not match the fields they
 * touch: setType writes the retry limit, setCount writes the connect timeout, and getTitle reads
 * appKey. Defaults are retry limit 6, auth type 0, device type "mobile" and OS info from system
 * properties. H5Session reads getCount as the request timeout in seconds, getTitle for the
 * template key, and the server list through getItems and getItem.
 */
package com.wellebex.message.net;

import com.wellebex.message.interfaces.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/*
* 会话配置信息类
*/
public class SessionConfig implements MessageInfo {

    private int	 protocolVersion;
    private String	 appKey;
    private String	 deviceId;
    private String   channel;
    private String	 accountId;
    private int		 connectTimeout;
    private int		 retryLimit;
    private int		 authType;
    private String	 deviceType;
    private String	 osInfo;
    
    private String terminalId;
    private String clientIp;
    private String macAddress;
    final int maxConcurrent = 6;
    private ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();

    public SessionConfig() {
		this.retryLimit = 6;
		this.authType = 0;
        this.deviceType = "mobile";
        
        Properties prop = System.getProperties();   // 获取系统参数
        // os.name and os.version joined by a space; a missing property appears as "null".
        this.osInfo = prop.getProperty("os.name") + ' ' + prop.getProperty("os.version");
    }

    public void setProtocolVersion(int ver) { this.protocolVersion = ver; }
    
	@Override
	public int getType() {
		return protocolVersion;
	}

	@Override
	public void setType(int type) {
		// Writes retryLimit, which getCount reads back.
		this.retryLimit = type;
	}
	
	@Override
	public int getCount() {
		return this.retryLimit;
	}
	
	@Override
	public void setId(String id) {
		// Writes appKey, which getTitle reads.
		this.appKey = id;
	}

	@Override
	public String getTitle() {
		return this.appKey;
	}

	@Override
	public void setCount(int count) {
		// Writes connectTimeout, which getLevel reads.
		this.connectTimeout = count;
	}

	@Override
	public int getLevel() {
		return this.connectTimeout;
	}

	@Override
	public void setHost(String hosts) {
		// Writes accountId, which getPath reads.
		this.accountId = hosts;
	}

	@Override
	public void setTitle(String title) {
		// Writes deviceId, which getMode reads.
		this.deviceId = title;
	}

	@Override
	public void setAccount(String account) {
		// Writes channel, which getVersion reads.
		this.channel = account;
	}

	/*
	 * 一次登录只保存一个地址
	 */
	@Override
	public void addItem(ServerInfo item) {
    	// The list is cleared first, so only the most recently added server remains.
    	this.servers.clear();
		this.servers.add(item);
	}

	@Override
	public void setItems(List<ServerInfo> items) {
        this.servers.clear();
		// Replaces the whole list; a null argument makes addAll throw.
		this.servers.addAll(items);
	}

    @Override
    public ServerInfo getItem(int position) {
        // Positions out of range, negatives included, return null rather than throwing.
        return position >= 0 && position < this.servers.size() ? this.servers.get(position) : null;
    }

    @Override
	public void setLevel(int level) {
		// Writes authType, which getSize reads.
		this.authType = level;
	}

	@Override
	public List<ServerInfo> getItems() {
		// Returns the live list, so changes a caller makes affect this config.
		return this.servers;
	}

	@Override
	public void setPath(String path) {
		// Writes deviceType, which getAccount reads.
		this.deviceType = path;
	}

	@Override
	public String getAccount() {
		return this.deviceType;
	}

	@Override
	public void setMode(String mode) {
		// Writes osInfo, which getPassword reads.
		this.osInfo = mode;
	}

	@Override
	public String getPassword() {
		return this.osInfo;
	}

	@Override
	public String getPath() {
		return this.accountId;
	}

	@Override
	public String getMode() {
		return this.deviceId;
	}

	@Override
	public String getVersion() {
		return this.channel;
	}

	@Override
	public int getSize() {
		return this.authType;
	}

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
