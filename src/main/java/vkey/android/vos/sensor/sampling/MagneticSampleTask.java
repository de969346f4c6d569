/*
 * Runnable that MagneticSampler posts on its Handler. Each run stores a copy of the latest reading
 * and reposts itself after intervalMillis until samples is full. The last run unregisters the
 * listener, gets a verdict from StabilityChecker and passes it to the callback. The static decode
 * builds a String from CIPHER_DATA by byte arithmetic.
 */
package vkey.android.vos.sensor.sampling;

public class MagneticSampleTask implements Runnable
{
	public static final byte[] CIPHER_DATA = {20, 92, -124, 75, 18, 4, 5, -11, 13, -7, -4, -10, 13, -17, 11};
	public static int cipherState = 79;
	public final MagneticSampler sampler;
	public final SampleCallback callback;

	public MagneticSampleTask(MagneticSampler sampler, SampleCallback callback)
	{
		this.sampler = sampler;
		this.callback = callback;
	}

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int lengthSeed, int indexSeed, int valueSeed)
	{
		int index = 4 - indexSeed * 2;
		byte[] data = CIPHER_DATA;
		// With lengthSeed 0 the result has 12 chars, taking eleven steps over data[4] to data[14].
		int length = lengthSeed * 2 + 12;
		int value = 77 - valueSeed * 2;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null)
		{
			value = value + last + 2;
			pos = 0;
			index++;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			out[pos] = (byte) value;
			if (pos == last)
			{
				return new String(out, 0);
			}
			pos++;
			// Each next char is the previous value plus the table byte plus 2, cut to a byte when
			// stored.
			value = value + data[index] + 2;
			index++;
		}
	}

	public void run()
	{
		if (this.sampler.sampleCount < this.sampler.samples.length)
		{
			// A copy is stored so later writes to the array behind latestValues cannot alter
			// earlier samples.
			this.sampler.samples[this.sampler.sampleCount] = MagneticSampler.copyValuesOf(this.sampler, this.sampler.latestValues);
			this.sampler.sampleCount++;
			if (this.sampler.sampleCount != this.sampler.samples.length)
				this.sampler.handler.postDelayed(this, this.sampler.intervalMillis);
			else
			{
				this.sampler.stop();
				boolean stable = this.sampler.checker.isStable(this.sampler.samples, decode(0, 0, 0).intern());
				this.callback.onResult(stable);
				// Cleared only after the last sample: while the task reposts itself the flag stays set,
				// so later events start no second task.
				this.sampler.sampling = false;
			}
		}
	}
}
