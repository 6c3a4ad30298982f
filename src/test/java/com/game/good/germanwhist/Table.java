package com.game.good.germanwhist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as the system does on a device: the activity, then a surface of the view's size
 * that the game draws on, and touches at screen positions.
 */
class Table {

	/** The surface a device gives the SurfaceView; Robolectric's own has no canvas. */
	static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap bitmap;
		int background;

		/** Twice the view's size: Robolectric's canvas does not clip a zoomed table at the edge. */
		Surface(int width, int height) {
			bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			// Each lock gives a canvas on the same bitmap, so frames draw over one another; the
			// last drawColor is kept as the background.
			return new Canvas(bitmap) {
				@Override
				public void drawColor(int color) {
					background = color;
					super.drawColor(color);
				}
			};
		}
	}

	ActivityController<GermanWhist> controller;
	GermanWhist activity;
	Main main;
	Surface surface;

	/** Settings given as the Options screen stores them, before the start. */
	static void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putString(key, value).commit();
	}

	static void setting(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putBoolean(key, value).commit();
	}

	Table start() throws Exception {
		controller = Robolectric.buildActivity(GermanWhist.class).setup();
		activity = controller.get();
		main = (Main) activity.findViewById(R.id.main);
		surface = new Surface(main.getWidth(), main.getHeight());
		ShadowSurfaceView shadow = shadowOf(main);
		// The view's callbacks are copied onto the new surface before it replaces the shadow's
		// own, so the game still hears of the surface it will draw on.
		Field field = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
		field.setAccessible(true);
		for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
			surface.addCallback(callback);
		}
		field.set(shadow, surface);
		// Created, then changed with the view's size, in the order the system sends them on a
		// device.
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, PixelFormat.RGBA_8888, main.getWidth(), main.getHeight());
		}
		// Both flags must be set before any tap, or the bitmaps tapped have no positions yet.
		waitFor("the table", () -> main.vPanel.initDrawViewFlg && main.vPanel.drawFlg);
		return this;
	}

	/** Runs the main thread's posted work until the condition holds. */
	void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Idling runs work posted to the main thread; the sleep gives other threads time
			// between checks, for up to 30 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle after the condition holds, so work posted by its last step has run before
		// the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at the middle of a bitmap as the game last drew it. */
	void tap(DrawBitmap bmp) {
		tap(bmp.getStartX() + bmp.getPosX() + bmp.getWidth() / 2, bmp.getStartY() + bmp.getPosY() + bmp.getHeight() / 2);
	}

	void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The player's part of a hand, by taps, until the score dialog shows. */
	void playHand() throws InterruptedException {
		playUntil(() -> false);
	}

	/** The player's part, by taps, until the condition holds on the player's turn or the score dialog shows. */
	void playUntil(BooleanSupplier condition) throws InterruptedException {
		while (true) {
			waitForTurn();
			if (main.vPanel.msgDialog != null || condition.getAsBoolean()) {
				return;
			}
			play();
		}
	}

	void waitForTurn() throws InterruptedException {
		waitFor("the player's turn", () -> main.vPanel.msgDialog != null || ready());
	}

	/** The player's turn, or the table before the deal. */
	boolean ready() {
		PanelView panel = main.vPanel;
		return (panel.state == GeneralPanelView.STATE_MYTURN || panel.state == GeneralPanelView.STATE_PLAY) && !panel.animationFlg;
	}

	String title() {
		return ((TextView) activity.findViewById(R.id.title_right_text)).getText().toString();
	}

	/** One step of the player's: Deal, a card that may be played and the trick place, the arrow, the pile. */
	void play() throws InterruptedException {
		PanelView panel = main.vPanel;
		{
			int state = main.engine.getState();
			if (state == GameEngine.STATE_NONE) {
				tap(panel.bmpBtn1);
			} else if (state == GameEngine.STATE_TRICK || state == GameEngine.STATE_LAST_TRICK) {
				int i = 0;
				// Picks the first slot whose card the engine allows in the trick.
				while (main.engine.enableCardTrick1(i) != GameEngine.ENABLE_OK) {
					i++;
				}
				tapHand(i);
				tap(panel.bmpAreaCard1);
			} else if (state == GameEngine.STATE_TRICK_CHECK || state == GameEngine.STATE_LAST_TRICK_CHECK) {
				tap(panel.bmpAreaArrow);
			} else if (state == GameEngine.STATE_DRAW1 || state == GameEngine.STATE_DRAW2) {
				tap(panel.bmpAreaPile);
			}
			// The state is taken before the tap, so any change, or the panel leaving the player's
			// turn, counts as the step done.
			waitFor("the play", () -> main.engine.getState() != state || panel.state != GeneralPanelView.STATE_MYTURN);
		}
	}

	/** The keys of the cards in a hand, in slot order. */
	static String keys(Card[] hand) {
		// Each key has a space on both sides, so a key can be matched whole; a hand of AS, an
		// empty slot and KD gives " AS - KD ".
		StringBuilder sb = new StringBuilder(" ");
		for (Card card : hand) {
			sb.append(card == null ? "-" : card.getKey()).append(' ');
		}
		return sb.toString();
	}

	/** Both players' parts of a hand between two tables, until both show the score dialog. */
	static void playHand(Table[] tables) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (tables[0].main.vPanel.msgDialog == null || tables[1].main.vPanel.msgDialog == null) {
			assertTrue("the hand did not end", System.currentTimeMillis() < end);
			for (Table table : tables) {
				if (table.main.vPanel.msgDialog == null && table.ready()) {
					table.play();
				}
			}
			// The condition already holds, so this only idles the main thread once.
			tables[0].waitFor("a moment", () -> true);
		}
	}

	/** A tap on the part of hand card i that the next card does not cover. */
	void tapHand(int i) {
		DrawBitmap bmp = main.vPanel.bmpAreaHand1[i];
		// Two pixels from the left edge, where a card is not covered by the next one.
		tap(bmp.getStartX() + bmp.getPosX() + 2, bmp.getStartY() + bmp.getPosY() + bmp.getHeight() / 2);
	}

	/** A press on one bitmap, moved to another and let go there. */
	void drag(DrawBitmap from, DrawBitmap to) {
		long now = SystemClock.uptimeMillis();
		int x = from.getStartX() + from.getPosX() + 2;
		int y = from.getStartY() + from.getPosY() + from.getHeight() / 2;
		int x2 = to.getStartX() + to.getPosX() + 2;
		int y2 = to.getStartY() + to.getPosY() + to.getHeight() / 2;
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// One move half way, so the game sees a drag before the release.
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (x + x2) / 2, (y + y2) / 2, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	void close() {
		// Pause, stop, destroy, in the order of the activity's lifecycle.
		controller.pause().stop().destroy();
	}

}
