/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.manager.TakePhotoManager (not served by Maven
 * Central): one request to the camera or the gallery (a device). build() makes it the pending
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

    private final Activity activity;
    private boolean camera;
    private Intent albumIntent;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private ITakePhotoResult result;

    TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public TakePhotoManager openCamera() {
        camera = true;
        albumIntent = null;
        return this;
    }

    public TakePhotoManager openAlbum(Intent intent) {
        camera = false;
        albumIntent = intent;
        return this;
    }

    public TakePhotoManager setCrop(CropOptions options) {
        this.cropOptions = options;
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig config) {
        this.compressConfig = config;
        return this;
    }

    public void build(ITakePhotoResult result) {
        this.result = result;
        UTakePhoto.setPendingRequest(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isCamera() {
        return camera;
    }

    public Intent getAlbumIntent() {
        return albumIntent;
    }

    public CropOptions getCropOptions() {
        return cropOptions;
    }

    public CompressConfig getCompressConfig() {
        return compressConfig;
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
