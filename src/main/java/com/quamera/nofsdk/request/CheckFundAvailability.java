package com.quamera.nofsdk.request;

import com.quamera.nofsdk.exception.ServiceNotInitializedException;

/**
 * Represents an NETS Server request to check for fund availability
 */
public class CheckFundAvailability extends CFABase {
    public CheckFundAvailability(String callingActivity) {
        super(callingActivity);
        // Transaction type 81 marks this request as a fund availability check; CFABase sends it.
        txnType = "81";
        TAG = CheckFundAvailability.class.getName();
    }

    public CheckFundAvailability(String activity, String appID, String orderID) {
        super(activity, appID, orderID);

        txnType = "81";
        // TAG is overridden so log lines name this subclass.
        TAG = CheckFundAvailability.class.getName();

    }

    /**
     * Perform a check if the required amount/funds are available
     *
     * @throws com.quamera.nofsdk.exception.ServiceNotInitializedException if the service was not initialized
     */
    @Override
    public void invoke(StatusCallback callback) throws ServiceNotInitializedException {
        // All request handling is inherited from CFABase; only txnType distinguishes this request.
        super.invoke(callback);
    }
}
