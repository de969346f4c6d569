/*
 * Manages the SDK's cards for the app: it reads card, key-count and transaction records from the
 * DB singleton and wraps them in model objects, tracks which card is the default through
 * SystemParam, and keeps a card-to-issuer map in preferences. One shared instance is created by
 * initialize and fetched by getInstance, which throws until initialize has run. setActiveCard
 * records a new default only for an active card that still has keys, and otherwise queues key
 * replenishment; activeCardValidForProcessing later re-checks the same conditions on the stored
 * default. updateCardState writes a state change to the DB and, when a notification callback is
 * registered, reports it to the host on a background task. Most lookups log or swallow database
 * errors and return null, 0 or -1.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.InvalidTokenException;
import com.zalnovex.nets.hcesdk.exception.NoActiveCardException;
import com.zalnovex.nets.hcesdk.exception.NoMoreTokenException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.Card;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.NotificationResponse;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.nets.hcesdk.model.Transaction;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CardManager {

	/**
	 * Used only for the preference reads and writes of the card-to-issuer map.
	 */
	public Context context;
	

	public static final int GENERAL_ERROR = 1;
	/**
	 * Integer codes passed to callback.failure by updateCardState: NO_CARD_FOUND when no record
	 * matches, STATE_UNCHANGED when the card is already in the requested state.
	 */
	public static final int NO_CARD_FOUND = 2;
	public static final int STATE_UNCHANGED = 3;
	
	public static String LOGTAG = "com.quamera.nofsdk.o.c";
	/**
	 * Preference group name under which card ids map to issuer ids.
	 */
	public static String CARD_ISSUER_MAP = "CARD_ISSUER_MAP";
	public static CardManager SINGLETON;
	
	public CardManager(Context  context){
		this.context = context;
	}
	
	/**
	 * Looks up the default card from the issuer, card and token IDs held by SystemParam, in that
	 * order; returns null when no default is stored, when no record matches, or on any database
	 * error.
	 */
	private CardData getDefaultCardFromParam(){
		try {
			String[] param = SystemParam.getDefaultCard();
			
			if(param!=null){
				return DB.getInstance().getCard(param[0], param[1], param[2]);
			}
		} catch (DBNotInitialisedException e) {

		} catch (SQLException e) {

		}
		return null;
	}
	
	/**
	 * Throws until initialize has run once.
	 */
	public static CardManager getInstance()throws ServiceNotInitializedException{
		if(SINGLETON==null){
			throw new ServiceNotInitializedException();
		}
		return SINGLETON;
	}
	
	/**
	 * Creates the shared instance on the first call only; the context of later calls is ignored
	 * and the existing instance is returned.
	 */
	public static CardManager initialize(Context context){
		if(SINGLETON==null){
			SINGLETON = new CardManager(context);
		}
		return SINGLETON;
	}
	
	
	/**
	 * True only when a default card exists, has the state "active", and has at least one key. A
	 * state other than "active" is logged and fails the check. Database errors give false.
	 */
	public boolean activeCardValidForProcessing(){
		CardData data = getDefaultCardFromParam();
		if(data==null){
			Logger.error(LOGTAG,"card data is null");
			return false;
		}
		if(data.getCardState()==null){
			Logger.error(LOGTAG,"No card state");
			return false;
		}
			
		if(!data.getCardState().equalsIgnoreCase("active")){
			Logger.error(LOGTAG,"card data is not active");
			return false;
		}
		boolean result = false;;
		// A database error leaves result false, so the card counts as invalid instead of the error
		// reaching the caller.
		try {
			result = DB.getInstance().getNoOfKeys(data.getIssuerID(), data.getCardID(), data.getTokenID())>=1;
		} catch (DBNotInitialisedException e) {
			
		} catch (SQLException e) {
			
		}
		return result;
	}
	
	/**
	 * Builds a Token holding only the three IDs of the default card; throws NoActiveCardException
	 * when no default is set or it cannot be read. Unlike activeCardValidForProcessing, it does
	 * not check state or keys.
	 */
	public Token getActiveCard()throws NoActiveCardException{
		CardData data = getDefaultCardFromParam();
		if(data==null){
			throw new NoActiveCardException();
		}
		
		Token token = new Token();
		token.setIssuerID(data.getIssuerID());
		token.setCardID(data.getCardID());
		token.setTokenID(data.getTokenID());
		return token;
	}
	
	/**
	 * Only a null token throws; a missing record or a database failure returns null.
	 */
	public Card getCard(Token token) throws InvalidTokenException{
		if(token==null){
			throw new InvalidTokenException();
		}
		
		CardData data;
		Card result = null;
		try {
			data = DB.getInstance().getCard(token.getIssuerID(), token.getCardID(), token.getTokenID());
			if(data==null){
				return null;
			}
			
			result = new Card(data);
		} catch (SQLException e) {
			
			
		} catch (DBNotInitialisedException e) {
			
			
		}
		
		return result;
	}

	/**
	 * Returns null when no issuer was stored for the card id.
	 */
	public String getIssuerOfCard(String cardId){
		return PrefStore.getString(context, CARD_ISSUER_MAP, cardId, null);
	}

	/**
	 * Overwrites any issuer stored earlier for the same card id.
	 */
	public void setCardIssuerMap(String cardId,String issuerId){
		PrefStore.putString(context, CARD_ISSUER_MAP, cardId, issuerId);
	}

	public List<Card> getAllCards(){
		
		
		try {
			ArrayList<CardData> datas = DB.getInstance().getAllCards();
			
			
			
			// Gives an empty list when there are no cards, but null when the database fails or
			// returns no list.
			if(datas != null){
				List<Card> results = new ArrayList<Card>();
				for(CardData cardData:datas){
					Card card = new Card(cardData);
					results.add(card);
				}
				return results;
			}
		} catch (SQLException e) {
			Logger.error(LOGTAG, "SQL Exception "+e.getMessage());
		} catch (DBNotInitialisedException e) {
			Logger.error(LOGTAG, "DB Not initialised exception");
		}
		
		return null;
	}
	
	 
	/**
	 * to return all transaction for the card id
	 */
	public ArrayList<Transaction> getAllTransactions(String cardId, int offset){
		// A null or empty card id returns null without querying.
		if(cardId ==null || cardId.isEmpty()){
			return null;
		}
		try {
			// The offset is passed unchanged to the DB query; database errors are logged and give
			// null.
			return DB.getInstance().getAllTransactions(cardId, offset);
		} catch (DBNotInitialisedException e) {
			
			Logger.error(LOGTAG, "DB not initialised");
		} catch (SQLException e) {
			
			Logger.error(LOGTAG, "SQL Exception");
		}
		
		return null;
	}

	/**
	 * Same as the card-specific variant but without filtering by card id.
	 */
	public ArrayList<Transaction> getAllTransactions(int offset){
		
		try {
			return DB.getInstance().getAllTransactions(offset);
		} catch (DBNotInitialisedException e) {
			
			Logger.error(LOGTAG, "DB not initialised");
		}catch (SQLException e) {
			
			Logger.error(LOGTAG, "SQL Exception");
		}
		return null;
	}
	
	
	/**
	 * Returns the card's tokens-per-download setting, or 0 for a missing card, a database error,
	 * or a setting of zero or less.
	 */
	public int getDefaultNumTokensPerDownload(Token token)throws InvalidTokenException{
		if(token ==null){
			throw new InvalidTokenException();
		}
		
		CardData data = null;
		try {
			
			data = DB.getInstance().getCard(token.getIssuerID(), token.getCardID(), token.getTokenID());
			
			if(data==null){
				return 0;
			}
		} catch (SQLException e) {
			
			return 0;
		} catch (DBNotInitialisedException e) {
			
			return 0;
		}
		
		if(data.getNumberOfTokenPerDownload()>0){
			return data.getNumberOfTokenPerDownload();
		}else{
			return 0;
		}
	}

	/**
	 * Both IDs must be non-null; otherwise, and on database errors, returns null.
	 */
	public NofCard getNofCard(String issuerID, String cardID){
		if(issuerID!=null&&cardID!=null){
			try {
				NOFCardData data = DB.getInstance().getNOFCard(issuerID, cardID);
				NofCard card = new NofCard(data);
				return card;
			} catch (SQLException e) {
				
			} catch (DBNotInitialisedException e) {
				
			}
		}
		
		return null;
	}
	
	/**
	 * Makes the token's card the default only when it exists, is active and has at least one key;
	 * database errors propagate to the caller.
	 */
	public void setActiveCard(Token token) throws SQLException, DBNotInitialisedException, NoMoreTokenException, NoActiveCardException{
		if(token==null){
			throw new NoActiveCardException();
		}
		CardData cardData = DB.getInstance().getCard(token.getIssuerID(),token.getCardID(),token.getTokenID());
		// The key count is read before the null check, so both queries run even for an unknown
		// token.
		int noOfKeys = DB.getInstance().getNoOfKeys(token.getIssuerID(),token.getCardID(),token.getTokenID());
		if(cardData==null){
			throw new NoActiveCardException();
		}
		if(!cardData.getCardState().equalsIgnoreCase("active")){
			
			throw new NoActiveCardException();
		}
		if(noOfKeys<=0){
			// no keys left: schedule a replenishment before failing
			JobScheduler2.register(KeyReplenisher.class.getName(),new KeyReplenisher(cardData, null));
			// The listener's onComplete does nothing, so nothing here waits for replenishment to
			// finish.
			JobScheduler2.performHousekeep2(new JobScheduler2.JobListener() {
				
				@Override
				public void onComplete() {
					
							
				}
			});
			// The default card is left unchanged; the caller learns of the missing keys from this
			// exception.
			throw new NoMoreTokenException();
		}
		// Reached only after every check passes; this is the value getDefaultCardFromParam reads
		// back.
		SystemParam.setDefaultCard(token.getIssuerID(), token.getCardID(), token.getTokenID());
	}
	
	 
	/**
	 * -1 marks a database failure, distinct from a real count of 0.
	 */
	public int getTokenKeysCount(String issuerID , String cardID , String tokenID){
		
		try {
			return DB.getInstance().getNoOfKeys(issuerID, cardID, tokenID);
		} catch (DBNotInitialisedException e) {
			Logger.error(LOGTAG, "DB not initialised");
		} catch (SQLException e) {
			Logger.error(LOGTAG, "SQL Excepion");
		}
		return -1;
	}
	
	/**
	 * Reports the outcome through callback rather than exceptions, except that database errors
	 * from the lookup and update propagate. Example: a card in state active with action resume
	 * gives failure(STATE_UNCHANGED) and no update.
	 */
	public void updateCardState(final String issuerID, final String cardID, final String tokenID, final String loginID, final CardAction action,final StatusCallback callback) throws DBNotInitialisedException, SQLException{
		// Null issuer or card id fails with an empty string, not one of the integer codes.
		if(issuerID==null || cardID == null){
			Logger.debug(LOGTAG, "issuer or cardID is null");
			callback.failure("");
			return;
		}
		CardData cardData = DB.getInstance().getCard(issuerID, cardID,tokenID);
		
		if(cardData==null){
			Logger.debug(LOGTAG, "cardData is null");
			callback.failure(NO_CARD_FOUND);
			return ;
		}
		Logger.debug(LOGTAG, "card state: "+cardData.getCardState());
		// States are matched case-insensitively; only these two no-op pairs are rejected, and
		// every other combination goes on to the update.
		if(cardData.getCardState().equalsIgnoreCase("active") &&
				action== CardAction.resume){
			callback.failure(STATE_UNCHANGED);
			return;
			
		}else if(cardData.getCardState().equalsIgnoreCase("suspended") 
				&&action==CardAction.suspend){
			callback.failure(STATE_UNCHANGED);
			return ;
		}
		
		
		// The status is updated by issuer and card id only; tokenID serves just the lookup above.
		DB.getInstance().updateCardStatus(action, issuerID, cardID);
		
		// The host notification runs on an AsyncTask and its result is only logged; it never
		// changes what callback receives.
		if(HceSdkManager.getInstance().getNotificationCallback()!=null){
			new AsyncTask<Object, Object, Object>(){

				@Override
				public Object doInBackground(Object... params) {
					
					NotificationRequest req = new NotificationRequest("lifecycleUpdateRequest");
					req.addParameter("issuerID", issuerID);
					req.addParameter("cardID", cardID);
					req.addParameter("loginID", loginID);
					req.addParameter("cardState", action.toString());
					StatusCallback statusCallback = new StatusCallback() {
						
						public void logFailure() {
							Logger.error(LOGTAG,"Failed to notify the change in card lifecycle");
							
						}
						
						public void logSuccess() {
							Logger.debug(LOGTAG,"Successul notification of card update");
						}
						
						@Override
						public void success(Object data) {
							NotificationResponse resp = (NotificationResponse)data;
							logSuccess();
						}
						
						@Override
						public void failure(Object data) {
							
							String respCode = (String)data;
							logFailure();
						}
					};
					HceSdkManager.getInstance().getNotificationCallback().send(req, statusCallback);
					
					return null;
				}
				
			}.execute();
		}
		
		// Success is reported right after the database update, without waiting for the
		// notification task.
		callback.success("00");
	}

	/**
	 * Single-id variant of getNofCard; a null id or a database error gives null.
	 */
	public NofCard getNofCard(String cardID) {
		if(cardID !=null){
			try {
				NOFCardData data = DB.getInstance().getNOFCard(cardID);
				return new NofCard(data);
			} catch (SQLException e) {
				
			} catch (DBNotInitialisedException e) {
				
			}
		}
		
		return null;
	}
	
}
