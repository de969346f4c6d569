package com.welbebex.brezze.utils.biometric;

import androidx.biometric.BiometricPrompt;

/** Outcome of the biometric prompt. */
public interface IBiometricPopListener {
    void onAuthSuccess(BiometricPrompt.AuthenticationResult result);

    /** The prompt failed or was cancelled; the text says why (may be empty). */
    void onAuthFailed(String errorCode);
}
