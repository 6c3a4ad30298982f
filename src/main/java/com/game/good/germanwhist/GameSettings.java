/*
 * Reads the user's game options from the app's default shared preferences and exposes them through
 * getters. Each option is stored under a string key, with its fallback taken from a string
 * resource, and most are parsed into the int codes declared at the top of the class. load must run
 * before the getters are useful, since until then every field holds Java's default of 0, false or
 * null, and 0 matches none of the codes, which all start at 1. getBtScore and
 * getDiscoverableDuration derive their values from the loaded fields rather than return them
 * directly.
 */
package com.game.good.germanwhist;

import android.preference.PreferenceManager;

public class GameSettings {
	
	/**
	 * Codes for who the opponent is; getBtScore and GameStats compare the loaded opponent value
	 * against them.
	 */
	static final int OPPONENT_AI = 1;
	static final int OPPONENT_BLUETOOTH = 2;
	static final int OPPONENT_TCPIP = 3;
	
	/**
	 * Codes for the score preference; getScore returns the code itself, not a converted number.
	 */
	static final int SCORE_13 = 1;
	static final int SCORE_26 = 2;
	
	static final int FIRST_DEALER_ALTERNATE = 1;
	static final int FIRST_DEALER_PLAYER = 2;
	static final int FIRST_DEALER_AI = 3;
	static final int FIRST_DEALER_RANDOM = 4;

	/**
	 * Codes for the autoSort option, returned unchanged by getAutoSort.
	 */
	static final int ASC_SORT_SUITS_RANKS = 1;
	static final int ASC_SORT_RANKS_SUITS = 2;
	static final int DEC_SORT_SUITS_RANKS = 3;
	static final int DEC_SORT_RANKS_SUITS = 4;
	static final int SORT_DISABLE = 5;
	
	static final int CONTROL_TAP = 1;
	static final int CONTROL_TAP_AND_DRAG = 2;
	
	static final int CARD_BACK_IMAGES1 = 1;
	static final int CARD_BACK_IMAGES2 = 2;
	static final int CARD_BACK_IMAGES3 = 3;
	static final int CARD_BACK_IMAGES4 = 4;
	static final int CARD_BACK_IMAGES5 = 5;
	static final int CARD_BACK_IMAGES6 = 6;
	static final int CARD_BACK_IMAGES7 = 7;
	static final int CARD_BACK_IMAGES8 = 8;
	static final int CARD_BACK_IMAGES9 = 9;
	static final int CARD_BACK_IMAGES10 = 10;
	static final int CARD_BACK_IMAGES11 = 11;
	static final int CARD_BACK_IMAGES12 = 12;
	static final int CARD_BACK_IMAGES13 = 13;
	static final int CARD_BACK_IMAGES14 = 14;
	static final int CARD_BACK_IMAGES15 = 15;
	static final int CARD_BACK_IMAGES16 = 16;
	
	static final int CARD_FACE_IMAGES1 = 1;
	static final int CARD_FACE_IMAGES2 = 2;
	
	static final int ZOOM_DISABLE = 1;
	static final int ZOOM_STRETCH = 2;
	static final int ZOOM_CUSTOM = 3;
	
	static final int SCREEN_PORTRAIT = 1;
	static final int SCREEN_LANDSCAPE = 2;
	
	static final int ANIMATION_SLOW = 1;
	static final int ANIMATION_MEDIUM = 2;
	static final int ANIMATION_FAST = 3;
	static final int ANIMATION_OFF = 4;
	
	/**
	 * Values of aiLevel; GameStats maps them to stats indexes 1 to 3.
	 */
	static final int AI_LEVEL_1 = 1;
	static final int AI_LEVEL_2 = 2;
	static final int AI_LEVEL_3 = 3;

	static final int BACKGROUND_CUSTOM = 34;
	
	/**
	 * Codes for the discoverable preference; getDiscoverableDuration turns the first four into
	 * 120, 180, 240 or 300 and DISCOVERABLE_DISABLE into 0.
	 */
	static final int DISCOVERABLE_120 = 1;
	static final int DISCOVERABLE_180 = 2;
	static final int DISCOVERABLE_240 = 3;
	static final int DISCOVERABLE_300 = 4;
	static final int DISCOVERABLE_DISABLE = 5;
	

	
	/**
	 * Activity used to reach both the resources holding the defaults and the shared preferences.
	 */
	GermanWhist context;
	
	
	// Game settings
	int opponent;
	int aiLevel;
	String playerName;
	String aiName;
	int firstDealer;
	int score;
	// Game settings - Bluetooth
	boolean turningOn;
	int discoverable;
	// Game settings - TCP/IP
	int port;
	
	
	// Options
	boolean autoFaceDown;
	int autoSort;
	int animation;
	int bgColor;
	int bgColorRed;
	int bgColorGreen;
	int bgColorBlue;
	boolean buttons;
	boolean buttonArea;
	boolean confirm;
	int control;
	int cardBack;
	int cardFace;
	boolean save;
	int screenOrientation;
	// Options - Sound
	boolean sound;
	int soundVolume;
	// Options - Display
	int zoom;
	int zoomWidth;
	int zoomHeight;
	
	
	// Bluetooth 
	int btScore;
	
	
	
	
	
	
	public GameSettings (GermanWhist context) {
		
		this.context = context;
		
	}
	
	
	
	/**
	 * Each call rereads every stored value, so calling it again after the user edits preferences
	 * refreshes the fields. A stored value that is not a number makes the integer reads throw
	 * NumberFormatException.
	 */
	public void load() {
		
		
		opponent = getIntegerPreference ("opponent", R.string.pd_opponent);
		aiLevel = getIntegerPreference ("ai_level", R.string.pd_ai_level);
		playerName = getStringPreference ("player_name", R.string.pd_player_name);
		aiName = getStringPreference ("ai_name", R.string.pd_ai_name);
		firstDealer = getIntegerPreference ("first_dealer", R.string.pd_first_dealer);
		score = getIntegerPreference ("score", R.string.pd_score);
		autoFaceDown = getBooleanPreference ("face_down", R.string.pd_face_down);
		autoSort = getIntegerPreference ("sort", R.string.pd_sort);
		animation = getIntegerPreference ("animation", R.string.pd_animation);
		bgColor = getIntegerPreference ("bg_color", R.string.pd_bg_color);
		bgColorRed = getIntegerPreference ("bg_color_red", R.string.pd_bg_color_red);
		bgColorGreen = getIntegerPreference ("bg_color_green", R.string.pd_bg_color_green);
		bgColorBlue = getIntegerPreference ("bg_color_blue", R.string.pd_bg_color_blue);
		buttons = getBooleanPreference ("buttons", R.string.pd_buttons);
		buttonArea = getBooleanPreference ("button_area", R.string.pd_button_area);
		confirm = getBooleanPreference ("confirm", R.string.pd_confirm);
		control = getIntegerPreference ("control", R.string.pd_control);
		cardBack = getIntegerPreference ("card_back", R.string.pd_card_back);
		cardFace = getIntegerPreference ("card_face", R.string.pd_card_face);
		save = getBooleanPreference ("save", R.string.pd_save);
		screenOrientation = getIntegerPreference ("screen_orientation", R.string.pd_screen_orientation);
		sound = getBooleanPreference ("sound", R.string.pd_sound);
		soundVolume = getIntegerPreference ("sound_volume", R.string.pd_sound_volume);
		zoom = getIntegerPreference ("zoom", R.string.pd_zoom);
		zoomWidth = getIntegerPreference ("zoom_width", R.string.pd_zoom_width);
		zoomHeight = getIntegerPreference ("zoom_height", R.string.pd_zoom_height);
		turningOn = getBooleanPreference ("turning_on", R.string.pd_turning_on);
		discoverable = getIntegerPreference ("discoverable", R.string.pd_discoverable);
		port = getIntegerPreference ("port", R.string.pd_port);
		
	}
	

	
	
	/**
	 * Integer options are stored as strings, so the stored text or the resource default is parsed;
	 * for example a stored "3" under ai_level yields AI_LEVEL_3.
	 */
	int getIntegerPreference (String key, int id) {

		String defaultValue = context.getResources().getString(id);
		String value = PreferenceManager.getDefaultSharedPreferences(context).getString (key, defaultValue);
		return Integer.parseInt(value);
				
	}
	
	
	
	
	boolean getBooleanPreference (String key, int id) {

		String defaultValue = context.getResources().getString(id);
		// Boolean.parseBoolean gives true only for the text true in any letter case, so any other
		// resource text makes the default false.
		boolean defaultValueBoolean = Boolean.parseBoolean(defaultValue); 
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean (key, defaultValueBoolean);

	}
	
	
	
	
	/**
	 * Returns the stored text or, when the key was never saved, the resource default.
	 */
	String getStringPreference (String key, int id) {

		String defaultValue = context.getResources().getString(id);
		return PreferenceManager.getDefaultSharedPreferences(context).getString (key, defaultValue);

	}
	
	
	
	
	public int getOpponent() {
		return opponent;
	}
	
	
	
	
	public int getAILevel() {
		return aiLevel;
	}
	
	
	
	
	public String getPlayerName() {
		return playerName;
	}
	

	
	
	public String getAIName() {
		return aiName;
	}	
	

	
	
	public int getFirstDealer() {
		return firstDealer;
	}
	
	
	
	
	public int getScore() {
		return score;
	}
	
	
	
	
	public boolean getAutoFaceDown() {
		return autoFaceDown;
	}
	
	
	
	
	public int getAutoSort() {
		return autoSort;
	}
	
	
	
	
	public int getAnimation() {
		return animation;
	}
	
	
	
	
	public int getBackgroundColor() {
		return bgColor;
	}
	
	
	
	
	public int getBackgroundColorRed() {
		return bgColorRed;
	}
	
	
	
	
	public int getBackgroundColorGreen() {
		return bgColorGreen;
	}
	
	
	
	
	public int getBackgroundColorBlue() {
		return bgColorBlue;
	}
	
	
	
	
	public boolean getButtons() {
		return buttons;
	}
	
	
	
	
	public boolean getButtonArea() {
		return buttonArea;
	}

	
	
	
	public boolean getConfirm() {
		return confirm;
	}
	
	
	
	
	public int getControl() {
		return control;
	}
	
	
	
	
	public int getCardBack() {
		return cardBack;
	}
	
	
	
	
	public int getCardFace() {
		return cardFace;
	}
	
	
	
	
	public boolean getSave() {
		return save;
	}

	
	
	
	public int getScreenOrientation() {
		return screenOrientation;
	}
	
	
	
	
	public boolean getSound() {
		return sound;
	}
	
	
	
	
	public int getSoundVolume() {
		return soundVolume;
	}	
	
	
	
	
	public int getZoom() {
		return zoom;
	}	
	
	
	
	
	public int getZoomWidth() {
		return zoomWidth;
	}	
	
	
	
	
	public int getZoomHeight() {
		return zoomHeight;
	}	

	
	
	public boolean getTurningOn() {
		return turningOn;
	}	

	
	
	
	public int getDiscoverable() {
		return discoverable;
	}	

	
	
	
	/**
	 * Maps the discoverable code to seconds; for example DISCOVERABLE_240, code 3, gives 240.
	 */
	public int getDiscoverableDuration() {
		
		int duration = 0;
		
		switch (discoverable) {
		
			case DISCOVERABLE_120:
				duration = 120;
				break;
			
			case DISCOVERABLE_180:
				duration = 180;
				break;
			
			case DISCOVERABLE_240:
				duration = 240;
				break;
		
			case DISCOVERABLE_300:
				duration = 300;
				break;
			
			// DISCOVERABLE_DISABLE and any unknown code fall through to 0.
			default:
				break;
		
		}
		
		
		return duration;
		
		
	}	

	
	
	
	
	public int getPort() {
		return port;
	}	
	
	
	
	
	public void setBtScore (int val) {
		btScore = val;
	}
	
	
	
	
	/**
	 * Against the AI the local score option applies; for Bluetooth or TCP/IP opponents the value
	 * last passed to setBtScore is returned, or 0 if none was set.
	 */
	public int getBtScore() {
		
		if (opponent == OPPONENT_AI)
			return score;
		
		return btScore;

	}	

	
	
}
