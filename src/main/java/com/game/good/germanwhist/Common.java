package com.game.good.germanwhist;

import android.util.Base64;

/**
 * Helpers shared by both players' copies of the game.
 */
public class Common {

	/** Keyed, reversible encoding of a message such as the deal order; decrypt undoes it. */
	public static String encrypt(String text, String key) {
		return Base64.encodeToString(xor(text.getBytes(), key), Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key) {
		return new String(xor(Base64.decode(text, Base64.NO_WRAP), key));
	}

	static byte[] xor(byte[] data, String key) {
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key.charAt(i % key.length());
		}
		return data;
	}

}
