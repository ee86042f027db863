/*
 * Supplies a per-install random UUID held in a static field. It is persisted in the private
 * preferences file device_id.xml under key device_id, so later launches reuse it. The constructor,
 * reached through the lazy getInstance singleton, reads the stored value first. Only when none is
 * stored does it read ANDROID_ID and the telephony device id, then create and commit a new UUID.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceIdManager {

    private static DeviceIdManager instance;

    public static DeviceIdManager getInstance(Context context) {

        // Only the first call uses its context; later calls return the existing instance and
        // ignore the argument.
        if (instance == null) {
            instance = new DeviceIdManager(context);
        }
        return instance;
    }

    // 缓存在内存和文件里
    protected static UUID deviceUuid;

    protected String androidId;

    protected String imei;

    protected String deviceName;

    protected static final String PREFS_FILE_NAME = "device_id.xml";

    protected static final String PREFS_KEY_DEVICE_ID = "device_id";

    /**
     * 私有构造中初始化uuid，获取硬件属性
     */
    private DeviceIdManager(Context context) {
        if (deviceUuid == null) {

            synchronized (DeviceIdManager.class) {
                final SharedPreferences fileCache = context.getSharedPreferences(
                        PREFS_FILE_NAME, Context.MODE_PRIVATE);
                final String id = fileCache.getString(PREFS_KEY_DEVICE_ID, null);
                if (id != null) {
                    // A stored value skips the hardware reads, so androidId and imei stay null
                    // whenever a UUID was already saved.
                    deviceUuid = UUID.fromString(id);
                } else {
                    androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    try {
                        imei = ((TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE))
                                .getDeviceId();
                    } catch (SecurityException e) {
                        // Without phone-state permission the read throws SecurityException and
                        // imei is left null.
                        imei = null;
                    }

                    deviceUuid = UUID.randomUUID();
                    // commit writes synchronously, so the UUID is on disk before the constructor
                    // returns.
                    fileCache.edit()
                            .putString(PREFS_KEY_DEVICE_ID, deviceUuid.toString())
                            .commit();
                }
            }
        }
    }

    public String getUuidString() {
        return deviceUuid.toString();
    }

    public String getImei() {
        return imei;
    }

    public UUID getUuid() {
        return deviceUuid;
    }

}
