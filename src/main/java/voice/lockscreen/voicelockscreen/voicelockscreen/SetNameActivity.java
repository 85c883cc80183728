/*
 * Loads the name, its switch and its colour, and stores all three only if the name check passes.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import voice.lockscreen.voicelockscreen.R;

/** The name on the lock screens: its text, whether it shows, and its colour. */
public class SetNameActivity extends SettingScreenActivity {
	EditText nameEdit;
	CompoundButton nameSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup(R.layout.activity_set_name);
		nameEdit = (EditText) findViewById(R.id.edittext_name);
		nameSwitch = (CompoundButton) findViewById(R.id.switch_name);
		nameEdit.setText(prefs.getName());
		nameSwitch.setChecked(prefs.isNameEnabled());
		showColor(prefs.getNameColor());
	}

	boolean save() {
		// Trimming comes before both the check and the store, so " Ada " is saved as "Ada" and a
		// name of spaces alone counts as empty.
		String name = nameEdit.getText().toString().trim();
		if (nameSwitch.isChecked() && name.isEmpty()) {
			Toast.makeText(this, "Please, enter a name to show", Toast.LENGTH_SHORT).show();
			// Returning false keeps the screen open and stores nothing, not even the colour.
			return false;
		}
		prefs.setName(name);
		prefs.setNameEnabled(nameSwitch.isChecked());
		prefs.setNameColor(chosenColor());
		return true;
	}
}
