/*
 * Checked exception that carries only a message, thrown by both key services on missing data or
 * invalid state.
 */
package com.zalnovex.netspay.skb;

public class SKBException extends  Exception {
    public SKBException(String message){
        super(message);
    }
}
