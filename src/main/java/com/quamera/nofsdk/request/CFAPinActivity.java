/*
 * Hosts the PIN entry overlay for a CFA request and relays its outcome to the current CFA request
 * from NofService. onCreate reads the modulus, exponent, server random, message, issuer id and
 * last four digits from the launching intent. It then adds one of two overlay fragments, depending
 * on whether the issuer id appears in the card_issuerid resource array. The fragment reports back
 * through pinBlockSuccess or pinBlockFailure, which forward the result and close the activity;
 * pressing back is reported as a failure with code 9992.
 */
package com.quamera.nofsdk.request;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quamera.nofsdk.BuildConfig;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.core.Logger;

import java.util.Arrays;
import java.util.List;

public class CFAPinActivity extends AppCompatActivity implements PinOverlayFragment.PinBlockCallback, PinOverlayOtherIssuerIdFragment.PinBlockListener {
    @SuppressWarnings("unused")
    public static final String LOGTAG = CFAPinActivity.class.getName();

    /**
     * Set through setCallback and read only by getCallback; the fragments created here get this
     * activity itself as their callback, not this field.
     */
    public PinOverlayFragment.PinBlockCallback callback;

    /**
     * Pin flow with card logo
     */
    private void startPinFlowWithLogo(String serverRandom, View cfapinContainer, String modulus, String exponent, String message, String issuerId, String last4Digit) {
        Logger.log(LOGTAG, "doPinFlow with card logo - serverRandom : " + serverRandom);
        cfapinContainer.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        // Looking the overlay up by tag first keeps a recreated activity, whose fragment manager
        // restores earlier fragments, from adding a second overlay on top of the restored one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PIN_OVERLAY_FRAGMENT");
        if (!(fragment instanceof PinOverlayFragment)) {
            PinOverlayFragment newPinOverlayFragment =
                    PinOverlayFragment.getInstance(modulus, exponent, serverRandom, message, issuerId, last4Digit);
            newPinOverlayFragment.setCallback(this);
            manager.beginTransaction()
                    .add(R.id.container_cfapin_overlay, newPinOverlayFragment, "PIN_OVERLAY_FRAGMENT").commit();
        }
    }

    /**
     * Pin flow without card logo/where icon is not displayed
     */
    private void startPinFlow(String serverRandom, View cfapinContainer, String modulus, String exponent, String message, String issuerId, String last4Digit) {
        Logger.log(LOGTAG, "doPinFlow - serverRandom : " + serverRandom);
        cfapinContainer.setVisibility(View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        // Uses its own tag, so only an existing fragment of this type stops a new one being added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PIN_OVERLAY_FRAGMENT_OTHERS");
        if (!(fragment instanceof PinOverlayOtherIssuerIdFragment)) {
            PinOverlayOtherIssuerIdFragment newPinOverlayFragment =
                    PinOverlayOtherIssuerIdFragment.getInstance(modulus, exponent, serverRandom, message, issuerId, last4Digit);
            newPinOverlayFragment.setCallback(this);
            manager.beginTransaction()
                    .add(R.id.container_cfapin_overlay, newPinOverlayFragment, "PIN_OVERLAY_FRAGMENT_OTHERS").commit();
        }
    }

    public PinOverlayFragment.PinBlockCallback getCallback() {
        return this.callback;
    }

    @Override
    public void onBackPressed() {
        // VGuardService is told about the pause first, ahead of the default back handling.
        VGuardService.onActivityPaused();
        super.onBackPressed();
        CFABase cfa = NofService.getCFAInstance();
        if (cfa != null) {
            // Back press becomes a PIN block failure with code 9992; with no CFA instance only a
            // log line is written and the default back handling is left to close the screen.
            cfa.pinBlockFailure("9992");
            if (!isFinishing()) {
                finish();
            }
        } else {
            Logger.log(LOGTAG, "Could not retrieve CFA Instance");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LOGTAG, "D =>" + BuildConfig.DEBUG);
        if (!BuildConfig.DEBUG) {
            // FLAG_SECURE blocks screenshots and keeps the window out of screen recordings and the
            // recent-apps thumbnail in release builds; debug builds leave it off.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_cfapin);

        Bundle bundle = getIntent().getExtras();
        // With no extras no fragment is added and the container keeps the visibility set by the
        // layout.
        if (bundle != null) {
            Logger.log("dd", "serverRandom:" + bundle.getString("serverRandom"));
            Logger.log("dd", "modulus:" + bundle.getString("modulus"));
            Logger.log("dd", "exponent:" + bundle.getString("exponent"));
            Logger.log("dd", "message:" + bundle.getString("message"));
            Logger.log("dd", "issuerId:" + bundle.getString("issuerId"));
            Logger.log("dd", "last4digit:" + bundle.getString("last4digit"));
            Logger.log("dd", "processType:" + bundle.getString("processType"));

            final View cfapinContainer = findViewById(R.id.container_cfapin_overlay);
            final String serverRandom = bundle.getString("serverRandom");
            final String modulus = bundle.getString("modulus");
            final String exponent = bundle.getString("exponent");
            final String message = bundle.getString("message");
            final String issuerId = bundle.getString("issuerId");
            final String last4Digit = bundle.getString("last4digit");

            String[] stringIssuerId = getResources().getStringArray(R.array.card_issuerid);
            List<String> listIssuerId = Arrays.asList(stringIssuerId);
            // indexOf gives -1 when the issuer id is not in card_issuerid, null included. For
            // example, an id at position 2 of the array gives 2 and takes the logo flow, while an
            // unknown id gives -1 and takes the plain flow.
            int indexIssuerId = listIssuerId.indexOf(issuerId);
            Logger.log(LOGTAG, "indexIssuerId = " + indexIssuerId);


            if (indexIssuerId >= 0) {
                // onCreate already runs on the UI thread, so runOnUiThread runs the lambda at once
                // and the fragment transaction is committed during onCreate.
                runOnUiThread(() -> startPinFlowWithLogo(serverRandom, cfapinContainer, modulus, exponent, message, issuerId, last4Digit));
            } else{ // Where card picture should not be displayed
                runOnUiThread(() -> startPinFlow(serverRandom, cfapinContainer, modulus, exponent, message, issuerId, last4Digit));
            } // all other issuer ids
        }
    }

    @Override
    public void pinBlockFailure(String errorCode) {
        // Forwards the fragment's error code to the current CFA request. The final isFinishing
        // check still finishes the activity when no CFA instance was found, so the overlay closes
        // after a failure either way.
        CFABase cfaRequest = NofService.getCFAInstance();
        if (cfaRequest != null) {
            cfaRequest.pinBlockFailure(errorCode);
            finish();
        } else {
            Logger.log(LOGTAG, "Could not retrieve CFA Instance");
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void pinBlockSuccess(String encryptedPinBlock, int pinLength, String CvcCvvNumber) {
        Logger.log(LOGTAG, "->" + encryptedPinBlock);
        // Hands the encrypted PIN block, PIN length and CVC/CVV value to the current CFA request;
        // as with failure, the activity finishes whether or not a CFA instance was found.
        CFABase cfaRequest = NofService.getCFAInstance();
        if (cfaRequest != null) {
            cfaRequest.pinBlockSuccess(encryptedPinBlock, pinLength, CvcCvvNumber);
            if (!isFinishing()) {
                finish();
            }
        } else {
            Logger.log(LOGTAG, "Could not retrieve CFA Instance");
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Affects only what getCallback returns, not the fragments' callback.
     */
    public void setCallback(PinOverlayFragment.PinBlockCallback callback) {
        this.callback = callback;
    }
}
