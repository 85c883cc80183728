package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import utils.AppSettings;

import voice.lockscreen.voicelockscreen.R;

/**
 * Frame of the settings screens: no title, a back button like SetBackgroundActivity's and a save
 * button that closes the screen once save() has stored its values. The name, time and date screens
 * also share the colour choice, whose buttons are drawn in the colours that they offer.
 */
public abstract class SettingScreenActivity extends Activity {
	/**
	 * Set in setup and null before it.
	 */
	AppSettings prefs;

	/** Stores the screen's values, or says why not and returns false to stay. */
	abstract boolean save();

	/**
	 * Subclasses call this first in onCreate. The title must be turned off before setContentView,
	 * and prefs is read right after.
	 */
	void setup(int layout) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		prefs = AppSettings.of(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back also reports RESULT_OK but stores nothing.
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (save()) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	/**
	 * Buttons are matched by text colour, so each button's text colour is the value stored. For
	 * example, 0xFFFFFFFF matches the white default.
	 */
	void showColor(int color) {
		RadioGroup colors = (RadioGroup) findViewById(R.id.rg_color);
		for (int i = 0; i < colors.getChildCount(); i++) {
			RadioButton choice = (RadioButton) colors.getChildAt(i);
			if (choice.getCurrentTextColor() == color)
				choice.setChecked(true);
		}
	}

	/**
	 * Expects one colour button to be checked. The value returned is that button's text colour.
	 */
	int chosenColor() {
		RadioGroup colors = (RadioGroup) findViewById(R.id.rg_color);
		return ((RadioButton) findViewById(colors.getCheckedRadioButtonId())).getCurrentTextColor();
	}
}
