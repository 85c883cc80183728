/*
 * Each test class extends this base to get settings on the test application and short helpers for
 * Robolectric. The helpers build screens from started intents or from a given unlock flag, click
 * views and then drain the main looper, deliver speech results to the newest recognizer, and read
 * the overlays and tones that screens leave behind.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import utils.AppSettings;

/** What the tests share: screens started the way the app starts them, speech, overlays and tones. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same settings file the screens open, so a value stored here is what a screen
     * built later reads.
     */
    final AppSettings prefs = AppSettings.of(app);

    /** Builds the screen that the given context started last, from the intent it was started with. */
    static Activity next(android.content.Context from) throws Exception {
        // getNextStartedActivity takes the intent off the queue. A second call for the same
        // context gives the next one, and with none left the intent is null and this throws.
        Intent intent = shadowOf((android.content.ContextWrapper) from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static LockScreenActivity lock(int passwordSet) {
        // Tests pass 0 or 1. With 1, unlocking goes on to the voice password setup.
        Intent intent = new Intent().putExtra("ispasswordsetted", passwordSet);
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper lets work posted by the click run before the caller asserts.
        idle();
    }

    static void press(View lockView, int... keys) {
        for (int key : keys)
            lockView.findViewById(key).performClick();
        // The looper is drained once, after all keys, so the keys are taken in order as one entry.
        idle();
    }

    /** The recognizer that was created last hears the phrase. */
    static void hear(String phrase) {
        Bundle results = new Bundle();
        // A one-item list makes the phrase the top result, the only one the screens read.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        // Only the newest recognizer hears it, so a screen built after another takes the speech
        // away from it.
        recognizer().triggerOnResults(results);
        idle();
    }

    static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    static boolean overlayShown(android.view.WindowManager windowManager, View lockView) {
        // A view counts as an overlay while it is among the views added to that window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(lockView);
    }

    static boolean tonePlayed(int raw) throws Exception {
        // The field is private and static, so it is read by reflection with a null target.
        Field pool = LockScreenActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(raw);
    }

    static void idle() {
        // Runs every main-looper task that is due now. Tasks scheduled for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
