/*
 * Turns incoming push message maps into notification objects and applies lifecycle and sales
 * notifications to the local card database, reporting the outcome through a StatusCallback.
 * receive reads the messageType key to pick which notification class to build and copies the
 * matching string keys into it. lifecycleNotification and salesNotification then take those
 * objects and read or write cards and transactions through the DB singleton. The class holds no
 * state besides its log tag, and every method is static.
 */
package com.quamera.nofsdk.core;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.netspay.notification.LifeCycleNotification;
import com.zalnovex.netspay.notification.NOFSalesNotification;
import com.zalnovex.netspay.notification.ReplenishKeyNotification;
import com.zalnovex.netspay.notification.SalesNotification;
import com.zalnovex.netspay.notification.UpdateCardNotification;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.Map;

public abstract class NotificationHandler {
    /**
     * Class.toString puts "class " before the full name, so log lines carry that whole text as
     * their tag.
     */
    public static final String LOGTAG = NotificationHandler.class.toString();

    /**
     * Acts only when the card, issuer and token ids and the action are all present and the action
     * is resume, delete or suspend. Otherwise, or when no stored card matches issuer, card and
     * token, it returns without calling the callback. A null callback is allowed on every path.
     */
    public static void lifecycleNotification(LifeCycleNotification lifeCycleNotification, StatusCallback callback) {
        if (lifeCycleNotification != null) {
            try { //1.	CardId, IssuerId, TokenId, Action
                if (lifeCycleNotification.getCardID() != null 
						&& lifeCycleNotification.getIssuerID() != null 
						&& lifeCycleNotification.getTokenID() != null
                        && lifeCycleNotification.getAction() != null
                        && (lifeCycleNotification.getAction().equals(CardAction.resume.toString())
							|| lifeCycleNotification.getAction().equals(CardAction.delete.toString())
							|| lifeCycleNotification.getAction().equals(CardAction.suspend.toString()))) {
							
                    CardData card = DB.getInstance().getCard(lifeCycleNotification.getIssuerID(),
					lifeCycleNotification.getCardID(), lifeCycleNotification.getTokenID());
                    
					if (card != null) {
						if (lifeCycleNotification.getAction().equals(CardAction.delete.toString())) {
							// Deletion goes by issuer and card id only, so the token id is used
							// only in the lookup above.
							DB.getInstance().deleteAllCard(lifeCycleNotification.getIssuerID(), lifeCycleNotification.getCardID());
							if (callback != null) callback.success("deleted");
						} else {
							// Resume stores "active" and suspend stores "suspended"; the new state
							// string is then saved and passed to success.
							if (lifeCycleNotification.getAction().equals(CardAction.resume.toString())) card.setCardState("active");
							else if (lifeCycleNotification.getAction().equals(CardAction.suspend.toString())) card.setCardState("suspended");
							DB.getInstance().updateCardData(card);
							if (callback != null) callback.success(card.getCardState());
						}
                    }	
                }
            } catch (DBNotInitialisedException e) {
                // Both database exceptions are logged and reported through failure with an empty
                // message.
                Log.e(LOGTAG, e.toString());
                if (callback != null) callback.failure("");
            } catch (SQLException e) {
                Log.e(LOGTAG, e.toString());
                if (callback != null) callback.failure("");
			}
		}

    }

    /**
     * Returns null for a null or empty map, a missing or empty messageType, or an unrecognised
     * type. Because of the return type, every notification class built here extends
     * NotificationHandler. Keys absent from the map leave the matching field null, since Map.get
     * returns null for them.
     */
    public static NotificationHandler receive(Map<String, String> data) {
        if (data!=null) {
        	Gson gson = new Gson();
        	// The whole map is logged as JSON before any checks, field values included.
        	Logger.d(LOGTAG, "received : " + gson.toJson(data));
        	
        	if (!data.isEmpty()) {
				String messageType = data.get("messageType");

				if (messageType!=null && !messageType.isEmpty()) {
					if (messageType.equals("lifecycleNotify")) {
					
						LifeCycleNotification lifeCycleNotification = new LifeCycleNotification();
						lifeCycleNotification.setMessageType(messageType);
						lifeCycleNotification.setVersion(data.get("version"));
						lifeCycleNotification.setCardID(data.get("cardID"));							
						lifeCycleNotification.setIssuerID(data.get("issuerID"));
						lifeCycleNotification.setTokenID(data.get("tokenID"));
						lifeCycleNotification.setAction(data.get("action"));

						return lifeCycleNotification;
						
					} else if (messageType.equals("replenishKeyNotify")) {
					
						// Replenish-key and update-card notifications carry only the version and
						// the three ids.
						ReplenishKeyNotification replenishKeyNotification = new ReplenishKeyNotification();

						replenishKeyNotification.setMessageType(messageType);
						replenishKeyNotification.setVersion(data.get("version"));
						replenishKeyNotification.setCardID(data.get("cardID"));
						replenishKeyNotification.setIssuerID(data.get("issuerID"));
						replenishKeyNotification.setTokenID(data.get("tokenID"));

						return replenishKeyNotification;
						
					} else if (messageType.equals("salesNotify") 
								|| messageType.equals("reversalNotify")) {

						// reversalNotify shares the plain SalesNotification shape; only the
						// messageType field records which of the two arrived.
						SalesNotification salesNotification = new SalesNotification();
						salesNotification.setMessageType(messageType);
						salesNotification.setVersion(data.get("version"));
						salesNotification.setCardID(data.get("cardID"));							
						salesNotification.setIssuerID(data.get("issuerID"));
						salesNotification.setTokenID(data.get("tokenID"));
						salesNotification.setAmount(data.get("amount"));
						salesNotification.setTransDate(data.get("transDate"));
						salesNotification.setTransTime(data.get("transTime"));
						salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
						salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
						salesNotification.setStatus(data.get("status"));
						salesNotification.setATC(data.get("atc"));
						salesNotification.setApprovalCode(data.get("approvalCode"));
						salesNotification.setStan(data.get("stan"));
						// The map keys terminalId and respCode are spelled differently from their
						// setter names, so senders must use exactly these keys.
						salesNotification.setTerminalID(data.get("terminalId"));
						salesNotification.setResponseCode(data.get("respCode"));
						
						Logger.d(LOGTAG,"return SalesNotification");

						return salesNotification;
					} else if (messageType.equals("nofSalesNotify")
							|| messageType.equals("nofReversalNotify")) {

						// The NOF object is held as a SalesNotification, so salesNotification
						// later tells the two apart by runtime type, not by messageType.
						SalesNotification salesNotification = new NOFSalesNotification();
						salesNotification.setMessageType(messageType);
						salesNotification.setVersion(data.get("version"));
						salesNotification.setCardID(data.get("cardID"));
						salesNotification.setIssuerID(data.get("issuerID"));
						salesNotification.setTokenID(data.get("tokenID"));
						salesNotification.setAmount(data.get("amount"));
						salesNotification.setTransDate(data.get("transDate"));
						salesNotification.setTransTime(data.get("transTime"));
						salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
						salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
						salesNotification.setStatus(data.get("status"));
						salesNotification.setATC(data.get("atc"));
						salesNotification.setApprovalCode(data.get("approvalCode"));
						salesNotification.setStan(data.get("stan"));
						salesNotification.setTerminalID(data.get("terminalId"));
						salesNotification.setResponseCode(data.get("respCode"));

						Logger.d(LOGTAG,"return SalesNotification");

						return salesNotification;

					}  else if (messageType.equals("updateCardNotify")) {
					
						UpdateCardNotification updateCardNotification = new UpdateCardNotification();

						updateCardNotification.setMessageType(messageType);
						updateCardNotification.setVersion(data.get("version"));
						updateCardNotification.setCardID(data.get("cardID"));							
						updateCardNotification.setIssuerID(data.get("issuerID"));
						updateCardNotification.setTokenID(data.get("tokenID"));
						
						return updateCardNotification;
					} else {
						Logger.w(LOGTAG,"UNKNOWN message type! "+messageType);
					}
				} else Logger.d(LOGTAG,"seems like message type is empty!!!");
			} else Logger.d(LOGTAG,"seems like data map is empty!!!");
		}
        return null;
    }
	/**
	 * Sends NOF notifications to a transaction save plus an NOF update, and every other
	 * notification to updateSalesNotification. It then calls success with the notification, or
	 * failure with SDK_ERROR. A null notification does nothing.
	 */
	public static void salesNotification(SalesNotification salesNotification, StatusCallback<SalesNotification, String> callback){
		Logger.d(LOGTAG,"salesNotification(SalesNotification notification, StatusCallback<SalesNotification, String> callback)");
		if(salesNotification != null)
			try{
				boolean res =false;
				if(NOFSalesNotification.class.isInstance(salesNotification)){
					try{
						// Any Throwable from building or saving the transaction record is dropped,
						// so the update below still runs.
						NofTransactionData nd = new NofTransactionData((NOFSalesNotification)salesNotification);
						DB.getInstance().saveNOFTransactionData(nd);
					}catch(Throwable t){}					
					res = DB.getInstance().updateNOFSalesNotification((NOFSalesNotification)salesNotification);
					// A false update result is turned into true here, so the NOF branch reaches
					// success whenever no exception is thrown.
					if(!res) res = true;
				}else res = DB.getInstance().updateSalesNotification(salesNotification);
				if(res){
					Logger.d(LOGTAG,"update ok. Going to call success");
					callback.success(salesNotification);
				}
				else{
					Logger.d(LOGTAG,"update NOT ok. Going to call failure");
					callback.failure("SDK_ERROR");
				}				
			}catch(Exception e){
				// Any exception from the database calls is logged and reported as SDK_ERROR.
				Logger.e(LOGTAG,"salesNotification update DB",e);
				if(callback!=null)callback.failure("SDK_ERROR");
			}	
	}
}
