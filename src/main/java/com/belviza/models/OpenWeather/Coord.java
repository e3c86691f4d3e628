/*
 * Holds a geographic position as a pair of longitude and latitude values.
 */
package com.belviza.models.OpenWeather;

public class Coord {
    /**
     * Longitude
     */
    public double lon;

    /**
     * Latitude
     */
    public double lat;
}
