/*
 * Opens CFAPinActivity under Robolectric with a freshly generated 2048-bit RSA key as the issuer
 * key, then drives its PinOverlayFragment as a user would. The result goes to the instance given
 * to NofService.setCFAInstance. On success that instance gets the PIN block, the PIN length and
 * the client random; on cancel, the Debit callback gets a failure. The success test decrypts the
 * block with the private key and checks its framing and the server and client randoms it carries.
 */
package com.quamera.nofsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.quamera.nofsdk.CardSdk;
import com.quamera.nofsdk.R;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN screen turns the digits typed into the RSA PIN block; cancel gives "9992". */
@RunWith(RobolectricTestRunner.class)
public class PinEntryTest {

    /**
     * 32 hex digits passed to the PIN screen; the decrypted block must contain them immediately
     * followed by the client random.
     */
    private static final String SERVER_RANDOM = "00112233445566778899AABBCCDDEEFF";

    private final Context context = RuntimeEnvironment.getApplication();
    private KeyPair issuerKey;

    @Before
    public void setUp() throws Exception {
        CardSdk.freshProcess(context);
        // the SDK start loads its configuration (the PIN try limit) before any PIN screen
        com.zalnovex.netspay.api.HCEConfiguration.init(context);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 2048-bit pair for each test; only the public half reaches the PIN screen, and the
        // private half is kept to decrypt the block.
        generator.initialize(2048);
        issuerKey = generator.generateKeyPair();
    }

    private PinOverlayFragment openPinScreen() {
        RSAPublicKey key = (RSAPublicKey) issuerKey.getPublic();
        // Modulus and exponent travel as upper-case hex strings; issuerId is the first entry of
        // the card_issuerid resource array.
        Intent intent = new Intent(context, CFAPinActivity.class)
                .putExtra("serverRandom", SERVER_RANDOM)
                .putExtra("modulus", key.getModulus().toString(16).toUpperCase())
                .putExtra("exponent", key.getPublicExponent().toString(16).toUpperCase())
                .putExtra("message", "Enter PIN")
                .putExtra("issuerId", context.getResources().getStringArray(R.array.card_issuerid)[0])
                .putExtra("last4digit", "4321");
        CFAPinActivity activity = Robolectric.buildActivity(CFAPinActivity.class, intent).setup().get();
        // Runs pending main-looper tasks so the overlay fragment is attached before it is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PinOverlayFragment overlay = (PinOverlayFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PinOverlayFragment.FRAG_TAG);
        assertNotNull(overlay);
        return overlay;
    }

    @Test
    public void typedDigitsBecomeThePinBlockUnderTheIssuerKey() {
        AtomicReference<String> block = new AtomicReference<>();
        // The anonymous Debit joins the three callback arguments with "/" so they can be split
        // later: index 0 is the block, 1 the PIN length and 2 the client random.
        NofService.setCFAInstance(new Debit("000000000100") {
            @Override
            public void pinBlockSuccess(String pinBlock, int pinLen, String clientRandom) {
                block.set(pinBlock + "/" + pinLen + "/" + clientRandom);
            }
        });
        PinOverlayFragment overlay = openPinScreen();

        overlay.pinEditText.setText("1234");
        overlay.pinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Advances the main-looper clock two seconds so any delayed work posted by the done action
        // runs before the block is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String[] result = block.get().split("/");
        assertEquals("4", result[1]);
        RSAPrivateKey privateKey = (RSAPrivateKey) issuerKey.getPrivate();
        // Raw RSA with the private exponent (block^d mod n) recovers the padded message as hex;
        // BigInteger.toString(16) drops leading zero digits, so the checks use prefix, suffix and
        // substring rather than fixed offsets.
        String message = new BigInteger(result[0], 16).modPow(privateKey.getPrivateExponent(), privateKey.getModulus())
                .toString(16).toUpperCase();
        assertTrue(message, message.startsWith("6A"));
        assertTrue(message, message.endsWith("BC"));
        assertTrue(message, message.contains(SERVER_RANDOM + result[2]));
    }

    @Test
    public void cancelGives9992() throws Exception {
        Debit debit = new Debit("000000000100");
        CardSdk.Answer answer = new CardSdk.Answer();
        debit.callback = answer;
        NofService.setCFAInstance(debit);
        PinOverlayFragment overlay = openPinScreen();

        overlay.requireView().findViewById(R.id.btnClosePinPad).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Reads the answer's value without waiting, since the looper has already been advanced
        // past the close click.
        assertEquals("F:9992", answer.value.get());
    }
}
