package callback;

/**
 * Result of one network request, as DataDependence hands it on: the parsed body on status 0,
 * the message on failure, an empty answer, or the body with a status that needs special care.
 */
public interface DataCallback<T> {

    /**
     * Reached only for status 0; data is the parsed body.
     */
    void onSuccess(T data);

    /**
     * Carries the failure text in place of a body.
     */
    void onError(String errorMessage);

    /** The server answered, but with nothing to show (empty list, OTP status 117/118). */
    void onEmpty();

    /** The body together with a status that the caller treats on its own. */
    void onStatus(T data, int status);
}
