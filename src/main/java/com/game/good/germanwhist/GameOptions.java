package com.game.good.germanwhist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

/**
 * The Options screen; GameSettings.load reads what it stores. It also shows the statistics and
 * resets them.
 */
public class GameOptions extends PreferenceActivity {

	/** The number entries and the bounds that they keep within. */
	static final String[] NUMBER_KEYS = {"bg_color_red", "bg_color_green", "bg_color_blue", "sound_volume", "zoom_width", "zoom_height"};
	static final int[][] NUMBER_BOUNDS = {
		{R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max},
		{R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max},
		{R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max},
		{R.string.pd_sound_volume_min, R.string.pd_sound_volume_max},
		{R.string.pd_zoom_min, R.string.pd_zoom_max},
		{R.string.pd_zoom_min, R.string.pd_zoom_max},
	};

	GameStats stats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		for (int i = 0; i < NUMBER_KEYS.length; i++) {
			final int min = Integer.parseInt(getString(NUMBER_BOUNDS[i][0]));
			final int max = Integer.parseInt(getString(NUMBER_BOUNDS[i][1]));
			findPreference(NUMBER_KEYS[i]).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						int value = Integer.parseInt(newValue.toString());
						return min <= value && value <= max;
					} catch (NumberFormatException e) {
						return false;
					}
				}
			});
		}

		stats = new GameStats(this);
		stats.load();
		showStats();
		findPreference("reset").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder(GameOptions.this)
				.setTitle(R.string.p_reset)
				.setMessage(R.string.msg_reset)
				.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						stats.initData();
						stats.save();
						showStats();
					}
				})
				.setNegativeButton(R.string.str_no, null)
				.show();
				return true;
			}
		});
	}

	/** Games, wins and the win rate for network play and for each AI level. */
	void showStats() {
		PreferenceCategory category = (PreferenceCategory) findPreference("statistics");
		category.removeAll();
		String[] opponents = getResources().getStringArray(R.array.pe_opponent);
		String[] levels = getResources().getStringArray(R.array.pe_ai_level);
		for (int i = 0; i < GameStats.PLAYER_COUNT; i++) {
			Preference preference = new Preference(this);
			preference.setTitle(i == 0 ? opponents[1] + ", " + opponents[2] : levels[i - 1]);
			preference.setSummary(getString(R.string.p_player_total) + ": " + stats.getTotal(i) + "   "
					+ getString(R.string.p_player_wins) + ": " + stats.getWins(i) + " (" + stats.getWinsRate(i) + "%)");
			category.addPreference(preference);
		}
	}

}
