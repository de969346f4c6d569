/*
 * Checked exception that initializeWBK throws when the initialized flag is already stored.
 */
package com.zalnovex.netspay.skb;

public class WBKAlreadyInitializedException extends  Exception {
    public WBKAlreadyInitializedException(String message){
        super(message);
    }
}
