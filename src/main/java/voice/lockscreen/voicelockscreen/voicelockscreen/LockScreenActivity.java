/*
 * Shows a full-screen lock overlay that unlocks when the top speech-recognition result equals the
 * stored voice password. The layout is not the activity's content view: it is inflated and
 * attached straight to the WindowManager. Every exit therefore has to remove lockView before or
 * during finish. AppSettings supplies the background, name, clock and date styling. A
 * self-rescheduling Runnable refreshes the clock every second until onDestroy cancels it. Tapping
 * the pincode text hands off to NumberLockScreenActivity with the same ispasswordsetted value.
 * Static sound state is shared across instances and is reloaded on each onCreate, so
 * playFeedbackSound relies on at least one onCreate having run.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import voice.lockscreen.voicelockscreen.R;
import voice.lockscreen.voicelockscreen.adclass.BaseActivity;

public class LockScreenActivity extends BaseActivity implements View.OnClickListener, RecognitionListener {

    /**
     * SoundPool ids set in onCreate. playFeedbackSound treats 0 as "no sound loaded" and stays
     * silent.
     */
    private static int acceptSoundId;
    private static int rejectSoundId;
    /**
     * Static so the static playFeedbackSound can read it. It stays null until the first onCreate.
     */
    static AppSettings soundPrefs;
    private static SoundPool soundPool;
    TextView dateText;
    private TextView errorText;
    TextView nameText;
    TextView pincodeText;
    /**
     * Copy of the ispasswordsetted extra. A value of 1 opens SetVoicePasswordActivity after a
     * voice unlock, and the value is also passed on to the pincode screen.
     */
    int passwordSet;
    AppSettings prefs;
    RelativeLayout lockScreenLayout;
    TextView timeText;
    TextView ampmText;
    private AnimationDrawable micAnimation;
    public WindowManager windowManager;
    public View lockView;
    Handler handler = new Handler();
    private TextView resultText;
    private Intent speechIntent;
    private SpeechRecognizer speechRecognizer = null;
    /**
     * Keeps the last recognized phrase between results, so a result with no candidates compares
     * the previous phrase again.
     */
    String spokenText = "";
    private ToggleButton voiceToggle;

    /**
     * Plays the accept or reject tone once, at full left and right volume, normal rate, with no
     * loop. It plays only when sound is enabled and the matching id is nonzero. If this is called
     * before any onCreate, soundPrefs is null; the NullPointerException that follows is caught and
     * only printed.
     */
    public static void playFeedbackSound(boolean isSuccess) {
        try {
            if (soundPrefs.isSoundEnabled()) {
                if (isSuccess) {
                    if (acceptSoundId == 0) {
                        return;
                    }
                    soundPool.play(acceptSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                } else if (rejectSoundId != 0) {
                    soundPool.play(rejectSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run updates the clock and reposts itself 1000 ms later on the main-thread handler. The
     * chain stops only when onDestroy removes the callback.
     */
    private Runnable clockTicker = new Runnable() {
        public void run() {
            updateClock();
            // ... schedule for later execution
            handler.postDelayed(this, 1000);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = AppSettings.of(this);
        soundPrefs = AppSettings.of(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the view is attached to the WindowManager below, not to
        // the activity window.
        lockView = inflater.inflate(R.layout.activity_voice_pwd_screen, null, false);

        setupAds();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
        // TYPE_PHONE.
        int windowType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // The window fills the screen and never takes key focus, so key events go to windows
        // behind it. Touches inside the overlay still reach its views.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        windowManager.addView(lockView, params);

        // getExtras() must be non-null. Every launch in these files puts ispasswordsetted: 0 from
        // the receiver, 1 from MainActivity, and the forwarded value from the pincode screen.
        passwordSet = getIntent().getExtras().getInt("ispasswordsetted");

        dateText = (TextView) lockView.findViewById(R.id.Date1111);
        timeText = (TextView) lockView.findViewById(R.id.Time);
        ampmText = (TextView) lockView.findViewById(R.id.ampm);
        nameText = (TextView) lockView.findViewById(R.id.txt_name);
        pincodeText = (TextView) lockView.findViewById(R.id.txt_pincode_activity);
        pincodeText.setOnClickListener(this);
        lockScreenLayout = (RelativeLayout) lockView.findViewById(R.id.rl_lock_screen);

        resultText = (TextView) lockView.findViewById(R.id.textView1);
        voiceToggle = (ToggleButton) lockView.findViewById(R.id.toggleButton1);
        this.errorText = (TextView) lockView.findViewById(R.id.errortext);

        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        this.speechRecognizer.setRecognitionListener(this);
        // Up to 3 candidates are requested, but onResults reads only the first.
        this.speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks the recognizer to prefer English, using the web-search language model.
        this.speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        this.speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        this.speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        this.speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        // Checking the toggle clears the old error, starts listening and swaps in the animated
        // mic. Unchecking stops listening and restores the still icon. onEndOfSpeech and onError
        // uncheck the toggle, so they end a session through this same listener.
        this.voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    LockScreenActivity.this.errorText.setText("");
                    LockScreenActivity.this.speechRecognizer.startListening(LockScreenActivity.this.speechIntent);
                    LockScreenActivity.this.voiceToggle.setBackgroundResource(R.drawable.frm_animation);
                    // getBackground must run after setBackgroundResource so it returns the new
                    // frame animation. The cast needs frm_animation to be an animation-list
                    // drawable.
                    LockScreenActivity.this.micAnimation = (AnimationDrawable) LockScreenActivity.this.voiceToggle.getBackground();
                    LockScreenActivity.this.micAnimation.start();
                    return;
                }
                LockScreenActivity.this.speechRecognizer.stopListening();
                LockScreenActivity.this.voiceToggle.setBackgroundResource(R.drawable.mike3);
                LockScreenActivity.this.micAnimation.stop();
            }
        });

        // Background, name and clock come from AppSettings once per creation. Later preference
        // changes show only on the next lock screen.
        lockScreenLayout.setBackgroundResource(prefs.getBackgroundRes());

        if (prefs.isNameEnabled()) {
            nameText.setText(prefs.getName());
            nameText.setTextColor(prefs.getNameColor());
        } else {
            nameText.setVisibility(View.INVISIBLE);
        }

        // Runs the ticker once now so the clock is filled in at once instead of after the first
        // one-second delay.
        clockTicker.run();

        // The pool holds a single stream, so a new tone cuts off one that is still playing. The
        // previous screen's pool is released first.
        if (soundPool != null)
            soundPool.release();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load returns an id at once but decodes in the background. A tone played right
        // after creation may therefore not sound yet.
        acceptSoundId = soundPool.load(this, R.raw.pass_accepted, 0);
        rejectSoundId = soundPool.load(this, R.raw.invalid_pass, 0);

    }

    /**
     * Recomputes the time and date text. The show and hide choices come from AppSettings on every
     * tick.
     */
    private void updateClock() {

        if (prefs.isTimeEnabled()) {
            timeText.setTextColor(prefs.getTimeColor());
            TimeZone tz = TimeZone.getTimeZone("GMT+1:00");
            Calendar calendar = Calendar.getInstance(tz);
            // getTime returns an instant. SimpleDateFormat renders it in the device's default
            // zone, not in the zone of the Calendar.
            Date date = calendar.getTime();

            SimpleDateFormat time = new SimpleDateFormat("hh:mm");
            String time12 = time.format(date);

            SimpleDateFormat time2 = new SimpleDateFormat("HH:mm");
            // Worked case: at 14:05 local time, hh:mm gives "02:05" and HH:mm gives "14:05".
            String time24 = time2.format(date);

            if (prefs.isTwelveHour()) {
                timeText.setText(time12);
                // AM_PM comes from a default-zone Calendar. For 14:05 it is PM, so "PM" is shown
                // beside "02:05".
                int timeOfDay = Calendar.getInstance().get(Calendar.AM_PM);
                if (timeOfDay == Calendar.AM)
                    ampmText.setText("AM");
                else
                    ampmText.setText("PM");
                ampmText.setTextColor(prefs.getTimeColor());
            } else {
                timeText.setText(time24);
                ampmText.setVisibility(View.INVISIBLE);
            }
        } else {
            timeText.setVisibility(View.INVISIBLE);
            ampmText.setVisibility(View.INVISIBLE);
        }

        if (prefs.isDateEnabled()) {
            dateText.setTextColor(prefs.getDateColor());
            // Abbreviated weekday, two-digit day, short month name and four-digit year, in the
            // default locale.
            SimpleDateFormat sdfDate = new SimpleDateFormat("E, dd MMM yyyy");
            Date date = Calendar.getInstance().getTime();
            String strDate = sdfDate.format(date);
            dateText.setText(strDate);
        } else {
            dateText.setVisibility(View.INVISIBLE);
        }
    }

    public void onBackPressed() {
        // Back is disabled on the lock screen.

    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_pincode_activity:

                Intent putIntent = new Intent(LockScreenActivity.this, NumberLockScreenActivity.class);
                // Forwarding passwordSet makes a pincode unlock behave like a voice unlock,
                // including the follow-up to SetVoicePasswordActivity when it is 1.
                putIntent.putExtra("ispasswordsetted", passwordSet);
                startForResult(putIntent, 0, 1);

                // The overlay belongs to the WindowManager, not to this activity's window, so it
                // must be removed explicitly. finish() alone would leave it on screen until
                // onDestroy.
                windowManager.removeView(lockView);
                finish();
                break;

            default:
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second chain. Without this, the Runnable would keep reposting and keep
        // this activity reachable.
        handler.removeCallbacks(clockTicker);
        // Ended without an unlock or a pincode tap, for example by a rotation: the overlay is
        // still attached.
        if (lockView.getParent() != null)
            windowManager.removeView(lockView);

        // Releases the recognizer's connection to the recognition service.
        if (this.speechRecognizer != null)
            this.speechRecognizer.destroy();

    }

    public void onBeginningOfSpeech() {
    }

    public void onBufferReceived(byte[] buffer) {
    }

    public void onEndOfSpeech() {
        // Unchecking fires the toggle listener, which stops listening and resets the mic icon.
        this.voiceToggle.setChecked(false);
    }

    /**
     * Shows the mapped message, plays the reject tone and unchecks the toggle so the user can try
     * again.
     */
    public void onError(int error) {
        this.errorText.setText(getErrorMessage(error));
        playFeedbackSound(false);
        this.voiceToggle.setChecked(false);
    }

    /**
     * Network and client errors also show a toast suggesting the pincode.
     */
    public String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                Toast.makeText(this, "Check your internet connection or go for pincode.", Toast.LENGTH_SHORT).show();
                return "Network error";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_SERVER:
                return "error from server";
            case SpeechRecognizer.ERROR_CLIENT:
                Toast.makeText(this, "Check your internet connection or go for pincode.", Toast.LENGTH_SHORT).show();
                return "Client side error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RecognitionService busy";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            // Any code not listed, including newer error codes, gets the generic retry message.
            default:
                return "Didn't understand, please try again.";
        }
    }

    public void onEvent(int eventType, Bundle params) {
    }

    public void onPartialResults(Bundle partialResults) {
    }

    public void onReadyForSpeech(Bundle params) {
    }

    public void onResults(Bundle results) {
        // Only the top candidate is used; an empty list leaves the previous spokenText in place.
        Iterator<String> it = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).iterator();
        if (it.hasNext()) {
            this.spokenText = it.next();
        }
        this.resultText.setText(this.spokenText);

        // Exact, case-sensitive match. "Open sesame" does not match "open sesame". A mismatch
        // plays no tone and keeps the overlay, and the toggle must be pressed again.
        if (this.spokenText.equals(
                prefs.getVoicePassword())) {
            playFeedbackSound(true);
            // 1 comes only from MainActivity's preview launch. It sends the user on to record a
            // voice password after unlocking.
            if (passwordSet == 1) {
                startForResult(new Intent(this, SetVoicePasswordActivity.class), 0, 1);

            }
            // Removing the overlay before finish; otherwise it stays on screen until onDestroy
            // runs.
            windowManager.removeView(lockView);
            finish();
        }
    }

    public void onRmsChanged(float rmsdB) {
    }
}
