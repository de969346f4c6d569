/*
 * Pairs a Token, fixed at construction with no getter or setter, with an available key count, a
 * cumulative amount and an expiry string.
 */
package com.zalnovex.nets.hcesdk.model;

public class TokenStatistics {

	public int availableKeys;
	public long cummulativeAmt;
	public Token token;
	public String expiry;

	public int getAvailableKeys() {
		return availableKeys;
	}

	public long getCummulativeAmt() {
		return cummulativeAmt;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setAvailableKeys(int availableKeys) {
		this.availableKeys = availableKeys;
	}

	public void setCummulativeAmt(long cummulativeAmt) {
		this.cummulativeAmt = cummulativeAmt;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public TokenStatistics(Token token) {
		this.token = token;
	}

}
