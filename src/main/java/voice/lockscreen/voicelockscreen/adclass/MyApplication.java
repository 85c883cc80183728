package voice.lockscreen.voicelockscreen.adclass;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdNetwork;

/**
 * The app's ad glue for banner slots: a slot shows the network's ad, or is hidden when there is
 * none.
 */
public class MyApplication extends Application {

    public static void loadBanner(Activity activity, FrameLayout slot) {
        show(slot, AdNetwork.banner(activity, false));
    }

    public static void loadNativeBanner(Activity activity, FrameLayout slot) {
        show(slot, AdNetwork.banner(activity, true));
    }

    private static void show(FrameLayout slot, View ad) {
        // GONE rather than INVISIBLE, so a slot with no ad takes no space in the layout.
        if (ad == null) {
            slot.setVisibility(View.GONE);
        } else {
            slot.addView(ad);
        }
    }
}
