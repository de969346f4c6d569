/*
 * Bridges the network task's status callback back to the Deregistration that started it, reached
 * through the task's precheck, passing the result code to onResult with success true or false.
 */
package com.quamera.nofsdk.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

/**
 * Purpose: To notify deregistration failure or success;
 */
public class DeregistrationCallback implements StatusCallback<String, String> {

	private final DeregistrationTask deregistrationTask;

	public DeregistrationCallback(DeregistrationTask deregistrationTask) {
		this.deregistrationTask = deregistrationTask;
	}

	@Override
	public void failure(String resultCode) {
		deregistrationTask.preCheck.deregistration.onResult(false, resultCode);
	}

	@Override
	public void success(String resultCode) {
		deregistrationTask.preCheck.deregistration.onResult(true, resultCode);
	}

}
