/*
 * STAND-IN for the Zoom Meeting SDK's sample helpers (us.zoom.sdksample): the options the app
 * joins meetings with.
 */
package us.zoom.sdksample.inmeetingfunction.zoommeetingui;

import us.zoom.sdk.JoinMeetingOptions;

public class ZoomMeetingUISettingHelper {

    private static final JoinMeetingOptions meetingOptions = new JoinMeetingOptions();

    public static JoinMeetingOptions getJoinMeetingOptions() {
        return meetingOptions;
    }
}
