/*
 * Loads the clock switch, the 12-hour switch and the colour, and writes all three back when saved.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.os.Bundle;
import android.widget.CompoundButton;

import voice.lockscreen.voicelockscreen.R;

/** The clock on the lock screens: whether it shows, 12-hour or 24-hour, and its colour. */
public class SetTimeActivity extends SettingScreenActivity {
	CompoundButton timeSwitch, twelveHourSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup(R.layout.activity_set_time);
		timeSwitch = (CompoundButton) findViewById(R.id.switch_time);
		twelveHourSwitch = (CompoundButton) findViewById(R.id.switch_twelve_hour);
		timeSwitch.setChecked(prefs.isTimeEnabled());
		twelveHourSwitch.setChecked(prefs.isTwelveHour());
		showColor(prefs.getTimeColor());
	}

	boolean save() {
		prefs.setTimeEnabled(timeSwitch.isChecked());
		// This only picks the format: with twelveHourSwitch on and timeSwitch off, the clock stays
		// hidden.
		prefs.setTwelveHour(twelveHourSwitch.isChecked());
		prefs.setTimeColor(chosenColor());
		return true;
	}
}
