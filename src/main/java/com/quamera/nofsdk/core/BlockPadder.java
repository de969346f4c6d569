/*
 * Appends padChar to data until its length is a multiple of multipleOf.
 */
package com.quamera.nofsdk.core;

public class BlockPadder {
	public static String padToMultiple(String data, char padChar, int multipleOf) {
		String padded = data;
		while (padded.length() % multipleOf != 0) {
			padded = padded + padChar;
		}
		return padded;
	}
}
