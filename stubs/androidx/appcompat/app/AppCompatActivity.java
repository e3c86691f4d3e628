/*
 * Stand-in for androidx.appcompat's AppCompatActivity (appcompat is not served by Maven Central):
 * the app's activities run as plain platform activities.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A platform {@link Activity}; the app uses nothing beyond it.
 */
public class AppCompatActivity extends Activity {
}
