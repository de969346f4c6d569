/*
 * Gyroscope sampler. Events only refresh latestValues, and the first event while not sampling
 * posts a GyroscopeSampleTask that gathers numOfSamples copies, one every intervalMillis.
 */
package vkey.android.vos.sensor.sampling;

import android.hardware.SensorEvent;
import android.os.Handler;

public class GyroscopeSampler extends SensorSampler
{
	public final float[][] samples;
	public final int intervalMillis;
	public boolean sampling;
	public int sampleCount;
	public float[] latestValues;
	public StabilityChecker checker;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the sampler, so that
	 * thread must have one, and all sample tasks run there.
	 */
	public Handler handler = new Handler();

	public GyroscopeSampler(int intervalMillis, int numOfSamples)
	{
		this.intervalMillis = intervalMillis;
		this.samples = new float[numOfSamples][];
		this.checker = new StabilityChecker();
	}

	public int getSensorType()
	{
		// 4 is Sensor.TYPE_GYROSCOPE.
		return 4;
	}

	public void handleEvent(SensorEvent event, SampleCallback callback)
	{
		this.latestValues = event.values;
		if (!this.sampling)
		{
			this.sampling = true;
			this.handler.postDelayed(new GyroscopeSampleTask(this, callback), this.intervalMillis);
		}
	}

	public static float[] copyValuesOf(GyroscopeSampler sampler, float[] values)
	{
		return sampler.copyValues(values);
	}

	private float[] copyValues(float[] values)
	{
		float[] copy = new float[values.length];
		System.arraycopy(values, 0, copy, 0, values.length);
		return copy;
	}
}
