/*
 * Four-digit pincode overlay, the companion to the voice lock screen. Like that screen, its layout
 * is attached straight to the WindowManager and must be removed on every exit. Clock, date, name
 * and background come from AppSettings, and a Runnable refreshes them every second until
 * onDestroy. Digit and delete taps go through handleKey, which builds enteredPassword and mirrors
 * it into the EditText. The fourth digit triggers the comparison with the stored pincode. The
 * voice link hands control back to LockScreenActivity with the same ispasswordsetted value.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import voice.lockscreen.voicelockscreen.R;

public class NumberLockScreenActivity extends Activity implements View.OnClickListener {

	TextView timeText, dateText;
	TextView ampmText;
	TextView nameText, promptText;
	EditText passwordEdit;
	AppSettings prefs;
	public WindowManager windowManager;
	public View lockView;
	RelativeLayout lockScreenLayout;
	/**
	 * From the ispasswordsetted extra. A value of 1 opens SetVoicePasswordActivity after a correct
	 * pincode and is forwarded if the user switches to voice.
	 */
	int passwordSet;

	public void onBackPressed() {
		// Back is disabled on the lock screen.

	}

	Handler handler = new Handler();

	/**
	 * Updates the clock, then reposts itself every 1000 ms on the main thread until onDestroy
	 * removes it.
	 */
	private Runnable clockTicker = new Runnable() {
		public void run() {
			updateClock();
			// ... schedule for later execution
			handler.postDelayed(this, 1000);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lockView = inflater.inflate(R.layout.activity_number_pwd_screen, null, false);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay is added before the lookups below. They search lockView because this
		// activity never calls setContentView.
		windowManager.addView(lockView, params);

		prefs = AppSettings.of(this);

		dateText = (TextView) lockView.findViewById(R.id.Date);
		timeText = (TextView) lockView.findViewById(R.id.Time);
		ampmText = (TextView) lockView.findViewById(R.id.ampm);
		nameText = (TextView) lockView.findViewById(R.id.txt_name);
		lockScreenLayout = (RelativeLayout) lockView.findViewById(R.id.rl_lock_screen);

		lockScreenLayout.setBackgroundResource(prefs.getBackgroundRes());

		if (prefs.isNameEnabled()) {
			nameText.setText(prefs.getName());
			nameText.setTextColor(prefs.getNameColor());
		} else {
			nameText.setVisibility(View.INVISIBLE);
		}

		// Needs extras present. Both launches shown, from the voice screen and through
		// MainActivity's chain, supply ispasswordsetted.
		passwordSet = getIntent().getExtras().getInt("ispasswordsetted");
		passwordEdit = (EditText) lockView.findViewById(R.id.edittext_password);
		promptText = (TextView) lockView.findViewById(R.id.txt_pwd);


		lockView.findViewById(R.id.img_one).setOnClickListener(this);
		lockView.findViewById(R.id.img_two).setOnClickListener(this);
		lockView.findViewById(R.id.img_three).setOnClickListener(this);
		lockView.findViewById(R.id.img_four).setOnClickListener(this);
		lockView.findViewById(R.id.img_five).setOnClickListener(this);
		lockView.findViewById(R.id.img_six).setOnClickListener(this);
		lockView.findViewById(R.id.img_seven).setOnClickListener(this);
		lockView.findViewById(R.id.img_eight).setOnClickListener(this);
		lockView.findViewById(R.id.img_nine).setOnClickListener(this);
		lockView.findViewById(R.id.img_zero).setOnClickListener(this);
		lockView.findViewById(R.id.txt_delete).setOnClickListener(this);
		lockView.findViewById(R.id.txt_voicelock).setOnClickListener(this);



		// First tick runs now so the clock shows at once. After that, the Runnable keeps itself
		// going.
		clockTicker.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(clockTicker);
		// Ended without an exit path, for example by a rotation: the overlay is still attached.
		if (lockView.getParent() != null)
			windowManager.removeView(lockView);
	}

	String lastKey = "";

	/**
	 * Runs after a wrong four-digit entry. It empties both the display and the buffer so the next
	 * digit starts a fresh attempt.
	 */
	private void clearInput() {
		passwordEdit.setText("");
		passwordEdit.setSelection(passwordEdit.length());
		enteredPassword = "";
		promptText.setText("ReEnter Your Password");
	}

	/**
	 * Same rendering as the voice screen: the instant is formatted in the default zone, and hh:mm
	 * with an AM or PM label is used when twelve-hour mode is on.
	 */
	private void updateClock() {

		if (prefs.isTimeEnabled()) {
			timeText.setTextColor(prefs.getTimeColor());
			TimeZone tz = TimeZone.getTimeZone("GMT+1:00");
			Calendar calendar = Calendar.getInstance(tz);
			Date date = calendar.getTime();

			SimpleDateFormat time = new SimpleDateFormat("hh:mm");
			String time12 = time.format(date);

			SimpleDateFormat time2 = new SimpleDateFormat("HH:mm");
			String time24 = time2.format(date);

			if (prefs.isTwelveHour()) {
				timeText.setText(time12);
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
			SimpleDateFormat sdfDate = new SimpleDateFormat("E, dd MMM yyyy");
			Date date = Calendar.getInstance().getTime();
			String strDate = sdfDate.format(date);
			dateText.setText(strDate);
		} else {
			dateText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Digits typed so far. Between taps it holds zero to three characters, because the fourth
	 * either unlocks or resets.
	 */
	String enteredPassword = "";

	/**
	 * Each digit view feeds its digit to handleKey, and delete feeds the "-1" marker.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_one:
				lastKey = "1";
				handleKey("1");
				break;
			case R.id.img_two:
				lastKey = "2";
				handleKey("2");
				break;
			case R.id.img_three:
				lastKey = "3";
				handleKey("3");
				break;
			case R.id.img_four:
				lastKey = "4";
				handleKey("4");
				break;
			case R.id.img_five:
				lastKey = "5";
				handleKey("5");
				break;
			case R.id.img_six:
				lastKey = "6";
				handleKey("6");
				break;
			case R.id.img_seven:
				lastKey = "7";
				handleKey("7");
				break;
			case R.id.img_eight:
				lastKey = "8";
				handleKey("8");
				break;
			case R.id.img_nine:
				lastKey = "9";
				handleKey("9");
				break;
			case R.id.img_zero:
				lastKey = "0";
				handleKey("0");
				break;
			case R.id.txt_delete:
				lastKey = "-1";
				handleKey("-1");
				break;

			case R.id.txt_voicelock:

				// Forwards passwordSet so the voice screen keeps the same follow-up behaviour. The
				// overlay is removed before finish.
				Intent putIntent = new Intent(NumberLockScreenActivity.this, LockScreenActivity.class);
				putIntent.putExtra("ispasswordsetted", passwordSet);
				startActivity(putIntent);
				windowManager.removeView(lockView);
				finish();
				break;
			default:
				break;
		}
	}

	// "-1" deletes the last digit; the fourth digit completes the entry and checks it.
	private void handleKey(String key) {

		// Delete on an empty buffer returns early and leaves the display unchanged.
		if (key.equals("-1")) {
			if (enteredPassword.length() > 0) {
				enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
			} else {
				return;
			}
		} else {
			// Trace: buffer "123" and key "4". The display is cleared, and "1234" is compared with
			// the stored pincode. A match unlocks; a mismatch goes through clearInput. Only
			// four-character strings are ever compared, so a stored pincode of another length
			// never matches.
			if (enteredPassword.length() == 3) {

				passwordEdit.setText("");
				passwordEdit.setSelection(passwordEdit.length());
				enteredPassword += key;
				if (enteredPassword.equals(prefs.getPincode())) {
					// A value of 1 comes from MainActivity's preview path and leads on to
					// voice-password setup.
					if (passwordSet == 1) {
						startActivity(new Intent(NumberLockScreenActivity.this, SetVoicePasswordActivity.class));
					}

					windowManager.removeView(lockView);
					finish();

				} else {
					clearInput();
				}

				return;
			}
			enteredPassword += key;
		}

		// Mirrors the buffer after a digit or delete and keeps the cursor at the end.
		passwordEdit.setText(enteredPassword);
		passwordEdit.setSelection(passwordEdit.length());
	}

}
