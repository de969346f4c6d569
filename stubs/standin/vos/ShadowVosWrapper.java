/*
 * Stand-in for the native VOS engine (libvosWrapperEx.so) behind vkey.android.vos.VosWrapper, which
 * can't be had: a Robolectric shadow of the natives that a job reaches (registered in
 * src/test/resources/robolectric.properties). The licence pack that startVOS checks is always
 * refused, so VOS never runs here: the engine's services that a job reaches (stop, lock, the key
 * store, AES) answer as an engine that isn't running, VosError.VM_ERR_INVALID_HANDLE. Only the
 * troubleshooting ID (kept through VosWrapperBase's TID-file upcalls) and execute work without it.
 */
package standin.vos;

import java.security.SecureRandom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;
import vkey.android.vos.VosWrapperBase;

@Implements(VosWrapper.class)
public class ShadowVosWrapper {

    /**
     * What startVOS answers for every licence pack: -8, the first of the start codes that the caller
     * (com.caldefen.android.VosStartTask) turns into a VGException.
     */
    public static final int LICENCE_REFUSED = -8;

    /** The TID file that getTroubleshootingId keeps through VosWrapperBase's TID upcalls. */
    public static final String TID_FILE = "vos.tid";

    private byte[] troubleshootingId;

    @Implementation
    protected int startVOS(int startMode, int startFlags, byte[] licensePack, byte[] manifest,
                           int[] nextStartMode, int[] nextStartFlag, byte[][] outC0) {
        return LICENCE_REFUSED;
    }

    @Implementation
    protected int startVOS(byte[] licensePack, byte[] manifest, int[] nextStartMode,
                           int[] nextStartFlag, byte[][] outC0) {
        return LICENCE_REFUSED;
    }

    /** No VOS runs (every start is refused), so there is none to stop. */
    @Implementation
    protected int stopVOS() {
        return VosError.VM_ERR_INVALID_HANDLE;
    }

    /** No VOS runs, so there is none to lock. */
    @Implementation
    protected int lockVOS() {
        return VosError.VM_ERR_INVALID_HANDLE;
    }

    /** No VOS runs, so there is no key store to clear. */
    @Implementation
    protected int clearKeyStore() {
        return VosError.VM_ERR_INVALID_HANDLE;
    }

    @Implementation
    protected byte[] aesEncrypt(byte[] key, byte[] initialVector, byte[] messageChunk,
                                int encryptionMode, int paddingMode, VosError returnCode) {
        return notRunning(returnCode);
    }

    @Implementation
    protected byte[] aesDecrypt(byte[] key, byte[] initialVector, byte[] messageChunk,
                                int encryptionMode, int paddingMode, VosError returnCode) {
        return notRunning(returnCode);
    }

    /** 0: the VOS crypto firmware never runs here (start is refused). */
    @Implementation
    protected int getCryptoMode() {
        return 0;
    }

    @Implementation
    protected int execute(Runnable runnable) {
        runnable.run();
        return 0;
    }

    /** 16 random bytes as upper-case hex, made once and kept in the TID file. */
    @Implementation
    protected byte[] getTroubleshootingId() {
        if (troubleshootingId == null) {
            if (VosWrapperBase.checkIfTIDFileExist(TID_FILE) == 1) {
                troubleshootingId = VosWrapperBase.readFromTIDFile(TID_FILE);
            } else {
                byte[] id = new byte[16];
                new SecureRandom().nextBytes(id);
                troubleshootingId = new String(VosWrapperBase.encodeHex(id)).toUpperCase().getBytes();
                VosWrapperBase.writeToTIDFile(TID_FILE, troubleshootingId, 0);
            }
        }
        return troubleshootingId.clone();
    }

    private static byte[] notRunning(VosError returnCode) {
        if (returnCode != null) {
            returnCode.errorCode = VosError.VM_ERR_INVALID_HANDLE;
        }
        return null;
    }
}
