/*
 * Handles the positive-button tap on an alert built by DialogPresenter. It dismisses the dialog,
 * cancels the request's delayed task and nulls the request's handler and task, so
 * DialogPresenter's null check stops any further repost.
 */
package com.caldefen.android;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogPresenter owner;

    public DialogClickListener(DialogPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Callbacks are removed before the two clears below, because once they run the handler and
        // task references are gone and cannot be cancelled.
        if (DialogRequest.getHandler(owner.owner) != null) {
            DialogRequest.getHandler(owner.owner).removeCallbacks(DialogRequest.getDismissTask(owner.owner));
        }

        DialogRequest.clearHandler(owner.owner, null);
        DialogRequest.clearDismissTask(owner.owner, null);

        if (DialogRequest.getListener(owner.owner) != null) {
            DialogRequest.getListener(owner.owner);
        }
    }
}
