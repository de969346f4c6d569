/*
 * Performs the application login handshake in two steps on one instance. sendLoginRequest builds a
 * request with app and instance IDs, a timestamp, a nonce-based auth field, the RSA-wrapped DEK
 * with its check value and an HMAC over those fields, then sends it through the host adaptor.
 * handleLoginResponse verifies the response HMAC, decrypts the session ID and session keys with
 * the DEK-derived triple-DES key, and stores them with the returned configuration values. The dek
 * and desKey fields carry state between the two steps, so a response must be handled by the
 * instance that sent the request. login runs both steps in order.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.HostAdaptor;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;

public class AppLoginManager {

    /**
     * Appended to logPrefix to form the tag of every log line written by this class.
     */
    public static final String logTag = "h0";

    /**
     * Empty by default; a caller can set it so this class's log tags start with the caller's own
     * tag.
     */
    public String logPrefix = "";
    /**
     * Set in sendLoginRequest when dek is first obtained and read in handleLoginResponse to
     * decrypt the session fields; handleLoginResponse sets it to null after a non-successful
     * response.
     */
    public SecretKey desKey = null;
    /**
     * Raw DEK obtained from the crypto provider on the first request and reused by later requests
     * on this instance; each request carries it RSA-encrypted and hex-encoded.
     */
    public byte[] dek = null;
    /**
     * Request timestamp pattern: 14 digits made of a four-digit year, then month, day, hour,
     * minute and second.
     */
    public String dateFormat = "yyyyMMddHHmmss";
    /**
     * True while sendLoginRequest runs, so a second call on the same instance returns null instead
     * of sending another request; the finally block in sendLoginRequest resets it.
     */
    public AtomicBoolean requestInProgress = new AtomicBoolean(false);

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    /**
     * Hex-decodes hexAuthId, combines those bytes with the nonce through HexCodec.combine and
     * hex-encodes the result; sendLoginRequest then appends the nonce hex once more, so the auth
     * field ends with the nonce.
     */
    public final String buildAuthData(String hexAuthId, byte[] randomNonce) {
        byte[] hexAuthIdBytes = Base64Codec.fromHex(hexAuthId);
        byte[] hexAuth = HexCodec.combine(hexAuthIdBytes, randomNonce);
        return Base64Codec.toHex(hexAuth);
    }

    /**
     * Only response code "96" sets the needUpdate flag and records the current app ID beside it;
     * null or any other code does nothing. Exceptions are swallowed so response handling carries
     * on, and clearNeedUpdate removes both keys after a verified login.
     */
    public final void flagNeedUpdate(String respCode) {
        try {
            if (respCode != null && respCode.equals("96")) {
                NetspayService nsService = NetspayService.getInstance();
                nsService.store("needUpdate", "t");
                nsService.store("needUpdate_AppID", nsService.get("KEY_APP_ID"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds, MACs and sends one login request and returns the host response. Returns null when a
     * request is already in progress, the service is not initialised, or the host call throws.
     * Failures while deriving the key, the check value or the MAC are only logged, so the request
     * can still be sent with those fields unset.
     */
    public MAPApplicationLoginResponse sendLoginRequest() {

        // Prevent multiple requests to be sent at the same time.
        if (requestInProgress.get()) {
            Logger.debug(logPrefix + logTag, "Already sending login request. Wait for request to finish before trying again");
            return null;
        }
        // Set before the try so the finally block releases it on every exit path after this point.
        requestInProgress.set(true);
        try {
        Logger.debug(logPrefix + logTag, "app session id expired... caling app login again");

        NetspayService nsService;
        try {
            nsService = NetspayService.getInstance();
        } catch (ServiceNotInitializedException e) {
            Logger.logException(logPrefix + logTag, e);
            requestInProgress.set(false);
            return null;
        }

        MAPApplicationLoginRequest request = new MAPApplicationLoginRequest();
        request.setApplicationID(nsService.get("KEY_APP_ID"));
        request.setInstanceId(nsService.get("KEY_INSTANCE_ID"));
        // The timestamp is part of the MAC input below, so it must be on the request before the
        // MAC string is built.
        String now = DateFormatter.format2(new Date(), dateFormat);
        request.setDatetime(now);
        request.setMapPubKeyId(nsService.getMapPublicKey().getId());
        // 16 fresh random bytes per request act as the nonce; they enter the auth field twice,
        // once combined with the signature hash and once appended as hex.
        byte[] bufIV = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(bufIV);
        String randomNonce = Base64Codec.toHex(bufIV);
        String authId = nsService.get("KEY_APP_SIGNATURE_HASH");
        Logger.debug(logPrefix + logTag, "appCertHash: " + authId);
        String authData = buildAuthData(authId, bufIV);
        authData += randomNonce;
        request.setAuthData(authData);
        Logger.debug(logPrefix + logTag, "getAuthData():" + request.getAuthData());

        // The DEK and its triple-DES key are created only on the first request of this instance;
        // later requests reuse both. If deriving desKey throws, the error is only logged and dek
        // is kept.
        if (dek == null) {
            Logger.debug(logPrefix + logTag, "DEK null, generating");
            dek = nsService.getSecureServiceProvider().getDek();
            try {
                desKey = nsService.getSecureServiceProvider().getSKBProtectedDESede(dek);
            } catch (Exception e) {
                Logger.logException(logPrefix + logTag, e);
            }
        }

        // The DEK is hex-encoded and then RSA-encrypted under the public key whose ID was set as
        // mapPubKeyId just above.
        String encDEK = DekEncryptor.rsaEncryptDefault(nsService.getMapPublicKey().getId(), Base64Codec.toHex(dek));
        request.setEncryptedDEK(encDEK);
        try {
            // Key check value of the DEK; if computing it throws, the request goes out without a
            // kcv.
            String kcv = nsService.getSecureServiceProvider().getKcvOfDek(desKey);
            request.setKcv(kcv);
        } catch (Exception e) {
            Logger.logException(logPrefix + logTag, e);
        }

        // build the hmac
        StringBuilder sb = new StringBuilder();
        // MAC input is the plain concatenation of these nine fields in this order, with no
        // separators; any change to the order or the content changes the MAC that is sent.
        sb.append(request.getMessageType())
            .append(request.getVersion())
            .append(request.getApplicationID())
            .append(request.getInstanceId())
            .append(request.getDatetime())
            .append(request.getMapPubKeyId())
            .append(request.getEncryptedDEK())
            .append(request.getKcv())
            .append(request.getAuthData());
        Logger.debug(logPrefix + logTag, "application login string before macing: " + sb.toString());

        try {
            String dataToHash = sb.toString();
            // The app secret is stored as hex; it is decoded and wrapped as an AES key, and the
            // MAC is HMAC-SHA256 over the UTF-8 bytes of the concatenated string.
            byte[] appSecret = Base64Codec.fromHex(nsService.getSecureServiceProvider().getAppSecret());

            SecretKey key = nsService.getSecureServiceProvider().getSKBProtectedAES(appSecret);
            byte[] dataBytes = dataToHash.getBytes("UTF-8");
            String mac = nsService.getSecureServiceProvider().hmacSha256(key, dataBytes);
            Logger.debug(logPrefix + logTag, "skb hmac : " + mac);
            // These steps encrypt 64 zero bytes under the HMAC key and compute a second HMAC with
            // the raw secret, but both results are only logged; only mac is set on the request.
            String app64Hex = Base64Codec.toHex(new byte[64]);
            byte[] bufIV1 = new byte[16];
            String kcv = nsService.getSecureServiceProvider().encrypt(app64Hex, "AES/CBC/NoPadding", key, bufIV1);
            Logger.debug(logPrefix + logTag, "kcv app secret : " + kcv);
            String oldHmac = DekEncryptor.hmacSha256(dataToHash, nsService.getSecureServiceProvider().getAppSecret());
            Logger.debug(logPrefix + logTag, "old hmac : " + oldHmac);
            request.setMac(mac);
        } catch (GeneralSecurityException e) {
            // Security errors log only their message; with either exception the request is still
            // sent, without a MAC.
            Log.e(logPrefix + logTag, e.getMessage());
        } catch (Exception e) {
            Logger.logException(logPrefix + logTag, e);
        }

        MAPApplicationLoginResponse response = null;
        try {
            // Host errors are logged and leave the response null, which handleLoginResponse turns
            // into "SDK_ERROR".
            response = HostAdaptor.getService().requestApplicationLogin(request);
        } catch (Exception e) {
            Logger.logError(logPrefix + logTag, e.getMessage(), e);
        }
        return response;
        } finally {
            requestInProgress.set(false);
        }
    }

    /**
     * Maps a login response to a result code: null gives "SDK_ERROR", a missing or non-matching
     * MAC gives "03", any exception while processing a successful response gives "SDK_ERROR", and
     * a verified response returns the host's code after its session data is stored. An
     * unsuccessful response gives "SDK_ERROR", unless its code is "03" and it carries a new
     * wrapped token; that token is stored and the result of a fresh login() is returned. desKey
     * must hold the key from the matching request.
     */
    public String handleLoginResponse(MAPApplicationLoginResponse response, @NonNull NetspayService nsService) {

        if (response == null) {
            Logger.warn(logPrefix + logTag, "App Login Response was null");
            return "SDK_ERROR";
        }

        Logger.debug(logPrefix + logTag, "response.getRespCode():" + response.getRespCode());
        Logger.debug(logPrefix + logTag, "response.getSessionID():" + response.getSessionID());

        if (response.getMac() == null) {
            Logger.warn(logPrefix + logTag, "App Login Response MAC was null");
            return "03";
        }

        if (response.isSuccessful()) {

            try {

                CryptoProvider secureServiceProvider = NetspayService.getInstance().getSecureServiceProvider();

                String receivedHmac = response.getMac();

                // Session ID and both session keys are decrypted in triple-DES CBC without
                // padding, using an 8-byte zero IV, before the MAC is checked; nothing is stored
                // until the MAC matches.
                String applicationSessionId = secureServiceProvider.decrypt(response.getSessionID(),
                    "DESede/CBC/NoPadding", desKey, new byte[8]);

                String plainSessionEncKey = secureServiceProvider.decrypt(response.getEncKey(),
                    "DESede/CBC/NoPadding", desKey, new byte[8]);
                String plainSessionMacKey = secureServiceProvider.decrypt(response.getMacKey(),
                    "DESede/CBC/NoPadding", desKey, new byte[8]);

                String axwayAPIID = response.getAxwayAPIID();
                String axwaySecret = response.getAxwaySecret();
                String qrCVMLimit = response.getQrCVMLimit();
                String nearbyAPIKey = response.getSdkPrimaryPublicIp();
                String furtherAPIKey = response.getSdkSecondaryPublicIp();

                // hmac the response
                String responseDataToHash = response.getMessageType()
                    + response.getVersion()
                    + response.getApplicationID()
                    + response.getEncKey()
                    + response.getMacKey()
                    + axwayAPIID
                    + axwaySecret
                    + response.getDbReEncryptInterval()
                    + response.getCdcvmScreenTimeout()
                    + response.getCdcvmValidInterval()
                    + response.getCdcvmUnlockEffectiveInterval()
                    + response.getHousekeepingInterval()
                    + response.getMaxTransForKeys()
                    + response.getMaxTTLForKeys()
                    + response.getCummulativeAmtForKeys()
                    + response.getMinTokens()
                    + response.getRetryInterval()
                    + response.getRetryDuration()
                    + response.getPinTryLimit()
                    + qrCVMLimit
                    + response.getSessionID()
                    + nearbyAPIKey
                    + furtherAPIKey;

                // The expected MAC covers 23 response fields concatenated in the order above,
                // using the session ID and keys as received (still encrypted), not their decrypted
                // forms. The key is built the same way as for the request: the hex app secret,
                // decoded and wrapped as AES.
                String hmacKey = nsService.getSecureServiceProvider().getAppSecret();

                SecretKey key = nsService.getSecureServiceProvider()
                    .getSKBProtectedAES(Base64Codec.fromHex(hmacKey));
                byte[] respDataToHashBytes = responseDataToHash.getBytes("UTF-8");
                String hash = nsService.getSecureServiceProvider().hmacSha256(key, respDataToHashBytes);

                Logger.info(logPrefix + logTag, "Response HMAC field:" + receivedHmac);
                Logger.info(logPrefix + logTag, "Calculated HMAC:" + hash);

                // verify the hmac
                if (hash != null && receivedHmac.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                    // Session ID is stored decrypted, and both session keys are stored after
                    // encoding with Base64Utils.
                    NetspayService.getInstance().store("APPLICATION_SESSION_ID", applicationSessionId);
                    NetspayService.getInstance().store("SESSION_ENC_KEY",
                        Base64Utils.encode(plainSessionEncKey));
                    NetspayService.getInstance().store("SESSION_MAC_KEY",
                        Base64Utils.encode(plainSessionMacKey));

                    // Both API credential values go through BlockPadder.padToMultiple with a space
                    // and 16, then encryptStringWithWBK in CTR mode with a 16-byte zero IV, and
                    // only the encrypted text is stored.
                    NetspayService.getInstance().store(
                        "AXWAY_API_ID",
                        secureServiceProvider.encryptStringWithWBK(
                            BlockPadder.padToMultiple(response.getAxwayAPIID(), ' ', 16),
                            new byte[16],
                            "CTR",
                            "NoPadding")
                    );

                    NetspayService.getInstance().store("AXWAY_SECRET",
                        secureServiceProvider.encryptStringWithWBK(
                            BlockPadder.padToMultiple(response.getAxwaySecret(), ' ', 16),
                            new byte[16],
                            "CTR",
                            "NoPadding")
                    );
                    NetspayService.getInstance().store("QR_CVM_LIMIT", response.getQrCVMLimit());
                    NetspayService.getInstance().store("KEY_SDK_PRIMARY_PUBLIC_IP",
                        response.getSdkPrimaryPublicIp());
                    Logger.debug(logPrefix + logTag, "KEY_SDK_PRIMARY_PUBLIC_IP "
                        + response.getSdkPrimaryPublicIp());
                    NetspayService.getInstance().store("KEY_SDK_SECONDARY_PUBLIC_IP",
                        response.getSdkSecondaryPublicIp());
                    Logger.debug(logPrefix + logTag, "KEY_SDK_SECONDARY_PUBLIC_IP "
                        + response.getSdkSecondaryPublicIp());

                    // independent configurations below
                    Logger.debug(logPrefix + logTag, "Re-encrypt db interval "
                        + response.getDbReEncryptInterval());
                    HCEConfiguration.putDBReencryptInterval(response.getDbReEncryptInterval());
                    Logger.debug(logPrefix + logTag, "CDCVM Screen Timeout "
                        + response.getCdcvmScreenTimeout());
                    HCEConfiguration.putCdcvmScreenTimeout(response.getCdcvmScreenTimeout());
                    Logger.debug(logPrefix + logTag, "CDCVM Valid Interval "
                        + response.getCdcvmValidInterval());
                    HCEConfiguration.putCdcvmValidInterval(response.getCdcvmValidInterval());
                    Logger.debug(logPrefix + logTag, "CDCVM Unlock Listener Interval "
                        + response.getCdcvmUnlockEffectiveInterval());
                    HCEConfiguration.putCdcvmUnlockEffectiveInterval(
                        response.getCdcvmUnlockEffectiveInterval());

                    Logger.debug(logPrefix + logTag, "Housekeeping interval "
                        + response.getHousekeepingInterval());
                    // The interval is rewritten only when none was stored (0 is the default read
                    // back) or it differs: stored 0 and received 30 stores 30, while stored 30 and
                    // received 30 leaves it. setupAlarm runs on every verified login that carries
                    // an interval, even when nothing changed.
                    if (response.getHousekeepingInterval() != null) {
                        int oldInterval = HCEConfiguration.getHousekeepingInterval(0);
                        // store the interval if first time or interval changed
                        if (oldInterval == 0
                                || response.getHousekeepingInterval() != oldInterval) {
                            HCEConfiguration.putHousekeepingInterval(response
                                .getHousekeepingInterval());
                        }
                        nsService.setupAlarm(100);
                    }

                    Logger.debug(logPrefix + logTag, "Max transactions before invalidating keys : "
                        + response.getMaxTransForKeys());
                    HCEConfiguration.putMaxTransBeforeInvalidateKeys(response.getMaxTransForKeys());
                    Logger.debug(logPrefix + logTag, "Max time to live before invalidating keys : "
                        + response.getMaxTTLForKeys());
                    HCEConfiguration.putMaxTTLBeforeInvalidateKeys(response.getMaxTTLForKeys());
                    Logger.debug(logPrefix + logTag, "Cummulative amount before invalidating keys : "
                        + response.getCummulativeAmtForKeys());
                    HCEConfiguration.putCummulativeAmtBeforeInvalidateKeys(
                        response.getCummulativeAmtForKeys());
                    Logger.debug(logPrefix + logTag, "Min tokens " + response.getMinTokens());
                    HCEConfiguration.putMinTokens(response.getMinTokens());
                    Logger.debug(logPrefix + logTag, "Retry interval " + response.getRetryInterval());
                    HCEConfiguration.putRetryInterval(response.getRetryInterval());
                    Logger.debug(logPrefix + logTag, "Retry duration " + response.getRetryDuration());
                    HCEConfiguration.putRetryDuration(response.getRetryDuration());
                    Logger.debug(logPrefix + logTag, "Pin try limit " + response.getPinTryLimit());
                    HCEConfiguration.putPinTryLimit(response.getPinTryLimit());

                    // The update flag is cleared before flagNeedUpdate runs below, so a verified
                    // response with code "96" sets it again.
                    clearNeedUpdate();

                } else {
                    Logger.debug(logPrefix + logTag, "Received Mac did not match calculated mac!");
                    return "03";
                }
            } catch (Exception e) {
                // Any exception during decryption, verification or storage ends here with
                // "SDK_ERROR", and flagNeedUpdate is skipped.
                Logger.logError(logPrefix + logTag, e.getMessage(), e);
                return "SDK_ERROR";
            }

            // The host's code is returned as it is; ApplicationLoginTask treats only "00" as
            // success.
            flagNeedUpdate(response.getRespCode());
            if ("00".equals(response.getRespCode())) {
                Logger.debug(logPrefix + logTag, "Login Success!");
            }

            return response.getRespCode();
        } else {
            Log.w(logPrefix + logTag, "ApplicationLoginTask response error msg: " + response.getError() + " resp code: " + response.getRespCode());
            // respCode may be null; flagNeedUpdate and the check below both allow for that.
            String respCode = response.getRespCode();
            flagNeedUpdate(respCode);
            // With code "03" and a new wrapped token, the token is stored and a full login runs
            // again on this instance, and its result replaces this one. If storing throws, control
            // falls through to "SDK_ERROR".
            if (respCode != null && respCode.equalsIgnoreCase("03")) {

                String wrappedToken = response.getNewWrappedTK();

                if (wrappedToken != null) {
                    try {
                        NetspayService.getInstance().store("KEY_WRAPPED_TK", wrappedToken);
                        // call app login again, do not bother to check if wrapped token update was successful
                        return login();
                    } catch (Exception e) {

                    }
                }
            }
            if (desKey != null) {
                Logger.debug(logPrefix + logTag, "Free up DEK");
                desKey = null;
            }
            return "SDK_ERROR";
        }
    }

    /**
     * Removes both update keys from the preferences editor returned by PrefStore and commits
     * synchronously; any failure is ignored.
     */
    public final void clearNeedUpdate() {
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
     * Sends and handles on the calling thread, so it waits for the host reply. A missing service,
     * or a request already in progress (a null response), gives "SDK_ERROR".
     */
    public String login() {
        try {
            NetspayService nsService = NetspayService.getInstance();
            MAPApplicationLoginResponse loginResponse = sendLoginRequest();
            return handleLoginResponse(loginResponse, nsService);
        } catch (ServiceNotInitializedException e) {
            Logger.debug(logPrefix + logTag, e.getMessage());
            return "SDK_ERROR";
        }
    }
}
