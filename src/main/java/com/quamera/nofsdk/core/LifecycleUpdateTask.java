/*
 * Forwards a card lifecycle notification to the host: send checks the NotificationRequest for
 * issuer, card, state and message type, copies them with the stored UID into a
 * MAPLifecycleUpdateRequest, and sends it through the inherited sendSecureMessaging. The host's
 * error and response code come back in a NotificationResponse through callback.success, and a null
 * reply gives failure("SDK_ERROR"). doInBackground does nothing, so all work happens inside send.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPLifecycleUpdateRequest;
import com.zalnovex.netspay.host.message.MAPLifecycleUpdateResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

@Deprecated
public class LifecycleUpdateTask extends SecureMessageAsyncTask implements RequestSender<NotificationRequest, NotificationResponse, String>{

	public static final String TAG = "com.quamera.nofsdk.o.d0";
	
	@Override
	public Object doInBackground(Object... arg0) {
		
		return null;
	}
	
	@Override
	public void send(	NotificationRequest notification,
			StatusCallback<NotificationResponse, String> callback) {
		if(notification==null){
			Log.e(TAG, "Null notification request");
			callback.failure("SDK_ERROR");
			return;
		}
		
		if(notification.getParameter("issuerID")==null){
			Log.e(TAG, "No issuer id");
			callback.failure("SDK_ERROR");
			return;
		}
		
		if(notification.getParameter("cardState")==null){
			Log.e(TAG, "No card state");
			callback.failure("SDK_ERROR");
			return;
		}
		
		if(notification.getParameter("cardID")==null){
			Log.e(TAG, "No card id");
			callback.failure("SDK_ERROR");
			return;
		}
		
		if(notification.getMessageType()==null){
			Log.e(TAG, "No message type");
			callback.failure("SDK_ERROR");
			return;
		}
		
		// A request of another type returns without calling the callback.
		if(!notification.getMessageType().equalsIgnoreCase("lifecycleUpdateRequest")){
			Log.e(TAG,"wrong notification request type");
			return;
		}
		
		
		
		String cardId = (String)notification.getParameter("cardID");
		String issuerId = (String)notification.getParameter("issuerID");
		String loginId = (String)notification.getParameter("loginID");
		// CardAction.valueOf throws IllegalArgumentException when the state string is not a
		// constant name.
		CardAction cardState = CardAction.valueOf((String)notification.getParameter("cardState"));


		MAPLifecycleUpdateRequest mapRequest = new MAPLifecycleUpdateRequest();
		mapRequest.setMessageType("lifecycleUpdateRequest");
		mapRequest.setVersion("1.0");
		// Without the service the UID stays unset and the request is still sent.
		try {
			mapRequest.setUid(NetspayService.getInstance().get("KEY_UID"));
		} catch (ServiceNotInitializedException e) {
			
		}
		mapRequest.setCardID(cardId);
		mapRequest.setIssuerID(issuerId);
		mapRequest.setCardState(cardState.toString());
		
		MAPLifecycleUpdateResponse mapResp = (MAPLifecycleUpdateResponse) sendSecureMessaging(mapRequest, MAPLifecycleUpdateResponse.class);
		
		// Any non-null reply counts as success, whatever its response code.
		if(mapResp==null){
			callback.failure("SDK_ERROR");
		}else{
			NotificationResponse resp = new NotificationResponse();
			resp.setError(mapResp.getError());
			resp.setRespCode(mapResp.getRespCode());
			callback.success(resp);
			
		}
	
	}

}
