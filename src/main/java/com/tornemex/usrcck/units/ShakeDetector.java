/*
 * Turns raw accelerometer readings into shake callbacks. The constructor looks up the default
 * accelerometer. startListening stores the callback and registers this object at the normal sensor
 * rate, and stopListening unregisters it. In between, onSensorChanged fires the callback whenever
 * any single axis is strong enough.
 */
package com.tornemex.usrcck.units;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final String TAG = "ShakeDetector";

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OnShakeListener listener;
    private float shakeThreshold = 2000;
    private long lastUpdateTime = 0;
    private float last_x;
    private float last_y;
    private float last_z;
    Context context;
    /**
     * Leaves accelerometer null when the sensor service is unavailable or the device reports no
     * default accelerometer.
     */
    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        this.context = context;
    }

    public void startListening(OnShakeListener listener) {
        this.listener = listener;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();

        // lastUpdateTime only moves when a shake fires, so this check acts as a 100 ms cooldown
        // after each shake. For example, a shake at t=1000 causes readings at t=1100 to be
        // skipped, while a reading at t=1101 is processed.
        if ((curTime - lastUpdateTime) > 100) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 检测到抖动
            if (Math.abs(x) > 24 || Math.abs(y) > 24 || Math.abs(z) > 24) {
                lastUpdateTime = curTime;
                if (listener != null) {

                    listener.onShake();
                }
            }

            last_x = x;
            last_y = y;
            last_z = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
