/*
 * Stand-in for UTakePhoto's com.sl.utakephoto.manager.ITakePhotoResult (not served by Maven
 * Central): the outcome of taking or picking a photo.
 */
package com.sl.utakephoto.manager;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;

import java.util.List;

public interface ITakePhotoResult {
    void takeSuccess(List<Uri> uriList);

    void takeFailure(TakeException ex);

    void takeCancel();
}
