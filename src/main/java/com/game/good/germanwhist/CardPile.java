/*
 * Keeps an ordered stack of cards in an ArrayList whose last element is the top and whose first
 * element is the bottom. Cards are pushed and popped at the top, and they can also be taken from
 * the bottom or from any index. The pile can be copied, compared, or written to and read back from
 * a colon-separated text form for suspend data.
 */
package com.game.good.germanwhist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * カードパイル
 */
public class CardPile implements Serializable {

	private static final long serialVersionUID = 1L;

	ArrayList<Card> data = new ArrayList<Card>();

	/**
	* 最上段のカードを返す
	*/
	public Card getTopCard() {
		return (data.size() == 0) ? null : data.get(data.size() - 1);
	}

	/**
	* 最下段のカードを返す
	*/
	public Card getBottomCard() {
		return (data.size() == 0) ? null : data.get(0);
	}

	/**
	* カードリストコード取得
	*/
	public Card[] getCardList() {
		return data.toArray(new Card[]{});
	}

	/**
	* カードリストコード取得 from handindex to last
	*/
	public Card[] getCardListByIndex(int index) {
		ArrayList<Card> list = new ArrayList<Card>();
		// Returns the cards from index up to the top, in pile order; an index at or past the size
		// gives an empty array.
		for (int i = index; i < data.size(); i++) {
			Card c = data.get(i);	//reference
			list.add(c);
		}
		return list.toArray(new Card[]{});
	}

	/**
	* ポップカード
	*/
	public Card popCard() {
		Card ret = null;
		if (data.size() == 0) {
			ret = null;
		} else {
			ret = data.get(data.size() - 1);
			data.remove(data.size() - 1);
		}
		return ret;
	}

	/**
	* ポップカードリスト
	*/
	public Card[] popCardList() {
		Card[] ret = data.toArray(new Card[]{});
		data.clear();
		return ret;
	}

	/**
	* ポップカードリスト from handindex to last
	*/
	public Card[] popCardListByIndex(int index) {
		Card[] ret = getCardListByIndex(index);
		// Removes from the top down so that each removal leaves the lower indices unchanged.
		for (int i = data.size() - 1; i >= index; i--) {
			data.remove(i);
		}
		return ret;
	}

	/**
	* ポップボトムカード
	*/
	public Card popBottomCard() {
		Card ret = null;
		if (data.size() == 0) {
			ret = null;
		} else {
			ret = data.get(0);
			data.remove(0);
		}
		return ret;
	}

	/**
	* プッシュカード
	*/
	public void pushCard(Card c) {
		data.add(c);
	}

	/**
	* プッシュカードリスト
	*/
	public void pushCardList(Card[] list) {
		for (int i = 0; i < list.length; i++) {
			data.add(list[i]);
		}
	}

	/**
	 * カードの位置を指定して削除
	 */
	public void removeCard(int index) {
		data.remove(index);
	}

	/**
	* サイズ
	*/
	public int size() {
		return data.size();
	}

	/**
	* 全カードリセット
	*/
	public void clear() {
		data.clear();
	}

	/**
	* コピー
	*/
	public void copy(CardPile pile) {
		Card[] list = pile.getCardList();
		for (int i = 0; i < list.length; i++) {
			// Appends a fresh copy of each card from the other pile on top of the current
			// contents, which are not cleared first.
			Card c = new Card();
			c.copy(list[i]);
			pushCard(c);
		}
	}

	/**
	* 内容比較
	*/
	public boolean equal(CardPile pile) {
		boolean ret = false;
		if (pile.size() == size()) {
			Card[] card1 = pile.getCardList();
			Card[] card2 = getCardList();
			// The sizes are already equal here, so both arrays have the same length and cards are
			// matched position by position with Card.equal.
			for (int i = 0; i < card1.length; i++) {
				if (!card1[i].equal(card2[i])) {
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	* サスペンドデータ用定型文
	*/
	public String getSeqString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			buf.append( data.get(i).getSeqString() );
			if (i != data.size() - 1) {
				buf.append(":");
			}
		}
		return buf.toString();
	}

	/**
	* サスペンドデータ定型文からの読み込み
	*/
	public void setSeqString(String seq) throws NumberFormatException {
		// The list is replaced before parsing, so a blank string leaves an empty pile. A
		// NumberFormatException from Card.setSeqString leaves only the cards read so far.
		data = new ArrayList<Card>();
		if ("".equals(seq.trim())) {
			return;
		}
		String[] val = seq.split(":");
		for (int i = 0; i < val.length; i++) {
			Card c = new Card();
			c.setSeqString(val[i]);
			data.add(c);
		}
	}

}
