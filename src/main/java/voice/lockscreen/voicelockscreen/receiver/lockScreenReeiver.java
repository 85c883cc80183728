/*
 * Opens the voice lock screen as a new task when the screen turns off or the device finishes
 * booting. In both cases it passes ispasswordsetted as 0.
 */
package voice.lockscreen.voicelockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import voice.lockscreen.voicelockscreen.voicelockscreen.LockScreenActivity;

public class lockScreenReeiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // start lock activity
            Intent i = new Intent(context, LockScreenActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With 0, a successful unlock only closes the lock screen. It does not go on to
            // SetVoicePasswordActivity, which needs 1.
            i.putExtra("ispasswordsetted", 0);
            context.startActivity(i);
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Intent i = new Intent(context, LockScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }else  if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            Intent i = new Intent(context, LockScreenActivity.class);
            i.putExtra("ispasswordsetted", 0);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
