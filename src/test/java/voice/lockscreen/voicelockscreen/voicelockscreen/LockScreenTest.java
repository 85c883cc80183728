/*
 * Drives the voice lock and the pincode lock through the AppTestBase helpers. Each test stores
 * passwords in AppSettings and builds a lock with flag 0 or 1. It then feeds it recognizer results
 * or digit presses and checks the overlay, whether the screen finishes, which tone played and
 * which screen follows. Flag 0 ends after unlocking, and flag 1 goes on to
 * SetVoicePasswordActivity. The last tests cover ending a lock without unlocking, which must
 * remove its overlay and leave no looper task behind, and the clock's formats.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import voice.lockscreen.voicelockscreen.R;

public class LockScreenTest extends AppTestBase {

    private static String text(View lockView, int id) {
        return ((TextView) lockView.findViewById(id)).getText().toString();
    }

    private static int visibility(View lockView, int id) {
        return lockView.findViewById(id).getVisibility();
    }

    @Test
    public void theVoicePasswordUnlocksWithTheAcceptTone() throws Exception {
        // The top result must equal this phrase exactly.
        prefs.setVoicePassword("open sesame");
        LockScreenActivity lock = lock(0);
        assertTrue(overlayShown(lock.windowManager, lock.lockView));
        hear("open sesame");
        assertFalse(overlayShown(lock.windowManager, lock.lockView));
        assertTrue(lock.isFinishing());
        assertTrue(tonePlayed(R.raw.pass_accepted));
        // With flag 0, unlocking starts no further screen.
        assertNull(shadowOf(lock).getNextStartedActivity());

        // The same unlock with flag 1 leads on to the password setup.
        lock = lock(1);
        hear("open sesame");
        assertTrue(lock.isFinishing());
        assertTrue(next(lock) instanceof SetVoicePasswordActivity);
    }

    @Test
    public void aWrongPhraseStaysLockedWithNoAcceptTone() throws Exception {
        prefs.setVoicePassword("open sesame");
        LockScreenActivity lock = lock(0);
        // Clicking the mic checks it and starts listening.
        CompoundButton mic = lock.lockView.findViewById(R.id.toggleButton1);
        mic.performClick();
        // The end of speech unchecks the mic, just as on the setup screen.
        recognizer().triggerOnEndOfSpeech();
        assertFalse(mic.isChecked());
        // The whole phrase is compared, so extra words fail. The text heard is still shown in
        // textView1.
        hear("open sesame please");
        assertEquals("open sesame please", text(lock.lockView, R.id.textView1));
        assertTrue(overlayShown(lock.windowManager, lock.lockView));
        assertFalse(lock.isFinishing());
        assertFalse(tonePlayed(R.raw.pass_accepted));
    }

    @Test
    public void anErrorShowsItsMessageAndPlaysTheRejectToneWhenSoundIsOn() throws Exception {
        LockScreenActivity lock = lock(0);
        CompoundButton mic = lock.lockView.findViewById(R.id.toggleButton1);
        mic.performClick();
        // ERROR_NO_MATCH is shown as "No match", and the mic is switched back off.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("No match", text(lock.lockView, R.id.errortext));
        assertFalse(mic.isChecked());
        assertTrue(tonePlayed(R.raw.invalid_pass));
        assertFalse(tonePlayed(R.raw.pass_accepted));

        // With sound off, a new lock that meets the same error plays no reject tone.
        prefs.setSoundEnabled(false);
        lock = lock(0);
        // The mic is not pressed here; the error goes straight to the new lock's recognizer.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(tonePlayed(R.raw.invalid_pass));
    }

    @Test
    public void fourRightDigitsDismissThePincodeLockAfterDelete() throws Exception {
        prefs.setPincode("1345");
        LockScreenActivity lock = lock(0);
        // Tapping the pincode link removes the voice overlay before the pin screen comes up.
        lock.lockView.findViewById(R.id.txt_pincode_activity).performClick();
        assertFalse(overlayShown(lock.windowManager, lock.lockView));
        NumberLockScreenActivity pin = (NumberLockScreenActivity) next(lock);
        // Trace: 1 and 2 give "12", delete leaves "1", then 3 and 4 give "134".
        press(pin.lockView, R.id.img_one, R.id.img_two, R.id.txt_delete, R.id.img_three, R.id.img_four);
        assertEquals("134", pin.passwordEdit.getText().toString());
        // The fourth digit makes "1345", which is checked at once with no confirm key.
        press(pin.lockView, R.id.img_five);
        assertFalse(overlayShown(pin.windowManager, pin.lockView));
        assertTrue(pin.isFinishing());
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void wrongDigitsAskAgainAndFlagOneLeadsToVoicePasswordSetup() throws Exception {
        prefs.setPincode("1234");
        LockScreenActivity lock = lock(1);
        lock.lockView.findViewById(R.id.txt_pincode_activity).performClick();
        NumberLockScreenActivity pin = (NumberLockScreenActivity) next(lock);
        // "1235" against "1234" is wrong after four digits. The prompt changes, the field empties
        // and the overlay stays.
        press(pin.lockView, R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_five);
        assertEquals("ReEnter Your Password", text(pin.lockView, R.id.txt_pwd));
        assertEquals("", pin.passwordEdit.getText().toString());
        assertTrue(overlayShown(pin.windowManager, pin.lockView));

        // The right digits on the second try unlock, and flag 1 leads on to the setup screen.
        press(pin.lockView, R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four);
        assertTrue(pin.isFinishing());
        assertTrue(next(pin) instanceof SetVoicePasswordActivity);
    }

    @Test
    public void theVoiceButtonSwitchesBackWithTheFlag() throws Exception {
        LockScreenActivity lock = lock(1);
        lock.lockView.findViewById(R.id.txt_pincode_activity).performClick();
        NumberLockScreenActivity pin = (NumberLockScreenActivity) next(lock);
        // The voice link drops the pin overlay and passes the flag back to a new voice lock.
        press(pin.lockView, R.id.txt_voicelock);
        assertFalse(overlayShown(pin.windowManager, pin.lockView));
        assertEquals(1, ((LockScreenActivity) next(pin)).passwordSet);
    }

    @Test
    public void bothLocksTakeTheirOverlayAndClockAlongWhenEndedWithoutUnlock() {
        for (Class<? extends Activity> screen : Arrays.asList(LockScreenActivity.class, NumberLockScreenActivity.class)) {
            // Both lock screens are checked the same way, starting with flag 0.
            ActivityController<? extends Activity> lock = Robolectric.buildActivity(screen, new Intent().putExtra("ispasswordsetted", 0)).setup();
            View before = lockView(lock.get());
            // recreate ends the first instance. Its overlay must go, and the new instance must add
            // its own.
            lock.recreate();
            assertFalse(overlayShown(lock.get().getWindowManager(), before));
            assertTrue(overlayShown(lock.get().getWindowManager(), lockView(lock.get())));
            // Ending without unlocking must also remove the overlay.
            lock.pause().stop().destroy();
            assertFalse(overlayShown(lock.get().getWindowManager(), lockView(lock.get())));
        }
        idle();
        // An empty queue returns Duration.ZERO, so no clock update remains scheduled after both
        // screens are gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static View lockView(Activity lock) {
        return lock instanceof LockScreenActivity ? ((LockScreenActivity) lock).lockView : ((NumberLockScreenActivity) lock).lockView;
    }

    @Test
    public void theClockFollowsTheTimeSettings() {
        prefs.setTwelveHour(true);
        View lockView = lock(0).lockView;
        // 12-hour form pads the hour to two digits from 01 to 12: 13:05 shows as "01:05" with PM.
        assertTrue(text(lockView, R.id.Time).matches("(0[1-9]|1[0-2]):[0-5][0-9]"));
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", text(lockView, R.id.ampm));
        assertEquals(View.VISIBLE, visibility(lockView, R.id.ampm));

        prefs.setTwelveHour(false);
        lockView = lock(0).lockView;
        // In 24-hour form the hour runs from 00 to 23, and the AM/PM label is INVISIBLE rather
        // than GONE, so it keeps its space.
        assertTrue(text(lockView, R.id.Time).matches("([01][0-9]|2[0-3]):[0-5][0-9]"));
        assertEquals(View.INVISIBLE, visibility(lockView, R.id.ampm));

        prefs.setTimeEnabled(false);
        lockView = lock(0).lockView;
        // Turning the clock off also makes it INVISIBLE.
        assertEquals(View.INVISIBLE, visibility(lockView, R.id.Time));
    }
}
