/*
 * Runs the whole app against the local weather server with settings from system properties, lets
 * it finish loading and prints every visible view that has an id, for looking at the main screen
 * by hand. Nothing is asserted.
 */
package com.belviza;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric with the weather stand-in, a battery reading and a
 * location fix, then prints what the main screen shows. Not part of the default test run:
 * mvn -q test -Dtest=AppStart [-Dlat=48.86 -Dlon=2.35 -Dbattery=24.5]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        battery(Double.parseDouble(System.getProperty("battery", "24.5")));
        MainActivity activity = launch();
        fix(Double.parseDouble(System.getProperty("lat", "51.51")),
                Double.parseDouble(System.getProperty("lon", "-0.13")));
        // The result is not checked: when the wait runs out the screen is printed as it stands,
        // spinners included.
        waitFor(() -> activity.findViewById(R.id.wangAvi).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.wangAviInside).getVisibility() != View.VISIBLE);
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Prints each visible view that has an id, with its text or its drawable's name.
     */
    private void print(View view) {
        // An invisible view hides its whole subtree, so neither it nor any child is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // The content root itself is skipped; other views with an id print as entry name, a colon
        // and the shown text, which stays empty for views that are neither text nor image.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String shown = "";
            if (view instanceof TextView)
                shown = ((TextView) view).getText().toString();
            else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
                shown = app.getResources().getResourceEntryName(
                        shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
            System.out.println(app.getResources().getResourceEntryName(view.getId()) + ": " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
