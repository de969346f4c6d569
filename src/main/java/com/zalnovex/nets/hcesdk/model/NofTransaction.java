package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;

/**
 * This class hold the attributes of a NOF transactions. Related to {@link Transaction}
 */


public class NofTransaction extends Transaction {

    /**
     * Adds no fields; all conversion is done by the Transaction constructor.
     */
    public NofTransaction(NofTransactionData transaction) {
        super(transaction);
    }
}
