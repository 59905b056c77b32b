/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk): joins a meeting by its number with the
 * password and display name given, and reports each status change to its listeners on the main
 * thread. The meeting is held in memory; nothing is sent anywhere.
 */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {

    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 99;

    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    private JoinMeetingParam4WithoutLogin currentMeeting;

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * The meeting number and the display name are required; the meeting is then joined: status
     * CONNECTING, then INMEETING. Returns MEETING_ERROR_SUCCESS, or MEETING_ERROR_INVALID_ARGUMENTS
     * (status FAILED) when something is missing.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParam4WithoutLogin param, JoinMeetingOptions options) {
        if (context == null || param == null || isEmpty(param.meetingNo) || isEmpty(param.displayName)) {
            changeStatus(MeetingStatus.MEETING_STATUS_FAILED, MEETING_ERROR_INVALID_ARGUMENTS);
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        currentMeeting = param;
        changeStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MEETING_ERROR_SUCCESS);
        changeStatus(MeetingStatus.MEETING_STATUS_INMEETING, MEETING_ERROR_SUCCESS);
        return MEETING_ERROR_SUCCESS;
    }

    /**
     * Number of the meeting joined last, or null.
     */
    public String getCurrentMeetingNumber() {
        return currentMeeting != null ? currentMeeting.meetingNo : null;
    }

    private void changeStatus(MeetingStatus status, int errorCode) {
        meetingStatus = status;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MeetingServiceListener listener : listeners) {
                listener.onMeetingStatusChanged(status, errorCode, 0);
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
