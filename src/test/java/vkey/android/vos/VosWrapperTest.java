/*
 * Asserts that a VosWrapper obtained through VosHolder2 refuses to start, returning -8 from both
 * startVOS overloads with these arguments. It also asserts that AES calls made afterwards return
 * null and set VM_ERR_INVALID_HANDLE.
 */
package vkey.android.vos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.caldefen.android.VosHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * VosWrapper as the SDK holds it (VosHolder2), over the engine stand-in
 * (stubs/standin/vos/ShadowVosWrapper): the licence is refused, and VOS stays down.
 */
@RunWith(RobolectricTestRunner.class)
public class VosWrapperTest {

    private final VosWrapper vos = new VosHolder2(RuntimeEnvironment.getApplication()).vos;

    private int start(boolean highMemory) {
        byte[][] keyHolder = {new byte[32]};
        return highMemory
                ? vos.startVOS(16777216, 1048576, new byte[64], new byte[0], new int[1], new int[1], keyHolder)
                : vos.startVOS(new byte[64], new byte[0], new int[1], new int[1], keyHolder);
    }

    @Test
    public void startWithLicencePackIsRefused() {
        assertEquals(-8, start(true));
        assertEquals(-8, start(false));
    }

    @Test
    public void customerKeyCryptoIsRefusedAfterTheRefusedStart() {
        // The return value is ignored; only the state left by the refused start matters here.
        start(false);
        byte[] key = new byte[16];
        VosError error = new VosError();
        assertNull(vos.aesEncrypt(key, new byte[16], "power bank 42".getBytes(), VosWrapper.CBC_MODE, VosWrapper.PKCS7, error));
        assertEquals(VosError.VM_ERR_INVALID_HANDLE, error.getErrorCode());

        error = new VosError();
        // Decryption is checked separately with a fresh VosError, so the code of the encrypt call
        // cannot carry over.
        assertNull(vos.aesDecrypt(key, new byte[16], new byte[16], VosWrapper.CBC_MODE, VosWrapper.PKCS7, error));
        assertEquals(VosError.VM_ERR_INVALID_HANDLE, error.getErrorCode());
    }
}
