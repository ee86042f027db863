/*
 * Builds and sends the license authentication packet. buildRequest decodes the license data held
 * by the Response callback, puts it into a new packet together with the account and fixed
 * parameters, and adds client fields from AppContext. sendRequest sends that packet through the
 * callback and returns its event id, so the caller can match the answer.
 */
package com.wellebex.armo.sdk.common.util;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.Cipher2;
import com.wellebex.armo.sdk.common.config.License;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.Response;

/**
 * 通信工具类
 *
 */
public class LicenseRequest {

    private Object lock;// 数据锁
    private ResponseMessage packet;// 通信包
    private Response callback;// 回调函数

    private int errorCode;// 返回的错误码
    private boolean loaded;// 标志位

    /**
     * Instantiates a new License request.
     *
     * @param callback the callback
     */
    public LicenseRequest(Response callback) {
        this.loaded = false;
        this.packet = null;
        this.callback = callback;
        this.errorCode = -101;
        this.lock = new Object();
    }

    /**
     * Send request int.
     *
     * @return the int
     * @throws Exception the exception
     */
    public int sendRequest() throws Exception {
        ResponseMessage pk = buildRequest();
        callback.sendChecked(pk);
        return pk.getEventId();
    }

    /**
     * Build packet packet.
     *
     * @return the packet
     * @throws Exception the exception
     */
    public ResponseMessage buildRequest() throws Exception {
        // Packet.class.cast throws ClassCastException if the factory result is not a Packet.
        Packet packet = Packet.class.cast(PacketFactory.createResponse("", ""));
        License lic = callback.getLicense();
        String lic64 = "";
        // The cipher type decides which decoder reads the license bytes: Cipher2 in one branch,
        // LicenseCodec in the other.
        String key = lic.getCipherType();
        byte[] lic_ = lic.getData();
        // Without license data, the decoded text keeps its initial value and is still put into the
        // packet.
        if (lic_ != null) {
            if (("".equalsIgnoreCase(key))) {
                Cipher2 cipher2 = new Cipher2();
                try {
                    lic64 = cipher2.decrypt(lic_,"LICENSE_PASSWORD");
                } catch (Exception ex) {
                    // Any decoding failure is replaced by one generic exception, so the original
                    // cause does not reach the caller.
                    throw new Exception("许可文件解码失败");
                }
            } else {
                try {
                    lic64 = LicenseCodec.decode(lic_);
                } catch (Exception ex) {
                    throw new Exception("许可文件解码失败");
                }
            }
        }
        // 认证参数
        packet.setString("57", "1");
        packet.setString("31", lic64);
        packet.setString("30", lic.getAccount());
        packet.setString("73", "32");
        packet.setString("75", "1");
        // Client version, type and unique id are added as system fields only when AppContext holds
        // a value, so missing ones are left out rather than sent as null.
        if (AppContext.getInstance().getClientVersion() != null)
            packet.putSystemField("clientVersion", AppContext.getInstance().getClientVersion());
        if (AppContext.getInstance().getClientType() != null)
            packet.putSystemField("clientType", AppContext.getInstance().getClientType());
        if (AppContext.getInstance().getClientUnique() != null)
            packet.putSystemField("clientUnique", AppContext.getInstance().getClientUnique());

        /**
         * 加入markid
         */
        String markId = AppContext.getInstance().getMarkId();
        if (markId != null) {
            packet.putSystemField("markid", markId);
        }
        return packet;
    }

}
