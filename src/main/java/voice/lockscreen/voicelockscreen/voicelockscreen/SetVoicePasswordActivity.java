/*
 * Listens for one spoken phrase through its own SpeechRecognizer while the toggle is on. It keeps
 * the top result in spokenText and shows it. The phrase and a typed four-digit pincode are stored
 * together on save. The toggle both starts and stops listening, and the recognizer's end and error
 * callbacks switch it back off.
 */
package voice.lockscreen.voicelockscreen.voicelockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import voice.lockscreen.voicelockscreen.R;

/**
 * Sets both passwords: the voice password is spoken, so that the stored text is what the
 * recognizer gives back at unlock, and the pincode is typed.
 */
public class SetVoicePasswordActivity extends SettingScreenActivity implements RecognitionListener {
	private SpeechRecognizer speechRecognizer;
	private Intent speechIntent;
	CompoundButton voiceToggle;
	TextView phraseText;
	EditText pincodeEdit;
	/**
	 * It starts empty, so save refuses until a result has arrived. It holds the latest result
	 * heard on this screen, not the stored password.
	 */
	String spokenText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup(R.layout.activity_set_voice_password);
		voiceToggle = (CompoundButton) findViewById(R.id.toggle_voice_password);
		phraseText = (TextView) findViewById(R.id.txt_voice_password);
		pincodeEdit = (EditText) findViewById(R.id.edittext_pincode);

		// There is one recognizer per screen. onDestroy frees it.
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
		speechRecognizer.setRecognitionListener(this);
		// The same request as LockScreenActivity's, so that both hear a phrase alike.
		speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
		speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		// Up to three candidates come back, but onResults reads only the first.
		speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
		// setChecked(false) in onEndOfSpeech and onError also lands here, so those callbacks call
		// stopListening as well.
		voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					speechRecognizer.startListening(speechIntent);
				else
					speechRecognizer.stopListening();
			}
		});
	}

	boolean save() {
		String pincode = pincodeEdit.getText().toString();
		// The phrase is checked before the pincode, and nothing is stored until both pass, so a
		// refused save leaves the old passwords as they were.
		if (spokenText.isEmpty()) {
			Toast.makeText(this, "Please, say your voice password first", Toast.LENGTH_SHORT).show();
			return false;
		}
		// matches must fit the whole string: "246" and "12345" fail, and "0000" passes.
		if (!pincode.matches("[0-9]{4}")) {
			Toast.makeText(this, "The pincode needs four digits", Toast.LENGTH_SHORT).show();
			return false;
		}
		prefs.setVoicePassword(spokenText);
		prefs.setPincode(pincode);
		return true;
	}

	public void onResults(Bundle results) {
		// Only the top candidate is kept, as LockScreenActivity compares only that one.
		ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// A missing or empty list leaves the last phrase heard in place.
		if (heard != null && !heard.isEmpty()) {
			spokenText = heard.get(0);
			phraseText.setText(spokenText);
		}
	}

	public void onEndOfSpeech() {
		voiceToggle.setChecked(false);
	}

	public void onError(int error) {
		voiceToggle.setChecked(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the recognizer is destroyed, it must not be asked to listen again.
		speechRecognizer.destroy();
	}

	/**
	 * The rest of the RecognitionListener callbacks are not needed here and do nothing.
	 */
	public void onReadyForSpeech(Bundle params) {
	}

	public void onBeginningOfSpeech() {
	}

	public void onRmsChanged(float rmsdB) {
	}

	public void onBufferReceived(byte[] buffer) {
	}

	public void onPartialResults(Bundle partialResults) {
	}

	public void onEvent(int eventType, Bundle params) {
	}
}
