/*
 * Pressure sampler. It keeps only the first value of each event, and the first event while not
 * sampling posts a PressureSampleTask that gathers numOfSamples values, one every intervalMillis.
 */
package vkey.android.vos.sensor.sampling;

import android.hardware.SensorEvent;
import android.os.Handler;

public class PressureSampler extends SensorSampler
{
	public final float[] samples;
	public final int intervalMillis;
	public boolean sampling;
	public int sampleCount;
	public float latestValue;
	public StabilityChecker checker;
	/**
	 * The no-argument Handler needs a Looper on the constructing thread.
	 */
	public Handler handler = new Handler();

	public PressureSampler(int intervalMillis, int numOfSamples)
	{
		this.intervalMillis = intervalMillis;
		this.samples = new float[numOfSamples];
		this.checker = new StabilityChecker();
	}

	public int getSensorType()
	{
		// 6 is Sensor.TYPE_PRESSURE.
		return 6;
	}

	public void handleEvent(SensorEvent event, SampleCallback callback)
	{
		this.latestValue = event.values[0];
		if (!this.sampling)
		{
			this.sampling = true;
			this.handler.postDelayed(new PressureSampleTask(this, callback), this.intervalMillis);
		}
	}
}
