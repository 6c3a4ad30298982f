package com.game.good.germanwhist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A whole hand against the AI, then Close counts it and the next hand starts. */
	@Test
	public void wholeHand() throws Exception {
		Table.setting("animation", "3");
		Table table = new Table().start();
		Main main = table.main;
		table.playHand();
		assertEquals(52, main.engine.getCardLayout().waste1.size() + main.engine.getCardLayout().waste2.size());
		assertEquals(13, main.engine.getScore1() + main.engine.getScore2());
		AlertDialog dialog = main.vPanel.msgDialog;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		table.waitFor("the next hand", () -> main.vPanel.state == GeneralPanelView.STATE_PLAY && main.engine.getState() == 0);
		assertEquals(1, main.stats.getTotal(2));
		table.close();
	}

}
