/*
 * Keeps app settings and the last weather reading in static fields shared by the whole app. A
 * static initializer sets in-memory defaults; load then replaces every field from stored
 * parameters through Utils, and save writes them all back, so any change to a field must be
 * followed by save to persist. LastTemperature is held in the unit named by
 * DefaultTemperatureType, and isObsoleteTemperature compares LastMeasureTime with the current
 * clock to decide whether a new measurement is due.
 */
package com.belviza.models;

import androidx.appcompat.app.AppCompatActivity;

import com.belviza.R;
import com.belviza.Utils;
import com.belviza.enums.RatingState;
import com.belviza.enums.TemperatureType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class Parameters {

    /**
     * Also used by loadDefault and loadLastMeasureTime as an hour count when backdating the
     * default measurement time.
     */
    private static final int obsoleteTime = 10; // in minutes

    public static TemperatureType DefaultTemperatureType;
    public static Date LastMeasureTime;
    public static float LastTemperature;
    public static int LastHumidity;
    public static String LastWeatherIcon;
    public static int RequestNumber = 3;
    public static RatingState HasRated;

    static {
        // Runs before the first use of the class, so DefaultTemperatureType, HasRated and
        // LastMeasureTime are non-null even if load is never called.
        loadDefault();
    }

    public static void loadDefault()
    {
        DefaultTemperatureType = TemperatureType.DEGREE;
        HasRated = RatingState.NOT_YET;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Backdating by ten hours puts the time far outside the ten-minute window, so the first
        // isObsoleteTemperature check returns true.
        cal.add(Calendar.HOUR, - obsoleteTime);
        LastMeasureTime = cal.getTime();
    }

    public static void load(AppCompatActivity activity)
    {
        loadDefaultTemperatureType(activity);
        loadLastMeasureTime(activity);
        loadLastTemperature(activity);
        loadLastHumidity(activity);
        loadLastWeatherIcon(activity);
        loadRequestNumber(activity);
        loadHasRated(activity);
    }

    public static void save(AppCompatActivity activity)
    {
        saveDefaultTemperatureType(activity);
        saveLastMeasureTime(activity);
        saveLastTemperature(activity);
        saveLastHumidity(activity);
        saveLastWeatherIcon(activity);
        saveRequestNumber(activity);
        saveHasRated(activity);
    }

    public static boolean isObsoleteTemperature()
    {
        Calendar currentTime = Calendar.getInstance();
        Date currentDate = currentTime.getTime();
        long diff =  currentDate.getTime() - LastMeasureTime.getTime();
        // Integer division truncates: an age of 10 min 59 s gives 10 and is not obsolete, while 11
        // minutes is; a LastMeasureTime in the future gives a negative count and is never
        // obsolete.
        long minutes = diff / (60 * 1000);
        return minutes > obsoleteTime;
    }

    public static void IncrementRequestNumber(AppCompatActivity activity)
    {
        RequestNumber++;
        // save writes every parameter, not only the counter.
        save(activity);
    }

    private static void loadDefaultTemperatureType (AppCompatActivity activity)
    {
        int defaultTemperatureType = Utils.loadIntParam(
                activity, R.string.param_default_temperature_type,
                TemperatureType.DEGREE.getValue());
        // Uses DEGREE when nothing is stored; an unknown stored code also becomes DEGREE through
        // fromValue.
        DefaultTemperatureType = TemperatureType.fromValue(defaultTemperatureType);
    }

    private static void saveDefaultTemperatureType (AppCompatActivity activity)
    {
        Utils.saveIntParam(activity, R.string.param_default_temperature_type,
                DefaultTemperatureType.getValue());
    }

    private static void loadLastMeasureTime (AppCompatActivity activity)
    {
        Calendar cal = Calendar.getInstance();
        // The fallback time is now minus ten hours, used both as the default when nothing has been
        // saved and when the stored text fails to parse.
        cal.add(Calendar.HOUR, - obsoleteTime);

        try {
            String defaultLastMeasureTime = Utils.loadStringParam(activity,
                    R.string.param_last_measure_time, Utils.convertDateToString(cal.getTime()));

            LastMeasureTime = Utils.convertStringToDate(defaultLastMeasureTime);
        } catch (ParseException e) {
            LastMeasureTime = cal.getTime();
        }
    }

    private static void saveLastMeasureTime (AppCompatActivity activity)
    {
        Utils.saveStringParam(activity, R.string.param_last_measure_time,
                Utils.convertDateToString(LastMeasureTime));
    }

    private static void loadLastTemperature(AppCompatActivity activity)
    {
        // Defaults to 0 when no value is stored.
        LastTemperature = Utils.loadFloatParam(activity, R.string.param_last_temperature, 0);
    }

    private static void saveLastTemperature (AppCompatActivity activity)
    {
        Utils.saveFloatParam(activity, R.string.param_last_temperature,
                LastTemperature);
    }

    private static void loadLastHumidity(AppCompatActivity activity)
    {
        LastHumidity = Utils.loadIntParam(activity, R.string.param_last_humidity, 0);
    }

    private static void saveLastHumidity (AppCompatActivity activity)
    {
        Utils.saveIntParam(activity, R.string.param_last_humidity,
                LastHumidity);
    }

    private static void loadLastWeatherIcon(AppCompatActivity activity)
    {
        LastWeatherIcon = Utils.loadStringParam(activity, R.string.param_last_weather_icon, "");
    }

    private static void saveLastWeatherIcon (AppCompatActivity activity)
    {
        Utils.saveStringParam(activity, R.string.param_last_weather_icon,
                LastWeatherIcon);
    }

    private static void loadRequestNumber(AppCompatActivity activity)
    {
        // Replaces the in-memory starting value of 3 with the stored count, or 0 if none is
        // stored.
        RequestNumber = Utils.loadIntParam(activity, R.string.param_request_number, 0);
    }

    private static void saveRequestNumber (AppCompatActivity activity)
    {
        Utils.saveIntParam(activity, R.string.param_request_number,
                RequestNumber);
    }

    private static void loadHasRated(AppCompatActivity activity)
    {
        int hasRated = Utils.loadIntParam(activity, R.string.param_has_rated, 0);
        // A stored 0 or any unknown code maps to NOT_YET.
        HasRated = RatingState.fromValue(hasRated);
    }

    private static void saveHasRated (AppCompatActivity activity)
    {
        Utils.saveIntParam(activity,
                R.string.param_has_rated, HasRated.getValue());
    }
}
