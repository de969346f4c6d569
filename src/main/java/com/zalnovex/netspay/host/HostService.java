/*
 * Retrofit interface whose three methods each POST their request object as the body to a path from
 * URLConstants, relative to the endpoint HostAdaptor configured, and return the parsed response.
 * Instances come from HostAdaptor's builders through restAdapter.create.
 */
package com.zalnovex.netspay.host;

import com.zalnovex.netspay.host.message.DHRequest;
import com.zalnovex.netspay.host.message.DHResponse;
import com.zalnovex.netspay.host.message.MAPApplicationLoginRequest;
import com.zalnovex.netspay.host.message.MAPApplicationLoginResponse;
import com.zalnovex.netspay.host.message.MAPSecureRequest;
import com.zalnovex.netspay.host.message.MAPSecureResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface HostService {

    /**
     * Methods that return a value are synchronous in Retrofit 1, so each call blocks the calling
     * thread until the response arrives or a timeout ends it.
     */
    @POST(URLConstants.URL_DH_REQUEST)
    public DHResponse requestDH(@Body DHRequest dhReq);

    @POST(URLConstants.URL_SECURE_REQUEST)
    public MAPSecureResponse requestSecureMessage(@Body MAPSecureRequest mapRequest);

    @POST(URLConstants.URL_APPLICATION_LOGIN)
    public MAPApplicationLoginResponse requestApplicationLogin(@Body MAPApplicationLoginRequest mapRequest);

}
