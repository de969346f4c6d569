/*
 * Finds the device's public IPv4 address by asking up to two configured web endpoints, and runs as
 * a Callable on an executor. The primary URL is tried first. The secondary is asked only when the
 * primary is missing, fails or returns something that is not a dotted IPv4 address. Whatever the
 * endpoints do, call returns a valid address string and falls back to 0.0.0.0.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.netspay.api.NetspayService;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceIpFetcher implements Callable<String> {

    public static final String TAG = "com.quamera.nofsdk.o.n1";

    public final boolean isValidIpv4(String ipAddress) {
        if (ipAddress == null) return false;
        Pattern pattern = Pattern.compile("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." +
                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }

    @Override
    public String call() throws Exception {
        // Both URLs come from the NetspayService config, and a null or empty value means that
        // endpoint is skipped.
        String sdkPrimaryPublicIpUrl = NetspayService.getInstance().get("KEY_SDK_PRIMARY_PUBLIC_IP");
        String sdkSecondaryPublicIpUrl = NetspayService.getInstance().get("KEY_SDK_SECONDARY_PUBLIC_IP");

        Logger.info(TAG, "sdkPrimaryPublicIpUrl:" + sdkPrimaryPublicIpUrl);
        Logger.info(TAG, "sdkSecondaryPublicIpUrl:" + sdkSecondaryPublicIpUrl);

        OkHttpClient primaryOkHttpClient = null;
        Request primaryRequest = null;
        if(!"".equals(sdkPrimaryPublicIpUrl)&&sdkPrimaryPublicIpUrl!=null) {
            primaryOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .readTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .build();
            primaryRequest = new Request.Builder()
                    .url(sdkPrimaryPublicIpUrl)
                    .get().build();
        }

        OkHttpClient secondaryOkHttpClient = null;
        Request secondaryRequest = null;
        if(!"".equals(sdkSecondaryPublicIpUrl)&&sdkSecondaryPublicIpUrl!=null) {
            secondaryOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .readTimeout(30*1000, TimeUnit.MILLISECONDS)
                    .build();
            secondaryRequest = new Request.Builder()
                    .url(sdkSecondaryPublicIpUrl)
                    .get().build();
        }

        // Stays empty unless the primary returns a valid address, and that empty value is what
        // lets the secondary run.
        String publicIP = "";

        // Only I/O failures are swallowed; any other exception propagates out of call.
        try {
            if (primaryOkHttpClient != null) {
                Logger.info(TAG, "Attempt to get public ip using Primary URL");
                Call call = primaryOkHttpClient.newCall(primaryRequest);
                Response response = call.execute();
                publicIP = response.body().string();
                if (!this.isValidIpv4(publicIP)) {
                    publicIP = "";
                }
            }
        } catch (IOException e) {
            // %%Silently fail
        }

        try {
            if (secondaryOkHttpClient != null && "".equalsIgnoreCase(publicIP)) {
                Logger.info(TAG, "Attempt to get public ip using Secondary URL");
                Call call = secondaryOkHttpClient.newCall(secondaryRequest);
                Response response = call.execute();
                String tmp = response.body().string();
                // Unlike the primary path, an invalid secondary response leaves publicIP unchanged
                // instead of clearing it.
                if (this.isValidIpv4(tmp)) {
                    publicIP = tmp;
                }
            }
        } catch (IOException e) {
            // %%Silently fail
        }

        if(!isValidIpv4(publicIP)) publicIP = "0.0.0.0";

        Logger.info(TAG, "publicIP: " + publicIP);
        return publicIP;
    }
}
