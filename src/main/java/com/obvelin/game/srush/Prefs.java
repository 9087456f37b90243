/*
 * Settings screen that shows three check boxes. Each box is loaded from one boolean in a private
 * preferences file and gets a listener for its own key.
 */
package com.obvelin.game.srush;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

/**
 * Settings screen: music, sound effects and vibration, each on until turned off.
 */
public class Prefs extends Activity {

	/**
	 * MainActivity.applySettings reads these same keys from the same file with the same default of
	 * true, so a key or default changed here must change there too.
	 */
	static final String NAME = "stick1key";
	static final String SOUND = "com.monkeytouch.game.stickrush.sound";
	static final String EFFECT = "com.monkeytouch.game.stickrush.effect";
	static final String VIBRATE = "com.monkeytouch.game.stickrush.vibrate";

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.prefs);
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = getSharedPreferences(NAME, 0);

		CheckBox sound = (CheckBox) findViewById(R.id.sound);
		sound.setChecked(preferences.getBoolean(SOUND, true));
		sound.setOnCheckedChangeListener(new SoundToggleListener(this));

		CheckBox effect = (CheckBox) findViewById(R.id.effect);
		effect.setChecked(preferences.getBoolean(EFFECT, true));
		effect.setOnCheckedChangeListener(new EffectToggleListener(this));

		CheckBox vibrate = (CheckBox) findViewById(R.id.vibrate);
		vibrate.setChecked(preferences.getBoolean(VIBRATE, true));
		vibrate.setOnCheckedChangeListener(new VibrateToggleListener(this));
	}
}
