/*
 * Gathers device identity and network state for the app. getDeviceInfo builds a DeviceInfo once
 * per helper and caches it. The info holds model strings from Build, the first IPv4 non-loopback
 * address, a MAC address found through a chain of fallbacks, a normalized device id, the SIM
 * country, and a UUID persisted in app preferences so it stays the same across launches. The
 * static network methods query ConnectivityManager on every call and keep no state.
 */
package com.wellebex.winner.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 设备信息辅助类
 */
public class DeviceHelper {

    /**
     * Codes returned by getNetworkType; 0 means there is no active network or its type is not
     * handled.
     */
    public static final int TYPE_WIFI = 0x0001;
    public static final int TYPE_MOBILE = 0x0002;
    public static final int TYPE_CMNET = 0x0003;

    private DeviceInfo info;
    public static DeviceHelper instance;

    /**
     * Created lazily on first call and then reused, so every caller shares the cached DeviceInfo.
     */
    public static DeviceHelper getInstance() {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * 获取IMEI
     */
    private String normalizeDeviceId(TelephonyManager tm) {
        String deviceId;
        // A missing permission is treated like an absent id.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            deviceId = null;
        }
        // With no id, the result is "TZYJ_" plus 10 random characters. A real id is forced to 15
        // characters: a 14-character id gains one random character, and a 16-character id loses
        // its last one.
        if (deviceId == null) {
            deviceId = new StringBuffer("TZYJ_").append(WinnerUtils.generateRandomString(10)).toString();
        } else {
            if (deviceId.length() < 15) {
                int fillLength = 15 - deviceId.length();
                deviceId += new StringBuffer().append(WinnerUtils.generateRandomString(fillLength));
            } else if (deviceId.length() > 15) {
                deviceId = deviceId.substring(0, 15);
            }
        }

        return deviceId;
    }

    /**
     * 填充设备信息
     */
    private void fillDeviceInfo(TelephonyManager tm) {
        // Each call replaces the cached info; getDeviceInfo calls this only while info is null.
        info = new DeviceInfo();
        info.setModel(Build.MODEL);
        info.setOsVersion("Android_" + android.os.Build.VERSION.RELEASE);

        // getLocalIpAddress enumerates the interfaces again on each call, and the IP stays unset
        // when no address qualifies.
        if (getLocalIpAddress() != null) {
            info.setIp(getLocalIpAddress().getHostAddress());
        }

        info.setMac(getMacAddress2());
        info.setDeviceId(normalizeDeviceId(tm));
        // Locale.US keeps the upper-casing independent of the device locale.
        info.setSimCountry(tm.getSimCountryIso().toUpperCase(Locale.US));
        String uuid = WinnerApplication.getInstance().getAppManager().getPref("uuid");
        // The first generated UUID is saved under "uuid" and reused on later builds.
        if(uuid == null) {
            uuid = UUID.randomUUID().toString();
            WinnerApplication.getInstance().getAppManager().setPref("uuid", uuid);
        }
        info.setUuid(uuid);
        // Both values use the same upper-cased manufacturer and model and differ only in
        // separator, e.g. "ACME_X1" and "ACME|X1".
        info.setModelKey((Build.MANUFACTURER + "_" + Build.MODEL).toUpperCase());
        info.setModelId((Build.MANUFACTURER + "|" + Build.MODEL).toUpperCase());
    }

    /**
     * 获取本机IP
     */
    private static InetAddress getLocalIpAddress() {
        // Returns the first address that is not loopback and whose text has no ':', which excludes
        // IPv6. Returns null when no address qualifies or enumeration fails.
        InetAddress localhost = null;
        try {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    localhost = addresses.nextElement();
                    if (!localhost.isLoopbackAddress() && (localhost.getHostAddress().indexOf(":") == -1))
                        return localhost;
                    // Clearing the rejected candidate keeps it from being returned when the loops
                    // end.
                    localhost = null;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return localhost;
    }

    /**
     * 获取本机MAC地址
     */
    @TargetApi(9)
    private static String getMacAddress2() {
        // Fallback order: the hardware address of the interface holding the local IP, then
        // WifiInfo, then the wlan0 sysfs file, then a random value. Each step is tried only while
        // the result is still null.
        String macAddress = null;
        try {
            InetAddress ia = getLocalIpAddress();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // A null IP, or an interface with no hardware address, throws here; the catch
                // swallows it so the next fallback runs.
                NetworkInterface byInetAddress = NetworkInterface.getByInetAddress(ia);
                byte[] hardwareAddress = byInetAddress.getHardwareAddress();
                StringBuffer result = new StringBuffer();
                // Each byte becomes two hex digits joined by ':' and upper-cased afterwards, e.g.
                // bytes 0x0a and 0x1b give "0A:1B".
                for (int i = 0; i < hardwareAddress.length; i++) {
                    if (i != 0) {
                        result.append(':');
                    }
                    //字节转换为整数
                    int temp = hardwareAddress[i] & 0xff;
                    String str = Integer.toHexString(temp);
                    if (str.length() == 1) {
                        result.append('0' + str);
                    } else {
                        result.append(str);
                    }
                }
                macAddress = result.toString().toUpperCase();
            }
        } catch (Exception e) {
        }

        if (macAddress == null) {
            WifiManager wifi = (WifiManager) WinnerApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        }

        if (macAddress == null) {
            macAddress = readWlanMac();
        }

        if (macAddress == null) {
            macAddress = generateRandomMac();
        }

        return macAddress;
    }

    /**
     * Read WLan MAC
     *
     * @return WLan Mac
     */
    private static String readWlanMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;

        try {
            // Only the first line of the command's output is kept, trimmed; no output or an
            // IOException leaves null.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed on every path, including after an
            // IOException.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * Builds six colon-separated pairs, each one digit and one letter a–f in random order, e.g.
     * "3a:b7:c0:5d:e1:9f". The letters are lower case, unlike the hardware path.
     */
    private static String generateRandomMac() {
        char[] letters = "abcdef".toCharArray();
        char[] numbers = "0123456789".toCharArray();

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            int l = new Random().nextInt(letters.length);
            int n = new Random().nextInt(numbers.length);
            if (new Random().nextInt(2) == 0) {
                buffer.append(numbers[n]).append(letters[l]);
            } else {
                buffer.append(letters[l]).append(numbers[n]);
            }

            if (i != 5) {
                buffer.append(":");
            }
        }

        return buffer.toString();
    }

    /**
     * 获取当前网络状态
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) WinnerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A mobile network returns TYPE_CMNET when its extra info equals "cmnet" ignoring case,
        // and TYPE_MOBILE for other extra info. A mobile network with empty extra info falls
        // through to 0.
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        return TYPE_CMNET;
                    } else {
                        return TYPE_MOBILE;
                    }
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
        }
        return 0;
    }

    /**
     * 检查网络连接状态
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                WinnerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * 获取设备信息
     */
    public DeviceInfo getDeviceInfo() {
        // Built once from the telephony service, then served from the cache.
        if (info == null) {
            TelephonyManager tm = (TelephonyManager) WinnerApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            fillDeviceInfo(tm);
        }
        return info;
    }
}
