/*
 * STAND-IN for the Zoom Meeting SDK's sample helpers (us.zoom.sdksample): initialises the SDK
 * with a JWT token and reports the result to the callback on the main thread.
 */
package us.zoom.sdksample.initsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import us.zoom.sdk.ZoomSDK;

public class InitAuthSDKHelper {

    private static InitAuthSDKHelper instance;

    public static synchronized InitAuthSDKHelper getInstance() {
        if (instance == null) {
            instance = new InitAuthSDKHelper();
        }
        return instance;
    }

    public void initSDK(Context context, InitAuthSDKCallback callback, String jwtToken) {
        int errorCode = ZoomSDK.getInstance().initialize(context, jwtToken);
        new Handler(Looper.getMainLooper()).post(() -> callback.onZoomSDKInitializeResult(errorCode, 0));
    }
}
