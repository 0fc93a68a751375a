/* Stand-in for the Adwo ad SDK: why no ad was received. */
package com.adwo.adsdk;

public final class ErrorCode {
	private final String text;

	ErrorCode(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
