/*
 * Collects a PIN in a NetsSecureEditText, which builds a PIN block from the public-key data passed
 * to getInstance. The edit text reports back through the NetsSecureEditTextCallback methods. On
 * success the token, type and block go to the PinBlockListener and the fragment is removed. Each
 * failure counts toward maxPinAttempts and shows an invalid-PIN dialog until the limit is reached;
 * it then reports the error and removes the fragment. Cancelling from the close button or from the
 * edit text reports 9992 once, removes the fragment and finishes the host activity. setCallback
 * must be called before any result arrives.
 */
package com.quamera.nofsdk.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnovex.netspay.api.HCEConfiguration;
import com.quamera.crypto.NetsSecureEditText;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.core.Logger;

public class PinOverlayOtherIssuerIdFragment extends Fragment implements NetsSecureEditText.NetsSecureEditTextCallback {

    public static final String FRAG_TAG = "PIN_OVERLAY_FRAGMENT_OTHERS";
    public static final String logTag = PinOverlayOtherIssuerIdFragment.class.getName();
    /**
     * Default of 3, replaced in getInstance by HCEConfiguration.getPinTryLimit().
     */
    public int maxPinAttempts = 3;
    public int failedAttempts = 0;
    public String pinKeyModulus, pinKeyExponent, pinKeyRandom;
    public String pinHint, cardLast4Digits;
    public NetsSecureEditText pinEditText;

    public PinBlockListener callback;
    public AlertDialog invalidPinDialog;

    /**
     * Set by the first closePinByCancel call, so repeated cancel taps report only one failure.
     */
    public Boolean cancelled = false;

    /**
     * The key strings are stored here and handed to the edit text later, in setupPinPadConfig.
     * cardInfo is shown as given. The try limit comes from HCEConfiguration, not from a parameter.
     */
    public static PinOverlayOtherIssuerIdFragment getInstance(
            String modulus, String exponent, String random, String pinHint, String maxLength, String cardInfo) {
        PinOverlayOtherIssuerIdFragment pinOverlayFragment = new PinOverlayOtherIssuerIdFragment();
        pinOverlayFragment.maxPinAttempts = HCEConfiguration.getPinTryLimit();
        pinOverlayFragment.pinKeyModulus = modulus;
        pinOverlayFragment.pinKeyExponent = exponent;
        pinOverlayFragment.pinKeyRandom = random;
        pinOverlayFragment.pinHint = pinHint;
        pinOverlayFragment.cardLast4Digits = cardInfo;
        return pinOverlayFragment;
    }

    public PinOverlayOtherIssuerIdFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_overlay_other_issuer_id, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinEditText = view.findViewById(R.id.et_pin_overlay_pin);

        pinEditText.setHint(pinHint);

        // Runs after the hint is set; it clears the field and binds the key data and this fragment
        // as callback, so PIN block results reach the methods below.
        setupPinPadConfig();

        TextView tvCardInfo = view.findViewById(R.id.cardInfoLast4digit);
        tvCardInfo.setText(cardLast4Digits);

        ImageView ivClosePinpad2 = view.findViewById(R.id.btnClosePinPad2);

        ivClosePinpad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePinByCancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on each resume, so the PIN field is active whenever the screen comes
        // back.
        pinEditText.requestFocus();
    }

    public void setCallback(PinBlockListener callback) {
        this.callback = callback;
    }

    public void setupPinPadConfig() {
        pinEditText.bringToFront();
        pinEditText.setText("");
        pinEditText.setPublicKeyData(pinKeyRandom, pinKeyExponent, pinKeyModulus);
        pinEditText.setCallback(this);
    }

    @Override
    public void onPinSubmitted() {
        Logger.log(logTag, "Submitted PIN. Generating PIN Block");
    }

    @Override
    public void failedGeneratedPinBlock(String errorCode) {
        Logger.log(logTag, "Error in pin block generation: " + errorCode);

        failedAttempts++;

        // Example: with a limit of 3, the first and second failures show dialogs with 2 and then 1
        // attempts left; the third reports the error code and closes the overlay.
        int remainingTry = maxPinAttempts - failedAttempts;
        if (remainingTry > 0) {
            showInvalidPinDialog(true);
        } else {
            callback.pinBlockFailure(errorCode);
            finishPinOverlay();
        }
    }

    @Override
    public void successGeneratedPinBlock(String token, int type, String pinBlock) {
        // Hides any invalid-PIN dialog still on screen before success is reported.
        showInvalidPinDialog(false);
        callback.pinBlockSuccess(token, type, pinBlock);
        finishPinOverlay();
    }

    @Override
    public void cancelTransaction() {
        closePinByCancel();
    }

    /***************************************************
     *                  PRIVATE FUNCTIONS              *
     ***************************************************/


    private void closePinByCancel() {
        if (!cancelled) {
            cancelled = true;
            // A Handler built with no argument uses the current thread's looper. After 100 ms the
            // steps run in this order: report 9992, remove the fragment, finish the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.pinBlockFailure("9992");
                    finishPinOverlay();
                    getActivity().finish();
                }
            }, 100);
        }
    }

    private void showInvalidPinDialog(final boolean show) {
        // Skipped when the fragment is detached or its activity is finishing, because the dialog
        // needs a live activity context.
        if (getActivity() == null || requireActivity().isFinishing())
            return;
        requireActivity().runOnUiThread(() -> updateInvalidPinDialog(show));
    }

    private void hideInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next display builds a new dialog.
        invalidPinDialog = null;
    }

    private void updateInvalidPinDialog(boolean show) {
        if (show) {
            displayInvalidPinDialog();
        } else {
            hideInvalidPinDialog();
        }
    }

    private void displayInvalidPinDialog() {
        // Dismisses any earlier dialog, so only one is shown and it carries the current count.
        if (invalidPinDialog != null) {
            invalidPinDialog.dismiss();
        }
        // Computed from failedAttempts, which failedGeneratedPinBlock has already incremented.
        final int remainingTry = maxPinAttempts - failedAttempts;
        invalidPinDialog = new AlertDialog.Builder(requireContext())
                .setTitle("Invalid Pin")
                .setMessage("You have " + remainingTry + " attempts remaining.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideInvalidPinDialog();
                    }
                }).create();
        invalidPinDialog.show();
    }

    private void showKeyboard(boolean show) {
        // Showing only moves focus to the PIN field. Hiding uses the window token of the focused
        // view, or of a temporary view when nothing has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        if (show) {
            pinEditText.requestFocus();
        } else {
            View view = requireActivity().getCurrentFocus();
            if (view == null) {
                view = new View(requireActivity());
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void finishPinOverlay() {
        showKeyboard(false);

        // Removes only this fragment; the host activity keeps running unless closePinByCancel
        // finishes it.
        getFragmentManager().beginTransaction()
                .remove(this)
                .commit();

        // Releases the listener once the overlay has been removed.
        callback = null;
    }

    /***************************************************
     *                      LISTENER                   *
     ***************************************************/
    public interface PinBlockListener {
        /**
         * Receives the token, type and PIN block as the edit text produced them.
         */
        void pinBlockSuccess(String token, int type, String pinBlock);

        /**
         * Receives the edit text's error code after the last allowed failed attempt, or 9992 on
         * cancel.
         */
        void pinBlockFailure(String errorCode);
    }
}
