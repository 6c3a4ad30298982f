/*
 * Computer player for a trump trick game that chooses the card to play and returns that card's
 * key. It keeps a model of unseen cards. bufferList holds every card the opponent may still hold:
 * initCardList fills it, and memoryHand, memoryDraw, memoryTrick and the lead card seen when
 * following prune it. opponentList holds cards the opponent is known to have drawn. checkTrickCard
 * and checkLastTrickCard each run a chain of selectors in priority order; a selector returns 0
 * when it has no pick so the next one is tried, and many branches depend on whether the score
 * setting is SCORE_13. init must run before the other public methods so both lists exist, and
 * memoryTrick reads the isLead flag left by the latest checkTrickCard or checkLastTrickCard call.
 */
package com.game.good.germanwhist;

import java.util.ArrayList;
import java.util.Random;

class BrainLv3 implements Brain {

	// 勝利勝点
	public static final int WIN_SCORE_13 = 7;
	public static final int WIN_SCORE_26 = 14;

	/**
	 * Offsets for getMaxRank: DIFF_RANK_13 is subtracted from the stock card's evaluation under
	 * SCORE_13 and DIFF_RANK_26 is added to the result under SCORE_26. DIFF_RANK_13 also caps how
	 * far a trump may outrank a trump stock card in getIndexFollowWin.
	 */
	public static final int DIFF_RANK_13 = 3;
	public static final int DIFF_RANK_26 = 3;
	
	/**
	 * MAX_RANK is the top of getMaxRank's range and the evaluation of strong cards outside
	 * SCORE_13. MIN_WIN_RANK serves both as a card-rank threshold (11 and up counts as high) and
	 * as an evaluation value in checkCardRank.
	 */
	public static final int MAX_RANK = 12;
	public static final int MIN_WIN_RANK = 11;
	
	/**
	 * DISCARD_RANK is the evaluation at or below which the stock card is treated as worth giving
	 * away. DISCARD_CARD_COUNT is how many low-evaluation cards make getIndexFollowLose shed its
	 * weakest loser.
	 */
	public static final int DISCARD_RANK = 10;
	public static final int DISCARD_CARD_COUNT = 3;

	/**
	 * Score gap within which checkLosing still treats the game as open.
	 */
	public static final int LOSING_DIFF_SCORE = 3;

	/**
	 * Evaluation ceiling for low cards in checkDiscardCardCount and getIndexFollowLose, and the
	 * rank gap limit for trump on a trump lead in getIndexFollowWin.
	 */
	public static final int LOW_RANK = 6;

	public static final int CHECK_TRUMP_DIFF = 3;
	
	/**
	 * Scaled opponent count in a suit from which checkKeepMaxCard holds back the top card of that
	 * suit.
	 */
	public static final int CHECK_KEEP_COUNT = 2;

	/**
	 * Minimum scaled opponent count in a suit for the probable-win and probable-lose leads and for
	 * the trump discard.
	 */
	public static final int CHECK_PROBABLY_COUNT = 1;
	
	/**
	 * Stock size at or below which end-of-stock rules apply: discards are preferred, fewer-wins
	 * cards are chosen, and the lead-loss check in getIndexLeadWin runs.
	 */
	public static final int CHECK_DISCARD_TURN = 6;
	
	/**
	 * Trump rank from which getMaxRank lowers its cap by one for a trump stock card, and at which
	 * getIndexFollowWin stops ruffing a non-trump lead.
	 */
	public static final int CHECK_MIDDLE_TRUMP = 7;

	public static final int CHECK_IMPORTANT_TRUMP = 11;
	
	public static final int TRUMP_PLAY_RANK = 11;
	
	/**
	 * Gives access to the engine (hand, stock, trump, scores, trick judging) and to the settings;
	 * every decision reads through it.
	 */
	Main main;

	Random rnd;

	/**
	 * Filled by memoryDraw when the opponent draws; entries leave when that card is played.
	 */
	ArrayList<Card> opponentList;

	/**
	 * Holds 52 slots from the engine's card list, and a slot becomes null once the card is known
	 * not to be with the opponent. Cards not yet ruled out stay here whether or not the opponent
	 * holds them, so suit counts taken from it are scaled by getProbablyCount.
	 */
	Card[] bufferList;

	/**
	 * Set by each check call; memoryTrick uses it to tell whether this player led the trick.
	 */
	boolean isLead;

	public BrainLv3(Main main) {
		this.main = main;
		rnd = new Random();
	}


// public ------------------------------------------------------------------


	// ゲーム開始
	public void init() {
		
		// Recreates both card memories, discarding anything remembered from a previous game.
		initCardList();
	}


	// 通常ターンのカードチェック
	public int checkTrickCard() {
		// The result is the chosen card's key from getKey, not its hand index.
		Card[] hand = main.engine.getHand();
		int key;
		if (main.engine.checkLead()) {
			// Stored before choosing so that memoryTrick, called after the trick, knows this
			// player led.
			isLead = true;
			// リードのカード決定
			key = getIndexLead(hand);
		}
		else {
			isLead = false;
			// フォローのカードを決定
			Card lead = main.engine.getLeadCard();
			// 出るカードを推定除外
			discardBufferCard(lead);
			// 推定で出たカードを除外
			discardOpponentCard(lead);

			// The lead card has already left both memories here, so follow evaluations no longer
			// count it as a possible opponent card.
			key = getIndexFollow(hand, lead);
		}
		return key;
	}


	// リードのカードをチェック
	int getIndexLead(Card[] hand) {
		boolean[] check = new boolean[hand.length];
		// Under SCORE_13 both lose selectors require an unnecessary stock card, and in that case
		// getIndexLeadProbablyLose always returns a card for a non-empty hand. The trump and card
		// discards are therefore reached only when the stock card is not unnecessary.
		int key = 0;

		// 絶対勝利カード
		if (key == 0) key = getIndexLeadAbsoluteWin(hand, true);
		// 可能性の高い勝ち
		if (key == 0) key = getIndexLeadProbablyWin(hand, true);
		// 処分カード
		if (key == 0) {
			// Discard choices apply only with SCORE_13. Other modes go straight to the
			// winning-lead checks.
			if (main.settings.getBtScore() == GameSettings.SCORE_13) {
				// 絶対負けカード
				if (key == 0) key = getIndexLeadAbsoluteLose(hand);
				// 可能性の高い負け
				if (key == 0) key = getIndexLeadProbablyLose(hand);
				// 処分するトランプ
				if (key == 0) key = getIndexLeadDiscardTrump(hand);
				// 処分カード
				if (key == 0) key = getIndexLeadDiscardCard(hand);
			}
			// 負けにくい勝ち
			if (key == 0) key = getIndexLeadWin(hand, false);
			// その他の勝ち
			if (key == 0) key = getIndexLeadWin(hand, true);
			// その他
			if (key == 0) {
				// Final fallback: the weakest held card by checkRank.
				setCheckAll(hand, check);
				key = getMinCard(hand, check);
			}
		}

		return key;
	}
	

	// 絶対勝利カード
	// 自分より強い可能性のあるカードがない場合
	int getIndexLeadAbsoluteWin(Card[] hand, boolean exceptTrump) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int trump = main.engine.getTrumpSuit();
		// 強いカードを出すまでとする
		if (checkImportantCard(topCard) && checkWinCountLead(topCard) != 0) {
			// A card qualifies when it is not an excluded trump, its suit appears among cards the
			// opponent is known to have drawn, and checkMaxRankCard finds nothing stronger of that
			// suit in bufferList or in the hand.
			boolean[] check = new boolean[hand.length];
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (exceptTrump && hand[i].getSuit() == trump) continue;
				if (existOpponentCardSuit(hand[i].getSuit())) {
					if (checkMaxRankCard(hand[i])) {
						check[i] = true;
						count++;
					}
				}
			}
			// Leads from the suit with the fewest scaled opponent cards; on equal counts the
			// earliest hand slot is kept.
			if (count != 0) key = getMinSuitCardOpponent(hand, check);
		}
		return key;
	}


	// 絶対負けカード
	// 必ず負ける状態のカード
	int getIndexLeadAbsoluteLose(Card[] hand) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		// 低いカードまでとする
		if (checkUnnecessaryCard(topCard)) {
			// A card qualifies when the opponent is known to have drawn its suit and no weaker
			// card of that suit remains in bufferList or the hand.
			boolean[] check = new boolean[hand.length];
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (existOpponentCardSuit(hand[i].getSuit())) {
					if (checkMinRankCard(hand[i])) {
						check[i] = true;
						count++;
					}
				}
			}
			// Leads from the suit with the most cards in the own hand.
			if (count != 0) key = getMaxSuitCard(hand, check);
		}
		return key;
	}


	// 可能性の高い勝ち
	int getIndexLeadProbablyWin(Card[] hand, boolean exceptTrump) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int trump = main.engine.getTrumpSuit();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		// 強いカードを出すまでとする
		if (checkImportantCard(topCard)) {
			// Unlike the absolute version, no known draw is needed: a top card of its suit
			// qualifies once the scaled opponent count for the suit reaches CHECK_PROBABLY_COUNT
			// (1).
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (exceptTrump && hand[i].getSuit() == trump) continue;
				if (checkMaxRankCard(hand[i])) {
					if (checkCountSuitOpponent(hand[i].getSuit()) >= CHECK_PROBABLY_COUNT) {
						check[i] = true;
						count++;
					}
				}
			}
			// The card from the suit with the most scaled opponent cards is led.
			if (count > 0) key = getMaxSuitCardOpponent(hand, check);
		}
		return key;
	}


	// 可能性の高い負け
	// ほぼ、必ず負ける状態のカード
	int getIndexLeadProbablyLose(Card[] hand) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		// 低いカードまでとする
		if (checkUnnecessaryCard(topCard)) {
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				// Only the lowest remaining card of a suit that the opponent probably still holds
				// qualifies.
				if (checkMinRankCard(hand[i])) {
					if (checkCountSuitOpponent(hand[i].getSuit()) >= CHECK_PROBABLY_COUNT) {
						check[i] = true;
						count++;
					}
				}
			}
			if (count > 0) {
				key = getMaxSuitCardOpponent(hand, check);
			}
			else {
				// With no such card the weakest card overall is led, so this method never passes
				// on a non-empty hand once the stock card is unnecessary.
				setCheckAll(hand, check);
				key = getMinCard(hand, check);
			}
		}
		return key;
	}


	// 処分するトランプ
	int getIndexLeadDiscardTrump(Card[] hand) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int trump = main.engine.getTrumpSuit();
		// Returns the first trump in hand order that is the lowest trump still in play. This
		// requires the stock card to evaluate at most DISCARD_RANK (10) and the opponent to
		// probably hold trump or be known to have drawn one.
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// 残っている数字の中が小さい場合に処分
			if (hand[i].getSuit() != trump) continue;
			if (checkMinRankCard(hand[i]) == false) continue;
			if (checkCardRank(topCard) > DISCARD_RANK) continue; 
			if (checkCountSuitOpponent(trump) >= CHECK_PROBABLY_COUNT ||
					existOpponentCardSuit(trump)) {
				key = hand[i].getKey();
				break;
			}
		}
		return key;
	}


	// 処分カード
	int getIndexLeadDiscardCard(Card[] hand) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		// 不要なカードまでとする
		if (checkCardRank(topCard) <= DISCARD_RANK) {
			int trump = main.engine.getTrumpSuit();
			boolean[] check = new boolean[hand.length];
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (hand[i].getSuit() == trump) continue;
				if (checkUnnecessaryCard(hand[i])) {
					check[i] = true;
					count++;
				}
			}
			// The candidate from the suit shortest in the own hand goes; on equal counts the
			// earliest slot is kept.
			if (count > 0) key = getMinSuitCard(hand, check);
		}
		return key;
	}


	// 負けにくい勝ち
	int getIndexLeadWin(Card[] hand, boolean btTrump) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int trump = main.engine.getTrumpSuit();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		// 勝ちの判定
		int max = getMaxRank();
		// max caps the evaluation of cards that may be led, taken from getMaxRank. topWinCount is
		// how many possible opponent cards the stock card itself would beat as a lead.
		int topWinCount = checkWinCountLead(topCard);
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			if (btTrump == false && hand[i].getSuit() == trump) continue;
			// Under SCORE_13 both branches drop every trump, so btTrump matters only in other
			// modes. There a trump may be led on a trump stock card, or whenever the stock card
			// passes checkWinRankCard, which disables the filters.
			if (topCard.getSuit() == trump && hand[i].getSuit() == trump) {
				// 山札のカードも手札のカードもトランプのときは
				// スコア制では出さない
				if (main.settings.getBtScore() == GameSettings.SCORE_13) continue;
			}
			else {
				if (main.settings.getBtScore() == GameSettings.SCORE_13) {
					// スコア制のときは
					if (hand[i].getSuit() == trump) continue;
					int value = checkCardRank(hand[i]);
					// チェックランク以下
					if (value > max) continue;
				}
				else {
					// スコアなしの場合
					// 勝てるランク以上は通す
					if (checkWinRankCard(topCard) == false) {
						// トランプ以外での処分
						if (hand[i].getSuit() == trump) continue;
						if (checkCardRank(hand[i]) > max) continue;
					}
				}
			}

			// リード番の損失を考える
			if (main.settings.getBtScore() == GameSettings.SCORE_13 && layout.pile.size() <= CHECK_DISCARD_TURN) {
				// 勝ちの枚数が山札のカードより少なくないとき
				if (topWinCount <= checkWinCountLead(hand[i])) continue;
			}

			// Reaching here means the card passed. Under SCORE_13 with 6 or fewer stock cards, the
			// check above keeps only cards with strictly fewer lead wins than the stock card; for
			// example, with topWinCount 4 a card winning 4 is dropped and one winning 3 stays.
			check[i] = true;
			count++;
		}

		// 勝ちのカードで、できるだけ強いカードを処分の意味で出す
		if (count != 0) {
			// Under SCORE_13, a needed stock card evaluated above DISCARD_RANK is contested with
			// the card winning most leads, and otherwise the card winning fewest is given up.
			// Other modes always take the most-wins card.
			if (main.settings.getBtScore() == GameSettings.SCORE_13) {
				// 山札のカードが不要でなく強いときは勝ち数の多いカード、そうでなければ勝ち数の少ないカード
				if (checkUnnecessaryCard(topCard) == false && checkCardRank(topCard) > DISCARD_RANK) {
					key = getMaxWinCardLead(hand, check);
				}
				else {
					key = getMinWinCardLead(hand, check);
				}
			}
			else {
				key = getMaxWinCardLead(hand, check);
			}
		}
		return key;
	}
	

	// フォロー時のカードチェック
	int getIndexFollow(Card[] hand, Card topCard) {
		// Only slots the engine reports as ENABLE_OK for this trick are considered by the follow
		// selectors.
		boolean[] checkEnable = new boolean[hand.length];
		setCheckEnable(hand, checkEnable);
		int key = 0;
		// 勝てる中で最小のカードは通常、出すようにする
		if (key == 0) key = getIndexFollowWin(hand, checkEnable, topCard);
		if (key == 0) key = getIndexFollowDiscardCard(hand, checkEnable, topCard);
		if (key == 0) {
			// 負けにくい負け
			key = getIndexFollowLose(hand, checkEnable, topCard);
			// Last resort: the enabled card with the fewest lead wins, weakest on ties. At least
			// one card must be enabled, because the picker reads hand[key] even when nothing is
			// marked.
			if (key == 0) {
				// その他
				key = getMinWinCardLead(hand, checkEnable);
			}
		}
		return key;
	}


	// 勝てる中で最小のカード
	int getIndexFollowWin(Card[] hand, boolean[] checkEnable, Card leadCard) {
		int key = 0;
		int turn = main.engine.getTurn();
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int trump = main.engine.getTrumpSuit();
		// 山札のカードが処分カードの場合は、勝ちにいかない
		if (main.settings.getBtScore() == GameSettings.SCORE_13) {
			// Under SCORE_13, no winner is sought for a non-trump stock card that evaluates at
			// DISCARD_RANK or less.
			if (topCard.getSuit() != trump && checkCardRank(topCard) <= DISCARD_RANK) return 0;
		}
		boolean[] check = new boolean[hand.length];
		int count = 0;
		// 勝ちの判定
		int max = getMaxRank();
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			// 出せないカードは事前に除いている
			if (checkEnable[i] == false) continue;
			// When both the stock card and this card are trump, only SCORE_13 restricts the
			// choice; other modes let every such trump through to the win test.
			if (topCard.getSuit() == trump && hand[i].getSuit() == trump) {
				// 山札のカードも手札のカードもトランプのときは
				if (main.settings.getBtScore() == GameSettings.SCORE_13) {
					// Trump rank 1 is never spent here. Another trump may be played only if it is
					// at most DIFF_RANK_13 (3) ranks above the stock card; for example, a stock 9
					// allows 12 (difference 3) but not 13 (difference 4).
					if (hand[i].getRank() == 1) continue;
					// 1は14として差をみる
					int diffRankHand = hand[i].getRank()==1?14:hand[i].getRank();
					int diffRankTop = topCard.getRank()==1?14:topCard.getRank();
					if (diffRankHand - diffRankTop > DIFF_RANK_13) continue;
				}
			}
			else {
				if (main.settings.getBtScore() == GameSettings.SCORE_13) {
					// スコア制のときは
					if (hand[i].getSuit() == trump) continue;
					int value = checkCardRank(hand[i]);
					// チェックランク以下
					if (value > max) continue;
				}
				else {
					// スコアなしの場合
					// 勝てるランク以上は通す
					if (checkWinRankCard(topCard) == false) {
						// トランプ強すぎは止めとく
						if (leadCard.getSuit() == trump && hand[i].getSuit() == trump) {
							// 不要なカードは出さない
							if (checkUnnecessaryCard(hand[i])) continue;
							// With rank 1 counted as 14, a trump may follow a trump lead only if
							// it is at most LOW_RANK (6) ranks higher; for example, a lead of 5
							// allows up to 11 but not 12.
							int rankHand = hand[i].getRank()==1?14:hand[i].getRank();
							int rankLead = leadCard.getRank()==1?14:leadCard.getRank();
							if (rankHand - rankLead > LOW_RANK) continue;
						}
						else if (leadCard.getSuit() != trump && hand[i].getSuit() == trump) {
							// リードがトランプではなく
							// フォローがトランプの場合
							if (checkUnnecessaryCard(hand[i]) || hand[i].getRank()==1 || 
									hand[i].getRank() >= CHECK_MIDDLE_TRUMP ||
									topCard.getRank() < MIN_WIN_RANK) {
								// Reached when ruffing would use an unnecessary trump, trump rank
								// 1, or a trump of rank CHECK_MIDDLE_TRUMP (7) or more, or when
								// the stock card's rank is below MIN_WIN_RANK (11); such trumps
								// are held back.
								continue;
							}
						}
						else {
							// These filters apply only while the stock card fails
							// checkWinRankCard. A stock card that passes lets every enabled card
							// reach the win test.
							if (hand[i].getSuit() == trump) continue;
							if (checkCardRank(hand[i]) > max) continue;
						}
					}
				}
			}
			// The engine call takes the first and second card in seat order. When turn is PLAYER1
			// our card goes first, which is why the order is swapped.
			Card topHand = turn == GameEngine.PLAYER1 ? hand[i] : leadCard;
			Card lead2 = turn == GameEngine.PLAYER1 ? leadCard : hand[i];
			// 勝つか
			if (main.engine.checkTrickCard(topHand, lead2, turn)==turn) {
				// A card counts as winning when the engine names the current turn holder as the
				// trick winner.
				check[i] = true;
				count++;
			}
		}
		// 勝ちのカードで、できるだけ弱いカード 
		if (count != 0) {
			// The cheapest winner by checkRank is played; among equal cards the later slot wins
			// because getMinCard compares with >=.
			key = getMinCard(hand, check);
		}
		return key;
	}
	
	// 処分カード
	int getIndexFollowDiscardCard(Card[] hand, boolean[] checkEnable, Card topCard) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		
		// 終盤になった場合は処分を優先する
		if (layout.pile.size() <= CHECK_DISCARD_TURN) {
			// Only with CHECK_DISCARD_TURN (6) or fewer stock cards: enabled non-trump unnecessary
			// cards are candidates, and the one from the suit longest in the own hand is thrown.
			int trump = main.engine.getTrumpSuit();
			boolean[] check = new boolean[hand.length];
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				// 出せないカードは事前に除いている
				if (checkEnable[i] == false) continue;
				if (hand[i].getSuit() == trump) continue;
				// 不要なカードを判定
				if (checkUnnecessaryCard(hand[i])) {
					check[i] = true;
					count++;
				}
			}
			if (count > 0) key = getMaxSuitCard(hand, check);
		}
		return key;
	}


	// 負けにくい負け
	// スコア制の場合と、スコアメイクの場合で処理が異なる
	int getIndexFollowLose(Card[] hand, boolean[] checkEnable, Card topCard) {
		int key = 0;
		CardLayout layout = main.engine.layout;
		int turn = main.engine.getTurn();
		int lose;
		// lose is 2 when turn is PLAYER1 and 1 otherwise; a trick result equal to it means this
		// player loses the trick.
		if (turn == GameEngine.PLAYER1) {
			lose = 2;
		}
		else {
			lose = 1;
		}
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			// 出せないカードは事前に除いている
			if (checkEnable[i] == false) continue;
			// 強いカードは残す
			if (checkCardRank(hand[i]) > LOW_RANK) continue;
			// Only cards evaluated at LOW_RANK (6) or less that the engine judges to lose qualify.
			// Cards go to the engine in the same turn-dependent order as in getIndexFollowWin.
			Card topHand = turn == GameEngine.PLAYER1 ? hand[i] : topCard;
			Card lead = turn == GameEngine.PLAYER1 ? topCard : hand[i];
			// 負けるか
			if (main.engine.checkTrickCard(topHand, lead, turn)==lose) {
				check[i] = true;
				count++;
			}
		}
		if (count > 0) {
			// Under SCORE_13, with three or more low cards in hand the weakest loser goes.
			// Otherwise, near the end of the stock the loser with fewest lead wins goes, and
			// earlier the strongest loser by checkRank. Other modes take the fewest-wins loser
			// near the end of the stock and the weakest loser earlier.
			if (main.settings.getBtScore() == GameSettings.SCORE_13) {
				// スコア制の場合
				// 弱いカードの数をチェックする
				int discardCardCount = checkDiscardCardCount(hand);
				// 弱いカードがある程度あるときは最小
				if (discardCardCount >= DISCARD_CARD_COUNT) {
					key = getMinCard(hand, check);
				}
				else {
					if (layout.pile.size() <= CHECK_DISCARD_TURN) {
						// 終盤は勝ち数の少ないカード
						key = getMinWinCardLead(hand, check);
					}
					else {
						key = getMaxCard(hand, check);
					}
				}
			}
			else {
				// スコアメイクの場合
				if (layout.pile.size() <= CHECK_DISCARD_TURN) {
					// 終盤は勝ち数の少ないカード
					key = getMinWinCardLead(hand, check);
				}
				else {
					// 最小値
					key = getMinCard(hand, check);
				}
			}
		}
		return key;
	}


	// 評価値がLOW_RANK以下のカードの数
	int checkDiscardCardCount(Card[] hand) {
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (checkCardRank(hand[i]) <= LOW_RANK) count++;
		}
		return count;
	}


	// 山札のカードに対して出してよい評価値の上限
	int getMaxRank() {
		int ret = 0;
		// A trump stock card gives 12 for rank 1 or 11 and up, 11 for 7 to 10, and 10 otherwise.
		// An unnecessary stock card returns 0 at once, skipping the SCORE_26 raise. A non-trump
		// stock card that passes checkWinRankCard or has rank 1 gives 11; any other gives its
		// evaluation, lowered by 3 under SCORE_13.
		int diffRank = MAX_RANK;
		CardLayout layout = main.engine.layout;
		Card topCard = layout.pile.getTopCard();
		int point;
		int trump = main.engine.getTrumpSuit();
		if (topCard.getSuit() == trump) {
			// 強いカードまでを判断する
			if (topCard.getRank() == 1 || topCard.getRank() >= MIN_WIN_RANK) {
				point = diffRank;
			}
			else if (topCard.getRank() >= CHECK_MIDDLE_TRUMP) {
				point = diffRank - 1;
			}
			else {
				point = diffRank  - 2;
			}
		}
		else if (checkUnnecessaryCard(topCard)) {
			return ret;
		}
		else {
			if (checkWinRankCard(topCard)) {
				point = diffRank - 1;
			}
			else if (topCard.getRank() == 1) {
				point = diffRank - 1;
			}
			else {
				// スコア制の場合は少し下げる
				if (main.settings.getBtScore() == GameSettings.SCORE_13) {
					point = checkCardRank(topCard) - DIFF_RANK_13;	
				}
				else {
					point = checkCardRank(topCard);
				}
			}
		}
		// btScore 2 の場合は少し上げる
		if (main.settings.getBtScore() == GameSettings.SCORE_26) {
			point = point + DIFF_RANK_26;
		}
		// Clamp to 0..12. For example, under SCORE_26 a plain non-trump 5 evaluates 5-2=3, plus 3
		// gives 6; under SCORE_13 an evaluation of 2 gives -1, which clamps to 0.
		if (point < 0) ret = 0;
		else if (point > diffRank) ret = diffRank;
		else ret = point;
		return ret;
	}
	

	// 重要なカードチェック
	// トランプの1または強いカードのみ
	boolean checkImportantCard(Card card) {
		boolean ret = false;
		int trump = main.engine.getTrumpSuit();
		// トランプの強いカードのみ
		if (card.getSuit() == trump) {
			if (card.getRank() == 1 || card.getRank() >= MIN_WIN_RANK) {
				ret = true;
			}
		}
		else {
			ret = false;
		}
		return ret;
	}


	// 不要なカードチェック
	boolean checkUnnecessaryCard(Card card) {
		boolean ret = false;
		int trump = main.engine.getTrumpSuit();
		// Trumps are never unnecessary. A non-trump card is unnecessary when it is the lowest of
		// its suit across bufferList and the hand, or when it is the lowest held card of its suit
		// and wins no lead after stronger held cards are subtracted. The second case is waived for
		// the stock card itself when more held cards would lose to it than beat it.
		if (card.getSuit() != trump) {
			if (checkMinRankCard(card)) {
				ret = true;
			}
			else if (checkMinHandCard(card)) {
				if (checkWinCountLead(card) <= 0) {
					CardLayout layout = main.engine.layout;
					Card topCard = layout.pile.getTopCard();
					if (topCard != null && card.getKey() == topCard.getKey() &&
							checkWinCountOpponent(card) > 0) {
						// 山札のカードで、手札のカードに勝てるものがあるときは不要としない
					}
					else {
						ret = true;
					}
				}
			}
		}
		return ret;
	}
	

	// 自分で保持する同じスートのカードの中で最小かチェック
	boolean checkMinHandCard(Card checkCard) {
		// Reads the engine's current hand. The result stays true unless a held card of the same
		// suit ranks below checkCard.
		boolean ret = true;
		Card[] hand = main.engine.getHand();
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (checkCard.getSuit() == hand[i].getSuit()) {
				if (main.engine.checkRank(checkCard, hand[i]) > 0) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}


	// ラストターンのカードチェック
	public int checkLastTrickCard() {
		// Same flow as checkTrickCard, but leads and follows go through the getIndexLast
		// selectors.
		Card[] hand = main.engine.getHand();
		int key;
		if (main.engine.checkLead()) {
			isLead = true;
			// リードのカード決定
			key = getIndexLastLead(hand);
		}
		else {
			isLead = false;
			// フォローのカードを決定
			Card lead = main.engine.getLeadCard();
			// 出るカードを推定除外
			discardBufferCard(lead);
			// 推定で出たカードを除外
			discardOpponentCard(lead);

			key = getIndexLastFollow(hand, lead);
		}
		return key;
	}


	// リードのカードをチェック
	int getIndexLastLead(Card[] hand) {
		boolean[] check = new boolean[hand.length];
		int key = 0;

		// 最終のとき絶対勝利カードチェック
		if (key == 0) key = getIndexLastFinalWin(hand);
		// 絶対に勝てるカード
		if (key == 0) key = getIndexLastLeadAbsoluteWin(hand);
		// 相手が勝利点の直前のときは最大のトランプ
		if (key == 0) key = getIndexLastFinalWinOpponent(hand);
		// トランプのチェック
		if (key == 0) key = getIndexLastBeatTrump(hand);
		// 相手にトランプがないときはトランプをリード
		if (key == 0) key = getIndexLastTrumpLead(hand);
		// できるだけ強いカードを選択（トランプ除外）
		if (key == 0) key = getIndexLastLeadMax1(hand);
		// できるだけ強いカードを選択
		if (key == 0) key = getIndexLastLeadMax2(hand);
		// その他
		if (key == 0) {
			// Fallback over every held card: most lead wins first, then strongest by checkRank.
			setCheckAll(hand, check);
			key = getMaxWinCardLead(hand, check);
		}

		return key;
	}


	// 即行ける最終の勝ち
	int getIndexLastFinalWin(Card[] hand) {
		int key = 0;

		int winScore = getWinScore();
		int scorePlayer = main.engine.getPlayerScore();
		// すでに勝利点に達しているか
		if (scorePlayer >= winScore) return key;
		
		int trump = main.engine.getTrumpSuit();
		// トランプの突き合いで勝てるか
		boolean winBeat = checkBeatTrumpWin(hand);
		// winCount estimates sure tricks. It counts every trump when checkBeatTrumpWin reports a
		// lossless trump duel, and otherwise only trumps that no possible opponent card outranks.
		// After a won duel, non-trump cards of suits with nothing left in bufferList are added.
		int winCount = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == trump) {
				// すべてのトランプか、最大のとき勝ちとする
				if (winBeat) {
					winCount++;
				}
				else {
					if (checkMaxCard(hand[i])) winCount++;
				}
			}
		}
		if (winBeat) {
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] == null) continue;
				if (hand[i].getSuit() != trump) {
					if (checkNoSuit(hand[i].getSuit())) {
						// 相手にそのスートがない場合は勝っているとする
						winCount++;
					}
				}
			}
		}
		// 勝ち切れない場合は0
		if (scorePlayer + winCount >= winScore) {
			//できるだけ強いカードを選択
			boolean[] check = new boolean[hand.length];
			// For example, under SCORE_13 (target 7), a score of 5 with two safe trumps reaches 7,
			// so the highest safe trump is led. If the duel is won but no trump is held, the
			// weakest card of a suit the opponent cannot hold is led instead.
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (hand[i].getSuit() != trump) continue;
				if (winBeat) {
					check[i] = true;
					count++;
				}
				else {
					if (checkMaxCard(hand[i])) {
						check[i] = true;
						count++;
					}
				}
			}
			if (count > 0) {
				key = getMaxCard(hand, check);					
			}
			else {
				if (winBeat) {
					key = getIndexLastNoSuit(hand);
				}
			}
		}
		return key;
	}


	// 絶対に勝てるカード
	int getIndexLastLeadAbsoluteWin(Card[] hand) {
		int key = 0;
		int trump = main.engine.getTrumpSuit();
		// The first card in hand order that no legal possible reply beats is led. Trumps are
		// considered only when checkAbsoluteLose or checkAllLose holds, and cards held back by
		// checkKeepMaxCard are skipped.
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// 負けが決まっているときはトランプも対象
			if (checkAbsoluteLose() || checkAllLose(hand) ||
					hand[i].getSuit() != trump) {
				// 最大値を1枚持っておく
				if (checkKeepMaxCard(hand[i])) continue;
				if (checkWinAbsolute(hand[i])) {
					key = hand[i].getKey();
					break;
				}
			}
		}
		return key;
	}


	// 相手が勝利点の直前のときは最大のトランプ
	int getIndexLastFinalWinOpponent(Card[] hand) {
		int key = 0;
		int winScore = getWinScore();
		int scoreOpponent = main.engine.getOpponentScore();
		// 相手が勝利点の直前のときのみ考慮
		if (scoreOpponent < winScore && scoreOpponent > winScore - 2) {
			// The window is exactly one point below the target, for example 6 under SCORE_13. Then
			// the strongest trump that no possible opponent card outranks is led, if there is one.
			int trump = main.engine.getTrumpSuit();
			//できるだけ強いカードを選択
			boolean[] check = new boolean[hand.length];
			int count = 0;
			for (int i = 0; i < hand.length; i++) {
				check[i] = false;
				if (hand[i] == null) continue;
				if (hand[i].getSuit() != trump) continue;
				if (checkMaxCard(hand[i])) {
					check[i] = true;
					count++;
				}
			}
			if (count != 0) key = getMaxCard(hand, check);
		}
		return key;
	}


	// トランプのチェック
	// トランプが相手以上の場合、トランプを出す
	// トランプが相手より少ない場合、相手にないスートを出す
	int getIndexLastBeatTrump(Card[] hand) {
		int key = 0;
		int playerCount = getTrumpCountPlayer();
		int opponentCount = getTrumpCountOpponent();
		// Only when both sides have trump, with the opponent's count taken as every possible trump
		// in bufferList. With at least as many trumps, they are pushed; with fewer, a card from a
		// suit the opponent cannot hold is led.
		if (playerCount != 0 && opponentCount != 0) {
			if (playerCount >= opponentCount) {
				// トランプを進める
				key = getIndexLastTrump(hand);
			}
			else {
				// 相手にないスート
				key = getIndexLastNoSuit(hand);
			}
		}
		return key;
	}


	// セーフのトランプカードを出す
	int getIndexLastTrump(Card[] hand) {
		int key = 0;
		int trump = main.engine.getTrumpSuit();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == trump) {
				check[i] = true;
				count++;
			}
		}
		// If the simulated duel loses nothing, the highest trump is led. Otherwise, only with two
		// or more trumps and more than the opponent, getEffectiveTrump looks for a promoting lead,
		// falling back to the highest trump; in any other case 0 lets the chain continue.
		if (count != 0) {
			// トランプがセーフなら一掃
			if (checkBeatTrumpWin(hand)) {
				key = getMaxCard(hand, check);
			}
			else {
				int playerCount = getTrumpCountPlayer();
				int opponentCount = getTrumpCountOpponent();
				// 2枚以上で相手より多い場合のみチェックする
				if (playerCount >= 2 && playerCount > opponentCount) {
					key = getEffectiveTrump(hand);
					if (key == 0) {
						// 最大を選ぶ
						key = getMaxCard(hand, check);
					}
				}
			}
		}
		return key;
	}

	// 相手にないスートのカードで最小のもの
	int getIndexLastNoSuit(Card[] hand) {
		int key = 0;
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			// A suit with no card left in bufferList cannot be followed by the opponent; the
			// weakest card of such suits is chosen.
			if (checkNoSuit(hand[i].getSuit())) {
				// 相手にそのスートがない場合
				check[i] = true;
				count++;
			}
		}
		if (count != 0) {
			key = getMinCard(hand, check);
		}
		return key;
	}
	

	// 相手にトランプがないときはトランプをリード
	int getIndexLastTrumpLead(Card[] hand) {
		int key = 0;
		int countOpponent = getTrumpCountOpponent();
		int countPlayer = getTrumpCountPlayer();
		if (countOpponent <= 0 && countPlayer != 0) {
			int count = main.engine.getHandCount(hand);
			// Trumps are held back when the hand has 3 or more cards and no more than (count-1)/2
			// of them are trumps. For example, 5 cards with 2 trumps give 2 <= 2 and nothing is
			// led, while 3 trumps lead the highest trump.
			if (count >= 3 && countPlayer <= (count-1)/2) {
				// トランプが手札の半分以下のときは出さない
			}
			else {
				// 最大カードを選択
				int trump = main.engine.getTrumpSuit();
				boolean[] check = new boolean[hand.length];
				int trumpCount = 0;
				for (int i = 0; i < hand.length; i++) {
					check[i] = false;
					if (hand[i] == null) continue;
					if (hand[i].getSuit() == trump) {
						check[i] = true;
						trumpCount++;
					}
				}
				if (trumpCount != 0) key = getMaxCard(hand, check);
			}
		}
		return key;
	}


	// できるだけ強いカードを選択
	// 負けが決まっていないときはトランプを除外
	int getIndexLastLeadMax1(Card[] hand) {
		int key = 0;
		int trump = main.engine.getTrumpSuit();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			
			if (hand[i] == null) continue;
			// Same trump rule and keep-max exclusion as getIndexLastLeadAbsoluteWin, but no
			// unbeatable card is required; the qualifier with most lead wins, strongest on ties,
			// is led.
			if (checkAbsoluteLose() || checkAllLose(hand) ||
					hand[i].getSuit() != trump) {
				// 最大値を1枚持っておく
				if (checkKeepMaxCard(hand[i])) continue;
				check[i] = true;
				count++;
			}
		}
		if (count != 0) key = getMaxWinCardLead(hand, check);
		return key;
	}
	
	
	// できるだけ強いカードを選択
	int getIndexLastLeadMax2(Card[] hand) {
		int key = 0;
		int trump = main.engine.getTrumpSuit();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			// Every non-trump card qualifies here, including ones checkKeepMaxCard held back
			// above.
			if (hand[i].getSuit() != trump) {
				check[i] = true;
				count++;
			}
		}
		if (count != 0) key = getMaxWinCardLead(hand, check);
		return key;
	}


	// 最大値を1枚持っておく
	// 負けの状況でなく、相手がそのスートを2枚以上持っていそうなときは最大カードを残す
	boolean checkKeepMaxCard(Card card) {
		boolean ret = false;
		if (checkLosing() == false) {
			if (checkCountSuitOpponent(card.getSuit()) >= CHECK_KEEP_COUNT) {
				if (checkMaxRankCard(card)) ret = true;
			}
		}
		return ret;
	}

	// 負けの状況を調べる
	boolean checkLosing() {
		boolean ret = true;
		if (checkAbsoluteLose() == false) {
			// With turn PLAYER1 the player is score1 and counts as not losing while within 3 of
			// score2; for example, 3 against 6 is fine but 2 against 6 is losing. The other branch
			// applies the same rule with the two scores' roles swapped. An absolute loss always
			// counts as losing.
			int scorePlayer = main.engine.getScore1();
			int scoreOpponent = main.engine.getScore2();
			int turn = main.engine.getTurn();
			if (turn == GameEngine.PLAYER1) {
				if (scorePlayer >= scoreOpponent-LOSING_DIFF_SCORE) {
					// 差がLOSING_DIFF_SCORE以内
					ret = false;
				}
			}
			else {
				if (scorePlayer-LOSING_DIFF_SCORE <= scoreOpponent) {
					// 差がLOSING_DIFF_SCORE以内
					ret = false;
				}
			}
		}
		return ret;
	}

	// 絶対負け状況
	boolean checkAbsoluteLose() {
		boolean ret = true;
		int scorePlayer = main.engine.getScore1();
		int scoreOpponent = main.engine.getScore2();
		int turn = main.engine.getTurn();
		// count is the number of cards in hand, which caps the tricks still winnable. For example,
		// with turn PLAYER1, score1 3, score2 6 and 4 cards, 7 > 7 fails and the game is counted
		// as lost.
		int count = main.engine.getHandCount();
		if (turn == GameEngine.PLAYER1) {
			// With turn PLAYER1, the player is score1. If the player winning every remaining trick
			// still does not pass the opponent plus one, the game is counted as lost.
			if (scorePlayer + count > scoreOpponent + 1) {
				ret = false;
			}
		}
		else {
			// Mirror rule with the player as score2. For example, score1 3, score2 6 and 4 cards
			// give 4 < 10, so the game is not lost.
			if (scorePlayer + 1 < scoreOpponent + count) {
				ret = false;
			}
		}
		return ret;
	}
	

	// 100%自分の負けが決まる勝負か
	boolean checkAllLose(Card[] hand) {
		boolean ret = false;

		return ret;
	}


	// フォロー時のカードチェック
	int getIndexLastFollow(Card[] hand, Card topCard) {
		boolean[] checkEnable = new boolean[hand.length];
		setCheckEnable(hand, checkEnable);
		int key = 0;
		// 基本勝てる中で選ぶ
		if (key == 0) key = getIndexLastFollowWin(hand, checkEnable, topCard);
		// With no enabled winner, the enabled card with the fewest follow wins is given up,
		// weakest on ties.
		if (key == 0) {
			// 勝ち数の少ないカードを出す
			key = getMinWinCardFollow(hand, checkEnable);
		}
		return key;
	}


	// 勝てる中で最小のカード
	int getIndexLastFollowWin(Card[] hand, boolean[] checkEnable, Card topCard) {
		int key = 0;
		int turn = main.engine.getTurn();
		boolean[] check = new boolean[hand.length];
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			check[i] = false;
			if (hand[i] == null) continue;
			// 出せないカードは事前に除いている
			if (checkEnable[i] == false) continue;
			// Unlike getIndexFollowWin there are no rank or trump filters: every enabled winner is
			// a candidate, and the weakest one is played.
			Card topHand = turn == GameEngine.PLAYER1 ? hand[i] : topCard;
			Card lead = turn == GameEngine.PLAYER1 ? topCard : hand[i];
			// 勝つか
			if (main.engine.checkTrickCard(topHand, lead, turn)==turn) {
				check[i] = true;
				count++;
			}
		}
		// できるだけ弱いカード 
		if (count > 0) {
			key = getMinCard(hand, check);
		}
		return key;
	}


	// トランプのみの突き合いで、一度も負けずに相手のトランプをなくせるか
	boolean checkBeatTrumpWin(Card[] hand) {
		boolean ret = false;

		Card[] opponentHand = getBufferCard();
		Card[] trumpHand = getTrump(hand);
		Card[] trumpOpponentHand = getTrump(opponentHand);
		// トランプの枚数が相手より少ないときは無理
		if (trumpHand.length >= trumpOpponentHand.length) {
			// This local isLead shadows the field, so the simulation leaves the trick memory
			// untouched. getTrump returns new arrays, so nulling their slots changes neither the
			// hand nor bufferList.
			boolean isLead = true;
			int countLose = 0;
			// Each round removes one card per side, and the loop runs once per opponent trump,
			// which the own side matches or exceeds, so both max lookups always find a card. When
			// leading, the opponent answers a losing max with its lowest trump; after a lost
			// round, the own side dumps its lowest trump when it was not leading.
			for (int i = 0; i < trumpOpponentHand.length; i++) {
				// 互いの最大カード
				int ph = getMaxRankCard(trumpHand);
				int oph = getMaxRankCard(trumpOpponentHand);
				Card ph2 = trumpHand[ph];
				Card oph2 = trumpOpponentHand[oph];
				// 負け
				if (main.engine.checkRank(ph2, oph2) < 0) {
					// リードでないなら、最小カードを捨てる
					if (isLead == false) {
						ph = getMinRankCard(trumpHand);
					}
					trumpHand[ph] = null;
					trumpOpponentHand[oph] = null;
					isLead = false;
					countLose++;					
				}
				else {
					if (isLead) {
						// リードのときは相手は最小カードを出す
						oph = getMinRankCard(trumpOpponentHand);
					}
					trumpHand[ph] = null;
					trumpOpponentHand[oph] = null;
					isLead = true;
				}
			}
			// For example, own Q,10 against possible J,5: in round one Q beats J, so the opponent
			// plays 5; in round two 10 loses to J, giving countLose 1 and false. With no opponent
			// trump the loop never runs and the result is true.
			if (countLose == 0) ret = true;
		}
		return ret;
	}


	// 有効トランプを増やすトランプを選ぶ
	int getEffectiveTrump(Card[] hand) {
		int key = 0;

		// Baselines: how many own trumps no possible opponent trump outranks, and how many
		// possible opponent trumps outrank the own highest trump.
		int lastKeyCount = getEffectiveTrumpMaxCount(hand, null, null);
		int lastKeyOpponentCount = getEffectiveTrumpMaxCountOpponent(hand, null, null);
		Card lastTrumpCard = null;
		int lastTrumpCount = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == main.engine.getTrumpSuit()) {
				// Each own trump is tried as the lead, paired with the opponent trump assumed to
				// answer it. The gain is the change in unbeatable own trumps plus any drop beyond
				// one in opponent trumps above the own highest.
				Card trumpOpponentCard = getEffectiveTrumpOpponent(hand[i]);
				int trumpCount = getEffectiveTrumpMaxCount(hand, hand[i], trumpOpponentCard);
				// 差分を自分の有効トランプへ追加
				int diffPlayer = trumpCount - lastKeyCount;
				int trumpOpponentCount = getEffectiveTrumpMaxCountOpponent(hand, hand[i], trumpOpponentCard);
				int addOpponent = 0;
				if (lastKeyOpponentCount - trumpOpponentCount - 1 > 0) {
					addOpponent = lastKeyOpponentCount - trumpOpponentCount - 1;
				}
				int diffTrump = diffPlayer + addOpponent;
				if (lastTrumpCard == null || diffTrump > lastTrumpCount) {
					// 更新
					lastTrumpCard = hand[i];
					lastTrumpCount = diffTrump;
				}
				else if (diffTrump == lastTrumpCount) {
					// 弱いカードを選ぶ
					if (main.engine.checkRank(lastTrumpCard, hand[i]) > 0) {
						lastTrumpCard = hand[i];
						lastTrumpCount = diffTrump;
					}
				}
			}
		}
		// Only a positive gain returns a key. For example, own Q,10,2 against possible K,J scores
		// 0 for every lead, so 0 is returned and the caller leads the highest trump. Equal gains
		// go to the weaker card.
		if (lastTrumpCount > 0) key = lastTrumpCard.getKey();
		return key;
	}


	// 指定カードより強い相手のトランプで最小のカード
	// なければ相手のトランプで最小のカード
	Card getEffectiveTrumpOpponent(Card exceptCard) {
		Card ret = null;
		// Stays null when bufferList holds no trump.
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (bufferList[i].getSuit() == main.engine.getTrumpSuit()) {
				// 負け
				if (main.engine.checkRank(exceptCard, bufferList[i]) < 0) {
					if (ret == null || main.engine.checkRank(ret, bufferList[i]) > 0) {
						ret = bufferList[i];
					}
				}	
			}
		}
		// 勝つ候補がなければ、最小にする
		if (ret == null) {
			for (int i = 0; i < bufferList.length; i++) {
				if (bufferList[i] == null) continue;
				if (bufferList[i].getSuit() == main.engine.getTrumpSuit()) {
					if (ret == null || main.engine.checkRank(ret, bufferList[i]) > 0) {
						ret = bufferList[i];
					}
				}
			}
		}
		return ret;
	}


	// 有効トランプの枚数
	// 自分のカードexceptCardは除外
	// 相手のカードexceptCardOpponentは除外
	int getEffectiveTrumpMaxCount(Card[] hand, Card exceptCard, Card exceptCardOpponent) {
		int ret = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == main.engine.getTrumpSuit()) {
				if (exceptCard == null || hand[i].getKey() != exceptCard.getKey()) {
					if (checkEffectiveTrumpMax(hand[i], exceptCardOpponent)) ret++;
				}
			}
		}	
		return ret;
	}
	

	// 有効カードのチェック
	// 相手のカードexceptCardを除いて、より強いトランプがなければtrue
	boolean checkEffectiveTrumpMax(Card topCard, Card exceptCard) {
		boolean ret = true;
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (bufferList[i].getSuit() == main.engine.getTrumpSuit()) {
				if (exceptCard != null) {
					if (bufferList[i].getKey() == exceptCard.getKey()) {
						continue;
					}
				}
				// 負け
				if (main.engine.checkRank(topCard, bufferList[i]) < 0) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}


	// 自分の最大トランプより強い相手のトランプの枚数
	// 自分のカードexceptCardと相手のカードexceptCardOpponentは除外
	int getEffectiveTrumpMaxCountOpponent(Card[] hand, Card exceptCard, Card exceptCardOpponent) {
		int ret = 0;
		Card topCard = null;
		// 最大値を取得
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == main.engine.getTrumpSuit()) {
				if (exceptCard == null || hand[i].getKey() != exceptCard.getKey()) {
					if (topCard == null || main.engine.checkRank(hand[i], topCard) > 0) {
						topCard = hand[i];
					}
				}
			}
		}	
		// 自分のトランプがないとき
		if (topCard == null) {
			// With no own trump left, every possible opponent trump counts, and exceptCardOpponent
			// is not subtracted in this case.
			ret = getTrumpCountOpponent();
		}
		else {
			// 自分のトランプがあるとき
			for (int i = 0; i < bufferList.length; i++) {
				if (bufferList[i] == null) continue;
				if (bufferList[i].getSuit() == main.engine.getTrumpSuit()) {
					if (exceptCardOpponent != null) {
						if (bufferList[i].getKey() == exceptCardOpponent.getKey()) {
							continue;
						}
					}
					if (main.engine.checkRank(topCard, bufferList[i]) < 0) {
						ret++;
					}
				}
			}
		}
		return ret;
	}


	// トランプのカードを取得
	Card[] getTrump(Card[] hand) {
		Card[] ret = null;
		int trump = main.engine.getTrumpSuit();
		int count = checkCountSuit(hand, trump);
		// Sized by a count pass first, so the result has no null slots; it is a new array that
		// callers may overwrite.
		ret = new Card[count];
		int retCount = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == trump) {
				ret[retCount] = hand[i];
				retCount++;
			}
		}
		return ret;
	}


	// 最大カードを取得
	int getMaxRankCard(Card[] hand) {
		// Returns a slot index, not a key, or -1 when every slot is null; equal cards keep the
		// first slot.
		int key = -1;
		Card max = null;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// 最大をチェック
			if (key == -1 || main.engine.checkRank(hand[i], max) > 0) {
				max = hand[i];
				key = i;
			}
		}
		return key;
	}


	// 最小カードを取得
	int getMinRankCard(Card[] hand) {
		// Returns a slot index, or -1 when every slot is null; equal cards keep the first slot.
		int key = -1;
		Card min = null;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// 最小をチェック
			if (key == -1 || main.engine.checkRank(hand[i], min) < 0) {
				min = hand[i];
				key = i;
			}
		}
		return key;
	}


	// 自分のトランプ枚数
	int getTrumpCountPlayer() {
		Card[] hand = main.engine.getHand();
		return getTrumpCount(hand);
	}


	// 相手のトランプ枚数
	int getTrumpCountOpponent() {
		// Counts every possible trump in bufferList, unscaled, so it can exceed what the opponent
		// actually holds.
		Card[] hand = getBufferCard();
		return getTrumpCount(hand);
	}


	// トランプの枚数を数える
	int getTrumpCount(Card[] hand) {
		int ret = 0;
		int trump = main.engine.getTrumpSuit();
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == trump) {
				ret++;
			}
		}
		return ret;
	}


	// 手番で出せるカードにチェックを入れる
	int setCheckEnable(Card[] hand, boolean[] checkEnable) {
		int ret = 0;
		for (int i = 0; i < hand.length; i++) {
			// Asks the engine by hand index; the return value is the number of playable slots.
			if (main.engine.enableCardTrick(i) == GameEngine.ENABLE_OK) {
				checkEnable[i] = true;
				ret++;
			}
			else {
				checkEnable[i] = false;
			}
		}
		return ret;
	}


	// 全部にチェックを入れる
	int setCheckAll(Card[] hand, boolean[] checkEnable) {
		int ret = 0;
		for (int i = 0; i < hand.length; i++) {
			// Marks every non-null slot; the return value is their count.
			if (hand[i] != null) {
				checkEnable[i] = true;
				ret++;
			}
			else {
				checkEnable[i] = false;
			}
		}
		return ret;
	}


	// 勝ち数が多く、できるだけ強いカードを選択
	int getMaxWinCardLead(Card[] hand, boolean[] check) {
		// Most lead wins first, then checkRank with <=, so a later equal card replaces an earlier
		// one. At least one entry of check must be true.
		int key = -1;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			if (key == -1) {
				key = i;
			}
			else {
				int count1 = checkWinCountLead(hand[key]);
				int count2 = checkWinCountLead(hand[i]);
				if (count1 < count2) {
					// 勝ち数が多い場合
					key = i;
				}
				else if (count1 == count2) {
					// 勝ち数が同じ場合
					if (checkRank(hand[key], hand[i]) <= 0) {
						key = i;
					}
				}
			}
		}
		return hand[key].getKey();
	}


	// 勝ち数が少なく、できるだけ弱いカードを選択
	int getMinWinCardLead(Card[] hand, boolean[] check) {
		// Fewest lead wins first, then checkRank with >=, so a later equal card replaces an
		// earlier one. At least one entry of check must be true.
		int key = -1;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			if (key == -1) {
				key = i;
			}
			else {
				int count1 = checkWinCountLead(hand[key]);
				int count2 = checkWinCountLead(hand[i]);
				if (count1 > count2) {
					// 勝ち数が少ない
					key = i;
				}
				else if (count1 == count2) {
					// 勝ち数が同じ場合
					if (checkRank(hand[key], hand[i]) >= 0) {
						key = i;
					}
				}
			}
		}
		return hand[key].getKey();
	}


	// フォローで勝ち数が少なく、できるだけ弱いカードを選択
	int getMinWinCardFollow(Card[] hand, boolean[] check) {
		// Uses follow win counts, which do not subtract stronger held cards, with the same
		// ordering as getMinWinCardLead.
		int key = -1;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			if (key == -1) {
				key = i;
			}
			else {
				int count1 = checkWinCountFollow(hand[key]);
				int count2 = checkWinCountFollow(hand[i]);
				if (count1 > count2) {
					// 勝ち数が少ない
					key = i;
				}
				else if (count1 == count2) {
					// 勝ち数が同じ場合
					if (checkRank(hand[key], hand[i]) >= 0) {
						key = i;
					}
				}
			}
		}
		return hand[key].getKey();
	}


	// スートが少ない番号を返す
	int getMinSuitCard(Card[] hand, boolean[] check) {
		// Suits must be numbered 1 to 4 to index countList. Only a strictly smaller own count
		// replaces the pick, so ties keep the earlier slot.
		int[] countList = new int[4];
		for (int i = 1; i <= 4; i++) {
			countList[i-1] = checkCountSuitPlayer(i);
		}
		int key = -1;
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			int suit = hand[i].getSuit();
			if (key == -1) {
				key = i;
				count = countList[suit-1];
			}
			else {
				if (countList[suit-1] < count) {
					key = i;
					count = countList[suit-1];
				}
			}
		}
		return hand[key].getKey();
	}
	

	// スートが多い番号を返す
	int getMaxSuitCard(Card[] hand, boolean[] check) {
		// Suits must be numbered 1 to 4. Only a strictly larger own count replaces the pick, so
		// ties keep the earlier slot.
		int[] countList = new int[4];
		for (int i = 1; i <= 4; i++) {
			countList[i-1] = checkCountSuitPlayer(i);
		}
		int key = -1;
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			int suit = hand[i].getSuit();
			if (key == -1) {
				key = i;
				count = countList[suit-1];
			}
			else {
				if (countList[suit-1] > count) {
					key = i;
					count = countList[suit-1];
				}
			}
		}
		return hand[key].getKey();
	}


	// 相手のスートが少ない番号を返す
	int getMinSuitCardOpponent(Card[] hand, boolean[] check) {
		// Uses scaled opponent counts per suit; ties keep the earlier slot.
		int[] countList = new int[4];
		for (int i = 1; i <= 4; i++) {
			countList[i-1] = checkCountSuitOpponent(i);
		}
		int key = -1;
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			int suit = hand[i].getSuit();
			if (key == -1) {
				key = i;
				count = countList[suit-1];
			}
			else {
				if (countList[suit-1] < count) {
					key = i;
					count = countList[suit-1];
				}
			}
		}
		return hand[key].getKey();
	}
	

	// 相手のスートが多い番号を返す
	int getMaxSuitCardOpponent(Card[] hand, boolean[] check) {
		// Uses scaled opponent counts per suit; ties keep the earlier slot.
		int[] countList = new int[4];
		for (int i = 1; i <= 4; i++) {
			countList[i-1] = checkCountSuitOpponent(i);
		}
		int key = -1;
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			int suit = hand[i].getSuit();
			if (key == -1) {
				key = i;
				count = countList[suit-1];
			}
			else {
				if (countList[suit-1] > count) {
					key = i;
					count = countList[suit-1];
				}
			}
		}
		return hand[key].getKey();
	}


	// 最小カードを返す
	int getMinCard(Card[] hand, boolean[] check) {
		// Weakest by checkRank; equal cards resolve to the later slot. At least one entry of check
		// must be true.
		int key = -1;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			if (key == -1) {
				key = i;
			}
			else {
				if (checkRank(hand[key], hand[i]) >= 0) {
					key = i;
				}
			}
		}
		return hand[key].getKey();
	}


	// 最大カード
	int getMaxCard(Card[] hand, boolean[] check) {
		// Strongest by checkRank; equal cards resolve to the later slot. At least one entry of
		// check must be true.
		int key = -1;
		for (int i = 0; i < hand.length; i++) {
			if (check[i] == false) continue;
			if (key == -1) {
				key = i;
			}
			else {
				if (checkRank(hand[key], hand[i]) <= 0) {
					key = i;
				}
			}
		}
		return hand[key].getKey();
	}


	// カードランク比較
	int checkRank(Card card1, Card card2) {
		int ret;
		CardLayout layout = main.engine.layout;
		// Once the stock is empty, the engine's own rank order decides. Before that, cards are
		// compared by checkCardRank, so an unnecessary non-trump card (0) sorts below every trump
		// (13 or more).
		if (layout.pile.size() == 0) {
			ret = main.engine.checkRank(card1, card2);
		}
		else {
			int rank1 = checkCardRank(card1);
			int rank2 = checkCardRank(card2);
			if (rank1 == rank2) {
				ret = 0;
			}
			else if (rank1 > rank2) {
				// 1(card1)が強い
				ret = 1;
			}
			else {
				// 2(card2)が強い
				ret = -1;
			}
		}
		return ret;
	}


	// カードランク取得
	int checkCardRank(Card card) {
		int trump = main.engine.getTrumpSuit();
		int rank = 0;
		// Trumps get 13 added to the point computed below.
		if (card.getSuit() == trump) rank = 13;
		int point;
		if (main.settings.getBtScore() == GameSettings.SCORE_13) {
			// スコアありの場合
			if (checkUnnecessaryCard(card)) {
				point = 0;
			}
			else if (checkWinRankCard(card)) {
				point = MIN_WIN_RANK;
			}
			else if (card.getRank() == 1) {
				point = MIN_WIN_RANK + 1;
			}
			else if (card.getRank() == 13) {
				point = MIN_WIN_RANK;
			}
			else if (card.getRank() == 12) {
				point = MIN_WIN_RANK - 1;
			}
			else {
				// Below the queen, SCORE_13 uses the lead win count; for example, a non-trump 9
				// that beats 3 possible cards evaluates 3.
				point = checkWinCountLead(card);
			}
		}
		else {
			// スコアなし
			if (checkUnnecessaryCard(card)) {
				point = 0;
			}
			else if (checkWinRankCard(card)) {
				point = MAX_RANK;
			}
			else if (card.getRank() == 1) {
				point = MAX_RANK;
			}
			else {
				// For example, a trump 9 evaluates 13+7=20.
				point = card.getRank()-2;
			}
		}
		return rank + point;
	}


	// 同じスートの中でランクが最大かチェック
	boolean checkMaxRankCard(Card card) {
		boolean ret = true;
		// 相手が持っている可能性のあるカード
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (card.getSuit() == bufferList[i].getSuit()) {
				if (main.engine.checkRank(card, bufferList[i]) < 0) {
					ret = false;
					break;
				}
			}
		}
		if (ret) {
			// 手持ち内でもチェック
			Card[] hand = main.engine.getHand();
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] == null) continue;
				if (card.getSuit() == hand[i].getSuit()) {
					if (main.engine.checkRank(card, hand[i]) < 0) {
						ret = false;
						break;
					}
				}
			}
		}
		return ret;
	}
	

	// 同じスートの中でランクが最小かチェック
	boolean checkMinRankCard(Card card) {
		boolean ret = true;
		// 相手が持っている可能性のあるカード
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (card.getSuit() == bufferList[i].getSuit()) {
				if (main.engine.checkRank(card, bufferList[i]) > 0) {
					ret = false;
					break;
				}
			}
		}
		if (ret) {
			// 手持ち内でもチェック
			Card[] hand = main.engine.getHand();
			for (int i = 0; i < hand.length; i++) {
				if (hand[i] == null) continue;
				if (card.getSuit() == hand[i].getSuit()) {
					if (main.engine.checkRank(card, hand[i]) > 0) {
						ret = false;
						break;
					}
				}
			}
		}
		return ret;
	}


	// 負けにくいランク以上のカード
	boolean checkWinRankCard(Card card) {
		boolean ret = false;
		if (main.settings.getBtScore() == GameSettings.SCORE_13) {
			// Under SCORE_13 only ranks 11 and up can qualify, so rank 1 never does.
			if (card.getRank() < MIN_WIN_RANK) return ret;
		}
		// 相手が持っている可能性のあるカード
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (card.getSuit() == bufferList[i].getSuit()) {
				if (main.engine.checkRank(card, bufferList[i]) < 0) {
					return ret;
				}
			}
		}
		int handCount = 0;
		// 手持ち内でもチェック
		Card[] hand = main.engine.getHand();
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (card.getSuit() == hand[i].getSuit()) {
				if (main.engine.checkRank(card, hand[i]) < 0) {
					handCount++;
				}
			}
		}
		// Fails if any possible opponent card of the suit outranks it. Otherwise it passes when
		// the scaled opponent count is at least the number of stronger held cards; for example,
		// one stronger held card against an estimate of 0 gives -1 and fails, while with no
		// stronger held card it always passes.
		int checkCount = checkCountSuitOpponent(card.getSuit());
		if (checkCount - handCount >= 0) {
			ret = true;
		}
		return ret;
	}


	// 相手にトランプが残っていないかチェック
	boolean checkNoTrump() {
		int trump = main.engine.getTrumpSuit();
		return checkNoSuit(trump);
	}


	// 相手が持っている可能性のあるカードにスートがないかチェック
	boolean checkNoSuit(int suit) {
		boolean ret = true;
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (suit == bufferList[i].getSuit()) {
				ret = false;
				break;
			}
		}
		return ret;
	}


	// プレイヤーのスート枚数チェック
	int checkCountSuitPlayer(int suit) {
		Card[] hand = main.engine.getHand();
		return checkCountSuit(hand, suit);
	}


	// 相手のスートの確率的な枚数
	int checkCountSuitOpponent(int suit) {
		Card[] hand = getBufferCard();
		int count = checkCountSuit(hand, suit);
		return getProbablyCount(count);
	}

	
	// スートの枚数を数える
	int checkCountSuit(Card[] hand, int suit) {
		int ret = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (suit == hand[i].getSuit()) {
				ret++;
			}
		}
		return ret;
	}


	// すべてに対して勝つ場合のみtrue
	boolean checkWinAbsolute(Card card) {
		boolean ret = true;
		Card[] opponent = getBufferCard();
		int turn = main.engine.getTurn();
		int lose;
		if (turn == GameEngine.PLAYER1) {
			lose = 2;	
		}
		else {
			lose = 1;
		}
		// Each possible opponent card other than this one is tested only if enableCardTrick
		// returns 1 for it as a reply. One such reply that the engine scores as a loss makes the
		// result false, and with no possible cards the result stays true.
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (card.getKey() == bufferList[i].getKey()) continue;
			// 出せるカードのみチェック
			if (main.engine.enableCardTrick(card, bufferList[i], opponent) == 1) {
				Card topCard = turn == GameEngine.PLAYER1 ? card : bufferList[i];
				Card trickCard = turn == GameEngine.PLAYER1 ? bufferList[i] : card;
				// 負け
				if (main.engine.checkTrickCard(topCard, trickCard, lose)==lose) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}


	// カードがリードで勝つ数
	int checkWinCountLead(Card card) {
		int turn = main.engine.getTurn();
		int trump = main.engine.getTrumpSuit();
		int lose;
		if (turn == GameEngine.PLAYER1) {
			lose = 2;	
		}
		else {
			lose = 1;
		}
		int ret = 0;
		// A non-trump card is matched only against possible cards of its own suit, a trump against
		// all of them.
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			// トランプまたは同じスートのみ
			if (card.getSuit()==trump || 
					card.getSuit()==bufferList[i].getSuit()) {
				Card topCard = turn == GameEngine.PLAYER1 ? card : bufferList[i];
				Card trickCard = turn == GameEngine.PLAYER1 ? bufferList[i] : card;
				// 勝ち
				if (main.engine.checkTrickCard(topCard, trickCard, lose)==turn) {
					ret++;
				}
			}
		}
		// 手持ちの同じスートでより強いカードの分を引く
		Card[] hand = main.engine.getHand();
		int handCount = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (card.getSuit() == hand[i].getSuit()) {
				if (main.engine.checkRank(card, hand[i]) < 0) {
					handCount++;
				}
			}
		}
		// For example, a non-trump 10 that beats 3 possible cards of its suit, with a stronger
		// card of that suit held, gives 3-1=2. The result never goes below 0.
		ret = ret - handCount;
		if (ret < 0) ret = 0;
		return ret;
	}


	// カードがフォローで勝つ数
	int checkWinCountFollow(Card card) {
		int turn = main.engine.getTurn();
		int trump = main.engine.getTrumpSuit();
		int ret = 0;
		// Same matching as checkWinCountLead, but judged with turn and without subtracting
		// stronger held cards.
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			// トランプまたは同じスートのみ
			if (card.getSuit()==trump || 
					card.getSuit()==bufferList[i].getSuit()) {
				Card topCard = turn == GameEngine.PLAYER1 ? card : bufferList[i];
				Card trickCard = turn == GameEngine.PLAYER1 ? bufferList[i] : card;
				// 勝ち
				if (main.engine.checkTrickCard(topCard, trickCard, turn)==turn) {
					ret++;
				}
			}
		}
		return ret;
	}


	// 手札のカードがこのカードに負ける数（勝つ分は差し引く）
	int checkWinCountOpponent(Card card) {
		int turn = main.engine.getTurn();
		int trump = main.engine.getTrumpSuit();
		int lose;
		if (turn == GameEngine.PLAYER1) {
			lose = 2;	
		}
		else {
			lose = 1;
		}
		int ret = 0;
		Card[] hand = main.engine.getHand();
		// Each held card that is trump or of the card's suit scores +1 if it loses to the card and
		// -1 otherwise, floored at 0; for example, two losers and one winner give 1.
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// トランプまたは同じスートのみ
			if (hand[i].getSuit() == trump || 
					hand[i].getSuit() == card.getSuit()) {
				Card topCard = turn == GameEngine.PLAYER1 ? hand[i] : card;
				Card trickCard = turn == GameEngine.PLAYER1 ? card : hand[i];
				// 手札のカードが負け
				if (main.engine.checkTrickCard(topCard, trickCard, turn)==lose) {
					ret++;
				}
				else {
					// 勝つ場合マイナスとする
					ret--;
				}
			}
		}
		if (ret < 0) ret = 0;
		return ret;
	}


	// 相手のスートが全体の枚数の確率でひけそうな枚数を返す
	int getProbablyCount(int count) {
		// Scales a count of possible cards by 13/(13+stock size) and rounds half up. For example,
		// 3 cards with 26 in the stock give 1.5, truncated to 1; with an empty stock the count is
		// unchanged.
		float per = 13.0f / (13 + main.engine.layout.pile.size());
		int ret = (int)(count * per + 0.5);
		return ret;
	}


	// 相手により強い同じスートのカードがないかの判断
	boolean checkMaxCard(Card card) {
		boolean ret = true;
		// Like checkMaxRankCard, but only bufferList is checked, not the own hand.
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			if (card.getSuit() == bufferList[i].getSuit()) {
				if (main.engine.checkRank(card, bufferList[i]) < 0) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}


	// 勝利勝点を取得
	int getWinScore() {
		int ret;
		if (main.settings.getBtScore() == GameSettings.SCORE_13) {
			ret = WIN_SCORE_13;
		}
		else {
			ret = WIN_SCORE_26;
		}
		return ret;
	}


	// カードリストを初期化
	void initCardList() {
		opponentList = new ArrayList<Card>();
		// Has 52 slots filled by the engine; every later search scans all slots and skips nulls.
		bufferList = new Card[52];
		main.engine.initCardList(bufferList);
	}


	// カードリストからカードを除外する（可能性のあるカードの除外）
	void discardBufferCard(Card card) {
		if (card != null) {
			// Matches on key and equalValue and clears only the first match; null input is
			// ignored.
			for (int i = 0; i < bufferList.length; i++) {
				if (bufferList[i] == null) continue;
				if (card.getKey() == bufferList[i].getKey() && 
						card.equalValue(bufferList[i])) {
					// カードを除外
					bufferList[i] = null;
					break;
				}
			}
		}
	}


	// カードリストから指定スートを除外
	void discardBufferSuit(int suit) {
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			// Clears every possible card of the suit once the opponent has shown it cannot follow.
			if (suit == bufferList[i].getSuit()) {
				bufferList[i] = null;
			}
		}
	}


	// リストに存在しないカードはnull
	Card getBufferCard(Card card) {
		if (card != null) {
			for (int i = 0; i < bufferList.length; i++) {
				if (bufferList[i] == null) continue;
				if (card.getKey() == bufferList[i].getKey() && 
						card.equalValue(bufferList[i])) {
					return bufferList[i];
				}
			}
		}
		return null;
	}


	// 相手が持っている可能性のあるカード
	Card[] getBufferCard() {
		// Builds a new compacted array of the non-null slots on every call, so callers get a
		// snapshot they may modify.
		ArrayList<Card> opponentCardList = new ArrayList<Card>();
		for (int i = 0; i < bufferList.length; i++) {
			if (bufferList[i] == null) continue;
			opponentCardList.add(bufferList[i]);
		}
		return opponentCardList.toArray(new Card[]{});
	}


	// 相手が引いたと分かっているカードのリストから除外
	void discardOpponentCard(Card card) {
		if (card != null) {
			// The stored element found by key and equalValue is removed, so a different Card
			// object of the same value still removes the right entry.
			Card target = getOpponentCard(card);
			if (target != null) {
				opponentList.remove(target);
			}
		}
	}


	// 相手が引いたと分かっているカードを取得
	Card getOpponentCard(Card card) {
		if (card != null) {
			for (Card c : opponentList) {
				if (card.getKey() == c.getKey() && card.equalValue(c)) {
					return c;
				}
			}
		}
		return null;
	}


	// 相手が引いたと分かっているカードに指定スートがあるか
	boolean existOpponentCardSuit(int suit) {
		boolean ret = false;
		for (Card c : opponentList) {
			if (c.getSuit() == suit) {
				ret = true;
				break;
			}
		}
		return ret;
	}


// public -------------------------------------------------------------------

	// 自分カードの記憶
	public void memoryHand(Card[] hand) {
		// 自分のカードが相手の手にあることはない
		for (int i = 0; i < hand.length; i++) {
			// Null hand slots pass through; discardBufferCard ignores them.
			discardBufferCard(hand[i]);
		}
	}


	// ドローカードの記憶
	public void memoryDraw(Card card, boolean opponent) {
		// An opponent draw is only recorded in opponentList; the card stays in bufferList because
		// the opponent may hold it.
		if (opponent) {
			opponentList.add(card);
		}
		else {
			// 記憶から除外
			discardBufferCard(card);
		}
	}


	// 出たカードの記憶
	public void memoryTrick(Card opponentCard, Card playerCard, boolean isLastTrick) {
		// The void-suit inference runs only for tricks flagged isLastTrick and only when this
		// player led, as recorded by the latest check call. A reply in another suit then removes
		// every card of the led suit from bufferList.
		if (isLastTrick) {
			if (isLead) {
				// リードした場合
				if (opponentCard.getSuit() != playerCard.getSuit()) {
					// フォローできなかったスートは相手にない
					discardBufferSuit(playerCard.getSuit());
				}
			}
		}
		// 推定可能性のあるリストから除外
		discardBufferCard(opponentCard);
		// The opponent's played card leaves both memories.
		discardOpponentCard(opponentCard);
	}

}
