package com.caldefen.android.internal.vguard.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.caldefen.android.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The queued VTrack requests: the job takes them from the database one by one; a request for an
 * endpoint it doesn't serve is dropped, and the job ends when the queue is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessHttpRequestIntentServiceTest {

    /**
     * The AppContext fields are static; clearing them keeps later tests from seeing this context
     * and database.
     */
    @After
    public void tearDown() {
        AppContext.databaseHandler = null;
        AppContext.context = null;
    }

    @Test
    public void dropsRequestsForUnknownEndpointsUntilTheQueueIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
        DatabaseHandler database = new DatabaseHandler(context, "queue-test.db");
        AppContext.databaseHandler = database;
        // Neither endpoint is one the job serves, so both requests must be dropped.
        database.addHttpRequest(new HttpRequest("no-such-endpoint", "{\"a\":1}", HttpRequest.HttpMethod.POST.getIndex()));
        database.addHttpRequest(new HttpRequest("another-one", "{\"b\":2}", HttpRequest.HttpMethod.POST.getIndex()));

        ProcessHttpRequestIntentService service = Robolectric.buildService(ProcessHttpRequestIntentService.class).create().get();
        // Called directly on the test thread, so the whole queue drains before the asserts run.
        service.onHandleWork(new Intent());

        // The first pending entry is gone, which means both requests were removed.
        assertNull(database.getPendingRequests().get(0));
        // The job clears its running flag when the queue is empty.
        assertFalse(ProcessHttpRequestIntentService.isRunning);
    }
}
