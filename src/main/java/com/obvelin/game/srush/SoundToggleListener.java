/*
 * Persists the sound switch: each check change stores the new state under Prefs.SOUND in the
 * shared preferences held by the given Prefs.
 */
package com.obvelin.game.srush;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

	private Prefs prefs;
	
	SoundToggleListener(Prefs prefs) {		
		
		this.prefs = prefs;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		// Both branches write the same key with the checked value; commit() writes synchronously,
		// so the value is stored before the callback returns.
		if (isChecked) {
			
			prefs.preferences.edit().putBoolean(
					Prefs.SOUND, true).commit();
		} else {
			
			prefs.preferences.edit().putBoolean(
					Prefs.SOUND, false).commit();
		}
	}
}
