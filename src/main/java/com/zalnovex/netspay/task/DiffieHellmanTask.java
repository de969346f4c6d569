/*
 * Runs a key exchange with the host on a background thread. doInBackground builds a DHRequest from
 * the crypto provider's public value, the device id, the app id and a salted digest of the
 * installed package, then sends it through HostService. onPostExecute passes the host's public key
 * to the provider, stores the instance id and wrapped key, and starts application login with the
 * same callback. Failures reach the callback as "SDK_ERROR" codes, and a host response code of
 * "96" records update flags that a later success clears.
 */
package com.zalnovex.netspay.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.HostService;
import com.zalnovex.netspay.host.message.DHRequest;
import com.zalnovex.netspay.host.message.DHResponse;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.DeviceIdProvider;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;

import java.io.File;
import java.io.FileInputStream;

public class DiffieHellmanTask extends AsyncTask<Void, Void, DHResponse> {

	public static final String LOGTAG = DiffieHellmanTask.class.getName();

	public StatusCallback<String, String> statusCallback;

	public DiffieHellmanTask(StatusCallback<String, String> statusCallback) {
		Logger.debug(LOGTAG, "new DiffieHellmanTask");
		this.statusCallback = statusCallback;
	}

	@Override
	public DHResponse doInBackground(Void... params) {
		
		DHRequest dhRequest = new DHRequest();

		try {
			DeviceIdProvider deviceIdProvider = DeviceIdProvider.requireInstance();
			NetspayService di = NetspayService.getInstance();
			CryptoProvider csp = di.getSecureServiceProvider();
			// The provider's value from getA() is sent as hex; onPostExecute decodes the host's
			// key from hex the same way.
			dhRequest.setPubKey(Base64Codec.toHex(csp.getA()));
			dhRequest.setDeviceId(deviceIdProvider.getDeviceId());
			dhRequest.setDeviceOs("ANDROID");

			dhRequest.setApplicationId(di.get("KEY_APP_ID"));

			// The auth data is cached under KEY_APK_HASH. It is computed only when absent: a
			// SHA-256 of the package file, salted with 16 random bytes, then stored so later
			// requests reuse that value instead of drawing a new salt.
			String hkey_apk_hash = di.get("KEY_APK_HASH");
			String authData = hkey_apk_hash;
			if (authData == null) {
				String sha256Apk = csp.messageDigestFileInputStream("SHA-256", new FileInputStream(new File(di.getPackageCodePath())));
				byte[] sha256Salt = csp.getRandom(16);
				authData = csp.saltDigest("SHA-256", sha256Apk, sha256Salt);
				di.store("KEY_APK_HASH", authData);
			}
			dhRequest.setAuthData(authData);

			HostService service = HostAdaptor.getService();
			return service.requestDH(dhRequest);
		} catch (Exception e) {
			Logger.error(LOGTAG, e);

			// An exception message containing "not verified" maps to "SDK_ERROR 9981", and any
			// other exception maps to "SDK_ERROR". Failure is reported here, so onPostExecute gets
			// null.
			if (e.getMessage() != null && e.getMessage().contains("not verified"))
			{
				processCallback(false, "SDK_ERROR 9981");
			}
			else
			{
                processCallback(false, "SDK_ERROR");
			}
			return null;
		}
	}

	@Override
	public void onPostExecute(DHResponse response) {

		// A null response means doInBackground has already reported the failure, so nothing more
		// is done.
		if (response != null) {

			// A missing or empty key is a failure even if the host replied. Its response code is
			// still checked for "96".
			if (response.getPubKey() == null || response.getPubKey().isEmpty()) {
				Logger.warn(LOGTAG, "DH no pub key - respCode: " + response.getRespCode());
                updateRespCode96(response.getRespCode());
				processCallback(false, "SDK_ERROR");
				return;
			}

			String wbkHex = response.getPubKey();

			try {
				CryptoProvider csp = NetspayService.getInstance().getSecureServiceProvider();
				csp.initializeWBK(Base64Codec.fromHex(wbkHex),response.getKcv());
				NetspayService.getInstance().store("KEY_INSTANCE_ID",response.getInstanceId());
				String ekTk = response.getTk();
				NetspayService.getInstance().store("KEY_WRAPPED_TK",ekTk);

				// The update flags are cleared before success is signalled. Login then runs with
				// the same callback.
				removeRespCode96();
				processCallback(true, "00");
				TaskManager.getInstance().applicationLogin(statusCallback);
		    } catch (Exception e) {
				Logger.error(LOGTAG, e);
                processCallback(false, "SDK_ERROR");
			}
		}
	}

	/**
	 * Only failures reach the callback. Success is only logged.
	 */
	private void processCallback(boolean success, String message) {
		if (statusCallback != null) {
			if (success) {
				Logger.debug(LOGTAG, "DH Success: " + message);
			} else {
				Logger.debug(LOGTAG, "DH Failed: " + message);
				statusCallback.failure(message);
			}
		}
	}
	
	/**
	 * Only the exact code "96" sets needUpdate to "t" and copies the current app id. Other codes
	 * and any exception are ignored.
	 */
	private void updateRespCode96(String respCode96) {
        try {
            if (respCode96 != null && respCode96.equals("96")) {
                NetspayService instance = NetspayService.getInstance();
                instance.store("needUpdate", "t");
                instance.store("needUpdate_AppID", instance.get("KEY_APP_ID"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The two flags are removed straight from the "NETSPAY_CONFIG" preferences and committed
     * synchronously. Errors are ignored.
     */
    private void removeRespCode96() {
        try {
            SharedPreferences.Editor editor = PrefStore.getEditor(NetspayService.getInstance().getContext(), "NETSPAY_CONFIG");
            editor.remove("needUpdate");
            editor.remove("needUpdate_AppID");
            editor.commit();
        } catch (Exception e) {
       	}
    }
}
