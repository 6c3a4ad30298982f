/*
 * Runs the rules and state of a two-player trick game over one CardLayout. It builds and shuffles
 * the 52-card deck, tracks dealer, turn, trump suit and scores, decides trick winners and legal
 * plays, and sorts or reorders hands. The state value is set through setState, and this class
 * itself only resets it to STATE_NONE. Turn-relative helpers such as getHand and getPlayerScore
 * read the turn field, and initDealer, setDealer and changeDealer each set turn to the dealer and
 * then reset game state.
 */
package com.game.good.germanwhist;

import java.util.Random;

/**
 * ゲーム処理エンジン
 */
public class GameEngine {

	static final int PLAYER1 = 1;
	static final int PLAYER2 = 2;

	/**
	 * Marks no player: it is returned for tied scores and is the trick winner before any trick is
	 * decided.
	 */
	static final int NOPLAYER = 3;

	static final int CARD_COUNT = 52;
	static final int CARD_SUIT_COUNT = 4;
	static final int CARD_SEQ_COUNT = 13;

	static final int CARD_HAND_COUNT = 13;

	/**
	 * Shuffling does SHUFFLE_COUNT1 random swaps and interleaves the deck every SHUFFLE_COUNT2
	 * iterations.
	 */
	static final int SHUFFLE_COUNT1 = 60000;
	static final int SHUFFLE_COUNT2 = 1000;

	/**
	 * Results of the play checks: allowed, no card in that slot, or a card of the led suit must be
	 * played instead.
	 */
	static final int ENABLE_OK = 1;
	static final int ENABLE_NG = 2;
	static final int ENABLE_SUIT = 3;

	//state
	static final int STATE_NONE = 0;
	/**
	 * States are consecutive values from STATE_NONE (0) up to STATE_TRICK_CHECK_MOVE (12).
	 */
	static final int STATE_DEAL = STATE_NONE + 1;

	static final int STATE_TRICK = STATE_NONE + 2;
	static final int STATE_TRICK_MOVE = STATE_NONE + 3;
	static final int STATE_TRICK_CHECK = STATE_NONE + 4;
	static final int STATE_DRAW1 = STATE_NONE + 5;
	static final int STATE_DRAW1_MOVE = STATE_NONE + 6;
	static final int STATE_DRAW2 = STATE_NONE + 7;
	static final int STATE_DRAW2_MOVE = STATE_NONE + 8;

	static final int STATE_LAST_TRICK = STATE_NONE + 9;
	static final int STATE_LAST_TRICK_MOVE = STATE_NONE + 10;
	static final int STATE_LAST_TRICK_CHECK = STATE_NONE + 11;

	static final int STATE_TRICK_CHECK_MOVE = STATE_NONE + 12;

	/** MainActivity */
	Main main;

	/** 現在の配札 */
	CardLayout layout;

	/** 乱数 */
	Random rnd;

	/** 現在の状態 */
	int state;

	/** スコア１ */
	int score1;
	/** スコア２ */
	int score2;

	/**
	* コンストラクタ．
	*/
	public GameEngine(Main main) {
		this.main = main;
		layout = new CardLayout();
		rnd = new Random();
	}

	/**
	* カードイニシャライズ
	*/
	public void initCardList(Card[] list) {
		// Builds the deck in suit-major order with suits 1 to 4, ranks 1 to 13 and keys equal to
		// position plus one: suit 2, rank 3 lands at index 15 with key 16. Every card starts
		// reversed.
		int index = 0;
		for (int i = 1; i <= CARD_SUIT_COUNT; i++) {
			for (int j = 1; j <= CARD_SEQ_COUNT; j++) {
				Card c = new Card();
				c.setKey(index + 1);
				c.setSuit(i);
				c.setRank(j);
				c.setReverse(true);
				list[index] = c;
				index++;
			}
		}
	}

	/**
	* イニシャライズ
	*/
	public void initLayout() {
		Card[] list = new Card[CARD_COUNT];
		initCardList(list);
		// Fills the pile with the deck unshuffled, so the last card built (suit 4, rank 13) is on
		// top.
		layout.setLayout(list);
	}

	/**
	* ラック初期化
	*/
	public void initRandom() {
		Card[] list = new Card[CARD_COUNT];
		initCardList(list);
		shuffleCard(list);
		layout.setLayout(list);
	}

	/**
	* シャッフル処理
	* @param		list
	*/
	public void shuffleCard(Card[] list) {
		for (int i = 0; i < SHUFFLE_COUNT1; i++) {
			int x1;
			int x2;
			// The two picks are independent, and picking the same slot twice skips the swap.
			x1 = rnd.nextInt(list.length);
			x2 = rnd.nextInt(list.length);
			if (x1 != x2) {
				Card c = list[x1];
				list[x1] = list[x2];
				list[x2] = c;
			}

			// Runs at i = 0, 1000 … 59000, 60 times in all, each after that iteration's swap.
			if (i % SHUFFLE_COUNT2 == 0) {
				Card[] newList = new Card[list.length];
				int index = 0;
				// The first half goes to even slots and the second half to odd ones, so for 52
				// cards list[0..25] fill slots 0, 2 … 50 and list[26..51] fill slots 1, 3 … 51.
				for (int j = 0; j < newList.length; j = j + 2) {
					newList[j] = list[index];
					index++;
				}
				for (int j = 1; j < newList.length; j = j + 2) {
					newList[j] = list[index];
					index++;
				}
				for (int j = 0; j < list.length; j++) {
					list[j] = newList[j];
				}
			}

		}
	}

	/**
	* 現在選ばれているレイアウト取得(return reference)
	* @return		CardLayout
	*/
	public CardLayout getCardLayout() {
		return layout;
	}

	/**
	* ゲーム初期化
	*/
	public void newgame() {
		// Scores are reset only here and not in initGame, so dealer changes keep the running
		// score.
		score1 = 0;
		score2 = 0;
		initLayout();
		initGame();
	}

	/**
	* ゲーム初期化
	*/
	public void initGame() {
		setState(STATE_NONE);
		trumpSuit = 0;
		trickWinPlayer = NOPLAYER;
		initTrick();
	}

	/**
	* トリック初期化
	*/
	public void initTrick() {
	}

	/**
	* シャッフル、配置
	*/
	public void shuffle() {
		initRandom();
	}

	/**
	* 現在の状態取得
	* @return		int
	*/
	public int getState() {
		return state;
	}

	/**
	* 現在の状態設定
	*/
	public void setState(int val) {
		state = val;
	}

	/** その他領域 */

	/** ディーラー */
	int dealer;

	/** トランプ */
	int trumpSuit;

	/** トリック勝者 */
	int trickWinPlayer;

	/**
	* 初期ディーラー設定
	*/
	public void initDealer() {
		// A setting value outside these cases leaves dealer unchanged.
		switch (main.settings.getFirstDealer()) {
		case GameSettings.FIRST_DEALER_ALTERNATE: {
			// 対戦数の偶奇で交互に決める
			int p = main.stats.getPlayerID(main.settings);
			// A total of 4 gives PLAYER1 and a total of 5 gives PLAYER2.
			if (main.stats.getTotal(p) % 2 == 0) {
				dealer = PLAYER1;
			} else {
				dealer = PLAYER2;
			}
			break;
		}
		case GameSettings.FIRST_DEALER_PLAYER:
			dealer = PLAYER1;
			break;
		case GameSettings.FIRST_DEALER_AI:
			dealer = PLAYER2;
			break;
		case GameSettings.FIRST_DEALER_RANDOM:
			dealer = rnd.nextInt(2) + 1;	//1or2
			break;
		}
		// Turn is copied from the dealer before the game state is reset, so the dealer must
		// already be chosen.
		initTurn();
		initGame();
	}

	/**
	* 現在のディーラー取得
	* @return		int
	*/
	public int getDealer() {
		return dealer;
	}

	/**
	* ディーラー設定
	*/
	public void setDealer(int val) {
		dealer = val;
		initTurn();
		initGame();
	}

	/**
	* ディーラー交替
	*/
	public void changeDealer() {
		setState(STATE_NONE);
		// Any value other than PLAYER1, including the unset default 0, becomes PLAYER1.
		if (dealer ==  PLAYER1) {
			dealer = PLAYER2;
		} else {
			dealer = PLAYER1;
		}
		initTurn();
		initGame();
	}

	/**
	* ターン初期化
	*/
	public void initTurn() {
		turn = dealer;
	}

	/** ターン */
	int turn;

	/**
	* ターン取得
	* @return		int
	*/
	public int getTurn() {
		return turn;
	}

	/**
	* ターン設定
	*/
	public void setTurn(int player) {
		turn = player;
	}

	/**
	* ターンチェンジ
	*/
	public void changeTurn() {
		// As with the dealer, any value other than PLAYER1 switches to PLAYER1.
		if (turn == PLAYER1) {
			turn = PLAYER2;
		} else {
			turn = PLAYER1;
		}
	}

	/**
	* トランプスート取得
	* @return		int
	*/
	public int getTrumpSuit() {
		return trumpSuit;
	}

	/**
	* トランプスート設定
	*/
	public void setTrumpSuit(int value) {
		trumpSuit = value;
	}

	/**
	* トリックの勝者取得
	* @return		int
	*/
	public int getTrickWinPlayer() {
		return trickWinPlayer;
	}

	/**
	* 勝者チェック
	* @return		int
	*/
	public int checkWinPlayer() {
		int ret;
		ret = (score1 > score2) ? PLAYER1 : (score1 < score2) ? PLAYER2 : NOPLAYER;
		return ret;
	}

	/**
	* ゲーム終了チェック
	*/
	public boolean checkGameEnd() {
		return layout.isEnd();
	}

	/**
	* プレイヤースコア１取得
	* @return		int
	*/
	public int getScore1() {
		return score1;
	}

	/**
	* プレイヤースコア２取得
	* @return		int
	*/
	public int getScore2() {
		return score2;
	}

	public int getLastScore1() {
		// Only the player who is ahead gets a value, the margin: scores 8 and 5 give 3 here and 0
		// from getLastScore2.
		return (score1 > score2) ? score1 - score2 : 0;
	}

	public int getLastScore2() {
		return (score1 < score2) ? score2 - score1 : 0;
	}

	/**
	* プレイヤースコア加算
	* @param		player
	*/
	public void setScore(int player) {
		// With SCORE_13, ordinary tricks add no score; only setScoreLast counts.
		if (main.settings.getBtScore() == GameSettings.SCORE_13) {
			return;
		}
		if (player == PLAYER1) {
			score1 = score1 + 1;
		} else if (player == PLAYER2) {
			score2 = score2 + 1;
		}
	}

	/**
	* プレイヤースコア加算(ラストトリック)
	* @param		player
	*/
	public void setScoreLast(int player) {
		// Unlike setScore, this counts whatever the scoring setting is; values other than PLAYER1
		// or PLAYER2 add nothing.
		if (player == PLAYER1) {
			score1 = score1 + 1;
		} else if (player == PLAYER2) {
			score2 = score2 + 1;
		}
	}

	/**
	* スコア取得
	* @return		int
	*/
	public int getPlayerScore() {
		int ret;
		ret = (turn == PLAYER1) ? score1 : score2;
		return ret;
	}

	/**
	* 相手スコア取得
	* @return		int
	*/
	public int getOpponentScore() {
		int ret;
		ret = (turn == PLAYER1) ? score2 : score1;
		return ret;
	}

	/**
	* プレイヤー１手持ち枚数取得
	* @return		int
	*/
	public int getHandCount1() {
		return getHandCount(layout.hand1);
	}

	/**
	* プレイヤー２手持ち枚数取得
	* @return		int
	*/
	public int getHandCount2() {
		return getHandCount(layout.hand2);
	}

	/**
	* 手持ち枚数取得
	* @return		int
	*/
	public int getHandCount() {
		int ret;
		ret = (turn == PLAYER1) ? getHandCount1() : getHandCount2();
		return ret;
	}

	/**
	* 手持ち枚数取得
	* @return		int
	*/
	public int getHandCount(Card[] hand) {
		// Counts non-null slots wherever they sit, so gaps between cards are allowed.
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) {
				count++;
			}
		}
		return count;
	}

	/**
	* 手持ち取得(return reference)
	* @return		Card[]
	*/
	public Card[] getHand() {
		Card[] hand;
		hand = (turn == PLAYER1) ? layout.hand1 : layout.hand2;
		return hand;
	}

	/**
	* 手持ち取得(return reference)
	* @return		Card[]
	*/
	public Card[] getOpponentHand() {
		Card[] hand;
		hand = (turn == PLAYER1) ? layout.hand2 : layout.hand1;
		return hand;
	}

	/**
	* プレイヤー１の手持ち空領域取得
	* @return		int
	*/
	public int getEmptyIndex1() {
		// Returns the first null slot, or -1 when every slot is filled.
		for (int i = 0; i < layout.hand1.length; i++) {
			if (layout.hand1[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/**
	* プレイヤー２の手持ち空領域取得
	* @return		int
	*/
	public int getEmptyIndex2() {
		for (int i = 0; i < layout.hand2.length; i++) {
			if (layout.hand2[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/**
	* 枯ドロー判定
	* @return		boolean
	*/
	public boolean checkExhaustedPile() {
		return (layout.pile.size() == 0);
	}

	/**
	* トリックチェック
	* @return		int
	*/
	public int checkTrick() {
		int ret;
		// The current turn is taken as the player who played second, and the result is kept in
		// trickWinPlayer.
		trickWinPlayer = checkTrickCard(layout.card1, layout.card2, turn);
		ret = trickWinPlayer;
		return ret;
	}

	/**
	* トリックチェック
	* @return		int
	*/
	public int checkTrickCard(Card card1, Card card2, int secondTurn) {
		// Returns PLAYER1 when card1 wins and PLAYER2 when card2 wins. With the same suit, the
		// higher rank wins, ace high. With different suits, a trump wins, and otherwise the player
		// other than secondTurn wins. For example, trumpSuit 3 with card1 suit 1 rank 13 and card2
		// suit 3 rank 2 gives PLAYER2; with trumpSuit 0 no card is trump.
		int ret = PLAYER1;
		if (card1.getSuit() == card2.getSuit()) {
			if (checkRank(card1, card2) == 0) {
				ret = (secondTurn == PLAYER2) ? PLAYER1 : PLAYER2;
			} else if (checkRank(card1, card2) > 0) {
				ret = PLAYER1;
			} else {
				ret = PLAYER2;
			}
		} else {
			if (trumpSuit == card1.getSuit()) {
				ret = PLAYER1;
			} else if (trumpSuit == card2.getSuit()) {
				ret = PLAYER2;
			} else {
				// secondTurn PLAYER2 means PLAYER1 led, so PLAYER1 takes the trick.
				ret = (secondTurn == PLAYER2) ? PLAYER1 : PLAYER2;
			}
		}

		return ret;
	}

	/**
	* ランクチェック（同スート場合）
	* @return		int
	*/
	public int checkRank(Card card1, Card card2) {
		int ret = 0;
		int rank1 = card1.getRank();
		// Ace (rank 1) counts as 14, so ace against king compares 14 with 13 and returns 1.
		if (rank1 == 1) {
			rank1 = 14;
		}
		int rank2 = card2.getRank();
		if (rank2 == 1) {
			rank2 = 14;
		}
		if (rank1 > rank2) {
			ret = 1;
		} else if (rank1 == rank2) {
			ret = 0;
		} else {
			ret = -1;
		}

		return ret;
	}

	/**
	* カードをプレイできるか否か
	* @return		int
	*/
	public int enableCardTrick(int index) {
		int ret = ENABLE_OK;
		if (turn == PLAYER1) {
			ret = enableCardTrick1(index);
		} else {
			ret = enableCardTrick2(index);
		}
		return ret;
	}

	public int enableCardTrick1(int index) {
		int ret = ENABLE_OK;
		Card card = layout.hand1[index];
		if (card == null) {
			return ENABLE_NG;
		}

		// With no PLAYER2 card on the table there is nothing to follow, so any card is allowed.
		if (layout.card2 == null) {
			return ENABLE_OK;
		}

		ret = enableCardTrick(layout.card2, card, layout.hand1);
		return ret;
	}

	public int enableCardTrick2(int index) {
		int ret = ENABLE_OK;
		Card card = layout.hand2[index];
		if (card == null) {
			return ENABLE_NG;
		}

		if (layout.card1 == null) {
			return ENABLE_OK;
		}

		ret = enableCardTrick(layout.card1, card, layout.hand2);
		return ret;
	}

	/**
	 * The candidate is excluded by key, not by slot, while the scan looks for any other card of
	 * the first card's suit; finding one returns ENABLE_SUIT. Playing that suit, or holding none
	 * of it, returns ENABLE_OK.
	 */
	public int enableCardTrick(Card cardFirst, Card cardSecond, Card[] handSecond) {
		int ret = ENABLE_OK;
		if (cardFirst.getSuit() != cardSecond.getSuit()) {
			//スートが異なる
			for (int i = 0; i < handSecond.length; i++) {
				if (handSecond[i] != null && handSecond[i].getKey() != cardSecond.getKey()) {
					if (cardFirst.getSuit() == handSecond[i].getSuit()) {
						//親と同じスートの手札は、現カード以外にあってはならない
						ret = ENABLE_SUIT;
						break;
					}
				}
			}
		} else {
			//スートが同じ場合は全てのカードが出せる
		}
		return ret;
	}

	/**
	* 既にカードが置かれているかのチェック
	* @return		boolean
	*/
	public boolean checkLead() {
		// True when neither trick card is set, so the next card played leads.
		return (layout.card1 == null && layout.card2 == null);
	}

	/**
	* リードコードを取得
	* @return		Card
	*/
	public Card getLeadCard() {
		// When both cards are set, this returns card1 whichever was played first.
		return (layout.card1 != null) ? layout.card1 : layout.card2;
	}

	/**
	 * ソート済み手札を取得
	 * @return
	 */
	public Card[] getSortedHand1(int sortType) {
		// Non-null cards are first packed to the front in slot order.
		Card[] order = new Card[CARD_HAND_COUNT];
		int orderCount = 0;

		for (int i = 0; i < layout.hand1.length; i++) {
			if (layout.hand1[i] != null) {
				order[orderCount] = layout.hand1[i];
				orderCount++;
			}
		}

		//insertion sort
		if (sortType != GameSettings.SORT_DISABLE) {
			// Each inner pass stops at the first pair already in order, and equal cards keep their
			// slot order. An unknown sortType never sets check and so leaves the packed order.
			for (int i = 1; i < orderCount; i++) {
				for (int j = i; j > 0; j--) {
					boolean check = false;
					if (sortType == GameSettings.ASC_SORT_SUITS_RANKS) {
						if (compareSuitAndRank(order[j-1], order[j]) > 0) {
							check = true;
						}
					} else if (sortType == GameSettings.ASC_SORT_RANKS_SUITS) {
						if (compareRankAndSuit(order[j-1], order[j]) > 0) {
							check = true;
						}
					} else if (sortType == GameSettings.DEC_SORT_SUITS_RANKS) {
						if (compareSuitAndRankDec(order[j-1], order[j]) > 0) {
							check = true;
						}
					} else if (sortType == GameSettings.DEC_SORT_RANKS_SUITS) {
						if (compareRankAndSuitDec(order[j-1], order[j]) > 0) {
							check = true;
						}
					}

					if (check) {
						// swap(order[j], order[j-1])
						Card c = order[j-1];
						order[j-1] = order[j];
						order[j] = c;
					} else {
						break;
					}
				}
			}
		}

		//copy
		Card[] result = new Card[orderCount];

		// The result is exactly as long as the number of cards and holds the same Card objects,
		// not copies.
		for (int i = 0; i < orderCount; i++) {
			result[i] = order[i];
		}
		return result;
	}

	/**
	 * Compare:SUIT:RANK:ASC
	 * @param c1
	 * @param c2
	 * @return
	 */
	public int compareSuitAndRank(Card c1, Card c2) {
		int ret = 0;

		// Orders by suit ascending first, then by rank ascending with ace high.
		if (c1.suit == c2.suit) {
			if (checkRank(c1, c2) == 0) {
				ret = 0;
			} else if (checkRank(c1, c2) > 0) {
				ret = 1;
			} else {
				ret = -1;
			}
		} else if (c1.suit < c2.suit) {
			ret = -1;
		} else {
			ret = 1;
		}
		return ret;

	}

	/**
	 * Compare:RANK:SUIT:ASC
	 * @param c1
	 * @param c2
	 * @return
	 */
	public int compareRankAndSuit(Card c1, Card c2) {
		int ret = 0;

		// Equality uses raw ranks, while ordering goes through checkRank so ace sorts above king;
		// equal ranks fall back to suit ascending.
		if (c1.rank == c2.rank) {
			if (c1.suit == c2.suit) {
				ret = 0;
			} else if (c1.suit < c2.suit) {
				ret = -1;
			} else {
				ret = 1;
			}
		} else if (checkRank(c1, c2) > 0) {
			ret = 1;
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * Compare:SUIT:RANK:DESC
	 * @param c1
	 * @param c2
	 * @return
	 */
	public int compareSuitAndRankDec(Card c1, Card c2) {
		int ret = 0;

		// Suits stay ascending, and only ranks inside a suit are reversed, ace first.
		if (c1.suit == c2.suit) {
			if (checkRank(c1, c2) == 0) {
				ret = 0;
			} else if (checkRank(c1, c2) > 0) {
				ret = -1;
			} else {
				ret = 1;
			}
		} else if (c1.suit < c2.suit) {
			ret = -1;
		} else {
			ret = 1;
		}
		return ret;

	}

	/**
	 * Compare:RANK:SUIT:DESC
	 * @param c1
	 * @param c2
	 * @return
	 */
	public int compareRankAndSuitDec(Card c1, Card c2) {
		int ret = 0;

		// Ranks descend with ace first, and equal ranks still order suits ascending.
		if (c1.rank == c2.rank) {
			if (c1.suit == c2.suit) {
				ret = 0;
			} else if (c1.suit < c2.suit) {
				ret = -1;
			} else {
				ret = 1;
			}
		} else if (checkRank(c1, c2) < 0) {
			ret = 1;
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	* 手持ちの一枚を末尾へ移動
	*/
	public void moveCardToLast(int selectedIndex) {
		int[] index = new int[1];
		index[0] = selectedIndex;
		moveCardToLast(index);

	}

	/**
	* 手持ちの複数カードを末尾へ移動
	*/
	public void moveCardToLast(int[] selectedIndex) {
		// Works on hand2 only. Unselected cards are packed in slot order, the selected slots
		// follow in the order given, and the rest stay null: hand2 A, B, C with selection {0}
		// becomes B, C, A. The new array replaces layout.hand2, so arrays fetched earlier through
		// getHand no longer reflect it.
		Card[] card = new Card[layout.hand2.length];
		int index = 0;
		for (int i = 0; i < layout.hand2.length; i++) {
			if (layout.hand2[i] != null) {
				boolean check = true;
				for (int j = 0; j < selectedIndex.length; j++) {
					if (i == selectedIndex[j]) {
						check = false;
						break;
					}
				}

				if (check) {
					card[index] = layout.hand2[i];
					index++;
				}
			}
		}

		//末尾に移動
		int[] newIndex = new int[selectedIndex.length];
		for (int i = 0; i < selectedIndex.length; i++) {
			card[index] = layout.hand2[selectedIndex[i]];
			newIndex[i] = index;
			index++;
		}

		layout.hand2 = card;
	}

	/**
	 * 手持ちのKey値取得
	 * @param i
	 * @return
	 */
	public int getHandKey1FromIndex(int i) {
		// Reads through main.engine rather than this instance's layout; the slot must hold a card
		// or the call throws NullPointerException.
		return main.engine.getCardLayout().hand1[i].getKey();
	}

	/**
	 * 手持ちKey値からindex番号取得
	 * @param key
	 * @return
	 */
	public int getHandIndex2FromKey(int key) {
		Card[] hand = layout.hand2;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null && hand[i].getKey() == key) {
				return i;
			}
		}
		// No match also returns 0, the same result as a match in slot 0.
		return 0;
	}

}
