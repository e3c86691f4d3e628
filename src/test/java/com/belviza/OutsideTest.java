/*
 * Checks how MainActivity gets and shows the outside reading when things go wrong or repeat: each
 * error alert, asking again for a refused permission, sending the user to location settings,
 * repeated refreshes, and the weather icon lookup. An error counts as shown only when the error
 * text is visible and the latest alert carries the same message.
 */
package com.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest extends AppHarness {

    private LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean showsError(MainActivity activity, int message) {
        return activity.findViewById(R.id.txtErrorMessage).getVisibility() == View.VISIBLE
                && ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(message).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private boolean shows(MainActivity activity, String temperature) {
        // A reading counts as shown only when the temperature view is visible and holds exactly
        // the expected text.
        return activity.findViewById(R.id.txtTemperature).getVisibility() == View.VISIBLE
                && temperature.equals(LaunchTest.text(activity, R.id.txtTemperature));
    }

    private static long dispatchers() {
        // Counts live Volley dispatcher threads, to check that repeated refreshes start no new
        // ones.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void networkAndServiceErrorsShowTheirAlert() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without an active network the launch must show the network alert and register no
        // location listener.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity offline = launch();
        assertTrue(showsError(offline, R.string.alert_network_failed));
        assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());

        shadowOf(network).setActiveNetworkInfo(online);
        AppConfig.OpenWeatherApiKey = "";
        // With the key changed, the fix must end in the request-error alert.
        MainActivity unauthorized = launch();
        fix(48.9, 2.4);
        assertTrue(waitFor(() -> showsError(unauthorized, R.string.alert_request_error)));

        HttpServer notTheModel = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every path with 200 and an HTML body, which cannot be read as the weather model,
        // so the response-error alert must follow.
        notTheModel.createContext("/", exchange -> {
            byte[] page = "<html>maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notTheModel.start();
        try {
            AppConfig.OpenWeatherUrl = "http://127.0.0.1:" + notTheModel.getAddress().getPort();
            AppConfig.OpenWeatherApiKey = "key";
            MainActivity unreadable = launch();
            fix(48.9, 2.4);
            assertTrue(waitFor(() -> showsError(unreadable, R.string.alert_response_error)));
        } finally {
            notTheModel.stop(0);
        }
    }

    @Test
    public void refusedPermissionIsAskedAgainFromTheErrorAndGrantedStartsTheSearch() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permission request uses code 2 and asks for fine location first; the denial is fed
        // back under the same code.
        assertEquals(2, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        activity.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(showsError(activity, R.string.alert_gps_permission));

        // With GPS off and the permission refused, tapping the error must make a new permission
        // request.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.txtErrorMessage).performClick();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A granted result must start the search, so the London fix is shown as "11".
        activity.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(51.5, -0.1); // London: 284.15 K
        assertTrue(waitFor(() -> shows(activity, "11")));
    }

    @Test
    public void providersOffOpensLocationSettingsFromTheErrorThenRetriesWithGps() throws Exception {
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = launch();
        assertTrue(showsError(activity, R.string.alert_gps_enable));

        // The first tap, with GPS still off, opens the location source settings.
        activity.findViewById(R.id.txtErrorMessage).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The second tap, with GPS on, retries the search; Oslo's 268.65 K shows as "-4" and the
        // error text goes away.
        activity.findViewById(R.id.txtErrorMessage).performClick();
        fix(59.9, 10.7); // Oslo: 268.65 K
        assertTrue(waitFor(() -> shows(activity, "-4")));
        assertEquals(View.GONE, activity.findViewById(R.id.txtErrorMessage).getVisibility());
    }

    @Test
    public void refreshSearchesTwiceThenShowsTheSavedReadingAfterOneSecond() throws Exception {
        MainActivity activity = launch();
        fix(48.9, 2.4);
        assertTrue(waitFor(() -> shows(activity, "14")));
        long dispatchers = dispatchers();

        String[] places = {"11", "14"};
        double[][] fixes = {{51.5, -0.1}, {48.9, 2.4}};
        // The first two refreshes each register a location listener and show the new fix: London
        // "11", then Paris "14".
        for (int i = 0; i < 2; i++) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
            assertFalse(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
            fix(fixes[i][0], fixes[i][1]);
            String expected = places[i];
            assertTrue(waitFor(() -> shows(activity, expected)));
        }
        // Both searches reused the dispatcher threads that the first reading started.
        assertEquals(dispatchers, dispatchers());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        // The third refresh registers no listener; the spinner stays up for 999 ms of looper time
        // and at 1000 ms gives way to the saved "14".
        assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wangAvi).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wangAvi).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shows(activity, "14"));
        assertEquals(View.GONE, activity.findViewById(R.id.wangAvi).getVisibility());
    }

    @Test
    public void weatherIconFollowsTheCode() {
        MainActivity activity = launch();
        String[] codes = {"01d", "13n", "", "99x"};
        int[] images = {R.drawable.weather_state_01d, R.drawable.weather_state_13n,
                R.drawable.weather_state_none, R.drawable.weather_state_none};
        for (int i = 0; i < codes.length; i++) {
            // Shows a reading directly with each code; known codes pick their weather_state image
            // and the last two fall back to weather_state_none.
            activity.showOutsideTemperature(20f, 50, codes[i]);
            assertEquals(codes[i], images[i], LaunchTest.drawable(activity, R.id.imgWeather));
        }
    }
}
