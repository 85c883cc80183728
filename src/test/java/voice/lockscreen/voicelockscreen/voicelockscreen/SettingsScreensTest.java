/*
 * Goes through each settings screen the way a user would, from a main screen built for every test.
 * It taps, types, speaks or picks a colour, then saves and checks what a lock screen built
 * afterwards reads from the stored settings. Refused saves are checked by their toast, by the
 * screen staying open and by settings left unset.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import utils.BackgroundImages;
import voice.lockscreen.voicelockscreen.R;

public class SettingsScreensTest extends AppTestBase {
    /**
     * A field initialiser, so a fresh main screen exists before each test method runs.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    /**
     * setText sets the field directly, with no key events.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicking the button checks it in the group. Its text colour is the colour that chosenColor
     * stores.
     */
    private static int pickColor(android.app.Activity screen, int index) {
        TextView choice = (TextView) ((RadioGroup) screen.findViewById(R.id.rg_color)).getChildAt(index);
        choice.performClick();
        return choice.getCurrentTextColor();
    }

    @Test
    public void aTappedBackgroundIsSavedAndShownOnTheLockScreen() throws Exception {
        click(main, R.id.btn_bg_setting);
        SetBackgroundActivity screen = (SetBackgroundActivity) next(main);
        GridView grid = screen.findViewById(R.id.bg_grid);
        // getView builds the third grid cell, whose click is expected to store wallpapers[2].
        grid.getAdapter().getView(2, null, grid).performClick();
        // Tapping a background closes the screen without a save button.
        assertTrue(screen.isFinishing());
        View background = lock(0).lockView.findViewById(R.id.rl_lock_screen);
        assertEquals(BackgroundImages.wallpapers[2], shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void passwordsSetOnTheirScreenTurnTheLockOnAndUnlockIt() throws Exception {
        click(main, R.id.btn_lock_setting);
        SetVoicePasswordActivity screen = (SetVoicePasswordActivity) next(main);
        // The toggle starts the setup screen's recognizer. It is the newest, so the phrase heard
        // next goes to it.
        click(screen, R.id.toggle_voice_password);
        hear("open sesame");
        type(screen, R.id.edittext_pincode, "2468");
        click(screen, R.id.btn_save);
        assertTrue(screen.isFinishing());

        click(main, R.id.btn_lock);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Building the lock creates a newer recognizer, so hear now reaches the lock.
        LockScreenActivity lock = lock(0);
        hear("open sesame");
        assertTrue(lock.isFinishing());

        lock = lock(0);
        lock.lockView.findViewById(R.id.txt_pincode_activity).performClick();
        NumberLockScreenActivity pin = (NumberLockScreenActivity) next(lock);
        // These are the digits saved as the pincode above.
        press(pin.lockView, R.id.img_two, R.id.img_four, R.id.img_six, R.id.img_eight);
        assertTrue(pin.isFinishing());
    }

    @Test
    public void aMissingPhraseOrAShortPincodeStoresNothing() throws Exception {
        click(main, R.id.btn_lock_setting);
        SetVoicePasswordActivity screen = (SetVoicePasswordActivity) next(main);
        // A valid pincode with no phrase fails the first check.
        type(screen, R.id.edittext_pincode, "2468");
        click(screen, R.id.btn_save);
        assertEquals("Please, say your voice password first", ShadowToast.getTextOfLatestToast());

        hear("open sesame");
        // Now the phrase is there, but three digits fail the pincode check.
        type(screen, R.id.edittext_pincode, "246");
        click(screen, R.id.btn_save);
        assertEquals("The pincode needs four digits", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Both refusals happen before anything is stored, so neither password is set.
        assertFalse(prefs.isVoicePasswordSet() || prefs.isPincodeSet());
    }

    @Test
    public void nameTimeAndDateScreensSetWhatTheLockScreenShows() throws Exception {
        // Starting in 12-hour form means the tap below switches it to 24-hour.
        prefs.setTwelveHour(true);
        click(main, R.id.btn_name_setting);
        SetNameActivity name = (SetNameActivity) next(main);
        type(name, R.id.edittext_name, "Ada");
        // The name switch defaults to off, so this click turns it on.
        click(name, R.id.switch_name);
        int yellow = pickColor(name, 1);
        click(name, R.id.btn_save);

        click(main, R.id.btn_time_setting);
        SetTimeActivity time = (SetTimeActivity) next(main);
        // This turns 12-hour off.
        click(time, R.id.switch_twelve_hour);
        int cyan = pickColor(time, 2);
        click(time, R.id.btn_save);

        click(main, R.id.btn_date_setting);
        SetDateActivity date = (SetDateActivity) next(main);
        // The date defaults to shown, so this click hides it.
        click(date, R.id.switch_date);
        click(date, R.id.btn_save);
        assertTrue(name.isFinishing() && time.isFinishing() && date.isFinishing());

        View lockView = lock(0).lockView;
        TextView nameText = lockView.findViewById(R.id.txt_name);
        TextView timeText = lockView.findViewById(R.id.Time);
        assertEquals("Ada", nameText.getText().toString());
        assertEquals(yellow, nameText.getCurrentTextColor());
        // 24-hour form, from the tap on the 12-hour switch above.
        assertTrue(timeText.getText().toString().matches("([01][0-9]|2[0-3]):[0-5][0-9]"));
        assertEquals(cyan, timeText.getCurrentTextColor());
        assertEquals(View.INVISIBLE, lockView.findViewById(R.id.ampm).getVisibility());
        // Hidden by the date switch, the date is INVISIBLE.
        assertEquals(View.INVISIBLE, lockView.findViewById(R.id.Date1111).getVisibility());
    }

    @Test
    public void showingAnEmptyNameIsRefused() throws Exception {
        click(main, R.id.btn_name_setting);
        SetNameActivity name = (SetNameActivity) next(main);
        // Two spaces trim to an empty name, which the switch below then asks to show.
        type(name, R.id.edittext_name, "  ");
        click(name, R.id.switch_name);
        click(name, R.id.btn_save);
        assertEquals("Please, enter a name to show", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // The refused save stored nothing, so the name stays off.
        assertFalse(prefs.isNameEnabled());
    }
}
