/*
 * Runs the SKB provider, and where named the high-speed AES provider, through the standard
 * java.security and javax.crypto APIs. Results are compared with the platform's own implementation
 * of the same algorithm: AES and DES ciphers, RSA decryption and signatures, ECDH and ECDSA, key
 * wrapping, key export and import, HMAC and SHA-256. Provider keys come from the provider's own
 * factories, built from the same raw bytes as the platform keys, so equal outputs show the
 * provider holds the same key material. addProviders registers both providers and sets the
 * engine's device id once per class; SkbProviderErrorsTest reuses it and the static helpers.
 */
package com.selrifen.skb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrifen.skb.provider.SkbEcParameterSpec;
import com.selrifen.skb.provider.SkbExportedKeySpec;
import com.selrifen.skb.provider.SkbHighSpeedAesProvider;
import com.selrifen.skb.provider.SkbProvider;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The provider "selriFen" as the card SDK uses it (SKBService, CryptoProvider), through
 * java.security / javax.crypto, checked against the platform's own implementations.
 */
public class SkbProviderTest {
    static final String SKB = "selriFen";
    /**
     * 48 bytes is three AES blocks and six DES blocks, so NoPadding ciphers of both block sizes
     * accept it whole.
     */
    static final byte[] DATA = bytes(48, 7);

    @BeforeClass
    public static void addProviders() {
        Security.addProvider(new SkbProvider());
        Security.addProvider(new SkbHighSpeedAesProvider());
        // Set once, alongside the providers, before any test in this class, or in
        // SkbProviderErrorsTest, which calls this method, uses them.
        Engine.setDeviceId("device-1".getBytes());
    }

    /**
     * Deterministic filler: byte i is (seed*31 + i*17) cut to 8 bits, so bytes(3, 1) gives 31, 48,
     * 65; different seeds give different keys and data without randomness.
     */
    static byte[] bytes(int length, int seed) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (seed * 31 + i * 17);
        }
        return b;
    }

    /**
     * Imports raw bytes through the provider's SecretKeyFactory, giving a key object the
     * provider's ciphers accept, unlike a plain SecretKeySpec.
     */
    static SecretKey skbKey(String algorithm, byte[] raw) throws Exception {
        return SecretKeyFactory.getInstance(algorithm, SKB).generateSecret(new SecretKeySpec(raw, algorithm));
    }

    /**
     * A null provider picks the platform default; a null iv takes the two-argument init, which for
     * CBC encryption lets the cipher choose its own IV.
     */
    static byte[] run(String transformation, String provider, int mode, Key key, byte[] iv, byte[] input) throws Exception {
        Cipher cipher = provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, new IvParameterSpec(iv));
        }
        return cipher.doFinal(input);
    }

    @Test
    public void aesEcbCbcCtrAgreeWithPlatformAes() throws Exception {
        for (int keyLength : new int[] {16, 32}) {
            byte[] raw = bytes(keyLength, keyLength);
            SecretKey key = skbKey("AES", raw);
            for (String mode : new String[] {"ECB", "CBC", "CTR"}) {
                String transformation = "AES/" + mode + "/NoPadding";
                // ECB takes no IV; CBC and CTR share bytes(16, 3).
                byte[] iv = mode.equals("ECB") ? null : bytes(16, 3);
                // The platform's result under the same raw key is the reference for both
                // providers, checked in both directions.
                byte[] expected = run(transformation, null, Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), iv, DATA);
                for (String provider : new String[] {SKB, SkbHighSpeedAesProvider.PROVIDER_NAME}) {
                    assertArrayEquals(transformation + " " + provider, expected, run(transformation, provider, Cipher.ENCRYPT_MODE, key, iv, DATA));
                    assertArrayEquals(transformation + " " + provider, DATA, run(transformation, provider, Cipher.DECRYPT_MODE, key, iv, expected));
                }
            }
        }
        // Encryption without an IV draws a random one, which decryption then needs.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding", SKB);
        // No IV is given here, so the cipher must pick one that getIV then returns.
        cipher.init(Cipher.ENCRYPT_MODE, skbKey("AES", bytes(16, 1)));
        byte[] encrypted = cipher.doFinal(DATA);
        assertEquals(16, cipher.getIV().length);
        assertArrayEquals(DATA, run("AES/CBC/NoPadding", null, Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(16, 1), "AES"), cipher.getIV(), encrypted));
    }

    @Test
    public void aCipherInitialisedAgainWithAnotherIvUsesThatIv() throws Exception {
        SecretKey key = skbKey("AES", bytes(16, 1));
        AlgorithmParameters earlier = AlgorithmParameters.getInstance("AES");
        earlier.init(new IvParameterSpec(bytes(16, 2)));
        byte[] expected = run("AES/CBC/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(16, 1), "AES"), bytes(16, 3), DATA);
        for (String provider : new String[] {SKB, SkbHighSpeedAesProvider.PROVIDER_NAME}) {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding", provider);
            // The first init takes one IV through AlgorithmParameters and the second takes
            // another; matching encryption under bytes(16, 3) shows the first IV isn't kept.
            cipher.init(Cipher.ENCRYPT_MODE, key, earlier);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(bytes(16, 3)));
            assertArrayEquals(provider, expected, cipher.doFinal(DATA));
        }
    }

    @Test
    public void paddingAndSignatureNamesAreReadUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, upper-casing "i" gives a dotted capital I, so name
        // matching that cases with the default locale would fail; getInstance must still find
        // these names.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            for (String provider : new String[] {SKB, SkbHighSpeedAesProvider.PROVIDER_NAME}) {
                Cipher.getInstance("AES/CBC/NoPadding", provider);
            }
            Signature.getInstance("SHA256withRSA", SKB);
        } finally {
            // Restored in finally so later tests keep the original locale even if a lookup throws.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void desAndDesedeAgreeWithPlatform() throws Exception {
        // CryptoProvider.getSKBProtectedDESede and getKcvOfDek: DESede key from a DESedeKeySpec, ECB and CBC.
        byte[] raw = bytes(24, 5);
        SecretKey desede = SecretKeyFactory.getInstance("DESede", SKB).generateSecret(new DESedeKeySpec(raw));
        for (String transformation : new String[] {"DESede/ECB/NoPadding", "DESede/CBC/NoPadding"}) {
            // DESede CBC takes an 8-byte IV, the DES block size.
            byte[] iv = transformation.contains("CBC") ? bytes(8, 2) : null;
            byte[] expected = run(transformation, null, Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "DESede"), iv, DATA);
            assertArrayEquals(transformation, expected, run(transformation, SKB, Cipher.ENCRYPT_MODE, desede, iv, DATA));
            assertArrayEquals(transformation, DATA, run(transformation, SKB, Cipher.DECRYPT_MODE, desede, iv, expected));
        }
        SecretKey des = SecretKeyFactory.getInstance("DES", SKB).generateSecret(new DESKeySpec(bytes(8, 9)));
        // Single DES, one 8-byte key from a DESKeySpec, checked in the encrypt direction only.
        assertArrayEquals(run("DES/ECB/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(8, 9), "DES"), null, DATA),
                run("DES/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, des, null, DATA));
    }

    @Test
    public void rsaDecryptsPlatformEncryptionAndSignsForPlatform() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        PrivateKey key = KeyFactory.getInstance("RSA", SKB).generatePrivate(new PKCS8EncodedKeySpec(pair.getPrivate().getEncoded()));
        byte[] secret = bytes(20, 4);
        // The SPI spells OAEP paddings without the dash in the digest name.
        for (String padding : new String[] {"PKCS1Padding", "OAEPWithSHA-256AndMGF1Padding"}) {
            byte[] encrypted = run("RSA/ECB/" + padding, null, Cipher.ENCRYPT_MODE, pair.getPublic(), null, secret);
            // The platform encrypts with "OAEPWithSHA-256AndMGF1Padding", and the provider is
            // asked for the same padding with the dash removed.
            assertArrayEquals(padding, secret, run("RSA/ECB/" + padding.replace("-", ""), SKB, Cipher.DECRYPT_MODE, key, null, encrypted));
        }
        Signature signer = Signature.getInstance("SHA256withRSA", SKB);
        signer.initSign(key);
        signer.update(DATA);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(DATA);
        // The provider's PKCS#1 signature must verify under the platform's SHA256withRSA with the
        // matching public key.
        assertTrue(verifier.verify(signer.sign()));

        Signature pssSigner = Signature.getInstance("SHA256withRSAandMGF1", SKB);
        pssSigner.initSign(key);
        pssSigner.update(DATA);
        Signature pss = Signature.getInstance("RSASSA-PSS");
        // The platform verifies with SHA-256, MGF1 over SHA-256, a 32-byte salt and trailer field
        // 1; passing shows the provider's "SHA256withRSAandMGF1" signs with these parameters.
        pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        pss.initVerify(pair.getPublic());
        pss.update(DATA);
        assertTrue(pss.verify(pssSigner.sign()));
    }

    @Test
    public void ecdhGivesBothSidesTheSameAes128Key() throws Exception {
        // SKBService.getA / initializeWBK: ECDH pair on the provider, public key sent as X.509.
        KeyPairGenerator skbGenerator = KeyPairGenerator.getInstance("ECDH", SKB);
        skbGenerator.initialize(new SkbEcParameterSpec(256));
        KeyPair skbPair = skbGenerator.generateKeyPair();
        // translateKey through the platform EC factory gives a key whose X.509 encoding the server
        // side can parse back as the peer public key.
        byte[] sent = KeyFactory.getInstance("EC").translateKey(skbPair.getPublic()).getEncoded();

        KeyPairGenerator serverGenerator = KeyPairGenerator.getInstance("EC");
        serverGenerator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair server = serverGenerator.generateKeyPair();
        KeyAgreement serverAgreement = KeyAgreement.getInstance("ECDH");
        serverAgreement.init(server.getPrivate());
        serverAgreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(sent)), true);
        // The server keeps the first 16 bytes of the shared secret as its AES-128 key, which the
        // provider's "AES128" secret must equal.
        byte[] serverKey = Arrays.copyOf(serverAgreement.generateSecret(), 16);

        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", SKB);
        agreement.init(skbPair.getPrivate());
        agreement.doPhase(server.getPublic(), true);
        SecretKey wbk = agreement.generateSecret("AES128");
        assertEquals("AES", wbk.getAlgorithm());

        // The key check value SKBService compares: a zero block under AES/CBC/NoPadding, zero IV.
        byte[] zeros = new byte[64];
        // 64 zero bytes, four blocks, encrypted under both keys; equal ciphertexts show the
        // provider derived the same 16 bytes as the server.
        assertArrayEquals(run("AES/CBC/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(serverKey, "AES"), new byte[16], zeros),
                run("AES/CBC/NoPadding", SKB, Cipher.ENCRYPT_MODE, wbk, new byte[16], zeros));
    }

    @Test
    public void ecdsaSignaturesVerifyOnThePlatform() throws Exception {
        // A key pair made by the provider (public key derived from the engine's private key) ...
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", SKB);
        generator.initialize(new SkbEcParameterSpec(256));
        KeyPair pair = generator.generateKeyPair();
        assertTrue(verifies("SHA256withECDSA", pair.getPrivate(), pair));
        // ... and a P-521 platform key imported through ECPrivateKeySpec (66-byte key, long DER lengths).
        KeyPairGenerator platform = KeyPairGenerator.getInstance("EC");
        platform.initialize(new ECGenParameterSpec("secp521r1"));
        KeyPair big = platform.generateKeyPair();
        ECPrivateKey bigPrivate = (ECPrivateKey) big.getPrivate();
        // Built from the platform key's private scalar and curve parameters; the P-521 public key
        // from the same pair verifies the provider's signature.
        PrivateKey imported = KeyFactory.getInstance("EC", SKB).generatePrivate(new ECPrivateKeySpec(bigPrivate.getS(), bigPrivate.getParams()));
        assertTrue(verifies("SHA512withECDSA", imported, big));
    }

    /**
     * Signs DATA on the provider and verifies it on the platform with the pair's public key; it
     * returns the verify result so callers assert it.
     */
    static boolean verifies(String algorithm, PrivateKey key, KeyPair pair) throws Exception {
        Signature signer = Signature.getInstance(algorithm, SKB);
        signer.initSign(key);
        signer.update(DATA);
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(pair.getPublic());
        verifier.update(DATA);
        return verifier.verify(signer.sign());
    }

    @Test
    public void keyWrapUnwrapRoundTrip() throws Exception {
        // CryptoProvider.wrap / unwrap: AES/CBC/ISO10126Padding under the WBK with a zero IV.
        SecretKey wbk = skbKey("AES", bytes(16, 11));
        SecretKey dek = skbKey("AES", bytes(16, 12));
        Cipher wrapper = Cipher.getInstance("AES/CBC/ISO10126Padding", SKB);
        wrapper.init(Cipher.WRAP_MODE, wbk, new IvParameterSpec(new byte[16]));
        byte[] wrapped = wrapper.wrap(dek);
        Cipher unwrapper = Cipher.getInstance("AES/CBC/ISO10126Padding", SKB);
        unwrapper.init(Cipher.UNWRAP_MODE, wbk, new IvParameterSpec(new byte[16]));
        // "AES128" names the unwrapped key's algorithm for the provider; the key is checked by
        // encrypting DATA against the platform using raw bytes(16, 12).
        Key unwrapped = unwrapper.unwrap(wrapped, "AES128", Cipher.SECRET_KEY);
        assertArrayEquals(run("AES/ECB/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(16, 12), "AES"), null, DATA),
                run("AES/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, unwrapped, null, DATA));

        // RFC 3394 key wrap made by the platform, unwrapped by the provider.
        Cipher platformWrap = Cipher.getInstance("AESWrap");
        platformWrap.init(Cipher.WRAP_MODE, new SecretKeySpec(bytes(16, 11), "AES"));
        Cipher nist = Cipher.getInstance("AESWrap", SKB);
        // The provider's AESWrap unwraps with the same WBK that the platform wrapped under as raw
        // bytes(16, 11).
        nist.init(Cipher.UNWRAP_MODE, wbk);
        Key fromNist = nist.unwrap(platformWrap.wrap(new SecretKeySpec(bytes(16, 13), "AES")), "AES", Cipher.SECRET_KEY);
        assertArrayEquals(run("AES/ECB/NoPadding", null, Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(16, 13), "AES"), null, DATA),
                run("AES/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, fromNist, null, DATA));
    }

    @Test
    public void keyExportImportThroughSkbExportedKeySpec() throws Exception {
        // SKBService.store / loadToCache and NetspayService.export / importKeyBytes.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede", SKB);
        SecretKey key = factory.generateSecret(new DESedeKeySpec(bytes(24, 6)));
        byte[] exported = ((SkbExportedKeySpec) factory.getKeySpec(key, SkbExportedKeySpec.class)).getEncoded();
        SecretKey imported = factory.generateSecret(new SkbExportedKeySpec("DESede", exported));
        // An 8-byte zero block must encrypt the same under the original key and the re-imported
        // one; both runs use the provider.
        assertArrayEquals(run("DESede/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, key, null, new byte[8]),
                run("DESede/ECB/NoPadding", SKB, Cipher.ENCRYPT_MODE, imported, null, new byte[8]));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", SKB);
        generator.initialize(new SkbEcParameterSpec(256));
        KeyPair pair = generator.generateKeyPair();
        KeyFactory keyFactory = KeyFactory.getInstance("EC", SKB);
        // The EC private key goes through export and import too, and the re-imported key must
        // still sign for the pair's public key.
        SkbExportedKeySpec spec = keyFactory.getKeySpec(pair.getPrivate(), SkbExportedKeySpec.class);
        assertTrue(verifies("SHA256withECDSA", keyFactory.generatePrivate(spec), pair));
    }

    @Test
    public void cardSdkMacAndDigestAreServed() throws Exception {
        // CryptoProvider.hmacSha256 over getSKBProtectedAES, and CryptoProvider.sha256.
        byte[] raw = bytes(16, 8);
        Mac mac = Mac.getInstance("HmacSHA256", SKB);
        mac.init(skbKey("AES", raw));
        mac.update(DATA);
        byte[] first = mac.doFinal();
        Mac platform = Mac.getInstance("HmacSHA256");
        // The platform MAC takes the raw bytes directly, which the provider's HMAC would refuse
        // without its own factory.
        platform.init(new SecretKeySpec(raw, "HmacSHA256"));
        assertArrayEquals(platform.doFinal(DATA), first);
        // doFinal resets the Mac, so a second doFinal over DATA on the same instance must repeat
        // the first tag.
        assertArrayEquals(first, mac.doFinal(DATA));
        // The provider's SHA-256 must match the platform digest of the same 48 bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), MessageDigest.getInstance("SHA-256", SKB).digest(DATA));
    }
}
