/*
 * Checks the main screen's buttons against AppSettings and the intents they send: locking waits
 * for both passwords, starts LockScreenService and flips its image, and the sound button flips its
 * setting. Each settings button opens its screen. The lock setting opens the lock screen with flag
 * 1 once passwords exist. The last test checks that screen-off starts the lock only while the
 * service lives, and that boot completion starts it too.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import voice.lockscreen.voicelockscreen.R;

public class MainActivityTest extends AppTestBase {

    @Test
    public void lockButtonWaitsForBothPasswordsThenStartsAndStopsTheService() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ImageView lock = main.findViewById(R.id.btn_lock);
        // With only the pincode set, locking is refused.
        prefs.setPincode("1234");
        click(main, R.id.btn_lock);
        assertEquals("Please, set password first", ShadowToast.getTextOfLatestToast());
        // A refused lock starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        prefs.setVoicePassword("open sesame");
        click(main, R.id.btn_lock);
        // With both passwords set, the same click starts the service, stores the lock as on and
        // shows the active image.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.isLockEnabled());
        assertEquals(R.drawable.activate_lockscreen, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // A second click stops the service and reverts the setting and the image.
        click(main, R.id.btn_lock);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.isLockEnabled());
        assertEquals(R.drawable.deactivate_lockscreen, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void soundButtonFlipsTheSettingAndItsImage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ImageView sound = main.findViewById(R.id.btn_sound);
        // Sound defaults to on, so the button starts with the active image.
        assertEquals(R.drawable.activate_lockscreen, shadowOf(sound.getDrawable()).getCreatedFromResId());
        click(main, R.id.btn_sound);
        assertFalse(prefs.isSoundEnabled());
        assertEquals(R.drawable.deactivate_lockscreen, shadowOf(sound.getDrawable()).getCreatedFromResId());
        click(main, R.id.btn_sound);
        assertTrue(prefs.isSoundEnabled());
        assertEquals(R.drawable.activate_lockscreen, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The two arrays are paired by index: button i opens screens[i].
        int[] buttons = {R.id.btn_name_setting, R.id.btn_bg_setting, R.id.btn_time_setting, R.id.btn_date_setting, R.id.btn_lock_setting};
        Class<?>[] screens = {SetNameActivity.class, SetBackgroundActivity.class, SetTimeActivity.class, SetDateActivity.class, SetVoicePasswordActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            // Each started intent is taken off the queue, so the next check sees only the next
            // click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Once both passwords exist, the lock setting goes through the voice lock with flag 1
        // before the setup screen.
        prefs.setPincode("1234");
        prefs.setVoicePassword("open sesame");
        click(main, R.id.btn_lock_setting);
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("ispasswordsetted", -1));
    }

    @Test
    public void screenOffWhileTheServiceRunsAndBootStartTheLockScreen() {
        // create() only runs onCreate, which registers the screen receiver.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // Screen-off while that receiver is registered starts the lock screen with flag 0.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("ispasswordsetted", -1));

        // destroy unregisters the receiver, so the same broadcast starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Boot completion starts the lock with flag 0 even with the service destroyed.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("ispasswordsetted", -1));
    }
}
