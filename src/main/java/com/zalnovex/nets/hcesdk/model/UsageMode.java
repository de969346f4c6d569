/*
 * Lists the three usage modes, from manual on to always on with on-device CVM.
 */
package com.zalnovex.nets.hcesdk.model;

public enum UsageMode {
	MANUAL_ON,
	ALWAYS_ON,
	ALWAYS_ON_WITH_ON_DEVICE_CVM
}
