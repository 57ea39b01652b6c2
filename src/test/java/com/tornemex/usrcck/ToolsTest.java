/*
 * Robolectric tests for two helpers: BaseTools' hashing and JSON reading, and ShakeDetector's
 * reaction to accelerometer events fed through the shadow SensorManager.
 */
package com.tornemex.usrcck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tornemex.usrcck.units.BaseTools;
import com.tornemex.usrcck.units.ShakeDetector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so each test starts only after GameListener.resetManager has been
        // called.
        GameListener.resetManager();
    }

    @Test
    public void baseToolsHashAndReadJson() throws Exception {
        // The expected value is the 32-character lowercase hex MD5 digest of "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", BaseTools.md5("hello"));
        Map<String, Object> map = BaseTools.jsonToMap("{\"a\":1,\"b\":\"x\"}");
        // Whole JSON numbers are expected back as Double, so the value matches 1.0 and would not
        // match an Integer 1.
        assertEquals(1.0, map.get("a"));
        assertEquals("x", map.get("b"));
        JSONObject json = new JSONObject("{\"k\":\"v\"}");
        assertEquals("v", BaseTools.get_json_value(json, "k", "d"));
        // A key absent from the object yields the supplied default instead of throwing.
        assertEquals("d", BaseTools.get_json_value(json, "missing", "d"));
    }

    @Test
    public void onlyAStrongShakeCallsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before startListening, because the shadow manager reports no
        // such sensor until then.
        shadowOf(sensors).addSensor(accelerometer);
        // A one-element array is used because the lambda may only capture effectively final
        // locals, though it may change an array element.
        int[] shakes = {0};
        new ShakeDetector(context).startListening(() -> shakes[0]++);

        // The first event keeps x near 9.8, about one gravity, with a vector length near 10.3; the
        // second raises x to 30, a length of about 30.2, and only that second event is expected to
        // count as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 3f, 1f}).build());
        assertEquals(0, shakes[0]);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 3f, 1f}).build());
        assertEquals(1, shakes[0]);
    }
}
