/*
 * Checks the first screen: the ad banner placement, the outside reading of the observation nearest
 * the Paris fix, and the inside reading from the battery; also holds the text and drawable helpers
 * the other tests reuse.
 */
package com.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

    @Test
    public void launchShowsOutsideReadingOfTheNearestObservationAndInsideFromBattery() throws Exception {
        battery(21.5);
        MainActivity activity = launch();
        FrameLayout ads = activity.findViewById(R.id.adView);
        // The ad container's first child must be an AdView whose placement id is the banner
        // string.
        assertEquals(activity.getString(R.string.banner), ((AdView) ads.getChildAt(0)).getPlacementId());

        fix(48.9, 2.4); // Paris: 287.45 K, 72 %, 01d
        TextView temperature = activity.findViewById(R.id.txtTemperature);
        // Outside is 287.45 K, which shows as "14" with °C.
        assertTrue(waitFor(() -> "14".contentEquals(temperature.getText())));
        assertEquals(View.VISIBLE, temperature.getVisibility());
        assertEquals("°C", text(activity, R.id.txtParam));
        assertEquals("Humidity : 72%", text(activity, R.id.txtHumidity));
        assertEquals(R.drawable.weather_state_01d, drawable(activity, R.id.imgWeather));

        // The 21.5 °C battery reading shows as "21" and picks the hot image.
        assertEquals("21", text(activity, R.id.txtTemperatureInside));
        assertEquals("°C", text(activity, R.id.txtParamInside));
        assertEquals(R.drawable.inside_hot, drawable(activity, R.id.imgState));
        assertTrue(waitFor(() -> activity.findViewById(R.id.txtTemperatureInside).getVisibility() == View.VISIBLE));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawable(MainActivity activity, int id) {
        // The id of the resource the image's drawable was created from, so tests compare plain
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
