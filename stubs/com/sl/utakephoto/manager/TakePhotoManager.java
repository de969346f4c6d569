/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.manager.TakePhotoManager (not served by Maven
 * Central): one request to the camera or the gallery (a device); crop and compression are not
 * applied. build() makes it the pending
 * request; deliver / cancel / fail answer it on the main thread, as the device's result would.
 */
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoManager {

    private ITakePhotoResult result;

    TakePhotoManager(Activity activity) {
    }

    public TakePhotoManager openCamera() {
        return this;
    }

    public TakePhotoManager openAlbum(Intent intent) {
        return this;
    }

    public TakePhotoManager setCrop(CropOptions options) {
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig config) {
        return this;
    }

    public void build(ITakePhotoResult result) {
        this.result = result;
        UTakePhoto.setPendingRequest(this);
    }

    /** The device took or picked these images. */
    public void deliver(List<Uri> uris) {
        final List<Uri> copy = new ArrayList<>(uris);
        answer(r -> r.takeSuccess(copy));
    }

    /** The user left the camera or the gallery without an image. */
    public void cancel() {
        answer(ITakePhotoResult::takeCancel);
    }

    public void fail(String message) {
        answer(r -> r.takeFailure(new TakeException(message)));
    }

    private interface Answer {
        void to(ITakePhotoResult result);
    }

    private void answer(Answer answer) {
        if (UTakePhoto.getPendingRequest() == this) {
            UTakePhoto.setPendingRequest(null);
        }
        final ITakePhotoResult target = result;
        result = null;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.to(target));
        }
    }
}
