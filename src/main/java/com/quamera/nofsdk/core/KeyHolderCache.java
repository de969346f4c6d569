package com.quamera.nofsdk.core;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

/**
 * Holds DES key holders per card id for 300 seconds, keeping at most 20 entries.
 */
public class KeyHolderCache {
	public static final String LOCK_NAME = new String("KeyCache.lock");
	public static long expirySeconds = 300; // 5minutes

	public static LoadingCache<String, DesKeyHolder> cache = CacheBuilder.newBuilder().maximumSize(20L)
			.expireAfterWrite(expirySeconds, TimeUnit.SECONDS).removalListener(new RemovalListener<String, DesKeyHolder>() {
				public void onRemoval(RemovalNotification<String, DesKeyHolder> removal) {
					// Keys are cleared only on expiry; removal by size, explicit invalidate or
					// replacement leaves the key material alone.
					if (removal.getCause() == RemovalCause.EXPIRED) {
						DesKeyHolder keyHolder = removal.getValue();
						keyHolder.clearKey();
					}
				}
			}).build(new CacheLoader<String, DesKeyHolder>() {
				@Override
				public DesKeyHolder load(String key) throws Exception {
					// The loader returns null, which the cache does not accept for a load, so
					// getKeyHolder gives null for any missing card.
					return createEntry(); // not relevants
				}

				private DesKeyHolder createEntry() {
					return null;
				}
			});

	/**
	 * Put a key holder in the cache, replacing any holder associated with the
	 * specified entry id. The holdr will be removed from the cache after a
	 * preset amount of time.
	 */
	public static void putKeyHolder(String cardId, DesKeyHolder key) {
		cache.put(cardId, key);
	}

	/**
	 * Remove any key holder for the specified card id.
	 */
	public static void removeKeyHolder(String cardId) {
		cache.invalidate(cardId);
	}

	/**
	 * Get the key for the specified card id.
	 */
	public static DesKeyHolder getKeyHolder(String cardId) {
		try {
			return cache.get(cardId);
		} catch (Exception e) {
			return null;
		} // end of try/catch section
	}

	public static void clearKeyHolders() {
		// invalidateAll counts as an explicit removal, so the listener does not clear the keys
		// held.
		cache.invalidateAll();
	}
}
