/*
 * Wraps one shared Gson instance with HTML escaping turned off, so toJson writes characters such
 * as <, > and & as they are.
 */
package com.caldefen.android;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class InfoSerializer {

    public static Gson gson;

    static {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static String toJson(final Object o) {
        return gson.toJson(o);
    }
}
