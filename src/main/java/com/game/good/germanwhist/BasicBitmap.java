package com.game.good.germanwhist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A drawable resource loaded and scaled by the screen ratio.
 */
public class BasicBitmap {

	/** ビットマップ(拡大縮小後) */
	Bitmap bmp;

	/** オリジナルビットマップ幅 */
	int baseWidth;

	/** オリジナルビットマップ高さ */
	int baseHeight;

	/** ビットマップ幅 */
	int width;

	/** ビットマップ高さ */
	int height;

	public BasicBitmap(Main main, int id, float ratioX, float ratioY) {
		Bitmap base = BitmapFactory.decodeResource(main.getResources(), id);
		baseWidth = base.getWidth();
		baseHeight = base.getHeight();
		width = (int) (baseWidth * ratioX);
		height = (int) (baseHeight * ratioY);
		if (width == baseWidth && height == baseHeight) {
			bmp = base;
		} else {
			bmp = Bitmap.createScaledBitmap(base, width, height, true);
			base.recycle();
		}
	}

	public void recycle() {
		bmp.recycle();
	}

}
