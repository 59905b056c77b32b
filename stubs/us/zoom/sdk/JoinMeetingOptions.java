/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk): the meeting UI options of a join.
 */
package us.zoom.sdk;

public class JoinMeetingOptions {
}
