package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * Games against the AI as a user plays them: the start, then taps at screen positions.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A whole hand: the score dialog, Close counts it, the next hand starts with the other dealer. */
	@Test
	public void wholeHand() throws Exception {
		// Animation 3 keeps animation on, unlike 4, which sound() shows to be Animation off.
		Table.setting("animation", "3");
		Table table = new Table().start();
		Main main = table.main;
		assertEquals(GameEngine.PLAYER1, main.engine.getDealer()); // no game counted yet
		table.playHand();
		CardLayout layout = main.engine.getCardLayout();
		assertEquals(52, layout.waste1.size() + layout.waste2.size());
		// A hand is 26 tricks. By default only the last 13 count, so the sum is 13; with score 2
		// it is 26, as in aiLevels.
		assertEquals(13, main.engine.getScore1() + main.engine.getScore2()); // the first 13 tricks do not count

		AlertDialog dialog = main.vPanel.msgDialog;
		assertEquals("Player", text(dialog, R.id.dlg_player_name1));
		assertEquals("Computer", text(dialog, R.id.dlg_player_name2));
		assertEquals(String.valueOf(main.engine.getScore1()), text(dialog, R.id.dlg_trick1));
		assertEquals(String.valueOf(main.engine.getScore2()), text(dialog, R.id.dlg_trick2));
		int winner = main.engine.checkWinPlayer();
		assertEquals(winner == 1 ? "Winner" : "", text(dialog, R.id.dlg_player_win1));
		assertEquals(winner == 2 ? "Winner" : "", text(dialog, R.id.dlg_player_win2));

		// Close is the positive button; it counts the game and starts the next hand.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.waitFor("the next hand", () -> main.vPanel.state == GeneralPanelView.STATE_PLAY && main.engine.getState() == GameEngine.STATE_NONE);
		assertEquals(GameEngine.PLAYER2, main.engine.getDealer());
		// A new GameStats reads what was stored, so this checks the written counts, not the game's
		// copy.
		GameStats stats = new GameStats(table.activity);
		stats.load();
		assertEquals(1, stats.getTotal(2));
		assertEquals(winner == 1 ? 1 : 0, stats.getWins(2));
		table.close();
	}

	/** The dealt hand is sorted by the Sort setting: suits then ranks or ranks then suits, up or down (the ace high), or not at all. */
	@Test
	public void dealSortsHand() throws Exception {
		Table.setting("animation", "4");
		// Without Save, the next table in the loop deals anew instead of taking the last hand
		// back.
		Table.setting("save", false);
		for (int sort = 1; sort <= 5; sort++) {
			Table.setting("sort", String.valueOf(sort));
			Table table = new Table().start();
			Main main = table.main;
			table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);
			Card[] hand = main.engine.getCardLayout().hand1;
			boolean sorted = true;
			for (int i = 1; i < 13; i++) {
				// The comparison is strict, and 13 distinct cards give 13 distinct orders; a
				// shuffled hand falls in key order only once in 13! deals.
				sorted &= order(hand[i - 1], sort) < order(hand[i], sort);
			}
			assertEquals("sort " + sort, sort != 5, sorted);
			table.close();
		}
	}

	/** A card's place in the order of a Sort setting. */
	static int order(Card card, int sort) {
		// The ace counts as 14 so it sorts high: in suit 2 under sort 1 the ace orders 214, the
		// king 213.
		int rank = card.getRank() == 1 ? 14 : card.getRank();
		switch (sort) {
		case 1: return card.getSuit() * 100 + rank;
		case 2: return rank * 100 + card.getSuit();
		// Suits go up and ranks go down within each, since subtracting the rank puts the ace
		// first.
		case 3: return card.getSuit() * 100 - rank;
		// Ranks go high to low first, and the suit only breaks ties.
		case 4: return -rank * 100 + card.getSuit();
		default: return card.getKey();
		}
	}

	/** Each AI level plays a whole hand by the rules: a card it may not play would never be taken. */
	@Test
	public void aiLevels() throws Exception {
		Table.setting("animation", "4");
		Table.setting("score", "2");
		for (int level = 1; level <= 3; level++) {
			Table.setting("ai_level", String.valueOf(level));
			Table table = new Table().start();
			table.playHand();
			assertEquals(26, table.main.engine.getScore1() + table.main.engine.getScore2());
			// A refused card shows a toast, so no toast at all means the AI never chose one.
			assertEquals(0, ShadowToast.shownToastCount());
			table.close();
		}
	}

	/** Control by taps: select, unselect, play on the trick place; a card that does not follow suit is refused. */
	@Test
	public void tapControl() throws Exception {
		Table.setting("animation", "4");
		Table.setting("first_dealer", "2"); // the player deals, the AI leads
		Table table = new Table().start();
		Main main = table.main;
		PanelView panel = main.vPanel;
		CardLayout layout = main.engine.getCardLayout();
		// Waits until the AI's card is down and some hand card is refused for not following suit.
		table.playUntil(() -> layout.card2 != null && main.engine.getState() == GameEngine.STATE_TRICK && refused(main) >= 0);

		int wrong = refused(main);
		// The first tap selects, the second unselects, and the third selects again for the play.
		table.tapHand(wrong);
		assertEquals(layout.hand1[wrong], panel.selectedCard);
		table.tapHand(wrong);
		assertNull(panel.selectedCard);
		table.tapHand(wrong);
		table.tap(panel.bmpAreaCard1);
		assertEquals("You must follow suit.", ShadowToast.getTextOfLatestToast());
		assertNull(layout.card1);
		assertNotNull(layout.hand1[wrong]);

		int right = 0;
		// The loop stays inside the hand, because a refusal means the hand holds the led suit.
		while (main.engine.enableCardTrick1(right) != GameEngine.ENABLE_OK) {
			right++;
		}
		Card card = layout.hand1[right];
		table.tapHand(right);
		table.tap(panel.bmpAreaCard1);
		table.waitFor("the trick", () -> layout.card1 == card);
		table.close();
	}

	/** A hand card that holds the led suit's other cards back, or -1. */
	static int refused(Main main) {
		for (int i = 0; i < 13; i++) {
			if (main.engine.enableCardTrick1(i) == GameEngine.ENABLE_SUIT) {
				return i;
			}
		}
		return -1;
	}

	/** Control by dragging: a card dropped on another slot moves there, one dropped on the trick place is played. */
	@Test
	public void dragControl() throws Exception {
		Table.setting("animation", "4");
		Table.setting("control", "2");
		Table.setting("first_dealer", "3"); // the player leads
		Table table = new Table().start();
		Main main = table.main;
		CardLayout layout = main.engine.getCardLayout();
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);

		Card first = layout.hand1[0];
		Card fifth = layout.hand1[4];
		// Dropping slot 0 on slot 4 shifts slots 1 to 4 down by one: the fifth card lands in slot
		// 3, the first in slot 4.
		table.drag(main.vPanel.bmpAreaHand1[0], main.vPanel.bmpAreaHand1[4]);
		assertEquals(first, layout.hand1[4]);
		assertEquals(fifth, layout.hand1[3]);

		table.drag(main.vPanel.bmpAreaHand1[4], main.vPanel.bmpAreaCard1);
		table.waitFor("the trick", () -> layout.card1 == first);
		assertNull(layout.hand1[4]);
		table.close();
	}

	/** The winner gets the arrow and collects the trick; the winner draws the turned-up card, the loser the next. */
	@Test
	public void trickAndDraw() throws Exception {
		Table.setting("animation", "4");
		Table.setting("first_dealer", "3");
		Table.setting("score", "2");
		Table table = new Table().start();
		Main main = table.main;
		CardLayout layout = main.engine.getCardLayout();
		// In STATE_TRICK_CHECK both cards lie on the table and the winner is known; the arrow tap
		// goes on from there.
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK_CHECK);
		int winner = main.engine.getTrickWinPlayer();
		Card top = layout.pile.getTopCard();
		// The card list runs bottom to top, so the card under the top one sits at size - 2.
		Card next = layout.pile.getCardList()[layout.pile.size() - 2];
		assertFalse(top.getReverse());

		table.tap(main.vPanel.bmpAreaArrow);
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);
		// the AI, when it won, has led already, maybe with the card it drew
		Card[] winnerHand = winner == 1 ? layout.hand1 : layout.hand2;
		Card[] loserHand = winner == 1 ? layout.hand2 : layout.hand1;
		assertTrue(Table.keys(winnerHand).contains(" " + top.getKey() + " ") || layout.card2 == top);
		assertTrue(Table.keys(loserHand).contains(" " + next.getKey() + " "));
		assertEquals(1, winner == 1 ? main.engine.getScore1() : main.engine.getScore2());
		assertNull(layout.card1); // the winner leads
		assertEquals(winner == 2, layout.card2 != null);
		// 52 less 26 dealt less the two drawn leaves 24.
		assertEquals(24, layout.pile.size());
		table.close();
	}

	/** New game and Quit, with and without Confirm, from the buttons and from the options menu. */
	@Test
	public void newGameAndQuit() throws Exception {
		Table.setting("animation", "4");
		Table table = new Table().start();
		Main main = table.main;
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);
		table.tap(main.vPanel.bmpBtnNewgame);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Start a new game?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.waitFor("a new game", () -> main.engine.getState() == GameEngine.STATE_NONE && main.vPanel.state == GeneralPanelView.STATE_PLAY);
		assertEquals(0, main.engine.getHandCount1());

		table.tap(main.vPanel.bmpBtnQuit);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit the game?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(table.activity.isFinishing());
		table.close();

		Table.setting("confirm", false);
		// Without buttons nothing is drawn at the bottom edge, so the tap there must change
		// nothing, and the menu takes over.
		Table.setting("buttons", false);
		table = new Table().start();
		Main main2 = table.main;
		table.playUntil(() -> main2.engine.getState() == GameEngine.STATE_TRICK);
		DrawBitmap newgame = main2.vPanel.bmpBtnNewgame;
		table.tap(newgame.getPosX() + 5, main2.getHeight() - 5); // no buttons drawn there
		assertEquals(GameEngine.STATE_TRICK, main2.engine.getState());
		shadowOf(table.activity).clickMenuItem(GermanWhist.MENU_RESTART);
		table.waitFor("a new game", () -> main2.engine.getState() == GameEngine.STATE_NONE && main2.vPanel.state == GeneralPanelView.STATE_PLAY);
		shadowOf(table.activity).clickMenuItem(GermanWhist.MENU_QUIT);
		assertTrue(table.activity.isFinishing());
		table.close();
	}

	/** Leaving in the middle of a hand with Save brings the same hand back; without Save a new game starts. */
	@Test
	public void saveAndResume() throws Exception {
		Table.setting("animation", "4");
		Table.setting("score", "2");
		Table table = new Table().start();
		Main main = table.main;
		// A pile under 26 means at least one draw, so the hand is under way.
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK && main.engine.getCardLayout().pile.size() < 26);
		String hand1 = Table.keys(main.engine.getCardLayout().hand1);
		String hand2 = Table.keys(main.engine.getCardLayout().hand2);
		int score1 = main.engine.getScore1();
		int score2 = main.engine.getScore2();
		int turn = main.engine.getTurn();
		table.close();

		table = new Table().start();
		Main resumed = table.main;
		table.waitFor("the saved hand", () -> resumed.vPanel.state == GeneralPanelView.STATE_MYTURN);
		assertEquals(hand1, Table.keys(resumed.engine.getCardLayout().hand1));
		assertEquals(hand2, Table.keys(resumed.engine.getCardLayout().hand2));
		assertEquals(score1, resumed.engine.getScore1());
		assertEquals(score2, resumed.engine.getScore2());
		assertEquals(turn, resumed.engine.getTurn());
		table.playUntil(() -> resumed.engine.getState() == GameEngine.STATE_TRICK && resumed.engine.getCardLayout().pile.size() < 24);
		// Save is turned off before close, so the next start must not resume.
		Table.setting("save", false);
		table.close();

		table = new Table().start();
		Main fresh = table.main;
		table.waitFor("a new game", () -> fresh.vPanel.state == GeneralPanelView.STATE_PLAY);
		assertEquals(GameEngine.STATE_NONE, fresh.engine.getState());
		assertEquals(0, fresh.engine.getHandCount1());
		table.close();
	}

	/** Dealing, playing and drawing play their sounds at the Sound volume; Sound off or Animation off play none. */
	@Test
	public void sound() throws Exception {
		Table.setting("animation", "3");
		Table.setting("sound_volume", "80");
		Table.setting("first_dealer", "3");
		Table table = new Table().start();
		Main main = table.main;
		table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK && main.engine.getCardLayout().pile.size() < 26);
		ShadowSoundPool pool = shadowOf(main.soundManager.pool);
		// A volume of 80 out of 100 plays at 0.8.
		assertEquals(0.8f, pool.getResourcePlaybacks(R.raw.se_card2).get(0).leftVolume, 0.001f);
		assertTrue(pool.wasResourcePlayed(R.raw.se_card1));
		assertTrue(pool.wasResourcePlayed(R.raw.se_card3));
		table.close();

		for (boolean soundOff : new boolean[] {true, false}) { // Sound off, then Animation off
			Table.setting("sound", !soundOff);
			// Sound off keeps animation 3, while Animation off is 4 with sound left on, so each
			// alone must silence the cards.
			Table.setting("animation", soundOff ? "3" : "4");
			Table.setting("save", false);
			table = new Table().start();
			Main quiet = table.main;
			table.playUntil(() -> quiet.engine.getState() == GameEngine.STATE_TRICK && quiet.engine.getCardLayout().pile.size() < 26);
			pool = shadowOf(quiet.soundManager.pool);
			assertFalse(pool.wasResourcePlayed(R.raw.se_card1) || pool.wasResourcePlayed(R.raw.se_card2)
					|| pool.wasResourcePlayed(R.raw.se_card3));
			table.close();
		}
	}

	/** Slow and normal animations take the deal, a trick and the draws through. */
	@Test
	public void animationSpeeds() throws Exception {
		Table.setting("save", false);
		Table.setting("first_dealer", "3");
		for (String speed : new String[] {"1", "2"}) {
			Table.setting("animation", speed);
			Table table = new Table().start();
			Main main = table.main;
			// A pile of 24 means the deal, one trick and both draws are through.
			table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK && main.engine.getCardLayout().pile.size() == 24);
			assertEquals(13, main.engine.getHandCount1());
			table.close();
		}
	}

	/** Each screen size gets its image family and coordinates, and a tap lands on the card drawn there. */
	@Test
	public void screenSizes() throws Exception {
		Table.setting("animation", "4");
		Table.setting("save", false);
		Table.setting("first_dealer", "3");
		// Qualifiers and card widths line up by size 1 to 4, read at size - 1.
		String[] qualifiers = {"w320dp-h470dp", "w480dp-h690dp", "w800dp-h1120dp", "w1200dp-h1660dp"};
		int[] cardWidth = {40, 60, 100, 150};
		for (int size = 1; size <= 4; size++) {
			RuntimeEnvironment.setQualifiers(qualifiers[size - 1]);
			Table table = new Table().start();
			Main main = table.main;
			table.playUntil(() -> main.engine.getState() == GameEngine.STATE_TRICK);
			assertEquals(size, main.size());
			assertEquals(cardWidth[size - 1], main.bmpManager.bmpCard0.width);
			// Slot 12, the last, checks that taps map to the scaled coordinates.
			table.tapHand(12);
			assertEquals(main.engine.getCardLayout().hand1[12], main.vPanel.selectedCard);
			assertNotEquals(0, main.vPanel.bmpAreaHand1[12].getPosX());
			table.close();
		}
	}

}
