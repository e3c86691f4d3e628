/*
 * Shows two temperatures side by side. The outside one comes from a weather web service queried at
 * the device's location, and the inside one from a temperature sensor or, failing that, the
 * battery. GetOutsideTemperature either starts a location lookup, whose listener fetches, parses,
 * converts, shows and saves the result, or replays the values saved in Parameters.
 * GetInsideTemperature registers this activity as a sensor listener, which shows one reading and
 * then unregisters. The temperature field and the loading and error flags are shared by both
 * paths, and changeTemperatureType converts the displayed values whenever the unit changes.
 */
package com.belviza;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belviza.enums.TemperatureType;
import com.belviza.models.OpenWeather.OpenWeatherModel;
import com.belviza.models.OpenWeather.Weather;
import com.belviza.models.Parameters;
import com.belviza.services.BatteryService;
import com.belviza.services.OpenWeatherService;
import com.belviza.services.TemperatureService;
import com.uniquestudio.library.CircleCheckBox;

import java.util.Calendar;
import java.util.Objects;

/**
 * Implements SensorEventListener so the activity itself receives inside temperature readings once
 * GetInsideTemperature registers it.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener {

        /**
         * Assigned in GetInsideTemperature; onPause and stopInsideTemperature use it to unregister
         * this listener and skip that step while it is still null.
         */
        private SensorManager mSensorManager;
        /**
         * Inside temperature in the current Parameters.DefaultTemperatureType unit, not the raw
         * sensor unit; changeTemperatureType converts it in place when the unit changes.
         */
        private double temperature;
        /**
         * Fallback source of the inside temperature when the device has no temperature sensor.
         */
        private BatteryService batteryService = new BatteryService();

        /**
         * Starts at 2 and is incremented each time showOutsideTemperature runs, including replays
         * of saved values and unit changes.
         */
        int count = 2;

        /**
         * Unit selector buttons; the one for the active unit is disabled while the other two stay
         * enabled.
         */
        Button btn_cls, btn_frn, btn_klvn;


        /**
         * Set in onCreate before the first GetOutsideTemperature call, because
         * setOutsideLoading(false) calls removeUpdates on it in every error path.
         */
        LocationManager locationManager;
        /**
         * Parses the weather service's JSON response into OpenWeatherModel in the location
         * listener.
         */
        final Gson gson = new GsonBuilder().serializeNulls().create();
        /**
         * True from GetInsideTemperature until stopInsideTemperature; changeTemperatureType only
         * redraws the inside value while this is false.
         */
        private boolean isInsideLoading = false;
        /**
         * Set once a reading has been converted into temperature; showInsideTemperature stops
         * listening only when it is true, so a redraw before any reading keeps the sensor
         * registered.
         */
        private boolean isInsideTemperature = false;
        /**
         * Set by outsideError and cleared only at the start of GetCurrentLocation. While it is
         * set, outside values are not written, the error text is shown instead, and
         * GetOutsideTemperature always fetches fresh data.
         */
        private boolean isOutsideError = false;
        /**
         * Mirrors the last value passed to setOutsideLoading; changeTemperatureType skips
         * redrawing the outside value while a lookup is in progress.
         */
        private boolean isOutsideLoading = false;
        /**
         * Most recent fix, passed to WebViewActivity by the details menu item; null until the
         * first fix arrives.
         */
        private Location lastLocation;
        /**
         * String resource id of the last outside error, or -1 when none has occurred.
         * manageErrorClick compares it to decide between asking to enable GPS and asking for the
         * permission.
         */
        public int lastErrorMessage = -1;

        /**
         * Minimum time in milliseconds between location updates, passed to both
         * requestLocationUpdates calls.
         */
        private static final long LOCATION_REFRESH_TIME = 3000;

        // listener to manage location changes
        public final LocationListener mLocationListener = new LocationListener() {

            /**
             * called when a new location has been found
             */
            @Override
            public void onLocationChanged(Location location) {
                // A null fix ends the loading state without an error, so the outside area shows
                // whatever values it last displayed.
                if (location != null) {
                    // notify outside temperature treatment that we found the location
                    lastLocation = location;
                    // Every fix starts a new request, and fixes can arrive from both GPS and
                    // network providers. The first successful display removes the location updates
                    // through setOutsideLoading(false), but requests already sent still deliver
                    // their responses.
                    new OpenWeatherService(MainActivity.this).GetTemperature(location.getLatitude(), location.getLongitude(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Starts empty rather than null, so getWeatherIcon can switch on it
                            // safely and fall back to the none drawable when no weather entry is
                            // present.
                            String weatherIcon = "";
                            try {
                                OpenWeatherModel openWeatherModel = gson.fromJson(response, OpenWeatherModel.class);
                                // The service reports Kelvin, which is converted to the user's
                                // unit before display and saving; for example 293.15 K becomes
                                // about 20 when the unit is degrees.
                                float measuredTemperature = (float) temperatureService.convertTemperature(openWeatherModel.main.temp, TemperatureType.KELVIN, Parameters.DefaultTemperatureType);
                                // Rounds to the nearest whole percent, for example 64.5 becomes
                                // 65.
                                int measuredHumidity = (int) Math.round(openWeatherModel.main.humidity);
                                // Only the first weather entry supplies the icon; an absent or
                                // empty list leaves the icon empty.
                                if (openWeatherModel.weather != null && !openWeatherModel.weather.isEmpty()) {
                                    Weather weather = openWeatherModel.weather.get(0);
                                    if (weather != null) {
                                        weatherIcon = weather.icon;
                                    }
                                }
                                // Display comes first, and the saved copy keeps the value in the
                                // unit active at fetch time.
                                showOutsideTemperature(measuredTemperature, measuredHumidity, weatherIcon);
                                saveTemperature(measuredTemperature, measuredHumidity, weatherIcon);
                            } catch (Exception ex) {
                                Toast.makeText(MainActivity.this, weatherIcon + ex, Toast.LENGTH_SHORT).show();
                                outsideError(R.string.alert_response_error);
                                setOutsideLoading(false);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Request failures, such as no route or an HTTP error, get the request
                            // error message rather than the response error message.
                            Toast.makeText(MainActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                            outsideError(R.string.alert_request_error);
                            setOutsideLoading(false);
                        }
                    });
                } else
                    setOutsideLoading(false);
            }

            // Provider status and enable/disable callbacks are required by the interface but are
            // deliberately ignored.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        /**
         * Counts manual refreshes since onCreate. GetOutsideTemperature fetches fresh data while
         * it is at most 2; from the third refresh on it replays saved values unless they are
         * obsolete or an error is pending.
         */
        public int numberRefreshTry = 0;
        /**
         * Does every unit conversion and unit change for both the inside and outside values.
         */
        public TemperatureService temperatureService = new TemperatureService();
        public Utills utills;



        /**
         * Parameters.load must run before anything reads DefaultTemperatureType or the saved last
         * measure. locationManager must be assigned before GetOutsideTemperature, whose error
         * paths call setOutsideLoading(false).
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            utills =new Utills(this);

            // loading of application's parameters
            Parameters.load(this);
            // get app layout
           btn_cls=findViewById(R.id.btn_cls);
            btn_frn=findViewById(R.id.btn_frn);
            btn_klvn=findViewById(R.id.btn_klvn);
            FrameLayout layout = findViewById(R.id.adView);
            // The banner is attached to the adView frame before any temperature work starts.
            loadAdaptiveBanner(layout);
            final TextView txtParam = findViewById(R.id.txtParam);
            final TextView txtTemperatureInside = findViewById(R.id.txtTemperatureInside);
            final TextView txtParamInside = findViewById(R.id.txtParamInside);
            final TextView txtErrorMessage = findViewById(R.id.txtErrorMessage);

            // bind events
            final TextView txtTemperature = findViewById(R.id.txtTemperature);
            // All four temperature and unit labels advance the unit one step per tap.
            txtTemperature.setOnClickListener(changeTemperatureTypeClick());
            txtParam.setOnClickListener(changeTemperatureTypeClick());
            txtTemperatureInside.setOnClickListener(changeTemperatureTypeClick());
            txtParamInside.setOnClickListener(changeTemperatureTypeClick());
            // Tapping the error text either retries or asks the user to fix the cause, depending
            // on GPS state and the last error.
            txtErrorMessage.setOnClickListener(manageErrorClick());
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // start temperature research
            numberRefreshTry = 0;
            GetOutsideTemperature(true);
            GetInsideTemperature();


            // The buttons read the inside unit label and call changeTemperatureType once or twice.
            // The counts assume each call advances the unit along the cycle °C, °F, °K and back to
            // °C. If the label holds anything else, such as its initial layout text, no call is
            // made.
            btn_cls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_cls.setEnabled(false);
                    btn_frn.setEnabled(true);
                    btn_klvn.setEnabled(true);
                    String paraminside=((TextView) findViewById(R.id.txtParamInside)).getText().toString();

                    // From Kelvin one step reaches Celsius.
                    if(paraminside.equals("°K")){
                        changeTemperatureType();
                    }
                    else if (paraminside.equals("°F")){
                        // From Fahrenheit two steps are needed: first to Kelvin, then to Celsius.
                        changeTemperatureType();
                        changeTemperatureType();
                    }
                }
            });

            // From Kelvin two steps reach Fahrenheit via Celsius, and from Celsius one step is
            // enough.
            btn_frn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_frn.setEnabled(false);
                    btn_klvn.setEnabled(true);
                    btn_cls.setEnabled(true);
                    String paraminside=((TextView) findViewById(R.id.txtParamInside)).getText().toString();
                    if(paraminside.equals("°K")){
                        changeTemperatureType();
                        changeTemperatureType();
                    }
                    else if (paraminside.equals("°C")){
                        changeTemperatureType();
                    }

                }
            });

            // From Celsius two steps reach Kelvin via Fahrenheit, and from Fahrenheit one step is
            // enough.
            btn_klvn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_klvn.setEnabled(false);
                    btn_frn.setEnabled(true);
                    btn_cls.setEnabled(true);
                    String paraminside=((TextView) findViewById(R.id.txtParamInside)).getText().toString();
                    if(paraminside.equals("°C")){
                        changeTemperatureType();
                        changeTemperatureType();
                    }
                    else if(paraminside.equals("°F")){
                        changeTemperatureType();
                    }

                }
            });

        }




        /**
         * event on click on error messages
         */
        private View.OnClickListener manageErrorClick() {
            // Only the GPS provider is checked here, so a device with only network location
            // enabled goes to the else branch and just re-shows the matching prompt instead of
            // retrying.
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check if a permission management is necessary
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // Each retry counts as a refresh; after the third, a saved value that is
                        // not obsolete is replayed instead of a new fetch.
                        numberRefreshTry++;
                        GetOutsideTemperature(true);
                        GetInsideTemperature();
                    } else {
                        // The two prompts are tied to the stored error id. Any other error with
                        // GPS off does nothing on tap.
                        if (lastErrorMessage == R.string.alert_gps_enable)
                            Utils.requestEnableGps(MainActivity.this);
                        if (lastErrorMessage == R.string.alert_gps_permission)
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                    }
                }
            };
        }

        /**
         * Request code 2 is the one used by both permission requests in this activity.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                // An empty grantResults array, as delivered when the request is interrupted,
                // counts as a denial and shows the permission error.
                case 2: {
                    // If the permission has been granted try to load location
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        GetCurrentLocation();
                    else {
                        outsideError(R.string.alert_gps_permission);
                        setOutsideLoading(false);
                    }
                    return;
                }
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

        /**
         * Ambient and legacy temperature readings are both treated as Celsius and converted before
         * display. Humidity and pressure events only redraw the current value without changing it.
         */
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if(event.sensor == null)
                return;
            switch (event.sensor.getType()){
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    temperature = event.values[0];
                    //define really the temperature in default temperature type.
                    defineInsideTemperature(temperature);
                    break;
                case Sensor.TYPE_TEMPERATURE:
                    temperature = event.values[0];
                    //define really the temperature in default temperature type.
                    defineInsideTemperature(temperature);
                    break;
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    showInsideTemperature();
                    break;
                case Sensor.TYPE_PRESSURE:
                    showInsideTemperature();
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Stops sensor delivery while the activity is not visible; nothing in onResume registers
         * the listener again.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (mSensorManager != null)
                mSensorManager.unregisterListener(this);
        }

        /**
         * Clearing the error flag first lets a later successful response display normally. The
         * early returns set it again through outsideError.
         */
        private void GetCurrentLocation() {
            isOutsideError = false;
            // check if we have permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                outsideError(R.string.alert_gps_permission);
                setOutsideLoading(false);
                return;
            }
            // check if gps or network location is enabled
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                outsideError(R.string.alert_gps_enable);
                setOutsideLoading(false);
                return;
            }
            // Both providers are registered with a zero distance threshold, so the first fix from
            // either one triggers a weather request.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, 0, mLocationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME, 0, mLocationListener);
        }

        /**
         * Prefers the ambient sensor, then the legacy temperature sensor, then the battery.
         */
        public void GetInsideTemperature() {
            isInsideLoading = true;
            setInsideLoading(true);
            // use system sensors if they exists
            mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            // A missing sensor service is reported through the outside error display and leaves
            // the inside loading indicator showing.
            if (mSensorManager == null) {
                outsideError(R.string.alert_sensor_manager);
                return;
            }
            Sensor mTemperatureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            if (mTemperatureSensor == null)
                mTemperatureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            // The battery path converts and displays immediately, which also ends the inside
            // loading state through stopInsideTemperature.
            if (mTemperatureSensor == null) {
                // get the temperature using battery sensors
                defineInsideBatteryTemperature(batteryService.getAdaptedTemperature(this));
            }
            mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

            // Cleared before registering, so the sensor listener keeps running until its first
            // temperature reading is defined. That reading then unregisters it through
            // showInsideTemperature.
            isInsideTemperature = false;
            if (mTemperatureSensor != null)
                mSensorManager.registerListener(this, mTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * The cast truncates toward zero, so 22.8 displays as 22 and -3.7 as -3.
         */
        private void showInsideTemperature() {
            setTextInsideTemperature((int) temperature, 0);
            if (isInsideTemperature)
                stopInsideTemperature();
        }

        /**
         * Unregisters the listener, so only one sensor reading is taken per GetInsideTemperature
         * call.
         */
        private void stopInsideTemperature() {
            isInsideLoading = false;
            if (mSensorManager != null)
                mSensorManager.unregisterListener(this);
            setInsideLoading(isInsideLoading);
        }

        /**
         * Hiding happens immediately, while revealing waits 500 ms so the loading indicator stays
         * on screen briefly even when a value arrives at once.
         */
        private void setInsideLoading(boolean loading) {
            final View txtTemperatureInside = findViewById(R.id.txtTemperatureInside);
            final View txtParamInside = findViewById(R.id.txtParamInside);
            final View imgState = findViewById(R.id.imgState);
            final View wangAviInside = findViewById(R.id.wangAviInside);
            if (loading) {
                txtTemperatureInside.setVisibility(View.GONE);
                txtParamInside.setVisibility(View.GONE);
                imgState.setVisibility(View.GONE);
                wangAviInside.setVisibility(View.VISIBLE);
            } else
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        txtTemperatureInside.setVisibility(View.VISIBLE);
                        txtParamInside.setVisibility(View.VISIBLE);
                        imgState.setVisibility(View.VISIBLE);
                        wangAviInside.setVisibility(View.GONE);
                    }
                }, 500);
        }

        /**
         * A fresh lookup happens when the saved value is obsolete, when an automatic lookup is
         * within its first three tries (counter 0 to 2), or after an error. Otherwise the saved
         * values are replayed.
         */
        public void GetOutsideTemperature(boolean isAutoRefresh) {
            // Verify if an Obsolete temperature is used
            if (Parameters.isObsoleteTemperature() || (isAutoRefresh && numberRefreshTry <= 2) || isOutsideError) {
                // Verify if network is enable.
                if (!Utils.isNetworkConnected(this)) {
                    // Without a network the lookup stops here and shows the network error text.
                    outsideError(R.string.alert_network_failed);
                    setOutsideLoading(false);
                }
                // search temperature using gps
                else
                {
                    // Loading is shown before the permission check, so every branch below must end
                    // it through a display or an error.
                    searchTemperature();
                    // Find the outside temperature
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // check if a permission management is necessary
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // When a rationale is due, GetCurrentLocation fails its permission
                            // check and shows the permission error. Tapping that error then
                            // triggers the actual request.
                            GetCurrentLocation();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                        }
                    } else
                        GetCurrentLocation();
                }
            }
            else {
                // The loader is shown for one second before replaying the saved values, so the
                // replay looks like a normal lookup.
                searchTemperature();
                // Use the last saved temperature
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOutsideTemperature(Parameters.LastTemperature, Parameters.LastHumidity, Parameters.LastWeatherIcon);
                    }
                }, 1000);
            }
        }



        /**
         * Writes nothing while an outside error is set, leaving the error text in place.
         */
        private void setTextOutsideTemperature(int temperature, int humidity, String icon) {
            if (!isOutsideError) {
                final TextView txtParam = findViewById(R.id.txtParam);
                final TextView txtHumidity = findViewById(R.id.txtHumidity);
                final ImageView imgWeather = findViewById(R.id.imgWeather);

                ((TextView) findViewById(R.id.txtTemperature)).setText(temperature + "");
                txtParam.setText(Parameters.DefaultTemperatureType.toString());
                txtHumidity.setText(getResources().getString(R.string.humidity) + " : " + humidity + "%");
                imgWeather.setImageResource(getWeatherIcon(icon));
            }
        }

        /**
         * Maps the service's icon codes, day variants ending in d and night variants ending in n,
         * to drawables. Any unknown code, including an empty string, gets the none drawable. A
         * null code would throw NullPointerException from the String switch.
         */
        private int getWeatherIcon(String icon) {
            switch (icon) {
                case "01d":
                    return R.drawable.weather_state_01d;
                case "02d":
                    return R.drawable.weather_state_02d;
                case "03d":
                    return R.drawable.weather_state_03d;
                case "04d":
                    return R.drawable.weather_state_04d;
                case "09d":
                    return R.drawable.weather_state_09d;
                case "10d":
                    return R.drawable.weather_state_10d;
                case "11d":
                    return R.drawable.weather_state_11d;
                case "13d":
                    return R.drawable.weather_state_13d;
                case "50d":
                    return R.drawable.weather_state_50d;
                case "01n":
                    return R.drawable.weather_state_01n;
                case "02n":
                    return R.drawable.weather_state_02n;
                case "03n":
                    return R.drawable.weather_state_03n;
                case "04n":
                    return R.drawable.weather_state_04n;
                case "09n":
                    return R.drawable.weather_state_09n;
                case "10n":
                    return R.drawable.weather_state_10n;
                case "11n":
                    return R.drawable.weather_state_11n;
                case "13n":
                    return R.drawable.weather_state_13n;
                case "50n":
                    return R.drawable.weather_state_50n;
                default:
                    return R.drawable.weather_state_none;
            }
        }
        /**
         * Compares in Celsius whatever the display unit is. For example 59 °F converts to 15.0 °C,
         * which is not above 15.0, so the cold icon is shown.
         */
        private int getStateIcon(int temperature) {
            double degreeTemperature = temperatureService.convertTemperature(temperature, Parameters.DefaultTemperatureType, TemperatureType.DEGREE);
            return degreeTemperature > 15.0 ? R.drawable.inside_hot : R.drawable.inside_cold;
        }

        private void setTextInsideTemperature(int temperature, int humidity) {
            final TextView txtParamInside = findViewById(R.id.txtParamInside);
            final ImageView imgState = findViewById(R.id.imgState);

            ((TextView) findViewById(R.id.txtTemperatureInside)).setText(temperature + "");
            txtParamInside.setText(Parameters.DefaultTemperatureType.toString());
            imgState.setImageResource(getStateIcon(temperature));
        }

        /**
         * Turning loading off also removes the location updates, so no further fixes start new
         * requests. The info row is made INVISIBLE rather than GONE while loading so it keeps its
         * space.
         */
        public void setOutsideLoading(boolean loading) {

            final View imgWeather = findViewById(R.id.imgWeather);
            final View txtTemperature = findViewById(R.id.txtTemperature);
            final View txtParam = findViewById(R.id.txtParam);
            final View layInfos = findViewById(R.id.layInfos);
            final View wangAvi = findViewById(R.id.wangAvi);
            final View txtErrorMessage = findViewById(R.id.txtErrorMessage);

            isOutsideLoading = loading;
            if (isOutsideLoading) {
                imgWeather.setVisibility(View.GONE);
                txtTemperature.setVisibility(View.GONE);
                txtParam.setVisibility(View.GONE);
                layInfos.setVisibility(View.INVISIBLE);
                wangAvi.setVisibility(View.VISIBLE);
                txtErrorMessage.setVisibility(View.GONE);
            } else {
                locationManager.removeUpdates(mLocationListener);
                if (!isOutsideError) {
                    imgWeather.setVisibility(View.VISIBLE);
                    txtTemperature.setVisibility(View.VISIBLE);
                    txtParam.setVisibility(View.VISIBLE);
                    layInfos.setVisibility(View.VISIBLE);
                    txtErrorMessage.setVisibility(View.GONE);
                } else {
                    imgWeather.setVisibility(View.GONE);
                    txtTemperature.setVisibility(View.GONE);
                    txtParam.setVisibility(View.GONE);
                    layInfos.setVisibility(View.GONE);
                    txtErrorMessage.setVisibility(View.VISIBLE);
                }
                wangAvi.setVisibility(View.GONE);
            }
        }

        /**
         * display temperature
         *
         * @param temperature temperature
         * @param humidity    humidity
         * @param icon        weather icon to display
         */
        public void showOutsideTemperature(float temperature, int humidity, String icon) {
            // display the new temperature
            setOutsideLoading(false);
            // Math.round on a float rounds half up, so 20.5 shows as 21 and -0.5 as 0.
            int roundTemp = Math.round(temperature);
            setTextOutsideTemperature(roundTemp, humidity, icon);
            // Every display counts as a request here, including replays of saved values and
            // redraws after a unit change.
            Parameters.IncrementRequestNumber(MainActivity.this);
            count++;
            if(count>4){
                Log.d("TAGinterstitial", "The interstitial wasn't loaded yet.");
            }

        }

        /**
         * Turn outside loading icon
         */
        private void searchTemperature() {
            // Showing the loader also sets isOutsideLoading, which makes changeTemperatureType
            // skip redrawing the outside value until a result or error arrives.
            setOutsideLoading(true);
        }

        /**
         * Save a temperature
         */
        public void saveTemperature(float temperature, int humidity, String icon) {
            // Stores the value in the unit active at fetch time, together with the current time as
            // the measure time, then persists everything through Parameters.save.
            Parameters.LastTemperature = temperature;
            Parameters.LastHumidity = humidity;
            Parameters.LastWeatherIcon = icon;
            Parameters.LastMeasureTime = Calendar.getInstance().getTime();
            Parameters.save(this);
        }

        public void loadAdaptiveBanner(FrameLayout layout){
            // Creates a fixed 50-high banner using the placement id from resources; it is added to
            // the layout before loading.
            AdView adView = new AdView(this ,getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            layout.addView(adView);
            adView.loadAd();
        }

        /**
         * change temperature type
         */
        public void changeTemperatureType() {
            // The old unit must be captured before TemperatureService changes the default, because
            // the inside value is converted from it.
            TemperatureType oldType = Parameters.DefaultTemperatureType;
            temperatureService.changeTemperatureType(this);
            if (!isOutsideLoading) {
                showOutsideTemperature(Parameters.LastTemperature, Parameters.LastHumidity, Parameters.LastWeatherIcon);
            }
            // The inside value is converted even while a reading is pending, so a later redraw
            // uses the new unit consistently.
            temperature = temperatureService.convertTemperature(temperature, oldType, Parameters.DefaultTemperatureType);
            if (!isInsideLoading)
                showInsideTemperature();
        }

        /**
         * change and display the temperature type
         */
        private View.OnClickListener changeTemperatureTypeClick() {
            // Each call returns a new listener, so each of the four labels gets its own instance.
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTemperatureType();
                }
            };
        }

        /**
         * change and display the temperature type
         */
        private View.OnTouchListener changeTemperatureTypeTouch() {
            // Returning true consumes the touch, and the unit changes on every touch event
            // delivered, not just once per tap.
            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    changeTemperatureType();
                    return true;
                }
            };
        }

        /**
         * Restarts the activity with its own intent, so onCreate runs again and resets
         * numberRefreshTry to zero.
         */
        private View.OnClickListener refreshTemperatureClick() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    startActivity(getIntent());
                }
            };
        }

        /**
         * Sensor readings are taken as Celsius and converted to the display unit before being
         * shown. Setting the flag lets showInsideTemperature stop the sensor afterwards.
         */
        private void defineInsideTemperature(double value) {
            temperature = temperatureService.convertTemperature(value, TemperatureType.DEGREE, Parameters.DefaultTemperatureType);
            isInsideTemperature = true;
            showInsideTemperature();
        }

        /**
         * The battery value is also treated as Celsius; showing it with the flag set ends the
         * inside loading state immediately.
         */
        private void defineInsideBatteryTemperature(double value) {
            temperature = temperatureService.convertTemperature(value, TemperatureType.DEGREE, Parameters.DefaultTemperatureType);
            isInsideTemperature = true;
            showInsideTemperature();
        }

        /**
         * Define an outside error and display it
         * @param message Error message
         */
        public void outsideError(int message)
        {
            // The flag and id persist until GetCurrentLocation clears the flag. Callers must still
            // call setOutsideLoading(false) to actually reveal the error text.
            isOutsideError = true;
            lastErrorMessage = message;
            Utils.displayAlertErrorMessage(MainActivity.this, getString(message));
        }



 ///////////////////////////////////////////// Menu ////////////////////////////////////////////////////////////


        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater= getMenuInflater();  //menu object
            inflater.inflate(R.menu.menu,menu);//menu
            return true;

        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The details screen receives lastLocation, which is null if no fix has arrived yet.
            // Refresh counts as a manual retry and reruns both lookups.
            Intent i;
            switch(item.getItemId()){ //clicking the links for the menu
                case R.id.details:
                    i = new Intent(this, WebViewActivity.class);
                    i.putExtra("location", lastLocation);
                    startActivity(i);
                    return true;

                case R.id.rate:
                    utills.rateApp();
                    return true;

                case R.id.share:
                    utills.shareApp();
                    return true;

                case R.id.privacy:
                    privacypolicy();
                    return true;

                case R.id.refresh:
                    numberRefreshTry++;
                    GetOutsideTemperature(true);
                    GetInsideTemperature();
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        public void privacypolicy()
        {
            // Opens the policy URL from resources with whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
        }

        /**
         * Only the exact string "inside" selects the inside layout; any other value shows the
         * outside one.
         */
        public void dialogInfo(String id) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (id.equals("inside")) {
                dialog.setContentView(R.layout.dialog_info_inside);
            } else {
                dialog.setContentView(R.layout.dialog_info_outside);
            }

            dialog.setCanceledOnTouchOutside(true);
            // A transparent window background lets the dialog layout's own shape show.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button btn_rate = dialog.findViewById(R.id.btn_rateUs);
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

            CircleCheckBox circleCheckBox = dialog.findViewById(R.id.circle_check_box);
            // The check box is set checked every time the dialog opens.
            circleCheckBox.setChecked(true);

            btn_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utills.rateApp();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            dialog.show();

        }

        /**
         * Takes a View so it fits the signature Android requires for a handler named in a layout
         * onClick attribute.
         */
        public void insideInfo(View view) {
            dialogInfo("inside");
        }

        /**
         * Same signature as insideInfo, opening the outside variant of the info dialog.
         */
        public void outsideInfo(View view) {
            dialogInfo("outside");
        }


}
