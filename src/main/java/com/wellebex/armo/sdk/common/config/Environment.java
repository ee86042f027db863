/*
 * Plain holder for connection security parameters: security level, node number, identity file
 * name, certificate name, license bytes, and the cipher name with its key. Accessors store and
 * return fields without validation, and only getLicenseStr derives a value.
 */
package com.wellebex.armo.sdk.common.config;

/**
 *  公司连接参数   
 */
public class Environment {
	//安全等级
	private int mSafeLevel = 0;
	//单位号
	private int mNodeNumber = 0;
	//校验文件名
	private String mIdentityName;
	//证书 
	private String mParentName = null;
	//安全证书
	private byte[] mLicenseBytes = null;
	//通讯加密
	private String mEncrypt = "blowfish";
	//通讯加密密钥
	private String encryptKey = null;
	
	
	/**
	 * Returns "blowfish" until setEncrypt replaces it.
	 */
	public String getEncrypt() {
		return mEncrypt;
	}
	public String getEncryptKey() {
		return encryptKey;
	}
	public String getIdentityName() {
		return mIdentityName;
	}
	public byte[] getLicenseBytes() {
		return mLicenseBytes;
	}
	
	/**
	 * Returns null when no license bytes are set. Otherwise it copies the array and decodes the
	 * copy with the platform default charset, so the text depends on that charset.
	 */
	public String getLicenseStr() {
		String mLicenseStr = null;
		if (null != mLicenseBytes){
			byte[] temp = new byte[mLicenseBytes.length];
			System.arraycopy(mLicenseBytes, 0, temp, 0, temp.length);
			mLicenseStr = new String(temp);
		}
		return mLicenseStr;
	}
	
	public int getNodeNumber() {
		return mNodeNumber;
	}
	public String getParentName() {
		return mParentName;
	}
	public int getSafeLevel() {
		return mSafeLevel;
	}
	public void setEncrypt(String encrypt) {
		this.mEncrypt = encrypt;
	}
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}
	public void setIdentityName(String identityName) {
		this.mIdentityName = identityName;
	}
	public void setLicenseBytes(byte[] licenseBytes) {
		this.mLicenseBytes = licenseBytes;
	}
	public void setNodeNumber(int nodeNumber) {
		this.mNodeNumber = nodeNumber;
	}
	public void setParentName(String parentName) {
		this.mParentName = parentName;
	}
	public void setSafeLevel(int safeLevel) {
		this.mSafeLevel = safeLevel;
	}
	
}
