/*
 * Builds a transaction-upload host message from a TransUploadRequest, sends it with
 * sendSecureMessaging and reports the host's response code and error through a StatusCallback.
 * send copies the UID from NetspayService when that service is ready. It then copies the card ID,
 * ATC, cryptogram data, amount, date-time, currency code, unpredictable number and issuer ID from
 * the request.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.TransUploadRequest;
import com.zalnovex.nets.hcesdk.model.TransUploadResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPTransactionUploadRequest;
import com.zalnovex.netspay.host.message.MapTransactionUploadResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

/**
 * @deprecated
 *         Class to send transaction Upload to host
 */
@Deprecated
public class TransUploadTask extends SecureMessageAsyncTask implements RequestSender<TransUploadRequest, TransUploadResponse,String> {

    public static final String logTag = "com.quamera.nofsdk.o.g0";


    /**
     * Does no work; uploads run through send.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        return null;
    }

    /**
     * Here callback is the upload request whose fields are copied, and callback2 is the status
     * callback that receives the result.
     */
    @Override
    public void send(TransUploadRequest callback,
                     StatusCallback<TransUploadResponse,String> callback2) {

        MAPTransactionUploadRequest request = new MAPTransactionUploadRequest();
        request.setMessageType("transUploadRequest");
        request.setVersion("1.0");
        try {
            // If NetspayService is not initialised, the UID stays unset and the upload is still
            // sent.
            request.setUid(NetspayService.getInstance().get("KEY_UID"));
        } catch (ServiceNotInitializedException e) {
            //The case of premature usage of SDK will come here
        }
        request.setCardID(callback.getCardID());
        request.setAtc(callback.getAtc());
        request.setCryptogram(callback.getCryptogram());
        request.setCryptogramInformationData(callback
                .getCryptogramInformationData());
        request.setAmount(callback.getAmount());
        request.setDatetime(callback.getDatetime());
        request.setCurrencyCode(callback.getCurrencyCode());
        request.setUnpredictableNo(callback.getUnpredictableNo());
        request.setIssuerID(callback.getIssuerID());

        new com.google.gson.Gson();

        // A null response is logged and reported as "SDK_ERROR"; no request fields are checked
        // beforehand.
        MapTransactionUploadResponse transUploadResponse = (MapTransactionUploadResponse) sendSecureMessaging(request, MapTransactionUploadResponse.class);
        if(transUploadResponse == null){
            Log.e(logTag,"null map trans upload response");
            callback2.failure("SDK_ERROR");
            return;
        }
        // Only respCode and error are carried back to the caller.
        TransUploadResponse transOut = new TransUploadResponse();
        transOut.setRespCode(transUploadResponse.getRespCode());
        transOut.setError(transUploadResponse.getError());

        callback2.success(transOut);
    }
}
