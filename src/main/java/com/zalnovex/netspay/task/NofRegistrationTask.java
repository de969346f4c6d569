/*
 * Logs the app in to the host and then sends one registration payload over an encrypted session,
 * all on an AsyncTask worker thread. doInBackground calls AppLoginManager.login() up to three
 * times, and after a "00" reply calls sendSecureMessage. That method reads the session keys and
 * session id from NetspayService, wraps the payload in a token, puts it in a MAPSecureRequest
 * envelope and POSTs it to URL, returning the raw body. Failures go to callback.failure as
 * four-digit codes, and onPostExecute hands any non-null body to callback.success. appLoginRequest
 * runs the full application login itself and stores the session values, host settings and update
 * flags that the other methods use.
 */
package com.zalnovex.netspay.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.google.gson.Gson;
import com.quamera.nofsdk.core.AppLoginManager;
import com.quamera.nofsdk.core.ApplicationLoginTask;
import com.quamera.nofsdk.core.DateFormatter;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.JweDecryptor;
import com.quamera.nofsdk.core.DekEncryptor;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.BlockPadder;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;

import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.SecretKey;

import okhttp3.Response;

public class NofRegistrationTask extends AsyncTask<Object, Void, String> 
{
    public static final String LOGTAG = NofRegistrationTask.class.getName();

    /**
     * Caps the login loop: with 3, login() runs at most three times and stops at the first "00".
     */
    public final int MAX_LOGIN_ATTEMPTS = 3;

	/**
	 * Gets the response body or a failure code. onPostExecute sets it to null, so the task can
	 * report at most one success.
	 */
	public StatusCallback<String, String> callback;
	public OkhttpHelper okhttpHelper;
	/**
	 * Target of the POST in sendSecureMessage. It starts empty, so setURL has to run before
	 * execute.
	 */
	public String URL = "";
	public Gson gson;

	public NofRegistrationTask(OkhttpHelper okhttpHelper, StatusCallback<String, String> callback) {
		super();
		this.callback = callback;
		this.okhttpHelper = okhttpHelper;
    	this.gson = new Gson();
	}

	@Override
	public String doInBackground(Object... req) 
	{
		// Only req[0] is sent and any further arguments are ignored. This failure, like every
		// failure in this method, is reported from the worker thread, not the UI thread.
		if(req == null || req.length == 0){
			Logger.log(LOGTAG, "The payload Request Message was not present!");
			this.callback.failure("9977");
			return null;
		}
		
        AppLoginManager loginManager = new AppLoginManager();
        loginManager.setLogPrefix(LOGTAG);

        boolean loggedIn = false;

        int loginAttempts = 0;

        // Trace: replies "05", "05", "00" give loginAttempts 3 and loggedIn true. Three non-"00"
        // replies also stop at 3 and lead to failure "9979".
        while (!loggedIn && loginAttempts < MAX_LOGIN_ATTEMPTS) {
            loginAttempts++;
            loggedIn = "00".equals(loginManager.login());
        }

        if (loggedIn) {
            return sendSecureMessage(req[0]);
        } else {
            callback.failure("9979");
            Logger.log(LOGTAG, "Could not do registration, Login failed after [" + loginAttempts + "] attempts");
            return null;
        }
	}

	/**
	 * Builds a MAPApplicationLoginRequest, sends it, and on success decrypts and stores the
	 * session id and session keys along with host configuration. It returns true only on a
	 * successful response. Every other path, including a missing service or no response, returns
	 * false.
	 */
	private boolean appLoginRequest() {

    	boolean returnValue = false;

    	Logger.log(LOGTAG, "app session id expired... caling app login again");
    	
    	NetspayService netsClientService;
    	try {
			netsClientService = NetspayService.getInstance();
		} catch (ServiceNotInitializedException e) {
			Logger.log(LOGTAG, e);
			return returnValue;
		}
    	
    	MAPApplicationLoginRequest appLoginRequest = new MAPApplicationLoginRequest();
    	
    	appLoginRequest.setApplicationID(netsClientService.get("KEY_APP_ID"));
    	
    	appLoginRequest.setInstanceId(netsClientService.get("KEY_INSTANCE_ID"));
    	
    	appLoginRequest.setDatetime(DateFormatter.format2(new Date(), "yyyyMMddHHmmss"));
    	
    	appLoginRequest.setMapPubKeyId(netsClientService.getMapPublicKey().getId());
    	
    	String signHash = netsClientService.get("KEY_APP_SIGNATURE_HASH");
    	
		// The 16 random bytes give a 32-character hex nonce. authData is the buildAuthData result
		// followed by that hex.
		byte[] nonceBytes = new byte[16];
    	
    	SecureRandom random = new SecureRandom();
    	
    	random.nextBytes(nonceBytes);
    	
    	String ranHex = Base64Codec.toHex(nonceBytes);
    	
    	String ranHxEnc = ApplicationLoginTask.buildAuthData(signHash, nonceBytes);
    	
    	appLoginRequest.setAuthData(ranHxEnc + ranHex);	
    	
    	Logger.log(LOGTAG, "DEK null, generating");
    	
		// The DEK is used in two forms: RSA-encrypted as hex for the host, and as a protected
		// DESede key for the KCV and for decrypting the reply.
		byte[] plainKey = netsClientService.getSecureServiceProvider().getDek(); 
		
		//encrypt dek
		
		SecretKey aesKey = null;
		
		// If this throws, aesKey stays null. The KCV call and the response decryption then run
		// with a null key inside their own try blocks.
		try {
			
			aesKey = netsClientService.getSecureServiceProvider().getSKBProtectedDESede(plainKey);

		} catch (Exception e) {
			Logger.log(LOGTAG, e);
		}

		String encryptedKeyData = "";
		
		encryptedKeyData = DekEncryptor.rsaEncryptDefault(netsClientService.getMapPublicKey().getId(), Base64Codec.toHex(plainKey));
		
		appLoginRequest.setEncryptedDEK(encryptedKeyData);
		
		try {
			String kcv = netsClientService.getSecureServiceProvider().getKcvOfDek(aesKey);
			
			appLoginRequest.setKcv(kcv);
			
		} catch (Exception e) {
			Logger.log(LOGTAG, e);
		}
		
    	
        // The fields are joined with no separators, in this order. Reordering them or adding one
        // changes the MAC. A null field is appended as the text "null".
        StringBuilder macInput = new StringBuilder();
        
        macInput.append(appLoginRequest.getMessageType());
        macInput.append(appLoginRequest.getVersion());
        macInput.append(appLoginRequest.getApplicationID());
        macInput.append(appLoginRequest.getInstanceId());
        macInput.append(appLoginRequest.getDatetime());
        macInput.append(appLoginRequest.getMapPubKeyId());
        macInput.append(appLoginRequest.getEncryptedDEK());
        macInput.append(appLoginRequest.getKcv());
        macInput.append(appLoginRequest.getAuthData());

        Logger.log(LOGTAG, "application login string before macing: " + macInput.toString());

		MAPApplicationLoginResponse response = null;
        
        try {
        	// The app secret is stored as hex and turned into a protected AES key for HMAC-SHA256.
        	// If anything here throws, no MAC is set, but the request is still sent.
        	SecretKey skbHashingKey = netsClientService.getSecureServiceProvider().getSKBProtectedAES(
        			Base64Codec.fromHex(netsClientService.getSecureServiceProvider().getAppSecret()));
			String hmac = netsClientService.getSecureServiceProvider().hmacSha256(skbHashingKey, macInput.toString().getBytes("UTF-8"));
			Logger.log(LOGTAG, "skb hmac : " + hmac);

			Logger.log(LOGTAG, "kcv app secret : " + netsClientService.getSecureServiceProvider().encrypt(
					Base64Codec.toHex( new byte[64]), "AES/CBC/NoPadding", skbHashingKey, new byte[16]));

        	Logger.log(LOGTAG, "old hmac : " + DekEncryptor.hmacSha256(macInput.toString(), netsClientService.getSecureServiceProvider().getAppSecret()));
        	appLoginRequest.setMac(hmac);
        } catch (GeneralSecurityException e) {
            Log.e(LOGTAG, e.getMessage());
        } catch (Exception e) {
            Logger.log(LOGTAG, e);
        }
    	
        try {
        	// Any exception leaves response null, so the method returns false below.
        	response = HostAdaptor.getService().requestApplicationLogin(appLoginRequest);
        } catch (Exception e) {
            Logger.log(LOGTAG, e.getMessage(), e);
        }
        
		if (response == null) {
			Log.e(LOGTAG, "ApplicationLoginTask response null");
			return returnValue;
		} 

		Logger.log(LOGTAG, response.toDebugString());
		boolean successful = response.isSuccessful();
		
        // The session id, encryption key and MAC key are each decrypted with DESede/CBC/NoPadding
        // and a zero 8-byte IV. Both keys are stored Base64-encoded, and sendSecureMessage decodes
        // them later. An exception partway through skips the remaining stores but still returns
        // true.
        if (successful) {
			try {
				CryptoProvider cyProvider = NetspayService.getInstance().getSecureServiceProvider();
				String sessionID = cyProvider.decrypt(
    					response.getSessionID(), "DESede/CBC/NoPadding", aesKey, new byte[8]);
	            String encKey = cyProvider.decrypt(
						response.getEncKey(), "DESede/CBC/NoPadding", aesKey, new byte[8]);
	            String macKey = cyProvider.decrypt(
						response.getMacKey(), "DESede/CBC/NoPadding", aesKey, new byte[8]);
	            NetspayService.getInstance().store("APPLICATION_SESSION_ID", sessionID);
	            NetspayService.getInstance().store("SESSION_ENC_KEY", Base64Utils.encode(encKey));
	            NetspayService.getInstance().store("SESSION_MAC_KEY", Base64Utils.encode(macKey));
	            // The two credential values go through padToMultiple with a space and 16. They are
	            // then encrypted with the white-box key in CTR mode with a zero 16-byte IV before
	            // being stored.
	            NetspayService.getInstance().store("AXWAY_API_ID", 
	            		cyProvider.encryptStringWithWBK(BlockPadder.padToMultiple(response.getAxwayAPIID(), ' ', 16), new byte[16], "CTR", "NoPadding"));
	            NetspayService.getInstance().store("AXWAY_SECRET", 
	            		cyProvider.encryptStringWithWBK(BlockPadder.padToMultiple(response.getAxwaySecret(), ' ', 16), new byte[16], "CTR", "NoPadding"));
	            
	            NetspayService.getInstance().store("QR_CVM_LIMIT", response.getQrCVMLimit());
	            
	            Logger.log(LOGTAG, "Re-encrypt db interval " + response.getDbReEncryptInterval());
	            HCEConfiguration.putDBReencryptInterval(response.getDbReEncryptInterval());
	            
	            Logger.log(LOGTAG, "CDCVM Screen Timeout " + response.getCdcvmScreenTimeout());
	            HCEConfiguration.putCdcvmScreenTimeout(response.getCdcvmScreenTimeout());
	            
	            Logger.log(LOGTAG, "CDCVM Valid Interval " + response.getCdcvmValidInterval());
	            HCEConfiguration.putCdcvmValidInterval(response.getCdcvmValidInterval());
	            
	            Logger.log(LOGTAG, "CDCVM Unlock Listener Interval " + response.getCdcvmUnlockEffectiveInterval());
	            HCEConfiguration.putCdcvmUnlockEffectiveInterval(response.getCdcvmUnlockEffectiveInterval());

	            Logger.log(LOGTAG, "Housekeeping interval " + response.getHousekeepingInterval());
	            // A new interval is stored only when none is stored (read as 0) or when it
	            // differs. Example: stored 30 and received 30 means no write, but setupAlarm(100)
	            // still runs whenever the response carries a value.
	            if (response.getHousekeepingInterval() != null) {
	            	int houseKeepingInterval = HCEConfiguration.getHousekeepingInterval(0);
	            	if (houseKeepingInterval == 0 || response.getHousekeepingInterval() != houseKeepingInterval) {
			            HCEConfiguration.putHousekeepingInterval(response.getHousekeepingInterval());
	            	}
	    			netsClientService.setupAlarm(100);
	    		}

	            Logger.log(LOGTAG, "Max transactions before invalidating keys : " + response.getMaxTransForKeys());
	            HCEConfiguration.putMaxTransBeforeInvalidateKeys(response.getMaxTransForKeys());

	            Logger.log(LOGTAG, "Max time to live before invalidating keys : " + response.getMaxTTLForKeys());
	            HCEConfiguration.putMaxTTLBeforeInvalidateKeys(response.getMaxTTLForKeys());

	            Logger.log(LOGTAG, "Cummulative amount before invalidating keys : " + response.getCummulativeAmtForKeys());
	            HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(response.getCummulativeAmtForKeys());

	            Logger.log(LOGTAG, "Min tokens " + response.getMinTokens());
	            HCEConfiguration.putMinTokens(response.getMinTokens());

	            Logger.log(LOGTAG, "Retry interval " + response.getRetryInterval());
	            HCEConfiguration.putRetryInterval(response.getRetryInterval());

	            Logger.log(LOGTAG, "Retry duration " + response.getRetryDuration());
	            HCEConfiguration.putRetryDuration(response.getRetryDuration());

	            Logger.log(LOGTAG, "Pin try limit " + response.getPinTryLimit());
	            HCEConfiguration.putPinTryLimit(response.getPinTryLimit());
	            
	            // Clears the "needUpdate" flags once the configuration has been applied.
	            removeRespCode96();
	            
			} catch (Exception e) {
                Logger.log(LOGTAG, e.getMessage(), e);
			}
			
			// This runs after removeRespCode96, so a "96" code on a successful reply sets the
			// flags again right after they were cleared.
			String respCode = response.getRespCode();
            updateRespCode96(respCode);
            return true;
            
        } else {
        	Log.w(LOGTAG, "ApplicationLoginTask response error msg: " + 
						response.getError() + " resp code: " + 
						response.getRespCode());
			String respCode = response.getRespCode();
			updateRespCode96(respCode);
			
			// On "03" with a new wrapped key, the key is stored under KEY_WRAPPED_TK and the whole
			// login runs again. This call still falls through to return false.
			if(respCode != null && respCode.equalsIgnoreCase("03")){
				String newTK = response.getNewWrappedTK();
				if(newTK != null)
				try{
					NetspayService netsService = NetspayService.getInstance();
					netsService.store("KEY_WRAPPED_TK", newTK);
					
					//recursive call
					appLoginRequest();
				}catch( Exception e){
					//do nothing
				}
			}
			
		}
        if(aesKey != null ){
        	 Logger.log(LOGTAG, "Free up DEK");
        }
		return returnValue;
    }

	public void setURL(String URL) {
		this.URL = URL;
	}

	/**
	 * The envelope carries the app id, session id and instance id from the service around the
	 * already-encrypted payload. It returns null if the service is not initialised, and the caller
	 * turns that into "9977".
	 */
	private MAPSecureRequest constructSecureRequestMessage(String encryptRequestMessage){
        MAPSecureRequest secureRequest = null;
		try {
			NetspayService netsClientService = NetspayService.getInstance();
			secureRequest = new MAPSecureRequest();
			secureRequest.setApplicationID(netsClientService.get("KEY_APP_ID"));
			secureRequest.setSessionID(netsClientService.get("APPLICATION_SESSION_ID"));
			secureRequest.setInstanceId(netsClientService.get("KEY_INSTANCE_ID"));
			secureRequest.setPayload(encryptRequestMessage);
			
			return secureRequest;
		} catch (ServiceNotInitializedException e) {
			Logger.log(LOGTAG, e);
			return null;
		}
		
	}
	
	/**
	 * Returns the raw response body, or null after reporting a code: "9977" for no envelope,
	 * "9978" for a null response or body, "9976" for a SocketException, and "9979" for any other
	 * exception. If a session value is missing, it returns null without calling the callback at
	 * all.
	 */
	public String sendSecureMessage(Object object){
		Response response = null;
		String responseMsg = null; 
		
        Logger.log(LOGTAG, "Nof Registration Request prepared");
        
        try {
        	NetspayService netsClientService = NetspayService.getInstance();
        	
        	String encKey = netsClientService.get("SESSION_ENC_KEY");
    		String macKey = netsClientService.get("SESSION_MAC_KEY");
    		String sessionId = netsClientService.get("APPLICATION_SESSION_ID");
    		
    		if(encKey == null || macKey == null || sessionId == null){
    			Log.w(LOGTAG, "enckey, mackey or app session ID is null after login. Returning with failure");
    			return null;
    		}
    		
            // The stored keys are Base64. They are converted to hex here and then back to bytes
            // for createToken.
            encKey = Base64Codec.toHex(Base64Utils.decode(encKey));
            macKey = Base64Codec.toHex(Base64Utils.decode(macKey));
            
            //construct request
            String msg = JweDecryptor.createToken(Base64Codec.fromHex(encKey), Base64Codec.fromHex(macKey), sessionId, "msg", gson.toJson(object));
            MAPSecureRequest req = constructSecureRequestMessage(msg);
            
            if(req == null){
            	Logger.log(LOGTAG, new Exception("secureRequest is null"));
            	this.callback.failure("9977");
            	return null;
            }
            
            String payload = gson.toJson(req);
            
            //send to server  
            
            response = okhttpHelper.sendPostRequestSynchronous(URL, null, null, payload);
            
            if(response == null || response.body() == null) {
            	Logger.log(LOGTAG, new Exception("secureResponse is null"));
            	this.callback.failure("9978");
            	return null;
            }
            
            // The HTTP status is not checked, so any response that has a body is returned as text
            // and later passed to success.
            responseMsg = response.body().string(); 
            Logger.log(LOGTAG, responseMsg);
            
		} catch (SocketException e) {
			this.callback.failure("9976");
            return null;
		} catch (Exception e) {
			this.callback.failure("9979");
            Log.e(LOGTAG, e.getMessage(), e);
			return null;
		}
        
		return responseMsg;
	}
    
    /**
     * A cancelled task drops the callback without notifying it. A null result leads to no success
     * call, since failure, if any, was already reported in doInBackground.
     */
    @Override
    public void onPostExecute(String result) 
    {
    	if (this.isCancelled()) {
    		callback = null;
    		return;
    	}
    	
    	if (result != null) this.callback.success(result);
    	callback = null;
    }

	/**
	 * Removes both update flags from the NETSPAY_CONFIG preferences with a synchronous commit. Any
	 * exception, such as an uninitialised service, is ignored.
	 */
	private void removeRespCode96(){
		try{	
			Context context = null;
			NetspayService netsClientService = NetspayService.getInstance();
			context = netsClientService.getContext();
			
			SharedPreferences.Editor preferences = PrefStore.getEditor(context, "NETSPAY_CONFIG");
	
			preferences.remove("needUpdate");
			preferences.remove("needUpdate_AppID");
	
			preferences.commit();
		}catch (Exception e){ //do nothing
		}
	}
	
	/**
	 * Only the code "96" has an effect: it stores "t" under "needUpdate" and the current app id
	 * under "needUpdate_AppID". Null and every other code do nothing.
	 */
	public void updateRespCode96(String respCode){
	
		try{
			if(respCode!= null && respCode.equals("96")){
				NetspayService netsClientService = NetspayService.getInstance();
				netsClientService.store("needUpdate", "t");
				netsClientService.store("needUpdate_AppID", netsClientService.get("KEY_APP_ID"));
			}
		}catch (Exception e){ //do nothing
		}
	}
}
