package vkey.android.vos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * VosWrapper over the engine stand-in (stubs/standin/vos/ShadowVosWrapper). A plain Application:
 * the manifest's App is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VosWrapperTest {

    private final VosWrapper vos = VosWrapper.getInstance(RuntimeEnvironment.getApplication());
    private final byte[] message = "power bank 42".getBytes();

    @Test
    public void startWithLicencePackIsRefused() {
        byte[][] out = {new byte[16]};
        assertEquals(-8, vos.startVOS(new byte[64], new byte[8], new int[1], new int[1], out));
        assertEquals(-8, vos.startVOS(16777216, 1048576, new byte[64], new byte[8], new int[1], new int[1], out));
    }

    @Test
    public void hashesAndHmacAreThePlatforms() throws Exception {
        VosError error = new VosError();
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(message), vos.sha1(message, message.length, error));
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("power".getBytes()), vos.sha256(message, 5, error));
        assertEquals(0, error.getErrorCode());

        byte[] key = "0123456789abcdef".getBytes();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        assertArrayEquals(mac.doFinal(message), vos.hmacSha256(message, key, message.length, error));
    }

    @Test
    public void aesByAliasRoundTripsAsThePlatformsCbcPkcs7() throws Exception {
        byte[] key = "fedcba9876543210".getBytes();
        byte[] iv = new byte[16];
        int alias = vos.setKeyWithAlias(key, key.length, VosWrapper.AES, VosWrapper.SECRET);
        assertTrue(alias > 0);
        VosError error = new VosError();
        byte[] encrypted = vos.aesEncryptWithAlias(message, alias, iv, VosWrapper.CBC_MODE, VosWrapper.PKCS7, error);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(cipher.doFinal(message), encrypted);
        assertArrayEquals(message, vos.aesDecryptWithAlias(encrypted, alias, iv, VosWrapper.CBC_MODE, VosWrapper.PKCS7, error));
    }

    @Test
    public void eccSignatureVerifiesOnlyForItsMessage() {
        assertEquals(0, vos.generateEccKeyWithAlias(7, VosWrapper.PRIVATE));
        VosError error = new VosError();
        byte[] signature = vos.eccSha256SignWithAlias(message, 7, error);
        assertEquals(0, error.getErrorCode());
        assertEquals(1, vos.eccSha256VerifyWithAlias(message, signature, 7));
        assertEquals(0, vos.eccSha256VerifyWithAlias("power bank 43".getBytes(), signature, 7));
    }

    @Test
    public void randomBlockHasTheAskedLength() {
        VosError error = new VosError();
        assertEquals(24, vos.generateRandomBlock(24, error).length);
        assertEquals(0, error.getErrorCode());
    }
}
