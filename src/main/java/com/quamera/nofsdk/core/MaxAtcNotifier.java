/*
 * Broadcasts an intent announcing that a card has reached its maximum ATC, with the card ID in the
 * "cardID" extra, through one lazily created shared instance.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.content.Intent;

public class MaxAtcNotifier {

    public Context context;

    public static MaxAtcNotifier instance;

    public MaxAtcNotifier(Context context){
        this.context = context;
    }
    /**
     * Only the first call's context is kept; contexts passed on later calls are ignored.
     */
    public static MaxAtcNotifier getInstance(Context context){
        if (instance == null){
            instance = new MaxAtcNotifier(context);
        }
        return instance;
    }

    public void sendMaxAtcBroadcast(String cardId){
        Intent intent = new Intent("com.zalnovex.nets.hcesdk.api.INTENT_MAX_ATC_REACHED");
        intent.putExtra("cardID",
                cardId);
        context.sendBroadcast(intent);
    }
}
