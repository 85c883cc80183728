package voice.lockscreen.voicelockscreen.adclass;

import android.app.Activity;
import android.content.Intent;

import ads.AdNetwork;

/** The app's ad glue for screens that may show a full-screen ad before the next screen. */
public class BaseActivity extends Activity {
    /**
     * False until a subclass calls setupAds. Until then startForResult never shows an ad.
     */
    private boolean adsReady;

    protected void setupAds() {
        adsReady = true;
    }

    /**
     * Starts intent for a result under requestCode. With showAd 1, once setupAds has run, the
     * network's full-screen ad comes first when it has one.
     */
    public void startForResult(Intent intent, int requestCode, int showAd) {
        if (adsReady && showAd == 1) {
            AdNetwork.showInterstitial(this);
        }
        // The screen starts whether or not an ad was shown.
        startActivityForResult(intent, requestCode);
    }
}
