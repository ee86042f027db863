package com.wellebex.winner.model;

/**
 * A bundled web module: its name, the zip it ships in ("name.zip"), and the config keys holding
 * the bundled (asset) version and the installed version.
 */
public class WebModuleInfo {

	private final String name;
	private final String assetVersionKey;
	private final String versionKey;

	public WebModuleInfo(String name, String assetVersionKey, String versionKey) {
		this.name = name;
		this.assetVersionKey = assetVersionKey;
		this.versionKey = versionKey;
	}

	public String getName() {
		return name;
	}

	public String getAssetVersionKey() {
		return assetVersionKey;
	}

	public String getVersionKey() {
		return versionKey;
	}

	public String getZipName() {
		return name + ".zip";
	}
}
