/*
 * Ties the SDK's CardManager singleton to this subclass. initialize creates it once from a
 * Context, and later calls return the same instance. getInstance throws
 * ServiceNotInitializedException until initialize has run.
 */
package com.zalnovex.netspay.api;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.core.CardManager;

public class CardService extends CardManager {

    public CardService(Context context) {
        super(context);
    }

    public static CardManager getInstance() throws ServiceNotInitializedException {
        if (SINGLETON == null) {
            throw new ServiceNotInitializedException();
        }
        return SINGLETON;
    }

    public static CardService initialize(Context context) {

        if (SINGLETON == null) {

            SINGLETON = new CardService(context);

        }
        return (CardService) SINGLETON;
    }

}
