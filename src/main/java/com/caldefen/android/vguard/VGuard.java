/*
 * Public contract of the protection engine: lifecycle forwarding through a VGuardLifecycleHook,
 * scan requests, trusted-storage clearing and resetting, encryption and decryption with a customer
 * key, identity and status queries, and configuration setters for networking, memory, logging and
 * exception handling. VGuardActivity obtains an instance from VGuardImpl.create and drives onPause
 * and onResume from its own lifecycle.
 */
package com.caldefen.android.vguard;

import android.content.Context;

import com.caldefen.android.VosHolder;

public interface VGuard {

    public void allowsArbitraryNetworking(boolean status);


    public boolean clearVOSTrustedStorage();

    public boolean resetVOSTrustedStorage();


    /**
     * @param data Byte data to decrypt
     *
     * @return The decrypted byte data.
     */
    public byte[] decryptUsingCustomerKey(byte[] data);

    public void destroy();

    /**
     * @param data The byte data to encrypt.
     *
     * @return The encrypted byte data.
     */
    public byte[] encryptUsingCustomerKey(byte[] data);


    public VosHolder getCrypto();


    public int getCustomerId();

    public boolean getIsVosStarted();


    public byte[] getPassword();


    public void getSignatureFromWebService();


    public String getTroubleshootingId();


    public int lockVos();


    /**
     * VGuardActivity passes the same ActivityLifecycleHook to onPause and onResume, so the two
     * calls pair up across each pause and resume of that activity.
     */
    public void onPause(VGuardLifecycleHook lifecycleHooks);


    public void onResume(VGuardLifecycleHook lifecycleHooks);

    public void onResume(VGuardLifecycleHook lifecycleHooks, Context applicationContext);


    public void requestScan();


    public boolean sendDeviceInfo();

    public void setAllowSendStacktraceLog(boolean isAllowSendStacktraceLog);


    public void setMaximumNetworkRetryTime(int maximumNetworkRetryTime);


    public void setMemoryConfiguration(MemoryConfiguration memConfig);


    public void setVGExceptionHandler(VGExceptionHandler exceptionHandler);


    public void setThreatIntelligenceServerURL(String setThreatIntelligenceServerUrl);


    /**
     * @return the SDK version
     */
    public String sdkVersion();

}
