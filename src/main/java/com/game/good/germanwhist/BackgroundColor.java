package com.game.good.germanwhist;

import android.graphics.Color;

/**
 * The preset table colours, in the order of the Background colour list (1 to 33); 34 is the
 * custom colour from the red, green and blue settings.
 */
public class BackgroundColor {

	static final int[] COLORS = {
		Color.rgb(0, 102, 51), // default
		Color.rgb(222, 184, 135), // burly wood
		Color.rgb(255, 166, 201), // carnation pink
		Color.rgb(100, 149, 237), // cornflower blue
		Color.rgb(184, 134, 11), // dark goldenrod
		Color.rgb(169, 169, 169), // dark gray
		Color.rgb(49, 0, 98), // dark indigo
		Color.rgb(85, 107, 47), // dark olive green
		Color.rgb(8, 37, 103), // dark sapphire
		Color.rgb(105, 105, 105), // dim gray
		Color.rgb(34, 139, 34), // forest green
		Color.rgb(128, 128, 128), // gray
		Color.rgb(240, 230, 140), // khaki
		Color.rgb(211, 211, 211), // light gray
		Color.rgb(144, 238, 144), // light green
		Color.rgb(135, 206, 250), // light sky blue
		Color.rgb(186, 85, 211), // medium orchid
		Color.rgb(147, 112, 219), // medium purple
		Color.rgb(128, 128, 0), // olive
		Color.rgb(107, 142, 35), // olive drab
		Color.rgb(222, 165, 164), // pastel pink
		Color.rgb(255, 218, 185), // peach puff
		Color.rgb(205, 133, 63), // peru
		Color.rgb(221, 160, 221), // plum
		Color.rgb(117, 68, 199), // purple rain
		Color.rgb(232, 204, 215), // queen pink
		Color.rgb(188, 143, 143), // rosy brown
		Color.rgb(65, 105, 225), // royal blue
		Color.rgb(122, 23, 36), // royal maroon
		Color.rgb(139, 69, 19), // saddle brown
		Color.rgb(244, 164, 96), // sandy brown
		Color.rgb(46, 139, 87), // sea green
		Color.rgb(123, 17, 19), // up maroon
	};

	/** index: the Background colour setting, 1 to 33. */
	public static int getColor(int index) {
		return COLORS[index - 1];
	}

}
