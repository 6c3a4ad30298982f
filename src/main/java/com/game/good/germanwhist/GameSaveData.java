/*
 * Bundles the engine, brain and panel snapshots with state and AI level into one serializable
 * saved-game object.
 */
package com.game.good.germanwhist;

import java.io.Serializable;

class GameSaveData implements Serializable {
	
	private static final long serialVersionUID = 1;
	
	
	GameSaveDataEngine engine = new GameSaveDataEngine();
	GameSaveBrain brain = new GameSaveBrain();
	GameSavePanel panel = new GameSavePanel();
	
	int state;
	int aiLevel;

	
	public GameSaveData() {
	}
	
}
