/*
 * Collects every HCE and NOF transaction the DB reports as not yet uploaded, maps each one to a
 * TransUploadRequest and sends it through TransUploadTask with its own callback. Only a success
 * response with code "00" marks that row as uploaded, and the row's runtime type picks the NOF or
 * HCE update. Declines and failures are only logged, so the row stays pending for a later run. No
 * exception leaves clean.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.model.TransUploadRequest;
import com.zalnovex.nets.hcesdk.model.TransUploadResponse;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.nets.hcesdk.orm.database.TransactionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Housekeeping job: sends each transaction not yet uploaded (HCE and NOF) to the host
 * (TransUploadTask) and marks it uploaded when the host accepts it (respCode "00").
 */
public class TransactionUploadJob implements HouseKeeping {
    public static final String TAG = TransactionUploadJob.class.getName();

    @Override
    public void clean() {
        try {
            // Copies the list into a new ArrayList so the NOF rows can be appended without
            // changing the list the DB call returned.
            List<TransactionData> pending = new ArrayList<TransactionData>(DB.getInstance().getTransactionToUpload());
            pending.addAll(DB.getInstance().getNOFTransactionToUpload());
            // transaction is final so each anonymous callback updates exactly the row it was
            // created for.
            for (final TransactionData transaction : pending) {
                new TransUploadTask().send(toRequest(transaction), new StatusCallback<TransUploadResponse, String>() {
                    @Override
                    public void success(TransUploadResponse response) {
                        // Any code other than "00", e.g. "05", leaves the row unmarked, and the
                        // next run sends it again.
                        if (!"00".equals(response.getRespCode())) {
                            Logger.debug(TAG, "upload declined: " + response.getRespCode());
                            return;
                        }
                        try {
                            // The NOF type is checked first because NofTransactionData is a
                            // TransactionData too, so it would also suit the HCE update.
                            if (transaction instanceof NofTransactionData) {
                                DB.getInstance().updateNOFTransactionToUploaded((NofTransactionData) transaction);
                            } else {
                                DB.getInstance().updateTransactionToUploaded(transaction);
                            }
                        } catch (Exception e) {
                            // A failed update is logged; the row stays pending and is resent on a
                            // later run.
                            Logger.logException(TAG, e);
                        }
                    }

                    @Override
                    public void failure(String error) {
                        Logger.debug(TAG, "upload failed: " + error);
                    }
                });
            }
        } catch (Exception e) {
            // An exception while reading the lists or starting a send ends the loop, so the
            // remaining rows of this run are not sent.
            Logger.logException(TAG, e);
        }
    }

    /**
     * Copies nine fields one for one from the stored transaction without converting them.
     */
    private static TransUploadRequest toRequest(TransactionData transaction) {
        TransUploadRequest request = new TransUploadRequest();
        request.setCardID(transaction.getCardID());
        request.setAtc(transaction.getAtc());
        request.setCryptogram(transaction.getCryptogram());
        request.setCryptogramInformationData(transaction.getCryptogramInformationData());
        request.setAmount(transaction.getAmount());
        request.setDatetime(transaction.getDateTime());
        request.setCurrencyCode(transaction.getCurrencyCode());
        request.setUnpredictableNo(transaction.getUnpredictableNumber());
        request.setIssuerID(transaction.getIssuerID());
        return request;
    }
}
