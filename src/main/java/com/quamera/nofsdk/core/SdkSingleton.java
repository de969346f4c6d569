/*
 * Lazily creates one shared instance on the first getInstance call; later calls return it whatever
 * context they pass.
 */
package com.quamera.nofsdk.core;

import android.content.Context;

public class SdkSingleton {
    public static SdkSingleton instance;

    public SdkSingleton(Context context){
    }

    public static SdkSingleton getInstance(Context context){
        if(instance == null){
            instance = new SdkSingleton(context);
        }

        return instance;
    }
}
