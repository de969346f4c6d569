/*
 * Runs several SensorSamplers as one check. checkAvailability counts the samplers whose sensor
 * exists. startAll starts every sampler with one shared GroupCallback, which reports a single
 * verdict built from their results.
 */
package vkey.android.vos.sensor.sampling;

import android.content.Context;

public class SamplerGroup
{
    public SensorSampler[] samplers;
    public boolean finished;
    public int finishedCount;
    public int successCount;

    public SamplerGroup(SensorSampler... samplers)
    {
        this.samplers = samplers;
    }

    /**
     * Must run before startAll. If successCount is left at 0, finishedCount never matches it, so
     * only a stable result is ever forwarded.
     */
    public void checkAvailability(Context context)
    {
        this.successCount = 0;
        for (SensorSampler s : this.samplers)
        {
            // isAvailable blocks until the sampler's registration task finishes.
            boolean available = s.isAvailable(context);
            if (available)
                this.successCount += 1;
        }
    }

    public void startAll(Context context, SampleCallback callback)
    {
        GroupCallback internalCallback = new GroupCallback(this, callback);
        // Unavailable samplers are started too; they report onError, which GroupCallback ignores.
        for (SensorSampler s : this.samplers)
            s.startListening(context, internalCallback);
    }

    public int getSuccessCount()
    {
        return this.successCount;
    }

    public int getFinishedCount()
    {
        return this.finishedCount;
    }

    public boolean isFinished()
    {
        return this.finished;
    }
}
