package com.belviza;

/*
 * App Config Settings
 */
public class AppConfig {
    /**
     * Public and not final, so any class can replace the key at runtime.
     */
    public static String OpenWeatherApiKey = "YOUR_OPENWEATHER_API_KEY";
}
