/*
 * STAND-IN for the Zoom Meeting SDK (us.zoom.sdk): the result codes of initialising the SDK.
 */
package us.zoom.sdk;

public interface ZoomError {
    int ZOOM_ERROR_SUCCESS = 0;
    int ZOOM_ERROR_INVALID_ARGUMENTS = 1;
}
