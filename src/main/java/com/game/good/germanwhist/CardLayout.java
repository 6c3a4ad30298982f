/*
 * Holds the whole table for one deal: two fixed 13-slot hands, the draw pile, the two cards in the
 * current trick and two waste piles, and it is Serializable so it can be saved. setLayout empties
 * everything and loads a deck into the pile, and isEnd reports true only when both hands and both
 * trick cards are empty.
 */
package com.game.good.germanwhist;

import java.io.Serializable;

/**
 * トランプの配置を格納するクラス
 */
public class CardLayout implements Serializable {

	private static final long serialVersionUID = 1L;

	/** プレイヤー１手持ちカード */
	Card hand1[] = new Card[GameEngine.CARD_HAND_COUNT];

	/** プレイヤー２手持ちカード */
	Card hand2[] = new Card[GameEngine.CARD_HAND_COUNT];

	/** 山札 */
	CardPile pile = new CardPile();

	/** トリックカード１ */
	Card card1 = null;

	/** トリックカード２ */
	Card card2 = null;

	/** ウェイストパイル１ */
	CardPile waste1 = new CardPile();

	/** ウェイストパイル２ */
	CardPile waste2 = new CardPile();

	/**
	* コンストラクタ．
	*/
	public CardLayout() {

	}

	/**
	* 全カードリセット
	*/
	public void initLayout() {
		for (int i = 0; i < hand1.length; i++) {
			hand1[i] = null;
			hand2[i] = null;
		}
		pile.clear();
		card1 = null;
		card2 = null;
		waste1.clear();
		waste2.clear();
	}

	/**
	* カード配置をセット
	*/
	public void setLayout(Card[] data) {
		initLayout();
		for (int i = 0; i < data.length; i++) {
			// Pushing in array order leaves the last element on top, so popCard draws it first.
			pile.pushCard(data[i]);
		}
	}

	/**
	* ゲーム終了判定
	*/
	public boolean isEnd() {
		boolean ret = false;
		for (int i = 0; i < hand1.length; i++) {
			if (hand1[i] != null || hand2[i] != null) {
				return ret;
			}
		}
		if (card1 == null && card2 == null) {
			ret = true;
		}
		return ret;
	}

}
