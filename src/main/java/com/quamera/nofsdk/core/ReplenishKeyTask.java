/*
 * Requests new token keys from the host: send builds a MAPReplenishKeyRequest from the
 * ReplenishKeyRequest's IDs, encrypted DEK, KCV and token count, plus the stored UID and the host
 * public key ID, sends it with the inherited sendSecureMessaging and converts the reply. Response
 * code "00" yields a ReplenishKeyResponse whose Token list pairs the request's IDs with each
 * returned encrypted TLV and signature; "21" triggers a max-ATC broadcast and fails; any other
 * outcome fails with an empty code. doInBackground does nothing.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyRequest;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyResponse;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPReplenishKeyRequest;
import com.zalnovex.netspay.host.message.MAPReplenishKeyResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReplenishKeyTask extends SecureMessageAsyncTask implements RequestSender<ReplenishKeyRequest, ReplenishKeyResponse, String> {

	public static final String TAG = "com.quamera.nofsdk.o.e0";
	
	public ReplenishKeyTask() {
	
	}
	
	@Override
	public Object doInBackground(Object... arg0) {
		return null;
	}

	@Override
	public void send(ReplenishKeyRequest request,
			StatusCallback<ReplenishKeyResponse, String> callback) {

		
			NetspayService service;
			// An uninitialised NetspayService skips the whole exchange and ends in the shared
			// failure("") at the bottom.
			try {
				service = NetspayService.getInstance();
				Log.e(TAG, "in replenish token requestor");
		
				MAPReplenishKeyRequest mapReq = new MAPReplenishKeyRequest();
				
				mapReq.setMessageType("replenishKeyRequest");
				mapReq.setVersion("1.0");
				mapReq.setCardID(request.getCardID());
				mapReq.setIssuerID(request.getIssuerID());
				mapReq.setTokenID(request.getTokenID());
				mapReq.setEncryptedDEK(request.getEncryptedDEK4());
				mapReq.setKcv(request.getKcv4());
				try {
					mapReq.setUid(NetspayService.getInstance().get("KEY_UID"));
				} catch (ServiceNotInitializedException e1) {
					
				}
				mapReq.setNumTokenData(request.getNumTokenData());
				mapReq.setMapPubKeyId(service.getMapPublicKey().getId());
				
				Gson gson = new Gson();
				
				Logger.debug(TAG, "Replenish key reqest "+gson.toJson(mapReq));
				
		
				MAPReplenishKeyResponse mapRes = (MAPReplenishKeyResponse) sendSecureMessaging(mapReq, MAPReplenishKeyResponse.class);
				
				if(mapRes==null){
					callback.failure("SDK_ERROR");
					return;
				}else{
					
					Logger.debug(TAG, "Response for replenish key : "+gson.toJson(mapRes));
					
					if(mapRes.getRespCode()!=null){
						// Response codes are compared case-insensitively.
						if(mapRes.getRespCode().equalsIgnoreCase("00")){
							ReplenishKeyResponse resp = new ReplenishKeyResponse();
							
							resp.setRespCode(mapRes.getRespCode());
							resp.setIssuerID(mapRes.getIssuerID());
							resp.setCardID(mapRes.getCardID());
							
							List<Token> tlvs = new ArrayList<Token>();
							
							
							// IDs come from the request, not the response, so every token is
							// tagged with the card and token the caller asked for; only the TLV
							// and signature vary.
							for(com.zalnovex.netspay.host.message.Token token:mapRes.getTokenData()){
								Token tlv = new Token();
								tlv.setCardID(request.getCardID());
								tlv.setIssuerID(request.getIssuerID());
								tlv.setEncryptedTLV(token.getEncryptedTLV());
								tlv.setTlvSigm(token.getTLVSign());
								tlv.setTokenID(request.getTokenID());
								
								tlvs.add(tlv);
							}
							
							resp.setTokenData(tlvs);
							// A null callback is checked only on this path; every other path calls
							// it directly.
							if(callback==null){
								Log.e(TAG, "status call back is null");
							}else{
								callback.success(resp);
							}
							
							
							return;
						}else if(mapRes.getRespCode().equalsIgnoreCase("21")){
							// 21: maximum ATC reached for the card
							if(HceSdkManager.getInstance()==null){
								Logger.error(TAG, "Null hceapiservice, cannat send boradcast of max atc reached");
							}else if(HceSdkManager.getInstance().getNotifier()==null){
								Logger.error(TAG, "Null IntentService instance, cannat send boradcast of max atc reached");
							}else{
								Logger.error(TAG, "Calling max ATC reached intent service..");
								HceSdkManager.getInstance().getNotifier().sendMaxAtcBroadcast(mapRes.getCardID());
							}
							// The failure is reported even when the broadcast could not be sent.
							callback.failure("max atc reached");
							return;
						}else{
							
							

							// Falls out of the branches to the shared failure below.
							Logger.error(TAG, "Error code for replenish key response "+mapRes.getRespCode());
						}
					}else{
						Logger.error(TAG, "no response code in replenish key response");
					}
				}
			
			} catch (ServiceNotInitializedException e) {
				
			}
			
			// Reached for any other response code, a missing code, or an
			// uninitialised service.
			callback.failure("");
			
		
		
	}

	
}
