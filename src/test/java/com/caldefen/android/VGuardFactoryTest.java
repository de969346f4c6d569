/*
 * Runs under Robolectric, where the SDK's engine library cannot load, and compares the two ways of
 * starting VGuardFactory. The builder start may report through its handler after getVGuard
 * returns, so that test waits on a latch. The deprecated start must throw before it returns.
 */
package com.caldefen.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGuardFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting the SDK where its engine library is missing: the caller hears of it through its
 * VGExceptionHandler (builder start) or a VGException (deprecated start).
 */
@RunWith(RobolectricTestRunner.class)
public class VGuardFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builderStartReportsTheMissingEngineToTheHandler() throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        AtomicReference<Exception> error = new AtomicReference<>();
        // The handler stores the exception before counting down, so once await returns true,
        // error.get() is set and visible on the test thread.
        VGuardFactory.Builder builder = new VGuardFactory.Builder().setVGExceptionHandler(e -> {
            error.set(e);
            reported.countDown();
        });

        new VGuardFactory().getVGuard(context, builder);

        // await returns false when ten seconds pass, which fails the test here instead of letting
        // it hang.
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertTrue(error.get() instanceof VGException);
        // The VGException must wrap a cause rather than stand alone.
        assertNotNull(error.get().getCause());
    }

    @Test
    public void deprecatedStartThrowsWhenTheEngineCannotLoad() {
        try {
            new VGuardFactory().getVGuard(context);
            fail("started without its engine");
        } catch (Exception e) {
            assertTrue(e instanceof VGException);
        }
    }
}
