/*
 * Starts the SDK's background tasks, each built from the caller's arguments and executed at once,
 * with results delivered through the passed callback. Apart from its shared instance TaskManager
 * holds no state. The DH step and key replenishment check preconditions first and may skip
 * starting a task. The issuer lifecycle path instead updates the card cache directly.
 */
package com.zalnovex.netspay.task;

import android.content.Context;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.CardState;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.netspay.api.ServiceCallback;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.core.ApplicationLoginTask;
import com.quamera.nofsdk.core.LifecycleTask;
import com.quamera.nofsdk.core.ReplenishKeysTask;
import com.quamera.nofsdk.core.RegisterTask;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;

import java.sql.SQLException;

public class TaskManager {

	public static final String LOGTAG = TaskManager.class.getName();
	public static TaskManager SINGLETON = null;

	public TaskManager() {
		Logger.log(LOGTAG, "init TaskManager");
	}

	/**
	 * Created on the first call and reused afterwards; since SINGLETON is public, other code can
	 * also replace it.
	 */
	static public TaskManager getInstance() {
		Logger.log(LOGTAG, "TaskManager getInstance()");
		if (SINGLETON == null) {
			SINGLETON = new TaskManager();
		}

		return SINGLETON;
	}
	
	public void applicationLogin(StatusCallback<String, String> callback) {
		Logger.log(LOGTAG, "going to do applicationLogin");
		// The task runs asynchronously; callback may be null, as sendSecureMessaging passes it.
		ApplicationLoginTask task = new ApplicationLoginTask(callback);
		task.execute();
	}
	
	public void consumerInitiatedLifecycleManagement(String nofcardid, String csn, String tokenID, CardState cardState, ServiceCallback callback){
		Logger.log(LOGTAG, "in consumerInitiatedLifecycleManagement");
		Logger.log(LOGTAG, "Going to do cardVerifyStatus ID " + nofcardid + " state: " + cardState.toString());
		LifecycleTask task = new LifecycleTask(nofcardid, csn, tokenID, cardState, callback);
		task.execute();
	}
	
	public void issuerInitiatedLifecycleManagement(String nofcardid, String csn, String hceid, String tokenID, CardAction action, ServiceCallback callback){
		
		try {
			// The cache's failure callback and a SQL or uninitialised-database exception both
			// report SDK_ERROR with an empty message; success passes null, not the card.
			HceSdkManager.getInstance().getCache().updateCardState(hceid, csn, tokenID, nofcardid, action, new StatusCallback(){

				@Override
				public void failure(Object msg) {
					callback.onServiceFailure("SDK_ERROR", "");
				}
				
				@Override
				public void success(Object card){
					callback.onServiceSuccess(null);
				}
			});	
		} catch (SQLException | DBNotInitialisedException e) {
			callback.onServiceFailure("SDK_ERROR", "");
		}
	}

	
	public void doDH(Context context, StatusCallback<String, String> callback) {

		// DH is skipped only when the stored WBK flag exists and the white-box key is present; the
		// callback then gets 00 synchronously, before this method returns.
		String wbkInitializedStr = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", null);
		if (wbkInitializedStr != null && Base64Utils.getInstance().isWBKExists()) {
			Logger.log(LOGTAG, "WBK state " + wbkInitializedStr);
			callback.success("00");
			return;
		}
		
		Logger.log(LOGTAG, "Do DH");
		DiffieHellmanTask dhTask = new DiffieHellmanTask(callback);
		dhTask.execute();
	}

	public void nofAccountProvisioningNotify(NofCard nofCard, int status, String msgInfo, StatusCallback<NofProvisioningNotifyResponse, String> callback) {
		NofAccountProvisioningNotifyTask task = new NofAccountProvisioningNotifyTask(nofCard, status, msgInfo, callback);
		task.execute();
	}

	public void nofDeRegistration(MerchantInfo merchantInfo, String deregisterNofCardID, String cardOption, StatusCallback<String, String> callback) {
		NofDeRegistrationTask task = new NofDeRegistrationTask(merchantInfo, deregisterNofCardID, cardOption, callback);
		task.execute();
	}

	public void nofReplenishKeys(String cardId, String issuerId, String tokenId, int remaining, StatusCallback callback){
		// A count of zero or less only logs; no task runs and the callback is never called.
		if(remaining > 0){
			ReplenishKeysTask task = new ReplenishKeysTask(issuerId, cardId, tokenId, remaining, callback);
			task.execute();
		}else{
			Logger.log(LOGTAG, "no need to replenish, required token is " + remaining);
		}
	}
	
	public void replenishTokenResult(NotificationRequest request, StatusCallback<NotificationResponse, String> callback){
		ReplenishTokenResultTask task = new ReplenishTokenResultTask(request, callback);
		task.execute();
	}
	
	public void register(String registrationID, String deviceToken, StatusCallback<String, String> callback) {
		// The task takes the device token before the registration ID, the reverse of this method's
		// parameter order.
		RegisterTask task = new RegisterTask(deviceToken, registrationID, callback);
		task.execute();
	}

}
