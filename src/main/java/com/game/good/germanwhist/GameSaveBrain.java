/*
 * Carries an AI brain's memory through a saved game: saveData copies fields out of a BrainLv2 or
 * BrainLv3, loadData writes them back into a brain of the same type, and any other brain type is
 * skipped.
 */
package com.game.good.germanwhist;

import java.io.Serializable;
import java.util.ArrayList;

class GameSaveBrain implements Serializable {
	
	private static final long serialVersionUID = 1;

	
	// Level 2
	boolean [] noSuit = new boolean [4];
	boolean noTrump;
	boolean isLead;
	
	// Level 3
	Card [] bufferList;
	ArrayList <Card> opponentList;
	
	
	
	
	
	public void saveData (Brain brain) {
		
		if (brain instanceof BrainLv2) {
			noTrump = ((BrainLv2)brain).noTrump;
			noSuit = ((BrainLv2)brain).noSuit;
			isLead = ((BrainLv2)brain).isLead;
		}
		else if (brain instanceof BrainLv3) {
			// The array and list are shared by reference, not duplicated, until this holder is
			// serialized.
			bufferList = ((BrainLv3)brain).bufferList;
			opponentList = ((BrainLv3)brain).opponentList;
			isLead = ((BrainLv3)brain).isLead;
		}
		
	}
	
	
	public void loadData (Brain brain) {
		
		if (brain instanceof BrainLv2) {
			((BrainLv2)brain).noTrump = noTrump;
			((BrainLv2)brain).noSuit = noSuit;
			((BrainLv2)brain).isLead = isLead;
		}
		else if (brain instanceof BrainLv3) {
			((BrainLv3)brain).bufferList = bufferList;
			((BrainLv3)brain).opponentList = opponentList;
			((BrainLv3)brain).isLead = isLead;
		}
		
	}
	
	
}
