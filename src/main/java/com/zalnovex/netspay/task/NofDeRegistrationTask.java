/*
 * Deregisters a card-on-file with the host and, on success, deletes it locally. doInBackground
 * sends the card id, merchant ids and device info through inherited secure messaging.
 * onPostExecute maps the outcome to the callback: no reply gives "9979", "00" removes the card's
 * tokens and card records and then calls success, other codes get "96" handling and are passed to
 * failure, and exceptions give "9999".
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.netspay.host.message.MAPNOFDeRegistrationRequest;
import com.zalnovex.netspay.host.message.MAPNOFDeRegistrationResponse;
import com.zalnovex.netspay.model.MerchantInfo;
import com.quamera.nofsdk.core.Logger;

import java.util.Locale;

public class NofDeRegistrationTask extends SecureMessageAsyncTask {

    public static final String TAG = NofDeRegistrationTask.class.getName();
    /**
     * These are fixed at construction and only read when the request is built.
     */
    public final MerchantInfo merchantInfo;
    public final String nofCardID;
    public final String deviceInfo;
    public StatusCallback<String, String> statusCallback;

    public NofDeRegistrationTask(@NonNull MerchantInfo merchantInfo,
                                 @NonNull String nofCardID,
                                 @NonNull String deviceInfo,
                                 @NonNull StatusCallback<String, String> statusCallback)
    {
        this.merchantInfo= merchantInfo;
        this.nofCardID= nofCardID;
        this.deviceInfo= deviceInfo;
        this.statusCallback = statusCallback;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        try
        {
            MAPNOFDeRegistrationRequest request = new MAPNOFDeRegistrationRequest();

            request.setNofCardID(nofCardID);
            request.setMid(merchantInfo.getMid());
            request.setAid(merchantInfo.getAid());
            request.setMuid(merchantInfo.getMuid());
            request.setUuid(merchantInfo.getUuid());

            request.setDeviceInfo(deviceInfo);

            return sendSecureMessaging(request, MAPNOFDeRegistrationResponse.class);
        }
        catch(Exception e)
        {
            // Errors are logged under a fixed tag, and the null return becomes "9979" in
            // onPostExecute.
            Logger.error("NOFDRT0001", e);
            return null;
        }

    }

    @Override
    public void onPostExecute(Object object)
    {
        if (object == null)
        {
        	if(statusCallback != null)
			  statusCallback.failure("9979");
			
            return;
        }
        
        try
        {
        	MAPNOFDeRegistrationResponse response = (MAPNOFDeRegistrationResponse) object;
        	
        	String RESP_CODE00 = response.getRespCode();
			
			// Upper-casing with Locale.US keeps the check independent of the device locale. Null
			// is treated as failure.
			if((RESP_CODE00 != null) && RESP_CODE00.toUpperCase(Locale.US).equals("00"))
			{
				CardData cardData =DB.getInstance().getNOFCard(nofCardID);
				// If no local card is found, success is still reported, because the host has
				// already deregistered it.
				if(cardData != null)
				{
					Logger.debug(TAG,"Clean Card and Token! CardID::"+cardData.getCardID());
					// The tokens are deleted before the card records, both keyed by the stored
					// issuer and card ids.
					DB.getInstance().deleteAllTokens(cardData.getIssuerID(), cardData.getCardID());
					DB.getInstance().deleteAllNOFCard(cardData.getIssuerID(), cardData.getCardID());
				}
				if(statusCallback != null)
				statusCallback.success(RESP_CODE00);
			}
			else
			{
				Log.e(LOGTAG, "failure " + RESP_CODE00);
                updateRespCode96(RESP_CODE00);
                if (statusCallback != null)
                {
                    statusCallback.failure(RESP_CODE00);
                }
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            if (statusCallback != null)
            {
                statusCallback.failure("9999");
            }
        }
    }
}
