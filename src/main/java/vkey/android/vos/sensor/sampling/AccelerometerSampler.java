/*
 * Accelerometer sampler. Sensor events only refresh latestValues, and the first event while not
 * sampling posts an AccelerometerSampleTask that collects numOfSamples copies, one every
 * intervalMillis.
 */
package vkey.android.vos.sensor.sampling;

import android.hardware.SensorEvent;
import android.os.Handler;

public class AccelerometerSampler extends SensorSampler
{
	public final float[][] samples;
	public final int intervalMillis;
	public boolean sampling;
	public int sampleCount;
	public float[] latestValues;
	public StabilityChecker checker;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the sampler, so that
	 * thread must have one, and every sample task runs there.
	 */
	public Handler handler = new Handler();

	public AccelerometerSampler(int intervalMillis, int numOfSamples)
	{
		this.intervalMillis = intervalMillis;
		this.samples = new float[numOfSamples][];
		this.checker = new StabilityChecker();
	}

	public int getSensorType()
	{
		// 1 is Sensor.TYPE_ACCELEROMETER.
		return 1;
	}

	public void handleEvent(SensorEvent event, SampleCallback callback)
	{
		this.latestValues = event.values;
		if (!this.sampling)
		{
			this.sampling = true;
			this.handler.postDelayed(new AccelerometerSampleTask(this, callback), this.intervalMillis);
		}
	}

	public static float[] copyValuesOf(AccelerometerSampler sampler, float[] values)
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
