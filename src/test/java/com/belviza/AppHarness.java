/*
 * Base for the app's tests: before each test it starts a local WeatherServer on the observation
 * table, points AppConfig at it and grants both location permissions, and after each test it stops
 * the server. Subclasses then set a battery reading, launch MainActivity, give a GPS fix and wait
 * on the main looper for the screen, in that order.
 */
package com.belviza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import weather.WeatherServer;

/**
 * The host's and the device's part: the weather stand-in, the location permission, a battery
 * reading, a location fix, and a bounded wait on the main looper.
 */
public abstract class AppHarness {

    protected Application app;
    protected WeatherServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WeatherServer(Paths.get("stubs/weather/observations.csv"));
        server.start();
        // AppConfig fields are static, so setting them here before every test undoes any change an
        // earlier test made to them.
        AppConfig.OpenWeatherUrl = server.url();
        AppConfig.OpenWeatherApiKey = "YOUR_OPENWEATHER_API_KEY";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Sends the sticky battery intent, the temperature in °C.
     */
    protected void battery(double celsius) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, (int) Math.round(celsius * 10)));
    }

    protected MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives the GPS provider a location fix.
     */
    protected void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Tests call this after launch(), once MainActivity has begun its location search.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the main looper, 100 ms of its clock a step, until the condition holds or about five
     * seconds have passed; true when it holds.
     */
    protected boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 100; step++) {
            // Advances the looper's own clock, which runs posted delays and callbacks; the real
            // sleep below gives the server and request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }
}
