/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: it never has an ad to show.
 */
package ads;

import android.app.Activity;
import android.view.View;

public final class AdNetwork {
    private AdNetwork() {
    }

    /** The ad view for a banner slot, or null when there is no ad: always null here. */
    public static View banner(Activity activity, boolean nativeAd) {
        return null;
    }

    /** Shows a full-screen ad and tells whether one was shown: never here. */
    public static boolean showInterstitial(Activity activity) {
        return false;
    }
}
