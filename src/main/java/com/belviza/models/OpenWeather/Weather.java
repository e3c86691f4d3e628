package com.belviza.models.OpenWeather;

/**
 * icon holds a short id code rather than image data.
 */
public class Weather {
    /**
     * Weather condition code
     */
    public String main;

    /**
     * Weather condition
     */
    public String description;

    /**
     * Weather icon id
     */
    public String icon;

    /**
     * Weather condition id
     */
    public double id;
}
