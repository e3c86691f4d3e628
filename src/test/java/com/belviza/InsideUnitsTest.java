/*
 * Checks the inside and outside readings: where the inside temperature comes from, how taps and
 * unit buttons switch both readings together, which saved values come back after a relaunch, and
 * the plain logic of TemperatureService, the enum lookups and the age check on Parameters.
 */
package com.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.belviza.enums.RatingState;
import com.belviza.enums.TemperatureType;
import com.belviza.models.Parameters;
import com.belviza.services.TemperatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InsideUnitsTest extends AppHarness {

    private static String reading(MainActivity activity) {
        // Both values and their units in one text, outside first, e.g. "14°C 21°C".
        return LaunchTest.text(activity, R.id.txtTemperature) + LaunchTest.text(activity, R.id.txtParam) + " "
                + LaunchTest.text(activity, R.id.txtTemperatureInside) + LaunchTest.text(activity, R.id.txtParamInside);
    }

    @Test
    public void insideTemperatureComesFromTheAmbientSensorFirstThenTheOlderOne() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Only the older sensor type exists at first, so the first launch must listen to it: 22.3
        // shows as "22" with the hot image.
        Sensor old = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
        shadowOf(sensors).addSensor(old);
        MainActivity first = launch();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(old, new float[]{22.3f}).build());
        assertTrue(waitFor(() -> first.findViewById(R.id.txtTemperatureInside).getVisibility() == View.VISIBLE));
        assertEquals("22", LaunchTest.text(first, R.id.txtTemperatureInside));
        assertEquals(R.drawable.inside_hot, LaunchTest.drawable(first, R.id.imgState));

        Sensor ambient = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(ambient);
        MainActivity second = launch();
        // Once an ambient sensor exists, a new launch listens to it and not to the older one; 10.7
        // shows as "10" with the cold image.
        assertTrue(shadowOf(sensors).hasListener(second, ambient));
        assertFalse(shadowOf(sensors).hasListener(second, old));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ambient, new float[]{10.7f}).build());
        assertEquals("10", LaunchTest.text(second, R.id.txtTemperatureInside));
        assertEquals(R.drawable.inside_cold, LaunchTest.drawable(second, R.id.imgState));
    }

    @Test
    public void tapsCycleBothReadingsAndButtonsJumpToTheirUnit() throws Exception {
        battery(21.5);
        MainActivity activity = launch();
        fix(48.9, 2.4); // Paris: 287.45 K = 14.3 °C
        assertTrue(waitFor(() -> "14".contentEquals(LaunchTest.text(activity, R.id.txtTemperature))));
        assertEquals("14°C 21°C", reading(activity));

        // Tapping a reading or a unit label steps °C, °F, °K and back on both readings at once,
        // while a unit button jumps straight to its unit; 14.3 °C shows as 287°K and the 21.5 °C
        // battery reading as 294°K.
        int[] taps = {R.id.txtTemperature, R.id.txtParamInside, R.id.txtTemperatureInside,
                R.id.btn_klvn, R.id.btn_frn, R.id.btn_cls, R.id.btn_frn};
        String[] shown = {"58°F 70°F", "287°K 294°K", "14°C 21°C",
                "287°K 294°K", "58°F 70°F", "14°C 21°C", "58°F 70°F"};
        for (int i = 0; i < taps.length; i++) {
            activity.findViewById(taps[i]).performClick();
            assertEquals(shown[i], reading(activity));
        }
        // The button of the unit in use stays disabled.
        assertFalse(activity.findViewById(R.id.btn_frn).isEnabled());
    }

    @Test
    public void unitReadingTimeAndRequestCountSurviveARelaunch() throws Exception {
        MainActivity activity = launch();
        fix(48.9, 2.4);
        assertTrue(waitFor(() -> "14".contentEquals(LaunchTest.text(activity, R.id.txtTemperature))));
        // The saved request counter is already above zero from the fix, and one unit tap adds
        // exactly one to it.
        int requests = Utils.loadIntParam(app, R.string.param_request_number, 0);
        assertTrue(requests > 0);
        activity.findViewById(R.id.txtParam).performClick();
        assertEquals(requests + 1, Utils.loadIntParam(app, R.string.param_request_number, 0));
        Date measured = Parameters.LastMeasureTime;

        // Resets the in-memory values so the asserts after the relaunch can only pass if launch()
        // reads them back from the settings.
        Parameters.loadDefault();
        Parameters.LastTemperature = 0;
        Parameters.RequestNumber = 0;
        launch();
        assertEquals(TemperatureType.FEHRENHEIT, Parameters.DefaultTemperatureType);
        // 14.3 °C kept as 57.74 °F, matching the °F unit left by the tap.
        assertEquals(57.74, Parameters.LastTemperature, 0.01);
        assertEquals(requests + 1, Parameters.RequestNumber);
        // Compared in whole seconds: a time kept in the yyyy-MM-dd HH:mm:ss form of Utils carries
        // no milliseconds.
        assertEquals(measured.getTime() / 1000, Parameters.LastMeasureTime.getTime() / 1000);
        assertEquals("01d", Parameters.LastWeatherIcon);
    }

    @Test
    public void conversionsFallbacksAndTheTenMinuteEdge() {
        TemperatureService service = new TemperatureService();
        TemperatureType[] types = {TemperatureType.DEGREE, TemperatureType.FEHRENHEIT, TemperatureType.KELVIN};
        // Boiling water in each unit, in the order of types; all nine pairs, same to same
        // included, must convert exactly.
        double[] boiling = {100, 212, 373.15};
        for (int from = 0; from < 3; from++)
            for (int to = 0; to < 3; to++)
                assertEquals(from + ">" + to, boiling[to], service.convertTemperature(boiling[from], types[from], types[to]), 1e-9);
        // -40 is the one value equal in °C and °F.
        assertEquals(-40, service.convertTemperature(-40, TemperatureType.DEGREE, TemperatureType.FEHRENHEIT), 1e-9);

        assertEquals(TemperatureType.DEGREE, TemperatureType.fromValue(0));
        assertEquals(TemperatureType.FEHRENHEIT, TemperatureType.fromValue(3));
        // A value outside the enum falls back to DEGREE, as RatingState falls back to NOT_YET for
        // -1.
        assertEquals(TemperatureType.DEGREE, TemperatureType.fromValue(4));
        assertEquals(RatingState.NEVER, RatingState.fromValue(3));
        assertEquals(RatingState.NOT_YET, RatingState.fromValue(-1));

        long now = System.currentTimeMillis();
        // Ages around the edge: 10 min 59 s counts as current, 11 min as obsolete, and a time an
        // hour ahead is not obsolete.
        Parameters.LastMeasureTime = new Date(now - (10 * 60 + 59) * 1000);
        assertFalse(Parameters.isObsoleteTemperature());
        Parameters.LastMeasureTime = new Date(now - 11 * 60 * 1000);
        assertTrue(Parameters.isObsoleteTemperature());
        Parameters.LastMeasureTime = new Date(now + 60 * 60 * 1000);
        assertFalse(Parameters.isObsoleteTemperature());
    }
}
