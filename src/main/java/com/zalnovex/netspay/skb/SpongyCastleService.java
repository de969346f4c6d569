/*
 * Implements the same CryptoProvider contract in software with the SpongyCastle ("SC") provider
 * and keeps secret keys in a password-protected KeyStore file in app-private storage. initialize
 * creates a singleton and puts the provider first in the JCA list. The first store creates the
 * keystore file and a random password and saves both names in PrefStore; retrieve reads keys back
 * through KeyCache. Here export produces no key blob: it stores the key under its full key check
 * value and returns that value as bytes, which importKeyBytes turns back into the alias.
 */
package com.zalnovex.netspay.skb;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.core.CryptoProvider;
import com.quamera.nofsdk.core.Base64Codec;
import com.quamera.nofsdk.core.KeyCache;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.util.Locale;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class SpongyCastleService extends CryptoProvider {
    public static String LOGTAG = SpongyCastleService.class.getName();
    public static SpongyCastleService INSTANCE = null;
    public Context context;
    public KeyPair myKeyPair;
    /**
     * The platform default type is used both when the file is written and when it is read, so the
     * two must match on the device.
     */
    public static final String KEYSTORE_TYPE = KeyStore.getDefaultType();
    /**
     * Loaded lazily and then kept; store reloads it from the file on every call after the first.
     */
    public KeyStore keyStore;
    /**
     * Key lengths in bytes: 16 for AES-128 and 32 for AES-256.
     */
    public static final int AES_128 = 16;
    public static final int AES_256 = 32;

    public static SpongyCastleService getInstance() throws ServiceNotInitializedException {
        if (INSTANCE == null) throw new ServiceNotInitializedException();
        return INSTANCE;
    }

    /**
     * Position 1 gives SpongyCastle first priority for algorithm lookups that name no provider; it
     * is inserted only on the first call.
     */
    public static SpongyCastleService initialize(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SpongyCastleService(context);
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
        return INSTANCE;
    }

    public SpongyCastleService(Context context) {
        super("SC");
        this.context = context;
    }

    @Override
    public byte[] getA() throws Exception {
        if (myKeyPair == null) {
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_AGREEMENT, provider);
                // prime256v1 is the standard 256-bit named curve, also called P-256.
                ECGenParameterSpec ecParameterSpec = new ECGenParameterSpec("prime256v1");
                kpg.initialize(ecParameterSpec);
                myKeyPair = kpg.generateKeyPair();

            } catch (NoSuchAlgorithmException e) {
                Logger.log(LOGTAG, e);
            } catch (NoSuchProviderException e) {
                Logger.log(LOGTAG, e);
            } catch (Exception e) {
                Logger.log(LOGTAG, e);
            }
        }
        // Unlike SKBService, the provider's encoding is returned without translation; if
        // generation failed above, myKeyPair is null and this line throws.
        PublicKey p = myKeyPair.getPublic();
        return p.getEncoded();
    }

    @Override
    public byte[] export(String algo, SecretKey dek) throws Exception {
        Logger.log(LOGTAG, "export algo is " + algo);
        String kcv = getFullKcv(algo, dek);
        this.store(kcv, dek);
        return Base64Codec.fromHex(kcv);
    }

    @Override
    public SecretKey importKeyBytes(String algo, byte[] data) throws Exception {
        return (SecretKey) this.retrieve(Base64Codec.toHex(data));
    }

    @Override
    public void initializeWBK(byte[] senderPublic, String kcv) throws Exception {
        String wbkInitialized = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", null);
        if (wbkInitialized != null) {
            throw new WBKAlreadyInitializedException("Already initialized");
        }
        SecretKey wbk;
        if (myKeyPair == null) {
            throw new SKBException("Invalid State.");
        }
        PublicKey senderPublicKey = getPublicKeyFromBytes("EC", senderPublic);
        KeyAgreement ka = KeyAgreement.getInstance(KEY_AGREEMENT, provider);
        ka.init(myKeyPair.getPrivate());
        ka.doPhase(senderPublicKey, true);
        byte[] secret = ka.generateSecret();
        // An ECDH secret on a 256-bit curve is 32 bytes; only the first AES_128 = 16 bytes become
        // the key.
        wbk = getPeerAesSecret(secret, AES_128);

        byte[] iv = new byte[16];
        String kcvStr = Base64Codec.toHex(new byte[64]);
        kcvStr = encrypt(kcvStr, "AES/CBC/NoPadding", wbk, iv).substring(0, 6);
        if (kcv.toUpperCase(Locale.US).equalsIgnoreCase(kcvStr)) {
            Logger.log(LOGTAG,"KCV OK");
        }
        else {
            Logger.log(LOGTAG, "KCV ERROR");
            throw new Exception("Key check value fails");
        }

        // The key is written before the flag, so a failed write leaves the flag unset.
        store("ALIAS_WBK", wbk);
        PrefStore.putString(context, "CONFIG_SKB_SERVICE", "KEY_WBK_INITIALIZED", "TRUE");
    }

    @Override
    public Key retrieve(String alias) throws Exception {
        Key key = KeyCache.getKey(alias);
        if (key == null) {
            String keyStorePassword = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_KS_PWD", null);
            if (keyStorePassword == null) throw new SKBException("ks pwd null");

            // The file is read once per instance; after that, lookups use the in-memory keystore
            // that store keeps up to date.
            if (keyStore == null) {
                Logger.log(LOGTAG, "Keystore is null, going to load");
                keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
                String keyStoreFileName = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_KS_FILE", null);
                if (keyStoreFileName == null) throw new SKBException("ksf null");
                FileInputStream fis = context.openFileInput(keyStoreFileName);
                keyStore.load(fis, keyStorePassword.toCharArray());
                fis.close();
            } else {
                Logger.log(LOGTAG, "Keystore is not null, okay, going to get key");
            }
            if (keyStore == null) throw new SKBException("Keystore is null!");
            // Each entry is protected with the keystore password, matching setKeyEntry in store.
            key = keyStore.getKey(alias, keyStorePassword.toCharArray());
            KeyCache.putKey(alias, key);
        } else {
            Logger.log(LOGTAG, "cached key found.");
        }
        return key;
    }

    @Override
    public synchronized void store(String alias, SecretKey key) throws Exception {
        FileOutputStream fos=null;
        if (keyStore == null)  keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        String keyStorePassword = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_KS_PWD", null);
        if (keyStorePassword == null) {
            byte[] pb= new byte[16];
            secureRandom.nextBytes(pb);
            keyStorePassword = Base64Codec.toHex(pb);
            PrefStore.putString(context, "CONFIG_SKB_SERVICE", "KEY_KS_PWD", keyStorePassword);
        }
        String keyStoreFileName = PrefStore.getString(context, "CONFIG_SKB_SERVICE", "KEY_KS_FILE", null);
        if (keyStoreFileName == null) {
            byte[] kfb = new byte[16];
            secureRandom.nextBytes(kfb);
            keyStoreFileName = Base64Codec.toHex(kfb);
            PrefStore.putString(context, "CONFIG_SKB_SERVICE", "KEY_KS_FILE", keyStoreFileName);

            // load(null, null) initialises an empty keystore, which must happen before setKeyEntry
            // can be used.
            keyStore.load(null, null);
            Logger.log(LOGTAG, "create new KS");
        } else {
            FileInputStream fis = context.openFileInput(keyStoreFileName);
            keyStore.load(fis, keyStorePassword.toCharArray());
            Logger.log(LOGTAG, "existing ks");
            fis.close();

        }
        // An existing entry with this alias is overwritten; a null certificate chain is allowed
        // for a secret key.
        keyStore.setKeyEntry(alias, key, keyStorePassword.toCharArray(), null);
        // Write failures are passed on to the caller.
        try {
            // MODE_PRIVATE replaces the previous file contents in app-private storage.
            fos = context.openFileOutput(keyStoreFileName, Context.MODE_PRIVATE);
            keyStore.store(fos, keyStorePassword.toCharArray());
        } catch (Exception ex) {
            // Write failures are rethrown unchanged; the finally block only closes the stream and
            // ignores a failure to close.
            throw ex;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException ignore) {
            }
        }
        Logger.log(LOGTAG, "stored -> " + alias);
    }

    /**
     * Encrypts the hex form of 16 zero bytes with CBC and no padding under dek, using a zero IV
     * sized to the block. "DESede" gives indexOf 0 and an 8-byte IV, while "AES" gives -1 and a
     * 16-byte IV. The whole result is returned.
     */
    private String getFullKcv(String alg, SecretKey dek) throws Exception {
        Logger.log(LOGTAG, "get kcv for key with algo " + alg);
        int di = alg.indexOf("DES");
        byte[] iv = di >= 0? new byte[8] : new byte[16];
        String kcvStr = Base64Codec.toHex(new byte[16]); // 16 bytes
        String encrypted = encrypt(kcvStr, alg + "/CBC/NoPadding", dek, iv);
        return encrypted;
    }

    /**
     * Throws an index exception if secret is shorter than len.
     */
    private SecretKey getPeerAesSecret(byte[] secret, int len) {
        byte[] pas = new byte[len];
        System.arraycopy(secret, 0, pas, 0, len);
        return new SecretKeySpec(pas, "AES");
    }

    @Override
    public SecretKey getSKBProtectedAES(byte[] rawAESKey) throws Exception {
        return new SecretKeySpec(rawAESKey, "AES");
    }
}
