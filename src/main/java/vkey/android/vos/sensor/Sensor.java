package vkey.android.vos.sensor;

import android.content.Context;

/**
 * Sensor-stability probe that VosWrapperBase.initialize starts and allFlagsSet reads. start()
 * looks up the accelerometer, gyroscope, magnetic and pressure sensors and samples them through a
 * SensorProbe; the verdict arrives later, on the caller's looper, through ProbeCallback.
 */
public class Sensor
{
	/** Time between two samples, and samples per sensor: about one second of readings. */
	public static final int INTERVAL_MILLIS = 100;
	public static final int NUM_OF_SAMPLES = 10;

	public final Context context;
	/**
	 * 1 when the device has an accelerometer, a gyroscope and a magnetic sensor respectively (the
	 * three-axis sensors); set by start().
	 */
	public int firstFlag;
	public int secondFlag;
	public int thirdFlag;
	/**
	 * -1 until a sampler reports, then 1 when the readings were stable (frozen, as on an emulator)
	 * and 0 otherwise. Written by ProbeCallback.
	 */
	public int sensorState = -1;
	public SensorProbe probe;

	public Sensor(Context context)
	{
		this.context = context;
	}

	/**
	 * Needs a Looper on the calling thread: the samplers post their sample tasks to it.
	 */
	public void start()
	{
		// A new probe is made on every call.
		this.probe = new SensorProbe(this);
		this.probe.start(this.context);
		// Must follow probe.start, which runs checkAvailability. Indices 0 to 2 are the
		// accelerometer, gyroscope and magnetic samplers; the pressure sampler's presence is not
		// recorded.
		this.firstFlag = this.probe.hasSensor(0) ? 1 : 0;
		this.secondFlag = this.probe.hasSensor(1) ? 1 : 0;
		this.thirdFlag = this.probe.hasSensor(2) ? 1 : 0;
	}

	/**
	 * -1 means no verdict yet, so callers must poll again after the sampling window.
	 */
	public int getStatus()
	{
		return this.sensorState;
	}
}
