/*
 * Wraps the "pref_user_info" SharedPreferences file in a lazily created shared instance. It offers
 * typed reads with fixed defaults, typed writes, and helpers that store Java-serialized
 * collections as Base64 text. Every write opens its own editor and finishes with apply(), so later
 * reads see the change at once while the disk write happens asynchronously. The instance keeps the
 * Context from the first getInstance call, and later calls ignore their argument.
 */
package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShPrefUtils {

    public final static String PREF_FILE_USERINFO = "pref_user_info";

    private static ShPrefUtils instance = null;
    private Context context = null; // 上下文

    private SharedPreferences shprefUserInfo = null;

    private ShPrefUtils(Context context) {
        this.context = context;
        shprefUserInfo = context.getSharedPreferences(PREF_FILE_USERINFO, Context.MODE_PRIVATE);
    }

    /**
     * 单例模式，获取配置文件实例
     *
     * @param c
     * @return
     */
    public static ShPrefUtils getInstance(Context c) {
        // The first caller's Context is kept for as long as the instance exists.
        if (instance == null) {
            instance = new ShPrefUtils(c);
        }
        return instance;
    }

    public Map<String, ?> getAll() {
        return shprefUserInfo.getAll();
    }

    public String get(String key, String def) {
        return shprefUserInfo.getString(key, def);
    }

    public void put(String key, String val) {
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public void delete(String key) {
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A missing key yields "", not null.
     */
    public String getStringValue(String key) {
        return shprefUserInfo.getString(key, "");
    }

    public int getIntegerValue(String key) {
        return shprefUserInfo.getInt(key, 0);
    }

    public boolean getBooleanValue(String key) {
        return shprefUserInfo.getBoolean(key, false);
    }

    /**
     * Reads a float with default 0, which matches the Float branch of setValue.
     */
    public float getDoubleValue(String key) {
        return shprefUserInfo.getFloat(key, 0);

    }

    /**
     * Only String, Integer, Float and Boolean values are written. Any other type, including Double
     * or null, leaves the editor empty, so apply() changes nothing.
     */
    public void setValue(String key, Object newValue) {
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        if (newValue instanceof String) {
            editor.putString(key, (String) newValue);
        } else if (newValue instanceof Integer) {
            editor.putInt(key, (Integer) newValue);
        } else if (newValue instanceof Float) {
            editor.putFloat(key, (Float) newValue);
        } else if (newValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) newValue);
        }
        editor.apply();
    }

    /**
     * 保存Map数据
     *
     * @param key
     * @param mapData
     * @throws IOException
     */
    public void saveMapData(String key, HashMap<String, String> mapData) throws IOException {
        // The map is written with Java serialization, and the bytes are encoded by Base64Coder so
        // they fit in a string preference; getMapData reverses both steps.
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // 将对象写入字节流
        oos.writeObject(mapData);
        // 将字节流编码成base64的字符串
        String mapBas64 = new String(Base64Coder.encode(baos.toByteArray()));
        editor.putString(key, mapBas64);
        editor.apply();

    }

    /**
     * 获取Map数据
     *
     * @param key
     * @return
     * @throws IOException
     * @throws StreamCorruptedException
     * @throws ClassNotFoundException
     */
    public HashMap<String, String> getMapData(String key) throws StreamCorruptedException, IOException, ClassNotFoundException {
        // A missing key yields a new empty map rather than null.
        HashMap<String, String> mapData = null;
        String productBase64 = shprefUserInfo.getString(key, null);
        if (productBase64 == null) {
            mapData = new HashMap<String, String>();
        } else {

            // 读取字节
            byte[] base64 = Base64Coder.decode(productBase64);

            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            // 再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            // 读取对象
            mapData = (HashMap<String, String>) bis.readObject();
        }
        return mapData;
    }

    /**
     * 保存List数据
     *
     * @param key
     * @param listData
     * @throws IOException
     */
    public void saveListData(String key, ArrayList<HashMap<String, String>> listData) throws IOException {
        // Stored the same way as saveMapData, and read back by getListData.
        SharedPreferences.Editor editor = shprefUserInfo.edit();
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // 将对象写入字节流
        oos.writeObject(listData);
        // 将字节流编码成base64的字符串
        String mapBas64 = new String(Base64Coder.encode(baos.toByteArray()));
        editor.putString(key, mapBas64);
        editor.apply();

    }

    /**
     * 获取List数据
     *
     * @param key
     * @return
     * @throws IOException
     * @throws StreamCorruptedException
     * @throws ClassNotFoundException
     */
    public ArrayList<HashMap<String, String>> getListData(String key) throws StreamCorruptedException, IOException, ClassNotFoundException {
        // A missing key yields a new empty list rather than null.
        ArrayList<HashMap<String, String>> listData = null;
        String productBase64 = shprefUserInfo.getString(key, null);
        if (productBase64 == null) {
            listData = new ArrayList<HashMap<String, String>>();
        } else {

            // 读取字节
            byte[] base64 = Base64Coder.decode(productBase64);

            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            // 再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            // 读取对象
            listData = (ArrayList<HashMap<String, String>>) bis.readObject();
        }
        return listData;
    }

    /**
     * saveStringArray leaves a trailing comma, and String.split drops trailing empty strings, so
     * "a,b," reads back as [a,b]. A missing key gives [""], a one-element array rather than an
     * empty one.
     */
    public String[] getStringArray(String key) {
        String data = shprefUserInfo.getString(key, "");
        return data.split(",");
    }

    /**
     * Null or empty input writes nothing, so the previous value stays.
     */
    public void saveStringArray(String key, String[] values) {
        String data = "";

        if (values != null && values.length > 0) {
            for (String value : values) {
                data += value + ",";
            }
            SharedPreferences.Editor editor = shprefUserInfo.edit();
            editor.putString(key, data);
            editor.apply();
        }
    }

}
