/*
 * Compares each sensor reading with the previous one, throttled by a timestamp that is static on
 * DragonControllerView.
 */
package com.abc.sdk.login;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * Shaking the device brings the half-hidden floating icon back into full view. Readings are taken
 * at most every 100 ms; a shake is a change of more than 15 m/s² between two readings.
 */
class ShakeListener implements SensorEventListener {
    final DragonControllerView owner;
    private float lastX, lastY, lastZ;

    ShakeListener(DragonControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // The timestamp is static, so every listener instance shares one 100 ms budget.
        if (now - DragonControllerView.lastUpdateTime < 100) {
            return;
        }
        DragonControllerView.lastUpdateTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Going from a last reading of (0, 0, 9.8) to (12, 0, 0), the change is sqrt(144 + 96.04),
        // about 15.5, which counts as a shake. The first reading is compared with zeros, so
        // gravity alone (about 9.8) does not trigger.
        double change = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
        lastX = x;
        lastY = y;
        lastZ = z;
        // attached keeps updateViewLayout from running on a view that is not in the window
        // manager, where it would throw. Setting hidden to false makes later shakes do nothing
        // until the icon hides again.
        if (change > 15 && owner.hidden && owner.attached) {
            owner.iconLayout.setVisibility(View.VISIBLE);
            owner.hideIconView.setVisibility(View.GONE);
            owner.hidden = false;
            owner.windowManager.updateViewLayout(owner, owner.layoutParams);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
