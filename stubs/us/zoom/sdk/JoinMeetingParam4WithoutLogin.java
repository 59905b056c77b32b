/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk): what a join without login gives.
 */
package us.zoom.sdk;

public class JoinMeetingParam4WithoutLogin {
    public String displayName;
    public String meetingNo;
    public String password;
    public String zoomAccessToken;
}
