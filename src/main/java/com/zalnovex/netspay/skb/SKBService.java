/*
 * Implements a CryptoProvider on the "selriFen" provider. Construction registers the providers,
 * binds a device id to the engine and builds a short-lived key cache that reloads keys from
 * PrefStore. initialize creates a process-wide instance, and getInstance fails until that has
 * happened. Key setup calls getA first, which creates an EC key pair and returns its public key.
 * It then calls initializeWBK, which agrees an AES key with the peer's public key, checks it
 * against the given KCV and stores it as "ALIAS_WBK". store writes each key's algorithm and
 * exported blob to prefs, retrieve reads through the cache, and resetWBK removes the agreed key
 * and the entries tied to it so that setup can run again.
 */
package com.zalnovex.netspay.skb;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.quamera.nofsdk.core.Base64Utils;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.KeyHolderCache;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;
import com.selrifen.skb.Engine;
import com.selrifen.skb.provider.SkbEcParameterSpec;
import com.selrifen.skb.provider.SkbExportedKeySpec;
import com.selrifen.skb.provider.SkbHighSpeedAesProvider;
import com.selrifen.skb.provider.SkbProvider;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * CryptoProvider backed by the selriFen provider. Keys are persisted as hex-encoded exported
 * blobs in PrefStore under "<alias>_ALGO" and "<alias>_EXPORTED", and are reloaded through a small
 * cache.
 */
public class SKBService extends CryptoProvider {
    public static String LOGTAG = SKBService.class.getName();
    /**
     * Set by the first initialize call; later calls return it unchanged.
     */
    public static SKBService INSTANCE = null;
    public static final int MAX_CACHE_SIZE = 10;
    /**
     * Entries expire one second after they are loaded, so most retrieve calls read PrefStore and
     * re-import the key; at most MAX_CACHE_SIZE aliases are held.
     */
    public static final long CACHE_EXPIRY_MILLISECONDS = 1000L;
    public Context context;
    /**
     * Own EC key pair, created lazily by getA and held only in memory; initializeWBK requires it.
     */
    public KeyPair myKeyPair;
    public LoadingCache<String, Key> cache;

    /**
     * Throws ServiceNotInitializedException until initialize has created the instance.
     */
    public static SKBService getInstance() throws ServiceNotInitializedException {
        if (INSTANCE == null) throw new ServiceNotInitializedException();
        return INSTANCE;
    }

    /**
     * Only the first call builds the instance; later calls ignore context and did.
     */
    public static SKBService initialize(Context context, String did) throws SKBException {
        if (INSTANCE == null) {
            INSTANCE = new SKBService(context, did);
        }
        return INSTANCE;
    }

    public SKBService(Context context, String did) throws SKBException {
        super("selriFen");
        this.context = context;
        try {
            // Security.addProvider appends each provider and leaves the list unchanged if a
            // provider with the same name is already registered.
            Security.addProvider(new SkbProvider());
            Security.addProvider(new SkbHighSpeedAesProvider());
            Logger.log(LOGTAG, "Binding device");
            // The device id is bound as UTF-8 bytes; a null did throws here, and the catch below
            // turns that into SKBException.
            Engine.setDeviceId(did.getBytes("UTF-8"));

            // On a cache miss the loader calls loadToCache for the alias; an exception from the
            // loader reaches callers of cache.get wrapped by the cache library.
            cache = CacheBuilder
                    .newBuilder()
                    .maximumSize(MAX_CACHE_SIZE)
                    .expireAfterWrite(CACHE_EXPIRY_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .build(new CacheLoader<String, Key>() {
                        @Override
                        public Key load(final String alias) throws Exception {
                            return loadToCache(alias);
                        }
                    });

        } catch (Exception e) {
            // Only the message survives in the rethrown SKBException, and because the constructor
            // throws, INSTANCE stays null.
            Logger.log(LOGTAG, e);
            throw new SKBException(e.getMessage());
        }
    }

    /**
     * Rebuilds a key from the two prefs written by store: "<alias>_ALGO" supplies the algorithm
     * and "<alias>_EXPORTED" the hex blob, which is decoded and imported. If either pref is
     * missing, it throws SKBException. For example, alias "ALIAS_WBK" reads "ALIAS_WBK_ALGO" and
     * "ALIAS_WBK_EXPORTED".
     */
    public Key loadToCache(String alias) throws Exception {
        String algo = PrefStore.getString(context, "CONFIG_SKB_SERVICE", alias+"_ALGO", null);
        if (algo == null) {
            throw new SKBException("algo not found");
        }
        String exported = PrefStore.getString(context, "CONFIG_SKB_SERVICE", alias+"_EXPORTED", null);  // get exported value
        if (exported == null) {
            throw new SKBException("exported value not found");
        }
        return importKeyBytes(algo, Base64Codec.fromHex(exported));
    }

    @Override
    public byte[] getA() throws Exception {
        if (myKeyPair == null) {
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_AGREEMENT, provider);
                SkbEcParameterSpec myparams = new SkbEcParameterSpec(256);
                kpg.initialize(myparams);
                myKeyPair= kpg.generateKeyPair();

            } catch (NoSuchAlgorithmException e) {
                Logger.log(LOGTAG, e);
            } catch (NoSuchProviderException e) {
                Logger.log(LOGTAG, e);
            } catch (Exception e) {
                Logger.log(LOGTAG, e);
            }
        }
        // The public key is converted by the default "EC" KeyFactory, not by the selriFen
        // provider, before it is encoded.
        return getPublicKey("EC", myKeyPair);
    }

    /**
     * Converts the pair's public key into the KeyFactory's own form for KeyType and returns its
     * encoding, accepting only the X.509 format.
     */
    public static byte[] getPublicKey(String KeyType, KeyPair kp) throws Exception {
        KeyFactory kf = KeyFactory.getInstance(KeyType);
        Key wkKeyObj = kf.translateKey(kp.getPublic());
        if (!wkKeyObj.getFormat().equals("X.509"))  {throw new RuntimeException("Invalid format, X509 expected");}
        return wkKeyObj.getEncoded();
    }

    @Override
    public byte[] export(String algo, SecretKey dek) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(algo, "selriFen");
        Logger.log(LOGTAG, "SecretKeyFactory with "+algo+", selriFen");
        // The selriFen provider gives the key as an exported blob, not as raw key bytes.
        SkbExportedKeySpec keySpec = (SkbExportedKeySpec) factory.getKeySpec(dek, SkbExportedKeySpec.class);
        byte[] exportedKey = keySpec.getEncoded();
        return exportedKey;
    }

    @Override
    public SecretKey importKeyBytes(String algo, byte []data) throws Exception{
        SecretKey secretKey=null;
        SecretKeyFactory secretKeyFactory;
        SkbExportedKeySpec skbKeySpec;

        Logger.begin();
        Logger.log(LOGTAG, algo);
        secretKeyFactory = SecretKeyFactory.getInstance(algo, "selriFen");
        Logger.log(LOGTAG, "SecretKeyFactor with "+algo+", selriFen");
        skbKeySpec = new SkbExportedKeySpec(algo, data);
        secretKey = secretKeyFactory.generateSecret(skbKeySpec);
        Logger.end();
        return secretKey;
    }

    @Override
    public void initializeWBK(byte []senderPublic, String kcv) throws Exception {
        // Only the flag's presence is checked, so any stored value blocks a second run until
        // resetWBK removes it.
        String wbkInitialized = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", null);
        if (wbkInitialized != null) {
            throw new WBKAlreadyInitializedException("Already initialized");
        }
        SecretKey wbk;
        // Only getA sets myKeyPair, so getA must be called earlier in the same process.
        if (myKeyPair == null) {
            throw new SKBException("Invalid State.");
        }
        PublicKey senderPublicKey = getPublicKeyFromBytes("EC", senderPublic);
        KeyAgreement ka = KeyAgreement.getInstance(KEY_AGREEMENT, provider);
        ka.init(myKeyPair.getPrivate());
        ka.doPhase(senderPublicKey, true);
        // The agreed secret is requested from the provider as an "AES128" key object, not as raw
        // bytes.
        wbk = ka.generateSecret("AES128");

        byte[] iv = new byte[16];
        // The check input is the hex form of 64 zero bytes (128 '0' characters); it is encrypted
        // under wbk with AES/CBC/NoPadding and a zero IV, and the first six characters of the
        // result are compared with kcv.
        String kcvStr = Base64Codec.toHex(new byte[64]);
        kcvStr = encrypt(kcvStr, "AES/CBC/NoPadding", wbk, iv).substring(0, 6);
        // equalsIgnoreCase already ignores case, so upper-casing kcv doesn't change the outcome; a
        // mismatch throws before anything is stored.
        if (kcv.toUpperCase(Locale.US).equalsIgnoreCase(kcvStr)) {
            Logger.log(LOGTAG,"KCV OK");
        }
        else {
            Logger.log(LOGTAG, "KCV ERROR");
            throw new Exception("Key check value fails");
        }

        // The key is written before the flag, so if store fails the flag stays unset and
        // initializeWBK can run again.
        store("ALIAS_WBK", wbk);
        PrefStore.putString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", "TRUE");
    }

    @Override
    public SecretKey unwrap(String key, String algo) throws Exception {
        SecretKeyFactory sc = SecretKeyFactory.getInstance(algo, provider);
        SkbExportedKeySpec keySpec = new SkbExportedKeySpec(algo, Base64Codec.fromHex(key));
        SecretKey dek = sc.generateSecret(keySpec);
        if (algo.contains("DES")) {
            Logger.log(LOGTAG, "unwrap kcv :"+getKcvOfDek(dek));
        }
        return dek;
    }

    @Override
    public String wrap(Key key) throws Exception {
        String algo = key.getAlgorithm();
        SecretKeyFactory sc = SecretKeyFactory.getInstance(algo, provider);
        SkbExportedKeySpec keySpec = (SkbExportedKeySpec) sc.getKeySpec((SecretKey)key, SkbExportedKeySpec.class);
        if (algo.contains("DES")) {
            Logger.log(LOGTAG, "wrap kcv :"+getKcvOfDek((SecretKey)key));
        }
        return Base64Codec.toHex(keySpec.getEncoded());
    }

    @Override
    public Key retrieve(String alias) throws Exception {
        Logger.begin();
        Key key;
        key = cache.get(alias);
        Logger.end();
        return key;
    }

    /**
     * Removes the WBK from the cache and prefs, along with the initialized flag, the wrapped KEK
     * pref, the KEK and DEK key holders and their SystemParam entries. Any exception is logged and
     * swallowed, which skips the remaining steps. myKeyPair is kept.
     */
    public void resetWBK() {
        try {
            // Without this removal, a key loaded in the last second would still be returned by
            // retrieve.
            cache.asMap().remove("ALIAS_WBK");
            PrefStore.remove(context, "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
            PrefStore.remove(context, "CONFIG_SKB_SERVICE", "ALIAS_WBK_ALGO");
            PrefStore.remove(context, "CONFIG_SKB_SERVICE", "ALIAS_WBK_EXPORTED");
            PrefStore.remove(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED");
            KeyHolderCache.removeKeyHolder("KEK");
            KeyHolderCache.removeKeyHolder("DEK1");
            KeyHolderCache.removeKeyHolder("DEK1_BACKUP");
            KeyHolderCache.removeKeyHolder("DEK2");
            KeyHolderCache.removeKeyHolder("DEK2_BACKUP");
            SystemParam.removeParameter("SALT_FOR_KEK");
            SystemParam.removeParameter("DEK1_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK1_BACKUP_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK2_ENCRYPT_BY_KEK");
            SystemParam.removeParameter("DEK2_BACKUP_ENCRYPT_BY_KEK");
            Base64Utils.clearCache();
            // After the cache is cleared, all four DEK names point to this one shared object.
            Object placeholder = new Object();
            Base64Utils.put("DEK1",placeholder);
            Base64Utils.put("DEK1_BACKUP",placeholder);
            Base64Utils.put("DEK2",placeholder);
            Base64Utils.put("DEK2_BACKUP",placeholder);
        }catch (Exception ex) {
            Logger.log("SKBS0001", ex);
        }
    }

    @Override
    public synchronized void store(String alias, SecretKey key) throws Exception  {
        String algo = key.getAlgorithm(); // DESede, AES
        Logger.log(LOGTAG, "Key algo "+algo);

        // For example, "AES128" is recorded as "AES" and "DESede" stays as it is; export uses the
        // same normalised name.
        if (algo.contains("AES")) {
            algo = "AES";
        }
        Logger.log(LOGTAG, "wbk algo "+ algo);
        // The algorithm is written before the export, so if export throws, "<alias>_ALGO" has the
        // new value while "<alias>_EXPORTED" still holds the earlier blob.
        PrefStore.putString(context, "CONFIG_SKB_SERVICE", alias+"_ALGO", algo);

        // store exported value
        String exported = Base64Codec.toHex(export(algo, key));
        Logger.log(LOGTAG, "wbk exported");
        PrefStore.putString(context, "CONFIG_SKB_SERVICE", alias+"_EXPORTED", exported);

        Logger.log(LOGTAG, algo);
        Logger.log(LOGTAG, "WBK Exported");

    }
}
