package com.belviza.models.OpenWeather;

/**
 * deg is a compass bearing, not a temperature.
 */
public class Wind {
    /**
     * Wind speed
     * <p>
     * Unit : meter/second
     */
    public double speed;

    /**
     * Wind direction
     * <p>
     * Unit : degrees (direction)
     */
    public double deg;
}
