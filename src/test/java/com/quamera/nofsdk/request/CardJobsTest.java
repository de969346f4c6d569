/*
 * Drives the card jobs from invoke, each against a freshly reset SDK and a local payment host.
 * Most tests first put the SDK in the state CardSdk.initialisedAfterTheProtectionEngineFailsToLoad
 * leaves, then expect the failure answer and, where checked, an empty host request log. Two tests
 * skip invoke and call a later step directly (Debit.afterScan, DeregistrationTask.run) with a
 * callback wired by hand, to reach answers the entry points can't get past "9988" to. setUp and
 * tearDown reset process state, the host and the security providers around every test.
 */
package com.quamera.nofsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.quamera.nofsdk.CardSdk;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

import java.security.Provider;
import java.security.Security;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.nets.PaymentHostStandIn;

/**
 * The card jobs from their entry points: register, debit / check funds, deregister / update MUID. The
 * device-protection engine library doesn't load (VGException "20041", before the VOS licence
 * check), so initialisation answers "9988" and each job stops at that failure; the error paths
 * they rest on are tested on the tasks the pre-checks start.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The provider list is captured at construction, before setUp; tearDown removes every provider
     * registered after it.
     */
    private final Provider[] providers = Security.getProviders();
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
    public void registerNeedsAnInitialisedService() {
        try {
            // Without an initialised service, invoke throws instead of answering through the
            // callback, so the Answer passed here is never read.
            new Registration("12345678901", "MUID-1").invoke(new CardSdk.Answer());
            fail("registration ran without an initialised service");
        } catch (ServiceNotInitializedException expected) {
        }
    }

    @Test
    public void registerStopsAtTheUnloadedProtectionEngineAndClosesTheProgressScreen() throws Exception {
        CardSdk.initialisedAfterTheProtectionEngineFailsToLoad(context, host);
        ActivityController<RegisterStartProgressActivity> progress =
                Robolectric.buildActivity(RegisterStartProgressActivity.class).setup();
        CardSdk.Answer answer = new CardSdk.Answer();

        new Registration("12345678901", "MUID-1").invoke(answer);

        assertEquals("F:9988", answer.await());
        assertTrue(progress.get().isFinishing());
        assertEquals(Collections.emptyList(), PaymentHostStandIn.requests());
    }

    @Test
    public void debitAndFundCheckStopAtTheUnloadedProtectionEngine() throws Exception {
        CardSdk.initialisedAfterTheProtectionEngineFailsToLoad(context, host);
        CardSdk.Answer debit = new CardSdk.Answer();
        CardSdk.Answer funds = new CardSdk.Answer();

        new Debit("000000000100").invoke(debit);
        assertEquals("F:9988", debit.await());
        new CheckFundAvailability("000000000100").invoke(funds);
        assertEquals("F:9988", funds.await());
    }

    @Test
    public void debitWithoutARegisteredCardFails9980() throws Exception {
        // Uses the state CardSdk.declinedKeyExchange leaves, then enters Debit past its entry
        // point by calling afterScan directly.
        CardSdk.declinedKeyExchange(context, host);
        Debit debit = new Debit("000000000100");
        CardSdk.Answer answer = new CardSdk.Answer();
        // afterScan reports through the callback field, so the field has to be assigned before the
        // call.
        debit.callback = answer;

        debit.afterScan();

        assertEquals("F:9980", answer.await());
    }

    @Test
    public void deregisterAndUpdateMuidStopAtTheUnloadedProtectionEngine() throws Exception {
        CardSdk.initialisedAfterTheProtectionEngineFailsToLoad(context, host);
        CardSdk.Answer deregister = new CardSdk.Answer();
        CardSdk.Answer update = new CardSdk.Answer();

        new Deregistration().invoke(deregister);
        assertEquals("F:9988", deregister.await());
        new UpdateMuid("MUID-2").invoke(update);
        assertEquals("F:9988", update.await());
    }

    @Test
    public void deregistrationTaskAnswersWithoutServiceOrCard() throws Exception {
        CardSdk.Answer noService = new CardSdk.Answer();
        // Runs right after setUp's reset, so the task sees no initialised service.
        new DeregistrationTask(new DeregistrationPreCheck(new Deregistration(), noService)).run();
        assertEquals("F:99", noService.await());

        // The second run uses the state declinedKeyExchange leaves, the case the test treats as
        // having no card, and gets the same "99" answer.
        CardSdk.declinedKeyExchange(context, host);
        CardSdk.Answer noCard = new CardSdk.Answer();
        new DeregistrationTask(new DeregistrationPreCheck(new Deregistration(), noCard)).run();
        assertEquals("F:99", noCard.await());
    }
}
