/*
 * Serializable holder for an app id, a host URL and a JSON-encoded public key set. getPublicKeySet
 * parses that JSON with Gson into a new PublicKeySet on every call rather than caching the result.
 */
package com.zalnovex.netspay.api;

import com.zalnovex.nets.hcesdk.model.PublicKeySet;
import com.google.gson.Gson;

import java.io.Serializable;

public class InitializeData implements Serializable {

    public String appId;

    public String hostUrl;

    public String jsonPublicKeySet;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getJsonPublicKeySet() {
        return jsonPublicKeySet;
    }

    public void setJsonPublicKeySet(String jsonPublicKeySet) {
        this.jsonPublicKeySet = jsonPublicKeySet;
    }

    public PublicKeySet getPublicKeySet() {
        // A null JSON string makes Gson return null instead of a key set.
        return new Gson().fromJson(jsonPublicKeySet, PublicKeySet.class);
    }
}
