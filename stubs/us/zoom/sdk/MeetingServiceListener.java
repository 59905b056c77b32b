/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk): told of each change of the meeting status.
 */
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
