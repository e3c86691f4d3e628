package com.belviza.models.OpenWeather;

/**
 * Cloud cover block of an OpenWeather current-weather response.
 */
public class Clouds {
    /**
     * Cloudiness in percentage
     */
    public double all;
}
