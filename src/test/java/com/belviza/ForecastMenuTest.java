/*
 * Checks the options menu and the two info dialogs of MainActivity: the forecast page with its
 * link and error handling, the rate, share and privacy intents, and the dialogs behind the inside
 * and outside images.
 */
package com.belviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.uniquestudio.library.CircleCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ForecastMenuTest extends AppHarness {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.belviza";

    /**
     * Opens the forecast from the menu and returns its page.
     */
    private WebViewActivity forecast(MainActivity activity) {
        // The menu item only starts an intent; the page is then built from that same intent so it
        // receives the location extra.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.details));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String url(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void forecastLoadsTheLocationOrTheStartPageHandsOnLinksAndShowsFailures() throws Exception {
        MainActivity activity = launch();
        // With no fix yet the forecast opens the site's start page.
        assertEquals("https://www.windy.com/", url(forecast(activity)));

        fix(48.9, 2.4);
        // Waits for the Paris reading so the location is known before the forecast opens; the page
        // address then ends in latitude/longitude.
        assertTrue(waitFor(() -> "14".contentEquals(LaunchTest.text(activity, R.id.txtTemperature))));
        WebViewActivity page = forecast(activity);
        assertEquals("https://www.windy.com/48.9/2.4", url(page));

        WebView webView = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true keeps the web view from loading the link itself; the page hands it to
        // another app with a view intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/radar"));
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/radar", link.getDataString());

        // A request whose every method answers false, so isForMainFrame() is false: a failed
        // sub-resource such as an image must leave the page and logo shown.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(webView, image, null);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgForecastLogo).getVisibility());

        // The older error callback, for the page URL itself, swaps the page and logo for the
        // no-internet text.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url(page));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgForecastLogo).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoInternet).getVisibility());

        // With no active network the start page is loaded even though a location is known.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("https://www.windy.com/", url(forecast(activity)));
    }

    @Test
    public void rateShareAndPrivacyStartTheirIntents() {
        MainActivity activity = launch();
        // Rate must open the store link built from the package name, the STORE value.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void infoDialogsOpenCheckedRateAndClose() {
        MainActivity activity = launch();
        // Paired arrays: imgState opens the inside dialog and imgWeather the outside one, each
        // with its checkbox already checked.
        int[] views = {R.id.imgState, R.id.imgWeather};
        int[] labels = {R.string.inside, R.string.outside};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(views[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            CircleCheckBox check = dialog.findViewById(R.id.circle_check_box);
            assertTrue(check.isChecked());
            assertEquals(activity.getString(labels[i]), check.getText().toString());

            dialog.findViewById(R.id.btn_rateUs).performClick();
            assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
            // Cancel dismisses the dialog, so the next tap opens a fresh one for getLatestDialog
            // to find.
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
