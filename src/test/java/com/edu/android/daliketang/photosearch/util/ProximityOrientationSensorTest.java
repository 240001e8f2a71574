/*
 * Feeds light and orientation events straight into ProximityOrientationSensor.onSensorChanged and
 * records what it tells its SensorAction. Events are built with Robolectric's SensorEventBuilder,
 * so no sensor manager delivers them. Each test then compares the shared calls list, in order,
 * with the expected sequence.
 */
package com.edu.android.daliketang.photosearch.util;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The photo-check camera restarts its flash hint when the light drops, and follows the phone's tilt. */
@RunWith(RobolectricTestRunner.class)
public class ProximityOrientationSensorTest {

    /**
     * Every callback appends here, reset as the string "reset" and directions as themselves, so
     * one list checks both kinds of call and their order.
     */
    private final List<Object> calls = new ArrayList<>();

    private final SensorAction action = new SensorAction() {
        @Override
        public void reset() {
            calls.add("reset");
        }

        @Override
        public void onDirectionChanged(Direction direction) {
            calls.add(direction);
        }
    };

    /**
     * Orientation values go in as azimuth, pitch, roll, the platform's order for TYPE_ORIENTATION.
     */
    private static SensorEvent event(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
    }

    @Test
    public void darkResetsOncePerResume() {
        ProximityOrientationSensor sensor = new ProximityOrientationSensor(ApplicationProvider.getApplicationContext(), action);
        sensor.resume();
        sensor.onSensorChanged(event(Sensor.TYPE_LIGHT, 50f));
        sensor.onSensorChanged(event(Sensor.TYPE_LIGHT, 10f));
        // Three falling readings within one resumed span give a single reset, so later dark
        // readings wait for the next resume.
        sensor.onSensorChanged(event(Sensor.TYPE_LIGHT, 3f));
        assertEquals(Arrays.asList("reset"), calls);
        sensor.pause();
        sensor.resume();
        // After pause and resume, a reading of 0 resets once more.
        sensor.onSensorChanged(event(Sensor.TYPE_LIGHT, 0f));
        assertEquals(Arrays.asList("reset", "reset"), calls);
    }

    @Test
    public void tiltPastThirtyDegreesGivesDirectionRollFirst() {
        // The sensor is never resumed here, yet the test expects its orientation events to be
        // reported.
        ProximityOrientationSensor sensor = new ProximityOrientationSensor(ApplicationProvider.getApplicationContext(), action);
        sensor.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 0f, -45f, 10f));
        // Pitch -50 keeps the direction that -45 gave, and the expected list has no entry for it:
        // only changes reach the action.
        sensor.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 0f, -50f, 12f));
        // Roll -40, past thirty degrees, wins over pitch -45 and gives CROSSWISE_POSITIVE.
        sensor.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 0f, -45f, -40f));
        sensor.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 0f, 31f, 0f));
        // Exactly 30 on both axes is not past thirty, so the direction becomes null.
        sensor.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 0f, 30f, 30f));
        assertEquals(Arrays.asList(SensorAction.Direction.ERECT_POSITIVE, SensorAction.Direction.CROSSWISE_POSITIVE,
                SensorAction.Direction.ERECT_OPPOSITE, null), calls);
    }
}
