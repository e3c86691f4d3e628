/*
 * Static helpers shared by the screens: int, float and String settings in one private preferences
 * file named after the package, date text in a fixed pattern that stops at seconds, a check for a
 * connected active network, a plain OK alert, and a jump to the location settings. Every setting
 * is keyed by the text of a string resource, so a key argument is an R.string id, not a literal.
 */
package com.belviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saved settings, dates, network state and alerts shared by the app's screens.
 */
public class Utils {

    /**
     * Seconds are the finest unit, so a date that goes to text and back loses its milliseconds.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The app's saved settings.
     */
    private static SharedPreferences settings(Context context) {
        // Private mode keeps the file to this app; each call looks the file up again instead of
        // holding it in a field.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads an int setting keyed by the text of the string resource key.
     */
    public static int loadIntParam(Context context, int key, int defaultValue) {
        return settings(context).getInt(context.getString(key), defaultValue);
    }

    public static void saveIntParam(Context context, int key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // load straight after already sees the new value.
        settings(context).edit().putInt(context.getString(key), value).apply();
    }

    /**
     * Reads a float setting keyed by the text of the string resource key.
     */
    public static float loadFloatParam(Context context, int key, float defaultValue) {
        return settings(context).getFloat(context.getString(key), defaultValue);
    }

    public static void saveFloatParam(Context context, int key, float value) {
        settings(context).edit().putFloat(context.getString(key), value).apply();
    }

    /**
     * Reads a String setting keyed by the text of the string resource key.
     */
    public static String loadStringParam(Context context, int key, String defaultValue) {
        return settings(context).getString(context.getString(key), defaultValue);
    }

    public static void saveStringParam(Context context, int key, String value) {
        settings(context).edit().putString(context.getString(key), value).apply();
    }

    /**
     * Formats a date to the text that the settings store.
     */
    public static String convertDateToString(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale; a new formatter is made per
        // call because one SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * Reads a date written by convertDateToString.
     */
    public static Date convertStringToDate(String text) throws ParseException {
        // Throws ParseException when the text does not begin in the pattern, for example a date
        // written without its time.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isInternetConnectionAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Shows the message in an alert with an OK button.
     */
    public static void displayAlertErrorMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the location source settings, where the user can turn location on.
     */
    public static void requestEnableGps(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
