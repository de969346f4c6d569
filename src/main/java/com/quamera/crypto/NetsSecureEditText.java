/*
 * Turns the text typed into this secure keyboard field into an encrypted PIN block and reports the
 * result through NetsSecureEditTextCallback. init wires the keyboard's send or done action to
 * doEncryptPin. doEncryptPin checks the entry length and the key data stored by setPublicKeyData,
 * hides the keyboard and posts executePinBlock, which builds a PinBlockEntry from this view.
 * Failures are reported as the three-digit FAILED_ codes, and releasing the back key becomes
 * cancelTransaction.
 */
package com.quamera.crypto;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quamera.nofsdk.core.PinBlockEntry;
import com.quamera.nofsdk.core.SdkLog;
import com.caldefen.android.secure.keyboard.VKSecureEditText;

/**
 * Secure PIN entry field that produces an encrypted pin block.
 */
public class NetsSecureEditText extends VKSecureEditText {
    public static final String TAG = NetsSecureEditText.class.getName();
    public InputMethodManager imm;
    /**
     * Reason strings passed to failedGeneratedPinBlock; each submission reports at most one of
     * them.
     */
    public static final String FAILED_EMPTY_PIN = "001";
    public static final String FAILED_INVALID_PIN_LENGTH = "002";
    public static final String FAILED_PUBLIC_KEY_NOT_EXIST = "003";
    public static final String FAILED_PIN_CODE_DENIED = "004";
    public static final String FAILED_GENERATE_PIN_BLOCK = "005";
    /**
     * Non-null only while executePinBlock runs, and reset once the callback has the result.
     */
    public PinBlockEntry cryptoAndroid;
    /**
     * Filled by setPublicKeyData; doEncryptPin requires serverRandom and modulus to be non-null
     * but never checks exponent.
     */
    public String serverRandom;
    public String exponent;
    public String modulus;
    public interface NetsSecureEditTextCallback {
        void successGeneratedPinBlock(final String pinBlock, final int pinLen, final String clientRandom);

        void failedGeneratedPinBlock(final String reason);

        void onPinSubmitted();

        void cancelTransaction();
    }

    public NetsSecureEditTextCallback callback;

    /**
     * Every constructor calls init, so the editor listener and keyboard manager exist however the
     * view is created.
     */
    public NetsSecureEditText(Context context) {
        super(context);
        init(context);

    }

    public void init(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Treat the keyboard's send/done action as PIN submission
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SdkLog.debug(TAG, "actionId:" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    SdkLog.debug(TAG, "call doEncryptPin");
                    doEncryptPin();
                    // Returning true consumes send and done; other actions return false so the
                    // default handling still runs.
                    return true;
                }
                return false;
            }
        });


    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the back key's release is consumed; its press and all other keys go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            SdkLog.debug(TAG, "Key Pre Ime");
            // callback is not null-checked here, so setCallback must run before the field can
            // receive keys.
            callback.cancelTransaction();
            return true;
        }

        return super.onKeyPreIme(keyCode, event);
    }


    public void requestNetsSecureEditTextFocus() {
        super.requestFocus();
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    private void doEncryptPin() {
        // Checks run in order: empty text gives 001; one to three characters clears the field and
        // gives 004 if the text is 404, else 002; four or more needs a callback and key data.
        // Example: entering 12 clears the field and reports 002.
        if(getText()==null || getText().length()==0){
            SdkLog.debug(TAG, "Pin empty");
            if(callback!=null) {
                callback.failedGeneratedPinBlock(FAILED_EMPTY_PIN);
            }
        }
        else if(getText().length()<4){
            if(getText().toString().equalsIgnoreCase("404")){
                setText("");
                SdkLog.debug(TAG, "Pin length too short");
                if(callback!=null) {
                    callback.failedGeneratedPinBlock(FAILED_PIN_CODE_DENIED);
                }
            }
            else{
                setText("");
                SdkLog.debug(TAG, "Invalid pin length");

                if(callback!=null){
                    callback.failedGeneratedPinBlock(FAILED_INVALID_PIN_LENGTH);
                }

            }

        }
        else if (callback != null) {
            if(serverRandom!=null && modulus!=null) {
                // hide (keyboard)
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                callback.onPinSubmitted();
                // new Handler() uses the calling thread's looper, so executePinBlock runs in a
                // later message, after onPinSubmitted has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        executePinBlock();
                    }
                });
            }
            else{
                SdkLog.debug(TAG,"Server Random or modulus was null");
                // hide (keyboard)
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                callback.failedGeneratedPinBlock(FAILED_PUBLIC_KEY_NOT_EXIST);

            }
        }
    }

    private void executePinBlock() {
        // PinBlockEntry receives this view itself along with the key data; a null encrypted pin
        // counts as failure 005.
        cryptoAndroid = new PinBlockEntry(this,serverRandom,exponent,modulus);
        if(cryptoAndroid.getEncryptedPin()==null){
            SdkLog.debug(TAG,"Get encrypted pin was null");
            callback.failedGeneratedPinBlock(FAILED_GENERATE_PIN_BLOCK);
        }
        else {
            callback.successGeneratedPinBlock(cryptoAndroid.getEncryptedPin(), cryptoAndroid.getPinLength(),cryptoAndroid.getClientRandom());
        }
        cryptoAndroid = null;
    }


    /**
     * Values are stored as given, nulls included; a later call replaces them for the next
     * submission.
     */
    public void setPublicKeyData(String serverRandom, String exponent, String modulus){

        this.serverRandom = serverRandom;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public void setCallback(NetsSecureEditTextCallback callback) {
        this.callback = callback;
    }
    public NetsSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetsSecureEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

}
