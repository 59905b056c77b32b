/*
 * A meeting activity that calls hiddenMeetingWindow(false) on the shared MeetingWindowHelper after
 * each resume.
 */
package com.solvatix.consultas.ui.zoom;

import us.zoom.sdksample.inmeetingfunction.customizedmeetingui.view.MeetingWindowHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.CustomZoomUIActivity;

public class GCZoomActivity extends CustomZoomUIActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MeetingWindowHelper.getInstance().hiddenMeetingWindow(false);
    }
}
