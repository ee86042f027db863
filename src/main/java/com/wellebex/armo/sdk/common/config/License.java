package com.wellebex.armo.sdk.common.config;

/**
 * The licence the connection presents to the server after connecting (see LicenseRequest).
 * The server decides; without a licence key nothing is presented.
 */
public class License {

	private String licenseKey;

	private String account;

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	/** Takes the key of the server being connected to, when it has one. */
	public void reset(String key) {
		if (key != null)
			this.licenseKey = key;
	}

	/** "" selects Cipher2 to open the licence data, anything else LicenseCodec. */
	public String getCipherType() {
		return "";
	}

	public byte[] getData() {
		return licenseKey == null ? null : licenseKey.getBytes();
	}

	public String getAccount() {
		return account;
	}

}
