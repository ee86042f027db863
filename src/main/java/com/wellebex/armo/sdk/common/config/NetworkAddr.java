/*
 * Describes one server line parsed from a colon-separated string. It keeps the host, several ports
 * and an optional name, plus per-line settings: connect timeout, charset, license and key bytes,
 * and an SSL password. The one-argument constructor reads the host, wap and net ports, and
 * optionally https and SSL ports and a name. It also keeps the raw string for getCompleteAddr. The
 * two-argument constructor reads only the host, SSL port and optional name, and leaves the raw
 * string null. Malformed input surfaces as RuntimeException.
 */
package com.wellebex.armo.sdk.common.config;

/**
 * 网络地址信息；
 */
public class NetworkAddr {
    private String name;
    private String ip;
    private short wapPort;
    private short netPort;
    private short httpsPort;
    private short sslPort;

    private int connectTimeOut = 5000;// 连接超时时间
    private String inputAddr;
    private String inputSslAddr;
    private String charset = "UTF-8";
    private byte[] licenseBytes;
    private byte[] keyBytes;
    private String sslPwd = "";

    /**
     * Expects host:wapPort:netPort[:httpsPort:sslPort[:name]], and throws when there are fewer
     * than three parts. For example "host:80:8080" sets only ip, wapPort 80 and netPort 8080. A
     * four-part string ignores its fourth field, because https and SSL ports are read only when
     * five or more parts exist.
     */
    public NetworkAddr(String addr) {
        String[] temp = addr.split(":");
        if (temp.length > 2) {
            this.ip = temp[0];
            try {
                // Each port must fit a short (-32768 to 32767). Anything else, including
                // non-numeric text, becomes a RuntimeException.
                this.wapPort = Short.parseShort(temp[1]);
                this.netPort = Short.parseShort(temp[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new RuntimeException("端口号错误");
            }
            if (temp.length > 4) {
                try {
                    this.sslPort = Short.parseShort(temp[4]);
                    this.httpsPort = Short.parseShort(temp[3]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    throw new RuntimeException("端口号错误");
                }
            }
            if (temp.length > 5) {
                this.name = temp[5];
            }
        } else {
            throw new RuntimeException("地址格式错误");
        }
        this.inputAddr = addr;
    }

    /**
     * 构造方法
     * @param str
     *            拼接的ip和端口号的字符串
     * @param mustSsl
     *            必须为SSL的ip,为ssl做预留构造
     */
    public NetworkAddr(String str, boolean mustSsl) {
        // Expects host:sslPort[:name]. inputAddr stays null here, so getCompleteAddr throws for
        // objects built this way.
        String[] temp = str.split(":");
        if (temp.length > 1) {
            this.ip = temp[0];
            try {
                this.sslPort = Short.parseShort(temp[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new RuntimeException("端口号错误");
            }
            if (temp.length > 2) {
                this.name = temp[2];
            }
        } else {
            throw new RuntimeException("地址格式错误");
        }
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Throws NullPointerException instead of returning null when no raw address was kept.
     */
    public String getCompleteAddr() throws NullPointerException {
        if (null == inputAddr) {
            throw new NullPointerException("无效地址");
        } else {
            return this.inputAddr;
        }
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public short getHttpsPort() {
        return this.httpsPort;
    }

    public String getIp() {
        return ip;
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    public byte[] getLicenseBytes() {
        return licenseBytes;
    }

    public String getName() {
        return name;
    }

    public short getNetPort() {
        return netPort;
    }

    public String getSSLPWD() {
        return sslPwd;
    }

    public short getSslPort() {
        return this.sslPort;
    }

    public short getWapPort() {
        return wapPort;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setHttpsPort(short httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public void setLicenseBytes(byte[] licenseBytes) {
        this.licenseBytes = licenseBytes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetPort(short netPort) {
        this.netPort = netPort;
    }

    public void setSSLPWD(String curTimePwd) {
        sslPwd = curTimePwd;
    }

    public void setSslPort(short sslPort) {
        this.sslPort = sslPort;
    }

    public void setWapPort(short wapPort) {
        this.wapPort = wapPort;
    }
}
