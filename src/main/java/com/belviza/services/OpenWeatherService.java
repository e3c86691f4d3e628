package com.belviza.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belviza.AppConfig;

public class OpenWeatherService {

    // One queue for the whole app, so its dispatcher threads start once and serve every request.
    private static RequestQueue queue;
    private Context activity;
    public OpenWeatherService (Context activity) {
        this.activity = activity;
    }

    /**
     * The result arrives asynchronously on the listeners as raw JSON text, with temperatures in
     * Kelvin.
     */
    public void GetTemperature(double lat, double lon, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        // Instantiate the RequestQueue once, on the application context that outlives the activity.
        if (queue == null)
            queue = Volley.newRequestQueue(activity.getApplicationContext());
        // Coordinates are concatenated via Double.toString: 51.5 gives "51.5", but values below
        // 0.001 in magnitude give exponent form such as "1.0E-4".
        String url =AppConfig.OpenWeatherUrl + "/data/2.5/weather?lat="+lat+"&lon="+lon+"&APPID=" + AppConfig.OpenWeatherApiKey;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                listener, errorListener);

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }
}
