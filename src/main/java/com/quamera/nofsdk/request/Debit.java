package com.quamera.nofsdk.request;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Represents an NETS Server request to debit funds from the selected card
 */
public class Debit extends CFABase {

    public Debit(String callingActivity) {
        super(callingActivity);
        // Transaction type 00 marks this request as a debit; everything else comes from CFABase.
        txnType = "00";
        TAG = Debit.class.getName();
    }

    public Debit(String activity, String appID, String orderID) {
        super(activity, appID, orderID);
        txnType = "00";
        // TAG is overridden so log lines name this subclass.
        TAG = Debit.class.getName();

    }

    /**
     * Perform a Debit Transaction
     *
     * @param callback status callback to propagate the status and result
     * @throws com.quamera.nofsdk.exception.ServiceNotInitializedException if the service was not initialized
     */
    @Override
    public void invoke(StatusCallback callback) throws ServiceNotInitializedException {
        super.invoke(callback);
    }
}
