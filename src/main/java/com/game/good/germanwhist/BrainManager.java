/*
 * Holds the Brain for the chosen AI level and passes each decision and memory call to it, so
 * callers use one object whatever the level.
 */
package com.game.good.germanwhist;

public class BrainManager {

	Main main;
	int aiLevel;
	Brain brain;

	public BrainManager( Main main ) {
		
		this.main = main;
		
	}

	/**
	 * Levels 1 to 3 build a new brain; any other value keeps the previous one, which brain.init()
	 * then resets.
	 */
	public void init( int aiLevel ) {
		
		this.aiLevel = aiLevel;
		
		switch ( aiLevel ) {
		case 1:
			brain = new BrainLv1(main);
			break;
		case 2:
			brain = new BrainLv2(main);
			break;
		case 3:
			brain = new BrainLv3(main);
			break;
		}
		
		brain.init();
		
	}
	
	public void initGame() {
		
		brain.init();
		
	}

	public int checkTrickCard() {
		
		return brain.checkTrickCard();
		
	}

	public int checkLastTrickCard() {
		
		return brain.checkLastTrickCard();
		
	}

	public void memoryHand( Card[] hand ) {
		
		brain.memoryHand( hand );
		
	}

	public void memoryDraw( Card card, boolean isOpponent ) {
		
		brain.memoryDraw( card, isOpponent );
		
	}

	public void memoryTrick( Card opponentCard, Card playerCard, boolean isSixTrick) {
		
		brain.memoryTrick( opponentCard, playerCard, isSixTrick );
		
	}

}
