package callback;

/** The map camera stopped moving. */
public interface CameraIdleCallback {
    /**
     * Takes no arguments, so the receiver has to read any camera state it needs from the map
     * itself.
     */
    void onCameraIdle();
}
