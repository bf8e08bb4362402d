/*
 * Turns accelerometer readings into shake events. The constructor registers this object with the
 * default accelerometer at game rate. onSensorChanged compares each kept reading with the one
 * before it and calls the listener when the change per second reaches the threshold. A device
 * without an accelerometer registers nothing, so no shake is ever reported.
 */
package com.zalbenia.huasenji.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：一创建就监听加速度传感器，两次读数间变化够快时回调 onShake。
 */
public class SensorManagerHelper implements SensorEventListener {
    /** 两次读数至少相隔的时间（纳秒） */
    private static final long UPDATE_INTERVAL = 70 * 1000 * 1000L;
    /** 每秒的加速度变化超过此值算摇动 */
    private static final double SPEED_THRESHOLD = 300;
    private OnShakeListener onShakeListener;
    private long lastUpdateTime;
    private float lastX, lastY, lastZ;

    public SensorManagerHelper(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long interval = event.timestamp - lastUpdateTime;
        // Readings closer than 70 ms to the last kept one are dropped and do not move the
        // baseline.
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The very first reading only sets the baseline, because lastX, lastY and lastZ are still
        // zero.
        boolean first = lastUpdateTime == 0;
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastUpdateTime = event.timestamp;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change of acceleration per second, from an interval in nanoseconds: a change of 25 over
        // 80 ms is 25 / 0.08 = 312.5, which counts as a shake.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 1e9;
        if (!first && speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
