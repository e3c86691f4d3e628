/*
 * Shows the forecast web page for the location that arrives in the intent's "location" extra,
 * handing the web view, the no-internet text and the logo to GetForecastData, which loads the page
 * into them.
 */
package com.belviza;

import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The forecast page for the location that MainActivity hands in the "location" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Null when MainActivity had no location fix yet.
        Location location = getIntent().getParcelableExtra("location");
        new GetForecastData(findViewById(R.id.webView), location,
                findViewById(R.id.txtNoInternet),
                findViewById(R.id.imgForecastLogo)).loadWebView(this);
    }
}
