package vkey.android.vos.sensor;

import android.content.Context;

import vkey.android.vos.sensor.sampling.AccelerometerSampler;
import vkey.android.vos.sensor.sampling.GyroscopeSampler;
import vkey.android.vos.sensor.sampling.MagneticSampler;
import vkey.android.vos.sensor.sampling.PressureSampler;
import vkey.android.vos.sensor.sampling.SamplerGroup;

/**
 * Samples the four sensors as one group; ProbeCallback writes the group's verdict to
 * result.sensorState.
 */
public class SensorProbe
{
	public final Sensor result;
	public final SamplerGroup group;

	public SensorProbe(Sensor result)
	{
		this.result = result;
		// This order fixes the indices that hasSensor and Sensor.start use: 0 accelerometer, 1
		// gyroscope, 2 magnetic, 3 pressure.
		this.group = new SamplerGroup(
				new AccelerometerSampler(Sensor.INTERVAL_MILLIS, Sensor.NUM_OF_SAMPLES),
				new GyroscopeSampler(Sensor.INTERVAL_MILLIS, Sensor.NUM_OF_SAMPLES),
				new MagneticSampler(Sensor.INTERVAL_MILLIS, Sensor.NUM_OF_SAMPLES),
				new PressureSampler(Sensor.INTERVAL_MILLIS, Sensor.NUM_OF_SAMPLES));
	}

	/**
	 * Availability must be counted before sampling starts, so the group knows how many results to
	 * wait for.
	 */
	public void start(Context context)
	{
		this.group.checkAvailability(context);
		// The callback holds this probe, through which it reaches result and writes the verdict.
		this.group.startAll(context, new ProbeCallback(this));
	}

	/** Whether the sampler at index found its sensor (set by checkAvailability). */
	public boolean hasSensor(int index)
	{
		return this.group.samplers[index].sensor != null;
	}
}
