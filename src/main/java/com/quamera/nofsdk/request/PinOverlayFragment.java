/*
 * Shows a PIN entry overlay for one card and has NetsSecureEditText turn the entered PIN into a
 * PIN block, reporting the outcome to a PinBlockCallback. getInstance fills in the key data, hint
 * and card details before the fragment is attached, and setCallback must be called before any
 * result arrives. onViewCreated connects the edit text to those keys and registers this fragment
 * as its callback. The edit text then calls onPinSubmitted followed by successGeneratedPinBlock or
 * failedGeneratedPinBlock, and both delay their handling so the loading dialog stays up at least
 * 800 ms after submission. Failures count toward pinTryLimit; a success, the last allowed failure
 * or a cancel removes the fragment and clears the callback.
 */
package com.quamera.nofsdk.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.quamera.nofsdk.core.LoadingDialog;
import com.quamera.nofsdk.core.Logger;

import java.util.Arrays;
import java.util.List;

public class PinOverlayFragment extends Fragment implements NetsSecureEditText.NetsSecureEditTextCallback {
    public static final String LOG_TAG = "com.quamera.nofsdk.request.PinOverlayFragment";
    public static final String FRAG_TAG = "PIN_OVERLAY_FRAGMENT";

    public NetsSecureEditText pinEditText;
    public AlertDialog invalidPinDialog;
    public LoadingDialog loadingDialog;

    /**
     * getInstance replaces this default with HCEConfiguration.getPinTryLimit().
     */
    public int pinTryLimit = 3;

    /**
     * Incremented on each failed PIN block and never reset within one fragment instance.
     */
    public int invalidPinCount = 0;

    public String pinHint;
    public String publicKeyModulus;
    public String publicKeyExponent;
    public String publicKeyId;

    public String cardLast4Digits;
    public String cardIssuerId;
    /**
     * Time in ms of the last onPinSubmitted call. A value of 0 means nothing was submitted yet,
     * and failedGeneratedPinBlock then applies no delay.
     */
    public Long pinSubmitTime = 0L;

    public PinBlockCallback callback;

    /**
     * Set by the first cancel, so repeated taps or cancelTransaction calls send "9992" only once.
     */
    public Boolean pinClosed = false;

    /**
     * Implemented by the caller. pinBlockSuccess receives, in order, the three values passed to
     * successGeneratedPinBlock, and pinBlockFailure receives an error message or the cancel code.
     */
    public interface PinBlockCallback {
        void pinBlockSuccess(String pinBlock, int length, String selectedCard);
        void pinBlockFailure(String errorMsg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_overlay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pinEditText = view.findViewById(R.id.et_pin_overlay_pin);
        pinEditText.setHint(pinHint);

        // Must run after pinEditText has been looked up, because it configures that view and sets
        // this fragment as its callback.
        setupPinPadConfig();

        TextView textViewCardno = (TextView) view.findViewById(R.id.cardInfoLast4digit);
        textViewCardno.setText( this.cardLast4Digits);

        TypedArray cardPngArray = getResources().obtainTypedArray(R.array.card_png);
        String[] stringArray = getResources().getStringArray(R.array.card_issuerid);
        for(int i=0;i<stringArray.length;i++) {
            Logger.debug(LOG_TAG, "StringArray i=" + stringArray[i].toString());
        }

        List imagesTreeList = Arrays.asList(stringArray);
        for(int i = 0; i<imagesTreeList.size(); i++) {
            Logger.debug(LOG_TAG, "ArrayList i=" + imagesTreeList.get(i));
        }

        ImageView imageViewCardType = (ImageView) view.findViewById(R.id.cardinfo);
        Logger.debug(LOG_TAG, "indexOf ("+ cardIssuerId + ")=" + imagesTreeList.indexOf(cardIssuerId));

        // The card image is chosen by the issuer id's position in the card_issuerid array, which
        // is then used as an index into card_png. Both arrays must therefore list issuers in the
        // same order.
        imageViewCardType.setImageResource(cardPngArray.getResourceId(imagesTreeList.indexOf(cardIssuerId), 3));

        ImageView imageViewClosePin = (ImageView) view.findViewById(R.id.btnClosePinPad);
        imageViewClosePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePinByCancel();
            }
        });
    }

    /**
     * Posts the failure with a 100 ms delay on a Handler bound to the calling thread's looper. The
     * callback is invoked before finishPinOverlay clears it, and the hosting activity is finished
     * afterwards.
     */
    private void closePinByCancel() {
        if (!pinClosed) {
            pinClosed = true;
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

    private void displayInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }

        // For example, a limit of 3 after one failure shows "2 attempts remaining".
        int attemptsLeft = pinTryLimit - invalidPinCount;

        invalidPinDialog = new AlertDialog.Builder(requireContext())
                .setTitle("Invalid Pin")
                .setMessage("You have " + attemptsLeft + " attempts remaining.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideInvalidPinDialog();

                        // Focus is cleared now and requested again 300 ms later on the main
                        // thread, so the edit text regains focus after the dialog has closed.
                        pinEditText.clearFocus();

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinEditText.requestFocus();
                            }
                        }, 300);
                    }
                })
                .create();

        invalidPinDialog.show();
    }

    private void finishPinOverlay() {
        showKeyboard(false);
        // Removes this fragment through a new transaction, and the next line drops the callback
        // reference.
        getFragmentManager().beginTransaction().remove(this).commit();
        this.callback = null;
    }

    /**
     * Copies the key data and card details into plain fields rather than fragment arguments, so
     * they are not part of any saved state.
     */
    public static PinOverlayFragment getInstance(String publicKeyId, String publicKeyExponent, String publicKeyModulus,
                                                 String pinHint, String cardIssuerId, String last4Digits) {
        PinOverlayFragment pinOverlayFragment = new PinOverlayFragment();

        pinOverlayFragment.pinTryLimit = HCEConfiguration.getPinTryLimit();
        pinOverlayFragment.publicKeyId = publicKeyId;
        pinOverlayFragment.publicKeyExponent = publicKeyExponent;
        pinOverlayFragment.publicKeyModulus = publicKeyModulus;
        pinOverlayFragment.pinHint = pinHint;
        pinOverlayFragment.cardIssuerId = cardIssuerId;
        pinOverlayFragment.cardLast4Digits = last4Digits;

        return pinOverlayFragment;
    }

    private void hideInvalidPinDialog() {
        if (invalidPinDialog != null && invalidPinDialog.isShowing()) {
            invalidPinDialog.dismiss();
        }
        invalidPinDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(LOG_TAG, "On Resume Pin");
        pinEditText.requestFocus();
    }

    public void setCallback(PinBlockCallback callback) {
        this.callback = callback;
    }

    public void setupPinPadConfig() {
        pinEditText.bringToFront();
        pinEditText.setText("");
        pinEditText.setPublicKeyData(publicKeyModulus, publicKeyExponent, publicKeyId);
        pinEditText.setCallback(this);
    }

    /**
     * Runs the toggle on the UI thread only while an activity is attached and not finishing;
     * otherwise the request is dropped.
     */
    private void showInvalidPinDialog(boolean isInvalidPin) {
        if (getActivity() != null && !this.requireActivity().isFinishing()) {
            this.requireActivity().runOnUiThread(() -> {
                toggleInvalidPinDialog(isInvalidPin);
            });
        }
    }

    private void toggleInvalidPinDialog(boolean showInvalidPinDialog) {
        if (showInvalidPinDialog) {
            displayInvalidPinDialog();
        } else {
            hideInvalidPinDialog();
        }
    }

    private void showKeyboard(boolean focus) {
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        if (focus) {
            Logger.debug(LOG_TAG, "On Resume Pin should show");
            pinEditText.requestFocus();
        } else {
            View currentView = requireActivity().getCurrentFocus();
            // When nothing has focus, a new View is created to supply the window token and is
            // detached again if it has a parent.
            if (currentView == null) {
                currentView = new View(requireActivity());
                currentView.setFocusable(true);
                currentView.setFocusableInTouchMode(true);
                inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                ViewGroup parent = (ViewGroup) currentView.getParent();
                if (parent != null) {
                    parent.removeView(currentView);
                }
            } else {
                inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPinSubmitted() {
        Logger.debug(LOG_TAG, "Submitted PIN. Generating PIN Block");
        // Recorded so that both result handlers can measure the 800 ms minimum from this moment.
        pinSubmitTime = System.currentTimeMillis();
        loadingDialog = LoadingDialog.show(requireContext(), "Loading...", true, null);
    }
    @Override
    public void successGeneratedPinBlock(String pinBlock, int publicKeyIndex, String ktbEncryptedMcc) {
        // Ensure that the loading takes at least 0.8 seconds.
        Long currentTimeDifference = (pinSubmitTime + 800L) - System.currentTimeMillis();
        // The remaining delay is clamped at 0. For example, a submission at t=1000 handled at
        // t=1300 waits 500 ms, while one handled at t=2000 gets -200 and so runs at once.
        currentTimeDifference = currentTimeDifference < 0 ? 0L : currentTimeDifference;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            handlePinBlockSuccess(pinBlock, publicKeyIndex, ktbEncryptedMcc);
        }, currentTimeDifference);
    }

    private void handlePinBlockSuccess(String pinBlock, int publicKeyIndex, String ktbEncryptedMcc) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showInvalidPinDialog(false);
        // Forwards the key index and the third value unchanged, then removes the overlay.
        callback.pinBlockSuccess(pinBlock, publicKeyIndex, ktbEncryptedMcc);
        finishPinOverlay();
    }

    @Override
    public void failedGeneratedPinBlock(String errorMsg) {
        // Ensure that the loading takes at least 0.8 seconds.
        Long currentTimeDifference = 0L;
        // The delay is measured only from a real submission; while pinSubmitTime is still 0 the
        // handler runs at once.
        if (pinSubmitTime > 0L) {
            currentTimeDifference = (pinSubmitTime + 800L) - System.currentTimeMillis();
        }
        currentTimeDifference = currentTimeDifference < 0 ? 0L : currentTimeDifference;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            handlePinBlockError(errorMsg);
        }, currentTimeDifference);
    }

    private void handlePinBlockError(String errorMsg) {
        Logger.debug(LOG_TAG, "Error in pin block generation: " + errorMsg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // With a limit of 3, the first and second failures show the dialog with 2 and then 1
        // attempts left. The third failure reaches 0, reports the error to the callback and closes
        // the overlay.
        invalidPinCount += 1;
        if (pinTryLimit - invalidPinCount <= 0) {
            callback.pinBlockFailure(errorMsg);
            finishPinOverlay();
        } else {
            showInvalidPinDialog(true);
        }
    }

    /**
     * Called by the edit text. It behaves like the close button, including the once-only guard.
     */
    @Override
    public void cancelTransaction() {
        closePinByCancel();
    }
}
