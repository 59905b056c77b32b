/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk), which no package registry serves. Only the
 * members the app calls: the SDK is initialised with a JWT token, and its MeetingService joins
 * meetings. No video, no network: a meeting is joined in memory.
 */
package us.zoom.sdk;

import android.content.Context;

public class ZoomSDK {

    private static ZoomSDK instance;

    private final MeetingService meetingService = new MeetingService();
    private boolean initialized;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * Initialises with the JWT token; returns 0 on success, or 1 (invalid arguments) when the
     * context or the token is missing.
     */
    public int initialize(Context context, String jwtToken) {
        if (context == null || jwtToken == null || jwtToken.isEmpty()) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        initialized = true;
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Null until the SDK is initialised, as in the SDK.
     */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }
}
