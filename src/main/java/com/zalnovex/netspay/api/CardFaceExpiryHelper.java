/*
 * Process-wide map from a card-face index to the last time it was checked, held by a lazily
 * created static singleton. Only the setter is synchronized.
 */
package com.zalnovex.netspay.api;

import java.util.Date;
import java.util.HashMap;

public class CardFaceExpiryHelper {

	public static CardFaceExpiryHelper SINGLETON;
	public HashMap<String, Date> lastCheckMap;
	
	public CardFaceExpiryHelper() {

		if(lastCheckMap == null)
			lastCheckMap = new HashMap<>();
	}
	
	public static CardFaceExpiryHelper getSingleton() {
		
		if(SINGLETON == null)
			SINGLETON = new CardFaceExpiryHelper();
		
		return SINGLETON;
	}
	
	public Date getLastCheck(String cardFaceIndex) {
		// Returns null for an index that has never been recorded.
		return lastCheckMap.get(cardFaceIndex);
	}
	
	public synchronized void setLastCheck(String cardFaceIndex, Date now) {
		lastCheckMap.put(cardFaceIndex, now);
	}
}
