/*
 * Runs on the main thread once the prechecks pass. It reads the card id, builds the merchant info
 * from NofService, and starts the asynchronous network deregistration with a
 * DeregistrationCallback that later calls Deregistration.onResult. With no network it fails with
 * 9979 before executing; a service or card error fails with 99. These failures clear inProgress
 * and pause VGuardService here, because onResult is not reached.
 */
package com.quamera.nofsdk.request;

import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.task.NofDeRegistrationTask;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.NetworkUtils;
import com.quamera.nofsdk.exception.CardNotRegisteredException;

/**
 * Purpose: Running the deregistration task;
 */
public class DeregistrationTask implements Runnable {
	final DeregistrationPreCheck preCheck;

	public DeregistrationTask(DeregistrationPreCheck preCheck) {
		this.preCheck = preCheck;
	}

	@Override
	public void run() {
		try {
			NetspayService.getInstance();
			String cardId = preCheck.deregistration.getCardId();
			MerchantInfo merchantInfo = new MerchantInfo(NofService.getMid(),
					NofService.getAppId(), NofService.getMuid(),
					NofService.getTroubleshootingId());
			AsyncTask nofDeRegistrationTask;

			nofDeRegistrationTask = new NofDeRegistrationTask(merchantInfo,
					cardId, Base64Codec.getDeviceModel(), new DeregistrationCallback(this));

			// The network check comes after the card lookup, so a missing card fails with 99
			// rather than 9979.
			if (!NetworkUtils.isNetworkAvailable(NofService.getAppContext())) {
				VGuardService.onActivityPaused();
				preCheck.deregistration.inProgress.set(false);
				preCheck.callback.failure("9979");
				return;
			}

			nofDeRegistrationTask.execute();

		} catch (ServiceNotInitializedException e) {
			Logger.log(Deregistration.LOGTAG,
					"The NOF Service has not been initialized  when invoking Deregistration");
			preCheck.deregistration.inProgress.set(false);
			VGuardService.onActivityPaused();
			preCheck.callback.failure("99");
		} catch (CardNotRegisteredException | com.quamera.nofsdk.exception.ServiceNotInitializedException e1) {
			preCheck.deregistration.inProgress.set(false);
			VGuardService.onActivityPaused();
			preCheck.callback.failure("99");
		}
	}
}
