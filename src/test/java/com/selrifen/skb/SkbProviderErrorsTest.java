/*
 * Checks that the SKB provider and the high-speed AES provider reject bad input through the
 * standard JCA exception types. The cases are keys not built by the provider, keys of the wrong
 * kind for the operation, an exported key re-imported under another algorithm, and padding, IV and
 * length errors. Providers are registered once per class through SkbProviderTest.addProviders, and
 * the key and cipher helpers come from that class. thrown runs a call and returns what it throws,
 * and most checks look only at the exception type or its cause.
 */
package com.selrifen.skb;

import static com.selrifen.skb.SkbProviderTest.DATA;
import static com.selrifen.skb.SkbProviderTest.SKB;
import static com.selrifen.skb.SkbProviderTest.bytes;
import static com.selrifen.skb.SkbProviderTest.run;
import static com.selrifen.skb.SkbProviderTest.skbKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrifen.skb.provider.SkbEcParameterSpec;
import com.selrifen.skb.provider.SkbExportedKeySpec;
import com.selrifen.skb.provider.SkbHighSpeedAesProvider;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Error paths the SPIs check: keys that are not the provider's or of the wrong kind, paddings and
 * lengths the ciphers refuse.
 */
public class SkbProviderErrorsTest {

    @BeforeClass
    public static void addProviders() {
        SkbProviderTest.addProviders();
    }

    /**
     * Lets a lambda throw checked exceptions, which Runnable does not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Catches Throwable, so errors are returned as well as exceptions; fail throws AssertionError,
     * so the final return is never reached.
     */
    static Throwable thrown(Call call) {
        try {
            call.run();
        } catch (Throwable t) {
            return t;
        }
        fail("no exception");
        return null;
    }

    @Test
    public void keysOfTheWrongKindAreRefused() throws Exception {
        // A plain SecretKeySpec, not one built by the provider's SecretKeyFactory, so both AES
        // ciphers and the HMAC refuse it at init.
        final SecretKeySpec plain = new SecretKeySpec(bytes(16, 1), "AES");
        assertTrue(thrown(() -> Cipher.getInstance("AES/ECB/NoPadding", SKB).init(Cipher.ENCRYPT_MODE, plain)) instanceof InvalidKeyException);
        assertTrue(thrown(() -> Cipher.getInstance("AES/ECB/NoPadding", SkbHighSpeedAesProvider.PROVIDER_NAME).init(Cipher.ENCRYPT_MODE, plain))
                instanceof InvalidKeyException);
        assertTrue(thrown(() -> Mac.getInstance("HmacSHA256", SKB).init(plain)) instanceof InvalidKeyException);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair rsa = generator.generateKeyPair();
        // The provider's own RSA private key, imported from the platform key's PKCS#8 encoding; it
        // is refused for encryption, while the platform's key is refused for signing.
        final PrivateKey skbRsa = KeyFactory.getInstance("RSA", SKB).generatePrivate(new PKCS8EncodedKeySpec(rsa.getPrivate().getEncoded()));
        // A private key doesn't encrypt, and the platform's private key doesn't sign here.
        assertTrue(thrown(() -> Cipher.getInstance("RSA/ECB/PKCS1Padding", SKB).init(Cipher.ENCRYPT_MODE, skbRsa)) instanceof InvalidKeyException);
        assertTrue(thrown(() -> Signature.getInstance("SHA256withRSA", SKB).initSign(rsa.getPrivate())) instanceof InvalidKeyException);

        // ECDH needs the provider's ECDH key; an EC signing key of the provider is refused.
        final KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", SKB);
        ec.initialize(new SkbEcParameterSpec(256));
        assertTrue(thrown(() -> KeyAgreement.getInstance("ECDH", SKB).init(ec.generateKeyPair().getPrivate())) instanceof InvalidKeyException);

        // An exported AES key isn't imported as DESede.
        final SecretKeyFactory aes = SecretKeyFactory.getInstance("AES", SKB);
        // Exports a provider AES key to its SkbExportedKeySpec form; the next line hands the same
        // encoded bytes, still labelled AES, to the DESede factory.
        final SkbExportedKeySpec exported = (SkbExportedKeySpec) aes.getKeySpec(skbKey("AES", bytes(16, 2)), SkbExportedKeySpec.class);
        assertTrue(thrown(() -> SecretKeyFactory.getInstance("DESede", SKB).generateSecret(new SkbExportedKeySpec("AES", exported.getEncoded())))
                instanceof InvalidKeySpecException);
    }

    @Test
    public void paddingsAndLengthsTheCiphersRefuse() throws Exception {
        final SecretKey key = skbKey("AES", bytes(16, 3));
        // Only NoPadding (and ISO10126Padding with CBC) is taken for AES.
        Throwable padding = thrown(() -> Cipher.getInstance("AES/ECB/PKCS5Padding", SKB).init(Cipher.ENCRYPT_MODE, key));
        // The padding refusal surfaces at init, not at getInstance, as an InvalidKeyException
        // whose cause is NoSuchPaddingException.
        assertTrue(padding instanceof InvalidKeyException && padding.getCause() instanceof NoSuchPaddingException);
        // NoPadding input must be whole blocks.
        assertTrue(thrown(() -> run("AES/CBC/NoPadding", SKB, Cipher.ENCRYPT_MODE, key, new byte[16], bytes(15, 1))) instanceof RuntimeException);
        // CBC decryption needs the IV.
        assertTrue(thrown(() -> Cipher.getInstance("AES/CBC/NoPadding", SKB).init(Cipher.DECRYPT_MODE, key)) instanceof InvalidKeyException);
        // AES keys are 16, 24 or 32 bytes.
        assertTrue(thrown(() -> run("AES/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, skbKey("AES", bytes(20, 1)), null, DATA))
                instanceof InvalidKeyException);

        // A wrapped key whose ISO 10126 padding length byte is 0.
        byte[] block = run("AES/CBC/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(16, 3), "AES"), new byte[16], new byte[16]);
        final byte[] wrapped = new byte[32];
        // The first ciphertext block stays all zero; in CBC the second block decrypts to D(block)
        // XOR that zero block, which is 16 zero bytes, so the final padding-length byte is 0.
        System.arraycopy(block, 0, wrapped, 16, 16);
        final Cipher unwrapper = Cipher.getInstance("AES/CBC/ISO10126Padding", SKB);
        unwrapper.init(Cipher.UNWRAP_MODE, key, new IvParameterSpec(new byte[16]));
        Throwable badLength = thrown(() -> unwrapper.unwrap(wrapped, "AES128", Cipher.SECRET_KEY));
        // The BadPaddingException comes wrapped, as the cause of the exception unwrap throws.
        assertEquals(BadPaddingException.class, badLength.getCause().getClass());
    }
}
