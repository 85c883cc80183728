/*
 * Shows the stored date switch and colour in the shared settings frame, and writes both back on
 * save.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.os.Bundle;
import android.widget.CompoundButton;

import voice.lockscreen.voicelockscreen.R;

/** The date on the lock screens: whether it shows, and its colour. */
public class SetDateActivity extends SettingScreenActivity {
	CompoundButton dateSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup(R.layout.activity_set_date);
		dateSwitch = (CompoundButton) findViewById(R.id.switch_date);
		dateSwitch.setChecked(prefs.isDateEnabled());
		showColor(prefs.getDateColor());
	}

	/**
	 * It never refuses, so the save button always stores both values and closes the screen.
	 */
	boolean save() {
		prefs.setDateEnabled(dateSwitch.isChecked());
		prefs.setDateColor(chosenColor());
		return true;
	}
}
