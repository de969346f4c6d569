/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.manager.UTakePhoto (not served by Maven Central):
 * the entry to the camera and the gallery, which are a device. There is none on this host: a
 * request waits (getPendingRequest) until a test or a run answers it as the device would, with
 * TakePhotoManager.deliver, cancel or fail.
 */
package com.sl.utakephoto.manager;

import android.app.Activity;

public final class UTakePhoto {

    private static TakePhotoManager pendingRequest;

    private UTakePhoto() {
    }

    public static TakePhotoManager with(Activity activity) {
        return new TakePhotoManager(activity);
    }

    /** The request now waiting for the camera or the gallery, or null. */
    public static TakePhotoManager getPendingRequest() {
        return pendingRequest;
    }

    static void setPendingRequest(TakePhotoManager request) {
        pendingRequest = request;
    }
}
