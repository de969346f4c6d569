/*
 * Folds the verdicts of a SamplerGroup's samplers into one call on the outer callback, using the
 * group's shared finished flag and counters.
 */
package vkey.android.vos.sensor.sampling;

public class GroupCallback
        implements SampleCallback
{
    public final SampleCallback callback;
    public final SamplerGroup group;

    public GroupCallback(SamplerGroup group, SampleCallback callback)
    {
        this.group = group;
        this.callback = callback;
    }

    /**
     * A stable result is forwarded immediately and sets finished, so no later result is forwarded.
     */
    public void onResult(boolean stable)
    {
        // Counts every result, even after finished. With successCount 3 and results false, false,
        // false, the third call forwards false.
        this.group.finishedCount += 1;
        if ((stable) && (!this.group.finished))
        {
            this.callback.onResult(true);

            this.group.finished = true;
        }
        else if ((this.group.finishedCount == this.group.successCount) && (!this.group.finished)) {
            this.callback.onResult(stable);

            this.group.finished = true;
        }
    }

    /**
     * Sampler errors are dropped here and do not count toward finishedCount.
     */
    public void onError(Exception e)
    {
    }
}
