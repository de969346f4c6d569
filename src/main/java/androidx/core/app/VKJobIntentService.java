package androidx.core.app;

/**
 * Base of the SDK's queued-work services (ProcessHttpRequestIntentService): a JobIntentService
 * whose subclasses handle each enqueued Intent in onHandleWork.
 */
public abstract class VKJobIntentService extends JobIntentService {
}
