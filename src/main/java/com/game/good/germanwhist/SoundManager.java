/*
 * Plays three card sound effects through one SoundPool that is loaded at construction. Playback is
 * skipped according to game settings and panel state, and release frees the pool.
 */
package com.game.good.germanwhist;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager{
	
	public static final int SE_CARD1 = 1;
	public static final int SE_CARD2 = 2;
	public static final int SE_CARD3 = 3;
	
	Main main;
	
	
	SoundPool pool;
	int se1, se2, se3;
	
	public SoundManager(Main main){
		this.main = main;
		
		init();
	}
	
	public void init(){
		
		
		// At most three sounds play at once.
		pool = new SoundPool(3,AudioManager.STREAM_MUSIC , 0);
		// The returned sound IDs are what play passes to the pool.
		se1  = pool.load(main.context, R.raw.se_card1, 1);
		se2  = pool.load(main.context, R.raw.se_card2, 1);
		se3  = pool.load(main.context, R.raw.se_card3, 1);
		
	}
	
	public void play(int type){
		// No sound when muted, with the animation off, once the panel has stopped or while saving
		if (!main.settings.getSound() || main.settings.getAnimation() == GameSettings.ANIMATION_OFF
				|| main.vPanel.state == GeneralPanelView.STATE_STOP || main.vPanel.saveFlg) {
			return;
		}
		
		
		int rate = main.settings.getSoundVolume();
		// The volume setting is read as a percent, so 50 becomes 0.5 for both channels.
		float volume = (float)rate / 100;
		
		if (type == SE_CARD1) {
			
			// Priority 0, no looping, normal playback rate.
			pool.play(se1, volume, volume , 0,0,1);
			
		}else if (type == SE_CARD2){
			
			pool.play(se2, volume, volume, 0,0,1);
		}else if(type == SE_CARD3){
			
			pool.play(se3, volume, volume, 0,0,1);
		}
		
	}
	
	public void release(){
		// Clearing the field makes a second release do nothing.
		if (pool != null) {
			pool.release();
			pool = null;
		}
		
	}
	
}
