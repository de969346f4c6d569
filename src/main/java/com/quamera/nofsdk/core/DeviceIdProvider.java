/*
 * Provides a stable device identifier: the first call to getDeviceId generates one and stores it
 * in preferences, and later calls return the stored value. Generation combines subscriber and
 * device IDs from telephony, the Android ID, a random UUID and a timestamp into one string, hashes
 * it with the first digest available among SHA-256, SHA-1 and MD5, and hex-encodes the result.
 * getInstance creates the shared instance, while requireInstance only fetches it.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdProvider {
	public static DeviceIdProvider instance;

	public Context context;
	public String tag = this.getClass().getName();

	public DeviceIdProvider(Context context) {
		this.context = context;
	}
	
	public String getDeviceId(){
		String deviceId = PrefStore.getString(context, "PREF_DEVICE_DATA", "DEVICE_ID", null);
	
		if(deviceId!=null){
			Logger.debug(tag, "Found existing device ID" + " : " + deviceId);
			return deviceId;
		}
		
		Logger.debug(tag, "No Existing Device ID, going to generate");
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String imsi = "";
		String imei = "";
		// Any exception leaves a value blank; imsi is read first, so it survives if only the
		// device ID call fails.
		try {
			imsi = telephonyManager.getSubscriberId();
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Logger.debug(tag, "Exception in getting subscriber id");
		}
		
		String androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The random UUID makes each generated ID differ even on identical hardware.
		String deviceUUID = UUID.randomUUID().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		String timestamp = sdf.format(new Date());
		
		// Tries SHA-256, then SHA-1, then MD5; digest stays null if none exists, a case
		// buildDeviceHash handles.
		MessageDigest digest = null;
		try{
			digest = MessageDigest.getInstance("SHA-256");
		}catch(NoSuchAlgorithmException e){
			Logger.debug(tag, e.getMessage());
		}
		
		if(digest==null){
			try{
				digest = MessageDigest.getInstance("SHA-1");
			}catch(NoSuchAlgorithmException e){
				Logger.debug(tag, e.getMessage());
			}
		}
		
		if(digest==null){
			try{
				digest = MessageDigest.getInstance("MD5");
			}catch(NoSuchAlgorithmException e){
				Logger.debug(tag, e.getMessage());
			}
		}
		
		deviceId = buildDeviceHash(imsi,imei,androidId,timestamp,deviceUUID,digest);
		
		if(deviceId==null){
			deviceId = deviceUUID;
		}
		// Stored so the ID stays the same on later calls; a new one is generated only while this
		// key is missing.
		PrefStore.putString(context, "PREF_DEVICE_DATA", "DEVICE_ID", deviceId);
		Logger.debug(tag, "Generated Device ID" + " : " + deviceId);
		return deviceId;
	}
	
	/**
	 * Formats the five values into one labelled string, encodes it as UTF-8 (platform default if
	 * that fails) and returns the hex form of its digest.
	 */
	public String buildDeviceHash(String imsi, String imei, String androidID, String deviceUUID, String timestamp, MessageDigest digest){
		String prefix = "imsi:%s, imei:%s, androidId:%s, uuid:%s, timestamp:%s";
		String hashString = String.format(prefix,imsi,imei,androidID,deviceUUID,timestamp);
		byte[] bytes;
		
		try{
			bytes = hashString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			bytes = hashString.getBytes();
		}
		
		// Without a digest, returns the deviceUUID parameter with dashes removed and uppercased,
		// so a 36-character UUID becomes 32 characters.
		if(digest==null){
			String environmentUnsafeString = deviceUUID;
			return environmentUnsafeString.replaceAll("-", "").toUpperCase(Locale.US);
		}
		
		return Base64Codec.toHex(digest.digest(bytes));
	}
	
	public static DeviceIdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceIdProvider(context);
		}
		return instance;
	}
	
	/**
	 * Unlike getInstance, never creates the instance; throws if none exists yet.
	 */
	public static DeviceIdProvider requireInstance() throws ServiceNotInitializedException {
		if (instance == null)
			throw new ServiceNotInitializedException();

		return instance;
	}
}
