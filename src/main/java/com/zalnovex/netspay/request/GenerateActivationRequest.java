/*
 * Builds the activation payload locally rather than through TaskManager. It gathers UID and
 * instance ID from NetspayService alongside the given phone, email and push ID, and derives a key
 * check value from the DEK. It then RSA-encrypts the DEK under the map public key ID, passes the
 * DEK and OTP to tripleDesEncrypt for the activation code, and hands the filled
 * GenerateActivationResponse to callback.success.
 */
package com.zalnovex.netspay.request;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.exception.ForceUpdateException;
import com.zalnovex.netspay.model.GenerateActivationResponse;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.DekEncryptor;
import com.quamera.nofsdk.core.Base64Codec;

import javax.crypto.SecretKey;

public class GenerateActivationRequest implements RequestInterface<GenerateActivationResponse> {

    public String mobileNumber;
    public String email;
    public String otp;
    public String pushNotifyId;

    public GenerateActivationRequest(String mobileNumber, String email, String otp, String pushNotifyId) {
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.otp = otp;
        this.pushNotifyId = pushNotifyId;
    }

    @Override
    public void invoke(StatusCallback<GenerateActivationResponse, String> callback) throws ServiceNotInitializedException, ForceUpdateException {

        // Every step runs inside one try, so any exception, including one from
        // NetspayService.getInstance(), reaches the callback as failure(e.getMessage()) instead of
        // propagating. That message text may be null.
        try {

            NetspayService service = NetspayService.getInstance();
            GenerateActivationResponse request = new GenerateActivationResponse();
            //set mobile number
            request.setPhone(mobileNumber);
            //set email
            request.setEmail(email);
            //set UID
            request.setUid(service.get("KEY_UID"));

            CryptoProvider cryptoProvider = service.getSecureServiceProvider();
            // The same raw DEK bytes feed the KCV derivation, the RSA encryption and the
            // activation code, so all three refer to one key.
            byte[] keys = cryptoProvider.getDek();
            SecretKey sKBProtectedDESede = cryptoProvider.getSKBProtectedDESede(keys);
            String kcvOfDek = cryptoProvider.getKcvOfDek(sKBProtectedDESede);
            // add fields to the request
            request.setKcv(kcvOfDek);
            // This ID must match the key ID passed to rsaEncryptDefault on the next line, and each
            // line reads service.getMapPublicKey() separately.
            request.setMapPubKeyId(service.getMapPublicKey().getId());
            request.setEncryptedDEK(DekEncryptor.rsaEncryptDefault(service.getMapPublicKey().getId(), Base64Codec.toHex(keys)));
            request.setActCode(DekEncryptor.tripleDesEncrypt(Base64Codec.toHex(keys), otp, false));
            // set push notification id
            request.setPushNotifyId(pushNotifyId);
            request.setInstanceID(service.get("KEY_INSTANCE_ID"));
            // With a null callback the built payload is dropped without notice.
            if (callback != null) {
                callback.success(request);
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.failure(e.getMessage());
            }
        }
    }
}
