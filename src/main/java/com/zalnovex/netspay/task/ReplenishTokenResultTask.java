/*
 * Reports the outcome of a key replenishment back to the host. doInBackground checks the incoming
 * NotificationRequest, copies its card, issuer, token, status and error values into a
 * MAPReplenishKeyResultRequest together with stored instance, user, login and session ids, and
 * passes it to the inherited sendSecureMessaging. onPostExecute turns the reply into a
 * NotificationResponse for statusCallback and then applies updateRespCode96 to its response code.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResultResponse;
import com.quamera.nofsdk.core.Logger;

public class ReplenishTokenResultTask extends SecureMessageAsyncTask {

	public static final String LOGTAG = ReplenishTokenResultTask.class.getName();

	public NotificationRequest notificationRequest;
	public StatusCallback<NotificationResponse, String> statusCallback;

	public ReplenishTokenResultTask(NotificationRequest request, StatusCallback<NotificationResponse, String> callback) {
		this.notificationRequest = request;
		this.statusCallback = callback;
	}

	/**
	 * The checks run in order, and the first missing value reports "SDK_ERROR". tokenID is not
	 * checked and may be sent as null. An uninitialised service or a message type other than
	 * "replenishKeyNotifyRequest" returns null here without calling the callback.
	 */
	@Override
	public Object doInBackground(Object[] params) {

		NetspayService netsClientService = null;

		try {
			netsClientService = NetspayService.getInstance();
		} catch (ServiceNotInitializedException e) {
			return null;
		}

		if (notificationRequest == null) {
			Log.e(LOGTAG, "Null notification request");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		if (notificationRequest.getParameter("issuerID") == null) {
			Log.e(LOGTAG, "No issuer id");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		if (notificationRequest.getParameter("cardID") == null) {
			Log.e(LOGTAG, "No card id");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		if (notificationRequest.getParameter("statusCode") == null) {
			Log.e(LOGTAG, "No status code");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		if (notificationRequest.getParameter("error") == null) {
			Log.e(LOGTAG, "No error");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		if (notificationRequest.getMessageType() == null) {
			Log.e(LOGTAG, "No message type");
			statusCallback.failure("SDK_ERROR");
			return null;
		}

		// The type match ignores case, so "REPLENISHKEYNOTIFYREQUEST" is also accepted.
		if (!notificationRequest.getMessageType().equalsIgnoreCase("replenishKeyNotifyRequest")) {
			Log.e(LOGTAG, "wrong notification request type");
			return null;
		}

		String cardID = (String) notificationRequest.getParameter("cardID");
		String issuerID = (String) notificationRequest.getParameter("issuerID");
		String tokenID = (String) notificationRequest.getParameter("tokenID");
		String statusCode = (String) notificationRequest.getParameter("statusCode");
		String error = (String) notificationRequest.getParameter("error");

		MAPReplenishKeyResultRequest request = new MAPReplenishKeyResultRequest();

		request.setMessageType("replenishKeyResultRequest");
		request.setVersion("2.0");
		request.setInstanceID(netsClientService.get("KEY_INSTANCE_ID"));
		request.setUID(netsClientService.get("KEY_UID"));
		request.setCardID(cardID);
		request.setIssuerID(issuerID);
		request.setTokenID(tokenID);
		request.setStatusCode(statusCode);
		request.setError(error);

		try {
			request.setLoginID(NetspayService.getInstance().get("LOGIN_ID"));
			request.setSessionID(NetspayService.getInstance().get("LOGIN_SESSION_ID"));
		} catch (ServiceNotInitializedException e) {
			Logger.log(LOGTAG, e.getMessage(), e);
		}

		// The expected reply class is passed along. The result, or null, becomes onPostExecute's
		// argument.
		return sendSecureMessaging(request, MAPReplenishKeyResultResponse.class);
	}

	@Override
	public void onPostExecute(Object respObj) {

		// Any null from doInBackground reaches this branch, including the silent returns for an
		// uninitialised service or a wrong message type.
		if (respObj == null) {
			statusCallback.failure("SDK_ERROR");
			return;
		}

		MAPReplenishKeyResultResponse response = (MAPReplenishKeyResultResponse) respObj;

		NotificationResponse notieResponse = new NotificationResponse();
		notieResponse.setError(response.getError());
		notieResponse.setRespCode(response.getRespCode());

		statusCallback.success(notieResponse);

		// Runs after the success callback, so a "96" code sets the update flags only once the
		// caller has already been notified.
		updateRespCode96(response.getRespCode());
	}
}
