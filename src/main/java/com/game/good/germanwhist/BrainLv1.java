/*
 * Chooses the computer player's card for a trick and returns that card's key, not its array
 * position. checkTrickCard and checkLastTrickCard each split into a lead path and a follow path.
 * Each path marks candidate slots in a boolean mask, and getMinCard or getMaxCard then picks the
 * weakest or strongest marked card on the strength scale of checkCardRank. A helper that returns 0
 * means it found no candidate, and the caller falls back to a wider mask. Hand, turn, trump suit
 * and pile card are read from main.engine on every call, and the memory hooks do nothing.
 */
package com.game.good.germanwhist;

import java.util.Random;

class BrainLv1 implements Brain {

	/**
	 * Ceiling on plain-card strength in the checkCardRank scale, where a plain ace scores 12;
	 * getMaxRank only ever lowers the cap below this, never raises it.
	 */
	public static final int MAX_RANK = 12;
	public static final int DIFF_RANK_13 = -1;
	/**
	 * Offset added to the pile card's strength in getMaxRank when the score setting is not
	 * SCORE_13.
	 */
	public static final int DIFF_RANK_26 = 12;
	
	Random rnd;
	/**
	 * Shared game objects: engine supplies the hand, turn, trump suit, lead card and pile;
	 * settings supplies the scoring mode.
	 */
	Main main;

	public BrainLv1( Main main ) {
		
		this.main = main;
		
		rnd = new Random();
		
	}
	
	@Override
	public void init() {
		
		
	}

	/**
	 * Choice for an ordinary trick, as opposed to checkLastTrickCard; checkLead decides whether
	 * this hand leads or answers the lead card.
	 */
	@Override
	public int checkTrickCard() {

		int index;
		
		Card[] hand = main.engine.getHand();
		
		if ( main.engine.checkLead() ) {
			// リード
			index = getIndexLead( hand );
		}
		else {
			// フォロー
			Card leadCard = main.engine.getLeadCard();
			index = getIndexFollow( hand, leadCard );
		}
		
		return index;
		
	}

	/**
	 * Leads the strongest plain card whose strength fits under getMaxRank, so trumps and stronger
	 * cards are kept back. Example: with a cap of 6 and a plain 5 (3) and 9 (7) in hand, only the
	 * 5 qualifies and is led.
	 */
	int getIndexLead( Card[] hand ) {
		
		int index;
		
		int trumpSuit = main.engine.getTrumpSuit();
		
		boolean[] check = new boolean[hand.length];
		int count = 0;
		int maxRank = getMaxRank();
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null ) {
				if ( hand[i].getSuit() != trumpSuit ) {
					if ( checkCardRank(hand[i]) <= maxRank ) {
						check[i] = true;
						count++;
					}
				}
			}
		}
		
		if ( count != 0 ) {
			index = getMaxCard( hand, check );
		}
		else {
			// No plain card fits, so the mask widens to every non-null slot and the weakest card
			// is led, trump or not; the hand must hold at least one card here.
			setCheckAll( hand, check );
			index = getMinCard( hand, check );
		}
		
		
		return index;
		
	}

	/**
	 * Tries the cheapest allowed winner first, then the cheapest legal card that loses. The last
	 * fallback runs only when no legal card is judged to lose, so it spends the cheapest of the
	 * legal cards that the win step's limits excluded.
	 */
	int getIndexFollow( Card[] hand, Card leadCard ) {
		
		int index;
		
		// Legal-play mask from the engine, shared by every step so no step can pick an illegal
		// card.
		boolean[] checkEnable = new boolean[hand.length];
		setCheckEnable( hand, checkEnable );
		
		index = getIndexFollowWin( hand, checkEnable, leadCard );
			
		if ( index == 0 ) {
			
			index = getIndexFollowLose( hand, checkEnable, leadCard );
			
			index = ( index != 0 ) ? index : getMinCard( hand, checkEnable );
			
		}
		
		return index;
		
	}

	/**
	 * Returns the key of the weakest legal card that beats leadCard, or 0 if there is none. Plain
	 * cards count only up to getMaxRank, and trumps only when the pile's top card is itself a
	 * trump.
	 */
	int getIndexFollowWin( Card[] hand, boolean[] checkEnable, Card leadCard ) {
		
		int index;
		
		int turn = main.engine.getTurn();
		Card lastCard = main.engine.layout.pile.getTopCard();
		int trumpSuit = main.engine.getTrumpSuit();
		
		boolean[] check = new boolean[hand.length];
		int count = 0;
		
		int maxRank = getMaxRank();
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null && checkEnable[i] ) {
				// A trump is tried only on a trump pile card, and a plain card only if it fits
				// under maxRank; any other trump is skipped.
				if ( lastCard.getSuit() == trumpSuit &&
						hand[i].getSuit() == trumpSuit ) {
					main.settings.getBtScore();
				}
				else if ( hand[i].getSuit() != trumpSuit ) {
					if ( checkCardRank(hand[i]) > maxRank ) {
						continue;
					}
				}
				else {
					continue;
				}
				// Arguments go PLAYER1's card first: when turn is PLAYER1 the hand card leads the
				// pair, otherwise the lead card does. A result equal to turn means this hand takes
				// the trick.
				Card card1 = ( turn == GameEngine.PLAYER1 ) ? hand[i] : leadCard;
				Card card2 = ( turn == GameEngine.PLAYER1 ) ? leadCard : hand[i];
				if ( main.engine.checkTrickCard( card1, card2, turn ) == turn ) {
					check[i] = true;
					count++;
				}
			}
		}
		
		// A result of 0 stands for no winning card; callers test for that value.
		index = ( count > 0 ) ? getMinCard( hand, check ) : 0;
		
		return index;
		
	}

	/**
	 * The player other than turn winning means this card loses; PLAYER1 and PLAYER2 are the only
	 * turn values assumed.
	 */
	int getIndexFollowLose( Card[] hand, boolean[] checkEnable, Card leadCard ) {
		
		int index;
		
		int turn = main.engine.getTurn();
		int win = ( turn == GameEngine.PLAYER1 ) ? GameEngine.PLAYER2 : GameEngine.PLAYER1;

		boolean[] check = new boolean[hand.length];
		int count = 0;
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null && checkEnable[i] ) {
				Card card1 = ( turn == GameEngine.PLAYER1 ) ? hand[i] : leadCard;
				Card card2 = ( turn == GameEngine.PLAYER1 ) ? leadCard : hand[i];
				if ( main.engine.checkTrickCard( card1, card2, turn ) == win ) {
					check[i] = true;
					count++;
				}
			}
		}
		
		// Playing the weakest of the losing cards throws away the least valuable card.
		index = ( count > 0 ) ? getMinCard( hand, check ) : 0;
		
		return index;
		
	}


	/**
	 * Highest plain strength worth spending on a lead; drops below MAX_RANK only for a plain,
	 * non-ace top pile card. With SCORE_13 a pile 7 (5) gives 6; otherwise 5 + 12 = 17,
	 * over MAX_RANK, so 12 stays.
	 */
	int getMaxRank() {
		
		int rank = MAX_RANK;
		
		Card lastCard = main.engine.layout.pile.getTopCard();
		int trumpSuit = main.engine.getTrumpSuit();
		
		if ( lastCard.getSuit() == trumpSuit ) {
			// トランプだったら、最大値
		}
		else {
			if ( main.settings.getBtScore() == GameSettings.SCORE_13 ) {
				if ( lastCard.getRank() == 1 ) {
					// エースだったら、最大値
				}
				else {
					// Cap is one above the pile card: a pile queen (10) allows up to a king (11),
					// and a pile king (11) gives exactly 12.
					int r = checkCardRank(lastCard) + 1;
					if ( r <= MAX_RANK ) {
						rank = r;
					}
				}
			}
			else {
				if ( lastCard.getRank() == 1 ) {
					// エースだったら、最大値
				}
				else {
					int r = checkCardRank(lastCard) + DIFF_RANK_26;
					if ( r <= MAX_RANK ) {
						rank = r;
					}
				}
			}
		}
		
		return rank;
		
	}

	/**
	 * Choice for a trick handled by the last-trick rules, where no pile-card cap limits the play.
	 */
	@Override
	public int checkLastTrickCard() {

		int index;
		
		Card[] hand = main.engine.getHand();
		
		if ( main.engine.checkLead() ) {
			// リード
			index = getIndexLastLead( hand );
		}
		else {
			// フォロー
			Card leadCard = main.engine.getLeadCard();
			index = getIndexLastFollow( hand, leadCard );
		}
		
		return index;
		
	}

	/**
	 * Leads the strongest plain card; if only trumps remain, the mask widens to every card and the
	 * strongest trump is led.
	 */
	int getIndexLastLead( Card[] hand ) {
		
		int index;
		
		boolean[] check = new boolean[hand.length];
		
		index = getIndexLastLeadMax( hand );
		
		if ( index == 0 ) {
			setCheckAll( hand, check );
			index = getMaxCard( hand, check );
		}
		
		
		return index;
		
	}

	/**
	 * Marks every non-null plain card and returns the strongest one's key, or 0 when the hand
	 * holds only trumps.
	 */
	int getIndexLastLeadMax( Card[] hand ) {
		
		int index;
			
		int trumpSuit = main.engine.getTrumpSuit();
		
		boolean[] check = new boolean[hand.length];
		int count = 0;
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null ) {
				if ( hand[i].getSuit() != trumpSuit ) {
					check[i] = true;
					count++;
				}
			}
		}
		
		index = ( count != 0 ) ? getMaxCard( hand, check ) : 0; 
		
		return index;
		
	}

	/**
	 * Plays the cheapest legal winner, else the cheapest legal card. Unlike getIndexFollow there
	 * is no separate losing step and no trump or strength limit.
	 */
	int getIndexLastFollow( Card[] hand, Card leadCard ) {
		
		int index;
		
		boolean[] checkEnable = new boolean[hand.length];
		setCheckEnable( hand, checkEnable );
		
		index = getIndexLastFollowWin( hand, checkEnable, leadCard );
			
		if ( index == 0 ) {
			index = getMinCard( hand, checkEnable );
		}
		
		return index;
		
	}

	/**
	 * Same win test as getIndexFollowWin, applied to every legal card. Example: if a plain jack
	 * (9) and a trump 2 (13) would both win, the jack is chosen.
	 */
	int getIndexLastFollowWin( Card[] hand, boolean[] checkEnable, Card leadCard ) {
		
		int index;
		
		int turn = main.engine.getTurn();

		boolean[] check = new boolean[hand.length];
		int count = 0;
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null && checkEnable[i] ) {
				Card card1 = ( turn == GameEngine.PLAYER1 ) ? hand[i] : leadCard;
				Card card2 = ( turn == GameEngine.PLAYER1 ) ? leadCard : hand[i];
				if ( main.engine.checkTrickCard( card1, card2, turn ) == turn ) {
					check[i] = true;
					count++;
				}
			}
		}
		
		index = ( count > 0 ) ? getMinCard( hand, check ) : 0;
		
		return index;
		
	}

	/**
	 * This level keeps no card memory, so these hooks ignore their input.
	 */
	@Override
	public void memoryHand(Card[] hand) {
	}

	@Override
	public void memoryDraw(Card card, boolean isOpponent) {
	}

	@Override
	public void memoryTrick(Card opponentCard, Card playerCard,
			boolean isLastTrick) {
		
	}

	
	/**
	 * Writes every element of check from enableCardTrick, so a fresh array needs no reset; returns
	 * the number of playable slots.
	 */
	int setCheckEnable( Card[] hand, boolean[] check ) {
		
		int count = 0;
		for ( int i = 0; i < hand.length; i++ ) {
			if ( main.engine.enableCardTrick(i) == GameEngine.ENABLE_OK ) {
				check[i] = true;
				count++;
			}
			else {
				check[i] = false;
			}
		}
		
		return count;

	}

	/**
	 * Marks every non-null slot and, like setCheckEnable, overwrites every element.
	 */
	int setCheckAll( Card[] hand, boolean[] check ) {
		
		int count = 0;
		for ( int i = 0; i < hand.length; i++ ) {
			if ( hand[i] != null ) {
				check[i] = true;
				count++;
			}
			else {
				check[i] = false;
			}
		}
		
		return count;

	}

	/**
	 * Needs at least one marked slot, otherwise minIndex stays -1 and the final lookup throws. The
	 * >= test moves to a later slot on a tie, so among equal strengths the last one is returned.
	 */
	int getMinCard( Card[] hand, boolean[] check ) {

		int index;
		int minIndex = -1;
		for ( int i = 0; i < hand.length; i++ ) {
			if ( check[i] == true ) {
				if ( minIndex == -1 ) {
					minIndex = i;
				}
				else {
					if ( checkRank( hand[minIndex], hand[i] ) >= 0 ) {
						minIndex = i;
					}
				}
			}
		}
		index = hand[minIndex].getKey();
		
		return index;

	}

	/**
	 * Mirror of getMinCard for the strongest card; ties also go to the later slot.
	 */
	int getMaxCard( Card[] hand, boolean[] check ) {

		int index;
		int maxIndex = -1;
		for ( int i = 0; i < hand.length; i++ ) {
			if ( check[i] == true ) {
				if ( maxIndex == -1 ) {
					maxIndex = i;
				}
				else {
					if ( checkRank( hand[maxIndex], hand[i] ) <= 0 ) {
						maxIndex = i;
					}
				}
			}
		}
		index = hand[maxIndex].getKey();
		
		return index;

	}
	
	/**
	 * Three-way comparison of checkCardRank strengths: 1, 0 or -1.
	 */
	int checkRank( Card card1, Card card2 ) {
		
		int ret;
		int rank1 = checkCardRank( card1 );
		int rank2 = checkCardRank( card2 );

		ret = ( rank1 == rank2 ) ? 0 : ( rank1 > rank2 ) ? 1 : -1;
		
		return ret;
		
	}

	/**
	 * Plain 2 to king map to 0 to 11 and a plain ace to 12. Trumps are shifted up by 13, so a
	 * trump 2 is 13, a trump 7 is 7 + 13 - 2 = 18 and a trump ace is 25, and every trump outranks
	 * every plain card.
	 */
	int checkCardRank( Card card ) {
		
		int ret;
		
		int trumpSuit = main.engine.getTrumpSuit();
		
		int rank = ( card.getSuit() == trumpSuit ) ? 13 : 0;
		
		if ( card.getRank() == 1 ) {
			ret = rank + 12;
		}
		else {
			ret = card.getRank() + rank - 2;
		}
		
		return ret;
		
	}

}
