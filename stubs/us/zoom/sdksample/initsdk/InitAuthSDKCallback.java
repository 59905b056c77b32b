/*
 * STAND-IN for the Zoom Meeting SDK's sample helpers (us.zoom.sdksample): told the result of the
 * SDK's initialisation.
 */
package us.zoom.sdksample.initsdk;

public interface InitAuthSDKCallback {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
