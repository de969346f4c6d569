/*
 * Lists the states a token can be reported in.
 */
package com.zalnovex.nets.hcesdk.model;

public enum TokenStatus {
	INACTIVE,
	ACTIVE,
	SUSPENDED,
	RESUME,
	DELETED,
	EXPIRED,
	ERROR
}
