/*
 * Zoom meeting screen that, on each resume, runs the base resume logic and then calls the shared
 * MeetingWindowHelper's hiddenMeetingWindow with false.
 */
package br.com.galvodor.zoom.ui;

import us.zoom.sdksample.inmeetingfunction.customizedmeetingui.view.MeetingWindowHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.CustomZoomUIActivity;

public class AssembleiaZoomActivity extends CustomZoomUIActivity {

    protected void onResume(){
        super.onResume();

        MeetingWindowHelper.getInstance().hiddenMeetingWindow(false);
    }

}
