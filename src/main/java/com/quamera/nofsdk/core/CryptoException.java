/*
 * Checked exception that carries only a message string.
 */
package com.quamera.nofsdk.core;

public class CryptoException extends Exception {
	public static final long serialVersionUID = -2740153767582114766L;
	
	public CryptoException(final String msg) {
		super(msg);
	}
}
