/*
 * Holds the view's drag and selection state across a save: saveData copies the card being dragged,
 * its offsets and flags, the selected card and index, and the message flag out of the PanelView,
 * and loadData restores the same set of fields.
 */
package com.game.good.germanwhist;

import java.io.Serializable;

class GameSavePanel implements Serializable {
	
	private static final long serialVersionUID = 1;
	
	int dragDiffX, dragDiffY;
	int dragMoveDiffX, dragMoveDiffY;
	boolean dragNoDraw;
	Card dragCard;
	int dragCardIndex;
	boolean dragCardMeld;
	int motionSelectedCardIndex;
	Card selectedCard;
	int selectedIndex;
	
	boolean isShowMessage;

	
	
	public void saveData (PanelView panel) {
		
		motionSelectedCardIndex = panel.motionSelectedCardIndex;
		dragCard = panel.dragCard;		
		dragDiffX = panel.dragDiffX;
		dragDiffY = panel.dragDiffY;
		dragMoveDiffX = panel.dragMoveDiffX;
		dragMoveDiffY = panel.dragMoveDiffY;
		dragNoDraw = panel.dragNoDraw;
		dragCardIndex = panel.dragCardIndex;
		dragCardMeld = panel.dragCardMeld;
		isShowMessage = panel.isShowMessage;
		selectedCard = panel.selectedCard;
		selectedIndex = panel.selectedIndex;
		
	}
	
	
	/**
	 * The card fields are restored as object references, so after deserialization the view holds
	 * the Card objects that were read from the save.
	 */
	public void loadData (PanelView panel) {

		panel.motionSelectedCardIndex = motionSelectedCardIndex;
		panel.dragCard = dragCard;
		panel.dragDiffX = dragDiffX;
		panel.dragDiffY = dragDiffY;
		panel.dragMoveDiffX = dragMoveDiffX;
		panel.dragMoveDiffY = dragMoveDiffY;
		panel.dragNoDraw = dragNoDraw;
		panel.dragCardIndex = dragCardIndex;
		panel.dragCardMeld = dragCardMeld;
		panel.isShowMessage = isShowMessage;
		panel.selectedCard = selectedCard;
		panel.selectedIndex = selectedIndex;
		
	}
	
	
}
