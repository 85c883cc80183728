/*
 * Settings hub for the lock screen. Each settings button sets selectedItem, and launchSelected
 * turns that index into the screen to open. The lock toggle persists the enabled flag and starts
 * or stops LockScreenService. It only acts once both a pincode and a voice password exist. The
 * sound toggle flips the stored flag, and both toggles share the same on and off icons.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import utils.AppSettings;

import voice.lockscreen.voicelockscreen.R;
import voice.lockscreen.voicelockscreen.adclass.BaseActivity;
import voice.lockscreen.voicelockscreen.adclass.MyApplication;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    ImageView settingsButton, lockButton, soundButton;
    TextView titleText;
    AppSettings prefs;
    private Intent nextIntent;
    /**
     * Index used by launchSelected: 0 name, 1 background, 2 time, 3 date, 4 lock or password.
     */
    int selectedItem = 0;
    /**
     * 1 means the next launch goes through startForResult. startNext flips it after each launch.
     */
    private int launchStep = 1;

    private void launchSelected() {
        switch (selectedItem) {
            case 0:
               nextIntent = new Intent(this, SetNameActivity.class);
               startNext();
               break;

            case 1:
                nextIntent = new Intent(this, SetBackgroundActivity.class);
                startNext();
                break;

            case 2:
                nextIntent = new Intent(this, SetTimeActivity.class);
                startNext();
                break;

            case 3:
                nextIntent = new Intent(this, SetDateActivity.class);
                startNext();
                break;

            // With both secrets set, this opens the voice lock with ispasswordsetted 1. A
            // successful unlock then leads to SetVoicePasswordActivity. Otherwise it goes straight
            // to voice-password setup.
            case 4:

                if(prefs.isPincodeSet() && prefs.isVoicePasswordSet()) {
                    nextIntent = new Intent(this, LockScreenActivity.class);
                    nextIntent.putExtra("ispasswordsetted", 1);
                    startNext();
                } else {
                    nextIntent = new Intent(this, SetVoicePasswordActivity.class);
                    startNext();
                }
                break;
        }

    }

    /**
     * Alternates launch styles through launchStep. Starting at 1: the first launch uses
     * startForResult with request 123 and sets 0. The second uses startActivity and sets 1. The
     * third uses startForResult again.
     */
    private void startNext() {

        if(launchStep == 1) {
            startForResult(nextIntent, 123, 1);
            launchStep = 0;
        } else {
            launchStep++;
            startActivity(nextIntent);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);

        // Finishes only for result code 3 on request 2 with the exit extra true. Any other result
        // leaves this screen open.
        if(resultCode == 3) {
            if(requestCode == 2) {
                if(mIntent.getBooleanExtra("exit", false))
                    finish();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bg_setting:
                selectedItem = 1;
                launchSelected();
                break;
            case R.id.btn_date_setting:
                selectedItem = 3;
                launchSelected();

                break;
            case R.id.btn_lock_setting:
                selectedItem = 4;
                launchSelected();

                break;
            case R.id.btn_lock:


                // Enabling needs both a pincode and a voice password, so the lock can never start
                // with nothing to unlock it.
                if(prefs.isPincodeSet() && prefs.isVoicePasswordSet()) {

                    if (prefs.isLockEnabled()) {
                        // The flag is written before the service is stopped or started, and the
                        // icon then shows the new state.
                        prefs.setLockEnabled(false);
                        Intent serIntent = new Intent(this, LockScreenService.class);
                        stopService(serIntent);
                        lockButton.setImageResource(R.drawable.deactivate_lockscreen);

                    } else {
                        prefs.setLockEnabled(true);
                        Intent serIntent = new Intent(this, LockScreenService.class);
                        startService(serIntent);
                        lockButton.setImageResource(R.drawable.activate_lockscreen);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please, set password first", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.btn_name_setting:
                selectedItem = 0;
                launchSelected();

                break;

            case R.id.btn_time_setting:
                selectedItem = 2;
                launchSelected();
                break;
            case R.id.btn_sound:

                if(prefs.isSoundEnabled()) {

                    prefs.setSoundEnabled(false);
                   soundButton.setImageResource(R.drawable.deactivate_lockscreen);
                } else {
                    prefs.setSoundEnabled(true);
                    soundButton.setImageResource(R.drawable.activate_lockscreen);
                }
                break;

        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        setupAds();
        MyApplication.loadNativeBanner(this, (FrameLayout) findViewById(R.id.fb_native_banner_ad));

        prefs = AppSettings.of(this);


        findViewById(R.id.btn_bg_setting).setOnClickListener(this);
        findViewById(R.id.btn_name_setting).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });
        settingsButton = (ImageView) findViewById(R.id.btn_main_setting);
        findViewById(R.id.btn_main_setting).setOnClickListener(this);
        findViewById(R.id.btn_time_setting).setOnClickListener(this);
        findViewById(R.id.btn_date_setting).setOnClickListener(this);
        findViewById(R.id.btn_lock_setting).setOnClickListener(this);
        lockButton = (ImageView) findViewById(R.id.btn_lock);
        soundButton = (ImageView) findViewById(R.id.btn_sound);
        soundButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);


        // Icons reflect the stored flags when the screen is created. After that, clicks keep them
        // in step.
        if(prefs.isSoundEnabled())
            soundButton.setImageResource(R.drawable.activate_lockscreen);
        else
            soundButton.setImageResource(R.drawable.deactivate_lockscreen);


        if (prefs.isLockEnabled())
            lockButton.setImageResource(R.drawable.activate_lockscreen);
        else {
            lockButton.setImageResource(R.drawable.deactivate_lockscreen);
        }



        titleText = (TextView) findViewById(R.id.txt_main_title);
    }

}
