package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GermanWhistTest {

	/** The start: the table comes up, Deal deals both hands and the player leads. */
	@Test
	public void startAndDeal() throws Exception {
		Table.setting("first_dealer", "3"); // the AI deals, the player leads
		Table table = new Table().start();
		Main main = table.main;

		// bmpBtn1 is Deal while no hand is under way.
		table.tap(main.vPanel.bmpBtn1);
		table.waitFor("the player's turn, named in the title", () -> main.vPanel.state == GeneralPanelView.STATE_MYTURN
				&& table.title().equals("Player"));

		assertEquals(13, main.engine.getHandCount1());
		assertEquals(13, main.engine.getHandCount2());
		Card top = main.engine.getCardLayout().pile.getTopCard();
		// The trump is the suit of the top pile card, which lies face up.
		assertEquals(top.getSuit(), main.engine.getTrumpSuit());
		assertEquals(false, top.getReverse());
		assertEquals(GameEngine.PLAYER1, main.engine.getTurn());
		table.close();
	}

}
