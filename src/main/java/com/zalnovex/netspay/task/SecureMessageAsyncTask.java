/*
 * Sends a request object to the host as an encrypted, MACed token and parses the decrypted reply,
 * logging in again when the host rejects the session. sendSecureMessaging reads the session
 * encryption key, MAC key and session ID from the service store and wraps the request JSON with
 * them. On an expired, invalid or MAC-error reply it calls appLoginRequest, which gets fresh
 * values and writes them back to the same store before the next attempt. appLoginRequest also
 * saves the host's configuration limits and sets or clears the response-code-96 update flags.
 */
package com.zalnovex.netspay.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.zalnovex.netspay.host.message.MAPSecureResponse;
import com.google.gson.Gson;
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

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKey;

/**
 * Declares none of the AsyncTask callbacks, so it stays abstract; the helper methods below make
 * blocking host calls and wait for the replies.
 */
public abstract class SecureMessageAsyncTask extends AsyncTask {

	public static final String LOGTAG = SecureMessageAsyncTask.class.getName();
	
	/**
	 * Do Application Login
	 * @return true if the application login succeeded
	 */
	private boolean appLoginRequest() {
		// Returns true whenever the host reports success, even if storing the session values then
		// fails; returns false for a null reply, a host error or a service that is not
		// initialized.
		Logger.log(LOGTAG, "app session id expired... caling app login again");
		NetspayService service = null;

		try {
			service = NetspayService.getInstance();
		} catch (ServiceNotInitializedException e) {
			Logger.log(LOGTAG, e);
			return false;
		}
		// Stays null if the DESede key cannot be built; it is then passed on to the KCV and
		// decrypt calls, whose exceptions are caught and logged.
		SecretKey sk = null;

		MAPApplicationLoginRequest request = new MAPApplicationLoginRequest();
		request.setApplicationID(service.get("KEY_APP_ID"));
		request.setInstanceId(service.get("KEY_INSTANCE_ID"));
		request.setDatetime(DateFormatter.format2(new Date(), "yyyyMMddHHmmss"));
		request.setMapPubKeyId(service.getMapPublicKey().getId());

		// A fresh 16-byte random seed enters the auth data twice: once through buildAuthData and
		// once appended as 32 hex characters after it.
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);

		String sSeed = Base64Codec.toHex(seed);
		String authData = ApplicationLoginTask.buildAuthData(service.get("KEY_APP_SIGNATURE_HASH"), seed);
		request.setAuthData(authData + sSeed);

		Logger.log(LOGTAG, "DEK null, generating");
		byte[] dek = service.getSecureServiceProvider().getDek();
		try {
			sk = service.getSecureServiceProvider().getSKBProtectedDESede(dek);
		} catch (Exception e) {
			Logger.log(LOGTAG, e);
		}
		// The raw DEK, as hex, is RSA-encrypted under the MAP public key; the session values in a
		// successful reply are decrypted with sk, the key built from this same DEK.
		String enc = DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(dek));
		request.setEncryptedDEK(enc);

		String encKCV = null;
		try {
			encKCV = service.getSecureServiceProvider().getKcvOfDek(sk);
			request.setKcv(encKCV);
		} catch (Exception e1) {
			Logger.log(LOGTAG, e1);
		}
		// The MAC input is these fields joined in this fixed order with no separators, so
		// reordering or adding a field changes the MAC value.
		StringBuilder sb = new StringBuilder().append(request.getMessageType()).append(request.getVersion())
				.append(request.getApplicationID()).append(request.getInstanceId()).append(request.getDatetime())
				.append(request.getMapPubKeyId()).append(request.getEncryptedDEK()).append(request.getKcv())
				.append(request.getAuthData());
		Logger.log(LOGTAG, "application login string before macing: "  + sb.toString());
		try {

			String s1 = sb.toString();
			// The MAC key is an AES key built from the hex app secret; only sshmac is sent, while
			// the zero-block encryption and the second HMAC are only logged.
			SecretKey wbkKey = service.getSecureServiceProvider().getSKBProtectedAES(Base64Codec.fromHex(service.getSecureServiceProvider().getAppSecret()));
			
			String sshmac = service.getSecureServiceProvider().hmacSha256(wbkKey, s1.getBytes("UTF-8"));
			Logger.log(LOGTAG, "skb hmac : " + sshmac);
			
			String kcv = service.getSecureServiceProvider().encrypt(Base64Codec.toHex(new byte[64]), "AES/CBC/NoPadding", wbkKey, new byte[16]);
			Logger.log(LOGTAG, "kcv app secret : " + kcv);
			
			String oldhmac = DekEncryptor.hmacSha256(s1, service.getSecureServiceProvider().getAppSecret());
			Logger.log(LOGTAG, "old hmac : " + oldhmac);
			
			request.setMac(sshmac);
		}catch(GeneralSecurityException e){
			Log.e(LOGTAG, e.getMessage());
		} catch (Exception e){
			Logger.log(LOGTAG, e);
		}

		// Any exception from the host call leaves response null, which is reported as a failed
		// login.
		MAPApplicationLoginResponse response = null;
		try {
			response = HostAdaptor.getService().requestApplicationLogin(request);
		} catch (Exception e) {
			Logger.log(LOGTAG, e.getMessage(), e);
		}
		if (response == null) {
			Log.e(LOGTAG, "ApplicationLoginTask response null");

			return false;
		} else if (response.isSuccessful()) {

			try {
				CryptoProvider cp = NetspayService.getInstance().getSecureServiceProvider();

				// Each value is decrypted with DESede-CBC, a zero IV and no padding under sk; if
				// any step in this block throws, all later stores are skipped, yet the method
				// still returns true.
				String sessionID = cp.decrypt(response.getSessionID(), "DESede/CBC/NoPadding", sk, new byte[8]);
				String sessionEncKey = cp.decrypt(response.getEncKey(), "DESede/CBC/NoPadding", sk, new byte[8]);
				String sessionMacKey = cp.decrypt(response.getMacKey(), "DESede/CBC/NoPadding", sk, new byte[8]);
				
				NetspayService.getInstance().store("APPLICATION_SESSION_ID", sessionID);
				// Both keys are stored Base64-encoded; sendSecureMessaging decodes them before
				// use.
				NetspayService.getInstance().store("SESSION_ENC_KEY", Base64Utils.encode(sessionEncKey));
				NetspayService.getInstance().store("SESSION_MAC_KEY", Base64Utils.encode(sessionMacKey));
				// The API ID and secret are space-padded to a multiple of 16 characters before CTR
				// encryption with the white-box key and a zero initial block.
				NetspayService.getInstance()
						.store("AXWAY_API_ID", cp.encryptStringWithWBK(
								BlockPadder.padToMultiple(response.getAxwayAPIID(), ' ', 16), new byte[16], "CTR",
								"NoPadding"));
				NetspayService.getInstance()
						.store("AXWAY_SECRET", cp.encryptStringWithWBK(
								BlockPadder.padToMultiple(response.getAxwaySecret(), ' ', 16), new byte[16], "CTR",
								"NoPadding"));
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
				// Only a non-null interval changes anything: it is saved when none is stored yet
				// (0) or when it differs, and the alarm is set up again in either case.
				if (null != response.getHousekeepingInterval()) {
					int currentInterval = HCEConfiguration.getHousekeepingInterval(0);
					if (currentInterval == 0 || response.getHousekeepingInterval() != currentInterval) {
						HCEConfiguration.putHousekeepingInterval(response.getHousekeepingInterval());
					}
					service.setupAlarm(100);
				}

				Logger.log(LOGTAG, "Max transactions before invalidating keys : " + response.getMaxTransForKeys());
				HCEConfiguration.putMaxTransBeforeInvalidateKeys(response.getMaxTransForKeys());

				Logger.log(LOGTAG, "Max time to live before invalidating keys : " + response.getMaxTTLForKeys());
				HCEConfiguration.putMaxTTLBeforeInvalidateKeys(response.getMaxTTLForKeys());

				Logger.log(LOGTAG,
						"Cummulative amount before invalidating keys : " + response.getCummulativeAmtForKeys());
				HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(response.getCummulativeAmtForKeys());

				Logger.log(LOGTAG, "Min tokens " + response.getMinTokens());
				HCEConfiguration.putMinTokens(response.getMinTokens());

				Logger.log(LOGTAG, "Retry interval " + response.getRetryInterval());
				HCEConfiguration.putRetryInterval(response.getRetryInterval());

				Logger.log(LOGTAG, "Retry duration " + response.getRetryDuration());
				HCEConfiguration.putRetryDuration(response.getRetryDuration());

				Logger.log(LOGTAG, "Pin try limit " + response.getPinTryLimit());
				HCEConfiguration.putPinTryLimit(response.getPinTryLimit());

				// Success clears the update flags; updateRespCode96 below can set them again if
				// the successful reply still carries 96.
				removeRespCode96();

			} catch (Exception e) {
				Logger.log(LOGTAG, e.getMessage(), e);
			}

			updateRespCode96(response.getRespCode());
			return true;
		} else {

			Log.w(LOGTAG, "ApplicationLoginTask response error msg: " + response.getError() + " resp code: " + response.getRespCode());

			String respCode = response.getRespCode();
			updateRespCode96(respCode);

			// Code 03 with a new wrapped TK stores it and logs in again recursively, and each
			// nested call repeats this while the host keeps answering 03 with a TK; the nested
			// result is ignored and this call still returns false.
			if (null != respCode && respCode.toUpperCase(Locale.US).equalsIgnoreCase("03")) {
				String newWrappedTK = response.getNewWrappedTK();
				if (newWrappedTK != null) {
					try {
						NetspayService.getInstance().store("KEY_WRAPPED_TK", newWrappedTK);
						appLoginRequest();
					} catch (Exception e) {
					}
				}
			}
			if (sk != null) {
				Logger.log(LOGTAG, "Free up DEK");
			}
			return false;
		}
	}

	/**
	 * Construct SecureMessageRequestMessage
	 * 
	 * @param payload the encrypted payload to send
	 * @return the request, or null if the service is not initialized
	 */
	private MAPSecureRequest constructSecureRequestMessage(String payload) {
		// The session ID is read from the store on each call, so values written by a login between
		// attempts are picked up here.
		NetspayService service;
		try {
			service = NetspayService.getInstance();
			MAPSecureRequest secureRequest = new MAPSecureRequest();

			secureRequest.setApplicationID(service.get("KEY_APP_ID"));
			secureRequest.setSessionID(service.get("APPLICATION_SESSION_ID"));
			secureRequest.setInstanceId(service.get("KEY_INSTANCE_ID"));
			secureRequest.setPayload(payload);
			return secureRequest;
		} catch (ServiceNotInitializedException e) {
			Logger.log(LOGTAG, e);
		}
		return null;
	}

	/**
	 * Every exception is swallowed, so clearing the flags cannot interrupt the login path.
	 */
	private void removeRespCode96() {
		try {
			Context context = NetspayService.getInstance().getContext();
			SharedPreferences.Editor editor = PrefStore.getEditor(context, "NETSPAY_CONFIG");
			editor.remove("needUpdate");
			editor.remove("needUpdate_AppID");
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Only code 96, in either case, stores needUpdate as t with the current app ID; other codes
	 * and null do nothing, and exceptions are ignored.
	 */
	public void updateRespCode96(String respCode) {
		try {

			if (null != respCode && respCode.toUpperCase(Locale.US).equals("96")) {
				NetspayService service = NetspayService.getInstance();
				service.store("needUpdate", "t");
				service.store("needUpdate_AppID", service.get("KEY_APP_ID"));

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Send SecureMessaging
	 * 
	 * @param params the request object, serialized to JSON
	 * @param classOfResponse the class the decrypted response is parsed into
	 * @return the parsed response, or null on failure
	 */
	@SuppressWarnings("rawtypes")
	public Object sendSecureMessaging(Object params, Class classOfResponse) {
		Gson gson = new Gson();

		// The logged length is that of this first serialization; each send below serializes params
		// again.
		String jsonRequest = gson.toJson(params);
		Logger.log(LOGTAG, "Request serialized to JSON, length: " + jsonRequest.length());

		try {
			NetspayService service = NetspayService.getInstance();

			String sessionEncKey = service.get("SESSION_ENC_KEY");
			String sessionMacKey = service.get("SESSION_MAC_KEY");
			String appSessionID = service.get("APPLICATION_SESSION_ID");

			// With no session yet, a login task is started asynchronously and null is returned at
			// once without sending; a later call can use the values that login stores.
			if (sessionEncKey == null || sessionMacKey == null || appSessionID == null) {

				Log.w(LOGTAG, "enckey, mackey or app session ID is null.. Calling application login");
				TaskManager.getInstance().applicationLogin(null);
				return null;
			}

			boolean invalid = false;
			// tryCount drops before each send and the loop goes on while tryCount >= 0, so a host
			// that keeps rejecting the session gets at most 6 sends: after the passes at 4, 3, 2,
			// 1 and 0, the pass at -1 ends it.
			int tryCount = 5;
			MAPSecureResponse response;

			do {
				tryCount--;
				
				// The token is rebuilt on every pass because a re-login in the previous pass may
				// have replaced the keys and session ID.
				String jweEncrypt = JweDecryptor.createToken(Base64Utils.decode(sessionEncKey),
						Base64Utils.decode(sessionMacKey), appSessionID, "msg", gson.toJson(params));
				MAPSecureRequest request = constructSecureRequestMessage(jweEncrypt);

				if (request == null) {
					Logger.log(LOGTAG, new Exception("secureRequest is null"));
					return null;
				}
				response = HostAdaptor.getService().requestSecureMessage(request);

				if (response != null) {
					invalid = false;
					if (response.isAppLoginExpired() || response.isAppLoginInvalid() ||  response.isMACError()) {
						invalid = true;

						// The login result is ignored; the values are re-read and the next pass
						// uses whatever is stored.
						appLoginRequest();

						sessionEncKey = service.get("SESSION_ENC_KEY");
						sessionMacKey = service.get("SESSION_MAC_KEY");
						appSessionID = service.get("APPLICATION_SESSION_ID");
					}
				} else {
					Logger.log(LOGTAG, new Exception("secureResponse is null"));
					return null;
				}

			} while (invalid && tryCount >= 0);
				
			// After the loop, only expiry and invalid login end the call here; a reply still
			// flagged as a MAC error goes on to the payload checks.
			if(response.isAppLoginExpired() || response.isAppLoginInvalid()){
				return null;
			}

			Gson gsonResponse = new Gson();
			if (response.getPayload() == null) {
				Log.e(LOGTAG, "No secure payload");
				return null;
			}

			Logger.log(LOGTAG, " secure message: " + response.toString());

			// The reply is verified and decrypted with the keys of the session last used for
			// sending.
			String decrypt = JweDecryptor.verifyToken(Base64Utils.decode(sessionEncKey), Base64Utils.decode(sessionMacKey),
					response.getPayload(), "msg");
			Logger.log(LOGTAG, "JWE decrypted");
			Object object = gsonResponse.fromJson(decrypt, classOfResponse);
			Logger.log(LOGTAG, "Response Class: " + classOfResponse.getName());

			return object;
		} catch (Exception e) {
			// Any exception, including one from token verification or JSON parsing, ends with
			// null.
			Log.e(LOGTAG, e.getMessage(), e);
		}
		
		
		return null;
	}

}
