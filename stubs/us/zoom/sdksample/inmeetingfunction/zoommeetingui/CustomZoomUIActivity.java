/*
 * STAND-IN for the Zoom Meeting SDK's sample helpers (us.zoom.sdksample): the base of the app's
 * meeting screens.
 */
package us.zoom.sdksample.inmeetingfunction.zoommeetingui;

import android.app.Activity;

public class CustomZoomUIActivity extends Activity {
}
