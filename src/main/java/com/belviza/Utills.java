/*
 * Builds the store details link from the activity's package name and hands it to other apps.
 * rateApp opens it with a view intent, and shareApp sends it as plain text headed by the app_name
 * string. Both start their activity through the one activity given to the constructor.
 */
package com.belviza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store and share actions of an activity.
 */
public class Utills {

    private final Activity activity;

    public Utills(Activity activity) {
        this.activity = activity;
    }

    /**
     * The store page of the app's package.
     */
    private String storePage() {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * Opens the app's store page.
     */
    public void rateApp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
    }

    /**
     * Shares a text with the app's store page.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + storePage());
        activity.startActivity(intent);
    }
}
