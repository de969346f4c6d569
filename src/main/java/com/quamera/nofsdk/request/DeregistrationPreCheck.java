/*
 * Completion run after the VGuard scan. onDone posts exactly one runnable to the main looper. It
 * checks, in order, for an application error string, for V-key initialization and for a threat
 * that requires quitting, and otherwise posts DeregistrationTask. Each check returns after
 * posting, so only the first failing condition is reported.
 */
package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.quamera.nofsdk.core.Completion;
import com.quamera.nofsdk.core.Logger;

/**
 * Purpose: Runs the pre-deregistration checks for application error,
 * missing permission and threats, then starts the deregistration.
 */
public class DeregistrationPreCheck implements Completion {
	public final Deregistration deregistration;
	final StatusCallback callback;

	public DeregistrationPreCheck(Deregistration deregistration, StatusCallback callback) {
		this.deregistration = deregistration;
		this.callback = callback;
	}

	@Override
	public void onDone() {
		Logger.log(Deregistration.LOGTAG, "Deregistration");
		Handler applicationError = new Handler(Looper.getMainLooper());
		// Any non-empty error string counts as an application error, and so does null, since
		// equalsIgnoreCase(null) is false. This check comes first, so it wins over a permission or
		// threat failure.
		if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
			applicationError.post(new ApplicationErrorFailure(DeregistrationPreCheck.this));
			VGuardService.onActivityPaused();
			return;
		}

		if (!NofService.isVkeyInitialized()) {
			applicationError.post(new MissingPermissionFailure(DeregistrationPreCheck.this));
			return;

		}
		if (NofService.getThreatClass() != null
				&& !"".equalsIgnoreCase(NofService.getThreatClass())
				&& deregistration
						.needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
			applicationError.post(new ThreatFailure(DeregistrationPreCheck.this));
			return;

		}
		applicationError.post(new DeregistrationTask(DeregistrationPreCheck.this));
	}
}
