/*
 * Adapts the ServiceCallback results of a card-face download to NetspayService. A failure is
 * forwarded as an error carrying its response code. A success forwards the first result element,
 * lowercased, as the card-face id. Both paths log and swallow ServiceNotInitializedException when
 * the service is not ready.
 */
package com.zalnovex.netspay.api;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.core.Logger;

import java.util.List;

public class CardFaceCallback implements ServiceCallback {
    public final static String TAG = "CardFaceCallback";

    public final static String CARD_FACE_DOWNLOADED = "card_face_downloaded";
    public final static String CARD_FACE_DOWNLOADED_EXTRA_CARD_FACE_INDEX = "cardfaceId";

    public CardFaceCallback() {

    }

    @Override
    public void onServiceFailure(String respCode, String error) {
        Logger.info(TAG, "respCode:" + respCode + " error:" + error);

        try {

            NetspayService.getInstance().triggerCardFaceDownloadedCallbackError(respCode, error);


        } catch (ServiceNotInitializedException ex) {

            Logger.error(TAG, ex);

        }
    }

    @Override
    public void onServiceSuccess(List<?> keyValues) {

        if (keyValues != null) {

            // The first element must be a String; it is lowercased before being passed on. A null
            // list skips the notification entirely.
            String cardfaceId = ((String) keyValues.get(0)).toLowerCase();

            try {

                Logger.info(TAG, ">>>>>>>>>> cardface index updated " + cardfaceId);
                NetspayService.getInstance().triggerCardFaceDownloadedCallback(cardfaceId);



            } catch (ServiceNotInitializedException ex) {

                Logger.error(TAG, ex);

            }

        }

    }

}
