/*
 * Converts temperatures between Celsius, Kelvin and Fahrenheit and cycles the app's chosen unit.
 * changeTemperatureType reads the current unit from Parameters, picks the next one in a fixed
 * cycle, converts the stored LastTemperature into it with convertTemperature and saves all
 * parameters, so the stored value and its unit stay in step.
 */
package com.belviza.services;

import androidx.appcompat.app.AppCompatActivity;

import com.belviza.enums.TemperatureType;
import com.belviza.models.Parameters;

import java.util.HashMap;
import java.util.Map;

public class TemperatureService {

    public static final double KELVIN_CONSTANT = 273.15;
    public static final double FEHRENHEIT_CONSTANT = 32;
    public static final double FEHRENHEIT_COEFFICIENT = 9.0 / 5.0;

    public double convertTemperature(double value, TemperatureType oldType, TemperatureType newType)
    {
        if (oldType == TemperatureType.KELVIN && newType == TemperatureType.DEGREE) {
            // Example: 300 K gives 26.85 °C.
            return value - KELVIN_CONSTANT;
        }

        if (oldType == TemperatureType.KELVIN && newType == TemperatureType.FEHRENHEIT) {
            // Example: 300 K gives 26.85 × 1.8 + 32 = 80.33 °F.
            return (value - KELVIN_CONSTANT) * FEHRENHEIT_COEFFICIENT + FEHRENHEIT_CONSTANT;
        }

        if (oldType == TemperatureType.DEGREE && newType == TemperatureType.KELVIN) {
            return value + KELVIN_CONSTANT;
        }

        if (oldType == TemperatureType.DEGREE && newType == TemperatureType.FEHRENHEIT) {
            return value * FEHRENHEIT_COEFFICIENT + FEHRENHEIT_CONSTANT;
        }

        if (oldType == TemperatureType.FEHRENHEIT && newType == TemperatureType.KELVIN) {
            return (value - FEHRENHEIT_CONSTANT) / FEHRENHEIT_COEFFICIENT + KELVIN_CONSTANT;
        }

        if (oldType == TemperatureType.FEHRENHEIT && newType == TemperatureType.DEGREE) {
            return (value - FEHRENHEIT_CONSTANT) / FEHRENHEIT_COEFFICIENT;
        }

        // The same unit in and out, or a null unit, returns the value unchanged.
        return value;
    }

    public void changeTemperatureType(AppCompatActivity activity)
    {
        Map<TemperatureType, TemperatureType> typeLink = new HashMap<TemperatureType, TemperatureType>();
        typeLink.put(TemperatureType.DEGREE, TemperatureType.FEHRENHEIT);
        typeLink.put(TemperatureType.FEHRENHEIT, TemperatureType.KELVIN);
        typeLink.put(TemperatureType.KELVIN, TemperatureType.DEGREE);

        TemperatureType oldType = Parameters.DefaultTemperatureType;
        TemperatureType newType = oldType;
        // The three entries form a cycle, so every type is both a key and a value and the lookup
        // always succeeds for a non-null unit.
        if (typeLink.containsValue(oldType)) {
            newType = typeLink.get(oldType);
        }

        // Converting before switching the unit keeps LastTemperature in the unit
        // DefaultTemperatureType names; for example 20 °C becomes 68 °F.
        Parameters.LastTemperature = (float) convertTemperature(Parameters.LastTemperature, oldType, newType);
        Parameters.DefaultTemperatureType = newType;
        Parameters.save(activity);
    }
}
