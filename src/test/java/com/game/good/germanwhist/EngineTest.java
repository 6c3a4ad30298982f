/*
 * Checks single rules of GameEngine on the objects that a started GermanWhist activity builds
 * under Robolectric. The rules covered are whether a card may be played, who wins a trick, how
 * tricks score and decide the winner, who deals, and a save followed by a load. Each test gets a
 * fresh activity from start. It then sets fields of main.settings directly before the engine call
 * whose result it asserts, so that call sees the new setting.
 */
package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the games rest on, on the game objects as the started activity makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	Main main;
	GameEngine engine;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the Main view and its
		// engine exist before any test body runs.
		main = (Main) Robolectric.buildActivity(GermanWhist.class).setup().get().findViewById(R.id.main);
		engine = main.engine;
	}

	static Card card(int suit, int rank) {
		Card card = new Card();
		card.setSuit(suit);
		card.setRank(rank);
		// The key is the card's place in a 52-card order; for example suit 2, rank 9 gives 13 + 9
		// = 22.
		card.setKey((suit - 1) * 13 + rank);
		return card;
	}

	@Test
	public void followingSuit() {
		Card led = card(Card.SUIT_SPADE, 5);
		Card heart = card(Card.SUIT_HEART, 9);
		Card spade = card(Card.SUIT_SPADE, 2);
		Card[] hand = {heart, spade, null};
		// The led suit is spades and the hand holds the spade 2, so the heart is refused with
		// ENABLE_SUIT; the null slot in the hand does not stop the check.
		assertEquals(GameEngine.ENABLE_SUIT, engine.enableCardTrick(led, heart, hand));
		assertEquals(GameEngine.ENABLE_OK, engine.enableCardTrick(led, spade, hand));
		// With no spade in this hand, the heart may follow.
		assertEquals(GameEngine.ENABLE_OK, engine.enableCardTrick(led, heart, new Card[] {heart, card(Card.SUIT_CLUB, 1)}));

		CardLayout layout = engine.getCardLayout();
		layout.hand1[0] = heart;
		assertEquals(GameEngine.ENABLE_OK, engine.enableCardTrick1(0)); // leading
		assertEquals(GameEngine.ENABLE_NG, engine.enableCardTrick1(1)); // empty slot
	}

	@Test
	public void trickWinner() {
		engine.setTrumpSuit(Card.SUIT_HEART);
		// same suit: the higher rank, the ace above the king
		assertEquals(1, engine.checkTrickCard(card(1, 10), card(1, 4), 2));
		assertEquals(2, engine.checkTrickCard(card(1, 13), card(1, 1), 1));
		// a trump beats any other suit
		assertEquals(1, engine.checkTrickCard(card(2, 2), card(1, 1), 1));
		assertEquals(2, engine.checkTrickCard(card(1, 1), card(2, 2), 2));
		// neither a trump nor the led suit: the leader wins
		assertEquals(1, engine.checkTrickCard(card(3, 2), card(4, 13), 2));
		assertEquals(2, engine.checkTrickCard(card(3, 13), card(4, 2), 1));
	}

	@Test
	public void scoring() {
		// With SCORE_13, setScore adds nothing and only setScoreLast counts, so two tricks for
		// player 2 give 0 to 2 in both the score and the last score.
		main.settings.score = GameSettings.SCORE_13;
		engine.setScore(1);
		engine.setScoreLast(2);
		engine.setScoreLast(2);
		assertEquals(0, engine.getScore1());
		assertEquals(2, engine.getScore2());
		assertEquals(0, engine.getLastScore1());
		assertEquals(2, engine.getLastScore2());
		assertEquals(GameEngine.PLAYER2, engine.checkWinPlayer());

		main.settings.score = GameSettings.SCORE_26;
		// Under SCORE_26, setScore counts: player 1 reaches 2 against player 2's 2, and that tie
		// gives NOPLAYER.
		engine.setScore(1);
		engine.setScore(1);
		assertEquals(2, engine.getScore1());
		assertEquals(GameEngine.NOPLAYER, engine.checkWinPlayer());
	}

	@Test
	public void dealerChoice() {
		main.settings.firstDealer = GameSettings.FIRST_DEALER_ALTERNATE;
		// With no game counted yet, the alternate choice gives the deal to PLAYER1.
		engine.initDealer();
		assertEquals(GameEngine.PLAYER1, engine.getDealer());
		// One win counted for the ID of the current settings moves the alternate deal to PLAYER2,
		// and the turn starts with the dealer.
		main.stats.countWins(main.stats.getPlayerID(main.settings), true);
		engine.initDealer();
		assertEquals(GameEngine.PLAYER2, engine.getDealer());
		assertEquals(GameEngine.PLAYER2, engine.getTurn());

		main.settings.firstDealer = GameSettings.FIRST_DEALER_PLAYER;
		engine.initDealer();
		assertEquals(GameEngine.PLAYER1, engine.getDealer());
		main.settings.firstDealer = GameSettings.FIRST_DEALER_AI;
		engine.initDealer();
		assertEquals(GameEngine.PLAYER2, engine.getDealer());
		main.settings.firstDealer = GameSettings.FIRST_DEALER_RANDOM;
		boolean[] seen = new boolean[3];
		// The dealer values 1 and 2 index seen directly, and 100 draws let a random choice show
		// both.
		for (int i = 0; i < 100; i++) {
			engine.initDealer();
			seen[engine.getDealer()] = true;
		}
		assertTrue(seen[1] && seen[2]);
	}

	@Test
	public void saveRoundTrip() {
		main.settings.aiLevel = 3;
		// Level 3 makes main.brain.brain a BrainLv3, whose bufferList is read as the AI's memory.
		main.brain.init(3);
		engine.shuffle();
		CardLayout layout = engine.getCardLayout();
		// The shuffled pile is dealt one card at a time to each hand, 13 cards each.
		for (int i = 0; i < 13; i++) {
			layout.hand1[i] = layout.pile.popCard();
			layout.hand2[i] = layout.pile.popCard();
		}
		// memoryHand fills the AI memory from its hand, so the save has to carry that memory as
		// well.
		main.brain.memoryHand(layout.hand2);
		engine.setState(GameEngine.STATE_TRICK);
		engine.setTurn(2);
		engine.setScoreLast(1);
		main.vPanel.state = GeneralPanelView.STATE_AITURN;
		String hand1 = Table.keys(layout.hand1);
		String memory = Table.keys(((BrainLv3) main.brain.brain).bufferList);
		assertTrue(main.save.saveData());
		assertTrue(main.save.existData());

		// Everything the save holds is reset first, so the asserts below can only pass through
		// loadData.
		engine.newgame();
		main.brain.init(3);
		main.vPanel.state = GeneralPanelView.STATE_PLAY;
		assertTrue(main.save.loadData());
		assertEquals(hand1, Table.keys(engine.getCardLayout().hand1));
		assertEquals(GameEngine.STATE_TRICK, engine.getState());
		assertEquals(GameEngine.PLAYER2, engine.getTurn());
		assertEquals(1, engine.getScore1());
		assertEquals(GeneralPanelView.STATE_AITURN, main.vPanel.state);
		assertEquals(memory, Table.keys(((BrainLv3) main.brain.brain).bufferList));

		// a save from another AI level is not applied
		engine.newgame();
		// The save was made at level 3; loadData still returns true but leaves the new game's hand
		// empty.
		main.settings.aiLevel = 2;
		assertTrue(main.save.loadData());
		assertEquals(0, engine.getHandCount1());
		main.save.deleteData();
		assertFalse(main.save.existData());
	}

}
