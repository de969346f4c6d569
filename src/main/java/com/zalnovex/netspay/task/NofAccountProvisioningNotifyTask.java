/*
 * Tells the host about a change to a card-on-file provisioning. doInBackground builds the request
 * from the card's merchant and card ids, the device info, the stored provisioning session id, the
 * change indicator, a token id read from the local DB and the stored uid. It sends the request
 * through the inherited secure-messaging call. onPostExecute maps the reply to the callback: "00"
 * yields a response mixing stored card data with host fields, other codes are passed through, and
 * no reply gives "SDK_ERROR". Every path except an exception from getInstance tries to null the
 * session id and purge cached NOF card data first.
 */
package com.zalnovex.netspay.task;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCacheCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNOFAccountProvisioningNotifyRequest;
import com.zalnovex.netspay.host.message.MAPNOFAccountProvisioningNotifyResponse;
import com.zalnovex.netspay.model.NOFAccountProvisioningNotifyResult;
import com.zalnovex.netspay.model.NofProvisioningNotifyResponse;

import java.sql.SQLException;

public class NofAccountProvisioningNotifyTask extends SecureMessageAsyncTask {

	public NofCard nofCard;
	/**
	 * Sent unchanged as the request's change indicator.
	 */
	public int provisionType;
	public String deviceInfo;
	public StatusCallback<NofProvisioningNotifyResponse, String> statusCallback;

	public NofAccountProvisioningNotifyTask(NofCard nofCard, int provisionType, String deviceInfo, StatusCallback<NofProvisioningNotifyResponse, String> statusCallback) {
		this.nofCard = nofCard;
		this.provisionType = provisionType;
		this.deviceInfo = deviceInfo;
		this.statusCallback = statusCallback;
	}

	@Override
	public Object doInBackground(Object[] params) {
		try {

			NetspayService service = NetspayService.getInstance();

			MAPNOFAccountProvisioningNotifyRequest request = new MAPNOFAccountProvisioningNotifyRequest();
			request.setMid(nofCard.getMid());
			request.setAid(nofCard.getAid());
			request.setMuid(nofCard.getMuid());
			request.setUuid(nofCard.getUuid());
			request.setNofCardID(nofCard.getNofCardID());
			request.setDeviceInfo(deviceInfo);
			request.setKeySessionID(service.get("NOF_KEY_PROVISIONING_SESSION_ID"));
			request.setChangeIndicator(provisionType);

			// The token id is looked up locally by the card's issuer and card ids.
			request.setTokenID(DB.getInstance().getNOFTokenData(nofCard.getIssuerID(), nofCard.getCardID()).getTokenID());

			request.setUid(service.get("KEY_UID"));

			return sendSecureMessaging(request, MAPNOFAccountProvisioningNotifyResponse.class);

		} catch (Exception se) {
			// Any exception, including from the token lookup, yields null. onPostExecute reports
			// that as "SDK_ERROR".
			return null;
		}
	}

	@Override
	public void onPostExecute(Object object) {

		NetspayService service = null;
		try {
			service = NetspayService.getInstance();
			if (object != null) {
				MAPNOFAccountProvisioningNotifyResponse response = (MAPNOFAccountProvisioningNotifyResponse) object;
				String RESP_CODE00 = response.getRespCode();

				// A null code counts as failure, and only exactly "00" is success.
				if (RESP_CODE00 != null && RESP_CODE00.equals("00")) {

					NOFAccountProvisioningNotifyResult result = new NOFAccountProvisioningNotifyResult();
					result.setAuthCode(response.getAuthCode());

					// The cached card row is read before the purge below removes it.
					NOFCacheCardData cachedCardData = DB.getInstance().getNOFCachedCardDataByNofCardID(nofCard.getNofCardID());
					if (cachedCardData != null) {
						result.setCardID(cachedCardData.getCardID());
						result.setNofCardID(cachedCardData.getNofCardId());
					}

					// The session id is cleared and the cache purged before the callback runs.
					// Purge errors are swallowed so the callback is still reached.
					service.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
                    try
                    {
                        DB.getInstance().purgeNOFCacheCardData();
                    }
                    catch (DBNotInitialisedException | SQLException e)
                    {
                    }
					if (statusCallback != null)
					{
						// The stored card supplies the issuer id and masked PAN. Every other field
						// in the callback payload comes from the host response.
						CardData cardData = DB.getInstance().getNOFCard(nofCard.
								getNofCardID());
						NofProvisioningNotifyResponse nofProvisioningNotifyResponse =
								new NofProvisioningNotifyResponse(cardData.getIssuerID()
										, cardData.getMaskedRealPan()
										, response.getAuthCode(), response.getProcCode(),
										response.getTid(),
										response.getRrn(), response.getNetsBizDate(), response.getNofRegDate(),
										response.getNofRegTime(), response.getAmount());
						statusCallback.success(nofProvisioningNotifyResponse);
					}
				} else {
					Log.e(LOGTAG, "failure " + RESP_CODE00);
                    // This runs the inherited handling for code "96" before the session is
                    // cleared.
                    updateRespCode96(RESP_CODE00);
                    service.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
                    try
                    {
                        DB.getInstance().purgeNOFCacheCardData();
                    }
                    catch (DBNotInitialisedException | SQLException e)
                    {
                    }
					if (statusCallback != null)
					{
						statusCallback.failure(RESP_CODE00);
					}
				}
			} else {
                service.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
                try
                {
                    DB.getInstance().purgeNOFCacheCardData();
                }
                catch (DBNotInitialisedException | SQLException e)
                {
                }
                if (statusCallback != null)
                {
                    statusCallback.failure("SDK_ERROR");
                }
			}
		} catch (Exception e) {
			// If getInstance failed, service is still null here, so store throws and the inner
			// catch reports "SDK_ERROR" directly.
			try {
				service.store("NOF_KEY_PROVISIONING_SESSION_ID", null);
                
                try
                {
                    DB.getInstance().purgeNOFCacheCardData();
                }
                catch (DBNotInitialisedException | SQLException e2)
                {
                }
                if (statusCallback != null)
                {
                    statusCallback.failure("SDK_ERROR");
                }
			} catch (Exception e1) {
				statusCallback.failure("SDK_ERROR");
			}
		}
	}
}
