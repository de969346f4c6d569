package callback;

/** One tick of a running timer. */
public interface TickCallback {
    /**
     * count is the value the timer passes for this tick.
     */
    void onTick(long count);
}
