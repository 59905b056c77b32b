package us.zoom.module.api.meeting;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import us.zoom.proguard.yn;

/**
 * Methods here take a Context or activity on each call rather than holding one, since an interface
 * has no instance fields to store it.
 */
public interface IZmMeetingServiceForOld extends yn {
    /**
     * start screen share
     * @param context
     */
    void startShareScreen(Intent context);

    /**
     * start webview share
     * @param context the url
     */
    void startShareWebview(String context);

    /**
     * stop screen share
     */
    void stopShare();

    /**
     * stop all scenes
     */
    void stopAllScenes();

    /**
     * switch to default scene
     */
    void switchToDefaultScene();

    /**
     * switch to default scene then big share view
     * @param context
     */
    void switchToDefaultSceneAndBigShareView(Context context);

    /**
     * whether the normal video scene is active
     * @return true /false
     */
    Boolean isInNormalVideoScene();

    /**
     * to listen share status changed
     * @param status sharing status, STATUS_VIEWING or STATUS_SENDING
     */
    void sinkShareUserSendingStatus(int status, long userId);

    /**
     * Takes no arguments, so an implementation cannot tell which activity instance was destroyed.
     */
    void onConfShareComponentActivityDestroy();

    /**
     * share by system provides dialog
     * @param path path of resource
     * @param forceShare to share face if has share someone
     */
    void shareByPathExtension(String path, boolean forceShare);

    void onShareEdit(boolean isLocalShare);

    /**
     * start edit
     */
    void onStartEdit();

    /**
     * navigator bar show or hide
     * @param context host activity context (MainActivity)
     */
    void switchToolbar(Context context);

    /**
     * toolbar height
     */
    int getToolbarHeight(Context context);

    /**
     * Context is passed on every call, the same as for getToolbarHeight.
     */
    int getConfToolbarHeight(Context context);

    int getToolbarHeightForPDFView(Context context);

    boolean isToolbarShowing(Context context);

    boolean isToolbarShowingForShareView(Context context);

    /**
     * return top bar height with fake cutup
     * @param context
     * @return
     */
    int getTopBarHeight(Context context);

    /**
     * Returns a primitive boolean, unlike isInNormalVideoScene, which returns a boxed Boolean that
     * could be null when unboxed.
     */
    boolean isInShareVideoScene();

    /**
     * @param context host context (MainActivity)
     * @param motionEvent trigger motion event
     * @param barTop ConfToolbarTop
     * @return boolean
     */
     boolean handleMotionEvent(Context context, MotionEvent motionEvent, float barTop);

    /**
     * disable toolbar auto hide
     * @param context activity context
     */
     void disableToolbarAutoHide(Context context);

    /**
     * set tool button visible
     * @param context host context(MainActivity)
     * @param visibility HIDE or VISIBLE
     */

    void setToolBtnVisible(Context context, int visibility, boolean isImmediately, ImageView pptPageChangeButton);

    /**
     * show or hide flashlight button
     * @param context     host context(MainActivity)
     * @param isOnToolbar toolbar status
     */
    void showFlashLight(Context context, ImageButton mBtnReturnToConf, boolean isOnToolbar, boolean isNormalStatus);

    void hideToolbarDefaultDelayed(Context context);

    /**
     * for remote control service res onKeyDown call
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * @param isAudience
     */
    void setInRemoteControlMode(boolean isAudience);

    /**
     * @return boolean isInRemoteControlMode
     */
    boolean isInRemoteControlMode();

    /**
     * Free text goes through here as a String, possibly several characters; single keys go through
     * remoteControlKeyInput as an int code.
     */
    void remoteControlCharInput(String content);

    /**
     * The code is a plain int; the interface itself places no range on it.
     */
    void remoteControlKeyInput(int code);

    /**
     * show remote control mouse
     * @param activity
     */
    void showRCMouse(FragmentActivity activity, boolean isAgreeAndStart);

    /**
     * move the mouse
     * @param activity
     */
    void moveRCMouse(FragmentActivity activity);

    /**
     * get RCMouse layout
     * @param context the current application context
     * @return
      */
    <T extends View> T getRCMouseView(Context context);

    /**
     * get RCFloat layout
     * @param context the current application context
     * @return
     */
    <T extends View> T getRCFloatView(Context context);

    /**
     * get Audio sharing layout
     * @param context the current application context
     * @return
     */
    <T extends View> T getPanelAudioSharing(Context context);

    /**
     * get the layer of presentRoom
     * @param context the current application context
     * @return
     */
    <T extends View> T getPresentRoomLayer(Context context);

    /**
     * get audioshare info
     * @param context the current application context
     * @return
     */
    <T extends View> T getAudioShareInfo(Context context);

    /**
     * get share view
     * @param context the current application context
     * @return
     */
    <T extends View> T getShareView(Context context);

    /**
     * get current camera id
     * @param isPreview the bool if preview
     * @return
     */
    String getCurrentCameraId(boolean isPreview);

    /**
     * get current sharing status
     * @return
     */
    boolean isInBigShareMode();

    /**
     * No arguments and no result, so callers cannot learn from the return whether any action ran.
     */
    void doServiceAction();

    /**
     * Boxed Long: assigning the result straight to a long throws NullPointerException if it is
     * null.
     */
    Long getShareUnitRenderInfo();

    void sinkInMuteVideo(boolean isMuted);

    /**
     * @param activity
     */
    void returnToConf(Context activity);

    /**
     * show dialog to zoom whiteboard
     */
    void showZmOpenWhiteboardTipDialog(FragmentActivity context);

    // share intent callback
    void onShareActiveUser(int shareType, long userId);

    /**
     * The item type and the UI request type are both plain ints, so swapping the two still
     * compiles.
     */
    void onShareSourceContentTypeChanged(int sharingItemType, long sharingItemId, int UIRequestType);

    /**
     * Gets only the target enabled state, not the state before the change.
     */
    void onBeforeRemoteControlEnabled(boolean isEnabled);

    /**
     * show share action sheet
     */
    void showZmShareActionSheet(FragmentActivity context);

    /**
     * dismiss share action sheet
     */
    void dismissShareActionSheet(FragmentActivity context);

    /**
     * @param event
     * @param isInPresent
     * @return
     */
    boolean refreshAudioSharing(Object event, boolean isInPresent);

    /**
     * refresh the camera btn
     * @param context
     */
    void refreshBtnShareCamera(Context context);

    /**
     * show share sheet
     */
    void showShareSheet();
}
