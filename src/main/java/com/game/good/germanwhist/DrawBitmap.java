/*
 * Wraps a bitmap with its sizes and a screen position for drawing and hit testing. Every draw and
 * hit test uses startX plus posX and startY plus posY, so startX/startY act as a base and
 * posX/posY as an offset that setPosX/setPosY can change on their own. The click area is sized
 * separately from the bitmap.
 */
package com.game.good.germanwhist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap表示用クラス
 */
public class DrawBitmap {

	/** ビットマップ */
	Bitmap bmp;

	/** オリジナルビットマップ幅 */
	int baseWidth;

	/** オリジナルビットマップ高さ */
	int baseHeight;

	/** ビットマップ幅 */
	int width;

	/** ビットマップ高さ */
	int height;

	/** ビットマップ幅（選択用） */
	int clickWidth;

	/** ビットマップ高さ（選択用） */
	int clickHeight;

	/** 配置用X座標 */
	int startX;

	/** 配置用Y座標 */
	int startY;

	/** 移動用X座標 */
	int posX;

	/** 移動用Y座標 */
	int posY;

	/**
	* コンストラクタ．
	*/
	public DrawBitmap() {
	}

	/**
	* コンストラクタ．
	*/
	public DrawBitmap(BasicBitmap base) {
		this(base, null);
	}

	/**
	* コンストラクタ．
	*/
	public DrawBitmap(BasicBitmap base, BasicBitmap select) {
		// Sizes are taken from base, and the click area starts equal to width and height until
		// setClickArea changes it.
		bmp = base.bmp;
		baseWidth = base.baseWidth;
		baseHeight = base.baseHeight;
		width = base.width;
		height = base.height;
		clickWidth = width;
		clickHeight = height;
		startX = 0;
		startY = 0;
		posX = 0;
		posY = 0;
	}

	/** ビットマップ取得 */
	public Bitmap getBitmap() {
		return bmp;
	}

	/** オリジナルビットマップ幅 */
	public int getBaseWidth() {
		return baseWidth;
	}

	/** オリジナルビットマップ高さ */
	public int getBaseHeight() {
		return baseHeight;
	}

	/** ビットマップ幅 */
	public int getWidth() {
		return width;
	}

	/** ビットマップ高さ */
	public int getHeight() {
		return height;
	}

	/** ビットマップ幅 */
	public void setWidth(int val) {
		width = val;
	}

	/** ビットマップ高さ */
	public void setHeight(int val) {
		height = val;
	}

	/** 基準X座標取得 */
	public int getStartX() {
		return startX;
	}

	/** 基準Y座標取得 */
	public int getStartY() {
		return startY;
	}

	/**
	* PositionX
	*/
	public void setPosX(int val) {
		posX = val;
	}

	/**
	* PositionY
	*/
	public void setPosY(int val) {
		posY = val;
	}

	/**
	* 移動X座標
	*/
	public int getPosX() {
		return posX;
	}

	/**
	* 移動Y座標
	*/
	public int getPosY() {
		return posY;
	}

	/** 座標設定 */
	public void setPosition(int sx, int sy, int px, int py) {
		startX = sx;
		startY = sy;
		posX = px;
		posY = py;
	}

	/** クリック領域設定 */
	public void setClickArea(int w, int h) {
		clickWidth = w;
		clickHeight = h;
	}

	/**
	* 描画処理
	* @param 		canvas		Canvas
	* @see 			android.graphics.Canvas
	*/
	public void drawBitmap(Canvas canvas) {
		canvas.drawBitmap(bmp, posX + startX, posY + startY, null);
	}

	/**
	* 描画処理
	* @param 		canvas		Canvas
	* @see 			android.graphics.Canvas
	*/
	public void drawBitmapResize(Canvas canvas, float rw, float rh) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		// Scales from the top-left corner: with a 100-pixel-wide bitmap and rw 0.5, the
		// destination spans x to x+50.
		int w2 = (int)(w * rw);
		int h2 = (int)(h * rh);
		int x = posX + startX;
		int y = posY + startY;

		Rect src = new Rect(0, 0, w, h);	//矩形
		Rect dst = new Rect(x, y, x + w2, y + h2);	//矩形
		canvas.drawBitmap(bmp, src, dst, null);
	}

	/**
	* 描画処理
	* @param 		canvas		Canvas
	* @see 			android.graphics.Canvas
	*/
	public void drawBitmapResizeReverse(Canvas canvas, float rw, float rh) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		int w2 = (int)(w * rw);
		int h2 = (int)(h * rh);
		int x = posX + startX;
		int y = posY + startY;

		// Shifts the scaled image so that its bottom-right corner stays where the full-size image
		// would end: with w 100 and rw 0.5, dx is 50 and the image covers x+50 to x+100.
		int dx = w - w2;
		int dy = h - h2;
		Rect src = new Rect(0, 0, w, h);	//矩形
		Rect dst = new Rect(x + dx, y + dy, x + dx + w2, y + dy + h2);	//矩形
		canvas.drawBitmap(bmp, src, dst, null);
	}

	/**
	* クリック処理
	*/
	public boolean containsPos(int x, int y) {
		boolean ret = false;

		// Both edges are inclusive, and the test uses the click area rather than the bitmap size,
		// so a 50-wide area at x 10 accepts 10 through 60.
		if ((posX + startX <= x) && (posX + startX + clickWidth >= x)) {
			if ((posY + startY <= y) && (posY + startY + clickHeight >= y)) {
				ret = true;
			}
		}

		return ret;
	}

}
