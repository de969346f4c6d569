/*
 * Base for the per-sensor samplers. isAvailable checks on a single-thread executor whether the
 * device has a default sensor of getSensorType. startListening registers a SensorEventForwarder
 * that feeds events to the subclass's handleEvent, and stop unregisters it. sensorManager, sensor
 * and listener are shared state: these calls set them, and stop and the sample tasks read them.
 * decode builds the service-name and error-message Strings from CIPHER_DATA.
 */
package vkey.android.vos.sensor.sampling;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class SensorSampler
{
	public static final byte[] CIPHER_DATA = {90, 114, 125, 37, -16, 7, 3, -6, 1, 31, -81, 81, -16, 7, 3, -6, 1};
	public static int cipherState = 23;
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	public Sensor sensor;
	public SensorManager sensorManager;
	public SensorEventListener listener;

	public abstract int getSensorType();

	public abstract void handleEvent(SensorEvent paramSensorEvent, SampleCallback paramSampleCallback);

	// Decodes an obfuscated string constant from CIPHER_DATA.
	public static String decode(int lengthSeed, int indexSeed, int valueSeed)
	{
		// Each step reads data[index] and then advances; the next char is the previous value plus
		// that byte plus 2.
		int start = 9 - indexSeed * 5;
		int length = 9 - lengthSeed * 3;
		int value = valueSeed * 37 + 78;
		byte[] data = CIPHER_DATA;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		int index;
		if (data == null)
		{
			index = start;
			index++;
			pos = 0;
			value = start + last + 2;
		}
		else
		{
			pos = 0;
			index = start;
		}
		while (true)
		{
			out[pos] = (byte) value;
			if (pos == last)
			{
				return new String(out, 0);
			}
			pos++;
			byte step = data[index];
			index++;
			value = value + step + 2;
		}
	}

	public void startListening(Context context, SampleCallback callback)
	{
		// One table byte feeds all three seeds, so the length, start index and first value all
		// follow from it. The error path uses that byte minus one, which selects a different
		// slice.
		byte seed = CIPHER_DATA[8];
		this.sensorManager = ((SensorManager) context.getSystemService(decode(seed, seed, seed).intern()));
		this.sensor = findDefaultSensor(this.sensorManager);
		if (this.sensor != null)
		{
			this.listener = new SensorEventForwarder(this, callback);
			// 5000 is the sampling period in microseconds, so several events may arrive between
			// sample ticks; handleEvent keeps only the newest.
			this.sensorManager.registerListener(this.listener, this.sensor, 5000);
		}
		else
		{
			int errorSeed = CIPHER_DATA[8] - 1;
			// With no sensor, the error goes to the callback and no listener is registered, so
			// this sampler never produces a result.
			callback.onError(new RuntimeException(decode(errorSeed, errorSeed, errorSeed).intern()));
		}
	}

	public boolean isAvailable(Context context) {
		Future future = this.executor.submit(new SensorRegistrationTask(this, context));
		boolean result = false;
		try {
			// Blocks the calling thread; any failure, including the task throwing or an interrupt,
			// yields false.
			result = (boolean)((Boolean)future.get());
		} catch (Exception e) {
		}
		return result;
	}

	public static Sensor defaultSensorOf(SensorSampler sampler, SensorManager sensorManager) {
		return sampler.findDefaultSensor(sensorManager);
	}

	private Sensor findDefaultSensor(SensorManager sensorManager) {
		Sensor result = sensorManager.getDefaultSensor(getSensorType());
		return result;
	}

	public void stop() {
		// Requires sensorManager to be set by startListening or isAvailable.
		this.sensorManager.unregisterListener(this.listener);
	}
}
