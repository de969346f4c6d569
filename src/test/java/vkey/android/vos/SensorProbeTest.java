/*
 * Drives the sensor-stability probe under Robolectric: each test registers fake accelerometer,
 * gyroscope and magnetometer sensors, starts the probe through VosWrapperBase.initialize, feeds
 * readings while advancing the main looper, then checks VosWrapperBase.state. Readings differ only
 * on the z axis, so the z series a test passes decides which sensors move. Status is expected to
 * be 1 when at least one sensor stays still over all ten samples and 0 when every sensor moves.
 */
package vkey.android.vos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The sensor-stability probe as the engine starts it (VosWrapperBase.initialize / allFlagsSet),
 * sampling Robolectric's SensorManager through the sampler classes.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorProbeTest {

    private ShadowSensorManager sensors;
    private android.hardware.Sensor[] threeAxis;

    @Before
    public void addSensors() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow lets the test add and remove sensors, push events to registered listeners and
        // count those listeners.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        threeAxis = new android.hardware.Sensor[] {ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER),
                ShadowSensor.newInstance(android.hardware.Sensor.TYPE_GYROSCOPE),
                ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD)};
        for (android.hardware.Sensor sensor : threeAxis) {
            sensors.addSensor(sensor);
        }
        // Runs after all three sensors are added, so the wrapper's context already lists them.
        VosWrapper.getInstance(context);
    }

    /**
     * Feeds one reading per sensor, then lets 100 ms pass, ten times; zAt[i] is the z axis of the
     * i-th reading. One sample task per sensor reposts itself every 100 ms, so the ten samples are
     * readings 0 to 9.
     */
    private void sample(float[] zAt) {
        sample(zAt, zAt);
    }

    /** As sample(zAt), with the first sensor (the accelerometer) reading firstZAt. */
    private void sample(float[] firstZAt, float[] zAt) {
        for (int i = 0; i < 10; i++) {
            for (android.hardware.Sensor sensor : threeAxis) {
                // Only the accelerometer can get its own series; the gyroscope and magnetometer
                // share zAt.
                float z = sensor == threeAxis[0] ? firstZAt[i] : zAt[i];
                sensors.sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(sensor, new float[] {0.1f, 9.8f, z}).build(), sensor);
            }
            // Advancing 100 ms runs each sensor's reposting sample task once, so reading i is
            // sampled before reading i+1 replaces it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void frozenReadingsAreStable() {
        assertEquals(-1, VosWrapperBase.initialize());
        assertEquals(1, VosWrapperBase.allFlagsSet());
        sample(new float[10]);
        assertEquals(1, VosWrapperBase.state.getStatus());
        // Zero listeners after ten samples shows the probe unregisters once sampling ends.
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void oneAxisMovingOnceIsUnstable() {
        VosWrapperBase.initialize();
        // Readings 1 to 9 sit 0.5 above reading 0 on z, so every sensor moves and status is 0.
        sample(new float[] {0, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f});
        assertEquals(0, VosWrapperBase.state.getStatus());
    }

    @Test
    public void aMoveInTheLastReadingIsSampled() {
        VosWrapperBase.initialize();
        // Only reading 9 differs, so status 0 shows that the tenth sample sees the last reading
        // fed.
        sample(new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0.5f});
        assertEquals(0, VosWrapperBase.state.getStatus());
    }

    @Test
    public void oneStillSensorMakesTheDeviceStable() {
        VosWrapperBase.initialize();
        // The accelerometer stays at z 0 while the other two move; status 1 shows that one still
        // sensor is enough.
        sample(new float[10], new float[] {0, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f});
        assertEquals(1, VosWrapperBase.state.getStatus());
    }

    @Test
    public void missingGyroscopeClearsAFlag() {
        // Removed before initialize, so the probe starts without a gyroscope and secondFlag stays
        // 0.
        sensors.removeSensor(threeAxis[1]);
        VosWrapperBase.initialize();
        assertEquals(0, VosWrapperBase.state.secondFlag);
        assertEquals(0, VosWrapperBase.allFlagsSet());
    }
}
