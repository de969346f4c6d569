package vkey.android.vos.sensor;

import vkey.android.vos.sensor.sampling.SampleCallback;

public class ProbeCallback implements SampleCallback
{
	public final SensorProbe sampler;

	public ProbeCallback(SensorProbe sampler)
	{
		this.sampler = sampler;
	}

	@Override
	public void onResult(boolean stable)
	{
		boolean result = stable;
		// GroupCallback forwards one verdict per group, so sensorState is set once: 1 when stable,
		// 0 otherwise.
		this.sampler.result.sensorState = (result ? 1 : 0);
	}

	@Override
	public void onError(Exception e)
	{
	}
}
