/*
 * Runnable that AccelerometerSampler posts on its Handler. Each run stores a copy of the latest
 * reading and reposts itself after intervalMillis until samples is full. The last run unregisters
 * the listener, asks StabilityChecker for a verdict and hands it to the callback. The static
 * decode builds a String from CIPHER_DATA by byte arithmetic.
 */
package vkey.android.vos.sensor.sampling;

public class AccelerometerSampleTask implements Runnable
{
	public static final byte[] CIPHER_DATA = {3, -61, -76, 36, -25, 9, 7, 2, 16, -4, 12, 11, 17, -6, 24, -4};
	public static int cipherState = 49;
	public final AccelerometerSampler sampler;
	public final SampleCallback callback;

	public AccelerometerSampleTask(AccelerometerSampler sampler, SampleCallback callback)
	{
		this.sampler = sampler;
		this.callback = callback;
	}

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int valueSeed, int lengthSeed, int offsetSeed)
	{
		byte[] data = CIPHER_DATA;
		// index is advanced before each read, so with offsetSeed -1 the first byte read is
		// data[4].
		int index = offsetSeed + 4;
		int length = 13 - lengthSeed * 3;
		int value = valueSeed * 2 + 65;
		byte[] out = new byte[length];
		int pos = -1;
		int last = length - 1;
		if (data == null)
		{
			value = last + -index + 9;
			pos = -1;
		}
		while (true)
		{
			pos++;
			out[pos] = (byte) value;
			index++;
			if (pos == last)
			{
				// String(byte[], int hibyte) puts the hibyte 0 in each char's high byte, so each
				// char is its byte's unsigned value.
				return new String(out, 0);
			}
			// Each next char is the previous value minus the table byte plus 9, cut to a byte when
			// stored.
			value = value + -data[index] + 9;
		}
	}

	public void run()
	{
		// Once the array is full, a stray run does nothing.
		if (sampler.sampleCount < sampler.samples.length)
		{
			// A copy is stored so later writes to the array behind latestValues cannot alter
			// samples already taken.
			sampler.samples[sampler.sampleCount] = AccelerometerSampler.copyValuesOf(sampler, sampler.latestValues);
			sampler.sampleCount++;
			if (sampler.sampleCount != sampler.samples.length)
				sampler.handler.postDelayed(this, sampler.intervalMillis);
			else
			{
				// Unregistering before the verdict stops further events from refreshing
				// latestValues.
				sampler.stop();
				boolean stable = sampler.checker.isStable(sampler.samples, decode(0, 0, -1).intern());
				this.callback.onResult(stable);
				// Cleared only after the last sample: while the task reposts itself the flag stays set,
				// so later events start no second task.
				sampler.sampling = false;
			}
		}
	}
}
