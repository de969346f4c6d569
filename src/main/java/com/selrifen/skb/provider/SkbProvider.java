/*
 * Registers the "selriFen" services: every constant of each SPI's Algo enum becomes an algorithm
 * of that type, and HMAC names from the secret key factory also become Mac services. SHA-256
 * digests are borrowed from another installed provider. SkbService builds every SPI through its
 * String constructor, passing the algorithm name.
 */
package com.selrifen.skb.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

/**
 * The JCA provider "selriFen": ciphers, key factories and generators, key agreement, signatures
 * and HMAC over the engine's secure keys, each SPI built with its algorithm name. SHA-256 keyless
 * digests are served by the platform's own implementation class.
 */
public final class SkbProvider extends Provider {
    public static final long serialVersionUID = 1L;
    public static final String PROVIDER_NAME = "selriFen";

    public SkbProvider() {
        super(PROVIDER_NAME, 1.0, "selriFen JCA provider");
        addAll("Cipher", SkbCipherSpi.Algo.values(), SkbCipherSpi.class);
        addAll("SecretKeyFactory", SkbSecretKeyFactorySpi.Algo.values(), SkbSecretKeyFactorySpi.class);
        addAll("KeyGenerator", SkbKeyGeneratorSpi.Algo.values(), SkbKeyGeneratorSpi.class);
        addAll("KeyPairGenerator", SkbKeyPairGeneratorSpi.Algo.values(), SkbKeyPairGeneratorSpi.class);
        addAll("KeyAgreement", SkbKeyAgreementSpi.Algo.values(), SkbKeyAgreementSpi.class);
        addAll("KeyFactory", SkbKeyFactorySpi.Algo.values(), SkbKeyFactorySpi.class);
        addAll("Signature", SkbSignatureSpi.Algo.values(), SkbSignatureSpi.class);
        // Only SecretKeyFactory names starting with HMAC become Mac algorithms, and all of them
        // are served by SkbMacSpi.
        for (SkbSecretKeyFactorySpi.Algo algo : SkbSecretKeyFactorySpi.Algo.values()) {
            if (algo.name().startsWith("HMAC")) {
                putService(new SkbService(this, "Mac", algo.name(), SkbMacSpi.class));
            }
        }
        // Providers are returned in preference order, and the first one offering SHA-256 lends its
        // class name. If none does, no MessageDigest is registered.
        for (Provider platform : Security.getProviders()) {
            Service digest = platform.getService("MessageDigest", "SHA-256");
            // Skipping this provider's own name keeps an already installed instance from lending
            // its borrowed entry back.
            if (digest != null && !PROVIDER_NAME.equals(platform.getName())) {
                putService(new Service(this, "MessageDigest", "SHA-256", digest.getClassName(), null, null));
                break;
            }
        }
    }

    private void addAll(String type, Enum<?>[] algorithms, Class<?> spi) {
        for (Enum<?> algorithm : algorithms) {
            putService(new SkbService(this, type, algorithm.name(), spi));
        }
    }

    /**
     * A service whose SPI is built with its algorithm name (the SPIs have a String constructor).
     */
    private static final class SkbService extends Service {
        private final Class<?> spi;

        SkbService(Provider provider, String type, String algorithm, Class<?> spi) {
            super(provider, type, algorithm, spi.getName(), null, null);
            this.spi = spi;
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            try {
                // constructorParameter is ignored. A missing public String constructor, or an
                // exception it throws, ends up wrapped in NoSuchAlgorithmException.
                return spi.getConstructor(String.class).newInstance(getAlgorithm());
            } catch (Exception e) {
                throw new NoSuchAlgorithmException("Cannot create " + getType() + "." + getAlgorithm(), e);
            }
        }
    }
}
