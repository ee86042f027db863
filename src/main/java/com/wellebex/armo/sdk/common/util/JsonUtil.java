/*
 * Maps Java null to JSONObject.NULL, because put with a null value in org.json removes the key
 * instead of storing a JSON null.
 */
package com.wellebex.armo.sdk.common.util;

import org.json.JSONObject;

/**
 * 这个是 JSON的工具类<br>
 *
 * <p>
 */
public class JsonUtil {
    private JsonUtil(){}

    /**
     * 把null转换为JSONObject.NULL，其他值原样返回
     * @param val
     * @return
     */
    public static Object nullToJsonNull(Object val){
        if(val == null){
            return JSONObject.NULL;
        }else{
            return val;
        }
    }
}
