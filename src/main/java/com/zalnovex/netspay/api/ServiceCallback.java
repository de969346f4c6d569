package com.zalnovex.netspay.api;

import java.util.List;

/**
 * Results of a service call are delivered through exactly one of these two methods.
 */
public interface ServiceCallback {
	/**
	 * On service success.
	 *
	 * @param objectList the object list
	 */
	void onServiceSuccess(List<?> objectList);

	/**
	 * On service failure.
	 *
	 * @param statusCode       the status code
	 * @param statusDescription the status description
	 */
	void onServiceFailure(String statusCode, String statusDescription);
}
