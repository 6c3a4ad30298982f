package com.game.good.germanwhist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game table: holds the game objects, picks the image family for the screen, and places and
 * draws the panel's bitmaps.
 */
public class Main extends SurfaceView implements SurfaceHolder.Callback {

	/** Screen size that each image family (m_, h_, x_, xx_) is drawn for, by size() - 1. */
	static final int[] BASE_WIDTH = {320, 480, 800, 1200};
	static final int[] BASE_HEIGHT = {430, 645, 1075, 1612};

	GermanWhist context;
	GameSettings settings;
	GameStats stats;
	GameSave save;
	GameEngine engine;
	BrainManager brain;
	BitmapManager bmpManager;
	SoundManager soundManager;
	BluetoothService bluetooth;
	TCPIPService tcpip;
	NetService net;
	PanelView vPanel;

	/** Ends the game thread. */
	boolean destroy;

	int size;
	float ratioX;
	float ratioY;
	int diffY;

	public Main(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (GermanWhist) context;
		settings = this.context.getSettings();
		stats = new GameStats(context);
		stats.load();
		save = new GameSave(this);
		engine = new GameEngine(this);
		brain = new BrainManager(this);
		soundManager = new SoundManager(this);
		bluetooth = new BluetoothService(this.context);
		tcpip = new TCPIPService(this);
		vPanel = new PanelView(this);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/** The first call loads the images for this size and starts the game thread. */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (bmpManager == null) {
			size = 1;
			for (int i = BASE_WIDTH.length; i > 1; i--) {
				if (width >= BASE_WIDTH[i - 1] && height >= BASE_HEIGHT[i - 1]) {
					size = i;
					break;
				}
			}
			setRatio(width, height);
			bmpManager = new BitmapManager(this);
			vPanel.initBitmap();
			vPanel.start();
		} else {
			vPanel.resumePanelView();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		vPanel.pausePanelView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			vPanel.touchEvent(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			vPanel.touchEventMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			vPanel.touchEventUp(x, y);
			break;
		}
		return true;
	}

	/** 1 to 4: the image family and coordinates, m_, h_, x_ or xx_. */
	public int size() {
		return size;
	}

	/** Scales the image family to the screen by the Zoom setting. */
	void setRatio(int width, int height) {
		if (settings.getZoom() == GameSettings.ZOOM_STRETCH) {
			ratioX = (float) width / BASE_WIDTH[size - 1];
			ratioY = (float) height / BASE_HEIGHT[size - 1];
		} else if (settings.getZoom() == GameSettings.ZOOM_CUSTOM) {
			ratioX = settings.getZoomWidth() / 100.0f;
			ratioY = settings.getZoomHeight() / 100.0f;
		} else {
			ratioX = 1;
			ratioY = 1;
		}
	}

	public float getRatioX() {
		return ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	/** Moves the drawing down, by half a button when the buttons are hidden. */
	public void setDiffY(int diffY) {
		this.diffY = diffY;
	}

	public int getCanvasHeight() {
		return getHeight();
	}

	/** Loads the images again for a changed Zoom setting; called by the game thread. */
	public void resetZoom() {
		synchronized (getHolder()) {
			setRatio(getWidth(), getHeight());
			BitmapManager old = bmpManager;
			bmpManager = new BitmapManager(this);
			vPanel.initBaseComponent();
			vPanel.initComponent();
			old.recycleAll();
		}
		vPanel.drawView();
	}

	/** Places bmp at x, y of the image family's coordinates. */
	public void setPosition(DrawBitmap bmp, int x, int y) {
		bmp.setPosition(0, diffY, (int) (x * ratioX), (int) (y * ratioY));
	}

	/** Places bmp at x, y of the screen. */
	public void setPositionWithoutRatio(DrawBitmap bmp, int x, int y) {
		bmp.setPosition(0, diffY, x, y);
	}

	public void drawBitmap(Canvas canvas, DrawBitmap bmp, int x, int y) {
		setPosition(bmp, x, y);
		bmp.drawBitmap(canvas);
	}

	public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y) {
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmap(canvas);
	}

	/** For the buttons: y is on the screen, and the drawing is not moved down. */
	public void drawBitmapWithoutStartY(Canvas canvas, DrawBitmap bmp, int x, int y) {
		bmp.setPosition(0, 0, (int) (x * ratioX), y);
		bmp.drawBitmap(canvas);
	}

	public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y, float rw, float rh) {
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmapResize(canvas, rw, rh);
	}

	public void drawBitmapResizeReverseWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y, float rw, float rh) {
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmapResizeReverse(canvas, rw, rh);
	}

	/** Leaves the game; a Bluetooth game first asks whether to turn Bluetooth off. */
	public void quit() {
		context.isQuit = true;
		if (settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH) {
			vPanel.stopBluetooth();
		} else {
			vPanel.stopTCPIP();
			context.finish();
		}
	}

	public boolean isFinished() {
		return destroy;
	}

}
