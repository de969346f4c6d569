/*
 * Checks NofService initialisation against a host that PaymentHostStandIn starts for each test.
 * Each test asserts the callback's answer, the requests that reached the host and whether the
 * service ends up initialised. setUp resets SDK process state before the host starts. tearDown
 * stops the host and removes security providers added during the test, so every test starts from
 * the same provider list and an empty request log.
 */
package com.quamera.nofsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quamera.nofsdk.request.NofService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.nets.PaymentHostStandIn;

/** Initialising the card SDK, and the failures it rests on. */
@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The provider list is captured when the test instance is built, before setUp runs; tearDown
     * removes any provider registered after this snapshot.
     */
    private final java.security.Provider[] providers = java.security.Security.getProviders();
    private String host;

    @Before
    public void setUp() throws Exception {
        CardSdk.freshProcess(context);
        host = PaymentHostStandIn.start();
    }

    @After
    public void tearDown() {
        PaymentHostStandIn.stop();
        CardSdk.removeProvidersAddedSince(providers);
    }

    @Test
    public void initializeEndsAtTheDeviceProtectionStartBeforeAnyHostRequest() throws Exception {
        CardSdk.Answer answer = new CardSdk.Answer();

        NofService.initialize(context, host, host, "APP01", "sdk-key", CardSdk.keySet("0001"), 0, answer);

        assertEquals("F:9988", answer.await());
        // An empty log shows the failure happened before any request reached the host.
        assertEquals(Collections.emptyList(), PaymentHostStandIn.requests());
        assertEquals(false, NofService.isInitialized());
    }

    @Test
    public void keyExchangeDeclinedByTheHostFailsTheCallback() throws Exception {
        CardSdk.Answer answer = new CardSdk.Answer();

        // doInitialization is called directly with the transaction path, skipping the
        // device-protection start; the host's answer to the key exchange request is what fails the
        // callback.
        NofService.doInitialization(context, host + "/mapserver/txn", "APP01", "sdk-key", CardSdk.keySet("0001"), answer);

        assertEquals("F:SDK_ERROR", answer.await());
        assertEquals(Collections.singletonList("/mapserver/txn/dhRequest"), PaymentHostStandIn.requests());
        assertEquals(false, NofService.isInitialized());
    }

    @Test
    public void keySetWithoutIssuerKeysFailsTheCallback() throws Exception {
        CardSdk.Answer answer = new CardSdk.Answer();

        // With no issuer keys in the key set, the call fails before the key exchange request is
        // sent, so the host log stays empty.
        NofService.doInitialization(context, host + "/mapserver/txn", "APP01", "sdk-key", CardSdk.keySet(null), answer);

        assertEquals("F:SDK_ERROR", answer.await());
        assertEquals(Collections.emptyList(), PaymentHostStandIn.requests());
    }

    @Test
    public void secondInitialiseWhileOneRunsGives9000() throws Exception {
        CardSdk.Answer answer = new CardSdk.Answer();
        NofService.initCallback = answer;
        // Marks an initialisation as already running, so initNofService answers at once through
        // initCallback instead of starting another.
        NofService.initializingNofService.set(true);

        NofService.initNofService();

        assertEquals("F:9000", answer.await());
    }
}
