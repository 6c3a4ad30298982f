/*
 * Snapshots the game engine's layout, turn, dealer, scores, trump suit and trick winner so a game
 * can be serialized and resumed.
 */
package com.game.good.germanwhist;

import java.io.Serializable;

class GameSaveDataEngine implements Serializable {
	
	private static final long serialVersionUID = 1;
	
	CardLayout layout;
	int state;
	int dealer;
	int turn;
	int score1, score2;
	int trumpSuit;
	int trickWinPlayer;



	
	
	public void saveData (GameEngine engine) {
		
		layout = engine.layout;
		state = engine.state;
		dealer = engine.dealer;
		turn = engine.turn;
		score1 = engine.score1;
		score2 = engine.score2;
		trumpSuit = engine.trumpSuit;
		trickWinPlayer = engine.trickWinPlayer;
		
	}
	
	
	/**
	 * Writes back exactly the fields saveData read, so a field added to one method must also be
	 * added to the other.
	 */
	public void loadData (GameEngine engine) {
		
		engine.layout = layout;
		engine.state = state;
		engine.dealer = dealer;
		engine.turn = turn;
		engine.score1 = score1;
		engine.score2 = score2;
		engine.trumpSuit = trumpSuit;
		engine.trickWinPlayer = trickWinPlayer;
		
	}
	
	

	
}
