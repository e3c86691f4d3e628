package com.belviza.models.OpenWeather;

import java.util.List;

/**
 * The current-weather answer of the OpenWeather service, as Gson reads it.
 */
public class OpenWeatherModel {
    /**
     * Location of the answer
     */
    public Coord coord;

    /**
     * Weather conditions, the first one being the main one
     */
    public List<Weather> weather;

    /**
     * Temperature and humidity
     */
    public Main main;

    /**
     * Wind
     */
    public Wind wind;

    /**
     * Cloud cover
     */
    public Clouds clouds;

    /**
     * Country, sunrise and sunset
     */
    public Sys sys;
}
