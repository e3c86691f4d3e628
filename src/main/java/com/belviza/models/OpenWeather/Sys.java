package com.belviza.models.OpenWeather;

/**
 * sunrise and sunset are Unix seconds held as double; multiply by 1000 for a Date.
 */
public class Sys {
    /**
     * Internal parameter
     */
    public double type;

    /**
     * Internal parameter
     */
    public double id;

    /**
     * Internal parameter
     */
    public double message;

    /**
     * Country code (example : GB, US)
     */
    public String country;

    /**
     * Sunrise time - Unix, UTC
     */
    public double sunrise;

    /**
     * Sunset time - Unix, UTC
     */
    public double sunset;
}
