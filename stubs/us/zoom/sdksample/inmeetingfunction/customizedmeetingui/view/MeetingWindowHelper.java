/*
 * STAND-IN for the Zoom Meeting SDK's sample helpers (us.zoom.sdksample): the small floating
 * meeting window, hidden or shown.
 */
package us.zoom.sdksample.inmeetingfunction.customizedmeetingui.view;

public class MeetingWindowHelper {

    private static MeetingWindowHelper instance;

    private boolean hidden;

    public static synchronized MeetingWindowHelper getInstance() {
        if (instance == null) {
            instance = new MeetingWindowHelper();
        }
        return instance;
    }

    public void hiddenMeetingWindow(boolean hidden) {
        this.hidden = hidden;
    }
}
