/*
 * Shows BannerActivity once per banner version. showGCBanner reads the stored version from a
 * private preferences file. When it is below SHARE_BANNER_VERSION, it saves the new version and
 * posts the activity start one second later on the trigger activity's main looper. init sets the
 * shared instance returned by getInstance, and banner clicks are passed back to the trigger.
 */
package br.com.galvodor.activities.util.banner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.interfaces.Menu;

public class BannerPresenter {

    private final BannerTrigger trigger;

    /**
     * Null until init runs, and replaced on every init call.
     */
    private static BannerPresenter instance;
    private static final int SHARE_BANNER_VERSION = 3;
    private static final String SHARE_BANNER_VERSION_KEY = "GC_SHARE_BANNER_VERSION_KEY";

    public BannerPresenter(BannerTrigger trigger) {
        this.trigger = trigger;
    }

    public static void init(BannerTrigger trigger){
        BannerPresenter.instance = new BannerPresenter(trigger);
    }

    public void showGCBanner() {
        SharedPreferences preferences = trigger.getActivity().getSharedPreferences(
                "c21_banner",
                Context.MODE_PRIVATE
        );

        // A missing key counts as version 0. With the constant at 3, a stored 0, 1 or 2 shows the
        // banner and a stored 3 does not.
        int currentVersion = preferences.contains(SHARE_BANNER_VERSION_KEY) ?
                preferences.getInt(SHARE_BANNER_VERSION_KEY, 0) :
                0;

        if (currentVersion < SHARE_BANNER_VERSION) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(SHARE_BANNER_VERSION_KEY, SHARE_BANNER_VERSION);
            editor.apply();
            showBannerActivity();
        }
    }

    private void showBannerActivity() {
        new Handler(trigger.getActivity().getMainLooper())
                .postDelayed(() -> trigger.getActivity().startActivity(new Intent(trigger.getActivity(), BannerActivity.class)),1000);
    }

    public static BannerPresenter getInstance() {
        return instance;
    }

    public void onBannerClicked(Menu menu) {
        trigger.onBannerClicked(menu);
    }
}
