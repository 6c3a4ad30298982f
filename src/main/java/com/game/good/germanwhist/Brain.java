package com.game.good.germanwhist;

/**
 * A Brain interface provides methods to implement an artificial intelligence solution.
 */
interface Brain {

	/**
	 * Initializes will reset all values for the next hand
	 */
	void init();
	
	/**
	 * Memorizes the player's hand so that the other methods can be used to play the game.
	 * @param hand The cards of the hand
	 */
	void memoryHand(Card[] hand);
	
	/**
	 * Memorizes the cards of a trick.
	 * @param prevTrickCard The previous trick card.
	 * @param trickCard The current trick card.
	 * @param leading Whether leading
	 */
	void memoryTrick(Card prevTrickCard, Card trickCard, boolean leading);

	/**
	 * Memorizes a draw so that the internal logic can keep track of the play.
	 * @param draw The drawn card
	 * @param leading Whether leading
	 */
	void memoryDraw(Card draw, boolean leading);

	/**
	 * Obtain the card the AI chooses to play.
	 * @return The chosen card
	 */
	int checkTrickCard();

	/**
	 * Obtain the card the AI chooses to play for the last trick.
	 * @return The chosen card
	 */
	int checkLastTrickCard();
	
} //Brain
