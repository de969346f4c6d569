/*
 * Reads and writes SDK settings in the HCESDK_CONFIG preference group through one shared instance,
 * whose context comes from the first getInstance call.
 */
package com.quamera.nofsdk.core;

import android.content.Context;

public class ConfigStore {

	public Context context;
	public static ConfigStore instance;
	
	public ConfigStore(Context context){
		this.context = context;
	}
	
	
	public static ConfigStore getInstance(Context context){
		if(instance==null){
			instance = new ConfigStore(context);
		}
		return instance;
	}
	
	
	
	public int getMaxTransLogToKeep(){
		// Defaults to 10 when never set.
		return PrefStore.getInt(context, "HCESDK_CONFIG", "MAX_TRANS_LOG_TO_KEEP", 10);
	}
	
	
	public void setEncryptInterval(int time){
		PrefStore.getEditor(context, "HCESDK_CONFIG").putInt("ENCRYPT_INTERVAL", time).commit();
	}
	
	
}
