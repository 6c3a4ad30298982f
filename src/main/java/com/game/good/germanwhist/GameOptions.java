package com.game.good.germanwhist;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The Options screen; GameSettings.load reads what it stores.
 */
public class GameOptions extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
