/*
 * Maps TransactionData's columns to the nofTransaction table and can fill a row from an
 * NOFSalesNotification.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.zalnovex.netspay.notification.NOFSalesNotification;
import com.j256.ormlite.table.DatabaseTable;

/** database transaction table model */

@DatabaseTable(tableName = "nofTransaction")
public class NofTransactionData extends TransactionData {


    public NofTransactionData(NOFSalesNotification notification) {
        // A null notification gives a row with default values; otherwise only the ATC, card ID and
        // issuer ID are copied.
        if (null != notification) {
            setAtc(notification.getATC());
            setCardID(notification.getCardID());
            setIssuerID(notification.getIssuerID());
        }
    }

    public NofTransactionData() {
    }

}
