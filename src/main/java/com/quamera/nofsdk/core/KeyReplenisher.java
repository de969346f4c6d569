/*
 * Tops up downloaded keys for cards. clean either walks every card in the database or handles the
 * single card and callback given to the constructor, and replenishKeys does the per-card work. For
 * each card, expired tokens are purged first, then the number of keys still needed is read. Zero
 * is reported as success on the main thread; any other count goes to TaskManager together with the
 * caller's callback.
 */
package com.quamera.nofsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.netspay.task.TaskManager;

import java.sql.SQLException;
import java.util.ArrayList;

public class KeyReplenisher implements HouseKeeping {

	public static final String LOG_TAG = "com.quamera.nofsdk.o.r";

	public CardData card = null;
	public StatusCallback callback;

	public KeyReplenisher(){}

	public KeyReplenisher(CardData _card, StatusCallback<String, String> _callback) {
		this.card = _card;
		this.callback = _callback;
	}

	@Override
	public void clean() {
		// A null card, as left by the no-argument constructor, means all cards, each with a
		// callback that only logs.
		if (card == null) {
			ArrayList<CardData> cards = null;
			try {
				cards = DB.getInstance().getAllCards();
			} catch (DBNotInitialisedException | SQLException e) {
				//Do Nothing
			}
			
			// Database errors are swallowed and leave cards null, so nothing is replenished.
			if (cards == null || cards.isEmpty()) return;
			
			for (int i = 0; i < cards.size(); i++) {
				final CardData _card = cards.get(i);
				
				KeyReplenisher.replenishKeys(_card, new StatusCallback() {
					@Override
					public void failure(Object message) {
						Logger.debug(LOG_TAG, "replenish key failed!!!");
					}
					
					@Override
					public void success(Object message) {
						Logger.debug(LOG_TAG, "replenish key success");
					}
				});
			}
			
		} else {
			KeyReplenisher.replenishKeys(card, this.callback);
		}
	}

	public static void replenishKeys(final CardData _card, final StatusCallback _callback) {
		// A null card does nothing and never calls the callback.
		if (_card != null) {
			try {
				DB.getInstance().purgeExpiredToken(_card.getIssuerID(), _card.getCardID(), _card.getTokenID(), _card.getTtlMins());
			} catch (DBNotInitialisedException | SQLException e) {
				//Do Nothing
			}
			
			int numberKeysToDownload = 0;
			try {
				numberKeysToDownload = DB.getInstance().getNumberOfKeysToDownload(_card.getIssuerID(), _card.getCardID(),	_card.getTokenID());
			} catch (DBNotInitialisedException e) {
				// An uninitialised database counts as zero keys and so is reported as success.
				numberKeysToDownload = 0;
			}

			Logger.debug(LOG_TAG, "Number of keys to download " + numberKeysToDownload);

			if (numberKeysToDownload == 0) {
				// Posted to the main looper so the callback runs on the UI thread; the callback
				// may be null here.
				Handler mainHandler = new Handler(Looper.getMainLooper());				
				Runnable myRunnable = new Runnable() {
					@Override
					public void run() {
						if (_callback != null) _callback.success("Success");
					}
				};
				mainHandler.post(myRunnable);				
				return;
			} else {
				TaskManager.getInstance().nofReplenishKeys(_card.getCardID(), _card.getIssuerID(), _card.getTokenID(),numberKeysToDownload,_callback);
			}
		}
	}
}
