/*
 * Runnable that PressureSampler posts on its Handler. It records one pressure value per run and
 * reposts itself after intervalMillis until samples is full. It then unregisters the listener and
 * passes the single-value stability verdict to the callback. The static decode builds a String
 * from CIPHER_DATA by byte arithmetic.
 */
package vkey.android.vos.sensor.sampling;

public class PressureSampleTask implements Runnable
{
	public static final byte[] CIPHER_DATA = {104, 23, -74, 48, 23, 9, -11, -10, -16, 7, -23, 5};
	public static int cipherState = 70;
	public final PressureSampler sampler;
	public final SampleCallback callback;

	public PressureSampleTask(PressureSampler sampler, SampleCallback callback)
	{
		this.sampler = sampler;
		this.callback = callback;
	}

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int indexSeed, int lengthSeed, int valueSeed)
	{
		int length = lengthSeed * 2 + 9;
		// index is advanced at the top of each pass, so with indexSeed 0 the first byte read is
		// data[4].
		int index = 3 - indexSeed * 2;
		int value = 66 - valueSeed * 3;
		byte[] data = CIPHER_DATA;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null)
		{
			pos = 0;
			value = last + value + 8;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			index++;
			out[pos] = (byte) value;
			if (pos == last)
			{
				return new String(out, 0);
			}
			pos++;
			// Each next char is the previous value plus the table byte plus 8, cut to a byte when
			// stored.
			value = value + data[index] + 8;
		}
	}

	public void run()
	{
		if (sampler.sampleCount < sampler.samples.length)
		{
			// A float is stored by value, so unlike the array-based samplers no copy is needed.
			sampler.samples[sampler.sampleCount] = sampler.latestValue;
			sampler.sampleCount++;
			if (sampler.sampleCount != sampler.samples.length)
				sampler.handler.postDelayed(this, sampler.intervalMillis);
			else
			{
				sampler.stop();
				boolean stable = sampler.checker.isStable(sampler.samples, decode(0, 0, 0).intern());
				this.callback.onResult(stable);
				// Cleared only after the last sample: while the task reposts itself the flag stays set,
				// so later events start no second task.
				sampler.sampling = false;
			}
		}
	}
}
