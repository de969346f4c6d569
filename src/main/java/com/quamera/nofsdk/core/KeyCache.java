package com.quamera.nofsdk.core;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.security.Key;
import java.util.concurrent.TimeUnit;

/**
 * Caches keys per card for 300 seconds, keeping at most 20; nothing is wiped when an entry is
 * evicted.
 */
public class KeyCache {
	public static long expirySeconds = 300; // 5minutes

	public static LoadingCache<String, Key> cache = CacheBuilder.newBuilder().maximumSize(20L)
			.expireAfterWrite(expirySeconds, TimeUnit.SECONDS).removalListener(new RemovalListener<String, Key>() {
				public void onRemoval(RemovalNotification<String, Key> removal) {
					if (removal.getCause() == RemovalCause.EXPIRED) {
						Key keyHolder = removal.getValue();
					}
				}
			}).build(new CacheLoader<String, Key>() {
				@Override
				public Key load(String key) throws Exception {
					// Returning null from a load makes the cache throw, which getKey turns into a
					// null result for any card not already present.
					return createEntry(); // not relevants
				}

				private Key createEntry() {
					 return null;
				}
			});

	/**
	 * Put a key in the cache, replacing any key associated with the
	 * specified entry id. The key will be removed from the cache after a
	 * preset amount of time.
	 */
	public static void putKey(String cardId, Key key) {
		cache.put(cardId, key);
	}

	/**
	 * Get the key for the specified card id.
	 */
	public static Key getKey(String cardId) {
		try {
			// Every exception is swallowed, so a missing entry and a load error both look like
			// null to the caller.
			return cache.get(cardId);
		} catch (Exception e) {
			return null;
		} // end of try/catch section
	}
}
