/*
 * Binds one shareholder row from JSON through Jackson. Each private field is filled by the key in
 * its @JsonProperty, so no setters are needed, and the getters only return the strings as they
 * were parsed.
 */
package com.wellebex.winner.packet.web.f10;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Shareholder row of the F10 holder pages, mapped from the server's camel-case keys.
 */
public class CapitalItem {

	@JsonProperty("rank")
	private String rank;

	@JsonProperty("holderName")
	private String holderName;

	@JsonProperty("holdingRatio")
	private String holdingRatio;

	/**
	 * holdingRatio and holdRatio are bound to separate keys, as are change and holdChange. A reply
	 * that sends only one key of a pair leaves the other field null.
	 */
	@JsonProperty("holdRatio")
	private String holdRatio;

	@JsonProperty("change")
	private String change;

	@JsonProperty("holdChange")
	private String holdChange;

	public String getRank() {
		return rank;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getHoldingRatio() {
		return holdingRatio;
	}

	public String getHoldRatio() {
		return holdRatio;
	}

	public String getChange() {
		return change;
	}

	public String getHoldChange() {
		return holdChange;
	}
}
