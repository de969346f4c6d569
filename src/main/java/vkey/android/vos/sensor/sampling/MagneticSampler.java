/*
 * Magnetic-field sampler. Events only refresh latestValues, and the first event while not sampling
 * posts a MagneticSampleTask that gathers numOfSamples copies, one every intervalMillis.
 */
package vkey.android.vos.sensor.sampling;

import android.hardware.SensorEvent;
import android.os.Handler;

public class MagneticSampler extends SensorSampler
{
	public final float[][] samples;
	public final int intervalMillis;
	public boolean sampling;
	public int sampleCount;
	public float[] latestValues;
	public StabilityChecker checker;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the sampler, so that
	 * thread must have one, and sample tasks run there.
	 */
	public Handler handler = new Handler();

	public MagneticSampler(int intervalMillis, int numOfSamples)
	{
		this.intervalMillis = intervalMillis;
		this.samples = new float[numOfSamples][];
		this.checker = new StabilityChecker();
	}

	public int getSensorType()
	{
		// 2 is Sensor.TYPE_MAGNETIC_FIELD.
		return 2;
	}

	public void handleEvent(SensorEvent event, SampleCallback callback)
	{
		this.latestValues = event.values;
		if (!this.sampling)
		{
			this.sampling = true;
			this.handler.postDelayed(new MagneticSampleTask(this, callback), this.intervalMillis);
		}
	}

	public static float[] copyValuesOf(MagneticSampler sampler, float[] values)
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
