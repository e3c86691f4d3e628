package com.belviza.models.OpenWeather;

/**
 * Temperatures are Kelvin because the request sends no units parameter; convert with
 * TemperatureService before display.
 */
public class Main {
    /**
     * Temperature
     * <p>
     * Unit : Kelvin
     */
    public double temp;

    /**
     * Humidity
     * <p>
     * Unit : Percentage
     */
    public double humidity;

    /**
     * Atmospheric pressure
     * <p>
     * Unit : hPa
     */
    public double pressure;

    /**
     * Minimum temperature at the moment
     * <p>
     * Unit : Kelvin
     */
    public double temp_min;

    /**
     * Maximum temperature at the moment
     * <p>
     * Unit : Kelvin
     */
    public double temp_max;
}
