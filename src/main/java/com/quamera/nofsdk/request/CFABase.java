/*
 * Runs a card-on-file request for subclasses, which must set txnType before invoke. invoke stores
 * the callback, registers this object as NofService's current CFA instance and starts the device
 * scan. afterScan then runs on the main thread, checks the scan result, the amount and the active
 * card, and answers at once with S126 data when no PIN round was requested. Otherwise it starts
 * CFAPinActivity and returns without a result; the answer arrives later through pinBlockSuccess or
 * pinBlockFailure. The fields card and table53 carry state from afterScan to those later steps.
 * Every path ends in onResult.
 */
package com.quamera.nofsdk.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.quamera.nofsdk.core.ApplicationCryptogramHelper;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.CardDataCache;
import com.quamera.nofsdk.core.Completion;
import com.quamera.nofsdk.core.DateFormatter;
import com.quamera.nofsdk.core.DekEncryptor;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.StringPadder;
import com.quamera.nofsdk.core.VGuardInitializer;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.model.PublicKeyComponent;
import com.quamera.nofsdk.model.S126Table01;
import com.quamera.nofsdk.model.S126Table02;
import com.quamera.nofsdk.model.S126Table03;
import com.quamera.nofsdk.model.S126Table05;
import com.quamera.nofsdk.model.Table53Data;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.ApiGatewayPINBlockSubmissionRequest;
import com.zalnovex.netspay.host.message.ApiGatewayPINBlockSubmissionResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The card-on-file payment core of Debit (txnType "00") and CheckFundAvailability ("81").
 * invoke runs the device-protection scan, then derives the cryptogram of the active NOF card over
 * the amount and hands the merchant host's S126 data (tables 01, 02, 03 and 05) to the callback.
 * When the merchant host asked for the PIN (a response code and its table 53 are given), the PIN
 * screen (CFAPinActivity) runs first and the RSA PIN block is submitted to the API gateway; the
 * callback gets the S126 data only when the gateway accepts it ("00"), else the gateway's code.
 * Failures: "9995" missing amount, "9983" amount not 12 digits, "9980" no registered card,
 * "9999" SDK error, the PIN screen's codes (e.g. "9992" cancelled), app error / threat strings.
 */
public abstract class CFABase extends SyncBase implements RequestInterface<String> {
    public String TAG = CFABase.class.getName();
    /**
     * Parsed as hex for the cryptogram ("81" gives 129), used as the prefix of the processing code
     * and sent as the gateway message type.
     */
    public String txnType;

    public final String amount;
    public final String responseCode;
    public final String table53Data;

    public StatusCallback<String, String> callback;
    /**
     * Reset by invoke and set by onResult, so each invoke reaches the callback at most once.
     */
    public boolean callbackInvoked = false;
    public NOFCardData card;
    /**
     * Non-null only in a PIN round. It then supplies the unpredictable number and host timestamp,
     * changes table 02's presence value and makes onResult clear the stored PIN-round preferences.
     */
    public Table53Data table53;

    public CFABase(String amount) {
        this(amount, null, null);
    }

    public CFABase(String amount, String responseCode, String table53Data) {
        this.amount = amount;
        this.responseCode = responseCode;
        this.table53Data = table53Data;
    }

    @Override
    public void invoke(StatusCallback callback) throws ServiceNotInitializedException {
        // Throws before any state is touched, so an earlier request's callback and fields stay as
        // they were.
        if (!NofService.isInitialized()) {
            throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling " + TAG + ".invoke");
        }
        this.callback = callback;
        this.callbackInvoked = false;
        NofService.setCFAInstance(this);
        new VGuardInitializer().scanWithPreviousJobs(this, new Completion() {
            @Override
            public void onDone() {
                // Posting to the main looper runs afterScan on the main thread, whatever thread
                // the scan completes on; startActivity below relies on this.
                new Handler(Looper.getMainLooper()).post(CFABase.this::afterScan);
            }
        });
    }

    final void afterScan() {
        // A null error string also fails this check and ends the request with the application
        // error.
        if (!"".equalsIgnoreCase(NofService.getErrorDetectedString())) {
            onResult(false, getApplicationError());
            return;
        }
        if (NofService.getThreatClass() != null && !"".equalsIgnoreCase(NofService.getThreatClass())
                && needToQuitSDKLoop(NofService.getThreatClassNameInfo())) {
            onResult(false, getThreatErrorString());
            return;
        }
        if (StringPadder.isEmpty(amount)) {
            onResult(false, "9995");
            return;
        }
        // The amount must be exactly 12 digits: "000000001050" passes, while "1050" or "10.50"
        // give "9983".
        if (!amount.matches("[0-9]{12}")) {
            onResult(false, "9983");
            return;
        }
        try {
            card = DB.getInstance().getActiveNOFCard();
        } catch (Exception e) {
            // A DB error is logged and leaves card null, so it is reported as "9980", no
            // registered card.
            Logger.logException(TAG, e);
        }
        if (card == null) {
            onResult(false, "9980");
            return;
        }
        // Both values are needed for a PIN round. If either is missing, the S126 data is returned
        // at once; if building it fails, that null becomes "9999" in onResult.
        if (StringPadder.isEmpty(responseCode) || StringPadder.isEmpty(table53Data)) {
            onResult(true, buildS126Data());
            return;
        }
        // the merchant host asked for the PIN: show the PIN screen for this card's issuer
        try {
            table53 = new Table53Data(table53Data);
            table53.parse();
        } catch (Exception e) {
            Logger.logException(TAG, e);
            // A table 53 that cannot be parsed is reported with the same "9983" as a bad amount.
            onResult(false, "9983");
            return;
        }
        PublicKeyComponent key = NofService.publicKeySet == null ? null
                : NofService.publicKeySet.getHppPublicKeyForIssuer(card.getIssuerID());
        if (key == null) {
            onResult(false, "9999");
            return;
        }
        Context context = NofService.getAppContext();
        Intent intent = new Intent(context, CFAPinActivity.class);
        // NEW_TASK is required to start an activity from the application context, and NO_HISTORY
        // keeps the PIN screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("serverRandom", table53.getUnpredictedNumber());
        intent.putExtra("modulus", key.getModulus());
        intent.putExtra("exponent", key.getExponent());
        intent.putExtra("message", "Enter PIN");
        intent.putExtra("issuerId", card.getIssuerID());
        intent.putExtra("last4digit", card.getFpanLast4Digits());
        intent.putExtra("processType", txnType);
        // No onResult on this path: the request stays open until the PIN screen calls
        // pinBlockSuccess or pinBlockFailure.
        context.startActivity(intent);
    }

    /**
     * The S126 data for the merchant host: tables 01 (processing code, amount), 02 (device),
     * 03 (the card's encrypted data) and 05 (cryptogram over the amount).
     */
    final String buildS126Data() {
        try {
            new CardDataCache(card);
            ApplicationCryptogramHelper helper = new ApplicationCryptogramHelper();
            String now = DateFormatter.format2(new Date(), "yyMMddHHmmss");
            // The counter is the stored one plus one, e.g. 41 becomes 42. It is saved only after a
            // cryptogram is derived, so a failed derivation uses up no counter value.
            int counter = card.getSdkTxnCounter() + 1;
            // In a PIN round the unpredictable number is table 53's, so the cryptogram matches the
            // server's challenge; otherwise it comes from 16 fresh random bytes.
            String unpredictable = table53 != null ? table53.getUnpredictedNumber() : Base64Codec.toHex(DekEncryptor.randomBytes(16));
            // A txnType that is not hex throws here, and the catch below turns that into a null
            // result.
            String cryptogram = helper.deriveCryptogram(Integer.parseInt(txnType, 16), null, amount, txnType,
                    now, unpredictable, "", "", "", "", "", "");
            if (cryptogram == null) {
                return null;
            }
            card.setSdkTxnCounter(counter);
            DB.getInstance().updateNOFCardData(card);
            // kept so that a PIN round on the same session key reads the same card data
            PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).edit()
                    .putString("CFA_ENCRYPTEDTLV", card.getEncryptedTLVs())
                    .putInt("CFA_LAST_COUNTER", counter).apply();

            // The counter is fitted to 4 characters with '0' for table 05's transaction data.
            String counterText = StringPadder.fitToWidthWith(String.valueOf(counter), 4, '0');
            // The processing code is txnType followed by "0000", e.g. "810000" for
            // CheckFundAvailability.
            S126Table01 table01 = new S126Table01(txnType + "0000", null, null, null, null, amount, null, null);
            S126Table02 table02 = new S126Table02(table53 != null ? S126Table02.CH_PRESENCE_AUTH_WITH_CFA : S126Table02.CH_PRESENCE_NOT_PRESENT,
                    S126Table02.CH_AUTH_METHOD_SDK, NofService.getTroubleshootingId() + Base64Codec.getDeviceModel(),
                    null, null, null, null);
            S126Table03 table03 = new S126Table03(card.getEncryptedTLVs(), null);
            S126Table05.TxnCryptogramData data = new S126Table05.TxnCryptogramData(counterText, now,
                    table53 != null ? table53.getNetsHostTimestamp() : null, null, null);
            S126Table05 table05 = new S126Table05(cryptogram,
                    data.sdkTxnCounter + data.sdkTimestamp + data.netsHostTimestamp + data.pkcs1 + data.rfu, null);
            // The tables are joined in the order 01, 02, 03, 05.
            return table01.toTlvString() + table02.toTlvString() + table03.toTlvString() + table05.toTlvString();
        } catch (Exception e) {
            Logger.logException(TAG, e);
            // A null result reaches the caller as "9999" through onResult.
            return null;
        }
    }

    public void pinBlockFailure(String errorCode) {
        onResult(false, errorCode);
    }

    /**
     * Submits the PIN block to the API gateway (off the main thread); "00" gives the S126 data.
     */
    public void pinBlockSuccess(final String pinBlock, final int pinLen, final String clientRandom) {
        // The gateway call is synchronous, so it runs on a new worker thread, and only the result
        // is posted back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] result = submitPinBlock(pinBlock, pinLen, clientRandom);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // "00" passes the S126 data to onResult, where null S126 data becomes
                        // "9999"; any other gateway code is itself the failure value.
                        onResult("00".equals(result[0]), "00".equals(result[0]) ? result[1] : result[0]);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a pair of the gateway response code and the S126 data. The data is non-null only
     * when the code is "00" and building the data succeeds.
     */
    final String[] submitPinBlock(String pinBlock, int pinLen, String clientRandom) {
        try {
            ApiGatewayPINBlockSubmissionRequest request = new ApiGatewayPINBlockSubmissionRequest();
            request.message_type = txnType;
            request.condition_code = responseCode;
            request.transaction_date = DateFormatter.format2(new Date(), "MMdd");
            request.transaction_time = DateFormatter.format2(new Date(), "HHmmss");
            request.SDK_counter = table53.getSdkCounter();
            request.host_mid = NofService.getMid();
            request.uuid = NofService.getUuid();
            // Appends to the raw table 53 the PIN block, the client random and the PIN length
            // fitted to two characters with '0'.
            request.table_data = table53Data + pinBlock + clientRandom + StringPadder.fitToWidthWith(String.valueOf(pinLen), 2, '0');
            NetspayService service = NetspayService.getInstance();
            Map<String, String> headers = new HashMap<>();
            headers.put("KeyId", service.getAxwayAPIID());
            headers.put("Secret", service.getAxwayAPISecret());
            Gson gson = new Gson();
            Response response = new OkhttpHelper(new OkHttpClient()).sendPostRequestSynchronous(
                    NofService.getAxwayURL() + "/pinblock", null, headers, gson.toJson(request));
            if (response.body() == null) {
                // A response without a body counts as an SDK error.
                return new String[] {"9999", null};
            }
            ApiGatewayPINBlockSubmissionResponse answer = gson.fromJson(response.body().string(),
                    ApiGatewayPINBlockSubmissionResponse.class);
            if (answer == null || answer.getResponse_code() == null) {
                return new String[] {"9999", null};
            }
            // The S126 data is built only after the gateway accepts, so the card counter advances
            // only for accepted PIN rounds.
            return new String[] {answer.getResponse_code(), "00".equals(answer.getResponse_code()) ? buildS126Data() : null};
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return new String[] {"9999", null};
        }
    }

    public void onResult(boolean result, String resultStr) {
        NofService.setCFAInstance(null);
        // After a PIN round, the card data and counter stored for it are removed so the next
        // payment reads the card from the DB.
        if (table53 != null) {
            // the PIN round is over: the next payment starts from the stored card again
            PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).edit()
                    .remove("CFA_ENCRYPTEDTLV").remove("CFA_LAST_COUNTER").apply();
        }
        // A repeated result or a missing callback produces no callback, but the activity-paused
        // notice is still sent.
        if (callback == null || callbackInvoked) {
            VGuardService.onActivityPaused();
            return;
        }
        callbackInvoked = true;
        // Success needs both a true result and non-null data; true with null data is reported as
        // the failure "9999".
        if (result && resultStr != null) {
            callback.success(resultStr);
        } else {
            callback.failure(result ? "9999" : resultStr);
        }
        VGuardService.onActivityPaused();
    }
}
