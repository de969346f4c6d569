/*
 * Builds and reads nested tokens, in which a JWT signed with HMAC-SHA256 is wrapped in a JWE
 * encrypted directly with a shared symmetric key. createToken signs and then encrypts, verifyToken
 * decrypts and then verifies, and both sides must use the same keyENC and keyMAC pair. A static
 * initializer installs the Spongy Castle provider at top priority when the class loads.
 */
package com.quamera.nofsdk.core;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.security.Key;
import java.security.Security;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class JweDecryptor {

    static {
        // insertProviderAt returns the position used, or -1 when a provider of that name is
        // already installed, and that value is what gets logged.
        int result = Security.insertProviderAt(new BouncyCastleProvider(), 1);
        Logger.info(JweDecryptor.class.getName(), "insert provider at result: " + result);
    }

    /**
     * The claim is stored under the name given by customerId, with content as its value, next to
     * the issue time and jti. keyMAC feeds HS256, and keyENC must be 32 bytes, because
     * A128CBC_HS256 splits it into a 16-byte MAC key and a 16-byte AES key.
     */
    public static String createToken(byte[] keyENC, byte[] keyMAC, String jti, String customerId, String content) throws Exception {

        Key macKey = new SecretKeySpec (keyMAC, 0, keyMAC.length, "AES");
        MACSigner signer = new MACSigner(macKey.getEncoded());
        JWTClaimsSet claimsSet = new JWTClaimsSet.Builder()
                .issueTime(new Date())
                .jwtID(jti)
                .claim(customerId, content)
                .build();
        SignedJWT signedJWT = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.HS256).type(JOSEObjectType.JWT).build(), claimsSet);
        signedJWT.sign(signer);
        JWEObject jwt = new JWEObject(
                new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256).contentType("JWT").build(),
                new Payload(signedJWT));

        Key encryptKey = new SecretKeySpec (keyENC, 0, keyENC.length, "AES");
        com.nimbusds.jose.crypto.DirectEncrypter encrypter = new com.nimbusds.jose.crypto.DirectEncrypter(encryptKey.getEncoded());
        jwt.encrypt(encrypter);

        return jwt.serialize();
    }

    /**
     * Decryption has to come first because the signed JWT is the JWE payload. A bad signature
     * throws, and the return value is the claim named by customerId, or null if that claim is
     * absent.
     */
    public static String verifyToken(byte[] keyENC, byte[] keyMAC, String token, String customerId) throws Exception {

        // parse jwt
        JWEObject jwt = JWEObject.parse(token);

        // decrypt
        Key decryptKey = new SecretKeySpec (keyENC, 0, keyENC.length, "AES");
        com.nimbusds.jose.crypto.DirectDecrypter decrypter = new com.nimbusds.jose.crypto.DirectDecrypter(decryptKey.getEncoded());
        jwt.decrypt(decrypter);
        SignedJWT signedJWT = jwt.getPayload().toSignedJWT();

        // verify signature
        Key verifierKey = new SecretKeySpec (keyMAC, 0, keyMAC.length, "AES");
        MACVerifier verifier = new MACVerifier(verifierKey.getEncoded());
        if(!signedJWT.verify(verifier)) throw new Exception("verify signature fail");

        // get customer id
        String customerIdResponse = (String) signedJWT.getJWTClaimsSet().getClaim(customerId);
        return customerIdResponse;
    }
}
