/*
 * Opens the Options screen the way the game does and checks that the game takes up the changes.
 * open taps Options, or uses the menu when the buttons are hidden, takes the intent the game
 * started, pauses the game and builds GameOptions from that intent. choose stands for a user's
 * pick: it asks the preference's change listener first and stores the value only if the listener
 * agrees. close tears the screen down, hands the game a cancelled result and resumes it. open must
 * come before choose and close, since it sets the options and intent fields they use.
 */
package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Options screen, opened from the game's Options button, and the game taking its changes.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * The game being driven, the intent it sent to open Options, and the controller of the Options
	 * activity built from that intent; open sets the last two.
	 */
	Table table;
	Intent intent;
	ActivityController<GameOptions> options;

	/** Taps Options, or picks it from the menu when the buttons are hidden: the game pauses under the Options screen. */
	GameOptions open() {
		// getButtons is false when the Buttons setting hides them, so the menu item is then the
		// way in.
		if (table.main.settings.getButtons()) {
			table.tap(table.main.vPanel.bmpBtnOptions);
		} else {
			shadowOf(table.activity).clickMenuItem(GermanWhist.MENU_OPTIONS);
		}
		// Robolectric records the started activity but does not run it, so GameOptions is built
		// here from the same intent.
		intent = shadowOf(table.activity).getNextStartedActivity();
		assertEquals(GameOptions.class.getName(), intent.getComponent().getClassName());
		// The game is paused first, the order a real switch of activities takes.
		table.controller.pause();
		options = Robolectric.buildActivity(GameOptions.class, intent).setup();
		return options.get();
	}

	/** Back to the game. */
	void close() {
		// The screen is torn down in lifecycle order before the game gets its result.
		options.pause().stop().destroy();
		// The game receives a cancelled result with no data and then resumes; the asserts after
		// close check that the changes reached it.
		shadowOf(table.activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		table.controller.resume();
	}

	/** A choice made on the screen: the preference's check, then the value stored. */
	static boolean choose(Preference preference, Object value) {
		Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
		// A listener that rejects the value ends the call with false and nothing stored, as the
		// screen would refuse it.
		if (listener != null && !listener.onPreferenceChange(preference, value)) {
			return false;
		}
		// The value must match the preference type: a String for list and text preferences, a
		// Boolean for a check box; any other preference is cast to CheckBoxPreference.
		if (preference instanceof ListPreference) {
			((ListPreference) preference).setValue((String) value);
		} else if (preference instanceof EditTextPreference) {
			((EditTextPreference) preference).setText((String) value);
		} else {
			((CheckBoxPreference) preference).setChecked((Boolean) value);
		}
		return true;
	}

	@Test
	public void settingsReachTheGame() throws Exception {
		Table.setting("animation", "4");
		Table.setting("first_dealer", "3");
		table = new Table().start();
		Main main = table.main;
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);

		GameOptions screen = open();
		// Back "5" shows below as bmpCardBack[4], and face "2" as bmpCardFace2.
		choose(screen.findPreference("card_back"), "5");
		choose(screen.findPreference("card_face"), "2");
		// Colour "34" together with the three parts gives the background rgb(200, 10, 30) checked
		// below.
		choose(screen.findPreference("bg_color"), "34");
		choose(screen.findPreference("bg_color_red"), "200");
		choose(screen.findPreference("bg_color_green"), "10");
		choose(screen.findPreference("bg_color_blue"), "30");
		// With the buttons hidden, diffY becomes half a button's height.
		choose(screen.findPreference("buttons"), false);
		choose(screen.findPreference("player_name"), "Ann");
		choose(screen.findPreference("screen_orientation"), "2");
		close();
		table.waitFor("the redrawn table and title", () -> table.surface.background == Color.rgb(200, 10, 30)
				&& table.title().equals("Ann"));
		assertSame(main.bmpManager.bmpCardBack[4].bmp, main.vPanel.bmpCard1.bmp);
		assertSame(main.bmpManager.bmpCardFace2[0][0].bmp, main.vPanel.bmpCard[0][10].bmp);
		assertEquals(main.vPanel.bmpBtnNewgame.getHeight() / 2, main.diffY);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, table.activity.getRequestedOrientation());
		// Changing these options leaves the hand in progress.
		assertEquals(GameEngine.STATE_TRICK, main.engine.getState()); // the hand goes on

		screen = open();
		// Zoom "3" with width 150 and height 120 gives a vertical ratio of 1.2, so a card 58 high
		// is drawn (int) (58 * 1.2) = 69 high, while bmpCard0 keeps width 60.
		choose(screen.findPreference("zoom"), "3");
		choose(screen.findPreference("zoom_width"), "150");
		choose(screen.findPreference("zoom_height"), "120");
		close();
		table.waitFor("the zoom", () -> main.bmpManager.bmpCard0.width == 60 && !main.vPanel.zoomFlg);
		assertEquals(1.2f, main.getRatioY(), 0.001f);
		assertEquals((int) (58 * 1.2f), main.vPanel.bmpCard0.getHeight());

		screen = open();
		// Changing the opponent to "3" drops the hand and shows the TCP/IP dialog.
		choose(screen.findPreference("opponent"), "3");
		close();
		table.waitFor("the TCP/IP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("TCP/IP", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		assertEquals(0, main.engine.getHandCount1());
		table.close();
	}

	@Test
	public void numberBounds() throws Exception {
		Table.setting("animation", "4");
		table = new Table().start();
		GameOptions screen = open();
		// One value for each number option, each out of range or not a number; every one is
		// refused and the stored text stays as it was.
		String[][] refused = {{"bg_color_red", "256"}, {"bg_color_green", "-1"}, {"bg_color_blue", ""},
				{"sound_volume", "101"}, {"zoom_width", "49"}, {"zoom_height", "x"}};
		for (String[] entry : refused) {
			EditTextPreference preference = (EditTextPreference) screen.findPreference(entry[0]);
			String old = preference.getText();
			assertFalse(entry[0] + " " + entry[1], choose(preference, entry[1]));
			assertEquals(old, preference.getText());
		}
		// 200 for the zoom width and 0 for the volume are accepted, and settings reads the width
		// back after close.
		assertTrue(choose(screen.findPreference("zoom_width"), "200"));
		assertTrue(choose(screen.findPreference("sound_volume"), "0"));
		close();
		assertEquals(200, table.main.settings.getZoomWidth());
		table.close();
	}

	@Test
	public void statisticsAndReset() throws Exception {
		Table.setting("animation", "4");
		Table.setting("ai_level", "3");
		table = new Table().start();
		table.playHand();
		// The winner is read before Close counts the game, so the statistic below can be checked
		// against it.
		boolean won = table.main.engine.checkWinPlayer() == 1;
		table.main.vPanel.msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.waitFor("the next hand", () -> table.main.engine.getState() == GameEngine.STATE_NONE && table.main.vPanel.state == GeneralPanelView.STATE_PLAY);

		GameOptions screen = open();
		PreferenceCategory statistics = (PreferenceCategory) screen.findPreference("statistics");
		// The category holds four entries; the one at index 3 is Level 3 and holds this game,
		// while index 1 holds none.
		assertEquals(4, statistics.getPreferenceCount());
		assertEquals("Level 3", statistics.getPreference(3).getTitle().toString());
		assertEquals("Games: 1   Wins: " + (won ? "1 (100%)" : "0 (0%)"), statistics.getPreference(3).getSummary().toString());
		assertEquals("Games: 0   Wins: 0 (0%)", statistics.getPreference(1).getSummary().toString());

		Preference reset = screen.findPreference("reset");
		// The reset entry's click listener is called directly, as a tap would call it, and it asks
		// for confirmation.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Clear the statistics?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.waitFor("the reset", () -> true);
		// The category is looked up again after the reset so the new summary is read.
		statistics = (PreferenceCategory) screen.findPreference("statistics");
		assertEquals("Games: 0   Wins: 0 (0%)", statistics.getPreference(3).getSummary().toString());
		// A GameStats built on the Options screen reads the stored statistics, which the reset
		// cleared as well.
		GameStats stats = new GameStats(screen);
		stats.load();
		assertEquals(0, stats.getTotal(3));
		close();
		table.close();
	}

}
