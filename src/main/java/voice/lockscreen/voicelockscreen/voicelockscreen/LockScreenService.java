package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import voice.lockscreen.voicelockscreen.receiver.lockScreenReeiver;

/**
 * Runs while the lock is on. The screen broadcasts reach only receivers registered in code, so it
 * registers lockScreenReeiver for them as long as it lives.
 */
public class LockScreenService extends Service {
    private final lockScreenReeiver screenReceiver = new lockScreenReeiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // service.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate: unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it offers no binding.
        return null;
    }
}
