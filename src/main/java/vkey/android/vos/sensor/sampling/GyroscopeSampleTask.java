/*
 * Runnable that GyroscopeSampler posts on its Handler. Each run stores a copy of the latest
 * reading and reposts itself after intervalMillis until samples is full. The last run unregisters
 * the listener, asks StabilityChecker for a verdict and passes it to the callback. The static
 * decode builds a String from CIPHER_DATA by byte arithmetic.
 */
package vkey.android.vos.sensor.sampling;

public class GyroscopeSampleTask implements Runnable
{
	public static final byte[] CIPHER_DATA = {37, -66, 11, -84, 33, -24, -20, -13, -33, -5, -16, -28};
	public static int cipherState = 94;
	public final GyroscopeSampler sampler;
	public final SampleCallback callback;

	public GyroscopeSampleTask(GyroscopeSampler sampler, SampleCallback callback)
	{
		this.sampler = sampler;
		this.callback = callback;
	}

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int lengthSeed, int valueSeed, int indexSeed)
	{
		int value = valueSeed * 4 + 71;
		byte[] data = CIPHER_DATA;
		// With indexSeed 0 the first byte read is data[4]; each step reads the byte at index and
		// then advances it.
		int index = indexSeed * 3 + 4;
		// With lengthSeed 0 the result has 9 chars, so eight bytes are read.
		int length = 9 - lengthSeed * 2;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null)
		{
			int next = index;
			next++;
			value = value + index + 17;
			index = next;
			pos = 0;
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
			byte step = data[index];
			pos++;
			index++;
			// Each next char is the previous value plus the table byte plus 17, cut to a byte when
			// stored.
			value = value + step + 17;
		}
	}

	public void run()
	{
		if (this.sampler.sampleCount < this.sampler.samples.length)
		{
			// A copy is stored so later writes to the array behind latestValues cannot alter
			// samples already taken.
			this.sampler.samples[this.sampler.sampleCount] = GyroscopeSampler.copyValuesOf(this.sampler, this.sampler.latestValues);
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
