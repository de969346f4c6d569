/*
 * Callable run on a sampler's executor. It looks up the SensorManager and the default sensor of
 * the sampler's type, stores both on the sampler, and returns whether that sensor exists. The
 * service name comes from decode.
 */
package vkey.android.vos.sensor.sampling;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;

public class SensorRegistrationTask
		implements Callable
{
	public static final byte[] CIPHER_DATA = {100, 2, -24, 109, 12, -11, -7, 2, -5};
	public static int cipherState = 236;
	public final SensorSampler sampler;
	public final Context context;

	public SensorRegistrationTask(SensorSampler sampler, Context context)
	{
		this.sampler = sampler;
		this.context = context;
	}

	public Object call()
	{
		return registerSensor();
	}

	public Boolean registerSensor()
	{
		// The cast throws if the named service is not a SensorManager; isAvailable catches this
		// through future.get and reports false.
		this.sampler.sensorManager = ((SensorManager) this.context.getSystemService(decode(0, 0, 0).intern()));
		this.sampler.sensor = SensorSampler.defaultSensorOf(this.sampler, this.sampler.sensorManager);
		// getDefaultSensor returns null when the device has no sensor of that type.
		if (this.sampler.sensor != null) {
			return true;
		}
		return false;
	}

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int indexSeed, int valueSeed, int lengthSeed)
	{
		int length = 6 - lengthSeed * 4;
		int index = indexSeed * 4 + 4;
		byte[] data = CIPHER_DATA;
		int value = valueSeed * 3 + 115;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			value = last + -value - 2;
			index++;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			// With all seeds 0 the result has 6 chars. Each char is the previous value minus the
			// table byte minus 2, reading data[4] to data[8].
			value = value + -data[index] - 2;
			index++;
		}
	}
}
