package com.belviza;

/*
 * App Config Settings
 */
public class AppConfig {
    /**
     * Public and not final, so any class can replace the key at runtime.
     */
    public static String OpenWeatherApiKey = "YOUR_OPENWEATHER_API_KEY";

    /**
     * Address of the weather service; runs and tests point it at a stand-in on this machine.
     */
    public static String OpenWeatherUrl = "https://api.openweathermap.org";
}
