/*
 * Reads the battery temperature once from the last battery broadcast, without keeping any receiver
 * registered.
 */
package com.belviza.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryService {

    /**
     * The battery temperature in °C, read from the sticky battery intent, where it is given in
     * tenths of a degree; 0 when no battery reading has been sent.
     */
    public double getAdaptedTemperature(Context context) {
        // With a null receiver, registerReceiver only returns the current sticky intent and
        // registers nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return 0;
        // A missing temperature extra reads as 0.
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }
}
