/*
 * Null-tolerant helpers that pad strings on the right or cut them to a width. padRightWith and
 * padRightWithString call each other only across the 8192 gap threshold, so neither call returns
 * to the other.
 */
package com.quamera.nofsdk.core;

import java.util.Arrays;

public class StringPadder {
	/**
	 * A negative length returns null here, whereas repeat throws.
	 */
	public static String repeatChar(char _char, int len) {

		if (len < 0)
			return null;

		if (len == 0)
			return "";

		char[] paddedArr = new char[len];
		Arrays.fill(paddedArr, _char);

		return new String(paddedArr);
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	public static String fitToWidth(String str, int width) {
		return fitToWidthWith(str, width, ' ');
	}

	/**
	 * A longer string is cut and a shorter one padded: ab with width 4 and star gives ab**, and
	 * abcdef gives abcd. A negative width makes substring throw.
	 */
	public static String fitToWidthWith(String str, int width, char padChar) {
		if (str == null) {
			return null;
		}
	
		String result = null;
		if (str.length() > width) {
			result = str.substring(0, width);
		} else {
			result = padRightWith(str, width, padChar);
		}
	
		return result;
	}

	public static String padRight(String _src, int _n) {
		return padRightWith(_src, _n, ' ');
	}

	public static String padRightWith(String _str, int _n, char _ch) {
		if (_str == null) {
			return null;
		}
		String result = null;
		// For example, 12 padded to 5 gives a repeatCount of 3, so the result is 12 followed by
		// three pad chars.
		int repeatCount = _n - _str.length();
		if (repeatCount <= 0) {
			result = _str;
		} else if (repeatCount > 8192) {
			result = padRightWithString(_str, _n, String.valueOf(_ch));
		} else {
			result = _str.concat(repeat(repeatCount, _ch));
		}

		return result;
	}

	public static String padRightWithString(String _str, int _n, String padStr) {
		if (_str == null) {
			return null;
		}

		// A null or empty pad string falls back to a single space.
		if (isEmpty(padStr)) {
			padStr = " ";
		}
		int padLen = padStr.length();
		int repeatCount = _n - _str.length();

		if (repeatCount <= 0)
			return _str;

		if (padLen == 1 && repeatCount <= 8192) {
			return padRightWith(_str, _n, padStr.charAt(0));
		}

		if (repeatCount == padLen) {
			return _str.concat(padStr);
		} else if (repeatCount < padLen) {
			return _str.concat(padStr.substring(0, repeatCount));
		} else {
			// The pad string is cycled: ab padded to 7 with xyz needs 5 chars, giving abxyzxy.
			char[] paddedArr = new char[repeatCount];
			char[] padCharArr = padStr.toCharArray();

			for (int i = 0; i < repeatCount; i++) {
				paddedArr[i] = padCharArr[i % padLen];
			}

			return _str.concat(new String(paddedArr));
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String repeat(int padLength, char padChar) throws IndexOutOfBoundsException {
		if (padLength < 0) {
			throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + padLength);
		}
		final char[] padding = new char[padLength];
		for (int i = 0; i < padLength; i++) {
			padding[i] = padChar;
		}
		return new String(padding);
	}
}
