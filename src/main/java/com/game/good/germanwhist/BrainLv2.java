/*
 * Picks the computer player's card in the same way as BrainLv1 and returns the card's key, but
 * uses a different cap in getMaxRank and remembers the opponent's voids during the last-trick
 * phase. checkTrickCard and checkLastTrickCard record in isLead whether this hand led. memoryTrick
 * reads isLead when a finished last-phase trick is reported. If the two cards of such a trick
 * differ in suit, memoryTrick marks playerCard's suit in noSuit, and it also sets noTrump when
 * that suit is trump. getIndexLastLead consults these flags before falling back to the plain
 * rules, and init clears them.
 */
package com.game.good.germanwhist;

import java.util.Random;

class BrainLv2 implements Brain {

	/**
	 * Ceiling used as the default cap in getMaxRank; unlike BrainLv1, the computed caps here are
	 * not clamped to it.
	 */
	public static final int MAX_RANK = 12;
	public static final int DIFF_RANK_13 = 1;
	/**
	 * Offset added to the pile card's strength when the score setting is not SCORE_13.
	 */
	public static final int DIFF_RANK_26 = 7;
	
	/**
	 * Set once a trump lead in the last phase got a reply of another suit; only init clears it.
	 */
	boolean noTrump;
	/**
	 * Indexed by suit - 1 for suit values 1 to 4; a slot turns true once the reply to a lead of
	 * that suit came in another suit.
	 */
	boolean[] noSuit;
	/**
	 * Whether this hand led in the most recent choice; memoryTrick reads it once the trick is
	 * over.
	 */
	boolean isLead;
	
	Random rnd;
	Main main;

	public BrainLv2( Main main ) {
		
		this.main = main;
		
		noSuit = new boolean[4];
		rnd = new Random();
		
	}
	
	/**
	 * Clears the memory. Otherwise the flags persist across tricks and games, so this must run
	 * before each game.
	 */
	@Override
	public void init() {
		
		noTrump = false;
		for ( int i = 0; i < noSuit.length; i++ ) {
			noSuit[i] = false;
		}
		isLead = false;
		
	}

	/**
	 * Besides choosing, this stores isLead for the memoryTrick call that follows the trick.
	 */
	@Override
	public int checkTrickCard() {

		int index;
		
		Card[] hand = main.engine.getHand();
		
		if ( main.engine.checkLead() ) {
			// リード
			isLead = true;
			index = getIndexLead( hand );
		}
		else {
			// フォロー
			isLead = false;
			Card leadCard = main.engine.getLeadCard();
			index = getIndexFollow( hand, leadCard );
		}
		
		return index;
		
	}

	/**
	 * Same lead rule as BrainLv1 but with this class's cap. With SCORE_13 and a plain pile 2 (0)
	 * the cap is -1, nothing qualifies, and the weakest card is led.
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
			setCheckAll( hand, check );
			index = getMinCard( hand, check );
		}
		
		
		return index;
		
	}

	/**
	 * Cheapest allowed winner, else cheapest legal loser, else cheapest legal card.
	 */
	int getIndexFollow( Card[] hand, Card leadCard ) {
		
		int index;
		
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
	 * Plain cards are tried only if they fit under getMaxRank, which here can reach 18 and admit
	 * every plain card; trumps are tried only on a trump pile card.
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
				// Argument order is PLAYER1's card first, so the hand and lead cards swap by turn;
				// a result equal to turn is a win.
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
	 * Weakest legal card that the opponent's side would win with, or 0.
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
		
		index = ( count > 0 ) ? getMinCard( hand, check ) : 0;
		
		return index;
		
	}


	/**
	 * Bolder than BrainLv1: with SCORE_13 the cap sits one below the pile card, or 11 for
	 * an ace, so a pile 7 (5) gives 4. Otherwise there is no MAX_RANK clamp: pile 7 gives 5 + 7 =
	 * 12, pile king (11) gives 18, which lets every plain card through.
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
					// エースだったら、最大値-1
					rank = MAX_RANK - 1;
				}
				else {
					// Cap is one below the pile card: a pile queen (10) allows up to a jack (9),
					// and a pile 2 (0) gives -1.
					rank = checkCardRank(lastCard) - 1;
				}
			}
			else {
				if ( lastCard.getRank() == 1 ) {
					// エースだったら、最大値
				}
				else {
					// Not clamped: a pile 2 (0) gives 7, and a pile 9 (7) gives 14.
					rank = checkCardRank(lastCard) + DIFF_RANK_26;
				}
			}
		}
		
		return rank;
		
	}

	/**
	 * Last-trick choice, which also stores isLead for memoryTrick.
	 */
	@Override
	public int checkLastTrickCard() {

		int index;
		
		Card[] hand = main.engine.getHand();
		
		if ( main.engine.checkLead() ) {
			// リード
			isLead = true;
			index = getIndexLastLead( hand );
		}
		else {
			// フォロー
			isLead = false;
			Card leadCard = main.engine.getLeadCard();
			index = getIndexLastFollow( hand, leadCard );
		}
		
		return index;
		
	}

	/**
	 * If the opponent is known to have no trumps, a plain card in a suit they could not follow
	 * cannot be beaten, so the weakest such card is led. Otherwise the order is strongest plain
	 * card, then strongest card overall.
	 */
	int getIndexLastLead( Card[] hand ) {
		
		int index;
		
		boolean[] check = new boolean[hand.length];
		
		if ( noTrump ) {
			index = getIndexLastLeadNoSuit( hand );
			if ( index != 0 ) {
				return index;
			}
		}

		index = getIndexLastLeadMax( hand );
		
		if ( index == 0 ) {
			setCheckAll( hand, check );
			index = getMaxCard( hand, check );
		}
		
		
		return index;
		
	}

	/**
	 * Marks plain cards whose suit is flagged in noSuit and returns the weakest one's key, or 0;
	 * suits must be 1 to 4 for the suit - 1 index.
	 */
	int getIndexLastLeadNoSuit( Card[] hand ) {
		
		int index;
		
		int trumpSuit = main.engine.getTrumpSuit();
		
		boolean[] check = new boolean[hand.length];
		int count = 0;
		
		for ( int i = 0; i < hand.length; i++ ) {
			check[i] = false;
			if ( hand[i] != null ) {
				if ( hand[i].getSuit() != trumpSuit ) {
					int suit = hand[i].getSuit();
					if ( noSuit[suit - 1] == true ) {
						check[i] = true;
						count++;
					}
				}
			}
		}
		
		index = ( count != 0 ) ? getMinCard( hand, check ) : 0; 
		
		return index;
		
	}

	/**
	 * Strongest plain card's key, or 0 when only trumps remain.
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
	 * Cheapest legal winner, else cheapest legal card, with no trump or strength limit.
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
	 * Weakest legal card judged to beat leadCard, or 0.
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
	 * Hands and draws are not recorded at this level.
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
		
		// Only last-phase tricks that this hand led count. isLead must still hold the value set
		// for this trick, so the call has to follow this brain's own choice for it.
		if ( isLastTrick ) {
			if ( isLead ) {
				int playerSuit = playerCard.getSuit();
				int opponentSuit = opponentCard.getSuit();
				if ( playerSuit != opponentSuit ) {
					// スート違い
					int trumpSuit = main.engine.getTrumpSuit();
					// A reply in another suit to a trump lead also sets noTrump, which enables
					// getIndexLastLeadNoSuit.
					if ( playerCard.getSuit() == trumpSuit ) {
						// 相手はトランプなし
						noTrump = true;
					}
					// 相手はスートなし
					noSuit[playerSuit-1] = true;
				}
			}
		}
		
	}

	
	/**
	 * Overwrites every slot from enableCardTrick and returns the count of playable slots.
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
	 * Marks every non-null slot.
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
	 * Needs at least one marked slot; ties resolve to the later slot.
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
	 * Strongest marked card's key; ties resolve to the later slot.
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
	
	int checkRank( Card card1, Card card2 ) {
		
		int ret;
		int rank1 = checkCardRank( card1 );
		int rank2 = checkCardRank( card2 );

		ret = ( rank1 == rank2 ) ? 0 : ( rank1 > rank2 ) ? 1 : -1;
		
		return ret;
		
	}

	/**
	 * Plain 2 to king give 0 to 11 and a plain ace gives 12; trumps add 13, so a plain jack is 9
	 * and a trump ace is 25.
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
