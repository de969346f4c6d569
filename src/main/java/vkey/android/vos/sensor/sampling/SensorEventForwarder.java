/*
 * SensorEventListener that passes each sensor event, with the callback it was built with, to its
 * sampler's handleEvent. Accuracy changes are ignored.
 */
package vkey.android.vos.sensor.sampling;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorEventForwarder
        implements SensorEventListener
{
    public final SensorSampler sampler;
    public final SampleCallback callback;

    public SensorEventForwarder(SensorSampler sampler, SampleCallback callback)
    {
        this.sampler = sampler;
        this.callback = callback;
    }

    public void onSensorChanged(SensorEvent event)
    {
        this.sampler.handleEvent(event, this.callback);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
