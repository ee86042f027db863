/*
 * Plain holder for the device details that DeviceHelper.getDeviceInfo fills in once and then
 * shares. Every field is a string and starts as null. buildTag is not set by DeviceHelper, so it
 * stays null unless set elsewhere.
 */
package com.wellebex.winner.cache;

/**
 * 设备信息
 */
public class DeviceInfo {
    private String ip;
    /**
     * Never null when filled by DeviceHelper, which falls back to a random address.
     */
    private String mac;
    /**
     * DeviceHelper sets this to a 15-character id, or to a "TZYJ_" prefix with random characters
     * when the phone gives none.
     */
    private String deviceId;
    private String buildTag;
    /**
     * Manufacturer and model joined by "_" and upper-cased; modelId uses "|" instead.
     */
    private String modelKey;
    private String model;
    private String osVersion;
    private String uuid;
    private String simCountry;  // SIM卡——国家
    private String modelId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBuildTag() {
        return buildTag;
    }

    public void setBuildTag(String buildTag) {
        this.buildTag = buildTag;
    }

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public String getSimCountry(){
        return this.simCountry;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
